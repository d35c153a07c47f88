/*
 * Displays the result of a bill estimate for one account. onCreateView reads the account and
 * estimate strings from the fragment arguments, pulls each figure out of the estimateBill XML with
 * AppUtils.getXmlText, and computes the estimated amount as net minus arrears. It also resets
 * shared AppConfig2 and autopay flags and wires the estimate-again and return buttons. The view
 * lookups in onCreateView depend on getView falling back to the stored rootView.
 */
package com.solvotor.smartapps;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.ui.AppUtils;

import java.text.DecimalFormat;
import java.util.HashMap;

public class EstimateBillDetailsFragment extends android.support.v4.app.Fragment {

	public String userEmail;
	public String apiKey;
	private View rootView;
	String memberSep;
	String accountInfo;
	String metrDtsData;
	String estimateBillData;
	String serviceAddress;
	String deviceId;
	String readDate = null;
	int position;
	DecimalFormat moneyFormat;
	Button estimateAgainButton;
	Button returnButton;
	HashMap estimateParams;
	SharedPreferences preferences;
	private AppPreferences sessionManager;
	public static boolean estimateRequested = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.estimate_billdetails, container, false);
		// rootView must be stored before the first getView call below, since getView returns it
		// while the base fragment has no view yet.
		this.rootView = rootView;
		sessionManager = AppPreferences.getInstance(getActivity());
		AutoPayCreditCardFragment.autoPayEnabled = false;
		AutoPayEcheckFragment.fetchOnStart = false;
		Bundle getFragment = this.getArguments();
		if (getFragment != null) {
			this.memberSep = getFragment.getString("mbrsep");
			// The position argument must be a decimal string; a missing or non-numeric value
			// throws out of onCreateView.
			this.position = Integer.parseInt(getFragment.getString("position"));
			this.accountInfo = getFragment.getString("AccountInfo");
			this.metrDtsData = getFragment.getString("metrDtsData");
			this.estimateBillData = getFragment.getString("estimateBill");
			this.serviceAddress = getFragment.getString("srvcAddrs");
		}
		moneyFormat = AppUtils.createAmountFormat();
		estimateParams = new HashMap();
		estimateParams.put("mbrsep", memberSep);
		estimateParams.put("position", position);
		estimateParams.put("AccountInfo", accountInfo);
		estimateParams.put("metrDtsData", metrDtsData);
		AppConfig2.profileDirty = false;
		// getView() falls back to the inflated rootView, so these lookups work even when the base
		// returns null.
		TextView textView = (TextView) (this.getView().findViewById(R.id.accountname));
		// The short title is used when tempTxt reads "normal"; if the lookup or read throws, the
		// long title is used, and any other text leaves the title as laid out.
		try {
			if (((TextView) (this.getView().findViewById(R.id.tempTxt))).getText().equals("normal"))
				textView.setText("Est Bill Description");
		} catch (Exception e2) {
			textView.setText("Estimated Bill Description");
		}

		((TextView) this.getView().findViewById(R.id.accountno)).setText(this.memberSep);
		try {
			Thread.currentThread().setUncaughtExceptionHandler(new BillDetailsExceptionHandler(this));
		} catch (SecurityException e1) {
			// do nothing
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		userEmail = sessionManager.getPrefLocations();
		apiKey = sessionManager.getProfileName();
		
		// A stored value sets the user id and leaves offlineMode unchanged; a null value forces
		// offline mode.
		if(userEmail != null) {
			AppConfig2.userId = userEmail;
			if(AppConfig2.offlineMode) {
				AppConfig2.offlineMode = true;
			} else {
				AppConfig2.offlineMode = false;
			}	
		} else {
			AppConfig2.offlineMode = true;
		}
		deviceId = Settings.System.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID);
		try {

			TextView estimateAccountNum = (TextView) this.getView().findViewById(R.id.estmtdActVal);
			TextView estMeter = (TextView) this.getView().findViewById(R.id.meterVal);
			TextView estReadingDate = (TextView) this.getView().findViewById(R.id.rdngDateVal);
			TextView estServiceAddress = (TextView) this.getView().findViewById(R.id.srvcAddrsVal);
			TextView estDays = (TextView) this.getView().findViewById(R.id.noOfDaysVal);
			TextView estCurrentReading = (TextView) this.getView().findViewById(R.id.crntRdngVal);
			TextView estPreviousReading = (TextView) this.getView().findViewById(R.id.prvsRdngVal);
			TextView estMultiplier = (TextView) this.getView().findViewById(R.id.multiplierVal);
			TextView estUsage = (TextView) this.getView().findViewById(R.id.usageVal);
			TextView estEstAmount = (TextView) this.getView().findViewById(R.id.estBilAmtVal);
			TextView estPriorBalance = (TextView) this.getView().findViewById(R.id.priorBalVal);
			TextView estTotalAmount = (TextView) this.getView().findViewById(R.id.totalAmtVal);
			estimateAgainButton = (Button) this.getView().findViewById(R.id.estimateAgn);
			returnButton  = (Button)this.getView().findViewById(R.id.returnBtn);
			AppUtils appUtils = new AppUtils(getActivity());
			
			estimateAccountNum.setText(this.memberSep);
			estMeter.setText(appUtils.getXmlText(estimateBillData, "meter"));
			estReadingDate.setText(appUtils.getXmlText(estimateBillData, "readDate"));
			estDays.setText(appUtils.getXmlText(estimateBillData, "numberDaysofsvc"));
			estCurrentReading.setText(appUtils.getXmlText(estimateBillData, "meterRead"));
			estPreviousReading.setText(appUtils.getXmlText(estimateBillData, "prevmeterRead"));
			estMultiplier.setText(appUtils.getXmlText(estimateBillData, "mult"));
			estUsage.setText(appUtils.getXmlText(estimateBillData, "kwh").toString().trim());
			// Prior balance and total show the raw XML text behind a dollar sign; only the
			// estimated amount goes through moneyFormat.
			estPriorBalance.setText("$" + appUtils.getXmlText(estimateBillData, "arrears").toString().trim());
			estTotalAmount.setText("$" + appUtils.getXmlText(estimateBillData, "net").toString().trim());
			try {
				String net = appUtils.getXmlText(estimateBillData, "net").toString().trim();
				String arrears = appUtils.getXmlText(estimateBillData, "arrears").toString().trim();
				String StringNet = "";
				String StringArrears = "";
				// Any minus sign is moved to the front so parseDouble accepts it; for example
				// "125.40-" becomes "-125.40".
				if (net.contains("-")) {
					net = net.replace("-", "");
					StringNet = "-" + net;
				}else
				{
					StringNet =  net;
				}
				if (arrears.contains("-")) {
					arrears = arrears.replace("-", "");
					StringArrears = "-" + arrears;
				}else
				{
					StringArrears = arrears;
				}
				// Commas are dropped before parsing, and the estimate is net minus arrears: net
				// "1,250.00" and arrears "50.00-" give 1250 - (-50) = 1300.
				Double estAmt = (Double.parseDouble(StringNet.replace(",", "").toString())
						- Double.parseDouble(StringArrears.replace(",", "").toString()));
				String estAmount = estAmt.toString();
				// A negative estimate is shown with a trailing minus, so -20.5 appears as the
				// moneyFormat text of 20.5 followed by "-".
				if (estAmount.contains("-")) {
					estAmount = estAmount.replace("-", "");
					estEstAmount.setText("$" + moneyFormat.format(Double.parseDouble(estAmount)) + "-");
				} else {
					estEstAmount.setText("$" + moneyFormat.format(Double.parseDouble(estAmount)));
				}

			} catch (Exception e) {
				// A parse failure leaves the estimated amount field as laid out, while the fields
				// already set above keep their values.
				e.printStackTrace();
			}
		
			estServiceAddress.setText(this.serviceAddress);
			
		} catch (Exception e) {

		}
		// Listeners are attached outside the try, so a failure while filling the fields after the
		// buttons were found does not stop them being wired.
		estimateAgainButton.setOnClickListener(new EstimateAgainClickListener(this));
		returnButton.setOnClickListener(new FragmentOpenClickListener(this));

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Panning keeps the focused view visible when the soft keyboard opens instead of resizing
		// the layout; the action bar is then hidden when osVersion exceeds 3.0, with any failure
		// ignored.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


		try
			{
				/*Hide the action bar*/
				if(AppConfig2.osVersion>3.0)
				getActivity().getActionBar().hide();
			}
			catch(Exception e)
			{
				
			}
	}

	@Override
	public View getView() {

		// The base returns null until onCreateView has returned, and onCreateView itself calls
		// getView before then.
		View view = super.getView();

		return view == null ? rootView : view;
	}
}
