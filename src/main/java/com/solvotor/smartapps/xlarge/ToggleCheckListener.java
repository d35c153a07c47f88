package com.solvotor.smartapps.xlarge;

import android.view.View;

/**
 * Each click flips usageCheck's checked state and then refreshes the series checkboxes. Any
 * exception is ignored.
 */
class ToggleCheckListener implements View.OnClickListener {

    final UsageGraphs_xlarge graphs;

    ToggleCheckListener(UsageGraphs_xlarge graphs){
        this.graphs = graphs;
    }

    @Override
    public void onClick(View v) {
        try {
            if (graphs.usageCheck.isChecked()) {
                graphs.usageCheck.setChecked(false);
            } else {
                graphs.usageCheck.setChecked(true);
            }
            graphs.updateCheckDrawables();
        } catch (Exception e) {}
    }
}
