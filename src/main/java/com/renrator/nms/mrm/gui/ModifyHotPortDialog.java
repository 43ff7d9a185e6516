/*
 * Lets a user review and change the set of node serial numbers bound to one license activation
 * key, for whichever of four feature sets the key carries: dual radio, Wireless-N, management or
 * mobility. The constructor loads the serials already registered under the key and, when RMI is
 * used, scans the meshes for eligible nodes that lack the license; it then builds two tables from
 * these lists before laying out the window. Replace actions swap a registered serial for a new
 * one, either picked from the available table or typed in. Import New List loads an encrypted
 * approved change request, which rewrites the selected list and sets the modified flag. Save takes
 * one of two paths on that flag: with an approved list it stores the list and, over RMI, pushes
 * the license to newly added nodes; otherwise it mails or writes to disk an encrypted change
 * request for approval.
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

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.mail.MessagingException;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.text.AbstractDocument;

/**
 * Every action edits three serial lists in place, and the table models are rebuilt from those
 * lists after each change rather than edited cell by cell.
 */
public class ModifyHotPortDialog extends JDialog {

    private static Frame topFrame;
    /**
     * Maps each activation key to its registered serials. It comes from the license manager map
     * for the key's feature set and stays null when the feature set matches none of the four.
     */
    private HashMap<String, ArrayList<String>> hotportlist = null;
    private LicenseManager licenseManager = null;
    /**
     * When true, mesh data, saving and mailing go through the RMI remote object. When false, only
     * the local license manager is used, meshCollection stays null and no available serials are
     * found.
     */
    private boolean useRmi = false;
    private RenratorMeshCollection meshCollection = null;
    private String activationKey;
    /**
     * Licensed quantity, shown read-only. The Replace actions refuse to run once
     * selectedSerialList holds more serials than this.
     */
    private int nodeCount;
    /**
     * modified turns true when an imported approved change request holds a serial not in
     * originalSerialList, and nothing here sets it back to false. At most one of the four license
     * flags is set, chosen from the key's feature set.
     */
    private boolean modified = false, drLicense = false, nModeLicense = false, mgmtLicense = false, mobilityLicense = false;
    /**
     * Serials registered under the key when the dialog opened. They are the baseline for USED
     * versus NEW or APPROVED status, and they are the original list written into a change request.
     */
    private ArrayList<String> originalSerialList = new ArrayList<String>();
    /**
     * Working list edited by Replace and Import; it is what gets saved or sent as the new list.
     */
    private ArrayList<String> selectedSerialList = new ArrayList<String>();
    /**
     * Serials of eligible nodes that lack the license and are not registered under any key.
     */
    private ArrayList<String> availableSerialList = new ArrayList<String>();
    /**
     * Serial in the row last selected in the HotPort list; both Replace actions remove this serial
     * from selectedSerialList.
     */
    private String selectedSerial;
    private String company;
    private JPanel apButtonPanel;
    private JPanel availableTablePanel;
    private JButton cancelBtn;
    private JButton clearSerialBtn;
    private JPanel clientButtonPanel;
    private JPanel clientButtonPanel1;
    private JPanel clientPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JTextField keyTextField;
    private JPanel listPanel;
    private JButton modifyListBtn;
    private JPanel namePanel;
    private JTextField qtyTextField;
    private JButton replaceBtn;
    private JButton replaceSerialBtn;
    private JButton saveBtn;
    private JPanel selectedPanel;
    private JPanel selectedTablePanel;
    private JPanel serialPanel;
    private JTextField serialTextField;
    private JTextField usedQtyTextField;
    private DualRadioLicTableModel selectedTableModel;
    private HotPortTableModel availableTableModel;
    private RenratorJTablePanel selectedJTablePanel;
    private RenratorJTablePanel availableJTablePanel;
    /**
     * Written inside the email worker in showWorkingDialogAndDoOperation and returned from that
     * method.
     */
    private NmsResult nmsResult;
    
    /**
     * Status column values: USED for a serial registered at open, NEW for one added here, APPROVED
     * for one taken from an imported change request.
     */
    private static final String USED_STR = "USED";
    private static final String NEW_STR = "NEW";
    private static final String APPROVE_STR = "APPROVED";

