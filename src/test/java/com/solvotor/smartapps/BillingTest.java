package com.solvotor.smartapps;

import static com.solvotor.smartapps.AutoPayTest.message;
import static com.solvotor.smartapps.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.solvotor.smartapps.device.Host;

import java.io.File;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The billing screens: bill history and PDF bill, e-notifications, estimate a bill, levelized and budget billing. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/** Signs in and opens the account; a notice over Account Info is closed. */
	static Host open(String user, String password, String account) throws Exception {
		Host host = Host.start(false).signIn(user, password).openAccount(account);
		if (host.dialog() != null) {
			host.back();
		}
		return host;
	}

	static String pdfText() throws Exception {
		File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pdf/SmartApps_Bill.pdf");
		try (PDDocument document = Loader.loadPDF(pdf)) {
			return new PDFTextStripper().getText(document);
		}
	}

	@Test
	public void billHistoryListsTheBillsAndOpensOneAsPdf() throws Exception {
		Host host = open("jdemo", "Power2026", "100231-001");
		host.openMenu("Bill History");
		assertEquals("6 rows", 6, ((android.widget.ListView) host.find("mybillView")).getCount());
		assertEquals("12/10/2026", text(host, "billdate"));
		assertEquals("01/05/2027", text(host, "duedate"));
		assertEquals("$142.37", text(host, "balance"));
		// The device's viewer: the app suggests Adobe Reader; Cancel hands the bill to the viewer.
		host.pick("mybillView", "0");
		assertTrue(message(host).startsWith("We suggest to view the PDF bill using Adobe Reader."));
		host.tap("Cancel");
		assertEquals("application/pdf", host.handedOut.get(host.handedOut.size() - 1).getType());
		String pdf = pdfText();
		assertTrue(pdf, pdf.contains("12/10/2026") && pdf.contains("1067 kWh") && pdf.contains("$142.37"));
		// No PDF viewer on the device: the bill is written and the app offers Adobe Reader.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).clearIntentFilterForActivity(Host.PDF_VIEWER);
		host.pick("mybillView", "1");
		assertTrue(message(host), message(host).startsWith("Could not open PDF."));
		host.tap("Cancel");
		assertTrue(pdfText().contains("11/10/2026"));
	}

	@Test
	public void anAccountWithoutBillsSaysSo() throws Exception {
		Host.server().reset();
		Host.server().user("rnew").setAttribute("chgPwd", "0");
		Host host = Host.launch(false, null).signIn("rnew", "Welcome1").openAccount("100877-001");
		if (host.dialog() != null) {
			host.back();
		}
		host.openMenu("Bill History");
		assertEquals("No Billing Inquiry Information available for this account.", message(host));
	}

	@Test
	public void eNotificationsAreChangedAndShownOnTheNextVisit() throws Exception {
		Host host = open("jdemo", "Power2026", "100231-001");
		host.openMenu("E-Notifications");
		assertEquals("Paper", ((Spinner) host.find("suffix1")).getSelectedItem());
		assertEquals("jane.demo@example.com", text(host, "email1val"));
		host.pick("suffix1", "E-Bill");
		host.type("email2val", "jd@example.org");
		host.type("cnfrmemail2val", "jd@example.org");
		host.tap("submit");
		assertEquals("E-Bill delivery for account 100231-001 is now: E-Bill, e-mail to jane.demo@example.com and "
				+ "jd@example.org.", message(host));
		host.tap("OK");
		host.openMenu("E-Notifications");
		assertEquals("E-Bill", ((Spinner) host.find("suffix1")).getSelectedItem());
		assertEquals("jd@example.org", text(host, "email2val"));
		host.tap("E-Delinquent");
		host.pick("suffix1", "Paper & E-Delinquent");
		host.tap("submit");
		assertTrue(message(host).startsWith("E-Delinquent delivery for account 100231-001 is now: Paper & E-Delinquent"));
		host.tap("OK");
		host.openMenu("E-Notifications");
		host.tap("E-Delinquent");
		assertEquals("Paper & E-Delinquent", ((Spinner) host.find("suffix1")).getSelectedItem());
	}

	@Test
	public void eNotificationRules() throws Exception {
		Host host = open("jdemo", "Power2026", "100231-001");
		host.openMenu("E-Notifications");
		host.type("cnfrmemailval", "jane@example.com");
		host.tap("submit");
		assertEquals("Confirm E-Mail 1: E-Mail 1 and Confirm E-Mail 1 should be same.", message(host));
		host.tap("OK");
		assertFalse(Host.server().calls.contains("UpdateEbilldetails"));
		// A prepaid account has no e-notifications.
		host.openMenu("Account List");
		host.openAccount("100231-002");
		if (host.dialog() != null) {
			host.back();
		}
		host.openMenu("E-Notifications");
		assertEquals("E-Bill/E-Delinquent is not available on this account.", message(host));
	}

	/** Types the reading into the dial boxes, one digit a box. */
	static void enterReading(Host host, String reading) throws Exception {
		LinearLayout boxes = (LinearLayout) host.find("mtrRdBxs");
		for (int i = 0; i < boxes.getChildCount(); i++) {
			((EditText) boxes.getChildAt(i)).setText(i < reading.length() ? reading.substring(i, i + 1) : "");
		}
		host.settle();
	}

	@Test
	public void estimateABill() throws Exception {
		Host host = open("jdemo", "Power2026", "100231-001");
		host.openMenu("Estimate a Bill");
		assertEquals("41250   12/01/26", text(host, "lastReadingVal"));
		enterReading(host, "41800");
		LocalDate day = LocalDate.now().minusDays(1);
		host.tap("datePicker");
		((DatePicker) host.find("datePicker")).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
		host.tap("button1");
		host.tap("submit");
		assertEquals(String.valueOf(ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 1), day)), text(host, "noOfDaysVal"));
		assertEquals("41800", text(host, "crntRdngVal"));
		assertEquals("550", text(host, "usageVal"));
		assertEquals("$85.50", text(host, "estBilAmtVal"));
		assertEquals("$142.37", text(host, "priorBalVal"));
		assertEquals("$227.87", text(host, "totalAmtVal"));
		host.tap("estimateAgn");
		enterReading(host, "42250");
		host.tap("submit");
		assertEquals("1000", text(host, "usageVal"));
		host.tap("returnBtn");
		assertEquals("Account Info", text(host, "accountname"));
	}

	@Test
	public void anEstimateNeedsAReading() throws Exception {
		Host host = open("jdemo", "Power2026", "100231-001");
		host.openMenu("Estimate a Bill");
		host.tap("submit");
		assertEquals("Meter Reading: You must enter a meter reading for the account to be estimated.", message(host));
		assertFalse(Host.server().calls.contains("EstimateABill"));
	}

	@Test
	public void levelizedAndBudgetBilling() throws Exception {
		Host host = open("jdemo", "Power2026", "100231-001");
		host.openMenu("Levelized Billing");
		host.tap("Sign Up");
		assertTrue(message(host).startsWith("You are signed up for levelized billing from "));
		host.tap("OK");
		host.openMenu("Levelized Billing");
		host.tap("Remove Levelized Billing");
		assertEquals("Levelized billing was removed from this account.", message(host));
		host.tap("OK");
		host.openMenu("Levelized Billing");
		host.find("Sign Up");
		host.tap("Budget Billing");
		host.type("amountval", "120.00");
		host.pick("reviewmonthval", "March");
		host.tap("submit");
		assertEquals("Your budget bill is $120.00 a month, reviewed each March.", message(host));
		host.tap("OK");
		host.openMenu("Levelized Billing");
		host.tap("Budget Billing");
		assertEquals("120.00", text(host, "amountval"));
		assertEquals("March", ((Spinner) host.find("reviewmonthval")).getSelectedItem());
		assertEquals(View.VISIBLE, host.find("remove").getVisibility());
	}

	@Test
	public void budgetBillingRules() throws Exception {
		Host host = open("jdemo", "Power2026", "100231-001");
		host.openMenu("Levelized Billing");
		host.tap("Budget Billing");
		host.type("amountval", "0");
		host.pick("reviewmonthval", "March");
		host.tap("submit");
		assertEquals("Amount: The amount cannot be zero.", message(host));
		host.tap("OK");
		host.type("amountval", "80");
		host.pick("reviewmonthval", "Select");
		host.tap("submit");
		assertEquals("Review Month: The required field is empty.", message(host));
		host.tap("OK");
		host.type("amountval", "150000.00");
		host.pick("reviewmonthval", "March");
		host.tap("submit");
		assertEquals("Amount: Amount cannot be greater than 99,999.99.", message(host));
		assertFalse(Host.server().calls.contains("UpdateLevelizedBillingDetails"));
	}
}
