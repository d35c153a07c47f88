/*
 * Builds the e-Delinquent screen, where the user picks a delivery option and enters up to two
 * e-mail addresses, each with a confirmation. onCreateView reads the bundle arguments and fills
 * the spinner from ENotificationsFragment.delinquentTypes. It then prefills the fields from the
 * billData XML and attaches a selection listener and a submit listener. The submit listener reads
 * this fragment's fields, billCodeMap and position directly. After the first fill, onResume
 * refills the fields from billData each time the screen returns.
 */
package com.solvotor.smartapps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.solvotor.smartapps.ui.AppUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

/**
 *      This fragment provides the screen layout to collect the e-Delinquent
 *      information.
 *
 */
public class EDelinquentFragment extends android.support.v4.app.Fragment {

    String memberSeparator, billData;
    int position;
    Button submitButton;
    EditText email1Field, email2Field, confirmEmail1Field, confirmEmail2Field;
    /**
     * Maps each delivery label (pair[1]) to its code (pair[0]); on submit the selected spinner
     * label is looked up here to get the bill code.
     */
    HashMap billCodeMap;
    Spinner suffixSpinner;
    /**
     * Set by the first populateFields call; onResume refills only after that.
     */
    Boolean loaded = false;
    String pendingMessage = null;
    /**
     * Default spinner labels, overwritten in onCreateView by labels from delinquentTypes.
     */
    String[] deliveryOptions = { "Paper", "E-Delinquent", "Paper & E-Delinquent" };
    HashMap params;
    /**
     * The builder and the pattern are both created anew by the submit listener on each click.
     */
    android.app.AlertDialog.Builder alertBuilder;
    Pattern emailPattern = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        // Any osVersion below 3, 2.3 included, gets the edelinquent_23 layout.
        if (AppConfig2.osVersion == 2.3 || AppConfig2.osVersion < 3) {
            view = inflater.inflate(R.layout.edelinquent_23, container, false);
        } else {
            view = inflater.inflate(R.layout.edelinquent, container, false);
        }

        // Any exception during setup is printed and the view is still returned, possibly without
        // the listeners attached.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                memberSeparator = bundle.getString("mbrsep");
                position = bundle.getInt("position");
                billData = bundle.getString("eBillData");
            }

            // Static flags of the auto-pay screens are cleared whenever this screen is built.
            AutoPayCreditCardFragment.autoPayEnabled = false;
            AutoPayEcheckFragment.fetchOnStart = false;

            try {
                // The handler goes on the thread running onCreateView, the main thread, and passes
                // uncaught exceptions to the thread group; a SecurityException is ignored.
                Thread.currentThread().setUncaughtExceptionHandler(new EDelinquentExceptionHandler(this));
            } catch (SecurityException e) {
            }

            // This map collects mbrsep, position, eBillData and hrdwrId; the submit listener sends
            // its own new map instead.
            this.params = new HashMap();
            this.params.put("mbrsep", this.memberSeparator);
            this.params.put("position", this.position);
            this.params.put("eBillData", this.billData);

            AppConfig2.paymentsEnabled = false;

            AppUtils appUtils = new AppUtils(getActivity());

            this.billCodeMap = new HashMap();
            // Each pair is {code, label}: the label becomes spinner entry i and maps back to its
            // code in billCodeMap.
            for (int i = 0; i < ENotificationsFragment.delinquentTypes.size(); i++) {
                String[] pair = (String[])ENotificationsFragment.delinquentTypes.get(i);
                this.billCodeMap.put(pair[1], pair[0]);
                this.deliveryOptions[i] = pair[1];
            }

            // Reads android_id from Settings.System and stores it in params as hrdwrId.
            String hw = android.provider.Settings.System.getString(getActivity()
                    .getContentResolver(), "android_id");
            this.params.put("hrdwrId", hw);

            this.submitButton = ((Button) view.findViewById(R.id.submit));
            this.email1Field = ((EditText) view.findViewById(R.id.email1val));
            this.email2Field = ((EditText) view.findViewById(R.id.email2val));
            this.confirmEmail1Field = ((EditText) view.findViewById(R.id.cnfrmemailval));
            this.confirmEmail2Field = ((EditText) view.findViewById(R.id.cnfrmemail2val));
            this.suffixSpinner = ((Spinner) view.findViewById(R.id.suffix1));

            // The adapter is set before populateFields, which selects an index in it.
            ArrayAdapter aa = appUtils.createSpinnerAdapter(this.deliveryOptions, getActivity());
            this.suffixSpinner.setAdapter(aa);
            populateFields();
            this.suffixSpinner.requestFocus();

            this.suffixSpinner.setOnItemSelectedListener(new SuffixSelectedListener(this));

            this.submitButton.setOnClickListener(new EDelinquentSubmitListener(this));
        }
        catch (Exception ae) {
            ae.printStackTrace();
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // The window pans rather than resizes when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        try {
            // The action bar is hidden only when osVersion is above 3; any failure here, such as a
            // missing action bar, is ignored.
            if (AppConfig2.osVersion > 3) {
                getActivity().getActionBar().hide();
            }
        } catch (Exception npe) {
        }
    }

    /**
     * Fills each e-mail field and its confirmation from the billData XML. A tag that is missing or
     * fails to read leaves that address as "", so both of its fields are cleared.
     */
    public void populateFields() {
        try {
            this.loaded = true;
            AppUtils appUtils = new AppUtils(getActivity());
            String email1 = "";
            String email2 = "";
            try {
                email1 = appUtils.getXmlText(this.billData, "email1").trim();
            } catch (Exception ne) {
            }
            try {
                email2 = appUtils.getXmlText(this.billData, "email2").trim();
            } catch (Exception ne) {
            }
            // code2 is used as a position into deliveryOptions. A non-numeric value leaves the
            // current selection.
            try {
                // e.g. code2 of "2" selects the third delivery option.
                int codeIndex = Integer.parseInt(appUtils.getXmlText(this.billData, "code2"));
                this.suffixSpinner.setSelection(codeIndex);
            } catch (Exception ne) {
            }
            // The confirmation field is prefilled with the same address, so an unchanged form
            // passes the match check on submit.
            if ((email1.length() > 0) && (email1 != null)) {
                this.email1Field.setText(email1);
                this.confirmEmail1Field.setText(email1);
            } else {
                this.email1Field.setText("");
                this.confirmEmail1Field.setText("");
            }

            if ((email2.length() > 0) && (email2 != null)) {
                this.email2Field.setText(email2);
                this.confirmEmail2Field.setText(email2);
            } else {
                this.email2Field.setText("");
                this.confirmEmail2Field.setText("");
            }

            this.suffixSpinner.requestFocus();
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh the fields when returning to an already loaded screen
        if (this.loaded)
            populateFields();
    }
}
