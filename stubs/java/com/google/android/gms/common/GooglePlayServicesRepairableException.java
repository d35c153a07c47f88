/*
 * Plain stand-in for Google Play services' GooglePlayServicesRepairableException.
 */
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
	private final int code;

	public GooglePlayServicesRepairableException(int code) {
		this.code = code;
	}

	/** The connection status code. */
	public int getConnectionStatusCode() {
		return code;
	}
}
