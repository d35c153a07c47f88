/*
 * Forwards every click on its view to AppState.handleClick; nothing is read from the view.
 */
package com.solvotor.smartapps;

import android.view.View;

class ButtonClickListener implements View.OnClickListener
{
  final AppState outer;

  ButtonClickListener(AppState appState) { outer = appState; }
  
  
  @Override
  public void onClick(View view)
  {
    outer.handleClick();
  }
}
