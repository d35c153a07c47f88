/*
 * Fetches usage data for the current static dataMode over SOAP off the UI thread, then draws it
 * into the landscape graph or shows the server's error. onPreExecute shows a progress dialog,
 * doInBackground builds and sends the request and keeps the raw text in response, and
 * onPostExecute hands off to applyResult. applyResult dismisses the dialog, restyles the period
 * buttons, rebuilds dataset and renderer, renders the chart and caches the response for its mode.
 * Much of the state lives in static fields of UsageGraph_land_xlarge, including dataMode, the
 * chart objects and the per-mode responses.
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

public class UsageDataTask extends AsyncTask<Integer, Integer, Integer> {

    /**
     * Kept unchanged when parseResponse reads none of the tags it tries and the response has no
     * "data" text, so this default is what the dialog then shows.
     */
    String errorMessage = "Communication failure with Server.";
    AppUtils parser;
    SoapClient request;
    /**
     * Request arguments by position: daily sends dates[0] and dates[1] as start and end plus
     * dates[2] as IsPPM, monthly sends the first two as start and end month, and each interval
     * mode sends only dates[0] as the usage date.
     */
    String[] dates;
    boolean hasError;
    ProgressDialog progressDialog;
    Context context;
    String tag;
    /**
     * Raw SOAP result text; stays null when the call throws, and applyResult routes a null value
     * to its error branch.
     */
    String response;
    final UsageGraph_land_xlarge graph;

    /**
     * Also copies the dates reference into the static timeStamps at construction, before the task
     * is executed.
     */
    public UsageDataTask(UsageGraph_land_xlarge graph, Context context, String[] dates, String tag) {
        this.graph = graph;
        this.parser = new AppUtils(graph.getApplicationContext());
        this.context = context;
        this.dates = dates;
        this.tag = tag;
        this.tag = tag;
        UsageGraph_land_xlarge.timeStamps = dates;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        try {
            // Each mode picks its own SOAP operation and parameter names. The member token is
            // trimmed and stripped of every hyphen, e.g. " 12-34 " becomes "1234". A dataMode
            // matching none of the six values leaves request null, so the call below throws and
            // ends like a network failure.
            if (UsageGraph_land_xlarge.dataMode.equals("daily")) {
                request = new SoapClient(graph.getApplicationContext(), graph.preferenceStore.getHostText1(), "GetDailyUsageData", "http://tempuri.org/GetDailyUsageData");
                request.addParameter("MemberSep", AppConfig2.sessionToken.trim().replace("-", ""));
                request.addParameter("StartDate", dates[0]);
                request.addParameter("EndDate", dates[1]);
                request.addParameter("IsPPM", dates[2]);
                request.addParameter("isCostEnable", graph.sessionManager.getDailyCostEnabled());
            } else if (UsageGraph_land_xlarge.dataMode.equals("monthly")) {
                request = new SoapClient(graph.getApplicationContext(), graph.preferenceStore.getHostText1(), "GetMonthlyUsageData", "http://tempuri.org/GetMonthlyUsageData");
                request.addParameter("MemberSep", AppConfig2.sessionToken.trim().replace("-", ""));
                request.addParameter("StartMonth", dates[0]);
                request.addParameter("EndMonth", dates[1]);

            } else if (UsageGraph_land_xlarge.dataMode.equals("hourly")) {
                request = new SoapClient(graph.getApplicationContext(), graph.preferenceStore.getHostText1(), "Get60minIntervalUsageData", "http://tempuri.org/Get60minIntervalUsageData");
                request.addParameter("memberSep", AppConfig2.sessionToken.trim().replace("-", ""));
                request.addParameter("usageDate", dates[0]);
            } else if (UsageGraph_land_xlarge.dataMode.equals("30minutes")) {
                request = new SoapClient(graph.getApplicationContext(), graph.preferenceStore.getHostText1(), "Get30minIntervalUsageData ", "http://tempuri.org/Get30minIntervalUsageData");
                request.addParameter("memberSep", AppConfig2.sessionToken.trim().replace("-", ""));
                request.addParameter("usageDate", dates[0]);
            } else if (UsageGraph_land_xlarge.dataMode.equals("15minutes")) {
                request = new SoapClient(graph.getApplicationContext(), graph.preferenceStore.getHostText1(), "Get15minIntervalUsageData ", "http://tempuri.org/Get15minIntervalUsageData");
                request.addParameter("memberSep", AppConfig2.sessionToken.trim().replace("-", ""));
                request.addParameter("usageDate", dates[0]);
            } else if (UsageGraph_land_xlarge.dataMode.equals("minutes")) {
                request = new SoapClient(graph.getApplicationContext(), graph.preferenceStore.getHostText1(), "Get5minIntervalUsageData ", "http://tempuri.org/Get5minIntervalUsageData");
                request.addParameter("memberSep", AppConfig2.sessionToken.trim().replace("-", ""));
                request.addParameter("usageDate", dates[0]);
            }

            // Any failure is caught here and leaves response unset, so applyResult shows the
            // communication failure after dismissing the dialog.
            request.callWithParameters();
            response = request.getResult();
        } catch (Exception e) {
        }
        // The returned value is always null; applyResult decides success only from response, never
        // from this result.
        return null;
    }

    /**
     * Tries the tags edit, message, fullMessage and data in that order and keeps the first that
     * getXmlText reads without throwing. If all four throw and the text contains "data", it strips
     * the data tags and reads message from what is left; an exception there, such as from a null
     * response, sets the please-try-later text. The message dialog is shown in every case.
     */
    void parseResponse() {
        try {
            errorMessage = parser.getXmlText(response, "edit");
            hasError = true;
        } catch(Exception e) {
            try {
                errorMessage = parser.getXmlText(response, "message");
                hasError = true;
            } catch(Exception ex) {
                try {
                    errorMessage = parser.getXmlText(response, "fullMessage");
                    hasError = true;
                } catch(Exception exc) {
                    try {
                        errorMessage = parser.getXmlText(response, "data");
                        hasError = true;
                    } catch(Exception err) {
                        try {
                            if (response.contains("data")) {
                                errorMessage = response.replace("<data>", "").replace("</data>", "");
                                errorMessage = parser.getXmlText(errorMessage, "message");
                                hasError = true;
                            }
                        } catch(Exception boom) {
                            hasError = true;
                            errorMessage = "Communication failure with Server. Please try later.";
                        }
                    }
                }
            }

        }
        new DialogHelper().showMessageDialog(graph, errorMessage);
    }

    @Override
    protected void onPostExecute(Integer result) {
        applyResult(result);
    }

    protected void applyResult(Integer result) {

        // dismiss loading message
        if(progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        try {
            if (response != null && !response.contains("<edit>") && !response.contains("<error>")) {

                // show or hide back button
                if (UsageGraph_land_xlarge.dataMode.equals("hourly") || UsageGraph_land_xlarge.dataMode.equals("30minutes") || UsageGraph_land_xlarge.dataMode.equals("15minutes") || UsageGraph_land_xlarge.dataMode.equals("minutes") || UsageGraph_land_xlarge.dataMode.equals("daily")) {
                    if(UsageGraph_land_xlarge.hasBackButton && !UsageGraph_land_xlarge.dataMode.equals("monthly")) {
                        graph.backButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    graph.backButton.setVisibility(View.GONE);
                }

                // configure button order
                if(UsageGraph_land_xlarge.selectedTab == 1){
                    // selectedTab 1 to 4 decides which button leads the array passed to
                    // styleButtons. Any other value leaves the styling untouched.
                    graph.styleButtons(new Button[] {graph.thisMonthButton, graph.thisYearButton,
                            graph.moreButton, graph.sixMonthsButton});
                } else if(UsageGraph_land_xlarge.selectedTab == 2){
                    graph.styleButtons(new Button[] {graph.sixMonthsButton, graph.thisMonthButton,
                            graph.thisYearButton, graph.moreButton});
                } else if(UsageGraph_land_xlarge.selectedTab == 3){
                    graph.styleButtons(new Button[] {graph.thisYearButton, graph.thisMonthButton,
                            graph.moreButton, graph.sixMonthsButton });
                } else if(UsageGraph_land_xlarge.selectedTab == 4){
                    graph.styleButtons(new Button[] {graph.moreButton, graph.thisMonthButton,
                            graph.thisYearButton, graph.sixMonthsButton});
                }

                // reset checkboxes and load response
                graph.resetCheckBoxes();
                graph.hideAllCheckBoxes();
                graph.loadDataByMode(response);

                if (UsageGraph_land_xlarge.dataMode.equals("daily")) {
                    // Daily responses need a maxNoRegisters element that parses as an int; if it
                    // is missing or not numeric, the catch below skips the dataset, chart,
                    // response cache and checkbox layout. The count is stored on
                    // UsageGraphs_xlarge, not on this graph class.
                    UsageGraphs_xlarge.registerCount = Integer.parseInt(graph.dataHelperUtils.getXmlText(response, "maxNoRegisters"));
                }

                // reset chart nodes
                UsageGraph_land_xlarge.usageDataset = null;
                UsageGraph_land_xlarge.chartRenderer = null;

                // get dataset
                if (UsageGraph_land_xlarge.dataMode.equals("daily") && UsageGraph_land_xlarge.displayToKey.get(UsageGraph_land_xlarge.keySpinner.getSelectedItem()) != null
                        && UsageGraph_land_xlarge.displayToKey.get(UsageGraph_land_xlarge.keySpinner.getSelectedItem()).equals("DAILYTOU")) {
                    UsageGraph_land_xlarge.usageDataset = graph.buildTouDataset();
                } else {
                    UsageGraph_land_xlarge.usageDataset = graph.buildUsageDataset();
                }

                // get renderer
                UsageGraph_land_xlarge.chartRenderer = graph.buildRenderer(false);

                // show components
                graph.tempLabel.setVisibility(View.VISIBLE);
                UsageGraph_land_xlarge.keySpinner.setVisibility(View.VISIBLE);

                if (UsageGraph_land_xlarge.dataMode.equals("daily")) {
                    UsageGraph_land_xlarge.keySpinner.setVisibility(View.VISIBLE);
                }

                // draw chart
                graph.renderChart();

                // set mode specific response backups
                if(UsageGraph_land_xlarge.dataMode.equals("monthly")){
                    UsageGraph_land_xlarge.monthlyResponse = response;
                } else if(UsageGraph_land_xlarge.dataMode.equals("daily")){
                    UsageGraph_land_xlarge.dailyResponse =  response;
                } else if(UsageGraph_land_xlarge.dataMode.equals("hourly")) {
                    UsageGraph_land_xlarge.hourlyResponse = response;
                } else if(UsageGraph_land_xlarge.dataMode.equals("30minutes")) {
                    UsageGraph_land_xlarge.thirtyMinuteResponse = response;
                }

                if(UsageGraph_land_xlarge.dataMode.equals("15minutes")){
                    UsageGraph_land_xlarge.fifteenMinuteResponse = response;
                }

                if(UsageGraph_land_xlarge.dataMode.equals("minutes")){
                    UsageGraph_land_xlarge.fiveMinuteResponse = response;
                }

                // layout checkboxes
                graph.layoutCheckBoxes();

            } else {
                // After the error dialog, dataMode is put back to previousMode; a null
                // previousMode leaves the failed mode in place.
                parseResponse();

                if(UsageGraph_land_xlarge.previousMode != null){
                    UsageGraph_land_xlarge.dataMode = UsageGraph_land_xlarge.previousMode;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread before doInBackground. Neither back nor an outside touch can cancel
     * the dialog, so it stays until applyResult dismisses it.
     */
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(graph);
        progressDialog.setTitle("Usage Graphs");
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
