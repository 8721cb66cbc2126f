/*
 * Stand-in for the e4 workbench's IEventBroker: records each topic and data sent or posted, in
 * order; it has no subscribers.
 */
package eu.zenladex.kernel.stub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.osgi.service.event.EventHandler;

public final class StubEventBroker implements IEventBroker {

	private final List<Map.Entry<String, Object>> events = new CopyOnWriteArrayList<>();

	public List<Map.Entry<String, Object>> getEvents() {
		return List.copyOf(events);
	}

	@Override
	public boolean send(String topic, Object data) {
		return events.add(Map.entry(topic, data));
	}

	@Override
	public boolean post(String topic, Object data) {
		return events.add(Map.entry(topic, data));
	}

	@Override
	public boolean subscribe(String topic, EventHandler eventHandler) {
		// Registers nothing and returns false, unlike the e4 EventBroker, which subscribes the
		// handler and returns true.
		return false;
	}

	@Override
	public boolean subscribe(String topic, String filter, EventHandler eventHandler, boolean headless) {
		return false;
	}

	@Override
	public boolean unsubscribe(EventHandler eventHandler) {
		return false;
	}
}
