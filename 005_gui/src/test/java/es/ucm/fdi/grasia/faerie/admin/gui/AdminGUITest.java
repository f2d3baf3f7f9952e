/*
 * Two tests. One builds a ContextGraphViewer directly with a proxy broker that answers only
 * getBundleEntity, feeds it an attribute whose entity was never added, and reads the edges from
 * the graph in the window titled by the bundle entity. The other boots Felix with the admin
 * configuration, waits for the "Faerie Admin" window and drives it by clicks: installing and
 * uninstalling sen2 while checking both the list and the framework's bundles, then instantiating
 * the tree and graph viewers. Helpers poll checks on the event thread, walk component trees and
 * find windows by title.
 */
package es.ucm.fdi.grasia.faerie.admin.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.FrameworkFactory;
import org.apache.felix.main.AutoProcessor;
import org.apache.felix.main.Main;
import org.jgraph.JGraph;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.GraphModel;
import org.junit.After;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;

import es.ucm.fdi.grasia.faerie.core.ContextBroker;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.model.BundleEntity;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.model.Attribute2;
import es.ucm.fdi.grasia.faerie.examples.bottomUp.model.Sensor;

/**
 * The admin GUI as the README starts it (Felix with the admin configuration), driven through
 * its Swing window. The window's classes live in the framework, so it is reached through Swing.
 */
public class AdminGUITest {

	private static final String SEN2 = "es.ucm.fdi.grasia.faerie.examples.bottomUp.sen2";
	/**
	 * A file URL relative to the working directory; the sen2 jar must already be built under
	 * target/bundles.
	 */
	private static final String SEN2_URL = "file:target/bundles/ucm-projects-1.0-SNAPSHOT-faerie-bottomUp-sen2.jar";

	private Framework framework;

