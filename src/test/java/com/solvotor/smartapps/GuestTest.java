package com.solvotor.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.solvotor.smartapps.device.Host;
import com.solvotor.smartapps.standin.ServiceStandIn;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		LocationManager gps = (LocationManager) host.top().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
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
	public void webPagesOpenTheirConfiguredAddresses() throws Exception {
		String base = "http://" + Host.server().host() + "/pages/";
		Host host = guest("Outage Map");
		assertEquals(base + "outage-map", shadowOf((WebView) host.find("webview")).getLastLoadedUrl());
		for (String[] page : new String[][] { { "Facebook", "facebook" }, { "Twitter", "twitter" } }) {
			host.tap("button_menu1");
			host.tap(page[0]);
			assertEquals(base + page[1], shadowOf((WebView) host.find("webview")).getLastLoadedUrl());
		}

		// The custom page: stop and progress while a page loads; back after a link, forward after back.
		host.tap("button_menu1");
		host.tap("Co-op News");
		WebView web = (WebView) host.find("webView");
		assertEquals(base + "custom", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		shadowOf(web).pushEntryToHistory(base + "custom");
		client.onPageStarted(web, base + "custom", null);
		assertEquals(View.VISIBLE, host.find("close").getVisibility());
		assertEquals(View.VISIBLE, host.find("progressBar1").getVisibility());
		client.onPageFinished(web, base + "custom");
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.close).getVisibility());
		assertEquals(View.INVISIBLE, host.top().findViewById(R.id.back).getVisibility());
		web.loadUrl(base + "facebook");
		shadowOf(web).pushEntryToHistory(base + "facebook");
		client.onPageFinished(web, base + "facebook");
		assertEquals(View.VISIBLE, host.find("back").getVisibility());
		host.tap("back");
		client.onPageFinished(web, base + "custom");
		assertEquals(View.VISIBLE, host.find("forth").getVisibility());
	}

	@Test
	public void pushMessageShowsANotificationThatOpensTheMessage() throws Exception {
		Host host = Host.start(false);
		String text = "Crews are restoring power in the north district tonight.";
		Robolectric.buildService(PushMessagingService.class,
				new Intent("com.google.firebase.MESSAGING_EVENT").putExtra(AppConfig2.pushMessageKey, text))
				.create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals(text, shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		shown.get(0).contentIntent.send();
		host.settle();
		assertEquals(NotificationBar.class, host.top().getClass());
		assertEquals(text, ((TextView) host.find("label")).getText().toString());
	}
}
