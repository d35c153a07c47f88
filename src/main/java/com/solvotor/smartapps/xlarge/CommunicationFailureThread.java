package com.solvotor.smartapps.xlarge;

import android.os.Looper;
import android.widget.Toast;

/**
 * A Thread that handles communication failure.
 * 
 */
class CommunicationFailureThread extends Thread {

    /**
     * A reference to the handler that spawned this Thread.
     */
    final InformationCrashHandler handler;
    
    /**
     * The error that caused the crash to occur.
     */
    final Throwable error;
    
    /**
     * Constructs a CommunicationFailureThread.
     * 
     * @param h The spawning handler.
     * @param t The error causing a crash.
     */
    CommunicationFailureThread(InformationCrashHandler handler, Throwable error) {
        
    	this.handler = handler;
        
        this.error = error;
    }
    
    /**
     * Shows a "Communication Failure" toast.
     */
    @Override
    public void run() {
               
        // A Toast needs a Looper on this thread. loop() below keeps the thread alive so it can
        // show.
        Looper.prepare();

        // The message is read and not used.
        error.getMessage();

        Toast.makeText(handler.information, "Communication Failure", Toast.LENGTH_LONG).show();

        Looper.loop();
        
    }
}
