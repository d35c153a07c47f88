package com.solvotor.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.solvotor.smartapps.device.Host;
import com.solvotor.smartapps.xlarge.ENotificationTab_xlarge;
import com.solvotor.smartapps.xlarge.Ebill_xlarge;
import com.solvotor.smartapps.xlarge.LevelizedBillingTab_xlarge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tablet's tab screens (a TabActivity runs the child activity of each tab): E-Notifications and Levelized Billing. */
@RunWith(RobolectricTestRunner.class)
public class TabletTabsTest {
	static void open(Host host, String entry) throws Exception {
		host.tap("options");
		host.tap(entry);
		host.settle();
	}

	static String picked(Host host) {
		return String.valueOf(((Spinner) host.find("suffix1")).getSelectedItem());
	}

	@Test
	public void eNotificationsAreStoredAndShownAgain() throws Exception {
		Host host = TabletTest.openAccount();
		open(host, "E-Notifications");
		assertEquals(ENotificationTab_xlarge.class, host.top().getClass());
		TabActivity tabs = (TabActivity) host.top();
		assertTrue(tabs.getCurrentActivity() instanceof Ebill_xlarge);
		assertSame(tabs.getCurrentActivity().findViewById(R.id.email1val), host.find("email1val"));
		assertEquals("Paper", picked(host));
		host.type("cnfrmemailval", "jane@example.com");
		host.tap("submit");
		assertEquals("Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same.", AutoPayTest.message(host));
		host.tap("OK");
		host.type("cnfrmemailval", "jane.demo@example.com");
		host.pick("suffix1", "E-Bill");
		host.type("email2val", "jd@example.org");
		host.type("cnfrmemail2val", "jd@example.org");
		host.tap("submit");
		assertEquals("E-Bill delivery for account 100231-001 is now: E-Bill, e-mail to jane.demo@example.com and "
				+ "jd@example.org.", AutoPayTest.message(host));
		host.tap("OK");
		open(host, "E-Notifications");
		assertEquals("E-Bill", picked(host));
		assertEquals("jd@example.org", AccountTest.text(host, "email2val"));
		host.tap("E-Delinquent");
		host.pick("suffix1", "Paper & E-Delinquent");
		host.tap("submit");
		assertTrue(AutoPayTest.message(host).startsWith("E-Delinquent delivery for account 100231-001 is now: Paper & E-Delinquent"));
		host.tap("OK");
		open(host, "E-Notifications");
		host.tap("E-Delinquent");
		assertEquals("Paper & E-Delinquent", picked(host));
	}

	@Test
	public void levelizedAndBudgetBillingSignUpAndRemoval() throws Exception {
		Host host = TabletTest.openAccount();
		open(host, "Levelized Billing");
		assertEquals(LevelizedBillingTab_xlarge.class, host.top().getClass());
		host.tap("Sign Up");
		assertTrue(AutoPayTest.message(host).startsWith("You are signed up for levelized billing from "));
		host.tap("OK");
		open(host, "Levelized Billing");
		host.tap("Remove Levelized Billing");
		assertEquals("Levelized billing was removed from this account.", AutoPayTest.message(host));
		host.tap("OK");
		open(host, "Levelized Billing");
		host.tap("Budget Billing");
		host.type("amountval", "0");
		host.pick("reviewmonthval", "March");
		host.tap("submit");
		assertEquals("Amount: The amount cannot be zero.", AutoPayTest.message(host));
		host.tap("OK");
		host.type("amountval", "120.00");
		host.tap("submit");
		assertEquals("Your budget bill is $120.00 a month, reviewed each March.", AutoPayTest.message(host));
		host.tap("OK");
		open(host, "Levelized Billing");
		host.tap("Budget Billing");
		assertEquals("120.00", AccountTest.text(host, "amountval"));
		assertEquals(View.VISIBLE, host.find("remove").getVisibility());
	}
}
