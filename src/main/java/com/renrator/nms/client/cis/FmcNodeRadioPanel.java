/*
 * Radio dialog body with one FmcSingleRadioPanel per radio entry in the config, laid out in a
 * single row. OK succeeds only if every sub-panel accepts its input, and then the node and current
 * mesh id are set on the inherited fields.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.FmcNodeRadioConfig;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.tlv.TlvConstants;

import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.border.EmptyBorder;

public class FmcNodeRadioPanel extends AbstractConfigPanel implements TlvConstants {

    private FmcSingleRadioPanel jPanel;
    private CisNode panelNode;
    private FmcNodeRadioConfig fmcNodeRadioConfig;
    private ArrayList<FmcSingleRadioPanel> panels;

    public FmcNodeRadioPanel(CisNode node, FmcNodeRadioConfig radioConfig) {
        this.panelNode = node;
        this.fmcNodeRadioConfig = radioConfig;
        initComponents();
        initData();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        panels=new ArrayList<FmcSingleRadioPanel>();
        // GridLayout(1, 0) gives one row with as many columns as there are radio entries.
        setLayout(new GridLayout(1, 0, 20, 20));
        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

        for (int radioIndex = 0; radioIndex < fmcNodeRadioConfig.getNodeRadioConfigs().length; radioIndex++) {
            FmcNodeRadioConfig.FmcNodeRadioConfigParams param = fmcNodeRadioConfig.getNodeRadioConfigs()[radioIndex];
            jPanel = new FmcSingleRadioPanel(panelNode, param);
            add(jPanel);
            panels.add(jPanel);
        }
    }

   private void initData() {
    }

    @Override
    public boolean doOk(Object o) {

        // Unlike the port panel, no map put happens here; the callers shown store the radio config
        // in the node's map before this panel is built.
        for (FmcSingleRadioPanel panel: panels) {
            if (!panel.doOk(null)) {
                return false;
            }
        }

        config = panelNode;
        // The id comes from getCurrentMeshId, whereas the port panel uses getCurrentCisId.
        configMeshId = NmsView.getInstance().getCurrentMeshId();
        return true;
    }

    @Override
    public void doCancel(Object o) {
    }
}
