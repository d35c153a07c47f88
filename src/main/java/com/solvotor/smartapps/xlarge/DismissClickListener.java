/*
 * Click handler that closes previewDialog without saving, unlike SaveAndDismissListener, which
 * saves chartBitmap first.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class DismissClickListener implements View.OnClickListener{

		final UsageGraph_land_xlarge activity;

		DismissClickListener(UsageGraph_land_xlarge activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.previewDialog.dismiss();
		}	
	}
