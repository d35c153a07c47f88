package com.solvotor.smartapps.xlarge;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.solvotor.smartapps.ui.DialogHelper;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A listener for the event where a date is set in the EstimateBill_xlarge activity.
 */
class EstimateBillDateListener implements DatePickerDialog.OnDateSetListener {

    /**
     * A reference to the activity that is using this listener.
     */
    final EstimateBill_xlarge bill;
    
    /**
     * Constructs an EstimateBillDateListener for a particular activity.
     * 
     * @param eb The EstimateBill_xlarge activity that will respond to events from this listener.
     */
	EstimateBillDateListener(EstimateBill_xlarge bill) {
        this.bill = bill;
    }

    /**
     * When a date is set, we need to check whether the users chosen date is less than what the service will allow.
     * Otherwise, we just need to update the date field text.
     * 
     * @param view The DatePicker that is calling this function.
     * @param year The chosen year
     * @param month The chosen month
     * @param day The chosen day
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // Both calendars start at the current instant. set() below changes only the date, so both
        // keep the same time of day.
        Calendar today = new GregorianCalendar();
        Calendar selectedDay = (Calendar) today.clone();

        // The month is zero-based, as DatePicker delivers it.
        selectedDay.set(year, month, day);

        // Whole days that the chosen date lies in the past. Integer division rounds toward zero,
        // so 36 hours back gives 1, and future dates give 0 or less.
        long daysBetweenDays = (today.getTimeInMillis() - selectedDay.getTimeInMillis()) / (24 * 60 * 60 * 1000);

        // The choice is stored even when a message is shown below.
        bill.year = year;
        bill.month = month;
        bill.day = day;

        // On either message the date field is not refreshed.
        if (daysBetweenDays > bill.serviceDays) {

            DialogHelper dHelper = new DialogHelper();
            dHelper.showMessageDialog(bill, "Date should not be less than " + bill.serviceDays + " days to current Date");
        
        } else if (selectedDay.after(today)) {
           
        	DialogHelper dHelper = new DialogHelper();
            dHelper.showMessageDialog(bill, "Date should not be greater than current date.");
        
        } else {

            bill.updateDateField();

        }
    }
}
