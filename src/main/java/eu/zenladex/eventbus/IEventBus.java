/*
 * Publish/subscribe contract keyed by tag strings with arbitrary payloads, implemented by EventBus
 * and NativeEventBus and built on by BusConnection and BusLink.
 */
package eu.zenladex.eventbus;

/**
 * Delivers each published event at once, on the publishing thread, to the handlers of its tag.
 */
public interface IEventBus {

	/** A handler subscribed under this tag receives every event, whatever its tag. */
	public static final String ANY_TAG = "*";

	public void publish(String tag, Object payload);

	/** Subscribing the same handler twice to a tag has no further effect. */
	public void subscribe(String tag, IEventHandler handler);

	public void unsubscribe(String tag, IEventHandler handler);
}
