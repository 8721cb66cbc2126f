/*
 * Maps each tag to a copy-on-write handler set; publish calls exact-tag handlers first, then
 * ANY_TAG ones, all on the caller's thread and with the real tag.
 */
package eu.zenladex.eventbus;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventBus implements IEventBus {

	private final ConcurrentMap<String, Set<IEventHandler>> handlers = new ConcurrentHashMap<>();

	@Override
	public void publish(String tag, Object payload) {
		deliver(tag, tag, payload);
		deliver(ANY_TAG, tag, payload);
	}

	private void deliver(String subscribedTag, String tag, Object payload) {
		// Copy-on-write iteration works on a snapshot, so handlers may subscribe or unsubscribe
		// during delivery.
		for (IEventHandler handler : handlers.getOrDefault(subscribedTag, Set.of())) {
			handler.handle(tag, payload);
		}
	}

	@Override
	public void subscribe(String tag, IEventHandler handler) {
		// The set ignores a repeated handler, which gives the no-further-effect rule of subscribe.
		handlers.computeIfAbsent(tag, t -> new CopyOnWriteArraySet<>()).add(handler);
	}

	@Override
	public void unsubscribe(String tag, IEventHandler handler) {
		handlers.getOrDefault(tag, Set.of()).remove(handler);
	}
}
