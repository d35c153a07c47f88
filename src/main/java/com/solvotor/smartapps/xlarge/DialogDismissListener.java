/*
 * Click handler that closes the activity's dateDialog; dateDialog must be set before the first
 * click.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class DialogDismissListener implements View.OnClickListener{
	
		final UsageGraph_land_xlarge activity;
	
		DialogDismissListener(UsageGraph_land_xlarge activity) {
			this.activity = activity;
		}
	
		@Override
		public void onClick(View v) {
			activity.dateDialog.dismiss();
		}
	}
