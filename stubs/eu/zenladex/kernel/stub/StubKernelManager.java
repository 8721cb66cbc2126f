/*
 * Stand-in for a kernel manager of the host: the smallest AKernelManager, on a StubKernel.
 */
package eu.zenladex.kernel.stub;

import eu.zenladex.kernel.AKernelManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubKernelManager extends AKernelManager {

	private final StubKernel kernel;
	private final Map<String, String> properties = new ConcurrentHashMap<>();
	private volatile boolean connected;

	public StubKernelManager(String busId) {
		super(busId);
		kernel = new StubKernel(busId);
	}

	public StubKernel getKernel() {
		return kernel;
	}

	@Override
	public void setProperty(String property, String value) {
		properties.put(property, value);
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	protected int getPid() {
		return kernel.getPid();
	}

	@Override
	protected void prepareKernelConnection() throws Exception {
		kernel.start();
	}

	@Override
	protected void startupKernelConnection() throws Exception {
		// the stand-in kernel needs no startup
	}

	@Override
	protected void kernelConnectionCompleted() throws Exception {
		connected = true;
	}

	@Override
	protected void disconnectKernel() {
		connected = false;
		kernel.stop();
	}

	@Override
	protected void kernelDisconnectionCompleted() {
		// nothing left to release
	}
}
