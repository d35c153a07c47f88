/*
 * Sets up the pay-by-draft screen for large layouts. onCreate resolves the selected account and
 * builds the shared extras map from it. It passes that map and the title to setupViews, highlights
 * payByDraftLayout and makes it non-clickable, and places a PaymentTabsFragment in the container.
 * An orientation change records the orientation in AppConfig2.isPortrait and shows or hides the
 * side menu.
 */
package com.solvotor.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.PaymentTabsFragment;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;

import java.util.HashMap;

public class PayByDraft_xlarge
  extends CountTimer
{
  public PayByDraft_xlarge() {}
  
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
    
    AppConfig2.screenIndex = 31;
    // The account comes from configManager's selected index, not from the extras themselves; with
    // no extras, memberSeparator and accountPosition keep whatever values they already hold.
    if (getIntent().getExtras() != null) {
      accountPosition = configManager.getSelectedIndex();
      memberSeparator = configManager.getItems().get(accountPosition).getId();
    }
    intentExtras = new HashMap();
    intentExtras.put("mbrsep", memberSeparator);
    intentExtras.put("position", Integer.valueOf(accountPosition));
    
    setupViews(getString(R.string.pay_by_draft), intentExtras);
    payByDraftLayout.setBackgroundResource(R.drawable.button);
    payByDraftLayout.setClickable(false);
    

    if (findViewById(R.id.fragmentContainer) != null) {
      // On recreation the fragment manager restores the earlier fragment, so adding one here would
      // stack a second copy.
      if (savedInstanceState != null) {
        return;
      }
      PaymentTabsFragment firstFragment = new PaymentTabsFragment();
      
      firstFragment.setArguments(getIntent().getExtras());
      

      getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, firstFragment).commit();
    }
  }
  
  protected void onResume()
  {
    super.onResume();
    activity = this;
  }
}
