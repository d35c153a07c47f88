/*
 * Sends one SOAP call and keeps the outcome in the instance for the caller to read afterwards.
 * call, callBatch and callWithParameters each build a request named methodName, wrap it in a
 * version-110 envelope with a header from SoapHeaderBuilder and pass it to execute. execute
 * chooses an HTTPS or HTTP transport from AppPreferences, then stores the response text in result,
 * or sets errorMessage and the flags. Callers check hasError or isFailed before using getResult;
 * hasError is only ever set to true, so once set it stays set on that instance.
 */
package com.solvotor.smartapps.soap;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.data.AppPreferences;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpsTransportSE;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.kxml2.kdom.Element;

public class SoapClient {
	
	/**
	 * The same namespace is used for the request object and for every type mapping.
	 */
	private String namespace = "http://tempuri.org/";
	private String methodName;
	/**
	 * Raw list of BasicNameValuePair entries that addParameter fills; only callWithParameters
	 * reads it.
	 */
	private ArrayList parameters;
	private String soapAction;
	private String errorMessage;
	/**
	 * hasError marks any error, including a response that cannot be read, while failed marks only
	 * a transport call that threw.
	 */
	private boolean hasError = false;
	private String result;
	private Context context;
	private String host;
	private boolean failed = false;
	private AppPreferences settings;
	
	public SoapClient(Context context, String host, String methodName, String soapAction) {
		
		this.context = context;
		this.host = host;
		this.methodName = methodName;
		this.soapAction = soapAction;
		this.parameters = new ArrayList();
		settings = AppPreferences.getInstance(context);
	}
	
	
	/**
	 * url is used as the host only for the HTTPS transport; the HTTP branch uses
	 * AppConfig2.serviceUrl, built from preferences.
	 */
	private void execute(SoapSerializationEnvelope envelope, String url){
		// failed is cleared first so an earlier failure does not carry over; hasError and
		// errorMessage are not cleared.
		failed = false;
		
		HttpsTransportSE androidHttpTransport;
		
		try {
			
			// This global is rewritten on every call, so it always reflects the current
			// preferences with an http scheme.
			AppConfig2.serviceUrl = "http://" + settings.getHostText1() + AppConfig2.servicePath;
			
			int port = settings.getHostPort();
			if(settings.isHttps()){
				// The timeout of 60*1000 is 60000 milliseconds; the port comes from preferences
				// and the path from AppConfig2.servicePath.
				androidHttpTransport = new org.ksoap2.transport.HttpsTransportSE(url, port, AppConfig2.servicePath,  60*1000);
				androidHttpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				androidHttpTransport.call(soapAction, envelope);
			} else {
				org.ksoap2.transport.HttpTransportSE httpTransport;
				httpTransport = new org.ksoap2.transport.HttpTransportSE(AppConfig2.serviceUrl);
				httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				httpTransport.call(soapAction, envelope);
			}
			
		} catch (IOException e) {
			try{
				errorMessage = e.getMessage();
				// A message containing "SSL handshake" triggers updatePlayServices, which records
				// its outcome in shared preferences; the call itself is not retried.
				if(errorMessage != null && errorMessage.contains("SSL handshake")){
					this.updatePlayServices();
				}
				failed = true;
				hasError = true;
			} catch(Exception ex){
				errorMessage = ex.getMessage();
				hasError = true;
				return;
			}
		} catch (Exception e) {
			try{
				errorMessage = e.getMessage();
				// Same handling as the IOException branch, for any other exception from the
				// transport.
				if(errorMessage != null && errorMessage.contains("SSL handshake")){
					this.updatePlayServices();
				}
				failed = true;
				hasError = true;
			} catch(Exception ex){
				errorMessage = ex.getMessage();
				hasError = true;
				return;
			}
		}
		
		if(failed){
			return;
		}
		try {
			// Expects a primitive response; a complex SoapObject response throws
			// ClassCastException here, which is recorded as an error rather than thrown to the
			// caller.
			result = ((SoapPrimitive)envelope.getResponse()).toString();
		} catch(Exception ex){
			errorMessage = ex.getMessage();
			hasError = true;
			return;
		}
	}
	
	public String getResult(){
		return result;
	}
	
