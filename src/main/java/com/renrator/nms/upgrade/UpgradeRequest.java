/*
 * Serializable holder for one node's part of an upgrade: its type, identity and mesh, the image to
 * send, and error and retry state, all read and updated through getters and setters.
 */
package com.renrator.nms.upgrade;

import java.io.Serializable;

/**
 * 
 * Model Object class for keeping the data of nodes that are part of the upgrade process.
 */
public class UpgradeRequest implements Serializable {

	private static final long serialVersionUID = 1L;
	
    private byte nodeType;
    private int  meshId;
    private int  nodeUniqueId;
    private String groupName;
       
    /**
     * Starts true, unlike UpgradeResult, whose activation flag starts false.
     */
    private boolean activationFlag = true; //default to be true
    private String imageFile;
    private String fileName;
    private long fileLength;
    /**
     * Serialized with the request, so when set its class must be serializable too, or writing the
     * request fails.
     */
    private ImageHeader imgHeader;

    private int errorCode;
    private int retryCount;
    private String nodeName;
    private String currentVersion;
    
    /**
     * Only type and unique id are required; mesh id stays 0 until set, and UpgradeImageActivateJob
     * replaces it whenever its lookup returns a positive id.
     */
    public UpgradeRequest(byte nodeType, int nodeUniqueId) {
        this.nodeType = nodeType;
        this.nodeUniqueId = nodeUniqueId;
    }

    public byte getNodeType() {
        return nodeType;
    }

    public void setNodeType(byte nodeType) {
        this.nodeType = nodeType;
    }

    public int getMeshId() {
        return meshId;
    }

    public void setMeshId(int meshId) {
        this.meshId = meshId;
    }

    public int getNodeUniqueId() {
        return nodeUniqueId;
    }

    public void setNodeUniqueId(int nodeUniqueId) {
        this.nodeUniqueId = nodeUniqueId;
    }

    public boolean getActivationFlag() {
        return activationFlag;
    }

    public void setActivationFlag(boolean activationFlag) {
        this.activationFlag = activationFlag;
    }

    public String getImageFile() {
        return imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }
    
    /**
     * Returns the fileName field, which is kept apart from imageFile.
     */
    public String getImageFileName() {
		return fileName;
	}

	public void setImageFileName(String fileName) {
		this.fileName = fileName;
	}

    public long getFileLength() {
        return fileLength;
    }

    /**
     * Sets the value getFileLength returns.
     */
    public void setFileLenth(long fileLength) {
        this.fileLength = fileLength;
    }

    public ImageHeader getImageHeader() {
        return imgHeader;
    }
	
	 public void setImageHeader(ImageHeader imgHeader) {
        this.imgHeader = imgHeader;
    }
     
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	
	public String getCurrentVersion() {
		return currentVersion;
	}

	public void setCurrentVersion(String currentVersion) {
		this.currentVersion = currentVersion;
	}
	
	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}    
	
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}    
}
