package com.solvotor.smartapps.data;

/**
 * Process-wide holder for the AcctProfileSSN value of the last GetAccountProfile reply.
 */
public class AccountProfileCache {
    private String ssn;
    private static AccountProfileCache instance = null;

    private AccountProfileCache(){

    }

    public static AccountProfileCache getInstance(){
        if(instance == null)
            instance = new AccountProfileCache();

        return instance;
    }

    /**
     * Empties the stored value.
     */
    public void clear(){
        ssn = null;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }
}
