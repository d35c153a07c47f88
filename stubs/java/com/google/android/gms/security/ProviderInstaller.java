/*
 * Plain stand-in for Google Play services' ProviderInstaller: Play services is a host program that can't run here,
 * so the platform's own security provider is kept as it is.
 */
package com.google.android.gms.security;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class ProviderInstaller {
	/** Nothing to install on this device. */
	public static void installIfNeeded(Context context) throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
	}
}
