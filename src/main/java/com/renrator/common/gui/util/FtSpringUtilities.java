package com.renrator.common.gui.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Helpers for containers laid out with SpringLayout.
 */
public class FtSpringUtilities
{
	/**
	 * Arranges the first rows * cols children of parent (which must use SpringLayout) in a grid,
	 * row by row. Each column is as wide as its widest child and each row as tall as its tallest,
	 * so the grid is compact. The grid starts at (initialX, initialY) and cells are separated by
	 * xPad and yPad pixels. The parent is then sized to hold the grid.
	 */
	public static void makeCompactGrid(Container parent, int rows, int cols, int initialX, int initialY,
			int xPad, int yPad)
	{
		if (!(parent.getLayout() instanceof SpringLayout))
		{
			throw new IllegalArgumentException("makeCompactGrid needs a container with SpringLayout");
		}
		SpringLayout layout = (SpringLayout) parent.getLayout();

		// Columns: same x and width for every cell of a column.
		Spring x = Spring.constant(initialX);
		for (int c = 0; c < cols; c++)
		{
			Spring width = Spring.constant(0);
			for (int r = 0; r < rows; r++)
			{
				width = Spring.max(width, layout.getConstraints(cell(parent, r, c, cols)).getWidth());
			}
			for (int r = 0; r < rows; r++)
			{
				SpringLayout.Constraints constraints = layout.getConstraints(cell(parent, r, c, cols));
				constraints.setX(x);
				constraints.setWidth(width);
			}
			x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
		}

		// Rows: same y and height for every cell of a row.
		Spring y = Spring.constant(initialY);
		for (int r = 0; r < rows; r++)
		{
			Spring height = Spring.constant(0);
			for (int c = 0; c < cols; c++)
			{
				height = Spring.max(height, layout.getConstraints(cell(parent, r, c, cols)).getHeight());
			}
			for (int c = 0; c < cols; c++)
			{
				SpringLayout.Constraints constraints = layout.getConstraints(cell(parent, r, c, cols));
				constraints.setY(y);
				constraints.setHeight(height);
			}
			y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
		}

		// The parent's right and bottom edges follow the last column and row.
		SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
		parentConstraints.setConstraint(SpringLayout.SOUTH, y);
		parentConstraints.setConstraint(SpringLayout.EAST, x);
	}

	private static Component cell(Container parent, int row, int col, int cols)
	{
		return parent.getComponent(row * cols + col);
	}
}
