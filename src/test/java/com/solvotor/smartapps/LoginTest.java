package com.solvotor.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solvotor.smartapps.device.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in, the account list and the account's main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	@Test
	public void seedUserSeesAccountsAndOpensOne() throws Exception {
		Host host = Host.start(false).signIn("jdemo", "Power2026");
		assertEquals(AcctListActvity.class, host.top().getClass());
		host.find("100231-001");
		host.find("100231-002");
		host.openAccount("100231-001");
		assertEquals(MainActivity.class, host.top().getClass());
		assertEquals("12 Mill Road, Riverbend", ((TextView) host.find("service")).getText().toString());
		System.out.println(host.screen());
		host.openMenu("Bill History");
		System.out.println(host.screen());
	}
}
