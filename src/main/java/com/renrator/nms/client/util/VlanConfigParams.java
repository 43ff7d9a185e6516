/*
 * Holds the VLAN settings of one port: its port number, tag, node name and type, PVID and the list
 * of VLAN ids set on it. The constructor marks each field as unset, and the add and remove helpers
 * edit the VLAN list in place.
 */
package com.renrator.nms.client.util;

import java.util.ArrayList;

public class VlanConfigParams {
	
	public static final String TAURUSNODE = "Taurus";
	public static final String GEMININODE = "Gemini";
	
	private int port;
	private byte tag;
	
	private String nodeName;
	private String nodeType;
	
	private short pvid;
	private ArrayList<Integer> vlansConfigured;
	
	public VlanConfigParams() {
		// A value of -1 marks the port, tag and PVID as not yet set, and the name and type start
		// as empty strings rather than null.
		pvid = -1;
		nodeName = "";
		nodeType = "";
		tag = -1;
		port = -1;
		vlansConfigured = new ArrayList<Integer>();
	}


	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public byte getTag() {
		return tag;
	}

	public void setTag(byte tag) {
		this.tag = tag;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}
	
	public String getInterfaceDisplayString(VlanConfigParams vlanConfigParams) {
		String interfaceString = "";
		
		
		return interfaceString;
	}


	public short getPvid() {
		return pvid;
	}


	public void setPvid(short pvid) {
		this.pvid = pvid;
	}


	public ArrayList<Integer> getVlansConfigured() {
		// This returns the list object held by this instance, so any change the caller makes to it
		// changes this object too.
		return vlansConfigured;
	}


	public void setVlansConfigured(ArrayList<Integer> vlansConfigured) {
		// The passed list replaces the current one as a reference, so the caller and this object
		// then share it.
		this.vlansConfigured = vlansConfigured;
	}
	
	public void removeVlanConfigured(Integer vlanId) {
	    if(vlansConfigured.contains(vlanId)) {
	        // Because vlanId is an Integer, this calls remove(Object) rather than remove(int
	        // index), so it drops the first entry equal to the id and does not remove by position.
	        vlansConfigured.remove(vlanId);
	    }
	}
	
	public void removeAllVlanConfigured() {
	    vlansConfigured.clear();
	}
	
	public void addVlanConfigured(Integer vlanId) {
	    // The contains check keeps ids unique as long as they are only added through this method.
	    if(!vlansConfigured.contains(vlanId)) {
	        vlansConfigured.add(vlanId);
	    }
	}
	
	
	
	
}
