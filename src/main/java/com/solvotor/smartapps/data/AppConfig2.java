/*
 * Keeps one shared, in-memory set of app settings: a server address, key and client credentials, a
 * callback address, scope, language, timezone, theme and an enabled flag, all behind plain getters
 * and setters. Nothing is loaded or saved here, so each value starts as null or false in every
 * process and holds whatever the last setter call wrote.
 */
package com.solvotor.smartapps.data;

import android.content.Context;

public class AppConfig2 {

    private static AppConfig2 instance = null;
    private Context context = null;
    /**
     * Stays false until setEnabled is called.
     */
    private boolean enabled;
    private String serverUrl;
    private String apiKey;
    private String clientId;
    private String clientSecret;
    private String callbackUrl;
    private String scope;
    private String language;
    private String timezone;
    private String theme;

    private AppConfig2(Context ct) {
        this.context = ct;
    }

    /**
     * Builds the instance on the first call only and keeps the Context passed then; later calls
     * return that same object, whatever Context they pass.
     */
    public static AppConfig2 getInstance(Context ct) {
        if (instance == null)
            instance = new AppConfig2(ct);
        return instance;
    }

    public void setServerUrl(String v) {
        this.serverUrl = v;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setApiKey(String v) {
        this.apiKey = v;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setClientId(String v) {
        this.clientId = v;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientSecret(String v) {
        this.clientSecret = v;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setCallbackUrl(String v) {
        this.callbackUrl = v;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setScope(String v) {
        this.scope = v;
    }

    public String getScope() {
        return scope;
    }

    public void setLanguage(String v) {
        this.language = v;
    }

    public String getLanguage() {
        return language;
    }

    public void setTimezone(String v) {
        this.timezone = v;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTheme(String v) {
        this.theme = v;
    }

    public String getTheme() {
        return theme;
    }
}
