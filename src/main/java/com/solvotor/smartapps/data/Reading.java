/*
 * Pairs one double value with a text label; the value starts at 0.0 and the label at null until
 * set.
 */
package com.solvotor.smartapps.data;

public class Reading {
    private double value;
    private String label;


    public void setValue(double value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String lb) {
        this.label = lb;
    }

    public double getValue() {
        return value;
    }

}
