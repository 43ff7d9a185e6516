/*
 * Tracks ethernet loop events for one local port: port state, loop count, local port and address,
 * and a map of remote endpoints keyed by "ip_port". parseTlvs decodes a received event into this
 * object and then merges it into the element of the parser's getSd().getPf() array at index
 * local_port - 1. When no loop count arrives, the merge is incremental, driven by add and remove
 * flags; when a count arrives, the object replaces that element or clears its endpoints.
 * createTlvs sends only an empty event header, in gs mode 0, and only while chgStatus is non-zero,
 * then clears chgStatus. The copy constructor rebuilds each remote endpoint as a new object.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public class NodeEthernetLoopEventData implements TlvConstants, Serializable, Cloneable, TlvCreateParseOperations {

    /**
     * Eth loop data..
     */
    private int port_state;

    //port_state
    public static final int PORT_BLOCKED = 1;
    public static final int PORT_UP = 2;

    private int local_port;
    private int local_ip;
    private int num_loops;
    /**
     * Keys come from getKey, so each remote ip and port pair has at most one entry, and adding the
     * same pair again replaces it.
     */
    private HashMap<String, EtherLoopRemoteInfo> remoteInfo = new HashMap<String, EtherLoopRemoteInfo>();
    private int chgStatus;


    public NodeEthernetLoopEventData() {
    }


    /**
     * Copies the scalar fields and rebuilds every remote entry as a new inner object of this
     * instance; chgStatus is not copied and stays 0.
     */
    public NodeEthernetLoopEventData(NodeEthernetLoopEventData obj) {
        this.setPort_state(obj.getPort_state());
        this.setLocal_ip(obj.getLocal_ip());
        this.setLocal_port(obj.getLocal_port());
        this.setNum_loops(obj.getNum_loops());

        for (EtherLoopRemoteInfo remote : obj.getRemoteInfo().values()) {
            EtherLoopRemoteInfo loopData = new EtherLoopRemoteInfo();
            loopData.setRemote_ip(remote.getRemote_ip());
            loopData.setRemote_port(remote.getRemote_port());
            this.getRemoteInfo().put(this.getKey(loopData), loopData);
        }
    }


    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }


    public boolean createTlvs(int nodeIp, ArrayList<InsertTlvStruct> insertTlvList, TlvCreate tlvCreate, Connection conn)
            throws NmsException {
        int gs = tlvCreate.getGs();

        // In any other case nothing is written and true is returned, so a pending change waits for
        // a gs 0 call.
        if (this.getChgStatus() != 0 && gs == 0) {
            // add ethernet loop event type and length
            short i = 0;
            insertTlvList.add(new InsertTlvStruct());
            insertTlvList.get(i).setTlvType(5111808);
            insertTlvList.get(i).setTlvValueType((byte) 0);
            i++;

            insertTlvList.add(new InsertTlvStruct());

            // set length counter
            insertTlvList.get(0).setTlvLen(i);

            // insert the tlvs now
            TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),
                                                tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
                                                insertTlvList, i, tlvCreate.getFirstTlv());

            if (tlvInsert.startInsert()) {
                tlvCreate.setOffset(tlvInsert.getOffsetLength());
                tlvCreate.setLength(tlvCreate.getOffset());
                // The flag is cleared only on success; after a failed insert it stays set.
                this.setChgStatus(0);

            } else {
                NmsLogManager.getLogger().severe("error inserting tlvs for nms ip config " + tlvCreate.getOffset() +
                                                 " numTlvs " + i);
                return false;
            }
        }
        return true;
    }

    public void parseTlvs(int nodeIp, ArrayList<ExtractTlvStruct> extractTlvList, TlvParser tlvParser, Connection conn)
            throws NmsException {

        // One loopInfo object serves the whole message, so the remote port and ip fields fill it
        // and each add flag stores this same instance.
        EtherLoopRemoteInfo loopInfo = new EtherLoopRemoteInfo();
        int i = 1;
        int remove_flag = 0;
        int add_flag = 0;
        // stays -1 unless a number-of-loops tlv is received
        int _num_loops = -1;

        // Sub-fields are handled in arrival order; a type that appears twice keeps its last value.
        for (i = 1; i < tlvParser.getNumTlvs(); i++) {
            switch (extractTlvList.get(i).getTlvType()) {
                case 5115904:
                    _num_loops = extractTlvList.get(i).getEbb().removeInt();
                    this.setNum_loops(_num_loops);

                    NmsLogManager.getLogger().fine("Num Loops is  " + this.getNum_loops());
                    break;
                case 5120000:
                    this.setPort_state(extractTlvList.get(i).getEbb().removeInt());
                    NmsLogManager.getLogger().fine("Local Port State is " + this.getPort_state());
                    break;
                case 5124096:
                    this.setLocal_port(extractTlvList.get(i).getEbb().removeInt());
                    NmsLogManager.getLogger().fine("Local Port Num is " + this.getLocal_port());
                    break;
                case 5128192:
                    this.setLocal_ip(extractTlvList.get(i).getEbb().removeInt());
                    NmsLogManager.getLogger().fine("Local IP is " + this.getLocal_ip());
                    break;
                case 5132288:
                    loopInfo.setRemote_port(extractTlvList.get(i).getEbb().removeInt());
                    NmsLogManager.getLogger().fine("Remote Port Num is " + loopInfo.getRemote_port());
                    break;
                case 5136384:
                    loopInfo.setRemote_ip(extractTlvList.get(i).getEbb().removeInt());
                    NmsLogManager.getLogger().fine("Remote IP is " + loopInfo.getRemote_ip());
                    break;
                case 5140480:
                    NmsLogManager.getLogger().fine("Add Flag");
                    // The key is built from the remote ip and port read so far, so those
                    // sub-fields must come before the add flag or the key uses their defaults of
                    // 0.
                    this.addRemoteInfo(loopInfo);
                    add_flag = 1;
                    break;
                case 5144576:
                    NmsLogManager.getLogger().fine("Remove Flag");
                    // Removal is only recorded here and applied after the loop, using the final
                    // remote ip and port.
                    remove_flag = 1;
                    break;
                default:
                    NmsLogManager.getLogger().severe("unknown sub-type in NODE_ETHERNET_LOOP_EVENT_DATA");
            }
        }


        // The merge happens only when local_port is 1 to the array length; local_port 3 maps to
        // index 2. Otherwise the parsed values stay only in this object.
        if (tlvParser.getSd().getPf() != null && this.local_port > 0
                && this.local_port <= tlvParser.getSd().getPf().length) {
            if (_num_loops == -1) {
                if (add_flag != 0) {

                    // If the stored element already counts loops, the endpoint is added to it;
                    // otherwise this object replaces the element. Either way, the count read
                    // afterwards goes up by one, for example from 2 to 3.
                    if (tlvParser.getSd().getPf()[this.local_port - 1].getEthLoopData().getNum_loops() > 0) {
                        tlvParser.getSd().getPf()[local_port - 1].getEthLoopData().addRemoteInfo(loopInfo);
                    } else
                        tlvParser.getSd().getPf()[this.local_port - 1].setEthLoopData(this);

                    int num = tlvParser.getSd().getPf()[this.local_port - 1].getEthLoopData().getNum_loops();
                    tlvParser.getSd().getPf()[this.local_port - 1].getEthLoopData().setNum_loops(num + 1);
                }

                // The add and remove flags can both be set in one message; the add is applied
                // first.
                if (remove_flag != 0) {

                    tlvParser.getSd().getPf()[local_port - 1].getEthLoopData().removeRemoteInfo(getKey(loopInfo));
                    int num = tlvParser.getSd().getPf()[this.local_port - 1].getEthLoopData().getNum_loops();

                    // The count does not go below 0. Reaching 0, for example from 1 after a
                    // removal, marks the port PORT_UP.
                    if (num > 0)
                        tlvParser.getSd().getPf()[this.local_port - 1].getEthLoopData().setNum_loops(num - 1);

                    if (tlvParser.getSd().getPf()[this.local_port - 1].getEthLoopData().getNum_loops() == 0)
                        tlvParser.getSd().getPf()[this.local_port - 1].getEthLoopData().setPort_state(NodeEthernetLoopEventData.PORT_UP);
                }

            } else {
                // A count of 0 empties the stored endpoints and copies only the port state. Any
                // other count makes this object, with its own map, the stored element.
                if (_num_loops == 0 && this.local_port > 0) {
                    tlvParser.getSd().getPf()[this.local_port - 1].getEthLoopData().removeAllRemoteInfo();
                    tlvParser.getSd().getPf()[this.local_port - 1].getEthLoopData().setPort_state(this.getPort_state());
                } else
                    tlvParser.getSd().getPf()[this.local_port - 1].setEthLoopData(this);
            }

        }//end of first if
    }

    public int getPort_state() {
        return port_state;
    }

    public void setPort_state(int port_state) {
        this.port_state = port_state;
    }

    public int getLocal_port() {
        return local_port;
    }

    public void setLocal_port(int local_port) {
        this.local_port = local_port;
    }

    public int getLocal_ip() {
        return local_ip;
    }

    public void setLocal_ip(int local_ip) {
        this.local_ip = local_ip;
    }


    public int getChgStatus() {
        return chgStatus;
    }


    public int getNum_loops() {
        return num_loops;
    }


    public void setNum_loops(int num_loops) {
        this.num_loops = num_loops;
    }


    public HashMap<String, EtherLoopRemoteInfo> getRemoteInfo() {
        return remoteInfo;
    }


    public void setRemoteInfo(HashMap<String, EtherLoopRemoteInfo> remoteInfo) {
        this.remoteInfo = remoteInfo;
    }


    /**
     * Both ints are written in decimal: remote ip 10 and port 5 give "10_5".
     */
    public String getKey(EtherLoopRemoteInfo loopInfo) {
        return "" + loopInfo.getRemote_ip() + "_" + loopInfo.getRemote_port();
    }


    public void addRemoteInfo(EtherLoopRemoteInfo loopData) {
        this.remoteInfo.put(this.getKey(loopData), loopData);
    }


    public void removeRemoteInfo(String key) {
        this.remoteInfo.remove(key);
    }

    public void removeAllRemoteInfo() {
        this.remoteInfo.clear();
    }


    /**
     * As a non-static inner class, each endpoint holds a reference to the enclosing
     * NodeEthernetLoopEventData, which is serialized along with it.
     */
    public class EtherLoopRemoteInfo implements Serializable, Cloneable {
        private int remote_ip;
        private int remote_port;

        public int getRemote_ip() {
            return remote_ip;
        }

        public void setRemote_ip(int remote_ip) {
            this.remote_ip = remote_ip;
        }

        public int getRemote_port() {
            return remote_port;
        }

        public void setRemote_port(int remote_port) {
            this.remote_port = remote_port;
        }


    }
}
