/*
 * Moves the graph tutorial back one page per click: it lowers the shared graphs.tutorialStep,
 * jumps over pages whose data sessionManager reports as off, and then redraws that page's
 * highlights, icons and tip text. TutorialForwardListener walks the same counter the other way, so
 * a step number must draw the same page in both directions. The views arrive once through the
 * constructor and are reused on every click, while chart, check box and button state lives on the
 * activity. Steps 5 and 6 reload the chart and shift tipPanel's height, so every path through them
 * has to keep those changes balanced.
 */
package com.solvotor.smartapps.xlarge;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class TutorialBackListener implements View.OnClickListener {
    /**
     * Activity whose tutorialStep counter, sessionManager flags, chart and buttons are read and
     * changed on every click; nothing else is kept between clicks.
     */
    final UsageGraphs_xlarge graphs;
    /**
     * The paired icons (A and B) are mostly switched together; weatherIconA is only ever hidden
     * here, while weatherIconB is shown on the weather page, step 8.
     */
    final ImageView weatherIconA;
    final ImageView weatherIconB;
    final ImageView replayIconA;
    final ImageView replayIconB;
    final TextView titleLabel;
    final TextView subtitleText;
    /**
     * The four highlights mark the 30 days, 6 months, one year and More buttons; steps 2 to 5 each
     * show exactly one of them and hide the other three.
     */
    final ImageView thirtyDaysHighlight;
    final ImageView sixMonthsHighlight;
    final ImageView oneYearHighlight;
    final ImageView moreHighlight;
    final ImageView backArrowA;
    final ImageView backArrowB;
    final ImageView fullScreenIconA;
    final TextView tipText;
    final ImageView fullScreenIconB;
    final TextView buttonLabel;
    final ImageView barHighlight;
    /**
     * Its layout params are cast to RelativeLayout.LayoutParams at steps 5 and 6; a different
     * parent layout makes the cast throw, which the inner catch prints before the step carries on.
     */
    final LinearLayout tipPanel;
    final RelativeLayout periodButtonsLayout;

    /**
     * Arguments are stored as given with no null checks; a null view makes the first call on it
     * throw inside that step's catch, which skips the rest of the step.
     */
    TutorialBackListener(UsageGraphs_xlarge graphs, ImageView weatherIconA, ImageView weatherIconB, ImageView replayIconA,
            ImageView replayIconB, TextView titleLabel, TextView subtitleText, ImageView thirtyDaysHighlight,
            ImageView sixMonthsHighlight, ImageView oneYearHighlight, ImageView moreHighlight, ImageView backArrowA,
            ImageView backArrowB, ImageView fullScreenIconA, TextView tipText, ImageView fullScreenIconB,
            TextView buttonLabel, ImageView barHighlight, LinearLayout tipPanel, RelativeLayout periodButtonsLayout) {
        this.graphs = graphs;
        this.weatherIconA = weatherIconA;
        this.weatherIconB = weatherIconB;
        this.replayIconA = replayIconA;
        this.replayIconB = replayIconB;
        this.titleLabel = titleLabel;
        this.subtitleText = subtitleText;
        this.thirtyDaysHighlight = thirtyDaysHighlight;
        this.sixMonthsHighlight = sixMonthsHighlight;
        this.oneYearHighlight = oneYearHighlight;
        this.moreHighlight = moreHighlight;
        this.backArrowA = backArrowA;
        this.backArrowB = backArrowB;
        this.fullScreenIconA = fullScreenIconA;
        this.tipText = tipText;
        this.fullScreenIconB = fullScreenIconB;
        this.buttonLabel = buttonLabel;
        this.barHighlight = barHighlight;
        this.tipPanel = tipPanel;
        this.periodButtonsLayout = periodButtonsLayout;
    }

    /**
     * A step outside 0 to 10
     * after the decrement hits the default and changes only the two lines before the switch.
     */
    @Override
    public void onClick(View view) {
        // Reset on every click because step 10 sets the label to Done, and stepping back from it
        // must show Next again.
        graphs.nextButton.setText("Next");
        // Shown before the switch for every page; only step 0 hides it again.
        graphs.graphTutorialButton.setVisibility(View.VISIBLE);
        // Skip steps that do not apply to the data available
        if (graphs.tutorialStep == 9 && graphs.sessionManager.getWeatherDataEnabled() == 0) {
            // With weather off the weather page is skipped: 9 becomes 8 here, and unless the next
            // check moves it further, the decrement lands on 7.
            graphs.tutorialStep = graphs.tutorialStep - 1;
        }
        // Checks run from high to low so one click can chain: with weather, interval and monthly
        // data all off, 9 becomes 8, then 6, and the decrement lands on 5, skipping pages 8, 7 and
        // 6.
        if (graphs.tutorialStep == 8 && graphs.sessionManager.getIntervalUsageDataEnabled() == 0 && graphs.sessionManager.getShowMonthlyUsage() == 0) {
            // Minus 2 plus the decrement takes 8 to 5, jumping the graph bar and back arrow pages,
            // which only apply when interval or monthly data is on.
            graphs.tutorialStep = graphs.tutorialStep - 2;
        }
        if (graphs.tutorialStep == 5 && graphs.sessionManager.getShowMonthlyUsage() == 0) {
            // With monthly usage off, 5 becomes 3 and the decrement gives 2, so the 6 months and
            // one year pages are skipped, matching the forward jump from 2 to 5.
            graphs.tutorialStep = graphs.tutorialStep - 2;
        }
        // Lowered before the switch, so the case that runs is the page the user is moving to, not
        // the one being left.
        graphs.tutorialStep--;
        // Every case breaks in both its try and its catch, except 6, which breaks after its try; a
        // new case without both breaks would fall into the next page.
        switch (graphs.tutorialStep) {
            // Intro page, reached from 1: hides the period row and the tutorial button that was
            // shown above the switch.
            case 0:
                try {
                    periodButtonsLayout.setVisibility(View.GONE);
                    graphs.graphTutorialButton.setVisibility(View.GONE);
                    thirtyDaysHighlight.setVisibility(View.GONE);
                    sixMonthsHighlight.setVisibility(View.GONE);
                    oneYearHighlight.setVisibility(View.GONE);
                    moreHighlight.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText("Tips on navigating through usage graphs.");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // Reached from 2: hides the 30 days highlight and shows the period row again.
            case 1:
                try {
                    periodButtonsLayout.setVisibility(View.VISIBLE);
                    thirtyDaysHighlight.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    sixMonthsHighlight.setVisibility(View.GONE);
                    oneYearHighlight.setVisibility(View.GONE);
                    moreHighlight.setVisibility(View.GONE);
                    graphs.graphTutorialButton.setVisibility(View.VISIBLE);
                    buttonLabel.setText("30 days");
                    tipText.setText("Use these buttons to quickly select different time periods for viewing usages.");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // Reached from 3, or from 5 when monthly usage is off: highlights only the 30 days
            // button.
            case 2:
                try {
                    thirtyDaysHighlight.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    sixMonthsHighlight.setVisibility(View.GONE);
                    oneYearHighlight.setVisibility(View.GONE);
                    moreHighlight.setVisibility(View.GONE);
                    buttonLabel.setText("30 days");
                    tipText.setText("To view usages for past 30 days. This is selected by default.");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            case 3:
                try {
                    thirtyDaysHighlight.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    sixMonthsHighlight.setVisibility(View.VISIBLE);
                    oneYearHighlight.setVisibility(View.GONE);
                    moreHighlight.setVisibility(View.GONE);
                    buttonLabel.setText("6 Months");
                    tipText.setText("To view usages for past 6 months.");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // Reached from 5 only when monthly usage is on, since otherwise the check at the top
            // sends 5 to 2.
            case 4:
                try {
                    thirtyDaysHighlight.setVisibility(View.GONE);
                    sixMonthsHighlight.setVisibility(View.GONE);
                    oneYearHighlight.setVisibility(View.VISIBLE);
                    moreHighlight.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    buttonLabel.setText("One Year");
                    tipText.setText("To view usages for past year.");
                    break;
                } catch (Exception e) {
                    break;
                }
            // More-button page, reached from 6, or through the skips from 8 or 9 when interval and
            // monthly data are both off; it undoes the graph bar page by clearing the chart
            // container, hiding check boxes and redrawing the chart.
            case 5:
                try {
                    weatherIconB.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.GONE);
                    barHighlight.setVisibility(View.GONE);
                    fullScreenIconA.setVisibility(View.GONE);
                    fullScreenIconB.setVisibility(View.GONE);
                    // isLoaded goes back to false, undoing step 6, and is set before refreshChart
                    // runs.
                    graphs.isLoaded = false;
                    graphs.graphOverlay.setVisibility(View.GONE);
                    graphs.chartContainer.removeAllViewsInLayout();
                    graphs.hideAllCheckBoxes();
                    graphs.refreshChart();
                    backArrowA.setVisibility(View.GONE);
                    barHighlight.setVisibility(View.GONE);
                    backArrowB.setVisibility(View.GONE);
                    thirtyDaysHighlight.setVisibility(View.GONE);
                    sixMonthsHighlight.setVisibility(View.GONE);
                    oneYearHighlight.setVisibility(View.GONE);
                    moreHighlight.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    try {
                        // Gives back the 40 taken at step 6, but only when interval or monthly
                        // data is on, since otherwise step 6 is skipped both ways and never shrank
                        // the panel. Example: 5 to 6 subtracts 40, 6 back to 5 adds 40, net zero.
                        if (graphs.sessionManager.getIntervalUsageDataEnabled() != 0 || graphs.sessionManager.getShowMonthlyUsage() != 0) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipPanel.getLayoutParams();
                            layoutParams.height += 40;
                            tipPanel.setLayoutParams(layoutParams);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    buttonLabel.setVisibility(View.VISIBLE);
                    titleLabel.setVisibility(View.VISIBLE);
                    buttonLabel.setText("More");
                    // The break inside the if keeps the daily-only text below from overwriting the
                    // text that mentions monthly usage.
                    if (graphs.sessionManager.getShowMonthlyUsage() != 0) {
                        tipText.setText("To specify a custom time period for viewing usages. You can specify a time period of either daily or monthly usages.");
                        break;
                    }
                    tipText.setText("To specify a custom time period for viewing usages. You can specify a time period of daily usages.");
                    break;
                } catch (Exception e) {
                    break;
                }
            // Graph bar page, reached from 7: shows the daily chart with check boxes hidden, sets
            // isLoaded and disables chartView while the bar highlight is shown.
            case 6:
                try {
                    backArrowA.setVisibility(View.GONE);
                    backArrowB.setVisibility(View.GONE);
                    weatherIconA.setVisibility(View.GONE);
                    graphs.hideAllCheckBoxes();
                    weatherIconB.setVisibility(View.GONE);
                    graphs.showDailyView();
                    graphs.refreshChart();
                    backArrowA.setVisibility(View.GONE);
                    graphs.isLoaded = true;
                    backArrowB.setVisibility(View.GONE);
                    graphs.chartView.setEnabled(false);
                    try {
                        // Takes 40 from the tip panel; step 7 forward and step 5 backward give it
                        // back. Example: forward to 6 takes 40, to 7 adds 40, then back to 6 takes
                        // 40, so the panel is again 40 short on this page.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipPanel.getLayoutParams();
                        layoutParams.height -= 40;
                        tipPanel.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    buttonLabel.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.GONE);
                    barHighlight.setVisibility(View.VISIBLE);
                    titleLabel.setVisibility(View.GONE);
                    subtitleText.bringToFront();
                    tipText.setVisibility(View.VISIBLE);
                    titleLabel.setText("Graph Bar");
                    // With interval and monthly data both off no branch matches and tipText keeps
                    // its earlier text; the skip checks at the top normally keep this page from
                    // showing then.
                    if (graphs.sessionManager.getIntervalUsageDataEnabled() != 0 && graphs.sessionManager.getShowMonthlyUsage() != 0) {
                        tipText.setText("Click on a bar to drilldown from summaries to details. Eg: You can drilldown from Yearly -> Monthly -> Daily -> Hourly or Sub-hourly.");
                    } else if (graphs.sessionManager.getIntervalUsageDataEnabled() != 0) {
                        tipText.setText("Click on a bar to drilldown from summaries to details. Eg: You can drilldown from Daily -> Hourly or Sub-hourly.");
                    } else if (graphs.sessionManager.getShowMonthlyUsage() != 0) {
                        tipText.setText("Click on a bar to drilldown from summaries to details. Eg: You can drilldown from Yearly -> Monthly -> Daily.");
                    }
                } catch (Exception e) {
                }
                // Runs even when the try above threw, because its empty catch swallows the error
                // and control falls through to here.
                graphs.refreshChart();
                break;
            // Back-arrow page, reached from 8, or from 9 when weather is off: hides the full
            // screen icons step 9 showed and shows both back arrows.
            case 7:
                try {
                    if (graphs.sessionManager.getWeatherDataEnabled() == 0) {
                        fullScreenIconA.setVisibility(View.GONE);
                        fullScreenIconB.setVisibility(View.GONE);
                    }
                    fullScreenIconA.setVisibility(View.GONE);
                    fullScreenIconB.setVisibility(View.GONE);
                    weatherIconB.setVisibility(View.GONE);
                    thirtyDaysHighlight.setVisibility(View.GONE);
                    barHighlight.setVisibility(View.GONE);
                    sixMonthsHighlight.setVisibility(View.GONE);
                    oneYearHighlight.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    subtitleText.setVisibility(View.GONE);
                    backArrowA.setVisibility(View.VISIBLE);
                    backArrowB.setVisibility(View.VISIBLE);
                    oneYearHighlight.setVisibility(View.GONE);
                    moreHighlight.setVisibility(View.GONE);
                    buttonLabel.setText("Back");
                    tipText.setText("To go back to previous level of graph.");
                    break;
                } catch (Exception e) {
                    break;
                }
            // Weather page, reached only from 9 when weather data is on.
            case 8:
                try {
                    // When interval and monthly data are both off step 6 never ran, so its daily
                    // chart setup is done here before the weather overlay.
                    if (graphs.sessionManager.getIntervalUsageDataEnabled() == 0 && graphs.sessionManager.getShowMonthlyUsage() == 0) {
                        graphs.hideAllCheckBoxes();
                        graphs.showDailyView();
                        graphs.refreshChart();
                    }
                    tipText.setVisibility(View.GONE);
                    fullScreenIconA.setVisibility(View.GONE);
                    fullScreenIconB.setVisibility(View.GONE);
                    weatherIconA.setVisibility(View.GONE);
                    weatherIconB.setVisibility(View.VISIBLE);
                    subtitleText.setVisibility(View.VISIBLE);
                    titleLabel.setText("Weather Graph");
                    subtitleText.setVisibility(View.VISIBLE);
                    subtitleText.setText("Select from options below to overlay weather data.");
                    graphs.chartView.setEnabled(false);
                    graphs.nextButton.setText("Next");
                    // avgTempCheck is ticked and the colors updated before the array is read, so
                    // the average temperature flag is always passed as true.
                    graphs.avgTempCheck.setChecked(true);
                    graphs.updateCheckColors();
                    // Eight flags in the order usageCheck, highTempCheck, avgTempCheck,
                    // lowTempCheck, cdDaysCheck, hdDaysCheck, humidityCheck, windSpeedCheck,
                    // passed by position, so the order must not change.
                    graphs.showUsageWithWeather(
                            new boolean[]{graphs.usageCheck.isChecked(), graphs.highTempCheck.isChecked(), graphs.avgTempCheck.isChecked(), graphs.lowTempCheck.isChecked(),
                            graphs.cdDaysCheck.isChecked(), graphs.hdDaysCheck.isChecked(), graphs.humidityCheck.isChecked(), graphs.windSpeedCheck.isChecked()});
                    break;
                } catch (Exception e) {
                    break;
                }
            // Full screen page, reached from 10: hides the replay icons that step 10 showed and
            // shows both full screen icons.
            case 9:
                try {
                    subtitleText.setVisibility(View.GONE);
                    replayIconA.setVisibility(View.GONE);
                    replayIconB.setVisibility(View.GONE);
                    thirtyDaysHighlight.setVisibility(View.GONE);
                    weatherIconB.setVisibility(View.GONE);
                    sixMonthsHighlight.setVisibility(View.GONE);
                    oneYearHighlight.setVisibility(View.GONE);
                    moreHighlight.setVisibility(View.GONE);
                    backArrowA.setVisibility(View.GONE);
                    backArrowB.setVisibility(View.GONE);
                    fullScreenIconA.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    fullScreenIconB.setVisibility(View.VISIBLE);
                    buttonLabel.setText("Full Screen");
                    tipText.setText("To view the graph in Full Screen mode.");
                    // closeButton stays hidden on the last pages; step 11 of the forward listener
                    // shows it again.
                    graphs.closeButton.setVisibility(View.GONE);
                    break;
                } catch (Exception e) {
                    break;
                }
            // Replay page, reached when the step was 11 before this click; Done here overrides the
            // Next set at the top of the method.
            case 10:
                try {
                    weatherIconA.setVisibility(View.GONE);
                    weatherIconB.setVisibility(View.GONE);
                    replayIconA.setVisibility(View.VISIBLE);
                    replayIconB.setVisibility(View.VISIBLE);
                    titleLabel.setText("Weather Graph");
                    subtitleText.setText("To replay this tutorial.");
                    subtitleText.setVisibility(View.VISIBLE);
                    graphs.closeButton.setVisibility(View.GONE);
                    graphs.nextButton.setText("Done");
                    graphs.avgTempCheck.setChecked(true);
                    // INVISIBLE keeps the skip button's space in the layout, unlike GONE.
                    graphs.skipButton.setVisibility(View.INVISIBLE);
                    break;
                } catch (Exception e) {
                    break;
                }
            default:
                break;
        }
    }
}
