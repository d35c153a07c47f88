package com.solvotor.smartapps;

import android.view.View;

/**
 * Forwards every click to handleClick, whatever view was clicked.
 */
class ButtonClickListener implements View.OnClickListener
{
  final AppState outer;

  ButtonClickListener(AppState paramAppState) { outer = paramAppState; }
  
  
  @Override
  public void onClick(View paramView)
  {
    outer.handleClick();
  }
}
