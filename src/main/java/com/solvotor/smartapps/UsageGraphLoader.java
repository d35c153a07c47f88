/*
 * Loads one usage chart from the SOAP service and redraws it. The interval comes from the static
 * AppState.currentInterval. params holds the start date, the end date and, for daily, a PPM flag,
 * and is also shared with AppState as graphParams. AsyncTask first runs onPreExecute to show the
 * dialog, then fetchGraphData off the UI thread to build and call the request for that interval
 * and keep the raw response. Last, updateUi runs on the UI thread and either shows a server
 * message or parses the response into AppState's chart data and redraws.
 */
package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;

import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

 /**
  * Fetches usage for AppState.currentInterval in the background, then redraws the chart on the UI thread
  * behind a non-cancelable progress dialog.
  */
 public class UsageGraphLoader extends AsyncTask
{
  ProgressDialog progressDialog;
  /**
   * Text shown when no message can be read from the response.
   */
  String message = "Communication failure with Server.";
  boolean succeeded;
  String response;
  String[] params;
  Context context;
  AppUtils parser;
  String extra;
  SoapClient request;
  final AppState outer;
  
  public UsageGraphLoader(AppState  activity, Context context, String[] params, String extra)
  {
	outer = activity;
    parser = new AppUtils(outer.getActivity());
    this.context = context;
    this.params = params;
    this.extra = extra;
    // Shared with AppState so that the same dates can be read there once this task is built.
    outer.graphParams = params;
    }

   /**
    * Always returns null; the result is kept in response. The inputs come from the constructor's
    * params, not from this argument.
    */
   protected Integer fetchGraphData(Integer[] arrayOfInteger){
      
     try
        {
       String begin = null;
        String end = null;
        try{
          // Non-monthly intervals format full dates through formatServiceDate. A failure there is
          // logged and leaves that date null.
          if ((params[0] != null) && (!AppState.currentInterval.equals("monthly")))
            begin = outer.formatServiceDate(params[0].trim());
          if ((params[1] != null) && (!AppState.currentInterval.equals("monthly")))
            end = outer.formatServiceDate(params[1].trim());
        }catch (Exception e2) {
          e2.printStackTrace();
        }
         if (AppState.currentInterval.equals("daily")){
           // params[2] must be numeric text: 1 sends "true" and any other number sends "false".
           // Non-numeric text throws into the outer catch, leaving response null.
           boolean isPPM = Integer.parseInt(params[2].trim()) == 1;
           request = new SoapClient(outer.getActivity(), outer.serviceConfig.getHostText1(), "GetDailyUsageData", "http://tempuri.org/GetDailyUsageData");
           request.addParameter("MemberSep", AppConfig2.sessionToken.trim().replace("-",""));
           request.addParameter("StartDate", begin);
           request.addParameter("EndDate", end);
           request.addParameter("IsPPM", isPPM + "");
           request.addParameter("isCostEnable", outer.settings.getDailyCostEnabled());
         }
           else if (AppState.currentInterval.equals("monthly"))
            {
             if (params[0] != null)
              {
          // Monthly dates are "month/year" text: the first part is parsed as the month and the
          // second as the year, and formatDate gets -1 in place of a day.
          String[] startParts = params[0].trim().split("/");
          begin = outer.formatDate(Integer.parseInt(startParts[0].trim()), -1, Integer.parseInt(startParts[1].trim()));
         }
        if (params[1] != null)
           {
           String[] endParts = params[1].trim().split("/");
          end = outer.formatDate(Integer.parseInt(endParts[0].trim()), -1, Integer.parseInt(endParts[1].trim()));
         }
           request = new SoapClient(outer.getActivity(), outer.serviceConfig.getHostText1(), "GetMonthlyUsageData", "http://tempuri.org/GetMonthlyUsageData");
         request.addParameter("MemberSep", AppConfig2.sessionToken.trim().replace("-",""));
         request.addParameter("StartMonth", begin);
         request.addParameter("EndMonth", end);
       }
           else if (AppState.currentInterval.equals("hourly"))
             {
               // The intervals finer than daily send only the start date, as usageDate; the end
               // date is not sent.
               request = new SoapClient(outer.getActivity(), outer.serviceConfig.getHostText1(), "Get60minIntervalUsageData", "http://tempuri.org/Get60minIntervalUsageData");
               request.addParameter("memberSep", AppConfig2.sessionToken.trim().replace("-",""));
               request.addParameter("usageDate", begin);
             }
         else if (AppState.currentInterval.equals("30minutes"))
                  {
                     request = new SoapClient(outer.getActivity(), outer.serviceConfig.getHostText1(), "Get30minIntervalUsageData ", "http://tempuri.org/Get30minIntervalUsageData");
                     request.addParameter("memberSep", AppConfig2.sessionToken.trim().replace("-",""));
                     request.addParameter("usageDate", begin);
                  }
         else if (AppState.currentInterval.equals("15minutes"))
            {
                 request = new SoapClient(outer.getActivity(), outer.serviceConfig.getHostText1(), "Get15minIntervalUsageData ", "http://tempuri.org/Get15minIntervalUsageData");
                 request.addParameter("memberSep", AppConfig2.sessionToken.trim().replace("-",""));
                 request.addParameter("usageDate", begin);
            }
         else if (AppState.currentInterval.equals("minutes"))
            {
                 request = new SoapClient(outer.getActivity(), outer.serviceConfig.getHostText1(), "Get5minIntervalUsageData ", "http://tempuri.org/Get5minIntervalUsageData");
                 request.addParameter("memberSep", AppConfig2.sessionToken.trim().replace("-",""));
                 request.addParameter("usageDate", begin);
           }
          // For any other currentInterval request is still null here, so this throws and response stays
          // null.
          request.callWithParameters();
          response = request.getResult();
        }
        catch (Exception e)
        {
        }
    return null;
   }

