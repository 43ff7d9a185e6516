/*
 * Lets the user move mesh links between an available list and an eliminated list, then writes only
 * the difference back to the link elimination entries of each link's source node. The constructor
 * fetches the node collection of the current mesh, builds both tables, then fills the two lists
 * from the nodes. Each table is redrawn from its list whenever rows move, so list order is row
 * order. originalEliminatedLinks keeps the eliminated list as loaded. doOk compares against it:
 * links added since then get their entry's add flag set, links removed get it cleared, and the
 * changed nodes are stored in config and configMeshId.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.LinkElimTableModel;
import com.renrator.nms.client.util.LinkParams;
import com.renrator.nms.client.util.StaticRouteUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Config panel for link elimination: the links of the mesh topology are listed, and links
 * chosen here are kept out of use by their source node. OK stores the changes on the source
 * nodes.
 */
public class LinkElimPanel extends AbstractConfigPanel {

    /**
     * Read during field initialization, before the constructor body runs, so the panel stays bound
     * to the mesh that was current when it was created.
     */
    private int currentMeshId = NmsView.getInstance().getCurrentMeshId();
    private NmsNodeCollection nmsNodeCollection;
    /**
     * Index i of each list is row i of its table; moveSelected depends on this to turn selected
     * rows into list entries.
     */
    private ArrayList<LinkParams> availableLinks = new ArrayList<LinkParams>();
    private ArrayList<LinkParams> eliminatedLinks = new ArrayList<LinkParams>();
    /**
     * Filled once, at the end of initData, and never changed afterward; it is the baseline that
     * doOk compares against.
     */
    private ArrayList<LinkParams> originalEliminatedLinks = new ArrayList<LinkParams>();

    public LinkElimPanel() {
        try {
            // If the fetch fails, the error is logged and nmsNodeCollection stays null. initData
            // then returns early, leaving both tables empty, and doOk finds nothing to change.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (Exception e) {
            Debug.error(e);
        }
        initComponents();
        initData();
    }

    /**
     * Display text of a link interface number: the radios, or an Ethernet port.
     */
    public static String getDisplayFromInterface(byte ifNum) {
        // Values 5, 6 and 13 map to the radio strings from StaticRouteUtils. Any other value is
        // shown as a port, so 2 becomes "Port: 2".
        if (ifNum == 5) {
            return StaticRouteUtils.FIRST_RADIO_IF_STRING;
        } else if (ifNum == 6) {
            return StaticRouteUtils.SECOND_RADIO_IF_STRING;
        } else if (ifNum == 13) {
            return StaticRouteUtils.BONDED_RADIO_IF_STRING;
        }
        return "Port: " + ifNum;
    }

