package com.solvotor.smartapps;

import static com.solvotor.smartapps.AccountTest.text;
import static com.solvotor.smartapps.ArrangementTest.cell;
import static com.solvotor.smartapps.ArrangementTest.day;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.device.Host;
import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;
import com.solvotor.smartapps.xlarge.Arrangements_xlarge;
import com.solvotor.smartapps.xlarge.AutoPay_xlarge;
import com.solvotor.smartapps.xlarge.OneTimePay_xlarge;
import com.solvotor.smartapps.xlarge.PaymentArrangements_xlarge;
import com.solvotor.smartapps.xlarge.PaymentConfirmation_xlarge;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The tablet's payment screens (side-menu CountTimer screens), each job from the start with the tablet qualifiers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TABLET)
public class TabletPaymentTest {
	/** Signs in, opens the account, closes its notices and taps the side menu's entry (by id or text). */
	static Host open(String entry) throws Exception {
		Host host = Host.start(true).signIn("jdemo", "Power2026");
		host.openAccount("100231-001");
		for (int i = 0; i < 5 && host.dialog() != null; i++) host.tap("button1");
		host.tap("options");
		host.tap(entry);
		host.settle();
		return host;
	}

	static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void makeAPaymentWithConfirmationAndReceipt() throws Exception {
		Host host = open("Make a Payment");
		assertEquals("VISA ending in 1111", text(host, "ccButton"));
		host.type("otherAmtVal", "0");
		host.tap("pay");
		assertEquals("Payment Amount: The payment amount can not be zero.", message());
		host.tap("OK");
		host.type("otherAmtVal", "50.00");
		host.tap("pay");
		assertEquals(PaymentConfirmation_xlarge.class, host.top().getClass());
		assertEquals("2.00", text(host, "conviFeeVal"));
		assertEquals("52.00", text(host, "totAmountVal"));
		host.tap("confirm");
		assertEquals(PaymentReceiptActivity.class, host.top().getClass());
		assertEquals("500004", text(host, "confno1"));
		assertEquals("$52.00", text(host, "chargeamt1"));
		host.tap("submit");
		assertEquals(AccountInfo_xlarge.class, host.top().getClass());
		assertEquals("92.37", text(host, "balance"));
	}

	@Test
	public void paymentHistoryListsThePayments() throws Exception {
		Host host = open("payHist");
		assertEquals(5, ((ListView) host.find("mybillView")).getCount());
		assertEquals("11/27/2026", cell(host, "mybillView", 0, "paydate"));
		assertEquals("$146.66", cell(host, "mybillView", 0, "amount"));
		assertEquals("A40871", cell(host, "mybillView", 1, "ccauth"));
	}

	@Test
	public void payByCardDraft() throws Exception {
		Host host = open("Pay by Draft");
		AutoPayTest.card(host);
		host.tap("Create");
		assertEquals("Security Code: The required field is empty.", message());
		host.tap("OK");
		host.type("security1", "123");
		host.pick("draftDateVal", "10");
		host.tap("Create");
		assertEquals("Account 100231-001 will be drafted from the card ending in 1111 on day 10 of each month. "
				+ "Your credit card draft has been created.", message());
		host.tap("OK");
		assertEquals(AccountInfo_xlarge.class, host.top().getClass());
	}

	@Test
	public void paymentProfileIsSavedAndShownAgain() throws Exception {
		Host host = open("paymentProfile");
		assertEquals("************1111", text(host, "cardno1"));
		host.type("security1", "12");
		host.tap("submit");
		assertEquals("Security Code: Security Code must contain 3 digits.", message());
		host.tap("OK");
		host.type("security1", "123");
		host.type("cardno1", "5555555555554444");
		host.pick("cardTypeSpinner", "Mastercard");
		host.tap("submit");
		assertEquals("Your Credit Card Profile has been saved.", message());
		host.tap("OK");
		host.tap("options");
		host.tap("paymentProfile");
		host.settle();
		assertEquals("************4444", text(host, "cardno1"));
	}

