package com.solvotor.smartapps.soap;

import android.content.Context;

import com.solvotor.smartapps.AppConfig;
import com.solvotor.smartapps.codec.ResponseParser;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.SearchState;

public class SoapHeaderBuilder {
  private static AppPreferences settings;
  private static SearchState session;
  private static final String namespace = AppConfig.soapNamespace;

  public static org.c.b.a buildHeader(Context context){
    settings = AppPreferences.getInstance(context);
    session = SearchState.getInstance();

    org.c.b.a header = new org.c.b.a().a(namespace, "SEDCSmartAppHeader");

	try{
	    org.c.b.a userName = new org.c.b.a().a(namespace, "Username");
	    if(session.getCategory() != null){
	      userName.a(4, session.getCategory());
	    } else {
	      userName.a(4, "N/A");
	    }
	    header.a(2, userName);

	    org.c.b.a password = new org.c.b.a().a(namespace, "Password");
	    if(session.getLabel() != null){
	      password.a(4, ResponseParser.encodePassword(session.getLabel()));
	    } else {
	      password.a(4, "N/A");
	    }
	    header.a(2, password);

	    org.c.b.a profile = new org.c.b.a().a(namespace, "Profile");
	    if(settings.getProfileName() != null){
	      profile.a(4, settings.getProfileName());
	    } else {
	      profile.a(4, "");
	    }
	    header.a(2, profile);

	    org.c.b.a version = new org.c.b.a().a(namespace, "Version");
	    version.a(4, AppConfig.appVersion);
	    header.a(2, version);


	    org.c.b.a hardwareId = new org.c.b.a().a(namespace, "HardwareID");
	    hardwareId.a(4, AppConfig.lastError);

	    header.a(2, hardwareId);

	    org.c.b.a deviceType = new org.c.b.a().a(namespace, "DeviceType");
	      deviceType.a(4, "ANDROID");
	    header.a(2, deviceType);


	    org.c.b.a validator = new org.c.b.a().a(namespace, "Validator");
	    if(session.getCategory() != null){
	      validator.a(4, ResponseParser.createValidator(session.getCategory()));
	    } else {
	      validator.a(4, ResponseParser.createValidator("N/A"));
	    }

		header.a(2, validator);

	} catch(Exception ex){
		ex.getMessage();
		ex.getMessage();
	}

    return header;
  }
}
