/*
 * Turns a tap on an arrangement row into an ArrangementHistoryTask request keyed by the current
 * account and the tapped arrangement's id.
 */
package com.solvotor.smartapps;

import com.solvotor.smartapps.data.ArrangementListProvider;
import com.solvotor.smartapps.dashboard.PositionClickCallback;
import com.solvotor.smartapps.tasks.ArrangementHistoryTask;

import java.util.HashMap;

class ArrangementSelectionHandler
        implements PositionClickCallback
{
    final ArrangementsFragment arrangementsFragment;

    ArrangementSelectionHandler(ArrangementsFragment arrangementsFragment)
    {
        this.arrangementsFragment = arrangementsFragment;
    }

    public void onPositionClick(int position)
    {
        ArrangementListProvider arrangementListProvider = ArrangementListProvider
                .getInstance(arrangementsFragment.getActivity());
        HashMap localHashMap = new HashMap();
        // position and mbrsep come from statics that AccountItemClickListener sets when an account
        // is chosen, so an account must be picked first; the tapped position only selects
        // arrangeNbr.
        localHashMap.put("position", Integer.valueOf(MainActivity.accountPosition2));
        localHashMap.put("mbrsep", AppConfig2.sessionToken);
        localHashMap.put("arrangeNbr", arrangementListProvider.getItems().get(position)
                .getId());
        new ArrangementHistoryTask(arrangementsFragment.getActivity(), localHashMap).execute(new String[0]);
    }
}
