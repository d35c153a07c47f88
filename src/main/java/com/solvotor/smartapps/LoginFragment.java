/*
 * Runs the login screen. It inflates the form, fills saved credentials, wires the checkbox, login,
 * forgot-password and Enter-key listeners, and shows any pre-login or update notice from appState.
 * attemptLogin checks the two fields. When both are filled, it packs them with the push token and
 * OS release into a PushRegistration, which SoapRequestTask sends to AuthenticateNew; authCallback
 * handles the reply. The listeners are separate classes that hold this fragment and call its
 * package-private members, so those members must stay visible within the package.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.firebase.iid.FirebaseInstanceId;
import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.messages.PushRegistration;
import com.solvotor.smartapps.tasks.ProceedCallback;
import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.tasks.SoapRequestTask;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.PropertyInfo;

public class LoginFragment extends
		BaseFragment {

	private View loginView;
	AlertDialog.Builder alertBox;
	String password;
	String userId;
	private EditText userIdField;
	private EditText passwordField;
	private CheckBox saveUserIdBox;
	private CheckBox savePwdBox;
	private Button loginButton;
	private Button forgotButton;
	boolean updateRequired = false;
	boolean offlineMode = false;
	boolean inactiveUser = false;
	boolean autoSignIn = false;
	boolean userIdSaved = false;
	boolean passwordSaved = false;
	String lastAction = "none";
	Dialog inactiveDialog = null;
	/**
	 * Static, so it is shared by every instance; onCreateView resets it to false.
	 */
	public static boolean sessionActive = false;

	/**
	 * Created when the fragment is constructed, before any view exists; bindListeners attaches
	 * them once the views are found.
	 */
	private View.OnClickListener userIdClickListener = new FlagACheckListener(LoginFragment.this);
	private View.OnClickListener passwordClickListener = new FlagBCheckListener(LoginFragment.this);
	private View.OnClickListener loginClickListener = new ForwardClickListener2(LoginFragment.this);
	private View.OnClickListener forgotClickListener = new ForgotPasswordClickListener(LoginFragment.this);
	private View.OnKeyListener enterKeyListener = new EnterKeyListener2(LoginFragment.this);

	/**
	 * Must run after bindViews, because every field it uses is set there.
	 */
	private void bindListeners() {
		saveUserIdBox.setOnClickListener(userIdClickListener);
		savePwdBox.setOnClickListener(passwordClickListener);
		forgotButton.setOnClickListener(forgotClickListener);
		passwordField.setOnKeyListener(enterKeyListener);
		loginButton.setOnClickListener(loginClickListener);
	}

	/**
	 * A returning activity result opens Splash only when splashPending is set and the device is a
	 * tablet; the flag is cleared first, so this happens once per setting.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (splashPending && AppConfig2.isTablet) {
			Intent intent = new Intent(getActivity(), Splash.class);
			splashPending = false;
			startActivity(intent);
		}
	}

	boolean splashPending = false;

	/**
	 * Shows the pre-login notice when its enabled value is 1. The button setting is compared
	 * ignoring case: OkCancel gives an OK that opens the pre-login URL plus a Cancel, Ok gives a
	 * single OK, and any other value adds no button.
	 */
	private void showLoginMessage() {
		if (appState.getPreLoginEnabled() == 1) /* Message */
		{
			alertBox = new AlertDialog.Builder(getActivity());
			alertBox.setTitle(getString(R.string.app_name));
			alertBox.setMessage(appState.getPreLoginMessage().toString());
			alertBox.setCancelable(false);

			if (appState.getPreLoginEnabled() == 1
					&& appState.getPreLoginButton().toString()
							.equalsIgnoreCase("OkCancel")) {
				alertBox.setNeutralButton("OK", new OpenUrlListener(LoginFragment.this));
				alertBox.setNegativeButton("Cancel", new ParentDialogNoOpListener(LoginFragment.this));

			} else if (appState.getPreLoginEnabled() == 1
					&& appState.getPreLoginButton().toString()
							.equalsIgnoreCase("Ok")) {
				alertBox.setNegativeButton("OK", new ParentDialogNoOpListener2(LoginFragment.this));
			}
			// When the Android update message is enabled, this notice is not shown; updateRequired
			// is set instead, and showUpdateDialog, called right after, shows the update dialog.
			if (appState.getPreLoginEnabled() == 1) {
				if (appState.isAndroidMessageEnabled())
					updateRequired = true;
				else
					alertBox.show();

			}
		}
	}

	/**
	 * OK is handled by UpdateOkListener; a Cancel button is added only when the button setting is
	 * okcancel, compared ignoring case.
	 */
	private void showUpdateDialog() {
		if (appState.isAndroidMessageEnabled()) {

			AlertDialog.Builder appBox = new AlertDialog.Builder(getActivity());
			appBox.setTitle("Update");
			appBox.setMessage(appState.getAndroidMessage());
			appBox.setCancelable(false);
			appBox.setNeutralButton("OK", new UpdateOkListener(LoginFragment.this));
			if (appState.getAndroidButton()
					.equalsIgnoreCase("okcancel")) {
				appBox.setNegativeButton("Cancel", new RetryDialogClickListener(LoginFragment.this));

			}

			appBox.show();
		}
	}

	/**
	 * Builds the inactive-user dialog but does not show it; it stays hidden in inactiveDialog
	 * until shown through that field. Its return button closes it through
	 * DismissDialogClickListener.
	 */
	private void showInactiveUserDialog() {
		try {
			inactiveDialog = new Dialog(getActivity());
			inactiveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			inactiveDialog.setContentView(R.layout.inactiveuser);
			inactiveDialog.setCancelable(false);

			Button retunLogin = (Button) inactiveDialog
					.findViewById(R.id.retunLogin);

			retunLogin.setOnClickListener(new DismissDialogClickListener(LoginFragment.this));
		} catch (Exception ex) {
		}
	}

	/**
	 * ForgotPasswordClickListener passes this callback to MaintenanceCheckTask on tablets and
	 * localResetTask on other devices.
	 */
	ProceedCallback remoteResetTask = new PasswordDialogCallback(LoginFragment.this);

	ProceedCallback localResetTask = new PasswordNavigationCallback(LoginFragment.this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentFragment = this;
		tag = "LOGIN";
		AppConfig2.screenIndex = 1;
		super.onCreateView(inflater, container, savedInstanceState);

		// Kept in loginView because getView() falls back to it until the framework attaches the
		// view, and bindViews depends on that.
		loginView = inflater.inflate(R.layout.login, container, false);
		AppConfig2.autoSync = true;
		// These flags are cleared on every view creation, so returning to this screen starts with
		// no leftover login state.
		sessionActive = false;
		splashPending = false;
		autoSignIn = false;
		updateRequired = false;
		offlineMode = false;
		AppConfig2.forceRefresh = true;

		// bindViews must come first: restoreCredentials writes to forgotButton,
		// fillSavedCredentials writes to the fields, and bindListeners attaches to all of them.
		bindViews();

		restoreCredentials();

		fillSavedCredentials();
		bindListeners();
		showLoginMessage();
		showUpdateDialog();

		showInactiveUserDialog();
		return loginView;

	}

    /**
     * Both fields are trimmed first, so whitespace-only input counts as empty. If exactly one
     * field is empty, its own alert is shown and it gets focus; if both are empty, a combined
     * alert is shown; only when both are filled is a request sent.
     */
    final void attemptLogin    ( )   {

		userId = userIdField.getText().toString().trim();
		password = passwordField.getText().toString().trim();

		if (userId.length() > 0 || password.length() > 0) {
			if (userId.length() <= 0 && password.length() > 0) {
				showAlert("Account Number/User ID cannot be empty.");
				userIdField.requestFocus();

			} else if (userId.length() > 0 && password.length() <= 0) {
				showAlert("Password cannot be empty.");
				passwordField.requestFocus();

			} else {
				// Property slots: 0 user id, 1 password, 2 push token, 3 Android release string, 4
				// push channel name.
				PushRegistration push_registration = new PushRegistration();
				push_registration.setProperty(0, userId);
				push_registration.setProperty(1,
						password);


				try {
					push_registration.setProperty(2,
							AppConfig2.pushPayload);
				} catch (Exception ex) {
				}

				push_registration.setProperty(3, Build.VERSION.RELEASE);
				try {
					// The channel name is sent only with a token; otherwise slot 4 gets an empty
					// string.
					if (AppConfig2.pushPayload != null) {
						push_registration.setProperty(4,
								AppConfig2.pushChannelName);
					} else {
						push_registration.setProperty(4, "");
					}
				} catch (Exception ex) {
				}

				PropertyInfo request = new PropertyInfo();
				request.setName("loginUser");

				request.setValue(push_registration);
				request.setType(push_registration.getClass());

				ArrayList rqstList = new ArrayList();

				rqstList.add(request);

				// Shows "Authenticating..." while the request runs, and the reply goes to
				// authCallback; the item list wraps the PushRegistration under the name
				// NativeLoginUser.
				SoapRequestTask uiDataTask = new SoapRequestTask(
						getActivity(), authCallback,
						"AuthenticateNew", null, null,
						"Authenticating...");
				uiDataTask.setItemList(rqstList, "NativeLoginUser",
						new PushRegistration().getClass());
				uiDataTask.execute();
			}
		} else {
			showAlert("Account Number/User ID and Password cannot be empty.");
			userIdField.requestFocus();
		}
	}

	private ResponseCallback authCallback = new LoginResponseHandler(LoginFragment.this);

	private void bindViews() {

		userIdField = (EditText) getView().findViewById(R.id.userid);
		passwordField = (EditText) getView().findViewById(R.id.password);
		saveUserIdBox = (CheckBox) getView().findViewById(R.id.save_userid);
		savePwdBox = (CheckBox) getView().findViewById(R.id.save_pwd);
		loginButton = (Button) getView().findViewById(R.id.login);
		forgotButton = (Button) getView().findViewById(R.id.fgtPwd);

	}

	/**
	 * Uses a new non-cancelable builder on each call; the local alertBox hides the field of the
	 * same name.
	 */
	void showAlert(String msg) {
		AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity());
		alertBox.setCancelable(false);
		alertBox.setMessage(msg);
		alertBox.setNeutralButton("OK", new DismissListener(LoginFragment.this));
		alertBox.show();
	}

	/**
	 * Reads the saved user id and password from hostInfo, where null means nothing was saved. It
	 * also underlines the whole forgot-password label. If no push token is set yet, it adopts the
	 * current Firebase registration token, which can still be null before the token is generated.
	 */
	private void restoreCredentials() {
		userId = hostInfo.getPref1();
		password = hostInfo.getPref2();
		SpannableString spanString = new SpannableString("Forgot Password?");
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		forgotButton.setText(spanString);
		FirebaseInstanceId fiid = FirebaseInstanceId.getInstance();
		String regId = fiid.getToken();

		if (AppConfig2.pushPayload == null && regId != null) {
			AppConfig2.pushPayload = regId;

		}

	}

	/**
	 * Each saved value that is not null fills its field and ticks its save box, so checkboxes and
	 * the saved flags start out in agreement.
	 */
	private void fillSavedCredentials() {
		if (userId != null) {
			userIdField.setText(userId);
			saveUserIdBox.setChecked(true);
			userIdSaved = true;
		}
		if (password != null) {
			try {
				passwordField.setText(password);
			} catch (Exception e) {
				e.printStackTrace();
			}
			savePwdBox.setChecked(true);
			passwordSaved = true;
		}

	}

	/**
	 * Returns loginView until the framework has attached the view, which lets bindViews run inside
	 * onCreateView.
	 */
	@Override
	public View getView()
	{
		View baseView =  super.getView();
		if(baseView== null)
		{
			baseView = loginView;
		}
		return  baseView;
	}

}
