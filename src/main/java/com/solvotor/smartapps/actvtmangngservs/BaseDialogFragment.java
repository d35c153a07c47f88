package com.solvotor.smartapps.actvtmangngservs;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.SearchState;

/**
 * Base for dialog fragments. It loads the shared singletons and sets up the dialog window on
 * tablets, or when dismissOnTouch is true.
 */
public class BaseDialogFragment extends android.support.v4.app.DialogFragment {

    protected AppConfig appState;
    public AppPreferences hostRegistry;
    public SearchState dataCache;

    protected android.support.v4.app.Fragment dialogHost = null;

    protected android.support.v4.app.DialogFragment parentDialog;
    protected String dialogTag;
    protected boolean dismissOnTouch = false;

    private Thread.UncaughtExceptionHandler crashHandler;
    private Thread.UncaughtExceptionHandler previousCrashHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // With dismissOnTouch true the dialog still becomes non-cancelable: no title, transparent
        // background, and neither an outside touch nor back closes it.
        if (AppConfig2.isTablet || dismissOnTouch) {
            getDialog().getWindow().requestFeature(
                    Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(
                    new ColorDrawable(0x00000000));
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }

        try {
            // Replaces the current thread's handler with one that passes exceptions on. A
            // SecurityException leaves the previous handler in place.
            previousCrashHandler = Thread.currentThread().getUncaughtExceptionHandler();
            crashHandler = new SilentCrashHandler(this);
            Thread.currentThread().setUncaughtExceptionHandler(crashHandler);
        } catch (SecurityException e) {

        }

        return null;
    }

    @Override
    public void onDestroyView() {
        if (crashHandler != null && Thread.currentThread().getUncaughtExceptionHandler() == crashHandler) {
            Thread.currentThread().setUncaughtExceptionHandler(previousCrashHandler);
        }
        crashHandler = null;
        previousCrashHandler = null;
        super.onDestroyView();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dataCache = SearchState.getInstance();
        appState = AppConfig.getInstance();
        hostRegistry = AppPreferences.getInstance(getActivity());

        try {
            // Hides the action bar only on phones, when osVersion is above 3.0. Any failure is
            // ignored, e.g. a null action bar.
            if (AppConfig2.osVersion > 3.0 && !AppConfig2.isTablet) {
                getActivity().getActionBar().hide();
            }
        } catch (Exception E) {
        }
    }


    /**
     * parentDialog is not assigned here, so a subclass must set it before calling this while the
     * dialog is showing.
     */
    public void dismissProgress() {
        if (getDialog().isShowing()) {
            parentDialog.dismiss();
        }
    }

}
