/*
 * Decodes a flat run of route sub-TLVs into up to three routes of hop records and stores them in
 * the GeminiNodeSysConfig held by the parser. It then publishes the updated configuration through
 * the RMI server. The same class is the per-hop record: parseTlvs fills NodeHopConfig objects held
 * inside NodeFmrpRoute arrays, reaching them through hopAt so that a bad route or hop index is
 * logged rather than thrown. Order on the wire matters: a zero node address opens the next route,
 * the following sub-TLVs fill the current hop, and the output-number sub-TLV closes that hop and
 * moves to the next slot.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class NodeHopConfig implements TlvConstants,Serializable,TlvCreateParseOperations{
	/**
	 * Fixed size of the route array built per parse; a fourth zero address makes routeIndex 3,
	 * which hopAt rejects, so every later field of that route is only logged.
	 */
	private static final int FMRP_MAX_ROUTES_TO_DST = 3;
    /**
     * Stays -1 on hop slots that no address sub-TLV reached, since NodeFmrpRoute pre-fills all of
     * its slots with new records.
     */
    private int nodeIp = -1;
    private byte inputInterface;
    private byte inputNumber;
    private byte outputInterface;
    private byte outputNumber;
    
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
	public void parseTlvs(int maxNumEntries,ArrayList<ExtractTlvStruct> tlvList,TlvParser tlvParser,Connection conn) throws NmsException {
		// Index 0 of tlvList is never read here; parsing starts at 1 and runs to the parser's
		// count rather than to the list size.
		int tlvNum = 1;
        NodeFmrpRoute[] NodeFmrpRoute = null;
        // Checked before anything is read, so a wrong config type throws and no route is stored or
        // published.
        if (!(tlvParser.getSc() instanceof GeminiNodeSysConfig)) { 
    		throw new NmsException("Invalid Information being processed in GeminiNodeSysConfig");
        }
        NodeSysConfig nodeSysConfig = tlvParser.getSc();
        GeminiNodeSysConfig geminiNodeSysConfig = (GeminiNodeSysConfig)nodeSysConfig;
        // Every route, and through the NodeFmrpRoute constructor every hop slot, exists up front,
        // so an in-range index never lands on a null slot.
        NodeFmrpRoute = new NodeFmrpRoute[FMRP_MAX_ROUTES_TO_DST];
        for (int i = 0; i < FMRP_MAX_ROUTES_TO_DST; i++) {
        	NodeFmrpRoute[i] = new NodeFmrpRoute();
        }
		// routeIndex starts at -1, so hop fields that arrive before the first zero address fall
		// outside the array and are only logged.
		int routeIndex = -1,dstIp = 0,nodeHopIdx=0,nodeIp = 0,lastNodeIp = 0;
		NodeHopConfig hop;
		while (tlvNum < tlvParser.getNumTlvs()) {
			switch(tlvList.get(tlvNum).getTlvType()) {
			case 3932416:
            	nodeIp = tlvList.get(tlvNum++).getEbb().removeInt();
            	NmsLogManager.getLogger().fine("Node Ip is " + nodeIp);
            	if (nodeIp == 0) {// a zero address starts the next route
            		// Trace: addresses 0, A, an output number, then B give routeIndex 0. The zero
            		// is written to hop 0 and A overwrites that same slot, because nodeHopIdx only
            		// moves on an output number; B goes to hop 1, and dstIp ends as B.
            		dstIp = lastNodeIp;
            		routeIndex++;
            		nodeHopIdx = 0;
            	} else {
            		lastNodeIp = nodeIp;
            		dstIp = lastNodeIp;
            	}
            	hop = hopAt(NodeFmrpRoute, routeIndex, nodeHopIdx);
            	if (hop != null) {
            		hop.setNodeIp(nodeIp);
            	} else {
            		NmsLogManager.getLogger().severe("route or hop index out of range in FMRP_ROUTE_TLV");
            	}
            	break;
			case 3932672:
            	byte inInt = tlvList.get(tlvNum++).getEbb().removeByte();
            	NmsLogManager.getLogger().fine("Node Input Interface is " + inInt);
            	hop = hopAt(NodeFmrpRoute, routeIndex, nodeHopIdx);
            	if (hop != null) {
            		hop.setInputInterface(inInt);
            	} else {
            		NmsLogManager.getLogger().severe("route or hop index out of range in FMRP_ROUTE_TLV");
            	}
            	break;
			case 3932928:
            	byte inNum = tlvList.get(tlvNum++).getEbb().removeByte();
            	NmsLogManager.getLogger().fine("Node Input Num is " + inNum);
            	hop = hopAt(NodeFmrpRoute, routeIndex, nodeHopIdx);
            	if (hop != null) {
            		hop.setInputNumber(inNum);
            	} else {
            		NmsLogManager.getLogger().severe("route or hop index out of range in FMRP_ROUTE_TLV");
            	}
            	break;
			case 3933184:
            	byte outInt = tlvList.get(tlvNum++).getEbb().removeByte();
            	NmsLogManager.getLogger().fine("Node output Interface is " + outInt);
            	hop = hopAt(NodeFmrpRoute, routeIndex, nodeHopIdx);
            	if (hop != null) {
            		hop.setOutputInterface(outInt);
            	} else {
            		NmsLogManager.getLogger().severe("route or hop index out of range in FMRP_ROUTE_TLV");
            	}
            	break;
			case 3933440:
            	byte outNum = tlvList.get(tlvNum++).getEbb().removeByte();
            	NmsLogManager.getLogger().fine("Node output Number is " + outNum);
            	hop = hopAt(NodeFmrpRoute, routeIndex, nodeHopIdx);
            	if (hop != null) {
            		hop.setOutputNumber(outNum);
            		// A hop counts only once its output number arrives, and noOfNodes is rewritten
            		// with the running count, so after three complete hops it reads 3.
            		nodeHopIdx++;
            		NodeFmrpRoute[routeIndex].setNoOfNodes(nodeHopIdx);
            	} else {
            		NmsLogManager.getLogger().severe("route or hop index out of range in FMRP_ROUTE_TLV");
            	}
            	break;
            // Advancing here too keeps the loop moving; every branch increments tlvNum exactly
            // once.
            default: 
            	tlvNum++;
            	NmsLogManager.getLogger().severe("unknown sub-type in FMRP_ROUTE_TLV");
            	break;
            }
		}
    	// The key is the last non-zero address seen, or 0 if none came; an earlier entry under the
    	// same key is replaced by this route array.
    	geminiNodeSysConfig.getSourceDestFmrpMap().put(dstIp, NodeFmrpRoute);	
    	NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
    	nmsFaultOrConfigChange.setType(72);
    	// The whole node configuration, not only the route map, is handed to publishToAllClients.
    	nmsFaultOrConfigChange.setValue(nodeSysConfig);
    	NmsRmiUtil.getNmsRmiServerObject().publishToAllClients(nmsFaultOrConfigChange);
	}
	/**
	 * Returns null instead of throwing when either index is outside its array or a slot or array
	 * is null; each caller logs a severe message in that case.
	 */
	private static NodeHopConfig hopAt(NodeFmrpRoute[] routes, int routeIndex, int hopIndex) {
		if (routes == null || routeIndex < 0 || routeIndex >= routes.length || routes[routeIndex] == null) {
			return null;
		}
		NodeHopConfig[] hops = routes[routeIndex].getNodeHopConfig();
		if (hops == null || hopIndex < 0 || hopIndex >= hops.length) {
			return null;
		}
		return hops[hopIndex];
	}
    @Override
	public boolean createTlvs(int i, ArrayList<InsertTlvStruct> insertTlvStructList, TlvCreate tlvCreate,
			Connection conn) throws NmsException {
		return false;
	}
 }
