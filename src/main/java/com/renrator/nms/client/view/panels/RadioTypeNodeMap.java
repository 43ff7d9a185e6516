/*
 * A plain holder that pairs a radio index and type, plus its text form, with a node combo box and
 * a master node; it has only getters and setters and no logic.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.model.NmsNode;

import javax.swing.JComboBox;

class RadioTypeNodeMap {
    private int radioIndex;
    private int radioType;
    private String radioTypeStr;
    /**
     * Raw JComboBox reference supplied by the caller; only the reference is stored, not its items.
     */
    private JComboBox nodeListComboBox;
    private NmsNode masterNode;

    public RadioTypeNodeMap() {
    }

    public int getRadioType() {
        return radioType;
    }

    public void setRadioType(int radioType) {
        this.radioType = radioType;
    }

    public JComboBox getNodeListComboBox() {
        return nodeListComboBox;
    }

    public void setNodeListComboBox(JComboBox nodeIpList) {
        this.nodeListComboBox = nodeIpList;
    }

    public String getRadioTypeStr() {
        return radioTypeStr;
    }

    public void setRadioTypeStr(String radioTypeStr) {
        this.radioTypeStr = radioTypeStr;
    }

    public NmsNode getMasterNode() {
        return masterNode;
    }

    public void setMasterNode(NmsNode masterIp) {
        this.masterNode = masterIp;
    }

    public int getRadioIndex() {
        return radioIndex;
    }

    public void setRadioIndex(int radioIndex) {
        this.radioIndex = radioIndex;
    }
}
