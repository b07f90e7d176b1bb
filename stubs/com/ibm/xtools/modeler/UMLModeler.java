/*
 * Stands in for the modeler that hosts the pluglets: its selection, editing domain and model queries.
 */
package com.ibm.xtools.modeler;

import com.ibm.xtools.emf.msl.EditingDomain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class UMLModeler {

	private static final UIHelper uiHelper = new UIHelper();
	private static final EditingDomain editingDomain = new EditingDomain();
	private static final EObjectHelper eObjectHelper = new EObjectHelper();

	public static UIHelper getUMLUIHelper() {
		return uiHelper;
	}

	public static EditingDomain getEditingDomain() {
		return editingDomain;
	}

	public static EObjectHelper getEObjectHelper() {
		return eObjectHelper;
	}

	/** The current selection: model elements picked in the explorer, or Views on a diagram. */
	public static class UIHelper {

		private List selectedElements = Collections.EMPTY_LIST;

		public List getSelectedElements() {
			return selectedElements;
		}

		public void setSelectedElements(List selectedElements) {
			this.selectedElements = selectedElements;
		}
	}

	public static class EObjectHelper {

		/**
		 * Returns the objects that refer to the given one through one of the given
		 * references, searched over its resource set, or its root container where it
		 * lies in no resource.
		 */
		public Collection getReferencers(EObject eObject, EReference[] eReferences) {
			Resource resource = eObject.eResource();
			Notifier scope = resource == null ? EcoreUtil.getRootContainer(eObject) : resource.getResourceSet();
			List references = Arrays.asList(eReferences);
			List referencers = new ArrayList();
			for (EStructuralFeature.Setting setting : EcoreUtil.UsageCrossReferencer.find(eObject, Collections.singleton(scope))) {
				if (references.contains(setting.getEStructuralFeature())) {
					referencers.add(setting.getEObject());
				}
			}
			return referencers;
		}
	}
}
