/*
 * Decodes one mobile node's statistics record from a BytesBuffer into plain fields in the
 * constructor. Getters and setters then expose those fields, and two helpers turn the numeric
 * status and attachment type codes into display text. Fields are read strictly in sequence through
 * removeInt and removeBytes, so a reader's field order and flag must match the record's layout or
 * every later value is misaligned.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.BytesBuffer;

import java.io.Serializable;

public class CisStatsMobileNodeInfo implements Serializable
{

    protected int ipAddress;
    protected String serialNumber;
    protected String nodeName;
    private int status;
    protected int attachmentIp;
    protected int homeMeshId;
    private int attachedMeshId;
    private String attachmentPointName;
    private int attachmentType;        
    

    /**
     * Leaves every field at its Java default: 0 for the ints and null for the strings.
     */
    protected CisStatsMobileNodeInfo() {
    }

    /**
     * The wire order differs from declaration order: homeMeshId is read before attachmentIp.
     * Without the flag the record takes 35 + len bytes (4 ip, 15 serial, 4 length, len name, and 4
     * each for status, home mesh and attachment ip). With the flag it takes 12 + len2 more. A
     * negative version reads nothing.
     */
    public CisStatsMobileNodeInfo (BytesBuffer bb, int version, boolean mTv7_xUpgradeInProgress) {
        byte[] byteBuf;

        if (version >= 0) {
            ipAddress = bb.removeInt();
            // Serial number is a fixed 15-byte field decoded with the platform default charset.
            // trim strips leading and trailing chars at or below U+0020, NUL included, so bytes
            // spelling ABC followed by 12 NULs yield ABC.
            byteBuf = bb.removeBytes (15).getBuffer();
            serialNumber = (new String (byteBuf)).trim();
            
            // Node name is length-prefixed: an int count, then exactly that many bytes.
            int len = bb.removeInt();
            System.out.println(len);
            byteBuf = bb.removeBytes (len).getBuffer();                                             
            nodeName = (new String (byteBuf)).trim();
            
            status = bb.removeInt();
            homeMeshId = bb.removeInt();
            attachmentIp = bb.removeInt();
            
            // Attached mesh, a second length-prefixed name and the attachment type are read only
            // when the flag is true. Otherwise attachedMeshId and attachmentType stay 0 and
            // attachmentPointName stays null.
            if(mTv7_xUpgradeInProgress) {
                attachedMeshId = bb.removeInt();
                
                len =  bb.removeInt();
                byteBuf = bb.removeBytes(len).getBuffer();
                attachmentPointName = new String(byteBuf).trim();
                attachmentType = bb.removeInt();
            }
        }
    }

    public int getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(int ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAttachmentIp() {
        return attachmentIp;
    }

    public void setAttachmentIp(int attachmentIp) {
        this.attachmentIp = attachmentIp;
    }

    public int getHomeMeshId() {
        return homeMeshId;
    }

    public void setHomeMeshId(int homeMeshId) {
        this.homeMeshId = homeMeshId;
    }
    
    public int getAttachedMeshId() {
        return attachedMeshId;
    }
    
    public void setAttachedMeshId(int attachedMeshId) {
        this.attachedMeshId = attachedMeshId;
    }
    
    public String getAttachmentPointName() {
        return attachmentPointName;
    }
    
    public void setAttachmentPointName(String attachmentPointName) {
        this.attachmentPointName = attachmentPointName;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }
    
    /**
     * Maps 1 to Direct and 2 to Indirect. Any other code gives Unknown, including the 0 left when
     * the attachment fields were not read.
     */
    public String getAttachmentTypeString() {
        if(attachmentType == 1)
            return "Direct";
        else if(attachmentType == 2)
            return "Indirect";
        else 
            return "Unknown";
    }
    
    /**
     * Status uses the same pattern: 1 gives Up, 2 gives Down, and anything else gives Unknown.
     */
    public String getStatusString() {
        if(status == 1)
            return "Up";
        else if(status == 2)
            return "Down";
        else 
            return "Unknown";
    }
    
}
