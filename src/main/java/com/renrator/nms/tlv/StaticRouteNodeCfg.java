/*
 * Holds one node's place in a static route: node address, input and output interface ids, and
 * order, with 0, -1, -1 and -1 as the unset defaults. The two-argument setters put the product id
 * in the upper 16 bits and the local id in the lower bits: product 2 with local 5 gives 131077
 * (0x20005). getStaticRouteNodeCfgString joins the four fields with ":" and adds a trailing one,
 * so a new instance gives "0:-1:-1:-1:".
 */
package com.renrator.nms.tlv;

import java.io.Serializable;

public class StaticRouteNodeCfg implements TlvConstants, Serializable{
	private int  nodeIpAddr;
	private int inputIfId;
	private int outputIfId;
	private byte nodeOrder;
	private final String DELIMITER = ":" ;
	
	public StaticRouteNodeCfg(){
		nodeIpAddr = 0;
		inputIfId = -1;
		outputIfId  = -1;
		nodeOrder = -1;
	}
	public int getNodeIpAddr() {
		return nodeIpAddr;
	}
	public void setNodeIpAddr(int nodeIpAddr) {
		this.nodeIpAddr = nodeIpAddr;
	}
	public int getInputIfId() {
		return inputIfId;
	}
	
	public void setInputIfId(int produId, int localIfId){
		// localIfId is not masked, so values above 0xFFFF run into the product id bits.
		inputIfId = (produId << 16) | localIfId;
	}
	public void setInputIfId(int inputIfId) {
		this.inputIfId = inputIfId;
	}
	public int getOutputIfId() {
		return outputIfId;
	}
	public void setOutputIfId(int produId, int localIfId){
		outputIfId = (produId << 16) | localIfId;
	}
	public void setOutputIfId(int outputIfId) {
		this.outputIfId = outputIfId;
	}
	public byte getNodeOrder() {
		return nodeOrder;
	}
	public void setNodeOrder(byte nodeOrder) {
		this.nodeOrder = nodeOrder;
	}
	
	public String getStaticRouteNodeCfgString()
	{
	    StringBuffer valBuf = new StringBuffer();
	    valBuf.append(nodeIpAddr);
	    valBuf.append(DELIMITER);
	    valBuf.append(inputIfId);
	    valBuf.append(DELIMITER);
	    valBuf.append(outputIfId);
	    valBuf.append(DELIMITER);
	    valBuf.append(nodeOrder);
	    valBuf.append(DELIMITER);
	    return valBuf.toString();
	}
	
	
}
