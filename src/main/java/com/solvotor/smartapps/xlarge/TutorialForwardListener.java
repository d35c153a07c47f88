/*
 * Advances the graph tutorial one page per click: it raises the shared graphs.tutorialStep, jumps
 * over pages whose data sessionManager reports as off, and then redraws the highlights, icons and
 * tip text for the new page. TutorialBackListener walks the same counter the other way, so each
 * step number must draw the same page in both. Steps 6 and 7 reload the chart and shift tipPanel's
 * height, and step 8 overlays weather series. Step 11 ends the tutorial: it re-enables the
 * activity's controls, stores a flag keyed by the session token and loads the 30-day view.
 */
package com.solvotor.smartapps.xlarge;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvotor.smartapps.AppConfig2;

class TutorialForwardListener implements View.OnClickListener {
    /**
     * Activity holding the shared tutorialStep counter, the sessionManager flags and the chart,
     * buttons and check boxes changed by the steps.
     */
    final UsageGraphs_xlarge graphs;
    /**
     * Row of period buttons: shown only at step 1, hidden at steps 0 and 2.
     */
    final RelativeLayout periodButtonsLayout;
    final ImageView thirtyDaysHighlight;
    final ImageView sixMonthsHighlight;
    final ImageView oneYearHighlight;
    final ImageView moreHighlight;
    final TextView tipText;
    final TextView buttonLabel;
    final ImageView backArrowA;
    final ImageView backArrowB;
    /**
     * Its layout params are cast to RelativeLayout.LayoutParams at steps 6 and 7; a failed cast is
     * printed by the inner catch and the rest of the step still runs.
     */
    final LinearLayout tipPanel;
    final ImageView barHighlight;
    final TextView titleLabel;
    final TextView subtitleText;
    final ImageView weatherIconA;
    final ImageView weatherIconB;
    final ImageView fullScreenIconA;
    final ImageView fullScreenIconB;
    final ImageView replayIconA;
    final ImageView replayIconB;
    /**
     * tutorialOverlay and tutorialContainer are only used at step 11, which hides both to end the
     * tutorial.
     */
    final RelativeLayout tutorialOverlay;
    final LinearLayout tutorialContainer;

    /**
     * Parameter order differs from TutorialBackListener's constructor, so each call site must
     * follow this list position by position; values are stored without null checks.
     */
    TutorialForwardListener(UsageGraphs_xlarge graphs, RelativeLayout periodButtonsLayout, ImageView thirtyDaysHighlight,
            ImageView sixMonthsHighlight, ImageView oneYearHighlight, ImageView moreHighlight, TextView tipText,
            TextView buttonLabel, ImageView backArrowA, ImageView backArrowB, LinearLayout tipPanel,
            ImageView barHighlight, TextView titleLabel, TextView subtitleText, ImageView weatherIconA,
            ImageView weatherIconB, ImageView fullScreenIconA, ImageView fullScreenIconB, ImageView replayIconA,
            ImageView replayIconB, RelativeLayout tutorialOverlay, LinearLayout tutorialContainer) {
        this.graphs = graphs;
        this.periodButtonsLayout = periodButtonsLayout;
        this.thirtyDaysHighlight = thirtyDaysHighlight;
        this.sixMonthsHighlight = sixMonthsHighlight;
        this.oneYearHighlight = oneYearHighlight;
        this.moreHighlight = moreHighlight;
        this.tipText = tipText;
        this.buttonLabel = buttonLabel;
        this.backArrowA = backArrowA;
        this.backArrowB = backArrowB;
        this.tipPanel = tipPanel;
        this.barHighlight = barHighlight;
        this.titleLabel = titleLabel;
        this.subtitleText = subtitleText;
        this.weatherIconA = weatherIconA;
        this.weatherIconB = weatherIconB;
        this.fullScreenIconA = fullScreenIconA;
        this.fullScreenIconB = fullScreenIconB;
        this.replayIconA = replayIconA;
        this.replayIconB = replayIconB;
        this.tutorialOverlay = tutorialOverlay;
        this.tutorialContainer = tutorialContainer;
    }

