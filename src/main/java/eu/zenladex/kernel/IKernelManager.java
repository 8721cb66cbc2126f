package eu.zenladex.kernel;

import eu.zenladex.block.annotations.IgnoreType;
import eu.zenladex.block.project.IProjectBlock;
import eu.zenladex.eventbus.IBusConnection;
import eu.zenladex.eventbus.IEventHandler;

import java.util.Optional;

@IgnoreType
public interface IKernelManager extends IProjectBlock {

	/**
	 * Placeholder in tags that is replaced by the kernel process id.
	 */
	public static final String PID_PATTERN = "$PID$";

	/**
	 * Property fired when a kernel is/is not connected to the GUI.
	 * Fires a binary change.
	 */
	public static final String PROPERTY_CONNECTED = "connected";

	//----------------------------------- eu.zenladex.block.project.IProjectBlock methods -----------------------------------

	/**
	 * (Specialization)
	 */
	@Override
	public void setProperty(String property, String value);

	//--------------------------------------------------- connection -----------------------------------------------------

	public void connect() throws Exception;

	/**
	 * Implementations decide this state; connect() uses it to decide whether to disconnect first.
	 */
	public boolean isConnected();

	public void disconnect();

	//----------------------------------- bus connection, extensions and commands ------------------------------------------

	public IBusConnection createBusConnection();

	/**
	 * Returns false when an extension of the same class is already registered.
	 */
	public boolean registerExtension(IKernelManagerExtension extension);

	public <T extends IKernelManagerExtension> Optional<T> getExtensionOptional(Class<T> extensionClass);

	/**
	 * Returns null when no extension of exactly that class is registered.
	 */
	public <T extends IKernelManagerExtension> T getExtensionOrNull(Class<T> extensionClass);

	/**
	 * The tag may contain PID_PATTERN, which is replaced with the kernel process id before
	 * subscribing.
	 */
	public void subscribe(String tag, IEventHandler handler);

	public void unsubscribe(String tag, IEventHandler handler);

	public void unsubscribe(IEventHandler handler);
}
