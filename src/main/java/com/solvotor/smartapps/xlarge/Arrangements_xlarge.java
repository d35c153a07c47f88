package com.solvotor.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ListView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.dashboard.ArrangementListAdapter;
import com.solvotor.smartapps.dashboard.PositionClickCallback;

/**
 * Extra-large screen listing the payment arrangements of one account. A row tap goes to
 * ArrangementSelectListener, which loads that arrangement's history.
 */
public class Arrangements_xlarge extends CountTimer {

	ListView arrangementsList;

	PositionClickCallback arrangementSelectListener = new ArrangementSelectListener(this);

	/**
	 * Landscape opens the side menu and portrait closes it.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			AppConfig2.isPortrait = false;
			showSideMenu();
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			AppConfig2.isPortrait = true;
			hideSideMenu();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_arrangement);
		activity = this;

		AppConfig2.screenIndex = 25;
		try {
			// Uncaught exceptions on this thread then go to the default handler. A SecurityException keeps the
			// previous handler.
			Thread.currentThread().setUncaughtExceptionHandler(new ArrangementsExceptionHandler(this));
		} catch (SecurityException e) {
		}

		setupViews(getString(R.string.arrangemntsList), intentExtras);
		// This screen's own menu entry is restyled and made unclickable.
		arrangementsLayout.setBackgroundResource(R.drawable.button);
		arrangementsLayout.setClickable(false);

		arrangementsList = (ListView) findViewById(R.id.arrangementsList);
		arrangementsList.setAdapter(new ArrangementListAdapter(this, arrangementSelectListener));
	}

	@Override
	protected void onResume() {
		super.onResume();
		activity = this;
	}
}
