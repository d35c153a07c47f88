package com.solvotor.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.device.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

	static String text(Host host, String key) {
		return ((TextView) host.find(key)).getText().toString();
	}

	@Test
	public void ledgerShowsTheChosenMonthsAndAnItemsDetails() throws Exception {
		Host host = open("100231-001", "Account Ledger");
		ListView list = (ListView) host.find("accountLedgerList");
		assertEquals(8, list.getCount());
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
		assertTrue(text(host, "message").startsWith("Could not open PDF."));
		host.tap("Cancel");
		assertTrue(BillingTest.pdfText().contains("11/10/2026"));
	}
}
