/*
 * Routes a tap on a settings row to its action by comparing the row's text with string resources,
 * so the action does not depend on row order. The password and user-ID rows start a maintenance
 * check whose callback opens the next screen. The device row replaces the main content with the
 * device registration screen, and the host row starts the host settings activity.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvotor.smartapps.account.DeviceRegistrationFragment;
import com.solvotor.smartapps.tasks.MaintenanceCheckTask;

class SettingsItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	final SettingsFragment owner;

	SettingsItemClickListener(SettingsFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id)
	{
			TextView itemTextView = (TextView)v.findViewById(R.id.setsListItem);
			Intent intent;
			String listItemText = itemTextView.getText().toString();
			// A matched label overrides the tapped position. If no label matches, the original
			// position chooses the case, and values above 3 do nothing.
			if(listItemText.equals(owner.getString(R.string.change_pwd))) {
				position = 0;
			} else if(listItemText.equals(owner.getString(R.string.createUserId)) || listItemText.equals(owner.getString(R.string.changeUserId))) {
				position = 1;
			} else if(listItemText.equals(owner.getString(R.string.device_name))) {
				position = 2;
			} else if (listItemText.equals(owner.getString(R.string.host))) {
				position = 3;
			}
			switch(position) {
			case 0:
				owner.actionPending = false;
				MaintenanceCheckTask passwordCheck = new MaintenanceCheckTask(owner.getActivity(), "Loading...", owner.loadCallback);
				passwordCheck.execute(new String[] {});
				break;
			case 1:
				// Tells LoadCompleteCallback to open the user-ID screen instead of the password
				// screen.
				owner.userIdSelected = true;
				MaintenanceCheckTask userIdCheck = new MaintenanceCheckTask(owner.getActivity(), "Please Wait...", owner.loadCallback);
				userIdCheck.execute(new String[] {});
				break;
			case 2:
				// The arguments mirror those LoadCompleteCallback passes: the session token and
				// the selected account index.
				MainActivity.fragmentTransaction = owner.getActivity().getSupportFragmentManager().beginTransaction();
				MainActivity.currentFragment = new DeviceRegistrationFragment();
				Bundle bundle = new Bundle();
				bundle.putString("mbrsep", AppConfig2.sessionToken);
				bundle.putInt("position", AppConfig2.selectedAccountIndex);
				MainActivity.currentFragment.setArguments(bundle);
				MainActivity.fragmentTransaction.replace(R.id.activity_main_content_fragment, MainActivity.currentFragment);
				MainActivity.fragmentTransaction.commit();
				break;
			case 3:
				intent = new Intent(owner.getActivity(), MenuHostSettings.class);
				owner.startActivity(intent);
				break;
			}
	}
}
