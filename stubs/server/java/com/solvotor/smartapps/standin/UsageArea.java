/*
 * Part of the server stand-in (stubs/server): the usage data from stored meter interval readings.
 * Each meter of standin/UsageArea.xml (found by the account's AMRID) gets its interval readings when the stand-in
 * starts, generated from the meter's fixed seed (the same readings at every start on a given day). The usage calls
 * sum them: GetDailyUsageData per day (with peak demand, cost and the two time-of-use registers),
 * GetMonthlyUsageData per month, Get60min/30min/15min/5minIntervalUsageData per interval of one day, and
 * GetIntervalTypes lists the interval lengths the meter's readings give.
 */
package com.solvotor.smartapps.standin;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.w3c.dom.Element;

public class UsageArea {
	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
	static final DateTimeFormatter DAY_IN = DateTimeFormatter.ofPattern("M/d/yyyy", Locale.US);
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
	static final int[] LEVELS = { 60, 30, 15, 5 };

	/** One meter's readings: thousandths of a kWh per interval of the meter's length, per day. */
	static class Meter {
		final Element spec;
		final int minutes;
		final LocalDate first;
		final long[][] days;

		Meter(Element spec, LocalDate today) {
			this.spec = spec;
			minutes = Integer.parseInt(spec.getAttribute("minutes"));
			first = today.minusMonths(25).withDayOfMonth(1);
			long seed = Long.parseLong(spec.getAttribute("seed"));
			double base = Double.parseDouble(spec.getAttribute("baseKwh"));
			double peak = Double.parseDouble(spec.getAttribute("peakKwh"));
			days = new long[(int) (today.toEpochDay() - first.toEpochDay())][];
			for (int d = 0; d < days.length; d++) {
				LocalDate day = first.plusDays(d);
				Random random = new Random(seed * 1000003L + day.toEpochDay());
				double angle = 2 * Math.PI * (day.getDayOfYear() - 20) / 365.25;
				double season = 1 + 0.35 * Math.max(0, Math.cos(angle)) + 0.25 * Math.max(0, -Math.cos(angle));
				days[d] = new long[24 * 60 / minutes];
				for (int i = 0; i < days[d].length; i++) {
					double hour = (i + 0.5) * minutes / 60.0;
					double perHour = base + peak * (bump(hour, 8, 1.5) + 1.3 * bump(hour, 19, 2.5));
					double kwh = perHour * season * (0.8 + 0.4 * random.nextDouble()) * minutes / 60.0;
					days[d][i] = Math.max(1, Math.round(kwh * 1000));
				}
			}
		}

		static double bump(double hour, double center, double width) {
			return Math.exp(-(hour - center) * (hour - center) / (2 * width * width));
		}

		long[] day(LocalDate day) {
			long index = day.toEpochDay() - first.toEpochDay();
			return index < 0 || index >= days.length ? null : days[(int) index];
		}

		/** The day's readings summed per level minutes, or null when the meter has no readings then. */
		long[] intervals(LocalDate day, int level) {
			long[] readings = day(day);
			if (readings == null || level % minutes != 0) {
				return null;
			}
			long[] sums = new long[24 * 60 / level];
			for (int i = 0; i < readings.length; i++) {
				sums[i * minutes / level] += readings[i];
			}
			return sums;
		}

		double rate() {
			return Double.parseDouble(spec.getAttribute("rate"));
		}
	}

	final ServiceStandIn server;
	final Map<String, Meter> meters = new HashMap<String, Meter>();

	UsageArea(ServiceStandIn server) {
		this.server = server;
		for (Element spec : ServiceStandIn.children(usage())) {
			if (spec.getTagName().equals("meter")) {
				meters.put(spec.getAttribute("ami"), new Meter(spec, LocalDate.now()));
			}
		}
	}

	public static void register(ServiceStandIn server) {
		UsageArea area = new UsageArea(server);
		server.handle("GetDailyUsageData", area::daily);
		server.handle("GetMonthlyUsageData", area::monthly);
		server.handle("GetIntervalTypes", area::intervalTypes);
		// The app names the 30, 15 and 5 minute methods with a trailing space; the body element's name is read
		// without it, as a SOAP service reads it.
		server.handle("Get60minIntervalUsageData", call -> area.interval(call, 60));
		server.handle("Get30minIntervalUsageData", call -> area.interval(call, 30));
		server.handle("Get15minIntervalUsageData", call -> area.interval(call, 15));
		server.handle("Get5minIntervalUsageData", call -> area.interval(call, 5));
	}

