/*
 * Registers a GuiUpdaterExtension whose predicate rejects log commands with the message "idle",
 * logs a busy and an idle line, disconnects, then publishes straight onto the shared bus. Only the
 * busy line passes, and the late event reaches no subscriber, so the broker holds exactly one
 * request to update the enablement of all elements.
 */
package eu.zenladex.kernel.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import eu.zenladex.eventbus.NativeEventBus;
import eu.zenladex.kernel.IKernelManager;
import eu.zenladex.kernel.stub.StubEventBroker;
import eu.zenladex.kernel.stub.StubKernelManager;
import eu.zenladex.utils.serialize.ICommand;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.eclipse.e4.ui.workbench.UIEvents;
import org.junit.jupiter.api.Test;

class GuiUpdaterExtensionTest {

	@Test
	void eventsThatPassThePredicateRequestOneEnablementUpdate() throws Exception {
		final String busId = UUID.randomUUID().toString();
		final StubKernelManager manager = new StubKernelManager(busId);
		final StubEventBroker broker = new StubEventBroker();
		manager.registerExtension(new GuiUpdaterExtension(broker, manager, "kernel." + IKernelManager.PID_PATTERN + ".log",
				(tag, payload) -> !"idle".equals(((ICommand) payload).getPropertyValueByName("message"))));
		manager.connect();

		manager.getKernel().log("INFO", "busy");
		manager.getKernel().log("INFO", "idle");
		manager.disconnect();
		new NativeEventBus(busId).publish("kernel." + ProcessHandle.current().pid() + ".log", null);

		assertEquals(List.of(Map.entry(UIEvents.REQUEST_ENABLEMENT_UPDATE_TOPIC, UIEvents.ALL_ELEMENT_ID)), broker.getEvents());
	}
}
