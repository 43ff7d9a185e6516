/*
 * Holds one node's serial string, name, model number, integer IP, add flag and x/y location.
 * Equality and hashing use only the serial string, IP and model number, so changing the name, flag
 * or location does not change how two objects match.
 */
package com.renrator.nms.client.view.mobility;

import java.util.Objects;

class NodeInfoParam 
{

private String  serialStr=null;
private String  nodeName=null;
private boolean addFlag;
private String modelNo=null; 
private int nodeIp=0;
private int locX=0;
private int locY=0;


// default constructor
public NodeInfoParam()
{
	// The add flag starts true, every string starts empty rather than null and every number starts
	// at zero.
	setAddFlag(true);
	setLocX(0);
	setLocY(0);
	setNodeName("");
	setModelNo("");
	setNodeIp(0);
	setSerialStr("");
}


public String getSerialStr() {
	return serialStr;
}
public void setSerialStr(String serialStr) {
	this.serialStr = serialStr;
}
public String getNodeName() {
	return nodeName;
}
public void setNodeName(String nodeName) {
	this.nodeName = nodeName;
}
public boolean isAddFlag() {
	return addFlag;
}
public void setAddFlag(boolean addFlag) {
	this.addFlag = addFlag;
}

public String getModelNo() {
	return modelNo;
}

public void setModelNo(String modelNo) {
	this.modelNo = modelNo;
}

public int getNodeIp() {
	return nodeIp;
}
public void setNodeIp(int nodeIp) {
	this.nodeIp = nodeIp;
}

public boolean equals(Object obj){
	if(!(obj instanceof NodeInfoParam)){
		return false;
	}
	NodeInfoParam objParam = (NodeInfoParam) obj;
  
	// Objects.equals treats two nulls as equal, so strings set to null still compare without
	// throwing; name, flag and location play no part here.
	if(Objects.equals(objParam.getSerialStr(), this.getSerialStr()) && objParam.getNodeIp()==this.getNodeIp() && Objects.equals(objParam.getModelNo(), this.getModelNo())){
		return true;
	}else{
  return false;
	}
}

public int hashCode(){
	// Hashes exactly the three fields equals compares, so equal objects get equal hashes; changing
	// one of them while the object is a hash-set member or map key leaves it unfindable.
	return Objects.hash(getSerialStr(), getNodeIp(), getModelNo());
}

public int getLocX() {
	return locX;
}

public void setLocX(int locX) {
	this.locX = locX;
}

public int getLocY() {
	return locY;
}

public void setLocY(int locY) {
	this.locY = locY;
}

}
