package com.solvotor.smartapps.data;

import java.util.ArrayList;

/**
 * Process-wide server settings. Splash fills it from the GetAppSettings reply, one setter per tag;
 * every value keeps its default (0, false or null) until then.
 */
public class AppConfig {
    private String facebook;
    private String twitter;
    private String locLastUpdate;
    private int outageRequired;
    private int userGraphs;
    private int underMaintenance;
    private int alerts;
    private int eCheck;
    private int param403;
    private int param431;
    private int param24;
    private String coopName;
    private String paymentNotice;
    private int outageViewerEnabled;
    private String outageViewerUrl;
    private int param498;
    private int ccDraftEnabled;
    private int bankDraftEnabled;
    private int preLoginEnabled;
    private String preLoginMessage;
    private String preLoginButton;
    private String preLoginUrl;
    private int postLoginEnabled;
    private String postLoginMessage;
    private String postLoginButton;
    private String postLoginUrl;
    private String customWebUrl;
    private int customWebNavigation;
    private int customPageCloseEnabled;
    private int customPageLoadEnabled;
    private int customWebEnabled;
    private int customPageNavBar;
    private String customMenuName;
    private boolean cardPaymentsDisabled;
    private ArrayList<String> cardTypes;
    private boolean androidMessageEnabled;
    private String androidButton;
    private String androidMessage;
    private int outageCallBackFlag;
    private int coopParam19;
    private int coopParam35;
    private int thirdParam86;
    private String secondParam105;
    private String secondParam108;
    private int coopParam36;
    private int coopParam26;
    private String coopParam15;
    private String coopParam156;
    private String coopParam150;
    private int thirdParam128;
    private int levelizedBillingEnabled;
    private int budgetBillingEnabled;
    private int eNotificationFlag;
    private int eBillEnabled;
    private int eDelinquentEnabled;
    private int accountProfileEnabled;
    private int paymentHistoryEnabled;
    private int billingHistory;
    private int alertsEnabled;
    private int meterReadingEnabled;
    private int estimateBillEnabled;
    private int paymentCcEnabled;
    private int paymentEcEnabled;
    private int autoPayFlag;
    private String autoPayFlagMessage;
    private int autoPayCcEnabled;
    private int autoPayEcEnabled;
    private int oneTimePayCcEnabled;
    private int oneTimePayEcEnabled;
    private int oneTimePayFlag;
    private String oneTimeFlagMessage;
    private int maxOneTimePaymentDays;
    private int usageGraphsEnabled;
    private int intervalUsageDataEnabled;
    private int weatherDataEnabled;
    private String dailyCostEnabled;
    private String usageAmiVerifyEditMessage;
    private int maxDailyGraphPeriod;
    private int maxMonthlyGraphPeriod;
    private int showMonthlyUsage;
    private int accountLedgerEnabled;
    private int maxAccountLedgerPeriod;
    private int pastDueEnabled;
    private String pastDueMessage;
    private int gwOutageEnabled;
    private int gwUsageEnabled;
    private int eleOutageEnabled;
    private int userIdEnabled;
    private int viewArrangements;
    private int paymentArrangements;
    private int coopParam14;
    private int param614;
    private int param619;
    private boolean checkLicense;
    private int loginMenuEnabled;
    private int ccProfileParamConfig;
    private int coopParam1;
    private int ccProfileEnabled;
    private int ecProfileEnabled;
    private int invoiceParam;
    private boolean outageContactEnabled;
    private boolean fragmentPending;
    private String outageContact;
    private ArrayList<String> quickLinks;
    private static AppConfig instance = null;

    private AppConfig(){

    }

    public static AppConfig getInstance(){
        if(instance == null)
            instance = new AppConfig();

        return instance;
    }

