/*
 * Holds the settings of one VAP and moves them between the management model, the wire TLV form and
 * database tables. Each setter that has a force overload records a pending edit as a bit in
 * chgStatus, unless it is called with force=true. parseTlvs and the query methods avoid marking,
 * so values read back from the device or from tables do not look like edits. validateVapConfig
 * checks the flagged fields, createTlvs encodes them into the shared buffer held by ApTlvCreate,
 * and parseTlvs decodes a reply into the fields. copyVapConfig and copyVapSpecficConfig merge
 * another configuration in through the marking setters, and compareVapConfig logs conflicts
 * against a group VAP.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.tlv.ThinApSysConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * getClone depends on Cloneable: it starts from Object.clone and then replaces the nested
 * configurations with copies. Each nested security, DHCP, RADIUS, data-rate, advanced and
 * URL-redirection object keeps its own change status and its own database code.
 */
public class VapConfig implements Cloneable, Serializable, ApTlvConstants {

    /**
     * Together with the AP serial number, this name is the row key in every table this class
     * writes, and createTlvs encodes nothing while it is blank.
     */
    private String vapName;
    private int vapIpAddr;
    private int vapIpMask;
    private String physicalName;
    /**
     * The constructor that takes a name copies that name here. createTlvs sends at most the first
     * 32 characters, and validateVapConfig rejects blank values or lengths above 31.
     */
    private String SSID;
    /**
     * Set only from a device reply in parseTlvs or from the VapConfig table in queryDb, never
     * through a marking setter.
     */
    private long bssid;
    private int opRate = 0;
    private short dtimInterval;
    private short fragThreshold;
    private short rtsThreshold;
    private int agingInterval;
    /**
     * Byte-sized index that parseTlvs reads as an int. setIfIndex flags it through bits 0x1000000
     * and 0x2000000 together rather than through a bit of its own.
     */
    private byte ifIndex;
    private byte vapTxPower;
    private int multicastRate;
    private byte suppressSSID;
    private byte superG;
    private byte wdsMode;
    private byte wdsState;
    private byte vapState;
    private byte cpeStateFlag;
    private byte vapCpeState;
    /**
     * createTlvs reads this when bit 0x2000 is set. With 1 it sends the physical name and inserts
     * every database row for the VAP, with 2 it rewrites the existing row, and with 0 it deletes
     * all rows. The name constructor and resetAddFlag store -1, which matches none of those
     * database branches.
     */
    private byte vapAddFlag;
    private byte vapBridgeState;
    private byte vapAclPolicy;
    private byte vlanAclPolicy;
    private byte natState;
    private int natIpAddress;
    /**
     * Bitmask of fields edited since they were last sent: 2 IP, 4 mask, 8 physical name, 0x10
     * SSID, 0x20 op rate, 0x40 DTIM, 0x80 frag, 0x100 RTS, 0x200 aging, 0x400 suppress SSID, 0x800
     * superG, 0x1000 state, 0x2000 add flag, 0x4000 bridge, 0x8000 ACL policy, 0x10000 WDS mode,
     * 0x20000 WDS state, 0x80000 NAT state, 0x100000 NAT IP, 0x200000 CPE state, 0x400000 transmit
     * power, 0x800000 VLAN ACL policy, 0x1000000 multicast rate, 0x2000000 CPE flag.
     */
    private int chgStatus;
    /**
     * Both constructors create every nested configuration, so these getters return non-null
     * objects unless a setter later replaces one with null.
     */
    private SecurityConfig securityConfig;
    private DHCPServerConfig dhcpServerConfig;
    private RadiusConfig radiusConfig;
    private DataRateConfig dataRateConfig;
    private AdvancedConfig advancedConfig;
    /**
     * ACL entries keyed by MAC address as a long. copyVapConfig, updateAclListDb and
     * validateVapConfig read each entry's add flag and change status.
     */
    private HashMap<Long, AclConfig> aclConfigList;
    /**
     * VLAN ACL entries keyed by VLAN id, each with its own add flag and change status, merged by
     * copyVapSpecficConfig.
     */
    private HashMap<Short, VlanAclConfig> vlanAclConfigList;
    /**
     * Entries are matched by their index through a linear search, not by list position.
     */
    private ArrayList<NatPortForwardingConfig> natPortFwdingList;
    private UrlRedirection urlRedirection;
    /**
     * Instance initialisers run before constructor bodies, so this 0 is already in place when both
     * constructors pass it to RadiusConfig.
     */
    private int WIRELESS_SECURITY = 0;

    /**
     * Builds an empty configuration: names are empty strings, numbers stay at zero and vapAddFlag
     * stays 0. Fields are assigned directly rather than through the setters, so chgStatus starts
     * at 0.
     */
    public VapConfig() {
        vapName = "";
        SSID = "";
        ifIndex = 0;
        setSecurityConfig(new SecurityConfig());
        setAclConfigList(new HashMap<Long, AclConfig>());
        setVlanAclConfigList(new HashMap<Short, VlanAclConfig>());
        setDhcpServerConfig(new DHCPServerConfig());
        setRadiusConfig(new RadiusConfig(WIRELESS_SECURITY));
        setDataRateConfig(new DataRateConfig());
        setAdvancedConfig(new AdvancedConfig());
        setUrlRedirection(new UrlRedirection());
        setNatPortForwardingConfig(new ArrayList<NatPortForwardingConfig>());
    }

    /**
     * Sets defaults for a new VAP: the SSID equals the name, DTIM is 1, both thresholds are 2346,
     * aging is 300 and the bridge state is 1. Direct assignment keeps chgStatus at 0, so these
     * defaults count as edits only once a setter changes them.
     */
    public VapConfig(String vapName) {
        this.vapName = vapName;
        this.SSID = vapName;
        vapAddFlag = -1;
        dtimInterval = 1;
        rtsThreshold = 2346;
        fragThreshold = 2346;
        agingInterval = 300;
        vapBridgeState = 1;

        setSecurityConfig(new SecurityConfig());
        setAclConfigList(new HashMap<Long, AclConfig>());
        setVlanAclConfigList(new HashMap<Short, VlanAclConfig>());
        setDhcpServerConfig(new DHCPServerConfig());
        setRadiusConfig(new RadiusConfig(WIRELESS_SECURITY));
        setDataRateConfig(new DataRateConfig());
        setAdvancedConfig(new AdvancedConfig());
        setUrlRedirection(new UrlRedirection());
        setNatPortForwardingConfig(new ArrayList<NatPortForwardingConfig>());
        // Marks the chgStatus bean property with the "transient" attribute, which java.beans
        // encoders such as XMLEncoder read in order to leave that property out when they write the
        // bean.
        try {
            PropertyDescriptor propDesc[] =
                    Introspector.getBeanInfo(getClass()).getPropertyDescriptors();

            for (int i = 0; i < propDesc.length; i++) {
                PropertyDescriptor pd = propDesc[i];
                if (pd.getName().equals("chgStatus")) {
                    pd.setValue("transient", Boolean.TRUE);
                }
            }
        } catch (IntrospectionException e) {
            // An introspection failure is only printed, and the object stays usable without the
            // attribute.
            e.printStackTrace();
        }
    }

    /**
     * Returns true as soon as this object or its security, DHCP or RADIUS configuration has a
     * nonzero change status, or URL redirection reports a change. Data-rate, advanced, ACL and NAT
     * changes are not consulted, so an edit limited to those returns false.
     */
    public boolean getDisruptiveChangeFlag() {
        if (getChgStatus() == 0 && getSecurityConfig().getChgStatus() == 0 &&
                getDhcpServerConfig().getChgStatus() == 0 && getRadiusConfig().getChgStatus() == 0 && !getUrlRedirection().isUrlRedirectionConfigChanged()) {
            return false;
        }
        return true;
    }

    public String getVapName() {
        return vapName;
    }

    /**
     * Stores the name without setting any change bit. A rename alone is therefore neither sent by
     * createTlvs nor written by updateDb, which matches rows by the name it is given.
     */
    public void setVapName(String vapName) {
        this.vapName = vapName;
    }

    public int getVapIpAddr() {
        return vapIpAddr;
    }

    /**
     * Stores a differing address and, unless force is true, ORs in bit 2. For example, starting
     * from 0, setVapIpAddr(5) leaves the address at 5 and chgStatus at 2, and a second call with 5
     * changes nothing. Setters only add bits. The bits stay set until createTlvs or setChgStatus
     * clears them.
     */
    public void setVapIpAddr(int vapIpAddr, boolean force) {
        if (this.vapIpAddr != vapIpAddr) {
            this.vapIpAddr = vapIpAddr;
            if (!force) {
                chgStatus |= 2;
            }
        }
    }

    /**
     * Marking form for edits. parseTlvs uses the force form, so values reported by the device are
     * not flagged.
     */
    public void setVapIpAddr(int vapIpAddr) {
        setVapIpAddr(vapIpAddr, false);
    }

    public int getVapIpMask() {
        return vapIpMask;
    }

    /**
     * Same pattern as the IP setter, with bit 4. validateVapConfig checks the value with the mask
     * argument of validateVapIpAddr set to true.
     */
    public void setVapIpMask(int vapIpMask, boolean force) {
        if (this.vapIpMask != vapIpMask) {
            this.vapIpMask = vapIpMask;
            if (!force) {
                chgStatus |= 4;
            }
        }
    }

    public void setVapIpMask(int vapIpMask) {
        setVapIpMask(vapIpMask, false);
    }

    public String getPhysicalName() {
        return physicalName;
    }

    /**
     * When the current name is null, the first branch stores the argument and sets bit 8, and the
     * second test then finds the stored value equal to the argument. Otherwise only a differing
     * name is stored and flagged. Bit 8 drives the physical-name entry in createTlvs, but updateDb
     * has no column for it.
     */
    public void setPhysicalName(String physicalName, boolean force) {
        if (this.physicalName == null) {
            this.physicalName = physicalName;
            if (!force) {
                chgStatus |= 8;
            }
        }
        if (!this.physicalName.equals(physicalName)) {
            this.physicalName = physicalName;
            if (!force) {
                chgStatus |= 8;
            }
        }
    }

    public void setPhysicalName(String physicalName) {
        setPhysicalName(physicalName, false);
    }

    public String getSSID() {
        return SSID;
    }

    /**
     * Handles a null current value the same way setPhysicalName does, with bit 0x10. updateDb
     * writes the SSID with its apostrophes escaped.
     */
    public void setSSID(String SSID, boolean force) {
        if (this.SSID == null) {
            this.SSID = SSID;
            if (!force) {
                chgStatus |= 0x10;
            }
        }
        if (!this.SSID.equals(SSID)) {
            this.SSID = SSID;
            if (!force) {
                chgStatus |= 0x10;
            }
        }
    }

    public void setSSID(String SSID) {
        setSSID(SSID, false);
    }

    public int getOpRate() {
        return opRate;
    }

    /**
     * Bit 0x20. createTlvs sends the rate as an integer entry, and compareVapConfig treats any
     * difference as a conflict.
     */
    public void setOpRate(int opRate, boolean force) {
        if (this.opRate != opRate) {
            this.opRate = opRate;
            if (!force) {
                chgStatus |= 0x20;
            }
        }
    }

    public void setOpRate(int opRate) {
        setOpRate(opRate, false);
    }

    public short getDtimInterval() {
        return dtimInterval;
    }

    /**
     * Bit 0x40. validateVapConfig accepts 1 to 255, and the value is sent as a short entry.
     */
    public void setDtimInterval(short dtimInterval, boolean force) {
        if (this.dtimInterval != dtimInterval) {
            this.dtimInterval = dtimInterval;
            if (!force) {
                chgStatus |= 0x40;
            }
        }
    }

    public void setDtimInterval(short dtimInterval) {
        setDtimInterval(dtimInterval, false);
    }

    public short getFragThreshold() {
        return fragThreshold;
    }

    /**
     * Bit 0x80. Validation accepts 256 to 2346 inclusive, so the constructor default of 2346
     * passes.
     */
    public void setFragThreshold(short fragThreshold, boolean force) {
        if (this.fragThreshold != fragThreshold) {
            this.fragThreshold = fragThreshold;
            if (!force) {
                chgStatus |= 0x80;
            }
        }
    }

    public void setFragThreshold(short fragThreshold) {
        setFragThreshold(fragThreshold, false);
    }

    public short getRtsThreshold() {
        return rtsThreshold;
    }

    /**
     * Bit 0x100. Validation accepts 64 to 2346 inclusive.
     */
    public void setRtsThreshold(short rtsThreshold, boolean force) {
        if (this.rtsThreshold != rtsThreshold) {
            this.rtsThreshold = rtsThreshold;
            if (!force) {
                chgStatus |= 0x100;
            }
        }
    }

    public void setRtsThreshold(short rtsThreshold) {
        setRtsThreshold(rtsThreshold, false);
    }

    public int getAgingInterval() {
        return agingInterval;
    }

    /**
     * Bit 0x200. The value is sent as an integer entry, and validateVapConfig applies no range
     * check to it.
     */
    public void setAgingInterval(int agingInterval, boolean force) {
        if (this.agingInterval != agingInterval) {
            this.agingInterval = agingInterval;
            if (!force) {
                chgStatus |= 0x200;
            }
        }
    }

    public void setAgingInterval(int agingInterval) {
        setAgingInterval(agingInterval, false);
    }

    public byte getSuppressSSID() {
        return suppressSSID;
    }

    /**
     * Bit 0x400. Only 0 and 1 pass validation, and compareVapConfig ignores this field while this
     * VAP's WDS state is 1.
     */
    public void setSuppressSSID(byte suppressSSID, boolean force) {
        if (this.suppressSSID != suppressSSID) {
            this.suppressSSID = suppressSSID;
            if (!force) {
                chgStatus |= 0x400;
            }
        }
    }

    public void setSuppressSSID(byte suppressSSID) {
        setSuppressSSID(suppressSSID, false);
    }

    public byte getVapBridgeState() {
        return vapBridgeState;
    }

    /**
     * Bit 0x4000. Only 0 and 1 pass validation.
     */
    public void setVapBridgeState(byte vapBridgeState, boolean force) {
        if (this.vapBridgeState != vapBridgeState) {
            this.vapBridgeState = vapBridgeState;
            if (!force) {
                chgStatus |= 0x4000;
            }
        }
    }

    public void setVapBridgeState(byte vapBridgeState) {
        setVapBridgeState(vapBridgeState, false);
    }

    public byte getVapAclPolicy() {
        return vapAclPolicy;
    }

    /**
     * Bit 0x8000. Validation accepts 0, 1 and 2.
     */
    public void setVapAclPolicy(byte vapAclPolicy, boolean force) {
        if (this.vapAclPolicy != vapAclPolicy) {
            this.vapAclPolicy = vapAclPolicy;
            if (!force) {
                chgStatus |= 0x8000;
            }
        }
    }

    public void setVapAclPolicy(byte vapAclPolicy) {
        setVapAclPolicy(vapAclPolicy, false);
    }

