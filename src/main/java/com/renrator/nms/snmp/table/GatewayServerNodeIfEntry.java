/*
 * Represents one row of a gateway interface table, keyed by mesh and node, over a
 * NewGatewayInterfaceConfig. getNewGatewayNodeInterfaceConfig picks that config: an object cached
 * in the config manager under this class name and the row's instance OID comes first. Otherwise
 * the node's own config is used when it is a valid gateway interface. Column setters validate
 * their input and change that config in place. setGatewayServerNodeIfStatus then installs it on
 * the node, calls applyNodeConfig and drops the cached object. Row status reads and writes go
 * through the status getter and setter.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.snmp.util.ValidationUtils;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.util.RenratorIpAddress;

public class GatewayServerNodeIfEntry extends NodeEntry {
    /**
     * One-shot guards: after status 1 or status 6 has been handled, repeating that status on the
     * same entry instance does no further work.
     */
    private boolean activated = false;
    private boolean deactivated = false;

    @Override
    public void setIndex(int[] index) {
        super.setIndex(index);
    }

    public Integer getGatewayServerIfPortIndex() throws AgentException {
        return new Integer(getNewGatewayNodeInterfaceConfig().getIntfPortNum());
    }

    public synchronized void setGatewayServerIfPortIndex(Integer i) throws AgentException {
        // Only port numbers 1 to 4 inclusive are accepted; 0, 5 or null are rejected with code 10
        // before the config is touched.
        if (i == null || i.intValue() <= 0 || 4 < i.intValue()) {
            throw new AgentException("", (byte) 10);
        }
        getNewGatewayNodeInterfaceConfig().setIntfPortNum(i.byteValue());
    }

    public String getGatewayServerIfIp() throws AgentException {
        return RenratorIpAddress.getIpAddressString(getNewGatewayNodeInterfaceConfig().getIntfIp());
    }

    public synchronized void setGatewayServerIfIp(String str) throws AgentException {
        if (!ValidationUtils.validateIpAddress(str)) {
            throw new AgentException("", (byte) 10);
        }
        getNewGatewayNodeInterfaceConfig().setIntfIp(RenratorIpAddress.getIpAddress(str));
    }

    public String getGatewayServerIfIpMask() throws AgentException {
        return RenratorIpAddress.getIpAddressString(getNewGatewayNodeInterfaceConfig().getIntfIpMsk());
    }

    public synchronized void setGatewayServerIfIpMask(String str) throws AgentException {
        if (!ValidationUtils.validateIpAddress(str)) {
            throw new AgentException("", (byte) 10);
        }
        getNewGatewayNodeInterfaceConfig().setIntfIpMsk(RenratorIpAddress.getIpAddress(str));
    }

    public String getGatewayServerIfDefaultGateway() throws AgentException {
        return RenratorIpAddress.getIpAddressString(getNewGatewayNodeInterfaceConfig().getIntfIpDefgw());
    }

    public synchronized void setGatewayServerIfDefaultGateway(String str) throws AgentException {
        if (!ValidationUtils.validateIpAddress(str)) {
            throw new AgentException("", (byte) 10);
        }
        getNewGatewayNodeInterfaceConfig().setIntfIpDefgw(RenratorIpAddress.getIpAddress(str));
    }

    public Integer getGatewayServerIfLinkRate() throws AgentException {
        return new Integer(getNewGatewayNodeInterfaceConfig().getCapacity());
    }

    public synchronized void setGatewayServerIfLinkRate(Integer num) throws AgentException {
        // The link rate must lie in 0 to 28, so the byteValue below cannot overflow; 29 is
        // rejected.
        if (num == null || num.intValue() < 0 || 28 < num.intValue()) {
            throw new AgentException("", (byte) 10);
        }
        getNewGatewayNodeInterfaceConfig().setCapacity(num.byteValue());
    }

    public String getGatewayServerIfPrimaryIp() throws AgentException {
        return RenratorIpAddress.getIpAddressString(getNewGatewayNodeInterfaceConfig().getIntfSrvPriIp());
    }

    public synchronized void setGatewayServerIfPrimaryIp(String str) throws AgentException {
        if (!ValidationUtils.validateIpAddress(str)) {
            throw new AgentException("", (byte) 10);
        }
        getNewGatewayNodeInterfaceConfig().setIntfSrvPriIp(RenratorIpAddress.getIpAddress(str));
    }

    public String getGatewayServerName() throws AgentException {
        return getNewGatewayNodeInterfaceConfig().getGroupName();
    }

    public synchronized void setGatewayServerName(String str) throws AgentException {
        // The name check receives this row's mesh index, so the name is judged within that mesh.
        if (!ValidationUtils.validateGatewayServerName(meshIndex(), str)) {
            throw new AgentException("", (byte) 10);
        }
        getNewGatewayNodeInterfaceConfig().setGroupName(str);
    }

    public Integer getGateWayInterfaceEnable() throws AgentException {
        // Returns 1 when the selected config is a valid gateway interface and 2 otherwise.
        if (getNewGatewayNodeInterfaceConfig().isValidGatewayIntf()) {
            return new Integer(1);
        }
        return new Integer(2);
    }

    public synchronized void setGateWayInterfaceEnable(Integer num) throws AgentException {
        if (num == null) {
            throw new AgentException("", (byte) 10);
        }
        switch (num.intValue()) {
            case 1:
                // Values 1 and 2 become states 1 and 0 on the mesh config's NodeEthLoopCfg, not on
                // the interface config that the getter reads.
                getMeshConfig().getNodeEthLoopCfg().setState(1);
                return;
            case 2:
                getMeshConfig().getNodeEthLoopCfg().setState(0);
                return;
            default:
                throw new AgentException("", (byte) 10);
        }
    }

    public Integer getGatewayServerNodeIfStatus() throws AgentException {
        // A node status other than 1 is returned unchanged, and only status 1 leads on to the
        // interface checks.
        Integer nodeStatus = getNodeStatus();
        if (nodeStatus.intValue() != 1) {
            return nodeStatus;
        }
        NewGatewayInterfaceConfig newGatewayNodeInterfaceConfig = getNewGatewayNodeInterfaceConfig();
        if (newGatewayNodeInterfaceConfig == null) {
            // When neither a cached config nor a valid node config exists, the status reads as 6.
            return new Integer(6);
        }
        // Only bit 512 of chgStatus decides here: chgStatus 513 has the bit set and gives 3, while
        // chgStatus 1 gives 1.
        return (newGatewayNodeInterfaceConfig.getChgStatus() & 512) != 0 ? new Integer(3) : new Integer(1);
    }

    public synchronized void setGatewayServerNodeIfStatus(Integer num) throws AgentException {
        if (num == null) {
            // A null status is refused with code 12, whereas the column setters use code 10.
            throw new AgentException("", (byte) 12);
        }
        NewGatewayInterfaceConfig newGatewayNodeInterfaceConfig = getNewGatewayNodeInterfaceConfig();
        switch (num.intValue()) {
            case 1:
            case 3:
                // For statuses 1 and 3, a fresh config marked with add flag 1 is made when none
                // exists. Only status 3 caches it, so later column writes through
                // getNewGatewayNodeInterfaceConfig find it under this instance OID.
                if (newGatewayNodeInterfaceConfig == null) {
                    newGatewayNodeInterfaceConfig = new NewGatewayInterfaceConfig();
                    newGatewayNodeInterfaceConfig.setIntfAddFlag((byte) 1);
                    if (num.intValue() == 3) {
                        getConfigManager().addCachedObject(getClass().getName(), getInstanceOID(), newGatewayNodeInterfaceConfig);
                    }
                }
                // activated is set before the node lookup, so a missing node also blocks any later
                // status 1 on this entry.
                if (num.intValue() == 1 && !this.activated) {
                    this.activated = true;
                    NmsNode nmsNode = getConfigManager().getNode(meshIndex(), nodeIndex());
                    if (nmsNode != null) {
                        if (newGatewayNodeInterfaceConfig.isValidGatewayIntf()) {
                            newGatewayNodeInterfaceConfig.setIntfAddFlag((byte) 1);
                        }
                        nmsNode.getNodeSysConfig().setNewGatewayInterfaceConfig(newGatewayNodeInterfaceConfig);
                        getConfigManager().applyNodeConfig(meshIndex(), getNode());
                        // The cached object is removed only after applyNodeConfig, and from then
                        // on getNewGatewayNodeInterfaceConfig falls back to the node's own config.
                        getConfigManager().removeCachedObject(GatewayServerNodeIfEntry.class.getName(), getInstanceOID());
                        return;
                    }
                    return;
                }
                return;
            case 2:
            case 4:
            case 5:
                // Statuses 2, 4 and 5 change nothing; they fail with code 12 only when
                // isModifiable is false.
                if (!isModifiable()) {
                    throw new AgentException("", (byte) 12);
                }
                return;
            case 6:
                if (this.deactivated) {
                    return;
                }
                // Status 6 needs an existing config. It clears the add flag on a valid interface,
                // applies the node config and drops the cached object.
                if (newGatewayNodeInterfaceConfig == null) {
                    throw new AgentException("", (byte) 12);
                }
                if (newGatewayNodeInterfaceConfig.isValidGatewayIntf()) {
                    newGatewayNodeInterfaceConfig.setIntfAddFlag((byte) 0);
                }
                this.deactivated = true;
                getConfigManager().applyNodeConfig(meshIndex(), getNode());
                getConfigManager().removeCachedObject(GatewayServerNodeIfEntry.class.getName(), getInstanceOID());
                return;
            default:
                throw new AgentException("", (byte) 10);
        }
    }

    @Override
    public Integer getrowStatus() {
        // Statuses 7 and 6 from NodeEntry are returned as they are; any other value is replaced by
        // the interface status, or by 2 if reading that status throws.
        Integer num = super.getrowStatus();
        if (num.intValue() == 7 || num.intValue() == 6) {
            return num;
        }
        Integer num2 = new Integer(2);
        try {
            return getGatewayServerNodeIfStatus();
        } catch (AgentException unused) {
            return num2;
        }
    }

    @Override
    public void setrowStatus(Integer row) {
        try {
            // Any AgentException from the status setter is discarded, so a refused value returns
            // normally to the caller.
            setGatewayServerNodeIfStatus(row);
        } catch (AgentException unused) {
        }
    }

    @Override
    public boolean isModifiable() {
        // Editing is allowed only while getrowStatus reads 3 or 6, which includes a superclass
        // status of 6.
        int intValue = getrowStatus().intValue();
        return intValue == 3 || intValue == 6;
    }

    @Override
    public void saveConfig() throws AgentException {
    }

    public NewGatewayInterfaceConfig getNewGatewayNodeInterfaceConfig() throws AgentException {
        // The object cached for this class and instance OID is checked first. A node config that
        // is not a valid gateway interface counts as absent, so the result is null.
        NewGatewayInterfaceConfig newGatewayInterfaceConfig = (NewGatewayInterfaceConfig) getConfigManager().getCachedObject(GatewayServerNodeIfEntry.class.getName(), getInstanceOID());
        if (newGatewayInterfaceConfig != null) {
            return newGatewayInterfaceConfig;
        }
        NewGatewayInterfaceConfig newGatewayInterfaceConfig2 = getNode().getNodeSysConfig().getNewGatewayInterfaceConfig();
        if (newGatewayInterfaceConfig2 != null && newGatewayInterfaceConfig2.isValidGatewayIntf()) {
            return newGatewayInterfaceConfig2;
        }
        return null;
    }
}
