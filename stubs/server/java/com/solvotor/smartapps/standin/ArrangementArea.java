/*
 * Part of the server stand-in (stubs/server): the payment arrangements.
 */
package com.solvotor.smartapps.standin;

public class ArrangementArea {
	public static void register(ServiceStandIn server) {
	}
}
