/*
 * Mirrors the subscribe and unsubscribe calls of IEventBus for one client and adds two bulk
 * removals; BusConnection implements it by recording each handler's tags.
 */
package eu.zenladex.eventbus;

/**
 * One client's subscriptions on a bus, which it can drop without touching those of others.
 */
public interface IBusConnection {

	public void subscribe(String tag, IEventHandler handler);

	public void unsubscribe(String tag, IEventHandler handler);

	/** Unsubscribes the handler from every tag it was subscribed to through this connection. */
	public void unsubscribe(IEventHandler handler);

	/** Unsubscribes all that was subscribed through this connection. */
	public void unsubscribeAll();
}
