package com.renrator.nms.client.view.imagemap;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * Icon drawn in place of an image that could not be loaded: a white square with a red cross.
 */
public class FtMissingIcon implements Icon {

	private static final int WIDTH = 32;
	private static final int HEIGHT = 32;

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setColor(Color.WHITE);
		g2d.fillRect(x + 1, y + 1, WIDTH - 2, HEIGHT - 2);
		g2d.setColor(Color.BLACK);
		g2d.drawRect(x + 1, y + 1, WIDTH - 2, HEIGHT - 2);
		g2d.setColor(Color.RED);
		g2d.setStroke(new BasicStroke(4));
		g2d.drawLine(x + 10, y + 10, x + WIDTH - 10, y + HEIGHT - 10);
		g2d.drawLine(x + 10, y + HEIGHT - 10, x + WIDTH - 10, y + 10);
		g2d.dispose();
	}

	public int getIconWidth() {
		return WIDTH;
	}

	public int getIconHeight() {
		return HEIGHT;
	}
}
