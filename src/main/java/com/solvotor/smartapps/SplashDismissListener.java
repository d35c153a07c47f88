/*
 * Dialog button listener holding a Splash reference; its onClick takes no action for any button.
 */
package com.solvotor.smartapps;

import android.content.DialogInterface;

class SplashDismissListener implements DialogInterface.OnClickListener
{
  final Splash splash;

  SplashDismissListener(Splash splash)
  {
    this.splash = splash;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
