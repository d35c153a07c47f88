/*
 * Builds the date picker dialog for the e-check form. The start date is today, unless the static
 * deleting or saving flag is set and dobField holds text; then that text is parsed as MM/dd/yyyy.
 * The year, month and day go into EcheckPaymentFragment's static fields and then into a
 * DatePickerDialog. That dialog's callback is EcheckPaymentFragment.dateSetListener, not this
 * fragment's onDateSet.
 */
package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DatePickerFragment5 extends android.support.v4.app.DialogFragment implements DatePickerDialog.OnDateSetListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		String target = "";
		
		final Calendar c = Calendar.getInstance();
		
		if (EcheckPaymentFragment.deleting)
			target = EcheckPaymentFragment.dobField.getText().toString();
		else if (EcheckPaymentFragment.saving)
			target = EcheckPaymentFragment.dobField.getText().toString();

		
		if (target != null && target.length() > 0) {
			try {
				// On text that fails to parse, the exception is only logged and the calendar keeps
				// today's date.
				c.setTime(new SimpleDateFormat("MM/dd/yyyy").parse(target));
			} catch (ParseException e) {
				

				e.printStackTrace();
			}
		}
		
		// Calendar.MONTH is zero-based, which is the form DatePickerDialog expects.
		EcheckPaymentFragment.unusedIntA = c.get(Calendar.YEAR);
		EcheckPaymentFragment.unusedIntB = c.get(Calendar.MONTH);
		EcheckPaymentFragment.unusedIntC = c.get(Calendar.DAY_OF_MONTH);
	
		Dialog dpd = null;
		
		switch(1) {
		
		case 1:
			// Only on API level N (24) does the dialog get the Material light alert theme; every
			// other level uses the default.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
				
				dpd =  new DatePickerDialog(this.getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert, EcheckPaymentFragment.dateSetListener, EcheckPaymentFragment.unusedIntA, EcheckPaymentFragment.unusedIntB,
					EcheckPaymentFragment.unusedIntC);
			} else {
				
				dpd = new DatePickerDialog(this.getActivity(), EcheckPaymentFragment.dateSetListener, EcheckPaymentFragment.unusedIntA, EcheckPaymentFragment.unusedIntB, EcheckPaymentFragment.unusedIntC);
			         
			}
		break;
		
		}
		return dpd;
	}

	

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		
		final Calendar c = Calendar.getInstance();
		
	}

}
