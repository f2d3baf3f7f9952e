/*
 * Shows a window listing the user's files, fetched from the controller, in a read-only table.
 * Clicking a row copies its filename into the text field. Pressing Enter in that field, or
 * pressing the button, passes the name to the controller. A ".sav" ending is added if missing. The
 * operation string, which also labels the button, decides whether the controller saves or loads.
 * Both this window and the owner frame are then hidden.
 */
package es.ucm.fdi.hysteria.gui;

import es.ucm.fdi.hysteria.network.UserFileData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

public class FileTable extends JFrame {
	
	private static final long serialVersionUID = -2800213830015748394L;
	/**
	 * Read-only model; column 0 holds the filename, which the mouse handler reads back when a row
	 * is clicked.
	 */
	FileTableModel _model;
	JTable _table;
	JPanel _lvl0, _tablePanel, _lvl1Down;
	JScrollPane _lvl1Up;
	JTextField _filename;
	JButton _buttonOk;
	JLabel _labelFile;
	OptionsFrame _owner;
	Controller _controller;
	/**
	 * Compared ignoring case with "SAVE" and "LOAD"; any other value neither saves nor loads, but
	 * still closes the windows.
	 */
	String _command;

	public FileTable(OptionsFrame owner, Controller controller, String operation) throws IOException, ClassNotFoundException {
		_owner = owner;
		_controller = controller;
		_command = operation;
		// Each entry becomes one table row, added in the vector's iteration order.
		Vector<UserFileData> data = _controller.getUserFilesVector();
		setTitle("Práctica 6 - Files in server");
		
		_model = new FileTableModel();
		_table = new JTable(_model);
		// Column order must match the auxdata indices 0 to 4 filled in the loop below.
		_model.addColumn("Filename");
		_model.addColumn("Game Title");
		_model.addColumn("Score");
		_model.addColumn("% Locations");
		_model.addColumn("Date");
		_table.setFillsViewportHeight(true);
		Iterator<UserFileData> i = data.iterator();
		while (i.hasNext()) { // Insertamos todos los ficheros en la tabla
			UserFileData aux = i.next();
			Object[] auxdata = new Object[5];
			auxdata[0] = aux.getFilename();
			auxdata[1] = aux.getTitle();
			auxdata[2] = aux.getScore();
			auxdata[3] = aux.getVisitedLocations();
			auxdata[4] = aux.getDate();
			_model.addRow(auxdata);
		}

		_tablePanel = new JPanel(new BorderLayout());

		// The header is added by hand because the scroll pane's view is this panel, not the table,
		// so the scroll pane doesn't place the table header automatically.
		_tablePanel.add(_table.getTableHeader(), BorderLayout.PAGE_START);
		_tablePanel.add(_table, BorderLayout.CENTER);
		_lvl1Up = new JScrollPane(_tablePanel);
		_lvl1Up.setPreferredSize(new Dimension(640, 200));
		_lvl1Down = new JPanel(); // Nivel de orden, necesario para ordenar bien los componentes
		
		_labelFile = new JLabel("Selected file: ");
		_filename = new JTextField(30);
		_buttonOk = new JButton(operation);
		_lvl1Down.add(_labelFile);
		_lvl1Down.add(_filename);
		_lvl1Down.add(_buttonOk);
		
		_lvl0 = new JPanel(new BorderLayout());
		_lvl0.add(_lvl1Up, BorderLayout.CENTER);
		_lvl0.add(_lvl1Down, BorderLayout.PAGE_END);
		
		// The same handler serves both Enter in the text field and a button click.
		_filename.addActionListener(new ActionContinue());
		_buttonOk.addActionListener(new ActionContinue());
		_table.addMouseListener(new MouseAdapter() {
		     public void mouseClicked(MouseEvent e) {
		    	 int row = _table.rowAtPoint( e.getPoint() );
		         int column = _table.columnAtPoint(e.getPoint());
		         
		         // rowAtPoint returns -1 when the click falls below the last row, which
		         // fillsViewportHeight makes clickable.
		         if ((row > -1) && (column > -1)) {
		        	 // Assumes column 0 holds String filenames, as filled from getFilename above.
		        	 _filename.setText((String) _model.getValueAt(row, 0));
		         }
		      }
	    });
		getContentPane().add(_lvl0);
		pack();
		// Los elementos se situan en el centro de la pantalla
		this.setLocationRelativeTo(null);		
	}
	
	/** Manejador de los botones de load/save. Se encarga de
	 * cargar/guardar los datos y cerrar las ventanas.
	 */
	private class ActionContinue implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// An empty name does nothing, and the window stays open.
			if (!_filename.getText().equals("")) { // Si no has introducido nombre no hacemos nada
				// For example, "slot1" becomes "slot1.sav" while "slot1.sav" stays as is; the
				// field is updated before it is read again for the controller call.
				if (!_filename.getText().endsWith(".sav")) { // Añadimos automaticamente la extensión
					_filename.setText(_filename.getText()+".sav");
				}
				if (_command.equalsIgnoreCase("SAVE"))
					_controller.saveGame(_filename.getText());
				else if (_command.equalsIgnoreCase("LOAD"))
					_controller.loadGame(_filename.getText());

				// Both frames are only hidden here, not disposed.
				_owner.setVisible(false);
				setVisible(false);
			}
		}
	} // End ActionContinue

}
