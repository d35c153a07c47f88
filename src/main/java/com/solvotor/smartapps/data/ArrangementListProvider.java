package com.solvotor.smartapps.data;

import android.content.Context;

import java.util.ArrayList;

/**
 * Process-wide holder for the payment arrangements (RemoteEntry) of the last GetArrangementsList
 * reply, created with the first Context passed in.
 */
public class ArrangementListProvider {

    private static ArrangementListProvider instance = null;

    private Context context = null;

    private ArrayList<RemoteEntry> items;

    private ArrangementListProvider(Context ct){
        this.context = ct;
    }

    public static ArrangementListProvider getInstance(Context ct) {
        if (instance == null)
            instance = new ArrangementListProvider(ct);

        return instance;
    }

    public void setItems(ArrayList<RemoteEntry> items) {
        this.items = items;
    }

    public ArrayList<RemoteEntry> getItems() {
        return items;
    }
}
