package com.solvotor.smartapps.data;

import android.content.Context;

/**
 * Process-wide holder for the member's saved payment methods from the last payment profile reply:
 * the e-check profile, the card profile and the payment limits. Each is null until set.
 */
public class DataManager {

    private static DataManager instance = null;

    private Context context = null;

    private Listing account;
    private Filter profile;
    private AddressInfo settings;

    private DataManager(Context ct){
        this.context = ct;
    }

    public static DataManager getInstance(Context ct) {
        if (instance == null)
            instance = new DataManager(ct);

        return instance;
    }

    /**
     * Only drops the static reference; the next getInstance starts again with every value null.
     */
    public void reset(){
        instance = null;
    }

    public Listing getAccount() {
        return account;
    }

    public void setAccount(Listing account) {
        this.account = account;
    }

    public Filter getProfile() {
        return profile;
    }

    public void setProfile(Filter profile) {
        this.profile = profile;
    }

    public AddressInfo getSettings() {
        return settings;
    }

    public void setSettings(AddressInfo settings) {
        this.settings = settings;
    }
}
