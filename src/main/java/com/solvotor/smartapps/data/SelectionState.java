/*
 * Keeps the currently chosen Filter and its index in a lazily created singleton; reset drops only
 * the static reference, so the next getInstance returns an object with a null filter and index 0.
 */
package com.solvotor.smartapps.data;

public class SelectionState {

    private int index;
    private static SelectionState instance = null;
    private Filter selected;

    private SelectionState(){
    }

    public static SelectionState getInstance() {
        if (instance == null)
            instance = new SelectionState();

        return instance;
    }

    public void setIndex(int idx) {
        this.index = idx;
    }

    public void setSelected(Filter done) {
        this.selected = done;
    }

    public void reset(){
        instance = null;
    }

    public Filter getSelected() {
        return selected;
    }

    public int getIndex() {
        return index;
    }
}
