/*
 * Shows a dialog that lists radios by serial number, each with four license checkboxes, and on
 * save assigns license keys from pools that still have capacity and pushes the result to the
 * nodes. The constructor loads from the LicenseManager the license summary, the quantity per key
 * and four maps from key to serials. In RMI mode it then merges live license state from up nodes
 * of the supported kinds into that summary, skipping meshes whose write-user check returns false,
 * before it builds the table. The renderer, editor and tooltip logic read rows through the
 * sorter's model index and take the config stored in model column 6. Saving walks the shared
 * licData, reserves slots in the shared serial lists, and hands persistence and the node push to a
 * background SwingWorker.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.license.LicenseData;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.RadioLicenseConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.MrmLogManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Modality comes from the constructor flag; the fields below are filled in the constructor and
 * then changed by initAvailableHotPort and the save handler.
 */
public class LicenseDataDialog extends javax.swing.JDialog {
    
    /**
     * Maps each serial number to its RadioLicenseConfig, starting from the summary and gaining
     * entries for up nodes that had none; its key set supplies the table rows.
     */
    private LicenseData licData = null;
    /**
     * Read only during construction; the save path uses LicenseManager.getInstance() instead.
     */
    private LicenseManager licenseManager = null;
    /**
     * Chooses whether meshes are fetched and HotPort lists are saved over RMI or through the local
     * LicenseManager.
     */
    private boolean useRmi = false;
    /**
     * Static, so each new dialog replaces the parent that every instance uses for positioning.
     */
    private static Frame topFrame;
    private RenratorMeshCollection meshCollection = null;
    /**
     * Taken from licData after initAvailableHotPort has run, so it includes serials added from
     * live nodes.
     */
    private Set<String> selectedSerialList = null;
    /**
     * Management license pools: each key maps to the serials that already hold it, and
     * getMgmtLicenseKey appends to these lists.
     */
    private HashMap<String, ArrayList<String>> hotportlist = null;
    /**
     * Dual-radio pools (table column 3), used by getDrLicenseKey.
     */
    private HashMap<String, ArrayList<String>> drHotportlist = null;
    /**
     * N-mode pools (table column 4), used by getNmLicenseKey.
     */
    private HashMap<String, ArrayList<String>> nmHotportlist = null;
    /**
     * Mobility pools (table column 5), used by getMobLicenseKey.
     */
    private HashMap<String, ArrayList<String>> mobHotportlist = null;
    /**
     * Authorised quantity per license key, shared by all four pool maps; the free slots for a key
     * are this quantity minus the size of its serial list.
     */
    private HashMap<String, Integer> licQtyMap = null;
    /**
     * Maps serial to node for the up nodes found in RMI mode; it is handed to the table model.
     */
    private Map<String, NmsNode> serialNodeMap = null;
    
    public LicenseDataDialog(java.awt.Frame parent, LicenseManager licenseManager, boolean useRmi, boolean modal) {
        // testMode defaults to false here.
        this(parent, licenseManager, useRmi, modal, false);
    }

