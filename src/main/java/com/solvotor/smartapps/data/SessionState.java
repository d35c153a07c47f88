package com.solvotor.smartapps.data;

/**
 * Process-wide holder for the member's saved e-check profile as the e-check profile screen last
 * loaded it. (ui.SessionState is the payment screen state, not this.) The flags start false and
 * the account null.
 */
public class SessionState {
    /**
     * HaveAutoPay: the bank account is used by auto pay.
     */
    private boolean connected;
    /**
     * HaveOnetimePay: the bank account is used by a scheduled one-time payment.
     */
    private boolean synced;
    private Listing account;
    private static SessionState instance = null;

    private SessionState(){

    }

    public static SessionState getInstance(){
        if(instance == null)
            instance = new SessionState();

        return instance;
    }

    /**
     * Only drops the static reference; the next getInstance starts again from default values.
     */
    public void reset(){
        instance = null;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setAccount(Listing account) {
        this.account = account;
    }
}
