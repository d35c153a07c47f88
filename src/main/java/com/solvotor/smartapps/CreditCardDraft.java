/*
 * Shows a stored credit card draft in an editable form and sends changes to the server.
 * onCreateView binds the views, requests the stored draft with GetCreditCardDraftDetails and
 * builds the spinner lists. populateFields copies the loaded draftInfo into the form; it needs
 * setupSpinners to have run first, because it searches cardTypeAdapter and replaces the year list.
 * Helper listener classes share this fragment's package-private fields: they record spinner
 * choices, and SubmitClickListener2 copies the form into them before buildRequestParams turns them
 * into an encrypted XML request.
 */
package com.solvotor.smartapps;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import com.solvotor.smartapps.actvtmangngservs.BaseFragment;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.data.AppConfig2;
import com.solvotor.smartapps.tasks.ResponseCallback;
import com.solvotor.smartapps.tasks.SoapRequestTask;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.CreditCardValidator;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

public class CreditCardDraft extends BaseFragment{
	
	EditText cardNumberField, securityCodeField, nameOnCardField;
	EditText zipCodeField1, zipCodeField2;
	Spinner expMonthSpinner, expYearSpinner;
	Spinner cardTypeSpinner, draftDateSpinner;
	Button updateButton, deleteButton;
	
	ArrayAdapter cardTypeAdapter;
	
	/**
	 * Year choices behind expYearSpinner: a blank entry, then four-digit years. readFormFields
	 * indexes it by spinner position, so it must stay the array the current adapter was built
	 * from.
	 */
	String[] expYears;	
	String expYear;
	String selectedMonth=null;
	int selectedMonthIndex= 0;
	private String zipPrefix;
	private String zipSuffix;
	int selectedYearIndex=0;
	String selectedYear=null;
	
	CreditCardValidator cardValidator;	
	String expMonth;
	public int currentYear;
	String zipCode1, zipCode2;	
	/**
	 * The leading blank makes each index equal its month number, so a stored month parsed to 7
	 * selects "07", and position 0 means no month chosen.
	 */
	String[] months = { "", "01", "02", "03", "04", "05", "06",
			"07", "08", "09", "10", "11", "12" };
	/**
	 * While true, SubmitClickListener2 requires a well-formed zip and counts a changed zip in its
	 * comparison with the stored draft.
	 */
	boolean zipRequired=true;
	String[] draftDates = { "", "01", "02", "03", "04", "05", "06",
			"07", "08", "09", "10", "11", "12","13","14","15","16","17","18","19","20",
			"21","22","23","24","25","26","27","28"};
	public int cardExpYear=0;
	TableRow  cardRow;
	/**
	 * Static and shared by every instance; bindViews replaces it, and ownAlertBuilder lets
	 * onDestroyView clear it only while it is still this fragment's builder.
	 */
	protected static AlertDialog.Builder alertBuilder=null;
	private AlertDialog.Builder ownAlertBuilder;
	/**
	 * Codes "1" to "4" stand for VISA, Mastercard, Discover and AMEX, the same codes
	 * populateFields reads from getServerUrl; null until a card type is read.
	 */
	String cardTypeCode = null;
	String securityCode, draftDate=null;
	    
	String[] cardTypes=null;		
	
	/** Views **/		
	
	private View rootView;
	
	/**
	 * This method is used to enable / disable the fields of credit card details.
	 * @param flag true to enable the fields, false to disable them
	 */
	void setFieldsEnabled(boolean flag) {
		nameOnCardField.setEnabled(flag);
		cardNumberField.setEnabled(flag);
		securityCodeField.setEnabled(flag);
		zipCodeField1.setEnabled(flag);
		zipCodeField2.setEnabled(flag);
		expMonthSpinner.setEnabled(flag);
		expYearSpinner.setEnabled(flag);
		cardTypeSpinner.setEnabled(flag);
		draftDateSpinner.setEnabled(flag);
		updateButton.setEnabled(flag);
		deleteButton.setEnabled(flag);		
	}
	
