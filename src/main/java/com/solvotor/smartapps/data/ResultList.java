/*
 * Shares a list of results and a current index through a singleton built on the first getInstance
 * call. It has no reset, so the same object and its list stay in place until they are overwritten
 * through the setters.
 */
package com.solvotor.smartapps.data;

import android.content.Context;

import java.util.ArrayList;

public class ResultList {
    private int index;
    private ArrayList items;

    private static ResultList instance = null;

    private Context context  = null;

    private ResultList(Context ct){
        this.context = ct;
    }

    public static  ResultList getInstance(Context ct){
        if (instance == null)
            instance = new ResultList(ct);

        return instance;
    }

    public ArrayList getItems() {
        return items;
    }

    public void setIndex(int idx) {
        this.index = idx;
    }

    public void setItems(ArrayList its) {
        this.items = its;
    }

    public int getIndex() {
        return index;
    }

}
