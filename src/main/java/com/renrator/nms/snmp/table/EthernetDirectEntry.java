/*
 * Exposes one Ethernet direct tunnel of a node as a table row, keyed by a remote IP taken from the
 * row index. Column getters and setters go through getEthernetDirect, which prefers a config
 * cached under the row's instance OID and otherwise finds the tunnel with the same remote IP in
 * the node's shortcut list. Setters validate first and raise AgentException with a numeric code
 * before changing anything. The status setter creates, stages, activates or deletes the tunnel and
 * applies the node config through the config manager.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.util.ValidationUtils;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;

/**
 * This class represents an Ethernet direct tunnel of a node, identified by its
 * remote IP address.
 */
public class EthernetDirectEntry extends NodeEntry {

    private int remoteIp = 0;

    public int remoteIp() {
        return remoteIp;
    }

    public void setIndex(int[] oid) {
        super.setIndex(oid);
        // The remote IP is read from the index starting at offset 2 and kept as an int, which is
        // what getEthernetDirect and the delete scan compare against each config's remote IP.
        remoteIp = RenratorIpAddress.getIpAddress(oid, 2);
    }

    public String getEthernetRemoteIp() {
        return RenratorIpAddress.getIpAddressString(remoteIp);
    }

    public synchronized void setEthernetRemoteIp(String newval) {
    }

    public String getEthernetLocalIp() throws AgentException {
        return RenratorIpAddress.getIpAddressString(getEthernetDirect()
                .getLocalIp());
    }

    public synchronized void setEthernetLocalIp(String newval)
            throws AgentException {
        // Validation runs before any change, so a rejected address leaves the tunnel untouched;
        // the mask and gateway setters follow the same order.
        if (!ValidationUtils.validateIpAddress(newval))
            throw new AgentException("", (byte) 10);
        getEthernetDirect().setLocalIp(RenratorIpAddress.getIpAddress(newval));
    }

    public String getEthernetTunnelName() throws AgentException {
        return getEthernetDirect().getTunnelName();
    }

    public synchronized void setEthernetTunnelName(String newval)
            throws AgentException {
        // Name validation is scoped by the mesh and node indexes, so the same name can be judged
        // differently on another node.
        if (!ValidationUtils.validateEthernetDirectName(meshIndex(), nodeIndex(), newval))
            throw new AgentException("", (byte) 10);
        getEthernetDirect().setTunnelName(newval);
    }

    public Integer getEthernetPortIndex() throws AgentException {
        return new Integer(getEthernetDirect().getPortNum());
    }

    public synchronized void setEthernetPortIndex(Integer newval)
            throws AgentException {
        // Accepts ports 1 through 4, so 0, 5 or null fail with code 10. The check also keeps
        // byteValue exact, and on delete the stored port selects element portNum-1 of getIm().
        if (newval == null || newval.intValue() <= 0 || 4 < newval.intValue())
            throw new AgentException("", (byte) 10);
        getEthernetDirect().setPortNum(newval.byteValue());
    }

    public String getEthernetLocalIpMask() throws AgentException {
        return RenratorIpAddress.getIpAddressString(getEthernetDirect()
                .getLocalMask());
    }

    public synchronized void setEthernetLocalIpMask(String newval)
            throws AgentException {
        if (!ValidationUtils.validateIpAddress(newval))
            throw new AgentException("", (byte) 10);
        getEthernetDirect().setLocalMask(RenratorIpAddress.getIpAddress(newval));
    }

    public String getEthernetDefaultGateway() throws AgentException {
        return RenratorIpAddress.getIpAddressString(getEthernetDirect()
                .getLocalGw());
    }

    public synchronized void setEthernetDefaultGateway(String newval)
            throws AgentException {
        if (!ValidationUtils.validateIpAddress(newval))
            throw new AgentException("", (byte) 10);
        getEthernetDirect().setLocalGw(RenratorIpAddress.getIpAddress(newval));
    }

    public Integer getEthernetTunnelAesFlag() throws AgentException {
        // Any encryption state other than 1 reads as 1. With encryption on, the key length picks
        // the value: 32 characters give 2, 64 give 3, and any other length fails with code 5.
        if (getEthernetDirect().getEncryptionState() != 1)
            return new Integer(1);
        if (getEthernetDirect().getEncrKeyMrm().length() == 32)
            return new Integer(2); // 32 hex char key
        if (getEthernetDirect().getEncrKeyMrm().length() == 64)
            return new Integer(3); // 64 hex char key
        throw new AgentException("", (byte) 5);
    }

