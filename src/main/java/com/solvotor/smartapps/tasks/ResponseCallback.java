/*
 * Receives SoapRequestTask outcomes: onSuccess gets the reply, then either onComplete or onError
 * follows.
 */
package com.solvotor.smartapps.tasks;

public interface ResponseCallback {
	void onSuccess(String result);
	void onComplete();
	void onError();
}
