/*
 * Server stand-in for the utility's SOAP 1.1 service (.../SmartApps2.0/Service.asmx, namespace http://tempuri.org/):
 * a small JDK HttpServer on 127.0.0.1 that keeps its data (stubs/server/resources/standin/seed.xml) in memory and
 * computes each reply from that data and the request. Fields that the protocol encrypts go through the project's own
 * crypto.ResponseParser. Start it from a test or from the device (stubs/device), or alone with
 * `java ... com.solvotor.smartapps.standin.ServiceStandIn [port]`.
 */
package com.solvotor.smartapps.standin;

import com.solvotor.smartapps.crypto.ResponseParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceStandIn {
	public static final String PATH = "/SmartApps2.0/Service.asmx";
	/**
	 * The areas' handler classes in this package, each with a static register(ServiceStandIn); each may keep its
	 * seed data in standin/AREA.xml, whose top elements join the data at every reset.
	 */
	static final String[] AREAS = { "AccountArea", "BillingArea", "PaymentArea", "AutoPayArea", "ArrangementArea",
			"UsageArea", "MeterOutageArea", "GuestArea" };
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** One SOAP call: its method, its parameters (the body element's children) and its header. */
	public static class Call {
		public final String method;
		public final Element body;
		public final Element header;

		Call(String method, Element body, Element header) {
			this.method = method;
			this.body = body;
			this.header = header;
		}

		/** Text of the first descendant named name, or null. */
		public String param(String name) {
			return text(body, name);
		}

		/** The child element (an object parameter) named name, or null. */
		public Element object(String name) {
			NodeList list = body.getElementsByTagNameNS("*", name);
			return list.getLength() == 0 ? null : (Element) list.item(0);
		}
	}

	public interface Handler {
		String handle(Call call) throws Exception;
	}

	private final HttpServer server;
	private Document data;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	/** Every call received, in order (method names; "GET /pages/NAME" for a page). */
	public final List<String> calls = new ArrayList<String>();

	public ServiceStandIn(int port) throws Exception {
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, this::serve);
		server.createContext("/pages/", exchange -> GuestArea.servePage(this, exchange));
		handlers.put("GetAppSettings", this::getAppSettings);
		handlers.put("ISBPPMaintenance", this::maintenance);
		handlers.put("AuthenticateNew", this::authenticate);
		handlers.put("SendStacktrace", this::sendStacktrace);
		for (String area : AREAS) {
			Class.forName(ServiceStandIn.class.getPackage().getName() + "." + area).getMethod("register", ServiceStandIn.class)
					.invoke(null, this);
		}
	}

	/** Back to the seed data. */
	public synchronized void reset() throws Exception {
		try (InputStream in = ServiceStandIn.class.getResourceAsStream("/standin/seed.xml")) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			data = factory.newDocumentBuilder().parse(in);
		}
		for (String area : AREAS) {
			try (InputStream in = ServiceStandIn.class.getResourceAsStream("/standin/" + area + ".xml")) {
				if (in != null) {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					factory.setNamespaceAware(true);
					for (Element e : children(factory.newDocumentBuilder().parse(in).getDocumentElement())) {
						data.getDocumentElement().appendChild(data.importNode(e, true));
					}
				}
			}
		}
		calls.clear();
	}

	/** Answers method with handler (the areas' handlers register here). */
	public void handle(String method, Handler handler) {
		handlers.put(method, handler);
	}

	public ServiceStandIn start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The value for the app's host setting (plain HTTP: host and port together). */
	public String host() {
		return "127.0.0.1:" + port();
	}

	/** The stand-in's data, for a test that sets up a case (maintenance, an account's state). */
	public Document data() {
		return data;
	}

	/** Sets the text of the first element named name in the data. */
	public void set(String name, String value) {
		((Element) data.getElementsByTagName(name).item(0)).setTextContent(value);
	}

	private void serve(HttpExchange exchange) throws IOException {
		byte[] reply;
		int status = 200;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document request = factory.newDocumentBuilder().parse(
					new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()));
			Element body = first(request.getDocumentElement(), "Body");
			Element method = firstChild(body);
			Call call = new Call(method.getLocalName(), method, first(request.getDocumentElement(), "Header"));
			Handler handler = handlers.get(call.method);
			synchronized (this) {
				calls.add(call.method);
				if (handler == null) {
					throw new IllegalArgumentException("Server did not recognize the value of HTTP Header SOAPAction: "
							+ exchange.getRequestHeaders().getFirst("SOAPAction") + ".");
				}
				reply = envelope(call.method, handler.handle(call));
			}
		} catch (Exception e) {
			status = 500;
			reply = fault(e.getMessage());
		}
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private static byte[] envelope(String method, String result) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body><"
				+ method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>" + escape(result) + "</"
				+ method + "Result></" + method + "Response></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	private static byte[] fault(String message) {
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(message))
				+ "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	public static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public static Element first(Element parent, String localName) {
		NodeList list = parent.getElementsByTagNameNS("*", localName);
		if (list.getLength() == 0) {
			// elements the areas made with createElement have no local name
			list = parent.getElementsByTagName(localName);
		}
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	public static Element firstChild(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	public static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	public static String text(Element parent, String localName) {
		Element e = parent == null ? null : first(parent, localName);
		return e == null ? null : e.getTextContent();
	}

	/** The element's children written as XML, without the element itself. */
	public static String inner(Element parent) throws Exception {
		StringBuilder out = new StringBuilder();
		for (Element child : children(parent)) {
			StringWriter writer = new StringWriter();
			javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.transform(new DOMSource(child), new StreamResult(writer));
			out.append(writer);
		}
		return out.toString();
	}

	// ---- GetAppSettings / ISBPPMaintenance ----

	private String getAppSettings(Call call) throws Exception {
		String base = "http://" + host();
		return "<data>" + inner(first(data.getDocumentElement(), "settings")).replace("{base}", base) + "</data>";
	}

	private String maintenance(Call call) {
		String edit = text(data.getDocumentElement(), "maintenanceEdit");
		if (edit != null && !edit.trim().isEmpty()) {
			return "<data><edit>" + escape(edit.trim()) + "</edit></data>";
		}
		return "<data><result>OK</result></data>";
	}

	// ---- AuthenticateNew / SendStacktrace ----

	public Element user(String idOrAccount) {
		for (Element user : children(first(data.getDocumentElement(), "users"))) {
			if (user.getAttribute("userId").equalsIgnoreCase(idOrAccount)) {
				return user;
			}
			for (String account : user.getAttribute("accounts").split(" ")) {
				if (account.replace("-", "").equals(idOrAccount.replace("-", ""))
						|| account.substring(0, account.indexOf('-')).equals(idOrAccount)) {
					return user;
				}
			}
		}
		return null;
	}

	public Element account(String mbrsep) {
		for (Element account : children(first(data.getDocumentElement(), "accounts"))) {
			if (text(account, "mbrsep").replace("-", "").equals(mbrsep.replace("-", ""))) {
				return account;
			}
		}
		return null;
	}

	/**
	 * The app sends a password as typed at login, and encrypted by crypto.ResponseParser once more than the session
	 * keeps it (which is encrypted) when it loads the accounts again.
	 */
	static boolean matches(String sent, String password) {
		for (int level = 0; sent != null && level < 3; level++) {
			if (sent.equals(password)) {
				return true;
			}
			try {
				sent = ResponseParser.decrypt(sent);
			} catch (Exception notEncrypted) {
				return false;
			}
		}
		return false;
	}

	private String authenticate(Call call) throws Exception {
		Element login = call.object("loginUser");
		String userId = text(login, "UserId");
		String password = text(login, "Password");
		Element user = userId == null ? null : user(userId.trim());
		if (user == null || !matches(password, user.getAttribute("password"))) {
			return "<data><isAuthenticated>false</isAuthenticated>"
					+ "<error>Invalid AcctNo/User ID and/or Password.</error></data>";
		}
		StringBuilder items = new StringBuilder();
		for (String mbrsep : user.getAttribute("accounts").split(" ")) {
			items.append("<listitem>").append(inner(account(mbrsep))).append("</listitem>");
		}
		return "<data><isAuthenticated>true</isAuthenticated><chgPwd>" + user.getAttribute("chgPwd") + "</chgPwd>"
				+ "<UserName>" + escape(user.getAttribute("userName")) + "</UserName><mbrnbr>"
				+ user.getAttribute("memberNumber") + "</mbrnbr><listitems>" + items + "</listitems></data>";
	}

	private String sendStacktrace(Call call) {
		Element kept = data.createElement("stacktrace");
		kept.setTextContent(call.param("strStacktrace"));
		first(data.getDocumentElement(), "stacktraces").appendChild(kept);
		return "<data><result>Success</result></data>";
	}

	/** The stack traces received so far. */
	public List<String> stacktraces() {
		List<String> list = new ArrayList<String>();
		for (Element e : children(first(data.getDocumentElement(), "stacktraces"))) {
			list.add(e.getTextContent());
		}
		return list;
	}

	public static void main(String[] args) throws Exception {
		ServiceStandIn standIn = new ServiceStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8089).start();
		System.out.println("Service stand-in on http://" + standIn.host() + PATH);
	}
}
