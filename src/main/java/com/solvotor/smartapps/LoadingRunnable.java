package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.view.View;

/**
 * Steps the graph back to the next coarser level that exists for the day (the has*Interval flags
 * of the service's interval types). It then dismisses the dialog and shows the view chosen by
 * AppConfig2.altViewMode.
 */
class LoadingRunnable
    implements Runnable
{

    LoadingRunnable(LoadingClickListener clickListener, ProgressDialog progressDialog)
    {
        listener = clickListener;
        dialog = progressDialog;
    }

    public void run()
    {
        listener.owner.refreshing=true;
        // Each interval falls back to coarser data. "minutes" tries 15 and 30 minutes and hourly
        // before daily. An unknown interval loads nothing.
        if(AppState.currentInterval.equals("minutes"))
        {
            if(listener.owner.has15MinInterval)
            {
                listener.owner.loadFiveMinuteData();
            } else
            if(listener.owner.has30MinInterval)
            {
                listener.owner.load15MinuteData();
            } else
            if(listener.owner.has60MinInterval)
            {
                listener.owner.load30MinuteData();
            } else
            {
                listener.owner.loadHourlyData();
            }
        } else
        if(AppState.currentInterval.equals("15minutes"))
        {
            if(listener.owner.has30MinInterval)
            {
                listener.owner.load15MinuteData();
            } else
            if(listener.owner.has60MinInterval)
            {
                listener.owner.load30MinuteData();
            } else
            {
                listener.owner.loadHourlyData();
            }
        } else
        if(AppState.currentInterval.equals("30minutes"))
        {
            if(listener.owner.has60MinInterval)
            {
                listener.owner.load30MinuteData();
            } else
            {
                listener.owner.loadHourlyData();
            }
        } else
        if(AppState.currentInterval.equals("hourly"))
        {
            listener.owner.loadHourlyData();
        } else
        if(AppState.currentInterval.equals("daily"))
        {
            listener.owner.loadDailyData();
        }
        // "monthly" matches none of the load branches above, so for it only the banner is hidden.
        if(AppState.currentInterval.equals("monthly"))
        {
            listener.owner.monthlyBanner.setVisibility(View.GONE);
        }
        if(dialog != null)
        {
            dialog.dismiss();
        }
        if(AppConfig2.altViewMode)
        {
            listener.owner.refreshAltView();
        } else
        {
            listener.owner.refreshDefaultView();
        }
    }

    final ProgressDialog dialog;
    final LoadingClickListener listener;
}
