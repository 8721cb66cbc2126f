/*
 * Static-only; a null message still prints, as "ERROR: null".
 */
package eu.zenladex.utils;

public final class ErrorReport {

	private ErrorReport() {
		// prevent instantiation
	}

	/** Reports an error to standard error. */
	public static void report(String message) {
		System.err.println("ERROR: " + message);
	}
}
