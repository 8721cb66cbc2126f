/*
 * Holds the plug-in id and an instance-scoped preference store keyed by that id.
 */
package eu.zenladex.kernel;

import com.opcoach.e4.preferences.ScopedPreferenceStore;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.preference.IPreferenceStore;

public final class PluginConstants {

	public static final String				PLUGIN_ID			= "eu.zenladex.kernel";
	/**
	 * Created once at class load; its preferences live under the plug-in id node.
	 */
	public static final IPreferenceStore	PREFERENCE_STORE	= new ScopedPreferenceStore(InstanceScope.INSTANCE, PLUGIN_ID);

	private PluginConstants() {
		// prevent instantiation
	}

}
