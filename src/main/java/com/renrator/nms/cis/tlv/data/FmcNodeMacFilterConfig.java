/*
 * Holds a node's MAC filter settings (node identity, entry count, ACL type and a list of MAC
 * addresses stored as longs) and converts them to and from TLV lists. createTlvs appends a header,
 * the identity TLVs and, when the request's gs byte is 1, the filter TLVs to the caller's list,
 * then writes them into the request buffer through CisTlvInsert and advances the request offset.
 * parseTlvs walks a parsed TLV list and stores the known types through the plain setters, so each
 * value that changes ORs 0x20 into chgStatus. The setters raise a flag only when a value really
 * differs, and a successful createTlvs clears chgStatus to 0. All four database methods throw
 * UnsupportedOperationException.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.validation.FtLimitConstants;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class FmcNodeMacFilterConfig implements Cloneable, Serializable, CisTlvConstants, CisTlvCreateParseOptions,
        DbOperations, FtLimitConstants {

    /**
     * Zero unless a setter assigns it or the (String, boolean) or (String, int) constructor
     * derives it from the serial number.
     */
    private int nodeIp;
    private String serialNumber;
    private int nodeType;
    /**
     * Number of entries createTlvs emits; it reads that many elements of macAddressList, so the
     * list must hold at least numMac values or the get throws and is rethrown as CisException.
     */
    private int numMac;
    private int aclType;
    /**
     * Position in macAddressList where parseTlvs stores the next address TLV; the index TLV that
     * precedes that address sets it.
     */
    private int macIndex;
    private ArrayList<Long> macAddressList;
    /**
     * Bit set of pending changes; the setters here only OR in 0x20, and createTlvs resets it to 0.
     */
    private int chgStatus;

    public FmcNodeMacFilterConfig() {
        // The capacity of 64 only presizes the list; it starts empty.
        macAddressList = new ArrayList<Long>(64);
    }

    public FmcNodeMacFilterConfig(String serNum) {
        this();
        this.serialNumber = serNum;
    }

    public FmcNodeMacFilterConfig(String serNum, int nodeType) {
        // Delegates to the boolean constructor, so nodeIp is derived from serNum before nodeType
        // is assigned.
        this(serNum, false);
        this.nodeType = nodeType;
    }

    public FmcNodeMacFilterConfig(String serNum, boolean serialNumberFull) {
        this(serNum);
        this.nodeIp = RenratorUtil.convertFullSerialToNodeIp(serNum);
    }

    /**
     * Returns true when the TLVs were written and false when CisTlvInsert reports failure; any
     * exception, including one from a short macAddressList, is rethrown as CisException carrying
     * only its message. The numTlvs and dbConn arguments are not read.
     */
    public boolean createTlvs(int numTlvs, ArrayList<InsertTlvStruct> nodeTlvInsArray, CisTlvCreate tlvParams, Connection dbConn) throws CisException {
        byte gs = tlvParams.getGs();
        try {
            // Index of the next struct to fill; each step fills the current struct, increments the
            // index, then appends a fresh struct, so the list always ends with one spare entry
            // beyond the count passed on.
            short tlvStructOffset = 0;
            nodeTlvInsArray.add(new InsertTlvStruct());
            nodeTlvInsArray.get(tlvStructOffset).setTlvType(3997696);
            nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 0);
            tlvStructOffset++;
            nodeTlvInsArray.add(new InsertTlvStruct());
            nodeTlvInsArray.get(tlvStructOffset).setTlvType(3997952);
            nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 4);
            // The length is the string's char count, cast to short.
            nodeTlvInsArray.get(tlvStructOffset).setTlvLen((short) getSerialNumber().length());
            nodeTlvInsArray.get(tlvStructOffset).setStrTlvValue(getSerialNumber());
            tlvStructOffset++;
            nodeTlvInsArray.add(new InsertTlvStruct());
            nodeTlvInsArray.get(tlvStructOffset).setTlvType(3998208);
            nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 1);
            nodeTlvInsArray.get(tlvStructOffset).setITlvValue(getNodeType());
            tlvStructOffset++;
            nodeTlvInsArray.add(new InsertTlvStruct());
            // Without gs == 1 only the header, serial number and node type go out, giving a count
            // of 3.
            if (gs == 1) {
                // The version TLV carrying 16 is added only for TLV versions above 1, and only
                // inside the gs branch.
                if (tlvParams.getCSc().getCisMiscConfig().getTlvVersion() > 1) {
                    nodeTlvInsArray.get(tlvStructOffset).setTlvType(4002304);
                    nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 1);
                    nodeTlvInsArray.get(tlvStructOffset).setITlvValue(16);
                    tlvStructOffset++;
                    nodeTlvInsArray.add(new InsertTlvStruct());
                }
                nodeTlvInsArray.get(tlvStructOffset).setTlvType(4050944);
                nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 1);
                nodeTlvInsArray.get(tlvStructOffset).setITlvValue(getNumMac());
                tlvStructOffset++;
                nodeTlvInsArray.add(new InsertTlvStruct());
                nodeTlvInsArray.get(tlvStructOffset).setTlvType(4055040);
                nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 1);
                nodeTlvInsArray.get(tlvStructOffset).setITlvValue(getAclType());
                tlvStructOffset++;
                nodeTlvInsArray.add(new InsertTlvStruct());

                /*
                 * Fill MAC address index and address for each entry
                 */
                for (int macIdx = 0; macIdx < getNumMac(); macIdx++) {
                    nodeTlvInsArray.get(tlvStructOffset).setTlvType(4059136);
                    nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 1);
                    nodeTlvInsArray.get(tlvStructOffset).setITlvValue(macIdx);
                    tlvStructOffset++;
                    nodeTlvInsArray.add(new InsertTlvStruct());
                    nodeTlvInsArray.get(tlvStructOffset).setTlvType(4002048);
                    nodeTlvInsArray.get(tlvStructOffset).setTlvValueType((byte) 5);
                    nodeTlvInsArray.get(tlvStructOffset).setLTlvValue(getMacAddressList().get(macIdx));
                    tlvStructOffset++;
                    nodeTlvInsArray.add(new InsertTlvStruct());
                }

            }
            // The header's length field holds the total number of structs with the header
            // included, e.g. 10 in the example above.
            nodeTlvInsArray.get(0).setTlvLen(tlvStructOffset);
            // Writing starts at the request's current offset and is bounded by its maximum buffer
            // length.
            CisTlvInsert nodeTlvsInsert = new CisTlvInsert(tlvParams.getBb(), tlvParams.getOffset(), tlvParams.getMaxBufLen(), nodeTlvInsArray, tlvStructOffset, tlvParams.getFirstTlv());
            if (!nodeTlvsInsert.startInsert()) {
                CisLogManager.severe("error inserting tlvs for mobility config " + tlvParams.getOffset() + " numTlvs " + tlvStructOffset);
                return false;
            }

            // On success the request offset moves past the written bytes and the request length is
            // set equal to that offset, so a following writer appends after these TLVs.
            tlvParams.setOffset(nodeTlvsInsert.getOffsetLength());
            tlvParams.setLength(tlvParams.getOffset());
            // Clears every change bit, but only after a successful write; a failed insert returns
            // before this and leaves them set.
            setChgStatus(0);

        } catch (Exception ex) {
            throw new CisException(ex.getMessage());
        }
        return true;
    }

    /**
     * Starts at index 1, skipping the first parsed TLV, and loops up to tlvParser.getNumTlvs()
     * rather than the numTlvs argument. Unknown types are logged and skipped; any exception
     * becomes a CisException with the original message.
     */
    public void parseTlvs(int numTlvs, ArrayList<ExtractTlvStruct> tlvArray, CisTlvParser tlvParser, Connection dbConn) throws CisException {
        try {
            for (int idx = 1; idx < tlvParser.getNumTlvs(); idx++) {
                switch (tlvArray.get(idx).getTlvType()) {
                    case 4050944:
                        setNumMac(tlvArray.get(idx).getEbb().removeInt());
                        break;
                    case 4055040:
                        setAclType(tlvArray.get(idx).getEbb().removeInt());
                        break;
                    case 4059136:
                        // The index TLV must come before its address TLV, because case 4002048
                        // stores at whatever macIndex currently holds.
                        setMacIndex(tlvArray.get(idx).getEbb().removeInt());
                        break;
                    case 4002048:
                        long macAddr = tlvArray.get(idx).getEbb().removeLong();
                        // ArrayList.set replaces an existing element, so macIndex must already be
                        // below the list's size or IndexOutOfBoundsException is raised and
                        // rethrown as CisException.
                        getMacAddressList().set(macIndex, macAddr);
                        break;
                    default:
                        CisLogManager.severe("unknown tlv type " + tlvArray.get(idx).getTlvType());
                }
            }

        } catch (Exception ex) {
            throw new CisException(ex.getMessage());
        }
    }

    public void deleteFromDb(Connection dbConn, int skipIfDbError) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void insertIntoDb(Connection dbConn, int skipIfDbError) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void updateDb(Connection dbConn, int skipIfDbError) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void queryDb(Connection dbConn, int skipIfDbError, int restType) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public int getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(int nodeIp) {
        setNodeIp(nodeIp, false);
    }

    /**
     * Setter pattern shared by the fields below: it assigns only when the value differs and ORs
     * 0x20 into chgStatus unless isInitValue is true, so setting an equal value or an initial
     * value leaves the flags unchanged.
     */
    public void setNodeIp(int nodeIp, boolean isInitValue) {
        if (this.nodeIp != nodeIp) {
            this.nodeIp = nodeIp;
            if (!isInitValue) {
                setChgStatus(getChgStatus() | 0x20);
            }
        }
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        setSerialNumber(serialNumber, false);
    }

    public void setSerialNumber(String serialNumber, boolean isInitValue) {
        // Calls equals on the current value, so it needs a non-null serialNumber, which the no-arg
        // constructor does not provide.
        if (!this.serialNumber.equals(serialNumber)) {
            this.serialNumber = serialNumber;
            if (!isInitValue) {
                setChgStatus(getChgStatus() | 0x20);
            }
        }
    }

    public int getNodeType() {
        return nodeType;
    }

    public void setNodeType(int nodeType) {
        setNodeType(nodeType, false);
    }

    public void setNodeType(int nodeType, boolean isInitValue) {
        if (this.nodeType != nodeType) {
            this.nodeType = nodeType;
            if (!isInitValue) {
                setChgStatus(getChgStatus() | 0x20);
            }
        }
    }

    public int getNumMac() {
        return numMac;
    }

    public void setNumMac(int numMac) {
        setNumMac(numMac, false);
    }

    public void setNumMac(int numMac, boolean isInitValue) {
        if (this.numMac != numMac) {
            this.numMac = numMac;
            if (!isInitValue) {
                setChgStatus(getChgStatus() | 0x20);
            }
        }
    }

    public int getAclType() {
        return aclType;
    }

    public void setAclType(int aclType) {
        setAclType(aclType, false);
    }

    public void setAclType(int aclType, boolean isInitValue) {
        if (this.aclType != aclType) {
            this.aclType = aclType;
            if (!isInitValue) {
                setChgStatus(getChgStatus() | 0x20);
            }
        }
    }

    public int getMacIndex() {
        return macIndex;
    }

    public void setMacIndex(int macIndex) {
        setMacIndex(macIndex, false);
    }

    public void setMacIndex(int macIndex, boolean isInitValue) {
        if (this.macIndex != macIndex) {
            this.macIndex = macIndex;
            if (!isInitValue) {
                setChgStatus(getChgStatus() | 0x20);
            }
        }
    }

    public ArrayList<Long> getMacAddressList() {
        return macAddressList;
    }

    public void setMacAddressList(ArrayList<Long> aclEntries) {
        setMacAddressList(aclEntries, false);
    }

    public void setMacAddressList(ArrayList<Long> aclEntries, boolean isInitValue) {
        // Compares contents with ArrayList.equals, then stores the caller's list itself, so later
        // changes made through that reference show up here.
        if (!this.macAddressList.equals(aclEntries)) {
            this.macAddressList = aclEntries;
            if (!isInitValue) {
                setChgStatus(getChgStatus() | 0x20);
            }
        }
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares macAddressList with this object; the
     * method returns null if cloning throws.
     */
    public FmcNodeMacFilterConfig getClone() {
        FmcNodeMacFilterConfig nodeMacFilterConfig = null;
        try {
            nodeMacFilterConfig = (FmcNodeMacFilterConfig) clone();
        } catch (Exception cloneEx) {
        }
        return nodeMacFilterConfig;
    }

    public int getChgStatus() {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    @Override
    public String toString() {
        // Only the MAC list appears, in ArrayList's bracketed form, e.g. [1, 2].
        return macAddressList.toString();
    }
}
