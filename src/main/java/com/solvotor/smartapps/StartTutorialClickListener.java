/*
 * Starts the tutorial on click. It sets tutorialMode, hides the header, banner and four tutorial
 * buttons, empties the tutorial container, then clears and redraws the graph. It then sets
 * tutorialStep to 0 and shows the next button before running the first step.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.Button;

class StartTutorialClickListener
    implements View.OnClickListener
{

    StartTutorialClickListener(AppState appState)
    {
        owner = appState;
    }

    public void onClick(View view)
    {
        try{
            owner.tutorialMode=true;
            owner.tutorialHeader.setVisibility(View.GONE);
            owner.monthlyBanner.setVisibility(View.GONE);
            owner.hideButtons(new Button[]{
                    owner.tutorialButtonA, owner.tutorialButtonB, owner.tutorialButtonC, owner.tutorialButtonD
            });
            owner.tutorialContainer.removeAllViewsInLayout();
        }catch(Exception ex){}
        // This try runs even if hiding the views failed, so the tutorial can still start; a
        // failure in clearing or redrawing the graph skips the step reset.
        try{
            owner.clearGraph();
            owner.updateGraph();
            owner.tutorialStep=0;
            try {
                owner.tutorialNextButton.setVisibility(View.VISIBLE);
                owner.runTutorialStep();
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }catch(Exception ex){}
    }

    final AppState owner;
}
