/*
 * Opens the account information screen from the reading confirmation screen, passing the member
 * separator and list position as the "mbrsep" and "position" extras.
 */
package com.solvotor.smartapps.xlarge;

import android.content.Intent;
import android.view.View;

class OpenAccountInfoListener2 implements View.OnClickListener {

	final MeterReadConf_xlarge conf;
	
	OpenAccountInfoListener2(MeterReadConf_xlarge conf) {
		this.conf = conf;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(conf, AccountInfo_xlarge.class);
		intent.putExtra("mbrsep", conf.memberSeparator11);
		intent.putExtra("position", conf.position);
		conf.startActivity(intent);
	}
}
