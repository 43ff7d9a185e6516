/*
 * Shows one checkbox that mirrors the mobile node redundancy flag of a single FmcNodeAdvConfig.
 * The constructor builds the components and then loads the flag into the checkbox. doOk writes the
 * checkbox back as 1 or 0, stores the config in the node's map under its node IP and hands the
 * node to the inherited config field. doCancel does nothing, so cancelling leaves the config
 * object as it was.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.ap.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.data.FmcNodeAdvConfig;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class FmcNodeAdvPanel extends AbstractConfigPanel implements CisTlvConstants {

    CisNode cisNode = null;

    FmcNodeAdvConfig fmcNodeAdvConfig = null;

    /** Creates new form FmcNodeAdvPanel */
    public FmcNodeAdvPanel(CisNode cisNode, FmcNodeAdvConfig fmcNodeAdvConfig) {
        this.cisNode = cisNode;
        this.fmcNodeAdvConfig = fmcNodeAdvConfig;
        // initData reads and sets mnrEnableDisable, so the components must be created first.
        initComponents();
        initData();
    }

    private void initData() {
        // Only 1 and 0 are handled. Any other value leaves the checkbox in its initial unselected
        // state, so a later doOk would store 0.
        if (fmcNodeAdvConfig.getMnrEnable() == 1)
            mnrEnableDisable.setSelected(true);
        else if (fmcNodeAdvConfig.getMnrEnable() == 0)
            mnrEnableDisable.setSelected(false);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        mnrEnableDisable = new JCheckBox();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setMinimumSize(new Dimension(367, 441));
        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));

        ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources");

        jPanel1.setBorder(BorderFactory.createTitledBorder(bundle
                .getString("Mobile_Node_Redundancy_Configuration")));
        jPanel1.setMinimumSize(new Dimension(327, 377));
        jPanel1.setPreferredSize(new Dimension(327, 377));
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        mnrEnableDisable.setText(bundle.getString("Enable_Mobile_Node_Redundancy"));
        mnrEnableDisable.setHorizontalAlignment(SwingConstants.LEFT);
        mnrEnableDisable.setVerticalAlignment(SwingConstants.TOP);
        jPanel1.add(mnrEnableDisable);

        add(jPanel1);

    }

    public boolean doOk(Object ok) {
        if (mnrEnableDisable.isSelected()) {
            fmcNodeAdvConfig.setMnrEnable(1);
        } else {
            fmcNodeAdvConfig.setMnrEnable(0);
        }
        // The map key is the config's own node IP, so saving the same node twice writes to the
        // same key.
        cisNode.getCisSysConfig().getFmcNodeAdvConfigMap()
                .put(fmcNodeAdvConfig.getNodeIp(), fmcNodeAdvConfig);
        // The whole node, not just this entry, is passed on through the inherited config field.
        config = cisNode;
        return true;
    }

    public void doCancel(Object o) {

    }

    private JPanel jPanel1;

    private JCheckBox mnrEnableDisable;

}
