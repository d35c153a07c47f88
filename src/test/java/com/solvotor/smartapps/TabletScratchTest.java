package com.solvotor.smartapps;

import com.solvotor.smartapps.device.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TABLET)
public class TabletScratchTest {
	@Test
	public void entries() throws Exception {
		String[] entries = {"Account Info", "Account Profile", "Account Ledger", "E-Notifications", "Bill History", "Make a Payment",
				"Pay by Draft", "Auto-Pay", "One-Time Payment", "Payment Arrangements", "Payment Profiles", "Payment History",
				"View Arrangements", "Usage Graphs", "Report Outage", "My Alerts", "Meter Reading", "Estimate a Bill",
				"Levelized Billing", "Accounts", "Sign Out"};
		StringBuilder out = new StringBuilder();
		for (String e : entries) {
			String res;
			try {
				Host host = Host.start(true).signIn("jdemo", "Power2026");
				host.openAccount("100231-001");
				while (host.dialog() != null) host.back();
				host.tap("options");
				host.tap(e);
				res = host.top().getClass().getSimpleName() + (host.dialog() != null ? " dialog" : "");
			} catch (Throwable t) {
				res = "! " + t;
				StackTraceElement[] st = t.getStackTrace();
				for (int i = 0; i < Math.min(4, st.length); i++) res += "\n     at " + st[i];
			}
			out.append(e).append(" -> ").append(res).append('\n');
		}
		System.out.println("=====RESULTS\n" + out);
	}
}
