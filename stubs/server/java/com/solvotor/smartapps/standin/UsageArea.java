/*
 * Part of the server stand-in (stubs/server): the usage data from stored meter interval readings.
 */
package com.solvotor.smartapps.standin;

public class UsageArea {
	public static void register(ServiceStandIn server) {
	}
}
