/*
 * Part of the server stand-in (stubs/server): the account screens: profile, ledger, invoices, device registration, password, user ID, forgot password.
 * Its data is standin/AccountArea.xml (the element names are described at the top of that file). The ledger is made
 * from the billing area's <billHistory> and <billingRates> and the payments area's <paymentHistory>; passwords and
 * user ids are the attributes of seed.xml's <users>.
 */
package com.solvotor.smartapps.standin;

import static com.solvotor.smartapps.standin.ServiceStandIn.children;
import static com.solvotor.smartapps.standin.ServiceStandIn.escape;
import static com.solvotor.smartapps.standin.ServiceStandIn.first;
import static com.solvotor.smartapps.standin.ServiceStandIn.inner;
import static com.solvotor.smartapps.standin.ServiceStandIn.text;

import com.solvotor.smartapps.standin.ServiceStandIn.Call;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;

public class AccountArea {
	static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
	static final String NOT_RECOGNIZED = "The account number or telephone number that you entered is not recognized. "
			+ "Please verify that you have entered correct information in these fields.";

	public static void register(ServiceStandIn server) {
		server.handle("GetAccountProfile", call -> profile(server, call.param("MemberSep")));
		server.handle("UpdateAccountProfile", call -> updateProfile(server, call.object("accountProfileInfo")));
		server.handle("GetLedgerDetails", call -> ledger(server, call));
		server.handle("GetLedgerItemDetails", call -> ledgerItem(server, call.object("accountLedgerInfo")));
		server.handle("GetInvoices", call -> invoices(server, call.param("memberSep")));
		server.handle("GetInvoiceDetailsByInvoiceNumber", call -> invoiceDetails(server, call.param("invoiceNumber")));
		server.handle("GetDeviceStatus", call -> deviceStatus(server, call.param("membersep"), call.param("hardwareid")));
		server.handle("RegisterSmartDevice", call -> registerDevice(server, call.param("Membersep"), call.object("deviceInfo")));
		server.handle("ChangePassword", call -> changePassword(server, call));
		server.handle("CreateChangeUserID", call -> createChangeUserId(server, call.object("createUserLogin")));
		server.handle("PasswordHint", call -> passwordHint(server, call));
		server.handle("EmailPassword", call -> emailPassword(server, call.object("userInfo")));
	}

	static Element section(ServiceStandIn server, String name) {
		return first(server.data().getDocumentElement(), name);
	}

	static String digits(String text) {
		return text == null ? "" : text.replaceAll("[^0-9]", "");
	}

	static String value(Element parent, String tag) {
		String text = text(parent, tag);
		return text == null ? "" : text.trim();
	}

	/** The child element of the section whose attribute is value (dashes ignored), or null. */
	static Element keyed(ServiceStandIn server, String section, String attribute, String value) {
		for (Element e : children(section(server, section))) {
			if (digits(e.getAttribute(attribute)).equals(digits(value)) && !digits(value).isEmpty()) {
				return e;
			}
		}
		return null;
	}

	// ---- GetAccountProfile / UpdateAccountProfile ----

	static String profile(ServiceStandIn server, String mbrsep) throws Exception {
		Element profile = keyed(server, "accountProfiles", "mbrsep", mbrsep);
		if (profile == null) {
			return "<data><edit>Account Profile: No profile exists for this account.</edit></data>";
		}
		return "<data>" + inner(profile) + "</data>";
	}

	/** Each property the app sends replaces the profile's child of the same name. */
	static String updateProfile(ServiceStandIn server, Element info) {
		Element profile = keyed(server, "accountProfiles", "mbrsep", value(info, "MemberSep"));
		if (profile == null) {
			return "<data><edit>Account Profile: No profile exists for this account.</edit></data>";
		}
		for (Element property : children(info)) {
			Element field = first(profile, property.getLocalName());
			if (field != null) {
				field.setTextContent(property.getTextContent().trim());
			}
		}
		return "<data><result>Your account profile has been updated.</result></data>";
	}

	// ---- GetLedgerDetails / GetLedgerItemDetails ----

	static BigDecimal amount(String text) {
		return new BigDecimal(text == null || text.trim().isEmpty() ? "0" : text.replace(",", "").trim());
	}

