/*
 * Loads the mesh's static routes through StaticRouteUtils into a list. Selecting a route looks up
 * its config and shows it in a statistics table. That table's model is created for the first
 * selected route and afterwards only switched to the next route's config. Delete moves the
 * selected routes from routes into deletedRoutes and refreshes the list; no node changes until
 * doOk. doOk clears the matching route entries on the nodes and stores the changed nodes, while
 * doCancel leaves the node configs untouched.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.StaticRouteStatisticsTableModel;
import com.renrator.nms.client.util.StaticRouteParams;
import com.renrator.nms.client.util.StaticRouteUtils;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Meshwide view of the static routes of the current mesh: the routes, and for the selected one
 * its statistics on every node of the path. Routes can be deleted; OK sends the deletions to the
 * nodes of those routes.
 */
public class MeshwideStaticRoutesPanel extends AbstractConfigPanel {

    /**
     * Read during field initialization, so the panel works on the mesh that was current when it
     * was created.
     */
    private int currentMeshId = NmsView.getInstance().getCurrentMeshId();
    private NmsNodeCollection nmsNodeCollection;
    private ArrayList<StaticRouteParams> routes = new ArrayList<StaticRouteParams>();
    /**
     * Grows with each delete during the session and is read only by doOk.
     */
    private ArrayList<StaticRouteParams> deletedRoutes = new ArrayList<StaticRouteParams>();
    private StaticRouteStatisticsTableModel statisticsTableModel;

    public MeshwideStaticRoutesPanel() {
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (Exception e) {
            Debug.error(e);
        }
        initComponents();
        initData();
    }

    private void initComponents() {
        setLayout(new BorderLayout(10, 10));
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        routeListModel = new DefaultListModel();
        routeList = new JList(routeListModel);
        routeList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                // Intermediate events during a drag are skipped, so the statistics are looked up
                // once per finished selection.
                if (!evt.getValueIsAdjusting()) {
                    showStatistics();
                }
            }
        });
        JScrollPane routeScrollPane = new JScrollPane(routeList);
        routeScrollPane.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Static_Routes")));

        statisticsPanel = new JPanel(new BorderLayout());
        statisticsPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Statistics")));
        refreshedLabel = new JLabel(" ");
        statisticsPanel.add(refreshedLabel, BorderLayout.SOUTH);

        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, routeScrollPane, statisticsPanel), BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        deleteButton = new JButton(Utils.getBundleString("Delete"));
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed();
            }
        });
        buttonPanel.add(deleteButton);
        add(buttonPanel, BorderLayout.SOUTH);
    }

    private void initData() {
        routes = StaticRouteUtils.getStaticRoutes(currentMeshId);
        updateRouteList();
    }

    private void updateRouteList() {
        routeListModel.clear();
        for (StaticRouteParams route : routes) {
            routeListModel.addElement(route.toString(nmsNodeCollection));
        }
        // With routes present, selecting index 0 raises a selection event that shows that route's
        // statistics. With none, showStatistics is called directly so an old statistics table is
        // removed.
        deleteButton.setEnabled(!routes.isEmpty());
        if (!routes.isEmpty()) {
            routeList.setSelectedIndex(0);
        } else {
            showStatistics();
        }
    }

    private void showStatistics() {
        int index = routeList.getSelectedIndex();
        // A missing selection and a route whose config can no longer be found both lead to the
        // same empty statistics area.
        StaticRouteCfg cfg = (index < 0) ? null : StaticRouteUtils.getStaticRouteCfg(currentMeshId, routes.get(index));
        if (cfg == null) {
            // A non-null statisticsTable means a table is on screen. Removing it and nulling all
            // three references makes the next valid selection build a fresh table.
            if (statisticsTable != null) {
                statisticsPanel.remove(statisticsScrollPane);
                statisticsTable = null;
                statisticsTableModel = null;
                statisticsPanel.revalidate();
                statisticsPanel.repaint();
            }
            return;
        }
        if (statisticsTableModel == null) {
            // The model gets this panel as parent so it can call refreshedLastTime after each
            // read.
            statisticsTableModel = new StaticRouteStatisticsTableModel(cfg, currentMeshId);
            statisticsTableModel.setParentPanel(this);
            statisticsTable = new JTable(statisticsTableModel);
            statisticsScrollPane = new JScrollPane(statisticsTable);
            statisticsPanel.add(statisticsScrollPane, BorderLayout.CENTER);
            statisticsPanel.revalidate();
        } else {
            statisticsTableModel.setStaticRouteConfig(cfg);
        }
    }

    /**
     * Called by the statistics model whenever it reads fresh values.
     */
    public void refreshedLastTime() {
        // The time is formatted with the default locale's date-time format.
        refreshedLabel.setText(Utils.getBundleString("Last_Refreshed") + ": "
                + DateFormat.getDateTimeInstance().format(new Date()));
    }

    private void deleteButtonActionPerformed() {
        int[] indices = routeList.getSelectedIndices();
        // Indices are taken from the highest down, because each removal shifts the later entries.
        for (int i = indices.length - 1; i >= 0; i--) {
            deletedRoutes.add(routes.remove(indices[i]));
        }
        updateRouteList();
    }

    /**
     * Clears the add flag of every copy of the deleted routes on the nodes of their paths.
     */
    @Override
    public boolean doOk(Object o) {
        ArrayList<NmsNode> changedNodes = new ArrayList<NmsNode>();
        // Without a collection no node can be changed, so config stays as it was.
        if (nmsNodeCollection != null) {
            for (StaticRouteParams route : deletedRoutes) {
                for (NmsNode node : nmsNodeCollection.values()) {
                    for (StaticRouteCfg cfg : node.getNodeSysConfig().getStaticRouteCfg()) {
                        // Routes are matched by comparing the hash code of each entry's route
                        // string with the route's stored hash code. Every matching active entry on
                        // any node is cleared. Entries already at flag 0 are ignored, so they do
                        // not mark a node as changed.
                        if (cfg.getAddFlag() == 1 && cfg.getStaticRouteString().hashCode() == route.getRouteHashCode()) {
                            cfg.setAddFlag((byte) 0);
                            if (!changedNodes.contains(node)) {
                                changedNodes.add(node);
                            }
                        }
                    }
                }
            }
        }
        // config and configMeshId are only set when at least one node was changed; the method
        // always returns true.
        if (changedNodes.size() > 0) {
            config = changedNodes;
            configMeshId = currentMeshId;
        }
        return true;
    }

    @Override
    public void doCancel(Object o) {
    }

    private DefaultListModel routeListModel;
    private JList routeList;
    private JPanel statisticsPanel;
    private JScrollPane statisticsScrollPane;
    private JTable statisticsTable;
    private JLabel refreshedLabel;
    private JButton deleteButton;
}
