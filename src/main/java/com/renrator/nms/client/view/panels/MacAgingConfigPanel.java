/*
 * Swing panel that edits a mesh node's MAC aging interval and aging time. Edits go into a clone of
 * the node's Leo misc config, kept per node IP. With Apply shown, Apply validates the fields,
 * writes them into the current clone and marks that node changed. doOk then copies the aging
 * settings from each clone into the live node configs, and from the shown node's clone into any
 * extra nodes passed to refreshPanel. Those nodes are collected into the inherited config list for
 * the mesh that was current when initData last ran. Cancel changes nothing, because nothing
 * reaches a node's live config before doOk.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoMiscConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.event.ActionEvent;
import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class MacAgingConfigPanel extends AbstractConfigPanel implements TlvConstants {
    private static String HELP_TOPIC_ID = "mac_aging";

    /**
     * Node IP to the edited clone of that node's Leo misc config; entries persist across
     * refreshPanel calls, so edits made with Apply survive switching the shown node.
     */
    private HashMap<Integer, LeoMiscConfig> nodeMap;
    /**
     * Node IP to change flag: 0 when the node is first recorded, 1 once Apply has changed its
     * clone; doOk visits every key of this map.
     */
    private HashMap<Integer, Byte> nodeFlag;
    /**
     * Node IP to the node itself, so doOk can reach the live config of nodes that are no longer
     * shown.
     */
    private HashMap<Integer, NmsNode> nmsNodeMap;
    /**
     * Extra nodes given by refreshPanel that receive the shown node's settings in doOk; null when
     * there are none.
     */
    private ArrayList<NmsNode> nodeList = null;

    /**
     * Mesh id read in initData and handed to the base class as configMeshId in doOk.
     */
    protected int currentMeshId;
    private boolean showApply;

    //apply and reset button
    private JButton applyButton;
    private JLabel intervalInfoLabel;
    private JLabel intervalLabel;
    private JTextField intervalText;
    private JButton resetButton;
    private JLabel timeInfoLabel;
    private JLabel timeLabel;
    private JTextField timeText;
    /**
     * Node whose values are currently shown in the text fields.
     */
    private NmsNode panelNode;
    /**
     * Clone for panelNode taken from nodeMap; null when the node has neither Leo config type,
     * which makes doOk fail unless Apply is shown.
     */
    private LeoMiscConfig leoConfig;

    public MacAgingConfigPanel(NmsNode node) {
        // Set the values to configPanel fields
        this.panelNode = node;
        showApply = false;
        nodeList = null;
        // Init data if required
        initComponents();
        initData();
        addValidation();
        showApplyBtn();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    /**
     * Loads panelNode's values into the fields, cloning its Leo misc config on first sight and
     * reusing the cached clone afterwards. Apply ends up disabled after each call, including from
     * refreshPanel, until showApplyBtn runs again.
     */
    private void initData() {
        applyButton.setEnabled(false);
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        // The maps are created only once, so nodes from earlier refreshes stay recorded and doOk
        // still visits them.
        if (nodeMap == null) {
            nodeMap = new HashMap<Integer, LeoMiscConfig>();
            nmsNodeMap = new HashMap<Integer, NmsNode>();
        }
        if (nodeFlag == null) {
            nodeFlag = new HashMap<Integer, Byte>();
        }

        // Set the current values
        leoConfig = nodeMap.get(panelNode.getNodeIp());
        // No cache entry yet: only LeoNodeSysConfig and LeoAceNodeSysConfig carry a misc config;
        // for any other type leoConfig stays null, nothing is recorded and the fields keep their
        // previous text.
        if (leoConfig == null) {
            NodeSysConfig sc = panelNode.getNodeSysConfig();
            if (sc instanceof LeoNodeSysConfig) {
                leoConfig = ((LeoNodeSysConfig) sc).getLeoMiscConfig();
            } else if (sc instanceof LeoAceNodeSysConfig) {
                leoConfig = ((LeoAceNodeSysConfig) sc).getLeoMiscConfig();
            }
            if (leoConfig != null) {
                // Apply edits go to this clone, so the node's config changes only in doOk.
                leoConfig = leoConfig.getClone();
                nodeMap.put(panelNode.getNodeIp(), leoConfig);
                nodeFlag.put(panelNode.getNodeIp(), (byte) 0);
                nmsNodeMap.put(panelNode.getNodeIp(), panelNode);
            }
        }
        // Later visits fill the fields from the cached clone, so a node shows its applied values
        // rather than its live ones.
        if (leoConfig != null) {
            intervalText.setText(String.valueOf(leoConfig.getMacAgingInterval()));
            timeText.setText(String.valueOf(leoConfig.getMacAgingTime()));
        }
    }

    /**
     * Installs digit-only document filters with widths 2 and 4; validateInput still checks the
     * numeric ranges, whose upper bounds 60 and 1800 have two and four digits.
     */
    private void addValidation() {
        AbstractDocument intervalTextDoc = (AbstractDocument) intervalText.getDocument();
        intervalTextDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));

        AbstractDocument timeTextDoc = (AbstractDocument) timeText.getDocument();
        timeTextDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    }


    /**
     * Single-node refresh, passing no extra nodes.
     */
    public void refereshPanel(NmsNode selectedNode) {
        refreshPanel(selectedNode, null);
    }

    /**
     * Method to set the params for displaying the panel
     *
     * @param selectedNode - selected NmsNode
     * @param nodeList     - further nodes that receive the same configuration,
     *                     or null
     */
    public void refreshPanel(NmsNode selectedNode, ArrayList<NmsNode> nodeList) {
        this.panelNode = selectedNode;
        this.nodeList = nodeList;
        initData();
    }

    @Override
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }

    /**
     * Checks the interval first, because the time rule depends on it: interval 5 to 60, time 5 to
     * 1800 and a whole multiple of the interval. Interval 10 with time 300 passes, while time 305
     * fails since 305 % 10 is 5. Each failure shows an error dialog and returns false.
     */
    public boolean validateInput() {
        int interval;
        try {
            interval = Integer.parseInt(intervalText.getText());
            if (interval < 5 || interval > 60) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_MAC_Aging_Interval"), Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_MAC_Aging_Interval"), Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        Format msg;
        // The parsed interval is the {0} argument of both time messages; division by zero cannot
        // occur because the interval is at least 5 here.
        Object[] arg = {interval};
        msg = new MessageFormat(Utils.getBundleString("Invalid_MAC_Aging_Time"));
        try {
            int time = Integer.parseInt(timeText.getText());
            if (time < 5 || time > 1800) {
                msg = new MessageFormat(Utils.getBundleString("Invalid_MAC_Aging_Time_Limit"));
                JOptionPane.showMessageDialog(this, msg.format(arg), Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // The aging time must be a multiple of the interval
            if (time % interval != 0) {
                JOptionPane.showMessageDialog(this, msg.format(arg), Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, msg.format(arg), Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Callback method when Ok button is pressed
     */
    @Override
    public boolean doOk(Object o) {
        // With Apply hidden and no Leo config for the shown node, there is nothing to send.
        if (!showApply && leoConfig == null)
            return false;
        if (!validateInput()) {
            return false;
        }
        try {
            // The config list and mesh id are set before the loop as well as after it, so the base
            // class already holds the in-progress list when the loop throws and false is returned.
            ArrayList<NmsNode> configNodes = new ArrayList<NmsNode>();
            this.config = configNodes;
            this.configMeshId = currentMeshId;
            NmsNode node = null;
            LeoMiscConfig miscConfig = null;
            int interval = Integer.parseInt(intervalText.getText());
            int time = Integer.parseInt(timeText.getText());
            // Every node recorded in nodeFlag is visited, not only the one shown. With Apply shown
            // and no nodeList, only nodes flagged 1 by Apply are sent, and only the shown one gets
            // the typed values; the others keep the values applied to them. Otherwise every
            // recorded node gets the typed values.
            for (Integer nodeIp : nodeFlag.keySet()) {
                byte changeState = nodeFlag.get(nodeIp);
                if ((changeState != 1) && showApply && nodeList == null) {
                    continue;
                }
                node = nmsNodeMap.get(nodeIp);
                // Typed values go into the clone first; copyMacAgingFrom then moves the aging
                // settings into the node's live misc config.
                LeoMiscConfig lCfg = nodeMap.get(nodeIp);
                boolean useFields = !showApply || nodeList != null || nodeIp.equals(panelNode.getNodeIp());
                if (useFields && lCfg.getMacAgingInterval() != interval) {
                    lCfg.setMacAgingInterval(interval);
                }
                if (useFields && lCfg.getMacAgingTime() != time) {
                    lCfg.setMacAgingTime(time);
                }
                NodeSysConfig sc = node.getNodeSysConfig();
                if (sc instanceof LeoNodeSysConfig) {
                    miscConfig = ((LeoNodeSysConfig) sc).getLeoMiscConfig();
                } else if (sc instanceof LeoAceNodeSysConfig) {
                    miscConfig = ((LeoAceNodeSysConfig) sc).getLeoMiscConfig();
                }
                if (miscConfig != null) {
                    miscConfig.copyMacAgingFrom(lCfg);
                }
                configNodes.add(node);
                // Called on every pass; the contains check in setConfigToAllNodes keeps the extra
                // nodes from being listed twice.
                setConfigToAllNodes(configNodes);
            }
            this.config = configNodes;
            this.configMeshId = currentMeshId;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gives every node in nodeList except panelNode (matched by node IP) that has a Leo config the
     * aging settings of leoConfig. Each node is added to configNodes at most once.
     */
    private void setConfigToAllNodes(ArrayList<NmsNode> configNodes) {
        // Skips the shown node by IP, and any extra node without a Leo misc config. With no extra
        // nodes this does nothing. The source is leoConfig, the shown node's clone, which doOk has
        // just updated from the fields when that node was visited.
        if (nodeList != null) {
            LeoMiscConfig config = null;
            for (NmsNode nmsNode : nodeList) {
                if (nmsNode.getNodeIp() == panelNode.getNodeIp()) {
                    continue;
                }
                NodeSysConfig sc = nmsNode.getNodeSysConfig();
                config = null;
                if (sc instanceof LeoNodeSysConfig) {
                    config = ((LeoNodeSysConfig) sc).getLeoMiscConfig();
                } else if (sc instanceof LeoAceNodeSysConfig) {
                    config = ((LeoAceNodeSysConfig) sc).getLeoMiscConfig();
                }
                if (config == null) {
                    continue;
                }
                config.copyMacAgingFrom(leoConfig);
                if (!configNodes.contains(nmsNode)) {
                    configNodes.add(nmsNode);
                }
            }
        }
    }


    /**
     * Callback method when cancel button is pressed
     */
    @Override
    public void doCancel(Object o) {
        // Does nothing as all the config params are set in doOk
    }


    /**
     * Method to restore the text fields to the values of the current
     * MAC aging configuration
     */
    private void clearConfiguration() {
        intervalText.setText("" + leoConfig.getMacAgingInterval());
        timeText.setText("" + leoConfig.getMacAgingTime());
    }

    /**
     * Method to set/reset whether the apply and reset buttons are to be shown
     * or not
     *
     * @param showApply - show apply info
     */
    public void setShowApply(boolean showApply) {
        this.showApply = showApply;
        showApplyBtn();
    }

    /**
     * Shows the Apply and Reset buttons only when showApply is set; Apply is enabled only then as
     * well.
     */
    public void showApplyBtn() {
        applyButton.setVisible(showApply);
        resetButton.setVisible(showApply);
        applyButton.setEnabled(showApply);
    }


    /**
     * Writes validated field values into the shown node's clone and flags the node as changed when
     * the clone reports a non-zero change status. The flag makes doOk send this node even when it
     * is no longer the one shown. Invalid input leaves the clone untouched; exceptions are logged,
     * not rethrown.
     */
    private void applyButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_applyButtonActionPerformed
        try {
            if (leoConfig != null && validateInput()) {
                int interval = Integer.parseInt(intervalText.getText());
                int time = Integer.parseInt(timeText.getText());
                if (leoConfig.getMacAgingInterval() != interval) {
                    leoConfig.setMacAgingInterval(interval);
                }
                if (leoConfig.getMacAgingTime() != time) {
                    leoConfig.setMacAgingTime(time);
                }
                if (leoConfig.getChgStatus() != 0) {
                    nodeFlag.put(panelNode.getNodeIp(), (byte) 1);
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }//GEN-LAST:event_applyButtonActionPerformed

    private void resetButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_resetButtonActionPerformed
        clearConfiguration();
    }//GEN-LAST:event_resetButtonActionPerformed

    /**
     * Builds a three-row grid: interval label, field and hint in row 0, the same for time in row
     * 1, and Apply and Reset in columns 1 and 2 of row 2.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        intervalLabel = new JLabel();
        timeLabel = new JLabel();
        timeText = new JTextField();
        timeInfoLabel = new JLabel();
        intervalInfoLabel = new JLabel();
        intervalText = new JTextField();
        applyButton = new JButton();
        resetButton = new JButton();

        setPreferredSize(new java.awt.Dimension(410, 86));
        setLayout(new java.awt.GridBagLayout());

        intervalLabel.setText(Utils.getBundleString("MAC_Aging_Interval"));
        intervalLabel.setPreferredSize(new java.awt.Dimension(110, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 24, 0, 0);
        add(intervalLabel, gridBagConstraints);

        timeLabel.setText(Utils.getBundleString("MAC_Aging_Time"));
        timeLabel.setPreferredSize(new java.awt.Dimension(110, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 11;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(18, 24, 11, 0);
        add(timeLabel, gridBagConstraints);

        timeText.setPreferredSize(new java.awt.Dimension(50, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 44;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(18, 4, 11, 0);
        add(timeText, gridBagConstraints);

        timeInfoLabel.setText(Utils.getBundleString("MAC_Aging_Time_info"));
        timeInfoLabel.setPreferredSize(new java.awt.Dimension(225, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 102;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(18, 10, 11, 0);
        add(timeInfoLabel, gridBagConstraints);

        intervalInfoLabel.setText(Utils.getBundleString("MAC_Aging_Interval_info"));
        intervalInfoLabel.setPreferredSize(new java.awt.Dimension(100, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 0);
        add(intervalInfoLabel, gridBagConstraints);

        intervalText.setPreferredSize(new java.awt.Dimension(50, 23));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 44;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 4, 0, 0);
        add(intervalText, gridBagConstraints);

        applyButton.setText(Utils.getBundleString("Apply"));
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        add(applyButton, gridBagConstraints);

        resetButton.setText(Utils.getBundleString("Reset"));
        resetButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        add(resetButton, gridBagConstraints);
    }//GEN-END:initComponents

}