    public byte getNatState() {
        return natState;
    }

    /**
     * Bit 0x80000. Only 0 and 1 pass, and a value of 1 makes validation and compareVapConfig also
     * look at natIpAddress.
     */
    public void setNatState(byte natState, boolean force) {
        if (this.natState != natState) {
            this.natState = natState;
            if (!force) {
                chgStatus |= 0x80000;
            }
        }
    }

    public void setNatState(byte natState) {
        setNatState(natState, false);
    }

    public int getNatIpAddress() {
        return natIpAddress;
    }

    /**
     * Bit 0x100000. The address is validated only when natState is 1 and this bit is set.
     */
    public void setNatIpAddress(int natIpAddress, boolean force) {
        if (this.natIpAddress != natIpAddress) {
            this.natIpAddress = natIpAddress;
            if (!force) {
                chgStatus |= 0x100000;
            }
        }
    }

    public void setNatIpAddress(int natIpAddress) {
        setNatIpAddress(natIpAddress, false);
    }

    public byte getSuperG() {
        return superG;
    }

    /**
     * Bit 0x800. The value is sent as a byte entry, and nothing validates it.
     */
    public void setSuperG(byte superG, boolean force) {
        if (this.superG != superG) {
            this.superG = superG;
            if (!force) {
                chgStatus |= 0x800;
            }
        }
    }

    public void setSuperG(byte superG) {
        setSuperG(superG, false);
    }

    public byte getWdsState() {
        return wdsState;
    }

    /**
     * Bit 0x20000. Values 0 and 1 pass. For an apSc that is not a ThinApSysConfig, the state must
     * also be 0 whenever the WDS mode bit is set.
     */
    public void setWdsState(byte wdsState, boolean force) {
        if (this.wdsState != wdsState) {
            this.wdsState = wdsState;
            if (!force) {
                chgStatus |= 0x20000;
            }
        }
    }

    public void setWdsState(byte wdsState) {
        setWdsState(wdsState, false);
    }

    public byte getWdsMode() {
        return wdsMode;
    }

    /**
     * Bit 0x10000. When vapAddFlag is 1 in the gs 1 path, createTlvs sends the mode inside the add
     * request and then clears this bit. Validation requires mode 1.
     */
    public void setWdsMode(byte wdsMode, boolean force) {
        if (this.wdsMode != wdsMode) {
            this.wdsMode = wdsMode;
            if (!force) {
                chgStatus |= 0x10000;
            }
        }
    }

    public void setWdsMode(byte wdsMode) {
        setWdsMode(wdsMode, false);
    }

    public byte getVapState() {
        return vapState;
    }

    /**
     * Bit 0x1000. Only 0 and 1 pass validation.
     */
    public void setVapState(byte vapState, boolean force) {
        if (this.vapState != vapState) {
            this.vapState = vapState;
            if (!force) {
                chgStatus |= 0x1000;
            }
        }
    }

    public void setVapState(byte vapState) {
        setVapState(vapState, false);
    }

    public byte getVapAddFlag() {
        return vapAddFlag;
    }

    /**
     * Bit 0x2000 makes createTlvs build the separate request driven by vapAddFlag. That path
     * clears the bit by XOR only after the request has been encoded.
     */
    public void setVapAddFlag(byte vapAddFlag, boolean force) {
        if (this.vapAddFlag != vapAddFlag) {
            this.vapAddFlag = vapAddFlag;
            if (!force) {
                chgStatus |= 0x2000;
            }
        }
    }

    public void setVapAddFlag(byte vapAddFlag) {
        setVapAddFlag(vapAddFlag, false);
    }

    /**
     * Restores -1, the same value the name constructor stores, without touching chgStatus.
     */
    public void resetAddFlag() {
        vapAddFlag = -1;
    }

    public SecurityConfig getSecurityConfig() {
        return securityConfig;
    }

    public void setSecurityConfig(SecurityConfig securityConfig) {
        this.securityConfig = securityConfig;
    }

    public HashMap<Long, AclConfig> getAclConfigList() {
        return aclConfigList;
    }

    public void setAclConfigList(HashMap<Long, AclConfig> aclConfigList) {
        this.aclConfigList = aclConfigList;
    }

    public void setTransmitPower(byte vapTxPower) {
        setTransmitPower(vapTxPower, false);
    }

    /**
     * Bit 0x400000. createTlvs sends the power only when the peer's TLV version is at least 6.
     */
    public void setTransmitPower(byte vapTxPower, boolean force) {
        if (this.vapTxPower != vapTxPower) {
            this.vapTxPower = vapTxPower;
            if (!force) {
                chgStatus |= 0x400000;
            }
        }
    }

    public byte getTransmitPower() {
        return vapTxPower;
    }

    public void setMulticastRate(int multicastRate) {
        setMulticastRate(multicastRate, false);
    }

    /**
     * Bit 0x1000000, which setIfIndex also sets. The rate is sent only for TLV version 6 or later.
     */
    public void setMulticastRate(int multicastRate, boolean force) {
        if (this.multicastRate != multicastRate) {
            this.multicastRate = multicastRate;
            if (!force) {
                chgStatus |= 0x1000000;
            }
        }
    }

    public int getMulticastRate() {
        return multicastRate;
    }

    /**
     * Replaces the whole mask. createTlvs uses it to clear single bits with XOR and to reset the
     * mask to 0 after a gs 0 request.
     */
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * Copies the values held per AP rather than per group: WDS mode, IP and mask, the DHCP range,
     * renewal, state and subnet mask, the VLAN ACL policy and entries, the bridge state and the
     * NAT settings. The VAP-level copies go through the marking setters, so every differing value
     * is flagged for the next push.
     */
    public void copyVapSpecficConfig(VapConfig vapConfig) {

        setWdsMode(vapConfig.getWdsMode());
        setVapIpAddr(vapConfig.getVapIpAddr());
        setVapIpMask(vapConfig.getVapIpMask());
        getDhcpServerConfig().setDhcpStartIPAddr(vapConfig.getDhcpServerConfig().getDhcpStartIPAddr());
        getDhcpServerConfig().setDhcpEndIPAddr(vapConfig.getDhcpServerConfig().getDhcpEndIPAddr());
        getDhcpServerConfig().setDhcpRenewalTime(vapConfig.getDhcpServerConfig().getDhcpRenewalTime());
        getDhcpServerConfig().setDhcpState(vapConfig.getDhcpServerConfig().getDhcpState());
        getDhcpServerConfig().setDhcpSubNetMask(vapConfig.getDhcpServerConfig().getDhcpSubNetMask());
        setVlanAclPolicy(vapConfig.getVlanAclPolicy());
        if(vapConfig.getVlanAclConfigList() != null){
            // Merges source VLAN ACL entries into this map by id. A source entry with change bit 2
            // and add flag 1 is copied only if this map lacks the id. With bit 2 and add flag 0,
            // an existing entry here gets add flag 0. A source entry without bit 2 is copied only
            // when absent. Example: source entries 10 (bit 2, flag 1) and 20 (no bit) merged into
            // an empty map give two new entries, each with flag 1.
            for (Short vlanId : vapConfig.getVlanAclConfigList().keySet()) {
                VlanAclConfig vlanAclEntry = getVlanAclConfigList().get(vlanId);//vlanAclDestGrp
                VlanAclConfig vlanAclEntryWlGrp = vapConfig.getVlanAclConfigList().get(vlanId);//vlanAclSourceGrp
                //check acl changeStatus & update dest grp
                if ((vlanAclEntryWlGrp.getChgStatus() & 2) != 0x00) {
                    if ((vlanAclEntryWlGrp.getVlanAclAddFlag() == 1) && (vlanAclEntry == null)) {
                        // New entries copy only the id and policy and carry add flag 1. Entries
                        // present on both sides keep their current policy.
                        VlanAclConfig vlanAcl = new VlanAclConfig();
                        vlanAcl.setVlanId(vlanAclEntryWlGrp.getVlanId());
                        vlanAcl.setPolicy(vlanAclEntryWlGrp.getPolicy());
                        vlanAcl.setVlanAclAddFlag((byte) 1);
                        getVlanAclConfigList().put(vlanId, vlanAcl);
                    } else {
                        if ((vlanAclEntryWlGrp.getVlanAclAddFlag() == 0) && (vlanAclEntry != null)) {
                            vlanAclEntry.setVlanAclAddFlag((byte) 0);
                        }
                    }

                } else {
                    if (vlanAclEntry == null) {
                        VlanAclConfig vlanAcl = new VlanAclConfig();
                        vlanAcl.setVlanId(vlanAclEntryWlGrp.getVlanId());
                        vlanAcl.setPolicy(vlanAclEntryWlGrp.getPolicy());
                        vlanAcl.setVlanAclAddFlag((byte) 1);
                        getVlanAclConfigList().put(vlanId, vlanAcl);
                    }
                }
            }
        }
        setVapBridgeState(vapConfig.getVapBridgeState());
        setNatState(vapConfig.getNatState());
        setNatIpAddress(vapConfig.getNatIpAddress());
    }

