/*
 * Shows a proposed payment arrangement read from the shared LocationData instance: the arrangement
 * amount, an optional fee, the installment count and a list of installments drawn by
 * InstallmentAdapter. onCreateView copies the account separator and list position from the
 * arguments into fields and into argsMap, which the confirm and cancel listeners read when
 * clicked. Confirming starts the arrangement request, and cancelling returns to the account info
 * screen for the same account.
 */
package com.solvotor.smartapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvotor.smartapps.data.LocationData;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.ui.AppUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CreateArrangementsFragment extends android.support.v4.app.Fragment
{
	public String mbrsep= null;
	private TableRow feeRow;
	private EditText installmentCountField;
	private TextView installmentAmountText;
	private TextView arrangementAmountText;
	private TextView feeText;
	private TextView totalAmountText;
	private TextView remainingBalanceText;
	/**
	 * Shared instance whose history list holds one entry per installment; InstallmentAdapter reads
	 * it through this field.
	 */
	LocationData arrangementInfo;
	private ListView installmentList;
	private Button cancelButton;
	private Button okayButton;
	private double amountDue = 0.00;
	private AppConfig sessionData;
	private TextView totalLabel;
	/**
	 * Raw map with keys mbrsep (a String, null without arguments) and position (an Integer, 0
	 * without arguments), read by both button listeners.
	 */
	HashMap argsMap;
	/**
	 * Money format shared with InstallmentAdapter for each row's amount.
	 */
	DecimalFormat amountFormat;
	public String memberSeparator = null;
	public int           position;

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
{
	sessionData = AppConfig.getInstance();
	AppConfig2.screenIndex = 27;
	Bundle bundle = getArguments();
	// Without arguments, memberSeparator stays null and position stays 0.
	if (bundle != null)
	{
	  memberSeparator = bundle.getString("mbrsep");
	  position        = bundle.getInt("position");
	}
	
	try
	  {
	    argsMap = new HashMap();
	    argsMap.put("mbrsep", memberSeparator);
	    argsMap.put("position", position);
	  }catch(Exception e){
	  }
		try {
		    Thread t  = Thread.currentThread();
		    // Uncaught exceptions on the thread running this method go to the default handler from here on.
		    t.setUncaughtExceptionHandler(new SilentExceptionHandler2(this));
		  }catch(SecurityException se){}
		amountFormat = AppUtils.createAmountFormat();
		View v = inflater.inflate(com.solvotor.smartapps.R.layout.create_arrangements, container, false);
		TextView index = (TextView) v.findViewById(com.solvotor.smartapps.R.id.accountname);
		index.setText("Payment Arrangement");
		index = (TextView) v.findViewById(com.solvotor.smartapps.R.id.accountno);
		index.setText(memberSeparator);
		arrangementInfo = LocationData.getInstance(getActivity());
		feeRow = (TableRow) v.findViewById(com.solvotor.smartapps.R.id.arrangmntFeeLay); 
		arrangementAmountText = (TextView) v.findViewById(com.solvotor.smartapps.R.id.arrangemntAmountVal);
		feeText = (TextView) v.findViewById(com.solvotor.smartapps.R.id.arrgmntFeeVal);
		installmentAmountText = (TextView) v.findViewById(com.solvotor.smartapps.R.id.totInstllmntAmtVal);
		totalAmountText = (TextView) v.findViewById(com.solvotor.smartapps.R.id.totamountDueVal);
		remainingBalanceText = (TextView) v.findViewById(com.solvotor.smartapps.R.id.remaningBalVal);
		installmentCountField= (EditText) v.findViewById(com.solvotor.smartapps.R.id.noOfInstallmntsVal);
		okayButton = (Button) v.findViewById(com.solvotor.smartapps.R.id.okay);
		cancelButton = (Button) v.findViewById(com.solvotor.smartapps.R.id.cancel);
		totalLabel = (TextView) v.findViewById(com.solvotor.smartapps.R.id.totamountDue);
		installmentList = (ListView) v.findViewById(com.solvotor.smartapps.R.id.createArrangementsList);
		InstallmentAdapter adapter = new InstallmentAdapter(this);
		installmentList.setAdapter(adapter);
		// The due amount is whichever of latitude or longitude exactly equals speed, tested in
		// that order; if neither matches, amountDue stays 0.00. Example: speed 50.0 and latitude
		// 50.0 give 50.0.
		if (arrangementInfo.getSpeed() == arrangementInfo.getLatitude())
			amountDue = arrangementInfo.getLatitude();
		else if (arrangementInfo.getSpeed() == arrangementInfo.getLongitude())
				 amountDue = arrangementInfo.getLongitude();
		arrangementAmountText.setText(amountFormat.format(amountDue));
		// A fee of zero or less hides the whole fee row rather than showing 0.00.
		if (arrangementInfo.getAltitude() > 0)
			feeText.setText(amountFormat.format(arrangementInfo.getAltitude()));
		else 
			feeRow.setVisibility(View.GONE);
		// The installment count is the number of history entries, the same count the list adapter
		// reports.
		installmentCountField.setText("" + arrangementInfo.getHistory().size());
		installmentAmountText.setText(amountFormat.format(arrangementInfo.getSpeed()));
		totalAmountText.setText(amountFormat.format(amountDue));
		// getParam614() equal to 1 selects the arrangement wording; any other value gives the
		// amount-due label.
		if (sessionData.getParam614() == 1)
			totalLabel.setText("Total Arrangement Amount:");
		else
			totalLabel.setText("Total Amount Due:");
		remainingBalanceText.setText("0.00");
		okayButton.setOnClickListener(okayListener );
		cancelButton.setOnClickListener(cancelListener);
		return v;
	}
  
  /**
   * Field initializers run before onCreateView, so both listeners exist when the buttons are
   * wired; each keeps this fragment and reads argsMap only when clicked.
   */
  private View.OnClickListener cancelListener = new CancelArrangementsClickListener(this);

  /**
   * Converts a timestamp in the form yyyy-MM-dd'T'HH:mm:ss, optionally followed by a +offset, into
   * MM/dd/yyyy. Text from the first '+' onward is dropped, so the offset is ignored rather than
   * applied. Any parse failure returns an empty string.
   */
  String formatDate(String dt)
  {
    String format = "";
    try {
        String temp = dt.trim().split("\\+")[0].trim();
        Date d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(temp);
        // The output uses the default locale, while the parser is fixed to English.
        format = new SimpleDateFormat("MM/dd/yyyy").format(d);
    } catch (Exception e) {
        e.printStackTrace();
    }
	return format;
  }
  
  private View.OnClickListener okayListener = new ConfirmArrangementsClickListener(this);
}
