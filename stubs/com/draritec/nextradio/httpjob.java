// Stand-in for the HTTP job class module: a GET in the background, then JobDone on the main thread.
package com.draritec.nextradio;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File.InputStreamWrapper;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class httpjob {
	public boolean _success;
	public String _errormessage = "";
	public Object _target;
	private byte[] data;

	/**
	 * Ignores the name here, while HttpJob stores it as the job's JobName.
	 */
	public String _initialize(BA ba, String name, Object target) {
		_target = target;
		return "";
	}
	/** JobDone reaches a sub that waits for this job, else the target's JobDone. */
	public String _download2(String link, String[] parameters) {
		StringBuilder url = new StringBuilder(link);
		for (int i = 0; i < parameters.length; i += 2)
			url.append(i == 0 && link.indexOf('?') < 0 ? '?' : '&').append(URLEncoder.encode(parameters[i], StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(parameters[i + 1], StandardCharsets.UTF_8));
		new Thread(() -> {
			try (InputStream in = new URL(url.toString()).openStream()) {
				data = in.readAllBytes();
				_success = true;
			} catch (Exception e) {
				_errormessage = String.valueOf(e);
			}
			BA.handler.post(() -> BA.of(_target).raiseEvent(this, "jobdone", this));
		}).start();
		return "";
	}
	public InputStreamWrapper _getinputstream() {
		InputStreamWrapper w = new InputStreamWrapper();
		w.setObject(new ByteArrayInputStream(data));
		return w;
	}
	/**
	 * Only drops the held bytes, while HttpJob deletes its downloaded temp file.
	 */
	public String _release() {
		data = null;
		return "";
	}
}
