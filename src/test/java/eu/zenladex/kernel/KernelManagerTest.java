/*
 * Checks the AKernelManager lifecycle through a StubKernelManager subclass that writes each kernel
 * hook into the calls list, beside a Recorder extension and a listener that writes property
 * changes as "name value". JUnit makes a new instance per test, so each test gets its own random
 * bus id, and the per-id buses of NativeEventBus carry nothing between tests.
 */
package eu.zenladex.kernel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.zenladex.eventbus.IEventHandler;
import eu.zenladex.eventbus.NativeEventBus;
import eu.zenladex.kernel.stub.StubKernelManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KernelManagerTest {

	private final String busId = UUID.randomUUID().toString();
	private final List<String> calls = new ArrayList<>();
	private final StubKernelManager manager = new StubKernelManager(busId) {
		@Override
		protected void prepareKernelConnection() throws Exception {
			calls.add("kernel prepare");
			// The super call starts the StubKernel; without it every kernel log call would be
			// dropped.
			super.prepareKernelConnection();
		}

		@Override
		protected void startupKernelConnection() throws Exception {
			calls.add("kernel startup");
		}

		@Override
		protected void disconnectKernel() {
			calls.add("kernel disconnect");
			super.disconnectKernel();
		}
	};

	private class Recorder implements IKernelManagerExtension {
		@Override
		public void prepareExtension() {
			calls.add("extension prepare");
		}

		@Override
		public void startupExtension() {
			calls.add("extension startup");
		}

		@Override
		public void closeExtension() {
			calls.add("extension close");
		}
	}

	@BeforeEach
	void listen() {
		manager.addPropertyChangeListener(e -> calls.add(e.getPropertyName() + " " + e.getNewValue()));
	}

	@Test
	void connectAndDisconnectRunKernelHooksBeforeExtensions() throws Exception {
		manager.registerExtension(new Recorder());
		final List<String> connect = List.of("kernel prepare", "extension prepare", "kernel startup", "extension startup", "connected true");
		final List<String> disconnect = List.of("kernel disconnect", "extension close", "connected false");

		manager.connect();
		// The expected list holds a full disconnect between the two connects, so connecting an
		// already connected manager first disconnects it.
		manager.connect();
		manager.disconnect();

		final List<String> expected = new ArrayList<>(connect);
		expected.addAll(disconnect);
		expected.addAll(connect);
		expected.addAll(disconnect);
		assertEquals(expected, calls);
	}

	@Test
	void failingExtensionStopsConnect() {
		// Overriding only prepareExtension compiles because the other hooks have default bodies in
		// IKernelManagerExtension.
		manager.registerExtension(new IKernelManagerExtension() {
			@Override
			public void prepareExtension() {
				throw new IllegalStateException();
			}
		});

		assertThrows(IllegalStateException.class, manager::connect);
		// The exception leaves connect at once: no kernel startup, no extension startup, no
		// connected event and no disconnect hook.
		assertEquals(List.of("kernel prepare"), calls);
	}

	@Test
	void extensionsAreOnePerClassAndCatchUpWhenConnected() throws Exception {
		manager.connect();
		calls.clear();
		final Recorder first = new Recorder();

		assertTrue(manager.registerExtension(first));
		// A second extension of the same class is refused and its hooks never run, so only one
		// prepare and startup pair is recorded, at registration while connected.
		assertFalse(manager.registerExtension(new Recorder()));

		assertEquals(List.of("extension prepare", "extension startup"), calls);
		assertSame(first, manager.getExtensionOrNull(Recorder.class));
		// Lookup is by the exact class: Recorder is registered, yet asking by its interface finds
		// nothing.
		assertNull(manager.getExtensionOrNull(IKernelManagerExtension.class));
		assertTrue(manager.getExtensionOptional(IKernelManagerExtension.class).isEmpty());
	}

	@Test
	void kernelEventsReachSubscribersUntilUnsubscribeOrDisconnect() throws Exception {
		final String tag = "kernel." + ProcessHandle.current().pid() + ".log";
		final List<String> received = new ArrayList<>();
		final IEventHandler handler = (t, payload) -> received.add("manager " + t);
		manager.createBusConnection().subscribe(tag, (t, payload) -> received.add("connection " + t));
		manager.connect();
		manager.subscribe("kernel." + IKernelManager.PID_PATTERN + ".log", handler);

		manager.getKernel().log("INFO", "one");
		manager.unsubscribe("kernel." + IKernelManager.PID_PATTERN + ".log", handler);
		manager.getKernel().log("INFO", "two");
		manager.subscribe(tag, handler);
		manager.disconnect();
		new NativeEventBus(busId).publish(tag, "after disconnect");
		manager.connect();
		manager.getKernel().log("INFO", "three");

		// Both subscribers get "one", only the connection gets "two", nothing gets the event sent
		// while disconnected, and after reconnecting only the connection gets "three":
		// subscriptions made through the manager end at disconnect, while a connection's are
		// active whenever the manager is connected, even if made before connect.
		assertEquals(List.of("connection " + tag, "manager " + tag, "connection " + tag, "connection " + tag), received);
	}
}
