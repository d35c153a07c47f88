/*
 * Shows ForgotPasswordFragment, passing it the intent extras, inside this activity's fragment
 * container.
 */
package com.solvotor.smartapps;

import android.os.Bundle;

import com.solvotor.smartapps.account.ForgotPasswordFragment;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;

public class FgtPasswordActivity  extends CountTimer {
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

	        setContentView(R.layout.fragment_layout);
	        
	        // Nothing is added when the layout has no fragmentContainer.
	        if (findViewById(R.id.fragmentContainer) != null) {

	            // On re-creation the fragment manager restores the existing fragment, so adding
	            // another would duplicate it.
	            if (savedInstanceState != null) {
	                return;
	                }

	            ForgotPasswordFragment firstFragment = new ForgotPasswordFragment();
	            firstFragment.setArguments(getIntent().getExtras());
	            getSupportFragmentManager().beginTransaction()
	                    .add(R.id.fragmentContainer, firstFragment).commit();
	        }
	    }
}
