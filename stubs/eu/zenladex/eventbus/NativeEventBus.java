/*
 * Stand-in for the bus that the native kernel process shares under an id: here every
 * NativeEventBus with the same id is one in-process bus.
 */
package eu.zenladex.eventbus;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class NativeEventBus implements IEventBus {

	private static final ConcurrentMap<String, IEventBus> BUSES = new ConcurrentHashMap<>();

	private final IEventBus bus;

	public NativeEventBus(String id) {
		bus = BUSES.computeIfAbsent(id, i -> new EventBus());
	}

	@Override
	public void publish(String tag, Object payload) {
		bus.publish(tag, payload);
	}

	@Override
	public void subscribe(String tag, IEventHandler handler) {
		bus.subscribe(tag, handler);
	}

	@Override
	public void unsubscribe(String tag, IEventHandler handler) {
		bus.unsubscribe(tag, handler);
	}
}
