/*
 * Part of the server stand-in (stubs/server): the meter readings, outages and alert subscriptions.
 * Its data is standin/MeterOutageArea.xml (the element names are described at the top of that file); a reading is
 * stored in BillingArea.xml's <meterData>, which GetMeterReading (BillingArea) answers from.
 */
package com.solvotor.smartapps.standin;

import static com.solvotor.smartapps.standin.ServiceStandIn.children;
import static com.solvotor.smartapps.standin.ServiceStandIn.escape;
import static com.solvotor.smartapps.standin.ServiceStandIn.first;
import static com.solvotor.smartapps.standin.ServiceStandIn.inner;
import static com.solvotor.smartapps.standin.ServiceStandIn.text;

import java.io.StringReader;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class MeterOutageArea {
	static final DateTimeFormatter READ_DATE = DateTimeFormatter.ofPattern("yyMMdd");
	static final DateTimeFormatter SHORT_DATE = DateTimeFormatter.ofPattern("MM/dd/yy");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");

	public static void register(ServiceStandIn server) {
		server.handle("UpdateMeterReading",
				call -> updateReading(server, call.object("meterReadingInfo"), call.param("toEmail")));
		server.handle("GetOutageInquiry", call -> outageInquiry(server, call.param("membersep")));
		server.handle("ReportAnOutagev32", call -> reportOutage(server, call.object("outageInfo")));
		server.handle("GetMobileProvidersList",
				call -> "<data>" + inner(section(server, "mobileProviders")) + "</data>");
		server.handle("GetSubscriptionDetails", call -> subscription(server, call.param("memberSep")));
		server.handle("AddModifySubscriptionDetails",
				call -> updateSubscription(server, call.param("Membersep"), call.object("subscriptionDetails")));
	}

	static Element section(ServiceStandIn server, String name) {
		return first(server.data().getDocumentElement(), name);
	}

	/** The child of section whose mbrsep attribute is the account's, or null. */
	static Element keyed(ServiceStandIn server, String section, String mbrsep) {
		for (Element e : children(section(server, section))) {
			if (BillingArea.same(e.getAttribute("mbrsep"), mbrsep)) {
				return e;
			}
		}
		return null;
	}

	static Element add(Element parent, String tag, String value) {
		Element e = parent.getOwnerDocument().createElementNS(null, tag);
		e.setTextContent(value);
		parent.appendChild(e);
		return e;
	}

	static void put(Element parent, String tag, String value) {
		Element e = first(parent, tag);
		if (e == null) {
			add(parent, tag, value);
		} else {
			e.setTextContent(value);
		}
	}

	static String edit(String message) {
		return "<data><edit>" + escape(message) + "</edit></data>";
	}

	// ---- UpdateMeterReading ----

	static String updateReading(ServiceStandIn server, Element info, String toEmail) {
		String mbrsep = text(info, "MemberSep");
		Element meter = BillingArea.meter(server, mbrsep);
		if (meter == null) {
			return edit("No meter is on file for this account.");
		}
		if (!"7".equals(text(meter, "meterreadingstatus").trim())) {
			return edit(text(meter, "displaystatus").trim());
		}
		String reading = text(info, "MeterReading").trim();
		int dials = Integer.parseInt(text(meter, "meterreadingdials").trim());
		if (!reading.matches("\\d+") || reading.length() > dials) {
			return edit("Meter Reading: Invalid meter reading format for account.");
		}
		if (!text(meter, "meterreadingmeter").trim().equals(text(info, "MeterNumber").trim())) {
			return edit("Meter " + text(info, "MeterNumber").trim() + " is not the meter of this account.");
		}
		LocalDate last = LocalDate.parse(text(meter, "readdate").trim(), READ_DATE);
		LocalDate date = LocalDate.parse(text(info, "MeterReadingDate").trim().substring(0, 10));
		if (!date.isAfter(last)) {
			return edit("Read Date: The date must be after the last reading date, " + last.format(SHORT_DATE) + ".");
		}
		if (date.isAfter(LocalDate.now())) {
			return edit("Read Date: The date cannot be in the future.");
		}
		// Kept with as many digits as the meter has dials, as the meter shows it.
		String padded = String.format("%0" + dials + "d", Long.parseLong(reading));
		put(meter, "meterread", padded);
		put(meter, "readdate", date.format(READ_DATE));
		put(meter, "readtype", "2");
		Element kept = add(section(server, "meterReadings"), "reading", null);
		kept.setAttribute("mbrsep", text(server.account(mbrsep), "mbrsep"));
		add(kept, "MeterReading", padded);
		add(kept, "MeterReadingDate", date.toString());
		add(kept, "MeterNumber", text(meter, "meterreadingmeter").trim());
		add(kept, "toEmail", toEmail == null ? "" : toEmail.trim());
		return "<data><result>Meter reading " + Long.parseLong(reading) + " of " + date.format(SHORT_DATE)
				+ " recorded for meter " + escape(text(meter, "meterreadingmeter").trim()) + ".</result></data>";
	}

	// ---- GetOutageInquiry / ReportAnOutagev32 ----

	static String outageInquiry(ServiceStandIn server, String mbrsep) throws Exception {
		if (server.account(mbrsep) == null) {
			return edit("MBRSEP NOT FOUND");
		}
		Element outage = keyed(server, "outages", mbrsep);
		if (outage == null) {
			return "<data><OutageExist>false</OutageExist></data>";
		}
		return "<data><OutageExist>true</OutageExist>" + inner(outage) + "</data>";
	}

	static String reportOutage(ServiceStandIn server, Element info) {
		String mbrsep = text(info, "MbrSep");
		Element account = server.account(mbrsep);
		if (account == null) {
			return edit("MBRSEP NOT FOUND");
		}
		String number = text(account, "mbrsep");
		if (!text(account, "location").trim().equals(text(info, "Location").trim())) {
			return edit("Location " + text(info, "Location").trim() + " is not the service location of account "
					+ number + ".");
		}
		if (keyed(server, "outages", mbrsep) != null) {
			return edit("Account " + number + " already has an outage on record.");
		}
		String phone = text(info, "ContactPhone").replaceAll("\\D", "");
		String callBack = text(info, "CallBackRequired").trim();
		if ("1".equals(callBack) && phone.length() != 10) {
			return edit("Contact Phone: The Required field cannot be empty.");
		}
		String comments = text(info, "Comments").trim();
		LocalDateTime now = LocalDateTime.now();
		Element outage = add(section(server, "outages"), "outage", null);
		outage.setAttribute("mbrsep", number);
		add(outage, "caDate", now.format(SHORT_DATE));
		add(outage, "caTime", now.format(TIME));
		add(outage, "transDate", now.format(SHORT_DATE));
		add(outage, "transTime", now.format(TIME));
		add(outage, "remark1", comments.substring(0, Math.min(45, comments.length())));
		add(outage, "remark2", comments.length() > 45 ? comments.substring(45, Math.min(90, comments.length())) : "");
		add(outage, "CallBackFlag", "1".equals(callBack) ? "1" : "0");
		add(outage, "CallBackPhone", phone.length() == 10
				? phone.substring(0, 3) + "-" + phone.substring(3, 6) + "-" + phone.substring(6) : "000-000-0000");
		add(outage, "ETORDate", "00/00/00");
		add(outage, "ETORTime", "00:00");
		add(outage, "PowerOutFlag", "1".equals(text(info, "ConfirmedOutage").trim()) ? "1" : "0");
		put(account, "Outage", "true");
		return "<data><output>success</output></data>";
	}

	// ---- GetSubscriptionDetails / AddModifySubscriptionDetails ----

	/** The account's subscription, made from the alerts offered (all off) when it has none yet. */
	static Element subscriptionOf(ServiceStandIn server, String mbrsep) {
		Element subscription = keyed(server, "subscriptions", mbrsep);
		if (subscription == null) {
			Element account = server.account(mbrsep);
			subscription = add(section(server, "subscriptions"), "subscription", null);
			subscription.setAttribute("mbrsep", text(account, "mbrsep"));
			for (String[] field : new String[][] { { "ProviderId", "0" }, { "Email", text(account, "EmailAddr") },
					{ "Mobile", "" }, { "Home", "" }, { "PhoneFlag", "0" }, { "LowBalThreshold", "0.00" },
					{ "Param621", "0" } }) {
				add(subscription, field[0], field[1]);
			}
			add(subscription, "DeviceList", null);
			subscription.appendChild(section(server, "alertsOffered").cloneNode(true));
			server.data().renameNode(subscription.getLastChild(), null, "listitems");
		}
		return subscription;
	}

	static String subscription(ServiceStandIn server, String mbrsep) throws Exception {
		if (server.account(mbrsep) == null) {
			return edit("MBRSEP NOT FOUND");
		}
		return "<data><Output>" + inner(subscriptionOf(server, mbrsep)) + "</Output></data>";
	}

	static String updateSubscription(ServiceStandIn server, String mbrsep, Element details) throws Exception {
		if (server.account(mbrsep) == null) {
			return edit("MBRSEP NOT FOUND");
		}
		String email = text(details, "Email").trim();
		if (!email.isEmpty() && !email.matches("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Za-z]{2,10}$")) {
			return edit("E-mail Address: Invalid e-mail address format.");
		}
		String mobile = text(details, "Mobile").replaceAll("\\D", "");
		String provider = text(details, "ProviderId").trim();
		if (mobile.length() > 0 && first(section(server, "mobileProviders"), "ProviderId") != null
				&& !providerKnown(server, provider)) {
			return edit("Mobile Service Provider: Please select provider from the list.");
		}
		Element stored = subscriptionOf(server, mbrsep);
		put(stored, "Email", email);
		put(stored, "Mobile", mobile.length() == 10
				? mobile.substring(0, 3) + "-" + mobile.substring(3, 6) + "-" + mobile.substring(6) : mobile);
		put(stored, "Home", text(details, "Home") == null ? "" : text(details, "Home").replaceAll("\\D", ""));
		if (text(details, "PhoneFlag") != null) {
			put(stored, "PhoneFlag", text(details, "PhoneFlag").trim());
		}
		put(stored, "ProviderId", provider);
		put(stored, "LowBalThreshold", text(details, "LowBalanceThreshold").trim());
		Element devices = first(details, "DeviceList");
		for (Element device : devices == null ? children(first(stored, "DeviceList")) : children(devices)) {
			for (Element kept : children(first(stored, "DeviceList"))) {
				if (text(kept, "DeviceId").trim().equals(String.valueOf(text(device, "DeviceId")).trim())) {
					put(kept, "IsEnabled", text(device, "IsEnabled").trim());
					// A device deleted on the screen comes back in state D.
					if ("D".equals(String.valueOf(text(device, "State")).trim())) {
						kept.getParentNode().removeChild(kept);
					}
				}
			}
		}
		int on = 0;
		for (Element alert : children(first(details, "Alerts"))) {
			String id = text(alert, "AlertId").trim();
			for (Element kept : children(first(stored, "listitems"))) {
				if (text(kept, "AlertId").trim().equals(id) && "1".equals(text(kept, "Enabled").trim())) {
					put(kept, "AlertType", text(alert, "AlertType").trim());
					setCriteria(first(kept, "Criteria"), text(alert, "Criteria"));
				}
			}
		}
		for (Element kept : children(first(stored, "listitems"))) {
			if (!"0".equals(text(kept, "AlertType").trim())) {
				on++;
			}
		}
		return "<data><result>Updated Successfully. " + on + " of " + children(first(stored, "listitems")).size()
				+ " alerts are on for account " + text(server.account(mbrsep), "mbrsep") + ".</result></data>";
	}

	static boolean providerKnown(ServiceStandIn server, String id) {
		for (Element provider : children(section(server, "mobileProviders"))) {
			if (text(provider, "ProviderId").trim().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/** A threshold arrives as the text "<unit>0</unit><thresh>150.00</thresh>" and is kept as elements. */
	static void setCriteria(Element criteria, String sent) throws Exception {
		while (criteria.getFirstChild() != null) {
			criteria.removeChild(criteria.getFirstChild());
		}
		sent = sent == null ? "" : sent.trim();
		if (sent.startsWith("<")) {
			Element parsed = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader("<c>" + sent + "</c>"))).getDocumentElement();
			for (Element e : children(parsed)) {
				criteria.appendChild(criteria.getOwnerDocument().importNode(e, true));
			}
		} else {
			criteria.setTextContent(sent);
		}
	}
}
