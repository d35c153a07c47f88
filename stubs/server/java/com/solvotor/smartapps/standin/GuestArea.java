/*
 * Part of the server stand-in (stubs/server): the office locations, e-mail to an office and the pages the settings point at.
 */
package com.solvotor.smartapps.standin;

public class GuestArea {
	public static void register(ServiceStandIn server) {
	}
}
