/*
 * Maps one VLAN row of a port onto one of two device config objects, picked by nodeSysConfigType:
 * VlanConfig for type 1 and GDRVlanConfig otherwise (the PVID column acts only for type 2). Config
 * reads first look for an object cached under this class name and instance OID, so a row being
 * created edits that pending object. Status writes go through setVlanStatus, which hands off to
 * setTaurusVlanStatus or setGeminiVlanStatus. On activation or destroy, those methods write the
 * config into the node, call applyNodeConfig and then drop the cached copy.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.tlv.GDRVlanConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class VlanEntry extends PortEntry {

    public static final int TRUTHVALUE_YES = 1;
    public static final int TRUTHVALUE_NO = 2;
    /**
     * Set from index[3] in setIndex. setTaurusVlanStatus resets it to 0 when the number belongs to
     * another entry, and getrowStatus then reports 7.
     */
    private short vlanNo = 0;
    /**
     * These two latches make a repeated status write of 1, or of 6, apply the node config only
     * once for this entry object.
     */
    private boolean activated = false;
    private boolean deActivated = false;

    public short vlanNo() {
        return vlanNo;
    }

    public void setIndex(int[] index) {
        super.setIndex(index);
        // The short cast keeps only the low 16 bits of index[3], so 70000 becomes 4464.
        vlanNo = (short) index[3];
    }

    public Integer getVlanNo() {
        return new Integer(vlanNo);
    }

    public synchronized void setVlanNo(Integer value) {
    }

    public Integer getVlanTagged() throws AgentException {
        // The stored byte 1 means tagged; any other byte is reported as TRUTHVALUE_NO (2).
        if (nodeSysConfigType == 1) {
            return new Integer(getVlanConfig().getTagged() == 1 ? 1
                    : 2);
        }
        return new Integer(getGDRVlanConfig().getTagged() == 1 ? 1
                : 2);
    }

    public synchronized void setVlanTagged(Integer value)
            throws AgentException {
        // Only type 1 accepts writes. Other types, null and values outside 1 and 2 raise code 10.
        // YES stores byte 1 and NO stores byte 0, the reverse of getVlanTagged.
        if (nodeSysConfigType == 1) {

            if (value == null) {
                throw new AgentException("",
                        (byte) 10);
            }
            switch (value.intValue()) {
                case TRUTHVALUE_YES:
                    getVlanConfig().setTagged((byte) 1);
                    break;
                case TRUTHVALUE_NO:
                    getVlanConfig().setTagged((byte) 0);
                    break;
                default:
                    throw new AgentException("",
                            (byte) 10);
            }

        } else {
            throw new AgentException("",
                    (byte) 10);
        }
    }

    public Integer getVlanPrimaryId() throws AgentException {
        // For type 2 the row is primary when the PVID equals this VLAN: PVID 5 gives 1 on VLAN 5
        // and 2 on VLAN 6. Other types always report 1.
        if (nodeSysConfigType == 2) {
            return new Integer(getGDRVlanConfig().getPvid() == getVlanNo().intValue() ? 1
                    : 2);
        } else {
            return 1;
        }
    }

    public synchronized void setVlanPrimaryId(Integer value)
            throws AgentException {
        if (nodeSysConfigType == 2) {
            // Writing 2 clears the PVID to 4096 only when it points at this VLAN, so it never
            // clears another VLAN's PVID.
            if (value.intValue() == 1) {
                getGDRVlanConfig().setPvid(
                        getVlanNo().shortValue());
            } else if (value.intValue() == 2) {
                if (getGDRVlanConfig().getPvid() == getVlanNo().intValue()) {
                    getGDRVlanConfig().setPvid((short) 4096);
                }
            } else {
                throw new AgentException("",
                        (byte) 10);
            }
            
        } else {
            throw new AgentException("",
                    (byte) 10);
        }
    }

    public Integer getVlanStatus() throws AgentException {
        if (nodeSysConfigType == 1) {
            return getTaurusVlanStatus();
        } else {
            return getGeminiVlanStatus();
        }
    }

    public synchronized void setVlanStatus(Integer value) throws AgentException {

        // The null check comes before the dispatch, so it covers both config types.
        if (value == null) {
            throw new AgentException("",
                    (byte) 10);
        }
        if (nodeSysConfigType == 1) {
            setTaurusVlanStatus(value);
        } else {
            // On the second path, an AgentException whose string is "Operation in progress." is
            // swallowed and the set succeeds; any other exception is rethrown.
            try {
                setGeminiVlanStatus(value);
            } catch (AgentException e) {
                System.out.println();
                if (!e.getExceptionString().equals("Operation in progress.")) {
                    throw e;
                }
            }

        }
    }

    public Integer getrowStatus() {
        Integer rs = super.getrowStatus();
        // Parent statuses 7 and 6 pass through unchanged. Otherwise the VLAN status is computed:
        // vlanNo 0 gives 7, and an AgentException leaves the default 2.
        if (rs.intValue() == 7 || rs.intValue() == 6) {
            return rs;
        } else {

            Integer status = new Integer(2);

            try {

                status = vlanNo != 0 ? getVlanStatus() : new Integer(7);
            } catch (AgentException e) {
            }

            return status;
        }
    }

    /**
     * Exceptions from setVlanStatus are dropped here, so a rejected write through this method
     * reports no error.
     */
    public void setrowStatus(Integer rs) {
        try {
            setVlanStatus(rs);
        } catch (AgentException e) {
        }
    }

    public VlanConfig getVlanConfig() throws AgentException {
        // A config cached for this row takes precedence, so edits made between creation and
        // activation land on the pending object; otherwise the parent's result is used.
        VlanConfig vc = (VlanConfig) getConfigManager().getCachedObject(getClass().getName(),
                getInstanceOID());
        if (vc != null) {
            return vc;
        }
        return super.getVlanConfig();
    }

    public GDRVlanConfig getGDRVlanConfig() throws AgentException {
        GDRVlanConfig gdrvc = (GDRVlanConfig) getConfigManager().getCachedObject(getClass().getName(),
                getInstanceOID());
        if (gdrvc != null) {
            return gdrvc;
        }
        return super.getGDRVlanConfig();
    }

    public boolean isModifiable() {
        // Only rows reading 3 or 6 accept status writes of 2, 4 or 5.
        int status = ((Integer) getrowStatus()).intValue();
        return (status == 3 || status == 6);
    }

    public void saveConfig() throws AgentException {
    }

    private void setTaurusVlanStatus(Integer value) throws AgentException {
        VlanConfig vc = getVlanConfig();
        switch (value.intValue()) {
            case 1:
            case 3:

                // This runs when the config belongs to another VLAN or lacks the add flag. A
                // lookup whose index carries only this VLAN number finds a different nonzero VLAN,
                // for example 9 when looking up 5; vlanNo then becomes 0 and the method returns
                // without error.
                if (vc.getVlanNo() != vlanNo || vc.getAddFlag() != 1) { // this vlan is not activated or this is a new vlan instance
                    int vlanIndex[] = new int[4];
                    vlanIndex[3] = vlanNo;
                    vlanIndex = ConfigSearchUtils.getVlanConfig(vlanIndex);
                    if (vlanIndex[3] != 0 && vlanIndex[3] != vlanNo) { //vlan no exists
                        vlanNo = 0;
                        return;
                    }
                    // Only value 3 creates and caches a fresh untagged VlanConfig with the add
                    // flag set.
                    if (value.intValue() == 3) {
                        vc = new VlanConfig();
                        vc.setVlanNo(vlanNo);
                        vc.setTagged((byte) 0);
                        vc.setAddFlag((byte) 1);
                        getConfigManager().addCachedObject(getClass().getName(),
                                getInstanceOID(), vc);
                    }
                }
                // Value 1 installs the config at port() in the node's array and applies it. It
                // then removes the cached copy, so later reads fall back to the parent.
                if (value.intValue() == 1) {
                    if (!activated) {
                        activated = true;
                        getNode().getNodeSysConfig().getVc()[port()] =
                                vc;
                        getConfigManager().applyNodeConfig(meshIndex(), getNode());
                        getConfigManager().removeCachedObject(getClass().getName(),
                                getInstanceOID());
                    }
                }
                break;

            case 4:
            case 2:
            case 5:

                // Statuses 2, 4 and 5 change nothing; they pass only when isModifiable is true and
                // otherwise raise code 12.
                if (!isModifiable()) {
                    throw new AgentException("",
                            (byte) 12);
                }
                break;
            case 6: //destroy
                // Destroy needs the config to match this VLAN and carry the add flag. It clears
                // the flag and applies the node; any other case raises code 12.
                if (!deActivated) {
                    if (vc.getVlanNo() == vlanNo
                            && vc.getAddFlag() == 1) {
                        deActivated = true;
                        vc.setAddFlag((byte) 0);
                        getConfigManager().applyNodeConfig(meshIndex(), getNode());
                        getConfigManager().removeCachedObject(getClass().getName(),
                                getInstanceOID());
                    } else {
                        throw new AgentException("",
                                (byte) 12);
                    }
                }
                break;
            default:
                throw new AgentException("",
                        (byte) 10);
        }
    }

    private void setGeminiVlanStatus(Integer value) throws AgentException {
        GDRVlanConfig vc = getGDRVlanConfig();

        // Maps VLAN id to state byte from the VlanInfo list; a later duplicate id overwrites an
        // earlier one.
        HashMap hm = new HashMap();

        ArrayList l = (ArrayList) vc.getVlanInfoList();

        for (int i = 0; i < l.size(); i++) {
            VlanInfo vi = (VlanInfo) l.get(i);
            hm.put(vi.getVlanId(), vi.getVlanState());
        }

        switch (value.intValue()) {
            case 1:
            case 3:
                // Value 3 adds VlanInfo and caches the config only when this VLAN is absent or its
                // state is not 1. Value 1 never adds.
                if ((hm.get(vlanNo) == null || ((Byte) hm.get(vlanNo)).byteValue() != 1)
                        && value.intValue() == 3) {

                    vc.addVlanInfo(vlanNo);


                    getConfigManager().addCachedObject(getClass().getName(),
                            getInstanceOID(), vc);
                }
                // The config is stored at port() in the Gemini node's VLAN config array, applied,
                // and then uncached; the activated latch blocks a second apply.
                if (value.intValue() == 1) {
                    if (!activated) {
                        activated = true;

                        ((GeminiNodeSysConfig) (Object) getNode().getNodeSysConfig()).getVlanConfig()[port()] =
                                vc;
                        getConfigManager().applyNodeConfig(meshIndex(), getNode());
                        getConfigManager().removeCachedObject(getClass().getName(),
                                getInstanceOID());
                    }
                }


                break;

            case 4:
            case 2:
            case 5:

                if (!isModifiable()) {
                    throw new AgentException("",
                            (byte) 12);
                }
                break;
            case 6: //destroy
                if (!deActivated) {
                    // Destroy requires state 1 for this VLAN. It deletes the VlanInfo and applies
                    // the node; otherwise it raises "Invalid Entry" with code 12.
                    if (hm.get(vlanNo) != null && ((Byte) hm.get(vlanNo)).byteValue() == 1) {
                        deActivated = true;
                        vc.deleteVlanInfo(vlanNo);
                        getConfigManager().applyNodeConfig(meshIndex(), getNode());
                        getConfigManager().removeCachedObject(getClass().getName(),
                                getInstanceOID());
                    } else {
                        throw new AgentException("Invalid Entry", (byte) 12);
                    }
                }
                break;
            default:
                throw new AgentException("",
                        (byte) 10);
        }
    }

    public Integer getTaurusVlanStatus() throws AgentException {
        // A node status other than 1 is returned as is. An added config reads 3 while bit 1 of
        // chgStatus is set (for example 2 or 3) and 1 otherwise; a missing or not-added config
        // reads 6.
        Integer rs = getNodeStatus();

        if (rs.intValue() != 1) {
            return rs;
        }

        VlanConfig vc = getVlanConfig();
        if (vc != null && vc.getAddFlag() == 1) {
            return ((vc.getChgStatus() & 1 << 1) != 0) ? new Integer(
                    3) : new Integer(1);
        } else {
            return new Integer(6);
        }
    }

    public Integer getGeminiVlanStatus() throws AgentException {
        Integer rs = getNodeStatus();

        if (rs.intValue() != 1) {
            return rs;
        }

        GDRVlanConfig vc = getGDRVlanConfig();

        HashMap hm = new HashMap();
        HashMap hm1 = new HashMap();

        ArrayList l = (ArrayList) vc.getVlanInfoList();

        for (int i = 0; i < l.size(); i++) {
            VlanInfo vi = (VlanInfo) l.get(i);
            hm.put(vi.getVlanId(), vi.getVlanState());
            hm1.put(vi.getVlanId(), vi.getOperation());
        }


        // No operation entry gives 6. With state 1, operation byte 1 gives 3 and any other byte
        // gives 1; any other state gives 6.
        if (hm1.get(vlanNo) != null) {
            if (((Byte) hm.get(vlanNo)).byteValue() == 1) {
                return ((Byte) hm1.get(vlanNo())).byteValue() == 1 ? new Integer(
                        3) : new Integer(1);

            } else {
                return new Integer(6);
            }
        } else {
            return new Integer(6);
        }
    }
}
