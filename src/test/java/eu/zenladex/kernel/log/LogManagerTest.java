/*
 * Runs LogManager as an extension of a StubKernelManager on a bus id of its own per test instance,
 * attaching the listener after connect so that events fired while connecting are not counted. Each
 * change is recorded as "append i" for an indexed event, i being the new entry's index, or as
 * "whole list" otherwise. Entries come from the kernel or from Commands published straight onto
 * the shared bus, which lets a test choose the thread, level, elapsed time and timestamp.
 */
package eu.zenladex.kernel.log;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.zenladex.eventbus.NativeEventBus;
import eu.zenladex.kernel.IKernelManager;
import eu.zenladex.kernel.PluginConstants;
import eu.zenladex.kernel.log.LogEntry.LogLevel;
import eu.zenladex.kernel.log.preferences.LogPreferences;
import eu.zenladex.kernel.log.preferences.LogPreferencesInitializer;
import eu.zenladex.kernel.stub.StubKernelManager;
import eu.zenladex.utils.serialize.Command;

import java.beans.IndexedPropertyChangeEvent;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LogManagerTest {

	private final String busId = UUID.randomUUID().toString();
	private final String tag = "kernel." + ProcessHandle.current().pid() + ".log";
	private final StubKernelManager manager = new StubKernelManager(busId);
	private final LogManager logManager = new LogManager(manager, "kernel." + IKernelManager.PID_PATTERN + ".log");
	private final List<String> changes = new ArrayList<>();

	@BeforeEach
	void connect() throws Exception {
		manager.registerExtension(logManager);
		manager.connect();
		logManager.addPropertyChangeListener(e -> changes.add(e instanceof IndexedPropertyChangeEvent
				? "append " + ((IndexedPropertyChangeEvent) e).getIndex() : "whole list"));
	}

	private List<String> messages() {
		return Arrays.stream(logManager.getLog()).map(LogEntry::getMessage).toList();
	}

	@Test
	void logMessagesBecomeEntries() {
		manager.getKernel().log("WARNING", "low memory");
		// 3725 seconds is 1 hour, 2 minutes and 5 seconds, checked below as "  1:02:05".
		new NativeEventBus(busId).publish(tag, new Command("_LOG", "message",
				Map.of("threadID", 7, "level", "FATAL", "elapsedTime", 3725, "timestamp", 0, "message", "late")));

		final LogEntry entry = logManager.getLog()[0];
		assertEquals(LogLevel.WARNING, entry.getLevel());
		assertEquals("low memory", entry.getMessage());
		// Delivery is synchronous, so the thread the kernel reports is this test's own.
		assertEquals((int) Thread.currentThread().getId(), entry.getThreadID());
		// Logged within the first second, the kernel reports (now - start) / 1000 = 0 elapsed
		// seconds.
		assertEquals("  0:00:00", entry.getElapsedTime());
		assertTrue(entry.getTimestamp().startsWith(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))));
		assertEquals("  1:02:05", logManager.getLog()[1].getElapsedTime());
		// Each appended entry fires one indexed change carrying its position, 0 and then 1.
		assertEquals(List.of("append 0", "append 1"), changes);
	}

	@Test
	void otherMessagesAreDropped() {
		final NativeEventBus bus = new NativeEventBus(busId);
		final Map<String, Object> properties = Map.of("threadID", 1, "level", "INFO", "elapsedTime", 0, "timestamp", 0, "message", "x");
		bus.publish(tag, "no command");
		bus.publish(tag, new Command("_LOG", "other", properties));
		// Each is dropped for one reason: a payload that is not a command, a "_LOG" command with
		// another value, and a "message" command of another name.
		bus.publish(tag, new Command("_OTHER", "message", properties));

		assertEquals(0, logManager.getLog().length);
		assertEquals(List.of(), changes);
	}

	@Test
	void clearAndDisconnectEmptyTheLog() {
		manager.getKernel().log("INFO", "one");
		logManager.clear();
		assertEquals(0, logManager.getLog().length);

		manager.getKernel().log("INFO", "two");
		manager.disconnect();
		assertEquals(0, logManager.getLog().length);
	}

	@Test
	void levelsMatchInOrder() {
		// matches holds when the argument is the same level or a lower one in the order INFO,
		// WARNING, ERROR, FATAL.
		assertTrue(LogLevel.INFO.matches(LogLevel.INFO));
		assertTrue(LogLevel.FATAL.matches(LogLevel.ERROR));
		assertTrue(LogLevel.ERROR.matches(LogLevel.WARNING));
		assertTrue(LogLevel.WARNING.matches(LogLevel.INFO));
		assertFalse(LogLevel.INFO.matches(LogLevel.WARNING));
		assertFalse(LogLevel.ERROR.matches(LogLevel.FATAL));
	}

	@Test
	void theOldestEntriesGoPastTheMaximum() {
		logManager.trackMaxEntriesPreference(2);
		manager.getKernel().log("INFO", "a");
		manager.getKernel().log("INFO", "b");
		// The third entry exceeds 2, so a is dropped and a whole-list change fires instead of
		// "append 2".
		manager.getKernel().log("INFO", "c");
		assertEquals(List.of("b", "c"), messages());

		// Lowering the maximum trims at once to the newest entry and fires a second whole-list
		// change.
		logManager.trackMaxEntriesPreference(1);
		assertEquals(List.of("c"), messages());
		assertEquals(List.of("append 0", "append 1", "whole list", "whole list"), changes);
		assertThrows(IllegalArgumentException.class, () -> logManager.trackMaxEntriesPreference(0));
	}

	@Test
	void maximumIsReadThroughThePreferenceStore() {
		new LogPreferencesInitializer().initializeDefaultPreferences();
		assertEquals(200, PluginConstants.PREFERENCE_STORE.getInt(LogPreferences.MAX_LOG_ENTRIES));

		PluginConstants.PREFERENCE_STORE.setValue(LogPreferences.MAX_LOG_ENTRIES, 5);
		assertEquals(5, PluginConstants.PREFERENCE_STORE.getInt(LogPreferences.MAX_LOG_ENTRIES));
	}
}