    public synchronized void setEthernetTunnelAesFlag(Integer newval)
            throws AgentException {
        if (newval == null)
            throw new AgentException("", (byte) 10);
        switch (newval.intValue()) {
        case 1: // disabled
        {
            // Only disabling is possible here, and 2 and 3 fail with code 12; encryption is
            // switched on only by setEthernetTunnelAesKey storing a 32 or 64 character key.
            getEthernetDirect().setEncryptionState((byte) 0);
            break;
        }
        case 2:
        case 3: {
            throw new AgentException("", (byte) 12);
        }
        default: {
            throw new AgentException("", (byte) 10);
        }
        }
    }

    public String getEthernetTunnelAesKey() throws AgentException {
        // Reads always return this fixed masked text, never the stored key.
        return new String(
                "*********** Aes Key is never displayed in clear text ***********");

    }
    
    public synchronized void setEthernetTunnelAesKey(String newval)
            throws AgentException {

        // The hex check comes before the length switch, so a non-hex string fails with code 10
        // even when its length would be accepted.
        if (!ValidationUtils.validateHexFormat(newval)) {
            throw new AgentException("", (byte) 10);
        }
        switch (newval.length()) {
        // An empty key clears the key and sets state 0 only when encryption is on (state 1); in
        // any other state nothing changes.
        case 0: {
            // this is equivalent to setting encryption to none
            if (getEthernetDirect().getEncryptionState() == 1) {
                getEthernetDirect().setEncryptionState( (byte) 0);
                getEthernetDirect().setEncrKeyMrm(newval);
            }
            break;
        }
        case 32: // fall through
        case 64: {
            // A 32 or 64 character key is stored and switches state 0 to 1, while any other state
            // is kept; other lengths, such as 48, fail with code 8.
            if (getEthernetDirect().getEncryptionState() == 0)
                getEthernetDirect().setEncryptionState( (byte) 1); // Enable encryption
            getEthernetDirect().setEncrKeyMrm(newval);
            break;
        }

        default: {
            throw new AgentException("", (byte) 8);
        }
        }

        return;
    }

    public Integer getEthernetLinkRate() throws AgentException {
        return new Integer(getEthernetDirect().getCapacity());
    }

    public synchronized void setEthernetLinkRate(Integer newval)
            throws AgentException {
        // Accepts 0 through 28; 29 or a negative value fails with code 10.
        if (newval == null || newval.intValue() < 0 || 28 < newval.intValue())
            throw new AgentException("", (byte) 10);
        getEthernetDirect().setCapacity(newval.byteValue());
    }

    public Integer getEthernetLinkLogicalIndex() throws AgentException {
        return new Integer(getEthernetDirect().getLogicalIf());
    }

    public synchronized void setEthernetLinkLogicalIndex(Integer newval) {
    }

    public Integer getEthernetDirectEntryStatus() throws AgentException {
        // A node status other than 1 passes straight through. Otherwise a tunnel with add flag 1
        // reads 3 when bit 0x02 of its change status is set and 1 when it is not, so 0x03 gives 3
        // and 0x01 gives 1; anything else reads 6.
        Integer ret = getNodeStatus();
        if (ret.intValue() != 1) // if node is not active.
            return ret;
        EthernetShortcutConfig direct = getEthernetDirect();
        if (direct != null && direct.getAddFlag()==1) {
            if ((direct.getChgStatus()&0x02)!=0)
                return new Integer(3);
            else
                return new Integer(1);
        } else
            return new Integer(6);

    }

