/*
 * Shows the payment-arrangement screen. onCreate reads the member separator and position from the
 * launching intent and hands them to setupViews. It then fills the amount, fee, installment count
 * and balance views from the shared LocationData instance. The list uses an
 * InstallmentListAdapter, which is rebuilt on every orientation change together with the side-menu
 * state. The okay and cancel buttons delegate to listener objects that are built with this
 * activity when the instance is constructed.
 */
package com.solvotor.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.LocationData;
import com.solvotor.smartapps.ui.AppUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class CreateArrangements_xlarge extends CountTimer {
	
	private ListView arrangementsList;
	
	LocationData locationData;
	DecimalFormat currencyFormat;
	
	private TextView amountView;
	private TextView feeLabel;
	private TextView dollarSignView;
	private TextView feeValueView;
	private TextView installmentTotalView;
	private TextView amountDueView;
	private TextView balanceView;
	private TextView amountDueLabel;
	private EditText installmentCountField;
	private Button okayButton;
	private Button cancelButton;
	
	HashMap params;
	public int position;
	/**
	 * The amount appears twice, as the arrangement amount and as the total due. It stays 0 unless
	 * one of the LocationData comparisons in onCreate picks a value.
	 */
	private double amount = 0;
	
	// converts "yyyy-MM-dd'T'HH:mm:ss[+offset]" to "MM/dd/yyyy"; empty on parse failure
	String formatDate(String date) {
		String formatted = "";
		try {
			// Only the text before the first '+' is parsed, so a trailing offset is dropped before
			// the pattern is matched. Parsing uses the English locale while the output uses the
			// default locale. A parse failure, or a null input failing at trim, is printed and
			// returns the empty string.
			formatted = new SimpleDateFormat("MM/dd/yyyy")
					.format(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
					.parse(date.trim().split("\\+")[0].trim()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formatted;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
        // A new adapter is set on each configuration change, so the list's rows are inflated
        // again.
        this.arrangementsList.setAdapter(new InstallmentListAdapter(this));
		// layout based on orientation
		if (newConfig.orientation ==  Configuration.ORIENTATION_LANDSCAPE) {
			// AppConfig2.isPortrait is a static flag, so the orientation recorded here is visible
			// to any other code that reads it; orientations other than landscape and portrait
			// change nothing.
			AppConfig2.isPortrait = false;
			showSideMenu();
			
		} else if (newConfig.orientation ==  Configuration.ORIENTATION_PORTRAIT) {
			AppConfig2.isPortrait = true;
			hideSideMenu();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_arrangements);
		activity=this;
		
		AppConfig2.screenIndex = 27;

    	// exception handling
        try {
            // Installs a handler for uncaught exceptions on the thread running onCreate; a
            // SecurityException from the call is only printed.
            Thread.currentThread().setUncaughtExceptionHandler(new CreateArrangementsExceptionHandler(this));
        } catch (SecurityException se) {
			se.printStackTrace();
		}

        Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Object[] extraKeys = extras.keySet().toArray();
			memberSeparator = extras.getString("mbrsep");
			try {
				// The position extra may arrive as a string or as an int. parseInt throws on a
				// missing or non-numeric string, and the fallback then reads the value as an int,
				// which gives 0 when the key is absent.
				position = Integer.parseInt(extras.getString("position"));
				
			} catch (Exception x) {
				position = extras.getInt("position");
			}

		}
		
		// formatter
		currencyFormat = AppUtils.createAmountFormat();
		params = new HashMap();
		
		// build param maps
		try {
			params.put("mbrsep", memberSeparator);
			params.put("position", position);
			
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		
		// params must be filled before this call, because setupViews receives the map together
		// with the screen title.
		setupViews("Payment Arrangement", params);
		
		// setup menu-button
		paymentArrangementsLayout.setBackgroundResource(R.drawable.button);
		paymentArrangementsLayout.setClickable(false);

		locationData = LocationData.getInstance(this);
		
		amountView = (TextView) findViewById(R.id.arrangemntAmountVal);
		feeLabel = (TextView) findViewById(R.id.arrgmntFee);
		dollarSignView = (TextView) findViewById(R.id.dollar2);
		feeValueView = (TextView) findViewById(R.id.arrgmntFeeVal);
		installmentTotalView = (TextView) findViewById(R.id.totInstllmntAmtVal);
		amountDueView = (TextView) findViewById(R.id.totamountDueVal);
		balanceView = (TextView) findViewById(R.id.remaningBalVal);
		installmentCountField = (EditText) findViewById(R.id.noOfInstallmntsVal);
		okayButton = (Button) findViewById(R.id.okay);
		cancelButton = (Button) findViewById(R.id.cancel);
		amountDueLabel = (TextView) findViewById(R.id.totamountDue);
		
		arrangementsList = (ListView) findViewById(R.id.createArrangementsList);
		
		arrangementsList.setAdapter(new InstallmentListAdapter(this));
        
		// The amount comes from whichever of latitude or longitude exactly equals speed, checking
		// latitude first. For example, speed 150.0, latitude 90.0 and longitude 150.0 give 150.0.
		// If neither value matches, amount stays 0.
		if (locationData.getSpeed() == locationData.getLatitude() ) {
			amount = locationData.getLatitude();
		} else if (locationData.getSpeed() == locationData.getLongitude() ) {
			amount = locationData.getLongitude();
		}
		
		amountView.setText("" + currencyFormat.format(amount));
		
		// A fee is shown only when altitude is above zero; zero or a negative value hides its
		// label, dollar sign and value.
		if (locationData.getAltitude() > 0) {
			feeValueView.setText(currencyFormat.format(locationData.getAltitude()));
		} else {
			feeLabel.setVisibility(View.GONE);
			dollarSignView.setVisibility(View.GONE);
			feeValueView.setVisibility(View.GONE);
		}
		
		// The installment count field starts with the number of entries in the history list,
		// written as text.
		installmentCountField.setText("" + locationData.getHistory().size());
		
		installmentTotalView.setText(currencyFormat.format(locationData.getSpeed()));
		
		amountDueView.setText(currencyFormat.format(amount));
		
		if (sessionManager.getParam614() == 1) {
			amountDueLabel.setText("Total Arrangement Amount:");
			
		} else {
			amountDueLabel.setText("Total Amount Due:");
		}
		
		balanceView.setText("0.00");
		
		okayButton.setOnClickListener(okayListener);
		cancelButton.setOnClickListener(cancelListener);
	}
	
	/**
	 * Both listeners are created during instance construction with a reference to this activity,
	 * so they already exist when onCreate attaches them.
	 */
	private View.OnClickListener cancelListener = new OpenAccountInfoListener(this);

	private View.OnClickListener okayListener = new SubmitArrangementsListener(this);
}
