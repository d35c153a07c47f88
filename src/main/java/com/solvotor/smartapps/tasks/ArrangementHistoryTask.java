/*
 * Fetches the detailed payment history of one arrangement from the SOAP service on a background
 * thread, then shows it or an error. The constructor reads the arrangement number from the params
 * map. onPreExecute shows a blocking progress dialog. doInBackground calls
 * GetArrangementDetailedHistory, turns each listItem into a Place and stores the list and
 * arrangement number in the shared ResultList singleton. onPostExecute dismisses the dialog and
 * either shows a message or opens ArrangementDetailsFragment. The outcome passes from the worker
 * thread to the UI thread through the response, failed and errorMessage fields, not through the
 * return value.
 */
package com.solvotor.smartapps.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.account.ArrangementDetailsFragment;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.Place;
import com.solvotor.smartapps.data.ResultList;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ArrangementHistoryTask extends AsyncTask<String, String, String> {
	
	public String resultText = null;
	ProgressDialog progressDialog;
	/**
	 * Set to true only on the paths that show a message dialog; the success path leaves it false.
	 */
	public boolean completed = false;
	public String response;
	SoapClient soapRequest;
	private HashMap params;
	/**
	 * Keeps this default when soapRequest reports an error; otherwise it is replaced by the
	 * server's error or edit text or by the longer retry message.
	 */
	String errorMessage = "Communication failure with Server.";
	/**
	 * Written in doInBackground and read in showResult; true when the call, a server message or
	 * the XML parse fails.
	 */
	boolean failed = false;
	private String arrangeNumber;
	Context context;
	private AppPreferences session;

	/**
	 * p must hold "arrangeNbr", or toString on the missing value throws here. The phone path later
	 * also reads "mbrsep" and "position", and showResult casts c to FragmentActivity.
	 */
	public ArrangementHistoryTask(Context c, HashMap p) {
		this.context = c;
		progressDialog = new ProgressDialog(this.context);
		completed =false;
		this.params = p;
		arrangeNumber = p.get("arrangeNbr").toString();
		session = AppPreferences.getInstance(c);
	}	
	
	/**
	 * Returns the trimmed text of the first child of the first tagName descendant. It returns null
	 * when that element is empty, and "" when the tag is absent because the resulting exception is
	 * caught. For example, <artPayment> 1,200.00 </artPayment> gives "1,200.00".
	 */
	private String getElementText(Element parent, String tagName) {
		String t = "";
		try {
			Element catElement = (Element) parent.getElementsByTagName(tagName).item(0);
			NodeList txtList = catElement.getChildNodes();
			t = (txtList.getLength()>0)? txtList.item(0).getNodeValue().trim() : null;
		}
		catch(Exception e) {
			t = "";
		}
		return t;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			soapRequest = new SoapClient(this.context, session.getHostText1(), "GetArrangementDetailedHistory", 
					"http://tempuri.org/GetArrangementDetailedHistory");
			soapRequest.addParameter("arrangeNbr", arrangeNumber);
			soapRequest.callWithParameters();
			response = soapRequest.getResult();
		}
		catch(Exception e) {
			e.printStackTrace();
			failed = true;
			errorMessage = "Communication failure with Server. Please try later.";
		}
		// The singleton is fetched on every run but written only when parsing succeeds.
		ResultList mRList = ResultList.getInstance(this.context);		
		if(!failed) {
			// A transport-level error marks failure but leaves errorMessage at its default.
			if(soapRequest.hasError() == false) {
				response = soapRequest.getResult();
				AppUtils aUtils = new AppUtils(this.context);
				if (response.contains("<error>")) {
					try {
						errorMessage = aUtils.getXmlText(response, "error");
						failed = true;
					}
					catch(Exception e) {
						failed = true;
						errorMessage = "Communication failure with Server. Please try later.";
					}
				}
				else if (response.contains("<edit>")) {
					try {
						errorMessage = aUtils.getXmlText(response, "edit");
						failed = true;
					}
					catch(Exception e) {
						// If the edit text cannot be read, the message tag is tried before falling
						// back to the generic text.
						try {
							errorMessage = aUtils.getXmlText(response, "message");
							failed = true;
						}
						catch(Exception e1) {
							failed = true;
							errorMessage = "Communication failure with Server. Please try later.";	
						}
					}					
				}
				else {
					try{
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						DocumentBuilder db = dbf.newDocumentBuilder();
						InputSource is = new InputSource();
						is.setCharacterStream(new StringReader(response));
						Document doc = db.parse(is);
						doc.getDocumentElement().normalize();
						NodeList nodes = doc.getElementsByTagName("listItem");
						ArrayList<Place> items = null;
						items = new ArrayList<Place>(nodes.getLength());
						try {
							// arrangeNbr is read from the whole response, not per item; a missing
							// or non-numeric value sets index 0.
							int id = Integer.parseInt(aUtils.getXmlText(response, "arrangeNbr")); 
							mRList.setIndex(id);
						}
						catch(Exception e) {
							mRList.setIndex(0);
						}
						for(int i=0; i<nodes.getLength();i++){						
							Node node = nodes.item(i);
							if (node.getNodeType() == Node.ELEMENT_NODE) {
								Element element = (Element) node;
								Place pp = new Place();
								try {
									pp.setName(getElementText(element, "artMchDte"));
								}
								catch(Exception e) {
									pp.setName("");
								}
								try {
									pp.setAddress(getElementText(element, "artRecdType"));
								}
								catch(Exception e) {
									pp.setAddress("");
								}
								try {
									String cLat = getElementText(element, "artInstAmt");
									// Thousands separators are stripped before parsing, so
									// "1,250.75" becomes 1250.75. A null, empty or non-numeric
									// value throws and stores 0.
									cLat = cLat.replace(",", "");
									double lat = Double.parseDouble(cLat);
									pp.setLatitude(lat);
								}
								catch(Exception e) {
									pp.setLatitude(0);
								}
								try {
									String cLat = getElementText(element, "artPayment");
									cLat = cLat.replace(",", "");
									double lon = Double.parseDouble(cLat);
									pp.setLongitude(lon);
								}
								catch(Exception e) {
									pp.setLongitude(0);
								}
								try {
									String cLat = getElementText(element, "artBalance");
									cLat = cLat.replace(",", "");
									double alt = Double.parseDouble(cLat);
									pp.setAltitude(alt);
								}
								catch(Exception e) {
									pp.setAltitude(0);
								}
								try {
									pp.setCity(getElementText(element, "artPmtDate"));
								}
								catch(Exception e) {
									pp.setCity("");
								}
								try {
									pp.setCountry(getElementText(element, "artNbrPmts"));
								}
								catch(Exception e) {
									pp.setCountry("");
								}
								items.add(pp);
							}
						}
						// The singleton's list is replaced only after every item parsed; a parse
						// failure leaves the previous list in place.
						mRList.setItems(items);
					}
					catch (Exception e) {
						failed = true;
						errorMessage = "Communication failure with Server. Please try later.";
					}
				}
			}
			else {
				failed = true;
			}
		}
		// showResult ignores this value and reads the response field instead.
		return null;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.setTitle("Arrangements");
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	protected void onPostExecute(String result) {
		showResult(result);
	}
		
	protected void showResult(String result) {

		if(progressDialog.isShowing()==true) {
			progressDialog.dismiss();
		}
		try {
			DialogHelper dh = new DialogHelper();
			// Server error and edit tags are checked again on the raw response and take precedence
			// over the failed flag. The text comes from extractErrorMessage rather than
			// errorMessage.
			if(response != null && ((response.contains("<error>")) || (response.contains("<edit>")))) {
				AppUtils aUtils = new AppUtils(context);
				dh.showMessageDialog(this.context, aUtils.extractErrorMessage(response));
				completed = true;				
			}
			else {
				if(failed) {
					dh.showMessageDialog(this.context, errorMessage);
					completed = true;
				}
				else {
					// Tablets get a non-cancelable dialog fragment. Phones replace the main
					// content fragment, passing mbrsep and position as arguments.
					if(AppConfig2.isTablet) {
						FragmentActivity activity = (FragmentActivity) context;
						DialogFragment df = ArrangementDetailsFragment.newInstance();	
						df.setCancelable(false);
						df.show(activity.getSupportFragmentManager(), "dialog");
					}
					else {
						Bundle bundle = new Bundle();
						bundle.putString("mbrsep", params.get("mbrsep").toString());
						// A non-integer "position" throws NumberFormatException, which the catch
						// below only logs, so nothing is shown.
						bundle.putInt("position", Integer.parseInt(params.get("position").toString()));
						MainActivity.fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
						MainActivity.currentFragment = new ArrangementDetailsFragment();
						MainActivity.currentFragment.setArguments(bundle);
						MainActivity.fragmentTransaction.replace(R.id.activity_main_content_fragment, MainActivity.currentFragment);
						MainActivity.fragmentTransaction.commit();
					}
				}
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
}
