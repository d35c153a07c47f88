/*
 * Part of the server stand-in (stubs/server): the billing screens: bill history and PDF bills, e-notifications, bill estimate, levelized and budget billing.
 * Its data is standin/BillingArea.xml (the element names are described at the top of that file). GetMeterReading is
 * answered here from <meterData>, which the meter-reading area shares (see meter()).
 */
package com.solvotor.smartapps.standin;

import static com.solvotor.smartapps.standin.ServiceStandIn.children;
import static com.solvotor.smartapps.standin.ServiceStandIn.escape;
import static com.solvotor.smartapps.standin.ServiceStandIn.first;
import static com.solvotor.smartapps.standin.ServiceStandIn.inner;
import static com.solvotor.smartapps.standin.ServiceStandIn.text;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.w3c.dom.Element;

public class BillingArea {
	static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");
	static final DateTimeFormatter SHORT_DATE = DateTimeFormatter.ofPattern("MM/dd/yy");
	static final DateTimeFormatter READ_DATE = DateTimeFormatter.ofPattern("yyMMdd");
	static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July", "August",
			"September", "October", "November", "December" };

	public static void register(ServiceStandIn server) {
		server.handle("ViewBills", call -> viewBills(server, call.param("mbrsep")));
		server.handle("GetPdfInByteFormat", call -> pdfBill(server, call.param("mbrsep"), call.param("BillingDate")));
		server.handle("GetBillMethodTypes", call -> billMethodTypes(server));
		server.handle("GetEbilldetails", call -> eBillDetails(server, call.param("MemberSep")));
		server.handle("UpdateEbilldetails", call -> updateEBill(server, call.object("enotifydetails")));
		server.handle("GetMeterReading", call -> meterReading(server, call.param("MemberSep")));
		server.handle("EstimateABill", call -> estimate(server, call.object("estimateBillInfo")));
		server.handle("GetLevelizedBillingDetails", call -> levelized(server, call.param("MemberSep")));
		server.handle("UpdateLevelizedBillingDetails", call -> updateLevelized(server, call.object("levelizedBillInfo")));
	}

	static boolean same(String mbrsep, String other) {
		return mbrsep != null && other != null && mbrsep.replace("-", "").trim().equals(other.replace("-", "").trim());
	}

	static Element section(ServiceStandIn server, String name) {
		return first(server.data().getDocumentElement(), name);
	}

	/** The children of section whose mbrsep attribute is the account's. */
	static List<Element> keyed(ServiceStandIn server, String section, String mbrsep) {
		List<Element> list = new ArrayList<Element>();
		for (Element e : children(section(server, section))) {
			if (same(e.getAttribute("mbrsep"), mbrsep)) {
				list.add(e);
			}
		}
		return list;
	}

	/** The account's element in section, made from defaults when it has none yet. */
	static Element keyedOne(ServiceStandIn server, String section, String tag, String mbrsep, String... defaults) {
		List<Element> list = keyed(server, section, mbrsep);
		if (!list.isEmpty()) {
			return list.get(0);
		}
		Element e = server.data().createElement(tag);
		e.setAttribute("mbrsep", text(server.account(mbrsep), "mbrsep"));
		for (int i = 0; i < defaults.length; i += 2) {
			Element child = server.data().createElement(defaults[i]);
			child.setTextContent(defaults[i + 1]);
			e.appendChild(child);
		}
		section(server, section).appendChild(e);
		return e;
	}

	static void put(Element parent, String tag, String value) {
		first(parent, tag).setTextContent(value);
	}

	static BigDecimal amount(String text) {
		return new BigDecimal(text.replace(",", "").trim()).setScale(2, RoundingMode.HALF_UP);
	}

	/** As the utility writes amounts: two decimals, a credit with a trailing minus. */
	static String money(BigDecimal value) {
		String s = value.abs().setScale(2, RoundingMode.HALF_UP).toPlainString();
		return value.signum() < 0 ? s + "-" : s;
	}

	static BigDecimal rate(ServiceStandIn server, String tag) {
		return new BigDecimal(text(section(server, "billingRates"), tag).trim());
	}

	/** Customer charge plus the energy at the energy rate. */
	static BigDecimal charges(ServiceStandIn server, long kwh) {
		return rate(server, "customerCharge").add(rate(server, "energyRate").multiply(BigDecimal.valueOf(kwh)))
				.setScale(2, RoundingMode.HALF_UP);
	}

	static BigDecimal balance(ServiceStandIn server, Element bill) {
		return amount(text(bill, "PreviousBalance")).subtract(amount(text(bill, "Payments")))
				.add(charges(server, Long.parseLong(text(bill, "TotalKWH").trim())));
	}

	// ---- ViewBills / GetPdfInByteFormat ----

	static String viewBills(ServiceStandIn server, String mbrsep) {
		if (server.account(mbrsep) == null) {
			return "<data><message>MBRSEP NOT FOUND</message></data>";
		}
		StringBuilder out = new StringBuilder();
		for (Element bill : keyed(server, "billHistory", mbrsep)) {
			out.append("<listItem>");
			for (String tag : new String[] { "BillingDate", "DueDate", "MeterReadDate", "TotalKWH", "BillType" }) {
				out.append('<').append(tag).append('>').append(escape(text(bill, tag).trim())).append("</").append(tag).append('>');
			}
			out.append("<Balance>").append(money(balance(server, bill))).append("</Balance><BillMoYr>")
					.append(escape(text(bill, "BillMoYr").trim())).append("</BillMoYr></listItem>");
		}
		return out.length() == 0 ? "<data><message>No Data</message></data>" : "<data>" + out + "</data>";
	}

	static String pdfBill(ServiceStandIn server, String mbrsep, String billingDate) throws Exception {
		LocalDate date = LocalDate.parse(billingDate.substring(0, 10));
		for (Element bill : keyed(server, "billHistory", mbrsep)) {
			if (LocalDate.parse(text(bill, "BillingDate").trim(), US_DATE).equals(date)) {
				return Base64.getEncoder().encodeToString(pdf(server, server.account(mbrsep), bill));
			}
		}
		return "<data><message>No PDF File</message></data>";
	}

	/** One page: the utility, the account, the bill's dates, usage and charges, and the amount due. */
	static byte[] pdf(ServiceStandIn server, Element account, Element bill) throws Exception {
		long kwh = Long.parseLong(text(bill, "TotalKWH").trim());
		String[][] lines = {
				{ text(section(server, "settings"), "CoopName"), "" },
				{ "Account", text(account, "mbrsep") },
				{ "Name", text(account, "name") },
				{ "Service address", text(account, "svcaddr") },
				{ "Meter", text(account, "meter") },
				{ "Bill date", text(bill, "BillingDate").trim() },
				{ "Due date", text(bill, "DueDate").trim() },
				{ "Meter read date", text(bill, "MeterReadDate").trim() },
				{ "Energy used", kwh + " kWh" },
				{ "Previous balance", "$" + money(amount(text(bill, "PreviousBalance"))) },
				{ "Payments", "$" + money(amount(text(bill, "Payments"))) },
				{ "Customer charge", "$" + money(rate(server, "customerCharge")) },
				{ "Energy charge (" + kwh + " kWh x $" + rate(server, "energyRate").toPlainString() + ")",
						"$" + money(charges(server, kwh).subtract(rate(server, "customerCharge"))) },
				{ "Amount due", "$" + money(balance(server, bill)) } };
		try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			PDPage page = new PDPage(PDRectangle.LETTER);
			document.addPage(page);
			PDType1Font plain = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
			PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
			try (PDPageContentStream content = new PDPageContentStream(document, page)) {
				float y = 730;
				for (int i = 0; i < lines.length; i++) {
					content.beginText();
					content.setFont(i == 0 || i == lines.length - 1 ? bold : plain, i == 0 ? 16 : 11);
					content.newLineAtOffset(60, y);
					content.showText(lines[i][0]);
					content.endText();
					content.beginText();
					content.setFont(i == lines.length - 1 ? bold : plain, 11);
					content.newLineAtOffset(330, y);
					content.showText(lines[i][1]);
					content.endText();
					y -= i == 0 ? 36 : 20;
				}
			}
			document.save(out);
			return out.toByteArray();
		}
	}

	// ---- GetBillMethodTypes / GetEbilldetails / UpdateEbilldetails ----

	static String billMethodTypes(ServiceStandIn server) {
		StringBuilder out = new StringBuilder("<root>");
		for (Element type : children(section(server, "billMethodTypes"))) {
			out.append('<').append(type.getTagName()).append('>');
			for (Element item : children(type)) {
				out.append("<listitem><code>").append(escape(text(item, "code").trim())).append("</code><label>")
						.append(escape(text(item, "label").trim())).append("</label></listitem>");
			}
			out.append("</").append(type.getTagName()).append('>');
		}
		return out.append("</root>").toString();
	}

	static String notAvailable(ServiceStandIn server, String mbrsep) {
		Element account = server.account(mbrsep);
		if (account == null) {
			return "<data><edit>MBRSEP NOT FOUND</edit></data>";
		}
		if ("1".equals(text(account, "SEDCPPM").trim())) {
			return "<data><edit>E-Bill/E-Delinquent is not available on this account.</edit></data>";
		}
		return null;
	}

	static Element enotify(ServiceStandIn server, String mbrsep) {
		return keyedOne(server, "enotifications", "enotify", mbrsep, "email1", text(server.account(mbrsep), "EmailAddr"),
				"email2", "", "code1", "0", "code2", "0");
	}

	static String eBillDetails(ServiceStandIn server, String mbrsep) throws Exception {
		String refused = notAvailable(server, mbrsep);
		return refused != null ? refused : "<data>" + inner(enotify(server, mbrsep)) + "</data>";
	}

	static String updateEBill(ServiceStandIn server, Element details) throws Exception {
		String mbrsep = text(details, "MbrSep");
		String refused = notAvailable(server, mbrsep);
		if (refused != null) {
			return refused;
		}
		String type = text(details, "NotificationType").trim();
		Element options = first(section(server, "billMethodTypes"), "E-BILL".equals(type) ? "EBill" : "EDelinquent");
		String code = text(details, "BillCode").trim();
		String label = null;
		for (Element item : children(options)) {
			if (text(item, "code").trim().equals(code)) {
				label = text(item, "label").trim();
			}
		}
		String email1 = text(details, "Email1").trim(), email2 = text(details, "Email2").trim();
		if (!"E-BILL".equals(type) && !"E-DELINQUENT".equals(type) || label == null) {
			return "<data><edit>Delivery Option: The selected option is not valid.</edit></data>";
		}
		if (email1.isEmpty()) {
			return "<data><edit>E-Mail 1: The required field is empty.</edit></data>";
		}
		Element stored = enotify(server, mbrsep);
		put(stored, "email1", email1);
		put(stored, "email2", email2);
		put(stored, "E-BILL".equals(type) ? "code1" : "code2", code);
		String name = "E-BILL".equals(type) ? "E-Bill" : "E-Delinquent";
		return "<data><result>" + escape(name + " delivery for account " + text(server.account(mbrsep), "mbrsep")
				+ " is now: " + label + ", e-mail to " + email1 + (email2.isEmpty() ? "" : " and " + email2) + ".")
				+ "</result></data>";
	}

	// ---- GetMeterReading / EstimateABill ----

	/** The account's element in <meterData> (shared with the meter-reading area), or null. */
	public static Element meter(ServiceStandIn server, String mbrsep) {
		for (Element e : children(section(server, "meterData"))) {
			if (same(text(e, "meterreadingmbrsep"), mbrsep)) {
				return e;
			}
		}
		return null;
	}

	static String meterReading(ServiceStandIn server, String mbrsep) throws Exception {
		Element meter = meter(server, mbrsep);
		return meter == null ? "<data><edit>No meter is on file for this account.</edit></data>"
				: "<data>" + inner(meter) + "</data>";
	}

	static String estimate(ServiceStandIn server, Element info) throws Exception {
		String mbrsep = text(info, "MemberSep");
		Element meter = meter(server, mbrsep);
		if (meter == null) {
			return "<data><edit>No meter is on file for this account.</edit></data>";
		}
		int dials = Integer.parseInt(text(meter, "meterreadingdials").trim());
		String reading = text(info, "MeterReading").trim();
		if (!reading.matches("\\d+") || reading.length() > dials) {
			return "<data><edit>Meter Reading: Invalid meter reading format for account.</edit></data>";
		}
		LocalDate lastDate = LocalDate.parse(text(meter, "readdate").trim(), READ_DATE);
		LocalDate readDate = LocalDate.parse(text(info, "MeterReadingDate").trim().substring(0, 10));
		long days = ChronoUnit.DAYS.between(lastDate, readDate);
		if (days <= 0) {
			return "<data><edit>Read Date: The date must be after the last reading date, " + lastDate.format(SHORT_DATE)
					+ ".</edit></data>";
		}
		long last = Long.parseLong(text(meter, "meterread").trim()), now = Long.parseLong(reading);
		// A meter that passed its highest reading starts again from zero.
		long difference = now >= last ? now - last : (long) Math.pow(10, dials) - last + now;
		long multiplier = Long.parseLong(text(meter, "multiplier").trim());
		long kwh = difference * multiplier;
		BigDecimal arrears = amount(text(server.account(mbrsep), "balance"));
		BigDecimal net = charges(server, kwh).add(arrears);
		return "<data><meter>" + escape(text(meter, "meterreadingmeter").trim()) + "</meter><readDate>"
				+ readDate.format(SHORT_DATE) + "</readDate><numberDaysofsvc>" + days + "</numberDaysofsvc><meterRead>"
				+ reading + "</meterRead><prevmeterRead>" + text(meter, "meterread").trim() + "</prevmeterRead><mult>"
				+ multiplier + "</mult><kwh>" + kwh + "</kwh><arrears>" + money(arrears) + "</arrears><net>" + money(net)
				+ "</net></data>";
	}

	// ---- GetLevelizedBillingDetails / UpdateLevelizedBillingDetails ----

	static Element levelizedOf(ServiceStandIn server, String mbrsep) {
		return keyedOne(server, "levelizedBilling", "levelized", mbrsep, "BudgetBillCode", "0", "BudgetBillDate",
				"00/00/00", "isAmountEditable", "true", "isRiviewMnthEditable", "true", "Amount", "0.00", "ReviewMonth", "0");
	}

	static String levelized(ServiceStandIn server, String mbrsep) throws Exception {
		if (server.account(mbrsep) == null) {
			return "<data><edit>MBRSEP NOT FOUND</edit></data>";
		}
		return "<data>" + inner(levelizedOf(server, mbrsep)) + "</data>";
	}

	static String updateLevelized(ServiceStandIn server, Element info) {
		String mbrsep = text(info, "MemberSep");
		if (server.account(mbrsep) == null) {
			return "<data><edit>MBRSEP NOT FOUND</edit></data>";
		}
		Element stored = levelizedOf(server, mbrsep);
		String type = text(info, "BillType").trim();
		int code = Integer.parseInt(text(info, "Code").trim());
		String date = LocalDate.parse(text(info, "BillDate").trim().substring(0, 10)).format(SHORT_DATE);
		if ("L".equals(type) && code == 2) {
			put(stored, "BudgetBillCode", "2");
			put(stored, "BudgetBillDate", date);
			return "<data><result>You are signed up for levelized billing from " + date + ".</result></data>";
		}
		if ("B".equals(type) && code == 1) {
			BigDecimal amount = amount(text(info, "BillAmount"));
			int month = Integer.parseInt(text(info, "BillReviewMonth").trim());
			if (amount.signum() <= 0 || amount.compareTo(new BigDecimal("99999.99")) > 0) {
				return "<data><edit>Amount: The amount must be between 0.01 and 99,999.99.</edit></data>";
			}
			if (month < 1 || month > 12) {
				return "<data><edit>Review Month: The required field is empty.</edit></data>";
			}
			put(stored, "BudgetBillCode", "1");
			put(stored, "BudgetBillDate", date);
			put(stored, "Amount", money(amount));
			put(stored, "ReviewMonth", String.valueOf(month));
			return "<data><result>Your budget bill is $" + money(amount) + " a month, reviewed each " + MONTHS[month - 1]
					+ ".</result></data>";
		}
		if (code == 0 && ("L".equals(type) ? "2" : "1").equals(text(stored, "BudgetBillCode").trim())) {
			put(stored, "BudgetBillCode", "0");
			put(stored, "BudgetBillDate", "00/00/00");
			put(stored, "Amount", "0.00");
			put(stored, "ReviewMonth", "0");
			return "<data><result>" + ("L".equals(type) ? "Levelized" : "Budget")
					+ " billing was removed from this account.</result></data>";
		}
		return "<data><edit>The account is not on " + ("L".equals(type) ? "levelized" : "budget") + " billing.</edit></data>";
	}
}
