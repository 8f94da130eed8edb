/*
 * Reads assets/station.properties into static fields that the other modules read, then lets go the
 * work that was held until the starter has run. onCreate raises service_create before
 * runWaitForLayouts, so whatever waited already sees the loaded settings.
 */
package com.draritec.nextradio;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

/** Runs before any other service: loads the station settings, assets/station.properties. */
public class starter extends Service {
	public static BA processBA;

	@Override
	public void onCreate() {
		super.onCreate();
		if (processBA == null) {
			processBA = new BA(this, null, null, "com.draritec.nextradio", "com.draritec.nextradio.starter");
			processBA.loadHtSubs(this.getClass());
		}
		processBA.setActivityPaused(false);
		processBA.raiseEvent(null, "service_create");
		anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.runWaitForLayouts();
	}
	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
/**
 * Each field stays "" until service_create runs; a key absent from the file makes getProperty
 * return null here.
 */
public static String _sstationname = "";
public static String _sstationslogan = "";
public static String _sstreamaddress = "";
public static String _sinfostreamaddress = "";
public static String _sstreamingserver = "";
public static int _inotifaccentcolor = 0;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpstationnotiflogo = null;
public static String  _service_create() throws Exception{
java.util.Properties _settings = new java.util.Properties();
// Read through a UTF-8 reader, because Properties.load on a raw stream assumes ISO-8859-1 and
// would garble non-Latin names.
try (java.io.Reader _reader = new java.io.InputStreamReader(Common.File.OpenInput(Common.File.getDirAssets(),"station.properties").getObject(),"UTF-8")) {
_settings.load(_reader);
}
_sstationname = _settings.getProperty("name");
_sstationslogan = _settings.getProperty("slogan");
_sstreamaddress = _settings.getProperty("stream");
_sinfostreamaddress = _settings.getProperty("info");
_sstreamingserver = _settings.getProperty("server");
// "#FF8800" gives 0xFFFF8800, with full alpha added; a missing or malformed accentcolor throws.
_inotifaccentcolor = android.graphics.Color.parseColor(_settings.getProperty("accentcolor"));
// True keeps the aspect ratio inside a 64×64 dip box: at density 2, a 400×200 logo becomes 128×64.
_bmpstationnotiflogo = Common.LoadBitmapResize(Common.File.getDirAssets(),_settings.getProperty("logo"),Common.DipToCurrent(64),Common.DipToCurrent(64),Common.True);
return "";
}
}
