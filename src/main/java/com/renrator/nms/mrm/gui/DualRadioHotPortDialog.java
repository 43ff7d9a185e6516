/*
 * Shows a dialog for assigning node serial numbers to one activation key's license, up to a
 * quantity cap. The constructor reads the key's feature set to choose which of the license
 * manager's hot-port, blacklist and serial lists to use. Over RMI it then gathers serials of
 * eligible nodes from writable meshes into an available list, and it copies the key's saved
 * serials into a selected list. Add, Add All, typed-serial Add and Remove move serials between the
 * two lists, and two table models are rebuilt from them after each change. Save stores the
 * selected list under the key: over RMI it saves remotely and messages the nodes with new serials,
 * otherwise it saves through the license manager.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.common.manuf.FtManufSerialMACGenerator;
import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.SwingWorker;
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

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class DualRadioHotPortDialog
  extends JDialog
{
  /**
   * Static, so every instance shares one parent frame, and each constructor call overwrites it;
   * confirm dialogs and the follow-on dialogs are parented to it.
   */
  private static Frame topFrame = null;
  /**
   * Maps activation key to its saved serial list for the chosen feature set. In
   * initAvailableHotPort, all of its values are pooled so that serials already assigned under any
   * key are kept out of the available list.
   */
  private HashMap<String, ArrayList<String>> hotportlist = null;
  /**
   * Activation key to blacklisted serials. xLabelMouseClicked reloads it from the license manager
   * before handing it to BlackListDialog.
   */
  private HashMap<String, ArrayList<String>> hotportBlacklist = null;
  private LicenseManager licenseManager = null;
  /**
   * Chooses between the remote path (mesh discovery, remote save, node messaging) and the local
   * LicenseManager save.
   */
  private boolean useRmi = false;
  /**
   * Stays null without RMI, and then initAvailableHotPort adds nothing, so the available table
   * starts empty.
   */
  private RenratorMeshCollection meshCollection = null;
  private String activationKey;
  /**
   * Licensed quantity; the add handlers stop adding once selectedSerialList reaches this size.
   */
  private int nodeCount;
  /**
   * At most one of these four flags is set, chosen by the feature set in the constructor. When
   * none is set, every node counts as unlicensed in initAvailableHotPort.
   */
  private boolean mgmtLicense = false;
  private boolean drLicense = false;
  private boolean nModeLicense = false;
  private boolean mobilityLicense = false;
  /**
   * Set by the add handlers. Save only stores or sends anything when this is true, and
   * modifyListBtnActionPerformed checks it to detect unsaved changes.
   */
  private boolean modified = false;
  /**
   * The same list object that hotportlist holds for this key when the dialog opens (an empty list
   * if there is none). Remove refuses these serials, and save skips them when messaging nodes.
   */
  private ArrayList<String> originalSerialList = null;
  /**
   * Serials already used for this feature set. validateSerialString rejects any serial found here
   * as belonging to another key.
   */
  private ArrayList<String> completeSerialList = null;
  /**
   * Working copy of the key's serials, edited by the add and remove handlers. Save puts this list
   * into hotportlist, replacing the entry that originalSerialList still points to.
   */
  private ArrayList<String> selectedSerialList = new ArrayList();
  /**
   * Serials of discovered nodes that can still be chosen. Its order gives the row order of the
   * available table.
   */
  private ArrayList<String> availableSerialList = new ArrayList();
  /**
   * Collects every discovered node whose licensed flag stays true, including nodes that fail the
   * eligibility test. These serials trigger the "already has license" prompt and are left out of
   * the node message on save.
   */
  private ArrayList<String> licSerialList = new ArrayList();
  /**
   * Serial to node for discovered unlicensed nodes only. Remove uses it to decide whether a
   * removed serial goes back to the available list.
   */
  private HashMap<String, NmsNode> availableNodeMap = new HashMap();
  private String licenseStatusComment;
  
  public DualRadioHotPortDialog(Frame frame, String activationKey, int nodeCount, LicenseManager licenseManager, boolean useRmi, boolean modal)
  {
    super(frame, modal);
    topFrame = frame;
    this.activationKey = activationKey;
    this.nodeCount = nodeCount;
    this.licenseManager = licenseManager;
    this.useRmi = useRmi;
    try
    {
      // The feature set decoded from the key picks one of four groups of license-manager lists. An
      // unrecognised or null value leaves hotportlist, hotportBlacklist and completeSerialList
      // null.
      String featureSet = RenratorUtil.FisGetFeatureSet(this.activationKey);
      if (featureSet != null && "NODES".equals(featureSet))
      {
        this.mgmtLicense = true;
        this.hotportlist = licenseManager.getMgmtHotPortList();
        this.hotportBlacklist = licenseManager.getMgmtHotPortBlackList();
        this.completeSerialList = licenseManager.getMgmtSerialList();
      }
      else if (featureSet != null && "MOBILITY".equals(featureSet))
      {
        this.mobilityLicense = true;
        this.hotportlist = licenseManager.getMobilityHotPortList();
        this.hotportBlacklist = licenseManager.getMobilityHotPortBlackList();
        this.completeSerialList = licenseManager.getMobilitySerialList();
      }
      else if (featureSet != null && "DUALRADIO".equals(featureSet))
      {
        this.drLicense = true;
        this.hotportlist = licenseManager.getHotPortList();
        this.hotportBlacklist = licenseManager.getHotPortBlackList();
        this.completeSerialList = licenseManager.getSerialList();
      }
      else if (featureSet != null && "WIRELESS-N".equals(featureSet))
      {
        this.nModeLicense = true;
        this.hotportlist = licenseManager.getNModeHotPortList();
        this.hotportBlacklist = licenseManager.getNModeHotPortBlackList();
        this.completeSerialList = licenseManager.getNModeSerialList();
      }
      // Fetches the mesh collection for this client before initAvailableHotPort, which reads
      // meshCollection.
      if (useRmi)
      {
        long clientId = RenratorUtil.getClientId();
        this.meshCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientId);
      }
      // Keeps a reference to the saved list, not a copy, so originalSerialList reflects the state
      // when the dialog opened and is used to protect those serials.
      this.originalSerialList = ((ArrayList)this.hotportlist.get(this.activationKey));
      if (this.originalSerialList == null) {
        this.originalSerialList = new ArrayList();
      }
      // Order matters here. Both lists must be filled before the table models are built from them,
      // and the models must exist before initComponents passes them to the table panels.
      initAvailableHotPort();
      initSelectedHotPort();
      this.availableTableModel = new HotPortTableModel(getAvailableHotPort());
      this.selectedTableModel = new HotPortTableModel(getSelectedHotPort());
      

      // Must be set before initComponents, which copies it into statusLabel. The label stays
      // hidden until the first successful add.
      this.licenseStatusComment = ("<html>  " + MrmGuiUtils.getBundleString("After_saving_please_take_backup_of_license(License_Tools->Backup_License)_which_helps_in_restoring_of") + "<br>" + " " + MrmGuiUtils.getBundleString("licenses_on_server_crash.") + "</html>");
      
      initComponents();
      // initComponents creates these panels as RenratorJTablePanel, so the casts hold. Column
      // widths, tooltips and sorting need the built table.
      this.selectedJTablePanel = ((RenratorJTablePanel)this.selectedTablePanel);
      this.selectedJTablePanel.setColumnWidthAndTooltips();
      // Mode 0 is single selection, which fits the add and remove handlers because they read only
      // getSelectedRow.
      this.selectedJTablePanel.getTable().setSelectionMode(0);
      this.selectedJTablePanel.getSorter().setSortingStatus(0, 1);
      
      this.availableJTablePanel = ((RenratorJTablePanel)this.availableTablePanel);
      this.availableJTablePanel.setColumnWidthAndTooltips();
      this.availableJTablePanel.getTable().setSelectionMode(0);
      this.availableJTablePanel.getSorter().setSortingStatus(0, 1);
      
      setLocationRelativeTo(topFrame);
      
      requestFocus();
      
      // Runs after initComponents because it fills text fields that initComponents creates.
      initData();
      // The override panel and checkbox are built but kept hidden.
      this.overridePanel.setVisible(false);
      this.overrideCheckBox.setVisible(false);
      // Replaces the dual-radio label text set in initComponents with the one for the actual
      // feature set; an unrecognised set keeps the default.
      if (featureSet != null && "NODES".equals(featureSet)) {
        this.activationKeyLabel.setText(MrmGuiUtils.getBundleString("Management_Activation_Key:"));
      } else if (featureSet != null && "DUALRADIO".equals(featureSet)) {
        this.activationKeyLabel.setText(MrmGuiUtils.getBundleString("Dual_Radio_Activation_Key:"));
      } else if (featureSet != null && "WIRELESS-N".equals(featureSet)) {
        this.activationKeyLabel.setText(MrmGuiUtils.getBundleString("Wireless-N_Mode_Activation_Key:"));
      } else if (featureSet != null && "MOBILITY".equals(featureSet)) {
        this.activationKeyLabel.setText(MrmGuiUtils.getBundleString("Mobility_Activation_Key:"));
      }
    }
    catch (Exception e) {}
  }
  
  private void initData()
  {
    // Key and quantity are display-only; the quantity is the cap enforced by the add handlers.
    this.keyTextField.setText(this.activationKey);
    this.keyTextField.setEditable(false);
    
    this.qtyTextField.setText(Integer.toString(this.nodeCount));
    this.qtyTextField.setEditable(false);
    
    ((AbstractDocument)this.serialTextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(15, "[0-9a-zA-Z]+"));
    
    // Used quantity is the count saved for this key when the dialog opened, not the current
    // selection. For example, three saved serials show 3 even after two more are added in the
    // table.
    int usedCount = this.originalSerialList == null ? 0 : this.originalSerialList.size();
    this.usedQtyTextField.setText(Integer.toString(usedCount));
    this.statusLabel.setVisible(false);
  }
  
  /**
   * Sorts each node of each writable mesh into licSerialList or availableSerialList (plus
   * availableNodeMap). Serials already assigned under any key in hotportlist are kept out of the
   * available list.
   */
  private void initAvailableHotPort()
  {
    new ArrayList();
    if ((this.meshCollection != null) && (this.useRmi))
    {
      // Union of all serial lists in hotportlist across every activation key. It is only filled
      // when the collection is non-empty and hotportlist is non-null.
      ArrayList assignedSerials = new ArrayList();
      if ((this.meshCollection.size() > 0) && 
        (this.hotportlist != null))
      {
        Iterator listIterator = this.hotportlist.values().iterator();
        while (listIterator.hasNext())
        {
          ArrayList serials = (ArrayList)listIterator.next();
          assignedSerials.addAll((Collection)serials);
        }
      }
      Iterator meshIterator = this.meshCollection.values().iterator();
      while (meshIterator.hasNext())
      {
        RenratorMesh mesh = (RenratorMesh)meshIterator.next();
        
        // Defaults to writable. Only a non-null result from getCurrentWriteUserForMesh can turn it
        // off; an exception leaves the mesh writable and is only logged.
        boolean writable = true;
        try
        {
          if (this.useRmi)
          {
            long clientId = RenratorUtil.getClientId();
            NmsResult writeUserResult = NmsRmiUtil.getRmiRemoteObject().getCurrentWriteUserForMesh(mesh
            
              .getMeshId(), clientId);
            if (writeUserResult != null) {
              writable = writeUserResult.getReturnStatus();
            }
          }
        }
        catch (Exception e)
        {
          Debug.error(e);
        }
        if (writable)
        {
          Iterator nodeIterator = mesh.getNmsNodeCollection().values().iterator();
          while (nodeIterator.hasNext())
          {
            NmsNode node = (NmsNode)nodeIterator.next();
            

            // true means the node already carries this license
            boolean licensed = true;
            // Each branch sets licensed from the node's flag only when the node passes that
            // license's eligibility test; a node that fails keeps the default true. For dual
            // radio, an up Leo node that is not edge, bridge, 900 MHz, gateway or already dual
            // radio and lacks the license gets false and becomes available.
            if (this.mgmtLicense)
            {
              // Unlike the other three branches, this test can pass for a node whose management
              // license is already enabled, when the server is not the OEM license server and
              // managed licensing is configured. In that case licensed ends true.
              if (((node.isLeoNode()) || (node.isLeoAceMeshNode()) || (node.isLeoAceEdgeNode())) && 
                (node.isNodeUp()) && 
                (((!NmsclGuiUtils.isHotViewOemLicenseServer()) && 
                (RenratorUtil.getManagedLicensedConfig())) || (!node
                .isOEMMgmtLicenseEnabled()))) {
                licensed = node.isOEMMgmtLicenseEnabled();
              }
            }
            else if (this.mobilityLicense)
            {
              if ((node.isLeoNode()) && (node.isNodeUp()) && (!node.is900MHzNode()) && (!node
                .isLeoAceBridgeNode()) && (!node.isLeoAceEdgeNode()) && (!node
                .isMobilityLicenseEnabled())) {
                licensed = node.isMobilityLicenseEnabled();
              }
            }
            else if (this.drLicense)
            {
              if ((node.isLeoNode()) && (node.isNodeUp()) && 
                (!node.isLeoAceEdgeNode()) && 
                (!node.isLeoAceBridgeNode()) && 
                (!node.isLeo900MHzNode()) && 
                (!node.isLeoAce900MHzNode()) && 
                (!node.isGwServer()) && (!node
                .isDualRadioLicenseEnabled()) && (!node.isDualRadio())) {
                licensed = node.isDualRadioLicenseEnabled();
              }
            }
            else if (this.nModeLicense)
            {
              if ((node.isLeoNode()) && (node.isNodeUp()) && 
                (!node.isLeoAceEdgeNode()) && (!node
                .isLeoAceBridgeNode()) && (!node
                .isLeo900SingleRadioNode()) && (!node
                .isLeoAce900SingleRadioNode()) && 
                (!node.isGwServer()) && (!node
                .isNModeRadioLicenseEnabled()) && (!node
                .isLeoNodeMimo()) && (!node
                .isLeoAceNodeMimo())) {
                licensed = node.isNModeRadioLicenseEnabled();
              }
            }
            else {
              // No license flag set means every node is treated as unlicensed and offered as
              // available.
              licensed = false;
            }
            String serialNo = node.getNodeSysConfig().getNmc().getSerNo();
            boolean alreadyListed;
            // Licensed (or ineligible) nodes go to licSerialList. Unlicensed nodes go to the
            // available list and node map unless their serial is already assigned under some key.
            if (licensed)
            {
              this.licSerialList.add(serialNo);
            }
            else
            {
              alreadyListed = false;
              if (assignedSerials.contains(serialNo)) {
                alreadyListed = true;
              }
              if (!alreadyListed)
              {
                this.availableSerialList.add(serialNo);
                this.availableNodeMap.put(serialNo, node);
              }
            }
          }
        }
      }
    }
  }
  
  /**
   * Builds table rows with a 1-based row number in column 0 and the serial in column 1. Columns 2
   * and 3 stay null; for example, [A, B] gives {"1",A,null,null} and {"2",B,null,null}.
   */
  private String[][] getAvailableHotPort()
  {
    int size = this.availableSerialList.size();
    String[][] rows = new String[size][4];
    if (size > 0)
    {
      int row = 0;
      Iterator serialIterator = this.availableSerialList.iterator();
      while (serialIterator.hasNext())
      {
        String serial = (String)serialIterator.next();
        rows[row][0] = Integer.toString(row + 1);
        rows[row][1] = serial;
        row++;
      }
    }
    return rows;
  }
  
  /**
   * Copies the key's saved serials into selectedSerialList, so edits in the dialog do not change
   * originalSerialList.
   */
  private void initSelectedHotPort()
  {
    Object savedList = null;
    if (this.hotportlist != null)
    {
      savedList = (ArrayList)this.hotportlist.get(this.activationKey);
      if (savedList != null) {
        this.selectedSerialList.addAll((Collection)savedList);
      }
    }
  }
  
  /**
   * Same layout as getAvailableHotPort but only two columns, number and serial. Row numbers follow
   * list order, not the table's sort order.
   */
  private String[][] getSelectedHotPort()
  {
    int size = this.selectedSerialList.size();
    String[][] rows = new String[size][2];
    if (size > 0)
    {
      int row = 0;
      Iterator serialIterator = this.selectedSerialList.iterator();
      while (serialIterator.hasNext())
      {
        String serial = (String)serialIterator.next();
        rows[row][0] = Integer.toString(row + 1);
        rows[row][1] = serial;
        row++;
      }
    }
    return rows;
  }
  
  /**
   * Rebuilds the model rows from the current list and fires a full data change so the sorter and
   * table refresh.
   */
  private void updateSelectedListTable()
  {
    this.selectedTableModel.updateTable(getSelectedHotPort());
    this.selectedTableModel.fireTableDataChanged();
  }
  
  /**
   * Must be called after any change to availableSerialList. The add handlers read serials through
   * this model, so a stale model would return moved serials.
   */
  private void updateAvailableListTable()
  {
    this.availableTableModel.updateTable(getAvailableHotPort());
    this.availableTableModel.fireTableDataChanged();
  }
  
  private void initComponents()
  {
    this.jPanel1 = new JPanel();
    this.namePanel = new JPanel();
    this.jPanel2 = new JPanel();
    this.activationKeyLabel = new JLabel();
    this.keyTextField = new JTextField();
    this.jLabel3 = new JLabel();
    this.qtyTextField = new JTextField();
    this.jLabel4 = new JLabel();
    this.usedQtyTextField = new JTextField();
    this.jPanel3 = new JPanel();
    this.listPanel = new JPanel();
    // Built from selectedTableModel, which the constructor creates before calling this method.
    this.selectedTablePanel = new RenratorJTablePanel(this.selectedTableModel);
    this.jPanel7 = new JPanel();
    this.removeBtn = new JButton();
    this.jPanel5 = new JPanel();
    this.xLabel = new JLabel();
    this.overridePanel = new JPanel();
    this.overrideCheckBox = new JCheckBox();
    this.modifyListBtn = new JButton();
    this.jPanel4 = new JPanel();
    this.clientPanel = new JPanel();
    this.serialPanel = new JPanel();
    this.jPanel6 = new JPanel();
    this.jLabel2 = new JLabel();
    this.serialTextField = new JTextField();
    this.clientButtonPanel = new JPanel();
    this.addSerialBtn = new JButton();
    this.clearSerialBtn = new JButton();
    this.selectedPanel = new JPanel();
    this.availableTablePanel = new RenratorJTablePanel(this.availableTableModel);
    this.apButtonPanel = new JPanel();
    this.addBtn = new JButton();
    this.addAllBtn = new JButton();
    this.clientButtonPanel1 = new JPanel();
    this.saveBtn = new JButton();
    this.cancelBtn = new JButton();
    this.jPanel8 = new JPanel();
    this.statusLabel = new JLabel();
    
    // 0 is do-nothing-on-close; closing is handled by the window listener, which hides and
    // disposes the dialog.
    setDefaultCloseOperation(0);
    setTitle(MrmGuiUtils.getBundleString("HotPort_Dual_Radio_License"));
    setMinimumSize(new Dimension(445, 516));
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent event)
      {
        DualRadioHotPortDialog.this.formWindowClosing(event);
      }
    });
    this.jPanel1.setMinimumSize(new Dimension(650, 500));
    this.jPanel1.setPreferredSize(new Dimension(650, 500));
    this.jPanel1.setLayout(new BorderLayout(3, 3));
    
    this.namePanel.setLayout(new BorderLayout());
    
    this.jPanel2.setLayout(new GridBagLayout());
    
    this.activationKeyLabel.setText(MrmGuiUtils.getBundleString("Dual_Radio_Activation_Key:"));
    GridBagConstraints constraints = new GridBagConstraints();
    // Anchor 13 is east, so labels sit right-aligned against their fields; anchor 17 (west) below
    // left-aligns the fields.
    constraints.anchor = 13;
    constraints.insets = new Insets(4, 4, 4, 4);
    this.jPanel2.add(this.activationKeyLabel, constraints);
    
    this.keyTextField.setColumns(20);
    this.keyTextField.setToolTipText("");
    constraints = new GridBagConstraints();
    constraints.anchor = 17;
    constraints.insets = new Insets(4, 4, 4, 4);
    this.jPanel2.add(this.keyTextField, constraints);
    
    this.jLabel3.setText(MrmGuiUtils.getBundleString("License_Quantity:"));
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.anchor = 13;
    constraints.insets = new Insets(4, 4, 4, 4);
    this.jPanel2.add(this.jLabel3, constraints);
    
    this.qtyTextField.setColumns(5);
    this.qtyTextField.setToolTipText("");
    constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 1;
    constraints.anchor = 17;
    constraints.insets = new Insets(4, 4, 4, 4);
    this.jPanel2.add(this.qtyTextField, constraints);
    
    this.jLabel4.setText(MrmGuiUtils.getBundleString("Used_Quantity"));
    constraints = new GridBagConstraints();
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.anchor = 13;
    constraints.insets = new Insets(4, 4, 4, 4);
    this.jPanel2.add(this.jLabel4, constraints);
    
    this.usedQtyTextField.setColumns(5);
    this.usedQtyTextField.setEditable(false);
    constraints = new GridBagConstraints();
    constraints.gridx = 1;
    constraints.gridy = 2;
    constraints.anchor = 17;
    constraints.insets = new Insets(4, 4, 4, 4);
    this.jPanel2.add(this.usedQtyTextField, constraints);
    
    this.namePanel.add(this.jPanel2, "West");
    
    this.jPanel1.add(this.namePanel, "North");
    
    this.jPanel3.setLayout(new BorderLayout());
    
    this.listPanel.setBorder(BorderFactory.createTitledBorder(
      MrmGuiUtils.getBundleString("HotPort_List")));
    
    this.listPanel.setLayout(new BorderLayout(5, 0));
    this.selectedTablePanel.setPreferredSize(new Dimension(300, 200));
    this.listPanel.add(this.selectedTablePanel, "Center");
    
    this.removeBtn.setText(MrmGuiUtils.getBundleString("Remove"));
    this.removeBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        DualRadioHotPortDialog.this.removeBtnActionPerformed(event);
      }
    });
    this.jPanel7.add(this.removeBtn);
    
    this.listPanel.add(this.jPanel7, "South");
    
    this.jPanel3.add(this.listPanel, "West");
    
    // clicking this small label opens the blacklist dialog
    this.xLabel.setText(".");
    this.xLabel.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent event)
      {
        DualRadioHotPortDialog.this.xLabelMouseClicked(event);
      }
    });
    this.jPanel5.add(this.xLabel);
    
    this.overrideCheckBox.setText(MrmGuiUtils.getBundleString("Override_HotPort_License"));
    this.overridePanel.add(this.overrideCheckBox);
    
    this.jPanel5.add(this.overridePanel);
    
    this.modifyListBtn.setText(MrmGuiUtils.getBundleString("Modify_HotPort_List"));
    this.modifyListBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        DualRadioHotPortDialog.this.modifyListBtnActionPerformed(event);
      }
    });
    this.jPanel5.add(this.modifyListBtn);
    
    this.jPanel3.add(this.jPanel5, "South");
    
    this.jPanel1.add(this.jPanel3, "West");
    
    // Axis 1 stacks the typed-serial panel above the available-list panel vertically.
    this.jPanel4.setLayout(new BoxLayout(this.jPanel4, 1));
    
    this.clientPanel.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Add_HotPort_Serial")));
    
    this.clientPanel.setLayout(new BorderLayout());
    
    this.serialPanel.setLayout(new GridBagLayout());
    
    // FlowLayout alignment 0 is left; the Save/Cancel row below uses 2, right alignment.
    this.jPanel6.setLayout(new FlowLayout(0));
    
    this.jLabel2.setText(MrmGuiUtils.getBundleString("HotPort_Serial_:"));
    this.jPanel6.add(this.jLabel2);
    
    this.serialTextField.setColumns(20);
    this.serialTextField.setToolTipText("");
    this.jPanel6.add(this.serialTextField);
    
    this.serialPanel.add(this.jPanel6, new GridBagConstraints());
    
    this.clientPanel.add(this.serialPanel, "Center");
    
    this.addSerialBtn.setText(MrmGuiUtils.getBundleString("Add"));
    this.addSerialBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        DualRadioHotPortDialog.this.addSerialBtnActionPerformed(event);
      }
    });
    this.clientButtonPanel.add(this.addSerialBtn);
    
    this.clearSerialBtn.setText(MrmGuiUtils.getBundleString("Clear"));
    this.clearSerialBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        DualRadioHotPortDialog.this.clearSerialBtnActionPerformed(event);
      }
    });
    this.clientButtonPanel.add(this.clearSerialBtn);
    
    this.clientPanel.add(this.clientButtonPanel, "South");
    
    this.jPanel4.add(this.clientPanel);
    
    this.selectedPanel.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Available_HotPort_List")));
    
    this.selectedPanel.setLayout(new BorderLayout());
    this.availableTablePanel.setPreferredSize(new Dimension(300, 400));
    this.selectedPanel.add(this.availableTablePanel, "Center");
    
    this.addBtn.setText(MrmGuiUtils.getBundleString("Add"));
    this.addBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        DualRadioHotPortDialog.this.addBtnActionPerformed(event);
      }
    });
    this.apButtonPanel.add(this.addBtn);
    
    this.addAllBtn.setText(MrmGuiUtils.getBundleString("Add_All"));
    this.addAllBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        DualRadioHotPortDialog.this.addAllBtnActionPerformed(event);
      }
    });
    this.apButtonPanel.add(this.addAllBtn);
    
    this.selectedPanel.add(this.apButtonPanel, "South");
    
    this.jPanel4.add(this.selectedPanel);
    
    this.jPanel1.add(this.jPanel4, "East");
    
    this.clientButtonPanel1.setLayout(new FlowLayout(2));
    
    this.saveBtn.setText(MrmGuiUtils.getBundleString("Save"));
    this.saveBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        DualRadioHotPortDialog.this.saveBtnActionPerformed(event);
      }
    });
    this.clientButtonPanel1.add(this.saveBtn);
    
    this.cancelBtn.setText(MrmGuiUtils.getBundleString("Cancel"));
    this.cancelBtn.setActionCommand("Clear");
    this.cancelBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        DualRadioHotPortDialog.this.cancelBtnActionPerformed(event);
      }
    });
    this.clientButtonPanel1.add(this.cancelBtn);
    
    this.jPanel1.add(this.clientButtonPanel1, "South");
    
    getContentPane().add(this.jPanel1, "Center");
    
    this.jPanel8.setAlignmentX(0.0F);
    this.jPanel8.setPreferredSize(new Dimension(300, 30));
    this.jPanel8.setLayout(new BorderLayout(10, 5));
    
    this.statusLabel.setForeground(new Color(255, 0, 0));
    this.statusLabel.setText(this.licenseStatusComment);
    this.jPanel8.add(this.statusLabel, "Center");
    
    // "First" places the red reminder label above the main panel.
    getContentPane().add(this.jPanel8, "First");
    
    pack();
  }
  
  private void formWindowClosing(WindowEvent event)
  {
    setVisible(false);
    dispose();
  }
  
  /**
   * Moves the one selected available row into the selected list. The quantity cap is checked
   * before validation, so at full capacity no prompts are shown.
   */
  private void addBtnActionPerformed(ActionEvent event)
  {
    int selectedRow = this.availableJTablePanel.getTable().getSelectedRow();
    if (selectedRow >= 0)
    {
      if (this.selectedSerialList.size() >= this.nodeCount)
      {
        JOptionPane.showMessageDialog(this, 
          MrmGuiUtils.getBundleString("You_have_added_the_maximum_number_of_nodes_allowed"), 
          MrmGuiUtils.getBundleString("Input_Error"), 
          0);
        return;
      }
      // Converts the sorted view row to the model row; column 1 of the model holds the serial.
      int modelIndex = this.availableJTablePanel.getSorter().modelIndex(selectedRow);
      String serial = this.availableTableModel.getValueAt(modelIndex, 1).toString();
      // validateSerialString may show errors or a yes/no prompt; the serial moves only when it
      // returns true.
      if (validateSerialString(serial))
      {
        this.availableSerialList.remove(serial);
        this.selectedSerialList.add(serial);
        updateAvailableListTable();
        updateSelectedListTable();
        this.modified = true;
        this.statusLabel.setVisible(true);
      }
    }
  }
  
  /**
   * Moves available rows in view order until the cap is reached, then stops with a message. These
   * serials do not go through validateSerialString, so no format, duplicate or confirmation checks
   * run.
   */
  private void addAllBtnActionPerformed(ActionEvent event)
  {
    if (this.availableJTablePanel.getTable().getRowCount() > 0)
    {
      for (int row = 0; row < this.availableJTablePanel.getTable().getRowCount(); 
        row++)
      {
        // The model is not refreshed inside the loop, so row indices stay stable while
        // availableSerialList shrinks.
        int modelIndex = this.availableJTablePanel.getSorter().modelIndex(row);
        String serial = this.availableTableModel.getValueAt(modelIndex, 1).toString();
        if (this.selectedSerialList.size() >= this.nodeCount)
        {
          JOptionPane.showMessageDialog(this, 
            MrmGuiUtils.getBundleString("You_have_added_the_maximum_number_of_nodes_allowed") + "\n" + MrmGuiUtils.getBundleString("Cannot_add_the_remaining_nodes"), MrmGuiUtils.getBundleString("Input_Error"), 

            0);
          break;
        }
        this.availableSerialList.remove(serial);
        this.selectedSerialList.add(serial);
        this.modified = true;
      }
      // modified may already be true from earlier edits, in which case the tables refresh even
      // when nothing moved in this call.
      if (this.modified)
      {
        updateAvailableListTable();
        updateSelectedListTable();
      }
    }
  }
  
  /**
   * Checks a serial in a fixed order: non-blank, 15 characters, the suffix from index 7
   * round-trips through the IP conversion, the IP is a valid node internal address, not already
   * selected, and not in completeSerialList. It then asks for confirmation; each failure shows a
   * dialog and returns false.
   */
  private boolean validateSerialString(String serial)
  {
    if ((serial != null) && (!serial.trim().equals("")))
    {
      if (serial.length() != 15)
      {
        JOptionPane.showMessageDialog(this, 
          MrmGuiUtils.getBundleString("Serial_Number_Should_be_15_characters_long._Please_enter_a_valid_Serial_Number"), 
          MrmGuiUtils.getBundleString("Configuration_Failure"), 
          0);
        
        return false;
      }
      // A 15-character serial gives an 8-character suffix, indices 7 to 14.
      String serialSuffix = serial.substring(7);
      String ipString = RenratorUtil.convertSerialToIp(serialSuffix);
      if (ipString == null)
      {
        JOptionPane.showMessageDialog(this, 
        
          MrmGuiUtils.getBundleString("Invalid_serial_number"), 
          MrmGuiUtils.getBundleString("Configuration_Failure"), 
          0);
        
        return false;
      }
      // Converting the suffix to an IP and back must give the same suffix; any mismatch is treated
      // as an invalid serial.
      if (!RenratorUtil.convertIpToFullSerial(ipString).equals(serialSuffix))
      {
        JOptionPane.showMessageDialog(this, 
        
          MrmGuiUtils.getBundleString("Invalid_serial_number"), 
          MrmGuiUtils.getBundleString("Configuration_Failure"), 
          0);
        
        return false;
      }
      int ipAddress = RenratorIpAddress.getIpAddress(ipString);
      FtSerialNumber.getAuthenticationCode(serial);
      if (!RenratorUtil.validateNodeInternalIpAddr(ipAddress))
      {
        JOptionPane.showMessageDialog(this, 
        
          MrmGuiUtils.getBundleString("Invalid_serial_number"), 
          MrmGuiUtils.getBundleString("Configuration_Failure"), 
          0);
        
        return false;
      }
      if (this.selectedSerialList.contains(serial))
      {
        JOptionPane.showMessageDialog(this, 
          MrmGuiUtils.getBundleString("Serial_Number_is_already_present_in_the_Node_list"), 
          MrmGuiUtils.getBundleString("Configuration_Failure"), 
          0);
        
        return false;
      }
      if ((this.completeSerialList != null) && (this.completeSerialList.contains(serial)))
      {
        JOptionPane.showMessageDialog(this, 
          MrmGuiUtils.getBundleString("Serial_Number_is_already_added_in_the_HotPort_list_of_a_different_License_Key"), 
          MrmGuiUtils.getBundleString("Configuration_Failure"), 
          0);
        
        return false;
      }
      // Title and message start as dual radio and are then replaced by the Wireless-N, management
      // or mobility text. The mobility text applies only when the product can be read from the
      // serial.
      String title = MrmGuiUtils.getBundleString("Dual_Radio_License");
      String message = MrmGuiUtils.getBundleString("Do_you_want_to_apply_dual_radio_license_configuration_to_the_HotPort(s)?");
      if (this.nModeLicense)
      {
        title = MrmGuiUtils.getBundleString("Wireless-N_Mode_License");
        message = MrmGuiUtils.getBundleString("Do_you_want_to_apply_Wireless-N_Mode_license_configuration_to_the_HotPort(s)?");
      }
      if (this.mgmtLicense)
      {
        title = MrmGuiUtils.getBundleString("Management_License");
        message = MrmGuiUtils.getBundleString("Do_you_want_to_apply_Management_license_configuration_to_the_HotPort(s)?");
      }
      if (this.mobilityLicense)
      {
        String product = null;
        product = FtSerialNumber.getProductFromSerialNumber(serial);
        if (product != null)
        {
          // For mobility, these five product types are refused outright before any confirmation.
          if ((product.equals(FtManufSerialMACGenerator.LeoAceIndoor)) || 
            (product.equals(FtManufSerialMACGenerator.LeoAceOutdoor)) || 
            (product.equals(FtManufSerialMACGenerator.FMC2000)) || 
            (product.equals(FtManufSerialMACGenerator.MimoApIndoor)) || 
            (product.equals(FtManufSerialMACGenerator.MimoApOutdoor)))
          {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Mobility_License_is_not_allowed_for_the_entered_Product_Serial_Number.") + "\n" + MrmGuiUtils.getBundleString("Please_enter_the_valid_Product_Serial_Number."), MrmGuiUtils.getBundleString("Configuration_Failure"), 0);
            
            return false;
          }
          title = MrmGuiUtils.getBundleString("Mobility_License");
          message = MrmGuiUtils.getBundleString("Do_you_want_to_apply_Mobility_license_configuration_to_the_HotPort(s)?");
        }
      }
      // A serial in licSerialList replaces the question with a formatted notice that names the
      // serial and says the key will be stored but not applied to that node.
      if (this.licSerialList.contains(serial)) {
        if (this.mobilityLicense)
        {
          message = MessageFormat.format(MrmGuiUtils.getBundleString("The_node_with_serial_number_{0}_already_has_Mobility_license._New_License_Key_will_not_be_applied_on_the_node._However_it_will_be_save_in_your_License_List._Do_you_want_to_apply_Mobility_license_configuration_to_the_HotPort(s)?"), new Object[] { serial });
        }
        else if (this.mgmtLicense)
        {
          message = MessageFormat.format(MrmGuiUtils.getBundleString("The_node_with_serial_number_{0}_already_has_Management_license._New_License_Key_will_not_be_applied_on_the_node._However_it_will_be_save_in_your_License_List._Do_you_want_to_apply_Management_license_configuration_to_the_HotPort(s)?"), new Object[] { serial });
        }
        else if (this.nModeLicense)
        {
          message = MessageFormat.format(MrmGuiUtils.getBundleString("The_node_with_serial_number_{0}_already_has_Wireless-N_Mode_license._New_License_Key_will_not_be_applied_on_the_node._However_it_will_be_save_in_your_License_List._Do_you_want_to_apply_Wireless-N_Mode_license_configuration_to_the_HotPort(s)?"), new Object[] { serial });
        }
        else if (this.drLicense)
        {
          message = MessageFormat.format(MrmGuiUtils.getBundleString("The_node_with_serial_number_{0}_already_has_Dual_Radio_license._New_License_Key_will_not_be_applied_on_the_node._However_it_will_be_save_in_your_License_List._Do_you_want_to_apply_Dual_Radio_license_configuration_to_the_HotPort(s)?"), new Object[] { serial });
        }
      }
      // Option type 0 is yes/no. Only a No answer (1) rejects the serial; any other return value
      // accepts it.
      int answer = JOptionPane.showConfirmDialog(topFrame, message, title, 0);
      if (answer == 1) {
        return false;
      }
      return true;
    }
    JOptionPane.showMessageDialog(this, 
      MrmGuiUtils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number"), 
      MrmGuiUtils.getBundleString("Input_Error"), 
      0);
    
    return false;
  }
  
  /**
   * Adds a typed serial. The cap is checked first, and the same validation and confirmation as the
   * table add are used.
   */
  private void addSerialBtnActionPerformed(ActionEvent event)
  {
    if (this.selectedSerialList.size() < this.nodeCount)
    {
      String serial = this.serialTextField.getText();
      if (validateSerialString(serial))
      {
        // Removes the typed serial from the available list too, so the same node cannot be added
        // twice; this does nothing when the serial is not listed.
        this.availableSerialList.remove(serial);
        this.selectedSerialList.add(serial);
        updateSelectedListTable();
        updateAvailableListTable();
        
        this.serialTextField.setText("");
        this.modified = true;
        this.statusLabel.setVisible(true);
      }
    }
    else
    {
      JOptionPane.showMessageDialog(this, 
        MrmGuiUtils.getBundleString("You_have_added_the_maximum_number_of_nodes_allowed"), 
        MrmGuiUtils.getBundleString("Input_Error"), 
        0);
    }
  }
  
  private void clearSerialBtnActionPerformed(ActionEvent event)
  {
    this.serialTextField.setText("");
  }
  
  /**
   * Blocks when nothing is selected, or when the selection was edited and its size differs from
   * the saved list. For example, 3 saved and 4 selected after an add is blocked, while 3 saved and
   * 3 unedited opens ModifyHotPortDialog.
   */
  private void modifyListBtnActionPerformed(ActionEvent event)
  {
    if ((this.selectedSerialList.size() <= 0) || ((this.selectedSerialList.size() != this.originalSerialList.size()) && 
    
      (this.modified == true)))
    {
      JOptionPane.showMessageDialog(this, 
        MrmGuiUtils.getBundleString("The_License_HotPort_list_contains_changes"), 
        MrmGuiUtils.getBundleString("Input_Error"), 
        0);
    }
    else
    {
      // Disposes this dialog before opening ModifyHotPortDialog with the same key, quantity,
      // manager and RMI flag.
      doClose();
      
      ModifyHotPortDialog modifyDialog = new ModifyHotPortDialog(topFrame, this.activationKey, this.nodeCount, this.licenseManager, this.useRmi, true);
      

      modifyDialog.setVisible(true);
    }
  }
  
  /**
   * Stores selectedSerialList under the key, then, only if modified, saves it remotely (after a
   * yes/no confirm) or locally. It then reads the save and send results from resultMap to decide
   * between an error, a partial-success message, or closing.
   */
  private void saveBtnActionPerformed(ActionEvent event)
  {
    final HashMap resultMap = new HashMap();
    final MrmGuiProgressDialog progressDialog = MrmGuiProgressDialog.getInstance(-1, true);
    // Runs before any confirmation, so the map entry is replaced even if the user answers No or
    // nothing was modified.
    this.hotportlist.put(this.activationKey, this.selectedSerialList);
    try
    {
      if (this.modified) {
        if (this.useRmi)
        {
          String title = MrmGuiUtils.getBundleString("Dual_Radio_License");
          String question = MrmGuiUtils.getBundleString("Do_you_want_to_apply_dual_radio_license_configuration_to_the_HotPort(s)?");
          if (this.nModeLicense)
          {
            title = MrmGuiUtils.getBundleString("Wireless-N_Mode_License");
            question = MrmGuiUtils.getBundleString("Do_you_want_to_apply_Wireless-N_Mode_license_configuration_to_the_HotPort(s)?");
          }
          if (this.mobilityLicense)
          {
            title = MrmGuiUtils.getBundleString("Mobility_License");
            question = MrmGuiUtils.getBundleString("Do_you_want_to_apply_Mobility_license_configuration_to_the_HotPort(s)?");
          }
          // The reboot warning is added for dual radio, Wireless-N and mobility; the management
          // branch below replaces the whole message without it.
          String message = question + " " + "\n" + MrmGuiUtils.getBundleString("This_will_cause_reboot_of_the_HotPort(s)");
          if (this.mgmtLicense)
          {
            title = MrmGuiUtils.getBundleString("Management_License");
            message = MrmGuiUtils.getBundleString("Do_you_want_to_apply_Management_license_configuration_to_the_HotPort(s)?");
          }
          int answer = JOptionPane.showConfirmDialog(topFrame, message, title, 0);
          if (answer == 0)
          {
            progressDialog.setTitle(MrmGuiUtils.getBundleString("Sending_Request_..."));
            progressDialog.setCursor(
              Cursor.getPredefinedCursor(3));
            progressDialog.setMessageString("Saving HotPort List");
            
            // The save and node messaging run in construct; finished hides the progress dialog and
            // resets its cursor.
            SwingWorker worker = new SwingWorker()
            {
              public Object construct()
              {
                try
                {
                  // Saves the list just stored in hotportlist for this key; node messaging only
                  // follows a successful save.
                  NmsResult saveResult = NmsRmiUtil.getRmiRemoteObject().saveHotPortList(DualRadioHotPortDialog.this.activationKey, 
                    (ArrayList)DualRadioHotPortDialog.this.hotportlist.get(DualRadioHotPortDialog.this.activationKey));
                  resultMap.put("save HotPort list", saveResult);
                  if (saveResult.getReturnStatus())
                  {
                    boolean skip = false;
                    ArrayList newSerials = new ArrayList();
                    // newSerials is the selection minus serials saved earlier and minus
                    // licSerialList. For example, original [A], selected [A,B,C] and licensed [C]
                    // give [B].
                    if ((DualRadioHotPortDialog.this.originalSerialList != null) && (DualRadioHotPortDialog.this.originalSerialList.size() > 0))
                    {
                      Iterator serialIterator = DualRadioHotPortDialog.this.selectedSerialList.iterator();
                      while (serialIterator.hasNext())
                      {
                        String serial = (String)serialIterator.next();
                        skip = (DualRadioHotPortDialog.this.originalSerialList.contains(serial)) || (DualRadioHotPortDialog.this.licSerialList.contains(serial));
                        if (!skip) {
                          newSerials.add(serial);
                        }
                      }
                    }
                    else
                    {
                      Iterator serialIterator = DualRadioHotPortDialog.this.selectedSerialList.iterator();
                      while (serialIterator.hasNext())
                      {
                        String serial = (String)serialIterator.next();
                        skip = false;
                        if (DualRadioHotPortDialog.this.licSerialList.contains(serial)) {
                          skip = true;
                        }
                        if (!skip) {
                          newSerials.add(serial);
                        }
                      }
                    }
                    // message type depends on the license kind
                    int messageType = 33;
                    if (DualRadioHotPortDialog.this.nModeLicense) {
                      messageType = 37;
                    } else if (DualRadioHotPortDialog.this.mgmtLicense) {
                      messageType = 40;
                    } else if (DualRadioHotPortDialog.this.mobilityLicense) {
                      messageType = 42;
                    }
                    // Only the new, unlicensed serials are sent the message, with the type chosen
                    // above for the license kind.
                    NmsResult sendResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNodes(RenratorUtil.getClientId(), newSerials, messageType, DualRadioHotPortDialog.this.activationKey, Boolean.valueOf(true), 6, false);
                    resultMap.put("Send message to HotPort", sendResult);
                  }
                }
                catch (Exception e)
                {
                  // On failure the worker reports the error itself and returns false, so resultMap
                  // may hold no send result.
                  JOptionPane.showMessageDialog(null, MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation.") + " " + e.getMessage() + "\n" + MrmGuiUtils.getBundleString("Please_try_again."), MrmGuiUtils.getBundleString("Configuration_Failure"), 0);
                  
                  Debug.error(e);
                  return Boolean.valueOf(false);
                }
                return resultMap;
              }
              
              public void finished()
              {
                progressDialog.setVisible(false);
                progressDialog.setCursor(null);
              }
            };
            worker.start();
            progressDialog.setVisible(true);
          }
        }
        else
        {
          // Local save only; no node message is sent on this path, so sendResult stays null.
          NmsResult saveResult = LicenseManager.getInstance().saveHotPortList(this.activationKey, (ArrayList)this.hotportlist.get(this.activationKey));
          
          resultMap.put("save HotPort list", saveResult);
        }
      }
      // These keys must match the strings the worker and the local path use with put. When neither
      // result is present (not modified, or the user answered No), the dialog simply closes.
      NmsResult saveResult = (NmsResult)resultMap.get("save HotPort list");
      NmsResult sendResult = (NmsResult)resultMap.get("Send message to HotPort");
      // A failed save keeps the dialog open so the user can retry. A failed send still closes it,
      // because the list was saved on the server.
      if ((saveResult != null) && (!saveResult.getReturnStatus()))
      {
        JOptionPane.showMessageDialog(this, 
          MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation.") + " " + saveResult.getReturnMessage() + "\n" + MrmGuiUtils.getBundleString("Please_try_again."), 
          MrmGuiUtils.getBundleString("Configuration_Failure"), 
          0);
      }
      else if ((sendResult != null) && (!sendResult.getReturnStatus()))
      {
        JOptionPane.showMessageDialog(this, 
          MrmGuiUtils.getBundleString("License_is_saved_on_the_server._However,_License_could_not_be_applied_to_the_nodes.") + "\n" + sendResult.getReturnMessage() + "\n", 
          MrmGuiUtils.getBundleString("Configuration_Failure"), 
          0);
        setVisible(false);
        dispose();
      }
      else
      {
        setVisible(false);
        dispose();
      }
    }
    catch (Exception e)
    {
      JOptionPane.showMessageDialog(this, 
        MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation.") + " " + e.getMessage() + "\n" + MrmGuiUtils.getBundleString("Please_try_again."), 
        MrmGuiUtils.getBundleString("Configuration_Failure"), 
        0);
    }
  }
  
  private void cancelBtnActionPerformed(ActionEvent event)
  {
    setVisible(false);
    dispose();
  }
  
  /**
   * Removes the selected row from the selection unless it was saved before the dialog opened. Only
   * serials of discovered nodes go back to the available list; typed serials are simply dropped.
   */
  private void removeBtnActionPerformed(ActionEvent event)
  {
    int selectedRow = this.selectedJTablePanel.getTable().getSelectedRow();
    if (selectedRow >= 0)
    {
      int modelIndex = this.selectedJTablePanel.getSorter().modelIndex(selectedRow);
      String serial = this.selectedTableModel.getValueAt(modelIndex, 1).toString();
      if (this.originalSerialList.contains(serial))
      {
        JOptionPane.showMessageDialog(this, 
          MrmGuiUtils.getBundleString("You_cannot_remove_license_for_the_already_saved_Hotport(s)."), 
          MrmGuiUtils.getBundleString("Input_Error"), 
          0);
        return;
      }
      this.selectedSerialList.remove(serial);
      if (this.availableNodeMap.containsKey(serial)) {
        this.availableSerialList.add(serial);
      }
      updateAvailableListTable();
      updateSelectedListTable();
    }
  }
  
  /**
   * Reloads the blacklist for the current feature set before opening BlackListDialog, so the
   * dialog gets the manager's current map rather than the one read at construction.
   */
  private void xLabelMouseClicked(MouseEvent event)
  {
    String featureSet = RenratorUtil.FisGetFeatureSet(this.activationKey);
    if (featureSet != null)
    {
      if ("NODES".equals(featureSet)) {
        this.hotportBlacklist = this.licenseManager.getMgmtHotPortBlackList();
      } else if ("DUALRADIO".equals(featureSet)) {
        this.hotportBlacklist = this.licenseManager.getHotPortBlackList();
      } else if ("WIRELESS-N".equals(featureSet)) {
        this.hotportBlacklist = this.licenseManager.getNModeHotPortBlackList();
      } else if ("MOBILITY".equals(featureSet)) {
        this.hotportBlacklist = this.licenseManager.getMobilityHotPortBlackList();
      }
    }
    BlackListDialog blackListDialog = new BlackListDialog(topFrame, true, this.activationKey, 
      this.hotportBlacklist);
    

    blackListDialog.setVisible(true);
  }
  
  /**
   * Hides and disposes this dialog before another one replaces it.
   */
  private void doClose()
  {
    setVisible(false);
    dispose();
  }
  
  private JLabel activationKeyLabel;
  private JButton addAllBtn;
  private JButton addBtn;
  private JButton addSerialBtn;
  private JPanel apButtonPanel;
  private JPanel availableTablePanel;
  private JButton cancelBtn;
  private JButton clearSerialBtn;
  private JPanel clientButtonPanel;
  private JPanel clientButtonPanel1;
  private JPanel clientPanel;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JPanel jPanel5;
  private JPanel jPanel6;
  private JPanel jPanel7;
  private JPanel jPanel8;
  private JTextField keyTextField;
  private JPanel listPanel;
  private JButton modifyListBtn;
  private JPanel namePanel;
  private JCheckBox overrideCheckBox;
  private JPanel overridePanel;
  private JTextField qtyTextField;
  private JButton removeBtn;
  private JButton saveBtn;
  private JPanel selectedPanel;
  private JPanel selectedTablePanel;
  private JPanel serialPanel;
  private JTextField serialTextField;
  private JLabel statusLabel;
  private JTextField usedQtyTextField;
  private JLabel xLabel;
  /**
   * Created in the constructor before initComponents and wrapped by the two table panels; they are
   * rebuilt through updateTable after each list change.
   */
  private HotPortTableModel selectedTableModel;
  private HotPortTableModel availableTableModel;
  private RenratorJTablePanel selectedJTablePanel;
  private RenratorJTablePanel availableJTablePanel;
}
