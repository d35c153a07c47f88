package com.solvotor.smartapps.xlarge;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;

/**
 * The tablet usage graphs (side menu usageGraphs). It shares the chart, its data and the statics
 * with the landscape screen UsageGraph_land_xlarge it extends, and adds what only this screen has:
 * the full-screen mode, the step-by-step tutorial and its own listeners and loaders.
 */
public class UsageGraphs_xlarge extends UsageGraph_land_xlarge {

	/** Full screen: the bar with the exit button shows, the side menu and banner hide. */
	View bottomBar;
	View closeLayout;
	TextView allAccountsText;
	boolean isDailyMode;

	/** Set while the tutorial runs; the period buttons then leave the chart alone. */
	boolean isLoading;
	boolean isGraphLocked;
	boolean tutorialCompleted;
	int pageIndex;
	int tutorialStep;
	RelativeLayout tutorialLayout;
	LinearLayout tutorialContainer;
	ImageView helpImage;
	Button nextButton;
	Button skipButton;
	Button graphTutorialButton;
	View graphOverlay;
	TutorialForwardListener tutorialForward;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Thread.currentThread().setUncaughtExceptionHandler(new GraphsExceptionHandler(this));
		} catch (SecurityException e) {
		}
		chartTouchListener = new ChartTouchListener(this);
		gestureDetector = new GestureDetectorCompat(this, new UsageGraphsGestureListener(this));
		startDateListener = new CustomDateSetListener(this);
		endDateListener = new CustomDateSetListener2(this);
		thisMonthButton.setOnClickListener(new ResetViewClickListener(this));
		sixMonthsButton.setOnClickListener(new SixMonthsClickListener(this));
		thisYearButton.setOnClickListener(new OneYearClickListener(this));
		moreButton.setOnClickListener(new RefreshClickListener2(this));
		captureImage.setOnClickListener(new CaptureLayoutClickListener(this));
		usageCheck.setOnClickListener(new ToggleCheckListener(this));
		register2Check.setOnClickListener(new UsageGraphsClickListener(this));
		GraphsRefreshListener weatherListener = new GraphsRefreshListener(this);
		for (CheckBox box : new CheckBox[] { avgTempCheck, highTempCheck, lowTempCheck, cdDaysCheck, hdDaysCheck,
				humidityCheck, windSpeedCheck }) {
			box.setOnClickListener(weatherListener);
		}
		keySpinner.setOnItemSelectedListener(new PeriodSpinnerListener(this));
		backButton.setOnClickListener(new LoadingClickListener(this));

		bottomBar = findViewById(R.id.bottomBar);
		closeLayout = findViewById(R.id.closeLayout);
		allAccountsText = (TextView) findViewById(R.id.allAccountsText);
		closeButton.setOnClickListener(new FullscreenOnClickListener(this));
		findViewById(R.id.exitFullscreen).setOnClickListener(new ExitFullscreenClickListener(this));
		setupTutorial();
	}

	@Override
	void startDataLoad() {
		new UsageHistoryLoader(this).execute(new Integer[0]);
	}

	/** The custom range popup with this screen's listeners. */
	@Override
	void showUsagePopup() {
		super.showUsagePopup();
		dateDialog.findViewById(R.id.cancel).setOnClickListener(new CloseDialogListener(this));
		dateTypeSpinner.setOnItemSelectedListener(new RangeTypeSpinnerListener(this));
		showGraphButton.setOnClickListener(new ApplyRangeListener(this));
		startDateField.setOnTouchListener(null);
		startDateField.setOnClickListener(new ChartTypeZeroClickListener(this));
		endDateField.setOnClickListener(new ChartTypeOneClickListener(this));
	}

	/** The capture preview with this screen's Save and Cancel. */
	@Override
	public void showCapturePreview() {
		super.showCapturePreview();
		Dialog dialog = previewDialog;
		dialog.findViewById(R.id.save).setOnClickListener(new SaveAndDismissClickListener(this));
		dialog.findViewById(R.id.cancel).setOnClickListener(new DismissClickListener2(this));
	}

	/** A "M/d/yyyy" date, optionally followed by a time, as the service's "MM/dd/yyyy". */
	String parseDateKey(String date) {
		String[] parts = date.trim().split(" ")[0].split("/");
		return formatDateString(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
	}

	/** "M/yyyy" when day is -1 (monthly requests), else "MM/dd/yyyy". */
	String formatDateString(int month, int day, int year) {
		if (day == -1) {
			return month + "/" + year;
		}
		return (month > 9 ? "" + month : "0" + month) + "/" + (day > 9 ? "" + day : "0" + day) + "/" + year;
	}

	/** The visible check boxes in one row right of the usage box, without the extra rows. */
	void layoutCheckboxesTight() {
		if (visibleChecks == null) {
			return;
		}
		View previous = usageCheck;
		for (Object item : visibleChecks) {
			CheckBox box = (CheckBox) item;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) box.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_LEFT, 0);
			params.addRule(RelativeLayout.BELOW, 0);
			params.addRule(RelativeLayout.RIGHT_OF, previous.getId());
			params.topMargin = 0;
			box.setLayoutParams(params);
			previous = box;
		}
	}

	/** The tutorial overlay and its Next, Back, Skip and replay buttons; shown once per account. */
	void setupTutorial() {
		tutorialLayout = (RelativeLayout) findViewById(R.id.tutorialLayout);
		tutorialContainer = (LinearLayout) findViewById(R.id.tutorialContainer);
		helpImage = (ImageView) findViewById(R.id.replay);
		nextButton = (Button) findViewById(R.id.next);
		skipButton = (Button) findViewById(R.id.skip);
		graphTutorialButton = (Button) findViewById(R.id.tutorialBack);
		graphOverlay = findViewById(R.id.loadingOverlay);
		RelativeLayout periodButtons = (RelativeLayout) findViewById(R.id.periodButtons);
		RelativeLayout tutorialPanel = (RelativeLayout) findViewById(R.id.tutorialPanel);
		ImageView thirtyDays = (ImageView) findViewById(R.id.tutThirtyDays);
		ImageView sixMonths = (ImageView) findViewById(R.id.tutSixMonths);
		ImageView oneYear = (ImageView) findViewById(R.id.tutOneYear);
		ImageView more = (ImageView) findViewById(R.id.tutMore);
		TextView tipText = (TextView) findViewById(R.id.tutTip);
		TextView buttonLabel = (TextView) findViewById(R.id.tutButtonLabel);
		ImageView backArrowA = (ImageView) findViewById(R.id.tutUpArrow);
		ImageView backArrowB = (ImageView) findViewById(R.id.tutDownArrow);
		LinearLayout tipPanel = (LinearLayout) findViewById(R.id.hintPanel);
		ImageView barHighlight = (ImageView) findViewById(R.id.tutBarIcon);
		TextView titleLabel = (TextView) findViewById(R.id.tutTitle);
		TextView subtitleText = (TextView) findViewById(R.id.tutDescription);
		ImageView weatherIconA = (ImageView) findViewById(R.id.tutWeatherIconA);
		ImageView weatherIconB = (ImageView) findViewById(R.id.tutWeatherIconB);
		ImageView fullScreenIconA = (ImageView) findViewById(R.id.tutFullscreenIcon);
		ImageView fullScreenIconB = (ImageView) findViewById(R.id.tutFullscreenIconB);
		ImageView replayIconA = (ImageView) findViewById(R.id.tutReplayIcon);
		ImageView replayIconB = (ImageView) findViewById(R.id.tutReplayIconB);
		tutorialForward = new TutorialForwardListener(this, periodButtons, thirtyDays, sixMonths, oneYear, more, tipText,
				buttonLabel, backArrowA, backArrowB, tipPanel, barHighlight, titleLabel, subtitleText, weatherIconA,
				weatherIconB, fullScreenIconA, fullScreenIconB, replayIconA, replayIconB, tutorialPanel, tutorialContainer);
		nextButton.setOnClickListener(tutorialForward);
		graphTutorialButton.setOnClickListener(new TutorialBackListener(this, weatherIconA, weatherIconB, replayIconA,
				replayIconB, titleLabel, subtitleText, thirtyDays, sixMonths, oneYear, more, backArrowA, backArrowB,
				fullScreenIconA, tipText, fullScreenIconB, buttonLabel, barHighlight, tipPanel, periodButtons));
		skipButton.setOnClickListener(new SkipClickListener(this));
		helpImage.setOnClickListener(new ResetClickListener2(this));
		if (settingsPrefs.getBoolean("showTutorial " + AppConfig2.sessionToken, true)) {
			isLoading = true;
			showTutorial();
		} else {
			tutorialContainer.setVisibility(View.GONE);
		}
	}

	/** Starts the tutorial from its first step with the controls locked, in portrait. */
	void showTutorial() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		tutorialCompleted = false;
		closeButton.setEnabled(false);
		backButton.setEnabled(false);
		for (Button button : new Button[] { thisMonthButton, sixMonthsButton, thisYearButton, moreButton }) {
			button.setEnabled(false);
		}
		tutorialLayout.setVisibility(View.VISIBLE);
		tutorialLayout.setEnabled(true);
		tutorialContainer.setVisibility(View.VISIBLE);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText("Next");
		skipButton.setVisibility(View.VISIBLE);
		helpImage.setVisibility(View.GONE);
		tutorialStep = -1;
		tutorialForward.onClick(nextButton);
	}
}