	static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** One ledger line: a bill of the billing area or a payment of the payments area. */
	static class Entry {
		Element source;
		String type, seq, description;
		LocalDate date;
		BigDecimal amount, balance;
	}

	/**
	 * The account's bills and payments, oldest first. A bill's balance is the bill's (previous balance - payments +
	 * customer charge + kWh x energy rate, as the billing area computes it); a payment lowers the balance before it.
	 */
	static List<Entry> entries(ServiceStandIn server, String mbrsep) {
		List<Entry> list = new ArrayList<Entry>();
		Element rates = section(server, "billingRates");
		for (Element bill : section(server, "billHistory") == null ? new ArrayList<Element>() : children(section(server, "billHistory"))) {
			if (digits(bill.getAttribute("mbrsep")).equals(digits(mbrsep))) {
				Entry e = new Entry();
				e.source = bill;
				e.type = "Bill";
				e.date = LocalDate.parse(value(bill, "BillingDate"), US_DATE);
				e.seq = e.date.format(DateTimeFormatter.BASIC_ISO_DATE);
				e.description = value(bill, "BillType") + " Bill";
				e.amount = amount(text(rates, "customerCharge"))
						.add(amount(text(rates, "energyRate")).multiply(amount(text(bill, "TotalKWH"))));
				e.balance = amount(text(bill, "PreviousBalance")).subtract(amount(text(bill, "Payments"))).add(e.amount);
				list.add(e);
			}
		}
		for (Element payment : section(server, "paymentHistory") == null ? new ArrayList<Element>() : children(section(server, "paymentHistory"))) {
			if (digits(payment.getAttribute("mbrsep")).equals(digits(mbrsep))) {
				Entry e = new Entry();
				e.source = payment;
				e.type = "Payment";
				e.date = LocalDate.parse(value(payment, "paymentDate"), US_DATE);
				e.seq = value(payment, "confirmation");
				e.description = "EC".equals(value(payment, "type")) ? "E-Check Payment" : "Credit Card Payment";
				e.amount = amount(text(payment, "amount"));
				list.add(e);
			}
		}
		list.sort(Comparator.comparing((Entry e) -> e.date).thenComparing(e -> e.type));
		BigDecimal balance = BigDecimal.ZERO;
		for (Entry e : list) {
			if (e.balance == null) {
				e.balance = balance.subtract(e.amount);
			}
			balance = e.balance;
		}
		return list;
	}

	static String systemTime(Entry e) {
		return e.date.format(US_DATE) + (e.type.equals("Bill") ? " 06:00:00" : " 12:00:00");
	}

	/** The lines whose month lies from billMonthYear to toMonthYear ("yyyy-MM-..."), newest first. */
	static String ledger(ServiceStandIn server, Call call) {
		if (server.account(call.param("memberSep")) == null) {
			return "<data><edit>Account Ledger: The account was not found.</edit></data>";
		}
		YearMonth from = YearMonth.parse(call.param("billMonthYear").trim().substring(0, 7));
		YearMonth to = YearMonth.parse(call.param("toMonthYear").trim().substring(0, 7));
		List<Entry> list = entries(server, call.param("memberSep"));
		StringBuilder out = new StringBuilder("<data>");
		for (int i = list.size() - 1; i >= 0; i--) {
			Entry e = list.get(i);
			YearMonth month = YearMonth.from(e.date);
			if (!month.isBefore(from) && !month.isAfter(to)) {
				out.append("<listitem><source_seq_no>").append(escape(e.seq)).append("</source_seq_no><systemtime>")
						.append(systemTime(e)).append("</systemtime><transdate>").append(e.date.format(US_DATE))
						.append("</transdate><transtype>").append(e.type).append("</transtype><transdesc>")
						.append(escape(e.description)).append("</transdesc><amount>").append(money(e.amount))
						.append("</amount><balance>").append(money(e.balance)).append("</balance></listitem>");
			}
		}
		return out.append("</data>").toString();
	}

	/** The app reads an empty element as missing (and stops filling its popup there): blanks are sent as N/A. */
	static String tag(String name, String value) {
		return "<" + name + ">" + escape(value.trim().isEmpty() ? "N/A" : value) + "</" + name + ">";
	}

