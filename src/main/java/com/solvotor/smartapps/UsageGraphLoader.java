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
  * Fetches usage for AppState.graphType in the background, then redraws the chart on the UI thread
  * behind a non-cancelable progress dialog.
  */
 public class UsageGraphLoader extends AsyncTask
{
  ProgressDialog progressDialog;
  String message = "Communication failure with Server.";
  boolean succeeded;
  String response;
  String[] params;
  Context context;
  AppUtils parser;
  String extra;
  SoapClient request;
  final AppState outer;
  
  public UsageGraphLoader(AppState  paramAppState, Context paramContext, String[] paramArrayOfString, String extra)
  {
	outer = paramAppState;
    parser = new AppUtils(outer.l());
    context = paramContext;
    params = paramArrayOfString;
    this.extra = extra;
    outer.graphParams = paramArrayOfString;
    }

   /**
    * params[0] and params[1] are start and end; params[2] is the PPM flag, read only for "daily".
    * Any exception leaves response null.
    */
   protected Integer fetchGraphData(Integer[] arrayOfInteger){
      
     try
        {
       String begin = null;
        String end = null;
        // A formatting failure leaves that date, and any not yet formatted, null, but the request
        // is still built.
        try{
          if ((params[0] != null) && (!AppState.graphType.equals("monthly")))
            begin = outer.formatServiceDate(params[0].trim());
          if ((params[1] != null) && (!AppState.graphType.equals("monthly")))
            end = outer.formatServiceDate(params[1].trim());
        }catch (Exception e2) {
          e2.printStackTrace();
        }
         if (AppState.graphType.equals("daily")){
           boolean isPPM = Integer.parseInt(params[2].trim()) == 1;
           request = new SoapClient(outer.l(), outer.serviceEndpoint.getServiceUrl(), "GetDailyUsageData", "http://tempuri.org/GetDailyUsageData");
           request.addParameter("MemberSep", AppConfig.sessionToken.trim().replace("-",""));
           request.addParameter("StartDate", begin);
           request.addParameter("EndDate", end);
           request.addParameter("IsPPM", isPPM + "");
           request.addParameter("isCostEnable", outer.appSettings.getCostEnabled());
         }
           else if (AppState.graphType.equals("monthly"))
            {
             if (params[0] != null)
              {
          // Monthly values are split on "/" into month and year; formatDate gets -1 as the day.
          String[] startParts = params[0].trim().split("/");
          begin = outer.formatDate(Integer.parseInt(startParts[0].trim()), -1, Integer.parseInt(startParts[1].trim()));
         }
        if (params[1] != null)
           {
           String[] endParts = params[1].trim().split("/");
          end = outer.formatDate(Integer.parseInt(endParts[0].trim()), -1, Integer.parseInt(endParts[1].trim()));
         }
           request = new SoapClient(outer.l(), outer.serviceEndpoint.getServiceUrl(), "GetMonthlyUsageData", "http://tempuri.org/GetMonthlyUsageData");
         request.addParameter("MemberSep", AppConfig.sessionToken.trim().replace("-",""));
         request.addParameter("StartMonth", begin);
         request.addParameter("EndMonth", end);
       }
           else if (AppState.graphType.equals("hourly"))
             {
               request = new SoapClient(outer.l(), outer.serviceEndpoint.getServiceUrl(), "Get60minIntervalUsageData", "http://tempuri.org/Get60minIntervalUsageData");
               request.addParameter("memberSep", AppConfig.sessionToken.trim().replace("-",""));
               request.addParameter("usageDate", begin);
             }
         else if (AppState.graphType.equals("30minutes"))
                  {
                     request = new SoapClient(outer.l(), outer.serviceEndpoint.getServiceUrl(), "Get30minIntervalUsageData ", "http://tempuri.org/Get30minIntervalUsageData");
                     request.addParameter("memberSep", AppConfig.sessionToken.trim().replace("-",""));
                     request.addParameter("usageDate", begin);
                  }
         else if (AppState.graphType.equals("15minutes"))
            {
                 request = new SoapClient(outer.l(), outer.serviceEndpoint.getServiceUrl(), "Get15minIntervalUsageData ", "http://tempuri.org/Get15minIntervalUsageData");
                 request.addParameter("memberSep", AppConfig.sessionToken.trim().replace("-",""));
                 request.addParameter("usageDate", begin);
            }
         else if (AppState.graphType.equals("minutes"))
            {
                 request = new SoapClient(outer.l(), outer.serviceEndpoint.getServiceUrl(), "Get5minIntervalUsageData ", "http://tempuri.org/Get5minIntervalUsageData");
                 request.addParameter("memberSep", AppConfig.sessionToken.trim().replace("-",""));
                 request.addParameter("usageDate", begin);
           }
          // For any other graphType request is still null here, so this throws and response stays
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
  * Tries the edit, message, fullMessage and data tags in order, then message inside a stripped
  * data wrapper; the first that parses wins. The message is shown in a dialog in every case.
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
              if(response.contains("data")){
              	String data =  response.replace("<data>", "").replace("</data>", "");
                message = parser.getXmlText(data, "message");
               succeeded = true;
              }
            }catch(Exception e5){
              // succeeded is true even on this last fallback.
              succeeded = true;
              message = "Communication failure with Server. Please try later.";
            }
          }
        }
      }
    }
    new DialogHelper().showMessageDialog(outer.l(), message);
 }
 /**
  * The progress dialog is dismissed first so it always closes. A null response throws at contains
  * and is caught, leaving the current chart as it was.
  */
 protected void updateUi(Integer integer){
    if (progressDialog.isShowing())
      progressDialog.dismiss(); 
    try {
     
       // The selected tab's button always comes first in the array.
       if (outer.selectedTab == 1) {
        outer.highlightTabButtons(new Button[] { outer.firstTabButton, outer.thirdTabButton, outer.fourthTabButton, outer.secondTabButton });
      }
      else if (outer.selectedTab == 2) {
       outer.highlightTabButtons(new Button[] { outer.secondTabButton, outer.firstTabButton, outer.thirdTabButton, outer.fourthTabButton });
      }
      else if (outer.selectedTab == 3) {
        outer.highlightTabButtons(new Button[] { outer.thirdTabButton, outer.firstTabButton, outer.fourthTabButton, outer.secondTabButton });
     }
      else if (outer.selectedTab == 4) {
        outer.highlightTabButtons(new Button[] { outer.fourthTabButton, outer.firstTabButton, outer.thirdTabButton, outer.secondTabButton });
      }
       // A response holding edit or error tags is a server message: it is shown, and graphType
       // reverts to previousGraphType so the earlier graph stays selected.
       if ((response.contains("<edit>")) || (response.contains("<error>")))
      {
        parseResponseMessage();
        if  ((AppState.previousGraphType != null))
        {
             AppState.graphType = AppState.previousGraphType;
        }
      }
      else
     {
         
         // The interval controls appear only for daily and finer types, and only when intervals
         // are enabled; monthly hides them (8 is View.GONE).
         if ((AppState.graphType.equals("hourly")) || (AppState.graphType.equals("30minutes")) || (AppState.graphType.equals("15minutes")) || (AppState.graphType.equals("minutes")) || (AppState.graphType.equals("daily"))){
          if((outer.intervalsEnabled) && (!AppState.graphType.equals("monthly"))){
             outer.intervalLayout.setVisibility(View.VISIBLE);
          }

         }else
           outer.intervalLayout.setVisibility(8);
       
         // Reset before parsing so values from the previous response don't mix into the new chart.
         outer.resetChartViews();
         outer.resetChartValues();
        outer.parseUsageResponse(response);
        // Only the next line is conditional; the chart building below runs for every graph type.
        if (AppState.graphType.equals("daily"))
          outer.maxRegisters = Integer.parseInt(outer.xmlParser.getTagValue(response, "maxNoRegisters"));
          // for TOU report
          AppState.chartData = null;
          AppState.chartLabels = null;
          // The TOU dataset is used only for the daily graph with report type DAILYTOU.
          if  ((outer.reportTypes.get(outer.reportSpinner.getSelectedItem()) != null)  && ( outer.reportTypes.get(outer.reportSpinner.getSelectedItem()).equals("DAILYTOU")) && (AppState.graphType.equals("daily")) ) {
            AppState.chartData = outer.buildTouChartData();
          }
          else{
            AppState.chartData = outer.buildChartData();
          }
          AppState.chartLabels = outer.buildChartLabels(false);
          outer.reportLabel.setVisibility(View.VISIBLE);
          outer.reportSpinner.setVisibility(View.VISIBLE);
          
          if (AppState.graphType.equals("daily")){
          outer.reportLabel.setVisibility(View.VISIBLE);
          outer.reportSpinner.setVisibility(View.VISIBLE);
         }
     

          // end of TOU report
          outer.drawChart();
        // Keeps the raw response for each graph type.
        if (AppState.graphType.equals("monthly"))
          outer.monthlyResponse = response;
        else if (AppState.graphType.equals("daily"))
          outer.dailyResponse = response;
       else if (AppState.graphType.equals("hourly"))
           outer.hourlyResponse = response;
      else if (AppState.graphType.equals("30minutes"))
          outer.thirtyMinutesResponse = response;
      if (AppState.graphType.equals("15minutes"))
           outer.fifteenMinutesResponse = response;
      if (AppState.graphType.equals("minutes"))
           outer.fiveMinutesResponse = response;
        if (AppConfig.alternateLayout)
          outer.showAlternateChart();
        else
          outer.showDefaultChart();
     }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  protected Object doInBackground(Object[] arrayOfObject)
  {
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
    progressDialog = new ProgressDialog(outer.l());
    progressDialog.setTitle("Usage Graphs");
    progressDialog.setMessage("Loading...");
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
  }
}
