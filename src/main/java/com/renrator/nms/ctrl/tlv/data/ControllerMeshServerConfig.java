/*
 * Holds one mesh node's gateway-server settings and its list of gateway interfaces, and moves them
 * between three forms: the controller's TLV buffers, an in-memory bean edited by callers, and two
 * database tables filtered by the node IP address. Setters called without the UI flag record each
 * change in chgStatus bits and interface add flags. createTlvs turns a nonzero chgStatus into a
 * TLV block, and resetChgStatus then applies pending interface adds and removals and clears the
 * marks. parseTlvs runs the other way, loading fields from received sub-TLVs with the UI flag set
 * so nothing is marked changed, then writes the result to the database when database use is
 * enabled. queryDb reloads the same state from the tables, and getClone gives an independent copy
 * including the interface list.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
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
import java.util.HashMap;

/**
 * Bean for one mesh node's gateway server; it implements DbOperations for the table methods below
 * and Cloneable so getClone can start from Object.clone.
 */
public class ControllerMeshServerConfig implements ControllerTlvConstants, Serializable, Cloneable, DbOperations {
    /**
     * Gateway interfaces of this server, including entries marked removed (add flag 0) until
     * resetChgStatus drops them.
     */
    private ArrayList<ControllerMeshInterfaceConfig> gatewayInterfacesConfig;

    /**
     * Key into the controller's mesh map used by createTlvs; set only by the one-argument
     * constructor.
     */
    private int meshId;
    private byte groupId;
    private String groupName;
    /**
     * Interface count kept apart from the list; it comes from TLVs, the database or
     * addIntf/removeIntf, so it can differ from getSize().
     */
    private byte numIntf;
    private byte keyFlag;
    /**
     * Holds ciphertext when set through setKeyStrMrm; getKeyStr and the database methods use it as
     * stored.
     */
    private String keyStr;
    /**
     * Starts at -1, which is neither the primary (1) nor the secondary (0) value, so both
     * isPrimaryGwServer and isSecondaryGwServer are false until it is set.
     */
    private byte gwSrvFlag = (byte) -1;
    private int gwSrvPriIp;
    private int gwSrvSecIp;
    private int gwSrvIpMask;
    private int gwSrvDefaultGwIp;
    private byte gwSrvPortNum;
    private byte gwRedundancyFlag;
    /**
     * resetChgStatus treats 1 and 2 alike (back to -1) and 0 as a request to clear the whole
     * server configuration.
     */
    private byte addFlag;
    /**
     * Change bits: most setters assign one value (2, 4, 8 up to 32768) outright, while the groupId
     * and keyStr setters OR in 1 and 0x200; any nonzero value makes createTlvs emit a TLV block.
     */
    private int chgStatus;
    /**
     * Set by addIntf and removeIntf outside the UI path; tells resetChgStatus to apply interface
     * adds and removals.
     */
    private boolean changeIntfOnly;

    /**
     * Marks a byte field as unset; it is also the value resetChgStatus restores.
     */
    public static final byte DEFAULT_OPERATION = (byte) -1;
    /**
     * Bounds the ids getNewIntfId hands out to 0 through 7.
     */
    public static final byte MAX_NUM_INTERFACES = (byte) 8;
    
    /**
     * Primary/secondary and active/standby share the values 1 and 0, so SECONDARY equals ACTIVE
     * and PRIMARY equals STANDBY numerically.
     */
    public static final byte PRIMARY_GW_SVR_NODE = (byte) 1;
    public static final byte SECONDARY_GW_SVR_NODE = (byte) 0;
    public static final byte ACTIVE_GW_SVR_NODE = (byte) 0;
    public static final byte STANDBY_GW_SVR_NODE = (byte) 1;
    

