/*
 * Shows one CIS node's identity and state fields above a table of its mesh statistics, with a
 * button that fetches the statistics again. The constructor builds the widgets around a shared
 * table model, attaches the "More" button editor and renderer, then loads data. Loading first
 * reads serial number, IP address and name from the node's stored configuration. It then replaces
 * them with freshly fetched values when the fetch returns CIS info, which also fills the state
 * labels and the table. Clicking "More" in a row opens a modal dialog for that row's mesh.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisDetailedStats;
import com.renrator.nms.cis.tlv.data.CisDetailedStatsCisInfo;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableSorter;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Description		: It is the interface which displays the detailed CIS information
 * and the mesh statistics of a CIS node
 *
 * Class Name 		: CisDetailedStatsInfoPanel
 *
 */
public class CisDetailedStatsInfoPanel extends javax.swing.JPanel {

    /**
     * Supplies the fallback configuration values, and is passed to every statistics fetch and to
     * each mesh dialog.
     */
    private final CisNode cisNode;

    /**
     * Used only for the first load; the refresh button always passes true.
     */
    private final boolean forceFlag;

    private JPanel btnPanel;

    private JPanel cisInfoPanel;

    private JPanel cisMeshInfoTablePanel;

    private JLabel colonLabel1;

    private JLabel colonLabel2;

    private JLabel colonLabel3;

    private JLabel colonLabel4;

    private JLabel colonLabel5;

    private JLabel fmcNameLabel;

    private JLabel fmcNameTextLabel;

    private JLabel ipAddressLabel;

    private JLabel ipAddressTextLabel;

    private JLabel mgmtVlanLabel;

    private JLabel mgmtVlanTextLabel;

    private JLabel redundancyStateLabel;

    private JLabel redundancyStateTextLabel;

    private JButton refreshBtn;

    private JLabel serialNumberLabel;

    private JLabel serialNumberTextLabel;

    /**
     * Shared by the table panel, which displays it, and by populateCisDetailedStats and the
     * editor, which read and update it.
     */
    private final CisDetailedStatsInfoModel cisStatsInfoModel;

    /**
     * Set in initTable; the cell editor uses it to read the selected row and convert it through
     * the sorter.
     */
    private RenratorJTablePanel castCisMeshInfoTablePanel;

    /** Creates new form CisDetailedStatsInfoPanel */
    public CisDetailedStatsInfoPanel(CisNode cisnode, boolean forceflag) {

        this.cisNode = cisnode;
        this.forceFlag = forceflag;
        // Must exist before initComponents, which hands this model to the table panel; created
        // later, the panel would get null.
        this.cisStatsInfoModel = new CisDetailedStatsInfoModel();
        // Order matters: initData writes to labels built here, and initTable looks up a column of
        // the table built here.
        initComponents();
        initTable();
        initData();
    }

    private void initTable() {
        // The cast holds only because initComponents builds this panel as a RenratorJTablePanel,
        // so the constructor must call initComponents before initTable.
        castCisMeshInfoTablePanel = (RenratorJTablePanel) cisMeshInfoTablePanel;
        JTable cisMeshInfoTable = castCisMeshInfoTablePanel.getTable();
        // JTable.getColumn throws IllegalArgumentException unless the model exposes a column whose
        // identifier is "More".
        TableColumn interfaceMoreColumn = cisMeshInfoTable.getColumn("More");
        // The editor makes the cell react to clicks, while the renderer only paints it; both are
        // needed for a clickable button.
        interfaceMoreColumn.setCellEditor(new ButtonCellEditor());
        interfaceMoreColumn.setCellRenderer(new ButtonRenderer());

    }

    private void initData() {
        populateCisDetailedStats(forceFlag);
    }
    /**
     * Gets the detailed CIS statistics of the CIS node and shows them
     *
     * @param force passed on to the statistics refresh
     *
     */