 /**
  * Picks the text to show by trying the edit, message, fullMessage and data tags in that order,
  * moving to the next only when the lookup before it throws. As a last step it strips the data
  * wrapper tags and reads message again. Whatever message ends up holding is shown in a dialog.
  */
 void  parseResponseMessage(){
   try {
      message = parser.getXmlText(response, "edit");
      succeeded = true;
    }
    catch (Exception e1) {
      try {
        message = parser.getXmlText(response, "message");
        succeeded = true;
      }
      catch (Exception e2) {
        try{
          message = parser.getXmlText(response, "fullMessage");
        succeeded = true;
        }
        catch(Exception e3){
          try {
            message = parser.getXmlText(response, "data");
            succeeded = true;
          }
          catch(Exception e4){
            try{
              // When the response contains no "data" text this step does nothing, and message
              // keeps its earlier value, at first the short failure text. A null response throws
              // here and gets the longer failure text.
              if(response.contains("data")){
              	String data =  response.replace("<data>", "").replace("</data>", "");
                message = parser.getXmlText(data, "message");
               succeeded = true;
              }
            }catch(Exception e5){
              succeeded = true;
              message = "Communication failure with Server. Please try later.";
            }
          }
        }
      }
    }
    new DialogHelper().showMessageDialog(outer.getActivity(), message);
 }
 /**
  * The progress dialog is dismissed first so it always closes. A null response shows the
  * communication failure, leaving the current chart as it was.
  */
 protected void updateUi(Integer integer){
    if (progressDialog.isShowing())
      progressDialog.dismiss(); 
    try {
     
       // rangeType 1 to 4 puts the daily, monthly, yearly or custom button first in the array
       // given to selectButtons. Any other value makes no call.
       if (outer.rangeType == 1) {
        AppState.selectButtons(outer, new Button[] { outer.dailyButton, outer.yearlyButton, outer.customButton, outer.monthlyButton });
      }
      else if (outer.rangeType == 2) {
       AppState.selectButtons(outer, new Button[] { outer.monthlyButton, outer.dailyButton, outer.yearlyButton, outer.customButton });
      }
      else if (outer.rangeType == 3) {
        AppState.selectButtons(outer, new Button[] { outer.yearlyButton, outer.dailyButton, outer.customButton, outer.monthlyButton });
     }
      else if (outer.rangeType == 4) {
        AppState.selectButtons(outer, new Button[] { outer.customButton, outer.dailyButton, outer.yearlyButton, outer.monthlyButton });
      }
       // A response holding edit or error tags is a server message: it is shown, and currentInterval
       // reverts to previousInterval so the earlier graph stays selected.
       if (response == null || (response.contains("<edit>")) || (response.contains("<error>")))
      {
        parseResponseMessage();
        // When no previousInterval is recorded, currentInterval keeps the interval that failed.
        if  ((AppState.previousInterval != null))
        {
             AppState.currentInterval = AppState.previousInterval;
        }
      }
      else
     {
         
         // The interval controls appear only for daily and finer types, and only when intervals
         // are enabled; monthly hides them.
         if ((AppState.currentInterval.equals("hourly")) || (AppState.currentInterval.equals("30minutes")) || (AppState.currentInterval.equals("15minutes")) || (AppState.currentInterval.equals("minutes")) || (AppState.currentInterval.equals("daily"))){
          if((outer.intervalsEnabled) && (!AppState.currentInterval.equals("monthly"))){
             outer.intervalLayout.setVisibility(View.VISIBLE);
          }

         }else
           outer.intervalLayout.setVisibility(View.GONE);
       
         // The chart views and values are cleared before parseUsageResponse fills them from the
         // new response.
         outer.resetChartViews();
         outer.resetChartValues();
        outer.parseUsageResponse(response);
        // Only the next statement depends on this check; the chart data below is rebuilt for every
        // interval.
        if (AppState.currentInterval.equals("daily"))
          outer.maxRegisters = Integer.parseInt(outer.xmlParser.getXmlText(response, "maxNoRegisters"));
          // for TOU report
          AppState.chartData = null;
          AppState.chartLabels = null;
          // The time-of-use chart data is used only for the daily interval with the DAILYTOU
          // report selected; every other case gets the standard chart data.
          if  ((outer.reportTypes.get(outer.reportSpinner.getSelectedItem()) != null)  && ( outer.reportTypes.get(outer.reportSpinner.getSelectedItem()).equals("DAILYTOU")) && (AppState.currentInterval.equals("daily")) ) {
            AppState.chartData = outer.buildTouChartData();
          }
          else{
            AppState.chartData = outer.buildChartData();
          }
          AppState.chartLabels = outer.buildChartLabels(false);
          // The report label and spinner are shown for every interval, not only for daily.
          outer.reportLabel.setVisibility(View.VISIBLE);
          outer.reportSpinner.setVisibility(View.VISIBLE);
          
          if (AppState.currentInterval.equals("daily")){
          outer.reportLabel.setVisibility(View.VISIBLE);
          outer.reportSpinner.setVisibility(View.VISIBLE);
         }
     

          // end of TOU report
          outer.drawChart();
        // Keeps the raw response in AppState's field for the interval that was just drawn.
        if (AppState.currentInterval.equals("monthly"))
          outer.monthlyResponse = response;
        else if (AppState.currentInterval.equals("daily"))
          outer.dailyResponse = response;
       else if (AppState.currentInterval.equals("hourly"))
           outer.hourlyResponse = response;
      else if (AppState.currentInterval.equals("30minutes"))
          outer.thirtyMinutesResponse = response;
      if (AppState.currentInterval.equals("15minutes"))
           outer.fifteenMinutesResponse = response;
      if (AppState.currentInterval.equals("minutes"))
           outer.fiveMinutesResponse = response;
        // altViewMode decides which of AppState's two view refreshes runs after the chart is
        // drawn.
        if (AppConfig2.altViewMode)
          outer.refreshAltView();
        else
          outer.refreshDefaultView();
     }
    }
    catch (Exception e)
    {
      // A failure here, such as a non-numeric maxNoRegisters, is only logged, and the steps
      // already done stay on screen.
      e.printStackTrace();
    }
  }

  @Override
  protected Object doInBackground(Object[] arrayOfObject)
  {
    // The arguments are cast to Integer[] and not used further; all the inputs come from the
    // constructor.
    return fetchGraphData((Integer[])arrayOfObject);
  }

  @Override
  protected void onPostExecute(Object object)
  {
     updateUi((Integer)object);
  }

  @Override
  protected void onPreExecute()
  {
    // Created on the UI thread before the background work starts, so progressDialog is set by the
    // time updateUi reads it.
    progressDialog = new ProgressDialog(outer.getActivity());
    progressDialog.setTitle("Usage Graphs");
    progressDialog.setMessage("Loading...");
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
  }
}
