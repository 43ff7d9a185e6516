/*
 * Exposes a node's gateway server redundancy settings as one SNMP table row, reading and writing a
 * RedundancyConfig. getGatewayServerRedundancyConfig looks up the config in two places. It first
 * checks the config manager cache, which holds configs for rows that are still being built.
 * Otherwise it uses the node's LeoNodeSysConfig, but only for a primary or secondary gateway
 * server. Column getters report disabled redundancy as 0, null or TRUTHVALUE_NO.
 * setGatewayServerRedundancyStatus drives the row life cycle: it creates and caches a config,
 * pushes it into the node configuration and applies it, or clears its redundancy state. The
 * activated and deactivated flags let each of those transitions run once per entry object.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ValidationUtils;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.RedundancyConfig;
import com.renrator.nms.util.RenratorIpAddress;

public class GatewayServerRedundancyEntry extends NodeEntry {
    /**
     * Boolean columns use 1 for yes and 2 for no, the SNMPv2 TruthValue numbering.
     */
    public static final int TRUTHVALUE_YES = 1;
    public static final int TRUTHVALUE_NO = 2;
    private boolean cached = false;
    /**
     * One-shot guards: once set, a repeated activate or destroy request on the same entry object
     * is ignored.
     */
    private boolean activated = false;
    private boolean deactivated = false;
    private int srvLogicalIfIndex = 0;
    public GatewayServerRedundancyEntry() {
    }
    public void setIndex(int[] index) {
        super.setIndex(index);
    }
    
    public Integer getGatewayServerRedundancyFlag() throws AgentException {
        // Redundancy state 1 means redundancy is on; any other state reports TRUTHVALUE_NO.
        if(getGatewayServerRedundancyConfig().getRedundancyState() == 1) {
            return new Integer(TRUTHVALUE_YES);
        } else
            return new Integer(TRUTHVALUE_NO);
    }
    public synchronized void setGatewayServerRedundancyFlag(Integer value) throws AgentException {
    }
    
    /**
     * Returns three possible values: YES when the server type is 1, NO for any other type while
     * redundancy is on, and 0 when redundancy is off.
     */
    public Integer getGatewayServerRedundancyTypeFlag() throws AgentException {
        if(getGatewayServerRedundancyConfig().getRedundancyState() == 1) {
            // server type 1 is the primary gateway server
            if(getGatewayServerRedundancyConfig().getGwServerType() == 1)
                return new Integer(TRUTHVALUE_YES);
            else
                return new Integer(TRUTHVALUE_NO);
        } else
            return new Integer(0);
    }
    
    public synchronized void setGatewayServerRedundancyTypeFlag(Integer value) throws AgentException {
        // A null value and any number other than 1 or 2 are rejected with error code 10.
        if(value == null)
            throw new AgentException("", (byte) 10);
        switch(value.intValue()) {
        case TRUTHVALUE_YES:
            // The table's YES and NO are stored as server types 1 and 0, so NO is written as 0
            // even though it reads back as 2.
            getGatewayServerRedundancyConfig().setGwServerType((byte) 1);
            break;
        case TRUTHVALUE_NO:
            getGatewayServerRedundancyConfig().setGwServerType((byte) 0);
            break;
        default:
            throw new AgentException("", (byte) 10);
        }
    }
    
    public Integer getGatewayServerRedundancyID() throws AgentException {
        if(getGatewayServerRedundancyConfig().getRedundancyState() == 1) {
            // Reports the stored VRRP id only while redundancy is on, and 0 otherwise.
            return new Integer(getGatewayServerRedundancyConfig().getVrrpId());
        } else
            return new Integer(0);
    }
    
    public synchronized void setGatewayServerRedundancyID(Integer value) throws AgentException {
        if(value == null)
            throw new AgentException("", (byte) 10);
        short val = value.shortValue();
        if(val <= 0 && val > 255)
            throw new AgentException("", (byte) 10);
        // The Integer is narrowed with shortValue, so values outside the short range wrap before
        // they are stored.
        getGatewayServerRedundancyConfig().setVrrpId(value.shortValue());
    }
    
    public String getGatewayServerRedundanyPriIp() throws AgentException {
        if(getGatewayServerRedundancyConfig().getRedundancyState() == 1) {
            return RenratorIpAddress.getIpAddressString(getGatewayServerRedundancyConfig().getPriIpAddress());
        } else
            return null;
    }
    
    public synchronized void setGatewayServerRedundanyPriIp(String value) throws AgentException {
        // The address text is validated first, then converted to the int form that
        // RedundancyConfig stores.
        if(!ValidationUtils.validateIpAddress(value))
            throw new AgentException("", (byte) 10);
        int val = RenratorIpAddress.getIpAddress(value);
        getGatewayServerRedundancyConfig().setPriIpAddress(val);
    }
    
    public String getGatewayServerRedundanySecIp() throws AgentException {
        if(getGatewayServerRedundancyConfig().getRedundancyState() == 1) {
            return RenratorIpAddress.getIpAddressString(getGatewayServerRedundancyConfig().getSecIpAddress());
        } else
            return null;
    }
    
    public synchronized void setGatewayServerRedundanySecIp(String value) throws AgentException {
        if(!ValidationUtils.validateIpAddress(value))
            throw new AgentException("", (byte) 10);
        int val = RenratorIpAddress.getIpAddress(value);
        getGatewayServerRedundancyConfig().setSecIpAddress(val);
    }
    
    public Integer getGatewayServerRedundancyStatus() throws AgentException {
        // A node status other than 1 is passed through unchanged. Otherwise the result is 6 when
        // no redundancy config exists, and 3 or 1 depending on bit 0 of the change status: a
        // change status of 5 gives 3, and 4 gives 1.
        Integer status = getNodeStatus();
        if(status.intValue() != 1)
            return status;
        RedundancyConfig config = getGatewayServerRedundancyConfig();
        if(config == null) {
            return new Integer(6);
        }
        if((config.getChgStatus() & 1) != 0)
            return new Integer(3);
        else
            return new Integer(1);
    }
    
    public synchronized void setGatewayServerRedundancyStatus(Integer value) throws AgentException {
        if(value == null)
            throw new AgentException("", (byte) 10);
        RedundancyConfig config = getGatewayServerRedundancyConfig();
        LeoNodeSysConfig sysConfig = (LeoNodeSysConfig) getNode().getNodeSysConfig();
        switch(value.intValue()) {
        case 1:
        case 3:
            // A fresh config starts with redundancy on; when the request value is 3 it is cached
            // under this entry's OID, so later column setters edit it through
            // getGatewayServerRedundancyConfig before it is applied.
            if(config == null) {
                config = new RedundancyConfig();
                config.setRedundancyState((byte) 1);
                // a row that is not yet active is kept in the cache
                if(value.intValue() == 3) {
                    getConfigManager().addCachedObject(this.getClass().getName(), getInstanceOID(), config);
                }
            }
            if(value.intValue() == 1 && !activated) {
                // The flag is set before the gateway server check, so a second request for 1 on
                // this entry does nothing even if the first one did not apply the config.
                activated = true;
                if(sysConfig != null && sysConfig.isValidNewGatewayServer()) {
                    config.setRedundancyState((byte) 1);
                    // Activation moves the config from the cache into the node configuration,
                    // applies the node, and then drops the cached copy, so later reads find it
                    // through sysConfig instead.
                    sysConfig.setRedundancyConfig(config);
                    getConfigManager().applyNodeConfig(meshIndex(), getNode());
                    getConfigManager().removeCachedObject(this.getClass().getName(), getInstanceOID());
                }
            }
            break;
        case 2:
        case 4:
        case 5:
            // Values 2, 4 and 5 change nothing; they are accepted only while isModifiable holds,
            // which means a row status of 3 or 6, and otherwise fail with code 12.
            if(!isModifiable()) {
                throw new AgentException("", (byte) 12);
            }
            break;
        case 6:
            if(!deactivated) {
                if(config == null)
                    throw new AgentException("", (byte) 12);
                if(sysConfig.isValidNewGatewayServer()) {
                    // Only a config that belongs to a primary or secondary gateway server has its
                    // redundancy state cleared to 0; the node is applied and the cache entry
                    // removed in either case.
                    if(config.isPrimaryGwServer() || config.isSecondaryGwServer()) {
                        config.setRedundancyState((byte) 0);
                    }
                    deactivated = true;
                }
                getConfigManager().applyNodeConfig(meshIndex(), getNode());
                getConfigManager().removeCachedObject(this.getClass().getName(), getInstanceOID());
            }
            break;
        default:
            throw new AgentException("", (byte) 10);
        }
    }

    public Integer getrowStatus() {
        Integer status1 = super.getrowStatus();
        // Row statuses 7 and 6 from the base class take precedence. Otherwise the redundancy
        // status is used, falling back to 2 when reading it throws.
        if(status1.intValue() == 7 || status1.intValue() == 6)
            return status1;
        Integer status = new Integer(2);
        try {
            status = getGatewayServerRedundancyStatus();
        } catch(AgentException ae) {
        }
        return status;
    }

    public void setrowStatus(Integer status) {
        try {
            // Exceptions from the status setter are caught here, so this path gives its caller no
            // sign that a value was rejected.
            setGatewayServerRedundancyStatus(status);
        } catch(AgentException ae) {
        }
    }
    
    public boolean isModifiable() {
        int status = getrowStatus().intValue();
        if(status == 3 || status == 6)
            return true;
        else
            return false;
    }
    
    public void saveConfig() throws AgentException {
    }
    
    public RedundancyConfig getGatewayServerRedundancyConfig() throws AgentException {
        LeoNodeSysConfig sysConfig = (LeoNodeSysConfig) getNode().getNodeSysConfig();
        RedundancyConfig config = null;
        // The cache is checked first so that a row still being built, having taken status 3,
        // shadows the node's live config.
        config = (RedundancyConfig) getConfigManager().getCachedObject(GatewayServerRedundancyEntry.class.getName(), getInstanceOID());
        if(config != null)
            return config;
        // A live config is returned only for a primary or secondary gateway server; every other
        // case yields null.
        if(sysConfig.isValidNewGatewayServer()) {
            config = sysConfig.getRedundancyConfig();
            if(config != null && config.isPrimaryGwServer())
                return config;
            if(config != null && config.isSecondaryGwServer())
                return config;
        }
        return null;
    }    
}
