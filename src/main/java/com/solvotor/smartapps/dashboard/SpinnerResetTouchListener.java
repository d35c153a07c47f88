/*
 * When a touch on a Spinner ends, installs the owning AutoPayListAdapter's days28Adapter and
 * selects the first entry.
 */
package com.solvotor.smartapps.dashboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

class SpinnerResetTouchListener implements View.OnTouchListener {
	final AutoPayListAdapter owner;

	SpinnerResetTouchListener(AutoPayListAdapter adapter)
	{
		owner = adapter;
	}

	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			Spinner spinner = (Spinner)view;
			spinner.setAdapter(owner.days28Adapter);
			spinner.setSelection(0);
		}
		// Returning false leaves the event unconsumed, so the spinner still handles the touch
		// itself.
		return false;
	}
}
