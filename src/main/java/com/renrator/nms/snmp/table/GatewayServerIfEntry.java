/*
 * Represents one row of the gateway server interface table. The row's index has three parts, and
 * the third is a 1-based interface number. Every column accessor works on a GatewayInterfaceConfig
 * returned by getGatewayInterfaceConfig. That method first looks in the config manager's cache
 * under this class name and instance OID, and otherwise takes the entry at the zero-based position
 * in the parent server's config. Setters validate their input and throw AgentException when they
 * reject it. The status column combines the server status with the interface's add flag and change
 * bits, and writing it adds, caches or removes the interface config.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ValidationUtils;
import com.renrator.nms.tlv.GatewayInterfaceConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.util.RenratorIpAddress;

/**
 * Row of the gateway server interfaces table.
 */
public class GatewayServerIfEntry extends GatewayServerEntry {
    
    /**
     * 1-based interface number taken from index[2]; it stays 0 until setIndex runs.
     */
    private byte gatewayServerIfNo = 0;

    /**
     * Zero-based interface number.
     */
    public byte gatewayServerIfNo() {
        // return one less than the interface index
        return (byte) (gatewayServerIfNo - 1);
    }

    /** 
     * Sets the row index; the third element is the interface number.
     */
    public void setIndex(int[] index) {
        super.setIndex(index);
        // The value is narrowed to byte, and getrowStatus later accepts only 1 to 16. For example,
        // an index whose third part is 3 stores 3, and gatewayServerIfNo() then returns 2.
        gatewayServerIfNo = (byte) index[2];
    }    
    
    // ************************* get/setGatewayServerIfNo ***********************
    public Integer getGatewayServerIfNo() {
        // Reports the stored 1-based number, not the zero-based value from gatewayServerIfNo().
        return new Integer(gatewayServerIfNo);
    }

    public synchronized void setGatewayServerIfNo(Integer n)  {
        // index column -- cannot set
        return;
    }
    
    // ************ get/setgetGatewayServerIfNodeIndex ******************
    public Integer getGatewayServerIfNodeIndex() throws AgentException {
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();
        // Unlike the other column getters, this one checks for a missing config and throws code 12
        // instead of dereferencing null.
        if (ifc == null) {
            throw new AgentException("", (byte) 12);
        }
        return new Integer(ifc.getIntfNodeIp());
    }

    public synchronized void setGatewayServerIfNodeIndex(Integer n) throws AgentException {
        // The node number must name an existing node in this row's mesh, found with meshIndex()
        // through the config manager. Otherwise code 10 is thrown before anything changes.
        if (getConfigManager().getNode(meshIndex(), n) == null) {
            throw new AgentException("", (byte) 10); 
        }
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();
        ifc.setIntfNodeIp(n.intValue());   
    }

    // ************ get/setgetGatewayServerIfPortIndex ******************
    public Integer getGatewayServerIfPortIndex() throws AgentException {
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();
        return new Integer(ifc.getIntfPortNum());
    }

    public synchronized void setGatewayServerIfPortIndex(Integer n)throws AgentException {
        // Accepts ports 1 to 4 inclusive; null, 0 or 5 throw code 10. The value is stored as a
        // byte.
        if (n == null || n.intValue() <= 0 || 4 < n.intValue()) {               
            throw new AgentException("", (byte) 10); 
        }
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();
        ifc.setIntfPortNum(n.byteValue());        
    }

    // ************************ get/setgetGatewayServerIfIp ********************
    public String getGatewayServerIfIp() throws AgentException {
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();
        return RenratorIpAddress.getIpAddressString(ifc.getIntfIp());
    }

    public synchronized void setGatewayServerIfIp(String ipstr) throws AgentException {
        // The string is validated before RenratorIpAddress.getIpAddress converts it, and the
        // resulting int is stored on the interface config.
        if (! ValidationUtils.validateIpAddress(ipstr)) {
            throw new AgentException("", (byte) 10); 
        }
        int ip = RenratorIpAddress.getIpAddress(ipstr);
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();
        ifc.setIntfIp(ip);   
    }
    
