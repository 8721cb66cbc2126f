/*
 * Extension that keeps a bounded, in-memory list of kernel log entries as an observable model. Its
 * prepare step subscribes a handler to the log tag. The handler turns each _LOG message command
 * into a LogEntry, appends it and trims the oldest entries beyond the preferred maximum. All
 * access to the list synchronizes on the list itself. Listeners see an indexed change for a plain
 * append, or a whole-list change after a trim or clear.
 */
package eu.zenladex.kernel.log;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import eu.zenladex.eventbus.IEventHandler;
import eu.zenladex.kernel.IKernelManager;
import eu.zenladex.kernel.IKernelManagerExtension;
import eu.zenladex.kernel.PluginConstants;
import eu.zenladex.kernel.log.preferences.LogPreferences;
import eu.zenladex.kernel.log.preferences.LogPreferencesInitializer;
import eu.zenladex.utils.ErrorReport;
import eu.zenladex.utils.JavaUtils;
import eu.zenladex.utils.model.ModelObject;
import eu.zenladex.utils.serialize.ICommand;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.extensions.Preference;

public final class LogManager extends ModelObject implements IKernelManagerExtension {
	
	public static final String LOG_TAG_PARAMETER = "LOG_TAG";

	/** The log model property. */
	public static final String PROPERTY_LOG = "log";

	private final IKernelManager kernelManager;
	private final String logTag;
	private final List<LogEntry> log = Lists.newArrayList();
	private final IEventHandler handler = new IEventHandler() {
		@Override
		public void handle(String tag, Object payload) {
			// Non-command payloads, and commands other than _LOG/message, are reported and
			// dropped.
			if (!(payload instanceof ICommand)) {
				ErrorReport.report("Unexpected message: " + JavaUtils.getClassName(payload));
				return;
			}

			final ICommand cmd = (ICommand) payload;
			if (!"_LOG".equals(cmd.getName()) || !"message".equals(cmd.getValue())) {
				ErrorReport.report("Unexpected Command: " + cmd.getName() + " " + cmd.getValue());
				return;
			}

			// Property values are cast directly; a value of another type raises
			// ClassCastException.
			final Integer threadID = (Integer) cmd.getPropertyValueByName("threadID");
			final String level = (String) cmd.getPropertyValueByName("level");
			final Integer elapsedTime = (Integer) cmd.getPropertyValueByName("elapsedTime");
			final Integer timestamp = (Integer) cmd.getPropertyValueByName("timestamp");
			final String message = (String) cmd.getPropertyValueByName("message");

			final LogEntry e = new LogEntry(threadID, level, elapsedTime, timestamp, message);
			
			boolean fireChange = false;
			final int pos;
			synchronized (log) {
				pos = log.size();
				log.add(e);
				// If the append pushed the size past the limit, slideLog has already fired a
				// whole-list change, so the indexed event is skipped; pos is the new entry's index
				// before trimming.
				if (!slideLog()) {
					fireChange = true;
				}
			}
			// Fired outside the lock.
			if (fireChange) {
				fireIndexedPropertyChange(PROPERTY_LOG, pos, null, e);
			}
		}
	};

	/**
	 * Maximum number of model entries in the log model.
	 */
	private int maxEntries = LogPreferencesInitializer.DEFAULT_MAX_LOG_ENTRIES;

	@Inject
	public LogManager(IKernelManager kernelManager, @Named(LOG_TAG_PARAMETER) String logTag) {
		super();
		this.kernelManager = kernelManager;
		this.logTag = logTag;
	}

	/**
	 * The injector calls this with the stored preference and again when it changes; lowering the
	 * limit trims the list at once.
	 */
	@Inject
	public void trackMaxEntriesPreference(@Preference(nodePath = PluginConstants.PLUGIN_ID, value = LogPreferences.MAX_LOG_ENTRIES) int maxEntries) {
		Preconditions.checkArgument(maxEntries > 0);

		synchronized(this.log) {
			this.maxEntries = maxEntries;
			slideLog();
		}
	}

	private boolean slideLog() {
		boolean slided = false;
		
		synchronized(this.log) {
			final int logSize = this.log.size();

			if (logSize > this.maxEntries) {
				slided = true;
				final ImmutableList<LogEntry> list = ImmutableList.copyOf(this.log);
				this.log.clear();

				// With maxEntries 3 and 5 entries, startIndex is 2, and entries 2 to 4 remain.
				final int startIndex = logSize - this.maxEntries;
				for (int i = startIndex; i < logSize; ++i) {
					this.log.add(list.get(i));
				}
				
				// The old and new values are separate copies, so listeners get distinct before and
				// after lists.
				firePropertyChange(PROPERTY_LOG, list, ImmutableList.copyOf(this.log));
			}
		}
		
		return slided;
	}
	
	@Override
	public void prepareExtension() {
		this.kernelManager.subscribe(this.logTag, this.handler);
	}
	
	@Override
	public void closeExtension() {
		// Runs on every disconnect, so a new connection starts with an empty log.
		clear();
	}

	/**
	 * Gets the log model entries.
	 *
	 * @return the log
	 */
	public final LogEntry[] getLog() {
		synchronized (this.log) {
			// Returns a snapshot array; later changes to the log don't affect it.
			return this.log.toArray(new LogEntry[this.log.size()]);
		}
	}

	/** Clears the log. */
	public final void clear() {
		synchronized (this.log) {
			final ImmutableList<LogEntry> list = ImmutableList.copyOf(this.log);
			this.log.clear();
			firePropertyChange(PROPERTY_LOG, list, ImmutableList.of());
		}
	}
	
}
