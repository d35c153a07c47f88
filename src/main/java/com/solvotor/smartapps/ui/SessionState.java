/*
 * Lazily created shared singleton that holds three flags, all false when it is created. reset()
 * drops the shared instance, so the next getInstance() builds a fresh one with every flag false.
 * References taken earlier keep the old object and its values.
 */
package com.solvotor.smartapps.ui;

public class SessionState {
	private static SessionState instance;
	
	private boolean loaded;
	private boolean paymentEnabled;
	private boolean autoPayEnabled;
	
	// private constructor for singleton
	private SessionState() {

	}
	
	public static SessionState getInstance() {
		if (instance == null) instance = new SessionState();
		return instance;
	}
	

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	
	// use to reset the settings to empty / initial state
	public void reset() { 
		instance = null;
	}

	
	public void setPaymentEnabled(boolean enabled) {
		this.paymentEnabled = enabled;
	}
	
	public void setAutoPayEnabled(boolean enabled) {
		this.autoPayEnabled = enabled;
	}
	
	public boolean isLoaded() { return loaded; }
	public boolean isPaymentEnabled() { return paymentEnabled; }
	public boolean isAutoPayEnabled() { return autoPayEnabled; }
}
