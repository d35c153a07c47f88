/*
 * Handles a tap on an arrangement grid: it takes the entry at the tapped position from the list
 * provider, stores its id under "arrangeNbr" in the static CountTimer.intentExtras map, and starts
 * an ArrangementHistoryTask with that map.
 */
package com.solvotor.smartapps.xlarge;

import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.dashboard.PositionClickCallback;
import com.solvotor.smartapps.data.ArrangementListProvider;
import com.solvotor.smartapps.data.RemoteEntry;
import com.solvotor.smartapps.tasks.ArrangementHistoryTask;

class ArrangementSelectListener implements PositionClickCallback {
	final Arrangements_xlarge arrangements;

	ArrangementSelectListener(Arrangements_xlarge arrangements) {
		this.arrangements = arrangements;
	}

	@Override
	public void onPositionClick(int position) {
		RemoteEntry gridEntry = ArrangementListProvider.getInstance(arrangements)
				.getItems().get(position);
		// The shared map keeps this key between taps, and each tap overwrites it.
		CountTimer.intentExtras.put("arrangeNbr", gridEntry.getId());
		new ArrangementHistoryTask(arrangements, CountTimer.intentExtras).execute();
	}

}