    /**
     * Only drops the static reference; the next getInstance starts again from default values.
     */
    public void reset(){
        instance = null;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getLocLastUpdate() {
        return locLastUpdate;
    }

    public void setLocLastUpdate(String locLastUpdate) {
        this.locLastUpdate = locLastUpdate;
    }

    public int getOutageRequired() {
        return outageRequired;
    }

    public void setOutageRequired(int outageRequired) {
        this.outageRequired = outageRequired;
    }

    public int getUserGraphs() {
        return userGraphs;
    }

    public void setUserGraphs(int userGraphs) {
        this.userGraphs = userGraphs;
    }

    public int getUnderMaintenance() {
        return underMaintenance;
    }

    public void setUnderMaintenance(int underMaintenance) {
        this.underMaintenance = underMaintenance;
    }

    public int getAlerts() {
        return alerts;
    }

    public void setAlerts(int alerts) {
        this.alerts = alerts;
    }

    public int getECheck() {
        return eCheck;
    }

    public void setECheck(int eCheck) {
        this.eCheck = eCheck;
    }

    public int getParam403() {
        return param403;
    }

    public void setParam403(int param403) {
        this.param403 = param403;
    }

    public int getParam431() {
        return param431;
    }

    public void setParam431(int param431) {
        this.param431 = param431;
    }

    public int getParam24() {
        return param24;
    }

    public void setParam24(int param24) {
        this.param24 = param24;
    }

    public String getCoopName() {
        return coopName;
    }

    public void setCoopName(String coopName) {
        this.coopName = coopName;
    }

    public String getPaymentNotice() {
        return paymentNotice;
    }

    public void setPaymentNotice(String paymentNotice) {
        this.paymentNotice = paymentNotice;
    }

    public int getOutageViewerEnabled() {
        return outageViewerEnabled;
    }

    public void setOutageViewerEnabled(int outageViewerEnabled) {
        this.outageViewerEnabled = outageViewerEnabled;
    }

    public String getOutageViewerUrl() {
        return outageViewerUrl;
    }

    public void setOutageViewerUrl(String outageViewerUrl) {
        this.outageViewerUrl = outageViewerUrl;
    }

    public int getParam498() {
        return param498;
    }

    public void setParam498(int param498) {
        this.param498 = param498;
    }

    public int getCcDraftEnabled() {
        return ccDraftEnabled;
    }

    public void setCcDraftEnabled(int ccDraftEnabled) {
        this.ccDraftEnabled = ccDraftEnabled;
    }

    public int getBankDraftEnabled() {
        return bankDraftEnabled;
    }

    public void setBankDraftEnabled(int bankDraftEnabled) {
        this.bankDraftEnabled = bankDraftEnabled;
    }

    public int getPreLoginEnabled() {
        return preLoginEnabled;
    }

    public void setPreLoginEnabled(int preLoginEnabled) {
        this.preLoginEnabled = preLoginEnabled;
    }

    public String getPreLoginMessage() {
        return preLoginMessage;
    }

    public void setPreLoginMessage(String preLoginMessage) {
        this.preLoginMessage = preLoginMessage;
    }

    public String getPreLoginButton() {
        return preLoginButton;
    }

    public void setPreLoginButton(String preLoginButton) {
        this.preLoginButton = preLoginButton;
    }

    public String getPreLoginUrl() {
        return preLoginUrl;
    }

    public void setPreLoginUrl(String preLoginUrl) {
        this.preLoginUrl = preLoginUrl;
    }

    public int getPostLoginEnabled() {
        return postLoginEnabled;
    }

    public void setPostLoginEnabled(int postLoginEnabled) {
        this.postLoginEnabled = postLoginEnabled;
    }

    public String getPostLoginMessage() {
        return postLoginMessage;
    }

    public void setPostLoginMessage(String postLoginMessage) {
        this.postLoginMessage = postLoginMessage;
    }

    public String getPostLoginButton() {
        return postLoginButton;
    }

    public void setPostLoginButton(String postLoginButton) {
        this.postLoginButton = postLoginButton;
    }

    public String getPostLoginUrl() {
        return postLoginUrl;
    }

    public void setPostLoginUrl(String postLoginUrl) {
        this.postLoginUrl = postLoginUrl;
    }

    public String getCustomWebUrl() {
        return customWebUrl;
    }

    public void setCustomWebUrl(String customWebUrl) {
        this.customWebUrl = customWebUrl;
    }

    public int getCustomWebNavigation() {
        return customWebNavigation;
    }

    public void setCustomWebNavigation(int customWebNavigation) {
        this.customWebNavigation = customWebNavigation;
    }

    public int getCustomPageCloseEnabled() {
        return customPageCloseEnabled;
    }

    public void setCustomPageCloseEnabled(int customPageCloseEnabled) {
        this.customPageCloseEnabled = customPageCloseEnabled;
    }

    public int getCustomPageLoadEnabled() {
        return customPageLoadEnabled;
    }

    public void setCustomPageLoadEnabled(int customPageLoadEnabled) {
        this.customPageLoadEnabled = customPageLoadEnabled;
    }

    public int getCustomWebEnabled() {
        return customWebEnabled;
    }

    public void setCustomWebEnabled(int customWebEnabled) {
        this.customWebEnabled = customWebEnabled;
    }

    public int getCustomPageNavBar() {
        return customPageNavBar;
    }

    public void setCustomPageNavBar(int customPageNavBar) {
        this.customPageNavBar = customPageNavBar;
    }

    public String getCustomMenuName() {
        return customMenuName;
    }

    public void setCustomMenuName(String customMenuName) {
        this.customMenuName = customMenuName;
    }

    public boolean isCardPaymentsDisabled() {
        return cardPaymentsDisabled;
    }

    public void setCardPaymentsDisabled(boolean cardPaymentsDisabled) {
        this.cardPaymentsDisabled = cardPaymentsDisabled;
    }

    public ArrayList<String> getCardTypes() {
        return cardTypes;
    }

    public void setCardTypes(ArrayList<String> cardTypes) {
        this.cardTypes = cardTypes;
    }

    public boolean isAndroidMessageEnabled() {
        return androidMessageEnabled;
    }

    public void setAndroidMessageEnabled(boolean androidMessageEnabled) {
        this.androidMessageEnabled = androidMessageEnabled;
    }

    public String getAndroidButton() {
        return androidButton;
    }

    public void setAndroidButton(String androidButton) {
        this.androidButton = androidButton;
    }

    public String getAndroidMessage() {
        return androidMessage;
    }

    public void setAndroidMessage(String androidMessage) {
        this.androidMessage = androidMessage;
    }

    public int getOutageCallBackFlag() {
        return outageCallBackFlag;
    }

    public void setOutageCallBackFlag(int outageCallBackFlag) {
        this.outageCallBackFlag = outageCallBackFlag;
    }

    public int getCoopParam19() {
        return coopParam19;
    }

    public void setCoopParam19(int coopParam19) {
        this.coopParam19 = coopParam19;
    }

    public int getCoopParam35() {
        return coopParam35;
    }

    public void setCoopParam35(int coopParam35) {
        this.coopParam35 = coopParam35;
    }

    public int getThirdParam86() {
        return thirdParam86;
    }

    public void setThirdParam86(int thirdParam86) {
        this.thirdParam86 = thirdParam86;
    }

    public String getSecondParam105() {
        return secondParam105;
    }

    public void setSecondParam105(String secondParam105) {
        this.secondParam105 = secondParam105;
    }

    public String getSecondParam108() {
        return secondParam108;
    }

    public void setSecondParam108(String secondParam108) {
        this.secondParam108 = secondParam108;
    }

    public int getCoopParam36() {
        return coopParam36;
    }

    public void setCoopParam36(int coopParam36) {
        this.coopParam36 = coopParam36;
    }

    public int getCoopParam26() {
        return coopParam26;
    }

    public void setCoopParam26(int coopParam26) {
        this.coopParam26 = coopParam26;
    }

    public String getCoopParam15() {
        return coopParam15;
    }

    public void setCoopParam15(String coopParam15) {
        this.coopParam15 = coopParam15;
    }

    public String getCoopParam156() {
        return coopParam156;
    }

    public void setCoopParam156(String coopParam156) {
        this.coopParam156 = coopParam156;
    }

    public String getCoopParam150() {
        return coopParam150;
    }

    public void setCoopParam150(String coopParam150) {
        this.coopParam150 = coopParam150;
    }

    public int getThirdParam128() {
        return thirdParam128;
    }

    public void setThirdParam128(int thirdParam128) {
        this.thirdParam128 = thirdParam128;
    }

    public int getLevelizedBillingEnabled() {
        return levelizedBillingEnabled;
    }

    public void setLevelizedBillingEnabled(int levelizedBillingEnabled) {
        this.levelizedBillingEnabled = levelizedBillingEnabled;
    }

    public int getBudgetBillingEnabled() {
        return budgetBillingEnabled;
    }

    public void setBudgetBillingEnabled(int budgetBillingEnabled) {
        this.budgetBillingEnabled = budgetBillingEnabled;
    }

    public int getENotificationFlag() {
        return eNotificationFlag;
    }

    public void setENotificationFlag(int eNotificationFlag) {
        this.eNotificationFlag = eNotificationFlag;
    }

    public int getEBillEnabled() {
        return eBillEnabled;
    }

    public void setEBillEnabled(int eBillEnabled) {
        this.eBillEnabled = eBillEnabled;
    }

    public int getEDelinquentEnabled() {
        return eDelinquentEnabled;
    }

    public void setEDelinquentEnabled(int eDelinquentEnabled) {
        this.eDelinquentEnabled = eDelinquentEnabled;
    }

    public int getAccountProfileEnabled() {
        return accountProfileEnabled;
    }

    public void setAccountProfileEnabled(int accountProfileEnabled) {
        this.accountProfileEnabled = accountProfileEnabled;
    }

    public int getPaymentHistoryEnabled() {
        return paymentHistoryEnabled;
    }

    public void setPaymentHistoryEnabled(int paymentHistoryEnabled) {
        this.paymentHistoryEnabled = paymentHistoryEnabled;
    }

    public int getBillingHistory() {
        return billingHistory;
    }

    public void setBillingHistory(int billingHistory) {
        this.billingHistory = billingHistory;
    }

    public int getAlertsEnabled() {
        return alertsEnabled;
    }

    public void setAlertsEnabled(int alertsEnabled) {
        this.alertsEnabled = alertsEnabled;
    }

    public int getMeterReadingEnabled() {
        return meterReadingEnabled;
    }

    public void setMeterReadingEnabled(int meterReadingEnabled) {
        this.meterReadingEnabled = meterReadingEnabled;
    }

    public int getEstimateBillEnabled() {
        return estimateBillEnabled;
    }

    public void setEstimateBillEnabled(int estimateBillEnabled) {
        this.estimateBillEnabled = estimateBillEnabled;
    }

    public int getPaymentCcEnabled() {
        return paymentCcEnabled;
    }

    public void setPaymentCcEnabled(int paymentCcEnabled) {
        this.paymentCcEnabled = paymentCcEnabled;
    }

    public int getPaymentEcEnabled() {
        return paymentEcEnabled;
    }

    public void setPaymentEcEnabled(int paymentEcEnabled) {
        this.paymentEcEnabled = paymentEcEnabled;
    }

    public int getAutoPayFlag() {
        return autoPayFlag;
    }

    public void setAutoPayFlag(int autoPayFlag) {
        this.autoPayFlag = autoPayFlag;
    }

    public String getAutoPayFlagMessage() {
        return autoPayFlagMessage;
    }

    public void setAutoPayFlagMessage(String autoPayFlagMessage) {
        this.autoPayFlagMessage = autoPayFlagMessage;
    }

    public int getAutoPayCcEnabled() {
        return autoPayCcEnabled;
    }

    public void setAutoPayCcEnabled(int autoPayCcEnabled) {
        this.autoPayCcEnabled = autoPayCcEnabled;
    }

    public int getAutoPayEcEnabled() {
        return autoPayEcEnabled;
    }

    public void setAutoPayEcEnabled(int autoPayEcEnabled) {
        this.autoPayEcEnabled = autoPayEcEnabled;
    }

    public int getOneTimePayCcEnabled() {
        return oneTimePayCcEnabled;
    }

    public void setOneTimePayCcEnabled(int oneTimePayCcEnabled) {
        this.oneTimePayCcEnabled = oneTimePayCcEnabled;
    }

    public int getOneTimePayEcEnabled() {
        return oneTimePayEcEnabled;
    }

    public void setOneTimePayEcEnabled(int oneTimePayEcEnabled) {
        this.oneTimePayEcEnabled = oneTimePayEcEnabled;
    }

    public int getOneTimePayFlag() {
        return oneTimePayFlag;
    }

    public void setOneTimePayFlag(int oneTimePayFlag) {
        this.oneTimePayFlag = oneTimePayFlag;
    }

    public String getOneTimeFlagMessage() {
        return oneTimeFlagMessage;
    }

    public void setOneTimeFlagMessage(String oneTimeFlagMessage) {
        this.oneTimeFlagMessage = oneTimeFlagMessage;
    }

    public int getMaxOneTimePaymentDays() {
        return maxOneTimePaymentDays;
    }

    public void setMaxOneTimePaymentDays(int maxOneTimePaymentDays) {
        this.maxOneTimePaymentDays = maxOneTimePaymentDays;
    }

    public int getUsageGraphsEnabled() {
        return usageGraphsEnabled;
    }

    public void setUsageGraphsEnabled(int usageGraphsEnabled) {
        this.usageGraphsEnabled = usageGraphsEnabled;
    }

    public int getIntervalUsageDataEnabled() {
        return intervalUsageDataEnabled;
    }

    public void setIntervalUsageDataEnabled(int intervalUsageDataEnabled) {
        this.intervalUsageDataEnabled = intervalUsageDataEnabled;
    }

    public int getWeatherDataEnabled() {
        return weatherDataEnabled;
    }

    public void setWeatherDataEnabled(int weatherDataEnabled) {
        this.weatherDataEnabled = weatherDataEnabled;
    }

    public String getDailyCostEnabled() {
        return dailyCostEnabled;
    }

    public void setDailyCostEnabled(String dailyCostEnabled) {
        this.dailyCostEnabled = dailyCostEnabled;
    }

    public String getUsageAmiVerifyEditMessage() {
        return usageAmiVerifyEditMessage;
    }

    public void setUsageAmiVerifyEditMessage(String usageAmiVerifyEditMessage) {
        this.usageAmiVerifyEditMessage = usageAmiVerifyEditMessage;
    }

    public int getMaxDailyGraphPeriod() {
        return maxDailyGraphPeriod;
    }

    public void setMaxDailyGraphPeriod(int maxDailyGraphPeriod) {
        this.maxDailyGraphPeriod = maxDailyGraphPeriod;
    }

    public int getMaxMonthlyGraphPeriod() {
        return maxMonthlyGraphPeriod;
    }

    public void setMaxMonthlyGraphPeriod(int maxMonthlyGraphPeriod) {
        this.maxMonthlyGraphPeriod = maxMonthlyGraphPeriod;
    }

    public int getShowMonthlyUsage() {
        return showMonthlyUsage;
    }

    public void setShowMonthlyUsage(int showMonthlyUsage) {
        this.showMonthlyUsage = showMonthlyUsage;
    }

    public int getAccountLedgerEnabled() {
        return accountLedgerEnabled;
    }

    public void setAccountLedgerEnabled(int accountLedgerEnabled) {
        this.accountLedgerEnabled = accountLedgerEnabled;
    }

    public int getMaxAccountLedgerPeriod() {
        return maxAccountLedgerPeriod;
    }

    public void setMaxAccountLedgerPeriod(int maxAccountLedgerPeriod) {
        this.maxAccountLedgerPeriod = maxAccountLedgerPeriod;
    }

    public int getPastDueEnabled() {
        return pastDueEnabled;
    }

    public void setPastDueEnabled(int pastDueEnabled) {
        this.pastDueEnabled = pastDueEnabled;
    }

    public String getPastDueMessage() {
        return pastDueMessage;
    }

    public void setPastDueMessage(String pastDueMessage) {
        this.pastDueMessage = pastDueMessage;
    }

    public int getGwOutageEnabled() {
        return gwOutageEnabled;
    }

    public void setGwOutageEnabled(int gwOutageEnabled) {
        this.gwOutageEnabled = gwOutageEnabled;
    }

    public int getGwUsageEnabled() {
        return gwUsageEnabled;
    }

    public void setGwUsageEnabled(int gwUsageEnabled) {
        this.gwUsageEnabled = gwUsageEnabled;
    }

    public int getEleOutageEnabled() {
        return eleOutageEnabled;
    }

    public void setEleOutageEnabled(int eleOutageEnabled) {
        this.eleOutageEnabled = eleOutageEnabled;
    }

    public int getUserIdEnabled() {
        return userIdEnabled;
    }

    public void setUserIdEnabled(int userIdEnabled) {
        this.userIdEnabled = userIdEnabled;
    }

    public int getViewArrangements() {
        return viewArrangements;
    }

    public void setViewArrangements(int viewArrangements) {
        this.viewArrangements = viewArrangements;
    }

    public int getPaymentArrangements() {
        return paymentArrangements;
    }

    public void setPaymentArrangements(int paymentArrangements) {
        this.paymentArrangements = paymentArrangements;
    }

    public int getCoopParam14() {
        return coopParam14;
    }

    public void setCoopParam14(int coopParam14) {
        this.coopParam14 = coopParam14;
    }

    public int getParam614() {
        return param614;
    }

    public void setParam614(int param614) {
        this.param614 = param614;
    }

    public int getParam619() {
        return param619;
    }

    public void setParam619(int param619) {
        this.param619 = param619;
    }

    public boolean isCheckLicense() {
        return checkLicense;
    }

    public void setCheckLicense(boolean checkLicense) {
        this.checkLicense = checkLicense;
    }

    public int getLoginMenuEnabled() {
        return loginMenuEnabled;
    }

    public void setLoginMenuEnabled(int loginMenuEnabled) {
        this.loginMenuEnabled = loginMenuEnabled;
    }

    public int getCcProfileParamConfig() {
        return ccProfileParamConfig;
    }

    public void setCcProfileParamConfig(int ccProfileParamConfig) {
        this.ccProfileParamConfig = ccProfileParamConfig;
    }

    public int getCoopParam1() {
        return coopParam1;
    }

    public void setCoopParam1(int coopParam1) {
        this.coopParam1 = coopParam1;
    }

    public int getCcProfileEnabled() {
        return ccProfileEnabled;
    }

    public void setCcProfileEnabled(int ccProfileEnabled) {
        this.ccProfileEnabled = ccProfileEnabled;
    }

    public int getEcProfileEnabled() {
        return ecProfileEnabled;
    }

    public void setEcProfileEnabled(int ecProfileEnabled) {
        this.ecProfileEnabled = ecProfileEnabled;
    }

    public int getInvoiceParam() {
        return invoiceParam;
    }

    public void setInvoiceParam(int invoiceParam) {
        this.invoiceParam = invoiceParam;
    }

    public boolean isOutageContactEnabled() {
        return outageContactEnabled;
    }

    public void setOutageContactEnabled(boolean outageContactEnabled) {
        this.outageContactEnabled = outageContactEnabled;
    }

    /**
     * Not a server setting: true while a payment is started outside the side menu (Account Info
     * Pay button, multi-account payment), so PaymentProfilesTask commits the payment screen itself.
     */
    public boolean isFragmentPending() {
        return fragmentPending;
    }

    public void setFragmentPending(boolean fragmentPending) {
        this.fragmentPending = fragmentPending;
    }

    public String getOutageContact() {
        return outageContact;
    }

    public void setOutageContact(String outageContact) {
        this.outageContact = outageContact;
    }

    public ArrayList<String> getQuickLinks() {
        return quickLinks;
    }

    public void setQuickLinks(ArrayList<String> quickLinks) {
        this.quickLinks = quickLinks;
    }
}
