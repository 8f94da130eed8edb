// Stand-in for the player engine's Player interface: only the listener that the service adds.
package com.google.android.exoplayer2;

public interface Player {
	int STATE_IDLE = 1, STATE_READY = 3;
	void addListener(EventListener listener);
	interface EventListener {
		/**
		 * Abstract here; ExoPlayer makes it a default method.
		 */
		void onPlayerStateChanged(boolean playWhenReady, int playbackState);
	}
}
