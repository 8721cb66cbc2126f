package eu.zenladex.kernel.log.preferences;

/**
 * Log related preferences.
 */
public class LogPreferences {

	/** Maximum number of logged entries. */
	public static final String 	MAX_LOG_ENTRIES = "MaxLogEntries";

	/** Prevents this class to be instantiated. */
	private LogPreferences() { }
}
