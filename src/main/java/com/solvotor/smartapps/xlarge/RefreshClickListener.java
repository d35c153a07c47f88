/*
 * Captures mainLayout into chartBitmap, then opens the capture preview; SaveAndDismissListener and
 * ShareImageClickListener later save that same bitmap.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class RefreshClickListener implements View.OnClickListener{

		final UsageGraph_land_xlarge activity;

		RefreshClickListener(UsageGraph_land_xlarge activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
		     activity.chartBitmap = activity.captureView(activity.mainLayout);
		    
		     activity.showCapturePreview();
		   
		}
	}
