/*
 * Subscribes on a shared bus while recording, per handler, the tags taken through this connection,
 * so one client can drop exactly its own. Methods synchronize to keep the bus and the record in
 * step.
 */
package eu.zenladex.eventbus;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.SetMultimap;

import java.util.Map;

public class BusConnection implements IBusConnection {

	private final IEventBus bus;
	private final SetMultimap<IEventHandler, String> subscriptions = HashMultimap.create();

	public BusConnection(IEventBus bus) {
		this.bus = bus;
	}

	@Override
	public synchronized void subscribe(String tag, IEventHandler handler) {
		bus.subscribe(tag, handler);
		subscriptions.put(handler, tag);
	}

	@Override
	public synchronized void unsubscribe(String tag, IEventHandler handler) {
		bus.unsubscribe(tag, handler);
		subscriptions.remove(handler, tag);
	}

	@Override
	public synchronized void unsubscribe(IEventHandler handler) {
		// removeAll hands back the recorded tags to unsubscribe; a handler with none gives an
		// empty set and nothing happens.
		for (String tag : subscriptions.removeAll(handler)) {
			bus.unsubscribe(tag, handler);
		}
	}

	@Override
	public synchronized void unsubscribeAll() {
		for (Map.Entry<IEventHandler, String> subscription : subscriptions.entries()) {
			bus.unsubscribe(subscription.getValue(), subscription.getKey());
		}
		// Cleared only after the loop, since removing while iterating the entries view would throw
		// ConcurrentModificationException.
		subscriptions.clear();
	}
}
