/*
 * Image icon whose text form names a severity or up/down state, found by matching its image
 * against specific images from ImageCollectionManager.
 */
package com.renrator.nms.client.view;

import java.awt.Image;

import javax.swing.ImageIcon;

public class FtImageIcon extends ImageIcon {

	private String imageType = "";
	private Image image;
	public FtImageIcon(Image image) {
		super(image);
		this.image = image;
	}

	/**
	 * Compares by reference, so only the exact Image instances the manager returns match. Any
	 * other image yields an empty string.
	 */
	public String toString() {
		String value = "";
		
		if (image == ImageCollectionManager.getImage(65)) {
			value = "Severe";
		}
		else if (image == ImageCollectionManager.getImage(66)) {
			value = "Major";
		}
		else if (image == ImageCollectionManager.getImage(67)) {
			value = "Minor";
		}
		else if (image == ImageCollectionManager.getImage(68)) {
			value = "Info";
		}
		else if (image == ImageCollectionManager.getImage(42)) {
			value = "Up";
		}
		else if (image == ImageCollectionManager.getImage(43)) {
			value = "Down";
		}
		
		
		return value;
	}

}
