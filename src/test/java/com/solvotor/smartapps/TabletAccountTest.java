package com.solvotor.smartapps;

import static com.solvotor.smartapps.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.device.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The tablet's account and billing screens, each job from the start with the tablet qualifiers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TABLET)
public class TabletAccountTest {
	/** Signs in, opens the account, closes its notices and picks the side menu's entry. */
	static Host open(String account, String entry) throws Exception {
		Host host = Host.start(true).signIn("jdemo", "Power2026");
		host.openAccount(account);
		for (int i = 0; i < 5 && host.dialog() != null; i++) host.tap("button1");
		host.tap("options");
		host.tap(entry);
		host.settle();
		return host;
	}

	/** The newest dialog's message: Host.dialog() misses the one shown over the profile's address dialog. */
	static String latestMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void ledgerShowsTheChosenMonthsAndAnItemsDetails() throws Exception {
		Host host = open("100231-001", "Account Ledger");
		ListView list = (ListView) host.find("accountLedgerList");
		assertEquals(11, list.getCount());
		host.type("startMnthVal", "11/2026");
		host.type("endMnthVal", "11/2026");
		host.tap("submit");
		assertEquals(2, list.getCount());
		host.tap("Bill");
		assertEquals("11/10/2026", text(host, "billval"));
		assertEquals("$146.66", text(host, "balval"));
		host.tap("cancel");
		host.type("startMnthVal", "");
		host.tap("submit");
		assertEquals("Start Month: The required field is empty.", text(host, "message"));
	}

	@Test
	public void billHistoryListsTheBillsAndWritesOneAsPdf() throws Exception {
		Host host = open("100231-001", "Bill History");
		assertEquals(6, ((ListView) host.find("mybillView")).getCount());
		assertEquals("12/10/2026", text(host, "billdate"));
		assertEquals("$142.37", text(host, "balance"));
		host.pick("mybillView", "1");
		assertTrue(text(host, "message"), text(host, "message").startsWith("We suggest to view the PDF bill using Adobe Reader."));
		host.tap("Cancel");
		assertEquals("application/pdf", host.handedOut.get(host.handedOut.size() - 1).getType());
		assertTrue(BillingTest.pdfText().contains("11/10/2026"));
		// An account without bills says so.
		Host.server().user("rnew").setAttribute("chgPwd", "0");
		host = Host.launch(true, null).signIn("rnew", "Welcome1");
		host.openAccount("100877-001");
		for (int i = 0; i < 5 && host.dialog() != null; i++) host.tap("button1");
		host.tap("options");
		host.tap("Bill History");
		assertEquals("No Billing Inquiry Information available for this account.", latestMessage());
	}

	@Test
	public void estimateABillFromAReading() throws Exception {
		Host host = open("100231-001", "Estimate a Bill");
		assertEquals("41250   12/01/26", text(host, "lastReadingVal"));
		host.tap("submit");
		assertEquals("Meter Reading: You must enter a meter reading for the account to be estimated.", text(host, "message"));
		host.tap("OK");
		BillingTest.enterReading(host, "41800");
		host.tap("submit");
		assertEquals("41800", text(host, "crntRdngVal"));
		assertEquals("550", text(host, "usageVal"));
		assertEquals("$142.37", text(host, "priorBalVal"));
	}

	@Test
	public void meterReadingIsConfirmed() throws Exception {
		Host host = open("100231-001", "Meter Reading");
		host.tap("submit");
		assertEquals("Meter Reading: A meter reading must be entered.", text(host, "message"));
		host.tap("OK");
		BillingTest.enterReading(host, "41500");
		host.tap("submit");
		assertEquals("MeterReadConf_xlarge", host.top().getClass().getSimpleName());
		assertEquals("41500", text(host, "mtrRdngVal"));
		assertTrue(Host.server().calls.contains("UpdateMeterReading"));
	}

	@Test
	public void profileEditsTheNameAndShowsItAgain() throws Exception {
		Host host = open("100231-001", "Account Profile");
		assertEquals("JANE A DEMO", text(host, "nameVal"));
		host.tap("BillingAdrsEdit");
		host.type("profZip", "4510");
		host.tap("profAddressSave");
		assertEquals("Zip: Invalid zip format.", latestMessage());
		host = open("100231-001", "Account Profile");
		host.tap("nameEdit");
		host.type("profFirstName", "JANET");
		host.tap("profNameSave");
		host.tap("EPSubmit");
		assertEquals("Your account profile has been updated.", latestMessage());
		host.tap("OK");
		assertEquals("AccountInfo_xlarge", host.top().getClass().getSimpleName());
		host.tap("options");
		host.tap("Account Profile");
		host.settle();
		assertEquals("JANET A DEMO", text(host, "nameVal"));
		assertEquals("0190", text(host, "busnsPhn3")); // the stored phones are shown and sent back
		assertEquals("0177", text(host, "cellular3"));
	}
}