    private void populateCisDetailedStats(boolean force) {

        try {
            CisDetailedStatsCisInfo detailedCisInfo = null;
            CisDetailedStats cisDetailedStats = null;

            // These stored configuration values are what the labels show when the fetch yields
            // nothing usable.
            int ipAddress = cisNode.getCisSysConfig().getCisSpecificConfig().getCisIpAddr();
            String ipAddressStr = RenratorIpAddress.getIpAddressString(ipAddress);

            String serialNumber = cisNode.getCisSysConfig().getCisSpecificConfig().getCisSerialNo();
            String fmcName = cisNode.getCisSysConfig().getCisSpecificConfig().getCisName();

            //Get Cis Detailed Stats Info
            cisDetailedStats = CisActionListenerCollection.refreshCisDetailedStatsActionPerformed(cisNode, 1, 0, force);

            // When the fetch returns null or carries no CIS info, the redundancy and VLAN labels
            // and the table keep their previous contents. On the first load those are empty.
            if (cisDetailedStats != null) {
                detailedCisInfo = cisDetailedStats.getCisInfoStats();
                if (detailedCisInfo != null) {
                    ipAddress = detailedCisInfo.getIpAddress();
                    ipAddressStr = RenratorIpAddress.getIpAddressString(ipAddress);
                    serialNumber = detailedCisInfo.getSerialNumber();
                    fmcName = detailedCisInfo.getFmcName();
                    // Only the value 1 reads as "Enabled"; any other value, such as 0 or 2, shows
                    // "Disabled".
                    String redundancyState = (detailedCisInfo.getRedundancyState() == 1 ? "Enabled" : "Disabled");
                    String mgmtVlanState = (detailedCisInfo.getMgmtVlanState() == 1 ? "Enabled" : "Disabled");
                    redundancyStateTextLabel.setText(redundancyState);
                    mgmtVlanTextLabel.setText(mgmtVlanState);
                    // updateData only swaps the list, so the next line's event is what makes the
                    // table redraw with the new rows.
                    cisStatsInfoModel.updateData(detailedCisInfo.getCisMeshStatsList());                    
                    cisStatsInfoModel.fireTableDataChanged();
                }
            }

            // Set after the branch so the labels get either the fetched or the stored values.
            ipAddressTextLabel.setText(ipAddressStr);
            serialNumberTextLabel.setText(serialNumber);
            fmcNameTextLabel.setText(fmcName);

        } catch (Exception ex) {
            // Any exception, including one from a null link in the configuration chain, is only
            // logged. Labels set before the failing step keep their new text and the rest stay
            // unchanged.
            Debug.error(ex);
        }

    }

