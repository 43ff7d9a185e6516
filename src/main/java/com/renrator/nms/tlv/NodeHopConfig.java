/*
 * Holds one hop of a route: node address, input interface and number, and output interface and
 * number. parseTlvs decodes a received route TLV into an array of FMRP_MAX_ROUTES_TO_DST
 * NodeFmrpRoute objects, filling them hop by hop. It then stores the array in the
 * source-to-destination map of the parser's getSc() object and publishes that object to every
 * client as a change of type 72. createTlvs builds nothing and returns false.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class NodeHopConfig implements TlvConstants, Serializable, TlvCreateParseOperations {

    /**
     * Size of the route array; a route marker beyond the third would index past its end.
     */
    private static final int FMRP_MAX_ROUTES_TO_DST = 3;

    /**
     * Stays -1 until a node address is set from a received TLV.
     */
    private int nodeIp =-1;
    private byte inputInterface;
    private byte inputNumber;
    private byte outputInterface;

    public int getNodeIp() {
        return nodeIp;
    }

    public void setNodeIp(int nodeIp) {
        this.nodeIp = nodeIp;
    }

    public byte getInputInterface() {
        return inputInterface;
    }

    public byte getInputNumber() {
        return inputNumber;
    }

    public byte getOutputInterface() {
        return outputInterface;
    }

    public byte getOutputNumber() {
        return outputNumber;
    }


    public void setInputInterface(byte inputInterface) {
        this.inputInterface = inputInterface;
    }

    public void setInputNumber(byte inputNumber) {
        this.inputNumber = inputNumber;
    }

    public void setOutputInterface(byte outputInterface) {
        this.outputInterface = outputInterface;
    }

    public void setOutputNumber(byte outputNumber) {
        this.outputNumber = outputNumber;
    }
    private byte outputNumber;

    public void parseTlvs(int nodeIp, ArrayList<ExtractTlvStruct> extractTlvList, TlvParser tlvParser, Connection conn)
            throws NmsException {

        NodeSysConfig sc=tlvParser.getSc();

        NodeFmrpRoute obj1[];
        obj1 = new NodeFmrpRoute[FMRP_MAX_ROUTES_TO_DST];
        for (int i = 0; i < FMRP_MAX_ROUTES_TO_DST; i++) {
            obj1[i] = new NodeFmrpRoute();
        }
        int source =0;
        // Starts at -1, so the message is expected to open with a node address of 0, which moves
        // parsing to route 0.
        int curRoute=-1;
        int curHop=0;
        int lastDest=0;
        int no_of_nodes=-1;

        for (int j = 1; j < tlvParser.getNumTlvs(); j++) {
            switch (extractTlvList.get(j).getTlvType()) {
                case 3932416:
                    // a node ip of 0 starts a new route
                    int val=extractTlvList.get(j).getEbb().removeInt();
                    NmsLogManager.getLogger().fine("Node Ip is " + val);
                    // A 0 moves to the next route and resets the hop index, with source taken from
                    // the last non-zero address seen. A non-zero address becomes both source and
                    // lastDest. Either way, the value, 0 included, is written into the current
                    // hop.
                    if (val == 0) {
                        source = lastDest;
                        curRoute++;
                        curHop = 0;
                    } else {
                        source= val;
                        lastDest=val;
                    }
                    obj1[curRoute].getNodeHopConfig()[curHop].setNodeIp(val);
                    break;
                case 3932672:
                    byte val1=extractTlvList.get(j).getEbb().removeByte();
                    NmsLogManager.getLogger().fine("Node Input Interface is " + val1);
                    obj1[curRoute].getNodeHopConfig()[curHop].setInputInterface(val1);
                    break;

                case 3932928:
                    byte val2=extractTlvList.get(j).getEbb().removeByte();
                    NmsLogManager.getLogger().fine("Node Input Num is " + val2);
                    obj1[curRoute].getNodeHopConfig()[curHop].setInputNumber(val2);
                    break;
                case 3933184:
                    byte val3=extractTlvList.get(j).getEbb().removeByte();
                    NmsLogManager.getLogger().fine("Node output Interface is " + val3);
                    obj1[curRoute].getNodeHopConfig()[curHop].setOutputInterface(val3);
                    break;

                case 3933440:
                    byte val4=extractTlvList.get(j).getEbb().removeByte();
                    NmsLogManager.getLogger().fine("Node output Number is " + val4);
                    obj1[curRoute].getNodeHopConfig()[curHop].setOutputNumber(val4);
                    // The output number closes a hop: later sub-fields fill the next hop, and the
                    // route's node count equals the hops closed so far, for example 3 after three
                    // output numbers.
                    curHop++;
                    no_of_nodes=curHop;
                    obj1[curRoute].setNoOfNodes(no_of_nodes);
                    break;

                default:

                    NmsLogManager.getLogger().severe("unknown sub-type in FMRP_ROUTE_TLV");
            }
        }
        // The key is the last non-zero node address in the message, or 0 if there was none. Routes
        // that no marker reached stay as empty objects, and an array already stored under the same
        // key is replaced.
        sc.getSourceDestFmrpMap().put(source, obj1);
        // publish to all clients
        NmsFaultOrConfigChange mc = new NmsFaultOrConfigChange();
        // The whole system config object is sent as the change value, so clients receive every
        // route map it holds.
        mc.setType(72);
        mc.setValue(sc);
        NmsRmiUtil.getNmsRmiServerObject().publishToAllClients( mc );

    }

    public boolean createTlvs(int nodeIp, ArrayList<InsertTlvStruct> insertTlvList, TlvCreate tlvCreate, Connection conn)
            throws NmsException {
        return false;
    }

}
