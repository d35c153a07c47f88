package com.solvotor.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvotor.smartapps.device.Host;
import com.solvotor.smartapps.standin.ServiceStandIn;

import java.time.Duration;
import java.time.LocalDate;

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
		Host host = Host.start(false).signIn("jdemo", "Power2026").openAccount("100231-001");
		if (host.dialog() != null) {
			host.tap("OK");
		}
		menu(host, entry);
		return host;
	}

	/** The side menu's entry; the menu slides for half a second each way. */
	static void menu(Host host, String entry) throws Exception {
		host.tap("button_menu");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		host.pick("menu_listview", entry);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	static String text(Host host, String key) {
		return ((TextView) host.find(key)).getText().toString();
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
		assertEquals("******3210", text(host, "bankaccno1"));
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
}
