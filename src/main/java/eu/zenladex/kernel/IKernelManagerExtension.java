package eu.zenladex.kernel;

/**
 * Lifecycle hooks run by the kernel manager; each one is a no-op unless overridden.
 */
public interface IKernelManagerExtension {

	public default void prepareExtension() {
		// optional behavior
	}
	
	public default void startupExtension() {
		// optional behavior
	}
	
	public default void closeExtension() {
		// optional behavior
	}

}
