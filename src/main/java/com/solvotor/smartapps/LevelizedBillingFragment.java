/*
 * Shows the levelized billing screen with either a sign-up button or a remove button, chosen from
 * the BudgetBillCode in the XML that the parent tab fragment passes in. The change the user picks
 * is sent through LevelizedBillingTask. onCreate fetches the AppConfig and SearchState singletons,
 * and onCreateView reads the arguments, binds the buttons and applies visibility. onResume repeats
 * the visibility step. The submit and remove listeners set isSubmitMode and then call
 * submitBillingUpdate, which builds the request map.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.tasks.LevelizedBillingTask;
import com.solvotor.smartapps.ui.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class LevelizedBillingFragment extends android.support.v4.app.Fragment {
    String message = null;
    boolean initialized = false;
    String[] choices = null;
    String pendingValue = null;
    String userText = null;

    boolean enabled = false;
    boolean visible = false;
    boolean dirty = false;
    boolean paymentPending = false;
    boolean autoSubmit = false;
    boolean confirmed = false;
    boolean retryAllowed = false;
    boolean busy = false;
    boolean dataLoaded = false;
    boolean hasBill = false;
    boolean dialogShown = false;
    boolean checkedOut = false;
    int retryCount = 0;

    private View rootView;
    HashMap billingParams;
    String mbrSep = null;
    String levelizedBillData;
    /**
     * Set true by applyBudgetVisibility, so every resume after the first view build reruns it.
     */
    Boolean needsRefresh = false;
    Boolean isSubmitMode = false;
    private AppConfig appConfig;
    private SearchState dataStore;
    int position;
    int budgetBillCode = 0;
    /**
     * Filled by applyBudgetVisibility and sent as BillDate; it stays null when no bill data was
     * supplied.
     */
    private String budgetBillDate;

    Button submitButton;
    Button removeButton;
    TextView signupText;
    TextView removeText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.levelizedbilling, container, false);

        AutoPayCreditCardFragment.autoPayEnabled = false;
        AutoPayEcheckFragment.fetchOnStart = false;

        try
        {
            try {

                // onCreateView runs on the main thread, so this replaces the main thread's handler
                // with one that forwards to the thread group; a SecurityException leaves the old
                // handler in place.
                Thread.currentThread().setUncaughtExceptionHandler(new IgnoreExceptionHandler(LevelizedBillingFragment.this));
            }
            catch (SecurityException ex)
            {
            }

            AppConfig2.screenIndex = 15;
            Bundle params = getArguments();
            if (params!=null)
            {
                mbrSep = params.getString("mbrsep");
                // getInt returns 0 when the key is absent.
                position = params.getInt("position");
                levelizedBillData = params.getString("levelizedBillData");

            }
            billingParams = new HashMap();
            billingParams.put("mbrsep", mbrSep);
            billingParams.put("position", position);
            billingParams.put("levelizedBillData", levelizedBillData);

            onDataReady();

        }
        catch (Exception ex)
        {
        }

        // These run after the view is inflated, and getView() returns rootView here because the
        // framework has not attached it yet. Views must be bound before applyBudgetVisibility
        // changes their visibility.
        bindViews();
        applyBudgetVisibility();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView, so both singletons are ready before any button can
        // call submitBillingUpdate.
        appConfig = AppConfig.getInstance();
        dataStore = SearchState.getInstance();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        try {
            if (AppConfig2.osVersion > 3) {
                getActivity().getActionBar().hide();
            }
        } catch (Exception e) {

        }
    }

    void onDataReady() {
            // stub
        }

    /**
     * Finds the four controls through getView(), which during onCreateView falls back to rootView.
     * The two listeners differ only in the isSubmitMode value they set before calling
     * submitBillingUpdate.
     */
    public void bindViews() {

        AlertDialog.Builder alertBox = new AlertDialog.Builder(getActivity());
        submitButton = (Button) getView().findViewById(R.id.submit);
        removeButton = (Button) getView().findViewById(R.id.remove);
        signupText = (TextView) getView().findViewById(R.id.signuptext);
        removeText = (TextView) getView().findViewById(R.id.removetext);

        submitButton.setOnClickListener(new SubmitClickListener4(LevelizedBillingFragment.this));

        removeButton.setOnClickListener(new RemoveClickListener(LevelizedBillingFragment.this));
    }
    /**
     * Builds a fresh local map that shadows the billingParams field and starts a
     * LevelizedBillingTask with it. The Submit button (isSubmitMode true) sends code 02 and edit
     * type S; the Remove button sends 00 and E. Amount and review month are always 00.
     */
    public void submitBillingUpdate() {

        HashMap billingParams = new HashMap();
        billingParams.put("MembrSep", mbrSep);
        if (isSubmitMode) {
            billingParams.put("code", "02");
            billingParams.put("editType", "S");
        } else {
            billingParams.put("code", "00");
            billingParams.put("editType", "E");
        }

        billingParams.put("BillType", "L");
        billingParams.put("Billamount", "00");
        billingParams.put("BillDate", budgetBillDate);
        billingParams.put("BillReviewMonth", "00");
        // The items list must hold an entry at the index given by AppConfig2.selectedAccountIndex.
        billingParams.put("location", dataStore.getItems().get(AppConfig2.selectedAccountIndex).getCategory());
        billingParams.put("strCOOPPARM150", appConfig.getCoopParam150());
        billingParams.put("position", position);

        // The action is set on the task class, not on the instance, so it is assigned before the
        // task is created and executed.
        LevelizedBillingTask.action = "UpdateLevelizedBillingDetails";
        LevelizedBillingTask getBillingTask = new LevelizedBillingTask(getActivity(),
                billingParams);
        getBillingTask.execute();
    }

    /**
     * Parses the stored XML, then shows Remove and its text when the code is 2, or Submit and its
     * text otherwise. Any exception, such as from unbound views, is caught and leaves visibility
     * as it was.
     */
    public void applyBudgetVisibility()
    {
        try {
        AppUtils util = new AppUtils(getActivity());
        needsRefresh = true;

        if(levelizedBillData !=null && levelizedBillData.length()>0){
            try{
                // The value is trimmed before parsing, so " 2 " gives 2; a missing or non-numeric
                // value keeps budgetBillCode at its previous value, 0 at first.
                budgetBillCode = Integer.parseInt(util.getXmlText(levelizedBillData, "BudgetBillCode").trim());
            }
            catch (Exception ex)
            {}

            try {
                budgetBillDate = util.getXmlText(levelizedBillData, "BudgetBillDate");
            }
            catch (Exception ex)
            {
                // An unreadable date falls back to today's date as a two-digit month, day and year
                // joined by slashes.
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
                budgetBillDate = sdf.format(calendar.getTime());
            }
            // A null, empty or all-zero date gets the same fallback to today.
            if (budgetBillDate == null || budgetBillDate.equals("00/00/00") || budgetBillDate.isEmpty())
            {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
                budgetBillDate = sdf.format(calendar.getTime());
            }

        }

        if (budgetBillCode == 2) {
            submitButton.setVisibility(View.GONE);
            signupText.setVisibility(View.GONE);
            removeButton.setVisibility(View.VISIBLE);
            removeText.setVisibility(View.VISIBLE);
        } else {
            removeButton.setVisibility(View.GONE);
            removeText.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            signupText.setVisibility(View.VISIBLE);
        }
    }
        catch (Exception ex)
        {}
    }

    @Override
    public View getView()
    {
        View baseView =  super.getView();
        if(baseView == null)
        {
            baseView = rootView;
        }
        return baseView;
    }

    /**
     * needsRefresh is true once applyBudgetVisibility has run, so the buttons are re-checked
     * against the stored data on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh)
            applyBudgetVisibility();
    }

}
