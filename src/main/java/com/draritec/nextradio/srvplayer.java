/*
 * Plays an internet radio stream in a background Android service through an ExoPlayer wrapper,
 * keeps a foreground notification current, and polls a station status page on a timer to find the
 * current artist and song. On the first onCreate in the process, one shared BA is built and the
 * sub table loaded, and service_create then sets up the timer, icons, player, state listener and
 * foreground notification. Player_Play toggles between pausing and preparing the stream URI, with
 * playback starting in player_ready. The state listener and each timer tick write the shared
 * static fields (playing flag, artist, song) that the notification builder and the main activity's
 * DisplayInfo read. Each tick downloads the status page, parses it with SAX (through Tidy first
 * unless the server is Icecast), splits the text into artist and song, and refreshes the displays
 * only when the artist changed.
 */
package com.draritec.nextradio;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class srvplayer extends Service {
	/**
	 * Forwards any broadcast to this service, packing the received intent as an extra so the start
	 * handling can pass it to service_start.
	 */
	public static class srvplayer_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (srvplayer) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, srvplayer.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; static subs reach _service, _starter, _main and
     * _srvnotif through it, so they can only run while the service instance exists.
     */
    static srvplayer mostCurrent;
	/**
	 * Shared by the whole process and built only once, so it survives the service being destroyed
	 * and created again; events and the sub lookup in handleStart all go through it.
	 */
	public static BA processBA; 
	
    private ServiceHelper _service; 
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Later creations skip this block and reuse the BA, the sub table and the process globals
        // already set up.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.draritec.nextradio", "com.draritec.nextradio.srvplayer");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
		    try {
                // Reflection into the main module; any failure becomes a RuntimeException, so the
                // service cannot be created without main's process globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
		_service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.draritec.nextradio.srvplayer", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When this returns false, service_create is not raised here; the runnable queued in
        // onStartCommand raises it later, just before the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (srvplayer) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
		
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
        // Older entry point, routed to onStartCommand with zero flags and startId.
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper does not take the start, the queued runnable keeps the required order:
    	// service_create first, then the start handling, then the wait is removed.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }})) {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
					processBA.setActivityPaused(false);
        BA.LogInfo("** Service (srvplayer) Create **");
		processBA.raiseEvent(null, "service_create");
					handleStart(intent);
					ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		 // Not sticky, so a service the system kills is not recreated until something starts it
		 // again.
		 return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
	     super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (srvplayer) Start **");
		java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
		if (startEvent != null) {
			// _service_start declares an IntentWrapper parameter, so this branch is the one taken
			// and the start intent is unwrapped first.
			if (startEvent.getParameterTypes().length > 0) {
				anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
				processBA.raiseEvent(null, "service_start", iw);
			}
			else {
				processBA.raiseEvent(null, "service_start");
			}
		}
    }
    
    @Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (srvplayer) Destroy **");
    	// service_destroy runs before service and mostCurrent are cleared, because
    	// _service_destroy needs mostCurrent._service to stop the foreground state.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

public static Class<?> getObject() {
		// Used as the module reference when subs of this service are called by name and as the
		// target of the info HTTP job.
		return srvplayer.class;
	}
@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returns null, so the service cannot be bound and is only started.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.Timer _tmrinfo = null;
public static anywheresoftware.b4a.objects.TidyWrapper _tidinfo = null;
/**
 * Raw "artist - song" text written by the SAX handler and split on every timer tick.
 */
public static String _snowplaying = "";
public static anywheresoftware.b4a.objects.SaxParser _sax = null;
/**
 * Counts td elements for Steamcast pages; reset before each Tidy-based parse so the count starts
 * again at each poll.
 */
public static int _inowplayingcounter = 0;
public static String _sartist = "";
public static String _ssong = "";
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpartistimage = null;
public static String _sartistbio = "";
public b4a.example.dateutils _dateutils = null;
public com.draritec.nextradio.main _main = null;
public com.draritec.nextradio.starter _starter = null;
public static com.draritec.nextradio.nb6 _nb6notif = null;
public static anywheresoftware.b4a.objects.NotificationWrapper _notifradio = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpnotifsmalliconplay = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpnotifsmalliconstop = null;
public com.draritec.nextradio.srvnotif _srvnotif = null;
public com.draritec.nextradio.httputils2service _httputils2service = null;
public com.draritec.nextradio.xuiviewsutils _xuiviewsutils = null;
public static anywheresoftware.b4a.objects.SimpleExoPlayerWrapper _playerradio = null;
/**
 * Changed only by the player state listener; Player_Play and the notification builder branch on
 * it.
 */
public static boolean _exoplayerisplaying = false;
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _methodname) throws Exception{
return true;
}
public static String  _decodaretext(String _s) throws Exception{
// Order matters: &apos; is replaced before &amp;, so "&amp;apos;" ends as "&apos;" and not as an
// apostrophe.
_s = _s.replace("&apos;","'");
_s = _s.replace("&amp;","&");
// A double quote entity becomes two single quotes rather than a double quote character.
_s = _s.replace("&quot;","''");
// repair UTF-8 text that was decoded as Latin-1
_s = _s.replace("\u00c3\u00a3","\u0103").replace("\u00c3\u0192","\u0102");
_s = _s.replace("\u00c3\u00a2","\u00e2");
_s = _s.replace("\u00c3\u017d","\u00ce");
_s = _s.replace("\u00c3\u00ae","\u00ee");
// The decimal entity, hex entity and raw character on the next lines are one code point in three
// forms, and every form becomes an apostrophe.
_s = _s.replace("&#39;","'");
_s = _s.replace("&#x27;","'");
_s = _s.replace("&#9647;","'");
_s = _s.replace("&#x25AF;","'");
_s = _s.replace("\u25af","'");
return _s;
}
/**
 * Rebuilds the whole notification on each call from the shared state: while playing it shows
 * artist and song with a stop button, otherwise station name and slogan with a play button. Id 1
 * matches StartForeground(1), so each call replaces the foreground notification.
 */
