package com.solvotor.smartapps;

import static com.solvotor.smartapps.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.device.Host;
import com.solvotor.smartapps.standin.ServiceStandIn;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.w3c.dom.Element;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Payments: pay by card and e-check, several accounts and invoices, payment profiles, payment history. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

	/** Closes the dialog on top (a notice, a message) with its OK button. */
	static void ok(Host host) throws Exception {
		if (host.dialog() != null) {
			View decor = host.dialog().getWindow().getDecorView();
			View b = decor.findViewById(android.R.id.button1);
			(b != null && b.getVisibility() == View.VISIBLE ? b : decor.findViewById(android.R.id.button3)).performClick();
			host.settle();
		}
	}

	/** The message of the dialog on top, closed with OK. */
	static String message(Host host) throws Exception {
		String message = text(host, "message");
		ok(host);
		return message;
	}

	static Host account(String mbrsep) throws Exception {
		Host host = Host.launch(false, null).signIn("jdemo", "Power2026").openAccount(mbrsep);
		while (host.dialog() != null) {
			ok(host);
		}
		return host;
	}

	/** The side menu's entry (the menu slides out before the tap). */
	static void menu(Host host, String entry) throws Exception {
		host.tap("button_menu");
		host.settle();
		host.pick("menu_listview", entry);
	}

	static String balance(String mbrsep) throws Exception {
		return ServiceStandIn.text(Host.server().account(mbrsep), "balance");
	}

	static void fillECheck(Host host, String routing) throws Exception {
		host.type("firstname1", "Jane");
		host.type("lastname1", "Demo");
		host.type("telephone1", "513");
		host.type("telephone2", "555");
		host.type("telephone3", "0142");
		host.type("address1", "12 Mill Road");
		host.type("city1", "Riverbend");
		host.pick("state1", "OH");
		host.type("zip1", "45103");
		host.pick("countrycode1", "USA");
		host.type("bankrno1", routing);
		host.type("bankaccno1", "9876543210");
		host.tap("checking");
	}

	@Test
	public void payBySavedCard() throws Exception {
		Host.server().reset();
		Host host = account("100231-001");
		menu(host, "Make a Payment");
		assertEquals("VISA ending in 1111", text(host, "ccButton"));
		host.type("otherAmtVal", "50.00");
		host.tap("pay");
		// the server's fee: $1.00 + 2% of the amount
		assertEquals("50.00", text(host, "payAmountVal"));
		assertEquals("2.00", text(host, "conviFeeVal"));
		assertEquals("52.00", text(host, "totAmountVal"));
		host.tap("confirm");
		assertEquals(PaymentReceiptActivity.class, host.top().getClass());
		assertEquals("500004", text(host, "confno1"));
		assertEquals("$52.00", text(host, "chargeamt1"));
		assertEquals("92.37", balance("100231-001"));
		host.tap("submit");
		ok(host);
		assertEquals("92.37", text(host, "balance"));
		menu(host, "Payment History");
		ListView rows = (ListView) host.find("mybillView");
		assertEquals(6, rows.getCount());
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")),
				((TextView) rows.getChildAt(0).findViewById(R.id.paydate)).getText().toString());
		assertEquals("$50.00", ((TextView) rows.getChildAt(0).findViewById(R.id.amount)).getText().toString());
		menu(host, "Account List");
		host.find("$92.37");
	}

	@Test
	public void aCardThatExpiresThisMonthStillPays() throws Exception {
		Host.server().reset();
		Element card = ServiceStandIn.first(Host.server().data().getDocumentElement(), "card");
		ServiceStandIn.first(card, "expMonth").setTextContent(String.format("%02d", LocalDate.now().getMonthValue()));
		ServiceStandIn.first(card, "expYear").setTextContent(String.valueOf(LocalDate.now().getYear() % 100));
		Host host = account("100231-001");
		menu(host, "Make a Payment");
		host.type("otherAmtVal", "50.00");
		host.tap("pay");
		assertEquals("52.00", text(host, "totAmountVal"));
	}

	@Test
	public void payByNewECheckFromAccountInfo() throws Exception {
		Host.server().reset();
		Host host = account("100231-002");
		host.tap("singlePay");
		host.type("otherAmtVal", "40.00");
		host.tap("profileButton");
		host.tap("pay");
		host.tap("E-Check");
		fillECheck(host, "021000021");
		host.tap("submit");
		assertEquals("Account ending in 3210", text(host, "ecButton"));
		assertEquals(View.GONE, host.top().findViewById(R.id.convFeeLay).getVisibility());
		host.tap("confirm");
		assertEquals("E-Check Payment", text(host, "accountname"));
		assertEquals("T500004", text(host, "track1"));
		assertEquals("**********3210", text(host, "baccno1"));
		host.tap("submit");
		ok(host);
		assertEquals("18.10", text(host, "balance"));
	}

	@Test
	public void paySeveralAccountsFromTheAccountsTab() throws Exception {
		Host.server().reset();
		Host host = account("100231-001");
		assertEquals("200.47", text(host, "totalbal"));
		host.tap("mulPayment");
		assertEquals(2, ((ListView) host.find("mulPayList")).getCount());
		assertEquals("200.47", text(host, "totalPayAmtValue"));
		host.type("amountVal", "100.00");
		host.tap("pay");
		assertEquals("158.10", text(host, "payAmountVal"));
		assertEquals("4.16", text(host, "conviFeeVal"));
		host.tap("confirm");
		host.tap("multiple");
		assertEquals(2, ((ListView) host.find("accountinfoview")).getCount());
		assertEquals("42.37", balance("100231-001"));
		assertEquals("0.00", balance("100231-002"));
	}

	@Test
	public void payInvoicesFromTheInvoicesTab() throws Exception {
		Host.server().reset();
		// invoices on for the utility and the account
		Host.server().set("InvoiceParam", "V");
		ServiceStandIn.first(Host.server().account("100231-001"), "invoiceexist").setTextContent("1");
		Host host = account("100231-001");
		host.tap("Invoices");
		assertEquals("200.47", text(host, "totalInvoiceAmt"));
		host.tap("mulInvoicePayment");
		assertEquals("Pay", text(host, "pay"));
		assertEquals(2, ((ListView) host.find("invoiceMulPayList")).getCount());
		host.tap("pay");
		host.tap("confirm");
		assertEquals("Invoice", text(host, "payType"));
		// invoice 700412 bills both accounts, 700388 the second
		assertEquals("0.00", balance("100231-001"));
		assertEquals("0.00", balance("100231-002"));
	}

	@Test
	public void savedProfilesShowOnTheNextVisitAndOneIsDeleted() throws Exception {
		Host.server().reset();
		Host host = account("100231-001");
		menu(host, "Payment Profiles");
		assertEquals("************1111", text(host, "cardno1"));
		host.type("cardno1", "5555555555554444");
		host.pick("cardTypeSpinner", "Mastercard");
		host.pick("expiredate2", "2030");
		host.tap("submit");
		assertEquals("Your Credit Card Profile has been saved.", message(host));
		menu(host, "Payment Profiles");
		host.tap("E-Check");
		fillECheck(host, "021000021");
		host.tap("submit");
		assertEquals("Your E-Check Profile has been saved.", message(host));
		menu(host, "Payment Profiles");
		assertEquals("************4444", text(host, "cardno1"));
		host.tap("E-Check");
		assertEquals("**********3210", text(host, "bankaccno1"));
		host.tap("delete");
		ok(host);
		assertEquals("Your E-Check Profile has been deleted.", message(host));
		menu(host, "Make a Payment");
		assertEquals("Mastercard ending in 4444", text(host, "ccButton"));
		assertEquals(View.GONE, host.top().findViewById(R.id.ecLayout).getVisibility());
		// a card that pays by auto pay stays
		Element autoPay = Host.server().data().createElement("autoPay");
		autoPay.setAttribute("member", "100231");
		autoPay.setAttribute("type", "CC");
		ServiceStandIn.first(Host.server().data().getDocumentElement(), "autoPays").appendChild(autoPay);
		menu(host, "Payment Profiles");
		host.tap("delete");
		assertTrue(message(host).startsWith("The account has a Credit Card Auto-pay record."));
	}

	@Test
	public void historyListsTheAccountsPaymentsNewestFirst() throws Exception {
		Host.server().reset();
		Host host = account("100231-001");
		menu(host, "Payment History");
		ListView rows = (ListView) host.find("mybillView");
		assertEquals(5, rows.getCount());
		assertEquals("11/27/2026", ((TextView) rows.getChildAt(0).findViewById(R.id.paydate)).getText().toString());
		assertEquals("$146.66", ((TextView) rows.getChildAt(0).findViewById(R.id.amount)).getText().toString());
		assertEquals("A40871", ((TextView) rows.getChildAt(1).findViewById(R.id.ccauth)).getText().toString());
	}

	@Test
	public void amountsCardsAndAccountsTheCodeRefuses() throws Exception {
		Host.server().reset();
		Host host = account("100231-001");
		AccountTest.hostSetting(host, "127.0.0.1:1");
		menu(host, "Make a Payment");
		assertEquals("Communication failure with Server. Please try later.", message(host));
		AccountTest.hostSetting(host, Host.server().host());
		host.pick("menu_listview", "Make a Payment");
		host.type("otherAmtVal", "0");
		host.tap("pay");
		assertEquals("Payment Amount: The payment amount can not be zero.", message(host));
		host.type("otherAmtVal", "1500.00");
		host.tap("pay");
		assertTrue(message(host).startsWith("The maximum credit card payment amount of $1,000.00 has been exceeded."));
		host.type("otherAmtVal", "10.00");
		host.tap("profileButton");
		host.tap("pay");
		// the server refuses a routing number that is not 9 digits
		host.tap("E-Check");
		fillECheck(host, "0210000");
		host.tap("submit");
		host.tap("confirm");
		assertTrue(message(host).startsWith("Status: Invalid routing"));
		host.tap("cancel");
		host.type("cardno1", "4111111111111112");
		host.type("security1", "12");
		host.tap("submit");
		assertEquals("Security Code: Security Code must contain 3 digits.", message(host));
		host.type("security1", "123");
		host.tap("submit");
		assertEquals("Card Type: Invalid credit card type.", message(host));
		// the secondary account 100231-003 is inactive: listed with "show all"
		menu(host, "Account List");
		host.tick("showAll");
		host.openAccount("100231-001");
		while (host.dialog() != null) {
			ok(host);
		}
		host.tap("mulPayment");
		assertEquals("Transaction not allowed on secondary account(s) :\n1. 100231-003\n"
				+ "Please click OK and uncheck the above listed account(s).", message(host));
		assertEquals("142.37", balance("100231-001"));
	}
}
