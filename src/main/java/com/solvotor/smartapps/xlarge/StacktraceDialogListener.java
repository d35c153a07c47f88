package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;

/**
 * A listener to handle responses to the stacktrace popup. Does nothing.
 */
class StacktraceDialogListener implements DialogInterface.OnClickListener {
    
    /**
     * A reference to the spawning StacktraceSender.
     */
    final StacktraceSender parent;
    
    /**
     * Creates an StacktraceDialogListener for the given StacktraceSender.
     * 
     * @param p The spawning StacktraceSender.
     */
    StacktraceDialogListener(StacktraceSender parent) { this.parent = parent; }
    
    /**
     * Does nothing.
     * 
     * @param dialog Not used.
     * @param which Not used.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
