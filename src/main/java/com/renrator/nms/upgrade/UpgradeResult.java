/*
 * Serializable, cloneable record of one node's upgrade progress: a progress byte (the activation
 * job sets it to 100), an error code with optional free text, activation flags, and the time the
 * error code last changed.
 */
package com.renrator.nms.upgrade;

import java.io.Serializable;

/**
 * 
 * This is the class for keeping the progress details of an upgrade of a node.
 *
 */
public class UpgradeResult implements Serializable , Cloneable{

	private static final long serialVersionUID = 1L;
	private int nodeUniqueId;
	private byte progress;
	private  String errorDescription;
	/**
	 * 0 is UPGRADE_NO_ERROR.
	 */
	private int errorCode = 0;	
	private boolean isActivated = false;
	private boolean activationFlag = false;
	/**
	 * Stays 0 until setErrorCode is first called; no other setter touches it.
	 */
	private long updatedTime;
	
	public UpgradeResult(){
		this.errorDescription = "";
	}	
	
	public UpgradeResult(int nodeUniqueId, byte progress, String errorMsg){
		this.nodeUniqueId = nodeUniqueId;
		this.progress = progress;
		this.errorDescription = errorMsg;
	}

	public int getNodeUniqueId() {
		return nodeUniqueId;
	}

	public void setNodeUniqueId(int nodeId) {
		this.nodeUniqueId = nodeId;
	}

	public byte getProgress() {
		return progress;
	}

	public void setProgress(byte progress) {
		this.progress = progress;
	}

	/**
	 * Explicit text wins. With no text, a nonzero code is turned into text by
	 * UpgradeTask.mapToErrorMessage; otherwise the result is empty.
	 */
	public String getErrorMsg() {
		if(errorDescription != null && errorDescription.length()>0){
			return errorDescription;
		}else{
			if(errorCode != 0){
				return UpgradeTask.mapToErrorMessage(errorCode);
			}
			return "";
		}
	}

	public void setErrorMsg(String errorMsg) {
		this.errorDescription = errorMsg;
	}
	
	/**
	 * Starts from the effective message, which may come from the code, and stores it as explicit
	 * text. With no text and code 0, appending "x" gives " x", and later code changes no longer
	 * alter the message.
	 */
	public void appendErrorMsg(String msg) {
		String str = getErrorMsg();
		setErrorMsg("");
		str += " " + msg;
		setErrorMsg(str);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
		updatedTime = System.currentTimeMillis();
	}
		
	public boolean isActivated() {
		return isActivated;
	}
	
	public void setIsActivated(boolean isActivated) {
		this.isActivated = isActivated;
	}
	
	
	public boolean getActivationFlag() {
        return activationFlag;
    }

    public void setActivationFlag(boolean activationFlag) {
        this.activationFlag = activationFlag;
    }
    
	@Override
	public String toString() {
		
		return "nodeId:" + nodeUniqueId + "  progress:" + progress + "  errorCode:" + errorCode + "  errorDesc:" + getErrorMsg() + "  activationFlag:" + activationFlag + "  isActivated:" + isActivated;
	}
	
	public long getUpdatedTime(){
		return updatedTime;
	}
	
	/**
	 * Object.clone copies fields one by one; all are primitives or a String, so the copy shares
	 * nothing that can change.
	 */
	@Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
