/*
 * Stands in for the modeler that hosts the pluglets: the link from a diagram View to a model element.
 */
package com.ibm.xtools.notation;

import org.eclipse.emf.ecore.EObject;

public class ElementBridge implements ModelBridge {

	private final EObject element;

	public ElementBridge(EObject element) {
		this.element = element;
	}

	public EObject getElement() {
		return element;
	}
}