    /**
     * Copies the configuration in stages and returns true at the first stage that leaves something
     * pending, so the caller can push that stage and call again for the rest. The order is VAP
     * fields, security with RADIUS, data rate, ACL entries, NAT port forwarding, URL redirection
     * and then advanced settings. The URL portal, custom file, RADIUS servers and user
     * provisioning are copied only when clientVersion is at least 12.
     */
    public boolean copyVapConfig(VapConfig vapConfig, int clientVersion) {
        boolean anotherCommitReqd = false;

        /*
         *  Copy global params first and then check if full update is required.
         */

        if (vapConfig.getVapName() != null) {
            // Only a non-null source name or SSID replaces the current one. Every other field
            // below is copied unconditionally.
            setVapName(vapConfig.getVapName());
        }
        if (vapConfig.getSSID() != null) {
            setSSID(vapConfig.getSSID());
        }
        setOpRate(vapConfig.getOpRate());
        setDtimInterval(vapConfig.getDtimInterval());
        setFragThreshold(vapConfig.getFragThreshold());
        setRtsThreshold(vapConfig.getRtsThreshold());
        setAgingInterval(vapConfig.getAgingInterval());
        setSuppressSSID(vapConfig.getSuppressSSID());
        setSuperG(vapConfig.getSuperG());
        setWdsState(vapConfig.getWdsState());
        setVapState(vapConfig.getVapState());
        setCpeStateFlag(vapConfig.getCpeStateFlag());
        setVapCpeState(vapConfig.getVapCpeState());
        setVapAclPolicy(vapConfig.getVapAclPolicy());

        // The test reads the whole mask, so bits left from earlier edits also stop the copy here,
        // not only those set by the calls above. Example: a pending IP change (bit 2) returns true
        // even when every copied value matched.
        if (getChgStatus() != 0) {
            anotherCommitReqd = true;
        }

        ApLogManager.info("Another Commit Required Status : " + anotherCommitReqd + " VapConfig Status : " + getChgStatus());
        if (anotherCommitReqd) {
            return anotherCommitReqd;
        }
        /*
         *   Copy security params from the given config into this config.
         */
        if (vapConfig.getSecurityConfig() != null) {
            // Null keys and a null pass phrase in the source are skipped, so an unset source value
            // keeps the current one. The other security values are always copied.
            getSecurityConfig().setAuthType(vapConfig.getSecurityConfig().getAuthType());
            getSecurityConfig().setCipherSetting(vapConfig.getSecurityConfig().getCipherSetting());
            if (vapConfig.getSecurityConfig().getEncryptionKey1() != null) {
                getSecurityConfig().setEncryptionKey1(vapConfig.getSecurityConfig().getEncryptionKey1());
            }
            if (vapConfig.getSecurityConfig().getEncryptionKey2() != null) {
                getSecurityConfig().setEncryptionKey2(vapConfig.getSecurityConfig().getEncryptionKey2());
            }
            if (vapConfig.getSecurityConfig().getEncryptionKey3() != null) {
                getSecurityConfig().setEncryptionKey3(vapConfig.getSecurityConfig().getEncryptionKey3());
            }
            if (vapConfig.getSecurityConfig().getEncryptionKey4() != null) {
                getSecurityConfig().setEncryptionKey4(vapConfig.getSecurityConfig().getEncryptionKey4());
            }
            getSecurityConfig().setDefaultKeyId(vapConfig.getSecurityConfig().getDefaultKeyId());
            getSecurityConfig().setEncryptionSetting(vapConfig.getSecurityConfig().getEncryptionSetting());
            if (vapConfig.getSecurityConfig().getPassPhrase() != null) {
                getSecurityConfig().setPassPhrase(vapConfig.getSecurityConfig().getPassPhrase());
            }
            getSecurityConfig().setGroupKeyUpdateInterval(vapConfig.getSecurityConfig().getGroupKeyUpdateInterval());
            getSecurityConfig().setKeyInputType(vapConfig.getSecurityConfig().getKeyInputType());
        }
        // Whenever the source has a RADIUS object, its server address, ports, secret and state are
        // copied.
        if (vapConfig.getRadiusConfig() != null) {
            getRadiusConfig().setRadiusIpAddr(vapConfig.getRadiusConfig().getRadiusIpAddr());
            getRadiusConfig().setRadiusPort(vapConfig.getRadiusConfig().getRadiusPort());
            getRadiusConfig().setRadiusSecretKey(vapConfig.getRadiusConfig().getRadiusSecretKey());
            getRadiusConfig().setRadiusState(vapConfig.getRadiusConfig().getRadiusState());
            getRadiusConfig().setRadiusAcctPort(vapConfig.getRadiusConfig().getRadiusAcctPort());
        }
        // The Wispr location id and name are copied only when the source RADIUS change status has
        // bit 0x20 or 0x40.
        if (((vapConfig.getRadiusConfig().getChgStatus() & 0x20) != 0) ||
                ((vapConfig.getRadiusConfig().getChgStatus() & 0x40) != 0)) {
            getRadiusConfig().setRadiusWisprLocId(vapConfig.getRadiusConfig().getRadiusWisprLocId());
            getRadiusConfig().setRadiusWisprLocName(vapConfig.getRadiusConfig().getRadiusWisprLocName());
        }

        // This stage counts as pending by the nested objects' own change status, which their
        // setters maintain.
        if (getRadiusConfig().getChgStatus() != 0 || getSecurityConfig().getChgStatus() != 0) {
            anotherCommitReqd = true;
        }

        ApLogManager.info("Another Commit Required Status : " + anotherCommitReqd + " Security Status : " + getSecurityConfig().getChgStatus() +
                " Radius Status : " + getRadiusConfig().getChgStatus());

        if (anotherCommitReqd) {
            return anotherCommitReqd;
        }

        /*
         *   Copy DataRate params from the given config into this config.
         */
        if (vapConfig.getDataRateConfig() != null) {
            // The four rate values are copied, and DataRateConfig's own status decides whether
            // this stage is pending.
            getDataRateConfig().setVapBitRate(vapConfig.getDataRateConfig().getVapBitRate());
            getDataRateConfig().setVapBurstRate(vapConfig.getDataRateConfig().getVapBurstRate());
            getDataRateConfig().setUserBitRate(vapConfig.getDataRateConfig().getUserBitRate());
            getDataRateConfig().setUserBurstRate(vapConfig.getDataRateConfig().getUserBurstRate());
        }

        if (getDataRateConfig().getChgStatus() != 0) {
            anotherCommitReqd = true;
        }

        ApLogManager.info("Another Commit Required Status : " + anotherCommitReqd + " DataRate Status : " + getDataRateConfig().getChgStatus());

        if (anotherCommitReqd) {
            return anotherCommitReqd;
        }
        /*
         *   Copy acl params from the given config into this config.
         */
        boolean anotherCommitReqd2 = false;
        // Uses the same merge rule as the VLAN entries in copyVapSpecficConfig, keyed by MAC
        // address. In addition, every entry added or given add flag 0 sets anotherCommitReqd2,
        // which makes this stage return true.
        if (vapConfig.getAclConfigList() != null) {
            for (Long macAddr : vapConfig.getAclConfigList().keySet()) {
                AclConfig aclEntry = getAclConfigList().get(macAddr);
                AclConfig aclEntryWlGrp = vapConfig.getAclConfigList().get(macAddr);
                //check acl changeStatus & update dest grp
                if ((aclEntryWlGrp.getChgStatus() & 2) != 0x00) {
                    if ((aclEntryWlGrp.getAclAddFlag() == 1) && (aclEntry == null)) {
                        AclConfig acl = new AclConfig();
                        acl.setMacAddress(aclEntryWlGrp.getMacAddress());
                        acl.setPolicy(aclEntryWlGrp.getPolicy());
                        acl.setAclAddFlag((byte) 1);
                        getAclConfigList().put(macAddr, acl);
                        anotherCommitReqd2 = true;
                    } else {

                        if ((aclEntryWlGrp.getAclAddFlag() == 0) && (aclEntry != null)) {
                            aclEntry.setAclAddFlag((byte) 0);
                            anotherCommitReqd2 = true;
                        }

                    }
                } else {
                    if (aclEntry == null) {
                        AclConfig acl = new AclConfig();
                        acl.setMacAddress(aclEntryWlGrp.getMacAddress());
                        acl.setPolicy(aclEntryWlGrp.getPolicy());
                        acl.setAclAddFlag((byte) 1);
                        getAclConfigList().put(macAddr, acl);
                        anotherCommitReqd2 = true;
                    }
                }
            }
        }

        if (anotherCommitReqd2) {
            anotherCommitReqd = true;
        }

        ApLogManager.info("Another Commit Required Status : " + anotherCommitReqd + " Acl Status ");

        if (anotherCommitReqd) {
            return anotherCommitReqd;
        }

        /*  Update NatPortForwardingConfig */
        boolean anotherCommitReqd5 = false;
        // For each source entry with change bit 2, finds the entry here with the same index,
        // creating and appending one when none exists, then overwrites its fields and marks it
        // valid. Only a creation makes this stage return true; refreshing an existing entry does
        // not. Source entries without bit 2 are ignored.
        NatPortForwardingConfig config;
        if (vapConfig.getNatPortForwardingConfig() != null) {
            for (NatPortForwardingConfig fwdingConfig : vapConfig.getNatPortForwardingConfig()) {
                int index = fwdingConfig.getIndex();
                config = null;
                for (NatPortForwardingConfig natPortFwdConfig : getNatPortForwardingConfig()) {
                    if (natPortFwdConfig.getIndex() == index) {
                        config = natPortFwdConfig;
                        break;
                    }
                }
                if ((fwdingConfig.getChgStatus() & 2) != 0) {
                    if (config == null) {
                        config = new NatPortForwardingConfig(index);
                        getNatPortForwardingConfig().add(config);
                        anotherCommitReqd5 = true;
                    }
                    // Passes the source VAP name, not this object's name, along with the source
                    // entry's application, ports, protocol and address.
                    config.updateNatPortFwdConfig(vapConfig.getVapName(), fwdingConfig.getAppName(),
                            fwdingConfig.getStartPort(), fwdingConfig.getEndPort(), fwdingConfig.getProtocol(), fwdingConfig.getIpAddress());
                    config.setValid((byte) 1);
                }
            }
        }

        if (anotherCommitReqd5) {
            anotherCommitReqd = true;
        }
        ApLogManager.info("Another Commit Required Status : " + anotherCommitReqd + " NAT PORT FWD Status ");

        if (anotherCommitReqd) {
            return anotherCommitReqd;
        }

        /*
         *   Copy url redirection params from the given config into this config.
         */
        if (vapConfig.getUrlRedirection() != null) {
            getUrlRedirection().setHomePageUrl(vapConfig.getUrlRedirection().getHomePageUrl());
            getUrlRedirection().setLoginSuccessUrl(vapConfig.getUrlRedirection().getLoginSuccessUrl());
            getUrlRedirection().setLoginUrlFlag(vapConfig.getUrlRedirection().getLoginUrlFlag());
            getUrlRedirection().setDnsNameUrl(vapConfig.getUrlRedirection().getDnsNameUrl());
            // Below version 12, only the four basic URL fields above are copied. From 12 on, the
            // portal, customization, both RADIUS servers, retry, timeout, session and
            // user-provisioning settings are copied as well.
            if (clientVersion >= 12) {
                getUrlRedirection().setPortalType(vapConfig.getUrlRedirection().getPortalType());
                getUrlRedirection().setUrlCustomizeStatus(vapConfig.getUrlRedirection().getUrlCustomizeStatus());
                getUrlRedirection().setUrlCustomizeDelete(vapConfig.getUrlRedirection().getUrlCustomizeDelete());
                // A null customized file in the source keeps the current file.
                if (vapConfig.getUrlRedirection().getUrlCustomizedFile() != null) {
                    getUrlRedirection().setUrlCustomizedFile(vapConfig.getUrlRedirection().getUrlCustomizedFile());
                }
                getUrlRedirection().getPriRadiusConfig().setRadiusIpAddr(vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusIpAddr());
                getUrlRedirection().getPriRadiusConfig().setRadiusPort(vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusPort());
                getUrlRedirection().getPriRadiusConfig().setRadiusAcctPort(vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusAcctPort());
                getUrlRedirection().getPriRadiusConfig().setRadiusSecretKey(vapConfig.getUrlRedirection().getPriRadiusConfig().getRadiusSecretKey());
                getUrlRedirection().setRadiusRetryCount(vapConfig.getUrlRedirection().getRadiusRetryCount());
                getUrlRedirection().setRadiusTimeout(vapConfig.getUrlRedirection().getRadiusTimeout());
                getUrlRedirection().setGuestSessionTimeoutMin(vapConfig.getUrlRedirection().getGuestSessionTimeoutMin());
                getUrlRedirection().setRadiusAuthType(vapConfig.getUrlRedirection().getRadiusAuthType());
                getUrlRedirection().setSecRadiusConfigured(vapConfig.getUrlRedirection().getSecRadiusConfigured());
                getUrlRedirection().getSecRadiusConfig().setRadiusIpAddr(vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusIpAddr());
                getUrlRedirection().getSecRadiusConfig().setRadiusPort(vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusPort());
                getUrlRedirection().getSecRadiusConfig().setRadiusAcctPort(vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusAcctPort());
                getUrlRedirection().getSecRadiusConfig().setRadiusSecretKey(vapConfig.getUrlRedirection().getSecRadiusConfig().getRadiusSecretKey());
                // Synchronises users by name when both sides have a list, after
                // resetUserProvisioningConfig runs. A matched user is updated according to the
                // source operation code: 1 always, 2 when the two differ, and any other code when
                // they differ, in which case the local copy's code becomes 2. An unmatched source
                // user is inserted unless its code is 1.
                if (getUrlRedirection().getUserProvisioningConfig() != null && vapConfig.getUrlRedirection().getUserProvisioningConfig() != null) {
                    getUrlRedirection().resetUserProvisioningConfig();
                    for (UserProvisioningConfig sourceConfig : vapConfig.getUrlRedirection().getUserProvisioningConfig()) {
                        boolean userAddNeeded = true;
                        for (UserProvisioningConfig destConfig : getUrlRedirection().getUserProvisioningConfig()) {
                            if (destConfig.getUserName().equals(sourceConfig.getUserName())) {
                                userAddNeeded = false;
                                if (sourceConfig.getOperation() == 1) {
                                    ApLogManager.info("USER PROVISION : user = " + sourceConfig.getUserName() + "  BEFORE changeStatus = " + destConfig.getChgStatus());
                                    destConfig.updateUserProvisionConfig(sourceConfig);
                                    ApLogManager.info("USER PROVISION : user = " + sourceConfig.getUserName() + "  AFTERchangeStatus = " + destConfig.getChgStatus());
                                } else if (sourceConfig.getOperation() == 2) {
                                    if (!destConfig.equals(sourceConfig)) {
                                        ApLogManager.info("USER PROVISION : user = " + sourceConfig.getUserName() + "  BEFORE changeStatus = " + destConfig.getChgStatus());
                                        destConfig.updateUserProvisionConfig(sourceConfig);
                                        ApLogManager.info("USER PROVISION : user = " + sourceConfig.getUserName() + "  AFTERchangeStatus = " + destConfig.getChgStatus());
                                    }
                                } else if (!destConfig.equals(sourceConfig)) {
                                    destConfig.updateUserProvisionConfig(sourceConfig);
                                    destConfig.setOperation(2);
                                }
                            }
                        }
                        if (userAddNeeded) {
                            if (!(sourceConfig.getOperation() == 1)) {
                                // A clone, not the source object, goes into this list, with its
                                // operation reset to 0.
                                UserProvisioningConfig userConfig = sourceConfig.getClone();
                                userConfig.setOperation(0);
                                getUrlRedirection().insertUserProvisioningConfig(userConfig);
                            }
                        }
                    }

                    // A second pass gives operation 1 to every local user the source does not
                    // list. Each local name is checked against the whole source list.
                    for (UserProvisioningConfig destConfig : getUrlRedirection().getUserProvisioningConfig()) {
                        boolean userDeleteNeeded = true;
                        for (UserProvisioningConfig sourceConfig : vapConfig.getUrlRedirection().getUserProvisioningConfig()) {
                            if (sourceConfig.getUserName().equals(destConfig.getUserName())) {
                                userDeleteNeeded = false;
                            }
                        }
                        if (userDeleteNeeded) {
                            destConfig.setOperation(1);
                        }
                    }
                }
            }
            // Whether this stage is pending comes from isUrlRedirectionConfigChanged. The stage is
            // skipped entirely when the source has no URL redirection object.
            if (getUrlRedirection().isUrlRedirectionConfigChanged()) {
                anotherCommitReqd = true;
            }
            ApLogManager.info("Another Commit Required Status : " + anotherCommitReqd + " url redirect Status : " + getUrlRedirection().getChgStatus());
            if (anotherCommitReqd) {
                return anotherCommitReqd;
            }
        }

        /*
         *   Copy AdvancedConfig params from the given config into this config.
         */
        if (vapConfig.getAdvancedConfig() != null) {
            // Advanced settings are copied last and never produce a true result. Every earlier
            // assignment of true returns at once, so anotherCommitReqd is still false here and the
            // method returns false.
            getAdvancedConfig().setIappPort(vapConfig.getAdvancedConfig().getIappPort());
            getAdvancedConfig().setIappState(vapConfig.getAdvancedConfig().getIappState());
            if (vapConfig.getAdvancedConfig().getIappPhyName() != null) {
                getAdvancedConfig().setIappPhyName(vapConfig.getAdvancedConfig().getIappPhyName());
            }
            getAdvancedConfig().setFastRoamingState(vapConfig.getAdvancedConfig().getFastRoamingState());
            getAdvancedConfig().setIcbSetting(vapConfig.getAdvancedConfig().getIcbSetting());
            getAdvancedConfig().setVlanState(vapConfig.getAdvancedConfig().getVlanState());
            getAdvancedConfig().setVlanTag(vapConfig.getAdvancedConfig().getVlanTag());
            getAdvancedConfig().setTrunkState(vapConfig.getAdvancedConfig().getTrunkState());
        }

        // Prints both masks to standard output in addition to the log line below.
        System.out.println("CHGSTATUS +++++++++++++++++++++++++++" + this.chgStatus);
        System.out.println("VAP CONFIG CHGSTATUS +++++++++++++++++++++++++++" + vapConfig.getChgStatus());
        ApLogManager.info("Another Commit Required Status : " + anotherCommitReqd + " Advanced Status  " +
                getAdvancedConfig().getChgStatus());

        return anotherCommitReqd;
    }

