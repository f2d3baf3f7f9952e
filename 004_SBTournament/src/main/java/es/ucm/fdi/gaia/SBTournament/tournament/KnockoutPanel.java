package es.ucm.fdi.gaia.SBTournament.tournament;

import es.ucm.fdi.gaia.SBTournament.Config;
import es.ucm.fdi.gaia.SBTournament.FileIO;
import es.ucm.fdi.gaia.SBTournament.Match;

import java.awt.Component;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The Class KnockoutPanel shows the matches of the knockout phase
 */
public class KnockoutPanel extends JScrollPane{

	/** The tree. */
	private JTree tree;
	
	/** The root node. */
	private TreeNode rootNode;
	
	/**
	 * The Class MyRenderer.
	 */
	private class MyRenderer extends DefaultTreeCellRenderer {
	    
	    /** The root icon. */
    	ImageIcon rootIcon;
	    
    	/** The node icon. */
    	ImageIcon nodeIcon;
	    
    	/**
    	 * Constructor for MyRenderer.
    	 *
    	 * @param rIcon the r icon
    	 * @param nIcon the n icon
    	 */
    	public MyRenderer(ImageIcon rIcon, ImageIcon nIcon) {
	        rootIcon = rIcon;
	        nodeIcon = nIcon;
	    }
	
	    /* (non-Javadoc)
    	 * @see javax.swing.tree.DefaultTreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
    	 */
    	public Component getTreeCellRendererComponent(JTree tree, Object value, 
	                                                  boolean sel, boolean expanded, 
	                                                  boolean leaf, int row, 
	                                                  boolean hasFocus) {
	        // The font is set on the returned component, which is this renderer, so every node is
	        // drawn bold at 14 points.
	        super.getTreeCellRendererComponent(tree, value, sel,
                    				                  expanded, leaf, row, hasFocus).setFont(getFont().deriveFont(Font.BOLD).deriveFont (14f));
	
			
			// Row 0 is the root ("Final") while the tree is shown from the top; every other row
			// gets the node icon.
			if (row == 0) {
			    setIcon(rootIcon);
			} else {
			    setIcon(nodeIcon);
			}
			return this;
	    }
	}
	
	/**
	 * The Constructor.
	 */
	public KnockoutPanel( ) {
		
		rootNode = createNodes();
		tree = new JTree(rootNode);
		
		ImageIcon rootIcon = new ImageIcon(FileIO.findFile(Config.KO_ROOTICON));
        ImageIcon nodeIcon = 
                new ImageIcon(FileIO.findFile(Config.KO_NODEICON));
		
        
        if ((rootIcon != null) && (nodeIcon != null)) {
            tree.setCellRenderer(new MyRenderer(rootIcon, nodeIcon));
        } else {
            System.err.println("Leaf icon missing; using default.");
        }
		
		// getRowCount is read again on every pass, so rows revealed by expanding a row are
		// expanded in turn.
		expandNodes();
		// UIManager.put changes the look-and-feel defaults for every tree created afterwards, not
		// just this one. updateComponentTreeUI applies them to this tree.
		UIManager.put("Tree.collapsedIcon", new ImageIcon (FileIO.findFile(Config.KO_TURNER)));
        UIManager.put("Tree.expandedIcon", new ImageIcon (FileIO.findFile(Config.KO_TURNER)));
		SwingUtilities.updateComponentTreeUI(tree);

		
		setViewportView(tree);
		setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("KNOCKOUT"),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
	}


	/**
	 * Creates the nodes.
	 *
	 * @return the tree node
	 */
	private TreeNode createNodes( ) {
		
		DefaultMutableTreeNode root;
		DefaultMutableTreeNode grandparent;
		DefaultMutableTreeNode parent;
		DefaultMutableTreeNode child;
		// Fixed bracket in which every inner node has exactly two children. Depth 0 is the final,
		// depth 1 the two semi-finals, depth 2 the four quarter finals and depth 3 the eight team
		// leaves. The pairings are 1A-4B, 2B-3A, 2A-3B and 1B-4A. getTeamNode, getMatchNode and
		// changeMatch rely on this shape.
		root = new DefaultMutableTreeNode("Final");
		// Creates semi-final 1
		grandparent = new DefaultMutableTreeNode("Semi-Final 1");
		root.add(grandparent);
		// Creates quarter final 1
		parent = new DefaultMutableTreeNode("Quarter Final 1");
		grandparent.add(parent);
		// Adds 1s group A
		child = new DefaultMutableTreeNode("1st Group A");
		parent.add(child);
		// Adds 4th group B
		child = new DefaultMutableTreeNode("4th Group B");
		parent.add(child);
		// Creates quarter final 2
		parent = new DefaultMutableTreeNode("Quarter Final 2");
		grandparent.add(parent);
		// Adds 2nd group B
		child = new DefaultMutableTreeNode("2nd Group B");
		parent.add(child);
		// Adds 3rd group A
		child = new DefaultMutableTreeNode("3rd Group A");
		parent.add(child);
		
		// Creates semi-final 2
		grandparent = new DefaultMutableTreeNode("Semi-Final 2");
		root.add(grandparent);
		// Creates quarter final 3
		parent = new DefaultMutableTreeNode("Quarter Final 3");
		grandparent.add(parent);
		// Adds 2nd group A
		child = new DefaultMutableTreeNode("2nd Group A");
		parent.add(child);
		// Adds 3rd group B
		child = new DefaultMutableTreeNode("3rd Group B");
		parent.add(child);
		// Creates quarter final 4
		parent = new DefaultMutableTreeNode("Quarter Final 4");
		grandparent.add(parent);
		// Adds 1st group B
		child = new DefaultMutableTreeNode("1st Group B");
		parent.add(child);
		// Adds 4th group A
		child = new DefaultMutableTreeNode("4th Group A");
		parent.add(child);		
				
		return root;
	}
	
