package com.solvotor.smartapps;

import static com.solvotor.smartapps.HostSettingsTest.message;
import static com.solvotor.smartapps.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.device.Host;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log in, the account list, the account's main screen and its menu, settings, sign-out, timeout, crash report. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void seedUserSeesAccountsAndOpensOne() throws Exception {
		Host host = Host.start(false).signIn("jdemo", "Power2026");
		assertEquals(AcctListActvity.class, host.top().getClass());
		assertEquals("$142.37", ((TextView) ((View) host.find("100231-001").getParent()).findViewById(R.id.balancetext))
				.getText().toString());
		host.find("Outage has been reported.");
		host.openAccount("100231-001");
		assertEquals(MainActivity.class, host.top().getClass());
		assertEquals("12 Mill Road, Riverbend", text(host, "service"));
		assertEquals("ACTIVE", text(host, "status"));
		assertEquals("01/05/2027", text(host, "duedate"));
		assertEquals("142.37", text(host, "balance"));
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
		Host host = Host.start(false);
		host.type("userid", "jdemo");
		host.type("password", "wrong");
		host.tap("login");
		assertEquals("Invalid Account Number and/or Password.", message());
		host.tap("OK");
		host.type("password", "");
		host.tap("login");
		assertEquals("Password cannot be empty.", message());
		host.tap("OK");
		host.type("userid", "");
		host.type("password", "x");
		host.tap("login");
		assertEquals("Account Number/User ID cannot be empty.", message());
	}

	@Test
	public void savedUserIdFillsTheFieldAtTheNextStart() throws Exception {
		Host host = Host.start(false);
		host.tick("save_userid");
		host.signIn("jdemo", "Power2026");
		host.tap("button_menu");
		host.tap("signoutBtn");
		assertEquals("jdemo", text(host, "userid"));
	}

	@Test
	public void passwordChangeIsAskedWhenTheServerSaysSo() throws Exception {
		Host host = Host.start(false).signIn("rnew", "Welcome1");
		assertEquals("100877", text(host, "chgPwdAccNo"));
		host.find("crntPwdVal");
	}

	@Test
	public void showAllListsInactiveAccountsAndSwipeShowsQuickLinks() throws Exception {
		Host host = Host.start(false).signIn("jdemo", "Power2026");
		android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) host.find("myListView");
		assertEquals(2, list.getAdapter().getItemCount());
		host.tick("showAll");
		list = (android.support.v7.widget.RecyclerView) host.find("myListView");
		assertEquals(3, list.getAdapter().getItemCount());
		host.swipe("100231-001", false);
		host.tap("quickLink1");
		assertEquals(MainActivity.class, host.top().getClass());
		assertTrue(Host.server().calls.contains("ISBPPMaintenance"));
	}

	@Test
	public void moreLinkListsTheRowsOtherEntries() throws Exception {
		Host host = Host.start(false).signIn("jdemo", "Power2026");
		host.swipe("100231-002", true);
		host.tap("moreOptLink");
		host.tap("Report Outage");
		assertEquals("Report an Outage", text(host, "accountname"));
	}

	@Test
	public void sideMenuListsTheAccountsEntriesAndSettingsRowsOpen() throws Exception {
		Host host = Host.start(false).signIn("jdemo", "Power2026").openAccount("100231-001");
		host.tap("button_menu");
		assertTrue(((View) host.find("topBanner").getParent()).getLeft() > 0);
		ListView menu = (ListView) host.find("menu_listview");
		assertEquals(getString(R.string.accList), menu.getItemAtPosition(0));
		assertEquals(getString(R.string.bill_hist), menu.getItemAtPosition(5));
		host.tap(getString(R.string.accList));
		assertEquals(AcctListActvity.class, host.top().getClass());
	}

	@Test
	public void settingsRowsOpenTheirScreens() throws Exception {
		Host host = Host.start(false).signIn("jdemo", "Power2026");
		host.tap("button_menu");
		host.tap("Settings");
		host.tap("Change Password");
		host.find("crntPwdVal");
		host.tap("button_menu");
		host.tap("Settings");
		host.tap("Host");
		assertEquals(MenuHostSettings.class, host.top().getClass());
	}

	@Test
	public void signOutFromTheMainScreenAndInactivityGoBackToSplash() throws Exception {
		Host host = Host.start(false).signIn("jdemo", "Power2026").openAccount("100231-001");
		host.tap("button_menu");
		host.tap("signoutBtn");
		assertEquals(AcctListActvity.class, host.top().getClass());
		host.find("login");
		host.signIn("jdemo", "Power2026");
		Host.server().calls.clear();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
		host.settle();
		assertEquals("GetAppSettings", Host.server().calls.get(0));
	}

	@Test
	public void crashOnAScreenIsSentToTheServer() throws Exception {
		Host.start(false).signIn("jdemo", "Power2026");
		Thread main = Thread.currentThread();
		main.getUncaughtExceptionHandler().uncaughtException(main, new IllegalStateException("boom"));
		for (int i = 0; i < 100 && Host.server().stacktraces().isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertTrue(Host.server().stacktraces().get(0).contains("boom"));
		assertTrue(Host.server().stacktraces().get(0).contains("at com.solvotor.smartapps.LoginTest.crashOnAScreenIsSentToTheServer"));
	}

	static String getString(int id) {
		return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
	}
}
