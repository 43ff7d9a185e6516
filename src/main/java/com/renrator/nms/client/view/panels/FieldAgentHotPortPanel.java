/*
 * Lets a user choose which node serials a field agent, identified by its MAC, is authorized for,
 * with a license-limited list of selected serials beside a list of available ones. The
 * two-argument constructor fetches the license manager and mesh collection over RMI, loads the
 * agent's current serials and scans the meshes for eligible nodes. Only after that does it build
 * the Swing form, because the form creates its two table panels from the table models. Each side
 * keeps an ArrayList, used for membership tests and counting, and a serial-to-key HashMap, from
 * which its table is rebuilt. Button handlers move serials between the sides through
 * addToSelectedTable and addRemoveFromModels, which refresh the tables and set needSave.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.HotPortTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.license.FieldAgentInfoCollection;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.mrm.gui.MrmGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.text.AbstractDocument;

public class FieldAgentHotPortPanel extends javax.swing.JPanel {

    /**
     * Filled from the RMI remote object in the two-argument constructor; stays null if that lookup
     * throws.
     */
    protected LicenseManager licenseManager = null;

    /**
     * Meshes whose nodes feed the available list; null when the RMI call fails, in which case no
     * node is ever offered or returned to the available side.
     */
    protected RenratorMeshCollection meshCollection =  null;

    private static java.awt.Frame topFrame = null;

    /**
     * Upper bound on how many serials may be selected. The 30 only survives in the no-argument
     * constructor; initData replaces it with the licensed node count.
     */
    private int nodeCount = 30;

    /**
     * Only read by validateSerialString as an extra duplicate source, and only when non-null.
     */
    private ArrayList<String> completeSerialList = null;

    /**
     * Serial-to-key map from which the selected table is rebuilt; a serial gets its entry in
     * addToSelectedTable, copied from availableSerialKeyMap.
     */
    protected HashMap<String, String> selectedSerialKeyMap = new HashMap<String, String>();

    /**
     * Authoritative list of selected serials; its size is what the license limit is checked
     * against.
     */
    protected ArrayList<String> selectedSerialList =  new ArrayList<String>();

    /**
     * Serial-to-key map from which the available table is rebuilt; addToSelectedTable takes a
     * serial's key from here before removing the entry.
     */
    protected HashMap<String, String> availableSerialKeyMap = new HashMap<String, String>() ;

    protected ArrayList<String> availableSerialList =  new ArrayList<String>();

    /**
     * Serials of gateway-server nodes; addSerialBtnActionPerformed refuses to add any serial found
     * here.
     */
    protected ArrayList<String> blockedSerialList = new ArrayList<String>();

    /**
     * Links each available serial to its node, filled during the initial scan and when a removed
     * serial is returned.
     */
    protected HashMap<String,NmsNode> availableNodeMap = new HashMap<String,NmsNode>();

    private HotPortTableModel selectedTableModel;

    private HotPortTableModel availableTableModel;

    private RenratorJTablePanel selectedJTablePanel;

    private RenratorJTablePanel availableJTablePanel;

    protected String mac;

    /**
     * Set to true by every handler that changes the selection, so a caller can tell whether the
     * authorization needs saving.
     */
    public boolean needSave = false;

    /** Creates new form FieldAgentHotPortPanel */
    public FieldAgentHotPortPanel() {

        // Builds the form with null table models and skips initData, so nodeCount keeps its
        // default of 30.
        initComponents();
    }

    /**
     * Builds the panel for the field agent identified by the given MAC,
     * loading its authorized serials and the available nodes of the meshes.
     * @param mac
     * @param fai
     */
    public FieldAgentHotPortPanel(String mac,FieldAgentInfoCollection fai) {
        // Any exception from the RMI lookups is swallowed, leaving licenseManager and
        // meshCollection null instead of failing construction.
        try {
            licenseManager = NmsRmiUtil.getRmiRemoteObject().getLicenseManager();
            long clientId = RenratorUtil.getClientId();
            meshCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientId);
        } catch (Exception ignore) {
        }

        this.mac = mac;
        // The selected list must be loaded first, because initAvailableHotPort leaves out every
        // serial that is already selected.
        initSelectedList(fai);
        initAvailableHotPort();
        // Both table models must exist before initComponents() runs, because it passes them
        // straight into the RenratorJTablePanel constructors; the no-argument constructor builds
        // the panels with null models.
        availableTableModel = new HotPortTableModel(getTableData(availableSerialKeyMap),getNoOfColumns());
        selectedTableModel = new HotPortTableModel(getTableData(selectedSerialKeyMap),getNoOfColumns());
        initComponents();
        // initComponents creates both table panels as RenratorJTablePanel, so this cast holds.
        selectedJTablePanel = (RenratorJTablePanel)selectedTablePanel;
        selectedJTablePanel.setColumnWidthAndTooltips();
        // Single-interval selection still allows several rows, but the remove and add handlers
        // only act on the first selected row.
        selectedJTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        availableJTablePanel = (RenratorJTablePanel)availableTablePanel;
        availableJTablePanel.setColumnWidthAndTooltips();
        availableJTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        this.requestFocus();
        // Runs after initComponents because it needs serialTextField, which initComponents
        // creates.
        initData();
    }

    /**
     * Matches the three columns getTableData writes: row number, serial and key.
     */
    protected int getNoOfColumns() {
        return 3;
    }

    private void initData() {
        AbstractDocument serialDoc = (AbstractDocument)serialTextField.getDocument();
        // Installs a 15 and alphanumeric-pattern size filter on the serial field; 15 is also the
        // exact length validateSerialString demands.
        serialDoc.setDocumentFilter(new DocumentSizeFilter(15,"[0-9a-zA-Z]+"));
        // Replaces the default limit with the license count; a result of 0 makes
        // addToSelectedTable refuse every addition.
        nodeCount = Utils.getLicenseNodeCount();
    }

    protected void initSelectedList(FieldAgentInfoCollection faic) {
        // The collection must hold an entry for mac. The selected list becomes that entry's serial
        // list, replacing the empty list set at declaration.
        selectedSerialList = faic.getAuthInfoCollection().get(mac).getSerialNumList();
    }

    protected void initAvailableHotPort() {
        ArrayList<String> snList = new ArrayList<String>();
        if (meshCollection != null) {
            ArrayList<String> nodeNameList = new ArrayList<String>();
            for(RenratorMesh ftMesh : meshCollection.values()) {
                NmsNodeCollection nodeColln = ftMesh.getNmsNodeCollection();
                for(NmsNode nmsNode : nodeColln.values()) {
                    // Nodes of any other type are ignored, ending up on neither the available nor
                    // the blocked side.
                    if(nmsNode.isLeoNode() || nmsNode.isLeoAceNode() || nmsNode.isGeminiNode()) {
                        String nodeSerial = nmsNode.getNodeSysConfig().getNmc().getSerNo();
                        // Gateway and controller-gateway servers are never offered; their serials
                        // go to blockedSerialList so manual entry can reject them too.
                        if(!(nmsNode.isGwServer() || nmsNode.isControllerGwServer())) {
                            // No node-up check here, unlike addRemoveFromModels, so down nodes
                            // still appear at startup.
                            if (!selectedSerialList.contains(nodeSerial)) {
                                availableSerialList.add(nodeSerial);
                                availableNodeMap.put(nodeSerial,nmsNode);
                            }
                        } else {
                            blockedSerialList.add(nodeSerial);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds rows in HashMap iteration order, numbering them from 1. For example, a map holding
     * two serials yields rows {"1", serial, key} and {"2", serial, key}, in whatever order the map
     * returns its keys.
     */
    private String[][] getTableData(HashMap<String,String> dataMap) {
        int size = dataMap.size();
        // Always three columns, regardless of getNoOfColumns.
        String data[][] = new String[size][3];
        int count = 0;
        for(String serial:dataMap.keySet()) {
            data[count][0] = Integer.toString(count+1);
            data[count][1] = serial;
            data[count][2] = dataMap.get(serial);
            count++;
        }
        return data;
    }

    protected void updateSelectedListTable() {
        // Replaces the model's data with a fresh array built from the map, then fires a full data
        // change so the table redraws every row.
        selectedTableModel.updateTable(getTableData(selectedSerialKeyMap));
        selectedTableModel.fireTableDataChanged();
    }

    protected void updateAvailableListTable() {
        availableTableModel.updateTable(getTableData(availableSerialKeyMap));
        availableTableModel.fireTableDataChanged();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Both RenratorJTablePanel instances below take the current table models, so these must
        // already be assigned by the caller.
        jPanel1 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        listPanel = new javax.swing.JPanel();
        selectedTablePanel = new RenratorJTablePanel(selectedTableModel);
        jPanel5 = new javax.swing.JPanel();
        removeBtn = new javax.swing.JButton();
        removeAllBtn = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        validityLabel = new javax.swing.JLabel();
        validityTextField = new javax.swing.JTextField();
        daysLabel = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        clientPanel = new javax.swing.JPanel();
        serialPanel = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        serialTextField = new javax.swing.JTextField();
        clientButtonPanel = new javax.swing.JPanel();
        addSerialBtn = new javax.swing.JButton();
        clearSerialBtn = new javax.swing.JButton();
        selectedPanel = new javax.swing.JPanel();
        availableTablePanel = new RenratorJTablePanel(availableTableModel);
        apButtonPanel = new javax.swing.JPanel();
        addBtn = new javax.swing.JButton();
        addAllBtn = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        // Fixes the working area at 650 by 450, with the selected list on the east side and the
        // entry and available panes on the west.
        jPanel1.setMinimumSize(new java.awt.Dimension(650, 450));
        jPanel1.setPreferredSize(new java.awt.Dimension(650, 450));
        jPanel1.setLayout(new java.awt.BorderLayout(3, 3));

        jPanel3.setLayout(new java.awt.BorderLayout());

        listPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("HotPort_List")));
        listPanel.setLayout(new java.awt.BorderLayout(5, 0));

        selectedTablePanel.setPreferredSize(new java.awt.Dimension(300, 200));
        listPanel.add(selectedTablePanel, java.awt.BorderLayout.CENTER);

        jPanel3.add(listPanel, java.awt.BorderLayout.WEST);

        removeBtn.setText("Remove");
        removeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });

        jPanel5.add(removeBtn);

        removeAllBtn.setText("Remove All");
        removeAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });

        jPanel5.add(removeAllBtn);

        jPanel3.add(jPanel5, java.awt.BorderLayout.SOUTH);

        jPanel2.setLayout(new GridBagLayout());

        validityLabel.setText("Validity");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.insets = new java.awt.Insets(10, 10, 10, 10);
        jPanel2.add(validityLabel, gridBagConstraints1);

        // Read-only; its value is set and read only through setValidity and getValidity.
        validityTextField.setEditable(false);
        validityTextField.setText("0");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new java.awt.Insets(10, 0, 10, 5);
        jPanel2.add(validityTextField, gridBagConstraints1);

        daysLabel.setText("day(s)");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(10, 0, 10, 10);
        jPanel2.add(daysLabel, gridBagConstraints1);

        jPanel3.add(jPanel2, java.awt.BorderLayout.NORTH);

        jPanel1.add(jPanel3, java.awt.BorderLayout.EAST);

        // Stacks the manual serial-entry pane above the available-serial table.
        jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));

        clientPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Add_HotPort_Serial")));
        clientPanel.setLayout(new java.awt.BorderLayout());

        serialPanel.setLayout(new GridBagLayout());

        jPanel6.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

        jLabel2.setText(Utils.getBundleString("HotPort_Serial_:"));
        jPanel6.add(jLabel2);

        serialTextField.setColumns(20);
        serialTextField.setToolTipText("");
        jPanel6.add(serialTextField);

        serialPanel.add(jPanel6, new java.awt.GridBagConstraints());

        clientPanel.add(serialPanel, java.awt.BorderLayout.CENTER);

        addSerialBtn.setText(MrmGuiUtils.getBundleString("Add"));
        addSerialBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addSerialBtnActionPerformed(evt);
            }
        });

        clientButtonPanel.add(addSerialBtn);

        clearSerialBtn.setText(MrmGuiUtils.getBundleString("Clear"));
        clearSerialBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearSerialBtnActionPerformed(evt);
            }
        });

        clientButtonPanel.add(clearSerialBtn);

        clientPanel.add(clientButtonPanel, java.awt.BorderLayout.SOUTH);

        jPanel4.add(clientPanel);

        // Despite its name, selectedPanel holds the available table and its Add and Add All
        // buttons.
        selectedPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Available_HotPort_List")));
        selectedPanel.setLayout(new java.awt.BorderLayout());

        availableTablePanel.setPreferredSize(new java.awt.Dimension(300, 400));
        selectedPanel.add(availableTablePanel, java.awt.BorderLayout.CENTER);

        addBtn.setText(MrmGuiUtils.getBundleString("Add"));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });

        apButtonPanel.add(addBtn);

        addAllBtn.setText(MrmGuiUtils.getBundleString("Add_All"));
        addAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAllBtnActionPerformed(evt);
            }
        });

        apButtonPanel.add(addAllBtn);

        selectedPanel.add(apButtonPanel, java.awt.BorderLayout.SOUTH);

        jPanel4.add(selectedPanel);

        jPanel1.add(jPanel4, java.awt.BorderLayout.WEST);

        add(jPanel1, java.awt.BorderLayout.CENTER);

    }// </editor-fold>//GEN-END:initComponents

    private void removeBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_removeBtnActionPerformed
    {//GEN-HEADEREND:event_removeBtnActionPerformed
        // Column 1 holds the serial, following getTableData's layout. The view row is used
        // directly, without the sorter mapping that addBtnActionPerformed applies.
        String serial = (String)selectedTableModel.getValueAt(selectedJTablePanel.getTable().getSelectedRow(),1);
        addRemoveFromModels(serial);
        needSave = true;
    }//GEN-LAST:event_removeBtnActionPerformed

    private void removeAllBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_removeAllBtnActionPerformed
    {//GEN-HEADEREND:event_removeAllBtnActionPerformed
        // Each call removes the element at index 0 from selectedSerialList, so the list shrinks by
        // one per pass and the loop ends when it is empty.
        while (selectedSerialList.size() > 0) {
            addRemoveFromModels(selectedSerialList.get(0));
        }
        needSave = true;
    }//GEN-LAST:event_removeAllBtnActionPerformed

    private void addSerialBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addSerialActionPerformed
    {//GEN-HEADEREND:event_addSerialActionPerformed
        String serial = serialTextField.getText();
        // Rejects null, empty or whitespace-only input before any other check, so a blank serial
        // never reaches the license count.
        if (serial == null || serial.trim().length() == 0) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid input"));
            return;
        }
        // Exact string match against gateway serials, done before format validation.
        if (blockedSerialList.contains(serial)) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("This node serial cannot be added to the list."));
            return;
        }
            ArrayList<String> list = new ArrayList<>();
            list.add(serial);
            // Goes through the same license limit and validation as serials picked from the
            // available table.
            addToSelectedTable(list);
        
    }//GEN-LAST:event_addSerialActionPerformed

    private void clearSerialBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_serialCancelActionPerformed
    {//GEN-HEADEREND:event_serialCancelActionPerformed
        serialTextField.setText("");
    }//GEN-LAST:event_serialCancelActionPerformed

    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
        // getSelectedRow returns -1 when nothing is selected, which the check below treats as a
        // no-op.
        int selected = availableJTablePanel.getTable().getSelectedRow();
        if (selected >= 0) {
            // Converts the view row to a model row, because sorting the table changes the order of
            // visible rows but not of model rows.
            selected = availableJTablePanel.getSorter().modelIndex(selected);
            String serial = availableTableModel.getValueAt(selected,1).toString();
            ArrayList<String> list = new ArrayList<String>();
            list.add(serial);
            addToSelectedTable(list);
        }
    }//GEN-LAST:event_addBtnActionPerformed

    /**
     * Adds a batch of serials to the selected side after checking the license limit for the whole
     * batch. Each serial is validated separately: invalid ones raise their own dialog and are
     * skipped, while the rest still move.
     */
    protected void addToSelectedTable(ArrayList<String> serialList) {
        // A count of 0 means no valid license; this is reported before the capacity check so the
        // user sees the licensing cause.
        if(nodeCount == 0) {
            JOptionPane.showMessageDialog(this,"No valid licenses found. You cannot authorize field laptops without valid permanent management licenses .","Input Error",JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The batch is accepted or rejected as a whole. For example, with nodeCount 30 and 28
        // serials selected, adding 2 gives 30 and passes, while adding 3 gives 31 and shows the
        // limit dialog without moving any.
        if (selectedSerialList.size() + serialList.size() <= nodeCount) {
            for(String serial:serialList) {
                if (validateSerialString(serial)) {
                    // The key is read before the available entry is removed so it can carry over
                    // to the selected map.
                    String key = availableSerialKeyMap.get(serial);
                    availableSerialList.remove(serial);
                    availableSerialKeyMap.remove(serial);
                    selectedSerialList.add(serial);
                    selectedSerialKeyMap.put(serial,key);
                    // Both tables are refreshed once per moved serial, not once per batch.
                    updateAvailableListTable();
                    updateSelectedListTable();
                    needSave = true;
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Number_of_authorized_nodes_cannot_exceed_your_HotView_Pro_management_license_count._Please_get_more_licenses_or_remove_some_nodes_from_the_authorized_list."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Collects every visible row through the sorter, then passes the whole set to
     * addToSelectedTable, so Add All fails outright if it would exceed the license limit.
     */
    private void addAllBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addAllBtnActionPerformed
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < availableJTablePanel.getTable().getRowCount(); i++) {
            int selected = availableJTablePanel.getSorter().modelIndex(i);
            String serial = availableTableModel.getValueAt(selected, 1).toString();
            list.add(serial);
        }
        addToSelectedTable(list);
    }//GEN-LAST:event_addAllBtnActionPerformed

    
    /**
     * Throws whatever FieldAgentAuthInfo.saveToFile throws. On a false status it shows the
     * returned message, and it returns that status either way.
     */
    protected boolean saveToFile(File file,FieldAgentAuthInfo fai) throws Exception{
            boolean flag = false;
            // The exported authorization expires 30 days from now.
            fai.setExportDate(new Date());
            // Adding Calendar.DATE moves across month and year boundaries as needed, so the expiry
            // is exactly 30 calendar days ahead.
            Calendar cal = new GregorianCalendar();
            cal.add(Calendar.DATE, 30);
            fai.setExpiryDate(cal.getTime());
            NmsResult result = FieldAgentAuthInfo.saveToFile(file, fai);
            if(result.getReturnStatus() == false) {
                JOptionPane.showMessageDialog(this,result.getReturnMessage(),Utils.getBundleString("Export_Failed!"),JOptionPane.INFORMATION_MESSAGE);
            }
            flag = result.getReturnStatus();
            return flag;
    }

    protected int getLicenseType() {
        return 0;
    }
    
    /**
     * Removes a serial from the selected list and returns it to the available side, but only if a
     * live matching node is found in some mesh. The selected list is updated even when
     * meshCollection is null.
     */
    protected void addRemoveFromModels(String serial) {
        NmsNode nmsNode = null;
        selectedSerialList.remove(serial);
        if (meshCollection != null) {
            ArrayList<String> nodeNameList = new ArrayList<String>();
            for(RenratorMesh ftMesh : meshCollection.values()) {
                NmsNodeCollection nodeColln = ftMesh.getNmsNodeCollection();
                // The node is looked up by the IP derived from the serial; the lookup runs in
                // every mesh, and the last match wins the nmsNode variable.
                if((nmsNode = nodeColln.getNmsNode(RenratorUtil.convertFullSerialToNodeIp(serial))) != null) {
                    if(nmsNode.isLeoNode() || nmsNode.isLeoAceNode() || nmsNode.isGeminiNode()) {
                        // Only nodes that are up go back to the available list; a removed serial
                        // of a down node just disappears from the selected side.
                        if(nmsNode.isNodeUp()) {
                            // Confirms that the node found by IP really reports this serial before
                            // offering it again.
                            if(nmsNode.getNodeSysConfig().getNmc().getSerNo().equals(serial)) {
                                // Both guards stop duplicates when the serial is already available
                                // or found in more than one mesh.
                                if (!availableSerialList.contains(serial)) {
                                    availableSerialList.add(serial);
                                }
                                if(!availableNodeMap.containsKey(serial)) {
                                    availableNodeMap.put(serial,nmsNode);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Tables are refreshed even if no node matched, so the removed serial vanishes from the
        // selected view.
        updateAvailableListTable();
        updateSelectedListTable();
    }

    /**
     * Returns true only for a 15-character serial whose tail maps to a valid internal node address
     * and that is not already present. Every rejection shows its own error dialog.
     */
    private boolean validateSerialString(String snString) {
        if (snString == null || snString.trim().equals("")) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number"),
                    MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (snString.length() != 15) {

            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Serial_Number_Should_be_15_characters_long._Please_enter_a_valid_Serial_Number"),
                    MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Verify the last 8 characters by converting them to an IP and back to a serial;
        // a valid serial converts back to the same characters.
        String last8Digits = snString.substring(7);
        String destNodeIpString = RenratorUtil.convertSerialToIp(last8Digits);
        if (destNodeIpString == null) {
            JOptionPane.showMessageDialog(this, "Invalid serial number", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        String convertedSn = RenratorUtil.convertIpToFullSerial(destNodeIpString);
        if (!convertedSn.equals(last8Digits)) {
            JOptionPane.showMessageDialog(this, "Invalid serial number", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        int destNodeIp = RenratorIpAddress.getIpAddress(destNodeIpString);
        // A serial can round-trip cleanly and still be rejected if its address falls outside the
        // node internal range.
        if (!RenratorUtil.validateNodeInternalIpAddr(destNodeIp)) {
            JOptionPane.showMessageDialog(this, "Invalid serial number", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        //Not checking with the available node list to allow for manual entry also which may not be available now
        if ((completeSerialList != null) && completeSerialList.contains(snString) ||
                selectedSerialList.contains(snString)) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Serial_Number_is_already_present_in_the_Node_list"),
                    MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
    
    protected void addOrRemoveSerialInputPanel(boolean flag) {
        // Hides or shows the whole manual-entry pane, including its Add and Clear buttons.
        clientPanel.setVisible(flag);
    }
    
    protected void setValidity(int noOfDays) {
        validityTextField.setText(noOfDays + "");
    }

    /**
     * Returns 0 whenever the field text is not a valid integer, including empty text.
     */
    protected int getValidity() {
        int noOfDays = 0;
        try {
            noOfDays = Integer.parseInt(validityTextField.getText());
        } catch(Exception e) {
            noOfDays = 0;
        }
        return noOfDays;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addAllBtn;
    private javax.swing.JButton addBtn;
    private javax.swing.JButton addSerialBtn;
    private javax.swing.JPanel apButtonPanel;
    private javax.swing.JPanel availableTablePanel;
    private javax.swing.JButton clearSerialBtn;
    private javax.swing.JPanel clientButtonPanel;
    protected javax.swing.JPanel clientPanel;
    private javax.swing.JLabel daysLabel;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel listPanel;
    private javax.swing.JButton removeAllBtn;
    private javax.swing.JButton removeBtn;
    private javax.swing.JPanel selectedPanel;
    private javax.swing.JPanel selectedTablePanel;
    private javax.swing.JPanel serialPanel;
    private javax.swing.JTextField serialTextField;
    private javax.swing.JLabel validityLabel;
    private javax.swing.JTextField validityTextField;
    // End of variables declaration//GEN-END:variables

    public HashMap<String, String> getSelectedSerialList() {
        // Returns the live serial-to-key map rather than the selected list, so later edits in the
        // panel are visible to the caller.
        return selectedSerialKeyMap;
    }
}
