/*
 * Diagnostics for a Leo node, with the per-radio arrays sized for two radios; the constructors
 * delegate to NodeSysDiagnostics.
 */
package com.renrator.nms.tlv;

public class LeoNodeSysDiagnostics extends NodeSysDiagnostics {

	public LeoNodeSysDiagnostics() {
		super();
	}
	
	public LeoNodeSysDiagnostics(NodeSysDiagnostics sd) {
		super(sd);
	}
	
	public void initializeNodeSpecificDiag() {
		// one entry per radio
		this.setNnp(new NodeToNodePerformance[2]);
		this.setRp(new RadioPerf[2]);
		this.setDfsEvent(new DfsEvent[2]);
		this.getNf().setRadioCardFailError(new int[2]);
		this.getNf().setRadioConfigFailError(new int[2]);
		this.getNf().setOperFreqChan(new short[2]);
		this.getNf().setOperFreqChbw(new byte[2]);
		this.getNf().setOperFreqMode(new byte[2]);

		// Index i is the radio number and each entry gets the interface index for that radio. The
		// frequency channel, bandwidth and mode arrays are only allocated, so they keep their zero
		// defaults.
		for(int i=0;i<2;i++) {
			getNnp()[i]=new NodeToNodePerformance();
			getNnp()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
			getRp()[i]=new RadioPerf();
			getRp()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
			getDfsEvent()[i] = new DfsEvent();
			getDfsEvent()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
			getNf().getRadioCardFailError()[i]=0;
			getNf().getRadioConfigFailError()[i]=0;
		}
	}
}