    // Compares this VAP config against the WLAN group VAP config.
    public boolean compareVapConfig(VapConfig wlanVapConfig) {

        // The result starts true and only turns false. A difference in a plain field, or in the
        // ACL keys or ACL strings, returns false at once. A difference in security, RADIUS, data
        // rate, advanced or URL redirection only clears result, so each such conflict is logged
        // before the method returns. Different names return false with nothing else compared.
        boolean result = true;

        if (this.getVapName().equals(wlanVapConfig.getVapName())) {
            if (!this.getSSID().equals(wlanVapConfig.getSSID())) {
                ApLogManager.info("##### Conflict SSID " + vapName + " " + this.getSSID() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getSSID());
                return false;
            }
            if (this.getOpRate() != wlanVapConfig.getOpRate()) {
                ApLogManager.info("##### Conflict Op rate " + vapName + " " + this.getOpRate() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getOpRate());
                return false;
            }
            if (this.getDtimInterval() != wlanVapConfig.getDtimInterval()) {
                ApLogManager.info("##### Conflict DTIM " + vapName + " " + this.getDtimInterval() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getDtimInterval());
                return false;
            }
            if (this.getFragThreshold() != wlanVapConfig.getFragThreshold()) {
                ApLogManager.info("##### Conflict fragment threshold " + vapName + " " + this.getFragThreshold() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getFragThreshold());
                return false;
            }
            if (this.getRtsThreshold() != wlanVapConfig.getRtsThreshold()) {
                ApLogManager.info("##### Conflict RTS threshold " + vapName + " " + this.getRtsThreshold() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getRtsThreshold());
                return false;
            }
            if (this.getAgingInterval() != wlanVapConfig.getAgingInterval()) {
                ApLogManager.info("##### Conflict aging " + vapName + " " + this.getAgingInterval() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getAgingInterval());
                return false;
            }
            // The suppress-SSID check is skipped while this VAP's WDS state is 1. The WDS state
            // itself is compared further down.
            if (!(this.getWdsState() == 1) && (!(this.getSuppressSSID() == wlanVapConfig.getSuppressSSID()))) {
                ApLogManager.info("##### Conflict suppress SSID " + vapName + " " + this.getSuppressSSID() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getSuppressSSID());
                return false;
            }
            if (this.getVapState() != wlanVapConfig.getVapState()) {
                ApLogManager.info("##### Conflict VAP state " + vapName + " " + this.getVapState() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getVapState());
                return false;
            }
            if (this.getCpeStateFlag() != wlanVapConfig.getCpeStateFlag()) {
                ApLogManager.info("##### Conflict VAP CPE Flag state " + vapName + " " + this.getCpeStateFlag() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getCpeStateFlag());
                return false;
            }
            if (this.getVapCpeState() != wlanVapConfig.getVapCpeState()) {
                ApLogManager.info("##### Conflict VAP Cpe state " + vapName + " " + this.getVapCpeState() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getVapCpeState());
                return false;
            }
            if (this.getVapBridgeState() != wlanVapConfig.getVapBridgeState()) {
                ApLogManager.info("##### Conflict bridge state " + vapName + " " + this.getVapBridgeState() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getVapBridgeState());
                return false;
            }
            if (this.getVapAclPolicy() != wlanVapConfig.getVapAclPolicy()) {
                ApLogManager.info("##### Conflict ACL policy " + vapName + " " + this.getVapAclPolicy() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getVapAclPolicy());
                return false;
            }
            if (this.getWdsState() != wlanVapConfig.getWdsState()) {
                ApLogManager.info("##### Conflict WDS state " + vapName + " " + this.getWdsState() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getWdsState());
                return false;
            }
            if (this.getNatState() != wlanVapConfig.getNatState()) {
                ApLogManager.info("##### Conflict Op rate " + vapName + " " + this.getNatState() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getNatState());
                return false;
            }
            // NAT addresses are compared only when this side's NAT state is 1. The state was just
            // found equal, so the other side's state is 1 too.
            if ((this.getNatState() == 1) && (this.getNatIpAddress() != wlanVapConfig.getNatIpAddress())) {
                ApLogManager.info("##### Conflict NatIpAddress " + vapName + " " + this.getNatIpAddress() + " " + wlanVapConfig.getVapName() + " " + wlanVapConfig.getNatIpAddress());
                return false;
            }
            // The whole group VAP is passed along with its security part, so the security
            // comparison can also read other group fields.
            if (!this.getSecurityConfig().compareSecurityConfig(wlanVapConfig, wlanVapConfig.getSecurityConfig())) {
                ApLogManager.info("##### Conflict Security params " + vapName + " " + wlanVapConfig.getVapName());
                result = false;
            }
            // RADIUS is compared only when this side's encryption setting is 1.
            if (this.getSecurityConfig().getEncryptionSetting() == 1) {
                if (!this.getRadiusConfig().compareRadiusConfig(wlanVapConfig.getRadiusConfig())) {
                    ApLogManager.info("##### Conflict RADIUS params " + vapName + " " + wlanVapConfig.getVapName());
                    result = false;
                }
            }
            if (!this.getDataRateConfig().compareDataRateConfig(wlanVapConfig.getDataRateConfig(), this)) {
                ApLogManager.info("##### Conflict DataRate params " + vapName + " " + wlanVapConfig.getVapName());
                result = false;
            }
            // The key sets must match before the per-entry ACL strings are compared, so each
            // lookup below uses a key present on both sides.
            if (!wlanVapConfig.getAclConfigList().keySet().equals(this.getAclConfigList().keySet())) {
                ApLogManager.info("##### Conflict ACL config " + vapName + " " + wlanVapConfig.getVapName());
                return false;
            }
            for (Long key : wlanVapConfig.getAclConfigList().keySet()) {
                if (!this.getAclConfigList().get(key).getAclString().equals(wlanVapConfig.getAclConfigList().get(key).getAclString())) {
                    ApLogManager.info("##### Conflict ACL config " + vapName + " " + key + " " + wlanVapConfig.getVapName());
                    return false;
                }
            }
            if (!this.getAdvancedConfig().compareAdvancedConfig(wlanVapConfig.getAdvancedConfig(), this)) {
                ApLogManager.info("##### Conflict Advanced config params " + vapName + " " + wlanVapConfig.getVapName());
                result = false;
            }

            /* compare URL Redirection Config Ap Node vs WirelessLanGroup */
            if(!this.getUrlRedirection().compareUrlRedirection(wlanVapConfig.getUrlRedirection())){
                ApLogManager.info("##### Conflict url redirection params " + vapName + " " + wlanVapConfig.getVapName());
                result = false;
            }
        } else {
            ApLogManager.info("##### Conflict VAP name " + vapName + " " + wlanVapConfig.getVapName());
            result = false;
        }

        return result;
    }