	Element usage() {
		return ServiceStandIn.first(server.data().getDocumentElement(), "usage");
	}

	String setting(String tag) {
		return ServiceStandIn.text(usage(), tag).trim();
	}

	String edit(String tag) {
		return "<data><edit>" + ServiceStandIn.escape(setting(tag)) + "</edit></data>";
	}

	/** The meter of the account the call names (MemberSep or memberSep), or null. */
	Meter meter(ServiceStandIn.Call call) {
		String sep = call.param("MemberSep") != null ? call.param("MemberSep") : call.param("memberSep");
		Element account = sep == null ? null : server.account(sep.trim());
		String ami = account == null ? null : ServiceStandIn.text(account, "AMRID");
		return ami == null ? null : meters.get(ami.trim());
	}

	static String kwh(long thousandths) {
		return String.format(Locale.US, "%d.%03d", thousandths / 1000, thousandths % 1000);
	}

	static String item(String container, String row, String... keysAndTexts) {
		StringBuilder out = new StringBuilder("<" + container + ">");
		for (int i = 0; i < keysAndTexts.length; i += 2) {
			out.append("<").append(row).append("><Key>").append(keysAndTexts[i]).append("</Key><DisplayText>")
					.append(ServiceStandIn.escape(keysAndTexts[i + 1])).append("</DisplayText></").append(row).append(">");
		}
		return out.append("</").append(container).append(">").toString();
	}

	String colors(String... names) {
		Element colors = ServiceStandIn.first(usage(), "colors");
		StringBuilder out = new StringBuilder();
		for (String name : names) {
			out.append("<").append(name).append(">").append(colors.getAttribute(name)).append("</").append(name).append(">");
		}
		return out.toString();
	}

