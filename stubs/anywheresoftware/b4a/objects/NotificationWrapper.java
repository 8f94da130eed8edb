// Stand-in for the runtime's notification wrapper: shows and cancels a built notification.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationManager;
import anywheresoftware.b4a.BA;

public class NotificationWrapper extends anywheresoftware.b4a.AbsObjectWrapper<Notification> {
	private static NotificationManager manager() { return BA.applicationContext.getSystemService(NotificationManager.class); }
	public void Notify(int id) { manager().notify(id, getObject()); }
	public void Cancel(int id) { manager().cancel(id); }
}
