package com.solvotor.smartapps.data;

/**
 * Process-wide app switches. Nothing changes settingsAllowed or timeoutEnabled at run time, so
 * both keep the values given here.
 */
public class ActivityTracker {
    /**
     * Whether the host settings screen (server address) can be opened.
     */
    private boolean settingsAllowed = true;
    /**
     * Whether the inactivity timer logs the user out.
     */
    private boolean timeoutEnabled = true;
    /**
     * True while one of the timed screens is in the foreground.
     */
    private boolean activityVisible;
    private static ActivityTracker instance = null;

    private ActivityTracker(){

    }

    public static ActivityTracker getInstance(){
        if(instance == null)
            instance = new ActivityTracker();

        return instance;
    }

    public boolean isSettingsAllowed() {
        return settingsAllowed;
    }

    public boolean isTimeoutEnabled() {
        return timeoutEnabled;
    }

    public void setActivityVisible(boolean activityVisible) {
        this.activityVisible = activityVisible;
    }
}
