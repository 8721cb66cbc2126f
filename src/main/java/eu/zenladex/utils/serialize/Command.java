/*
 * Keeps the given properties map itself, without copying, so later changes to that map show
 * through getPropertyValueByName.
 */
package eu.zenladex.utils.serialize;

import java.util.Map;

public final class Command implements ICommand {

	private final String name;
	private final String value;
	private final Map<String, Object> properties;

	public Command(String name, String value, Map<String, Object> properties) {
		this.name = name;
		this.value = value;
		this.properties = properties;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public Object getPropertyValueByName(String name) {
		// A null properties map makes this throw NullPointerException.
		return properties.get(name);
	}
}
