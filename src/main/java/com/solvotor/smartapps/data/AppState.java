package com.solvotor.smartapps.data;

/**
 * Process-wide holder for the member's saved card profile as the card profile screen last loaded
 * it. The flags start false and the values null.
 */
public class AppState {
    /**
     * HaveAutoPay: the card is used by auto pay.
     */
    private boolean loggedIn;
    /**
     * HaveOnetimePay: the card is used by a scheduled one-time payment.
     */
    private boolean tutorialShown;
    /**
     * EMailAddress of the profile, sent back as emailaddr on update.
     */
    private String deviceToken;
    private Filter profile;
    private static AppState instance = null;

    private AppState(){

    }

    public static AppState getInstance(){
        if(instance == null)
            instance = new AppState();

        return instance;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isTutorialShown() {
        return tutorialShown;
    }

    public void setTutorialShown(boolean tutorialShown) {
        this.tutorialShown = tutorialShown;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setProfile(Filter profile) {
        this.profile = profile;
    }
}
