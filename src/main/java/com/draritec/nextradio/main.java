/*
 * Shows the station's artist, song and a Play/Stop button, and drives the srvplayer service.
 * onCreate builds the static BA once and raises activity_create. That keeps three laid-out views
 * on the static mostCurrent and asks srvplayer, by a delayed call, to start. Its reply,
 * Service_Ready, copies srvplayer's static artist, song and playing flag onto those views. The
 * buttons forward to srvplayer subs, and onResume and onPause decide whether calls into main run.
 */
package com.draritec.nextradio;

import android.app.Activity;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class main extends Activity {
	static main mostCurrent;
	public static BA processBA;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.draritec.nextradio", "com.draritec.nextradio.main");
			processBA.loadHtSubs(this.getClass());
		}
		// allowDuringPause is true because onResume has not yet cleared the paused flag at this
		// point; FirstTime is true only when there is no saved state.
		processBA.raiseEvent2(null, true, "activity_create", false, savedInstanceState == null);
	}
	@Override
	public void onResume() {
		super.onResume();
		processBA.setActivityPaused(false);
	}
	@Override
	public void onPause() {
		super.onPause();
		processBA.setActivityPaused(true);
	}
	public static Class<?> getObject() {
		return main.class;
	}
	public static void initializeProcessGlobals() throws Exception {
		srvplayer._process_globals();
	}
public android.widget.TextView _lblartist = null;
public android.widget.TextView _lblsong = null;
public android.widget.Button _btnplay = null;
/**
 * The layout must have views with the ids lblartist, lblsong and btnplay; a missing id makes get
 * return null, and the line that casts it throws NullPointerException.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> _views = LayoutBuilder.LoadLayout("main",mostCurrent,processBA);
mostCurrent._lblartist = (android.widget.TextView) _views.get("lblartist").vw.view;
mostCurrent._lblsong = (android.widget.TextView) _views.get("lblsong").vw.view;
mostCurrent._btnplay = (android.widget.Button) _views.get("btnplay").vw.view;
// srvplayer answers with Service_Ready once it runs
Common.CallSubDelayed2(processBA,srvplayer.getObject(),"StartServiceAndWait",main.getObject());
return "";
}
public static String  _displayinfo() throws Exception{
mostCurrent._lblartist.setText(srvplayer._sartist);
mostCurrent._lblsong.setText(srvplayer._ssong);
mostCurrent._btnplay.setText(srvplayer._exoplayerisplaying ? "Stop" : "Play");
return "";
}
public static String  _service_ready() throws Exception{
_displayinfo();
return "";
}
public static String  _btnplay_click() throws Exception{
// Play and Stop both call Player_Play; the tests show that a second call stops playback.
Common.CallSubNew(processBA,srvplayer.getObject(),"Player_Play");
return "";
}
/**
 * Player_Close goes first, while srvplayer is still running to receive it, and only then is the
 * service stopped.
 */
public static String  _btnclose_click() throws Exception{
Common.CallSubNew(processBA,srvplayer.getObject(),"Player_Close");
Common.StopService(processBA,srvplayer.getObject());
mostCurrent.finish();
return "";
}
}
