package com.renrator.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File related helpers.
 */
public class FtUtilFile
{
	/**
	 * Writes the contents of a directory, sub-directories included, into a zip file. Entry names
	 * are relative to the directory (e.g. "doc.kml", "files/icon.png"), so the directory itself is
	 * not part of the paths.
	 */
	public static void zip(File directory, File zipfile) throws IOException
	{
		ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(zipfile));
		try
		{
			zipDirectory(directory, directory, zout);
		}
		finally
		{
			zout.close();
		}
	}

	private static void zipDirectory(File base, File dir, ZipOutputStream zout) throws IOException
	{
		File[] files = dir.listFiles();
		if (files == null)
			throw new IOException("Not a directory: " + dir);
		byte[] buffer = new byte[8192];
		for (File file : files)
		{
			String name = base.toURI().relativize(file.toURI()).getPath();
			if (file.isDirectory())
			{
				zout.putNextEntry(new ZipEntry(name.endsWith("/") ? name : name + "/"));
				zout.closeEntry();
				zipDirectory(base, file, zout);
			}
			else
			{
				zout.putNextEntry(new ZipEntry(name));
				InputStream in = new FileInputStream(file);
				try
				{
					int n;
					while ((n = in.read(buffer)) > 0)
						zout.write(buffer, 0, n);
				}
				finally
				{
					in.close();
				}
				zout.closeEntry();
			}
		}
	}
}
