/*
 * Part of the server stand-in (stubs/server): the auto pay, one-time scheduled payments and drafts.
 * Data (standin/AutoPayArea.xml): autoPaySettings, the enrolments (autoPays), the scheduled one-time payments
 * (oneTimePays), draftSettings, the drafts (ccDrafts, bankDrafts) and the routing-number table (routingNumbers).
 * An account's auto pay state follows from these: paid by draft (statusFlag 3), on auto pay by card (1) or e-check (2).
 */
package com.solvotor.smartapps.standin;

import static com.solvotor.smartapps.standin.ServiceStandIn.children;
import static com.solvotor.smartapps.standin.ServiceStandIn.escape;
import static com.solvotor.smartapps.standin.ServiceStandIn.first;
import static com.solvotor.smartapps.standin.ServiceStandIn.text;

import com.solvotor.smartapps.crypto.ResponseParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class AutoPayArea {
	/** A card or e-check profile as the replies name it, and the names the two kinds of request use for it. */
	static final String[][] CARD = { { "CreditCardType", "CreditCardType", "ccardtype" },
			{ "CreditCardNumber", "CreditCardNumber", "ccardnum" }, { "CreditCardName", "CreditCardName", "ccholdername" },
			{ "ExpDate", "CreditCardExpDate", "ccardexpdte" }, { "CreditCardZip", "CreditCardZip", "zip" },
			{ "EMailAddress", "EmailAddress", "emailaddr" }, { "EndDate", "EndDate", "-" } };
	static final String[][] BANK = { { "firstName", "FirstName", "fname" }, { "lastName", "LastName", "lname" },
			{ "middleName", "MiddleName", "mname" }, { "suffix", "Suffix", "suffix" },
			{ "companyName", "CompanyName", "companyname" }, { "telephone", "TelePhone", "profilephone" },
			{ "emailAddress", "Email", "profileemail" }, { "address1", "Addr1", "profileaddr1" },
			{ "address2", "Addr2", "profileaddr2" }, { "city", "City", "profilecity" }, { "state", "State", "profilestate" },
			{ "zip", "zip", "profilezip" }, { "countryCode", "CountryCode", "countrycode" },
			{ "bankRouting", "BankRouting", "banktransit" }, { "bankAcctNumber", "BankAcctNbr", "bankacctnbr" },
			{ "DriverLicenceNumber", "IDNumber", "idnumber" }, { "DriverLicenceState", "IDState", "idstate" },
			{ "BirthDate", "BirthDate", "birthdate" }, { "ProfileSSN", "ProfileSSN", "profilessn" },
			{ "AccountType", "AccountType", "accttype" }, { "EndDate", "EndDate", "-" } };

	public static void register(ServiceStandIn server) {
		AutoPayArea area = new AutoPayArea(server);
		server.handle("GetAutoPayDataByType", area::getAutoPay);
		server.handle("UpdateAutoPayByType", area::updateAutoPay);
		server.handle("DeleteAutoPayByType", area::deleteAutoPay);
		server.handle("GetOneTimePaymentDetails", area::getOneTime);
		server.handle("UpdateOneTimePaymentDetails", area::updateOneTime);
		server.handle("DeleteOneTimePayment", area::deleteOneTime);
		server.handle("GetCreditCardDraftDetails", area::getCardDraft);
		server.handle("AddUpdateDeleteCreditCardDraft", area::saveCardDraft);
		server.handle("GetBankDraftDetails", area::getBankDraft);
		server.handle("GetBankName", area::bankName);
		server.handle("AddUpdateDeleteBankDraft", area::saveBankDraft);
	}

	private final ServiceStandIn server;

	AutoPayArea(ServiceStandIn server) {
		this.server = server;
	}

	private Element data(String tag) {
		return first(server.data().getDocumentElement(), tag);
	}

	private String setting(String tag) {
		return text(data("autoPaySettings"), tag);
	}

	/** The accounts whose number starts with the member number, in the seed's order. */
	private List<Element> accounts(String member) {
		List<Element> list = new ArrayList<Element>();
		for (Element account : children(first(server.data().getDocumentElement(), "accounts"))) {
			if (text(account, "mbrsep").startsWith(member + "-")) {
				list.add(account);
			}
		}
		return list;
	}

	/** The child of holder (autoPays, oneTimePays, ccDrafts, bankDrafts) whose attributes match key=value pairs. */
	private Element find(String holder, String... keyValues) {
		for (Element e : children(data(holder))) {
			boolean match = true;
			for (int i = 0; i < keyValues.length; i += 2) {
				match &= keyValues[i + 1].equals(e.getAttribute(keyValues[i]));
			}
			if (match) {
				return e;
			}
		}
		return null;
	}

	private Element add(String holder, String tag, String... keyValues) {
		Element e = server.data().createElement(tag);
		for (int i = 0; i < keyValues.length; i += 2) {
			e.setAttribute(keyValues[i], keyValues[i + 1]);
		}
		data(holder).appendChild(e);
		return e;
	}

	static Element parse(String xml) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
	}

	static String value(Element parent, String tag) {
		String v = text(parent, tag);
		return v == null ? "" : v.trim();
	}

	/** A list item's field: never empty, as the app's list reader skips an empty element. */
	static String item(String tag, String value) {
		return "<" + tag + ">" + (value == null || value.isEmpty() ? " " : escape(value)) + "</" + tag + ">";
	}

	static String field(String tag, String value) {
		return "<" + tag + ">" + escape(value == null ? "" : value) + "</" + tag + ">";
	}

	static String masked(String number) {
		return number.length() <= 4 ? number : "*".repeat(number.length() - 4) + number.substring(number.length() - 4);
	}

	static String money(double amount) {
		return String.format("%.2f", amount);
	}

	static double amount(String text) {
		try {
			return Double.parseDouble(text.replace(",", "").trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * Copies a request's profile (kind 1: auto pay names, 2: one-time names) into the stored profile under the reply
	 * names; a masked number (with '*') keeps the stored one.
	 */
	static void keepProfile(Element stored, Element request, String[][] names, int kind) {
		for (String[] name : names) {
			Element from = first(request, name[kind]);
			if (from == null) {
				continue;
			}
			String v = from.getTextContent().trim();
			String old = stored.getAttribute(name[0]);
			if (v.contains("*") && !old.isEmpty()) {
				v = old;
			}
			stored.setAttribute(name[0], v);
		}
	}

	/** The stored profile as the replies' flat tags; card and bank account numbers masked. */
	static String profileReply(Element stored, boolean card) {
		StringBuilder out = new StringBuilder();
		if (card) {
			String exp = stored == null ? "" : stored.getAttribute("ExpDate");
			out.append(field("CreditCardType", stored == null ? "" : stored.getAttribute("CreditCardType")));
			out.append(field("CreditCardNumber", stored == null ? "" : masked(stored.getAttribute("CreditCardNumber"))));
			out.append(field("CreditCardName", stored == null ? "" : stored.getAttribute("CreditCardName")));
			out.append(field("CreditCardExpYear", exp.length() == 4 ? exp.substring(0, 2) : ""));
			out.append(field("CreditCardExpMonth", exp.length() == 4 ? exp.substring(2, 4) : ""));
			out.append(field("CreditCardZip", stored == null ? "" : stored.getAttribute("CreditCardZip")));
			out.append(field("CreditCardCVV2", ""));
		} else if (stored != null) {
			for (String[] name : BANK) {
				String v = stored.getAttribute(name[0]);
				if (name[0].equals("bankAcctNumber")) {
					v = masked(v);
				} else if (name[0].equals("BirthDate") && v.length() == 8) {
					v = v.substring(4, 6) + "/" + v.substring(6, 8) + "/" + v.substring(0, 4);
				} else if (name[0].equals("ProfileSSN") && v.length() == 9) {
					v = v.substring(0, 3) + "-" + v.substring(3, 5) + "-" + v.substring(5);
				}
				if (!name[0].equals("EndDate")) {
					out.append(field(name[0], v));
				}
			}
		}
		String end = stored == null ? "" : stored.getAttribute("EndDate");
		String[] endTags = card ? new String[] { "EndDateMM", "EndDateDD", "EndDateYY" }
				: new String[] { "endDateMM", "endDateDD", "endDateYY" };
		for (int i = 0; i < 3; i++) {
			out.append(field(endTags[i], end.length() == 6 ? end.substring(2 * i, 2 * i + 2) : ""));
		}
		return out.toString();
	}

	/** CC or EC when the account is on auto pay, else null. */
	String autoPayType(String mbrsep) {
		for (Element autoPay : children(data("autoPays"))) {
			for (Element account : children(autoPay)) {
				if (account.getAttribute("mbrsep").equals(mbrsep)) {
					return autoPay.getAttribute("type");
				}
			}
		}
		return null;
	}

	Element autoPayAccount(String mbrsep) {
		for (Element autoPay : children(data("autoPays"))) {
			for (Element account : children(autoPay)) {
				if (account.getAttribute("mbrsep").equals(mbrsep)) {
					return account;
				}
			}
		}
		return null;
	}

	Element oneTimePayment(String mbrsep, String type) {
		for (Element oneTime : children(data("oneTimePays"))) {
			for (Element payment : children(oneTime)) {
				if (payment.getAttribute("mbrsep").equals(mbrsep) && (type == null || oneTime.getAttribute("type").equals(type))) {
					return payment;
				}
			}
		}
		return null;
	}

	/** An inactive account is listed locked (a flag of 3 or more). */
	static boolean active(Element account) {
		return "ACTIVE".equalsIgnoreCase(text(account, "Acctstatus").trim());
	}

	boolean hasDraft(String mbrsep) {
		return find("ccDrafts", "mbrsep", mbrsep) != null || find("bankDrafts", "mbrsep", mbrsep) != null;
	}

	// ---- Auto pay ----

	String getAutoPay(ServiceStandIn.Call call) throws Exception {
		String member = call.param("MemberNumber");
		boolean card = "CC".equals(call.param("AutoPayType"));
		Element stored = find("autoPays", "member", member, "type", card ? "CC" : "EC");
		List<Element> accounts = accounts(member);
		StringBuilder out = new StringBuilder("<data>");
		String prefix = card ? "CC" : "EC";
		out.append(field(prefix + "DueDateFlag", setting(prefix + "DueDateFlag")));
		out.append(field(prefix + "PrePayFlag", setting(prefix + "PrePayFlag")));
		for (String tag : new String[] { "MinAutoPayAmt", "DiscThreshold", "AutoPayCCMessage", "AutoPayECMessage" }) {
			out.append(field(tag, setting(tag)));
		}
		out.append(profileReply(stored, card));
		String email = stored != null ? stored.getAttribute(card ? "EMailAddress" : "emailAddress")
				: accounts.isEmpty() ? "" : text(accounts.get(0), "EmailAddr");
		if (card) {
			out.append(field("EMailAddress", email));
		} else {
			out.append(field("mbrSep", member));
			if (stored == null) {
				out.append(field("emailAddress", email));
			}
		}
		out.append("<listItems>");
		for (Element account : accounts) {
			String mbrsep = text(account, "mbrsep");
			String type = autoPayType(mbrsep);
			Element enrolled = autoPayAccount(mbrsep);
			String flag = hasDraft(mbrsep) ? "3" : !active(account) ? "4" : "CC".equals(type) ? "1" : "EC".equals(type) ? "2" : "0";
			boolean mine = (card ? "CC" : "EC").equals(type);
			out.append("<listItem>").append(item("account", mbrsep)).append(item("status", text(account, "Acctstatus")))
					.append(item("statusFlag", flag))
					.append(item(card ? "AutoPayDate" : "autoPayDate", mine ? enrolled.getAttribute("payDay") : ""))
					.append(item(card ? "AutoPayMaxAmt" : "payAmt", money(mine ? amount(enrolled.getAttribute("maxAmount")) : 0)))
					.append(item("DueDateFlag", mine ? enrolled.getAttribute("dueDate") : "0"))
					.append(item("OneTimeFlag", String.valueOf(oneTimePayment(mbrsep, null) != null)))
					.append(item("PrepayAmt", "0.00")).append(item("PpmAvgBal", "0.00")).append(item("PrepayThresholdAmt", "0.00"))
					.append(item("CheckCode", text(account, "checkcode"))).append("</listItem>");
		}
		out.append("</listItems></data>");
		return ResponseParser.encrypt(out.toString());
	}

	String updateAutoPay(ServiceStandIn.Call call) throws Exception {
		Element request = parse(ResponseParser.decrypt(call.param("inputData")));
		boolean card = "CC".equals(call.param("AutoPayType"));
		String type = card ? "CC" : "EC";
		Element details = first(request, card ? "CCDetls" : "ECDetls");
		String member = value(details, "MemberNumber");
		Element stored = find("autoPays", "member", member, "type", type);
		String number = value(details, card ? "CreditCardNumber" : "BankAcctNbr");
		if (number.contains("*") && stored == null) {
			return "<data><edit>" + (card ? "Card Number: Please enter the full credit card number."
					: "Account Number: Please enter full Account Number.") + "</edit></data>";
		}
		if (stored == null) {
			stored = add("autoPays", "autoPay", "member", member, "type", type);
		}
		keepProfile(stored, details, card ? CARD : BANK, 1);
		int enrolled = 0;
		for (Element account : children(first(request, "Accounts"))) {
			String mbrsep = value(account, "MbrSep");
			Element old = autoPayAccount(mbrsep);
			if ("1".equals(value(account, "isChecked"))) {
				if (old != null) {
					old.getParentNode().removeChild(old);
				}
				Element kept = server.data().createElement("account");
				kept.setAttribute("mbrsep", mbrsep);
				kept.setAttribute("payDay", value(account, "AutoPayDate"));
				kept.setAttribute("maxAmount", money(amount(value(account, "AmountToPay"))));
				kept.setAttribute("dueDate", value(account, "DueDateFlag"));
				stored.appendChild(kept);
				enrolled++;
			} else if (old != null && old.getParentNode() == stored) {
				stored.removeChild(old);
			}
		}
		String last4 = stored.getAttribute(card ? "CreditCardNumber" : "bankAcctNumber");
		last4 = last4.substring(Math.max(0, last4.length() - 4));
		return "<data><result>Your Auto-Pay by " + (card ? "Credit Card" : "E-Check") + " (account ending in " + last4
				+ ") is saved for " + enrolled + (enrolled == 1 ? " account." : " accounts.") + "</result></data>";
	}

	String deleteAutoPay(ServiceStandIn.Call call) throws Exception {
		Element request = parse(ResponseParser.decrypt(call.param("inputData")));
		boolean card = "CC".equals(call.param("AutoPayType"));
		String member = value(first(request, card ? "CCDetls" : "ECDetls"), "MemberNumber");
		Element stored = find("autoPays", "member", member, "type", card ? "CC" : "EC");
		if (stored == null) {
			return "<data><edit>There is no Auto-Pay by " + (card ? "Credit Card" : "E-Check") + " to delete.</edit></data>";
		}
		int count = children(stored).size();
		stored.getParentNode().removeChild(stored);
		return "<data><result>Your Auto-Pay by " + (card ? "Credit Card" : "E-Check") + " has been deleted; " + count
				+ (count == 1 ? " account is" : " accounts are") + " no longer paid automatically.</result></data>";
	}

	// ---- One-time scheduled payments ----

	static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("MMddyy");
	static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM-dd-yyyy");

	String getOneTime(ServiceStandIn.Call call) throws Exception {
		String member = call.param("MemberNumber");
		boolean card = "CC".equals(call.param("transType"));
		String type = card ? "CC" : "EC";
		Element stored = find("oneTimePays", "member", member, "type", type);
		List<Element> accounts = accounts(member);
		StringBuilder out = new StringBuilder("<data>");
		out.append(field("haveAutoPayCC", find("autoPays", "member", member, "type", "CC") != null ? "True" : "False"));
		out.append(field("haveAutoPayEC", find("autoPays", "member", member, "type", "EC") != null ? "True" : "False"));
		out.append(profileReply(stored, card));
		String email = stored != null ? stored.getAttribute(card ? "EMailAddress" : "emailAddress")
				: accounts.isEmpty() ? "" : text(accounts.get(0), "EmailAddr");
		if (card) {
			out.append(field("EMailAddress", email));
		} else if (stored == null) {
			out.append(field("emailAddress", email));
		}
		out.append("<listitems>");
		for (Element account : accounts) {
			String mbrsep = text(account, "mbrsep");
			Element payment = stored == null ? null : oneTimePayment(mbrsep, type);
			// On auto pay or draft: the P in mbrstatus, and printcode says which (bank draft 1, card draft 2, auto pay
			// by card 3, by e-check 4).
			String autoPay = autoPayType(mbrsep);
			String print = find("bankDrafts", "mbrsep", mbrsep) != null ? "1" : find("ccDrafts", "mbrsep", mbrsep) != null ? "2"
					: "CC".equals(autoPay) ? "3" : "EC".equals(autoPay) ? "4" : "0";
			out.append("<listitem>").append(item("mbrsep", mbrsep)).append(item("status", text(account, "Acctstatus")))
					.append(item("mbrstatus", "ACTV" + (print.equals("0") ? "N" : "P"))).append(item("printcode", print))
					.append(item("autochargecd", !active(account) ? "3" : payment == null ? "0" : card ? "1" : "2"))
					.append(item("checkcd", text(account, "checkcode")))
					.append(item("otpaymentamt", payment == null ? "0.00" : payment.getAttribute("amount")))
					.append(item("otpaymentdate", payment == null ? ""
							: LocalDate.parse(payment.getAttribute("date"), SENT).format(SHOWN)))
					.append("</listitem>");
		}
		out.append("</listitems></data>");
		return ResponseParser.encrypt(out.toString());
	}

	String updateOneTime(ServiceStandIn.Call call) throws Exception {
		Element request = parse(ResponseParser.decrypt(call.param("inputData")));
		boolean card = "CC".equals(call.param("transType"));
		String type = card ? "CC" : "EC";
		String member = value(request, "mbrno");
		Element stored = find("oneTimePays", "member", member, "type", type);
		if (value(request, card ? "ccardnum" : "bankacctnbr").contains("*") && stored == null) {
			return "<data><edit>" + (card ? "Card Number: Please enter the full credit card number."
					: "Account Number: Please enter full Account Number.") + "</edit></data>";
		}
		LocalDate today = LocalDate.now();
		int maxDays = Integer.parseInt(text(server.data().getDocumentElement(), "MaxOneTimePaymentDays").trim());
		List<Element> rows = children(request);
		rows.removeIf(e -> !e.getTagName().equals("mbrseps"));
		for (Element row : rows) {
			if ("1".equals(value(row, "checkcode"))) {
				LocalDate date = LocalDate.parse(value(row, "otpaymentdate"), SENT);
				if (date.isBefore(today)) {
					return "<data><edit>Pay Date: The payment date cannot be in the past.</edit></data>";
				}
				if (date.isAfter(today.plusDays(maxDays))) {
					return "<data><edit>Pay Date: The payment date cannot be more then " + maxDays + " days from today.</edit></data>";
				}
			}
		}
		if (stored == null) {
			stored = add("oneTimePays", "oneTimePay", "member", member, "type", type);
		}
		keepProfile(stored, request, card ? CARD : BANK, 2);
		StringBuilder scheduled = new StringBuilder();
		for (Element row : rows) {
			String mbrsep = value(row, "mbrsep");
			Element old = oneTimePayment(mbrsep, null);
			if (old != null) {
				old.getParentNode().removeChild(old);
			}
			if ("1".equals(value(row, "checkcode"))) {
				Element payment = server.data().createElement("payment");
				payment.setAttribute("mbrsep", mbrsep);
				payment.setAttribute("amount", money(amount(value(row, "otpaymentamt"))));
				payment.setAttribute("date", value(row, "otpaymentdate"));
				stored.appendChild(payment);
				scheduled.append(scheduled.length() == 0 ? "" : ", ").append("$").append(payment.getAttribute("amount"))
						.append(" for ").append(mbrsep).append(" on ")
						.append(LocalDate.parse(payment.getAttribute("date"), SENT).format(SHOWN).replace('-', '/'));
			}
		}
		return "<data><result>" + (scheduled.length() == 0 ? "No one-time payment is scheduled."
				: "One-time payment by " + (card ? "Credit Card" : "E-Check") + " scheduled: " + scheduled + ".")
				+ "</result></data>";
	}

	String deleteOneTime(ServiceStandIn.Call call) throws Exception {
		Element request = parse(ResponseParser.decrypt(call.param("inputData")));
		boolean card = "CC".equals(call.param("transType"));
		Element stored = find("oneTimePays", "member", value(request, "mbrno"), "type", card ? "CC" : "EC");
		if (stored == null) {
			return "<data><edit>There is no One-time Payment by " + (card ? "Credit Card" : "E-Check") + " to delete.</edit></data>";
		}
		int count = children(stored).size();
		stored.getParentNode().removeChild(stored);
		return "<data><result>Your One-time Payment by " + (card ? "Credit Card" : "E-Check") + " has been deleted ("
				+ count + (count == 1 ? " payment" : " payments") + " cancelled).</result></data>";
	}

	// ---- Pay by draft ----

	/** The account of a memberSep sent without its dash; null when none. */
	Element draftAccount(String memberSep) {
		return server.account(memberSep);
	}

	/** The refusal when the account can't be drafted, else null. */
	String draftRefusal(Element account) {
		if (account == null) {
			return "Account not found.";
		}
		String mbrsep = text(account, "mbrsep");
		if (!active(account)) {
			return "Account " + mbrsep + " is not active. Pay by Draft is not allowed.";
		}
		if (autoPayType(mbrsep) != null) {
			return "Account " + mbrsep + " is on Auto-Pay. Pay by Draft is not allowed.";
		}
		return null;
	}

	String draftCycle(Element account) {
		return text(account, "duedate").substring(3, 5);
	}

	String getCardDraft(ServiceStandIn.Call call) {
		Element account = draftAccount(call.param("memberSep"));
		String refusal = draftRefusal(account);
		if (refusal != null) {
			return "<data><edit>" + escape(refusal) + "</edit></data>";
		}
		Element draft = find("ccDrafts", "mbrsep", text(account, "mbrsep"));
		String[] tags = { "CreditCardType", "CreditCardName", "CreditCardNo", "ExpMonth", "ExpYear", "ZipCode", "CvvCode" };
		StringBuilder out = new StringBuilder("<ccDraftDetails>");
		out.append(field("DraftDateEnabled", text(data("draftSettings"), "DraftDateEnabled")));
		out.append(field("Cycle", draftCycle(account)));
		for (String tag : tags) {
			String v = draft == null ? "" : draft.getAttribute(tag);
			out.append(field(tag, tag.equals("CreditCardNo") ? masked(v) : tag.equals("CvvCode") ? "" : v));
		}
		out.append(field("DraftCode", draft == null ? "" : draft.getAttribute("DraftCode")));
		return out.append("</ccDraftDetails>").toString();
	}

	String saveCardDraft(ServiceStandIn.Call call) throws Exception {
		Element request = parse(ResponseParser.decrypt(call.param("ccDraftDetails")));
		Element account = draftAccount(call.param("memberSep"));
		String mode = call.param("draftMode");
		String refusal = draftRefusal(account);
		String reply;
		if (refusal != null) {
			reply = "<edit>" + escape(refusal) + "</edit>";
		} else {
			String mbrsep = text(account, "mbrsep");
			Element draft = find("ccDrafts", "mbrsep", mbrsep);
			if ("Remove".equals(mode)) {
				if (draft == null) {
					reply = "<edit>There is no credit card draft on account " + mbrsep + ".</edit>";
				} else {
					draft.getParentNode().removeChild(draft);
					reply = "<result>The credit card draft on account " + mbrsep + " has been removed.</result>";
				}
			} else if (value(request, "CreditCardNo").contains("*") && draft == null) {
				reply = "<edit>Card Number: Please enter the full credit card Number.</edit>";
			} else {
				boolean added = draft == null;
				if (added) {
					draft = add("ccDrafts", "ccDraft", "mbrsep", mbrsep);
					draft.setAttribute("DraftDate", value(request, "DraftDate"));
					draft.setAttribute("DraftCode", "C");
				}
				for (String tag : new String[] { "CreditCardType", "CreditCardName", "CreditCardNo", "ExpMonth", "ExpYear", "ZipCode" }) {
					String v = value(request, tag);
					if (!(tag.equals("CreditCardNo") && v.contains("*"))) {
						draft.setAttribute(tag, v);
					}
				}
				String no = draft.getAttribute("CreditCardNo");
				reply = "<result>Account " + mbrsep + " will be drafted from the card ending in " + no.substring(no.length() - 4)
						+ (added && !draft.getAttribute("DraftDate").isEmpty() ? " on day " + draft.getAttribute("DraftDate")
								+ " of each month" : "") + ". Your credit card draft has been " + (added ? "created." : "updated.")
						+ "</result>";
			}
		}
		return ResponseParser.encrypt(reply);
	}

	String getBankDraft(ServiceStandIn.Call call) {
		Element account = draftAccount(call.param("memberSep"));
		String refusal = draftRefusal(account);
		if (refusal != null) {
			return "<data><edit>" + escape(refusal) + "</edit></data>";
		}
		Element draft = find("bankDrafts", "mbrsep", text(account, "mbrsep"));
		StringBuilder out = new StringBuilder("<bankDraftDetails>");
		out.append(field("DraftDateEnabled", text(data("draftSettings"), "DraftDateEnabled")));
		out.append(field("Cycle", draftCycle(account)));
		for (String tag : new String[] { "BankTransitNumber", "BankAcctNumber", "BankName", "AcctType", "NameOnAccount", "DraftCode" }) {
			out.append(field(tag, draft == null ? "" : draft.getAttribute(tag)));
		}
		return out.append("</bankDraftDetails>").toString();
	}

	/** The bank of a routing number from the routing-number table, or null. */
	String bank(String routing) {
		for (Element bank : children(data("routingNumbers"))) {
			if (bank.getAttribute("routing").equals(routing)) {
				return bank.getTextContent().trim();
			}
		}
		return null;
	}

	String bankName(ServiceStandIn.Call call) {
		String bank = bank(call.param("transitNumber").trim());
		return bank != null ? bank : "<data><edit>Routing Number: Invalid routing number.</edit></data>";
	}

	String saveBankDraft(ServiceStandIn.Call call) throws Exception {
		Element request = parse(ResponseParser.decrypt(call.param("bankDraftDetails")));
		Element account = draftAccount(call.param("memberSep"));
		String mode = call.param("draftMode");
		String refusal = draftRefusal(account);
		String reply;
		String routing = value(request, "BankTransitNumber");
		if (refusal != null) {
			reply = "<edit>" + escape(refusal) + "</edit>";
		} else if (!"Remove".equals(mode) && bank(routing) == null) {
			reply = "<edit>Routing Number: Invalid routing number.</edit>";
		} else {
			String mbrsep = text(account, "mbrsep");
			Element draft = find("bankDrafts", "mbrsep", mbrsep);
			if ("Remove".equals(mode)) {
				if (draft == null) {
					reply = "<edit>There is no bank draft on account " + mbrsep + ".</edit>";
				} else {
					draft.getParentNode().removeChild(draft);
					reply = "<result>The bank draft on account " + mbrsep + " has been removed.</result>";
				}
			} else {
				boolean added = draft == null;
				if (added) {
					draft = add("bankDrafts", "bankDraft", "mbrsep", mbrsep);
					draft.setAttribute("DraftDate", value(request, "DraftDate"));
					draft.setAttribute("DraftCode", "B");
				}
				String number = value(request, "BankAcctNumber");
				draft.setAttribute("BankAcctNumber", number.contains("*") ? value(request, "OldBankAcctNumber") : number);
				draft.setAttribute("BankTransitNumber", routing);
				draft.setAttribute("BankName", bank(routing));
				draft.setAttribute("AcctType", value(request, "AcctType"));
				draft.setAttribute("NameOnAccount", value(request, "NameOnAccount"));
				String no = draft.getAttribute("BankAcctNumber");
				reply = "<result>Account " + mbrsep + " will be drafted from " + ("1".equals(draft.getAttribute("AcctType"))
						? "savings" : "checking") + " account ending in " + no.substring(Math.max(0, no.length() - 4)) + " at "
						+ draft.getAttribute("BankName") + ". Your bank draft has been " + (added ? "created." : "updated.")
						+ "</result>";
			}
		}
		return ResponseParser.encrypt(reply);
	}
}
