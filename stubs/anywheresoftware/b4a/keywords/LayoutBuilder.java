// Stand-in for the runtime's layout loader and the designer scripts' scaling.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.view.*;
import android.widget.*;
import anywheresoftware.b4a.BA;
import java.util.LinkedHashMap;

public class LayoutBuilder {
	private static double scaleRate;
	private static int width, height;

	/** Shows res/layout/<name>.xml, wires <view id>_click and runs designerscripts.LS_<name>. */
	public static LinkedHashMap<String, ViewWrapperAndAnchor> LoadLayout(String name, Activity activity, BA ba) throws ReflectiveOperationException {
		String pkg = activity.getPackageName();
		android.content.res.Resources res = activity.getResources();
		// Inflates an Android XML layout resource, unlike B4A, which loads the designer's .bal
		// layout files from the assets.
		ViewGroup root = (ViewGroup) activity.getLayoutInflater().inflate(res.getIdentifier(name, "layout", pkg), null);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<>();
		for (int i = 0; i < root.getChildCount(); i++) {
			View v = root.getChildAt(i);
			String id = res.getResourceEntryName(v.getId());
			views.put(id, new ViewWrapperAndAnchor(v));
			v.setOnClickListener(view -> ba.raiseEvent(view, id + "_click"));
		}
		width = res.getDisplayMetrics().widthPixels;
		height = res.getDisplayMetrics().heightPixels;
		Class.forName(pkg + ".designerscripts.LS_" + name).getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, width, height, Common.Density);
		activity.setContentView(root);
		return views;
	}
	public static void setScaleRate(double rate) { scaleRate = rate; }
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		double f = 1 + scaleRate * ((width + height) / (750 * Common.Density) - 1);
		for (ViewWrapperAndAnchor v : views.values()) {
			ViewWrapper w = v.vw;
			w.setLeft((int) (w.getLeft() * f));
			w.setTop((int) (w.getTop() * f));
			w.setWidth((int) (w.getWidth() * f));
			w.setHeight((int) (w.getHeight() * f));
			if (w.view instanceof TextView t) t.setTextSize(0, (float) (t.getTextSize() * f));
		}
	}
	public static class ViewWrapperAndAnchor {
		public final ViewWrapper vw;
		ViewWrapperAndAnchor(View view) { vw = new ViewWrapper(view); }
	}
	/** A view at left, top, width and height in an AbsoluteLayout. */
	public static class ViewWrapper {
		public final View view;
		private final AbsoluteLayout.LayoutParams lp;
		ViewWrapper(View view) {
			this.view = view;
			lp = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		}
		public int getLeft() { return lp.x; }
		public void setLeft(int left) { lp.x = left; }
		public int getTop() { return lp.y; }
		public void setTop(int top) { lp.y = top; }
		public int getWidth() { return lp.width; }
		public void setWidth(int width) { lp.width = width; }
		public int getHeight() { return lp.height; }
		public void setHeight(int height) { lp.height = height; }
	}
}
