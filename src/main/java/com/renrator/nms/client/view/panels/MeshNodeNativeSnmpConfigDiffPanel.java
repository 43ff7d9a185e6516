/*
 * Shows, side by side, groups of nodes that share the same SNMP settings and, for comparison type
 * 7, the setting values of each group coloured against the reference values. The constructor walks
 * the configuration and node lists together. Each step adds a node-name column to nodesPanel and
 * may add an InfoPanel column to snmpConfigPanel. Which fields are listed depends only on the keys
 * in refFieldValuePairs, the same for every configuration, so either every configuration gets a
 * value column or none does, and the columns of the two rows line up. Both rows are stacked in a
 * scroll pane sized from the screen.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.MeshNodeNativeSnmpConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Builds one column per distinct node SNMP configuration. Each column lists the nodes that share
 * the configuration and, below them, the compared fields: black when the value matches the
 * reference value, red when it differs.
 */
public class MeshNodeNativeSnmpConfigDiffPanel extends JPanel implements TlvConstants {

    private int currentMeshId;
    private JScrollPane jScrollPane = null;
    private JPanel detailsPanel = null;
    /**
     * Both panels become single-row grids that gain one column per configuration.
     */
    private JPanel nodesPanel = new JPanel();
    private JPanel snmpConfigPanel = new JPanel();

