/*
 * Keeps a selected Listing and its index in a lazily created singleton, so other code can read
 * them back without passing them along.
 */
package com.solvotor.smartapps.data;

public class DetailSelection {

    private int index;

    /** Singleton instance */
    private static DetailSelection instance = null;
    private Listing selected;

    private DetailSelection(){
    }

    public static DetailSelection getInstance() {
        if (instance == null)
            instance = new DetailSelection();

        return instance;
    }

    public void setIndex(int idx) {
        this.index = idx;
    }

    public void setSelected(Listing done) {
        this.selected = done;
    }

    /**
     * Drops only the static reference; the next getInstance returns a fresh object with a null
     * selection and index 0.
     */
    public void reset(){
        instance = null;
    }

    public Listing getSelected() {
        return selected;
    }

    public int getIndex() {
        return index;
    }
}
