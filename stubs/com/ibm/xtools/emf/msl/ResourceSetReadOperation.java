/*
 * Stands in for the modeler that hosts the pluglets: an operation that reads the model.
 */
package com.ibm.xtools.emf.msl;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;

public abstract class ResourceSetReadOperation {

	protected abstract void execute(IProgressMonitor progressMonitor)
			throws InvocationTargetException, InterruptedException;
}
