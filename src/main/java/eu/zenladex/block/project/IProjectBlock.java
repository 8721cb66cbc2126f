/*
 * Declares the single configuration call that every project block accepts; the nested Impl lets
 * implementations inherit listener support from ModelObject.
 */
package eu.zenladex.block.project;

import eu.zenladex.utils.model.ModelObject;

/**
 * A block of a project, configured through named properties.
 */
public interface IProjectBlock {

	public void setProperty(String property, String value);

	/**
	 * Base of project blocks that fire property changes.
	 */
	public static abstract class Impl extends ModelObject implements IProjectBlock {
	}
}
