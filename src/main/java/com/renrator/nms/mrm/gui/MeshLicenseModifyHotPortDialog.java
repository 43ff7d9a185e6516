/*
 * Shows a dialog for changing which node serials are bound to one license activation key, and
 * saves the change. The constructor reads the key's feature set and key-to-serial map from
 * LicenseManager, and over RMI the mesh collection. From these it builds three lists: the serials
 * licensed when the dialog opened, a working copy, and serials of eligible unlicensed nodes. The
 * user swaps a USED serial for one picked from the available table or typed in. Save writes or
 * mails a change request; after an approved request file is imported, Save instead stores the
 * approved list and messages the newly added serials.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.license.ChangeRequest;
import com.renrator.nms.license.KeyStoreMgr;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import com.sun.mail.smtp.SMTPAddressFailedException;
import com.sun.mail.smtp.SMTPAddressSucceededException;
import com.sun.mail.smtp.SMTPSendFailedException;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.mail.MessagingException;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.text.AbstractDocument;

public class MeshLicenseModifyHotPortDialog extends JDialog {

    /**
     * Static and never assigned in this class, so it is null here; setLocationRelativeTo(null)
     * centres the dialog on screen, and the apply confirmation gets no parent.
     */
    private static Frame topFrame;
    /**
     * Maps each activation key to its licensed serials. It is loaded only when the key's feature
     * set is "MESH"; otherwise it stays null, so no serials are preselected and none are excluded
     * from the available list.
     */
    private HashMap<String, ArrayList<String>> hotportlist = null;
    private LicenseManager licenseManager = null;
    private boolean useRmi = false;
    /**
     * Fetched only when useRmi is true; while null, initAvailableHotPort finds no nodes and the
     * available table is empty.
     */
    private RenratorMeshCollection meshCollection = null;
    private String activationKey;
    /**
     * License quantity shown read-only and used as the cap in both replace handlers.
     */
    private int nodeCount;
    /**
     * Set true only by getApprovedHotPort when an imported approved list holds a serial that is
     * not in originalSerialList. Once true, Save stores the approved list instead of writing a
     * change request, and replacing is no longer offered.
     */
    private boolean modified = false;
    private boolean meshLicense = false;
    /**
     * Snapshot of the key's serials at open time. It decides USED versus NEW/APPROVED tags, blocks
     * re-adding those serials, and supplies the used quantity and the change request's original
     * list.
     */
    private ArrayList<String> originalSerialList = new ArrayList<String>();
    /**
     * Working list that both replace handlers edit. It starts as a copy of the snapshot and is
     * rebuilt from an imported approved list.
     */
    private ArrayList<String> selectedSerialList = new ArrayList<String>();
    /**
     * Serials of eligible nodes that are licensed under no key. A serial is removed from it when
     * chosen; a serial swapped out of the working list is not added back.
     */
    private ArrayList<String> availableSerialList = new ArrayList<String>();
    /**
     * Serial in the row last selected in the current-list table. Both replace actions remove it
     * from the working list. It is not reset when the selection clears.
     */
    private String selectedSerial;
    private String company;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel apButtonPanel;
    private javax.swing.JPanel availableTablePanel;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JButton clearSerialBtn;
    private javax.swing.JPanel clientButtonPanel;
    private javax.swing.JPanel clientButtonPanel1;
    private javax.swing.JPanel clientPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JTextField keyTextField;
    private javax.swing.JPanel listPanel;
    private javax.swing.JButton modifyListBtn;
    private javax.swing.JPanel namePanel;
    private javax.swing.JTextField qtyTextField;
    private javax.swing.JButton replaceBtn;
    private javax.swing.JButton replaceSerialBtn;
    private javax.swing.JButton saveBtn;
    private javax.swing.JPanel selectedPanel;
    private javax.swing.JPanel selectedTablePanel;
    private javax.swing.JPanel serialPanel;
    private javax.swing.JTextField serialTextField;
    private javax.swing.JTextField usedQtyTextField;
    // End of variables declaration//GEN-END:variables
    private DualRadioLicTableModel selectedTableModel;
    /**
     * Rows are built with four columns, of which only index and serial are filled.
     */
    private HotPortTableModel availableTableModel;
    private RenratorJTablePanel selectedJTablePanel;
    private RenratorJTablePanel availableJTablePanel;
    /**
     * Written by the background worker in showWorkingDialogAndDoOperation and read by the caller
     * after the progress dialog closes; it keeps its previous value when the worker fails.
     */
    private NmsResult nmsResult;
    private static final String USED_STR = "USED";
    private static final String NEW_STR = "NEW";
    private static final String APPROVE_STR = "APPROVED";

    /** Creates the dialog for changing the HotPort list of a license key. */
    public MeshLicenseModifyHotPortDialog(
            java.awt.Frame parent,
            String activationKey,
            int nodeCount,
            LicenseManager licenseManager,
            boolean useRmi,
            boolean modal) {
        // The order below matters: the lists must be filled before the table models are built, the
        // models must exist before initComponents hands them to the table panels, and initData
        // needs the components.
        super(parent, modal);
        this.activationKey = activationKey;
        this.nodeCount = nodeCount;
        this.licenseManager = licenseManager;
        // Company name goes into the suggested request file name and into the ChangeRequest
        // written by saveToSelectedLocation.
        this.company = licenseManager.getFeature("Company");
        this.useRmi = useRmi;

        // Any failure here is swallowed, leaving hotportlist or meshCollection null, so the dialog
        // opens with empty tables instead of failing.
        try {

            // Only a "MESH" feature set loads the key-to-serial map; any other value, or null,
            // leaves the current list empty.
            String featureSet = RenratorUtil.FisGetFeatureSet(this.activationKey);
            if (featureSet != null) {
                if ("MESH".equals(featureSet)) {
                    meshLicense = true;
                    hotportlist = licenseManager.getMeshLicHotPortList();
                }
            }
            if (useRmi) {
                long clientId = RenratorUtil.getClientId();
                meshCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientId);
            }
        } catch (Exception e) {
        }

        // Available serials are computed first, but both steps only read hotportlist and
        // meshCollection, so they do not depend on each other.
        initAvailableHotPort();
        initSelectedHotPort();
        availableTableModel = new HotPortTableModel(getAvailableHotPort());
        selectedTableModel = new DualRadioLicTableModel(getSelectedHotPort(false));
        initComponents();

        // The form declares these as JPanel, but initComponents creates them as
        // RenratorJTablePanel, so the casts hold.
        selectedJTablePanel = (RenratorJTablePanel) selectedTablePanel;
        // The current-list table allows a single row, because a replace swaps exactly one serial.
        selectedJTablePanel.setColumnWidthAndTooltips();
        selectedJTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        availableJTablePanel = (RenratorJTablePanel) availableTablePanel;
        availableJTablePanel.setColumnWidthAndTooltips();
        // Interval selection is allowed, but replaceBtnActionPerformed reads only getSelectedRow,
        // which is the first selected row.
        availableJTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        setLocationRelativeTo(topFrame);
        requestFocus();

        // Runs after the casts above because it attaches its listener to selectedJTablePanel's
        // table.
        initData();

    }

    private void initData() {

        // Key and quantity are display-only; the used quantity is the snapshot size, so it does
        // not change as the user edits the working list.
        keyTextField.setText(activationKey);
        keyTextField.setEditable(false);

        qtyTextField.setText(Integer.toString(nodeCount));
        qtyTextField.setEditable(false);

        // originalSerialList is created at declaration, so this normally reports its size; an
        // empty snapshot shows 0.
        int size = originalSerialList == null ? 0 : originalSerialList.size();
        usedQtyTextField.setText(Integer.toString(size));

        ((AbstractDocument) serialTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(15, "[0-9a-zA-Z]+"));

        // Replace controls stay disabled until a USED row is chosen in the current-list table.
        enableDisableReplaceOption(false);

        // Every selection change re-evaluates whether replacing is allowed and updates
        // selectedSerial.
        selectedJTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                enableReplaceSerialOption();
            }
        });
    }

    /**
     * Maps the view row to a model row through the sorter, because the table may be sorted. Column
     * 1 gives the serial and column 2 the status. Replacing is enabled only for a USED row and
     * only while no approved list has been imported. For example, a row tagged NEW keeps the
     * controls off but still becomes selectedSerial. With no selection, row -1 disables the
     * controls.
     */
    private void enableReplaceSerialOption() {
        boolean enableReplace = false;
        int selectedRow = selectedJTablePanel.getTable().getSelectedRow();
        if (selectedRow >= 0) {
            int row = selectedJTablePanel.getSorter().modelIndex(selectedRow);
            selectedSerial = (selectedTableModel.getValueAt(row, 1)).toString();
            Object status = selectedTableModel.getValueAt(row, 2).toString();
            if (USED_STR.equals(status.toString()) && !modified) {
                enableReplace = true;
            }
        }
        enableDisableReplaceOption(enableReplace);
    }

    /**
     * Both replace paths, typing a serial and picking from the available table, are switched
     * together, so neither can run without a USED row selected.
     */
    private void enableDisableReplaceOption(boolean enable) {
        serialTextField.setEnabled(enable);
        replaceSerialBtn.setEnabled(enable);
        clearSerialBtn.setEnabled(enable);
        replaceBtn.setEnabled(enable);
    }

    /**
     * Flattens every key's serial list into one lookup list, so a serial licensed under any key is
     * left out of the available list, not only those under this key.
     */
    private void initAvailableHotPort() {
        ArrayList<String> hotportList = new ArrayList<String>();
        if (meshCollection != null) {
            ArrayList<String> serialList = new ArrayList<String>();
            int size = meshCollection.size();
            if (size > 0 && hotportlist != null) {
                Collection<ArrayList<String>> collections = hotportlist.values();
                // The map values are copied into an array before iterating; the flattened result
                // is the same either way.
                ArrayList<String>[] list = new ArrayList[collections.size()];
                collections.toArray(list);
                for (ArrayList<String> list1 : list) {
                    serialList.addAll(list1);
                }
            }

            Collection<RenratorMesh> meshColection = meshCollection.values();
            for (RenratorMesh mesh : meshColection) {
                // A mesh counts as writable unless the server answers with a false return status.
                // A null result or an exception keeps it writable; in local mode no check is made.
                boolean meshWriteFree = true;
                try {
                    if (useRmi) {
                        long clientId = RenratorUtil.getClientId();
                        NmsResult nmsResult = NmsRmiUtil.getRmiRemoteObject().getCurrentWriteUserForMesh(mesh.getMeshId(), clientId);
                        if (nmsResult != null) {
                            meshWriteFree = nmsResult.getReturnStatus();
                        }
                    }
                } catch (Exception e) {
                    Debug.error(e);
                }
                // Nodes of meshes not reported free for writing are skipped entirely.
                if (!meshWriteFree) {
                    continue;
                }
                Collection<NmsNode> nodes = mesh.getNmsNodeCollection().values();
                for (NmsNode node : nodes) {
                    // A node qualifies only when all four checks pass: isLeoAceNode is true, the
                    // mesh license is not yet enabled, the node is up, and it is not a gateway
                    // server.
                    if (node.isLeoAceNode() && !node.isMeshLicenseEnabled() && node.isNodeUp() && !node.isGwServer()) {
                        String serial = node.getNodeSysConfig().getNmc().getSerNo();
                        // Serials already licensed under some key are excluded; serials repeated
                        // across meshes are not checked against availableSerialList, so they can
                        // appear twice.
                        if (!serialList.contains(serial)) {
                            availableSerialList.add(serial);
                        }
                    }
                }
            }
        }

    }

    /**
     * Builds table rows from availableSerialList in list order, numbering from 1. For example,
     * ["S1","S2"] yields {"1","S1",null,null} and {"2","S2",null,null}. An empty list yields a
     * zero-row array.
     */
    private String[][] getAvailableHotPort() {

        int rows = availableSerialList.size();
        String rowData[][] = new String[rows][4];
        int i = 0;

        if (rows > 0) {
            for (String serialStr : availableSerialList) {
                rowData[i][0] = Integer.toString(i + 1);
                rowData[i][1] = serialStr;
                i++;
            }
        }

        return rowData;
    }

    /**
     * The key's list is copied into both lists, so editing the working list never changes the
     * snapshot or the map entry it came from. A key missing from the map leaves both empty.
     */
    private void initSelectedHotPort() {
        ArrayList<String> list = null;
        if (hotportlist != null) {
            list = hotportlist.get(activationKey);
            if (list != null) {
                selectedSerialList.addAll(list);
                originalSerialList.addAll(list);
            }
        }
    }

    /**
     * Rebuilds the working list from an approved change request. Approved serials come first,
     * tagged USED if already licensed, otherwise APPROVED (which sets modified). Licensed serials
     * mentioned in neither the approved nor the request's original list are then appended as USED.
     * Example: snapshot [A,B,C], request original [C], approved [A,B,D] gives A USED, B USED, D
     * APPROVED, and C dropped; the working list becomes [A,B,D].
     */
    private String[][] getApprovedHotPort(ChangeRequest changeReq) {

        int rows = originalSerialList.size();
        String rowData[][] = new String[rows][3];
        int i = 0;


        if (rows > 0) {
            // The array is sized from the snapshot, not from the approved list; with an empty
            // snapshot this step is skipped and the working list is left unchanged.
            selectedSerialList.clear();

            for (String serialStr : (ArrayList<String>) changeReq.getApprovedList()) {
                selectedSerialList.add(serialStr);
                rowData[i][0] = Integer.toString(i + 1);
                rowData[i][1] = serialStr;
                if (originalSerialList.contains(serialStr)) {
                    rowData[i][2] = USED_STR;
                } else {
                    rowData[i][2] = APPROVE_STR;
                    modified = true;
                }
                i++;
            }
            // Keeps licensed serials the request did not touch, so a request covering part of the
            // list does not remove the rest.
            for (String serialStr : originalSerialList) {
                if (!changeReq.getApprovedList().contains(serialStr)
                        && !changeReq.getOriginalList().contains(serialStr)) {
                    selectedSerialList.add(serialStr);
                    rowData[i][0] = Integer.toString(i + 1);
                    rowData[i][1] = serialStr;
                    rowData[i][2] = USED_STR;
                    i++;
                }
            }
        }

        return rowData;
    }

    /**
     * With isApprovedList false, each working serial is tagged USED when it is in the snapshot,
     * otherwise NEW. For example, snapshot [A,B] and working list [A,C] give rows {"1","A","USED"}
     * and {"2","C","NEW"}. With true, every row is tagged APPROVED.
     */
    private String[][] getSelectedHotPort(boolean isApprovedList) {

        int rows = selectedSerialList.size();
        String rowData[][] = new String[rows][3];
        int i = 0;


        if (rows > 0) {

            for (String serialStr : selectedSerialList) {
                rowData[i][0] = Integer.toString(i + 1);
                rowData[i][1] = serialStr;
                if (isApprovedList) {
                    rowData[i][2] = APPROVE_STR;
                } else {
                    if (originalSerialList.contains(serialStr)) {
                        rowData[i][2] = USED_STR;
                    } else {
                        rowData[i][2] = NEW_STR;
                    }
                }

                i++;
            }
        }
        return rowData;
    }

    private void updateSelectedListTable() {
        // Shorthand used after replacements, tagging rows by snapshot membership.
        updateSelectedListTable(false);
    }

    private void updateSelectedListTable(boolean isApprovedList) {
        // The model receives new row data and is then told the whole table changed, so sorted
        // views and selection are refreshed.
        selectedTableModel.updateTable(getSelectedHotPort(isApprovedList));
        selectedTableModel.fireTableDataChanged();
    }

    private void updateSelectedListTable(ChangeRequest changeReq) {
        // Unlike the other overloads, this one also rewrites selectedSerialList and may set
        // modified through getApprovedHotPort.
        selectedTableModel.updateTable(getApprovedHotPort(changeReq));
        selectedTableModel.fireTableDataChanged();
    }

    private void updateAvailableListTable() {
        // Called after each replacement so the chosen serial disappears from the available table.
        availableTableModel.updateTable(getAvailableHotPort());
        availableTableModel.fireTableDataChanged();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Both table panels are created as RenratorJTablePanel with the models built in the
        // constructor, so those models must be non-null before this runs.
        jPanel1 = new javax.swing.JPanel();
        namePanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        keyTextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        qtyTextField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        usedQtyTextField = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        listPanel = new javax.swing.JPanel();
        selectedTablePanel = new RenratorJTablePanel(selectedTableModel);
        jPanel5 = new javax.swing.JPanel();
        modifyListBtn = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        clientPanel = new javax.swing.JPanel();
        serialPanel = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        serialTextField = new javax.swing.JTextField();
        clientButtonPanel = new javax.swing.JPanel();
        replaceSerialBtn = new javax.swing.JButton();
        clearSerialBtn = new javax.swing.JButton();
        selectedPanel = new javax.swing.JPanel();
        availableTablePanel = new RenratorJTablePanel(availableTableModel);
        apButtonPanel = new javax.swing.JPanel();
        replaceBtn = new javax.swing.JButton();
        clientButtonPanel1 = new javax.swing.JPanel();
        saveBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();

        // Closing the window is routed through the listener to formWindowClosing instead of a
        // default close action.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(MrmGuiUtils.getBundleString("HotPort_Dual_Radio_License"));
        setMinimumSize(new java.awt.Dimension(445, 516));
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        // jPanel1 arranges the form: key fields north, the current list with the import button
        // west, the typed-serial box and available list east, and Save/Cancel south.
        jPanel1.setMinimumSize(new java.awt.Dimension(650, 450));
        jPanel1.setPreferredSize(new java.awt.Dimension(650, 450));
        jPanel1.setLayout(new java.awt.BorderLayout(3, 3));

        namePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jPanel2.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(MrmGuiUtils.getBundleString("Mesh_License_Activation_Key:"));
        // Both branches set the same bundle text, so the label reads the same whatever the feature
        // set.
        if (meshLicense) {
            jLabel1.setText(MrmGuiUtils.getBundleString("Mesh_License_Activation_Key:"));
        }
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(jLabel1, gridBagConstraints1);
        jLabel1.getAccessibleContext().setAccessibleName("Mesh License Activation Key :");

        keyTextField.setColumns(20);
        keyTextField.setToolTipText("");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(keyTextField, gridBagConstraints1);

        jLabel3.setText(MrmGuiUtils.getBundleString("License_Quantity:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(jLabel3, gridBagConstraints1);

        qtyTextField.setColumns(5);
        qtyTextField.setToolTipText("");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(qtyTextField, gridBagConstraints1);

        jLabel4.setText(MrmGuiUtils.getBundleString("Used_Quantity"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(jLabel4, gridBagConstraints1);

        usedQtyTextField.setColumns(5);
        usedQtyTextField.setEditable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel2.add(usedQtyTextField, gridBagConstraints1);

        namePanel.add(jPanel2);
        jPanel1.add(namePanel, java.awt.BorderLayout.NORTH);

        jPanel3.setLayout(new java.awt.BorderLayout());

        // The current-list table sits in the centre of this titled panel, with the import button
        // below it in jPanel3's south.
        listPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("HotPort_List")));
        listPanel.setLayout(new java.awt.BorderLayout(5, 0));

        selectedTablePanel.setPreferredSize(new java.awt.Dimension(300, 200));
        listPanel.add(selectedTablePanel, java.awt.BorderLayout.CENTER);

        jPanel3.add(listPanel, java.awt.BorderLayout.WEST);

        modifyListBtn.setText(MrmGuiUtils.getBundleString("Import_New_List"));
        modifyListBtn.addActionListener(
                new java.awt.event.ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        modifyListBtnActionPerformed(evt);
                    }
                });

        jPanel5.add(modifyListBtn);

        jPanel3.add(jPanel5, java.awt.BorderLayout.SOUTH);

        jPanel1.add(jPanel3, java.awt.BorderLayout.WEST);

        jPanel4.setLayout(new javax.swing.BoxLayout(jPanel4, javax.swing.BoxLayout.Y_AXIS));

        // The typed-serial panel holds the text field and its Replace/Clear buttons; it is the
        // second way to perform a replace, besides the available table's own Replace button.
        clientPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Add_HotPort_Serial")));
        clientPanel.setLayout(new java.awt.BorderLayout());

        serialPanel.setLayout(new java.awt.GridBagLayout());

        jPanel6.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel2.setText(MrmGuiUtils.getBundleString("HotPort_Serial_:"));
        jPanel6.add(jLabel2);

        serialTextField.setColumns(20);
        serialTextField.setToolTipText("");
        jPanel6.add(serialTextField);

        serialPanel.add(jPanel6, new java.awt.GridBagConstraints());

        clientPanel.add(serialPanel, java.awt.BorderLayout.CENTER);

        replaceSerialBtn.setText(MrmGuiUtils.getBundleString("Replace"));
        replaceSerialBtn.addActionListener(
                new java.awt.event.ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        replaceSerialBtnActionPerformed(evt);
                    }
                });

        clientButtonPanel.add(replaceSerialBtn);

        clearSerialBtn.setText(MrmGuiUtils.getBundleString("Clear"));
        clearSerialBtn.addActionListener(
                new java.awt.event.ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        clearSerialBtnActionPerformed(evt);
                    }
                });

        clientButtonPanel.add(clearSerialBtn);

        clientPanel.add(clientButtonPanel, java.awt.BorderLayout.SOUTH);

        jPanel4.add(clientPanel);

        // Despite its name, selectedPanel holds the table of available serials and its Replace
        // button.
        selectedPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Available_HotPort_List")));
        selectedPanel.setLayout(new java.awt.BorderLayout());

        availableTablePanel.setPreferredSize(new java.awt.Dimension(300, 400));
        selectedPanel.add(availableTablePanel, java.awt.BorderLayout.CENTER);

        replaceBtn.setText(MrmGuiUtils.getBundleString("Replace"));
        replaceBtn.addActionListener(
                new java.awt.event.ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        replaceBtnActionPerformed(evt);
                    }
                });

        apButtonPanel.add(replaceBtn);

        selectedPanel.add(apButtonPanel, java.awt.BorderLayout.SOUTH);

        jPanel4.add(selectedPanel);
        selectedPanel.getAccessibleContext().setAccessibleName(MrmGuiUtils.getBundleString("Available_HotPort_List"));

        jPanel1.add(jPanel4, java.awt.BorderLayout.EAST);

        clientButtonPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        saveBtn.setText(MrmGuiUtils.getBundleString("Save"));
        saveBtn.addActionListener(
                new java.awt.event.ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        saveBtnActionPerformed(evt);
                    }
                });

        clientButtonPanel1.add(saveBtn);

        cancelBtn.setText(MrmGuiUtils.getBundleString("Cancel"));
        cancelBtn.setActionCommand("Clear");
        cancelBtn.addActionListener(
                new java.awt.event.ActionListener() {

                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        cancelBtnActionPerformed(evt);
                    }
                });

        clientButtonPanel1.add(cancelBtn);

        jPanel1.add(clientButtonPanel1, java.awt.BorderLayout.SOUTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog from the preferred sizes set above, never below the minimum size
        // set at the start.
        pack();
    }//GEN-END:initComponents
    /** Closes the dialog */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Closing discards all edits; nothing has been written until Save completes.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Needs a row picked in the available table. The cap check rejects only when the working list
     * already holds more than nodeCount entries. For example, nodeCount 3 with 3 entries passes,
     * and a successful replace keeps the size at 3 when selectedSerial is in the list. The row
     * index is mapped through the sorter before reading column 1.
     */
    private void replaceBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_replaceBtnActionPerformed
        String serialStr;
        int selectedRow = availableJTablePanel.getTable().getSelectedRow();
        if (selectedRow >= 0) {
            if (selectedSerialList.size() > nodeCount) {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("You_have_added_the_maximum_number_of_nodes_allowed"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            int row = availableJTablePanel.getSorter().modelIndex(selectedRow);
            serialStr = (availableTableModel.getValueAt(row, 1)).toString();
            if (validateSerialString(serialStr)) {
                // A serial in the snapshot is refused even after it was swapped out, so a licensed
                // serial cannot be brought back through replace.
                if (originalSerialList.contains(serialStr)) {
                    JOptionPane.showMessageDialog(this, "The HotPort serial has already been replaced with a different serial.", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Swaps the selected USED serial for the chosen one; if selectedSerial is absent,
                // the remove does nothing and the list grows by one. Both tables are redrawn, and
                // the controls are disabled because the current-list selection no longer matches
                // selectedSerial.
                availableSerialList.remove(serialStr);
                selectedSerialList.remove(selectedSerial);
                selectedSerialList.add(serialStr);
                updateAvailableListTable();
                updateSelectedListTable();
                enableDisableReplaceOption(false);
            }
        }
    }//GEN-LAST:event_replaceBtnActionPerformed

    /**
     * Checks run in order and each failure shows its own message and returns false. The checks
     * are: not blank after trimming; exactly 15 characters, counted before trimming; the text from
     * index 7 (the last eight characters) must convert to an IP address and convert back to the
     * same eight characters; that address must pass the node internal address check; and the
     * serial must not already be in the working list.
     */
    private boolean validateSerialString(String serialStr) {
        if (serialStr != null && !serialStr.trim().equals("")) {
            if (serialStr.length() != 15) {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Serial_Number_Should_be_15_characters_long._Please_enter_a_valid_Serial_Number"), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            } else {
                String serial = serialStr.substring(7);
                String ipAddress = RenratorUtil.convertSerialToIp(serial);
                if (ipAddress == null) {
                    JOptionPane.showMessageDialog(this, "Invalid serial number", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                } else {
                    String cSerial = RenratorUtil.convertIpToFullSerial(ipAddress);
                    // The round trip catches text that converts to an address but is not the
                    // canonical form for it.
                    if (!cSerial.equals(serial)) {
                        JOptionPane.showMessageDialog(this, "Invalid serial number", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    } else {
                        boolean validNode = RenratorUtil.validateNodeInternalIpAddr(RenratorIpAddress.getIpAddress(ipAddress));
                        if (!validNode) {
                            JOptionPane.showMessageDialog(this, "Invalid serial number", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                            return false;
                        } else {
                            // Duplicates are checked against the working list only; callers
                            // separately reject snapshot members.
                            if (selectedSerialList.contains(serialStr)) {
                                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Serial_Number_is_already_present_in_the_Node_list"), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                        }
                    }
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Same swap as the available-table Replace, but the serial comes from the text field and need
     * not be in the available list. If the serial is there, it is removed so it is not shown as
     * both available and selected. The field is cleared after success; on failure the text stays
     * for correction.
     */
    private void replaceSerialBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_replaceSerialBtnActionPerformed
        if (selectedSerialList.size() > nodeCount) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("You_have_added_the_maximum_number_of_nodes_allowed"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        String serialStr = serialTextField.getText();
        if (validateSerialString(serialStr)) {
            // A serial that was licensed when the dialog opened cannot be typed back in.
            if (originalSerialList.contains(serialStr)) {
                JOptionPane.showMessageDialog(this, "The HotPort serial has already been replaced with a different serial", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            availableSerialList.remove(serialStr);
            selectedSerialList.remove(selectedSerial);
            selectedSerialList.add(serialStr);
            updateSelectedListTable();
            updateAvailableListTable();
            serialTextField.setText("");
            enableDisableReplaceOption(false);
        }
    }//GEN-LAST:event_replaceSerialBtnActionPerformed

    private void clearSerialBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearSerialBtnActionPerformed
        serialTextField.setText("");
    }//GEN-LAST:event_clearSerialBtnActionPerformed

    /**
     * Accepts the request only when its license key equals this key, ignoring case, and every
     * serial in its original list is in the snapshot. The request's list may be a subset. For
     * example, snapshot [A,B] accepts request original [A] but rejects [A,X]. The check stops at
     * the first unknown serial, and one warning names the reason.
     */
    private boolean validateChangeRequest(ChangeRequest changeReq) {
        String strBuff = "Invalid Approved License file! ";
        boolean result = true;
        if (activationKey.equalsIgnoreCase(changeReq.getLicenseKey())) {
            ArrayList<String> serialList = changeReq.getOriginalList();
            Iterator<String> iLic = serialList.iterator();
            while (iLic.hasNext()) {
                String strSerial = iLic.next();
                if (!originalSerialList.contains(strSerial)) {
                    result = false;
                    strBuff += "Licensed Hotport list mismatch.";
                    break;
                }
            }
        } else {
            result = false;
            strBuff += "License Key doesn't match.";
        }
        if (!result) {
            JOptionPane.showMessageDialog(this, " Choose a valid Change Request License File. " + strBuff, "Wrong File Selected ", JOptionPane.WARNING_MESSAGE);
        }
        return result;
    }

    private void modifyListBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_modifyListBtnActionPerformed
        // The string argument is the chooser's starting directory path, not a file filter;
        // filtering comes from LicFilter.
        JFileChooser chooser = new JFileChooser(".lic");
        // A throwaway frame parents the open dialog and is hidden and disposed after a normal
        // return.
        JFrame parentFrame = new JFrame();
        String theString = "";
        ChangeRequest changeReq = null;

        boolean mshFeatAvail = false;

        chooser.setFileFilter(new LicFilter());
        int retVal = chooser.showOpenDialog(parentFrame);
        chooser.setAcceptAllFileFilterUsed(true);
        chooser.setDialogTitle("Open File");
        // Only an approved file choice goes further; Cancel or an error leaves mshFeatAvail false,
        // so the list is untouched.
        switch (retVal) {
            case JFileChooser.APPROVE_OPTION:
                try {
                    theString = chooser.getSelectedFile().toString();
                    chooser.accept(chooser.getSelectedFile());
                    Object chgReqObj = null;
                    try {
                        KeyStoreMgr mgr = KeyStoreMgr.getInstance();
                        // The file is decrypted by path, and the result must be a ChangeRequest;
                        // anything else, including null, shows a warning and stops.
                        chgReqObj = mgr.decryptData(theString);
                        if (chgReqObj != null && chgReqObj instanceof ChangeRequest) {
                            changeReq = (ChangeRequest) chgReqObj;
                        } else {
                            JOptionPane.showMessageDialog(this, " Choose a valid Change Request License File ", "Wrong File Selected ", JOptionPane.WARNING_MESSAGE);
                            return;
                        }
                        // Only a request that matches this key and its licensed serials is
                        // applied.
                        if (validateChangeRequest(changeReq)) {
                            mshFeatAvail = true;
                        }
                    } catch (Exception e) {
                        JOptionPane.showMessageDialog(this, " Exception occured while reading the License File. " + e.getMessage(), "Wrong File Selected ", JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, "License Invalid", "Invalid License!", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                break;
        } // End of Switch
        parentFrame.setVisible(false);
        parentFrame.dispose();

        try {
            if (mshFeatAvail) {
                // Applying rebuilds the working list and may set modified. When it is set,
                // replacing is locked and Save takes the approved-list path. When no serial
                // differs from the snapshot, the user is told nothing changed and Save keeps
                // writing change requests.
                updateSelectedListTable(changeReq);
                if (modified) {
                    enableDisableReplaceOption(false);
                } else {
                    JOptionPane.showMessageDialog(this, "No modification found in the change request.", "Invalid License!", JOptionPane.ERROR_MESSAGE);
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }//GEN-LAST:event_modifyListBtnActionPerformed

    private void saveBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_saveBtnActionPerformed
        // modified is set only by importing an approved list whose serials differ from the
        // snapshot, so it chooses between storing approved serials and requesting a change.
        if (modified) {
            saveApprovedList();
        } else {
            saveChangeRequest();
        }
    }//GEN-LAST:event_saveBtnActionPerformed

    /**
     * Stores the working list under this key in hotportlist before any prompt, so the map holds
     * the new list even if the user then declines. The server path runs in a worker while a
     * progress dialog shows. Results are collected by label in resultList and read once setVisible
     * returns. A failed save keeps the dialog open. A failed node message closes it after a
     * warning, and success closes it.
     */
    private void saveApprovedList() {
        HashMap<String, NmsResult> resultList = new HashMap<String, NmsResult>();
        MrmGuiProgressDialog dialog = MrmGuiProgressDialog.getInstance(-1, true);
        hotportlist.put(activationKey, selectedSerialList);

        try {
            // Always true when reached from Save, which calls this only when modified is set.
            if (!modified) {
                return;
            }
            if (useRmi) {
                MrmGuiUtils.getBundleString("Dual_Radio_License");
                String applyStr = MrmGuiUtils.getBundleString("Do_you_want_to_apply_Mesh_license_configuration_to_the_HotPort(s)?");
                String titleStr = MrmGuiUtils.getBundleString("Mesh_License");
                // Answering No skips the worker, leaving resultList empty, so both results below
                // are null and the dialog closes without contacting the server.
                int retVal = JOptionPane.showConfirmDialog(topFrame, applyStr, titleStr, JOptionPane.YES_NO_OPTION);
                if (retVal == JOptionPane.YES_OPTION) {
                    dialog.setTitle(MrmGuiUtils.getBundleString("Sending_Request_..."));
                    dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    dialog.setMessageString("Saving HotPort List");

                    SwingWorker worker = new SwingWorker() {

                        public Object construct() {
                            NmsResult result = null;
                            try {
                                // The server first saves the key's serial list; nodes are messaged
                                // only if that save reports success.
                                result = NmsRmiUtil.getRmiRemoteObject().saveHotPortList(activationKey, hotportlist.get(activationKey));
                                resultList.put("save hotport list", result);
                                if (result.getReturnStatus()) {
                                    // only serials that are not yet licensed get the license message
                                    ArrayList<String> serialList = new ArrayList<String>();
                                    // Only serials missing from the snapshot are messaged, since
                                    // the already licensed ones need no new license. The null
                                    // branch would send the whole working list.
                                    if (originalSerialList == null) {
                                        serialList.addAll(selectedSerialList);
                                    } else {
                                        for (String serial : selectedSerialList) {
                                            if (!originalSerialList.contains(serial)) {
                                                serialList.add(serial);
                                            }
                                        }
                                    }
                                    // The message goes to the newly added serials with this
                                    // activation key; its result replaces the save result in the
                                    // local variable but both stay in resultList under their own
                                    // labels.
                                    result = NmsRmiUtil.getRmiRemoteObject().sendMessageToNodes(RenratorUtil.getClientId(), serialList, 0x29, activationKey, Boolean.TRUE, 6, false);
                                    resultList.put("Send message to Hotport", result);
                                }
                            } catch (Exception e) {
                                // A failure in either remote call shows an error from the worker;
                                // resultList keeps whatever was stored before the failure.
                                JOptionPane.showMessageDialog(null, "Unable to perform the requested operation. " + e.getMessage() + ".\n Please try again.",
                                        MrmGuiUtils.getBundleString("Configuration_Failure"),
                                        JOptionPane.ERROR_MESSAGE);
                                Debug.error(e);
                                return false;
                            }
                            return resultList;
                        }

                        @Override
                        public void finished() {
                            dialog.setVisible(false);
                            dialog.setCursor(null); //turn off the wait cursor
                        }
                    };
                    worker.start();
                    dialog.setVisible(true);
                }

            } else {
                // Local mode saves through the LicenseManager singleton and sends nothing to
                // nodes.
                resultList.put("save hotport list", LicenseManager.getInstance().saveHotPortList(activationKey, hotportlist.get(activationKey)));
            }

            NmsResult saveResult = resultList.get("save hotport list");
            NmsResult msgResult = resultList.get("Send message to Hotport");

            // A save failure wins over a message failure; in that case the dialog stays open for
            // another try.
            if (saveResult != null && !saveResult.getReturnStatus()) {
                JOptionPane.showMessageDialog(this, "Unable to perform the requested operation." + saveResult.getReturnMessage() + ".\n Please try again.",
                        MrmGuiUtils.getBundleString("Configuration_Failure"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            } else if (msgResult != null && !msgResult.getReturnStatus()) {
                JOptionPane.showMessageDialog(this, "License is saved on the server. However, License could not be applied to the nodes.\n"
                        + msgResult.getReturnMessage() + ".\n",
                        MrmGuiUtils.getBundleString("Configuration_Failure"),
                        JOptionPane.ERROR_MESSAGE);
                setVisible(false);
                dispose();
                return;
            }
            setVisible(false);
            dispose();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    "Unable to perform the requested operation. " + e.getMessage() + ".\n Please try again.",
                    MrmGuiUtils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Asks whether to mail the request now (Yes) or save it to a file (No). Mailing runs in a
     * worker behind a progress dialog. If mailing fails, the SMTP details are shown and the
     * request is saved to a file instead. The dialog closes only when mailing or saving succeeded.
     * Closing the question without an answer does nothing and leaves the dialog open.
     */
    private void saveChangeRequest() {
        try {
            boolean retStatus = false;
            String request_main_str = MrmGuiUtils.getBundleString("Request_by_mail");
            String request_later_str = MrmGuiUtils.getBundleString("Request_later");
            String msg = request_main_str + "\n" + request_later_str + "\n";
            int result = JOptionPane.showConfirmDialog(this,
                    msg,
                    MrmGuiUtils.getBundleString("Request_License"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE);
            if (result == JOptionPane.YES_OPTION) {
                // send the change request by e-mail
                String dispStr = MrmGuiUtils.getBundleString("Sending_Request_...");
                String sendingRequestStr = MrmGuiUtils.getBundleString("Please_wait_...");

                NmsResult nmsResult = showWorkingDialogAndDoOperation(0, dispStr + sendingRequestStr);

                // On failure, the result's exception is treated as a MessagingException; a send
                // failure shows command, return code and response, and anything else shows the
                // result message.
                retStatus = nmsResult.getReturnStatus();
                if (!nmsResult.getReturnStatus()) {
                    MessagingException mex = (MessagingException) nmsResult.getException();

                    if (mex instanceof SMTPSendFailedException) {
                        SMTPSendFailedException sfex = (SMTPSendFailedException) mex;
                        String errMsg = MrmGuiUtils.getBundleString("SMTP_SEND_FAILED") + "\n"
                                + MrmGuiUtils.getBundleString("Command") + sfex.getCommand() + "\n"
                                + MrmGuiUtils.getBundleString("RetCode") + sfex.getReturnCode() + "\n"
                                + MrmGuiUtils.getBundleString("Response") + sfex.getMessage();
                        showLastMessageDialog(null,
                                errMsg,
                                MrmGuiUtils.getBundleString("Error") + "!!  ",
                                JOptionPane.ERROR_MESSAGE);
                    } else {
                        showLastMessageDialog(this,
                                nmsResult.getReturnMessage(),
                                MrmGuiUtils.getBundleString("Error") + "!!  ",
                                JOptionPane.ERROR_MESSAGE);
                    }
                    Exception exception = mex;
                    // Walks the getNextException chain while each link is a MessagingException,
                    // showing one dialog per address failure or address success; other link types
                    // add no dialog.
                    while ((exception = ((MessagingException) exception).getNextException()) != null && exception instanceof MessagingException) {

                        if (exception instanceof SMTPAddressFailedException) {
                            SMTPAddressFailedException sfex = (SMTPAddressFailedException) exception;
                            String errMsg = MrmGuiUtils.getBundleString("ADDRESS_FAILED") + "\n"
                                    + MrmGuiUtils.getBundleString("Address") + sfex.getAddress() + "\n"
                                    + MrmGuiUtils.getBundleString("Command") + sfex.getCommand() + "\n"
                                    + MrmGuiUtils.getBundleString("RetCode") + sfex.getReturnCode() + "\n"
                                    + MrmGuiUtils.getBundleString("Response") + sfex.getMessage();
                            showLastMessageDialog(null,
                                    errMsg,
                                    MrmGuiUtils.getBundleString("Error") + "!!  ",
                                    JOptionPane.ERROR_MESSAGE);

                        } else if (exception instanceof SMTPAddressSucceededException) {
                            SMTPAddressSucceededException sfex = (SMTPAddressSucceededException) exception;
                            String errMsg = MrmGuiUtils.getBundleString("ADDRESS_SUCCEEDED") + "\n"
                                    + MrmGuiUtils.getBundleString("Address") + sfex.getAddress() + "\n"
                                    + MrmGuiUtils.getBundleString("Command") + sfex.getCommand() + "\n"
                                    + MrmGuiUtils.getBundleString("RetCode") + sfex.getReturnCode() + "\n"
                                    + MrmGuiUtils.getBundleString("Response") + sfex.getMessage();
                            showLastMessageDialog(null,
                                    errMsg,
                                    MrmGuiUtils.getBundleString("Error") + "!!  ",
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    // After the errors, the user is told mailing failed and is offered a file
                    // save, whose outcome decides whether the dialog closes.
                    String mailSendFailStr = MrmGuiUtils.getBundleString("Send_Failed");
                    String save = MrmGuiUtils.getBundleString("Save");
                    showLastMessageDialog(this, mailSendFailStr, save, JOptionPane.INFORMATION_MESSAGE);
                    retStatus = saveToSelectedLocation(company);
                } else {
                    try {
                        // Pauses for one second before the success message; an interrupt is only
                        // logged.
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        Debug.error(e);
                    }
                    String dispMsgStr2 = MrmGuiUtils.getBundleString("Renrator_will_then_mail_the_approved_license_within_two_working_days.");
                    String msgStr = MrmGuiUtils.getBundleString("Request_Success") + "\n" + dispMsgStr2;
                    showLastMessageDialog(null,
                            msgStr,
                            MrmGuiUtils.getBundleString("Success"),
                            JOptionPane.INFORMATION_MESSAGE);

                }
            } else if (result == JOptionPane.NO_OPTION) {
                // Saving to a file is the manual route; the user must send the file themselves.
                retStatus = saveToSelectedLocation(company);
            }
            // Any exception in this flow, including the cast and result reads above, ends in the
            // generic error dialog and leaves this dialog open.
            if (retStatus) {
                setVisible(false);
                dispose();
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    "Unable to perform the requested operation. " + e.getMessage() + ".\n Please try again.",
                    MrmGuiUtils.getBundleString("Configuration_Failure"),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Lets the user pick where to write an encrypted ChangeRequest holding company, key, quantity,
     * snapshot and working list. It returns true only after the file is written. The suggested
     * name is the company, "_RequestForChange_" and the current time in a US-locale
     * month_day_year_hour_minute_second pattern, ending in .lic.
     */
    private boolean saveToSelectedLocation(String coName) {
        JFileChooser chooser = new JFileChooser();

        chooser.setFileFilter(new LicFilter());
        SimpleDateFormat sdf = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss", Locale.US);
        String currentDate = sdf.format(new Date());
        ((BasicFileChooserUI) chooser.getUI()).setFileName(coName + "_RequestForChange_" + currentDate + ".lic");
        // Cancelling the chooser takes the else branch, which explains that nothing was sent or
        // saved and returns false.
        int retVal = chooser.showSaveDialog(new JFrame());
        if (retVal == JFileChooser.APPROVE_OPTION) {
            File save = chooser.getSelectedFile();
            String filePathName = "";
            try {
                // The canonical path resolves relative parts; if it cannot be resolved, an error
                // shows and nothing is written.
                filePathName = save.getCanonicalFile().toString();
            } catch (java.io.IOException event) {
                JOptionPane.showMessageDialog(this, event, MrmGuiUtils.getBundleString("Error") + "!  " + MrmGuiUtils.getBundleString("Cannot_find_path"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            String filePath = filePathName;

            String defaultMsg = MrmGuiUtils.getBundleString("License_request_file_has_been_saved_to:");
            String toEmail = NmsclGuiUtils.getRebrandingString("ToAddress");
            String attachMsg = MrmGuiUtils.getBundleString("This_file_must_be_emailed_to");
            String mailSendServerMessage = MrmGuiUtils.getBundleString("Renrator_will_then_mail_the_approved_license_within_two_working_days.");
            String s19 = MrmGuiUtils.getBundleString("Please_verify_your_email_address_before_submitting_the_request.");
            String s20 = MrmGuiUtils.getBundleString("The_current_email_address_for_this_request_is:");
            String s21 = MrmGuiUtils.getBundleString("If_this_is_not_correct,_update_the_licensing_information_and_generate_a_new_request.");
            String tmp = "<br>";
            String toAddress = licenseManager.getFeature("Email");
            String s22 = MrmGuiUtils.getBundleString("Upon_receipt_of_the_license,_use_the_'Import_New_List'_button_to_complete_the_registration_process.");
            String headerMsg = "<html>";

            String emailMsg = headerMsg + defaultMsg + tmp + "<i>" + filePath + "</i>" + tmp + tmp
                    + attachMsg + " <i>" + toEmail + "</i>" + ".  " + mailSendServerMessage + tmp + s19 + tmp + s20 + tmp + "<center>" + toAddress + "</center>"
                    + s21 + tmp + s22
                    + "</html>";

            try {
                File saveFile = new File(filePath);
                // Only Cancel reopens the chooser, through a recursive call whose result is
                // returned; OK, or closing the prompt, goes on to overwrite.
                if (saveFile.exists()) {
                    String mainMsg = MrmGuiUtils.getBundleString("Filename_Already_Exists.__Do_you_want_to_overwrite_it?");
                    String errorMsg = MrmGuiUtils.getBundleString("Invalid_Filename!");
                    int result = JOptionPane.showConfirmDialog(this, mainMsg, errorMsg, JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                    if (result == JOptionPane.CANCEL_OPTION) {
                        return saveToSelectedLocation(coName);
                    }
                }
                // The request carries both the snapshot and the working list, which
                // validateChangeRequest and getApprovedHotPort later compare when the approved
                // file comes back.
                ChangeRequest changeReq = new ChangeRequest();
                changeReq.setCompany(company);
                changeReq.setLicenseKey(activationKey);
                changeReq.setLicenseCount(nodeCount);
                changeReq.setOriginalList(originalSerialList);
                changeReq.setNewList(selectedSerialList);
                // Encryption and writing happen in one call; any exception shows its message and
                // returns false, so the dialog stays open.
                KeyStoreMgr.getInstance().encryptData(changeReq, filePath);

                return true;

            } catch (Exception ex) {
                JOptionPane.showMessageDialog(this,
                        ex.getMessage(),
                        MrmGuiUtils.getBundleString("Error") + "!!  " + MrmGuiUtils.getBundleString("License_Invalid"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

        } else {
            String msg = MrmGuiUtils.getBundleString("You_have_not_saved_the_information_to_the_disc.\n")
                    + MrmGuiUtils.getBundleString("To_send_request_for_license_you_need_to_either_send_it_through_mail_automatically,\n")
                    + MrmGuiUtils.getBundleString("or_you_should_save_it_to_your_local_disc_and_send_it_later_to_Renrator.");
            String header_msg = MrmGuiUtils.getBundleString("Request_not_send");

            JOptionPane.showMessageDialog(this, msg, header_msg, JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
    }

    /**
     * Thin wrapper over JOptionPane.showMessageDialog; a null component centres the message on
     * screen.
     */
    public void showLastMessageDialog(Component comp, Object msg, String header, int option) {
        JOptionPane.showMessageDialog(comp, msg, header, option);
    }

    /**
     * Runs the mail-out of the change request in a SwingWorker while a progress dialog shows. The
     * worker stores its result in the nmsResult field, and finished() records completion in a
     * shared list and hides the dialog. The caller shows the dialog only if that list is still
     * empty, then returns the field; after a failure it holds whatever was stored before, null on
     * the first call.
     */
    public NmsResult showWorkingDialogAndDoOperation(int mode, String msg) {
        ArrayList operationCompletedFlagContainer = new ArrayList();
        MrmGuiProgressDialog dialog = MrmGuiProgressDialog.getInstance(mode, true);
        dialog.setTitle(MrmGuiUtils.getBundleString("Sending_Request_..."));
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.setMessageString(msg);

        SwingWorker worker = new SwingWorker() {

            // The request goes through the server in RMI mode, otherwise through the local
            // LicenseManager; either way the outcome lands in the nmsResult field.
            public Object construct() {
                try {

                    String licRequestBuff = "";
                    if (useRmi) {
                        nmsResult = NmsRmiUtil.getRmiRemoteObject().emailChangeRequest(licRequestBuff);
                    } else {
                        nmsResult = licenseManager.emailChangeRequest(licRequestBuff);
                    }
                } catch (RemoteException ex) {
                    // A license error wrapped two levels deep in the remote exception gets its own
                    // message; other remote failures are only logged.
                    if (ex.getCause().getCause() instanceof LicenseInvalidException) {
                        JOptionPane.showMessageDialog(null,
                                MrmGuiUtils.getBundleString("License_Invalid") + ". " + ex.getCause().getCause().getMessage(),
                                MrmGuiUtils.getBundleString("Error") + "!!  ",
                                JOptionPane.ERROR_MESSAGE);
                    }
                    Debug.error(ex);
                    // Returning false here leaves the nmsResult field unchanged.
                    return false;
                } catch (LicenseInvalidException e) {
                    showLastMessageDialog(null,
                            MrmGuiUtils.getBundleString("License_Invalid") + ". " + e.getMessage(),
                            MrmGuiUtils.getBundleString("Error") + "!!  ",
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                return nmsResult;
            }

            public void finished() {
                Debug.print("&&& Setting dialog invisible");
                // Records completion so the caller does not show the dialog when the worker has
                // already finished.
                operationCompletedFlagContainer.add(new Boolean(true));
                dialog.setVisible(false);
                dialog.setCursor(null); //turn off the wait cursor
            }
        };

        worker.start();
        NmsLogManager.getLogger().info("&&& Setting dialog visible");
        Debug.print("&&& Setting dialog visible");
        if (operationCompletedFlagContainer.size() == 0) {
            dialog.setVisible(true);
        }
        // Returns the field, not the worker's return value, so the caller's check of
        // getReturnStatus reads the last stored result.
        return nmsResult;
    }
    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelBtnActionPerformed
        // Cancel discards edits; any imported approved list is not saved.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_cancelBtnActionPerformed
}
