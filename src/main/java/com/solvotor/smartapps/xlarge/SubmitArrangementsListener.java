/*
 * Submits the payment arrangement when clicked by running an ArrangementTask with the create
 * arrangements screen, its params and the string CreatePaymentArrangements.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;

import com.solvotor.smartapps.tasks.ArrangementTask;

class SubmitArrangementsListener implements View.OnClickListener {

	// Member variables
	final CreateArrangements_xlarge screen;

	//Constructor
	SubmitArrangementsListener(CreateArrangements_xlarge screen) {

		this.screen = screen;

	}

	@Override
	public void onClick(View view) {

		// Instantiate and execute the task
		ArrangementTask task = new ArrangementTask(screen, screen.params, "CreatePaymentArrangements");
		task.execute();

	}

}
