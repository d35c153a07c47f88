/*
 * Thread that shows a long 'Communication Failure' toast for the locations screen. It prepares its
 * own Looper because a Toast needs one on the thread that shows it, then loops, which blocks this
 * thread from then on.
 */
package com.solvotor.smartapps.xlarge;

import android.os.Looper;
import android.widget.Toast;

class LocationsFailureToastThread extends Thread {

    final LocationsExceptionHandler parent;

    LocationsFailureToastThread(LocationsExceptionHandler parent) {

        this.parent = parent;
    }

    @Override
    public void run() {

        Looper.prepare();
        Toast.makeText(parent.activity, "Communication Failure",
                Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
