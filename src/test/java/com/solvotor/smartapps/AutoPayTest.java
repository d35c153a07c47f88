package com.solvotor.smartapps;

import static com.solvotor.smartapps.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvotor.smartapps.device.Host;
import com.solvotor.smartapps.standin.ServiceStandIn;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/** Auto pay by card and by e-check, one-time scheduled payments, pay by card draft and by bank draft. */
@RunWith(RobolectricTestRunner.class)
public class AutoPayTest {
	static final String NEXT_YEAR = String.valueOf(LocalDate.now().getYear() + 1);

	/** Signs in, opens 100231-001 and, from its side menu, the entry. */
	static Host open(String entry) throws Exception {
		return open(Host.start(false), entry);
	}

	static Host open(Host host, String entry) throws Exception {
		host.signIn("jdemo", "Power2026").openAccount("100231-001");
		if (host.dialog() != null) {
			host.tap("OK");
		}
		menu(host, entry);
		return host;
	}

	/** The side menu's entry (the list is longer than the screen). */
	static void menu(Host host, String entry) throws Exception {
		host.tap("button_menu");
		host.pick("menu_listview", entry);
	}

	static String message(Host host) {
		return ((TextView) host.dialog().findViewById(android.R.id.message)).getText().toString();
	}

	static boolean ticked(Host host, String key) {
		return ((CheckBox) host.find(key)).isChecked();
	}

	static String picked(Host host, String key) {
		return String.valueOf(((Spinner) host.find(key)).getSelectedItem());
	}

	static Element data(String tag) throws Exception {
		return ServiceStandIn.first(Host.server().data().getDocumentElement(), tag);
	}

	static void card(Host host) throws Exception {
		host.type("nameoncredit1", "Jane Demo");
		host.type("cardno1", "4111111111111111");
		host.pick("cardTypeSpinner", "VISA");
		host.pick("expiredate1", "12");
		host.pick("expiredate2", NEXT_YEAR);
		host.type("zipcode1", "12345");
	}

	static void payer(Host host) throws Exception {
		host.type("firstname1", "Jane");
		host.type("lastname1", "Demo");
		host.type("telephone1", "555");
		host.type("telephone2", "201");
		host.type("telephone3", "4471");
		host.type("address1", "12 Mill Road");
		host.type("city1", "Riverbend");
		host.pick("state1", "OH");
		host.type("zip1", "45011");
		host.pick("countrycode1", "USA");
		host.type("bankrno1", "123456780");
		host.type("bankaccno1", "9876543210");
	}

	/** The first account row's pay date, picked in its date picker, and amount, typed in its popup. */
	static void payment(Host host, LocalDate day, String amount) throws Exception {
		host.tap("onetimedateval");
		((DatePicker) host.find("datePicker")).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		host.tap("button1");
		host.tap("maxamounttopay");
		host.type("thresholdedit", amount);
		host.tap("Btn1");
	}

	@Test
	public void autoPayByCard() throws Exception {
		Host host = open("Auto-Pay");
		card(host);
		host.tap("submit");
		assertEquals("You must select at least one account for Auto-Pay.", message(host));
		host.tap("OK");
		host.tick("bcheck");
		host.pick("autopaydate", "15");
		host.tap("submit");
		assertTrue(message(host).startsWith("By saving, you authorize Riverbend Electric Cooperative to charge your credit card"));
		host.tap("OK");
		assertEquals("Your Auto-Pay by Credit Card (account ending in 1111) is saved for 1 account.\n"
				+ "Your account 100231-001 has been added to Auto-Pay.", message(host));
		host.tap("OK");
		assertEquals("Account Info", text(host, "accountname"));

		menu(host, "Auto-Pay");
		assertEquals("************1111", text(host, "cardno1"));
		assertTrue(ticked(host, "bcheck"));
		assertEquals("15", picked(host, "autopaydate"));
		host.tap("delete");
		assertEquals("You are about to delete your Auto-Pay by Credit Card Profile. Do you want to do this?", message(host));
		host.tap("OK");
		assertEquals("Your Auto-Pay by Credit Card has been deleted; 1 account is no longer paid automatically.", message(host));
		assertNull(ServiceStandIn.firstChild(data("autoPays")));
	}

