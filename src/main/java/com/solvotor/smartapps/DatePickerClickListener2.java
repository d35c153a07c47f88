package com.solvotor.smartapps;

import android.view.View;

class DatePickerClickListener2 implements View.OnClickListener{

	final EstimateBillFragment owner;
	
	DatePickerClickListener2(EstimateBillFragment newOwner)
	{
		this.owner=newOwner;
	}

	@Override
	public void onClick(View v) 
	{
		// Any earlier picker gets dismiss() before a new one replaces it under the "datePicker" tag.
		if (owner.datePickerFragment != null) {
			owner.datePickerFragment.dismiss();
		}
		
		owner.datePickerFragment=new DatePickerFragment3();
		owner.datePickerFragment.show(this.owner.getChildFragmentManager(),"datePicker");
	}
	
	   

}
