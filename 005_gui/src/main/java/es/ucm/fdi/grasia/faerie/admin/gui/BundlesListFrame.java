/*
 * Internal frame that shows a single-selection list above an "Uninstall Selected" button and
 * forwards the chosen bundle entity to the AdminGUIComponent. The list's model is never set here,
 * so other code fills it through getComponentsList. A click reads the selection at that moment and
 * does nothing when no row is selected.
 */
package es.ucm.fdi.grasia.faerie.admin.gui;

import es.ucm.fdi.grasia.faerie.core.Entity;

import java.awt.event.ActionEvent;

import javax.swing.JList;

public class BundlesListFrame extends javax.swing.JInternalFrame {

	private static final long serialVersionUID = -2165865868009215199L;
	/**
	 * Receives uninstall requests from the button handler.
	 */
	private AdminGUIComponent manager;
    
    /** Creates new form BundlesListFrame */
    public BundlesListFrame(AdminGUIComponent manager) {
    	this.manager = manager;
        initComponents();
    }
    
    /**
     * Package-private access to the list so the caller can install a model, since this frame never
     * sets one itself.
     */
    JList getComponentsList() {
		return componentsList;
	}
    // Variables declaration - do not modify                     
    private javax.swing.JList componentsList;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton uninstallButton;
    // End of variables declaration                   
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPane1 = new javax.swing.JScrollPane();
        componentsList = new javax.swing.JList();
        uninstallButton = new javax.swing.JButton();
        
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        
        // Single selection means getSelectedValue names exactly one bundle.
        componentsList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(componentsList);
        
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);
        
        uninstallButton.setText("Uninstall Selected");
        uninstallButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                uninstallButtonActionPerformed(evt);
            }
        });
        
        // List in the centre of the border layout, button along the bottom.
        getContentPane().add(uninstallButton, java.awt.BorderLayout.PAGE_END);
        
        // Sizes the frame to the preferred sizes of the list and button.
        pack();
    }//GEN-END:initComponents

private void uninstallButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_uninstallButtonActionPerformed
		// The list is expected to hold Entity elements; getSelectedValue returns null when nothing
		// is selected.
		Entity bundleEntity = (Entity) componentsList.getSelectedValue();
		if (bundleEntity != null)
			this.manager.uninstallBundle(bundleEntity);
}//GEN-LAST:event_uninstallButtonActionPerformed

}
