// Stand-in for the runtime's Timer: while enabled, raises <name>_tick each interval on the main looper.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer implements Runnable {
	private BA ba;
	private String event;
	private long interval;
	public void Initialize(BA ba, String name, long interval) {
		this.ba = ba;
		this.event = name + "_tick";
		this.interval = interval;
	}
	public void setEnabled(boolean enabled) {
		BA.handler.removeCallbacks(this);
		if (enabled) BA.handler.postDelayed(this, interval);
	}
	@Override
	public void run() {
		BA.handler.postDelayed(this, interval);
		ba.raiseEvent(this, event);
	}
}
