package com.solvotor.smartapps;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solvotor.smartapps.xlarge.NotificationBar_xlarge;

/**
 * Receives the utility's push messages (the text under AppConfig2.pushMessageKey) and posts each as a notification
 * on the channel Splash creates; tapping it opens NotificationBar (NotificationBar_xlarge on tablets) with the text.
 */
public class PushMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		String message = remoteMessage.getData().get(AppConfig2.pushMessageKey);
		if (message == null) {
			return;
		}
		Intent intent = new Intent(this, AppConfig2.isTablet ? NotificationBar_xlarge.class : NotificationBar.class);
		intent.putExtra(AppConfig2.pushMessageKey, message);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		int id = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);
		PendingIntent open = PendingIntent.getActivity(this, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this,
				getString(R.string.default_notification_channel_id))
				.setSmallIcon(R.drawable.alert_icon1)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setAutoCancel(true)
				.setContentIntent(open);
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, builder.build());
	}
}
