/*
 * Receives each invoice checkbox change as a row position and its new checked state.
 */
package com.solvotor.smartapps.dashboard;

public interface InvoiceSelectionListener {

    public void onInvoiceSelected(int position,boolean selected);
}
