/*
 * Lets the user pick a start and end month and loads the selected account's ledger for that range.
 * onCreateView reads the account and any saved months, binds the views and attaches the listeners.
 * Both month fields share one date listener, and pickingStart decides which field it fills. A
 * valid submit adds request keys to the shared params map and starts a LedgerRequestTask, which
 * then calls refreshLedgerList.
 */
package com.solvotor.smartapps;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.actvtmangngservs.CountTimer;
import com.solvotor.smartapps.dashboard.AccountLedgerAdapter;
import com.solvotor.smartapps.ui.DialogHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class AccountLedgerFragment extends BaseFragment {
	
	private Button submitButton;
	
	TextView startMonthField;
	TextView endMonthField;
	
	private String startMonth;
	private String endMonth;
	private ListView ledgerList;
	
	/**
	 * The start and end month listeners set this before the picker opens, and MonthPickedListener
	 * reads it to choose the target field.
	 */
	boolean pickingStart = true;
	
	private View rootView;	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// These are assigned before super.onCreateView, so they already hold this screen's values
		// when it runs.
		parentFragment = this;
		tag = "Account Ledger";
		AppConfig2.screenIndex = 17;

		super.onCreateView(inflater, container, savedInstanceState);

		rootView = inflater.inflate(R.layout.account_ledger, container, false);

		// This must run first, because bindViews reads selectedPosition and restoreFields needs
		// params and the two months set here.
		loadArguments();
		
		bindViews();
		restoreFields();
		bindClickListeners();
		
		onViewCreatedHook();

		return rootView;
	}
	
	public View getRootView() {
		return rootView;
	}

	private View.OnClickListener startMonthClickListener = new StartMonthClickListener(this);
	private View.OnClickListener endMonthClickListener = new EndMonthClickListener(this);
	private View.OnClickListener submitClickListener = new SubmitLedgerClickListener(this);
	
	private void bindClickListeners() {
		startMonthField.setOnClickListener(startMonthClickListener);
		endMonthField.setOnClickListener(endMonthClickListener);
		submitButton.setOnClickListener(submitClickListener);
	}

	// do nothing
	private void onViewCreatedHook() {
	}
	
	
	DatePickerDialog.OnDateSetListener datePickedListener = new MonthPickedListener(this);

	// called from AsyncTask when retrieving ledger completes
	final void refreshLedgerList() {
		// Builds a new adapter from params, which by now also holds the keys added in
		// validateAndLoadLedger.
		ledgerList.setAdapter(new AccountLedgerAdapter(null, getActivity(), params));
	}
	
	final void validateAndLoadLedger() {
		try {
			// Before calling server side valiadation
			
			int monthCount = 0;
			// Field text is 'M/yyyy', and its 1-based month is stored in Calendar's 0-based month,
			// so '3/2024' becomes the 1st of April 2024. A blank field keeps the current date.
			// Text that cannot be split and parsed throws into the outer catch, which only prints
			// the trace.
			Calendar startDate = Calendar.getInstance(Locale.US);
			
			// Start-Month
			if (!startMonthField.getText().toString().trim().equals("")) {
				String[] mth1yr1 = startMonthField.getText().toString().split("/");
				startDate.set(Integer.parseInt(mth1yr1[1]), Integer.parseInt(mth1yr1[0]), 1);
			}

			Calendar endDate = Calendar.getInstance(Locale.US); 
			// End-Month
			if (!endMonthField.getText().toString().trim().equals("")) {
				String[] mth2yr2 = endMonthField.getText().toString().split("/");
				endDate.set(Integer.parseInt(mth2yr2[1]), Integer.parseInt(mth2yr2[0]), 1);
			}
			
			try {
				// For example, 11/2023 to 2/2024 gives 12*1 + (2-11) = 3, and the ++ in the limit
				// check makes it 4, counting both end months.
				int monthDiff = endDate.get(Calendar.MONTH) - startDate.get(Calendar.MONTH);
				monthCount = (12 * (endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR))) + monthDiff;
			} catch (Exception e) {
				
			}
			
			
			// This date is shifted one month like the fields. In March 2024 it is the 1st of April
			// 2024, so '3/2024' is not after it and passes, while '4/2024' fails.
			Calendar todaysDate = Calendar.getInstance(Locale.US);
			int month = todaysDate.get(Calendar.MONTH);
			todaysDate.set(todaysDate.get(Calendar.YEAR), month + 1, 1);
			
			DialogHelper dialogHelper = new DialogHelper();
			
			if (startMonthField.getText().toString().trim().equals("")) {
				dialogHelper.showMessageDialog(getActivity(), "Start Month: The required field is empty.");
				startMonthField.requestFocus();
			} else if (startDate.after(todaysDate)) {
				dialogHelper.showMessageDialog(getActivity(), "Start Month: Future date is not allowed.");
				startMonthField.requestFocus();
			} else if (endMonthField.getText().toString().trim().equals("")) {
				dialogHelper.showMessageDialog(getActivity(), "End Month: The required field is empty.");
				endMonthField.requestFocus();
			} else if (endDate.after(todaysDate)) {
				dialogHelper.showMessageDialog(getActivity(), "End Month: Future date is not allowed.");
				endMonthField.requestFocus();
			} else if (startDate.after(endDate)) {				
				dialogHelper.showMessageDialog(getActivity(), "Start Month: Start Month must be less than End Month.");
				startMonthField.requestFocus();
			} else if (++monthCount > appState.getMaxAccountLedgerPeriod()){
				dialogHelper.showMessageDialog(getActivity(), "You can view Account Ledger items for a maximum period of " + appState.getMaxAccountLedgerPeriod() + " months only.");
				endMonthField.requestFocus();
			} else { // Calling server side validation now ...
				
				// These keys go into the map created in loadArguments, so they stay there for
				// later submits and for the adapter built in refreshLedgerList.
				params.put("method", "GetLedgerDetails");
				params.put("withDate", true);
				params.put("billMonthYear", startMonthField.getText().toString());
				params.put("toMonthYear", endMonthField.getText().toString());
				
				new LedgerRequestTask(this, getActivity(), params).execute(new String[0]);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {

		if (!preferences.isTablet()) {
			((TextView) rootView.findViewById(R.id.accountname)).setText("Account Ledger");
			((TextView) rootView.findViewById(R.id.accountno)).setText(dataCache.getItems().get(selectedPosition).getId());
		}

		submitButton = (Button) getRootView().findViewById(R.id.submit);
		startMonthField = (TextView) getRootView().findViewById(R.id.startMnthVal);
		endMonthField = (TextView) getRootView().findViewById(R.id.endMnthVal);

		ledgerList = (ListView) getRootView().findViewById(R.id.accountLedgerList);
		
	}

	private void loadArguments() {
		selectedPosition = dataCache.getSelectedIndex();
		Bundle bundle = getArguments();
		if (bundle != null) {
			startMonth = bundle.getString("strtMnth");
			endMonth = bundle.getString("endMnth");
		}
		
		// If the lookup of the selected item throws, params stays the new empty map and the error
		// is ignored.
		try {
			params = new HashMap<String, Object>();
			params.put("mbrsep", dataCache.getItems().get(selectedPosition).getId());
			params.put("position", selectedPosition);
		} catch (Exception e) {
			
		}
		
		// On tablets, the position, id, months and the same params map object are also copied into
		// CountTimer's static fields.
		if (preferences.isTablet()) {
			CountTimer.accountPosition = selectedPosition;
			CountTimer.memberSeparator = dataCache.getItems().get(selectedPosition).getId();
			CountTimer.startMonth = startMonth;
			CountTimer.endMonth = endMonth;
			CountTimer.intentExtras = params;
		}
	}

	private void restoreFields() {
		try {
			startMonthField.setText(startMonth);
			endMonthField.setText(endMonth);	
		} catch (Exception e) {
		
		}
		
		// The list gets a first adapter before any ledger request has run.
		ledgerList.setAdapter(new AccountLedgerAdapter(null, getActivity(), params));
	}
	
}
