/*
 * Tracks the certificate ACL of a mobility domain as a map from serial number to
 * CisMobileNodeCertInfo, where each entry's operation byte marks it pending: -1 none, 0 delete, 1
 * add, 2 edit. The add and remove methods set those marks and raise chgStatus, and createTlvs
 * turns marked entries into TLV triplets, mirrors them into the CisMobilityAclConfig table when
 * the database flag is on, and drops deleted entries. parseTlvs and queryDb rebuild the map from a
 * device reply or from the database without marking anything.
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
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

public class CisMobilityAclConfig implements Cloneable, Serializable, CisTlvConstants, CisTlvCreateParseOptions, DbOperations {

    public static final byte NO_OPERATION = -1;
    public static final byte EDIT_OPERATION = 2;
    private String mobilityDomainName;
    private HashMap<String, CisMobileNodeCertInfo> mobileNodeCertInfoTble;
    /**
     * The methods here set only 1; createTlvs returns false at once while it is 0.
     */
    private int chgStatus;
    
    public CisMobilityAclConfig() {
        mobileNodeCertInfoTble = new HashMap<String, CisMobileNodeCertInfo>();
    }

    public void setDomainName(String domainName) {
        mobilityDomainName = domainName;
    }

    public String getDomainName() {
        return mobilityDomainName;
    }

    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    public int getChgStatus() {
        return chgStatus;
    }

    public void addMobileNodeCertInfo(String serialNum, String certName) {
        addMobileNodeCertInfo(serialNum, certName, false);
    }

    /**
     * dbEntry true (used by parse and query) adds an unmarked entry and leaves chgStatus alone.
     * For an existing serial only a pending delete is changed: with "A"/"CA1" marked 0, adding
     * "A","CA1" cancels it to -1, while adding "A","CA2" renames it and marks it an edit, and
     * chgStatus stays 1 from the remove. Existing entries with any other mark are left as they
     * are, even if certName differs.
     */
    public void addMobileNodeCertInfo(String serialNum, String certName, boolean dbEntry) {
        if (!mobileNodeCertInfoTble.containsKey(serialNum)) {
            CisMobileNodeCertInfo cert = new CisMobileNodeCertInfo(serialNum, certName);
            if (!dbEntry) {
                cert.setOperation((byte) 1);
                chgStatus = 1;
            } 
            mobileNodeCertInfoTble.put(serialNum, cert);
        } else {
            CisMobileNodeCertInfo cert = mobileNodeCertInfoTble.get(serialNum);
            if (cert.getOperation() == 0) {
                if (certName.equals(cert.getCertName())) { 
                    cert.setOperation(NO_OPERATION);
                } else {
                    cert.setCertName(certName);
                    cert.setOperation(EDIT_OPERATION);
                }
            }
        }
    }

    public void removeAllMobileNodeCertInfo() {
        for (String name : mobileNodeCertInfoTble.keySet())
            removeMobileNodeCertInfo(name);
    }

    /**
     * Marks rather than removes, so createTlvs can still send the delete; an unknown serial
     * changes nothing.
     */
    public void removeMobileNodeCertInfo(String serialNum) {
        CisMobileNodeCertInfo cert = 
                        mobileNodeCertInfoTble.get(serialNum);
        if (cert != null) {    
            cert.setOperation((byte) 0);
            chgStatus = 1;
        }
    }

    public HashMap<String, CisMobileNodeCertInfo> getMobileCertInfoTable() {
        return mobileNodeCertInfoTble;
    }

    /**
     * Builds new objects with only serial and name, so their operation reads -1 and edits to them
     * do not reach the map.
     */
    public ArrayList<CisMobileNodeCertInfo> getMobileNodeCertInfo() {
        ArrayList<CisMobileNodeCertInfo> array = new ArrayList<CisMobileNodeCertInfo>();
        for (String name : mobileNodeCertInfoTble.keySet()) {
            array.add(new CisMobileNodeCertInfo(name, 
                            mobileNodeCertInfoTble.get(name).getCertName()));
        }
        return array;
    }

    /**
     * Serials are gathered first and removed after the loop, since removing from the map while
     * iterating values() would throw ConcurrentModificationException. Pending deletes are dropped
     * locally with no TLV or database step.
     */
    public void update() {
        ArrayList<String> array = new ArrayList<String>();
        if (mobileNodeCertInfoTble != null) {
            for (CisMobileNodeCertInfo cert :  mobileNodeCertInfoTble.values()) { 
                if (cert.getOperation() == 0) {
                    array.add(cert.getSerialNum());
                }
            }
        }
        for (String name : array) {
            mobileNodeCertInfoTble.remove(name);
        }
    }

    /**
     * insertTlvsTable must be empty on entry, since the header is read back with get(0) and each
     * triplet is placed right after index tlvCnt. Returns false without adding anything when
     * chgStatus is 0, and returns false without moving the offset when the buffer insert fails.
     */
    public boolean createTlvs(int sequenceCnt, ArrayList<InsertTlvStruct> insertTlvsTable, CisTlvCreate tlvCreate, Connection con) throws CisException {
        byte groupSet = tlvCreate.getGs();
        short tlvCnt = 0;
        try {
            if (getChgStatus() == 0) return false;
            insertTlvsTable.add(new InsertTlvStruct());
            insertTlvsTable.get(tlvCnt).setTlvType(3276800);
            insertTlvsTable.get(tlvCnt).setTlvValueType((byte) 0);
            // Only group set 1 emits entries; any other value sends just the header, with length
            // 1.
            if (groupSet == 1) {
                HashMap<String, CisMobileNodeCertInfo> certTbl =
                    (HashMap<String, CisMobileNodeCertInfo>) mobileNodeCertInfoTble.clone();
                for (CisMobileNodeCertInfo tmpCert : certTbl.values()) {
                    switch(tmpCert.getOperation()) {
                        case 0:
                        case 1:
                            populateTlvForCert(insertTlvsTable, tmpCert, tlvCnt);
                            // Each cert adds three TLVs and tlvCnt tracks the last used index;
                            // populateTlvForCert only gets a copy of it.
                            tlvCnt+=3;
                            if (DbConnectionMgr.isUseDbFlag()) {
                                if (tmpCert.getOperation() == 0) deleteFromDbOneAcl(con, sequenceCnt, tmpCert.getSerialNum());
                                else if (tmpCert.getOperation() == 1) insertIntoDbOneAcl(con, sequenceCnt, tmpCert);
                            }
                            // A sent delete is dropped from the map, while a sent add keeps mark
                            // 1.
                            if (tmpCert.getOperation() == 0) mobileNodeCertInfoTble.remove(tmpCert.getSerialNum());
                            break; 
                        case EDIT_OPERATION:
                            // An edit is sent as a delete followed by an add
                            tmpCert.setOperation ((byte) 0);                            
                            populateTlvForCert(insertTlvsTable, tmpCert, tlvCnt);
                            tlvCnt+=3;
                            tmpCert.setOperation ((byte) 1);
                            populateTlvForCert(insertTlvsTable, tmpCert, tlvCnt);
                            tlvCnt+=3;
                            if (DbConnectionMgr.isUseDbFlag()) {
                                // insertIntoDbOneAcl deletes the old row first, so one call
                                // replaces the row for the edit.
                                insertIntoDbOneAcl(con, sequenceCnt, tmpCert);
                            }
                            break; 
                        default:
                            break;
                    }
                } 
            }
            // Counts the header itself: one add plus one edit gives 3 + 6 = 9 entries, so the
            // header length becomes 10.
            tlvCnt++;
            insertTlvsTable.get(0).setTlvLen(tlvCnt);

            CisTlvInsert tlvInsert = new CisTlvInsert(tlvCreate.getBb(),
                    tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), insertTlvsTable, tlvCnt,
                    tlvCreate.getFirstTlv());
            // Inserting tlvs into tlv buffer
            if (!tlvInsert.startInsert()) {
                CisLogManager.severe("error inserting tlvs for mobility config " +
                        tlvCreate.getOffset() + " numTlvs " + tlvCnt);
                return false;
            }

            tlvCreate.setOffset(tlvInsert.getOffsetLength());
            tlvCreate.setLength(tlvCreate.getOffset());
            // chgStatus is cleared only for group set 0; after group set 1 it stays set.
            if (groupSet == 0) setChgStatus(0);

        } catch(Exception e) {
            throw new CisException(e.getMessage());
        }
        return true;
    }

    /**
     * Appends serial, cert name and operation TLVs at indices tlvCnt+1 to tlvCnt+3, which line up
     * only when the list size is tlvCnt+1 on entry. The string lengths are char counts cast to
     * short. The cert name carries a value only for mark 1; for a delete it goes out with value
     * type 0 and no value.
     */
    public void populateTlvForCert(ArrayList<InsertTlvStruct> insertTlvsTable,
                                   CisMobileNodeCertInfo tmpCert, int tlvCnt) {
        tlvCnt++;

        insertTlvsTable.add(new InsertTlvStruct());

        insertTlvsTable.get(tlvCnt).setTlvType(3277056);
        insertTlvsTable.get(tlvCnt).setTlvValueType((byte) 4);
        insertTlvsTable.get(tlvCnt).setTlvLen((short)tmpCert.getSerialNum().length());
        insertTlvsTable.get(tlvCnt).setStrTlvValue(tmpCert.getSerialNum());

        tlvCnt++;
        insertTlvsTable.add(new InsertTlvStruct());
        insertTlvsTable.get(tlvCnt).setTlvType(3277312);
        if (tmpCert.getOperation() == 1) {
            insertTlvsTable.get(tlvCnt).setTlvValueType((byte) 4);
            insertTlvsTable.get(tlvCnt).setTlvLen((short)tmpCert.getCertName().length());
            insertTlvsTable.get(tlvCnt).setStrTlvValue(tmpCert.getCertName());
        } else {
            insertTlvsTable.get(tlvCnt).setTlvValueType((byte) 0);
        }

        tlvCnt++;
        insertTlvsTable.add(new InsertTlvStruct());
        insertTlvsTable.get(tlvCnt).setTlvType(3277568);
        insertTlvsTable.get(tlvCnt).setTlvValueType((byte) 3);
        insertTlvsTable.get(tlvCnt).setBTlvValue(tmpCert.getOperation());
    }

    /**
     * Replaces the map with the device's list: the map is cleared first, entry 0 is skipped, and
     * each serial TLV adds an unmarked entry with the fixed default cert name, since the name TLV
     * is read and discarded. A repeated serial keeps its first entry, but its database row is
     * rewritten. chgStatus ends at 0 only when no exception occurs.
     */
    public void parseTlvs(int sequenceCnt, ArrayList<ExtractTlvStruct> extractTlvsTable, CisTlvParser cisTlvParser, Connection con) throws CisException {
        try {
            String serial = null;
            mobileNodeCertInfoTble.clear();
            for (int i = 1; i < cisTlvParser.getNumTlvs(); i++) { 
                switch (extractTlvsTable.get(i).getTlvType()) {
                    case 3277056:
                        serial = extractTlvsTable.get(i).getEbb().removeString();
                        addMobileNodeCertInfo(serial, "Renrator CA", true);
                        if (DbConnectionMgr.isUseDbFlag()) {
                            insertIntoDbOneAcl(con, sequenceCnt, 
                                            getMobileCertInfoTable().get(serial));
                        }
                        break; 
                    case 3277312:
                        extractTlvsTable.get(i).getEbb().removeString();
                        break;
                    default:
                        CisLogManager.severe("unknown tlv type " + extractTlvsTable.get(i).getTlvType());
                }
            }
        } catch (Exception e) {
            throw new CisException(e.getMessage());
        }
        setChgStatus(0);
    }

    /**
     * Removes every row for this id and serial; nodeId receives whatever id the caller passes,
     * such as sequenceCnt from createTlvs.
     */
    public void deleteFromDbOneAcl(Connection con, int nodeId, String serial) throws NmsException {
        try {
            PreparedStatement pstmt = con.prepareStatement("delete from CisMobilityAclConfig where cUniqueId = ? and serialNum = ?");
            pstmt.setInt(1, nodeId);
            pstmt.setString(2, serial);
            pstmt.executeUpdate();
            pstmt.close();
        }catch(Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public void deleteFromDb(Connection con, int nodeId) throws NmsException {
        throw new UnsupportedOperationException("deleteFromDb is not supported in CisMobilityAclConfig");
    }

    /**
     * Delete-then-insert means repeated calls for the same id and serial leave a single row rather
     * than duplicates.
     */
    public void insertIntoDbOneAcl(Connection con, int seqCnt, CisMobileNodeCertInfo tmpCert) throws NmsException {
        try {
            this.deleteFromDbOneAcl(con, seqCnt, tmpCert.getSerialNum());
            PreparedStatement pstmt = con.prepareStatement("insert into CisMobilityAclConfig (cUniqueId, serialNum, certName) values (?, ?, ?)");
            pstmt.setInt(1, seqCnt);
            pstmt.setString(2, tmpCert.getSerialNum());
            pstmt.setString(3, tmpCert.getCertName());
            pstmt.executeUpdate();
            pstmt.close();
        }catch(Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }
    public void updateDb(Connection con,int unqId) throws NmsException {
        throw new UnsupportedOperationException("updateDb is not supported in CisMobilityAclConfig");
    }
    public void insertIntoDb(Connection con,int unqId) throws NmsException {
        throw new UnsupportedOperationException("insertIntoDb is not supported in CisMobilityAclConfig");
    }
    /**
     * Adds each stored row as an unmarked entry without clearing the map first. Serials already
     * present are kept as they are, except that a pending delete is cancelled or turned into an
     * edit.
     */
    public void queryDb(Connection con, int unqId,int option) throws NmsException {
        String serial = "", name = "";
        try {
            PreparedStatement pstmt = con.prepareStatement("select serialNum, certName from CisMobilityAclConfig where cUniqueId = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
            pstmt.setInt(1, unqId);
            ResultSet rSet = pstmt.executeQuery();
            while(rSet.next()) {
                addMobileNodeCertInfo(rSet.getString(1), rSet.getString(2), true);
            }
            rSet.close();
            pstmt.close();
        }catch(Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }
}
