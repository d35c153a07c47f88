/*
 * Builds the payment screen. onCreateView inflates the layout, then initViews picks the invoice or
 * regular view set and binds the shared singletons. updatePaymentOptions sets singleItem and
 * decides which saved card and e-check options stay visible. populateViews fills the values and
 * checks a radio button, and bindListeners attaches the handlers; that order matters because the
 * later steps read state the earlier ones set. Helpers and package-visible fields here are called
 * and read by listener classes that hold this fragment as owner. goToPayment stores the chosen
 * methods in singletons and opens the payment-profile screen.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.dashboard.AmountChangeListener;
import com.solvotor.smartapps.dashboard.PaymentAmountAdapter;
import com.solvotor.smartapps.data.DataManager;
import com.solvotor.smartapps.data.DetailSelection;
import com.solvotor.smartapps.data.Layout;
import com.solvotor.smartapps.data.Product;
import com.solvotor.smartapps.data.SelectionState;
import com.solvotor.smartapps.ui.DecimalDigitsFilter;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.ui.PaymentAmountValidator;
import com.solvotor.smartapps.ui.SessionState;
import com.solvotor.smartapps.xlarge.PaymentProfile_xlarge;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class PaymentFragment extends BaseFragment {

	/**
	 * Kept so getView can return the inflated view before the fragment has one attached.
	 */
	private View rootView; 
	/**
	 * Source of the saved card (getProfile), the saved bank account (getAccount) and the
	 * per-method payment limits (getSettings).
	 */
	DataManager paymentMethods;
	/**
	 * Shared list of Product items being paid; each item's weight is its amount, width holds the
	 * total, label holds the stored method, and enabled is a flag set by goToPayment.
	 */
	Layout paymentList;
	AlertDialog dialog;
	public View.OnClickListener payClickListener = new PayClickListener(this);
	/**
	 * isLoaded switches the screen to the invoice view set and enables per-invoice validation.
	 */
	SessionState invoiceRules;
	PaymentAmountValidator invoiceHelper;
	protected AlertDialog.Builder alertBuilder = null;
	LinearLayout cardLayout;
	LinearLayout echeckLayout;
	private LinearLayout payLayout;
	private LinearLayout invoicePayLayout;
	private LinearLayout singleAcctLayout;
	private LinearLayout multipleAcctLayout;
	private TextView accountValue;
	private TextView balanceValue;
	private TextView shareValue;
	private EditText otherAmountInput;
	private TextView totalPayAmount;
	private TextView shareVerbiage;
	private TextView invBalTitleStar;
	private TextView invBalStar;
	private View shareTitle;
	private TextView totalShareSpace;
	private ListView payList;
	private TableRow shareRow;
	RadioButton ccButton;
	RadioButton ecButton;
	RadioButton profileButton;
	EditText cvvInput;
	/**
	 * Cleared only when the CVV field is hidden; nothing in this class sets it back to true.
	 */
	boolean cvvRequired = true;
	/**
	 * Stays false when the payment list is empty, so such a list takes the multi-item paths.
	 */
	boolean singleItem = false;
	private PaymentAmountAdapter paymentAdapter;
	private Button payButton;
	private ImageView cardImage;
	
	/**
	 * Given to the list adapter so each edit of an item amount refreshes the total.
	 */
	private AmountChangeListener recalcListener = new RecalcListener(this);
	View.OnClickListener radioClickListener = new PaymentMethodClickListener(this);
	View.OnFocusChangeListener amountFocusListener = new AmountFocusListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {

		parentFragment = this;
		tag = "Payment";
		AppConfig2.screenIndex = 5;

		super.onCreateView(inflater, container, savedInstanceState);

		// Inflated without attaching; initViews finds views through the getView override, which
		// falls back to this root.
		rootView = inflater.inflate(R.layout.payment_redesign, container, false);

		// initViews must run first because updatePaymentOptions and populateViews use the views it
		// looks up, and populateViews relies on singleItem and the card/e-check visibility set by
		// updatePaymentOptions.
		initViews();

		updatePaymentOptions();

		populateViews();

		// The flag stays false while this screen is shown; goToPayment sets it to true before
		// leaving.
		resetPaymentFlag();
		bindListeners();

		return rootView;
	}

	private void bindListeners() {
		payButton.setOnClickListener(payClickListener);
		// Only the single-item field gets the focus handler, because that handler writes into item
		// 0 alone.
		if (singleItem)
			otherAmountInput.setOnFocusChangeListener(amountFocusListener);
		ccButton.setOnClickListener(radioClickListener);
		ecButton.setOnClickListener(radioClickListener);
		profileButton.setOnClickListener(radioClickListener);
	}

	/**
	 * Shows the single or multiple item layout and the available payment method options.
	 */
	private void updatePaymentOptions() {
		// An empty list matches neither branch, leaving both layouts as inflated.
		if ( paymentList.getItems().size() == 1 ) {
			singleItem = true;
			singleAcctLayout.setVisibility(View.VISIBLE);
			multipleAcctLayout.setVisibility(View.GONE);
		}
		else if ( paymentList.getItems().size() > 1 ) {
			singleItem = false;
			singleAcctLayout.setVisibility(View.GONE);
			multipleAcctLayout.setVisibility(View.VISIBLE);
		}

		// If the user has a saved payment profile, displays radio button with appropriate descriptive title
		String[] cardTypes = {"VISA", "Mastercard", "Discover", "AMEX"};
		// A null list of accepted types becomes an empty array, and the check below then accepts
		// any card type.
		String[] acceptedCardTypes = appState.getCardTypes() == null ? new String[0] : appState.getCardTypes().toArray(new String[appState.getCardTypes().size()]);
		// Rewrites the accepted-type names to the spellings used in cardTypes, so that contains()
		// can match them.
		for ( int i = 0; i < acceptedCardTypes.length; i++ ) {
			if ( acceptedCardTypes[i].equals("American Express") ) {
				acceptedCardTypes[i] = "AMEX";
			}
			if ( acceptedCardTypes[i].equals("Visa") ) {
				acceptedCardTypes[i] = "VISA";
			}
			if ( acceptedCardTypes[i].equals("Master") ) {
				acceptedCardTypes[i] = "Mastercard";
			}
		}

		ArrayList<String> acceptedCardList = new ArrayList<String>(Arrays.asList(acceptedCardTypes));
		boolean isServiceEnabled = false;
		// The card option appears only when card payments are enabled, a profile exists and its
		// type is accepted. The profile count is a 1-based index into cardTypes and cardPics, so
		// count 4 selects "AMEX" and R.drawable.american.
		if ( !appState.isCardPaymentsDisabled() && appState.getPaymentCcEnabled() != 0 && paymentMethods.getProfile() != null && 
				( appState.getCardTypes() == null || acceptedCardList.contains(cardTypes[paymentMethods.getProfile().getCount()-1]) ) ) {

			int[] cardPics = {R.drawable.visa, R.drawable.master, 
					R.drawable.discover, R.drawable.american};
			String cardNumPlaceHolder = paymentMethods.getProfile().getName() + "";
			String lastFour = cardNumPlaceHolder;
			// Keeps the last four characters: "4111111111111111" gives "1111", while a value of
			// four or fewer characters is used whole.
			if ( cardNumPlaceHolder.length() > 0 ) {
				int index = cardNumPlaceHolder.length();
				if ( index > 4 )
					lastFour = cardNumPlaceHolder.substring(index-4, index);
			}
			ccButton.setText(cardTypes[paymentMethods.getProfile().getCount()-1] + " ending in " + lastFour);
			cardImage.setImageResource(cardPics[paymentMethods.getProfile().getCount()-1]);
			// A zero parameter hides the CVV field and clears cvvRequired; otherwise the field is
			// shown empty.
			if ( appState.getCoopParam19() == 0 ) {
				// Hide CVV field
				cvvRequired = false;
				cvvInput.setVisibility(View.GONE);
			}
			else {
				// Show CVV field
				cvvInput.setVisibility(View.VISIBLE);
				cvvInput.setText("");
			}
			isServiceEnabled = true;
		}
		// A card layout left hidden here makes populateViews skip card as the default choice and
		// makes exceedsPaymentLimit ignore the card limit.
		if ( !isServiceEnabled ) {
			cardLayout.setVisibility(View.GONE);
		}

		// If the user has a saved checking/savings account, displays radio button with appropriate descriptive title
		isServiceEnabled = false;
		// E-check appears only when both e-check flags are nonzero, no item has rank 1, and an
		// account exists; the last four characters come from the account's getZip value.
		if ( appState.getECheck() != 0 && appState.getEcProfileEnabled() != 0 && !hasEcheckPayment() && paymentMethods.getAccount() != null ) {
			String accountNumPlaceHolder = paymentMethods.getAccount().getZip() + "";
			String lastFour = accountNumPlaceHolder;
			if ( accountNumPlaceHolder.length() > 0 ) {
				int index = accountNumPlaceHolder.length();
				if ( index > 4 )
					lastFour = accountNumPlaceHolder.substring(index-4, index);
			}
			ecButton.setText("Account ending in " + lastFour);
			isServiceEnabled = true;
		}
		if ( !isServiceEnabled ) {
			echeckLayout.setVisibility(View.GONE);
		}

		// Displays radio button with applicable title if no payment method was set up
		if ( cardLayout.getVisibility() == View.GONE && echeckLayout.getVisibility() == View.GONE ) {
			profileButton.setText("Choose a payment method");
		}
		else if ( cardLayout.getVisibility() == View.VISIBLE && echeckLayout.getVisibility() == View.VISIBLE ) {
			profileButton.setText("Update a payment method");
		}
		else {
			profileButton.setText("Update/Choose another payment method");
		}

		// Displays error if user is trying to pay with e-check on a restricted account
		if ( appState.getECheck() != 0 ) {
			// The warning appears only when e-check is on, the selected cached item's position is
			// 1, payments are enabled and an account exists.
			if ( dataCache.getItems().get(selectedPosition).getPosition() == 1 ) {
				if ( invoiceRules.isPaymentEnabled() && paymentMethods.getAccount() != null ) {
					DialogHelper dh = new DialogHelper();
					dh.showMessageDialog(getActivity(), "E-Check: Checks are not allowed for this account.");
				}
			}
		}
	}

	/**
	 * Returns true if any item in the payment list has a rank of 1; the e-check option is not offered then
	 */
	private boolean hasEcheckPayment() {
		boolean hasField = false;
		for ( int i = 0; i < paymentList.getItems().size(); i++ ) {
			if ( ((Product) paymentList.getItems().get(i)).getRank() == 1 ) {
				hasField = true;
				break;
			}
		}
		return hasField;
	}

	/**
	 * Recalculates the total payment amount from the individual item amounts
	 */
	final void recalcTotal() {
		// Sums every item's weight; for example, weights 10.00 and 5.50 store 15.50 as the width
		// and show it through numberFormat.
		double total = 0.0;
		for (int i=0; i < paymentList.getItems().size(); ++i)
			total += ((Product) paymentList.getItems().get(i)).getWeight();

		paymentList.setWidth(total);
		totalPayAmount.setText(numberFormat.format(total));
	}

	/**
	 * Updates weight of the item and returns payment amount entered by user on payment screen
	 */
	final double readPaymentAmount() {
		// In the multi-item case, pending list edits are committed before the total text is read.
		if (!singleItem)
			paymentAdapter.commitEdits();

		String value = "";
		if (singleItem)
			value = otherAmountInput.getText().toString().trim();
		else
			value = totalPayAmount.getText().toString().trim();

		double paymentAmount = 0.0;
		// "1,234" loses its comma and, having no decimal point, is read as cents, giving 12.34.
		// Empty text gives 0.0. Non-numeric text makes parseDouble throw NumberFormatException,
		// which is not caught here.
		if (!value.isEmpty())
			paymentAmount = Double.parseDouble(formatAmount(value.replace(",", "")));
		else
			paymentAmount = Double.parseDouble(formatAmount(""));

		// The parsed amount is written back formatted; in the single-item case it is also stored
		// as item 0's weight.
		if (singleItem) {
			((Product) paymentList.getItems().get(0)).setWeight(paymentAmount);
			otherAmountInput.setText(numberFormat.format(paymentAmount));
		}
		else
			totalPayAmount.setText(numberFormat.format(paymentAmount));

		return paymentAmount;
	}

	/**
	 * Shown if credit card information is in the system but the expiration date is in the past.
	 * User may proceed to the Payment Method screen to update the credit card information.
	 */
	final void showExpiredDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Credit Card expiration date is expired. Please click OK to change the expiry date or click Cancel to change Payment Method.");
		builder.setPositiveButton("OK", new ExpDateDialogListener(this));
		builder.setNegativeButton("CANCEL", new DismissDialogListener5(this));
		// Kept in the dialog field.
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Stores the currently selected profile and account information in singleton classes
	 */
	final void storePaymentSelection() {
		// Each singleton is reset before the current profile and account are stored, so nothing
		// from an earlier selection remains.
		SelectionState.getInstance().reset();
		SelectionState.getInstance().setSelected(paymentMethods.getProfile());

		DetailSelection.getInstance().reset();
		DetailSelection.getInstance().setSelected(paymentMethods.getAccount());
	}

	/**
	 * Returns true if credit card expiration date is in the past
	 */
	final boolean isCardExpired() {
		int count = 1;
		// The profile's month (getSize) is 1-based, and subtracting 1 gives Calendar's 0-based
		// month.
		int cardExpM = paymentMethods.getProfile().getSize() - 1;
		int cardExpY = paymentMethods.getProfile().getLimit();
		Calendar currCalendar = new GregorianCalendar(); 
		if (cardExpY != 0 && cardExpY <= 99)
			cardExpY = Integer.parseInt(Integer.valueOf("20" + cardExpY).toString());
		Calendar checkCalendar = Calendar.getInstance();  
		// Compares now against the start of day 1 of the month after the expiry month.
		checkCalendar.set(cardExpY, cardExpM + 1, count, 0, 0, 0);  
		checkCalendar.set(Calendar.MILLISECOND, 0);
		return currCalendar.after(checkCalendar);
	}

	/**
	 * Returns true when a problem was found and a message shown, and false when the amounts pass.
	 * Only multi-item invoice payments are checked: the first item with a weight of 0 or less is
	 * reported, and the list focuses that row.
	 */
	final boolean validateAmounts() {
		String message = null;
		int focus = -1;

		if (!singleItem)
			if (invoiceRules.isLoaded())
				for (int i=0; i < paymentList.getItems().size(); ++i)
					if (((Product) paymentList.getItems().get(i)).getWeight() <= 0) {
						message = "Individual Invoice amount should be greater than $0.00.";
						focus = i;
						break;
					}

		if (message != null) {
			DialogHelper dh = new DialogHelper();
			dh.showMessageDialog(getActivity(), message);
			paymentAdapter.setFocusedPosition(focus);
			return true;
		}
		return false;
	}

	/**
	 * For example, "1234" gives "12.34" and "5" gives "0.05"; text containing a dot is returned
	 * unchanged, and empty text gives "0.00". Non-numeric text without a dot throws
	 * NumberFormatException.
	 */
	String formatAmount(String value) {
		if (!value.isEmpty())
			if (!value.contains("."))   // No decimal point: the digits are cents
				return (Double.parseDouble(value)/100 + "");
			else
				return value + "";
		else
			return "0.00";
	}

	private void initViews() {
		// These are shared singletons, so amounts and selections persist across screens that use
		// the same instances.
		paymentMethods = DataManager.getInstance(getActivity());
		paymentList = Layout.getInstance();
		invoiceRules = SessionState.getInstance();
		invoiceHelper = new PaymentAmountValidator();
		
		// On phones, the header shows "Payment" and the id of the cached item at selectedPosition.
		if (!preferences.isTablet()) {
			((TextView) getView().findViewById(R.id.accountname)).setText("Payment");
			((TextView) getView().findViewById(R.id.accountno)).setText(dataCache.getItems().get(selectedPosition).getId());
		}

		payLayout = (LinearLayout) getView().findViewById(R.id.payLay);
		invoicePayLayout = (LinearLayout) getView().findViewById(R.id.invoicePayLay);
		
        // Both branches fill the same fields from different view ids, so the rest of the class
        // works the same for invoice and regular payments.
        if (invoiceRules.isLoaded()) {
    		payLayout.setVisibility(View.GONE);
    		invoicePayLayout.setVisibility(View.VISIBLE);
        	
	        singleAcctLayout = (LinearLayout) getView().findViewById(R.id.invoiceSingleAcctLay);
	        multipleAcctLayout = (LinearLayout) getView().findViewById(R.id.invoiceMultipleAcctLay);
	        
			accountValue = (TextView) getView().findViewById(R.id.invoiceAccountVal);
	        balanceValue = (TextView) getView().findViewById(R.id.invoiceBalanceVal);
	        shareValue = (TextView) getView().findViewById(R.id.shareVal_inv);
	        otherAmountInput = (EditText) getView().findViewById(R.id.invoiceOtherAmtVal);
	        totalPayAmount = (TextView) getView().findViewById(R.id.invoiceTotalPayAmtValue);
			payList = (ListView) getView().findViewById(R.id.invoiceMulPayList);
			shareTitle = getView().findViewById(R.id.shareTitle_inv);
			totalShareSpace = (TextView) getView().findViewById(R.id.totalShareSpace_inv);
			shareRow = (TableRow) getView().findViewById(R.id.share_lay_inv);
        }
        else {
    		payLayout.setVisibility(View.VISIBLE);
    		invoicePayLayout.setVisibility(View.GONE);
    		
	        singleAcctLayout = (LinearLayout) getView().findViewById(R.id.singleAcctLay);
	        multipleAcctLayout = (LinearLayout) getView().findViewById(R.id.multipleAcctLay);
	        
			accountValue = (TextView) getView().findViewById(R.id.accountVal);
	        balanceValue = (TextView) getView().findViewById(R.id.balanceVal);
	        shareValue = (TextView) getView().findViewById(R.id.shareVal);
	        otherAmountInput = (EditText) getView().findViewById(R.id.otherAmtVal);
	        totalPayAmount = (TextView) getView().findViewById(R.id.totalPayAmtValue);
			payList = (ListView) getView().findViewById(R.id.mulPayList);
			shareTitle = getView().findViewById(R.id.shareTitle);
			totalShareSpace = (TextView) getView().findViewById(R.id.totalShareSpace);
			shareRow = (TableRow) getView().findViewById(R.id.share_lay);
        }
        
		// These views share one id in both layouts.
		shareVerbiage = (TextView) getView().findViewById(R.id.share_verbiage);
		invBalTitleStar = (TextView) getView().findViewById(R.id.inv_bal_title_star);
		invBalStar = (TextView) getView().findViewById(R.id.inv_bal_star);
		ccButton = (RadioButton) getView().findViewById(R.id.ccButton);
        ecButton = (RadioButton) getView().findViewById(R.id.ecButton);
        profileButton = (RadioButton) getView().findViewById(R.id.profileButton);
        cvvInput = (EditText) getView().findViewById(R.id.cvv);
        cardImage = (ImageView) getView().findViewById(R.id.ccImage);
        cardLayout = (LinearLayout) getView().findViewById(R.id.ccLayout);
		echeckLayout = (LinearLayout) getView().findViewById(R.id.ecLayout);
        payButton = (Button) getView().findViewById(R.id.pay);
        // The builder is shared by all showMessage calls, so each sets its message and button
        // again. setCancelable(false) keeps the dialog open until OK is pressed.
        alertBuilder = new AlertDialog.Builder(getActivity());
		// Cancelable is set only once here, so it applies to every dialog built by showMessage.
		alertBuilder.setCancelable(false);
	}

	/**
	 * Sets values for the various TextViews in the activity and sets the current payment method 
	 */
	private void populateViews() {
		// A single item shows its name, its min value as the balance and its max value as the
		// share, and its amount field is limited to two decimal places.
		if (singleItem) {
			accountValue.setText(((Product) paymentList.getItems().get(0)).getName());
			balanceValue.setText(numberFormat.format(((Product) paymentList.getItems().get(0)).getMinValue()));
			shareValue.setText(numberFormat.format(((Product) paymentList.getItems().get(0)).getMaxValue()));
			otherAmountInput.setFilters(new InputFilter[]{new DecimalDigitsFilter(2)});
			otherAmountInput.setText(numberFormat.format(((Product) paymentList.getItems().get(0)).getWeight()));
		}
		else {
			// The total is computed from the stored weights before the adapter is attached.
			recalcTotal();
			paymentAdapter = new PaymentAmountAdapter(getActivity(), recalcListener);
			payList.setAdapter(paymentAdapter);
		}
		
		if (invoiceRules.isLoaded())
			shareVerbiage.setText(R.string.share_verbiage_inv);
		else
			shareVerbiage.setText(R.string.share_verbiage);
		
		// Auto-pay decides whether the whole group of share views is shown or hidden together.
		if (invoiceRules.isAutoPayEnabled()) {
			shareTitle.setVisibility(View.VISIBLE);
			totalShareSpace.setVisibility(View.VISIBLE);
			invBalTitleStar.setVisibility(View.VISIBLE);
			invBalStar.setVisibility(View.VISIBLE);
			shareRow.setVisibility(View.VISIBLE);
			shareVerbiage.setVisibility(View.VISIBLE);
		} else {
			invBalTitleStar.setVisibility(View.GONE);
			invBalStar.setVisibility(View.GONE);
			shareVerbiage.setVisibility(View.GONE);
			shareTitle.setVisibility(View.GONE);
			totalShareSpace.setVisibility(View.GONE);
			shareRow.setVisibility(View.GONE);
		}

		// Selects the radio button for the stored payment option, or the first available one
		if ( paymentList.getLabel() == null ) {
			if (  cardLayout.getVisibility() != View.GONE )	{
				selectPaymentMethod(0);
			}
			else if (  echeckLayout.getVisibility() != View.GONE ) {
				selectPaymentMethod(1);
			}
			else {
				selectPaymentMethod(2);
			}
		}
		else if ( paymentList.getLabel().equals("CC") ) {
			selectPaymentMethod(0);
		}
		else if ( paymentList.getLabel().equals("EC") ) {
			selectPaymentMethod(1);
		}
		else if ( paymentList.getLabel().equals("Other") ) {
			selectPaymentMethod(2);
		}
		// Invoice payments always read "Pay". For a single item, a min value of 0 or less on a
		// non-"PPM" SKU gives "Pay Early", and a "PPM" SKU whose model value is 0 or less gives
		// "Reload Account". Any other case keeps the layout's text.
		if (invoiceRules.isLoaded()) {
			payButton.setText("Pay");
        } else if (singleItem) {
            String itemSku = ((Product) paymentList.getItems().get(0)).getSku();
            
            double minValue = 0.0;
            try {
            	minValue = ((Product) paymentList.getItems().get(0)).getMinValue();
            }
			catch (Exception ne) {};
	
			double maxValue = 0.0;
			// Commas are stripped before parsing, so "1,250.00" gives 1250.0; a missing or
			// unparsable model leaves maxValue at 0.0.
			try {
            	maxValue = Double.parseDouble(
				((Product) paymentList.getItems().get(0)).getModel().replace(",", ""));
			}
            catch (Exception ne) {};
                                
            if (minValue <=0 && itemSku != null && !itemSku.contains("PPM")) {
                payButton.setText("Pay Early");
            } else if (itemSku != null && itemSku.contains("PPM") && maxValue <= 0.0) {
                payButton.setText("Reload Account");
            }
        }
	}

	void goToPayment(Bundle bundle) {
		// Sets the flag to true that resetPaymentFlag cleared when this screen was built.
		paymentList.setEnabled(true);
		bundle.putInt("position", selectedPosition);
		bundle.putString("mbrsep", memberSeparator);
		bundle.putBoolean("payment", true);
		// The selection is stored before navigating, so the next screen can read it from the
		// singletons.
		storePaymentSelection();

		// Tablets open a separate activity with the bundle; phones swap the fragment through
		// MainActivity's static current-fragment hook.
		if (AppConfig2.isTablet) {
			Intent intent = new Intent(getActivity(), PaymentProfile_xlarge.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else {
			MainActivity.currentFragment = new PaymentTabsFragment2();
			MainActivity.currentFragment.setArguments(bundle);
			MainActivity.commitFragment();
		}
	}

	void showMessage(String s) {
	    alertBuilder.setMessage(s);
	    alertBuilder.setNeutralButton("OK", new NeutralClickListener(this));
	    // Each call creates and shows a new dialog from the shared builder.
	    alertBuilder.show();
	}

	private void resetPaymentFlag() {
		paymentList.setEnabled(false);
	}

	@Override
	public View getView() {
		View v = super.getView();
		// super.getView() is null until onCreateView has returned, and this is the case initViews
		// and the other setup steps hit.
		return (v == null) ? rootView : v;
	}

	/**
	 * Checks exactly one of the three buttons: 0 is card, 1 is e-check, 2 is the profile option.
	 * Any other value changes nothing.
	 */
	void selectPaymentMethod(int position) {
		switch (position) {
		case 0:
			ccButton.setChecked(true);
			ecButton.setChecked(false);
			profileButton.setChecked(false);
			break;
		case 1:
			ccButton.setChecked(false);
			ecButton.setChecked(true);
			profileButton.setChecked(false);
			break;
		case 2:
			ccButton.setChecked(false);
			ecButton.setChecked(false);
			profileButton.setChecked(true);
			break;
		}
	}

	/**
	 * Only the checked method whose layout is visible is limited, and its limit string is parsed
	 * with commas removed: "2,500.00" gives 2500.0. An amount equal to the limit passes. With the
	 * profile option checked, there is no limit and the method returns false.
	 */
	boolean exceedsPaymentLimit(double amountSelected) {
		// get the payment limit for the account
		double limit = 0.0;
		if ( cardLayout.getVisibility() != View.GONE && ccButton.isChecked() ) {
			// Sets limit for credit card
			limit = Double.parseDouble(paymentMethods.getSettings().getMaxCreditCardPayment().replace(",", ""));
			if ( amountSelected > limit ) {
				DialogHelper dh = new DialogHelper();
				dh.showMessageDialog(getActivity(), "The maximum credit card payment amount of $" +
						numberFormat.format(limit) + " has been exceeded.\nPlease change " +
						"the individual payment amounts to smaller values.");
				// Returns true after the dialog so the caller can stop the payment.
				return true;
			}
		}
		else if ( echeckLayout.getVisibility() != View.GONE && ecButton.isChecked() ) {
			// Sets limit for e-check
			limit = Double.parseDouble(paymentMethods.getSettings().getMaxECheckPayment().replace(",", ""));
			if ( amountSelected > limit ) {
				DialogHelper dh = new DialogHelper();
				dh.showMessageDialog(getActivity(), "The maximum e-check payment amount of $" +
						numberFormat.format(limit) + " has been exceeded.\nPlease change " +
						"the individual payment amounts to smaller values.");
				return true;
			}
		}
		return false;
	}
	
}
