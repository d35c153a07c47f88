/*
 * Hook that InvoiceEntryResponseParser invokes after a reply parses without error.
 */
package com.solvotor.smartapps.payment;

public interface RetryCallback {
	void onRetry();
}
