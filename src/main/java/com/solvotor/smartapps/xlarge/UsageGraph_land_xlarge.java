/*
 * Shows electricity usage as AChartEngine charts in a landscape screen: bar charts of monthly,
 * daily, hourly and 30, 15 or 5 minute usage, optionally combined with weather line series.
 * Records come from SOAP calls (GetMonthlyUsageData, GetDailyUsageData) or cached XML, parsed by
 * AppUtils into lists of string maps, and are cached in the default SharedPreferences as Base64
 * strings keyed by the session token. The string dataMode picks which record keys, titles and x
 * labels are used, and currentData holds the records being drawn. A build step (buildUsageDataset
 * or buildTouDataset plus buildRenderer) sets maxValue and minValue and a renderer, then
 * renderChart, showUsageWithWeather or showWeatherOnly places one GraphicalView in chartContainer.
 * Much of the state lives in static fields, and onCreate copies the matching static fields of
 * UsageGraphs_xlarge back in through restoreFromStatics before attaching listeners and starting
 * the background load.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.GestureDetectorCompat;
import android.text.InputType;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.ActivityTracker;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.ChartSeries;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.crypto.Base64Codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;

/**
 * Most screen state is static, so it outlives a single instance and can be copied to and from the
 * same-named static fields of UsageGraphs_xlarge when restoreFromStatics runs.
 */
public class UsageGraph_land_xlarge extends CountTimer {

	/**
	 * Fourteen slots holding the max and min of each of the seven weather series in pairs; sorting
	 * it gives the overall weather axis range as the last and first entries.
	 */
	static double[] weatherRange;
	/**
	 * Which range tab is drawn as selected, 1 to 4; restoreButtonOrder and refreshViewState turn
	 * it into a button order whose first entry gets the selected look.
	 */
	static int selectedTab;
	/**
	 * Static spinner whose selected display text is looked up in displayToKey to pick the record
	 * key the usage series reads and the axis title shown.
	 */
	static Spinner keySpinner;
	/**
	 * Raw XML of the last 30 and 15 minute responses; show30MinutesView, show15MinutesView and
	 * restoreFromStatics parse these again through loadDataByMode instead of calling the server.
	 */
	static String thirtyMinuteResponse;
	static String fifteenMinuteResponse;
	/**
	 * Bounds of the cached yearly monthly data as "M/Y" strings, stored under yrStrtDt and yrEndDt
	 * and read back in validateAndQuery to decide whether a requested month range can be served
	 * from cache.
	 */
	static String yearStartDate;
	static String yearEndDate;
	/**
	 * Bounds of the cached twelve months of daily data as "M/D/Y" strings; when both are
	 * non-empty, validateAndQuery hands daily requests to RangeDataLoadTask together with these
	 * bounds.
	 */
	static String dailyStartDate;
	static String dailyEndDate;
	/**
	 * The last built dataset and renderer; onActivityResult draws a plain bar chart straight from
	 * them, so both must be set before that callback.
	 */
	public static org.achartengine.model.XYMultipleSeriesDataset usageDataset;
	public static org.achartengine.renderer.XYMultipleSeriesRenderer chartRenderer;
	/**
	 * currentData as it was before a new load; failure paths put it back together with
	 * previousMode.
	 */
	public static ArrayList previousData;
	/**
	 * Top of the usage y axis, already raised by expandUsageRange, and also the top of the pan
	 * limits and initial range.
	 */
	public static double maxValue;
	/**
	 * Filled by computeTimeOffset from timeStamps; the hour and the first minute digit then pick
	 * small x offsets in the axis-window code.
	 */
	static int hourOfDay;
	static int quarterHour;
	/**
	 * Time strings indexed 1, 2 and 3 for the 30, 15 and 5 minute modes, read as "HH:MM AM": hour
	 * at characters 0-1, first minute digit at 3, AM or PM at 6-7.
	 */
	static String[] timeStamps;
	static boolean pendingRestore;
	static String savedSelection;
	/**
	 * Bottom of the usage y axis; stays 0 unless a negative value was seen while building the
	 * series.
	 */
	public static double minValue = 0.0;
	/**
	 * Records of the current level, each a HashMap of string values; onCreate sets it to null and
	 * restoreFromStatics assigns it again.
	 */
	public static ArrayList currentData = new ArrayList<>();
	/**
	 * One of "monthly", "daily", "hourly", "30minutes", "15minutes" or "minutes"; most methods
	 * branch on it to choose keys, titles and axis windows.
	 */
	public static String dataMode = "daily";
	protected static AlertDialog.Builder alertBuilder = null;
	static boolean keepSelection = false;
	static boolean keepWeather = false;
	static boolean keepUsage = false;
	static boolean keepTemp = false;
	static boolean keepCdDays = false;
	static boolean scrolledToEnd = false;
	/**
	 * Set when a user-chosen month or day range has been drawn; showMonthlyView and showDailyView
	 * then hide the back button and clear hasBackButton.
	 */
	static boolean monthlyRequested = false;
	static boolean dailyRequested = false;
	/**
	 * Weather axis range; each fillWeatherSeries call overwrites both, so callers copy them into
	 * weatherRange right after each call.
	 */
	static double weatherMin = 0.0;
	static double weatherMax = 100.0;
	/**
	 * Set by any series builder that meets a negative value, then read and cleared when that
	 * builder computes its minimum, so a negative in one series does not leak into the next.
	 */
	static boolean hasNegative = false;
	static boolean weatherOverlay = false;
	static boolean restoreFlag = false;
	static boolean graphShown = false;
	/**
	 * Maps spinner display text to the record key; rebuilt from server chart items by
	 * loadDailyItems, loadIntervalItems and related loaders.
	 */
	static HashMap displayToKey = new HashMap<>();
	/**
	 * Default names used for the first spinner adapter and for displayKeyMap in onCreate, before
	 * any server chart items are loaded.
	 */
	static String[] displayNames = { "Daily Usages (kWh)", "DAILYPEAKKW", "DAILYPOWERFACTOR", "DAILYKVAH",
			"DAILYKVARH", "DAILYCOST" };
	static String[] keyNames = { "TOTALENERGY", "PEAKKW", "TOTALPOWERFACTOR", "TOTALKVAH", "TOTALKVARH", "CostField" };
	/**
	 * Raw XML per level; null means that level has not been fetched, and showHourlyView then uses
	 * the cached hourly lists instead.
	 */
	static String monthlyResponse = null;
	static String dailyResponse = null;
	static String hourlyResponse = null;
	static String fiveMinuteResponse = null;
	/**
	 * Mode before the last switch, restored together with previousData when a load fails.
	 */
	static String previousMode = null;
	/**
	 * Whether the back button may show; it is only made visible outside monthly mode.
	 */
	static boolean hasBackButton = false;
	/**
	 * Parsed monthly records; also serialized under "yearlyData " plus the session token by
	 * fetchYearlyUsage.
	 */
	static ArrayList<HashMap<String, String>> monthlyData = new ArrayList<>();
	/**
	 * Shared with the portrait screen, UsageGraphs_xlarge: set when usage is drawn with weather
	 * series (multiSeries) and the boxes ticked for it (usage first, then the seven weather boxes;
	 * weatherFlags for weather alone).
	 */
	static boolean multiSeries = false;
	static boolean[] usageWeatherFlags = new boolean[8];
	static boolean[] weatherFlags = new boolean[7];
	/** Number of time-of-use registers in the daily data (maxNoRegisters), and per cached month. */
	static int registerCount = 1;
	static HashMap<String, Integer> registerCountMap = new HashMap<>();
	/** The records and weather/chart items kept per level, so a level can be shown again. */
	static ArrayList dailyData = new ArrayList<>();
	static ArrayList hourlyData = new ArrayList<>();
	static ArrayList minuteData = new ArrayList<>();
	static ArrayList monthlyDataRecords = new ArrayList<>();
	static ArrayList dailyWeatherItems = new ArrayList<>();
	static ArrayList dailyChartItems = new ArrayList<>();
	static ArrayList hourlyWeatherItems = new ArrayList<>();
	static ArrayList hourlyChartItems = new ArrayList<>();

