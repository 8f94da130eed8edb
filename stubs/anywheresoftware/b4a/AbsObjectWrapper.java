// Stand-in for the runtime's base of the object wrappers: holds the wrapped object.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
	private T object;
	public T getObject() { return object; }
	public void setObject(T object) { this.object = object; }
	public static AbsObjectWrapper ConvertToWrapper(AbsObjectWrapper wrapper, Object o) {
		wrapper.setObject(o);
		return wrapper;
	}
}
