/*
 * Decodes channel-allocation results, sent as TLV sub-entries, into one object holding a working
 * channel, physical and virtual neighbor topologies keyed by node address, and a per-node channel
 * map. Each parse method first checks the parser's system config and then walks entries 1 up to
 * the parser's TLV count. It dispatches on each sub-type and reads the value from that entry's
 * buffer. The topology and channel-map parsers keep a current list and a current record across
 * iterations, so sub-types must arrive in order: node address, then the record and its fields,
 * then the index that inserts the record through addAt. The MCC error codes double as indexes into
 * the description array.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public class ChannelAllocationResult implements TlvConstants, Serializable{

    
    /**
     * Filled field by field by parseWorkingChannelTlvs, which updates this object in place rather
     * than replacing it.
     */
    private WorkingChannelResult workingChan;
    /**
     * Maps a node address, written as the decimal string of its signed 32-bit value, to that
     * node's neighbors in the order their index sub-types placed them.
     */
    private HashMap<String, ArrayList<NeighborTopology>> phyTopoList;
    private HashMap<String, ArrayList<NeighborTopology>> virTopoList;
    /**
     * Rebuilt from scratch on each parseCaChannelMapTlvs call, unlike the two topology maps.
     */
    private ChannelMapResult caChannelMap;
    /**
     * Count as reported by the node-count sub-type; it is not derived from or checked against the
     * size of virTopoList.
     */
    private int virTopoNumNodes;
    private int phyTopoNumNodes;
    /* MCC_ERROR_CODES */
    public static int MCC_ERR_NO_ERR = 0;   /* CA successful		 */
    public static int MCC_ERR_NOT_READY = 1;     /* MCC not ready to run CA */
    public static int MCC_ERR_NOT_MCC = 2;       /* Node is not MCC */
    public static int MCC_ERR_IPC = 3;   /* Error in IPC						 */
    public static int MCC_ERR_INVALID_PARAM = 4; /* Invalid Parameter				 */
    public static int MCC_ERR_INVALID_CMD = 5;   /* Invalid MCC command              */
    public static int MCC_ERR_INVALID_ARGS = 6;  /* Invalid MCC command arguments    */
    public static int MCC_ERR_DATA_NOT_AVLBL = 7;/* Data not available with MCC	 */
    public static int MCC_ERR_BUSY = 8;  /* MCC is Busy.Cannot run CA.		 */
    public static int MCC_ERR_NODELIST_NOT_SET = 9;      /* Node list not set with MCC.	 */
    public static int MCC_ERR_CHANLIST_NOT_SET = 0xa;    /* Channel list not set.		 */
    public static int MCC_ERR_CAPINFO_NOT_SET = 0xb;     /* Node capability info not set. */
    public static int MCC_ERR_WCHAN_NOT_AVLBL = 0xc;     /* Working channel not decided	 */
    public static int MCC_ERR_PHY_TOPOLOGY_NOT_AVLBL = 0xd;      /* Physical Topology not set/avbl*/
    public static int MCC_ERR_OPT_TOPOLOGY_NOT_AVLBL = 0xe;      /* Optimal Topology not set/avbl  */
    public static int MCC_ERR_NODES_NOT_IN_WCHAN = 0xf;  /* Node(s) not in Working Channel */
    public static int MCC_ERR_TIMEOUT = 0x10;    /* Request timed out				 */
    public static int MCC_ERR_INTERNAL = 0x11;   /* Some Internal Error   		 */
    /**
     * The codes run from 0 to 0x12 without gaps, which matches the 19 entries of
     * getCaErrorDescription, so a code can be used directly as its index. For example
     * MCC_ERR_TIMEOUT (0x10 = 16) selects "CA timed out", while a value above 18 would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int MCC_ERR_RESULT_NOT_AVLBL = 0x12;   /* CA Result not available 	 */
    
    /* Response Strings */
    public static String getCaErrorDescription[] = {

        "Channel Allocation executed successfully",
        "MCC not ready to run CA",
        "Cannot execute CA. Node is not MCC",
        "Error in IPC",
        "Invalid Parameter",
        "Invalid command",
        "Invalid arguments",
        "Data not available with MCC",
         "MCC is busy",
         "Cannot run CA. Node list not set",
         "Cannot run CA. Channel list not set",
         "Cannot get capability information from node",
         "No suitable Working Channel found to run CA",
         "Physical Topology Information not available",
         "Optimal Topology information not available",
         "Node(s) not in Working Channel",
         "CA timed out",
         "CA Internal Error",
         "CA Result not available"
    };
    
    /**
     * Starts with empty containers so the parse methods can look up and insert on their first call
     * without null checks.
     */
    public ChannelAllocationResult() {
        this.workingChan = new WorkingChannelResult();
        this.phyTopoList = new HashMap<>();
        this.virTopoList = new HashMap<>();
        this.caChannelMap = new ChannelMapResult();
    }

    public WorkingChannelResult getWorkingChan() {
        return workingChan;
    }

    public void setWorkingChan(WorkingChannelResult workingChan) {
        this.workingChan = workingChan;
    }

    public HashMap<String, ArrayList<NeighborTopology>> getPhyTopoList() {
        return phyTopoList;
    }

    public void setPhyTopoList(HashMap<String, ArrayList<NeighborTopology>> phyTopoList) {
        this.phyTopoList = phyTopoList;
    }

    public HashMap<String, ArrayList<NeighborTopology>> getVirTopoList() {
        return virTopoList;
    }

    public void setVirTopoList(HashMap<String, ArrayList<NeighborTopology>> virTopoList) {
        this.virTopoList = virTopoList;
    }

    public ChannelMapResult getCaChannelMap() {
        return caChannelMap;
    }

    public void setCaChannelMap(ChannelMapResult caChannelMap) {
        this.caChannelMap = caChannelMap;
    }
    
    /**
     * Copies each recognised sub-type into the existing working-channel object. A repeated
     * sub-type overwrites the earlier value, and fields absent from this batch keep what an
     * earlier call set.
     */
    public void parseWorkingChannelTlvs(int errorCode, ArrayList<ExtractTlvStruct> tlvList, TlvParser child, Connection conn) throws NmsException{
        // Throws before any buffer is read, so a rejected batch leaves this object unchanged.
        if (!(child.getSc() instanceof LeoNodeSysConfig)) {
            throw new NmsException("Invalid Information being processed in ChannelAllocationResult");
        }
        byte mode;
        short chan;
        byte chbw;
        int flag;
        // Entry 0 is skipped and the bound comes from the parser's count, so tlvList must hold at
        // least getNumTlvs() entries or get(i) throws.
        for (int i = 1; i < child.getNumTlvs(); i++) {
            switch (tlvList.get(i).getTlvType()) {
                case 4849920:
                     // Each read must match the width the sender packed: mode and bandwidth are
                     // one byte, channel two, flags four; a wrong width misreads the value.
                     mode= tlvList.get(i).getEbb().removeByte();
                     NmsLogManager.getLogger().fine("CA Working Channel Mode is " + mode);
                     this.getWorkingChan().setMode(mode);
                     break;
                case 4850176:
                     chan= tlvList.get(i).getEbb().removeShort();
                     NmsLogManager.getLogger().fine("CA Working Channel Chan is " + chan);
                     this.getWorkingChan().setChan(chan);
                     break;
                case 4850432:
                     chbw= tlvList.get(i).getEbb().removeByte();
                     NmsLogManager.getLogger().fine("CA Working Channel Chbw is " + chbw);
                     this.getWorkingChan().setChbw(chbw);
                     break;
                case 4850688:
                     flag= tlvList.get(i).getEbb().removeInt();
                     NmsLogManager.getLogger().fine("CA Working Channel Flag is " + flag);
                     this.getWorkingChan().setFlags(flag);
                     break;
                default:
                    // An unknown sub-type is logged without reading its buffer, and the loop goes
                    // on with the next entry.
                    NmsLogManager.getLogger().severe("unknown sub-type in CA_WORKING_CHAN_TLV");
            }
            }
    }
    /**
     * Existing node lists survive between calls unless an index sub-type with value 0 arrives, so
     * several batches can add to the same lists.
     */
    public void parseVirtualTopologyTlvs(int errorCode, ArrayList<ExtractTlvStruct> tlvList, TlvParser child, Connection conn) throws NmsException{
        if (!(child.getSc() instanceof LeoNodeSysConfig)) {
            throw new NmsException("Invalid Information being processed in ChannelAllocationResult");
        }
        int nodeIp;
        short numNodes;
        int nbrIp;
        byte nbrI;
        int nIndex;
        byte nodeIf;
        byte nbrIf;
        // al and nt carry over between iterations: al is the list of the last node address seen
        // and nt the last neighbor created.
        ArrayList<NeighborTopology> al  = null;
        NeighborTopology nt = null;
        for (int i = 1; i < child.getNumTlvs(); i++) {
             switch (tlvList.get(i).getTlvType()) {
                case 4653312:
                     numNodes = tlvList.get(i).getEbb().removeShort();
                     NmsLogManager.getLogger().fine("CA Virtual Topo Number of Nodes is " + numNodes);
                     this.setVirTopoNumNodes(numNodes);
                     break;
                case 4653568:
                     // index 0 clears the list; falls through to the node address
                     short ind = tlvList.get(i).getEbb().removeShort();
                     if(getVirTopoList()!= null && (ind == 0))
                             getVirTopoList().clear();
                // Reached either directly or by fall-through from the index case; after the
                // fall-through the same buffer supplies a short index and then a four-byte
                // address. The key is the decimal string of the signed int, so 0xC0A80001 becomes
                // "-1062731775".
                case 4653824:
                     nodeIp = tlvList.get(i).getEbb().removeInt();
                     NmsLogManager.getLogger().fine("CA Virtual Topo Node IP Address is " + nodeIp);
                     al = this.getVirTopoList().get(""+nodeIp);
                      if (al == null) {
                         al = new ArrayList<>();
                         this.getVirTopoList().put(""+nodeIp, al);
                     }
                     break;
                 case 4654080:
                     nbrIp = tlvList.get(i).getEbb().removeInt();
                     NmsLogManager.getLogger().fine("CA Virtual Topo Neighbor IP Address is " + nbrIp);
                     // A fresh record replaces nt, so interface fields sent before this point stay
                     // with the previous neighbor.
                     nt = new NeighborTopology(nbrIp);
                     break;
                case 4654336:
                     nodeIf = tlvList.get(i).getEbb().removeByte();
                     NmsLogManager.getLogger().fine("CA Virtual Topo Node Interface is " + nodeIf);
                     // Interface sub-types that arrive before any neighbor address are read and
                     // dropped.
                     if (nt != null)
                         nt.setLocalIf(nodeIf);
                     break;
                case 4654592:
                     nbrIf = tlvList.get(i).getEbb().removeByte();
                     NmsLogManager.getLogger().fine("CA Virtual Topo Neighbor Interface is " + nbrIf);
                     if (nt != null)
                         nt.setRemoteIf(nbrIf);
                     break;
                case 4654848:
                     nIndex = tlvList.get(i).getEbb().removeInt();
                     NmsLogManager.getLogger().fine("CA Virtual Topo Neighbor Index is " + nIndex);
                     // Inserts the current neighbor into the current node's list. The list keeps
                     // the same object, so interface fields that arrive after the index still
                     // change the stored entry. A second index without a new neighbor address
                     // inserts the same object twice.
                     addAt(al, nIndex, nt, "CA_VIR_TOPOLOGY_TLV neighbor");
                     break;
                case 4655104:
                     nbrI = tlvList.get(i).getEbb().removeByte();
                     NmsLogManager.getLogger().fine("CA Virtual Topo Neighbor Interface is " + nbrI);
                     if (nt != null)
                         nt.setIfType(nbrI);
                     break;
                 default:
                    NmsLogManager.getLogger().severe("unknown sub-type in CA_VIR_TOPOLOGY_TLV");
            }
        }
    }
    /**
     * Works the same way as parseVirtualTopologyTlvs, with its own sub-type numbers, and writes
     * into phyTopoList and phyTopoNumNodes.
     */
    public void parsePhysicalTopologyTlvs(int errorCode, ArrayList<ExtractTlvStruct> tlvList, TlvParser child, Connection conn) throws NmsException{
        if (!(child.getSc() instanceof LeoNodeSysConfig)) {
            throw new NmsException("Invalid Information being processed in ChannelAllocationResult");
        }
         int nodeIp;
        short numNodes;
        int nbrIp;
        byte nbrI;
        int nIndex;
        byte nodeIf;
        byte nbrIf;
        ArrayList<NeighborTopology> al  = null;
        NeighborTopology nt = null;
        for (int i = 1; i < child.getNumTlvs(); i++) {
             switch (tlvList.get(i).getTlvType()) {
                case 4718848:
                     numNodes = tlvList.get(i).getEbb().removeShort();
                     NmsLogManager.getLogger().fine("CA Physical Topo Number of Nodes is " + numNodes);
                     this.setPhyTopoNumNodes(numNodes);
                     break;
                case 4719104:
                     // index 0 clears the list; falls through to the node address
                     short ind = tlvList.get(i).getEbb().removeShort();
                     if(getPhyTopoList()!= null && (ind == 0))
                             getPhyTopoList().clear();
                // As in the virtual case, the buffer holds the short index first when this is
                // reached by fall-through.
                case 4719360:
                     nodeIp = tlvList.get(i).getEbb().removeInt();
                     NmsLogManager.getLogger().fine("CA Physical Topo Node IP Address is " + nodeIp);
                     al = this.getPhyTopoList().get(""+nodeIp);
                      if (al == null) {
                         al = new ArrayList<>();
                         this.getPhyTopoList().put(""+nodeIp, al);
                     }
                     break;
                 case 4719616:
                     nbrIp = tlvList.get(i).getEbb().removeInt();
                     NmsLogManager.getLogger().fine("CA Physical Topo Neighbor IP Address is " + nbrIp);
                     nt = new NeighborTopology(nbrIp);
                     break;
                case 4719872:
                     nodeIf = tlvList.get(i).getEbb().removeByte();
                     NmsLogManager.getLogger().fine("CA Physical Topo Node Interface is " + nodeIf);
                     if (nt != null)
                         nt.setLocalIf(nodeIf);
                     break;
                case 4720128:
                     nbrIf = tlvList.get(i).getEbb().removeByte();
                     NmsLogManager.getLogger().fine("CA Physical Topo Neighbor Interface is " + nbrIf);
                     if (nt != null)
                         nt.setRemoteIf(nbrIf);
                     break;
                case 4720384:
                     nIndex = tlvList.get(i).getEbb().removeInt();
                     NmsLogManager.getLogger().fine("CA Physical Topo Neighbor Index is " + nIndex);
                     // Rejected positions are logged by addAt, and the neighbor is then left out
                     // of the node's list.
                     addAt(al, nIndex, nt, "CA_PHY_TOPOLOGY_TLV neighbor");
                     break;
                case 4720640:
                     nbrI = tlvList.get(i).getEbb().removeByte();
                     NmsLogManager.getLogger().fine("CA Physical Topo Neighbor Interface is " + nbrI);
                     if (nt != null)
                         nt.setIfType(nbrI);
                     break;
                 default:
                    NmsLogManager.getLogger().severe("unknown sub-type in CA_PHY_TOPOLOGY_TLV");
            }
        }
        
    }
    /**
     * Clears the map and node count before reading, so each call replaces the whole previous
     * channel map rather than adding to it.
     */
    public void parseCaChannelMapTlvs(int errorCode, ArrayList<ExtractTlvStruct> tlvList, TlvParser child, Connection conn) throws NmsException{
        if (!(child.getSc() instanceof LeoNodeSysConfig)) {
            throw new NmsException("Invalid Information being processed in ChannelAllocationResult");
        }
        int nodeIp;
        byte mode;
        short chan;
        byte chbw;
        int flag;
        int RadioIndex;
        // al is the record list of the last node address seen, and wcr is the record started by
        // the last mode sub-type.
        ArrayList<WorkingChannelResult> al = null;
        WorkingChannelResult wcr = null;
        if(this.getCaChannelMap().getCaNodeChannelMap() != null){
            this.getCaChannelMap().setNumNodes(0);
            this.getCaChannelMap().getCaNodeChannelMap().clear();
        }
        for (int i = 1; i < child.getNumTlvs(); i++) {
             switch (tlvList.get(i).getTlvType()) {
                case 4784384:
                     short numNodes = tlvList.get(i).getEbb().removeShort();
                     NmsLogManager.getLogger().fine("CA Channel Map Number of Nodes is " + numNodes);
                     this.getCaChannelMap().setNumNodes(numNodes);
                     break;
                 case 4784640:
                     nodeIp = tlvList.get(i).getEbb().removeInt();
                     NmsLogManager.getLogger().fine("CA Channel Map Node IP Address is " + nodeIp);
                     al = this.getCaChannelMap().getCaNodeChannelMap().get(""+nodeIp);
                     if (al == null) {
                            al = new ArrayList<>();
                            this.getCaChannelMap().getCaNodeChannelMap().put(""+nodeIp, al);
                     }
                     break;
                case 4784896:
                     mode = tlvList.get(i).getEbb().removeByte();
                     NmsLogManager.getLogger().fine("CA Channel Map Working Channel Mode is " + mode);
                     // Mode starts a new channel record. Channel, bandwidth and flag sub-types
                     // only fill the record made by the last mode, and they are dropped before the
                     // first one.
                     wcr = new WorkingChannelResult();
                     wcr.setMode(mode);
                     break;
                case 4785152:
                     chan = tlvList.get(i).getEbb().removeShort();
                     NmsLogManager.getLogger().fine("CA Channel Map Working Channel Chan is " + chan);
                     if (wcr != null)
                         wcr.setChan(chan);
                     break;
                case 4785408:
                     chbw = tlvList.get(i).getEbb().removeByte();
                     NmsLogManager.getLogger().fine("CA Channel Map Working Channel Chbw is " + chbw);
                     if (wcr != null)
                         wcr.setChbw(chbw);
                     break;
                case 4785664:
                     flag = tlvList.get(i).getEbb().removeInt();
                     NmsLogManager.getLogger().fine("CA Channel Map Working Channel Flag is " + flag);
                     if (wcr != null)
                         wcr.setFlags(flag);
                     break;
                case 4785920:
                     // The radio index becomes the record's interface index, cast to a byte so
                     // that 300 is stored as 44. It also sets the record's position in the node's
                     // list.
                     RadioIndex = tlvList.get(i).getEbb().removeInt();
                     if (wcr != null)
                         wcr.setIfIndex((byte) RadioIndex);
                     NmsLogManager.getLogger().fine("CA Channel Map Radio Index is " + RadioIndex);
                     addAt(al, RadioIndex, wcr, "CA_CHAN_MAP_TLV radio");
                     break;
                default:
                    NmsLogManager.getLogger().severe("unknown sub-type in CA_CHAN_MAP_TLV");
            }
            
        }
    }
    /**
     * Inserts the item at index and shifts later elements up. Only positions 0 through size are
     * accepted: with a list of size 2, index 2 appends and index 0 puts the item first, while
     * index 3 or -1 is logged and ignored. A null list or item is also logged and ignored. Nothing
     * is thrown, so a bad entry drops only that one record.
     */
    private static <T> void addAt(ArrayList<T> list, int index, T item, String what) {
        if (list == null || item == null || index < 0 || index > list.size()) {
            NmsLogManager.getLogger().severe("invalid " + what + " index " + index);
            return;
        }
        list.add(index, item);
    }

    public int getVirTopoNumNodes() {
        return virTopoNumNodes;
    }

    public void setVirTopoNumNodes(int virTopoNumNodes) {
        this.virTopoNumNodes = virTopoNumNodes;
    }

    /**
     * Node count as reported by the count sub-type; it is not checked against the number of keys
     * in phyTopoList.
     */
    public int getPhyTopoNumNodes() {
        return phyTopoNumNodes;
    }

    public void setPhyTopoNumNodes(int phyTopoNumNodes) {
        this.phyTopoNumNodes = phyTopoNumNodes;
    }
}
