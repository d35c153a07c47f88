/*
 * Undoes the fullscreen chart layout. It returns the orientation to the sensor, shows the menu,
 * banner, close control and account text, and hides the bottom bar. It also restores the checkered
 * background and options menu group 0, sets the chart height to 360 dp and clears isDailyMode.
 */
package com.solvotor.smartapps.xlarge;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvotor.smartapps.R;

/**
 * ExitFullscreenClickListener - Click listener for the unfullscreen/back button.
 */
class ExitFullscreenClickListener implements View.OnClickListener {

	final UsageGraphs_xlarge graphs;

	ExitFullscreenClickListener(UsageGraphs_xlarge graphs) {
		this.graphs = graphs;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		graphs.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		graphs.updateSeriesFlags();
		RelativeLayout menulayout = (RelativeLayout) graphs.findViewById(R.id.menulayout);
		RelativeLayout bannerlayout = (RelativeLayout) graphs.findViewById(R.id.bannerlayout);
		menulayout.setVisibility(View.VISIBLE);
		bannerlayout.setVisibility(View.VISIBLE);
		graphs.bottomBar.setVisibility(View.GONE);
		graphs.closeLayout.setVisibility(View.VISIBLE);
		graphs.allAccountsText.setVisibility(View.VISIBLE);
		// setBackground exists only from API 16, so older devices get the same drawable through
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < 16) {
			graphs.chartContainer.setBackgroundDrawable(graphs.getResources().getDrawable(R.drawable.check_a));
		} else {
			graphs.chartContainer.setBackground(graphs.getResources().getDrawable(R.drawable.check_a));
		}
		graphs.optionsMenu.setGroupVisible(0, true);
		// The field is re-resolved to layout_chart_dispay1 before resizing, so the height change
		// always lands on that view.
		graphs.chartContainer = (LinearLayout) graphs.findViewById(R.id.layout_chart_dispay1);
		float scale = graphs.getResources().getDisplayMetrics().density;
		ViewGroup.LayoutParams lp = graphs.chartContainer.getLayoutParams();
		// 360 dp becomes 720 px at density 2.0, while fullscreen mode uses 450 dp.
		lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, graphs.getResources().getDisplayMetrics());
		graphs.chartContainer.setLayoutParams(lp);
		graphs.isDailyMode = false;
	}
}
