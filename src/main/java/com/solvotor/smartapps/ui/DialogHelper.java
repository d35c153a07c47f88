/*
 * Shows modal AlertDialogs for update prompts, plain messages, confirmations, untrusted-link
 * prompts, communication errors, maintenance and past-due notices. Each method creates a new
 * builder on the given context, makes it non-cancelable so only a button closes it, and shows it
 * at once. Each button gets a listener object built with this helper and, where needed, the
 * context, an intent, a URL or a dialog. The constructor takes the AppConfig and SearchState
 * singletons, and showPastDueDialog reads the first.
 */
package com.solvotor.smartapps.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.solvotor.smartapps.R;
import com.solvotor.smartapps.data.AppConfig;
import com.solvotor.smartapps.data.SearchState;

public class DialogHelper {
	private AppConfig session;
	private SearchState settings;
	public DialogHelper() {
		session = AppConfig.getInstance();
		settings = SearchState.getInstance();
		
		
	}
	
	public void showVersionUpdateDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("The version is in not compatable Please click OK to update.").setCancelable(false).setNeutralButton("OK", new UpdateOkListener(this, context)).setNegativeButton("Cancel", new NoOpClickListener2(this));
		builder.show();
	}
	
	public void showMessageDialog(final Context context, final String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message).setCancelable(false)
		.setPositiveButton("OK", new NoOpOkListener(this));
		builder.show();
	}

	
	/**
	 * OK starts intent1 only when it is non-null. The Cancel button, which gets intent2, is added
	 * only when cancel is true, so otherwise the dialog shows just OK.
	 */
	public void showConfirmDialog(final Context context, final String message, final Intent intent1, final Intent intent2, final boolean cancel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message).setCancelable(false)
		.setPositiveButton("OK", new StartActivityClickListener(this, intent1, context));
		if (cancel) builder.setNegativeButton("Cancel", new IntentClickListener(this, intent2, context));
		builder.show();
	}

	
	public void showUntrustedLinkDialog(final String url, final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false).setMessage("This connection is untrusted. Requested web page is not loaded due to security reasons. Please click OK to open web page in the default browser or click Cancel to close this message.");
        // OK is registered in the negative slot and Cancel in the neutral slot, so listeners see
        // those roles in their which argument and the screen places them that way.
        builder.setNegativeButton("OK", new UntrustedOpenListener(this, url, context));
        builder.setNeutralButton("Cancel", new AccountClickListener(this, context));
		builder.show();		
	}


	/**
	 * Shows the same text as showUntrustedLinkDialog, but both listeners also receive the dialog
	 * passed in.
	 */
	public void showUntrustedLinkReplaceDialog(final String url, final Context context, final Dialog dialog) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false).setMessage("This connection is untrusted. Requested web page is not loaded due to security reasons. Please click OK to open web page in the default browser or click Cancel to close this message.");
        builder.setNegativeButton("OK", new UriClickListener(this, dialog, url, context));
        builder.setNeutralButton("Cancel", new DismissAccountClickListener(this, dialog, context));
		builder.show();		
	}

	
	public void showCommunicationError(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Communication failure with Server. Please try later.").setCancelable(false)
		.setPositiveButton("OK", new SplashClickListener(this, context));
		builder.setCancelable(false);
		builder.show();
	}

	
	public void showMaintenanceDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("System Maintenance is being performed.").setCancelable(false)
			.setPositiveButton("OK", new NoOpClickListener3(this));
		builder.show();
	}

	
	public void showPastDueDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The message is read from AppConfig each time this is called, and the title comes from
		// the string resource pastDueMsg.
		builder.setMessage(session.getPastDueMessage()).setCancelable(false).setTitle(R.string.pastDueMsg)
		.setPositiveButton("OK", new NoOpClickListener(this));
		builder.show();
	}
		
}
