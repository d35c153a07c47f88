/*
 * Holds one shared, untyped list in a lazily created singleton, storing and returning it by
 * reference; reset drops the singleton so the next getInstance builds a new one whose list is
 * null.
 */
package com.solvotor.smartapps.data;

import android.content.Context;

import java.util.ArrayList;

public class ShortcutCache {

    private static ShortcutCache instance = null;

    private Context context = null;

    private ArrayList items;

    private ShortcutCache(Context ct){
        this.context = ct;
    }

    public static ShortcutCache getInstance(Context ct) {
        if (instance == null)
            instance = new ShortcutCache(ct);

        return instance;
    }

    public void reset(){
        instance = null;
    }

    public void setItems(ArrayList items) {
        this.items = items;
    }

    public ArrayList getItems() {
        return items;
    }
}
