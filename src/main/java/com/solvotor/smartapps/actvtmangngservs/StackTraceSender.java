package com.solvotor.smartapps.actvtmangngservs;

import android.os.Looper;
import android.util.Log;

import com.solvotor.smartapps.soap.SoapClient;

class StackTraceSender extends Thread {

    final ReportingCrashHandler owner;
    final Throwable crash;

    StackTraceSender(ReportingCrashHandler crashHandler, Throwable exception) {
        owner = crashHandler;
        crash = exception;
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper. The loop() call at the end blocks, so the thread
        // stays alive after sending.
        Looper.prepare();

        // Any failure while building or sending the report is dropped.
        try {
            SoapClient soap = new SoapClient(owner.owner.parentFragment.getActivity(),
                    owner.owner.hostInfo.getHostText1(), "SendStacktrace",
                    "http://tempuri.org/SendStacktrace");

            // The report joins the fragment tag, message, stack trace, class name and exception text,
            // one per line.
            String stackTrace = owner.owner.tag + ":\n" + crash.getMessage() + "\n" + Log.getStackTraceString(crash) + "\n"
                    + String.valueOf(crash.getClass()) + "\n" + crash.toString();
            soap.addParameter("strStacktrace", stackTrace);
            soap.callWithParameters();
        } catch (Exception e) {
        }

        Looper.loop();
    }

}
