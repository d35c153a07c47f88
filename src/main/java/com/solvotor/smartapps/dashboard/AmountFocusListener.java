/*
 * Keeps an amount EditText and its Product weight in step as focus changes. When the field gains
 * focus it shows its value without commas, so the user edits plain digits. When it loses focus,
 * the text goes through the adapter's normalizeAmount and is parsed. The result is stored as the
 * weight of the Product at the view's tag position and written back formatted, and then the
 * adapter's change listener is notified.
 */
package com.solvotor.smartapps.dashboard;

import android.view.View;
import android.widget.EditText;

import com.solvotor.smartapps.data.Product;

class AmountFocusListener implements View.OnFocusChangeListener {
    final PaymentAmountAdapter adapter;

    AmountFocusListener(PaymentAmountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The tag holds the row position set in getView, and it indexes the row's Product in
        // accounts.
        int currentPos = Integer.parseInt(v.getTag().toString());

        String txtval = ((EditText) v).getText().toString();
        txtval = txtval.replace(",", "");

        if (hasFocus) {
            ((EditText) v).setText(txtval);
            ((EditText) v).setSelection(txtval.length());

        } else {
            ((Product) adapter.accounts.getItems().get(currentPos)).getWeight();


            // Empty text or a lone dot stores 0 and shows 0.00 rather than reaching the parse.
            if (txtval == null || txtval.length() <= 0) {
                ((EditText) v).setText("0.00");
                ((Product) adapter.accounts.getItems().get(currentPos)).setWeight(0);
            } else if (txtval.length() == 1 && txtval.equals(".")) {
                ((EditText) v).setText("0.00");
                ((Product) adapter.accounts.getItems().get(currentPos)).setWeight(0);
            } else {
                // Non-numeric text throws from parseDouble, either here or inside normalizeAmount,
                // and falls back to 0.00 and weight 0.
                try {
                    double dblva = Double.parseDouble(adapter.normalizeAmount(txtval));
                    ((EditText) v).setText(adapter.formatter.format(dblva));
                    ((Product) adapter.accounts.getItems().get(currentPos)).setWeight(dblva);
                } catch (Exception e) {
                    ((EditText) v).setText("0.00");
                    ((Product) adapter.accounts.getItems().get(currentPos)).setWeight(0);
                }

            }

            // Runs on every focus loss, even when the amount did not change.
            adapter.listener.onAmountsChanged();
        }
    }
}