    // ********************** get/setgetGatewayServerIfIpMask ***********************
    public String getGatewayServerIfIpMask() throws AgentException {
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();
        return RenratorIpAddress.getIpAddressString(ifc.getIntfIpMsk());
    }

    public synchronized void setGatewayServerIfIpMask(String mask)throws AgentException {
        // Uses the same address validation as the interface IP; the mask is stored as an int.
        if (! ValidationUtils.validateIpAddress(mask)) {
            throw new AgentException("", (byte) 10); 
        }
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();
        ifc.setIntfIpMsk(RenratorIpAddress.getIpAddress(mask));        
    }

    // ************** get/setgetGatewayServerIfDefaultGateway **********************
    public String getGatewayServerIfDefaultGateway()  throws AgentException {
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();        
        return RenratorIpAddress.getIpAddressString(ifc.getIntfIpDefgw());
    }

    public synchronized void setGatewayServerIfDefaultGateway(String dgw)  throws AgentException{
        if (! ValidationUtils.validateIpAddress(dgw)) {
            // Same validation and conversion as the interface IP, stored as the default gateway.
            throw new AgentException("", (byte) 10); 
        }
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();        
        ifc.setIntfIpDefgw(RenratorIpAddress.getIpAddress(dgw));        
    }
    
    // ******************* get/setgetGatewayServerIfLinkRate ****************************
    public Integer getGatewayServerIfLinkRate() throws AgentException {
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();
        return new Integer(ifc.getIntfCapacity());
    }

    public synchronized void setGatewayServerIfLinkRate(Integer n) throws AgentException {
        // Link rate must be 0 to 28 inclusive: 28 is stored as byte 28, and 29 throws code 10.
        if (n == null || n.intValue() < 0 
                || 28 < n.intValue()) {
            throw new AgentException("", (byte) 10); 
        }
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();
        ifc.setIntfCapacity(n.byteValue());           
    }
    
    // ************************** get/setgetGatewayServerSrvLogicalIndex **********************
    public Integer getGatewayServerSrvLogicalIndex() throws AgentException {
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();
        return new Integer(ifc.getIntfSvrLogicalIf());        
    }

    /**
     * Read-only column: the argument is ignored, as in the primary and secondary logical index
     * setters.
     */
    public synchronized void setGatewayServerSrvLogicalIndex(Integer n) {
        // read only
        return;
    }
    
    // **************************** get/setgetGatewayServerIfPriLogicalIndex **************
    public Integer getGatewayServerIfPriLogicalIndex() throws AgentException {
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();
        return new Integer(ifc.getIntfPrimaryLogicalIf());               
    }

    public synchronized void setGatewayServerIfPriLogicalIndex(Integer n) {
        // read only
        return;
    }
    
    // *************************** get/setgetGatewayServerIfSecLogicalIndex *******************
    public Integer getGatewayServerIfSecLogicalIndex() throws AgentException {
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();
        return new Integer(ifc.getIntfSecondaryLogicalIf());        
    }
    
    public synchronized void setGatewayServerIfSecLogicalIndex(Integer n) {
        // read only
        return;
    }

    // ****************** get/setrowStatus **********************
    public Integer getGatewayServerIfStatus() throws AgentException {
        // The interface status is never reported lower than the server status
        int svrStatus = getGatewayServerStatus();
        
        GatewayInterfaceConfig ifc = getGatewayInterfaceConfig();
        // Only an interface whose add flag is 1 gets a computed status; otherwise, including when
        // no config exists, 6 is returned. With bit 0 of the change status set, the result is the
        // larger of the server status and 3; otherwise it is the larger of the server status and
        // 1. For example, server status 2 gives 3 with the bit set and 2 without it.
        if (ifc != null && ifc.getIntfAddFlag() == 1) {
            int n;
            if ((ifc.getIntfChgStatus() & 1) != 0) {
                n = svrStatus > 3 ? svrStatus : 3;
            } else {
                n = svrStatus > 1 ? svrStatus : 1;
            }   
            return new  Integer(n); 
        } else {
            return new Integer(6);
        }
    }
    
