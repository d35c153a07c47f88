/*
 * Builds the SOAP header element that SoapClient attaches to every request. It reads the session
 * category and password from SearchState and the profile name from AppPreferences, then appends
 * child elements in a fixed order: Username, Password, Profile, Version, HardwareID, DeviceType
 * and Validator. Password and Validator text goes through ResponseParser.encrypt, and a missing
 * value falls back to "N/A", except Profile, which becomes empty. The settings and session statics
 * are overwritten on each call, so they hold only the instances from the most recent context.
 */
package com.solvotor.smartapps.soap;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import android.content.Context;

import com.solvotor.smartapps.AppConfig2;
import com.solvotor.smartapps.crypto.ResponseParser;
import com.solvotor.smartapps.data.AppPreferences;
import com.solvotor.smartapps.data.SearchState;

public class SoapHeaderBuilder {
  private static AppPreferences settings;
  private static SearchState session;
  private static final String namespace = AppConfig2.soapNamespace;

  public static Element buildHeader(Context context){
    settings = AppPreferences.getInstance(context);
    session = SearchState.getInstance();

    Element header = new Element().createElement(namespace, "SEDCSmartAppHeader");

	try{
	    Element userName = new Element().createElement(namespace, "Username");
	    // Username carries the session category; no separate user name is read.
	    if(session.getCategory() != null){
	      userName.addChild(Node.TEXT, session.getCategory());
	    } else {
	      userName.addChild(Node.TEXT, "N/A");
	    }
	    header.addChild(Node.ELEMENT, userName);

	    Element password = new Element().createElement(namespace, "Password");
	    if(session.getPassword() != null){
	      password.addChild(Node.TEXT, ResponseParser.encrypt(session.getPassword()));
	    } else {
	      password.addChild(Node.TEXT, "N/A");
	    }
	    header.addChild(Node.ELEMENT, password);

	    Element profile = new Element().createElement(namespace, "Profile");
	    if(settings.getProfileName() != null){
	      profile.addChild(Node.TEXT, settings.getProfileName());
	    } else {
	      profile.addChild(Node.TEXT, "");
	    }
	    header.addChild(Node.ELEMENT, profile);

	    Element version = new Element().createElement(namespace, "Version");
	    version.addChild(Node.TEXT, AppConfig2.appVersion);
	    header.addChild(Node.ELEMENT, version);


	    Element hardwareId = new Element().createElement(namespace, "HardwareID");
	    hardwareId.addChild(Node.TEXT, AppConfig2.androidId);

	    header.addChild(Node.ELEMENT, hardwareId);

	    Element deviceType = new Element().createElement(namespace, "DeviceType");
	      deviceType.addChild(Node.TEXT, "ANDROID");
	    header.addChild(Node.ELEMENT, deviceType);


	    Element validator = new Element().createElement(namespace, "Validator");
	    if(session.getCategory() != null){
	      validator.addChild(Node.TEXT, ResponseParser.encrypt(session.getCategory()));
	    } else {
	      // Validator is encrypted even for the "N/A" fallback, whereas Password sends "N/A" as
	      // plain text.
	      validator.addChild(Node.TEXT, ResponseParser.encrypt("N/A"));
	    }

		header.addChild(Node.ELEMENT, validator);

	} catch(Exception ex){
		// Any failure, for example from encrypt, is rethrown unchecked; callWithParameters records
		// it as an error, while call and callBatch let it propagate to their caller.
		throw new IllegalStateException("Unable to build SOAP header", ex);
	}

    return header;
  }
}