    /**
     * Starts every byte flag and IP field at -1 (DEFAULT_OPERATION for bytes), an empty group name
     * and an empty interface list; groupId, keyStr and meshId keep the Java defaults 0, null and
     * 0.
     */
    public ControllerMeshServerConfig() {
        super();
        keyFlag = DEFAULT_OPERATION;
        groupName = "";
        gwSrvPriIp = -1;
        gwSrvSecIp = -1;
        gwSrvIpMask = -1;
        gwSrvDefaultGwIp = -1;
        gwSrvPortNum = DEFAULT_OPERATION;
        gwRedundancyFlag = DEFAULT_OPERATION;
        numIntf = 0;
        addFlag = DEFAULT_OPERATION;

        gatewayInterfacesConfig = new ArrayList<ControllerMeshInterfaceConfig>();

        // keep chgStatus out of bean persistence
        try {
            // getChgStatus and setChgStatus make chgStatus a bean property, and the transient
            // attribute on its descriptor is what XMLEncoder checks to skip a property; a failed
            // introspection only prints the trace, so construction still succeeds.
            BeanInfo info = Introspector.getBeanInfo(getClass());
            PropertyDescriptor[] props = info.getPropertyDescriptors();
            for (int i = 0; i < props.length; i++) {
                PropertyDescriptor pd = props[i];
                if (pd.getName().equals("chgStatus")) {
                    pd.setValue("transient", Boolean.TRUE);
                }
            }
        } catch (IntrospectionException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same defaults as the no-argument constructor, plus the mesh id that createTlvs uses to find
     * this node's entry in the controller mesh map.
     */
    public ControllerMeshServerConfig(int meshId) {
        this();
        this.meshId = meshId;
    }

    /**
     * @return Returns the gatewayInterfacesConfig.
     */
    public ArrayList<ControllerMeshInterfaceConfig> getGatewayInterfacesConfig() {
        // Returns the live list, so callers that add or remove entries directly bypass numIntf and
        // the add-flag marks that addIntf and removeIntf keep.
        return gatewayInterfacesConfig;
    }

    /**
     * @param gatewayInterfacesConfig
     *            The gatewayInterfacesConfig to set.
     */
    public void setGatewayInterfacesConfig(ArrayList<ControllerMeshInterfaceConfig> gatewayInterfacesConfig) {
        // Replaces the list reference without touching numIntf; a null list would make getSize,
        // getNewIntfId and the other scans throw.
        this.gatewayInterfacesConfig = gatewayInterfacesConfig;
    }

    /**
     * @return Returns the number of gateway interfaces.
     */
    public int getSize() {
        // Counts every list entry, including ones removeIntf has marked with add flag 0 that
        // resetChgStatus has not yet dropped, so it can differ from numIntf.
        int size = 0;
        size = gatewayInterfacesConfig.size();
        return size;
    }

    /**
     * @return Returns the groupId.
     */
    public byte getGroupId() {
        return groupId;
    }

    /**
     * @param groupId
     *            The groupId to set.
     */
    public void setGroupId(byte groupId) {
        // Delegates with uiFlag false, so a real change gets recorded in chgStatus.
        setGroupId(groupId, false);
    }

    /**
     * @param groupId
     *            The groupId to set.
     */
    public void setGroupId(byte groupId, boolean uiFlag) {
        // Only a different value counts as a change; bit 1 is OR-ed in, keeping bits already set,
        // while most other setters here overwrite chgStatus outright.
        if (this.groupId != groupId) {
            this.groupId = groupId;
            if (!uiFlag) {
                this.chgStatus = this.chgStatus | 1;
            }
        }
    }

    /**
     * @return Returns the groupName.
     */
    public String getGroupName() {
        return groupName;
    }

    /**
     * @param groupName
     *            The groupName to set.
     */
    public void setGroupName(String groupName) {
        setGroupName(groupName, false);
    }

    /**
     * @param groupName
     *            The groupName to set.
     */
    public void setGroupName(String groupName, boolean uiFlag) {
        // A null current name is tested first so equals is never called on null; either branch
        // stores the new name and, without the UI flag, sets chgStatus to exactly 2, discarding
        // other bits. Passing the stored name again does nothing.
        if (this.groupName == null) {
            this.groupName = groupName;
            if (!uiFlag) {
                this.chgStatus = 2;
            }
        } else if (!this.groupName.equals(groupName)) {
            this.groupName = groupName;
            if (!uiFlag) {
                this.chgStatus = 2;
            }
        }
    }

    /**
     * @return Returns the gwSrvPortNum.
     */
    public byte getGwSrvPortNum() {
        return gwSrvPortNum;
    }

    /**
     * @param gwSrvPortNum
     *            The gwSrvPortNum to set.
     */
    public void setGwSrvPortNum(byte gwSrvPortNum) {
        setGwSrvPortNum(gwSrvPortNum, false);
    }

    /**
     * A changed port assigns 128 to chgStatus, replacing earlier bits; uiFlag true, as parseTlvs
     * passes, stores the value silently.
     */
    public void setGwSrvPortNum(byte gwSrvPortNum, boolean uiFlag) {
        if (this.gwSrvPortNum != gwSrvPortNum) {
            this.gwSrvPortNum = gwSrvPortNum;
            if (!uiFlag) {
                this.chgStatus = 128;
            }
        }
    }

    /**
     * @return Returns the numIntf.
     */
    public byte getNumIntf() {
        return numIntf;
    }

    /**
     * @param numIntf
     *            The numIntf to set.
     */
    public void setNumIntf(byte numIntf) {
        setNumIntf(numIntf, false);
    }

    /**
     * Sets the stored count only and adds or drops no list entries; a change without the UI flag
     * assigns 2048 to chgStatus.
     */
    public void setNumIntf(byte numIntf, boolean uiFlag) {
        if (this.numIntf != numIntf) {
            this.numIntf = numIntf;
            if (!uiFlag) {
                this.chgStatus = 2048;
            }
        }
    }

    /**
     * @return Returns the keyFlag.
     */
    public byte getKeyFlag() {
        return keyFlag;
    }

    /**
     * @param keyFlag
     *            The keyFlag to set.
     */
    public void setKeyFlag(byte keyFlag) {
        setKeyFlag(keyFlag, false);
    }

    /**
     * A changed key flag assigns 256 to chgStatus unless the UI flag is set.
     */
    public void setKeyFlag(byte keyFlag, boolean uiFlag) {
        if (this.keyFlag != keyFlag) {
            this.keyFlag = keyFlag;
            if (!uiFlag) {
                this.chgStatus = 256;
            }
        }
    }

    /**
     * @return Returns the keyStr.
     */
    public String getKeyStr() {
        return keyStr;
    }

    /**
     * @param keyStr
     *            The keyStr to set.
     */
    public void setKeyStr(String keyStr) {
        // Stores the string as given, with no encryption and no change tracking, unlike
        // setKeyStrMrm.
        this.keyStr = keyStr;
    }

    /**
     * @param keyStr
     *            The plain keyStr to encrypt and set.
     */
    public void setKeyStrMrm(String keyStr, boolean uiFlag) {
        // The plain key is encrypted first, and the ciphertext is what gets compared with the
        // current value and stored; if encryption fails the method logs and returns, leaving
        // keyStr and chgStatus as they were.
        String encryptedKey = null;
        try {
            encryptedKey = RenratorUtil.getConfigEncrypter().encrypt(keyStr);
        } catch (StringEncrypter.EncryptionException e) {
            ControllerLogManager.severe("TLV encryption failed");
            return;
        }

        // A null stored key always counts as a change; otherwise only a differing ciphertext does,
        // and either way bit 0x200 is OR-ed in so earlier change bits survive.
        if (this.keyStr == null) {
            this.keyStr = encryptedKey;
            if (!uiFlag) {
                this.chgStatus = this.chgStatus | 0x200;
            }
        } else if (!this.keyStr.equals(encryptedKey)) {
            this.keyStr = encryptedKey;
            if (!uiFlag) {
                this.chgStatus = this.chgStatus | 0x200;
            }
        }
    }

    public void setKeyStrMrm(String keyStr) {
        setKeyStrMrm(keyStr, false);
    }

    /**
     * @return Returns the decrypted keyStr.
     */
    public String getKeyStrMrm() {
        // Decrypts the stored ciphertext on each call; a decryption failure is logged and yields
        // null rather than an exception.
        String keyStr = null;
        try {
            keyStr = RenratorUtil.getConfigEncrypter().decrypt(this.keyStr);
        } catch (StringEncrypter.EncryptionException e) {
            ControllerLogManager.severe("TLV decryption failed");
        }
        return keyStr;
    }

    /**
     * @return Returns whether this node is the primary gateway server.
     */
    public boolean isPrimaryGwServer() {
        // Compares against 1 only; the starting value -1 and any other value give false.
        return (gwSrvFlag == PRIMARY_GW_SVR_NODE);
    }

    public boolean isSecondaryGwServer() {
        return (gwSrvFlag == SECONDARY_GW_SVR_NODE);
    }

    public byte getGwSrvFlag() {
        return gwSrvFlag;
    }

    /**
     * @param gwSrvFlag
     *            The gwSrvFlag to set.
     */
    public void setGwSrvFlag(byte gwSrvFlag) {
        setGwSrvFlag(gwSrvFlag, false);
    }

    /**
     * A changed server flag assigns 32768 to chgStatus unless the UI flag is set.
     */
    public void setGwSrvFlag(byte gwSrvFlag, boolean uiFlag) {
        if (this.gwSrvFlag != gwSrvFlag) {
            this.gwSrvFlag = gwSrvFlag;
            if (!uiFlag) {
                this.chgStatus = 32768;
            }
        }
    }

    /**
     * @return Returns the gwRedundancyFlag.
     */
    public byte getGwRedundancyFlag() {
        return gwRedundancyFlag;
    }

    /**
     * @param gwRedundancyFlag
     *            The gwRedundancyFlag to set.
     */
    public void setGwRedundancyFlag(byte gwRedundancyFlag) {
        setGwRedundancyFlag(gwRedundancyFlag, false);
    }

    /**
     * A changed redundancy flag assigns 4 to chgStatus unless the UI flag is set.
     */
    public void setGwRedundancyFlag(byte gwRedundancyFlag, boolean uiFlag) {
        if (this.gwRedundancyFlag != gwRedundancyFlag) {
            this.gwRedundancyFlag = gwRedundancyFlag;
            if (!uiFlag) {
                this.chgStatus = 4;
            }
        }
    }

    /**
     * @return Returns the gwSrvPriIp.
     */
    public int getGwSrvPriIp() {
        return gwSrvPriIp;
    }

    /**
     * @param gwSrvPriIp
     *            The gwSrvPriIp to set.
     */
    public void setGwSrvPriIp(int gwSrvPriIp) {
        setGwSrvPriIp(gwSrvPriIp, false);
    }

    /**
     * A changed primary IP assigns 8 to chgStatus unless the UI flag is set.
     */
    public void setGwSrvPriIp(int gwSrvPriIp, boolean uiFlag) {
        if (this.gwSrvPriIp != gwSrvPriIp) {
            this.gwSrvPriIp = gwSrvPriIp;

            if (!uiFlag) {
                this.chgStatus = 8;
            }
        }
    }

    /**
     * @return Returns the gwSrvSecIp.
     */
    public int getGwSrvSecIp() {
        return gwSrvSecIp;
    }

    /**
     * @param gwSrvSecIp
     *            The gwSrvSecIp to set.
     */
    public void setGwSrvSecIp(int gwSrvSecIp) {
        setGwSrvSecIp(gwSrvSecIp, false);
    }

    /**
     * A changed secondary IP assigns 16 to chgStatus unless the UI flag is set.
     */
    public void setGwSrvSecIp(int gwSrvSecIp, boolean uiFlag) {
        if (this.gwSrvSecIp != gwSrvSecIp) {
            this.gwSrvSecIp = gwSrvSecIp;
            if (!uiFlag) {
                this.chgStatus = 16;
            }
        }
    }

    /**
     * @return Returns the gwSrvIpMask.
     */
    public int getGwSrvIpMask() {
        return gwSrvIpMask;
    }

    /**
     * @param gwSrvIpMask
     *            The gwSrvIpMask to set.
     */
    public void setGwSrvIpMask(int gwSrvIpMask) {
        setGwSrvIpMask(gwSrvIpMask, false);
    }

    /**
     * A changed mask assigns 32 to chgStatus unless the UI flag is set.
     */
    public void setGwSrvIpMask(int gwSrvIpMask, boolean uiFlag) {
        if (this.gwSrvIpMask != gwSrvIpMask) {
            this.gwSrvIpMask = gwSrvIpMask;
            if (!uiFlag) {
                this.chgStatus = 32;
            }
        }
    }

    /**
     * @return Returns the gwSrvDefaultGwIp.
     */
    public int getGwSrvDefaultGwIp() {
        return gwSrvDefaultGwIp;
    }

    /**
     * @param gwSrvDefaultGwIp
     *            The gwSrvDefaultGwIp to set.
     */
    public void setGwSrvDefaultGwIp(int gwSrvDefaultGwIp) {
        setGwSrvDefaultGwIp(gwSrvDefaultGwIp, false);
    }

    /**
     * A changed default gateway assigns 64 to chgStatus unless the UI flag is set.
     */
    public void setGwSrvDefaultGwIp(int gwSrvDefaultGwIp, boolean uiFlag) {
        if (this.gwSrvDefaultGwIp != gwSrvDefaultGwIp) {
            this.gwSrvDefaultGwIp = gwSrvDefaultGwIp;
            if (!uiFlag) {
                this.chgStatus = 64;
            }
        }
    }

    /**
     * @return Returns the addFlag.
     */
    public byte getAddFlag() {
        return addFlag;
    }

    /**
     * @param addFlag
     *            The addFlag to set.
     */
    public void setAddFlag(byte addFlag) {
        setAddFlag(addFlag, false);
    }

    /**
     * A changed add flag assigns 1024 to chgStatus unless the UI flag is set; resetChgStatus reads
     * the values 0, 1 and 2.
     */
    public void setAddFlag(byte addFlag, boolean uiFlag) {
        if (this.addFlag != addFlag) {
            this.addFlag = addFlag;
            if (!uiFlag) {
                this.chgStatus = 1024;
            }
        }
    }

    /**
     * @return Returns the changeIntfOnly.
     */
    public boolean isChangeIntfOnly() {
        return changeIntfOnly;
    }

    /**
     * @param changeIntfOnly
     *            The changeIntfOnly to set.
     */
    public void setChangeIntfOnly(boolean changeIntfOnly) {
        // Set true by addIntf and removeIntf on the non-UI path and read by resetChgStatus, which
        // also sets it back to false.
        this.changeIntfOnly = changeIntfOnly;
    }

    /**
     * @return Returns the chgStatus.
     */
    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * @param chgStatus
     *            The chgStatus to set.
     */
    public void setChgStatus(int chgStatus) {
        // Overwrites every change bit at once; createTlvs and resetChgStatus call it with 0 to
        // clear pending changes.
        this.chgStatus = chgStatus;
    }

    /**
     * Applies what the pending marks ask for and then clears them. An add flag of 1 or 2 only
     * returns addFlag to -1; an add flag of 0 resets every server field except groupId, keyStr and
     * meshId to its constructor default and empties the interface list. setAddFlag here runs
     * without the UI flag and sets chgStatus to 1024, but the final setChgStatus(0) wipes it.
     */
    public void resetChgStatus() {
        if (getAddFlag() == 1) {
            setAddFlag(DEFAULT_OPERATION);
        } else if (getAddFlag() == 2) {
            setAddFlag(DEFAULT_OPERATION);
        } else if (getAddFlag() == 0) {
            gwSrvFlag = ControllerMeshServerConfig.DEFAULT_OPERATION;
            keyFlag = ControllerMeshServerConfig.DEFAULT_OPERATION;
            groupName = "";
            gwSrvPriIp = -1;
            gwSrvSecIp = -1;
            gwSrvIpMask = -1;
            gwSrvDefaultGwIp = -1;
            gwSrvPortNum = ControllerMeshServerConfig.DEFAULT_OPERATION;
            gwRedundancyFlag = ControllerMeshServerConfig.DEFAULT_OPERATION;
            numIntf = 0;
            addFlag = DEFAULT_OPERATION;
            gatewayInterfacesConfig.clear();
        }

        // Entries marked for removal (add flag 0) are dropped and entries marked as added (add
        // flag 1) get their own change status reset; entries with other flags are left as they
        // are.
        if (isChangeIntfOnly()) {
            // The loop walks a shallow copy because deleteIntf removes from the real list, which
            // would make a for-each over that list throw ConcurrentModificationException.
            @SuppressWarnings("unchecked")
            ArrayList<ControllerMeshInterfaceConfig> tmpIntf = (ArrayList<ControllerMeshInterfaceConfig>) gatewayInterfacesConfig
                    .clone();
            for (ControllerMeshInterfaceConfig intfConfig : tmpIntf) {
                if (intfConfig.getIntfAddFlag() == 0) {
                    deleteIntf(intfConfig.getIntfId(), intfConfig.getIntfIp());
                }
            }
            for (int i = 0; i < gatewayInterfacesConfig.size(); i++) {
                ControllerMeshInterfaceConfig intfConfig = gatewayInterfacesConfig.get(i);
                if (intfConfig.getIntfAddFlag() == 1) {
                    intfConfig.resetChgStatus();
                }
            }

        }
        // Runs in every case, so after this call chgStatus is 0 and changeIntfOnly is false.
        setChangeIntfOnly(false);
        setChgStatus(0);
    }

    /**
     * Returns the lowest id from 0 to MAX_NUM_INTERFACES - 1 not held by an entry whose add flag
     * is nonzero, or -1 when all eight are taken. With active ids 0, 1 and 3 and id 2 marked
     * removed (add flag 0), the map holds 0, 1 and 3 and the scan returns 2.
     */
    public byte getNewIntfId() {
        HashMap<Byte, Boolean> intfIds = new HashMap<Byte, Boolean>();
        for (int i = 0; i < gatewayInterfacesConfig.size(); i++) {
            ControllerMeshInterfaceConfig intfConfig = gatewayInterfacesConfig.get(i);
            if (intfConfig.getIntfAddFlag() != 0) {
                intfIds.put(intfConfig.getIntfId(), true);
            }
        }

        for (byte intfId = 0; intfId < MAX_NUM_INTERFACES; intfId++) {
            // The byte loop variable autoboxes to a Byte key like the ones stored, and stored
            // values are never null, so a null lookup means the id is free.
            if (intfIds.get(intfId) == null) {
                return intfId;
            }
        }
        return -1;
    }

    /**
     * Returns the first entry with the given id, whatever its add flag, or null when none matches;
     * -1, the id parseTlvs holds before any interface id arrives, returns null without scanning.
     */
    public ControllerMeshInterfaceConfig getIntf(byte intfId) {
        if (intfId != -1) {
            for (int i = 0; i < gatewayInterfacesConfig.size(); i++) {
                ControllerMeshInterfaceConfig gatewayIntf = gatewayInterfacesConfig
                        .get(i);
                if (gatewayIntf.getIntfId() == intfId) {
                    return gatewayIntf;
                }
            }
        }
        return null;
    }

    public void addIntf(byte intfId) {
        addIntf(intfId, false);
    }

    /**
     * An id of -1, as getNewIntfId returns when full, adds nothing. The new entry copies the
     * server's current group id and name; later changes to those are not pushed to it.
     */
    public void addIntf(byte intfId, boolean uiFlag) {
        ControllerMeshInterfaceConfig gatewaySrvIntf = new ControllerMeshInterfaceConfig();
        if (intfId != -1) {
            gatewaySrvIntf.setIntfId(intfId);
            gatewaySrvIntf.setGroupId(groupId);
            gatewaySrvIntf.setGroupName(getGroupName());
            // An add without the UI flag counts the interface in numIntf, marks it with add flag 1
            // and change status 16384, and sets changeIntfOnly; loads from TLVs or the database
            // pass true and leave numIntf to its own source.
            if (!uiFlag) {
                ++numIntf;
                gatewaySrvIntf.setIntfAddFlag((byte) 1);
                gatewaySrvIntf.setChgStatus(16384);
                setChangeIntfOnly(true);
            }
            gatewayInterfacesConfig.add(gatewaySrvIntf);
        }
    }

    /**
     * Keeps the entry in the list: the first entry matching both id and IP gets add flag 0 and
     * change status 16384, and numIntf drops by one, so resetChgStatus can remove it later through
     * deleteIntf. With no match nothing changes.
     */
    public void removeIntf(byte intfId, int intfIp) {
        ControllerMeshInterfaceConfig gatewaySrvIntf = null;
        for (int i = 0; i < gatewayInterfacesConfig.size(); i++) {
            gatewaySrvIntf = gatewayInterfacesConfig.get(i);
            if (intfId == gatewaySrvIntf.getIntfId() && intfIp == gatewaySrvIntf.getIntfIp()) {
                --numIntf;
                gatewaySrvIntf.setIntfAddFlag((byte) 0);
                gatewaySrvIntf.setChgStatus(16384);
                setChangeIntfOnly(true);
                break;
            }
        }
    }

    /**
     * Removes the first entry that matches id and IP and already carries add flag 0; an active
     * entry with the same id and IP stays. break ends the loop right after remove, so the shifted
     * indexes are never read.
     */
    public void deleteIntf(byte intfId, int intfIp) {
        ControllerMeshInterfaceConfig gatewaySrvIntf = null;

        for (int i = 0; i < gatewayInterfacesConfig.size(); i++) {
            gatewaySrvIntf = gatewayInterfacesConfig.get(i);
            if (intfId == gatewaySrvIntf.getIntfId() && intfIp == gatewaySrvIntf.getIntfIp()
                    && gatewaySrvIntf.getIntfAddFlag() == 0) {

                gatewayInterfacesConfig.remove(i);
                break;
            }
        }
    }

    /**
     * Emits a block only when the creator's gs value is 0 and some change bit is set; otherwise it
     * returns true, and false comes back only when the buffer insert fails. Any exception,
     * including a missing mesh entry for meshId, is rethrown as a ControllerException carrying
     * only the message.
     */
    public boolean createTlvs(int ctrlIpAddr, ArrayList<InsertTlvStruct> TlvStructList,
            ControllerTlvCreate controllerTlvCreate, Connection conn) throws ControllerException {
        boolean result = false;
        byte mainTlvIndex = 0;
        byte subTlvIndex = 0;
        byte gs = controllerTlvCreate.getGs();

        try {
            if (gs == 0) {
                if (getChgStatus() != 0) {
                    /*
                     * Gateway server mesh group main TLV with a single
                     * sub-TLV carrying the groupId.
                     */
                    mainTlvIndex = subTlvIndex++;
                    TlvStructList.add(new InsertTlvStruct());
                    TlvStructList.get(mainTlvIndex).setTlvType(4063232);
                    TlvStructList.get(mainTlvIndex).setTlvValueType((byte) 0);

                    TlvStructList.add(new InsertTlvStruct());
                    TlvStructList.get(subTlvIndex).setTlvType(4063488);
                    TlvStructList.get(subTlvIndex).setTlvValueType((byte) 3);
                    TlvStructList.get(subTlvIndex).setBTlvValue(groupId);
                    subTlvIndex++;

                    // A third entry with no fields set is appended; it lies past the count of 2
                    // passed to ControllerTlvInsert.
                    TlvStructList.add(new InsertTlvStruct());
                    TlvStructList.get(mainTlvIndex).setTlvLen(subTlvIndex);

                    ControllerTlvInsert controllerTlvInsert = new ControllerTlvInsert(
                            controllerTlvCreate.getBb(), controllerTlvCreate.getOffset(),
                            controllerTlvCreate.getMaxBufLen(), TlvStructList, subTlvIndex,
                            controllerTlvCreate.getFirstTlv());
                    result = controllerTlvInsert.startInsert();
                    if (!result) {
                        ControllerLogManager.severe("error inserting tlvs for gateway Server config " + controllerTlvCreate.getOffset() + " numTlvs "
                                + subTlvIndex);
                        return false;
                    }
                    // The creator's offset moves to where the inserter stopped and its length is
                    // set to that same offset, so the next writer appends after this block.
                    controllerTlvCreate.setOffset(controllerTlvInsert.getOffsetLength());
                    controllerTlvCreate.setLength(controllerTlvCreate.getOffset());
                    // The change bits are also cleared on the configuration held in the
                    // controller's mesh map under meshId, which need not be this object; a missing
                    // map entry throws and is wrapped below.
                    ControllerMeshInfo cMeshInfo = controllerTlvCreate.getCSc().getControllerMeshMap().get(meshId);
                    ControllerMeshServerConfig cServerConfig = cMeshInfo.getCtrlMeshServerConfig();
                    cServerConfig.setChgStatus(0);
                }
                setChgStatus(0);
            }
        } catch (Exception e) {
            throw new ControllerException(e.getMessage());
        }
        return true;
    }

    /**
     * Loads gateway-server sub-TLVs from list index 2 up to the parser's TLV count, calling every
     * setter with the UI flag so parsing never sets change bits; unknown types are logged and
     * skipped, then the result goes to the database.
     */
    public void parseTlvs(int ctrlIpAddr, ArrayList<ExtractTlvStruct> TlvList, ControllerTlvParser controllerTlvParse,
            Connection conn) throws ControllerException {
        int ipAddr = 0;
        int secPriIp = 0;
        int ipMsk = 0;
        int ipDefgw = 0;
        int capacity = 0;
        // 0xFF cast to byte is -1, so an interface-field sub-TLV that comes before any
        // interface-id sub-TLV finds no entry: getIntf returns null and the call on it throws a
        // NullPointerException out of this method.
        byte intfId = (byte) 0xFF;

        for (int i = 2; i < controllerTlvParse.getNumTlvs(); i++) {
            switch (TlvList.get(i).getTlvType()) {
                case 4063488: {
                    byte grpId = TlvList.get(i).getEbb().removeByte();
                    setGroupId(grpId, true);
                    ControllerLogManager.fine("gs grpId is " + getGroupId());
                }
                    break;
                case 4063744: {
                    // A zero-length name sub-TLV is stored as an empty string without reading from
                    // the buffer.
                    if (TlvList.get(i).getTlvLen() > 0) {
                        setGroupName(TlvList.get(i).getEbb().removeString(), true);
                    } else {
                        setGroupName("", true);
                    }
                    ControllerLogManager.fine("gs grpName is " + getGroupName());
                }
                    break;
                case 4064000: {
                    byte gwRedFlg = TlvList.get(i).getEbb().removeByte();
                    ControllerLogManager.fine("gs srvFlag is " + gwRedFlg);
                    setGwRedundancyFlag(gwRedFlg, true);
                }
                    break;
                case 4064256: {
                    ipAddr = TlvList.get(i).getEbb().removeInt();
                    ControllerLogManager.fine("gs gwSrvPriIp is 0x" + Integer.toHexString(ipAddr));
                    setGwSrvPriIp(ipAddr, true);
                }
                    break;
                case 4064512: {
                    secPriIp = TlvList.get(i).getEbb().removeInt();
                    ControllerLogManager.fine("gs gwSrvSecIp is 0x" + Integer.toHexString(secPriIp));
                    setGwSrvSecIp(secPriIp, true);
                }
                    break;
                case 4064768: {
                    ipMsk = TlvList.get(i).getEbb().removeInt();
                    ControllerLogManager.fine("gs intfSrvIpMsk is 0x" + Integer.toHexString(ipMsk));
                    setGwSrvIpMask(ipMsk, true);
                }
                    break;
                case 4065024: {
                    ipDefgw = TlvList.get(i).getEbb().removeInt();
                    ControllerLogManager.fine("gs intfSrvDefgw is 0x" + Integer.toHexString(ipDefgw));
                    setGwSrvDefaultGwIp(ipDefgw, true);
                }
                    break;
                case 4065280: {
                    byte svrPortNum = TlvList.get(i).getEbb().removeByte();
                    ControllerLogManager.fine("gs intfSrvPortNum is " + svrPortNum);
                    setGwSrvPortNum(svrPortNum, true);
                }
                    break;
                case 4065536: {

                    byte keyFlag = TlvList.get(i).getEbb().removeByte();
                    ControllerLogManager.fine("gs keyFlag is " + keyFlag);
                    setKeyFlag(keyFlag, true);
                }
                    break;
                case 4065792: {
                    // The value read here is treated as plain text and encrypted by setKeyStrMrm
                    // before storage; an encryption failure leaves the old key in place.
                    String keyStr = TlvList.get(i).getEbb().removeCString();

                    setKeyStrMrm(keyStr, true);
                }
                    break;
                case 4066048: {
                    byte addFlag = TlvList.get(i).getEbb().removeByte();
                    setAddFlag(addFlag, true);
                    ControllerLogManager.fine("gs addFlag is " + getAddFlag());
                }
                    break;
                case 4066304: {
                    byte numIntf = TlvList.get(i).getEbb().removeByte();
                    setNumIntf(numIntf, true);
                    ControllerLogManager.fine("gs numIntf is " + getNumIntf());
                }
                    break;
                case 4066560: {
                    // The id is read as a four-byte int and narrowed to a byte, and becomes the
                    // current interface for the IP, mask, gateway, port and capacity sub-TLVs that
                    // follow. addIntf gets the UI flag, so numIntf is left to its own sub-TLV; a
                    // repeated id adds a second entry, but getIntf still returns the first.
                    intfId = (byte) TlvList.get(i).getEbb().removeInt();
                    ControllerLogManager.fine("gs intfId is " + intfId);
                    addIntf(intfId, true);
                }
                    break;
                case 4066816: {
                    ipAddr = TlvList.get(i).getEbb().removeInt();
                    ControllerLogManager.fine("gs ipAddr is 0x" + Integer.toHexString(ipAddr));
                    getIntf(intfId).setIntfIp(ipAddr);
                }
                    break;
                case 4067328: {
                    byte gwRedFlg = TlvList.get(i).getEbb().removeByte();
                    ControllerLogManager.fine("gs srvFlag is " + gwRedFlg);
                    setGwSrvFlag(gwRedFlg, true);
                }
                    break;
                case 4067584: {
                    ipMsk = TlvList.get(i).getEbb().removeInt();
                    ControllerLogManager.fine("gs ipMsk is 0x" + Integer.toHexString(ipMsk));
                    getIntf(intfId).setIntfIpMsk(ipMsk);
                }
                    break;
                case 4067840: {
                    ipDefgw = TlvList.get(i).getEbb().removeInt();
                    ControllerLogManager.fine("gs ipDefgw is 0x" + Integer.toHexString(ipDefgw));
                    getIntf(intfId).setIntfIpDefgw(ipDefgw);
                }
                    break;

                case 4068096: {
                    byte intfPortNum = TlvList.get(i).getEbb().removeByte();
                    ControllerLogManager.fine("gs intfPortNum is " + intfPortNum);
                    getIntf(intfId).setIntfPortNum(intfPortNum);
                }
                    break;

                case 4068352: {
                    capacity = TlvList.get(i).getEbb().removeInt();
                    ControllerLogManager.fine("gs intfCapacity is " + capacity);
                    getIntf(intfId).setCapacity(capacity);
                }
                    break;
                default:
                    ControllerLogManager.severe("unknown sub-type in GATEWAY SERVER TLV");
                    break;
            }
        }

        try {
            // When database use is enabled the server row and then each interface row are
            // rewritten for this controller IP; any failure is rethrown as a ControllerException
            // with only the message.
            if (DbConnectionMgr.isUseDbFlag()) {
                insertIntoDb(conn, ctrlIpAddr);
                insertIntoDbGwInterface(conn, ctrlIpAddr);
            }
        } catch (Exception e) {
            throw new ControllerException(e.getMessage());
        }
    }

    public boolean isValidGatewayServer() {
        // Invalid only when the group name is empty and there are no interfaces; a name alone or
        // one interface alone is enough. A null group name, which queryDb can load, throws here.
        if (getGroupName().equals("") && getGatewayInterfacesConfig().size() <= 0) {
            return false;
        }
        return true;
    }

    public void deleteFromDb(Connection conn, int ctrlrIpAddr) throws NmsException {
        try {
            // Deletes every server row for the node IP so insertIntoDb can write a single fresh
            // one.
            String cmd = "delete from NewGatewayServerConfig where nodeIpAddr = ?";
            PreparedStatement pstmt = conn.prepareStatement(cmd);
            pstmt.setInt(1, ctrlrIpAddr);
            pstmt.executeUpdate();
            pstmt.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public void insertIntoDb(Connection conn, int ctrlrIpAddr) throws NmsException {
        try {
            // Delete-then-insert replaces the node's row instead of updating it, so this works
            // whether or not a row already exists.
            deleteFromDb(conn, ctrlrIpAddr);

            String cmd = "insert into NewGatewayServerConfig (nodeIpAddr, "
                    + "groupId, groupName, numIntf, keyFlag, keyStr, gwSrvPriIp, "
                    + "gwSrvFlag, gwSrvSecIp, gwSrvPortNum, gwSrvIpMask, "
                    + "gwSrvDefaultGwIp, gwRedundancyFlag) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            PreparedStatement pstmt = conn.prepareStatement(cmd);
            pstmt.setInt(1, ctrlrIpAddr);
            // Byte fields go in through setShort, which widens with sign, so the default -1 is
            // stored as -1 and queryDb's narrowing gets it back unchanged.
            pstmt.setShort(2, groupId);
            pstmt.setString(3, groupName);
            pstmt.setShort(4, numIntf);
            pstmt.setShort(5, keyFlag);
            // Written as stored, which is the ciphertext when the key was set through
            // setKeyStrMrm.
            pstmt.setString(6, keyStr);
            pstmt.setInt(7, gwSrvPriIp);
            pstmt.setShort(8, gwSrvFlag);
            pstmt.setInt(9, gwSrvSecIp);
            pstmt.setShort(10, gwSrvPortNum);
            pstmt.setInt(11, gwSrvIpMask);
            pstmt.setInt(12, gwSrvDefaultGwIp);
            pstmt.setShort(13, gwRedundancyFlag);
            pstmt.executeUpdate();
            pstmt.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public void updateDb(Connection conn, int ctrlrIpAddr) throws NmsException {
    }

    /**
     * Loads the node's server row and its interface rows straight into the fields, bypassing the
     * setters so no change bits are set; any failure is logged and rethrown as NmsException.
     */
    public void queryDb(Connection conn, int ctrlrIpAddr, int seqNum) throws NmsException {
        try {
            String cmd = "select groupId, groupName, numIntf, keyFlag, keyStr, gwSrvPriIp , gwSrvFlag,"
                    + " gwSrvSecIp,  gwSrvPortNum, gwSrvIpMask, gwSrvDefaultGwIp, gwRedundancyFlag"
                    + " from NewGatewayServerConfig where nodeIpAddr = ?";

            PreparedStatement pstmt = conn.prepareStatement(cmd, ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            pstmt.setInt(1, ctrlrIpAddr);
            ResultSet rs = pstmt.executeQuery();
            // With several server rows the last one read wins; with none, every field keeps its
            // current value.
            while (rs.next()) {
                this.groupId = (byte) rs.getShort("groupId");
                this.groupName = rs.getString("groupName");
                this.numIntf = (byte) rs.getShort("numIntf");
                this.keyFlag = (byte) rs.getShort("keyFlag");
                this.keyStr = rs.getString("keyStr");
                this.gwSrvPriIp = rs.getInt("gwSrvPriIp");
                this.gwSrvFlag = (byte) rs.getShort("gwSrvFlag");
                this.gwSrvSecIp = rs.getInt("gwSrvSecIp");
                this.gwSrvPortNum = (byte) rs.getShort("gwSrvPortNum");
                this.gwSrvIpMask = rs.getInt("gwSrvIpMask");
                this.gwSrvDefaultGwIp = rs.getInt("gwSrvDefaultGwIp");
                this.gwRedundancyFlag = (byte) rs.getShort("gwRedundancyFlag");
            }
            rs.close();
            pstmt.close();
            String interfaceCmd = "select groupId, groupName, intfId, intfIp, intfIpMsk, intfIpDefgw, intfPortNum, capacity"
                    + " from NewGatewaySrvInterface where nodeIpAddr = ?";

            PreparedStatement pstmtForInterface = conn.prepareStatement(interfaceCmd, ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);

            pstmtForInterface.setInt(1, ctrlrIpAddr);
            ResultSet rsForInterface = pstmtForInterface.executeQuery();
            // Each interface row is appended through addIntf with the UI flag, so numIntf stays as
            // loaded from the server row, and the list is not cleared first.
            while (rsForInterface.next()) {
                byte interfaceId = (byte) rsForInterface.getShort("intfId");
                addIntf(interfaceId, true);
                int intfIp = rsForInterface.getInt("intfIp");
                int intfIpMsk = rsForInterface.getInt("intfIpMsk");
                int intfIpDefgw = rsForInterface.getInt("intfIpDefgw");
                int capacity = rsForInterface.getInt("capacity");
                byte interfacePortNum = (byte) rsForInterface.getShort("intfPortNum");

                // The entry gets the server's group id and name just loaded above, not the groupId
                // and groupName columns selected from the interface row.
                getIntf(interfaceId).setGroupId(groupId);
                getIntf(interfaceId).setGroupName(groupName);
                getIntf(interfaceId).setIntfIp(intfIp);
                getIntf(interfaceId).setIntfIpMsk(intfIpMsk);
                getIntf(interfaceId).setIntfIpDefgw(intfIpDefgw);
                getIntf(interfaceId).setCapacity(capacity);
                getIntf(interfaceId).setIntfPortNum(interfacePortNum);
            }
            rsForInterface.close();
            pstmtForInterface.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public void deleteFromDbGwInterface(Connection conn, int ctrlrIpAddr) throws NmsException {
        try {
            // Deletes all interface rows for the node IP at once.
            String cmd = "delete from NewGatewaySrvInterface where nodeIpAddr = ?";
            PreparedStatement pstmt = conn.prepareStatement(cmd);
            pstmt.setInt(1, ctrlrIpAddr);
            pstmt.executeUpdate();
            pstmt.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public void insertIntoDbGwInterface(Connection conn, int ctrlrIpAddr) throws NmsException {
        try {
            // Writes every entry in the list one row at a time, whatever its add flag; each insert
            // also rewrites numIntf on the server row.
            for (ControllerMeshInterfaceConfig gatewaySrvConfig : gatewayInterfacesConfig) {
                insertIntoDbOneInterface(conn, ctrlrIpAddr, gatewaySrvConfig.getIntfId(), gatewaySrvConfig);
            }
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public void deleteFromDbOneInterface(Connection conn, int ctrlrIpAddr, byte intfId) throws NmsException {
        try {
            // Removes only the row with this id for the node.
            String cmd = "delete from NewGatewaySrvInterface where nodeIpAddr = ? and intfId = ?";
            PreparedStatement pstmt = conn.prepareStatement(cmd);
            pstmt.setInt(1, ctrlrIpAddr);
            pstmt.setShort(2, intfId);
            pstmt.executeUpdate();
            pstmt.close();

            // Update the InterfaceCount
            String updateCmd = "update NewGatewayServerConfig set numIntf = ? where nodeIpAddr = ?";

            PreparedStatement pstmtForinterfaceUpdate = conn.prepareStatement(updateCmd);
            pstmtForinterfaceUpdate.setShort(1, numIntf);
            pstmtForinterfaceUpdate.setInt(2, ctrlrIpAddr);
            pstmtForinterfaceUpdate.executeUpdate();
            pstmtForinterfaceUpdate.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public void insertIntoDbOneInterface(Connection conn, int ctrlrIpAddr, byte intfId,
            ControllerMeshInterfaceConfig meshSrvInterface) throws NmsException {
        try {
            // Deleting first means a repeat call for the same id leaves one row. The stored id
            // comes from the intfId argument, not from meshSrvInterface, and the group id and name
            // come from this server.
            deleteFromDbOneInterface(conn, ctrlrIpAddr, intfId);

            String cmd = "insert into NewGatewaySrvInterface (nodeIpAddr, groupId, "
                    + "groupName, intfId, intfIp, intfIpMsk, intfIpDefgw, intfPortNum, capacity)  "
                    + "values (?, ?, ?, ?, ?, ?, ?, ?, ?)";

            PreparedStatement pstmt = conn.prepareStatement(cmd);
            pstmt.setInt(1, ctrlrIpAddr);
            pstmt.setShort(2, groupId);
            pstmt.setString(3, groupName);

            pstmt.setShort(4, intfId);
            pstmt.setInt(5, meshSrvInterface.getIntfIp());
            pstmt.setInt(6, meshSrvInterface.getIntfIpMsk());
            pstmt.setInt(7, meshSrvInterface.getIntfIpDefgw());
            pstmt.setShort(8, (short) meshSrvInterface.getIntfPortNum());
            pstmt.setInt(9, meshSrvInterface.getCapacity());

            pstmt.executeUpdate();
            pstmt.close();

            // Update the InterfaceCount
            String updateCmd = "update NewGatewayServerConfig set numIntf = ? where nodeIpAddr = ?";

            PreparedStatement pstmtForinterfaceUpdate = conn.prepareStatement(updateCmd);
            pstmtForinterfaceUpdate.setShort(1, numIntf);
            pstmtForinterfaceUpdate.setInt(2, ctrlrIpAddr);
            pstmtForinterfaceUpdate.executeUpdate();
            pstmtForinterfaceUpdate.close();
        } catch (Exception e) {
            Debug.error(e);
            throw new NmsException(e.getMessage(), e);
        }
    }

    public ControllerMeshServerConfig getClone() {
        ControllerMeshServerConfig destination = null;
        try {
            // Object.clone copies every primitive field, including chgStatus and changeIntfOnly,
            // plus the list reference.
            destination = (ControllerMeshServerConfig) this.clone();
            if (this.groupName != null) {
                destination.groupName = new String(groupName);
            }
            if (this.keyStr != null) {
                destination.keyStr = new String(keyStr);
            }
            // A new list of per-interface copies from getClone replaces the shared reference, so
            // edits to the copy's interfaces leave the original's untouched.
            destination.gatewayInterfacesConfig = new ArrayList<ControllerMeshInterfaceConfig>();
            for (ControllerMeshInterfaceConfig intf : this.gatewayInterfacesConfig) {
                destination.gatewayInterfacesConfig.add(intf.getClone());
            }
        } catch (Exception e) {
            // On any exception the error is logged and whatever was built is returned, which is
            // null if clone itself failed.
            Debug.error(e);
        }
        return destination;
    }
}
