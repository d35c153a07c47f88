/*
 * Handles the confirmed removal of a device row on the alert screen: it updates the active device
 * count, marks the device's entries as deleted, then resizes the list and the layout around it.
 * The visible lists (profileNameList, deviceEnabledCopy) are indexed by row position.
 * deviceStateList and deviceEnabledList keep every entry and are reached through stateIndex, which
 * skips entries already marked "D". When only one name remains, that row is hidden rather than
 * removed.
 */
package com.solvotor.smartapps.xlarge;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvotor.smartapps.R;

class DeviceRemoveClickListener implements DialogInterface.OnClickListener
{
	final DeleteClickListener parent;
	
	DeviceRemoveClickListener(DeleteClickListener gotParent)
	{
		
		parent = gotParent;
		
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int id){
		int i;
		
		// An enabled row ("1") stops counting as active, so the removed device no longer keeps the
		// channels on.
		if (((String) parent.adapter.alert.deviceEnabledCopy.get(parent.position)).contains("1"))
		{

			parent.adapter.alert.activeDeviceCount = parent.adapter.alert.activeDeviceCount - 1;
			
		}
		if (parent.adapter.alert.activeDeviceCount <= 0)
		{
			
			parent.adapter.alert.disableAllChannels();
			parent.adapter.alert.spinnerReady = false;
			
		}
		
		// With one name left, the entry stays in the lists and is only marked "D" and "0", so the
		// adapter still has a row; the channels are then turned off whatever the count.
		if (parent.adapter.alert.profileNameList.size() == 1){
			
			// last device: keep the row but hide its controls
			parent.profileNameHidden.setVisibility(View.VISIBLE);
			parent.profileName.setVisibility(View.INVISIBLE);
			parent.enableCheckbox.setVisibility(View.INVISIBLE);
			parent.delete.setVisibility(View.INVISIBLE);
			
			for (i=0; i < parent.adapter.alert.profileList.size(); i++){
				
				if (parent.adapter.alert.profileNameList.get(parent.position).equals(parent.adapter.alert.profileList.get(i)))
				{
				
				// stateIndex must run before "D" is written below, because once this entry is
				// marked, the same position maps to a later full-list index.
				int row = stateIndex(parent.adapter.alert, parent.position);
				
				parent.adapter.alert.deviceStateList.set(row,  "D");
				
				parent.adapter.alert.deviceEnabledList.set(row, "0");
				parent.adapter.alert.deviceEnabledCopy.set(parent.position, "0");
				
				parent.adapter.alert.deviceStateCopy.set(i,  "D");
				
				break;
			}
			}
			
			parent.adapter.alert.disableAllChannels();
			parent.adapter.alert.spinnerReady = false;
			
		}
	else	{
		
		for (i=0; i < parent.adapter.alert.profileList.size(); i++)
		{
			if (parent.adapter.alert.profileNameList.get(parent.position).equals(parent.adapter.alert.profileList.get(i)))
			{
			
			// The name is removed first, but stateIndex reads deviceStateList, where this entry is
			// not yet marked, so the mapping is not affected.
			parent.adapter.alert.profileNameList.remove(parent.position);
			
			int row = stateIndex(parent.adapter.alert, parent.position);
			
			parent.adapter.alert.deviceStateList.set(row,  "D");
			
			parent.adapter.alert.deviceEnabledList.set(row, "0");
			parent.adapter.alert.deviceEnabledCopy.remove(parent.position);
			
			parent.adapter.alert.deviceStateCopy.set(i,  "D");
			
			parent.adapter.notifyDataSetChanged();
			break;
		}
		}
			}
		
		parent.adapter.alert.visibleRowCount++;
	
		ListViewUtils.setHeightToContent(parent.adapter.alert.phoneList);
		
		if (parent.adapter.alert.profileList.size() > 0)
		{
		
		RelativeLayout deviceListLayout = (RelativeLayout)parent.adapter.alert.findViewById(R.id.deviceListLayout);
		
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams)deviceListLayout.getLayoutParams();
		// Height is 50 dp per row of deviceEnabledList.size() minus visibleRowCount, plus 110 when
		// that is zero or 70 otherwise, plus 20, scaled by density. For example, size 4, count 1
		// and density 2.0 give (150 + 70) * 2 + 40 = 480 px.
		int tempListSize = ((parent.adapter.alert.deviceEnabledList.size() - parent.adapter.alert.visibleRowCount) * 50);
		
		float heightlist = parent.adapter.alert.getResources().getDisplayMetrics().density;
		
		if (tempListSize == 0)
		{
		
		tempListSize = tempListSize + 110;
		
		layout.height = (int)(tempListSize * heightlist);
		
		}
		
		else
		{
			
			tempListSize = tempListSize + 70;
			
			layout.height = (int)(tempListSize * heightlist);
			
		}
		
	    layout.height = layout.height + (int)(heightlist * 20.0f);
		
	    deviceListLayout.setLayoutParams(layout);
		
		}
		
	}
	
	// Maps a row position to its entry in the full-size lists by skipping entries marked "D".
	static int stateIndex(MyAlert_xlarge alert, int position)
	{
		// Example: states ["A","D","A"] with position 1 return 2. The && keeps seen from counting
		// "D" entries, and a position past the last visible entry falls back to itself.
		int seen = -1;
		for (int j = 0; j < alert.deviceStateList.size(); j++)
		{
			if (!"D".equals(alert.deviceStateList.get(j)) && ++seen == position)
			{
				return j;
			}
		}
		return position;
	}
	
}
