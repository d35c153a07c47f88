/*
 * Array adapter for string items. Dropdown rows are centred, black on white, and the selected
 * value is left-aligned in black. The selected view is cast to TextView, so the item layout's root
 * must be one.
 */
package com.solvotor.smartapps.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;

class SizedSpinnerAdapter extends ArrayAdapter {

	SizedSpinnerAdapter(AppUtils appUtils, Context context, int resource, String[] items)
	{
		super(context, resource, items);
	}
	
	@Override
	public View getDropDownView (int position, View cnvtView, ViewGroup prnt) {
		View view = super.getDropDownView(position, cnvtView, prnt);
		
		((TextView) view).setGravity(Gravity.CENTER);
		((TextView) view).setBackgroundColor(Color.WHITE);
		((TextView) view).setTextColor(Color.BLACK);
		
		return view;
	}
	
	@Override
	public View getView(int position, View cnvtView, ViewGroup prnt) {
		View view = super.getView(position, cnvtView, prnt);
		((TextView) view).setGravity(Gravity.LEFT);
		((TextView) view).setTextColor(Color.BLACK);
		// setTextSize with one argument uses sp units. When osVersion is below 4, the size from
		// the layout stays.
		if (AppConfig2.osVersion >= 4) ((TextView) view).setTextSize(13);
		return view;
	}
}
