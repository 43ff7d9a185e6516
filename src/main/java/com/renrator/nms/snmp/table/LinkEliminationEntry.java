/*
 * Represents one row of a link elimination table and binds it to a LinkEliminationConfig record.
 * setIndex unpacks the eliminated node, local radio, remote radio and link indexes from the
 * instance index. getLinkElimination then finds the matching record, first in the config manager's
 * cache under this class name and instance OID, otherwise in the node's own list.
 * setLinkEliminationEntryStatus drives creation, activation and removal by editing that record and
 * asking the config manager to apply node configuration, and getrowStatus reports the derived
 * state back. The activated and deActivated flags make activation and removal each run at most
 * once per entry object.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.tlv.LinkEliminationConfig;

import java.util.ArrayList;

public class LinkEliminationEntry extends NodeEntry {
    
    /**
     * Copied from the instance index by setIndex; all stay 0 until it is called.
     */
    private int eliminatedNodeIndex=0, localRadioIndex=0,
                remoteRadioIndex=0, linkIndex=0;
    
    /**
     * Set on the first status 1 request; later status 1 requests skip adding and applying the
     * configuration.
     */
    private boolean activated = false;
    
    /**
     * Set on the first status 6 request that finds a record; later status 6 requests do nothing.
     */
    private boolean deActivated = false;
    
    public int eliminatedNodeIndex() {
        return this.eliminatedNodeIndex;
    }
    
    @Override
    public void setIndex(int[] data) {
        // The index array must hold at least six elements, since positions 2 to 5 are read below;
        // positions 0 and 1 are not read here.
        super.setIndex(data);
        // index layout after the node index: eliminated node, local radio, remote radio, link
        this.eliminatedNodeIndex = data[2];
        this.localRadioIndex = data[3];
        this.remoteRadioIndex = data[4];
        this.linkIndex = data[5];
    }
    
    public Integer getLinkEliminationNodeIndex() {
        return new Integer(this.eliminatedNodeIndex);
    }

    public synchronized void setLinkEliminationNodeIndex(Integer linkEliminationNodeIndex) {
    }

    /**
     * Reads the stored byte and widens it to int, so raw values 0x80 to 0xFF become negative, then
     * maps it through ConversionUtils.getLocalRadioIndex; a matching LinkEliminationConfig must
     * exist.
     */
    public Integer getLocalRadioIndex() throws AgentException{
        return new Integer(ConversionUtils.getLocalRadioIndex(new Byte(
                                     this.getLinkElimination().getLifIndex()).intValue()));
    }
    
    /**
     * Same conversion as the local index, applied to the record's rif field.
     */
    public Integer getRemoteRadioIndex() throws AgentException{
        return new Integer(ConversionUtils.getLocalRadioIndex(new Byte(
                                     this.getLinkElimination().getRifIndex()).intValue()));
    }

    /**
     * A null value is rejected with code 10 before the record is touched; the stored value is the
     * ConversionUtils mapping of the given index, not the index itself.
     */
    public synchronized void setLocalRadioIndex(Integer val) throws AgentException {
        if(val == null) {
            throw new AgentException("",(byte) 10);
        }
        this.getLinkElimination().setLifIndex(
                                    ConversionUtils.getLocalRadioIndex(val.intValue()));
    }

    public synchronized void setRemoteRadioIndex(Integer val) throws AgentException {
        if(val == null) {
            throw new AgentException("",(byte) 10);
        }
        this.getLinkElimination().setRifIndex(
                                    ConversionUtils.getLocalRadioIndex(val.intValue()));
    }
    
    /**
     * Derives the row state in order: a node status other than 1 is returned unchanged; a missing
     * record, or one whose add flag is not 1, gives 6; a change status with bit value 2 set gives
     * 3; otherwise the result is 1. For example, a change status of 3 gives 3 & 2 = 2, so the
     * result is 3.
     */
    public Integer getLinkEliminationEntryStatus() throws AgentException {
        
        Integer status = this.getNodeStatus();
        if(status.intValue() != 1) return status;
        
        LinkEliminationConfig linkElimination = this.getLinkElimination();
        if(linkElimination == null || linkElimination.getAddFlag() != 1) {
            return  new Integer(6);
        }
        if((linkElimination.getChgStatus() & 2) != 0) {
            return new Integer(3);
        }
        
        return new Integer(1);
    }

    /**
     * Values 1 and 3 build a record from the index fields when none exists; 3 parks a new record
     * in the cache, and 1 adds the record to the node's list and applies the node configuration.
     * Values 2, 4 and 5 only check isModifiable. Value 6 clears the add flag on this record and
     * its mirror and applies both nodes. A null or any other value fails with code 10.
     */
    public synchronized void setLinkEliminationEntryStatus(Integer linkEliminationEntryStatus) throws AgentException {
        if(linkEliminationEntryStatus == null) {
            throw new AgentException("",(byte) 10);
        }
        LinkEliminationConfig linkElimination = this.getLinkElimination();
        switch(linkEliminationEntryStatus.intValue()) {
        case 1:
        case 3:
            if(linkElimination == null) {
                linkElimination = new LinkEliminationConfig();
                linkElimination.setNeighborIpAddr(this.eliminatedNodeIndex());
                linkElimination.setLifIndex(
                            ConversionUtils.getLocalRadioIndex(localRadioIndex));
                linkElimination.setRifIndex(
                            ConversionUtils.getLocalRadioIndex(remoteRadioIndex));
                linkElimination.setAddFlag((byte)0x01);
                // A new record requested with 3 is cached, so later getLinkElimination calls find
                // it before it is in the node's list.
                if(linkEliminationEntryStatus.intValue() == 3) {
                    this.getConfigManager().addCachedObject(this.getClass().getName(),
                               this.getInstanceOID() ,linkElimination);
                }
            }
            // Reached only for status 1 on an entry not yet activated; contains keeps a record
            // already found in the node's list from being added twice, and the cache entry is
            // dropped once the record is in that list.
            if(linkEliminationEntryStatus.intValue() == 1
                    && !this.activated) {
                     this.activated = true;
                     linkElimination.setAddFlag((byte)0x01);
                     ArrayList<LinkEliminationConfig> array = this.getLinkEliminationArray();
                     if(!array.contains(linkElimination)) {
                         array.add(linkElimination);
                     }
                     this.getConfigManager().applyNodeConfig(this.meshIndex(),this.getNode());
                     this.getConfigManager().removeCachedObject(this.getClass().getName(),
                               this.getInstanceOID());
            }
            break;
        case 2:
        case 4:
        case 5:
            // No change is made for these values; they fail with code 12 only when getrowStatus is
            // neither 3 nor 6.
            if(!this.isModifiable()) {
                throw new AgentException("",(byte) 12);
            }
            break;
        case 6:
            if(!this.deActivated ) {
                // Removal needs an existing record; without one it fails with code 12.
                if(linkElimination == null) {
                    throw new AgentException("",(byte) 12);
                }
                linkElimination.setAddFlag((byte)0);
                ArrayList<NmsNode> nodeList = new ArrayList<NmsNode>();
                nodeList.add(this.getNode());
                // The eliminated node is applied too, but only when it exists and holds the
                // mirrored record from getRemoteLinkElimination, whose add flag is cleared the
                // same way.
                if(this.getEliminatedNode() != null) {
                    LinkEliminationConfig remoteLinkElimination =
                                                    this.getRemoteLinkElimination();
                    if(remoteLinkElimination != null) {
                        nodeList.add(this.getEliminatedNode());
                        remoteLinkElimination.setAddFlag((byte) 0);
                    }
                }
                // The flag is set before applying, so a repeated 6 request on this object skips
                // the whole block.
                this.deActivated = true;
                this.getConfigManager().applyNodeCollectionConfig(
                           this.meshIndex(),nodeList);
                this.getConfigManager().removeCachedObject(this.getClass().getName(),
                               this.getInstanceOID());
            }
            break;
        default:
            throw new AgentException("",(byte) 10);
        }
    }
    
    @Override
    public Integer getrowStatus() {
        // Statuses 6 and 7 from NodeEntry pass through unchanged. Otherwise the result starts at 2
        // and becomes 7 when the eliminated node is not found, or else the derived entry status.
        // An AgentException from either lookup leaves it at 2.
        Integer status = super.getrowStatus();
        if(status.intValue() != 7
                && status.intValue() != 6) {
            status = new Integer(2);
            try {
                if(this.getEliminatedNode() != null) {
                    status = this.getLinkEliminationEntryStatus();
                } else {
                    status = new Integer(7);
                }
            } catch (AgentException ex) {
            }
            return status;
        } else {
            return status;
        }
    }
    
    @Override
    public void setrowStatus(Integer linkEliminationEntryStatus){
        try {
            // AgentExceptions from setLinkEliminationEntryStatus, such as code 10 for an unknown
            // value, are caught here and not passed to the caller.
            this.setLinkEliminationEntryStatus(linkEliminationEntryStatus);
        } catch (AgentException ex) {
        }
    }
    
    /**
     * Looks first for a pending record cached under this class name and instance OID, as a status
     * 3 request does. It then scans the node's list for a neighbour address equal to the
     * eliminated node index, with lif and rif matching the converted local and remote radio
     * indexes, and returns null when neither source has one.
     */
    public LinkEliminationConfig getLinkElimination() throws AgentException {
        LinkEliminationConfig linkElimination = (LinkEliminationConfig)
                this.getConfigManager().getCachedObject(this.getClass().getName(),
                getInstanceOID());
        if(linkElimination != null ) {
            return linkElimination;
        }
        ArrayList<LinkEliminationConfig> array = this.getLinkEliminationArray();
        for(LinkEliminationConfig le: array) {
            if(le.getNeighborIpAddr() == this.eliminatedNodeIndex()
                    && le.getLifIndex() == ConversionUtils.
                                    getLocalRadioIndex(this.localRadioIndex)
                    && le.getRifIndex() == ConversionUtils.
                                    getLocalRadioIndex(this.remoteRadioIndex)) {
                return le;
            }
        }
        return null;
    }
    
    public ArrayList<LinkEliminationConfig> getLinkEliminationArray()
                                                                throws AgentException {
        return this.getNode().getNodeSysConfig().getLinkEliminationConfig();
    }
    
    
    @Override
    public boolean isModifiable() {
        // True only while getrowStatus reports 3 or 6, which the 2, 4 and 5 status requests rely
        // on.
        int status = this.getrowStatus();
        return (status == 3 ||
                status == 6);
    }

    /**
     * Does nothing; configuration is applied by setLinkEliminationEntryStatus itself.
     */
    @Override
    public void saveConfig() throws AgentException {
    }

    /**
     * Finds the mirror record on the eliminated node: its neighbour address is this node's index,
     * and its lif and rif match this entry's remote and local radio indexes, swapped. Returns null
     * when none matches.
     */
    public LinkEliminationConfig getRemoteLinkElimination() throws AgentException {
        ArrayList<LinkEliminationConfig> array = this.getRemoteLinkEliminationArray();
        for(LinkEliminationConfig le: array) {
            if(le.getNeighborIpAddr() == this.nodeIndex()
                    && le.getLifIndex() == ConversionUtils.
                                    getLocalRadioIndex(this.remoteRadioIndex)
                    && le.getRifIndex() == ConversionUtils.
                                    getLocalRadioIndex(this.localRadioIndex)) {
                return le;
            }
        }
        return null;
    }
    
    
    public ArrayList<LinkEliminationConfig> getRemoteLinkEliminationArray()
                                                                throws AgentException {
        return this.getEliminatedNode().getNodeSysConfig().getLinkEliminationConfig();
    }

    /**
     * Looks the eliminated node up under the same mesh index by its own index; getrowStatus treats
     * a null result as status 7.
     */
    public NmsNode getEliminatedNode() throws AgentException {
        return this.getConfigManager().getNode(
                        this.meshIndex(),this.eliminatedNodeIndex());
    }
}
