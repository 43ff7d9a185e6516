/*
 * Port tab that lays out one FmcSinglePortPanel per Ethernet port in a two-column grid. Port
 * entries are numbered 1-based in place on the shared config object, and only as many as
 * getMaxEthernetPorts allows for the serial get a panel. On OK, each sub-panel is committed first,
 * then the config is stored back into the node under its node IP.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.FmcNodePortConfig;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.tlv.TlvConstants;

import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.border.EmptyBorder;

public class FmcNodePortPanel extends AbstractConfigPanel implements TlvConstants {

    private FmcSinglePortPanel jPanel;
    private CisNode panelNode;
    private FmcNodePortConfig fmcNodePortConfig;
    private ArrayList<FmcSinglePortPanel> panels;

    public FmcNodePortPanel(CisNode node, FmcNodePortConfig fmcPortConfig) {
        this.panelNode = node;
        this.fmcNodePortConfig = fmcPortConfig;
        initComponents();
        initData();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        panels = new ArrayList<FmcSinglePortPanel>();
        setLayout(new GridLayout(0, 2, 20, 20));
        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

        int maxPort = FmcNodePortConfig.getMaxEthernetPorts(fmcNodePortConfig.getSerialNumber());

        // Every entry gets a 1-based port index, but only the first maxPort entries get a panel.
        // For example, with four entries and maxPort 2, entries 3 and 4 are renumbered but not
        // shown.
        for (int i = 0; i < fmcNodePortConfig.getNodePortConfigs().length; i++) {
            FmcNodePortConfig.FmcNodePortConfigParams param = fmcNodePortConfig.getNodePortConfigs()[i];
            param.setPortIndex(i + 1);
            if (i < (maxPort)) {
                jPanel = new FmcSinglePortPanel(param, panelNode);
                add(jPanel);
                panels.add(jPanel);
            }
        }
    }

    /**
     * Records whether each port started enabled (portEnable equal to 1) into the four-slot array
     * declared at the end of the class.
     */
    private void initData() {
        for (int i = 0; i < fmcNodePortConfig.getNodePortConfigs().length; i++) {
            FmcNodePortConfig.FmcNodePortConfigParams param = fmcNodePortConfig.getNodePortConfigs()[i];
            originalEnableStatusArray[i] = param.getPortEnable() == 1;
        }
    }

    @Override
    public boolean doOk(Object o) {
        Iterator<FmcSinglePortPanel> panelIter = panels.iterator();
        panelIter = panels.iterator();
        while (panelIter.hasNext()) {
            FmcSinglePortPanel panel = panelIter.next();
            if (!panel.doOk(null)) {
                return false;
            }
        }
        panelNode.getCisSysConfig().getFmcNodePortConfigMap().put(fmcNodePortConfig.getNodeIp(), fmcNodePortConfig);
        config = panelNode;
        configMeshId = NmsView.getInstance().getCurrentCisId();
        return true;
    }

    @Override
    public void doCancel(Object o) {
    }
    /**
     * Field initializers run before the constructor body, so this array already exists when
     * initData fills it, even though it is declared last.
     */
    private boolean[] originalEnableStatusArray = new boolean[4];

}