	ImageView previewImage;
	ImageView captureImage;
	int screenWidth;
	Date startDate;
	Date endDate;
	Button showGraphButton;
	TextView startDateLabel;
	TextView endDateLabel;
	EditText startDateField;
	EditText endDateField;
	Spinner dateTypeSpinner;
	TextView tempLabel;
	LinearLayout chartContainer;
	TextView popupText;
	CheckBox avgTempCheck;
	CheckBox highTempCheck;
	CheckBox lowTempCheck;
	CheckBox cdDaysCheck;
	CheckBox hdDaysCheck;
	CheckBox usageCheck;
	Bitmap chartBitmap;
	RelativeLayout mainLayout;
	org.achartengine.model.CategorySeries categorySeries;
	int firstDay;
	int lastDay;
	HashMap<String, ArrayList<HashMap<String, String>>> yearUsageByMonth;
	HashMap<String, ArrayList<HashMap<String, String>>> yearWeatherByMonth;
	HashMap<String, ArrayList<HashMap<String, String>>> yearChartByMonth;
	/**
	 * All five preference handles come from the same default SharedPreferences, so the keys
	 * written through the different editors share one store.
	 */
	SharedPreferences settingsPrefs;
	SharedPreferences.Editor settingsEditor;
	SharedPreferences yearUsagePrefs;
	SharedPreferences.Editor yearUsageEditor;
	SharedPreferences yearWeatherPrefs;
	SharedPreferences.Editor yearWeatherEditor;
	SharedPreferences yearChartPrefs;
	SharedPreferences.Editor yearChartEditor;
	SharedPreferences dailyPrefs;
	SharedPreferences.Editor dailyEditor;
	File pdfDirectory;
	/**
	 * Values the date pickers open with, taken from startCalendar at creation; Calendar months are
	 * 0-based, so displayed strings add 1.
	 */
	int baseYear;
	int baseMonth;
	int baseDay;
	CheckBox register2Check;
	CheckBox register3Check;
	CheckBox humidityCheck;
	CheckBox windSpeedCheck;
	Dialog dateDialog;
	Dialog previewDialog;
	HashMap displayKeyMap;
	Button thisYearButton;
	Button thisMonthButton;
	Button moreButton;
	Button sixMonthsButton;
	ImageView backButton;
	ImageView closeButton;
	GestureDetectorCompat gestureDetector;
	View.OnTouchListener chartTouchListener;
	/**
	 * Weather and register check boxes in the order layoutCheckBoxes places them; rebuilt by the
	 * weather label loaders and prepended to by updateForSelectedKey.
	 */
	ArrayList visibleChecks;
	ScaleGestureDetector scaleGestureDetector;
	int currentYear;
	int currentMonth;
	int previousYear;
	int previousMonth;
	private ActivityTracker appSession;
	/**
	 * The one chart view currently inside chartContainer; each render path clears the container
	 * before adding a new one.
	 */
	GraphicalView chartView;
	boolean listenersReady = false;
	String[] pendingItems = null;
	boolean dialogOpen = false;
	boolean queryRunning = false;
	boolean chartDirty = false;
	boolean showLegend = false;
	boolean showGrid = false;
	boolean showTitle = false;
	boolean showLabels = false;
	boolean showDaily = false;
	boolean showMonthly = false;
	boolean showHourly = false;
	boolean showInterval = false;
	/**
	 * Calendars the date listeners fill; validateAndQuery measures the requested span in months
	 * and days from them.
	 */
	Calendar startCalendar = Calendar.getInstance();
	Calendar endCalendar = Calendar.getInstance();
	boolean dateChanged = false;
	int clickCount = 0;
	int[] monthlyBaseline = { 200, 250, 270, 300, 250, 320, 200, 150, 190, 170, 290, 340 };
	int[] monthIndexes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };
	String[] unitLabels = { "Kwh", "kvh" };
	ArrayList pendingRestoreItems = new ArrayList<>();
	boolean showWeather = false;
	boolean isLoaded = false;
	boolean tempChecked = false;
	AppUtils dataHelperUtils;
	/** The bar or point under the last tap on the chart. */
	org.achartengine.model.SeriesSelection chartSeries;
	long lastUpdateTime = 0L;
	ArrayList cachedMonths = new ArrayList<>();
	ArrayList<HashMap<String, String>> usageItems = new ArrayList<>();
	static ArrayList weatherItems = new ArrayList<>();
	static ArrayList chartItems = new ArrayList<>();
	HashMap tempCache = new HashMap<>();
	HashMap humidityCache = new HashMap<>();
	HashMap windCache = new HashMap<>();
	private String[] monthAbbreviations = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
			"Nov", "Dec" };
	/**
	 * Start-date and end-date picker callbacks, wired through onCreateDialog ids 0 and 1.
	 */
	DatePickerDialog.OnDateSetListener startDateListener = new DatePickListener(this);
	DatePickerDialog.OnDateSetListener endDateListener = new DatePickListenerAlt(this);

	/**
	 * Writes the picked base date into the start field: "M/D/Y " for daily (spinner position 0) or
	 * "M/Y " for monthly, always with a trailing space that validateAndQuery trims before
	 * splitting.
	 */
	final void updateStartDateDisplay() {
		if (dateTypeSpinner.getSelectedItemPosition() == 0) {
			startDateField.setText(new StringBuilder().append(baseMonth + 1).append("/").append(baseDay).append("/")
					.append(baseYear).append(" "));
			// Built with the deprecated Date(int,int,int) constructor the same way as todaysDate
			// in validateAndQuery, so the comparisons made there use the same scheme.
			startDate = new Date(baseYear, baseMonth + 1, baseDay);
		} else {
			startDateField.setText(new StringBuilder().append(baseMonth + 1).append("/").append(baseYear).append(" "));
			startDate = new Date(baseYear, baseMonth + 1, 1);
		}
		// The end calendar gets the same +1 month, so the month count validateAndQuery computes
		// between the two calendars is not changed by it.
		startCalendar.set(baseYear, baseMonth + 1, baseDay);
	}

	/**
	 * Mirror of updateStartDateDisplay for the end field, endDate and endCalendar, with the same
	 * formats and the same month shift.
	 */
	final void updateEndDateDisplay() {
		if (dateTypeSpinner.getSelectedItemPosition() == 0) {
			endDateField.setText(new StringBuilder().append(baseMonth + 1).append("/").append(baseDay).append("/")
					.append(baseYear).append(" "));
			endDate = new Date(baseYear, baseMonth + 1, baseDay);
		} else {
			endDateField.setText(new StringBuilder().append(baseMonth + 1).append("/").append(baseYear).append(" "));
			endDate = new Date(baseYear, baseMonth + 1, 1);
		}
		endCalendar.set(baseYear, baseMonth + 1, baseDay);
	}

	/**
	 * Builds the start-date picker for onCreateDialog id 0; on SDK 24 it uses the Material light
	 * alert theme, then it tries to hide the day column so only month and year are picked.
	 */
	private DatePickerDialog createDatePickerDialog() {
		DatePickerDialog dpd = null;
		try {
			// Only API level 24 gets the explicit theme; other levels use the default constructor
			// with the same listener and base date.
			if (Build.VERSION.SDK_INT == 24) {
				dpd = new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert,
						startDateListener, baseYear, baseMonth, baseDay);
			} else {
				dpd = new DatePickerDialog(this, startDateListener, baseYear, baseMonth, baseDay);
			}
			// Hides the day column of the picker through reflection
			for (Field datePickerDialogField : dpd.getClass().getDeclaredFields()) {
				if (datePickerDialogField.getName().equals("mDatePicker")) {
					datePickerDialogField.setAccessible(true);
					DatePicker datePicker = (DatePicker) datePickerDialogField.get(dpd);
					for (Field datePickerField : datePickerDialogField.getType().getDeclaredFields()) {
						// Both field names are tried so either picker layout loses its day column;
						// when neither field exists, nothing is hidden and the full picker shows.
						if ("mDayPicker".equals(datePickerField.getName())
								|| "mDaySpinner".equals(datePickerField.getName())) {
							datePickerField.setAccessible(true);
							new Object();
							((View) datePickerField.get(datePicker)).setVisibility(View.GONE);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any reflection failure is only logged; the dialog built so far is returned, and it
			// is null only if construction itself threw.
			e.printStackTrace();
		}
		return dpd;
	}

	/**
	 * Draws the single-series bar chart from usageDataset and chartRenderer, so it must run after
	 * those are built, as refreshChart and refreshViewState do; it also clears the combined-chart
	 * flags in UsageGraphs_xlarge and resets the check boxes.
	 */
	final void renderChart() {
		graphShown = true;
		resetCheckBoxes();
		UsageGraphs_xlarge.multiSeries = false;
		UsageGraphs_xlarge.weatherOverlay = false;
		// The y range comes from the last series build, which has already applied expandUsageRange
		// headroom.
		chartRenderer.setYAxisMax(maxValue);
		chartRenderer.setYAxisMin(minValue);
		// Same margins as the combined charts, so switching between chart kinds keeps the plot
		// area in place.
		chartRenderer.setMargins(new int[] { 30, 80, 60, 60 });
		chartRenderer.setYAxisAlign(Paint.Align.RIGHT, 0);
		configureRenderer(chartRenderer);
		// Initial range runs from one slot before the first bar to the record count, matching the
		// pan limits set in configureRenderer.
		chartRenderer.setInitialRange(new double[] { -1.0, currentData.size(), minValue, maxValue });
		// First call looks up the container and colors it; later calls empty it so only one chart
		// view is ever inside.
		if (chartContainer == null) {
			chartContainer = (LinearLayout) findViewById(com.solvotor.smartapps.R.id.layout_chart_dispay1);
			chartContainer.setBackgroundColor(Color.parseColor("#EBEBFF"));
		} else {
			chartContainer.removeAllViewsInLayout();
		}
		// Non-interval modes show the first window: all bars when fewer than the window holds,
		// otherwise computeVisibleCount minus 1 slots from -1; with a window of 9, five records
		// give an x max of 5, twenty give -1 to 8.
		if (!dataMode.equals("30minutes") && !dataMode.equals("15minutes") && !dataMode.equals("minutes")) {
			if (currentData.size() < computeVisibleCount() - 1) {
				chartRenderer.setXAxisMax((double) currentData.size());
			} else {
				chartRenderer.setXAxisMin(-1.0);
				chartRenderer.setXAxisMax((double) (computeVisibleCount() - 1));
			}
		} else if (!scrolledToEnd) {
			chartRenderer.setXAxisMin(-0.5);
			chartRenderer.setXAxisMax((double) (computeVisibleCount() - 1));
		} else if (computeTimeOffset().doubleValue() + computeVisibleCount() < currentData.size()) {
			// Large screens start exactly at the offset; smaller screens start four slots earlier
			// except for the listed hour and minute-digit cases, which start at the offset.
			if (AppConfig2.largeScreen) {
				chartRenderer.setXAxisMin(computeTimeOffset().doubleValue());
			} else if (hourOfDay != 12 && hourOfDay != 1) {
				chartRenderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
			} else if (dataMode.equals("minutes")) {
				if (hourOfDay == 1) {
					chartRenderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
				} else if (quarterHour != 3 && quarterHour != 4) {
					chartRenderer.setXAxisMin(computeTimeOffset().doubleValue());
				} else {
					chartRenderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
				}
			} else {
				chartRenderer.setXAxisMin(computeTimeOffset().doubleValue());
			}
			chartRenderer.setXAxisMax(computeTimeOffset().doubleValue() + computeVisibleCount());
		} else {
			if (!dataMode.equals("30minutes") && !dataMode.equals("15minutes")) {
				if (AppConfig2.largeScreen) {
					chartRenderer.setXAxisMin(computeTimeOffset().doubleValue() - 1.0);
				} else {
					chartRenderer.setXAxisMin(computeTimeOffset().doubleValue() - 3.0);
				}
			} else if (AppConfig2.largeScreen) {
				chartRenderer.setXAxisMin(computeTimeOffset().doubleValue() - 2.0);
			} else {
				chartRenderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
			}
			chartRenderer.setXAxisMax((double) currentData.size());
		}
		// The daily time-of-use key draws stacked bars so the per-register sums from
		// buildTouDataset overlap into one column per day.
		if (dataMode.equals("daily") && displayToKey.get(keySpinner.getSelectedItem()) != null
				&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("DAILYTOU")) {
			chartView = ChartFactory.getBarChartView(getBaseContext(), usageDataset, chartRenderer, org.achartengine.chart.BarChart.Type.STACKED);
		} else {
			chartView = ChartFactory.getBarChartView(getBaseContext(), usageDataset, chartRenderer, org.achartengine.chart.BarChart.Type.DEFAULT);
		}
		chartView.repaint();
		chartContainer.addView(chartView);
		// The shared touch listener is attached to every new view, since the previous view and its
		// listener were removed.
		chartView.setOnTouchListener(chartTouchListener);
		usageCheck.setVisibility(View.VISIBLE);
		usageCheck.setEnabled(false);
		// The usage box is painted with GraphColor from the first record; an empty list, a missing
		// key or an unparseable color leaves its drawable as it was.
		try {
			usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
					Color.parseColor((String) ((HashMap) currentData.get(0)).get("GraphColor"))));
		} catch (Exception e) {
		}
		usageCheck.setTextColor(Color.parseColor("#000000"));
		// The label next to the spinner stays hidden in monthly mode, where configureRenderer also
		// hides the spinner.
		if (!dataMode.equals("monthly")) {
			tempLabel.setVisibility(View.VISIBLE);
		}
		// Check boxes are re-laid out after each draw because the set in visibleChecks can change
		// with the mode and key.
		layoutCheckBoxes();
		// When weather data is turned off in the session settings, the weather boxes stay hidden
		// even if loaders showed them.
		if (sessionManager.getWeatherDataEnabled() == 0) {
			hideExtraCheckBoxes();
		}
	}

	/**
	 * Builds one "Usage" series from currentData and sets maxValue and minValue from it; x
	 * positions are record indexes starting at 0.
	 */
	final org.achartengine.model.XYMultipleSeriesDataset buildUsageDataset() {
		org.achartengine.model.XYSeries series = new org.achartengine.model.XYSeries("Usage");
		Double[] list = new Double[currentData.size()];
		for (int i = 0; i < currentData.size(); i++) {
			try {
				// Monthly mode, the only mode outside this list, reads TOTAL_KWH; every other mode
				// reads the key mapped from the spinner's selected text.
				if (!dataMode.equals("hourly") && !dataMode.equals("30minutes") && !dataMode.equals("15minutes")
						&& !dataMode.equals("minutes") && !dataMode.equals("daily")) {
					// A "NaN" value is drawn as a zero bar so the x positions stay aligned with
					// the labels.
					if (((String) ((HashMap) currentData.get(i)).get("TOTAL_KWH")).equals("NaN")) {
						series.add(i, 0.0);
						list[i] = 0.0;
					} else {
						series.add(i, Double.parseDouble((String) ((HashMap) currentData.get(i)).get("TOTAL_KWH")));
						list[i] = Double.parseDouble((String) ((HashMap) currentData.get(i)).get("TOTAL_KWH"));
					}
					// A negative value switches the axis minimum from 0 to the lowest value once
					// the loop ends.
					if (list[i] < 0.0) {
						hasNegative = true;
					}
				} else {
					// The spinner text goes through displayToKey; if that key is missing from a
					// record, equals on the null value throws and the catch below plots zero.
					if (((String) ((HashMap) currentData.get(i))
							.get(displayToKey.get(keySpinner.getSelectedItem().toString()))).equals("NaN")) {
						series.add(i, 0.0);
						list[i] = 0.0;
					} else {
						series.add(i, Double.parseDouble((String) ((HashMap) currentData.get(i))
								.get(displayToKey.get(keySpinner.getSelectedItem().toString()))));
						list[i] = Double.parseDouble((String) ((HashMap) currentData.get(i))
								.get(displayToKey.get(keySpinner.getSelectedItem().toString())));
					}
					if (list[i] < 0.0) {
						hasNegative = true;
					}
				}
			} catch (Exception e) {
				series.add(i, 0.0);
				list[i] = 0.0;
			}
		}
		// Sorting a copy of the plotted values gives the maximum at the end and the minimum at the
		// start.
		Arrays.sort(list);
		try {
			// With no records the array is empty, the index is -1 and the catch sets a maximum of
			// 50.
			maxValue = list[list.length - 1];
		} catch (Exception e) {
			e.printStackTrace();
			maxValue = 50.0;
		}
		try {
			// hasNegative is cleared here so the next builder starts clean.
			if (hasNegative) {
				minValue = list[0];
				hasNegative = false;
			} else {
				minValue = 0.0;
			}
		} catch (Exception e) {
			minValue = 0.0;
		}
		// Adds headroom above the bars; values 10, 30 and 20 give a max of 30, min 0, and an axis
		// top of 0 + 10 + 30 = 40.
		expandUsageRange();
		org.achartengine.model.XYMultipleSeriesDataset dataset = new org.achartengine.model.XYMultipleSeriesDataset();
		dataset.addSeries(series);
		return dataset;
	}

	/**
	 * Builds one series per time-of-use register for stacked daily bars, reading "Register1KWH",
	 * "Register2KWH" and so on from each record; registerCount comes from UsageGraphs_xlarge.
	 */
	final org.achartengine.model.XYMultipleSeriesDataset buildTouDataset() {
		org.achartengine.model.XYMultipleSeriesDataset dataset = new org.achartengine.model.XYMultipleSeriesDataset();
		ArrayList usages = new ArrayList<>();
		// Series k holds, per day, the sum of the first registerCount - k registers, so series 0
		// is the day total and the last series is register 1 alone.
		for (int seriesIndex = 0; seriesIndex < UsageGraphs_xlarge.registerCount; seriesIndex++) {
			org.achartengine.model.XYSeries series = new org.achartengine.model.XYSeries("Usage" + seriesIndex);
			for (int dataIndex = 0; dataIndex < currentData.size(); dataIndex++) {
				try {
					// All register values of the record are read first; "NaN" counts as 0, and any
					// failure plots 0 for this series at this day.
					double[] values = new double[UsageGraphs_xlarge.registerCount];
					for (int regIndex = 0; regIndex < UsageGraphs_xlarge.registerCount; regIndex++) {
						if (((String) ((HashMap) currentData.get(dataIndex)).get("Register" + (regIndex + 1) + "KWH"))
								.equals("NaN")) {
							values[regIndex] = 0.0;
						} else {
							values[regIndex] = Double.parseDouble((String) ((HashMap) currentData.get(dataIndex))
									.get("Register" + (regIndex + 1) + "KWH"));
						}
					}
					// Points are only added in daily mode; in other modes every series stays
					// empty.
					if (dataMode.equals("daily")) {
						// Stacked bars: each series sums the registers below it
						double total = 0.0;
						// With registers 5, 3 and 2 and three registers, series 0 gets 10, series
						// 1 gets 8 and series 2 gets 5, so the visible bands of the stack are each
						// register's share.
						for (int regIndex = 0; regIndex < UsageGraphs_xlarge.registerCount - seriesIndex; regIndex++) {
							total += values[regIndex];
						}
						series.add(dataIndex, total);
						// Only the totals of series 0 feed the axis maximum, since they are the
						// tallest bars.
						if (seriesIndex == 0) {
							usages.add(Double.valueOf(total));
						}
					}
				} catch (Exception e) {
					series.add(dataIndex, 0.0);
				}
			}
			// The range is recomputed from the same totals on every pass of the outer loop, so the
			// headroom below is applied to the raw maximum each time and never compounds.
			Collections.sort(usages);
			try {
				maxValue = (Double) usages.get(usages.size() - 1);
				minValue = 0.0;
			} catch (Exception e) {
				e.printStackTrace();
				maxValue = 50.0;
				minValue = 0.0;
			}
			// minValue is always 0 here, so this gives max plus a third; a top total of 12 gives
			// an axis top of 16.
			if (minValue >= 0.0) {
				maxValue = minValue + maxValue / 3.0 + maxValue;
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/**
	 * Opens the custom range dialog with a daily or monthly type spinner and two date fields; the
	 * chosen dates come from the pickers and are checked by validateAndQuery through
	 * SearchClickListener.
	 */
	void showUsagePopup() {
		dateDialog = new Dialog(this);
		dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dateDialog.setContentView(com.solvotor.smartapps.R.layout.usagepopup);
		dateDialog.setCancelable(false);
		dateDialog.setCanceledOnTouchOutside(false);
		dateDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dateTypeSpinner = (Spinner) dateDialog.findViewById(com.solvotor.smartapps.R.id.selectDt);
		// Position 0 is daily and 1 is monthly; the date formatters and validateAndQuery branch on
		// these positions.
		ArrayAdapter adapter = new AppUtils(getApplicationContext())
				.createSpinnerAdapter(new String[] { "Daily Usage", "Monthly Usage" }, this);
		dateTypeSpinner.setAdapter(adapter);
		popupText = (TextView) dateDialog.findViewById(com.solvotor.smartapps.R.id.text);
		showGraphButton = (Button) dateDialog.findViewById(com.solvotor.smartapps.R.id.showgraph);
		Button cancelButton = (Button) dateDialog.findViewById(com.solvotor.smartapps.R.id.cancel);
		startDateLabel = (TextView) dateDialog.findViewById(com.solvotor.smartapps.R.id.strtDt);
		endDateLabel = (TextView) dateDialog.findViewById(com.solvotor.smartapps.R.id.endDt);
		startDateField = (EditText) dateDialog.findViewById(com.solvotor.smartapps.R.id.strtVal);
		endDateField = (EditText) dateDialog.findViewById(com.solvotor.smartapps.R.id.endVal);
		// No keyboard input type, so the fields can only be filled by the date picker listeners.
		startDateField.setInputType(InputType.TYPE_NULL);
		endDateField.setInputType(InputType.TYPE_NULL);
		// Listeners are attached after the dialog is shown; all views were already looked up from
		// its content.
		dateDialog.show();
		cancelButton.setOnClickListener(new DialogDismissListener(this));
		dateTypeSpinner.setOnItemSelectedListener(new SpinnerResetListener(this));
		showGraphButton.setOnClickListener(new SearchClickListener(this));
		startDateField.setOnTouchListener(new DateFieldTouchListener(this));
		endDateField.setOnClickListener(new DateFieldClickListener(this));
	}

	/**
	 * Puts the boxes back to the plain usage chart state: usage checked and not clickable, every
	 * weather box unchecked; the register boxes are not touched.
	 */
	final void resetCheckBoxes() {
		usageCheck.setChecked(true);
		usageCheck.setEnabled(false);
		highTempCheck.setChecked(false);
		avgTempCheck.setChecked(false);
		lowTempCheck.setChecked(false);
		cdDaysCheck.setChecked(false);
		hdDaysCheck.setChecked(false);
		humidityCheck.setChecked(false);
		windSpeedCheck.setChecked(false);
	}

	/**
	 * Hides every box and the key spinner and restores the default usage drawable; callers that
	 * need the spinner make it visible again, as refreshViewState and the name loaders do.
	 */
	final void hideAllCheckBoxes() {
		usageCheck.setVisibility(View.GONE);
		avgTempCheck.setVisibility(View.GONE);
		highTempCheck.setVisibility(View.GONE);
		lowTempCheck.setVisibility(View.GONE);
		cdDaysCheck.setVisibility(View.GONE);
		hdDaysCheck.setVisibility(View.GONE);
		humidityCheck.setVisibility(View.GONE);
		windSpeedCheck.setVisibility(View.GONE);
		keySpinner.setVisibility(View.GONE);
		register2Check.setVisibility(View.GONE);
		register3Check.setVisibility(View.GONE);
		usageCheck.setButtonDrawable(getResources().getDrawable(com.solvotor.smartapps.R.drawable.usage_custom_check));
	}

	/**
	 * Rebuilds dataset and renderer for the current key and draws them with renderChart, the plain
	 * usage path without weather series.
	 */
	void refreshChart() {
		usageDataset = null;
		chartRenderer = null;
		try {
			// Time-of-use gets the stacked register dataset; any other key, or no key at all, gets
			// the single usage series.
			if (((String) displayToKey.get(keySpinner.getSelectedItem())).equals("DAILYTOU")) {
				usageDataset = buildTouDataset();
			} else {
				usageDataset = buildUsageDataset();
			}
		} catch (Exception e) {
			usageDataset = buildUsageDataset();
		}
		chartRenderer = buildRenderer(false);
		renderChart();
	}

	/**
	 * Static pass-throughs that let helper classes of this screen call serializeToString,
	 * buildRenderer and styleButtons with an activity instance.
	 */
	static String access$100(Serializable serializable) throws IOException {
		return serializeToString(serializable);
	}

	static org.achartengine.renderer.XYMultipleSeriesRenderer access$200(UsageGraph_land_xlarge activity, boolean weather) {
		return activity.buildRenderer(weather);
	}

	static void access$400(UsageGraph_land_xlarge activity, Button[] buttons) {
		activity.styleButtons(buttons);
	}

	/**
	 * The first button is the selected tab: it gets the selected look and is disabled, except the
	 * more button, which stays enabled. Every other button gets the unselected look by its id, so
	 * only the first position in the array matters. AppConfig2.osVersion >= 3.2 picks end-cap
	 * drawables for the thisMonth and more buttons.
	 */
	void styleButtons(Button[] buttons) {
		for (int i = 0; i < buttons.length; i++) {
			if (i == 0) {
				buttons[i].setBackgroundResource(com.solvotor.smartapps.R.drawable.usage_button);
				buttons[i].setTextColor(Color.parseColor("#E1E4E2"));
				if (buttons[i].getId() != com.solvotor.smartapps.R.id.more) {
					buttons[i].setEnabled(false);
				}
			} else if (buttons[i].getId() == com.solvotor.smartapps.R.id.thisMonth) {
				if (AppConfig2.osVersion >= 3.2) {
					buttons[i].setBackgroundResource(com.solvotor.smartapps.R.drawable.disbl_btn_4_0_leftend);
				} else {
					buttons[i].setBackgroundResource(com.solvotor.smartapps.R.drawable.disbl_button_end);
				}
				buttons[i].setTextColor(Color.parseColor("#1E90FF"));
				buttons[i].setEnabled(true);
			} else if (buttons[i].getId() == com.solvotor.smartapps.R.id.more) {
				if (AppConfig2.osVersion >= 3.2) {
					buttons[i].setBackgroundResource(com.solvotor.smartapps.R.drawable.disbl_btn_4_0_rightend);
				} else {
					buttons[i].setBackgroundResource(com.solvotor.smartapps.R.drawable.disbl_button_end_right);
				}
				buttons[i].setTextColor(Color.parseColor("#1E90FF"));
				buttons[i].setEnabled(true);
			} else {
				buttons[i].setBackgroundResource(com.solvotor.smartapps.R.drawable.disbl_button);
				buttons[i].setTextColor(Color.parseColor("#1E90FF"));
				buttons[i].setEnabled(true);
			}
		}
	}

	/**
	 * Java-serializes the object and Base64-encodes the bytes so it can be stored with putString;
	 * deserializeFromString reverses both steps and the whole object graph must be Serializable.
	 */
	static String serializeToString(Serializable object) throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
		objectStream.writeObject(object);
		objectStream.close();
		return new String(Base64Codec.encode(byteStream.toByteArray()));
	}

	/**
	 * Builds the usage renderer for the current mode and key, then applies the shared axis, label
	 * and color settings through setupUsageRenderer.
	 */
	org.achartengine.renderer.XYMultipleSeriesRenderer buildRenderer(boolean weather) {
		org.achartengine.renderer.XYMultipleSeriesRenderer usageRenderer = new org.achartengine.renderer.XYMultipleSeriesRenderer();
		int[] colors = null;
		try {
			// Daily colors are read in reverse register order: with three registers, slot 0 gets
			// Register3Color and slot 2 gets Register1Color, matching buildTouDataset where the
			// last series is register 1 alone.
			if (dataMode.equals("daily")) {
				colors = new int[UsageGraphs_xlarge.registerCount];
				for (int reg = UsageGraphs_xlarge.registerCount; reg > 0; reg--) {
					colors[UsageGraphs_xlarge.registerCount - reg] = Color
							.parseColor((String) ((HashMap) currentData.get(0)).get("Register" + reg + "Color"));
				}
			}
		} catch (Exception e) {
		}
		try {
			// One series renderer per register, in the order buildTouDataset adds the series, so
			// each stacked band takes its register's color.
			if (dataMode.equals("daily") && displayToKey.get(keySpinner.getSelectedItem()) != null
					&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("DAILYTOU")) {
				for (int i = 0; i < UsageGraphs_xlarge.registerCount; i++) {
					org.achartengine.renderer.XYSeriesRenderer seriesRenderer = new org.achartengine.renderer.XYSeriesRenderer();
					try {
						seriesRenderer.setColor(colors[i]);
					} catch (Exception e) {
						seriesRenderer.setColor(Color.parseColor("#007BA7"));
					}
					seriesRenderer.setColor(colors[i]);
					seriesRenderer.setDisplayChartValues(false);
					seriesRenderer.setHighlighted(false);
					usageRenderer.addSeriesRenderer(seriesRenderer);
				}
			} else {
				org.achartengine.renderer.XYSeriesRenderer seriesRenderer = new org.achartengine.renderer.XYSeriesRenderer();
				try {
					if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("PEAKKW")) {
						seriesRenderer.setColor(Color.parseColor((String) ((HashMap) currentData.get(0)).get("PeakGraphColor")));
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("Cost")) {
						seriesRenderer.setColor(Color.parseColor((String) ((HashMap) currentData.get(0)).get("CostColor")));
					} else {
						seriesRenderer.setColor(Color.parseColor(((String) ((HashMap) currentData.get(0)).get("GraphColor"))
								.toString()));
					}
				} catch (Exception e) {
					seriesRenderer.setColor(Color.parseColor("#73b3ff"));
				}
				seriesRenderer.setFillPoints(true);
				seriesRenderer.setLineWidth(2.0F);
				seriesRenderer.setDisplayChartValues(false);
				seriesRenderer.setHighlighted(false);
				usageRenderer.addSeriesRenderer(seriesRenderer);
			}
			// setupUsageRenderer also runs configureRenderer, so titles and labels are set on
			// every renderer built here.
			setupUsageRenderer(usageRenderer);
			return usageRenderer;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return usageRenderer;
	}

	/**
	 * Sets bar width, zoom, pan limits, chart title, y title and the usage box label for the
	 * current mode and spinner key.
	 */
	private void configureRenderer(org.achartengine.renderer.XYMultipleSeriesRenderer usageRenderer) {
		// A single record gets a fixed 250 bar width so the one bar does not fill the whole plot.
		if (currentData.size() == 1) {
			usageRenderer.setBarWidth(250.0F);
		}
		usageRenderer.setZoomEnabled(true, true);
		usageRenderer.setShowLabels(false);
		// Panning is limited to the same box as the initial range: one slot before the first bar
		// up to the record count, and the current y range.
		usageRenderer.setPanLimits(new double[] { -1.0, currentData.size(), minValue, maxValue });
		currentData.size();
		computeVisibleCount();
		try {
			// Daily titles follow the selected key; any key not listed below gets the generic
			// daily title.
			if (dataMode.equals("monthly")) {
				usageRenderer.setChartTitle("Monthly Usage");
			} else if (dataMode.equals("daily")) {
				try {
					if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("PEAKKW")) {
						usageRenderer.setChartTitle("Peak Demand");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("Cost")) {
						usageRenderer.setChartTitle("Daily Cost");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("TOTALKVARH")) {
						usageRenderer.setChartTitle("Total Reactive Power");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("TOTALPOWERFACTOR")) {
						usageRenderer.setChartTitle("Average Power Factor");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("TOTALKVAH")) {
						usageRenderer.setChartTitle("Total Apparent Power");
					} else {
						usageRenderer.setChartTitle("Daily Electricity Usage");
					}
				} catch (Exception e) {
					usageRenderer.setChartTitle("Daily Electricity Usage");
				}
			} else if (dataMode.equals("hourly")) {
				// Interval titles add the part of the first record's UsageHourDate before the
				// first space; an empty list throws here and the outer catch skips all later
				// settings.
				usageRenderer.setChartTitle("Hourly Usage("
						+ ((String) ((HashMap) currentData.get(0)).get("UsageHourDate")).split(" ")[0] + ")");
			} else if (dataMode.equals("30minutes")) {
				usageRenderer.setChartTitle("30 Min. Usage("
						+ ((String) ((HashMap) currentData.get(0)).get("UsageHourDate")).split(" ")[0] + ")");
			} else if (dataMode.equals("15minutes")) {
				usageRenderer.setChartTitle("15 Min. Usage("
						+ ((String) ((HashMap) currentData.get(0)).get("UsageHourDate")).split(" ")[0] + ")");
			} else if (dataMode.equals("minutes")) {
				usageRenderer.setChartTitle("5 Min. Usage("
						+ ((String) ((HashMap) currentData.get(0)).get("UsageHourDate")).split(" ")[0] + ")");
			}
			usageRenderer.setLegendTextSize(20.0F);
			// Units and the usage box text are only set when weather-only mode is off, since in
			// that mode the box is unchecked and the weather scale is primary.
			if (!UsageGraphs_xlarge.weatherOverlay) {
				if (dataMode.equals("daily")) {
					if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("TOTALENERGY")) {
						usageRenderer.setYTitle("kWh");
						usageCheck.setText("Usage (kWh)");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("PEAKKW")) {
						usageRenderer.setYTitle("kW");
						usageCheck.setText("Usage (kW)");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString()))
									.equals("TOTALPOWERFACTOR")) {
						usageRenderer.setYTitle("Power Factor( % )");
						usageCheck.setText("Average Power Factor");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("TOTALKVAH")) {
						usageRenderer.setYTitle("kVAh");
						usageCheck.setText("Apparent Power (kVAh)");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("TOTALKVARH")) {
						usageRenderer.setYTitle("kVArh");
						usageCheck.setText("Reactive Power (kVArh)");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("Cost")) {
						usageRenderer.setYTitle("Cost ($)");
						usageCheck.setText("Cost ($)");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("DAILYTOU")) {
						usageRenderer.setYTitle("kWh");
						usageCheck.setText("Usage(kWh) Register 1");
					} else {
						usageRenderer.setYTitle("kWh");
						usageCheck.setText("Usage (kWh)");
					}
					// Daily mode shows the key spinner and its label so another daily measure can
					// be chosen.
					keySpinner.setVisibility(View.VISIBLE);
					tempLabel.setVisibility(View.VISIBLE);
				} else if (!dataMode.equals("hourly") && !dataMode.equals("30minutes")
						&& !dataMode.equals("15minutes") && !dataMode.equals("minutes")) {
					keySpinner.setVisibility(View.GONE);
					tempLabel.setVisibility(View.GONE);
					usageRenderer.setYTitle("kWh");
					usageCheck.setText("Usage (kWh)");
				} else {
					if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("KW")) {
						usageRenderer.setYTitle("kW");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("KVA")) {
						usageRenderer.setYTitle("kVA");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("KVAH")) {
						usageRenderer.setYTitle("kVAh");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("KVAR")) {
						usageRenderer.setYTitle("kVAr");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("KVARH")) {
						usageRenderer.setYTitle("kVArh");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString()))
									.equals("KVARHLEADING")) {
						usageRenderer.setYTitle("kVArh Leading");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString()))
									.equals("KVARHLAGGING")) {
						usageRenderer.setYTitle("kVArh Lagging");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("KVARHTD")) {
						usageRenderer.setYTitle("kVArhTD");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("GKW")) {
						usageRenderer.setYTitle("GkW");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("GKWH")) {
						usageRenderer.setYTitle("GkWh");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("GKVA")) {
						usageRenderer.setYTitle("GkVA");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("GKVAH")) {
						usageRenderer.setYTitle("GkVAh");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("GKVAR")) {
						usageRenderer.setYTitle("GkVAr");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("GKVARH")) {
						usageRenderer.setYTitle("GkVArh");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("PEAKKW")) {
						usageRenderer.setYTitle("Peak kW");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("PEAKKVA")) {
						usageRenderer.setYTitle("Peak kVA");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("PEAKKVAR")) {
						usageRenderer.setYTitle("Peak kVAr");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString())).equals("LOADFACTOR")) {
						usageRenderer.setYTitle("Load Factor");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString()))
									.equals("POWERFACTOR")) {
						usageRenderer.setYTitle("Power Factor (PF)");
					} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
							&& ((String) displayToKey.get(keySpinner.getSelectedItem().toString()))
									.equals("COINPOWERFACTOR")) {
						usageRenderer.setYTitle("Coincident PF");
					} else {
						usageRenderer.setYTitle("kWh");
					}
					keySpinner.setVisibility(View.VISIBLE);
					tempLabel.setVisibility(View.VISIBLE);
					// The usage box repeats whatever unit the y title ended up with, for example
					// "Usage (kW)".
					usageCheck.setText("Usage (" + usageRenderer.getYTitle() + ")");
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Draws usage bars on scale 0 and the checked weather series as lines on scale 1 in one
	 * combined chart; checkStates holds usage, high, average, low, cooling days, heating days,
	 * humidity and wind in that order.
	 */
	void showUsageWithWeather(boolean[] checkStates) {
		graphShown = true;
		UsageGraphs_xlarge.multiSeries = true;
		UsageGraphs_xlarge.weatherOverlay = false;
		// The array itself is stored, so restoreFromStatics and restoreCheckStates later rebuild
		// this same selection from it.
		UsageGraphs_xlarge.usageWeatherFlags = checkStates;
		usageCheck.setEnabled(false);
		usageCheck.setVisibility(View.VISIBLE);
		usageCheck.setChecked(true);
		// Unlike renderChart, a missing or bad GraphColor here throws out of the method before
		// anything is drawn.
		usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
				Color.parseColor((String) ((HashMap) currentData.get(0)).get("GraphColor"))));
		// Usage is built on scale 0; every weather series is built on scale 1 so it gets its own y
		// axis.
		org.achartengine.model.XYSeries usageSeries = new org.achartengine.model.XYSeries("Usage", 0);
		ChartSeries highSeries = new ChartSeries("High Temp", 1);
		ChartSeries avgSeries = new ChartSeries("Avg Temp", 1);
		ChartSeries lowSeries = new ChartSeries("Low Temp", 1);
		ChartSeries hdSeries = new ChartSeries("HDays", 1);
		ChartSeries cdSeries = new ChartSeries("Cdays", 1);
		ChartSeries humiditySeries = new ChartSeries("Humdity", 1);
		ChartSeries windSeries = new ChartSeries("WinSpd", 1);
		org.achartengine.renderer.XYMultipleSeriesRenderer renderer2 = new org.achartengine.renderer.XYMultipleSeriesRenderer(2);
		// Fills usage values and sets maxValue and minValue with headroom, the same rules as
		// buildUsageDataset.
		usageSeries = fillUsageSeries(usageSeries);
		// Each weather fill overwrites weatherMax and weatherMin, so each pair is copied out
		// before the next fill.
		weatherRange = new double[14];
		// The first key is read in interval modes and the second in daily mode; a null key leaves
		// that series empty in that mode.
		avgSeries = fillWeatherSeries(avgSeries, "Temp", "AVG_TEMP");
		weatherRange[0] = weatherMax;
		weatherRange[1] = weatherMin;
		highSeries = fillWeatherSeries(highSeries, "HeatIndex", "MAX_TEMP");
		weatherRange[2] = weatherMax;
		weatherRange[3] = weatherMin;
		lowSeries = fillWeatherSeries(lowSeries, "WindChill", "MIN_TEMP");
		weatherRange[4] = weatherMax;
		weatherRange[5] = weatherMin;
		cdSeries = fillWeatherSeries(cdSeries, "CloudCover", "C_DEGREE_DAY");
		weatherRange[6] = weatherMax;
		weatherRange[7] = weatherMin;
		// Heating degree days have no interval key, so this series is empty outside daily mode.
		hdSeries = fillWeatherSeries(hdSeries, null, "H_DEGREE_DAY");
		weatherRange[8] = weatherMax;
		weatherRange[9] = weatherMin;
		// Humidity and wind have no daily key, so these two are empty in daily mode.
		humiditySeries = fillWeatherSeries(humiditySeries, "Humidity", null);
		weatherRange[10] = weatherMax;
		weatherRange[11] = weatherMin;
		windSeries = fillWeatherSeries(windSeries, "WindSpeed", null);
		weatherRange[12] = weatherMax;
		weatherRange[13] = weatherMin;
		// After sorting, the last entry is the largest maximum and the first the smallest minimum;
		// the minimum is 0 unless some series had a negative value.
		Arrays.sort(weatherRange);
		try {
			weatherMax = weatherRange[weatherRange.length - 1];
		} catch (Exception e) {
			weatherMax = 100.0;
		}
		try {
			weatherMin = weatherRange[0];
		} catch (Exception e) {
			weatherMin = 0.0;
		}
		// Weather headroom: a combined range of 0 to 90 becomes 0 to 120.
		expandWeatherRange();
		// Window width on the weather scale for non-interval modes, one less than
		// computeVisibleCount.
		int maxPoints = computeVisibleCount() - 1;
		org.achartengine.renderer.XYSeriesRenderer usageRenderer = new org.achartengine.renderer.XYSeriesRenderer();
		int[] colors = null;
		try {
			if (dataMode.equals("daily")) {
				colors = new int[UsageGraphs_xlarge.registerCount];
				for (int reg = UsageGraphs_xlarge.registerCount; reg > 0; reg--) {
					colors[UsageGraphs_xlarge.registerCount - reg] = Color.parseColor((String) ((HashMap) currentData
							.get(0)).get(new StringBuilder().append("Register").append(reg).append("Color").toString()));
				}
			}
		} catch (Exception e) {
		}
		// Time-of-use adds one register renderer per series to the combined renderer right away,
		// before the weather renderers are added.
		if (displayToKey.get(keySpinner.getSelectedItem()) != null
				&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("DAILYTOU")) {
			for (int i = 0; i < UsageGraphs_xlarge.registerCount; i++) {
				org.achartengine.renderer.XYSeriesRenderer registerRenderer = new org.achartengine.renderer.XYSeriesRenderer();
				try {
					registerRenderer.setColor(colors[i]);
				} catch (Exception e) {
					registerRenderer.setColor(Color.parseColor((String) ((HashMap) currentData.get(0)).get("GraphColor")));
				}
				registerRenderer.setColor(colors[i]);
				registerRenderer.setDisplayChartValues(false);
				registerRenderer.setHighlighted(false);
				renderer2.addSeriesRenderer(registerRenderer);
			}
		} else {
			// The single usage renderer is colored by key the same way as in buildRenderer, with a
			// different fallback color.
			try {
				if (displayToKey.get(keySpinner.getSelectedItem()) != null
						&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("PEAKKW")) {
					usageRenderer.setColor(Color.parseColor((String) ((HashMap) currentData.get(0)).get("PeakGraphColor")));
				} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
						&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("Cost")) {
					usageRenderer.setColor(Color.parseColor((String) ((HashMap) currentData.get(0)).get("CostColor")));
				} else {
					usageRenderer.setColor(Color.parseColor((String) ((HashMap) currentData.get(0)).get("GraphColor")));
				}
			} catch (Exception e) {
				usageRenderer.setColor(Color.parseColor("#007BA7"));
			}
			usageRenderer.setFillPoints(true);
			usageRenderer.setLineWidth(2.0F);
			usageRenderer.setDisplayChartValues(false);
			usageRenderer.setHighlighted(false);
		}
		org.achartengine.model.XYMultipleSeriesDataset dataset = new org.achartengine.model.XYMultipleSeriesDataset();
		// Time-of-use replaces the empty dataset with the stacked register series, which also
		// resets maxValue and minValue from the register totals.
		if (displayToKey.get(keySpinner.getSelectedItem()) != null
				&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("DAILYTOU")) {
			dataset = buildTouDataset();
		}
		// Series order here must match the checkStates order and the renderer order passed to
		// addSeriesRenderers, so index i of each array is the same measure.
		addSeriesToDataset(checkStates, new org.achartengine.model.XYSeries[] { usageSeries, highSeries, avgSeries, lowSeries,
				cdSeries, hdSeries, humiditySeries, windSeries }, dataset, true);
		org.achartengine.renderer.XYSeriesRenderer highRenderer = null;
		org.achartengine.renderer.XYSeriesRenderer lowRenderer = null;
		org.achartengine.renderer.XYSeriesRenderer avgRenderer = null;
		org.achartengine.renderer.XYSeriesRenderer cdRenderer = null;
		org.achartengine.renderer.XYSeriesRenderer humidityRenderer = null;
		org.achartengine.renderer.XYSeriesRenderer windRenderer = null;
		org.achartengine.renderer.XYSeriesRenderer hdRenderer;
		// Daily weather colors come from the first record's daily color keys; humidity and wind
		// have fixed colors in this mode.
		if (dataMode.equals("daily")) {
			hdRenderer = null;
			try {
				highRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("HighTempGraphColor")));
				lowRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("LowTempGraphColor")));
				avgRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("AvgTempGraphColor")));
				cdRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("CDDaysGraphColor")));
				hdRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("HDDaysGraphColor")));
				humidityRenderer = createPointRenderer(Color.parseColor("#556B2F"));
				windRenderer = createPointRenderer(Color.parseColor("#FFA500"));
			} catch (Exception e) {
			}
		} else {
			hdRenderer = null;
			try {
				highRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("HeatIndexGraphColor")));
				lowRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("WindChillGraphColor")));
				avgRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("TempGraphColor")));
				cdRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("PCloudCoverGraphColor")));
				humidityRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("HumidityGraphColor")));
				hdRenderer = createPointRenderer(Color.parseColor("#800000"));
				windRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("WindSpeedGraphColor")));
			} catch (Exception e) {
			}
		}
		// Shared axis setup first; the scale-1 settings that follow override only the weather
		// axis.
		setupUsageRenderer(renderer2);
		// Labels for scale 1 are set black here; setupUsageRenderer already colors scale 0.
		renderer2.setYLabelsColor(1, Color.BLACK);
		renderer2.setYAxisMin(minValue);
		renderer2.setYAxisMax(maxValue);
		renderer2.setYAxisAlign(Paint.Align.RIGHT, 0);
		// The weather x axis follows the same window rules as renderChart's usage axis for
		// interval modes, so both scales scroll together.
		if (UsageGraphs_xlarge.multiSeries
				&& (dataMode.equals("30minutes") || dataMode.equals("15minutes") || dataMode.equals("minutes"))) {
			if (!scrolledToEnd) {
				renderer2.setXAxisMin(-0.5, 1);
			} else if (computeTimeOffset().doubleValue() + computeVisibleCount() < currentData.size()) {
				if (AppConfig2.largeScreen) {
					if (hourOfDay != 12 && hourOfDay != 1) {
						renderer2.setXAxisMin(computeTimeOffset().doubleValue() - 2.0, 1);
					} else if (dataMode.equals("minutes")) {
						if (quarterHour != 3 && quarterHour != 4) {
							renderer2.setXAxisMin(computeTimeOffset().doubleValue(), 1);
						} else {
							renderer2.setXAxisMin(computeTimeOffset().doubleValue() - 2.0, 1);
						}
					} else {
						renderer2.setXAxisMin(computeTimeOffset().doubleValue(), 1);
					}
				} else if (hourOfDay != 12 && hourOfDay != 1) {
					renderer2.setXAxisMin(computeTimeOffset().doubleValue() - 4.0, 1);
				} else if (dataMode.equals("minutes")) {
					if (hourOfDay == 1) {
						renderer2.setXAxisMin(computeTimeOffset().doubleValue() - 4.0, 1);
					} else if (quarterHour != 3 && quarterHour != 4) {
						renderer2.setXAxisMin(computeTimeOffset().doubleValue(), 1);
					} else {
						renderer2.setXAxisMin(computeTimeOffset().doubleValue() - 4.0, 1);
					}
				} else {
					renderer2.setXAxisMin(computeTimeOffset().doubleValue(), 1);
				}
			} else if (!dataMode.equals("30minutes") && !dataMode.equals("15minutes")) {
				if (AppConfig2.largeScreen) {
					renderer2.setXAxisMin(computeTimeOffset().doubleValue() - 1.0, 1);
				} else {
					renderer2.setXAxisMin(computeTimeOffset().doubleValue() - 3.0, 1);
				}
			} else if (AppConfig2.largeScreen) {
				renderer2.setXAxisMin(computeTimeOffset().doubleValue() - 2.0, 1);
			} else {
				renderer2.setXAxisMin(computeTimeOffset().doubleValue() - 4.0, 1);
			}
		} else {
			// Non-interval modes start the weather x axis one slot before the first point, like
			// the usage axis.
			renderer2.setXAxisMin(-1.0, 1);
		}
		// End of the weather x window: a full window when not scrolled, the offset window when it
		// fits, otherwise the record count.
		if (UsageGraphs_xlarge.multiSeries
				&& (dataMode.equals("30minutes") || dataMode.equals("15minutes") || dataMode.equals("minutes"))) {
			if (!scrolledToEnd) {
				renderer2.setXAxisMax(maxPoints, 1);
			} else if (computeTimeOffset().doubleValue() + computeVisibleCount() < currentData.size()) {
				renderer2.setXAxisMax(computeTimeOffset().doubleValue() + computeVisibleCount(), 1);
			} else {
				renderer2.setXAxisMax(currentData.size(), 1);
			}
		} else {
			renderer2.setXAxisMax(computeVisibleCount() - 1, 1);
		}
		// Scale 1 takes the expanded weather range and puts its axis on the left while usage stays
		// on the right.
		renderer2.setYAxisMin(weatherMin, 1);
		renderer2.setYAxisMax(weatherMax, 1);
		renderer2.setYLabelsAlign(Paint.Align.RIGHT, 1);
		renderer2.setYAxisAlign(Paint.Align.LEFT, 1);
		renderer2.setPanEnabled(true, false);
		renderer2.setMarginsColor(Color.parseColor("#EBEBFF"));
		renderer2.setMargins(new int[] { 30, 80, 60, 60 });
		renderer2.setXLabelsAngle(270.0F);
		renderer2.setXLabelsAlign(Paint.Align.RIGHT);
		renderer2.setBackgroundColor(Color.parseColor("#EBEBFF"));
		// Initial range uses the usage values, the same box renderChart uses.
		renderer2.setInitialRange(new double[] { -1.0, currentData.size(), minValue, maxValue });
		// Time-of-use labels both register boxes and colors them with the first record's register
		// colors.
		if (displayToKey.get(keySpinner.getSelectedItem()) != null
				&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("DAILYTOU")) {
			register2Check.setEnabled(false);
			register2Check.setChecked(true);
			register2Check.setTextColor(Color.parseColor("#000000"));
			register2Check.setButtonDrawable(createCheckDrawable(usageCheck,
					Color.parseColor((String) ((HashMap) currentData.get(0)).get("Register2Color"))));
			usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
					Color.parseColor((String) ((HashMap) currentData.get(0)).get("Register1Color"))));
			usageCheck.setText("Usage(kWh) Register 1");
			register2Check.setText("Usage(kWh) Register 2");
		} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
				&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("PEAKKW")) {
			usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
					Color.parseColor((String) ((HashMap) currentData.get(0)).get("PeakGraphColor"))));
			usageCheck.setTextColor(Color.parseColor("#000000"));
		} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
				&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("Cost")) {
			usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
					Color.parseColor((String) ((HashMap) currentData.get(0)).get("CostColor"))));
			usageCheck.setTextColor(Color.parseColor("#000000"));
		}
		// Same skip rule and ordering as addSeriesToDataset, so each renderer lines up with its
		// series.
		addSeriesRenderers(checkStates, new org.achartengine.renderer.XYSeriesRenderer[] { usageRenderer, highRenderer, avgRenderer,
				lowRenderer, cdRenderer, hdRenderer, humidityRenderer, windRenderer }, renderer2, true);
		// buildSeriesTypes gives "Bar" for usage or registers and "Line" for weather, one type per
		// dataset series.
		chartView = ChartFactory.getCombinedXYChartView(getBaseContext(), dataset, renderer2, buildSeriesTypes(checkStates, true));
		chartView.setOnTouchListener(chartTouchListener);
		chartContainer.removeAllViewsInLayout();
		graphShown = true;
		chartContainer.addView(chartView);
		usageCheck.setEnabled(false);
		chartContainer.setBackgroundColor(Color.parseColor("#EBEBFF"));
	}

	/**
	 * Reverses serializeToString: Base64-decodes and reads one serialized object; the caller casts
	 * the result.
	 */
	static Object deserializeFromString(String encoded) throws IOException, ClassNotFoundException {
		byte[] data = Base64Codec.decode(encoded);
		ObjectInputStream objectStream = new ObjectInputStream(new ByteArrayInputStream(data));
		Object object = objectStream.readObject();
		objectStream.close();
		return object;
	}

	/**
	 * Rebuilds spinner names and displayToKey from the chart items in
	 * UsageGraphs_xlarge.chartItems, used for the hourly level.
	 */
	void loadDisplayNames() {
		displayNames = new String[UsageGraphs_xlarge.chartItems.size()];
		keyNames = new String[UsageGraphs_xlarge.chartItems.size()];
		displayToKey = new HashMap<>();
		for (int i = 0; i < UsageGraphs_xlarge.chartItems.size(); i++) {
			HashMap itemMap = (HashMap) UsageGraphs_xlarge.chartItems.get(i);
			displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
			// For these items the key array holds display text too; the real record key is only in
			// displayToKey.
			keyNames[i] = ((String) itemMap.get("DisplayText")).trim();
			displayToKey.put(((String) itemMap.get("DisplayText")).trim(), ((String) itemMap.get("Key")).trim());
		}
		keySpinner.setVisibility(View.VISIBLE);
		tempLabel.setVisibility(View.VISIBLE);
		// Replacing the adapter resets the spinner's selection to its first entry.
		ArrayAdapter adapter = dataHelperUtils.createSpinnerAdapter(displayNames, this);
		keySpinner.setAdapter(adapter);
	}

	/**
	 * Fetches twelve months of monthly records ending with the current month, caches them, and
	 * records the range; it switches dataMode to monthly but draws nothing.
	 */
	void fetchYearlyUsage() {
		Calendar calendar = Calendar.getInstance();
		int thisYear = calendar.get(Calendar.YEAR);
		int thisMonth = calendar.get(Calendar.MONTH) + 1;
		// The 1-based month is passed to a 0-based setter, so the calendar lands one month ahead;
		// with current month 6 it sits on the seventh month, twelve months back is the seventh
		// month of last year, and the range becomes "7/(last year)" to "6/(this year)".
		calendar.set(thisYear, thisMonth, 1);
		calendar.setTime(calendar.getTime());
		calendar.add(Calendar.MONTH, -12);
		int lastYearYear = calendar.get(Calendar.YEAR);
		int lastYearMonth = calendar.get(Calendar.MONTH) + 1;
		yearStartDate = lastYearMonth + "/" + lastYearYear;
		yearEndDate = thisMonth + "/" + thisYear;
		// The range is saved so validateAndQuery can compare later requests with the cached
		// months.
		settingsEditor.putString("yrStrtDt", yearStartDate);
		settingsEditor.commit();
		settingsEditor.putString("yrEndDt", yearEndDate);
		settingsEditor.commit();
		previousMode = dataMode;
		dataMode = "monthly";
		try {
			SoapClient monthlyClient = new SoapClient(getApplicationContext(), preferenceStore.getHostText1(),
					"GetMonthlyUsageData", "http://tempuri.org/GetMonthlyUsageData");
			// The session token is sent trimmed and without hyphens.
			monthlyClient.addParameter("MemberSep", AppConfig2.sessionToken.trim().replace("-", ""));
			monthlyClient.addParameter("StartMonth", lastYearMonth + "/" + lastYearYear);
			monthlyClient.addParameter("EndMonth", thisMonth + "/" + thisYear);
			monthlyClient.callWithParameters();
			String response = monthlyClient.getResult();
			if (!response.contains("<edit>")) {
				monthlyResponse = response;
				monthlyData = dataHelperUtils.parseXmlMaps("MonthlyUsageRecord", "MonthlyRecords", response);
				// Stored under a per-session key; onCreate removes it when the day changes.
				settingsEditor.putString("yearlyData " + AppConfig2.sessionToken.trim(), serializeToString(monthlyData));
				settingsEditor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches daily records one calendar month at a time for the twelve months before the current
	 * one and caches usage, weather and chart items per month.
	 */
	void fetchTwelveMonths() {
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		lastDay = calendar.get(Calendar.DATE);
		yearUsageByMonth = new HashMap<>();
		yearWeatherByMonth = new HashMap<>();
		yearChartByMonth = new HashMap<>();
		// Starts at last month, so the current, incomplete month is never fetched here.
		calendar.add(Calendar.MONTH, -1);
		// Each pass reads the calendar's month, then steps it back one month, so with current
		// month 6 the passes cover months 5, 4, and so on back to month 6 of last year.
		for (int i = 1; i <= 12; i++) {
			currentYear = calendar.get(Calendar.YEAR);
			currentMonth = calendar.get(Calendar.MONTH) + 1;
			if (i == 1) {
				lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			} else {
				lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			}
			calendar.add(Calendar.MONTH, -1);
			previousYear = calendar.get(Calendar.YEAR);
			// Adding 2 to the earlier month's 0-based index gives the month just read again, so
			// the request runs from day 1 to the last day of that same month.
			previousMonth = calendar.get(Calendar.MONTH) + 2;
			// From the first month, stepping back gives index 11 and 13 here; it wraps to month 1
			// and the year is moved forward to match.
			if (previousMonth > 12) {
				previousMonth = 1;
				previousYear = calendar.get(Calendar.YEAR) + 1;
			}
			firstDay = 1;
			try {
				// A failed month only lacks its entries in the maps; the loop still covers all
				// twelve.
				fetchDailyUsage(previousMonth, previousYear, firstDay, currentMonth, currentYear, lastDay);
			} catch (Exception e) {
			}
			// The newest month supplies the cached end date and the oldest month the start date,
			// which validateAndQuery reads as the daily cache range.
			if (i == 1) {
				dailyEndDate = currentMonth + "/" + lastDay + "/" + currentYear;
				settingsEditor.putString("dailyEndDate", dailyEndDate);
				settingsEditor.commit();
			} else if (i == 12) {
				dailyStartDate = previousMonth + "/" + firstDay + "/" + previousYear;
				settingsEditor.putString("dailyStDate", dailyStartDate);
				settingsEditor.commit();
			}
		}
		// Usage, register counts, weather and chart maps are stored as separate per-session
		// preference strings.
		try {
			yearUsageEditor.putString("12MonthsData " + AppConfig2.sessionToken.trim(),
					serializeToString(yearUsageByMonth));
			yearUsageEditor.commit();
			yearUsageEditor.putString("maxNoOfRegsMap " + AppConfig2.sessionToken.trim(),
					serializeToString(UsageGraphs_xlarge.registerCountMap));
			yearUsageEditor.commit();
			yearWeatherEditor.putString("12MonthsWhethrData " + AppConfig2.sessionToken.trim(),
					serializeToString(yearWeatherByMonth));
			yearWeatherEditor.commit();
			yearChartEditor.putString("12MonthsChrtsData " + AppConfig2.sessionToken.trim(),
					serializeToString(yearChartByMonth));
			yearChartEditor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the eight box states into usageWeatherFlags and sets multiSeries or weatherOverlay
	 * once a second box is checked.
	 */
	void updateSeriesFlags() {
		usageCheck.setEnabled(false);
		UsageGraphs_xlarge.usageWeatherFlags[0] = usageCheck.isChecked();
		UsageGraphs_xlarge.usageWeatherFlags[1] = highTempCheck.isChecked();
		UsageGraphs_xlarge.usageWeatherFlags[2] = avgTempCheck.isChecked();
		UsageGraphs_xlarge.usageWeatherFlags[3] = lowTempCheck.isChecked();
		UsageGraphs_xlarge.usageWeatherFlags[4] = cdDaysCheck.isChecked();
		UsageGraphs_xlarge.usageWeatherFlags[5] = hdDaysCheck.isChecked();
		UsageGraphs_xlarge.usageWeatherFlags[6] = humidityCheck.isChecked();
		UsageGraphs_xlarge.usageWeatherFlags[7] = windSpeedCheck.isChecked();
		int count = 0;
		for (int i = 0; i < UsageGraphs_xlarge.usageWeatherFlags.length; i++) {
			if (UsageGraphs_xlarge.usageWeatherFlags[i]) {
				// Usage plus average temperature sets multiSeries at the second checked box; high
				// plus low temperature without usage sets weatherOverlay; with fewer than two
				// checked, neither flag is changed.
				if (++count >= 2 && UsageGraphs_xlarge.usageWeatherFlags[0]) {
					UsageGraphs_xlarge.multiSeries = true;
					return;
				}
				if (count >= 2) {
					UsageGraphs_xlarge.weatherOverlay = true;
					return;
				}
			}
		}
	}

	/**
	 * Shows chartBitmap in a modal preview with save, share and cancel buttons; chartBitmap must
	 * already hold a capture.
	 */
	public void showCapturePreview() {
		previewDialog = new Dialog(this);
		previewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		previewDialog.setContentView(com.solvotor.smartapps.R.layout.capturescreenpopup);
		previewDialog.setCancelable(false);
		previewDialog.setCanceledOnTouchOutside(false);
		previewDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		previewImage = (ImageView) previewDialog.findViewById(com.solvotor.smartapps.R.id.ImageViewPreview);
		Button saveButton = (Button) previewDialog.findViewById(com.solvotor.smartapps.R.id.save);
		Button shareButton = (Button) previewDialog.findViewById(com.solvotor.smartapps.R.id.share);
		Button cancelButton = (Button) previewDialog.findViewById(com.solvotor.smartapps.R.id.cancel);
		previewImage.setImageBitmap(chartBitmap);
		previewDialog.show();
		shareButton.setOnClickListener(new ShareImageClickListener(this));
		saveButton.setOnClickListener(new SaveAndDismissListener(this));
		cancelButton.setOnClickListener(new DismissClickListener(this));
	}

	/**
	 * Shows the last thirty days: from the per-session cache when present, otherwise fetched
	 * through fetchLastThirtyDays.
	 */
	void loadThirtyDays() {
		monthlyResponse = null;
		if (dailyPrefs.getString("30daysData " + AppConfig2.sessionToken.trim(), "No Data").equals("No Data")) {
			fetchLastThirtyDays();
		} else {
			restoreCachedData();
		}
		hasBackButton = false;
	}

	/**
	 * Restores the cached thirty-day daily records, weather items, chart items and register count,
	 * then draws them as the first tab.
	 */
	void restoreCachedData() {
		try {
			// Mode and data are saved first so every failure path below can put them back.
			previousMode = dataMode;
			dataMode = "daily";
			previousData = currentData;
			currentData = (ArrayList) deserializeFromString(
					dailyPrefs.getString("30daysData " + AppConfig2.sessionToken.trim(), "No Data"));
			UsageGraphs_xlarge.weatherItems = (ArrayList) deserializeFromString(
					dailyPrefs.getString("30daysDataWhethr " + AppConfig2.sessionToken.trim(), "No Data"));
			UsageGraphs_xlarge.chartItems = (ArrayList) deserializeFromString(
					dailyPrefs.getString("30daysDataCharts " + AppConfig2.sessionToken.trim(), "No Data"));
			// Defaults to one register when no count was stored.
			UsageGraphs_xlarge.registerCount = dailyPrefs.getInt("maxNoOfRegs " + AppConfig2.sessionToken.trim(), 1);
			// Only a non-empty list replaces the shared daily cache; an empty one shows a message
			// and restores the previous state.
			if (currentData.size() > 0) {
				UsageGraphs_xlarge.dailyData = currentData;
				UsageGraphs_xlarge.dailyWeatherItems = UsageGraphs_xlarge.weatherItems;
				UsageGraphs_xlarge.dailyChartItems = UsageGraphs_xlarge.chartItems;
				hideAllCheckBoxes();
				// Spinner names must be loaded before refreshViewState, which reads the selected
				// key to choose between the stacked and plain datasets.
				loadDailyDisplayNames();
				refreshViewState();
				loadDailyWeatherLabels();
				renderChart();
				selectedTab = 1;
				styleButtons(new Button[] { thisMonthButton, thisYearButton, moreButton, sixMonthsButton });
			} else {
				new DialogHelper().showMessageDialog(this, "No Data found.");
				dataMode = previousMode;
				currentData = previousData;
			}
		} catch (ClassNotFoundException e) {
			dataMode = previousMode;
			currentData = previousData;
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			new DialogHelper().showMessageDialog(this, "No Data found.");
			dataMode = previousMode;
			currentData = previousData;
		}
	}

	/**
	 * Rebuilds names and displayToKey from the arrays in UsageGraphs_xlarge, pairing entries by
	 * index, and selects the same spinner position as that screen.
	 */
	public void restoreDisplayNames() {
		displayNames = UsageGraphs_xlarge.displayNames;
		keyNames = UsageGraphs_xlarge.keyNames;
		displayToKey = new HashMap<>();
		for (int i = 0; i < displayNames.length; i++) {
			displayToKey.put(displayNames[i], keyNames[i]);
		}
		ArrayAdapter adapter = dataHelperUtils.createSpinnerAdapter(displayNames, this);
		keySpinner.setVisibility(View.VISIBLE);
		tempLabel.setVisibility(View.VISIBLE);
		keySpinner.setAdapter(adapter);
		keySpinner.setSelection(UsageGraphs_xlarge.keySpinner.getSelectedItemPosition());
	}

	/**
	 * The mode is set first because loadDataByMode picks the XML tags by mode.
	 */
	public void show15MinutesView() {
		dataMode = "15minutes";
		hideAllCheckBoxes();
		loadDataByMode(fifteenMinuteResponse);
		refreshChart();
	}

	public void show30MinutesView() {
		dataMode = "30minutes";
		hideAllCheckBoxes();
		loadDataByMode(thirtyMinuteResponse);
		refreshChart();
	}

	/**
	 * Shows the hourly level: from the cached hourly lists when no hourly response is stored,
	 * otherwise by parsing the stored response.
	 */
	public void showHourlyView() {
		dataMode = "hourly";
		if (hourlyResponse == null) {
			hideAllCheckBoxes();
			currentData = UsageGraphs_xlarge.hourlyData;
			UsageGraphs_xlarge.weatherItems = UsageGraphs_xlarge.hourlyWeatherItems;
			UsageGraphs_xlarge.chartItems = UsageGraphs_xlarge.hourlyChartItems;
			loadDisplayNames();
			refreshViewState();
			loadIntervalWeatherLabels();
			renderChart();
		} else {
			hideAllCheckBoxes();
			loadDataByMode(hourlyResponse);
			refreshChart();
		}
	}

	/**
	 * Redraws the cached daily records and items; the back button is hidden when there are none,
	 * on the first tab, or after a custom daily request.
	 */
	public void showDailyView() {
		dataMode = "daily";
		hideAllCheckBoxes();
		currentData = UsageGraphs_xlarge.dailyData;
		UsageGraphs_xlarge.weatherItems = UsageGraphs_xlarge.dailyWeatherItems;
		UsageGraphs_xlarge.chartItems = UsageGraphs_xlarge.dailyChartItems;
		loadDailyDisplayNames();
		refreshViewState();
		loadDailyWeatherLabels();
		renderChart();
		if (UsageGraphs_xlarge.dailyData.size() == 0) {
			backButton.setVisibility(View.GONE);
		}
		if (selectedTab == 1 || dailyRequested) {
			backButton.setVisibility(View.GONE);
			if (dailyRequested) {
				hasBackButton = false;
			}
		}
	}

	/**
	 * Redraws monthlyData as monthly bars; monthly mode has no spinner keys, so no name loading is
	 * needed.
	 */
	public void showMonthlyView() {
		dataMode = "monthly";
		hideAllCheckBoxes();
		currentData = monthlyData;
		refreshViewState();
		renderChart();
		if (selectedTab == 1 || monthlyRequested) {
			backButton.setVisibility(View.GONE);
			if (monthlyRequested) {
				hasBackButton = false;
			}
		}
	}

	/**
	 * Hides the seven weather boxes; the usage and register boxes are left as they are.
	 */
	public void hideExtraCheckBoxes() {
		avgTempCheck.setVisibility(View.GONE);
		highTempCheck.setVisibility(View.GONE);
		lowTempCheck.setVisibility(View.GONE);
		cdDaysCheck.setVisibility(View.GONE);
		hdDaysCheck.setVisibility(View.GONE);
		humidityCheck.setVisibility(View.GONE);
		windSpeedCheck.setVisibility(View.GONE);
	}

	/**
	 * Takes names and the key map from UsageGraphs_xlarge for the hourly level.
	 */
	public void restoreHourlyNames() {
		displayNames = UsageGraphs_xlarge.displayNames;
		keyNames = UsageGraphs_xlarge.keyNames;
		// The map is shared by reference, not copied, so both screens see the same entries.
		displayToKey = UsageGraphs_xlarge.displayToKey;
		ArrayAdapter adapter = dataHelperUtils.createSpinnerAdapter(displayNames, this);
		keySpinner.setVisibility(View.VISIBLE);
		tempLabel.setVisibility(View.VISIBLE);
		keySpinner.setAdapter(adapter);
		keySpinner.setSelection(UsageGraphs_xlarge.keySpinner.getSelectedItemPosition());
	}

	/**
	 * Computes the x axis offset of the first visible interval point.
	 */
	public Double computeTimeOffset() {
		double offset = 0.0;
		// 30 minute mode reads timeStamps[1] and uses only the hour: "03:00 AM" gives 3*2 - 2.5 =
		// 3.5, "12:xx AM" gives -0.5, "02:00 PM" gives 4 + 21.5 = 25.5.
		if (dataMode.equals("30minutes")) {
			try {
				if (timeStamps[1].length() >= 4) {
					hourOfDay = Integer.parseInt(timeStamps[1].substring(0, 2));
					if (timeStamps[1].substring(6, 8).equals("AM")) {
						if (hourOfDay == 12) {
							offset = -0.5;
						} else {
							offset = (hourOfDay * 2) - 2.5;
						}
					} else {
						if (hourOfDay == 12) {
							offset = 21.5;
						} else {
							offset = (hourOfDay * 2) + 21.5;
						}
					}
				}
			} catch (Exception ex) {
			}
		}
		// 15 minute mode prefers timeStamps[2] and falls back to timeStamps[1]; a first minute
		// digit of 3 adds 2 to the offset.
		if (dataMode.equals("15minutes")) {
			try {
				if (timeStamps[2].length() >= 4) {
					hourOfDay = Integer.parseInt(timeStamps[2].substring(0, 2));
					quarterHour = Integer.parseInt(timeStamps[2].substring(3, 4));
					if (timeStamps[2].substring(6, 8).equals("AM")) {
						if (quarterHour == 3) {
							if (hourOfDay == 12) {
								offset = -0.5;
							} else {
								// "05:30 AM" gives 5*4 - 0.5 = 19.5, while "05:15 AM" gives 5*4 -
								// 2.5 = 17.5.
								offset = (hourOfDay * 4) - 0.5;
							}
						} else {
							if (hourOfDay == 12) {
								offset = -0.5;
							} else {
								offset = (hourOfDay * 4) - 2.5;
							}
						}
					} else {
						if (quarterHour == 3) {
							if (hourOfDay == 12) {
								offset = 47.5;
							} else {
								// PM adds 48 slots: "05:30 PM" gives 20 + 47.5 = 67.5.
								offset = (hourOfDay * 4) + 47.5;
							}
						} else {
							if (hourOfDay == 12) {
								offset = 45.5;
							} else {
								offset = (hourOfDay * 4) + 45.5;
							}
						}
					}
				} else if (timeStamps[1].length() >= 4) {
					hourOfDay = Integer.parseInt(timeStamps[1].substring(0, 2));
					if (timeStamps[1].substring(6, 8).equals("AM")) {
						if (hourOfDay == 12) {
							offset = -0.5;
						} else {
							offset = (hourOfDay * 4) - 2.5;
						}
					} else {
						if (hourOfDay == 12) {
							offset = 45.5;
						} else {
							offset = (hourOfDay * 4) + 45.5;
						}
					}
				}
			} catch (Exception ex) {
			}
		}
		// 5 minute mode tries timeStamps[3], then [2], then [1]; the first minute digit shifts by
		// 3 slots per step of 1, 3 or 4.
		if (dataMode.equals("minutes")) {
			try {
				if (timeStamps[3].length() >= 4) {
					hourOfDay = Integer.parseInt(timeStamps[3].substring(0, 2));
					quarterHour = Integer.parseInt(timeStamps[3].substring(3, 4));
					if (timeStamps[3].substring(6, 8).equals("AM")) {
						if (quarterHour == 1) {
							if (hourOfDay == 12) {
								offset = -0.5;
							} else {
								// "04:10 AM" gives 4*12 + 0.5 = 48.5; a first minute digit of 0 or
								// 2 lands in the last branch at hour*12 - 2.5.
								offset = (hourOfDay * 12) + 0.5;
							}
						} else if (quarterHour == 3) {
							if (hourOfDay == 12) {
								offset = 3.5;
							} else {
								offset = (hourOfDay * 12) + 3.5;
							}
						} else if (quarterHour == 4) {
							if (hourOfDay == 12) {
								offset = 6.5;
							} else {
								offset = (hourOfDay * 12) + 6.5;
							}
						} else {
							if (hourOfDay == 12) {
								offset = -0.5;
							} else {
								offset = (hourOfDay * 12) - 2.5;
							}
						}
					} else {
						if (quarterHour == 1) {
							if (hourOfDay == 12) {
								offset = 144.5;
							} else {
								// PM adds 144 slots: "04:40 PM" takes the digit-4 branch and gives
								// 48 + 150.5 = 198.5.
								offset = (hourOfDay * 12) + 144.5;
							}
						} else if (quarterHour == 3) {
							if (hourOfDay == 12) {
								offset = 147.5;
							} else {
								offset = (hourOfDay * 12) + 147.5;
							}
						} else if (quarterHour == 4) {
							if (hourOfDay == 12) {
								offset = 150.5;
							} else {
								offset = (hourOfDay * 12) + 150.5;
							}
						} else {
							if (hourOfDay == 12) {
								offset = 141.5;
							} else {
								offset = (hourOfDay * 12) + 141.5;
							}
						}
					}
				} else if (timeStamps[2].length() >= 4) {
					hourOfDay = Integer.parseInt(timeStamps[2].substring(0, 2));
					quarterHour = Integer.parseInt(timeStamps[2].substring(3, 4));
					if (timeStamps[2].substring(6, 8).equals("AM")) {
						if (quarterHour == 3) {
							if (hourOfDay == 12) {
								offset = 3.5;
							} else {
								offset = (hourOfDay * 12) + 3.5;
							}
						} else {
							if (hourOfDay == 12) {
								offset = -0.5;
							} else {
								offset = (hourOfDay * 12) - 2.5;
							}
						}
					} else {
						if (quarterHour == 3) {
							if (hourOfDay == 12) {
								offset = 147.5;
							} else {
								offset = (hourOfDay * 12) + 147.5;
							}
						} else {
							if (hourOfDay == 12) {
								offset = 141.5;
							} else {
								offset = (hourOfDay * 12) + 141.5;
							}
						}
					}
				} else if (timeStamps[1].length() >= 4) {
					hourOfDay = Integer.parseInt(timeStamps[1].substring(0, 2));
					if (timeStamps[1].substring(6, 8).equals("AM")) {
						if (hourOfDay == 12) {
							offset = -0.5;
						} else {
							offset = (hourOfDay * 12) - 2.5;
						}
					} else {
						if (hourOfDay == 12) {
							offset = 141.5;
						} else {
							offset = (hourOfDay * 12) + 141.5;
						}
					}
				}
			} catch (Exception ex) {
			}
		}
		// Non-interval modes always return 0.0.
		return offset;
	}

	/**
	 * Copies the view's drawing cache into a new bitmap while the cache is on, then turns caching
	 * off again.
	 */
	public Bitmap captureView(View view) {
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * Solid square check-box drawable in one color, 20 dp a side with a 2 px border; at density 2
	 * it is 40 by 40 px.
	 */
	public GradientDrawable createCheckDrawable(CheckBox checkBox, int color) {
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { color, color });
		drawable.setShape(GradientDrawable.RECTANGLE);
		float density = getResources().getDisplayMetrics().density;
		drawable.setSize((int) (20.0F * density), (int) (density * 20.0F));
		drawable.setStroke(2, color);
		return drawable;
	}

	/**
	 * Adds one weather measure from currentData to series and sets weatherMax and weatherMin from
	 * the values read.
	 */
	ChartSeries fillWeatherSeries(ChartSeries series, String intervalKey, String dailyKey) {
		Double[] list = new Double[currentData.size()];
		for (int i = 0; i < currentData.size(); i++) {
			try {
				// Interval modes read intervalKey; a null key falls through to the daily test,
				// which fails outside daily mode, so the series stays empty.
				if (intervalKey != null && (dataMode.equals("hourly") || dataMode.equals("30minutes")
						|| dataMode.equals("15minutes") || dataMode.equals("minutes"))) {
					try {
						// "NaN" counts as 0 for the range but adds no point, leaving a gap in the
						// line instead of a zero.
						if (((String) ((HashMap) currentData.get(i)).get(intervalKey)).trim().equals("NaN")) {
							list[i] = 0.0;
						} else {
							series.add(i, Double.parseDouble((String) ((HashMap) currentData.get(i)).get(intervalKey)));
							list[i] = Double.parseDouble((String) ((HashMap) currentData.get(i)).get(intervalKey));
							if (list[i] < 0.0) {
								hasNegative = true;
							}
						}
					} catch (Exception ex) {
						list[i] = 0.0;
					}
				} else if (dailyKey != null && dataMode.equals("daily")) {
					try {
						if (((String) ((HashMap) currentData.get(i)).get(dailyKey)).trim().equals("NaN")) {
							list[i] = 0.0;
						} else {
							series.add(i, Double.parseDouble((String) ((HashMap) currentData.get(i)).get(dailyKey)));
							list[i] = Double.parseDouble((String) ((HashMap) currentData.get(i)).get(dailyKey));
							if (list[i] < 0.0) {
								hasNegative = true;
							}
						}
					} catch (Exception ex) {
						list[i] = 0.0;
					}
				} else {
					list[i] = 0.0;
				}
			} catch (Exception m) {
				series.add(i, 0.0);
			}
		}
		// The guard only skips sorting an empty array; the maximum lookup below still fails on it.
		if (list.length > 0) {
			Arrays.sort(list);
		}
		try {
			// With no records the index is -1, so the catch sets a default maximum of 100.
			weatherMax = list[list.length - 1];
		} catch (Exception e) {
			weatherMax = 100.0;
		}
		try {
			if (hasNegative) {
				weatherMin = list[0];
				hasNegative = false;
			} else {
				weatherMin = 0.0;
			}
		} catch (Exception e) {
			weatherMin = 0.0;
		}
		return series;
	}

	/**
	 * Calls GetDailyUsageData for one date range and files usage, weather and chart items in the
	 * twelve-month maps under "startMonth/startYear"; synchronized so concurrent month fetches do
	 * not interleave writes to those maps.
	 */
	synchronized String fetchDailyUsage(int startMonth, int startYear, int startDay, int endMonth, int endYear,
			int endDay) {
		String response = null;
		try {
			new SoapClient(getApplicationContext(), preferenceStore.getHostText1(), "GetMonthlyUsageData",
					"http://tempuri.org/GetMonthlyUsageData");
			SoapClient dailyClient = new SoapClient(getApplicationContext(), preferenceStore.getHostText1(),
					"GetDailyUsageData", "http://tempuri.org/GetDailyUsageData");
			dailyClient.addParameter("MemberSep", AppConfig2.sessionToken.trim().replace("-", ""));
			// Dates go out as "M/D/Y" built from the 1-based arguments.
			dailyClient.addParameter("StartDate", startMonth + "/" + startDay + "/" + startYear);
			dailyClient.addParameter("EndDate", endMonth + "/" + endDay + "/" + endYear);
			// IsPPM comes from the selected account's getLanguage value and isCostEnable from the
			// session settings.
			dailyClient.addParameter("IsPPM",
					configManager.getItems().get(AppConfig2.selectedAccountIndex).getLanguage());
			dailyClient.addParameter("isCostEnable", sessionManager.getDailyCostEnabled());
			dailyClient.callWithParameters();
			response = dailyClient.getResult();
			if (response.contains("<edit>")) {
				yearUsageByMonth.put(startMonth + "/" + startYear, null);
				yearWeatherByMonth.put(startMonth + "/" + startYear, null);
				yearChartByMonth.put(startMonth + "/" + startYear, null);
			} else {
				// The register count is read from maxNoRegisters; a missing or non-numeric value
				// throws and none of the maps get this month.
				UsageGraphs_xlarge.registerCount = Integer.parseInt(dataHelperUtils.getXmlText(response, "maxNoRegisters"));
				UsageGraphs_xlarge.registerCountMap.put(startMonth + "/" + startYear, UsageGraphs_xlarge.registerCount);
				yearUsageByMonth.put(startMonth + "/" + startYear,
						dataHelperUtils.parseXmlMaps("UsageRecord", "UsageRecords", response));
				yearWeatherByMonth.put(startMonth + "/" + startYear,
						dataHelperUtils.parseXmlMaps("DailyWeatherItem", "DailyWeatherItems", response));
				yearChartByMonth.put(startMonth + "/" + startYear,
						dataHelperUtils.parseXmlMaps("DailyChartItem", "DailyChartItems", response));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Fills the usage series for the combined chart using the same key, "NaN" and error rules as
	 * buildUsageDataset, and sets maxValue and minValue with headroom.
	 */
	org.achartengine.model.XYSeries fillUsageSeries(org.achartengine.model.XYSeries series) {
		Double[] list = new Double[currentData.size()];
		for (int i = 0; i < currentData.size(); i++) {
			try {
				if (!dataMode.equals("daily") && !dataMode.equals("hourly") && !dataMode.equals("30minutes")
						&& !dataMode.equals("15minutes") && !dataMode.equals("minutes")) {
					if (((String) ((HashMap) currentData.get(i)).get("TOTAL_KWH")).equals("NaN")) {
						series.add(i, 0.0);
						list[i] = 0.0;
					} else {
						series.add(i, Double.parseDouble((String) ((HashMap) currentData.get(i)).get("TOTAL_KWH")));
						list[i] = Double.parseDouble((String) ((HashMap) currentData.get(i)).get("TOTAL_KWH"));
					}
					if (list[i] < 0.0) {
						hasNegative = true;
					}
				} else {
					if (((String) ((HashMap) currentData.get(i))
							.get(displayToKey.get(keySpinner.getSelectedItem().toString()))).equals("NaN")) {
						series.add(i, 0.0);
						list[i] = 0.0;
					} else {
						series.add(i, Double.parseDouble((String) ((HashMap) currentData.get(i))
								.get(displayToKey.get(keySpinner.getSelectedItem().toString()))));
						list[i] = Double.parseDouble((String) ((HashMap) currentData.get(i))
								.get(displayToKey.get(keySpinner.getSelectedItem().toString())));
					}
					if (list[i] < 0.0) {
						hasNegative = true;
					}
				}
			} catch (Exception e) {
				series.add(i, 0.0);
				list[i] = 0.0;
			}
		}
		// Empty data gives a default maximum of 50; a negative value lowers the minimum and clears
		// hasNegative.
		Arrays.sort(list);
		try {
			maxValue = list[list.length - 1];
		} catch (Exception e) {
			maxValue = 50.0;
		}
		try {
			if (hasNegative) {
				minValue = list[0];
				hasNegative = false;
			} else {
				minValue = 0.0;
			}
		} catch (Exception e) {
			minValue = 0.0;
		}
		expandUsageRange();
		return series;
	}

	/**
	 * Saves the bitmap as JPEG under the app's files directory in a "pdf" folder.
	 */
	public void saveChartImage(Bitmap bitmap) {
		new AlertDialog.Builder(this).setCancelable(false);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// Quality 40 keeps the file small; the whole image is held in memory before writing.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 40, stream);
		Calendar calendar = Calendar.getInstance();
		String date = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(calendar.getTime());
		pdfDirectory = new File(getFilesDir(), "pdf");
		pdfDirectory.mkdir();
		// The file name holds only the day in MM-dd-yyyy form, so a second save on the same day
		// replaces the first.
		File imageFile = new File(pdfDirectory + "/UsageGraph_" + date + ".jpeg");
		try {
			if (imageFile.exists()) {
				imageFile.delete();
			}
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);
			try {
				fos.write(stream.toByteArray());
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			Toast.makeText(this, "External Storage not detected.", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Parses XML into currentData with the tag pair for the current mode and refreshes spinner
	 * names and weather boxes for daily and interval data.
	 */
	void loadDataByMode(String data) {
		AppUtils tempUtils = new AppUtils(getApplicationContext());
		try {
			// currentData is an empty list before parsing, so a parse failure or an unknown mode
			// leaves it empty rather than holding the previous records.
			currentData = null;
			currentData = new ArrayList<>();
			// Monthly records also replace monthlyData.
			if (dataMode.equals("monthly")) {
				currentData = tempUtils.parseXmlMaps("MonthlyUsageRecord", "MonthlyRecords", data);
				monthlyData = currentData;
				usageCheck.setEnabled(false);
			} else if (dataMode.equals("daily")) {
				currentData = tempUtils.parseXmlMaps("UsageRecord", "UsageRecords", data);
				usageCheck.setEnabled(false);
				loadDailyItems(data);
			} else if (dataMode.equals("hourly") || dataMode.equals("30minutes") || dataMode.equals("15minutes")
					|| dataMode.equals("minutes")) {
				currentData = tempUtils.parseXmlMaps("IntervalDataItem", "IntervalDataItems", data);
				loadIntervalItems(data);
				usageCheck.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks the dialog's dates and, if they pass, loads the requested daily or monthly range from
	 * cache or server; the first failing check shows a message, focuses a field and stops.
	 */
	public void validateAndQuery(String startText, String endText) {
		Calendar calendar = new GregorianCalendar();
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Today and today's month are built with the same Date scheme as startDate and endDate, so
		// they compare directly.
		Date todaysDate = new Date(year, month + 1, day);
		Date todaysMonth = new Date(year, month + 1, 1);
		int monthsBetween = 60;
		// Whole months between the two calendars, ignoring days: start month 3 and end month 5 of
		// the same year give 2.
		try {
			monthsBetween = (endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR)) * 12
					+ endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);
		} catch (Exception e) {
		}
		long startMillis = startCalendar.getTimeInMillis();
		// Whole days between the calendars, using 86,400,000 ms per day.
		long daysBetween = (endCalendar.getTimeInMillis() - startMillis) / 86400000L;
		DialogHelper helper = new DialogHelper();
		if (startText.length() <= 0) {
			helper.showMessageDialog(this, "Start Date: The required field is empty.");
			startDateField.requestFocus();
		} else if (endText.length() <= 0) {
			helper.showMessageDialog(this, "End Date: The required field is empty.");
			endDateField.requestFocus();
		} else if (startDate.compareTo(todaysDate) >= 0 && dateTypeSpinner.getSelectedItemPosition() == 0) {
			helper.showMessageDialog(this, "Start Date: Start date must be less than today.");
			startDateField.requestFocus();
		} else if (endDate.compareTo(todaysDate) > 0 && dateTypeSpinner.getSelectedItemPosition() == 0) {
			helper.showMessageDialog(this, "End Date: End date cannot be greater than today.");
			endDateField.requestFocus();
		} else if (startDate.compareTo(endDate) > 0 && dateTypeSpinner.getSelectedItemPosition() == 0) {
			helper.showMessageDialog(this, "Start Date: Start Date cannot be greater than End Date.");
			startDateField.requestFocus();
		} else if (daysBetween >= sessionManager.getMaxDailyGraphPeriod() && dateTypeSpinner.getSelectedItemPosition() == 0) {
			helper.showMessageDialog(this, "You cannot view graph of more than " + sessionManager.getMaxDailyGraphPeriod() + " days.");
			endDateField.requestFocus();
		} else if (startDate.compareTo(todaysMonth) > 0 && dateTypeSpinner.getSelectedItemPosition() > 0) {
			helper.showMessageDialog(this, "Start Date: Start date must be less than today.");
			startDateField.requestFocus();
		} else if (endDate.compareTo(todaysMonth) > 0 && dateTypeSpinner.getSelectedItemPosition() > 0) {
			helper.showMessageDialog(this, "End Date: End date cannot be greater than today.");
			endDateField.requestFocus();
		} else if (startDate.compareTo(endDate) > 0 && dateTypeSpinner.getSelectedItemPosition() > 0) {
			helper.showMessageDialog(this, "Start Date: Start Date cannot be greater than End Date.");
			startDateField.requestFocus();
		} else if (monthsBetween >= sessionManager.getMaxMonthlyGraphPeriod() && dateTypeSpinner.getSelectedItemPosition() > 0) {
			helper.showMessageDialog(this, "You cannot view graph of more than " + sessionManager.getMaxMonthlyGraphPeriod() + " months.");
			endDateField.requestFocus();
		} else {
			monthlyRequested = false;
			dailyRequested = false;
			selectedTab = 4;
			hasBackButton = false;
			previousMode = dataMode;
			previousData = currentData;
			if (dateTypeSpinner.getSelectedItemPosition() == 0) {
				dataMode = "daily";
				try {
					// When the twelve-month daily range is cached, both ranges go to
					// RangeDataLoadTask. All dates are "M/D/Y" strings, split as month, day,
					// year; the trailing space of the fields is trimmed first.
					if (dailyStartDate != null && !dailyStartDate.equals("") && dailyEndDate != null
							&& !dailyEndDate.equals("")) {
						int storedStartDay = Integer.parseInt(dailyStartDate.split("/")[1]);
						int storedStartMonth = Integer.parseInt(dailyStartDate.split("/")[0]);
						int storedStartYear = Integer.parseInt(dailyStartDate.split("/")[2]);
						int storedEndDay = Integer.parseInt(dailyEndDate.split("/")[1]);
						int storedEndMonth = Integer.parseInt(dailyEndDate.split("/")[0]);
						int storedEndYear = Integer.parseInt(dailyEndDate.split("/")[2]);
						int userStartDay = Integer.parseInt(startDateField.getText().toString().trim().split("/")[1]);
						int userStartMonth = Integer.parseInt(startDateField.getText().toString().trim().split("/")[0]);
						int userStartYear = Integer.parseInt(startDateField.getText().toString().trim().split("/")[2]);
						int userEndDay = Integer.parseInt(endDateField.getText().toString().trim().split("/")[1]);
						int userEndMonth = Integer.parseInt(endDateField.getText().toString().trim().split("/")[0]);
						int userEndYear = Integer.parseInt(endDateField.getText().toString().trim().split("/")[2]);
						new RangeDataLoadTask(this, storedStartYear, storedStartMonth, storedStartDay,
								storedEndYear, storedEndMonth, storedEndDay, userStartYear, userStartMonth,
								userStartDay, userEndYear, userEndMonth, userEndDay).execute(new Integer[0]);
					} else {
						// Without a cached daily range the raw field text, still ending in a
						// space, goes to UsageDataTask with the account's language value.
						new UsageDataTask(this, this,
								new String[] { startDateField.getText().toString(), endDateField.getText().toString(),
										configManager.getItems().get(AppConfig2.selectedAccountIndex)
												.getLanguage() },
								"daily").execute(new Integer[0]);
					}
					dateDialog.dismiss();
				} catch (Exception e) {
				}
			} else if (dateTypeSpinner.getSelectedItemPosition() == 1) {
				if (!settingsPrefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data")
						.equals("No Data")) {
					try {
						monthlyData = (ArrayList) deserializeFromString(
								settingsPrefs.getString("yearlyData " + AppConfig2.sessionToken.trim(), "No Data"));
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					dataMode = "monthly";
					previousData = currentData;
					// All four calendars take the 1-based month number in a 0-based setter, so the
					// same shift applies to each and their order comparisons hold.
					Calendar yearlyStartCalendar = Calendar.getInstance();
					Calendar yearlyEndCalendar = Calendar.getInstance();
					Calendar userStartCalendar = Calendar.getInstance();
					Calendar userEndCalendar = Calendar.getInstance();
					yearStartDate = settingsPrefs.getString("yrStrtDt", "");
					yearEndDate = settingsPrefs.getString("yrEndDt", "");
					yearlyStartCalendar.set(Integer.parseInt(yearStartDate.split("/")[1]),
							Integer.parseInt(yearStartDate.split("/")[0]), 1);
					yearlyEndCalendar.set(Integer.parseInt(yearEndDate.split("/")[1]),
							Integer.parseInt(yearEndDate.split("/")[0]), 1);
					userStartCalendar.set(Integer.parseInt(startDateField.getText().toString().trim().split("/")[1]),
							Integer.parseInt(startDateField.getText().toString().trim().split("/")[0]), 1);
					userEndCalendar.set(Integer.parseInt(endDateField.getText().toString().trim().split("/")[1]),
							Integer.parseInt(endDateField.getText().toString().trim().split("/")[0]), 1);
					// Outside the cache means starting before the cached start or ending at or
					// after the cached end; with cached months 7 of last year to 6 of this year,
					// months 9 to 3 are filtered locally, while a range ending at 6 takes this
					// branch.
					if (!userStartCalendar.after(yearlyStartCalendar) && !userStartCalendar.equals(yearlyStartCalendar)
							|| !userEndCalendar.before(yearlyEndCalendar)) {
						// A request equal to the cached range redraws the cached records without a
						// server call.
						if (userStartCalendar.equals(yearlyStartCalendar) && userEndCalendar.equals(yearlyEndCalendar)) {
							try {
								monthlyRequested = true;
								currentData = monthlyData;
								refreshViewState();
								renderChart();
								backButton.setVisibility(View.GONE);
							} catch (Exception e) {
								new DialogHelper().showMessageDialog(this, "No Data found.");
								dataMode = previousMode;
								currentData = previousData;
							}
						} else {
							monthlyRequested = true;
							new UsageDataTask(this, this, new String[] { startDateField.getText().toString(),
									endDateField.getText().toString() }, "monthly").execute(new Integer[0]);
						}
					} else {
						// Requested range lies inside the cached year: filter it locally
						try {
							Calendar.getInstance();
							userStartCalendar.add(Calendar.MONTH, 0);
							ArrayList newMonthData = new ArrayList<>();
							// The loop includes both end months and moves one month per pass.
							while (userStartCalendar.before(userEndCalendar) || userStartCalendar.equals(userEndCalendar)) {
								Calendar keyCalendar = (Calendar) userStartCalendar.clone();
								keyCalendar.add(Calendar.MONTH, -1);
								String monthKey = (keyCalendar.get(Calendar.MONTH) + 1) + "/" + keyCalendar.get(Calendar.YEAR);
								for (HashMap monthRecord : monthlyData) {
									userStartCalendar.get(Calendar.MONTH);
									userStartCalendar.get(Calendar.YEAR);
									// The key undoes the one-month shift, so it names the month
									// that was typed. A field starting with "6/" gives the key
									// "6/" plus the year, the same shape
									// as MONTHYEAR. At most one record is taken per month, and
									// months with no record are skipped.
									if (monthKey
											.equalsIgnoreCase((String) monthRecord.get("MONTHYEAR"))) {
										newMonthData.add(monthRecord);
										break;
									}
								}
								userStartCalendar.add(Calendar.MONTH, 1);
							}
							// The filtered records also replace monthlyData, so later monthly
							// redraws show the filtered range.
							currentData = newMonthData;
							monthlyRequested = true;
							monthlyData = currentData;
							refreshViewState();
							renderChart();
							backButton.setVisibility(View.GONE);
						} catch (Exception e) {
							new DialogHelper().showMessageDialog(this, "No Data found.");
							dataMode = previousMode;
							currentData = previousData;
						}
					}
					dateDialog.dismiss();
				} else {
					monthlyRequested = true;
					new UsageDataTask(this, this, new String[] { startDateField.getText().toString(),
							endDateField.getText().toString() }, "monthly").execute(new Integer[0]);
					dateDialog.dismiss();
				}
			}
		}
		// Reset on every call, whether or not a check failed.
		clickCount = 0;
	}

	/**
	 * Applies the settings shared by all chart renderers: titles via configureRenderer, x window,
	 * y range, colors, text sizes, margins and custom x labels.
	 */
	void setupUsageRenderer(org.achartengine.renderer.XYMultipleSeriesRenderer renderer) {
		// Automatic x labels are turned off because setXLabels adds one text label per record.
		renderer.setXLabels(0);
		configureRenderer(renderer);
		renderer.setXLabelsAngle(270.0F);
		renderer.setShowAxes(false);
		renderer.setShowLegend(false);
		// The x window is set here and set again the same way further down after the other
		// settings; interval windows are used only while multiSeries is set.
		if (UsageGraphs_xlarge.multiSeries
				&& (dataMode.equals("30minutes") || dataMode.equals("15minutes") || dataMode.equals("minutes"))) {
			if (!scrolledToEnd) {
				renderer.setXAxisMin(-0.5);
			} else if (computeTimeOffset().doubleValue() + computeVisibleCount() < currentData.size()) {
				if (AppConfig2.largeScreen) {
					if (hourOfDay != 12 && hourOfDay != 1) {
						renderer.setXAxisMin(computeTimeOffset().doubleValue() - 2.0);
					} else if (dataMode.equals("minutes")) {
						if (quarterHour != 3 && quarterHour != 4) {
							renderer.setXAxisMin(computeTimeOffset().doubleValue());
						} else {
							renderer.setXAxisMin(computeTimeOffset().doubleValue() - 2.0);
						}
					} else {
						renderer.setXAxisMin(computeTimeOffset().doubleValue());
					}
				} else if (hourOfDay != 12 && hourOfDay != 1) {
					renderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
				} else if (dataMode.equals("minutes")) {
					if (hourOfDay == 1) {
						renderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
					} else if (quarterHour != 3 && quarterHour != 4) {
						renderer.setXAxisMin(computeTimeOffset().doubleValue());
					} else {
						renderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
					}
				} else {
					renderer.setXAxisMin(computeTimeOffset().doubleValue());
				}
			} else if (!dataMode.equals("30minutes") && !dataMode.equals("15minutes")) {
				if (AppConfig2.largeScreen) {
					renderer.setXAxisMin(computeTimeOffset().doubleValue() - 1.0);
				} else {
					renderer.setXAxisMin(computeTimeOffset().doubleValue() - 3.0);
				}
			} else if (AppConfig2.largeScreen) {
				renderer.setXAxisMin(computeTimeOffset().doubleValue() - 2.0);
			} else {
				renderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
			}
		} else {
			renderer.setXAxisMin(-1.0);
		}
		// Starts y at 0; the check further down lowers it to minValue only when the data went
		// negative.
		renderer.setYAxisMin(0.0);
		renderer.setPanEnabled(true, false);
		// The initial range uses 0 as the y bottom even when minValue is negative.
		renderer.setInitialRange(new double[] { -1.0, currentData.size(), 0.0, maxValue });
		renderer.setAxesColor(Color.BLACK);
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setLabelsTextSize(20.0F);
		renderer.setChartTitleTextSize(15.0F);
		renderer.setAxisTitleTextSize(25.0F);
		renderer.setLegendTextSize(20.0F);
		if (UsageGraphs_xlarge.multiSeries
				&& (dataMode.equals("30minutes") || dataMode.equals("15minutes") || dataMode.equals("minutes"))) {
			if (!scrolledToEnd) {
				renderer.setXAxisMin(-0.5);
			} else if (computeTimeOffset().doubleValue() + computeVisibleCount() < currentData.size()) {
				if (AppConfig2.largeScreen) {
					if (hourOfDay != 12 && hourOfDay != 1) {
						renderer.setXAxisMin(computeTimeOffset().doubleValue() - 2.0);
					} else if (dataMode.equals("minutes")) {
						if (quarterHour != 3 && quarterHour != 4) {
							renderer.setXAxisMin(computeTimeOffset().doubleValue());
						} else {
							renderer.setXAxisMin(computeTimeOffset().doubleValue() - 2.0);
						}
					} else {
						renderer.setXAxisMin(computeTimeOffset().doubleValue());
					}
				} else if (hourOfDay != 12 && hourOfDay != 1) {
					renderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
				} else if (hourOfDay != 12 && hourOfDay != 1) {
					renderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
				} else if (dataMode.equals("minutes")) {
					if (hourOfDay == 1) {
						renderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
					} else if (quarterHour != 3 && quarterHour != 4) {
						renderer.setXAxisMin(computeTimeOffset().doubleValue());
					} else {
						renderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
					}
				} else {
					renderer.setXAxisMin(computeTimeOffset().doubleValue());
				}
			} else if (!dataMode.equals("30minutes") && !dataMode.equals("15minutes")) {
				if (AppConfig2.largeScreen) {
					renderer.setXAxisMin(computeTimeOffset().doubleValue() - 1.0);
				} else {
					renderer.setXAxisMin(computeTimeOffset().doubleValue() - 3.0);
				}
			} else if (AppConfig2.largeScreen) {
				renderer.setXAxisMin(computeTimeOffset().doubleValue() - 2.0);
			} else {
				renderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
			}
		} else {
			renderer.setXAxisMin(-1.0);
		}
		if (minValue < 0.0) {
			renderer.setYAxisMin(minValue);
		} else {
			renderer.setYAxisMin(0.0);
		}
		renderer.setYAxisAlign(Paint.Align.RIGHT, 0);
		renderer.setMargins(new int[] { 30, 80, 60, 60 });
		// Labels are added for every record even though only a window of them is visible at a
		// time.
		setXLabels(renderer);
		renderer.setShowGrid(true);
		renderer.setApplyBackgroundColor(true);
		renderer.setMarginsColor(Color.parseColor("#EBEBFF"));
		renderer.setBackgroundColor(Color.parseColor("#EBEBFF"));
		renderer.setPanEnabled(true, false);
		renderer.setBarSpacing(0.2);
		renderer.setXLabelsAlign(Paint.Align.RIGHT);
		renderer.setShowGrid(true);
		// End of the x window, by the same rules as the start.
		if (UsageGraphs_xlarge.multiSeries
				&& (dataMode.equals("30minutes") || dataMode.equals("15minutes") || dataMode.equals("minutes"))) {
			if (!scrolledToEnd) {
				renderer.setXAxisMax((double) (computeVisibleCount() - 1));
			} else if (computeTimeOffset().doubleValue() + computeVisibleCount() < currentData.size()) {
				renderer.setXAxisMax(computeTimeOffset().doubleValue() + computeVisibleCount());
			} else {
				renderer.setXAxisMax((double) currentData.size());
			}
		} else {
			renderer.setXAxisMax((double) (computeVisibleCount() - 1));
		}
		// Set last so it reflects the maxValue of the most recent series build.
		renderer.setYAxisMax(maxValue);
	}

	/**
	 * Draws only the checked weather series as lines on scale 0, with usage unchecked; checkStates
	 * holds high, average, low, cooling days, heating days, humidity and wind in that order.
	 */
	public void showWeatherOnly(boolean[] checkStates) {
		usageCheck.setVisibility(View.VISIBLE);
		try {
			// Time-of-use resets both register boxes to the unchecked look; other keys only get
			// their usage label.
			if (dataMode.equals("daily") && displayToKey.get(keySpinner.getSelectedItem()) != null
					&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("DAILYTOU")) {
				usageCheck.setEnabled(false);
				register2Check.setEnabled(false);
				register2Check.setChecked(false);
				register2Check.setTextColor(Color.parseColor("#808080"));
				register2Check.setButtonDrawable(getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
				usageCheck.setButtonDrawable(getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
				usageCheck.setText("Usage(kWh) Register 1");
				register2Check.setText("Usage(kWh) Register 2");
			} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
					&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("PEAKKW")) {
				usageCheck.setText("Usage (kW)");
			} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
					&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("Cost")) {
				usageCheck.setText("Cost ($)");
			} else if (dataMode.equals("daily")) {
				usageCheck.setText("Usage (kWh)");
			}
		} catch (Exception e) {
		}
		graphShown = true;
		// Stored so restoreFromStatics and restoreCheckStates can rebuild this weather-only view.
		UsageGraphs_xlarge.weatherFlags = checkStates;
		UsageGraphs_xlarge.multiSeries = false;
		UsageGraphs_xlarge.weatherOverlay = true;
		usageCheck.setChecked(false);
		// No usage series is drawn, so the usage minimum is reset.
		minValue = 0.0;
		usageCheck.setEnabled(false);
		usageCheck.setChecked(false);
		usageCheck.setButtonDrawable(getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
		// All weather series use scale 0, so they share the single y axis set below.
		ChartSeries highSeries = new ChartSeries("High Temp", 0);
		ChartSeries avgSeries = new ChartSeries("Avg Temp", 0);
		ChartSeries lowSeries = new ChartSeries("Low Temp", 0);
		ChartSeries hdSeries = new ChartSeries("HDays", 0);
		ChartSeries cdSeries = new ChartSeries("Cdays", 0);
		ChartSeries humiditySeries = new ChartSeries("Humdity", 0);
		ChartSeries windSeries = new ChartSeries("WinSpd", 0);
		// Same per-series range collection and sort as showUsageWithWeather.
		weatherRange = new double[14];
		avgSeries = fillWeatherSeries(avgSeries, "Temp", "AVG_TEMP");
		weatherRange[0] = weatherMax;
		weatherRange[1] = weatherMin;
		highSeries = fillWeatherSeries(highSeries, "HeatIndex", "MAX_TEMP");
		weatherRange[2] = weatherMax;
		weatherRange[3] = weatherMin;
		lowSeries = fillWeatherSeries(lowSeries, "WindChill", "MIN_TEMP");
		weatherRange[4] = weatherMax;
		weatherRange[5] = weatherMin;
		cdSeries = fillWeatherSeries(cdSeries, "CloudCover", "C_DEGREE_DAY");
		weatherRange[6] = weatherMax;
		weatherRange[7] = weatherMin;
		hdSeries = fillWeatherSeries(hdSeries, null, "H_DEGREE_DAY");
		weatherRange[8] = weatherMax;
		weatherRange[9] = weatherMin;
		humiditySeries = fillWeatherSeries(humiditySeries, "Humidity", null);
		weatherRange[10] = weatherMax;
		weatherRange[11] = weatherMin;
		windSeries = fillWeatherSeries(windSeries, "WindSpeed", null);
		weatherRange[12] = weatherMax;
		weatherRange[13] = weatherMin;
		Arrays.sort(weatherRange);
		try {
			weatherMax = weatherRange[weatherRange.length - 1];
		} catch (Exception e) {
			weatherMax = 100.0;
		}
		try {
			weatherMin = weatherRange[0];
		} catch (Exception e) {
			weatherMin = 0.0;
		}
		expandWeatherRange();
		org.achartengine.model.XYMultipleSeriesDataset dataset = new org.achartengine.model.XYMultipleSeriesDataset();
		// Order must match checkStates and the renderer array below.
		addSeriesToDataset(checkStates, new org.achartengine.model.XYSeries[] { highSeries, avgSeries, lowSeries, cdSeries,
				hdSeries, humiditySeries, windSeries }, dataset, false);
		org.achartengine.renderer.XYSeriesRenderer highRenderer = null;
		org.achartengine.renderer.XYSeriesRenderer lowRenderer = null;
		org.achartengine.renderer.XYSeriesRenderer avgRenderer = null;
		org.achartengine.renderer.XYSeriesRenderer cdRenderer = null;
		org.achartengine.renderer.XYSeriesRenderer humidityRenderer = null;
		org.achartengine.renderer.XYSeriesRenderer hdRenderer = null;
		org.achartengine.renderer.XYSeriesRenderer windRenderer;
		// Same color keys as the combined chart for each mode.
		if (dataMode.equals("daily")) {
			windRenderer = null;
			try {
				highRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("HighTempGraphColor")));
				lowRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("LowTempGraphColor")));
				avgRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("AvgTempGraphColor")));
				cdRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("CDDaysGraphColor")));
				hdRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("HDDaysGraphColor")));
				humidityRenderer = createPointRenderer(Color.parseColor("#556B2F"));
				windRenderer = createPointRenderer(Color.parseColor("#FFA500"));
			} catch (Exception e) {
			}
		} else {
			windRenderer = null;
			try {
				highRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("HeatIndexGraphColor")));
				lowRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("WindChillGraphColor")));
				avgRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("TempGraphColor")));
				cdRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("PCloudCoverGraphColor")));
				humidityRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("HumidityGraphColor")));
				hdRenderer = createPointRenderer(Color.parseColor("#800000"));
				windRenderer = createPointRenderer(
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("WindSpeedGraphColor")));
			} catch (Exception e) {
			}
		}
		org.achartengine.renderer.XYMultipleSeriesRenderer renderer2 = new org.achartengine.renderer.XYMultipleSeriesRenderer(2);
		int maxPoints = computeVisibleCount() - 1;
		setupUsageRenderer(renderer2);
		// The primary axis takes the expanded weather range instead of the usage range.
		renderer2.setYAxisMin(weatherMin);
		renderer2.setYAxisMax(weatherMax);
		renderer2.setYLabelsColor(0, Color.BLACK);
		// Weather-only charts always start at the first window, whatever the scroll state.
		renderer2.setXAxisMin(-1.0, 0);
		renderer2.setXAxisMax(maxPoints, 0);
		renderer2.setYLabelsAlign(Paint.Align.RIGHT, 0);
		renderer2.setYAxisAlign(Paint.Align.LEFT, 0);
		renderer2.setPanEnabled(true, false);
		renderer2.setMarginsColor(Color.parseColor("#EBEBFF"));
		renderer2.setMargins(new int[] { 30, 80, 60, 60 });
		renderer2.setXLabelsAngle(270.0F);
		renderer2.setXLabelsAlign(Paint.Align.RIGHT);
		renderer2.setBackgroundColor(Color.parseColor("#EBEBFF"));
		renderer2.setInitialRange(new double[] { -1.0, currentData.size(), minValue, maxValue });
		setXLabels(renderer2);
		// Same skip and insert rules as addSeriesToDataset, so each renderer lines up with its
		// series.
		addSeriesRenderers(checkStates, new org.achartengine.renderer.XYSeriesRenderer[] { highRenderer, avgRenderer, lowRenderer,
				cdRenderer, hdRenderer, humidityRenderer, windRenderer }, renderer2, false);
		chartView = ChartFactory.getCombinedXYChartView(getBaseContext(), dataset, renderer2, buildSeriesTypes(checkStates, false));
		// These settings are applied again after the view exists, on the same renderer object the
		// view draws from.
		renderer2.setMarginsColor(Color.parseColor("#EBEBFF"));
		renderer2.setBackgroundColor(Color.parseColor("#EBEBFF"));
		renderer2.setApplyBackgroundColor(true);
		renderer2.setYLabels(10);
		renderer2.setXAxisMin(-1.0, 0);
		renderer2.setXAxisMax(maxPoints, 0);
		chartView.setOnTouchListener(chartTouchListener);
		chartContainer.removeAllViewsInLayout();
		graphShown = true;
		chartContainer.addView(chartView);
		chartContainer.setBackgroundColor(Color.parseColor("#EBEBFF"));
	}

	/**
	 * Adds the series whose box is checked, keeping the same order rules as addSeriesRenderers so
	 * series and renderers stay paired by position.
	 */
	void addSeriesToDataset(boolean[] checkStates, org.achartengine.model.XYSeries[] series, org.achartengine.model.XYMultipleSeriesDataset dataset,
			boolean withUsage) {
		for (int i = 0; i < checkStates.length; i++) {
			// Time-of-use usage series are already in the dataset
			if (!dataMode.equals("daily") || displayToKey.get(keySpinner.getSelectedItem()) == null
					|| !((String) displayToKey.get(keySpinner.getSelectedItem())).equals("DAILYTOU") || i != 0
					|| !checkStates[i] || !withUsage) {
				// In weather-only mode every checked series is inserted at the front, so the order
				// is reversed: high then low checked gives low, high.
				if (i == 0 && checkStates[i]) {
					dataset.addSeries(0, series[i]);
				} else if (withUsage && checkStates[i]) {
					dataset.addSeries(series[i]);
				} else if (checkStates[i]) {
					dataset.addSeries(0, series[i]);
				}
			}
		}
	}

	/**
	 * Mirror of addSeriesToDataset for renderers; both must take the same branches for the chart
	 * to pair them correctly.
	 */
	void addSeriesRenderers(boolean[] checkStates, org.achartengine.renderer.XYSeriesRenderer[] renderers, org.achartengine.renderer.XYMultipleSeriesRenderer renderer,
			boolean withUsage) {
		for (int i = 0; i < checkStates.length; i++) {
			if (!dataMode.equals("daily") || displayToKey.get(keySpinner.getSelectedItem()) == null
					|| !((String) displayToKey.get(keySpinner.getSelectedItem())).equals("DAILYTOU") || i != 0
					|| !checkStates[i] || !withUsage) {
				if (i == 0 && checkStates[i]) {
					renderer.addSeriesRenderer(0, renderers[i]);
				} else if (withUsage && checkStates[i]) {
					renderer.addSeriesRenderer(renderers[i]);
				} else if (checkStates[i]) {
					renderer.addSeriesRenderer(0, renderers[i]);
				}
			}
		}
	}

	/**
	 * Lists one chart type per dataset series in dataset order, which getCombinedXYChartView needs
	 * to draw each series.
	 */
	String[] buildSeriesTypes(boolean[] checkStates, boolean withUsage) {
		int i = 0;
		ArrayList types = new ArrayList<>();
		new AppUtils(getApplicationContext());
		String[] typeArray;
		if (dataMode.equals("daily") && displayToKey.get(keySpinner.getSelectedItem()) != null
				&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("DAILYTOU") && withUsage
				&& UsageGraphs_xlarge.registerCount > 1) {
			// Time-of-use with more than one register: one "Bar" per register, then one "Line" per
			// checked box except usage; two registers with usage and average checked give Bar,
			// Bar, Line.
			for (int reg = 0; reg < UsageGraphs_xlarge.registerCount; reg++) {
				types.add("Bar");
			}
			for (; i < countChecked(checkStates) - 1; i++) {
				types.add("Line");
			}
			typeArray = new String[types.size()];
		} else {
			// Otherwise usage, when checked and present, is "Bar" and every other checked box is
			// "Line"; in weather-only mode all are "Line", so the reversed series order does not
			// matter.
			for (; i < checkStates.length; i++) {
				if (i == 0 && withUsage && checkStates[i]) {
					types.add("Bar");
				} else if (checkStates[i]) {
					types.add("Line");
				}
			}
			typeArray = new String[types.size()];
		}
		// toArray fills the sized array and returns it.
		return (String[]) types.toArray(typeArray);
	}

	int countChecked(boolean[] checkStates) {
		int count = 0;
		for (int i = 0; i < checkStates.length; i++) {
			count = checkStates[i] ? count + 1 : count;
		}
		return count;
	}

	/**
	 * Line renderer with filled circle points used for every weather series.
	 */
	org.achartengine.renderer.XYSeriesRenderer createPointRenderer(int color) {
		org.achartengine.renderer.XYSeriesRenderer renderer = new org.achartengine.renderer.XYSeriesRenderer();
		renderer.setColor(color);
		renderer.setPointStyle(org.achartengine.chart.PointStyle.CIRCLE);
		renderer.setFillPoints(true);
		renderer.setLineWidth(2.0F);
		renderer.setDisplayChartValues(false);
		renderer.setHighlighted(false);
		return renderer;
	}

	/**
	 * Loads spinner names and daily weather boxes from a daily XML response.
	 */
	void loadDailyItems(String response) {
		AppUtils tempUtils = new AppUtils(getApplicationContext());
		usageCheck.setVisibility(View.VISIBLE);
		new ArrayList<>();
		ArrayList dailyChartItems = tempUtils.parseXmlMaps("DailyChartItem", "DailyChartItems", response);
		displayNames = new String[dailyChartItems.size()];
		keyNames = new String[dailyChartItems.size()];
		// Server chart keys map to record keys: DAILYKWH to TOTALENERGY, DAILYPEAKKW to PEAKKW,
		// DAILYCOST to "Cost" and so on; a key outside these seven leaves that slot null in both
		// arrays.
		for (int i = 0; i < dailyChartItems.size(); i++) {
			HashMap itemMap = (HashMap) dailyChartItems.get(i);
			if (((String) itemMap.get("Key")).trim().equals("DAILYKWH")) {
				displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
				keyNames[i] = "TOTALENERGY";
			} else if (((String) itemMap.get("Key")).trim().equals("DAILYPEAKKW")) {
				displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
				keyNames[i] = "PEAKKW";
			} else if (((String) itemMap.get("Key")).trim().equals("DAILYPOWERFACTOR")) {
				displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
				keyNames[i] = "TOTALPOWERFACTOR";
			} else if (((String) itemMap.get("Key")).trim().equals("DAILYKVAH")) {
				displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
				keyNames[i] = "TOTALKVAH";
			} else if (((String) itemMap.get("Key")).trim().equals("DAILYKVARH")) {
				displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
				keyNames[i] = "TOTALKVARH";
			} else if (((String) itemMap.get("Key")).trim().equals("DAILYCOST")) {
				displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
				keyNames[i] = "Cost";
			} else if (((String) itemMap.get("Key")).trim().equals("DAILYTOU")) {
				displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
				keyNames[i] = "DAILYTOU";
			}
		}
		// The map pairs display text with record key by index, so it must be rebuilt whenever the
		// arrays are.
		displayToKey = new HashMap<>();
		for (int i = 0; i < displayNames.length; i++) {
			displayToKey.put(displayNames[i], keyNames[i]);
		}
		ArrayAdapter adapter = tempUtils.createSpinnerAdapter(displayNames, this);
		keySpinner.setVisibility(View.VISIBLE);
		tempLabel.setVisibility(View.VISIBLE);
		keySpinner.setAdapter(adapter);
		// Weather items are kept in UsageGraphs_xlarge so the other views and restore paths can
		// reuse them.
		UsageGraphs_xlarge.weatherItems = tempUtils.parseXmlMaps("DailyWeatherItem", "DailyWeatherItems", response);
		visibleChecks = new ArrayList<>();
		// Only the five daily weather kinds get boxes, labeled with the server's display text and
		// listed in response order for layoutCheckBoxes.
		for (int i = 0; i < UsageGraphs_xlarge.weatherItems.size(); i++) {
			HashMap weatherItem = (HashMap) UsageGraphs_xlarge.weatherItems.get(i);
			if (((String) weatherItem.get("Key")).trim().equals("AvgTemp")) {
				avgTempCheck.setVisibility(View.VISIBLE);
				avgTempCheck.setText(((String) weatherItem.get("DisplayText")).trim());
				visibleChecks.add(avgTempCheck);
			} else if (((String) weatherItem.get("Key")).equals("HighTemp")) {
				highTempCheck.setVisibility(View.VISIBLE);
				highTempCheck.setText(((String) weatherItem.get("DisplayText")).trim());
				visibleChecks.add(highTempCheck);
			} else if (((String) weatherItem.get("Key")).trim().equals("LowTemp")) {
				lowTempCheck.setVisibility(View.VISIBLE);
				lowTempCheck.setText(((String) weatherItem.get("DisplayText")).trim());
				visibleChecks.add(lowTempCheck);
			} else if (((String) weatherItem.get("Key")).trim().equals("HDDays")) {
				hdDaysCheck.setVisibility(View.VISIBLE);
				hdDaysCheck.setText(((String) weatherItem.get("DisplayText")).trim());
				visibleChecks.add(hdDaysCheck);
			} else if (((String) weatherItem.get("Key")).trim().equals("CDDays")) {
				cdDaysCheck.setVisibility(View.VISIBLE);
				cdDaysCheck.setText(((String) weatherItem.get("DisplayText")).trim());
				visibleChecks.add(cdDaysCheck);
			}
		}
	}

	/**
	 * Adds one x text label per record: the day stamp in daily mode, MONTHYEAR in monthly mode,
	 * and time plus AM or PM in interval modes.
	 */
	void setXLabels(org.achartengine.renderer.XYMultipleSeriesRenderer renderer) {
		int i = 0;
		String[] labels = new String[currentData.size()];
		for (int index = 0; index < currentData.size(); index++) {
			// When one day label contains its neighbour, one of them gets a leading space copy of
			// the other: "Mon" followed by "Mon" becomes "Mon", " Mon".
			if (dataMode.equals("daily")) {
				labels[index] = ((String) ((HashMap) currentData.get(index)).get("DAILYTIMESTAMP")).trim();
				if (index != 0 && labels[index].contains(labels[index - 1])) {
					labels[index] = " " + labels[index - 1];
				} else if (index != 0 && labels[index - 1].contains(labels[index])) {
					labels[index - 1] = " " + labels[index];
				}
			} else if (dataMode.equals("monthly")) {
				labels[index] = (String) ((HashMap) currentData.get(index)).get("MONTHYEAR");
			} else if (dataMode.equals("hourly") || dataMode.equals("30minutes") || dataMode.equals("15minutes")
					|| dataMode.equals("minutes")) {
				labels[index] = ((String) ((HashMap) currentData.get(index)).get("UsageHourDate")).split(" ")[1] + " "
						+ ((String) ((HashMap) currentData.get(index)).get("UsageHourDate")).split(" ")[2];
			}
		}
		for (; i < currentData.size(); i++) {
			renderer.addXTextLabel(i, labels[i]);
		}
	}

	/**
	 * Loads spinner names and weather boxes from an interval XML response; keys come from the
	 * items' Key field as in loadDisplayNames.
	 */
	void loadIntervalItems(String response) {
		AppUtils tempUtils = new AppUtils(getApplicationContext());
		usageCheck.setVisibility(View.VISIBLE);
		ArrayList intervalChartItems = tempUtils.parseXmlMaps("IntervalChartItem", "IntervalChartItems", response);
		displayNames = new String[intervalChartItems.size()];
		keyNames = new String[intervalChartItems.size()];
		displayToKey = new HashMap<>();
		for (int i = 0; i < intervalChartItems.size(); i++) {
			HashMap itemMap = (HashMap) intervalChartItems.get(i);
			displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
			keyNames[i] = ((String) itemMap.get("DisplayText")).trim();
			displayToKey.put(((String) itemMap.get("DisplayText")).trim(), ((String) itemMap.get("Key")).trim());
		}
		keySpinner.setVisibility(View.VISIBLE);
		tempLabel.setVisibility(View.VISIBLE);
		ArrayAdapter adapter = tempUtils.createSpinnerAdapter(displayNames, this);
		keySpinner.setAdapter(adapter);
		UsageGraphs_xlarge.weatherItems = tempUtils.parseXmlMaps("IntervalWeatherItem", "IntervalWeatherItems", response);
		visibleChecks = new ArrayList<>();
		// Weather boxes only appear when weather data is turned on in the session settings.
		if (sessionManager.getWeatherDataEnabled() == 1) {
			addIntervalWeatherChecks();
		} else {
			hideExtraCheckBoxes();
		}
	}

	/**
	 * Shows and labels a box for each interval weather item, reusing the daily boxes: Temp on the
	 * average box, HeatIndex on high, WindChill on low and PCloudCover on the cooling-days box.
	 */
	private void addIntervalWeatherChecks() {
		for (int i = 0; i < UsageGraphs_xlarge.weatherItems.size(); i++) {
			String key = (String) ((HashMap) UsageGraphs_xlarge.weatherItems.get(i)).get("Key");
			if (key.trim().equals("Temp")) {
				avgTempCheck.setVisibility(View.VISIBLE);
				avgTempCheck.setText("Temperature (\u00b0F)");
				visibleChecks.add(avgTempCheck);
			} else if (key.trim().equals("HeatIndex")) {
				highTempCheck.setVisibility(View.VISIBLE);
				highTempCheck.setText("Heat Index");
				visibleChecks.add(highTempCheck);
			} else if (key.trim().equals("WindChill")) {
				lowTempCheck.setVisibility(View.VISIBLE);
				lowTempCheck.setText("Wind Chill");
				visibleChecks.add(lowTempCheck);
			} else if (key.trim().equals("PCloudCover")) {
				cdDaysCheck.setVisibility(View.VISIBLE);
				cdDaysCheck.setText("Percent Cloud Cover");
				visibleChecks.add(cdDaysCheck);
			} else if (key.trim().equals("WindSpeed")) {
				windSpeedCheck.setVisibility(View.VISIBLE);
				windSpeedCheck.setText("Wind Speed(MPH)");
				visibleChecks.add(windSpeedCheck);
			} else if (key.equals("Humidity")) {
				humidityCheck.setVisibility(View.VISIBLE);
				humidityCheck.setText("Humidity");
				visibleChecks.add(humidityCheck);
			}
		}
	}

	/**
	 * Recolors the boxes, then redraws: the plain usage chart when no weather box is checked, the
	 * combined chart when usage is checked, otherwise the weather-only chart.
	 */
	public void updateCheckDrawables() {
		updateCheckColors();
		// With no weather checked, refreshChart redraws and the usage box is recolored to match
		// the selected key.
		if (!highTempCheck.isChecked() && !avgTempCheck.isChecked() && !lowTempCheck.isChecked()
				&& !cdDaysCheck.isChecked() && !hdDaysCheck.isChecked() && !humidityCheck.isChecked()
				&& !windSpeedCheck.isChecked()) {
			refreshChart();
			if (dataMode.equals("daily") && displayToKey.get(keySpinner.getSelectedItem()) != null
					&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("DAILYTOU")) {
				register2Check.setText("Usage(kWh) Register 2");
				register2Check.setButtonDrawable(createCheckDrawable(usageCheck,
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("Register2Color"))));
				usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("Register1Color"))));
				usageCheck.setText("Usage(kWh) Register 1");
				usageCheck.setTextColor(Color.parseColor("#000000"));
				register2Check.setTextColor(Color.parseColor("#000000"));
			} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
					&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("PEAKKW")) {
				usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("PeakGraphColor"))));
				usageCheck.setTextColor(Color.parseColor("#000000"));
				usageCheck.setText("Usage (kW)");
			} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
					&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("Cost")) {
				usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("CostColor"))));
				usageCheck.setTextColor(Color.parseColor("#000000"));
				usageCheck.setText("Cost ($)");
			} else {
				usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
						Color.parseColor((String) ((HashMap) currentData.get(0)).get("GraphColor"))));
				usageCheck.setTextColor(Color.parseColor("#000000"));
			}
		} else if (usageCheck.isChecked()) {
			// Box states are passed in the order showUsageWithWeather expects, usage first.
			showUsageWithWeather(new boolean[] { usageCheck.isChecked(), highTempCheck.isChecked(),
					avgTempCheck.isChecked(), lowTempCheck.isChecked(), cdDaysCheck.isChecked(),
					hdDaysCheck.isChecked(), humidityCheck.isChecked(), windSpeedCheck.isChecked() });
		} else {
			// Weather-only order starts with high temperature, matching showWeatherOnly and
			// restoreCheckStates.
			showWeatherOnly(new boolean[] { highTempCheck.isChecked(), avgTempCheck.isChecked(),
					lowTempCheck.isChecked(), cdDaysCheck.isChecked(), hdDaysCheck.isChecked(),
					humidityCheck.isChecked(), windSpeedCheck.isChecked() });
		}
	}

	/**
	 * Works out how many points fit on the x axis for the current screen width.
	 */
	public int computeVisibleCount() {
		// Reads the display width on each call and keeps it in screenWidth.
		screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		double total = 0.0;
		int i;
		// Each slot is 70 px; the loop stops when the slots reach the width less 350 px, or less
		// 150 px on large screens, and runs at most 16 times; a large screen 800 px wide stops at
		// i = 9.
		for (i = 0; i < 16; i++) {
			total = total + 10.0 + 50.0 + 10.0;
			if (!AppConfig2.largeScreen && total >= screenWidth - 350 || AppConfig2.largeScreen && total >= screenWidth - 150) {
				break;
			}
		}
		// Short data widens the count to size + 1: with i = 9, five records give 6, while twenty
		// records give 9.
		return currentData.size() < i - 1 ? currentData.size() + 1 : i;
	}

	/**
	 * Handles a new spinner key: rebuilds dataset and renderer, redraws through
	 * updateCheckDrawables, then shows or hides the register boxes and sets their colors and
	 * labels.
	 */
	void updateForSelectedKey() {
		try {
			usageDataset = null;
			chartRenderer = null;
			if (dataMode.equals("daily") && displayToKey.get(keySpinner.getSelectedItem()) != null
					&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("DAILYTOU")) {
				usageDataset = buildTouDataset();
			} else {
				usageDataset = buildUsageDataset();
			}
			chartRenderer = buildRenderer(false);
			// This redraws the chart, using the dataset and renderer built just above when no
			// weather box is checked.
			updateCheckDrawables();
			if (dataMode.equals("daily")) {
				if (displayToKey.get(keySpinner.getSelectedItem()) != null
						&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("DAILYTOU")) {
					// Two registers show one extra box; three registers show two; the colors come
					// from the first record's register color keys.
					if (UsageGraphs_xlarge.registerCount == 2) {
						register2Check.setVisibility(View.VISIBLE);
						register2Check.setText("Usage(kWh) Register 2");
						register2Check.setButtonDrawable(createCheckDrawable(usageCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("Register2Color"))));
						usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("Register1Color"))));
						usageCheck.setText("Usage(kWh) Register 1");
						// Register boxes go to the front of visibleChecks so layoutCheckBoxes
						// places them right after the usage box.
						visibleChecks.add(0, register2Check);
						if (usageCheck.isChecked()) {
							register2Check.setTextColor(Color.parseColor("#000000"));
						}
					} else if (UsageGraphs_xlarge.registerCount == 3) {
						register2Check.setButtonDrawable(createCheckDrawable(usageCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("Register2Color"))));
						usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("Register1Color"))));
						register3Check.setButtonDrawable(createCheckDrawable(usageCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("Register3Color"))));
						usageCheck.setText("Usage(kWh) Register 1");
						register2Check.setText("Usage(kWh) Register 2");
						register3Check.setText("Usage(kWh) Register 3");
						if (usageCheck.isChecked()) {
							register2Check.setTextColor(Color.parseColor("#000000"));
							register3Check.setTextColor(Color.parseColor("#000000"));
						}
						register2Check.setVisibility(View.VISIBLE);
						register3Check.setVisibility(View.VISIBLE);
						visibleChecks.add(0, register2Check);
						visibleChecks.add(1, register3Check);
					}
					// Register boxes only show colors and cannot be toggled, like the usage box.
					usageCheck.setEnabled(false);
					register2Check.setEnabled(false);
					register3Check.setEnabled(false);
					// In a combined or weather-only view with usage unchecked, register boxes show
					// the unchecked icon.
					if (UsageGraphs_xlarge.multiSeries || UsageGraphs_xlarge.weatherOverlay) {
						usageCheck.setEnabled(false);
						register2Check.setEnabled(false);
						if (!usageCheck.isChecked()) {
							register2Check.setButtonDrawable(
									getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
							usageCheck.setButtonDrawable(
									getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
						}
					}
				} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
						&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("PEAKKW")) {
					register2Check.setVisibility(View.GONE);
					register3Check.setVisibility(View.GONE);
					if (!usageCheck.isChecked()) {
						usageCheck.setButtonDrawable(
								getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
					} else {
						usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("PeakGraphColor"))));
					}
					loadDailyWeatherLabels();
				} else if (displayToKey.get(keySpinner.getSelectedItem()) != null
						&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("Cost")) {
					register2Check.setVisibility(View.GONE);
					register3Check.setVisibility(View.GONE);
					if (!usageCheck.isChecked()) {
						usageCheck.setButtonDrawable(
								getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
					} else {
						usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("CostColor"))));
					}
					loadDailyWeatherLabels();
				} else {
					if (usageCheck.isChecked()) {
						usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("GraphColor"))));
					} else {
						usageCheck.setButtonDrawable(
								getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
					}
					try {
						loadDailyWeatherLabels();
						register2Check.setVisibility(View.GONE);
						register3Check.setVisibility(View.GONE);
					} catch (Exception e) {
					}
					usageCheck.setEnabled(false);
				}
				layoutCheckBoxes();
			} else {
				register2Check.setVisibility(View.GONE);
				register3Check.setVisibility(View.GONE);
				if (usageCheck.isChecked()) {
					usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
							Color.parseColor((String) ((HashMap) currentData.get(0)).get("GraphColor"))));
				} else {
					usageCheck.setButtonDrawable(getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Styles the tab buttons for selectedTab; only the first button in each array matters, as
	 * styleButtons applies the selected look by position.
	 */
	public void restoreButtonOrder() {
		if (selectedTab == 1) {
			styleButtons(new Button[] { thisMonthButton, thisYearButton, moreButton, sixMonthsButton });
		} else if (selectedTab == 2) {
			styleButtons(new Button[] { sixMonthsButton, thisMonthButton, thisYearButton, moreButton });
		} else if (selectedTab == 3) {
			styleButtons(new Button[] { thisYearButton, sixMonthsButton, thisMonthButton, moreButton });
		} else if (selectedTab == 4) {
			styleButtons(new Button[] { moreButton, thisYearButton, sixMonthsButton, thisMonthButton });
		}
	}

	/**
	 * Requests roughly the last thirty days of daily data ending yesterday through UsageDataTask
	 * and marks the first tab selected.
	 */
	void fetchLastThirtyDays() {
		selectedTab = 1;
		Boolean crossesMonth = false;
		styleButtons(new Button[] { thisMonthButton, thisYearButton, moreButton, sixMonthsButton });
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		// Yesterday's day of month; 0 when today is the first, which the branch below replaces
		// with the last day of the previous month.
		int endDay = calendar.get(Calendar.DATE) - 1;
		int yesterday = calendar.get(Calendar.DATE) - 1;
		int endMonth;
		if (endDay == 0) {
			// Today is the first of the month: end on the last day of the previous month
			crossesMonth = true;
			// The previous month's length comes from the current month number. It is 30 days when
			// the current month is not 1, 2, 3, 4, 6, 8, 9 or 11, and 31 days otherwise; month 3
			// takes February's length for the year. Current month 1 wraps endMonth to 12.
			if (month == 3) {
				endDay = new GregorianCalendar().isLeapYear(year) ? 29 : 28;
				endMonth = 2;
			} else if (month != 1 && month != 2 && month != 4 && month != 6 && month != 8 && month != 9 && month != 11) {
				endDay = 30;
				endMonth = month - 1;
			} else {
				endDay = 31;
				endMonth = month == 1 ? 12 : month - 1;
			}
		} else {
			// Only read when crossesMonth is set; otherwise the current month is used as the end
			// month.
			endMonth = 0;
		}
		// The 1-based month in a 0-based setter puts the calendar one month ahead; with today the
		// 15th of month 6 it is set to index 6 day 14, and 30 days back gives index 5 day 14, read
		// as start "5/14".
		calendar.set(year, month, yesterday);
		// Yesterday on the 30th or 31st steps back 29 days instead of 30.
		if (endDay != 30 && endDay != 31) {
			calendar.add(Calendar.DATE, -30);
		} else {
			calendar.add(Calendar.DATE, -29);
		}
		int startYear = calendar.get(Calendar.YEAR);
		int startMonth = calendar.get(Calendar.MONTH);
		int startDay = calendar.get(Calendar.DATE);
		// Index 0 here stands for month 12 of the year before, because of the one-month shift.
		if (startMonth == 0) {
			startMonth = 12;
			startYear = startYear - 1;
		}
		previousData = currentData;
		previousMode = dataMode;
		dataMode = "daily";
		// When the end month wraps to 12 the end year is last year.
		if (crossesMonth) {
			new UsageDataTask(this, this,
					new String[] { startMonth + "/" + startDay + "/" + startYear,
							endMonth + "/" + endDay + "/" + (endMonth == 12 ? year - 1 : year),
							configManager.getItems().get(AppConfig2.selectedAccountIndex).getLanguage() },
					"daily").execute(new Integer[0]);
		} else {
			new UsageDataTask(this, this,
					new String[] { startMonth + "/" + startDay + "/" + startYear, month + "/" + endDay + "/" + year,
							configManager.getItems().get(AppConfig2.selectedAccountIndex).getLanguage() },
					"daily").execute(new Integer[0]);
		}
	}

	/**
	 * Copies shared state from the statics of UsageGraphs_xlarge, then redraws the saved level
	 * with the saved chart kind: combined, weather-only or plain usage.
	 */
	public void restoreFromStatics() {
		try {
			for (int i = 0; i < UsageGraphs_xlarge.usageWeatherFlags.length; i++) {
			}
			hourOfDay = UsageGraphs_xlarge.hourOfDay;
			quarterHour = UsageGraphs_xlarge.quarterHour;
			timeStamps = UsageGraphs_xlarge.timeStamps;
			pendingRestore = UsageGraphs_xlarge.pendingRestore;
			savedSelection = UsageGraphs_xlarge.savedSelection;
			keepSelection = UsageGraphs_xlarge.keepSelection;
			keepWeather = UsageGraphs_xlarge.keepWeather;
			keepUsage = UsageGraphs_xlarge.keepUsage;
			keepTemp = UsageGraphs_xlarge.keepTemp;
			keepCdDays = UsageGraphs_xlarge.keepCdDays;
			scrolledToEnd = UsageGraphs_xlarge.scrolledToEnd;
			monthlyRequested = UsageGraphs_xlarge.monthlyRequested;
			dailyRequested = UsageGraphs_xlarge.dailyRequested;
			dataMode = "daily";
			restoreFlag = UsageGraphs_xlarge.restoreFlag;
			minValue = UsageGraphs_xlarge.minValue;
			maxValue = UsageGraphs_xlarge.maxValue;
			// The spinner takes the same position as the one on the other screen so the same key
			// is drawn.
			keySpinner.setSelection(UsageGraphs_xlarge.keySpinner.getSelectedItemPosition());
			selectedTab = UsageGraphs_xlarge.selectedTab;
			chartContainer = (LinearLayout) findViewById(com.solvotor.smartapps.R.id.layout_chart_dispay1);
			dataMode = UsageGraphs_xlarge.dataMode;
			previousMode = UsageGraphs_xlarge.previousMode;
			savedSelection = UsageGraphs_xlarge.savedSelection;
			hasBackButton = UsageGraphs_xlarge.hasBackButton;
			// The back button is only shown outside monthly mode when hasBackButton was set.
			if (!dataMode.equals("monthly") && hasBackButton) {
				backButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.GONE);
			}
			currentData = UsageGraphs_xlarge.currentData;
			monthlyData = UsageGraphs_xlarge.monthlyData;
			monthlyResponse = UsageGraphs_xlarge.monthlyResponse;
			dailyResponse = UsageGraphs_xlarge.dailyResponse;
			hourlyResponse = UsageGraphs_xlarge.hourlyResponse;
			fiveMinuteResponse = UsageGraphs_xlarge.fiveMinuteResponse;
			thirtyMinuteResponse = UsageGraphs_xlarge.thirtyMinuteResponse;
			fifteenMinuteResponse = UsageGraphs_xlarge.fifteenMinuteResponse;
			// Monthly redraws plain bars with all weather boxes hidden except usage.
			if (dataMode.equals("monthly")) {
				resetCheckBoxes();
				hideAllCheckBoxes();
				usageCheck.setVisibility(View.VISIBLE);
				refreshViewState();
				renderChart();
			} else if (dataMode.equals("daily")) {
				currentData = UsageGraphs_xlarge.dailyData;
				UsageGraphs_xlarge.chartItems = UsageGraphs_xlarge.dailyChartItems;
				restoreDisplayNames();
				refreshViewState();
				loadDailyWeatherLabels();
				// multiSeries is tested before weatherOverlay, so if both are set the combined
				// chart is drawn.
				if (UsageGraphs_xlarge.multiSeries) {
					showUsageWithWeather(UsageGraphs_xlarge.usageWeatherFlags);
				} else if (UsageGraphs_xlarge.weatherOverlay) {
					showWeatherOnly(UsageGraphs_xlarge.weatherFlags);
				} else {
					renderDefaultChart();
				}
			} else if (dataMode.equals("hourly")) {
				UsageGraphs_xlarge.hourlyData = currentData;
				restoreHourlyNames();
				refreshViewState();
				loadIntervalWeatherLabels();
				if (UsageGraphs_xlarge.multiSeries) {
					showUsageWithWeather(UsageGraphs_xlarge.usageWeatherFlags);
				} else if (UsageGraphs_xlarge.weatherOverlay) {
					showWeatherOnly(UsageGraphs_xlarge.weatherFlags);
				} else {
					renderDefaultChart();
				}
			} else if (dataMode.equals("30minutes") || dataMode.equals("15minutes") || dataMode.equals("minutes")) {
				if (dataMode.equals("30minutes")) {
					loadDataByMode(thirtyMinuteResponse);
				} else if (dataMode.equals("15minutes")) {
					loadDataByMode(fifteenMinuteResponse);
				} else if (dataMode.equals("minutes")) {
					loadDataByMode(fiveMinuteResponse);
				}
				if (UsageGraphs_xlarge.multiSeries) {
					showUsageWithWeather(UsageGraphs_xlarge.usageWeatherFlags);
				} else if (UsageGraphs_xlarge.weatherOverlay) {
					showWeatherOnly(UsageGraphs_xlarge.weatherFlags);
				} else {
					renderDefaultChart();
				}
			}
			// Boxes get the saved states after drawing, since the draw paths reset or change them.
			restoreCheckStates();
		} catch (Exception e) {
		}
		// These run even after a failure above, so boxes are recolored and laid out either way.
		updateCheckColors();
		keySpinner.setSelection(UsageGraphs_xlarge.keySpinner.getSelectedItemPosition());
		layoutCheckBoxes();
	}

	/**
	 * On return from another activity, redraws the plain bar chart from the last built dataset and
	 * renderer.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		chartContainer.removeAllViewsInLayout();
		chartView = ChartFactory.getBarChartView(getBaseContext(), usageDataset, chartRenderer, org.achartengine.chart.BarChart.Type.DEFAULT);
		chartView.repaint();
		graphShown = true;
		usageCheck.setEnabled(false);
		chartContainer.addView(chartView);
		chartView.setOnTouchListener(chartTouchListener);
	}

	/**
	 * Both orientations get the same handling: back button visibility from mode and hasBackButton,
	 * and a redraw only if a graph was already shown.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (!dataMode.equals("monthly") && hasBackButton) {
				backButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.GONE);
			}
			if (graphShown) {
				updateCheckDrawables();
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (!dataMode.equals("monthly") && hasBackButton) {
				backButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.GONE);
			}
			if (graphShown) {
				updateCheckDrawables();
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Sets up the screen: preferences, the day-change cache purge, views, restored state from
	 * UsageGraphs_xlarge, listeners, and finally the background data load.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is removed only on versions below 3.0.
		if (AppConfig2.osVersion < 3.0) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		setContentView(com.solvotor.smartapps.R.layout.usage_land);
		dataHelperUtils = new AppUtils(getApplicationContext());
		appSession = ActivityTracker.getInstance();
		// Clearing the static list first means previousData below starts as null.
		UsageGraph_land_xlarge.currentData = null;
		AppConfig2.screenIndex = 7;
		try {
			// Uncaught exceptions on this thread go to UsageGraphExceptionHandler. A
			// SecurityException leaves the default handler in place.
			Thread.currentThread().setUncaughtExceptionHandler(new UsageGraphExceptionHandler(this));
		} catch (SecurityException e) {
		}
		chartTouchListener = new GraphTouchListener(this);
		gestureDetector = new GestureDetectorCompat(this, new GraphGestureListener(this));
		scaleGestureDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener());
		displayKeyMap = new HashMap<>();
		previousData = UsageGraph_land_xlarge.currentData;
		// displayKeyMap pairs the default names with their default keys by index.
		for (int i = 0; i < displayNames.length; i++) {
			displayKeyMap.put(displayNames[i], keyNames[i]);
		}
		settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		settingsEditor = settingsPrefs.edit();
		yearUsagePrefs = PreferenceManager.getDefaultSharedPreferences(this);
		yearUsageEditor = yearUsagePrefs.edit();
		yearWeatherPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		yearWeatherEditor = yearWeatherPrefs.edit();
		yearChartPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		yearChartEditor = yearWeatherPrefs.edit();
		dailyPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		dailyEditor = dailyPrefs.edit();
		dailyStartDate = settingsPrefs.getString("dailyStDate", "");
		dailyEndDate = settingsPrefs.getString("dailyEndDate", "");
		Calendar calendar = Calendar.getInstance();
		// Cached usage data is dropped once the calendar day changes
		if (!(String.valueOf(calendar.get(Calendar.MONTH)) + String.valueOf(calendar.get(Calendar.DATE))
				+ String.valueOf(calendar.get(Calendar.YEAR)))
						.equals(dailyPrefs.getString("storeDate " + AppConfig2.sessionToken.trim(), "No Data"))) {
			settingsEditor.remove("yrStrtDt");
			settingsEditor.remove("yrEndDt");
			settingsEditor.remove("yearlyData " + AppConfig2.sessionToken.trim());
			settingsEditor.remove("dailyEndDate");
			settingsEditor.remove("dailyStDate");
			yearUsageEditor.remove("12MonthsData " + AppConfig2.sessionToken.trim());
			yearWeatherEditor.remove("12MonthsWhethrData " + AppConfig2.sessionToken.trim());
			yearChartEditor.remove("12MonthsChrtsData " + AppConfig2.sessionToken.trim());
			dailyEditor.remove("30daysData " + AppConfig2.sessionToken.trim());
			dailyEditor.remove("30daysDataWhethr " + AppConfig2.sessionToken.trim());
			dailyEditor.remove("30daysDataCharts " + AppConfig2.sessionToken.trim());
			dailyEditor.remove("30daysData60MinsData " + AppConfig2.sessionToken.trim());
			dailyEditor.remove("30daysData60MinsWhethrData " + AppConfig2.sessionToken.trim());
			dailyEditor.remove("30daysData60MinsChartsData " + AppConfig2.sessionToken.trim());
		}
		// The stamp joins the 0-based month, day and year as digits, so the cache purge above runs
		// on the first creation of each new day.
		dailyEditor.putString("storeDate " + AppConfig2.sessionToken.trim(), String.valueOf(calendar.get(Calendar.MONTH))
				+ String.valueOf(calendar.get(Calendar.DATE)) + String.valueOf(calendar.get(Calendar.YEAR)));
		dailyEditor.commit();
		// The pickers open on the date startCalendar held at creation.
		baseYear = startCalendar.get(Calendar.YEAR);
		baseMonth = startCalendar.get(Calendar.MONTH);
		baseDay = startCalendar.get(Calendar.DAY_OF_MONTH);
		avgTempCheck = (CheckBox) findViewById(com.solvotor.smartapps.R.id.avgcheck);
		highTempCheck = (CheckBox) findViewById(com.solvotor.smartapps.R.id.highcheck);
		lowTempCheck = (CheckBox) findViewById(com.solvotor.smartapps.R.id.lowcheck);
		cdDaysCheck = (CheckBox) findViewById(com.solvotor.smartapps.R.id.cdDays);
		hdDaysCheck = (CheckBox) findViewById(com.solvotor.smartapps.R.id.hdDays);
		humidityCheck = (CheckBox) findViewById(com.solvotor.smartapps.R.id.humdityChk);
		register2Check = (CheckBox) findViewById(com.solvotor.smartapps.R.id.reg2);
		register3Check = (CheckBox) findViewById(com.solvotor.smartapps.R.id.reg3);
		windSpeedCheck = (CheckBox) findViewById(com.solvotor.smartapps.R.id.winSpdChk);
		usageCheck = (CheckBox) findViewById(com.solvotor.smartapps.R.id.usgCheck);
		usageCheck.setEnabled(false);
		tempLabel = (TextView) findViewById(com.solvotor.smartapps.R.id.tempbtn);
		moreButton = (Button) findViewById(com.solvotor.smartapps.R.id.more);
		thisMonthButton = (Button) findViewById(com.solvotor.smartapps.R.id.thisMonth);
		thisYearButton = (Button) findViewById(com.solvotor.smartapps.R.id.thisYear);
		sixMonthsButton = (Button) findViewById(com.solvotor.smartapps.R.id.sixMonths);
		backButton = (ImageView) findViewById(com.solvotor.smartapps.R.id.back);
		closeButton = (ImageView) findViewById(com.solvotor.smartapps.R.id.close);
		mainLayout = (RelativeLayout) findViewById(com.solvotor.smartapps.R.id.mainrellayout);
		captureImage = (ImageView) findViewById(com.solvotor.smartapps.R.id.capture);
		// Newer versions get the end-cap backgrounds on the outer tab buttons.
		if (AppConfig2.osVersion >= 3.2) {
			thisMonthButton.setBackgroundResource(com.solvotor.smartapps.R.drawable.disbl_btn_4_0_leftend);
			moreButton.setBackgroundResource(com.solvotor.smartapps.R.drawable.disbl_btn_4_0_rightend);
		}
		keySpinner = (Spinner) findViewById(com.solvotor.smartapps.R.id.usageVal);
		// Boxes and spinner start hidden; restoreFromStatics shows what the restored level needs.
		hideAllCheckBoxes();
		ArrayAdapter adapter = dataHelperUtils.createSpinnerAdapter(displayNames, this);
		keySpinner.setAdapter(adapter);
		restoreFromStatics();
		// The spinner listener is attached after restoreFromStatics, so the selections made during
		// the restore happen before it is set.
		keySpinner.setOnItemSelectedListener(new SpinnerChangeListener(this));
		restoreButtonOrder();
		captureImage.setOnClickListener(new RefreshClickListener(this));
		thisMonthButton.setOnClickListener(new ResetClickListener(this));
		sixMonthsButton.setOnClickListener(new MonthlyViewClickListener(this));
		thisYearButton.setOnClickListener(new MonthlyModeClickListener(this));
		moreButton.setOnClickListener(new GraphRefreshClickListener(this));
		usageCheck.setOnClickListener(new CheckToggleClickListener(this));
		register2Check.setOnClickListener(new GraphClickListener(this));
		// One listener serves all seven weather boxes.
		GraphUpdateClickListener weatherCheckListener = new GraphUpdateClickListener(this);
		avgTempCheck.setOnClickListener(weatherCheckListener);
		highTempCheck.setOnClickListener(weatherCheckListener);
		lowTempCheck.setOnClickListener(weatherCheckListener);
		cdDaysCheck.setOnClickListener(weatherCheckListener);
		hdDaysCheck.setOnClickListener(weatherCheckListener);
		humidityCheck.setOnClickListener(weatherCheckListener);
		windSpeedCheck.setOnClickListener(weatherCheckListener);
		backButton.setOnClickListener(new UsageGraphRefreshListener(this));
		closeButton.setOnClickListener(new UsageGraphsOpenListener(this));
		// Runs last so every view and listener exists before loaded data arrives.
		startDataLoad();
	}

	/** Fills the thirty-day, yearly and twelve-month caches in the background. */
	void startDataLoad() {
		new UsageDataLoadTask(this).execute(new Integer[0]);
	}

	/**
	 * Id 0 is the start-date picker with its day column hidden, id 1 the end-date picker; any
	 * other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog dialog;
		switch (id) {
		case 0:
			dialog = createDatePickerDialog();
			break;
		case 1:
			// The end picker keeps its day column; it uses the same SDK 24 theme choice as the
			// start picker.
			dialog = Build.VERSION.SDK_INT == 24
					? new DatePickerDialog(this, android.R.style.Theme_Material_Light_Dialog_Alert, endDateListener,
							baseYear, baseMonth, baseDay)
					: new DatePickerDialog(this, endDateListener, baseYear, baseMonth, baseDay);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/**
	 * Redraws the plain usage bar chart, always with the single usage series and default bars,
	 * without resetting the boxes.
	 */
	public void renderDefaultChart() {
		graphShown = true;
		chartContainer.setBackgroundColor(Color.parseColor("#EBEBFF"));
		chartContainer.removeAllViews();
		// Dataset and renderer are rebuilt here, so this needs only currentData and the spinner.
		usageDataset = buildUsageDataset();
		chartRenderer = buildRenderer(false);
		UsageGraphs_xlarge.multiSeries = false;
		UsageGraphs_xlarge.weatherOverlay = false;
		chartRenderer.setYAxisMax(maxValue);
		chartRenderer.setYAxisMin(minValue);
		chartRenderer.setInitialRange(new double[] { -1.0, currentData.size(), minValue, maxValue });
		configureRenderer(chartRenderer);
		// Same window rules as renderChart, except interval charts have no unscrolled case and
		// always use the offset window.
		if (!dataMode.equals("30minutes") && !dataMode.equals("15minutes") && !dataMode.equals("minutes")) {
			if (currentData.size() < computeVisibleCount() - 1) {
				chartRenderer.setXAxisMax((double) currentData.size());
			} else {
				chartRenderer.setXAxisMin(-1.0);
				chartRenderer.setXAxisMax((double) (computeVisibleCount() - 1));
			}
		} else if (computeTimeOffset().doubleValue() + computeVisibleCount() < currentData.size()) {
			if (AppConfig2.largeScreen) {
				chartRenderer.setXAxisMin(computeTimeOffset().doubleValue());
			} else if (hourOfDay != 12 && hourOfDay != 1) {
				chartRenderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
			} else if (dataMode.equals("minutes")) {
				if (hourOfDay == 1) {
					chartRenderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
				} else if (quarterHour != 3 && quarterHour != 4) {
					chartRenderer.setXAxisMin(computeTimeOffset().doubleValue());
				} else {
					chartRenderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
				}
			} else {
				chartRenderer.setXAxisMin(computeTimeOffset().doubleValue());
			}
			chartRenderer.setXAxisMax(computeTimeOffset().doubleValue() + computeVisibleCount());
		} else {
			if (!dataMode.equals("30minutes") && !dataMode.equals("15minutes")) {
				if (AppConfig2.largeScreen) {
					chartRenderer.setXAxisMin(computeTimeOffset().doubleValue() - 1.0);
				} else {
					chartRenderer.setXAxisMin(computeTimeOffset().doubleValue() - 3.0);
				}
			} else if (AppConfig2.largeScreen) {
				chartRenderer.setXAxisMin(computeTimeOffset().doubleValue() - 2.0);
			} else {
				chartRenderer.setXAxisMin(computeTimeOffset().doubleValue() - 4.0);
			}
			chartRenderer.setXAxisMax((double) currentData.size());
		}
		chartView = ChartFactory.getBarChartView(getBaseContext(), usageDataset, chartRenderer, org.achartengine.chart.BarChart.Type.DEFAULT);
		chartContainer.addView(chartView);
		chartView.setOnTouchListener(chartTouchListener);
	}

	/**
	 * Sets the boxes from the saved flags: seven weather flags for weather-only, eight flags with
	 * usage first for the combined chart, otherwise the plain usage defaults.
	 */
	public void restoreCheckStates() {
		// Weather-only order is high, average, low, cooling days, heating days, humidity, wind; a
		// short array stops the restore silently.
		if (UsageGraphs_xlarge.weatherOverlay) {
			try {
				usageCheck.setEnabled(false);
				highTempCheck.setChecked(UsageGraphs_xlarge.weatherFlags[0]);
				avgTempCheck.setChecked(UsageGraphs_xlarge.weatherFlags[1]);
				lowTempCheck.setChecked(UsageGraphs_xlarge.weatherFlags[2]);
				cdDaysCheck.setChecked(UsageGraphs_xlarge.weatherFlags[3]);
				hdDaysCheck.setChecked(UsageGraphs_xlarge.weatherFlags[4]);
				humidityCheck.setChecked(UsageGraphs_xlarge.weatherFlags[5]);
				windSpeedCheck.setChecked(UsageGraphs_xlarge.weatherFlags[6]);
			} catch (Exception e) {
			}
		} else if (UsageGraphs_xlarge.multiSeries) {
			try {
				usageCheck.setEnabled(false);
				usageCheck.setChecked(UsageGraphs_xlarge.usageWeatherFlags[0]);
				highTempCheck.setChecked(UsageGraphs_xlarge.usageWeatherFlags[1]);
				avgTempCheck.setChecked(UsageGraphs_xlarge.usageWeatherFlags[2]);
				lowTempCheck.setChecked(UsageGraphs_xlarge.usageWeatherFlags[3]);
				cdDaysCheck.setChecked(UsageGraphs_xlarge.usageWeatherFlags[4]);
				hdDaysCheck.setChecked(UsageGraphs_xlarge.usageWeatherFlags[5]);
				humidityCheck.setChecked(UsageGraphs_xlarge.usageWeatherFlags[6]);
				windSpeedCheck.setChecked(UsageGraphs_xlarge.usageWeatherFlags[7]);
			} catch (Exception e) {
			}
		} else {
			usageCheck.setChecked(true);
			usageCheck.setEnabled(false);
			highTempCheck.setChecked(false);
			avgTempCheck.setChecked(false);
			lowTempCheck.setChecked(false);
			cdDaysCheck.setChecked(false);
			hdDaysCheck.setChecked(false);
			humidityCheck.setChecked(false);
			windSpeedCheck.setChecked(false);
		}
	}

	/**
	 * Adds a third of headroom to the usage axis; when the minimum is negative it also pushes the
	 * minimum down by a third.
	 */
	public void expandUsageRange() {
		try {
			if (minValue >= 0.0) {
				// With min 0 and max 30 the top becomes 0 + 10 + 30 = 40.
				maxValue = minValue + maxValue / 3.0 + maxValue;
			} else {
				// With min -9 and max 30 the axis becomes -12 to 40.
				double dif = minValue / 3.0;
				maxValue = maxValue / 3.0 + maxValue;
				minValue = dif + minValue;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Paints each checked box with its series color from the first record and black text, and each
	 * unchecked box with the unchecked icon and grey text.
	 */
	public void updateCheckColors() {
		try {
			// The usage box always uses GraphColor here, even for peak or cost keys.
			if (usageCheck.isChecked()) {
				try {
					usageCheck.setButtonDrawable(createCheckDrawable(usageCheck,
							Color.parseColor((String) ((HashMap) currentData.get(0)).get("GraphColor"))));
				} catch (Exception e) {
				}
				usageCheck.setTextColor(Color.parseColor("#000000"));
			} else {
				usageCheck.setButtonDrawable(getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
				usageCheck.setTextColor(Color.parseColor("#808080"));
			}
			if (highTempCheck.isChecked()) {
				try {
					// Daily and interval modes use different color keys for the same box, matching
					// the renderer colors in the chart builders.
					if (dataMode.equals("daily")) {
						highTempCheck.setButtonDrawable(createCheckDrawable(highTempCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("HighTempGraphColor"))));
					} else {
						highTempCheck.setButtonDrawable(createCheckDrawable(highTempCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("HeatIndexGraphColor"))));
					}
				} catch (Exception e) {
				}
				highTempCheck.setTextColor(Color.parseColor("#000000"));
			} else {
				highTempCheck.setButtonDrawable(getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
				highTempCheck.setTextColor(Color.parseColor("#808080"));
			}
			if (lowTempCheck.isChecked()) {
				try {
					if (dataMode.equals("daily")) {
						lowTempCheck.setButtonDrawable(createCheckDrawable(lowTempCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("LowTempGraphColor"))));
					} else {
						lowTempCheck.setButtonDrawable(createCheckDrawable(lowTempCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("WindChillGraphColor"))));
					}
				} catch (Exception e) {
				}
				lowTempCheck.setTextColor(Color.parseColor("#000000"));
			} else {
				lowTempCheck.setButtonDrawable(getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
				lowTempCheck.setTextColor(Color.parseColor("#808080"));
			}
			if (avgTempCheck.isChecked()) {
				try {
					if (dataMode.equals("daily")) {
						avgTempCheck.setButtonDrawable(createCheckDrawable(avgTempCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("AvgTempGraphColor"))));
					} else {
						avgTempCheck.setButtonDrawable(createCheckDrawable(avgTempCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("TempGraphColor"))));
					}
				} catch (Exception e) {
				}
				avgTempCheck.setTextColor(Color.parseColor("#000000"));
			} else {
				avgTempCheck.setButtonDrawable(getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
				avgTempCheck.setTextColor(Color.parseColor("#808080"));
			}
			if (cdDaysCheck.isChecked()) {
				try {
					if (dataMode.equals("daily")) {
						cdDaysCheck.setButtonDrawable(createCheckDrawable(cdDaysCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("CDDaysGraphColor"))));
					} else {
						cdDaysCheck.setButtonDrawable(createCheckDrawable(cdDaysCheck,
								Color.parseColor((String) ((HashMap) currentData.get(0)).get("PCloudCoverGraphColor"))));
					}
				} catch (Exception e) {
				}
				cdDaysCheck.setTextColor(Color.parseColor("#000000"));
			} else {
				cdDaysCheck.setButtonDrawable(getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
				cdDaysCheck.setTextColor(Color.parseColor("#808080"));
			}
			if (hdDaysCheck.isChecked()) {
				try {
					hdDaysCheck.setButtonDrawable(createCheckDrawable(hdDaysCheck,
							Color.parseColor((String) ((HashMap) currentData.get(0)).get("HDDaysGraphColor"))));
				} catch (Exception e) {
				}
				hdDaysCheck.setTextColor(Color.parseColor("#000000"));
			} else {
				hdDaysCheck.setButtonDrawable(getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
				hdDaysCheck.setTextColor(Color.parseColor("#808080"));
			}
			if (humidityCheck.isChecked()) {
				try {
					humidityCheck.setButtonDrawable(createCheckDrawable(humidityCheck,
							Color.parseColor((String) ((HashMap) currentData.get(0)).get("HumidityGraphColor"))));
				} catch (Exception e) {
				}
				humidityCheck.setTextColor(Color.parseColor("#000000"));
			} else {
				humidityCheck.setButtonDrawable(getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
				humidityCheck.setTextColor(Color.parseColor("#808080"));
			}
			if (windSpeedCheck.isChecked()) {
				try {
					windSpeedCheck.setButtonDrawable(createCheckDrawable(windSpeedCheck,
							Color.parseColor((String) ((HashMap) currentData.get(0)).get("WindSpeedGraphColor"))));
				} catch (Exception e) {
				}
				windSpeedCheck.setTextColor(Color.parseColor("#000000"));
			} else {
				windSpeedCheck.setButtonDrawable(getResources().getDrawable(com.solvotor.smartapps.R.drawable.uncheckedicon));
				windSpeedCheck.setTextColor(Color.parseColor("#808080"));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same headroom rule as expandUsageRange on the weather axis: 0 to 90 becomes 0 to 120, and -6
	 * to 90 becomes -8 to 120.
	 */
	public void expandWeatherRange() {
		try {
			if (weatherMin >= 0.0) {
				weatherMax = weatherMin + weatherMax / 3.0 + weatherMax;
			} else {
				double dif = weatherMin / 3.0;
				weatherMax = weatherMax / 3.0 + weatherMax;
				weatherMin = dif + weatherMin;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Places the boxes in visibleChecks in rows next to and under the usage box; skipped in
	 * monthly mode or before any list exists.
	 */
	void layoutCheckBoxes() {
		try {
			if (!dataMode.equals("monthly") && visibleChecks != null) {
				RelativeLayout.LayoutParams usageParams = (RelativeLayout.LayoutParams) usageCheck.getLayoutParams();
				usageParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				usageCheck.setLayoutParams(usageParams);
				for (int i = 0; i < visibleChecks.size(); i++) {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((CheckBox) visibleChecks.get(i))
							.getLayoutParams();
					// Old ALIGN_LEFT and BELOW rules are cleared first, since the layout params
					// are reused across calls.
					params.addRule(RelativeLayout.ALIGN_LEFT, 0);
					params.addRule(RelativeLayout.BELOW, 0);
					// The first box sits right of the usage box.
					if (i == 0) {
						params.topMargin = 0;
						params.addRule(RelativeLayout.RIGHT_OF, usageCheck.getId());
					} else if (i != 3 && i != 7) {
						if (i != 4 && i != 5 && i != 6 && i != 8) {
							params.topMargin = 0;
							params.addRule(RelativeLayout.RIGHT_OF, ((CheckBox) visibleChecks.get(i - 1)).getId());
						} else {
							params.addRule(RelativeLayout.RIGHT_OF, ((CheckBox) visibleChecks.get(i - 1)).getId());
							params.addRule(RelativeLayout.BELOW, usageCheck.getId());
							params.topMargin = 10;
						}
					} else {
						// Start a new row under the previous check box
						params.addRule(RelativeLayout.ALIGN_LEFT, usageCheck.getId());
						params.addRule(RelativeLayout.BELOW, ((CheckBox) visibleChecks.get(i - 1)).getId());
						params.topMargin = 10;
					}
					((CheckBox) visibleChecks.get(i)).setLayoutParams(params);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Shows and labels the daily weather boxes with fixed texts and lists them in visibleChecks;
	 * with weather turned off they are hidden.
	 */
	void loadDailyWeatherLabels() {
		if (sessionManager.getWeatherDataEnabled() == 1) {
			visibleChecks = new ArrayList<>();
			for (int i = 0; i < UsageGraphs_xlarge.weatherItems.size(); i++) {
				String key = (String) ((HashMap) UsageGraphs_xlarge.weatherItems.get(i)).get("Key");
				if (key.trim().equals("AvgTemp")) {
					avgTempCheck.setVisibility(View.VISIBLE);
					avgTempCheck.setText("Average Temp (\u00b0F)");
					visibleChecks.add(avgTempCheck);
				} else if (key.equals("HighTemp")) {
					highTempCheck.setVisibility(View.VISIBLE);
					highTempCheck.setText("High Temp (\u00b0F)");
					visibleChecks.add(highTempCheck);
				} else if (key.trim().equals("LowTemp")) {
					lowTempCheck.setVisibility(View.VISIBLE);
					lowTempCheck.setText("Low Temp (\u00b0F)");
					visibleChecks.add(lowTempCheck);
				} else if (key.trim().equals("HDDays")) {
					hdDaysCheck.setVisibility(View.VISIBLE);
					hdDaysCheck.setText("Heating Degree Days");
					visibleChecks.add(hdDaysCheck);
				} else if (key.trim().equals("CDDays")) {
					cdDaysCheck.setVisibility(View.VISIBLE);
					cdDaysCheck.setText("Cooling Degree Days");
					visibleChecks.add(cdDaysCheck);
				}
			}
		} else {
			hideExtraCheckBoxes();
		}
	}

	/**
	 * Resets the screen for the current mode before a draw: back button, tab styling, boxes, a
	 * fresh dataset and renderer, spinner visibility, and the shared per-level cache.
	 */
	public void refreshViewState() {
		if (!dataMode.equals("hourly") && !dataMode.equals("30minutes") && !dataMode.equals("15minutes")
				&& !dataMode.equals("minutes") && !dataMode.equals("daily")) {
			backButton.setVisibility(View.GONE);
		} else if (hasBackButton && !dataMode.equals("monthly")) {
			backButton.setVisibility(View.VISIBLE);
		}
		if (selectedTab == 1) {
			styleButtons(new Button[] { thisMonthButton, thisYearButton, moreButton, sixMonthsButton });
		} else if (selectedTab == 2) {
			styleButtons(new Button[] { sixMonthsButton, thisMonthButton, thisYearButton, moreButton });
		} else if (selectedTab == 3) {
			styleButtons(new Button[] { thisYearButton, thisMonthButton, moreButton, sixMonthsButton });
		} else if (selectedTab == 4) {
			styleButtons(new Button[] { moreButton, thisMonthButton, thisYearButton, sixMonthsButton });
		}
		// Resetting then hiding leaves every box hidden; the spinner and its label are shown again
		// below.
		resetCheckBoxes();
		hideAllCheckBoxes();
		usageDataset = null;
		chartRenderer = null;
		// The stacked register dataset is built only in daily mode with the time-of-use key.
		if (displayToKey.get(keySpinner.getSelectedItem()) != null
				&& ((String) displayToKey.get(keySpinner.getSelectedItem())).equals("DAILYTOU")
				&& dataMode.equals("daily")) {
			usageDataset = buildTouDataset();
		} else {
			usageDataset = buildUsageDataset();
		}
		chartRenderer = buildRenderer(false);
		tempLabel.setVisibility(View.VISIBLE);
		keySpinner.setVisibility(View.VISIBLE);
		if (dataMode.equals("daily")) {
			keySpinner.setVisibility(View.VISIBLE);
		}
		// The records are stored as the shared cache for their level; 30 and 15 minute records are
		// not stored here.
		if (dataMode.equals("monthly")) {
			UsageGraphs_xlarge.monthlyDataRecords = currentData;
		} else if (dataMode.equals("daily")) {
			UsageGraphs_xlarge.dailyData = currentData;
		} else if (dataMode.equals("hourly")) {
			UsageGraphs_xlarge.hourlyData = currentData;
		} else if (dataMode.equals("minutes")) {
			UsageGraphs_xlarge.minuteData = currentData;
		}
	}

	/**
	 * Rebuilds the daily spinner names and key map from the chart items in
	 * UsageGraphs_xlarge.chartItems, with the same key mapping as loadDailyItems.
	 */
	void loadDailyDisplayNames() {
		AppUtils tempUtils = new AppUtils(getApplicationContext());
		usageCheck.setVisibility(View.VISIBLE);
		displayNames = new String[UsageGraphs_xlarge.chartItems.size()];
		keyNames = new String[UsageGraphs_xlarge.chartItems.size()];
		for (int i = 0; i < UsageGraphs_xlarge.chartItems.size(); i++) {
			HashMap itemMap = (HashMap) UsageGraphs_xlarge.chartItems.get(i);
			if (((String) itemMap.get("Key")).trim().equals("DAILYKWH")) {
				displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
				keyNames[i] = "TOTALENERGY";
			} else if (((String) itemMap.get("Key")).trim().equals("DAILYPEAKKW")) {
				displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
				keyNames[i] = "PEAKKW";
			} else if (((String) itemMap.get("Key")).trim().equals("DAILYPOWERFACTOR")) {
				displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
				keyNames[i] = "TOTALPOWERFACTOR";
			} else if (((String) itemMap.get("Key")).trim().equals("DAILYKVAH")) {
				displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
				keyNames[i] = "TOTALKVAH";
			} else if (((String) itemMap.get("Key")).trim().equals("DAILYKVARH")) {
				displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
				keyNames[i] = "TOTALKVARH";
			} else if (((String) itemMap.get("Key")).trim().equals("DAILYCOST")) {
				displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
				keyNames[i] = "Cost";
			} else if (((String) itemMap.get("Key")).trim().equals("DAILYTOU")) {
				displayNames[i] = ((String) itemMap.get("DisplayText")).trim();
				keyNames[i] = "DAILYTOU";
			}
		}
		displayToKey = new HashMap<>();
		for (int i = 0; i < displayNames.length; i++) {
			displayToKey.put(displayNames[i], keyNames[i]);
		}
		ArrayAdapter adapter = tempUtils.createSpinnerAdapter(displayNames, this);
		keySpinner.setVisibility(View.VISIBLE);
		tempLabel.setVisibility(View.VISIBLE);
		keySpinner.setAdapter(adapter);
	}

	/**
	 * Shows the interval weather boxes when weather is turned on and lays out the boxes either
	 * way.
	 */
	void loadIntervalWeatherLabels() {
		if (sessionManager.getWeatherDataEnabled() == 1) {
			visibleChecks = new ArrayList<>();
			addIntervalWeatherChecks();
		} else {
			hideExtraCheckBoxes();
		}
		layoutCheckBoxes();
	}
}
