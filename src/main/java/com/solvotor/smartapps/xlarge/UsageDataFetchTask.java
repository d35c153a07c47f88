/*
 * Loads usage from the SOAP service for one chart period and redraws the usage chart. The
 * constructor stores the raw date parameters and onPreExecute shows a non-cancelable progress
 * dialog. doInBackground turns the dates into request values, picks the service method by
 * UsageGraphs_xlarge.dataMode and keeps the raw reply in response. onPostExecute hands off to
 * handleResult, which either shows an error message and falls back to the previous mode, or
 * rebuilds the dataset, renderer and chart. Most screen state it touches is static on
 * UsageGraphs_xlarge.
 */
package com.solvotor.smartapps.xlarge;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

/**
 * Fetches usage for the period held in the static UsageGraphs_xlarge.dataMode and redraws the chart
 * in onPostExecute.
 */
public class UsageDataFetchTask extends AsyncTask<Integer, Integer, Integer> {

	final UsageGraphs_xlarge graphs;

	/**
	 * Stored from the constructor's range argument; the fetch itself branches on the static
	 * dataMode.
	 */
	String period;
	/**
	 * Index 0 is the start, index 1 the end, and in daily mode index 2 is the PPM flag, true only
	 * when it trims to 1.
	 */
	String[] dates;
	String response;
	/**
	 * Text that parseResponseMessage shows; this default stays when no lookup there replaces it.
	 */
	String message = "Communication failure with Server.";

	Context context;
	AppUtils parser;
	ProgressDialog progressDialog;
	boolean success;
	SoapClient request;

	public UsageDataFetchTask(UsageGraphs_xlarge parent, Context ctx,
			String[] params, String range) {
		graphs = parent;
		parser = new AppUtils(graphs.getApplicationContext());
		this.context = ctx;
		this.dates = params;
		this.period = range;

		// Sets the static timeStamps when the task is built, before it runs. The task built last
		// decides the value.
		UsageGraphs_xlarge.timeStamps = params;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(graphs);
		progressDialog.setTitle("Usage Graphs");
		progressDialog.setMessage("Loading...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		String startDate = null;
		String endDate;

		try {
			// In every mode but monthly, each non-null bound goes through parseDateKey; a null
			// entry leaves that bound null.
			if ((dates[0] != null)
					&& (!UsageGraphs_xlarge.dataMode.equals("monthly"))) {
				startDate = graphs.parseDateKey(dates[0].trim());
			}

			if ((dates[1] != null)
					&& (!UsageGraphs_xlarge.dataMode.equals("monthly"))) {
				endDate = graphs.parseDateKey(dates[1].trim());
			} else {
				endDate = null;
			}
		} catch (Exception e) {
			// On a parse failure the end bound is dropped, while startDate keeps whatever was set
			// before the throw.
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				return null;
			}

			endDate = null;
		}
		try {
			if (UsageGraphs_xlarge.dataMode.equals("daily")) {
				// A missing or non-numeric dates[2] throws; the outer catch returns and response
				// stays null.
				boolean ppmCheck = Integer.parseInt(dates[2].trim()) == 1;

				request = new SoapClient(
						graphs.getApplicationContext(),
						graphs.preferenceStore.getHostText1(),
						"GetDailyUsageData",
						"http://tempuri.org/GetDailyUsageData");

				// Every branch sends the session token trimmed and with hyphens removed, named
				// MemberSep for daily and monthly and memberSep for the interval periods.
				request.addParameter("MemberSep",
						AppConfig2.sessionToken.trim().replace("-", ""));

				request.addParameter("StartDate", startDate);

				request.addParameter("EndDate", endDate);

				request.addParameter("IsPPM", "" + ppmCheck);
				request.addParameter("isCostEnable",
						graphs.sessionManager.getDailyCostEnabled());
			} else if (UsageGraphs_xlarge.dataMode.equals("monthly")) {
				if (dates[0] != null) {
					// Monthly bounds are two slash-separated numbers: the first goes to
					// formatDateString's first argument and the second to its third, with -1 in
					// the middle slot. A value with no slash throws on index 1, and response stays
					// null.
					String[] startDateParts = dates[0].split("/");

					startDate = graphs.formatDateString(
							Integer.parseInt(startDateParts[0].trim()), -1,
							Integer.parseInt(startDateParts[1].trim()));
				}

				if (dates[1] != null) {
					String[] endDateParts = dates[1].split("/");

					endDate = graphs.formatDateString(
							Integer.parseInt(endDateParts[0].trim()), -1,
							Integer.parseInt(endDateParts[1].trim()));
				}

				request = new SoapClient(
						graphs.getApplicationContext(),
						graphs.preferenceStore.getHostText1(),
						"GetMonthlyUsageData",
						"http://tempuri.org/GetMonthlyUsageData");

				request.addParameter("MemberSep",
						AppConfig2.sessionToken.trim().replace("-", ""));

				request.addParameter("StartMonth", startDate);
				request.addParameter("EndMonth", endDate);
			} else if (UsageGraphs_xlarge.dataMode.equals("hourly")) {
				// Interval periods send a single day, the parsed start date as usageDate; the end
				// bound is not sent.
				request = new SoapClient(
						graphs.getApplicationContext(),
						graphs.preferenceStore.getHostText1(),
						"Get60minIntervalUsageData",
						"http://tempuri.org/Get60minIntervalUsageData");

				request.addParameter("memberSep",
						AppConfig2.sessionToken.trim().replace("-", ""));

				request.addParameter("usageDate", startDate);
			} else if (UsageGraphs_xlarge.dataMode.equals("30minutes")) {
				request = new SoapClient(
						graphs.getApplicationContext(),
						graphs.preferenceStore.getHostText1(),
						"Get30minIntervalUsageData ",
						"http://tempuri.org/Get30minIntervalUsageData");

				request.addParameter("memberSep",
						AppConfig2.sessionToken.trim().replace("-", ""));

				request.addParameter("usageDate", startDate);
			} else if (UsageGraphs_xlarge.dataMode.equals("15minutes")) {
				request = new SoapClient(
						graphs.getApplicationContext(),
						graphs.preferenceStore.getHostText1(),
						"Get15minIntervalUsageData ",
						"http://tempuri.org/Get15minIntervalUsageData");

				request.addParameter("memberSep",
						AppConfig2.sessionToken.trim().replace("-", ""));

				request.addParameter("usageDate", startDate);
			} else if (UsageGraphs_xlarge.dataMode.equals("minutes")) {
				request = new SoapClient(
						graphs.getApplicationContext(),
						graphs.preferenceStore.getHostText1(),
						"Get5minIntervalUsageData ",
						"http://tempuri.org/Get5minIntervalUsageData");

				request.addParameter("memberSep",
						AppConfig2.sessionToken.trim().replace("-", ""));

				request.addParameter("usageDate", startDate);
			}

			// If the period matches no branch, request stays null. The exception is caught,
			// response stays null, and handleResult then shows the communication failure.
			request.callWithParameters();

			response = request.getResult();
		} catch (Exception e) {
			return null;
		}
		// The result is always null; handleResult ignores it and works from the response field.
		return null;
	}

