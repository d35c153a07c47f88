/*
 * Handles the Ok button of SendEmailTask's dialog. Only when that task found a <result> does it
 * open account info. On tablets it starts an AccountInfo_xlarge activity, and on phones it commits
 * an AccountInfoFragment through MainActivity. In every other case the click only closes the
 * dialog.
 */
package com.solvotor.smartapps.tasks;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.solvotor.smartapps.AccountInfoFragment;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;

class SendEmailClickListener implements DialogInterface.OnClickListener {
    
	final SendEmailTask owner;
	
	SendEmailClickListener(SendEmailTask owner){
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// hasResult is read when the button is clicked, so it already holds the value showResult
		// set before showing the dialog.
		if(owner.hasResult){
			if(AppConfig2.isTablet){
				Intent i = new Intent(owner.context, AccountInfo_xlarge.class);
				i.putExtra("mbrsep", owner.params.get("mbrsep").toString());
				// position must parse as an int; both tablets and phones pass it on as one.
				i.putExtra("position", Integer.parseInt(owner.params.get("position").toString()) );
				
				owner.context.startActivity(i);
			}else{
				// The phone path does not check the device type again. MainActivity.commitFragment
				// is what places the new fragment.
				MainActivity.currentFragment = new AccountInfoFragment();
                Bundle b = new Bundle();
                b.putString("mbrsep", owner.params.get("mbrsep").toString());
                b.putInt("position", Integer.parseInt(owner.params.get("position").toString()));
                MainActivity.currentFragment.setArguments(b);
                
                MainActivity.commitFragment();
			}
		}
	}

}
