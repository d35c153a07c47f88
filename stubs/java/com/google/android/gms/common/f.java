/*
 * Plain stand-in for Google Play services' GooglePlayServicesNotAvailableException (called by this short name).
 */
package com.google.android.gms.common;

public class f extends Exception {
	private final int code;

	public f(int code) {
		this.code = code;
	}

	/** The error code. */
	public int a() {
		return code;
	}
}
