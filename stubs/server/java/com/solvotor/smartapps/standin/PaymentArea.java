/*
 * Part of the server stand-in (stubs/server): the payments: profiles, convenience fee, card and e-check payments, payment history.
 */
package com.solvotor.smartapps.standin;

public class PaymentArea {
	public static void register(ServiceStandIn server) {
	}
}
