package com.renrator.common.gui.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.renrator.common.logging.FtLogManager;

/**
 * Images the common GUI parts show by index (e.g. the legend popups). The indexes are those of the
 * client's image list: 65-68 are the alarm severity icons. createInstance loads them once from the
 * classpath; an index with no image, or an image that cannot be read, gives a blank 16x16 image.
 */
public class FtNmsImageCollectionManager
{
	public static final int SEV_CRITICAL_ICON_INDEX = 65;
	public static final int SEV_MAJOR_ICON_INDEX = 66;
	public static final int SEV_MINOR_ICON_INDEX = 67;
	public static final int SEV_INFO_ICON_INDEX = 68;

	private static final Object[][] imageFileNames = {
		{ SEV_CRITICAL_ICON_INDEX, "/images/critical.gif" },
		{ SEV_MAJOR_ICON_INDEX, "/images/major.gif" },
		{ SEV_MINOR_ICON_INDEX, "/images/minor.gif" },
		{ SEV_INFO_ICON_INDEX, "/images/info.gif" },
	};

	private static Map<Integer, Image> images;
	private static final Image blankImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);

	/**
	 * Loads the images on the first call; later calls do nothing.
	 */
	public static synchronized void createInstance()
	{
		if (images != null)
			return;
		Map<Integer, Image> loaded = new HashMap<Integer, Image>();
		for (Object[] entry : imageFileNames)
		{
			try
			{
				URL url = FtNmsImageCollectionManager.class.getResource((String) entry[1]);
				Image image = (url == null) ? null : ImageIO.read(url);
				if (image != null)
					loaded.put((Integer) entry[0], image);
			}
			catch (Exception e)
			{
				FtLogManager.warning("FtNmsImageCollectionManager: cannot load " + entry[1] + ": " + e);
			}
		}
		images = loaded;
	}

	/**
	 * Image at an index, loading the images first if needed.
	 */
	public static Image getImage(int index)
	{
		createInstance();
		Image image = images.get(index);
		return (image != null) ? image : blankImage;
	}
}
