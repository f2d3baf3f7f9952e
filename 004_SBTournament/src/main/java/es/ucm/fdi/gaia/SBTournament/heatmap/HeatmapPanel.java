package es.ucm.fdi.gaia.SBTournament.heatmap;

import es.ucm.fdi.gaia.SBTournament.FileSelectionButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shows where the ball went during a match: the user chooses a match log (XML) and the field is
 * drawn as a heatmap of the cells counted by Grid, blue for few visits to red for the most.
 */
public class HeatmapPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;

	private static final int COLS = 27;
	private static final int ROWS = 15;

	private FileSelectionButton btLog;

	private JLabel lLogFile;

	/** Counts of the last log shown, [col][row]; null before any. */
	double[][] data;

	public HeatmapPanel() {
		super(new BorderLayout());
		btLog = new FileSelectionButton("xml");
		btLog.addActionListener(this);
		lLogFile = new JLabel("Choose a match log: ");
		JPanel top = new JPanel();
		top.add(lLogFile);
		top.add(btLog);
		add(top, BorderLayout.NORTH);

		JPanel field = new JPanel() {
			private static final long serialVersionUID = 1L;

			@Override
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				paintHeatmap(g, getWidth(), getHeight());
			}
		};
		field.setPreferredSize(new Dimension(548, 305));
		add(field, BorderLayout.CENTER);
	}

	public void actionPerformed(ActionEvent e) {
		btLog.execute();
		if (!"".equals(btLog.getFilename()))
			showLog(btLog.getFilename());
	}

	/** Counts the ball positions of the log into a new Grid and redraws the field. */
	void showLog(String filename) {
		try {
			NodeList balls = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filename))
					.getElementsByTagName("ball");
			Grid grid = new Grid(COLS, ROWS);
			for (int i = 0; i < balls.getLength(); i++) {
				Element ball = (Element) balls.item(i);
				grid.addToGrid(Double.parseDouble(ball.getAttribute("x")), Double.parseDouble(ball.getAttribute("y")));
			}
			data = grid.getData();
			lLogFile.setText(new File(filename).getName() + " ");
			repaint();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Unable to read the log " + filename + ": " + e.getMessage());
		}
	}

	private void paintHeatmap(Graphics g, int areaWidth, int areaHeight) {
		// Keeps the 2.74 x 1.525 shape of the field.
		int width = Math.min(areaWidth, (int) (areaHeight * 2.74 / 1.525));
		int height = (int) (width * 1.525 / 2.74);
		g.setColor(new Color(0, 100, 0));
		g.fillRect(0, 0, width, height);
		if (data == null)
			return;
		double max = 0;
		for (double[] col : data)
			for (double v : col)
				max = Math.max(max, v);
		for (int c = 0; c < COLS; c++)
			for (int r = 0; r < ROWS; r++) {
				if (data[c][r] == 0)
					continue;
				g.setColor(Color.getHSBColor((float) (0.66 * (1 - data[c][r] / max)), 1f, 1f));
				// Row 0 is the bottom of the field (lowest y).
				g.fillRect(c * width / COLS, (ROWS - 1 - r) * height / ROWS, width / COLS + 1, height / ROWS + 1);
			}
	}
}
