/*
 * Sets up the payment profile screen on large layouts. It builds no map of its own and passes
 * setupViews the static CountTimer.intentExtras as last set. It adds a PaymentTabsFragment2 on a
 * fresh start. An orientation change updates AppConfig2.isPortrait and shows or hides the side
 * menu.
 */
package com.solvotor.smartapps.xlarge;

import android.content.res.Configuration;
import android.os.Bundle;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.PaymentTabsFragment2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;

public class PaymentProfile_xlarge
  extends CountTimer
{
  public PaymentProfile_xlarge() {}
  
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
    
    AppConfig2.screenIndex = 17;
    
    setupViews("Payment Profile", intentExtras);
    

    // The "payment" extra picks which layout is highlighted and made non-clickable: true picks
    // newPaymentLayout, while false or absent picks paymentProfileLayout.
    if (getIntent().getExtras().getBoolean("payment")) {
      newPaymentLayout.setBackgroundResource(R.drawable.button);
      newPaymentLayout.setClickable(false);
    } else {
      paymentProfileLayout.setBackgroundResource(R.drawable.button);
      paymentProfileLayout.setClickable(false);
    }
    
    if (findViewById(R.id.fragmentContainer) != null) {
      // On recreation the fragment manager restores the earlier fragment, so none is added again.
      if (savedInstanceState != null) {
        return;
      }
      PaymentTabsFragment2 firstFragment = new PaymentTabsFragment2();
      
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
