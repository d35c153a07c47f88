/*
 * Turns the server's startup configuration response into values on the Splash activity's settings
 * object, then sends the user on from the splash screen. onError shows a failure text and an
 * alert, preferring a message stored in the GoogleServices preferences. onSuccess either records a
 * maintenance message when the body lacks the text "data", or reads each tag with
 * AppUtils.getXmlText with a fallback per field, builds the card type list, decides offline mode
 * and deletes the cached pdf folder. onComplete reads pendingMessage and the underMaintenance
 * setting that onSuccess writes, so it depends on onSuccess having run first.
 */
package com.solvotor.smartapps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.xlarge.Login_xlarge;

import java.io.File;
import java.util.ArrayList;

/**
 * Callback for the startup configuration request. onSuccess copies each response tag into
 * splash.settings, with a fallback for each field. onComplete then picks the next screen from the
 * result.
 */
class SplashConfigLoader implements ResponseCallback {
  /**
   * Activity whose settings, views, user fields and stores these callbacks read and write.
   */
  final Splash splash;
  /**
   * Non-null only after onSuccess sees a body without "data"; onComplete then shows the
   * maintenance view and this alert instead of starting the next screen.
   */
  private String pendingMessage;

  SplashConfigLoader(Splash splash)
  {
    this.splash = splash;
    // Starts null so that onComplete routes normally unless onSuccess records a message.
    this.pendingMessage = null;
  }

