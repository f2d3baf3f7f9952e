package es.ucm.fdi.gaia.SBTournament.tournament;

import es.ucm.fdi.gaia.SBTournament.Team;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Panel que muestra una tabla de posiciones parciales de un Ranking y ofrece
 * la posibilidad de salvar dicha tabla a fichero .jpg
 */
public class RankingPanel extends JPanel {
    private MyTableModel tm;
    private JTable table;
    JScrollPane scrollPane;
    
    //grupo para el que se muestra el ranking (usado a la hora de guardar a fichero)
    private String group;

    /**
     * Crea el panel con un ranking vacío, añadiendo un botón que permite
     * exportar el ranking en el panel a un JPG
     */
    public RankingPanel() {
        super(new BorderLayout());
        // The table starts with one empty row so it can be built before any ranking exists.
        // setRanking resizes it to the real team count.
        tm = new MyTableModel(1); //tabla de una fila (se ajusta cuando se asigne un ranking)
        table = new JTable(tm);

        //mejoramos la fuente de la tabla
        table.setFont(table.getFont().deriveFont(Font.BOLD).deriveFont(14f));

        scrollPane = new JScrollPane(table);
        add(scrollPane, BorderLayout.CENTER);
        
        // The title stays "NO GROUP" until setGroup replaces the border with the group name.
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("NO GROUP"), 
                                                          BorderFactory.createEmptyBorder(5,5,5,5)));
        
        JButton export = new JButton("Export to jpg");
        export.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Export errors, including a failed write, are printed to the console and shown
				// to the user in an error dialog.
				try {
					saveComponentToJPG();
				} catch (Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(RankingPanel.this,
							"Could not export to jpg: " + ex.getMessage(),
							"Export to jpg", JOptionPane.ERROR_MESSAGE);
				}				
			}
		});        
        add(export, BorderLayout.SOUTH);
    }

    /**
     * Asigna un nuevo ranking al panel (cambia la info mostrada en la tabla)
     * @param r nuevo Ranking a mostrar
     */
    public void setRanking(Ranking r) {
        // The rows are sized to the team count before the observer is attached. The model writes
        // teams into fixed row slots and does not grow the array when a ranking with more teams
        // arrives.
        tm.changeNumRows(r.getNumTeams());
        r.attachObserver(tm);
    }

    /**
     * Define el objeto MyTableModel, el cual se encarga de definir la
     * información que se debe mostrar en la tabla y observa al Ranking
     * para cambiarla cuando éste cambie
     */
    class MyTableModel extends AbstractTableModel
        implements Ranking.Observer {
        private String[] columnNames = {"Team",
                                        "Rounds",
                                        "Victories",
                                        "+Goals",
                                        "-Goals",
                                        "Points"};
        private Object[][] data;

        public MyTableModel(int nRows) {

            data = new Object[nRows][columnNames.length];

        }

        /**
         * The deletion is fired while getRowCount still reports the old length, so the event
         * covers the old rows. Only then is the array replaced and the insertion fired for the new
         * count.
         */
        public void changeNumRows(int nRows) {

            this.fireTableRowsDeleted(0, getRowCount() - 1);
            data = new Object[nRows][columnNames.length];
            this.fireTableRowsInserted(0, nRows - 1);
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data.length;
        }

        @Override
        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        /**
         * Called by the observed Ranking with its current team order. The rows are refilled and
         * the whole table is repainted.
         */
        public void rankingHasChanged(ArrayList list) {
            initRanking(list);
            this.fireTableRowsUpdated(0, data.length - 1);
        }

        /**
         * Row i takes the rankingInfo of the i-th team in the list. Rows beyond the list keep
         * their previous contents. A list longer than the row count overflows the array.
         */
        public void initRanking(ArrayList list) {
            Object[] row = new Object[columnNames.length];
            Iterator it = list.iterator();
            int i = 0;
            while (it.hasNext()) {
            	Team t = (Team) it.next();
                data[i] = t.rankingInfo();
                i++;
            }
            fireTableRowsUpdated(0, data.length - 1);
        }
    }

    /**
     * Creates and shows this application's GUI.
     */
    private static void createAndShowGUI(Ranking r) {
        //Create and set up the window.
        JFrame frame = new JFrame("TableDemo");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        RankingPanel panel = new RankingPanel();
        panel.setRanking(r);
        frame.getContentPane().add(panel);

        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        //Schedule a job for the event dispatch thread:
        //creating and showing this application's GUI.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	
            	Ranking r = new Ranking();

                Team t1 = new Team("madrid", "robot1");
                r.addTeam(t1);
                Team t2 = new Team("atleti", "robot2");
                r.addTeam(t2);
                Team t3 = new Team("betis", "robot3");
                r.addTeam(t3);
                r.endAddTeam();
                
                createAndShowGUI(r);
            }
        });
    }
    
    /*
     * Asigna el nombre del grupo para el que se muestra la tabla de posiciones parciales,
     * (se muestra en el borde del panel y se utiliza al salvar el contenido de la tabla a un fichero de imagen .jpg)
     */
    public void setGroup(String group) {
    	// The group name is also the default file name offered when exporting to JPG.
    	this.group = group;	
    	
        //cambia el borde del panel para que muestre el nombre del grupo
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(group), 
                       BorderFactory.createEmptyBorder(5,5,5,5)));
        
    }
    
    /**
     * Before setGroup is called, string concatenation makes the suggested name "null.jpg".
     */
    private void saveComponentToJPG() throws IOException {
    	
    	//SAVE FILE DIALOG /////////////////
    	FileDialog fd = new FileDialog((Frame)null, "Save as JPG", FileDialog.SAVE);
    	fd.setFile(this.group + ".jpg");
    	
		// The SAVE dialog is modal, so this blocks until the user closes it. getFile returns null
		// on cancel.
		fd.setVisible(true);

		//cancel
		if (fd.getFile() == null)
			return;

		//full route of file to save
		String name = fd.getDirectory() + fd.getFile();		
		
		File file = new File(name);
	/////////////////////////
    	
		
	    //dump the table contents to a new BufferedImage
		JComponent component = scrollPane;

	    // Only the scroll pane is captured, at its current on-screen size. Rows scrolled out of
	    // view and the export button are not in the image.
	    BufferedImage img = 
	    	    (BufferedImage)component.createImage(component.getWidth(), component.getHeight());

	    Graphics gr = img.getGraphics();
	    // Nothing is painted when no Graphics can be obtained, and the image is written as it is.
	    if (gr != null) component.paintAll(gr);

	    //encode the BufferedImage as a JPEG and write it....
	    FileOutputStream fs = new FileOutputStream(file);
	    try {
	        ImageIO.write(img, "jpg", fs);
	    } finally {
	        fs.close();
	    }
    }
}
