/*
 * Shows the arrangement list for one account: onCreateView reads "mbrsep" and "position" from the
 * arguments, installs a per-thread exception handler, inflates view_arrangement, fills the header
 * and binds an ArrangementListAdapter whose row taps go to ArrangementSelectionHandler.
 */
package com.solvotor.smartapps;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.dashboard.ArrangementListAdapter;
import com.solvotor.smartapps.dashboard.PositionClickCallback;

import java.util.HashMap;

@SuppressLint("NewApi")
public class ArrangementsFragment extends BaseFragment
{
    private ListView arrangementsList;
    /**
     * Row position of the account, from the "position" argument; 0 when there are no arguments.
     */
    public int position;
    /**
     * Account id shown in the header; stays null without arguments, leaving the header text empty.
     */
    public String memberSeparator2 = null;
    public String accountNumber = null;
    private HashMap arguments;
    /**
     * Created with the fragment, so the callback exists before onCreateView hands it to the
     * adapter.
     */
    private PositionClickCallback arrangementSelectionListener = new ArrangementSelectionHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // screenIndex is a shared static; entering this screen sets it to 25.
        AppConfig2.screenIndex = 25;
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            memberSeparator2 = bundle.getString("mbrsep");
            position = bundle.getInt("position");
        }
        try
        {
            arguments = new HashMap();
            arguments.put("mbrsep", memberSeparator2);
            arguments.put("position", position);
        } catch (Exception localException1)
        {
        }
        try
        {
            // Uncaught exceptions on this thread then go to the default handler (printed if there
            // is none). A SecurityException keeps the previous handler.
            Thread.currentThread().setUncaughtExceptionHandler(new ArrangementsExceptionHandler(this));
        } catch (SecurityException localSecurityException)
        {
        }
        View rootView = inflater.inflate(R.layout.view_arrangement, container, false);
        TextView titleView = (TextView) rootView
                .findViewById(R.id.accountname);
        titleView.setText(getString(R.string.arrangemntsList));
        TextView accountNoView = (TextView) rootView.findViewById(R.id.accountno);
        accountNoView.setText(memberSeparator2);
        arrangementsList = (ListView) rootView.findViewById(R.id.arrangementsList);
        // The fragment passes only the activity and the click callback to the adapter, no rows.
        ArrangementListAdapter arrangementListAdapter = new ArrangementListAdapter(getActivity(),
                arrangementSelectionListener);
        arrangementsList.setAdapter(arrangementListAdapter);
        return rootView;
    }
}
