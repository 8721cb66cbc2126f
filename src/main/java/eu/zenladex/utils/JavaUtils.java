/*
 * Static-only; getClassName gives the runtime class's binary name, such as java.lang.Integer for
 * 5.
 */
package eu.zenladex.utils;

public final class JavaUtils {

	private JavaUtils() {
		// prevent instantiation
	}

	/** The object's class name, or "null" for null. */
	public static String getClassName(Object object) {
		return object == null ? "null" : object.getClass().getName();
	}
}
