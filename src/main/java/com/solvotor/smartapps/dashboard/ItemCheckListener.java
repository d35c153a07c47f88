/*
 * Callback for a check-state change of the item at itemIndex.
 */
package com.solvotor.smartapps.dashboard;

public interface ItemCheckListener {

    public void onItemChecked(int itemIndex, boolean isChecked);
}
