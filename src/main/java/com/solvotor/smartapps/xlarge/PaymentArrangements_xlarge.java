/*
 * Shows a finished payment arrangement on large layouts: the account from the launching extras,
 * plus confirmation number, date, amount and up to two e-mail addresses from the shared
 * LocationData instance. The OK and send-e-mail buttons are served by listeners created with this
 * activity. showAlert gives them a dialog that cannot be cancelled, whose button
 * PaymentArrangementsDialogListener handles. PaymentArrangementsAdapter fills the list and is
 * rebuilt on every configuration change.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.LocationData;
import com.solvotor.smartapps.ui.AppUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PaymentArrangements_xlarge
  extends CountTimer
{
  private TextView payAccountNumber;
  private TextView confirmationNumber;
  private TextView arrangementDate;
  private TextView arrangementAmount;
  EditText email1Field;
  EditText email2Field;
  private ListView paymentsList;
  private Button okayButton;
  private Button sendEmailButton;
  private RelativeLayout emailLayout;
  LocationData arrangementData;
  DecimalFormat amountFormat;
  /**
   * Both listeners are created with this activity at construction and attached in onCreate once
   * the buttons are found.
   */
  private View.OnClickListener okayClickListener = new OpenAccountInfoListener3(this);
  private View.OnClickListener sendEmailClickListener = new EmailValidateClickListener(this);
  
  public PaymentArrangements_xlarge() {}
  
  /**
   * With setCancelable(false), back or an outside touch does not close the dialog; only its OK
   * button does.
   */
  void showAlert(String msg)
  {
    AlertDialog.Builder notifyAlert = new AlertDialog.Builder(this);
    notifyAlert.setCancelable(false);
    notifyAlert.setMessage(msg);
    notifyAlert.setNeutralButton("OK", new PaymentArrangementsDialogListener(this));
    
    notifyAlert.show();
  }
  
  /**
   * Cuts everything from the first '+' (a zone offset) and parses the rest as
   * yyyy-MM-dd'T'HH:mm:ss before printing it as MM/dd/yyyy. Any failure, including a null input,
   * is logged and yields an empty string.
   */
  final String formatDate(String dateStr) {
    String formattedText = "";
    try {
      SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", 
        Locale.ENGLISH);
      SimpleDateFormat deviceFormat = new SimpleDateFormat("MM/dd/yyyy");
      String strippedDate = dateStr.trim().split("\\+")[0].trim();
      Date date = serverFormat.parse(strippedDate);
      formattedText = deviceFormat.format(date);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return formattedText;
  }
  
  public void onConfigurationChanged(Configuration config)
  {
    super.onConfigurationChanged(config);
    // A new adapter is set so the list rows are rebuilt for the new configuration.
    paymentsList.setAdapter(new PaymentArrangementsAdapter(this));
    
    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      AppConfig2.isPortrait = false;
      showSideMenu();
    } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      AppConfig2.isPortrait = true;
      hideSideMenu();
    }
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.payment_arrangement);
    

    activity = this;
    
    AppConfig2.screenIndex = 24;
    
    try {
      // Installs a crash handler on the thread running onCreate; a SecurityException from
      // installing it is only logged.
      Thread.currentThread().setUncaughtExceptionHandler(new PaymentArrangementsCrashHandler(this));
    } catch (SecurityException e) {
      e.printStackTrace();
    }
    

    Bundle extras = getIntent().getExtras();
    
    if (extras != null) {
      Object[] keys = extras.keySet().toArray();
      
      memberSeparator = extras.getString("mbrsep");
      try {
        // The position may arrive as a string or an int. For "2", parseInt gives 2. For an int
        // extra, getString yields null, parseInt throws, and getInt reads the number instead.
        accountPosition = Integer.parseInt(extras.getString("position"));
      } catch (Exception e) {
        accountPosition = extras.getInt("position");
      }
    }
    
    amountFormat = AppUtils.createAmountFormat();
    
    intentExtras = new HashMap();
    try {
      intentExtras.put("mbrsep", memberSeparator);
      intentExtras.put("position", Integer.valueOf(accountPosition));
    } catch (SecurityException e) {
      e.printStackTrace();
    }
    
    setupViews("Payment Arrangement", intentExtras);
    paymentArrangementsLayout.setBackgroundResource(R.drawable.button);
    paymentArrangementsLayout.setClickable(false);
    

    // The values shown below all come from this instance: getTitle as confirmation number,
    // getPostcode as date, getSpeed as amount, and getCity and getCountry as the two e-mail
    // addresses.
    arrangementData = LocationData.getInstance(this);
    
    payAccountNumber = ((TextView)findViewById(R.id.payAcctNumVal));
    
    confirmationNumber = ((TextView)findViewById(R.id.confNumberVal));
    
    arrangementDate = ((TextView)findViewById(R.id.arrngmntDateVal));
    
    arrangementAmount = ((TextView)findViewById(R.id.arrngmntAmountVal));
    

    emailLayout = ((RelativeLayout)findViewById(R.id.email_lay));
    
    email1Field = ((EditText)findViewById(R.id.email1Val));
    
    email2Field = ((EditText)findViewById(R.id.email2Val));
    
    

    okayButton = ((Button)findViewById(R.id.okay));
    
    sendEmailButton = ((Button)findViewById(R.id.sendEmail));
    
    paymentsList = ((ListView)findViewById(R.id.paymentArrangementsList));
    

    paymentsList.setAdapter(new PaymentArrangementsAdapter(this));
    

    payAccountNumber.setText(memberSeparator);
    confirmationNumber.setText("" + arrangementData.getTitle());
    arrangementDate.setText(formatDate(arrangementData.getPostcode()));
    // amountFormat was created earlier in onCreate by AppUtils.createAmountFormat, so it has to
    // stay ahead of this line.
    arrangementAmount.setText(amountFormat.format(arrangementData.getSpeed()));
    
    okayButton.setOnClickListener(okayClickListener);
    sendEmailButton.setOnClickListener(sendEmailClickListener);
    

    // Each e-mail field is filled only when a stored address exists; otherwise the layout's own
    // text is kept.
    if (arrangementData.getCity() != null) {
      email1Field.setText(arrangementData.getCity());
    }
    
    if (arrangementData.getCountry() != null) {
      email2Field.setText(arrangementData.getCountry());
    }
  }
}
