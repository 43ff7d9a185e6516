/*
 * Holds one radio's entry: its radio index, node type, a hash value, a display string of nodes and
 * a compare flag. Two entries match under equals(ConfigurationMap) when index, hash, type and
 * display string all agree; the compare flag is ignored.
 */
package com.renrator.nms.client.view.panels;

import java.util.Objects;

class ConfigurationMap
{
	private int radioIndex;
	private boolean compare;
	private String nodeType;
	private Integer hashcode;
	private String nodeDisplayString;
	
	public ConfigurationMap(int ri, String type,Integer hash,String nodes,boolean compare)
	{
		this.setRadioIndex(ri);
		this.setNodeType(type);
		this.setHashcode(hash);
		this.setNodeDisplayString(nodes);	
		this.setCompare(compare);
	}

	public int getRadioIndex() {
		return radioIndex;
	}

	public void setRadioIndex(int radioIndex) {
		this.radioIndex = radioIndex;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public Integer getHashcode() {
		return hashcode;
	}

	public void setHashcode(Integer hashcode) {
		this.hashcode = hashcode;
	}

	public String getNodeDisplayString() {
		return nodeDisplayString;
	}

	public void setNodeDisplayString(String nodeDisplayString) {
		this.nodeDisplayString = nodeDisplayString;
	}
	
	/**
	 * An overload rather than an override of Object.equals, so collections still compare by
	 * identity. Hashes are compared with Objects.equals, so two nulls match, while this entry's
	 * type and display string must be non-null.
	 */
	public boolean equals(ConfigurationMap map)
	{
		if((radioIndex == map.getRadioIndex()) &&(Objects.equals(getHashcode(), map.getHashcode()))&& getNodeType().equals(map.getNodeType()) &&	getNodeDisplayString().equals(map.getNodeDisplayString()))
			return true;
		else 
			return false;
	
	}

	public boolean isCompare() {
		return compare;
	}

	public void setCompare(boolean compare) {
		this.compare = compare;
	}
}
