/*
 * Downloads a bill as Base64 text through the SOAP method GetPdfInByteFormat and writes it to a
 * pdf folder in app-private storage. It then shares the file through a FileProvider and opens it
 * in a viewer. fetchPdf runs in the background and only records outcome flags: failed,
 * pdfNotAvailable, storageMissing, viewerAvailable and suggestAdobe. showResult reads those flags
 * in priority order on the UI thread and picks a dialog. If the preferred reader package is
 * installed, it is launched directly from fetchPdf; otherwise viewIntent is kept so
 * ViewPdfClickListener can open it later.
 */
package com.solvotor.smartapps.tasks;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.crypto.Base64Codec;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Arrays;

public class BillDetailsLoader extends AsyncTask {
    ProgressDialog progressDialog;
    Context context;
    HashMap params = null;
    SoapClient soapRequest;
    String errorMessage = "Communication failure with Server.";
    AppUtils xmlParser;
    public static String pdfData;
    boolean failed;
    boolean pdfNotAvailable;
    boolean storageMissing;
    /**
     * Starts true, so a failure before the viewer check never shows the no-viewer dialog.
     */
    boolean viewerAvailable = true;
    boolean suggestAdobe;
    private AppPreferences session;
    Intent viewIntent;

    public BillDetailsLoader(Context context, HashMap hMap) {
	this.params = hMap;
	this.failed = false;
	this.context = context;
	progressDialog = new ProgressDialog(this.context);
	this.params = hMap;
	xmlParser = new AppUtils(context);
	this.session = AppPreferences.getInstance(this.context);
    }

    @Override
    protected void onPreExecute() {
	super.onPreExecute();
	progressDialog.setTitle("PDF Bill");
	progressDialog.setMessage("Please wait...");
	// Not cancelable, so the user waits until showResult dismisses it.
	progressDialog.setCancelable(false);
	progressDialog.setCanceledOnTouchOutside(false);
	progressDialog.show();
    }

    private void showNoViewerDialog() {
	AlertDialog.Builder pdfDialog = new AlertDialog.Builder(this.context);
	pdfDialog.setCancelable(false);
	// The message is set only when no viewer exists, which is the only case in which showResult
	// calls this method.
	if (!this.viewerAvailable) {
	    pdfDialog.setMessage("Could not open PDF.\nNo PDF Viewer detected in the device. Click OK to download the Adobe Reader from Android Market.");
	}
	pdfDialog.setNegativeButton("OK", new AdobeDownloadListener(this));
	pdfDialog.setNeutralButton("Cancel", new DismissListener(this));
	pdfDialog.show();
    }

