/*
 * Holds account details in memory as a singleton: email, password, access and refresh tokens,
 * display name, avatar, an integer level and a logged-in flag. Nothing is persisted, so in a new
 * process every field starts as null, 0 or false. The first getInstance call fixes the stored
 * Context, and with no reset the values stay until overwritten.
 */
package com.solvotor.smartapps.data;

import android.content.Context;

public class Session {
    private String email;

    private String password;
    private String token;
    private String refreshToken;
    private String displayName;
    private String avatar;
    private int level;
    /**
     * False until setLoggedIn(true) is called; it is not derived from whether a token is present.
     */
    private boolean loggedIn;

    private static Session instance = null;

    private Context context  = null;

    private Session(Context ct){
        this.context = ct;
    }

    public static  Session getInstance(Context ct){
        if (instance == null)
            instance = new Session(ct);

        return instance;
    }

    public String getToken() {
        return token;
    }

    public void setLevel(int lv) {
        this.level = lv;
    }

    public void setToken(String tok) {
        this.token = tok;
    }

    public void setLoggedIn(boolean lin) {
        this.loggedIn = lin;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String rt) {
        this.refreshToken = rt;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String dn) {
        this.displayName = dn;
    }

    public int getLevel() {
        return level;
    }

    public void setAvatar(String av) {
        this.avatar = av;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setEmail(String em) {
        this.email = em;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setPassword(String pw) {
        this.password = pw;

    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

}
