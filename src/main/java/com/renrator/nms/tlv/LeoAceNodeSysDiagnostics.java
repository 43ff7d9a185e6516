/*
 * Adds per-radio diagnostic storage for the same two radios that LeoAceNodeSysConfig configures.
 * initializeNodeSpecificDiag sizes every per-radio array to two, and getNf() must already return a
 * non-null object.
 */
package com.renrator.nms.tlv;

public class LeoAceNodeSysDiagnostics extends NodeSysDiagnostics {
    public LeoAceNodeSysDiagnostics() {
    }

    public LeoAceNodeSysDiagnostics(NodeSysDiagnostics sourceObj) {
        super(sourceObj);
    }

    public void initializeNodeSpecificDiag() {
        setNnp(new NodeToNodePerformance[2]);
        setRp(new RadioPerf[2]);
        setDfsEvent(new DfsEvent[2]);
        getNf().setRadioCardFailError(new int[2]);
        getNf().setRadioConfigFailError(new int[2]);
        // These primitive arrays are not filled in the loop, so their values start at Java's
        // default of zero.
        getNf().setOperFreqChan(new short[2]);
        getNf().setOperFreqChbw(new byte[2]);
        getNf().setOperFreqMode(new byte[2]);

        for (int i = 0; i < 2; i++) {
            getNnp()[i] = new NodeToNodePerformance();
            // Uses the same radio-number-to-interface mapping as the config class, so entry i here
            // and radio entry i there share an interface index.
            getNnp()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
            (getRp()[i]) = new RadioPerf();
            getRp()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
            getDfsEvent()[i] = new DfsEvent();
            getDfsEvent()[i].setIfIndex(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
            getNf().getRadioCardFailError()[i] = 0;
            getNf().getRadioConfigFailError()[i] = 0;
        }
    }
}
