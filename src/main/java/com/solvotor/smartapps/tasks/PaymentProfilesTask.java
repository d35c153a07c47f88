/*
 * Loads a member's saved payment profiles before the payment screen opens. fetchPaymentProfiles
 * runs in the background: it calls GetPaymentProfiles with the dash-free member number and
 * decrypts the reply with ResponseParser. Unless the reply holds an error or edit tag, it resets
 * DataManager and fills it with the ECProfile, CCProfile and AdditionalSettings sections parsed
 * from the XML. showResult then runs on the UI thread and shows a message for an error or failure;
 * otherwise it opens the payment screen, as an activity on tablets or as PaymentFragment on
 * phones.
 */
package com.solvotor.smartapps.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.PaymentFragment;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.data.AddressInfo;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.DataManager;
import com.solvotor.smartapps.data.Filter;
import com.solvotor.smartapps.data.Listing;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.ui.SessionState;
import com.solvotor.smartapps.xlarge.PaymentRedesign_xlarge;

import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PaymentProfilesTask extends AsyncTask{
	Context context;
	private HashMap params;
	public String result = null;
	public String response;
	String errorMessage = "Communication failure with Server.";
	boolean failed = false;
	SoapClient soapClient;
	private String memberSep;
	/**
	 * Set true only on the paths that show a message dialog; navigation leaves it false.
	 */
	public boolean done = false;
	private SearchState accountManager;
	ProgressDialog progressDialog;
	private AppPreferences settingsManager;
	AppUtils xmlHelper;

	/**
	 * params must hold "mbrsep" at construction, since toString is called on it here. It must also
	 * hold "position" by the time showResult or launchIntent runs.
	 */
	public PaymentProfilesTask(Context context,
			HashMap params) {
		this.context = context;
		progressDialog = new ProgressDialog(this.context);
		done = false;
		this.params = params;
		xmlHelper = new  AppUtils(context);
		this.memberSep = params.get("mbrsep").toString();

		accountManager = SearchState.getInstance();
		settingsManager = AppPreferences.getInstance(context);
	}
	
	/**
	 * Reads only the first ECProfile element and returns null when there is none. Each child tag
	 * goes into a Listing setter with a different name, such as Phone into setImageUrl, City into
	 * setPhone, Zip into setAddress and BankAcctNumber into setZip, so code that reads the account
	 * from DataManager must follow this mapping.
	 */
	private Listing parseEcProfile(Document document){
		Listing  account = new Listing();
		NodeList nodeList = document.getElementsByTagName("ECProfile");
    	if (nodeList.getLength()==0) account = null;
    	else {
    		Node node = nodeList.item(0);
    		if (node.getNodeType() == Node.ELEMENT_NODE) {
    			Element eElement = (Element) node;
    			try {
    				account.setTitle(xmlHelper.getElementText(eElement, "Name"));
    			} catch (Exception e1) {
    				account.setTitle("");
    			}
    			try {
    				account.setSubtitle(xmlHelper.getElementText(eElement, "lastName"));
    			} catch (Exception e1) {
    				account.setSubtitle("");
    			}
    			try {
    				account.setAuthor(xmlHelper.getElementText(eElement, "middleName"));
    			} catch (Exception e1) {
    				account.setAuthor("");
    			}
    			try {
    				account.setDate(xmlHelper.getElementText(eElement, "Suffix"));
    			} catch (Exception e1) {
    				account.setDate("");
    			}
    			try {
    				account.setUrl(xmlHelper.getElementText(eElement, "companyName"));
    			} catch (Exception e1) {
    				account.setUrl("");
    			}
    			try {
    				account.setImageUrl(xmlHelper.getElementText(eElement, "Phone"));
    			} catch (Exception e1) {
    				account.setImageUrl("");
    			}
    			try {
    				account.setDescription(xmlHelper.getElementText(eElement, "Email"));
    			} catch (Exception e1) {
    				account.setDescription("");
    			}
    			try {
    				account.setCategory(xmlHelper.getElementText(eElement, "Address1"));
    			} catch (Exception e1) {
    				account.setCategory("");
    			}
    			try {
    				account.setTags(xmlHelper.getElementText(eElement, "Address2"));
    			} catch (Exception e1) {
    				account.setTags("");
    			}
    			// City, State, CountryCode, BankAcctNumber, DriverLicenceState, BirthDate,
    			// ProfileSSN, AccountType and CoopParamMD24 fall back to null when unreadable; the
    			// other fields fall back to an empty string.
    			try {
    				account.setPhone(xmlHelper.getElementText(eElement, "City"));
    			} catch (Exception e1) {
    				account.setPhone(null);
    			}
    			try {
    				account.setEmail(xmlHelper.getElementText(eElement, "State"));
    			} catch (Exception e1) {
    				account.setEmail(null);
    			}
    			try {
    				account.setAddress(xmlHelper.getElementText(eElement, "Zip"));
    			} catch (Exception e1) {
    				account.setAddress("");
    			}
    			try {
    				account.setCity(xmlHelper.getElementText(eElement, "CountryCode"));
    			} catch (Exception e1) {
    				account.setCity(null);
    			}
    			try {
    				account.setState(xmlHelper.getElementText(eElement, "TransitNumber"));
    			} catch (Exception e1) {
    				account.setState("");
    			}
    			try {
    				account.setZip(xmlHelper.getElementText(eElement, "BankAcctNumber"));
    			} catch (Exception e1) {
    				account.setZip(null);
    			}
    			try {
    				account.setCountry(xmlHelper.getElementText(eElement, "DriverLicenceNumber"));
    			} catch (Exception e1) {
    				account.setCountry("");
    			}
    			try {
    				account.setFax(xmlHelper.getElementText(eElement, "DriverLicenceState"));
    			} catch (Exception e1) {
    				account.setFax(null);
    			}
    			try {
    				account.setWebsite(xmlHelper.getElementText(eElement, "BirthDate"));
    			} catch (Exception e1) {
    				account.setWebsite(null);
    			}
    			try {
    				account.setNotes(xmlHelper.getElementText(eElement, "ProfileSSN"));
    			} catch (Exception e1) {
    				account.setNotes(null);
    			}
    			try {
    				account.setStatus(xmlHelper.getElementText(eElement, "AccountType"));
    			} catch (Exception e1) {
    				account.setStatus(null);
    			}
    			try {
    				account.setExtra(xmlHelper.getElementText(eElement, "CoopParamMD24"));
    			} catch (Exception e1) {
    				account.setExtra(null);
    			}
    		}
    	}
		return account;
	}
	
	/**
	 * Selects the account at params "position" across SearchState and MainActivity's static
	 * fields, then starts the intent. Putting that account's id as "mbrsep" replaces any mbrsep
	 * the intent already carried from its bundle.
	 */
	private void launchIntent(Intent intent){
	      int accountIndex = Integer.parseInt(params.get("position").toString());
	      // LevelizedBillingTask reads AppConfig2.selectedAccountIndex back as an item index, so it must
	      // hold the position.
	      AppConfig2.selectedAccountIndex = accountIndex;
	      accountManager.setSelectedIndex(accountIndex);
	      MainActivity.accountPosition2 = accountIndex;
	      MainActivity.accountNumber = (accountManager.getItems().get(accountIndex)).getId();
	      AppConfig2.sessionToken = (accountManager.getItems().get(accountIndex)).getId();
          intent.putExtra("mbrsep", (accountManager.getItems().get(accountIndex)).getId());
	      intent.putExtra("position", accountIndex);
          context.startActivity(intent);
	}
	
	/**
	 * Reads only the first CCProfile element and returns null when there is none. Tags map to
	 * differently named setters: MaskedCCNumber to setName, nameOnCard to setDescription, CardType
	 * to setCount, ExpMonth to setSize, ExpYear to setLimit, CvvCode to setPath and billingAddrZip
	 * to setMode. The three numeric tags go through parseInt, so "07" becomes 7, and a missing or
	 * non-numeric value becomes 0; the text fields fall back to an empty string.
	 */
	private Filter parseCcProfile(Document document) {
		Filter cardProfile = new Filter();
		NodeList nodeList = document.getElementsByTagName("CCProfile");
    	if (nodeList.getLength() == 0) cardProfile = null;
    	else {
    		Node node = nodeList.item(0);
    		if (node.getNodeType() == Node.ELEMENT_NODE) {
    			Element eElement = (Element) node;
    			try {
    				cardProfile.setName(xmlHelper.getElementText(eElement, "MaskedCCNumber"));
					
				} catch (Exception e1) {
					cardProfile.setName("");
				}
				
    			try {
    				cardProfile.setDescription(xmlHelper.getElementText(eElement, "nameOnCard"));
				} catch (Exception e1) {
					cardProfile.setDescription("");
				}
				
    			try {
    				cardProfile.setCount(Integer.parseInt(xmlHelper.getElementText(eElement, "CardType")));
				} catch (Exception e1) {
					cardProfile.setCount(0);
				}
				
    			try {
    				cardProfile.setSize(Integer.parseInt(xmlHelper.getElementText(eElement, "ExpMonth")));
				} catch (Exception e1) {
					cardProfile.setSize(0);
				}
				
    			try {
    				cardProfile.setLimit(Integer.parseInt(xmlHelper.getElementText(eElement, "ExpYear")));
				} catch (Exception e1) {
					cardProfile.setLimit(0);
				}
				
    			try {
    				cardProfile.setPath(xmlHelper.getElementText(eElement, "CvvCode"));
				} catch (Exception e1) {
					cardProfile.setPath("");
				}
				
    			try {
    				cardProfile.setMode(xmlHelper.getElementText(eElement, "billingAddrZip"));
				} catch (Exception e1) {
					cardProfile.setMode("");
				}
		}
		}
		return cardProfile;
	}
	
	/**
	 * Expects an AdditionalSettings element. When there is none, item(0) returns null and
	 * getNodeType throws a NullPointerException, which fetchPaymentProfiles catches after the
	 * account and profile are already stored, so only setSettings is skipped. Each setting is kept
	 * as text, or null when unreadable.
	 */
	private AddressInfo parseAdditionalSettings(Document document) {
		AddressInfo addSettings = new AddressInfo();
		NodeList nodeList = document.getElementsByTagName("AdditionalSettings");
		Node node = nodeList.item(0);
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			Element eElement = (Element) node;
			try {
				addSettings.setMaxCreditCardPayment(xmlHelper.getElementText(eElement, "MaxCreditCardPayment"));
			} catch (Exception e1) {
				addSettings.setMaxCreditCardPayment(null);
			}
			try {
				addSettings.setMaxECheckPayment(xmlHelper.getElementText(eElement, "MaxECheckPayment"));
			} catch (Exception e1) {
				addSettings.setMaxECheckPayment(null);
			}
			try {
				addSettings.setMaxDebitCardPayment(xmlHelper.getElementText(eElement, "MaxDebitCardPayment"));
			} catch (Exception e1) {
				addSettings.setMaxDebitCardPayment(null);
			}
			try {
				addSettings.setECheckMerchantId(xmlHelper.getElementText(eElement, "ECheckMerchantId"));
			} catch (Exception e1) {
				addSettings.setECheckMerchantId(null);
			}
			try {
				addSettings.setECheckTxCodePrefix(xmlHelper.getElementText(eElement, "ECheckTxCodePrefix"));
			} catch (Exception e1) {
				addSettings.setECheckTxCodePrefix(null);
			}
			try {
				addSettings.setCCMerchantId(xmlHelper.getElementText(eElement, "CCMerchantId"));
			} catch (Exception e1) {
				addSettings.setCCMerchantId(null);
			}
			try {
				addSettings.setBankNumber(xmlHelper.getElementText(eElement, "BankNumber"));
			} catch (Exception e1) {
				addSettings.setBankNumber(null);
			}
			try {
				addSettings.setNumberOfTerminals(xmlHelper.getElementText(eElement, "NumberOfTerminals"));
			} catch (Exception e1) {
				addSettings.setNumberOfTerminals(null);
			}
			try {
				addSettings.setCoopNumber(xmlHelper.getElementText(eElement, "CoopNumber"));
			} catch (Exception e1) {
				addSettings.setCoopNumber(null);
			}
		}
		return addSettings;
	}

	/**
	 * Always returns null; the outcome reaches showResult through failed, errorMessage, response
	 * and DataManager. An exception from the call or the decryption sets failed and the retry
	 * message, and the !failed check then keeps a possibly unset soapClient from being used.
	 */
	protected String fetchPaymentProfiles(String... paths) {
		try {
			soapClient = new SoapClient(context, settingsManager.getHostText1(),
					"GetPaymentProfiles", "http://tempuri.org/GetPaymentProfiles");
			soapClient.addParameter("membersep", memberSep.replace("-", ""));
			soapClient.callWithParameters();
			response = soapClient.getResult();
			// The payload arrives encrypted; the error and edit checks and the XML parse all run
			// on the decrypted text.
			response = ResponseParser.decrypt(response);
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
			errorMessage = "Communication failure with Server. Please try later.";
		}
		if(!failed && !soapClient.hasError()) {
			// An error tag takes priority over an edit tag; for an edit, the edit element's text
			// is tried first and then message.
			if(response.contains("<error>")) {
				try {
					errorMessage = xmlHelper.getXmlText(response, "error");
					failed = true;
				} catch (Exception e1) {
					failed = true;
					errorMessage = "Communication failure with Server. Please try later.";
				}
			}
			else if (response.contains("<edit>")){
				try {
					errorMessage = xmlHelper.getXmlText(response, "edit");
					failed = true;
				} catch (Exception e) {
					try {
						errorMessage = xmlHelper.getXmlText(response, "message");
						failed = true;
					} catch (Exception e1) {
						failed = true;
						errorMessage = "Communication failure with Server. Please try later.";
					}
				}
			} else {
				// DataManager is reset before parsing, and the instance returned after the reset
				// is the one filled below.
				DataManager.getInstance(context).reset();
				DataManager dataManager_ = DataManager.getInstance(context);
				
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				// refuse DOCTYPE declarations so no external entities get resolved
				try {
					// A parser without this feature throws here; the empty catch lets parsing
					// continue without it.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (Exception e1) {}
		        DocumentBuilder db;
		        // A parse failure is swallowed without setting failed, so showResult still
		        // navigates. DataManager then holds only the sections stored before the failure,
		        // in the order account, profile, settings.
		        try{
					db = dbf.newDocumentBuilder();
			        InputSource is = new InputSource();
			        is.setCharacterStream(new StringReader(response));
			        Document doc = db.parse(is); 
			        doc.getDocumentElement().normalize();
			        dataManager_.setAccount(parseEcProfile(doc));
			        dataManager_.setProfile(parseCcProfile(doc));
			        dataManager_.setSettings(parseAdditionalSettings(doc));
					} catch (Exception e1) {}
			}
		}
		return null;
	}
	
	/**
	 * result is not read. Error and edit replies are checked again on response and shown through
	 * extractErrorMessage rather than errorMessage; other failures show errorMessage, and success
	 * navigates. Any exception here is printed and dropped.
	 */
	protected void showResult(final String result) {
		DialogHelper dh = new DialogHelper();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		try{
		if(response != null && (response.contains("<error>") || response.contains("<edit>"))){
			String message = xmlHelper.extractErrorMessage(response);
			dh.showMessageDialog(context, message);
			done = true;
		} else {
			if (failed) {
				dh.showMessageDialog(context, errorMessage);
				done = true;
			} else {
				if (AppConfig2.isTablet) {
					Bundle bundle = new Bundle();
	    		      bundle.putString("mbrsep", params.get("mbrsep").toString());
	    		      bundle.putInt("position", Integer.parseInt(params.get("position").toString()));
	    		      Intent intent = new Intent(context, PaymentRedesign_xlarge.class);
		                 intent.putExtras(bundle);
		                 context.startActivity(intent);
				} else {
					Bundle bundle = new Bundle();
	    		      bundle.putString("mbrsep", params.get("mbrsep").toString());
	    		      bundle.putInt("position", Integer.parseInt(params.get("position").toString()));
	    		      // On phones, a pending payment fragment restarts MainActivity through
	    		      // launchIntent. Otherwise a new PaymentFragment is installed: it is shown at
	    		      // once when no fragment is pending and the session is not loaded, and in any
	    		      // other case it is committed and the pending flag is cleared.
	    		      if(MainActivity.pendingPaymentFragment){
	    		    	  Intent intent = new Intent(context, MainActivity.class);
		                  intent.putExtras(bundle);
		                  launchIntent(intent);
	    		      } else {
		    		      MainActivity.currentFragment = new PaymentFragment();
		    		      MainActivity.currentFragment.setArguments(bundle);
	      		    if(!AppConfig.getInstance().isFragmentPending() && !SessionState.getInstance().isLoaded())
	      		    	MainActivity.showFragment();
		      		else {
		      			MainActivity.commitFragment();
		      			AppConfig.getInstance().setFragmentPending(false);
		      		}
	    		  }    
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Object doInBackground(Object[] args) {
		// The cast works only when the array passed to execute is itself a String[]; the Object[]
		// that the raw varargs call builds from separate arguments throws ClassCastException.
		return fetchPaymentProfiles((String[]) args); 
	}
	
	@Override
	protected void onPostExecute(Object result) {
		  showResult((String) result );
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.setTitle("Payments");
		progressDialog.setMessage("Please wait...");
		// The dialog cannot be cancelled by the back button or an outside touch, so it stays up
		// until showResult dismisses it.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}
	
}
