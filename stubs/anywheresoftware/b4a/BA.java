// Stand-in for the runtime's module core: one BA a module, raising its subs by name.
package anywheresoftware.b4a;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import java.lang.reflect.*;
import java.util.*;

public class BA {
	public static android.content.Context applicationContext;
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static final HashMap<String, ArrayList<Runnable>> delayed = new HashMap<>();
	public final String className;
	public HashMap<String, Method> htSubs = new HashMap<>();
	public Object service;
	public boolean paused = true;
	public final ArrayList<Object[]> waiting = new ArrayList<>();

	public BA(android.content.Context context, Object a, Object b, String packageName, String className) {
		applicationContext = context.getApplicationContext();
		this.className = className;
	}
	public static BA of(Object module) {
		try {
			return (BA) ((Class<?>) module).getField("processBA").get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
	public static void LogInfo(String s) { Log.i("B4A", s); }
	/**
	 * Always gives false in this stub, unlike the B4A runtime, where the check is true when the
	 * app runs in the debugger's shell mode.
	 */
	public static boolean isShellModeRuntimeCheck(BA ba) { return false; }
	public static CharSequence ObjectToCharSequence(Object o) { return o instanceof CharSequence c ? c : String.valueOf(o); }
	public static String ObjectToString(Object o) { return String.valueOf(o); }
	public static boolean ObjectToBoolean(Object o) { return (Boolean) o; }
	public static int switchObjectToInt(Object test, Object... values) { return Arrays.asList(values).indexOf(test); }
	public void loadHtSubs(Class<?> cls) {
		for (Method m : cls.getDeclaredMethods())
			if (m.getName().startsWith("_")) htSubs.put(m.getName().substring(1), m);
	}
	public void setActivityPaused(boolean value) {
		paused = value;
		ArrayList<Runnable> calls = value ? null : delayed.remove(className);
		if (calls != null) calls.forEach(handler::post);
	}
	public Object runHook(String hook, Object target, Object[] args) {
		return raiseEvent2(target, true, hook, false, args == null ? new Object[0] : args);
	}
	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}
	/** Resumes a sub that waits for it, else calls the sub; Application_Error true throws an error on. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
		event = event.toLowerCase();
		if (paused && !allowDuringPause) return null;
		try {
			for (Object[] w : waiting)
				if (w[0].equals(event) && (w[1] == null || w[1] == sender)) {
					waiting.remove(w);
					((ResumableSub) w[2]).resume(this, params);
					return null;
				}
			Method m = htSubs.get(event);
			return m == null ? null : m.invoke(null, params);
		} catch (Exception e) {
			Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
			Method onError = htSubs.get("application_error");
			anywheresoftware.b4a.objects.B4AException error = new anywheresoftware.b4a.objects.B4AException();
			error.setObject(t);
			try {
				if (onError != null && !(Boolean) onError.invoke(null, error, event)) {
					Log.e("B4A", event, t);
					return null;
				}
			} catch (ReflectiveOperationException e2) {
				throw new RuntimeException(e2);
			}
			throw t instanceof RuntimeException r ? r : new RuntimeException(t);
		}
	}
	public abstract static class ResumableSub {
		public int state;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}
}
