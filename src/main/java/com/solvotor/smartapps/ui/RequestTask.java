/*
 * Runs one server request or screen switch in the background for the screen named by the static
 * screen field, then shows the outcome. A caller builds the task with a Context and a parameter
 * map (account key under "mbrsep", list position, cached bill and payment data), sets screen, and
 * executes it. onPreExecute picks the target Intent and dialog title, doInBackground calls
 * performRequest to make SOAP calls through SoapClient and sort each reply into flags, and
 * onPostExecute hands the reply to handleResult. handleResult dismisses the progress dialog and
 * shows an edit, maintenance or error dialog when a flag is set; otherwise it shows the matching
 * fragment on phones, while tablets get their activity started inside performRequest. The phases
 * share state only through instance fields and the static fields screen, singleAccount, viewMyBill
 * and deviceStatus.
 */
package com.solvotor.smartapps.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.solvotor.smartapps.AcctListActvity;
import com.solvotor.smartapps.MainActivity;
import com.solvotor.smartapps.Splash;
import com.solvotor.smartapps.AccountListFragment;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.EstimateBillFragment;
import com.solvotor.smartapps.EstimateBillDetailsFragment;
import com.solvotor.smartapps.OfficeLocationsFragment;
import com.solvotor.smartapps.LocationsMapFragment;
import com.solvotor.smartapps.MeterReadingFragment;
import com.solvotor.smartapps.AlertSettingsFragment;
import com.solvotor.smartapps.PaymentHistoryFragment;
import com.solvotor.smartapps.PaymentFragment;
import com.solvotor.smartapps.AccountInfoFragment;
import com.solvotor.smartapps.OutageReportFragment;
import com.solvotor.smartapps.AppState;
import com.solvotor.smartapps.BillHistoryFragment;
import com.solvotor.smartapps.xlarge.AccList_xlarge;
import com.solvotor.smartapps.xlarge.AccountInfo_xlarge;
import com.solvotor.smartapps.xlarge.EstimateBill_xlarge;
import com.solvotor.smartapps.xlarge.MenuInformation_xlarge;
import com.solvotor.smartapps.xlarge.MenuLocations_xlarge;
import com.solvotor.smartapps.xlarge.MeterRead_xlarge;
import com.solvotor.smartapps.xlarge.MyAlert_xlarge;
import com.solvotor.smartapps.xlarge.PaymentHistory_xlarge;
import com.solvotor.smartapps.xlarge.PaymentRedesign_xlarge;
import com.solvotor.smartapps.xlarge.ReportOutage_xlarge;
import com.solvotor.smartapps.xlarge.UsageGraphs_xlarge;
import com.solvotor.smartapps.xlarge.ViewMyBill_xlarge;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.data.SearchState;
import com.solvotor.smartapps.data.AppPreferences;

import java.io.File;
import java.util.HashMap;

/**
 * Raw AsyncTask: doInBackground takes Object arguments and returns the String from performRequest,
 * which onPostExecute casts back.
 */
public class RequestTask extends AsyncTask {

	/**
	 * Made non-cancelable in the constructor and again in onPreExecute, shown at the end of
	 * onPreExecute and dismissed first in handleResult, so the user cannot dismiss it while the
	 * request runs.
	 */
	private ProgressDialog progressDialog;

	String meterData;

	private boolean registered;
	/**
	 * Static, so each constructor given a params map overwrites it with that map's "viewmybill"
	 * value (or null), and the loc/info branch forwards it as an extra.
	 */
	public static String viewMyBill = null;
	/**
	 * request holds the screen's main SOAP call and maintenanceRequest the ISBPPMaintenance check
	 * on the meter-reading screens; handleResult tests each non-null one for failure before
	 * anything else.
	 */
	SoapClient request, maintenanceRequest = null;