    public synchronized void setGatewayServerIfStatus(Integer statusVal)throws AgentException {
        GatewayServerConfig svrConf = getGatewayServerConfig();
        // A server config must exist for any status write; without one, code 12 is thrown before
        // the value is looked at.
        if (svrConf == null) {
           throw new AgentException("", (byte) 12);
        }
        GatewayInterfaceConfig gifConf = getGatewayInterfaceConfig();
        switch (statusVal.intValue()) {
            case 1:
                // Value 1 needs an interface config, cached or stored, and passes it with the
                // zero-based interface number to addGatewayInterfaceConfig.
                if (gifConf == null) {
                    throw new AgentException("", (byte) 12);
                }
                addGatewayInterfaceConfig(gifConf, gatewayServerIfNo());
                break;
                
            case 6:
                // Value 6 applies only to an interface already marked as added. The flag is
                // cleared and the server config saved first, then the cached copy is dropped, so
                // later lookups fall back to the server config's list.
                if (gifConf == null || gifConf.getIntfAddFlag() != 1) {
                    throw new AgentException("", (byte) 12);
                }
                gifConf.setIntfAddFlag((byte) 0);
                saveGatewayServerConfig(svrConf, true);

                // Remove from cache
                getConfigManager().removeCachedObject(
                        GatewayServerIfEntry.class.getName(), getInstanceOID());                
                break;
                
            case 2:
            case 4:
            case 5:
                // Values 2, 4 and 5 are refused with code 12; any value outside 1 to 6 gets code
                // 10.
                throw new AgentException("", (byte) 12);
                
            case 3:
                // A fresh config is created only when none is marked as added. It carries the
                // zero-based id and add flag 1, and is placed only in the cache under this
                // instance OID, not in the server config. If an added config already exists,
                // nothing changes.
                if (gifConf == null || gifConf.getIntfAddFlag() != 1) {        
                    // Add to config cache
                    gifConf = new GatewayInterfaceConfig();
                    gifConf.setIntfId(gatewayServerIfNo());
                    gifConf.setIntfAddFlag((byte) 1);
                    getConfigManager().addCachedObject(GatewayServerIfEntry.class.getName(), 
                            getInstanceOID(), gifConf);
                }
                break;
                
            default:
                throw new AgentException("", (byte) 10);
                
        }
    }
    
    public Integer getrowStatus() {
        Integer status = super.getrowStatus();
        // Statuses 7 and 6 from the parent row are returned unchanged; any other parent status is
        // replaced by this row's own.
        if (status.intValue() == 7 || status.intValue() == 6) {
            return status;
        }

        // Defaults to 2, which is also the result when a lookup throws, because the exception is
        // swallowed before result is reassigned. Interface numbers outside 1 to 16, or a missing
        // server config, yield 7.
        Integer result = new  Integer(2);
        try {
            if (0 < gatewayServerIfNo && gatewayServerIfNo <= 16 
                    && getGatewayServerConfig() != null) {
                result = getGatewayServerIfStatus(); 
            } else  {
                result = new Integer(7);
            }
        } catch (AgentException e) {
            // Empty intentionally                
        }
        return result;
    }

    public void setrowStatus(Integer n)  {
        // Any AgentException from the status setter is swallowed, so a rejected value leaves the
        // row as it was and no error reaches the caller.
        try {
            setGatewayServerIfStatus(n);
        } catch (AgentException e) {
            // Empty intentionally                
        }
    }

    /**
     * Returns the cached interface config, or the one stored in the server config.
     */   
    public GatewayInterfaceConfig getGatewayInterfaceConfig() throws AgentException {
        // The cache is checked first, so a row created with status 3 is visible before it exists
        // in the server config.
        GatewayInterfaceConfig gifConf = (GatewayInterfaceConfig) getConfigManager().getCachedObject(
                GatewayServerIfEntry.class.getName(), getInstanceOID());
        if (gifConf == null) {
            GatewayServerConfig svrConf = getGatewayServerConfig();
            // The stored list is read only when it is longer than the zero-based number. For
            // interface number 3, getSize() must be at least 3 to return element 2.
            if (svrConf != null && svrConf.getSize() > gatewayServerIfNo()) {
                gifConf = svrConf.gatewayInterfacesConfig.get(gatewayServerIfNo());
                
            }
        }   
       return gifConf;
    }
}
