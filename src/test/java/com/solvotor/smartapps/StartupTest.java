package com.solvotor.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solvotor.smartapps.device.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Start-up: Splash loads the server's settings and opens the guest screen with the login. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
	@Test
	public void settingsLoadAndTheLoginShows() throws Exception {
		Host host = Host.start(false);
		assertEquals(AcctListActvity.class, host.top().getClass());
		assertTrue(Host.server().calls.contains("GetAppSettings"));
		assertEquals(View.VISIBLE, host.find("userid").getVisibility());
		host.find("login");
	}

	@Test
	public void maintenanceKeepsTheSplashScreen() throws Exception {
		Host.server().reset();
		Host.server().set("underMaintaince", "1");
		Host host = Host.launch(false, null);
		assertEquals(Splash.class, host.top().getClass());
		assertEquals(View.VISIBLE, host.find("maintenance").getVisibility());
	}

	@Test
	public void noServerShowsTheFailureAndRestartTriesAgain() throws Exception {
		Host.server().reset();
		Host host = Host.launch(false, "127.0.0.1:1");
		assertEquals(Splash.class, host.top().getClass());
		assertEquals("Communication failure with server!", ((TextView) host.find("maintenance")).getText().toString());
		assertEquals("Communication failure with server. Please try later.",
				((android.widget.TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
		host.tap("OK");
		host.top().getSharedPreferences(host.top().getString(R.string.app_name), 0).edit()
				.putString("hostText1", Host.server().host()).commit();
		host.tap("restart");
		assertEquals(AcctListActvity.class, host.top().getClass());
	}
}