	/**
	 * This method is used to setup spinner
	 */
	private void setupSpinners()  {
		ArrayAdapter dateAdapter;
		if(com.solvotor.smartapps.AppConfig2.isTablet){
			//Larger device
			dateAdapter = spinnerFactory.createColoredSpinnerAdapter(
					draftDates, getActivity());
		}
		else{
			dateAdapter = spinnerFactory.createSizedSpinnerAdapter(
					draftDates, getActivity());
		}

		draftDateSpinner.setAdapter(dateAdapter);
		// In 2024 the loop below yields "", "2024", "2025" … "2034": twelve entries, eleven years.
		expYears=new String[12];
		try{
			Calendar calendar = new GregorianCalendar();
			int currentMonth = calendar.get(Calendar.MONTH);
			currentYear = calendar.get(Calendar.YEAR);
			int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
			int yearCounter = currentYear;
			// Blank entry first, then consecutive years starting with the current one
			for (int i = 0; i < 12; i++) {
				if (i == 0) {
					expYears[i] = "";
				} else if (i == 1){
					expYears[i] = Integer.toString(yearCounter);
				} else {
					yearCounter = yearCounter + 1;
					expYears[i] = Integer.toString(yearCounter);
				}
			}
			
	}
	catch(Exception e){
		
	}
		
		AppUtils expiryFactory = new AppUtils(getActivity());

		ArrayAdapter expMonthAdapter = expiryFactory.createSpinnerAdapter(
				months, getActivity());
		ArrayAdapter expYearAdapter = expiryFactory.createSpinnerAdapter(
				expYears, getActivity());
		expYearSpinner.setAdapter(expYearAdapter);		
		
		expMonthSpinner.setAdapter(expMonthAdapter);	
		
		try
		{
			
			// A null list from getCardTypes makes size() throw, and a null entry makes equals
			// throw; either way the catch installs the default list headed by Select.
			cardTypes = new String[appState.getCardTypes().size()];
			if(appState.getCardTypes()!=null) {
		    
				cardTypes = appState.getCardTypes().toArray(cardTypes);
				// Renames server spellings to the ones populateFields, readFormFields and
				// SubmitClickListener2 compare against; other names pass through and map to no
				// type code.
				for(int i =0;i<cardTypes.length;i++) {
					if(cardTypes[i].equals("American Express"))
					{
						cardTypes[i]="AMEX";
					}
					if(cardTypes[i].equals("Visa"))
					{
						cardTypes[i]="VISA";
					}
					if(cardTypes[i].equals("Master"))
					{
						cardTypes[i]="Mastercard";
					}
					
				}
				
			} else {
				cardTypes = new String[] {"Select","VISA", "Mastercard", "Discover", "AMEX"};
			}
		} catch(Exception e) {
			cardTypes = new String[] {"Select","VISA", "Mastercard", "Discover", "AMEX"};
		}
		cardTypeAdapter = listFactory.createSpinnerAdapter(cardTypes,
				getActivity());
		cardTypeSpinner.setAdapter(cardTypeAdapter);
	
	}
	
