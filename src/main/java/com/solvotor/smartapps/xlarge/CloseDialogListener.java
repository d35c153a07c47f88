/*
 * Dismisses graphs.dateDialog on click; the field is read at click time, so it must be set before
 * the button is pressed.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

class CloseDialogListener implements View.OnClickListener{
	    final UsageGraphs_xlarge graphs;
    
        CloseDialogListener(UsageGraphs_xlarge graphs)
        {
            this.graphs = graphs;
        }

        @Override
        public void onClick(View view)
        {
            graphs.dateDialog.dismiss();
        }
    }
