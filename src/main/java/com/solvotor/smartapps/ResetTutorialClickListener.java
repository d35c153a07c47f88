/*
 * Ends the tutorial on click without stepping through it. Its teardown is close to that of the
 * final tutorial step: both tutorial flags are cleared, sensor orientation is restored, the
 * buttons are re-enabled, the shown flag is saved for the session token, and the graph is cleared
 * and redrawn.
 */
package com.solvotor.smartapps;

import android.content.pm.ActivityInfo;
import android.view.View;

class ResetTutorialClickListener
    implements View.OnClickListener
{

    ResetTutorialClickListener(AppState appState)
    {
        owner = appState;
    }

    public void onClick(View view)
    {
        owner.tutorialRunning=false;
        owner.tutorialMode = false;
        owner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        owner.backButton.setEnabled(true);
        owner.tutorialButtonA.setEnabled(true);
        owner.tutorialButtonB.setEnabled(true);
        owner.tutorialButtonD.setEnabled(true);
        AppState.activeTutorial=null;
        owner.tutorialButtonC.setEnabled(true);
        owner.tutorialNextButton.setVisibility(View.GONE);
        owner.nextButton.setVisibility(View.GONE);
        owner.tutorialNextButton.setEnabled(false);
        owner.monthlyBanner.setEnabled(true);
        owner.replayButton.setVisibility(View.VISIBLE);
        owner.replayButton.setEnabled(true);
        // Same key as the final tutorial step, so either way of ending the tutorial stores the
        // same flag.
        owner.prefsEditor.putBoolean("showTutorial "+AppConfig2.sessionToken.toString(),false);
        owner.prefsEditor.commit();
        owner.tutorialContainer.removeAllViewsInLayout();
        owner.clearGraph();
        owner.updateGraph();
        // Set before refreshTutorial is called, so that call already sees it.
        owner.needsRefresh=true;
        owner.refreshTutorial();
        owner.loadingOverlay.setVisibility(View.GONE);
        owner.replayButton.setVisibility(View.VISIBLE);
        owner.monthlyBanner.setVisibility(View.GONE);
        owner.closeButton.setEnabled(true);
    }

    final AppState owner;
}
