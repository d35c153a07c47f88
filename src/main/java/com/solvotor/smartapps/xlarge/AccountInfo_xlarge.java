package com.solvotor.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;

import com.solvotor.smartapps.AccountInfoFragment;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;

/**
 * Extra-large screen for the account summary. The summary is an AccountInfoFragment placed in
 * fragmentContainer; CountTimer.onCreate takes mbrsep and position from the extras.
 */
public class AccountInfo_xlarge
  extends CountTimer
{
  public AccountInfo_xlarge() {}
  
  /**
   * Landscape opens the side menu and portrait closes it, and AppConfig2.isPortrait records which.
   */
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
    
    AppConfig2.screenIndex = 3;
    // The session copies of the selection, read by the shared account code.
    AppConfig2.sessionToken = memberSeparator;
    AppConfig2.selectedAccountIndex = accountPosition;
    
    setupViews("Account Info", intentExtras);
    // This screen's own menu entry is restyled and made unclickable.
    accountInfoLayout.setBackgroundResource(R.drawable.button);
    accountInfoLayout.setClickable(false);
    
    if (findViewById(R.id.fragmentContainer) != null) {
      // When the screen is recreated from saved state, no new fragment is created here.
      if (savedInstanceState != null) {
        return;
      }
      AccountInfoFragment firstFragment = new AccountInfoFragment();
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
