/*
 * Opens a compose dialog for the e-mail address of one office row when that row's e-mail button is
 * clicked. The row's address fills the To field, the account number is prefilled and locked when a
 * category is configured, and the message field gets listeners that keep a remaining-character
 * label current. The send button hands every field, the dialog and a non-cancelable alert builder
 * to SendEmailClickListener, and the decline button goes to DismissDialogListener2.
 */
package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solvotor.smartapps.R;

class EmailDialogClickListener implements View.OnClickListener {
	
	/**
	 * An adapter reference.
	 */
	final RouteListAdapter adapter;
	
	/**
	 * Tracker for the position of the current row.
	 */
	final int position;
    
    /**
     * Constructs a  listener for this adapter.
     * 
     * @param n RouteListAdapter reference.
     * @param pos The position of the row.
     */
    EmailDialogClickListener(RouteListAdapter adapter, int pos) { this.adapter = adapter; this.position = pos; }

    /**
     * Shows a dialog for writing an e-mail to the address of this row.
     * 
     * @param v Not used.
     */
    @Override
    public void onClick(View v) {
    	
    	// Any exception while building or showing the dialog is swallowed, so a failed build
    	// leaves the click with no visible effect.
    	try {
    	
    		AlertDialog.Builder alert = new AlertDialog.Builder(adapter.information);
        	
    		alert.setCancelable(false);
        
          	final Dialog dialog = new Dialog(adapter.information);
        	
        	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        	
        	dialog.setContentView(R.layout.email);
        	
        	dialog.setCancelable(true);
        	
        	TextView to = (TextView)dialog.findViewById(R.id.to1); 
        	
        	TextView countTxt = (TextView)dialog.findViewById(R.id.count); 
        	    	
        	EditText emailName = (EditText)dialog.findViewById(R.id.email1);
        	
    		EditText firstName = (EditText)dialog.findViewById(R.id.firstname1);
        	
        	EditText accountNo = (EditText)dialog.findViewById(R.id.accountno1);
        	
        	EditText subject = (EditText)dialog.findViewById(R.id.subject1);
        	
        	EditText emailText = (EditText)dialog.findViewById(R.id.message1);
        	
        	// The focus listener recounts the message on each focus change, and the watcher below
        	// gets the same count label.
        	emailText.setOnFocusChangeListener(new CharCountFocusListener(this, emailText, countTxt));
        	
        	emailText.addTextChangedListener(new CharCountWatcher(this, countTxt));
        	
        	// Column 6 of the location row is the address the adapter displays in the row's e-mail
        	// view.
        	to.setText(adapter.information.locationRows[position][6]);
        	
        	if(adapter.information.configManager.getCategory() != null) {
        		
            	// A stored memberSep value takes priority over the category, and either way the
            	// field becomes read-only below.
            	if(adapter.information.memberSep != null)
        			accountNo.setText(adapter.information.memberSep);
        		else
        			accountNo.setText(adapter.information.configManager.getCategory());
           		
            	accountNo.setEnabled(false);
        	}
        	
        	Button accept = (Button) dialog.findViewById(R.id.Btn1);
        	
        	Button decline = (Button) dialog.findViewById(R.id.Btn);
        	
        	decline.setOnClickListener(new DismissDialogListener2(this, dialog));
    	
        	accept.setOnClickListener(new SendEmailClickListener(this, to, emailName, firstName, accountNo, subject, emailText, alert, dialog));
      
        	dialog.show();
    	} catch (Exception e) {}

    }
}
