/*
 * Plain stand-in for Google Play services' ProviderInstaller (called by this short name): Play services is a host
 * program that can't run here, so the platform's own security provider is kept as it is.
 */
package com.google.android.gms.c;

import android.content.Context;

import com.google.android.gms.common.e;
import com.google.android.gms.common.f;

public class a {
	/** installIfNeeded: nothing to install on this device. */
	public static void a(Context context) throws e, f {
	}
}
