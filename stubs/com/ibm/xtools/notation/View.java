/*
 * Stands in for the modeler that hosts the pluglets: a shape on a diagram.
 */
package com.ibm.xtools.notation;

public class View {

	private final ModelBridge modelBridge;

	public View(ModelBridge modelBridge) {
		this.modelBridge = modelBridge;
	}

	public ModelBridge getModelBridge() {
		return modelBridge;
	}
}
