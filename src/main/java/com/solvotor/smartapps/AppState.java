package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.GestureDetectorCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.ContentItem;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.ChartSeries;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.crypto.Base64Codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;

/**
 * The phone usage-graph screen (menu ug_graphs, or the graph icon on an account row): monthly, daily
 * and interval usage of the selected account as a bar chart with optional weather lines, a custom
 * range popup, drill-down by tapping a bar, a capture/share preview and a step-by-step tutorial.
 * The chart level and the data being shown are static so the date picker and the loaders can reach
 * them; the phone twin of xlarge/UsageGraph_land_xlarge.
 */
public class AppState extends Fragment {

	/**
	 * One of "monthly", "daily", "hourly", "30minutes", "15minutes" or "minutes": the level the
	 * chart shows and the level UsageGraphLoader fetches.
	 */
	public static String currentInterval = "daily";
	/** The level before the last change; a failed load goes back to it. */
	public static String previousInterval = null;
	/** The records the chart shows; a tapped bar indexes into it. */
	public static ArrayList graphData = new ArrayList<>();
	public static ArrayList previousGraphData;
	public static final ArrayList emptyRows = new ArrayList<>();
	public static ArrayList dailyUsageData;
	public static ArrayList dailyWeatherData;
	public static ArrayList dailyChartsData;
	public static ArrayList intervalUsageData;
	public static ArrayList intervalWeatherData;
	public static ArrayList intervalChartsData;
	/** Key/DisplayText items naming the series the report spinner offers for graphData. */
	public static ArrayList chartsData = new ArrayList<>();
	public static org.achartengine.model.XYMultipleSeriesDataset chartData;
	public static String[] chartLabels;
	/** First and last day held by the twelve-month cache. */
	public static String dailyStart;
	public static String dailyEnd;
	/** 0 when the date picker fills the start field, 1 for the end field. */
	public static int selectedDateField;
	public static int selectedYear;
	public static int selectedMonth;
	public static int selectedDay;
	public static EditText startDateText;
	public static EditText endDateText;
	/** The custom popup's range type: 0 dates, 1 months. */
	public static Spinner rangeSpinner;
	public static Context context;
	public static NextTutorialStepListener activeTutorial;
	/** The tutorial's steps; the end of the tutorial clears activeTutorial, a replay sets it again. */
	NextTutorialStepListener tutorialSteps;

	com.solvotor.smartapps.data.AppConfig settings;
	AppPreferences serviceConfig;
	SearchState contentStore;
	AppUtils xmlParser;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	ArrayList weatherData = new ArrayList<>();
	int maxRegisters = 1;
	HashMap<String, Integer> maxRegsMap = new HashMap<>();
	HashMap<String, ArrayList<HashMap<String, String>>> monthsUsageMap;
	HashMap<String, ArrayList<HashMap<String, String>>> monthsWeatherMap;
	HashMap<String, ArrayList<HashMap<String, String>>> monthsChartsMap;
	HashMap hourlyUsageMap;
	HashMap intervalUsageMap = new HashMap<>();
	HashMap intervalWeatherMap = new HashMap<>();
	HashMap intervalChartMap = new HashMap<>();
	ArrayList usageRecords;
	ArrayList dailyWeatherItems;
	ArrayList dailyChartItems;
	ArrayList<HashMap<String, String>> yearlyRows;
	boolean useCache;
	/** The monthly rows last drawn; back from a day list drilled out of them shows them again. */
	ArrayList monthlyData;
	/** The day list on show was drilled out of the monthly rows (back returns to them). */
	boolean monthsShown;

	/** 1 daily, 2 monthly, 3 yearly, 4 custom: the selected period button. */
	int rangeType = 1;
	Button dailyButton;
	Button monthlyButton;
	Button yearlyButton;
	Button customButton;
	LinearLayout chartContainer;
	RelativeLayout mainLayout;
	View loadingView;
	View intervalLayout;
	TextView reportLabel;
	Spinner reportSpinner;
	/** Report spinner text to the record field, or DAILYTOU, it draws. */
	HashMap<Object, String> reportTypes = new HashMap<>();
	boolean intervalsEnabled;
	boolean chartLocked;
	boolean graphDrawn;
	boolean selectionActive;
	boolean graphRequested;
	boolean spinnerReady;

	/** The chart as last built; null makes the next refresh build it again. */
	GraphicalView chartView;
	/** The chart on screen: it takes the touches and tells which bar a tap hit. */
	GraphicalView touchTracker;
	GestureDetectorCompat gestureDetector;
	ScaleGestureDetector scaleDetector;
	long lastDownTime;
	org.achartengine.model.SeriesSelection selection;
	/** DAILYTOU drawn as registers stacked on one another instead of side by side. */
	boolean touEnabled;
	boolean[] selectedFlags = new boolean[8];
	boolean touchHandled;

	String[] graphParams;
	String monthlyResponse;
	String dailyResponse;
	String hourlyResponse;
	String thirtyMinutesResponse;
	String fifteenMinutesResponse;
	String fiveMinutesResponse;
	boolean has5MinInterval;
	boolean has15MinInterval;
	boolean has30MinInterval;
	boolean has60MinInterval;
	boolean noNextLevel;
	boolean messageShown;
	String savedInterval;
	boolean drillDownFlag;
	boolean levelChanged;
	boolean refreshing;

	Dialog rangeDialog;
	TextView startLabel;
	TextView endLabel;
	DatePickerFragment6 datePicker;
	Dialog popupDialog;
	ImageView previewImage;
	Bitmap capturedBitmap;
	File graphDir;
	Dialog infoDialog;
	boolean dialogDismissed;
	CheckBox toggleCheckBox;

