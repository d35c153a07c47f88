/*
 * Plain stand-in for Google Play services' GooglePlayServicesNotAvailableException.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
	/** The error code. */
	public final int errorCode;

	public GooglePlayServicesNotAvailableException(int code) {
		errorCode = code;
	}
}