	/** The detail of the bill or payment the app names by type and sequence number. */
	static String ledgerItem(ServiceStandIn server, Element info) {
		for (Entry e : entries(server, value(info, "MemberSep"))) {
			if (e.type.equals(value(info, "TransactionType")) && e.seq.equals(value(info, "SourceSeqNo"))) {
				Element s = e.source;
				if (e.type.equals("Payment")) {
					return "<data>" + tag("Title", e.description) + tag("PaymentDate", e.date.format(US_DATE))
							+ tag("Amount", money(e.amount)) + tag("MemberFee", money(amount(text(s, "mbrFee"))))
							+ tag("Deposit", money(amount(text(s, "deposit"))))
							+ tag("OtherDeposit", money(amount(text(s, "otherDeposit"))))
							+ tag("CheckNbr", value(s, "checkNumber")) + tag("ApprovedCode", value(s, "ccAuthCode")) + "</data>";
				}
				return "<data>" + tag("Title", "Billing Information") + tag("BillingDate", value(s, "BillingDate"))
						+ tag("DueDate", value(s, "DueDate")) + tag("MeterReadDate", value(s, "MeterReadDate"))
						+ tag("TotalUsage", value(s, "TotalKWH") + " kWh") + tag("BillType", value(s, "BillType"))
						+ tag("Date", value(s, "BillingDate")) + tag("Charges", money(e.amount))
						+ tag("BaseCharge", money(amount(text(section(server, "billingRates"), "customerCharge"))))
						+ tag("MiscellaneousCharge", "0.00") + tag("LocalTax", "0.00") + tag("FranchiseTax", "0.00")
						+ tag("PPMBalance", money(e.balance)) + "</data>";
			}
		}
		return "<data><edit>Account Ledger: The transaction was not found.</edit></data>";
	}

	// ---- GetInvoices / GetInvoiceDetailsByInvoiceNumber ----

	/** An invoice's amount is the sum of its members' amounts. */
	static BigDecimal invoiceTotal(Element invoice) {
		BigDecimal total = BigDecimal.ZERO;
		for (Element member : children(invoice)) {
			if (member.getTagName().equals("member")) {
				total = total.add(amount(member.getAttribute("amount")));
			}
		}
		return total;
	}

	static String invoices(ServiceStandIn server, String mbrsep) {
		StringBuilder out = new StringBuilder("<data>");
		for (Element invoice : children(section(server, "invoices"))) {
			if (digits(invoice.getAttribute("mbrsep")).equals(digits(mbrsep))) {
				out.append("<invoice>").append(tag("invNbr", invoice.getAttribute("invNbr")))
						.append(tag("billDate", value(invoice, "billDate"))).append(tag("CheckCode", value(invoice, "CheckCode")))
						.append(tag("shareamt", value(invoice, "shareamt"))).append(tag("amount", money(invoiceTotal(invoice))))
						.append("</invoice>");
			}
		}
		return out.append("</data>").toString();
	}

	static String invoiceDetails(ServiceStandIn server, String number) {
		Element invoice = keyed(server, "invoices", "invNbr", number);
		if (invoice == null) {
			return "<data><edit>Invoice: The invoice was not found.</edit></data>";
		}
		StringBuilder out = new StringBuilder("<data>");
		for (Element member : children(invoice)) {
			if (member.getTagName().equals("member")) {
				out.append("<invoice>").append(tag("mbrSep", member.getAttribute("mbrSep")))
						.append(tag("amount", money(amount(member.getAttribute("amount"))))).append("</invoice>");
			}
		}
		return out.append("</data>").toString();
	}

	// ---- GetDeviceStatus / RegisterSmartDevice ----

	static Element device(ServiceStandIn server, String mbrsep, String hardwareId) {
		for (Element device : children(section(server, "smartDevices"))) {
			if (digits(device.getAttribute("mbrsep")).equals(digits(mbrsep))
					&& device.getAttribute("hardwareId").equals(hardwareId == null ? "" : hardwareId.trim())) {
				return device;
			}
		}
		return null;
	}