	/**
	 * This method is used to populate all the credit card fields.
	 */
	final void populateFields() {
		// draftInfo must be set before this runs; these three calls sit outside any try, so a null
		// draftInfo throws out of the method.
		nameOnCardField.setText(draftInfo.getClientId());
		cardNumberField.setText(draftInfo.getClientSecret());
		securityCodeField.setText(draftInfo.getTimezone());
		try{
			// Nine characters split 5 and 4, so "123456789" gives "12345" and "6789"; five
			// characters get the suffix "0000". Other lengths, including the text "null" from a
			// missing value, leave the zip fields untouched.
			String zip = "" + draftInfo.getLanguage();
			if(zip.length()==9){
				zipCodeField1.setText(zip.substring(0, 5));
				zipCodeField2.setText(zip.substring(5, 9));
				zipPrefix=zip.substring(0, 5);
				zipSuffix=zip.substring(5, 9);
			}
			else if(zip.length()==5){
				zipCodeField1.setText(zip.substring(0, 5));
				zipPrefix=zip.substring(0, 5);
				zipSuffix="0000";
				zipCodeField2.setText("0000");
			}
			
		}
		catch(Exception e){
		}
		
		try{
			// A non-numeric month or year throws to the outer catch and skips all expiry setup,
			// leaving the spinners as setupSpinners left them. Month "07" parses to 7, which is
			// months[7].
			selectedMonthIndex = Integer.parseInt(draftInfo.getCallbackUrl());
			cardExpYear = Integer.parseInt(draftInfo.getScope());
			boolean flag =false;
			expYears=new String[12];
			int arrayLength=12;
			
		try{
			Calendar calendar = new GregorianCalendar();
			int currentMonth = calendar.get(Calendar.MONTH);
			currentYear = calendar.get(Calendar.YEAR);
			int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
			int yearCounter = currentYear;
			// An already expired card year starts the list at that year
			int curYear=Integer.parseInt(new Integer(currentYear).toString().substring(2, 4));
			// A stored year earlier than the current one starts the list at that year. In 2024
			// with 20, arrayLength is 16 and the list is "", "2020" … "2034".
			if(cardExpYear != 0 && cardExpYear < curYear)
			{
				arrayLength = 12+curYear-cardExpYear;
				expYears=new String[arrayLength];
				yearCounter=Integer.parseInt(new Integer("20"+cardExpYear).toString());
				
			}
			for (int i = 0; i < arrayLength; i++) {
				if (i == 0) {
					expYears[i] = "";
				} else if (i == 1){
					expYears[i] = Integer.toString(yearCounter);
				} else {
					yearCounter = yearCounter + 1;
					expYears[i] = Integer.toString(yearCounter);
				}
			}
			
	}
	catch(Exception e){
		
	}
			
			try{
				// Searches only positions 1 to 11, matching on the last two digits: stored year 26
				// in 2024 meets "2026" at index 3. When the list was extended, the stored year
				// sits at index 1. No match selects the blank entry.
				for (int i = 1; i < 12; i++) {
					if (cardExpYear == Integer.parseInt(expYears[i].substring(2, 4))) {
						selectedYearIndex = i;
						flag =false;
						break;
					} 
					if (cardExpYear != Integer.parseInt(expYears[i].substring(2, 4))) {
						flag =true;						
					}
				}
				
				if(flag==true){
					selectedYearIndex = 0;
				}
			}
			catch(Exception e)
			{
				
			}
		

			// A fresh adapter is needed because expYears may have been rebuilt with more entries
			// above; the selections are applied after it.
			expYearSpinner.setAdapter(listFactory.createSpinnerAdapter(expYears, getActivity()));
			expMonthSpinner.setSelection(selectedMonthIndex);
			expYearSpinner.setSelection(selectedYearIndex);			
		}catch(Exception e){			
		}
		try {
			
			// getServerUrl holds the type code 1 to 4; the case-insensitive search works on either
			// the default or the renamed list, and a code outside 1 to 4 or a missing name leaves
			// the selection as it was.
			if(Integer.parseInt(draftInfo.getServerUrl()) == 1) {				
				for (int count = 0; count < cardTypeAdapter.getCount(); count++) {					
					if("VISA".equalsIgnoreCase(cardTypeAdapter.getItem(count).toString())) {
						cardTypeSpinner.setSelection(count);
					}
				}
			} else if(Integer.parseInt(draftInfo.getServerUrl()) == 2) {				
				for (int count = 0; count < cardTypeAdapter.getCount(); count++) {					
					if("Mastercard".equalsIgnoreCase(cardTypeAdapter.getItem(count).toString())) {
						cardTypeSpinner.setSelection(count);
					}
				}
			} else if(Integer.parseInt(draftInfo.getServerUrl()) == 3) {
				for (int count = 0; count < cardTypeAdapter.getCount(); count++) {					
					if("Discover".equalsIgnoreCase(cardTypeAdapter.getItem(count).toString())) {
						cardTypeSpinner.setSelection(count);
					}
				}
			} else if(Integer.parseInt(draftInfo.getServerUrl()) == 4) {
				for (int count = 0; count < cardTypeAdapter.getCount(); count++) {					
					if("AMEX".equalsIgnoreCase(cardTypeAdapter.getItem(count).toString())) {
						cardTypeSpinner.setSelection(count);
					}
				}
			}
		} catch(Exception e) {			
		}
	}	
	
