/*
 * Receives the list position of a tapped arrangement number from ArrangementListAdapter.
 */
package com.solvotor.smartapps.dashboard;

public interface PositionClickCallback {
    void onPositionClick(int position);
}