	boolean tutorialMode;
	boolean tutorialRunning;
	boolean needsRefresh;
	int tutorialStep;
	/** The tutorial overlay (its steps, Back, Next and Skip). */
	RelativeLayout tutorialLayout;
	RelativeLayout tutorialPanel;
	LinearLayout summaryPanel;
	int graphHeight;
	View tutorialHeader;
	Button tutorialButtonA;
	Button tutorialButtonB;
	Button tutorialButtonC;
	Button tutorialButtonD;
	/** The chart's container as the tutorial clears and redraws it. */
	LinearLayout tutorialContainer;
	Button tutorialNextButton;
	Button nextButton;
	Button skipButton;
	ImageView replayButton;
	ImageView backButton;
	ImageView closeButton;
	View monthlyBanner;
	View hintPanel;
	View loadingOverlay;
	RelativeLayout weatherPanel;
	CheckBox weatherTemp;
	CheckBox weatherHumidity;
	CheckBox weatherPrecip;
	CheckBox weatherWind;
	CheckBox weatherCloud;
	CheckBox weatherPressure;
	CheckBox weatherUv;
	CheckBox weatherDew;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.usage_land, container, false);
		try {
			Thread.currentThread().setUncaughtExceptionHandler(new SilentCrashHandler(this));
		} catch (SecurityException e) {
		}
		context = getActivity();
		settings = com.solvotor.smartapps.data.AppConfig.getInstance();
		serviceConfig = AppPreferences.getInstance(getActivity());
		contentStore = SearchState.getInstance();
		xmlParser = new AppUtils(getActivity());
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		prefsEditor = prefs.edit();
		graphDir = new File(getActivity().getFilesDir(), "pdf");
		graphDir.mkdirs();
		AppConfig2.altViewMode = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		intervalsEnabled = settings.getIntervalUsageDataEnabled() == 1;
		dropStaleCache();

		mainLayout = (RelativeLayout) view.findViewById(R.id.mainrellayout);
		chartContainer = (LinearLayout) view.findViewById(R.id.layout_chart_dispay1);
		loadingView = view.findViewById(R.id.loadingLayout);
		intervalLayout = view.findViewById(R.id.intervalLayout);
		reportLabel = (TextView) view.findViewById(R.id.tempbtn);
		reportSpinner = (Spinner) view.findViewById(R.id.usageVal);
		dailyButton = (Button) view.findViewById(R.id.thisMonth);
		monthlyButton = (Button) view.findViewById(R.id.sixMonths);
		yearlyButton = (Button) view.findViewById(R.id.thisYear);
		customButton = (Button) view.findViewById(R.id.more);
		backButton = (ImageView) view.findViewById(R.id.back);
		closeButton = (ImageView) view.findViewById(R.id.close);
		toggleCheckBox = (CheckBox) view.findViewById(R.id.usgCheck);
		weatherPanel = (RelativeLayout) view.findViewById(R.id.weatherLayout);
		weatherTemp = (CheckBox) view.findViewById(R.id.avgcheck);
		weatherHumidity = (CheckBox) view.findViewById(R.id.highcheck);
		weatherPrecip = (CheckBox) view.findViewById(R.id.lowcheck);
		weatherWind = (CheckBox) view.findViewById(R.id.cdDays);
		weatherCloud = (CheckBox) view.findViewById(R.id.hdDays);
		weatherPressure = (CheckBox) view.findViewById(R.id.humdityChk);
		weatherUv = (CheckBox) view.findViewById(R.id.winSpdChk);
		weatherDew = (CheckBox) view.findViewById(R.id.reg2);
		ImageView captureButton = (ImageView) view.findViewById(R.id.capture);

		dailyButton.setOnClickListener(new DailyRangeListener(this));
		monthlyButton.setOnClickListener(new MonthlyRangeListener(this));
		yearlyButton.setOnClickListener(new YearlyRangeListener(this));
		customButton.setOnClickListener(new ButtonClickListener(this));
		backButton.setOnClickListener(new LoadingClickListener(this));
		closeButton.setOnClickListener(new ClearSelectionListener(this));
		captureButton.setOnClickListener(new ResetRangeListener(this));
		toggleCheckBox.setOnClickListener(new ToggleCheckListener(this));
		reportSpinner.setOnItemSelectedListener(new ModeChangeListener(this));
		for (CheckBox box : weatherBoxes()) {
			box.setOnClickListener(new RefreshGraphListener(this));
		}
		gestureDetector = new GestureDetectorCompat(getActivity(), new FlingGestureListener(this));
		scaleDetector = new ScaleGestureDetector(getActivity(), new ScaleGestureDetector.SimpleOnScaleGestureListener());

		setupTutorial(view);
		new UsageDataLoader(this).execute(new Integer[0]);
		showThirtyDays();
		return view;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		AppConfig2.altViewMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		if (AppConfig2.altViewMode) {
			refreshAltView();
		} else {
			refreshDefaultView();
		}
	}

	/**
	 * The cached usage of this account is dropped once the day changes (UsageDataLoader stamps the
	 * day it filled the caches), so the loaders fetch it again.
	 */
	void dropStaleCache() {
		String token = AppConfig2.sessionToken.trim();
		Calendar today = Calendar.getInstance();
		String stamp = String.valueOf(today.get(Calendar.MONTH)) + String.valueOf(today.get(Calendar.DAY_OF_MONTH))
				+ String.valueOf(today.get(Calendar.YEAR));
		if (!stamp.equals(prefs.getString("storeDate " + token, "No Data"))) {
			for (String key : new String[] { "yearlyData ", "12MonthsData ", "12MonthsWhethrData ", "12MonthsChrtsData ",
					"maxNoOfRegsMap ", "30daysData ", "30daysDataWhethr ", "30daysDataCharts ", "30daysData60MinsData ",
					"30daysData60MinsWhethrData ", "30daysData60MinsChartsData " }) {
				prefsEditor.remove(key + token);
			}
			prefsEditor.remove("dailyStDate").remove("dailyEndDate").commit();
		}
	}

	CheckBox[] weatherBoxes() {
		return new CheckBox[] { weatherTemp, weatherHumidity, weatherPrecip, weatherWind, weatherCloud, weatherPressure,
				weatherUv, weatherDew };
	}

	/** Opening view: the thirty days ending yesterday, from the cache when it holds them. */
	void showThirtyDays() {
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, -1);
		Calendar start = (Calendar) end.clone();
		start.add(Calendar.DATE, -29);
		SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		currentInterval = "daily";
		previousInterval = null;
		monthsShown = false;
		rangeType = 1;
		selectButtons(this, new Button[] { dailyButton, yearlyButton, customButton, monthlyButton });
		try {
			ArrayList cached = (ArrayList) deserialize(prefs.getString("30daysData " + AppConfig2.sessionToken.trim(), "No Data"));
			if (cached.isEmpty()) {
				// The service had no days for this account: ask it again, so its message shows.
				throw new IOException("no days cached");
			}
			graphData = cached;
			weatherData = (ArrayList) deserialize(prefs.getString("30daysDataWhethr " + AppConfig2.sessionToken.trim(), "No Data"));
			chartsData = (ArrayList) deserialize(prefs.getString("30daysDataCharts " + AppConfig2.sessionToken.trim(), "No Data"));
			maxRegisters = prefs.getInt("maxNoOfRegs " + AppConfig2.sessionToken.trim(), 1);
			dailyUsageData = graphData;
			dailyWeatherData = weatherData;
			dailyChartsData = chartsData;
			clearPoints();
			prepareGraph();
			updateTable();
			populateChart();
			if (AppConfig2.altViewMode) {
				refreshAltView();
			} else {
				refreshDefaultView();
			}
		} catch (Exception e) {
			startDateText = new EditText(getActivity());
			endDateText = new EditText(getActivity());
			startDateText.setText(format.format(start.getTime()));
			endDateText.setText(format.format(end.getTime()));
			new UsageGraphLoader(this, getActivity(), new String[] { startDateText.getText().toString(),
					endDateText.getText().toString(), selectedAccount().getLanguage() }, "daily").execute(new Integer[0]);
		}
	}

	ContentItem selectedAccount() {
		return contentStore.getItems().get(AppConfig2.selectedAccountIndex);
	}

	/** Marks the first button of the array as the selected period and the others as not. */
	static void selectButtons(AppState owner, Button[] buttons) {
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] == null) {
				continue;
			}
			buttons[i].setSelected(i == 0);
			buttons[i].setTextColor(i == 0 ? Color.WHITE : Color.BLACK);
			buttons[i].setBackgroundColor(i == 0 ? Color.parseColor("#007BA7") : Color.parseColor("#EBEBFF"));
		}
	}

	static String serialize(Object object) throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteStream);
		out.writeObject(object);
		out.close();
		return new String(Base64Codec.encode(byteStream.toByteArray()));
	}

	static Object deserialize(String encoded) throws IOException, ClassNotFoundException {
		byte[] bytes = Base64Codec.decode(encoded);
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		Object object = in.readObject();
		in.close();
		return object;
	}

	/** "M/yyyy" when day is -1 (monthly requests), else "MM/dd/yyyy". */
	String formatDate(int month, int day, int year) {
		if (day == -1) {
			return month + "/" + year;
		}
		return (month > 9 ? "" + month : "0" + month) + "/" + (day > 9 ? "" + day : "0" + day) + "/" + year;
	}

	/** A "M/d/yyyy" date, optionally followed by a time, as the service's "MM/dd/yyyy". */
	String formatServiceDate(String date) {
		String[] parts = date.trim().split(" ")[0].split("/");
		return formatDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}

	String formatUsageDate(String timestamp) {
		return formatServiceDate(timestamp);
	}

	/** Writes the picked date into the start field: "MM/dd/yyyy", or "M/yyyy" for a month range. */
	static void applyStartDate() {
		startDateText.setText(pickedText());
	}

	static void applyEndDate() {
		endDateText.setText(pickedText());
	}

	static String pickedText() {
		int month = selectedMonth + 1;
		if (rangeSpinner != null && rangeSpinner.getSelectedItemPosition() != 0) {
			return month + "/" + selectedYear;
		}
		return (month > 9 ? "" + month : "0" + month) + "/" + (selectedDay > 9 ? "" + selectedDay : "0" + selectedDay) + "/"
				+ selectedYear;
	}

	/** The month picker (its day column hidden) used by the custom range when it asks for months. */
	static Dialog createRangeDialog() {
		DatePickerDialog dialog = new DatePickerDialog(context, new StaticDateSetListener(), selectedYear, selectedMonth,
				selectedDay);
		try {
			for (Field field : android.widget.DatePicker.class.getDeclaredFields()) {
				if (field.getName().equals("mDayPicker") || field.getName().equals("mDaySpinner")) {
					field.setAccessible(true);
					((View) field.get(dialog.getDatePicker())).setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dialog;
	}

	/** The custom range popup: range type, start and end fields, Show Graph and Cancel. */
	void handleClick() {
		rangeType = 4;
		selectButtons(this, new Button[] { customButton, dailyButton, yearlyButton, monthlyButton });
		rangeDialog = new Dialog(getActivity());
		rangeDialog.setTitle("Usage Graphs");
		rangeDialog.setContentView(R.layout.usagepopup);
		rangeSpinner = (Spinner) rangeDialog.findViewById(R.id.selectDt);
		rangeSpinner.setAdapter(xmlParser.createSpinnerAdapter(settings.getShowMonthlyUsage() == 1
				? new String[] { "Daily", "Monthly" } : new String[] { "Daily" }, getActivity()));
		rangeSpinner.setOnItemSelectedListener(new RangeLabelListener(this));
		startLabel = (TextView) rangeDialog.findViewById(R.id.strtDt);
		endLabel = (TextView) rangeDialog.findViewById(R.id.endDt);
		startDateText = (EditText) rangeDialog.findViewById(R.id.strtVal);
		endDateText = (EditText) rangeDialog.findViewById(R.id.endVal);
		startDateText.setInputType(InputType.TYPE_NULL);
		endDateText.setInputType(InputType.TYPE_NULL);
		startDateText.setOnClickListener(new StartDatePickListener(this));
		endDateText.setOnClickListener(new EndDatePickListener(this));
		((Button) rangeDialog.findViewById(R.id.showgraph)).setOnClickListener(new SubmitRangeListener(this));
		((Button) rangeDialog.findViewById(R.id.cancel)).setOnClickListener(new DismissRangeListener());
		rangeDialog.show();
	}

	class DismissRangeListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			rangeDialog.dismiss();
		}
	}

	/**
	 * Checks the custom range and loads it: days from the twelve-month cache when it holds them
	 * (LoadUsageTask), else from the service; months always from the service.
	 */
	void submitRange(String start, String end) {
		DialogHelper dialogs = new DialogHelper();
		boolean months = rangeSpinner.getSelectedItemPosition() != 0;
		if (start.length() == 0) {
			dialogs.showMessageDialog(getActivity(), "Start Date: The required field is empty.");
			return;
		}
		if (end.length() == 0) {
			dialogs.showMessageDialog(getActivity(), "End Date: The required field is empty.");
			return;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat(months ? "M/yyyy" : "MM/dd/yyyy", Locale.US);
			Date from = format.parse(start);
			Date to = format.parse(end);
			// Today, or this month for a month range.
			Date today = format.parse(format.format(new Date()));
			if (months ? from.after(today) : !from.before(today)) {
				dialogs.showMessageDialog(getActivity(), "Start Date: Start date must be less than today.");
				return;
			}
			if (to.after(today)) {
				dialogs.showMessageDialog(getActivity(), "End Date: End date cannot be greater than today.");
				return;
			}
			if (from.after(to)) {
				dialogs.showMessageDialog(getActivity(), "Start Date: Start Date cannot be greater than End Date.");
				return;
			}
			Calendar fromCal = Calendar.getInstance();
			fromCal.setTime(from);
			Calendar toCal = Calendar.getInstance();
			toCal.setTime(to);
			if (months) {
				int span = (toCal.get(Calendar.YEAR) - fromCal.get(Calendar.YEAR)) * 12 + toCal.get(Calendar.MONTH)
						- fromCal.get(Calendar.MONTH);
				if (span >= settings.getMaxMonthlyGraphPeriod()) {
					dialogs.showMessageDialog(getActivity(),
							"You cannot view graph of more than " + settings.getMaxMonthlyGraphPeriod() + " months.");
					return;
				}
				rangeDialog.dismiss();
				previousInterval = currentInterval;
				currentInterval = "monthly";
				new UsageGraphLoader(this, getActivity(), new String[] { start, end }, "monthly").execute(new Integer[0]);
				return;
			}
			long days = (to.getTime() - from.getTime()) / 86400000L;
			if (days >= settings.getMaxDailyGraphPeriod()) {
				dialogs.showMessageDialog(getActivity(),
						"You cannot view graph of more than " + settings.getMaxDailyGraphPeriod() + " days.");
				return;
			}
			rangeDialog.dismiss();
			previousInterval = currentInterval;
			monthsShown = false;
			Calendar cacheEnd = Calendar.getInstance();
			Calendar cacheStart = Calendar.getInstance();
			cacheStart.add(Calendar.MONTH, -12);
			new LoadUsageTask(this, cacheStart.get(Calendar.YEAR), cacheStart.get(Calendar.MONTH) + 1,
					cacheStart.get(Calendar.DATE), cacheEnd.get(Calendar.YEAR), cacheEnd.get(Calendar.MONTH) + 1,
					cacheEnd.get(Calendar.DATE), fromCal.get(Calendar.YEAR), fromCal.get(Calendar.MONTH) + 1,
					fromCal.get(Calendar.DATE), toCal.get(Calendar.YEAR), toCal.get(Calendar.MONTH) + 1,
					toCal.get(Calendar.DATE)).execute(new Integer[0]);
		} catch (java.text.ParseException e) {
			dialogs.showMessageDialog(getActivity(), "Invalid date format.");
		}
	}

	/** Monthly totals of the last twelve months into "yearlyData <token>" (background thread). */
	void loadYearlyData() throws Exception {
		Calendar calendar = Calendar.getInstance();
		int endYear = calendar.get(Calendar.YEAR);
		int endMonth = calendar.get(Calendar.MONTH) + 1;
		calendar.add(Calendar.MONTH, -11);
		SoapClient client = new SoapClient(getActivity(), serviceConfig.getHostText1(), "GetMonthlyUsageData",
				"http://tempuri.org/GetMonthlyUsageData");
		client.addParameter("MemberSep", AppConfig2.sessionToken.trim().replace("-", ""));
		client.addParameter("StartMonth", (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));
		client.addParameter("EndMonth", endMonth + "/" + endYear);
		client.callWithParameters();
		String response = client.getResult();
		if (!response.contains("<edit>")) {
			prefsEditor.putString("yearlyData " + AppConfig2.sessionToken.trim(),
					serialize(xmlParser.parseXmlMaps("MonthlyUsageRecord", "MonthlyRecords", response)));
			prefsEditor.commit();
		}
	}

	/**
	 * Daily usage of each of the twelve months before this one, one request a month, cached under
	 * "M/yyyy" keys with their weather, chart items and register counts (background thread).
	 */
	void loadTwelveMonthsData() throws Exception {
		HashMap usage = new HashMap<>();
		HashMap weather = new HashMap<>();
		HashMap charts = new HashMap<>();
		HashMap registers = new HashMap<>();
		boolean isPPM = Integer.parseInt(selectedAccount().getLanguage().trim()) == 1;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, 1);
		for (int i = 1; i <= 12; i++) {
			calendar.add(Calendar.MONTH, -1);
			int month = calendar.get(Calendar.MONTH) + 1;
			int year = calendar.get(Calendar.YEAR);
			int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			SoapClient client = new SoapClient(getActivity(), serviceConfig.getHostText1(), "GetDailyUsageData",
					"http://tempuri.org/GetDailyUsageData");
			client.addParameter("MemberSep", AppConfig2.sessionToken.trim().replace("-", ""));
			client.addParameter("StartDate", formatDate(month, 1, year));
			client.addParameter("EndDate", formatDate(month, lastDay, year));
			client.addParameter("IsPPM", isPPM + "");
			client.addParameter("isCostEnable", settings.getDailyCostEnabled());
			client.callWithParameters();
			String response = client.getResult();
			if (response == null || response.contains("<edit>")) {
				continue;
			}
			String key = month + "/" + year;
			usage.put(key, xmlParser.parseXmlMaps("UsageRecord", "UsageRecords", response));
			weather.put(key, xmlParser.parseXmlMaps("DailyWeatherItem", "DailyWeatherItems", response));
			charts.put(key, xmlParser.parseXmlMaps("DailyChartItem", "DailyChartItems", response));
			try {
				registers.put(key, Integer.parseInt(xmlParser.getXmlText(response, "maxNoRegisters")));
			} catch (Exception e) {
				registers.put(key, 1);
			}
			if (i == 1) {
				prefsEditor.putString("dailyEndDate", formatDate(month, lastDay, year));
			} else if (i == 12) {
				prefsEditor.putString("dailyStDate", formatDate(month, 1, year));
			}
		}
		String token = AppConfig2.sessionToken.trim();
		prefsEditor.putString("12MonthsData " + token, serialize(usage));
		prefsEditor.putString("12MonthsWhethrData " + token, serialize(weather));
		prefsEditor.putString("12MonthsChrtsData " + token, serialize(charts));
		prefsEditor.putString("maxNoOfRegsMap " + token, serialize(registers));
		prefsEditor.commit();
	}

	/** Reads the service reply into graphData, weatherData and chartsData for currentInterval. */
	void parseUsageResponse(String response) {
		if (currentInterval.equals("monthly")) {
			graphData = xmlParser.parseXmlMaps("MonthlyUsageRecord", "MonthlyRecords", response);
			weatherData = new ArrayList<>();
			chartsData = new ArrayList<>();
		} else if (currentInterval.equals("daily")) {
			graphData = xmlParser.parseXmlMaps("UsageRecord", "UsageRecords", response);
			weatherData = xmlParser.parseXmlMaps("DailyWeatherItem", "DailyWeatherItems", response);
			chartsData = xmlParser.parseXmlMaps("DailyChartItem", "DailyChartItems", response);
			dailyUsageData = graphData;
			dailyWeatherData = weatherData;
			dailyChartsData = chartsData;
		} else {
			graphData = xmlParser.parseXmlMaps("IntervalDataItem", "IntervalDataItems", response);
			weatherData = xmlParser.parseXmlMaps("IntervalWeatherItem", "IntervalWeatherItems", response);
			chartsData = xmlParser.parseXmlMaps("IntervalChartItem", "IntervalChartItems", response);
		}
		prepareGraph();
		updateTable();
	}

	/** Forgets the drawn chart so the next refresh draws it again. */
	void resetChartViews() {
		clearPoints();
	}

	void resetChartValues() {
		chartData = null;
		chartLabels = null;
		graphData = emptyRows;
	}

	void clearPoints() {
		if (chartContainer != null) {
			chartContainer.removeAllViewsInLayout();
		}
		chartView = null;
	}

	/** Fills the report spinner from chartsData; monthly has only the usage total. */
	void prepareGraph() {
		reportTypes.clear();
		ArrayList<String> names = new ArrayList<>();
		if (currentInterval.equals("monthly") || chartsData == null || chartsData.isEmpty()) {
			names.add("Usage (kWh)");
			reportTypes.put("Usage (kWh)", currentInterval.equals("monthly") ? "TOTAL_KWH" : "TOTALENERGY");
		} else {
			for (Object item : chartsData) {
				HashMap map = (HashMap) item;
				names.add((String) map.get("DisplayText"));
				reportTypes.put(map.get("DisplayText"), (String) map.get("Key"));
			}
		}
		Object selected = reportSpinner.getSelectedItem();
		spinnerReady = false;
		reportSpinner.setAdapter(xmlParser.createSpinnerAdapter(names.toArray(new String[0]), getActivity()));
		if (selected != null && names.contains(selected)) {
			reportSpinner.setSelection(names.indexOf(selected));
		}
	}

	/** Names the weather boxes after weatherData's items; boxes without an item are hidden. */
	void updateTable() {
		CheckBox[] boxes = weatherBoxes();
		for (int i = 0; i < boxes.length; i++) {
			if (weatherData != null && i < weatherData.size()) {
				boxes[i].setText((String) ((HashMap) weatherData.get(i)).get("DisplayText"));
				boxes[i].setVisibility(View.VISIBLE);
			} else {
				boxes[i].setChecked(false);
				boxes[i].setVisibility(View.GONE);
			}
		}
		weatherPanel.setVisibility(weatherData != null && !weatherData.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** Builds chartData and chartLabels from graphData and draws them. */
	void populateChart() {
		String key = reportTypes.get(reportSpinner.getSelectedItem());
		if ("DAILYTOU".equals(key) && currentInterval.equals("daily")) {
			chartData = buildTouChartData();
		} else {
			chartData = buildChartData();
		}
		chartLabels = buildChartLabels(false);
		drawChart();
	}

	/** The record field the report spinner selects, as the record names it. */
	String valueField() {
		if (currentInterval.equals("monthly")) {
			return "TOTAL_KWH";
		}
		String key = reportTypes.get(reportSpinner.getSelectedItem());
		if (key == null) {
			return "TOTALENERGY";
		}
		switch (key) {
		case "DAILYKWH":
			return "TOTALENERGY";
		case "DAILYPEAKKW":
			return "PEAKKW";
		case "DAILYPOWERFACTOR":
			return "TOTALPOWERFACTOR";
		case "DAILYKVAH":
			return "TOTALKVAH";
		case "DAILYKVARH":
			return "TOTALKVARH";
		case "DAILYCOST":
			return "Cost";
		default:
			return key;
		}
	}

	static double readValue(Object record, String field) {
		try {
			String text = (String) ((HashMap) record).get(field);
			return text == null || text.equalsIgnoreCase("NaN") ? 0.0 : Double.parseDouble(text);
		} catch (Exception e) {
			return 0.0;
		}
	}

	/** One usage series over graphData, plus a line series for each ticked weather box. */
	org.achartengine.model.XYMultipleSeriesDataset buildChartData() {
		org.achartengine.model.XYMultipleSeriesDataset dataset = new org.achartengine.model.XYMultipleSeriesDataset();
		org.achartengine.model.XYSeries usage = new org.achartengine.model.XYSeries(toggleCheckBox.getText().toString());
		String field = valueField();
		for (int i = 0; i < graphData.size(); i++) {
			usage.add(i, readValue(graphData.get(i), field));
		}
		dataset.addSeries(usage);
		addWeatherSeries(dataset);
		return dataset;
	}

	/** Daily time-of-use: one series per register (Register1KWH ... RegisterNKWH). */
	org.achartengine.model.XYMultipleSeriesDataset buildTouChartData() {
		org.achartengine.model.XYMultipleSeriesDataset dataset = new org.achartengine.model.XYMultipleSeriesDataset();
		for (int reg = 1; reg <= Math.max(1, maxRegisters); reg++) {
			org.achartengine.model.XYSeries series = new org.achartengine.model.XYSeries("Register " + reg);
			for (int i = 0; i < graphData.size(); i++) {
				series.add(i, readValue(graphData.get(i), "Register" + reg + "KWH"));
			}
			dataset.addSeries(series);
		}
		addWeatherSeries(dataset);
		return dataset;
	}

	void addWeatherSeries(org.achartengine.model.XYMultipleSeriesDataset dataset) {
		if (currentInterval.equals("monthly")) {
			return;
		}
		CheckBox[] boxes = weatherBoxes();
		for (int w = 0; w < boxes.length && weatherData != null && w < weatherData.size(); w++) {
			if (!boxes[w].isChecked()) {
				continue;
			}
			HashMap item = (HashMap) weatherData.get(w);
			ChartSeries series = new ChartSeries((String) item.get("DisplayText"), 1);
			for (int i = 0; i < graphData.size(); i++) {
				series.add(i, readValue(graphData.get(i), (String) item.get("Key")));
			}
			dataset.addSeries(series);
		}
	}

	/** The x-axis text of each record: month, day, or time of day for interval levels. */
	String[] buildChartLabels(boolean full) {
		String[] labels = new String[graphData.size()];
		for (int i = 0; i < labels.length; i++) {
			HashMap record = (HashMap) graphData.get(i);
			String text;
			if (currentInterval.equals("monthly")) {
				text = (String) record.get("MONTHYEAR");
			} else if (currentInterval.equals("daily")) {
				text = (String) record.get("DAILYTIMESTAMP");
				if (!full && text != null && text.length() >= 5) {
					text = text.substring(0, 5);
				}
			} else {
				text = (String) record.get("UsageHourDate");
				if (!full && text != null && text.indexOf(' ') > 0) {
					text = text.substring(text.indexOf(' ') + 1);
				}
			}
			labels[i] = text == null ? "" : text;
		}
		return labels;
	}

	String chartTitle() {
		switch (currentInterval) {
		case "monthly":
			return "Monthly Usage";
		case "daily":
			return reportSpinner.getSelectedItem() != null ? reportSpinner.getSelectedItem().toString() : "Daily Usage";
		case "hourly":
			return "Hourly Usage" + intervalDay();
		case "30minutes":
			return "30 Min. Usage" + intervalDay();
		case "15minutes":
			return "15 Min. Usage" + intervalDay();
		default:
			return "5 Min. Usage" + intervalDay();
		}
	}

	/** The day an interval level shows, as "(MM/dd/yyyy)": the date part of the first record's UsageHourDate. */
	String intervalDay() {
		return graphData.isEmpty() ? "" : "(" + ((String) ((HashMap) graphData.get(0)).get("UsageHourDate")).split(" ")[0] + ")";
	}

	/** Draws chartData with chartLabels into the chart container; taps go to GraphTouchListener. */
	void drawChart() {
		if (chartData == null) {
			return;
		}
		String field = valueField();
		double max = 1.0;
		for (int s = 0; s < chartData.getSeriesCount(); s++) {
			org.achartengine.model.XYSeries series = chartData.getSeriesAt(s);
			for (int i = 0; series.getScaleNumber() == 0 && i < series.getItemCount(); i++) {
				max = Math.max(max, series.getY(i));
			}
		}
		org.achartengine.renderer.XYMultipleSeriesRenderer renderer = new org.achartengine.renderer.XYMultipleSeriesRenderer(2);
		renderer.setChartTitle(chartTitle());
		renderer.setYTitle(currentInterval.equals("daily") && "Cost".equals(field) ? "Cost ($)"
				: (currentInterval.equals("daily") ? "PEAKKW" : "KW").equals(field) ? "kW" : "kWh");
		renderer.setMargins(new int[] { 30, 60, 40, 30 });
		renderer.setXAxisMin(-1.0);
		renderer.setXAxisMax((double) graphData.size());
		renderer.setYAxisMin(0.0);
		renderer.setYAxisMax(max * 1.1);
		renderer.setYAxisMin(0.0, 1);
		renderer.setYAxisMax(120.0, 1);
		renderer.setBarSpacing(0.3);
		renderer.setBackgroundColor(Color.parseColor("#EBEBFF"));
		renderer.setMarginsColor(Color.WHITE);
		renderer.setApplyBackgroundColor(true);
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYAxisAlign(Paint.Align.LEFT, 0);
		renderer.setXLabels(0);
		for (int i = 0; chartLabels != null && i < chartLabels.length; i++) {
			renderer.addXTextLabel(i, chartLabels[i]);
		}
		String[] types = new String[chartData.getSeriesCount()];
		for (int s = 0; s < types.length; s++) {
			org.achartengine.renderer.XYSeriesRenderer seriesRenderer = new org.achartengine.renderer.XYSeriesRenderer();
			boolean weather = chartData.getSeriesAt(s).getScaleNumber() == 1;
			types[s] = weather ? "Line" : "Bar";
			seriesRenderer.setColor(seriesColor(s, weather));
			renderer.addSeriesRenderer(seriesRenderer);
		}
		if (chartContainer == null) {
			return;
		}
		chartContainer.removeAllViews();
		chartView = ChartFactory.getCombinedXYChartView(getActivity(), chartData, renderer, types);
		chartView.setOnTouchListener(new GraphTouchListener(this));
		chartContainer.addView(chartView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		touchTracker = chartView;
		graphDrawn = true;
		loadingView.setVisibility(View.GONE);
		if (currentInterval.equals("monthly")) {
			monthlyData = graphData;
			monthsShown = true;
			intervalLayout.setVisibility(View.GONE);
		} else if (intervalsEnabled) {
			intervalLayout.setVisibility(View.VISIBLE);
		}
		showControls(AppConfig2.altViewMode ? View.GONE : View.VISIBLE);
	}

	/** The record's own colour (GraphColor, CostColor, RegisterNColor) when it names one. */
	int seriesColor(int index, boolean weather) {
		int[] weatherColors = { Color.RED, Color.parseColor("#FF8C00"), Color.BLUE, Color.parseColor("#228B22"),
				Color.GRAY, Color.MAGENTA, Color.parseColor("#8B4513"), Color.CYAN };
		if (weather) {
			return weatherColors[index % weatherColors.length];
		}
		try {
			HashMap first = (HashMap) graphData.get(0);
			String key = reportTypes.get(reportSpinner.getSelectedItem());
			String color = "DAILYTOU".equals(key) ? (String) first.get("Register" + (index + 1) + "Color")
					: "DAILYCOST".equals(key) ? (String) first.get("CostColor")
							: "DAILYPEAKKW".equals(key) ? (String) first.get("PeakGraphColor") : (String) first.get("GraphColor");
			return Color.parseColor(color);
		} catch (Exception e) {
			return Color.parseColor("#007BA7");
		}
	}

	/** Portrait: period buttons and weather boxes around the chart. */
	void refreshDefaultView() {
		showControls(View.VISIBLE);
		if (chartView == null) {
			populateChart();
		}
	}

	/** Landscape: the chart alone, full screen. */
	void refreshAltView() {
		showControls(View.GONE);
		if (chartView == null) {
			populateChart();
		}
	}

	void showControls(int visibility) {
		for (View v : new View[] { dailyButton, monthlyButton, yearlyButton, customButton, reportLabel, reportSpinner,
				toggleCheckBox }) {
			if (v != null) {
				v.setVisibility(visibility);
			}
		}
		if (weatherPanel != null) {
			weatherPanel.setVisibility(visibility == View.VISIBLE && weatherData != null && !weatherData.isEmpty()
					? View.VISIBLE : View.GONE);
		}
		// Back goes up one level: from an interval level, or from a day list drilled out of months.
		backButton.setVisibility(currentInterval.equals("monthly") || currentInterval.equals("daily") && !monthsShown
				? View.GONE : View.VISIBLE);
	}

	/** Redraws after a usage or weather box changed. */
	void refreshGraph() {
		populateChart();
	}

	/** The report spinner changed: the chart reads another field. */
	void reloadGraph() {
		populateChart();
	}

	/** Clears the weather overlay and shows usage alone. */
	void resetFilters() {
		for (CheckBox box : weatherBoxes()) {
			box.setChecked(false);
		}
		selection = null;
		refreshGraph();
	}

	void clearGraphViews() {
		chartView = null;
		weatherPanel.setVisibility(View.GONE);
		backButton.setVisibility(View.GONE);
	}

	void clearGraphState() {
		chartData = null;
		chartLabels = null;
		previousGraphData = null;
	}

	/** Back to the thirty-day view. */
	void clearSelection() {
		selection = null;
		for (CheckBox box : weatherBoxes()) {
			box.setChecked(false);
		}
		showThirtyDays();
	}

	/**
	 * Back one level (LoadingRunnable): each method shows the level above the one its name gives,
	 * from the reply kept for it: five minutes back to 15, 15 back to 30, 30 back to hourly,
	 * hourly back to the day list and the day list back to the months.
	 */
	void loadFiveMinuteData() {
		redrawFrom("15minutes", fifteenMinutesResponse);
	}

	void load15MinuteData() {
		redrawFrom("30minutes", thirtyMinutesResponse);
	}

	void load30MinuteData() {
		redrawFrom("hourly", hourlyResponse);
	}

	void loadHourlyData() {
		if (dailyUsageData != null) {
			showLevel("daily", dailyUsageData, dailyWeatherData, dailyChartsData);
		} else {
			redrawFrom("daily", dailyResponse);
		}
	}

	void loadDailyData() {
		if (monthsShown && monthlyData != null) {
			showLevel("monthly", monthlyData, new ArrayList<>(), new ArrayList<>());
		}
	}

	void redrawFrom(String level, String response) {
		refreshing = false;
		if (response == null) {
			return;
		}
		previousInterval = currentInterval;
		currentInterval = level;
		parseUsageResponse(response);
		clearPoints();
	}

	void showLevel(String level, ArrayList records, ArrayList weather, ArrayList charts) {
		refreshing = false;
		previousInterval = currentInterval;
		currentInterval = level;
		graphData = records;
		weatherData = weather;
		chartsData = charts;
		prepareGraph();
		updateTable();
		clearPoints();
	}

	/** The preview of a captured screen: Save, Share and Cancel. */
	Bitmap captureView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	void showPreview() {
		popupDialog = new Dialog(getActivity());
		popupDialog.setTitle("Usage Graph");
		popupDialog.setContentView(R.layout.capturescreenpopup);
		previewImage = (ImageView) popupDialog.findViewById(R.id.ImageViewPreview);
		previewImage.setImageBitmap(capturedBitmap);
		((Button) popupDialog.findViewById(R.id.save)).setOnClickListener(new SaveAndCloseListener(this));
		((Button) popupDialog.findViewById(R.id.share)).setOnClickListener(new ShareGraphListener(this));
		((Button) popupDialog.findViewById(R.id.cancel)).setOnClickListener(new CloseDialogListener(this));
		popupDialog.show();
	}

	/** Saves the bitmap as graphDir/UsageGraph_MM-dd-yyyy.jpeg (the FileProvider's "pdf" folder). */
	void saveChartImage(Bitmap bitmap) {
		String name = "/UsageGraph_" + new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(new Date()) + ".jpeg";
		try {
			graphDir.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(graphDir, name));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 40, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The tutorial overlay and its listeners; shown once per account ("showTutorial <token>"). */
	void setupTutorial(View view) {
		tutorialHeader = view.findViewById(R.id.tutorialHeader);
		monthlyBanner = view.findViewById(R.id.monthlyBanner);
		hintPanel = view.findViewById(R.id.hintPanel);
		loadingOverlay = view.findViewById(R.id.loadingOverlay);
		tutorialContainer = chartContainer;
		tutorialLayout = (RelativeLayout) view.findViewById(R.id.tutorialLayout);
		tutorialButtonA = dailyButton;
		tutorialButtonB = monthlyButton;
		tutorialButtonC = yearlyButton;
		tutorialButtonD = customButton;
		tutorialNextButton = (Button) view.findViewById(R.id.tutorialBack);
		nextButton = (Button) view.findViewById(R.id.next);
		skipButton = (Button) view.findViewById(R.id.skip);
		replayButton = (ImageView) view.findViewById(R.id.replay);
		tutorialPanel = (RelativeLayout) view.findViewById(R.id.tutorialPanel);
		summaryPanel = (LinearLayout) view.findViewById(R.id.summaryPanel);
		RelativeLayout periodButtons = (RelativeLayout) view.findViewById(R.id.periodButtons);
		LinearLayout graphContainer = (LinearLayout) view.findViewById(R.id.circlsLaut);
		graphHeight = graphContainer.getLayoutParams().height;
		ImageView leftIcon = (ImageView) view.findViewById(R.id.tutLeftIcon);
		ImageView weatherIcon = (ImageView) view.findViewById(R.id.tutWeatherIcon);
		ImageView replayIcon = (ImageView) view.findViewById(R.id.tutReplayIcon);
		ImageView titleIcon = (ImageView) view.findViewById(R.id.tutTitleIcon);
		ImageView subtitleIcon = (ImageView) view.findViewById(R.id.tutSubtitleIcon);
		ImageView upArrow = (ImageView) view.findViewById(R.id.tutUpArrow);
		ImageView downArrow = (ImageView) view.findViewById(R.id.tutDownArrow);
		ImageView barGraphIcon = (ImageView) view.findViewById(R.id.tutBarIcon);
		ImageView drilldownIcon = (ImageView) view.findViewById(R.id.tutDrilldownIcon);
		ImageView fullscreenIcon = (ImageView) view.findViewById(R.id.tutFullscreenIcon);
		ImageView weatherIconA = (ImageView) view.findViewById(R.id.tutWeatherIconA);
		ImageView weatherIconB = (ImageView) view.findViewById(R.id.tutWeatherIconB);
		ImageView replayIconB = (ImageView) view.findViewById(R.id.tutReplayIconB);
		ImageView thirtyDaysIcon = (ImageView) view.findViewById(R.id.tutThirtyDays);
		ImageView sixMonthsIcon = (ImageView) view.findViewById(R.id.tutSixMonths);
		ImageView oneYearIcon = (ImageView) view.findViewById(R.id.tutOneYear);
		ImageView moreIcon = (ImageView) view.findViewById(R.id.tutMore);
		TextView tipText = (TextView) view.findViewById(R.id.tutTip);
		TextView buttonLabel = (TextView) view.findViewById(R.id.tutButtonLabel);
		TextView titleText = (TextView) view.findViewById(R.id.tutTitle);
		TextView descriptionText = (TextView) view.findViewById(R.id.tutDescription);

		activeTutorial = tutorialSteps = new NextTutorialStepListener(this, leftIcon, weatherIcon, replayIcon, titleIcon, subtitleIcon,
				tipText, buttonLabel, periodButtons, upArrow, downArrow, graphContainer, barGraphIcon, titleText,
				descriptionText, weatherIconA, weatherIconB, replayIconB, tutorialPanel, summaryPanel);
		nextButton.setOnClickListener(activeTutorial);
		tutorialNextButton.setOnClickListener(new PreviousTutorialStepListener(this, leftIcon, weatherIcon, replayIcon,
				titleText, descriptionText, barGraphIcon, thirtyDaysIcon, sixMonthsIcon, oneYearIcon, tipText, upArrow,
				drilldownIcon, moreIcon, buttonLabel, graphContainer, weatherPanel, fullscreenIcon));
		skipButton.setOnClickListener(new ResetTutorialClickListener(this));
		replayButton.setOnClickListener(new StartTutorialClickListener(this));
		if (prefs.getBoolean("showTutorial " + AppConfig2.sessionToken, true)) {
			runTutorialStep();
		} else {
			tutorialLayout.setVisibility(View.GONE);
		}
	}

	/** Starts the tutorial from its first step: buttons locked, portrait, overlay shown. */
	void runTutorialStep() {
		tutorialRunning = true;
		tutorialMode = true;
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		backButton.setEnabled(false);
		closeButton.setEnabled(false);
		hideButtons(new Button[] { tutorialButtonA, tutorialButtonB, tutorialButtonC, tutorialButtonD });
		tutorialLayout.setVisibility(View.VISIBLE);
		for (View part : new View[] { tutorialLayout.findViewById(R.id.tutorialContainer), tutorialPanel, summaryPanel,
				tutorialNextButton }) {
			part.setVisibility(View.VISIBLE);
		}
		tutorialNextButton.setEnabled(true);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText("Next");
		skipButton.setVisibility(View.VISIBLE);
		replayButton.setVisibility(View.GONE);
		tutorialStep = -1;
		activeTutorial = tutorialSteps;
		activeTutorial.onClick(nextButton);
	}

	/** Locks the period buttons while the tutorial runs. */
	void hideButtons(Button[] buttons) {
		for (Button button : buttons) {
			if (button != null) {
				button.setEnabled(false);
			}
		}
	}

	void clearGraph() {
		clearPoints();
	}

	void updateGraph() {
		if (chartData != null) {
			drawChart();
		}
	}

	/** Back to the day level the tutorial starts from. */
	void resetGraphLevel() {
		if (dailyUsageData != null) {
			currentInterval = "daily";
			graphData = dailyUsageData;
			weatherData = dailyWeatherData;
			chartsData = dailyChartsData;
			populateChart();
		}
	}

	/** After the tutorial: the overlay goes, the chart gets its height back and the thirty-day view comes back. */
	void refreshTutorial() {
		tutorialLayout.setVisibility(View.GONE);
		View graphContainer = getView() == null ? null : getView().findViewById(R.id.circlsLaut);
		if (graphContainer != null) {
			graphContainer.getLayoutParams().height = graphHeight;
			graphContainer.requestLayout();
		}
		if (needsRefresh) {
			needsRefresh = false;
			showThirtyDays();
		}
	}

	/** Shows the weather boxes so the tutorial can tick one. */
	void applyWeatherOverlay() {
		weatherPanel.setVisibility(View.VISIBLE);
	}

	/** Redraws with the weather series whose flags are set (temp, humidity, precip, ... dew). */
	static void updateWeatherOverlay(AppState owner, boolean[] flags) {
		owner.selectedFlags = flags;
		CheckBox[] boxes = owner.weatherBoxes();
		for (int i = 0; i < boxes.length && i < flags.length; i++) {
			boxes[i].setChecked(flags[i]);
		}
		owner.refreshGraph();
	}
}
