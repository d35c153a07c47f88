package com.solvotor.smartapps.data;

import android.content.Context;

import java.util.ArrayList;

/**
 * Process-wide holder for the account ledger lines (UserInfo) of the last GetLedgerDetails reply,
 * created with the first Context passed in.
 */
public class LedgerDatabase {

    private static LedgerDatabase instance = null;

    private Context context = null;

    private ArrayList<UserInfo> entries;

    private LedgerDatabase(Context ct){
        this.context = ct;
    }

    public static LedgerDatabase getInstance(Context ct) {
        if (instance == null)
            instance = new LedgerDatabase(ct);

        return instance;
    }

    /**
     * Empties the stored lines; getEntries returns null until the next store.
     */
    public void clear(){
        entries = null;
    }

    public void store(ArrayList<UserInfo> entries) {
        this.entries = entries;
    }

    public ArrayList<UserInfo> getEntries() {
        return entries;
    }
}
