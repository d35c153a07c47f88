package com.solvotor.smartapps;

import android.content.Intent;
import android.content.SharedPreferences;

import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.xlarge.Login_xlarge;

import java.io.File;
import java.util.ArrayList;

/**
 * Callback for the startup configuration request. onSuccess copies each response tag into
 * splash.config, with a fallback for each field. onComplete then picks the next screen from the
 * result.
 */
class SplashConfigLoader implements ResponseCallback {
  final Splash splash;
  /**
   * Set only when the response has no data section. onComplete shows it instead of navigating, and
   * nothing here clears it once set.
   */
  private String pendingMessage;

  SplashConfigLoader(Splash splash)
  {
    this.splash = splash;
    this.pendingMessage = null;
  }

  @Override
  public void onError()
  {
    // The server error text is read from the "GoogleServices" preferences file.
    SharedPreferences sharedPreferences = this.splash.getApplicationContext().getSharedPreferences("GoogleServices", 0);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    String errorMessage = sharedPreferences.getString("errorMessage", null);
    Integer.valueOf(sharedPreferences.getInt("errorCode", -1));
    this.splash.statusView.setText("Communication failure with server!");
    this.splash.statusView.setVisibility(0);
    this.splash.contentLayout.setVisibility(0);
    // A stored message is shown once. clear() wipes every key in this preferences file, not only
    // errorMessage, so the next failure shows the generic text unless a new message has been
    // written.
    if ((errorMessage != null) && (errorMessage.length() > 0))
    {
      this.splash.showMessage(errorMessage);
      editor.clear();
      editor.commit();
    }
    else
    {
      this.splash.showMessage("Communication failure with server. Please try later.");
    }
  }

