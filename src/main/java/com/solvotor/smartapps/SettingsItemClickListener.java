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
	public void onItemClick(AdapterView l, View v, int position, long id)
	{
			TextView smartMeterTextView = (TextView)v.findViewById(R.id.setsListItem);
			Intent intent;
			String listItemText = smartMeterTextView.getText().toString();
			if(listItemText.equals(owner.b(R.string.change_pwd))) {
				position = 0;
			} else if(listItemText.equals(owner.b(R.string.createUserId)) || listItemText.equals(owner.b(R.string.changeUserId))) {
				position = 1;
			} else if(listItemText.equals(owner.b(R.string.device_name))) {
				position = 2;
			} else if (listItemText.equals(owner.b(R.string.host))) {
				position = 3;
			}
			switch(position) {
			case 0:
				owner.actionPending = false;
				MaintenanceCheckTask mt1 = new MaintenanceCheckTask(owner.l(), "Loading...", owner.loadCallback);
				mt1.execute(new String[] {});
				break;
			case 1:
				owner.userIdSelected = true;
				MaintenanceCheckTask mt2 = new MaintenanceCheckTask(owner.l(), "Please Wait...", owner.loadCallback);
				mt2.execute(new String[] {});
				break;
			case 2:
				MainActivity.fragmentTransaction = owner.l().f().a();
				MainActivity.currentFragment = new DeviceRegistrationFragment();
				Bundle bundle = new Bundle();
				bundle.putString("mbrsep", AppConfig.sessionToken);
				bundle.putInt("position", AppConfig.timeoutSeconds);
				MainActivity.currentFragment.g(bundle);
				MainActivity.fragmentTransaction.b(R.id.activity_main_content_fragment, MainActivity.currentFragment);
				MainActivity.fragmentTransaction.b();
				break;
			case 3:
				intent = new Intent(owner.l(), MenuHostSettings.class);
				owner.a(intent);
				break;
			}
	}
}
