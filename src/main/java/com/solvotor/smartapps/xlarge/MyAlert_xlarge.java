/*
 * Runs an Android screen where the user picks, per alert type, which delivery channels (text,
 * email, smartphone or push, and voice) should carry each alert. parseProviderXml and
 * parseAlertsXml turn the XML held in providersXml and alertsData2 into arrays, lists and checkbox
 * states. populateForm then reads those arrays to fill the spinners, size the device list and
 * reveal the rows whose Enabled flag is "1", so both parsers must run first. Seven usage threshold
 * rows (ids 12, 14, 32, 38, 39, 40, 41) are reached through ViewHolder objects in rowsById, while
 * the other alert types use named checkbox fields. buildRequestEntry turns one threshold row back
 * into an AlertItem holding a channel bit mask and unit/threshold XML. The voice channel exists
 * only in the extended layout, which onCreate chooses from two session parameters.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.messages.AlertItem;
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

/**
 * Relies on inherited fields it reads and writes without declaring them: sessionManager, activity,
 * displayDensity, myAlertsLayout, preferenceStore, sharedPreferences, menuExpanded and
 * meterReadingLayout. It also fills CountTimer's static fields memberSeparator, accountPosition,
 * alertsData, intentExtras and locationsData in onCreate.
 */
public class MyAlert_xlarge extends CountTimer {

	/**
	 * Reused as a scratch count by both parsers: first the number of provider listItem elements,
	 * then of Device elements, then of alert listitem entries. After parseAlertsXml it therefore
	 * holds the alert count.
	 */
	int itemCount;
	String selectedProviderName;
	Button submitButton;
	/**
	 * Maps an alert id (12, 14, 32, 38, 39, 40 or 41) to the ViewHolder that groups that threshold
	 * row's views. onCreate fills it, and each method taking a threshold id looks its row up here,
	 * so any other id yields null and a NullPointerException on first use.
	 */
	private HashMap rowsById;
	/**
	 * Threshold ids whose Enabled text was "1", appended by populateForm in alert order; the
	 * hasText, hasEmail and hasVoice scans read only these rows.
	 */
	private ArrayList enabledRowIds;
	/**
	 * The seven threshold ids, used in onCreate for hiding and tagging rows and in
	 * setAllVoiceEnabled; thresholdRowIds holds the same ids and drives listener setup, criteria
	 * parsing and buildRequestEntry.
	 */
	private ArrayList allThresholdRowIds;
	EditText emailField, mobile1Field, mobile2Field, mobile3Field, home1Field, home2Field, home3Field;
	CheckBox mobileCheck, homeCheck;
	ListView phoneList;

	private LinearLayout dueDateRow;
	private LinearLayout pastDueDateRow;
	private LinearLayout acctChangeRow;
	private LinearLayout returnCheckRow;
	private LinearLayout payConfirmRow;
	private LinearLayout serviceConnectRow;
	private LinearLayout serviceDisconnectRow;
	private LinearLayout serviceReconnectRow;
	private LinearLayout lowBalRow;

	int position;
	String savedPhone, savedAccount, savedEmail, savedRegion;
	String savedProfile;
	String alertsData2;
	SharedPreferences prefs;
	HashMap intentParams;
	int listItemCount;
	String metricsData2;

	CheckBox dueDateTextCheck, dueDateEmailCheck, dueDateSmartphoneCheck,
			dueDateVoiceCheck;
	CheckBox pastDueDateTextCheck, pastDueDateEmailCheck,
			pastDueDateSmartphoneCheck, pastDueDateVoiceCheck;
	CheckBox acctChangeTextCheck, acctChangeEmailCheck,
			acctChangeSmartphoneCheck, acctChangeVoiceCheck;
	CheckBox returnCheckTextCheck, returnCheckEmailCheck,
			returnCheckSmartphoneCheck, returnCheckVoiceCheck;
	CheckBox payConfirmTextCheck, payConfirmEmailCheck,
			payConfirmSmartphoneCheck, payConfirmVoiceCheck;
	CheckBox serviceConnectTextCheck, serviceConnectEmailCheck,
			serviceConnectSmartphoneCheck, serviceConnectVoiceCheck;
	CheckBox serviceDisconnectTextCheck, serviceDisconnectEmailCheck,
			serviceDisconnectSmartphoneCheck, serviceDisconnectVoiceCheck;
	CheckBox serviceReconnectTextCheck, serviceReconnectEmailCheck,
			serviceReconnectSmartphoneCheck, serviceReconnectVoiceCheck;
	CheckBox lowBalTextCheck, lowBalEmailCheck, lowBalSmartphoneCheck,
			lowBalVoiceCheck;

	private LinearLayout balUsageRow;
	private LinearLayout meterReadRow;
	private LinearLayout pendAutoDiscntRow;
	private LinearLayout arrInstallmentRow;
	private LinearLayout outageDeclareRow;
	private LinearLayout outageRestoreRow;
	private LinearLayout estRestorationRow;
	private LinearLayout enhancedOutageRow;
	private LinearLayout pendDiscntRow;
	private LinearLayout beatPeakRow;
	private LinearLayout hourlyUsageRow;
	private LinearLayout dailyUsageRow;
	private LinearLayout weeklyUsageRow;

	Spinner phoneSuffixSpinner, remindSpinner;
	EditText lowBalThresholdField;
	Spinner installmentDaysSpinner;

	CheckBox balNUsageTextCheck, balNUsageEmailCheck, balNUsageSmartphoneCheck,
			balNUsageVoiceCheck;
	CheckBox meterReadTextCheck, meterReadEmailCheck,
			meterReadSmartphoneCheck, meterReadVoiceCheck;
	CheckBox pendAutoDiscntTextCheck, pendAutoDiscntEmailCheck,
			pendAutoDiscntSmartphoneCheck, pendAutoDiscntVoiceCheck;
	CheckBox arrInstallmentTextCheck, arrInstallmentEmailCheck,
			arrInstallmentSmartphoneCheck, arrInstallmentVoiceCheck;
	CheckBox outageDeclareTextCheck, outageDeclareEmailCheck,
			outageDeclarePushCheck, outageDeclareVoiceCheck;
	CheckBox outageRestoreTextCheck, outageRestoreEmailCheck,
			outageRestorePushCheck, outageRestoreVoiceCheck;
	CheckBox estRestorationTextCheck, estRestorationEmailCheck,
			estRestorationPushCheck, estRestorationVoiceCheck;
	CheckBox enhancedOutageTextCheck, enhancedOutageEmailCheck,
			enhancedOutagePushCheck, enhancedOutageVoiceCheck;
	CheckBox pendDiscntTextCheck, pendDiscntEmailCheck,
			pendDiscntSmartphoneCheck, pendDiscntVoiceCheck;
	CheckBox beatPeakTextCheck, beatPeakEmailCheck,
			beatPeakPushCheck, beatPeakVoiceCheck;
	CheckBox hourlyUsageTextCheck, hourlyUsageEmailCheck,
			hourlyUsagePushCheck, hourlyUsageVoiceCheck;
	CheckBox dailyUsageTextCheck, dailyUsageEmailCheck, dailyUsagePushCheck,
			dailyUsageVoiceCheck;
	CheckBox weeklyUsageTextCheck, weeklyUsageEmailCheck,
			weeklyUsagePushCheck, weeklyUsageVoiceCheck;

	boolean dueDateEnabled, pastDueDateEnabled, acctChangeEnabled,
			returnCheckEnabled, payConfirmEnabled;
	boolean serviceConnectEnabled, serviceDisconnectEnabled,
			serviceReconnectEnabled, lowBalEnabled;
	boolean balNUsageEnabled, meterReadEnabled;
	boolean pendAutoDiscntEnabled, arrInstallmentEnabled;
	boolean outageDeclareEnabled, outageRestoreEnabled;
	boolean estRestorationEnabled, enhancedOutageEnabled, pendDiscntEnabled;
	boolean beatPeakEnabled, hourlyUsageEnabled,
			dailyUsageEnabled, weeklyUsageEnabled;
	/**
	 * Amount format from AppUtils.createAmountFormat, used for the low balance field and for
	 * dollar thresholds.
	 */
	DecimalFormat decimalFormat;
	AppUtils alertFormatter;
	ArrayList thresholdRowIds;
	/**
	 * Location preference value read in onCreate and copied to AppConfig2.userId and
	 * CountTimer.locationsData.
	 */
	public String userId;
	String pendingMessage;
	ProgressDialog loadingDialog;
	String providerName, pendingTitle;
	Dialog dialog;

