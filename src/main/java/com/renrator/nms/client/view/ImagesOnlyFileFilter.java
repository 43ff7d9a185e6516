package com.renrator.nms.client.view;

import com.renrator.nms.client.util.Utils;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.filechooser.FileFilter;

public class ImagesOnlyFileFilter extends FileFilter {
	
	//Accept all directories and all gif, jpg, jpeg, tif, tiff, or png files.
	public boolean accept(File f) {
		// Directories are accepted so the user can browse into them.
		if (f.isDirectory()) {
			return true;
		}

		String extension = Utils.getExtension(f);
		// Files without an extension are rejected. equals matches only the exact spelling held in
		// the Utils constants.
		if (extension != null) {
			if (extension.equals(Utils.tiff) ||
					extension.equals(Utils.tif) ||
					extension.equals(Utils.gif) ||
					extension.equals(Utils.jpeg) ||
					extension.equals(Utils.jpg) ||
					extension.equals(Utils.png)) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	//The description of this filter
	public String getDescription() {
		return ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources").getString("Just_Images");
	}
				
}
