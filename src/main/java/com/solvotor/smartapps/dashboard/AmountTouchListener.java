/*
 * Commits every registered amount editor at once. For each Product position that has an EditText
 * in amountEditors, the trimmed, comma-free text is normalized, parsed, stored as that Product's
 * weight and shown formatted. Empty, lone-dot or unparseable text becomes 0.00. The change
 * listener is then notified once. The adapter uses it both as the touch handler of each amount
 * field and from commitEdits.
 */
package com.solvotor.smartapps.dashboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.solvotor.smartapps.data.Product;

class AmountTouchListener implements View.OnTouchListener {
    final PaymentAmountAdapter adapter;

    AmountTouchListener(PaymentAmountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
// Go over the entire list of amounts, store each one in its Product and reformat it.
// Also called with null arguments to commit all pending edits.
        for (int idx = 0; idx < adapter.accounts.getItems().size(); idx++) {
            // amountEditors is keyed by Integer position, so idx is boxed for the lookup. A
            // position with no inflated row yields null, and that row is skipped.
            if (idx < adapter.amountEditors.size()) {
                EditText payAmtEditbox = (EditText) adapter.amountEditors.get(idx);
                if (payAmtEditbox != null) {
                    String da = payAmtEditbox.getText().toString().trim();
                    da = da.replace(",", "");

                    if (da == null || da.length() <= 0) {
                        payAmtEditbox.setText("0.00");
                        ((Product) adapter.accounts.getItems().get(idx)).setWeight(0);
                    } else if (da.length() == 1 && da.equals(".")) {
                        payAmtEditbox.setText("0.00");
                        ((Product) adapter.accounts.getItems().get(idx)).setWeight(0);
                    } else {
                        try {
                            // Example: "1,250" is stripped to "1250", read as cents to 12.5, and
                            // stored as weight 12.5.
                            double dblva = Double.parseDouble(adapter.normalizeAmount(da));
                            payAmtEditbox.setText(adapter.formatter.format(dblva));
                            ((Product) adapter.accounts.getItems().get(idx)).setWeight(dblva);
                        } catch (Exception e) {
                            payAmtEditbox.setText("0.00");
                            ((Product) adapter.accounts.getItems().get(idx)).setWeight(0);
                        }
                    }

                }
            }

        }
        // Notified even when no editor was found, so listeners recompute after every touch or
        // commitEdits call.
        adapter.listener.onAmountsChanged();

        // Returning false leaves the touch to the EditText, so it still takes focus and places its
        // cursor.
        return false;
    }
}
