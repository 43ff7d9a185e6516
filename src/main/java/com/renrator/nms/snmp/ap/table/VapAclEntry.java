/*
 * Represents one VAP ACL table row, indexed by AP node, VAP group name and client MAC. The row's
 * AclConfig is looked up first in the config manager's object cache and then in the VAP's ACL map.
 * Setting status 3 stages a config in the cache. Setting 1 stores the config in the map and
 * applies the VAP group config. Setting 6 clears the config's add flag and applies the group
 * config again.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.AclConfig;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.HashMap;
import java.util.Iterator;

/** This class is used to represent row of the VapAclTable object.
 */
public class VapAclEntry extends VapGroupConfigEntry {

	private long macAddress = 0;
	private String vapGroupName;

    public long macAddress() {
        return macAddress;
    }

    public void setIndex(int[] inst) {
        super.setIndex(inst);
        // index layout: ap node index, length-prefixed vap name, mac address
        this.vapGroupName = ConversionUtils.instArrayToVapName(inst, 1);
        // For example, for VAP name "ab" the index is the AP node, 2, the two name sub-ids and
        // then six MAC sub-ids, so the MAC is read from position 2 + 2 = 4.
        this.macAddress = RenratorMacAddress.getLongMacAddress(inst, vapGroupName.length() + 2);
    }

    /** Returns the value of VapAclMAC.
     */
    public String getVapAclMac() {
		return RenratorMacAddress.getStrMacAddress(macAddress);
    }

	public String getVapAclMacAddr() {

   		return RenratorMacAddress.getStrMacAddress(macAddress);
   	}

    /** Sets the value of VapAclMAC .
     * @param vapAclMAC - The value to be set.
     */

    public synchronized void setVapAclMac(String vapAclMAC) {
        // Read-only variable can not set the value.
    }

    /** Returns the value of VapAclStatus.
     */
    public Integer getVapAclStatus() throws AgentException {

    	// The group's own status is returned unless it is 1, so an ACL row never reads as more
    	// active than its group.
    	Integer vgStatus = getVapGroupStatus();

		if (vgStatus.intValue() != 1) {
			return vgStatus;
		}

    	AclConfig aclCfg = getAclConfig();
    	// A missing config, or one whose add flag is cleared, reads as 6. An added config with a
    	// non-zero change status reads as 3, and anything else reads as 1.
    	if(aclCfg == null || aclCfg.getAclAddFlag() == 0) {
    		return new Integer(6);
    	}

    	if(aclCfg.getAclAddFlag() == 1 && aclCfg.getChgStatus() != 0) { // add operation and not applied
    		return new Integer(3);
    	}

    	return new Integer(1);
    }

    /** Sets the value of VapAclStatus .
     * @param vapAclStatus - The value to be set.
     */
    public synchronized void setVapAclStatus(Integer vapAclStatus) throws AgentException {

    	// A null status is rejected with code 10, the same code the switch uses for unknown
    	// statuses.
    	if (vapAclStatus == null)
    		throw new AgentException ("", (byte) 10);

    	AclConfig aclCfg = getAclConfig();
    	ApNode apNode = getConfigManager().getApNode(apNodeIndex());

		switch (vapAclStatus.intValue()) {
			case 1:
			case 3:

				// A new AclConfig is built only when none exists or the existing one is marked
				// deleted. It takes this row's MAC and the VAP's current ACL policy.
				if(aclCfg == null || aclCfg.getAclAddFlag() == 0) {
					if(aclCfg == null) {
						aclCfg = new AclConfig();
					}
					aclCfg.setMacAddress(macAddress());

					aclCfg.setPolicy(getConfigManager().getVap(getVapGroupName()).getVapAclPolicy());
					aclCfg.setAclAddFlag((byte) 1);

					// Status 3 only stages the config in the cache under the expanded instance.
					// There getAclConfig and the listener's index walk can find it before it is
					// added to the VAP's map.
					if(vapAclStatus.intValue() == 3) {
						// cache the object
						getConfigManager().addCachedObject(this.getClass().getName(),
								getConfigManager().getExpandedInst(getInstanceOID(), 1, 32, 39), aclCfg);
					}
				}

				// Setting change status 0 is what makes getVapAclStatus report 1 afterwards, and
				// the cached copy is dropped because the map now holds the config.
				if (vapAclStatus.intValue() == 1) {

					aclCfg.setChgStatus(0);

					getAclConfigList().put(macAddress, aclCfg);

					String apGroupName = apNode.getApSysConfig().getApGroupName();
					getConfigManager().applyVapGroupConfig(vapGroupName, apGroupName);

					// remove the cached object.
					getConfigManager().removeCachedObject(this.getClass().getName(),
						getConfigManager().getExpandedInst(getInstanceOID(), 1, 32, 39));
				}

				break;
			case 2:
			case 4:
			case 5:
				throw new AgentException ("", (byte) 12); // not supported

			case 6:
				// Deleting a row that has no config fails with code 12. Otherwise the config stays
				// in the map with its add flag cleared, and getVapAclStatus then reads it as 6.
				if(aclCfg == null) {
					throw new AgentException ("", (byte) 12);
				}

				// delete operation
				aclCfg.setAclAddFlag((byte) 0);

				String apGroupName = apNode.getApSysConfig().getApGroupName();
				getConfigManager().applyVapGroupConfig(vapGroupName, apGroupName);

				// remove the cached object.
				getConfigManager().removeCachedObject(this.getClass().getName(),
					getConfigManager().getExpandedInst(getInstanceOID(), 1, 32, 39));

				break;

			default:
				throw new AgentException ("", (byte) 10);
		}
    }

    public Integer getrowStatus() {

    	Integer vgRowStatus = super.getrowStatus();

		// Group row statuses 7 and 6 are passed through. Otherwise the ACL status is used, falling
		// back to 2 if reading it throws.
		if (vgRowStatus.intValue() == 7 || vgRowStatus.intValue() == 6) {
			return vgRowStatus;
		}

        Integer vapAclSts = new Integer(2);
        try {
            vapAclSts = getVapAclStatus();
        } catch (AgentException ae) {
            // default status already set
        }
        return vapAclSts;
    }

    /**
     * Any AgentException from setVapAclStatus is swallowed here, so the caller is not told about a
     * rejected value.
     */
    public void setrowStatus(Integer value) {
        try {
            setVapAclStatus(value);
        } catch (AgentException ae) {
            // Cannot proceed
        }
    }

	/**
	 * The cache is checked first, so a row staged with status 3 is found before it is in the map.
	 * The map is then scanned by value for a matching MAC rather than looked up by key.
	 */
	public AclConfig getAclConfig() throws AgentException {
		AclConfig cfg = (AclConfig) getConfigManager().getCachedObject(this.getClass().getName(),
			getConfigManager().getExpandedInst(getInstanceOID(), 1, 32, 39));

		if(cfg != null)
			return cfg;

		HashMap<Long, AclConfig> cfgList = getAclConfigList();
		getVapAclMacAddr();
		Iterator cfgIter = cfgList.values().iterator();
		while(cfgIter.hasNext()) {
			cfg = (AclConfig) cfgIter.next();
			if(cfg.getMacAddress() == macAddress) {
				return cfg;
			}
		}
		return null;
	}

	public HashMap<Long, AclConfig> getAclConfigList() throws AgentException {
		return getConfigManager().getVap(getVapGroupName()).getAclConfigList();
	}
}
