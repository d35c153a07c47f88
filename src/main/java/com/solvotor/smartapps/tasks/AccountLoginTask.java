/*
 * Re-authenticates the stored account credentials against a SOAP service, rebuilds the stored
 * account list from the XML reply, and then opens the account information screen. The constructor
 * reads the selected position and separator from the params map. onPreExecute snapshots the ids of
 * the accounts already stored and may show a progress dialog. doInBackground either records a
 * failure in failed and errorMessage or parses each listitem element into a ContentItem in
 * SearchState. showResult then runs on the UI thread, reads those same fields, and either shows
 * the error or filters the list and navigates.
 */
package com.solvotor.smartapps.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.solvotor.smartapps.AccountInfoFragment;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.ConfigStore;
import com.solvotor.smartapps.data.ContentItem;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.messages.PushRegistration;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;
import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.PropertyInfo;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The Integer result is always null on every return path, so the outcome reaches the UI thread
 * only through the failed and errorMessage fields.
 */
public class AccountLoginTask extends AsyncTask<Integer, Integer, Integer> {
	Context context;
	HashMap params;
	ProgressDialog progressDialog;
	int listItemCount;
	private int selectedPosition;
	private String selectedSeparator;
	private SearchState accountStore;
	private AppPreferences preferences;
	boolean failed;
	/**
	 * Starts as a generic message and is replaced on each failure path; showResult displays it
	 * only when failed is true.
	 */
	String errorMessage = "Communication failure with Server.";
	public static boolean busy = false;
	/**
	 * Static, so it keeps the raw reply of the most recent call across task instances; the error
	 * checks below inspect it by substring.
	 */
	public static String serverResponse;
	/**
	 * Ids of the accounts stored before the call, captured in onPreExecute; showResult drops any
	 * returned account whose id is not in this list.
	 */
	private ArrayList accountIds;
	private ConfigStore configStore;

	public AccountLoginTask(Context context, HashMap params) {
		this.params = params;
		this.failed = false;
		this.context = context;
		this.progressDialog = new ProgressDialog(context);
		busy = false;
		this.accountStore = SearchState.getInstance();
		this.configStore = ConfigStore.getInstance();
		this.preferences = AppPreferences.getInstance(context);
		// A missing "position" unboxes null and a non-Integer fails the cast; either exception
		// leaves the position at -1.
		try {
			this.selectedPosition = (Integer) params.get("position");
		} catch (Exception e) {
			this.selectedPosition = -1;
		}

		// The separator is read only for a non-negative position, so "mbrsep" must be present
		// whenever a position is given.
		if (this.selectedPosition >= 0) {
			this.selectedSeparator = params.get("mbrsep").toString();
		}
	}