	/**
	 * Creates the image icon.
	 *
	 * @param path the path
	 * @return the image icon
	 */
	protected ImageIcon createImageIcon(String path) {
	    return new ImageIcon(path);
	}	
	
	  /**
  	 * Expand nodes.
  	 */
  	protected void expandNodes() {
		  for (int row = 0; row<tree.getRowCount(); row++)
			  tree.expandRow(row);			
	  }

	/**
	 * Create the GUI and show it.  For thread safety,
	 * this method should be invoked from the
	 * event dispatch thread.
	 */
	private static void createAndShowGUI() {
		//Create and set up the window.
		JFrame frame = new JFrame("TreeExpandEventDemo2");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		//Create and set up the content pane.
		KnockoutPanel newContentPane = new KnockoutPanel();
		
		newContentPane.setOpaque(true); //content panes must be opaque
		frame.setContentPane(newContentPane);

		//Display the window.
		frame.pack();
		frame.setVisible(true);
		// Before any renaming these print "1st Group A" and "Quarter Final 4".
		System.out.println(newContentPane.getTeamNode(3,0));
		System.out.println(newContentPane.getMatchNode(3,3));
	}	
	
	/**
	 * Gets the team node.
	 *
	 * @param level the level
	 * @param teamIndex the team index
	 * @return the team node
	 */
	public TreeNode getTeamNode(int level, int teamIndex) {
		// level is the depth (0 to 3) and teamIndex is read in binary, most significant bit first,
		// with 0 picking the first child and 1 the second. Example: level 3, index 5 = 101 gives
		// Semi-Final 2, then Quarter Final 3, then "3rd Group B". An index of 2^level or more
		// returns null. A level above 3 runs out of children, and nextElement throws
		// NoSuchElementException.
		TreeNode currentNode = null;

		// Check if proper team index
		if( teamIndex >= (int)Math.pow(2, level) )
			return currentNode;
		
			
		currentNode = rootNode;
		while (level > 0) {
			Enumeration children;
			children = currentNode.children();
			int base = (int) Math.pow(2,level-1);
			int curBit = teamIndex / base;
			teamIndex %= base;
			currentNode = (TreeNode) children.nextElement();
			if (curBit==1) {
				currentNode = (TreeNode) children.nextElement(); 
			}
			level--;
		}
		return currentNode;
	}
	
	/**
	 * Gets the match node.
	 *
	 * @param level the level
	 * @param matchIndex the match index
	 * @return the match node
	 */
	public TreeNode getMatchNode(int level, int matchIndex) {
		TreeNode currentNode = null;
		// Match nodes sit one depth above the teams they pair, so level is the teams' level.
		// Example: getMatchNode(3, 3) walks depth 2 with index 3 = 11 and reaches Quarter Final 4.
		// Level 1 gives the final, and only index 0 is valid there.
		level--;
		// Check if proper team index
		if( matchIndex >= (int)Math.pow(2, level) )
			return currentNode;
			
		currentNode = rootNode;
		while (level > 0) {
			Enumeration children;
			children = currentNode.children();
			int base = (int) Math.pow(2,level-1);
			int curBit = matchIndex / base;
			matchIndex %= base;
			currentNode = (TreeNode) children.nextElement();
			if (curBit==1) {
				currentNode = (TreeNode) children.nextElement(); 
			}
			level--;
		}
		return currentNode;
	}
	
	/**
	 * Main method.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		//Schedule a job for the event dispatch thread:
		//creating and showing this application's GUI.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}
	
	/**
	 * Change team name.
	 *
	 * @param level the level
	 * @param teamIndex the team index
	 * @param name the name
	 */
	public void changeTeamName(int level, int teamIndex, String name){
		// An out-of-range index makes getTeamNode return null, so setUserObject throws
		// NullPointerException.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) getTeamNode(level,teamIndex);
        node.setUserObject(name);
        ((DefaultTreeModel) tree.getModel()).nodeChanged(node);
	}
	
	/**
	 * Change match.
	 *
	 * @param level the level
	 * @param matchIndex the match index
	 * @param curMatch the cur match
	 * @param globalMatch the global match
	 * @param returnMatch the return match
	 */
	public void changeMatch(int level, int matchIndex, Match curMatch, Match globalMatch, boolean returnMatch) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) getMatchNode(level,matchIndex);
		// Call with returnMatch false first. The return leg prefixes the winner and appends to the
		// text stored by that call, e.g. "W : (2:1)(0:3)", with east's score written first.
		if (!returnMatch) {
			String matchResult = "(" + curMatch.getWestScore() + ":" + curMatch.getEastScore()+ ")";
			node.setUserObject(matchResult);
		} else {
			String matchResult = globalMatch.getWinner().getTeamName() + " : ";
			matchResult += node.getUserObject();
			matchResult += "(" + curMatch.getEastScore() + ":" + curMatch.getWestScore()+ ")";
			node.setUserObject(matchResult);
		}
		// Now, changes children
		Enumeration e = node.children();
		DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) e.nextElement();
		String resTeam = globalMatch.getWestTeamName();
		resTeam += " : ";
		resTeam += globalMatch.getWestScore();
		childNode.setUserObject(resTeam);
		
		childNode = (DefaultMutableTreeNode) e.nextElement();
		resTeam = globalMatch.getEastTeamName();
		resTeam += " : ";
		resTeam += globalMatch.getEastScore();
		childNode.setUserObject(resTeam);
		
		((DefaultTreeModel) tree.getModel()).nodeStructureChanged(node);
		expandNodes();	
	}
}
