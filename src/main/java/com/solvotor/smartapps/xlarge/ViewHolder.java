/*
 * Groups one row's widgets: a label, an edit text, a spinner, four checkboxes and a container,
 * together with visible, enabled and checked flags and a position, all tied to the owning
 * MyAlert_xlarge.
 */
package com.solvotor.smartapps.xlarge;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

class ViewHolder {

	ViewHolder(MyAlert_xlarge myAlert_xlarge) {
		this.outer = myAlert_xlarge;
	}

	TextView label;
	EditText editText;
	Spinner spinner;
	CheckBox checkBoxOne;
	CheckBox checkBoxTwo;
	CheckBox checkBoxThree;
	CheckBox checkBoxFour;

	/**
	 * These flags and the position are plain fields with no logic here; whatever fills them
	 * decides their meaning.
	 */
	boolean visible;
	boolean enabled;
	boolean checked;
	int position;

	LinearLayout container;

	final MyAlert_xlarge outer;

}
