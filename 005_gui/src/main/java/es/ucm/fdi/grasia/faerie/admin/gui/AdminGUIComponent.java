/*
 * Keeps a Swing list model of bundle entities in step with the bundles installed and uninstalled
 * through the context broker, and opens the admin window when activated. Each install or uninstall
 * call goes to the broker first and only then touches the list, and the window is built on the
 * Swing event thread with this component passed to it.
 */
package es.ucm.fdi.grasia.faerie.admin.gui;

import es.ucm.fdi.grasia.faerie.core.AbstractContextComponent;
import es.ucm.fdi.grasia.faerie.core.Entity;

import java.awt.EventQueue;
import java.io.IOException;
import java.net.URL;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

public class AdminGUIComponent extends AbstractContextComponent {
	
	private DefaultListModel faerieBundles;
	
	public AdminGUIComponent() {
		faerieBundles = setUpFaerieComponents();
	}
	
	/**
	 * Called once from the constructor, so the field is set before any other method can use it.
	 */
	DefaultListModel setUpFaerieComponents() {
		return new DefaultListModel();
	}
	
	ListModel getFaerieBundles() {
		return faerieBundles;
	}
	
	@Override
	public void activate() {
		super.activate();
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new AdminGUI(AdminGUIComponent.this).setVisible(true);
            }
        });
	}

	/**
	 * If the broker throws IOException the list is left unchanged; the contains check (by equals)
	 * keeps one entry per entity when the broker returns one already listed.
	 */
	public void installBundle(URL bundleURL) throws IOException {
		Entity bundleEntity = getContextBroker().installBundle(bundleURL);
		if (!faerieBundles.contains(bundleEntity))
			faerieBundles.addElement(bundleEntity);		
	}
	
	
	/**
	 * A bundle entity that is not in the list is still passed to the broker.
	 */
	public void uninstallBundle(Entity bundleEntity) {
		getContextBroker().uninstallBundle(bundleEntity);		
		if (faerieBundles.contains(bundleEntity))
			faerieBundles.removeElement(bundleEntity);	
	}


	/**
	 * The broker creates the component, and the bundle list is not changed.
	 */
	public void instantiateComponent(String className) {
		getContextBroker().instantiateComponent(className);		
	}

}
