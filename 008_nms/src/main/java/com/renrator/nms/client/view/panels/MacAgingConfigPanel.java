/*
 * Edits the MAC aging interval and time of Leo and Leo ACE nodes and copies them into each node's
 * own misc config. initData caches, per node IP, a clone of the node's misc config, a change flag
 * and the node itself, and the text fields show and edit that clone. When showApply is false, doOk
 * writes the field values into every cached clone. When showApply is true, the Apply button writes
 * the fields into the clone and flags the node, and doOk then copies back only flagged nodes,
 * unless a node list is set, in which case it handles every cached node. doOk records the touched
 * nodes in config and the mesh id in configMeshId for its caller.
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

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class MacAgingConfigPanel extends AbstractConfigPanel implements TlvConstants {

    private static String HELP_TOPIC_ID = "mac_aging";
    /**
     * Per-node caches keyed by node IP, filled together in initData and kept across refreshPanel
     * calls: nodeMap holds the edited clone and nmsNodeMap the node it was taken from.
     */
    private HashMap<Integer, LeoMiscConfig> nodeMap;
    /**
     * Change flag per node IP: 0 when the node is first cached, set to 1 by Apply once the clone
     * reports a change status other than 0. In Apply mode with no node list, doOk skips nodes
     * still at 0.
     */
    private HashMap<Integer, Byte> nodeFlag;
    private HashMap<Integer, NmsNode> nmsNodeMap;
    private ArrayList<NmsNode> nodeList = null;
    protected int currentMeshId;
    /**
     * True shows the Apply and Reset buttons and routes edits through Apply and the change flags;
     * false makes doOk take the field values directly.
     */
    private boolean showApply;
    private JButton applyButton;
    private JLabel intervalInfoLabel;
    private JLabel intervalLabel;
    private JTextField intervalText;
    private JButton resetButton;
    private JLabel timeInfoLabel;
    private JLabel timeLabel;
    private JTextField timeText;
    private NmsNode panelNode;
    private LeoMiscConfig leoConfig;

    /**
     * initComponents must run first, because initData and addValidation use the text fields and
     * the Apply button. showApplyBtn then hides both buttons, since showApply starts false.
     */
    public MacAgingConfigPanel(NmsNode node) {
        panelNode = node;
        showApply = false;
        nodeList = null;
        initComponents();
        initData();
        addValidation();
        showApplyBtn();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    /**
     * Loads the panel node's cached clone into the fields, creating and caching it the first time
     * the node is seen. A node whose system config is neither Leo type gets no cache entry, so
     * leoConfig stays null and the fields keep their previous text.
     */
    private void initData() {

        // refreshPanel also runs this, so Apply stays disabled after a refresh until showApplyBtn
        // runs again with showApply true.
        applyButton.setEnabled(false);
        currentMeshId = NmsView.getInstance().getCurrentMeshId();

        // The maps are created only once, so edits made to other nodes survive when the panel
        // switches nodes.
        if (nodeMap == null) {
            nodeMap = new HashMap<Integer, LeoMiscConfig>();
            nmsNodeMap = new HashMap<Integer, NmsNode>();
        }

        if (nodeFlag == null) {
            nodeFlag = new HashMap<Integer, Byte>();
        }

        // Keyed by node IP. On the first visit, a clone of the node's own misc config is cached
        // and used as leoConfig. On later visits, leoConfig is that cached clone, so Apply edits go
        // to the clone and not to the node's config.
        leoConfig = nodeMap.get(panelNode.getNodeIp());
        if (leoConfig == null) {
            NodeSysConfig sc = panelNode.getNodeSysConfig();
            if (sc instanceof LeoNodeSysConfig) {
                leoConfig = ((LeoNodeSysConfig) sc).getLeoMiscConfig();
            } else if (sc instanceof LeoAceNodeSysConfig) {
                leoConfig = ((LeoAceNodeSysConfig) sc).getLeoMiscConfig();
            }
            if (leoConfig != null) {
                leoConfig = leoConfig.getClone();
                nodeMap.put(panelNode.getNodeIp(), leoConfig);

                nodeFlag.put(panelNode.getNodeIp(), (byte) 0);

                nmsNodeMap.put(panelNode.getNodeIp(), panelNode);
            }
        }

        if (leoConfig != null) {
            intervalText.setText(String.valueOf(leoConfig.getMacAgingInterval()));
            timeText.setText(String.valueOf(leoConfig.getMacAgingTime()));
        }
    }

    /**
     * The filters are given sizes of 2 and 4 and a digits-only pattern. These widths match the 60
     * and 1800 maxima checked in validateInput.
     */
    private void addValidation() {
        AbstractDocument intervalTextDoc = (AbstractDocument) intervalText.getDocument();
        intervalTextDoc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));

        AbstractDocument timeTextDoc = (AbstractDocument) timeText.getDocument();
        timeTextDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
    }

    /**
     * Single-node refresh, the same as refreshPanel with a null node list.
     */
    public void refereshPanel(NmsNode selectedNode) {
        refreshPanel(selectedNode, null);
    }

    /**
     * A null nodeList means only the selected node is configured. A non-null list makes doOk and
     * setConfigToAllNodes push the values to every listed Leo node.
     */
    public void refreshPanel(NmsNode selectedNode, ArrayList<NmsNode> nodeList) {
        panelNode = selectedNode;
        this.nodeList = nodeList;
        initData();
    }

    @Override
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }

    /**
     * Requires an interval from 1 to 60, a time from 1 to 1800, and a time that is a whole
     * multiple of the interval. On the first failure it shows an error dialog and returns false.
     * Example: interval 15 and time 300 pass because 300 % 15 == 0, while time 310 fails with the
     * Invalid_MAC_Aging_Time message formatted with 15. Empty or non-numeric text throws
     * NumberFormatException, which is caught and reported the same way.
     */
    public boolean validateInput() {
        int interval;
        try {
            interval = Integer.parseInt(intervalText.getText());
            if (interval < 1 || interval > 60) {
                JOptionPane.showMessageDialog(this,
                        Utils.getBundleString("Invalid_MAC_Aging_Interval"),
                        Utils.getBundleString("Configuration_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    Utils.getBundleString("Invalid_MAC_Aging_Interval"),
                    Utils.getBundleString("Configuration_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        // The interval is the message argument for every time error, so the dialog can name the
        // value the time must fit.
        Object[] arg = {new Integer(interval)};
        Format msg = new MessageFormat(Utils.getBundleString("Invalid_MAC_Aging_Time"));

        try {
            int time = Integer.parseInt(timeText.getText());
            if (time < 1 || time > 1800) {
                msg = new MessageFormat(Utils.getBundleString("Invalid_MAC_Aging_Time_Limit"));
                JOptionPane.showMessageDialog(this,
                        msg.format(arg),
                        Utils.getBundleString("Configuration_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // The interval is at least 1 here, so the remainder never divides by zero.
            if (time % interval == 0) {
                return true;
            }
            JOptionPane.showMessageDialog(this,
                    msg.format(arg),
                    Utils.getBundleString("Configuration_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    msg.format(arg),
                    Utils.getBundleString("Configuration_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    @Override
    public boolean doOk(Object o) {

        // With no Apply button and no Leo misc config for the panel node, there is nothing to
        // push.
        if (!showApply && leoConfig == null) {

            return false;
        }

        if (!validateInput()) {
            return false;
        }
        try {

            // config and configMeshId are set before the loop as well as after it, so the caller
            // can see the list being filled even if a later step throws.
            ArrayList<NmsNode> configNodes = new ArrayList<NmsNode>();
            config = configNodes;
            configMeshId = currentMeshId;

            LeoMiscConfig miscConfig = null;

            int interval = Integer.parseInt(intervalText.getText());

            int time = Integer.parseInt(timeText.getText());

            // Walks every node cached so far, not only the one currently shown.
            for (Integer nodeIp : nodeFlag.keySet()) {

                byte changeState = nodeFlag.get(nodeIp);

                // In Apply mode without a node list, only nodes flagged by Apply are written back;
                // their clones already hold the applied values.
                if (changeState != 1 && showApply && nodeList == null) {

                    continue;
                }

                NmsNode node = nmsNodeMap.get(nodeIp);
                LeoMiscConfig lCfg = nodeMap.get(nodeIp);
                // In mesh mode with no node list, a node other than the shown one keeps the values
                // applied to it.
                boolean useFields = !showApply || nodeList != null || nodeIp.equals(panelNode.getNodeIp());

                if (useFields && lCfg.getMacAgingInterval() != interval) {

                    lCfg.setMacAgingInterval(interval);
                }

                if (useFields && lCfg.getMacAgingTime() != time) {

                    lCfg.setMacAgingTime(time);
                }

                // Copies the edited clone's MAC aging values into the node's live misc config,
                // which is what the caller then sends.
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

                // Runs once per cached node. When a node list is set, it adds the list's other Leo
                // nodes, and its contains check keeps each node from being added more than once.
                setConfigToAllNodes(configNodes);
            }

            config = configNodes;
            configMeshId = currentMeshId;

        } catch (Exception e) {
            // Any exception during the copy returns false, and config may already hold some of the
            // nodes.
            return false;
        }
        return true;
    }

    /**
     * Skips the panel node, which doOk's own loop handles, and any listed node without a Leo misc
     * config.
     */
    private void setConfigToAllNodes(ArrayList<NmsNode> configNodes) {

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
                // Every other Leo node in the list receives the MAC aging values of the panel's
                // node (leoConfig), not the values typed in the fields.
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
     * Nothing to undo: edits stay in the cached clones until doOk copies them into the nodes.
     */
    @Override
    public void doCancel(Object o) {
    }

    private void clearConfiguration() {

        // Restores the fields from leoConfig. After Apply, this holds the applied values rather
        // than the node's original ones.
        intervalText.setText("" + leoConfig.getMacAgingInterval());
        timeText.setText("" + leoConfig.getMacAgingTime());
    }

    /**
     * Updates button visibility and enablement immediately, not just on the next refresh.
     */
    public void setShowApply(boolean showApply) {
        this.showApply = showApply;
        showApplyBtn();
    }

    /**
     * Apply is enabled whenever it is shown, which re-enables it after initData has disabled it.
     */
    public void showApplyBtn() {

        applyButton.setVisible(showApply);
        resetButton.setVisible(showApply);
        applyButton.setEnabled(showApply);
    }

    /**
     * Writes the validated field values into the cached clone and flags the node for doOk, but
     * only when the clone's change status is non-zero after the setters. Nothing is copied into
     * the node's live config here.
     */
    private void applyButtonActionPerformed(ActionEvent evt) {

        try {
            // A node without a Leo misc config has nothing to edit.
            if (leoConfig == null) {
                return;
            }
            if (validateInput()) {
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
            // Failures are only logged; the user sees no dialog.
            Debug.error(e);
        }
    }

    private void resetButtonActionPerformed(ActionEvent evt) {
        // Reloads the fields from the cached clone. Values already applied are not undone.
        clearConfiguration();
    }

    /**
     * Lays out a grid of three columns: row 0 holds the interval label, field and info text, row 1
     * holds the same for time, and row 2 holds Apply under the fields with Reset beside it. Label
     * texts come from the client resource bundle and button texts from Utils.
     */
    private void initComponents() {

        intervalLabel = new JLabel();
        timeLabel = new JLabel();
        timeText = new JTextField();
        timeInfoLabel = new JLabel();
        intervalInfoLabel = new JLabel();
        intervalText = new JTextField();
        applyButton = new JButton();
        resetButton = new JButton();

        // Sets the panel's preferred size to 410 by 86 pixels.
        setPreferredSize(new Dimension(410, 86));
        setLayout(new GridBagLayout());

        ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources");
        intervalLabel.setText(bundle.getString("MAC_Aging_Interval")); // NOI18N
        intervalLabel.setPreferredSize(new Dimension(110, 23));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(11, 24, 0, 0);
        add(intervalLabel, gridBagConstraints);

        timeLabel.setText(bundle.getString("MAC_Aging_Time")); // NOI18N
        timeLabel.setPreferredSize(new Dimension(110, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 11;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(18, 24, 11, 0);
        add(timeLabel, gridBagConstraints);

        timeText.setPreferredSize(new Dimension(50, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 44;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(18, 4, 11, 0);
        add(timeText, gridBagConstraints);

        timeInfoLabel.setText(bundle.getString("MAC_Aging_Time_info")); // NOI18N
        timeInfoLabel.setPreferredSize(new Dimension(225, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 102;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(18, 10, 11, 0);
        add(timeInfoLabel, gridBagConstraints);

        intervalInfoLabel.setText(bundle.getString("MAC_Aging_Interval_info")); // NOI18N
        intervalInfoLabel.setPreferredSize(new Dimension(100, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipady = 9;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(11, 10, 0, 0);
        add(intervalInfoLabel, gridBagConstraints);

        intervalText.setPreferredSize(new Dimension(50, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 44;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(11, 4, 0, 0);
        add(intervalText, gridBagConstraints);

        applyButton.setText(Utils.getBundleString("Apply"));  //  NOI18N
        applyButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {

                applyButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(applyButton, gridBagConstraints);

        resetButton.setText(Utils.getBundleString("Reset")); // NOI18N
        resetButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {

                resetButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(resetButton, gridBagConstraints);
    }
}
