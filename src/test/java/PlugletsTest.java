import static org.junit.Assert.assertEquals;

import com.ibm.xtools.modeler.UMLModeler;
import com.ibm.xtools.notation.ModelBridge;
import com.ibm.xtools.notation.View;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.uml2.uml.Lifeline;
import org.eclipse.uml2.uml.Message;
import org.eclipse.uml2.uml.MessageOccurrenceSpecification;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the pluglets on examples/shop.uml as PlugletHost does and reads what they print.
 */
public class PlugletsTest {

	private final PrintStream console = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void captureConsole() {
		System.setOut(new PrintStream(printed, true));
	}

	@After
	public void restoreConsole() {
		System.setOut(console);
	}

	/*
	 * Order is used by Cart's property and by the message that the lifeline of Order's customer, a
	 * Customer, sends. Order's own property next, the association end previous and the lifeline
	 * typed by the interface Payment don't count. Cart is selected as its View on a diagram.
	 */
	@Test
	public void fanInCountsEachOtherReferencingClassOnce() throws Exception {
		PlugletHost.main(new String[] { "FanInMetric", "examples/shop.uml", "Shop::Order", "view:Shop::Cart" });
		assertEquals("Order fan-in is: 2\nCart fan-in is: 1\n", printed.toString());
	}

	@Test
	public void enumerationIndentsOneTabPerLevel() throws Exception {
		PlugletHost.main(new String[] { "ModelEnumeration", "examples/shop.uml", "view:Shop::Order" });
		assertEquals("Class Order\n\tProperty items\n\tProperty next\n\tProperty customer\n"
				+ "\tOperation addItem\n\t\tParameter item\n\tOperation markPaid\n",
				printed.toString().replaceAll("\\S+\\.(\\w+)Impl@\\w+ \\(name: (\\w+),.*", "$1 $2"));
	}

	/* Neither the model itself nor a View that shows no model element is a Class. */
	@Test
	public void selectionWithNoClassIsReported() {
		Resource model = PlugletHost.open("examples/shop.uml");
		select(PlugletHost.select(model, "Shop"), new View(new ModelBridge() {}));
		new FanInMetric().plugletmain(new String[0]);
		new ModelEnumeration().plugletmain(new String[0]);
		assertEquals("Could not calculate fan-in for selection\nCould not enumerate selection\n", printed.toString());
	}

	/* A send end covering two lifelines has no single sending class, so Customer no longer counts. */
	@Test
	public void sendEndCoveringTwoLifelinesIsSkipped() {
		Resource model = PlugletHost.open("examples/shop.uml");
		Message addItem = (Message) PlugletHost.select(model, "Shop::Checkout::addItem");
		Lifeline order = (Lifeline) PlugletHost.select(model, "Shop::Checkout::order");
		((MessageOccurrenceSpecification) addItem.getSendEvent()).getCovereds().add(order);
		select(PlugletHost.select(model, "Shop::Order"));
		new FanInMetric().plugletmain(new String[0]);
		assertEquals("Order fan-in is: 1\n", printed.toString());
	}

	private static void select(Object... elements) {
		UMLModeler.getUMLUIHelper().setSelectedElements(Arrays.asList(elements));
	}
}
