/*
 * Presents one row of the access point table as a view over a node's third-party access point
 * configs. The row index supplies the address. Every read or write looks up the matching
 * ThirdPartyApConfig, first in the config manager cache under this class name and instance OID,
 * then in the node's config array. Row status drives the lifecycle: 3 stages a new config in that
 * cache, 1 puts it into the node's array and applies the node config, and 6 clears its add flag
 * and applies.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;

public class AccessPointEntry extends NodeEntry {
	public static final int TRUTHVALUE_YES = 1;
	public static final int TRUTHVALUE_NO = 2;

	/**
	 * Address held as one int and compared directly with ThirdPartyApConfig.getIpAddress() when
	 * locating the config; it stays 0 until setIndex runs.
	 */
	private int apIp;

	public AccessPointEntry(){
        apIp = 0;
	}

	public int apIp() {
		return apIp;
	}

	/**
	 * Positions 0 and 1 of the index hold the mesh and node indexes, and the address is read from
	 * position 2 onward, so apIp must be refreshed whenever the index changes.
	 */
	public void setIndex(int index[]) {
		super.setIndex(index);
		// row index, constructed from ap ip address
		apIp = RenratorIpAddress.getIpAddress(index, 2);
	}

	public String getAccessPointIp(){
		return RenratorIpAddress.getIpAddressString(apIp);
	}

    public synchronized void setAccessPointIp(String theAccessPointIp){
    }

	public String getAccessPointName()
	throws AgentException
	{
        return getAccessPoint().getName();
	}

    public synchronized void setAccessPointName(String theAccessPointName)
    throws AgentException
    {
        if (theAccessPointName == null)
            throw new AgentException("", (byte) 10);
        ThirdPartyApConfig ap = getAccessPoint();
        ap.setName(theAccessPointName);
    }

	public String getAccessPointUrl()
	throws AgentException
	{
        return getAccessPoint().getUrl();
	}

    public synchronized void setAccessPointUrl(String theAccessPointUrl)
    throws AgentException
    {
        if (theAccessPointUrl == null)
            throw new AgentException("", (byte) 10);
        ThirdPartyApConfig ap = getAccessPoint();
        ap.setUrl(theAccessPointUrl);
    }

	public Integer getAccessPointManual()
	throws AgentException
	{
        // The config's manual flag is reported as TruthValue 1 or 2.
        boolean manual = getAccessPoint().isManualEntry();
        return new Integer((manual ? TRUTHVALUE_YES : TRUTHVALUE_NO));
	}

    public synchronized void setAccessPointManual(Integer theAccessPointManual){
    }

	/**
	 * The node's own status is returned unless it is 1, and only then is the config consulted.
	 * Example: node status 1 with a config whose addFlag is 1 and chgStatus is 9 gives 9 & 8 = 8,
	 * so 3; with chgStatus 1 the result is 1.
	 */
	public Integer getAccessPointStatus()
    throws AgentException
    {
        Integer status = getNodeStatus();
        if (status.intValue() != 1)
            return status;
        ThirdPartyApConfig ap = getAccessPoint();
        if (ap == null || ap.getAddFlag() != 1) // inactive, not in the array
            return new Integer(6);
        if ((ap.getChgStatus() & 8) != 0) // pending
            return new Integer(3);
        return new Integer(1);
    }

    /**
     * Status 3 with no existing config builds one with addFlag 1, the URL defaulted to the
     * address, and the node's address. It is parked in the config manager cache under this class
     * name and instance OID. Status 1 appends the config to the node's array unless it is there,
     * applies the node config and clears the cache entry, so 1 on a missing row creates and
     * applies it in one step.
     * Values 2, 4 and 5 are refused with code 12. Value 6 clears addFlag and applies, or refuses
     * with 12 when there is no config. Anything else is refused with code 10.
     */
    public synchronized void setAccessPointStatus(Integer theAccessPointStatus)
    throws AgentException
    {
        if (theAccessPointStatus == null)
            throw new AgentException("", (byte) 10);
        // getAccessPoint checks the cache first, so a config staged earlier with 3 is found here,
        // and a later 1 appends that same object instead of building a new one.
        ThirdPartyApConfig ap = getAccessPoint();
        switch (theAccessPointStatus.intValue()) {
        case 3: // FALLTHROUGH
        case 1:
            if (ap == null) {
                ap = new ThirdPartyApConfig();
                ap.setIpAddress(apIp);
                ap.setNodeIpAddress(getNode().getNodeIp());
                ap.setUrl(getAccessPointIp());
                ap.setAddFlag((byte) 1);
                if (theAccessPointStatus.intValue() == 3) {
                    getConfigManager().addCachedObject(
                        getClass().getName(), getInstanceOID(), ap);
                }
            }
            if (theAccessPointStatus.intValue() == 1) {
                // Guards against a second 1 on an already applied row adding the same config to
                // the array twice.
                if (!getAccessPointArray().contains(ap))
                    getAccessPointArray().add(ap);
                getConfigManager().applyNodeConfig(meshIndex(), getNode());
                getConfigManager().removeCachedObject(
                    getClass().getName(), getInstanceOID());
            }
            break;
        case 2: // FALLTHROUGH
        case 4: // FALLTHROUGH
        case 5:
            throw new AgentException("", (byte) 12);
        case 6:
            if (ap == null) {
                throw new AgentException("", (byte) 12);
            } else {
                ap.setAddFlag((byte) 0);
                getConfigManager().applyNodeConfig(meshIndex(), getNode());
                getConfigManager().removeCachedObject(
                    getClass().getName(), getInstanceOID());
            }
            break;
        default:
			throw new AgentException("", (byte) 10);
        }
    }

    public Integer getrowStatus()
    {
        Integer status = super.getrowStatus();
        // Statuses 7 and 6 from the node entry pass through. Otherwise the access point status is
        // used, and 2 is the fallback when that lookup throws.
        if (status.intValue() == 7
            || status.intValue() == 6)
            return status;
        status = new Integer(2);
        try {
            status = getAccessPointStatus();
        } catch (AgentException e) {
        }
        return status;
    }

    public void setrowStatus(Integer theRowstatus)
    {
        // Exceptions are swallowed, so a refused value such as 2 leaves the row unchanged and
        // reports no error through this path.
        try {
            setAccessPointStatus(theRowstatus);
        } catch (AgentException e) {
        }
    }

    public ThirdPartyApConfig getAccessPoint() throws AgentException
    {
        // The cache comes first so that a row staged with status 3, which is not yet in the node's
        // array, is still found. Null means neither place holds it.
        ThirdPartyApConfig ap = (ThirdPartyApConfig) getConfigManager()
            .getCachedObject(getClass().getName(), getInstanceOID());
        if (ap != null) {
            return ap;
        }
        ArrayList<ThirdPartyApConfig> aps = getAccessPointArray();
        for (ThirdPartyApConfig theAp : aps) {
            if (theAp.getIpAddress() == apIp()) {
                return theAp;
            }
        }
        return null;
    }

    public ArrayList<ThirdPartyApConfig> getAccessPointArray()
            throws AgentException {
        return getNode().getNodeSysConfig().get3rdPartyApConfig();
    }

	public boolean isModifiable(){
	    // Only rows whose status is 3, staged or pending, accept column changes.
	    return (getrowStatus().intValue() == 3);
	}

	public void saveConfig() throws AgentException {
	}
}
