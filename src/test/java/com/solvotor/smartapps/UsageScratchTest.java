package com.solvotor.smartapps;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solvotor.smartapps.device.Host;

import java.io.File;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsageScratchTest {
	static long t0 = System.currentTimeMillis();
	static void shot(Host host, String name) throws Exception {
		host.screenshot(new File("/tmp/usage-shots/" + name + ".png"));
		System.out.println("SHOT " + name + " at " + (System.currentTimeMillis() - t0) + " interval " + AppState.currentInterval + " rows " + AppState.graphData.size() + "\n" + host.screen());
	}

	static void tapBar(Host host, int index) throws Exception {
		GraphicalView chart = (GraphicalView) ((ViewGroup) host.find("layout_chart_dispay1")).getChildAt(0);
		float y = chart.getHeight() * 0.85f;
		for (float x = 0; x < chart.getWidth(); x++) {
			chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			org.achartengine.b.e hit = chart.getCurrentSeriesAndPoint();
			if (hit != null && hit.getPointIndex() == index) {
				long now = android.os.SystemClock.uptimeMillis();
				chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
				chart.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
				host.settle();
				return;
			}
		}
		throw new AssertionError("no bar " + index);
	}

	@Test
	public void explore() throws Exception {
		t0 = System.currentTimeMillis();
		Host host = Host.start(false).signIn("jdemo", "Power2026").openAccount("100231-001");
		System.out.println("LOGGED " + (System.currentTimeMillis() - t0));
		host.back();
		host.tap("button_menu");
		host.settle();host.settle();
		host.pick("menu_listview", "Usage Graphs");
		shot(host, "1-open");
		host.tap("skip");
		shot(host, "2-skipped");
		tapBar(host, 20);
		shot(host, "3-hourly");
		tapBar(host, 12);
		shot(host, "4-30min");
		tapBar(host, 12);
		shot(host, "5-15min");
		tapBar(host, 12);
		shot(host, "6-5min");
		if (host.dialog() != null) host.tap("OK");
		host.tap("back");
		shot(host, "7-back");
		host.tap("back");
		shot(host, "8-back");
		host.tap("back");
		shot(host, "9-back");
		host.tap("sixMonths");
		shot(host, "10-6months");
		tapBar(host, 2);
		shot(host, "11-month-days");
		host.tap("back");
		shot(host, "11b-back");
		host.tap("thisYear");
		shot(host, "12-year");
		host.tap("thisMonth");
		host.pick("usageVal", "Peak Demand (kW)");
		shot(host, "13-peak");
		host.pick("usageVal", "Time of Use (kWh)");
		shot(host, "14-tou");
		host.tap("more");
		shot(host, "15-custom");
		host.tap("showgraph");
		shot(host, "16-empty");
		host.tap("OK");
		host.tap("more");
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("MM/dd/yyyy");
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DATE, -3);
		String end = f.format(c.getTime());
		c.add(java.util.Calendar.DATE, -40);
		host.type("strtVal", f.format(c.getTime()));
		host.type("endVal", end);
		host.tap("showgraph");
		shot(host, "17-custom-days");
		host.tap("more");
		host.pick("selectDt", "Monthly");
		host.type("strtVal", "1/2025");
		host.type("endVal", "6/2025");
		host.tap("showgraph");
		shot(host, "18-custom-months");
		host.tap("capture");
		shot(host, "19-capture");
		host.tap("share");
		shot(host, "20-share");
		System.out.println(Host.server().calls);
	}
}
