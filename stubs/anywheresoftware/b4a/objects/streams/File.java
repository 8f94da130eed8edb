// Stand-in for the runtime's File keyword: the assets folder, the internal folder and opening files.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class File {
	public String getDirAssets() { return "AssetsDir"; }
	public String getDirInternal() { return BA.applicationContext.getFilesDir().toString(); }
	public InputStreamWrapper OpenInput(String dir, String file) throws IOException {
		InputStreamWrapper w = new InputStreamWrapper();
		w.setObject(dir.equals(getDirAssets()) ? BA.applicationContext.getAssets().open(file) : new FileInputStream(new java.io.File(dir, file)));
		return w;
	}
	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
		public void Close() throws IOException { getObject().close(); }
	}
}
