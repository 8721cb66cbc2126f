/*
 * Extension whose prepare step subscribes to one kernel bus tag. Whenever an event on that tag
 * passes the predicate, it asks the workbench to refresh the enablement of all UI elements.
 */
package eu.zenladex.kernel.gui;

import eu.zenladex.eventbus.IEventHandler;
import eu.zenladex.kernel.IKernelManager;
import eu.zenladex.kernel.IKernelManagerExtension;

import javax.inject.Inject;
import javax.inject.Named;

import org.eclipse.e4.core.di.annotations.Optional;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.workbench.UIEvents;

public class GuiUpdaterExtension implements IKernelManagerExtension {

	@FunctionalInterface
	public static interface EventPredicate {
		public boolean test(String tag, Object payload);
	}
	
	public static final EventPredicate ALWAYS_TRUE = (t, p) -> true;

	public static final String LISTEN_TAG_PARAMETER = "LISTEN_TAG";
	public static final String TAG_PREDICATE_PARAMETER = "TAG_PREDICATE";
	public static final String PAYLOAD_PREDICATE_PARAMETER = "PAYLOAD_PREDICATE";

	private final IEventBroker		eventBroker;
	private final IKernelManager	kernelManager;
	private final String			listenTag;
	private final EventPredicate 	eventPredicate;

	@Inject public GuiUpdaterExtension(IEventBroker eventBroker, 
									   IKernelManager kernelManager, 
									   @Named(LISTEN_TAG_PARAMETER) String listenTag, 
									   @Optional EventPredicate eventPredicate) {

		this.eventBroker = eventBroker;
		this.kernelManager = kernelManager;
		this.listenTag = listenTag;
		// Without an injected predicate, every event triggers a refresh.
		this.eventPredicate = eventPredicate != null ? eventPredicate : ALWAYS_TRUE;
	}

	@Override
	public void prepareExtension() {
		// No close step unsubscribes; the manager's disconnect drops all subscriptions, and each
		// connect runs this again.
		kernelManager.subscribe(listenTag, handler);
	}
	
	private final IEventHandler handler = new IEventHandler() {
		public void handle(String tag, Object payload) {
			if (eventPredicate.test(tag, payload)) {
				// Sends synchronously through the broker, requesting an enablement update for
				// every element id.
				eventBroker.send(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC, UIEvents.ALL_ELEMENT_ID);
			}
		}
	};
}
