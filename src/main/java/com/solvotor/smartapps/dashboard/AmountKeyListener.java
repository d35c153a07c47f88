/*
 * Commits an amount EditText when Enter, Soft-Right or Back is pressed. Commas are stripped and
 * the text is normalized and parsed. The result is stored as the weight of the Product at the
 * view's tag position and written back formatted, and the adapter's change listener is notified.
 * Those three keys are consumed, and every other key, including 9, is left unconsumed.
 */
package com.solvotor.smartapps.dashboard;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.solvotor.smartapps.data.Product;

class AmountKeyListener implements View.OnKeyListener {
    final PaymentAmountAdapter adapter;

    AmountKeyListener(PaymentAmountAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int currentPos = Integer.parseInt(v.getTag().toString());

        ((Product) adapter.accounts.getItems().get(currentPos)).getWeight();


        boolean consumed = false;
        // KEYCODE_9 passes this test but is excluded just below, so it is never consumed. The
        // event action is not checked, so a committing key runs the commit for each event
        // delivered for it.
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_9
                || keyCode == KeyEvent.KEYCODE_SOFT_RIGHT || keyCode == KeyEvent.KEYCODE_BACK) {
            if (keyCode != KeyEvent.KEYCODE_9) {
                String da = ((EditText) v).getText().toString();
                da = da.replace(",", "");

                // Empty input or a lone dot becomes 0.00 and weight 0 instead of reaching the
                // parse.
                if (da == null || da.length() <= 0) {
                    ((EditText) v).setText("0.00");
                    ((Product) adapter.accounts.getItems().get(currentPos)).setWeight(0);
                } else if (da.length() == 1 && da.equals(".")) {
                    ((EditText) v).setText("0.00");
                    ((Product) adapter.accounts.getItems().get(currentPos)).setWeight(0);
                } else {
                    try {
                        // For example, "1,250" becomes "1250", normalizes to 12.5 and is stored as
                        // 12.5, while unparseable text lands in the catch as 0.
                        double dblva = Double.parseDouble(adapter.normalizeAmount(da));
                        ((EditText) v).setText(adapter.formatter.format(dblva));
                        ((Product) adapter.accounts.getItems().get(currentPos)).setWeight(dblva);
                    } catch (Exception e) {
                        ((EditText) v).setText("0.00");
                        ((Product) adapter.accounts.getItems().get(currentPos)).setWeight(0);
                    }

                }

                adapter.listener.onAmountsChanged();
                // Returning true ends handling of the key, so Back is not passed on to the
                // activity.
                consumed = true;
            }
        }
        return consumed;
    }
}
