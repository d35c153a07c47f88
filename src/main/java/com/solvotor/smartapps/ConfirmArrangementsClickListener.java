/*
 * Starts the payment arrangement request by running an ArrangementTask for the
 * CreatePaymentArrangements operation with the owner's argsMap.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.tasks.ArrangementTask;

class ConfirmArrangementsClickListener implements View.OnClickListener
{
	final CreateArrangementsFragment owner;

	ConfirmArrangementsClickListener(CreateArrangementsFragment fragment)
	{
		owner = fragment;
	}

	public void onClick(View v)
	{
		ArrangementTask task = new ArrangementTask(owner.getActivity(), owner.argsMap, "CreatePaymentArrangements");
        String[] in = {};
        task.execute(in);
	}
}
