/*
 * Plays the part of the modeler that hosts the pluglets: opens a UML model file, selects the
 * named elements as its model explorer or a diagram would, and runs the named pluglet.
 *
 * Usage: PlugletHost PLUGLET MODEL ELEMENT...
 * An ELEMENT is a qualified name such as Shop::Order; written view:Shop::Order, it is selected
 * as the element's shape on a diagram.
 */
import com.ibm.xtools.modeler.UMLModeler;
import com.ibm.xtools.notation.ElementBridge;
import com.ibm.xtools.notation.View;
import com.ibm.xtools.pluglets.Pluglet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.resource.UMLResource;
import org.eclipse.uml2.uml.util.UMLUtil;

public class PlugletHost {

	public static void main(String[] args) throws Exception {
		Resource model = open(args[1]);
		List selection = new ArrayList();
		for (int i = 2; i < args.length; i++) {
			selection.add(select(model, args[i]));
		}
		UMLModeler.getUMLUIHelper().setSelectedElements(selection);
		Pluglet pluglet = (Pluglet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		pluglet.plugletmain(new String[0]);
	}

	/** Reads a .uml file with UML2's own resource factory. */
	static Resource open(String path) {
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getPackageRegistry().put(UMLPackage.eNS_URI, UMLPackage.eINSTANCE);
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap()
				.put(UMLResource.FILE_EXTENSION, UMLResource.Factory.INSTANCE);
		return resourceSet.getResource(URI.createFileURI(path), true);
	}

	/** Returns the named element, or its diagram View where the name starts with view: */
	static Object select(Resource model, String name) {
		String qualifiedName = name.replaceFirst("^view:", "");
		Collection elements = UMLUtil.findNamedElements(model, qualifiedName);
		if (elements.isEmpty()) {
			System.err.println("No element named " + qualifiedName + " in " + model.getURI().toFileString());
			System.exit(1);
		}
		EObject element = (EObject) elements.iterator().next();
		return qualifiedName.equals(name) ? element : new View(new ElementBridge(element));
	}
}
