package com.solvotor.smartapps;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.solvotor.smartapps.device.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Host settings: the server address is changed and Splash starts again against it. */
@RunWith(RobolectricTestRunner.class)
public class HostSettingsTest {
	static String message() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void savedHostRestartsSplashAgainstIt() throws Exception {
		Host host = Host.launch(false, "127.0.0.1:1");
		host.tap("OK");
		host.menu("Settings");
		assertEquals(MenuHostSettings.class, host.top().getClass());
		host.type("hostVal1", Host.server().host());
		host.type("portVal", "80");
		host.tap("sethosButton1");
		assertEquals("Host Configured.", message());
		host.tap("OK");
		assertEquals(AcctListActvity.class, host.top().getClass());
	}

	@Test
	public void emptyHostOrPortIsRefused() throws Exception {
		Host host = Host.launch(false, "127.0.0.1:1");
		host.tap("OK");
		host.menu("Settings");
		host.type("hostVal1", "");
		host.tap("sethosButton1");
		assertEquals("Host Value cannot be empty.", message());
		host.tap("OK");
		host.type("hostVal1", "127.0.0.1");
		host.type("portVal", "");
		host.tap("sethosButton1");
		assertEquals("Port Value cannot be empty.", message());
		host.tap("OK");
		host.type("portVal", "99999999999");
		host.tap("sethosButton1");
		assertEquals("Port Value must be a valid number.", message());
	}
}