	/**
	 * Alert id to the fourth character of that alert's DeliveryChannel string, recorded by
	 * applyStateString; setEnabledFromState reads it back to re-enable smartphone or push boxes.
	 */
	HashMap stateByRow = new HashMap<>();
	/**
	 * True only when coop parameter 35 is 1 and third parameter 86 is 0, set in onCreate; it
	 * decides whether voice boxes are shown, tagged, wired and counted.
	 */
	private boolean extendedLayout = false;
	/**
	 * Rewritten by populateForm for alert ids 7 through 10 only, so it reflects the last such
	 * alert in list order.
	 */
	public boolean thresholdActive = true;
	/**
	 * Text of the due date reminder Criteria, or "0" when that value is out of range or not an
	 * integer.
	 */
	public String selectedValue = "0";
	/**
	 * Set when a parser or populateForm catches an exception; nothing in this class clears it.
	 */
	boolean loadFailed = false;
	String memberSeparator7 = null;
	String providersXml = null;
	boolean itemsLoaded = false;
	String formattedBalance = null;
	/**
	 * One row per Device element, with columns DeviceId, ProfileName, IsEnabled and State; a cell
	 * stays null when its tag has no text.
	 */
	String[][] deviceTable = null;
	/**
	 * Set by parseAlertsXml as soon as a DeviceList element is found, even if it has no Device
	 * children.
	 */
	boolean hasDevices = false;
	boolean hasDueDates = false;
	boolean hasPastDue = false;
	boolean hasAcctChange = false;
	int alertCount = 0;
	int visibleRowCount = 0;
	/**
	 * Holds the raw ProviderId from the alerts XML until populateForm converts it into a position
	 * in providerIds for the provider spinner.
	 */
	int selectedProviderIndex = 0;
	/**
	 * Number of devices whose IsEnabled text contains "1", counted in populateForm.
	 */
	int activeDeviceCount = 0;
	boolean spinnerReady = false;
	boolean dueDateShown = false;
	/**
	 * Device columns collected in parallel by parseAlertsXml. A value is appended only when its
	 * tag has text, so the lists can differ in length when a device has an empty tag. Each Copy
	 * list receives the same values as its original.
	 */
	List profileNameList = new ArrayList<>();
	List deviceIdList = new ArrayList<>();
	List deviceEnabledList = new ArrayList<>();
	List deviceEnabledCopy = new ArrayList<>();
	List deviceStateList = new ArrayList<>();
	List deviceStateCopy = new ArrayList<>();
	/**
	 * Receives the same ProfileName values as profileNameList; populateForm uses its size to
	 * decide whether any device profile exists.
	 */
	List profileList = new ArrayList<>();
	/**
	 * One row per alert listitem, with columns AlertId, AlertType, Enabled, Header, Criteria and
	 * DeliveryChannel; it stays null until parseAlertsXml builds it.
	 */
	String[][] alertItems = null;
	boolean firstLoad = true;
	boolean needsProvider = true;
	boolean refreshPending = false, submitPending = false,
			dialogShown = false, providerChanged = false,
			phoneChanged = false, emailChanged = false;
	boolean loaded = false;
	boolean criteriaLoaded = false;
	boolean deviceChanged = false;
	/**
	 * Adapter data for remindSpinner and installmentDaysSpinner; there are eleven entries, so
	 * valid selections are 0 through 10.
	 */
	String[] selectOptions = { "Select", "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "10" };
	/**
	 * Parallel arrays from parseProviderXml. Slot 0 holds the placeholder "Select" with id "0",
	 * and provider i from the XML sits at slot i + 1.
	 */
	String[] providerNames = null;
	String[] providerIds = null;
	String phoneFlag = null;
	/**
	 * Number of Device elements; unlike itemCount, the alert list parse does not overwrite it.
	 */
	int deviceCount = 0;
	boolean hasInstallmentDays = false;
	/**
	 * Integer value of the Param621 tag, or 0 when the tag is missing or not a number.
	 */
	int phoneParam = 0;
	/**
	 * These listener objects are built once, when the activity is constructed. onCreate attaches
	 * each of them to all seven threshold rows.
	 */
	private View.OnFocusChangeListener focusChangeListener = new FieldFocusListener(
			this);
	private TextView.OnEditorActionListener editorActionListener = new FieldEditorActionListener(
			this);
	int listPosition = 0;
	int thresholdCount = 0;
	private AdapterView.OnItemSelectedListener unitSelectedListener = new UsageUnitSelectedListener(
			this);
	private CompoundButton.OnCheckedChangeListener checkChangeListener = new RowCheckedChangeListener(
			this);
	/**
	 * Attached only to lowBalThresholdField in onCreate.
	 */
	private View.OnClickListener thresholdClickListener = new ThresholdClickListener(
			this);

	/**
	 * Overrides without calling super, so the back key is ignored on this screen.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Fills an AlertItem for one threshold row: property 0 is the alert id, property 1 the channel
	 * mask as text, and property 2 the criteria XML or an empty string. alertType must be a key of
	 * rowsById, or the lookup returns null and the first checkbox access throws.
	 */
	AlertItem buildRequestEntry(AlertItem alertItem, int alertType) {
		int unitCode = 0;
		ViewHolder viewHolder = (ViewHolder) rowsById.get(alertType);

		alertItem.setProperty(0, Integer.valueOf(alertType));

		// The voice bit comes from the fourth checkbox only when the service level is nonzero and
		// the restriction level is zero. In every other case it comes from viewHolder.visible,
		// which applyRowStates sets when the loaded mask had bit 8. A voice choice loaded from the
		// server is therefore sent back unchanged even when its box is hidden.
		if (sessionManager.getCoopParam35() != 0
				&& sessionManager.getThirdParam86() == 0) {
			alertItem.setProperty(
					1,
					encodeChannels(viewHolder.checkBoxTwo.isChecked(),
							viewHolder.checkBoxOne.isChecked(),
							viewHolder.checkBoxThree.isChecked(),
							viewHolder.checkBoxFour.isChecked()).toString());
		} else {
			alertItem
					.setProperty(
							1,
							encodeChannels(viewHolder.checkBoxTwo.isChecked(),
									viewHolder.checkBoxOne.isChecked(),
									viewHolder.checkBoxThree.isChecked(),
									viewHolder.visible).toString());
		}

		// Criteria are sent only for threshold rows with at least one checked channel, and the
		// voice box counts only in the extended layout. An unchecked row gets an empty property 2
		// even if its field holds a value.
		if (thresholdRowIds.contains(alertType)
				&& (viewHolder.checkBoxOne.isChecked()
						|| viewHolder.checkBoxTwo.isChecked()
						|| viewHolder.checkBoxThree.isChecked()
						|| (extendedLayout && viewHolder.checkBoxFour.isChecked()))) {
			String thresholdText = viewHolder.editText.getText()
					.toString();
			// The unit code starts at 0 for dollars, becomes -1 for any other spinner text, and
			// then 1 for kWh. Example: a spinner on kWh with field text "0250" gives unit 1 and
			// threshold "250", so the XML is "<unit>1</unit><thresh>250</thresh>".
			if (!viewHolder.spinner.getSelectedItem().toString().trim()
					.equals(getString(R.string.dollar))) {
				unitCode = -1;
			}
			if (viewHolder.spinner.getSelectedItem().toString().trim()
					.equals(getString(R.string.kwh))) {
				// Long.parseLong drops leading zeros and accepts only an optional sign and digits.
				// Empty or decimal text throws NumberFormatException, which this method does not
				// catch.
				thresholdText = ""
						+ Long.parseLong(viewHolder.editText.getText()
								.toString());
				unitCode = 1;
			}
			// Dollar thresholds are sent as typed apart from trimming, so any commas are kept.
			alertItem.setProperty(2, "<unit>" + unitCode + "</unit><thresh>"
					+ thresholdText.trim() + "</thresh>");

		} else {
			alertItem.setProperty(2, "");
		}

		return alertItem;
	}

	// Channel bit mask: text = 1, email = 2, smartphone = 4, voice = 8
	Object encodeChannels(boolean twoisChecked, boolean oneisChecked,
			boolean threeisChecked, boolean fourisChecked) {
		// The parameter order puts the email flag first: encodeChannels(email, text, smartphone,
		// voice). Example: text and smartphone checked give 1 + 4 = 5, returned as the String "5";
		// nothing checked gives "0".
		Integer result = 0;

		if (twoisChecked) {
			result += 2;
		}
		if (oneisChecked) {
			result += 1;
		}
		if (threeisChecked) {
			result += 4;
		}
		if (fourisChecked) {
			result += 8;
		}
		return result.toString();

	}

	// stateString holds per-channel availability: [0] text, [1] email, [2] voice, [3] smartphone
	private void applyStateString(int alertType, int mask, String stateString) {

		// The string needs at least four characters. A shorter one throws
		// ArrayIndexOutOfBoundsException and a null one throws NullPointerException; either ends
		// parseAlertsXml in its catch with loadFailed set.
		char[] chars = stateString.toCharArray();
		// Only the fourth character is kept for later use, and it is stored for every id,
		// including ids the switch below ignores.
		stateByRow.put(alertType, chars[3]);

		// Threshold ids go through applyRowStates and their ViewHolder, while the other listed ids
		// pass their named checkbox fields to applyRowChannels. Any other id changes no checkbox.
		switch (alertType) {

		case 1:
			applyRowChannels(dueDateTextCheck, dueDateEmailCheck,
					dueDateSmartphoneCheck, dueDateVoiceCheck, dueDateEnabled,
					mask, chars);
			break;

		case 2:
			applyRowChannels(pastDueDateTextCheck, pastDueDateEmailCheck,
					pastDueDateSmartphoneCheck, pastDueDateVoiceCheck,
					pastDueDateEnabled, mask, chars);
			break;

		case 3:
			applyRowChannels(acctChangeTextCheck, acctChangeEmailCheck,
					acctChangeSmartphoneCheck, acctChangeVoiceCheck,
					acctChangeEnabled, mask, chars);
			break;

		case 4:
			applyRowChannels(returnCheckTextCheck, returnCheckEmailCheck,
					returnCheckSmartphoneCheck, returnCheckVoiceCheck,
					returnCheckEnabled, mask, chars);
			break;

		case 5:
			applyRowChannels(payConfirmTextCheck, payConfirmEmailCheck,
					payConfirmSmartphoneCheck, payConfirmVoiceCheck,
					payConfirmEnabled, mask, chars);
			break;

		case 6:
			applyRowChannels(serviceConnectTextCheck, serviceConnectEmailCheck,
					serviceConnectSmartphoneCheck, serviceConnectVoiceCheck,
					serviceConnectEnabled, mask, chars);
			break;

		case 7:
			applyRowChannels(serviceDisconnectTextCheck,
					serviceDisconnectEmailCheck,
					serviceDisconnectSmartphoneCheck,
					serviceDisconnectVoiceCheck, serviceDisconnectEnabled,
					mask, chars);
			break;

		case 8:
			applyRowChannels(serviceReconnectTextCheck,
					serviceReconnectEmailCheck,
					serviceReconnectSmartphoneCheck,
					serviceReconnectVoiceCheck, serviceReconnectEnabled, mask,
					chars);
			break;

		case 9:
			applyRowChannels(lowBalTextCheck, lowBalEmailCheck,
					lowBalSmartphoneCheck, lowBalVoiceCheck, lowBalEnabled,
					mask, chars);
			break;

		case 10:
			applyRowChannels(balNUsageTextCheck, balNUsageEmailCheck,
					balNUsageSmartphoneCheck, balNUsageVoiceCheck,
					balNUsageEnabled, mask, chars);
			break;

		case 11:
			applyRowChannels(meterReadTextCheck, meterReadEmailCheck,
					meterReadSmartphoneCheck, meterReadVoiceCheck,
					meterReadEnabled, mask, chars);
			break;

		case 12:
			applyRowStates(12, mask, chars);
			break;

		case 13:
			applyRowChannels(pendAutoDiscntTextCheck,
					pendAutoDiscntEmailCheck, pendAutoDiscntSmartphoneCheck,
					pendAutoDiscntVoiceCheck, pendAutoDiscntEnabled, mask,
					chars);
			break;

		case 14:
			applyRowStates(14, mask, chars);
			break;

		case 15:
			applyRowChannels(arrInstallmentTextCheck,
					arrInstallmentEmailCheck, arrInstallmentSmartphoneCheck,
					arrInstallmentVoiceCheck, arrInstallmentEnabled, mask,
					chars);
			break;

		case 20:
			applyRowChannels(outageDeclareTextCheck, outageDeclareEmailCheck,
					outageDeclarePushCheck, outageDeclareVoiceCheck,
					outageDeclareEnabled, mask, chars);
			break;

		case 21:
			applyRowChannels(outageRestoreTextCheck, outageRestoreEmailCheck,
					outageRestorePushCheck, outageRestoreVoiceCheck,
					outageRestoreEnabled, mask, chars);
			break;

		case 22:
			applyRowChannels(estRestorationTextCheck, estRestorationEmailCheck,
					estRestorationPushCheck, estRestorationVoiceCheck,
					estRestorationEnabled, mask, chars);
			break;

		case 23:
			applyRowChannels(enhancedOutageTextCheck, enhancedOutageEmailCheck,
					enhancedOutagePushCheck, enhancedOutageVoiceCheck,
					enhancedOutageEnabled, mask, chars);
			break;

		case 24:
			applyRowChannels(pendDiscntTextCheck, pendDiscntEmailCheck,
					pendDiscntSmartphoneCheck, pendDiscntVoiceCheck,
					pendDiscntEnabled, mask, chars);
			break;

		case 32:
			applyRowStates(32, mask, chars);
			break;

		case 34:
			applyRowChannels(beatPeakTextCheck, beatPeakEmailCheck,
					beatPeakPushCheck, beatPeakVoiceCheck, beatPeakEnabled,
					mask, chars);
			break;

		case 35:
			applyRowChannels(hourlyUsageTextCheck, hourlyUsageEmailCheck,
					hourlyUsagePushCheck, hourlyUsageVoiceCheck,
					hourlyUsageEnabled, mask, chars);
			break;

		case 36:
			applyRowChannels(dailyUsageTextCheck, dailyUsageEmailCheck,
					dailyUsagePushCheck, dailyUsageVoiceCheck,
					dailyUsageEnabled, mask, chars);
			break;

		case 37:
			applyRowChannels(weeklyUsageTextCheck, weeklyUsageEmailCheck,
					weeklyUsagePushCheck, weeklyUsageVoiceCheck,
					weeklyUsageEnabled, mask, chars);
			break;

		case 38:
			applyRowStates(38, mask, chars);
			break;
		case 39:
			applyRowStates(39, mask, chars);
			break;

		case 40:
			applyRowStates(40, mask, chars);
			break;

		case 41:
			applyRowStates(41, mask, chars);
			break;

		default:
			break;
		}

	}

	/**
	 * Applies a loaded alert to a threshold ViewHolder. Availability characters can only disable
	 * boxes and mask bits can only check them, so nothing here enables or unchecks a box. Example:
	 * mask 13 is 8 + 4 + 1. It checks the text and smartphone boxes and sets visible, and it also
	 * checks the voice box in the extended layout.
	 */
	private void applyRowStates(int alertType, int mask, char[] chars) {

		ViewHolder viewHolder = (ViewHolder) rowsById.get(alertType);
		setEnabledFromChar(viewHolder.checkBoxOne, chars[0]);
		setEnabledFromChar(viewHolder.checkBoxTwo, chars[1]);
		// Character 3 goes to the third box and character 2 to the fourth, because the state
		// string's order differs from the boxes' order.
		setEnabledFromChar(viewHolder.checkBoxThree, chars[3]);
		if (extendedLayout) {
			setEnabledFromChar(viewHolder.checkBoxFour, chars[2]);
		}

		if ((mask & 1) == 1)
			viewHolder.checkBoxOne.setChecked(true);
		if ((mask & 2) == 2)
			viewHolder.checkBoxTwo.setChecked(true);
		if ((mask & 4) == 4)
			viewHolder.checkBoxThree.setChecked(true);

		if ((mask & 8) == 8) {
			viewHolder.visible = true;
			if (extendedLayout) {
				viewHolder.checkBoxFour.setChecked(true);
			}
		}

	}

	/**
	 * Maps a loaded unit code to the row. "0" selects adapter position 1 with the dollar label,
	 * and "1" selects position 2 with the kWh label. Any other code, "-1" included, leaves the row
	 * untouched. The false argument selects without animation.
	 */
	private void applyUnitSelection(int alertType, String unitCode,
			String threshold) {

		String unitLabel = null;

		if (unitCode.equals("0")) {
			unitLabel = getString(R.string.dollar);
			ViewHolder viewHolder = (ViewHolder) rowsById.get(alertType);
			viewHolder.spinner.setSelection(1, false);
		} else if (unitCode.equals("1")) {
			unitLabel = getString(R.string.kwh);
			ViewHolder viewHolder = (ViewHolder) rowsById.get(alertType);
			viewHolder.spinner.setSelection(2, false);
		}
		if (unitLabel != null) {
			setThresholdUnit(alertType, unitLabel, threshold);

		}

	}

	/**
	 * Only ever disables: any character other than '0' leaves the box's current enabled state, so
	 * a box disabled earlier stays disabled.
	 */
	private void setEnabledFromChar(CheckBox checkBox, char flag) {
		if (flag == '0') {
			checkBox.setEnabled(false);

		}
	}

	/**
	 * Re-enables or disables the box from the stored fourth character: '1' enables it and any
	 * other character disables it. An id with nothing stored unboxes a null Character, and the
	 * caught NullPointerException leaves the box as it was.
	 */
	private void setEnabledFromState(CheckBox checkBox, int alertType) {
		try {
			char flag = (Character) stateByRow.get(alertType);
			if (flag == '1') {
				checkBox.setEnabled(true);
			} else {
				checkBox.setEnabled(false);
			}
		} catch (NullPointerException e) {

		}

	}

	/**
	 * Checks boxes for the text, email and smartphone bits (1, 2 and 4) and never clears any; the
	 * caller handles the voice bit.
	 */
	private void applyCheckStates(CheckBox textCheck, CheckBox emailCheck,
			CheckBox smartphoneCheck, int mask, char[] chars) {
		if ((mask & 1) == 1) {
			textCheck.setChecked(true);
		}
		if ((mask & 2) == 2) {
			emailCheck.setChecked(true);

		}
		if ((mask & 4) == 4) {
			smartphoneCheck.setChecked(true);

		}

	}

	/**
	 * Follows the same steps as applyRowStates for alert types that use named checkbox fields. The
	 * voice box is touched only in the extended layout, and bit 8 is not recorded anywhere else
	 * for these rows.
	 */
	private void applyRowChannels(CheckBox textCheck, CheckBox emailCheck,
			CheckBox smartphoneCheck, CheckBox voiceCheck, boolean rowEnabled,
			int mask, char[] chars) {

		setEnabledFromChar(textCheck, chars[0]);
		setEnabledFromChar(emailCheck, chars[1]);
		setEnabledFromChar(smartphoneCheck, chars[3]);
		if (extendedLayout) {
			setEnabledFromChar(voiceCheck, chars[2]);
		}
		applyCheckStates(textCheck, emailCheck, smartphoneCheck, mask, chars);

		if ((mask & 8) == 8) {
			if (extendedLayout) {
				voiceCheck.setChecked(true);
			}
		}

	}

	/**
	 * Keeps a threshold row's unit spinner and value field enabled only while some channel is
	 * checked. The voice box counts only in the extended layout, where it exists. onCreate starts
	 * every such spinner and field disabled, which matches a row with nothing checked.
	 */
	void updateRowEnablement(int alertType) {
		ViewHolder viewHolder = (ViewHolder) rowsById.get(alertType);
		if (extendedLayout) {
			if (viewHolder.checkBoxOne.isChecked()
					|| viewHolder.checkBoxTwo.isChecked()
					|| viewHolder.checkBoxThree.isChecked()
					|| viewHolder.checkBoxFour.isChecked()) {
				viewHolder.spinner.setEnabled(true);
				viewHolder.editText.setEnabled(true);
			} else {
				viewHolder.spinner.setEnabled(false);
				viewHolder.editText.setEnabled(false);
			}

		} else {
			if (viewHolder.checkBoxOne.isChecked()
					|| viewHolder.checkBoxTwo.isChecked()
					|| viewHolder.checkBoxThree.isChecked()) {
				viewHolder.spinner.setEnabled(true);
				viewHolder.editText.setEnabled(true);
			} else {
				viewHolder.spinner.setEnabled(false);
				viewHolder.editText.setEnabled(false);
			}

		}

	}

	/**
	 * Writes the threshold text, with null becoming empty, then sets input type and label from the
	 * unit, which is compared with the R.string.dollar and R.string.kwh texts. Dollar allows
	 * decimals, kWh allows whole numbers only, and any other unit keeps decimals but clears the
	 * label.
	 */
	final void setThresholdUnit(int alertType, String defaultUnit,
			String threshold) {
		ViewHolder viewHolder = (ViewHolder) rowsById.get(alertType);
		if (threshold == null) {
			viewHolder.editText.setText("");
		} else {
			viewHolder.editText.setText(threshold);
		}

		if (defaultUnit.equals(getString(R.string.dollar))) {
			viewHolder.editText.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			viewHolder.label.setText(getString(R.string.dollar));
		}

		else if (defaultUnit.equals(getString(R.string.kwh))) {
			viewHolder.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
			viewHolder.label.setText(getString(R.string.kwh));
		} else {
			viewHolder.editText.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			viewHolder.label.setText("");
		}

	}

	/**
	 * Acts on checkBoxThree of each threshold row: true restores its enabled state from stateByRow
	 * through setEnabledFromState, and false disables it. A NullPointerException, such as from a
	 * missing row, is printed and ends the loop at that row.
	 */
	private void setAllVoiceEnabled(boolean rowEnabled) {

		try {
			for (int x = 0; x < allThresholdRowIds.size(); x++) {
				if (rowEnabled) {

					setEnabledFromState(
							((ViewHolder) rowsById.get(allThresholdRowIds
									.get(x))).checkBoxThree,
							((Integer) allThresholdRowIds.get(x)).intValue());

				} else {
					((ViewHolder) rowsById.get(allThresholdRowIds.get(x))).checkBoxThree
							.setEnabled(false);

				}

			}
		} catch (NullPointerException e) {
			e.printStackTrace();

		}

	}

	/**
	 * Normalizes a dollar threshold that has no decimal point. It passes the text through
	 * alertFormatter.formatAmount, parses the result as a double and rewrites the field with
	 * decimalFormat. Empty text, other units and text already containing "." are left alone. Any
	 * exception is printed and the field keeps its text.
	 */
	final void formatThreshold(int alertType) {

		try {
			ViewHolder viewHolder = (ViewHolder) rowsById.get(alertType);
			String text = viewHolder.editText.getText().toString().trim();
			if (!text.isEmpty()) {
				String unit = viewHolder.spinner.getSelectedItem().toString().trim();
				if (unit.equals(getString(R.string.dollar))) {
					if (!text.contains(".")) {
						double value = Double.parseDouble(alertFormatter.formatAmount(text));
						viewHolder.editText.setText(decimalFormat.format(value));
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// Returns the first validation error of the usage threshold rows, or null
	final String validateThresholds() {
		String error = null;
		// rowIds and titleIds are parallel: the title at the same index names the row in the error
		// text, so the two arrays must change together. Rows are checked in this order, and the
		// first failure wins.
		int[] rowIds = { 39, 14, 12, 38, 41, 32, 40 };
		int[] titleIds = { R.string.highUsgAlertHr, R.string.highEngyUsgAlert,
				R.string.highUsgAlert, R.string.highUsgAlertMnth,
				R.string.lowUsgAlertHr, R.string.lowUsgAlertDay,
				R.string.lowUsgAlertMnth };

		// All seven rows are checked whether or not populateForm made them visible, so a hidden
		// row with a loaded, checked channel is validated too.
		for (int index = 0; index < rowIds.length; index++) {
			ViewHolder viewHolder = (ViewHolder) rowsById.get(rowIds[index]);
			boolean channelChecked;
			if (extendedLayout) {
				channelChecked = viewHolder.checkBoxOne.isChecked()
						|| viewHolder.checkBoxTwo.isChecked()
						|| viewHolder.checkBoxThree.isChecked()
						|| viewHolder.checkBoxFour.isChecked();
			} else {
				channelChecked = viewHolder.checkBoxOne.isChecked()
						|| viewHolder.checkBoxTwo.isChecked()
						|| viewHolder.checkBoxThree.isChecked();
			}

			if (channelChecked) {
				try {
					String threshold = viewHolder.editText.getText().toString().trim();
					// An empty unit is reported before the threshold. The spinner is made
					// focusable first so that requestFocus can move to it.
					if (viewHolder.spinner.getSelectedItem().toString().trim()
							.equals("")) {
						error = getString(titleIds[index])
								+ " Unit: The required field is empty.";
						viewHolder.spinner.setFocusable(true);
						viewHolder.spinner.setFocusableInTouchMode(true);
						viewHolder.spinner.requestFocus();
						return error;
					}
					if (threshold.isEmpty()) {
						error = getString(titleIds[index])
								+ " Threshold: The required field is empty.";
						viewHolder.editText.requestFocus();
						return error;
					}
					if (viewHolder.spinner.getSelectedItem().toString().trim()
							.equals(getString(R.string.dollar))) {
						double amount = 0.0;
						try {
							// Commas are removed before parsing, and text that does not parse
							// counts as 0.0, so it fails the lower bound. Example: "1,250" parses
							// to 1250.0 and fails the 999.99 limit, and "0.005" fails the 0.01
							// minimum.
							amount = Double.parseDouble(threshold.replace(",", ""));
						} catch (NumberFormatException e) {
						}
						if (amount < 0.01) {
							error = getString(titleIds[index])
									+ " Threshold: The value should  be greater than zero.";
							viewHolder.editText.requestFocus();
							return error;
						}
						if (amount > 999.99) {
							error = getString(titleIds[index])
									+ " Threshold: Value must be less than 999.99.";
							viewHolder.editText.requestFocus();
							return error;
						}
					} else if (viewHolder.spinner.getSelectedItem().toString()
							.trim().equals(getString(R.string.kwh))) {
						int energy;
						try {
							// kWh values must be whole numbers: "12.5" fails Integer.parseInt,
							// becomes 0 and is rejected as out of range. Units other than dollar
							// and kWh get no range check.
							energy = Integer.parseInt(threshold);
						} catch (NumberFormatException e) {
							energy = 0;
						}
						if (energy < 1 || energy > 99999) {
							error = getString(titleIds[index])
									+ " Threshold: Must be 1 through 99999";
							viewHolder.editText.requestFocus();
							return error;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return error;
	}

	/**
	 * True when any enabled threshold row has its first (text) box checked; rows of the other
	 * alert types are not examined.
	 */
	final boolean hasTextAlertChecked() {
		boolean found = false;
		for (int index = 0; index < enabledRowIds.size(); index++) {
			if (((ViewHolder) rowsById.get(enabledRowIds.get(index))).checkBoxOne
					.isChecked()) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Same scan as hasTextAlertChecked, for the second (email) box.
	 */
	final boolean hasEmailAlertChecked() {
		boolean found = false;
		for (int index = 0; index < enabledRowIds.size(); index++) {
			if (((ViewHolder) rowsById.get(enabledRowIds.get(index))).checkBoxTwo
					.isChecked()) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Always false outside the extended layout. Inside it, a checked voice box counts only when it
	 * is not GONE.
	 */
	final boolean hasVoiceAlertChecked() {
		boolean found = false;
		if (extendedLayout) {
			for (int index = 0; index < enabledRowIds.size(); index++) {
				ViewHolder viewHolder = (ViewHolder) rowsById.get(enabledRowIds
						.get(index));
				if (viewHolder.checkBoxFour.isChecked()
						&& viewHolder.checkBoxFour.getVisibility() != View.GONE) {
					return true;
				}
			}
			return found;
		}
		return found;
	}

	/**
	 * Writes the failure message into the no-alerts text and hides submit, then shows the same
	 * message in a dialog that back or an outside touch cannot dismiss, only OK.
	 */
	final void showCommFailure() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		((TextView) findViewById(R.id.noalertstext))
				.setText("Communication failed with server. Please try again later.");
		submitButton.setVisibility(View.INVISIBLE);

		builder.setMessage("Communication failed with server. Please try again later.");

		builder.setNeutralButton("OK", new NoOpDialogListener(this));

		builder.show();
	}

	/**
	 * Keeps AppConfig2.isPortrait in step with rotation: landscape shows the side menu and
	 * portrait hides it. Any other orientation value leaves both unchanged.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			AppConfig2.isPortrait = false;
			showSideMenu();

		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			AppConfig2.isPortrait = true;
			hideSideMenu();
		}
	}

	/**
	 * Builds providerNames and providerIds from each listItem's ProviderName and ProviderId text,
	 * shifted one slot up behind the "Select"/"0" entry. Example: two listItems give arrays of
	 * length 3. A null providersXml or malformed XML sets loadFailed, while an empty string
	 * returns early and leaves both arrays unchanged.
	 */
	final void parseProviderXml() {
		try {
			if (providersXml.length() <= 0) {
				return;
			}
			String[] labels = new String[] { "ProviderId", "ProviderName" };

			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			InputSource inputSource = new InputSource();
			inputSource.setCharacterStream(new StringReader(providersXml));

			Document document = documentBuilder.parse(inputSource);

			document.getDocumentElement().normalize();
			NodeList nodeList = document.getElementsByTagName("listItem");
			itemCount = nodeList.getLength();
			providerIds = new String[itemCount + 1];
			providerNames = new String[itemCount + 1];
			providerNames[0] = "Select";
			providerIds[0] = "0";

			for (int index = 0; index < nodeList.getLength(); index++) {
				Node node = nodeList.item(index);

				if (node.getNodeType() == Node.ELEMENT_NODE) {
					Element element = (Element) node;
					for (int p = 0; p < labels.length; p++) {

						// A listItem lacking one of the two tags throws NullPointerException here,
						// which stops the parse with loadFailed set; a tag with no text leaves its
						// slot null.
						Element e = (Element) element
								.getElementsByTagName(labels[p]).item(0);
						NodeList n = e.getChildNodes();
						if (n.getLength() > 0) {
							if (labels[p].contains("ProviderName")) {
								providerNames[index + 1] = n.item(0)
										.getNodeValue();
							} else {
								providerIds[index + 1] = n.item(0)
										.getNodeValue();
							}
						}
					}

				}
			}

		} catch (Exception excpt) {
			loadFailed = true;
			excpt.printStackTrace();
		}
	}

	/**
	 * Reads the alerts XML in one pass: contact fields from the first Output element, then the
	 * DeviceList, then each alert listitem, applying each alert's channel state as it goes. Input
	 * without "Output" is skipped silently. A missing Output child, DeviceList, listitems element
	 * or required tag throws and sets loadFailed, leaving earlier fields filled. rowsById must
	 * already hold the threshold rows.
	 */
	final void parseAlertsXml() {
		try {
			if (alertsData2.length() > 0 && alertsData2.contains("Output")) {
				int mobileMissing = 0;
				String[] alertTags = { "AlertId", "AlertType", "Enabled",
						"Header", "Criteria", "DeliveryChannel" };
				String[] deviceTags = { "DeviceId", "ProfileName", "IsEnabled",
						"State" };
				DocumentBuilder documentBuilder = DocumentBuilderFactory
						.newInstance().newDocumentBuilder();
				InputSource inputSource = new InputSource();
				inputSource.setCharacterStream(new StringReader(alertsData2));
				Document document = documentBuilder.parse(inputSource);
				document.getDocumentElement().normalize();
				// A scratch row; only its first four slots are written.
				String[][] output = new String[1][5];
				NodeList outputList = document.getElementsByTagName("Output");

				NodeList providerNodes = ((Element) ((Element) outputList
						.item(0)).getElementsByTagName("ProviderId").item(0))
						.getChildNodes();
				if (providerNodes.getLength() > 0) {
					output[0][0] = providerNodes.item(0).getNodeValue();
					// This value is the provider id, not yet a spinner position; populateForm maps
					// it to one. A non-numeric id throws and ends the parse.
					selectedProviderIndex = Integer.parseInt(output[0][0]
							.trim());
				} else {
					selectedProviderIndex = 0;
				}

				NodeList emailNodes = ((Element) ((Element) outputList.item(0))
						.getElementsByTagName("Email").item(0)).getChildNodes();
				if (emailNodes.getLength() > 0) {
					output[0][1] = emailNodes.item(0).getNodeValue();
					emailField.setText(output[0][1].trim());
				}

				// The Mobile element must exist: this lookup sits outside the inner try, so its
				// absence ends the parse with loadFailed set.
				NodeList mobileNodes = ((Element) ((Element) outputList
						.item(0)).getElementsByTagName("Mobile").item(0))
						.getChildNodes();
				int mobileLength = mobileNodes.getLength();
				try {
					if (mobileLength > 0) {
						output[0][2] = mobileNodes.item(0).getNodeValue();
						// Dashes are stripped, then a value of ten or more characters is split
						// 3-3-4 into the three mobile fields, so "212-555-0147" gives "212", "555"
						// and "0147". An area code of "000" leaves the first field empty, and
						// characters past the tenth are ignored.
						output[0][2] = output[0][2].trim().replace("-", "");
						if (output[0][2] != null && !output[0][2].equals("")
								&& output[0][2].length() >= 10) {
							// A value containing ten zeros counts as missing. In this branch the
							// mobile box is unchecked and disabled only when coop parameter 35 is
							// 1 and third parameter 86 is 0.
							if (!output[0][2].contains("0000000000")) {
								if (output[0][2].substring(0, 3).equals("000")) {
									mobile1Field.setText("");
								} else {
									mobile1Field.setText(output[0][2]
											.substring(0, 3));
								}
								mobile2Field.setText(output[0][2].substring(3,
										6));
								mobile3Field.setText(output[0][2].substring(6,
										10));
								mobileMissing = 0;
							} else if (sessionManager.getCoopParam35() == 1
									&& sessionManager.getThirdParam86() == 0) {
								mobileCheck.setChecked(false);
								mobileCheck.setEnabled(false);
								mobileMissing = 1;
							} else {
								mobileMissing = 0;
							}
						} else if (sessionManager.getCoopParam35() != 0
								&& (output[0][2] == null
										|| output[0][2].contains("0000000000") || output[0][2]
										.equals(""))
								&& sessionManager.getCoopParam35() != 0
								&& sessionManager.getThirdParam86() == 0) {
							mobileCheck.setChecked(false);
							mobileCheck.setEnabled(false);
							mobileMissing = 1;
						} else {
							mobileMissing = 0;
						}
					} else if (sessionManager.getCoopParam35() != 0
							&& sessionManager.getThirdParam86() == 0) {
						mobileCheck.setChecked(false);
						mobileCheck.setEnabled(false);
						mobileMissing = 1;
					} else {
						mobileMissing = 0;
					}
				} catch (Exception e) {
					if (sessionManager.getCoopParam35() == 1
							&& sessionManager.getThirdParam86() == 0) {
						mobileCheck.setChecked(false);
						mobileCheck.setEnabled(false);
						mobileMissing = 1;
					}
				}

				NodeList lowBalNodes = ((Element) ((Element) outputList
						.item(0)).getElementsByTagName("LowBalThreshold")
						.item(0)).getChildNodes();
				// The LowBalThreshold text loses its commas and is reformatted with decimalFormat,
				// and a non-numeric value throws out of the whole parse. An empty element sets the
				// field to "0.00" and leaves formattedBalance null.
				if (lowBalNodes.getLength() > 0) {
					output[0][3] = lowBalNodes.item(0).getNodeValue();
					output[0][3] = output[0][3].trim();
					double lowBalance = Double.parseDouble(output[0][3]
							.replace(",", ""));
					lowBalThresholdField.setText(decimalFormat
							.format(lowBalance));
					formattedBalance = decimalFormat.format(lowBalance);
				} else {
					lowBalThresholdField.setText("0.00");
				}

				try {
					// When the tag is absent, phoneFlag keeps any earlier value; errors from
					// getXmlText are ignored.
					if (alertFormatter.getXmlText(alertsData2, "PhoneFlag") != null) {
						phoneFlag = alertFormatter.getXmlText(alertsData2,
								"PhoneFlag");
					}
				} catch (Exception e) {
				}

				try {
					phoneParam = Integer.parseInt(alertFormatter.getXmlText(
							alertsData2, "Param621"));
				} catch (Exception e) {
					phoneParam = 0;
				}

				// Home number and phone flag handling run only when coop parameter 35 is nonzero
				// and third parameter 86 is 0.
				if (sessionManager.getCoopParam35() != 0
						&& sessionManager.getThirdParam86() == 0) {
					int homeMissing;
					try {
						// Home gets the same dash stripping and 3-3-4 split as Mobile. If
						// getXmlText returns null, trim throws, and the catch treats the number as
						// missing by unchecking and disabling the home box.
						String homeNo = alertFormatter
								.getXmlText(alertsData2, "Home").trim()
								.replace("-", "");
						if (sessionManager.getCoopParam35() != 0
								&& homeNo != null
								&& !homeNo.contains("0000000000")
								&& homeNo.length() >= 10) {
							if (homeNo.substring(0, 3).equals("000")) {
								home1Field.setText("");
							} else {
								home1Field.setText(homeNo.substring(0, 3)
										.trim());
							}
							home2Field.setText(homeNo.substring(3, 6).trim());
							home3Field.setText(homeNo.substring(6, 10).trim());
							homeMissing = 0;
						} else if (sessionManager.getCoopParam35() != 0
								&& homeNo != null
								&& (homeNo.contains("0000000000") || homeNo
										.equals(""))) {
							homeCheck.setChecked(false);
							homeCheck.setEnabled(false);
							homeMissing = 1;
						} else {
							homeMissing = 0;
						}
					} catch (Exception e) {
						homeCheck.setChecked(false);
						homeCheck.setEnabled(false);
						homeMissing = 1;
					}

					if (sessionManager.getCoopParam35() != 0) {
						try {
							if (alertFormatter.getXmlText(alertsData2,
									"PhoneFlag") != null) {
								phoneFlag = alertFormatter.getXmlText(
										alertsData2, "PhoneFlag");
							}
							if (phoneFlag != null
									&& sessionManager.getCoopParam35() == 1
									&& sessionManager.getThirdParam86() == 0) {
								// PhoneFlag picks the checked phones: 0 neither, 1 home, 2 mobile,
								// 3 both. A choice that names a missing number, or any other
								// value, leaves both boxes as they are, and a non-numeric flag
								// unchecks both.
								if (Integer.parseInt(phoneFlag) == 0) {
									mobileCheck.setChecked(false);
									homeCheck.setChecked(false);
								} else if (Integer.parseInt(phoneFlag) == 2
										&& mobileMissing == 0) {
									mobileCheck.setChecked(true);
									homeCheck.setChecked(false);
								} else if (Integer.parseInt(phoneFlag) == 1
										&& homeMissing == 0) {
									mobileCheck.setChecked(false);
									homeCheck.setChecked(true);
								} else if (Integer.parseInt(phoneFlag) == 3
										&& mobileMissing == 0
										&& homeMissing == 0) {
									mobileCheck.setChecked(true);
									homeCheck.setChecked(true);
								}
							}
						} catch (Exception e) {
							mobileCheck.setChecked(false);
							homeCheck.setChecked(false);
						}
					}
				}

				if (sessionManager.getCoopParam35() != 0
						&& sessionManager.getThirdParam86() == 0) {
					try {
						// When both numbers are blank after loading, both phone boxes are
						// disabled.
						if ((mobile1Field.getText().toString()
								+ mobile2Field.getText().toString() + mobile3Field
								.getText().toString()).trim().isEmpty()
								&& (home1Field.getText().toString()
										+ home2Field.getText().toString() + home3Field
										.getText().toString()).trim().isEmpty()) {
							mobileCheck.setEnabled(false);
							homeCheck.setEnabled(false);
						}
					} catch (Exception e) {
						mobileCheck.setEnabled(false);
						homeCheck.setEnabled(false);
					}
				}

				// The first DeviceList must exist; its Device children fill deviceTable and the
				// per-column lists in a single loop.
				NodeList deviceNodes = ((Element) document
						.getElementsByTagName("DeviceList").item(0))
						.getElementsByTagName("Device");
				itemCount = deviceNodes.getLength();
				deviceCount = deviceNodes.getLength();
				deviceTable = new String[itemCount][deviceTags.length];
				hasDevices = true;
				for (int index = 0; index < deviceNodes.getLength(); index++) {
					Node node = deviceNodes.item(index);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element element = (Element) node;
						for (int tag = 0; tag < deviceTags.length; tag++) {
							// A Device missing one of the four tags throws here and ends the
							// parse.
							NodeList values = ((Element) element
									.getElementsByTagName(deviceTags[tag])
									.item(0)).getChildNodes();
							if (values.getLength() > 0) {
								deviceTable[index][tag] = values.item(0)
										.getNodeValue();
								// Column 0 feeds deviceIdList and column 1 feeds both profile
								// lists, while columns 2 and 3 each feed an original list and its
								// copy.
								if (tag == 0) {
									deviceIdList.add(deviceTable[index][tag]
											.trim());
								}
								if (tag == 1) {
									profileNameList
											.add(deviceTable[index][tag].trim());
									profileList.add(deviceTable[index][tag]
											.trim());
								}
								if (tag == 2) {
									deviceEnabledList
											.add(deviceTable[index][tag].trim());
									deviceEnabledCopy
											.add(deviceTable[index][tag].trim());
								}
								if (tag == 3) {
									deviceStateList.add(deviceTable[index][tag]
											.trim());
									deviceStateCopy.add(deviceTable[index][tag]
											.trim());
								}
							}
						}
					}
				}

				// alertItems is sized from the listitem count before the loop, and listItemCount
				// keeps that count after itemCount is reused.
				NodeList listNodes = ((Element) document
						.getElementsByTagName("listitems").item(0))
						.getElementsByTagName("listitem");
				itemCount = listNodes.getLength();
				alertItems = new String[itemCount][alertTags.length];
				listItemCount = itemCount;
				for (int index = 0; index < listNodes.getLength(); index++) {
					Node node = listNodes.item(index);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element element = (Element) node;
						for (int tag = 0; tag < alertTags.length; tag++) {
							Element field = (Element) element
									.getElementsByTagName(alertTags[tag])
									.item(0);
							NodeList values = field.getChildNodes();
							int valueCount = values.getLength();
							// Criteria is stored the same way for every alert, whether or not its
							// header is the Due Date Reminder: the first child's text whenever the
							// tag has any.
							if (valueCount > 0 && tag == 4
									&& alertTags[3].contains("Header")) {
								if (alertItems[index][3] != null
										&& alertItems[index][3]
										.contains("Due Date Reminder")) {
									alertItems[index][tag] = values.item(0)
											.getNodeValue();
								} else if (valueCount > 0) {
									alertItems[index][tag] = values.item(0)
											.getNodeValue();
								}
							} else if (valueCount > 0) {
								alertItems[index][tag] = values.item(0)
										.getNodeValue();
							}
							// For threshold alerts, Criteria holds unit and thresh child elements,
							// the same tags buildRequestEntry writes, and each pair goes to
							// applyUnitSelection. alertItems[index][0] must already hold the
							// AlertId, or parseInt throws and ends the parse. Errors reading unit
							// or thresh are printed, and the row keeps its defaults.
							if (tag == 4
									&& thresholdRowIds.contains(Integer
											.parseInt(alertItems[index][0]))) {
								thresholdCount++;
								if (valueCount > 0) {
									try {
										String unit = ((Element) field
												.getElementsByTagName("unit")
												.item(0)).getChildNodes()
												.item(0).getNodeValue();
										String threshold = ((Element) field
												.getElementsByTagName("thresh")
												.item(0)).getChildNodes()
												.item(0).getNodeValue();
										applyUnitSelection(
												Integer.parseInt(alertItems[index][0]),
												unit, threshold);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
						// Not loaded: that flag tells SubscriptionUpdateTask its send failed.
						criteriaLoaded = true;
					}
					// AlertType is parsed as the channel bit mask and DeliveryChannel is passed as
					// the availability string; an item lacking AlertId or AlertType is skipped
					// here.
					if (alertItems[index][0] != null
							&& alertItems[index][1] != null) {
						applyStateString(Integer.parseInt(alertItems[index][0]),
								Integer.parseInt(alertItems[index][1]),
								alertItems[index][5]);
					}
				}
			}
		} catch (Exception e) {
			e.getMessage();
			loadFailed = true;
			e.printStackTrace();
		}
	}

	/**
	 * Turns the parsed data into the visible form: provider and option spinners, the device list
	 * and its height, the due date and installment selections, and which alert rows to show. Both
	 * parsers must have run first. A null array throws, is caught and sets loadFailed, leaving the
	 * form partly filled.
	 */
	final void populateForm() {

		try {
			ArrayAdapter providerAdapter = alertFormatter
					.createColoredSpinnerAdapter(providerNames,
							MyAlert_xlarge.this);
			ArrayAdapter optionAdapter = alertFormatter
					.createColoredSpinnerAdapter(selectOptions,
							MyAlert_xlarge.this);

			phoneSuffixSpinner.setAdapter(providerAdapter);
			remindSpinner.setAdapter(optionAdapter);
			installmentDaysSpinner.setAdapter(optionAdapter);

			phoneSuffixSpinner.setOnItemSelectedListener(new SelectedItemListener(
					MyAlert_xlarge.this));

			// Converts the provider id held in selectedProviderIndex into its array position by
			// matching providerIds, skipping the "Select" slot. Example: ids {"0", "17", "42"} and
			// a stored id of 42 give position 2.
			if (selectedProviderIndex != 0) {

				for (int index = 0; index < providerIds.length; index++) {

					int tempSelection = 0;
					if (!providerNames[index].contains("Select")) {
						tempSelection = Integer.parseInt(providerIds[index]
								.trim());

					}

					if (selectedProviderIndex == tempSelection) {
						selectedProviderIndex = index;
						break;
					}
				}
			}
			phoneSuffixSpinner.setSelection(selectedProviderIndex);

			if (hasDevices) {
				// Each enabled device re-applies the stored smartphone flags, and a disabled device
				// disables the boxes only while no enabled device has been seen, so one enabled
				// device is enough to keep the stored flags applied. activeDeviceCount counts the
				// devices whose IsEnabled contains "1".
				for (int index = 0; index < deviceEnabledList.size(); index++) {
					String indexPointer = (String) deviceEnabledList.get(index);
					if (indexPointer.contains("1")) {
						activeDeviceCount++;
						restoreSmartphoneStates();

					} else if (activeDeviceCount == 0) {
						disableAllChannels();
					}
				}

				// With no profiles, the no-profile text is shown and every smartphone and push box
				// is disabled, overriding the loop above.
				if (profileList.size() <= 0) {
					((TextView) findViewById(R.id.profilename1))
							.setVisibility(View.VISIBLE);
					disableAllChannels();
				}

				phoneList.setAdapter(new DeviceListAdapter(MyAlert_xlarge.this));
				// A cache color hint of 0 gives the list a transparent scrolling background.
				phoneList.setCacheColorHint(0);

			}

			// Sizes the device list container at 50 dp per device plus 69 dp, then adds 20 dp, all
			// scaled by display density. Example: two devices at density 2.0 give (2 × 50 − 1 +
			// 70) × 2 = 338 px, plus 40 px, for 378 px. With profiles but an empty enabled list,
			// height starts at −1 and becomes 109 dp before the extra 20.
			if (profileList.size() > 0) {

				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.deviceListLayout);
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) relativeLayout
						.getLayoutParams();
				int multiplier = 50;
				int hieghtConstant = 70;
				int height = deviceEnabledList.size() * multiplier - 1;
				float scale = getResources().getDisplayMetrics().density;
				if (height == -1) {
					height += hieghtConstant + 40;
					layoutParams.height = (int) (height * scale);
				} else {
					height += hieghtConstant;

					layoutParams.height = (int) (height * scale);
				}
				int pixels = (int) (scale * 20.0F);

				layoutParams.height += pixels;

				relativeLayout.setLayoutParams(layoutParams);

			}

			ListViewUtils.setHeightToContent(phoneList);

			// The remind and installment spinners share selectOptions, where position n holds the
			// text "n" and position 0 is "Select". A due date Criteria of "3" therefore selects
			// "3". Values outside 0 to 10, and values that are not integers, fall back to 0.
			for (int index = 0; index < alertItems.length; index++) {
				if (Integer.parseInt(alertItems[index][0]) == 1) {
					int selection = 0;
					if (alertItems[index][4] != null) {
						selectedValue = alertItems[index][4];
						try {
							selection = Integer.parseInt(alertItems[index][4]);
							if ((Integer.parseInt(alertItems[index][4]) < 0)
									|| (Integer.parseInt(alertItems[index][4]) > 10)) {
								selectedValue = "0";
								selection = 0;

							}
						} catch (Exception excpt) {
							selectedValue = "0";
							selection = 0;
						}
					}
					remindSpinner.setSelection(selection);
				}
				DisplayMetrics dm = getResources().getDisplayMetrics();

				displayDensity = dm.density;
				// Only alerts whose Enabled text is exactly "1" after trimming become visible and
				// count toward alertCount. Named rows only become visible, while threshold ids 12,
				// 14, 32, 38, 39, 40 and 41 are also added to enabledRowIds and marked checked in
				// their ViewHolder, which the hasText, hasEmail and hasVoice scans rely on. Ids
				// not listed here stay hidden.
				if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 1)) {
					alertCount = alertCount + 1;
					dueDateShown = true;
					dueDateRow.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 2)) {
					alertCount = alertCount + 1;
					pastDueDateRow.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 3)) {
					alertCount = alertCount + 1;
					acctChangeRow.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 4)) {
					alertCount = alertCount + 1;
					returnCheckRow.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 5)) {
					alertCount = alertCount + 1;
					payConfirmRow.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 6)) {
					alertCount = alertCount + 1;
					serviceConnectRow.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 7)) {
					alertCount = alertCount + 1;
					serviceDisconnectRow.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 8)) {
					alertCount = alertCount + 1;
					serviceReconnectRow.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 9)) {
					alertCount = alertCount + 1;
					lowBalRow.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 10)) {
					alertCount = alertCount + 1;
					balUsageRow.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 11)) {
					alertCount = alertCount + 1;
					meterReadRow.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 12)) {
					alertCount = alertCount + 1;
					enabledRowIds.add(Integer.valueOf(12));
					((ViewHolder) rowsById.get(12)).checked = true;

					((ViewHolder) rowsById.get(12)).container
							.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 13)) {
					alertCount = alertCount + 1;
					pendAutoDiscntRow.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 14)) {
					alertCount = alertCount + 1;
					enabledRowIds.add(Integer.valueOf(14));
					((ViewHolder) rowsById.get(14)).checked = true;

					((ViewHolder) rowsById.get(14)).container
							.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 15)) {
					// The installment Criteria is used directly as the spinner position; a
					// non-numeric value is ignored and keeps the previous selection.
					hasInstallmentDays = true;
					alertCount = alertCount + 1;
					arrInstallmentRow.setVisibility(View.VISIBLE);
					try {
						installmentDaysSpinner
								.setSelection(Integer
										.parseInt(alertItems[index][4]));
					} catch (Exception installExc) {

					}
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 20)) {
					alertCount = alertCount + 1;
					outageDeclareRow.setVisibility(View.VISIBLE);
				} else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 21)) {
					alertCount = alertCount + 1;
					outageRestoreRow.setVisibility(View.VISIBLE);
				}

				else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 22)) {
					alertCount = alertCount + 1;
					estRestorationRow.setVisibility(View.VISIBLE);
				}

				else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 23)) {
					alertCount = alertCount + 1;
					enhancedOutageRow.setVisibility(View.VISIBLE);
				}

				else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 24)) {
					alertCount = alertCount + 1;
					pendDiscntRow.setVisibility(View.VISIBLE);
				}

				else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 34)) {
					alertCount = alertCount + 1;
					beatPeakRow.setVisibility(View.VISIBLE);
				}

				else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 35)) {
					alertCount = alertCount + 1;
					hourlyUsageRow.setVisibility(View.VISIBLE);
				}

				else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 36)) {
					alertCount = alertCount + 1;
					dailyUsageRow.setVisibility(View.VISIBLE);
				}

				else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 37)) {
					alertCount = alertCount + 1;
					weeklyUsageRow.setVisibility(View.VISIBLE);
				}

				else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 32)) {
					alertCount = alertCount + 1;
					enabledRowIds.add(Integer.valueOf(32));
					((ViewHolder) rowsById.get(32)).checked = true;

					((ViewHolder) rowsById.get(32)).container
							.setVisibility(View.VISIBLE);
				}

				else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 38)) {
					alertCount = alertCount + 1;
					enabledRowIds.add(Integer.valueOf(38));
					((ViewHolder) rowsById.get(38)).checked = true;

					((ViewHolder) rowsById.get(38)).container
							.setVisibility(View.VISIBLE);
				}

				else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 39)) {
					alertCount = alertCount + 1;
					enabledRowIds.add(Integer.valueOf(39));
					((ViewHolder) rowsById.get(39)).checked = true;

					((ViewHolder) rowsById.get(39)).container
							.setVisibility(View.VISIBLE);
				}

				else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 40)) {
					alertCount = alertCount + 1;
					enabledRowIds.add(Integer.valueOf(40));
					((ViewHolder) rowsById.get(40)).checked = true;

					((ViewHolder) rowsById.get(40)).container
							.setVisibility(View.VISIBLE);
				}

				else if ((alertItems[index][2].trim().equals("1"))
						&& (Integer.parseInt(alertItems[index][0]) == 41)) {
					alertCount = alertCount + 1;
					enabledRowIds.add(Integer.valueOf(41));
					((ViewHolder) rowsById.get(41)).checked = true;

					((ViewHolder) rowsById.get(41)).container
							.setVisibility(View.VISIBLE);
				}

				// Ids 7 through 10 also update thresholdActive: an Enabled text containing "0"
				// clears it, and anything else sets it.
				if (Integer.parseInt(alertItems[index][0]) > 6
						&& Integer.parseInt(alertItems[index][0]) <= 10) {
					if ((alertItems[index][2]).contains("0")) {
						thresholdActive = false;
					} else {
						thresholdActive = true;
					}
				}
			}

			// With no enabled alert, submit is hidden and the no-alerts text is shown.
			if (alertCount <= 0) {
				submitButton.setVisibility(View.INVISIBLE);
				((TextView) findViewById(R.id.noalertstext))
						.setVisibility(View.VISIBLE);
			}

			if (alertCount <= 0) {
				submitButton.setVisibility(View.INVISIBLE);
				((TextView) findViewById(R.id.noalertstext))
						.setVisibility(View.VISIBLE);
			}

		} catch (Exception exp) {
			loadFailed = true;
			exp.printStackTrace();
		}
	}

	/**
	 * Re-applies the stored smartphone and push availability to the named rows' third boxes, then
	 * to the threshold rows through setAllVoiceEnabled(true). Ids with no stored character keep
	 * their current state.
	 */
	final void restoreSmartphoneStates() {

		setEnabledFromState(dueDateSmartphoneCheck, 1);

		setEnabledFromState(pastDueDateSmartphoneCheck, 2);

		setEnabledFromState(acctChangeSmartphoneCheck, 3);

		setEnabledFromState(returnCheckSmartphoneCheck, 4);

		setEnabledFromState(payConfirmSmartphoneCheck, 5);

		setEnabledFromState(serviceConnectSmartphoneCheck, 6);

		setEnabledFromState(serviceDisconnectSmartphoneCheck, 7);

		setEnabledFromState(serviceReconnectSmartphoneCheck, 8);

		setEnabledFromState(lowBalSmartphoneCheck, 9);

		setEnabledFromState(balNUsageSmartphoneCheck, 10);

		setEnabledFromState(meterReadSmartphoneCheck, 11);

		setEnabledFromState(pendAutoDiscntSmartphoneCheck, 13);

		setEnabledFromState(arrInstallmentSmartphoneCheck, 15);

		setEnabledFromState(outageDeclarePushCheck, 20);

		setEnabledFromState(outageRestorePushCheck, 21);

		setEnabledFromState(estRestorationPushCheck, 22);

		setEnabledFromState(enhancedOutagePushCheck, 23);

		setEnabledFromState(pendDiscntSmartphoneCheck, 24);

		setEnabledFromState(beatPeakPushCheck, 34);

		setEnabledFromState(hourlyUsagePushCheck, 35);

		setEnabledFromState(dailyUsagePushCheck, 36);

		setEnabledFromState(weeklyUsagePushCheck, 37);

		setAllVoiceEnabled(true);

	}

	/**
	 * Disables the same boxes that restoreSmartphoneStates re-enables; their checked states are
	 * left as they are.
	 */
	final void disableAllChannels() {

		dueDateSmartphoneCheck.setEnabled(false);
		pastDueDateSmartphoneCheck.setEnabled(false);
		acctChangeSmartphoneCheck.setEnabled(false);
		returnCheckSmartphoneCheck.setEnabled(false);
		payConfirmSmartphoneCheck.setEnabled(false);
		serviceConnectSmartphoneCheck.setEnabled(false);

		serviceDisconnectSmartphoneCheck.setEnabled(false);
		serviceReconnectSmartphoneCheck.setEnabled(false);
		lowBalSmartphoneCheck.setEnabled(false);
		meterReadSmartphoneCheck.setEnabled(false);
		pendAutoDiscntSmartphoneCheck.setEnabled(false);
		balNUsageSmartphoneCheck.setEnabled(false);
		arrInstallmentSmartphoneCheck.setEnabled(false);
		outageDeclarePushCheck.setEnabled(false);
		outageRestorePushCheck.setEnabled(false);
		estRestorationPushCheck.setEnabled(false);
		enhancedOutagePushCheck.setEnabled(false);
		pendDiscntSmartphoneCheck.setEnabled(false);

		beatPeakPushCheck.setEnabled(false);
		hourlyUsagePushCheck.setEnabled(false);
		dailyUsagePushCheck.setEnabled(false);
		weeklyUsagePushCheck.setEnabled(false);

		setAllVoiceEnabled(false);
	}

	/**
	 * Registers this screen again as the current activity each time it returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		activity = this;

	}

	/**
	 * Builds the screen in a fixed order: layout mode, intent data shared through CountTimer, view
	 * lookups, threshold ViewHolders, voice hiding, listeners, then the ServiceLoadTask start.
	 * extendedLayout must be set before any of these steps and rowsById filled before the tag and
	 * listener loops.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alerts);

		if (sessionManager.getCoopParam35() == 1
				&& sessionManager.getThirdParam86() == 0) {
			extendedLayout = true;
		}
		activity = this;
		AppConfig2.screenIndex = 9;
		// The soft keyboard stays hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Intent extras carry the member separator, the account position, the alerts XML and the
		// metrics data; all stay null or 0 when the intent has no extras.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			memberSeparator7 = extras.getString("mbrsep");
			position = extras.getInt("position");
			alertsData2 = extras.getString("Alerts");
			metricsData2 = extras.getString("metrDtsData");

		}

		// Copies the extras to CountTimer's static fields and into intentParams, which setupViews
		// and CountTimer.intentExtras receive.
		CountTimer.memberSeparator = memberSeparator7;

		CountTimer.accountPosition = position;

		CountTimer.alertsData = alertsData2;

		intentParams = new HashMap<>();

		intentParams.put("mbrsep", memberSeparator7);
		intentParams.put("position", position);
		intentParams.put("Alerts", alertsData2);
		intentParams.put("metrDtsData", metricsData2);
		// The device's ANDROID_ID setting is passed along under "hrdwrId".
		final String hrdwrId = Settings.System.getString(getContentResolver(),
				Settings.System.ANDROID_ID);
		intentParams.put("hrdwrId", hrdwrId);
		setupViews("Alerts & Reminders", intentParams);
		// myAlertsLayout gets the button background and stops taking clicks while this screen is
		// open.
		myAlertsLayout.setBackgroundResource(R.drawable.button);
		myAlertsLayout.setClickable(false);
		alertFormatter = new AppUtils(this);
		rowsById = new HashMap<>();
		enabledRowIds = new ArrayList<>();
		allThresholdRowIds = new ArrayList<>();
		allThresholdRowIds.add(Integer.valueOf(12));
		allThresholdRowIds.add(Integer.valueOf(14));
		allThresholdRowIds.add(Integer.valueOf(32));
		allThresholdRowIds.add(Integer.valueOf(38));
		allThresholdRowIds.add(Integer.valueOf(39));
		allThresholdRowIds.add(Integer.valueOf(40));
		allThresholdRowIds.add(Integer.valueOf(41));
		thresholdRowIds = new ArrayList<>(Arrays.asList(new Integer[] {
				Integer.valueOf(12), Integer.valueOf(14), Integer.valueOf(32),
				Integer.valueOf(38), Integer.valueOf(39), Integer.valueOf(40),
				Integer.valueOf(41) }));

		dueDateEnabled = false;
		pastDueDateEnabled = false;
		acctChangeEnabled = false;

		returnCheckEnabled = false;
		payConfirmEnabled = false;
		serviceConnectEnabled = false;
		serviceDisconnectEnabled = false;
		serviceReconnectEnabled = false;
		lowBalEnabled = false;
		balNUsageEnabled = false;
		meterReadEnabled = false;
		pendAutoDiscntEnabled = false;
		arrInstallmentEnabled = false;
		outageDeclareEnabled = false;
		outageRestoreEnabled = false;
		estRestorationEnabled = false;
		enhancedOutageEnabled = false;
		pendDiscntEnabled = false;
		hasInstallmentDays = false;

		beatPeakEnabled = false;
		hourlyUsageEnabled = false;
		dailyUsageEnabled = false;
		weeklyUsageEnabled = false;

		decimalFormat = AppUtils.createAmountFormat();

		emailField = (EditText) findViewById(R.id.emailadd1);
		mobile1Field = (EditText) findViewById(R.id.mobileno1);
		mobile2Field = (EditText) findViewById(R.id.mobileno2);
		mobile3Field = (EditText) findViewById(R.id.mobileno3);
		home1Field = (EditText) findViewById(R.id.homeNoVal1);
		home2Field = (EditText) findViewById(R.id.homeNoVal2);
		home3Field = (EditText) findViewById(R.id.homeNoVal3);
		homeCheck = (CheckBox) findViewById(R.id.homeCheck);
		mobileCheck = (CheckBox) findViewById(R.id.mobileCheck);
		phoneSuffixSpinner = (Spinner) findViewById(R.id.suffix1);
		phoneList = (ListView) findViewById(R.id.phonelist);

		dueDateRow = (LinearLayout) findViewById(R.id.dueDateAlert);
		remindSpinner = (Spinner) findViewById(R.id.remindeme1);
		dueDateTextCheck = (CheckBox) findViewById(R.id.textmess);
		dueDateEmailCheck = (CheckBox) findViewById(R.id.email);
		dueDateSmartphoneCheck = (CheckBox) findViewById(R.id.smartphone);
		dueDateVoiceCheck = (CheckBox) findViewById(R.id.dueDtvoicealrt);

		pastDueDateRow = (LinearLayout) findViewById(R.id.pastDueDateAlert);
		pastDueDateTextCheck = (CheckBox) findViewById(R.id.textmess1);
		pastDueDateEmailCheck = (CheckBox) findViewById(R.id.email1);
		pastDueDateSmartphoneCheck = (CheckBox) findViewById(R.id.smartphone1);
		pastDueDateVoiceCheck = (CheckBox) findViewById(R.id.dueDtpastvoicealrt);

		acctChangeRow = (LinearLayout) findViewById(R.id.acctPrflChangeAlert);
		acctChangeTextCheck = (CheckBox) findViewById(R.id.textmess2);
		acctChangeEmailCheck = (CheckBox) findViewById(R.id.email2);
		acctChangeSmartphoneCheck = (CheckBox) findViewById(R.id.smartphone2);
		acctChangeVoiceCheck = (CheckBox) findViewById(R.id.prfChngvoicealrt);

		returnCheckRow = (LinearLayout) findViewById(R.id.returnCheckAlert);
		returnCheckTextCheck = (CheckBox) findViewById(R.id.textmess3);
		returnCheckEmailCheck = (CheckBox) findViewById(R.id.email3);
		returnCheckSmartphoneCheck = (CheckBox) findViewById(R.id.smartphone3);
		returnCheckVoiceCheck = (CheckBox) findViewById(R.id.chkRtndvoicealrt);

		payConfirmRow = (LinearLayout) findViewById(R.id.payConfirmAlert);
		payConfirmTextCheck = (CheckBox) findViewById(R.id.textmess4);
		payConfirmEmailCheck = (CheckBox) findViewById(R.id.email4);
		payConfirmSmartphoneCheck = (CheckBox) findViewById(R.id.smartphone4);
		payConfirmVoiceCheck = (CheckBox) findViewById(R.id.pmntCnfmvoicealrt);

		serviceConnectRow = (LinearLayout) findViewById(R.id.serviceConnectAlert);
		serviceConnectTextCheck = (CheckBox) findViewById(R.id.textmess5);
		serviceConnectEmailCheck = (CheckBox) findViewById(R.id.email5);
		serviceConnectSmartphoneCheck = (CheckBox) findViewById(R.id.smartphone5);
		serviceConnectVoiceCheck = (CheckBox) findViewById(R.id.srvCntdvoicealrt);

		serviceDisconnectRow = (LinearLayout) findViewById(R.id.serviceDisconnectAlert);
		serviceDisconnectTextCheck = (CheckBox) findViewById(R.id.textmess6);
		serviceDisconnectEmailCheck = (CheckBox) findViewById(R.id.email6);
		serviceDisconnectSmartphoneCheck = (CheckBox) findViewById(R.id.smartphone6);
		serviceDisconnectVoiceCheck = (CheckBox) findViewById(R.id.srvDisCntdvoicealrt);

		serviceReconnectRow = (LinearLayout) findViewById(R.id.serviceReconnectAlert);
		serviceReconnectTextCheck = (CheckBox) findViewById(R.id.textmess7);
		serviceReconnectEmailCheck = (CheckBox) findViewById(R.id.email7);
		serviceReconnectSmartphoneCheck = (CheckBox) findViewById(R.id.smartphone7);
		serviceReconnectVoiceCheck = (CheckBox) findViewById(R.id.srvReCntdvoicealrt);

		lowBalRow = (LinearLayout) findViewById(R.id.lowBalThresholdAlert);
		lowBalThresholdField = (EditText) findViewById(R.id.edittext);
		lowBalTextCheck = (CheckBox) findViewById(R.id.textmess8);
		lowBalEmailCheck = (CheckBox) findViewById(R.id.email8);
		lowBalSmartphoneCheck = (CheckBox) findViewById(R.id.smartphone8);
		lowBalVoiceCheck = (CheckBox) findViewById(R.id.lowBalTrvoicealrt);

		balUsageRow = (LinearLayout) findViewById(R.id.balUsgAlert);
		balNUsageTextCheck = (CheckBox) findViewById(R.id.balNUsgTextmess);
		balNUsageEmailCheck = (CheckBox) findViewById(R.id.balNUsgEmail);
		balNUsageSmartphoneCheck = (CheckBox) findViewById(R.id.balNUsgSmartphone);
		balNUsageVoiceCheck = (CheckBox) findViewById(R.id.balNUsgvoicealrt);

		meterReadRow = (LinearLayout) findViewById(R.id.meterReadAlert);
		meterReadTextCheck = (CheckBox) findViewById(R.id.mreadTextmess);
		meterReadEmailCheck = (CheckBox) findViewById(R.id.mreadEmail);
		meterReadSmartphoneCheck = (CheckBox) findViewById(R.id.mreadSmartphone);
		meterReadVoiceCheck = (CheckBox) findViewById(R.id.mreadvoicealrt);

		pendAutoDiscntRow = (LinearLayout) findViewById(R.id.pendAutoDiscntAlert);
		pendAutoDiscntTextCheck = (CheckBox) findViewById(R.id.PADTextmess);
		pendAutoDiscntEmailCheck = (CheckBox) findViewById(R.id.PADEmail);
		pendAutoDiscntSmartphoneCheck = (CheckBox) findViewById(R.id.PADSmartphone);
		pendAutoDiscntVoiceCheck = (CheckBox) findViewById(R.id.PADvoicealrt);

		arrInstallmentRow = (LinearLayout) findViewById(R.id.arrInstallmentDueAlert);
		installmentDaysSpinner = (Spinner) findViewById(R.id.ArrngmntInstlmntDays);
		arrInstallmentTextCheck = (CheckBox) findViewById(R.id.ArrngmntInstlmntTextmess);
		arrInstallmentEmailCheck = (CheckBox) findViewById(R.id.ArrngmntInstlmntEmail);
		arrInstallmentSmartphoneCheck = (CheckBox) findViewById(R.id.ArrngmntInstlmntSmartphone);
		arrInstallmentVoiceCheck = (CheckBox) findViewById(R.id.ArrngmntInstlmntvoicealrt);

		outageDeclareRow = (LinearLayout) findViewById(R.id.outageDeclareAlert);
		outageDeclareTextCheck = (CheckBox) findViewById(R.id.outageDeclardTextMesg);
		outageDeclareEmailCheck = (CheckBox) findViewById(R.id.outageDeclardEmail);
		outageDeclarePushCheck = (CheckBox) findViewById(R.id.outageDeclardPushNtfn);
		outageDeclareVoiceCheck = (CheckBox) findViewById(R.id.outageDeclardVoiceAlert);

		outageRestoreRow = (LinearLayout) findViewById(R.id.outageRestoreAlert);
		outageRestoreTextCheck = (CheckBox) findViewById(R.id.outageRestoreTextMesg);
		outageRestoreEmailCheck = (CheckBox) findViewById(R.id.outageRestoreMail);
		outageRestorePushCheck = (CheckBox) findViewById(R.id.outageRestorePushNtfn);
		outageRestoreVoiceCheck = (CheckBox) findViewById(R.id.outageRestoreVoiceAlert);

		estRestorationRow = (LinearLayout) findViewById(R.id.estmtTimeRestorationAlert);
		estRestorationTextCheck = (CheckBox) findViewById(R.id.estTimeRestonAlertTextMesg);
		estRestorationEmailCheck = (CheckBox) findViewById(R.id.estTimeRestonAlertEmail);
		estRestorationPushCheck = (CheckBox) findViewById(R.id.estTimeRestonAlertPushNtfn);
		estRestorationVoiceCheck = (CheckBox) findViewById(R.id.estTimeRestonAlertvoicealrt);

		enhancedOutageRow = (LinearLayout) findViewById(R.id.enhancedOutageAlert);
		enhancedOutageTextCheck = (CheckBox) findViewById(R.id.enhancdOutageTxtMesg);
		enhancedOutageEmailCheck = (CheckBox) findViewById(R.id.enhancdOutageEmail);
		enhancedOutagePushCheck = (CheckBox) findViewById(R.id.enhancdOutagePushNtfn);
		enhancedOutageVoiceCheck = (CheckBox) findViewById(R.id.enhancdOutagevoicealrt);

		pendDiscntRow = (LinearLayout) findViewById(R.id.pendDiscntAlert);
		pendDiscntTextCheck = (CheckBox) findViewById(R.id.PDTextmess);
		pendDiscntEmailCheck = (CheckBox) findViewById(R.id.PDEmail);
		pendDiscntSmartphoneCheck = (CheckBox) findViewById(R.id.PDSmartphone);
		pendDiscntVoiceCheck = (CheckBox) findViewById(R.id.PDvoicealrt);

		beatPeakRow = (LinearLayout) findViewById(R.id.beatThePeakAlert);
		beatPeakTextCheck = (CheckBox) findViewById(R.id.beatThePeakText);
		beatPeakEmailCheck = (CheckBox) findViewById(R.id.beatThePeakEmail);
		beatPeakPushCheck = (CheckBox) findViewById(R.id.beatThePeakPushNtfy);
		beatPeakVoiceCheck = (CheckBox) findViewById(R.id.beatThePeakVoice);

		hourlyUsageRow = (LinearLayout) findViewById(R.id.hourlyUsageAlert);
		hourlyUsageTextCheck = (CheckBox) findViewById(R.id.hourlyUsageText);
		hourlyUsageEmailCheck = (CheckBox) findViewById(R.id.hourlyUsageEmail);
		hourlyUsagePushCheck = (CheckBox) findViewById(R.id.hourlyUsagePushNtfy);
		hourlyUsageVoiceCheck = (CheckBox) findViewById(R.id.hourlyUsageVoice);

		dailyUsageRow = (LinearLayout) findViewById(R.id.dialyUsageAlert);
		dailyUsageTextCheck = (CheckBox) findViewById(R.id.dialyUsageText);
		dailyUsageEmailCheck = (CheckBox) findViewById(R.id.dialyUsageEmail);
		dailyUsagePushCheck = (CheckBox) findViewById(R.id.dialyUsagePushNtfy);
		dailyUsageVoiceCheck = (CheckBox) findViewById(R.id.dialyUsageVoice);

		weeklyUsageRow = (LinearLayout) findViewById(R.id.weeklyUsageAlert);
		weeklyUsageTextCheck = (CheckBox) findViewById(R.id.weeklyUsageText);
		weeklyUsageEmailCheck = (CheckBox) findViewById(R.id.weeklyUsageEmail);
		weeklyUsagePushCheck = (CheckBox) findViewById(R.id.weeklyUsagePushNtfy);
		weeklyUsageVoiceCheck = (CheckBox) findViewById(R.id.weeklyUsageVoice);

		// Each threshold row gets a ViewHolder keyed by its alert id, and its position field
		// repeats that id. The four boxes are text, email, smartphone or push, and voice, matching
		// bits 1, 2, 4 and 8.
		ViewHolder viewHolder26 = new ViewHolder(this);
		viewHolder26.container = (LinearLayout) findViewById(R.id.highUsageAlert);
		viewHolder26.checkBoxOne = (CheckBox) findViewById(R.id.highUsgTextmess);
		viewHolder26.checkBoxTwo = (CheckBox) findViewById(R.id.highUsgEmail);
		viewHolder26.checkBoxThree = (CheckBox) findViewById(R.id.highUsgSmartphone);
		viewHolder26.checkBoxFour = (CheckBox) findViewById(R.id.highUsgvoicealrt);
		viewHolder26.spinner = (Spinner) findViewById(R.id.highUsgAlertUnit);
		viewHolder26.editText = (EditText) findViewById(R.id.highUsgAlertVal);
		viewHolder26.label = (TextView) findViewById(R.id.highUsgAlertUnitTxt);
		viewHolder26.enabled = true;
		viewHolder26.position = 12;
		rowsById.put(12, viewHolder26);

		ViewHolder viewHolder27 = new ViewHolder(this);
		viewHolder27.container = (LinearLayout) findViewById(R.id.highEnegryUsageAlert);
		viewHolder27.checkBoxOne = (CheckBox) findViewById(R.id.highEngryUsgTextmess);
		viewHolder27.checkBoxTwo = (CheckBox) findViewById(R.id.highEngryUsgEmail);
		viewHolder27.checkBoxThree = (CheckBox) findViewById(R.id.highEngryUsgSmartphone);

		viewHolder27.checkBoxFour = (CheckBox) findViewById(R.id.highEngryUsgvoicealrt);
		viewHolder27.spinner = (Spinner) findViewById(R.id.highEnrgUsgAlertUnit);
		viewHolder27.editText = (EditText) findViewById(R.id.highEnrgUsgAlertVal);
		viewHolder27.label = (TextView) findViewById(R.id.highEnrgUsgAlertUnitTxt);
		viewHolder27.enabled = true;
		viewHolder27.position = 14;
		rowsById.put(14, viewHolder27);

		ViewHolder viewHolder28 = new ViewHolder(this);
		viewHolder28.container = (LinearLayout) findViewById(R.id.lowUsgAlertDay);
		viewHolder28.checkBoxOne = (CheckBox) findViewById(R.id.lowUsgAlertDayText);
		viewHolder28.checkBoxTwo = (CheckBox) findViewById(R.id.lowUsgAlertDayEmail);
		viewHolder28.checkBoxThree = (CheckBox) findViewById(R.id.lowUsgAlertDayPushNtfy);
		viewHolder28.checkBoxFour = (CheckBox) findViewById(R.id.lowUsgAlertDayVoice);
		viewHolder28.spinner = (Spinner) findViewById(R.id.lowUsgAlertDayUnit);
		viewHolder28.editText = (EditText) findViewById(R.id.lowUsgAlertDayVal);
		viewHolder28.label = (TextView) findViewById(R.id.lowUsgAlertDayUnitTxt);
		viewHolder28.enabled = true;
		viewHolder28.position = 32;
		rowsById.put(32, viewHolder28);

		ViewHolder viewHolder29 = new ViewHolder(this);
		viewHolder29.container = (LinearLayout) findViewById(R.id.highUsgAlertMnth);
		viewHolder29.checkBoxOne = (CheckBox) findViewById(R.id.highUsgAlertMnthText);
		viewHolder29.checkBoxTwo = (CheckBox) findViewById(R.id.highUsgAlertMnthEmail);
		viewHolder29.checkBoxThree = (CheckBox) findViewById(R.id.highUsgAlertMnthPushNtfy);
		viewHolder29.checkBoxFour = (CheckBox) findViewById(R.id.highUsgAlertMnthVoice);
		viewHolder29.spinner = (Spinner) findViewById(R.id.highUsgAlertMnthUnit);
		viewHolder29.editText = (EditText) findViewById(R.id.highUsgAlertMnthVal);
		viewHolder29.label = (TextView) findViewById(R.id.highUsgAlertMnthUnitTxt);
		viewHolder29.enabled = true;
		viewHolder29.position = 38;
		rowsById.put(38, viewHolder29);

		ViewHolder viewHolder30 = new ViewHolder(this);
		viewHolder30.container = (LinearLayout) findViewById(R.id.highUsgAlertHr);
		viewHolder30.checkBoxOne = (CheckBox) findViewById(R.id.highUsgAlertHrText);
		viewHolder30.checkBoxTwo = (CheckBox) findViewById(R.id.highUsgAlertHrEmail);
		viewHolder30.checkBoxThree = (CheckBox) findViewById(R.id.highUsgAlertHrPushNtfy);
		viewHolder30.checkBoxFour = (CheckBox) findViewById(R.id.highUsgAlertHrVoice);
		viewHolder30.spinner = (Spinner) findViewById(R.id.highUsgAlertHrUnit);
		viewHolder30.editText = (EditText) findViewById(R.id.highUsgAlertHrVal);
		viewHolder30.label = (TextView) findViewById(R.id.highUsgAlertHrUnitTxt);
		viewHolder30.enabled = true;
		viewHolder30.position = 39;
		rowsById.put(39, viewHolder30);

		ViewHolder viewHolder31 = new ViewHolder(this);
		viewHolder31.container = (LinearLayout) findViewById(R.id.lowUsgAlertMnth);
		viewHolder31.checkBoxOne = (CheckBox) findViewById(R.id.lowUsgAlertMnthText);
		viewHolder31.checkBoxTwo = (CheckBox) findViewById(R.id.lowUsgAlertMnthEmail);
		viewHolder31.checkBoxThree = (CheckBox) findViewById(R.id.lowUsgAlertMnthPushNtfy);
		viewHolder31.checkBoxFour = (CheckBox) findViewById(R.id.lowUsgAlertMnthVoice);
		viewHolder31.spinner = (Spinner) findViewById(R.id.lowUsgAlertMnthUnit);
		viewHolder31.editText = (EditText) findViewById(R.id.lowUsgAlertMnthVal);
		viewHolder31.label = (TextView) findViewById(R.id.lowUsgAlertMnthUnitTxt);
		viewHolder31.enabled = true;
		viewHolder31.position = 40;
		rowsById.put(40, viewHolder31);

		ViewHolder viewHolder32 = new ViewHolder(this);
		viewHolder32.container = (LinearLayout) findViewById(R.id.lowUsgAlertHr);
		viewHolder32.checkBoxOne = (CheckBox) findViewById(R.id.lowUsgAlertHrText);
		viewHolder32.checkBoxTwo = (CheckBox) findViewById(R.id.lowUsgAlertHrEmail);
		viewHolder32.checkBoxThree = (CheckBox) findViewById(R.id.lowUsgAlertHrPushNtfy);
		viewHolder32.checkBoxFour = (CheckBox) findViewById(R.id.lowUsgAlertHrVoice);
		viewHolder32.spinner = (Spinner) findViewById(R.id.lowUsgAlertHrUnit);
		viewHolder32.editText = (EditText) findViewById(R.id.lowUsgAlertHrVal);
		viewHolder32.label = (TextView) findViewById(R.id.lowUsgAlertHrUnitTxt);
		viewHolder32.enabled = true;
		viewHolder32.position = 41;
		rowsById.put(41, viewHolder32);

		submitButton = (Button) findViewById(R.id.submit);

		// In the extended layout the home number fields are chained with FieldAdvanceWatcher.
		// Otherwise the home and voice sections and every voice box are hidden, including the
		// threshold rows' fourth boxes.
		if (extendedLayout) {
			home1Field
					.addTextChangedListener(new FieldAdvanceWatcher(home1Field,
							home2Field));
			home2Field
					.addTextChangedListener(new FieldAdvanceWatcher(home2Field,
							home3Field));

		} else {
			TextView homeTitle = (TextView) findViewById(R.id.homeNoTxt);
			LinearLayout homeLayout = (LinearLayout) findViewById(R.id.home_num_lay);
			TableLayout voiceLayout = (TableLayout) findViewById(R.id.voicedtls_lay);
			homeTitle.setVisibility(View.GONE);
			homeLayout.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
			dueDateVoiceCheck.setVisibility(View.GONE);
			pastDueDateVoiceCheck.setVisibility(View.GONE);
			acctChangeVoiceCheck.setVisibility(View.GONE);
			returnCheckVoiceCheck.setVisibility(View.GONE);
			payConfirmVoiceCheck.setVisibility(View.GONE);
			serviceConnectVoiceCheck.setVisibility(View.GONE);
			serviceDisconnectVoiceCheck.setVisibility(View.GONE);
			serviceReconnectVoiceCheck.setVisibility(View.GONE);
			lowBalVoiceCheck.setVisibility(View.GONE);
			balNUsageVoiceCheck.setVisibility(View.GONE);
			meterReadVoiceCheck.setVisibility(View.GONE);
			pendAutoDiscntVoiceCheck.setVisibility(View.GONE);
			arrInstallmentVoiceCheck.setVisibility(View.GONE);
			outageDeclareVoiceCheck.setVisibility(View.GONE);
			outageRestoreVoiceCheck.setVisibility(View.GONE);
			estRestorationVoiceCheck.setVisibility(View.GONE);
			enhancedOutageVoiceCheck.setVisibility(View.GONE);
			pendDiscntVoiceCheck.setVisibility(View.GONE);
			beatPeakVoiceCheck.setVisibility(View.GONE);
			hourlyUsageVoiceCheck.setVisibility(View.GONE);
			dailyUsageVoiceCheck.setVisibility(View.GONE);
			weeklyUsageVoiceCheck.setVisibility(View.GONE);

			for (int x = 0; x < allThresholdRowIds.size(); x++) {

				((ViewHolder) rowsById.get(allThresholdRowIds.get(x))).checkBoxFour
						.setVisibility(View.GONE);
			}

		}

		try {
			// Installs AlertCrashHandler for uncaught exceptions on the current thread; a
			// SecurityException from that call is ignored.
			Thread.currentThread().setUncaughtExceptionHandler(
					new AlertCrashHandler(MyAlert_xlarge.this));
		} catch (SecurityException sex) {

		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// A null userId forces offline mode; otherwise the existing AppConfig2.offlineMode value
		// is kept.
		userId = preferenceStore.getPrefLocations();

		if (userId != null) {
			AppConfig2.userId = userId;

			if (AppConfig2.offlineMode) {

				AppConfig2.offlineMode = true;

			} else {
				AppConfig2.offlineMode = false;

			}
		} else {

			AppConfig2.offlineMode = true;
		}
		try {

			// Hands intentParams, the preferences and the location value to CountTimer's shared
			// fields.
			CountTimer.intentExtras = intentParams;

			sharedPreferences = prefs;

			CountTimer.locationsData = userId;

			// The mobile fields are chained with FieldAdvanceWatcher in both layouts, the home
			// fields only in the extended one.
			mobile1Field
					.addTextChangedListener(new FieldAdvanceWatcher(
							mobile1Field, mobile2Field));
			mobile2Field
					.addTextChangedListener(new FieldAdvanceWatcher(
							mobile2Field, mobile3Field));
			// Every named row starts hidden; populateForm reveals the enabled ones.
			dueDateRow.setVisibility(View.GONE);
			pastDueDateRow.setVisibility(View.GONE);
			acctChangeRow.setVisibility(View.GONE);
			returnCheckRow.setVisibility(View.GONE);
			payConfirmRow.setVisibility(View.GONE);
			serviceConnectRow.setVisibility(View.GONE);
			serviceDisconnectRow.setVisibility(View.GONE);
			serviceReconnectRow.setVisibility(View.GONE);
			lowBalRow.setVisibility(View.GONE);
			balUsageRow.setVisibility(View.GONE);
			meterReadRow.setVisibility(View.GONE);
			pendAutoDiscntRow.setVisibility(View.GONE);
			arrInstallmentRow.setVisibility(View.GONE);
			outageDeclareRow.setVisibility(View.GONE);
			outageRestoreRow.setVisibility(View.GONE);
			estRestorationRow.setVisibility(View.GONE);
			enhancedOutageRow.setVisibility(View.GONE);
			pendDiscntRow.setVisibility(View.GONE);
			beatPeakRow.setVisibility(View.GONE);
			hourlyUsageRow.setVisibility(View.GONE);
			dailyUsageRow.setVisibility(View.GONE);
			weeklyUsageRow.setVisibility(View.GONE);

			// A single unit adapter built from R.array.usageUnits is shared by all seven threshold
			// spinners.
			ArrayAdapter unitAdapter = alertFormatter
					.createColoredSpinnerAdapter(getResources()
							.getStringArray(R.array.usageUnits),
							MyAlert_xlarge.this);

			int t = 0;

			// Hides each threshold row and tags its container and controls with the row's alert
			// id. The fourth box is tagged only in the extended layout, where it is visible.
			while (t < allThresholdRowIds.size()) {
				ViewHolder viewHolder = (ViewHolder) rowsById
						.get(allThresholdRowIds.get(t));

				viewHolder.container.setVisibility(View.GONE);

				viewHolder.container.setTag(Integer
						.valueOf(viewHolder.position));

				viewHolder.checkBoxOne.setTag(Integer
						.valueOf(viewHolder.position));

				viewHolder.checkBoxTwo.setTag(Integer
						.valueOf(viewHolder.position));

				viewHolder.checkBoxThree.setTag(Integer
						.valueOf(viewHolder.position));

				if (extendedLayout) {
					viewHolder.checkBoxFour.setTag(Integer
							.valueOf(viewHolder.position));
				}

				viewHolder.spinner.setTag(
						Integer.valueOf(viewHolder.position));

				viewHolder.editText.setTag(
						Integer.valueOf(viewHolder.position));

				viewHolder.label.setTag(
						Integer.valueOf(viewHolder.position));

				t++;
			}

			// Wires the shared listeners to each threshold row and starts its unit spinner and
			// value field disabled, the state updateRowEnablement gives a row with nothing
			// checked.
			for (int y = 0; y < thresholdRowIds.size(); y++) {
				ViewHolder viewHolder = (ViewHolder) rowsById.get(thresholdRowIds
						.get(y));

				viewHolder.checkBoxOne
						.setOnCheckedChangeListener(checkChangeListener);

				viewHolder.checkBoxTwo
						.setOnCheckedChangeListener(checkChangeListener);

				viewHolder.checkBoxThree
						.setOnCheckedChangeListener(checkChangeListener);

				if (extendedLayout) {
					viewHolder.checkBoxFour
							.setOnCheckedChangeListener(checkChangeListener);
				}

				viewHolder.spinner.setAdapter(unitAdapter);

				viewHolder.spinner
						.setOnItemSelectedListener(unitSelectedListener);

				viewHolder.editText.setOnFocusChangeListener(focusChangeListener);

				viewHolder.editText.setOnEditorActionListener(editorActionListener);

				viewHolder.spinner.setEnabled(false);

				viewHolder.editText.setEnabled(false);

			}

			((TextView) findViewById(R.id.noalertstext))
					.setVisibility(View.GONE);

			// Starts ServiceLoadTask with the single argument 0 when both flags are set.
			if (firstLoad) {

				if (needsProvider) {
					new ServiceLoadTask(MyAlert_xlarge.this)
							.execute(new Long[] { Long.valueOf(0L) });

				}
			}

			// The low balance field cannot be typed into: it has no input type, takes no focus in
			// touch mode and has its own long-click handler, and taps go to
			// thresholdClickListener.
			lowBalThresholdField.setInputType(InputType.TYPE_NULL);

			lowBalThresholdField.setOnLongClickListener(new NoOpLongClickListener(this));

			lowBalThresholdField.setFocusableInTouchMode(false);

			lowBalThresholdField.setOnClickListener(thresholdClickListener);

			// The extended layout also gets one watcher per phone field, each given an AppUtils
			// built on the application context.
			if (extendedLayout) {
				AppUtils validator = new AppUtils(
						getApplicationContext());

				mobile1Field.addTextChangedListener(new FirstFieldWatcher(

				this, validator));

				mobile2Field.addTextChangedListener(new SecondFieldWatcher(

				this, validator));

				mobile3Field.addTextChangedListener(new ThirdFieldWatcher(

				this, validator));

				home1Field.addTextChangedListener(new AreaCodeWatcher(

				this, validator));

				home2Field.addTextChangedListener(new PrefixWatcher(
						this, validator));

				home3Field.addTextChangedListener(new LineNumberWatcher(
						this, validator));

			}

			// The non-cancelable dialog builder is created here and handed to SubmitClickListener
			// together with this activity.
			AlertDialog.Builder confirmDialog = new AlertDialog.Builder(
					MyAlert_xlarge.this);

			confirmDialog.setCancelable(false);

			submitButton
					.setOnClickListener(new SubmitClickListener(this,
							confirmDialog));

		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			// Hides the meter reading layout while the menu is expanded or the screen is portrait;
			// any exception, such as a null layout, is ignored.
			if (menuExpanded || AppConfig2.isPortrait) {
				meterReadingLayout.setVisibility(View.GONE);

			}

		} catch (Exception except) {

		}

	}

}
