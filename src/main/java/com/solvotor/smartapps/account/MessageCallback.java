/*
 * Single-method callback that hands a message string to its implementer.
 */
package com.solvotor.smartapps.account;

public interface MessageCallback {
	void onResult(String msg);
}
