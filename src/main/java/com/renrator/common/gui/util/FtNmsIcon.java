package com.renrator.common.gui.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * This class paints an image for an Icon.
 *
 * 
 */
public class FtNmsIcon extends JComponent implements Icon {
	private int iconHeight, iconWidth;
	private Color iconColor;
	private Image iconImage;
	private int x, y;

	/**
	 * Every constructor takes height before width. The plain rectangle defaults to white.
	 */
	public FtNmsIcon(int height, int width) {
		this.iconHeight = height;
		this.iconWidth = width;

		this.iconColor = Color.WHITE;
	}
	
    public FtNmsIcon(int height, int width, Color color) {
		this(height, width);
		
		this.iconColor = color;
	}

	public FtNmsIcon(int height, int width, int x, int y, Image image) {
		this(height, width);

		this.x = x;
		this.y = y;
		this.iconImage = image;
	}


	/*
     * Paints a bordered rectangle of the icon's width, height and Color,
     * or the image scaled to that size if one is set
     */
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Drawing on a copy keeps the color change off the caller's Graphics.
		Graphics2D g2d = (Graphics2D)g.create();

		if (this.iconImage == null) {
			g2d.setColor(this.iconColor);
			// The rectangle is inset by one pixel and shrunk by two so the outline stays inside
			// the icon. For a 10x10 icon at 0,0 the border covers pixels 1 to 9.
			g2d.fillRect(x + 1, y + 1, iconWidth - 2, iconHeight - 2);
			g2d.setColor(Color.BLACK);
			g2d.drawRect(x + 1, y + 1, iconWidth - 2, iconHeight - 2);
		} else {
			g2d.drawImage(this.iconImage, x, y, iconWidth, iconHeight, this);
		}
	}


	public int getIconWidth() {

		return iconWidth;
	}

	public int getIconHeight() {

		return iconHeight;
	}

}
