/*
 * Part of the server stand-in (stubs/server): the office locations, e-mail to an office and the pages the settings point at.
 * Its data is standin/GuestArea.xml (the element names are described at the top of that file). The pages stand in
 * for the utility's Facebook, Twitter, outage-map and custom web pages: servePage answers {base}/pages/NAME.
 */
package com.solvotor.smartapps.standin;

import static com.solvotor.smartapps.standin.ServiceStandIn.children;
import static com.solvotor.smartapps.standin.ServiceStandIn.escape;
import static com.solvotor.smartapps.standin.ServiceStandIn.first;
import static com.solvotor.smartapps.standin.ServiceStandIn.inner;
import static com.solvotor.smartapps.standin.ServiceStandIn.text;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.w3c.dom.Element;

public class GuestArea {
	public static void register(ServiceStandIn server) {
		server.handle("GetLocations", call -> "<data><listItems>"
				+ inner(first(server.data().getDocumentElement(), "offices")) + "</listItems></data>");
		server.handle("SendEmail", call -> sendEmail(server, call));
	}

	static String sendEmail(ServiceStandIn server, ServiceStandIn.Call call) {
		String to = call.param("To").trim();
		Element office = null;
		for (Element e : children(first(server.data().getDocumentElement(), "offices"))) {
			if (text(e, "EmailID").trim().equalsIgnoreCase(to)) {
				office = e;
			}
		}
		if (office == null) {
			return "No office receives e-mail at " + to + ".";
		}
		String from = call.param("From").trim();
		if (!from.matches("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Za-z]{2,10}$")) {
			return "Invaild E-mail Address.";
		}
		if (call.param("Subject").trim().isEmpty()) {
			return "Please enter Subject.";
		}
		Element mail = server.data().createElementNS(null, "mail");
		for (String field : new String[] { "From", "To", "Name", "AccountNo", "Subject", "MailMsg" }) {
			Element e = server.data().createElementNS(null, field);
			e.setTextContent(call.param(field) == null ? "" : call.param(field));
			mail.appendChild(e);
		}
		Element outbox = first(server.data().getDocumentElement(), "outbox");
		outbox.appendChild(mail);
		return "Your e-mail \"" + call.param("Subject").trim() + "\" was sent to the " + text(office, "Description")
				+ ". (Message " + children(outbox).size() + ")";
	}

	/**
	 * Answers GET {base}/pages/NAME with the page of that name; the outage map also lists the service locations with
	 * an outage on record (all, or those named by a "locations=" in the address).
	 */
	public static void servePage(ServiceStandIn server, HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		String query = exchange.getRequestURI().getRawQuery();
		String html = null;
		synchronized (server) {
			server.calls.add("GET " + path);
			for (Element page : children(first(server.data().getDocumentElement(), "pages"))) {
				if (name.startsWith(page.getAttribute("name"))) {
					html = "<html><head><title>" + escape(page.getAttribute("title")) + "</title></head><body><h1>"
							+ escape(page.getAttribute("title")) + "</h1>" + page.getTextContent().trim();
					if ("outage-map".equals(page.getAttribute("name"))) {
						html += outageList(server, (name + "&" + (query == null ? "" : query)));
					}
					html += "</body></html>";
				}
			}
		}
		byte[] body = (html != null ? html : "<html><body>No page " + escape(name) + ".</body></html>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(html != null ? 200 : 404, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String outageList(ServiceStandIn server, String request) {
		int at = request.indexOf("locations=");
		String wanted = at < 0 ? null : request.substring(at + "locations=".length()).split("&")[0];
		StringBuilder list = new StringBuilder("<ul>");
		for (Element outage : children(first(server.data().getDocumentElement(), "outages"))) {
			Element account = server.account(outage.getAttribute("mbrsep"));
			String location = text(account, "location").trim();
			if (wanted == null || wanted.isEmpty() || ("," + wanted + ",").contains("," + location + ",")) {
				list.append("<li>Location ").append(escape(location)).append(", ")
						.append(escape(text(account, "svcaddr"))).append(": out since ").append(text(outage, "caDate"))
						.append(' ').append(text(outage, "caTime")).append("</li>");
			}
		}
		return list.append("</ul>").toString();
	}
}
