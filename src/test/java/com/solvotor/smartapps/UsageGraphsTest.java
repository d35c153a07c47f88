package com.solvotor.smartapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.solvotor.smartapps.device.Host;
import com.solvotor.smartapps.standin.ServiceStandIn;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Usage graphs on a phone: the graph of the server's readings, its ranges and drill-down, share, tutorial. */
@RunWith(RobolectricTestRunner.class)
public class UsageGraphsTest {
	static final SimpleDateFormat DAY = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

	/** Signs in, opens the account and its usage graphs from the side menu. */
	static Host openGraphs(String account) throws Exception {
		Host host = Host.start(false).signIn("jdemo", "Power2026").openAccount(account);
		host.back();
		menu(host, "Usage Graphs");
		return host;
	}

	/** Opens the side menu and picks the entry (the list scrolls to entries below its first rows). */
	static void menu(Host host, String entry) throws Exception {
		host.tap("button_menu");
		host.pick("menu_listview", entry);
	}

	static Host openGraphsWithoutTutorial() throws Exception {
		Host host = openGraphs("100231-001");
		host.tap("skip");
		return host;
	}

	static String message(Host host) {
		return ((TextView) host.find("message")).getText().toString();
	}

	static List<HashMap<String, String>> rows() {
		return AppState.graphData;
	}

	static double sum(String field) {
		double total = 0;
		for (HashMap<String, String> row : rows()) {
			total += Double.parseDouble(row.get(field));
		}
		return total;
	}

	static String day(int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		return DAY.format(c.getTime());
	}

	@Test
	public void daysDrillDownToHoursAndSmallerIntervalsAndBack() throws Exception {
		Host host = openGraphsWithoutTutorial();
		assertEquals(30, rows().size());
		assertEquals(day(1), rows().get(29).get("DAILYTIMESTAMP"));
		assertEquals(View.GONE, host.find("periodBar").findViewById(R.id.back).getVisibility());
		double dayTotal = Double.parseDouble(rows().get(20).get("TOTALENERGY"));
		TabletUsageTest.tapBar(host, 20);
		assertEquals("hourly", AppState.currentInterval);
		assertEquals(24, rows().size());
		assertEquals(day(10) + " 12:00 AM", rows().get(0).get("UsageHourDate"));
		assertEquals(dayTotal, sum("KWH"), 0.0005);
		TabletUsageTest.tapBar(host, 13);
		assertEquals(48, rows().size());
		TabletUsageTest.tapBar(host, 27);
		assertEquals(96, rows().size());
		assertEquals(dayTotal, sum("KWH"), 0.0005);
		assertTrue(Host.server().calls.containsAll(List.of("GetIntervalTypes", "Get30minIntervalUsageData",
				"Get15minIntervalUsageData")));
		// The meter reads every 15 minutes: there is no 5-minute level.
		TabletUsageTest.tapBar(host, 50);
		assertEquals("There is no next level data for this day.", message(host));
		host.tap("OK");
		assertEquals("15minutes", AppState.currentInterval);
		host.tap("back");
		assertEquals(48, rows().size());
		host.tap("back");
		assertEquals(24, rows().size());
		host.tap("back");
		assertEquals(30, rows().size());
		assertEquals(View.GONE, host.find("periodBar").findViewById(R.id.back).getVisibility());
	}