	@Test
	public void autoPayByECheck() throws Exception {
		Host host = open("Auto-Pay");
		host.tap("E-Check");
		payer(host);
		host.type("bankaccno1", "12345679876543210");
		host.tick("bcheck");
		host.pick("autopaydate", "20");
		host.tap("submit");
		assertTrue(message(host).startsWith("By saving, you authorize Riverbend Electric Cooperative to debit your bank account"));
		host.tap("OK");
		assertEquals("Your Auto-Pay by E-Check (account ending in 3210) is saved for 1 account.\n"
				+ "Your account 100231-001 has been added to Auto-Pay.", message(host));
		host.tap("OK");

		menu(host, "Auto-Pay");
		host.tap("E-Check");
		assertEquals("Demo", text(host, "lastname1"));
		assertEquals("*************3210", text(host, "bankaccno1"));
		assertTrue(ticked(host, "bcheck"));
		assertEquals("20", picked(host, "autopaydate"));
		host.tap("delete");
		host.tap("OK");
		assertEquals("Your Auto-Pay by E-Check has been deleted; 1 account is no longer paid automatically.", message(host));
		assertNull(ServiceStandIn.firstChild(data("autoPays")));
	}

	@Test
	public void oneTimePaymentByCard() throws Exception {
		Host host = open("One-Time Payment");
		LocalDate day = LocalDate.now().plusDays(5);
		String shown = String.format("%02d/%02d/%d", day.getMonthValue(), day.getDayOfMonth(), day.getYear());
		card(host);
		host.tick("bcheck");
		payment(host, day, "50.00");
		host.tap("submit");
		assertEquals("One-time payment by Credit Card scheduled: $50.00 for 100231-001 on " + shown + ".\n"
				+ "Your account 100231-001 has been added to One-time Payment.", message(host));
		host.tap("OK");

		menu(host, "One-Time Payment");
		assertEquals("************1111", text(host, "cardno1"));
		assertTrue(ticked(host, "bcheck"));
		assertEquals(shown, text(host, "onetimedateval"));
		assertEquals("50.00", text(host, "maxamounttopay"));
		host.tap("delete");
		assertEquals("You are about to delete your One-time Payment by Credit Card Profile. Do you want to do this?", message(host));
		host.tap("OK");
		assertEquals("Your One-time Payment by Credit Card has been deleted (1 payment cancelled).", message(host));
		assertNull(ServiceStandIn.firstChild(data("oneTimePays")));
	}

	@Test
	public void oneTimePaymentByECheck() throws Exception {
		Host host = open("One-Time Payment");
		host.tap("E-Check");
		LocalDate day = LocalDate.now().plusDays(10);
		String shown = String.format("%02d/%02d/%d", day.getMonthValue(), day.getDayOfMonth(), day.getYear());
		payer(host);
		host.tick("bcheck");
		payment(host, day, "75.25");
		host.tap("submit");
		assertEquals("One-time payment by E-Check scheduled: $75.25 for 100231-001 on " + shown + ".\n"
				+ "Your account 100231-001 has been added to One-time Payment.", message(host));
		host.tap("OK");

		menu(host, "One-Time Payment");
		host.tap("E-Check");
		assertEquals("Riverbend", text(host, "city1"));
		assertTrue(ticked(host, "bcheck"));
		assertEquals(shown, text(host, "onetimedateval"));
		assertEquals("75.25", text(host, "maxamounttopay"));
		host.tap("delete");
		host.tap("OK");
		assertEquals("Your One-time Payment by E-Check has been deleted (1 payment cancelled).", message(host));
		assertNull(ServiceStandIn.firstChild(data("oneTimePays")));
	}