    private void initComponents() {
        setLayout(new BorderLayout(10, 10));
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        JPanel tablesPanel = new JPanel(new GridLayout(2, 1, 10, 10));
        // Starts with zero rows and four columns: source node, source interface, destination node,
        // destination interface, the order toStringArray fills them in.
        availableTableModel = new LinkElimTableModel(new String[0][4]);
        availableTable = new JTable(availableTableModel);
        JScrollPane availableScrollPane = new JScrollPane(availableTable);
        availableScrollPane.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Links")));
        tablesPanel.add(availableScrollPane);

        eliminatedTableModel = new LinkElimTableModel(new String[0][4]);
        eliminatedTable = new JTable(eliminatedTableModel);
        JScrollPane eliminatedScrollPane = new JScrollPane(eliminatedTable);
        eliminatedScrollPane.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Eliminated_Links")));
        tablesPanel.add(eliminatedScrollPane);
        add(tablesPanel, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        eliminateButton = new JButton(Utils.getBundleString("Eliminate"));
        eliminateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Eliminate moves the selected rows of the upper table into the eliminated list,
                // and Restore below does the reverse; neither touches a node until doOk.
                moveSelected(availableTable, availableLinks, eliminatedLinks);
            }
        });
        buttonPanel.add(eliminateButton);
        restoreButton = new JButton(Utils.getBundleString("Restore"));
        restoreButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                moveSelected(eliminatedTable, eliminatedLinks, availableLinks);
            }
        });
        buttonPanel.add(restoreButton);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Eliminated links come from the nodes' link elimination config; the other links from the
     * topology the up nodes report.
     */
    private void initData() {
        if (nmsNodeCollection == null) {
            return;
        }
        // This pass runs before the topology pass so the topology pass can skip links already
        // eliminated; otherwise a link would appear in both tables. Only entries with add flag 1
        // count as eliminated.
        for (NmsNode node : nmsNodeCollection.values()) {
            if (!node.isNodeUp()) {
                continue;
            }
            for (LinkEliminationConfig cfg : node.getNodeSysConfig().getLinkEliminationConfig()) {
                if (cfg.getAddFlag() == 1) {
                    LinkParams link = new LinkParams(node.getNodeIp(), cfg.getLifIndex(), cfg.getNeighborIpAddr(), cfg.getRifIndex());
                    if (!eliminatedLinks.contains(link)) {
                        eliminatedLinks.add(link);
                    }
                }
            }
        }
        for (NmsNode node : nmsNodeCollection.values()) {
            // Nodes that are down or that report no diagnostics or topology add no links. Their
            // links can still appear through the edges reported by their neighbours.
            if (!node.isNodeUp() || node.getNodeSysDiagnostics() == null || node.getNodeSysDiagnostics().getTopo() == null) {
                continue;
            }
            for (Object o : node.getNodeSysDiagnostics().getTopo().getEdges().values()) {
                TopoEdgeInfo edge = (TopoEdgeInfo) o;
                LinkParams link = new LinkParams(node.getNodeIp(), (byte) edge.getLocalPortNum(), edge.getNeighborAddr(), (byte) edge.getRemotePif());
                // Duplicates are filtered with contains, so LinkParams equality decides when an
                // edge seen from two nodes or twice is the same link.
                if (!eliminatedLinks.contains(link) && !availableLinks.contains(link)) {
                    availableLinks.add(link);
                }
            }
        }
        // The snapshot holds its own list, so later moves between availableLinks and
        // eliminatedLinks do not change it.
        originalEliminatedLinks.addAll(eliminatedLinks);
        updateTables();
    }

    private void moveSelected(JTable table, ArrayList<LinkParams> from, ArrayList<LinkParams> to) {
        int[] rows = table.getSelectedRows();
        // Rows are removed from the highest index down because each removal shifts the entries
        // after it. With rows {1, 3}, removing 3 and then 1 takes the right entries, whereas
        // removing 1 first would make index 3 point at the old entry 4.
        for (int i = rows.length - 1; i >= 0; i--) {
            to.add(from.remove(rows[i]));
        }
        updateTables();
    }

    private void updateTables() {
        // Both tables are rebuilt in full from the lists; fireTableDataChanged makes the JTable
        // reread the new data.
        availableTableModel.updateTable(toStringArray(availableLinks));
        availableTableModel.fireTableDataChanged();
        eliminatedTableModel.updateTable(toStringArray(eliminatedLinks));
        eliminatedTableModel.fireTableDataChanged();
    }

    private String[][] toStringArray(ArrayList<LinkParams> links) {
        String[][] data = new String[links.size()][4];
        for (int i = 0; i < links.size(); i++) {
            LinkParams link = links.get(i);
            // Node columns are resolved through the collection, so a node's display string
            // reflects the collection as fetched at construction.
            data[i][0] = link.getSourceNodeString(nmsNodeCollection);
            data[i][1] = getDisplayFromInterface(link.getSourceIfNum());
            data[i][2] = link.getDestNodeString(nmsNodeCollection);
            data[i][3] = getDisplayFromInterface(link.getDestIfNum());
        }
        return data;
    }

    /**
     * Sets or clears the add flag of the source node's entry for the link, adding an entry when
     * the node has none. The node is recorded as changed.
     */
    private void setLinkEliminated(LinkParams link, boolean eliminated, ArrayList<NmsNode> changedNodes) {
        // Links whose source node is missing or down are skipped and that node is not recorded, so
        // the change never reaches any node.
        NmsNode sourceNode = nmsNodeCollection.getNmsNode(link.getSourceNodeIp());
        if (sourceNode == null || !sourceNode.isNodeUp()) {
            return;
        }
        ArrayList<LinkEliminationConfig> configs = sourceNode.getNodeSysConfig().getLinkEliminationConfig();
        LinkEliminationConfig match = null;
        for (LinkEliminationConfig cfg : configs) {
            // The list already belongs to the source node, so neighbour address and both interface
            // numbers are enough to identify the link's entry; the first match wins.
            if (cfg.getNeighborIpAddr() == link.getDestNodeIp() && cfg.getLifIndex() == link.getSourceIfNum()
                    && cfg.getRifIndex() == link.getDestIfNum()) {
                match = cfg;
                break;
            }
        }
        if (match == null) {
            // Restoring a link that has no entry needs nothing. Only elimination creates an entry,
            // and its flag is set below together with existing ones.
            if (!eliminated) {
                return;
            }
            match = new LinkEliminationConfig();
            match.setNeighborIpAddr(link.getDestNodeIp());
            match.setLifIndex(link.getSourceIfNum());
            match.setRifIndex(link.getDestIfNum());
            // The new entry is appended to the node's own config list, so the node object itself
            // carries the change.
            configs.add(match);
        }
        match.setAddFlag(eliminated ? (byte) 1 : (byte) 0);
        // Keeps changedNodes free of duplicates when several links share a source node.
        if (!changedNodes.contains(sourceNode)) {
            changedNodes.add(sourceNode);
        }
    }

    @Override
    public boolean doOk(Object o) {
        ArrayList<NmsNode> changedNodes = new ArrayList<NmsNode>();
        // Only differences from the snapshot are written. A link eliminated and then restored in
        // the same session matches the snapshot, so its node is not touched.
        for (LinkParams link : eliminatedLinks) {
            if (!originalEliminatedLinks.contains(link)) {
                setLinkEliminated(link, true, changedNodes);
            }
        }
        for (LinkParams link : originalEliminatedLinks) {
            if (!eliminatedLinks.contains(link)) {
                setLinkEliminated(link, false, changedNodes);
            }
        }
        // When nothing changed, config and configMeshId are left as they were; the method returns
        // true in both cases.
        if (changedNodes.size() > 0) {
            config = changedNodes;
            configMeshId = currentMeshId;
        }
        return true;
    }

    @Override
    public void doCancel(Object o) {
    }

    /**
     * These components are created in initComponents, which the constructor runs before initData
     * because updateTables needs the models.
     */
    private LinkElimTableModel availableTableModel;
    private LinkElimTableModel eliminatedTableModel;
    private JTable availableTable;
    private JTable eliminatedTable;
    private JButton eliminateButton;
    private JButton restoreButton;
}
