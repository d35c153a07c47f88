/*
 * Plain stand-in for Google Play services' GooglePlayServicesRepairableException (called by this short name).
 */
package com.google.android.gms.common;

public class e extends Exception {
	/** The connection status code. */
	public final int a;

	public e(int code) {
		a = code;
	}
}
