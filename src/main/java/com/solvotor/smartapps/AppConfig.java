/*
 * On click, clears the owner's PDF cache and then starts the Splash activity. The owner activity
 * is not finished here.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.view.View;

class AppConfig implements View.OnClickListener {

	final AcctListActvity owner;
	
	AppConfig(AcctListActvity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		
		owner.clearPdfCache();
		Intent intent = new Intent(owner, Splash.class);
		owner.startActivity(intent);
	}
}
