// Stand-in for the JavaObject library: fields, methods and event proxies by name.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.BA;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class JavaObject extends anywheresoftware.b4a.AbsObjectWrapper<Object> {
	public Object CreateEventFromUI(BA ba, String interfaceName, String event, Object returnValue) throws ClassNotFoundException {
		return Proxy.newProxyInstance(JavaObject.class.getClassLoader(), new Class<?>[] {Class.forName(interfaceName)}, (proxy, method, args) -> {
			BA.handler.post(() -> ba.raiseEvent(proxy, event + "_event", method.getName(), args));
			return returnValue;
		});
	}
	public JavaObject GetFieldJO(String field) throws ReflectiveOperationException {
		JavaObject jo = new JavaObject();
		jo.setObject(getObject().getClass().getField(field).get(getObject()));
		return jo;
	}
	public Object RunMethod(String method, Object[] args) throws ReflectiveOperationException {
		// Matches by name and argument count only; JavaObject also weighs argument types.
		for (Method m : getObject().getClass().getMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(getObject(), args);
			}
		throw new NoSuchMethodException(method);
	}
}