    public synchronized void setEthernetDirectEntryStatus(Integer newval)
            throws AgentException {
        if (newval == null)
            throw new AgentException("", (byte) 10);
        EthernetShortcutConfig direct = getEthernetDirect();
        switch (newval.intValue()) {
        case 6: // delete
        {
            if (direct == null)
                throw new AgentException("", (byte) 12);
            // Delete clears the add flag but leaves the config in the node's list.
            direct.setAddFlag((byte) 0);

            // Disable port if corresponding port has no other tunnels
            byte portNum = direct.getPortNum();
            boolean canDisable = true;
            // The port is disabled only if no tunnel with a different remote IP uses it. Port 2,
            // for example, disables element 1 of getIm(), and port 0 disables nothing.
            for (EthernetShortcutConfig e : getEthernetDirectArray()) {
                if (e.getRemoteIp() != remoteIp && e.getPortNum() == portNum) {
                    canDisable = false;
                }
            }
            if (canDisable && portNum > 0) {
                getNode().getNodeSysConfig().getIm()[portNum-1].setPortEnable((byte) 0);
            }

            // The node config is applied after the flag and port changes. The cached copy is then
            // dropped, so later reads fall back to the list.
            getConfigManager().applyNodeConfig(meshIndex(), getNode());

            getConfigManager().removeCachedObject(
                    ((Object) this).getClass().getName(), getInstanceOID());
            break;
        }
        case 1: // Active --> then add tunnel to array and apply
        case 3: // notInService
        {
            // A tunnel that is neither cached nor listed is built with this remote IP, add flag 1
            // and an empty key. With value 3 it is only cached, which stages it under the instance
            // OID without touching the node; a tunnel that already exists is left as it is by 3.
            if (direct==null) {
                direct = new EthernetShortcutConfig();
                direct.setRemoteIp(remoteIp);
                direct.setAddFlag((byte) 1);
                direct.setEncrKeyMrm("");

                if (newval.intValue() == 3) {
                    getConfigManager().addCachedObject(
                        ((Object) this).getClass().getName(), getInstanceOID(),
                        direct);
                }
            }
            // Setting 1 appends the tunnel to the node array if absent, applies the node config, then drops
            // the cached copy, so later lookups find the tunnel in the array.
            if (newval.intValue() == 1) {
                if (!getEthernetDirectArray().contains(direct))
                    getEthernetDirectArray().add(direct);
                getConfigManager().applyNodeConfig(meshIndex(), getNode());
                getConfigManager().removeCachedObject(
                        ((Object) this).getClass().getName(), getInstanceOID());
            }
            break;
        }
        case 2: // wrong state
        case 4: // createAndGo is not supported
        case 5: { // createAndWait is not supported
            throw new AgentException("", (byte) 12);
        }
        default: {
            throw new AgentException("", (byte) 10);
        }
        }

    }

    public Integer getrowStatus() {
        Integer rowStatus = super.getrowStatus();
        if (rowStatus.intValue() == 7 || rowStatus.intValue() == 6)
            return rowStatus; // RowStatus either in notReady State or
                                // destroyed State.
        else { // returns the current status of the row.
            // Defaults to 2 because an AgentException from the status lookup is swallowed.
            rowStatus = new Integer(2);
            try {
                rowStatus = getEthernetDirectEntryStatus();
            } catch (AgentException e) {
            }
            return rowStatus;
        }
    }

    public void setrowStatus(Integer newval) {
        try {
            // Errors from the setter are discarded, so a rejected status value is not reported to
            // this caller.
            setEthernetDirectEntryStatus(newval);
        } catch (AgentException e) {
        }
    }

    public void saveConfig() throws AgentException {
    }

    public boolean isModifiable() {
        // Only rows whose status is 3 (notInService) count as modifiable.
        return getrowStatus().intValue() == 3;
    }

    public EthernetShortcutConfig getEthernetDirect() throws AgentException {
        // The cache key is the runtime class name plus the instance OID, the same key the status
        // setter adds and removes. A staged tunnel therefore shadows any list entry with the same
        // remote IP, and null is returned when neither exists.
        EthernetShortcutConfig direct = (EthernetShortcutConfig) getConfigManager()
                .getCachedObject(((Object) this).getClass().getName(),
                        getInstanceOID());
        if (direct != null)
            return direct;

        for (EthernetShortcutConfig e : getEthernetDirectArray()) {
            if (e.getRemoteIp() == remoteIp())
                return e;
        }
        return null;
    }

    public ArrayList<EthernetShortcutConfig> getEthernetDirectArray() throws AgentException {
        return getNode().getNodeSysConfig().getEthernetShortcutConfig();
    }
}
