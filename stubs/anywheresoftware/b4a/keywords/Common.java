// Stand-in for the runtime's keywords: constants, logging, bitmaps, toasts and calls between modules.
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import android.graphics.*;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper;
import anywheresoftware.b4a.objects.streams.File;
import java.io.*;
import java.util.ArrayList;

public class Common {
	public static final float Density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
	public static final boolean True = true, False = false;
	public static final Object Null = null;
	public static final File File = new File();
	public static final ApplicationWrapper Application = new ApplicationWrapper();

	public static class ApplicationWrapper {
		public String getLabelName() { return BA.applicationContext.getApplicationInfo().loadLabel(BA.applicationContext.getPackageManager()).toString(); }
	}
	public static boolean Not(boolean value) { return !value; }
	public static void LogImpl(String id, String message, int color) { BA.LogInfo(message); }
	public static int DipToCurrent(int length) { return Math.round(length * Density); }
	public static BitmapWrapper LoadBitmapResize(String dir, String file, int width, int height, boolean keepRatio) throws IOException {
		Bitmap b;
		try (InputStream in = File.OpenInput(dir, file).getObject()) {
			b = BitmapFactory.decodeStream(in);
		}
		float sx = (float) width / b.getWidth(), sy = (float) height / b.getHeight();
		if (keepRatio) sx = sy = Math.min(sx, sy);
		BitmapWrapper w = new BitmapWrapper();
		w.setObject(Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * sx), Math.round(b.getHeight() * sy), true));
		return w;
	}
	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		android.widget.Toast.makeText(BA.applicationContext, message, longDuration ? 1 : 0).show();
	}
	public static Object CallSubNew(BA ba, Object module, String sub) { return CallSubNew2(ba, module, sub, new Object[0]); }
	public static Object CallSubNew2(BA ba, Object module, String sub, Object... args) {
		BA target = BA.of(module);
		return target == null || target.paused ? "" : target.raiseEvent(null, sub, args);
	}
	public static void CallSubDelayed(BA ba, Object module, String sub) { CallSubDelayed2(ba, module, sub, new Object[0]); }
	/** Posts the call; a module that is not running gets it once it runs, and a service is started for it. */
	public static void CallSubDelayed2(BA ba, Object module, String sub, Object... args) {
		BA.handler.post(() -> {
			BA target = BA.of(module);
			Class<?> c = (Class<?>) module;
			if (target != null && !target.paused) target.raiseEvent(null, sub, args);
			else {
				BA.delayed.computeIfAbsent(c.getName(), k -> new ArrayList<>()).add(() -> CallSubDelayed2(ba, module, sub, args));
				// Only a service target is started here; the B4A runtime also starts an activity
				// target that is not running.
				if (android.app.Service.class.isAssignableFrom(c)) BA.applicationContext.startService(new Intent(BA.applicationContext, c));
			}
		});
	}
	public static void StopService(BA ba, Object module) { BA.applicationContext.stopService(new Intent(BA.applicationContext, (Class<?>) module)); }
	public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) { ba.waiting.add(new Object[] {event, sender, sub}); }
}
