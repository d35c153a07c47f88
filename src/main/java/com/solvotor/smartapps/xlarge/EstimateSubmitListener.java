package com.solvotor.smartapps.xlarge;

import android.view.View;

import com.solvotor.smartapps.tasks.EstimateBillTask;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.HashMap;

/**
 * Builds the meter reading from the dial fields and submits an estimate once the date and the
 * reading pass the checks.
 */
class EstimateSubmitListener implements View.OnClickListener {

	// Member variables
	final EstimateBill_xlarge billScreen;

	// Constructor
	EstimateSubmitListener(EstimateBill_xlarge billScreen) {

		this.billScreen = billScreen;

	}

	@Override
	public void onClick(View clickedButton) {

		try {

			// Collect the dial values entered by the user and store them in a StringBuffer,
			// this is the meter reading sent with the request.
			StringBuffer meterReadingStr = new StringBuffer();

			// Collect the dial values with empty dials marked by a space,
			// used to detect incomplete readings.
			StringBuffer meterReadingStrToDisplay = new StringBuffer();

			// One entry per dial in each buffer. A blank dial adds nothing to the reading but adds
			// a space to the display copy. For example, dials 1, blank, 3 give "13" and "1 3".
			for (int i = 0; i < billScreen.dialCount; i++) {

				meterReadingStr.append(billScreen.dialEditors[i].getText().toString());

				if(billScreen.dialEditors[i].getText().toString() != null && ! billScreen.dialEditors[i].getText().toString().trim().equals("")) {

					meterReadingStrToDisplay.append(billScreen.dialEditors[i].getText().toString());

				} else {

					meterReadingStrToDisplay.append(" ");

				}

			}

			// Obtain the meter reading as long
			long meterReading = 0L;

			try {

				// Empty or non-numeric text leaves meterReading at 0, which the check below treats
				// as no reading.
				meterReading = Long.parseLong(meterReadingStr.toString());

			} catch (Exception exception) {

			}

			if ((billScreen.dateField.getText().toString() != null) && !(billScreen.dateField.getText().toString().trim().equals(""))) {

				// A reading of all zeros, such as "000", also parses to 0 and gets the
				// missing-reading message.
				if ((meterReadingStr.toString().trim() != null) && !(meterReadingStr.toString().trim().equals("")) && (meterReading != 0L)) {

					// Only leading blanks are dropped, so a space remains for a blank dial between
					// filled dials or after them.
					if(meterReadingStrToDisplay.toString().replaceAll("^ +", "").contains(" "))  {

						new DialogHelper().showMessageDialog(billScreen, "Meter Reading: Invalid meter reading format for account.");
						// Focus returns to the first dial whichever dial was blank.
						billScreen.dialEditors[0].requestFocus();

					} else {

						HashMap<String, Object> parameters = new HashMap<String, Object>();
						parameters.put("mbrsep", billScreen.memberSep);
						parameters.put("mtrRdngDt", billScreen.dateField.getText().toString());
						parameters.put("mtrRdng", meterReadingStr.toString());
						parameters.put("position", billScreen.position);
						parameters.put("readType", billScreen.meterReadingFields.get("readtype"));

						try {

							parameters.put("srvcAddrs", billScreen.meterReadingFields.get("meterreadingsvcaddr"));

						} catch (NullPointerException exception) {

							parameters.put("srvcAddrs", "");

						}

						parameters.put("demandacct", billScreen.meterReadingFields.get("demandacct"));
						parameters.put("meterReadStatus", billScreen.meterReadingFields.get("meterreadingstatus"));

						EstimateBillTask estimateTask = new EstimateBillTask(billScreen, parameters);
						estimateTask.execute();

					}

				} else {

					new DialogHelper().showMessageDialog(billScreen, "Meter Reading: You must enter a meter reading for the account to be estimated.");
					billScreen.dialEditors[0].requestFocus();

				}

			} else {

				new DialogHelper().showMessageDialog(billScreen, "Read Date: The date should nt be empty.");

			}

		} catch (Exception e) {

		}

	}

}
