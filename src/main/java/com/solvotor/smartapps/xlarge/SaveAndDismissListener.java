/*
 * Saves chartBitmap with saveChartImage and then closes previewDialog; an exception from the save
 * leaves the dialog open.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class SaveAndDismissListener implements View.OnClickListener{

		final UsageGraph_land_xlarge activity;

		SaveAndDismissListener(UsageGraph_land_xlarge activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.saveChartImage(activity.chartBitmap);
			activity.previewDialog.dismiss();
		}	
	}
