/*
 * Part of the server stand-in (stubs/server): the account screens: profile, ledger, invoices, device registration, password, user ID, forgot password.
 */
package com.solvotor.smartapps.standin;

public class AccountArea {
	public static void register(ServiceStandIn server) {
	}
}
