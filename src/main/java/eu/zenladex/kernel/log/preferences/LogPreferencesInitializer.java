/*
 * Stores 200 as the default-scope value of the maximum log entries preference under the plugin's
 * preference node.
 */
package eu.zenladex.kernel.log.preferences;

import eu.zenladex.kernel.PluginConstants;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;

/**
 * Define {@value LogPreferences#MAX_LOG_ENTRIES} default value.
 */
public class LogPreferencesInitializer extends AbstractPreferenceInitializer {

	public static final int DEFAULT_MAX_LOG_ENTRIES = 200;

	@Override
	public void initializeDefaultPreferences() {
		IEclipsePreferences preferences = DefaultScope.INSTANCE.getNode(PluginConstants.PLUGIN_ID);

		// Writes under the shared key constant, so anything that reads this preference finds the
		// same entry.
		preferences.putInt(LogPreferences.MAX_LOG_ENTRIES, DEFAULT_MAX_LOG_ENTRIES);
	}
}
