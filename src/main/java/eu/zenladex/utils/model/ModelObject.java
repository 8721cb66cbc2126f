/*
 * Hands listener registration and event firing to a PropertyChangeSupport whose source is the
 * model itself; subclasses fire through the protected methods.
 */
package eu.zenladex.utils.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A model whose listeners are told of each property change.
 */
public abstract class ModelObject {

	private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changeSupport.addPropertyChangeListener(listener);
	}

	protected void firePropertyChange(String property, Object oldValue, Object newValue) {
		// PropertyChangeSupport skips the event when old and new values are equal and non-null.
		changeSupport.firePropertyChange(property, oldValue, newValue);
	}

	protected void fireIndexedPropertyChange(String property, int index, Object oldValue, Object newValue) {
		// Listeners receive the index, which LogManagerTest uses to spot appends.
		changeSupport.fireIndexedPropertyChange(property, index, oldValue, newValue);
	}
}