	/**
	 * Disposing every window keeps a window from one test from matching a title lookup in the
	 * next; the framework gets up to 10 s to stop.
	 */
	@After
	public void stop() throws Exception {
		if (framework != null) {
			framework.stop();
			framework.waitForStop(10000);
		}
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	/** Waits until the check, run on the event thread, gives something. */
	private static <T> T await(String what, Callable<T> check) throws Exception {
		// Up to 200 tries, 100 ms apart, so about 20 s plus the time the checks take. The
		// one-element array carries the result out of the lambda, which cannot assign a local.
		for (int i = 0; i < 200; i++) {
			Object[] result = new Object[1];
			SwingUtilities.invokeAndWait(() -> {
				try {
					result[0] = check.call();
				} catch (Exception ex) {
					// A checked exception from the check is wrapped here; invokeAndWait then
					// rethrows it as an InvocationTargetException, which ends the wait at once.
					throw new IllegalStateException(ex);
				}
			});
			// null and Boolean.FALSE both mean not yet; any other value, Boolean.TRUE included, is
			// returned.
			if (result[0] != null && !Boolean.FALSE.equals(result[0])) {
				return (T) result[0];
			}
			Thread.sleep(100);
		}
		// fail throws, so this return only satisfies the compiler.
		fail("no " + what);
		return null;
	}

	/**
	 * Depth-first: found collects every match under root in order and is returned, so callers can
	 * take get(0).
	 */
	private static <T extends Component> List<T> find(Container root, Class<T> type, List<T> found) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				find((Container) c, type, found);
			}
		}
		return found;
	}

	private static Window window(String title) {
		for (Window w : Window.getWindows()) {
			// Only showing windows count; the title is read from the Frame or Dialog, and the
			// first match is returned, or null.
			if (w.isShowing() && title.equals(w instanceof java.awt.Frame ? ((java.awt.Frame) w).getTitle()
					: ((java.awt.Dialog) w).getTitle())) {
				return w;
			}
		}
		return null;
	}

	private static void click(Window w, String text) throws Exception {
		// Runs on the event thread and waits, so the listeners of a clicked button have finished
		// when this returns; every button with that exact text is clicked, not only the first.
		SwingUtilities.invokeAndWait(() -> {
			for (AbstractButton b : find(w, AbstractButton.class, new ArrayList<AbstractButton>())) {
				if (text.equals(b.getText())) {
					b.doClick();
				}
			}
		});
	}

	/**
	 * Returns null when no installed bundle has this symbolic name, which is how uninstalling is
	 * checked.
	 */
	private static Bundle bundle(BundleContext context, String symbolicName) {
		for (Bundle b : context.getBundles()) {
			if (b.getSymbolicName().equals(symbolicName)) {
				return b;
			}
		}
		return null;
	}

	/** The graph viewer draws an attribute's edge from its entity even when the attribute comes first. */
	@Test
	public void graphViewerLinksAnAttributeAddedBeforeItsEntity() throws Exception {
		BundleEntity bundle = new BundleEntity(URI.create("//localhost:3282"), URI.create("/test/"), URI.create("viewer"));
		ContextGraphViewer viewer = new ContextGraphViewer();
		// The proxy returns the bundle entity for getBundleEntity and null for every other call.
		viewer.bindContextBroker((ContextBroker) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ContextBroker.class }, (proxy, method, args) -> method.getName().equals("getBundleEntity") ? bundle : null));
		viewer.doActivate();
		Sensor sensor = new Sensor(URI.create("//localhost:3282"), URI.create("/example/"), URI.create("s1"));
		Attribute2 attribute = new Attribute2(sensor);
		// Only the attribute is announced; its sensor was never added, so the expected edge can
		// only come from the attribute.
		viewer.elementAdded(new ContextEvent(null, ContextEvent.ELEMENT_ADDED, attribute));
		// An empty task on the event thread returns only after the tasks queued before it have
		// run, so the viewer's pending updates are done.
		SwingUtilities.invokeAndWait(() -> { });

		// The viewer's window is titled with the bundle entity's string, and its first JGraph is
		// read.
		GraphModel model = find(window(bundle.toString()), JGraph.class, new ArrayList<JGraph>()).get(0).getModel();
		List<String> edges = new ArrayList<String>();
		// Each root cell that is an edge is written as "source -> target" from its end vertices'
		// values; exactly one, sensor to attribute, is expected.
		for (int i = 0; i < model.getRootCount(); i++) {
			Object cell = model.getRootAt(i);
			if (model.isEdge(cell)) {
				edges.add(model.getValue(DefaultGraphModel.getSourceVertex(model, cell)) + " -> "
						+ model.getValue(DefaultGraphModel.getTargetVertex(model, cell)));
			}
		}
		assertEquals("[" + sensor + " -> " + attribute + "]", edges.toString());
	}

	@Test
	public void windowInstallsUninstallsAndOpensViewers() throws Exception {
		System.setProperty(Main.SYSTEM_PROPERTIES_PROP, "file:021_abs/src/main/resources/bottomUp/system.properties");
		System.setProperty(Main.CONFIG_PROPERTIES_PROP, "file:005_gui/src/main/resources/admin/felix.properties");
		// Steps follow the Felix launcher: system properties, then the config properties with
		// system properties copied in, then init, auto-processing of the configured bundles, and
		// start.
		Main.loadSystemProperties();
		System.setProperty("log4j.ignoreTCL", "true");
		Map<String, String> config = Main.loadConfigProperties();
		Main.copySystemProperties(config);
		framework = new FrameworkFactory().newFramework(config);
		framework.init();
		AutoProcessor.process(config, framework.getBundleContext());
		framework.start();
		BundleContext context = framework.getBundleContext();

		// The window is opened by bundles in the framework, so the test waits for it to show.
		Window admin = await("admin window", () -> window("Faerie Admin"));
		JList list = find(admin, JList.class, new ArrayList<JList>()).get(0);
		// The first list and text field found are taken as the bundle list and the URL field.
		JTextField url = find(admin, JTextField.class, new ArrayList<JTextField>()).get(0);
		// sen2 is running since the start; installing its URL lists it, and uninstalling removes it
		SwingUtilities.invokeAndWait(() -> url.setText(SEN2_URL));
		click(admin, "Install Bundle");
		// Exactly one list entry, containing "/sen2:", must appear within the wait.
		await("listed sen2", () -> list.getModel().getSize() == 1 && list.getModel().getElementAt(0).toString().contains("/sen2:"));
		SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(0));
		// The checks after this click run at once, relying on the click having finished on the
		// event thread.
		click(admin, "Uninstall Selected");
		assertNull(bundle(context, SEN2));
		assertEquals(0, list.getModel().getSize());
		// The URL is still in the field, so the same click installs sen2 again.
		click(admin, "Install Bundle");
		assertEquals(Bundle.ACTIVE, bundle(context, SEN2).getState());
		assertEquals(1, list.getModel().getSize());

		// the viewers are factory components instantiated from the window; each opens its dialog
		JComboBox names = find(admin, JComboBox.class, new ArrayList<JComboBox>()).get(0);
		// The box still shows its first item, ContextViewer, so this click opens the tree viewer.
		click(admin, "Instantiate Component");
		String title = "/es/ucm/fdi/grasia/faerie/admin/gui:BundleEntity";
		JTree tree = await("tree viewer", () -> window(title) == null ? null : find(window(title), JTree.class, new ArrayList<JTree>()).get(0));
		await("sensor s2 and its attribute in the tree", () -> {
			// getRowCount is read again on each pass, so rows revealed by an expansion are
			// expanded in the same sweep.
			for (int row = 0; row < tree.getRowCount(); row++) {
				tree.expandRow(row);
			}
			String rows = "";
			for (int row = 0; row < tree.getRowCount(); row++) {
				rows += tree.getPathForRow(row).getLastPathComponent() + "\n";
			}
			// Gives true only when both the sensor row and its Attribute2 row are present, else
			// false, so the await keeps polling.
			return rows.contains("/example/s2:Sensor\n") && rows.contains("/example/s2:Sensor#Attribute2 [Sensor 2");
		});
		SwingUtilities.invokeAndWait(() -> names.setSelectedItem("es.ucm.fdi.grasia.faerie.admin.gui.ContextGraphViewer"));
		click(admin, "Instantiate Component");
		// JGraph is matched by class name and used by reflection, since the window's classes come
		// from the framework and may not be the test's own class. The first JGraph found decides,
		// and it is returned once its model has more than 10 root cells.
		Object graph = await("graph viewer with cells", () -> {
			for (Window w : Window.getWindows()) {
				for (Component c : find(w, Component.class, new ArrayList<Component>())) {
					if (c.getClass().getName().equals("org.jgraph.JGraph")) {
						Object model = c.getClass().getMethod("getModel").invoke(c);
						int cells = (Integer) model.getClass().getMethod("getRootCount").invoke(model);
						return cells > 10 ? c : null;
					}
				}
			}
			return null;
		});
		assertTrue(graph.toString(), ((Component) graph).isShowing());
	}
}
