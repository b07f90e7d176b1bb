import com.ibm.xtools.emf.msl.ResourceSetReadOperation;
import com.ibm.xtools.modeler.UMLModeler;
import com.ibm.xtools.notation.ElementBridge;
import com.ibm.xtools.notation.ModelBridge;
import com.ibm.xtools.notation.View;
import com.ibm.xtools.pluglets.Pluglet;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.uml2.uml.Class;
import org.eclipse.uml2.uml.ConnectableElement;
import org.eclipse.uml2.uml.MessageOccurrenceSpecification;
import org.eclipse.uml2.uml.Feature;
import org.eclipse.uml2.uml.Lifeline;
import org.eclipse.uml2.uml.Message;
import org.eclipse.uml2.uml.MessageEnd;
import org.eclipse.uml2.uml.Property;
import org.eclipse.uml2.uml.Type;
import org.eclipse.uml2.uml.TypedElement;
import org.eclipse.uml2.uml.UMLPackage;

/**
 * This pluglet calculates the fan-in of each Class selected in either
 * the Model Explorer or on a Diagram. Fan-in is defined to be the count
 * of other Classes that make use of the Class in question.  To calculate
 * fan-in, this pluglet collects the Classes whose lifelines send Messages
 * to the features of the Class, and the Classes that own Properties
 * typed by the Class.
 */
public class FanInMetric extends Pluglet {

	public void plugletmain(String[] args) {

		List elements = UMLModeler.getUMLUIHelper().getSelectedElements();
		boolean logged = false;

		try {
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

					// If the bridge is not an ElementBridge, object stays a View and fails the
					// Class test below.
					if(mb instanceof ElementBridge) {
						object = ((ElementBridge)mb).getElement();
					}
				}

				if (object instanceof Class) {
					Class theClass = (Class) object;
					int fanIn = calcFanIn(theClass);

					/* Display the results */
					String msg = MessageFormat.format("{0} fan-in is: {1}",
							theClass.getName(), String.valueOf(fanIn));
					// This is set only for Class selections. Other selected items are skipped
					// silently, and the message below appears only when none of them was a Class.
					logged = true;
					out.println(msg);
				}
			}
		} catch (InterruptedException e) {
			// The catch sits outside the loop, so an interruption also skips the remaining
			// selections.
			out.println("The operation was interrupted");
		} catch (InvocationTargetException e) {
			out.println("An unexpected exception prevented the operation from completing successfully.  See Error Log View for details.");
			throw new RuntimeException(e);
		}

		if (!logged) {
			out.println("Could not calculate fan-in for selection");
		}
	}

	/**
	 * Returns the number of other classes that reference the provided Class
	 * through Messages to its features and through Properties typed by it.
	 * 
	 * The model is read inside an MSL read operation.
	 */
	private int calcFanIn(final Class clazz) throws InvocationTargetException, InterruptedException {
		// Locals captured by the anonymous read operation must be final, so this one-element array
		// carries the count out. It is read only after run returns.
		final int[] size = new int[1];
		UMLModeler.getEditingDomain().run(
				new ResourceSetReadOperation() {
					protected void execute(IProgressMonitor progressMonitor)
							throws InvocationTargetException, InterruptedException {

						HashSet referencingClasses = new HashSet();

						// Both passes fill one set, so a class found through several messages or
						// properties counts once. Self is removed only after both passes, since
						// either can add clazz. Example: A sends two messages to features of the
						// class and owns one property typed by it, which adds 1 to fan-in.
						getReferencingClassesByOperation(clazz, referencingClasses);
						getReferencingClassesByProperty(clazz, referencingClasses);

						/* Remove self */
						referencingClasses.remove(clazz);
						size[0] = referencingClasses.size();

					}

				}, new NullProgressMonitor());
		return size[0];
	}
	
	
	/**
	 * Adds the classes represented by the lifelines that send Messages
	 * whose signature is one of the features of the given class.
	 */
	final void getReferencingClassesByOperation(Class clazz, HashSet referencingClasses) {

		EList features = clazz.getFeatures();
		for (Iterator iter = features.iterator(); iter.hasNext();) {

			Feature feature = (Feature) iter.next();
			/*
			 * Collect the elements that point to the feature through
			 * the Message signature reference.
			 */
			EReference[] eReferences = new EReference[] { UMLPackage.eINSTANCE.getMessage_Signature() };

			Collection messages = UMLModeler.getEObjectHelper().getReferencers(feature, eReferences);
			for (Iterator iterRef = messages.iterator(); iterRef.hasNext();) {

				Object object = iterRef.next();

				if (object instanceof Message) {

					Message message = (Message) object;

					// Only the send end is used, so the sending class is counted and never the
					// receiver.
					MessageEnd sendMessageEnd = message.getSendEvent();

					addOtherClassAtMessageEnd(sendMessageEnd, referencingClasses);

				}
			}
		}
	}
	
	private void addOtherClassAtMessageEnd(MessageEnd messageEnd, HashSet set) {

		if(messageEnd instanceof MessageOccurrenceSpecification) {
			MessageOccurrenceSpecification messageOccurrence = (MessageOccurrenceSpecification)messageEnd;

			EList lifelines = messageOccurrence.getCovereds();
			// An occurrence covering no lifeline, or several, is skipped because it has no single
			// sending class.
			if(lifelines.size() == 1) {
				Lifeline lifeline = (Lifeline)lifelines.get(0);

				ConnectableElement connectableElement = lifeline.getRepresents();
				// Only lifelines representing a Property whose type is a Class contribute. Other
				// represented elements and types are ignored.
				if(connectableElement instanceof Property) {
					Property property = (Property)connectableElement;
					Type type = property.getType();

					if(type instanceof Class) {
						set.add(type);
					}
				}
			}
		}

	}

	/**
	 * Any class which has a property whose TypedElement:Type is the class
	 * in question is a "referencing" class.
	 */
	final void getReferencingClassesByProperty(Class clazz, HashSet referencingClasses) {

		EReference[] eReferences = new EReference[] { UMLPackage.eINSTANCE.getTypedElement_Type() };
		Collection typedElements = UMLModeler.getEObjectHelper().getReferencers(clazz, eReferences);

		for (Iterator iter = typedElements.iterator(); iter.hasNext();) {
			TypedElement typedElement = (TypedElement) iter.next();
			if (typedElement instanceof Property) {
				Property property = (Property) typedElement;
				// Properties with no owning Class give null and are skipped.
				Class ownerClass = property.getClass_();
				if (ownerClass != null) {
					referencingClasses.add(ownerClass);
				}
			}
		}
	}

}