	@Test
	public void monthsYearCustomRangesAndReportType() throws Exception {
		Host host = openGraphsWithoutTutorial();
		host.tap("sixMonths");
		assertEquals(6, rows().size());
		Calendar month = Calendar.getInstance();
		assertEquals((month.get(Calendar.MONTH) + 1) + "/" + month.get(Calendar.YEAR), rows().get(5).get("MONTHYEAR"));
		String first = rows().get(0).get("MONTHYEAR");
		double monthTotal = Double.parseDouble(rows().get(0).get("TOTAL_KWH"));
		TabletUsageTest.tapBar(host, 0);
		assertEquals("daily", AppState.currentInterval);
		assertTrue(rows().get(0).get("DAILYTIMESTAMP").startsWith(String.format("%02d/01/", Integer.parseInt(first.split("/")[0]))));
		assertEquals(monthTotal, sum("TOTALENERGY"), 0.01);
		host.tap("back");
		assertEquals(first, rows().get(0).get("MONTHYEAR"));
		host.tap("thisYear");
		assertEquals(12, rows().size());

		host.tap("thisMonth");
		host.pick("usageVal", "Peak Demand (kW)");
		assertEquals(Double.parseDouble(rows().get(3).get("PEAKKW")), AppState.chartData.getSeriesAt(0).getY(3), 0.0005);
		host.pick("usageVal", "Time of Use (kWh)");
		assertEquals(2, AppState.chartData.getSeriesCount());
		assertEquals(Double.parseDouble(rows().get(3).get("Register2KWH")), AppState.chartData.getSeriesAt(1).getY(3), 0.0005);

		// Custom range of days.
		host.tap("more");
		host.type("strtVal", day(45));
		host.type("endVal", day(5));
		host.tap("showgraph");
		assertEquals(41, rows().size());
		assertEquals(day(5), rows().get(40).get("DAILYTIMESTAMP"));

		// Custom range of months.
		host.tap("more");
		host.pick("selectDt", "Monthly");
		assertEquals("Start Month:", ((TextView) host.find("strtDt")).getText().toString());
		host.type("strtVal", "1/2025");
		host.type("endVal", "6/2025");
		host.tap("showgraph");
		assertEquals(6, rows().size());
		assertEquals("6/2025", rows().get(5).get("MONTHYEAR"));
	}

	@Test
	public void shareHandsTheGraphImageOutThroughTheFileProvider() throws Exception {
		Host host = openGraphsWithoutTutorial();
		host.tap("capture");
		host.find("ImageViewPreview");
		host.find("share").performClick();
		Intent chooser = shadowOf(host.top()).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		String name = "UsageGraph_" + new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(new java.util.Date()) + ".jpeg";
		assertEquals("content://com.solvotor.smartapps.fileprovider/pdf/" + name, uri.toString());
		byte[] jpeg = Files.readAllBytes(new File(new File(host.top().getFilesDir(), "pdf"), name).toPath());
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
	}

	@Test
	public void tutorialGoesForwardAndBackAndIsNotShownAgain() throws Exception {
		Host host = openGraphs("100231-001");
		assertEquals("Tips on navigating through usage graphs.", ((TextView) host.find("tutTip")).getText().toString());
		assertFalse(host.find("thisMonth").isEnabled());
		host.tap("next");
		host.tap("next");
		assertEquals("Use these buttons to quickly select different time periods for viewing usages.",
				((TextView) host.find("tutTip")).getText().toString());
		host.tap("tutorialBack");
		assertEquals("You can view the graph in fullscreen by rotating the device to landscape mode.",
				((TextView) host.find("tutTip")).getText().toString());
		while (host.find("next").getVisibility() == View.VISIBLE && !"Done".equals(((TextView) host.find("next")).getText().toString())) {
			host.tap("next");
		}
		host.tap("Done");
		assertEquals(View.GONE, host.top().findViewById(R.id.tutorialLayout).getVisibility());
		assertTrue(host.find("thisMonth").isEnabled());
		assertEquals(30, rows().size());

		menu(host, "Account Info");
		menu(host, "Usage Graphs");
		assertEquals(View.GONE, host.top().findViewById(R.id.tutorialLayout).getVisibility());
		host.tap("replay");
		assertEquals("Tips on navigating through usage graphs.", ((TextView) host.find("tutTip")).getText().toString());
		host.tap("next");
		assertEquals("You can view the graph in fullscreen by rotating the device to landscape mode.",
				((TextView) host.find("tutTip")).getText().toString());
	}

	@Test
	public void accountWithoutSmartMeterAndEmptyCustomRangeAreRefused() throws Exception {
		Host.server().reset();
		// The service marks an account without an AMI meter with zeros.
		ServiceStandIn.first(Host.server().account("100231-002"), "AMRID").setTextContent("0000000000000000000000");
		Host host = Host.launch(false, null).signIn("jdemo", "Power2026").openAccount("100231-002");
		host.back();
		menu(host, "Usage Graphs");
		assertEquals("There is no AMI meter associated with this account.", message(host));
		assertFalse(Host.server().calls.contains("GetDailyUsageData"));

		host = openGraphsWithoutTutorial();
		host.tap("more");
		host.tap("showgraph");
		assertEquals("Start Date: The required field is empty.", message(host));
	}
}
