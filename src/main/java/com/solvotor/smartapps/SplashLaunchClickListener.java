/*
 * On click, calls clearPdfCache on MainActivity and only then starts the Splash activity from it.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.view.View;

class SplashLaunchClickListener implements View.OnClickListener {
    final MainActivity activity;

    SplashLaunchClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.clearPdfCache();
        Intent intent = new Intent(this.activity, Splash.class);
        this.activity.startActivity(intent);
    }
}
