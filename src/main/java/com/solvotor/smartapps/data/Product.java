/*
 * Plain record of a product: name, SKU, model and brand strings, a minimum and a maximum value, a
 * weight and an integer rank.
 */
package com.solvotor.smartapps.data;

public class Product {
    private String name;
    private String sku;
    private String model;
    private String brand;
    private double minValue;
    /**
     * Nothing ties this to minValue; setting min 10 and max 5 stores both unchanged, so callers
     * that need min not above max must check it.
     */
    private double maxValue;
    private double weight;
    /**
     * Starts at 0 until setRank is called.
     */
    private int rank;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double wt) {
        this.weight = wt;
    }

    public void setRank(int r) {
        this.rank = r;
    }


    public void setName(String n) {
        this.name = n;
    }

    public String getName() {
        return name;
    }

    public void setMinValue(double m) {
        this.minValue = m;
    }

    public void setSku(String s) {
        this.sku = s;
    }

    public double getMinValue() {
        return minValue;
    }


    public void setMaxValue(double m) {
        this.maxValue = m;
    }


    public void setBrand(String b) {
        this.brand = b;
    }


    public String getSku() {
        return sku;
    }


    public void setModel(String m) {
        this.model = m;
    }

    public String getBrand() {
        return brand;
    }

    public String getModel() {
        return model;
    }

    public int getRank() {
        return rank;
    }

    public double getMaxValue() {
        return maxValue;
    }

}
