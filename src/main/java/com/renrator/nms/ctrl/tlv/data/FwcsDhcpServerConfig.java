/*
 * Holds one DHCP server group: its name, mask, three DNS values, VLAN, lease time and router
 * value, plus a list of MAC-to-IP bindings and a list of address ranges. It moves that data
 * between three places: this object, a TLV buffer and three database tables (FwcsDhcpServerConfig,
 * FwcsDhcpMacIpMap, FwcsDhcpIpRangeMap). Setters called without the parser flag record what
 * changed as bits in chgStatus. createTlvs reads those bits to choose which TLVs to emit and which
 * rows to insert, update or delete. parseTlvs fills the object from received TLVs with the parser
 * flag set, so decoded values never count as local edits. The remaining methods are JDBC helpers
 * keyed by cUniqueId and group name, and several of them read the grpName field rather than a
 * parameter, so the name must be set before they run.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreateParseOptions;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.database.DbConnectionMgr;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implementing Cloneable is what allows the Object.clone call in getClone to succeed.
 */
public class FwcsDhcpServerConfig implements ControllerTlvConstants, Serializable, Cloneable, ControllerTlvCreateParseOptions
{
    /**
     * Group name; together with cUniqueId it keys every database row this class writes. Unlike the
     * other fields, changing it through setGrpName never marks a change.
     */
    private String grpName;
    /**
     * Each of these scalars goes out as one TLV and is stored in one column of the group row. A
     * change made through the one-argument setters sets bit 0x01 of chgStatus.
     */
    private int subnetMask;
    private int primaryDns;
    private int secondaryDns;
    private int tertiaryDns;
    /**
     * Sent as a short TLV and stored with setShort; the constructor starts it at -1.
     */
    private short vlanId;
    private int leaseTime;
    private int routerIp;

    /**
     * Bindings and ranges are sent entry by entry when bit 0x10 or 0x20 is set. createTlvs sends
     * an entry whose own add flag is 0 once and then drops it from the list.
     */
    private ArrayList<FwcsDhcpMacIpMap> fwcsDhcpMacIp;
    private ArrayList<FwcsDhcpIpRangeMap> fwcsDhcpIpRange;

    /**
     * A value of 1 keeps the group, so its scalars and lists are sent and stored. Any other value
     * makes createTlvs send only the name and this flag, and delete the whole group from the
     * database.
     */
    private byte addFlag;
    /**
     * Bit set of pending changes: 0x01 for the scalars, 0x04 for addFlag, 0x10 for the MAC/IP list
     * and 0x20 for the range list. In set mode createTlvs writes nothing while this is 0. Inside
     * this class it is cleared only by the request branch of createTlvs.
     */
    private int chgStatus;

    /**
     * A fresh object has an empty name, zero addresses (routerIp is 0 by default), vlanId -1,
     * lease time 1, addFlag 1 and no pending changes. createTlvs in set mode therefore emits
     * nothing for it until some setter marks a change.
     */
    public FwcsDhcpServerConfig()
    {
        grpName = "";
        subnetMask = 0;
        primaryDns = 0;
        secondaryDns = 0;
        tertiaryDns = 0;
        vlanId = -1;
        leaseTime = 1;
        fwcsDhcpMacIp = new ArrayList<FwcsDhcpMacIpMap>();
        fwcsDhcpIpRange = new ArrayList<FwcsDhcpIpRangeMap>();

        addFlag = 1;
        chgStatus = 0;
    }

    public int getSubnetMask() {
        return subnetMask;
    }

    /**
     * All two-argument setters follow this rule. Storing an equal value does nothing. A different
     * value is stored, and its change bit is set only when parserFlag is false. Example: with the
     * mask at 0, setSubnetMask(x, false) for any x other than 0 turns chgStatus from 0 into 0x01,
     * and repeating the same call leaves it there.
     */
    public void setSubnetMask(int subnetMask, boolean parserFlag) {
        if (this.subnetMask != subnetMask) {
            this.subnetMask = subnetMask;
            if (!parserFlag){
                chgStatus |= 0x01;
            }
        }
    }

    /**
     * The one-argument form always counts as a local edit.
     */
    public void setSubnetMask(int subnetMask) {
        setSubnetMask(subnetMask,false);
    }

    public int getPrimaryDns() {
        return primaryDns;
    }

    public void setPrimaryDns(int primaryDns, boolean parserFlag) {
        if (this.primaryDns != primaryDns) {
            this.primaryDns = primaryDns;
            if(!parserFlag){
                chgStatus |= 0x01;
            }
        }
    }

    public void setPrimaryDns(int primaryDns) {
        setPrimaryDns(primaryDns,false);
    }

    public int getSecondaryDns() {
        return secondaryDns;
    }

    public void setSecondaryDns(int secondaryDns, boolean parserFlag) {
        if (this.secondaryDns != secondaryDns) {
            this.secondaryDns = secondaryDns;
            if(!parserFlag){
                chgStatus |= 0x01;
            }
        }
    }

    public void setSecondaryDns(int secondaryDns) {
        setSecondaryDns(secondaryDns,false);
    }

    public int getTertiaryDns() {
        return tertiaryDns;
    }

    public void setTertiaryDns(int tertiaryDns, boolean parserFlag) {
        if (this.tertiaryDns != tertiaryDns) {
            this.tertiaryDns = tertiaryDns;
            if(!parserFlag){
                chgStatus |= 0x01;
            }
        }
    }

    public void setTertiaryDns(int tertiaryDns) {
        setTertiaryDns(tertiaryDns,false);
    }

    public short getVlanId() {
        return vlanId;
    }

    /**
     * Same rule as setSubnetMask. With the default -1, setting -1 again marks nothing.
     */
    public void setVlanId(short vlanId, boolean parserFlag) {
        if (this.vlanId != vlanId) {
            this.vlanId = vlanId;
            if(!parserFlag){
                chgStatus |= 0x01;
            }
        }
    }

    public void setVlanId(short vlanId) {
        setVlanId(vlanId,false);
    }

    public int getLeaseTime() {
        return leaseTime;
    }

