/*
 * Exposes one switch port of a mesh node as an SNMP row by reading and writing that port's slot in
 * the per-port arrays of the node's system configuration and diagnostics. setIndex takes the
 * one-based port number from the row index, and port() turns it into the zero-based array position
 * that every config getter uses. Accessors translate between SNMP enumerations (TruthValue,
 * priority, speed, duplex) and the device's byte encodings, throwing AgentException with code 10
 * for bad written values and code 5 when a read finds no usable data. Hybrid trunk and VLAN ACL
 * settings exist only on Leo and LeoAce nodes, and row status is derived from node status and the
 * port's link state.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.HybridTrunk;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.PortFaults;
import com.renrator.nms.tlv.VlanAcl;
import com.renrator.nms.tlv.VlanConfig;

public class PortEntry extends NodeEntry {
    
    /**
     * Standard SNMP TruthValue encoding; the device stores the same flags as 1 for on and 0 for
     * off.
     */
    public static final int TRUTHVALUE_YES = 1;
    public static final int TRUTHVALUE_NO = 2;
    // Port Priority Constants
    public static final int PORT_PRIORITY_HIGH = 3;
    public static final int PORT_PRIORITY_MEDIUM = 2;
    public static final int PORT_PRIORITY_LOW = 1;
    // Port Speed Constants
    public static final int PORT_SPEED_100_MBPS = 1;
    public static final int PORT_SPEED_10_MBPS = 2;
    // Port Duplex Constants
    public static final int PORT_FULL_DUPLEX = 1;
    public static final int PORT_HALF_DUPLEX = 2;

    /**
     * One-based port number taken from the row index; it stays 0 until setIndex runs, and
     * getrowStatus treats 0 as no port.
     */
    private byte port = (byte)0;

    /**
     * returns the zero-based index of port
     */
    public byte port() {
        // For example a stored port 1 gives array slot 0; while port is still 0 this gives -1, so
        // the array getters below need setIndex to have run first.
        return (byte)(this.port - 1);
    }

    /**
     * sets the index for the entry and extracts the port number from it
     */
    @Override
    public void setIndex(int[] index) {
        super.setIndex(index);
        // The index needs at least three elements; the third is the port and is narrowed to a
        // byte.
        this.port = (byte)index[2];
    }
    
    public Integer getPortIndex() {
        // Returns the one-based number as stored, not the zero-based slot from port().
        return new Integer(this.port);
    }
    /**
     * Setters with empty bodies accept and drop the value, so those columns always read back from
     * the device configuration.
     */
    public synchronized void setPortIndex(Integer portIndex) { }

    public String getPortMacAddress() throws AgentException {
        // Reads MAC slot 0 of the node's configuration without using port, so every port of a node
        // reports the same address.
        return getNode().getNodeSysConfig().getNce().getMacAddr(0);
    }
    public synchronized void setPortMacAddress(String macAddr) { }

    public Integer getPortEnable() throws AgentException {
        // A device byte of 1 reads as yes, and any other byte reads as no.
        return new Integer(getIfMgrConfig().getPortEnable() == 1
                ? TRUTHVALUE_YES : TRUTHVALUE_NO);
    }
    public synchronized void setPortEnable(Integer enable) throws AgentException {
        // Null and values other than 1 or 2 are rejected with code 10; yes stores byte 1 and no
        // stores byte 0.
        if(enable == null) throw new AgentException("", (byte)10);
        switch(enable.intValue()) {
           case TRUTHVALUE_YES:
                getIfMgrConfig().setPortEnable((byte)1);
                break;
            case TRUTHVALUE_NO:
                getIfMgrConfig().setPortEnable((byte)0);
                break;
            default:
                throw new AgentException("", (byte)10);
        }
    }

    public Integer getHybridPortEnable() throws AgentException {
        HybridTrunk hybridTrunk = getHybridMgrConfig();
        // Nodes that are neither Leo nor LeoAce have no hybrid trunk array, so the read fails with
        // code 5.
        if(hybridTrunk == null) throw new AgentException("", (byte)5);
        return new Integer(hybridTrunk.getTrunk() == 1
                ? TRUTHVALUE_YES : TRUTHVALUE_NO);
    }
    public synchronized void setHybridPortEnable(Integer enable) throws AgentException {
        if(enable == null) throw new AgentException("", (byte)10);
        // The same missing-config case is reported with code 10 on writes, before the enabled
        // value is checked.
        if(getHybridMgrConfig() == null) throw new AgentException("", (byte)10);
        switch(enable.intValue()) {
           case TRUTHVALUE_YES:
                getHybridMgrConfig().setTrunk((byte)1);
                break;
            case TRUTHVALUE_NO:
                getHybridMgrConfig().setTrunk((byte)0);
                break;
            default:
                throw new AgentException("", (byte)10);
        }
    }

    public Integer getPortPriority() throws AgentException {
        // The SNMP and device scales run in opposite directions: device 4 is low (1), 3 is medium
        // (2) and 2 is high (3); any other stored byte fails with code 10, and the setter writes
        // the inverse mapping.
        switch(getIfMgrConfig().getPortPriority()) {
            case 4:
                return new Integer(PORT_PRIORITY_LOW);
            case 3:
                return new Integer(PORT_PRIORITY_MEDIUM);
            case 2:
                return new Integer(PORT_PRIORITY_HIGH);
            default:
                throw new AgentException("", (byte)10);
        }
    }
    public synchronized void setPortPriority(Integer priority) throws AgentException {
        if(priority == null) throw new AgentException("", (byte)10);
        switch(priority.intValue()) {
            case PORT_PRIORITY_LOW:
                getIfMgrConfig().setPortPriority((byte)4);
                break;
            case PORT_PRIORITY_MEDIUM:
                getIfMgrConfig().setPortPriority((byte)3);
                break;
            case PORT_PRIORITY_HIGH:
                getIfMgrConfig().setPortPriority((byte)2);
                break;
            default:
                throw new AgentException("", (byte)10);
        }
    }

    public Integer getPortAutoNegotiate() throws AgentException {
        return new Integer(getIfMgrConfig().getPortAutoNeg() == 1
                ? TRUTHVALUE_YES : TRUTHVALUE_NO);
    }
    public synchronized void setPortAutoNegotiate(Integer enable) throws AgentException {
        if(enable == null) throw new AgentException("", (byte)10);
        switch(enable.intValue()) {
            case TRUTHVALUE_YES:
                getIfMgrConfig().setPortAutoNeg((byte)1);
                break;
            case TRUTHVALUE_NO:
                getIfMgrConfig().setPortAutoNeg((byte)0);
                break;
            default:
                throw new AgentException("", (byte)10);
        }
    }

    public Integer getPortSpeed() throws AgentException {
        // Device byte 1 is 100 Mbps (1) and 0 is 10 Mbps (2); any other stored byte fails with
        // code 5, while the setter rejects unknown values with code 10.
        switch(getIfMgrConfig().getPortSpeed()) {
            case 1:
                return new Integer(PORT_SPEED_100_MBPS);
            case 0:
                return new Integer(PORT_SPEED_10_MBPS);
            default:
                throw new AgentException("", (byte)5);
        }
    }
    public synchronized void setPortSpeed(Integer speed) throws AgentException {
        if(speed == null) throw new AgentException("", (byte)10);
        switch(speed.intValue()) {
            case PORT_SPEED_100_MBPS:
                getIfMgrConfig().setPortSpeed((byte)1);
                break;
            case PORT_SPEED_10_MBPS:
                getIfMgrConfig().setPortSpeed((byte)0);
                break;
            default:
                throw new AgentException("", (byte)10);
        }
    }

    public Integer getPortDuplex() throws AgentException {
        // Device byte 1 is full duplex (1) and 0 is half duplex (2), with the same error codes as
        // speed.
        switch(getIfMgrConfig().getPortDuplex()) {
            case 1:
                return new Integer(PORT_FULL_DUPLEX);
            case 0:
                return new Integer(PORT_HALF_DUPLEX);
            default:
                throw new AgentException("", (byte)5);
        }
    }
    public synchronized void setPortDuplex(Integer duplex) throws AgentException {
        if(duplex == null) throw new AgentException("", (byte)10);
        switch(duplex.intValue()) {
            case PORT_FULL_DUPLEX:
                getIfMgrConfig().setPortDuplex((byte)1);
                break;
            case PORT_HALF_DUPLEX:
                getIfMgrConfig().setPortDuplex((byte)0);
                break;
            default:
                throw new AgentException("", (byte)10);
        }
    }

    public Integer getPortVlanNo() throws AgentException {
        short vlan = 1;

        // Config type 1 reads the per-port VlanConfig; other types use the dual-radio pvid only
        // when its VLAN info list is non-empty, and otherwise keep the default of 1.
        if(nodeSysConfigType == 1)
            vlan = getVlanConfig().getVlanNo();
        else {
            if(getGDRVlanConfig().getVlanInfoList().size() > 0)
                vlan = getGDRVlanConfig().getPvid();
        }
        // A negative VLAN number is reported as 1, so the column never goes below 1.
        return new Integer(vlan < 0 ? 1 : vlan);
    }
    public synchronized void setPortVlanNo(Integer vlanNo) { }

    public Integer getPortGatewayNo() throws AgentException {
        // The search starts from 0 and asks ConfigSearchUtils for each next gateway of this mesh
        // in turn.
        byte gatewayNo = (byte) 0;
        // walk the mesh gateways until one is found on this node's port
        while(true)
        {
            gatewayNo = ConfigSearchUtils.getNextGatewayNo(meshIndex(),
                    gatewayNo);
            // A result of 0 or below ends the search, and that value is what gets returned.
            if(gatewayNo <= 0)
                 break;
            else
            {
                // -1 means the gateway has no interface on this node and port, so the search moves
                // on; the raw one-based port is passed here, not port(). For example, if gateway 1
                // gives -1 and gateway 2 gives an interface, the result is 2.
                if(-1 == ConfigSearchUtils.getGatewayIfNo(meshIndex(),
                            gatewayNo, nodeIndex(), port))
                    continue;
                else
                    break;
            }
        }
        return new Integer(gatewayNo);
    }

    public synchronized void setPortGatewayNo(Integer gatewayNo) { }

    public Integer getPortTagged() throws AgentException {
        return new Integer(getGDRVlanConfig().getTagged() == 1
                ? TRUTHVALUE_YES : TRUTHVALUE_NO);
    }
    public synchronized void setPortTagged(Integer enable) throws AgentException {
        if(enable == null) throw new AgentException("", (byte)10);
        // Tagging can be set only when the port's dual-radio config has at least one VLAN entry;
        // otherwise the write fails with code 10.
        if(getGDRVlanConfig().getVlanInfoList().size() > 0) {
            switch(enable.intValue()) {
                case TRUTHVALUE_YES:
                    getGDRVlanConfig().setTagged((byte)1);
                    break;
                case TRUTHVALUE_NO:
                    getGDRVlanConfig().setTagged((byte)0);
                    break;
                default:
                    throw new AgentException("", (byte)10);
            }
        }
        else throw new AgentException("", (byte)10);
    }

    public Integer getVlanAclFlag() throws AgentException {
        // The ACL flag exists only when the hybrid trunk or the VLAN trunk byte is 1; other node
        // types report -1 for both and so always fail with code 5.
        if((getAclHybridTrunk() != 1) && (getAclVlanTrunk() != 1))
    	    throw new AgentException("", (byte)5);
        
        // States 0, 1 and 2 pass through unchanged; any other stored state fails with code 5.
        if(getVlanAclMgrConfig().getAclState() == 0)
            return new Integer(0);
        if(getVlanAclMgrConfig().getAclState() == 1)
            return new Integer(1);
        if(getVlanAclMgrConfig().getAclState() == 2)
            return new Integer(2);
        else throw new AgentException("", (byte)5);
    }
    public synchronized void setVlanAclFlag(Integer acl) throws AgentException {
        if(acl == null) throw new AgentException("", (byte)10);
        // Values outside 0 to 2 fail with code 10, but a valid value on a port with neither trunk
        // enabled is skipped without an error.
        switch(acl.intValue()) {
           case 0:
                if((getAclHybridTrunk() == 1) || (getAclVlanTrunk() == 1))
            	    getVlanAclMgrConfig().setAclState((byte)0);
                break;
            case 1:
                if((getAclHybridTrunk() == 1) || (getAclVlanTrunk() == 1))
            	    getVlanAclMgrConfig().setAclState((byte)1);
                break;
            case 2:
                if((getAclHybridTrunk() == 1) || (getAclVlanTrunk() == 1))
            	    getVlanAclMgrConfig().setAclState((byte)2);
                break;
            default:
                throw new AgentException("", (byte)10);
        }
    }

    public Integer getPortStatus() throws AgentException {
        Integer status = getNodeStatus();
        // A node status other than 1 is passed through as the port status, so the link state is
        // checked only when the node reports 1.
        if(status.intValue() != 1)
            return status;
        
        // Link status byte 1 gives 1 and any other byte gives 2.
        if(getPortFaults().getLinkStatus() == (byte)1)
            return new Integer(TRUTHVALUE_YES);

        return new Integer(TRUTHVALUE_NO);
    }
    public synchronized void setPortStatus(Integer status) throws AgentException {
        setNodeStatus(status);
    }

    @Override
    public Integer getrowStatus() {
        Integer rstatus = super.getrowStatus(); 
        // Superclass values 7 and 6 are kept as they are; any other value is replaced: port 0
        // gives 7, otherwise the port status is used, and 2 remains if reading it throws.
        if((rstatus.intValue() != 7) && 
            (rstatus.intValue() != 6)) 
        {
            // default   
            rstatus = new Integer(2);
            try {
                if(port != 0)
                    rstatus = getPortStatus();
                else
                    rstatus = new Integer(7);
            } catch(AgentException e) {}
        }
        
        return rstatus;
    }
    @Override
    public void setrowStatus(Integer statusValue) {
        try { 
            // Row status writes go to the node status, and an AgentException from that write does
            // not reach the caller.
            setPortStatus(statusValue);
        } catch(AgentException e) {}
    }
    
    public VlanConfig getVlanConfig() throws AgentException {
        // Returns null for Gemini configurations, which hold VLAN settings in the dual-radio array
        // read by getGDRVlanConfig.
        return getNode().getNodeSysConfig() instanceof GeminiNodeSysConfig ?
                null : getNode().getNodeSysConfig().getVc()[port()];
    }
    public DualRadioVlanConfig getGDRVlanConfig() throws AgentException {
        // Like the other per-port getters, this indexes with port(), so the node's array must have
        // a slot for this port.
        return getNode().getNodeSysConfig().getVlanConfig()[port()];
    }

    public PortFaults getPortFaults() throws AgentException{
        return getNode().getNodeSysDiagnostics().getPf()[port()];
    }

    public InterfaceManagerConfig getIfMgrConfig() throws AgentException {
        return getNode().getNodeSysConfig().getIm()[port()];
    }
    public HybridTrunk getHybridMgrConfig() throws AgentException {
        // Returns the hybrid trunk slot only for Leo and LeoAce nodes and null for any other node,
        // which callers check for.
        if(getNode().isLeoNode())
            return (((LeoNodeSysConfig)getNode().getNodeSysConfig()).getHybridTrunk()[port()]);
        if(getNode().isLeoAceNode())
            return (((LeoAceNodeSysConfig)getNode().getNodeSysConfig()).getHybridTrunk()[port()]);
        return null;
    }

    protected byte getAclHybridTrunk() throws AgentException {
        
    	if(getNode().isLeoNode())
            return ((LeoNodeSysConfig)getNode().getNodeSysConfig()).getHybridTrunk()[port()].getTrunk();
    	if(getNode().isLeoAceNode())
            return ((LeoAceNodeSysConfig)getNode().getNodeSysConfig()).getHybridTrunk()[port()].getTrunk();
    	// -1 never equals 1, so the ACL accessors treat other node types as having no trunk
    	// enabled.
    	return -1;
    }
    
    protected byte getAclVlanTrunk() throws AgentException {
    	if(getNode().isLeoNode())
            return ((LeoNodeSysConfig)getNode().getNodeSysConfig()).getVt()[port()].getTrunk();
    	if(getNode().isLeoAceNode())
            return ((LeoAceNodeSysConfig)getNode().getNodeSysConfig()).getVt()[port()].getTrunk();
    	return -1;
    }
    
    public VlanAcl getVlanAclMgrConfig() throws AgentException {
        if(getNode().isLeoNode())
            return ((LeoNodeSysConfig)getNode().getNodeSysConfig()).getVlanAcl()[port()];
    	if(getNode().isLeoAceNode())
            return ((LeoAceNodeSysConfig)getNode().getNodeSysConfig()).getVlanAcl()[port()];
    	// Returns null for other node types; the ACL accessors reach this only after a trunk check
    	// that those types cannot pass.
    	return null;
    }
}
