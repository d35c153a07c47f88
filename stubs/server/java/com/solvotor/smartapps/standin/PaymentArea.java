/*
 * Part of the server stand-in (stubs/server): the payments: profiles, convenience fee, card and e-check payments, payment history.
 * Its data is standin/PaymentArea.xml (the element names are described at the top of that file). A payment is
 * recorded in <paymentHistory>, lowers the account's <balance> (and <pastdue>) in <accounts>, and is answered with
 * a confirmation number made here; nothing goes to a card network or a bank.
 */
package com.solvotor.smartapps.standin;

import static com.solvotor.smartapps.standin.ServiceStandIn.children;
import static com.solvotor.smartapps.standin.ServiceStandIn.escape;
import static com.solvotor.smartapps.standin.ServiceStandIn.first;
import static com.solvotor.smartapps.standin.ServiceStandIn.text;

import com.solvotor.smartapps.crypto.ResponseParser;

import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class PaymentArea {
	static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
	static final String[] CARD_TAGS = { "type", "number", "name", "expMonth", "expYear", "zip", "cvv", "email" };
	static final String[] BANK_TAGS = { "fname", "lname", "mname", "suffix", "company", "phone", "email", "addr1",
			"addr2", "city", "state", "zip", "country", "routing", "account", "idNumber", "idState", "birthDate", "ssn",
			"acctType" };

	public static void register(ServiceStandIn server) {
		server.handle("GetPaymentProfiles", call -> ResponseParser.encrypt(profiles(server, call.param("membersep"))));
		server.handle("GetConvFee", call -> convFee(server, call.object("accountsInfo")));
		server.handle("MakeCCPayment", call -> pay(server, "CC", ResponseParser.decrypt(call.param("inputData"))));
		server.handle("MakeECPayment", call -> pay(server, "EC", ResponseParser.decrypt(call.param("inputData"))));
		server.handle("GetPaymentHistory", call -> history(server, call.param("mbrsep")));
		server.handle("GetPaymentProfile", call -> ResponseParser.encrypt(
				profile(server, call.param("memberNumber"), call.param("paymentType"))));
		server.handle("UpdatePaymentProfile", call -> updateProfile(server,
				ResponseParser.decrypt(call.param("inputData")), call.param("paymentType")));
		server.handle("DeletePaymentProfile", call -> deleteProfile(server, call.param("memberNumber"),
				call.param("paymentType")));
	}

	// ---- data helpers ----

	static Element section(ServiceStandIn server, String name) {
		return first(server.data().getDocumentElement(), name);
	}

	static Element parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	static String get(Element parent, String tag) {
		String s = text(parent, tag);
		return s == null ? "" : s.trim();
	}

	static BigDecimal amount(String text) {
		String s = text == null ? "" : text.replace(",", "").replace("$", "").trim();
		return s.isEmpty() ? BigDecimal.ZERO.setScale(2) : new BigDecimal(s).setScale(2, RoundingMode.HALF_UP);
	}

	static String tag(String name, String value) {
		return "<" + name + ">" + escape(value == null ? "" : value) + "</" + name + ">";
	}

	/** The member number of an account number or member number ("100231-001", "100231001", "100231"). */
	static String member(ServiceStandIn server, String id) {
		Element user = id == null ? null : server.user(id.trim());
		return user == null ? (id == null ? "" : id.trim()) : user.getAttribute("memberNumber");
	}

	/** The member's stored <card> or <bank>, or null. */
	static Element stored(ServiceStandIn server, String member, String kind) {
		for (Element p : children(section(server, "paymentProfiles"))) {
			if (p.getAttribute("member").equals(member)) {
				return first(p, kind);
			}
		}
		return null;
	}

	/** Replaces the member's <card> or <bank> with the given values (tags as in CARD_TAGS / BANK_TAGS). */
	static void store(ServiceStandIn server, String member, String kind, String[] tags, String[] values) {
		Element profile = null;
		for (Element p : children(section(server, "paymentProfiles"))) {
			if (p.getAttribute("member").equals(member)) {
				profile = p;
			}
		}
		if (profile == null) {
			profile = server.data().createElementNS(null, "paymentProfile");
			profile.setAttribute("member", member);
			section(server, "paymentProfiles").appendChild(profile);
		}
		Element old = first(profile, kind);
		if (old != null) {
			profile.removeChild(old);
		}
		Element e = server.data().createElementNS(null, kind);
		for (int i = 0; i < tags.length; i++) {
			Element child = server.data().createElementNS(null, tags[i]);
			child.setTextContent(values[i] == null ? "" : values[i].trim());
			e.appendChild(child);
		}
		profile.appendChild(e);
	}

	static String masked(String number) {
		return number.length() <= 4 ? number : "*".repeat(number.length() - 4) + number.substring(number.length() - 4);
	}

	/** Luhn check of a card number of 13 to 19 digits. */
	static boolean luhn(String number) {
		if (!number.matches("\\d{13,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			int d = number.charAt(number.length() - 1 - i) - '0';
			sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
		}
		return sum % 10 == 0;
	}

	static boolean expired(String month, String year) {
		try {
			int y = Integer.parseInt(year.trim());
			return YearMonth.of(y < 100 ? 2000 + y : y, Integer.parseInt(month.trim())).isBefore(YearMonth.now());
		} catch (Exception e) {
			return true;
		}
	}

	// ---- GetPaymentProfiles ----

	static String profiles(ServiceStandIn server, String membersep) {
		String member = member(server, membersep);
		StringBuilder out = new StringBuilder("<data>");
		Element card = stored(server, member, "card");
		if (card != null) {
			out.append("<CCProfile>").append(tag("MaskedCCNumber", masked(get(card, "number"))))
					.append(tag("nameOnCard", get(card, "name"))).append(tag("CardType", get(card, "type")))
					.append(tag("ExpMonth", get(card, "expMonth"))).append(tag("ExpYear", get(card, "expYear")))
					.append(tag("CvvCode", get(card, "cvv"))).append(tag("billingAddrZip", get(card, "zip")))
					.append("</CCProfile>");
		}
		Element bank = stored(server, member, "bank");
		if (bank != null) {
			String[] tags = { "Name", "lastName", "middleName", "Suffix", "companyName", "Phone", "Email", "Address1",
					"Address2", "City", "State", "Zip", "CountryCode", "TransitNumber", "BankAcctNumber",
					"DriverLicenceNumber", "DriverLicenceState", "BirthDate", "ProfileSSN", "AccountType" };
			out.append("<ECProfile>");
			for (int i = 0; i < tags.length; i++) {
				out.append(tag(tags[i], get(bank, BANK_TAGS[i])));
			}
			out.append("</ECProfile>");
		}
		out.append("<AdditionalSettings>");
		for (Element e : children(section(server, "paymentSettings"))) {
			out.append(tag(e.getLocalName() != null ? e.getLocalName() : e.getTagName(), e.getTextContent().trim()));
		}
		return out.append("</AdditionalSettings></data>").toString();
	}

	// ---- GetConvFee ----

	static BigDecimal fee(ServiceStandIn server, String type, BigDecimal total) {
		for (Element rule : children(section(server, "convFeeRules"))) {
			if (rule.getAttribute("type").equalsIgnoreCase(type) && total.signum() > 0) {
				return amount(get(rule, "flat")).add(total.multiply(new BigDecimal(get(rule, "percent")))
						.divide(BigDecimal.valueOf(100))).setScale(2, RoundingMode.HALF_UP);
			}
		}
		return BigDecimal.ZERO.setScale(2);
	}

	static String convFee(ServiceStandIn server, Element info) {
		String type = get(info, "type");
		BigDecimal total = BigDecimal.ZERO.setScale(2);
		for (Element detail : list(info, "Accountdetails")) {
			total = total.add(amount(get(detail, "amount")));
		}
		if (!type.equals("CC") && !type.equals("EC")) {
			return "<data><edit>Unknown payment type " + escape(type) + ".</edit></data>";
		}
		BigDecimal fee = fee(server, type, total);
		return "<data><totalAmount>" + total + "</totalAmount><ConvFee>" + fee + "</ConvFee><PayAmount>"
				+ total.add(fee) + "</PayAmount></data>";
	}

	static List<Element> list(Element parent, String localName) {
		List<Element> out = new ArrayList<Element>();
		org.w3c.dom.NodeList nodes = parent.getElementsByTagNameNS("*", localName);
		for (int i = 0; i < nodes.getLength(); i++) {
			out.add((Element) nodes.item(i));
		}
		return out;
	}

	// ---- MakeCCPayment / MakeECPayment ----

	static String declined(String message) {
		return "<Status>Declined</Status><ApprovalCode></ApprovalCode><ApprovalMessage>" + escape(message)
				+ "</ApprovalMessage>";
	}

	/** The account area's <invoice> whose invNbr is number, or null. */
	static Element invoice(ServiceStandIn server, String number) {
		Element invoices = section(server, "invoices");
		for (Element e : invoices == null ? new ArrayList<Element>() : children(invoices)) {
			if (e.getAttribute("invNbr").equals(number)) {
				return e;
			}
		}
		return null;
	}

	static String pay(ServiceStandIn server, String type, String input) throws Exception {
		Element data = parse(input);
		boolean invoices = "Invoice".equalsIgnoreCase(get(data, "PaymentCategory"));
		// What each line pays: {account element, invoice member element or null, invoice number, amount}; an
		// invoice's payment goes to its members (the accounts it bills) in turn, each up to what it bills
		List<Object[]> lines = new ArrayList<Object[]>();
		BigDecimal total = BigDecimal.ZERO.setScale(2);
		for (Element line : list(data, "Account")) {
			String id = get(line, "MbrSep");
			BigDecimal paid = amount(get(line, "PaymentAmt"));
			if (paid.signum() <= 0) {
				return declined("The payment amount for " + id + " must be greater than $0.00.");
			}
			total = total.add(paid);
			if (!invoices) {
				Element account = server.account(id);
				if (account == null) {
					return declined("Account " + id + " was not found.");
				}
				if ("true".equalsIgnoreCase(get(account, "SecondaryAccount"))) {
					return declined(id + ": Transaction not allowed on secondary account.");
				}
				lines.add(new Object[] { account, null, "", paid });
				continue;
			}
			Element invoice = invoice(server, id);
			if (invoice == null) {
				return declined("Invoice " + id + " was not found.");
			}
			List<Element> members = new ArrayList<Element>();
			for (Element member : children(invoice)) {
				if ("member".equals(member.getLocalName() != null ? member.getLocalName() : member.getTagName())) {
					members.add(member);
				}
			}
			for (int m = 0; m < members.size() && paid.signum() > 0; m++) {
				Element member = members.get(m);
				BigDecimal part = m == members.size() - 1 ? paid : paid.min(amount(member.getAttribute("amount")));
				Element account = server.account(member.getAttribute("mbrSep"));
				if (account == null) {
					return declined("Account " + member.getAttribute("mbrSep") + " was not found.");
				}
				if (part.signum() > 0) {
					lines.add(new Object[] { account, member, id, part });
					paid = paid.subtract(part);
				}
			}
		}
		if (lines.isEmpty()) {
			return declined("No account to pay.");
		}
		Element settings = section(server, "paymentSettings");
		BigDecimal limit = amount(get(settings, type.equals("CC") ? "MaxCreditCardPayment" : "MaxECheckPayment"));
		if (total.compareTo(limit) > 0) {
			return declined("The payment of $" + total + " is over the limit of $" + limit + ".");
		}
		String member = member(server, text((Element) lines.get(0)[0], "mbrsep"));
		String payer;
		if (type.equals("CC")) {
			Element cc = first(data, "CCDetls");
			String number = get(cc, "Number");
			String month = get(cc, "ExpMonth"), year = get(cc, "ExpYear"), cvv = get(cc, "CVV");
			Element saved = stored(server, member, "card");
			if (number.contains("*")) {
				// the saved card: the app sends its masked number
				if (saved == null || !masked(get(saved, "number")).endsWith(number.substring(number.length() - 4))) {
					return declined("No saved card matches " + number + ".");
				}
				number = get(saved, "number");
				cvv = cvv.isEmpty() ? get(saved, "cvv") : cvv;
			}
			if (!luhn(number)) {
				return declined("Invalid card number.");
			}
			if (expired(month, year)) {
				return declined("The card has expired.");
			}
			if (!cvv.matches("\\d{3,4}")) {
				return declined("Invalid security code.");
			}
			if ("1".equals(get(cc, "Updateprofile"))) {
				store(server, member, "card", CARD_TAGS, new String[] { get(cc, "Type"), number, get(cc, "Name"), month,
						year, get(cc, "Zip") + get(cc, "ZipExt").replace("0000", ""), cvv, get(saved, "email") });
			}
			payer = number;
		} else {
			Element ec = first(data, "ECDetls");
			String routing = get(ec, "RoutingNum"), account = get(ec, "BankAcctNum");
			Element saved = stored(server, member, "bank");
			if (account.contains("*") && saved != null) {
				account = get(saved, "account");
			}
			if (!routing.matches("\\d{9}") || !account.matches("\\d{4,17}")) {
				return declined("Invalid routing or bank account number.");
			}
			if ("1".equals(get(ec, "Updateprofile"))) {
				store(server, member, "bank", BANK_TAGS, new String[] { get(ec, "FirstName"), get(ec, "LastName"),
						get(ec, "MiddleName"), get(ec, "Suffix"), get(ec, "CompanyName"), get(ec, "PhoneNumber"),
						get(ec, "Email"), get(ec, "Address1"), get(ec, "address2"), get(ec, "City"), get(ec, "State"),
						get(ec, "ZipCode") + get(ec, "ZipCodeExt").replace("0000", ""), get(ec, "CountryCode"), routing,
						account, get(ec, "LicIDNum"), get(ec, "LicState"), get(ec, "BirthDate"), get(ec, "SSN"),
						get(ec, "AcctType") });
			}
			payer = account;
		}
		Element next = section(server, "nextConfirmation");
		long number = Long.parseLong(next.getTextContent().trim());
		next.setTextContent(String.valueOf(number + 1));
		String confirmation = String.valueOf(number);
		String auth = type.equals("CC") ? "A" + payer.substring(payer.length() - 4) + (number % 100) : "";
		String track = "T" + number;
		BigDecimal fee = fee(server, type, total);
		for (int i = 0; i < lines.size(); i++) {
			Element account = (Element) lines.get(i)[0];
			Element billed = (Element) lines.get(i)[1];
			BigDecimal paid = (BigDecimal) lines.get(i)[3];
			first(account, "balance").setTextContent(amount(get(account, "balance")).subtract(paid).toPlainString());
			Element pastDue = first(account, "pastdue");
			if (pastDue != null) {
				pastDue.setTextContent(amount(pastDue.getTextContent()).subtract(paid).max(BigDecimal.ZERO).toPlainString());
			}
			if (billed != null) {
				billed.setAttribute("amount", amount(billed.getAttribute("amount")).subtract(paid).max(BigDecimal.ZERO).toPlainString());
			}
			Element payment = server.data().createElementNS(null, "payment");
			payment.setAttribute("mbrsep", get(account, "mbrsep"));
			String[][] fields = { { "paymentDate", LocalDate.now().format(US_DATE) }, { "amount", paid.toPlainString() },
					{ "mbrFee", (i == 0 ? fee : BigDecimal.ZERO.setScale(2)).toPlainString() }, { "deposit", "0.00" },
					{ "otherDeposit", "0.00" }, { "checkNumber", type.equals("EC") ? track : "" }, { "ccAuthCode", auth },
					{ "batch", LocalDate.now().format(DateTimeFormatter.ofPattern("MMdd")) }, { "district", "01" },
					{ "type", type }, { "confirmation", confirmation }, { "track", track },
					{ "invoice", (String) lines.get(i)[2] } };
			for (String[] f : fields) {
				Element e = server.data().createElementNS(null, f[0]);
				e.setTextContent(f[1]);
				payment.appendChild(e);
			}
			section(server, "paymentHistory").appendChild(payment);
		}
		return "<Status>Approved</Status><ApprovalCode>" + confirmation + "~" + (auth.isEmpty() ? "EC" : auth) + "~"
				+ track + "</ApprovalCode><ApprovalMessage>Payment of $" + total.add(fee) + " approved.</ApprovalMessage>";
	}

	// ---- GetPaymentHistory ----

	static String history(ServiceStandIn server, String mbrsep) {
		Element account = mbrsep == null ? null : server.account(mbrsep.trim());
		if (account == null) {
			return "<data><ErrorMessage>Account " + escape(String.valueOf(mbrsep)) + " was not found.</ErrorMessage></data>";
		}
		List<Element> rows = new ArrayList<Element>();
		for (Element p : children(section(server, "paymentHistory"))) {
			if (p.getAttribute("mbrsep").equals(get(account, "mbrsep"))) {
				rows.add(p);
			}
		}
		if (rows.isEmpty()) {
			return "<data>No Data</data>";
		}
		// newest first; a later payment of the same day after an earlier one
		List<Element> sorted = new ArrayList<Element>();
		for (int i = rows.size() - 1; i >= 0; i--) {
			sorted.add(rows.get(i));
		}
		sorted.sort((a, b) -> LocalDate.parse(get(b, "paymentDate"), US_DATE).compareTo(LocalDate.parse(get(a, "paymentDate"), US_DATE)));
		StringBuilder out = new StringBuilder("<data>");
		for (Element p : sorted) {
			out.append("<listItem>");
			for (String t : new String[] { "paymentDate", "amount", "mbrFee", "deposit", "otherDeposit", "checkNumber",
					"ccAuthCode", "batch", "district" }) {
				out.append(tag(t, get(p, t)));
			}
			out.append("</listItem>");
		}
		return out.append("</data>").toString();
	}

	// ---- GetPaymentProfile / UpdatePaymentProfile / DeletePaymentProfile ----

	/**
	 * Whether the member pays by auto pay or by a scheduled one-time payment of this type: the auto-pay area's
	 * <autoPays> / <oneTimePays>, whose children name the member number and the type.
	 */
	static boolean scheduled(ServiceStandIn server, String member, String section, String type) {
		Element list = section(server, section);
		for (Element e : list == null ? new ArrayList<Element>() : children(list)) {
			if (e.getAttribute("member").equals(member) && e.getAttribute("type").equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}

	static String profile(ServiceStandIn server, String memberNumber, String type) {
		String member = member(server, memberNumber);
		if (server.user(member) == null) {
			return "<data><edit>Member " + escape(String.valueOf(memberNumber)) + " was not found.</edit></data>";
		}
		StringBuilder out = new StringBuilder("<data>");
		out.append(tag("HaveAutoPay", String.valueOf(scheduled(server, member, "autoPays", type))));
		out.append(tag("HaveOnetimePay", String.valueOf(scheduled(server, member, "oneTimePays", type))));
		if ("CC".equals(type)) {
			Element card = stored(server, member, "card");
			out.append(tag("EMailAddress", card != null ? get(card, "email") : emailOf(server, member)));
			if (card != null) {
				out.append(tag("CreditCardType", get(card, "type"))).append(tag("CreditCardNumber", masked(get(card, "number"))))
						.append(tag("CreditCardName", get(card, "name"))).append(tag("CreditCardExpYear", get(card, "expYear")))
						.append(tag("CreditCardExpMonth", get(card, "expMonth"))).append(tag("CreditCardZip", get(card, "zip")))
						.append(tag("CreditCardCVV2", get(card, "cvv")));
			}
		} else {
			Element bank = stored(server, member, "bank");
			if (bank != null) {
				String[] tags = { "firstName", "lastName", "middleName", "suffix", "companyName", "telephone",
						"emailAddress", "address1", "address2", "city", "state", "zip", "countryCode", "bankRouting",
						"bankAcctNumber", "DriverLicenceNumber", "DriverLicenceState", "BirthDate", "ProfileSSN",
						"AccountType" };
				for (int i = 0; i < tags.length; i++) {
					out.append(tag(tags[i], get(bank, BANK_TAGS[i])));
				}
			}
		}
		return out.append("</data>").toString();
	}

	static String emailOf(ServiceStandIn server, String member) {
		Element user = server.user(member);
		String first = user == null ? "" : user.getAttribute("accounts").split(" ")[0];
		Element account = first.isEmpty() ? null : server.account(first);
		return account == null ? "" : get(account, "EmailAddr");
	}

	static String updateProfile(ServiceStandIn server, String input, String type) throws Exception {
		Element data = parse(input);
		String member = member(server, get(data, "mbrno"));
		if (server.user(member) == null) {
			return "<data><edit>Member " + escape(get(data, "mbrno")) + " was not found.</edit></data>";
		}
		if ("CC".equals(type)) {
			String number = get(data, "ccardnum");
			Element saved = stored(server, member, "card");
			if (number.contains("*")) {
				if (saved == null) {
					return "<data><edit>Card Number: Please enter the full Credit Card Number.</edit></data>";
				}
				number = get(saved, "number");
			}
			String expiry = get(data, "ccardexpdte");
			if (!luhn(number)) {
				return "<data><edit>Card Number: Invalid credit card number.</edit></data>";
			}
			if (expiry.length() != 4 || expired(expiry.substring(2), expiry.substring(0, 2))) {
				return "<data><edit>Expiration Date: Invalid expiration date.</edit></data>";
			}
			store(server, member, "card", CARD_TAGS, new String[] { get(data, "ccardtype"), number,
					get(data, "ccholdername"), expiry.substring(2), expiry.substring(0, 2), get(data, "zip"),
					get(data, "cvv2code"), get(data, "emailaddr") });
			return "<data><result>Your Credit Card Profile has been saved.</result></data>";
		}
		String account = get(data, "bankacctnbr");
		Element saved = stored(server, member, "bank");
		if (account.contains("*") && saved != null) {
			account = get(saved, "account");
		}
		String ssn = get(data, "profilessn");
		if (ssn.contains("*") && saved != null) {
			ssn = get(saved, "ssn");
		}
		if (!get(data, "banktransit").matches("\\d{9}") || !account.matches("\\d{4,17}")) {
			return "<data><edit>Bank Account: Invalid routing or bank account number.</edit></data>";
		}
		store(server, member, "bank", BANK_TAGS, new String[] { get(data, "fname"), get(data, "lname"), get(data, "mname"),
				get(data, "suffix"), get(data, "companyname"), get(data, "profilephone"), get(data, "profileemail"),
				get(data, "profileaddr1"), get(data, "profileaddr2"), get(data, "profilecity"), get(data, "profilestate"),
				get(data, "profilezip"), get(data, "countrycode"), get(data, "banktransit"), account, get(data, "idnumber"),
				get(data, "idstate"), usDate(get(data, "birthdate")), ssn, get(data, "accttype") });
		return "<data><result>Your E-Check Profile has been saved.</result></data>";
	}

	/** The app sends a birth date as YYYYMMDD and shows it as MM/dd/yyyy. */
	static String usDate(String yyyymmdd) {
		return yyyymmdd.matches("\\d{8}") ? yyyymmdd.substring(4, 6) + "/" + yyyymmdd.substring(6) + "/" + yyyymmdd.substring(0, 4)
				: yyyymmdd;
	}

	static String deleteProfile(ServiceStandIn server, String memberNumber, String type) {
		String member = member(server, memberNumber);
		String kind = "CC".equals(type) ? "card" : "bank";
		String name = "CC".equals(type) ? "Credit Card" : "E-Check";
		Element saved = stored(server, member, kind);
		if (saved == null) {
			return "<data><edit>There is no " + name + " Profile to delete.</edit></data>";
		}
		if (scheduled(server, member, "autoPays", type) || scheduled(server, member, "oneTimePays", type)) {
			return "<data><edit>The " + name + " Profile pays a scheduled payment and cannot be deleted.</edit></data>";
		}
		saved.getParentNode().removeChild(saved);
		return "<data><result>Your " + name + " Profile has been deleted.</result></data>";
	}
}
