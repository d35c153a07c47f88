/*
 * Builds the account profile screen. onCreate inflates the account_profile layout and binds each
 * text field, label and button in it to a public field of this activity. It then puts focus on the
 * incaseOf field. The class holds no listeners or logic of its own, so every field stays null
 * until onCreate has run, and anything reading the fields must wait until then.
 */
package com.solvotor.smartapps.comnui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;

/**
 * Extends CountTimer, so the super.onCreate call below runs that class's setup before any view
 * here is bound.
 */
public class AccountProfileUIElemnts extends CountTimer
{
	/**
	 * Every view field is public and is assigned only in onCreate; before that call each one is
	 * null.
	 */
	public Button editSpouseButton;
	public Button editBillingAddressButton;
	public Button submitButton;
	public EditText telephone1;
	public EditText telephone2;
	public EditText telephone3;
	public EditText billingAddress1;
	public EditText billingAddress2;
	public EditText billingAddress3;
	public EditText billingAddress4;
	public EditText billingAddress5;
	public EditText confirmEmail;
	public EditText confirmEmail2;
	public EditText incaseOf;
	public EditText spouse;
	public EditText smallBusiness;
	public EditText account;
	public EditText businessPhone1;
	public EditText businessPhone2;
	public EditText businessPhone3;
	public EditText otherPhone1;
	public EditText otherPhone2;
	public EditText otherPhone3;
	public EditText cellularPhone1;
	public EditText cellularPhone2;
	public EditText cellularPhone3;
	public EditText pager1;
	public EditText pager2;
	public EditText pager3;
	public EditText fax1;
	public EditText fax2;
	public EditText fax3;
	public TextView emailLabel;
	public TextView confirmEmailLabel;
	public TextView email2Label;
	public TextView confirmEmail2Label;
	public TextView infoText;
	public TextView spouseLabel;
	public TextView licenseLabel;
	public TextView smallBusinessLabel;
	public EditText name;
	public EditText email;
	public EditText email2;
	public EditText license;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after content is set. The title bar is removed only when
		// AppConfig2.osVersion is below 3.
		if(AppConfig2.osVersion < 3) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// The layout must be set before the findViewById calls below, which return null for any id
		// missing from the inflated layout. Each cast throws ClassCastException if the layout
		// gives that id a different view type.
		setContentView(R.layout.account_profile);
		
		name = (EditText) findViewById(R.id.nameVal);
		incaseOf = (EditText) findViewById(R.id.incaseofVl);
		billingAddress1 =  ((EditText)findViewById(R.id.bilngAdrsVal1));
		billingAddress2 =  ((EditText)findViewById(R.id.bilngAdrsVal2));
		billingAddress3 =  ((EditText)findViewById(R.id.bilngAdrsVal3));
		billingAddress4 =  ((EditText)findViewById(R.id.bilngAdrsVal4));
		billingAddress5 =  ((EditText)findViewById(R.id.bilngAdrsVal5));
		email = ((EditText)findViewById(R.id.emailVal));
		confirmEmail = ((EditText)findViewById(R.id.cnfmEmail1Val));
		email2 = ((EditText)findViewById(R.id.email2Val));
		confirmEmail2 = ((EditText)findViewById(R.id.cnfmEmail2Val));
		spouse =  ((EditText)findViewById(R.id.spouceVal));
		license =  ((EditText)findViewById(R.id.licenceVal));
		smallBusiness =  ((EditText)findViewById(R.id.smalBsnsVal));
		
		account =  ((EditText)findViewById(R.id.acctVal));
		
		// Each phone-style number is bound as three separate EditTexts, numbered 1 to 3, each with
		// its own id in the layout.
		telephone1 =  ((EditText)findViewById(R.id.telphnVal1));
		telephone2 =  ((EditText)findViewById(R.id.telphnVal2));
		telephone3 =  ((EditText)findViewById(R.id.telphnVal3));
		businessPhone1 =  ((EditText)findViewById(R.id.busnsPhn1));
		businessPhone2 =  ((EditText)findViewById(R.id.busnsPhn2));
		businessPhone3 =  ((EditText)findViewById(R.id.busnsPhn3));
		otherPhone1 =  ((EditText)findViewById(R.id.otherPhn1));
		otherPhone2 =  ((EditText)findViewById(R.id.otherPhn2));
		otherPhone3 =  ((EditText)findViewById(R.id.otherPhn3));
		cellularPhone1 =  ((EditText)findViewById(R.id.cellular1));
		cellularPhone2 =  ((EditText)findViewById(R.id.cellular2));
		cellularPhone3 =  ((EditText)findViewById(R.id.cellular3));
		pager1 =  ((EditText)findViewById(R.id.pager1));
		pager2 =  ((EditText)findViewById(R.id.pager2));
		pager3 =  ((EditText)findViewById(R.id.pager3));
		fax1 =  ((EditText)findViewById(R.id.fax1));
		fax2 =  ((EditText)findViewById(R.id.fax2));
		fax3 =  ((EditText)findViewById(R.id.fax3));
		// The buttons are only bound here; no click listener is attached to them in this class.
		editBillingAddressButton = (Button) findViewById(R.id.BillingAdrsEdit);
		editSpouseButton =  (Button) findViewById(R.id.spouceEdit);
    	emailLabel= (TextView) findViewById(R.id.email1);
    	confirmEmailLabel= (TextView) findViewById(R.id.cnfmemail1);
    	email2Label= (TextView) findViewById(R.id.email2);
    	confirmEmail2Label= (TextView) findViewById(R.id.cnfmemail2);
    	infoText = (TextView)findViewById(R.id.infoTxt);
    	spouseLabel = (TextView)findViewById(R.id.spouce);
    	licenseLabel = (TextView)findViewById(R.id.licence);
    	smallBusinessLabel = (TextView)findViewById(R.id.smalBsns);
		submitButton = (Button)findViewById(R.id.EPSubmit);
    	// Focus goes to incaseOf rather than to name, so incaseOf is the active field when the
    	// screen opens.
    	incaseOf.requestFocus();
	}	

}
