/*
 * Gesture callbacks for AppState that consume every event: onDown must return true for the
 * detector to report later gestures, and onFling takes flings without acting on them.
 */
package com.solvotor.smartapps;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener
{
  final AppState outer;

  FlingGestureListener(AppState appState) { super(); outer = appState; }

  @Override
  public boolean onDown(MotionEvent e){
    return true;
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    return true;
  }
}
