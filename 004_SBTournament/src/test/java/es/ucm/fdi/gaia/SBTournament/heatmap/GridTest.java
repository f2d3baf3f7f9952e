package es.ucm.fdi.gaia.SBTournament.heatmap;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Grid counts a diagonal move along every cell between the two positions. */
public class GridTest {

	@Test
	public void diagonalMoveCountsTheCellsOnTheLine() {
		Grid grid = new Grid(10, 5);
		grid.addToGrid(-1.3, -0.7); // cell (0, 0)
		grid.addToGrid(-0.3, 0.0); // cell (3, 2)
		double[][] data = grid.getData();
		assertEquals(2.0, data[0][0], 0.0);
		// the cells between are walked once each
		assertEquals(1.0, data[1][1], 0.0);
		assertEquals(1.0, data[2][1], 0.0);
		assertEquals(0.0, data[1][0], 0.0);
		assertEquals(2.0, data[3][2], 0.0);
		assertEquals(0.0, data[4][3], 0.0);
	}
}
