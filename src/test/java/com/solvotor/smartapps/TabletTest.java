package com.solvotor.smartapps;

import static com.solvotor.smartapps.AutoPayTest.message;
import static com.solvotor.smartapps.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.solvotor.smartapps.data.DeviceInfo;
import com.solvotor.smartapps.device.Host;
import com.solvotor.smartapps.xlarge.AccList_xlarge;
import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;
import com.solvotor.smartapps.xlarge.Account_Ledger_xlarge;
import com.solvotor.smartapps.xlarge.Login_xlarge;
import com.solvotor.smartapps.xlarge.MenuHostSettings_xlarge;
import com.solvotor.smartapps.xlarge.MenuSettings_xlarge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tablet (xlarge) path: start, login, account list, account info, side menu and options menu. */
@RunWith(RobolectricTestRunner.class)
public class TabletTest {

	/** The side menu's header shows the screen and the account. */
	static String header(Host host, int id) {
		return ((TextView) host.top().findViewById(R.id.menuHeader).findViewById(id)).getText().toString();
	}

	static Host openAccount() throws Exception {
		Host host = Host.start(true).signIn("jdemo", "Power2026").openAccount("100231-001");
		if (host.dialog() != null) {
			host.tap("OK"); // the past-due notice
		}
		return host;
	}

	@Test
	public void startShowsTheTabletLoginAndItsMenuOpensHostSettings() throws Exception {
		Host host = Host.start(true);
		assertEquals(Login_xlarge.class, host.top().getClass());
		assertTrue(AppConfig2.isTablet && DeviceInfo.getInstance().isTablet());
		assertEquals("GetAppSettings", Host.server().calls.get(0));
		host.menu("Settings");
		assertEquals(MenuHostSettings_xlarge.class, host.top().getClass());
		assertEquals(Host.server().host(), text(host, "hostVal1"));
		host.type("hostVal1", "");
		host.tap("sethosButton1");
		assertEquals("Host Value cannot be empty.", message(host));
		host.tap("OK");
		host.type("hostVal1", Host.server().host());
		host.tap("sethosButton1");
		assertEquals("Host Configured.", message(host));
		Host.server().calls.clear();
		host.tap("OK");
		assertEquals(Login_xlarge.class, host.top().getClass());
		assertEquals("GetAppSettings", Host.server().calls.get(0));
	}

	@Test
	public void tabletLoginRefusesAWrongPasswordThenListsTheAccounts() throws Exception {
		Host host = Host.start(true);
		host.type("userid", "jdemo");
		host.type("password", "wrong");
		host.tap("login");
		assertEquals("Invalid Account Number and/or Password.", message(host));
		host.tap("OK");
		host.signIn("jdemo", "Power2026");
		assertEquals(AccList_xlarge.class, host.top().getClass());
		assertEquals("100231", text(host, "accountno"));
		assertEquals("$142.37", ((TextView) ((View) host.find("100231-001").getParent()).findViewById(R.id.balancetext))
				.getText().toString());
		host.find("100231-002");
	}

	@Test
	public void accountListAlertsOutagesFiltersAndOpensAnAccount() throws Exception {
		Host host = Host.start(true);
		host.type("userid", "jdemo");
		host.type("password", "Power2026");
		host.tap("login");
		assertEquals("Outage has been reported for these account(s):", text(host, "alertTitle"));
		assertEquals("100231-002.\nPlease click OK to view outage map.", message(host));
		host.tap("OK");
		assertTrue(host.screen().contains("outage-map?locations=1002 \"Outage Map\": Outage Map\\nOutages reported now, by service"
				+ " location:\\n- Location 1002, 14 Mill Road, Riverbend: out since"));
		host.tap("closePop"); // the outage map popup
		RecyclerView list = (RecyclerView) host.find("myListView");
		assertEquals(2, list.getAdapter().getItemCount());
		host.tick("showAll");
		assertEquals(3, ((RecyclerView) host.find("myListView")).getAdapter().getItemCount());
		host.find("100231-003");
		host.tap("100231-001");
		assertEquals(AccountInfo_xlarge.class, host.top().getClass());
		host.tap("OK"); // the past-due notice
		assertEquals("100231-001", header(host, R.id.accountno));
		assertEquals("12 Mill Road, Riverbend", text(host, "service"));
		assertEquals("142.37", text(host, "balance"));
	}

	@Test
	public void sideMenuStartsTheAccountsScreensAndGoesHomeAndSignsOut() throws Exception {
		Host host = openAccount();
		host.tap("options");
		for (int id : new int[] {R.string.acctProf, R.string.bill_hist, R.string.make_payment, R.string.payment_hist,
				R.string.ug_graphs, R.string.reprtOutage, R.string.alerts, R.string.reading}) {
			host.find(host.top().getString(id));
		}
		Host.server().calls.clear();
		host.tap(host.top().getString(R.string.acctLedger));
		assertEquals(Account_Ledger_xlarge.class, host.top().getClass());
		assertEquals("GetLedgerDetails", Host.server().calls.get(0));
		assertEquals("Account Ledger", header(host, R.id.accountname));
		assertEquals("100231-001", header(host, R.id.accountno));
		host.tap("home");
		assertEquals(AccList_xlarge.class, host.top().getClass());
		host.tap("signout");
		assertEquals(Login_xlarge.class, host.top().getClass());
	}

	@Test
	public void optionsMenuOpensSettingsAndGoesBackToTheAccount() throws Exception {
		Host host = openAccount();
		host.menu("Settings");
		assertEquals(MenuSettings_xlarge.class, host.top().getClass());
		host.find("Change Password");
		host.tap("Host");
		assertEquals(MenuHostSettings_xlarge.class, host.top().getClass());
		host.tap("hostCancel");
		host.menu("Account");
		assertEquals(AccountInfo_xlarge.class, host.top().getClass());
		assertEquals("100231-001", header(host, R.id.accountno));
	}
}
