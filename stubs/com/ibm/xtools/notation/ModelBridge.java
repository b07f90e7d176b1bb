/*
 * Stands in for the modeler that hosts the pluglets: the link from a diagram View to what it shows.
 */
package com.ibm.xtools.notation;

public interface ModelBridge {
}