    public void setLeaseTime(int leaseTime, boolean parserFlag) {
        if (this.leaseTime != leaseTime) {
            this.leaseTime = leaseTime;
            if(!parserFlag){
                chgStatus |= 0x01;
            }
        }
    }

    public void setLeaseTime(int leaseTime) {
        setLeaseTime(leaseTime,false);
    }

    public ArrayList<FwcsDhcpMacIpMap> getFwcsDhcpMacIp() {
        return fwcsDhcpMacIp;
    }

    /**
     * Compares ArrayList hash codes, which are computed from the element hash codes in order. On a
     * mismatch, the argument list object itself becomes the field and bit 0x10 is set. On a match,
     * the current list is kept, and 0x10 is set only if some element of the argument reports a
     * nonzero change status. With both lists empty the hashes match and there is nothing to scan,
     * so nothing changes.
     */
    public void setFwcsDhcpMacIp(ArrayList<FwcsDhcpMacIpMap> arrayList) {
        boolean chg = false;
        if(this.fwcsDhcpMacIp.hashCode() != arrayList.hashCode()){
            this.fwcsDhcpMacIp = arrayList;
            chgStatus |= 0x10;
            chg = true;
        }
        if(!chg){
        	int n = arrayList.size();
        	for (int i=0 ; i < n ; i++){
        		if (arrayList.get(i).getChgStatus() != 0){
                    chgStatus |= 0x10;
                    break;
        		}
        	}
        }
    }

    public ArrayList<FwcsDhcpIpRangeMap> getFwcsDhcpIpRange() {
        return fwcsDhcpIpRange;
    }

    /**
     * Same logic as setFwcsDhcpMacIp, applied to the range list and bit 0x20.
     */
    public void setFwcsDhcpIpRange(ArrayList<FwcsDhcpIpRangeMap> arrayList) {
        boolean chg = false;
        if(this.fwcsDhcpIpRange.hashCode() != arrayList.hashCode()){
            this.fwcsDhcpIpRange = arrayList;
            chgStatus |= 0x20;
            chg = true;
        }
        if (!chg){
        	int n = arrayList.size();
        	for (int i=0 ; i < n ; i++){
        		if (arrayList.get(i).getChgStatus() != 0){
                    chgStatus |= 0x20;
                    break;
        		}
        	}
        }
    }

    public byte getAddFlag() {
        return addFlag;
    }

    /**
     * Uses bit 0x04, not 0x01. Example: flipping addFlag from 0 to 1 with no other change gives
     * chgStatus 0x04, so createTlvs sends the name and flag but no scalars and no list entries.
     */
    public void setAddFlag(byte addFlag, boolean parserFlag) {
        if (this.addFlag != addFlag) {
            this.addFlag = addFlag;
            if(!parserFlag){
                chgStatus |= 0x04;
            }
        }
    }

    public void setAddFlag(byte addFlag) {
        setAddFlag(addFlag,false);
    }

    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * Overwrites every bit at once; setChgStatus(0) discards all pending changes, so the next
     * set-mode createTlvs emits nothing.
     */
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    public String getGrpName() {
        return grpName;
    }

    /**
     * Does not touch chgStatus, so a rename alone does not make createTlvs emit anything.
     */
    public void setGrpName(String grpName) {
        this.grpName = grpName;
    }

    /**
     * Appends without setting bit 0x10, so createTlvs sends the new entry only after that bit is
     * set by another call.
     */
    public void addMacIp(FwcsDhcpMacIpMap macIpMap){
        fwcsDhcpMacIp.add(macIpMap);
    }

    /**
     * Appends without setting bit 0x20; as with addMacIp, the bit must come from elsewhere before
     * the range is sent.
     */
    public void addIpRange(FwcsDhcpIpRangeMap fwcsDhcpIpRangeMap){
		fwcsDhcpIpRange.add(fwcsDhcpIpRangeMap);
    }

    public int getRouterIp() {
        return routerIp;
    }

    public void setRouterIp(int routerIp, boolean parserFlag) {
        if (this.routerIp != routerIp) {
            this.routerIp = routerIp;
            if(!parserFlag){
                chgStatus |= 0x01;
            }
        }
    }

    public void setRouterIp(int routerIp) {
        setRouterIp(routerIp,false);
    }

    /**
     * Shallow Object.clone copies every primitive, including addFlag and chgStatus, and the name
     * is copied when present.
     */
    public FwcsDhcpServerConfig getClone(){
        FwcsDhcpServerConfig config = null;
        try{
            config = (FwcsDhcpServerConfig) clone();
            // grpName can be null after setGrpName(null) or after queryDb reads a null column, so
            // the copy is skipped then.
            if(this.grpName != null){
                config.grpName = new String(grpName);
            }
            // Fresh lists mean adding or removing entries on the copy leaves this object's lists
            // as they are. The entry objects themselves are shared, so editing one entry shows in
            // both objects.
            config.fwcsDhcpMacIp = new ArrayList<FwcsDhcpMacIpMap>();
            for (int i=0 ; i < this.fwcsDhcpMacIp.size() ; i++){
                config.fwcsDhcpMacIp.add(this.fwcsDhcpMacIp.get(i));
            }
            config.fwcsDhcpIpRange = new ArrayList<FwcsDhcpIpRangeMap>();
            for (int i=0 ; i< this.fwcsDhcpIpRange.size() ; i++){
                config.fwcsDhcpIpRange.add(this.fwcsDhcpIpRange.get(i));
            }
        }
        catch (Exception e){
            // On any exception the message is logged and null is returned, so callers must handle
            // a null result.
            ControllerLogManager.severe(e.getMessage());
        }
        return config;
    }

