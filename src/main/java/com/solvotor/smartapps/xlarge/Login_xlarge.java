package com.solvotor.smartapps.xlarge;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.LoginFragment;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.DefaultMenuNavigator;
import com.solvotor.smartapps.actvtmangngservs.MenuNavigator;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.ui.FactoryInstaller;

import java.util.HashMap;

/**
 * Tablet login screen. The login form is a LoginFragment placed in fragmentContainer, and the
 * options menu goes through DefaultMenuNavigator (its Settings entry opens host settings here).
 */
public class Login_xlarge extends FragmentActivity {

	AppPreferences settings;

	MenuNavigator menuHandler;

	HashMap intentExtras = new HashMap();

	@Override
	public void onBackPressed() {
		// do nothing - disable back button
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_xlarge);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		AppConfig2.screenIndex = 1;
		settings = AppPreferences.getInstance(getApplicationContext());
		menuHandler = new DefaultMenuNavigator();

		try {
			Thread.currentThread().setUncaughtExceptionHandler(new LoginCrashHandler(this));
		} catch (SecurityException e) {
		}

		if (findViewById(R.id.fragmentContainer) != null) {
			// When the screen is recreated from saved state, the fragment manager restores the form.
			if (savedInstanceState != null) {
				return;
			}
			LoginFragment loginFragment = new LoginFragment();
			loginFragment.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, loginFragment).commit();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Same choice as CountTimer: older systems use the standard menu with the factory.
		if (AppConfig2.osVersion < 3) {
			inflater.inflate(R.menu.menu, menu);
			new FactoryInstaller().installFactory(this);
		} else {
			inflater.inflate(R.menu.menu_large, menu);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		menuHandler.handleMenuClick(item, this, intentExtras, menuHandler);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menuHandler.updateMenuVisibility(menu, this, menuHandler);
		return true;
	}
}
