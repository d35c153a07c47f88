/*
 * Builds the date picker dialog for AutoPayEcheckFragment. It starts from the date already typed
 * in the birth date or end date field, chosen by that fragment's static picking flags, or from
 * today when the field is empty or can't be parsed. The start date is written to the fragment's
 * static pickerYear, pickerMonth and pickerDay. The dialog reports the picked date to the
 * fragment's dateSetListener.
 */
package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

        String value;
        Calendar cal = Calendar. getInstance ();
        // Start from the date already entered in the active field, if any
        if (AutoPayEcheckFragment.birthDatePicking) {
            value = AutoPayEcheckFragment.dobField.getText().toString();

            if ((value != null) && (value.length() > 0))
            {
                // The text must be in MM/dd/yyyy form; a ParseException leaves the calendar at
                // today.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                Date dob;
                try
                {
                    dob = sdf.parse(value);
                    cal.setTime(dob);
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }
            }

        }
        else if (AutoPayEcheckFragment.endDatePicking) {
            value = AutoPayEcheckFragment.endDateField.getText().toString();

            if ((value != null) && (value.length() > 0)) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                Date dob;
                try {
                    dob = sdf.parse(value);
                    cal.setTime(dob);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        AutoPayEcheckFragment.pickerYear = cal.get(Calendar.YEAR);
        // Calendar months start at zero, as DatePickerDialog expects, so 03/15/2000 stores
        // pickerMonth 2.
        AutoPayEcheckFragment.pickerMonth = cal.get(Calendar.MONTH);
        AutoPayEcheckFragment.pickerDay = cal.get(Calendar.DAY_OF_MONTH);
		// Create a new instance of DatePickerDialog and return it
		
		DatePickerDialog tmpDlg = null;
		
		switch (1) {
		case 1:
			// API level 24 gets an explicit Material dialog theme
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
				tmpDlg = new DatePickerDialog (getActivity(),
	                   android.R.style.Theme_Material_Light_Dialog_Alert,
	                   AutoPayEcheckFragment.dateSetListener,
	                   AutoPayEcheckFragment.pickerYear, AutoPayEcheckFragment.pickerMonth, AutoPayEcheckFragment.pickerDay);
			}
			else {
				tmpDlg = new DatePickerDialog (getActivity(),
	                   AutoPayEcheckFragment.dateSetListener,
	                   AutoPayEcheckFragment.pickerYear, AutoPayEcheckFragment.pickerMonth, AutoPayEcheckFragment.pickerDay);	
			}
			break;
		}
		
		return tmpDlg;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		Calendar.getInstance();
	}

}
