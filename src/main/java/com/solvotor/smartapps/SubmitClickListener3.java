/*
 * Checks the read date and the dial boxes of EstimateBillFragment when submit is clicked, then
 * starts an EstimateBillTask with the meter details. Each failed check shows a message instead,
 * and the reading checks return focus to the first box.
 */
package com.solvotor.smartapps;

import android.view.View;

import com.solvotor.smartapps.tasks.EstimateBillTask;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.HashMap;

class SubmitClickListener3 implements View.OnClickListener {

	final EstimateBillFragment owner;

	SubmitClickListener3(EstimateBillFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// meterReading joins the typed digits with blank boxes skipped, while openBox puts a space
		// for each blank box so gaps can be spotted: boxes "1", "", "3" give "13" and "1 3".
		StringBuffer meterReading = new StringBuffer();
		StringBuffer openBox = new StringBuffer();

		for (int meterDialCount = 0; meterDialCount < owner.meterDialCount; meterDialCount++) {
			meterReading.append(owner.dialInputs[meterDialCount].getText().toString());
			if (owner.dialInputs[meterDialCount].getText().toString() == null
					|| owner.dialInputs[meterDialCount].getText().toString().trim()
					.equals("")) {
				openBox.append(" ");
			} else {
				openBox.append(owner.dialInputs[meterDialCount].getText().toString());
			}
		}
		// reading stays 0 when the digits do not parse or are all zeros, such as "000", and either
		// way the reading is rejected below.
		long reading = 0;
		try {
			reading = Long.parseLong(meterReading.toString());
		} catch (Exception e) {
		}
		if (owner.dateInput.getText().toString() == null
				|| owner.dateInput.getText().toString().trim()
				.equals("")) {
			new DialogHelper().showMessageDialog(
					owner.getActivity(),
					"Read Date: The date should nt be empty.");
		} else if (meterReading.toString().trim() == null
				|| meterReading.toString().trim().equals("") || reading==0) {
			new DialogHelper()
					.showMessageDialog(
							owner.getActivity(),
							"Meter Reading: You must enter a meter reading for the account to be estimated.");
			owner.dialInputs[0].requestFocus();
		} else {
			// Only leading blanks are removed, so interior and trailing blank boxes are rejected.
			// "1 3" and "13 " fail, while " 13" passes.
			if (openBox.toString().replaceAll("^ +", "").contains(" ")) {
				new DialogHelper().showMessageDialog(
						owner.getActivity(),
						"Meter Reading: Invalid meter reading format for account.");
				owner.dialInputs[0].requestFocus();
			} else {

				HashMap meterDetails = new HashMap();
				meterDetails.put("mbrsep", owner.memberSep);
				meterDetails.put("mtrRdngDt",
						owner.dateInput.getText().toString());
				// The reading is sent as the joined text, so leading zeros such as "0123" are
				// kept.
				meterDetails.put("mtrRdng", meterReading.toString());
				meterDetails.put("position", owner.position);
				// demandacct, readtype, address and status come from readingData as filled by
				// loadReadingData.
				meterDetails.put("demandacct", owner.readingData.get("demandacct"));
				meterDetails.put("readType", owner.readingData.get("readtype"));
				try{
					meterDetails.put("srvcAddrs", owner.readingData.get("meterreadingsvcaddr"));
				}catch(NullPointerException e)
				{
					meterDetails.put("srvcAddrs", "");
				}
				meterDetails.put("meterReadStatus", owner.readingData.get("meterreadingstatus"));
				new EstimateBillTask(owner.getActivity(),meterDetails).execute(new Integer[0]);

			}
		}
	}
}
