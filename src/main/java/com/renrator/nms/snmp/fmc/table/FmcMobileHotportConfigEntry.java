/*
 * Represents one row of the mobile hotport table: a port on a mobile node. The row is identified
 * by a CIS index, a serial-number string and a 1-based port number, which setIndex decodes from
 * the instance OID. Every port getter and setter reaches the live settings through
 * getFmcNodePortConfigParams, which looks the node up by a serial-derived key in the CIS node's
 * port-config map and picks this port's array slot. SNMP-style codes (truth values 1/2, duplex 1
 * full and 2 half) are translated to and from the stored bytes. saveConfig applies the node's
 * config and drops this row's cached copy.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cis.tlv.data.FmcNodePortConfig;
import com.renrator.nms.cis.tlv.data.FmcNodePortConfig.FmcNodePortConfigParams;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorUtil;

public class FmcMobileHotportConfigEntry extends FmcNodeConfigEntry

{
    private String fmcSerialNumber;
    /**
     * 1-based port number taken from the instance OID; it stays 0 until setIndex runs, and
     * getrowStatus treats 0 as a special case.
     */
    private byte portIndex = 0;

    public static final int TRUTHVALUE_YES = 1;
    public static final int TRUTHVALUE_NO = 2;

    public static final int PORT_SPEED_10_MBPS = 0;
    public static final int PORT_SPEED_100_MBPS = 1;
    public static final byte PORT_SPEED_1000_MBPS = 2;

    public static final int PORT_FULL_DUPLEX = 1;
    public static final int PORT_HALF_DUPLEX = 2;

    public String getFmcSerialNumber() {
        return this.fmcSerialNumber;
    }

    public void setIndex(int[] inst) {
        super.setIndex(inst);
        this.fmcSerialNumber = ConversionUtils.instArrayToVapName(inst, 1);
        // The instance holds the CIS index, the name length, the name characters and then the
        // port, so the port sits just past the name. For a 3-character name, inst[1] is 3 and the
        // port is inst[5].
        this.portIndex = (byte) inst[inst[1] + 2];
    }

    public byte portIndex() {
        // Turns the 1-based port into a zero-based array slot, so port 1 reads nodePortConfigs[0].
        // getrowStatus handles port 0 without calling this.
        return (byte)(this.portIndex-1);
    }

    public Integer getMobileHotportIndex() {
        return new Integer(this.portIndex);
    }

    public Integer getMobileHotportEnable() throws AgentException {
        // A stored enable of 1 maps to TRUTHVALUE_YES; any other stored byte, not only 0, reads as
        // TRUTHVALUE_NO.
        return new Integer(
                (getFmcNodePortConfigParams().getPortEnable() == 1) ? 1
                        : 2);
    }

    public synchronized void setMobileHotportEnable(Integer val)
            throws AgentException {
        // Null and any value other than 1 or 2 are rejected with the same AgentException code.
        if (val == null) {
            throw new AgentException("", (byte) 10);
        }
        switch (val) {
        case 1:
            getFmcNodePortConfigParams().setPortEnable((byte) 1);
            break;
        case 2:
            getFmcNodePortConfigParams().setPortEnable((byte) 0);
            break;
        default:
            throw new AgentException("", (byte) 10);
        }
    }

    public Integer getMobileHotportAutoNegotiate() throws AgentException {
        return new Integer((getFmcNodePortConfigParams().getPortAutoNegEnable()==1)?1:2);
    }

    public synchronized void setMobileHotportAutoNegotiate(Integer val) throws AgentException {
        if (val == null) {
            throw new AgentException("", (byte) 10);
        }
        switch (val) {
        case 1:
            getFmcNodePortConfigParams().setPortAutoNegEnable((byte) 1);
            break;
        case 2:
            getFmcNodePortConfigParams().setPortAutoNegEnable((byte) 0);
            break;
        default:
            throw new AgentException("", (byte) 10);
        }
    }

    public Integer getMobileHotportSpeed() throws AgentException {
        // Stored speeds 0, 1 and 2 pass through unchanged as the PORT_SPEED_* codes; any other
        // stored value raises an AgentException with code 5.
        switch (getFmcNodePortConfigParams().getPortSpeed()) {
        case 0:
            return new Integer(0);

        case 1:
            return new Integer(1);

        case 2:
            return new Integer(2);
        }
        throw new AgentException("", (byte) 5);
    }

    public synchronized void setMobileHotportSpeed(Integer val) throws AgentException {
        if (val == null) {
            throw new AgentException("", (byte) 10);
        }

        // Only 0 and 1 are accepted; every other value, including PORT_SPEED_1000_MBPS, raises an
        // AgentException with code 10.
        switch (val) {
        case 0:
        	getFmcNodePortConfigParams().setPortSpeed(0);
            break;
        case 1:
        	getFmcNodePortConfigParams().setPortSpeed(1);
            break;
        default:
            throw new AgentException("", (byte) 10);
        }
    }

    public Integer getMobileHotportDuplex() throws AgentException {
        // A stored duplex of 1 reads as PORT_FULL_DUPLEX and a stored 0 as PORT_HALF_DUPLEX;
        // setMobileHotportDuplex applies the inverse mapping.
        switch (getFmcNodePortConfigParams().getPortDuplex()) {
        case 0:
            return new Integer(2);
        case 1:
            return new Integer(1);
        }
        throw new AgentException("", (byte) 5);
    }

    public synchronized void setMobileHotportDuplex(Integer val) throws AgentException {
        if (val == null) {
            throw new AgentException("", (byte) 10);
        }
               
        switch (val) {
        case 1:
        	getFmcNodePortConfigParams().setPortDuplex(1);
            break;
        case 2:
        	getFmcNodePortConfigParams().setPortDuplex(0);
            break;
        default:
            throw new AgentException("", (byte) 10);
        }
    }

    public Integer getMobileHotportStatus() throws AgentException {
        // Status is decided in this order: any value other than 1 from getFmcConfigEntryStatus
        // wins. Next comes 1 if the node has no port settings, then 3 if a cached copy of this row
        // exists, and otherwise 1.
        Integer ret = getFmcConfigEntryStatus();
        if(ret.intValue() != 1)
        	return ret;
        
        if (getFmcNodePortConfigParams() == null) {
            return new Integer(1);
        }

        if (getCachedFmcMobilityHotportConfig() != null) {
            return new Integer(3);
        }

        return new Integer(1);
    }

    protected FmcNodePortConfig getFmcMobileNodePortConfig()
            throws AgentException {
        // The serial string is converted to the key under which the CIS node's port-config map
        // stores this mobile node; a node that is not in the map yields null.
        Integer fmclocalInst = RenratorUtil
                .convertFullSerialToNodeIp(this.fmcSerialNumber);
        FmcNodePortConfig nodePortConfig =  getConfigManager().getFmcNode(fmcCisIndex())
                .getCisSysConfig().getFmcNodePortConfigMap().get(fmclocalInst);
	    if(nodePortConfig != null){
		   return nodePortConfig;
	    }
		return nodePortConfig;
    }
    
    protected FmcNodePortConfigParams getFmcNodePortConfigParams() throws AgentException {
    	FmcNodePortConfig nodePortConfig = getFmcMobileNodePortConfig();
    	if (nodePortConfig == null) {
    		return null;
    	}
    	FmcNodePortConfigParams []nodePortConfigs = nodePortConfig.getNodePortConfigs();
    	// Slot portIndex() is read, so port N uses slot N-1 of the node's params array.
    	FmcNodePortConfigParams nodePortConfigParams =  nodePortConfigs[portIndex()];
	    if(nodePortConfigParams != null){
		   return nodePortConfigParams;
	    }
		return nodePortConfigParams;
    }
    
    public Integer getrowStatus() {
        Integer entryStatus = super.getrowStatus();
        // Base statuses 7 and 6 pass through. Otherwise the status starts at 2, becomes 7 for a
        // row with port 0, or comes from getMobileHotportStatus. An AgentException from that call
        // leaves the status at 2.
        if ((entryStatus.intValue() == 7) || (entryStatus.intValue() == 6)) {
            return entryStatus;
        }
        entryStatus = new Integer(2);
        try {
            if (this.portIndex == 0) {
                entryStatus = new Integer(7);
            } else {
                entryStatus = getMobileHotportStatus();
            }
        } catch (AgentException e) {
        }
        return entryStatus;
    }

    public void setrowStatus(Integer intval) {
    }
    
    public FmcNodePortConfigParams getCachedFmcMobilityHotportConfig()
            throws AgentException {
    	// The cache key is this row's instance OID expanded with (1, 32, 34). saveConfig removes
    	// the entry under the same key, so the two calls have to keep those arguments in step.
    	FmcNodePortConfigParams cachedhotport = (FmcNodePortConfigParams) getConfigManager()
                .getCachedObject(getClass().getName(),
                		getConfigManager().getExpandedInst(getInstanceOID(),
                        1,
                        32,
                        34));

        return cachedhotport;
    }
    
    public void saveConfig() throws AgentException {
        // If a config operation is already in progress for this CIS index, nothing is applied and
        // the cached copy stays. Otherwise the node config is applied first and the cached row is
        // removed afterwards.
        if (getConfigManager().isFmcConfigOperationsInProgress(fmcCisIndex()) == false) {
            getConfigManager().applyFmcConfig(this.fmcCisIndex(),
                    getConfigManager().getFmcNode(this.fmcCisIndex()), false,
                    0);

            getConfigManager().removeCachedObject(getClass().getName(),
            		getConfigManager().getExpandedInst(getInstanceOID(),
                            1,
                            32,
                            34));
        }
    }
}