	/**
	 * Reads the form values stored by SubmitClickListener2 or readFormFields, so those must run
	 * first; a null value is sent as the text "null". The zip is the two parts joined, "12345" and
	 * "6789" giving "123456789". The caller adds draftMode.
	 */
	final Map buildRequestParams() {
		String creditCardRequest = "<ccDraftDetails>" + "<DraftDateEnabled>"+draftInfo.isEnabled()+"</DraftDateEnabled>" + "<CreditCardType>" + cardTypeCode + "</CreditCardType>" 
				+ "<Cycle>" + draftInfo.getApiKey() + "</Cycle>" + "<CreditCardName><![CDATA[" + cdataText(nameOnCard) + "]]></CreditCardName>" + "<CreditCardNo>" + xmlText(cardNumber) + "</CreditCardNo>" + "<ExpMonth>" + xmlText(expMonth)
				+ "</ExpMonth>" + "<ExpYear>" + xmlText(expYear) + "</ExpYear>"+ "<ZipCode>" + xmlText(zipCode1+zipCode2) + "</ZipCode>" 
				+ "<CvvCode>" + xmlText(securityCode) + "</CvvCode>" 
				+ "<DraftDate>" + xmlText(draftDate)+ "</DraftDate>" + "<DraftCode>"+draftInfo.getTheme()+"</DraftCode>"
				+ "</ccDraftDetails>";
				
		try {
			creditCardRequest = ResponseParser.encrypt(creditCardRequest);
		} catch (Exception e) {			
		}
		// The dataCache entry at selectedPosition identifies the account; its id is sent without
		// hyphens, "12-345" becoming "12345".
		String memberSep=dataCache.getItems().get(selectedPosition).getId();		
		Map params = new HashMap();
		params.put("ccDraftDetails", creditCardRequest);
		params.put("memberSep", memberSep.replace("-", ""));
		params.put("custName", dataCache.getItems().get(selectedPosition).getTitle());
		params.put("acctStatus", dataCache.getItems().get(selectedPosition).getSubtitle());
		return params;
	}

