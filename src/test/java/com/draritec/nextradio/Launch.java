/*
 * Starts the whole app under Robolectric and keeps a picture of its screen. launch clears the
 * static state of any earlier run, builds main and drives runUntil until the artist label is
 * filled. It then prints the three screen texts and the notification's, and draws the window into
 * a PNG. runUntil plays Android's part for services, with at most one instance per class in
 * running.
 */
package com.draritec.nextradio;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.view.View;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

/** The start: launches main, prints what it and the notification show, saves target/screen.png. The host
 * part that Robolectric leaves out: build each started service with its intent, destroy each stopped one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	static final HashMap<String, Service> running = new HashMap<>();

	@Test
	public void launch() throws Exception {
		reset();
		main m = Robolectric.buildActivity(main.class).setup().get();
		// A filled artist label means Service_Ready has reached main and _displayinfo has run.
		runUntil(() -> m._lblartist.length() > 0);
		Notification n = srvplayer._notifradio.getObject();
		System.out.println("screen: " + m._lblartist.getText() + " / " + m._lblsong.getText() + " / " + m._btnplay.getText() + "\nnotification: " + n.extras.get(Notification.EXTRA_TITLE) + " / " + n.extras.get(Notification.EXTRA_TEXT) + " / " + n.actions[0].title);
		View decor = m.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(b));
		// The target folder must already exist, or FileOutputStream throws FileNotFoundException.
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen.png"));
	}

	/** Forgets an earlier start in this JVM. */
	static void reset() throws ReflectiveOperationException {
		// Each module has its own static processBA. Nulling it makes the next onCreate build a
		// fresh BA and sub table, and clearing starterDone makes the starter reload the settings
		// that tests change.
		for (Class<?> c : new Class<?>[] {main.class, starter.class, srvplayer.class, srvnotif.class})
			c.getField("processBA").set(null, null);
		anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.starterDone = false;
		main.mostCurrent = null;
		srvplayer.mostCurrent = null;
		running.clear();
	}

	/** Runs posted work, service starts and stops until done holds; fails after 10 s. */
	static void runUntil(BooleanSupplier done) throws Exception {
		ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
		// Each pass handles one stopped or one started service, stops before starts. done is
		// accepted only when neither is pending, and the timeout is checked only then too.
		for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(10)) {
			ShadowLooper.idleMainLooper();
			Intent i = app.getNextStoppedService();
			if (i != null) {
				Service s = running.remove(i.getComponent().getClassName());
				if (s != null) s.onDestroy();
			} else if ((i = app.getNextStartedService()) != null) {
				String name = i.getComponent().getClassName();
				// A second start of a running service only calls onStartCommand again, as on
				// Android; create() runs onCreate for a new one.
				if (!running.containsKey(name))
					running.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), i).create().get());
				running.get(name).onStartCommand(i, 0, 0);
			} else if (done.getAsBoolean()) return;
			else if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
		}
	}
}
