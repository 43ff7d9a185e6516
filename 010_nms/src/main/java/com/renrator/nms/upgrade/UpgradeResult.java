/*
 * Carries one node's upgrade status as a serializable value: node id, a progress byte, an error
 * code and text, and two activation booleans. The no-arg constructor starts the description as an
 * empty string, while the three-argument constructor stores whatever description it is given.
 * errorCode starts at 0, the same value as UpgradeConstants.UPGRADE_NO_ERROR.
 */
package com.renrator.nms.upgrade;

import java.io.Serializable;

public class UpgradeResult implements Serializable {

    private int nodeUniqueId;
    /**
     * Stored as a byte, so it holds only values from -128 to 127.
     */
    private byte progress;
    private int errorCode=0;
    private String errorDescription;
    private boolean isActivated=false;
	private boolean activationFlag=false;

    public UpgradeResult() {
        errorDescription = "";
    }

	/**
	 * The argument named serialNo is stored as nodeUniqueId.
	 */
	public UpgradeResult(int serialNo,byte progress,String description) {
        this.nodeUniqueId = serialNo; 
        this.progress = progress;
        this.errorDescription = description;
    }

    public int getNodeUniqueId() {
        return nodeUniqueId;
    }

    public void setNodeUniqueId(int nodeUniqueId) {
        this.nodeUniqueId = nodeUniqueId;
    }           

    public byte getProgress() {
        return progress;
    }

    public void setProgress(byte progress) {
        this.progress = progress;
    } 

    public String getErrorMsg()
    {
        return errorDescription;
    }

    public void setErrorMsg(String errorDescription) {
        this.errorDescription = errorDescription;
    }


    public int getErrorCode() {
		return errorCode;
	}


	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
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


	public String toString()
	{
		// Fields appear in a fixed order, and a null description prints as "null".
		String str="";
		str += "nodeId:"         + nodeUniqueId;
		str += "  progress:"     + progress;
		str += "  errorCode:"    + errorCode;
		str += "  errorDesc:"    + errorDescription;
		str += "  activationFlag:" + activationFlag;
		str += "  isActivated:"  + isActivated;
		return str;
	}

}