    /**
     * Any exception while reading the feature set or the mesh collection is caught, and the dialog
     * still opens with whatever had been loaded by then.
     */
    public ModifyHotPortDialog (Frame parent, String key, int nodeCount, LicenseManager licMgr, boolean useRmi, boolean modal) {
        super(parent, modal);
        this.activationKey = key;
        this.nodeCount = nodeCount;
        licenseManager = licMgr;
        // The company name goes into the change request and into its default file name.
        company = licenseManager.getFeature("Company");
        this.useRmi = useRmi;
        try {
            // The feature-set string selects the license flag and the matching hot port map. A
            // null or unmatched value leaves all four flags false and hotportlist null.
            String fs = RenratorUtil.FisGetFeatureSet(activationKey);
            if(fs != null && "NODES".equals(fs)){
                mgmtLicense = true;
                hotportlist = licenseManager.getMgmtHotPortList();    
            }
            else if(fs != null && "DUALRADIO".equals(fs)){
                drLicense = true;
                hotportlist = licenseManager.getHotPortList();
            }
            else if(fs != null && "WIRELESS-N".equals(fs)){
                nModeLicense = true;
                hotportlist = licenseManager.getNModeHotPortList();
            }
            else if(fs != null && "MOBILITY".equals(fs)){
                mobilityLicense = true;
                hotportlist = licenseManager.getMobilityHotPortList();
            }
            
            // The mesh collection is fetched only over RMI; without it, initAvailableHotPort finds
            // no serials.
            if(useRmi){
                long clientId = RenratorUtil.getClientId();
                meshCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientId);
            }
        }
        catch(Exception e){
        }
        // Order matters here: both lists must be filled before the table models are built from
        // them, and the models must exist before initComponents hands them to the table panels.
        initAvailableHotPort();
        initSelectedHotPort();
        availableTableModel = new HotPortTableModel(getAvailableHotPort());
        selectedTableModel = new DualRadioLicTableModel(getSelectedHotPort(false));
        initComponents();
        // This cast holds because initComponents creates selectedTablePanel and
        // availableTablePanel as RenratorJTablePanel instances.
        selectedJTablePanel = (RenratorJTablePanel)selectedTablePanel;
        selectedJTablePanel.setColumnWidthAndTooltips();
        selectedJTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Sets a sorting status on column 0, so view rows can differ from model rows; this is why
        // the handlers translate selected rows through modelIndex.
        selectedJTablePanel.getSorter().setSortingStatus(0, 1);
        availableJTablePanel = (RenratorJTablePanel)availableTablePanel;
        availableJTablePanel.setColumnWidthAndTooltips();
        // Several rows may be selected here, but replaceBtnActionPerformed reads only
        // getSelectedRow, which is the first selected row.
        availableJTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        availableJTablePanel.getSorter().setSortingStatus(0, 1);
        setLocationRelativeTo(topFrame);
        requestFocus();
        // Runs last because it fills text fields created by initComponents and registers a
        // listener on the table panel.
        initData();
    }
    
    private void initData(){
        keyTextField.setText(activationKey);
        keyTextField.setEditable(false);
        qtyTextField.setText(Integer.toString(nodeCount));
        qtyTextField.setEditable(false);
        // Used quantity is the count of serials registered at open; it is zero if the key had
        // none.
        int x = (originalSerialList == null) ? 0 : originalSerialList.size();
        usedQtyTextField.setText(Integer.toString(x));
        ((AbstractDocument)serialTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(15, "[0-9a-zA-Z]+"));
        // The replace controls start disabled; the listener below turns them on only for a
        // suitable selected row.
        enableDisableReplaceOption(false);
        selectedJTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                enableReplaceSerialOption();
            }
        });
    }
    
    /**
     * Runs on every selection change in the HotPort list. It records the selected row's serial
     * even when the row does not qualify, but enables the replace controls only for a USED row
     * while no approved change request is loaded. For example, selecting a NEW row, or any row
     * after a successful import, leaves the controls off.
     */
    private void enableReplaceSerialOption(){
        boolean enableFlag = false;
        int selRow = selectedJTablePanel.getTable().getSelectedRow();
        if(selRow >= 0){
            // View rows must pass through the sorter because sorting can reorder them. In the
            // model, column 1 holds the serial and column 2 the status.
            int modelRow = selectedJTablePanel.getSorter().modelIndex(selRow);
            selectedSerial = selectedTableModel.getValueAt(modelRow, 1).toString();
            if(USED_STR.equals(selectedTableModel.getValueAt(modelRow, 2).toString().toString()) && !modified){
                enableFlag = true;
            }
        }
        enableDisableReplaceOption(enableFlag);
    }
    
    private void enableDisableReplaceOption(boolean value){
       serialTextField.setEnabled(value);
       replaceSerialBtn.setEnabled(value);
       clearSerialBtn.setEnabled(value);
       replaceBtn.setEnabled(value);
    } 
    
    /**
     * Collects the serials of nodes that could take the license but lack it. Meshes whose
     * write-user query returns a false status are skipped. Within a mesh, each node starts as
     * skipped (nodeCheck true), and a license branch clears that only for a qualifying node, up
     * and of a suitable model, whose license is off. Serials already registered under any key are
     * left out.
     */
    private void initAvailableHotPort(){
        ArrayList<String> erroneousSerialList = new ArrayList<String>();
        if(meshCollection != null){
            ArrayList<String> totalSerialList = new ArrayList<String>();
            // Serials from every key are gathered, not only this one, so a node licensed under
            // another key is not offered again.
            if(meshCollection.size() > 0 && hotportlist != null){
                for(ArrayList<String> list: hotportlist.values()){
                    totalSerialList.addAll(list);
                }
            }
            for(RenratorMesh fesh: (Collection<RenratorMesh>)(Collection)meshCollection.values()){
                boolean check = true;
                try {
                    if(useRmi){
                        long clientId = RenratorUtil.getClientId();
                        NmsResult res = NmsRmiUtil.getRmiRemoteObject().getCurrentWriteUserForMesh(fesh.getMeshId(), clientId);
                        // A null result, or an exception from this call, leaves check true, so the
                        // mesh is scanned.
                        if(res != null){
                           check = res.getReturnStatus(); 
                        }
                        
                    }
                } catch (Exception e) {
                    Debug.error(e);
                }
                if(!check){
                    continue;
                }
                Iterator itr = fesh.getNmsNodeCollection().values().iterator();  
                while(itr.hasNext()){
                    NmsNode node = (NmsNode)itr.next();
                    boolean nodeCheck = true;
                    // Management: both inner branches assign the same value, so a qualifying node
                    // is offered exactly when its OEM management license is off.
                    if(mgmtLicense){
                        if((node.isLeoNode() || node.isLeoAceMeshNode() || node.isLeoAceEdgeNode() || node.isGeminiNode())  && node.isNodeUp()){
                           if((NmsclGuiUtils.isHotViewOemLicenseServer() || (!NmsclGuiUtils.isHotViewOemLicenseServer() && !RenratorUtil.getManagedLicensedConfig())) && node.isOEMMgmtLicenseEnabled()){
                               nodeCheck = node.isOEMMgmtLicenseEnabled();
                           }else{
                               nodeCheck = node.isOEMMgmtLicenseEnabled();  
                           }
                        }
                    }
                    else if(mobilityLicense){
                        if(node.isLeoNode() && node.isNodeUp() && !node.isLeo900MHzNode() &&!node.isLeoAceEdgeNode() &&!node.isLeoAceBridgeNode()){
                            if(node.isMobilityLicenseEnabled()){
                               nodeCheck = node.isMobilityLicenseEnabled();
                           }
                           else{
                             nodeCheck = node.isMobilityLicenseEnabled();
                             }
                        }
                    }
                    else if(drLicense){
                        if(node.isLeoNode() && node.isNodeUp() && !node.isLeoAceEdgeNode()  && !node.isLeoAceBridgeNode() && !node.isLeo900MHzNode() && !node.isLeoAce900MHzNode() && !node.isGwServer()){
                            if(!node.isDualRadioLicenseEnabled() && !node.isDualRadio()){
                                nodeCheck = node.isDualRadioLicenseEnabled();
                            }
                        }
                    }
                    else if(nModeLicense){
                        if(node.isLeoNode() && node.isNodeUp() && !node.isLeoAceEdgeNode()  && !node.isLeoAceBridgeNode() && !node.isLeo900SingleRadioNode() && !node.isLeoAce900SingleRadioNode() && !node.isGwServer() ){
                            if(!node.isNModeRadioLicenseEnabled() && !node.isLeoNodeMimo() && !node.isLeoAceNodeMimo()){
                                nodeCheck = node.isNModeRadioLicenseEnabled();
                            }
                        }
                    }
                    else{
                      nodeCheck = false;
                    }
                    if(nodeCheck){
                        continue;
                    }
                    // The serial comes from the node's system configuration. The membership test
                    // below is a linear scan of totalSerialList.
                    String ser = node.getNodeSysConfig().getNmc().getSerNo();
                    if(!totalSerialList.contains(ser)){
                        availableSerialList.add(ser);
                    }
                }
            }
        }
    }
    
    /**
     * Rows have four columns, but only the 1-based row number and the serial are filled; the other
     * two stay null. An empty list gives a zero-row array.
     */
    private String[][] getAvailableHotPort(){
        int x = availableSerialList.size();
        String[][] data = new String[x][4];
        if(x > 0){
            int cnt = 0;
            for(String ser : availableSerialList){
                data[cnt][0] = Integer.toString(cnt+1);
                data[cnt][1] = ser;
                cnt++;
            }
        }
        return data;
    }
    
    /**
     * Copies the key's registered serials into both lists, so selectedSerialList can be edited
     * while originalSerialList keeps the baseline. A key with no entry leaves both lists empty.
     */
    private void initSelectedHotPort(){
        if(hotportlist != null){
            ArrayList<String> serList = hotportlist.get(activationKey);
            if(serList != null){
                selectedSerialList.addAll(serList);
                originalSerialList.addAll(serList);
            }
        }
    }
    
    /**
     * Rebuilds selectedSerialList from an approved change request: approved serials come first,
     * then registered serials that the request neither approved nor listed as original. Example:
     * registered A,B,C, request original C, approved D gives rows D APPROVED, A USED, B USED; C is
     * dropped and modified becomes true. The array is sized by originalSerialList, and with no
     * registered serials the method returns an empty array and leaves selectedSerialList as it
     * was.
     */
    private String[][] getApprovedHotPort(ChangeRequest cr){
        int x = originalSerialList.size();
        String[][] data = new String[x][3];
        if(x > 0){
            int cnt = 0;
            selectedSerialList.clear();
            ArrayList<String> approv = cr.getApprovedList();
            for(String ser : approv){
                selectedSerialList.add(ser);
                data[cnt][0] = Integer.toString(cnt+1);
                data[cnt][1] = ser;
                if(originalSerialList.contains(ser)){
                    data[cnt][2] = USED_STR;
                }
                else{
                    data[cnt][2] = APPROVE_STR;
                    modified = true;
                }
                cnt++;
            }
            for(String ser: originalSerialList){
                // Serials in the request's original list are the ones being replaced, so they are
                // not carried over.
                if(!cr.getApprovedList().contains(ser) && !cr.getOriginalList().contains(ser)){
                    selectedSerialList.add(ser);
                    data[cnt][0] = Integer.toString(cnt+1);
                    data[cnt][1] = ser;
                    data[cnt][2] = USED_STR;
                    cnt++;
                }
            }
        }
        return data;
    }
    
    /**
     * Status comes from the baseline: with registered A,B and selected A,X, the rows are 1 A USED
     * and 2 X NEW. With approve true, every row is marked APPROVED instead.
     */
    private String[][] getSelectedHotPort(boolean approve){
        int x = selectedSerialList.size();
        String[][] data = new String[x][3];
        if(x > 0){
            int cnt = 0;
            for(String ser : selectedSerialList){
                data[cnt][0] = Integer.toString(cnt+1);
                data[cnt][1] = ser;
                if(approve){
                    data[cnt][2] = APPROVE_STR;
                }
                else if(originalSerialList.contains(ser)){
                    data[cnt][2] = USED_STR;
                }
                else{
                    data[cnt][2] = NEW_STR;
                }
                cnt++;
            }
        }
        return data;
    }
    
    private void updateSelectedListTable(){
        updateSelectedListTable(false);
    }
    
    /**
     * Replaces every row and fires a full data change, so the table redraws from the rebuilt rows.
     */
    private void updateSelectedListTable(boolean approve){
        selectedTableModel.updateTable(getSelectedHotPort(approve));
        selectedTableModel.fireTableDataChanged();
    }
    
    /**
     * Shows the approved view. getApprovedHotPort also rewrites selectedSerialList and may set
     * modified, so later Save and Replace behaviour changes after this call.
     */
    private void updateSelectedListTable(ChangeRequest cr){
        selectedTableModel.updateTable(getApprovedHotPort(cr));
        selectedTableModel.fireTableDataChanged();
    }
    
    private void updateAvailableListTable(){
        availableTableModel.updateTable(getAvailableHotPort());
        availableTableModel.fireTableDataChanged();
    }
    
     /**
      * Builds the layout: the HotPort list and Import button on the west, typed-serial entry and
      * the available list stacked on the east, and Save and Cancel along the bottom. Both table
      * panels are built from the table models, so the models must exist before this runs.
      */
     private void initComponents() {
        jPanel1 = new JPanel();
        namePanel = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        keyTextField = new JTextField();
        jLabel3 = new JLabel();
        qtyTextField = new JTextField();
        jLabel4 = new JLabel();
        usedQtyTextField = new JTextField();
        jPanel3 = new JPanel();
        listPanel = new JPanel();
        selectedTablePanel = new RenratorJTablePanel(selectedTableModel);
        jPanel5 = new JPanel();
        modifyListBtn = new JButton();
        jPanel4 = new JPanel();
        clientPanel = new JPanel();
        serialPanel = new JPanel();
        jPanel6 = new JPanel();
        jLabel2 = new JLabel();
        serialTextField = new JTextField();
        clientButtonPanel = new JPanel();
        replaceSerialBtn = new JButton();
        clearSerialBtn = new JButton();
        selectedPanel = new JPanel();
        availableTablePanel = new RenratorJTablePanel(availableTableModel);
        apButtonPanel = new JPanel();
        replaceBtn = new JButton();
        clientButtonPanel1 = new JPanel();
        saveBtn = new JButton();
        cancelBtn = new JButton();

        // The default close does nothing, and the window listener closes the dialog instead
        // through formWindowClosing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(MrmGuiUtils.getBundleString("HotPort_Dual_Radio_License"));
        setMinimumSize(new Dimension(445, 516));
        addWindowListener(new WindowAdapter() {
            public void windowClosing (WindowEvent evt) {
                formWindowClosing(evt);
            }
        }
        );

        jPanel1.setMinimumSize(new Dimension(650, 450));
        jPanel1.setPreferredSize(new Dimension(650, 450));
        jPanel1.setLayout(new BorderLayout(3, 3));

        // Alignment 0 is FlowLayout.LEFT.
        namePanel.setLayout(new FlowLayout(0));

        jPanel2.setLayout(new GridBagLayout());

        // The dual radio wording is the default label; the other three feature sets override it.
        jLabel1.setText(MrmGuiUtils.getBundleString("Dual_Radio_Activation_Key:"));
        if(nModeLicense){
            jLabel1.setText(MrmGuiUtils.getBundleString("Wireless-N_Mode_Activation_Key:"));  
        }
        else if(mgmtLicense){
            jLabel1.setText(MrmGuiUtils.getBundleString("Management_Activation_Key:"));
        }
        else if(mobilityLicense){
             jLabel1.setText(MrmGuiUtils.getBundleString("Mobility_Activation_Key:"));
        }
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        // The first two cells use default constraints, so they land in row 0 ahead of the explicit
        // rows 1 and 2.
        jPanel2.add(jLabel1, gridBagConstraints1);

        keyTextField.setColumns(20);
        keyTextField.setToolTipText("");
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(keyTextField, gridBagConstraints2);

        jLabel3.setText(MrmGuiUtils.getBundleString("License_Quantity:"));
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.anchor = GridBagConstraints.EAST;
        gridBagConstraints4.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(jLabel3, gridBagConstraints4);

        qtyTextField.setColumns(5);
        qtyTextField.setToolTipText("");
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.anchor = GridBagConstraints.WEST;
        gridBagConstraints5.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(qtyTextField, gridBagConstraints5);

        jLabel4.setText(MrmGuiUtils.getBundleString("Used_Quantity"));
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 2;
        gridBagConstraints3.anchor = GridBagConstraints.EAST;
        gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(jLabel4, gridBagConstraints3);

        usedQtyTextField.setColumns(5);
        usedQtyTextField.setEditable(false);
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 2;
        gridBagConstraints11.anchor = GridBagConstraints.WEST;
        gridBagConstraints11.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(usedQtyTextField, gridBagConstraints11);

        namePanel.add(jPanel2);

        jPanel1.add(namePanel, BorderLayout.NORTH);

        jPanel3.setLayout(new BorderLayout());

        listPanel.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("HotPort_List")));
        listPanel.setLayout(new BorderLayout(5, 0));

        selectedTablePanel.setPreferredSize(new Dimension(300, 200));
        listPanel.add(selectedTablePanel, BorderLayout.CENTER);

        jPanel3.add(listPanel, BorderLayout.WEST);

        modifyListBtn.setText(MrmGuiUtils.getBundleString("Import_New_List"));
        modifyListBtn.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                modifyListBtnActionPerformed(evt);
            }
        }
        );

        jPanel5.add(modifyListBtn);

        jPanel3.add(jPanel5, BorderLayout.SOUTH);

        jPanel1.add(jPanel3, BorderLayout.WEST);

        jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));

        clientPanel.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Add_HotPort_Serial")));
        clientPanel.setLayout(new BorderLayout());

        serialPanel.setLayout(new GridBagLayout());

        jPanel6.setLayout(new FlowLayout(0));

        jLabel2.setText(MrmGuiUtils.getBundleString("HotPort_Serial_:"));
        jPanel6.add(jLabel2);

        serialTextField.setColumns(20);
        serialTextField.setToolTipText("");
        jPanel6.add(serialTextField);

        serialPanel.add(jPanel6, new GridBagConstraints());

        clientPanel.add(serialPanel, BorderLayout.CENTER);

        replaceSerialBtn.setText(MrmGuiUtils.getBundleString("Replace"));
        replaceSerialBtn.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                replaceSerialBtnActionPerformed(evt);
            }
        }
        );

        clientButtonPanel.add(replaceSerialBtn);

        clearSerialBtn.setText(MrmGuiUtils.getBundleString("Clear"));
        clearSerialBtn.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                clearSerialBtnActionPerformed(evt);
            }
        }
        );

        clientButtonPanel.add(clearSerialBtn);

        clientPanel.add(clientButtonPanel, BorderLayout.SOUTH);

        jPanel4.add(clientPanel);

        selectedPanel.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Available_HotPort_List")));
        selectedPanel.setLayout(new BorderLayout());

        availableTablePanel.setPreferredSize(new Dimension(300, 400));
        selectedPanel.add(availableTablePanel, BorderLayout.CENTER);

        replaceBtn.setText(MrmGuiUtils.getBundleString("Replace"));
        replaceBtn.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                replaceBtnActionPerformed(evt);
            }
        }
        );

        apButtonPanel.add(replaceBtn);

        selectedPanel.add(apButtonPanel, BorderLayout.SOUTH);

        jPanel4.add(selectedPanel);

        selectedPanel.getAccessibleContext().setAccessibleName(MrmGuiUtils.getBundleString("Available_HotPort_List"));

        jPanel1.add(jPanel4, BorderLayout.EAST);

        // Alignment 2 is FlowLayout.RIGHT, which keeps Save and Cancel at the right.
        clientButtonPanel1.setLayout(new FlowLayout(2));

        saveBtn.setText(MrmGuiUtils.getBundleString("Save"));
        saveBtn.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        }
        );

        clientButtonPanel1.add(saveBtn);

        cancelBtn.setText(MrmGuiUtils.getBundleString("Cancel"));
        cancelBtn.setActionCommand("Clear");
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        }
        );

        clientButtonPanel1.add(cancelBtn);

        jPanel1.add(clientButtonPanel1, BorderLayout.SOUTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }

    /** Close the dialog */
    private void formWindowClosing (WindowEvent evt) {
        // Nothing is saved on this path, the same as Cancel.
        setVisible(false);
        dispose();
    }
     
    /**
     * Swaps the serial picked in the available table for selectedSerial. The size guard fires only
     * when the list already holds more than nodeCount serials: with nodeCount 5 and five serials
     * it passes, and the swap keeps the count at five. Validation and the registered-serial check
     * each show their own message, so every failure simply returns.
     */
    private void replaceBtnActionPerformed(ActionEvent evt){
        int selRow = availableJTablePanel.getTable().getSelectedRow();
        if(selRow >= 0){
           if(selectedSerialList.size()> nodeCount) {
              JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("You_have_added_the_maximum_number_of_nodes_allowed"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
              return;
           }
           int modelRow = availableJTablePanel.getSorter().modelIndex(selRow);
           String ser = availableTableModel.getValueAt(modelRow, 1).toString();
           if(validateSerialString(ser)){
                  // A serial that was registered at open but has already been swapped out is no
                  // longer in selectedSerialList, so validation lets it through; this check stops
                  // it from coming back.
                  if(originalSerialList.contains(ser)){
                      JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("The_HotPort_serial_has_already_been_replaced_with_a_different_serial."), 
                                        MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                      return;
                  }
                  else{
                      // The removed serial is not returned to availableSerialList. The controls
                      // are disabled afterwards, so another swap needs a fresh selection in the
                      // HotPort list.
                      availableSerialList.remove(ser);
                      selectedSerialList.remove(selectedSerial);
                      selectedSerialList.add(ser);
                      updateAvailableListTable();
                      updateSelectedListTable();
                      enableDisableReplaceOption(false);
                  }
           }
        }
    }
    
    /**
     * Checks run in this order: not blank, exactly 15 characters, the last eight characters
     * round-trip through an IP address, that address passes validateNodeInternalIpAddr, and the
     * serial is not already selected. Each failure shows its own dialog and returns false.
     */
    private boolean validateSerialString(String ser){
      String ip = null;
      if((ser == null) || (ser.trim().equals(""))) {
        JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        return false;
      }
      
      if(ser.length() != 15){
         JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Serial_Number_Should_be_15_characters_long._Please_enter_a_valid_Serial_Number"), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
         return false;
      }
      // substring(7) keeps indexes 7 to 14, which is eight characters. Converting them to an
      // address and back must reproduce them exactly, so any string whose round trip differs is
      // refused.
      String serStr = ser.substring(7);
      ip = RenratorUtil.convertSerialToIp(serStr);
      if(ip == null) {
        JOptionPane.showMessageDialog(this, "Invalid serial number", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
        return false;
      }      
      String s = RenratorUtil.convertIpToFullSerial(ip);
      if(!s.equals(serStr)) {
        JOptionPane.showMessageDialog(this, "Invalid serial number", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
        return false;
      }          
      int ipAddr = RenratorIpAddress.getIpAddress(ip);
      if(!RenratorUtil.validateNodeInternalIpAddr(ipAddr)){
        JOptionPane.showMessageDialog(this, "Invalid serial number", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
        return false;
      }
      // Only the working list is checked here; a serial registered at open but swapped out is left
      // for the callers' own originalSerialList check.
      if(selectedSerialList.contains(ser)){
        JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Serial_Number_is_already_present_in_the_Node_list"), MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
        return false;
      }
      return true;
    }
    /**
     * Performs the same swap as replaceBtnActionPerformed but with the typed serial, which is
     * cleared on success. The same size guard and checks apply.
     */
    private void replaceSerialBtnActionPerformed(ActionEvent evt){
       if(selectedSerialList.size()> nodeCount) {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("You_have_added_the_maximum_number_of_nodes_allowed"), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return;
       }
       String ser = serialTextField.getText();
           if(validateSerialString(ser)){
                  if(originalSerialList.contains(ser)){
                      JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("The_HotPort_serial_has_already_been_replaced_with_a_different_serial."), 
                                        MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                      return;
                  }
                  else{
                      availableSerialList.remove(ser);
                      selectedSerialList.remove(selectedSerial);
                      selectedSerialList.add(ser);
                      updateSelectedListTable();
                      updateAvailableListTable();
                      serialTextField.setText("");
                      enableDisableReplaceOption(false);
                  }
           }
        
    }
    
    private void clearSerialBtnActionPerformed(ActionEvent evt){
         serialTextField.setText("");
    }
    
    /**
     * A request belongs to this dialog when its key matches ignoring case and each serial in its
     * original list is registered here. An empty original list passes, and the first missing
     * serial stops the scan. A failed check shows one warning that names the reason.
     */
    private boolean validateChangeRequest(ChangeRequest cr){
        boolean flag = true;
        String message = "Invalid Approved License file! ";
        if(activationKey.equalsIgnoreCase(cr.getLicenseKey())){
            for(Object obj: cr.getOriginalList()){
                String s = (String)obj;
                if(!originalSerialList.contains(s)){
                    flag = false;
                    message = message + "Licensed Hotport list mismatch.";
                    break;
                }
            }
        }
        else{
            flag = false;
            message = message +"License Key doesn't match.";
        }
        if(!flag){
            JOptionPane.showMessageDialog(this, " Choose a valid Change Request License File. "+message, "Wrong File Selected ", JOptionPane.WARNING_MESSAGE);
        }
        return flag;  
    }
    /**
     * Loads an encrypted approved change request. The file must decrypt to a ChangeRequest and
     * pass validateChangeRequest; only then does status become 1 and the table switch to the
     * approved view. Decryption and validation errors show a warning and return.
     */
    private void modifyListBtnActionPerformed(ActionEvent evt) {
      String enc = ".lic";
      String path = null;
      JFileChooser fc = new JFileChooser(enc);
      JFrame jframe = new JFrame();
      int status = 0;
      ChangeRequest cr = null;
      LicFilter filter = new LicFilter();
      Object fileObj = null;
      fc.setFileFilter(filter);
      int returnVal = fc.showOpenDialog(jframe);
      fc.setAcceptAllFileFilterUsed(true);
      fc.setDialogTitle("Open File");
                                
      switch(returnVal) {
        case JFileChooser.APPROVE_OPTION:
          try {
            path = fc.getSelectedFile().toString();
            boolean accept = fc.accept(fc.getSelectedFile());
            try {
              // KeyStoreMgr decrypts the file into an object, and anything that is not a
              // ChangeRequest is rejected before use.
              fileObj =  KeyStoreMgr.getInstance().decryptData(path);
              if((fileObj == null) || !(fileObj instanceof ChangeRequest)){
                  JOptionPane.showMessageDialog(this, " Choose a valid Change Request License File ", "Wrong File Selected ", JOptionPane.WARNING_MESSAGE);
                  return;
              }
              cr = (ChangeRequest)fileObj;
              if(validateChangeRequest(cr)){
                   status = 1;
              }   
            }catch(Exception e) {
                JOptionPane.showMessageDialog(this, " Exception occured while reading the License File. "+e.getMessage(), "Wrong File Selected ", JOptionPane.WARNING_MESSAGE);
                return;
            }
          }
          catch(Exception e) { 
            JOptionPane.showMessageDialog(this, "License Invalid", "Invalid License!", JOptionPane.ERROR_MESSAGE);
            return;
          }
          break;
      }
      jframe.setVisible(false);
      jframe.dispose();
     try {
       // status stays 0 when the chooser was cancelled or validation failed, and the lists are
       // left untouched.
       if(status == 0) {
         return;
       }
       updateSelectedListTable(cr);
       // modified is set inside updateSelectedListTable only if an approved serial is new. Once it
       // is set, enableReplaceSerialOption keeps the replace controls off.
       if(modified){
            enableDisableReplaceOption(false);
        }
       else{
           JOptionPane.showMessageDialog(this, "No modification found in the change request.", "Invalid License!", JOptionPane.ERROR_MESSAGE);
       }
     }
     catch(Exception e) {
        Debug.error(e);
     }
   }
    /**
     * modified picks the path: an imported approved list is saved and applied; otherwise the
     * current edits go out as a change request for approval.
     */
    private void saveBtnActionPerformed(ActionEvent evt){
      if(modified){
           saveApprovedList();  
      }
      else{
           saveChangeRequest();
      }
    }
   
    /**
     * Stores selectedSerialList under the key in hotportlist and then saves it. Over RMI, after a
     * Yes, a worker saves the list on the server and, if that succeeds, messages only the serials
     * not registered at open. Without RMI, only the license manager's save runs. A null save
     * result counts as success, so answering No, or a worker that fails before storing a result,
     * closes the dialog without an error.
     */
    private void saveApprovedList(){
        HashMap<String, NmsResult> rmiResultList = new HashMap<String, NmsResult>();
         
        MrmGuiProgressDialog dialog = MrmGuiProgressDialog.getInstance(-1, true);
        // The list object itself becomes the map value, so the saved entry is the same list this
        // dialog edits.
        hotportlist.put(activationKey, selectedSerialList);
        try {
           if(!modified){
               return;
           }
           if(useRmi){
               int optionType = JOptionPane.YES_NO_OPTION;
               String title = MrmGuiUtils.getBundleString("Dual_Radio_License");
               String message = MrmGuiUtils.getBundleString("Do_you_want_to_apply_dual_radio_license_configuration_to_the_HotPort(s)?");
               if(nModeLicense){
                   title = MrmGuiUtils.getBundleString("Wireless-N_Mode_License");
                   message = MrmGuiUtils.getBundleString("Do_you_want_to_apply_Wireless-N_Mode_license_configuration_to_the_HotPort(s)?");
               }
               if(mobilityLicense){
                   title = MrmGuiUtils.getBundleString("Mobility_License");
                   message = MrmGuiUtils.getBundleString("Do_you_want_to_apply_Mobility_license_configuration_to_the_HotPort(s)?"); 
               }
               // The reboot note is appended for dual radio, Wireless-N and mobility. The
               // management branch below replaces the whole message, so the management prompt has
               // no reboot note.
               message = message+" "+"\n"+MrmGuiUtils.getBundleString("This_will_cause_reboot_of_the_HotPort(s)");
               if(mgmtLicense){
                   title = MrmGuiUtils.getBundleString("Management_License");
                   message = MrmGuiUtils.getBundleString("Do_you_want_to_apply_Management_license_configuration_to_the_HotPort(s)?");
               }
               int answer = JOptionPane.showConfirmDialog(topFrame, message, title, optionType);
               if (answer == JOptionPane.YES_OPTION){
               
                   dialog.setTitle(MrmGuiUtils.getBundleString("Sending_Request_..."));
                   dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                   dialog.setMessageString("Saving HotPort List");
                   // Results go into rmiResultList under fixed keys that the code after the prompt
                   // reads; the return value of construct is not used here.
                   SwingWorker worker = new SwingWorker() {
                       @Override
                        public Object construct(){
                            NmsResult res = null;
                            try{
                                res = NmsRmiUtil.getRmiRemoteObject().saveHotPortList(activationKey, hotportlist.get(activationKey));
                                rmiResultList.put("save hotport list", res);
                                if(res.getReturnStatus()){
                                    ArrayList<String> panList = new ArrayList<String>();
                                    // Only serials added since open are messaged: with registered
                                    // A,B and selected A,X, only X is sent.
                                    if(originalSerialList == null){
                                        panList.addAll(selectedSerialList);
                                    }
                                    else{
                                        for(String s: selectedSerialList){
                                            if(!originalSerialList.contains(s)){
                                                panList.add(s);
                                            }
                                        }
                                    }

                                    // The permission code passed to sendMessageToNodes depends on
                                    // the license type, and dual radio keeps the default.
                                    int permission = 33;
                                    if(nModeLicense){
                                        permission = 37;
                                    }
                                    else if(mgmtLicense){
                                        permission = 40;
                                    }
                                    else if(mobilityLicense){
                                        permission = 42;
                                    }
                                    // The node-push result is kept under a second key, so the
                                    // report below can tell a saved-but-not-applied list apart
                                    // from a failed save.
                                    res = NmsRmiUtil.getRmiRemoteObject().sendMessageToNodes(com.renrator.nms.util.RenratorUtil.getClientId(), panList, permission, activationKey, Boolean.TRUE, 6, false);
                                    rmiResultList.put("Send message to Hotport", res);
                                }
                            } catch(Exception e) {
                                JOptionPane.showMessageDialog(null, "Unable to perform the requested " +
                                                  "operation. " + e
                                      .getMessage() + ".\n Please try again.", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                                Debug.error(e);
                                return false;
                            }
                            return rmiResultList;
                        }
                        @Override
                        public void finished(){
                            dialog.setVisible(false);
                            dialog.setCursor(null);
                        }
                  };
                  worker.start();
                  // The results below are read once this call returns; finished() hides the dialog
                  // after construct() completes.
                  dialog.setVisible(true);  
               }
           }
           else{
               // Without RMI, the license manager singleton saves the list and no node is
               // messaged, so the node-push report is skipped.
               rmiResultList.put("save hotport list", LicenseManager.getInstance().saveHotPortList(activationKey, hotportlist.get(activationKey)));
           }
           NmsResult res = rmiResultList.get("save hotport list");
           NmsResult res1 = rmiResultList.get("Send message to Hotport");
           
           // A failed save keeps the dialog open for another try. A saved list whose node push
           // failed is reported, and the dialog closes anyway.
           if(res == null ||  res.getReturnStatus()){
               if(res1 != null){
                  if(!res1.getReturnStatus()){
                        JOptionPane.showMessageDialog(this, "License is saved on the server. However, License could not be applied to the nodes.\n"+res1.getReturnMessage()+".\n", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        setVisible(false);
                        dispose();
                        return;
                  }
               }
               setVisible(false);
               dispose();
           }
           else{
               JOptionPane.showMessageDialog(this, "Unable to perform the requested operation."+res.getReturnMessage()+".\n Please try again.", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
               return;
           }
        } catch(Exception e) {
            JOptionPane.showMessageDialog(this, "Unable to perform the requested operation. " + e.getMessage() + ".\n Please try again.", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return;
        }
    }
    /**
     * Yes mails the request through showWorkingDialogAndDoOperation, and No writes it to a file.
     * Closing the prompt does neither, and the dialog stays open. The dialog closes only when
     * mailing or saving succeeded.
     */
    private void saveChangeRequest(){
        try {
            boolean success = false;
            NmsResult res = null;
            int answer = JOptionPane.showConfirmDialog(this, MrmGuiUtils.getBundleString("Request_by_mail") + "\n" +
                    MrmGuiUtils.getBundleString("Request_later") + "\n", MrmGuiUtils.getBundleString("Request_License"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if(answer == JOptionPane.YES_OPTION) {
                res = showWorkingDialogAndDoOperation(0, MrmGuiUtils.getBundleString("Sending_Request_...") +
                        MrmGuiUtils.getBundleString("Please_wait_..."));
                success = res.getReturnStatus();
                if(res.getReturnStatus() == false){
                    // The failure's exception is handled as a mail exception. An SMTP send failure
                    // is shown with its command, return code and response; anything else is shown
                    // with the result's message.
                    MessagingException e = (MessagingException)(Object)res.getException();
                    MessagingException tempe = e;
                    if(tempe instanceof SMTPSendFailedException)  {
                        SMTPSendFailedException sfe = (SMTPSendFailedException)tempe;
                        String message = MrmGuiUtils.getBundleString("SMTP_SEND_FAILED") + "\n" +
                                MrmGuiUtils.getBundleString("Command") + sfe.getCommand() + "\n" +
                                MrmGuiUtils.getBundleString("RetCode") + sfe.getReturnCode() + "\n" +
                                MrmGuiUtils.getBundleString("Response") + sfe.getMessage();
                        showLastMessageDialog(null, message, MrmGuiUtils.getBundleString("Error") + "!!  ", JOptionPane.ERROR_MESSAGE);
                    } else {
                                
                        showLastMessageDialog(this, res.getReturnMessage(), MrmGuiUtils.getBundleString("Error") + "!!  ", JOptionPane.ERROR_MESSAGE);
                    }
                                
                    // Walks the chain of nested mail exceptions and shows details for each
                    // per-address failure or success. The walk stops at the first link that is not
                    // a MessagingException.
                    Exception ex = null;
                    while ((ex = tempe.getNextException()) != null && ex instanceof MessagingException) {
                        tempe = (MessagingException)ex;
                        if(tempe instanceof SMTPAddressFailedException) {
                            SMTPAddressFailedException sfe = (SMTPAddressFailedException)tempe;
                            String message = MrmGuiUtils.getBundleString("ADDRESS_FAILED") + "\n" +
                                    MrmGuiUtils.getBundleString("Address") + sfe.getAddress() + "\n" +
                                    MrmGuiUtils.getBundleString("Command") + sfe.getCommand() + "\n" +
                                    MrmGuiUtils.getBundleString("RetCode") + sfe.getReturnCode() + "\n" +
                                    MrmGuiUtils.getBundleString("Response") + sfe.getMessage();
                            showLastMessageDialog(null, message, MrmGuiUtils.getBundleString("Error") + "!!  ", JOptionPane.ERROR_MESSAGE);
                        } else if(tempe instanceof SMTPAddressSucceededException) {
                            SMTPAddressSucceededException ssuc = (SMTPAddressSucceededException)tempe;
                            String message = MrmGuiUtils.getBundleString("ADDRESS_SUCCEEDED") + "\n" +
                                    MrmGuiUtils.getBundleString("Address") + ssuc.getAddress() + "\n" +
                                    MrmGuiUtils.getBundleString("Command") + ssuc.getCommand() + "\n" +
                                    MrmGuiUtils.getBundleString("RetCode") + ssuc.getReturnCode() + "\n" +
                                    MrmGuiUtils.getBundleString("Response") + ssuc.getMessage();
                            showLastMessageDialog(null, message, MrmGuiUtils.getBundleString("Error") + "!!  ", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    // After a mail failure, the user is sent to the file route, and its result
                    // decides whether the dialog closes.
                    showLastMessageDialog(this, MrmGuiUtils.getBundleString("Send_Failed"), MrmGuiUtils.getBundleString("Save"), JOptionPane.INFORMATION_MESSAGE);
                    success = saveToSelectedLocation(company);
                } 
                else {
                    try {
                        Thread.sleep(1000);
                    } catch(Exception e) {
                        Debug.error(e);
                    }
                    showLastMessageDialog(null, MrmGuiUtils.getBundleString("Request_Success") + "\n" +
                            MrmGuiUtils.getBundleString("Renrator_will_then_mail_the_approved_license_within_two_working_days."), MrmGuiUtils.getBundleString("Success"), JOptionPane.INFORMATION_MESSAGE);
                }
            } else if(answer == JOptionPane.NO_OPTION) {
                success = saveToSelectedLocation(company);
            }
            if(success){
                setVisible(false);
                dispose();
            }    
        }catch(Exception e){
            JOptionPane.showMessageDialog(this, "Unable to perform the requested operation. " + e.getMessage() + ".\n Please try again.", MrmGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Writes the change request to an encrypted file chosen by the user. The request holds
     * company, key, licensed count, registered serials and the working list. Returns true only
     * when the file was written.
     */
    private boolean saveToSelectedLocation(String company) {
        JFileChooser fileChooser = new JFileChooser();
        LicFilter filter = new LicFilter();
        // Locale.US keeps the month abbreviation in English whatever the default locale is. The
        // pattern joins month, day, year and 24-hour time with underscores.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss", Locale.US);
        String timeStamp = sdf.format(new Date());
        // The default file name is set through the UI object, which requires the look and feel's
        // chooser UI to extend BasicFileChooserUI.
        fileChooser.setFileFilter(filter);
        ((BasicFileChooserUI)fileChooser.getUI()).setFileName(company+
                                                        "_RequestForChange_" + timeStamp + ".lic");
        int returnVal = fileChooser.showSaveDialog(new JFrame());
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            String licenseKey = "";
            String licenseFile = "";
            String toAddress = "";
                        
            try {
                // The canonical form resolves relative parts of the chosen path; if it cannot be
                // resolved, the save ends with an error.
                licenseFile = file.getCanonicalFile().toString();
            } catch(IOException e) {
                JOptionPane.showMessageDialog
                         (this, e, MrmGuiUtils.getBundleString("Error") + "!  " + MrmGuiUtils.getBundleString("Cannot_find_path"),
                          JOptionPane.ERROR_MESSAGE);
                return false;
            }
            toAddress = NmsclGuiUtils.getRebrandingString("ToAddress");
                        
            String message = new String("<html>" +
                                          MrmGuiUtils.getBundleString("License_request_file_has_been_saved_to:") + "<br><i>" +
                                          licenseFile + "</i><br><br>" +
                                          MrmGuiUtils.getBundleString("This_file_must_be_emailed_to") + " <i>" +
                                                   toAddress + "</i>.  " +
                                          MrmGuiUtils.getBundleString("Renrator_will_then_mail_the_approved_license_within_two_working_days.") + "<br>" +
                                          MrmGuiUtils.getBundleString("Please_verify_your_email_address_before_submitting_the_request.") + 
                                          "<br>" + MrmGuiUtils.getBundleString("The_current_email_address_for_this_request_is:") +
                                          "<br><center>" +
                                          licenseManager.getFeature("Email") +
                                          "</center>" +
                                          MrmGuiUtils.getBundleString("If_this_is_not_correct,_update_the_licensing_information_and_generate_a_new_request.") +
                                          "<br>" +
                                          MrmGuiUtils.getBundleString("Upon_receipt_of_the_license,_use_the_'Import_New_List'_button_to_complete_the_registration_process.") +
                                          "</html>");
            try {
                // Cancel on the overwrite prompt reopens the chooser and returns that attempt's
                // result. Any other answer, including closing the prompt, overwrites the file.
                if(new File(licenseFile).exists()){
                    int answer = JOptionPane.showConfirmDialog(this, MrmGuiUtils.getBundleString("Filename_Already_Exists.__Do_you_want_to_overwrite_it?"), MrmGuiUtils.getBundleString("Invalid_Filename!"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                    if(answer == JOptionPane.CANCEL_OPTION){
                        return saveToSelectedLocation(company);
                    }
                }

                // The new list is selectedSerialList and the original is the registered baseline;
                // an approved reply is later checked against this original list by
                // validateChangeRequest.
                ChangeRequest cr = new ChangeRequest();
                cr.setCompany(this.company);
                cr.setLicenseKey(activationKey);
                cr.setLicenseCount(nodeCount);
                cr.setOriginalList(originalSerialList);
                cr.setNewList(selectedSerialList);
                KeyStoreMgr.getInstance().encryptData(cr, licenseFile);
                                
            } catch(Exception e ) {
                JOptionPane.showMessageDialog
                        (this, e.getMessage(), MrmGuiUtils.getBundleString("Error") + "!!  " + MrmGuiUtils.getBundleString("License_Invalid"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return true;
        } 
        else {
            // Cancelling the chooser explains both routes and returns false, so the dialog stays
            // open.
            JOptionPane.showMessageDialog
                (this, MrmGuiUtils.getBundleString("You_have_not_saved_the_information_to_the_disc.\n") +
                MrmGuiUtils.getBundleString("To_send_request_for_license_you_need_to_either_send_it_through_mail_automatically,\n") +
                MrmGuiUtils.getBundleString("or_you_should_save_it_to_your_local_disc_and_send_it_later_to_Renrator."),
                MrmGuiUtils.getBundleString("Request_not_send"),
                JOptionPane.INFORMATION_MESSAGE);
        }
        return false;
    }

    /**
     * A thin wrapper over JOptionPane.showMessageDialog; a null parent is passed through as is.
     */
    public void showLastMessageDialog(final Component parentComponent, final Object message, final String title, final int messageType) {
       JOptionPane.showMessageDialog(parentComponent, message, title, messageType);
       return;
    }

    /**
     * Mails the change request through RMI or the local license manager inside a worker while a
     * progress dialog is shown. The return value is the nmsResult field, which is set only when
     * the email call returns. When construct fails it returns false and nmsResult keeps its
     * earlier value, which is null if it was never set.
     */
    public NmsResult  showWorkingDialogAndDoOperation(final int type, String s1) {
        /**
         * Container that will contain a boolean flag denoting whether the 
         * action to be run inside the working dialog is completed and the
         * dialog should be closed
         */
        final ArrayList operationCompletedFlagContainer = new ArrayList();
        final ArrayList resultContainer = new ArrayList();
        final NmsResult resultToBeReturned = null;

        Frame frame = null;
        frame = new Frame();
        final Frame TopFrame = frame;
        
        final MrmGuiProgressDialog dialog = MrmGuiProgressDialog.getInstance(type, true);
        dialog.setTitle(MrmGuiUtils.getBundleString("Sending_Request_..."));
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.setMessageString(s1);

        //Use Swing Worker Thread to do the long running operations
        
        SwingWorker worker = new SwingWorker() {
                @Override
                public Object construct(){                        
                  try {
                      String s = "";
                      if(useRmi) {
                          nmsResult = NmsRmiUtil.getRmiRemoteObject().emailChangeRequest(s);
                      } else {
                          nmsResult = licenseManager.emailChangeRequest(s);
                      }
                  } catch(RemoteException re) {
                      // A remote failure is reported as an invalid license only when the cause's
                      // own cause is a LicenseInvalidException; otherwise it is only logged.
                      if(re.getCause().getCause() instanceof LicenseInvalidException)  {
                          JOptionPane.showMessageDialog(null, MrmGuiUtils.getBundleString("License_Invalid") + ". " +
                                  re.getCause().getCause().getMessage(), MrmGuiUtils.getBundleString("Error") + "!!  ",
                                  JOptionPane.ERROR_MESSAGE);
                      }
                      Debug.error(re);
                      return false;
                  } catch(LicenseInvalidException e) {
                      showLastMessageDialog(null, MrmGuiUtils.getBundleString("License_Invalid") + ". " +
                              e.getMessage(), MrmGuiUtils.getBundleString("Error") + "!!  ", JOptionPane.ERROR_MESSAGE);
                      return false;
                  }
                  return nmsResult;
                }

                @Override
                public void finished() {
                    Debug.print("&&& Setting dialog invisible");
                    // Adding to the final list is how the anonymous worker reports completion,
                    // since it can capture only final locals. The code after start() then skips
                    // showing the dialog for an operation that has already finished.
                    operationCompletedFlagContainer.add(new Boolean(true));
                    dialog.setVisible(false);
                    dialog.setCursor(null);
                }
            };
            worker.start();
            //Only show the dialog if the operation is not completed yet
            NmsLogManager.getLogger().info("&&& Setting dialog visible");
            Debug.print("&&& Setting dialog visible");
            if(operationCompletedFlagContainer.size() == 0){
                dialog.setVisible(true);
            }
            
        return nmsResult;

    }

    /**
     * Closes without saving; edits exist only in this dialog's lists until Save, so they are
     * discarded with it.
     */
    private void cancelBtnActionPerformed (ActionEvent evt) {
        setVisible(false);
        dispose();
    }
}
