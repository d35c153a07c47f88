package com.solvotor.smartapps;

import static com.solvotor.smartapps.AccountTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotor.smartapps.device.Host;
import com.solvotor.smartapps.standin.ServiceStandIn;
import com.solvotor.smartapps.xlarge.UsageGraphs_xlarge;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.w3c.dom.Element;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Tablet: usage graphs, report outage, alerts, locations, information and web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Host.TABLET)
public class TabletUsageTest {

	/** Signs in on the tablet, opens the account and a side menu entry. */
	static Host open(String account, String entry) throws Exception {
		Host host = Host.start(true).signIn("jdemo", "Power2026");
		host.openAccount(account);
		for (int i = 0; i < 5 && host.dialog() != null; i++) {
			host.tap("button1");
		}
		host.tap("options");
		host.tap(entry);
		return host;
	}

	@Test
	public void usageGraphsDrillDownShareAndPeriods() throws Exception {
		Host host = open("100231-001", "Usage Graphs");
		host.tap("skip");
		assertEquals(30, UsageGraphs_xlarge.currentData.size());
		assertTrue(((ViewGroup) host.find("layout_chart_dispay1")).getChildAt(0) instanceof GraphicalView);
		assertTrue(Host.server().calls.contains("GetDailyUsageData"));
		for (int i = 0; i < 8; i++) host.swipe("layout_chart_dispay1", true); // drags pan to the latest days
		assertEquals("daily", UsageGraphs_xlarge.dataMode);
		tapBar(host, 29);
		assertEquals("hourly", UsageGraphs_xlarge.dataMode);
		assertEquals(24, UsageGraphs_xlarge.currentData.size());
		assertTrue(Host.server().calls.contains("Get60minIntervalUsageData"));
		// Landscape: the same screen keeps its drill-down and its back button.
		android.app.Activity graphs = host.top();
		host.rotate();
		assertEquals(graphs, host.top());
		assertEquals(24, UsageGraphs_xlarge.currentData.size());
		assertEquals(android.view.View.VISIBLE, host.find("back").getVisibility());
		// Full screen locks landscape and hides the side menu until it is left.
		host.tap("close");
		assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, graphs.getRequestedOrientation());
		assertEquals(android.view.View.GONE, graphs.findViewById(R.id.menulayout).getVisibility());
		android.view.View chart = ((ViewGroup) host.find("layout_chart_dispay1")).getChildAt(0);
		android.graphics.Rect shown = new android.graphics.Rect();
		chart.getGlobalVisibleRect(shown);
		assertEquals(chart.getHeight(), shown.height()); // the whole full-screen chart shows, its axis too
		host.tap("exitFullscreen");
		assertEquals(android.view.View.VISIBLE, host.find("menulayout").getVisibility());
		host.tap("back");
		assertEquals("daily", UsageGraphs_xlarge.dataMode);
		assertEquals(30, UsageGraphs_xlarge.currentData.size());
		// Share: the captured screen is previewed and saved as an image.
		host.tap("capture");
		host.tap("save");
		String day = new java.text.SimpleDateFormat("MM-dd-yyyy", java.util.Locale.US).format(new java.util.Date());
		assertTrue(new java.io.File(host.top().getFilesDir(), "pdf/UsageGraph_" + day + ".jpeg").length() > 0);
		host.tap("more");
		host.tap("showgraph");
		assertEquals("Start Date: The required field is empty.", text(host, "message"));
		host.tap("OK");
		// A cached range from the 30th of a 31-day month keeps the 31st: 30, 31, 1 and 2.
		java.time.YearMonth month = java.time.YearMonth.now().minusMonths(2);
		while (month.lengthOfMonth() != 31 || month.plusMonths(1).lengthOfMonth() != 30) month = month.minusMonths(1);
		pickDate(host, "strtVal", month.atDay(30));
		pickDate(host, "endVal", month.plusMonths(1).atDay(2));
		host.tap("showgraph");
		assertEquals(4, UsageGraphs_xlarge.currentData.size());
		host.tap("more");
		host.tap("cancel");
		host.tap("sixMonths");
		assertEquals("monthly", UsageGraphs_xlarge.dataMode);
		assertEquals(6, UsageGraphs_xlarge.currentData.size());
		assertTrue(Host.server().calls.contains("GetMonthlyUsageData"));
	}

	@Test
	public void reportOutageChecksPhoneThenReports() throws Exception {
		Host host = open("100231-001", "Report Outage");
		host.tick("rqstCalBakChkBx");
		host.tap("report");
		assertEquals("Contact Phone: The Required field cannot be empty.", text(host, "message"));
		host.tap("OK");
		host.type("cntctphoneVal1", "555");
		host.type("cntctphoneVal2", "201");
		host.type("cntctphoneVal3", "7788");
		host.type("commentsVal", "Lines down on Elm St");
		host.tap("report");
		assertEquals("Reported Successfully.", text(host, "message"));
		host.tap("OK");
		for (int i = 0; i < 5 && host.dialog() != null; i++) {
			host.tap("button1");
		}
		host.tap("options");
		host.tap("Report Outage");
		assertEquals("Outage has been reported for this account.", text(host, "message"));
		assertEquals("Lines down on Elm St", text(host, "commentsVal"));
		assertFalse(host.find("commentsVal").isEnabled());
	}

	@Test
	public void alertsAreStoredAndShownAgain() throws Exception {
		Host host = open("100231-001", "My Alerts");
		host.type("mobileno3", "");
		host.tap("submit");
		assertEquals("Mobile Number: Invalid mobile number.", text(host, "message"));
		host.tap("OK");
		host.type("mobileno3", "4471");
		host.tick("textmess1");
		host.tap("submit");
		assertEquals("Updated Successfully. 6 of 7 alerts are on for account 100231-001.", text(host, "message"));
		host.tap("OK");
		host.tap("options");
		host.tap("Report Outage");
		host.tap("options");
		host.tap("My Alerts");
		assertTrue(((android.widget.CheckBox) host.find("textmess1")).isChecked());
	}

	/** Signs in on the tablet, opens the account and an options menu entry. */
	static Host menu(String entry) throws Exception {
		Host host = Host.start(true).signIn("jdemo", "Power2026");
		host.openAccount("100231-001");
		for (int i = 0; i < 5 && host.dialog() != null; i++) {
			host.tap("button1");
		}
		host.menu(entry);
		return host;
	}

	@Test
	public void locationsShowTheOfficesOnTheMap() throws Exception {
		Host host = menu("Locations");
		assertEquals("MenuLocations_xlarge", host.top().getClass().getSimpleName());
		assertTrue(host.find("38.8512, -91.9461").isShown());
		assertTrue(host.find("38.9103, -92.0218").isShown());
		host.tap("38.8512, -91.9461");
		assertEquals("100 Cooperative Way, Suite 1", text(host, "address"));
		host.tap("Main Office");
		assertEquals("Click once more to view the Route Map", ShadowToast.getTextOfLatestToast());
		LocationManager gps = (LocationManager) host.top().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		host.tap("Main Office");
		assertEquals("To view the Route Map GPS must be enabled. Please click OK to go to Settings.", text(host, "message"));
	}

	@Test
	public void informationSendsAnEmailToAnOffice() throws Exception {
		Host host = menu("Information");
		assertEquals("(573) 555-0100", text(host, "textView4"));
		host.tap("textView14");
		Dialog mail = host.dialog();
		assertEquals("memberservices@riverbend.example.com", ((TextView) mail.findViewById(R.id.to1)).getText().toString());
		mail.findViewById(R.id.Btn1).performClick();
		assertEquals("E-mail: The required field is empty.", text(host, "message"));
		host.dialog().getWindow().getDecorView().findViewById(android.R.id.button3).performClick();
		((EditText) mail.findViewById(R.id.email1)).setText("jane.demo@example.com");
		((EditText) mail.findViewById(R.id.firstname1)).setText("Jane Demo");
		((EditText) mail.findViewById(R.id.subject1)).setText("Meter access");
		((EditText) mail.findViewById(R.id.message1)).setText("The gate code is 4471.");
		mail.findViewById(R.id.Btn1).performClick();
		host.settle();
		assertEquals("Your e-mail \"Meter access\" was sent to the Main Office. (Message 1)", text(host, "message"));
		Element sent = ServiceStandIn.first(Host.server().data().getDocumentElement(), "mail");
		assertEquals("jane.demo@example.com", ServiceStandIn.text(sent, "From"));
		assertEquals("The gate code is 4471.", ServiceStandIn.text(sent, "MailMsg"));
	}

	@Test
	public void webPagesOpenTheirAddresses() throws Exception {
		String base = "http://" + Host.server().host() + "/pages/";
		for (String[] page : new String[][] { { "Outage Map", "outage-map" }, { "Facebook", "facebook" },
				{ "Twitter", "twitter" }, { "Co-op News", "custom" } }) {
			Host host = menu(page[0]);
			WebView web = (WebView) (host.top().findViewById(R.id.webview) != null ? host.find("webview") : host.find("webView"));
			assertEquals(page[0], base + page[1], shadowOf(web).getLastLoadedUrl());
		}
	}

	/** Picks the date in the field's date picker. */
	static void pickDate(Host host, String field, java.time.LocalDate date) throws Exception {
		host.tap(field);
		((android.app.DatePickerDialog) host.dialog()).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		host.tap("button1");
	}

	/** Taps the chart's bar number index, as a finger on it. */
	static void tapBar(Host host, int index) throws Exception {
		GraphicalView chart = (GraphicalView) ((ViewGroup) host.find("layout_chart_dispay1")).getChildAt(0);
		for (float y = chart.getHeight() * 0.95f; y > 0; y -= 10)
		for (float x = 0; x < chart.getWidth(); x++) {
			chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			if (chart.getCurrentSeriesAndPoint() != null && chart.getCurrentSeriesAndPoint().getPointIndex() == index) {
				long now = android.os.SystemClock.uptimeMillis();
				chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
				host.settle();
				return;
			}
		}
		throw new AssertionError("no bar " + index);
	}

}
