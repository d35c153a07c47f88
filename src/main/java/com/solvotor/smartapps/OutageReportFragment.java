package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.ui.FieldAdvanceWatcher;

import java.util.HashMap;

/**
 * Report-an-outage screen for phones (the tablet twin is xlarge/ReportOutage_xlarge).
 * OutageInquiryTask fills responseXml on open; showOutageState then shows an outage on record
 * read-only, or leaves the form editable for ReportOutageTask.
 */
public class OutageReportFragment extends android.support.v4.app.Fragment {

    int position;
    String mbrSep;
    HashMap requestParams;

    AppPreferences prefStore;
    SearchState dataManager;
    AppConfig outageConfig;
    DialogHelper sslErrorHelper;

    // Set before OutageInquiryTask runs; the task sends the inquiry only while it is true.
    boolean initialized = false;
    boolean useOutageMessage = false;
    String outageMessage;
    String responseXml = "";
    // Set by the tasks on a version-incompatibility reply.
    boolean mapLoaded = false;
    boolean phoneValid = false;
    // Reset by OutageInquiryTask on every run.
    boolean flagAo, flagAp, flagAq, flagAr, flagAs, flagAt, flagAu, flagAv;

    TextView occurredLabel, reportedLabel, etorLabel, contactPhoneLabel, outageStatusText;
    EditText occurredField, reportedField, etorField, phoneAreaField, phoneExchangeField, phoneLineField,
            commentsField;
    CheckBox callbackCheckBox, powerOutageCheckBox;
    Button reportButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefStore = AppPreferences.getInstance(getActivity());
        dataManager = SearchState.getInstance();
        outageConfig = AppConfig.getInstance();
        sslErrorHelper = new DialogHelper();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reportoutage, container, false);

        Bundle args = getArguments();
        if (args != null) {
            mbrSep = args.getString("mbrsep");
            position = args.getInt("position");
        }
        requestParams = new HashMap();
        requestParams.put("mbrsep", mbrSep);
        requestParams.put("position", position);

        TextView title = (TextView) view.findViewById(R.id.accountname);
        title.setText("Report an Outage");
        TextView accountNo = (TextView) view.findViewById(R.id.accountno);
        accountNo.setText(mbrSep);

        occurredLabel = (TextView) view.findViewById(R.id.occuredflag);
        reportedLabel = (TextView) view.findViewById(R.id.reportedflag);
        etorLabel = (TextView) view.findViewById(R.id.ETORText);
        contactPhoneLabel = (TextView) view.findViewById(R.id.cntctphone);
        outageStatusText = (TextView) view.findViewById(R.id.outagedisplay);
        occurredField = (EditText) view.findViewById(R.id.occuredflag1);
        reportedField = (EditText) view.findViewById(R.id.reportedflag1);
        etorField = (EditText) view.findViewById(R.id.ETORVal);
        phoneAreaField = (EditText) view.findViewById(R.id.cntctphoneVal1);
        phoneExchangeField = (EditText) view.findViewById(R.id.cntctphoneVal2);
        phoneLineField = (EditText) view.findViewById(R.id.cntctphoneVal3);
        commentsField = (EditText) view.findViewById(R.id.commentsVal);
        callbackCheckBox = (CheckBox) view.findViewById(R.id.rqstCalBakChkBx);
        powerOutageCheckBox = (CheckBox) view.findViewById(R.id.cnfmPwrOutChkBx);
        reportButton = (Button) view.findViewById(R.id.report);

        // Defaults to checked; showOutageState may override it from PowerOutFlag.
        powerOutageCheckBox.setChecked(true);
        phoneAreaField.addTextChangedListener(new FieldAdvanceWatcher(phoneAreaField, phoneExchangeField));
        phoneExchangeField.addTextChangedListener(new FieldAdvanceWatcher(phoneExchangeField, phoneLineField));

        // The asterisk marks the phone as required while a callback is requested.
        callbackCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (callbackCheckBox.isChecked())
                    contactPhoneLabel.setText("*Contact Phone:");
                else
                    contactPhoneLabel.setText("Contact Phone:");
            }
        });
        reportButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitReport();
            }
        });

        outageStatusText.setVisibility(View.GONE);
        initialized = true;
        new OutageInquiryTask(this).execute(0L);
        return view;
    }

    /**
     * Checks the contact phone as the tablet screen does, then sends the report. Nothing happens
     * when an outage is already on record for the account.
     */
    void submitReport() {
        if (dataManager.getItems().get(position).isFeatured()) {
            return;
        }
        AppUtils appUtils = new AppUtils(getActivity());
        String phone = phoneAreaField.getText().toString().trim() + phoneExchangeField.getText().toString().trim()
                + phoneLineField.getText().toString().trim();
        if (callbackCheckBox.isChecked() && phone.length() <= 0) {
            showAlert("Contact Phone: The Required field cannot be empty.");
            phoneAreaField.requestFocus();
        } else if (phone.length() > 0 && !appUtils.isValidPhoneOrLocal(phoneAreaField.getText().toString().trim(),
                phoneExchangeField.getText().toString().trim(), phoneLineField.getText().toString().trim())) {
            // Ten zeros are cleared before the alert shows.
            if (phone.equals("0000000000")) {
                phoneAreaField.setText("");
                phoneExchangeField.setText("");
                phoneLineField.setText("");
            }
            showAlert("Contact Phone: Invalid Contact Phone Number.");
            phoneAreaField.requestFocus();
        } else {
            phoneValid = true;
            new ReportOutageTask(this).execute(0L);
        }
    }

    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setNeutralButton("OK", null);
        builder.show();
    }

    /**
     * With <OutageExist>true</OutageExist> in responseXml the outage on record is shown and the
     * form is locked; otherwise the form stays editable and the record rows are hidden.
     */
    void showOutageState() {
        AppUtils appUtils = new AppUtils(getActivity());
        if (responseXml != null && responseXml.contains("<OutageExist>true</OutageExist>")) {
            String xml = responseXml.replace("<OutageExist>true</OutageExist>", "");
            occurredField.setText(readTag(appUtils, xml, "caDate") + " " + readTag(appUtils, xml, "caTime"));
            reportedField.setText(readTag(appUtils, xml, "transDate") + " " + readTag(appUtils, xml, "transTime"));
            String callBackFlag = readTag(appUtils, xml, "CallBackFlag");
            String powerOutFlag = readTag(appUtils, xml, "PowerOutFlag");
            String callBackPhone = readTag(appUtils, xml, "CallBackPhone").trim().replace("-", "");
            String etorDate = readTag(appUtils, xml, "ETORDate");
            String etorTime = readTag(appUtils, xml, "ETORTime");
            callbackCheckBox.setChecked(callBackFlag.equals("1"));
            if (powerOutFlag.length() > 0) {
                powerOutageCheckBox.setChecked(powerOutFlag.equals("1"));
            }
            // A ten-digit phone fills the three fields; area code "000" is shown blank.
            if (callBackPhone.length() >= 10 && !callBackPhone.equals("0000000000")) {
                phoneAreaField.setText(callBackPhone.substring(0, 3).equals("000") ? "" : callBackPhone.substring(0, 3));
                phoneExchangeField.setText(callBackPhone.substring(3, 6));
                phoneLineField.setText(callBackPhone.substring(6, 10));
            }
            // ETOR is shown unless both date and time are zero or empty placeholders.
            boolean noDate = etorDate.equals("00/00/00") || etorDate.equals("000000") || etorDate.equals("");
            boolean noTime = etorTime.equals("00:00") || etorTime.equals("0000") || etorTime.equals("");
            if (noDate && noTime) {
                etorLabel.setVisibility(View.GONE);
                etorField.setVisibility(View.GONE);
            } else {
                etorField.setText(etorDate + " " + etorTime);
            }
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(90);
            commentsField.setFilters(filters);
            commentsField.setText(readTag(appUtils, xml, "remark1") + readTag(appUtils, xml, "remark2"));

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setMessage("Outage has been reported for this account.");
            builder.setNeutralButton("OK", null);
            builder.show();

            outageStatusText.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.INVISIBLE);
            phoneAreaField.setEnabled(false);
            phoneExchangeField.setEnabled(false);
            phoneLineField.setEnabled(false);
            occurredField.setEnabled(false);
            reportedField.setEnabled(false);
            etorField.setEnabled(false);
            commentsField.setEnabled(false);
            callbackCheckBox.setText("Callback Request");
            callbackCheckBox.setEnabled(false);
            powerOutageCheckBox.setEnabled(false);
        } else {
            callbackCheckBox.setText("Request for Callback");
            contactPhoneLabel.setText("Contact Phone:");
            occurredLabel.setVisibility(View.GONE);
            reportedLabel.setVisibility(View.GONE);
            etorLabel.setVisibility(View.GONE);
            occurredField.setVisibility(View.GONE);
            reportedField.setVisibility(View.GONE);
            etorField.setVisibility(View.GONE);
            // Reporting is disabled when the server says the account may not report.
            if (responseXml != null && responseXml.contains("<disallowFlag>Y</disallowFlag>")) {
                reportButton.setEnabled(false);
            }
        }
        // Without the callback setting the callback box is not offered.
        if (outageConfig.getOutageCallBackFlag() == 0) {
            callbackCheckBox.setVisibility(View.GONE);
        }
    }

    /**
     * The text of the first tag of that name, or "" when it is missing or empty.
     */
    private String readTag(AppUtils appUtils, String xml, String tag) {
        try {
            String value = appUtils.getXmlText(xml, tag);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    void openIntent(Intent intent) {
        startActivity(intent);
    }
}
