package com.renrator.common.gui.util;

import java.awt.Component;
import java.awt.Frame;

public class FtGuiUtils {
	
	
	/**
	* Convenience method to return a Frame object for a component.
	*
	* @param c component to get Frame for
	* @return the frame object
	*/
	public static Frame getFrame(Component c) {
		// Walks up the parent chain and returns null when c is null or no ancestor is a Frame.
		return ((c instanceof Frame) || (null == c))
		? (Frame)c
		: getFrame(c.getParent());
	}

	
	
	

}