    /**
     * snmpConfigArray and nodeArrayArray are parallel lists: the i-th configuration belongs to the
     * i-th node list. Only fields whose key is in refFieldValuePairs are shown.
     */
    public MeshNodeNativeSnmpConfigDiffPanel(int meshId, ArrayList<MeshNodeNativeSnmpConfig> snmpConfigArray,
            HashMap<String, String> refFieldValuePairs, ArrayList<ArrayList<NmsNode>> nodeArrayArray,
            int comparisonType, int rIndex) {
        Iterator<MeshNodeNativeSnmpConfig> configIter = snmpConfigArray.iterator();
        // Advanced once per configuration, so nodeArrayArray must have at least as many entries as
        // snmpConfigArray; otherwise next throws NoSuchElementException.
        Iterator<ArrayList<NmsNode>> nodeArrayArrayIter = nodeArrayArray.iterator();
        currentMeshId = meshId;

        // Zero columns with one row means the grid grows a column for each added component, with
        // 40 px between them.
        nodesPanel.setLayout(new GridLayout(1, 0, 40, 0));
        snmpConfigPanel.setLayout(new GridLayout(1, 0, 40, 0));
        boolean showSnmpConfigPanel = false;

        while (configIter.hasNext()) {
            // Four parallel lists, one entry per shown field, kept in step by addField and passed
            // together to InfoPanel.
            ArrayList fieldArray = new ArrayList();
            ArrayList valueArray = new ArrayList();
            ArrayList lengthArray = new ArrayList();
            ArrayList colorArray = new ArrayList();
            MeshNodeNativeSnmpConfig snmpConfig = configIter.next();
            ArrayList<NmsNode> nodeArrayList = nodeArrayArrayIter.next();

            JPanel subNodesPanel = new JPanel();
            subNodesPanel.setLayout(new BoxLayout(subNodesPanel, BoxLayout.Y_AXIS));
            JLabel jLabel1 = new JLabel(Utils.getBundleString("Nodes_sharing_this_configuration") + ":");
            jLabel1.setAlignmentX(LEFT_ALIGNMENT);
            StringBuffer sb = new StringBuffer();
            Iterator<NmsNode> nodeIter = nodeArrayList.iterator();
            // Names are joined with ", " and no trailing separator, so three nodes a, b and c give
            // "a, b, c".
            while (nodeIter.hasNext()) {
                sb.append(nodeIter.next().toString());
                if (nodeIter.hasNext()) {
                    sb.append(", ");
                }
            }
            WrappingLabel nodesLabel = new WrappingLabel(sb.toString(), true);
            nodesLabel.setAlignmentX(LEFT_ALIGNMENT);
            subNodesPanel.add(jLabel1);
            subNodesPanel.add(nodesLabel);
            nodesPanel.add(subNodesPanel);

            // The reference values are the comparer's texts: plain numbers, IPs as int values.
            String refValueString = refFieldValuePairs.get("snmpagentstate");
            if (refValueString != null) {
                // The state is displayed through getEnabledString, with 1 taken as enabled, but
                // compared as its number. State 1 against reference "1" is black; state 0 against
                // reference "1" is red.
                addField(fieldArray, valueArray, lengthArray, colorArray, "SNMP Agent State",
                        RenratorUtil.getEnabledString(snmpConfig.getSnmpAgentState() == 1),
                        refValueString.equals("" + snmpConfig.getSnmpAgentState()));
            }
            refValueString = refFieldValuePairs.get("snmpversion");
            if (refValueString != null) {
                addField(fieldArray, valueArray, lengthArray, colorArray, "SNMP Version",
                        "" + snmpConfig.getSnmpVersion(), refValueString.equals("" + snmpConfig.getSnmpVersion()));
            }
            refValueString = refFieldValuePairs.get("snmpagentport");
            if (refValueString != null) {
                addField(fieldArray, valueArray, lengthArray, colorArray, "SNMP Agent Port",
                        "" + snmpConfig.getSnmpAgentPort(), refValueString.equals("" + snmpConfig.getSnmpAgentPort()));
            }
            // Trap receivers come as lists; a list matches when it holds the reference value.
            refValueString = refFieldValuePairs.get("snmpagenttrapip");
            if (refValueString != null) {
                StringBuffer ips = new StringBuffer();
                boolean match = false;
                for (int ip : snmpConfig.getTrapIp()) {
                    // Zero entries are left out of both the text and the comparison. A list
                    // holding one address and two zeros therefore shows just that one address.
                    if (ip == 0) {
                        continue;
                    }
                    if (ips.length() > 0) {
                        ips.append(", ");
                    }
                    ips.append(RenratorIpAddress.getIpAddressString(ip));
                    // The list is black if any non-zero entry's decimal text equals the reference,
                    // and red if none does, including when every entry is zero.
                    match |= refValueString.equals("" + ip);
                }
                addField(fieldArray, valueArray, lengthArray, colorArray, "Trap IP Address", ips.toString(), match);
            }
            refValueString = refFieldValuePairs.get("snmpagenttrapport");
            if (refValueString != null) {
                StringBuffer ports = new StringBuffer();
                boolean match = false;
                for (int port : snmpConfig.getTrapPort()) {
                    if (port == 0) {
                        continue;
                    }
                    if (ports.length() > 0) {
                        ports.append(", ");
                    }
                    ports.append(port);
                    match |= refValueString.equals("" + port);
                }
                addField(fieldArray, valueArray, lengthArray, colorArray, "Trap Port", ports.toString(), match);
            }

            // Only comparison type 7 adds the value columns; for any other type just the node
            // lists are shown.
            if (fieldArray.size() > 0 && comparisonType == 7) {
                showSnmpConfigPanel = true;
                snmpConfigPanel.add(new InfoPanel(Utils.getBundleString("SNMP_Configuration"), fieldArray, valueArray, lengthArray, colorArray));
            }
        }

        detailsPanel = new JPanel();
        detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.PAGE_AXIS));
        detailsPanel.add(nodesPanel);
        // A fixed 40 px gap separates the node lists from the value columns; the vertical glue
        // added last keeps the content at the top.
        detailsPanel.add(Box.createRigidArea(new Dimension(0, 40)));
        if (showSnmpConfigPanel) {
            detailsPanel.add(snmpConfigPanel);
        }
        detailsPanel.add(Box.createVerticalGlue());
        this.setLayout(new BorderLayout(10, 20));
        jScrollPane = new JScrollPane();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The scroll pane prefers the screen size less 325 px in width and 300 px in height,
        // whatever the content size.
        jScrollPane.setPreferredSize(new Dimension(screenSize.width - 325, screenSize.height - 300));
        jScrollPane.setViewportView(detailsPanel);
        this.add(jScrollPane, BorderLayout.CENTER);
    }

    /**
     * Appends one field to the four lists: the label, the displayed value, a length of 0, and
     * black when the value matches the reference or red when it does not.
     */
    private static void addField(ArrayList fieldArray, ArrayList valueArray, ArrayList lengthArray, ArrayList colorArray,
            String field, String value, boolean matchesReference) {
        fieldArray.add(field);
        valueArray.add(value);
        lengthArray.add(Integer.valueOf(0));
        colorArray.add(matchesReference ? Color.black : Color.red);
    }
}
