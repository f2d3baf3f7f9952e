/*
 * Table model that refuses editing on every cell, so rows change only programmatically.
 */
package es.ucm.fdi.hysteria.gui;

import javax.swing.table.DefaultTableModel;

public class FileTableModel extends  DefaultTableModel {
	private static final long serialVersionUID = -343611684538694928L;
	
	public boolean isCellEditable(int row, int col) { return false; }
}