public static String  _displaynotificationinfos() throws Exception{
_nb6notif._initialize(processBA,"default",anywheresoftware.b4a.keywords.Common.Application.getLabelName(),"LOW")._autocancel(anywheresoftware.b4a.keywords.Common.False)._color(mostCurrent._starter._inotifaccentcolor);
_nb6notif._largeicon(mostCurrent._starter._bmpstationnotiflogo);
_nb6notif._setdefaults(anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False,anywheresoftware.b4a.keywords.Common.False)._onlyalertonce(anywheresoftware.b4a.keywords.Common.True);
if (_exoplayerisplaying) { 
_nb6notif._smallicon(_bmpnotifsmalliconplay);
_nb6notif._addbuttonaction(_bmpnotifsmalliconstop,"Stop",mostCurrent._srvnotif.getObject(),"Player Play!");
_notifradio = _nb6notif._build(_sartist,_ssong,"Playing",mostCurrent._main.getObject());
 }else {
_nb6notif._smallicon(_bmpnotifsmalliconstop);
_nb6notif._addbuttonaction(_bmpnotifsmalliconplay,"Play",mostCurrent._srvnotif.getObject(),"Player Pause!");
_notifradio = _nb6notif._build(mostCurrent._starter._sstationname,mostCurrent._starter._sstationslogan,"Stopped",mostCurrent._main.getObject());
 };
_notifradio.Notify(1);
return "";
}
/**
 * Splits at the last separator, so "A - B - C" gives artist "A - B" and song "C"; text with no
 * separator gives an empty artist and the whole text as song. Both parts are then length-limited.
 */
public static String[]  _extractartistandsong(String _ssourcestring) throws Exception{
String[] _sreturn = null;
int _ilastseparatorpos = 0;
_sreturn = new String[2];
_ilastseparatorpos = _ssourcestring.lastIndexOf(" - ");
if (_ilastseparatorpos>=0) { 
// artist before the last " - ", song after it
_sreturn[0] = _ssourcestring.substring(0,_ilastseparatorpos);
_sreturn[1] = _ssourcestring.substring((_ilastseparatorpos+3),_ssourcestring.length());
 }else {
_sreturn[0] = "";
_sreturn[1] = _ssourcestring;
 };
_sreturn[0] = _limitstringlenght(_sreturn[0]);
_sreturn[1] = _limitstringlenght(_sreturn[1]);
return _sreturn;
}
public static String  _limitstringlenght(String _s) throws Exception{
// Text longer than 74 characters becomes its first 71 plus "...", exactly 74; a 74-character
// string is left as it is.
if (_s.length()>74) { 
_s = _s.substring(0,71)+"...";};
return _s;
}
public static String  _player_close() throws Exception{
// Pauses and stops polling without touching the playing flag, which only the state listener
// updates.
_playerradio.Pause();
_tmrinfo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _player_error(String _error) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("81572866","EXO-player Error: "+_error,0);
return "";
}
/**
 * Toggles playback. Pausing also stops the info timer and puts the station name and slogan back in
 * place of artist and song. Starting only prepares the stream; Play is called later in
 * player_ready.
 */