	/** GetDailyUsageData(MemberSep, StartDate, EndDate, IsPPM, isCostEnable): one record a day of the range. */
	String daily(ServiceStandIn.Call call) {
		Meter meter = meter(call);
		if (meter == null) {
			return edit("noMeterEdit");
		}
		boolean cost = "1".equals(call.param("isCostEnable")) || "true".equalsIgnoreCase(call.param("isCostEnable"));
		LocalDate from = LocalDate.parse(call.param("StartDate").trim(), DAY_IN);
		LocalDate to = LocalDate.parse(call.param("EndDate").trim(), DAY_IN);
		int onPeakFrom = Integer.parseInt(meter.spec.getAttribute("onPeakFrom"));
		int onPeakTo = Integer.parseInt(meter.spec.getAttribute("onPeakTo"));
		StringBuilder records = new StringBuilder();
		for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
			long[] hours = meter.intervals(day, 60);
			long[] readings = meter.day(day);
			if (hours == null) {
				continue;
			}
			long total = 0, onPeak = 0, max = 0;
			for (int h = 0; h < 24; h++) {
				total += hours[h];
				onPeak += h >= onPeakFrom && h < onPeakTo ? hours[h] : 0;
			}
			for (long reading : readings) {
				max = Math.max(max, reading);
			}
			records.append("<UsageRecord><DAILYTIMESTAMP>").append(day.format(DAY)).append("</DAILYTIMESTAMP><TOTALENERGY>")
					.append(kwh(total)).append("</TOTALENERGY><PEAKKW>").append(kwh(max * 60 / meter.minutes))
					.append("</PEAKKW>");
			if (cost) {
				records.append("<Cost>").append(String.format(Locale.US, "%.2f", total * meter.rate() / 1000)).append("</Cost>");
			}
			records.append("<Register1KWH>").append(kwh(onPeak)).append("</Register1KWH><Register2KWH>")
					.append(kwh(total - onPeak)).append("</Register2KWH>")
					.append(colors("GraphColor", "PeakGraphColor", "CostColor", "Register1Color", "Register2Color"))
					.append("</UsageRecord>");
		}
		if (records.length() == 0) {
			return edit("noDataEdit");
		}
		return "<data><UsageRecords>" + records + "</UsageRecords><DailyWeatherItems></DailyWeatherItems>"
				+ (cost ? item("DailyChartItems", "DailyChartItem", "DAILYKWH", "Usage (kWh)", "DAILYPEAKKW",
						"Peak Demand (kW)", "DAILYCOST", "Cost ($)", "DAILYTOU", "Time of Use (kWh)")
						: item("DailyChartItems", "DailyChartItem", "DAILYKWH", "Usage (kWh)", "DAILYPEAKKW",
								"Peak Demand (kW)", "DAILYTOU", "Time of Use (kWh)"))
				+ "<maxNoRegisters>2</maxNoRegisters></data>";
	}

	/** GetMonthlyUsageData(MemberSep, StartMonth, EndMonth as M/yyyy): one total a month of the range. */
	String monthly(ServiceStandIn.Call call) {
		Meter meter = meter(call);
		if (meter == null) {
			return edit("noMeterEdit");
		}
		YearMonth from = month(call.param("StartMonth"));
		YearMonth to = month(call.param("EndMonth"));
		StringBuilder records = new StringBuilder();
		for (YearMonth month = from; !month.isAfter(to); month = month.plusMonths(1)) {
			long total = 0;
			boolean any = false;
			for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()); day = day.plusDays(1)) {
				long[] readings = meter.day(day);
				for (int i = 0; readings != null && i < readings.length; i++) {
					total += readings[i];
					any = true;
				}
			}
			if (any) {
				records.append("<MonthlyUsageRecord><MONTHYEAR>").append(month.getMonthValue()).append("/")
						.append(month.getYear()).append("</MONTHYEAR><TOTAL_KWH>").append(kwh(total))
						.append("</TOTAL_KWH>").append(colors("GraphColor")).append("</MonthlyUsageRecord>");
			}
		}
		if (records.length() == 0) {
			return edit("noDataEdit");
		}
		return "<data><MonthlyRecords>" + records + "</MonthlyRecords></data>";
	}

	static YearMonth month(String text) {
		String[] parts = text.trim().split("/");
		return YearMonth.of(Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[0].trim()));
	}

	/** GetIntervalTypes(MemberSep, UsageDate): the interval lengths the day's readings can be summed to. */
	String intervalTypes(ServiceStandIn.Call call) {
		Meter meter = meter(call);
		if (meter == null) {
			return edit("noMeterEdit");
		}
		LocalDate day = LocalDate.parse(call.param("UsageDate").trim(), DAY_IN);
		StringBuilder types = new StringBuilder();
		for (int level : LEVELS) {
			if (meter.intervals(day, level) != null) {
				types.append("<IntervalType><INTERVAL>").append(level).append("</INTERVAL></IntervalType>");
			}
		}
		if (types.length() == 0) {
			return edit("noDataEdit");
		}
		return "<data><IntervalTypes>" + types + "</IntervalTypes></data>";
	}

	/** Get{level}minIntervalUsageData(memberSep, usageDate): the day's readings summed per level minutes. */
	String interval(ServiceStandIn.Call call, int level) {
		Meter meter = meter(call);
		if (meter == null) {
			return edit("noMeterEdit");
		}
		LocalDate day = LocalDate.parse(call.param("usageDate").trim().split(" ")[0], DAY_IN);
		long[] sums = meter.intervals(day, level);
		if (sums == null) {
			return edit("noDataEdit");
		}
		StringBuilder items = new StringBuilder();
		for (int i = 0; i < sums.length; i++) {
			items.append("<IntervalDataItem><UsageHourDate>").append(day.format(DAY)).append(" ")
					.append(LocalTime.MIDNIGHT.plusMinutes((long) i * level).format(TIME)).append("</UsageHourDate><KWH>")
					.append(kwh(sums[i])).append("</KWH><KW>").append(kwh(sums[i] * 60 / level)).append("</KW>")
					.append(colors("GraphColor")).append("</IntervalDataItem>");
		}
		return "<data><IntervalDataItems>" + items + "</IntervalDataItems><IntervalWeatherItems></IntervalWeatherItems>"
				+ item("IntervalChartItems", "IntervalChartItem", "KWH", "Usage (kWh)", "KW", "Demand (kW)") + "</data>";
	}
}