    /**
     * This method is called from within the constructor to initialize the panel
     *
     */
    private void initComponents() {

        // All widgets are created first so the layout code below can place them in any order.
        cisInfoPanel = new JPanel();
        serialNumberLabel = new JLabel();
        serialNumberTextLabel = new JLabel();
        ipAddressLabel = new JLabel();
        ipAddressTextLabel = new JLabel();
        fmcNameLabel = new JLabel();
        fmcNameTextLabel = new JLabel();
        redundancyStateLabel = new JLabel();
        redundancyStateTextLabel = new JLabel();
        mgmtVlanLabel = new JLabel();
        mgmtVlanTextLabel = new JLabel();
        colonLabel1 = new JLabel();
        colonLabel2 = new JLabel();
        colonLabel3 = new JLabel();
        colonLabel4 = new JLabel();
        colonLabel5 = new JLabel();
        cisMeshInfoTablePanel = new RenratorJTablePanel(cisStatsInfoModel);
        btnPanel = new JPanel();
        refreshBtn = new JButton();
        setPreferredSize(new Dimension(800, 640));
        setLayout(new BorderLayout(5, 5));

        // getString throws MissingResourceException if a key is absent from this bundle, which
        // would abort construction.
        ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources");

        cisInfoPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("Cis_Stats_Fmc_Information")));
        cisInfoPanel.setLayout(new GridBagLayout());

        serialNumberLabel.setText(bundle.getString("Cis_Stats_Serial_Number"));

        // The info grid has five rows, each with the name in column 0 anchored east, a colon in
        // column 1 and the value in column 2 anchored west.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        cisInfoPanel.add(serialNumberLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        cisInfoPanel.add(serialNumberTextLabel, gridBagConstraints);

        ipAddressLabel.setText(bundle.getString("Cis_Stats_IP_Address"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        cisInfoPanel.add(ipAddressLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        cisInfoPanel.add(ipAddressTextLabel, gridBagConstraints);

        fmcNameLabel.setText(bundle.getString("Cis_Stats_FMC_Number"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        cisInfoPanel.add(fmcNameLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        cisInfoPanel.add(fmcNameTextLabel, gridBagConstraints);

        redundancyStateLabel.setText(bundle.getString("Cis_Stats_Redundancy_State"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        cisInfoPanel.add(redundancyStateLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        cisInfoPanel.add(redundancyStateTextLabel, gridBagConstraints);

        mgmtVlanLabel.setText(bundle.getString("Cis_Stats_Mgmt_Vlan"));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        cisInfoPanel.add(mgmtVlanLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        cisInfoPanel.add(mgmtVlanTextLabel, gridBagConstraints);

        colonLabel1.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // Only the first colon gets 4-pixel side insets. Because a GridBagLayout column is as wide
        // as its widest cell, that spacing widens column 1 for every row.
        gridBagConstraints.insets = new Insets(0, 4, 0, 4);
        cisInfoPanel.add(colonLabel1, gridBagConstraints);

        colonLabel2.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        cisInfoPanel.add(colonLabel2, gridBagConstraints);

        colonLabel3.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        cisInfoPanel.add(colonLabel3, gridBagConstraints);

        colonLabel4.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        cisInfoPanel.add(colonLabel4, gridBagConstraints);

        colonLabel5.setText(":");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        cisInfoPanel.add(colonLabel5, gridBagConstraints);

        // The info block sits at the top, the table takes all remaining space in the centre, and
        // the button panel sits at the bottom.
        add(cisInfoPanel, BorderLayout.PAGE_START);

        cisMeshInfoTablePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("Cis_Stats_Mesh_Information")));
        add(cisMeshInfoTablePanel, BorderLayout.CENTER);

        refreshBtn.setText(bundle.getString("Cis_Refresh_Statistics"));
        refreshBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                refreshBtnActionPerformed(evt);
            }
        });
        btnPanel.add(refreshBtn);
        add(btnPanel, BorderLayout.PAGE_END);

    }

    private void refreshBtnActionPerformed(ActionEvent evt) {
        // A manual refresh always forces, whatever flag the panel was built with.
        populateCisDetailedStats(true);
    }

    /**
     * Serves as the editor of the "More" column: a click on the cell activates this button, whose
     * action opens the mesh dialog for the selected row.
     */
    class ButtonCellEditor extends AbstractCellEditor implements TableCellEditor,
            ActionListener {

        JButton button;
        String value = "";
        JTable table;
        protected static final String MORE = "More";

        public ButtonCellEditor() {

            button = new JButton(MORE);
            button.setActionCommand(MORE);
            button.addActionListener(this);
            button.setBorderPainted(false);
        }

        @Override
        public Object getCellEditorValue() {
            // The edit produces no value; the button only triggers an action.
            return null;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // The cast throws ClassCastException unless the cell's value is a String or null. The
            // table is kept so actionPerformed can read its model.
            this.value = (String) value;
            this.table = table;
            return button;
        }

        @Override
        public void actionPerformed(ActionEvent e) {

            if (MORE.equals(e.getActionCommand())) {
                Frame topFrame = NmsView.getInstance();
                // The table model must be a RenratorTableSorter wrapping the real model, or this
                // cast throws.
                TableModel tableModel = ((RenratorTableSorter) table.getModel()).getTableModel();
                // The dialog opens only when the sorter wraps this panel's mesh model.
                if (tableModel instanceof CisDetailedStatsInfoModel) {
                    // getSelectedRow gives a view index, and sorting can reorder rows. modelIndex
                    // maps it back, so if view row 0 shows model row 3, the id is read from row 3.
                    int selected = castCisMeshInfoTablePanel.getTable().getSelectedRow();

                    selected = castCisMeshInfoTablePanel.getSorter().modelIndex(selected);
                    // Column 0 of the model must hold the mesh id as an Integer, or the cast or
                    // unboxing fails.
                    int meshId = (Integer) (cisStatsInfoModel.getValueAt(selected, 0));

                    // The dialog is modal, so setVisible blocks here until the user closes it.
                    StatusDialog d = new StatusDialog(topFrame, true, Utils.getBundleString("Cis_Stats_Mesh_Statistics"),
                            new CisDetailedStatsMeshPanel(cisNode, meshId, true));
                    d.setVisible(true);
                }
                // Ends editing so the cell returns to the renderer. It runs even when the model
                // check above fails.
                fireEditingStopped();
            }
        }
    }

    /**
     * A single button instance paints every cell of the column; it ignores the cell value and
     * always shows "More".
     */
    class ButtonRenderer extends JButton implements TableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Removes the border so the painted cell matches the editor button, whose border is
            // not painted.
            setBorder(null);
            setText("More");
            return this;
        }
    }

}