	static String deviceStatus(ServiceStandIn server, String mbrsep, String hardwareId) {
		Element device = device(server, mbrsep, hardwareId);
		if (device == null) {
			return "<data><IsDeviceRegistered>No</IsDeviceRegistered><IsEnabled>0</IsEnabled></data>";
		}
		return "<data><IsDeviceRegistered>Yes</IsDeviceRegistered><IsEnabled>" + device.getAttribute("enabled")
				+ "</IsEnabled>" + tag("ProfileName", device.getAttribute("profileName")) + "</data>";
	}

	/** FlagOption A registers (or registers again), E enables, D disables and U renames this device. */
	static String registerDevice(ServiceStandIn server, String mbrsep, Element info) {
		String hardwareId = value(info, "HardwareId");
		String name = value(info, "ProfileName");
		String flag = value(info, "FlagOption");
		Element device = device(server, mbrsep, hardwareId);
		if (flag.equals("A") || flag.equals("U")) {
			for (Element other : children(section(server, "smartDevices"))) {
				if (other != device && digits(other.getAttribute("mbrsep")).equals(digits(mbrsep))
						&& other.getAttribute("profileName").equalsIgnoreCase(name)) {
					return "same device profilename with the membersep already exist";
				}
			}
		}
		if (flag.equals("A")) {
			if (device == null) {
				device = server.data().createElementNS(null, "smartDevice");
				device.setAttribute("mbrsep", text(server.account(mbrsep), "mbrsep"));
				device.setAttribute("hardwareId", hardwareId);
				section(server, "smartDevices").appendChild(device);
			}
			device.setAttribute("profileName", name);
			device.setAttribute("enabled", "1");
			for (String tag : new String[] { "Manufacture", "ModelName", "OsName", "OsVersion", "NotifyId", "AppVersion", "PushNotifyType" }) {
				device.setAttribute(tag, value(info, tag));
			}
			return "Successfully Registered";
		}
		if (device == null) {
			return "The Deviceid does not exist";
		}
		if (flag.equals("U")) {
			device.setAttribute("profileName", name);
			return "The Device Name has been updated.";
		}
		device.setAttribute("enabled", flag.equals("E") ? "1" : "0");
		return flag.equals("E") ? "Successfully Enabled" : "Successfully Disabled";
	}

	// ---- ChangePassword / CreateChangeUserID ----

	static Element member(ServiceStandIn server, String memberNumber) {
		for (Element user : children(section(server, "users"))) {
			if (user.getAttribute("memberNumber").equals(memberNumber == null ? "" : memberNumber.trim())) {
				return user;
			}
		}
		return null;
	}

	static String changePassword(ServiceStandIn server, Call call) {
		Element user = member(server, call.param("MemberNumber"));
		if (user == null || !ServiceStandIn.matches(call.param("OldPassword"), user.getAttribute("password"))) {
			return "<data><passwordChanged>Fail</passwordChanged></data>";
		}
		user.setAttribute("password", call.param("NewPassword"));
		user.setAttribute("chgPwd", "0");
		if (!value(call.body, "Hint").isEmpty()) {
			hint(server, user).setTextContent(value(call.body, "Hint"));
		}
		return "<data><passwordChanged>Success</passwordChanged></data>";
	}

	static String createChangeUserId(ServiceStandIn server, Element login) {
		Element user = member(server, value(login, "MemberNumber"));
		String userId = value(login, "UserId");
		if (user == null) {
			return "<data><edit>" + escape(NOT_RECOGNIZED) + "</edit></data>";
		}
		Element other = server.user(userId);
		if (other != null && other != user) {
			return "<data><edit>User ID: This User ID is already in use. Please choose another.</edit></data>";
		}
		boolean created = user.getAttribute("userId").isEmpty();
		user.setAttribute("userId", userId);
		if (created && !value(login, "FirstName").isEmpty()) {
			user.setAttribute("userName", (value(login, "FirstName") + " " + value(login, "LastName")).trim());
		}
		return "<data><result>Your User ID has been " + (created ? "created" : "changed") + ".</result></data>";
	}

	// ---- PasswordHint / EmailPassword ----

	/** The member's hint element, made empty when it has none. */
	static Element hint(ServiceStandIn server, Element user) {
		Element hint = keyed(server, "passwordHints", "member", user.getAttribute("memberNumber"));
		if (hint == null) {
			hint = server.data().createElementNS(null, "passwordHint");
			hint.setAttribute("member", user.getAttribute("memberNumber"));
			section(server, "passwordHints").appendChild(hint);
		}
		return hint;
	}

