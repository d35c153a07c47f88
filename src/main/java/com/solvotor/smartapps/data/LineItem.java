/*
 * Plain record for one line item: a long id, a name, a rate, an amount and a quantity.
 */
package com.solvotor.smartapps.data;

public class LineItem {
    private long id;
    private String name;
    private double rate;
    /**
     * Kept as its own field and never computed from rate and quantity here, so callers set it
     * themselves to keep the three consistent.
     */
    private double amount;
    private int quantity;

    public long getId() {
        return id;
    }

    public void setAmount(double amt) {
        this.amount = amt;
    }

    public void setQuantity(int q) {
        this.quantity = q;
    }

    public void setId(long i) {
        this.id = i;
    }

    public void setName(String nm) {
        this.name = nm;
    }

    public String getName() {
        return name;
    }

    public void setRate(double rt) {
        this.rate = rt;
    }

    public double getAmount() {
        return amount;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getRate() {
        return rate;
    }

}
