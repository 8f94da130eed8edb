/*
 * Turns a notification button press into a player call. onStartCommand unwraps the start intent
 * and raises service_start, which matches the action. For either button it calls srvplayer's
 * Player_Play, which toggles between playing and stopped.
 */
package com.draritec.nextradio;

import android.app.Service;

import anywheresoftware.b4a.BA;

/** Started by the notification's Play / Stop button, with the button's tag as the action. */
public class srvnotif extends Service {
	public static BA processBA;

	@Override
	public void onCreate() {
		super.onCreate();
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.draritec.nextradio", "com.draritec.nextradio.srvnotif");
			processBA.loadHtSubs(this.getClass());
		}
		// Unpaused at once, since raiseEvent drops events for a paused BA and service_start would
		// otherwise never run.
		processBA.setActivityPaused(false);
	}
	@Override
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
		processBA.raiseEvent(null, "service_start", anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.handleStartIntent(intent, null, processBA));
		return START_NOT_STICKY;
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
	public static Class<?> getObject() {
		return srvnotif.class;
	}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Any other action, null included, gives -1 and matches no case, so such a start does nothing.
switch (BA.switchObjectToInt(_startingintent.getAction(),"Player Play!","Player Pause!")) {
case 0:
case 1: {
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,srvplayer.getObject(),"Player_Play");
 break; }
}
;
return "";
}
}
