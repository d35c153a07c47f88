/*
 * Advances the tutorial by one step per click, using owner.tutorialStep as a cursor that
 * StartTutorialClickListener sets to 0 and PreviousTutorialStepListener moves back. Each click
 * first applies skip rules that pass over steps whose feature is off in owner.settings. It then
 * increments the step, and a switch shows or hides the overlay views passed to the constructor and
 * sets the tip text for that step. Steps 7 and 9 also rebuild the graph, and step 9 draws a sample
 * weather overlay. Step 11 ends the tutorial: it re-enables the main controls, saves that the
 * tutorial was shown and gives orientation back to the sensor.
 */
package com.solvotor.smartapps;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NextTutorialStepListener
    implements View.OnClickListener
{

    /**
     * Takes the owner and nineteen overlay views. Many of them share a type, so the argument order
     * must match the fields, or the wrong view is highlighted with no compile error.
     */
    NextTutorialStepListener(AppState appState, ImageView leftIcon, ImageView weatherIcon, ImageView replayIcon, ImageView titleIcon, ImageView subtitleIcon, TextView tipText, TextView buttonLabel, RelativeLayout periodButtons, ImageView upArrow, ImageView downArrow, LinearLayout graphContainer, ImageView barGraphIcon, TextView titleText, TextView descriptionText, ImageView weatherIconA, ImageView weatherIconB, ImageView replayIconB, RelativeLayout tutorialPanel, LinearLayout summaryPanel)
    {
        owner = appState;
        this.leftIcon = leftIcon;
        this.weatherIcon = weatherIcon;
        this.replayIcon = replayIcon;
        this.titleIcon = titleIcon;
        this.subtitleIcon = subtitleIcon;
        this.tipText = tipText;
        this.buttonLabel = buttonLabel;
        this.periodButtons = periodButtons;
        this.upArrow = upArrow;
        this.downArrow = downArrow;
        this.graphContainer = graphContainer;
        this.barGraphIcon = barGraphIcon;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.weatherIconA = weatherIconA;
        this.weatherIconB = weatherIconB;
        this.replayIconB = replayIconB;
        this.tutorialPanel = tutorialPanel;
        this.summaryPanel = summaryPanel;
    }

    /**
     * Several views can be visible at once, so most cases hide the highlights a neighbouring step
     * may have left on before showing their own. A step above 11 matches no case, and only the
     * counter and the hint panel change.
     */
    public void onClick(View view)
    {
        // The skip checks run in ascending order, so one click can chain them. Example: from step
        // 6 with interval data, monthly usage and weather all off, 6 becomes 8, then 9, and the
        // final increment lands on 10.
        try {
            // At step 3 with monthly usage hidden, steps 4 and 5 are skipped: 3 becomes 5 and the
            // increment lands on 6.
            if(owner.tutorialStep==3)
            {
                if(owner.settings.getShowMonthlyUsage()==0) {
                    owner.tutorialStep = owner.tutorialStep + 2;
                }
            }
            // At step 6 with both interval data and monthly usage off, steps 7 and 8 are skipped:
            // 6 becomes 8, and the next check can still move it.
            if(owner.tutorialStep==6)
            {
                if(owner.settings.getIntervalUsageDataEnabled()==0&&owner.settings.getShowMonthlyUsage()==0) {
                    owner.tutorialStep = owner.tutorialStep + 2;
                }
            }
            // At step 8 with weather data off, step 9 is skipped and the click lands on 10.
            if(owner.tutorialStep==8)
            {
                if(owner.settings.getWeatherDataEnabled()==0) {
                    owner.tutorialStep = owner.tutorialStep + 1;
                }
            }
            // This is the only increment. If a settings call above throws, control jumps to the
            // catch, so the increment and the hint panel are skipped, but the switch still runs on
            // whatever value the step then holds.
            owner.tutorialStep = owner.tutorialStep + 1;
            owner.hintPanel.setVisibility(View.VISIBLE);
        }catch(Exception ex){ex.printStackTrace();}
        // Most cases hide loadingOverlay as the last statement inside their try, so an exception
        // earlier in that block leaves the overlay as it was. Cases 6 and 7 hide it after the try
        // instead.
        switch (owner.tutorialStep) {
            //0
            case 0:
                // Step 0 hides the hint panel that was just made visible, so the intro tip stands
                // alone.
                owner.hintPanel.setVisibility(View.GONE);
                try {
                    leftIcon.setVisibility(View.GONE);
                    weatherIcon.setVisibility(View.GONE);
                    replayIcon.setVisibility(View.GONE);
                    titleIcon.setVisibility(View.GONE);
                    subtitleIcon.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(
                            "Tips on navigating through usage graphs."
                    );
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch (Exception ex){ex.printStackTrace(); break;}
                //1
            case 1:
                try {
                    // Step 1 only shows views; it needs to hide nothing, because step 0 hides
                    // every highlight.
                    subtitleIcon.setVisibility(View.VISIBLE);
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
                    // Step 2 clears the single-view highlights and shows the periodButtons group,
                    // with the label preset to 30 days.
                    subtitleIcon.setVisibility(View.GONE);
                    leftIcon.setVisibility(View.GONE);
                    owner.hintPanel.setVisibility(View.VISIBLE);
                    weatherIcon.setVisibility(View.GONE);
                    replayIcon.setVisibility(View.GONE);
                    titleIcon.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    buttonLabel.setText("30 days");
                    periodButtons.setVisibility(View.VISIBLE);
                    tipText.setText(
                            "Use these buttons to quickly select different time periods for viewing usages."
                    );
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch(Exception ex){ex.printStackTrace(); break;}
                //3
            case 3:
                try {
                    // Step 3 hides the periodButtons group from step 2 before highlighting
                    // leftIcon.
                    periodButtons.setVisibility(View.GONE);
                    leftIcon.setVisibility(View.VISIBLE);
                    weatherIcon.setVisibility(View.GONE);
                    replayIcon.setVisibility(View.GONE);
                    titleIcon.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    buttonLabel.setText("30 days");
                    tipText.setText(
                            "To view usages for past 30 days. This is selected by default."
                    );
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch (Exception ex){ex.printStackTrace(); break;}
                //4
            case 4:
                // Steps 3 to 6 move one highlight across leftIcon, weatherIcon, replayIcon and
                // titleIcon, paired with the labels 30 days, 6 Months, One Year and More. Each of
                // these steps hides the other three.
                try {
                    leftIcon.setVisibility(View.GONE);
                    weatherIcon.setVisibility(View.VISIBLE);
                    replayIcon.setVisibility(View.GONE);
                    titleIcon.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    buttonLabel.setText("6 Months");
                    tipText.setText(
                            "To view usages for past 6 months."
                    );
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch (Exception ex){ex.printStackTrace(); break;}
                //5
            case 5:
                try {
                    leftIcon.setVisibility(View.GONE);
                    weatherIcon.setVisibility(View.GONE);
                    replayIcon.setVisibility(View.VISIBLE);
                    titleIcon.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    buttonLabel.setText("One Year");
                    tipText.setText(
                            "To view usages for past year."
                    );
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch(Exception ex){break;}
                //6
            case 6:
                try {
                    leftIcon.setVisibility(View.GONE);
                    weatherIcon.setVisibility(View.GONE);
                    replayIcon.setVisibility(View.GONE);
                    titleIcon.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    buttonLabel.setText("More");
                    // The tip mentions monthly periods only when monthly usage is shown, the same
                    // setting that decides whether steps 4 and 5 are skipped.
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
                }catch(Exception ex){};
                owner.loadingOverlay.setVisibility(View.GONE);
                break;
                //7
            case 7:
                try {
                    // Step 7 clears the graph and resets its level before redrawing, so the
                    // drilldown tip starts from a reset graph.
                    owner.clearGraph();
                    owner.resetGraphLevel();
                    owner.updateGraph();
                    // Hides the arrows that step 8 shows.
                    upArrow.setVisibility(View.GONE);
                    downArrow.setVisibility(View.GONE);
                    try {
                        // Shrinks the graph container's layout height by 40 pixels. A failed cast
                        // or missing params is only printed, and the step goes on. Both listeners
                        // do this on every arrival at step 7, so a height of 600 becomes 560, then
                        // 520 after a second visit.
                        RelativeLayout.LayoutParams graphParams=(RelativeLayout.LayoutParams)graphContainer.getLayoutParams();
                        graphParams.height=(graphParams.height-40);
                        graphContainer.setLayoutParams(graphParams);
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                    buttonLabel.setVisibility(View.GONE);
                    titleIcon.setVisibility(View.GONE);
                    barGraphIcon.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.GONE);
                    descriptionText.bringToFront();
                    tipText.setVisibility(View.VISIBLE);
                    titleText.setText(
                            "Graph Bar"
                    );
                    // Picks the drilldown example from the enabled data: with both enabled it runs
                    // from Yearly down to Sub-hourly, interval only starts at Daily, and monthly
                    // only stops at Daily. With neither on, the skip rules pass over step 7 in
                    // both directions, so no branch is needed.
                    if(owner.settings.getIntervalUsageDataEnabled()!=0&&owner.settings.getShowMonthlyUsage()!=0) {
                        tipText.setText(
                                "Click on a bar to drilldown from summaries to details. " +
                                        "Eg: You can drilldown from Yearly -> Monthly -> Daily -> Hourly or Sub-hourly."
                        );
                    }else if(owner.settings.getIntervalUsageDataEnabled()!=0){
                        tipText.setText(
                                "Click on a bar to drilldown from summaries to details. " +
                                        "Eg: You can drilldown from Daily -> Hourly or Sub-hourly."
                        );
                    }else if(owner.settings.getShowMonthlyUsage()!=0) {
                        tipText.setText(
                                "Click on a bar to drilldown from summaries to details. " +
                                        "Eg: You can drilldown from Yearly -> Monthly -> Daily."
                        );
                    }
                }catch (Exception ex) {
                }
                // The graph is redrawn after the try as well, so it is drawn even when building
                // the tip fails part way.
                owner.updateGraph();
                owner.loadingOverlay.setVisibility(View.GONE);
                break;
            case 8:
                try {
                    // Step 8 hides the bar highlight of step 7 and shows upArrow and downArrow
                    // with the Back label.
                    leftIcon.setVisibility(View.GONE);
                    barGraphIcon.setVisibility(View.GONE);
                    weatherIcon.setVisibility(View.GONE);
                    replayIcon.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    upArrow.setVisibility(View.VISIBLE);
                    downArrow.setVisibility(View.VISIBLE);
                    replayIcon.setVisibility(View.GONE);
                    titleIcon.setVisibility(View.GONE);
                    buttonLabel.setText("Back");
                    tipText.setText(
                            "To go back to previous level of graph."
                    );
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch(Exception ex){break;}
                //9
            case 9:
                try{
                    // With interval and monthly data both off, the forward skip passed over step
                    // 7. The graph reset that step 7 would have done therefore happens here,
                    // before the overlay is drawn.
                    if(owner.settings.getIntervalUsageDataEnabled()==0&&owner.settings.getShowMonthlyUsage()==0) {
                        owner.clearGraph();
                        owner.resetGraphLevel();
                        owner.updateGraph();
                    }
                    titleIcon.setVisibility(View.GONE);
                    upArrow.setVisibility(View.GONE);
                    barGraphIcon.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                    downArrow.setVisibility(View.GONE);
                    weatherIconA.setVisibility(View.GONE);
                    weatherIconB.setVisibility(View.VISIBLE);
                    titleText.setText("Weather Graph");
                    descriptionText.setText("Select from options below to overlay weather data.");
                    descriptionText.setVisibility(View.VISIBLE);
                    // Precipitation is checked as a sample. The eight checkbox states then go to
                    // updateWeatherOverlay as an array in a fixed order: temperature, humidity,
                    // precipitation, wind, cloud, pressure, UV, dew. PreviousTutorialStepListener
                    // builds the array in the same order.
                    owner.weatherPrecip.setChecked(true);
                    owner.applyWeatherOverlay();
                    AppState.updateWeatherOverlay(owner,new boolean[]{
                            owner.weatherTemp.isChecked(),owner.weatherHumidity.isChecked(),owner.weatherPrecip.isChecked(),owner.weatherWind.isChecked(),owner.weatherCloud.isChecked(),owner.weatherPressure.isChecked(),owner.weatherUv.isChecked(),owner.weatherDew.isChecked()
                    });
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch(Exception ex){break;}
                //10
            case 10:
                try{
                    // Step 10 shows the replay button, disabled, as the last highlight and
                    // relabels the next button Done; the following click lands on 11.
                    titleIcon.setVisibility(View.GONE);
                    upArrow.setVisibility(View.GONE);
                    downArrow.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                    weatherIconA.setVisibility(View.GONE);
                    weatherIconB.setVisibility(View.GONE);
                    replayIconB.setVisibility(View.VISIBLE);
                    owner.replayButton.setVisibility(View.VISIBLE);
                    owner.replayButton.setEnabled(false);
                    titleText.setText("Weather Graph");
                    descriptionText.setText("To replay this tutorial.");
                    descriptionText.setVisibility(View.VISIBLE);
                    owner.nextButton.setText("Done");
                    owner.weatherPrecip.setChecked(true);
                    owner.loadingOverlay.setVisibility(View.GONE);
                    break;
                }catch(Exception ex){break;}
                //11
            case 11:
                try {
                    // Step 11 ends the tutorial. It clears both tutorial flags, hides the overlay
                    // panels and texts, and unchecks the sample precipitation overlay. It also
                    // re-enables the navigation buttons, the tutorial container and five weather
                    // checkboxes.
                    owner.tutorialRunning=false;
                    owner.monthlyBanner.setVisibility(View.GONE);
                    owner.tutorialMode = false;
                    replayIconB.setVisibility(View.GONE);
                    weatherIconB.setVisibility(View.GONE);
                    tutorialPanel.setVisibility(View.GONE);
                    summaryPanel.setVisibility(View.GONE);
                    owner.weatherPrecip.setChecked(false);
                    owner.loadingOverlay.setVisibility(View.GONE);
                    owner.backButton.setEnabled(true);
                    owner.tutorialButtonA.setEnabled(true);
                    owner.tutorialButtonB.setEnabled(true);
                    owner.tutorialButtonD.setEnabled(true);
                    owner.closeButton.setEnabled(true);
                    owner.tutorialButtonC.setEnabled(true);
                    owner.tutorialNextButton.setVisibility(View.GONE);
                    owner.nextButton.setVisibility(View.GONE);
                    owner.tutorialNextButton.setEnabled(false);
                    owner.monthlyBanner.setEnabled(true);
                    weatherIconB.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                    descriptionText.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                    owner.tutorialContainer.setEnabled(true);
                    owner.weatherPrecip.setEnabled(true);
                    owner.weatherHumidity.setEnabled(true);
                    owner.weatherDew.setEnabled(true);
                    owner.weatherWind.setEnabled(true);
                    owner.weatherPressure.setEnabled(true);
                    owner.replayButton.setVisibility(View.VISIBLE);
                    owner.replayButton.setEnabled(true);
                    // The key joins "showTutorial " and the session token, so the shown flag is
                    // kept per token. ResetTutorialClickListener writes the same key. Commit
                    // follows at once, so the value is saved before the teardown below.
                    owner.prefsEditor.putBoolean("showTutorial "+AppConfig2.sessionToken.toString(),false);
                    owner.prefsEditor.commit();
                    AppState.activeTutorial=null;
                    owner.tutorialContainer.removeAllViewsInLayout();
                    owner.clearGraph();
                    owner.updateGraph();
                    owner.tutorialHeader.setVisibility(View.GONE);
                    // needsRefresh is set before refreshTutorial is called, so that call already
                    // sees it.
                    owner.needsRefresh=true;
                    owner.refreshTutorial();
                    // Sensor orientation lets the screen follow device rotation again, including
                    // the landscape fullscreen view described in the step 1 tip.
                    owner.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    break;
                }catch(Exception ex){break;}
        }
    }

    /**
     * Shared with the other tutorial listeners; every field is final and is set once in the
     * constructor.
     */
    final AppState owner;
    final ImageView leftIcon;
    final ImageView weatherIcon;
    final ImageView replayIcon;
    final ImageView titleIcon;
    final ImageView subtitleIcon;
    final TextView tipText;
    final TextView buttonLabel;
    final RelativeLayout periodButtons;
    final ImageView upArrow;
    final ImageView downArrow;
    final LinearLayout graphContainer;
    final ImageView barGraphIcon;
    final TextView titleText;
    final TextView descriptionText;
    final ImageView weatherIconA;
    final ImageView weatherIconB;
    final ImageView replayIconB;
    final RelativeLayout tutorialPanel;
    final LinearLayout summaryPanel;
}