	public void addParameter(String name, String value) {
		this.parameters.add(new BasicNameValuePair(name, value));
	}
	
	
	/**
	 * Every item in request must be a PropertyInfo; className and entityClass register one mapping
	 * in namespace, so the response type can be matched to that class.
	 */
	public void call(ArrayList request, String className, Class entityClass){
		
		SoapObject soapRequest = new SoapObject(namespace, methodName);

		for(int i =0; i<request.size(); i++){
			soapRequest.addProperty((PropertyInfo)request.get(i));
		}
		
		// 110 is the value of ksoap2's SoapEnvelope.VER11, so the request is sent as SOAP 1.1.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.headerOut = new Element[1];
		Element header = SoapHeaderBuilder.buildHeader(context);
		envelope.headerOut[0] = header;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soapRequest);
		envelope.addMapping(namespace, className, entityClass);
		
		this.execute(envelope, host);
	}
	
	/**
	 * ls holds type names and les holds the matching classes, paired by index, so les must have at
	 * least as many entries as ls.
	 */
	public void callBatch(ArrayList request, ArrayList ls, ArrayList les){
		
		SoapObject soapRequest = new SoapObject(namespace, methodName);
		
		for(int i =0; i<request.size(); i++){
			soapRequest.addProperty((PropertyInfo)request.get(i));
		}
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
		envelope.headerOut = new Element[1];
		Element header = SoapHeaderBuilder.buildHeader(context);
		envelope.headerOut[0] = header;
		envelope.dotNet = true;
		// Unlike the other two calls, this leaves type attributes out of the written request.
		envelope.implicitTypes = true;
		envelope.setOutputSoapObject(soapRequest);
		for(int i=0; i<ls.size(); i++){
			envelope.addMapping(namespace, (String)ls.get(i), (Class)les.get(i));
		}
		// Registered on each batch envelope so that xsd:double values in the response are read
		// through DoubleTypeMapping.
		new DoubleTypeMapping(SoapClient.this).register(envelope);
		
		this.execute(envelope, host);
	}
	
	public String getErrorMessage(){
		return errorMessage;
	}
	
	public boolean hasError(){
		return hasError;
	}
	
	public boolean isFailed(){
		return failed;
	}
	
	/**
	 * Sends each addParameter pair as a simple named property; with no parameters, an empty
	 * request is sent.
	 */
	public void callWithParameters(){
		
		SoapObject request = new SoapObject(namespace, methodName);
		try
		{
			if (!parameters.isEmpty()) {
				for (NameValuePair item :(ArrayList<NameValuePair>)parameters) {
					request.addProperty(item.getName(), item.getValue());
				}
			}
			
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
			envelope.headerOut = new Element[1];
			Element header = SoapHeaderBuilder.buildHeader(context);
			envelope.headerOut[0] = header;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			
			this.execute(envelope, host);
		}
		catch (Exception e)
		{
			// Catches failures while building the request or header, such as the
			// IllegalStateException from SoapHeaderBuilder, which call and callBatch do not catch.
			errorMessage = e.getMessage();
			hasError = true;
			return;
		}
	}
	
	
	/**
	 * Asks the Google Play services ProviderInstaller to install or update the security provider,
	 * and records the outcome as errorMessage and errorCode in the "GoogleServices" preferences
	 * file for other code to read.
	 */
	public void updatePlayServices(){
SharedPreferences sharedPrefs = context.getSharedPreferences("GoogleServices", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sharedPrefs.edit();
		
		try {
			com.google.android.gms.security.ProviderInstaller.installIfNeeded(context);
		} catch (GooglePlayServicesNotAvailableException e1) {
			editor.putString("errorMessage", "Google Play services is unavailable to install an update. Please install updated version otherwise the app may not work properly.");
			editor.putInt("errorCode", e1.errorCode);
			editor.commit();
			
			return;
		} catch (GooglePlayServicesRepairableException e) {
			editor.putString("errorMessage", "Google Play Services has to be installed or updated or enabled for the app to work properly.");
			editor.putInt("errorCode", e.getConnectionStatusCode());
			editor.commit();
			
			return;
		}
		editor.putString("errorMessage", "Successfully updated Google Play service, please try again");
		// Success is recorded with errorCode 10 and a message asking the user to try again.
		editor.putInt("errorCode", 10);
		editor.commit();
	}
}
