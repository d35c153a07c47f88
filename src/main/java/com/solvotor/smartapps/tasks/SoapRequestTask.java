/*
 * Runs one SOAP call in the background for a caller that supplies a ResponseCallback. The request
 * is built from the method and string parameters given to the constructor, plus an optional item
 * list set before execute. If the reply has no error, it is checked as XML unless parsing is
 * skipped, then passed to onSuccess on the background thread. onPostExecute then dismisses any
 * progress dialog and calls onError or onComplete.
 */
package com.solvotor.smartapps.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.soap.SoapClient;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class SoapRequestTask extends AsyncTask<Void, Void, Void>{

	private AppPreferences settings;
	private Context context;
	private ResponseCallback callback;
	private ProgressDialog progressDialog;
	private String methodName = null, progressMessage=null, progressTitle=null;
	private Map parameters;
	private Class itemClass;
	private boolean failed = false, skipParsing = false;
	private ArrayList items, itemNames, itemValues;
	private String itemName;
	
	
	/**
	 * Parses the reply by default.
	 */
	public SoapRequestTask(Context c, ResponseCallback cb, String method, Map parameters, String pTitle, String pMessage){
		this(c, cb, method, parameters, pTitle, pMessage, false);
	}
	
	/**
	 * When both pTitle and pMessage are null, no progress dialog is shown.
	 */
	public SoapRequestTask(Context c, ResponseCallback cb, String method, Map parameters, String pTitle, String pMessage, boolean skipParse){
		context = c;
		callback = cb;
		methodName = method;
		this.parameters = parameters;
		skipParsing = skipParse;
		progressMessage = pMessage;
		progressTitle = pTitle;
		settings = AppPreferences.getInstance(context);
	}
	
	protected Void sendRequest(Void... params) {
		
		try{
			SoapClient soap = new SoapClient(context, settings.getHostText1(), methodName, "http://tempuri.org/"+methodName);
			
			if(parameters != null){
				// Every key and value must be a String. Any other type throws, and the request is
				// marked as failed.
				for(String key: (Set<String>) parameters.keySet()){
					soap.addParameter(key, (String) parameters.get(key));
				}
			}
			
			// setItemList takes precedence when a name was given to it. Otherwise setItemLists is
			// used. With no item list at all, only the plain parameters are sent.
			if(items != null){
				if(itemName != null)
					soap.call(items, itemName, itemClass);
				else if (itemNames != null)
					soap.callBatch(items, itemNames, itemValues);
			}else{
				soap.callWithParameters();
			}
			
			String result = soap.getResult();
			DocumentBuilderFactory factory = null;
			DocumentBuilder builder = null;
			
			if(!soap.hasError()){
				if(!skipParsing){
					// parse only to make sure the response is well-formed XML
					factory = DocumentBuilderFactory.newInstance();
					builder = factory.newDocumentBuilder();
					InputSource xmlInput = new InputSource();
					xmlInput.setCharacterStream(new StringReader(result));
					
					// A malformed reply throws here, so onSuccess is skipped and the request is
					// marked as failed.
					Document doc = builder.parse(xmlInput);
					doc.getDocumentElement().normalize();
					
					// Runs on the background thread, so a callback that touches views has to hand
					// that work to the UI thread itself.
					callback.onSuccess(result);
				}else callback.onSuccess(result);
			}else failed = true;
			
		}catch(Exception ex){
			failed = true;
			ex.printStackTrace();
		}
		
		return null;
	}
	
	protected void finishRequest(Void result){
		super.onPostExecute(result);
		
		if(progressDialog != null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
				progressDialog = null;
			}	
		}
		
		// Exactly one of these is called, and only after onSuccess has already run on a successful
		// request.
		if(failed)
			callback.onError();
		else callback.onComplete();
	}

	/**
	 * Must be called before execute, because doInBackground reads these fields.
	 */
	public void setItemList(ArrayList list, String name, Class type){
		items = list;
		itemName = name;
		itemClass = type;
	}
	
	public void setItemLists(ArrayList list, ArrayList names, ArrayList values){
		items = list;
		itemNames = names;
		itemValues = values;
	}

	@Override
	protected Void doInBackground(Void... arg) {
		return sendRequest(arg);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishRequest(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// A dialog is created only when a title or a message was supplied, and finishRequest
		// checks for null before dismissing it.
		if((progressTitle != null) || (progressMessage != null)){
			progressDialog = new ProgressDialog(context);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			
			if(progressTitle != null)
				progressDialog.setTitle(progressTitle);
			
			if(progressMessage != null)
				progressDialog.setMessage(progressMessage);
			
			progressDialog.show();
		}
	}
}
