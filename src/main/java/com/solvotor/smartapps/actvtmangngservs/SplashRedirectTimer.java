package com.solvotor.smartapps.actvtmangngservs;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.solvotor.smartapps.Splash;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.data.ActivityTracker;
import com.solvotor.smartapps.data.SearchState;

/**
 * One-shot timer: onTick does nothing and all work happens in onFinish.
 */
public class SplashRedirectTimer extends CountDownTimer {

    Context context;

    public SplashRedirectTimer(long millisInFuture, long countDownInterval,
                               Context context) {
        super(millisInFuture, countDownInterval);
        this.context = context;
    }

    @Override
    public void onFinish() {
        SearchState dataCache = SearchState.getInstance();

        // Redirects only when a search category is set and the timeout is enabled. Otherwise the
        // timer just expires.
        if (dataCache.getCategory() != null
                && ActivityTracker.getInstance().isTimeoutEnabled()) {
            Intent intent = new Intent(context, Splash.class);
            System.gc();
            context.startActivity(intent);
            // Runs after Splash is started, and only on the redirect path. AppConfig2.inactivityTimer
            // must be non-null here.
            AppConfig2.inactivityTimer.cancel();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
