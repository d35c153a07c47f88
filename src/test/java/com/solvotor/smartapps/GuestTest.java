package com.solvotor.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.solvotor.smartapps.device.Gps;
import com.solvotor.smartapps.device.Host;
import com.solvotor.smartapps.device.PushService;
import com.solvotor.smartapps.device.WebEngine;
import com.solvotor.smartapps.standin.ServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

/** Guest screens: office locations map, information and e-mail to an office, outage map and web pages, push message. */
@RunWith(RobolectricTestRunner.class)
public class GuestTest {

	/** The app started, with the guest menu's entry opened. */
	static Host guest(String entry) throws Exception {
		Host host = Host.start(false);
		host.tap("button_menu1");
		host.tap(entry);
		return host;
	}

	static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	static void close(Host host) throws Exception {
		host.dialog().getWindow().getDecorView().findViewById(android.R.id.button3).performClick();
		host.settle();
	}

	static int buttons(View view) {
		int count = view instanceof Button ? 1 : 0;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				count += buttons(((ViewGroup) view).getChildAt(i));
			}
		}
		return count;
	}

	@Test
	public void locationsShowAMarkerPerOfficeItsInfoAndAskForTheRoute() throws Exception {
		Host host = guest("Locations");
		assertTrue(Host.server().calls.contains("GetLocations"));
		assertEquals(2, buttons((MapView) host.find("map")));

		host.tap("38.8512, -91.9461");
		assertEquals("Main Office", ((TextView) host.find("officeType")).getText().toString());
		assertEquals("100 Cooperative Way, Suite 1", ((TextView) host.find("address")).getText().toString());
		assertEquals("Riverbend, MO, 65010", ((TextView) host.find("citynzip")).getText().toString());

		host.tap("Main Office");
		assertEquals("Click once more to view the Route Map", ShadowToast.getTextOfLatestToast());
		host.tap("Main Office");
		assertEquals("http://maps.google.com/maps?&saddr=38.879,-91.9702&daddr=38.8512,-91.9461",
				host.handedOut.get(0).getDataString());
		host.tap("Main Office");
		Gps.gps(false);
		host.tap("Main Office");
		assertEquals("To view the Route Map GPS must be enabled. Please click OK to go to Settings.",
				message(host.dialog()));
	}

	@Test
	public void informationListsTheOfficesAndSendsAnEmail() throws Exception {
		Host host = guest("Information");
		assertEquals("Payments made after 5 PM post on the next business day.",
				((TextView) host.find("text")).getText().toString());
		assertEquals(2, ((android.widget.ListView) host.find("locations")).getCount());
		assertEquals("(573) 555-0100", ((TextView) host.find("textView4")).getText().toString());

		host.tap("textView14");
		Dialog mail = host.dialog();
		assertEquals("memberservices@riverbend.example.com", ((TextView) mail.findViewById(R.id.to1)).getText().toString());
		mail.findViewById(R.id.Btn1).performClick();
		assertEquals("Please enter E-mail.", message(host.dialog()));
		close(host);
		((EditText) mail.findViewById(R.id.email1)).setText("pat.rivers@example.com");
		((EditText) mail.findViewById(R.id.firstname1)).setText("Pat Rivers");
		mail.findViewById(R.id.Btn1).performClick();
		assertEquals("Please enter Subject.", message(host.dialog()));
		close(host);
		((EditText) mail.findViewById(R.id.subject1)).setText("New service");
		((EditText) mail.findViewById(R.id.message1)).setText("I would like service at 9 Oak Lane.");
		mail.findViewById(R.id.Btn1).performClick();
		host.settle();
		assertEquals("Your e-mail \"New service\" was sent to the Main Office. (Message 1)", message(host.dialog()));
		Element sent = ServiceStandIn.first(Host.server().data().getDocumentElement(), "mail");
		assertEquals("pat.rivers@example.com", ServiceStandIn.text(sent, "From"));
		assertEquals("I would like service at 9 Oak Lane.", ServiceStandIn.text(sent, "MailMsg"));
	}

	@Test
	public void optionsMenuOpensInformationAndLocations() throws Exception {
		Host host = Host.start(false);
		host.menu("Information");
		assertEquals(2, ((android.widget.ListView) host.find("locations")).getCount());
		host.menu("Locations");
		assertEquals(2, buttons((MapView) host.find("map")));
	}

	@Test
	public void rotatingKeepsTheInformationScreen() throws Exception {
		Host host = guest("Information");
		host.rotate();
		assertEquals(2, ((android.widget.ListView) host.find("locations")).getCount());
		assertEquals(null, host.top().findViewById(R.id.login));
	}

	@Test
	public void webPagesShowTheServersPages() throws Exception {
		String base = "http://" + Host.server().host() + "/pages/";
		Host host = guest("Outage Map");
		assertTrue(host.screen().contains("webview: WebView " + base + "outage-map \"Outage Map\": Outage Map\\n"
				+ "Outages reported now, by service location:\\n- Location 1002, 14 Mill Road, Riverbend: out since"));
		for (String[] page : new String[][] { { "Facebook", "facebook", "Storm crews are out in the north district today." },
				{ "Twitter", "twitter", "Crews restored power to 1,240 members overnight." } }) {
			host.tap("button_menu1");
			host.tap(page[0]);
			assertTrue(host.screen().contains("webview: WebView " + base + page[1] + " \"") && host.screen().contains(page[2]));
		}

		// The custom page: back after a link, forward after back, stop while a page loads.
		host.tap("button_menu1");
		host.tap("Co-op News");
		assertEquals("Co-op News", ((TextView) host.find("title")).getText().toString());
		WebEngine.follow(host, "Follow us on Facebook");
		assertEquals("Riverbend Electric on Facebook", ((TextView) host.find("title")).getText().toString());
		host.tap("back");
		assertEquals("Co-op News", ((TextView) host.find("title")).getText().toString());
		host.tap("forth");
		assertEquals("Riverbend Electric on Facebook", ((TextView) host.find("title")).getText().toString());
		WebView web = (WebView) host.find("webView");
		web.loadUrl(base + "twitter");
		while (host.top().findViewById(R.id.close).getVisibility() != View.VISIBLE) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(View.VISIBLE, host.find("progressBar1").getVisibility());
		host.find("close").performClick();
		host.settle();
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.close).getVisibility());
		assertEquals(base + "facebook", web.getUrl());
	}

	@Test
	public void pushMessageShowsANotificationThatOpensTheMessage() throws Exception {
		Host host = Host.start(false);
		String text = "Crews are restoring power in the north district tonight.";
		PushService.push(host, text);
		assertTrue(host.screen().contains("== notifications ==\n  1: SmartApps: " + text + "\n"));

		PushService.open(host, 1);
		assertEquals(NotificationBar.class, host.top().getClass());
		assertEquals(text, ((TextView) host.find("label")).getText().toString());
	}
}
