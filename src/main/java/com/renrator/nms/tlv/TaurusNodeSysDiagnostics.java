/*
 * Sizes the diagnostic arrays for a single radio and fills each slot with a new record tagged with
 * that radio's interface index, with the failure error counters starting at zero.
 */
package com.renrator.nms.tlv;

public class TaurusNodeSysDiagnostics extends NodeSysDiagnostics {

	public TaurusNodeSysDiagnostics() {
	}

	public TaurusNodeSysDiagnostics(NodeSysDiagnostics nfc) {
		super(nfc);
	}

		
	@Override
	public void initializeNodeSpecificDiag() {
		
		setNnp(new NodeToNodePerformance[1]);
		setRp(new RadioPerf[1]);
		setDfsEvent(new DfsEvent[1]);

		getNf().setRadioCardFailError(new int[1]);
		getNf().setRadioConfigFailError(new int[1]);
		getNf().setOperFreqChan(new short[1]);
		getNf().setOperFreqChbw(new byte[1]);
		getNf().setOperFreqMode(new byte[1]);

		// The loop bound of 1 matches the array lengths set above; a larger bound would run past
		// them.
		for (int i = 0; i < 1; i++) {
			getNnp()[i] = new NodeToNodePerformance();
			getNnp()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));

			getRp()[i] = new RadioPerf();
			getRp()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));

			getDfsEvent()[i] =new DfsEvent();
			getDfsEvent()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));

			getNf().getRadioCardFailError()[i] = 0;
			getNf().getRadioConfigFailError()[i] = 0;
		}
	}
}
