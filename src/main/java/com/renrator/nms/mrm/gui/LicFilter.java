package com.renrator.nms.mrm.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter restricting choices to license files (*.lic). Directories stay visible so
 * the user can browse.
 */
public class LicFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		return f.getName().toLowerCase().endsWith(".lic");
	}

	public String getDescription() {
		return "License Files (*.lic)";
	}
}
