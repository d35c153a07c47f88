/*
 * Plain stand-in for Firebase Cloud Messaging's service base class (com.google.firebase.messaging): no push service
 * can be reached here. As on a device, a message arrives as an intent to the app's service (action
 * com.google.firebase.MESSAGING_EVENT, the message's data as extras), and the service's onMessageReceived gets it.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	/** Called for each message delivered to the app. */
	public void onMessageReceived(RemoteMessage message) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getExtras() != null) {
			onMessageReceived(new RemoteMessage(intent.getExtras()));
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public final IBinder onBind(Intent intent) {
		return null;
	}
}
