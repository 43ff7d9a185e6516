/*
 * Holds the editable configuration of one mobile node and writes it out as TLV entries through
 * CisTlvInsert. Setters record an edit by OR-ing bit 2 into chgStatus when a value actually
 * changes, unless the call is flagged as an initial set. createTlvs reads that bit, together with
 * the group state from CisTlvCreate, to decide whether name and location are written. After a
 * successful insert it clears chgStatus and moves the CisTlvCreate offset and length past the
 * written data.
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

public class FmcMobileNodeConfig implements Cloneable, Serializable,
        CisTlvConstants, CisTlvCreateParseOptions, DbOperations, FtLimitConstants {

    private int nodeIp;
    private String serialNumber;
    private int nodeType;
    /**
     * Dirty flags. Only bit 2 is set or tested in this class, and createTlvs resets the whole
     * value to 0.
     */
    private int chgStatus;
    /**
     * Starts as an empty string, so createTlvs can take its length unless a setter later stores
     * null.
     */
    private String nodeName = "";
    private String nodeLocation = "";
    
    /**
     * @param serNumber mobility node's serial number
     */
    public FmcMobileNodeConfig(String serNumber) {
        // this() first sets nodeIp and nodeType to -1. The serial is then assigned directly, so
        // chgStatus stays 0.
        this();
        serialNumber = serNumber;
    }

    public FmcMobileNodeConfig(String serNumber, int nodeType) {
        this(serNumber, false);
        // Assigned directly rather than through setNodeType, so the object starts with chgStatus
        // 0.
        this.nodeType = nodeType;
    }

    public FmcMobileNodeConfig(String serNumber, boolean isEdit) {
        this(serNumber);
        // Replaces the -1 from the private constructor with an IP that RenratorUtil derives from
        // the serial number.
        nodeIp = RenratorUtil.convertFullSerialToNodeIp(serNumber);
    }

    /**
     * Precondition: insertList is assumed empty on entry, because entries are appended with add
     * but configured with get(index) from 0. Pre-existing elements would be the ones configured
     * instead. Returns false when the insert fails, leaving chgStatus untouched so the change is
     * still pending. Any exception is rethrown as a CisException, including a NullPointerException
     * from a null name or location.
     */
    @Override
    public boolean createTlvs(int nodeIp, ArrayList<InsertTlvStruct> insertList, CisTlvCreate tlvCreate, Connection conn)
            throws CisException {
        short numTlvs;
        short index = 0;
        int groupState = tlvCreate.getGs();

        try {
            // nested container TLV; its length is the number of TLVs that follow
            insertList.add(new InsertTlvStruct());
            insertList.get(index).setTlvType(4915200);
            insertList.get(index).setTlvValueType((byte) 0);
            ++index;

            insertList.add(new InsertTlvStruct());
            insertList.get(index).setTlvType(4915968);
            insertList.get(index).setTlvValueType((byte) 4);
            // String TLV lengths are the String's character count cast to short.
            insertList.get(index).setTlvLen((short) getSerialNumber().length());
            insertList.get(index).setStrTlvValue(getSerialNumber());
            ++index;

            insertList.add(new InsertTlvStruct());
            insertList.get(index).setTlvType(4916224);
            insertList.get(index).setTlvValueType((byte) 1);
            insertList.get(index).setITlvValue(getNodeType());
            ++index;

            insertList.add(new InsertTlvStruct());
            // Name and location are sent only when the group state is 1 and bit 2 is set. Any
            // non-initial change sets that bit, including a change of IP, type or serial. Example:
            // setNodeName("Roof") on the default empty name makes chgStatus 2, so with group state
            // 1 five entries are filled. With chgStatus 0 only three are.
            if ((groupState == 1) &&
                    ((getChgStatus() & 2) != 0)) {
                insertList.get(index).setTlvType(4915456);
                insertList.get(index).setTlvValueType((byte) 4);
                insertList.get(index).setTlvLen((short) getNodeName().length());
                insertList.get(index).setStrTlvValue(getNodeName());
                ++index;

                insertList.add(new InsertTlvStruct());
                insertList.get(index).setTlvType(4915712);
                insertList.get(index).setTlvValueType((byte) 4);
                insertList.get(index).setTlvLen((short) getNodeLocation().length());
                insertList.get(index).setStrTlvValue(getNodeLocation());
                ++index;

                insertList.add(new InsertTlvStruct());
            }
            // index counts every filled entry, including the container at position 0, so numTlvs
            // is 3 or 5. The same count is passed to CisTlvInsert.
            numTlvs = index;

            // The container's length is set only here, after the final count is known.
            insertList.get(0).setTlvLen(numTlvs);

            CisTlvInsert inserts = new CisTlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), insertList, numTlvs, tlvCreate.getFirstTlv());
            if (!inserts.startInsert()) {
                CisLogManager.severe("error inserting tlvs for mobility node config " +
                        tlvCreate.getOffset() + " numTlvs " + numTlvs);
                return false;
            }
            // Moves the shared offset past the inserted data and sets the total length equal to
            // that offset, so the next writer continues from this point.
            tlvCreate.setOffset(inserts.getOffsetLength());
            tlvCreate.setLength(tlvCreate.getOffset());
            // clear change status
            setChgStatus(0);

        } catch (Exception e) {
            // Only the message survives; the original exception type and stack trace are dropped.
            throw new CisException(e.getMessage());
        }
        return true;
    }

    @Override
    public void parseTlvs(int nodeIp, ArrayList<ExtractTlvStruct> extractList, CisTlvParser tlvParser, Connection conn)
            throws CisException {
    }

    @Override
    public void deleteFromDb(Connection cn, int meshId) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void insertIntoDb(Connection cn, int meshId) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void updateDb(Connection cn, int meshId) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void queryDb(Connection cn, int meshId, int nodeIp) throws NmsException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @return the nodeIp
     */
    public int getNodeIp() {
        return nodeIp;
    }

    /**
     * @param nodeIp the nodeIp to set
     */
    public void setNodeIp(int nodeIp) {
        setNodeIp(nodeIp, false);
    }

    /**
     * @param nodeIp the nodeIp to set
     */
    public void setNodeIp(int nodeIp, boolean isInitialSet) {
        // Only a real change is recorded. Setting the same IP leaves chgStatus alone, and an
        // initial set updates the value without marking it dirty. Because IP shares bit 2 with the
        // other fields, an IP change also makes createTlvs send name and location.
        if (this.nodeIp != nodeIp) {
            this.nodeIp = nodeIp;
            if (!isInitialSet) {
                chgStatus |= 2;
            }
        }
    }

    /**
     * @return the nodeType
     */
    public int getNodeType() {
        return nodeType;
    }

    /**
     * @param nodeType the nodeType to set
     */
    public void setNodeType(int nodeType) {
        setNodeType(nodeType, false);
    }

    /**
     * @param nodeType the nodeType to set
     */
    public void setNodeType(int nodeType, boolean isInitialSet) {
        // Same rule as setNodeIp: bit 2 is OR-ed in only when the type differs and the call is not
        // an initial set.
        if (this.nodeType != nodeType) {
            this.nodeType = nodeType;
            if (!isInitialSet) {
                chgStatus |= 2;
            }
        }
    }

    /**
     * @return the serialNumber
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * @param serialNumber the serialNumber to set
     */
    public void setSerialNumber(String serialNumber) {
        setSerialNumber(serialNumber, false);
    }

    /**
     * @param serialNumber the serialNumber to set
     */
    public void setSerialNumber(String serialNumber, boolean isInitialSet) {
        // Calls equals on the current serial, so this throws NullPointerException if the object
        // was built with a null serial number.
        if (!this.serialNumber.equals(serialNumber)) {
            this.serialNumber = serialNumber;
            if (!isInitialSet) {
                chgStatus |= 2;
            }
        }
    }

    private FmcMobileNodeConfig() {
        // IP and type start at -1 rather than 0. The single-argument constructor leaves both at
        // -1, and the others replace the IP, or both IP and type.
        nodeIp = -1;
        nodeType = -1;
    }

    /**
     * @return the chgStatus
     */
    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * called internally to set the MobilityNodeConfig object in the clean or dirty
     * state
     * @param chgStatus the chgStatus to set
     */
    public void setChgStatus(int chgStatus) {
        // Overwrites all bits at once. createTlvs calls this with 0 after a successful insert.
        this.chgStatus = chgStatus;
    }

    /**
     * @return the nodeLocation
     */
    public String getNodeLocation() {
        return nodeLocation;
    }

    public void setNodeLocation(String nodeLocation) {
        setNodeLocation(nodeLocation, false);
    }

    /**
     * @param nodeLocation the nodeLocation to set
     */
    public void setNodeLocation(String nodeLocation, boolean isInitialSet) {
        // The null branch handles a location previously set to null, where equals cannot be
        // called. There the new value is stored and, unless it is an initial set, marked dirty,
        // even if it is also null.
        if (this.nodeLocation == null) {
            this.nodeLocation = nodeLocation;
            if (!isInitialSet) {
                chgStatus |= 2;
            }
        } else if (!this.nodeLocation.equals(nodeLocation)) {
            this.nodeLocation = nodeLocation;
            if (!isInitialSet) {
                chgStatus |= 2;
            }
        }
    }

    /**
     * 
     * @return nodeName
     */
    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String Name) {
        setNodeName(Name, false);
    }

    /**
     * 
     * @param nodeName the nodeName to set
     */
    public void setNodeName(String nodeName, boolean isInitialSet) {
        // Same two-branch rule as setNodeLocation. A null current name is always replaced;
        // otherwise only a different value replaces it. In both cases bit 2 is set unless it is an
        // initial set.
        if (this.nodeName == null) {
            this.nodeName = nodeName;
            if (!isInitialSet) {
                chgStatus |= 2;
            }
        } else if (!this.nodeName.equals(nodeName)) {
            this.nodeName = nodeName;
            if (!isInitialSet) {
                chgStatus |= 2;
            }
        }
    }
}
