/*
 * Builds and runs the alert and reminder settings screen for one account. onCreateView inflates a
 * voice or non-voice layout, binds each alert row's channel checkboxes, hides the rows and starts
 * FetchAlertsTask. parseProviderList and parseAlertsXml read the fetched XML into provider arrays,
 * contact fields, device lists and the alertItems table, and call applyAlertSettings to decide
 * which channel boxes are enabled and checked. populateSpinners then uses those results to show
 * only rows whose Enabled value is "1" and to switch push boxes by device state. In the other
 * direction, fillAlertRow and encodeChannelFlags pack a threshold row back into an AlertItem, and
 * validateThresholds checks the row values first.
 */
package com.solvotor.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotor.smartapps.messages.AlertItem;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.FieldAdvanceWatcher;

import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AlertSettingsFragment extends android.support.v4.app.Fragment{
	/**
	 * Layouts for alert rows that have no threshold entry. onCreateView hides every one of them,
	 * and populateSpinners shows one only when its alert's Enabled value is "1".
	 */
	private LinearLayout balNUsageLayout,beatThePeakLayout,hourlyUsageLayout,dailyUsageLayout,weeklyUsageLayout;
	private View rootView;
	/**
	 * Maps an alert id to the push-availability character, which is index 3 of that alert's
	 * DeliveryChannel string. applyAlertSettings writes it and setChannelEnabledFromFlag reads it.
	 * An id never seen in the XML has no entry.
	 */
	HashMap channelCodes = new HashMap();
	/**
	 * Comes from configStore.getPrefLocations() in onCreateView. A null value forces
	 * AppConfig2.offlineMode to true; a non-null value is copied to AppConfig2.userId.
	 */
	public String accountKey;
	
	/**
	 * More simple-row layouts, handled the same way: hidden at creation and shown by
	 * populateSpinners per alert id.
	 */
	private LinearLayout payConfirmLayout,serviceConnectLayout,serviceDisconnectLayout,serviceReconnectLayout,
	lowBalThresholdLayout,meterReadLayout,pendAutoDiscountLayout,arrInstallmentLayout,outageDeclareLayout,
	outageRestoreLayout,estTimeRestorationLayout,enhancedOutageLayout,pendDiscountLayout;
	/**
	 * Channel checkboxes, four per alert. The Sms, Email and Push boxes are bound in both layouts.
	 * The Voice boxes are bound only when the voice layout is inflated, so in the other layout
	 * they stay null.
	 */
	CheckBox dueDateSmsCheck,dueDateEmailCheck,dueDatePushCheck,dueDateVoiceCheck;
	private LinearLayout dueDateLayout,pastDueDateLayout,acctPrflChangeLayout,returnCheckLayout;
	

	CheckBox pastDueDateSmsCheck,pastDueDateEmailCheck,pastDueDatePushCheck,pastDueDateVoiceCheck;
	CheckBox acctPrflChangeSmsCheck,acctPrflChangeEmailCheck,acctPrflChangePushCheck,acctPrflChangeVoiceCheck;
	CheckBox returnCheckSmsCheck,returnCheckEmailCheck,returnCheckPushCheck,returnCheckVoiceCheck;
	CheckBox payConfirmSmsCheck,payConfirmEmailCheck,payConfirmPushCheck,payConfirmVoiceCheck;
	CheckBox serviceConnectSmsCheck,serviceConnectEmailCheck,serviceConnectPushCheck,serviceConnectVoiceCheck;
	CheckBox serviceDisconnectSmsCheck,serviceDisconnectEmailCheck,serviceDisconnectPushCheck,serviceDisconnectVoiceCheck;
	CheckBox serviceReconnectSmsCheck,serviceReconnectEmailCheck,serviceReconnectPushCheck,serviceReconnectVoiceCheck;
	CheckBox lowBalThresholdSmsCheck,lowBalThresholdEmailCheck,lowBalThresholdPushCheck,lowBalThresholdVoiceCheck;
	CheckBox balNUsageSmsCheck,balNUsageEmailCheck,balNUsagePushCheck,balNUsageVoiceCheck;
	CheckBox meterReadSmsCheck,meterReadEmailCheck,meterReadPushCheck,meterReadVoiceCheck;
	CheckBox pendAutoDiscountSmsCheck,pendAutoDiscountEmailCheck,pendAutoDiscountPushCheck,pendAutoDiscountVoiceCheck;
	CheckBox arrInstallmentSmsCheck,arrInstallmentEmailCheck,arrInstallmentPushCheck,arrInstallmentVoiceCheck;
	CheckBox outageDeclareSmsCheck,outageDeclareEmailCheck,outageDeclarePushCheck,outageDeclareVoiceCheck;
	CheckBox outageRestoreSmsCheck,outageRestoreEmailCheck,outageRestorePushCheck,outageRestoreVoiceCheck;
	CheckBox estTimeRestorationSmsCheck,estTimeRestorationEmailCheck,estTimeRestorationPushCheck,estTimeRestorationVoiceCheck;
	CheckBox enhancedOutageSmsCheck,enhancedOutageEmailCheck,enhancedOutagePushCheck,enhancedOutageVoiceCheck;
	CheckBox pendDiscountSmsCheck,pendDiscountEmailCheck,pendDiscountPushCheck,pendDiscountVoiceCheck;
	CheckBox beatThePeakSmsCheck,beatThePeakEmailCheck,beatThePeakPushCheck,beatThePeakVoiceCheck;
	CheckBox hourlyUsageSmsCheck,hourlyUsageEmailCheck,hourlyUsagePushCheck,hourlyUsageVoiceCheck;
	CheckBox dailyUsageSmsCheck,dailyUsageEmailCheck,dailyUsagePushCheck,dailyUsageVoiceCheck;
	CheckBox weeklyUsageSmsCheck,weeklyUsageEmailCheck,weeklyUsagePushCheck,weeklyUsageVoiceCheck;
	/**
	 * Per-alert flags. onCreateView resets every one to false, and applyAlertSettings passes them
	 * to applyChannelSection as its flag argument.
	 */
	boolean dueDateFlag,pastDueDateFlag,acctPrflChangeFlag,returnCheckFlag,payConfirmFlag,serviceConnectFlag,
	serviceDisconnectFlag,serviceReconnectFlag,lowBalThresholdFlag,balNUsageFlag,meterReadFlag,pendAutoDiscountFlag
	,arrInstallmentFlag,outageDeclareFlag,outageRestoreFlag,estTimeRestorationFlag,enhancedOutageFlag,pendDiscountFlag,
	beatThePeakFlag,dailyUsageFlag,weeklyUsageFlag,hourlyUsageFlag;
	

	private SearchState appSession;
	AppConfig accountState;

	
	AppUtils resourceHelper;
	AppPreferences configStore;
	SharedPreferences preferences;
	String sessionCode;
	String sessionId;
	
	Dialog progressDialog;
	
	/**
	 * LowBalThreshold from the XML, formatted with amountFormat. It stays null when that element
	 * has no text.
	 */
	public String formattedBalance = null;
	
	ListView phoneList;
	Spinner providerSpinner;
	Spinner remindMeSpinner;
	Spinner installmentDaysSpinner;
	EditText emailAddField,mobileField1,mobileField2,mobileField3;
	EditText homeField1,homeField2,homeField3;
	EditText thresholdField;
	CheckBox homeNumberCheck,mobileNumberCheck;

	private Button submitButton;
	
	/**
	 * Set by populateSpinners from the Enabled value of alert ids 7 through 10. With several such
	 * alerts, the last one in list order decides the value.
	 */
	public boolean thresholdsEnabled = true;
	/**
	 * Text of the due-date alert's Criteria. It falls back to "0" when that text is not a number
	 * from 0 to 10.
	 */
	public String remindDaysValue = "0";
	
	String accountNumber = null;
	/**
	 * Raw provider XML that parseProviderList reads; each listItem there becomes one spinner
	 * entry.
	 */
	String providerXml = null;
	boolean providerListLoaded = false;
	/**
	 * One row per Device element, with columns DeviceId, ProfileName, IsEnabled and State. A cell
	 * stays null when its element has no text.
	 */
	String[][] deviceTable = null;
	/**
	 * Set true once parseAlertsXml reads the DeviceList. Only after that does populateSpinners
	 * build the device list and switch the push boxes.
	 */
	boolean devicesLoaded = false;
	boolean profileLoaded = false;
	boolean alertsSaved = false;
	boolean submitting = false;
	/**
	 * Number of rows that populateSpinners made visible. When it is zero, the submit button is
	 * hidden and the "no alerts" text is shown.
	 */
	int activeAlertCount = 0;
	int visibleRowCount = 0;
	
	/**
	 * Holds two kinds of value at different times. parseAlertsXml stores the provider id from the
	 * XML here, and populateSpinners overwrites it with the matching spinner position.
	 */
	int selectedProvider = 0;
	/**
	 * Counts devices whose IsEnabled text contains "1"; populateSpinners increments it.
	 */
	int deviceCount = 0;
	
	DecimalFormat amountFormat;
	boolean alertsFetched = false;
	boolean dueDateShown = false;
	/**
	 * Parallel lists, one entry appended per Device element by parseAlertsXml. Each "All" list
	 * receives the same values as its partner.
	 */
	List profileNames = new ArrayList();
	List deviceIds = new ArrayList();
	List deviceEnabledFlags = new ArrayList();
	List<String> deviceEnabledFlagsAll = new ArrayList<String>();
	List deviceStates = new ArrayList();
	List deviceStatesAll = new ArrayList();
	List profileNamesAll = new ArrayList();
	/**
	 * One row per listitem, with columns AlertId, AlertType, Enabled, Header, Criteria and
	 * DeliveryChannel. It stays null until parseAlertsXml runs past its early return.
	 */
	String[][] alertItems = null;
	String alertHeader;
	boolean needsReload = true;
	boolean needsRefresh = true;
	boolean alertsChanged = false;
	boolean phoneChanged = false;
	boolean emailChanged = false;
	boolean voiceChanged = false;
	boolean thresholdChanged = false;
	boolean unitChanged = false;
	boolean alertDataLoaded = false;
	boolean userEdited = false;
	
	HashMap logParams;
	DialogHelper alertLogger;
	
	int alertItemCount;
	int providerCount;
	
	int selectedPosition;
	String selectedProfileName,selectedProfileId,selectedDeviceId,selectedDeviceState,selectedAlertType;
	String statusMessage;
	/** Text of the last subscription update's result dialog (SubscriptionUpdateTask). */
	String resultMessage;
	/** Text of the provider picked in providerSpinner (SelectedItemListener). */
	String selectedProviderName;
	
	/**
	 * "Select" followed by 1 to 10, so a spinner position equals the day count; for example,
	 * setSelection(3) shows "3". The remind-me and installment-days spinners both use it.
	 */
	String[] unitOptions = {"Select","1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
	/**
	 * Parallel arrays built by parseProviderList. Index 0 holds the "Select"/"0" placeholder, so
	 * provider n sits at index n+1.
	 */
	String[] providerNames = null, providerIds = null;
	
	/**
	 * XML from the intent extra "Alerts", read by parseAlertsXml.
	 */
	String alertsXml;
	/**
	 * Set when parseProviderList, parseAlertsXml or populateSpinners catches an exception.
	 */
	boolean loadFailed = false;
	
	/**
	 * Maps each of the seven threshold alert ids (12, 14, 32, 38, 39, 40, 41) to the
	 * AlertRowHolder that groups that row's widgets.
	 */
	private HashMap alertRows;
	/**
	 * enabledRowIds collects, in list order, the threshold ids whose alerts the XML marks enabled;
	 * anyEmailChecked, anySmsChecked and anyVoiceChecked look only at these. phoneRowIds holds all
	 * seven threshold ids and is used for tagging widgets and switching push boxes.
	 */
	private ArrayList enabledRowIds,phoneRowIds;
	/**
	 * The same seven ids. It decides which rows get listeners, which listitems carry unit and
	 * thresh values, and when fillAlertRow writes a threshold.
	 */
	ArrayList thresholdRowIds;
	/**
	 * Raw PhoneFlag text. In the voice case its numeric values 0 to 3 choose which of the mobile
	 * and home boxes are checked.
	 */
	String phoneFlag = null;
	int deviceTotal = 0;
	boolean installmentSpinnerSet = false;
	/**
	 * Integer read from Param621; it is 0 when the element is missing or not numeric.
	 */
	int param621Value = 0;
	
	/**
	 * Builds the screen in one pass: inflate, read extras, bind widgets, hide rows, attach
	 * listeners, then start FetchAlertsTask. Every getView() call here runs before the view is
	 * returned, so it depends on the getView override falling back to rootView. An exception at
	 * any stage is printed, the two inner stages also show it in a toast, and rootView is returned
	 * in all cases.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		rootView = null;
		
/********* The layout will differ depending upon whether the login is voice or non-voice account **********/
		
		if(accountState.getCoopParam35() == 1 && accountState.getThirdParam86() == 0){
			isVoiceLogin = true;
			rootView = inflater.inflate(R.layout.alerts_voice, container, false);
		}else{
			rootView = inflater.inflate(R.layout.alerts, container, false);
		}
			try {
				AutoPayCreditCardFragment.autoPayEnabled = false;
				AutoPayEcheckFragment.fetchOnStart = false;
				AppConfig2.screenIndex = 9;
				// Extras are "mbrsep" (shown as the account number), "position" and "Alerts".
				// Without extras these keep their defaults of null and 0.
				Bundle b = getActivity().getIntent().getExtras();
	        	if(b != null){
	        		accountNumber = b.getString("mbrsep");
	        		selectedPosition = b.getInt("position");
	        		alertsXml = b.getString("Alerts");
	        	}
	        	
	        	// logParams repeats the same extras and later also gets "hrdwrId"; the
	        	// DialogHelper is created alongside it.
	        	logParams = new HashMap();
	        	logParams.put("mbrsep", accountNumber);
	        	logParams.put("position", selectedPosition);
	        	logParams.put("Alerts", alertsXml);
	        	alertLogger = new DialogHelper();
	
	        	try {
	        		// The handler is installed on the current thread. A SecurityException is
	        		// swallowed so that setup continues.
	        		Thread.currentThread().setUncaughtExceptionHandler(new FormExceptionHandler(this));
				} catch (SecurityException e) {
				}
	
	        	dueDateFlag = false;pastDueDateFlag = false;
	    		acctPrflChangeFlag = false;
	    		returnCheckFlag = false;
	    		payConfirmFlag = false;serviceConnectFlag = false;
	    		serviceDisconnectFlag = false;
	    		serviceReconnectFlag = false;
	    		lowBalThresholdFlag = false;balNUsageFlag = false;
	    		meterReadFlag = false;
	    		pendAutoDiscountFlag = false;pendDiscountFlag = false;
	    		arrInstallmentFlag = false;outageDeclareFlag = false;
	    		outageRestoreFlag = false;
	    		estTimeRestorationFlag = false;enhancedOutageFlag = false;
	    		installmentSpinnerSet = false;
	    		hourlyUsageFlag = false;
	    		beatThePeakFlag = false;
	    		dailyUsageFlag = false;
	    		weeklyUsageFlag = false;
	    		
	    		// amountFormat must exist before parseAlertsXml formats the low-balance threshold
	    		// and before formatThresholdValue runs.
	    		amountFormat = AppUtils.createAmountFormat();
				((TextView)getView().findViewById(R.id.accountname)).setText("Alerts & Reminders");
				((TextView)getView().findViewById(R.id.accountno)).setText(accountNumber);
				
				
				alertRows = new HashMap();
				enabledRowIds = new ArrayList();
				
				// The seven threshold ids. The loops below use this list to tag widgets, and
				// setPhoneAlertsEnabled walks it in this order.
				phoneRowIds = new ArrayList();
				phoneRowIds.add(12);
				phoneRowIds.add(14);
				phoneRowIds.add(32);phoneRowIds.add(38);
				phoneRowIds.add(39);phoneRowIds.add(40);
				phoneRowIds.add(41);
				
				thresholdRowIds = new ArrayList(Arrays.asList(new Integer[]{12, 14,
						32, 38, 39, 40, 41}));
				
				resourceHelper = new AppUtils(getActivity());
				preferences = PreferenceManager
						.getDefaultSharedPreferences(getActivity());
				// When no key is stored, offline mode is forced on. When a key exists, it becomes
				// AppConfig2.userId and the offline setting keeps its current value.
				accountKey = configStore.getPrefLocations();
				if(accountKey!=null){
					AppConfig2.userId = accountKey;
					if(AppConfig2.offlineMode){
						AppConfig2.offlineMode = true;
					}else{
						AppConfig2.offlineMode = false;
					}
				}else{
					AppConfig2.offlineMode = true;
				}
				try {
					// The device id is read with the ANDROID_ID key and stored in logParams under
					// "hrdwrId".
					String hardwr_id = Settings.System.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
					logParams.put("hrdwrId", hardwr_id);
					
					emailAddField = (EditText)getView().findViewById(R.id.emailadd1);
					mobileField1 = (EditText)getView().findViewById(R.id.mobileno1);
					mobileField2 = (EditText)getView().findViewById(R.id.mobileno2);
					mobileField3 = (EditText)getView().findViewById(R.id.mobileno3);
				
					phoneList = (ListView)getView().findViewById(R.id.phonelist);
					providerSpinner = (Spinner)getView().findViewById(R.id.suffix1);
					submitButton = (Button)getView().findViewById(R.id.submit);
					dueDateLayout = (LinearLayout)getView().findViewById(R.id.dueDateAlert);
					remindMeSpinner = (Spinner)getView().findViewById(R.id.remindeme1);
					dueDateSmsCheck = (CheckBox)getView().findViewById(R.id.textmess);
					dueDateEmailCheck = (CheckBox)getView().findViewById(R.id.email);
					dueDatePushCheck = (CheckBox)getView().findViewById(R.id.smartphone);
		
					
					pastDueDateLayout = (LinearLayout)getView().findViewById(R.id.pastDueDateAlert);
					pastDueDateSmsCheck = (CheckBox)getView().findViewById(R.id.textmess1);
					pastDueDateEmailCheck = (CheckBox)getView().findViewById(R.id.email1);
					pastDueDatePushCheck = (CheckBox)getView().findViewById(R.id.smartphone1);
					
					acctPrflChangeLayout = (LinearLayout)getView().findViewById(R.id.acctPrflChangeAlert);
					acctPrflChangeSmsCheck = (CheckBox)getView().findViewById(R.id.textmess2);
					acctPrflChangeEmailCheck = (CheckBox)getView().findViewById(R.id.email2);
					acctPrflChangePushCheck = (CheckBox)getView().findViewById(R.id.smartphone2);
					
					returnCheckLayout = (LinearLayout)getView().findViewById(R.id.returnCheckAlert);
					returnCheckSmsCheck = (CheckBox)getView().findViewById(R.id.textmess3);
					returnCheckEmailCheck = (CheckBox)getView().findViewById(R.id.email3);
					returnCheckPushCheck = (CheckBox)getView().findViewById(R.id.smartphone3);
					
					payConfirmLayout = (LinearLayout)getView().findViewById(R.id.payConfirmAlert);
					payConfirmSmsCheck = (CheckBox)getView().findViewById(R.id.textmess4);
					payConfirmEmailCheck = (CheckBox)getView().findViewById(R.id.email4);
					payConfirmPushCheck = (CheckBox)getView().findViewById(R.id.smartphone4);
					
					serviceConnectLayout = (LinearLayout)getView().findViewById(R.id.serviceConnectAlert);
					serviceConnectSmsCheck = (CheckBox)getView().findViewById(R.id.textmess5);
					serviceConnectEmailCheck = (CheckBox)getView().findViewById(R.id.email5);
					serviceConnectPushCheck = (CheckBox)getView().findViewById(R.id.smartphone5);
					
					
					serviceDisconnectLayout = (LinearLayout)getView().findViewById(R.id.serviceDisconnectAlert);
					serviceDisconnectSmsCheck = (CheckBox)getView().findViewById(R.id.textmess6);
					serviceDisconnectEmailCheck = (CheckBox)getView().findViewById(R.id.email6);
					serviceDisconnectPushCheck = (CheckBox)getView().findViewById(R.id.smartphone6);
					
					serviceReconnectLayout = (LinearLayout)getView().findViewById(R.id.serviceReconnectAlert);
					serviceReconnectSmsCheck = (CheckBox)getView().findViewById(R.id.textmess7);
					serviceReconnectEmailCheck = (CheckBox)getView().findViewById(R.id.email7);
					serviceReconnectPushCheck = (CheckBox)getView().findViewById(R.id.smartphone7);
					
					lowBalThresholdLayout = (LinearLayout)getView().findViewById(R.id.lowBalThresholdAlert);
					// thresholdField is the low-balance amount entry inside lowBalThresholdLayout.
					// Typing into it is disabled further down.
					thresholdField = (EditText)getView().findViewById(R.id.edittext);
					lowBalThresholdSmsCheck = (CheckBox)getView().findViewById(R.id.textmess8);
					lowBalThresholdEmailCheck = (CheckBox)getView().findViewById(R.id.email8);
					lowBalThresholdPushCheck = (CheckBox)getView().findViewById(R.id.smartphone8);
					
					balNUsageLayout = (LinearLayout)getView().findViewById(R.id.balUsgAlert);
					balNUsageSmsCheck = (CheckBox)getView().findViewById(R.id.balNUsgTextmess);
					balNUsageEmailCheck = (CheckBox)getView().findViewById(R.id.balNUsgEmail);
					balNUsagePushCheck = (CheckBox)getView().findViewById(R.id.balNUsgSmartphone);
					
					meterReadLayout = (LinearLayout)getView().findViewById(R.id.meterReadAlert);
					meterReadSmsCheck = (CheckBox)getView().findViewById(R.id.mreadTextmess);
					meterReadEmailCheck = (CheckBox)getView().findViewById(R.id.mreadEmail);
					meterReadPushCheck = (CheckBox)getView().findViewById(R.id.mreadSmartphone);
					
					pendAutoDiscountLayout = (LinearLayout)getView().findViewById(R.id.pendAutoDiscntAlert);
					pendAutoDiscountSmsCheck = (CheckBox)getView().findViewById(R.id.PADTextmess);
					pendAutoDiscountEmailCheck = (CheckBox)getView().findViewById(R.id.PADEmail);
					pendAutoDiscountPushCheck = (CheckBox)getView().findViewById(R.id.PADSmartphone);
					
					arrInstallmentLayout = (LinearLayout)getView().findViewById(R.id.arrInstallmentDueAlert);
					arrInstallmentSmsCheck = (CheckBox)getView().findViewById(R.id.ArrngmntInstlmntTextmess);
					arrInstallmentEmailCheck = (CheckBox)getView().findViewById(R.id.ArrngmntInstlmntEmail);
					arrInstallmentPushCheck = (CheckBox)getView().findViewById(R.id.ArrngmntInstlmntSmartphone);
					installmentDaysSpinner = (Spinner)getView().findViewById(R.id.ArrngmntInstlmntDays);				
					
					outageDeclareLayout = (LinearLayout)getView().findViewById(R.id.outageDeclareAlert);
					outageDeclareSmsCheck = (CheckBox)getView().findViewById(R.id.outageDeclardTextMesg);
					outageDeclareEmailCheck = (CheckBox)getView().findViewById(R.id.outageDeclardEmail);
					outageDeclarePushCheck = (CheckBox)getView().findViewById(R.id.outageDeclardPushNtfn);
					
					outageRestoreLayout = (LinearLayout)getView().findViewById(R.id.outageRestoreAlert);
					outageRestoreSmsCheck = (CheckBox)getView().findViewById(R.id.outageRestoreTextMesg);
					outageRestoreEmailCheck = (CheckBox)getView().findViewById(R.id.outageRestoreMail);
					outageRestorePushCheck = (CheckBox)getView().findViewById(R.id.outageRestorePushNtfn);
					
					estTimeRestorationLayout = (LinearLayout)getView().findViewById(R.id.estmtTimeRestorationAlert);
					estTimeRestorationSmsCheck = (CheckBox)getView().findViewById(R.id.estTimeRestonAlertTextMesg);
					estTimeRestorationEmailCheck = (CheckBox)getView().findViewById(R.id.estTimeRestonAlertEmail);
					estTimeRestorationPushCheck = (CheckBox)getView().findViewById(R.id.estTimeRestonAlertPushNtfn);
					
					enhancedOutageLayout = (LinearLayout)getView().findViewById(R.id.enhancedOutageAlert);
					enhancedOutageSmsCheck = (CheckBox)getView().findViewById(R.id.enhancdOutageTxtMesg);
					enhancedOutageEmailCheck = (CheckBox)getView().findViewById(R.id.enhancdOutageEmail);
					enhancedOutagePushCheck = (CheckBox)getView().findViewById(R.id.enhancdOutagePushNtfn);
					
					pendDiscountLayout = (LinearLayout)getView().findViewById(R.id.pendDiscntAlert);
					pendDiscountSmsCheck = (CheckBox)getView().findViewById(R.id.PDTextmess);
					pendDiscountEmailCheck = (CheckBox)getView().findViewById(R.id.PDEmail);
					pendDiscountPushCheck = (CheckBox)getView().findViewById(R.id.PDSmartphone);
					
					beatThePeakLayout = (LinearLayout)getView().findViewById(R.id.beatThePeakAlert);
					beatThePeakSmsCheck = (CheckBox)getView().findViewById(R.id.beatThePeakText);
					beatThePeakEmailCheck = (CheckBox)getView().findViewById(R.id.beatThePeakEmail);
					beatThePeakPushCheck = (CheckBox)getView().findViewById(R.id.beatThePeakPushNtfy);
					
					hourlyUsageLayout = (LinearLayout)getView().findViewById(R.id.hourlyUsageAlert);
					hourlyUsageSmsCheck = (CheckBox)getView().findViewById(R.id.hourlyUsageText);
					hourlyUsageEmailCheck = (CheckBox)getView().findViewById(R.id.hourlyUsageEmail);
					hourlyUsagePushCheck = (CheckBox)getView().findViewById(R.id.hourlyUsagePushNtfy);
					
					dailyUsageLayout = (LinearLayout)getView().findViewById(R.id.dialyUsageAlert);
					dailyUsageSmsCheck = (CheckBox)getView().findViewById(R.id.dialyUsageText);
					dailyUsageEmailCheck = (CheckBox)getView().findViewById(R.id.dialyUsageEmail);
					dailyUsagePushCheck = (CheckBox)getView().findViewById(R.id.dialyUsagePushNtfy);
					
					weeklyUsageLayout = (LinearLayout)getView().findViewById(R.id.weeklyUsageAlert);
					weeklyUsageSmsCheck = (CheckBox)getView().findViewById(R.id.weeklyUsageText);
					weeklyUsageEmailCheck = (CheckBox)getView().findViewById(R.id.weeklyUsageEmail);
					weeklyUsagePushCheck = (CheckBox)getView().findViewById(R.id.weeklyUsagePushNtfy);
					
					// Each threshold row groups its widgets in an AlertRowHolder keyed by alert
					// id, with rowIndex equal to that key. enableCheckBox, alertCheckBox and
					// meterCheckBox take bits 1, 2 and 4 in encodeChannelFlags, and the voice box,
					// bound later, takes bit 8.
					AlertRowHolder highUsgRow = new AlertRowHolder(this);
					highUsgRow.rowLayout = (LinearLayout) getView().findViewById(R.id.highUsageAlert);
					highUsgRow.enableCheckBox = (CheckBox) getView().findViewById(R.id.highUsgTextmess);
					highUsgRow.alertCheckBox = (CheckBox) getView().findViewById(R.id.highUsgEmail);
					highUsgRow.meterCheckBox = (CheckBox) getView().findViewById(R.id.highUsgSmartphone);
					highUsgRow.unitSpinner = (Spinner) getView().findViewById(R.id.highUsgAlertUnit);
					highUsgRow.thresholdEdit = (EditText) getView().findViewById(R.id.highUsgAlertVal);
					highUsgRow.statusText = (TextView) getView().findViewById(R.id.highUsgAlertUnitTxt);
					highUsgRow.hasVoiceAlert = true;
					highUsgRow.rowIndex = 12;
					alertRows.put(12, highUsgRow);
					
					AlertRowHolder highEnergyRow = new AlertRowHolder(this);
					highEnergyRow.rowLayout = (LinearLayout) getView().findViewById(R.id.highEnegryUsageAlert);
					highEnergyRow.enableCheckBox = (CheckBox) getView().findViewById(R.id.highEngryUsgTextmess);
					highEnergyRow.alertCheckBox = (CheckBox) getView().findViewById(R.id.highEngryUsgEmail);
					highEnergyRow.meterCheckBox = (CheckBox) getView().findViewById(R.id.highEngryUsgSmartphone);
					highEnergyRow.unitSpinner = (Spinner) getView().findViewById(R.id.highEnrgUsgAlertUnit);
					highEnergyRow.thresholdEdit = (EditText) getView().findViewById(R.id.highEnrgUsgAlertVal);
					highEnergyRow.statusText = (TextView) getView().findViewById(R.id.highEnrgUsgAlertUnitTxt);
					highEnergyRow.hasVoiceAlert = true;
					highEnergyRow.rowIndex = 14;
					alertRows.put(14, highEnergyRow);
					
					AlertRowHolder lowUsgDayRow = new AlertRowHolder(this);
					lowUsgDayRow.rowLayout = (LinearLayout) getView().findViewById(R.id.lowUsgAlertDay);
					lowUsgDayRow.enableCheckBox = (CheckBox) getView().findViewById(R.id.lowUsgAlertDayText);
					lowUsgDayRow.alertCheckBox = (CheckBox) getView().findViewById(R.id.lowUsgAlertDayEmail);
					lowUsgDayRow.meterCheckBox = (CheckBox) getView().findViewById(R.id.lowUsgAlertDayPushNtfy);
					lowUsgDayRow.unitSpinner = (Spinner) getView().findViewById(R.id.lowUsgAlertDayUnit);
					lowUsgDayRow.thresholdEdit = (EditText) getView().findViewById(R.id.lowUsgAlertDayVal);
					lowUsgDayRow.statusText = (TextView) getView().findViewById(R.id.lowUsgAlertDayUnitTxt);
					lowUsgDayRow.hasVoiceAlert = true;
					lowUsgDayRow.rowIndex = 32;
					alertRows.put(32, lowUsgDayRow);
					
					AlertRowHolder highUsgMnthRow = new AlertRowHolder(this);
					highUsgMnthRow.rowLayout = (LinearLayout) getView().findViewById(R.id.highUsgAlertMnth);
					highUsgMnthRow.enableCheckBox = (CheckBox) getView().findViewById(R.id.highUsgAlertMnthText);
					highUsgMnthRow.alertCheckBox = (CheckBox) getView().findViewById(R.id.highUsgAlertMnthEmail);
					highUsgMnthRow.meterCheckBox = (CheckBox) getView().findViewById(R.id.highUsgAlertMnthPushNtfy);
					highUsgMnthRow.unitSpinner = (Spinner) getView().findViewById(R.id.highUsgAlertMnthUnit);
					highUsgMnthRow.thresholdEdit = (EditText) getView().findViewById(R.id.highUsgAlertMnthVal);
					highUsgMnthRow.statusText = (TextView) getView().findViewById(R.id.highUsgAlertMnthUnitTxt);
					highUsgMnthRow.hasVoiceAlert = true;
					highUsgMnthRow.rowIndex = 38;
					alertRows.put(38, highUsgMnthRow);
					
					AlertRowHolder highUsgHrRow = new AlertRowHolder(this);
					highUsgHrRow.rowLayout = (LinearLayout) getView().findViewById(R.id.highUsgAlertHr);
					highUsgHrRow.enableCheckBox = (CheckBox) getView().findViewById(R.id.highUsgAlertHrText);
					highUsgHrRow.alertCheckBox = (CheckBox) getView().findViewById(R.id.highUsgAlertHrEmail);
					highUsgHrRow.meterCheckBox = (CheckBox) getView().findViewById(R.id.highUsgAlertHrPushNtfy);
					highUsgHrRow.unitSpinner = (Spinner) getView().findViewById(R.id.highUsgAlertHrUnit);
					highUsgHrRow.thresholdEdit = (EditText) getView().findViewById(R.id.highUsgAlertHrVal);
					highUsgHrRow.statusText = (TextView) getView().findViewById(R.id.highUsgAlertHrUnitTxt);
					highUsgHrRow.hasVoiceAlert = true;
					highUsgHrRow.rowIndex = 39;
					alertRows.put(39, highUsgHrRow);
					
					AlertRowHolder lowUsgMnthRow = new AlertRowHolder(this);
					lowUsgMnthRow.rowLayout = (LinearLayout) getView().findViewById(R.id.lowUsgAlertMnth);
					lowUsgMnthRow.enableCheckBox = (CheckBox) getView().findViewById(R.id.lowUsgAlertMnthText);
					lowUsgMnthRow.alertCheckBox = (CheckBox) getView().findViewById(R.id.lowUsgAlertMnthEmail);
					lowUsgMnthRow.meterCheckBox = (CheckBox) getView().findViewById(R.id.lowUsgAlertMnthPushNtfy);
					lowUsgMnthRow.unitSpinner = (Spinner) getView().findViewById(R.id.lowUsgAlertMnthUnit);
					lowUsgMnthRow.thresholdEdit = (EditText) getView().findViewById(R.id.lowUsgAlertMnthVal);
					lowUsgMnthRow.statusText = (TextView) getView().findViewById(R.id.lowUsgAlertMnthUnitTxt);
					lowUsgMnthRow.hasVoiceAlert = true;
					lowUsgMnthRow.rowIndex = 40;
					alertRows.put(40, lowUsgMnthRow);
					
					AlertRowHolder lowUsgHrRow = new AlertRowHolder(this);
					lowUsgHrRow.rowLayout = (LinearLayout) getView().findViewById(R.id.lowUsgAlertHr);
					lowUsgHrRow.enableCheckBox = (CheckBox) getView().findViewById(R.id.lowUsgAlertHrText);
					lowUsgHrRow.alertCheckBox = (CheckBox) getView().findViewById(R.id.lowUsgAlertHrEmail);
					lowUsgHrRow.meterCheckBox = (CheckBox) getView().findViewById(R.id.lowUsgAlertHrPushNtfy);
					lowUsgHrRow.unitSpinner = (Spinner) getView().findViewById(R.id.lowUsgAlertHrUnit);
					lowUsgHrRow.thresholdEdit = (EditText) getView().findViewById(R.id.lowUsgAlertHrVal);
					lowUsgHrRow.statusText = (TextView) getView().findViewById(R.id.lowUsgAlertHrUnitTxt);
					lowUsgHrRow.hasVoiceAlert = true;
					lowUsgHrRow.rowIndex = 41;
					alertRows.put(41, lowUsgHrRow);
					
					// The voice-only widgets are bound here and nowhere else. Outside the voice
					// layout they stay null, which is why the voice box uses further down sit
					// behind isVoiceLogin checks.
					if(accountState.getCoopParam35() == 1 && accountState.getThirdParam86() == 0){
						homeNumberCheck = (CheckBox)getView().findViewById(R.id.homeCheck);
						mobileNumberCheck = (CheckBox)getView().findViewById(R.id.mobileCheck);
						homeField1 = (EditText)getView().findViewById(R.id.homeNoVal1);
						homeField2 = (EditText)getView().findViewById(R.id.homeNoVal2);
						homeField3 = (EditText)getView().findViewById(R.id.homeNoVal3);
						
						dueDateVoiceCheck = (CheckBox)getView().findViewById(R.id.dueDtvoicealrt);
						pastDueDateVoiceCheck = (CheckBox)getView().findViewById(R.id.dueDtpastvoicealrt);
						acctPrflChangeVoiceCheck = (CheckBox)getView().findViewById(R.id.prfChngvoicealrt);
						returnCheckVoiceCheck = (CheckBox)getView().findViewById(R.id.chkRtndvoicealrt);
						payConfirmVoiceCheck = (CheckBox)getView().findViewById(R.id.pmntCnfmvoicealrt);
						serviceConnectVoiceCheck = (CheckBox)getView().findViewById(R.id.srvCntdvoicealrt);
						serviceDisconnectVoiceCheck = (CheckBox)getView().findViewById(R.id.srvDisCntdvoicealrt);
						serviceReconnectVoiceCheck = (CheckBox)getView().findViewById(R.id.srvReCntdvoicealrt);
						lowBalThresholdVoiceCheck = (CheckBox)getView().findViewById(R.id.lowBalTrvoicealrt);
						balNUsageVoiceCheck = (CheckBox)getView().findViewById(R.id.balNUsgvoicealrt);
						meterReadVoiceCheck = (CheckBox)getView().findViewById(R.id.mreadvoicealrt);
						pendAutoDiscountVoiceCheck = (CheckBox)getView().findViewById(R.id.PADvoicealrt);
						arrInstallmentVoiceCheck = (CheckBox)getView().findViewById(R.id.ArrngmntInstlmntvoicealrt);
						outageDeclareVoiceCheck = (CheckBox)getView().findViewById(R.id.outageDeclardVoiceAlert);
						outageRestoreVoiceCheck = (CheckBox)getView().findViewById(R.id.outageRestoreVoiceAlert);
						estTimeRestorationVoiceCheck = (CheckBox)getView().findViewById(R.id.estTimeRestonAlertvoicealrt3);
						enhancedOutageVoiceCheck = (CheckBox)getView().findViewById(R.id.enhancdOutagevoicealrt4);
						pendDiscountVoiceCheck = (CheckBox)getView().findViewById(R.id.PDvoicealrt);
						beatThePeakVoiceCheck =  (CheckBox)getView().findViewById(R.id.beatThePeakVoice);
						hourlyUsageVoiceCheck = (CheckBox)getView().findViewById(R.id.hourlyUsageVoice);
						dailyUsageVoiceCheck = (CheckBox)getView().findViewById(R.id.dialyUsageVoice);
						weeklyUsageVoiceCheck = (CheckBox)getView().findViewById(R.id.weeklyUsageVoice);
						
						((AlertRowHolder)alertRows.get(12)).voiceCheckBox = (CheckBox)getView().findViewById(R.id.highUsgvoicealrt);
						((AlertRowHolder)alertRows.get(14)).voiceCheckBox = (CheckBox)getView().findViewById(R.id.highEngryUsgvoicealrt);
						((AlertRowHolder)alertRows.get(32)).voiceCheckBox = (CheckBox)getView().findViewById(R.id.lowUsgAlertDayVoice);
						((AlertRowHolder)alertRows.get(38)).voiceCheckBox = (CheckBox)getView().findViewById(R.id.highUsgAlertMnthVoice);
						((AlertRowHolder)alertRows.get(41)).voiceCheckBox = (CheckBox)getView().findViewById(R.id.lowUsgAlertHrVoice);
						((AlertRowHolder)alertRows.get(40)).voiceCheckBox = (CheckBox)getView().findViewById(R.id.lowUsgAlertMnthVoice);
						((AlertRowHolder)alertRows.get(39)).voiceCheckBox = (CheckBox)getView().findViewById(R.id.highUsgAlertHrVoice);
						
						homeNumberCheck.setEnabled(true);
						mobileNumberCheck.setEnabled(true);
						homeField1.setEnabled(true);
						homeField2.setEnabled(true);
						homeField3.setEnabled(true);
					}
					
					if(accountState.getCoopParam35() == 1 && accountState.getThirdParam86() == 0){
					try {
						// Pairs each home and mobile field with the field after it through
						// FieldAdvanceWatcher. Any exception while attaching is ignored.
						homeField1.addTextChangedListener(new FieldAdvanceWatcher(homeField1, homeField2));
						homeField2.addTextChangedListener(new FieldAdvanceWatcher(homeField2, homeField3));
					} catch (Exception e) {
					}
					}
					try {
						mobileField1.addTextChangedListener(new FieldAdvanceWatcher(mobileField1, mobileField2));
						mobileField2.addTextChangedListener(new FieldAdvanceWatcher(mobileField2, mobileField3));
					} catch (Exception e) {
					}
					
					
					try {
						 // Every simple row starts hidden, so after populateSpinners only the
						 // alerts enabled in the fetched XML are visible.
						 dueDateLayout.setVisibility(View.GONE);
						 pastDueDateLayout.setVisibility(View.GONE);
						 acctPrflChangeLayout.setVisibility(View.GONE);
						 returnCheckLayout.setVisibility(View.GONE);
						 payConfirmLayout.setVisibility(View.GONE);
						 serviceConnectLayout.setVisibility(View.GONE);
						 serviceDisconnectLayout.setVisibility(View.GONE);
						 serviceReconnectLayout.setVisibility(View.GONE);
						 lowBalThresholdLayout.setVisibility(View.GONE);
						 balNUsageLayout.setVisibility(View.GONE);
						 meterReadLayout.setVisibility(View.GONE);
						 pendAutoDiscountLayout.setVisibility(View.GONE);
						 arrInstallmentLayout.setVisibility(View.GONE);
						 outageDeclareLayout.setVisibility(View.GONE);
						 outageRestoreLayout.setVisibility(View.GONE);
						 estTimeRestorationLayout.setVisibility(View.GONE);
						 enhancedOutageLayout.setVisibility(View.GONE);
						 pendDiscountLayout.setVisibility(View.GONE);
						 beatThePeakLayout.setVisibility(View.GONE);
						 hourlyUsageLayout.setVisibility(View.GONE);
						 dailyUsageLayout.setVisibility(View.GONE);
						 weeklyUsageLayout.setVisibility(View.GONE);

						// This unit adapter is shared by all seven threshold rows. applyAlertUnit
						// relies on its positions, picking position 1 for unit code "0" and
						// position 2 for code "1".
						ArrayAdapter unitAdapter = resourceHelper
								.createSpinnerAdapter(getResources().getStringArray(R.array.usageUnits), getActivity());
						// Each threshold-row widget is tagged with its alert id, so the shared
						// listeners can find the owning row in alertRows.
						for (int i = 0; i < phoneRowIds.size(); i++) {
							AlertRowHolder phoneRow = (AlertRowHolder) alertRows.get(phoneRowIds.get(i));
							phoneRow.rowLayout.setVisibility(View.GONE);
							phoneRow.rowLayout.setTag(phoneRow.rowIndex);
							phoneRow.enableCheckBox.setTag(phoneRow.rowIndex);
							phoneRow.alertCheckBox.setTag(phoneRow.rowIndex);
							phoneRow.meterCheckBox.setTag(phoneRow.rowIndex);
							if(isVoiceLogin){
							phoneRow.voiceCheckBox.setTag(phoneRow.rowIndex);
							}
							phoneRow.unitSpinner.setTag(phoneRow.rowIndex);
							phoneRow.thresholdEdit.setTag(phoneRow.rowIndex);
							phoneRow.statusText.setTag(phoneRow.rowIndex);
						}
						// One listener instance of each kind serves all seven rows and tells them
						// apart by tag. The unit spinner and threshold field start disabled until
						// updateThresholdFields sees a checked channel.
						for (int i = 0; i < thresholdRowIds.size(); i++) {
							AlertRowHolder thresholdRow = (AlertRowHolder) alertRows.get(thresholdRowIds.get(i));
							thresholdRow.enableCheckBox.setOnCheckedChangeListener(channelCheckListener);
							thresholdRow.alertCheckBox.setOnCheckedChangeListener(channelCheckListener);
							thresholdRow.meterCheckBox.setOnCheckedChangeListener(channelCheckListener);
							if(isVoiceLogin){
							thresholdRow.voiceCheckBox.setOnCheckedChangeListener(channelCheckListener);
							}
							thresholdRow.unitSpinner.setAdapter(unitAdapter);
							thresholdRow.unitSpinner.setOnItemSelectedListener(unitSelectedListener);
							thresholdRow.thresholdEdit.setOnFocusChangeListener(thresholdFocusListener);
							thresholdRow.thresholdEdit.setOnEditorActionListener(thresholdEditorListener);
							thresholdRow.unitSpinner.setEnabled(false);
							thresholdRow.thresholdEdit.setEnabled(false);
						}
						((TextView)getView().findViewById(R.id.noalertstext)).setVisibility(View.GONE);
						
								
						// Both flags start true, so the fetch always starts when the view is first
						// created.
						if (needsReload) {
							if (needsRefresh) {
								new FetchAlertsTask(this).execute(0L);
							}
						}
						
						// TYPE_NULL combined with no touch focus keeps the soft keyboard from
						// editing the field. Input goes through ThresholdPopupClickListener
						// instead, and long clicks go to NoOpLongClickListener.
						thresholdField.setInputType(InputType.TYPE_NULL);
						thresholdField.setOnLongClickListener(new NoOpLongClickListener(
								this));
						thresholdField.setFocusableInTouchMode(false);
						thresholdField.setOnClickListener(new ThresholdPopupClickListener(
								this));
						
						// Attaches a watcher to each of the three mobile fields and each of the
						// three home fields. Each watcher is built with this fragment and a new
						// AppUtils.
						if(accountState.getCoopParam35() != 0 && accountState.getThirdParam86() == 0){
							AppUtils ut = new AppUtils(getActivity());
							mobileField1.addTextChangedListener(new FirstFieldTextWatcher(this,ut));
							mobileField2.addTextChangedListener(new SecondFieldTextWatcher(this,ut));
							mobileField3.addTextChangedListener(new ThirdFieldTextWatcher(this,ut));
							
							homeField1.addTextChangedListener(new FirstFieldCheckWatcher(this,ut));
							homeField2.addTextChangedListener(new SecondFieldCheckWatcher(this,ut));
							homeField3.addTextChangedListener(new ThirdFieldCheckWatcher(this,ut));
						}
						
						// A non-cancelable dialog builder is handed to the submit listener.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								getActivity());
						builder.setCancelable(false);
						submitButton.setOnClickListener(new SubmitClickListener5(this, builder));
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), e.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), e.getMessage(),
							Toast.LENGTH_SHORT).show();
				}
		    	
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			
		return rootView;
	}
	
	/**
	 * Created once with the fragment and shared by all threshold fields; each event's row is
	 * identified from the view's tag.
	 */
	private View.OnFocusChangeListener thresholdFocusListener = new ViewTagFocusListener(
			this);
	private TextView.OnEditorActionListener thresholdEditorListener = new TagEditorActionListener(
			this);
	/**
	 * thresholdRowCount goes up once for each listitem whose AlertId is a threshold id, as
	 * parseAlertsXml walks the alerts.
	 */
	int currentAlertId = 0,thresholdRowCount = 0;
	
	/**
	 * Builds the AlertItem for threshold row rowId. Property 0 is the id, property 1 is the
	 * channel bitmask string, and property 2 is a unit/thresh XML fragment when any channel is
	 * checked, otherwise an empty string. For example, email and push checked with unit dollar and
	 * value "25.00" gives property 1 "6" and property 2 "<unit>0</unit><thresh>25.00</thresh>".
	 */
	AlertItem fillAlertRow(AlertItem row, int rowId) {
		AlertRowHolder thresholdRow = (AlertRowHolder)alertRows.get(rowId);
		row.setProperty(0, rowId);
		// In this branch bit 8 comes from the voice box. In the other branch it comes from
		// hasMeterAlert, which applyAlertChannels sets when the stored AlertType already had bit
		// 8, so a row without a voice box still returns that bit.
		if(accountState.getCoopParam35() != 0 && accountState.getThirdParam86() == 0){
		row.setProperty(1, encodeChannelFlags(thresholdRow.alertCheckBox.isChecked(),
				thresholdRow.enableCheckBox.isChecked(),
				thresholdRow.meterCheckBox.isChecked(),
				thresholdRow.voiceCheckBox.isChecked()).toString());
		}else{
			row.setProperty(1, encodeChannelFlags(thresholdRow.alertCheckBox.isChecked(),
					thresholdRow.enableCheckBox.isChecked(),
					thresholdRow.meterCheckBox.isChecked(),
					thresholdRow.hasMeterAlert).toString());
		}

		if (thresholdRowIds.contains(rowId)
				&& (thresholdRow.enableCheckBox.isChecked()
						|| thresholdRow.alertCheckBox.isChecked()
						|| thresholdRow.meterCheckBox.isChecked() || (isVoiceLogin && thresholdRow.voiceCheckBox
								.isChecked()))) {
			String thresholdVal = thresholdRow.thresholdEdit.getText()
					.toString();
			// Unit code is 0 for dollar, 1 for kWh and -1 for any other spinner entry.
			int thrshUnit = 0;
			if (!thresholdRow.unitSpinner.getSelectedItem().toString().trim()
					.equals(getString(R.string.dollar))) {
				thrshUnit = -1;
			}
			if (thresholdRow.unitSpinner.getSelectedItem().toString().trim()
					.equals(getString(R.string.kwh))) {
				// For kWh the text is reparsed as a long, so "0150" is sent as "150". Non-digit
				// text throws NumberFormatException, and this method does not catch it.
				thresholdVal = "" + Long.parseLong(thresholdRow.thresholdEdit.getText()
						.toString());
				thrshUnit = 1;
			}
			row.setProperty(2, "<unit>"
					+ thrshUnit + "</unit>" + "<thresh>"
					+ thresholdVal.trim() + "</thresh>");
		} else {
			row.setProperty(2, "");
		}

		return row;
	}
	
	private boolean isVoiceLogin = false;

	// Delivery channel bitmask: 1 = text, 2 = email, 4 = push, 8 = voice.
	Object encodeChannelFlags(boolean alertChecked,
			boolean enableChecked, boolean meterChecked, boolean voiceChecked) {
		// Adds each checked channel's bit to the total. For example, alert and voice checked with
		// the other two unchecked gives 2 + 8 = 10, returned as the string "10".
		Integer deliveryType = Integer.valueOf(0);
		if (alertChecked)
			deliveryType = Integer.valueOf(deliveryType.intValue() + 2);
		if (enableChecked)
			deliveryType = Integer.valueOf(deliveryType.intValue() + 1);
		if (meterChecked)
			deliveryType = Integer.valueOf(deliveryType.intValue() + 4);
		if (voiceChecked)
			deliveryType = Integer.valueOf(deliveryType.intValue() + 8);
		
		return deliveryType.toString();
	}
	/**
	 * Shared listener instances used for every threshold row's unit spinner and channel
	 * checkboxes.
	 */
	private AdapterView.OnItemSelectedListener unitSelectedListener = new UsageUnitSelectedListener(this);
	private CompoundButton.OnCheckedChangeListener channelCheckListener = new TagCheckedChangeListener(this);
	
	// settings holds per-channel availability: index 0 text, 1 email, 2 voice, 3 push.
	private void applyAlertSettings(int rowId, int unitFlag, String settings) {
		// settings must have at least four characters, or indexing throws. unitFlag is the
		// AlertType value, a bitmask of checked channels in the 1/2/4/8 order that
		// encodeChannelFlags uses. For example, settings "1101" with unitFlag 3 checks the text
		// and email boxes, disables the voice box in the voice layout, leaves push enabled and
		// records '1' for push in channelCodes.
		char[] deliveryFlags = settings.toCharArray();
		// Push availability is stored rather than applied at once, because populateSpinners later
		// enables or disables push boxes based on device state through setChannelEnabledFromFlag.
		channelCodes.put(rowId, deliveryFlags[3]);
		// Threshold ids go to applyAlertChannels, which works on the AlertRowHolder, and the other
		// known ids go to applyChannelSection. Any other id only gets its channelCodes entry.
		switch (rowId) {
		case 1:
			applyChannelSection(dueDateSmsCheck, dueDateEmailCheck,
					dueDatePushCheck, dueDateVoiceCheck, dueDateFlag, unitFlag,
					deliveryFlags);
			break;
		case 2:
			applyChannelSection(pastDueDateSmsCheck, pastDueDateEmailCheck,
					pastDueDatePushCheck, pastDueDateVoiceCheck, pastDueDateFlag,
					unitFlag, deliveryFlags);
			break;
		case 3:
			applyChannelSection(acctPrflChangeSmsCheck, acctPrflChangeEmailCheck,
					acctPrflChangePushCheck,acctPrflChangeVoiceCheck, acctPrflChangeFlag,
					unitFlag, deliveryFlags);
			break;
		case 4:
			applyChannelSection(returnCheckSmsCheck, returnCheckEmailCheck,
					returnCheckPushCheck,returnCheckVoiceCheck, returnCheckFlag, unitFlag,
					deliveryFlags);
			break;
		case 5:
			applyChannelSection(payConfirmSmsCheck, payConfirmEmailCheck,
					payConfirmPushCheck, payConfirmVoiceCheck,payConfirmFlag, unitFlag,
					deliveryFlags);
			break;
		case 6:
			applyChannelSection(serviceConnectSmsCheck, serviceConnectEmailCheck,
					serviceConnectPushCheck, serviceConnectVoiceCheck,serviceConnectFlag,
					unitFlag, deliveryFlags);
			break;
		case 7:
			applyChannelSection(serviceDisconnectSmsCheck, serviceDisconnectEmailCheck,
					serviceDisconnectPushCheck,serviceDisconnectVoiceCheck, serviceDisconnectFlag,
					unitFlag, deliveryFlags);
			break;
		case 8:
			applyChannelSection(serviceReconnectSmsCheck, serviceReconnectEmailCheck,
					serviceReconnectPushCheck,serviceReconnectVoiceCheck, serviceReconnectFlag,
					unitFlag, deliveryFlags);
			break;
		case 9:
			applyChannelSection(lowBalThresholdSmsCheck, lowBalThresholdEmailCheck,
					lowBalThresholdPushCheck,lowBalThresholdVoiceCheck, lowBalThresholdFlag,
					unitFlag, deliveryFlags);
			break;
		case 10:
			applyChannelSection(balNUsageSmsCheck, balNUsageEmailCheck,
					balNUsagePushCheck, balNUsageVoiceCheck,balNUsageFlag, unitFlag,
					deliveryFlags);
			break;
		case 11:
			applyChannelSection(meterReadSmsCheck, meterReadEmailCheck,
					meterReadPushCheck,meterReadVoiceCheck, meterReadFlag, unitFlag,
					deliveryFlags);
			break;
		case 12:
			applyAlertChannels(12, unitFlag, deliveryFlags);
			break;
		case 13:
			applyChannelSection(pendAutoDiscountSmsCheck, pendAutoDiscountEmailCheck,
					pendAutoDiscountPushCheck,pendAutoDiscountVoiceCheck, pendAutoDiscountFlag,
					unitFlag, deliveryFlags);
			break;
		case 14:
			applyAlertChannels(14, unitFlag, deliveryFlags);
			break;
		case 15:
			applyChannelSection(arrInstallmentSmsCheck, arrInstallmentEmailCheck,
					arrInstallmentPushCheck, arrInstallmentVoiceCheck,arrInstallmentFlag, unitFlag,
					deliveryFlags);
			break;
		case 20:
			applyChannelSection(outageDeclareSmsCheck, outageDeclareEmailCheck,
					outageDeclarePushCheck,outageDeclareVoiceCheck, outageDeclareFlag, unitFlag,
					deliveryFlags);
			break;
		case 21:
			applyChannelSection(outageRestoreSmsCheck, outageRestoreEmailCheck,
					outageRestorePushCheck,outageRestoreVoiceCheck, outageRestoreFlag, unitFlag,
					deliveryFlags);
			break;
		case 22:
			applyChannelSection(estTimeRestorationSmsCheck, estTimeRestorationEmailCheck,
					estTimeRestorationPushCheck,estTimeRestorationVoiceCheck, estTimeRestorationFlag, unitFlag,
					deliveryFlags);
			break;
		case 23:
			applyChannelSection(enhancedOutageSmsCheck, enhancedOutageEmailCheck,
					enhancedOutagePushCheck,enhancedOutageVoiceCheck, enhancedOutageFlag, unitFlag,
					deliveryFlags);
			break;
		case 24:
			applyChannelSection(pendDiscountSmsCheck, pendDiscountEmailCheck,
					pendDiscountPushCheck,pendDiscountVoiceCheck, pendDiscountFlag, unitFlag,
					deliveryFlags);
			break;
		case 32:
			applyAlertChannels(32, unitFlag, deliveryFlags);
			break;
		case 34:
			applyChannelSection(beatThePeakSmsCheck, beatThePeakEmailCheck,
					beatThePeakPushCheck,beatThePeakVoiceCheck, beatThePeakFlag, unitFlag,
					deliveryFlags);
			break;
		case 35:
			applyChannelSection(hourlyUsageSmsCheck, hourlyUsageEmailCheck,
					hourlyUsagePushCheck, hourlyUsageVoiceCheck,hourlyUsageFlag, unitFlag,
					deliveryFlags);
			break;
		case 36:
			applyChannelSection(dailyUsageSmsCheck, dailyUsageEmailCheck,
					dailyUsagePushCheck, dailyUsageVoiceCheck,dailyUsageFlag, unitFlag,
					deliveryFlags);
			break;
		case 37:
			applyChannelSection(weeklyUsageSmsCheck, weeklyUsageEmailCheck,
					weeklyUsagePushCheck, weeklyUsageVoiceCheck,weeklyUsageFlag, unitFlag,
					deliveryFlags);
			break;
		case 38:
			applyAlertChannels(38, unitFlag, deliveryFlags);
			break;
		case 39:
			applyAlertChannels(39, unitFlag, deliveryFlags);
			break;
		case 40:
			applyAlertChannels(40, unitFlag, deliveryFlags);
			break;
		case 41:
			applyAlertChannels(41, unitFlag, deliveryFlags);
			break;
		default:
			break;
		}
	}

	/**
	 * Same rule as applyChannelSection but for a threshold row: characters 0, 1 and 3 disable the
	 * unavailable text, email and push boxes, and character 2 does the same for voice when
	 * present. Bit 8 also sets hasMeterAlert, so fillAlertRow can send that bit back in a layout
	 * with no voice box.
	 */
	private void applyAlertChannels(int alertId, int unitFlag, char[] deliveryFlags) {
		AlertRowHolder thresholdRow = (AlertRowHolder)alertRows.get(alertId);
		setChannelEnabledFromChar(thresholdRow.enableCheckBox, deliveryFlags[0]);
		setChannelEnabledFromChar(thresholdRow.alertCheckBox, deliveryFlags[1]);
		setChannelEnabledFromChar(thresholdRow.meterCheckBox, deliveryFlags[3]);
		if(isVoiceLogin){
		setChannelEnabledFromChar(thresholdRow.voiceCheckBox, deliveryFlags[2]);
		}
		if ((unitFlag & 1) == 1){
			thresholdRow.enableCheckBox.setChecked(true);
		}
		if ((unitFlag & 2) == 2){
			thresholdRow.alertCheckBox.setChecked(true);
		}
		if ((unitFlag & 4) == 4){
			thresholdRow.meterCheckBox.setChecked(true);
		}
		if ((unitFlag & 8) == 8) {
			thresholdRow.hasMeterAlert = true;
			if(isVoiceLogin){
				thresholdRow.voiceCheckBox.setChecked(true);
			}
		}
	}
	
	/**
	 * Unit code "0" selects position 1 and shows the dollar label; "1" selects position 2 and
	 * shows kWh. Any other code leaves the spinner and threshold text untouched. Passing false to
	 * setSelection skips the animation.
	 */
	void applyAlertUnit(int alertId, String unitCode, String threshold) {
        String value=null;
        if (unitCode.equals("0")) {
                value=getString(R.string.dollar);
                ((AlertRowHolder)alertRows.get(alertId)).unitSpinner.setSelection(1, false);
        } else        if (unitCode.equals("1")) {
                value=getString(R.string.kwh);
                ((AlertRowHolder)alertRows.get(alertId)).unitSpinner.setSelection(2, false);
        }
		
		if (value != null) {
			setThresholdText(alertId, value, threshold);
		}
	}
	
	/**
	 * Only disables, and only on '0'. Any other character leaves the box as it is, so this never
	 * re-enables a box.
	 */
	private void setChannelEnabledFromChar(CheckBox checkBox, char ch) {
		if (ch == '0')
			checkBox.setEnabled(false);
	}
	/**
	 * Enables the box when the stored push character is '1' and disables it otherwise. With no
	 * entry for the id, unboxing null throws NullPointerException, which is caught and leaves the
	 * box unchanged.
	 */
	private void setChannelEnabledFromFlag(CheckBox checkBox, int index) {
		try {
			if (((Character) channelCodes.get(index)).charValue() == '1') {
				checkBox.setEnabled(true);
			} else {
				checkBox.setEnabled(false);
			}
		} catch (NullPointerException npe) {
				}
		}

	/**
	 * Works by argument position: bit 1 checks the first box, bit 2 the second and bit 4 the
	 * third. It only ever checks boxes, never unchecks them, so an unset bit keeps the box's
	 * current state.
	 */
	private void setChannelChecks(CheckBox emailCheck, CheckBox smsCheck,
			CheckBox pushCheck, int unitFlag, char[] deliveryFlags) {
		if ((unitFlag & 1) == 1) {
			emailCheck.setChecked(true);
		}
		if ((unitFlag & 2) == 2) {
			smsCheck.setChecked(true);
		}
		if ((unitFlag & 4) == 4) {
			pushCheck.setChecked(true);
		}
	}
	
	/**
	 * First disables the channels whose availability character is '0', then checks the boxes from
	 * the unitFlag bits. applyChannelSection passes the boxes in the order sms, email, push, so
	 * bit 1 means text, matching encodeChannelFlags. The voice box is touched only in the voice
	 * layout, since in the other layout it is null.
	 */
	private void applyChannelSection(CheckBox smsCheck,
			CheckBox emailCheck,
			CheckBox pushCheck,CheckBox voiceCheck,
			boolean flag,int unitFlag,char[] deliveryFlags) {
		
		setChannelEnabledFromChar(smsCheck, deliveryFlags[0]);
		setChannelEnabledFromChar(emailCheck, deliveryFlags[1]);
		setChannelEnabledFromChar(pushCheck, deliveryFlags[3]);
		
		if(isVoiceLogin){
		setChannelEnabledFromChar(voiceCheck, deliveryFlags[2]);
		}
		
		setChannelChecks(smsCheck,emailCheck,pushCheck, unitFlag,
				deliveryFlags);
		
		if ((unitFlag & 8) == 8) {
			if(isVoiceLogin){
			voiceCheck.setChecked(true);
			}
		}
		
	}
	
	/**
	 * Switches the push box of each threshold row. With true, each row follows its channelCodes
	 * entry; with false, every row is disabled. A NullPointerException is printed and ends the
	 * loop early.
	 */
	private void setPhoneAlertsEnabled(boolean enabled) {
		try {
			for (int i = 0; i < phoneRowIds.size(); i++) {
				if (enabled)
					setChannelEnabledFromFlag(((AlertRowHolder)alertRows.get(phoneRowIds.get(i))).meterCheckBox,((Integer)phoneRowIds.get(i)).intValue());
				else {
					((AlertRowHolder)alertRows.get(phoneRowIds.get(i))).meterCheckBox.setEnabled(false);
				}
			}
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}
	}

	/**
	 * Looks only at threshold rows listed in enabledRowIds, so it returns false when the list is
	 * empty.
	 */
	final boolean anyEmailChecked() {
		boolean emailChkd = false;
		for (int i = 0; i < enabledRowIds.size(); i++) {
			if (((AlertRowHolder)alertRows.get(enabledRowIds.get(i))).alertCheckBox.isChecked()) {
				emailChkd = true;
				break;
			}
		}
		return emailChkd;
	}
	
	/**
	 * Always false outside the voice layout. Voice boxes with visibility GONE are ignored even
	 * when checked.
	 */
	final boolean anyVoiceChecked() {
		boolean voiceChkd = false;
		if(isVoiceLogin){
		for (int i = 0; i < enabledRowIds.size(); i++) {
			if (((AlertRowHolder)alertRows.get(enabledRowIds.get(i))).voiceCheckBox.isChecked() && 
			((AlertRowHolder)alertRows.get(enabledRowIds.get(i))).voiceCheckBox.getVisibility() != View.GONE) {
				voiceChkd = true;
				break;
			}
		}
		}
		return voiceChkd;
	}

	
	/**
	 * Turns the parsed data into screen state, so it reads fields that parseProviderList and
	 * parseAlertsXml fill. alertItems is null until parseAlertsXml fills it; when it is null the
	 * loop throws, and the exception is caught and sets loadFailed. Visible rows,
	 * activeAlertCount, enabledRowIds and deviceCount accumulate with each call.
	 */
	final void populateSpinners() {
		try {
			ArrayAdapter providerAdapter = resourceHelper
					.createSpinnerAdapter(providerNames, getActivity());
			ArrayAdapter unitAdapter = resourceHelper.createSpinnerAdapter(unitOptions,
					getActivity());
			providerSpinner.setAdapter(providerAdapter);
			remindMeSpinner.setAdapter(unitAdapter);
			installmentDaysSpinner.setAdapter(unitAdapter);
			
			providerSpinner
					.setOnItemSelectedListener(new SelectedItemListener(this));
			// Converts the provider id into a spinner position. For example, with providerIds
			// {"0","17","42"} and selectedProvider 42, the loop stops at i = 2. When no id
			// matches, selectedProvider keeps the raw id.
			if (selectedProvider != 0) {
				for (int i = 0; i < providerIds.length; i++) {
					int providerId = 0;
					// The "Select" placeholder is never parsed; its id counts as 0.
					if (!providerNames[i].contains("Select")) {
						providerId = Integer
								.parseInt(providerIds[i].trim());
					}
					if (selectedProvider == providerId) {
						selectedProvider = i;
						break;
					}
				}
			}
			providerSpinner.setSelection(selectedProvider);
			
			
			
			
			// Trace with IsEnabled values {"0","1"}: the first pass finds deviceCount 0 and
			// disables the push boxes, and the second raises deviceCount to 1 and re-enables them
			// from channelCodes. Once any device counts, later "0" entries change nothing.
			if (devicesLoaded) {
				for (int i = 0; i < deviceEnabledFlags.size(); i++) {
					
					if (((String)deviceEnabledFlags.get(i))
							.contains("1")) {
						deviceCount += 1;
						enableAlertChecks();
					} else if (deviceCount == 0) {
						disableAlertChecks();
					}
				}
				// When there are no profile names, the profilename1 text is shown and the push
				// boxes are disabled regardless of the device flags.
				if (profileNamesAll.size() > 0) {
				} else {
					((TextView)getView().findViewById(R.id.profilename1)).setVisibility(View.VISIBLE);
					disableAlertChecks();
				}
				
				DeviceListAdapter phoneAdapter = new DeviceListAdapter(this);
				phoneList.setAdapter(phoneAdapter);
				phoneList.setCacheColorHint(0);

			}
			ListViewUtils.fitListViewHeight(phoneList);
			
			// Each alert row is matched by id and its Enabled column decides visibility. Rows
			// whose id is not listed stay hidden.
			for (int i = 0; i < alertItems.length; i++) {
				int remindDaysIndex = 0;
				// Due-date Criteria becomes the remind-me position: "3" selects position 3, while
				// "12", "-1" or non-numeric text select 0 and reset remindDaysValue to "0". A null
				// Criteria selects position 0 but keeps the current remindDaysValue.
				if (Integer.parseInt(alertItems[i][0]) == 1) {
					if (alertItems[i][4] != null) {
						remindDaysValue = alertItems[i][4];
						try {
							remindDaysIndex = Integer.parseInt(alertItems[i][4]);
							if (Integer.parseInt(alertItems[i][4]) < 0
									|| Integer.parseInt(alertItems[i][4]) > 10) {
								remindDaysIndex = 0;
								remindDaysValue = "0";
							}
						} catch (Exception e) {
							remindDaysIndex = 0;
							remindDaysValue = "0";
						}
					}
					remindMeSpinner.setSelection(remindDaysIndex);
				}
				// Each enabled known id makes its row visible and adds one to activeAlertCount.
				// Threshold ids are also appended to enabledRowIds and marked hasThreshold.
				if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 1) {
					activeAlertCount += 1;
					dueDateShown = true;
					dueDateLayout.setVisibility(View.VISIBLE);
				} else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 2) {
					activeAlertCount += 1;
					pastDueDateLayout.setVisibility(View.VISIBLE);
				} else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 3) {
					activeAlertCount += 1;
					acctPrflChangeLayout.setVisibility(View.VISIBLE);
				} else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 4) {
					activeAlertCount += 1;
					returnCheckLayout.setVisibility(View.VISIBLE);
				} else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 5) {
					activeAlertCount += 1;
					payConfirmLayout.setVisibility(View.VISIBLE);
				} else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 6) {
					activeAlertCount += 1;
					serviceConnectLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 7) {
					activeAlertCount += 1;
					serviceDisconnectLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 8) {
					activeAlertCount += 1;
					serviceReconnectLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 9) {
					activeAlertCount += 1;
					lowBalThresholdLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 10) {
					activeAlertCount += 1;
					balNUsageLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 11) {
					activeAlertCount += 1;
					meterReadLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 12) {
					activeAlertCount += 1;
					enabledRowIds.add(12);
					((AlertRowHolder)alertRows.get(12)).hasThreshold = true;
					((AlertRowHolder)alertRows.get(12)).rowLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 13) {
					activeAlertCount += 1;
					pendAutoDiscountLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 14) {
					activeAlertCount += 1;
					enabledRowIds.add(14);
					((AlertRowHolder)alertRows.get(14)).hasThreshold = true;
					((AlertRowHolder)alertRows.get(14)).rowLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 15) {
					// The installment Criteria is used directly as the days-spinner position. A
					// parse or range failure is ignored and leaves the spinner where it was.
					installmentSpinnerSet = true;
					activeAlertCount += 1;
					arrInstallmentLayout.setVisibility(View.VISIBLE);
					try {
						installmentDaysSpinner.setSelection(Integer.parseInt(alertItems[i][4]));
					} catch (Exception e) {
					}
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 20) {
					activeAlertCount += 1;
					outageDeclareLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 21) {
					activeAlertCount += 1;
					outageRestoreLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 22) {
					activeAlertCount += 1;
					estTimeRestorationLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 23) {
					activeAlertCount += 1;
					enhancedOutageLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 24) {
					activeAlertCount += 1;
					pendDiscountLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 34) {
					activeAlertCount += 1;
					beatThePeakLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 35) {
					activeAlertCount += 1;
					hourlyUsageLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 36) {
					activeAlertCount += 1;
					dailyUsageLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 37) {
					activeAlertCount += 1;
					weeklyUsageLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 32) {
					activeAlertCount += 1;
					enabledRowIds.add(32);
					((AlertRowHolder)alertRows.get(32)).hasThreshold = true;
					((AlertRowHolder)alertRows.get(32)).rowLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 38) {
					activeAlertCount += 1;
					enabledRowIds.add(38);
					((AlertRowHolder)alertRows.get(38)).hasThreshold = true;
					((AlertRowHolder)alertRows.get(38)).rowLayout.setVisibility(View.VISIBLE);
				}else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 39) {
					activeAlertCount += 1;
					enabledRowIds.add(39);
					((AlertRowHolder)alertRows.get(39)).hasThreshold = true;
					((AlertRowHolder)alertRows.get(39)).rowLayout.setVisibility(View.VISIBLE);
				}
				else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 40) {
					activeAlertCount += 1;
					enabledRowIds.add(40);
					((AlertRowHolder)alertRows.get(40)).hasThreshold = true;
					((AlertRowHolder)alertRows.get(40)).rowLayout.setVisibility(View.VISIBLE);
				}
				else if ((alertItems[i][2].trim().equals("1"))
						&& Integer.parseInt(alertItems[i][0]) == 41) {
					activeAlertCount += 1;
					enabledRowIds.add(41);
					((AlertRowHolder)alertRows.get(41)).hasThreshold = true;
					((AlertRowHolder)alertRows.get(41)).rowLayout.setVisibility(View.VISIBLE);
				}
				
				// Only ids 7 through 10 affect thresholdsEnabled. Enabled text containing "0"
				// turns it off and anything else turns it on.
				if (Integer.parseInt(alertItems[i][0]) > 6
						&& Integer.parseInt(alertItems[i][0]) <= 10) {

					if (alertItems[i][2].contains("0")) {
						thresholdsEnabled = false;
					} else {
						thresholdsEnabled = true;
					}

				}

			}
			// With no visible rows, the submit button is hidden and the "no alerts" text is shown
			// instead.
			if (activeAlertCount > 0) {
			} else {
				submitButton.setVisibility(View.INVISIBLE);
				((TextView)getView().findViewById(R.id.noalertstext)).setVisibility(View.VISIBLE);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			loadFailed = true;
		}
	}

	/**
	 * Restores each simple row's push box from its channelCodes entry, then the threshold rows
	 * through setPhoneAlertsEnabled(true). A box whose alert had no DeliveryChannel keeps its
	 * state.
	 */
	final void enableAlertChecks() {

		setChannelEnabledFromFlag(dueDatePushCheck, 1);
		setChannelEnabledFromFlag(pastDueDatePushCheck, 2);
		setChannelEnabledFromFlag(acctPrflChangePushCheck, 3);
		setChannelEnabledFromFlag(returnCheckPushCheck, 4);
		setChannelEnabledFromFlag(payConfirmPushCheck, 5);
		setChannelEnabledFromFlag(serviceConnectPushCheck, 6);
		setChannelEnabledFromFlag(serviceDisconnectPushCheck, 7);
		setChannelEnabledFromFlag(serviceReconnectPushCheck, 8);
		setChannelEnabledFromFlag(lowBalThresholdPushCheck, 9);
		setChannelEnabledFromFlag(balNUsagePushCheck, 10);
		setChannelEnabledFromFlag(meterReadPushCheck, 11);
		setChannelEnabledFromFlag(pendAutoDiscountPushCheck, 13);
		setChannelEnabledFromFlag(arrInstallmentPushCheck, 15);
		setChannelEnabledFromFlag(outageDeclarePushCheck, 20);
		setChannelEnabledFromFlag(outageRestorePushCheck, 21);
		setChannelEnabledFromFlag(estTimeRestorationPushCheck, 22);
		setChannelEnabledFromFlag(enhancedOutagePushCheck, 23);
		setChannelEnabledFromFlag(pendDiscountPushCheck, 24);
		setChannelEnabledFromFlag(beatThePeakPushCheck, 34);
		setChannelEnabledFromFlag(hourlyUsagePushCheck, 35);
		setChannelEnabledFromFlag(dailyUsagePushCheck, 36);
		setChannelEnabledFromFlag(weeklyUsagePushCheck, 37);
		setPhoneAlertsEnabled(true);
	}

	/**
	 * Fills providerNames and providerIds from listItem elements, each with ProviderId and
	 * ProviderName children. For example, two listItems give arrays of length 3, with "Select"/"0"
	 * at index 0 and the providers at 1 and 2. Any exception, including a null providerXml or a
	 * missing child element, sets loadFailed.
	 */
	final void parseProviderList() {
		try {
			if (providerXml.length() > 0) {
				String[] nodes = { "ProviderId", "ProviderName" };
				DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
						.newInstance();
				DocumentBuilder documentBuilder = documentBuilderFactory
						.newDocumentBuilder();
				InputSource inStream = new InputSource();
				inStream.setCharacterStream(new StringReader(providerXml));
				Document providerDoc = documentBuilder.parse(inStream);

				providerDoc.getDocumentElement().normalize();
				NodeList providerList = providerDoc
						.getElementsByTagName("listItem");
				providerCount = providerList.getLength();
				
				// One extra slot holds the "Select" placeholder ahead of the parsed providers.
				providerIds = new String[(providerCount + 1)];
				providerNames = new String[(providerCount + 1)];
				providerNames[0] = "Select";
				providerIds[0] = "0";
				
				for (int providerIndex = 0; providerIndex < providerList
						.getLength(); providerIndex++) {
					Node providerNode = providerList.item(providerIndex);
					if (providerNode.getNodeType() == Node.ELEMENT_NODE) {
						Element providerElement = (Element) providerNode;
						for (int elementIndex = 0; elementIndex < nodes.length; elementIndex++) {
							NodeList providerChildren = ((Element) providerElement
									.getElementsByTagName(nodes[elementIndex]).item(0))
									.getChildNodes();
							// An element with no text leaves its slot null.
							if (providerChildren.getLength() > 0) {
								if (nodes[elementIndex]
										.contains("ProviderName")) {
									providerNames[(providerIndex + 1)] = providerChildren
											.item(0).getNodeValue();
								} else {
									providerIds[(providerIndex + 1)] = providerChildren
											.item(0).getNodeValue();
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			loadFailed = true;
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the alerts XML in a fixed order: account fields under the first Output (ProviderId,
	 * Email, Mobile, LowBalThreshold), then PhoneFlag, Param621 and Home, then DeviceList, then
	 * listitems. Each alert row is pushed into the checkboxes through applyAlertSettings. An
	 * exception outside the inner try blocks stops parsing where it happens and sets loadFailed.
	 */
	final void parseAlertsXml() {
		try {
			// Returns early on empty XML or XML without "Output". alertItems then stays null, so a
			// later populateSpinners call fails and sets loadFailed.
			if ((alertsXml.length() <= 0) || !alertsXml.contains("Output")) return;
			
			boolean lowBalSMS = false;
			String[] userNodes = { "ProviderId", "Email", "Mobile", "LowBalThreshold" };
			String[] alertNodes = { "AlertId", "AlertType", "Enabled",
					"Header", "Criteria", "DeliveryChannel" };
			String[] deviceNodes = { "DeviceId", "ProfileName", "IsEnabled",
					"State" };

			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			InputSource inStream = new InputSource();
			inStream.setCharacterStream(new StringReader(alertsXml));
			Document alertDoc = documentBuilder.parse(inStream);
			alertDoc.getDocumentElement().normalize();

			String[][] userData = new String[1][5];

			NodeList outputList = alertDoc.getElementsByTagName("Output");

			// A missing ProviderId element throws here and abandons the rest of the parse.
			NodeList providerList = ((Element) outputList.item(0))
					.getElementsByTagName(userNodes[0]);
			Element providerElement = (Element) providerList.item(0);
			NodeList providerChildren = providerElement.getChildNodes();
			NodeList deviceChildren;

			if (providerChildren.getLength() > 0) {
				userData[0][0] = providerChildren.item(0).getNodeValue();
				// Stores the provider id, not a position; populateSpinners converts it later.
				selectedProvider = Integer.parseInt(userData[0][0].trim());
			} else {
				selectedProvider = 0;
			}

			NodeList emailList = ((Element) outputList.item(0))
					.getElementsByTagName(userNodes[1]);
			Element emailElement = (Element) emailList.item(0);
			NodeList emailChildren = emailElement.getChildNodes();
			if (emailChildren.getLength() > 0) {
				userData[0][1] = emailChildren.item(0).getNodeValue();
				emailAddField.setText(userData[0][1].trim());
			}

			NodeList mobileList = ((Element) outputList.item(0))
					.getElementsByTagName(userNodes[2]);
			Element mobileElement = (Element) mobileList.item(0);
			NodeList mobileChildren = mobileElement.getChildNodes();
			
			// lowBalSMS records whether the mobile number is unusable and feeds the PhoneFlag
			// choice below.
			int phoneLen = mobileChildren.getLength();
			try {
				if (phoneLen > 0) {
					userData[0][2] = mobileChildren.item(0)
							.getNodeValue();
					// Dashes are removed before the split. For example, "123-456-7890" becomes
					// "1234567890" and fills the fields with "123", "456" and "7890".
					userData[0][2] = userData[0][2].trim().replace("-", "");
					if (userData[0][2] != null && !userData[0][2].equals("") && userData[0][2].length() >= 10) {
						// An all-zero number means no mobile. In the voice layout the mobile box
						// is unchecked, disabled and marked unusable.
						if (!userData[0][2].contains("0000000000")) {
							// An area code of "000" leaves the first field blank while the
							// remaining digits are still shown.
							if(userData[0][2].substring(0, 3).equals("000")){
								mobileField1.setText("");
							}else{
							mobileField1.setText(userData[0][2].substring(0, 3));
							}
							mobileField2.setText(userData[0][2].substring(3, 6));
							mobileField3.setText(userData[0][2].substring(6, 10));
							lowBalSMS = false;
						} else {
							if(accountState.getCoopParam35() == 1 && accountState.getThirdParam86() == 0){
								mobileNumberCheck.setChecked(false);
								mobileNumberCheck.setEnabled(false);
								lowBalSMS = true;
							}else{
								lowBalSMS = false;
							}
						}
					} else if ((userData[0][2].contains("0000000000")
							|| userData[0][2].equals(""))
							&& accountState.getCoopParam35() != 0 && accountState.getThirdParam86() == 0) {
						mobileNumberCheck.setChecked(false);
						mobileNumberCheck.setEnabled(false);
						lowBalSMS = true;
					} else {
						lowBalSMS = false;
					}
				} else {
					// Mobile element with no text: outside the voice test, the number is simply
					// treated as usable.
					if(accountState.getCoopParam35() != 0 && accountState.getThirdParam86() == 0){
					mobileNumberCheck.setChecked(false);
					mobileNumberCheck.setEnabled(false);
					lowBalSMS = true;
					}else{
					lowBalSMS = false;
					}
				}
			} catch (Exception e) {
				// Any failure while splitting, such as a null node value, treats the mobile as
				// missing in the voice layout.
				if (accountState.getCoopParam35() == 1 && accountState.getThirdParam86() == 0){
					mobileNumberCheck.setChecked(false);
					mobileNumberCheck.setEnabled(false);
					lowBalSMS = true;
				}
			}

			NodeList lowBalList = ((Element) outputList.item(0))
					.getElementsByTagName(userNodes[3]);
			Element lowBalElement = (Element) lowBalList.item(0);
			NodeList lowBalChildren = lowBalElement.getChildNodes();
			// Commas are removed before parsing. For example, "1,250.5" is parsed as 1250.5 and
			// displayed through amountFormat; empty text shows "0.00".
			if (lowBalChildren.getLength() > 0) {
				userData[0][3] = lowBalChildren.item(0).getNodeValue();
				userData[0][3] = userData[0][3].trim();
				double thresholdVal = Double.parseDouble(userData[0][3]
						.replace(",", ""));
				thresholdField.setText(amountFormat
						.format(thresholdVal));
				formattedBalance = amountFormat.format(thresholdVal);
			} else {
				thresholdField.setText("0.00");
			}

			try {

				// PhoneFlag is optional; when it is absent, phoneFlag keeps its previous value.
				if (resourceHelper.getXmlText(alertsXml, "PhoneFlag") != null) {
					phoneFlag = resourceHelper.getXmlText(alertsXml,
							"PhoneFlag");
				}
				
			} catch (Exception e) {
			}
			try {
				// Any missing or non-numeric Param621 leaves param621Value at 0.
				param621Value = Integer.parseInt(resourceHelper
						.getXmlText(alertsXml, "Param621"));
			} catch (Exception e) {
				param621Value = 0;
			}
			
			// Home number handling follows the same rules as the mobile number, and homeMissing
			// plays the role of lowBalSMS.
			if(accountState.getCoopParam35() != 0 && accountState.getThirdParam86() == 0){
				boolean homeMissing;
				try {
					String homeNumber = null;
					if (resourceHelper.getXmlText(alertsXml, "Home") != null) {
						homeNumber = resourceHelper
								.getXmlText(alertsXml, "Home");
					}
					
					// When Home is absent, homeNumber is still null here; the trim throws and the
					// catch below treats the home number as missing.
					homeNumber = homeNumber.trim().replace("-", "");
					if (accountState.getCoopParam35() != 0
							&& homeNumber != null
							&& !homeNumber.contains("0000000000")
							&& homeNumber.length() >= 10) {
						// An area code of "000" blanks only the first home field, as with the
						// mobile number.
						if(homeNumber.substring(0, 3).trim().equals("000")){
							homeField1.setText("");
						}else{
						homeField1.setText(homeNumber.substring(0, 3).trim());
						}
						homeField2.setText(homeNumber.substring(3, 6).trim());
						homeField3.setText(homeNumber.substring(6, 10).trim());
						homeMissing = false;
					} else if (accountState.getCoopParam35() != 0
							&& homeNumber != null
							&& (homeNumber.contains("0000000000") || homeNumber
									.equals(""))
							&& (accountState.getThirdParam86() == 0)) {
						
						homeNumberCheck.setChecked(false);
						homeNumberCheck.setEnabled(false);
						homeMissing = true;
					} else {
						homeMissing = false;
					}
				} catch (Exception e) {
					homeNumberCheck.setChecked(false);
					homeNumberCheck.setEnabled(false);
					homeMissing = true;
				}
				
				if (accountState.getCoopParam35() != 0) {

					try {

						if (resourceHelper.getXmlText(alertsXml, "PhoneFlag") != null) {
							phoneFlag = resourceHelper.getXmlText(alertsXml,"PhoneFlag");
						}
						
						// In the voice layout, PhoneFlag 0 unchecks both boxes; 2 checks mobile, 1
						// checks home and 3 checks both. Each choice applies only when the numbers
						// it needs are usable; otherwise the boxes stay as they were.
						if (phoneFlag != null
								&& (accountState.getCoopParam35() == 1 && accountState.getThirdParam86() == 0)) {
							if (Integer.parseInt(phoneFlag) == 0) {
								mobileNumberCheck.setChecked(false);
								homeNumberCheck.setChecked(false);
							} else if ((Integer.parseInt(phoneFlag) == 2) && lowBalSMS==false) {
								mobileNumberCheck.setChecked(true);
								homeNumberCheck.setChecked(false);
							} else if ((Integer.parseInt(phoneFlag) == 1) && homeMissing==false) {
								mobileNumberCheck.setChecked(false);
								homeNumberCheck.setChecked(true);
							} else if ((Integer.parseInt(phoneFlag) == 3) && homeMissing==false && lowBalSMS==false) {
								mobileNumberCheck.setChecked(true);
								homeNumberCheck.setChecked(true);
							}
						}
					} catch (Exception e) {
						// A non-numeric PhoneFlag unchecks both phone boxes.
						mobileNumberCheck.setChecked(false);
						homeNumberCheck.setChecked(false);
					}
				}
			}
			
			if(accountState.getCoopParam35() != 0 && accountState.getThirdParam86() == 0){
			try {

				String mobileVal = mobileField1.getText().toString()
						+ mobileField2.getText().toString()
						+ mobileField3.getText().toString();
				
				// When all six number fields are blank, neither phone box can be selected.
				if(mobileVal.trim().isEmpty() && (homeField1.getText().toString() + homeField2.getText().toString() + homeField3.getText().toString()).trim().isEmpty()){
					mobileNumberCheck.setEnabled(false);
					homeNumberCheck.setEnabled(false);
				}
				
			} catch (Exception e) {
				
				mobileNumberCheck.setEnabled(false);
				homeNumberCheck.setEnabled(false);
				
			}
			}
			
			// A missing DeviceList element throws here and skips the alert list entirely.
			Element deviceListElement = (Element) alertDoc.getElementsByTagName(
					"DeviceList").item(0);
			NodeList deviceList = deviceListElement.getElementsByTagName("Device");
			// providerCount is reused as the device count here and as the alert count below; it no
			// longer holds the provider total.
			providerCount = deviceList.getLength();
			deviceTotal = deviceList.getLength();
			
			deviceTable = new String[providerCount][deviceNodes.length];
			devicesLoaded = true;
			
			for (int deviceIndex = 0; deviceIndex < deviceList.getLength(); deviceIndex++) {
				Node deviceNode = deviceList.item(deviceIndex);
				
				if (deviceNode.getNodeType() == Node.ELEMENT_NODE) {
					Element deviceElement = (Element) deviceNode;

					for (int deviceVal = 0; deviceVal < deviceNodes.length; deviceVal++) {
						Element deviceNodeValue = (Element) deviceElement
								.getElementsByTagName(deviceNodes[deviceVal]).item(0);

						// Every Device must have all four child elements. A missing one throws and
						// ends the parse.
						deviceChildren = deviceNodeValue.getChildNodes();
						if (deviceChildren.getLength() > 0) {
							deviceTable[deviceIndex][deviceVal] = deviceChildren
									.item(0).getNodeValue();
							if (deviceVal == 0) {
								deviceIds.add(deviceTable[deviceIndex][deviceVal].trim());
							}
							if (deviceVal == 1) {
								profileNames.add(deviceTable[deviceIndex][deviceVal].trim());
								profileNamesAll.add(deviceTable[deviceIndex][deviceVal].trim());
							}
							if (deviceVal == 2) {
								deviceEnabledFlags.add(deviceTable[deviceIndex][deviceVal].trim());
								deviceEnabledFlagsAll.add(deviceTable[deviceIndex][deviceVal].trim());
							}
							if (deviceVal == 3) {
								deviceStates.add(deviceTable[deviceIndex][deviceVal].trim());
								deviceStatesAll.add(deviceTable[deviceIndex][deviceVal].trim());
							}
						}
					}
				}
			}
			
			Element alertsElement = (Element) alertDoc.getElementsByTagName(
					"listitems").item(0);
			NodeList alertsList = alertsElement
					.getElementsByTagName("listitem");
			providerCount = alertsList.getLength();
			// Each alert row has one slot per name in alertNodes, filled in that order.
			alertItems = new String[providerCount][alertNodes.length];
			alertItemCount = providerCount;
			for (int alertIndex = 0; alertIndex < alertsList.getLength(); alertIndex++) {
				Node alertNode = alertsList.item(alertIndex);
				if (alertNode.getNodeType() == Node.ELEMENT_NODE) {
					Element alertElement = (Element) alertNode;
					for (int alertVal = 0; alertVal < alertNodes.length; alertVal++) {
						Element alertNodeValue = (Element) alertElement
								.getElementsByTagName(alertNodes[alertVal])
								.item(0);
						NodeList alertChildren = alertNodeValue.getChildNodes();
						int headerLen = 0;

						headerLen = alertChildren.getLength();

						// For Criteria (column 4), the first text node is stored whether or not
						// the header names the due-date reminder; other columns store it whenever
						// there is text.
						if (headerLen > 0
								&& alertVal == 4
								&& alertNodes[3].contains("Header")) {
							if (alertItems[alertIndex][3] != null
									&& alertItems[alertIndex][3]
									.contains("Due Date Reminder")) {
								
								alertItems[alertIndex][alertVal] = alertChildren
										.item(0).getNodeValue();
							} else {
								if (headerLen > 0) {
									alertItems[alertIndex][alertVal] = alertChildren
											.item(0).getNodeValue();
								}
							}
						} else if (headerLen > 0) {
							alertItems[alertIndex][alertVal] = alertChildren
									.item(0).getNodeValue();
						}
						// Threshold alerts keep their settings as unit and thresh elements inside
						// Criteria. For example, unit "1" with thresh "500" selects kWh and shows
						// 500. A parse failure here is printed and the rest of the row is still
						// read.
						if (alertVal == 4) {
							String thresholdUnit = "";
							String thresholdValue = "";
							if (thresholdRowIds.contains(Integer.parseInt(alertItems[alertIndex][0]))) {
								thresholdRowCount++;
								if (headerLen > 0) {
									try {
										thresholdUnit = ((Element) alertNodeValue
												.getElementsByTagName("unit").item(0))
												.getChildNodes().item(0)
												.getNodeValue();
										thresholdValue = ((Element) alertNodeValue
												.getElementsByTagName("thresh").item(0))
												.getChildNodes().item(0)
												.getNodeValue();
										applyAlertUnit(Integer.parseInt(alertItems[alertIndex][0]), thresholdUnit, thresholdValue);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
					alertDataLoaded = true;
				}

				// Runs once all six columns are read, and only when AlertId and AlertType have
				// text. A null DeliveryChannel makes applyAlertSettings throw, which ends the
				// parse and sets loadFailed.
				if (alertItems[alertIndex][0] != null
						&& alertItems[alertIndex][1] != null)
					applyAlertSettings(Integer.parseInt(alertItems[alertIndex][0]),
							Integer.parseInt(alertItems[alertIndex][1]), alertItems[alertIndex][5]);
			}
		} catch (Exception ex) {
			loadFailed = true;
			ex.printStackTrace();
		}
	}

	/**
	 * Disables every simple row's push box, then every threshold row's push box through
	 * setPhoneAlertsEnabled(false). It does not touch the checked state.
	 */
	final void disableAlertChecks() {

		dueDatePushCheck.setEnabled(false);
		pastDueDatePushCheck.setEnabled(false);
		acctPrflChangePushCheck.setEnabled(false);
		returnCheckPushCheck.setEnabled(false);
		payConfirmPushCheck
				.setEnabled(false);
		serviceConnectPushCheck.setEnabled(false);
		serviceDisconnectPushCheck.setEnabled(false);
		serviceReconnectPushCheck.setEnabled(false);
		lowBalThresholdPushCheck.setEnabled(false);
		meterReadPushCheck.setEnabled(false);
		pendAutoDiscountPushCheck.setEnabled(false);
		balNUsagePushCheck.setEnabled(false);
		arrInstallmentPushCheck.setEnabled(false);
		outageDeclarePushCheck.setEnabled(false);
		outageRestorePushCheck.setEnabled(false);
		estTimeRestorationPushCheck.setEnabled(false);
		enhancedOutagePushCheck.setEnabled(false);
		pendDiscountPushCheck.setEnabled(false);
		beatThePeakPushCheck.setEnabled(false);
		hourlyUsagePushCheck.setEnabled(false);
		dailyUsagePushCheck.setEnabled(false);
		weeklyUsagePushCheck.setEnabled(false);
		setPhoneAlertsEnabled(false);
	}

	/**
	 * A null threshold clears the field. The dollar unit and unrecognized units allow decimal
	 * input, while kWh allows whole numbers only. The label text follows the unit and is blank for
	 * unrecognized units.
	 */
	private void setThresholdText(int row, String unit, String threshold) {
		AlertRowHolder thresholdRow = (AlertRowHolder)alertRows.get(row);
		if (threshold == null) {
			thresholdRow.thresholdEdit.setText("");
		} else {
			thresholdRow.thresholdEdit.setText(threshold);
		}

		if (unit.equals(getString(R.string.dollar))) {
			thresholdRow.thresholdEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			thresholdRow.statusText.setText(getString(R.string.dollar));
		} else if (unit.equals(getString(R.string.kwh))) {
			thresholdRow.thresholdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			thresholdRow.statusText.setText(getString(R.string.kwh));
		} else {
			thresholdRow.thresholdEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			thresholdRow.statusText.setText("");
		}
	}

	/**
	 * Checks the seven threshold rows in the fixed order of highUsgRowIds; highUsgErrorId holds
	 * the matching message at the same index. It returns the first error found and moves focus to
	 * the field at fault, or returns null when every checked row passes. Rows with no checked
	 * channel are skipped.
	 */
	final String validateThresholds() {
		String errorMessage = null;
		final int[] highUsgRowIds = {39, 14, 12, 38, 41, 32, 40};
		final int[] highUsgErrorId = {R.string.highUsgAlertHr, R.string.highEngyUsgAlert,
				R.string.highUsgAlert, R.string.highUsgAlertMnth, R.string.lowUsgAlertHr,R.string.lowUsgAlertDay,
				R.string.lowUsgAlertMnth};
		
		boolean rowChecked = false;
		// rowChecked is recomputed for each row, so an unchecked row is never validated because of
		// an earlier checked one.
		for (int h = 0; h < highUsgRowIds.length; h++) {
			AlertRowHolder thresholdRow = (AlertRowHolder)alertRows.get(highUsgRowIds[h]);
			
			if(isVoiceLogin){
			if (thresholdRow.enableCheckBox.isChecked()
					|| thresholdRow.alertCheckBox.isChecked()
					|| thresholdRow.meterCheckBox.isChecked() || thresholdRow.voiceCheckBox.isChecked())
				rowChecked = true;
				else
				rowChecked = false;
			}else{
				if (thresholdRow.enableCheckBox.isChecked()
						|| thresholdRow.alertCheckBox.isChecked()
						|| thresholdRow.meterCheckBox.isChecked()){
					rowChecked = true;
					}else
					rowChecked = false;
			}
				
			if (rowChecked) {
				String rowVal = thresholdRow.thresholdEdit.getText().toString().trim();
				if (thresholdRow.unitSpinner.getSelectedItem().toString()
						.trim().equals("")) {
					errorMessage = getString(highUsgErrorId[h])
							+ " Unit: The required field is empty.";
					thresholdRow.unitSpinner.setFocusable(true);
					thresholdRow.unitSpinner.setFocusableInTouchMode(true);
					thresholdRow.unitSpinner.requestFocus();
					return errorMessage;
				}
				if (rowVal.isEmpty()) {
					errorMessage = getString(highUsgErrorId[h])
							+ " Threshold: The required field is empty.";
					thresholdRow.thresholdEdit.requestFocus();
					return errorMessage;
				}
				if (thresholdRow.unitSpinner.getSelectedItem().toString()
						.trim()
						.equals(getString(R.string.dollar))) {
					// Dollar values must be from 0.01 to 999.99. Commas are removed first, so
					// "1,250" becomes 1250 and fails the upper bound. Unparseable text stays 0 and
					// fails the lower bound.
					double decValue = 0.0D;
					try {
						decValue = Double.parseDouble(rowVal.replace(",", ""));
					} catch (NumberFormatException nfe) {
					}
					if (decValue < 0.01) {
						errorMessage = getString(highUsgErrorId[h])
								+ " Threshold: The value should be greater than zero.";
						thresholdRow.thresholdEdit.requestFocus();
						return errorMessage;
					}
					if (decValue > 999.99) {
						errorMessage = getString(highUsgErrorId[h])
								+ " Threshold: Value must be less than 999.99.";
						thresholdRow.thresholdEdit.requestFocus();
						return errorMessage;
					}
				} else if (thresholdRow.unitSpinner.getSelectedItem()
						.toString().trim()
						.equals(getString(R.string.kwh))) {
					// kWh values must be whole numbers from 1 to 99999. Text such as "12.5" or
					// "abc" stays 0 and fails the range check.
					int intValue = 0;
					try {
						intValue = Integer.parseInt(rowVal);
					} catch (NumberFormatException nfe) {
					}
					if (intValue < 1 || intValue > 99999) {
						errorMessage = getString(highUsgErrorId[h])
								+ " Threshold: Must be 1 through 99999";
						thresholdRow.thresholdEdit.requestFocus();
						return errorMessage;
					}
						
				}
			}

		}
		return errorMessage;
	}

	/**
	 * Checks only rows in enabledRowIds and looks at enableCheckBox, the bit-1 channel.
	 */
	final boolean anySmsChecked() {
		boolean smsChkd = false;
		for (int i = 0; i < enabledRowIds.size(); i++) {
			if (((AlertRowHolder)alertRows.get(enabledRowIds.get(i))).enableCheckBox.isChecked()) {
				smsChkd = true;
				break;
			}
		}
		return smsChkd;
	}

	
	/**
	 * The unit spinner and threshold field of a row are enabled only while at least one of its
	 * channels is checked. The voice box counts only in the voice layout.
	 */
	void updateThresholdFields(int row) {
		AlertRowHolder highUsgRow = (AlertRowHolder)alertRows.get(row);
		if(isVoiceLogin){
			if(!highUsgRow.enableCheckBox.isChecked() && !highUsgRow.alertCheckBox.isChecked() && !highUsgRow.meterCheckBox.isChecked() 
					&& !highUsgRow.voiceCheckBox.isChecked()){
				highUsgRow.unitSpinner.setEnabled(false);
				highUsgRow.thresholdEdit.setEnabled(false);
			}else{
				highUsgRow.unitSpinner.setEnabled(true);
				highUsgRow.thresholdEdit.setEnabled(true);
			}
		}else{
			if(!highUsgRow.enableCheckBox.isChecked() && !highUsgRow.alertCheckBox.isChecked() && !highUsgRow.meterCheckBox.isChecked()){
		highUsgRow.unitSpinner.setEnabled(false);
		highUsgRow.thresholdEdit.setEnabled(false);
			}else{
				highUsgRow.unitSpinner.setEnabled(true);
				highUsgRow.thresholdEdit.setEnabled(true);
			}
		}
	}
	/**
	 * Reformats dollar values that have no decimal point: for example, "25" goes through
	 * resourceHelper.formatAmount and is redrawn with amountFormat, while "25.5" is left as typed.
	 * kWh values and empty text are not changed, and failures are printed.
	 */
	void formatThresholdValue(int row) {
		try {
			AlertRowHolder thresholdRow = (AlertRowHolder)alertRows.get(row);
			String rowVal = thresholdRow.thresholdEdit.getText().toString().trim();
			if (!rowVal.isEmpty()) {
				if (thresholdRow.unitSpinner.getSelectedItem().toString().trim().equals(getString(R.string.dollar))) {
					if (!rowVal.contains(".")) {
						thresholdRow.thresholdEdit.setText(amountFormat
							.format(Double.parseDouble(resourceHelper
								.formatAmount(rowVal))));
					}
				} 
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs before onCreateView, so the singletons that onCreateView reads (accountState,
	 * configStore) are set here. ADJUST_PAN makes the window pan to keep a focused field visible
	 * instead of resizing. The action bar is hidden when AppConfig2.osVersion is above 3, and
	 * failures are ignored.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appSession = SearchState.getInstance();
		accountState = AppConfig.getInstance();
		configStore = AppPreferences.getInstance(getActivity());
		
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		try {
			if(AppConfig2.osVersion > 3){
			getActivity().getActionBar().hide();
			}
		} catch (Exception e) {
		}
	}	
	
	/**
	 * Shows a retry message and hides the submit button, so nothing can be submitted after a
	 * communication failure.
	 */
	public void showCommError(){
		AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
		build.setMessage("Communication error has occurred. Please Retry.");
		submitButton.setVisibility(View.INVISIBLE);
		build.setNeutralButton("OK", new BlankDialogListener(this));
		build.show();
	}
	
	@Override
	public void onStart(){
		super.onStart();
		
	}
	
	/**
	 * Falls back to rootView while the fragment's own view is not attached yet, which lets
	 * onCreateView look up widgets through getView() before it returns.
	 */
	@Override
	public View getView() {
	    View v = super.getView();
	    if(v == null) v = rootView;
	    return v;
	}
}
