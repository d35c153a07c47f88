/*
 * Holds a label and a position for one AccountRowAdapter. They stay null and 0 until the setters
 * run.
 */
package com.solvotor.smartapps.dashboard;

class SelectionHolder {
    String label;
    int position;
    final AccountRowAdapter owner;

    SelectionHolder(AccountRowAdapter adapter) {
        owner = adapter;
    }

    public String getLabel() {
        return this.label;
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    public void setLabel(String txt) {
        this.label = txt;
    }

    public int getPosition() {
        return this.position;
    }
}
