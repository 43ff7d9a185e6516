package com.renrator.nms.cpe.client.view.panels;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for the certificate files loaded onto a CPE VAP (*.pem, *.crt, *.cer).
 * Directories stay visible so the user can browse.
 */
public class CertFileFilter extends FileFilter {

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		return name.endsWith(".pem") || name.endsWith(".crt") || name.endsWith(".cer");
	}

	public String getDescription() {
		return "Certificate Files (*.pem, *.crt, *.cer)";
	}
}
