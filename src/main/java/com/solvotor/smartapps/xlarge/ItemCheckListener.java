/*
 * Keeps a device's enabled flag and the active device count in step with its checkbox. It then
 * turns all channels off when no device is active, or restores them otherwise. The full list is
 * written through stateIndex and the visible copy by position.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.CheckBox;

class ItemCheckListener implements View.OnClickListener 
{
	final DeviceListAdapter parent;
	final CheckBox checkBox;
	final int position;
	
	ItemCheckListener( DeviceListAdapter gotParent,
			CheckBox gotCheck, int gotPosition ) 
	{
		super();
		
		parent = gotParent;
		checkBox = gotCheck;
		position = gotPosition;
	}

	@Override
	public void onClick(final View v) {
		
		if (checkBox.isChecked())
		{
		
		parent.alert.deviceEnabledList.set(DeviceRemoveClickListener.stateIndex(parent.alert, position), "1");
		parent.alert.deviceEnabledCopy.set(position, "1");
		
		parent.alert.activeDeviceCount = parent.alert.activeDeviceCount + 1;
		
		}
		
		else
		{
			
			parent.alert.deviceEnabledList.set(DeviceRemoveClickListener.stateIndex(parent.alert, position), "0");
			parent.alert.deviceEnabledCopy.set(position, "0");
			
			// The guard keeps the count from going below zero on repeated unchecks.
			if (parent.alert.activeDeviceCount > 0)
			{
			
				parent.alert.activeDeviceCount = parent.alert.activeDeviceCount - 1;
			}
			
		}
		
		if (parent.alert.activeDeviceCount <= 0)
		{
			
			parent.alert.disableAllChannels();
			parent.alert.spinnerReady = false;
			
		}
		else
		{
			
			parent.alert.restoreSmartphoneStates();
			parent.alert.spinnerReady = true;
		}
		}
}
