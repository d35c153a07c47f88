/*
 * Runs a form that either creates a user ID with first, middle and last names or, when dataCache
 * already holds a user name, changes only the user ID with the name rows hidden. onCreateView
 * inflates the layout, then calls initViews, setupHelpers, populateFields and bindListeners in
 * that order, because populateFields and bindListeners use the views and dialog builder that
 * initViews creates. CreateUserSubmitListener checks the fields and calls submitUserRequest, which
 * sends one SOAP request. CreateUserCallback turns the reply into a message and a resultReceived
 * flag, and CreateUserOkListener reads that flag when Ok is pressed to decide where to navigate.
 */
package com.solvotor.smartapps.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.BaseDialogFragment;
import com.solvotor.smartapps.messages.MemberInfo;
import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.tasks.SoapRequestTask;
import com.solvotor.smartapps.ui.UserFieldValidator;

import org.ksoap2.serialization.PropertyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreateChangeUserFragment extends BaseDialogFragment{
    private View rootView;
    private AlertDialog.Builder dialogBuilder;

    private TextView accountNoText;
    private TextView newUserLabel;

    /**
     * Package-private so the listener classes in this package can read and reset these fields.
     */
    EditText userIdField;
    EditText firstNameField;
    EditText midNameField;
    EditText lastNameField;

    private TableRow firstNameRow;
    private TableRow midNameRow;
    private TableRow lastNameRow;

    private Button continueButton;
    private Button backButton;
    private Button closeButton;

    /**
     * Holds "mbrsep" and "position" from the arguments and is null when the fragment has no
     * arguments. CreateUserOkListener adds "navigateAcctInfo" to it before starting
     * AccountLoginTask.
     */
    HashMap accountParams;

    UserFieldValidator userValidator;

    /**
     * Set by CreateUserCallback, true only on a "<result>" reply, and read by CreateUserOkListener
     * to decide whether pressing Ok navigates anywhere.
     */
    boolean resultReceived = false;
	/**
	 * True only when the arguments carry "FromMain" set to true; it picks the phone navigation
	 * target after success.
	 */
	boolean fromMain = false;

    Intent intent;

    /**
     * Trimmed copies of the form fields, written by CreateUserSubmitListener just before it calls
     * submitUserRequest, which reads them.
     */
    String userId;
    String firstName;
    String midName;
    String lastName;

    /**
     * Kept so CreateUserOkListener can hand the same bundle on to AccountInfoFragment.
     */
    Bundle arguments;

    private DialogInterface.OnClickListener okListener =
            new CreateUserOkListener( this );

    private View.OnClickListener submitListener =
            new CreateUserSubmitListener( this );

    private View.OnClickListener clearListener =
            new CreateUserClearListener( this );

    private View.OnClickListener backListener =
             new CreateUserBackListener( this );

    /**
     * One callback instance serves every request this fragment sends, so any state it holds lasts
     * across submits.
     */
    private ResponseCallback serverCallback =
            new CreateUserCallback( this );

    //====================================================

    public static CreateChangeUserFragment newInstance() { return new CreateChangeUserFragment(); }

    private void initViews() {
        userValidator = new UserFieldValidator();

        newUserLabel = (TextView) rootView.findViewById( R.id.crtNewUser );
        accountNoText = (TextView) rootView.findViewById( R.id.accountno );
        userIdField = (EditText) rootView.findViewById( R.id.con_user_id_val );

        firstNameField = (EditText) rootView.findViewById(R.id.con_first_name_val );
        midNameField = (EditText) rootView.findViewById( R.id.con_mid_name_val);
        lastNameField = (EditText) rootView.findViewById( R.id.con_last_name_val );

        firstNameRow = (TableRow) rootView.findViewById( R.id.con_first_name_lay );
        midNameRow = (TableRow) rootView.findViewById( R.id.con_mid_name_lay );
        lastNameRow = (TableRow) rootView.findViewById( R.id.con_last_name_lay );

        continueButton = (Button) rootView.findViewById( R.id.newUsercontinue );
        backButton = (Button) rootView.findViewById( R.id.newUserback );
        closeButton = (Button) rootView.findViewById( R.id.newUserClose );
        dialogBuilder = new AlertDialog.Builder( getActivity() );
        // Not cancelable, so a message can only be closed with its Ok button, which runs
        // okListener.
        dialogBuilder.setCancelable( false );
    }

    private void setupHelpers() {
    }

    private void populateFields() {
        accountNoText.setText( dataCache.getCategory() );

        // A stored user name switches the form into change mode: the title becomes the change
        // string and the three name rows are hidden, leaving only the user ID to edit.
        if( dataCache.getUserName() != null ) {
            newUserLabel.setText( R.string.changeUserId );
            firstNameRow.setVisibility( View.GONE );
            midNameRow.setVisibility( View.GONE );
            lastNameRow.setVisibility( View.GONE );
        }
    }

    private void bindListeners() {
        continueButton.setOnClickListener( submitListener );
        backButton.setOnClickListener( clearListener );
        closeButton.setOnClickListener( backListener );
        // Because the builder is reused, every message shown through showMessage gets this Ok
        // button.
        dialogBuilder.setNegativeButton( "Ok", okListener );
    }

    final void submitUserRequest() {

        InputMethodManager imm = (InputMethodManager)getActivity().
                getSystemService( Context.INPUT_METHOD_SERVICE );
        imm.hideSoftInputFromWindow( userIdField.getWindowToken(), 0 );

        // Title of the progress prompt: the create string when no user name is stored yet,
        // otherwise the change string.
        String message = dataCache.getUserName() == null ?
                getString( R.string.createUserId ) :
                getString( R.string.changeUserId );

        MemberInfo userInfoPacket = new MemberInfo();
        // Property slots are 0 category, 1 user ID, 2 first name, 3 last name, 4 middle name, so
        // last name comes before middle name. In change mode, slots 2 to 4 are sent as empty
        // strings rather than left unset.
        userInfoPacket.setProperty( 0, dataCache.getCategory() );
        userInfoPacket.setProperty( 1, userId ); //UserName

        if( dataCache.getUserName() == null ) {
            userInfoPacket.setProperty( 2, firstName );
            userInfoPacket.setProperty( 3, lastName );
            userInfoPacket.setProperty( 4, midName );
        } else {
            userInfoPacket.setProperty( 2, "");
            userInfoPacket.setProperty( 3, "");
            userInfoPacket.setProperty( 4, "");
        }

        ArrayList<PropertyInfo> soapObjectList = new ArrayList();

        PropertyInfo request = new PropertyInfo();
        // The same "createUserLogin" property name is used for both create and change, under the
        // single "CreateChangeUserID" method.
        request.setName("createUserLogin");
        request.setValue( userInfoPacket );
        request.setType( userInfoPacket.getClass() );
        soapObjectList.add( request );

        // No parameter map is passed; the MemberInfo list is attached with setItemList below,
        // before execute.
        SoapRequestTask progressPrompter = new SoapRequestTask( getActivity(), serverCallback,
                "CreateChangeUserID", null, message, "Please wait..." );

        progressPrompter.setItemList( soapObjectList, "User", new MemberInfo().getClass() );

        progressPrompter.execute();
    }

    /**
     * Replaces the message on the shared builder and shows a new dialog each time.
     */
    void showMessage( String message) {
        dialogBuilder.setMessage( message );
        dialogBuilder.show();
    }

    //====================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {

        dialogHost = this;
        dialogTag = "CREATE-CHANGE-USERID";
        parentDialog = this;

        super.onCreateView( inflater, container, icicle );

		rootView = inflater.inflate( R.layout.create_change_userid, container, false );

        // Missing arguments leave accountParams null.
        arguments = getArguments();
        if( arguments != null ) {
            accountParams = new HashMap();
            accountParams.put( "mbrsep", arguments.getString( "mbrsep" ) );
            accountParams.put( "position", arguments.getInt( "position" ) );
        }

        // Without arguments the call throws, and the catch sets fromMain to false.
        try { fromMain = arguments.getBoolean( "FromMain" ); }
        catch( Exception e) { fromMain = false; }

		initViews();
        setupHelpers();
        populateFields();
        bindListeners();

        return rootView;
    }

    /**
     * While onCreateView is still running, the framework has not stored the view yet, so
     * super.getView() is null and rootView is returned. Afterwards the framework's view is
     * returned.
     */
    @Override
    public View getView() {
        View storedView = super.getView();
        return storedView == null ? rootView : storedView;
    }
}
