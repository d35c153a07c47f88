package com.solvotor.smartapps;

import static com.solvotor.smartapps.AutoPayTest.message;
import static com.solvotor.smartapps.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvotor.smartapps.device.Host;
import com.solvotor.smartapps.standin.ServiceStandIn;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/** Meter reading, report outage and outage inquiry, alerts settings (phone). */
@RunWith(RobolectricTestRunner.class)
public class MeterOutageTest {

	/** Signs in as jdemo, opens the account and the side-menu entry; notices on the way are closed. */
	static Host open(String account, String entry) throws Exception {
		Host host = Host.start(false).signIn("jdemo", "Power2026");
		host.openAccount(account);
		closeDialogs(host);
		host.tap("button_menu");
		host.pick("menu_listview", entry);
		return host;
	}

	static void closeDialogs(Host host) throws Exception {
		while (host.dialog() != null) {
			host.dialog().getWindow().getDecorView().findViewById(android.R.id.button3).performClick();
			host.settle();
		}
	}

	/** Types one digit into each dial box, left to right. */
	static void dials(Host host, String digits) throws Exception {
		LinearLayout boxes = (LinearLayout) host.find("mtrRdBxs");
		for (int i = 0; i < digits.length(); i++) {
			((EditText) boxes.getChildAt(i)).setText(digits.substring(i, i + 1));
		}
		host.settle();
	}

	static Element first(String tag) throws Exception {
		return ServiceStandIn.first(Host.server().data().getDocumentElement(), tag);
	}

	@Test
	public void meterReadingIsConfirmedAndBecomesTheLastReading() throws Exception {
		Host host = open("100231-001", "Meter Reading");
		assertEquals("41250   12/01/26", text(host, "lastReadingVal"));
		String today = new SimpleDateFormat("MM/dd/yy", Locale.US).format(new Date());
		assertEquals(today, text(host, "dateVal"));
		dials(host, "41500");
		host.tap("submit");
		assertEquals("41500", text(host, "mtrRdngVal"));
		assertEquals(today, text(host, "mtrReadDtVal"));
		assertTrue(Host.server().calls.contains("UpdateMeterReading"));

		host.tap("returnBtn");
		host.tap("button_menu");
		host.pick("menu_listview", "Meter Reading");
		assertEquals("41500   " + today, text(host, "lastReadingVal"));
	}

	@Test
	public void meterReadingRules() throws Exception {
		Host host = open("100231-001", "Meter Reading");
		host.tap("submit");
		assertEquals("Meter Reading: A meter reading must be entered.", message(host));
		closeDialogs(host);

		// Outside the meter's normal range (41300 to 43000): Override is asked for, and nothing is sent.
		dials(host, "99999");
		host.tap("submit");
		assertTrue(text(host, "editMsg").contains("not within the range for the meter's normal usage pattern"));
		assertEquals(View.VISIBLE, host.find("override").getVisibility());
		assertFalse(Host.server().calls.contains("UpdateMeterReading"));
		host.tick("override");
		host.tap("submit");
		assertEquals("99999", text(host, "mtrRdngVal"));
	}

	@Test
	public void reportedOutageShowsOnTheAccountAndReadOnlyAfter() throws Exception {
		Host host = open("100231-001", "Report Outage");
		host.tick("rqstCalBakChkBx");
		host.tap("report");
		assertEquals("Contact Phone: The Required field cannot be empty.", message(host));
		closeDialogs(host);

		host.type("cntctphoneVal1", "573");
		host.type("cntctphoneVal2", "555");
		host.type("cntctphoneVal3", "0199");
		host.type("commentsVal", "Transformer hummed, then the lights went out.");
		host.tap("report");
		assertEquals("Reported Successfully.", message(host));
		closeDialogs(host);
		Element outage = ServiceStandIn.children(first("outages")).get(1);
		assertEquals("100231-001", outage.getAttribute("mbrsep"));
		assertEquals("573-555-0199", ServiceStandIn.text(outage, "CallBackPhone"));

		// Opened again: the reported outage, read-only.
		host.tap("button_menu");
		host.pick("menu_listview", "Report Outage");
		assertEquals("Outage has been reported for this account.", message(host));
		closeDialogs(host);
		assertEquals("Transformer hummed, then the lights went out.", text(host, "commentsVal"));
		assertFalse(host.find("commentsVal").isEnabled());
		assertTrue(((CheckBox) host.find("rqstCalBakChkBx")).isChecked());
		assertEquals("0199", text(host, "cntctphoneVal3"));
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.report).getVisibility());

		host.tap("button_menu");
		host.pick("menu_listview", "Account List");
		closeDialogs(host);
		View row = (View) host.find("100231-001").getParent();
		assertEquals("Outage has been reported.", ((TextView) row.findViewById(R.id.outagetext)).getText().toString());
	}

	@Test
	public void alertChoicesAreStoredAndShownOnTheNextVisit() throws Exception {
		Host host = open("100231-001", "My Alerts");
		assertEquals("jane.demo@example.com", text(host, "emailadd1"));
		assertEquals("4471", text(host, "mobileno3"));
		assertEquals("Verizon Wireless", ((Spinner) host.find("suffix1")).getSelectedItem());
		assertEquals("Jane's phone", text(host, "profilename"));
		assertEquals("150.00", text(host, "highUsgAlertVal"));
		assertEquals("3", ((Spinner) host.find("remindeme1")).getSelectedItem());

		host.type("emailadd1", "jane@bad");
		host.tap("submit");
		assertEquals("E-mail Address: Invalid e-mail address format.", message(host));
		closeDialogs(host);

		host.type("emailadd1", "jane.d@example.org");
		host.tick("smartphone");
		host.pick("remindeme1", "5");
		host.tick("outageRestorePushNtfn");
		host.type("highUsgAlertVal", "175.50");
		host.tap("submit");
		assertEquals("Updated Successfully. 5 of 7 alerts are on for account 100231-001.", message(host));
		closeDialogs(host);

		host.tap("button_menu");
		host.pick("menu_listview", "Account Info");
		closeDialogs(host);
		host.tap("button_menu");
		host.pick("menu_listview", "My Alerts");
		assertEquals("jane.d@example.org", text(host, "emailadd1"));
		assertTrue(((CheckBox) host.find("smartphone")).isChecked());
		assertEquals("5", ((Spinner) host.find("remindeme1")).getSelectedItem());
		assertTrue(((CheckBox) host.find("outageRestorePushNtfn")).isChecked());
		assertEquals("175.50", text(host, "highUsgAlertVal"));
	}
}
