/*
 * Plain stand-in for Firebase Cloud Messaging's message (com.google.firebase.messaging.RemoteMessage): the data of
 * one push message, made from the extras of the intent that delivered it.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
	private final Map<String, String> data = new HashMap<String, String>();

	public RemoteMessage(Bundle bundle) {
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value instanceof String) {
				data.put(key, (String) value);
			}
		}
	}

	/** The message's key/value data. */
	public Map<String, String> getData() {
		return data;
	}
}
