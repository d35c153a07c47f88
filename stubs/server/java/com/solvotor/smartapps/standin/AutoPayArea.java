/*
 * Part of the server stand-in (stubs/server): the auto pay, one-time scheduled payments and drafts.
 */
package com.solvotor.smartapps.standin;

public class AutoPayArea {
	public static void register(ServiceStandIn server) {
	}
}