    /**
     * A step past 11 hits the default, and
     * the only change is that the tutorial button is shown.
     */
    @Override
    public void onClick(View view) {
        // Skip steps that do not apply to the data available
        if (graphs.tutorialStep == 2 && graphs.sessionManager.getShowMonthlyUsage() == 0) {
            // With monthly usage off, 2 becomes 4 and the increment gives 5, skipping the 6 months
            // and one year pages.
            graphs.tutorialStep = graphs.tutorialStep + 2;
        }
        // Checks run from low to high so one click can chain: from 5 with interval and monthly
        // off, 5 becomes 7, and with weather also off the next check makes it 8, so the increment
        // lands on 9.
        if (graphs.tutorialStep == 5 && graphs.sessionManager.getIntervalUsageDataEnabled() == 0 && graphs.sessionManager.getShowMonthlyUsage() == 0) {
            // Plus 2 and the increment take 5 to 8, jumping the graph bar and back arrow pages
            // that need interval or monthly data.
            graphs.tutorialStep = graphs.tutorialStep + 2;
        }
        if (graphs.tutorialStep == 7 && graphs.sessionManager.getWeatherDataEnabled() == 0) {
            // With weather off, 7 becomes 8 and the increment lands on 9, skipping the weather
            // page.
            graphs.tutorialStep = graphs.tutorialStep + 1;
        }
        // Raised before the switch, so the case that runs draws the page being moved to.
        graphs.tutorialStep++;
        graphs.graphTutorialButton.setVisibility(View.VISIBLE);
        // Each case breaks in both its try and its catch, except 6, which breaks after its try; a
        // case missing either break would also run the next page.
        switch (graphs.tutorialStep) {
            // Reached only when the counter was -1 before this click, since it is raised first and
            // no skip lands on 0.
            case 0:
                periodButtonsLayout.setVisibility(View.GONE);
                graphs.graphTutorialButton.setVisibility(View.GONE);
                try {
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
            case 1:
                try {
                    periodButtonsLayout.setVisibility(View.VISIBLE);
                    thirtyDaysHighlight.setVisibility(View.GONE);
                    graphs.graphTutorialButton.setVisibility(View.VISIBLE);
                    sixMonthsHighlight.setVisibility(View.GONE);
                    oneYearHighlight.setVisibility(View.GONE);
                    moreHighlight.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    buttonLabel.setText("30 days");
                    tipText.setText("Use these buttons to quickly select different time periods for viewing usages.");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // Hides the period row shown at step 1 and highlights just the 30 days button.
            case 2:
                try {
                    periodButtonsLayout.setVisibility(View.GONE);
                    thirtyDaysHighlight.setVisibility(View.VISIBLE);
                    sixMonthsHighlight.setVisibility(View.GONE);
                    oneYearHighlight.setVisibility(View.GONE);
                    moreHighlight.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    buttonLabel.setText("30 days");
                    tipText.setText("To view usages for past 30 days. This is selected by default.");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // Steps 3 and 4 are reached only with monthly usage on; otherwise 2 jumps straight to
            // 5.
            case 3:
                try {
                    thirtyDaysHighlight.setVisibility(View.GONE);
                    sixMonthsHighlight.setVisibility(View.VISIBLE);
                    oneYearHighlight.setVisibility(View.GONE);
                    moreHighlight.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                    buttonLabel.setText("6 Months");
                    tipText.setText("To view usages for past 6 months.");
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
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
            // More-button page, reached from 4, or from 2 when monthly usage is off.
            case 5:
                try {
                    thirtyDaysHighlight.setVisibility(View.GONE);
                    sixMonthsHighlight.setVisibility(View.GONE);
                    oneYearHighlight.setVisibility(View.GONE);
                    moreHighlight.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.VISIBLE);
                    buttonLabel.setText("More");
                    // The break inside the if keeps the daily-only text below from replacing the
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
            // Graph bar page, reached only from 5 when interval or monthly data is on: shows the
            // daily chart with check boxes hidden and disables chartView while the bar highlight
            // shows.
            case 6:
                try {
                    graphs.hideAllCheckBoxes();
                    graphs.showDailyView();
                    graphs.refreshChart();
                    backArrowA.setVisibility(View.GONE);
                    // isLoaded set true here is cleared again at step 7, and by the back listener
                    // at step 5.
                    graphs.isLoaded = true;
                    backArrowB.setVisibility(View.GONE);
                    graphs.chartView.setEnabled(false);
                    try {
                        // Takes 40 from the tip panel while this page shows; step 7 gives it back.
                        // Example: 6, 7, back to 6, forward to 7 gives -40, +40, -40, +40, ending
                        // at the starting height.
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipPanel.getLayoutParams();
                        layoutParams.height -= 40;
                        tipPanel.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    buttonLabel.setVisibility(View.GONE);
                    moreHighlight.setVisibility(View.GONE);
                    barHighlight.setVisibility(View.VISIBLE);
                    titleLabel.setVisibility(View.GONE);
                    subtitleText.bringToFront();
                    tipText.setVisibility(View.VISIBLE);
                    titleLabel.setText("Graph Bar");
                    // With interval and monthly data both off no branch matches and tipText keeps
                    // its earlier text; the skip at the top keeps this page hidden then.
                    if (graphs.sessionManager.getIntervalUsageDataEnabled() != 0 && graphs.sessionManager.getShowMonthlyUsage() != 0) {
                        tipText.setText("Click on a bar to drilldown from summaries to details. Eg: You can drilldown from Yearly -> Monthly -> Daily -> Hourly or Sub-hourly.");
                    } else if (graphs.sessionManager.getIntervalUsageDataEnabled() != 0) {
                        tipText.setText("Click on a bar to drilldown from summaries to details. Eg: You can drilldown from Daily -> Hourly or Sub-hourly.");
                    } else if (graphs.sessionManager.getShowMonthlyUsage() != 0) {
                        tipText.setText("Click on a bar to drilldown from summaries to details. Eg: You can drilldown from Yearly -> Monthly -> Daily.");
                    }
                } catch (Exception e) {
                }
                // Runs even when the try above threw, because its empty catch swallows the error.
                graphs.refreshChart();
                break;
            // Back-arrow page, only reached from 6, so the 40 added to tipPanel always matches the
            // 40 taken there.
            case 7:
                try {
                    graphs.isLoaded = false;
                    try {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tipPanel.getLayoutParams();
                        layoutParams.height += 40;
                        tipPanel.setLayoutParams(layoutParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    thirtyDaysHighlight.setVisibility(View.GONE);
                    barHighlight.setVisibility(View.GONE);
                    sixMonthsHighlight.setVisibility(View.GONE);
                    oneYearHighlight.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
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
            // Weather page, reached from 7, or from 5 when interval and monthly data are both off
            // and weather is on.
            case 8:
                try {
                    // Both off means step 6 was skipped, so its daily chart setup runs here before
                    // the weather overlay.
                    if (graphs.sessionManager.getIntervalUsageDataEnabled() == 0 && graphs.sessionManager.getShowMonthlyUsage() == 0) {
                        graphs.hideAllCheckBoxes();
                        graphs.showDailyView();
                        graphs.refreshChart();
                    }
                    moreHighlight.setVisibility(View.GONE);
                    backArrowA.setVisibility(View.GONE);
                    tipText.setVisibility(View.GONE);
                    backArrowB.setVisibility(View.GONE);
                    weatherIconA.setVisibility(View.GONE);
                    weatherIconB.setVisibility(View.VISIBLE);
                    titleLabel.setText("Weather Graph");
                    subtitleText.setText("Select from options below to overlay weather data.");
                    subtitleText.setVisibility(View.VISIBLE);
                    graphs.chartView.setEnabled(false);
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
            // Full screen page, reached from 8, or directly when weather is off; it hides the
            // weather icon and subtitle that step 8 showed.
            case 9:
                try {
                    if (graphs.sessionManager.getWeatherDataEnabled() == 0) {
                        tipText.setVisibility(View.GONE);
                        backArrowA.setVisibility(View.GONE);
                        backArrowB.setVisibility(View.GONE);
                    }
                    tipText.setVisibility(View.VISIBLE);
                    thirtyDaysHighlight.setVisibility(View.GONE);
                    weatherIconB.setVisibility(View.GONE);
                    sixMonthsHighlight.setVisibility(View.GONE);
                    oneYearHighlight.setVisibility(View.GONE);
                    moreHighlight.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.GONE);
                    backArrowA.setVisibility(View.GONE);
                    backArrowB.setVisibility(View.GONE);
                    fullScreenIconA.setVisibility(View.VISIBLE);
                    fullScreenIconB.setVisibility(View.VISIBLE);
                    buttonLabel.setText("Full Screen");
                    tipText.setText("To view the graph in Full Screen mode.");
                    // closeButton stays hidden until step 11 shows it again.
                    graphs.closeButton.setVisibility(View.GONE);
                    break;
                } catch (Exception e) {
                    break;
                }
            // Replay page: the next button reads Done, and the following click runs step 11.
            case 10:
                try {
                    tipText.setVisibility(View.GONE);
                    fullScreenIconA.setVisibility(View.GONE);
                    fullScreenIconB.setVisibility(View.GONE);
                    weatherIconA.setVisibility(View.GONE);
                    weatherIconB.setVisibility(View.GONE);
                    replayIconA.setVisibility(View.VISIBLE);
                    replayIconB.setVisibility(View.VISIBLE);
                    titleLabel.setText("Weather Graph");
                    subtitleText.setText("To replay this tutorial.");
                    subtitleText.setVisibility(View.VISIBLE);
                    graphs.nextButton.setText("Done");
                    graphs.closeButton.setVisibility(View.GONE);
                    graphs.avgTempCheck.setChecked(true);
                    break;
                } catch (Exception e) {
                    break;
                }
            case 11:
                // Tutorial finished: restore the normal screen
                try {
                    // SCREEN_ORIENTATION_SENSOR lets the activity follow the device's physical
                    // orientation again.
                    graphs.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    graphs.graphShown = false;
                    // keySpinner is static, so this re-enables the one spinner shared through the
                    // class.
                    UsageGraphs_xlarge.keySpinner.setEnabled(true);
                    graphs.isLoading = false;
                    tutorialOverlay.setVisibility(View.GONE);
                    tutorialContainer.setVisibility(View.GONE);
                    // Unticks avgTempCheck, which steps 8 and 10 ticked for the weather page.
                    graphs.avgTempCheck.setChecked(false);
                    graphs.backButton.setVisibility(View.GONE);
                    graphs.graphOverlay.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.GONE);
                    graphs.chartContainer.setEnabled(true);
                    graphs.thisMonthButton.setEnabled(true);
                    graphs.thisYearButton.setEnabled(true);
                    graphs.sixMonthsButton.setEnabled(true);
                    graphs.closeButton.setVisibility(View.VISIBLE);
                    graphs.moreButton.setEnabled(true);
                    graphs.tutorialLayout.setVisibility(View.GONE);
                    graphs.nextButton.setVisibility(View.GONE);
                    graphs.tutorialLayout.setEnabled(false);
                    graphs.closeButton.setEnabled(true);
                    graphs.backButton.setEnabled(true);
                    weatherIconB.setVisibility(View.GONE);
                    titleLabel.setVisibility(View.GONE);
                    subtitleText.setVisibility(View.GONE);
                    try {
                        // Clears the static currentData and the chart views; the empty catch lets
                        // the rest of the teardown go on if this throws.
                        UsageGraphs_xlarge.currentData = null;
                        graphs.chartContainer.removeAllViewsInLayout();
                    } catch (Exception e) {
                    }
                    try {
                        // chartView was disabled at steps 6 and 8; it is turned back on only when
                        // at least one of interval, monthly or weather data is on.
                        if (graphs.sessionManager.getIntervalUsageDataEnabled() != 0 || graphs.sessionManager.getShowMonthlyUsage() != 0 || graphs.sessionManager.getWeatherDataEnabled() != 0) {
                            graphs.chartView.setEnabled(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    graphs.avgTempCheck.setEnabled(true);
                    graphs.highTempCheck.setEnabled(true);
                    graphs.windSpeedCheck.setEnabled(true);
                    graphs.lowTempCheck.setEnabled(true);
                    graphs.hdDaysCheck.setEnabled(true);
                    graphs.helpImage.setVisibility(View.VISIBLE);
                    // The key joins "showTutorial " with the session token's string, so the flag
                    // is kept per token; a null sessionToken throws here and the outer catch skips
                    // the rest, including loadThirtyDays.
                    graphs.settingsEditor.putBoolean("showTutorial " + AppConfig2.sessionToken.toString(), false);
                    graphs.settingsEditor.commit();
                    graphs.hideAllCheckBoxes();
                    graphs.refreshChart();
                    // Set after the chart is cleared and refreshed and before loadThirtyDays runs
                    // as the last call.
                    graphs.tutorialCompleted = true;
                    graphs.loadThirtyDays();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            default:
                break;
        }
    }
}
