/*
 * Part of the server stand-in (stubs/server): the payment arrangements.
 * Data (standin/ArrangementArea.xml): arrangementRules (how a schedule is drawn up), the arrangements with their
 * installments, and arrangementOutbox (the arrangement e-mails, kept instead of sent).
 */
package com.solvotor.smartapps.standin;

import static com.solvotor.smartapps.standin.ServiceStandIn.children;
import static com.solvotor.smartapps.standin.ServiceStandIn.escape;
import static com.solvotor.smartapps.standin.ServiceStandIn.first;
import static com.solvotor.smartapps.standin.ServiceStandIn.text;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class ArrangementArea {
	static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("MM/dd/yyyy");

	public static void register(ServiceStandIn server) {
		ArrangementArea area = new ArrangementArea(server);
		server.handle("GetPaymentArrangementDetails", call -> area.proposal(call, false));
		server.handle("CreatePaymentArrangements", call -> area.proposal(call, true));
		server.handle("SendArrangementsEmail", area::sendEmail);
		server.handle("GetArrangementsList", area::list);
		server.handle("GetArrangementDetailedHistory", area::history);
	}

	private final ServiceStandIn server;

	ArrangementArea(ServiceStandIn server) {
		this.server = server;
	}

	private Element data(String tag) {
		return first(server.data().getDocumentElement(), tag);
	}

	private double rule(String tag) {
		return Double.parseDouble(text(data("arrangementRules"), tag).trim());
	}

	static double amount(String text) {
		return text == null || text.trim().isEmpty() ? 0 : Double.parseDouble(text.replace(",", "").trim());
	}

	static String money(double value) {
		return String.format("%.2f", value);
	}

	static String field(String tag, String value) {
		return "<" + tag + ">" + escape(value == null ? "" : value) + "</" + tag + ">";
	}

	private List<Element> arrangements(String mbrsep) {
		List<Element> list = new ArrayList<Element>();
		for (Element arrangement : children(data("arrangements"))) {
			if (arrangement.getAttribute("mbrsep").equals(mbrsep)) {
				list.add(arrangement);
			}
		}
		return list;
	}

	/**
	 * GetPaymentArrangementDetails proposes and CreatePaymentArrangements stores an arrangement for the account's past
	 * due amount, or its balance when nothing is past due: as many installments as the rules allow (no fewer than the
	 * minimum installment each), the first some days from today and the others an interval apart.
	 */
	String proposal(ServiceStandIn.Call call, boolean create) {
		Element account = server.account(call.param("memberSep"));
		if (account == null) {
			return "<data><edit>Account not found.</edit></data>";
		}
		String mbrsep = text(account, "mbrsep");
		if (!"ACTIVE".equalsIgnoreCase(text(account, "Acctstatus").trim())) {
			return "<data><edit>Payment arrangements are not available on inactive account " + mbrsep + ".</edit></data>";
		}
		for (Element arrangement : arrangements(mbrsep)) {
			if ("Open".equals(arrangement.getAttribute("status"))) {
				return "<data><edit>Account " + mbrsep + " already has an open payment arrangement (No. "
						+ arrangement.getAttribute("arrangeNbr") + ").</edit></data>";
			}
		}
		double balance = amount(text(account, "balance"));
		double pastDue = amount(text(account, "pastdue"));
		double arranged = pastDue > 0 ? pastDue : balance;
		if (arranged <= 0) {
			return "<data><edit>There is no balance to arrange on account " + mbrsep + ".</edit></data>";
		}
		int count = (int) Math.max(1, Math.min(rule("MaxInstallments"), Math.floor(arranged / rule("MinInstallment"))));
		long cents = Math.round(arranged * 100);
		LocalDate today = LocalDate.now();
		StringBuilder out = new StringBuilder("<data>");
		Element stored = null;
		if (create) {
			int number = 1000;
			for (Element arrangement : children(data("arrangements"))) {
				number = Math.max(number, Integer.parseInt(arrangement.getAttribute("arrangeNbr")));
			}
			stored = server.data().createElement("arrangement");
			stored.setAttribute("arrangeNbr", String.valueOf(number + 1));
			stored.setAttribute("mbrsep", mbrsep);
			stored.setAttribute("created", today.toString());
			stored.setAttribute("status", "Open");
			stored.setAttribute("applType", "00");
			stored.setAttribute("fee", money(rule("Fee")));
			data("arrangements").appendChild(stored);
			out.append(field("ConfirmationNumber", "PA" + mbrsep.replace("-", "") + "-" + stored.getAttribute("arrangeNbr")));
		}
		for (int i = 0; i < count; i++) {
			long part = i < count - 1 ? cents / count : cents - (cents / count) * (count - 1);
			LocalDate due = today.plusDays((long) (rule("FirstDueDays") + i * rule("IntervalDays")));
			out.append("<InstallmentSchedule>").append(field("Amount", money(part / 100.0)))
					.append(field("Date", due + "T00:00:00")).append("</InstallmentSchedule>");
			if (stored != null) {
				Element installment = server.data().createElement("installment");
				installment.setAttribute("due", due.toString());
				installment.setAttribute("amount", money(part / 100.0));
				installment.setAttribute("paid", "0.00");
				installment.setAttribute("paidOn", "");
				stored.appendChild(installment);
			}
		}
		out.append("<AccountInformation>").append(field("AccountBalance", money(balance)))
				.append(field("PastDueAmount", money(pastDue))).append(field("ArrangementFee", money(rule("Fee"))))
				.append(field("ArrangementAmount", money(arranged))).append(field("Email1", text(account, "EmailAddr")))
				.append(field("Email2", "")).append(field("ArrangementDate", today + "T00:00:00"))
				.append("</AccountInformation></data>");
		return out.toString();
	}

	/** Keeps the e-mail of the account's latest arrangement in the outbox, addressed as the request says. */
	String sendEmail(ServiceStandIn.Call call) {
		Element info = call.object("sendMailInfo");
		String email1 = text(info, "Email1") == null ? "" : text(info, "Email1").trim();
		String email2 = text(info, "Email2") == null || "null".equals(text(info, "Email2").trim()) ? "" : text(info, "Email2").trim();
		if (email1.isEmpty() && email2.isEmpty()) {
			return "<data><edit>E-mail Address1: The required field is empty.</edit></data>";
		}
		Element account = server.account(text(info, "MbrSep").trim());
		List<Element> list = account == null ? new ArrayList<Element>() : arrangements(text(account, "mbrsep"));
		if (list.isEmpty()) {
			return "<data><edit>There is no payment arrangement to send.</edit></data>";
		}
		Element arrangement = list.get(list.size() - 1);
		StringBuilder body = new StringBuilder("Payment arrangement No. " + arrangement.getAttribute("arrangeNbr")
				+ " for account " + arrangement.getAttribute("mbrsep") + ", made "
				+ LocalDate.parse(arrangement.getAttribute("created")).format(SHOWN) + ":\n");
		double total = 0;
		for (Element installment : children(arrangement)) {
			body.append(LocalDate.parse(installment.getAttribute("due")).format(SHOWN)).append("  $")
					.append(installment.getAttribute("amount")).append('\n');
			total += amount(installment.getAttribute("amount"));
		}
		body.append("Total $").append(money(total)).append(" in ").append(children(arrangement).size()).append(" installments.");
		String to = email1.isEmpty() ? email2 : email2.isEmpty() ? email1 : email1 + ", " + email2;
		Element mail = server.data().createElement("mail");
		mail.setAttribute("to", to);
		mail.setAttribute("subject", "Your payment arrangement No. " + arrangement.getAttribute("arrangeNbr"));
		mail.setTextContent(body.toString());
		data("arrangementOutbox").appendChild(mail);
		return "<data><result>The payment arrangement has been e-mailed to " + escape(to) + ".</result></data>";
	}

	String list(ServiceStandIn.Call call) {
		String mbrsep = call.param("memberSep");
		StringBuilder out = new StringBuilder("<data>");
		for (Element arrangement : arrangements(mbrsep)) {
			double original = 0, paid = 0;
			Element next = null;
			for (Element installment : children(arrangement)) {
				original += amount(installment.getAttribute("amount"));
				paid += amount(installment.getAttribute("paid"));
				if (next == null && amount(installment.getAttribute("paid")) < amount(installment.getAttribute("amount"))) {
					next = installment;
				}
			}
			out.append("<listItem>").append(field("arrangeNbr", arrangement.getAttribute("arrangeNbr")))
					.append(field("contDate", LocalDate.parse(arrangement.getAttribute("created")).format(SHOWN)))
					.append(field("idleCode", arrangement.getAttribute("status"))).append(field("originAmt", money(original)))
					.append(field("payAmt", money(paid))).append(field("arrangeBal", money(original - paid)))
					.append(field("installment", next == null ? "0.00" : next.getAttribute("amount")))
					.append(field("dueDate", next == null ? "" : LocalDate.parse(next.getAttribute("due")).format(SHOWN)))
					.append(field("applType", arrangement.getAttribute("applType"))).append("</listItem>");
		}
		return out.append("</data>").toString();
	}

	/** Each installment with what was paid on it and the balance left after it. */
	String history(ServiceStandIn.Call call) {
		String number = call.param("arrangeNbr").trim();
		for (Element arrangement : children(data("arrangements"))) {
			if (arrangement.getAttribute("arrangeNbr").equals(number)) {
				double balance = 0;
				for (Element installment : children(arrangement)) {
					balance += amount(installment.getAttribute("amount"));
				}
				StringBuilder out = new StringBuilder("<data>").append(field("arrangeNbr", number));
				int payments = 0;
				for (Element installment : children(arrangement)) {
					double paid = amount(installment.getAttribute("paid"));
					balance -= paid;
					payments += paid > 0 ? 1 : 0;
					String paidOn = installment.getAttribute("paidOn");
					out.append("<listItem>").append(field("artMchDte", LocalDate.parse(installment.getAttribute("due")).format(SHOWN)))
							.append(field("artRecdType", "Installment")).append(field("artInstAmt", installment.getAttribute("amount")))
							.append(field("artPayment", money(paid))).append(field("artBalance", money(balance)))
							.append(field("artPmtDate", paidOn.isEmpty() ? "" : LocalDate.parse(paidOn).format(SHOWN)))
							.append(field("artNbrPmts", String.valueOf(payments))).append("</listItem>");
				}
				return out.append("</data>").toString();
			}
		}
		return "<data><edit>Arrangement " + escape(number) + " not found.</edit></data>";
	}
}
