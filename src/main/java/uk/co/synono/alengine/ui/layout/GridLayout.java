/*
 * Splits the container's current pixel size into equal columns and rows, and turns cell
 * coordinates, with an optional span, into a rectangle for LayoutManager's add methods.
 */
package uk.co.synono.alengine.ui.layout;

import android.graphics.Rect;

import uk.co.synono.alengine.ui.layout.android.BoundedFrameLayout;

public class GridLayout extends LayoutManager {

	private int columns, rows;
	
	public GridLayout(BoundedFrameLayout container, int columns, int rows) {
		super(container);
		this.columns = columns;
		this.rows = rows;
	}
	
	public int getRows() {
		return rows;
	}
	
	public int getColumns() {
		return columns;
	}
	
	/**
	 * Params are col and row, optionally followed by colspan and rowspan; any other length leaves
	 * both spans at 1. Example: a 300 by 200 container with 3 columns and 2 rows gives 100 by 100
	 * cells, so (1, 0, 2, 1) yields Rect(100, 0, 300, 100).
	 */
	@Override
	public Rect calculateBounds(int ... params) {
		//[col,row,(colspan,rowspan)]
		int col = params[0];
		int row = params[1];
		int colspan = 1;
		int rowspan = 1;
		
		if (params.length == 4) {
			colspan = params[2];
			rowspan = params[3];
		}
				
		// getWidth and getHeight are zero until the container has been laid out, so bounds
		// calculated earlier collapse to zero size.
		float colWidth = (float) this.container.getWidth() / this.getColumns();
		float rowHeight = (float) this.container.getHeight() / this.getRows();
		
		float x = col * colWidth;
		float y = row * rowHeight;
		float width = colspan * colWidth;
		float height = rowspan * rowHeight;
		
		// Casting truncates fractions, so with a width of 100 and 3 columns, column 1 runs from 33
		// to 66.
		return new Rect((int)x, (int)y, (int)(x + width), (int)(y + height));
	}

	
}
