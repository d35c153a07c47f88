package com.solvotor.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.device.Host;
import com.solvotor.smartapps.standin.ServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/**
 * The account screens, each job from the start: profile, ledger, invoices and PPM info, push notifications for this
 * device, change password, create/change user ID, forgot password.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	static String text(Host host, String key) {
		return ((TextView) host.find(key)).getText().toString();
	}

	static String message(Host host) {
		return text(host, "message");
	}

	static Host account(String mbrsep) throws Exception {
		return Host.start(false).signIn("jdemo", "Power2026").openAccount(mbrsep);
	}

	static void settings(Host host, String entry) throws Exception {
		host.openMenu("Settings");
		host.tap(entry);
	}

	static Element data(String section) throws Exception {
		return ServiceStandIn.first(Host.server().data().getDocumentElement(), section);
	}

	@Test
	public void profileEditsNameAndAddressAndShowsThemAgain() throws Exception {
		Host host = account("100231-001").openMenu("Account Profile");
		assertEquals("JANE A DEMO", text(host, "nameVal"));
		assertEquals("RIVERBEND OH", text(host, "bilngAdrsVal3"));
		assertEquals("0142", text(host, "telphnVal3"));
		assertEquals("0177", text(host, "cellular3"));
		assertEquals("jane.demo@example.com", text(host, "emailVal"));
		host.tap("nameEdit");
		host.type("profFirstName", "JANET");
		host.tap("profNameSave");
		host.tap("BillingAdrsEdit");
		host.type("profStreetNo", "40");
		host.type("profStreet", "OAK");
		host.pick("profStreetSuffix", "AVE");
		host.type("profZip", "45104");
		host.tap("profAddressSave");
		host.tap("EPSubmit");
		assertEquals("Your account profile has been updated.", message(host));
		host.tap("OK");
		host.openMenu("Account Profile");
		assertEquals("JANET A DEMO", text(host, "nameVal"));
		assertEquals("40  OAK AVE ", text(host, "bilngAdrsVal1"));
		assertEquals("45104", text(host, "bilngAdrsVal4"));
	}

	@Test
	public void profileRefusesABadZip() throws Exception {
		Host host = account("100231-001").openMenu("Account Profile");
		host.tap("BillingAdrsEdit");
		host.type("profZip", "4510");
		host.tap("profAddressSave");
		assertEquals("Zip: Invalid zip format.", message(host));
	}

	@Test
	public void ledgerShowsAYearThenTheChosenMonthsAndTheirDetails() throws Exception {
		Host host = account("100231-001").openMenu("Account Ledger");
		ListView list = (ListView) host.find("accountLedgerList");
		assertEquals(11, list.getCount()); // the six bills and five payments of the last twelve months
		assertEquals("12/10/2026 06:00:00", text(host, "systemval"));
		host.tap("startMnthVal");
		assertTrue(host.dialog() instanceof android.app.DatePickerDialog);
		host.back();
		host.type("startMnthVal", "11/2026");
		host.type("endMnthVal", "11/2026");
		host.tap("submit");
		assertEquals(2, list.getCount());
		host.tap("Payment");
		assertEquals("11/27/2026", text(host, "paymentval"));
		assertEquals("$146.66", text(host, "amountval"));
		host.tap("cancel");
		host.tap("Bill");
		assertEquals("11/10/2026", text(host, "billval"));
		assertEquals("1106 kWh", text(host, "usageval"));
		assertEquals("$146.66", text(host, "balval"));
	}

	@Test
	public void ledgerRefusesAnEmptyOrReversedRange() throws Exception {
		Host host = account("100231-001").openMenu("Account Ledger");
		host.type("startMnthVal", "");
		host.tap("submit");
		assertEquals("Start Month: The required field is empty.", message(host));
		host.tap("OK");
		host.type("startMnthVal", "12/2026");
		host.type("endMnthVal", "11/2026");
		host.tap("submit");
		assertEquals("Start Month: Start Month must be less than End Month.", message(host));
	}

	@Test
	public void invoicesListWithTheirTotalAndOpenTheirMembers() throws Exception {
		Host.server().reset();
		Host.server().set("InvoiceParam", "V");
		ServiceStandIn.first(Host.server().account("100231-001"), "invoiceexist").setTextContent("1");
		Host host = Host.launch(false, null).signIn("jdemo", "Power2026").openAccount("100231-001");
		host.tap("Invoices");
		assertEquals(2, ((ListView) host.find("invoiceList")).getCount());
		assertEquals("200.47", text(host, "totalInvoiceAmt"));
		host.tap("700412");
		assertEquals("100231-001", text(host, "mbrsep"));
		assertEquals(2, ((ListView) host.find("mbrsepList")).getCount());
	}

	@Test
	public void ppmInfoShowsForAPrepaidAccount() throws Exception {
		Host host = Host.start(false).signIn("jdemo", "Power2026").openAccount("100231-002");
		host.tap("ppmInfo");
		assertEquals("Paid since 12/01/2026", text(host, "ppmLabel"));
		assertEquals("35.90", text(host, "amount"));
	}

	@Test
	public void pushNotificationsRegisterDisableAndRenameThisDevice() throws Exception {
		Host host = account("100231-001");
		host.tick("enableNotify");
		host.type("device_id_val", "Jane Phone");
		host.tap("devOk");
		assertEquals("Successfully Registered.", message(host));
		host.tap("OK");
		Element device = ServiceStandIn.first(data("smartDevices"), "smartDevice");
		assertEquals("Jane Phone", device.getAttribute("profileName"));
		host.openMenu("Account Info");
		assertTrue(((CheckBox) host.find("enableNotify")).isChecked());
		host.tick("enableNotify");
		assertEquals("Disabled Successfully.", message(host));
		assertEquals("0", device.getAttribute("enabled"));
		host.tap("OK");
		settings(host, "Device Name");
		host.type("device_id_val", "Kitchen Phone");
		host.tap("update");
		assertEquals("The Device Name has been updated.", message(host));
		assertEquals("Kitchen Phone", device.getAttribute("profileName"));
	}

	@Test
	public void aDeviceNeedsAName() throws Exception {
		Host host = account("100231-001");
		host.tick("enableNotify");
		host.tap("devOk");
		assertEquals("The Device Name should not be empty.", message(host));
	}

	@Test
	public void changedPasswordWorksAtTheNextLogin() throws Exception {
		Host host = account("100231-001");
		settings(host, "Change Password");
		host.type("crntPwdVal", "Power2026");
		host.type("newPwdVal", "Sunny2027");
		host.type("cnfrmPwdVal", "Sunny2027");
		host.tap("chgPwdSubmit");
		assertEquals("Your password has been changed.", message(host));
		host = Host.launch(false, null).signIn("jdemo", "Sunny2027");
		host.find("100231-001");
	}

	@Test
	public void passwordChangeAsksForTheCurrentPassword() throws Exception {
		Host host = account("100231-001");
		settings(host, "Change Password");
		host.type("crntPwdVal", "Power2025");
		host.type("newPwdVal", "Sunny2027");
		host.type("cnfrmPwdVal", "Sunny2027");
		host.tap("chgPwdSubmit");
		assertEquals("Current Password: Password is incorrect.", message(host));
	}

	@Test
	public void passwordChangeForcedAfterLogin() throws Exception {
		Host host = Host.start(false).signIn("rnew", "Welcome1");
		host.type("crntPwdVal", "Welcome1");
		host.type("newPwdVal", "Harbor2027");
		host.type("cnfrmPwdVal", "Harbor2027");
		host.tap("chgPwdSubmit");
		assertEquals("Your password has been changed.", message(host));
		host = Host.launch(false, null).signIn("rnew", "Harbor2027");
		host.find("100877-001");
	}

	@Test
	public void newUserIdLogsIn() throws Exception {
		Host host = account("100231-001");
		settings(host, "Change User ID");
		host.type("con_user_id_val", "12345");
		host.tap("newUsercontinue");
		assertEquals("User ID: Cannot contain all numeric characters.  At least one non-numeric character is required.",
				message(host));
		host.tap("Ok");
		host.type("con_user_id_val", "janed");
		host.tap("newUsercontinue");
		assertEquals("Your User ID has been changed.", message(host));
		host = Host.launch(false, null).signIn("janed", "Power2026");
		host.find("100231-001");
	}

	@Test
	public void forgotPasswordShowsTheHintOrMailsThePassword() throws Exception {
		Host host = Host.start(false);
		host.tap("fgtPwd");
		host.type("fgtActNoVal", "100231-001");
		host.type("fgtTelVal", "5550142");
		host.tap("fgtSubmit");
		assertEquals("The name of my first dog", message(host));
		host.tap("OK");
		host.tick("mailcheckBox");
		host.tap("fgtSubmit");
		assertEquals("Your password has been sent.", message(host));
		assertEquals("jane.demo@example.com", ServiceStandIn.first(data("accountOutbox"), "mail").getAttribute("to"));
	}

	@Test
	public void forgotPasswordSetsUpEmailAndPassword() throws Exception {
		Host host = Host.start(false);
		host.tap("fgtPwd");
		host.type("fgtActNoVal", "rnew");
		host.type("fgtTelVal", "5135550388");
		host.tick("mailcheckBox");
		host.tap("fgtSubmit");
		assertEquals(EmailPassword.class, host.top().getClass());
		host.type("ePwdUIDVal", "robertn");
		host.type("ePwdEmail1Val", "robert.new@example.com");
		host.type("ePwdCnfmEmail1Val", "robert.new@example.com");
		host.type("ePwdPasswordVal", "River2027");
		host.type("ePwdCnfmPasswordVal", "River2027");
		host.type("ePwdSSNVal", "5120");
		host.tap("ePwdSubmit");
		assertEquals("Data updated Successfully.", message(host));
		host.tap("OK");
		host.signIn("robertn", "River2027");
		host.find("100877-001");
	}

	@Test
	public void forgotPasswordNeedsAccountAndTelephone() throws Exception {
		Host host = Host.start(false);
		host.tap("fgtPwd");
		host.tap("fgtSubmit");
		assertEquals("Acct No/User ID: The required field is empty.", message(host));
		host.tap("OK");
		host.type("fgtActNoVal", "jdemo");
		host.type("fgtTelVal", "014");
		host.tap("fgtSubmit");
		assertEquals("Telephone No: The required field should have 4 digits.", message(host));
		host.tap("OK");
		// EmailPassword's back button opens the older ForgotPassword screen
		host.type("fgtActNoVal", "rnew");
		host.type("fgtTelVal", "0388");
		host.tick("mailcheckBox");
		host.tap("fgtSubmit");
		host.tap("ePwdBack");
		assertEquals(ForgotPassword.class, host.top().getClass());
		hostSetting(host, "127.0.0.1:1");
		host.type("fgtActNoVal", "rnew");
		host.type("fgtTelVal", "0388");
		host.tap("fgtSubmit");
		assertEquals("Communication failure with Server.", message(host));
	}

	/** Points the app's host setting at the given host (127.0.0.1:1: no server listens there). */
	static void hostSetting(Host host, String value) {
		host.top().getSharedPreferences(host.top().getString(R.string.app_name), 0).edit()
				.putString("hostText1", value).commit();
	}
}
