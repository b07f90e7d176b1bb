/*
 * Prints each Class selected in the model explorer or on a diagram as an indented tree of its
 * contents. plugletmain runs the whole selection loop inside one read operation, maps diagram
 * Views to their model elements, and hands each Class to logObject, which recurses through
 * contained EObjects.
 */
import com.ibm.xtools.emf.msl.ResourceSetReadOperation;
import com.ibm.xtools.modeler.UMLModeler;
import com.ibm.xtools.notation.ElementBridge;
import com.ibm.xtools.notation.ModelBridge;
import com.ibm.xtools.notation.View;
import com.ibm.xtools.pluglets.Pluglet;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.uml2.uml.Class;

/**
 * This pluglet enumerates the contents of the selected Classes.
 */
public class ModelEnumeration extends Pluglet {

	public void plugletmain(String[] args) {
		List elements = UMLModeler.getUMLUIHelper().getSelectedElements();

		try {
			UMLModeler.getEditingDomain().run(
					new ResourceSetReadOperation() {
						protected void execute(IProgressMonitor progressMonitor)
								throws InvocationTargetException, InterruptedException {

							// Stays false if no selected item resolves to a Class, including an
							// empty selection, so the fallback message prints once.
							boolean logged = false;
							for (Iterator iter = elements.iterator(); iter.hasNext();) {

								Object object = iter.next();

								/*
								 * Selected Elements on a Diagram are Views.
								 * So we need to get the ModelBridge and from there,
								 * the Element.
								 */
								if(object instanceof View) {
									View view = (View)object;
									ModelBridge mb = view.getModelBridge();

									// A View whose bridge is not an ElementBridge stays a View and
									// fails the Class check below.
									if(mb instanceof ElementBridge) {
										object = ((ElementBridge)mb).getElement();
									}
								}

								if (object instanceof Class) {
									Class aClass = (Class) object;
									// The root prints unindented; an attribute it owns prints with
									// one tab, and that attribute's contents with two.
									logObject(aClass, "");
									logged = true;
								}
							}

							if (!logged) {
								out.println("Could not enumerate selection");
							}
						}

					}, new NullProgressMonitor());
		} catch (InvocationTargetException e) {
			out.println("An unexpected exception prevented the operation from completing successfully. See Error Log View for details.");
			// Rethrows the cause rather than the wrapper, so the underlying failure surfaces.
			throw new RuntimeException(e.getCause());
		} catch (InterruptedException e) {
			out.println("The operation was interrupted");
		}
	}
	
	/**
	 * Recursively writes the {@link Object#toString()} text of the instance
	 * and its contained EObjects, indenting one tab per level.
	 */
	final void logObject(Object object, String indentation) {

		if (object != null) {
			out.println(indentation + object.toString());
		} else {
			// A null prints a placeholder and, failing the EObject check, ends that branch.
			out.println(indentation + "<null>");
		}

		if (object instanceof EObject) {
			// eContents gives only direct containment children, so the walk is depth-first in
			// containment order.
			EList eContents = ((EObject) object).eContents();
			for (Iterator iter = eContents.iterator(); iter.hasNext();) {
				Object element = iter.next();
				logObject(element, indentation + "\t");
			}
		}
	}
}
