package com.renrator.common.gui.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter by file extension. Directories are always shown so the user can browse.
 */
public class FtFileFilter extends FileFilter
{
	private final List<String> extensions = new ArrayList<String>();
	private final List<Boolean> caseSensitive = new ArrayList<Boolean>();
	private String description = "";

	/**
	 * Adds an extension given without the dot, e.g. "csv". With caseSensitive false "a.CSV" also
	 * matches.
	 */
	public void addExtension(String extension, boolean caseSensitive)
	{
		extensions.add(extension);
		this.caseSensitive.add(caseSensitive);
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}

	public boolean accept(File f)
	{
		if (f == null)
			return false;
		if (f.isDirectory())
			return true;
		String name = f.getName();
		int index = name.lastIndexOf('.');
		if (index <= 0 || index == name.length() - 1)
			return false;
		String ext = name.substring(index + 1);
		for (int i = 0; i < extensions.size(); i++)
		{
			if (caseSensitive.get(i) ? ext.equals(extensions.get(i)) : ext.equalsIgnoreCase(extensions.get(i)))
				return true;
		}
		return false;
	}
}
