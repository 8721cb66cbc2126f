/*
 * Builds a StubKernelManager with a LogManager and a GuiUpdaterExtension as extensions, connects
 * it, and sends each input line through the kernel onto the bus that the log manager listens to.
 * The log and the broker's recorded requests are printed before disconnect, because disconnecting
 * empties the log, so the final size line shows 0. Manager property changes, such as the connected
 * flag, are echoed as they occur.
 */
package eu.zenladex.kernel.example;

import eu.zenladex.kernel.IKernelManager;
import eu.zenladex.kernel.PluginConstants;
import eu.zenladex.kernel.gui.GuiUpdaterExtension;
import eu.zenladex.kernel.log.LogEntry;
import eu.zenladex.kernel.log.LogManager;
import eu.zenladex.kernel.log.preferences.LogPreferences;
import eu.zenladex.kernel.log.preferences.LogPreferencesInitializer;
import eu.zenladex.kernel.stub.StubEventBroker;
import eu.zenladex.kernel.stub.StubKernelManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * Does the host's part with the stand-ins: reads "LEVEL text" lines from standard input, has the
 * kernel send each, and prints the log. An argument N sets MaxLogEntries to N.
 */
public final class KernelExample {

	public static void main(String[] args) throws Exception {
		// Puts the defaults in place, so MaxLogEntries reads 200 when no argument is given.
		new LogPreferencesInitializer().initializeDefaultPreferences();
		if (args.length > 0) {
			// A non-numeric argument throws NumberFormatException here, and 0 makes
			// trackMaxEntriesPreference throw IllegalArgumentException below.
			PluginConstants.PREFERENCE_STORE.setValue(LogPreferences.MAX_LOG_ENTRIES, Integer.parseInt(args[0]));
		}

		final String tag = "kernel." + IKernelManager.PID_PATTERN + ".log";
		final StubKernelManager manager = new StubKernelManager("example");
		final LogManager logManager = new LogManager(manager, tag);
		logManager.trackMaxEntriesPreference(PluginConstants.PREFERENCE_STORE.getInt(LogPreferences.MAX_LOG_ENTRIES));
		final StubEventBroker broker = new StubEventBroker();
		manager.registerExtension(logManager);
		manager.registerExtension(new GuiUpdaterExtension(broker, manager, tag, null));
		manager.addPropertyChangeListener(e -> System.out.println(e.getPropertyName() + ": " + e.getOldValue() + " -> " + e.getNewValue()));

		manager.connect();
		final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			// Limit 2 splits only at the first space: "WARNING low memory" gives level WARNING and
			// text "low memory", and a line without a space gets empty text.
			final String[] parts = line.split(" ", 2);
			manager.getKernel().log(parts[0], parts.length > 1 ? parts[1] : "");
		}
		for (LogEntry entry : logManager.getLog()) {
			System.out.println(entry.getTimestamp() + " " + entry.getElapsedTime() + " " + entry.getLevel()
					+ " [thread " + entry.getThreadID() + "] " + entry.getMessage());
		}
		for (Map.Entry<String, Object> event : broker.getEvents()) {
			System.out.println("enablement request: " + event.getKey() + " " + event.getValue());
		}
		manager.disconnect();
		System.out.println("log size: " + logManager.getLog().length);
	}
}
