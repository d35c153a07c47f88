/*
 * Sends the alert subscription settings from the parent fragment to a SOAP service and reports the
 * outcome in a dialog. onPreExecute shows a progress dialog; doInBackground calls
 * updateSubscription, which reads the owner's checkboxes, spinners, fields and parallel arrays
 * into a UserProfile holding a DeviceList and an AlertList, then sends it with
 * SoapClient.callBatch. The response text is sorted into the task's flags (editNeeded,
 * updateFailed, succeeded, commError) and into owner fields (providerListLoaded, statusMessage,
 * resultMessage, phoneFlag). onPostExecute then calls onUpdateFinished, which dismisses the
 * progress dialog and picks which dialog to show from those flags.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.solvotor.smartapps.messages.AlertItem;
import com.solvotor.smartapps.messages.AlertList;
import com.solvotor.smartapps.messages.DeviceInfo;
import com.solvotor.smartapps.messages.DeviceList;
import com.solvotor.smartapps.messages.UserProfile;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.ArrayList;

/**
 * Async task to handle the push back of the updated subscription details to the
 * service provider
 */
class SubscriptionUpdateTask extends AsyncTask<Long, Void, Integer> {

	/** The progress dialog shown when the task is running. */
	private ProgressDialog progressDialog;

	 /** The parent fragment. */
    final AlertSettingsFragment owner;
    
    /** Whether the update failed or not. */
    boolean updateFailed = false;
    
    /** Whether the update was successful or not. */
    boolean succeeded = false;
    
    /** Flag showing whether a communication error has occurred or not. */
    boolean commError = false;
    
    /** A general failure message. */
    String failureMessage = "Communication failure with Server.";
    
    /** The error message retrieved if an error has occurred. */
    String errorMessage;

    /** Flag set to true if the response indicates an edit is required. */
    boolean editNeeded = false;

    /** The client responsible for sending the update request and receiving a response.*/
    SoapClient soapRequest = null;
  
    /**
     * Instantiates a new async task to handle the account alerts.
     * 
     * @param fragment
     *            the parent fragment that created the task.
     */
    public SubscriptionUpdateTask(AlertSettingsFragment fragment) {
    	// The progress dialog is bound to the activity the fragment holds when the task is built,
    	// so the fragment is expected to be attached at that moment.
    	owner = fragment;
        progressDialog = new ProgressDialog(owner.getActivity());	
        editNeeded = false;
    }

    /**
     * Generates a result dialog with the appropriate message, depending on
     * what problem occurred (if any).
     */
    private void showResultDialog() {
    	// The dialog is not cancelable, so the user can only close it with the OK button added at
    	// the end.
    	AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
    	builder.setCancelable(false);
    	
        // This flag is set by the inner catch in updateSubscription when building or sending the
        // request threw, and statusMessage then holds that exception's message. It is cleared
        // here once used. Each setMessage below replaces the one before, so the last matching
        // branch decides the text.
        if (owner.providerListLoaded) {
        	builder.setMessage(owner.statusMessage);
        	owner.providerListLoaded = false;
        }
        // This is a plain if, not else-if, so an edit message replaces the status text set just
        // above. After that, only the first true flag in the chain sets the text, in this order:
        // edit, failure, success, communication error.
        if (editNeeded) {
        	builder.setMessage(failureMessage);
        	// Only editNeeded is cleared here; updateFailed, succeeded and commError keep their
        	// values on this task instance.
        	editNeeded = false;
        }
        else if (updateFailed) {
        	builder.setMessage("Update Failed.");
        }
        else if (succeeded) {
			// resultMessage is either the text read from the result tag or the fixed success text
			// set in updateSubscription.
			builder.setMessage(owner.resultMessage);
        }
        else if (commError) {
        	builder.setMessage("Communication error has occurred. Please retry.");
        }

    	// The OK button's listener gets a reference to this task.
    	builder.setNeutralButton("OK", new KuDialogListener(this));
        builder.show();
    }
    