	String response = null;
	/**
	 * Outcome flags set by performRequest and read by handleResult and showErrorDialog; any of
	 * them being set leads to an error dialog instead of the normal screen.
	 */
	boolean hasError, maintenance, communicationFailed, serverFailed,
			dataException, noBillingInfo, noRecords, hasServerMessage;
	String errorMessage;
	/**
	 * Static screen key set by the caller before execute; onPreExecute calls equals on it, so it
	 * must not be null. It selects the branch in onPreExecute, performRequest and handleResult.
	 */
	public static String screen;
	/**
	 * Static; in the payment branch, false adds an "Account" extra with the value "Multiple".
	 */
	public static boolean singleAccount;
	public String amount, memberSep = null, paymentHistory = null;
	boolean versionIncompatible;
	public int position;
	Intent intent;
	public boolean showEdit = false;
	public String editMessage = null;
	String serverMessage = "Communication failure with Server";
	HashMap params;
	/**
	 * Static; holds the raw GetDeviceStatus reply for the getAccountInfo screen, which returns no
	 * response of its own.
	 */
	public static String deviceStatus;

	public String hardwareId;
	private AppPreferences preferences;
	public String locations;
	private Context context;
	private SearchState searchState;
	DialogHelper navigator;

	/**
	 * A failure anywhere in this body is only printed, and every step after it is skipped;
	 * navigator, for one, is created last.
	 */
	public RequestTask(Context context, HashMap params) {

		try {

			this.context = context;

			searchState = SearchState.getInstance();
			preferences = AppPreferences.getInstance(this.context);
			progressDialog = new ProgressDialog(context);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);

			// With a null map, memberSep, position, viewMyBill and the other inputs keep their
			// defaults, so branches that call methods on memberSep throw and are caught as errors.
			if (params != null) {
				this.params = params;
				this.memberSep = (String) this.params.get("mbrsep");

				// A missing "position" unboxes null and a non-Integer value fails the cast; either
				// is swallowed and position stays 0.
				try {
					this.position = (Integer) this.params.get("position");
				} catch (Exception e) {
				}

				this.viewMyBill = (String) this.params.get("viewmybill");
				this.paymentHistory = (String) this.params
						.get("PaymentHistory");
				this.hardwareId = (String) this.params.get("hrdwrId");

				this.meterData = (String) this.params.get("metrDtsData");
			}

			navigator = new DialogHelper();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Points every global account selection at the search result at position before starting the
	 * intent; position must be a valid index into searchState.getItems(), or get throws
	 * IndexOutOfBoundsException. The same account id goes to MainActivity.accountNumber,
	 * AppConfig2.sessionToken and the "mbrsep" extra.
	 */
	private void launchWithAccount(Intent intent) {
		AppConfig2.selectedAccountIndex = position;

		searchState.setSelectedIndex(position);
		MainActivity.accountPosition2 = position;
		MainActivity.accountNumber = searchState.getItems()
				.get(position).getId();
		AppConfig2.sessionToken = searchState.getItems().get(
				position).getId();
		intent.putExtra("mbrsep", searchState.getItems().get(
				position).getId());
		intent.putExtra("position", position);

		context.startActivity(intent);
	}

	/**
	 * Each matching flag calls setMessage again and replaces the text, so the last true flag in
	 * this order decides the message: for example, hasError together with dataException shows the
	 * data-exception text, and registered or hasServerMessage beat all the rest. Only hasError,
	 * hasServerMessage and communicationFailed are cleared here.
	 */
	private void showErrorDialog() {
		AlertDialog.Builder dlgError = new AlertDialog.Builder(context);
		dlgError.setCancelable(false);
		if (hasError) {
			dlgError.setMessage(errorMessage);
			hasError = false;
		}
		if (noBillingInfo) {
			dlgError.setMessage("No Billing Inquiry Information available for this account.");
		}
		if (maintenance) {
			dlgError.setMessage("This feature is currently unavailable due to system maintenance. Please try again later.");
		}
		if (noRecords) {
			dlgError.setMessage("No records exist for the account.");
		}
		if (dataException) {
			dlgError.setMessage("There is an exception in retrieving data from server.");
		}
		if (serverFailed || communicationFailed) {
			dlgError.setMessage("Communication failure with Server. Please try later.");
		}
		if (registered) {
			dlgError.setMessage("Successfully Registered");
		} else if (hasServerMessage) {
			dlgError.setMessage(serverMessage);
			hasServerMessage = false;
		}
		dlgError.setPositiveButton("OK", new EmptyClickListener(this));
		communicationFailed = false;
		dlgError.show();
	}

	/**
	 * Runs on the worker thread. Each branch either starts the prepared intent, or calls
	 * SoapClient, stores the reply in response and sets outcome flags before returning; response
	 * stays null when the call itself fails. Replies are matched by substring, and the checks run
	 * in a fixed order, so the first one that matches decides the outcome.
	 */
	protected String performRequest(Long... unusedArgs) {

		try {

			// signout and home only start the intent chosen in onPreExecute; signout first deletes
			// the cached PDF files.
			if (screen.equalsIgnoreCase("signout")) {
				clearPdfCache();
				context.startActivity(intent);
				return response;
			} else if (screen.equals("home")) {
				context.startActivity(intent);
				return response;
			} else if (screen.equalsIgnoreCase("payhistory")) {
				try {
					request = new SoapClient(context, preferences
							.getHostText1(), "GetPaymentHistory",
							"http://tempuri.org/GetPaymentHistory");
					try {
						// Worked example: memberSep " 12-34" becomes " 1234", which parseLong
						// rejects for its leading space, so the fallback trims and strips spaces
						// to reach 1234; "12-34 5" likewise ends as 12345.
						String sep = memberSep.replace("-", "");
						String trimmedSep = sep.trim();
						long accountNumber;
						try {
							accountNumber = Long.parseLong(sep);
						} catch (Exception e) {
							accountNumber = Long.parseLong(trimmedSep.replace(
									"-", "").replace(" ", ""));
						}
						request.addParameter("mbrsep", "" + accountNumber);
						request.callWithParameters();
					} catch (Exception e) {
						hasError = true;
						errorMessage = e.getMessage();
					}
					// A thrown call and an error reported by SoapClient both end here as
					// dataException, with response still null.
					if (!hasError && !request.hasError()) {
						response = request.getResult();
					} else {
						dataException = true;
						return response;
					}
					if (response.contains("<data><error>Version Incompatibility</error></data>")) {
						versionIncompatible = true;
						return response;
					}
					if (response.contains("No Data")) {
						noRecords = true;
						return response;
					}
					if (response
							.contains("Communication error has occurred. Please try again later.")) {
						communicationFailed = true;
						return response;
					}
					if (response.contains("Communication Failure with server")
							|| response.contains("communication error")) {
						dataException = true;
						return response;
					}
					if (response.contains("<ErrorMessage>")) {
						hasServerMessage = true;
						try {
							AppUtils utils = new AppUtils(context);
							serverMessage = utils.getXmlText(response,
									"ErrorMessage");
						} catch (Exception ex) {
							serverMessage = "Communication failure with Server";
						}
						return response;
					}
					if (response.contains("<edit>")) {
						hasServerMessage = true;
						try {
							AppUtils utils = new AppUtils(context);
							serverMessage = utils.getXmlText(response, "edit");
						} catch (Exception ex1) {
							serverMessage = "Communication failure with Server";
						}
						return response;
					}
					// Tablets start their activity here with the reply as an extra; phones get a
					// PaymentHistoryFragment in handleResult instead.
					if (AppConfig2.isTablet) {
						intent.putExtra("PaymentHistory", response);
						intent.putExtra("mbrsep", memberSep);
						intent.putExtra("position", position);
						context.startActivity(intent);
					}
					return response;
				} catch (Exception e) {
					noRecords = true;
					return response;
				}
			} else if (screen.equalsIgnoreCase("bills")) {
				try {
					AppUtils utils = new AppUtils(context);
					request = new SoapClient(context, preferences
							.getHostText1(), "ISBPPMaintenance",
							"http://tempuri.org/ISBPPMaintenance");
					try {
						memberSep.replace("-", "");
						request.callWithParameters();
					} catch (Exception e) {
						hasError = true;
						errorMessage = e.getMessage();
					}
					if (!hasError && !request.hasError()) {
						response = request.getResult();
					} else {
						communicationFailed = true;
						return response;
					}
					if (response.contains("<edit>")) {
						showEdit = true;
						editMessage = response;
						return response;
					}
					// Returns with no flag set, so the maintenance reply becomes the result that
					// handleResult routes like normal bill data.
					if (response
							.contains("System Maintenance is being performed")) {
						return response;
					}

					request = new SoapClient(context, preferences
							.getHostText1(), "ViewBills",
							"http://tempuri.org/ViewBills");
					try {
						// Example: "12-34 5" becomes "12345"; unlike payhistory, the value is sent
						// as a string without a numeric parse.
						String sep = memberSep.replace("-", "").trim()
								.replace("-", "").replace(" ", "");
						request.addParameter("mbrsep", sep);
						request.callWithParameters();
					} catch (Exception e) {
						hasError = true;
						errorMessage = e.getMessage();
					}
					if (!hasError && !request.hasError()) {
						response = request.getResult();
					} else {
						communicationFailed = true;
						return response;
					}
					if (response
							.contains("<data><error>Version Incompatibility</error></data>")) {
						versionIncompatible = true;
						return response;
					}
					// Both the no-data text and an unknown account key count as no billing
					// information.
					if (response.contains("No Data")
							|| response.contains("MBRSEP NOT FOUND")) {
						noBillingInfo = true;
						return response;
					}
					if (response
							.contains("Communication error has occurred. Please try again later.")) {
						communicationFailed = true;
						return response;
					}
					// The maintenance text, or any reply containing the word "Communication"
					// (case-sensitive), sets maintenance, so showErrorDialog shows the maintenance
					// notice for it.
					if (response
							.contains("This feature is currently unavailable due to system maintenance. Please try again later.")
							|| response.contains("Communication")) {
						maintenance = true;
						return response;
					}
					if (response.contains("Communication Failure with server")) {
						communicationFailed = true;
						return response;
					}
					if (response.contains("<ErrorMessage>")) {
						hasServerMessage = true;
						try {
							serverMessage = utils.getXmlText(response,
									"ErrorMessage");
						} catch (Exception ex) {
							serverMessage = "Communication failure with Server";
						}
						return response;
					}
					if (response.contains("<edit>")) {
						hasServerMessage = true;
						try {
							serverMessage = utils.getXmlText(response, "edit");
						} catch (Exception ex) {
							serverMessage = "Communication failure with Server";
						}
						return response;
					}
					if (AppConfig2.isTablet) {
						intent.putExtra("viewmybill", response);
						intent.putExtra("mbrsep", memberSep);
						intent.putExtra("position", position);
						context.startActivity(intent);
					}
					return response;
				} catch (Exception e) {
					noBillingInfo = true;
					e.printStackTrace();
					return response;

				}
			} else if (screen.equalsIgnoreCase("payment")) {
				// payment makes no server call; it only forwards the amount and account to the
				// intent, which is started on tablets. handleResult has no payment branch, so
				// phones show nothing more.
				amount = (String) params.get("Amount");
				if (singleAccount) {
					intent.putExtra("mbrsep", memberSep);
					intent.putExtra("position", position);
					intent.putExtra("Amount", amount);
				} else {
					intent.putExtra("mbrsep", memberSep);
					intent.putExtra("position", position);
					intent.putExtra("Account", "Multiple");
					intent.putExtra("Amount", amount);
				}
				if (AppConfig2.isTablet) {
					context.startActivity(intent);
				}
				return response;
			} else if (screen.equalsIgnoreCase("getAccountInfo")) {
				// This local hardwareId comes from the "deviceId" key and hides the field read
				// from "hrdwrId".
				String hardwareId = (String) params.get("deviceId");

				try {
					request = new SoapClient(context, preferences
							.getHostText1(), "GetDeviceStatus",
							"http://tempuri.org/GetDeviceStatus");
					try {
						// The account key goes out with its dashes stripped, e.g. "12-34" as
						// "1234".
						request.addParameter("membersep", memberSep.replace(
								"-", ""));
						request.addParameter("hardwareid", hardwareId);
						request.callWithParameters();
					} catch (Exception e) {
						hasError = true;
						errorMessage = e.getMessage();
					}
					// Success only stores the reply in the static deviceStatus; the branch then
					// falls through to return the still-null response.
					if (!hasError && !request.hasError()) {
						deviceStatus = request.getResult();
					} else {
						communicationFailed = true;
						return response;
					}

				} catch (Exception e) {
				}
			} else if (screen.equalsIgnoreCase("AccountInfo")) {
				// No server call: tablets start the account-info activity, phones swap in an
				// AccountInfoFragment built with the account key and position, and failures in
				// either are ignored.
				if (AppConfig2.isTablet) {
					try {
						intent.putExtra("mbrsep", memberSep);
						intent.putExtra("position", position);
						context.startActivity(intent);
					} catch (Exception ex) {
					}
				} else {
					try {
						MainActivity.currentFragment = new AccountInfoFragment();
						Bundle args = new Bundle();
						args.putString("mbrsep", memberSep);
						args.putInt("position", position);

						MainActivity.currentFragment.setArguments(args);
						MainActivity.commitFragment();
					} catch (Exception e) {
					}
				}
			} else if (screen.equalsIgnoreCase("loc")
					|| screen.equalsIgnoreCase("info")) {
				// Both screens fetch the same location list; the result goes into preferences and
				// AppConfig2.userId for the screen to read later.
				try {
					request = new SoapClient(context, preferences
							.getHostText1(), "GetLocations",
							"http://tempuri.org/GetLocations");
					try {
						request.callWithParameters();
					} catch (Exception e) {
						hasError = true;
						errorMessage = e.getMessage();
					}
					if (!hasError && !request.hasError()) {
						// the locations result is stored, not returned
						String result = request.getResult();
						// An empty reply sets no flag and starts nothing, so handleResult still
						// shows the phone fragment.
						if (result.length() > 0) {
							AppConfig2.forceRefresh = false;
							locations = (String) params.get("setLocations");
							locations = result;
							AppConfig2.userId = locations;
							preferences.setPrefLocations(locations);
							if (params != null) {
								intent.putExtra("mbrsep", memberSep);
								intent.putExtra("position", position);
								intent.putExtra("viewmybill", viewMyBill);
								intent.putExtra("PaymentHistory", paymentHistory);
								intent.putExtra("metrDtsData", meterData);
								// Each optional cached payload is copied only if present; a
								// missing key makes toString throw on null, and that extra is
								// skipped.
								try {
									intent.putExtra("actPrflData", params.get("actPrflData").toString());
								} catch (Exception e) {
								}
								
								try {
									intent.putExtra("eBillData", params.get("eBillData").toString());
								} catch (Exception e) {
								}
								try {
									intent.putExtra("levelizedBillData", params.get("levelizedBillData").toString());
								} catch (Exception e) {
								}
							}
							if (AppConfig2.isTablet) {
								context.startActivity(intent);
							}
						}
					} else {
						communicationFailed = true;
						return response;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (screen.equalsIgnoreCase("mtrread")
					|| screen.equalsIgnoreCase("estimatebill")) {
				// Same maintenance check as bills, then GetMeterReading; both screens share this
				// data and differ only in which fragment handleResult shows.
				try {
					// maintenanceRequest holds the maintenance check apart from request, so handleResult can
					// test both calls for failure.
					maintenanceRequest = new SoapClient(context, preferences
							.getHostText1(), "ISBPPMaintenance",
							"http://tempuri.org/ISBPPMaintenance");
					try {
						memberSep.replace("-", "");
						maintenanceRequest.callWithParameters();
					} catch (Exception e) {
						hasError = true;
						errorMessage = e.getMessage();
						e.printStackTrace();
					}
					if (!hasError && !maintenanceRequest.hasError()) {
						response = maintenanceRequest.getResult();
					} else {
						communicationFailed = true;
						return response;
					}
					if (response.contains("<edit>")) {
						showEdit = true;
						editMessage = response;
						return response;
					}
					if (response
							.contains("System Maintenance is being performed")) {
						return response;
					}

					request = new SoapClient(context, preferences.getHostText1(),
							"GetMeterReading", "http://tempuri.org/GetMeterReading");

					AppUtils utils = new AppUtils(context);
					try {
						request.addParameter("MemberSep", memberSep.replace("-",
								""));
						request.callWithParameters();
					} catch (Exception e) {
						hasError = true;
						errorMessage = e.getMessage();
						e.printStackTrace();
					}
					if (!hasError && !request.hasError()) {
						response = request.getResult();
						if (response.contains("<edit>")) {
							hasServerMessage = true;
							try {
								serverMessage = utils.getXmlText(response, "edit");
							} catch (Exception ex) {
								if (response.contains("<message>")) {
									hasServerMessage = true;
									try {
										serverMessage = utils.getXmlText(response,
												"message");
									} catch (Exception ex1) {
										serverMessage = "Communication failure with Server";
									}
								}
							}
							return response;
						}
						// On success, tablets start the activity with the meter data; phones carry
						// on to handleResult.
						if (AppConfig2.isTablet) {
							intent.putExtra("mbrsep", memberSep);
							intent.putExtra("position", position);
							intent.putExtra("metrDtsData", response);
							context.startActivity(intent);
						}
						return response;
					} else {
						communicationFailed = true;
						return response;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return response;
				}
			} else if (screen.equalsIgnoreCase("estimatebillenq")) {
				// Sends MemberSep unchanged, dashes included, with the hardwareId taken from
				// "hrdwrId". On success it attaches the reply as metrDtsData and calls
				// startActivity on phones and tablets alike.
				try {
					request = new SoapClient(context, preferences.getHostText1(),
							"EstimateABill", "http://tempuri.org/EstimateABill");
					AppUtils utils = new AppUtils(context);
					try {
						request.addParameter("MemberSep", memberSep);
						request.addParameter("hardwareId", hardwareId);
						request.callWithParameters();
					} catch (Exception e) {
						hasError = true;
						errorMessage = e.getMessage();
					}
					if (!hasError && !request.hasError()) {
						response = request.getResult();
						if (response.contains("<edit>")) {
							hasServerMessage = true;
							try {
								serverMessage = utils.getXmlText(response, "edit");
							} catch (Exception ex) {
								if (response.contains("<message>")) {
									hasServerMessage = true;
									try {
										serverMessage = utils.getXmlText(response,
												"message");
									} catch (Exception ex1) {
										serverMessage = "Communication failure with Server";
									}
								}
							}
							return response;
						}
						intent.putExtra("mbrsep", memberSep);
						intent.putExtra("position", position);
						intent.putExtra("metrDtsData", response);
						context.startActivity(intent);
						return response;
					}
					// Reached when the call threw or SoapClient reported an error.
					communicationFailed = true;
					return response;
				} catch (Exception e) {
					return response;
				}
			} else {
				// Other keys, such as alerts, outage and usage, start the tablet activity with the
				// account extras; on phones nothing starts here and handleResult decides.
				if (AppConfig2.isTablet) {
					intent.putExtra("mbrsep", memberSep);
					intent.putExtra("position", position);
					context.startActivity(intent);
					return response;
				}
			}
		} catch (Exception e) {
			hasError = true;
			errorMessage = e.getMessage();
			return response;
		}
		return response;
	}
	
	public void clearPdfCache() {
    	// deletes the cached files in the app's local "pdf" folder
        File dir = new File(context.getFilesDir(), "pdf");
        // Only plain files one level down are removed; File.delete does not remove a non-empty
        // directory, so a nested folder with contents stays, and the pdf folder stays with it.
        if (dir.exists() && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                File file = new File(dir, children[i]);
                if (file.exists()) {
                    file.delete();
                }
            }
            dir.delete();
        }
    }

	/**
	 * Runs on the UI thread after performRequest. Order matters: the progress dialog is dismissed
	 * first, a failed SOAP client overrides every flag, and showEdit comes before the error flags.
	 * Only a clean result reaches the per-screen routing, which applies to phones alone.
	 */
	protected void handleResult(String response) {

		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		if (request != null) {
			if (request.isFailed()) {
				new DialogHelper().showCommunicationError(context);
				return;
			}
		}
		if (maintenanceRequest != null) {
			if (maintenanceRequest.isFailed()) {
				new DialogHelper().showCommunicationError(context);
				return;
			}
		}
		
		
		if (showEdit) {
	        try {
	        	AppUtils utils = new AppUtils(context); 
	        	// the message is wrapped in <edit> tags
	        	editMessage = utils.getXmlText(editMessage, "edit");
			} catch (Exception e) {
			}

			// A null from getXmlText shows the generic maintenance dialog; if extraction throws,
			// the raw reply stays in editMessage and is shown as is.
			if (editMessage != null)
				navigator.showMessageDialog(context, editMessage);
			else
				navigator.showMaintenanceDialog(context);
			showEdit = false;

		} else if (hasError || noBillingInfo || noRecords || serverFailed
				|| maintenance || communicationFailed || dataException
				|| hasServerMessage) {
			showErrorDialog();
		} else {
			if (screen.equalsIgnoreCase("bills") && !AppConfig2.isTablet) {
				// The pending flag picks between swapping the fragment inside the current
				// MainActivity and launching a new MainActivity for the account at position, with
				// the data as an extra.
				if (!MainActivity.pendingBillHistoryFragment) {
					MainActivity.currentFragment = new BillHistoryFragment();
					Bundle args = new Bundle();
					args.putString("viewmybill", response);

					MainActivity.currentFragment.setArguments(args);
					MainActivity.showFragment();
				} else {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("viewmybill", response);
					launchWithAccount(intent);
				}
			} else if (screen.equalsIgnoreCase("payhistory")
					&& !AppConfig2.isTablet) {
				if (!MainActivity.pendingPaymentHistoryFragment) {
					MainActivity.currentFragment = new PaymentHistoryFragment();
					Bundle args = new Bundle();
					args.putString("PaymentHistory", response);

					MainActivity.currentFragment.setArguments(args);
					MainActivity.showFragment();
				} else {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("PaymentHistory", response);
					launchWithAccount(intent);
				}
			} else if (screen.equalsIgnoreCase("info") && !AppConfig2.isTablet) {
				// Which activity hosts the fragment depends on the Context the task was built
				// with.
				if (context instanceof AcctListActvity) {
					AcctListActvity.currentFragment = new OfficeLocationsFragment();
					AcctListActvity.showSelectedFragment();
				} else {
					MainActivity.currentFragment = new OfficeLocationsFragment();
					MainActivity.showFragment();
				}
			} else if (screen.equalsIgnoreCase("loc") && !AppConfig2.isTablet) {
				if (context instanceof AcctListActvity) {
					AcctListActvity.currentFragment = new LocationsMapFragment();
					AcctListActvity.showSelectedFragment();
				} else {
					MainActivity.currentFragment = new LocationsMapFragment();
					MainActivity.showFragment();
				}
			} else if (screen.equalsIgnoreCase("mtrread") && !AppConfig2.isTablet) {
				if (!MainActivity.pendingMeterReadingFragment) {
					MainActivity.currentFragment = new MeterReadingFragment();
					Bundle args = new Bundle();
					args.putString("mbrsep", memberSep);
					args.putInt("position", position);
					args.putString("metrDtsData", response);

					MainActivity.currentFragment.setArguments(args);
					MainActivity.showFragment();
				} else {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("metrDtsData", response);
					launchWithAccount(intent);
				}
			} else if (screen.equalsIgnoreCase("estimatebill")
					&& !AppConfig2.isTablet) {

				if (!MainActivity.pendingEstimateBillFragment) {
					MainActivity.currentFragment = new EstimateBillFragment();
					Bundle args = new Bundle();
					args.putString("mbrsep", memberSep);
					args.putInt("position", position);
					args.putString("metrDtsData", response);

					MainActivity.currentFragment.setArguments(args);
					// A request from the estimate details screen commits the fragment instead of
					// showing it, and the flag is cleared so it acts only once.
					if (EstimateBillDetailsFragment.estimateRequested) {
						EstimateBillDetailsFragment.estimateRequested = false;
						MainActivity.commitFragment();
					} else {
						MainActivity.showFragment();
					}
				} else {
					Intent intent = new Intent(context, MainActivity.class);
					intent.putExtra("metrDtsData", response);
					launchWithAccount(intent);
				}

			} else if (screen.equalsIgnoreCase("alerts") && !AppConfig2.isTablet) {

				// Alerts always commits a new AlertSettingsFragment and passes the reply, which is
				// null here because performRequest makes no call for this screen.
				MainActivity.currentFragment = new AlertSettingsFragment();
				Bundle args = new Bundle();
				args.putString("mbrsep", memberSep);
				args.putInt("position", position);
				args.putString("metrDtsData", response);

				MainActivity.currentFragment.setArguments(args);
				MainActivity.commitFragment();

			}
		}
	}


@Override
protected Object doInBackground(Object[] args) {
	// performRequest never reads its arguments; callers run execute() or execute(0L) too.
	return performRequest();
}

@Override
protected void onPostExecute(Object output) {
	// The cast holds because performRequest returns a String; the value is often null when a call
	// fails or a branch makes no request.
	handleResult((String) output);
}

@Override
protected void onPreExecute() {

	// Resets the reply so that performRequest starts from null.
	response = null;

	// Runs on the UI thread before the worker: picks the dialog title and the Intent target for
	// the screen, choosing the _xlarge activity on tablets. home is matched case-sensitively, most
	// other keys ignoring case; getAccountInfo and keys not listed here leave intent null.
	if (screen.equals("home")) {
		progressDialog.setTitle("Accounts");
		if (AppConfig2.isTablet) {
			intent = new Intent(context, AccList_xlarge.class);
		} else {
			// AcctListActvity opens on AccountListFragment for a signed-in user.
			intent = new Intent(context, AcctListActvity.class);
		}
	} else if (screen.equals("alerts")) {
		progressDialog.setTitle("Alerts");
		if (AppConfig2.isTablet) {
			intent = new Intent(context, MyAlert_xlarge.class);
		} else {
			intent = new Intent(context, AlertSettingsFragment.class);
		}
	} else if (screen.equals("outage")) {
		progressDialog.setTitle("Outage");
		if (AppConfig2.isTablet) {
			intent = new Intent(context, ReportOutage_xlarge.class);
		} else {
			intent = new Intent(context, OutageReportFragment.class);
		}
	} else if (screen.equals("usage")) {
		progressDialog.setTitle("Usage Graphs");
		if (AppConfig2.isTablet) {
			intent = new Intent(context, UsageGraphs_xlarge.class);
		} else {
			intent = new Intent(context, AppState.class);
		}
	} else if (screen.equalsIgnoreCase("payhistory")) {
		progressDialog.setTitle("Payment History");
		if (AppConfig2.isTablet) {
			intent = new Intent(context, PaymentHistory_xlarge.class);
		} else {
			intent = new Intent(context, PaymentHistoryFragment.class);
		}
	} else if (screen.equalsIgnoreCase("payment")) {
		progressDialog.setTitle("Payment");
		if (AppConfig2.isTablet) {
			intent = new Intent(context, PaymentRedesign_xlarge.class);
		} else {
			intent = new Intent(context, PaymentFragment.class);
		}
	} else if (screen.equalsIgnoreCase("bills")) {
		progressDialog.setTitle("Bills");
		if (AppConfig2.isTablet) {
			intent = new Intent(context, ViewMyBill_xlarge.class);
		} else {
			intent = new Intent(context, BillHistoryFragment.class);
		}
	} else if (screen.equalsIgnoreCase("AccountInfo")) {
		progressDialog.setTitle("AccountInfo");
		if (AppConfig2.isTablet) {
			intent = new Intent(context, AccountInfo_xlarge.class);
		} else {
			intent = new Intent(context, AccountInfoFragment.class);
		}
	} else if (screen.equalsIgnoreCase("getAccountInfo")) {
		progressDialog.setTitle("AccountInfo");
	} else if (screen.equalsIgnoreCase("loc")) {
		progressDialog.setTitle("Locations");
		if (AppConfig2.isTablet) {
			intent = new Intent(context, MenuLocations_xlarge.class);
		} else {
			intent = new Intent(context, LocationsMapFragment.class);
		}

	} else if (screen.equalsIgnoreCase("info")) {
		progressDialog.setTitle("Information");
		if (AppConfig2.isTablet) {
			intent = new Intent(context, MenuInformation_xlarge.class);
		} else {
			intent = new Intent(context, OfficeLocationsFragment.class);
		}
	} else if (screen.equalsIgnoreCase("mtrread")) {
		progressDialog.setTitle("Meter Reading");
		if (AppConfig2.isTablet) {
			intent = new Intent(context, MeterRead_xlarge.class);
		} else {
			intent = new Intent(context, MeterReadingFragment.class);
		}
	} else if (screen.equalsIgnoreCase("signout")) {
		progressDialog.setTitle("Signing Off");
		// Sign-out returns to Splash on every device.
		intent = new Intent(context, Splash.class);
	} else if (screen.equalsIgnoreCase("estimatebill")) {
		progressDialog.setTitle("Estimate a Bill");
		if (AppConfig2.isTablet) {
			intent = new Intent(context, EstimateBill_xlarge.class);
		} else {
			intent = new Intent(context, EstimateBillFragment.class);
		}
	}

	// The dialog is shown last, after its title is set; handleResult dismisses it.
	progressDialog.setMessage("Please wait...");
	progressDialog.setCancelable(false);
	progressDialog.setCanceledOnTouchOutside(false);
	progressDialog.show();
}
}
