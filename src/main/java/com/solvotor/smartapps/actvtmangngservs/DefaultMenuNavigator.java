package com.solvotor.smartapps.actvtmangngservs;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.Splash;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.WebPageFragment;
import com.solvotor.smartapps.FacebookFragment;
import com.solvotor.smartapps.OfficeLocationsFragment;
import com.solvotor.smartapps.LocationsMapFragment;
import com.solvotor.smartapps.SettingsFragment;
import com.solvotor.smartapps.TwitterFragment;
import com.solvotor.smartapps.OutageViewerFragment;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.ActivityTracker;
import com.solvotor.smartapps.ui.RequestTask;
import com.solvotor.smartapps.xlarge.CustomWebPage_xlarge;
import com.solvotor.smartapps.xlarge.Login_xlarge;
import com.solvotor.smartapps.xlarge.MenuFacebook_xlarge;
import com.solvotor.smartapps.xlarge.MenuHostSettings_xlarge;
import com.solvotor.smartapps.xlarge.MenuInformation_xlarge;
import com.solvotor.smartapps.xlarge.MenuLocations_xlarge;
import com.solvotor.smartapps.xlarge.MenuSettings_xlarge;
import com.solvotor.smartapps.xlarge.MenuTwitter_xlarge;
import com.solvotor.smartapps.xlarge.OutageViewer_xlarge;

import java.util.HashMap;

/**
 * Maps menu ids to a phone or tablet screen, chosen by AppConfig2.isTablet. It sets item
 * visibility by menu position, not by id.
 */
public class DefaultMenuNavigator implements MenuNavigator {

    private AppConfig sessionManager = AppConfig.getInstance();
    private ActivityTracker activityTracker = ActivityTracker.getInstance();

