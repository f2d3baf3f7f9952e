/*
 * Builds a position heat map over a 2.74 by 1.525 field. addToGrid shifts each point by half the
 * field size so the field centre maps to the grid centre, finds its cell and adds counts there.
 * When both column and row differ from the previous cell, plot walks a Bresenham line between the
 * two and counts each cell along it, so a fast diagonal move leaves a continuous trail. bresenham
 * sets the shared stepping state that next advances, so it must run before next.
 */
package es.ucm.fdi.gaia.SBTournament.heatmap;

public class Grid {

	// Grid coordinates
	private double[][] _grid;
	
	// Field logical position
	private static final double TRANS_X =  1.37;
	private static final double TRANS_Y =  0.7625;
	
	// Field dimensions
	private static final double WIDTH   =  2.74;
	private static final double HEIGHT  =  1.525;
	
	private double cellWidth;
	private double cellHeight;
	
	private int lastCol;
	private int lastRow;
	
	private boolean hasStarted;	

	private int dx;
	private int dy;
	private int error;
	private int x_inc;
	private int y_inc;
	private int xx;
	private int yy;
	private int length;
	private int count;
	
	public Grid(int nCols, int nRows) {
		init(nCols, nRows);
		this.hasStarted = false;
	}
	
	public void init(int nCols, int nRows) {
		this._grid = new double[nCols][nRows];
		
		// For example, 10 columns give cells 0.274 wide.
		this.cellWidth  = WIDTH / (double) nCols;
		this.cellHeight = HEIGHT / (double) nRows;
		
		this.hasStarted = false;
	}
	
	public void addToGrid(double x, double y) {
			
		double newX = translateX(x);
		double newY = translateY(y);
		
		// A point at x = 0 shifts to 1.37, and 1.37 / 0.274 gives column 5.
		int col = (int) (newX/this.cellWidth);
		int row = (int) (newY/this.cellHeight);
		
		// If not started	
		if (!this.hasStarted) {
			this._grid[col][row] += 1;
			this.hasStarted = true;
		}
		else {
			// Only moves that change both column and row are traced; straight moves count the
			// current cell.
			if (lastCol != col && lastRow != row)
				plot(lastCol, lastRow, col, row);
			
			else
				this._grid[col][row] += 1;
		}
		
		this.lastCol  = col;
		this.lastRow  = row;
		this._grid[col][row] += 1;
	}
	
	private double translateX(double oldX) {
		return oldX + TRANS_X; 
	}

	private double translateY(double oldY) { 
		return oldY + TRANS_Y; 
	}
	
	public double[][] getData() { return this._grid; }
	
	// Methods to get the line between the two positions
	
	public void plot(int x1, int y1, int x2, int y2) {
		 int line = bresenham(x1, y1, x2, y2);
		 // length counts the start cell, so length-1 steps reach the end without counting the
		 // start. From (0,0) to (3,1): error starts at 1 and the steps visit (1,0), (2,1) and
		 // (3,1).
		 for (int i=0; i<line-1; i++) {
			 next();
             this._grid[xx][yy] += 1;
         }
	}
	
	public int bresenham(int x1, int y1, int x2, int y2) {
		dx = x2 - x1;
        dy = y2 - y1;
        if (dx >= 0) {
            x_inc = 1;
        } else {
            x_inc = -1;
            dx = -dx;
        }
        if (dy >= 0) {
            y_inc = 1;
        } else {
            y_inc = -1;
            dy = -dy;
        }
        xx = x1;
        yy = y1;
        if (dx > 0)
            error = dx >> 1;
        else
            error = dy >> 1;
        count = 0;
        length = Math.max(dx, dy) + 1;
        
        return length;
	}
	
	public boolean next() {
	        if (dx > dy) {
	            error += dy;
	            if (error >= dx) { error -= dx; yy += y_inc; }
	            xx += x_inc;
	        } else {
	            error += dx;
	            if (error >= dy) { error -= dy; xx += x_inc; }
	            yy += y_inc;
	        }
	        count++;

	        // Re-check limits
	        if (xx == this._grid.length) xx--;
	        if (yy == this._grid[0].length) yy--;
	        if (xx<0) xx++;
	        if (yy<0) yy++;
	        
	        // Reports whether fewer steps than length have been taken.
	        if (count < length)
	            return true;
	        else
	            return false;
	    }
}
