/*
 * Part of the server stand-in (stubs/server): the meter readings, outages and alert subscriptions.
 */
package com.solvotor.smartapps.standin;

public class MeterOutageArea {
	public static void register(ServiceStandIn server) {
	}
}
