/*
 * The device stand-in's push delivery and notification shade, in place of the push service (Firebase Cloud Messaging)
 * and the status bar: push() hands a message to the app as the push service does (an intent with action
 * com.google.firebase.MESSAGING_EVENT and the message's data as extras, to the service the app's manifest names for
 * it); shade() lists the notifications the app has posted (kept by Robolectric's ShadowNotificationManager) for the
 * screen printout, and open() taps one: its content intent is sent, and an auto-cancel notification goes away.
 */
package com.solvotor.smartapps.device;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.service.notification.StatusBarNotification;

import com.solvotor.smartapps.AppConfig2;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushService {

	/** Delivers a message with this text (under the key the utility's server sends it with) to the app's push service. */
	@SuppressWarnings("unchecked")
	public static void push(Host host, String text) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
				.putExtra(AppConfig2.pushMessageKey, text);
		ResolveInfo service = app.getPackageManager().resolveService(intent, 0);
		intent.setClassName(app, service.serviceInfo.name);
		Robolectric.buildService((Class<? extends Service>) Class.forName(service.serviceInfo.name), intent).create()
				.startCommand(0, 1).destroy();
		host.settle();
	}

	static StatusBarNotification[] active() {
		return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).getActiveNotifications();
	}

	/** The notifications shown, one line each (number, title, text), or nothing. */
	static String shade() {
		StringBuilder out = new StringBuilder();
		StatusBarNotification[] shown = active();
		for (int i = 0; i < shown.length; i++) {
			Notification n = shown[i].getNotification();
			out.append(i == 0 ? "== notifications ==\n" : "").append("  ").append(i + 1).append(": ")
					.append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
					.append(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).replace("\n", "\\n")).append('\n');
		}
		return out.toString();
	}

	/** Taps notification number (from 1, as the printout numbers them). */
	public static void open(Host host, int number) throws Exception {
		StatusBarNotification shown = active()[number - 1];
		shown.getNotification().contentIntent.send();
		if ((shown.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
			RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancel(shown.getTag(), shown.getId());
		}
		host.settle();
	}
}
