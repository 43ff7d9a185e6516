/*
 * Presents one gateway-server interface as a row of an SNMP table, reading and writing the fields
 * of a NewGatewayInterfaceConfig. Every accessor resolves that object through
 * getNewGatewayInterface. That method first looks for a pending copy cached by the config manager
 * under this class name and instance OID. Failing that, it searches the node's gateway interface
 * list for a valid entry whose ID matches the row index. Column setters only validate and write
 * into that object; setGatewayServerNodeIfStatus decides when a row is created, committed to the
 * node through applyNodeConfig, or removed, and it drops the cached copy after a commit or
 * removal.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ValidationUtils;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;

public class GatewayInterfaceNodeListEntry extends NodeEntry {

    private boolean activated = false;
    private boolean deactivated = false;
    /**
     * Holds the third element of the row index (mesh, node, interface); interfaceIndex() subtracts
     * one from it before it is compared with stored interface IDs.
     */
    private int interfaceIndex = 0;

    /**
     * Keeps the interface part of the index for later lookups; the array must have at least three
     * elements or this throws ArrayIndexOutOfBoundsException.
     */
    @Override 
    public void setIndex(int[] index) {
        super.setIndex(index);
        this.interfaceIndex = index[2];
    }

    /**
     * Converts the row index to the stored interface ID, e.g. index {1, 5, 3} selects the
     * interface whose ID is 2.
     */
    public int interfaceIndex() {
        return (interfaceIndex - 1);
    }

    public Integer getGatewayServerIfPortIndex()
        throws AgentException
    {
        NewGatewayInterfaceConfig cfg = getNewGatewayInterface();
        return new Integer(cfg.getIntfPortNum());
    }

    /**
     * Accepts port numbers 1 to 4 only; anything else, or null, raises error code 10 before the
     * config is touched, and the range check keeps the narrowing to byte lossless.
     */
    public synchronized void setGatewayServerIfPortIndex( Integer value )
        throws AgentException
    {
        if(value == null || value.intValue() < 1 || value.intValue() > 4) {
            throw new AgentException("", (byte) 10);
        }

        NewGatewayInterfaceConfig ifc = getNewGatewayInterface();
        ifc.setIntfPortNum(value.byteValue());

    }

    public String getGatewayServerIfIp()
        throws AgentException
    {
        NewGatewayInterfaceConfig cfg = getNewGatewayInterface();
        return RenratorIpAddress.getIpAddressString( cfg.getIntfIp());
    }
    /**
     * The dotted string is checked by ValidationUtils and converted to the int form stored in the
     * config; the mask and default gateway setters below follow the same steps.
     */
    public synchronized void setGatewayServerIfIp( String value )
        throws AgentException
    {
        if (ValidationUtils.validateIpAddress(value) == false ) {
            throw new AgentException("", (byte) 10);
        }
        int ip = RenratorIpAddress.getIpAddress(value);
        NewGatewayInterfaceConfig ifc = getNewGatewayInterface();
        ifc.setIntfIp(ip);
    }

    public String getGatewayServerIfIpMask()
        throws AgentException
    {
        NewGatewayInterfaceConfig cfg = getNewGatewayInterface();
        return RenratorIpAddress.getIpAddressString( cfg.getIntfIpMsk());
    }
    public synchronized void setGatewayServerIfIpMask( String value )
        throws AgentException
    {
        if (ValidationUtils.validateIpAddress(value) == false ) {
            throw new AgentException("", (byte) 10);
        }

        int ip = RenratorIpAddress.getIpAddress(value);
        NewGatewayInterfaceConfig ifc = getNewGatewayInterface();
        ifc.setIntfIpMsk(ip);
    }

    public String getGatewayServerIfDefaultGateway()
        throws AgentException
    {
        NewGatewayInterfaceConfig cfg = getNewGatewayInterface();
        return RenratorIpAddress.getIpAddressString( cfg.getIntfIpDefgw());
    }
    public synchronized void setGatewayServerIfDefaultGateway( String value )
        throws AgentException
    {
        if (ValidationUtils.validateIpAddress(value) == false ) {
            throw new AgentException("", (byte) 10);
        }

        int ip = RenratorIpAddress.getIpAddress(value);
        NewGatewayInterfaceConfig ifc = getNewGatewayInterface();
        ifc.setIntfIpDefgw(ip);
    }

    public Integer getGatewayServerIfLinkRate()
        throws AgentException
    {
        NewGatewayInterfaceConfig cfg = getNewGatewayInterface();
        return new Integer(cfg.getCapacity());
    }
    /**
     * Link rate codes 0 through 28 are allowed and stored as a byte; null or any other value
     * raises code 10.
     */
    public synchronized void setGatewayServerIfLinkRate( Integer value )
        throws AgentException
    {
        if(value == null || value.intValue() < 0 || value.intValue() > 28) {
            throw new AgentException("", (byte) 10);
        }
        
        NewGatewayInterfaceConfig ifc = getNewGatewayInterface();
        ifc.setCapacity(value.byteValue());
            
    }

    /**
     * Interface status is nested under the node's: any node status other than 1 is returned
     * unchanged. For an active node, a missing interface config gives 6, a change status with bit
     * 0x0200 set gives 3, and otherwise 1; e.g. change status 0x0201 yields 3.
     */
    public Integer getGatewayServerNodeIfStatus()
        throws AgentException
    {
        Integer rval =  getNodeStatus();
        if (rval.intValue() != 1 ) {
            // If node is not active, don't report
            // anything about the interfaces
            return rval;
        }
        NewGatewayInterfaceConfig ifc = getNewGatewayInterface();
        if (ifc == null) {
            rval =  new Integer(6);
        }
        else {
            int status = ifc.getChgStatus();

            if ((status & 0x0200) != 0) {
                rval =  new Integer(3);
            }
            else {
                rval =  new Integer(1);
            }
        }
        return rval;
    }

    /**
     * For 1 or 3 with no config yet, a fresh one flagged for adding is built, cached only when the
     * value is 3, and code 12 is thrown in both cases. For 1 with an existing config, its fields
     * are added as a new interface, the node config is applied and the cached copy dropped; 3 with
     * an existing config changes nothing. 6 removes an existing interface the same way, 2, 4 and 5
     * always give 12, and other values give 10.
     */
    public synchronized void setGatewayServerNodeIfStatus( Integer value )
        throws AgentException
    {
        if(value == null ) {
            throw new AgentException("", (byte) 10);
        }

        NewGatewayInterfaceConfig newGatewayInterface = getNewGatewayInterface();
        switch (value.intValue()) {
        case 1:
        case 3:
            {
                if (newGatewayInterface == null) {
                    newGatewayInterface = new NewGatewayInterfaceConfig();
                    newGatewayInterface.setIntfAddFlag((byte)1);
                    if (value.intValue() == 3) {
                       getConfigManager().
                           addCachedObject(this.getClass().getName(), this.getInstanceOID(), newGatewayInterface);
                    }
                    throw new AgentException("", (byte) 12);
                }
                if (value.intValue() == 1) {
                    setNewGatewayInterfacelist(newGatewayInterface, true);
                    getConfigManager().applyNodeConfig(meshIndex(), getNode());
                    getConfigManager().removeCachedObject(this.getClass().getName(), this.getInstanceOID());
                }
            }
            break;
        case 2:
        case 4:
        case 5:
            {
                throw new AgentException("", (byte) 12);
            }
        case 6:
            {
                if (newGatewayInterface == null) {
                    throw new AgentException("", (byte) 12);
                }
                newGatewayInterface.setIntfAddFlag((byte) 0);
                setNewGatewayInterfacelist(newGatewayInterface, false);
                getConfigManager().applyNodeConfig(meshIndex(), getNode());
                getConfigManager().removeCachedObject(this.getClass().getName(), this.getInstanceOID());
            }
            break;
        default:
            throw new AgentException("", (byte) 10);
        }
    }

    /* For GatewayServer Node interface the rowStatus is derived from the
     * configured gateway interfaces unless the base status is 6 or 7
     */
    @Override
    public Integer getrowStatus() {
        Integer status = super.getrowStatus();

        // Base statuses 6 and 7 pass through. Otherwise the status comes from
        // getGatewayServerNodeIfStatus when the node has any gateway interface, or is 7 when it
        // has none; if either lookup throws, 2 is returned.
        if (status.intValue() != 7 &&
            status.intValue() != 6) {
            Integer computed = new Integer(2);
            try {
                if (!getNewGatewayInterfaceArray().isEmpty()) {
                    computed = getGatewayServerNodeIfStatus();
                }
                else {
                    computed = new Integer(7);
                }
            }
            catch(AgentException ex) {

            }
            return computed;
        }

        return status;
    }

    /**
     * Routes row-status writes through the status setter but discards any AgentException, so a
     * caller of this method never sees the rejection codes 10 or 12.
     */
    @Override
    public void setrowStatus( Integer value ) {
        try {
            setGatewayServerNodeIfStatus(value);
        }
        catch(AgentException ex) {

        }
    }


    /**
     * A cached copy wins over the node's list, so a row cached by a status 3 write is read back
     * from the cache until a commit removes it. Only list entries that report themselves valid are
     * matched, by ID against interfaceIndex(); null is returned when nothing matches or the node
     * is not a gateway server.
     */
    public NewGatewayInterfaceConfig getNewGatewayInterface()
        throws AgentException
    {
        NewGatewayInterfaceConfig interfaceConfig = 
            (NewGatewayInterfaceConfig)getConfigManager().getCachedObject(this.getClass().getName(), 
                                                                          this.getInstanceOID());
        if (interfaceConfig != null) {
            return interfaceConfig;
        }
        if (getNode().isGwServer()) {
            NewGatewayServerConfig cfg = getNode().getNodeSysConfig().getNewGatewayServerConfig();
            cfg.getNumIntf();
            ArrayList<NewGatewayInterfaceConfig> intfList = getNewGatewayInterfaceArray();
            if (!intfList.isEmpty()) {
                for(NewGatewayInterfaceConfig intf : intfList) {
                    if (intf.isValidGatewayIntf() && intf.getIntfId() == interfaceIndex())
                        return intf;
                }
            }
        }
        return null;
    }

    public ArrayList<NewGatewayInterfaceConfig> getNewGatewayInterfaceArray()
        throws AgentException
    {
        NewGatewayServerConfig cfg = getNode().getNodeSysConfig().getNewGatewayServerConfig();
        return (cfg.getGatewayInterfacesConfig());
    }

    public NewGatewayServerConfig getNewGatewayConfig()
        throws AgentException
    {
        return (getNode().getNodeSysConfig().getNewGatewayServerConfig());
    }

    /**
     * Does nothing: changes reach the node only through applyNodeConfig in
     * setGatewayServerNodeIfStatus.
     */
    @Override
    public void saveConfig() 
     throws AgentException  
    {
        return;
    }

    /**
     * Columns may be edited only while the derived row status is 3 or 6.
     */
    @Override
    public boolean isModifiable() {
        int intValue = getrowStatus();
        return (intValue == 3 || intValue == 6);
    }

    /**
     * Copies group and addressing fields only; the interface ID and add flag are not copied, so
     * dst keeps the ID it was allocated with.
     */
    private void copyNewGatewayInterfaceConfig(NewGatewayInterfaceConfig dst, NewGatewayInterfaceConfig src) {
        dst.setGroupId(src.getGroupId());
        dst.setGroupName(src.getGroupName());
        dst.setCapacity(src.getCapacity());
        dst.setIntfIp(src.getIntfIp());
        dst.setIntfIpMsk(src.getIntfIpMsk());
        dst.setIntfIpDefgw(src.getIntfIpDefgw());
        dst.setIntfPortNum(src.getIntfPortNum());
    }

    /**
     * Add/Remove NewGatewayInterface node
     */
    public boolean setNewGatewayInterfacelist(NewGatewayInterfaceConfig cfg, boolean add)
        throws AgentException
    {
        getNewGatewayInterfaceArray();
        // Adding never stores cfg itself: a new interface ID is allocated and its slot is filled
        // from cfg. The flag passed to getNewIntfId is true only when the TLV version is at least
        // 13, the node is neither Gemini nor Taurus, and the interoperability setting is not 1.
        // Removal matches by both interface ID and IP. Either way the server config is marked to
        // change interfaces only with add flag 2, and true is always returned.
        if (add) {
            // for TLV 13 Gemini support
            boolean gvalue = getNode().getNodeSysConfig().getOc().getTlvVersion() >= 13 &&
                             (!getNode().isGeminiNode() && !getNode().isTaurusNode()) &&
                             getNode().getNodeSysConfig().getMc().getMmc().getLeoGeminiInterOperability() != 1;

            /*
             * When adding NEW_GATEWAY_INTF_TLV, we need a new interface ID to update the list
             */
            byte intfId = getNewGatewayConfig().getNewIntfId(gvalue);
            getNewGatewayConfig().addIntf(intfId);
            NewGatewayInterfaceConfig ngiCfg = getNewGatewayConfig().getIntf(intfId);
            copyNewGatewayInterfaceConfig(ngiCfg, cfg);            
            // Group name and ID come from the server config, replacing the values the copy wrote.
            ngiCfg.setGroupName(getNewGatewayConfig().getGroupName());
            ngiCfg.setGroupId(getNewGatewayConfig().getGroupId());
            getNewGatewayConfig().setChangeIntfOnly(true);
            getNewGatewayConfig().setAddFlag((byte)2);

        }
        else {
            getNewGatewayConfig().removeIntf(cfg.getIntfId(), cfg.getIntfIp());
            getNewGatewayConfig().setChangeIntfOnly(true);
            getNewGatewayConfig().setAddFlag((byte)2);
        }

        return (true);
    }

}
