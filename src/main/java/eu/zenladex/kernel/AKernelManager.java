/*
 * Base kernel manager that bridges a native event bus to a private EventBus through a
 * bidirectional BusLink, and runs a fixed connect and disconnect lifecycle. Subclasses supply the
 * process id, isConnected and the lifecycle hooks. Registered extensions go through prepare,
 * startup and close steps placed between those hooks, under one lock. Subscriptions use one shared
 * bus connection, with the `$PID$` placeholder in tags replaced by the current process id.
 */
package eu.zenladex.kernel;

import com.google.common.base.Preconditions;
import com.google.common.collect.ClassToInstanceMap;
import com.google.common.collect.MutableClassToInstanceMap;

import eu.zenladex.block.annotations.IgnoreType;
import eu.zenladex.block.project.IProjectBlock;
import eu.zenladex.eventbus.BusConnection;
import eu.zenladex.eventbus.BusLink;
import eu.zenladex.eventbus.EventBus;
import eu.zenladex.eventbus.IBusConnection;
import eu.zenladex.eventbus.IEventBus;
import eu.zenladex.eventbus.IEventHandler;
import eu.zenladex.eventbus.NativeEventBus;
import eu.zenladex.utils.Debug;

import java.util.Optional;
import java.util.regex.Matcher;

@IgnoreType
public abstract class AKernelManager extends IProjectBlock.Impl implements IKernelManager {

	/**
	 * quoteReplacement puts a backslash before each `$`, and as a regex that matches a literal
	 * `$`, so replaceAll finds the placeholder text exactly.
	 */
	private static final String     PID_PATTERN_REGEX		= Matcher.quoteReplacement(PID_PATTERN);

	private final IEventBus			bus;
	private final BusLink			link;
	private final IBusConnection	conn;
	/**
	 * Serializes connect, disconnect and registerExtension so that registering an extension and
	 * the lifecycle steps don't interleave.
	 */
	private final Object			connectionLock	= new Object();

	/**
	 * Keyed by each extension's runtime class, so it holds at most one extension per concrete
	 * class.
	 */
	private final ClassToInstanceMap<IKernelManagerExtension>  extensions  = MutableClassToInstanceMap.create();

	//--------------------------------------------------- abstract methods ---------------------------------------------------

	protected abstract int getPid();

	protected abstract void prepareKernelConnection() throws Exception;
	
	protected abstract void startupKernelConnection() throws Exception;
	
	protected abstract void kernelConnectionCompleted() throws Exception;

	protected abstract void disconnectKernel();
	
	protected abstract void kernelDisconnectionCompleted();
	
	

	//------------------------------------------- common AKernelManager methods --------------------------------------------

	protected AKernelManager(String nativeBusId) {
		Preconditions.checkNotNull(nativeBusId);

		bus = new EventBus();
		// Must come after the bus assignment, since createBusConnection wraps the bus field.
		conn = createBusConnection();
		// The link is only prepared here; connect starts it and disconnect stops it.
		link = BusLink.prepareBidirectionalLink(new NativeEventBus(nativeBusId), bus);
	}

	@Override
	public final IBusConnection createBusConnection() {
		return new BusConnection(bus);
	}

	protected final IBusConnection getBusConnection() {
		return conn;
	}

	@Override
	public final void connect() throws Exception {
		synchronized(connectionLock) {
			// Connecting while already connected first runs a full disconnect, so the lifecycle
			// restarts from a clean state.
			if (isConnected()) {
				disconnect();
			}

			prepareKernelConnection();
			for (IKernelManagerExtension extension : extensions.values()) {
				extension.prepareExtension();
			}

			// Started after every prepare step and before any startup step, so subscriptions made
			// while preparing already exist when the link starts.
			link.start();
			
			startupKernelConnection();
			for (IKernelManagerExtension extension : extensions.values()) {
				extension.startupExtension();
			}
			kernelConnectionCompleted();
			
			firePropertyChange(PROPERTY_CONNECTED, false, true);
		}
	}

	@Override
	public final void disconnect() {
		synchronized(connectionLock) {
			link.stop();

			disconnectKernel();

			// Drops every subscription on the shared connection, including those that extensions
			// made in prepareExtension; the next connect re-creates them.
			conn.unsubscribeAll();

			for (IKernelManagerExtension extension : extensions.values()) {
				extension.closeExtension();
			}
			
			firePropertyChange(PROPERTY_CONNECTED, true, false);

			kernelDisconnectionCompleted();
		}
	}

	@Override
	public final boolean registerExtension(IKernelManagerExtension extension) {
		Preconditions.checkNotNull(extension);
		
		if (Debug.isEnabled()) Debug.log("Registering extension '" + extension.getClass().getSimpleName() + "'");

		synchronized (connectionLock) {
			// A second extension of the same class makes this return false and is ignored.
			// Registering while connected replays prepare and startup so that the late extension
			// catches up.
			if (extensions.putIfAbsent(extension.getClass(), extension) == null) {
				if (isConnected()) {
					extension.prepareExtension();
					extension.startupExtension();
				}
				return true;
			}
		}

		return false;
	}

	@Override
	public final <T extends IKernelManagerExtension> Optional<T> getExtensionOptional(Class<T> extensionClass) {
		return Optional.ofNullable(getExtensionOrNull(extensionClass));
	}

	@Override
	public final <T extends IKernelManagerExtension> T getExtensionOrNull(Class<T> extensionClass) {
		Preconditions.checkNotNull(extensionClass);
		return extensions.getInstance(extensionClass);
	}

	@Override
	public final void subscribe(String tag, IEventHandler handler) {
		Preconditions.checkNotNull(tag);
		Preconditions.checkNotNull(handler);
		
		conn.subscribe(replacePid(tag), handler);
	}

	@Override
	public final void unsubscribe(String tag, IEventHandler handler) {
		Preconditions.checkNotNull(tag);
		Preconditions.checkNotNull(handler);
		
		conn.unsubscribe(replacePid(tag), handler);
	}

	@Override
	public final void unsubscribe(IEventHandler handler) {
		Preconditions.checkNotNull(handler);
		
		conn.unsubscribe(handler);
	}

	protected final String replacePid(String tag) {
		Preconditions.checkNotNull(tag);
		// Every occurrence is replaced: with pid 4711, the tag 'kernel.$PID$.log' becomes
		// 'kernel.4711.log'.
		return tag.replaceAll(PID_PATTERN_REGEX, Integer.toString(getPid()));
	}
}
