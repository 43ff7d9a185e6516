/*
 * One row of the multicast group table, keyed by mesh index, a multicast IP held as four index
 * parts, and a node index. setIndex caches the IP and the node index, and every later lookup uses
 * these cached values. The status getter and setter find the MulticastConfig with the same IP in
 * the mesh's multicast list. They then report this node's membership in that config or change it.
 * getrowStatus and setrowStatus wrap these calls and drop any AgentException.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;
import java.util.Iterator;

public class MulticastGroupEntry extends MeshConfigEntry {
    // Index Values are cached
    private int multicastIp = 0;
    /**
     * Node index cached from index[5].
     */
    private int nodeIndex   = 0;

    public int      multicastIp() { return multicastIp; }
    public int      nodeIndex()   { return nodeIndex;   }

    /**
     * The index layout is [mesh, IP part 1 to 4, node], matching the listener's INDEX_SIZE of 6.
     * For example, {3, a, b, c, d, 7} gives an IP built from a to d and node index 7.
     */
    public void setIndex(int[] index) {
        super.setIndex(index);
        multicastIp = RenratorIpAddress.getIpAddress(index, 1);
        nodeIndex   = index[5];
    }

    public String   getMulticastIp()    { return RenratorIpAddress.getIpAddressString(multicastIp); }
    /**
     * The index columns cannot be changed through the entry, so these setters ignore their
     * argument.
     */
    public synchronized void setMulticastIp(String ip)      { }

    public Integer  getMulticastEntryNodeIndex()  { return new Integer(nodeIndex); }
    public synchronized void setMulticastEntryNodeIndex(Integer nodex) { }

    /**
     * Membership is tested by comparing node IPs as strings. Node index 7 matches only if the list
     * contains "7". The status is 3 instead of 1 when bit 0x8 of the change status is set.
     */
    public Integer getMulticastGroupEntryStatus() throws AgentException {
        Integer conError = getMeshConfigEntryStatus();
        if(conError.intValue() != 1) { return conError; }

        MulticastConfig conf = getMulticastGroupConfig();
        if(conf != null && conf.getAddFlag() == 1 && conf.getNodeIpArray().contains(Integer.toString(nodeIndex))) {
            if((conf.getChgStatus() & 0x8) != 0) {
                return new Integer(3);
            } else {
                return new Integer(1);
            }
        } else {
            return new Integer(6);
        }
    }

    /**
     * Synchronized on the entry so that concurrent sets on the same row do not interleave. Values
     * 1 and 3 behave the same. Destroy clears the add flag only when the node count drops to 0 or
     * below.
     */
    public synchronized void setMulticastGroupEntryStatus(Integer status) throws AgentException {
        if(status == null) { throw new AgentException("", (byte)10); }
        MulticastConfig conf = getMulticastGroupConfig();

        switch(status.intValue()) {
            case 1 : //Active
            case 3 : //NotReady
                if(conf == null) {
                    conf = new MulticastConfig();
                    conf.setMulticastIp(multicastIp());
                    getMulticastConfig().add(conf);
                }
                conf.setAddFlag((byte)0x1);
                conf.addNodeIp(nodeIndex);
                break;
            case 2 : //NotInService
            case 4 : //CreateAndGo
            case 5 : //CreateAndWait
                throw new AgentException("", (byte)12);
            case 6 : //Destroy
                if(conf == null) { throw new AgentException("", (byte)12); }
                conf.delNodeIp(nodeIndex);
                if(conf.getNumNodes() <= 0) {
                    conf.setAddFlag((byte)0x0);
                }
                break;
            default :
                throw new AgentException("", (byte)10);
        }
    }

    /**
     * Keeps 6 or 7 from the base status. Otherwise the result starts at 2 and stays 2 if any
     * lookup throws. It becomes 7 when no node matches this mesh and node index, and the group
     * status otherwise.
     */
    public Integer getrowStatus() {
        Integer err = super.getrowStatus();
        if(err.intValue() == 7 ||
           err.intValue() == 6)  {
            return err;
        }
        err = new Integer(2);
        try{
            getMulticastGroupConfig();
            err = (getNode() != null) ? getMulticastGroupEntryStatus() : new Integer(7);
        } catch(AgentException e) { }
        return err;
    }

    /**
     * Errors from the setter are dropped. A rejected value changes nothing, because every reject
     * path throws before it modifies the config.
     */
    public void setrowStatus(Integer status) {
        try{ setMulticastGroupEntryStatus(status); }
        catch(AgentException e) { }
    }

    /**
     * Linear scan that returns the first config whose IP equals the cached index IP, or null when
     * none matches. Callers treat null as "group absent".
     */
    public MulticastConfig getMulticastGroupConfig() throws AgentException {
        ArrayList<MulticastConfig> confs = getMulticastConfig();
        Iterator<MulticastConfig> it     = confs.iterator();

        while(it.hasNext()) {
            MulticastConfig conf = it.next();
            if(conf.getMulticastIp() == multicastIp()) {
                return conf;
            }
        }
        return null;
    }

    public ArrayList<MulticastConfig> getMulticastConfig() throws AgentException {
        return getMeshConfig().getMulticastConfig();
    }

    /**
     * Looks up the node by the base class's mesh index and the cached node index.
     */
    public NmsNode getNode() throws AgentException {
        return getConfigManager().getNode(meshIndex(), nodeIndex);
    }
}
