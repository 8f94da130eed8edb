/*
 * Tests the app end to end under Robolectric against an HttpServer on loopback. The path /info
 * returns page and counts polls; any other path, /stream included, returns fixed bytes that the
 * player reads. launch starts main as Launch does, then points both stream addresses at that
 * server and resets polls and page. tick advances the main looper clock so delayed posts come due.
 * assertShown checks the notification and, when main exists, the screen together.
 */
package com.draritec.nextradio;

import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.widget.AbsoluteLayout.LayoutParams;
import com.sun.net.httpserver.HttpServer;
import java.net.*;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
	static HttpServer server;
	/**
	 * volatile because the server handler runs on HttpServer's own thread while the test thread
	 * sets page and reads polls.
	 */
	static volatile String page;
	static volatile int polls;
	static final String NAME = "Loopback Radio", SLOGAN = "Music from this machine";
	main m;

	@BeforeClass
	public static void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", x -> {
			boolean info = x.getRequestURI().getPath().equals("/info");
			if (info) polls++;
			byte[] b = (info ? page : "our own stream bytes").getBytes("UTF-8");
			x.sendResponseHeaders(200, b.length);
			x.getResponseBody().write(b);
			x.close();
		});
		server.start();
	}

	void launch() throws Exception {
		Launch.reset();
		m = Robolectric.buildActivity(main.class).setup().get();
		Launch.runUntil(() -> m._lblartist.length() > 0);
		starter._sstreamaddress = "http://localhost:" + server.getAddress().getPort() + "/stream";
		starter._sinfostreamaddress = starter._sstreamaddress.replace("stream", "info");
		polls = 0;
		page = "<icestats><title>Ann - One</title></icestats>";
	}

	static NotificationManager notifications() { return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class); }
	static Notification notification() { return notifications().getActiveNotifications()[0].getNotification(); }
	/**
	 * The order is title, text and first action title, matched against the artist label, the song
	 * label and the button text. The screen check is skipped when main.mostCurrent is null, as in
	 * aBroadcastStartsThePlayer after reset.
	 */
	static void assertShown(String... texts) {
		Notification n = notification();
		assertArrayEquals(texts, new Object[] {n.extras.get(Notification.EXTRA_TITLE), n.extras.get(Notification.EXTRA_TEXT), n.actions[0].title.toString()});
		main s = main.mostCurrent;
		if (s != null) assertArrayEquals(texts, new Object[] {s._lblartist.getText().toString(), s._lblsong.getText().toString(), s._btnplay.getText().toString()});
	}
	android.view.View view(String id) { return m.findViewById(m.getResources().getIdentifier(id, "id", m.getPackageName())); }
	LayoutParams lp(String id) { return (LayoutParams) view(id).getLayoutParams(); }
	void play() throws Exception {
		m._btnplay.performClick();
		Launch.runUntil(() -> srvplayer._exoplayerisplaying);
	}
	static void tick(int times) throws Exception {
		// Each tick is 6666 ms, so tick(3) moves the clock 19998 ms; runUntil with a true
		// condition then only handles the service starts and stops those posts caused.
		ShadowLooper.idleMainLooper(6666L * times, java.util.concurrent.TimeUnit.MILLISECONDS);
		Launch.runUntil(() -> true);
	}
	static void awaitLog(String start) throws Exception {
		Launch.runUntil(() -> ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.startsWith(start)));
	}

	@Test
	public void launchShowsTheStationOnTheLaidOutScreenAndInTheNotification() throws Exception {
		launch();
		assertShown(NAME, SLOGAN, "Play");
		LayoutParams artist = lp("lblartist"), song = lp("lblsong"), play = lp("btnplay"), close = lp("btnclose");
		assertEquals(artist.y + artist.height, song.y);
		// lblmesaje starts one seventh of lblsong's height above lblsong's bottom: a song y of 100
		// and height of 70 give 160.
		assertEquals((int) (song.y + song.height - song.height / 7.0), lp("lblmesaje").y);
		// Within 1 px, close's left edge is 320 minus play's right edge: play at x 40 with width
		// 100 puts close at 180.
		assertEquals(320, play.x + close.x + play.width, 1);
	}

	@Test
	public void playAndStopWithTheButton() throws Exception {
		launch();
		play();
		assertShown(NAME, SLOGAN, "Stop");
		tick(1);
		Launch.runUntil(() -> srvplayer._sartist.equals("ANN"));
		m._btnplay.performClick();
		Launch.runUntil(() -> !srvplayer._exoplayerisplaying);
		assertShown(NAME, SLOGAN, "Play");
		tick(3);
		// Still 1 after three more ticks, so no poll happens after Stop.
		assertEquals(1, polls);
	}

	@Test
	public void playWithoutAStreamSaysWhy() throws Exception {
		launch();
		starter._sstreamaddress = "";
		m._btnplay.performClick();
		assertEquals("Audio stream not found!", ShadowToast.getTextOfLatestToast());
		tick(2);
		assertEquals(0, polls);
		starter._sstreamaddress = "http://localhost:1/stream";
		m._btnplay.performClick();
		awaitLog("EXO-player Error: java.net.ConnectException");
	}

	@Test
	public void thePollReadsTheTitleOfEachServerType() throws Exception {
		launch();
		play();
		// Each row holds the server type, the info page, the expected artist and the expected
		// song. A title without " - " leaves the artist empty and decodes &#39;. Shoutcast splits
		// at the last " - " and uppercases the artist except feat, x and with. Steamcast reads the
		// 16th cell with its tags dropped. An unknown type gives two empty strings.
		String[][] cases = {{"Icecast", "<icestats><title>Fine&#39;s</title></icestats>", "", "Fine's"},
				{"Shoutcast", "Tom feat Ann X Bo With Cy - Mid - Two", "TOM feat ANN x BO with CY - MID", "Two"},
				{"Steamcast", "<table><tr>" + "<td>c</td>".repeat(15) + "<td><b>Vs</b> - Three</td><td>Ed - Four</td></tr></table>", "VS", "Three"},
				{"Other", "<p>Ed - Four</p>", "", ""}};
		for (String[] c : cases) {
			starter._sstreamingserver = c[0];
			page = c[1];
			tick(1);
			Launch.runUntil(() -> srvplayer._sartist.equals(c[2]) && srvplayer._ssong.equals(c[3]));
			assertShown(c[2], c[3], "Stop");
		}
		starter._sinfostreamaddress = "http://localhost:1/info";
		tick(1);
		awaitLog("OnAirInfo Job Error: java.net.ConnectException");
	}

	@Test
	public void theTitleRules() throws Exception {
		// Decoding makes one pass: &amp;apos; becomes &apos; and stays so, &quot; becomes two
		// apostrophes, and &#39;, &#x27;, &#9647;, &#x25AF; and U+25AF each become one apostrophe.
		assertEquals("&apos; '' ''''' \u0103\u0102\u00e2\u00ce\u00ee", srvplayer._decodaretext("&amp;apos; &quot; &#39;&#x27;&#9647;&#x25AF;\u25af \u00c3\u00a3\u00c3\u0192\u00c3\u00a2\u00c3\u017d\u00c3\u00ae"));
		String s74 = "x".repeat(74);
		assertEquals(s74, srvplayer._limitstringlenght(s74));
		// The limit is 74 characters: 74 pass unchanged, while 75 become the first 71 plus "...",
		// 74 again.
		assertEquals("x".repeat(71) + "...", srvplayer._limitstringlenght(s74 + "y"));
	}

	@Test
	public void theNotificationButtonsToggleAndItsTapOpensMain() throws Exception {
		launch();
		play();
		notification().actions[0].actionIntent.send();
		Launch.runUntil(() -> !srvplayer._exoplayerisplaying);
		assertShown(NAME, SLOGAN, "Play");
		notification().actions[0].actionIntent.send();
		Launch.runUntil(() -> srvplayer._exoplayerisplaying);
		m.startService(new Intent("other", null, m, srvnotif.class));
		tick(0);
		assertTrue(srvplayer._exoplayerisplaying);
		assertEquals(main.class.getName(), Shadows.shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void closeStopsThePlayerAndTheServiceAndFinishesMain() throws Exception {
		launch();
		play();
		view("btnclose").performClick();
		Launch.runUntil(() -> srvplayer.mostCurrent == null);
		assertFalse(srvplayer._exoplayerisplaying);
		assertEquals(0, notifications().getActiveNotifications().length);
		assertTrue(m.isFinishing());
		tick(2);
		assertEquals(0, polls);
	}

	@Test
	public void aBroadcastStartsThePlayer() throws Exception {
		Launch.reset();
		Application app = RuntimeEnvironment.getApplication();
		// srvplayer_BR passes the received intent on inside the b4a_internal_intent extra of the
		// service start, as the next assertion checks; no main is started, so assertShown checks
		// the notification only.
		app.sendBroadcast(new Intent("our.own.START", null, app, srvplayer.srvplayer_BR.class));
		ShadowLooper.idleMainLooper();
		Intent started = Shadows.shadowOf(app).peekNextStartedService();
		assertEquals("our.own.START", ((Intent) started.getParcelableExtra("b4a_internal_intent")).getAction());
		Launch.runUntil(() -> srvplayer.mostCurrent != null);
		assertShown(NAME, SLOGAN, "Play");
	}
}
