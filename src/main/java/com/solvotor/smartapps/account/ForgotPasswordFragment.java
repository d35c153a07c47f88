package com.solvotor.smartapps.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.AutoPayCreditCardFragment;
import com.solvotor.smartapps.AutoPayEcheckFragment;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.BaseDialogFragment;
import com.solvotor.smartapps.tasks.ResponseCallback;

public class ForgotPasswordFragment extends BaseDialogFragment {

    /*
     * Button to reset form contents
     */
    private Button resetButton;

    private View rootView;

    /*
     * Button to submit form contents
     */
    private Button submitButton;

    /*
     * Button to close the dialog
     */
    private Button closeButton;

    /*
     * Field for entering account number / user id
     */
    EditText accountNoInput;

    /*
     * Field for entering telephone number
     */
    EditText telInput;

    /*
     * Checkbox to opt-in for receiving e-mail
     */
    CheckBox emailCheckBox;

    /*
     * Builder for displaying alert dialogs
     */
    AlertDialog.Builder alertBuilder;

    /*
     * Member Number which should be sent to server for fetching hint
     */
    String memberNumber;

    /*
     * Telephone number which should be sent to server for fetching hint
     */
    String telephone;

    /*
     * Email flag for fetching result back as email or a reponse
     */
    String emailFlag;

    /*
     * Response after fetching hint
     */
    String responseMessage;

    /*
     * Listener to reset the dialog fields
     */
    private View.OnClickListener resetListener = new ResetFormListener(this);

    /*
     * Listener to submit forgot password
     */
    private View.OnClickListener submitListener = new SubmitHintRequestListener(
            this);

    /*
     * Listener to perform actions on response from server
     */
    ResponseCallback hintCallback = new HintResponseCallback(this);;

    /*
     * Listener to close the dialog
     */
    private View.OnClickListener closeListener = new OpenAccountListListener(this);

    public static ForgotPasswordFragment newInstance() {

        return new ForgotPasswordFragment();
    }

    private void bindViews() {

        accountNoInput = (EditText) getView().findViewById(
                R.id.fgtActNoVal);
        telInput = (EditText) getView().findViewById(R.id.fgtTelVal);

        submitButton = (Button) getView().findViewById(R.id.fgtSubmit);
        resetButton = (Button) getView().findViewById(R.id.fgtReset);
        closeButton = (Button) getView().findViewById(R.id.fgtClose);
        emailCheckBox = (CheckBox) getView().findViewById(R.id.mailcheckBox);
        alertBuilder = new AlertDialog.Builder(getActivity());
        alertBuilder.setCancelable(false);

    }

    private void restoreState() {

    }

    private void loadState() {

    }

    private void bindListeners() {
        resetButton.setOnClickListener(resetListener);
        submitButton.setOnClickListener(submitListener);
        closeButton.setOnClickListener(closeListener);
        alertBuilder.setNegativeButton("OK", new NoOpClickListener(this));
    }

    /**
     * Validates the telephone number entered in the text input. Returns an
     * error message if the telephone number does not have 4 digits and returns
     * null otherwise.
     *
     * @param strTelephone Telephone number to be validated
     * @return Error message or null
     */
    String validateTelephone(String strTelephone) {
        String errorMessage = null;
        if (strTelephone != null
                && strTelephone.trim().length() > 0) {
            if (telephone.trim().length() < 4) {
                errorMessage = "Telephone No: The required field should have 4 digits.";
            }
        } else {
            errorMessage = "Telephone No: The required field is empty.";
        }
        return errorMessage;
    }

    /**
     * Validates the account number entered in the text input. Returns an error
     * message if the account number is empty and returns null otherwise.
     *
     * @param accountNumber Account number to be validated
     * @return Error message or null
     */
    String validateAccountNo(String accountNumber) {
        String errorMessage = null;
        if (accountNumber == null
                || accountNumber.trim().length() <= 0) {

            errorMessage = "Acct No/User ID: The required field is empty.";
        }
        return errorMessage;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dialogHost = this;
        dialogTag = "FORGOT-PASWWORD";
        parentDialog = this;
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.forgotpassword,
                container, false);
        if (!AppConfig2.isTablet) {
            AutoPayCreditCardFragment.autoPayEnabled = false;
            AutoPayEcheckFragment.fetchOnStart = false;
        }
        bindViews();
        restoreState();
        loadState();
        bindListeners();
        return rootView;
    }

    @Override
    public View getView() {
        View view = super.getView();
        return (view == null) ? rootView : view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppConfig2.isTablet) {
            // Set the dialog width / height
            int dialogWidth = getResources()
                            .getDimensionPixelSize(
                                    R.dimen.fgt_pwd_lay_width);
                    int dialogHeight = getResources().getDimensionPixelSize(
                            R.dimen.fgt_pwd_lay_height);
            getDialog().getWindow().setLayout(dialogWidth,
                    dialogHeight);
        }
    }

}
