/*
 * Shows the budget billing form: an amount field, a review-month spinner, and submit and remove
 * buttons. onCreate takes the AppConfig and SearchState singletons. onCreateView inflates the
 * layout and reads the arguments, then calls initViews to set filters, the adapter and listeners,
 * and then loadBillData to fill the widgets from tags in levelizedBillData. The listener classes
 * read this fragment's package fields directly (membrSep, billDate, budgetBillCode, position,
 * amountField, dialogBuilder), so these must be set before any button is clicked.
 */
package com.solvotor.smartapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DecimalDigitsFilter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class BudgetBillingFragment extends android.support.v4.app.Fragment {

	AppConfig settings;
	HashMap billParams;
	Button submitButton, removeButton;
	EditText amountField;
	double amount;
	DecimalFormat amountFormat;
	/**
	 * XML-like text taken from the "levelizedBillData" argument; loadBillData reads its tags one
	 * by one with AppUtils.getXmlText.
	 */
	String levelizedBillData;
	/**
	 * SubmitClickListener replaces this on every click, then sets its message before showing it.
	 */
	AlertDialog.Builder dialogBuilder;

    SearchState dataStore;
	int position;
	String selectedCode = null;
	boolean initialized = false;

	String[] extraOptions = null;
	String memberKey = null;
	String errorMessage = null;

	boolean amountLocked = false;
	boolean reviewLocked = false;
	boolean hasAmount = false;
	boolean hasDate = false;

	boolean isSaving = false;
	boolean isSubmitting = false;
	boolean isRemoving = false;

	boolean isValid = false;
	boolean isDirty = false;
	boolean isReady = false;
	boolean isVisible = false;
	boolean wasPaused = false;

	/**
	 * Comes from the "mbrsep" argument; both button listeners send it as "MembrSep".
	 */
	String membrSep = null;
	Spinner reviewMonthSpinner;

	/**
	 * Index 0 is a placeholder, so a spinner position equals its month number (1 to 12), and
	 * position 0 means no month has been chosen.
	 */
	String[] monthNames = new String[]{"Select", "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December"};
	/**
	 * 0 means no month is known; loadBillData applies the value only when it is above 0.
	 */
	int reviewMonth = 0;
	/**
	 * Value 1 keeps the remove button visible and makes submit send editType "E"; any other value
	 * hides remove and makes submit send "S".
	 */
	int budgetBillCode = 0;

	/**
	 * Boxed so that a missing tag leaves it null; only an explicit false locks the widget.
	 */
	Boolean reviewMonthEditable;
	Boolean amountEditable;
	Boolean needsRefresh = false;
	Boolean editEnabled = true;
	String lastError = null;
	/**
	 * Sent as "BillDate" by both listeners; loadBillData falls back to today's date in MM/dd/yy
	 * form.
	 */
	String billDate;

    /**
     * Kept so that getView can return the layout before the framework has attached it.
     */
    private View rootView = null;

	@Override
	public android.view.View onCreateView(LayoutInflater inflater, android.view.ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.budgetbilling, container, false);

        // Clears static flags held by the two auto-pay fragment classes each time this view is
        // created.
        AutoPayCreditCardFragment.autoPayEnabled = false;
        AutoPayEcheckFragment.fetchOnStart = false;

        try {

	    	// The handler only forwards to the thread group, so uncaught exceptions on this thread
	    	// still reach the default handling; a SecurityException just leaves the old handler in
	    	// place.
	    	try { Thread.currentThread().setUncaughtExceptionHandler(new SilentExceptionHandler(this));
				} catch (SecurityException s) {}

			AppConfig2.screenIndex = 15;
			final Bundle b = this.getArguments();

	    	// Without arguments, membrSep and levelizedBillData stay null and position stays 0, so
	    	// loadBillData then skips all parsing.
	    	if (b != null) {
				membrSep = b.getString("mbrsep");
	    		position = b.getInt("position");
	    		levelizedBillData = b.getString("levelizedBillData");
	    	}

	    	billParams = new HashMap();
	    	billParams.put("mbrsep", membrSep);
	    	billParams.put("position", position);
	    	billParams.put("levelizedBillData", levelizedBillData);

	    	onViewReady();

        } catch (Exception fooException) {}

        // The order matters: amountFormat must exist before loadBillData formats the amount, and
        // initViews must find the widgets before loadBillData writes to them.
        amountFormat = AppUtils.createAmountFormat();
        initViews();
        loadBillData();

		return rootView;
	}

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		settings = AppConfig.getInstance();
        dataStore = SearchState.getInstance();

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        try {
            // The action bar is hidden only when the stored OS version is above 3.0; any exception
            // from the call, such as a null action bar, is ignored.
            if (AppConfig2.osVersion > 3.0) {
                getActivity().getActionBar().hide();
            }
        } catch (Exception e) {}
    }

    /**
     * Runs from inside onCreateView, so it relies on the getView override to return rootView.
     */
    public void initViews() {

    	amountField = (EditText) getView().findViewById(R.id.amountval);
    	InputFilter[] inputfilters = new InputFilter[2];
    	inputfilters[0] = new DecimalDigitsFilter(2);
    	// Eight characters fit an amount such as 12345.67 (five digits, a point and two decimals).
    	inputfilters[1] = new InputFilter.LengthFilter(8);
    	amountField.setFilters(inputfilters);
    	reviewMonthSpinner = (Spinner) getView().findViewById(R.id.reviewmonthval);
    	submitButton = (Button) getView().findViewById(R.id.submit);
    	removeButton = (Button) getView().findViewById(R.id.remove);

    	AppUtils appUtils = new AppUtils(getActivity());

		// Tablets get the colored adapter; both adapters are built from the same monthNames array.
		ArrayAdapter<String> spinnerAdapter = (AppConfig2.isTablet ?
			appUtils.createColoredSpinnerAdapter(monthNames, getActivity()) :
			appUtils.createSpinnerAdapter(monthNames, getActivity()));

    	reviewMonthSpinner.setAdapter(spinnerAdapter);
    	submitButton.setOnClickListener(new SubmitClickListener(this));
    	removeButton.setOnClickListener(new ClearBudgetBillListener(this));
    	reviewMonthSpinner
				.setOnItemSelectedListener(new ReviewMonthSelectedListener(this));
    }

	/**
	 * Each tag is parsed in its own try, so a missing or bad tag leaves only that field at its
	 * earlier value.
	 */
	public void loadBillData() {

		AppUtils appUtils = new AppUtils(getActivity());
		String xmlText = null;
		// This is cleared on every load, so a later resume does not reload the bill data.
		needsRefresh = false;

		try {

			if ( levelizedBillData != null && ( levelizedBillData.length() > 0 )) {

				try {
					xmlText = appUtils.getXmlText(levelizedBillData, "BudgetBillCode");
					budgetBillCode = Integer.parseInt(xmlText.trim());

					} catch (Exception c) {}
				try {
					xmlText = appUtils.getXmlText( levelizedBillData, "isAmountEditable" );
					amountEditable = Boolean.parseBoolean( xmlText.trim() );

					} catch (Exception bea) {}
				try { xmlText = appUtils.getXmlText( levelizedBillData, "isRiviewMnthEditable" );

					reviewMonthEditable = Boolean.parseBoolean( xmlText.trim() );

					} catch (Exception e) {}
				try { xmlText = appUtils.getXmlText( levelizedBillData, "Amount" );

					// Short amount text without commas keeps the 8-character limit; otherwise the
					// limit becomes the text length, e.g. "12,345.67" gives 9, so the value as
					// received fits the field.
					if ( !xmlText.trim().contains( "," ) && xmlText.trim().length( ) < 9 ) {

						InputFilter[] inputfilters = new InputFilter[2];
						inputfilters[0] = new DecimalDigitsFilter(2);
						inputfilters[1] = new InputFilter.LengthFilter(8);
						amountField.setFilters(inputfilters);
					}
					else {

						InputFilter[] inputfilters = new InputFilter[2];
						inputfilters[0] = new DecimalDigitsFilter(2);
						inputfilters[1] = new InputFilter.LengthFilter(xmlText.trim().length());
						amountField.setFilters(inputfilters);
					}
					// Commas are stripped before parsing, so "12,345.67" becomes 12345.67.
					amount = Double.parseDouble(xmlText.trim().replaceAll(",", ""));
				} catch (Exception e) {}

				// A missing or unparsable month leaves reviewMonth unchanged, and billDate is
				// still read below.
				try {
					xmlText = appUtils.getXmlText(levelizedBillData, "ReviewMonth");
					reviewMonth = Integer.parseInt(xmlText.trim());
				} catch (Exception e) {}

				// If reading the tag throws, today's date is used instead.
				try {
					billDate = appUtils.getXmlText(levelizedBillData, "BudgetBillDate");
				} catch (Exception edc) {


					Calendar cl = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");
					billDate = df.format(cl.getTime());
				}	
				
				try {
					// A null, empty or "00/00/00" date is also replaced with today's date.
					if ( billDate == null || billDate.equals("00/00/00")  || billDate.isEmpty()) {		
					Calendar cl = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy");
					billDate = df.format(cl.getTime());	
					}
				} catch (Exception e) {e.printStackTrace();}
				
			}
		} catch ( Exception s ) {}

		try {
	    	if (amount > 0) {
	    		// The limit chosen while parsing is still in force when the formatted text is set;
	    		// it is reset to 8 only after the text is in the field.
	    		amountField.setText(amountFormat.format(amount));

		    	InputFilter[] inputfilters = new InputFilter[2];
		    	inputfilters[0] = new DecimalDigitsFilter(2);
		    	inputfilters[1] = new InputFilter.LengthFilter(8);
		    	amountField.setFilters(inputfilters);
	    	}
	    	if (reviewMonth > 0) {
	    		// Works as a direct index because of the placeholder at position 0.
	    		reviewMonthSpinner.setSelection(reviewMonth);
	    	}
	    	if (Boolean.FALSE.equals(amountEditable)){
	    		amountField.setEnabled(false);
	    	}
	    	// The month is locked only when one already exists, so the user can still choose one
	    	// when none was given.
	    	if (reviewMonth > 0 && Boolean.FALSE.equals(reviewMonthEditable)){
	    		reviewMonthSpinner.setEnabled(false);
	    	}
	    	if (budgetBillCode != 1) {
	    		removeButton.setVisibility(android.view.View.GONE);
	    	}
		} catch (Exception e){}
	}

	void onViewReady() { }

	@Override
	public View getView() {

		View view = super.getView();

		if (view == null) {
			view = rootView;
		}

		return view;
	}

	@Override
	public void onResume() {

		super.onResume();

		// Reloads only when needsRefresh has been set to true since the last load.
		if (needsRefresh) {
			loadBillData();
		}
	}
}
