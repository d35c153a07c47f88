package com.solvotor.smartapps.xlarge;

import android.app.AlertDialog;
import android.os.Looper;
import android.util.Log;

import com.solvotor.smartapps.soap.SoapClient;

/**
 * A Thread that sends a stacktrace to the back end in case of a crash.
 * 
 */
class StacktraceSender extends Thread {

    /**
     * A reference to the handler that spawned this Thread.
     */
    final LoginCrashHandler handler;
    
    /**
     * The error that caused the crash to occur.
     */
    final Throwable error;
    
    /**
     * Constructs a StacktraceSender.
     * 
     * @param h The spawning handler.
     * @param t The error causing a crash.
     */
    StacktraceSender(LoginCrashHandler handler, Throwable error) {
        
        this.handler = handler;
        this.error = error;
    
    }
    
    /**
     * Builds and sends the stacktrace to the integration service, then displays a popup
     * indicating that an error has occurred.
     */
    @Override
    public void run() {

    	String accountNo = "Account: ";
               
        // A Looper must exist on this non-main thread before a dialog can be built and shown on
        // it.
        Looper.prepare();

        // Any failure while sending is swallowed, so the popup below is still shown.
        try {
            SoapClient sc = new SoapClient(handler.login.getApplicationContext(), 
            		handler.login.settings.getHostText1(), 
                    "SendStacktrace", "http://tempuri.org/SendStacktrace");

            sc.addParameter("strStacktrace", accountNo + 
                    "Account Info:\n" +
                    error.getMessage() + "\n" +
                    Log.getStackTraceString(error) + "\n" +
                    error.getClass() + "\n" +
                    error.toString());
            
            sc.callWithParameters();
        
            // The service result is read and then discarded.
            sc.getResult();

        } catch (Exception e) {}
        
        AlertDialog.Builder alert = new AlertDialog.Builder(handler.login);
        
        alert.setCancelable(false);
        
        // The popup shows the same text that was sent.
        alert.setMessage(accountNo +
                "Account Info:\n" +
                error.getMessage() + "\n" +
                Log.getStackTraceString(error) + "\n" +
                error.getClass() + "\n" +
                error.toString());
        
        alert.setNeutralButton("OK", new StacktraceDialogListener(this));
        
        alert.show();
        
        // Blocks until the looper quits. This keeps the thread alive to run the dialog.
        Looper.loop();
        
    }
}