public static String  _player_play() throws Exception{
Object _source = null;
if (_exoplayerisplaying) { 
_playerradio.Pause();
_tmrinfo.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_sartist = mostCurrent._starter._sstationname;
_ssong = mostCurrent._starter._sstationslogan;
 }else {
_source = _playerradio.CreateUriSource(mostCurrent._starter._sstreamaddress);
// CreateUriSource gave no source, so nothing is prepared and the timer stays off; only a toast is
// shown.
if (_source!= null) { 
_playerradio.Prepare(_source);
_tmrinfo.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Audio stream not found!"),anywheresoftware.b4a.keywords.Common.True);
 };
 };
return "";
}
public static String  _player_ready() throws Exception{
_playerradio.Play();
return "";
}
public static String  _process_globals() throws Exception{
// Only allocates the objects; the timer and player are initialized in service_create.
_tmrinfo = new anywheresoftware.b4a.objects.Timer();
_tidinfo = new anywheresoftware.b4a.objects.TidyWrapper();
_snowplaying = "";
_sax = new anywheresoftware.b4a.objects.SaxParser();
_inowplayingcounter = 0;
_sartist = "";
_ssong = "";
_bmpartistimage = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_sartistbio = "";
_nb6notif = new com.draritec.nextradio.nb6();
_notifradio = new anywheresoftware.b4a.objects.NotificationWrapper();
_bmpnotifsmalliconplay = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmpnotifsmalliconstop = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_playerradio = new anywheresoftware.b4a.objects.SimpleExoPlayerWrapper();
_exoplayerisplaying = false;
return "";
}
public static String  _sax_endelement(String _uri,String _localname,anywheresoftware.b4a.keywords.StringBuilderWrapper _sb) throws Exception{
// The text of the element that closes is kept according to the server type: title for Icecast,
// body for Shoutcast, the 16th td for Steamcast. Any other type clears the text. Kept text goes
// through DecodareText, called by name.
if ((mostCurrent._starter._sstreamingserver).equals("Icecast")) { 
if ((_localname).equals("title")) { 
_snowplaying = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,srvplayer.getObject(),"DecodareText",_sb.ToString().trim()));
 };
 }else if((mostCurrent._starter._sstreamingserver).equals("Shoutcast")) { 
if ((_localname).equals("body")) { 
_snowplaying = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,srvplayer.getObject(),"DecodareText",_sb.ToString().trim()));
 };
 }else if((mostCurrent._starter._sstreamingserver).equals("Steamcast")) { 
// each table cell is counted; the now playing title is the 16th one
if ((_localname).equals("td")) { 
_inowplayingcounter = _inowplayingcounter+1;
if (_inowplayingcounter==16) { 
_snowplaying = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,srvplayer.getObject(),"DecodareText",_sb.ToString().trim()));
 };
 };
 }else {
_snowplaying = "";
 };
return "";
}
public static String  _service_create() throws Exception{
// Timer events go to subs with the "tmrInfo" prefix, so each tick runs _tmrinfo_tick.
_tmrinfo.Initialize(processBA,"tmrInfo",6666);
_bmpnotifsmalliconplay = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"btn_play(n).png",anywheresoftware.b4a.keywords.Common.DipToCurrent(24),anywheresoftware.b4a.keywords.Common.DipToCurrent(24),anywheresoftware.b4a.keywords.Common.True);
_bmpnotifsmalliconstop = anywheresoftware.b4a.keywords.Common.LoadBitmapResize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"btn_stop(n).png",anywheresoftware.b4a.keywords.Common.DipToCurrent(24),anywheresoftware.b4a.keywords.Common.DipToCurrent(24),anywheresoftware.b4a.keywords.Common.True);
// The player must be initialized before it is wrapped below, because the listener is added to its
// inner "player" field.
_playerradio.Initialize(processBA,"player");
// listen to the underlying ExoPlayer state changes
anywheresoftware.b4j.object.JavaObject _jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(_jo, _playerradio));
// Creates a proxy that implements the ExoPlayer2 listener interface; each listener method call
// arrives in _statechanged_event with the method name and arguments.
final Object _listener = _jo.CreateEventFromUI(processBA,"com.google.android.exoplayer2.Player$EventListener","statechanged",anywheresoftware.b4a.keywords.Common.False);
_jo.GetFieldJO("player").RunMethod("addListener",new Object[]{_listener});
// The notification must exist before StartForeground, which is handed its object.
_displaynotificationinfos();
// run in the foreground so the system does not stop the service
mostCurrent._service.StartForeground(1,_notifradio.getObject());
_sartist = mostCurrent._starter._sstationname;
_ssong = mostCurrent._starter._sstationslogan;
return "";
}
public static String  _service_destroy() throws Exception{
mostCurrent._service.StopForeground(1);
// Cancels the same id 1 used for the foreground notification.
_notifradio.Cancel(1);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _startserviceandwait(Object _module) throws Exception{
// Calls Service_Ready on the given module after the current event finishes, not inside this call.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,_module,"Service_Ready");
return "";
}
public static Object  _statechanged_event(String _methodname,Object[] _args) throws Exception{
// Only onPlayerStateChanged is handled; any other listener method matches no case and is ignored.
switch (BA.switchObjectToInt(_methodname,"onPlayerStateChanged")) {
case 0: {
// The first argument of onPlayerStateChanged is playWhenReady, so the flag follows whether
// playback is requested rather than whether audio is buffering.
_exoplayerisplaying = BA.ObjectToBoolean(_args[0]);
// refresh the main activity
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"DisplayInfo");
_displaynotificationinfos();
 break; }
}
;
return anywheresoftware.b4a.keywords.Common.Null;
}
/**
 * Runs one poll as a state machine that can pause at WaitFor and continue later. Path: 0 starts
 * the download and returns; the job result resumes it at 17; 1 picks success (3) or error (15); 3
 * opens the stream; 4 picks direct parsing (6) or Tidy (8); 9 splits the text; 10 picks refresh
 * (12) or not (13); 16 releases the job and ends at -1.
 */
