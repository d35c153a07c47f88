/*
 * Click handler that starts a fresh Splash activity from the given Splash and ignores any
 * exception the launch throws.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.view.View;

class RestartSplashListener implements android.view.View.OnClickListener {
    final Splash splash;

    RestartSplashListener(Splash parent) {
        splash = parent;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent i = new Intent(splash, Splash.class);
            splash.startActivity(i);
        } catch (Exception e) {
        }
    }
}