    @SuppressLint("NewApi")
    protected String fetchPdf(String... args) {
	try {

	    soapRequest = new SoapClient(this.context, session.getHostText1(), "GetPdfInByteFormat", "http://tempuri.org/" + "GetPdfInByteFormat");

	    // A value such as "123-45" fails Long.parseLong, so hyphens and spaces are stripped to
	    // give 12345. If it still does not parse, the exception reaches the outer catch as a
	    // communication failure.
	    String sepNum = params.get("mbrsep").toString().trim();
	    long mbrSep = 0L;
	    try {
		mbrSep = Long.parseLong(sepNum);
	    } catch (Exception nfe) {
		String temp = sepNum.replace("-", "");
		temp = temp.replace(" ", "");
		mbrSep = Long.parseLong(temp);
	    }

	    Calendar calendar = Calendar.getInstance();

	    // BillingDate must have the form month/day/year; fewer than three parts throw
	    // ArrayIndexOutOfBoundsException, which is caught below.
	    String[] billingDT = params.get("BillingDate").toString().split("/");
	    int year = 0;
	    int month = 0;
	    int day = 0;
	    // A year of two digits or fewer takes the first two digits of the current calendar year as
	    // its prefix.
	    if (billingDT[2].length() > 2) {
		year = Integer.parseInt(billingDT[2]);
	    } else {
		String temp = "" + calendar.get(Calendar.YEAR);
		temp = temp.substring(0, 2);
		temp += billingDT[2];
		year = Integer.parseInt(temp);
	    }
	    month = Integer.parseInt(billingDT[0]);
	    day = Integer.parseInt(billingDT[1]);
	    // The deprecated Date(int, int, int) constructor expects years counted from 1900 and
	    // months starting at 0, so month 3 becomes 2.
	    year = year - 1900;
	    month = month - 1;
	    java.util.Date d = new java.util.Date(year, month, day);
	    // The Date is local midnight, so the time part always formats as 00:00:00.
	    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
	    String formattedDate = df.format(d);
	    ArrayList properties = new ArrayList();

	    org.ksoap2.serialization.PropertyInfo pInfo = new org.ksoap2.serialization.PropertyInfo();
	    pInfo.setName("mbrsep");
	    // mbrsep is sent as a long, BillingDate as a formatted string object, and coopNumber as
	    // text.
	    pInfo.setValue(mbrSep);
	    pInfo.setType(org.ksoap2.serialization.PropertyInfo.LONG_CLASS);
	    properties.add(pInfo);
	    org.ksoap2.serialization.PropertyInfo pInfo1 = new org.ksoap2.serialization.PropertyInfo();
	    pInfo1.setName("BillingDate");
	    pInfo1.setValue((Object) formattedDate);
	    pInfo1.setType(org.ksoap2.serialization.PropertyInfo.OBJECT_CLASS);
	    properties.add(pInfo1);
	    org.ksoap2.serialization.PropertyInfo pInfo2 = new org.ksoap2.serialization.PropertyInfo();
	    pInfo2.setName("coopNumber");
	    pInfo2.setValue((Object) "");
	    pInfo2.setType(org.ksoap2.serialization.PropertyInfo.STRING_CLASS);
	    properties.add(pInfo2);
	    soapRequest.call(properties, "Date", d.getClass());
	    this.pdfData = soapRequest.getResult();
	    // The result is read again here because it is used only after the error flags are checked.
	    if (!this.failed && !soapRequest.hasError()) {
		this.pdfData = soapRequest.getResult();
		if (!this.pdfData.contains("<error>") && !this.pdfData.contains("<edit>")) {
		    // A reply containing either fixed service text is treated as unavailable and gets the
		    // generic retry message.
		    if (!this.pdfData.contains("SEDC_CS_PDF_Helper_Service is down. Please start the service to view pdf bills.") && !this.pdfData.contains("No PDF File")) {
			// Line breaks are removed so the Base64 decoder sees one continuous string.
			this.pdfData = this.pdfData.replaceAll("\n", "");
			this.pdfData = this.pdfData.replaceAll("\r", "");
			byte[] pdf = Base64Codec.decode(this.pdfData);
			FileOutputStream fos;
			try {
			    File fd = new File(this.context.getFilesDir(), "pdf");
			    // mkdir simply returns false if the folder already exists; the same file name is
			    // reused, and FileOutputStream truncates the old bill.
			    fd.mkdir();
			    File file = new File(fd, this.context.getString(R.string.app_name) + "_Bill.pdf");
			    file.createNewFile();
			    fos = new FileOutputStream(file);
			    try {
				fos.write(pdf);
			    } finally {
				fos.close();
			    }
			    if (file.exists()) {
				// The authority string must match a declared FileProvider, or getUriForFile throws
				// and the storage message is shown.
				Uri uri = FileProvider.getUriForFile(this.context, this.context.getString(R.string.file_provider_permission), file);
				context.grantUriPermission("com.adobe.reader", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				viewIntent = new Intent(Intent.ACTION_VIEW);
				viewIntent.setDataAndType(uri, "application/pdf");
				viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				PackageManager pm = this.context.getPackageManager();
				// Every activity that can handle the content URI is granted read access, because a
				// content URI is not readable without that grant.
				List list = pm.queryIntentActivities(viewIntent, PackageManager.MATCH_DEFAULT_ONLY);

				if (list.size() > 0) {
				    this.viewerAvailable = true;
				    for (Object resolved : list) {
					context.grantUriPermission(((ResolveInfo) resolved).activityInfo.packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
				    }
				} else {
				    this.viewerAvailable = false;
				}

				if (viewerAvailable) {
				    // Searches the installed apps for the preferred reader package. If it is
				    // found, the intent is pinned to it and started at once; if not, suggestAdobe
				    // defers viewing to the suggestion dialog.
				    List<ApplicationInfo> packageAppList = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
				    boolean isInstalled = false;
				    for (ApplicationInfo applicationInfo : packageAppList) {
					if (applicationInfo.packageName.equals("com.adobe.reader")) {
					    isInstalled = true;
					    viewIntent.setPackage("com.adobe.reader");
					    break;
					}
				    }

				    if (isInstalled) {
					context.startActivity(viewIntent);
				    }

				    if (!isInstalled) {
					this.suggestAdobe = true;
				    }
				}
			    } else {
				this.pdfNotAvailable = true;
			    }
			} catch (Exception e) {
			    // Any failure while writing, sharing or launching is reported as missing storage.
			    this.storageMissing = true;
			}
		    } else {
			this.failed = true;
			this.errorMessage = "Unable to get the PDF bill. Please try later.";
		    }
		} else {
		    this.failed = true;
		    this.errorMessage = xmlParser.extractErrorMessage(this.pdfData);
		}
	    } else {
		this.failed = true;
		this.errorMessage = "Communication failure with Server. Please try later.";
	    }
	} catch (Exception e1) {
	    this.failed = true;
	    this.errorMessage = "Communication failure with Server. Please try later.";
	}

	return pdfData;
    }

    void showAdobeSuggestion() {
	AlertDialog.Builder adobeSuggestion = new AlertDialog.Builder(this.context);
	adobeSuggestion.setCancelable(false);
	adobeSuggestion.setMessage("We suggest to view the PDF bill using Adobe Reader. Click OK to download Adobe Reader or click Cancel to view the PDF bill with existing PDF Viewer.");
	adobeSuggestion.setNegativeButton("OK", new AdobeDownloadListener(this));
	adobeSuggestion.setNeutralButton("Cancel", new ViewPdfClickListener(this));
	adobeSuggestion.show();
    }

    /**
     * Flags are checked as failed, pdfNotAvailable, storageMissing, no viewer, then suggestAdobe.
     * When the preferred reader was already started, none applies and only the progress dialog is
     * dismissed.
     */
    protected void showResult(String result) {
	super.onPostExecute(result);
	DialogHelper dialogHelper = new DialogHelper();
	if (progressDialog.isShowing()) {
	    progressDialog.dismiss();
	}
	if (this.failed) {
	    dialogHelper.showMessageDialog(this.context, errorMessage);
	} else if (this.pdfNotAvailable) {
	    dialogHelper.showMessageDialog(this.context, "PDF Bill is not available for the selected record.");
	} else if (this.storageMissing) {
	    dialogHelper.showMessageDialog(this.context, "External Storage not detected");
	} else if (!this.viewerAvailable) {
	    showNoViewerDialog();
	} else if (this.suggestAdobe) {
	    showAdobeSuggestion();
	}
    }

    @SuppressLint("NewApi")
    @Override
    protected Object doInBackground(Object[] args) {
	String response = this.fetchPdf(Arrays.copyOf(args, args.length, String[].class));
	return response;
    }

    @Override
    protected void onPostExecute(Object result) {
	showResult((String) result);
    }

}
