/*
 * Sizes the per-radio diagnostics for a single radio: one node-to-node performance entry, one
 * radio performance entry and one DFS event entry, plus one-element operating channel and mode
 * arrays. Each entry is tagged with the interface index of radio 0.
 */
package com.renrator.nms.tlv;

public class TaurusNodeSysDiagnostics extends NodeSysDiagnostics {
	
	public TaurusNodeSysDiagnostics(){
		
	}
	public TaurusNodeSysDiagnostics(NodeSysDiagnostics tgtNodeSysDiag)
	{
	    super(tgtNodeSysDiag);
	}

	@Override
	public void initializeNodeSpecificDiag() {
		setNnp(new NodeToNodePerformance[1]);
		setRp(new RadioPerf[1]);
		setDfsEvent(new DfsEvent[1]);
		
		getNf().setOperFreqChan(new short[1]);
		getNf().setOperFreqMode(new byte[1]);
		
		for(int i =0 ;i<1;i++){
			getNnp()[i] = new NodeToNodePerformance();
			getNnp()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
			getRp()[i] = new RadioPerf();
			getRp()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
			getDfsEvent()[i] = new DfsEvent();
			getDfsEvent()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
		}
	}
}
