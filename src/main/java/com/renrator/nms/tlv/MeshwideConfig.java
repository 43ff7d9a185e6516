/*
 * Holds one node's mesh-wide settings as a set of sub-configuration objects and keeps them in step
 * with another MeshwideConfig. The constructor fills every part with a default except the gateway
 * group array and version, which the class only reads when bit 0x20 of the mesh capability is set.
 * getClone deep-copies the parts, and copyFrom merges an incoming config into this one: entries
 * missing from the incoming side are switched off through their add flags, new ones are appended,
 * and scalar settings are overwritten. The get...String methods flatten parts into ':'-separated
 * strings, and copyFrom compares groups with those same strings. setAllChangedFlag marks the parts
 * as changed, and validation is passed to FtMeshValidation.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.model.MeshNodeInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.validation.FtMeshValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class MeshwideConfig implements Cloneable, TlvConstants, Serializable {
    /**
     * Every builder below ends each field with this separator. The group strings that copyFrom
     * compares (by hash or by equals) depend on it, so changing it changes what counts as a match.
     */
    private final String DELIMITER = ":";
    private UserManagement um;
    private NodeUserManagement num;
    private NmsIpAddressConfig nia;
    private NodeRadioConfig nrc;
    private NodeRadioConfig2 nodeRadioConfig2;
    private EncryptionObject eo;
    private ArrayList<MacFilterConfig> macFilterConfig;
    private ArrayList<MulticastConfig> multicastConfig;
    private ArrayList<BridgeGroupConfig> bridgeGroupConfig;
    /**
     * The constructor never creates this array. getClone, copyFrom, setAllChangedFlag and
     * getGatewayGroupString index slots 0 to 7 only when mesh capability bit 0x20 is set, so
     * whoever sets that bit must also supply eight non-null entries and a version object.
     */
    private GatewayGroupConfig[] ggc;
    private GatewayGroupVersion ggv;
    private MeshwideMiscConfig mmc;
    private MeshwideVlanConfig mvc;
    private ArrayList<VirtualMeshConfig> virtualMeshConfig;
    /**
     * Starts false in the constructor. copyFrom sets it to true once the merge reaches the scalar
     * settings.
     */
    private boolean chgIsDisruptive;
    private NodeEthernetLoopConfig nodeEthLoopCfg;
    private DcuCommunicationConfig dcuConfig;
    /**
     * These strings are stored by setPwdChanged and setUnameChanged together with their flags, and
     * handed back unchanged by getClearPwd and getNewUsername.
     */
    private String newPwd, newUname;
    /**
     * setAllChangedFlag sets this to true along with the per-part change masks.
     */
    private boolean setSecureConfig;
    private boolean unameChanged, pwdChanged, nmsRebootRequired;
    private boolean manualUserChangeRequest;
    /**
     * Bits for the setCfgFlag argument of copyFrom, combined with OR. copyFrom tests only
     * NODE_SPECIFIC_CONFIG and the two radio bits.
     */
    public static final byte NODE_CONFIG = 1;
    public static final byte RADIO1_CONFIG = 2;
    public static final byte RADIO2_CONFIG = 4;
    public static final byte NODE_SPECIFIC_CONFIG = 8;
    /**
     * 2 | 4 = 6, so a test against this mask passes when either radio is selected.
     */
    public static final byte RADIO_CONFIG = (RADIO1_CONFIG | RADIO2_CONFIG);
    /**
     * 1 | 8 | 2 | 4 = 15, the value passed by copyFrom(mwcIn) and by copyFrom(mwcIn, true).
     */
    public static final byte ALL_CONFIG = (NODE_CONFIG | NODE_SPECIFIC_CONFIG | RADIO1_CONFIG | RADIO2_CONFIG);
    
    public boolean isSetSecureConfig() {
    	return this.setSecureConfig;
    }
    
    public boolean isNmsRebootRequired() {
    	return this.nmsRebootRequired;
    }
    
    public boolean isPwdChanged() {
    	return this.pwdChanged;
    }
    
    public boolean isUnameChanged() {
    	return this.unameChanged;
    }
    
    public void setSetSecureConfig(boolean setting) {
    	this.setSecureConfig = setting;
    }
    
    public boolean isManualUserChangeRequest () {
    	return manualUserChangeRequest;
    }
    public void setManualUserChangeRequest (boolean manualUserChangeRequest) {
    	this.manualUserChangeRequest = manualUserChangeRequest;
    }
    
    public void setNmsRebootRequired(boolean rebootFlag) {
    	this.nmsRebootRequired = rebootFlag;
    }
    
    /**
     * The flag and the plain password are set together, so getClearPwd returns whatever string
     * came with the last call, even when pwdState is false.
     */
    public void setPwdChanged(boolean pwdState, String currCliPwd) {
    	this.pwdChanged = pwdState;
    	this.newPwd = currCliPwd;
    }
    
    public String getClearPwd() {
    	return this.newPwd;
    }
    
    /**
     * Same pairing as setPwdChanged: the flag and the username string are always written together.
     */
    public void setUnameChanged(boolean unameState, String currCliUsr) {
    	this.unameChanged = unameState;
    	this.newUname = currCliUsr;
    }
    
    public String getNewUsername() {
    	return this.newUname;
    }
    
    /**
     * Null after construction. getClone shares this list by reference with the copy, because
     * Object.clone copies the field without copying the list.
     */
    private ArrayList<NmsNode> nodesToReboot; 
    
	public  ArrayList<NmsNode> getNodesToReboot() {
		return this.nodesToReboot;
	}
	public void setNodesToReboot(ArrayList<NmsNode> nodesToReboot) {
		this.nodesToReboot = nodesToReboot;
	}
	
    /**
     * Every flag is cleared and every part except ggc and ggv gets a fresh default instance. Code
     * that sets mesh capability bit 0x20 must therefore call setGgc and setGgv before the gateway
     * group paths run.
     */
    public MeshwideConfig() {
        setChgIsDisruptive(false);
        nmsRebootRequired = false;
        pwdChanged = false;
        unameChanged = false;
        manualUserChangeRequest = false;
        nodesToReboot = null;
        
        setMmc(new MeshwideMiscConfig());
        setMvc(new MeshwideVlanConfig());
        setUm(new UserManagement());
        setNum(new NodeUserManagement());
        setNia(new NmsIpAddressConfig());
        setNrc(new NodeRadioConfig());
        setEo(new EncryptionObject());
        setMacFilterConfig(new ArrayList<MacFilterConfig>());
        setMulticastConfig(new ArrayList<MulticastConfig>());
        setBridgeGroupConfig(new ArrayList<BridgeGroupConfig>());
        setVirtualMeshConfig(new ArrayList<VirtualMeshConfig>());
        setNodeRadioConfig2(new NodeRadioConfig2());
        setNodeEthLoopCfg(new NodeEthernetLoopConfig());
        setDcu(new DcuCommunicationConfig());
    }

    /**
     * Object.clone copies the fields shallowly; each sub-object is then replaced by its own
     * getClone() copy. If the mesh capability bit 0x20 is clear, the gateway group array and
     * version stay shared with the original. Any exception is logged and null is returned.
     */
    public MeshwideConfig getClone() {
        MeshwideConfig mwc = null;
        try {
            // Object.clone copies the primitive flags, strings and the nodesToReboot reference as
            // they are. The steps below then replace each shared part reference with its own copy.
            mwc = (MeshwideConfig) clone();
            mwc.setNia((getNia() == null ? null : getNia().getClone()));

            // Only this object's capability bit decides whether the groups are copied. If any of
            // the eight source slots is null, its copy slot is also null.
            if((getMmc().getMeshCapability() & 0x20) != 0) {
                mwc.setGgc(new GatewayGroupConfig[8]);
                for(int i = 0; i < 8; i++)
                    mwc.getGgc()[i] = (getGgc()[i] == null ? null : getGgc()[i].getClone());
                mwc.setGgv((getGgv() == null ? null : getGgv().getClone()));
            }

            // The list is rebuilt position by position and null holes are kept, because
            // isValidBridgeGroup and copyFrom find a bridge group by its list index.
            mwc.setBridgeGroupConfig(new ArrayList<BridgeGroupConfig>());
            for (int i = 0; i < getBridgeGroupConfig().size(); i++)
                mwc.getBridgeGroupConfig().add(i, (getBridgeGroupConfig().get(i) == null ? null : getBridgeGroupConfig().get(i).getClone()));

            mwc.setMulticastConfig(new ArrayList<MulticastConfig>());
            for (int i = 0; i < getMulticastConfig().size(); i++)
                mwc.getMulticastConfig().add(i, (getMulticastConfig().get(i) == null ? null : getMulticastConfig().get(i).getClone()));

            mwc.setMacFilterConfig(new ArrayList<MacFilterConfig>());
            for (int i = 0; i < getMacFilterConfig().size(); i++)
                mwc.getMacFilterConfig().add(i, (getMacFilterConfig().get(i) == null ? null : getMacFilterConfig().get(i).getClone()));
            
            mwc.setVirtualMeshConfig(new ArrayList<VirtualMeshConfig>());
            for(int i = 0; i < getVirtualMeshConfig().size(); i++)
                mwc.getVirtualMeshConfig().add(i, (getVirtualMeshConfig().get(i) == null ? null : getVirtualMeshConfig().get(i).getClone()));
            
            mwc.setUm((getUm() == null ? null : getUm().getClone()));
            mwc.setNum((getNum() == null ? null : getNum().getClone()));
            mwc.setNrc((getNrc() == null ? null : getNrc().getClone()));
            mwc.setEo((getEo() == null ? null : getEo().getClone()));
            mwc.setMmc((getMmc() == null ? null : getMmc().getClone()));
            mwc.setMvc((getMvc() == null ? null : getMvc().getClone()));
            // Builds the MAC filter list again and replaces the copy made above. Here getClone is
            // called on each entry without a null test, so a null entry raises an exception and
            // the whole method returns null.
            mwc.setMacFilterConfig(new ArrayList<MacFilterConfig>());
            for (int i = 0; i < getMacFilterConfig().size(); i++)
                mwc.getMacFilterConfig().add(getMacFilterConfig().get(i).getClone());
            mwc.setNodeRadioConfig2((getNodeRadioConfig2() == null ? null : getNodeRadioConfig2().getClone()));
            // No null test is made here. A null loop config ends in the catch block, and the
            // method returns null.
            mwc.setNodeEthLoopCfg(getNodeEthLoopCfg().getClone());
            mwc.setDcu((getDcu() == null ? null : getDcu().getClone()));

        }catch(Exception e) {
            Debug.error(e);
            mwc = null;
        }
        return mwc;
    }

    /**
     * Builds the string of one active interface in ggc1 and checks it against all 16 slots of
     * ggc2. Only String.hashCode values are compared. Callers pass only active slots, because an
     * inactive slot gives an empty string whose hash would match any inactive slot in ggc2.
     */
    private boolean findIntfInGroup(GatewayGroupConfig ggc1, byte intfNum1, GatewayGroupConfig ggc2) {
        int foundHash = getSingleGroupIntfString(ggc1, intfNum1).hashCode();
        boolean status = false;

        for(byte intfNum2 = 0; intfNum2 < 16; intfNum2++) {
            if((foundHash == getSingleGroupIntfString(ggc2, intfNum2).hashCode())) {
                status = true;
                break;
            }
        }
        return status;
    }
    
    /**
     * Copies interface intfNum1 of ggc1 into the first slot of ggc2 whose add flag is not 1, and
     * marks that slot active. If all 16 slots are active, nothing is copied. The interface count
     * of ggc2 is left for the caller to set.
     */
    private void addIntfToGroup(GatewayGroupConfig ggc1, byte intfNum1, GatewayGroupConfig ggc2) {
        for(byte intfNum2 = 0; intfNum2 < 16; intfNum2++) {
            if(ggc2.getIntfAddFlag(intfNum2) == 1) continue;
            ggc2.setIntfNum(intfNum2, ggc1.getIntfNum(intfNum1));
            ggc2.setIntfIp(intfNum2, ggc1.getIntfIp(intfNum1));
            ggc2.setIntfIpMsk(intfNum2, ggc1.getIntfIpMsk(intfNum1));
            ggc2.setIntfIpDefgw(intfNum2, ggc1.getIntfIpDefgw(intfNum1));
            ggc2.setNodeId(intfNum2, ggc1.getNodeId(intfNum1));
            ggc2.setNodeIp(intfNum2, ggc1.getNodeIp(intfNum1));
            ggc2.setIntfAddFlag(intfNum2, (byte) 1);
            break;
        }
    }

    /**
     * Works like the gateway version, but scans only the bgc2.getSize() slots that exist.
     */
    private boolean findIntfInGroup(BridgeGroupConfig bgc1, byte intfNum1, BridgeGroupConfig bgc2) {
        int foundHash = getSingleGroupIntfString(bgc1, intfNum1).hashCode(), sz = bgc2.getSize();
        boolean status = false;

        for(byte intfNum2 = 0; intfNum2 < sz; intfNum2++) {
            if ((foundHash == getSingleGroupIntfString(bgc2, intfNum2).hashCode())) {
                status = true;
                break;
            }
        }
        return status;
    }
    
    /**
     * Scans at most 8 slots. A slot at or beyond getSize() counts as free, and addIntf(index) is
     * called before the fields are set, so the target list grows by one when every existing slot
     * is taken. If all 8 are active, nothing is added.
     */
    private void addIntfToGroup(BridgeGroupConfig bgc1, byte intfNum1, BridgeGroupConfig bgc2) {
        for(byte intfNum2 = 0; intfNum2 < 8; intfNum2++) {
            if((bgc2.getSize() > intfNum2) && (bgc2.getIntfAddFlag(intfNum2) == 1)) continue;
            bgc2.addIntf(intfNum2);
            bgc2.setIntfId(intfNum2, bgc1.getIntfId(intfNum1));
            bgc2.setIntfIp(intfNum2, bgc1.getIntfIp(intfNum1));
            bgc2.setIntfIpMsk(intfNum2, bgc1.getIntfIpMsk(intfNum1));
            bgc2.setIntfIpDefgw(intfNum2, bgc1.getIntfIpDefgw(intfNum1));
            bgc2.setIntfRemoteIp(intfNum2, bgc1.getIntfRemoteIp(intfNum1));
            bgc2.setIntfNodeIp(intfNum2, bgc1.getIntfNodeIp(intfNum1));
            bgc2.setIntfRemoteMeshId(intfNum2, bgc1.getIntfRemoteMeshId(intfNum1));
            bgc2.setIntfKeyFlag(intfNum2, bgc1.getIntfKeyFlag(intfNum1));
            bgc2.setIntfKeyStr(intfNum2, bgc1.getIntfKeyStr(intfNum1));
            bgc2.setIntfType(intfNum2, bgc1.getIntfType(intfNum1));
            bgc2.setIntfPortNum(intfNum2, bgc1.getIntfPortNum(intfNum1));
            bgc2.setIntfEssid(intfNum2, bgc1.getIntfEssid(intfNum1));
            bgc2.setIntfRadioMode(intfNum2, bgc1.getIntfRadioMode(intfNum1));
            bgc2.setIntfRadioChan(intfNum2, bgc1.getIntfRadioChan(intfNum1));
            bgc2.setIntfAddFlag(intfNum2, (byte) 1);
            break;
        }
    }
    
    /**
     * Merges everything, node-specific and both radios included (setCfgFlag 15).
     */
    public boolean copyFrom(MeshwideConfig mwcIn) {
        return copyFrom(mwcIn, true);
    }

    /**
     * With false, only NODE_SPECIFIC_CONFIG (8) is passed, so the multicast state is copied and
     * the whole radio block is skipped.
     */
    public boolean copyFrom(MeshwideConfig mwcIn, boolean allConfig) {
    	if(allConfig){
    		return copyFrom(mwcIn, ALL_CONFIG);
    	}else {
    		return copyFrom(mwcIn, NODE_SPECIFIC_CONFIG);
    	}
    }
    /**
     * Merges mwcIn into this config in a fixed order: MAC filters, gateway groups, bridge groups,
     * then multicast, virtual mesh and scalar settings. It returns true early, and skips every
     * later step, when a MAC filter type conflict was seen or a group had to be removed or
     * replaced. It returns false after a full merge and also after any exception, which is logged
     * and leaves the changes made so far in place.
     */
    public boolean copyFrom(MeshwideConfig mwcIn, int setCfgFlag) {
        boolean status = false;
        MacFilterConfig mfcIn = null;
        MacFilterConfig mfcIn2 = null;
        boolean foundTriplet = false;
        boolean statusResult = false;
        try {
            // Copied before anything else, so this flag is set even when the merge returns early
            // or throws.
            setManualUserChangeRequest(mwcIn.isManualUserChangeRequest());
            //Mac Filter Table
            int inMacSz = getMacFilterConfig().size();
            int copyToMacSz = mwcIn.getMacFilterConfig().size();
            // First pass: each active local entry stays active only if mwcIn has an active entry
            // with the same MAC and type, compared with ==. Entries are switched off with add flag
            // 0, not removed. Any active incoming entry of a different type seen before a match
            // sets statusResult, even with a different MAC. For example, local [A/0] against
            // incoming [B/1, A/0] keeps A but still sets statusResult.
            for (int i = 0; i < inMacSz; i++) {
                mfcIn = getMacFilterConfig().get(i);
                if (mfcIn.getAddFlag() == 1) {
                    for (int j = 0; j < copyToMacSz; j++) {
                        mfcIn2 = mwcIn.getMacFilterConfig().get(j);
                        if ((mfcIn.getMacAddr() == mfcIn2.getMacAddr()) &&
                            (mfcIn.getType() == mfcIn2.getType()) && mfcIn2.getAddFlag() == 1) {
                        	foundTriplet = true;
                            break;
                        } else if (mfcIn.getType() != mfcIn2.getType()) {
                            if(mfcIn2.getAddFlag() == 1)
                                statusResult = true;
                        }
                    }
                    if(!foundTriplet)
                    	mfcIn.setAddFlag((byte) 0);
                    // Reset for the next entry, because the same flag is reused by every match
                    // loop in this method.
                    foundTriplet = false;
                }
            }

            // When a type conflict was seen, no incoming entries are added, and the method later
            // returns true before the multicast step.
            if(statusResult)
                status = true;
            else {
                // Second pass: each active incoming entry with no active local match of the same
                // MAC and type is appended. Only the first inMacSz local entries are searched.
                for (int i = 0; i < copyToMacSz; i++) {
                    mfcIn2 = mwcIn.getMacFilterConfig().get(i);
                    if (mfcIn2.getAddFlag() == 1) {
                        for (int j = 0; j < inMacSz; j++) {
                            mfcIn = getMacFilterConfig().get(j);
                            if ((mfcIn.getMacAddr() == mfcIn2.getMacAddr()) &&
                                (mfcIn.getType() == mfcIn2.getType()) && mfcIn.getAddFlag() == 1) {
                            	foundTriplet = true;
                                break;
                            }
                        }
                        if(!foundTriplet) {
                            // The new entry carries only the MAC, the type and add flag 1. Other
                            // fields keep the defaults of a new MacFilterConfig.
                            MacFilterConfig mfcOut = new MacFilterConfig();
                            mfcOut.setMacAddr(mfcIn2.getMacAddr());
                            mfcOut.setType(mfcIn2.getType());
                            mfcOut.setAddFlag((byte) 1);
                            getMacFilterConfig().add(mfcOut);
                        }
                        foundTriplet = false;
                    }
                }
            }
            
            //Gateway group and bridge group
            GatewayGroupConfig ggc1 = null;
            GatewayGroupConfig ggc2 = null;
            byte intfNum1, intfNum2;
            boolean gatewayGroupModified = false;
            // Both sides must have capability bit 0x20, and both ggc arrays need eight non-null
            // slots. A null slot throws, which ends the merge with false.
            if(((getMmc().getMeshCapability() & 0x20) != 0) &&
               ((mwcIn.getMmc().getMeshCapability() & 0x20) != 0)) {
                // Groups are paired by slot index 0 to 7, not by group id.
                for (int i = 0; i < 8; i++) {
                    ggc1 = getGgc()[i];
                    ggc2 = mwcIn.getGgc()[i];
                    // Same id and name but a different string means only the interfaces changed.
                    // Local interfaces missing from mwcIn are switched off first. Incoming ones
                    // are added only when nothing was removed. For example, local {X,Y} against
                    // incoming {X,Z} switches Y off, does not add Z in this call, and makes
                    // copyFrom return true.
                    if ((getSingleGroupString(ggc1).hashCode() != (getSingleGroupString(ggc2).hashCode())) &&
                        (ggc1.getAddFlag() == 1) &&
                        (ggc2.getAddFlag() == 1) &&
                        (ggc1.getGrpId() == ggc2.getGrpId()) &&
                        (ggc1.getGrpName().equals(ggc2.getGrpName()))
                        ) {
                            boolean found = false;
                            boolean interfaceUpdated = false;
                            for(intfNum1 = 0; intfNum1 < 16; intfNum1++) {
                                if (ggc1.getIntfAddFlag(intfNum1) != 1) continue;
                                found = findIntfInGroup(ggc1, intfNum1, ggc2);
                                if(!found) {
                                    ggc1.setIntfAddFlag(intfNum1, (byte) 0);
                                    interfaceUpdated = true;
                                    found = false;
                                    // Only a removal marks the groups as modified. A group that
                                    // only gained interfaces lets the merge go on past the group
                                    // step.
                                    gatewayGroupModified = true;
                                }
                            }

                            if(!interfaceUpdated) {
                                for(intfNum1 = 0; intfNum1 < 16; intfNum1++) {
                                    if (ggc2.getIntfAddFlag(intfNum1) != 1) continue;
                                    found = findIntfInGroup(ggc2, intfNum1, ggc1);
                                    if(!found) {
                                        interfaceUpdated = true;
                                        addIntfToGroup(ggc2, intfNum1, ggc1);
                                        found = false;
                                    }
                                }
                            }

                            if(interfaceUpdated) {
                                // The count is taken from mwcIn rather than recounted from the
                                // slots. changeIntfOnly tells later code that the group itself was
                                // kept.
                                ggc1.setNumIntf(ggc2.getNumIntf());
                                ggc1.setChangeIntfOnly(true);
                            }
                    }
                    else if ((getSingleGroupString(ggc1).hashCode() != (getSingleGroupString(ggc2).hashCode())) &&
                        (ggc1.getAddFlag() == 1) &&
                        (ggc2.getAddFlag() == 1)) {
                            //The groupName or Id has been modified in Non-Factory way. So delete the existing one,
                            //Clone will take care of adding the one presented.
                            ggc1.setAddFlag((byte) 0);
                            // This case sets the modified flag, so copyFrom returns true before
                            // the multicast step.
                            ggc1.setChangeIntfOnly(false);
                            gatewayGroupModified = true;
                    }else if ((ggc1.getAddFlag() == 1) &&
                        (ggc2.getAddFlag() != 1)) {
                            //The groupName has been deleted.
                            ggc1.setAddFlag((byte) 0);
                            // A group removed on the incoming side is switched off here without
                            // setting the modified flag, so the merge goes on.
                            ggc1.setChangeIntfOnly(false);
                    }else if((ggc1.getAddFlag() != 1) &&
                        (ggc2.getAddFlag() == 1)) {
                            // A group that is new in mwcIn is copied into the same slot index.
                            // Every one of the 16 interface slots is either copied or switched
                            // off, so no stale interface from the local slot stays active.
                            ggc1.setAddFlag((byte) 1);
                            ggc1.setGrpId(ggc2.getGrpId());
                            ggc1.setGrpName(ggc2.getGrpName());
                            ggc1.setNumIntf(ggc2.getNumIntf());
                            for(intfNum2 = 0; intfNum2 < 16; intfNum2++) {
                                if(ggc2.getIntfAddFlag(intfNum2) == 1) {
                                    ggc1.setIntfNum(intfNum2, ggc2.getIntfNum(intfNum2));
                                    ggc1.setIntfIp(intfNum2, ggc2.getIntfIp(intfNum2));
                                    ggc1.setIntfIpMsk(intfNum2, ggc2.getIntfIpMsk(intfNum2));
                                    ggc1.setIntfIpDefgw(intfNum2, ggc2.getIntfIpDefgw(intfNum2));
                                    ggc1.setNodeId(intfNum2, ggc2.getNodeId(intfNum2));
                                    ggc1.setNodeIp(intfNum2, ggc2.getNodeIp(intfNum2));
                                    ggc1.setIntfAddFlag(intfNum2, (byte) 1);
                                }
                                else {
                                    ggc1.setIntfAddFlag(intfNum2, (byte) 0);
                                }
                            }
                            ggc1.setChangeIntfOnly(false);
                    }
                }
            }

            // Bridge groups are paired by list index 0 to 15. An index that fails
            // isValidBridgeGroup on a side gives null for that side.
            BridgeGroupConfig bgc1;
            BridgeGroupConfig bgc2;
            for (int i = 0; i < 16; i++) {
                bgc2 = mwcIn.isValidBridgeGroup((byte) i) ? mwcIn.getBridgeGroupConfig().get(i) : null;
                bgc1 = isValidBridgeGroup((byte) i)  ? getBridgeGroupConfig().get(i) : null;
                // Unlike the gateway step, the group strings are compared with equals here, and
                // the interface loops use each group's own getSize().
                if (mwcIn.isValidBridgeGroup((byte) i) && isValidBridgeGroup((byte) i) &&
                    (bgc1.getGrpId() == bgc2.getGrpId()) &&
                    (bgc1.getGrpName().equals(bgc2.getGrpName())) &&
                    !getSingleGroupString(bgc1).equals(getSingleGroupString(bgc2))
                    ) {
                        boolean found = false;
                        boolean interfaceUpdated = false;
                        for(intfNum1 = 0; intfNum1 < bgc1.getSize(); intfNum1++) {
                            if (bgc1.getIntfAddFlag(intfNum1) != 1) continue;
                            found = findIntfInGroup(bgc1, intfNum1, bgc2);
                            if(!found) {
                                bgc1.setIntfAddFlag(intfNum1, (byte) 0);
                                interfaceUpdated = true;
                                found = false;
                                gatewayGroupModified = true;
                            }
                        }

                        if(!interfaceUpdated) {
                            for(intfNum1 = 0; intfNum1 < bgc2.getSize(); intfNum1++) {
                                if (bgc2.getIntfAddFlag(intfNum1) != 1) continue;
                                found = findIntfInGroup(bgc2, intfNum1, bgc1);
                                if(!found) {
                                    interfaceUpdated = true;
                                    addIntfToGroup(bgc2, intfNum1, bgc1);
                                    found = false;
                                }
                            }
                        }

                        if(interfaceUpdated) {
                            bgc1.setNumIntf(bgc2.getNumIntf());
                            bgc1.setChangeIntfOnly(true);
                        }
                }
                else if ((getSingleGroupString(bgc1).hashCode() != (getSingleGroupString(bgc2).hashCode())) &&
                    mwcIn.isValidBridgeGroup((byte) i) && isValidBridgeGroup((byte) i)) {
                        //The groupName or Id has been modified in Non-Factory way. So delete the existing one,
                        //Clone will take care of adding the one presented.
                        bgc1.setAddFlag((byte) 0);
                        bgc1.setChangeIntfOnly(false);
                        gatewayGroupModified = true;
                }
                else if (isValidBridgeGroup((byte) i) &&
                    !mwcIn.isValidBridgeGroup((byte) i)) {
                        //The group has been deleted.
                        bgc1.setAddFlag((byte) 0);
                        // A deleted bridge group also loses all its interfaces, while a deleted
                        // gateway group keeps its interface slots.
                        bgc1.clearAllIntf();
                        bgc1.setChangeIntfOnly(false);
                }
                else if ((!isValidBridgeGroup((byte) i)) &&
                    mwcIn.isValidBridgeGroup((byte) i)) {
                        // getBridgeGroup pads the list with nulls up to index i if needed and
                        // creates the entry. Every incoming slot up to bgc2.getSize() is then
                        // added, and inactive ones are stored with add flag 0, so both sides end
                        // up with the same slot layout.
                        bgc1 = getBridgeGroup((byte) i);
                        bgc1.setAddFlag((byte) 1);
                        bgc1.setGrpId(bgc2.getGrpId());
                        bgc1.setGrpName(bgc2.getGrpName());
                        bgc1.setNumIntf(bgc2.getNumIntf());
                        for(intfNum2 = 0; intfNum2 < bgc2.getSize(); intfNum2++) {
                            bgc1.addIntf(intfNum2);
                            if(bgc2.getIntfAddFlag(intfNum2) == 1) {
                                bgc1.setIntfId(intfNum2, bgc2.getIntfId(intfNum2));
                                bgc1.setIntfIp(intfNum2, bgc2.getIntfIp(intfNum2));
                                bgc1.setIntfIpMsk(intfNum2, bgc2.getIntfIpMsk(intfNum2));
                                bgc1.setIntfIpDefgw(intfNum2, bgc2.getIntfIpDefgw(intfNum2));
                                bgc1.setIntfRemoteIp(intfNum2, bgc2.getIntfRemoteIp(intfNum2));
                                bgc1.setIntfNodeIp(intfNum2, bgc2.getIntfNodeIp(intfNum2));
                                bgc1.setIntfRemoteMeshId(intfNum2, bgc2.getIntfRemoteMeshId(intfNum2));
                                bgc1.setIntfKeyFlag(intfNum2, bgc2.getIntfKeyFlag(intfNum2));
                                bgc1.setIntfKeyStr(intfNum2, bgc2.getIntfKeyStr(intfNum2));
                                bgc1.setIntfType(intfNum2, bgc2.getIntfType(intfNum2));
                                bgc1.setIntfPortNum(intfNum2, bgc2.getIntfPortNum(intfNum2));
                                bgc1.setIntfEssid(intfNum2, bgc2.getIntfEssid(intfNum2));
                                bgc1.setIntfRadioMode(intfNum2, bgc2.getIntfRadioMode(intfNum2));
                                bgc1.setIntfRadioChan(intfNum2, bgc2.getIntfRadioChan(intfNum2));
                                bgc1.setIntfAddFlag(intfNum2, (byte) 1);
                            }
                            else {
                                bgc1.setIntfAddFlag(intfNum2, (byte) 0);
                            }
                        }
                        bgc1.setChangeIntfOnly(false);
                }
            }
            // The early exit skips the multicast, virtual mesh, user, IP, radio and misc settings.
            // A caller that gets true has seen only the MAC filter and group changes applied.
            if(status || gatewayGroupModified) {
                return true;
            }


            //Multicast Table
            int inMcSz = getMulticastConfig().size();
            int copyToMcSz = mwcIn.getMulticastConfig().size();
            for (int i = 0; i < inMcSz; i++) {
                MulticastConfig mcIn = getMulticastConfig().get(i);
                if (mcIn.getAddFlag() == 1) {
                    for (int j = 0; j < copyToMcSz; j++) {
                        MulticastConfig mcIn2 = mwcIn.getMulticastConfig().get(j);
                        if ((mcIn.getMulticastIp() == mcIn2.getMulticastIp()) &&
                            mcIn2.getAddFlag() == 1) {
                            foundTriplet = true;
                            break;
                        }
                    }
                    if(!foundTriplet)
                        mcIn.setAddFlag((byte) 0);
                    foundTriplet = false;
                }
            }

            //Now we need to copy the changes that are in mwcIn and may not be present in current node
            for (int i = 0; i < copyToMcSz; i++) {
                MulticastConfig mcIn2 = mwcIn.getMulticastConfig().get(i);
                if (mcIn2.getAddFlag() == 1) {
                    MulticastConfig mcIn = null;
                    for (int j = 0; j < inMcSz; j++) {
                        mcIn = getMulticastConfig().get(j);
                        if ((mcIn.getMulticastIp() == mcIn2.getMulticastIp()) &&
                            (mcIn.getAddFlag() == 1)) {
                            foundTriplet = true;
                            break;
                        }
                    }
                    if(!foundTriplet) {
                        // New entries are clones of the incoming entries, so the two configs do
                        // not share multicast objects.
                        MulticastConfig mcIn3 = mcIn2.getClone();
                        mcIn3.setAddFlag((byte) 1);
                        getMulticastConfig().add(mcIn3);
                    } else if(!getSingleMulticastConfigString(mcIn).equals(getSingleMulticastConfigString(mcIn2))) {
                        // Not sure if we need to clone the array but let's clone for now
                        mcIn.setNodeIpArray((ArrayList<String>)mcIn2.getNodeIpArray().clone());
                        mcIn.setAddFlag((byte) 1);
                    }
                    foundTriplet = false;
                }
            }
            
            //Virtual Mesh Config
            int localVmeshSz = getVirtualMeshConfig().size();
            int copyVmeshSz = mwcIn.getVirtualMeshConfig().size();
            for (int i = 0; i < localVmeshSz; i++) {
                VirtualMeshConfig localVmc = this.getVirtualMeshConfig().get(i);
                if (localVmc.getAddFlag() == 1) {
                    for (int j = 0; j < copyVmeshSz; j++) {
                        VirtualMeshConfig copyVmc = mwcIn.getVirtualMeshConfig().get(j);
                        if ((localVmc.getVirtualMeshId() == copyVmc.getVirtualMeshId()) &&
                            copyVmc.getAddFlag() == 1) {
                            foundTriplet = true;
                            break;
                        }
                    }
                    if(!foundTriplet)
                        localVmc.setAddFlag((byte) 0);
                    foundTriplet = false;
                }
            }

            //Now we need to copy the changes that are in mwcIn and may not be present in current node
            for (int i = 0; i < copyVmeshSz; i++) {
                VirtualMeshConfig copyVmc = mwcIn.getVirtualMeshConfig().get(i);
                if (copyVmc.getAddFlag() == 1) {
                    VirtualMeshConfig vmcIn = null;
                    for (int j = 0; j < localVmeshSz; j++) {
                        vmcIn = getVirtualMeshConfig().get(j);
                        if ((vmcIn.getVirtualMeshId() == copyVmc.getVirtualMeshId()) &&
                            (vmcIn.getAddFlag() == 1)) {
                            foundTriplet = true;
                            break;
                        }
                    }
                    if(!foundTriplet) {
                        VirtualMeshConfig vm = copyVmc.getClone();
                        vm.setAddFlag((byte) 1);
                        getVirtualMeshConfig().add(vm);
                    } else if(!vmcIn.getMeshIdPartOfVMeshId().equals(copyVmc.getMeshIdPartOfVMeshId())){
                        // Not sure if we need to clone the array but let's clone for now
                        vmcIn.setMeshIdPartOfVMeshId((ArrayList<Integer>)copyVmc.getMeshIdPartOfVMeshId().clone());
                        vmcIn.setAddFlag((byte) 1);
                    }
                    foundTriplet = false;
                }
            }

            // From here on the misc settings are overwritten from mwcIn without any comparison.
            // Reserved DFS and mobile scan channels go through their own apply and set calls.
            getMmc().setUserSpecifiedMeshId(mwcIn.getMmc().getUserSpecifiedMeshId());
            getMmc().setStatsCollectTime(mwcIn.getMmc().getStatsCollectTime());
            getMmc().setPriorityEnable(mwcIn.getMmc().getPriorityEnable());
            getMmc().setVrrpState(mwcIn.getMmc().getVrrpState());
            getMmc().setTunnelQosLow(mwcIn.getMmc().getTunnelQosLow());
            getMmc().setTunnelQosMed(mwcIn.getMmc().getTunnelQosMed());
            getMmc().setTunnelQosHigh(mwcIn.getMmc().getTunnelQosHigh());
            getMmc().setTunnelQosNms(mwcIn.getMmc().getTunnelQosNms());
            getMmc().setTunnelQosControl(mwcIn.getMmc().getTunnelQosControl());
            getMmc().setCongestionControl(mwcIn.getMmc().getCongestionControl());
            getMmc().setReserveMac(mwcIn.getMmc().getReserveMac());
            getMmc().setDfsEnabled(mwcIn.getMmc().getDfsEnabled());
            getMmc().applyReservedDfsChans(mwcIn.getMmc().getReservedDfsChans());
            getMmc().setMobileScanChanMode(mwcIn.getMmc().getMobileScanChan(), mwcIn.getMmc().getMobileScanMode());
            getMmc().setNumMobileScanChan(mwcIn.getMmc().getNumMobileScanChan());
            //Always mark this node disruptive
            this.setChgIsDisruptive(true);
            getMmc().setInterOperability(mwcIn.getMmc().getInterOperability());
            getMmc().setLeoGeminiInterOperability(mwcIn.getMmc().getLeoGeminiInterOperability());
            getMmc().setStpBpduState(mwcIn.getMmc().getStpBpduState());

            //Mark node disruptive if the roaming mode changes
            if(getMmc().getRoamingMode() != mwcIn.getMmc().getRoamingMode()){
                setChgIsDisruptive(true);
            }
            getMmc().setRoamingMode(mwcIn.getMmc().getRoamingMode());

            // A null mobility domain or passphrase in mwcIn keeps the local value. Only a non-null
            // value is copied.
            if(null != mwcIn.getMmc().getMobilityDomain()) {
                if (mwcIn.getMmc().getMobilityDomain().equals(getMmc().getMobilityDomain())) {
                    this.setChgIsDisruptive(true);
                }
                getMmc().setMobilityDomain(mwcIn.getMmc().getMobilityDomain());
            }
            if (null!=mwcIn.getMmc().retreiveMobilityPassPhrase()) {
                if (mwcIn.getMmc().retreiveMobilityPassPhrase().equals(getMmc().retreiveMobilityPassPhrase())) {
                    this.setChgIsDisruptive(true);
                }
                getMmc().saveClearTxtMobilityPassPhrase(mwcIn.getMmc().retreiveMobilityPassPhrase());
            }

            
            getMvc().setVlanId(mwcIn.getMvc().getVlanId());
            getMvc().setStatus(mwcIn.getMvc().getStatus());
            
            // The username and password are always overwritten. The admin username and password
            // are copied only when mwcIn has a non-null value.
            getUm().setUsername(mwcIn.getUm().getUsername());
            getUm().setPasswordMrm(mwcIn.getUm().getPasswordMrm());
            if(mwcIn.getUm().getAdminPasswordMrm() != null)
                getUm().setAdminPasswordMrm(mwcIn.getUm().getAdminPasswordMrm());
            if(mwcIn.getUm().getAdminUsername() != null)
                getUm().setAdminUsername(mwcIn.getUm().getAdminUsername());
            getUm().setMeshName(mwcIn.getUm().getMeshName());
            
            //Now checking the ENABLE/DISABLE states to decide which one to modify. 
            if (mwcIn.getNum().getRootStatus() != -1) {
            	  getNum().saveRootUsername(mwcIn.getNum().retrieveRootUsername());
            	  getNum().saveRootPassword(mwcIn.getNum().retrieveRootPassword());
            	  getNum().setRootStatus(mwcIn.getNum().getRootStatus());
            }
            if (mwcIn.getNum().getKepoloStatus() != -1) {
            	  getNum().saveKepoloUsername(mwcIn.getNum().retrieveKepoloUsername());
            	  getNum().saveKepoloPassword(mwcIn.getNum().retrieveKepoloPassword());
            	  getNum().setKepoloStatus(mwcIn.getNum().getKepoloStatus());
            }
            if (mwcIn.getNum().getCliStatus() != -1) {
            	  getNum().saveCliUsername(mwcIn.getNum().retrieveCliUsername());
            	  getNum().saveCliPassword(mwcIn.getNum().retrieveCliPassword());
            	  getNum().setCliStatus(mwcIn.getNum().getCliStatus());
            }
            if (mwcIn.getNum().getTelnetStatus() != -1) {
            	  getNum().setTelnetStatus(mwcIn.getNum().getTelnetStatus());
            }
            if (mwcIn.getNum().getSshStatus() != -1) {
            	  getNum().setSshStatus(mwcIn.getNum().getSshStatus());
            }
            getNia().setIpAddr(mwcIn.getNia().getIpAddr());
            getNia().setIpGateway(mwcIn.getNia().getIpGateway());
            getNia().setIpMask(mwcIn.getNia().getIpMask());
            
            getNrc().setWepFlag(mwcIn.getNrc().getWepFlag());
            getNrc().setAuthType(mwcIn.getNrc().getAuthType());
            getNrc().setWepKeyMrm(mwcIn.getNrc().getWepKeyMrm());
            getNrc().setRadioChan(mwcIn.getNrc().getRadioChan());
            getNrc().setEssid(mwcIn.getNrc().getEssid());
            if ( getNrc().isEssidEncryptStatus() != mwcIn.getNrc().isEssidEncryptStatus()) {
                this.setChgIsDisruptive(true);
            }
            getNrc().setEssidEncryptStatus(mwcIn.getNrc().isEssidEncryptStatus());
            getNrc().setRadioMode(mwcIn.getNrc().getRadioMode());
            getNrc().setRtsCtsEnableFlag(mwcIn.getNrc().getRtsCtsEnableFlag());
            getNrc().setRssiThreshold(mwcIn.getNrc().getRssiThreshold());
            getNrc().setRadioSilenceState(mwcIn.getNrc().getRadioSilenceState());   
            getNrc().setRadioSilenceDuration(mwcIn.getNrc().getRadioSilenceDuration());
            getNrc().setNoiseRssiThreshold(mwcIn.getNrc().getNoiseRssiThreshold()); 
            getNrc().setHysteresisDelta(mwcIn.getNrc().getHysteresisDelta());           
            getNrc().setExtMode(mwcIn.getNrc().getExtMode());
            getNrc().setRadioRate(mwcIn.getNrc().getRadioRate());
            getNrc().setRadioCountryCode(mwcIn.getNrc().getRadioCountryCode());
            getNrc().setSetFactDef(mwcIn.getNrc().getSetFactDef());
            
            getEo().setAesFlag(mwcIn.getEo().getAesFlag());
            getEo().setAesKeyMrm(mwcIn.getEo().getAesKeyMrm());
            // Keyed on the local capability bit only. mwcIn must also have a non-null version
            // object when that bit is set.
            if ((getMmc().getMeshCapability() & 0x20) != 0) 
                getGgv().setVerNum(mwcIn.getGgv().getVerNum());
            getNodeEthLoopCfg().setState(mwcIn.getNodeEthLoopCfg().getState());
            
            // Both ALL_CONFIG and NODE_SPECIFIC_CONFIG contain bit 8, so every copyFrom overload
            // copies the multicast state.
            if((setCfgFlag & NODE_SPECIFIC_CONFIG)  != 0){
            	getMmc().setMCastState(mwcIn.getMmc().getMCastState());            
            }
            
            //Copy the radio configuration only when a radio flag is set
            if((setCfgFlag & RADIO_CONFIG) != 0 ) {
	            getNodeRadioConfig2().setBonded(mwcIn.getNodeRadioConfig2().getBonded());
	            if(mwcIn.getNodeRadioConfig2().getBonded() == 1) {
                    // rfCnt 0 is copied when bit 2 is set and rfCnt 1 when bit 4 is set. Each
                    // radio number is mapped to its interface index by
                    // NodeSysConfig.getRadioIfIndexGivenRadioNum. For example, setCfgFlag 4 copies
                    // only the channel and mode of radio 1.
                    for (byte rfCnt = 0; rfCnt < 2; rfCnt++) {
                    	//Copy appropriate mode and channel values for radio that has changed value.
                    	if(((setCfgFlag & RADIO1_CONFIG) != 0 && rfCnt == 0) || ((setCfgFlag & RADIO2_CONFIG) != 0 && rfCnt != 0))
                    	{
                    		getNodeRadioConfig2().setBondedRadioChanMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(rfCnt),
                    					mwcIn.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(rfCnt)),
                    					mwcIn.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(rfCnt)));
                    	}

                    }
                }
                else {

	                // These three values are copied only in unbonded mode. The four calls after
	                // this block run in both modes.
	                getNodeRadioConfig2().setSynthesisLevel(mwcIn.getNodeRadioConfig2().getSynthesisLevel());
	                getNodeRadioConfig2().setCaRecoveryEnable(mwcIn.getNodeRadioConfig2().getCaRecoveryEnable());
	                getNodeRadioConfig2().setImpExpFlag(mwcIn.getNodeRadioConfig2().getImpExpFlag());
                }
	
	            // Unbonded channels and modes, and the exit-node, node-list and primary channel
	            // allocations, are copied whenever any radio bit is set.
	            getNodeRadioConfig2().setUnbondedRadioChanMode(mwcIn.getNodeRadioConfig2().getUnbondedRadioChan(), mwcIn.getNodeRadioConfig2().getUnbondedRadioMode());
	            getNodeRadioConfig2().applyExitNodeListChannelAlloc(mwcIn.getNodeRadioConfig2().getExitNodeListChannelAlloc());
	            getNodeRadioConfig2().applyNodeListChannelAlloc(mwcIn.getNodeRadioConfig2().getNodeListChannelAlloc());
	            getNodeRadioConfig2().setPrimaryNodeChannelAlloc(mwcIn.getNodeRadioConfig2().getPrimaryNodeChannelAlloc());

            }
        }
        catch (Exception e) {
            Debug.error(e);
        }
        // Also reached after an exception, so false alone does not mean the merge finished.
        return false;
    }
    
    /**
     * Marks every part as changed with a fixed chgStatus mask per part. Gateway groups are marked
     * only when bit 0x20 is set and the group's add flag is 1, and bridge groups only at valid
     * indices. Every MAC filter entry is marked whatever its add flag. Multicast, virtual mesh and
     * NodeRadioConfig2 get no status here.
     */
    public void setAllChangedFlag() {
    	this.setSetSecureConfig(true);
        getMmc().setChgStatus(7733264);
        getMvc().setChgStatus(3);
        getUm().setChgStatus(15);
        getNum().setChgStatus(31);
        getNia().setChgStatus(7);
        getNrc().setChgStatus(59);
        getEo().setChgStatus(3);
        
        for (int i = 0; i < getMacFilterConfig().size(); i++)
            getMacFilterConfig().get(i).setChgStatus(7);
        if((getMmc().getMeshCapability() & 0x20) != 0) {
            for (int i = 0; i < 8; i++) {
                if (getGgc()[i].getAddFlag() == 1)
                    getGgc()[i].setChgStatus(15);
            }
            getGgv().setChgStatus(1);
        }
        for (int i = 0; i < getBridgeGroupConfig().size(); i++) {
            if (isValidBridgeGroup((byte) i))
                getBridgeGroupConfig().get(i).setChgStatus(15);
        }
        getNodeEthLoopCfg().setChgStatus(1);
        getDcu().setChgStatus(1);
    }

    /**
     * Returns an empty string when bit 0x20 is clear. Otherwise it returns the prefix followed by
     * the eight group strings in slot order, and an inactive slot adds nothing.
     */
    public String getGatewayGroupString() {
    	StringBuffer sb = new StringBuffer();
        GatewayGroupConfig ggc = null;

        if((getMmc().getMeshCapability() & 0x20) == 0) return "";

        sb.append("GatewayGroupConfig"+DELIMITER);

        for (int i = 0; i < 8; i++) {
            ggc = getGgc()[i];
            sb.append(getSingleGroupString(ggc));
        }

        return sb.toString();
    }
    
    /**
     * Gives an empty string for an inactive group. Otherwise the format is addFlag:grpId:name:,
     * then each active interface, then numIntf:. For example, an active group with id 3, name g,
     * no active interfaces and count 0 gives "1:3:g:0:". A null name is left out together with its
     * separator.
     */
    private String getSingleGroupString(GatewayGroupConfig ggc) {
    	StringBuffer sb = new StringBuffer();

        if(ggc.getAddFlag() != 1) return sb.toString();

        sb.append(ggc.getAddFlag());
        sb.append(DELIMITER);
        sb.append(ggc.getGrpId());
        sb.append(DELIMITER);
        String str = ggc.getGrpName();
        if (str != null) {
            sb.append(str);
            sb.append(DELIMITER);
        }
        for(byte intfNum = 0; intfNum < 16; intfNum++) {
            sb.append(getSingleGroupIntfString(ggc, intfNum));
        }
        sb.append(ggc.getNumIntf());
        sb.append(DELIMITER);

        return sb.toString();
    }

    /**
     * Six fields, each ending in ':'. An inactive slot gives an empty string, so it adds nothing
     * to the group string.
     */
    private String getSingleGroupIntfString(GatewayGroupConfig ggc, byte intfNum) {
    	StringBuffer sb = new StringBuffer();

        if(ggc.getIntfAddFlag(intfNum) != 1) return sb.toString();

        sb.append(ggc.getIntfNum(intfNum));
        sb.append(DELIMITER);
        sb.append(ggc.getIntfIp(intfNum));
        sb.append(DELIMITER);
        sb.append(ggc.getIntfIpMsk(intfNum));
        sb.append(DELIMITER);
        sb.append(ggc.getIntfIpDefgw(intfNum));
        sb.append(DELIMITER);
        sb.append(ggc.getNodeId(intfNum));
        sb.append(DELIMITER);
        sb.append(ggc.getNodeIp(intfNum));
        sb.append(DELIMITER);

        return sb.toString();
    }

    /**
     * Only indices that pass isValidBridgeGroup are included. Nulls and inactive groups are
     * skipped without a marker.
     */
    public String getBridgeGroupString() {
        BridgeGroupConfig bgc = null;
        StringBuffer sb = new StringBuffer();

        sb.append("BridgeGroupConfig"+DELIMITER);

        for (byte i = 0; i < getBridgeGroupConfig().size(); i++) {
            if (isValidBridgeGroup(i)) {
                bgc = getBridgeGroupConfig().get(i);
                sb.append(getSingleGroupString(bgc));
            }
        }

        return sb.toString();
    }

    /**
     * Null gives an empty string. Unlike the gateway version, the add flag is written out whatever
     * its value and is not tested.
     */
    private String getSingleGroupString(BridgeGroupConfig bgc) {
    	StringBuffer sb = new StringBuffer();
        if (bgc == null) return new String();
        sb.append(bgc.getAddFlag());
        sb.append(DELIMITER);
        sb.append(bgc.getGrpId());
        sb.append(DELIMITER);
        String str = bgc.getGrpName();
        if (str != null) {
            sb.append(str);
            sb.append(DELIMITER);
        }
        for (byte intfNum = 0; intfNum < bgc.getSize(); intfNum++) {
            sb.append(getSingleGroupIntfString(bgc, intfNum));
        }
        sb.append(bgc.getNumIntf());
        sb.append(DELIMITER);

        return sb.toString();
    }

    /**
     * The key string is written only when the key flag is 1. Interface type 0 adds the port
     * number, and any other type adds the ESSID, the radio mode and the channel.
     */
    private String getSingleGroupIntfString(BridgeGroupConfig bgc, byte intfNum) {
    	StringBuffer sb = new StringBuffer();

        if (bgc.getIntfAddFlag(intfNum) != 1) return sb.toString();

        sb.append(bgc.getIntfId(intfNum));
        sb.append(DELIMITER);
        sb.append(bgc.getIntfIp(intfNum));
        sb.append(DELIMITER);
        sb.append(bgc.getIntfIpMsk(intfNum));
        sb.append(DELIMITER);
        sb.append(bgc.getIntfIpDefgw(intfNum));
        sb.append(DELIMITER);
        sb.append(bgc.getIntfRemoteIp(intfNum));
        sb.append(DELIMITER);
        sb.append(bgc.getIntfNodeIp(intfNum));
        sb.append(DELIMITER);
        sb.append(bgc.getIntfRemoteMeshId(intfNum));
        sb.append(DELIMITER);
        sb.append(bgc.getIntfKeyFlag(intfNum));
        sb.append(DELIMITER);
        if(bgc.getIntfKeyFlag(intfNum) == 1) {
            sb.append(bgc.getIntfKeyStr(intfNum));
            sb.append(DELIMITER);
        }
        sb.append(bgc.getIntfType(intfNum));
        sb.append(DELIMITER);
        if(bgc.getIntfType(intfNum) == 0) {
            sb.append(bgc.getIntfPortNum(intfNum));
            sb.append(DELIMITER);
        }
        else {
            sb.append(bgc.getIntfEssid(intfNum));
            sb.append(DELIMITER);
            sb.append(bgc.getIntfRadioMode(intfNum));
            sb.append(DELIMITER);
            sb.append(bgc.getIntfRadioChan(intfNum));
            sb.append(DELIMITER);
        }
        return sb.toString();
    }

    public BridgeGroupConfig getBridgeGroup(byte grpIdx) {
        // If the index is past the end, nulls are appended up to and including grpIdx before the
        // slot is set. For example, size 2 and grpIdx 4 append three nulls and then put a new
        // group at 4. An existing non-null entry is returned unchanged.
        if (getBridgeGroupConfig().size() <= grpIdx || getBridgeGroupConfig().get(grpIdx) == null) {
            for (int i = getBridgeGroupConfig().size(); i <= grpIdx; i++)
                getBridgeGroupConfig().add(i, null);
            getBridgeGroupConfig().set(grpIdx, new BridgeGroupConfig());
        }
        return getBridgeGroupConfig().get(grpIdx);
    }

    // should use this before calling getBridgeGroup() as getBridgeGroup() method adds new bridge group
    public boolean isValidBridgeGroup(int grpIdx) {
        // Returns false for an index past the end, for a null entry, or for an add flag other than
        // 1. The list is never changed here.
        if (getBridgeGroupConfig().size() <= grpIdx) return false;

        BridgeGroupConfig bgc = getBridgeGroupConfig().get(grpIdx);
        if (bgc == null)
            return false;
        return bgc.getAddFlag() == 1;
    }

    public String getMulticastConfigString() {

    	StringBuffer sb = new StringBuffer();

        sb.append("MulticastConfig"+DELIMITER);
        // Sorts the live multicast list in place, so the entry order seen by copyFrom and getClone
        // changes after this call. MulticastConfig must be Comparable for this to compile.
        Collections.sort(multicastConfig);
        for (MulticastConfig mc : multicastConfig) {
            sb.append(getSingleMulticastConfigString(mc));
        }

        return sb.toString();
    }

    /**
     * Inactive entries give an empty string. Active ones give ip:node1:node2:, and the entry's
     * node IP list is sorted in place first, so the result does not depend on insertion order.
     */
    public String getSingleMulticastConfigString(MulticastConfig mc) {
    	StringBuffer sb = new StringBuffer();
        if(mc.getAddFlag() != 1) return sb.toString();

        sb.append(mc.getMulticastIp());
        sb.append(DELIMITER);
        Collections.sort(mc.getNodeIpArray());
        for(String str:mc.getNodeIpArray()) {
            sb.append(str);
            sb.append(DELIMITER);
        }
        return sb.toString();
    }

    //Returns the mac filter entries as a sorted string
    public String getMacFilterString() {
    	StringBuffer sbMac = new StringBuffer();
        MacFilterConfig mfc = null;
        String macMac = null;
        
        // Iterates over a shallow copy of the list. Each active entry becomes "mac type", and the
        // results are sorted as strings before they are joined.
        ArrayList<MacFilterConfig> cloneMac = (ArrayList<MacFilterConfig>)getMacFilterConfig().clone();
        
        Iterator<MacFilterConfig> macFilterIntr = cloneMac.iterator();
        ArrayList<String> macConfString = new ArrayList<String>();
        while(macFilterIntr.hasNext()) {
        	mfc = macFilterIntr.next();
        	if(mfc.getAddFlag() != 1)
        		continue;
        	macMac = mfc.getMacAddr() + " " + mfc.getType();
        	macConfString.add(macMac);
        }
        Collections.sort(macConfString);
        
        for(String str:macConfString) {
            sbMac.append(str);
    		sbMac.append(DELIMITER);
    	}
        return sbMac.toString();
    }
    
    public String getNodeTypeConfigString(NodeSysConfig nsc) {
    	StringBuffer sb = new StringBuffer();
        // The multicast state is written unless the node type equals the TAURUS constant. The
        // second clause adds Gemini and Gemini server nodes with TLV version 8 or later. When
        // neither holds, the result is an empty string.
        if(!RenratorUtil.RENRATOR_TAURUS.equals(nsc.getNodeType())||
                        ((RenratorUtil.RENRATOR_GEMINI.equals(nsc.getNodeType()) || RenratorUtil.RENRATOR_GEMINI_SERVER.equals(nsc.getNodeType()))&& nsc.getOc().getTlvVersion()>=8)){
            sb.append("MultiCastState"+DELIMITER);
            sb.append(getMmc().getMCastState());
            sb.append(DELIMITER);
        }
        return sb.toString();
    }
    
    public String getRadioConfigString(NodeSysConfig nsc) {
    	StringBuffer sb = new StringBuffer();

        sb.append("RadioConfig"+DELIMITER);
        byte flag = getNrc().getWepFlag();
        sb.append(flag);
        sb.append(DELIMITER);
        // The WEP key is written only when the WEP flag is 1 and the key is non-null. The AES key
        // below follows the same rule.
        if(flag == 1) {
            String str = getNrc().getWepKeyMrm();
            if(str != null) {
                sb.append(str);
                sb.append(DELIMITER);
            }
        }
        // Channel and radio mode are written only for TLV sub-version 0. Other sub-versions leave
        // them out along with their separators.
        if (nsc.getOc().getTlvSubVersion() == 0) {
            sb.append(getNrc().getRadioChan());
            sb.append(DELIMITER);
        }

        // ESSID encryption status appears twice: once from retreiveEssidEncryptStatus here and
        // once from isEssidEncryptStatus further down.
        sb.append(getNrc().retreiveEssidEncryptStatus());
        sb.append(DELIMITER);
        String str = getNrc().getEssid();

        if(str != null) {
            sb.append(str);
            sb.append(DELIMITER);
        }

        if (nsc.getOc().getTlvSubVersion() == 0) {
            sb.append(getNrc().getRadioMode());
            sb.append(DELIMITER);
        }
 
        sb.append(getNrc().getRtsCtsEnableFlag());
        sb.append(DELIMITER);
        sb.append(getNrc().getRssiThreshold());
        sb.append(DELIMITER);
        sb.append(getNrc().getHysteresisDelta());
        sb.append(DELIMITER);
        sb.append(getNrc().getExtMode());
        sb.append(DELIMITER);
        sb.append(getNrc().getRadioRate());
        sb.append(DELIMITER);

        sb.append(getNrc().isEssidEncryptStatus());
        sb.append(DELIMITER);

        sb.append(getNrc().getRadioCountryCode());
        sb.append(DELIMITER);

        flag = getEo().getAesFlag();
        sb.append(flag);
        sb.append(DELIMITER);
        if(flag == 1) {
            str = getEo().getAesKeyMrm();
            if(str != null) {
                sb.append(str);
                sb.append(DELIMITER);
            }
        }

        return sb.toString();
    }
    
    public String getRadioConfig2String(){
    	StringBuffer tempStr = new StringBuffer();
    	// The header is followed by two separators, "RadioConfig2::". Then come the bonded flag,
    	// the synthesis level, every bonded channel and mode, the exit-node allocations, the
    	// primary allocation, the unbonded channels and modes, and the CA recovery flag.
    	tempStr.append("RadioConfig2");
    	tempStr.append(DELIMITER);
    	tempStr.append(DELIMITER);
    	tempStr.append(getNodeRadioConfig2().getBonded());
    	tempStr.append(DELIMITER);
    	
    	tempStr.append(getNodeRadioConfig2().getSynthesisLevel());
    	tempStr.append(DELIMITER); 	
    	
    	short[] localRadioChan = getNodeRadioConfig2().getBondedRadioChan();
    	for(short chan : localRadioChan){
    		tempStr.append(chan);
    		tempStr.append(DELIMITER);
    	}
    	
    	localRadioChan = getNodeRadioConfig2().getBondedRadioMode();
    	for(short mode : localRadioChan){
    		tempStr.append(mode);
    		tempStr.append(DELIMITER);
    	}
    	for(String exitAllocNode : getNodeRadioConfig2().getExitNodeListChannelAlloc()){
    		tempStr.append(exitAllocNode);
    		tempStr.append(DELIMITER);
    	}
    	tempStr.append(getNodeRadioConfig2().getPrimaryNodeChannelAlloc());
    	tempStr.append(DELIMITER);

    	for(String chan : getNodeRadioConfig2().getUnbondedRadioChan()){
    		tempStr.append(chan);
    		tempStr.append(DELIMITER);
    	}
    	
    	for(String mode : getNodeRadioConfig2().getUnbondedRadioMode()){
    		tempStr.append(mode);
    		tempStr.append(DELIMITER);
    	}
    	tempStr.append(getNodeRadioConfig2().getCaRecoveryEnable());
    	tempStr.append(DELIMITER);

    	return tempStr.toString();
    }
    
    /**
     * Every virtual mesh entry is written, inactive ones included: id, name, then each member mesh
     * id.
     */
    public String getVirtualMeshConfigString() {
    	StringBuffer sb = new StringBuffer();
        sb.append("VirtualMeshConfig"+DELIMITER);
        for (VirtualMeshConfig vmeshConfig : getVirtualMeshConfig()) {
            sb.append(vmeshConfig.getVirtualMeshId());
            sb.append(DELIMITER);
            sb.append(vmeshConfig.getVirtualMeshName());
            sb.append(DELIMITER);
            for(Integer virtualMeshId : vmeshConfig.getMeshIdPartOfVMeshId()) {
                sb.append(virtualMeshId);
                sb.append(DELIMITER);
            }
        }
        return sb.toString();
    }

    public String getReservedDfsChansString() {
    	StringBuffer sbDfsChan = new StringBuffer();
    	// Sorts a copy, so the stored list keeps its order. The sort is by string, so "100" comes
    	// before "52". The loop reads the first getNumReservedDfsChans() items, so that count must
    	// not exceed the list size or get throws.
    	ArrayList<String> dfsArrList = (ArrayList<String>)getMmc().getReservedDfsChans().clone();
        
    	Collections.sort(dfsArrList);
    	
    	for(int i = 0;i < getMmc().getNumReservedDfsChans();i++){
    		sbDfsChan.append(dfsArrList.get(i));
    		sbDfsChan.append(DELIMITER);
        
    	}
    	return sbDfsChan.toString();
        
    }
    
    public String getMobileScanChanString() {
    	
    	ArrayList<String> mobileScanArrList = new ArrayList<String>();
    	StringBuffer sbMobileScan = new StringBuffer();
    	Object[] scanMobilityArray = null;
    	
    	// Each entry becomes "mode,chan" and the list is sorted as strings. The count comes from
    	// getNumMobileScanChan() and is used for both loops.
    	for (int mcCnt = 0; mcCnt < getMmc().getNumMobileScanChan(); mcCnt++) {
			mobileScanArrList.add(getMmc().getMobileScanMode(mcCnt) + "," + getMmc().getMobileScanChan(mcCnt));
		}
    	
    	Collections.sort(mobileScanArrList);
    	
    	for(int mcCnt = 0;mcCnt < getMmc().getNumMobileScanChan();mcCnt++){
    		sbMobileScan.append(mobileScanArrList.get(mcCnt));
    		sbMobileScan.append(DELIMITER);
    	}
        
    	return sbMobileScan.toString();
    }
    
    /**
     * The five tunnel QoS values in fixed order: low, medium, high, NMS, control.
     */
    public String getMeshTunnelQosConfigString(){
    	StringBuffer meshTunnelQosConf = new StringBuffer();
    	meshTunnelQosConf.append(this.getMmc().getTunnelQosLow());
    	meshTunnelQosConf.append(DELIMITER);
    	meshTunnelQosConf.append(this.getMmc().getTunnelQosMed());
    	meshTunnelQosConf.append(DELIMITER);
    	meshTunnelQosConf.append(this.getMmc().getTunnelQosHigh());
    	meshTunnelQosConf.append(DELIMITER);
    	meshTunnelQosConf.append(this.getMmc().getTunnelQosNms());
    	meshTunnelQosConf.append(DELIMITER);
    	meshTunnelQosConf.append(this.getMmc().getTunnelQosControl());
    	meshTunnelQosConf.append(DELIMITER);
    	return meshTunnelQosConf.toString();
    }
    
    public String getOtherConfigString() {
        // With no node collection, the head-node and Gemini-dependent fields are left out, and the
        // SSH status is still written.
        return  getOtherConfigString(null);
    }

    public String getOtherConfigString(NmsNodeCollection nc) {
    	StringBuffer sb = new StringBuffer();
        sb.append("OtherConfig"+DELIMITER);

        sb.append(getNia().getIpAddr());
        sb.append(DELIMITER);

        sb.append(getNia().getIpMask());
        sb.append(DELIMITER);

        sb.append(getNia().getIpGateway());
        sb.append(DELIMITER);

        // Null user strings are skipped along with their separators, so the number of fields in
        // the result varies.
        String str = getUm().getUsername();
        if(str != null) {
            sb.append(str);
            sb.append(DELIMITER);
        }

        str = getUm().getPasswordMrm();
        if(str != null) {
            sb.append(str);
            sb.append(DELIMITER);
        }

        str = getUm().getMeshName();
        if(str != null) {
            sb.append(str);
            sb.append(DELIMITER);
        }

        str = getUm().getAdminUsername();
        if(str != null) {
            sb.append(str);
            sb.append(DELIMITER);
        }

        str = getUm().getAdminPassword();
        if(str != null) {
            sb.append(str);
            sb.append(DELIMITER);
        }

        sb.append(getMmc().getUserSpecifiedMeshId());
        sb.append(DELIMITER);

        sb.append(getMmc().getStatsCollectTime());
        sb.append(DELIMITER);

        sb.append(getMmc().getPriorityEnable());
        sb.append(DELIMITER);
        
        sb.append(getMmc().getCongestionControl());
        sb.append(DELIMITER);

        sb.append(getMmc().getReserveMac());
        sb.append(DELIMITER);
        
        sb.append(getMmc().getDfsEnabled());
        sb.append(DELIMITER);
        sb.append(getReservedDfsChansString());
        sb.append(DELIMITER);
        sb.append(getMobileScanChanString());
        sb.append(DELIMITER);
        
        sb.append(getMmc().getRoamingMode());
        sb.append(DELIMITER);
        sb.append(getMmc().getMobilityDomain());
        sb.append(DELIMITER);
        sb.append(getMmc().retreiveMobilityPassPhrase());
        sb.append(DELIMITER);

        sb.append(getMmc().getInterOperability());
        sb.append(DELIMITER);

        //Gemini+Leo interop.
        sb.append(getMmc().getLeoGeminiInterOperability());
        sb.append(DELIMITER);

        sb.append(getMmc().getStpBpduState());
        sb.append(DELIMITER);

        sb.append(getMmc().getVrrpState());
        sb.append(DELIMITER);
        boolean includeGeminiFeatures = false;
        //Interop meshes count only when they contain Gemini or Taurus nodes
        if(nc != null){
            MeshNodeInfo mNodeInfo = nc.getMeshNodeInfo();
            String nodeType = NmsNodeCollection.getRenratorMeshType(mNodeInfo);
            // Since && binds tighter than ||, a Gemini-only or Taurus-only mesh qualifies on its
            // own, while the two interop mesh types qualify only when the mesh info reports a
            // Gemini or Taurus node.
            if (   (nodeType.equals(RenratorUtil.RENRATOR_MESH_GEMINI_ONLY)||
                    (nodeType.equals(RenratorUtil.RENRATOR_MESH_TAURUS_ONLY)))||
                    (nodeType.equals(RenratorUtil.RENRATOR_MESH_LEO_GEMINI_INTEROP) || nodeType.equals(RenratorUtil.RENRATOR_MESH_INTEROP))&&
                      (mNodeInfo.isGeminiNode() || mNodeInfo.isTaurusNode())) {
                includeGeminiFeatures = true;
            }
        }
        if(nc != null){
        	NmsNode headNode = nc.getHeadNode();
            // Leo nodes and Gemini nodes with TLV version 7 or later
            if(headNode.isLeoNode() || headNode.isGeminiNodeWithGivenTlvVersionAndMore(7)){
                sb.append(getMmc().getLeoGeminiInterOperability());
                sb.append(DELIMITER);
            }
            // The loop state, noise and silence settings and the tunnel QoS values are written
            // only when includeGeminiFeatures is false, and only when a collection was given.
            if(!includeGeminiFeatures){
                sb.append(getNodeEthLoopCfg().getState());
                sb.append(DELIMITER);
                sb.append(getNrc().getNoiseRssiThreshold()); 
                sb.append(DELIMITER);
                sb.append(getNrc().getRadioSilenceState()); 
                sb.append(DELIMITER);
                sb.append(getNrc().getRadioSilenceDuration());
                sb.append(DELIMITER);
                sb.append(getMmc().getTunnelQosLow());
                sb.append(DELIMITER);
                sb.append(getMmc().getTunnelQosMed());
                sb.append(DELIMITER);
                sb.append(getMmc().getTunnelQosHigh());
                sb.append(DELIMITER);
                sb.append(getMmc().getTunnelQosNms());
                sb.append(DELIMITER);
                sb.append(getMmc().getTunnelQosControl());
                sb.append(DELIMITER);
            }
        }
        
        sb.append(getNum().getTelnetStatus());
	    sb.append(DELIMITER);
        sb.append(getNum().getRootStatus());
	    sb.append(DELIMITER);
	    // The username and password of each account are written only when its status is 1. Other
	    // statuses write the status alone.
	    if(getNum().getRootStatus() == 1) {
	        sb.append(getNum().getRootUsername());
	        sb.append(DELIMITER);
	        sb.append(getNum().getRootPassword());
	        sb.append(DELIMITER);
	    }
	    sb.append(getNum().getCliStatus());
	    sb.append(DELIMITER);
	    if(getNum().getCliStatus() == 1) {
	        sb.append(getNum().getCliUsername());
	        sb.append(DELIMITER);
	        sb.append(getNum().getCliPassword());
	        sb.append(DELIMITER);
	    }
	    sb.append(getNum().getKepoloStatus());
	    sb.append(DELIMITER);
	    if(getNum().getKepoloStatus() == 1) {
	        sb.append(getNum().getKepoloUsername());
	        sb.append(DELIMITER);
	        sb.append(getNum().getKepoloPassword());
	        sb.append(DELIMITER);
	    }
        // includeGeminiFeatures is false when nc is null, so the SSH status is written in that
        // case.
        if(!includeGeminiFeatures){
        	sb.append(getNum().getSshStatus());
	        sb.append(DELIMITER);
        }
        return sb.toString();
    }

    public String getMeshWideVlanString()
    {
    	StringBuffer sb = new StringBuffer();
    	
    	// The VLAN id is written only when the status is 1. The status itself is always written
    	// last.
    	if(getMvc().getStatus() == 1)
    	{
	    	sb.append((getMvc().getVlanId()));
	    	sb.append(DELIMITER);
    	}
    	
    	sb.append(getMvc().getStatus());
    	sb.append(DELIMITER);
    	
    	return sb.toString();
    }
    
    public String getUnbondedRadioChanModeString() {
        StringBuffer sb = new StringBuffer();

        // Writes chan:mode for each of the getNumUnbondedRadioChan() unbonded entries.
        for(int i =0;i < getNodeRadioConfig2().getNumUnbondedRadioChan(); i++){
            sb.append(getNodeRadioConfig2().getUnbondedRadioChan(i));
            sb.append(DELIMITER);
            sb.append(getNodeRadioConfig2().getUnbondedRadioMode(i));
            sb.append(DELIMITER);
        }

        return sb.toString();
    }

    public String getNodeChannelAllocString() {
        StringBuffer sb = new StringBuffer();

        // Writes each of the getNumExitNodesChannelAlloc() exit-node allocations, in stored order.
        for(int i =0;i < getNodeRadioConfig2().getNumExitNodesChannelAlloc(); i++){
            sb.append(getNodeRadioConfig2().getExitNodeChannelAlloc(i));
            sb.append(DELIMITER);
        }

        return sb.toString();
    }

    /**
     * Gives the header and the bonded flag. When bonded is 1, it also gives the bonded channel of
     * the radio's interface index, without the mode.
     */
    public String getNodeRadioChannelConfig2String(int radioNo) {

        StringBuffer strb = new StringBuffer();

        strb.append("NodeRadioConfig2");
        strb.append(DELIMITER);

        byte isBonded = getNodeRadioConfig2().getBonded();

        strb.append(isBonded);
        strb.append(DELIMITER);

        if( isBonded == 1) {
            strb.append(getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioNo)));
            strb.append(DELIMITER);
        }
        return strb.toString();
    }

    public String getNodeRadioConfig2String(int radioNo) {

        StringBuffer strb = new StringBuffer();

        strb.append("NodeRadioConfig2");
        strb.append(DELIMITER);

        byte isBonded = getNodeRadioConfig2().getBonded();

        strb.append(isBonded);
        strb.append(DELIMITER);

        // Bonded mode adds this radio's channel and mode. Unbonded mode adds the unbonded and
        // allocation fields only when interoperability is 0, and each nested string already ends
        // in ':', so the extra separator gives '::'. Any other case gives just the header and the
        // bonded flag.
        if( isBonded == 1) {
            strb.append(getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioNo)));
            strb.append(DELIMITER);
            strb.append(getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioNo)));
            strb.append(DELIMITER);
        }else if(getMmc().getInterOperability() == 0) {
            //Unbonded parameters are sent only without interoperability
            strb.append(getUnbondedRadioChanModeString());
            strb.append(DELIMITER);
            strb.append(getNodeRadioConfig2().getPrimaryNodeChannelAlloc());
            strb.append(DELIMITER);
            strb.append(getNodeChannelAllocString());
            strb.append(DELIMITER);
            strb.append(getNodeRadioConfig2().getSynthesisLevel());
            strb.append(DELIMITER);
            strb.append(getNodeRadioConfig2().getCaRecoveryEnable());
            strb.append(DELIMITER);
         }

        return strb.toString();
    }

    /**
     * Defaults rssiMandatory and forceVlanSelection to false.
     */
    public NmsResult validateMeshwideConfig(int snmpAgentID, long clientID, MeshwideConfig copyToMWC) {
        return validateMeshwideConfig(snmpAgentID, clientID, copyToMWC, false);
    }
    
    public NmsResult validateMeshwideConfig(int snmpAgentID, long clientID, MeshwideConfig copyToMWC, boolean rssiMandatory) {
        return validateMeshwideConfig(snmpAgentID, clientID, copyToMWC, rssiMandatory, false);
    }

    /**
     * Passes the other config first and this one second. The third-to-last flag is whether
     * RenratorUtil's client id equals its SNMP agent id, not the arguments, and the last is
     * !rssiMandatory. On failure, the validator's message is copied into the result with status
     * false. Otherwise the status is true with no message.
     */
    public NmsResult validateMeshwideConfig(int snmpAgentID, long clientID, MeshwideConfig copyToMWC, boolean rssiMandatory, boolean forceVlanSelection) {

        NmsResult result = new NmsResult();
        result.setReturnStatus(false);

        FtValidationResult vResult = FtMeshValidation.validateMeshwideConfig(snmpAgentID, copyToMWC, this, 1, true, (RenratorUtil.getClientId() == RenratorUtil.getSnmpAgentId()), forceVlanSelection, !rssiMandatory);
        result.setReturnStatus(vResult.isStatus());
        if(vResult.isStatus() == false) {
            result.setReturnMessage(vResult.getStatusMessage());
            return result;
        }

        result.setReturnStatus(true);
        return result;
    }
    public NmsIpAddressConfig getNia() {
        return nia;
    }

    public void setNia(NmsIpAddressConfig nia) {
        this.nia = nia;
    }

    public GatewayGroupConfig[] getGgc() {
        return ggc;
    }

    public void setGgc(GatewayGroupConfig[] ggc) {
        this.ggc = ggc;
    }
    public GatewayGroupVersion getGgv() {
        return ggv;
    }

    public void setGgv(GatewayGroupVersion ggv) {
        this.ggv = ggv;
    }

    public UserManagement getUm() {
        return um;
    }

    public void setUm(UserManagement um) {
        this.um = um;
    }

    public NodeUserManagement getNum() {
        return num;
    }

    public void setNum(NodeUserManagement num) {
        this.num = num;
    }

    public NodeRadioConfig getNrc() {
        return nrc;
    }

    public void setNrc(NodeRadioConfig nrc) {
        this.nrc = nrc;
    }

    public EncryptionObject getEo() {
        return eo;
    }

    public void setEo(EncryptionObject eo) {
        this.eo = eo;
    }

    public ArrayList<BridgeGroupConfig> getBridgeGroupConfig() {
        return bridgeGroupConfig;
    }

    public void setBridgeGroupConfig(ArrayList<BridgeGroupConfig> bridgeGroupConfig) {
        this.bridgeGroupConfig = bridgeGroupConfig;
    }

    public ArrayList<MacFilterConfig> getMacFilterConfig() {
        return macFilterConfig;
    }

    public void setMacFilterConfig(ArrayList<MacFilterConfig> macFilterConfig) {
        this.macFilterConfig = macFilterConfig;
    }

    public MeshwideMiscConfig getMmc() {
        return mmc;
    }

    public void setMmc(MeshwideMiscConfig mmc) {
        this.mmc = mmc;
    }

    public ArrayList<MulticastConfig> getMulticastConfig() {
        return multicastConfig;
    }

    public void setMulticastConfig(ArrayList<MulticastConfig> multicastConfig) {
        this.multicastConfig = multicastConfig;
    }

    public boolean isChgIsDisruptive() {
        return chgIsDisruptive;
    }

    public void setChgIsDisruptive(boolean chgIsDisruptive) {
        this.chgIsDisruptive = chgIsDisruptive;
    }

    @Override
    public String toString() {
        // Reads mmc directly, so a config whose mmc was set to null throws here.
        return "MeshWide Config for userSpecifiedMeshId = " + mmc.getUserSpecifiedMeshId();
    }

    public ArrayList<VirtualMeshConfig> getVirtualMeshConfig() {
        return virtualMeshConfig;
    }

    public void setVirtualMeshConfig(ArrayList<VirtualMeshConfig> virtualMeshConfig) {
        this.virtualMeshConfig = virtualMeshConfig;
    }

    public NodeRadioConfig2 getNodeRadioConfig2() {
        return nodeRadioConfig2;
    }

    public void setNodeRadioConfig2(NodeRadioConfig2 nodeRadioConfig2) {
        this.nodeRadioConfig2 = nodeRadioConfig2;
    }

	public MeshwideVlanConfig getMvc() {
		return mvc;
	}

	public void setMvc(MeshwideVlanConfig mvc) {
		this.mvc = mvc;
	}

	public NodeEthernetLoopConfig getNodeEthLoopCfg() {
		return nodeEthLoopCfg;
	}

	public void setNodeEthLoopCfg(NodeEthernetLoopConfig nodeEthLoopCfg) {
		this.nodeEthLoopCfg = nodeEthLoopCfg;
	}

	public DcuCommunicationConfig getDcu() {
		return dcuConfig;
	}

	public void setDcu(DcuCommunicationConfig dcuConfig) {
		this.dcuConfig = dcuConfig;
	}
}