	protected void handleResult(Integer result) {
		// Dismissed before anything else, so the dialog closes on both the error path and the
		// chart path.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try {
			// selectedTab 1 to 4 sets the button order passed to styleButtons. Any other value
			// skips styling.
			if (UsageGraphs_xlarge.selectedTab == 1) {
				graphs.styleButtons(new Button[] { graphs.thisMonthButton,
						graphs.thisYearButton, graphs.moreButton,
						graphs.sixMonthsButton });
			} else if (UsageGraphs_xlarge.selectedTab == 2) {
				graphs.styleButtons(new Button[] {
						graphs.sixMonthsButton, graphs.thisMonthButton,
						graphs.thisYearButton, graphs.moreButton });
			} else if (UsageGraphs_xlarge.selectedTab == 3) {
				graphs.styleButtons(new Button[] {
						graphs.thisYearButton, graphs.thisMonthButton,
						graphs.moreButton, graphs.sixMonthsButton });
			} else if (UsageGraphs_xlarge.selectedTab == 4) {
				graphs.styleButtons(new Button[] { graphs.moreButton,
						graphs.thisMonthButton, graphs.thisYearButton,
						graphs.sixMonthsButton });
			}

			// When the reply is missing or contains an edit or error element, dataMode reverts to
			// previousMode if that is non-null, so the failed period is not left as the current
			// mode.
			if (response == null || (response.contains("<edit>")) || (response.contains("<error>"))) {
				parseResponseMessage();
				if (UsageGraphs_xlarge.previousMode != null)
					UsageGraphs_xlarge.dataMode = UsageGraphs_xlarge.previousMode;
			} else {
				if ((UsageGraphs_xlarge.dataMode.equals("hourly"))
						|| (UsageGraphs_xlarge.dataMode.equals("30minutes"))
						|| (UsageGraphs_xlarge.dataMode.equals("15minutes"))
						|| (UsageGraphs_xlarge.dataMode.equals("minutes"))
						|| (UsageGraphs_xlarge.dataMode.equals("daily"))) {
					// The back button shows for daily and
					// finer periods once a chart has been built, and is hidden for monthly.
					if ((UsageGraphs_xlarge.hasBackButton)
							&& (!UsageGraphs_xlarge.dataMode
									.equals("monthly"))) {
						graphs.backButton.setVisibility(View.VISIBLE);
					}
				} else {
					graphs.backButton.setVisibility(View.GONE);
				}

				// Old chart views are removed before the new reply is loaded.
				if (graphs.chartContainer != null) {
					graphs.chartContainer.removeAllViewsInLayout();
				}

				graphs.resetCheckBoxes();
				graphs.hideAllCheckBoxes();

				graphs.loadDataByMode(response);

				if (UsageGraphs_xlarge.dataMode.equals("daily")) {
					// If maxNoRegisters fails to parse, the catch below skips the rest of the
					// redraw and the cleared chart area stays empty.
					UsageGraphs_xlarge.registerCount = Integer.parseInt(graphs.dataHelperUtils
							.getXmlText(response, "maxNoRegisters"));
				}

				// Both are cleared first, so if a builder throws they are null rather than holding
				// the previous chart's objects.
				UsageGraphs_xlarge.usageDataset = null;
				UsageGraphs_xlarge.chartRenderer = null;
				// The TOU dataset is used only when the spinner's selection maps in displayToKey
				// to DAILYTOU and the mode is daily; the same selection in hourly mode still gets
				// buildUsageDataset.
				if ((UsageGraphs_xlarge.displayToKey
						.get(UsageGraphs_xlarge.keySpinner.getSelectedItem()) != null)
						&& ((String) UsageGraphs_xlarge.displayToKey.get(UsageGraphs_xlarge.keySpinner
								.getSelectedItem()))
								.equals("DAILYTOU")
						&& UsageGraphs_xlarge.dataMode.equals("daily")) {
					UsageGraphs_xlarge.usageDataset = graphs
							.buildTouDataset();
				} else {
					UsageGraphs_xlarge.usageDataset = graphs.buildUsageDataset();
				}

				UsageGraphs_xlarge.chartRenderer = graphs.buildRenderer(false);

				graphs.tempLabel.setVisibility(View.VISIBLE);

				UsageGraphs_xlarge.keySpinner.setVisibility(View.VISIBLE);

				if (UsageGraphs_xlarge.dataMode.equals("daily")) {
					UsageGraphs_xlarge.keySpinner.setVisibility(View.VISIBLE);
					graphs.tempLabel.setVisibility(View.VISIBLE);
				}

				graphs.renderChart();

				// The raw reply is kept in a static field for its period: monthly in monthlyResponse and
				// "minutes" in fiveMinuteResponse.
				if (UsageGraphs_xlarge.dataMode.equals("monthly"))
					UsageGraphs_xlarge.monthlyResponse = response;
				else if (UsageGraphs_xlarge.dataMode.equals("daily"))
					UsageGraphs_xlarge.dailyResponse = response;
				else if (UsageGraphs_xlarge.dataMode.equals("hourly"))
					UsageGraphs_xlarge.hourlyResponse = response;
				else if (UsageGraphs_xlarge.dataMode.equals("30minutes"))
					UsageGraphs_xlarge.thirtyMinuteResponse = response;

				if (UsageGraphs_xlarge.dataMode.equals("15minutes")) {
					UsageGraphs_xlarge.fifteenMinuteResponse = response;
				}

				if (UsageGraphs_xlarge.dataMode.equals("minutes"))
					UsageGraphs_xlarge.fiveMinuteResponse = response;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tries the elements edit, message, fullMessage and data in that order, then message inside
	 * the reply with its data tags removed, stopping at the first lookup that does not throw. If
	 * that last step throws, a fixed failure text is used; if the reply has no data text, message
	 * keeps its earlier value. The dialog shows in every case.
	 */
	void parseResponseMessage() {
		try {
			message = parser.getXmlText(response, "edit");
			success = true;
		} catch (Exception e) {
			try {
				message = parser.getXmlText(response, "message");
				success = true;
			} catch (Exception e1) {
				try {
					message = parser.getXmlText(response, "fullMessage");
					success = true;
				} catch (Exception e2) {
					try {
						message = parser.getXmlText(response, "data");
						success = true;
					} catch (Exception e3) {
						try {
							if (response.contains("data")) {
								String temp = response.replace("<data>", "");
								temp = temp.replace("</data>", "");
								message = parser.getXmlText(temp, "message");
								success = true;
							}
						} catch (Exception e4) {
							success = true;
							message = "Communication failure with Server. Please try later.";
						}
					}
				}
			}
		}
		new DialogHelper().showMessageDialog(graphs, message);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleResult(result);
	}
}