    /**
     * Appends TLV descriptions to insertStruct and writes them into the buffer of
     * controllerTlvCreate. The value of getGs() picks the branch: 1 sends this group's pending
     * changes, 0 sends a bare container when isGetFwcsDhcpServerConfig() is true, and any other
     * value writes nothing. Returns false only when the buffer insert fails; every exception is
     * logged and rethrown as ControllerException.
     */
    public boolean createTlvs(int cUniqueId, ArrayList<InsertTlvStruct> insertStruct, ControllerTlvCreate controllerTlvCreate, Connection connection) throws ControllerException {
        int numTlvs = 0,i=0;
        ControllerTlvInsert controllerTlvInsert;
        ArrayList<FwcsDhcpMacIpMap> removeMacIp;
        ArrayList<FwcsDhcpIpRangeMap> removeIpRange;
        byte gsFlag = controllerTlvCreate.getGs();
        String str;
        try{
            // insertStruct must be empty on entry, because entries are addressed from index 0 by
            // numTlvs. Each step fills entry numTlvs, increments the count and appends a blank
            // entry, so the list always ends with one blank entry that numTlvs does not count.
            if(gsFlag == 1){
                numTlvs = 0;
                // Entry 0 is the container TLV. Its length is set near the end to the total number
                // of entries, itself included.
                insertStruct.add(new InsertTlvStruct());
                insertStruct.get(numTlvs).setTlvType(3735552);
                insertStruct.get(numTlvs).setTlvValueType((byte)0);
                numTlvs++;
                insertStruct.add(new InsertTlvStruct());
                // With no pending change, nothing is written to the buffer. The list is left
                // holding only the container and one blank entry, and the method returns true.
                if (chgStatus != 0){
                    insertStruct.get(numTlvs).setTlvType(3735808);
                    insertStruct.get(numTlvs).setTlvValueType((byte)7);
                    str = null;
                    // The TLV length is the UTF-8 byte count of the name, for example 4 for
                    // "lan1", while the 63 limit is tested on the char count.
                    int length = getGrpName().getBytes("UTF-8").length;
                    if(getGrpName().length() <=63){
                        insertStruct.get(numTlvs).setStrTlvValue(getGrpName());
                        insertStruct.get(numTlvs).setTlvLen((short)length);
                    }
                    else {
                        insertStruct.get(numTlvs).setStrTlvValue(getGrpName().substring(0,32));
                        insertStruct.get(numTlvs).setTlvLen((short)63);
                    }
                    numTlvs++;
                    insertStruct.add(new InsertTlvStruct());
                    // addFlag 1 keeps the group. What is sent after the name depends on which
                    // change bits are set.
                    if(getAddFlag() == 1){
                        // All seven scalars go out as one block whenever any of them changed,
                        // because bit 0x01 does not say which one.
                        if((getChgStatus() & 0x01) != 0){
                            insertStruct.get(numTlvs).setTlvType(3736064);
                            insertStruct.get(numTlvs).setTlvValueType((byte)1);
                            insertStruct.get(numTlvs).setITlvValue(getSubnetMask());
                            numTlvs++;
                            insertStruct.add(new InsertTlvStruct());
                            insertStruct.get(numTlvs).setTlvType(3736320);
                            insertStruct.get(numTlvs).setTlvValueType((byte)1);
                            insertStruct.get(numTlvs).setITlvValue(getPrimaryDns());
                            numTlvs++;
                            insertStruct.add(new InsertTlvStruct());
                            insertStruct.get(numTlvs).setTlvType(3736576);
                            insertStruct.get(numTlvs).setTlvValueType((byte)1);
                            insertStruct.get(numTlvs).setITlvValue(getSecondaryDns());
                            numTlvs++;
                            insertStruct.add(new InsertTlvStruct());
                            insertStruct.get(numTlvs).setTlvType(3736832);
                            insertStruct.get(numTlvs).setTlvValueType((byte)1);
                            insertStruct.get(numTlvs).setITlvValue(getTertiaryDns());
                            numTlvs++;
                            insertStruct.add(new InsertTlvStruct());
                            insertStruct.get(numTlvs).setTlvType(3737600);
                            insertStruct.get(numTlvs).setTlvValueType((byte)2);
                            insertStruct.get(numTlvs).setSTlvValue(getVlanId());
                            numTlvs++;
                            insertStruct.add(new InsertTlvStruct());
                            insertStruct.get(numTlvs).setTlvType(3737856);
                            insertStruct.get(numTlvs).setTlvValueType((byte)1);
                            insertStruct.get(numTlvs).setITlvValue(getLeaseTime());
                            numTlvs++;
                            insertStruct.add(new InsertTlvStruct());
                            insertStruct.get(numTlvs).setTlvType(3739136);
                            insertStruct.get(numTlvs).setTlvValueType((byte)1);
                            insertStruct.get(numTlvs).setITlvValue(getRouterIp());
                            numTlvs++;
                            insertStruct.add(new InsertTlvStruct());
                            // The database is touched only when DB use is on and a connection was
                            // passed. An existing group row is updated in place, and a missing one
                            // is inserted.
                            if(DbConnectionMgr.isUseDbFlag() == true && connection != null) {
                                if(!queryDbCheckGrpExists(connection, cUniqueId, getGrpName()))
                                    insertIntoDb(connection, cUniqueId);
                                else
                                    updateDb(connection, cUniqueId, getGrpName());
                            }
                        }
                        // Each binding becomes three TLVs in this order: its IP, its MAC, then its
                        // own add flag.
                        if((getChgStatus() & 0x10) != 0){	//if mac ip changes occur
                            removeMacIp = new ArrayList<FwcsDhcpMacIpMap>();
                            for (i=0 ; i < fwcsDhcpMacIp.size() ;i++){
                                FwcsDhcpMacIpMap aMacIp = fwcsDhcpMacIp.get(i);
                                insertStruct.get(numTlvs).setTlvType(3738624);
                                insertStruct.get(numTlvs).setTlvValueType((byte)1);
                                insertStruct.get(numTlvs).setITlvValue(aMacIp.getIpAddr());
                                numTlvs++;
                                insertStruct.add(new InsertTlvStruct());
                                insertStruct.get(numTlvs).setTlvType(3738368);
                                insertStruct.get(numTlvs).setTlvValueType((byte)5);
                                insertStruct.get(numTlvs).setLTlvValue(aMacIp.getMacAddr());
                                numTlvs++;
                                insertStruct.add(new InsertTlvStruct());
                                insertStruct.get(numTlvs).setTlvType(3738880);
                                insertStruct.get(numTlvs).setTlvValueType((byte)3);
                                insertStruct.get(numTlvs).setBTlvValue(aMacIp.getAddFlag());
                                numTlvs++;
                                insertStruct.add(new InsertTlvStruct());
                                // Entries flagged 0 are collected here and removed after the loop,
                                // since removing them inside the index loop would shift the list
                                // and skip the following entry.
                                if (aMacIp.getAddFlag() == 0)
                                    removeMacIp.add(aMacIp);
                                // A flag of 0 deletes the matching row, and a flag of 1 re-inserts
                                // it (delete, then insert). Any other flag value touches no row.
                                if(DbConnectionMgr.isUseDbFlag() == true && connection != null) {
                                    if(aMacIp.getAddFlag() == 0)
                                        deleteFromDbOneMacIp(connection, cUniqueId, getGrpName(),aMacIp);
                                    else if (aMacIp.getAddFlag() == 1)
                                        insertIntoDbOneMacIp(connection, cUniqueId, aMacIp);
                                }
                            }
                            for (int k=0 ; k < removeMacIp.size() ; k++){
                                fwcsDhcpMacIp.remove(removeMacIp.get(k));
                            }
                            // The count TLV carries the list size after removal. Example: three
                            // bindings, one flagged 0, give nine entry TLVs and a count of 2.
                            insertStruct.get(numTlvs).setTlvType(3739648);
                            insertStruct.get(numTlvs).setTlvValueType((byte)1);
                            insertStruct.get(numTlvs).setITlvValue(fwcsDhcpMacIp.size());
                            numTlvs++;
                            insertStruct.add(new InsertTlvStruct());
                        }
                        // Each range becomes three TLVs in this order: start, end, then its own
                        // add flag. Ranges flagged 0 are dropped after the loop, as with the
                        // bindings.
                        if((getChgStatus() & 0x20) != 0){	//if ip range changes occur
                            removeIpRange = new ArrayList<FwcsDhcpIpRangeMap>();
                            for(int k=0 ; k < fwcsDhcpIpRange.size() ; k++){
                                FwcsDhcpIpRangeMap ipRange = fwcsDhcpIpRange.get(k);
                                insertStruct.get(numTlvs).setTlvType(3737088);
                                insertStruct.get(numTlvs).setTlvValueType((byte)1);
                                insertStruct.get(numTlvs).setITlvValue(ipRange.getStartIp());
                                numTlvs++;
                                insertStruct.add(new InsertTlvStruct());
                                insertStruct.get(numTlvs).setTlvType(3737344);
                                insertStruct.get(numTlvs).setTlvValueType((byte)1);
                                insertStruct.get(numTlvs).setITlvValue(ipRange.getEndIp());
                                numTlvs++;
                                insertStruct.add(new InsertTlvStruct());
                                insertStruct.get(numTlvs).setTlvType(3743744);
                                insertStruct.get(numTlvs).setTlvValueType((byte)3);
                                insertStruct.get(numTlvs).setBTlvValue(ipRange.getAddFlag());
                                numTlvs++;
                                insertStruct.add(new InsertTlvStruct());
                                if(ipRange.getAddFlag() == 0)
                                    removeIpRange.add(ipRange);
                                if(DbConnectionMgr.isUseDbFlag() == true && connection != null) {
                                    if(ipRange.getAddFlag() == 0)
                                        deleteFromDbOneRangeIp(connection, cUniqueId, getGrpName(),ipRange);
                                    else if (ipRange.getAddFlag() == 1)
                                        insertIntoDbOneIpRange(connection, cUniqueId, ipRange);
                                }
                            }
                            for(int k=0 ;k < removeIpRange.size() ; k++) {
                                fwcsDhcpIpRange.remove(removeIpRange.get(k));
                            }
                            // The range count is likewise taken after the dropped ranges are
                            // removed.
                            insertStruct.get(numTlvs).setTlvType(3739392);
                            insertStruct.get(numTlvs).setTlvValueType((byte)1);
                            insertStruct.get(numTlvs).setITlvValue(fwcsDhcpIpRange.size());
                            numTlvs++;
                            insertStruct.add(new InsertTlvStruct());

                        }
                    }
                    else{
                        // For any addFlag other than 1, no scalars or list entries are sent, and
                        // the group's rows in all three tables are deleted.
                        if(DbConnectionMgr.isUseDbFlag() == true && connection != null) {
                            deleteFromDbWholeGroup(connection, cUniqueId, getGrpName());
                        }
                    }
                    // The closing add-flag TLV is sent on both paths. Worked count: addFlag 1 with
                    // only bit 0x01 gives the container, the name, seven scalars and this flag, so
                    // numTlvs is 10. Adding bit 0x10 with two bindings adds 2×3+1, for a total of
                    // 17.
                    insertStruct.get(numTlvs).setTlvType(3738112);
                    insertStruct.get(numTlvs).setTlvValueType((byte)3);
                    insertStruct.get(numTlvs).setBTlvValue(getAddFlag());
                    numTlvs++;
                    insertStruct.add(new InsertTlvStruct());
                    // The container length equals numTlvs, and only that many entries are passed
                    // on, so the trailing blank entry is never written.
                    insertStruct.get(0).setTlvLen((short)numTlvs);
                    // Writes the entries into the shared buffer starting at the current offset,
                    // bounded by getMaxBufLen().
                    controllerTlvInsert = new ControllerTlvInsert(controllerTlvCreate.getBb(),controllerTlvCreate.getOffset(),
                                                                    controllerTlvCreate.getMaxBufLen(), insertStruct, (short)numTlvs,
                                                                    controllerTlvCreate.getFirstTlv());
                    if(!controllerTlvInsert.startInsert()){
                        ControllerLogManager.severe("error inserting tlvs for apWc config "+controllerTlvCreate.getOffset() + " numTlvs "+numTlvs);
                        return false;
                    }
                    // After a successful write, the offset moves past the new TLVs and the length
                    // follows it, so the next writer appends after them.
                    controllerTlvCreate.setOffset(controllerTlvInsert.getOffsetLength());
                    controllerTlvCreate.setLength(controllerTlvCreate.getOffset());
                    // Sets module bit 1 and change bit 0x8000 on the object reached through
                    // getCSc().getCtrlMm(). This object's own chgStatus is not cleared on this
                    // path.
                    controllerTlvCreate.getCSc().getCtrlMm().setModule(controllerTlvCreate.getCSc().getCtrlMm().getModule()|1);
                    controllerTlvCreate.getCSc().getCtrlMm().setChgStatus(controllerTlvCreate.getCSc().getCtrlMm().getChgStatus()|0x8000);
                }
                return true;

            }
            else if(gsFlag == 0){
                // When isGetFwcsDhcpServerConfig() is false, nothing is added to the list and true
                // is returned.
                if(!controllerTlvCreate.getCSc().isGetFwcsDhcpServerConfig()){
                    //do nothing
                }
                else {
                        // A request is a lone container TLV with length 1 and no children, built
                        // with the same fill, increment and append pattern.
                        numTlvs = 0;
                        insertStruct.add(new InsertTlvStruct());
                        insertStruct.get(numTlvs).setTlvType(3735552);
                        insertStruct.get(numTlvs).setTlvValueType((byte)0);
                        numTlvs++;
                        insertStruct.add(new InsertTlvStruct());
                        insertStruct.get(0).setTlvLen((short)numTlvs);

                        controllerTlvInsert = new ControllerTlvInsert(controllerTlvCreate.getBb(),controllerTlvCreate.getOffset(),
                                controllerTlvCreate.getMaxBufLen(), insertStruct, (short)numTlvs,
                                controllerTlvCreate.getFirstTlv());
                        if(!controllerTlvInsert.startInsert()){
                            ControllerLogManager.severe("error inserting tlvs for fis dhcp server config "+controllerTlvCreate.getOffset() + " numTlvs "+numTlvs);
                            return false;
                        }
                        controllerTlvCreate.setOffset(controllerTlvInsert.getOffsetLength());
                        controllerTlvCreate.setLength(controllerTlvCreate.getOffset());
                        // Pending changes are discarded once a request has been written.
                        setChgStatus(0);
                }
            }
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
        // Reached by the request branch and by any getGs() value other than 0 or 1, which writes
        // nothing.
        return true;
    }



    /**
     * Rebuilds this group from the entries between index 1 and getNumTlvs()-1; entry 0 is not
     * read. Both lists are cleared first, so the bindings and ranges reflect only this message.
     * Values go through the two-argument setters with parserFlag true, leaving chgStatus as it
     * was. Any failure is logged and rethrown as ControllerException.
     */
    public void parseTlvs(int cUniqueId, ArrayList<ExtractTlvStruct> extractTlvList,ControllerTlvParser controllerTlvParser, Connection connection) throws ControllerException{
        int i = 0, startIp = 0, endIp = 0;
        long mac = 0;
        FwcsDhcpIpRangeMap fwcsDhcpIpRangeMap = null;
        FwcsDhcpMacIpMap fwcsDhcpMacIpMap = null;
        try{
                fwcsDhcpMacIp.clear();
                fwcsDhcpIpRange.clear();
                for (i=1 ; i< controllerTlvParser.getNumTlvs() ;i++){
                    switch(extractTlvList.get(i).getTlvType()){
                        case 3735808:
                            // The DB inserts below use the grpName field, so bindings and ranges
                            // parsed before this TLV are stored under whatever name the object
                            // held at that moment.
                            setGrpName(extractTlvList.get(i).getEbb().removeCString());
                            ControllerLogManager.info("grp name is "+getGrpName());
                            break;
                        case 3736064:
                            setSubnetMask(extractTlvList.get(i).getEbb().removeInt(),true);
                            ControllerLogManager.info("subnet mask is "+getSubnetMask());
                            break;
                        case 3736320:
                            setPrimaryDns(extractTlvList.get(i).getEbb().removeInt(),true);
                            ControllerLogManager.info("primary dns is "+getPrimaryDns());
                            break;
                        case 3736576:
                            setSecondaryDns(extractTlvList.get(i).getEbb().removeInt(),true);
                            ControllerLogManager.info("secondary dns is "+getSecondaryDns());
                            break;
                        case 3736832:
                            setTertiaryDns(extractTlvList.get(i).getEbb().removeInt(),true);
                            ControllerLogManager.info("tertiary dns is "+getTertiaryDns());
                            break;
                        case 3737088:
                            // The start value is only held here; the range is built when its end
                            // arrives, so a start must come before its end. Two starts in a row
                            // keep only the second.
                            startIp = extractTlvList.get(i).getEbb().removeInt();
                            ControllerLogManager.info("start ip is "+startIp);
                            break;
                        case 3737344:
                            endIp = extractTlvList.get(i).getEbb().removeInt();
                            ControllerLogManager.info("end ip is "+endIp);
                            // Pairs the end with the latest start: start 10 then end 20 gives the
                            // range (10,20). An end with no start before it in this call uses 0.
                            fwcsDhcpIpRangeMap = new FwcsDhcpIpRangeMap(startIp, endIp);
                            fwcsDhcpIpRange.add(fwcsDhcpIpRangeMap);
                            if(DbConnectionMgr.isUseDbFlag() == true && connection != null) {
                                insertIntoDbOneIpRange(connection, cUniqueId, fwcsDhcpIpRangeMap);
                            }
                            break;
                        case 3737600:
                            setVlanId(extractTlvList.get(i).getEbb().removeShort(),true);
                            ControllerLogManager.info("vlan id is "+getVlanId());
                            break;
                        case 3737856:
                            setLeaseTime(extractTlvList.get(i).getEbb().removeInt(),true);
                            ControllerLogManager.info("lease time is "+getLeaseTime());
                            break;
                        case 3738368:
                            // The MAC is held until an IP TLV arrives to pair with it.
                            mac = extractTlvList.get(i).getEbb().removeLong();
                            ControllerLogManager.info("mac is "+Long.toHexString(mac));
                            break;
                        case 3738624:
                            int ip = extractTlvList.get(i).getEbb().removeInt();
                            ControllerLogManager.info("ip is "+ip);
                            // Pairs the IP with the latest MAC, or with 0 if no MAC was read yet
                            // in this call. When DB use is on, the row is rewritten through
                            // insertIntoDbOneMacIp.
                            fwcsDhcpMacIpMap = new FwcsDhcpMacIpMap(mac, ip);
                            fwcsDhcpMacIp.add(fwcsDhcpMacIpMap);
                            if(DbConnectionMgr.isUseDbFlag() == true && connection != null) {
                                insertIntoDbOneMacIp(connection, cUniqueId,fwcsDhcpMacIpMap);
                            }
                            break;
                        case 3739136:
                            // The router TLV completes the group. addFlag becomes 1 without
                            // marking a change, this object is added to the list returned by
                            // getCSc().getFwcsDhcpServerConfig(), and with DB use on, the group's
                            // rows in all three tables are deleted before the group row is
                            // inserted again.
                            setRouterIp(extractTlvList.get(i).getEbb().removeInt(),true);
                            ControllerLogManager.info("router ip is "+getRouterIp());
                            setAddFlag((byte)1,true);
                            controllerTlvParser.getCSc().getFwcsDhcpServerConfig().add(this);
                            if(DbConnectionMgr.isUseDbFlag() == true && connection != null) {
                                deleteFromDbWholeGroup(connection, cUniqueId, getGrpName());
                                insertIntoDb(connection, cUniqueId);
                            }
                            break;
                        default:
                            // An unknown sub-type is logged and the loop moves on to the next
                            // entry.
                            ControllerLogManager.severe("unknown sub-type in FWCS_DHCP_SERVER_CONFIG_TLV");
                    }
                }
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    //methods to work with db
    public void deleteFromDb(Connection connection, int cUniqueId, String grpName) throws ControllerException{
        // Deletes only the group row; binding and range rows stored under the same name are left
        // in place.
        String sql = null;
        PreparedStatement statement = null;
        try{
            sql = "delete from FwcsDhcpServerConfig where cUniqueId = ? and grpName = ?";
            statement = connection.prepareStatement(sql);
            statement.setInt(1, cUniqueId);
            statement.setString(2, grpName);
            statement.executeUpdate();
            statement.close();
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * Removes the group from all three tables in this order: ranges, then bindings, then the group
     * row. One statement variable is reused, and each statement is closed before the next is
     * prepared.
     */
    public void deleteFromDbWholeGroup(Connection connection, int cUniqueId, String grpName) throws ControllerException{
        String sql = null;
        PreparedStatement statement = null;
        try{
            sql = "delete from FwcsDhcpIpRangeMap where cUniqueId = ? and grpName = ?";
            statement = connection.prepareStatement(sql);
            statement.setInt(1, cUniqueId);
            statement.setString(2, grpName);
            statement.executeUpdate();
            statement.close();
            sql = "delete from FwcsDhcpMacIpMap where cUniqueId = ? and grpName = ?";
            statement = connection.prepareStatement(sql);
            statement.setInt(1, cUniqueId);
            statement.setString(2, grpName);
            statement.executeUpdate();
            statement.close();
            sql = "delete from FwcsDhcpServerConfig where cUniqueId = ? and grpName = ?";
            statement = connection.prepareStatement(sql);
            statement.setInt(1, cUniqueId);
            statement.setString(2, grpName);
            statement.executeUpdate();
            statement.close();
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * A row is deleted only when all four keys match, so a binding with the same MAC but a
     * different IP is kept.
     */
    public void deleteFromDbOneMacIp(Connection connection, int cUniqueId, String grpName, FwcsDhcpMacIpMap map) throws ControllerException{
        String sql = null;
        PreparedStatement statement = null;
        try{
            sql = "delete from FwcsDhcpMacIpMap where cUniqueId = ? and grpName = ? and macAddr = ? and ipAddr = ?";
            statement = connection.prepareStatement(sql);
            statement.setInt(1, cUniqueId);
            statement.setString(2, grpName);
            statement.setLong(3, map.getMacAddr());
            statement.setInt(4, map.getIpAddr());
            statement.executeUpdate();
            statement.close();
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * A row is deleted only when cUniqueId, name, start and end all match, so a range sharing a
     * start but with another end survives.
     */
    public void deleteFromDbOneRangeIp(Connection connection, int cUniqueId, String grpName, FwcsDhcpIpRangeMap map) throws ControllerException{
        String sql = null;
        PreparedStatement statement = null;
        try{
            sql = "delete from FwcsDhcpIpRangeMap where cUniqueId = ? and grpName = ? and startIp = ? and endIp = ?";
            statement = connection.prepareStatement(sql);
            statement.setInt(1, cUniqueId);
            statement.setString(2, grpName);
            statement.setInt(3, map.getStartIp());
            statement.setInt(4, map.getEndIp());
            statement.executeUpdate();
            statement.close();
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * Writes the group row from the current fields and the grpName field. dateTime is not in the
     * column list here, unlike in both updateDb forms.
     */
    public void insertIntoDb(Connection connection, int cUniqueId) throws ControllerException{
        String sql;
        PreparedStatement preparedStatement = null;
        try{
            sql = "insert into FwcsDhcpServerConfig (cUniqueId, grpName, subNetMask, primaryDns, " +
                    "secondaryDns,tertiaryDns, vlanId, leaseTime, routerIp) values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setInt(1, cUniqueId);
            preparedStatement.setString(2, grpName);
            preparedStatement.setInt(3, subnetMask);
            preparedStatement.setInt(4, primaryDns);
            preparedStatement.setInt(5, secondaryDns);
            preparedStatement.setInt(6, tertiaryDns);
            preparedStatement.setShort(7, vlanId);
            preparedStatement.setInt(8, leaseTime);
            preparedStatement.setInt(9, routerIp);
            preparedStatement.executeUpdate();
            preparedStatement.close();
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }

    }
    /**
     * Runs only when chgStatus is nonzero. It then rewrites all seven scalar columns whichever
     * bits are set, and stamps dateTime with the current time. The numbers are put into the SQL
     * text as decimals, so vlanId -1 becomes "vlanId = -1,". The group is chosen by the grpName
     * parameter.
     */
    public void updateDb(Connection connection, int cUniqueId, String grpName) throws ControllerException{
        StringBuffer sql ;
        PreparedStatement preparedStatement = null;
        try{
            if (chgStatus != 0){
                sql = new StringBuffer("update FwcsDhcpServerConfig set");
                sql.append(" subNetMask = "+subnetMask+",");
                sql.append(" primaryDns = "+primaryDns+",");
                sql.append(" secondaryDns = "+secondaryDns+",");
                sql.append(" tertiaryDns = "+tertiaryDns+",");
                sql.append(" vlanId = "+vlanId+",");
                sql.append(" leaseTime = "+leaseTime+",");
                sql.append(" routerIp = "+routerIp+",");
                sql.append(" dateTime = ? where cUniqueId = ? and grpName = ?");
                preparedStatement = connection.prepareStatement(sql.toString());
                preparedStatement.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
                preparedStatement.setInt(2, cUniqueId);
                preparedStatement.setString(3, grpName);
                preparedStatement.executeUpdate();
                preparedStatement.close();
            }
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * Deletes any identical row first, so calling this twice for one binding leaves one row. The
     * row is filed under the grpName field, not under a parameter.
     */
    public void insertIntoDbOneMacIp(Connection connection, int cUniqueId, FwcsDhcpMacIpMap fwcsDhcpMacIpMap) throws ControllerException{
        String sql ;
        PreparedStatement preparedStatement;
        try{
            deleteFromDbOneMacIp(connection, cUniqueId, grpName, fwcsDhcpMacIpMap);
            sql = "insert into FwcsDhcpMacIpMap (cUniqueId, grpName, macAddr, ipAddr) values (?, ?, ?, ?)";
            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setInt(1, cUniqueId);
            preparedStatement.setString(2, grpName);
            preparedStatement.setLong(3, fwcsDhcpMacIpMap.getMacAddr());
            preparedStatement.setInt(4, fwcsDhcpMacIpMap.getIpAddr());
            preparedStatement.executeUpdate();
            preparedStatement.close();
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * Also deletes any identical range first, so repeated calls leave one row under the grpName
     * field.
     */
    public void insertIntoDbOneIpRange(Connection connection, int cUniqueId, FwcsDhcpIpRangeMap fwcsDhcpIpRangeMap) throws ControllerException{
        String sql;
        PreparedStatement preparedStatement = null;
        try{
            deleteFromDbOneRangeIp(connection, cUniqueId, grpName, fwcsDhcpIpRangeMap);
            sql = "insert into FwcsDhcpIpRangeMap (cUniqueId, grpName, startIp, endIp) values (?, ?, ?, ?)";
            preparedStatement = connection.prepareStatement(sql);
            preparedStatement.setInt(1, cUniqueId);
            preparedStatement.setString(2, grpName);
            preparedStatement.setLong(3, fwcsDhcpIpRangeMap.getStartIp());
            preparedStatement.setInt(4, fwcsDhcpIpRangeMap.getEndIp());
            preparedStatement.executeUpdate();
            preparedStatement.close();
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * Unlike the three-argument form, this writes the scalar columns only when bit 0x01 is set.
     * With, say, only 0x20 set, the statement just refreshes dateTime. The group is chosen by the
     * grpName field.
     */
    public void updateDb(Connection connection, int cUniqueId) throws ControllerException{
        StringBuffer sql ;
        PreparedStatement preparedStatement = null;
        try{
            if (chgStatus != 0){
                sql = new StringBuffer("update FwcsDhcpServerConfig set");
                if((chgStatus & 0x01) != 0){
                    sql.append(" subNetMask = "+subnetMask+",");
                    sql.append(" primaryDns = "+primaryDns+",");
                    sql.append(" secondaryDns = "+secondaryDns+",");
                    sql.append(" tertiaryDns = "+tertiaryDns+",");
                    sql.append(" vlanId = "+vlanId+",");
                    sql.append(" leaseTime = "+leaseTime+",");
                    sql.append(" routerIp = "+routerIp+",");
                }
                sql.append(" dateTime = ? where cUniqueId = ? and grpName = ?");
                preparedStatement = connection.prepareStatement(sql.toString());
                preparedStatement.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
                preparedStatement.setInt(2, cUniqueId);
                preparedStatement.setString(3, grpName);
                preparedStatement.executeUpdate();
                preparedStatement.close();
            }
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * Counts the group rows for cUniqueId by moving a scrollable cursor to the last row and
     * reading its row number; an empty result gives 0. This count is the array size
     * queryDbForGrpName needs.
     */
    public int queryDbForNumRows(Connection connection, int cUniqueId)throws ControllerException{
        String sql;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        int n = 0;
        try{
            sql = "select grpName from FwcsDhcpServerConfig where cUniqueId = ?";
            preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            preparedStatement.setInt(1, cUniqueId);
            rs = preparedStatement.executeQuery();
            rs.last();
            n = rs.getRow();
            preparedStatement.close();
            return n;
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * Counts binding rows for cUniqueId and the grpName field, using the same last-row technique.
     * It sizes the array for queryDbForMac.
     */
    public int queryDbForMacRows(Connection connection, int cUniqueId)throws ControllerException{
        String sql;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        int n = 0;
        try{
            sql = "select macAddr from FwcsDhcpMacIpMap where cUniqueId = ? and grpName = ?";
            preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            preparedStatement.setInt(1, cUniqueId);
            preparedStatement.setString(2, grpName);
            rs = preparedStatement.executeQuery();
            rs.last();
            n = rs.getRow();
            preparedStatement.close();
            return n;
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * Counts range rows for cUniqueId and the grpName field; the result sizes the array for
     * queryDbForStartIp.
     */
    public int queryDbForStartIpRows(Connection connection, int cUniqueId)throws ControllerException{
        String sql;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        int n = 0;
        try{
            sql = "select startIp from FwcsDhcpIpRangeMap where cUniqueId = ? and grpName = ?";
            preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            preparedStatement.setInt(1, cUniqueId);
            preparedStatement.setString(2, grpName);
            rs = preparedStatement.executeQuery();
            rs.last();
            n = rs.getRow();
            preparedStatement.close();
            return n;
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * Fills grpNames in result order. The array must be at least as long as the row count, or the
     * overflow is rethrown as ControllerException. Slots past the last row are left untouched.
     */
    public void queryDbForGrpName(Connection connection, int cUniqueId, String[] grpNames)throws ControllerException{
        String sql;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try{
            sql = "select grpName from FwcsDhcpServerConfig where cUniqueId = ?";
            preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            preparedStatement.setInt(1, cUniqueId);
            rs = preparedStatement.executeQuery();
            int i=0;
            while (rs.next()){
                grpNames[i]=rs.getString(1);
                i++;
            }
            rs.close();
            preparedStatement.close();
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * Loads the scalar fields of the named group. If no row matches, every field keeps its value;
     * if several match, the last row read wins. addFlag is set to 1 directly, so chgStatus is not
     * touched, and neither list is loaded.
     */
    public void queryDb(Connection connection, int cUniqueId, String grpName)throws ControllerException{
        String sql;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try{
            sql = "select grpName, subNetMask, primaryDns, secondaryDns, " +
                    "tertiaryDns, vlanId , leaseTime, routerIp from FwcsDhcpServerConfig where cUniqueId = ? and grpName = ?";
            preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            preparedStatement.setInt(1, cUniqueId);
            preparedStatement.setString(2, grpName);
            rs = preparedStatement.executeQuery();
            while (rs.next()){
                this.grpName = rs.getString(1);
                this.subnetMask = rs.getInt(2);
                this.primaryDns = rs.getInt(3);
                this.secondaryDns = rs.getInt(4);
                this.tertiaryDns = rs.getInt(5);
                this.vlanId = rs.getShort(6);
                this.leaseTime = rs.getInt(7);
                this.routerIp = rs.getInt(8);
                addFlag = 1;
            }
            rs.close();
            preparedStatement.close();
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }
    
    /**
     * Returns true if any row matches cUniqueId and grpName; the selected columns themselves are
     * never read.
     */
    public boolean queryDbCheckGrpExists(Connection connection, int cUniqueId, String grpName)throws ControllerException{
        String sql;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try{
        	boolean value=false;
            sql = "select grpName, subNetMask, primaryDns, secondaryDns, " +
                    "tertiaryDns, vlanId , leaseTime, routerIp from FwcsDhcpServerConfig where cUniqueId = ? and grpName = ?";
            preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            preparedStatement.setInt(1, cUniqueId);
            preparedStatement.setString(2, grpName);
            rs = preparedStatement.executeQuery();
            while (rs.next()){
                value = true;
            }
            rs.close();
            preparedStatement.close();
            return value;
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * Fills macAddr in result order for the grpName field. The array must hold at least
     * queryDbForMacRows entries.
     */
    public void queryDbForMac(Connection connection, int cUniqueId, long[] macAddr)throws ControllerException{
        String sql;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try{
            sql = "select macAddr from FwcsDhcpMacIpMap where cUniqueId = ? and grpName = ?";
            preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            preparedStatement.setInt(1, cUniqueId);
            preparedStatement.setString(2, grpName);
            rs = preparedStatement.executeQuery();
            int i=0;
            while (rs.next()){
                macAddr[i]=rs.getLong(1);
                i++;
            }
            rs.close();
            preparedStatement.close();
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * Appends every matching binding to fwcsDhcpMacIp without clearing it first, so repeated calls
     * can add the same binding again.
     */
    public void queryDbOneMacIp(Connection connection, int cUniqueId, long macAddr)throws ControllerException{
        String sql;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try{
            sql = "select macAddr, ipAddr from FwcsDhcpMacIpMap where cUniqueId = ? and grpName = ? and macAddr = ?";
            preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            preparedStatement.setInt(1, cUniqueId);
            preparedStatement.setString(2, grpName);
            preparedStatement.setLong(3, macAddr);
            rs = preparedStatement.executeQuery();
            while (rs.next()){
                FwcsDhcpMacIpMap fwcsDhcpMacIpMap = new FwcsDhcpMacIpMap();
                fwcsDhcpMacIpMap.setMacAddr(rs.getLong(1));
                fwcsDhcpMacIpMap.setIpAddr(rs.getInt(2));
                this.fwcsDhcpMacIp.add(fwcsDhcpMacIpMap);
            }
            rs.close();
            preparedStatement.close();
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * Fills startIp in result order for the grpName field. The array must hold at least
     * queryDbForStartIpRows entries.
     */
    public void queryDbForStartIp(Connection connection, int cUniqueId, int[] startIp)throws ControllerException{
        String sql;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try{
            sql = "select startIp from FwcsDhcpIpRangeMap where cUniqueId = ? and grpName = ?";
            preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            preparedStatement.setInt(1, cUniqueId);
            preparedStatement.setString(2, grpName);
            rs = preparedStatement.executeQuery();
            int i=0;
            while (rs.next()){
                startIp[i]=rs.getInt(1);
                i++;
            }
            rs.close();
            preparedStatement.close();
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

    /**
     * Appends each range with the given start to fwcsDhcpIpRange without clearing it, so a start
     * shared by several rows adds one entry per row.
     */
    public void queryDbOneStartEndIp(Connection connection, int cUniqueId, int startIp)throws ControllerException{
        String sql;
        PreparedStatement preparedStatement = null;
        ResultSet rs = null;
        try{
            sql = "select startIp, endIp from FwcsDhcpIpRangeMap where cUniqueId = ? and grpName = ? and startIp = ?";
            preparedStatement = connection.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            preparedStatement.setInt(1, cUniqueId);
            preparedStatement.setString(2, grpName);
            preparedStatement.setInt(3, startIp);
            rs = preparedStatement.executeQuery();
            while (rs.next()){
                FwcsDhcpIpRangeMap fwcsDhcpIpRangeMap = new FwcsDhcpIpRangeMap();
                fwcsDhcpIpRangeMap.setStartIp(rs.getInt(1));
                fwcsDhcpIpRangeMap.setEndIp(rs.getInt(2));
                this.fwcsDhcpIpRange.add(fwcsDhcpIpRangeMap);
            }
            rs.close();
            preparedStatement.close();
        }
        catch (Exception e){
            ControllerLogManager.error(e);
            throw new ControllerException(e.getMessage(), e);
        }
    }

}
