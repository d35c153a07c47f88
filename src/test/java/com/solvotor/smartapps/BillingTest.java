package com.solvotor.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solvotor.smartapps.device.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The billing screens: bill history and PDF bill, e-notifications, estimate a bill, levelized and budget billing. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	@Test
	public void billHistory() throws Exception {
		Host host = Host.start(false).signIn("jdemo", "Power2026").openAccount("100231-001");
		System.out.println(host.screen());
		host.openMenu("Bill History");
		System.out.println(host.screen());
		host.pick("mybillView", "0");
		System.out.println(host.screen());
		System.out.println(Host.server().calls);
	}
}
