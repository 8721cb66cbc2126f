/*
 * Runs EventBus with BusLink and BusConnection, recording every delivery as "handler tag payload"
 * in one list so the exact order can be asserted.
 */
package eu.zenladex.eventbus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class BusTest {

	private final List<String> received = new ArrayList<>();

	private IEventHandler recorder(String name) {
		return (tag, payload) -> received.add(name + " " + tag + " " + payload);
	}

	@Test
	void linkForwardsEachEventOnceWhileStartedAndNeverEchoes() {
		final IEventBus first = new EventBus();
		final IEventBus second = new EventBus();
		first.subscribe("a", recorder("first"));
		second.subscribe("a", recorder("second"));
		final BusLink link = BusLink.prepareBidirectionalLink(first, second);

		link.start();
		// Adds nothing, since a bus ignores the same handler subscribed twice; otherwise each
		// event would be forwarded twice.
		link.start();
		first.publish("a", 1);
		second.publish("a", 2);
		link.stop();
		first.publish("a", 3);

		// Exact-tag handlers run before the ANY_TAG forwarder, so "first a 1" precedes "second a
		// 1"; after stop, 3 stays on first.
		assertEquals(List.of("first a 1", "second a 1", "second a 2", "first a 2", "first a 3"), received);
	}

	@Test
	void connectionDropsOnlyItsOwnSubscriptions() {
		final IEventBus bus = new EventBus();
		final IBusConnection mine = new BusConnection(bus);
		final IBusConnection other = new BusConnection(bus);
		final IEventHandler handler = recorder("mine");
		mine.subscribe("a", handler);
		mine.subscribe("b", handler);
		other.subscribe("a", recorder("other"));

		mine.unsubscribe(handler);
		bus.publish("b", 1);
		mine.subscribe("b", handler);
		// Drops the re-added b subscription but leaves the other connection's a, hence only "other
		// a 2".
		mine.unsubscribeAll();
		bus.publish("a", 2);
		bus.publish("b", 3);

		assertEquals(List.of("other a 2"), received);
	}
}
