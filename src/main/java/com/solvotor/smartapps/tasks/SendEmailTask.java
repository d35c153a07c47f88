/*
 * Sends a payment arrangements email over SOAP in the background and reports the reply in a
 * dialog. sendEmail builds a PaymentArrangement from LocationData's history and speed together
 * with the member number and both email addresses in params. It keeps the reply in response.
 * showResult then shows a message dialog for an error, an edit or a failure. For a <result> it
 * shows the shared builder, whose Ok button runs SendEmailClickListener.
 */
package com.solvotor.smartapps.tasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.LocationData;
import com.solvotor.smartapps.messages.PaymentArrangement;
import com.solvotor.smartapps.soap.SoapClient;
import com.solvotor.smartapps.ui.AppUtils;
import com.solvotor.smartapps.ui.DialogHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.serialization.PropertyInfo;

public class SendEmailTask extends AsyncTask<String, Long, String>{

	public HashMap params;
	ProgressDialog progressDialog;
	private AppPreferences settings;
	private LocationData orderStore;
	public String response, extraInfo = null;
	/**
	 * Set to true only on the error and failure branches of showResult.
	 */
	public boolean finished = false;
	boolean failed, hasResult;
	String errorMessage = "Communication failure with Server.";
	SoapClient soapCall;
	Context context;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor attaches it to dialogBuilder.
	 */
	private DialogInterface.OnClickListener dismissListener = new SendEmailClickListener(this);
	private AlertDialog.Builder dialogBuilder;
	
	public SendEmailTask(Context context, HashMap params){
		dialogBuilder = new AlertDialog.Builder(context);
		dialogBuilder.setNegativeButton("Ok", dismissListener);
		failed = false;
		this.context = context;
		this.progressDialog = new ProgressDialog(this.context);
		finished = false;
		this.params = params;
		orderStore = LocationData.getInstance(context);
		settings = AppPreferences.getInstance(context);
	}
	
	protected String sendEmail(String... params){
		try{
			
			// History must be non-empty. If it is empty, get(0) throws and the run is marked as
			// failed.
			int size = orderStore.getHistory().size();
			soapCall = new SoapClient(context, settings.getHostText1(), "SendArrangementsEmail", 
					"http://tempuri.org/SendArrangementsEmail");
			
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			
			PaymentArrangement message = new PaymentArrangement();
			message.setProperty(0, size);
			message.setProperty(1, orderStore.getHistory().get(0).getLabel());
			// Uses the first and last history labels. With three entries, these are the labels at
			// index 0 and index 2.
			message.setProperty(2, orderStore.getHistory().get(size-1).getLabel());
			// "123-45" is sent as 12345. A non-numeric member number throws, and the run is marked
			// as failed.
			message.setProperty(3, Long.parseLong(this.params.get("mbrsep").toString().replace("-", "")));
			message.setProperty(4, this.params.get("Email1"));
			// Concatenating with an empty string turns a missing Email2 into the text "null".
			message.setProperty(5, this.params.get("Email2")+"");
			message.setProperty(6, orderStore.getSpeed()+"");

			ArrayList p = new ArrayList();
			PropertyInfo p1 = new PropertyInfo();
			p1.setName("sendMailInfo");
			p1.setValue(message);
			p1.setType(message.getClass());
			
			p.add(p1);
			
			soapCall.call(p, "SendMailInfo", new PaymentArrangement().getClass());
			
			response = soapCall.getResult();
						
		}catch(Exception ex){
			ex.printStackTrace();
			failed = true;
			errorMessage = "Communication failure with Server. Please try later.";
		}
		
		// The reply is kept in response rather than returned, so the result argument that
		// showResult receives is always null.
		return null;
	}
	
	protected void showResult(String result){
		DialogHelper d = new DialogHelper();
		
		if(progressDialog.isShowing())
			progressDialog.dismiss();
		
		AppUtils app = new AppUtils(context);
		
		try{
			// Server error or edit text in the reply takes precedence over the failed flag.
			if(response != null && (response.contains("<error>") || response.contains("<edit>"))){
				d.showMessageDialog(context, app.extractErrorMessage(response));
				finished = true;
			}else if(failed){
				d.showMessageDialog(context, errorMessage);
				finished = true;
			}else if(response.contains("<edit>")){
				String res = app.getXmlText(response, "edit");
				dialogBuilder.setMessage(res);
				dialogBuilder.show();
			}else if(response.contains("<result>")){
				String res = app.getXmlText(response, "result");
				dialogBuilder.setMessage(res);
				dialogBuilder.show();
				// Setting this after show() still works, because the listener reads it only when
				// Ok is clicked.
				hasResult = true;
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(String... args) {
		return sendEmail(args);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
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
}
