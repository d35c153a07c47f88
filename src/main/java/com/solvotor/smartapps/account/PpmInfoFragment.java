/*
 * Dialog fragment that lists the name, date and amount of PPM entries taken from the base class's
 * dataCache. newInstance stores the caller's selection list and index in static fields, which
 * buildItems reads when onCreateView runs. As a result, the latest newInstance call decides what
 * any instance created afterwards shows. buildItems fills three parallel arrays that setupAdapter
 * hands to a PpmInfoAdapter, so it must run before setupAdapter. On tablets onStart sizes the
 * dialog window from dimension resources.
 */
package com.solvotor.smartapps.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.actvtmangngservs.BaseDialogFragment;
import com.solvotor.smartapps.dashboard.PpmInfoAdapter;

import java.util.ArrayList;

public class PpmInfoFragment extends BaseDialogFragment {

    private View rootView;

    /*
     * List showing the PPM info items
     */
    private ListView ppmList;

    /*
     * Button used to close the dialog
     */
    private Button closeButton;

    /*
     * List of selected item names
     */
    private String[] itemNames;

    /*
     * List of selected item dates
     */
    private String[] itemDates;

    /*
     * List of selected item amounts
     */
    private String[] itemAmounts;

    /*
     * Selected index
     */
    static int selectedIndex;

    /*
     * List of selections
     */
    private static ArrayList selections;

    /*
     * Shows either all selected items or, when no selections are given, the
     * item at the given index
     */
    public static PpmInfoFragment newInstance(ArrayList ppmInfoSel,
                                              int ppmInfoIndex) {
        // These fields are static, not per instance: their values persist until the next
        // newInstance call and are read by buildItems during onCreateView.
        selectedIndex = ppmInfoIndex;
        selections = ppmInfoSel;
        return new PpmInfoFragment();
    }

    private void bindViews() {
        ppmList = (ListView) getView().findViewById(R.id.ppmInfoList);
        closeButton = (Button) getView().findViewById(R.id.close);
    }

    private void restoreState() {

    }

    private void setupAdapter() {

        ppmList.setAdapter(new PpmInfoAdapter(getActivity(),
                itemNames, itemDates, itemAmounts));
    }

    /**
     * With selections present, an entry is listed only if all of these hold: its language parses
     * to 1; its source and region are non-empty; its source with commas removed parses above zero;
     * and selections holds true at the entry's own index. The first pass counts such entries to
     * size the arrays and the second pass fills them. For example, sources "1,250.00", "0" and ""
     * with every selection true give one row, since "0" is not above zero and "" is empty.
     */
    private void buildItems() {
        if (selections != null) {
            int i = 0;
            int ddd = 0;
            // A language that is not an integer, or a source that is not a number, makes parseInt
            // or parseDouble throw out of this method. selections must hold a Boolean at each
            // index that passes the filter.
            for (i = 0; i < dataCache.getItems().size(); i++) {
                if ((dataCache.getItems().get(i).getLanguage() != null && Integer
                        .parseInt(dataCache.getItems().get(i)
                                .getLanguage()) == 1)
                        && (dataCache.getItems().get(i)
                        .getSource() != null && !dataCache
                        .getItems().get(i).getSource().equals(""))
                        && (dataCache.getItems().get(i).getRegion() != null && !dataCache
                        .getItems().get(i).getRegion().equals(""))
                        && Double.parseDouble(dataCache
                        .getItems().get(i).getSource()
                        .replace(",", "")) > 0) {
                    if ((Boolean) selections.get(i))

                        ddd++;
                }
            }
            itemNames = new String[ddd];
            itemDates = new String[ddd];
            itemAmounts = new String[ddd];
            ddd = 0;
            for (i = 0; i < dataCache.getItems().size(); i++) {
                if ((dataCache.getItems().get(i).getLanguage() != null && Integer
                        .parseInt(dataCache.getItems().get(i)
                                .getLanguage()) == 1)
                        && (dataCache.getItems().get(i)
                        .getSource() != null && !dataCache
                        .getItems().get(i).getSource().equals(""))
                        && (dataCache.getItems().get(i).getRegion() != null && !dataCache
                        .getItems().get(i).getRegion().equals(""))
                        && Double.parseDouble(dataCache
                        .getItems().get(i).getSource()
                        .replace(",", "")) > 0) {
                    // If this block throws, the entry is skipped without advancing ddd, so the
                    // last array slot stays null.
                    try {
                        if ((Boolean) selections.get(i)) {
                            itemNames[ddd] = dataCache.getItems()
                                    .get(i).getTitle();
                            itemDates[ddd] = dataCache.getItems()
                                    .get(i).getRegion();
                            itemAmounts[ddd] = dataCache
                                    .getItems().get(i).getSource()
                                    .trim();
                            ddd++;
                        }
                    } catch (Exception ex) {
                    }

                }

            }
        } else {
            // Without selections, only the entry at selectedIndex is shown. Region and source are
            // trimmed but the title is not, and an index outside the cached items throws.
            itemNames = new String[]{
                    dataCache.getItems().get(selectedIndex).getTitle()};

            itemDates = new String[]{
                    dataCache.getItems().get(selectedIndex).getRegion()
                            .trim()};

            itemAmounts = new String[]{
                    dataCache.getItems().get(selectedIndex)
                            .getSource().trim()};
        }
    }

    private void bindListeners() {
        closeButton.setOnClickListener(closeListener);
    }

    private void loadState() {

    }

    /*
     * Listener to close the dialog
     */
    private View.OnClickListener closeListener = new ClosePpmListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        dismissOnTouch = true;
        dialogHost = this;
        dialogTag = "PPM INFO";
        parentDialog = this;
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.ppm_info,
                container, false);
        bindViews();
        // buildItems needs no views, but it must run before setupAdapter, which passes the three
        // arrays to the adapter.
        buildItems();
        restoreState();
        setupAdapter();
        bindListeners();
        loadState();
        return rootView;
    }

    /**
     * Returns rootView until the framework attaches the view, so bindViews can find views inside
     * onCreateView.
     */
    @Override
    public View getView() {
        View view = super.getView();
        return (view == null) ? rootView : view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only tablets get the fixed window size; other devices keep the dialog's default layout.
        if (AppConfig2.isTablet) {
            // Set the dialog width / height
            int dialogWidth = getResources()
                    .getDimensionPixelSize(
                            R.dimen.ppm_info_dialog_width);
            int dialogHeight = getResources()
                    .getDimensionPixelSize(
                            R.dimen.ppm_info_dialog_height);
            getDialog().getWindow().setLayout(dialogWidth,
                    dialogHeight);
        }
    }

}
