/*
 * Sets up the new payment screen on large layouts. The account comes from configManager's selected
 * index, and a fresh extras map is built and published through CountTimer. newPaymentLayout is
 * highlighted, and a PaymentFragment is added on a fresh start. A preference refresh then clears
 * AppConfig2.profileDirty and sets the user id and offline flag. An orientation change updates
 * AppConfig2.isPortrait and shows or hides the side menu.
 */
package com.solvotor.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.PaymentFragment;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;

import java.util.HashMap;

public class PaymentRedesign_xlarge
  extends CountTimer
{
  public PaymentRedesign_xlarge() {}
  
  public void onConfigurationChanged(Configuration config)
  {
    super.onConfigurationChanged(config);
    
    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
    {
      AppConfig2.isPortrait = false;
      showSideMenu();
    } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
    {
      AppConfig2.isPortrait = true;
      hideSideMenu();
    }
  }
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    setContentView(R.layout.fragment_layout_xlarge);
    
    activity = this;
    
    AppConfig2.screenIndex = 5;
    // Only the presence of extras matters here; their contents are not read, and without extras
    // the shared account fields keep their old values.
    if (getIntent().getExtras() != null) {
      accountPosition = configManager.getSelectedIndex();
      // The id of the item at the selected index becomes memberSeparator, so that index must fall
      // within configManager's item list.
      memberSeparator = configManager.getItems().get(accountPosition).getId();
    }
    intentExtras = new HashMap();
    intentExtras.put("mbrsep", memberSeparator);
    intentExtras.put("position", Integer.valueOf(accountPosition));
    
    setupViews(getString(R.string.payment), intentExtras);
    newPaymentLayout.setBackgroundResource(R.drawable.button);
    newPaymentLayout.setClickable(false);
    

    if (findViewById(R.id.fragmentContainer) != null) {
      // The fragment is added only on a fresh start. After recreation the fragment manager
      // restores it, and the state below is still refreshed.
      if (savedInstanceState == null) {
        PaymentFragment firstFragment = new PaymentFragment();
        firstFragment.setArguments(getIntent().getExtras());
      

        getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, firstFragment).commit();
      }
    }
    
    CountTimer.intentExtras = intentExtras;
    

    AppConfig2.profileDirty = false;
    
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
    

    CountTimer.locationsData = preferenceStore.getPrefLocations();
    // A stored value becomes the user id and keeps the current offline flag; with no stored value,
    // offline mode is forced on.
    if (CountTimer.locationsData != null) {
      AppConfig2.userId = CountTimer.locationsData;
      if (AppConfig2.offlineMode) {
        AppConfig2.offlineMode = true;
      } else {
        AppConfig2.offlineMode = false;
      }
    } else {
      AppConfig2.offlineMode = true;
    }
  }
  
  protected void onResume()
  {
    super.onResume();
    activity = this;
  }
}
