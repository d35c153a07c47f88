/*
 * Called by the amount listeners after edited amounts are stored in products.
 */
package com.solvotor.smartapps.dashboard;

public interface AmountChangeListener {
    void onAmountsChanged();
}
