/*
 * Sends the member separator to a SOAP method chosen by the caller off the UI thread, then reports
 * an error or opens an arrangements screen on the UI thread. A successful reply is parsed into the
 * LocationData singleton: the confirmation number, the InstallmentSchedule entries as a Reading
 * history, and the amounts, emails and date from the first AccountInformation element. execute
 * always returns null, so the outcome reaches showResult through the response, failed and
 * errorMessage fields. "GetPaymentArrangementDetails" opens the create screen, and any other
 * method opens the payment arrangements screen.
 */
package com.solvotor.smartapps.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.data.LocationData;
import com.solvotor.smartapps.data.Reading;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.xlarge.CreateArrangements_xlarge;
import com.solvotor.smartapps.xlarge.PaymentArrangements_xlarge;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ArrangementTask extends AsyncTask {
	private String memberSeparator;
	public String methodName;
	com.solvotor.smartapps.soap.SoapClient request;
	public String response;
	ProgressDialog progressDialog;
	Context context;
	public String resultText = null;;
	boolean failed;
	/**
	 * Set to true whenever showResult shows a message dialog.
	 */
	public boolean done = false;;
	private HashMap params;
	String errorMessage = "Communication failure with Server.";
	private com.solvotor.smartapps.data.SearchState accountManager;
	private com.solvotor.smartapps.data.AppPreferences serverConfig;
	
	public ArrangementTask(Context context ,  HashMap params,String methodName) {
		super();
		this.context = context;
		progressDialog = new ProgressDialog(this.context);
		this.done = false;
		this.params = params;
		// "mbrsep" is read here in the constructor, so a params map without it throws before the
		// task starts.
		this.memberSeparator = params.get("mbrsep").toString();
		this.methodName = methodName;
		this.accountManager = com.solvotor.smartapps.data.SearchState.getInstance();
		this.serverConfig = com.solvotor.smartapps.data.AppPreferences.getInstance(this.context);
		
	}

	@Override
	protected Object doInBackground(Object[] params) {
	
		 // The Object array is copied into a String array so the call resolves to this class's
		 // execute(String...) rather than AsyncTask's own execute. A non-String element would
		 // throw ArrayStoreException.
		 return execute(Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		
		 showResult((String)result);
		
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.setTitle("Arrangements");
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	/**
	 * Returns the trimmed text of the first matching descendant, or null when that element is
	 * empty. A missing tag throws, and callers turn that into a default.
	 */
	private  String getElementText(Element e, String tagSubject) {
		NodeList n = e.getElementsByTagName(tagSubject);
		e = (Element) n.item(0);
		n = e.getChildNodes();

		if (n.getLength() > 0) {
			String s = n.item(0).getNodeValue().trim();
			return s;
		} else
			return null;
	}
	
	protected String execute(String... args) {
		try {
			request = new com.solvotor.smartapps.soap.SoapClient(
					this.context,this.serverConfig.getHostText1(), 
					this.methodName,
					"http://tempuri.org/" +  this.methodName);
			// Hyphens are stripped from the member separator before sending.
			request.addParameter("memberSep", this.memberSeparator.replace("-", ""));
			request.callWithParameters();

			this.response =	request.getResult();
		} catch (Exception e) {
			e.printStackTrace();
			this.failed = true;
			this.errorMessage = "Communication failure with Server. Please try later.";
		}
		// failed is tested first, so hasError is not called on a null request when the SoapClient
		// constructor threw.
		if ((this.failed)||(request.hasError())) {
			this.failed = true;
		}else{
			this.response =	request.getResult();
			  AppUtils utils = new AppUtils(this.context);
			 // For an error reply, the text of the error element becomes errorMessage. For an edit
			 // reply, the edit element is tried first, then message, then the generic text.
			 if (this.response.contains("<error>")) {
				  try{
				 this.errorMessage = utils.getXmlText(this.response, "error");
				 this.failed = true;
				  }catch(Exception e){
					 
						this.failed = true;
						this.errorMessage = "Communication failure with Server. Please try later.";
				  }
			 }else  if (this.response.contains("<edit>")) {
				 try{
			 this.errorMessage = utils.getXmlText(this.response, "edit");
			 this.failed = true;
			  }catch(Exception e){
				  try{
					  this.errorMessage = utils.getXmlText(this.response, "message");
				 this.failed = true;
				  }catch(Exception e2){
					this.failed = true;
					this.errorMessage = "Communication failure with Server. Please try later.";
				  }
			  }
				  
			  }else{
				  // reset runs before any field is set. A missing ConfirmationNumber sets the
				  // title to null.
				  LocationData location = LocationData.getInstance(this.context);
				  location.reset();
			   LocationData location2= LocationData.getInstance(this.context);
			   AppUtils utils2 = new AppUtils(this.context);
			   try{
				location2.setTitle(utils2.getXmlText(this.response, "ConfirmationNumber"));
			   }catch(Exception mise){
				   location2.setTitle((String)null);
			   }
			  
			try {
				DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder(); 
		        InputSource is = new InputSource(); 
		        is.setCharacterStream(new StringReader(this.response)); 
		          
		        Document doc = db.parse(is);  
		        doc.getDocumentElement().normalize();
		        
		        // Each InstallmentSchedule element gives one Reading: Amount parsed as a double
		        // (for example "25.50" gives 25.5, and a missing or non-numeric value gives 0),
		        // and Date as the label, or "" when missing.
		        NodeList InstallmentSchedule = doc.getElementsByTagName("InstallmentSchedule");
		        int length = InstallmentSchedule.getLength();
		        
		        ArrayList<Reading> readings = new ArrayList<Reading>(length);
		        
				for(int i = 0 ; i < InstallmentSchedule.getLength() ; i++) {
					Node node = InstallmentSchedule.item(i);
					if(node.getNodeType() == Node.ELEMENT_NODE) {
						Element e = (Element) node;
						Reading reading = new Reading();
						try{
							reading.setValue(Double.parseDouble(getElementText(e, "Amount")));
						}catch(Exception e1){
							reading.setValue(0);
						}
						try{
							reading.setLabel(getElementText(e, "Date"));
						}catch(Exception e1){
							reading.setLabel("");
						}
						readings.add(reading);
					}
				}
				location2.setHistory(readings);
				// From the first AccountInformation element, AccountBalance, PastDueAmount,
				// ArrangementFee and ArrangementAmount go to latitude, longitude, altitude and
				// speed, each 0 when absent or non-numeric. Email1, Email2 and ArrangementDate go
				// to city, country and postcode, each null when absent.
				NodeList OrderDetails = doc.getElementsByTagName("AccountInformation");
				int length1 = OrderDetails.getLength();
			// Only the first AccountInformation element is read
			for(int j = 0 ; j < 1 ; j++) {
				// With no AccountInformation element, item(0) is null and the exception is caught
				// below, which marks the task failed after the title and history were already set.
				Node node2 = OrderDetails.item(j);
				if(node2.getNodeType() == Node.ELEMENT_NODE) {
					Element e2 = (Element) node2;
					try{
				location2.setLatitude(Double.parseDouble(getElementText(e2, "AccountBalance")));
					}catch(Exception e3){
						location2.setLatitude(0);	
					}
					try{
				location2.setLongitude(Double.parseDouble(getElementText(e2, "PastDueAmount")));
					}catch(Exception e3){
						location2.setLongitude(0);	
					}
					try{
				location2.setAltitude(Double.parseDouble(getElementText(e2, "ArrangementFee")));
					}catch(Exception e3){
						location2.setAltitude(0);	
					}
					try{
				location2.setSpeed(Double.parseDouble(getElementText(e2, "ArrangementAmount")));
					}catch(Exception e3){
						location2.setSpeed(0);	
					}
					try{
				location2.setCity(getElementText(e2, "Email1"));
					}catch(Exception e3){
						location2.setCity((String)null);	
					}
					try{
				location2.setCountry(getElementText(e2, "Email2"));
					}catch(Exception e3){
						location2.setCountry((String)null);	
					}
					try{
				location2.setPostcode(getElementText(e2, "ArrangementDate"));
					}catch(Exception e3){
						location2.setPostcode((String)null);
					}
					 
				
                        
				}
			}


			} catch (Exception e) {
				e.printStackTrace();
				this.failed = true;
				this.errorMessage = "Communication failure with Server. Please try later.";
			}
			  }
		}
		return null;
	}

	/**
	 * The body runs inside a try, so an exception such as a non-numeric position is only printed
	 * and no screen opens; the progress dialog is already dismissed by then.
	 */
	protected void showResult(String result) {
		DialogHelper dialogHelper = new DialogHelper();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
              try{
		// Error and edit replies are checked before failed and shown with the text
		// AppUtils.extractErrorMessage takes from the reply.
		if(this.response != null && (this.response.contains("<error>")||this.response.contains("<edit>"))){
			  AppUtils utils = new AppUtils(this.context);
				dialogHelper.showMessageDialog(this.context,
						utils.extractErrorMessage(this.response));
				this.done = true;

		}else{
		if (this.failed) {
			dialogHelper.showMessageDialog(this.context,
					this.errorMessage);
			this.done = true;
		} else if(this.methodName.equals("GetPaymentArrangementDetails")){
			if(AppConfig2.isTablet){
			    Intent accountLedger = new Intent(this.context,
			    		CreateArrangements_xlarge.class);
			    accountLedger.putExtra("mbrsep", this.params.get("mbrsep").toString());
			    accountLedger.putExtra("position", Integer.parseInt( this.params.get("position").toString()));
		        this.context.startActivity(accountLedger);	
			}else{
		  // When pendingCreateArrangementsFragment is set, MainActivity is restarted for the selected account
		  // instead of swapping in the fragment.
		  if(!(com.solvotor.smartapps.MainActivity.pendingCreateArrangementsFragment)){
		    	Bundle args = new Bundle();
		        args.putString("mbrsep",this.params.get("mbrsep").toString());
		        args.putInt("position", Integer.parseInt( this.params.get("position").toString()));
		        com.solvotor.smartapps.MainActivity.currentFragment = new com.solvotor.smartapps.CreateArrangementsFragment();
		        com.solvotor.smartapps.MainActivity.currentFragment.setArguments(args);
		        com.solvotor.smartapps.MainActivity.showFragment();
		    }	else{
		    	  Intent myIntent = new Intent(this.context, com.solvotor.smartapps.MainActivity.class);
					// This intent carries only the "mbrsep" and "position" extras that
					// openAccountActivity adds.
					this.openAccountActivity(myIntent);
		    }
		}	
		}else{
			// Any other method name opens the payment arrangements screen. On phones the fragment
			// goes through commitFragment instead of showFragment.
			if(AppConfig2.isTablet){
			Intent accountLedger = new Intent(this.context,
					PaymentArrangements_xlarge.class);
			accountLedger.putExtra("mbrsep", this.params.get("mbrsep").toString());
			accountLedger.putExtra("position", Integer.parseInt( this.params.get("position").toString()));
			this.context.startActivity(accountLedger);	
			}else{
		Bundle args = new Bundle();
		args.putString("mbrsep", this.params.get("mbrsep").toString());
		args.putInt("position", Integer.parseInt( this.params.get("position").toString()));
		com.solvotor.smartapps.MainActivity.currentFragment = new com.solvotor.smartapps.PaymentArrangementFragment();
		com.solvotor.smartapps.MainActivity.currentFragment.setArguments(args);
		com.solvotor.smartapps.MainActivity.commitFragment();
			}
		}
		}
              }catch(Exception e){
            	  e.printStackTrace();
              }
	}
	
	/**
	 * Selects the account at params "position" in AppConfig2, SearchState and MainActivity, sets
	 * accountNumber and sessionToken to its id, and starts the intent with that id as "mbrsep".
	 * position must index an existing SearchState item.
	 */
	private void openAccountActivity(Intent myIntent){
		int position = Integer.parseInt(this.params.get("position").toString());
	      com.solvotor.smartapps.AppConfig2.selectedAccountIndex = position;
	      this.accountManager.setSelectedIndex(position);
	      com.solvotor.smartapps.MainActivity.accountPosition2 = position;
	      com.solvotor.smartapps.MainActivity.accountNumber =    this.accountManager.getItems().get(position).getId();
	      com.solvotor.smartapps.AppConfig2.sessionToken =    this.accountManager.getItems().get(position).getId();
	      myIntent.putExtra("mbrsep", this.accountManager.getItems().get(position).getId());
          myIntent.putExtra("position", position);
          this.context.startActivity(myIntent);
	}

}
