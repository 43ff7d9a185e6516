/*
 * Represents one row of a per-VAP access control list, identified by a VAP group name plus a MAC
 * address taken from the row index. The row's status comes from the AclConfig held for that MAC. A
 * pending config in the config manager's object cache takes precedence over one in the VAP's own
 * AclConfig map, and setVapAclStatus moves configs from the cache into that map. getrowStatus and
 * setrowStatus adapt the ACL status to the inherited row status calls.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.tlv.data.AclConfig;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.HashMap;
import java.util.Iterator;

public class VapAclEntry extends VapGroupConfigEntry {
    /**
     * MAC address of this row packed into a long; it stays 0 until setIndex runs.
     */
    private long macAddress = 0l;

    public VapAclEntry() {
    }

    public long macAddress() {
        return macAddress;
    }

    public void setIndex(int[] index) {
        super.setIndex(index);
        // The MAC starts right after the name part of the index; index[0] + 1 matches the
        // vapName.length() + 1 offset the listener writes, so index[0] carries the name length.
        macAddress = RenratorMacAddress.getLongMacAddress(index, index[0] + 1);
    }

    public String getVapAclMac() {
        return RenratorMacAddress.getStrMacAddress(macAddress);
    }

    public synchronized void setVapAclMac(String vapAclMac) {

    }

    public Integer getVapAclStatus() throws AgentException {
        // A VAP group status other than 1 is returned unchanged, so the group's state takes
        // precedence over the ACL's own.
        Integer vapGroupStatus = getVapGroupStatus();
        if (vapGroupStatus.intValue() != 1) {
            return vapGroupStatus;
        }
        AclConfig aclConfig = getAclConfig();
        // No config, or a config whose add flag is 0, reports 6. Add flag 1 with a nonzero change
        // status reports 3. Every other case reports 1.
        if (aclConfig == null || aclConfig.getAclAddFlag() == 0) {
            return new Integer(6);
        } else {
            if (aclConfig.getAclAddFlag() == 1 && aclConfig.getChgStatus() != 0) {
                return new Integer(3);
            }
        }
        return new Integer(1);
    }

    public synchronized void setVapAclStatus(Integer vapAclStatus) throws AgentException {
        if (vapAclStatus == null) {
            throw new AgentException("", (byte) 10);
        }

        AclConfig aclConfig = getAclConfig();
        switch (vapAclStatus.intValue()) {
            case 1:
            case 3:
                // Values 1 and 3 both build a config when none exists or it is not added yet,
                // filling in the row's MAC, the VAP's ACL policy and add flag 1.
                if (aclConfig == null || aclConfig.getAclAddFlag() == 0) {
                    if (aclConfig == null) {
                        aclConfig = new AclConfig();
                    }
                    aclConfig.setMacAddress(this.macAddress());
                    aclConfig.setPolicy(getConfigManager().getVap(getVapGroupName()).getVapAclPolicy());
                    aclConfig.setAclAddFlag((byte) 1);
                    if (vapAclStatus.intValue() == 3) {
                        // With 3 the new config is only placed in the object cache under the
                        // expanded instance OID, so getAclConfig finds it while the VAP's map is
                        // not touched.
                        getConfigManager().addCachedObject(getClass().getName(), getConfigManager().getExpandedInst(getInstanceOID(), 0, 32, 38), aclConfig);
                    }
                }

                // With 1 the config is committed: its change status is cleared, it is put in the
                // VAP's map under this MAC, and any cached copy for the instance is removed. A
                // config that already has add flag 1 gets only these steps.
                if(vapAclStatus.intValue() == 1) {
                    aclConfig.setChgStatus(0);
                    getAclConfigList().put(macAddress, aclConfig);
                    getConfigManager().removeCachedObject(getClass().getName(), getConfigManager().getExpandedInst(getInstanceOID(), 0, 32, 38));
                }
                break;
            case 6:
                if (aclConfig == null) {
                    throw new AgentException("", (byte) 12);
                }
                // Value 6 clears the add flag rather than removing the map entry, and it drops the
                // cached copy. Either way, getVapAclStatus then reports 6 for this MAC.
                aclConfig.setAclAddFlag((byte) 0);
                getConfigManager().removeCachedObject(getClass().getName(), getConfigManager().getExpandedInst(getInstanceOID(), 0, 32, 38));
                break;
            case 2:
            case 4:
            case 5:
                // Values 2, 4 and 5 are rejected with code 12, and any other value with code 10.
                throw new AgentException("", (byte) 12);
            default:
                throw new AgentException("", (byte) 10);
        }
    }

    public Integer getrowStatus() {
        Integer vapAclStatus = super.getrowStatus();
        // Values 7 and 6 from the inherited row status are passed through. Otherwise the ACL
        // status is computed, and the result falls back to 2 if that call throws.
        if (vapAclStatus.intValue() == 7 || vapAclStatus.intValue() == 6) {
            return vapAclStatus;
        }

        vapAclStatus = new Integer(2);
        try {
            vapAclStatus = getVapAclStatus();
        } catch (AgentException e) {
        }
        return vapAclStatus;
    }

    public void setrowStatus(Integer statusValue) {
        try {
            // Any AgentException from setVapAclStatus is dropped here, so a rejected value leaves
            // the row as it was and reports no error to the caller.
            setVapAclStatus(statusValue);
        } catch (AgentException e) {
        }
    }

    public AclConfig getAclConfig() throws AgentException {
        // A cached, uncommitted config for this instance takes priority. Otherwise the VAP's map
        // is scanned for a config with this row's MAC, and null means none exists.
        AclConfig aclConfig = (AclConfig) getConfigManager().getCachedObject(this.getClass().getName(),
                getConfigManager().getExpandedInst(getInstanceOID(), 0, 32, 38));
        if (aclConfig != null) {
            return aclConfig;
        }
        Iterator iterator = getAclConfigList().values().iterator();
        while (iterator.hasNext()) {
            aclConfig = (AclConfig) iterator.next();
            if (aclConfig.getMacAddress() == macAddress) {
                return aclConfig;
            }
        }
        return null;
    }

    public HashMap<Long, AclConfig> getAclConfigList() throws AgentException {
        return getConfigManager().getVap(getVapGroupName()).getAclConfigList();
    }
}
