package com.renrator.nms.client.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Image;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * Icon lookup by index: an empty slot falls back to the blank mini icon, and when that icon did
 * not load either the lookup gives null instead of failing.
 */
public class ImageCollectionManagerTest {

	@Test
	public void emptySlotFallsBackToBlankIconOrNull() {
		Image[] saved = ImageCollectionManager.images;
		try {
			ImageCollectionManager.images = new Image[40];
			assertNull(ImageCollectionManager.getImage(5));

			Image blank = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
			ImageCollectionManager.images[ImageCollectionManager.BLANK_MINI_ICON_INDEX] = blank;
			assertSame(blank, ImageCollectionManager.getImage(5));
		} finally {
			ImageCollectionManager.images = saved;
		}
	}
}
