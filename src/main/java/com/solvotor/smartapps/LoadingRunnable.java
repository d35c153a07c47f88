package com.solvotor.smartapps;

import android.app.ProgressDialog;
import android.view.View;

/**
 * Loads the finest data the owner has that is not finer than AppState.refreshInterval. It then
 * dismisses the dialog and shows the view chosen by AppConfig.useSinglePay.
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
        // Each interval falls back to coarser data. "minutes" tries 5, 15 and 30 minutes before
        // hourly. An unknown interval loads nothing.
        if(AppState.refreshInterval.equals("minutes"))
        {
            if(listener.owner.hasFiveMinData)
            {
                listener.owner.loadFiveMinuteData();
            } else
            if(listener.owner.has15MinData)
            {
                listener.owner.load15MinuteData();
            } else
            if(listener.owner.has30MinData)
            {
                listener.owner.load30MinuteData();
            } else
            {
                listener.owner.loadHourlyData();
            }
        } else
        if(AppState.refreshInterval.equals("15minutes"))
        {
            if(listener.owner.has15MinData)
            {
                listener.owner.load15MinuteData();
            } else
            if(listener.owner.has30MinData)
            {
                listener.owner.load30MinuteData();
            } else
            {
                listener.owner.loadHourlyData();
            }
        } else
        if(AppState.refreshInterval.equals("30minutes"))
        {
            if(listener.owner.has30MinData)
            {
                listener.owner.load30MinuteData();
            } else
            {
                listener.owner.loadHourlyData();
            }
        } else
        if(AppState.refreshInterval.equals("hourly"))
        {
            listener.owner.loadHourlyData();
        } else
        if(AppState.refreshInterval.equals("daily"))
        {
            listener.owner.loadDailyData();
        }
        // "monthly" matches none of the load branches above, so for it only the banner is hidden.
        if(AppState.refreshInterval.equals("monthly"))
        {
            listener.owner.monthlyBanner.setVisibility(View.GONE);
        }
        if(dialog != null)
        {
            dialog.dismiss();
        }
        if(AppConfig.useSinglePay)
        {
            listener.owner.showPrimaryView();
        } else
        {
            listener.owner.showSecondaryView();
        }
    }

    final ProgressDialog dialog;
    final LoadingClickListener listener;
}
