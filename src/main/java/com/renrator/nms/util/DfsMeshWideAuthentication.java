/*
 * Mesh-wide variant of DfsAuthentication that adds a list of node serials, starting empty rather
 * than null.
 */
package com.renrator.nms.util;

import java.io.Serializable;
import java.util.ArrayList;

public class DfsMeshWideAuthentication extends DfsAuthentication implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private ArrayList<String> nodeSerialList= new ArrayList<String>();

	public ArrayList<String> getNodeSerialList() {
		return nodeSerialList;
	}

	/**
	 * Replaces the list reference itself, so the caller's list becomes the one the getter returns
	 * and later edits to it are seen here.
	 */
	public void setNodeSerialList(ArrayList<String> nodeSerialList) {
		this.nodeSerialList = nodeSerialList;
	}
	
	
	
}
