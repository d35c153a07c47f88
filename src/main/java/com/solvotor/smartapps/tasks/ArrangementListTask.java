/*
 * Loads the arrangements of one member from the SOAP service in the background, then navigates to
 * the arrangements screen. The constructor takes the member separator from the params map.
 * onPreExecute shows a blocking progress dialog. doInBackground calls GetArrangementsList and
 * turns each listItem into a RemoteEntry kept in the ArrangementListProvider singleton.
 * onPostExecute dismisses the dialog and shows an error or opens the next screen, chosen by
 * AppConfig2.isTablet and MainActivity.pendingArrangementsFragment. The pending case goes through
 * openArrangement, which copies the selection from the SearchState singleton into static fields of
 * MainActivity and AppConfig2 before starting MainActivity.
 */
package com.solvotor.smartapps.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.ArrangementsFragment;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.ArrangementListProvider;
import com.solvotor.smartapps.data.RemoteEntry;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.xlarge.Arrangements_xlarge;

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

public class ArrangementListTask extends AsyncTask<String, String, String> {
	
	public String resultText = null;
	ProgressDialog progressDialog;
	public boolean completed = false;
	public String response;
	SoapClient soapRequest;
	private HashMap params;
	private String memberSep;
	String errorMessage = "Communication failure with Server.";
	boolean failed = false;
	Context context;
	/**
	 * Read only by openArrangement, whose items must already contain an entry at the requested
	 * position.
	 */
	private SearchState arrangementStore;
	private AppPreferences session;

	/**
	 * p must hold "mbrsep"; "position" is read later and must be an integer string.
	 */
	public ArrangementListTask(Context c, HashMap p) {
		context = c;
		progressDialog = new ProgressDialog(context);
		completed =false;
		this.params = p;
		memberSep = p.get("mbrsep").toString();
		arrangementStore = SearchState.getInstance();
		session = AppPreferences.getInstance(c);
	}	
	
	/**
	 * Has no catch, so a missing tag throws NullPointerException to the caller's per-field catch.
	 * An empty element returns null.
	 */
	private String getElementText(Element parent, String tagName) {
		Element catElement = (Element) parent.getElementsByTagName(tagName).item(0);
		NodeList txtList = catElement.getChildNodes();
		return (txtList.getLength()>0)? txtList.item(0).getNodeValue().trim() : null;
	}

