/*
 * Shows a form for an account's e-mail addresses, password, hint and SSN, prefilled with the
 * account number from the "actNo" argument. onCreateView inflates the layout, then runs initViews,
 * readArguments, populateFields and bindListeners in that order. Field lookups go through
 * getView(), which returns rootView until the framework stores the view, and populateFields needs
 * both a looked-up field and the argument. The reset, back and submit buttons go to separate
 * listener classes built with this fragment, and showMessage shows every message through one
 * non-cancelable builder whose OK button runs UpdateSuccessListener. On phones the fragment also
 * clears two static flags on the auto pay fragments; on tablets onResume sizes the dialog window.
 */
package com.solvotor.smartapps.account;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.AutoPayCreditCardFragment;
import com.solvotor.smartapps.AutoPayEcheckFragment;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.BaseDialogFragment;
import com.solvotor.smartapps.tasks.ResponseCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailPasswordFragment extends BaseDialogFragment {
	
	/**
	 * Package-private so the listener classes built with this fragment can reach the form.
	 */
	EditText pwdActField;
	EditText pwdUidField;
	EditText email1Field;
	EditText confirmEmail1Field;
	EditText email2Field;
	EditText confirmEmail2Field;
	EditText passwordField;
	EditText confirmPasswordField;
	EditText hintField;
	EditText ssnField;

	/**
	 * Only actNo and telNo are assigned in this class, both from the arguments.
	 */
	String actNo;
	String telNo;
	String email1Value;
	String confirmEmail1Value;
	String email2Value;
	String confirmEmail2Value;
	String passwordValue;
	String confirmPasswordValue;
	String hintValue;
	String ssnValue;
	String accountValue;

    Pattern emailPattern = null;
    Matcher emailMatcher = null;
    String emailText = null;

    private AlertDialog.Builder dialogBuilder;

	private Button submitButton;
	private Button resetButton;
	private Button backButton;

	private View rootView;
	
	private View.OnClickListener resetListener =
			new ClearFieldsListener( this );
	
	private View.OnClickListener backListener =
			new ShowDialogListener( this );
	
	private View.OnClickListener submitListener =
			new SubmitUserInfoListener( this );

	/**
	 * Package-private and not attached to any view in this class.
	 */
	ResponseCallback serverCallback =
			new UpdateResponseCallback( this );
	
	//====================================================

    public static EmailPasswordFragment newInstance() { return new EmailPasswordFragment(); }
	

	
	//====================================================
	
	private void initViews() {
		// These lookups go through the getView override below, so rootView must already be set
		// when initViews runs.
		pwdActField =
				( EditText )getView().findViewById( R.id.ePwdActVal );
		
		pwdUidField =
				( EditText )getView().findViewById( R.id.ePwdUIDVal );
		
		email1Field =
				( EditText )getView().findViewById( R.id.ePwdEmail1Val );
		
		confirmEmail1Field =
				( EditText )getView().findViewById( R.id.ePwdCnfmEmail1Val );
		
		email2Field =
				( EditText )getView().findViewById( R.id.ePwdEmail2Val );
		
		confirmEmail2Field =
				( EditText )getView().findViewById( R.id.ePwdCnfmEmail2Val );
		
		passwordField =
				( EditText )getView().findViewById( R.id.ePwdPasswordVal );
		
		confirmPasswordField =
				( EditText )getView().findViewById( R.id.ePwdCnfmPasswordVal );
		
		hintField =
				( EditText )getView().findViewById( R.id.ePwdHintVal );
		
		ssnField =
				( EditText )getView().findViewById( R.id.ePwdSSNVal );

		submitButton = (Button)getView().findViewById( R.id.ePwdSubmit );
		resetButton = (Button)getView().findViewById( R.id.ePwdReset );
		backButton = (Button)getView().findViewById( R.id.ePwdBack );

		dialogBuilder = new AlertDialog.Builder( getActivity() );
        dialogBuilder.setCancelable( false );

        emailPattern =
                Pattern.compile( "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,10}$",
                        Pattern.CASE_INSENSITIVE );
	}

	private void readArguments() {
		Bundle arguments = getArguments();

		// The fragment must be created with arguments carrying "actNo". telNo is read too but is
		// not shown in any field.
		actNo = arguments.getString( "actNo" );
		telNo = arguments.getString( "telNo" );

	}
	
	private void populateFields() {
		pwdActField.setText( actNo );
	}

	private void bindListeners() {
		resetButton.setOnClickListener( resetListener );
		backButton.setOnClickListener( backListener );
		submitButton.setOnClickListener(submitListener);
        // Every message shown through showMessage gets this OK button.
        dialogBuilder.setNegativeButton( "OK", new UpdateSuccessListener( this ) );
	}

    /**
     * Replaces the message on the shared builder and shows a new dialog each time.
     */
    void showMessage( String message ) {
        dialogBuilder.setMessage( message );
        dialogBuilder.show();
    }

	
	//====================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {

        dialogHost = this;
        dialogTag = "EMAIL-PASWWORD";
        parentDialog = this;

        super.onCreateView( inflater, container, icicle );

        rootView = inflater.inflate( R.layout.emailpassword, container, false);

    	// On phones these static flags of the auto pay fragments are switched off when this form
    	// opens; tablets leave them as they are.
    	if( !AppConfig2.isTablet ) {
            AutoPayCreditCardFragment.autoPayEnabled = false;
    		AutoPayEcheckFragment.fetchOnStart = false;
    	}

        initViews();
    	readArguments();
    	populateFields();
    	bindListeners();

		return rootView;
	}

    @Override
    public View getView() {
        // Returns rootView while onCreateView is running, because the framework stores the view
        // only after it returns; initViews depends on this.
        View storedView = super.getView();
        return storedView == null ? rootView : storedView;
    }

    @Override
	public void onResume() {
		super.onResume();

        // Runs in onResume, when the dialog window exists, and uses the same dimensions as
        // ArrangementDetailsFragment.
        if( AppConfig2.isTablet ) {
            int width =
                    getResources().getDimensionPixelSize(R.dimen.fgt_pwd_lay_width);

            int height =
                    getResources().getDimensionPixelSize(R.dimen.fgt_pwd_lay_height);

            getDialog().getWindow().setLayout( width, height );
        }
	}
}
