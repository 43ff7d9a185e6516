/*
 * Builds the per-radio diagnostics of a Gemini node. initializeNodeSpecificDiag sizes every
 * per-radio array to MAX_GEMINI_NUM_RADIOS, then creates one NodeToNodePerformance, RadioPerf and
 * DfsEvent per radio, each tagged with that radio's ifIndex. Both constructors only pass through
 * to NodeSysDiagnostics.
 */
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
		setNnp(new NodeToNodePerformance[NodeSysConfig.MAX_GEMINI_NUM_RADIOS]);
		setRp(new RadioPerf[NodeSysConfig.MAX_GEMINI_NUM_RADIOS]);
		setDfsEvent(new DfsEvent[NodeSysConfig.MAX_GEMINI_NUM_RADIOS]);
		// getNf() is dereferenced directly, so the failure object must already exist before this
		// method runs.
		getNf().setRadioCardFailError(new int[NodeSysConfig.MAX_GEMINI_NUM_RADIOS]);
		getNf().setRadioConfigFailError(new int[NodeSysConfig.MAX_GEMINI_NUM_RADIOS]);
		getNf().setOperFreqChan(new short[NodeSysConfig.MAX_GEMINI_NUM_RADIOS]);
		getNf().setOperFreqChbw(new byte[NodeSysConfig.MAX_GEMINI_NUM_RADIOS]);
		getNf().setOperFreqMode(new byte[NodeSysConfig.MAX_GEMINI_NUM_RADIOS]);

		// The loop index is the radio number. The ifIndex on each entry comes from NodeSysConfig
		// for that radio number, so entry i always matches radio i.
		for (int i = 0; i < NodeSysConfig.MAX_GEMINI_NUM_RADIOS; i++) {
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