public static class ResumableSub_tmrInfo_Tick extends BA.ResumableSub {
public ResumableSub_tmrInfo_Tick(com.draritec.nextradio.srvplayer parent) {
this.parent = parent;
}
com.draritec.nextradio.srvplayer parent;
com.draritec.nextradio.httpjob _httpinfo = null;
String _scurrentartistplaying = "";
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _streaminfo = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_httpinfo = new com.draritec.nextradio.httpjob();
_httpinfo._initialize(processBA,"OnAirInfo",srvplayer.getObject());
_httpinfo._download2(parent.mostCurrent._starter._sinfostreamaddress,new String[]{"&apos;","'","&amp;","&","&quot;","''"});
// Returning here suspends the sub; when the job finishes, resume is called again with the job in
// result[0] and state 17.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _httpinfo);
this.state = 17;
return;
case 17:
this.state = 1;
_httpinfo = (com.draritec.nextradio.httpjob) result[0];
break;

case 1:
this.state = 16;
if (_httpinfo._success) { 
this.state = 3;
}else {
this.state = 15;
}
break;

case 3:
this.state = 4;
_scurrentartistplaying = "";
_streaminfo = _httpinfo._getinputstream();
parent._sax.Initialize(processBA);
break;

case 4:
// Icecast is parsed directly, other servers are cleaned up with Tidy first
this.state = 9;
if ((parent.mostCurrent._starter._sstreamingserver).equals("Icecast")) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 9;
parent._sax.Parse(_streaminfo.getObject(),"sax");
break;

case 8:
this.state = 9;
parent._tidinfo.Initialize();
// Tidy writes the cleaned markup to TempStreamInfo.xml in the internal folder, which is then
// reopened as the stream that SAX parses.
parent._tidinfo.Parse(_streaminfo.getObject(),anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"TempStreamInfo.xml");
parent._inowplayingcounter = 0;
_streaminfo = anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"TempStreamInfo.xml");
parent._sax.Parse(_streaminfo.getObject(),"sax");
_streaminfo.Close();
break;

case 9:
this.state = 10;
// Keeps the previous artist so step 10 can compare it with the new one.
_scurrentartistplaying = parent._sartist;
// Example: "Daft Punk feat Pharrell - Get Lucky" gives "DAFT PUNK FEAT PHARRELL", and the
// replacements then turn it into "DAFT PUNK feat PHARRELL".
parent._sartist = _extractartistandsong(parent._snowplaying)[0].toUpperCase().replace("FEAT","feat").replace("WITH","with").replace(" X "," x ").replace(" VS. "," vs. ").replace(" VS "," vs ");
parent._ssong = _extractartistandsong(parent._snowplaying)[1];
break;

case 10:
// only refresh the displays when the artist changes
this.state = 13;
if (anywheresoftware.b4a.keywords.Common.Not(_scurrentartistplaying.equals(parent._sartist))) { 
this.state = 12;
}
break;

case 12:
this.state = 13;
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,parent.mostCurrent._main.getObject(),"DisplayInfo");
_displaynotificationinfos();
break;

case 13:
this.state = 16;
break;

case 15:
this.state = 16;
// On failure the artist and song stay unchanged, and step 16 still releases the job.
anywheresoftware.b4a.keywords.Common.LogImpl("8983096","OnAirInfo Job Error: "+_httpinfo._errormessage,0);
break;

case 16:
this.state = -1;
_httpinfo._release();
break;

            }
        }
    }
}
public static void  _tmrinfo_tick() throws Exception{
// Parent is null, but the sub reaches only static members through it, and Java resolves those by
// type, so there is no NullPointerException. A new sub is started on each tick.
new ResumableSub_tmrInfo_Tick(null).resume(processBA, null);
}
/**
 * Left empty; the result of the info job is taken by the WaitFor in the tick sub.
 */
public static void  _jobdone(com.draritec.nextradio.httpjob _jobinfo) throws Exception{
}
}