    /**
     * The order matters: meshes and license maps must be loaded before initAvailableHotPort merges
     * node state into licData, and selectedTableModel must exist before initComponents passes it
     * to the table panel. testMode is not read. Any exception shows a failure message and returns,
     * which leaves the dialog only partly set up.
     */
    public LicenseDataDialog(java.awt.Frame parent, LicenseManager licenseManager, boolean useRmi, boolean modal, boolean testMode) {
        super(parent, modal);
        topFrame = parent;
        this.licenseManager = licenseManager;
        this.useRmi = useRmi;
        serialNodeMap = new HashMap<String, NmsNode>();
        try {
            if (useRmi) {
                long clientId = RenratorUtil.getClientId();
                meshCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientId);
            }
            licData = licenseManager.getLicenseSummary();
            licQtyMap = licenseManager.getLicenseQuantityMap();
            hotportlist = licenseManager.getMgmtHotPortList();
            drHotportlist = licenseManager.getHotPortList();
            nmHotportlist = licenseManager.getNModeHotPortList();
            mobHotportlist = licenseManager.getMobilityHotPortList();
            initAvailableHotPort();
            selectedSerialList = licData.keySet();

            selectedTableModel = new LicenseTableModel(new String[0][], licData, serialNodeMap);
            initComponents();


            // initComponents creates selectedTablePanel as a RenratorJTablePanel even though the
            // field is typed JPanel, so this cast holds.
            selectedJTablePanel = (RenratorJTablePanel) selectedTablePanel;
            final JTable selectedTable = selectedJTablePanel.getTable();
            // Recomputes the tooltip on every mouse move so that it follows the cell under the
            // pointer.
            selectedTable.addMouseMotionListener(new MouseMotionListener() {

                public void mouseDragged(MouseEvent e) {
                }

                public void mouseMoved(MouseEvent e) {
                    showToolTipInfoMouseMoved(e);
                }
            });

            selectedJTablePanel.setColumnWidthAndTooltips();
            selectedJTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Sets the initial sort on column 0, the row ordinal.
            selectedJTablePanel.getSorter().setSortingStatus(0, 1);
            // Columns 2 to 5 are the four license checkboxes (management, dual radio, N-mode,
            // mobility, as in the tooltip mapping), and each column gets its own editor and
            // renderer instance.
            for (int i = 2; i < 6; i++) {
                TableColumn column = selectedTable.getColumnModel().getColumn(i);
                column.setCellEditor(new LicCellEditor());
                column.setCellRenderer(new CheckBoxRenderer());
            }
            // Loads the rows from selectedSerialList only after the editors and renderers are in
            // place.
            updateSelectedListTable();
            setLocationRelativeTo(topFrame);
            requestFocus();

        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation."), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    /**
     * Picks the tooltip from the RadioLicenseConfig in model column 6 of the row under the
     * pointer. Column 2 shows the management key, 3 the dual-radio key, 4 the N-mode key and 5 the
     * mobility key. Columns 0, 1 and any column past 5 get an empty tooltip. A null key or any
     * exception also clears the tooltip.
     */
    private void showToolTipInfoMouseMoved(java.awt.event.MouseEvent evt) {
        try {
            java.awt.Point p = evt.getPoint();
            int row = selectedJTablePanel.getTable().rowAtPoint(p);
            // The table is sortable, so the view row is converted to a model row before the model
            // is read.
            int modRow = selectedJTablePanel.getSorter().modelIndex(row);
            int col = selectedJTablePanel.getTable().columnAtPoint(p);
            RadioLicenseConfig radioLiccfg = (RadioLicenseConfig) selectedTableModel.getValueAt(modRow, 6);
            if (col > 1) {
                String toolTip = "";
                if (col == 2) {
                    toolTip = radioLiccfg.getMgmtLicenseKey();
                } else if (col == 3) {
                    toolTip = radioLiccfg.getLicenseKey();
                } else if (col == 4) {
                    toolTip = radioLiccfg.getNModeLicenseKey();
                } else if (col == 5) {
                    toolTip = radioLiccfg.getMobilityLicenseKey();
                }
                if (toolTip == null) {
                    toolTip = "";
                }
                selectedJTablePanel.setTooltip(toolTip);
            } else {
                selectedJTablePanel.setTooltip("");
            }
        } catch (Exception ex) {
            selectedJTablePanel.setTooltip("");
        }
    }

    /**
     * Builds two-column rows of a 1-based ordinal and a serial, in the iteration order of
     * selectedSerialList. For example, serials {"A","B"} give {{"1","A"},{"2","B"}}, and an empty
     * set gives a zero-length array. The ordinal only records position and is not stored anywhere.
     */
    private String[][] getSelectedHotPort() {
        int rowCount = selectedSerialList.size();
        String[][] rowData = new String[rowCount][2];
        if (rowCount > 0) {
            int i = 0;
            for (String sno : selectedSerialList) {
                rowData[i][0] = Integer.toString(i + 1);
                rowData[i][1] = sno;
                i++;
            }
        }
        return rowData;
    }

    /**
     * Does nothing unless RMI is in use and a mesh collection was fetched. Each mesh is first
     * checked with getCurrentWriteUserForMesh: a result with a false status skips the whole mesh,
     * while a null result or an exception leaves status true and the mesh is processed. Every up
     * node of the four accepted kinds is recorded in serialNodeMap, and its four license flags and
     * keys overwrite or create its licData entry, so the table starts from the node's live state.
     */
    private void initAvailableHotPort() {
        boolean status = true;
        ArrayList<String> meshList = new ArrayList<String>();
        if (meshCollection != null && useRmi) {
            ArrayList<String> hotPortList = new ArrayList<String>();
            if (meshCollection.size() > 0 && hotportlist != null) {
                for (ArrayList<String> serialList : hotportlist.values()) {
                    hotPortList.addAll(serialList);
                }
            }
            for (RenratorMesh mesh : (Collection<RenratorMesh>) (Collection) meshCollection.values()) {
                // Reset for each mesh so that a skipped mesh does not cause the next one to be
                // skipped.
                status = true;
                try {
                    if (useRmi) {
                        long clientId = RenratorUtil.getClientId();
                        NmsResult result = NmsRmiUtil.getRmiRemoteObject().getCurrentWriteUserForMesh(mesh.getMeshId(), clientId);
                        if (result != null) {
                            status = result.getReturnStatus();
                        }
                    }
                } catch (Exception e) {
                    Debug.error(e);
                }
                if (!status) {
                    continue;
                }
                for (NmsNode node : (Collection<NmsNode>) (Collection) mesh.getNmsNodeCollection().values()) {
                    if ((node.isLeoNode() || node.isLeoAceMeshNode() || node.isLeoAceEdgeNode() || node.isGeminiNode()) && node.isNodeUp()) {
                        String serNo = node.getNodeSysConfig().getNmc().getSerNo();
                        serialNodeMap.put(serNo, node);
                        RadioLicenseConfig rlcfg = (RadioLicenseConfig) licData.get(serNo);
                        if (rlcfg == null) {
                            rlcfg = new RadioLicenseConfig();
                            licData.put(serNo, rlcfg);
                        }
                        RadioLicenseConfig radioLicInNode = node.getNodeSysConfig().getRadioLicenseConfig();
                        rlcfg.setMgmtLicenseFlag(radioLicInNode.getMgmtLicenseFlag());
                        rlcfg.setMgmtLicenseKey(radioLicInNode.getMgmtLicenseKey());
                        rlcfg.setNModeLicenseFlag(radioLicInNode.getNModeLicenseFlag());
                        rlcfg.setNModeLicenseKey(radioLicInNode.getNModeLicenseKey());
                        rlcfg.setLicenseFlag(radioLicInNode.getLicenseFlag());
                        rlcfg.setLicenseKey(radioLicInNode.getLicenseKey());
                        rlcfg.setMobilityLicenseFlag(radioLicInNode.getMobilityLicenseFlag());
                        rlcfg.setMobilityLicenseKey(radioLicInNode.getMobilityLicenseKey());
                        // A chgStatus of 0 marks the entry as unchanged; save assigns keys only
                        // where change bits are set.
                        rlcfg.setChgStatus(0);
                    }
                }

            }
        }
    }

    /**
     * Draws columns 2 to 5 as checkboxes. A checked box is disabled unless its column's change bit
     * is set in chgStatus (bit 4 for column 2, bit 0 for 3, bit 2 for 4, bit 8 for 5). Any box
     * whose cell the model reports as not editable is also disabled. For example, column 3 showing
     * true with chgStatus 0 is a disabled checked box, and with chgStatus 1 it stays enabled so it
     * can be cleared again.
     */
    class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int col) {
            setBorder(null);
            int modRow = selectedJTablePanel.getSorter().modelIndex(row);
            // Reads the model at the converted row rather than using the value argument.
            Boolean curValue = Boolean.valueOf(selectedTableModel.getValueAt(modRow, col).toString());
            setSelected(curValue.booleanValue());
            RadioLicenseConfig radioLiccfg = (RadioLicenseConfig) selectedTableModel.getValueAt(modRow, 6);
            if (col == 2 && ((radioLiccfg.getChgStatus() & (1 << 4)) != 0)) {
                curValue = false;
            } else if (col == 3 && ((radioLiccfg.getChgStatus() & (1 << 0)) != 0)) {
                curValue = false;
            } else if (col == 4 && ((radioLiccfg.getChgStatus() & (1 << 2)) != 0)) {
                curValue = false;
            } else if (col == 5 && ((radioLiccfg.getChgStatus() & (1 << 8)) != 0)) {
                curValue = false;
            }
            // From here curValue only decides whether the box is enabled; the check mark was
            // already set from the model value.
            setEnabled(!curValue.booleanValue() && (selectedTableModel.isCellEditable(modRow, col)));
            return this;
        }
    }

    /**
     * Checkbox editor shared by one column; it returns the box's state as a Boolean that the table
     * writes back to the model.
     */
    class LicCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        JCheckBox checkBox;
        String value = null;

        public LicCellEditor() {
            checkBox = new JCheckBox();
            checkBox.addActionListener(this);
            checkBox.setBorderPainted(false);
        }

        public void actionPerformed(ActionEvent e) {
            // Ends editing on every click, so a single click commits the new value without leaving
            // the cell.
            fireEditingStopped();
        }

        public Object getCellEditorValue() {
            if (checkBox.isSelected()) {
                return new Boolean(true);
            } else {
                return new Boolean(false);
            }
        }

        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // Starts from the model value at the converted row and ignores the value argument.
            int modRow = selectedJTablePanel.getSorter().modelIndex(row);
            Boolean curVal = Boolean.valueOf(selectedTableModel.getValueAt(modRow, column).toString());
            checkBox.setSelected(curVal.booleanValue());
            return checkBox;
        }
    }

    /**
     * Replaces the model's rows with the current serial list and tells the table that all of its
     * data changed.
     */
    private void updateSelectedListTable() {
        selectedTableModel.updateTable(getSelectedHotPort());
        selectedTableModel.fireTableDataChanged();
    }

    
    /**
     * Builds the layout, with a titled list panel holding the table in the centre and Save and
     * Cancel aligned right at the bottom.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        jPanel1 = new javax.swing.JPanel();
        namePanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        listPanel = new javax.swing.JPanel();

        selectedTablePanel = new RenratorJTablePanel(selectedTableModel);
        clientButtonPanel1 = new javax.swing.JPanel();
        saveBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();

        // The close button does nothing by default; the listener below sends closing through
        // formWindowClosing, which hides and disposes the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(MrmGuiUtils.getBundleString("HotPort_Dual_Radio_License"));
        setMinimumSize(new java.awt.Dimension(445, 516));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // The main panel is fixed at 800x600, and pack() sizes the dialog to fit it.
        jPanel1.setMaximumSize(new java.awt.Dimension(800, 600));
        jPanel1.setMinimumSize(new java.awt.Dimension(800, 600));
        jPanel1.setPreferredSize(new java.awt.Dimension(800, 600));
        jPanel1.setLayout(new java.awt.BorderLayout(3, 3));

        namePanel.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.GridBagLayout());

        namePanel.add(jPanel2, java.awt.BorderLayout.WEST);

        jPanel1.add(namePanel, java.awt.BorderLayout.NORTH);

        jPanel3.setLayout(new java.awt.BorderLayout());

        listPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("HotPort_List")));

        listPanel.setLayout(new java.awt.BorderLayout(5, 0));

        selectedTablePanel.setPreferredSize(new java.awt.Dimension(300, 200));

        listPanel.add(selectedTablePanel, java.awt.BorderLayout.CENTER);

        jPanel3.add(listPanel, java.awt.BorderLayout.CENTER);

        jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

        clientButtonPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        saveBtn.setText(MrmGuiUtils.getBundleString("Save"));
        saveBtn.setToolTipText(MrmGuiUtils.getBundleString("Save_this_configuration."));
        saveBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });

        clientButtonPanel1.add(saveBtn);

        cancelBtn.setText(MrmGuiUtils.getBundleString("Cancel"));
        cancelBtn.setToolTipText(MrmGuiUtils.getBundleString("Abort_this_configuration_action."));
        cancelBtn.setActionCommand("Clear");
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });

        clientButtonPanel1.add(cancelBtn);

        jPanel1.add(clientButtonPanel1, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /** Closes the dialog */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        setVisible(false);
        dispose();
    }//GEN-LAST:event_formWindowClosing
     
    /** Assigns license keys to changed nodes, saves the HotPort lists and sends the licenses to the nodes. */
    private void saveBtnActionPerformed(ActionEvent evt) {
        // For each serial with a nonzero chgStatus, every license type whose flag is 1 and whose
        // change bit is set takes a key from that type's pool. The key is written into the config
        // and collected without duplicates under the mode name in keyMap. If a type has no free
        // slot, an error is shown and the loop carries on with the other types and serials. Every
        // entry, changed or not, goes into nodeLicenseMap, so the push covers all known serials.
        Debug.print(licData);
        final MrmGuiProgressDialog dialog = MrmGuiProgressDialog.getInstance(-1, true);
        final Map<String, ArrayList<String>> keyMap = new HashMap<String, ArrayList<String>>();
        final Map<String, RadioLicenseConfig> nodeLicenseMap = new HashMap<String, RadioLicenseConfig>();
        ArrayList<String> nodeList = null;
        ArrayList<String> selectedList = null;
        String mgmtLicKey = null;
        String drLicKey = null;
        String nModeLicKey = null;
        String mobLicKey = null;
        for (String serialNo : (Set<String>) (Set) licData.keySet()) {
            RadioLicenseConfig radioLics = (RadioLicenseConfig) licData.get(serialNo);
            if (radioLics.getChgStatus() != 0) {
                // Bit 4 marks a management change, the same bit the renderer checks for column 2.
                if (radioLics.getMgmtLicenseFlag() == 1 && (radioLics.getChgStatus() & (1 << 4)) != 0) {
                    mgmtLicKey = getMgmtLicenseKey(serialNo);
                    if (mgmtLicKey != null) {
                        radioLics.setMgmtLicenseKey(mgmtLicKey);
                        radioLics.setMgmtLicenseFlag((byte) 1);
                        nodeList = keyMap.get("NODES");
                        if (nodeList == null) {
                            nodeList = new ArrayList<String>();
                            keyMap.put("NODES", nodeList);
                        }
                        if (!nodeList.contains(mgmtLicKey)) {
                            nodeList.add(mgmtLicKey);
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation") + "\n", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    }
                }
                // Bit 0 marks a dual-radio change (column 3).
                if (radioLics.getLicenseFlag() == 1 && (radioLics.getChgStatus() & (1 << 0)) != 0) {
                    drLicKey = getDrLicenseKey(serialNo);
                    if (drLicKey != null) {
                        radioLics.setLicenseKey(drLicKey);
                        radioLics.setLicenseFlag((byte) 1);
                        nodeList = keyMap.get("DUALRADIO");
                        if (nodeList == null) {
                            nodeList = new ArrayList<String>();
                            keyMap.put("DUALRADIO", nodeList);
                        }
                        if (!nodeList.contains(drLicKey)) {
                            nodeList.add(drLicKey);
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation") + "\n", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    }

                }
                // Bit 2 marks an N-mode change (column 4).
                if (radioLics.getNModeLicenseFlag() == 1 && (radioLics.getChgStatus() & (1 << 2)) != 0) {
                    nModeLicKey = getNmLicenseKey(serialNo);
                    if (nModeLicKey != null) {
                        radioLics.setNModeLicenseKey(nModeLicKey);
                        radioLics.setNModeLicenseFlag((byte) 1);
                        nodeList = keyMap.get("WIRELESS-N");
                        if (nodeList == null) {
                            nodeList = new ArrayList<String>();
                            keyMap.put("WIRELESS-N", nodeList);
                        }
                        if (!nodeList.contains(nModeLicKey)) {
                            nodeList.add(nModeLicKey);
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation") + "\n", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    }

                }
                // Bit 8 marks a mobility change (column 5).
                if (radioLics.getMobilityLicenseFlag() == 1 && (radioLics.getChgStatus() & (1 << 8)) != 0) {
                    mobLicKey = getMobLicenseKey(serialNo);
                    if (mobLicKey != null) {
                        radioLics.setMobilityLicenseKey(mobLicKey);
                        radioLics.setMobilityLicenseFlag((byte) 1);
                        nodeList = keyMap.get("MOBILITY");
                        if (nodeList == null) {
                            nodeList = new ArrayList<String>();
                            keyMap.put("MOBILITY", nodeList);
                        }
                        if (!nodeList.contains(mobLicKey)) {
                            nodeList.add(mobLicKey);
                        }
                    } else {
                        JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation") + "\n", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
            nodeLicenseMap.put(serialNo, radioLics);
        }
        dialog.setTitle(MrmGuiUtils.getBundleString("Sending_Request_..."));
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.setMessageString("Saving HotPort List");
        // In the background, saves each collected key's serial list (which the key getters have
        // just extended) over RMI or through the local LicenseManager. It then sends
        // nodeLicenseMap to all serials as message type 43. The push goes through the RMI remote
        // object in both modes.
        final SwingWorker worker = new SwingWorker() {

            public Object construct() {
                NmsResult result = new NmsResult(false);
                NmsResult msgStatus = new NmsResult(false);
                Map resultmap = new HashMap();
                ArrayList<String> list = null;
                ArrayList<String> nodeList = null;
                // The mode name chooses which pool map supplies the serial list for each key.
                for (String modeName : keyMap.keySet()) {
                    list = keyMap.get(modeName);
                    if (list != null) {
                        for (String key : list) {
                            nodeList = null;
                            if ("WIRELESS-N".equals(modeName)) {
                                nodeList = nmHotportlist.get(key);
                            } else if ("DUALRADIO".equals(modeName)) {
                                nodeList = drHotportlist.get(key);
                            } else if ("MOBILITY".equals(modeName)) {
                                nodeList = mobHotportlist.get(key);
                            } else if ("NODES".equals(modeName)) {
                                nodeList = hotportlist.get(key);
                            }
                            if (useRmi) {
                                try {
                                    result = NmsRmiUtil.getRmiRemoteObject().saveHotPortList(key, nodeList);
                                } catch (RemoteException ex) {
                                    MrmLogManager.error(ex);
                                }
                                resultmap.put("save HotPort list", result);
                            } else {
                                try {
                                    result = LicenseManager.getInstance().saveHotPortList(key, nodeList);
                                } catch (LicenseInvalidException ex) {
                                    MrmLogManager.error(ex);
                                }
                                resultmap.put("save HotPort list", result);
                            }
                        }
                    }
                }
                try {
                    ArrayList<String> nodeSernoList = new ArrayList<String>(nodeLicenseMap.keySet());
                    // The push runs whether or not any key was saved, so unchanged entries are
                    // sent as well.
                    msgStatus = NmsRmiUtil.getRmiRemoteObject().sendMessageToNodes(RenratorUtil.getClientId(), nodeSernoList, 43, nodeLicenseMap, null, 0, false);
                } catch (RemoteException e) {
                    MrmLogManager.error(e);
                }
                resultmap.put("Send message to HotPort", msgStatus);
                return resultmap;
            }

            // Runs after construct: it reports a save failure first, then a push failure, and
            // otherwise success. In every case it then closes the progress dialog and this dialog.
            public void finished() {
                Map<String, NmsResult> resultMap = (Map) get();
                NmsResult result = resultMap.get("save HotPort list");
                NmsResult msgStatus = resultMap.get("Send message to HotPort");
                if (result != null && !result.getReturnStatus()) {
                    JOptionPane.showMessageDialog(null, MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation.") + " " + result.getReturnMessage() + "\n" + MrmGuiUtils.getBundleString("Please_try_again."), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                } else if (msgStatus != null && !msgStatus.getReturnStatus()) {
                    JOptionPane.showMessageDialog(null, MrmGuiUtils.getBundleString("License_is_saved_on_the_server._However,_License_could_not_be_applied_to_the_nodes.") + "\n" + msgStatus.getReturnMessage() + "\n", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, MrmGuiUtils.getBundleString("License_Saved_On_Server"), MrmGuiUtils.getBundleString("Success"), JOptionPane.INFORMATION_MESSAGE);
                }
                dialog.setVisible(false);
                dialog.setCursor(null);
                setVisible(false);
                dispose();
            }
        };
        worker.start();
        // The worker is started before the progress dialog is shown, so the work is already under
        // way when it appears.
        dialog.setVisible(true);
    }
    
    /**
     * Returns the first management key, in hotportlist iteration order, whose serial list is
     * shorter than its authorised quantity, and adds sno to that list unless it is already there.
     * Null means every pool is full or the map is empty. For example, quantity 5 with 3 serials
     * leaves 2 free slots, so sno is added and the key returned; quantity 5 with 5 serials moves
     * on to the next key. The list changed here is the one the worker later saves.
     */
    private String getMgmtLicenseKey(String sno) {
        int authQty;
        int availSlot = 0;
        ArrayList<String> nodeList = null;
        for (String key : hotportlist.keySet()) {
            authQty = licQtyMap.get(key);
            nodeList = hotportlist.get(key);
            availSlot = authQty - nodeList.size();
            if (availSlot > 0) {
                if (!nodeList.contains(sno)) {
                    nodeList.add(sno);
                }
                return key;
            }
        }
        return null;
    }

    /**
     * Uses the same first-fit allocation as getMgmtLicenseKey over the dual-radio pools in
     * drHotportlist.
     */
    private String getDrLicenseKey(String sno) {
        int authQty;
        int availSlot = 0;
        ArrayList<String> nodeList = null;
        for (String key : drHotportlist.keySet()) {
            authQty = licQtyMap.get(key);
            nodeList = drHotportlist.get(key);
            availSlot = authQty - nodeList.size();
            if (availSlot > 0) {
                if (!nodeList.contains(sno)) {
                    nodeList.add(sno);
                }
                return key;
            }
        }
        return null;
    }

    /**
     * Uses the same first-fit allocation over the N-mode pools in nmHotportlist.
     */
    private String getNmLicenseKey(String sno) {
        int authQty;
        int availSlot = 0;
        ArrayList<String> nodeList;
        for (String key : nmHotportlist.keySet()) {
            authQty = licQtyMap.get(key);
            nodeList = nmHotportlist.get(key);
            availSlot = authQty - nodeList.size();
            if (availSlot > 0) {
                if (!nodeList.contains(sno)) {
                    nodeList.add(sno);
                }
                return key;
            }
        }
        return null;
    }

    /**
     * Uses the same first-fit allocation over the mobility pools in mobHotportlist.
     */
    private String getMobLicenseKey(String sno) {
        int authQty;
        int availSlot = 0;
        ArrayList<String> nodeList;
        for (String key : mobHotportlist.keySet()) {
            authQty = licQtyMap.get(key);
            nodeList = mobHotportlist.get(key);
            availSlot = authQty - nodeList.size();
            if (availSlot > 0) {
                if (!nodeList.contains(sno)) {
                    nodeList.add(sno);
                }
                return key;
            }
        }
        return null;
    }


    /** Closes the dialog */
    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        setVisible(false);
        dispose();
    }//GEN-LAST:event_cancelBtnActionPerformed

    /** Closes the dialog */
    private void doClose() {
        // Hides the window and then releases its resources, the same sequence as the close and
        // cancel handlers.
        setVisible(false);
        dispose();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables    

    private javax.swing.JButton cancelBtn;
    private javax.swing.JPanel clientButtonPanel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel listPanel;
    private javax.swing.JPanel namePanel;
    private javax.swing.JButton saveBtn;
    private javax.swing.JPanel selectedTablePanel;
    private LicenseTableModel selectedTableModel;
    private RenratorJTablePanel selectedJTablePanel;
    // End of variables declaration//GEN-END:variables    

}
