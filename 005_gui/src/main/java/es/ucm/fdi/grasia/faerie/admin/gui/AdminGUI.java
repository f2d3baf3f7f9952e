/*
 * Builds the admin frame and forwards its two actions to the manager passed in. A desktop pane in
 * the center holds the bundles list frame, whose list shows the manager's bundles model. Above it,
 * one row takes a bundle URL for the Install button and another an editable box of component class
 * names for the Instantiate button. Install parses the trimmed field text as a URL and calls
 * installBundle, logging any IOException; Instantiate passes the box's current item to
 * instantiateComponent.
 */
package es.ucm.fdi.grasia.faerie.admin.gui;

import java.io.IOException;
import java.net.URL;

import org.apache.log4j.Logger;

/**
 * Main admin window, built by {@link AdminGUIComponent} with itself: the bundles list
 * ({@link BundlesListFrame}) on a desktop, a bundle URL to install, and a factory component to
 * instantiate; the context tree viewer ({@link ContextViewer}) and the context graph viewer
 * ({@link ContextGraphViewer}) are the factory components offered.
 */
public class AdminGUI extends javax.swing.JFrame {

	private static final long serialVersionUID = 4470219390327180641L;
	private AdminGUIComponent manager;

    /** Creates new form AdminGUI */
    public AdminGUI(AdminGUIComponent manager) {
    	// The manager must be stored before initComponents, which hands it to BundlesListFrame and
    	// reads its bundles model; in the other order both would see null.
    	this.manager = manager;
        initComponents();
    }

    // Variables declaration - do not modify
    private javax.swing.JDesktopPane desktopPane;
    private BundlesListFrame bundlesListFrame;
    private javax.swing.JTextField bundleURLField;
    private javax.swing.JButton installButton;
    private javax.swing.JComboBox componentNameBox;
    private javax.swing.JButton instantiateButton;
    // End of variables declaration

    private void initComponents() {
        desktopPane = new javax.swing.JDesktopPane();
        bundlesListFrame = new BundlesListFrame(manager);
        bundleURLField = new javax.swing.JTextField(40);
        installButton = new javax.swing.JButton();
        // The box starts with its first name, ContextViewer, selected.
        componentNameBox = new javax.swing.JComboBox(new String[] {
        		ContextViewer.class.getName(), ContextGraphViewer.class.getName() });
        instantiateButton = new javax.swing.JButton();

        setTitle("Faerie Admin");
        // DISPOSE_ON_CLOSE closes only this window and leaves the JVM running.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // The list shows the bundles the manager has installed, and follows its model.
        bundlesListFrame.getComponentsList().setModel(manager.getFaerieBundles());
        bundlesListFrame.setTitle("Bundles");
        bundlesListFrame.setBounds(10, 10, 560, 300);
        desktopPane.add(bundlesListFrame);
        bundlesListFrame.setVisible(true);
        getContentPane().add(desktopPane, java.awt.BorderLayout.CENTER);

        installButton.setText("Install Bundle");
        installButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                installButtonActionPerformed(evt);
            }
        });
        componentNameBox.setEditable(true);
        instantiateButton.setText("Instantiate Component");
        instantiateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                instantiateButtonActionPerformed(evt);
            }
        });

        // GridLayout(2, 1) stacks the install row above the instantiate row, each given the same
        // height.
        javax.swing.JPanel controls = new javax.swing.JPanel(new java.awt.GridLayout(2, 1));
        javax.swing.JPanel installPanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        installPanel.add(new javax.swing.JLabel("Bundle URL:"));
        installPanel.add(bundleURLField);
        installPanel.add(installButton);
        javax.swing.JPanel instantiatePanel = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        instantiatePanel.add(new javax.swing.JLabel("Component:"));
        instantiatePanel.add(componentNameBox);
        instantiatePanel.add(instantiateButton);
        controls.add(installPanel);
        controls.add(instantiatePanel);
        getContentPane().add(controls, java.awt.BorderLayout.PAGE_START);

        // The preferred size must be set before pack, which then sizes the window to 800 by 450.
        setPreferredSize(new java.awt.Dimension(800, 450));
        pack();
    }

    private void installButtonActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            // MalformedURLException is an IOException, so text that is no URL, e.g. an empty
            // field, is logged here instead of escaping to the event thread; trimming lets text
            // with surrounding spaces parse.
            manager.installBundle(new URL(bundleURLField.getText().trim()));
        } catch (IOException ex) {
            Logger.getLogger(getClass()).error(ex.getLocalizedMessage(), ex);
        }
    }

    private void instantiateButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // With the box editable, the selected item may be text the user typed, and it is passed on
        // unchecked.
        manager.instantiateComponent((String) componentNameBox.getSelectedItem());
    }

}
