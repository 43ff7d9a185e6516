package com.renrator.nms.tlv;

/**
 * Diagnostics for Gemini nodes, which have two radios: every per-radio array is sized 2 and
 * indexed by radio number.
 */
public class GeminiNodeSysDiagnostics extends NodeSysDiagnostics {

	public GeminiNodeSysDiagnostics() {
		super();
	}

	public GeminiNodeSysDiagnostics(NodeSysDiagnostics sd) {
		super(sd);
	}

	@Override
	public void initializeNodeSpecificDiag() {
		setNnp(new NodeToNodePerformance[2]);
		setRp(new RadioPerf[2]);
		setDfsEvent(new DfsEvent[2]);
		getNf().setRadioCardFailError(new int[2]);
		getNf().setRadioConfigFailError(new int[2]);
		getNf().setOperFreqChan(new short[2]);
		getNf().setOperFreqChbw(new byte[2]);
		getNf().setOperFreqMode(new byte[2]);

		for (int i = 0; i < 2; i++) {
			getNnp()[i] = new NodeToNodePerformance();
			getNnp()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
			getRp()[i] = new RadioPerf();
			getRp()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
			getDfsEvent()[i] = new DfsEvent();
			getDfsEvent()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
			getNf().getRadioCardFailError()[i] = 0;
			getNf().getRadioConfigFailError()[i] = 0;
		}
	}
}
