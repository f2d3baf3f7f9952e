/*
 * Shows the observed entities and their attributes as a tree in a dialog: an empty root, entity
 * nodes beneath it and attribute leaves beneath each entity. Other element types are recorded as
 * observed but not drawn. activate builds the model and dialog on the Swing event thread, and add
 * and remove events queue tree edits there under treeLock. An entity removed while it still has
 * attributes keeps its node with a null user object, and that node goes when its last attribute is
 * removed.
 */
package es.ucm.fdi.grasia.faerie.admin.gui;

import es.ucm.fdi.grasia.faerie.core.AbstractContextObserverComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextElement;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.Entity;

import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;

import org.apache.log4j.Logger;

public class ContextViewer extends AbstractContextObserverComponent {

	/**
	 * Guards the tree model and dialog. It is reentrant, so the find methods can take it inside
	 * the queued tasks.
	 */
	private final Object treeLock = new Object();
	
	private DefaultTreeModel tree;

	private JDialog contextViewer;
	
	public int handle(ContextEvent event) {
		return 1;
	}

	@Override
	public void activate() {
		super.activate();
		
        SwingUtilities.invokeLater (new Runnable() {
            public void run() {
            	synchronized(treeLock) {
                    // asksAllowsChildren is true, so attribute nodes built with allowsChildren
                    // false are shown as leaves.
                    tree = new DefaultTreeModel( new DefaultMutableTreeNode(), true);
    
                    // add a Dialog Frame
                    contextViewer = new JDialog((JFrame) null, getBundleEntity().toString());
                    contextViewer.add(new JScrollPane(new JTree(tree)));
                    contextViewer.setPreferredSize(new Dimension(800, 600));
                    contextViewer.pack();
                    // The window's close button is ignored; only deactivate disposes the dialog.
                    contextViewer.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                    contextViewer.setVisible(true);
                    tree.reload();
				}
			}
		});
	}
	
	/**
	 * Matches by identity (!=), not equals, and returns null when no node holds the element.
	 */
	private DefaultMutableTreeNode findElementBreadth(ContextElement element) {
		synchronized (treeLock) {			
			Enumeration e = ((DefaultMutableTreeNode)tree.getRoot()).breadthFirstEnumeration();
			DefaultMutableTreeNode result;
			do {
				if (e.hasMoreElements()) {
					result = (DefaultMutableTreeNode) e.nextElement();	
				} else {
					return null;
				}
			} while (result.getUserObject() != element);
			return result;
		}
	}
	
	/**
	 * Same identity search, but depth-first, which is used for attributes because they sit in the
	 * leaves.
	 */
	private DefaultMutableTreeNode findElementDepth(ContextElement element) {
		synchronized (treeLock) {			
			Enumeration e = ((DefaultMutableTreeNode) tree.getRoot()).depthFirstEnumeration();
			DefaultMutableTreeNode result;
			do {
				if (e.hasMoreElements()) {
					result = (DefaultMutableTreeNode) e.nextElement();	
				} else {
					return null;
				}
			} while (result.getUserObject() != element);
			return result;
		}
	}

	public void elementAdded(ContextEvent event) {
		//debug
		Logger.getLogger(getClass()).trace("(" + event + ")");
		
		final ContextElement element = event.getContextElementArg();
		putObservedElement(element);

        SwingUtilities.invokeLater (new Runnable() {
            public void run() {
            	synchronized(treeLock) {
            		if (element instanceof Entity) {
            			Entity ent = (Entity) element;
            			DefaultMutableTreeNode existing = findElementBreadth(ent);
            			if (existing == null) {            				            				            			
            				// Index 0 puts the newest entity first; the breadth search stops an
            				// entity from being added twice.
            				tree.insertNodeInto(new DefaultMutableTreeNode(ent), (MutableTreeNode) tree.getRoot(), 0);
            			}
					} else if (element instanceof Attribute) {
            			Attribute att = (Attribute) element;
            			DefaultMutableTreeNode existing = findElementBreadth(att.getEntity());
            			DefaultMutableTreeNode toInsert = new DefaultMutableTreeNode(att, false);            			
            			if (existing != null) {            				            				            			
            				tree.insertNodeInto(toInsert, existing, 0);
            			} else {
            				// If the attribute arrives before its entity, a node for the entity is
            				// created here, and the later entity event finds it rather than adding
            				// a second one.
            				existing = new DefaultMutableTreeNode(att.getEntity());
                			tree.insertNodeInto(existing, (MutableTreeNode) tree.getRoot(), 0);
                			tree.insertNodeInto(toInsert, existing, 0);
						}
					}
            		tree.reload();
				}
			}
		});
	}
	
	public void elementUpdated(ContextEvent event) {
        SwingUtilities.invokeLater (new Runnable() {
            public void run() {
            	synchronized(treeLock) {
            		// Repainting is enough, since the labels come from the elements' toString.
            		contextViewer.repaint();
				}
			}
		});
	}

	public void elementRemoved(ContextEvent event) {
		//debug
		Logger.getLogger(getClass()).trace("(" + event + ") ");
		
		final ContextElement element = event.getContextElementArg();
        SwingUtilities.invokeLater (new Runnable() {
            public void run() {
            	synchronized(treeLock) {
        			if (element instanceof Entity) {
        				//find
        				DefaultMutableTreeNode node = findElementBreadth(element);
        				if (node != null) {
        					if (node.getChildCount() > 0) {
        						// Keeps the node so its attributes stay visible under an empty
        						// label.
        						node.setUserObject(null);
        					} else {
                				tree.removeNodeFromParent(node);						
        					}
        				}
        			} else if (element instanceof Attribute) {
        				//find
        				DefaultMutableTreeNode node = findElementDepth(element);
        				if (node != null) {
        					DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        					// Example: an entity already removed (null user object) with one
        					// attribute left; removing that attribute removes the empty parent
        					// too. Otherwise only the attribute node goes.
        					if (parent == null || (parent.getChildCount() > 1 || parent.getUserObject() != null)) {
                				tree.removeNodeFromParent(node);
        					} else {
                				tree.removeNodeFromParent(parent);
        					}
        				}	
        			}
            		tree.reload();
				}
			}
		});
		// The element leaves the observed set before the queued tree edit runs.
		removeObservedElement(element);
	}

	public void deactivate() {
        SwingUtilities.invokeLater (new Runnable() {
            public void run() {
            	synchronized(treeLock) {
    	            contextViewer.dispose();    	            
    	            // Releases the model after the dialog is disposed.
    	            tree = null ;    	    		
				}
			}
		});
		
		super.deactivate();		
	}	
}
