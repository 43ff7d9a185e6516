/*
 * Holds one route as a fixed array of sixteen hop records plus the number of completed hops, both
 * filled in by NodeHopConfig.parseTlvs. The constructor pre-creates every hop so the parser can
 * set fields by index without null checks. Its own TLV methods do nothing: parseTlvs is empty and
 * createTlvs returns false.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class NodeFmrpRoute implements TlvConstants,Serializable,TlvCreateParseOperations {
	private int noOfNodes = 0;
	private static final int FMRP_MAX_HOPS_IN_PATH = 15;
	private NodeHopConfig NodeHopConfig[] = new NodeHopConfig[FMRP_MAX_HOPS_IN_PATH+1];
	
	public NodeHopConfig[] getNodeHopConfig() {
		return NodeHopConfig;
	}

	public void setNodeHopConfig(NodeHopConfig[] nodeHopConfig) {
		NodeHopConfig = nodeHopConfig;
	}

	public NodeFmrpRoute() {
		for (int i = 0; i <= FMRP_MAX_HOPS_IN_PATH; i++) {
			NodeHopConfig[i] = new NodeHopConfig();
		}	
	}
	
	public boolean createTlvs(int maxNumEntries,ArrayList<InsertTlvStruct> tlvList,TlvCreate tlvCreate,Connection conn) throws NmsException {
		return false;
	}
	
	@Override
	public void parseTlvs(int maxNumEntries,ArrayList<ExtractTlvStruct> tlvList,TlvParser tlvParser,Connection conn) throws NmsException {
    }

	public int getNoOfNodes() {
		return noOfNodes;
	}

	public void setNoOfNodes(int noOfNodes) {
		this.noOfNodes = noOfNodes;
	}
}
