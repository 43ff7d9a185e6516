/*
 * Models one row of a per-port VLAN table and turns reads and writes of its tagged, primary-VLAN
 * and status columns into edits of the node's stored VLAN configuration. A node type code
 * inherited from the port row picks between two config shapes: type 1 uses a single VlanConfig
 * with an add flag, and any other value uses a DualRadioVlanConfig holding a pvid and a list of
 * VlanInfo records. Pending edits sit in the config manager's cache under this class name and the
 * row's instance OID, so reads see them first. A status write of 1 copies the config into the
 * node, applies it and drops the cache entry.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class VlanEntry extends PortEntry {

    /**
     * Truth values as the columns expose them: reads return 1 or 2, and writes store 1 as byte 1
     * and 2 as byte 0.
     */
    public static final int TRUTHVALUE_YES = 1;
    public static final int TRUTHVALUE_NO = 2;
    /**
     * VLAN number taken from the row index; 0 means the row has no VLAN, which getrowStatus then
     * reports as 7.
     */
    private short vlanNo = 0;
    /**
     * Set on the first status-1 write so the config is copied into the node and applied once per
     * entry object; deActivated does the same for status 6.
     */
    private boolean activated = false;
    private boolean deActivated = false;

    public short vlanNo() {
        return vlanNo;
    }

    public void setIndex(int[] indices) {
        super.setIndex(indices);
        // Index elements 0 to 2 are handled by the port row; element 3 is narrowed to short, so
        // values above 32767 wrap.
        vlanNo = (short) indices[3];
    }

    public Integer getVlanNo() {
        return new Integer(vlanNo);
    }

    public synchronized void setVlanNo(Integer vlanNo) {
        // no op
    }

    /**
     * Reads the tagged byte from whichever config shape the node uses; only byte 1 counts as
     * tagged, and any other byte reads as 2.
     */
    public Integer getVlanTagged() throws AgentException {
        if (nodeSysConfigType == 1) {
            return new Integer(getVlanConfig().getTagged() == 1 ? TRUTHVALUE_YES : TRUTHVALUE_NO);
        } else {
            return new Integer(getGDRVlanConfig().getTagged() == 1 ? TRUTHVALUE_YES : TRUTHVALUE_NO);
        }
    }

    public synchronized void setVlanTagged(Integer vlanTagged) throws AgentException {

        // Both branches accept only 1 or 2; null or any other value raises error code 10 before
        // the config is touched.
        if (nodeSysConfigType == 1) {
            if (vlanTagged == null) {
                throw new AgentException("", (byte) 10);
            }
            switch (vlanTagged.intValue()) {
                case TRUTHVALUE_YES:
                    getVlanConfig().setTagged((byte) 1);
                    break;
                case TRUTHVALUE_NO:
                    getVlanConfig().setTagged((byte) 0);
                    break;
                default:
                    throw new AgentException("", (byte) 10);
            }
        } else {
            if (vlanTagged == null) {
                throw new AgentException("", (byte) 10);
            }
            switch (vlanTagged.intValue()) {
                case TRUTHVALUE_YES:
                    getGDRVlanConfig().setTagged((byte) 1);
                    break;
                case TRUTHVALUE_NO:
                    getGDRVlanConfig().setTagged((byte) 0);
                    break;
                default:
                    throw new AgentException("", (byte) 10);
            }
        }

    }

    /**
     * Type-1 nodes always report this VLAN as primary; others compare the port's pvid with this
     * row's VLAN, e.g. pvid 10 on row 10 gives 1 and on row 20 gives 2.
     */
    public Integer getVlanPrimaryId() throws AgentException {
        if (nodeSysConfigType == 1) {
            return new Integer(TRUTHVALUE_YES);

        } else {
            return new Integer(getGDRVlanConfig().getPvid() == getVlanNo().intValue() ? TRUTHVALUE_YES : TRUTHVALUE_NO);
        }
    }

    public synchronized void setVlanPrimaryId(Integer vlanPrimaryId) throws AgentException {
        // The primary flag can only be changed on the dual-radio config shape.
        if (nodeSysConfigType == 1) {
            throw new AgentException("", (byte) 10);
        }
        // 1 makes this row's VLAN the pvid, replacing whichever VLAN held it before.
        if (vlanPrimaryId.intValue() == TRUTHVALUE_YES) {
            getGDRVlanConfig().setPvid(getVlanNo().shortValue());
        } else if (vlanPrimaryId.intValue() == TRUTHVALUE_NO) {
            // NO clears the pvid only when it is this VLAN; 4096 marks a port with no primary VLAN.
            if (getGDRVlanConfig().getPvid() == getVlanNo().intValue()) {
                getGDRVlanConfig().setPvid((short) 4096);
            }
        } else {
            throw new AgentException("", (byte) 10);
        }
    }

    public Integer getVlanStatus() throws AgentException {

        if (nodeSysConfigType == 1) {
            return getTaurusVlanStatus();
        } else {
            return getGeminiVlanStatus();
        }

    }

    public synchronized void setVlanStatus(Integer vlanStatus) throws AgentException {

        // A null status is rejected up front for both node types.
        if (vlanStatus == null) {
            throw new AgentException("", (byte) 10);
        }

        if (nodeSysConfigType == 1) {
            setTaurusVlanStatus(vlanStatus);
        } else {
            // On the dual-radio path an AgentException whose text is exactly "Operation in
            // progress." is swallowed so the set still succeeds; any other is rethrown.
            try {
                setGeminiVlanStatus(vlanStatus);
            } catch (AgentException ae) {
                System.out.println();
                if (!ae.getExceptionString().equals("Operation in progress.")) {
                    throw ae;
                }
            }
        }
    }

    public Integer getrowStatus() {
        Integer ret = super.getrowStatus();
        // Row states 7 and 6 from the port row take precedence over the VLAN's own state.
        if (ret.intValue() == 7
                || ret.intValue() == 6) {
            return ret;
        }
        // 2 is the fallback and stays if reading the VLAN status throws.
        ret = new Integer(2);
        try {
            // A row whose vlanNo was reset to 0 by setTaurusVlanStatus reports 7.
            if (vlanNo != 0) {
                ret = getVlanStatus();
            } else {
                ret = new Integer(7);
            }
        } catch (AgentException ae) {
        }
        return ret;
    }

    public void setrowStatus(Integer rs) {
        // Errors from the status write are discarded, so callers of this method get no failure
        // signal.
        try {
            setVlanStatus(rs);
        } catch (AgentException ae) {
        }
    }

    public VlanConfig getVlanConfig() throws AgentException {
        // A pending config cached by a status-3 write takes precedence over the one the port row
        // reads from the node, until activation removes it.
        VlanConfig vconfig = (VlanConfig) getConfigManager().getCachedObject(this.getClass().getName(), getInstanceOID());

        if (vconfig != null) {
            return vconfig;
        } else {
            return super.getVlanConfig();
        }
    }

    public DualRadioVlanConfig getGDRVlanConfig() throws AgentException {
        // Same cache lookup as getVlanConfig, for the dual-radio config shape.
        DualRadioVlanConfig vconfig = (DualRadioVlanConfig) getConfigManager().getCachedObject(this.getClass().getName(), getInstanceOID());

        if (vconfig != null) {
            return vconfig;
        } else {
            return super.getGDRVlanConfig();
        }
    }

    public boolean isModifiable() {
        // Only states 3 and 6 let the status values 2, 4 and 5 pass the check in the status
        // setters.
        int ret = getrowStatus();

        if (ret == 3 || ret == 6) {
            return true;
        } else {
            return false;
        }
    }

    public void saveConfig() throws AgentException {
    }

    /**
     * Drives row status for type-1 nodes: 3 prepares a cached VlanConfig, 1 commits it into the
     * node's per-port array and applies it, 6 clears the add flag and applies, 2, 4 and 5 only
     * check that the row is modifiable, and anything else is error 10.
     */
    private void setTaurusVlanStatus(Integer vlanStatus) throws AgentException {

        VlanConfig vconfig = getVlanConfig();

        switch (vlanStatus.intValue()) {
            case 1:
            case 3:
                // The lookup runs only when the current config is not already an added entry for
                // this VLAN.
                if (vconfig.getVlanNo() != vlanNo || vconfig.getAddFlag() != 1) {
                    int[] oid = new int[4];
                    oid[3] = vlanNo;
                    // Searches with an index whose only set element is the VLAN number; a nonzero
                    // result for another VLAN means the slot is taken, e.g. asking for 20 and
                    // getting 30 resets vlanNo to 0 and returns without error.
                    int[] vlanI = ConfigSearchUtils.getVlanConfig(oid);
                    if (vlanI[3] != 0 && vlanI[3] != vlanNo) {
                        vlanNo = 0;
                        return;
                    } else if (vlanStatus.intValue() == 3) {
                        // A fresh entry starts untagged with the add flag set and waits in the
                        // cache until a status-1 write.
                        vconfig = new VlanConfig();
                        vconfig.setVlanNo(vlanNo);
                        vconfig.setTagged((byte) 0);
                        vconfig.setAddFlag((byte) 1);
                        getConfigManager().addCachedObject(this.getClass().getName(), this.getInstanceOID(), vconfig);
                    }
                }
                // Commits whatever config is current, cached or from the node, into the slot for
                // this port, then applies the node and clears the cache.
                if (vlanStatus.intValue() == 1 && !activated) {
                    activated = true;
                    (getNode().getNodeSysConfig()).getVc()[port()] = vconfig;
                    getConfigManager().applyNodeConfig(meshIndex(), getNode());
                    getConfigManager().removeCachedObject(this.getClass().getName(), getInstanceOID());
                }
                break;
            case 2:
            case 4:
            case 5:
                if (!isModifiable()) {
                    throw new AgentException("", (byte) 12);
                }
                break;

            case 6:
                if (!deActivated) {
                    // Deactivation requires an added config for this VLAN; otherwise error 12.
                    if (vconfig.getVlanNo() == vlanNo && vconfig.getAddFlag() == 1) {
                        deActivated = true;
                        vconfig.setAddFlag((byte) 0);
                        getConfigManager().applyNodeConfig(meshIndex(), getNode());
                        getConfigManager().removeCachedObject(this.getClass().getName(), getInstanceOID());
                    } else {
                        throw new AgentException("", (byte) 12);
                    }
                }
                break;
            default:
                throw new AgentException("", (byte) 10);
        }
    }

    /**
     * Dual-radio counterpart of setTaurusVlanStatus: VLAN membership is a VlanInfo record whose
     * state byte 1 marks it active, added by status 3 and deleted by status 6.
     */
    private void setGeminiVlanStatus(Integer vlanStatus) throws AgentException {

        DualRadioVlanConfig vconfig = getGDRVlanConfig();
        HashMap hvlan = new HashMap();

        // Indexes the port's VlanInfo list by VLAN id so this row's state can be looked up; a
        // repeated id keeps the last record.
        for (VlanInfo vi : (ArrayList<VlanInfo>) (ArrayList) vconfig.getVlanInfoList()) {
            hvlan.put(vi.getVlanId(), vi.getVlanState());
        }

        switch (vlanStatus.intValue()) {
            case 1:
            case 3:

                // Status 3 adds a record and caches the config only when this VLAN is absent or
                // its state is not 1.
                if ((hvlan.get(this.vlanNo) == null) || ((Byte) hvlan.get(vlanNo)).byteValue() != 1) {
                    if (vlanStatus.intValue() == 3) {
                        vconfig.addVlanInfo(vlanNo);
                        getConfigManager().addCachedObject(this.getClass().getName(), this.getInstanceOID(), vconfig);
                    }
                }
                if (vlanStatus.intValue() == 1 && !activated) {
                    activated = true;
                    // The per-port VLAN array lives on the concrete node config, so its type picks
                    // which array receives the edited config; any type other than Gemini or Leo is
                    // treated as LeoAce.
                    if ((getNode().getNodeSysConfig()) instanceof GeminiNodeSysConfig) {
                        ((GeminiNodeSysConfig) getNode().getNodeSysConfig()).getVlanConfig()[port()] = vconfig;
                    } else if ((getNode().getNodeSysConfig()) instanceof LeoNodeSysConfig) {
                        ((LeoNodeSysConfig) getNode().getNodeSysConfig()).getVlanConfig()[port()] = vconfig;
                    } else {
                        ((LeoAceNodeSysConfig) getNode().getNodeSysConfig()).getVlanConfig()[port()] = vconfig;
                    }
                    getConfigManager().applyNodeConfig(meshIndex(), getNode());
                    getConfigManager().removeCachedObject(this.getClass().getName(), getInstanceOID());
                }
                break;
            case 2:
            case 4:
            case 5:
                if (!isModifiable()) {
                    throw new AgentException("", (byte) 12);
                }
                break;

            case 6:
                if (!deActivated) {
                    // Only an active record (state 1) can be deleted; otherwise error 12 with the
                    // text "Invalid Entry".
                    if (hvlan.get(this.vlanNo) != null && ((Byte) hvlan.get(vlanNo)).byteValue() == 1) {
                        deActivated = true;
                        vconfig.deleteVlanInfo(vlanNo);
                        getConfigManager().applyNodeConfig(meshIndex(), getNode());
                        getConfigManager().removeCachedObject(this.getClass().getName(), getInstanceOID());
                    } else {
                        throw new AgentException("Invalid Entry", (byte) 12);
                    }
                }
                break;
            default:
                throw new AgentException("", (byte) 10);
        }
    }

    public Integer getTaurusVlanStatus() throws AgentException {
        // A node status other than 1 is passed through unchanged, so the VLAN state is read only
        // for nodes reporting 1.
        Integer ret = getNodeStatus();
        if (ret.intValue() != 1) {
            return ret;
        }

        VlanConfig vconfig = getVlanConfig();
        // A missing config or one without the add flag reads as 6.
        if (vconfig == null || vconfig.getAddFlag() != 1) {
            return new Integer(6);
        }

        // Bit value 2 of the change status marks a pending change: e.g. 3 & 2 = 2 gives 3, while 1
        // & 2 = 0 gives 1.
        if ((vconfig.getChgStatus() & 2) != 0) {
            return new Integer(3);
        } else {
            return new Integer(1);
        }
    }

    public Integer getGeminiVlanStatus() throws AgentException {
        Integer ret = getNodeStatus();
        if (ret.intValue() != 1) {
            return ret;
        }

        // Same pattern for the dual-radio shape: an absent or non-active VLAN reads as 6, an
        // operation byte of 1 as 3, anything else as 1.
        DualRadioVlanConfig vconfig = getGDRVlanConfig();
        HashMap hvlan = new HashMap();
        HashMap hstatus = new HashMap();
        for (VlanInfo vi : (ArrayList<VlanInfo>) (ArrayList) vconfig.getVlanInfoList()) {
            hvlan.put(vi.getVlanId(), vi.getVlanState());
            hstatus.put(vi.getVlanId(), vi.getOperation());
        }
        if (hstatus.get(this.vlanNo) == null || ((Byte) hvlan.get(vlanNo)).byteValue() != 1) {
            return new Integer(6);
        }


        if (((Byte) hstatus.get(vlanNo())).byteValue() == 1) {
            return new Integer(3);
        } else {
            return new Integer(1);
        }
    }
}
