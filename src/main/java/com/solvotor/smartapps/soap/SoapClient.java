package com.solvotor.smartapps.soap;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.e;
import com.google.android.gms.common.f;
import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.data.AppPreferences;

import java.io.IOException;
import java.util.ArrayList;

import org.a.a.a.g;
import org.a.a.a.h;
import org.a.a.a.i;
import org.a.a.a.j;
import org.a.a.b.d;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.kxml2.kdom.Element;

public class SoapClient {
	
	private String namespace = "http://tempuri.org/";
	private String methodName;
	private ArrayList parameters;
	private String soapAction;
	private String errorMessage;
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
	
	
	private void execute(j envelope, String url){
		failed = false;
		
		d androidHttpTransport;
		
		try {
			
			AppConfig2.serviceUrl = "http://" + settings.getHostText1() + AppConfig2.servicePath;
			
			int port = settings.getHostPort();
			if(settings.isHttps()){
				androidHttpTransport = new org.a.a.b.d(url, port, AppConfig2.servicePath,  60*1000);
				androidHttpTransport.a("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				androidHttpTransport.a(soapAction, envelope);
			} else {
				org.a.a.b.a httpTransport;
				httpTransport = new org.a.a.b.a(AppConfig2.serviceUrl);
				httpTransport.a("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				httpTransport.a(soapAction, envelope);
			}
			
		} catch (IOException e) {
			try{
				errorMessage = e.getMessage();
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
			result = ((i)envelope.a()).toString();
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
	
	
	public void call(ArrayList request, String className, Class entityClass){
		
		h soapRequest = new h(namespace, methodName);

		for(int i =0; i<request.size(); i++){
			soapRequest.a((g)request.get(i));
		}
		
		j envelope = new j(110);
		envelope.d = new Element[1];
		Element header = SoapHeaderBuilder.buildHeader(context);
		envelope.d[0] = header;
		envelope.p = true;
		envelope.a(soapRequest);
		envelope.a(namespace, className, entityClass);
		
		this.execute(envelope, host);
	}
	
	public void callBatch(ArrayList request, ArrayList ls, ArrayList les){
		
		h soapRequest = new h(namespace, methodName);
		
		for(int i =0; i<request.size(); i++){
			soapRequest.a((g)request.get(i));
		}
		
		j envelope = new j(110);
		envelope.d = new Element[1];
		Element header = SoapHeaderBuilder.buildHeader(context);
		envelope.d[0] = header;
		envelope.p = true;
		envelope.o = true;
		envelope.a(soapRequest);
		for(int i=0; i<ls.size(); i++){
			envelope.a(namespace, (String)ls.get(i), (Class)les.get(i));
		}
		new DoubleTypeMapping(SoapClient.this).a(envelope);
		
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
	
	public void callWithParameters(){
		
		h request = new h(namespace, methodName);
		try
		{
			if (!parameters.isEmpty()) {
				for (NameValuePair item :(ArrayList<NameValuePair>)parameters) {
					request.b(item.getName(), item.getValue());
				}
			}
			
			j envelope = new j(110);
			envelope.d = new Element[1];
			Element header = SoapHeaderBuilder.buildHeader(context);
			envelope.d[0] = header;
			envelope.p = true;
			envelope.a(request);
			
			this.execute(envelope, host);
		}
		catch (Exception e)
		{
			errorMessage = e.getMessage();
			hasError = true;
			return;
		}
	}
	
	
	public void updatePlayServices(){
SharedPreferences sharedPrefs = context.getSharedPreferences("GoogleServices", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = sharedPrefs.edit();
		
		try {
			com.google.android.gms.c.a.a(context);
		} catch (e e1) {
			editor.putString("errorMessage", "Google Play services is unavailable to install an update. Please install updated version otherwise the app may not work properly.");
			editor.putInt("errorCode", e1.a);
			editor.commit();
			
			return;
		} catch (f e) {
			editor.putString("errorMessage", "Google Play Services has to be installed or updated or enabled for the app to work properly.");
			editor.putInt("errorCode", e.a());
			editor.commit();
			
			return;
		}
		editor.putString("errorMessage", "Successfully updated Google Play service, please try again");
		editor.putInt("errorCode", 10);
		editor.commit();
	}
}
