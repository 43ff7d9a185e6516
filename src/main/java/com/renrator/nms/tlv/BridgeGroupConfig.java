/*
 * Holds one bridge group's settings for a node, plus a list of per-interface settings indexed by
 * interface id, and records which group fields changed as bits in chgStatus. The setters compare
 * before they write, so only a real change sets a bit: add flag 1, group id 2, name 4, interface
 * count 8. The forms that take skipChgStatus true update the value without marking it. Remote mesh
 * id, key flag and key string changes are also copied into commonIfValues. The database methods
 * map the group to a BridgeGroupConfig row and each interface to a BridgeGroupInterface row keyed
 * by node address, group id and interface id, so grpId must be set before any per-interface query
 * or write.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class BridgeGroupConfig implements TlvConstants, Serializable, Cloneable, DbOperations {
    
    /**
     * A list of BridgeGroupInterface type of objs
     */
    private ArrayList<BridgeGroupInterface> bridgeGroupInterfaces;
    /**
     * addFlag, grpId and numIntf start at -1 in the constructor; queryDb overwrites them directly
     * and sets addFlag to 1, without touching chgStatus.
     */
    private byte                addFlag;
    private byte                grpId;
    private String              grpName;
    private byte                numIntf;
    /**
     * Only stored and returned through its accessors in this class.
     */
    private boolean             changeIntfOnly;
    /**
     * Bit mask of changed group fields: 1 add flag, 2 group id, 4 name, 8 interface count; bits
     * accumulate until setChgStatus replaces the whole mask.
     */
    private int                 chgStatus;
    /**
     * Receives the last changed remote mesh id, key flag and key string from whichever interface
     * slot was set; getClone copies it rather than sharing it.
     */
    public BridgeGroupInterface commonIfValues;
    
    public BridgeGroupConfig() {
        setBridgeGroupInterfaces(new ArrayList());
        addFlag   = (byte)-1;
        numIntf   = (byte)-1;
        grpId     = (byte)-1;
        chgStatus = 0x00;
        setChangeIntfOnly(false);
        
        // Created up front so the mirroring setters can write into it without a null check.
        commonIfValues = new BridgeGroupInterface();
        
        // keep chgStatus out of bean persistence
        try {
            // Introspector caches BeanInfo per class, so the transient flag set on the chgStatus
            // descriptor is seen by later lookups, and XMLEncoder skips descriptors flagged this
            // way.
            BeanInfo info = Introspector.getBeanInfo(this.getClass());
            		 
            PropertyDescriptor[] propertyDescriptors = info.getPropertyDescriptors();

            for (int i = 0; i < propertyDescriptors.length; ++i) {
                PropertyDescriptor pd = propertyDescriptors[i];
                
                if (pd.getName().equals("chgStatus")) {
                    pd.setValue("transient", Boolean.TRUE);
                } 
            }
        } catch (IntrospectionException ex) {
            // A failure here is only printed; the object is still fully built and usable.
            ex.printStackTrace();
        }
    }
    
    /**
     * Drops every slot but leaves numIntf and both change masks as they were.
     */
    public void clearAllIntf() {
        getBridgeGroupInterfaces().clear();
    }

    /**
     * Pads the list with null up to intfId, then puts a blank interface at intfId. Example: on an
     * empty list addIntf(3) adds four nulls (indices 0 to 3) and then sets index 3, giving size 4.
     * An existing slot is replaced by a blank one, losing its values; a negative id makes set
     * throw IndexOutOfBoundsException.
     */
    public void addIntf(byte intfId) {
        BridgeGroupInterface n = new BridgeGroupInterface();
        
        for (int i=getBridgeGroupInterfaces().size(); i<=intfId; i++) {
            getBridgeGroupInterfaces().add(i, null);
        }
        
        getBridgeGroupInterfaces().set(intfId, n);
    }
    
    /**
     * Counts slots including null padding, so after addIntf(3) alone this returns 4, not 1.
     */
    public int getSize() {
        return getBridgeGroupInterfaces().size();
    }
    
    /**
     * Bit 1 is set only when the value actually differs; writing the current value leaves
     * chgStatus untouched.
     */
    public void setAddFlag(byte x, boolean skipChgStatus) {
        if (this.addFlag != x) {
            this.addFlag = x;
            
            if (skipChgStatus == false) {
                this.chgStatus = this.chgStatus | 1;
            }
        }
    }
    
    public void setAddFlag(byte x) {
        setAddFlag(x, false);
    }
    
    public byte getAddFlag() {
        return this.addFlag;
    }
    
    /**
     * Same compare-then-mark pattern as setAddFlag, using bit 2.
     */
    public void setGrpId(byte x, boolean skipChgStatus) {
        if (x != this.grpId) {
            this.grpId = x;
            
            if (skipChgStatus == false) {
                this.chgStatus = this.chgStatus | 2;
            }
        }
    }
    
    public void setGrpId(byte x) {
        setGrpId(x, false);
    }
    
    public byte getGrpId() {
        return this.grpId;
    }
    
    /**
     * A null current name always takes x and sets bit 4, even when x is also null. Otherwise
     * equals decides, so a null x replacing a non-null name also counts as a change.
     */
    public void setGrpName(String x, boolean skipChgStatus) {
        if (this.grpName == null) {
            this.grpName = x;
            
            if (skipChgStatus == false) {
                this.chgStatus = this.chgStatus | 4;
            }
        } else if (this.grpName.equals(x) == false) {
            this.grpName = x;
            
            if (skipChgStatus == false) {
                this.chgStatus = this.chgStatus | 4;
            }
        }
    }
    
    public void setGrpName(String x) {
        setGrpName(x, false);
    }
    
    public String getGrpName() {
        return this.grpName;
    }  
    
    /**
     * Same compare-then-mark pattern, using bit 8.
     */
    public void setNumIntf(byte x, boolean skipChgStatus) {
        if (this.numIntf != x) {
            this.numIntf = x;
            
            if (skipChgStatus == false) {
                this.chgStatus = this.chgStatus | 8;
            }
        }
    }
    
    public void setNumIntf(byte x) {
        setNumIntf(x, false);
    }
    
    public byte getNumIntf() {
        return this.numIntf;
    }
    
    /**
     * The per-interface setters and getters need an existing non-null slot at arrayIndex; a null
     * slot gives NullPointerException and an index past the end gives IndexOutOfBoundsException.
     * Most of these setters change neither chgStatus nor the interface's own change status.
     */
    public void setIntfId(int arrayIndex, byte x) {
        if (x != getBridgeGroupInterfaces().get(arrayIndex).getIntfId()) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfId(x);
        }
    }
    
    /**
     * Unlike most per-interface getters, this one returns -1 for a null padding slot instead of
     * throwing.
     */
    public byte getIntfId(int arrayIndex) {
        if (getBridgeGroupInterfaces().get(arrayIndex) != null) {
            return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfId();
        } else {
            return -1;
        }
    }
    
    public void setIntfIp(int arrayIndex, int x) {
        if (x != getBridgeGroupInterfaces().get(arrayIndex).getIntfIp()) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfIp(x);
        }
    }
    
    public int getIntfIp(int arrayIndex) {
        return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfIp();
    }
    
    public void setIntfIpMsk(int arrayIndex, int x) {
        if (x != getBridgeGroupInterfaces().get(arrayIndex).getIntfIpMsk()) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfIpMsk(x);
        }
    }
    
    public int getIntfIpMsk(int arrayIndex) {
        return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfIpMsk();
    }
    
    public void setIntfIpDefgw(int arrayIndex, int x) {
        if (x != getBridgeGroupInterfaces().get(arrayIndex).getIntfIpDefgw()) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfIpDefgw(x);
        }
    }
    
    public int getIntfIpDefgw(int arrayIndex) {
        return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfIpDefgw();
    }
    
    public void setIntfRemoteIp(int arrayIndex, int x) {
        if (x != getBridgeGroupInterfaces().get(arrayIndex).getIntfRemoteIp()) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfRemoteIp(x);
        }
    }
    
    public int getIntfRemoteIp(int arrayIndex) {
        return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfRemoteIp();
    }
    
    public void setIntfNodeIp(int arrayIndex, int x) {
        if (x != getBridgeGroupInterfaces().get(arrayIndex).getIntfNodeIp()) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfNodeIp(x);
        }
    }
    
    public int getIntfNodeIp(int arrayIndex) {
        return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfNodeIp();
    }
    
    /**
     * The copy into commonIfValues happens only on a real change, so commonIfValues keeps the last
     * differing value set through any slot.
     */
    public void setIntfRemoteMeshId(int arrayIndex, int x) {
        if (x != getBridgeGroupInterfaces().get(arrayIndex).getIntfRemoteMeshId()) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfRemoteMeshId(x);
            commonIfValues.setIntfRemoteMeshId(x);
        }
    }
    
    public int getIntfRemoteMeshId(int arrayIndex) {
        return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfRemoteMeshId();
    }
    
    public void setIntfKeyFlag(int arrayIndex, byte x) {
        if (x != getBridgeGroupInterfaces().get(arrayIndex).getIntfKeyFlag()) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfKeyFlag(x);
            commonIfValues.setIntfKeyFlag(x);
        }
    }
    
    public byte getIntfKeyFlag(int arrayIndex) {
        return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfKeyFlag();
    }
    
    /**
     * Uses the same null-first comparison as setGrpName; each branch mirrors the new key string
     * into commonIfValues.
     */
    public void setIntfKeyStr(int arrayIndex, String x) {
        if (getBridgeGroupInterfaces().get(arrayIndex).getIntfKeyStr() == null) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfKeyStr(x);
            commonIfValues.setIntfKeyStr(x);
        } else if (getBridgeGroupInterfaces().get(arrayIndex).getIntfKeyStr().equals(x) == false) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfKeyStr(x);
            commonIfValues.setIntfKeyStr(x);
        }
    }
    
    public String getIntfKeyStr(int arrayIndex) {
        return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfKeyStr();
    }
    
    public void setIntfType(int arrayIndex, byte x) {
        if (x != getBridgeGroupInterfaces().get(arrayIndex).getIntfType()) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfType(x);
        }
    }
    
    public byte getIntfType(int arrayIndex) {
        return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfType();
    }
    
    public void setIntfPortNum(int arrayIndex, byte x) {
        if (x != getBridgeGroupInterfaces().get(arrayIndex).getIntfPortNum()) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfPortNum(x);
        }
    }
    
    public byte getIntfPortNum(int arrayIndex) {
        return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfPortNum();
    }
    
    /**
     * Same null-first comparison as setIntfKeyStr, but the ESSID is not mirrored into
     * commonIfValues.
     */
    public void setIntfEssid(int arrayIndex, String x) {
        if (getBridgeGroupInterfaces().get(arrayIndex).getIntfEssid() == null) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfEssid(x);
        } else if (getBridgeGroupInterfaces().get(arrayIndex).getIntfEssid().equals(x) == false) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfEssid(x);
        }
    }
    
    public String getIntfEssid(int arrayIndex) {
        return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfEssid();
    }
    
    public void setIntfRadioMode(int arrayIndex, byte x) {
        if (x != getBridgeGroupInterfaces().get(arrayIndex).getIntfRadioMode()) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfRadioMode(x);
        }
    }
    
    public byte getIntfRadioMode(int arrayIndex) {
        return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfRadioMode();
    }
    
    public void setIntfRadioChan(int arrayIndex, short x) {
        if (x != getBridgeGroupInterfaces().get(arrayIndex).getIntfRadioChan()) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfRadioChan(x);
        }
    }
    
    public short getIntfRadioChan(int arrayIndex) {
        return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfRadioChan();
    }
    
    /**
     * A change marks bit 1 in both the group mask and the interface's own change status, so both
     * levels report the add flag change.
     */
    public void setIntfAddFlag(int arrayIndex, byte x, boolean skipChgStatus) {
        if (getBridgeGroupInterfaces().get(arrayIndex).getIntfAddFlag() != x) {
            getBridgeGroupInterfaces().get(arrayIndex).setIntfAddFlag(x);
            
            if (skipChgStatus == false) {
                this.chgStatus = this.chgStatus | 1;                
                getBridgeGroupInterfaces().get(arrayIndex).setIntfChgStatus(getBridgeGroupInterfaces().get(arrayIndex).getIntfChgStatus() | 1);
            }
        }
    }
    
    public void setIntfAddFlag(int arrayIndex, byte x) {
        setIntfAddFlag(arrayIndex, x, false);
    }
    
    /**
     * Returns -1 for a null padding slot, matching getIntfId.
     */
    public byte getIntfAddFlag(int arrayIndex) {
        if (getBridgeGroupInterfaces().get(arrayIndex) != null) {
            return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfAddFlag();
        } else {
            return -1;
        }
    }
    
    /**
     * Replaces the whole mask; passing 0 clears every bit at once.
     */
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }
    
    public int getChgStatus() {
        return this.chgStatus;
    }      
    
    public void setIntfChgStatus(int arrayIndex, int intfChgStatus) {
        getBridgeGroupInterfaces().get(arrayIndex).setIntfChgStatus(intfChgStatus);
    }
    
    /**
     * Returns 0, meaning no change, for a null padding slot.
     */
    public int getIntfChgStatus(int arrayIndex) {
        if (getBridgeGroupInterfaces().get(arrayIndex) != null) {
            return (getBridgeGroupInterfaces().get(arrayIndex)).getIntfChgStatus();
        } else {
            return 0;
        }
    }
    
    public boolean isChangeIntfOnly() {
        return this.changeIntfOnly;
    }
    
    public void setChangeIntfOnly(boolean changeIntfOnly) {
        this.changeIntfOnly = changeIntfOnly;
    }
    
    /**
     * Object.clone copies the fields, then the interface list and commonIfValues are replaced by
     * copies, so edits to the clone's interfaces do not reach this object. Null slots stay null,
     * so indices still line up with interface ids. If anything throws, the error is logged and
     * null is returned.
     */
    public BridgeGroupConfig getClone() {
        BridgeGroupConfig n = null;
        
        try {
            n = (BridgeGroupConfig)this.clone();
            
            if (this.grpName != null) {
                n.grpName = new String(this.grpName);
            }
            
            n.setBridgeGroupInterfaces(new ArrayList());
            
            for (byte i=0; i<this.getBridgeGroupInterfaces().size(); i++) {
                n.getBridgeGroupInterfaces().add(i, this.bridgeGroupInterfaces.get(i) != null ? this.bridgeGroupInterfaces.get(i).getClone() : null);
            }
            
            n.commonIfValues = this.commonIfValues.getClone();
        } catch (Exception ex) {
            Debug.error(ex);
        }       
        
        return n;
    }  
    
    /**
     * Deletes the interface rows for ids 0 through 7 one at a time, each of which also rewrites
     * numIntf on the group row, and then deletes the group row itself. Interface ids outside 0 to
     * 7 are not touched. Any failure is logged and rethrown as NmsException.
     */
    public void deleteFromDb(Connection conn, int nodeIpAddr) throws NmsException {
        try {
            for (byte i=0; i<8; i++) {
                deleteFromDbOneInterface(conn, nodeIpAddr, i);
            }
            
            PreparedStatement stm = conn.prepareStatement("delete from BridgeGroupConfig where nodeIpAddr = ? and grpId = ?");
            stm.setInt(1, nodeIpAddr);
            stm.setShort(2, (short)this.grpId);            
            stm.executeUpdate();
            stm.close();                    
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }
    }
    
    /**
     * Works as a replace: the group row and its interface rows 0 to 7 are removed first, and only
     * the group row is inserted. Interface rows must be written afterwards with
     * insertIntoDbOneInterface.
     */
    public void insertIntoDb(Connection conn, int nodeIpAddr) throws NmsException {
        try {
            deleteFromDb(conn, nodeIpAddr);
            
            PreparedStatement stm = conn.prepareStatement("insert into BridgeGroupConfig (nodeIpAddr, grpId, grpName, numIntf) values (?, ?, ?, ?)");
            stm.setInt(1, nodeIpAddr);
            stm.setShort(2, (short)this.grpId);
            stm.setString(3, this.grpName);
            stm.setShort(4, (short)this.numIntf);
            stm.executeUpdate();
            stm.close(); 
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }        
    }
    
    /**
     * Does nothing; changes are written through the delete-then-insert methods instead.
     */
    public void updateDb(Connection conn, int nodeIpAddr) throws NmsException {
    }
   
    /**
     * After removing the interface row, writes the in-memory numIntf to the group row, so the
     * stored count is whatever numIntf holds at call time, not a recount of rows.
     */
    public void deleteFromDbOneInterface(Connection conn, int nodeIpAddr, int intfId) throws NmsException {
        try {
            PreparedStatement stm = conn.prepareStatement("delete from BridgeGroupInterface where nodeIpAddr = ? and grpId = ? and intfId = ?");
            stm.setInt(1, nodeIpAddr);
            stm.setShort(2, (short)this.grpId);
            stm.setShort(3, (short)intfId);
            stm.executeUpdate();
            stm.close();                                
            
            stm = conn.prepareStatement("update BridgeGroupConfig set numIntf = ? where nodeIpAddr = ? and grpId = ?");
            stm.setShort(1, (short)this.numIntf);
            stm.setInt(2, nodeIpAddr);
            stm.setShort(3, (short)this.grpId);
            stm.executeUpdate();
            stm.close();                    
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }        
    }
    
    /**
     * intfId is the list index used to read the slot, and the slot must be non-null. Any existing
     * row is deleted first, so repeated calls replace rather than duplicate.
     */
    public void insertIntoDbOneInterface(Connection conn, int nodeIpAddr, int intfId) throws NmsException {
        try {
            deleteFromDbOneInterface(conn, nodeIpAddr, intfId);
            
            PreparedStatement stm = conn.prepareStatement("insert into BridgeGroupInterface " +
                    "(nodeIpAddr, grpId, intfId, intfIp, intfIpMsk, intfIpDefgw, intfRemoteIp, " +
                    "intfNodeIp, intfRemoteMeshId, intfKeyFlag, intfKeyStr, intfType, intfPortNum, " +
                    "intfEssid, intfRadioMode, intfRadioChan) values " +
                    "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            
            stm.setInt(1, nodeIpAddr);
            stm.setShort(2, (short)this.grpId);
            // The stored intfId column comes from the interface object's own id, not from the
            // index parameter, so the two must agree for later lookups by id to find this row.
            stm.setShort(3, (short)getBridgeGroupInterfaces().get(intfId).getIntfId());
            stm.setInt(4, getBridgeGroupInterfaces().get(intfId).getIntfIp());
            stm.setInt(5, getBridgeGroupInterfaces().get(intfId).getIntfIpMsk());
            stm.setInt(6, getBridgeGroupInterfaces().get(intfId).getIntfIpDefgw());
            stm.setInt(7, getBridgeGroupInterfaces().get(intfId).getIntfRemoteIp());
            stm.setInt(8, getBridgeGroupInterfaces().get(intfId).getIntfNodeIp());
            stm.setInt(9, getBridgeGroupInterfaces().get(intfId).getIntfRemoteMeshId());
            stm.setShort(10, (short)getBridgeGroupInterfaces().get(intfId).getIntfKeyFlag());
            stm.setString(11, getBridgeGroupInterfaces().get(intfId).getIntfKeyStr());
            stm.setShort(12, (short)getBridgeGroupInterfaces().get(intfId).getIntfType());
            stm.setShort(13, (short)getBridgeGroupInterfaces().get(intfId).getIntfPortNum());
            stm.setString(14, getBridgeGroupInterfaces().get(intfId).getIntfEssid());
            stm.setShort(15, (short)getBridgeGroupInterfaces().get(intfId).getIntfRadioMode());
            // The radio channel is already a short, so it is bound without a cast.
            stm.setShort(16, getBridgeGroupInterfaces().get(intfId).getIntfRadioChan());
            
            stm.executeUpdate();
            stm.close();
            
            stm = conn.prepareStatement("update BridgeGroupConfig set numIntf = ? where nodeIpAddr = ? and grpId = ?");
            stm.setShort(1, (short)this.numIntf);
            stm.setInt(2, nodeIpAddr);
            stm.setShort(3, (short)this.grpId);
            stm.executeUpdate();
            stm.close();                    
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }            
    }
    
    /**
     * Fields are assigned directly, so chgStatus stays unchanged. With several matching rows the
     * last one wins; with none, every field, including addFlag, keeps its previous value.
     */
    public void queryDb(Connection conn, int nodeIpAddr, int grpId) throws NmsException {
        try {
            PreparedStatement stm = conn.prepareStatement("select grpId, grpName, numIntf from BridgeGroupConfig where nodeIpAddr = ? and grpId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stm.setInt(1, nodeIpAddr);
            stm.setShort(2, (short) grpId);
            
            ResultSet rs = stm.executeQuery();
            
            while (rs.next()) {
                this.grpId     = (byte)rs.getShort(1);
                this.grpName   = rs.getString(2);
                this.numIntf   = (byte)rs.getShort(3);
                this.addFlag   = 1;
            }
            
            rs.close();
            stm.close();           
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }         
    }
    
    /**
     * Moves to the last row and reads its number, which is the row count: three groups give last
     * row 3. With no rows there is no current row and getRow returns 0.
     */
    public int queryDbForNumRows(Connection conn, int nodeIpAddr) throws NmsException {
        try {
            PreparedStatement stm = conn.prepareStatement("select grpId from BridgeGroupConfig where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stm.setInt(1, nodeIpAddr);            
            
            ResultSet rs = stm.executeQuery();
            rs.last();
            
            int numRows = rs.getRow();
            
            // Only the statement is closed here; the result set belongs to it.
            stm.close();
            
            return numRows;
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }          
    }
    
    /**
     * The caller's array must be large enough for every group row, for example sized from
     * queryDbForNumRows. Otherwise the write past the end throws, and the exception is wrapped in
     * NmsException. Row order is whatever the database returns.
     */
    public void queryDbForGrpId(Connection conn, int nodeIpAddr, byte[] grpId) throws NmsException {
        try {
            PreparedStatement stm = conn.prepareStatement("select grpId from BridgeGroupConfig where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stm.setInt(1, nodeIpAddr);
            
            ResultSet rs = stm.executeQuery();
            int row = 0;
            
            while (rs.next()) {
                grpId[row++] = (byte)rs.getShort(1);
            }
            
            rs.close();
            stm.close();           
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }        
    }
    
    /**
     * Same filling rule as queryDbForGrpId, limited to the interfaces of this.grpId.
     */
    public void queryDbForIntfId(Connection conn, int nodeIpAddr, byte[] intfId) throws NmsException {
        try {
            PreparedStatement stm = conn.prepareStatement("select intfId from BridgeGroupInterface where nodeIpAddr = ? and grpId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stm.setInt(1, nodeIpAddr);
            stm.setShort(2, (short)this.grpId);
            
            ResultSet rs = stm.executeQuery();
            int row = 0;
            
            while (rs.next()) {
                intfId[row++] = (byte)rs.getShort(1);
            }
            
            rs.close();
            stm.close();           
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }                
    }
    
    /**
     * Each matching row rebuilds the slot from blank through addIntf and then fills it. No
     * matching row leaves the slot as it was.
     */
    public void queryDbOneInterface(Connection conn, int nodeIpAddr, int intfId) throws NmsException {
        try {          
            PreparedStatement stm = conn.prepareStatement("select intfIp, intfIpMsk, intfIpDefgw, " +
                    "intfRemoteIp, intfNodeIp, intfRemoteMeshId, intfKeyFlag, intfKeyStr, intfType, intfPortNum, intfEssid, intfRadioMode, intfRadioChan from " +
                    "BridgeGroupInterface where nodeIpAddr = ? and grpId = ? and intfId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            
            stm.setInt(1, nodeIpAddr);
            stm.setShort(2, (short)this.grpId);
            stm.setShort(3, (short)intfId);
            
            ResultSet rs = stm.executeQuery();
            
            while (rs.next()) {
                addIntf((byte)intfId);
                
                getBridgeGroupInterfaces().get(intfId).setIntfIp(rs.getInt(1));
                getBridgeGroupInterfaces().get(intfId).setIntfIpMsk(rs.getInt(2));
                getBridgeGroupInterfaces().get(intfId).setIntfIpDefgw(rs.getInt(3));
                getBridgeGroupInterfaces().get(intfId).setIntfRemoteIp(rs.getInt(4));
                getBridgeGroupInterfaces().get(intfId).setIntfNodeIp(rs.getInt(5));
                // These three go through this class's setters, so they are also mirrored into
                // commonIfValues when they differ from the blank slot's values.
                setIntfRemoteMeshId((byte)intfId, rs.getInt(6));
                setIntfKeyFlag((byte)intfId, (byte)rs.getShort(7));
                setIntfKeyStr((byte)intfId, rs.getString(8));
                getBridgeGroupInterfaces().get(intfId).setIntfType((byte)rs.getShort(9));
                getBridgeGroupInterfaces().get(intfId).setIntfPortNum((byte)rs.getShort(10));
                getBridgeGroupInterfaces().get(intfId).setIntfEssid(rs.getString(11));
                getBridgeGroupInterfaces().get(intfId).setIntfRadioMode((byte)rs.getShort(12));
                getBridgeGroupInterfaces().get(intfId).setIntfRadioChan(rs.getShort(13));
                // Sets the interface's own id to its index, so the value insertIntoDbOneInterface
                // stores matches the slot position.
                getBridgeGroupInterfaces().get(intfId).setIntfId((byte)intfId);
                // Set on the interface directly, so neither the group mask nor the interface's
                // change status is marked by loading.
                getBridgeGroupInterfaces().get(intfId).setIntfAddFlag((byte)1);
            }
            
            rs.close();
            stm.close();                                  
        } catch (Exception ex) {
            Debug.error(ex);
            throw new NmsException(ex.getMessage(), ex);
        }        
    }
    
    public String toString() {
        // ArrayList.toString prints padding slots as null. No separator is placed between the
        // count and the list.
        return this.grpName + " : numInterfaces = " + this.numIntf + this.bridgeGroupInterfaces.toString();
    }

    /**
     * Returns the live list, so changes made through it change this object.
     */
    public ArrayList<BridgeGroupInterface> getBridgeGroupInterfaces() {
        return bridgeGroupInterfaces;
    }

    public void setBridgeGroupInterfaces(ArrayList<BridgeGroupInterface> bridgeGroupInterfaces) {
        this.bridgeGroupInterfaces = bridgeGroupInterfaces;
    }
}
