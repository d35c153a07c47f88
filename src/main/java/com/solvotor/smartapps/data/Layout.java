/*
 * Singleton holding width, height and depth as doubles, an untyped list of items, a label and an
 * enabled flag, all set and read through plain accessors with no checks between them.
 */
package com.solvotor.smartapps.data;

import java.util.ArrayList;

public class Layout {
    private double width;
    private double height;
    private double depth;
    /**
     * Raw ArrayList, so element types are not checked; setItems keeps the list reference passed
     * in, so later changes to that list show through getItems.
     */
    private ArrayList items;
    private String label;
    private boolean enabled;
    private static Layout instance = null;

    private Layout(){

    }

    public static Layout getInstance(){
        if(instance == null)
            instance = new Layout();

        return instance;
    }

    public void setWidth(double width) {
        this.width = width;
    }


    public void setLabel(String label) {
        this.label = label;
    }


    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Clears only the static reference; a later getInstance starts over with zero dimensions and
     * null items.
     */
    public void reset(){
        instance = null;
    }

    public void setHeight(double height) {
        this.height = height;
    }


    public ArrayList getItems() {
        return items;
    }


    public void setDepth(double depth) {
        this.depth = depth;
    }

    public double getWidth() {
        return width;
    }


    public double getHeight() {
        return height;
    }


    public String getLabel() {
        return label;
    }


    public double getDepth() {
        return depth;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
