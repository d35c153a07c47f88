/*
 * Shows one payment arrangement from the LocationData instance: title as confirmation number,
 * postcode as arrangement date, speed as amount, history as the list of due dates and amounts, and
 * city and country as default e-mail addresses. onCreateView must run before any other use,
 * because it builds the arguments map, amountFormat and accountInfo that the list adapter and both
 * button listeners read. The OK button opens AccountInfoFragment with the same mbrsep and
 * position, and the e-mail button validates and sends the addresses.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotor.smartapps.ui.AppUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PaymentArrangementFragment extends android.support.v4.app.Fragment {
    com.solvotor.smartapps.data.LocationData accountInfo;
    DecimalFormat amountFormat;
    private ListView arrangementsList;
    private TextView accountNumberView, confirmationView, dateView, arrangementAmountView;
    private Button okayButton, sendEmailButton;
    private RelativeLayout emailLayout;
    EditText email1Input, email2Input;
    public int position;
    public String selectedAccount = null;
    public String memberSeparator = null;
    private View.OnClickListener okayListener = new ShowArrangementsClickListener(this);
    private View.OnClickListener emailListener = new EmailValidateClickListener(this);
    /**
     * Holds mbrsep and position from onCreateView, and later the validated Email1 and Email2
     * values before sending.
     */
    HashMap arguments;

    /**
     * Builds an alert that cannot be cancelled and has a single OK button; it is used for the
     * e-mail validation messages.
     */
    void showMessage(String message) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage(message);
        dialogBuilder.setNeutralButton("OK", new NoOpDialogClickListener(this));
        dialogBuilder.show();
    }

    /**
     * Parses the text before the first '+' as yyyy-MM-ddTHH:mm:ss and returns it as MM/dd/yyyy, so
     * an offset such as "+05:00" is dropped first. A null, blank or unparseable value is logged
     * and gives an empty string.
     */
    String formatDate(String date) {
        String result = "";
        try {
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            Date parsed = parser.parse(date.trim().split("\\+")[0].trim());
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
            result = formatter.format(parsed);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without fragment arguments, memberSeparator stays null and position stays 0.
        if (args != null) {
            memberSeparator = args.getString("mbrsep");
            position = args.getInt("position");
        }
        try {
            arguments = new HashMap();
            arguments.put("mbrsep", memberSeparator);
            // position is boxed to an Integer here, which ShowArrangementsClickListener casts
            // back.
            arguments.put("position", position);
        } catch (Exception ignored) {
        }
        try {
            // Installs a handler that passes uncaught exceptions on the thread running this
            // method to the default handler; a SecurityException from setting it is ignored.
            Thread.currentThread().setUncaughtExceptionHandler(new SilentExceptionHandler5(this));
        } catch (SecurityException ignored) {
        }
        // Created before the list adapter is attached, since each row formats its amount with it.
        amountFormat = AppUtils.createAmountFormat();
        View view = inflater.inflate(R.layout.payment_arrangement, container, false);
        TextView titleView = (TextView) view.findViewById(R.id.accountname);
        titleView.setText("Payment Arrangement");
        TextView memberSepView = (TextView) view.findViewById(R.id.accountno);
        memberSepView.setText(memberSeparator);
        // Fetched before the adapter is attached, because the adapter counts and reads its
        // history.
        accountInfo = com.solvotor.smartapps.data.LocationData.getInstance(getActivity());
        accountNumberView = (TextView) view.findViewById(R.id.payAcctNumVal);
        confirmationView = (TextView) view.findViewById(R.id.confNumberVal);
        dateView = (TextView) view.findViewById(R.id.arrngmntDateVal);
        arrangementAmountView = (TextView) view.findViewById(R.id.arrngmntAmountVal);
        emailLayout = (RelativeLayout) view.findViewById(R.id.email_lay);
        email1Input = (EditText) view.findViewById(R.id.email1Val);
        email2Input = (EditText) view.findViewById(R.id.email2Val);
        okayButton = (Button) view.findViewById(R.id.okay);
        sendEmailButton = (Button) view.findViewById(R.id.sendEmail);
        arrangementsList = (ListView) view.findViewById(R.id.paymentArrangementsList);
        arrangementsList.setAdapter(new ArrangementListAdapter(this));
        accountNumberView.setText(memberSeparator);
        // Concatenating with "" turns whatever getTitle returns into text.
        confirmationView.setText(accountInfo.getTitle() + "");
        dateView.setText(formatDate(accountInfo.getPostcode()));
        arrangementAmountView.setText(amountFormat.format(accountInfo.getSpeed()));
        okayButton.setOnClickListener(okayListener);
        sendEmailButton.setOnClickListener(emailListener);
        // Fields are filled only when values exist, so a null leaves each field as the layout
        // defines it.
        if (accountInfo.getCity() != null) email1Input.setText(accountInfo.getCity());
        if (accountInfo.getCountry() != null) email2Input.setText(accountInfo.getCountry());
        return view;
    }
}
