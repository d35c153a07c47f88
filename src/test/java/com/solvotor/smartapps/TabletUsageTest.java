package com.solvotor.smartapps;

import com.solvotor.smartapps.device.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TABLET)
public class TabletUsageTest {
	@Test
	public void explore() throws Exception {
		for (String e : new String[] {"Usage Graphs", "Report Outage", "My Alerts"}) {
			try {
				Host host = Host.start(true).signIn("jdemo", "Power2026");
				host.openAccount("100231-001");
				for (int i = 0; i < 5 && host.dialog() != null; i++) host.tap("button1");
				host.tap("options");
				host.tap(e);
				host.settle();
				System.out.println("=====" + e + " " + host.top().getClass().getSimpleName() + "\n" + host.screen());
			} catch (Throwable t) {
				System.out.println("=====" + e + " ! " + t);
				t.printStackTrace(System.out);
			}
		}
	}
}