	/**
	 * Returns the trimmed text of the first child of the first sTag element, for example "Smith"
	 * for <name> Smith </name>. It returns null for an empty element such as <name/>. It returns
	 * "" when the tag is absent, because the resulting NullPointerException is swallowed. Callers
	 * that call replace or parse on a null result land in their own catch and store that field's
	 * default.
	 */
	private String getTagValue(Element eElement, String sTag) {
		String nodeValue = "";
		try {
			NodeList nlList = ((Element) eElement.getElementsByTagName(sTag).item(0))
					.getChildNodes();
			if (nlList.getLength() > 0) {
				nodeValue = nlList.item(0).getNodeValue().trim();
			} else {
				nodeValue = null;
			}
		} catch (Exception e) {
		}

		return nodeValue;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		ArrayList<ContentItem> result;
		SoapClient client = null;
		try {
			try {
				PushRegistration reg = new PushRegistration();
				// Fields 0 to 4 are set in a fixed order: category, password (stored encrypted and
				// sent plain, as at login), push payload, OS release, channel name.
				reg.setProperty(0, accountStore.getCategory());
				reg.setProperty(1, ResponseParser.decrypt(accountStore.getPassword()));
				try {
					reg.setProperty(2, AppConfig2.pushPayload);
				} catch (Exception e1) {
					reg.setProperty(2, "");
					e1.printStackTrace();
				}

				try {
					reg.setProperty(3, Build.VERSION.RELEASE);
				} catch (Exception e1) {
					reg.setProperty(3, "");
					e1.printStackTrace();
				}

				try {
					// The channel name is sent only when a push payload exists; otherwise field 4
					// is empty.
					if (AppConfig2.pushPayload != null) {
						reg.setProperty(4,
								AppConfig2.pushChannelName);
					} else {
						reg.setProperty(4, "");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				PropertyInfo loginUserObj = new PropertyInfo();
				try {
					loginUserObj.setName("loginUser");
					loginUserObj.setValue(reg);
					loginUserObj.setType(reg.getClass());
				} catch (Exception e) {
					e.printStackTrace();
				}

				ArrayList<PropertyInfo> items = new ArrayList<PropertyInfo>();
				items.add(loginUserObj);
				// The host comes from the stored preferences; the other two arguments are the
				// method name and its SOAP action.
				client = new SoapClient(context, preferences.getHostText1(),
						"AuthenticateNew",
						"http://tempuri.org/AuthenticateNew");
				client.call(items, "NativeLoginUser", new PushRegistration().getClass());
				serverResponse = client.getResult();
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
				errorMessage = "Communication failure with Server. Please try later.";
			}

			// failed can only be true here through the catch above, where client may still be
			// null, so it must be tested before client.hasError().
			if (failed) {
				// errorMessage already describes the failure
			} else if (client.hasError()) {
				// The first matching substring decides the message, and any unrecognised error
				// reply is shown to the user verbatim.
				if (serverResponse.contains("Server encountered an internal error")) {
					errorMessage = "Server encountered an internal error!";
					failed = true;
				} else if(serverResponse.contains("Communication Failure with server")){
					errorMessage = "Communication Failure with server!";
					failed = true;
				} else if(serverResponse.contains("<![CDATA[Invalid Account Number and/or Password.]]>")){
					errorMessage = "Invalid Account Number or/and Password.";
					failed = true;
				} else if(serverResponse.contains("No connection could be made because")){
					errorMessage = "There is an exception in running transaction on remote server! We are sorry for the inconvenience";
					failed = true;
				} else if(serverResponse.contains("<isAuthenticated>false</isAuthenticated>")){
					errorMessage = "Authentication Failed";
					failed = true;
				} else {
					errorMessage = serverResponse;
					failed = true;
				}
			} else {

				serverResponse = client.getResult();
				AppUtils au = new AppUtils(context);
				if (serverResponse.contains("<error>")) {
					try {
						errorMessage = au.getXmlText(serverResponse, "error");
						failed = true;
					} catch (Exception ee) {
						errorMessage = "Communication failure with Server. Please try later.";
						failed = true;
					}
				} else if (serverResponse.contains("<edit>")) {
					try {
						errorMessage = au.getXmlText(serverResponse, "edit");
						failed = true;
					} catch (Exception ee) {
						// If the edit text cannot be read, the message tag is tried before falling
						// back to the generic text.
						try {
							errorMessage = au.getXmlText(serverResponse,
									"message");
							failed = true;
						} catch (Exception e1) {
							errorMessage = "Communication failure with Server. Please try later.";
							failed = true;
						}
					}
				} else if(serverResponse.contains("<isAuthenticated>false</isAuthenticated>")){
					// Returns without touching the stored items.
					errorMessage = "Authentication Failed";
					failed = true;
					return null;
				} else {

					try {
						DocumentBuilderFactory dbFactory = DocumentBuilderFactory
								.newInstance();
						DocumentBuilder dBuilder = dbFactory
								.newDocumentBuilder();
						InputSource is = new InputSource();
						is.setCharacterStream(new StringReader(serverResponse));

						Document doc = dBuilder.parse(is);
						// optional, but recommended
						doc.getDocumentElement().normalize();
						
						try {
							// A blank or unreadable mbrnbr clears the stored category rather than
							// keeping the one used for this login.
							String memberNumber = au.getXmlText(serverResponse, "mbrnbr").trim();
							if (!memberNumber.isEmpty()){
								accountStore.setCategory(memberNumber);
							} else {
								accountStore.setCategory(null);
							}
						} catch (Exception me) {
							accountStore.setCategory(null);
						}

						NodeList nList = doc
								.getElementsByTagName("listitem");
						// The listitem count also sizes the result list.
						listItemCount = nList.getLength();
						result = new ArrayList<ContentItem>(listItemCount);

						// getElementsByTagName yields only elements, so each pass adds one item
						// and result index stays equal to i.
						for (int i = 0; i < nList.getLength(); i++) {

							Node nNode = nList.item(i);
							if (nNode.getNodeType() == Node.ELEMENT_NODE) {
								Element eElement = (Element) nNode;
								ContentItem item = new ContentItem();
								try {
									item.setId(getTagValue(eElement, "mbrsep"));
								} catch (Exception e) {
									item.setId("");
								}
								try {
									item.setTitle(getTagValue(eElement, "name"));
								} catch (Exception e) {
									item.setTitle("");
								}
								try {
									item.setSubtitle(getTagValue(eElement,
											"Acctstatus"));
								} catch (Exception e) {
									item.setSubtitle("");
								}
								try {
									item.setImageUrl(getTagValue(eElement,
											"duedate"));
								} catch (Exception e) {
									item.setImageUrl("");
								}

								// Commas are removed before parsing, so "1,234.5" parses to 1234.5
								// and is then formatted; a missing or non-numeric balance stores
								// "0.00".
								try {
									new AppUtils(context);
									item.setLink(AppUtils.createAmountFormat().format(Double
											.parseDouble(getTagValue(eElement,
													"balance").replace(",", ""))));
								} catch (Exception e) {
									item.setLink("0.00");
								}
								try {
									item.setDate(getTagValue(eElement,
											"svcaddr"));
								} catch (Exception e) {
									item.setDate("");
								}
								try {
									item.setRating(Double.parseDouble(getTagValue(
											eElement, "shareamt").replace(",", "")));
								} catch (Exception e) {
									item.setRating(0);
								}
								try {
									item.setAuthor(getTagValue(eElement, "meter"));
								} catch (Exception e) {
									item.setAuthor("");
								}
								try {
									item.setFeatured(Boolean.parseBoolean(getTagValue(
											eElement, "Outage")));
								} catch (Exception e) {
									item.setFeatured(false);
								}

								try {
									item.setCategory(getTagValue(eElement,
											"location"));
								} catch (Exception e) {
									item.setCategory("");
								}

								try {
									item.setTags(getTagValue(eElement, "AMRID"));
								} catch (Exception e) {
									item.setTags("");
								}

								try {
									item.setPosition(Integer.parseInt(getTagValue(
											eElement, "checkcode")));
								} catch (Exception e3) {
									item.setPosition(0);
								}

								try {
									item.setPublished(Boolean.parseBoolean(getTagValue(
											eElement, "SecondaryAccount")));
								} catch (Exception e) {
									item.setPublished(false);
								}

								try {
									item.setSummary(getTagValue(eElement,
											"ACCTSTATUS1"));
								} catch (Exception e) {
									item.setSummary("");
								}

								try {
									item.setBody(getTagValue(eElement, "EmailAddr"));
								} catch (Exception e) {
									item.setBody("");
								}

								try {
									item.setSource(getTagValue(eElement,
											"PPMAmtPaid"));
								} catch (Exception e) {
									item.setSource("0.00");
								}

								try {
									item.setRegion(getTagValue(eElement,
											"PPMPaymentLabel"));
								} catch (Exception e) {
									item.setRegion("");
								}

								try {
									item.setLanguage(getTagValue(eElement,
											"SEDCPPM"));
								} catch (Exception e) {
									item.setLanguage("");
								}

								// A trailing or leading minus is normalised: "1,200.50-" becomes
								// "-1200.5". Values without a minus are stored as read, including
								// null, which the checks below turn into "0.00".
								try {
									String bill = getTagValue(eElement,
											"pastdue");
									if (bill != null && !bill.isEmpty()
											&& bill.contains("-")) {
										bill = "-"
												+ Double.parseDouble(bill
														.replace(",", "").replace("-", ""));
									}
									item.setUrl(bill);
								} catch (Exception e) {
									item.setUrl("0.00");
								}

								try {
									item.setLimit(Integer.parseInt(getTagValue(
											eElement, "ServType")));
								} catch (Exception e3) {
									item.setLimit(0);
								}

								try {
									item.setOffset(Integer.parseInt(getTagValue(
											eElement, "invoiceexist")));
								} catch (Exception e3) {
									item.setOffset(0);
								}

								result.add(item);

							}

							// These defaults run for each item after it is added. An empty due
							// date shows as dashes, and a source or past-due amount that is null,
							// empty or ".00" becomes "0.00".
							try {
								if ((result.get(i).getImageUrl() == null)
										|| (result.get(i).getImageUrl()
												.equals(""))) {
									result.get(i).setImageUrl(
											"-------");
								}
								if ((result.get(i).getSource() == null)
										|| (result.get(i).getSource()
												.equals(".00"))
										|| (result.get(i).getSource()
												.equals(""))) {
									result.get(i).setSource("0.00");
								}
								if ((result.get(i).getUrl() == null)
										|| (result.get(i).getUrl()
												.equals(".00"))
										|| (result.get(i).getUrl()
												.equals(""))) {
									result.get(i).setUrl("0.00");
								}
							} catch (NullPointerException e1) {}

							try {
								if ((result.get(i).getLink() == null)
										|| (result.get(i).getLink()
												.equals(".00"))
										|| (result.get(i).getLink()
												.equals(""))) {
									result.get(i).setLink("0.00");
								}
							} catch (Exception e) {
								result.get(i).setLink("0.00");
							}

							// PPM accounts: flip the sign of a non-zero balance
							try {
								// For example, "12.50" becomes "-12.50" and "-12.50" becomes
								// "12.50", while zero amounts are left unchanged. A null subtitle
								// lands in the catch and sets the link to "0.00". A link that
								// fails to parse as a number is not caught here and reaches the
								// outer catch, which marks the whole call as failed.
								if (result.get(i).getSubtitle()
										.contains("PPM")
										&& (result.get(i).getLink() != null)
										&& !result.get(i).getLink()
												.equals(".00")
										&& !result.get(i).getLink()
												.equals("0.00")
										&& (Double.parseDouble(result.get(i)
												.getLink().replace(",", "")
												.replace("-", "")) != 0)) {
									if (Double.parseDouble(result.get(i)
											.getLink().replace(",", "")) < 0) {
										result.get(i).setLink(
												result.get(i).getLink()
														.replace("-", ""));
									} else {
										result.get(i).setLink(
												"-"
														+ result.get(i)
																.getLink());
									}
								}
							} catch (NullPointerException e1) {
								result.get(i).setLink("0.00");
							}

							try {
								// Service types outside 0 to 2, as well as unparsable ones, which
								// were already set to 0, end up as 0.
								int type = result.get(i).getLimit();
								if (type < 0 || type > 2) {
									result.get(i).setLimit(0);
								}
							} catch (Exception e) {
								result.get(i).setLimit(0);
								e.printStackTrace();
							}

						}

						// The stored items are replaced before the user name is read, so a later
						// failure in this block still leaves the new list in place.
						this.accountStore.setItems(result);

						try {
							String userName = au.getXmlText(serverResponse, "UserName").trim();
							if (userName.isEmpty()) {
								accountStore.setUserName(null);
							} else {
								accountStore.setUserName(userName);
							}
						} catch (Exception ue) {
							accountStore.setUserName(null);
						}

					} catch (Exception e) {
						failed = true;
						errorMessage = "Communication failure with Server. Please try later.";
					}
					
					// This sits outside the parse try, so it also runs when parsing failed and
					// copies whatever items are stored at that point.
					if(AppConfig2.forceRefresh){
						accountStore.setHistory(accountStore.getItems());		
					} 
				}
			}
		} catch (Exception e) {
			failed = true;
			errorMessage = "Communication failure with Server. Please try later.";
		}

		return null;
	}

	@Override
	protected void onPostExecute(Integer result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		// Needs the stored item list to be non-null; the snapshot is taken before the background
		// call replaces it.
		accountIds = new ArrayList();
		for (int x = 0; x < accountStore.getItems().size(); x++) {
			accountIds.add(accountStore.getItems().get(x).getId());
		}
		// params must hold a Boolean "navigateAcctInfo" and a "screen" value. The dialog is shown
		// only in these two cases, and showResult repeats the same test to dismiss it.
		if ((boolean) params.get("navigateAcctInfo")
				|| params.get("screen").toString().equals("ReportOutage")) {
			progressDialog.setTitle("Account Info");
			progressDialog.setMessage("Please wait...");
			progressDialog.show();
		}
	}

	protected void showResult(Integer result) {
		if ((boolean) params.get("navigateAcctInfo")
				|| params.get("screen").toString().equals("ReportOutage")) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		// On failure only the message dialog appears; the stored list is not filtered and no
		// screen is opened.
		if (failed) {
			DialogHelper dialogHelper = new DialogHelper();
			dialogHelper.showMessageDialog(context, errorMessage);
		} else {

			// keep only the accounts that were listed before this refresh
			int positionCount = 0;
			ArrayList<ContentItem> filtered = new ArrayList<ContentItem>();
			// Example: previous ids [A, B], new items [A, C, B], separator "b". The filtered list
			// is [A, B] and the position is 1. positionCount counts kept items only, so the
			// position indexes the filtered list; with no match, the constructor's position is
			// kept.
			for (int b = 0; b < accountStore.getItems().size(); b++) {
				if (accountIds.contains(accountStore.getItems().get(b).getId())) {
					filtered.add(accountStore.getItems().get(b));

					if (selectedSeparator.equalsIgnoreCase(accountStore.getItems()
							.get(b).getId())) {
						selectedPosition = positionCount;
					}

					positionCount++;
				}
			}
			accountStore.setItems(filtered);

			if ((boolean) params.get("navigateAcctInfo")
					|| params.get("screen").toString().equals("ReportOutage")) {
				if ((boolean) params.get("navigateAcctInfo")) {
					// Layout and session state are reset only for account-info navigation, not for
					// the outage screen.
					com.solvotor.smartapps.data.Layout.getInstance().reset();
					com.solvotor.smartapps.ui.SessionState.getInstance().reset();
				}

				// The tablet path passes the separator from params and the resolved position to a
				// separate activity.
				if (AppConfig2.isTablet) {
					Intent Intent = new Intent(context, AccountInfo_xlarge.class);
					Intent.putExtra("mbrsep", params.get("mbrsep").toString());
					Intent.putExtra("position", selectedPosition);
					context.startActivity(Intent);
				} else {

					// The phone path publishes the selected account through static fields of
					// MainActivity and AppConfig2, so selectedPosition must be a valid index into
					// the filtered list.
					MainActivity.accountNumber = accountStore.getItems()
							.get(selectedPosition).getId();
					AppConfig2.sessionToken = accountStore.getItems()
							.get(selectedPosition).getId();
					MainActivity.accountPosition2 = selectedPosition;
					// A payment receipt restarts MainActivity with the account; every other screen
					// swaps in a new AccountInfoFragment and commits it through MainActivity.
					if (params.get("screen").toString()
							.equals("PaymentReceipt")) {
						Intent Intent = new Intent(context, MainActivity.class);
						Intent.putExtra("mbrsep",
								accountStore.getItems().get(selectedPosition)
										.getId());
						Intent.putExtra("position", selectedPosition);
						context.startActivity(Intent);
					} else {
						MainActivity.currentFragment = new AccountInfoFragment();

						Bundle bundle = new Bundle();
						bundle.putString("mbrsep", params.get("mbrsep")
								.toString());
						bundle.putInt("position", selectedPosition);

						MainActivity.currentFragment.setArguments(bundle);

						MainActivity.commitFragment();
					}
				}
			}

		}
	}
}
