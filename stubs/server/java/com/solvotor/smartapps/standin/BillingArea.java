/*
 * Part of the server stand-in (stubs/server): the billing screens: bill history and PDF bills, e-notifications, bill estimate, levelized and budget billing.
 */
package com.solvotor.smartapps.standin;

public class BillingArea {
	public static void register(ServiceStandIn server) {
	}
}
