/*
 * Switches the chart to fullscreen. It hides the menu, banner, close control, account text and
 * options menu group 0, shows the bottom bar and clears the container background. It then enlarges
 * the chart to 450 dp, sets isDailyMode and locks landscape; ExitFullscreenClickListener reverses
 * each of these steps.
 */
package com.solvotor.smartapps.xlarge;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvotor.smartapps.R;

/**
 * FullscreenOnClickListener - Click listener for the fullscreen toggle button.
 */
class FullscreenOnClickListener implements View.OnClickListener {

	final UsageGraphs_xlarge graphs;

	FullscreenOnClickListener(UsageGraphs_xlarge graphs) {
		this.graphs = graphs;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Series flags are refreshed before any layout change, as the exit listener also does.
		graphs.updateSeriesFlags();
		RelativeLayout menulayout = (RelativeLayout) graphs.findViewById(R.id.menulayout);
		RelativeLayout bannerlayout = (RelativeLayout) graphs.findViewById(R.id.bannerlayout);
		menulayout.setVisibility(View.GONE);
		bannerlayout.setVisibility(View.GONE);
		graphs.closeLayout.setVisibility(View.GONE);
		graphs.allAccountsText.setVisibility(View.GONE);
		graphs.bottomBar.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT < 16) {
			graphs.chartContainer.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		} else {
			graphs.chartContainer.setBackground(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		}
		graphs.optionsMenu.setGroupVisible(0, false);
		graphs.chartContainer = (LinearLayout) graphs.findViewById(R.id.layout_chart_dispay1);
		float scale = graphs.getResources().getDisplayMetrics().density;
		ViewGroup.LayoutParams lp = graphs.chartContainer.getLayoutParams();
		// 450 dp becomes 900 px at density 2.0, against 360 dp when leaving fullscreen.
		lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 450, graphs.getResources().getDisplayMetrics());
		graphs.chartContainer.setLayoutParams(lp);
		graphs.isDailyMode = true;
		// Orientation is locked last, after the layout and isDailyMode have been set.
		graphs.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
}
