/*
 * Action MaintenanceCheckTask runs once neither a failure nor maintenance was found.
 */
package com.solvotor.smartapps.tasks;

public interface ProceedCallback {
	   public void onProceed();
	}