  @Override
  public void onSuccess(String response)
  {
    try
    {
      AppUtils utils = new AppUtils(this.splash.getApplicationContext());
      // This is a plain substring test anywhere in the body. A body without "data" skips all
      // parsing and leaves config as it was.
      if (!response.contains("data"))
      {
        this.splash.statusView.setVisibility(0);
        this.pendingMessage = "Application is Under Maintenance.";
      }
      else
      {
        // Each value falls back to a default when it is missing or malformed
        try
        {
          // A null from getXmlText makes trim() throw, so the catch stores null. A blank value
          // skips the setter and keeps whatever config held before. The text fields below follow
          // the same pattern.
          String value = utils.getXmlText(response, "facebook").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.config.setFacebook(value);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setFacebook(null);
        }
        try
        {
          String value = utils.getXmlText(response, "twitter").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.config.setTwitter(value);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setTwitter(null);
        }
        try
        {
          String value = utils.getXmlText(response, "locLastUpdate").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.config.setLocLastUpdate(value);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setLocLastUpdate(null);
        }
        try
        {
          // For integer fields, a null value or any non-digit text makes parseInt throw and stores
          // the fallback, usually 0. Surrounding spaces also count as non-digit text.
          this.splash.config.setOutageRequired(Integer.parseInt(utils.getXmlText(response, "outageRequired")));
        }
        catch (Exception e)
        {
          this.splash.config.setOutageRequired(0);
        }
        try
        {
          this.splash.config.setUserGraphs(Integer.parseInt(utils.getXmlText(response, "userGraphs")));
        }
        catch (Exception e)
        {
          this.splash.config.setUserGraphs(0);
        }
        try
        {
          // The tag is looked up as "underMaintaince"; the lookup only matches that exact
          // spelling.
          this.splash.config.setUnderMaintenance(Integer.parseInt(utils.getXmlText(response, "underMaintaince")));
        }
        catch (Exception e)
        {
          this.splash.config.setUnderMaintenance(0);
        }
        try
        {
          this.splash.config.setAlerts(Integer.parseInt(utils.getXmlText(response, "alerts")));
        }
        catch (Exception e)
        {
          this.splash.config.setAlerts(0);
        }
        try
        {
          this.splash.config.setECheck(Integer.parseInt(utils.getXmlText(response, "echeck")));
        }
        catch (Exception e)
        {
          this.splash.config.setECheck(0);
        }
        try
        {
          this.splash.config.setParam403(Integer.parseInt(utils.getXmlText(response, "param403")));
        }
        catch (Exception e)
        {
          this.splash.config.setParam403(0);
        }
        try
        {
          this.splash.config.setParam431(Integer.parseInt(utils.getXmlText(response, "param431")));
        }
        catch (Exception e)
        {
          this.splash.config.setParam431(0);
        }
        try
        {
          this.splash.config.setParam24(Integer.parseInt(utils.getXmlText(response, "param24")));
        }
        catch (Exception e)
        {
          this.splash.config.setParam24(0);
        }
        try
        {
          String value = utils.getXmlText(response, "CoopName").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.config.setCoopName(value);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setCoopName(null);
        }
        try
        {
          String value = utils.getXmlText(response, "PaymentNotice").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.config.setPaymentNotice(value);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setPaymentNotice(null);
        }
        try
        {
          this.splash.config.setOutageViewerEnabled(Integer.parseInt(utils.getXmlText(response, "outageViewerEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setOutageViewerEnabled(0);
        }
        try
        {
          String value = utils.getXmlText(response, "outageViewerURL").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.config.setOutageViewerUrl(value);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setOutageViewerUrl(null);
        }
        try
        {
          this.splash.config.setParam498(Integer.parseInt(utils.getXmlText(response, "Param498")));
        }
        catch (Exception e)
        {
          this.splash.config.setParam498(0);
        }
        try
        {
          this.splash.config.setCcDraftEnabled(Integer.parseInt(utils.getXmlText(response, "CCDraftEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setCcDraftEnabled(0);
        }
        try
        {
          this.splash.config.setBankDraftEnabled(Integer.parseInt(utils.getXmlText(response, "BankDraftEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setBankDraftEnabled(0);
        }
        try
        {
          this.splash.config.setPreLoginEnabled(Integer.parseInt(utils.getXmlText(response, "preloginenabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setPreLoginEnabled(0);
        }
        try
        {
          String value = utils.getXmlText(response, "preloginmsg").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.config.setPreLoginMessage(value);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setPreLoginMessage(null);
        }
        try
        {
          String value = utils.getXmlText(response, "preloginbutton").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.config.setPreLoginButton(value);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setPreLoginButton(null);
        }
        try
        {
          String value = utils.getXmlText(response, "preloginurl").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.config.setPreLoginUrl(value);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setPreLoginUrl(null);
        }
        try
        {
          this.splash.config.setPostLoginEnabled(Integer.parseInt(utils.getXmlText(response, "postloginenabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setPostLoginEnabled(0);
        }
        try
        {
          String value = utils.getXmlText(response, "postloginmsg").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.config.setPostLoginMessage(value);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setPostLoginMessage(null);
        }
        try
        {
          String value = utils.getXmlText(response, "postloginbutton").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.config.setPostLoginButton(value);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setPostLoginButton(null);
        }
        try
        {
          String value = utils.getXmlText(response, "postloginurl").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.config.setPostLoginUrl(value);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setPostLoginUrl(null);
        }
        try
        {
          String value = utils.getXmlText(response, "customweburl").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.config.setCustomWebUrl(value);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setCustomWebUrl(null);
        }
        try
        {
          // These custom-page flags are trimmed first, so padded numbers parse here, unlike the
          // untrimmed integer fields above.
          this.splash.config.setCustomWebNavigation(Integer.parseInt(utils.getXmlText(response, "customwebnavigation").trim()));
        }
        catch (Exception e)
        {
          this.splash.config.setCustomWebNavigation(0);
        }
        try
        {
          this.splash.config.setCustomPageCloseEnabled(Integer.parseInt(utils.getXmlText(response, "custompagecloseenabled").trim()));
        }
        catch (Exception e)
        {
          this.splash.config.setCustomPageCloseEnabled(0);
        }
        try
        {
          this.splash.config.setCustomPageLoadEnabled(Integer.parseInt(utils.getXmlText(response, "custompageloadenabled").trim()));
        }
        catch (Exception e)
        {
          this.splash.config.setCustomPageLoadEnabled(0);
        }
        try
        {
          this.splash.config.setCustomWebEnabled(Integer.parseInt(utils.getXmlText(response, "customwebenabled").trim()));
        }
        catch (Exception e)
        {
          this.splash.config.setCustomWebEnabled(0);
        }
        try
        {
          this.splash.config.setCustomPageNavBar(Integer.parseInt(utils.getXmlText(response, "custompagenavbar").trim()));
        }
        catch (Exception e)
        {
          this.splash.config.setCustomPageNavBar(0);
        }
        try
        {
          String value = utils.getXmlText(response, "custommenuname").trim();
          if ((value != null) && (!value.isEmpty())) {
            this.splash.config.setCustomMenuName(value);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setCustomMenuName(null);
        }
        ArrayList cardTypes = new ArrayList();
        try
        {
          // "Select" always stays at index 0, ahead of any card type.
          cardTypes.add("Select");
          // Each flag adds its card only when present and exactly 1. For example, flags 1, 0, 1
          // and a missing fourth give Select, Visa, Discover, and neither block below applies.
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
          // With none of the four flag tags present, every card type is offered.
          if ((utils.getXmlText(response, "INT_COOPPARM_1") == null) && (utils.getXmlText(response, "INT_COOPPARM_2") == null) && (utils.getXmlText(response, "INT_COOPPARM_3") == null) && (utils.getXmlText(response, "INT_COOPPARM_4") == null))
          {
            cardTypes.add("Visa");
            cardTypes.add("Master");
            cardTypes.add("Discover");
            cardTypes.add("American Express");
          }
          // Card payments are turned off only when all four flags are present and 0. Nothing here
          // ever sets the value back to false.
          if ((utils.getXmlText(response, "INT_COOPPARM_1") != null) && (utils.getXmlText(response, "INT_COOPPARM_2") != null) && (utils.getXmlText(response, "INT_COOPPARM_3") != null) && (utils.getXmlText(response, "INT_COOPPARM_4") != null)
              && (Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_1")) == 0)
              && (Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_2")) == 0)
              && (Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_3")) == 0)
              && (Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_4")) == 0))
          {
            this.splash.config.setCardPaymentsDisabled(true);
          }
        }
        catch (Exception e)
        {
          // A malformed flag lands here after some cards may already be added, and the four types
          // are appended to that list.
          cardTypes.add("Visa");
          cardTypes.add("Master");
          cardTypes.add("Discover");
          cardTypes.add("American Express");
        }
        this.splash.config.setCardTypes(cardTypes);
        try
        {
          // Enabled only when both tags exist; the values are stored untrimmed.
          if ((utils.getXmlText(response, "androidmessage") != null) && (utils.getXmlText(response, "androidbutton") != null))
          {
            this.splash.config.setAndroidMessageEnabled(true);
            this.splash.config.setAndroidButton(utils.getXmlText(response, "androidbutton"));
            this.splash.config.setAndroidMessage(utils.getXmlText(response, "androidmessage"));
          }
          else
          {
            this.splash.config.setAndroidMessageEnabled(false);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setAndroidMessageEnabled(false);
          this.splash.config.setAndroidMessage(null);
          this.splash.config.setAndroidButton(null);
        }
        try
        {
          // An absent or malformed flag leaves the previous config value in place, because the
          // catch sets nothing.
          if (utils.getXmlText(response, "OutageCallBackFlag") != null) {
            this.splash.config.setOutageCallBackFlag(Integer.parseInt(utils.getXmlText(response, "OutageCallBackFlag")));
          }
        }
        catch (Exception e)
        {
        }
        try
        {
          this.splash.config.setCoopParam19(Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_19")));
        }
        catch (Exception e)
        {
          this.splash.config.setCoopParam19(0);
        }
        try
        {
          // Paired fields share one catch. If the second parse fails, both are reset, overwriting
          // a first value that parsed fine. Every block below with several setters behaves the
          // same way.
          this.splash.config.setCoopParam35(Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_35")));
          this.splash.config.setThirdParam86(Integer.parseInt(utils.getXmlText(response, "THIRDPARM_86")));
        }
        catch (Exception e)
        {
          this.splash.config.setCoopParam35(0);
          this.splash.config.setThirdParam86(0);
        }
        try
        {
          this.splash.config.setSecondParam105(utils.getXmlText(response, "SECONDPARM_105").trim());
          this.splash.config.setSecondParam108(utils.getXmlText(response, "SECONDPARM_108").trim());
        }
        catch (Exception e)
        {
          // "NOT" is the fallback for both whenever either value is null.
          this.splash.config.setSecondParam105("NOT");
          this.splash.config.setSecondParam108("NOT");
        }
        try
        {
          this.splash.config.setCoopParam36(Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_36")));
          this.splash.config.setCoopParam26(Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_26")));
        }
        catch (Exception e)
        {
          this.splash.config.setCoopParam36(0);
          this.splash.config.setCoopParam26(0);
        }
        try
        {
          // These are stored as raw text with no parsing, so a null value is stored as null rather
          // than reaching the catch.
          this.splash.config.setCoopParam15(utils.getXmlText(response, "COOPPARM_15"));
          this.splash.config.setCoopParam156(utils.getXmlText(response, "COOPPARM_156"));
          this.splash.config.setCoopParam150(utils.getXmlText(response, "COOPPARM_150"));
        }
        catch (Exception e)
        {
          this.splash.config.setCoopParam15(null);
          this.splash.config.setCoopParam156(null);
          this.splash.config.setCoopParam150(null);
        }
        try
        {
          this.splash.config.setThirdParam128(Integer.parseInt(utils.getXmlText(response, "THIRDPARM_128")));
        }
        catch (Exception e)
        {
          this.splash.config.setThirdParam128(0);
        }
        try
        {
          this.splash.config.setLevelizedBillingEnabled(Integer.parseInt(utils.getXmlText(response, "LevelizedBillingEnabled")));
          this.splash.config.setBudgetBillingEnabled(Integer.parseInt(utils.getXmlText(response, "BudgetBillingEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setLevelizedBillingEnabled(0);
          this.splash.config.setBudgetBillingEnabled(0);
        }
        try
        {
          this.splash.config.setENotificationFlag(Integer.parseInt(utils.getXmlText(response, "ENotificationFlag")));
        }
        catch (Exception e)
        {
          this.splash.config.setENotificationFlag(0);
        }
        try
        {
          this.splash.config.setEBillEnabled(Integer.parseInt(utils.getXmlText(response, "EBillEnabled")));
          this.splash.config.setEDelinquentEnabled(Integer.parseInt(utils.getXmlText(response, "EDelinquentEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setEBillEnabled(0);
          this.splash.config.setEDelinquentEnabled(0);
        }
        try
        {
          this.splash.config.setAccountProfileEnabled(Integer.parseInt(utils.getXmlText(response, "AccountProfileEnabled")));
          this.splash.config.setPaymentHistoryEnabled(Integer.parseInt(utils.getXmlText(response, "PaymentHistoryEnabled")));
          this.splash.config.setBillingHistory(Integer.parseInt(utils.getXmlText(response, "billingHistory")));
        }
        catch (Exception e)
        {
          this.splash.config.setAccountProfileEnabled(0);
          this.splash.config.setPaymentHistoryEnabled(0);
          this.splash.config.setBillingHistory(0);
        }
        try
        {
          this.splash.config.setAlertsEnabled(Integer.parseInt(utils.getXmlText(response, "AlertsEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setAlertsEnabled(0);
        }
        try
        {
          this.splash.config.setMeterReadingEnabled(Integer.parseInt(utils.getXmlText(response, "MeterReadingEnabled")));
          this.splash.config.setEstimateBillEnabled(Integer.parseInt(utils.getXmlText(response, "EstimateBillEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setMeterReadingEnabled(0);
          this.splash.config.setEstimateBillEnabled(0);
        }
        try
        {
          this.splash.config.setPaymentCcEnabled(Integer.parseInt(utils.getXmlText(response, "PaymentCCEnabled")));
          this.splash.config.setPaymentEcEnabled(Integer.parseInt(utils.getXmlText(response, "PaymentECEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setPaymentCcEnabled(0);
          this.splash.config.setPaymentEcEnabled(0);
        }
        try
        {
          this.splash.config.setAutoPayFlag(Integer.parseInt(utils.getXmlText(response, "AutoPayFlag")));
        }
        catch (Exception e)
        {
          this.splash.config.setAutoPayFlag(0);
        }
        try
        {
          // The message is read only when the flag is -1. That needs a successful parse, because
          // the fallback is 0.
          if (this.splash.config.getAutoPayFlag() == -1) {
            this.splash.config.setAutoPayFlagMessage(utils.getXmlText(response, "AutoPayFlagMessage"));
          }
        }
        catch (Exception e)
        {
          this.splash.config.setAutoPayFlagMessage("Communication failure with Server.");
        }
        try
        {
          this.splash.config.setAutoPayCcEnabled(Integer.parseInt(utils.getXmlText(response, "AutoPayCCEnabled")));
          this.splash.config.setAutoPayEcEnabled(Integer.parseInt(utils.getXmlText(response, "AutoPayECEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setAutoPayCcEnabled(0);
          this.splash.config.setAutoPayEcEnabled(0);
        }
        try
        {
          this.splash.config.setOneTimePayCcEnabled(Integer.parseInt(utils.getXmlText(response, "OneTimePayCCEnabled")));
          this.splash.config.setOneTimePayEcEnabled(Integer.parseInt(utils.getXmlText(response, "OneTimePayECEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setOneTimePayCcEnabled(0);
          this.splash.config.setOneTimePayEcEnabled(0);
        }
        try
        {
          this.splash.config.setOneTimePayFlag(Integer.parseInt(utils.getXmlText(response, "OneTimePayFlag")));
        }
        catch (Exception e)
        {
          // One-time pay falls back to 1, not 0, so a missing or malformed flag leaves it on.
          this.splash.config.setOneTimePayFlag(1);
        }
        try
        {
          // As with auto pay, the message is fetched only when the server sends -1.
          if (this.splash.config.getOneTimePayFlag() == -1) {
            this.splash.config.setOneTimeFlagMessage(utils.getXmlText(response, "OneTimeFlagMessage"));
          }
        }
        catch (Exception e)
        {
          this.splash.config.setOneTimeFlagMessage("Communication failure with Server.");
        }
        try
        {
          this.splash.config.setMaxOneTimePaymentDays(Integer.parseInt(utils.getXmlText(response, "MaxOneTimePaymentDays")));
        }
        catch (Exception e)
        {
          // The limit is 90 days when the value is absent or malformed.
          this.splash.config.setMaxOneTimePaymentDays(90);
        }
        try
        {
          this.splash.config.setUsageGraphsEnabled(Integer.parseInt(utils.getXmlText(response, "UsageGraphsEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setUsageGraphsEnabled(0);
        }
        try
        {
          this.splash.config.setIntervalUsageDataEnabled(Integer.parseInt(utils.getXmlText(response, "IntervalUsageDataEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setIntervalUsageDataEnabled(0);
        }
        try
        {
          this.splash.config.setWeatherDataEnabled(Integer.parseInt(utils.getXmlText(response, "WeatherDataEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setWeatherDataEnabled(0);
        }
        try
        {
          // The value is kept as a string, so the fallback is the text "0".
          this.splash.config.setDailyCostEnabled(utils.getXmlText(response, "DailyCostEnabled"));
        }
        catch (Exception e)
        {
          this.splash.config.setDailyCostEnabled("0");
        }
        try
        {
          this.splash.config.setUsageAmiVerifyEditMessage(utils.getXmlText(response, "UsageAMIVerfEditMsg"));
        }
        catch (Exception e)
        {
          this.splash.config.setUsageAmiVerifyEditMessage(null);
        }
        try
        {
          this.splash.config.setMaxDailyGraphPeriod(Integer.parseInt(utils.getXmlText(response, "MaxDailyGraphPeriod")));
        }
        catch (Exception e)
        {
          // Both graph periods fall back to 60 when unreadable.
          this.splash.config.setMaxDailyGraphPeriod(60);
        }
        try
        {
          this.splash.config.setMaxMonthlyGraphPeriod(Integer.parseInt(utils.getXmlText(response, "MaxMonthlyGraphPeriod")));
        }
        catch (Exception e)
        {
          this.splash.config.setMaxMonthlyGraphPeriod(60);
        }
        try
        {
          this.splash.config.setShowMonthlyUsage(Integer.parseInt(utils.getXmlText(response, "ShowMonthlyUsage")));
        }
        catch (Exception e)
        {
          this.splash.config.setShowMonthlyUsage(0);
        }
        try
        {
          this.splash.config.setAccountLedgerEnabled(Integer.parseInt(utils.getXmlText(response, "AccountLedgerEnabled")));
          this.splash.config.setMaxAccountLedgerPeriod(Integer.parseInt(utils.getXmlText(response, "MaxAccountLedgerPeriod")));
        }
        catch (Exception e)
        {
          this.splash.config.setAccountLedgerEnabled(0);
          this.splash.config.setMaxAccountLedgerPeriod(0);
        }
        try
        {
          this.splash.config.setPastDueEnabled(Integer.parseInt(utils.getXmlText(response, "PastDueEnabled")));
          this.splash.config.setPastDueMessage(utils.getXmlText(response, "PastDueMessage"));
        }
        catch (NullPointerException e)
        {
          this.splash.config.setPastDueEnabled(0);
        }
        try
        {
          this.splash.config.setGwOutageEnabled(Integer.parseInt(utils.getXmlText(response, "GWOutageEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setGwOutageEnabled(0);
          e.printStackTrace();
        }
        try
        {
          this.splash.config.setGwUsageEnabled(Integer.parseInt(utils.getXmlText(response, "GWUsageEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setGwUsageEnabled(0);
          e.printStackTrace();
        }
        try
        {
          this.splash.config.setEleOutageEnabled(Integer.parseInt(utils.getXmlText(response, "EleOutageEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setEleOutageEnabled(0);
          e.printStackTrace();
        }
        try
        {
          this.splash.config.setUserIdEnabled(Integer.parseInt(utils.getXmlText(response, "UserIdEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setUserIdEnabled(0);
        }
        try
        {
          this.splash.config.setViewArrangements(Integer.parseInt(utils.getXmlText(response, "ViewArrangements")));
        }
        catch (Exception e)
        {
          this.splash.config.setViewArrangements(0);
        }
        try
        {
          this.splash.config.setPaymentArrangements(Integer.parseInt(utils.getXmlText(response, "PaymentArrangements")));
        }
        catch (Exception e)
        {
          this.splash.config.setPaymentArrangements(0);
        }
        try
        {
          this.splash.config.setCoopParam14(Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_14")));
        }
        catch (Exception e)
        {
          this.splash.config.setCoopParam14(0);
        }
        try
        {
          this.splash.config.setParam614(Integer.parseInt(utils.getXmlText(response, "Param614")));
        }
        catch (Exception e)
        {
          this.splash.config.setParam614(0);
        }
        try
        {
          this.splash.config.setParam619(Integer.parseInt(utils.getXmlText(response, "Param619")));
        }
        catch (Exception e)
        {
          this.splash.config.setParam619(0);
        }
        try
        {
          // parseBoolean gives true only for "true", ignoring case. A null or any other text gives
          // false without throwing.
          this.splash.config.setCheckLicense(Boolean.parseBoolean(utils.getXmlText(response, "CheckLicense")));
        }
        catch (Exception e)
        {
          this.splash.config.setCheckLicense(false);
        }
        try
        {
          this.splash.config.setLoginMenuEnabled(Integer.parseInt(utils.getXmlText(response, "LoginMenuEnabled")));
        }
        catch (Exception e)
        {
          // The login menu falls back to on (1), unlike most flags here.
          this.splash.config.setLoginMenuEnabled(1);
        }
        try
        {
          this.splash.config.setCcProfileParamConfig(Integer.parseInt(utils.getXmlText(response, "CCProfileParamConfg")));
        }
        catch (Exception e)
        {
          this.splash.config.setCcProfileParamConfig(0);
        }
        try
        {
          // This is the same INT_COOPPARM_1 tag that gated Visa above. Here an unreadable value
          // simply stores 0.
          this.splash.config.setCoopParam1(Integer.parseInt(utils.getXmlText(response, "INT_COOPPARM_1")));
        }
        catch (Exception e)
        {
          this.splash.config.setCoopParam1(0);
        }
        try
        {
          this.splash.config.setCcProfileEnabled(Integer.parseInt(utils.getXmlText(response, "CCProfileEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setCcProfileEnabled(0);
        }
        try
        {
          this.splash.config.setEcProfileEnabled(Integer.parseInt(utils.getXmlText(response, "ECProfileEnabled")));
        }
        catch (Exception e)
        {
          this.splash.config.setEcProfileEnabled(0);
        }
        try
        {
          String invoiceParam = utils.getXmlText(response, "InvoiceParam");
          // Only "v" or "V" selects 1. A null value throws and also gives 0.
          if (invoiceParam.equalsIgnoreCase("v")) {
            this.splash.config.setInvoiceParam(1);
          } else {
            this.splash.config.setInvoiceParam(0);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setInvoiceParam(0);
        }
        try
        {
          // True only for exactly 1; any other number gives false.
          if (Integer.parseInt(utils.getXmlText(response, "OutageContactEnabled")) == 1) {
            this.splash.config.setOutageContactEnabled(true);
          } else {
            this.splash.config.setOutageContactEnabled(false);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setOutageContactEnabled(false);
        }
        try
        {
          // The value is stored as returned, possibly null. "" is used only when the lookup itself
          // throws.
          String outageContact = utils.getXmlText(response, "OutageContact");
          this.splash.config.setOutageContact(outageContact);
        }
        catch (Exception e)
        {
          this.splash.config.setOutageContact("");
        }
        try
        {
          String links = utils.getXmlText(response, "QuickLinks");
          // An empty string clears the links. A null value throws at isEmpty and also clears them.
          if (links.isEmpty())
          {
            this.splash.config.setQuickLinks(null);
          }
          else
          {
            // The list is comma-separated, with each entry trimmed. For example, "Home, Pay
            // ,Outage" gives [Home, Pay, Outage]. "a,,b" keeps an empty middle entry, while split
            // drops trailing empty ones.
            String[] parts = links.split(",");
            ArrayList quickLinks = new ArrayList();
            for (int i = 0; i < parts.length; i++) {
              quickLinks.add(parts[i].trim());
            }
            this.splash.config.setQuickLinks(quickLinks);
          }
        }
        catch (Exception e)
        {
          this.splash.config.setQuickLinks(null);
        }
        // A first run or a changed key stores the new key and forces a reload. An unchanged key
        // skips the reload only when a user id is known, and then reuses it.
        if (this.splash.lastConfigKey != null)
        {
          // A null key from config counts as changed and is saved.
          if (!this.splash.lastConfigKey.equals(splash.config.getConfigKey()))
          {
            this.splash.lastConfigKey = this.splash.config.getConfigKey();
            this.splash.tokenStore.saveConfigKey(this.splash.lastConfigKey);
            AppGlobals.reloadRequired = true;
          }
          else if (this.splash.userId != null)
          {
            AppGlobals.userId = this.splash.userId;
            AppGlobals.reloadRequired = false;
          }
          else
          {
            AppGlobals.reloadRequired = true;
          }
        }
        else
        {
          this.splash.lastConfigKey = this.splash.config.getConfigKey();
          this.splash.tokenStore.saveConfigKey(this.splash.lastConfigKey);
          AppGlobals.reloadRequired = true;
        }
        // Clear previously downloaded PDFs
        File pdfDir = new File(this.splash.getFilesDir(), "pdf");
        // Every entry is deleted, then the folder. delete() fails on a non-empty subfolder, which
        // also leaves the folder in place. list() returns null on an I/O error, and the resulting
        // exception lands in the outer catch.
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
      // Anything thrown outside the per-field catches ends parsing here. Any remaining steps are
      // skipped, including the config key update and the PDF cleanup.
      e.printStackTrace();
    }
  }

  @Override
  public void onComplete()
  {
    // The pending message takes priority over everything. The maintenance flag only shows the
    // status view and stays on this screen.
    if (this.pendingMessage != null) {
      this.splash.showMessage(this.pendingMessage);
    } else if (this.splash.config.getMaintenanceFlag() == 1) {
      this.splash.statusView.setVisibility(0);
    } else {
      // Any screen size other than "xlarge", ignoring case, takes the phone flow.
      if (!this.splash.screenSize.equalsIgnoreCase("xlarge"))
      {
        AppGlobals.launchedOnPhone = true;
        this.splash.sessionState.setTabletMode(false);
        Intent intent = new Intent(this.splash, AcctListActvity.class);
        this.splash.startActivity(intent);
      }
      else
      {
        AppGlobals.launchedOnTablet = true;
        this.splash.sessionState.setTabletMode(true);
        Intent intent = new Intent(this.splash, Login_xlarge.class);
        this.splash.startActivity(intent);
      }
    }
  }
}
