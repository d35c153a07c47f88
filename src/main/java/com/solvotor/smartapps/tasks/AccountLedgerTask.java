/*
 * Runs one SOAP request off the UI thread, then either reports an error or opens the ledger screen
 * on the UI thread. onPreExecute shows a progress dialog, fetchLedger builds and sends the
 * request, and showResult dismisses the dialog and acts on the outcome. For "GetLedgerDetails" the
 * month range is sent as two dates, and each "listitem" in the reply becomes a UserInfo passed to
 * LedgerDatabase. Any other method sends a TransactionRecord built from the params map. The static
 * result and methodName fields, with failed and errorMessage, carry the outcome from the
 * background step to showResult.
 */
package com.solvotor.smartapps.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.data.UserInfo;
import com.solvotor.smartapps.messages.TransactionRecord;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.xlarge.Account_Ledger_xlarge;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AccountLedgerTask extends AsyncTask {
	/**
	 * Request inputs by key: "withDate", "method", "billMonthYear", "toMonthYear", "mbrsep" and
	 * "position", plus "transDate", "systemDate", "billType", "transType", "accountStatus" and
	 * "sourceSeqNo" for methods other than GetLedgerDetails.
	 */
	HashMap params;
	com.solvotor.smartapps.soap.SoapClient request;
	/**
	 * Static, so one value is shared by every instance; fetchLedger writes the reply here and
	 * showResult reads this field, not its parameter. If fetchLedger fails before the reply is
	 * read, the field still holds an earlier run's value or null.
	 */
	public static String result;
	public static String methodName = null;
	com.solvotor.smartapps.data.LedgerDatabase ledgerDatabase;
	ProgressDialog progressDialog;
	Context context;
	/**
	 * Set by any exception in fetchLedger or by a SOAP error. showResult tests it before looking
	 * at result, so a stale or null result is not inspected on failure.
	 */
	boolean failed;
	public boolean errorShown = false;
	String errorMessage = "Communication failure with Server.";
	/**
	 * When true, a successful GetLedgerDetails call refreshes the stored ledger but opens no
	 * screen.
	 */
	boolean withDate = false;
	private com.solvotor.smartapps.data.SearchState accountManager;
	private com.solvotor.smartapps.data.AppPreferences serverConfig;
	
	public AccountLedgerTask(Context context,HashMap params){
		this.params = params;
		this.failed =  false;
		this.context = context;
		progressDialog = new ProgressDialog(this.context);
		
		this.params = params;
		try{
		// A missing key makes get return null, and unboxing that throws NullPointerException; a
		// non-Boolean value throws ClassCastException. Both leave withDate false.
		withDate = (Boolean)this.params.get("withDate");
		}catch(Exception e){
			withDate = false;
		}
		this.errorShown = false;
		this.accountManager = com.solvotor.smartapps.data.SearchState.getInstance();
		this.serverConfig = com.solvotor.smartapps.data.AppPreferences.getInstance(this.context);
	}
	/**
	 * Returns the trimmed text of the first child of the first descendant named tagSubject, or
	 * null when that element has no children. A missing tag makes item(0) null and getChildNodes
	 * throw, and each caller catches that and substitutes a default.
	 */
	private String getElementText(Element e,
			String tagSubject) {
		NodeList n = e.getElementsByTagName(tagSubject);
		e = (Element) n.item(0);
		n = e.getChildNodes();
		if (n.getLength() > 0)
			return n.item(0).getNodeValue().trim();
		else
			return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		
		 // Runs on the worker thread; fetchLedger takes its inputs from the params field, and the
		 // reply string it returns is handed to onPostExecute.
		 return fetchLedger((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
         showResult((String)result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.setTitle("Account Ledger");
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	protected String fetchLedger(String... args) {
		try {
			// A missing "method" key throws here and is caught below, so the task fails with the
			// generic message.
			this.methodName = params.get("method").toString();
			// The SOAP action is the tempuri namespace plus the method name, and the host comes
			// from AppPreferences.getHostText1.
			request = new com.solvotor.smartapps.soap.SoapClient(
					this.context,this.serverConfig.getHostText1(), 
				this.methodName,
					"http://tempuri.org/" +  this.methodName);
			
			
			  if (this.methodName .equals("GetLedgerDetails")) {
		            
			  this.ledgerDatabase = com.solvotor.smartapps.data.LedgerDatabase.getInstance(context);
			  // clear is called before the request is sent, so it has already run even when the
			  // call or the parse later fails.
			  this.ledgerDatabase.clear();
		  	this.ledgerDatabase = com.solvotor.smartapps.data.LedgerDatabase.getInstance(context);
				Calendar calendar = Calendar.getInstance();
				// billMonthYear is "MM/yy" or "MM/yyyy"; with "01/" in front, startParts holds {"01",
				// month, year}. For example, "03/24" gives {"01","03","24"}.
				String strtDate = "01/"+ params.get("billMonthYear").toString().trim();
				String startParts[] = strtDate.split("/");
				int i;
				// Two-digit years take the century of the current year
				if(startParts[2].length()>2){
				// A four-digit year is reduced by 1900 because the Date constructor takes years
				// since 1900; for example, "2024" gives 124.
				i = Integer.parseInt(startParts[2].trim())-1900;
				}else{
					
					 // For "24" while the current year is 2024, the prefix "20" is prepended to
					 // make "2024", so i becomes 124.
					 i = Integer.parseInt(((""+calendar.get(Calendar.YEAR)).substring(0,2) +	startParts[2].trim()))-1900;
					
				}
					// The month goes into the day field and the pattern swaps dd and MM back, giving yyyy-MM-01
					Date b = new Date(i,( Integer.parseInt(startParts[0].trim())-1),Integer.parseInt(startParts[1].trim()));
					// HH is 24-hour, so midnight prints as 00: "03/24" is sent as
					// "2024-03-01T00:00:00".
					SimpleDateFormat format = new SimpleDateFormat("yyyy-dd-MM'T'HH:mm:ss", Locale.US);
				
					Calendar calendar2 = Calendar.getInstance();
					// The end month is built the same way, so it also becomes the first day of its
					// month: "05/24" is sent as "2024-05-01T00:00:00".
					String endDate = "01/"+ params.get("toMonthYear").toString().trim();
					String endParts[] = endDate.split("/");
					int j;
					if(endParts[2].length()>2){
					j = Integer.parseInt(endParts[2].trim())-1900;
					}else{
						
						 j = Integer.parseInt(((""+calendar2.get(Calendar.YEAR)).substring(0,2) +	endParts[2].trim()))-1900;
						
					}
						Date Ldate = new Date(j,( Integer.parseInt(endParts[0].trim())-1),Integer.parseInt(endParts[1].trim()));
			            
			            
						ArrayList<org.ksoap2.serialization.PropertyInfo> argument = new ArrayList<org.ksoap2.serialization.PropertyInfo>();
						
						
						org.ksoap2.serialization.PropertyInfo parm1 = new org.ksoap2.serialization.PropertyInfo();
						parm1.setName("memberSep");
			        	// Hyphens are removed from the member separator before sending, so "12-34"
			        	// goes as "1234", declared as an integer property.
			        	parm1. setValue(params.get("mbrsep").toString().replace("-", ""));
			        	parm1.setType(org.ksoap2.serialization.PropertyInfo.INTEGER_CLASS);
			    		argument.add(parm1);
			    		
			    		
			    		org.ksoap2.serialization.PropertyInfo parm2 = new org.ksoap2.serialization.PropertyInfo();
						parm2.setName("billMonthYear");
			        	parm2. setValue(format.format(b));
			        	parm2.setType(org.ksoap2.serialization.PropertyInfo.OBJECT_CLASS);
			    		argument.add(parm2);
			    		
			    		
			    		org.ksoap2.serialization.PropertyInfo parm3 = new org.ksoap2.serialization.PropertyInfo();
						parm3.setName("toMonthYear");
			        	parm3. setValue(format.format(Ldate));
			        	parm3.setType(org.ksoap2.serialization.PropertyInfo.OBJECT_CLASS);
			    		argument.add(parm3);
			    		
			    		this.request.call(argument, "Date", (new Date()).getClass());
		            }else{
		            
		             SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
		            Calendar calendar = Calendar.getInstance();
		    		// transDate is month/day/year with a two- or four-digit year; "03/15/24" gives
		    		// Date(124, 2, 15) and is sent as "2024-03-15T00:00:00".
		    		String strtDate = params.get("transDate").toString().trim();
		    		String dateParts[] = strtDate.split("/");
		    		int i;
		    		if(dateParts[2].length()>2){
		    		i = Integer.parseInt(dateParts[2].trim())-1900;
		    		}else{
		    			
		    			 i = Integer.parseInt(((""+calendar.get(Calendar.YEAR)).substring(0,2) +	dateParts[2].trim()))-1900;
		    			
		    		}
		    			Date transDate = new Date(i,( Integer.parseInt(dateParts[0].trim())-1),Integer.parseInt(dateParts[1].trim()));
		            
		            SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
	                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
	  
	                String str = params.get("systemDate").toString().trim();
	                // Anything after the first dot is dropped, so "03/15/2024 13:45:10.5" is
	                // parsed as "03/15/2024 13:45:10". A string that does not match the pattern
	                // throws ParseException and fails the task.
	                String date = str.split("\\.")[0];
	                
	                Date systemDate = sdf.parse(date.trim());
		    		// Property slots by index: 0 billType, 1 transDate, 2 accountStatus, 3
		    		// systemDate, 4 transType, 5 sourceSeqNo and 6 the member separator without
		    		// hyphens.
		    		TransactionRecord  acountInfo = new TransactionRecord();

		    		// Only billType has a fallback, and a missing billType is sent as an empty
		    		// string. Any other missing key throws and fails the whole task.
		    		try{
		    		acountInfo.setProperty(0, params.get("billType").toString());
		    		}catch(NullPointerException e){
		    			acountInfo.setProperty(0, "");
		    		}
		    		acountInfo.setProperty(1, outFormat.format(transDate));
		    		acountInfo.setProperty(4, params.get("transType").toString());
		    		acountInfo.setProperty(2, params.get("accountStatus").toString());
		    		acountInfo.setProperty(3, outFormat.format(systemDate));
		    		acountInfo.setProperty(5, params.get("sourceSeqNo").toString());
		    		acountInfo.setProperty(6, params.get("mbrsep").toString().replace("-", ""));
		    		
		            
		    		ArrayList<org.ksoap2.serialization.PropertyInfo> argument = new ArrayList<org.ksoap2.serialization.PropertyInfo>();
					
					
					org.ksoap2.serialization.PropertyInfo parm1 = new org.ksoap2.serialization.PropertyInfo();
					parm1.setName("accountLedgerInfo");
		        	parm1. setValue(acountInfo);
		        	parm1.setType(acountInfo.getClass());
		    		argument.add(parm1);
		    		
		    		this.request.call(argument, "AccountLedgerInfo", (new TransactionRecord()).getClass());
		            }
			
			
			result =	this.request.getResult();
			if (this.failed) {
				this.failed = true;
				this.errorMessage = "Communication failure with Server. Please try later.";
			}else	if (this.request.hasError()) {
				this.failed = true;
				this.errorMessage = "Communication failure with Server. Please try later.";
			}else{
				result =	this.request.getResult();
				if(this.methodName .equals("GetLedgerDetails")){
				  // Error and edit replies are not parsed, so showResult shows their message and
				  // no rows are stored after the earlier clear.
				  if (result.contains("<error>")||result.contains("<edit>")) {
					  
				  }else{
					  DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder(); 
				        InputSource is = new InputSource(); 
				        is.setCharacterStream(new StringReader(result)); 
				          
				        Document doc = db.parse(is);  
				        doc.getDocumentElement().normalize();
				        // Each listitem element becomes one UserInfo, with source_seq_no,
				        // systemtime, transdate, transtype, transdesc, amount and balance placed
				        // in its token, userId, email, phone, address, city and zip fields.
				        NodeList nodes = doc.getElementsByTagName("listitem");
				        int length = nodes.getLength();
				        ArrayList<UserInfo> list = new ArrayList<UserInfo>(length);
				      
						for(int i = 0 ; i < nodes.getLength() ; i++) {
							Node node = nodes.item(i);
							if(node.getNodeType() == Node.ELEMENT_NODE) {
								Element e = (Element) node;
								
								UserInfo locationBrief = new UserInfo();
								// A missing tag gives an empty string, but a tag that is present
								// and empty passes null from getElementText to the setter.
								try{
									locationBrief.setToken(getElementText(e, "source_seq_no"));
								}catch(Exception nulle){
									locationBrief.setToken("");
								}
								try{
									locationBrief.setUserId(getElementText(e, "systemtime"));
								}catch(Exception nulle){
									locationBrief.setUserId( "");
								}
								try{
									locationBrief.setEmail(getElementText(e, "transdate"));
								}catch(Exception nulle){
									locationBrief.setEmail("");
								}
								try{
								locationBrief.setPhone(getElementText(e, "transtype"));
								}catch(Exception nulle){
									locationBrief.setPhone("");
								}
								try{
									locationBrief.setAddress(getElementText(e, "transdesc"));
								}catch(Exception nulle){
									locationBrief.setAddress("");
								}
								try{
									locationBrief.setCity(getElementText(e, "amount"));
								}catch(Exception nulle){
									locationBrief.setCity("");
								}
								try{
									locationBrief.setZip(getElementText(e, "balance"));
								}catch(Exception nulle){
									locationBrief.setZip("");
								}
								
								list.add(locationBrief);
							}
						}
						this.ledgerDatabase.store(list);
				  }
				}
			
		  }
		} catch (Exception e) {
			// Any exception here, whether from a missing param, a bad date, the network or XML
			// parsing, is reported only through failed and errorMessage.
			e.printStackTrace();
			this.failed = true;
			this.errorMessage =  "Communication failure with Server. Please try later.";

		}
		return this.result;
	}

	/**
	 * Dismisses the progress dialog, then handles the first case that matches: failure, an error
	 * or edit reply, or a successful GetLedgerDetails call without withDate. Any other outcome
	 * shows nothing further.
	 */
	protected void showResult(String result) {
		DialogHelper dialogHelper = new DialogHelper();
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (this.failed) {
			dialogHelper.showMessageDialog(this.context,
					this.errorMessage);
			this.errorShown = true;
		}else  if (this.result.contains("<error>")||this.result.contains("<edit>")) {
			AppUtils utils = new AppUtils(
					this.context);
			dialogHelper.showMessageDialog(this.context,
					utils.extractErrorMessage(this.result));	
			this.errorShown= true ;
  
		
		  }else{
		      
				if (this.methodName.equals("GetLedgerDetails")&&!withDate) {
					// Tablets get position as an int extra and the phone fragment as an int
					// argument.
					if(AppConfig2.isTablet){
					// params must hold "position" as a decimal string; otherwise Integer.parseInt
					// throws on the UI thread here.
					Intent accountLedger = new Intent(this.context,
							Account_Ledger_xlarge.class);
					accountLedger.putExtra("mbrsep", params.get("mbrsep").toString());
					accountLedger.putExtra("position", Integer.parseInt( params.get("position").toString()));
					accountLedger.putExtra("strtMnth", params.get("billMonthYear").toString());
					accountLedger.putExtra("endMnth", params.get("toMonthYear").toString());
					this.context.startActivity(accountLedger);
					}else{
					// When pendingAccountLedgerFragment is set, MainActivity is restarted with the range
					// instead of swapping in the fragment directly.
					if(!(com.solvotor.smartapps.MainActivity.pendingAccountLedgerFragment)){
						Bundle args = new Bundle();
						args.putString("mbrsep", params.get("mbrsep").toString());
						args.putInt("position", Integer.parseInt(params.get("position").toString()));
						args.putString("strtMnth", params.get("billMonthYear").toString());
						args.putString("endMnth", params.get("toMonthYear").toString());
						com.solvotor.smartapps.MainActivity.currentFragment = new com.solvotor.smartapps.AccountLedgerFragment();
						com.solvotor.smartapps.MainActivity.currentFragment.setArguments(args);
						com.solvotor.smartapps.MainActivity.showFragment();
						
					}else{
					        Intent myIntent = new Intent(this.context, com.solvotor.smartapps.MainActivity.class);
					       myIntent.putExtra("strtMnth", params.get("billMonthYear").toString());
						  myIntent.putExtra("endMnth", params.get("toMonthYear").toString());
					        this.openAccountActivity(myIntent);
                       }
					}
					
							
				}
			
		  }
	}
	/**
	 * Makes the account at params "position" the selected one in AppConfig2, SearchState and
	 * MainActivity, then starts the intent with that position. position must index an existing
	 * SearchState item, or get throws.
	 */
	private void openAccountActivity(Intent myIntent){
		int position = Integer.parseInt(this.params.get("position").toString());
	      com.solvotor.smartapps.AppConfig2.selectedAccountIndex = position;
	      this.accountManager.setSelectedIndex(position);
	      com.solvotor.smartapps.MainActivity.accountPosition2 = position;
	      // accountNumber and sessionToken are both set to the item's id, and the intent carries
	      // that id as "mbrsep" rather than the value from params.
	      com.solvotor.smartapps.MainActivity.accountNumber =    this.accountManager.getItems().get(position).getId();
	      com.solvotor.smartapps.AppConfig2.sessionToken =    this.accountManager.getItems().get(position).getId();
	      myIntent.putExtra("mbrsep", this.accountManager.getItems().get(position).getId());
          myIntent.putExtra("position", position);
          this.context.startActivity(myIntent);
	}

}
