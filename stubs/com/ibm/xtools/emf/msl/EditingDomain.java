/*
 * Stands in for the modeler that hosts the pluglets: the editing domain that runs model operations.
 */
package com.ibm.xtools.emf.msl;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;

public class EditingDomain {

	public void run(ResourceSetReadOperation operation, IProgressMonitor progressMonitor)
			throws InvocationTargetException, InterruptedException {
		operation.execute(progressMonitor);
	}
}
