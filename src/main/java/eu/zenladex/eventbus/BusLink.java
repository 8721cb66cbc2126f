/*
 * Links the buses through two ANY_TAG forwarders. Delivery runs on the publishing thread, so
 * republishing re-enters the opposite forwarder within the same call, and the thread-local mark
 * lets that forwarder recognize the echo.
 */
package eu.zenladex.eventbus;

/**
 * Joins two buses: while started, each event published on either is published on the other too,
 * and not sent back.
 */
public final class BusLink {

	private final IEventBus first;
	private final IEventBus second;
	private final IEventHandler toSecond;
	private final IEventHandler toFirst;
	/** The payload that this thread is forwarding, so that its delivery is not forwarded back. */
	private final ThreadLocal<Object[]> forwarding = new ThreadLocal<>();

	private BusLink(IEventBus first, IEventBus second) {
		this.first = first;
		this.second = second;
		// Kept in fields so stop removes the very instances that start added.
		toSecond = (tag, payload) -> forward(second, tag, payload);
		toFirst = (tag, payload) -> forward(first, tag, payload);
	}

	public static BusLink prepareBidirectionalLink(IEventBus first, IEventBus second) {
		return new BusLink(first, second);
	}

	public void start() {
		first.subscribe(IEventBus.ANY_TAG, toSecond);
		second.subscribe(IEventBus.ANY_TAG, toFirst);
	}

	public void stop() {
		first.unsubscribe(IEventBus.ANY_TAG, toSecond);
		second.unsubscribe(IEventBus.ANY_TAG, toFirst);
	}

	private void forward(IEventBus target, String tag, Object payload) {
		final Object[] previous = forwarding.get();
		// Identity check: forwarding 1 to second reaches toFirst, which finds 1 already marked and
		// returns. The array keeps a null payload distinct from no mark.
		if (previous != null && previous[0] == payload) {
			return;
		}
		forwarding.set(new Object[] { payload });
		try {
			target.publish(tag, payload);
		} finally {
			// Restores the outer mark, even when a handler throws.
			forwarding.set(previous);
		}
	}
}
