/*
 * Reads a whole file into a byte array and decodes such bytes back into an image through an
 * ImageIO reader for a named format. The shorter bytesToImage overloads all end in the
 * four-argument one, with format "gif" where none is given, and with debug mode off unless a
 * caller turns it on. In debug mode a GIF copy of the decoded image is also written to disk.
 */
package com.renrator.nms.util;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

public class ImageFileUtil {
	public static byte[] imageToBytes(String filename) throws FileNotFoundException, IOException {
		try{
			File file = new File(filename);
			// A missing file gives null instead of an exception, so callers must check for it.
			if( !file.exists() ) {
				return null;
			}
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len = 0;
			// The finally block closes the stream even if a read fails partway through.
			try {
				while ( (len=fis.read(buf))!=-1 ) {
					out.write(buf,0,len);
				}
			} finally {
				fis.close();
			}
			return out.toByteArray();
		} catch(IOException ex) {
			Debug.error(ex);
			throw ex;
		}
	}
	
	public static Image bytesToImage(byte[] bytes, String format) throws FileNotFoundException, IOException {
		return bytesToImage(bytes,format,null,false);
	}
	
	public static Image bytesToImage(byte[] bytes) throws FileNotFoundException, IOException {
		return bytesToImage(bytes,null,false);
	}
	public static Image bytesToImage(byte[] bytes, String filename, boolean isDebugMode) throws FileNotFoundException, IOException {
		return bytesToImage(bytes,"gif",filename, isDebugMode);
	}

	public static Image bytesToImage(byte[] bytes, String format, String filename, boolean isDebugMode)
			throws FileNotFoundException, IOException {
		BufferedImage image = null;
		
		try {
			ByteArrayInputStream b = new ByteArrayInputStream(bytes);
			// If no reader exists for the format, next() throws NoSuchElementException, which the
			// IOException handler below does not catch.
			ImageReader reader = ImageIO.getImageReadersByFormatName(
					format).next();
			reader.setInput(ImageIO.createImageInputStream(b), true);
			// Only the first image, at index 0, is decoded.
			image = reader.read(0, reader.getDefaultReadParam());
			BufferedImage bufImage = new BufferedImage(image.getWidth(null),
					image.getHeight(null), BufferedImage.TYPE_INT_RGB);
			Graphics2D biContext = bufImage.createGraphics();
			biContext.drawImage(image, null, null);
			
			if( isDebugMode ) {
				File file = new File(filename);
				// An existing debug file is never overwritten.
				if (!file.exists()) {
					ImageIO.write(bufImage, "gif", file);
				}
			}

			return image;

		} catch (IOException ex) {
			Debug.error(ex);
			throw ex;
		}
	}


}
