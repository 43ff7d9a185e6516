/*
 * Lists the Leo and Leo ACE nodes of the current mesh in a table and embeds one
 * MacAgingConfigPanel to edit them. Clicking a row, or toggling the all-nodes check box, refreshes
 * the embedded panel with the selected node. When the box is checked, the panel also gets the
 * whole node list so its values reach every listed node. The embedded panel is kept in Apply mode,
 * and doOk delegates to it and copies its mesh id and config list as this panel's result.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.NodeTypeTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTable;

public class MacAgingMeshPanel extends AbstractConfigPanel implements TlvConstants {

    /**
     * Each panel keeps its own mesh id and collection.
     */
    private int currentMeshId;
    private int nodeCount = 0;
    private static String HELP_TOPIC_ID = "mac_aging";
    private NmsNodeCollection nmsNodeCollection = null;
    private ArrayList<NmsNode> nodeList = null;
    private NodeTypeTableModel nodeListTableModel = null;
    private RenratorJTablePanel nodeListTablePanel;
    private MacAgingConfigPanel macAgingPanel;
    private NmsNode selectedNode;
    private JCheckBox allNodesCheckBox;
    private JPanel nodeConfigPanel;
    private JPanel nodeListPanel;
    private JPanel nodePanel;

    /**
     * If loading the collection fails, the error is logged and nmsNodeCollection, nodeList and
     * selectedNode stay null.
     */
    public MacAgingMeshPanel() {

        String fn = "RadioQosPanel :: RadioQosPanel()";

        currentMeshId = NmsView.getInstance().getCurrentMeshId();

        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);

            nodeList = new ArrayList<NmsNode>();

            // The wireless head node is the first selection and is used to build the config panel
            // before any row is chosen.
            selectedNode = nmsNodeCollection.getWirelessHeadNode();

        } catch (Exception e) {

            Debug.printlnWithLocationInfo(fn);
            Debug.error(e);
        }

        nodeListTableModel = new NodeTypeTableModel();

        initComponents();
        initData();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    public void initData() {

        // nodeConfigPanel and nodeListPanel are declared as JPanel but created as these types in
        // initComponents, so the casts hold only if that method has run first.
        macAgingPanel = (MacAgingConfigPanel) nodeConfigPanel;
        macAgingPanel.setShowApply(true);
        nodeListTablePanel = (RenratorJTablePanel) nodeListPanel;
        JTable table = nodeListTablePanel.getTable();
        table.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent evt) {
                nodeListTableMouseClicked(evt);
            }
        });
        // Filling the table also fills nodeList, so the node list is ready before any row is
        // selected.
        nodeListTableModel.updateTable(getNodeStrArray());
        // Selects the first listed node when there is one. With no rows, no node is selected.
        if (nodeListTablePanel.getTable().getRowCount() > 0) {
            nodeListTablePanel.getTable().setRowSelectionInterval(0, 0);
            updateTable();
        }


    }

    private void nodeListTableMouseClicked(MouseEvent evt) {
        updateTable();
    }

    /**
     * Maps the selected view row through the sorter to a model row, then reads column 2, which
     * holds the node IP as text, and selects that node.
     */
    private void updateTable() {

        int selected = nodeListTablePanel.getTable().getSelectedRow();

        selected = nodeListTablePanel.getSorter().modelIndex(selected);

        int nodeIp = Integer.parseInt(nodeListTableModel.getValueAt(selected, 2).toString());

        setSelectedNode(nodeIp);
    }

    public void setSelectedNode(int nodeIp) {
        selectedNode = nmsNodeCollection.getNmsNode(nodeIp);
        allNodeHandler();
    }

    /**
     * Builds name, model and IP rows for Leo and Leo ACE nodes only, skipping standby and
     * controller gateways and Gemini nodes, and adds each kept node to nodeList. The array is
     * sized for the whole collection and then trimmed: 10 nodes with 6 kept yield a 6-row result.
     */
    public String[][] getNodeStrArray() {

        int index = 0;

        String[][] tempArray = new String[nmsNodeCollection.size()][3];

        for (NmsNode myNode : nmsNodeCollection.values()) {

            // Filtering Standby Node
            if (myNode.isStandbyGwServer()) {
                continue;
            }
            // Filtering Gateway Node
            if (myNode.isControllerGwServer()) {
                continue;
            }
            // Filtering Gemini Node
            if (myNode.isGeminiNode()) {
                continue;
            }
            if (!(myNode.isLeoNode() || myNode.isLeoAceNode())) {
                continue;
            }

            nodeCount++;
            nodeList.add(myNode);
            String nodeName = "";
            // Nodes with a twin use their unique string as the name.
            if (myNode.hasTwin()) {
                nodeName = myNode.toUniqueString();
            } else {
                nodeName = myNode.toString();
            }
            tempArray[index][0] = nodeName;
            tempArray[index][1] = myNode.getModelMiniString();
            tempArray[index][2] = myNode.getNodeIp() + "";

            index++;

        }

        String[][] nodeArray = new String[index][];
        System.arraycopy(tempArray, 0, nodeArray, 0, index);
        return nodeArray;

    }

    /**
     * When checked, the panel gets the full node list. When unchecked, it gets a null list and
     * showApply is set again, which re-enables the Apply button that the refresh disabled.
     */
    private void allNodeHandler() {

        if (allNodesCheckBox.isSelected()) {
            macAgingPanel.refreshPanel(selectedNode, nodeList);
        } else {
            macAgingPanel.refereshPanel(selectedNode);
            macAgingPanel.setShowApply(true);
        }

    }

    private void initComponents() {

        allNodesCheckBox = new JCheckBox();
        nodePanel = new JPanel();
        nodeListPanel = new RenratorJTablePanel(nodeListTableModel);
        nodeConfigPanel = new MacAgingConfigPanel(selectedNode);

        setLayout(new BorderLayout(5, 5));

        allNodesCheckBox.setText(Utils.getBundleString("Apply_selected_HotPort_configuration_on_all_HotPort(s)"));  //  NOI18N
        allNodesCheckBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                allNodesCheckBoxStateChanged(evt);
            }
        });
        add(allNodesCheckBox, BorderLayout.PAGE_START);

        nodePanel.setMinimumSize(new Dimension(250, 400));
        nodePanel.setPreferredSize(new Dimension(250, 400));
        nodePanel.setLayout(new BorderLayout());
        nodePanel.add(nodeListPanel, BorderLayout.CENTER);

        add(nodePanel, BorderLayout.WEST);
        add(nodeConfigPanel, BorderLayout.CENTER);

    }

    private void allNodesCheckBoxStateChanged(ItemEvent evt) {
        allNodeHandler();
    }

    /**
     * The result, mesh id and config list all come from the embedded panel's doOk.
     */
    @Override
    public boolean doOk(Object o) {
        boolean result = macAgingPanel.doOk(o);
        configMeshId = macAgingPanel.currentMeshId;
        config = macAgingPanel.config;
        return result;
    }

    @Override
    public void doCancel(Object o) {
        macAgingPanel.doCancel(o);
    }

    @Override
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }
}
