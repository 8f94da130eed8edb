// Stand-in for the runtime's service helper: foreground state, and the starter service that runs first.
package anywheresoftware.b4a.objects;

import android.app.*;
import android.content.*;
import anywheresoftware.b4a.BA;
import java.util.ArrayList;

public class ServiceHelper {
	private final Service service;
	public ServiceHelper(Service service) { this.service = service; }
	/** Nothing process-wide to set up here. */
	public static void init() {
	}
	public void StartForeground(int id, Notification n) { service.startForeground(id, n); }
	public void StopForeground(int id) { service.stopForeground(Service.STOP_FOREGROUND_REMOVE); }

	public static class StarterHelper {
		public static boolean starterDone;
		static final ArrayList<Runnable> waitForLayout = new ArrayList<>();

		/**
		 * The foreground flag is ignored and a plain startService is made, where B4A starts a
		 * foreground service when the flag is set.
		 */
		public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground, Class<?> ba) { context.startService(intent); }
		/** False, and the starter is started, until it has run. */
		public static boolean startFromServiceCreate(BA ba, boolean always) {
			Context c = BA.applicationContext;
			if (!starterDone) c.startService(new Intent().setClassName(c, c.getPackageName() + ".starter"));
			return starterDone;
		}
		public static boolean onStartCommand(BA ba, Runnable handleStart) {
			if (starterDone) handleStart.run();
			return starterDone;
		}
		public static void addWaitForLayout(Runnable r) { waitForLayout.add(r); }
		public static void removeWaitForLayout() { waitForLayout.remove(0); }
		/** The starter calls it once it has run: runs what waited for it. */
		public static void runWaitForLayouts() {
			starterDone = true;
			while (!waitForLayout.isEmpty()) waitForLayout.get(0).run();
		}
		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA ba) {
			IntentWrapper w = new IntentWrapper();
			w.setObject(intent != null && intent.hasExtra("b4a_internal_intent") ? (Intent) intent.getParcelableExtra("b4a_internal_intent") : intent);
			return w;
		}
	}
}
