package com.renrator.nms.ap.model;

import com.renrator.nms.tlv.NodeApInfo;

import java.io.Serializable;

/**
 * Serializable holder tying an AP serial number to its NodeApInfo, mesh id and licenseUsed flag.
 */
public class ApNodeLicenseInfo implements Serializable {
    private int serialNo;
    private NodeApInfo nodeApInfo;
    private int meshId;
    private boolean licenseUsed;

    /**
     * meshId starts at 0, licenseUsed at false and nodeApInfo at null until they are set.
     */
    public ApNodeLicenseInfo(int serNo) {
        setSerialNo(serNo);
    }
    /**
     * @return Returns the serialNo.
     */
    public int getSerialNo() {
        return serialNo;
    }
    /**
     * @param serialNo The serialNo to set.
     */
    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }
    /**
     * @return Returns the meshId.
     */
    public int getMeshId() {
        return meshId;
    }
    /**
     * @param meshId The meshId to set.
     */
    public void setMeshId(int meshId) {
        this.meshId = meshId;
    }
    /**
     * @return Returns the licenseUsed.
     */
    public boolean isLicenseUsed() {
        return licenseUsed;
    }
    /**
     * @param licenseUsed The licenseUsed to set.
     */
    public void setLicenseUsed(boolean licenseUsed) {
        this.licenseUsed = licenseUsed;
    }
	/**
	 * @return Returns the nodeApInfo.
	 */
	public NodeApInfo getNodeApInfo() {
		return nodeApInfo;
	}
	/**
	 * @param nodeApInfo The nodeApInfo to set.
	 */
	public void setNodeApInfo(NodeApInfo nodeApInfo) {
		this.nodeApInfo = nodeApInfo;
	}
}
