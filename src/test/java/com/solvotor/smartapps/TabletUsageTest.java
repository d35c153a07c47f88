package com.solvotor.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.solvotor.smartapps.device.Host;
import com.solvotor.smartapps.xlarge.UsageGraphs_xlarge;

import java.util.List;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tablet: usage graphs, report outage, alerts, locations, information and web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TABLET)
public class TabletUsageTest {

	/** Signs in on the tablet, opens the account and a side menu entry. */
	static Host open(String account, String entry) throws Exception {
		Host host = Host.start(true).signIn("jdemo", "Power2026");
		host.openAccount(account);
		for (int i = 0; i < 5 && host.dialog() != null; i++) {
			host.tap("button1");
		}
		host.tap("options");
		host.tap(entry);
		return host;
	}

	@Test
	public void usageGraphsShowThirtyDaysThenSixMonths() throws Exception {
		Host host = open("100231-001", "Usage Graphs");
		host.tap("skip");
		assertEquals(30, UsageGraphs_xlarge.currentData.size());
		assertTrue(((ViewGroup) host.find("layout_chart_dispay1")).getChildAt(0) instanceof GraphicalView);
		assertTrue(Host.server().calls.contains("GetDailyUsageData"));
		host.tap("sixMonths");
		assertEquals("monthly", UsageGraphs_xlarge.dataMode);
		assertEquals(6, UsageGraphs_xlarge.currentData.size());
		assertTrue(Host.server().calls.contains("GetMonthlyUsageData"));
	}

	@Test
	public void reportOutageChecksPhoneThenReports() throws Exception {
		Host host = open("100231-001", "Report Outage");
		host.tick("rqstCalBakChkBx");
		host.tap("report");
		assertEquals("Contact Phone: The Required field cannot be empty.", text(host, "message"));
		host.tap("OK");
		host.type("cntctphoneVal1", "555");
		host.type("cntctphoneVal2", "201");
		host.type("cntctphoneVal3", "7788");
		host.type("commentsVal", "Lines down on Elm St");
		host.tap("report");
		assertEquals("Reported Successfully.", text(host, "message"));
		host.tap("OK");
		for (int i = 0; i < 5 && host.dialog() != null; i++) {
			host.tap("button1");
		}
		host.tap("options");
		host.tap("Report Outage");
		assertEquals("Outage has been reported for this account.", text(host, "message"));
		assertEquals("Lines down on Elm St", text(host, "commentsVal"));
		assertFalse(host.find("commentsVal").isEnabled());
	}

	@Test
	public void alertsAreStoredAndShownAgain() throws Exception {
		Host host = open("100231-001", "My Alerts");
		host.type("mobileno3", "");
		host.tap("submit");
		assertEquals("Mobile Number: Invalid mobile number.", text(host, "message"));
		host.tap("OK");
		host.type("mobileno3", "4471");
		host.tick("textmess1");
		host.tap("submit");
		assertEquals("Updated Successfully. 6 of 7 alerts are on for account 100231-001.", text(host, "message"));
		host.tap("OK");
		host.tap("options");
		host.tap("Report Outage");
		host.tap("options");
		host.tap("My Alerts");
		assertTrue(((android.widget.CheckBox) host.find("textmess1")).isChecked());
	}

	@Test
	public void menusExplore() throws Exception {
		for (String e : new String[] {"Locations", "Information", "Outage Map", "Facebook", "Twitter", "Web Page"}) {
			try {
				Host host = Host.start(true).signIn("jdemo", "Power2026");
				host.openAccount("100231-001");
				for (int i = 0; i < 5 && host.dialog() != null; i++) {
					host.tap("button1");
				}
				host.menu(e);
				host.settle();
				System.out.println("=====" + e + " " + host.top().getClass().getSimpleName() + "\n" + host.screen());
			} catch (Throwable t) {
				System.out.println("=====" + e + " ! " + t);
				t.printStackTrace(System.out);
			}
		}
	}

	static String text(Host host, String id) {
		return ((TextView) host.find(id)).getText().toString();
	}
}
