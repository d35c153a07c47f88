package com.solvotor.smartapps;

import static com.solvotor.smartapps.AutoPayTest.data;
import static com.solvotor.smartapps.AutoPayTest.message;
import static com.solvotor.smartapps.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.device.Host;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Element;

/** Payment arrangements: create, confirm, e-mail, list and detailed history. */
@RunWith(RobolectricTestRunner.class)
public class ArrangementTest {
	static String day(int days) {
		return LocalDate.now().plusDays(days).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
	}

	/** Row of a list as its texts (by view id), e.g. "dueDateValue" of row 0. */
	static String cell(Host host, String list, int row, String id) {
		ListView view = (ListView) host.find(list);
		View item = view.getAdapter().getView(row, null, view);
		return ((TextView) item.findViewById(item.getResources().getIdentifier(id, "id", item.getContext().getPackageName())))
				.getText().toString();
	}

	@Test
	public void createArrangementAndSendIt() throws Exception {
		Host host = AutoPayTest.open("Payment Arrangements");
		assertEquals("142.37", text(host, "arrangemntAmountVal"));
		assertEquals("5.00", text(host, "arrgmntFeeVal"));
		assertEquals("4", text(host, "noOfInstallmntsVal"));
		assertEquals(day(7), cell(host, "createArrangementsList", 0, "instllmntDueDt"));
		assertEquals("35.59", cell(host, "createArrangementsList", 0, "amountDueText"));
		assertEquals("Final", cell(host, "createArrangementsList", 3, "installmentTxt"));
		assertEquals("35.60", cell(host, "createArrangementsList", 3, "amountDueText"));
		host.tap("okay");
		assertEquals("PA100231001-1042", text(host, "confNumberVal"));
		assertEquals(day(0), text(host, "arrngmntDateVal"));
		assertEquals(day(97), cell(host, "paymentArrangementsList", 3, "dueDateValue"));
		assertEquals("jane.demo@example.com", text(host, "email1Val"));
		host.type("email1Val", "");
		host.tap("Send E-mail");
		assertEquals("E-mail Address1: The required field is empty.", message(host));
		host.tap("OK");
		host.type("email1Val", "jane@example.org");
		host.tap("Send E-mail");
		assertEquals("The payment arrangement has been e-mailed to jane@example.org.", message(host));
		Element mail = (Element) data("arrangementOutbox").getFirstChild();
		assertEquals("jane@example.org", mail.getAttribute("to"));
		assertTrue(mail.getTextContent().contains(day(97) + "  $35.60\nTotal $142.37 in 4 installments."));
		host.tap("Ok");
		assertEquals("Account Info", text(host, "accountname"));
	}

	@Test
	public void viewArrangementsAndHistory() throws Exception {
		Host host = AutoPayTest.open("Payment Arrangements");
		host.tap("okay");
		AutoPayTest.menu(host, "View Arrangements");
		assertEquals(2, ((ListView) host.find("arrangementsList")).getCount());
		assertEquals("Closed", cell(host, "arrangementsList", 0, "statusVal"));
		assertEquals("1042", cell(host, "arrangementsList", 1, "numberVal"));
		assertEquals("142.37", cell(host, "arrangementsList", 1, "balanceVal"));
		assertEquals(day(7), cell(host, "arrangementsList", 1, "dueDateVal"));
		host.tap("1042");
		assertEquals("1042", text(host, "detailsVal"));
		assertEquals(4, ((ListView) host.find("arrangementsDetailsList")).getCount());
		assertEquals(day(37), cell(host, "arrangementsDetailsList", 1, "dueDateVal"));
		assertEquals("35.59", cell(host, "arrangementsDetailsList", 1, "amountDueVal"));
		host.tap("returnButton");
		assertEquals("View Arrangements", text(host, "accountname"));
	}

	@Test
	public void secondOpenArrangementIsRefused() throws Exception {
		Host host = AutoPayTest.open("Payment Arrangements");
		host.tap("okay");
		AutoPayTest.menu(host, "Payment Arrangements");
		assertEquals("Account 100231-001 already has an open payment arrangement (No. 1042).", message(host));
	}
}
