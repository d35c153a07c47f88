/*
 * Sets up the change-password dialog. onCreateView inflates the layout and finds the account
 * label, the three password fields, the hint field and the submit, reset and close buttons. It
 * then decodes the saved password from dataCache into storedPassword, shows the account's
 * category, and wires the buttons and the dialog's OK button to helper listener objects built with
 * this fragment. showMessage reuses one non-cancelable AlertDialog.Builder, so it needs initViews
 * and bindListeners to have run. The package-private fields, such as the text fields and
 * storedPassword, can be reached by those same-package listeners.
 */
package com.solvotor.smartapps.account;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.AutoPayCreditCardFragment;
import com.solvotor.smartapps.AutoPayEcheckFragment;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.BaseDialogFragment;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.tasks.ResponseCallback;

@SuppressLint("NewApi") public class ChangePasswordFragment extends BaseDialogFragment 
{
	private View rootView;

	private TextView accountNoText;
	EditText hintField;
	EditText newPasswordField;
	EditText confirmPasswordField;
	private Button submitButton;
	private Button resetButton;
	private Button closeButton;
	EditText currentPasswordField;
	String storedPassword;
	private AlertDialog.Builder dialogBuilder;
	String oldValue;
	String newValue;
	String confirmValue;
	String pendingValue;
	/**
	 * Each listener is created along with the fragment and holds this fragment, before any view
	 * exists. Only attaching them to buttons waits for bindListeners.
	 */
	private View.OnClickListener closeListener = new ChangePasswordBackListener(this);
	private View.OnClickListener resetListener = new ClearPasswordFieldsListener(this);
	private DialogInterface.OnClickListener dialogOkListener = new PasswordChangeOkListener(this);
	private View.OnClickListener submitListener = new SubmitPasswordListener(this);
	ResponseCallback callback = new PasswordChangeCallback(this);
	
	/**
	 * Static, so it is shared by every instance. This class only sets it, to false, in the static
	 * initializer below.
	 */
	public static boolean isActive;
	
	
	static {
		ChangePasswordFragment.isActive = false;
	}
	
	
	public static ChangePasswordFragment newInstance() {
		final ChangePasswordFragment frag = new ChangePasswordFragment();
		return frag;
	}
	
	
	/**
	 * Runs inside onCreateView, before the framework has attached the view. super.getView() is
	 * still null then, so these lookups work only because the getView override falls back to
	 * rootView.
	 */
	private void initViews() {
		this.accountNoText = (TextView)this.getView().findViewById(R.id.chgPwdAccNo);
		this.currentPasswordField = (EditText)this.getView().findViewById(R.id.crntPwdVal);
		this.newPasswordField = (EditText)this.getView().findViewById(R.id.newPwdVal);
		this.confirmPasswordField = (EditText)this.getView().findViewById(R.id.cnfrmPwdVal);
		this.hintField = (EditText)this.getView().findViewById(R.id.hintVal);
		this.submitButton = (Button)this.getView().findViewById(R.id.chgPwdSubmit);
		this.resetButton = (Button)this.getView().findViewById(R.id.chgPwdReset);
		this.closeButton = (Button)this.getView().findViewById(R.id.chgPwdClose);
		this.currentPasswordField.requestFocus();
		(this.dialogBuilder = new AlertDialog.Builder(this.getActivity())).setCancelable(false);
	}
	
	
	/**
	 * Any failure here is swallowed, which leaves storedPassword at its previous value (null on
	 * first creation).
	 */
	private void loadStoredPassword() {
		try {
			storedPassword = ResponseParser.decrypt(this.dataCache.getPassword());
		}
		catch (Exception ex) {}
	}
	
	
	private void bindListeners() {
		this.resetButton.setOnClickListener(this.resetListener);
		this.submitButton.setOnClickListener(this.submitListener);
		this.closeButton.setOnClickListener(this.closeListener);
		// Every dialog shown later through showMessage gets this single OK button, because they
		// all come from the same builder.
		this.dialogBuilder.setNegativeButton("OK", this.dialogOkListener);
	}
	
	
	private void showAccountNo() {
		this.accountNoText.setText(this.dataCache.getCategory());
	}
	
	
	/**
	 * Each call creates and shows a new dialog from the shared builder, replacing the previous
	 * message text.
	 */
	void showMessage(final String msg) {
		this.dialogBuilder.setMessage(msg);
		this.dialogBuilder.show();
	}
	
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// These BaseDialogFragment fields point at this fragment and set its tag before the base
		// onCreateView is called.
		this.dialogHost = this;
		this.dialogTag = "CHANGE-PASWWORD";
		this.parentDialog = this;
		super.onCreateView(inflater, container, savedInstanceState);
		this.rootView = inflater.inflate(R.layout.change_password, container, false);
		// On phones this clears two static flags owned by the auto-pay fragments; on tablets it
		// leaves them unchanged.
		if (!AppConfig2.isTablet) {
			AutoPayCreditCardFragment.autoPayEnabled = false;
			AutoPayEcheckFragment.fetchOnStart = false;
		}
		// initViews must run first: loadStoredPassword is independent, but showAccountNo and
		// bindListeners use the views and the builder it creates.
		this.initViews();
		this.loadStoredPassword();
		this.showAccountNo();
		this.bindListeners();
		return this.rootView;
	}
	
	
	/**
	 * Returns rootView until the framework has attached the view, so helpers called from
	 * onCreateView can find child views.
	 */
	@Override
	public View getView() {
		final View view = super.getView();
		if (view == null) {
			return this.rootView;
		}
		return view;
	}
}
