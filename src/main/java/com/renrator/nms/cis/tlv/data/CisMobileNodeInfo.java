/*
 * Extends CisNodeInfo, which receives the node id, with plain getters and setters for a mobile
 * node's status, attachment details, interface values, coupling info and a boolean rat status. No
 * method checks or converts a value; each setter stores its argument as given.
 */
package com.renrator.nms.cis.tlv.data;

/**
 * This class contains mobile node info.
 * @see com.renrator.nms.cis.tlv.data.CisNodeInfo class.
 */
public class CisMobileNodeInfo extends CisNodeInfo {

    /**
     * These fields and ratStatus have package access, so classes in this package can read or write
     * them without the accessors. The three coupling fields are private and are reached only
     * through their accessors.
     */
    int status;
    int atttachMeshId;    
    int attachementIp;
    int attachType;
    int localIfIp,remoteIfIp;
    private byte couplingInfoStatus;
    private int couplingInfoRemoteIp;
    private byte couplingInfoLinkStatus;

    /**
     * Starts false until setRatStatus is called; the other fields start at zero.
     */
    boolean ratStatus = false;

    /**
     * The node id goes only to the CisNodeInfo constructor; this class keeps no copy.
     */
    public CisMobileNodeInfo(int nodeId) {
        super(nodeId);
    }

    public int getAtttachMeshId() {
        return atttachMeshId;
    }

    public void setAtttachMeshId(int atttachMeshId) {
        this.atttachMeshId = atttachMeshId;
    }

    public int getAttachType() {
        return attachType;
    }

    public void setAttachType(int attachType) {
        this.attachType = attachType;
    }

    public int getAttachementIp() {
        return attachementIp;
    }

    public void setAttachementIp(int attachementIp) {
        this.attachementIp = attachementIp;
    }

    public int getLocalIfIp() {
        return localIfIp;
    }

    public void setLocalIfIp(int localIfIp) {
        this.localIfIp = localIfIp;
    }

    public int getRemoteIfIp() {
        return remoteIfIp;
    }

    public void setRemoteIfIp(int remoteIfIp) {
        this.remoteIfIp = remoteIfIp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getRatStatus() {
        return ratStatus;
    }

    public void setRatStatus(boolean ratStatus) {
        this.ratStatus = ratStatus;
    }
    public byte getCouplingInfoStatus() {
        return couplingInfoStatus;
    }

    public void setCouplingInfoStatus(byte couplingInfoStatus) {
        this.couplingInfoStatus = couplingInfoStatus;
    }

    public int getCouplingInfoRemoteIp() {
        return couplingInfoRemoteIp;
    }

    public void setCouplingInfoRemoteIp(int couplingInfoRemoteIp) {
        this.couplingInfoRemoteIp = couplingInfoRemoteIp;
    }

    public byte getCouplingInfoLinkStatus() {
        return couplingInfoLinkStatus;
    }

    public void setCouplingInfoLinkStatus(byte couplingInfoLinkStatus) {
        this.couplingInfoLinkStatus = couplingInfoLinkStatus;
    }
}
