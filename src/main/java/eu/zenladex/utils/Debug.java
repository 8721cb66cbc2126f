/*
 * isEnabled rereads the property on each call and is true only for "true", ignoring case, while
 * log prints to standard error regardless of it.
 */
package eu.zenladex.utils;

/**
 * Debug trace, on when the system property {@value #PROPERTY} is true.
 */
public final class Debug {

	public static final String PROPERTY = "eu.zenladex.debug";

	private Debug() {
		// prevent instantiation
	}

	public static boolean isEnabled() {
		return Boolean.getBoolean(PROPERTY);
	}

	public static void log(String message) {
		System.err.println("DEBUG: " + message);
	}
}
