// Stand-in for the stream player, a device: it opens and reads the stream but makes no sound.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import com.google.android.exoplayer2.Player;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class SimpleExoPlayerWrapper {
	private final ArrayList<Player.EventListener> listeners = new ArrayList<>();
	private int state = Player.STATE_IDLE;
	private BA ba;
	private String event;
	public Player player;

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		event = eventName;
		listeners.clear();
		player = new Player() {
			@Override
			public void addListener(EventListener listener) { listeners.add(listener); }
		};
	}
	public Object CreateUriSource(String uri) {
		try {
			return new URL(uri);
		} catch (java.net.MalformedURLException e) {
			return null;
		}
	}
	/** Opens the source and reads from it in the background, then raises _ready or _error. */
	public void Prepare(Object source) {
		new Thread(() -> {
			try (InputStream in = ((URL) source).openStream()) {
				// Any readable response counts as ready here, even bytes no decoder accepts,
				// whereas ExoPlayer becomes ready only after it has recognised and buffered the
				// media.
				in.read(new byte[4096]);
				BA.handler.post(() -> {
					state = Player.STATE_READY;
					ba.raiseEvent(this, event + "_ready");
				});
			} catch (Exception e) {
				BA.handler.post(() -> ba.raiseEvent(this, event + "_error", String.valueOf(e)));
			}
		}).start();
	}
	public void Play() { setPlayWhenReady(true); }
	public void Pause() { setPlayWhenReady(false); }
	private void setPlayWhenReady(boolean playWhenReady) {
		for (Player.EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
	}
}
