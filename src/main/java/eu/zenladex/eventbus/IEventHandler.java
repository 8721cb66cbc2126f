/*
 * Bus callback; it receives the event's own tag even under ANY_TAG.
 */
package eu.zenladex.eventbus;

@FunctionalInterface
public interface IEventHandler {

	public void handle(String tag, Object payload);
}