	/**
	 * String.valueOf turns null into "null"; htmlEncode escapes markup characters, so "A&B"
	 * becomes "A&amp;B" and cannot break the element.
	 */
	private static String xmlText(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Splits any "]]>" across two CDATA sections so the name cannot close its section early:
	 * "a]]>b" becomes "a]]]]><![CDATA[>b", which an XML parser reads back as "a]]>b".
	 */
	private static String cdataText(String value) {
		return String.valueOf(value).replace("]]>", "]]]]><![CDATA[>");
	}

	/**
	 * This method is used to hide the keyboard after
	 * client submits form.
	 */
	private void hideKeyboard() {
		// With no focused view there is no window token to use, and the keyboard is left alone.
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().
					getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	String nameOnCard,cardNumber;
	/**
	 * This method is used to get each field's information.
	 */
	final void readFormFields() {
		hideKeyboard();
		nameOnCard = nameOnCardField.getText().toString().trim();
		cardNumber = cardNumberField.getText().toString().trim();				
		securityCode = securityCodeField.getText().toString().trim();				
		zipCode1 = zipCodeField1.getText().toString().trim();
		zipCode2 = zipCodeField2.getText().toString().trim();
		int expMonthSelectedIndex = expMonthSpinner.getSelectedItemPosition();
		
		expMonth = months[expMonthSelectedIndex];		
		
		int expYearSelectedIndex = expYearSpinner.getSelectedItemPosition();
		
		expYear = expYears[expYearSelectedIndex];
		// Keeps the last two digits, "2026" becoming "26"; the blank entry stays empty.
		if(expYear.length()>2){
			expYear = expYear.substring(2, 4);
		}
		
		// A name outside the four, such as Select, leaves cardTypeCode unchanged.
		if(cardTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("VISA")) {
			cardTypeCode = "1";				
		} else if(cardTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Mastercard")) {
			cardTypeCode = "2";
		} else if(cardTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Discover")) {
			cardTypeCode = "3";
		} else if(cardTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("AMEX")) {
			cardTypeCode = "4";			
		}
		int draftDateSelectedIndex = draftDateSpinner.getSelectedItemPosition();
		draftDate = draftDates[draftDateSelectedIndex];
	}

	private AdapterView.OnItemSelectedListener monthListener = new ExpMonthSelectedListener(this);	
	private AdapterView.OnItemSelectedListener yearListener = new ExpYearSelectedListener(this);
	private AdapterView.OnItemSelectedListener draftDateListener = new DraftDateSelectedListener(this);
	
	/**
	 * This method is used to set listeners.
	 */
	private void setListeners() {
		updateButton.setOnClickListener(submitListener);
		deleteButton.setOnClickListener(deleteListener);
		expYearSpinner.setOnItemSelectedListener(yearListener);
		expMonthSpinner.setOnItemSelectedListener(monthListener);
		draftDateSpinner.setOnItemSelectedListener(draftDateListener);
	}
	
	/**
	 * The submit listener validates the form and posts it; its reply goes to draftCallback, while
	 * deleteListener handles the delete button.
	 */
	private View.OnClickListener submitListener = new SubmitClickListener2(this);
	ResponseCallback draftCallback = new DraftResponseCallback(this);		
	
	private View.OnClickListener deleteListener = new DraftRemoveClickListener(this);

	/**
	 * Callers put the message on alertBuilder first; the builder is static, so bindViews must have
	 * run and onDestroyView must not yet have cleared it. Each call replaces the OK button's
	 * listener.
	 */
	final void showErrorDialog() {
		alertBuilder.setNeutralButton("OK", new NoOpDialogListener(this));
		alertBuilder.show();
	}
	
	AppConfig2 draftInfo;
	
	private AppUtils spinnerFactory;
	
	AppUtils listFactory;
	
	private ResponseCallback draftResultCallback = new CreditCardDraftCallback(this);

	/**
	 * Runs inside onCreateView before the fragment has a view; the getView override returns
	 * rootView then, so the lookups find the inflated layout.
	 */
	private void bindViews() {
		cardValidator = new CreditCardValidator();		
		nameOnCardField = (EditText) getView().findViewById(R.id.nameoncredit1);
		cardNumberField = (EditText) getView().findViewById(R.id.cardno1);
		expMonthSpinner = (Spinner) getView().findViewById(R.id.expiredate1);
		expYearSpinner = (Spinner) getView().findViewById(R.id.expiredate2);
		securityCodeField = (EditText) getView().findViewById(R.id.security1);
		zipCodeField1 = (EditText) getView().findViewById(R.id.zipcode1);
		zipCodeField2 = (EditText) getView().findViewById(R.id.zipcode2);
		cardTypeSpinner = (Spinner) getView().findViewById(R.id.cardTypeSpinner);
		draftDateSpinner = (Spinner) getView().findViewById(R.id.draftDateVal);
		updateButton = (Button) getView().findViewById(R.id.update);
		deleteButton = (Button) getView().findViewById(R.id.delete);		
		alertBuilder = new AlertDialog.Builder(getActivity());
		alertBuilder.setCancelable(false);
		ownAlertBuilder = alertBuilder;
		spinnerFactory = new AppUtils(this.getActivity());
		listFactory = new AppUtils(this.getActivity());
		
	}

	void showMessage(String message) {
		AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
		ab.setCancelable(false);
		ab.setMessage(message);
		ab.setNeutralButton("OK", new ReturnToAccountInfoListener(this));
		ab.show();
	}
	
	/**
	 * Asynchronous: the form is built before the reply arrives, and the reply goes to
	 * draftResultCallback. Sends the account id without hyphens and its category as location.
	 */
	private void fetchDraftDetails() {
		Map parameters = new HashMap();
		parameters.put("memberSep", dataCache.getItems().get(selectedPosition).getId().replace("-", ""));
		parameters.put("location", dataCache.getItems().get(selectedPosition).getCategory());
		
		new SoapRequestTask(getActivity(), draftResultCallback,
				"GetCreditCardDraftDetails", parameters, "Credit Card Draft",
				"Please wait...", true).execute();
	}	
	
	private void initPlaceholder() {
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentFragment = this;	
		tag = "Credit Card Draft";

		com.solvotor.smartapps.AppConfig2.screenIndex=31;
		super.onCreateView(inflater, container, savedInstanceState);		
		// Order matters: bindViews needs rootView, and setupSpinners and setListeners need the
		// views bindViews finds. The inflated rootView is returned, not what super.onCreateView
		// produced.
		rootView = inflater.inflate(R.layout.draft_payment_cc, container, false);
		bindViews();
		fetchDraftDetails();
		initPlaceholder();
		setupSpinners();
		setListeners();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Another instance may have replaced the static builder since; only this fragment's own
		// builder is cleared.
		if (alertBuilder == ownAlertBuilder) {
			alertBuilder = null;
		}
		ownAlertBuilder = null;
	}

	@Override
	public View getView() {
		// During onCreateView the fragment has no view yet, so the inflated rootView stands in.
		View v = super.getView();
		if (v == null) {
			return rootView;
		} else {
			return v;
		}
	}	
}