    /**
     * Builds and sends the subscription update request.
     * 
     * @param values
     *            parameters passed into the task.
     */
    protected Integer updateSubscription(final Long... values) {
        /**
         * Sends the SOAP request to the server, in order to add/edit the
         * subscription to the alerts. The result of the response determines
         * whether or not an edit is needed.
         */

        
        String response = "";
 
        // The outer try covers everything below. A spinner, parse or index exception outside the
        // inner try ends here, sets commError and skips the send and the response handling.
        try { 
			
        	// selectedProvider is a zero-based spinner position and is later used directly as an
        	// index into owner.providerIds.
        	Integer selectedProvider = owner.providerSpinner.getSelectedItemPosition();
			// selectedDays starts as the remind spinner's position; position 0 is never replaced
			// by the blocks below.
			Integer selectedDays = owner.remindMeSpinner.getSelectedItemPosition();
		
			/**
			 * If all due date channels are unchecked, send the stored reminder days
			 * instead of the selected spinner position.
			 */
			if (owner.accountState.getCoopParam35() != 0
					&& owner.accountState.getThirdParam86() == 0) {
			// In this mode the voice checkbox also counts, so all four due-date channels must be
			// unchecked before the stored value is used.
			if (!owner.dueDateSmsCheck.isChecked() && !owner.dueDateEmailCheck.isChecked()
					&& !owner.dueDatePushCheck.isChecked() && !owner.dueDateVoiceCheck.isChecked()) {
				if (selectedDays > 0) {
					// Example: all channels unchecked, spinner at position 3, remindDaysValue "5"
					// gives selectedDays 5. A non-numeric remindDaysValue throws
					// NumberFormatException, which the outer catch turns into commError.
					selectedDays = Integer.parseInt(owner.remindDaysValue);
				}
			}
			}
			else {				
			// In the other mode only email, SMS and push are checked; the voice checkbox is
			// ignored.
			if (!owner.dueDateSmsCheck.isChecked() && !owner.dueDateEmailCheck.isChecked()
					&& !owner.dueDatePushCheck.isChecked()) {
				if (selectedDays > 0) {
					selectedDays = Integer.parseInt(owner.remindDaysValue);
				}
			}
			}
			
			/**
			 * Derive the phone notification flag from the home and mobile number checkboxes.
			 */
			if (owner.accountState.getCoopParam35() != 0
					&& owner.accountState.getThirdParam86() == 0) {
							// phoneFlag is derived only in the four-channel mode; otherwise it
							// keeps the value the owner already holds. The four branches cover
							// every combination of the two checkboxes, so exactly one code is set:
							// "0" none, "1" home, "2" mobile, "3" both.
							if (!owner.homeNumberCheck.isChecked() 
								&& !owner.mobileNumberCheck.isChecked()) { 
								/*
								 * If all the numbers are unchecked, do not notify
								 */
										owner.phoneFlag = "0";//Don't Notify NONE
									}
									else if (owner.mobileNumberCheck.isChecked() && !owner.homeNumberCheck.isChecked()) {
												owner.phoneFlag = "2"	;//Mobile Number
									}
									else if (owner.homeNumberCheck.isChecked() && !owner.mobileNumberCheck.isChecked()) {
												owner.phoneFlag = "1"; //Home  Number
									}
									else if (owner.homeNumberCheck.isChecked() && owner.mobileNumberCheck.isChecked()) {
												owner.phoneFlag = "3"	; //Both Numbers
									}
							}
               
            /* 
             * Get all the devices details
             */
            DeviceList deviceItemList = new DeviceList();
            // One DeviceInfo is reused as the loop variable, but a fresh instance is created on
            // each pass, so no two list entries share an object.
            DeviceInfo deviceInfoValue ;
            // deviceIds, profileNamesAll, deviceEnabledFlags and deviceStatesAll are read with the
            // same index as deviceTable rows. Each must have at least deviceTable.length entries,
            // or the index exception goes to the outer catch.
            for(int iLoop = 0;iLoop < owner.deviceTable.length;iLoop++)
            {
            	deviceInfoValue = new DeviceInfo();
            	// The match compares the stored id with column 0 of the same table row, using
            	// equals.
            	if(owner.deviceIds.get(iLoop).equals(owner.deviceTable[iLoop][0])){

            		// DeviceInfo property order is 0 id, 1 profile name, 2 enabled flag, 3 state.
            		deviceInfoValue.setProperty(0, owner.deviceIds.get(iLoop));
            		deviceInfoValue.setProperty(1,owner.profileNamesAll.get(iLoop));
					deviceInfoValue.setProperty(2, owner.deviceEnabledFlags.get(iLoop));
            		deviceInfoValue.setProperty(3, owner.deviceStatesAll.get(iLoop));
            		
            	}
            	// The entry is added even when the ids did not match, in which case it goes in
            	// empty. The device list therefore has one entry per deviceTable row.
            	deviceItemList.add(deviceInfoValue);	
            }
            AlertItem addElement;
            
            /*
             * Get all the Alerts details
             */
            AlertList alertItemList = new AlertList();
            // The loop is bounded by alertItemCount rather than by the array length, so alertItems
            // must hold at least that many rows.
            for(int iLoop = 0;iLoop < owner.alertItemCount;iLoop++)
            {
            	addElement= new AlertItem();
            	// Every branch first requires that column 2 has no '0' character anywhere, so
            	// values such as "0" and "10" both skip the row. Column 0 is parsed only when that
            	// test passes, because of the short-circuit. Rows whose code is none of those
            	// listed are left out of the request.
            	if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 1)
            	{
            		// AlertItem property 0 is the numeric alert code, property 1 the channel
            		// string from encodeChannelFlags, and property 2 the extra value. Arguments to
            		// encodeChannelFlags are always passed as email, SMS, push, then the fourth
            		// channel.
            		addElement.setProperty(0,1);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		// In the four-channel mode the fourth argument is the voice checkbox.
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.dueDateEmailCheck.isChecked()
            				,owner.dueDateSmsCheck.isChecked(),owner.dueDatePushCheck.isChecked(),owner.dueDateVoiceCheck.isChecked()).toString());
            		if (!owner.dueDateEmailCheck.isChecked() && !owner.dueDateSmsCheck.isChecked()
            				&& !owner.dueDatePushCheck.isChecked() && !owner.dueDateVoiceCheck.isChecked()) {
            			// When no due-date channel is checked, the raw remindDaysValue string is
            			// sent. Otherwise the possibly adjusted selectedDays is sent; for example,
            			// SMS checked and spinner position 2 gives "2".
            			addElement.setProperty(2, owner.remindDaysValue);
            		}
            		else {
            			addElement.setProperty(2,selectedDays.toString());
            		}
            		}
            		else {
            			// In the three-channel mode the fourth argument is the stored dueDateFlag
            			// field instead of a checkbox. Every other alert type below follows the
            			// same swap.
            			addElement.setProperty(1,owner.encodeChannelFlags(owner.dueDateEmailCheck.isChecked()
                				,owner.dueDateSmsCheck.isChecked(),owner.dueDatePushCheck.isChecked(),owner.dueDateFlag).toString());
                		if (!owner.dueDateEmailCheck.isChecked() && !owner.dueDateSmsCheck.isChecked()
                				&& !owner.dueDatePushCheck.isChecked()) {
                			addElement.setProperty(2, owner.remindDaysValue);
                		}
                		else {
                			addElement.setProperty(2,selectedDays.toString());
                		}
            		}
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 2)
            	{
            		// Code 2 follows the same four-channel or three-channel choice, but its
            		// property 2 is empty.
            		addElement.setProperty(0,2);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.pastDueDateEmailCheck.isChecked()
            				,owner.pastDueDateSmsCheck.isChecked(),owner.pastDueDatePushCheck.isChecked(),owner.pastDueDateVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.pastDueDateEmailCheck.isChecked()
                				,owner.pastDueDateSmsCheck.isChecked(),owner.pastDueDatePushCheck.isChecked(),owner.pastDueDateFlag).toString());
                		}
            		// Among the branches written out here, only codes 1, 9 and 15 send a non-empty
            		// property 2.
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 3)
            	{
            		// Code 3 uses the account/profile change checkboxes in the same pattern.
            		addElement.setProperty(0,3);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.acctPrflChangeEmailCheck.isChecked()
            				,owner.acctPrflChangeSmsCheck.isChecked(),owner.acctPrflChangePushCheck.isChecked(),owner.acctPrflChangeVoiceCheck.isChecked()).toString());
            		} 
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.acctPrflChangeEmailCheck.isChecked()
                				,owner.acctPrflChangeSmsCheck.isChecked(),owner.acctPrflChangePushCheck.isChecked(),owner.acctPrflChangeFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 4)
            	{
            		// Code 4 uses the returned-check checkboxes in the same pattern.
            		addElement.setProperty(0,4);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.returnCheckEmailCheck.isChecked()
            				,owner.returnCheckSmsCheck.isChecked(),owner.returnCheckPushCheck.isChecked(),owner.returnCheckVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.returnCheckEmailCheck.isChecked()
                				,owner.returnCheckSmsCheck.isChecked(),owner.returnCheckPushCheck.isChecked(),owner.returnCheckFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 5)
            	{
            		// Code 5 uses the payment confirmation checkboxes in the same pattern.
            		addElement.setProperty(0,5);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.payConfirmEmailCheck.isChecked()
            				,owner.payConfirmSmsCheck.isChecked(),owner.payConfirmPushCheck.isChecked(),owner.payConfirmVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.payConfirmEmailCheck.isChecked()
                				,owner.payConfirmSmsCheck.isChecked(),owner.payConfirmPushCheck.isChecked(),owner.payConfirmFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 6)
            	{
            		// Code 6 uses the service connect checkboxes in the same pattern.
            		addElement.setProperty(0,6);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.serviceConnectEmailCheck.isChecked()
            				,owner.serviceConnectSmsCheck.isChecked(),owner.serviceConnectPushCheck.isChecked(),owner.serviceConnectVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.serviceConnectEmailCheck.isChecked()
                				,owner.serviceConnectSmsCheck.isChecked(),owner.serviceConnectPushCheck.isChecked(),owner.serviceConnectFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 7)
            	{
            		// Code 7 uses the service disconnect checkboxes in the same pattern.
            		addElement.setProperty(0,7);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.serviceDisconnectEmailCheck.isChecked()
            				,owner.serviceDisconnectSmsCheck.isChecked(),owner.serviceDisconnectPushCheck.isChecked(),owner.serviceDisconnectVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.serviceDisconnectEmailCheck.isChecked()
                				,owner.serviceDisconnectSmsCheck.isChecked(),owner.serviceDisconnectPushCheck.isChecked(),owner.serviceDisconnectFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 8)
            	{
            		// Code 8 uses the service reconnect checkboxes in the same pattern.
            		addElement.setProperty(0,8);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.serviceReconnectEmailCheck.isChecked()
            				,owner.serviceReconnectSmsCheck.isChecked(),owner.serviceReconnectPushCheck.isChecked(),owner.serviceReconnectVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.serviceReconnectEmailCheck.isChecked()
                				,owner.serviceReconnectSmsCheck.isChecked(),owner.serviceReconnectPushCheck.isChecked(),owner.serviceReconnectFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 9)
            	{
            		addElement.setProperty(0,9);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.lowBalThresholdEmailCheck.isChecked()
            				,owner.lowBalThresholdSmsCheck.isChecked(),owner.lowBalThresholdPushCheck.isChecked(),owner.lowBalThresholdVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.lowBalThresholdEmailCheck.isChecked()
                				,owner.lowBalThresholdSmsCheck.isChecked(),owner.lowBalThresholdPushCheck.isChecked(),owner.lowBalThresholdFlag).toString());
                		}
            		// The threshold text is sent exactly as typed, commas included, unlike
            		// UserProfile property 7, which strips them.
            		addElement.setProperty(2,owner.thresholdField.getText().toString());
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 10)
            	{
            		// Code 10 uses the balance-and-usage checkboxes in the same pattern.
            		addElement.setProperty(0,10);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.balNUsageEmailCheck.isChecked()
            				,owner.balNUsageSmsCheck.isChecked(),owner.balNUsagePushCheck.isChecked(),owner.balNUsageVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.balNUsageEmailCheck.isChecked()
                				,owner.balNUsageSmsCheck.isChecked(),owner.balNUsagePushCheck.isChecked(),owner.balNUsageFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 11)
            	{
            		// Code 11 uses the meter read checkboxes in the same pattern.
            		addElement.setProperty(0,11);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.meterReadEmailCheck.isChecked()
            				,owner.meterReadSmsCheck.isChecked(),owner.meterReadPushCheck.isChecked(),owner.meterReadVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.meterReadEmailCheck.isChecked()
                				,owner.meterReadSmsCheck.isChecked(),owner.meterReadPushCheck.isChecked(),owner.meterReadFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 12)
				{
					// Codes 12, 14, 32 and 38 to 41 hand the fresh AlertItem to owner.fillAlertRow
					// and add whatever it returns.
					alertItemList.add(owner.fillAlertRow(addElement, 12));
				}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 13)
            	{
            		// Code 13 uses the pending auto discount checkboxes in the same pattern.
            		addElement.setProperty(0,13);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.pendAutoDiscountEmailCheck.isChecked()
            				,owner.pendAutoDiscountSmsCheck.isChecked(),owner.pendAutoDiscountPushCheck.isChecked(),owner.pendAutoDiscountVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.pendAutoDiscountEmailCheck.isChecked()
                				,owner.pendAutoDiscountSmsCheck.isChecked(),owner.pendAutoDiscountPushCheck.isChecked(),owner.pendAutoDiscountFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 14)
				{
					alertItemList.add(owner.fillAlertRow(addElement, 14));
				}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 15)
            	{
            		addElement.setProperty(0,15);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.arrInstallmentEmailCheck.isChecked()
            				,owner.arrInstallmentSmsCheck.isChecked(),owner.arrInstallmentPushCheck.isChecked(),owner.arrInstallmentVoiceCheck.isChecked()).toString());
            		} 
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.arrInstallmentEmailCheck.isChecked()
                				,owner.arrInstallmentSmsCheck.isChecked(),owner.arrInstallmentPushCheck.isChecked(),owner.arrInstallmentFlag).toString());
                		}
            		// A position of 0 or less sends an empty string. Any other position is sent as
            		// the boxed integer position itself, not as a string.
            		if(owner.installmentDaysSpinner.getSelectedItemPosition()<= 0)
						{
							addElement.setProperty(2, "");
						}else
							addElement.setProperty(2, owner.installmentDaysSpinner.getSelectedItemPosition());
						// Despite its indentation, this add sits outside the else, so it runs in
						// both cases.
						alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 20)
            	{
            		// Codes 20 to 24 are the outage declare, outage restore, estimated
            		// restoration, enhanced outage and pending discount alerts, each built the
            		// same way.
            		addElement.setProperty(0,20);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.outageDeclareEmailCheck.isChecked()
            				,owner.outageDeclareSmsCheck.isChecked(),owner.outageDeclarePushCheck.isChecked(),owner.outageDeclareVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.outageDeclareEmailCheck.isChecked()
                				,owner.outageDeclareSmsCheck.isChecked(),owner.outageDeclarePushCheck.isChecked(),owner.outageDeclareFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 21)
            	{
            		addElement.setProperty(0,21);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.outageRestoreEmailCheck.isChecked()
            				,owner.outageRestoreSmsCheck.isChecked(),owner.outageRestorePushCheck.isChecked(),owner.outageRestoreVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.outageRestoreEmailCheck.isChecked()
                				,owner.outageRestoreSmsCheck.isChecked(),owner.outageRestorePushCheck.isChecked(),owner.outageRestoreFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 22)
            	{
            		addElement.setProperty(0,22);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.estTimeRestorationEmailCheck.isChecked()
            				,owner.estTimeRestorationSmsCheck.isChecked(),owner.estTimeRestorationPushCheck.isChecked(),owner.estTimeRestorationVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.estTimeRestorationEmailCheck.isChecked()
                				,owner.estTimeRestorationSmsCheck.isChecked(),owner.estTimeRestorationPushCheck.isChecked(),owner.estTimeRestorationFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 23)
            	{
            		addElement.setProperty(0,23);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.enhancedOutageEmailCheck.isChecked()
            				,owner.enhancedOutageSmsCheck.isChecked(),owner.enhancedOutagePushCheck.isChecked(),owner.enhancedOutageVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.enhancedOutageEmailCheck.isChecked()
                				,owner.enhancedOutageSmsCheck.isChecked(),owner.enhancedOutagePushCheck.isChecked(),owner.enhancedOutageFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 24)
            	{
            		addElement.setProperty(0,24);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.pendDiscountEmailCheck.isChecked()
            				,owner.pendDiscountSmsCheck.isChecked(),owner.pendDiscountPushCheck.isChecked(),owner.pendDiscountVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.pendDiscountEmailCheck.isChecked()
                				,owner.pendDiscountSmsCheck.isChecked(),owner.pendDiscountPushCheck.isChecked(),owner.pendDiscountFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 34)
            	{
            		// Codes 34 to 37 are beat-the-peak, hourly, daily and weekly usage, each built
            		// the same way with an empty property 2.
            		addElement.setProperty(0,34);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.beatThePeakEmailCheck.isChecked()
            				,owner.beatThePeakSmsCheck.isChecked(),owner.beatThePeakPushCheck.isChecked(),owner.beatThePeakVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.beatThePeakEmailCheck.isChecked()
                				,owner.beatThePeakSmsCheck.isChecked(),owner.beatThePeakPushCheck.isChecked(),owner.beatThePeakFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 35)
            	{
            		addElement.setProperty(0,35);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.hourlyUsageEmailCheck.isChecked()
            				,owner.hourlyUsageSmsCheck.isChecked(),owner.hourlyUsagePushCheck.isChecked(),owner.hourlyUsageVoiceCheck.isChecked()).toString());
            		}
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.hourlyUsageEmailCheck.isChecked()
                				,owner.hourlyUsageSmsCheck.isChecked(),owner.hourlyUsagePushCheck.isChecked(),owner.hourlyUsageFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 36)
            	{
            		addElement.setProperty(0,36);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.dailyUsageEmailCheck.isChecked()
            				,owner.dailyUsageSmsCheck.isChecked(),owner.dailyUsagePushCheck.isChecked(),owner.dailyUsageVoiceCheck.isChecked()).toString());
            		} 
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.dailyUsageEmailCheck.isChecked()
                				,owner.dailyUsageSmsCheck.isChecked(),owner.dailyUsagePushCheck.isChecked(),owner.dailyUsageFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 37)
            	{
            		addElement.setProperty(0,37);
            		if (owner.accountState.getCoopParam35() != 0
        					&& owner.accountState.getThirdParam86() == 0) {
            		addElement.setProperty(1,owner.encodeChannelFlags(owner.weeklyUsageEmailCheck.isChecked()
            				,owner.weeklyUsageSmsCheck.isChecked(),owner.weeklyUsagePushCheck.isChecked(),owner.weeklyUsageVoiceCheck.isChecked()).toString());
            		} 
            		else {
                		addElement.setProperty(1,owner.encodeChannelFlags(owner.weeklyUsageEmailCheck.isChecked()
                				,owner.weeklyUsageSmsCheck.isChecked(),owner.weeklyUsagePushCheck.isChecked(),owner.weeklyUsageFlag).toString());
                		}
            		addElement.setProperty(2,"");   
            		alertItemList.add(addElement);
            	}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 32)
				{
					// The code tests are mutually exclusive, so the position of 32 after 37 in
					// this chain has no effect on the result.
					alertItemList.add(owner.fillAlertRow(addElement, 32));
				}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 38)
				{
					alertItemList.add(owner.fillAlertRow(addElement, 38));
				}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 39)
				{
					alertItemList.add(owner.fillAlertRow(addElement, 39));
				}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 40)
				{
					alertItemList.add(owner.fillAlertRow(addElement, 40));
				}
            	else if(!owner.alertItems[iLoop][2].contains("0") && Integer.parseInt(owner.alertItems[iLoop][0]) == 41)
				{
					alertItemList.add(owner.fillAlertRow(addElement, 41));
				}
            }
		
			// The client is built before the inner try. If the inner try fails, soapRequest is
			// still non-null when hasError is checked below; if this constructor throws, control
			// goes straight to the outer catch.
			soapRequest = new SoapClient(owner.getActivity(),owner.configStore.getHostText1(),"AddModifySubscriptionDetails",
					"http://tempuri.org/AddModifySubscriptionDetails");
			
	    	// Any exception while building or sending the request lands in the catch below. It
	    	// sets owner.providerListLoaded to true and keeps the exception text in
	    	// owner.statusMessage. That flag then skips response parsing further down and
	    	// makes the result dialog show the exception text.
	    	try {
		        // UserProfile properties 0 to 11 are filled in index order below; the two nested
		        // lists go in last as 10 and 11.
		        UserProfile addUpdate = new UserProfile();
		        // Hyphens are removed from the account number, so "12-345" becomes "12345". The
		        // same stripping is repeated for the Membersep parameter.
		        addUpdate.setProperty(0, owner.accountNumber.replace("-", "") );
                addUpdate.setProperty(1, owner.selectedProfileName);
                if (owner.accountState.getCoopParam35() != 0
    					&& owner.accountState.getThirdParam86() == 0) {
                // The three home fields are joined with no separator; "12", "34", "56" become
                // "123456". In the three-channel mode an empty string is sent instead.
                addUpdate.setProperty(2,owner.homeField1.getText().toString() + owner.homeField2.getText().toString()
               		 + owner.homeField3.getText().toString());
                }
                else {
              		addUpdate.setProperty(2,"");
                }
                // Property 3 combines three owner fields with +; when the first operand is a
                // String, this is concatenation with no separator.
                addUpdate.setProperty(3,owner.selectedProfileId + owner.selectedDeviceState + owner.selectedAlertType);

                if (owner.accountState.getCoopParam35() != 0
    					&& owner.accountState.getThirdParam86() == 0) {
                // In the four-channel mode phoneFlag was just set by the block above. In the other
                // mode it is sent only when non-null, and property 4 is otherwise left unset.
                addUpdate.setProperty(4,owner.phoneFlag);
                }
                else if (owner.phoneFlag!=null) {
                	addUpdate.setProperty(4,owner.phoneFlag);
                }
                // A spinner with no selection reports position -1, and that index throws here; the
                // inner catch then sets providerListLoaded with the exception text.
                addUpdate.setProperty(5, owner.providerIds[selectedProvider]);
                addUpdate.setProperty(6,"1");
                if (owner.accountState.getCoopParam35() != 0
    					&& owner.accountState.getThirdParam86() == 0) {
                // This nested try makes any failure while reading the threshold or balance fall
                // back to "0.00" instead of aborting the request.
                try {
                	if (owner.lowBalThresholdEmailCheck.isChecked() || owner.lowBalThresholdSmsCheck.isChecked() 
                			|| owner.lowBalThresholdPushCheck.isChecked() || owner.lowBalThresholdVoiceCheck.isChecked()) {
                		// Commas are stripped, so "1,250.00" becomes "1250.00". This text is used
                		// only when a low-balance channel is checked.
                		addUpdate.setProperty(7, owner.thresholdField.getText().toString().replace(",",""));
                	}
                	else {
                		// With no low-balance channel checked, the formatted balance is sent with
                		// commas stripped; when it is null or blank, "0.00" is sent.
                		if (owner.formattedBalance !=null && owner.formattedBalance.trim().length() >0)
                			addUpdate.setProperty(7,owner.formattedBalance.toString().replace(",",""));
                		else
                			addUpdate.setProperty(7,"0.00");
                	}
                } catch (Exception e1){
                	addUpdate.setProperty(7,"0.00");
                }
                }
                else {
                    // The same fallback as above, except that only email, SMS and push decide
                    // whether the threshold is used.
                    try {
                    	if (owner.lowBalThresholdEmailCheck.isChecked() || owner.lowBalThresholdSmsCheck.isChecked() 
                    			|| owner.lowBalThresholdPushCheck.isChecked()) {
                    		addUpdate.setProperty(7, owner.thresholdField.getText().toString().replace(",",""));
                    	}
                    	else {
                    		if (owner.formattedBalance !=null && owner.formattedBalance.trim().length() >0)
                    			addUpdate.setProperty(7,owner.formattedBalance.toString().replace(",",""));
                    		else
                    			addUpdate.setProperty(7,"0.00");
                    	}
                    } catch (Exception e1){
                    	addUpdate.setProperty(7,"0.00");
                    }
                    }
                // Properties 8 and 9 are fixed values and do not depend on the form.
                addUpdate.setProperty(8, "0.00");
                addUpdate.setProperty(9,"1");
                // The device and alert lists built above are attached here, so every entry must be
                // complete before this point.
                addUpdate.setProperty(10,deviceItemList);
                addUpdate.setProperty(11,alertItemList);
                ArrayList<org.ksoap2.serialization.PropertyInfo> request = new ArrayList<org.ksoap2.serialization.PropertyInfo>();
                
                // The first request parameter carries the hyphen-stripped account number as its
                // value, declared with the LONG_CLASS type.
                org.ksoap2.serialization.PropertyInfo custID = new org.ksoap2.serialization.PropertyInfo();
                custID.setName("Membersep");
                custID.setValue((Object) owner.accountNumber.replace("-", "") );
                custID.setType(org.ksoap2.serialization.PropertyInfo.LONG_CLASS);
                request.add(custID);
                
                org.ksoap2.serialization.PropertyInfo userDetails = new org.ksoap2.serialization.PropertyInfo();
                userDetails.setName("subscriptionDetails");
                userDetails.setValue(addUpdate);
                userDetails.setType(addUpdate.getClass());
                request.add(userDetails);
            
                // isNewEditFormat is always sent as the string "1".
                org.ksoap2.serialization.PropertyInfo newFormatFlag = new org.ksoap2.serialization.PropertyInfo();
                newFormatFlag.setName("isNewEditFormat");
				newFormatFlag.setValue((Object) "1");
				newFormatFlag.setType(org.ksoap2.serialization.PropertyInfo.STRING_CLASS);  
				request.add(newFormatFlag);

				org.ksoap2.serialization.PropertyInfo param621 = new org.ksoap2.serialization.PropertyInfo();
                param621.setName("Param621");
                // Integer.valueOf converts param621Value; any exception it throws is caught by the
                // inner catch like the others.
                param621.setValue(Integer.valueOf(owner.param621Value));
                param621.setType(org.ksoap2.serialization.PropertyInfo.INTEGER_CLASS);
                request.add(param621);
                
                // Names and classes are kept in two parallel lists and passed together to
                // callBatch. Entry i of one pairs with entry i of the other, so additions must be
                // made to both at the same index.
                ArrayList<String> listOfNames = new ArrayList<String>();
                ArrayList<Class<?>> listOfClasses = new ArrayList<Class<?>>();

                listOfNames.add("Alerts");
                listOfClasses.add(new AlertList().getClass());
                listOfNames.add("SubscriptionAlertDetails");
                listOfClasses.add(new AlertItem().getClass());
                listOfNames.add("DeviceList");
                listOfClasses.add(new DeviceList().getClass());
                listOfNames.add("SubscriptionDeviceDetails");
                listOfClasses.add(new DeviceInfo().getClass());
                listOfNames.add("SubscriptionDetails");
                listOfClasses.add(new UserProfile().getClass());
                

                // The outcome is read after this call returns, through soapRequest.hasError and
                // getResult below.
                soapRequest.callBatch(request,listOfNames,listOfClasses);

			} catch (Exception e) {
	    		owner.providerListLoaded = true;
	    		owner.statusMessage = e.getMessage();
			}

        	// The response is parsed only when the inner try finished without an exception and the
        	// client reports no error; otherwise none of the outcome flags change here.
        	if (!owner.providerListLoaded && !soapRequest.hasError()) {

		            response = soapRequest.getResult();
		
		            if (response.contains("<edit>")) {
		            	editNeeded = true;
		            	try {
							// If the edit tag cannot be read, failureMessage keeps its default
							// text, and the dialog shows that default.
							failureMessage = owner.resourceHelper.getXmlText(response, "edit");
						} catch (Exception e) {
						}
		            }
		            else if (response.contains("Failure") || response.contains("error")) {
		            	// Only "Failure" and lowercase "error" match, so a response containing
		            	// only "Error" falls through to the later checks.
		            	updateFailed = true;
		            }
		            else if (response.contains("<result>")) {
		            	succeeded = true;
		            	try {
							// If the tag can't be read, resultMessage keeps its earlier value. Either
							// way it becomes the success dialog's message.
							owner.resultMessage = owner.resourceHelper.getXmlText(response, "result");
						} catch (Exception e) {
						}
		            }
		            else if (response.contains("Succes") || response.contains("succes")) {
		            	// "Succes" matches "Success" and "Successful" as prefixes. A response
		            	// matching none of the checks falls to the final else and is treated as a
		            	// failed update.
		            	succeeded = true;
		            	owner.resultMessage = "Updated Successfully.";
		            }
		            else  
		            	updateFailed = true;
        	}
            
        }
        catch (Exception e) {
        	// commError selects the fixed retry message in the result dialog; the exception text
        	// is kept in errorMessage.
        	errorMessage = e.getMessage();
        	commError = true;
            e.printStackTrace();
        }

        // The return value carries no outcome. Callers read the flags set above instead, and
        // onUpdateFinished ignores its argument.
        return 0;
    }
    
    /**
     * Determines whether or not to show a result dialog. Also terminates the
     * progress dialog.
     * 
     * @param result
     *            the result of the update task.
     */
    protected void onUpdateFinished(Integer result) {
        // The progress dialog is dismissed before any result dialog, so the two are never shown
        // together.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    	// A client that reports isFailed gets the generic communication dialog, ahead of every
    	// flag. soapRequest is null only if an exception came before it was built. Each remaining
    	// flag leads to showResultDialog; when hasError was true but isFailed is false, no flag
    	// was set and no dialog appears.
    	if (soapRequest != null 
    			&& soapRequest.isFailed()) {
        	new DialogHelper().showCommunicationError(owner.getActivity());
    	}
    	else if (owner.providerListLoaded)
    		showResultDialog();
    	else if (editNeeded)
    		showResultDialog();
    	else if (updateFailed)
    		showResultDialog();
    	else if (succeeded)
    		showResultDialog();
    	else if (commError)
    		showResultDialog();
    }

    /**
     * Updates the subscription for the current account.
     */
    @Override
    protected Integer doInBackground(Long... values) {
        // Runs on AsyncTask's worker thread; the values argument is passed through to
        // updateSubscription.
        return updateSubscription(values);
    }

    /**
     * Shows the update result for the current update.
     */
    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the UI thread after doInBackground returns, which is what allows the dialogs to
        // be shown from there.
        onUpdateFinished(result);
    }

    /**
     * Called before the update starts. Shows the progress dialog.
     */
    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts, so the progress dialog is visible
        // during the SOAP call.
        progressDialog.setTitle("Alerts");
        progressDialog.setMessage("Updating.. Please wait...");
        progressDialog.show();
    }
}