    /**
     * Opens the destination itself (see startScreen) and also returns its intent. Returns null when offline mode
     * sends info or location through a RequestTask instead, or when the id matches no case.
     */
    @Override
    public Intent handleMenuClick(MenuItem item, Context caller, HashMap params, MenuNavigator self) {
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.info:
                // RequestTask.screen is a static field, so it is set just before each task is
                // created and run.
                if (AppConfig2.offlineMode) {
                    RequestTask.screen = "info";
                    RequestTask task = new RequestTask(caller, params);
                    task.execute(0L);
                } else {
                    AppConfig2.offlineMode = false;
                    if (AppConfig2.isTablet)
                        intent = new Intent(caller, MenuInformation_xlarge.class);
                    else
                        intent = new Intent(caller, OfficeLocationsFragment.class);
                    intent = self.filterIntent(intent);
                    startScreen(caller, intent);
                }
                break;
            // AppConfig2.screenIndex is used as the resolver index. The resolver returns null for
            // indices that have no mapping.
            case R.id.account:
                if (AppConfig2.isTablet)
                    intent = new Intent(caller, ActivityClassResolver.getTabletActivityClass(AppConfig2.screenIndex));
                else
                    intent = new Intent(caller, ActivityClassResolver.getPhoneActivityClass(AppConfig2.screenIndex));
                intent = self.filterIntent(intent);
                startScreen(caller, intent);
                break;
            case R.id.location:
                if (AppConfig2.offlineMode) {
                    RequestTask.screen = "loc";
                    RequestTask task = new RequestTask(caller, params);
                    task.execute(0L);
                } else {
                    AppConfig2.offlineMode = false;
                    if (AppConfig2.isTablet)
                        intent = new Intent(caller, MenuLocations_xlarge.class);
                    else
                        intent = new Intent(caller, LocationsMapFragment.class);
                    intent = self.filterIntent(intent);
                    startScreen(caller, intent);

                }
                break;
            case R.id.facebook:
                if (AppConfig2.isTablet)
                    intent = new Intent(caller, MenuFacebook_xlarge.class);
                else
                    intent = new Intent(caller, FacebookFragment.class);
                intent = self.filterIntent(intent);
                startScreen(caller, intent);
                break;
            case R.id.twitter:
                if (AppConfig2.isTablet)
                    intent = new Intent(caller, MenuTwitter_xlarge.class);
                else
                    intent = new Intent(caller, TwitterFragment.class);
                intent = self.filterIntent(intent);
                startScreen(caller, intent);
                break;
            case R.id.settings:
                if (AppConfig2.isTablet) {
                    // The class match is exact. Only the tablet login screen opens host settings;
                    // every other screen, subclasses included, opens the regular settings.
                    if (Login_xlarge.class == caller.getClass())
                        intent = new Intent(caller, MenuHostSettings_xlarge.class);
                    else
                        intent = new Intent(caller, MenuSettings_xlarge.class);
                } else
                    intent = new Intent(caller, SettingsFragment.class);
                intent = self.filterIntent(intent);
                startScreen(caller, intent);
                break;
            case R.id.outageViewr:
                if (AppConfig2.isTablet)
                    intent = new Intent(caller, OutageViewer_xlarge.class);
                else
                    intent = new Intent(caller, OutageViewerFragment.class);
                intent = self.filterIntent(intent);
                startScreen(caller, intent);
                break;
            case R.id.url:
                if (AppConfig2.isTablet)
                    intent = new Intent(caller, CustomWebPage_xlarge.class);
                else
                    intent = new Intent(caller, WebPageFragment.class);
                intent = self.filterIntent(intent);
                startScreen(caller, intent);
                break;
        }
        return intent;
    }


    /**
     * Opens the screen the intent names. Phone screens are fragments: they replace the content area
     * of the calling activity (MainActivity and AcctListActvity both hold
     * activity_main_content_fragment), with the intent's extras as arguments. Activities are
     * started.
     */
    private void startScreen(Context caller, Intent intent) {
        try {
            Class screen = Class.forName(intent.getComponent().getClassName());
            if (Fragment.class.isAssignableFrom(screen) && caller instanceof FragmentActivity) {
                Fragment fragment = (Fragment) screen.newInstance();
                fragment.setArguments(intent.getExtras());
                ((FragmentActivity) caller).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.activity_main_content_fragment, fragment).commit();
                return;
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        caller.startActivity(intent);
    }

    /**
     * The single place where every destination intent can be altered. Here it passes through
     * untouched.
     */
    @Override
    public Intent filterIntent(Intent intent) {
        return intent;
    }

    /**
     * Depends on the menu layout order, and positions 0 to 8 must exist. Position 0 follows
     * canShowMenu and 5 is always hidden. Positions 2, 3, 4 and 6 go through applyItemVisibility;
     * 7 is the optional item and 8 the hub item.
     */
    @Override
    public void updateMenuVisibility(Menu menu, Context activity, MenuNavigator self) {

        if (self.canShowMenu(activity)) {
            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
        }
        menu.getItem(5).setVisible(false);

        // An exception while reading the optional-item settings hides item 7 instead of stopping
        // the update.
        try {

            // The flag must be exactly 1 and a target must be set. Any other flag value, or a null
            // target, hides item 7.
            if ((sessionManager.getOutageViewerEnabled() == 1) && sessionManager.getOutageViewerUrl() != null) {
                if ((sessionManager.getOutageViewerEnabled() == 1) && sessionManager.getOutageViewerUrl() != null) {
                    applyItemVisibility(menu.getItem(7), activity);
                }
            } else {
                menu.getItem(7).setVisible(false);
            }

        } catch (Exception e) {
            menu.getItem(7).setVisible(false);
        }

        // applyItemVisibility only ever hides an item. An item it leaves alone keeps the
        // visibility it already had.
        applyItemVisibility(menu.getItem(2), activity);

        String facebook = sessionManager.getFacebook();
        // A null setting hides item 3. Any non-null value leaves it to the per-screen rules.
        if (facebook == null) {
            menu.getItem(3).setVisible(false);
        } else if (facebook != null) {
            applyItemVisibility(menu.getItem(3), activity);
        }

        String twitter = sessionManager.getTwitter();
        // Same rule as Facebook, for item 4.
        if (twitter == null) {
            menu.getItem(4).setVisible(false);
        } else if (twitter != null) {
            applyItemVisibility(menu.getItem(4), activity);
        }

        applyItemVisibility(menu.getItem(6), activity);

        try {

            // Flag 0 hides item 8, and flag 1 applies the per-screen rules and sets the title. Any
            // other value leaves item 8's visibility untouched.
            if (sessionManager.getCustomWebEnabled() == 0) {
                menu.getItem(8).setVisible(false);
            } else if (sessionManager.getCustomWebEnabled() == 1) {
                applyItemVisibility(menu.getItem(8), activity);
            }
            if (sessionManager.getCustomWebEnabled() == 1) {
                try {
                    menu.getItem(8).setTitle(sessionManager.getCustomMenuName());
                } catch (Exception e) {
                    // Fallback title used when reading the configured title throws.
                    menu.getItem(8).setTitle("PowerHub");
                }
            }

        } catch (Exception e) {
            // Thrown while reading the hub flag itself: item 8 is hidden.
            menu.getItem(8).setVisible(false);

        }

    }

    /**
     * Hides an item when the current screen is the one it would open. Classes are compared
     * exactly, so subclasses never match. Never makes an item visible.
     */
    public void applyItemVisibility(MenuItem item, Context activity) {
        switch (item.getItemId()) {
            case R.id.locations:

                if (MenuLocations_xlarge.class == activity.getClass())
                    item.setVisible(false);

                break;
            case R.id.info:
                if (MenuInformation_xlarge.class == activity.getClass())
                    item.setVisible(false);
                break;

            case R.id.facebook:
                if (MenuFacebook_xlarge.class == activity.getClass())
                    item.setVisible(false);
                break;
            case R.id.twitter:
                if (MenuTwitter_xlarge.class == activity.getClass())
                    item.setVisible(false);
                break;

            case R.id.settings:
                // Settings is hidden on every tablet content screen. On the tablet login and
                // splash screens it is hidden only when ActivityTracker disallows settings.
                if ((MenuSettings_xlarge.class == activity.getClass())
                        || (MenuLocations_xlarge.class == activity.getClass())
                        || (MenuInformation_xlarge.class == activity.getClass())
                        || (MenuFacebook_xlarge.class == activity.getClass())
                        || (MenuTwitter_xlarge.class == activity.getClass())
                        || (OutageViewer_xlarge.class == activity.getClass())
                        || (CustomWebPage_xlarge.class == activity.getClass())) {
                    item.setVisible(false);
                } else if ((Login_xlarge.class == activity.getClass())
                        || (Splash.class == activity.getClass())) {
                    if (!activityTracker.isSettingsAllowed()) {
                        item.setVisible(false);
                    }
                }
                break;
            case R.id.outageViewr:
                if (OutageViewer_xlarge.class == activity.getClass())
                    item.setVisible(false);
                break;
            case R.id.url:
                if (CustomWebPage_xlarge.class == activity.getClass())
                    item.setVisible(false);
                break;
        }
    }

    /**
     * On phones the menu always shows. On tablets it shows only on the listed content screens,
     * matched by exact class.
     */
    @Override
    public boolean canShowMenu(Context activity) {
        boolean showMenu = false;
        if (AppConfig2.isTablet) {
            if (AppConfig2.isTablet) {
                if ((MenuFacebook_xlarge.class == activity.getClass())
                        || (MenuInformation_xlarge.class == activity.getClass())
                        || (MenuSettings_xlarge.class == activity.getClass())
                        || (MenuTwitter_xlarge.class == activity.getClass())
                        || (CustomWebPage_xlarge.class == activity.getClass())
                        || (OutageViewer_xlarge.class == activity.getClass())
                        || (MenuLocations_xlarge.class == activity.getClass())) {
                    showMenu = true;
                }
            } else {
                showMenu = true;
            }
        } else {
            showMenu = true;
        }
        return showMenu;
    }
}
