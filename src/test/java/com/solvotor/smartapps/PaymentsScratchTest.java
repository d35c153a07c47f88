package com.solvotor.smartapps;

import com.solvotor.smartapps.device.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scratch exploration of the payments area (removed before hand-off). */
@RunWith(RobolectricTestRunner.class)
public class PaymentsScratchTest {
	static void closeDialogs(Host host) throws Exception {
		for (int i = 0; i < 5 && host.dialog() != null; i++) {
			String t = host.screen();
			System.out.println("DIALOG: " + t.substring(t.indexOf("== dialog ==")));
			for (String b : new String[] {"button3", "button1", "button2"}) {
				try { host.tap(b); break; } catch (IllegalArgumentException e) { }
			}
		}
	}

	static void show(Host host, String step) {
		String s = host.screen();
		int i = s.indexOf("activity_main_content_fragment");
		System.out.println("STEP " + step + "\n" + (i > 0 ? s.substring(i) : s));
	}

	static Host open(String menu) throws Exception {
		Host host = Host.start(false).signIn("jdemo", "Power2026");
		host.openAccount("100231-001");
		closeDialogs(host);
		host.tap("button_menu"); host.settle(); host.tap(menu);
		return host;
	}

	@Test
	public void echeck() throws Exception {
		Host host = open("Make a Payment");
		host.type("otherAmtVal", "40.00");
		host.tap("profileButton");
		host.tap("pay");
		host.tap("E-Check");
		show(host, "ec");
		host.type("firstname1", "Jane");
		host.type("lastname1", "Demo");
		host.type("telephone1", "513");
		host.type("telephone2", "555");
		host.type("telephone3", "0142");
		host.type("address1", "12 Mill Road");
		host.type("city1", "Riverbend");
		host.pick("state1", "OH");
		host.type("zip1", "45103");
		host.pick("countrycode1", "1");
		host.type("bankrno1", "021000021");
		host.type("bankaccno1", "9876543210");
		host.tap("checking");
		host.tap("submit");
		show(host, "confirm");
		host.tap("confirm");
		show(host, "receipt");
		host.tap("submit");
		closeDialogs(host);
		host.tap("button_menu"); host.settle(); host.pick("menu_listview", "Payment History");
		show(host, "history");
		System.out.println(Host.server().calls);
	}

	@Test
	public void hist() throws Exception {
		Host.start(false);
		java.lang.reflect.Method m = Class.forName("com.solvotor.smartapps.standin.PaymentArea").getDeclaredMethod("history", com.solvotor.smartapps.standin.ServiceStandIn.class, String.class);
		m.setAccessible(true);
		System.out.println("HIST " + m.invoke(null, Host.server(), "100231001"));
	}

	@Test
	public void multi() throws Exception {
		Host host = Host.start(false).signIn("jdemo", "Power2026");
		host.openAccount("100231-001");
		closeDialogs(host);
		show(host, "tab");
		host.tap("mulPayment");
		show(host, "pay");
		host.tap("pay");
		show(host, "confirm");
		host.tap("confirm");
		show(host, "receipt");
		host.tap("multiple");
		show(host, "popup");
		System.out.println(Host.server().calls);
	}

	@Test
	public void newCard() throws Exception {
		Host host = open("Make a Payment");
		host.type("otherAmtVal", "25.00");
		host.tap("profileButton");
		host.tap("pay");
		show(host, "tabs");
		host.pick("cardTypeSpinner", "Mastercard");
		host.type("cardno1", "5555555555554444");
		host.type("nameoncredit1", "Jane Q Demo");
		host.pick("expiredate1", "11");
		host.pick("expiredate2", "2028");
		host.type("security1", "12");
		host.tap("submit");
		show(host, "cvv");
		closeDialogs(host);
		host.type("security1", "321");
		host.tap("submit");
		show(host, "confirm");
		host.tap("confirm");
		show(host, "receipt");
		System.out.println(Host.server().calls);
		System.out.println(com.solvotor.smartapps.standin.ServiceStandIn.inner(com.solvotor.smartapps.standin.ServiceStandIn.first(Host.server().data().getDocumentElement(), "paymentProfiles")));
	}
}