	@Test
	public void cardDraft() throws Exception {
		Host host = open("Pay by Draft");
		card(host);
		host.tap("Create");
		assertEquals("Security Code: The required field is empty.", message(host));
		host.tap("OK");
		host.type("security1", "123");
		host.pick("draftDateVal", "10");
		host.tap("Create");
		assertEquals("Account 100231-001 will be drafted from the card ending in 1111 on day 10 of each month. "
				+ "Your credit card draft has been created.", message(host));
		host.tap("OK");
		assertEquals("Account Info", text(host, "accountname"));

		menu(host, "Pay by Draft");
		assertEquals("************1111", text(host, "cardno1"));
		host.type("cardno1", "5500000000000004");
		host.pick("cardTypeSpinner", "Mastercard");
		host.type("security1", "456");
		host.tap("Update");
		assertEquals("Account 100231-001 will be drafted from the card ending in 0004. Your credit card draft has been updated.",
				message(host));
		host.tap("OK");

		menu(host, "Pay by Draft");
		assertEquals("Mastercard", picked(host, "cardTypeSpinner"));
		host.tap("delete");
		assertEquals("The credit card draft on account 100231-001 has been removed.", message(host));
		assertNull(ServiceStandIn.firstChild(data("ccDrafts")));
	}

	@Test
	public void bankDraft() throws Exception {
		Host host = open("Pay by Draft");
		host.tap("Bank Draft");
		host.key("bankrno1", "enter");
		assertEquals("Routing Number: The required field is empty.", message(host));
		host.tap("OK");
		host.type("bankrno1", "123456780");
		host.key("bankrno1", "enter");
		assertEquals("First Riverbend Bank", text(host, "bankNameVal1"));
		host.type("acctNumVal", "44556677");
		host.type("bankAcctVal", "Jane Demo");
		host.tap("checking");
		host.pick("draftDateVal", "12");
		host.tap("Create");
		assertEquals("Account 100231-001 will be drafted from checking account ending in 6677 at First Riverbend Bank. "
				+ "Your bank draft has been created.", message(host));
		host.tap("OK");

		menu(host, "Pay by Draft");
		host.tap("Bank Draft");
		assertEquals("**********6677", text(host, "acctNumVal"));
		host.type("bankrno1", "091000019");
		host.key("bankrno1", "enter");
		assertEquals("Ferry Lane Credit Union", text(host, "bankNameVal1"));
		host.type("acctNumVal", "11223344");
		host.tap("savings");
		host.tap("Update");
		assertEquals("Account 100231-001 will be drafted from savings account ending in 3344 at Ferry Lane Credit Union. "
				+ "Your bank draft has been updated.", message(host));
		host.tap("OK");

		menu(host, "Pay by Draft");
		host.tap("Bank Draft");
		host.tap("delete");
		assertEquals("The bank draft on account 100231-001 has been removed.", message(host));
		assertNull(ServiceStandIn.firstChild(data("bankDrafts")));
	}

	@Test
	public void scheduledDayThatHasPassedIsRefused() throws Exception {
		Host host = Host.start(false);
		Element oneTime = child(data("oneTimePays"), "oneTimePay", "member", "100231", "type", "CC", "CreditCardType", "01",
				"CreditCardNumber", "4111111111111111", "CreditCardName", "Jane Demo", "ExpDate", NEXT_YEAR.substring(2) + "12",
				"CreditCardZip", "123450000", "EMailAddress", "jane.demo@example.com");
		child(oneTime, "payment", "mbrsep", "100231-001", "amount", "20.00", "date",
				LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("MMddyy")));
		open(host, "One-Time Payment");
		host.type("cardno1", "4111111111111111");
		host.tap("submit");
		assertEquals("Pay Date: The payment date cannot be in the past.", message(host));
	}

	@Test
	public void draftOnAutoPayAccountIsReadOnly() throws Exception {
		Host host = Host.start(false);
		Element autoPay = child(data("autoPays"), "autoPay", "member", "100231", "type", "CC");
		child(autoPay, "account", "mbrsep", "100231-001", "payDay", "15", "maxAmount", "0.00", "dueDate", "0");
		open(host, "Pay by Draft");
		assertEquals("Account 100231-001 is on Auto-Pay. Pay by Draft is not allowed.", message(host));
		host.tap("OK");
		assertFalse(host.find("update").isEnabled());
	}

	/** Server data for a case: a new element under parent with these attributes. */
	static Element child(Element parent, String tag, String... attributes) {
		Element e = parent.getOwnerDocument().createElement(tag);
		for (int i = 0; i < attributes.length; i += 2) {
			e.setAttribute(attributes[i], attributes[i + 1]);
		}
		parent.appendChild(e);
		return e;
	}
}