	@Override
	protected String doInBackground(String... args) {
		try {
			soapRequest = new SoapClient(this.context, session.getHostText1(), "GetArrangementsList", 
					"http://tempuri.org/GetArrangementsList");
			soapRequest.addParameter("memberSep", memberSep);
			soapRequest.callWithParameters();
			response = soapRequest.getResult();
		}
		catch(Exception e) {
			e.printStackTrace();
			failed = true;
			errorMessage = "Communication failure with Server. Please try later.";
		}
		if(!failed) {
			// Unlike the history task, a transport-level error here also sets the retry message.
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
						ArrayList<RemoteEntry> items = null;
						items = new ArrayList<RemoteEntry>(nodes.getLength());
						for(int i=0; i<nodes.getLength();i++){						
							Node node = nodes.item(i);
							if (node.getNodeType() == Node.ELEMENT_NODE) {
								Element element = (Element) node;
								RemoteEntry re = new RemoteEntry();
								try {
									// A missing or non-numeric arrangeNbr stores id 0.
									re.setId(Integer.parseInt(getElementText(element, "arrangeNbr")));
								}
								catch(Exception e) {
									re.setId(0);
								}
								try {
									// The remaining fields are kept as raw text, and a missing tag
									// stores "".
									re.setName(getElementText(element, "contDate"));
								}
								catch(Exception e) {
									re.setName("");
								}
								try {
									re.setUrl(getElementText(element, "idleCode"));
								}
								catch(Exception e) {
									re.setUrl("");
								}
								try {
									re.setUser(getElementText(element, "originAmt"));
								}
								catch(Exception e) {
									re.setUser("");
								}
								try {
									re.setToken(getElementText(element, "payAmt"));
								}
								catch(Exception e) {
									re.setToken("");
								}
								try {
									re.setRegion(getElementText(element, "arrangeBal"));
								}
								catch(Exception e) {
									re.setRegion("");
								}
								try {
									re.setStatus(getElementText(element, "installment"));
								}
								catch(Exception e) {
									re.setStatus("");
								}
								try {
									re.setCreatedAt(getElementText(element, "dueDate"));
								}
								catch(Exception e) {
									re.setCreatedAt("");
								}
								try {
									re.setUpdatedAt(getElementText(element, "applType"));
								}
								catch(NullPointerException e) {
									re.setUpdatedAt("");
								}
								items.add(re);
							}
						}
						ArrangementListProvider dataSource = ArrangementListProvider.getInstance(context);
						// The provider's list is replaced only after every item parsed, so a
						// failure keeps the earlier list.
						dataSource.setItems(items);
					}
					catch (Exception e) {
						failed = true;
						errorMessage = "Communication failure with Server. Please try later.";
					}
				}
			}
			else {
				failed = true;
				errorMessage = "Communication failure with Server. Please try later.";
			}
		}
		// Returns the raw response, but showResult reads the field, not this value.
		return response;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.setTitle(context.getString(R.string.arrangemntsList));
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	protected void onPostExecute(String result) {
		showResult(result);
	}
		
	protected void showResult(String result) {
		DialogHelper ddh = new DialogHelper();
		if (progressDialog.isShowing() == true) {
			progressDialog.dismiss();
		}
		try {
				// Server error and edit tags take precedence over the failed flag, and the text
				// comes from extractErrorMessage.
				if (response != null && ((response.contains("<error>")) || (response.contains("<edit>")))) {
					AppUtils aUtils = new AppUtils(context);
					ddh.showMessageDialog(this.context,
							aUtils.extractErrorMessage(response));
					completed = true;
				} else {
					if (failed) {
						ddh.showMessageDialog(this.context, errorMessage);
						completed = true;
					} else {
						// Tablets start the Arrangements_xlarge activity with mbrsep and an
						// integer position as extras.
						if (AppConfig2.isTablet) {
							Intent intent = new Intent(context, Arrangements_xlarge.class);
							intent.putExtra("mbrsep", params.get("mbrsep").toString());
							intent.putExtra("position", Integer.parseInt(params.get("position").toString()));
							context.startActivity(intent);						
						} 
						else {
							// Without a pending fragment, phones set ArrangementsFragment as
							// MainActivity.currentFragment and let showFragment display it.
							// Otherwise MainActivity is started again through openArrangement.
							if(MainActivity.pendingArrangementsFragment == false) {
								Bundle bundle = new Bundle();
								bundle.putString("mbrsep", params.get("mbrsep").toString());
								bundle.putInt("position", Integer.parseInt(params.get("position").toString()));
								MainActivity.currentFragment = new ArrangementsFragment();
								MainActivity.currentFragment.setArguments(bundle);
								MainActivity.showFragment();
							}
							else {
								Intent intent = new Intent(context, MainActivity.class);
								openArrangement(intent); 
							}
						}
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * position from params indexes SearchState's items. For "2", the third entry's id becomes
	 * accountNumber, sessionToken and the mbrsep extra, and 2 is stored as the selected index in
	 * three places. An out-of-range index throws inside showResult's try, so no activity starts.
	 */
	private void openArrangement(Intent intent) {
		int position = Integer.parseInt(params.get("position").toString());
		AppConfig2.selectedAccountIndex = position;
		arrangementStore.setSelectedIndex(position);
		MainActivity.accountPosition2 = position;
		MainActivity.accountNumber = arrangementStore.getItems().get(position).getId();
		AppConfig2.sessionToken = arrangementStore.getItems().get(position).getId();
		intent.putExtra("mbrsep", arrangementStore.getItems().get(position).getId());
		intent.putExtra("position", position);
		context.startActivity(intent);
	}
	
}