	@Test
	public void createAnArrangementAndEmailIt() throws Exception {
		Host host = open("paymentArrangements");
		assertEquals("142.37", text(host, "arrangemntAmountVal"));
		assertEquals("35.60", cell(host, "createArrangementsList", 3, "amountDueText"));
		host.tap("okay");
		assertEquals(PaymentArrangements_xlarge.class, host.top().getClass());
		assertEquals("PA100231001-1042", text(host, "confNumberVal"));
		host.type("email1Val", "");
		host.tap("sendEmail");
		assertEquals("E-mail Address1: The required field is empty.", message());
		host.tap("OK");
		host.type("email1Val", "jane@example.org");
		host.tap("sendEmail");
		assertEquals("The payment arrangement has been e-mailed to jane@example.org.", message());
		assertEquals("jane@example.org",
				((org.w3c.dom.Element) AutoPayTest.data("arrangementOutbox").getFirstChild()).getAttribute("to"));
	}

	@Test
	public void viewArrangementsAndADetailedHistory() throws Exception {
		Host host = open("paymentArrangements");
		host.tap("okay");
		host.tap("options");
		host.tap("arrangements");
		host.settle();
		assertEquals(Arrangements_xlarge.class, host.top().getClass());
		assertEquals(2, ((ListView) host.find("arrangementsList")).getCount());
		assertEquals("Closed", cell(host, "arrangementsList", 0, "statusVal"));
		host.tap("1042");
		assertEquals("1042", text(host, "detailsVal"));
		assertEquals(4, ((ListView) host.find("arrangementsDetailsList")).getCount());
		assertEquals(day(37), cell(host, "arrangementsDetailsList", 1, "dueDateVal"));
		host.tap("returnButton");
		assertEquals(Arrangements_xlarge.class, host.top().getClass());
	}

	@Test
	public void oneTimePaymentByCardAndByECheck() throws Exception {
		Host host = open("oneTimePay");
		assertEquals(OneTimePay_xlarge.class, host.top().getClass());
		LocalDate day = LocalDate.now().plusDays(5);
		AutoPayTest.card(host);
		host.tap("submit");
		assertEquals("You must select at least one account for One-time Payment.", message());
		host.tap("OK");
		host.tick("bcheck");
		AutoPayTest.payment(host, day, "50.00");
		host.tap("submit");
		assertEquals("One-time payment by Credit Card scheduled: $50.00 for 100231-001 on "
				+ String.format("%02d/%02d/%d", day.getMonthValue(), day.getDayOfMonth(), day.getYear()) + ".\n"
				+ "Your account 100231-001 has been added to One-time Payment.", message());
		host.tap("OK");
		host.tap("options");
		host.tap("oneTimePay");
		host.settle();
		host.tap("E-Check");
		AutoPayTest.payer(host);
		host.tick("bcheck");
		AutoPayTest.payment(host, day, "75.25");
		host.tap("submit");
		assertEquals("One-time payment by E-Check scheduled: $75.25 for 100231-001 on "
				+ String.format("%02d/%02d/%d", day.getMonthValue(), day.getDayOfMonth(), day.getYear()) + ".\n"
				+ "Your account 100231-001 has been added to One-time Payment.", message());
	}

	@Test
	public void autoPayByCardAndByECheck() throws Exception {
		Host host = open("autoPay");
		assertEquals(AutoPay_xlarge.class, host.top().getClass());
		AutoPayTest.card(host);
		host.tap("submit");
		assertEquals("You must select at least one account for Auto-Pay.", message());
		host.tap("OK");
		host.tick("bcheck");
		host.pick("autopaydate", "15");
		host.tap("submit");
		host.tap("OK");
		assertEquals("Your Auto-Pay by Credit Card (account ending in 1111) is saved for 1 account.\n"
				+ "Your account 100231-001 has been added to Auto-Pay.", message());
		host.tap("OK");
		host.tap("options");
		host.tap("autoPay");
		host.settle();
		assertEquals("************1111", text(host, "cardno1"));
		host.tap("E-Check");
		AutoPayTest.payer(host);
		host.tick("bcheck");
		host.pick("autopaydate", "20");
		host.tap("submit");
		host.tap("OK");
		assertEquals("Your Auto-Pay by E-Check (account ending in 3210) is saved for 1 account.\n"
				+ "Your account 100231-001 has been added to Auto-Pay.", message());
	}
}
