/*
 * Moves the tutorial back one step per click, the reverse of NextTutorialStepListener, over the
 * same owner.tutorialStep. Each click resets the next button's label and undoes the same
 * feature-based skips from the highest step down. It then decrements the step, and a switch sets
 * the overlay views for the step it lands on. Most cases hide the highlights of the step after
 * them, since that is the step being left, and steps 6, 7 and 9 rebuild the graph. Step 11 has no
 * case here, and a click at step 0 leaves the step at -1, which matches no case.
 */
package com.solvotor.smartapps;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Each click moves back one visible step, and after skips that covers at most four step numbers,
 * from 10 to 6.
 */
class PreviousTutorialStepListener
    implements View.OnClickListener
{

    /**
     * Takes the owner and seventeen overlay views, a different set from the forward listener's,
     * with separate views for the 30-day, 6-month, one-year and More highlights. Many share a
     * type, so the argument order must match the fields.
     */
    PreviousTutorialStepListener(AppState appState, ImageView leftIcon, ImageView weatherIcon, ImageView replayIcon, TextView titleText, TextView descriptionText, ImageView barGraphIcon, ImageView thirtyDaysButton, ImageView sixMonthsButton, ImageView oneYearButton, TextView tipText, ImageView upArrow, ImageView drilldownIcon, ImageView moreButton, TextView buttonLabel, LinearLayout graphContainer, RelativeLayout weatherPanel, ImageView fullscreenIcon)
    {
        owner = appState;
        this.leftIcon = leftIcon;
        this.weatherIcon = weatherIcon;
        this.replayIcon = replayIcon;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.barGraphIcon = barGraphIcon;
        this.thirtyDaysButton = thirtyDaysButton;
        this.sixMonthsButton = sixMonthsButton;
        this.oneYearButton = oneYearButton;
        this.tipText = tipText;
        this.upArrow = upArrow;
        this.drilldownIcon = drilldownIcon;
        this.moreButton = moreButton;
        this.buttonLabel = buttonLabel;
        this.graphContainer = graphContainer;
        this.weatherPanel = weatherPanel;
        this.fullscreenIcon = fullscreenIcon;
    }

    public void onClick(View view)
    {

        // Set first, so that leaving step 10 undoes its Done label; cases 8 and 9 set it again.
        owner.nextButton.setText("Next");
        // The hint panel is shown for every target step, and only case 0 hides it again.
        owner.hintPanel.setVisibility(View.VISIBLE);
        // The skip checks run from high to low so they chain, mirroring the forward rules.
        // Example: from 10 with weather off, 10 becomes 9; if interval and monthly data are also
        // off, 9 becomes 7, and the decrement lands on 6.
        if(owner.tutorialStep==10)
        {
            if(owner.settings.getWeatherDataEnabled()==0)
            {
                owner.tutorialStep = owner.tutorialStep - 1;
            }
        }
        if(owner.tutorialStep==9)
        {
            if(owner.settings.getIntervalUsageDataEnabled()==0&&owner.settings.getShowMonthlyUsage()==0)
            {
                owner.tutorialStep = owner.tutorialStep - 2;
            }
        }
        // From step 6 with monthly usage off, steps 5 and 4 are skipped: 6 becomes 4 and the
        // decrement lands on 3.
        if(owner.tutorialStep==6)
        {
            if(owner.settings.getShowMonthlyUsage()==0)
            {
                owner.tutorialStep = owner.tutorialStep - 2;
            }
        }
        // The single decrement; from step 0 it gives -1, so no case runs.
        owner.tutorialStep = owner.tutorialStep - 1;
        switch (owner.tutorialStep) {
            //0
            case 0:

                try {
                    // Step 0 hides every highlight, including weatherPanel and fullscreenIcon, and
                    // the hint panel shown above, so the intro tip stands alone.
                    weatherPanel.setVisibility(View.GONE);
                    fullscreenIcon.setVisibility(View.GONE);
                    owner.hintPanel.setVisibility(View.GONE);
                    thirtyDaysButton.setVisibility(View.GONE);
                    sixMonthsButton.setVisibility(View.GONE);
                    oneYearButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(
                            "Tips on navigating through usage graphs."
                    );
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch (Exception ex){
                    ex.printStackTrace();
                    break;
                }
                //1
            case 1:
                try {
                    // Step 1 hides weatherPanel, the step 2 highlight, and shows fullscreenIcon
                    // with the landscape tip.
                    weatherPanel.setVisibility(View.GONE);
                    fullscreenIcon.setVisibility(View.VISIBLE);
                    owner.hintPanel.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(
                            "You can view the graph in fullscreen by rotating the device to landscape mode."
                    );
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch (Exception ex){
                    ex.printStackTrace();
                    break;
                }
                //2
            case 2:
                try {
                    // Step 2 shows weatherPanel with the period-buttons tip and hides the
                    // single-button highlights of steps 3 to 6.
                    weatherPanel.setVisibility(View.VISIBLE);
                    thirtyDaysButton.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    sixMonthsButton.setVisibility(View.GONE);
                    oneYearButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    owner.hintPanel.setVisibility(View.VISIBLE);
                    buttonLabel.setText("30 days");
                    tipText.setText(
                            "Use these buttons to quickly select different time periods for viewing usages."
                    );
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch(Exception ex){
                    ex.printStackTrace();
                    break;
                }
                //3
            case 3:
                // Steps 3 to 5 each show one of thirtyDaysButton, sixMonthsButton and
                // oneYearButton, and hide the other period highlights and moreButton. Arriving
                // from the next step therefore leaves a single highlight.
                try {
                    thirtyDaysButton.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    sixMonthsButton.setVisibility(View.GONE);
                    oneYearButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    buttonLabel.setText("30 days");
                    tipText.setText(
                            "To view usages for past 30 days. This is selected by default."
                    );
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch (Exception ex){
                    ex.printStackTrace();
                    break;
                }
                //4
            case 4:
                try {
                    thirtyDaysButton.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    sixMonthsButton.setVisibility(View.VISIBLE);
                    oneYearButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    buttonLabel.setText("6 Months");
                    tipText.setText(
                            "To view usages for past 6 months."
                    );
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch (Exception ex){
                    ex.printStackTrace();
                    break;
                }
                //5
            case 5:
                try {
                    thirtyDaysButton.setVisibility(View.GONE);
                    sixMonthsButton.setVisibility(View.GONE);
                    oneYearButton.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    buttonLabel.setText("One Year");
                    tipText.setText(
                            "To view usages for past year."
                    );
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch(Exception ex){
                    break;
                }
                //6
            case 6:
                // Step 6 can be reached from 7, or through the skips from 9 or 10. It therefore
                // hides the replay, weather, bar and arrow highlights of all of those steps,
                // empties tutorialContainer and redraws a cleared graph before showing moreButton.
                try {
                    replayIcon.setVisibility(View.GONE);
                    owner.replayButton.setVisibility(View.GONE);
                    weatherIcon.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                    barGraphIcon.setVisibility(View.GONE);
                    owner.tutorialHeader.setVisibility(View.GONE);
                    owner.tutorialContainer.removeAllViewsInLayout();
                    owner.clearGraph();
                    owner.updateGraph();
                    upArrow.setVisibility(View.GONE);
                    barGraphIcon.setVisibility(View.GONE);
                    drilldownIcon.setVisibility(View.GONE);
                    thirtyDaysButton.setVisibility(View.GONE);
                    sixMonthsButton.setVisibility(View.GONE);
                    oneYearButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    buttonLabel.setText("More");
                    // Same monthly-dependent wording as the forward step 6.
                    if(owner.settings.getShowMonthlyUsage()!=0) {
                        tipText.setText(
                                "To specify a custom time period for viewing usages." +
                                        " You can specify a time period of either daily or monthly usages."
                        );
                    }else{
                        tipText.setText(
                                "To specify a custom time period for viewing usages." +
                                        " You can specify a time period of daily usages."
                        );
                    }
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch(Exception ex){
                    break;
                }
                //7
            case 7:
                try {
                    // Step 7 hides the arrows of step 8, then clears the graph, resets its level
                    // and redraws it before the drilldown tip, as the forward step 7 does.
                    upArrow.setVisibility(View.GONE);
                    drilldownIcon.setVisibility(View.GONE);
                    leftIcon.setVisibility(View.GONE);
                    owner.clearGraph();
                    weatherIcon.setVisibility(View.GONE);
                    owner.resetGraphLevel();
                    owner.updateGraph();
                    upArrow.setVisibility(View.GONE);
                    drilldownIcon.setVisibility(View.GONE);
                    try {
                        // The same 40-pixel shrink of the graph container as the forward step 7.
                        // Each arrival at step 7, in either direction, takes another 40 off, and a
                        // failure is only printed.
                        RelativeLayout.LayoutParams graphParams=(RelativeLayout.LayoutParams)graphContainer.getLayoutParams();
                        graphParams.height=(graphParams.height-40);
                        graphContainer.setLayoutParams(graphParams);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    buttonLabel.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                    barGraphIcon.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.GONE);
                    descriptionText.bringToFront();
                    tipText.setVisibility(View.VISIBLE);
                    titleText.setText(
                            "Graph Bar"
                    );
                    // Same text choice as the forward step 7. With interval and monthly data both
                    // off, the back skip from 9 passes over this step, so no branch is needed.
                    if(owner.settings.getIntervalUsageDataEnabled()!=0&&owner.settings.getShowMonthlyUsage()!=0) {
                        tipText.setText(
                                "Click on a bar to drilldown from summaries to details. " +
                                        "Eg: You can drilldown from Yearly -> Monthly -> Daily -> Hourly or Sub-hourly.");
                    }else if(owner.settings.getIntervalUsageDataEnabled()!=0){
                        tipText.setText(
                                "Click on a bar to drilldown from summaries to details. " +
                                        "Eg: You can drilldown from Daily -> Hourly or Sub-hourly.");
                    }else if(owner.settings.getShowMonthlyUsage()!=0) {
                        tipText.setText(
                                "Click on a bar to drilldown from summaries to details. " +
                                        "Eg: You can drilldown from Yearly -> Monthly -> Daily.");
                    }
                }catch (Exception ex) {
                }
                // The graph is redrawn again after the try, so it is drawn even if building the
                // tip failed.
                owner.updateGraph();
                owner.loadingOverlay.setVisibility(View.GONE);
                break;
                //8
            case 8:
                try {
                    // Step 8 can be reached from 9, or with weather off straight from 10. It hides
                    // the replay and weather highlights of both before showing upArrow,
                    // drilldownIcon and the Back label.
                    replayIcon.setVisibility(View.GONE);
                    owner.replayButton.setVisibility(View.GONE);
                    owner.nextButton.setText("Next");
                    weatherIcon.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                    barGraphIcon.setVisibility(View.GONE);
                    thirtyDaysButton.setVisibility(View.GONE);
                    sixMonthsButton.setVisibility(View.GONE);
                    oneYearButton.setVisibility(View.GONE);

                    tipText.setVisibility(View.VISIBLE);
                    upArrow.setVisibility(View.VISIBLE);
                    drilldownIcon.setVisibility(View.VISIBLE);
                    oneYearButton.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    buttonLabel.setText("Back");
                    tipText.setText(
                            "To go back to previous level of graph."
                    );
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch(Exception ex){
                    break;
                }
                //9
            case 9:
                try{
                    // As in the forward step 9: with interval and monthly data both off, step 7
                    // was skipped, so the graph reset is done here. The overlay array is built in
                    // the same eight-value order as the forward listener's.
                    if(owner.settings.getIntervalUsageDataEnabled()==0&&owner.settings.getShowMonthlyUsage()==0) {
                        owner.clearGraph();
                        owner.resetGraphLevel();
                        owner.updateGraph();
                    }
                    owner.replayButton.setVisibility(View.GONE);
                    replayIcon.setVisibility(View.GONE);
                    leftIcon.setVisibility(View.GONE);
                    weatherIcon.setVisibility(View.VISIBLE);
                    descriptionText.setVisibility(View.VISIBLE);
                    titleText.setText("Weather Graph");
                    descriptionText.setText("Select from options below to overlay weather data.");
                    owner.nextButton.setText("Next");
                    // Checked before the overlay is applied and before its state is read into the
                    // array below.
                    owner.weatherPrecip.setChecked(true);
                    owner.applyWeatherOverlay();
                    AppState.updateWeatherOverlay(owner,new boolean[]{
                            owner.weatherTemp.isChecked(),owner.weatherHumidity.isChecked(),owner.weatherPrecip.isChecked(),owner.weatherWind.isChecked(),owner.weatherCloud.isChecked(),owner.weatherPressure.isChecked(),owner.weatherUv.isChecked(),owner.weatherDew.isChecked()
                    });
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch(Exception ex){
                    break;
                }
                //10
            case 10:
                try{
                    // Step 10 is reached only when the step was 11 before the click. It shows the
                    // replay button disabled, relabels next as Done and makes skipButton
                    // invisible, which keeps the button's layout space, unlike GONE.
                    leftIcon.setVisibility(View.GONE);
                    weatherIcon.setVisibility(View.GONE);
                    replayIcon.setVisibility(View.VISIBLE);
                    owner.replayButton.setVisibility(View.VISIBLE);
                    owner.replayButton.setEnabled(false);
                    titleText.setText("Weather Graph");
                    descriptionText.setText("To replay this tutorial.");
                    descriptionText.setVisibility(View.VISIBLE);
                    owner.nextButton.setText("Done");
                    owner.weatherPrecip.setChecked(true);
                    owner.skipButton.setVisibility(View.INVISIBLE);
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch(Exception ex){
                    break;
                }
        }
    }

    /**
     * Every field is final and is set once in the constructor.
     */
    final AppState owner;
    final ImageView leftIcon;
    final ImageView weatherIcon;
    final ImageView replayIcon;
    final TextView titleText;
    final TextView descriptionText;
    final ImageView barGraphIcon;
    final ImageView thirtyDaysButton;
    final ImageView sixMonthsButton;
    final ImageView oneYearButton;
    final TextView tipText;
    final ImageView upArrow;
    final ImageView drilldownIcon;
    final ImageView moreButton;
    final TextView buttonLabel;
    final LinearLayout graphContainer;
    final RelativeLayout weatherPanel;
    final ImageView fullscreenIcon;
}