	/** The profiles of the user's accounts. */
	static List<Element> profiles(ServiceStandIn server, Element user) {
		List<Element> list = new ArrayList<Element>();
		for (String mbrsep : user.getAttribute("accounts").split(" ")) {
			Element profile = keyed(server, "accountProfiles", "mbrsep", mbrsep);
			if (profile != null) {
				list.add(profile);
			}
		}
		return list;
	}

	/**
	 * The user of the account number or user id whose telephone on file ends with the digits given (the app asks for
	 * four or more; EmailPassword sends them as a number, so leading zeros may be gone).
	 */
	static Element caller(ServiceStandIn server, String idOrAccount, String telephone) {
		Element user = idOrAccount == null || idOrAccount.trim().isEmpty() ? null : server.user(idOrAccount.trim());
		if (user != null && !digits(telephone).isEmpty()) {
			for (Element profile : profiles(server, user)) {
				if (digits(value(profile, "telephone")).endsWith(digits(telephone))) {
					return user;
				}
			}
		}
		return null;
	}

	static String email(ServiceStandIn server, Element user) {
		for (Element profile : profiles(server, user)) {
			if (!value(profile, "email1").isEmpty()) {
				return value(profile, "email1");
			}
		}
		return "";
	}

	/**
	 * EmailFlag true: the password goes by e-mail (kept in <accountOutbox>), or, with no e-mail on file, the app is
	 * told to set up an e-mail and password (<MemberNumber>); false: the hint.
	 */
	static String passwordHint(ServiceStandIn server, Call call) {
		Element user = caller(server, call.param("MemberNumber"), call.param("TelePhone"));
		if (user == null) {
			return "<data><edit>" + escape(NOT_RECOGNIZED) + "</edit></data>";
		}
		if ("true".equalsIgnoreCase(value(call.body, "EmailFlag"))) {
			String email = email(server, user);
			if (email.isEmpty()) {
				return "<data><MemberNumber>" + user.getAttribute("memberNumber") + "</MemberNumber></data>";
			}
			Element mail = server.data().createElementNS(null, "mail");
			mail.setAttribute("to", email);
			mail.setAttribute("subject", "Your password");
			mail.setTextContent("User ID: " + user.getAttribute("userId") + "\nPassword: " + user.getAttribute("password"));
			section(server, "accountOutbox").appendChild(mail);
			return "<data><Success>Your password has been sent.</Success></data>";
		}
		String hint = hint(server, user).getTextContent().trim();
		return hint.isEmpty() ? "<data><edit>No Password Hint exists for this account.</edit></data>"
				: "<data><PasswordHint>" + escape(hint) + "</PasswordHint></data>";
	}

	/** Stores the user id, password, hint and e-mails of the member after checking telephone and SSN (last 4). */
	static String emailPassword(ServiceStandIn server, Element info) {
		Element user = caller(server, value(info, "MbrNo"), value(info, "Telephone"));
		if (user == null) {
			return "<data><edit>" + escape(NOT_RECOGNIZED) + "</edit></data>";
		}
		boolean ssnMatches = false;
		for (Element profile : profiles(server, user)) {
			ssnMatches |= !digits(value(info, "Ssn")).isEmpty() && digits(profile.getAttribute("ssn")).endsWith(digits(value(info, "Ssn")));
		}
		if (!ssnMatches) {
			return "<data><edit>Social Security Number:  The value entered is incorrect.</edit></data>";
		}
		String userId = value(info, "UserId");
		Element other = userId.isEmpty() ? null : server.user(userId);
		if (other != null && other != user) {
			return "<data><edit>User ID: This User ID is already in use. Please choose another.</edit></data>";
		}
		if (!userId.isEmpty()) {
			user.setAttribute("userId", userId);
		}
		user.setAttribute("password", value(info, "Password"));
		user.setAttribute("chgPwd", "0");
		hint(server, user).setTextContent(value(info, "PasswordHint"));
		for (Element profile : profiles(server, user)) {
			first(profile, "email1").setTextContent(value(info, "Email1"));
			first(profile, "email2").setTextContent(value(info, "Email2"));
		}
		return "<data><Success>Data updated Successfully.</Success></data>";
	}
}
