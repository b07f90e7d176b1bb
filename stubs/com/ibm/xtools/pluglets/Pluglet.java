/*
 * Stands in for the modeler that hosts the pluglets: the base class of a pluglet.
 */
package com.ibm.xtools.pluglets;

import java.io.PrintStream;

public abstract class Pluglet {

	/** The host's console; here, standard output. */
	protected PrintStream out = System.out;

	/** Called by the host to run the pluglet. */
	public abstract void plugletmain(String[] args);
}
