/*
 * Runs the main screen, treating the user as a guest when SearchState has no category and as
 * signed in otherwise. onCreate builds the side menu: guests get buildMenuItems, signed-in users
 * get the fixed "Account List" and "Settings" pair. It also adds the first fragment and sets
 * AppConfig2.offlineMode from the stored token. selectMenuItem matches the tapped label, stores
 * the chosen fragment in the static currentFragment and calls showSelectedFragment to commit it.
 * The static views and singletons are assigned in onCreate, so the static methods work only after
 * onCreate has run.
 */
package com.solvotor.smartapps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotor.smartapps.account.ChangePasswordFragment;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.data.ActivityTracker;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.ui.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class AcctListActvity  extends CountTimer {

	private SearchState accountStore;
	static com.solvotor.smartapps.data.AppConfig session;
	static ActivityTracker settings;
	private AppPreferences prefsHelper;

	/**
	 * Set in onCreate from SearchState's category, and read by the static updateMenuButtons and by
	 * onBackPressed.
	 */
	private static boolean isGuest = true;
	public static boolean initialized = true;
	/**
	 * Menu labels in list order; selectMenuItem reads menuItems[position], so this array must be
	 * in the order the list shows.
	 */
	String[] menuItems;

	SharedPreferences preferences;
	public String token;

	/**
	 * Static so the static methods can reach the layout and buttons; they stay null until onCreate
	 * assigns them.
	 */
	static MainLayout mainLayout;
	static ImageView menuButton;
	static ImageView menuButton1;
	static FragmentManager fragmentManager;
	static FragmentTransaction fragmentTransaction;
	/**
	 * Handed from selectMenuItem to showSelectedFragment; while it is null, showSelectedFragment
	 * commits nothing and only closes the menu.
	 */
	public static Fragment currentFragment = null;
	ListView menuListView;
	/**
	 * Counts back presses by a guest; the second press leaves the app.
	 */
	int backPressCount = 0;
	/**
	 * Intent extras captured in onCreate and given to AccountListFragment both at start and when
	 * chosen from the menu.
	 */
	Bundle arguments;
	RelativeLayout bannerLayout;
	ImageView bannerIcon;
	static String selectedItem;
	static TextView acctNoText;
	Button signOutButton;

	/**
	 * Opens the screen for the menu entry at the given position.
	 */
	void selectMenuItem(AdapterView<?> parent, final View view,
			int position, long id) {

		bannerIcon.setVisibility(android.view.View.VISIBLE);
		// Labels are matched exactly with compareTo(...) == 0, so a label must match character for
		// character, case included.
		selectedItem = menuItems[position];

		updateMenuButtons();

		if (selectedItem.compareTo("Account List") == 0) {

			currentFragment = new AccountListFragment();
			currentFragment.setArguments(arguments);
			showSelectedFragment();
		} else if (selectedItem.compareTo("Settings") == 0) {

			// Guests with settings access get a separate activity. Otherwise SettingsFragment
			// opens for the account at index AppConfig2.selectedAccountIndex, and that index must lie
			// within accountStore's items.
			if(isGuest && settings.isSettingsAllowed()){
			bannerIcon.setVisibility(android.view.View.INVISIBLE);
			Intent intent = new Intent(this, MenuHostSettings.class);
			startActivity(intent);
			} else {
			// Both the bundle and the MainActivity statics record the selected account's id and
			// index for the settings screen.
			Bundle bundle = new Bundle();
			bundle.putString(
					"mbrsep",
					accountStore.getItems()
					.get(AppConfig2.selectedAccountIndex).getId());

			MainActivity.accountNumber = accountStore.getItems().get(AppConfig2.selectedAccountIndex).getId();

			bundle.putInt("position", AppConfig2.selectedAccountIndex);
			MainActivity.accountPosition2 = AppConfig2.selectedAccountIndex;

			AppConfig2.profileDirty = true;
			currentFragment = new SettingsFragment();
			currentFragment.setArguments(bundle);
			showSelectedFragment();
			}
		} else if (selectedItem.compareTo("Locations") == 0) {

			// Offline, Locations does not open a map fragment; it starts a RequestTask with the
			// account position and the session token under "mbrsep".
			if(!AppConfig2.offlineMode){

			currentFragment = new LocationsMapFragment();
			showSelectedFragment();
		}
			else{
				//Offline Mode TRUE
				RequestTask.screen = "loc";
				HashMap<String, Object> params = new HashMap<String, Object>();

				params.put("position",MainActivity.accountPosition2);

				params.put("mbrsep",
						AppConfig2.sessionToken);

				new RequestTask(this, params).execute();

			}
		} else if (selectedItem.compareTo("Information") == 0) {

		if(!AppConfig2.offlineMode){

			currentFragment = new OfficeLocationsFragment();
			showSelectedFragment();

		}else{
			//Offline Mode TRUE
			RequestTask.screen = "info";

			HashMap<String, Object> params = new HashMap<String, Object>();


			params.put("position",MainActivity.accountPosition2);

			params.put("mbrsep",
				AppConfig2.sessionToken);


		new RequestTask(this, params).execute();

			}
		} else if (selectedItem.compareTo("Facebook") == 0) {

			currentFragment = new FacebookFragment();
			showSelectedFragment();
		} else if (selectedItem.compareTo("Twitter") == 0) {

			currentFragment = new TwitterFragment();
			showSelectedFragment();
		} else if (selectedItem.compareTo("Outage Map") == 0) {

			currentFragment = new OutageViewerFragment();
			showSelectedFragment();
		} else if (session.getCustomWebEnabled() == 1 // extra web page entry enabled
				&& session.getCustomMenuName() != null
				&& !session.getCustomMenuName().isEmpty()
				&& selectedItem.compareTo(session.getCustomMenuName()) == 0) {

			currentFragment = new WebPageFragment();
			showSelectedFragment();
		} else if (selectedItem.compareTo("Login") == 0) {
			currentFragment = new LoginFragment();
			bannerIcon.setVisibility(android.view.View.INVISIBLE);
			showSelectedFragment();
		}

		// Clears the Locations flag for every other choice; buildMenuItems leaves "Locations" out
		// while that flag is true.
		if (selectedItem.compareTo("Locations") != 0)
			LocationsMapFragment.isShowing = false;
	}

	/**
	 * A guest sees menuButton1 and not menuButton. menuButton1 is hidden only when the login menu
	 * flag is 0 and settings are not allowed; for example, flag 0 with settings allowed still
	 * shows it. A signed-in user gets the reverse.
	 */
	public static void updateMenuButtons() {
		if (isGuest) {
			if (session.getLoginMenuEnabled() == 0
					&& !settings.isSettingsAllowed())
				menuButton1.setVisibility(View.GONE);
			else
				menuButton1.setVisibility(View.VISIBLE);

			menuButton.setVisibility(View.GONE);
		} else {
			menuButton1.setVisibility(View.GONE);
			menuButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The commit happens only when a fragment is set, in a transaction of its own (a transaction can
	 * be committed only once); an open menu is toggled closed.
	 */
	public static void showSelectedFragment() {
		if (currentFragment != null) {
			// Casting mainLayout's context works because onCreate inflates mainLayout with this
			// activity's own inflater.
			fragmentTransaction = ((AcctListActvity) mainLayout.getContext()).getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.activity_main_content_fragment,
					currentFragment);
	
			fragmentTransaction.commit();
		}
		if (!mainLayout.isMenuShown())
			return;
		// The toggle method follows MainActivity.useMainMenu, which onCreate sets to true only for
		// signed-in users.
		if (MainActivity.useMainMenu)
			mainLayout.toggleMenu();
		else
			mainLayout.toggleMenu1();
	}


	/*
	 * Deletes the PDFs cached on the device and their directory.
	 */
	public void clearPdfCache() {
		// Files are deleted before the directory because File.delete removes a directory only once
		// it is empty.
		File path = new File(getFilesDir(), "pdf");
		if (path.exists() && path.isDirectory()) {
			String[] entries = path.list();
			for (int i = 0; i < entries.length; i++) {
				File file = new File(path, entries[i]);
				if (file.exists())
					file.delete();
			}
			path.delete();
		}
	}

	/**
	 * Builds the guest menu in a fixed order: Login, Locations, Information, then the optional
	 * entries, then Settings. Each optional getter sits in its own try, so a failure skips only
	 * that entry. For example, Facebook set, Twitter null, outage viewer on with a URL, custom web
	 * off and settings allowed gives six items: Login, Locations, Information, Facebook, Outage
	 * Map, Settings.
	 */
	String[] buildMenuItems() {
		ArrayList<String> items = new ArrayList<String>();
		try {

			items.add("Login");

			if (!LocationsMapFragment.isShowing)
				items.add("Locations");

			items.add("Information");

			try {
				if (session.getFacebook() != null)
					items.add("Facebook");
			} catch (Exception ex) {
			}

			try {
				if (session.getTwitter() != null)
					items.add("Twitter");
			} catch (Exception ex) {
			}

			try {
				if (session.getOutageViewerEnabled() == 1
						&& session.getOutageViewerUrl() != null)
					items.add("Outage Map");
			} catch (Exception ex) {
			}

			try {
				if (session.getCustomWebEnabled() == 1
						&& session.getCustomMenuName() != null)
					items.add(session.getCustomMenuName());
			} catch (Exception ex) {
			}

			if (settings.isSettingsAllowed())
				items.add("Settings");

		} catch (Exception ex) {
		}

		// The presized array is filled by toArray and also stored in menuItems, so selectMenuItem
		// indexes this same list.
		menuItems = new String[items.size()];
		menuItems = items.toArray(menuItems);
		return menuItems;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only guests are handled here; super is not called, so for a signed-in user Back does
	 * nothing. A guest's first press shows a toast, and the second brings up the home screen and
	 * kills the process.
	 */
	@Override
	public void onBackPressed() {
		if (isGuest == true) {
			backPressCount++;
			if (backPressCount < 2)
				Toast.makeText(this, "Press Back once more to exit.",
						Toast.LENGTH_SHORT).show();
			if (backPressCount >= 2) {
				Intent launchNewIntent = new Intent(Intent.ACTION_MAIN);
				launchNewIntent.addCategory(Intent.CATEGORY_HOME);
				launchNewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(launchNewIntent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These static fields are assigned through this, so every instance shares the latest
		// singletons.
		this.session = com.solvotor.smartapps.data.AppConfig.getInstance();
		this.settings = ActivityTracker.getInstance();
		this.accountStore = SearchState.getInstance();
		this.prefsHelper = AppPreferences.getInstance(getApplicationContext());

		initialized = true;
		// A null category means no signed-in account, which selects the guest menu, hides the
		// banner and shows LoginFragment first.
		if (accountStore.getCategory() == null)
			isGuest = true;
		else
			isGuest = false;

		if (isGuest)
			MainActivity.useMainMenu = false;
		else
			MainActivity.useMainMenu = true;

		mainLayout = (MainLayout) getLayoutInflater().inflate(
				R.layout.activity_main, null);
		setContentView(mainLayout);

		bannerLayout = (RelativeLayout) findViewById(R.id.bannerLayout);
		acctNoText = (TextView) findViewById(R.id.acctNO);
		bannerIcon = (ImageView) findViewById(R.id.banerIcon);
		menuItems = new String[] { "Account List", "Settings" };

		menuListView = (ListView) findViewById(R.id.menu_listview);

		if (isGuest) {
			MainActivity.useMainMenu = false;
			bannerLayout.setVisibility(View.GONE);
			menuItems = buildMenuItems();
		} else {
			MainActivity.useMainMenu = true;
			bannerLayout.setVisibility(View.VISIBLE);
			menuItems = new String[] { "Account List", "Settings" };
		}

		// Signed-in users get the account adapter and the banner shows SearchState's category;
		// guests get the guest menu adapter.
		if (MainActivity.useMainMenu) {
			AccountListAdapter adapter = new AccountListAdapter(this);

			menuListView.setAdapter(adapter);

			try {
				acctNoText.setText(accountStore.getCategory());
			} catch (Exception e) {
			}
		} else {
			GuestMenuAdapter adapter = new GuestMenuAdapter(this);
			menuListView.setAdapter(adapter);
		}
		menuListView.setOnItemClickListener(new AcctListItemClickListener(this));

		fragmentManager = getSupportFragmentManager();

		signOutButton = (Button) findViewById(R.id.signoutBtn);
		if (isGuest) {
			signOutButton.setVisibility(View.GONE);
		} else {
			signOutButton.setVisibility(View.VISIBLE);
		}
		signOutButton.setOnClickListener(new AppConfig(this));

		// The handler applies only to the thread running onCreate; a SecurityException leaves the
		// default handler in place.
		try {
			Thread.currentThread().setUncaughtExceptionHandler(
					new AccountManager(this));
		} catch (SecurityException se) {

		}

		menuButton1 = (ImageView) findViewById(R.id.button_menu1);

		menuButton = (ImageView) findViewById(R.id.button_menu);

		// Runs only after both menu buttons are looked up, because updateMenuButtons dereferences
		// both.
		updateMenuButtons();

		menuButton.setOnTouchListener(new ListTouchListener(this));

		menuButton1.setOnTouchListener(new AcctListMenuTouchListener(this));

		menuButton1.setOnClickListener(new AcctListClickListener(this));

		arguments = getIntent().getExtras();

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment newFragment;

		// Guests start at login. A signed-in user with LoginFragment.sessionActive set starts at
		// password change, and the flag is cleared so the next creation opens the account list.
		if (isGuest) {
			bannerIcon.setVisibility(android.view.View.INVISIBLE);
			newFragment = new LoginFragment();
		} else if (LoginFragment.sessionActive) {
			bannerIcon.setVisibility(android.view.View.INVISIBLE);
			newFragment = new ChangePasswordFragment();
			LoginFragment.sessionActive = false;
		} else {
			bannerIcon.setVisibility(android.view.View.VISIBLE);
			newFragment = new AccountListFragment();
		}

		newFragment.setArguments(arguments);

		// The initial fragment is added; later menu choices replace it in the same container.
		ft.add(R.id.activity_main_content_fragment, newFragment);
		ft.commit();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
       // With a stored token, userId takes it and offlineMode keeps its current value; without
       // one, offline mode is forced on.
       token = prefsHelper.getPrefLocations();
       
       if(token != null ){
        	AppConfig2.userId = token;
        	
           if(AppConfig2.offlineMode)
           AppConfig2.offlineMode = true;
           else
           AppConfig2.offlineMode = false;
          
         
        }else{
        AppConfig2.offlineMode = true;	
        }
	}

	public void toggleMenu(View v) {
		mainLayout.toggleMenu();
	}

	public void toggleMenu1(View v) {
		mainLayout.toggleMenu1();
	}

	
	
}
