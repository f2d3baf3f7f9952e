/*
 * Draws the observed context elements as a directed graph in a dialog, using a jgrapht listenable
 * graph adapted into a JGraph model. Entities are blue vertices, attributes magenta with an edge
 * from their entity, and relationships light grey with edges from the source entity and to each
 * target, so an entity missing from the graph is added on demand. Every event handler records the
 * change in the observed set on the calling thread and queues the drawing work on the Swing event
 * thread under graphLock. Those tasks use graph and jgmodel without null checks, so doActivate's
 * task must be queued before any element event's.
 */
package es.ucm.fdi.grasia.faerie.admin.gui;

import es.ucm.fdi.grasia.faerie.core.AbstractContextObserverComponent;
import es.ucm.fdi.grasia.faerie.core.Attribute;
import es.ucm.fdi.grasia.faerie.core.ContextElement;
import es.ucm.fdi.grasia.faerie.core.ContextEvent;
import es.ucm.fdi.grasia.faerie.core.Entity;
import es.ucm.fdi.grasia.faerie.core.Relationship;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.jgraph.JGraph;
import org.jgraph.graph.AttributeMap;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.GraphConstants;
import org.jgrapht.ListenableGraph;
import org.jgrapht.ext.JGraphModelAdapter;
import org.jgrapht.graph.ListenableDirectedGraph;

public class ContextGraphViewer extends AbstractContextObserverComponent {
	
	/**
	 * Guards graph, jgmodel, jgraph and the dialog across the queued Swing tasks.
	 */
	private final Object graphLock = new Object();
	
	private ListenableGraph graph;

	private JGraphModelAdapter jgmodel;

	private JGraph jgraph;

	private JDialog contextGraphViewer;

	/**
	 * Picks random vertex positions; it is seeded with the current time.
	 */
	private Random rand;

	public ContextGraphViewer() {
		super();
		this.rand = setUpRandom();
	}

	protected Random setUpRandom() {
		return new Random(System.currentTimeMillis());
	}

	/**
	 * Returns 1 for every event without inspecting it.
	 */
	public int handle(ContextEvent event) {
		return 1;
	}
	
	public void doActivate() {
        SwingUtilities.invokeLater (new Runnable() {
            public void run() {
            	synchronized(graphLock) {
                    graph = new ListenableDirectedGraph( DefaultEdge.class );
                    jgmodel = new JGraphModelAdapter( graph );
                    jgraph = new JGraph( jgmodel );
    
                    jgraph.setConnectable(false);
                    jgraph.setDisconnectable(false);
                    jgraph.setEditable(false);
    
                    // add a Dialog Frame
                    contextGraphViewer = new JDialog((JFrame) null, getBundleEntity().toString());
                    contextGraphViewer.add(new JScrollPane(jgraph));
                    // Opens at 800 by 600 pixels.
                    contextGraphViewer.setPreferredSize(new Dimension(800, 600));
                    contextGraphViewer.pack();
                    contextGraphViewer.setVisible(true);
    				
				}
			}
		});
	}
	
	public void elementAdded(ContextEvent event) {
		// Recorded as observed at once, while the vertex appears only when the queued task runs.
		final ContextElement element = event.getContextElementArg();
		putObservedElement( element );
		
        SwingUtilities.invokeLater (new Runnable() {
            public void run() {
            	synchronized(graphLock) {
					graph.addVertex(element);
					if (element instanceof Entity) {
						setVertexColor(element, Color.BLUE);
					} else if (element instanceof Attribute) {
						setVertexColor(element, Color.MAGENTA);
						Attribute att = (Attribute) element;
						//ensure owning entity is on graph
						if (!graph.containsVertex(att.getEntity())) {
							graph.addVertex(att.getEntity());
						}
						// The edge runs from the owning entity to the attribute.
						graph.addEdge(att.getEntity(), att);
					} else if (element instanceof Relationship) {
						setVertexColor(element, Color.LIGHT_GRAY);
						Relationship rel = (Relationship) element;
						Entity entity = rel.getSourceEntity();
						
						//ensure source entity is on graph
						if (!graph.containsVertex(entity)) {
							graph.addVertex(entity);
						}
						
						//connect sourceEntity tp rel.
						graph.addEdge(rel.getSourceEntity(), rel);
						
						//For each targetEntity connect from rel to targetEntity. Ensure target is on graph if not.
						Iterator it = rel.getAllTargetEntities().iterator();
						while (it .hasNext()) {
							Entity target = (Entity) it.next();
							if (!graph.containsVertex(target))
								graph.addVertex(target);
							graph.addEdge(rel, target);
						}
					}

					//adjust to text size
					final Rectangle b = adjustVertexBounds(element);
					
					//Add to a position (a vertex wider or taller than the view goes to its left or top edge)
					positionVertexAt(element, rand.nextInt(Math.max(1, jgraph.getWidth() - b.width)) , rand.nextInt(Math.max(1, jgraph.getHeight() - b.height)));
				}
			}
		});
	}

