/*
 * Stand-in for the native kernel process: while started, it sends each log line that it is given
 * as a "_LOG" command on NativeEventBus(busId) under the tag "kernel.<pid>.log".
 */
package eu.zenladex.kernel.stub;

import eu.zenladex.eventbus.NativeEventBus;
import eu.zenladex.utils.serialize.Command;

import java.util.Map;

public final class StubKernel {

	private final NativeEventBus bus;
	private volatile boolean started;
	private volatile long startMillis;

	public StubKernel(String busId) {
		bus = new NativeEventBus(busId);
	}

	public int getPid() {
		return (int) ProcessHandle.current().pid();
	}

	public void start() {
		startMillis = System.currentTimeMillis();
		started = true;
	}

	public void stop() {
		started = false;
	}

	public void log(String level, String text) {
		if (!started) {
			return;
		}
		final long now = System.currentTimeMillis();
		bus.publish("kernel." + getPid() + ".log", new Command("_LOG", "message", Map.of(
				"threadID", (int) Thread.currentThread().getId(),
				"level", level,
				"elapsedTime", (int) ((now - startMillis) / 1000),
				"timestamp", (int) (now / 1000),
				"message", text)));
	}
}
