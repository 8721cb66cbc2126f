/*
 * Stand-in for OPCoach's e4 ScopedPreferenceStore, which no registry serves: an IPreferenceStore
 * over the preference node of a scope and qualifier, reading through to its DefaultScope node.
 */
package com.opcoach.e4.preferences;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.jface.preference.PreferenceStore;

public class ScopedPreferenceStore extends PreferenceStore {

	private final IEclipsePreferences node;
	private final IEclipsePreferences defaults;

	public ScopedPreferenceStore(IScopeContext context, String qualifier) {
		node = context.getNode(qualifier);
		defaults = DefaultScope.INSTANCE.getNode(qualifier);
	}

	@Override
	public int getInt(String name) {
		return node.getInt(name, defaults.getInt(name, INT_DEFAULT_DEFAULT));
	}

	@Override
	public void setValue(String name, int value) {
		// Fires no property change event here, unlike the library's ScopedPreferenceStore, which
		// notifies its listeners.
		node.putInt(name, value);
	}
}
