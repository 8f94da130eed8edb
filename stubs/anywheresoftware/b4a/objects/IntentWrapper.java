// Stand-in for the runtime's intent wrapper.
package anywheresoftware.b4a.objects;

public class IntentWrapper extends anywheresoftware.b4a.AbsObjectWrapper<android.content.Intent> {
	public String getAction() { return getObject().getAction(); }
}
