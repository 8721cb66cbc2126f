/*
 * Read-only view of a command; kernel log events arrive as commands named "_LOG" with value
 * "message".
 */
package eu.zenladex.utils.serialize;

/**
 * A command: a name, a value and named property values.
 */
public interface ICommand {

	public String getName();

	public String getValue();

	/** Returns null when the command has no property of that name. */
	public Object getPropertyValueByName(String name);
}
