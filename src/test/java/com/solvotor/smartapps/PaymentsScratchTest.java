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

	@Test
	public void explore() throws Exception {
		Host host = Host.start(false).signIn("jdemo", "Power2026");
		host.openAccount("100231-001");
		closeDialogs(host);
		host.openMenu("Make a Payment");
		System.out.println("STEP1\n" + host.screen());
		System.out.println(Host.server().calls);
	}
}
