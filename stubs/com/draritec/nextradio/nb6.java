// Stand-in for the notification builder class module: builds a notification on its own channel.
package com.draritec.nextradio;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.Icon;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper;

public class nb6 {
	private Notification.Builder nb;

	public nb6 _initialize(BA ba, String channelId, String channelName, String importance) {
		// Always creates a channel, which needs Android 8 or later; NB6 also builds on older
		// versions without one.
		BA.applicationContext.getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channelId, channelName,
				BA.switchObjectToInt(importance, "MIN", "LOW", "DEFAULT", "HIGH") + NotificationManager.IMPORTANCE_MIN));
		nb = new Notification.Builder(BA.applicationContext, channelId);
		return this;
	}
	public nb6 _autocancel(boolean value) { nb.setAutoCancel(value); return this; }
	public nb6 _color(int color) { nb.setColor(color); return this; }
	public nb6 _largeicon(BitmapWrapper icon) { nb.setLargeIcon(icon.getObject()); return this; }
	public nb6 _smallicon(BitmapWrapper icon) { nb.setSmallIcon(Icon.createWithBitmap(icon.getObject())); return this; }
	public nb6 _setdefaults(boolean sound, boolean light, boolean vibrate) {
		nb.setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (light ? Notification.DEFAULT_LIGHTS : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0));
		return this;
	}
	public nb6 _onlyalertonce(boolean value) { nb.setOnlyAlertOnce(value); return this; }
	public nb6 _addbuttonaction(BitmapWrapper icon, String title, Object service, String tag) {
		Intent i = new Intent(BA.applicationContext, (Class<?>) service).setAction(tag);
		nb.addAction(new Notification.Action.Builder(Icon.createWithBitmap(icon.getObject()), title,
				PendingIntent.getService(BA.applicationContext, 0, i, PendingIntent.FLAG_IMMUTABLE)).build());
		return this;
	}
	/**
	 * Ignores the tag, which NB6 passes to the activity as an intent extra.
	 */
	public NotificationWrapper _build(String title, String content, String tag, Object activity) {
		Intent i = new Intent(BA.applicationContext, (Class<?>) activity);
		nb.setContentTitle(title).setContentText(content).setContentIntent(PendingIntent.getActivity(BA.applicationContext, 0, i, PendingIntent.FLAG_IMMUTABLE));
		NotificationWrapper n = new NotificationWrapper();
		n.setObject(nb.build());
		return n;
	}
}