	public void elementUpdated(ContextEvent event) {
        SwingUtilities.invokeLater (new Runnable() {
            public void run() {
            	synchronized(graphLock) {
            		// Only repaints, because an update does not add or remove vertices.
            		jgraph.refresh();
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
            	synchronized(graphLock) {
					// Removing a vertex in jgrapht also removes the edges that touch it.
					graph.removeVertex(element);
				}
			}
		});
		// The element leaves the observed set before the vertex is removed from the graph.
		removeObservedElement( element );
	}

	public void deactivate() {
        SwingUtilities.invokeLater (new Runnable() {
            public void run() {
            	synchronized(graphLock) {
    	            contextGraphViewer.dispose();
    	            
    	            // Drops the references so the graph, model and view can be collected.
    	            graph = null ;
    	    		jgmodel = null ;
    	    		jgraph = null ;
				}
			}
		});
		
		// Runs on the calling thread, usually before the queued disposal.
		super.deactivate();		
	}

	/**
	 * Sets the background in the vertex's attribute map and applies it through the model's edit
	 * call, so the view redraws the cell.
	 */
	private void setVertexColor(Object vertex, Color color) {
		DefaultGraphCell cell = jgmodel.getVertexCell( vertex );
		AttributeMap attr = cell.getAttributes();
		GraphConstants.setBackground(attr, color);
		HashMap<DefaultGraphCell, AttributeMap> cellAttr = new HashMap<DefaultGraphCell, AttributeMap>();
		cellAttr.put(cell, attr);
		jgmodel.edit(cellAttr, null, null, null);
	}

	private Rectangle adjustVertexBounds(Object vertex) {
		DefaultGraphCell cell = jgmodel.getVertexCell( vertex );
		AttributeMap attr = cell.getAttributes();
		
		int length = vertex.toString().length();
		Rectangle b = GraphConstants.getBounds(attr).getBounds();
		// The width is derived from the label length: a 20-character label gives 20*6+10 = 130
		// pixels. Position and height are kept.
		Rectangle n = new Rectangle(b.x, b.y, length*6 + 10, b.height);
		GraphConstants.setBounds(attr, n);
		HashMap<DefaultGraphCell, AttributeMap> cellAttr = new HashMap<DefaultGraphCell, AttributeMap>();
		cellAttr.put(cell, attr);
		jgmodel.edit(cellAttr, null, null, null);
		return n;
	}
	
	private void positionVertexAt(Object vertex, int x, int y) {
		DefaultGraphCell cell = jgmodel.getVertexCell( vertex );
		AttributeMap attr = cell.getAttributes();
		Rectangle b = GraphConstants.getBounds(attr).getBounds();
		// Moves the vertex and keeps the size set by adjustVertexBounds.
		GraphConstants.setBounds(attr, new Rectangle(x, y, b.width, b.height));
		HashMap<DefaultGraphCell, AttributeMap> cellAttr = new HashMap<DefaultGraphCell, AttributeMap>();
		cellAttr.put(cell, attr);
		jgmodel.edit(cellAttr, null, null, null);
	}

}
