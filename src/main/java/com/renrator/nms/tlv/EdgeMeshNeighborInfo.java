/*
 * Holds one edge-mesh neighbor or link: IP address, serial number, local and remote interface
 * indexes, link type, auth state, RSSI and the operation mode read by
 * EdgeMeshNeighborsList.handleOperations. Identity is defined by toString, which joins only the IP
 * address and the two interface indexes. equals and hashCode both go through it, so list lookups,
 * removals and list comparisons match on those three values alone.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;

public class EdgeMeshNeighborInfo implements TlvConstants, Serializable, Cloneable {
    private byte localIfIndex;
    private byte remoteIfIndex;
    private int authState;
    private int rssi;
    private int linkType;
    private int ipAddress;
    private String serialNumber;
    private int operationMode;

    /**
     * Values compared by handleOperations: EM_DEL_OPER removes a matching neighbor, and any other
     * value adds or replaces. They are static but not final.
     */
    public static int EM_ADD_OPER = 1;
    public static int EM_DEL_OPER = 2;

    /**
     * linkType and authState start at -1 here. The field-taking constructors below leave any field
     * they don't set at the Java default, so linkType is 0 there unless passed in.
     */
    public EdgeMeshNeighborInfo()
    {
        this.localIfIndex = 0;
        this.remoteIfIndex = 0;
        this.linkType = -1;
        this.serialNumber = "";
        this.authState = -1;
        this.rssi = 0;
        this.operationMode = 0;
    }

    public EdgeMeshNeighborInfo(int ipAddress, String serialNumber, byte localIfIndex, 
            byte remoteIfIndex, int authState, int rssi)
    {
        this.ipAddress = ipAddress;
        this.serialNumber = serialNumber;
        this.localIfIndex = localIfIndex;
        this.remoteIfIndex = remoteIfIndex;
        this.authState = authState;
        this.rssi = rssi;
    }
    
    public EdgeMeshNeighborInfo(int ipAddress, String serialNumber, byte localIfIndex, 
            byte remoteIfIndex, int authState)
    {
        this.ipAddress = ipAddress;
        this.serialNumber = serialNumber;
        this.localIfIndex = localIfIndex;
        this.remoteIfIndex = remoteIfIndex;
        this.authState = authState;
    }

    /**
     * Chains to the six-argument constructor for the shared fields, then sets linkType.
     */
    public EdgeMeshNeighborInfo(int ipAddress, String serialNumber, byte localIfIndex,
            byte remoteIfIndex, int linkType, int authState, int rssi)
    {
        this(ipAddress, serialNumber, localIfIndex, remoteIfIndex, authState, rssi);
        this.linkType = linkType;
        this.authState = authState;
    }

    /**
     * Makes a shallow copy through Object.clone, so the serialNumber String reference is shared.
     * If cloning throws, the error is logged and null is returned.
     */
    public EdgeMeshNeighborInfo getClone()
    {
        EdgeMeshNeighborInfo emNodeInfo = null;
        try {
            emNodeInfo = (EdgeMeshNeighborInfo)this.clone();
        } catch (Exception e) {
            NmsLogManager.getLogger().severe(e);
        }
        return emNodeInfo;
    }

    public byte getRemoteIfIndex() {
        return remoteIfIndex;
    }
    
    public void setRemoteIfIndex(byte remoteIfIndex) {
        this.remoteIfIndex = remoteIfIndex;
    }

    public int getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(int ipAddress) {
        this.ipAddress = ipAddress;
    }
    
    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }    

    public byte getLocalIfIndex() {
        return localIfIndex;
    }
    
    public void setLocalIfIndex(byte localIfIndex) {
        this.localIfIndex = localIfIndex;
    }    

    public String getSerialNumber() {
        return serialNumber;
    }
    
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }    

    public int getAuthState() {
        return authState;
    }

    public void setAuthState(int authState) {
        this.authState = authState;
    }    

    public int getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(int operationMode) {
        this.operationMode = operationMode;
    }    
    

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof EdgeMeshNeighborInfo)
        {
            EdgeMeshNeighborInfo o = (EdgeMeshNeighborInfo) obj;
            if (this.toString().equals(o.toString())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return this.toString().hashCode();
    }

    /**
     * Concatenates the decimal values with no separators: IP 10, remote index 2 and local index 1
     * give "1021". Serial, link type, auth state, RSSI and operation mode play no part.
     */
    public String toString() {
        return "" + getIpAddress() + getRemoteIfIndex() + getLocalIfIndex();
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }    
}