    /**
     * Appends this VAP's pending changes to the TLV buffer held by apTlvCreate. Returns false for
     * a blank name or a failed insert, and true otherwise, including when nothing is pending. gs 1
     * writes values: first an optional request driven by vapAddFlag, then one entry per flagged
     * field. gs 0 writes entries of value type 0 with no value and then resets chgStatus. Any
     * other gs writes nothing. Exceptions are logged and rethrown as ApException.
     */
    public boolean createTlvs(int apSerialInt, ArrayList<InsertTlvStruct> insTlv,
            ApTlvCreate apTlvCreate, Connection conn)
            throws ApException {
        byte gs = apTlvCreate.getGs();
        short numTlvs, tlvIdx;
        ApTlvInsert tlvInsert;
        try {
            /* Check valid Vap name is present or not */
            if (getVapName() == null || getVapName().trim().equals("")) {
                return false;
            }

            // gs 1 carries values. Each string entry has value type 4 and a fixed length of 32.
            if (gs == 1) {
                // Bit 0x2000 adds a separate request ahead of the change block, with its own root
                // tag and the VAP name.
                if ((getChgStatus() & 0x2000) != 0x00) {
                    // Each slot is appended before it is filled; the last one stays empty.
                    tlvIdx = 0;
                    insTlv.add(new InsertTlvStruct());
                    // The root entry's length is filled in after the others are known and equals
                    // the entry count, root included.
                    insTlv.get(tlvIdx).setTlvType(7536640);
                    insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                    tlvIdx++;

                    insTlv.add(new InsertTlvStruct());
                    insTlv.get(tlvIdx).setTlvType(7536896);
                    insTlv.get(tlvIdx).setTlvValueType((byte) 4);
                    insTlv.get(tlvIdx).setTlvLen((short) 32);

                    // A longer name is cut to its first 32 characters. For example, a 40-character
                    // name sends characters 0 to 31.
                    if (getVapName().length() <= 32) {
                        insTlv.get(tlvIdx).setStrTlvValue(getVapName());
                    } else {
                        insTlv.get(tlvIdx).setStrTlvValue(getVapName().substring(0, 32));
                    }
                    tlvIdx++;

                    insTlv.add(new InsertTlvStruct());
                    // Add flag 1 appends the physical name, then the WDS mode when bit 0x10000 is
                    // set, then the ifIndex for node type 3 when both bits of 0x3000000 are set.
                    if (getVapAddFlag() == 1) {
                        insTlv.get(tlvIdx).setTlvType(7537408);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 4);
                        insTlv.get(tlvIdx).setTlvLen((short) 32);
                        if (getPhysicalName().length() <= 32) {
                            insTlv.get(tlvIdx).setStrTlvValue(getPhysicalName());
                        } else {
                            insTlv.get(tlvIdx).setStrTlvValue(getPhysicalName().substring(0, 32));
                        }
                        tlvIdx++;

                        insTlv.add(new InsertTlvStruct());
                        if ((getChgStatus() & 0x10000) != 0) {
                            insTlv.get(tlvIdx).setTlvType(7537664);
                            insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                            insTlv.get(tlvIdx).setBTlvValue(getWdsMode());
                            tlvIdx++;
                            insTlv.add(new InsertTlvStruct());
                            // XOR clears 0x10000 because the bit was just tested as set, so the
                            // change block below and its updateDb call no longer see it.
                            setChgStatus(getChgStatus() ^ 0x10000);
                        }
                        // Only node type 3 carries ifIndex in this request, under the same rule
                        // for add flags 1 and 2.
                        if (apTlvCreate.getApSc().getApNodeType() == 3) {
                            // The pair 0x3000000 overlaps the multicast-rate bit 0x1000000 and the
                            // CPE-flag bit 0x2000000, so ifIndex is sent only when both bits are
                            // set, as setIfIndex sets them. The XOR below then clears both.
                            if ((getChgStatus() & 0x3000000) == 0x3000000) {
                                insTlv.get(tlvIdx).setTlvType(7538176);
                                insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                                insTlv.get(tlvIdx).setBTlvValue(getIfIndex());
                                tlvIdx++;
                                insTlv.add(new InsertTlvStruct());
                                setChgStatus(getChgStatus() ^ 0x3000000);
                            }
                        }
                        // XOR flips bit 8. When setPhysicalName had set it, this clears it, so the
                        // change block below does not send the name a second time.
                        setChgStatus(getChgStatus() ^ 8);
                    } else if (getVapAddFlag() == 2) {
                        // Add flag 2 sends neither the physical name nor the WDS mode, only the
                        // ifIndex under the same node-type and bit rule.
                        if (apTlvCreate.getApSc().getApNodeType() == 3) {
                            if ((getChgStatus() & 0x3000000) == 0x3000000) {
                                insTlv.get(tlvIdx).setTlvType(7538176);
                                insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                                insTlv.get(tlvIdx).setBTlvValue(getIfIndex());
                                tlvIdx++;
                                insTlv.add(new InsertTlvStruct());
                                setChgStatus(getChgStatus() ^ 0x3000000);
                            }
                        }
                    }

                    // The add flag always closes this request and fills the last appended slot
                    // without advancing tlvIdx, so the count is tlvIdx + 1. Example: flag 1, no
                    // WDS bit and node type not 3 fill root 0, name 1, physical name 2 and add
                    // flag 3, giving 4 entries. Flag 0 fills root, name and add flag, giving 3.
                    insTlv.get(tlvIdx).setTlvType(7537920);
                    insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                    insTlv.get(tlvIdx).setBTlvValue(getVapAddFlag());

                    //number of tlv
                    numTlvs = (short) (tlvIdx + 1);
                    // This extra slot stays empty and falls outside the count.
                    insTlv.add(new InsertTlvStruct());
                    //add root tlv to insStruct
                    insTlv.get(0).setTlvLen(numTlvs);

                    //start coding using ApTlvInsert
                    tlvInsert = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(), insTlv,
                            numTlvs, apTlvCreate.getFirstTlv());
                    // startInsert encodes numTlvs entries from insTlv at the current offset,
                    // within the maximum length. On failure the method returns false with bit
                    // 0x2000 still set, so the request can be built again on a later call.
                    if (!tlvInsert.startInsert()) {
                        ApLogManager.severe("error inserting tlvs for apWc config " +
                                apTlvCreate.getOffset() + " numTlvs " + numTlvs);
                        return false;
                    }
                    // Bit 0x2000 is cleared only after a successful encode. The shared offset and
                    // length then move past the bytes just written so the next writer appends
                    // after them, and 1 is ORed into the status of
                    // apTlvCreate.getApSc().getApMm().
                    setChgStatus(getChgStatus() ^ 0x2000);
                    apTlvCreate.setOffset(tlvInsert.getOffsetLength());
                    apTlvCreate.setLength(apTlvCreate.getOffset());
                    apTlvCreate.getApSc().getApMm().setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 1);
                    // When the database is in use, the add flag also decides the table work. Flag
                    // 1 writes every row for this VAP and its nested parts, flag 2 runs updateDb
                    // for the flagged columns, and flag 0 deletes all of them. The inner database
                    // test under flag 2 repeats the outer one.
                    if (DbConnectionMgr.isUseDbFlag()) {
                        if (getVapAddFlag() == 1) {
                            insertIntoDb(conn, apSerialInt, vapName);
                            insertAclListIntoDb(conn, apSerialInt);

                            getSecurityConfig().insertIntoDb(conn, apSerialInt, vapName);
                            getDhcpServerConfig().insertIntoDb(conn, apSerialInt, vapName);
                            getRadiusConfig().insertIntoDb(conn, apSerialInt, vapName);
                            getUrlRedirection().insertIntoDb(conn, apSerialInt, vapName);
                            getUrlRedirection().insertUrlFileIntoDb(conn, apSerialInt, vapName);
                            insertVlanAclListIntoDb(conn, apSerialInt);
                            updateNatPortFwdListDb(conn, apSerialInt);
                        } else if (getVapAddFlag() == 2) {
                            if (DbConnectionMgr.isUseDbFlag()) {
                                updateDb(conn, apSerialInt, vapName);
                            }
                        } else if (getVapAddFlag() == 0) {
                            deleteFromDb(conn, apSerialInt, vapName);
                            deleteAclListFromDb(conn, apSerialInt, vapName);
                            getSecurityConfig().deleteFromDb(conn, apSerialInt, vapName);
                            getDhcpServerConfig().deleteFromDb(conn, apSerialInt, vapName);
                            getRadiusConfig().deleteFromDb(conn, apSerialInt, vapName);
                            getUrlRedirection().deleteFromDb(conn, apSerialInt, vapName);
                            getUrlRedirection().deleteUrlFileFromDb(conn, apSerialInt, vapName);
                            deleteVlanAclListFromDb(conn, apSerialInt, vapName);
                            deleteNatPortFwdListFromDb(conn, apSerialInt, vapName);
                        }
                    }
                }
                // Runs whenever any bit is still set after the request above, including bits such
                // as 1 or 0x40000 that add no entry in this path. In that case only the root and
                // the name are encoded.
                if (getChgStatus() != 0) {
                    tlvIdx = 0;
                    insTlv.add(new InsertTlvStruct());
                    insTlv.get(tlvIdx).setTlvType(7602176);
                    insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                    tlvIdx++;

                    insTlv.add(new InsertTlvStruct());
                    insTlv.get(tlvIdx).setTlvType(7602432);
                    insTlv.get(tlvIdx).setTlvValueType((byte) 4);
                    insTlv.get(tlvIdx).setTlvLen((short) 32);

                    if (getVapName().length() <= 32) {
                        insTlv.get(tlvIdx).setStrTlvValue(getVapName());
                    } else {
                        insTlv.get(tlvIdx).setStrTlvValue(getVapName().substring(0, 32));
                    }
                    tlvIdx++;

                    insTlv.add(new InsertTlvStruct());
                    // From here on, each flagged field fills the pending slot, advances tlvIdx and
                    // appends a new empty slot, so the slot at tlvIdx is always the next free one.
                    // The value types pair with the setters: 1 integer, 2 short, 3 byte and 4
                    // string.
                    if ((getChgStatus() & 2) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7602688);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 1);
                        insTlv.get(tlvIdx).setITlvValue(getVapIpAddr());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 4) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7602944);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 1);
                        insTlv.get(tlvIdx).setITlvValue(getVapIpMask());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 8) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7603200);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 4);
                        insTlv.get(tlvIdx).setTlvLen((short) 32);
                        if (getPhysicalName().length() <= 32) {
                            insTlv.get(tlvIdx).setStrTlvValue(getPhysicalName());
                        } else {
                            insTlv.get(tlvIdx).setStrTlvValue(getPhysicalName().substring(0, 32));
                        }
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }

                    // The SSID is cut to 32 characters like the names, although validateVapConfig
                    // rejects anything longer than 31.
                    if ((getChgStatus() & 0x10) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7603456);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 4);
                        insTlv.get(tlvIdx).setTlvLen((short) 32);
                        if (getSSID().length() <= 32) {
                            insTlv.get(tlvIdx).setStrTlvValue(getSSID());
                        } else {
                            insTlv.get(tlvIdx).setStrTlvValue(getSSID().substring(0, 32));
                        }
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }

                    if ((getChgStatus() & 0x20) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7603712);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 1);
                        insTlv.get(tlvIdx).setITlvValue(getOpRate());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }

                    if ((getChgStatus() & 0x40) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7603968);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 2);
                        insTlv.get(tlvIdx).setSTlvValue(getDtimInterval());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x80) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7604224);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 2);
                        insTlv.get(tlvIdx).setSTlvValue(getFragThreshold());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x100) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7604480);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 2);
                        insTlv.get(tlvIdx).setSTlvValue(getRtsThreshold());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x200) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7604736);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 1);
                        insTlv.get(tlvIdx).setITlvValue(getAgingInterval());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x400) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7604992);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                        insTlv.get(tlvIdx).setBTlvValue(getSuppressSSID());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x800) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7605248);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                        insTlv.get(tlvIdx).setBTlvValue(getSuperG());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    // The order of these blocks is the order of the entries in the buffer,
                    // whatever the bit values are.
                    if ((getChgStatus() & 0x8000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7606016);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                        insTlv.get(tlvIdx).setBTlvValue(getVapAclPolicy());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x800000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7608064);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                        insTlv.get(tlvIdx).setBTlvValue(getVlanAclPolicy());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x80000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7607040);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                        insTlv.get(tlvIdx).setBTlvValue(getNatState());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x100000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7607296);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 1);
                        insTlv.get(tlvIdx).setITlvValue(getNatIpAddress());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x20000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7606528);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                        insTlv.get(tlvIdx).setBTlvValue(getWdsState());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x1000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7605504);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                        insTlv.get(tlvIdx).setBTlvValue(getVapState());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    /* if supported*/
                    if (((getChgStatus() & 0x2000000) != 0)
                            && (apTlvCreate.getApSc().getApMc().getTlvVersion() >= 7)
                            && (apTlvCreate.getApSc().getApNodeType() != 1)) {
                        // The CPE state flag goes only to peers with TLV version 7 or above and a
                        // node type other than 1. With an older peer the bit stays set, but
                        // nothing is written for it.
                        insTlv.get(tlvIdx).setTlvType(7608576);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                        insTlv.get(tlvIdx).setBTlvValue(getCpeStateFlag());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if (((getChgStatus() & 0x200000) != 0)
                            && (apTlvCreate.getApSc().getApMc().getTlvVersion() >= 5)) {
                        // CPE state needs TLV version 5 or above. For older peers the bit remains
                        // set.
                        insTlv.get(tlvIdx).setTlvType(7607552);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                        insTlv.get(tlvIdx).setBTlvValue(getVapCpeState());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x4000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7605760);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                        insTlv.get(tlvIdx).setBTlvValue(getVapBridgeState());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if (((getChgStatus() & 0x400000) != 0)
                            && (apTlvCreate.getApSc().getApMc().getTlvVersion() >= 6)) {
                        // Transmit power needs TLV version 6 or above.
                        insTlv.get(tlvIdx).setTlvType(7607808);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 3);
                        insTlv.get(tlvIdx).setBTlvValue(getTransmitPower());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if (((getChgStatus() & 0x1000000) != 0)
                            && (apTlvCreate.getApSc().getApMc().getTlvVersion() >= 6)) {
                        // Multicast rate needs TLV version 6 or above. setIfIndex sets this bit
                        // too, so an ifIndex edit also resends the multicast rate here.
                        insTlv.get(tlvIdx).setTlvType(7608320);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 1);
                        insTlv.get(tlvIdx).setITlvValue(getMulticastRate());
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }

                    // The last appended slot is empty, so tlvIdx itself is the count. Example:
                    // with only bit 0x10 set, root 0, name 1 and SSID 2 give tlvIdx 3, so numTlvs
                    // is 3.
                    numTlvs = tlvIdx;
                    //add root tlv to insStruct
                    insTlv.get(0).setTlvLen(numTlvs);

                    //start coding using ApTlvInsert
                    tlvInsert = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(), insTlv,
                            numTlvs, apTlvCreate.getFirstTlv());
                    if (!tlvInsert.startInsert()) {
                        ApLogManager.severe("error inserting tlvs for apWc config " +
                                apTlvCreate.getOffset() + " numTlvs " + numTlvs);
                        return false;
                    }

                    apTlvCreate.setOffset(tlvInsert.getOffsetLength());
                    apTlvCreate.setLength(apTlvCreate.getOffset());
                    // Unlike the gs 0 path, this block leaves chgStatus as it is after sending.
                    // updateDb below reads the same bits to choose its columns, minus any bits the
                    // request block cleared.
                    apTlvCreate.getApSc().getApMm().setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 1);

                    if (DbConnectionMgr.isUseDbFlag()) {
                        updateDb(conn, apSerialInt, vapName);
                    }
                }
            } else if (gs == 0) {
                // Builds a request naming each flagged field with value type 0 and no value. The
                // root and name entries are laid out as in the gs 1 path.
                if (getChgStatus() != 0) {
                    tlvIdx = 0;
                    insTlv.add(new InsertTlvStruct());
                    insTlv.get(tlvIdx).setTlvType(7602176);
                    insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                    tlvIdx++;

                    insTlv.add(new InsertTlvStruct());
                    insTlv.get(tlvIdx).setTlvType(7602432);
                    insTlv.get(tlvIdx).setTlvValueType((byte) 4);
                    insTlv.get(tlvIdx).setTlvLen((short) 32);
                    if (getVapName().length() <= 32) {
                        insTlv.get(tlvIdx).setStrTlvValue(getVapName());
                    } else {
                        insTlv.get(tlvIdx).setStrTlvValue(getVapName().substring(0, 32));
                    }
                    tlvIdx++;

                    insTlv.add(new InsertTlvStruct());
                    if ((getChgStatus() & 2) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7602688);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 4) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7602944);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 8) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7603200);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x10) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7603456);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x20) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7603712);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x40) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7603968);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x80) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7604224);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x100) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7604480);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x200) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7604736);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x400) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7604992);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x800) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7605248);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x4000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7605760);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x10000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7606272);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x20000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7606528);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    // Bit 0x40000, which no setter in this class sets, adds the tag that parseTlvs
                    // decodes as the BSSID.
                    if ((getChgStatus() & 0x40000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7606784);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x80000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7607040);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x100000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7607296);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x1000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7605504);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x2000000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7608576);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 0x4000) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7605760);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    // Bit 1, which no setter in this class sets, adds tag 7800064.
                    if ((getChgStatus() & 1) != 0) {
                        insTlv.get(tlvIdx).setTlvType(7800064);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    // Bit 4 adds a second entry besides the mask entry above, and with TLV version
                    // 9 or later a third.
                    if ((getChgStatus() & 4) != 0) {
                        insTlv.get(tlvIdx).setTlvType(10093568);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    if ((getChgStatus() & 4) != 0 && apTlvCreate.getApSc().getApMc().getTlvVersion() >= 9) {
                        insTlv.get(tlvIdx).setTlvType(10225920);
                        insTlv.get(tlvIdx).setTlvValueType((byte) 0);
                        tlvIdx++;
                        insTlv.add(new InsertTlvStruct());
                    }
                    // Counted the same way as the gs 1 change block: the trailing slot is empty.
                    numTlvs = tlvIdx;
                    //add root tlv to insStruct
                    insTlv.get(0).setTlvLen(numTlvs);
                    //start coding using ApTlvInsert
                    tlvInsert = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(), insTlv,
                            numTlvs, apTlvCreate.getFirstTlv());
                    if (!tlvInsert.startInsert()) {
                        ApLogManager.severe("error inserting tlvs for Vap config " +
                                apTlvCreate.getOffset() + " numTlvs " + numTlvs);
                        return false;
                    }

                    apTlvCreate.setOffset(tlvInsert.getOffsetLength());
                    apTlvCreate.setLength(apTlvCreate.getOffset());
                    // After a successful encode, the whole mask is cleared at once. A failed
                    // encode returns false above with every bit intact.
                    setChgStatus(0);
                }
            }
        } catch (Exception e) {
            // Any exception while building or encoding is logged and rethrown as ApException.
            // Entries already appended to insTlv remain in the caller's list.
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
        }
        return true;
    }

    /**
     * Reads entries 2 onward of a parsed reply into the fields through the force setters, so
     * nothing is flagged as pending; entries 0 and 1 are not read. Each entry's buffer yields its
     * value as an int, short, byte or C string, depending on the tag. When the database is in use,
     * the whole row is then rewritten through insertIntoDb. Unknown tags are logged and skipped,
     * and any exception is rethrown as ApException.
     */
    public void parseTlvs(int apSerialInt, ArrayList<ExtractTlvStruct> exTlv,
            ApTlvParser tlvParser, Connection conn) throws ApException {
        try {
            for (int i = 2; i < tlvParser.getNumTlvs(); i++) {
                switch (exTlv.get(i).getTlvType()) {
                    case 7602688:
                        this.setVapIpAddr(exTlv.get(i).getEbb().removeInt(), true);
                        ApLogManager.info("VAP IP Address is " + this.getVapIpAddr());
                        break;
                    case 7602944:
                        this.setVapIpMask(exTlv.get(i).getEbb().removeInt(), true);
                        ApLogManager.info("VAP IP Mask is " + this.getVapIpMask());
                        break;
                    case 7603200:
                        // A zero-length entry is stored as an empty string instead of being read
                        // from the buffer.
                        if (exTlv.get(i).getTlvLen() > 0) {
                            setPhysicalName(exTlv.get(i).getEbb().removeCString(), true);
                        } else {
                            setPhysicalName("", true);
                        }
                        ApLogManager.info("VAP Physical Name is " + this.getPhysicalName());
                        break;
                    case 7603456:
                        if (exTlv.get(i).getTlvLen() > 0) {
                            this.setSSID(exTlv.get(i).getEbb().removeCString(), true);
                        } else {
                            this.setSSID("", true);
                        }
                        ApLogManager.info("VAP SSID is " + this.getSSID());
                        break;
                    case 7603712:
                        this.setOpRate(exTlv.get(i).getEbb().removeInt(), true);
                        ApLogManager.info("VAP Operational Rate is " + this.getOpRate());
                        break;
                    case 7603968:
                        this.setDtimInterval(exTlv.get(i).getEbb().removeShort(), true);
                        ApLogManager.info("VAP DTIM Interval is " + this.getDtimInterval());
                        break;
                    case 7604224:
                        this.setFragThreshold(exTlv.get(i).getEbb().removeShort(), true);
                        ApLogManager.info("VAP Fragment Threshold is " + this.getFragThreshold());
                        break;
                    case 7604480:
                        this.setRtsThreshold(exTlv.get(i).getEbb().removeShort(), true);
                        ApLogManager.info("VAP RTS Threshold is " + this.getRtsThreshold());
                        break;
                    case 7604736:
                        this.setAgingInterval(exTlv.get(i).getEbb().removeInt(), true);
                        ApLogManager.info("VAP Aging Interval is " + this.getAgingInterval());
                        break;
                    case 7608064:
                        this.setVlanAclPolicy(exTlv.get(i).getEbb().removeByte(), true);
                        ApLogManager.info("Vlan Acl Policy is " + this.getVlanAclPolicy());
                        break;
                    case 7604992:
                        this.setSuppressSSID(exTlv.get(i).getEbb().removeByte(), true);
                        ApLogManager.info("VAP Suppress SSID is " + this.getSuppressSSID());
                        break;
                    case 7605248:
                        this.setSuperG(exTlv.get(i).getEbb().removeByte(), true);
                        ApLogManager.info("VAP SuperG is " + this.getSuperG());
                        break;
                    case 7605504:
                        this.setVapState(exTlv.get(i).getEbb().removeByte(), true);
                        ApLogManager.info("VAP State is " + this.getVapState());
                        break;
                    case 7605760:
                        this.setVapBridgeState(exTlv.get(i).getEbb().removeByte(), true);
                        ApLogManager.info("VAP Bridge State is " + this.getVapBridgeState());
                        break;
                    case 7606016:
                        this.setVapAclPolicy(exTlv.get(i).getEbb().removeByte(), true);
                        ApLogManager.info("VAP Acl Policy is " + this.getVapAclPolicy());
                        break;
                    case 7606272:
                        this.setWdsMode(exTlv.get(i).getEbb().removeByte(), true);
                        ApLogManager.info("VAP Wds Mode is " + this.getWdsMode());
                        break;
                    case 7606528:
                        this.setWdsState(exTlv.get(i).getEbb().removeByte(), true);
                        ApLogManager.info("VAP Wds State is " + this.getWdsState());
                        break;
                    case 7606784:
                        // BSSID arrives without separators; insert ':' after every two hex digits
                        String bss = exTlv.get(i).getEbb().removeCString();
                        // Five colons go in at positions 2, 5, 8, 11 and 14, each insertion
                        // shifting the rest by one. For example, "001122334455" becomes
                        // "00:11:22:33:44:55" before it is converted to a long.
                        StringBuffer bs = new StringBuffer(bss);
                        int cnt = 0, index = 2;
                        while (cnt < 5) {
                            bs.insert(index, ':');
                            cnt++;
                            index += 3;
                        }
                        this.setBssid(RenratorMacAddress.getLongMacAddress(bs.toString()));
                        ApLogManager.info("VAP BSSID is " + bss);
                        break;
                    case 7607040:
                        this.setNatState(exTlv.get(i).getEbb().removeByte(), true);
                        ApLogManager.info("Nat State is " + this.getNatState());
                        break;
                    case 7607296:
                        this.setNatIpAddress(exTlv.get(i).getEbb().removeInt(), true);
                        ApLogManager.info("Nat Ip Address is " + this.getNatIpAddress());
                        break;
                    case 7607552:
                        this.setVapCpeState(exTlv.get(i).getEbb().removeByte(), true);
                        ApLogManager.info("VAP Cpe State is " + this.getVapCpeState());
                        break;
                    case 7607808:
                        // Assigned directly, which leaves chgStatus untouched just as the force
                        // setters do.
                        this.vapTxPower = exTlv.get(i).getEbb().removeByte();
                        ApLogManager.info("VAP transmit power is " + this.vapTxPower);
                        break;
                    case 7608576:
                        this.setCpeStateFlag(exTlv.get(i).getEbb().removeByte(), true);
                        ApLogManager.info("VAP CPE State Flag is " + this.getCpeStateFlag());
                        break;
                    case 7608320:
                        // Assigned directly as well, so this reply value sets no change bit.
                        this.multicastRate = exTlv.get(i).getEbb().removeInt();
                        ApLogManager.info("VAP multicast rate is " + this.multicastRate);
                        break;
                    case 7608832:
                        // The int is turned into text and parsed back with Byte.valueOf. A value
                        // outside -128 to 127 throws NumberFormatException, which ends the loop
                        // and surfaces as ApException.
                        this.setIfIndex(Byte.valueOf(exTlv.get(i).getEbb().removeInt() + "").byteValue(), true);
                        ApLogManager.info("VAP ifIndex is " + this.getIfIndex());
                        break;
                    default:
                        ApLogManager.severe("unknown sub-type in VAP_CONFIG_TLV");
                        break;
                }
            }

            // insertIntoDb deletes the row and inserts it again, so the table ends up matching
            // every field now held, parsed or not.
            if (DbConnectionMgr.isUseDbFlag()) {
                insertIntoDb(conn, apSerialInt, vapName);
            }
        } catch (Exception e) {
            ApLogManager.error(e);
            throw new ApException(e.getMessage(), e);
        }
    }

    /**
     * Builds the colon-separated string of the settings this VAP shares with a group, which equals
     * compares. The fixed part holds indexes 0 to 10, followed by the nested security, URL,
     * RADIUS, data-rate and advanced strings and then every ACL string. Per-AP values such as the
     * IP, WDS mode and NAT are not part of it.
     */
    public String getVapGroupString() {
        StringBuffer s = new StringBuffer();

        s.append(vapName);                                              // Index 0
        s.append(":");
        s.append(SSID);                                                 // Index 1
        s.append(":");
        s.append(opRate);                                               // Index 2
        s.append(":");
        s.append(dtimInterval);                                         // Index 3
        s.append(":");
        s.append(fragThreshold);                                        // Index 4
        s.append(":");
        s.append(rtsThreshold);                                         // Index 5
        s.append(":");
        s.append(agingInterval);                                        // Index 6
        s.append(":");
        s.append(suppressSSID);                                         // Index 7
        s.append(":");
        s.append(wdsState);                                             // Index 8
        s.append(":");
        s.append(vapState);                                             // Index 9
        s.append(":");
        s.append(vapAclPolicy);                                         // Index 10
        s.append(":");
        s.append(getSecurityConfig().getSecurityString());
        s.append(":");
        s.append(getUrlRedirection().getUrlRedirectionString());
        s.append(":");
        s.append(getRadiusConfig().getRadiusString());
        s.append(":");
        s.append(getDataRateConfig().getDataRateString());
        s.append(":");
        s.append(getAdvancedConfig().getAdvancedConfigString());
        /*
         *  Dynamic part i.e Concatenate all acl entries.
         */

        for (Long macAddr : getAclConfigList().keySet()) {
            // ACL strings are appended back to back with no separator, in the map's iteration
            // order.
            s.append(getAclConfigList().get(macAddr).getAclString());
        }
        s.append(":");

        return s.toString();
    }

    /**
     * Joins the values kept per AP: IP, mask, WDS mode, bridge state, the DHCP single-group
     * interface string, NAT state and address, transmit power and multicast rate. Each value is
     * followed by a colon, the last one included.
     */
    public String getVapSpecificString() {
        StringBuffer s = new StringBuffer();
        s.append(vapName);
        s.append(":");
        s.append(vapIpAddr);
        s.append(":");
        s.append(vapIpMask);
        s.append(":");
        s.append(wdsMode);
        s.append(":");
        s.append(vapBridgeState);
        s.append(":");
        s.append(dhcpServerConfig.getSingleGroupIntfString());
        s.append(":");
        s.append(natState);
        s.append(":");
        s.append(natIpAddress);
        s.append(":");
        s.append(vapTxPower);
        s.append(":");
        s.append(multicastRate);
        s.append(":");
        return s.toString();
    }

    /**
     * Compares group strings only, so two VAPs that differ only in IP, WDS mode or NAT are still
     * equal. The parameter type makes this an overload of Object.equals rather than an override,
     * so collections and Objects.equals do not call it.
     */
    public boolean equals(VapConfig dstVapConfig) {
        return this.getVapGroupString().equals(dstVapConfig.getVapGroupString());
    }

    public DHCPServerConfig getDhcpServerConfig() {
        return dhcpServerConfig;
    }

    public void setDhcpServerConfig(DHCPServerConfig dhcpServerConfig) {
        this.dhcpServerConfig = dhcpServerConfig;
    }

    public RadiusConfig getRadiusConfig() {
        return radiusConfig;
    }

    public void setRadiusConfig(RadiusConfig radiusConfig) {
        this.radiusConfig = radiusConfig;
    }

    public DataRateConfig getDataRateConfig() {
        return dataRateConfig;
    }

    public void setDataRateConfig(DataRateConfig dataRateConfig) {
        this.dataRateConfig = dataRateConfig;
    }

    public AdvancedConfig getAdvancedConfig() {
        return advancedConfig;
    }

    public void setAdvancedConfig(AdvancedConfig advancedConfig) {
        this.advancedConfig = advancedConfig;
    }

    public long getBssid() {
        return bssid;
    }

    public void setBssid(long bssid) {
        this.bssid = bssid;
    }

    /**
     * Starts from Object.clone, which copies every field including references. It then replaces
     * each nested configuration and both ACL maps with copies made by their getClone methods; null
     * entries stay null. The NAT port-forwarding list is not replaced, so the clone and the
     * original share it. Any exception is logged, and whatever clone exists so far, possibly null,
     * is returned.
     */
    public VapConfig getClone() {
        VapConfig clonedObj = null;
        try {
            clonedObj = (VapConfig) this.clone();
            clonedObj.setSecurityConfig(this.getSecurityConfig() == null ? null : this.getSecurityConfig().getClone());
            clonedObj.setDhcpServerConfig(this.getDhcpServerConfig() == null ? null : this.getDhcpServerConfig().getClone());
            clonedObj.setRadiusConfig(this.getRadiusConfig() == null ? null : this.getRadiusConfig().getClone());
            clonedObj.setDataRateConfig(this.getDataRateConfig() == null ? null : this.getDataRateConfig().getClone());
            clonedObj.setAdvancedConfig(this.getAdvancedConfig() == null ? null : this.getAdvancedConfig().getClone());
            clonedObj.setUrlRedirection(this.getUrlRedirection() == null ? null : this.getUrlRedirection().getClone());
            // Fresh maps are filled entry by entry, so the clone never holds the original's map
            // objects.
            clonedObj.setAclConfigList(new HashMap<Long, AclConfig>());
            for (Long tempAcl : this.getAclConfigList().keySet()) {
                clonedObj.getAclConfigList().put(tempAcl, (this.getAclConfigList().get(tempAcl) == null ? null : this.getAclConfigList().get(tempAcl).getClone()));
            }
            clonedObj.setVlanAclConfigList(new HashMap<Short, VlanAclConfig>());
            for (Short tempAcl : this.getVlanAclConfigList().keySet()) {
                clonedObj.getVlanAclConfigList().put(tempAcl, (this.getVlanAclConfigList().get(tempAcl) == null ? null : this.getVlanAclConfigList().get(tempAcl).getClone()));
            }

            // URL redirection's RADIUS configurations and user list are replaced with copies made
            // from this object's own. Whatever UrlRedirection.getClone produced for those parts is
            // overwritten.
            if (clonedObj.getUrlRedirection() != null) {
                clonedObj.getUrlRedirection().setPriRadiusConfig(this.getUrlRedirection().getPriRadiusConfig() == null ? null : this.getUrlRedirection().getPriRadiusConfig().getClone());
                clonedObj.getUrlRedirection().setSecRadiusConfig(this.getUrlRedirection().getSecRadiusConfig() == null ? null : this.getUrlRedirection().getSecRadiusConfig().getClone());
                clonedObj.getUrlRedirection().setUserProvisioningConfig(new ArrayList<UserProvisioningConfig>());
                if (this.getUrlRedirection().getUserProvisioningConfig() != null) {
                    for (UserProvisioningConfig userConfig : this.getUrlRedirection().getUserProvisioningConfig()) {
                        clonedObj.getUrlRedirection().getUserProvisioningConfig().add(userConfig.getClone());
                    }
                }
            }
        } catch (Exception exc) {
            ApLogManager.error(exc);
        }
        return clonedObj;
    }

    public void deleteFromDb(Connection conn, int apSerialInt, String vapName) throws ApException {
        try {
            // Like updateDb and queryDb, the delete matches only the serial and name, so rows
            // stored under an earlier ifIndex are removed too.
            PreparedStatement stmt = conn.prepareStatement
                    ("delete from VapConfig where apSerialInt = ? and vapName = ?");
            stmt.setInt(1, apSerialInt);
            stmt.setString(2, vapName);
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    /**
     * Writes one full row with every persisted field. Byte fields are bound as shorts and ifIndex
     * as an int. physicalName and chgStatus have no column.
     */
    public void insertIntoDb(Connection conn, int apSerialInt, String vapName) throws ApException {
        try {
            // Delete-then-insert means repeated calls leave a single row for this serial and name.
            deleteFromDb(conn, apSerialInt, vapName);
            PreparedStatement stmt = conn.prepareStatement
                    ("insert into VapConfig (apSerialInt, vapName, vapIpAddr, vapIpMask, SSID, opRate, " +
                            "dtimInterval, fragThreshold, rtsThreshold, agingInterval, suppressSSID, " +
                            "superG, vapState, vapBridgeState, vapAclPolicy, " +
                            "vapWdsMode, vapWdsState, natState, natIpAddress, bssid, vapCpeState, vapTxPower, vlanAclPolicy, multicastRate, cpeStateFlag, ifIndex) " +
                            "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
            stmt.setInt(1, apSerialInt);
            stmt.setString(2, vapName);
            stmt.setInt(3, vapIpAddr);
            stmt.setInt(4, vapIpMask);
            stmt.setString(5, SSID);
            stmt.setInt(6, opRate);
            stmt.setShort(7, dtimInterval);
            stmt.setShort(8, fragThreshold);
            stmt.setShort(9, rtsThreshold);
            stmt.setInt(10, agingInterval);
            stmt.setShort(11, suppressSSID);
            stmt.setShort(12, superG);
            stmt.setShort(13, vapState);
            stmt.setShort(14, vapBridgeState);
            stmt.setShort(15, vapAclPolicy);
            stmt.setShort(16, wdsMode);
            stmt.setShort(17, wdsState);
            stmt.setShort(18, natState);
            stmt.setInt(19, natIpAddress);
            stmt.setLong(20, bssid);
            stmt.setShort(21, vapCpeState);
            stmt.setShort(22, vapTxPower);
            stmt.setShort(23, vlanAclPolicy);
            stmt.setInt(24, multicastRate);
            stmt.setShort(25, cpeStateFlag);
            stmt.setInt(26, ifIndex);

            stmt.executeUpdate();
            stmt.close();
        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    /**
     * Writes only the columns whose change bits are set, plus dateTime, to the row for this serial
     * and name, and does nothing when chgStatus is 0. Every column assignment ends with a comma,
     * and the fixed dateTime assignment closes the list, so the statement stays valid whatever
     * bits are set. Example: bits 0x10 and 0x20 give update VapConfig set SSID = '...', opRate =
     * 6, dateTime = ? where apSerialInt = 7 and vapName = ?.
     */
    public void updateDb(Connection conn, int apSerialInt, String vapName) throws ApException {
        try {
            if (chgStatus != 0) {

                StringBuffer sb = new StringBuffer("update VapConfig set");
                if ((getChgStatus() & 2) != 0) {
                    sb.append(" vapIpAddr =  " + vapIpAddr + ",");
                }
                if ((getChgStatus() & 4) != 0) {
                    sb.append(" vapIpMask =  " + vapIpMask + ",");
                }
                if ((getChgStatus() & 0x10) != 0) {
                    // The SSID is placed inside a quoted literal after the utility escapes its
                    // apostrophes.
                    sb.append(" SSID =  '" + RenratorUtil.escapeSeqForApostrophe(SSID) + "',");
                }
                if ((getChgStatus() & 0x20) != 0) {
                    sb.append(" opRate =  " + opRate + ",");
                }
                if ((getChgStatus() & 0x40) != 0) {
                    sb.append(" dtimInterval =  " + dtimInterval + ",");
                }
                if ((getChgStatus() & 0x80) != 0) {
                    sb.append(" fragThreshold =  " + fragThreshold + ",");
                }
                if ((getChgStatus() & 0x100) != 0) {
                    sb.append(" rtsThreshold =  " + rtsThreshold + ",");
                }
                if ((getChgStatus() & 0x200) != 0) {
                    sb.append(" agingInterval =  " + agingInterval + ",");
                }
                if ((getChgStatus() & 0x400) != 0) {
                    sb.append(" suppressSSID =  " + suppressSSID + ",");
                }
                if ((getChgStatus() & 0x800) != 0) {
                    sb.append(" superG =  " + superG + ",");
                }
                if ((getChgStatus() & 0x10000) != 0) {
                    sb.append(" vapWdsMode =  " + wdsMode + ",");
                }
                if ((getChgStatus() & 0x20000) != 0) {
                    sb.append(" vapWdsState =  " + wdsState + ",");
                }
                if ((getChgStatus() & 0x80000) != 0) {
                    sb.append(" natState =  " + natState + ",");
                }
                if ((getChgStatus() & 0x100000) != 0) {
                    sb.append(" natIpAddress =  " + natIpAddress + ",");
                }
                if ((getChgStatus() & 0x1000) != 0) {
                    sb.append(" vapState =  " + vapState + ",");
                }
                if ((getChgStatus() & 0x2000000) != 0) {
                    sb.append(" cpeStateFlag =  " + cpeStateFlag + ",");
                }
                if ((getChgStatus() & 0x4000) != 0) {
                    sb.append(" vapBridgeState =  " + vapBridgeState + ",");
                }
                if ((getChgStatus() & 0x8000) != 0) {
                    sb.append(" vapAclPolicy =  " + vapAclPolicy + ",");
                }
                if ((getChgStatus() & 0x40000) != 0) {
                    // Bit 0x40000 writes bssid, though no setter in this class sets that bit.
                    sb.append(" bssid =  " + bssid + ",");
                }
                if ((getChgStatus() & 0x200000) != 0) {
                    sb.append(" vapCpeState =  " + vapCpeState + ",");
                }
                if ((getChgStatus() & 0x400000) != 0) {
                    sb.append(" vapTxPower = " + vapTxPower + ",");
                }
                if ((getChgStatus() & 0x800000) != 0) {
                    sb.append(" vlanAclPolicy =  " + vlanAclPolicy + ",");
                }
                if ((getChgStatus() & 0x1000000) != 0) {
                    sb.append(" multicastRate = " + multicastRate + ",");
                }
                // Unlike createTlvs, any bit of 0x3000000 matches here, so a multicast-rate or
                // CPE-flag change rewrites the ifIndex column too.
                if ((getChgStatus() & 0x3000000) != 0) {
                    sb.append(" ifIndex = " + ifIndex + ",");
                }

                // The serial number is inlined as a number. Parameter 1 is the current time for
                // dateTime and parameter 2 is the VAP name.
                sb.append(" dateTime = ? where apSerialInt = " + apSerialInt + " and vapName = ?");

                PreparedStatement stmt = conn.prepareStatement(sb.toString());
                stmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
                stmt.setString(2, vapName);

                stmt.executeUpdate();
                stmt.close();
            }
        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    /**
     * Loads the stored fields for this serial and name straight into the fields, bypassing the
     * setters so chgStatus is untouched. When several rows match, the last one read wins; when
     * none match, every field keeps its value. Byte-sized columns are read as short or int and
     * cast back to byte. vapName and physicalName are not loaded.
     */
    public void queryDb(Connection conn, int apSerialInt, String vapName, int remoteApSerialInt) throws ApException {
        try {
            PreparedStatement stmt = conn.prepareStatement
                    ("select vapIpAddr, vapIpMask, SSID, opRate, " +
                            "dtimInterval, fragThreshold, rtsThreshold, agingInterval, cpeStateFlag, suppressSSID, " +
                            "superG, vapState, vapBridgeState," +
                            "vapAclPolicy, vapWdsMode, vapWdsState, " +
                            " natState, natIpAddress, bssid, vapCpeState, vapTxPower, vlanAclPolicy, multicastRate, ifIndex " +
                            "from VapConfig where apSerialInt = ? and vapName = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.setInt(1, apSerialInt);
            stmt.setString(2, vapName);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                vapIpAddr = rs.getInt("vapIpAddr");
                vapIpMask = rs.getInt("vapIpMask");
                SSID = rs.getString("SSID");
                opRate = rs.getInt("opRate");
                dtimInterval = rs.getShort("dtimInterval");
                fragThreshold = rs.getShort("fragThreshold");
                rtsThreshold = rs.getShort("rtsThreshold");
                agingInterval = rs.getInt("agingInterval");
                suppressSSID = (byte) rs.getShort("suppressSSID");
                superG = (byte) rs.getShort("superG");
                vapState = (byte) rs.getShort("vapState");
                vapBridgeState = (byte) rs.getShort("vapBridgeState");
                vapAclPolicy = (byte) rs.getShort("vapAclPolicy");
                wdsMode = (byte) rs.getShort("vapWdsMode");
                wdsState = (byte) rs.getShort("vapWdsState");
                natState = (byte) rs.getShort("natState");
                natIpAddress = rs.getInt("natIpAddress");
                bssid = rs.getLong("bssid");
                vapCpeState = (byte) rs.getShort("vapCpeState");
                vapTxPower = (byte) rs.getShort("vapTxPower");
                vlanAclPolicy = (byte) rs.getShort("vlanAclPolicy");
                multicastRate = rs.getInt("multicastRate");
                cpeStateFlag = (byte) rs.getShort("cpeStateFlag");
                ifIndex = (byte) rs.getInt("ifIndex");
            }
            rs.close();
            stmt.close();
        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    public void deleteAclListFromDb(Connection conn, int apSerialInt, String vapName) throws ApException {
        try {
            PreparedStatement stmt = conn.prepareStatement
                    ("delete from VapAclConfig where apSerialInt = ? and vapName = ?");
            stmt.setInt(1, apSerialInt);
            stmt.setString(2, vapName);
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    /**
     * Replaces the VAP's ACL rows with the whole current map in one batch, whatever each entry's
     * add flag is. With an empty map, no rows remain for this VAP.
     */
    public void insertAclListIntoDb(Connection conn, int apSerialInt) throws ApException {
        try {
            deleteAclListFromDb(conn, apSerialInt, vapName);
            PreparedStatement stmt = conn.prepareStatement
                    ("insert into VapAclConfig (apSerialInt, vapName, aclMacAddr, aclPolicy) values (?, ?, ?, ?)");
            for (Long macAddr : aclConfigList.keySet()) {
                AclConfig aclConfig = aclConfigList.get(macAddr);
                stmt.setInt(1, apSerialInt);
                stmt.setString(2, vapName);
                stmt.setLong(3, aclConfig.getMacAddress());
                stmt.setShort(4, (short) aclConfig.getPolicy());
                stmt.addBatch();
            }
            stmt.executeBatch();
            stmt.close();
        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    /**
     * Applies per-entry ACL changes instead of rewriting the list. Bit 2 on an entry means a
     * membership change: add flag 0 deletes its row, 1 inserts one, and any other flag does
     * nothing. Any other nonzero status updates the row's dateTime, and its policy too when bit 4
     * is set. Entries with status 0 are skipped.
     */
    public void updateAclListDb(Connection conn, int apSerialInt) throws ApException {
        try {
            for (Long macAddr : aclConfigList.keySet()) {
                AclConfig aclConfig = aclConfigList.get(macAddr);
                if ((aclConfig.getChgStatus() & 2) != 0x00) {
                    if (aclConfig.getAclAddFlag() == 0) {
                        PreparedStatement stmt = conn.prepareStatement
                                ("delete from VapAclConfig where apSerialInt = ? and vapName = ? and aclMacAddr = ? ");
                        stmt.setInt(1, apSerialInt);
                        stmt.setString(2, vapName);
                        stmt.setLong(3, aclConfig.getMacAddress());
                        stmt.executeUpdate();
                        stmt.close();
                    } else if (aclConfig.getAclAddFlag() == 1) {
                        PreparedStatement stmt = conn.prepareStatement
                                ("insert into VapAclConfig (apSerialInt, vapName, aclMacAddr, aclPolicy) values (?, ?, ?, ?)");
                        stmt.setInt(1, apSerialInt);
                        stmt.setString(2, vapName);
                        stmt.setLong(3, aclConfig.getMacAddress());
                        stmt.setShort(4, (short) aclConfig.getPolicy());
                        stmt.executeUpdate();
                        stmt.close();
                    }
                } else if (aclConfig.getChgStatus() != 0x00) {
                    StringBuffer sb = new StringBuffer("update VapAclConfig set");
                    if ((aclConfig.getChgStatus() & 4) != 0) {
                        sb.append(" aclPolicy =  " + aclConfig.getPolicy() + ",");
                    }
                    sb.append(" dateTime = ? where aclMacAddr = " + aclConfig.getMacAddress() + " and apSerialInt = " + apSerialInt + " and vapName = ?");
                    PreparedStatement stmt = conn.prepareStatement(sb.toString());
                    stmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
                    stmt.setString(2, vapName);
                    stmt.executeUpdate();
                    stmt.close();
                }
            }

        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    /**
     * Merges stored rows into the existing map, creating one AclConfig per row with only the MAC
     * and policy set. A key already present is overwritten, and entries without a row stay in the
     * map.
     */
    public void queryAclListDb(Connection conn, int apSerialInt, String vapName, int remoteApSerialInt) throws ApException {
        try {
            PreparedStatement stmt = conn.prepareStatement
                    ("select aclMacAddr, aclPolicy " +
                            " from VapAclConfig where apSerialInt = ? and vapName = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.setInt(1, apSerialInt);
            stmt.setString(2, vapName);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                long macAddr = rs.getLong("aclMacAddr");
                byte policy = (byte) rs.getShort("aclPolicy");
                AclConfig aclConfig = new AclConfig();
                aclConfig.setMacAddress(macAddr);
                aclConfig.setPolicy(policy);
                aclConfigList.put(macAddr, aclConfig);
            }
            rs.close();
            stmt.close();
        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    public void deleteVlanAclListFromDb(Connection conn, int apSerialInt, String vapName) throws ApException {
        try {
            PreparedStatement stmt = conn.prepareStatement
                    ("delete from VlanAclConfig where apSerialInt = ? and vapName = ?");
            stmt.setInt(1, apSerialInt);
            stmt.setString(2, vapName);
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    /**
     * Deletes the VAP's VLAN ACL rows and batch-inserts every current entry, whatever its add flag
     * is.
     */
    public void insertVlanAclListIntoDb(Connection conn, int apSerialInt) throws ApException {
        try {
            deleteVlanAclListFromDb(conn, apSerialInt, vapName);
            PreparedStatement stmt = conn.prepareStatement
                    ("insert into VlanAclConfig (apSerialInt, vapName, vlanId, aclPolicy) values (?, ?, ?, ?)");
            for (Short vlanId : vlanAclConfigList.keySet()) {
                VlanAclConfig vlanaclConfig = vlanAclConfigList.get(vlanId);
                stmt.setInt(1, apSerialInt);
                stmt.setString(2, vapName);
                stmt.setShort(3, vlanaclConfig.getVlanId());
                stmt.setShort(4, (short) vlanaclConfig.getPolicy());
                stmt.addBatch();
            }
            stmt.executeBatch();
            stmt.close();
        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    /**
     * Uses the same per-entry rules as updateAclListDb, keyed by VLAN id. Here bit 0x800000 on the
     * entry selects the policy column.
     */
    public void updateVlanAclListDb(Connection conn, int apSerialInt) throws ApException {


        try {

            for (Short vlanId : vlanAclConfigList.keySet()) {
                VlanAclConfig vlanAclConfig = vlanAclConfigList.get(vlanId);
                if ((vlanAclConfig.getChgStatus() & 2) != 0x00) {
                    if (vlanAclConfig.getVlanAclAddFlag() == 0) {
                        PreparedStatement stmt = conn.prepareStatement
                                ("delete from VlanAclConfig where apSerialInt = ? and vapName = ? and vlanId = ? ");
                        stmt.setInt(1, apSerialInt);
                        stmt.setString(2, vapName);
                        stmt.setShort(3, vlanAclConfig.getVlanId());
                        stmt.executeUpdate();
                        stmt.close();
                    } else if (vlanAclConfig.getVlanAclAddFlag() == 1) {
                        PreparedStatement stmt = conn.prepareStatement
                                ("insert into VlanAclConfig (apSerialInt, vapName, vlanId, aclPolicy) values (?, ?, ?, ?)");
                        stmt.setInt(1, apSerialInt);
                        stmt.setString(2, vapName);
                        stmt.setShort(3, vlanAclConfig.getVlanId());
                        stmt.setShort(4, (short) vlanAclConfig.getPolicy());
                        stmt.executeUpdate();
                        stmt.close();
                    }
                } else if (vlanAclConfig.getChgStatus() != 0x00) {
                    StringBuffer sb = new StringBuffer("update VlanAclConfig set");
                    if ((vlanAclConfig.getChgStatus() & 0x800000) != 0) {
                        sb.append(" aclPolicy =  " + vlanAclConfig.getPolicy() + ",");
                    }
                    sb.append(" dateTime = ? where vlanId = " + vlanAclConfig.getVlanId() + " and apSerialInt = " + apSerialInt + " and vapName = ?");
                    PreparedStatement stmt = conn.prepareStatement(sb.toString());
                    stmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
                    stmt.setString(2, vapName);
                    stmt.executeUpdate();
                    stmt.close();
                }
            }

        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    /**
     * Merges stored VLAN rows into the existing map by VLAN id, overwriting entries with the same
     * id.
     */
    public void queryVlanAclListDb(Connection conn, int apSerialInt, String vapName, int remoteApSerialInt) throws ApException {
        try {
            PreparedStatement stmt = conn.prepareStatement
                    ("select vlanId, aclPolicy " +
                            " from VlanAclConfig where apSerialInt = ? and vapName = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.setInt(1, apSerialInt);
            stmt.setString(2, vapName);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                short vlanId = rs.getShort("vlanId");
                byte policy = (byte) rs.getShort("aclPolicy");
                VlanAclConfig vlanAclConfig = new VlanAclConfig();
                vlanAclConfig.setVlanId(vlanId);
                vlanAclConfig.setPolicy(policy);
                vlanAclConfigList.put(vlanId, vlanAclConfig);
            }
            rs.close();
            stmt.close();
        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    public void deleteNatPortFwdListFromDb(Connection conn, int apSerialInt, String vapName) throws ApException {
        try {
            PreparedStatement stmt = conn.prepareStatement
                    ("delete from NatPortFwdList where apSerialInt = ? and vapName = ?");
            stmt.setInt(1, apSerialInt);
            stmt.setString(2, vapName);
            stmt.executeUpdate();
            stmt.close();
        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    /**
     * Deletes every NAT row for the VAP and batch-inserts the whole current list, whatever each
     * entry's valid flag is. The ifIndex column holds each entry's index.
     */
    public void updateNatPortFwdListDb(Connection conn, int apSerialInt) throws ApException {


        try {
            deleteNatPortFwdListFromDb(conn, apSerialInt, vapName);
            PreparedStatement stmt = conn.prepareStatement
                    ("insert into NatPortFwdList (apSerialInt, vapName, ifIndex, appName, startPort, endPort, protocol, ipAddress) values (?, ?, ?, ?, ?, ?, ?, ?)");
            for (NatPortForwardingConfig config : natPortFwdingList) {
                stmt.setInt(1, apSerialInt);
                stmt.setString(2, vapName);
                stmt.setInt(3, config.getIndex());
                stmt.setString(4, config.getAppName());
                stmt.setInt(5, config.getStartPort());
                stmt.setInt(6, config.getEndPort());
                stmt.setByte(7, config.getProtocol());
                stmt.setInt(8, config.getIpAddress());
                stmt.addBatch();

            }
            stmt.executeBatch();
            stmt.close();
        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    /**
     * Appends one valid entry per stored row without looking for an existing entry with the same
     * index, so a filled list gains entries next to the old ones.
     */
    public void queryNatPortFwdListDb(Connection conn, int apSerialInt, String vapName, int remoteApSerialInt) throws ApException {
        try {
            PreparedStatement stmt = conn.prepareStatement
                    ("select ifIndex, appName, startPort, endPort, protocol, ipAddress " +
                            " from NatPortFwdList where apSerialInt = ? and vapName = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.setInt(1, apSerialInt);
            stmt.setString(2, vapName);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                int index = rs.getInt("ifIndex");
                String appName = rs.getString("appName");
                int startPort = rs.getInt("startPort");
                int endPort = rs.getInt("endPort");
                byte protocol = rs.getByte("protocol");
                int ipAddress = rs.getInt("ipAddress");
                NatPortForwardingConfig config = new NatPortForwardingConfig(index);
                config.updateNatPortFwdConfig(vapName, appName, startPort, endPort, protocol, ipAddress);
                config.setValid((byte) 1);
                natPortFwdingList.add(config);
            }
            rs.close();
            stmt.close();
        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    /**
     * Adds stored users to the URL redirection list with operation 0. The password column goes
     * through setEncPwd exactly as read.
     */
    public void queryUserProvisionConfigDb(Connection conn, int apSerialInt, String vapName, int remoteApSerialInt) throws ApException {
        try {
            PreparedStatement stmt = conn.prepareStatement
                    ("select username, " +
                            "password, " +
                            "expiryType, " +
                            "expiryLapseTime, " +
                            "expiryDay, " +
                            "expiryMonth, " +
                            "expiryYear, " +
                            "expiryHr, " +
                            "expiryMin, " +
                            "maxSessions " +
                            "from ApUserProvisioning where apSerialInt = ? and vapName = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            stmt.setInt(1, apSerialInt);
            stmt.setString(2, vapName);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                UserProvisioningConfig config = new UserProvisioningConfig();
                config.setOperation(0);
                config.setUserName(rs.getString("username"));
                config.setEncPwd(rs.getString("password"));
                config.setExpiryType(rs.getInt("expiryType"));
                config.setExpiryLapseTime(rs.getInt("expiryLapseTime"));
                config.setExpiryDateDay(rs.getInt("expiryDay"));
                config.setExpiryDateMonth(rs.getInt("expiryMonth"));
                config.setExpiryDateYear(rs.getInt("expiryYear"));
                config.setExpiryDateHours(rs.getInt("expiryHr"));
                config.setExpiryDateMinutes(rs.getInt("expiryMin"));
                config.setMaxSessions(rs.getInt("maxSessions"));

                // A user name already in memory takes precedence over its stored row.
                boolean doAdd = true;
                for (UserProvisioningConfig destConfig : this.getUrlRedirection().getUserProvisioningConfig()) {
                    if (destConfig.getUserName().equals(config.getUserName())) {
                        doAdd = false;
                        break;
                    }
                }

                if (doAdd) {
                    this.getUrlRedirection().getUserProvisioningConfig().add(config);
                }

            }
            rs.close();
            stmt.close();
        } catch (Exception exc) {
            ApLogManager.error(exc);
            throw new ApException(exc.getMessage(), exc);
        }
    }

    /**
     * Returns the first failure found, or else a success result. The VAP's own fields are checked
     * only when their change bit is set. The nested configurations are then validated every time
     * in a fixed order, followed by the ACL and VLAN ACL counts. The object returned is whichever
     * ApResult was produced last.
     */
    public ApResult validateVapConfig(ApSysConfig apSc) {
        // The result starts as failed, so every early return below carries status false and only
        // needs its message set.
        ApResult tempRslt = new ApResult();
        tempRslt.setReturnStatus(false);
        // With chgStatus 0, none of the field checks run, and validation moves straight to the
        // nested configurations.
        if (this.getChgStatus() != 0) {
            // Bit 1 can only come from setChgStatus, since setVapName sets no bit. Names of up to
            // 31 characters pass.
            if ((this.getChgStatus() & 1) != 0) {
                //Lets Check whethder the Vap name is present or not.
                if (vapName == null || vapName.trim().equals("") || vapName.length() > 31) {
                    tempRslt.setReturnMessage("Invalid Vap Name");
                    return tempRslt;
                }
            }

            // The IP is checked only when bit 2 is set, and the mask only when bit 4 is set.
            if ((this.getChgStatus() & 2) != 0) {
                //Lets Validate the Vap IP Address
                if (!RenratorUtil.validateVapIpAddr(vapIpAddr, false)) {
                    tempRslt.setReturnMessage("Invalid Vap IP Address");
                    return tempRslt;
                }
            }

            if ((this.getChgStatus() & 4) != 0) {
                //Lets Validate the Vap IP Mask
                if (!RenratorUtil.validateVapIpAddr(vapIpMask, true)) {
                    tempRslt.setReturnMessage("Invalid Vap SubNet Mask");
                    return tempRslt;
                }
            }

            if ((this.getChgStatus() & 0x10) != 0) {
                if (SSID == null || SSID.trim().equals("") || SSID.length() > 31) {
                    tempRslt.setReturnMessage("Invalid SSID");
                    return tempRslt;
                }
            }

            if ((this.getChgStatus() & 0x40) != 0) {
                // Each range check reads the current field value but runs only when that field's
                // bit is set.
                if (dtimInterval < 1 || dtimInterval > 255) {
                    tempRslt.setReturnMessage("Invalid DTIM Interval");
                    return tempRslt;
                }
            }

            if ((this.getChgStatus() & 0x80) != 0) {
                if (fragThreshold < 256 || fragThreshold > 2346) {
                    tempRslt.setReturnMessage("Invalid RTS Threshold");
                    return tempRslt;
                }
            }

            if ((this.getChgStatus() & 0x100) != 0) {
                if (rtsThreshold < 64 || rtsThreshold > 2346) {
                    tempRslt.setReturnMessage("Invalid RTS Threshold");
                    return tempRslt;
                }
            }

            if ((this.getChgStatus() & 0x400) != 0) {
                if (suppressSSID != 1 && suppressSSID != 0) {
                    tempRslt.setReturnMessage("Invalid Suppress SSID");
                    return tempRslt;
                }
            }

            if ((this.getChgStatus() & 0x20000) != 0) {
                if (wdsState != 1 && wdsState != 0) {
                    tempRslt.setReturnMessage("Invalid WDS State");
                    return tempRslt;
                }
            }

            if ((this.getChgStatus() & 0x10000) != 0) {
                // When apSc is a ThinApSysConfig, only WDS mode 1 passes. Otherwise the mode must
                // be 1 and the WDS state 0, so a mode change fails there while the WDS state is 1.
                if (apSc instanceof ThinApSysConfig) {
                    if (wdsMode != 1) {
                        tempRslt.setReturnMessage("Invalid WDS Mode! Cannot configure WDS Server on Thin AP.");
                        return tempRslt;
                    }
                } else {
                    if (wdsMode != 1 || wdsState != 0) {
                        tempRslt.setReturnMessage("Invalid WDS Mode");
                        return tempRslt;
                    }
                }
            }

            if ((this.getChgStatus() & 0x80000) != 0) {
                if (natState != 1 && natState != 0) {
                    tempRslt.setReturnMessage("Invalid Nat State");
                    return tempRslt;
                }
            }

            // The NAT address is checked only when natState is 1 and the address bit is set.
            // Setting natState to 1 without changing the address skips this check.
            if ((natState == 1) && ((getChgStatus() & 0x100000) != 0) &&
                    RenratorUtil.validateIpAddr(natIpAddress, false) == false) {
                tempRslt.setReturnMessage("Invalid NAT IP Address");
                return tempRslt;
            }

            if ((this.getChgStatus() & 0x1000) != 0) {
                if (vapState != 1 && vapState != 0) {
                    tempRslt.setReturnMessage("Invalid Vap State");
                    return tempRslt;
                }
            }

            if ((this.getChgStatus() & 0x2000000) != 0) {
                if (cpeStateFlag != 1 && cpeStateFlag != 0) {
                    tempRslt.setReturnMessage("Invalid Vap CPE State Flag");
                    return tempRslt;
                }
            }

            if ((this.getChgStatus() & 0x200000) != 0) {
                // For a ThinApSysConfig only CPE state 0 passes; for other systems 0 or 1 passes.
                if (apSc instanceof ThinApSysConfig) {
                    if (vapCpeState != 0) {
                        tempRslt.setReturnMessage("Invalid VAP CPE State! Cannot Enable CPE VAP on Thin AP.");
                        return tempRslt;
                    }
                } else {
                    if (vapCpeState != 1 && vapCpeState != 0) {
                        tempRslt.setReturnMessage("Invalid Vap Cpe State");
                        return tempRslt;
                    }
                }
            }

            if ((this.getChgStatus() & 0x4000) != 0) {
                if (vapBridgeState != 1 && vapBridgeState != 0) {
                    tempRslt.setReturnMessage("Invalid Vap Bridge State");
                    return tempRslt;
                }
            }

            if ((this.getChgStatus() & 0x8000) != 0) {
                if (vapAclPolicy != 0 && vapAclPolicy != 1 &&
                        vapAclPolicy != 2) {
                    tempRslt.setReturnMessage("Invalid ACL Policy.");
                    return tempRslt;
                }
            }

            if ((this.getChgStatus() & 0x800000) != 0) {
                if (vlanAclPolicy != 0 && vlanAclPolicy != 1 &&
                        vlanAclPolicy != 2) {
                    tempRslt.setReturnMessage("Invalid Vlan ACL Policy.");
                    return tempRslt;
                }
            }
        }


        // Security validation always runs and replaces the result object. From here on, each
        // nested check's own result is returned on failure.
        tempRslt = getSecurityConfig().validateSecurityConfig(apSc);

        if (tempRslt.getReturnStatus() == false) {
            return tempRslt;
        }

        byte authType = getSecurityConfig().getAuthType();
        // RADIUS settings are validated only for auth types 3, 5, 7, 9 and 11, while the Wispr
        // check below always runs.
        if (authType == 7 || authType == 5 || authType == 9 ||
                authType == 3 || authType == 11) {
            tempRslt = getRadiusConfig().validateRadiusConfig();
            if (tempRslt.getReturnStatus() == false) {
                return tempRslt;
            }
        }

        tempRslt = getRadiusConfig().validateRadiusWisprConfig();
        if (tempRslt.getReturnStatus() == false) {
            return tempRslt;
        }

        tempRslt = getDhcpServerConfig().validateDhcpServerConfig();
        if (tempRslt.getReturnStatus() == false) {
            return tempRslt;
        }

        tempRslt = getDataRateConfig().validateDataRateConfig();
        if (tempRslt.getReturnStatus() == false) {
            return tempRslt;
        }

        tempRslt = getAdvancedConfig().validateAdvancedConfig(apSc);

        if (tempRslt.getReturnStatus() == false) {
            return tempRslt;
        }

        tempRslt = getUrlRedirection().validateUrlRedirection();

        if (tempRslt.getReturnStatus() == false) {
            return tempRslt;
        }

        // Net count: each entry with add flag 0 subtracts one and every other entry adds one, so
        // entries queued with flag 0 free up room. Example: 130 entries of which 3 have flag 0
        // give 127 - 3 = 124, under the limit of 128.
        int numAcls = 0;
        for (AclConfig aclConfig : getAclConfigList().values()) {
            if (aclConfig.getAclAddFlag() == 0) {
                numAcls--;
            } else {
                numAcls++;
            }
        }

        if (numAcls > 128) {
            tempRslt.setReturnStatus(false);
            tempRslt.setReturnMessage("Acl Count exceeds the limit?");
            return tempRslt;
        }

        // The same net count for VLAN ACL entries, with a limit of 32.
        int numVlAcls = 0;
        for (VlanAclConfig vlanAclConfig : getVlanAclConfigList().values()) {
            if (vlanAclConfig.getVlanAclAddFlag() == 0) {
                numVlAcls--;
            } else {
                numVlAcls++;
            }
        }

        if (numVlAcls > 32) {
            tempRslt.setReturnStatus(false);
            tempRslt.setReturnMessage("Vlan Acl Count exceeds the limit?");
            return tempRslt;
        }



        // Reaching this point marks the last result object, the one from URL redirection, as
        // successful.
        tempRslt.setReturnStatus(true);

        return tempRslt;
    }

    public byte getVapCpeState() {
        return vapCpeState;
    }

    /**
     * Bit 0x200000. createTlvs sends this state for TLV version 5 or later.
     */
    public void setVapCpeState(byte vapCpeState, boolean force) {
        if (this.vapCpeState != vapCpeState) {
            this.vapCpeState = vapCpeState;
            if (!force) {
                chgStatus |= 0x200000;
            }
        }
    }

    public void setVapCpeState(byte vapCpeState) {
        setVapCpeState(vapCpeState, false);
    }

    public byte getCpeStateFlag() {
        return cpeStateFlag;
    }

    /**
     * Bit 0x2000000, which setIfIndex also sets. Only 0 and 1 pass validation.
     */
    public void setCpeStateFlag(byte cpeStateFlag, boolean force) {
        if (this.cpeStateFlag != cpeStateFlag) {
            this.cpeStateFlag = cpeStateFlag;
            if (!force) {
                chgStatus |= 0x2000000;
            }
        }
    }

    public void setCpeStateFlag(byte cpeStateFlag) {
        setCpeStateFlag(cpeStateFlag, false);
    }

    public UrlRedirection getUrlRedirection() {
        return urlRedirection;
    }

    public void setUrlRedirection(UrlRedirection urlRedirection) {
        this.urlRedirection = urlRedirection;

    }

    public HashMap<Short, VlanAclConfig> getVlanAclConfigList() {
        return vlanAclConfigList;
    }

    /**
     * Despite the parameter name, this sets the VLAN ACL map, not the MAC ACL map.
     */
    public void setVlanAclConfigList(HashMap<Short, VlanAclConfig> aclConfigList) {
        this.vlanAclConfigList = aclConfigList;
    }

    public byte getVlanAclPolicy() {
        return vlanAclPolicy;
    }

    /**
     * Bit 0x800000. copyVapSpecficConfig copies this policy, and validation accepts 0, 1 and 2.
     */
    public void setVlanAclPolicy(byte vlanAclPolicy, boolean force) {
        if (this.vlanAclPolicy != vlanAclPolicy) {
            this.vlanAclPolicy = vlanAclPolicy;
            if (!force) {
                chgStatus |= 0x800000;
            }
        }
    }

    public void setVlanAclPolicy(byte vlanAclPolicy) {
        setVlanAclPolicy(vlanAclPolicy, false);
    }

    public byte getIfIndex() {
        return ifIndex;
    }

    public void setIfIndex(byte ifIndex) {
        setIfIndex(ifIndex, false);
    }

    /**
     * Assigns without comparing to the current value, so even an unchanged index sets bits
     * 0x1000000 and 0x2000000 unless forced. Those bits are shared with multicast rate and the CPE
     * state flag. An ifIndex edit therefore also resends those values in createTlvs and rewrites
     * their columns in updateDb.
     */
    public void setIfIndex(byte ifIndex, boolean force) {

        this.ifIndex = ifIndex;
        if (!force) {
            chgStatus |= 0x3000000;
        }


    }

    public void addNatPortFwdConfig(NatPortForwardingConfig config) {
    }

    /**
     * Returns the lowest index from 0 to 15 not held by an entry that has a nonzero change status
     * and isValid equal to 1, or -1 when all 16 are taken. Example: such entries at 0, 1 and 3
     * give 2. An entry with status 0 does not reserve its index.
     */
    public byte getNewNatPortForwardingConfigIndex() {
        HashMap<Object, Boolean> indexMap = new HashMap<Object, Boolean>();
        for (NatPortForwardingConfig config : this.getNatPortForwardingConfig()) {
            if (config.getChgStatus() != 0x00 && config.isValid() == 1) {
                indexMap.put(config.getIndex(), true);
            }
        }

        for (byte i = 0; i < 16; i++) {
            if (indexMap.get(i) == null) {
                return i;
            }
        }
        return -1;
    }

    public ArrayList<NatPortForwardingConfig> getNatPortForwardingConfig() {
        return natPortFwdingList;
    }

    public void setNatPortForwardingConfig(ArrayList<NatPortForwardingConfig> natPortFwd) {
        this.natPortFwdingList = natPortFwd;

    }
}
