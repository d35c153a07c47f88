package com.solvotor.smartapps.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.EstimateBillDetailsFragment;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.messages.MeterReadRecord;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.xlarge.EstimateBillDtls_xlarge;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Arrays;

public class EstimateBillTask extends AsyncTask{

	SoapClient soapRequest;
	Context context;
	String errorMessage = "Communication failure with Server.";
	ProgressDialog progressDialog;
	boolean failed;
	/**
	 * Static reply of the last estimate call, read by showResult when building the next screen.
	 */
	public static String estimateBillXml;
	/**
	 * Keys read are mtrRdngDt, meterReadStatus, readType, mtrRdng, demandacct, mbrsep, position
	 * and srvcAddrs.
	 */
	HashMap requestParams;
	private AppPreferences session;
	
	public EstimateBillTask(Context context, HashMap params){
		requestParams = params;
		failed = false;
		this.context = context;
		progressDialog = new ProgressDialog(this.context);
		requestParams = params;
		session = AppPreferences.getInstance(context);
	}
	
	
	@Override
	protected Object doInBackground(Object[] args) {
		// The varargs arrive as Object[]; copying into Integer[] throws ArrayStoreException if any
		// argument is not an Integer.
		return requestEstimate(Arrays.copyOf(args, args.length, Integer[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		// requestEstimate only returns null, so jobId is null; showResult decides by the failed
		// flag.
		showResult((Integer)result);
	}
	
	
	@Override
	protected void onPreExecute() {
		progressDialog.setTitle("Estimate a Bill");
		progressDialog.setMessage("Please wait...");
		progressDialog.show();
	}
	
	protected Integer requestEstimate(Integer... args) {
		try {
			soapRequest = new SoapClient(context, session.getHostText1(),
					"EstimateABill", "http://tempuri.org/EstimateABill");
			
			
			Calendar now = Calendar.getInstance();
			// The date must split on "/" into month, day and year; fewer than three fields throws
			// and is caught as a failure.
			String[] dateFields = requestParams.get("mtrRdngDt").toString().split("/");
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
			int year = 0;
			// two-digit years take the century of the current year
			if (dateFields[2].length() > 2) {
				// The deprecated Date constructor counts years from 1900, so a four-digit year Y
				// is passed as Y minus 1900.
				year = Integer.parseInt(dateFields[2]) - 1900;
			}
			else {
				// The first two digits of the current year are prefixed to the field before the
				// same subtraction.
				year = Integer.parseInt(String.valueOf(now.get(Calendar.YEAR)).substring(0, 2) + dateFields[2]) - 1900;
			}

			// The month is made zero-based and the time is local midnight, so "3/9/…" is formatted
			// as …-03-09T00:00:00.
			Date d = new Date(year, Integer.parseInt(dateFields[0]) - 1, Integer.parseInt(dateFields[1]));
			
			// Properties 0 to 5 carry the read status, read type, formatted date, reading, demand
			// account and account key, with only dashes stripped from the key.
			MeterReadRecord meterRdng = new MeterReadRecord();		
			meterRdng.setProperty(0, String.valueOf(requestParams.get("meterReadStatus")));
			meterRdng.setProperty(1, String.valueOf(requestParams.get("readType")));
			meterRdng.setProperty(2, df.format(d));
			meterRdng.setProperty(3, requestParams.get("mtrRdng").toString());
			meterRdng.setProperty(4, requestParams.get("demandacct").toString());
			meterRdng.setProperty(5, requestParams.get("mbrsep").toString().replace("-", ""));
		
			ArrayList keys = new ArrayList();
			org.ksoap2.serialization.PropertyInfo prop = new org.ksoap2.serialization.PropertyInfo();
			prop.setName("estimateBillInfo");
			prop.setValue(meterRdng);
			prop.setType(meterRdng.getClass());
			keys.add(prop);
			soapRequest.call(keys, "EstimateBillInfo", new MeterReadRecord().getClass());
		}
		catch (Exception ex) {			
			failed = true;
			errorMessage = "Communication failure with Server. Please try later.";
		}
		
		if (!failed && !soapRequest.hasError()) {
			estimateBillXml = soapRequest.getResult();
			AppUtils appUtils = new AppUtils(context);
			
			if (estimateBillXml.contains("<error>")) {
				try {	
				errorMessage = appUtils.getXmlText(estimateBillXml, "error");
				failed = true;
				}
				catch (Exception ex) {
					failed = true;
					errorMessage = "Communication failure with Server. Please try later.";
				}
			}
			else if (estimateBillXml.contains("<edit>")) {
				try {
					errorMessage = appUtils.getXmlText(estimateBillXml, "edit");
					failed = true;
				}
				catch (Exception ex) {
					try {
						errorMessage = appUtils.getXmlText(estimateBillXml, "message");
						failed = true;
					}
					catch (Exception e) {
						try {
							errorMessage = appUtils.getXmlText(estimateBillXml, "fullMessage");
							failed = true;
						}
						catch (Exception exc) {
							try {
								errorMessage = appUtils.getXmlText(estimateBillXml, "data");
								failed = true;
							}
							catch(Exception exce) {
								try {
									if (estimateBillXml.contains("data")) {
										errorMessage = estimateBillXml.replace("<data>", "").replace("</data>", "");
										errorMessage = appUtils.getXmlText(errorMessage, "message");
										failed = true;
									}
								}
								catch (Exception parseEx) {
									failed = true;
									errorMessage = "Communication failure with Server. Please try later.";
								}
							}
						}
					}
				}
			}
		}
		else {
			failed = true;
			errorMessage = "Communication failure with Server. Please try later."; 
		}
		
		return null;
	}
	
	protected void showResult(Integer jobId) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		if (failed){
			DialogHelper dh = new DialogHelper();
			dh.showMessageDialog(context, errorMessage);
		}
		else {
			Intent activity = null;
			if (AppConfig2.isTablet) {
				activity = new Intent(context, EstimateBillDtls_xlarge.class);
				activity.putExtra("estimateBill", estimateBillXml);
				activity.putExtra("mbrsep", requestParams.get("mbrsep").toString());
				// Position is passed as a string here, so the receiving screens must read it as a
				// string, not as an int.
				activity.putExtra("position", requestParams.get("position").toString());
				activity.putExtra("srvcAddrs", requestParams.get("srvcAddrs").toString());
				context.startActivity(activity);
			}
			else {
				// On phones the context must be a FragmentActivity or the cast throws; the new
				// fragment replaces the main content area through MainActivity's static
				// transaction.
				MainActivity.fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();					
				MainActivity.currentFragment = new EstimateBillDetailsFragment();
		
				Bundle args = new Bundle();
				args.putString("estimateBill", estimateBillXml);
				args.putString("mbrsep", requestParams.get("mbrsep").toString());
				args.putString("position", requestParams.get("position").toString());
				args.putString("srvcAddrs", requestParams.get("srvcAddrs").toString());
				MainActivity.currentFragment.setArguments(args);
				
				MainActivity.fragmentTransaction.replace(R.id.activity_main_content_fragment, MainActivity.currentFragment);
				MainActivity.fragmentTransaction.commit();
			}
		}
	}

}