  @Override
  public void onError()
  {
    // A message and code may be waiting in the private GoogleServices preferences; they are read
    // before any alert is chosen.
    SharedPreferences sharedPreferences = this.splash.getApplicationContext().getSharedPreferences("GoogleServices", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    String errorMessage = sharedPreferences.getString("errorMessage", null);
    Integer.valueOf(sharedPreferences.getInt("errorCode", -1));
    // The failure text and the restart button are shown whichever alert follows.
    this.splash.maintenanceView.setText("Communication failure with server!");
    this.splash.maintenanceView.setVisibility(View.VISIBLE);
    this.splash.restartButton.setVisibility(View.VISIBLE);
    // A stored non-empty message takes priority over the generic alert and is shown only once,
    // because the preferences are cleared right after it.
    if ((errorMessage != null) && (errorMessage.length() > 0))
    {
      this.splash.showAlert(errorMessage);
      // clear drops every key in GoogleServices, not only errorMessage, and commit writes the
      // change synchronously.
      editor.clear();
      editor.commit();
    }
    else
    {
      this.splash.showAlert("Communication failure with server. Please try later.");
    }
  }

  @Override
  public void onSuccess(String response)
  {
    // Any exception not caught by a field's own handler, such as a null response making contains
    // throw, is printed and all later steps, including the pdf cleanup, are skipped.
    try
    {
      AppUtils utils = new AppUtils(this.splash.getApplicationContext());
      // A plain substring test: a body with "data" anywhere, even inside a value, is treated as a
      // configuration response.
      if (!response.contains("data"))
      {
        // Runs on the worker thread: onComplete shows maintenanceView for this message.
        this.pendingMessage = "Application is Under Maintenance.";
      }
      else
      {
        // Each value falls back to a default when it is missing or malformed
        try
        {
          // If getXmlText returns null, trim throws and the catch stores null; a blank tag trims
          // to empty and skips the setter, so the earlier facebook value in settings is kept.
          String value = utils.getXmlText(response, "facebook").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.settings.setFacebook(value);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setFacebook(null);
        }
        try
        {
          // This and the other trimmed string tags below follow the same rule as facebook: a null
          // read stores null and a blank one keeps the previous value.
          String value = utils.getXmlText(response, "twitter").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.settings.setTwitter(value);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setTwitter(null);
        }
        try
        {
          String value = utils.getXmlText(response, "locLastUpdate").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.settings.setLocLastUpdate(value);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setLocLastUpdate(null);
        }
        try
        {
          // Integer.parseInt throws NumberFormatException on null, empty or padded text such as "
          // 1", so each of these stores the fallback 0; the text is not trimmed here.
          this.splash.settings.setOutageRequired(Integer.parseInt(utils.getXmlText(response, "outageRequired")));
        }
        catch (Exception e)
        {
          this.splash.settings.setOutageRequired(0);
        }
        try
        {
          this.splash.settings.setUserGraphs(Integer.parseInt(utils.getXmlText(response, "userGraphs")));
        }
        catch (Exception e)
        {
          this.splash.settings.setUserGraphs(0);
        }
        try
        {
          // The tag is read under the spelling underMaintaince; onComplete compares the stored
          // value with 1.
          this.splash.settings.setUnderMaintenance(Integer.parseInt(utils.getXmlText(response, "underMaintaince")));
        }
        catch (Exception e)
        {
          this.splash.settings.setUnderMaintenance(0);
        }
        try
        {
          this.splash.settings.setAlerts(Integer.parseInt(utils.getXmlText(response, "alerts")));
        }
        catch (Exception e)
        {
          this.splash.settings.setAlerts(0);
        }
        try
        {
          this.splash.settings.setECheck(Integer.parseInt(utils.getXmlText(response, "echeck")));
        }
        catch (Exception e)
        {
          this.splash.settings.setECheck(0);
        }
        try
        {
          this.splash.settings.setParam403(Integer.parseInt(utils.getXmlText(response, "param403")));
        }
        catch (Exception e)
        {
          this.splash.settings.setParam403(0);
        }
        try
        {
          this.splash.settings.setParam431(Integer.parseInt(utils.getXmlText(response, "param431")));
        }
        catch (Exception e)
        {
          this.splash.settings.setParam431(0);
        }
        try
        {
          this.splash.settings.setParam24(Integer.parseInt(utils.getXmlText(response, "param24")));
        }
        catch (Exception e)
        {
          this.splash.settings.setParam24(0);
        }
        try
        {
          String value = utils.getXmlText(response, "CoopName").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.settings.setCoopName(value);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setCoopName(null);
        }
        try
        {
          String value = utils.getXmlText(response, "PaymentNotice").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.settings.setPaymentNotice(value);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setPaymentNotice(null);
        }
        try
        {
          this.splash.settings.setOutageViewerEnabled(Integer.parseInt(utils.getXmlText(response, "outageViewerEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setOutageViewerEnabled(0);
        }
        try
        {
          String value = utils.getXmlText(response, "outageViewerURL").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.settings.setOutageViewerUrl(value);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setOutageViewerUrl(null);
        }
        try
        {
          this.splash.settings.setParam498(Integer.parseInt(utils.getXmlText(response, "Param498")));
        }
        catch (Exception e)
        {
          this.splash.settings.setParam498(0);
        }
        try
        {
          this.splash.settings.setCcDraftEnabled(Integer.parseInt(utils.getXmlText(response, "CCDraftEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setCcDraftEnabled(0);
        }
        try
        {
          this.splash.settings.setBankDraftEnabled(Integer.parseInt(utils.getXmlText(response, "BankDraftEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setBankDraftEnabled(0);
        }
        try
        {
          this.splash.settings.setPreLoginEnabled(Integer.parseInt(utils.getXmlText(response, "preloginenabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setPreLoginEnabled(0);
        }
        try
        {
          String value = utils.getXmlText(response, "preloginmsg").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.settings.setPreLoginMessage(value);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setPreLoginMessage(null);
        }
        try
        {
          String value = utils.getXmlText(response, "preloginbutton").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.settings.setPreLoginButton(value);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setPreLoginButton(null);
        }
        try
        {
          String value = utils.getXmlText(response, "preloginurl").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.settings.setPreLoginUrl(value);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setPreLoginUrl(null);
        }
        try
        {
          this.splash.settings.setPostLoginEnabled(Integer.parseInt(utils.getXmlText(response, "postloginenabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setPostLoginEnabled(0);
        }
        try
        {
          String value = utils.getXmlText(response, "postloginmsg").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.settings.setPostLoginMessage(value);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setPostLoginMessage(null);
        }
        try
        {
          String value = utils.getXmlText(response, "postloginbutton").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.settings.setPostLoginButton(value);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setPostLoginButton(null);
        }
        try
        {
          String value = utils.getXmlText(response, "postloginurl").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.settings.setPostLoginUrl(value);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setPostLoginUrl(null);
        }
        try
        {
          String value = utils.getXmlText(response, "customweburl").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.settings.setCustomWebUrl(value);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setCustomWebUrl(null);
        }
        try
        {
          // These five flags are trimmed before parsing, so " 1 " parses as 1; a null read still
          // throws on trim and falls back to 0.
          this.splash.settings.setCustomWebNavigation(Integer.parseInt(utils.getXmlText(response, "customwebnavigation").trim()));
        }
        catch (Exception e)
        {
          this.splash.settings.setCustomWebNavigation(0);
        }
        try
        {
          this.splash.settings.setCustomPageCloseEnabled(Integer.parseInt(utils.getXmlText(response, "custompagecloseenabled").trim()));
        }
        catch (Exception e)
        {
          this.splash.settings.setCustomPageCloseEnabled(0);
        }
        try
        {
          this.splash.settings.setCustomPageLoadEnabled(Integer.parseInt(utils.getXmlText(response, "custompageloadenabled").trim()));
        }
        catch (Exception e)
        {
          this.splash.settings.setCustomPageLoadEnabled(0);
        }
        try
        {
          this.splash.settings.setCustomWebEnabled(Integer.parseInt(utils.getXmlText(response, "customwebenabled").trim()));
        }
        catch (Exception e)
        {
          this.splash.settings.setCustomWebEnabled(0);
        }
        try
        {
          this.splash.settings.setCustomPageNavBar(Integer.parseInt(utils.getXmlText(response, "custompagenavbar").trim()));
        }
        catch (Exception e)
        {
          this.splash.settings.setCustomPageNavBar(0);
        }
        try
        {
          String value = utils.getXmlText(response, "custommenuname").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.settings.setCustomMenuName(value);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setCustomMenuName(null);
        }
        // Card type labels in display order; "Select" is added first, and the catch below relies
        // on it sitting at index 0.
        ArrayList cardTypes = new ArrayList();
        try
        {
          cardTypes.add("Select");
          // Each of INT_COOPPARM_1 to 4 equal to 1 adds its card in this fixed order, and other
          // numbers add nothing; e.g. flags 1, 0, 1 and a null fourth read give Select, Visa,
          // Discover.
          if ((utils.getXmlText(response, "INT_COOPPARM_1") != null) && (Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_1")) == 1)) {
            cardTypes.add("Visa");
          }
          if ((utils.getXmlText(response, "INT_COOPPARM_2") != null) && (Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_2")) == 1)) {
            cardTypes.add("Master");
          }
          if ((utils.getXmlText(response, "INT_COOPPARM_3") != null) && (Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_3")) == 1)) {
            cardTypes.add("Discover");
          }
          if ((utils.getXmlText(response, "INT_COOPPARM_4") != null) && (Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_4")) == 1)) {
            cardTypes.add("American Express");
          }
          // Only when all four reads return null are all four cards offered; if just some are
          // null, only the present flags equal to 1 count.
          if ((utils.getXmlText(response, "INT_COOPPARM_1") == null) && (utils.getXmlText(response, "INT_COOPPARM_2") == null) && (utils.getXmlText(response, "INT_COOPPARM_3") == null) && (utils.getXmlText(response, "INT_COOPPARM_4") == null))
          {
            cardTypes.add("Visa");
            cardTypes.add("Master");
            cardTypes.add("Discover");
            cardTypes.add("American Express");
          }
          // Card payments are marked disabled only when all four flags are present and each is 0;
          // e.g. 0, 0, 0 with a null fourth leaves the setting as it was and the list holding only
          // "Select".
          if ((utils.getXmlText(response, "INT_COOPPARM_1") != null) && (utils.getXmlText(response, "INT_COOPPARM_2") != null) && (utils.getXmlText(response, "INT_COOPPARM_3") != null) && (utils.getXmlText(response, "INT_COOPPARM_4") != null)
              && (Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_1")) == 0)
              && (Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_2")) == 0)
              && (Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_3")) == 0)
              && (Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_4")) == 0))
          {
            this.splash.settings.setCardPaymentsDisabled(true);
          }
        }
        catch (Exception e)
        {
          // A malformed flag lands here after some cards may already be added. Those are dropped,
          // and the four types are appended after "Select".
          cardTypes.subList(1, cardTypes.size()).clear();
          cardTypes.add("Visa");
          cardTypes.add("Master");
          cardTypes.add("Discover");
          cardTypes.add("American Express");
        }
        // The list is stored in every outcome of the block above, including the catch's four-card
        // list.
        this.splash.settings.setCardTypes(cardTypes);
        try
        {
          // Both tags must be non-null to enable the message; each is read again for its setter
          // and stored untrimmed.
          if ((utils.getXmlText(response, "androidmessage") != null) && (utils.getXmlText(response, "androidbutton") != null))
          {
            this.splash.settings.setAndroidMessageEnabled(true);
            this.splash.settings.setAndroidButton(utils.getXmlText(response, "androidbutton"));
            this.splash.settings.setAndroidMessage(utils.getXmlText(response, "androidmessage"));
          }
          else
          {
            this.splash.settings.setAndroidMessageEnabled(false);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setAndroidMessageEnabled(false);
          this.splash.settings.setAndroidMessage(null);
          this.splash.settings.setAndroidButton(null);
        }
        try
        {
          // A null or non-numeric OutageCallBackFlag sets nothing, so settings keeps its previous
          // value for this field.
          if (utils.getXmlText(response, "OutageCallBackFlag") != null) {
            this.splash.settings.setOutageCallBackFlag(Integer.parseInt(utils.getXmlText(response, "OutageCallBackFlag")));
          }
        }
        catch (Exception e)
        {
        }
        try
        {
          this.splash.settings.setCoopParam19(Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_19")));
        }
        catch (Exception e)
        {
          this.splash.settings.setCoopParam19(0);
        }
        try
        {
          // Fields read in one try share one fallback: if INT_COOPPARM_35 parses but THIRDPARM_86
          // does not, both end up 0.
          this.splash.settings.setCoopParam35(Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_35")));
          this.splash.settings.setThirdParam86(Integer.parseInt(utils.getXmlText(response, "THIRDPARM_86")));
        }
        catch (Exception e)
        {
          this.splash.settings.setCoopParam35(0);
          this.splash.settings.setThirdParam86(0);
        }
        try
        {
          // A null read makes trim throw and both fields get the text "NOT"; a blank tag is stored
          // as an empty string.
          this.splash.settings.setSecondParam105(utils.getXmlText(response, "SECONDPARM_105").trim());
          this.splash.settings.setSecondParam108(utils.getXmlText(response, "SECONDPARM_108").trim());
        }
        catch (Exception e)
        {
          this.splash.settings.setSecondParam105("NOT");
          this.splash.settings.setSecondParam108("NOT");
        }
        try
        {
          this.splash.settings.setCoopParam36(Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_36")));
          this.splash.settings.setCoopParam26(Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_26")));
        }
        catch (Exception e)
        {
          this.splash.settings.setCoopParam36(0);
          this.splash.settings.setCoopParam26(0);
        }
        try
        {
          // These three are stored untrimmed and may be null; the catch applies only if one of
          // these calls throws.
          this.splash.settings.setCoopParam15(utils.getXmlText(response, "COOPPARM_15"));
          this.splash.settings.setCoopParam156(utils.getXmlText(response, "COOPPARM_156"));
          this.splash.settings.setCoopParam150(utils.getXmlText(response, "COOPPARM_150"));
        }
        catch (Exception e)
        {
          this.splash.settings.setCoopParam15(null);
          this.splash.settings.setCoopParam156(null);
          this.splash.settings.setCoopParam150(null);
        }
        try
        {
          this.splash.settings.setThirdParam128(Integer.parseInt(utils.getXmlText(response, "THIRDPARM_128")));
        }
        catch (Exception e)
        {
          this.splash.settings.setThirdParam128(0);
        }
        try
        {
          // Levelized and budget billing share one fallback, so one bad value zeroes both.
          this.splash.settings.setLevelizedBillingEnabled(Integer.parseInt(utils.getXmlText(response, "LevelizedBillingEnabled")));
          this.splash.settings.setBudgetBillingEnabled(Integer.parseInt(utils.getXmlText(response, "BudgetBillingEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setLevelizedBillingEnabled(0);
          this.splash.settings.setBudgetBillingEnabled(0);
        }
        try
        {
          this.splash.settings.setENotificationFlag(Integer.parseInt(utils.getXmlText(response, "ENotificationFlag")));
        }
        catch (Exception e)
        {
          this.splash.settings.setENotificationFlag(0);
        }
        try
        {
          this.splash.settings.setEBillEnabled(Integer.parseInt(utils.getXmlText(response, "EBillEnabled")));
          this.splash.settings.setEDelinquentEnabled(Integer.parseInt(utils.getXmlText(response, "EDelinquentEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setEBillEnabled(0);
          this.splash.settings.setEDelinquentEnabled(0);
        }
        try
        {
          this.splash.settings.setAccountProfileEnabled(Integer.parseInt(utils.getXmlText(response, "AccountProfileEnabled")));
          this.splash.settings.setPaymentHistoryEnabled(Integer.parseInt(utils.getXmlText(response, "PaymentHistoryEnabled")));
          this.splash.settings.setBillingHistory(Integer.parseInt(utils.getXmlText(response, "billingHistory")));
        }
        catch (Exception e)
        {
          this.splash.settings.setAccountProfileEnabled(0);
          this.splash.settings.setPaymentHistoryEnabled(0);
          this.splash.settings.setBillingHistory(0);
        }
        try
        {
          this.splash.settings.setAlertsEnabled(Integer.parseInt(utils.getXmlText(response, "AlertsEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setAlertsEnabled(0);
        }
        try
        {
          this.splash.settings.setMeterReadingEnabled(Integer.parseInt(utils.getXmlText(response, "MeterReadingEnabled")));
          this.splash.settings.setEstimateBillEnabled(Integer.parseInt(utils.getXmlText(response, "EstimateBillEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setMeterReadingEnabled(0);
          this.splash.settings.setEstimateBillEnabled(0);
        }
        try
        {
          this.splash.settings.setPaymentCcEnabled(Integer.parseInt(utils.getXmlText(response, "PaymentCCEnabled")));
          this.splash.settings.setPaymentEcEnabled(Integer.parseInt(utils.getXmlText(response, "PaymentECEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setPaymentCcEnabled(0);
          this.splash.settings.setPaymentEcEnabled(0);
        }
        try
        {
          this.splash.settings.setAutoPayFlag(Integer.parseInt(utils.getXmlText(response, "AutoPayFlag")));
        }
        catch (Exception e)
        {
          this.splash.settings.setAutoPayFlag(0);
        }
        try
        {
          // Reads the message only after AutoPayFlag is stored and only when it is -1; a parse
          // failure above leaves 0, so no message is read.
          if (this.splash.settings.getAutoPayFlag() == -1) {
            this.splash.settings.setAutoPayFlagMessage(utils.getXmlText(response, "AutoPayFlagMessage"));
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setAutoPayFlagMessage("Communication failure with Server.");
        }
        try
        {
          this.splash.settings.setAutoPayCcEnabled(Integer.parseInt(utils.getXmlText(response, "AutoPayCCEnabled")));
          this.splash.settings.setAutoPayEcEnabled(Integer.parseInt(utils.getXmlText(response, "AutoPayECEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setAutoPayCcEnabled(0);
          this.splash.settings.setAutoPayEcEnabled(0);
        }
        try
        {
          this.splash.settings.setOneTimePayCcEnabled(Integer.parseInt(utils.getXmlText(response, "OneTimePayCCEnabled")));
          this.splash.settings.setOneTimePayEcEnabled(Integer.parseInt(utils.getXmlText(response, "OneTimePayECEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setOneTimePayCcEnabled(0);
          this.splash.settings.setOneTimePayEcEnabled(0);
        }
        try
        {
          this.splash.settings.setOneTimePayFlag(Integer.parseInt(utils.getXmlText(response, "OneTimePayFlag")));
        }
        catch (Exception e)
        {
          // Unlike most flags this falls back to 1, so a bad value never leads to the -1 message
          // read below.
          this.splash.settings.setOneTimePayFlag(1);
        }
        try
        {
          if (this.splash.settings.getOneTimePayFlag() == -1) {
            this.splash.settings.setOneTimeFlagMessage(utils.getXmlText(response, "OneTimeFlagMessage"));
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setOneTimeFlagMessage("Communication failure with Server.");
        }
        try
        {
          // A missing or malformed limit becomes 90.
          this.splash.settings.setMaxOneTimePaymentDays(Integer.parseInt(utils.getXmlText(response, "MaxOneTimePaymentDays")));
        }
        catch (Exception e)
        {
          this.splash.settings.setMaxOneTimePaymentDays(90);
        }
        try
        {
          this.splash.settings.setUsageGraphsEnabled(Integer.parseInt(utils.getXmlText(response, "UsageGraphsEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setUsageGraphsEnabled(0);
        }
        try
        {
          this.splash.settings.setIntervalUsageDataEnabled(Integer.parseInt(utils.getXmlText(response, "IntervalUsageDataEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setIntervalUsageDataEnabled(0);
        }
        try
        {
          this.splash.settings.setWeatherDataEnabled(Integer.parseInt(utils.getXmlText(response, "WeatherDataEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setWeatherDataEnabled(0);
        }
        try
        {
          // Kept as the raw string; the fallback is the text "0", not a number.
          this.splash.settings.setDailyCostEnabled(utils.getXmlText(response, "DailyCostEnabled"));
        }
        catch (Exception e)
        {
          this.splash.settings.setDailyCostEnabled("0");
        }
        try
        {
          this.splash.settings.setUsageAmiVerifyEditMessage(utils.getXmlText(response, "UsageAMIVerfEditMsg"));
        }
        catch (Exception e)
        {
          this.splash.settings.setUsageAmiVerifyEditMessage(null);
        }
        try
        {
          // Both graph period limits fall back to 60 when missing or malformed.
          this.splash.settings.setMaxDailyGraphPeriod(Integer.parseInt(utils.getXmlText(response, "MaxDailyGraphPeriod")));
        }
        catch (Exception e)
        {
          this.splash.settings.setMaxDailyGraphPeriod(60);
        }
        try
        {
          this.splash.settings.setMaxMonthlyGraphPeriod(Integer.parseInt(utils.getXmlText(response, "MaxMonthlyGraphPeriod")));
        }
        catch (Exception e)
        {
          this.splash.settings.setMaxMonthlyGraphPeriod(60);
        }
        try
        {
          this.splash.settings.setShowMonthlyUsage(Integer.parseInt(utils.getXmlText(response, "ShowMonthlyUsage")));
        }
        catch (Exception e)
        {
          this.splash.settings.setShowMonthlyUsage(0);
        }
        try
        {
          this.splash.settings.setAccountLedgerEnabled(Integer.parseInt(utils.getXmlText(response, "AccountLedgerEnabled")));
          // MaxAccountLedgerPeriod shares the enable flag's fallback and becomes 0, not 60 as for
          // the graph periods.
          this.splash.settings.setMaxAccountLedgerPeriod(Integer.parseInt(utils.getXmlText(response, "MaxAccountLedgerPeriod")));
        }
        catch (Exception e)
        {
          this.splash.settings.setAccountLedgerEnabled(0);
          this.splash.settings.setMaxAccountLedgerPeriod(0);
        }
        try
        {
          // If PastDueEnabled fails to parse, PastDueMessage is never read and keeps its previous
          // value; only the flag is reset.
          this.splash.settings.setPastDueEnabled(Integer.parseInt(utils.getXmlText(response, "PastDueEnabled")));
          this.splash.settings.setPastDueMessage(utils.getXmlText(response, "PastDueMessage"));
        }
        catch (Exception e)
        {
          this.splash.settings.setPastDueEnabled(0);
        }
        try
        {
          // This flag and the next two print the failure's stack trace before falling back to 0.
          this.splash.settings.setGwOutageEnabled(Integer.parseInt(utils.getXmlText(response, "GWOutageEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setGwOutageEnabled(0);
          e.printStackTrace();
        }
        try
        {
          this.splash.settings.setGwUsageEnabled(Integer.parseInt(utils.getXmlText(response, "GWUsageEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setGwUsageEnabled(0);
          e.printStackTrace();
        }
        try
        {
          this.splash.settings.setEleOutageEnabled(Integer.parseInt(utils.getXmlText(response, "EleOutageEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setEleOutageEnabled(0);
          e.printStackTrace();
        }
        try
        {
          this.splash.settings.setUserIdEnabled(Integer.parseInt(utils.getXmlText(response, "UserIdEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setUserIdEnabled(0);
        }
        try
        {
          this.splash.settings.setViewArrangements(Integer.parseInt(utils.getXmlText(response, "ViewArrangements")));
        }
        catch (Exception e)
        {
          this.splash.settings.setViewArrangements(0);
        }
        try
        {
          this.splash.settings.setPaymentArrangements(Integer.parseInt(utils.getXmlText(response, "PaymentArrangements")));
        }
        catch (Exception e)
        {
          this.splash.settings.setPaymentArrangements(0);
        }
        try
        {
          this.splash.settings.setCoopParam14(Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_14")));
        }
        catch (Exception e)
        {
          this.splash.settings.setCoopParam14(0);
        }
        try
        {
          this.splash.settings.setParam614(Integer.parseInt(utils.getXmlText(response, "Param614")));
        }
        catch (Exception e)
        {
          this.splash.settings.setParam614(0);
        }
        try
        {
          this.splash.settings.setParam619(Integer.parseInt(utils.getXmlText(response, "Param619")));
        }
        catch (Exception e)
        {
          this.splash.settings.setParam619(0);
        }
        try
        {
          // Boolean.parseBoolean does not throw: only "true" in any letter case gives true, and
          // null or any other text gives false.
          this.splash.settings.setCheckLicense(Boolean.parseBoolean(utils.getXmlText(response, "CheckLicense")));
        }
        catch (Exception e)
        {
          this.splash.settings.setCheckLicense(false);
        }
        try
        {
          this.splash.settings.setLoginMenuEnabled(Integer.parseInt(utils.getXmlText(response, "LoginMenuEnabled")));
        }
        catch (Exception e)
        {
          // LoginMenuEnabled falls back to 1 rather than 0.
          this.splash.settings.setLoginMenuEnabled(1);
        }
        try
        {
          this.splash.settings.setCcProfileParamConfig(Integer.parseInt(utils.getXmlText(response, "CCProfileParamConfg")));
        }
        catch (Exception e)
        {
          this.splash.settings.setCcProfileParamConfig(0);
        }
        try
        {
          // INT_COOPPARM_1 is read again, this time stored as a number; it is also the Visa flag
          // used for the card list.
          this.splash.settings.setCoopParam1(Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_1")));
        }
        catch (Exception e)
        {
          this.splash.settings.setCoopParam1(0);
        }
        try
        {
          this.splash.settings.setCcProfileEnabled(Integer.parseInt(utils.getXmlText(response, "CCProfileEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setCcProfileEnabled(0);
        }
        try
        {
          this.splash.settings.setEcProfileEnabled(Integer.parseInt(utils.getXmlText(response, "ECProfileEnabled")));
        }
        catch (Exception e)
        {
          this.splash.settings.setEcProfileEnabled(0);
        }
        try
        {
          String invoiceParam = utils.getXmlText(response, "InvoiceParam");
          // Only "v" in either case gives 1; a null read throws on equalsIgnoreCase and also ends
          // at 0.
          if (invoiceParam.equalsIgnoreCase("v")) {
            this.splash.settings.setInvoiceParam(1);
          } else {
            this.splash.settings.setInvoiceParam(0);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setInvoiceParam(0);
        }
        try
        {
          // Only exactly 1 turns outage contact on; other numbers and unparsable text turn it off.
          if (Integer.parseInt(utils.getXmlText(response, "OutageContactEnabled")) == 1) {
            this.splash.settings.setOutageContactEnabled(true);
          } else {
            this.splash.settings.setOutageContactEnabled(false);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setOutageContactEnabled(false);
        }
        try
        {
          String outageContact = utils.getXmlText(response, "OutageContact");
          // A null read is stored as is; the empty string applies only if a call here throws.
          this.splash.settings.setOutageContact(outageContact);
        }
        catch (Exception e)
        {
          this.splash.settings.setOutageContact("");
        }
        try
        {
          String links = utils.getXmlText(response, "QuickLinks");
          // A null read throws on isEmpty and stores null, as empty text does; otherwise, e.g.
          // "Pay, Usage ,Outage" gives [Pay, Usage, Outage]. split keeps empty pieces between
          // adjacent commas but drops trailing ones.
          if (links.isEmpty())
          {
            this.splash.settings.setQuickLinks(null);
          }
          else
          {
            String[] parts = links.split(",");
            ArrayList quickLinks = new ArrayList();
            for (int i = 0; i < parts.length; i++) {
              quickLinks.add(parts[i].trim());
            }
            this.splash.settings.setQuickLinks(quickLinks);
          }
        }
        catch (Exception e)
        {
          this.splash.settings.setQuickLinks(null);
        }
        // Compares the held userName with the server's locLastUpdate: no held name or a mismatch
        // replaces and saves it and sets offline mode, while a match goes online only when a
        // userId is also held.
        if (this.splash.userName != null)
        {
          // If locLastUpdate fell back to null, any held name mismatches, so userName becomes null
          // and offline mode is set.
          if (!this.splash.userName.equals(splash.settings.getLocLastUpdate()))
          {
            this.splash.userName = this.splash.settings.getLocLastUpdate();
            this.splash.userStore.setLocLastUpdate(this.splash.userName);
            AppConfig2.offlineMode = true;
          }
          else if (this.splash.userId != null)
          {
            // The held userId is copied to the global config only in this matching, online case.
            AppConfig2.userId = this.splash.userId;
            AppConfig2.offlineMode = false;
          }
          else
          {
            AppConfig2.offlineMode = true;
          }
        }
        else
        {
          // With no held name, locLastUpdate, possibly null from its fallback, is saved as the
          // name.
          this.splash.userName = this.splash.settings.getLocLastUpdate();
          this.splash.userStore.setLocLastUpdate(this.splash.userName);
          AppConfig2.offlineMode = true;
        }
        // Clear previously downloaded PDFs
        File pdfDir = new File(this.splash.getFilesDir(), "pdf");
        // Entries are deleted one level deep before the folder itself, because File.delete removes
        // a directory only when it is empty.
        if ((pdfDir.exists()) && (pdfDir.isDirectory()))
        {
          String[] fileNames = pdfDir.list();
          for (int k = 0; k < fileNames.length; k++)
          {
            File pdfFile = new File(pdfDir, fileNames[k]);
            if (pdfFile.exists()) {
              pdfFile.delete();
            }
          }
          pdfDir.delete();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onComplete()
  {
    // A pending maintenance message wins over the underMaintenance setting; both cases keep the
    // user on the splash screen.
    if (this.pendingMessage != null) {
      this.splash.maintenanceView.setVisibility(View.VISIBLE);
      this.splash.showAlert(this.pendingMessage);
    } else if (this.splash.settings.getUnderMaintenance() == 1) {
      this.splash.maintenanceView.setVisibility(View.VISIBLE);
    } else {
      // testingText equal to "xlarge" in any letter case picks the tablet screen; any other value
      // picks the phone path, and a null testingText would throw here.
      if (!this.splash.testingText.equalsIgnoreCase("xlarge"))
      {
        AppConfig2.isTablet = false;
        // The global flag and the network checker get the same tablet value before the next
        // activity starts.
        this.splash.networkChecker.setTablet(false);
        Intent intent = new Intent(this.splash, AcctListActvity.class);
        this.splash.startActivity(intent);
      }
      else
      {
        AppConfig2.isTablet = true;
        this.splash.networkChecker.setTablet(true);
        Intent intent = new Intent(this.splash, Login_xlarge.class);
        this.splash.startActivity(intent);
      }
    }
  }
}
