// Stand-in for the runtime's Tidy library: JTidy cleans a page into XHTML written to a file.
package anywheresoftware.b4a.objects;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.w3c.tidy.Tidy;

public class TidyWrapper {
	private Tidy tidy;
	public void Initialize() {
		tidy = new Tidy();
		tidy.setXHTML(true);
		tidy.setNumEntities(true);
		tidy.setQuiet(true);
		tidy.setShowWarnings(false);
		tidy.setInputEncoding("UTF-8");
		tidy.setOutputEncoding("UTF-8");
	}
	public void Parse(InputStream in, String dir, String file) throws IOException {
		try (OutputStream out = new FileOutputStream(new java.io.File(dir, file))) {
			tidy.parse(in, out);
		}
	}
}
