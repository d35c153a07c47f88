/*
 * Opens AccountInfo_xlarge from the create arrangements screen, passing the member separator and
 * position taken from that screen's params.
 */
package com.solvotor.smartapps.xlarge;

import android.content.Intent;
import android.view.View;

class OpenAccountInfoListener implements View.OnClickListener {

	// Member variables
	final CreateArrangements_xlarge screen;

	// Constructor
	OpenAccountInfoListener(CreateArrangements_xlarge screen) {

		this.screen = screen;

	}

	@Override
	public void onClick(View view) {
		// Start account info activity
		Intent intent = new Intent(screen , AccountInfo_xlarge.class);
		intent.putExtra("mbrsep", screen.params.get("mbrsep").toString());
		intent.putExtra("position", ((Integer) screen.params.get("position")).intValue());
		screen.startActivity(intent);

	}

}
