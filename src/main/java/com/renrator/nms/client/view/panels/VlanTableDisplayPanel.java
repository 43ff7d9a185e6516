/*
 * Shows VLAN table information for one mesh in a Swing panel. The user picks an up node and one of
 * its enabled ports, chooses tagged or untagged input with a VLAN number, and presses Run; the
 * query result fills the input port table and the egress table. Clicking an egress row fills the
 * output port table for that node. The node collection is fetched once in the constructor and
 * shared by the node combo, the name lookup, VlanTableInfo and the egress model. The selection
 * fields are refreshed in a fixed order (node combo, selected node, port combo, port details) by
 * the widget listeners, and again by Run just before validation.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.client.vlan.VlanTableConstants;
import com.renrator.nms.ap.client.vlan.VlanTableInfo;
import com.renrator.nms.ap.client.vlan.VlanTableInfoUtil;
import com.renrator.nms.ap.client.vlan.VlanTableOutputPortInfo;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.VlanTableEgressInfoModel;
import com.renrator.nms.client.model.VlanTableInputPortInfoModel;
import com.renrator.nms.client.model.VlanTableOutputPortInfoModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.validation.FtLimitConstants;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * Constants such as PORT_1 to PORT_4 and portListString are used unqualified but are not declared
 * in this class.
 */
public class VlanTableDisplayPanel extends AbstractConfigPanel
        implements FtLimitConstants, VlanTableConstants
{
   private static String HELP_TOPIC_ID = "";

   /**
    * Used both for the one-time remote collection fetch and for every VLAN query started by the
    * Run button.
    */
   private final int currentMeshId;
   private final VlanTableInfo vlanTableInfo;
   /**
    * Stays null when the remote fetch fails; refreshNodeComboBox checks for null, and getNmsNode
    * catches the resulting exception and returns null.
    */
   private NmsNodeCollection nmsNodeCollection;

   /**
    * The selection fields are written only by refreshSelectedNodeInfo and refreshPortInformation,
    * and are read by showButtonActionPerformed.
    */
   private String selectedNodeString;
   private NmsNode selectedNode;
   private byte selectedIfIndex;

   /**
    * Set to 3 when the tagged button is selected and to 4 when the untagged button is selected;
    * stays 0 until refreshPortInformation gets past its early return.
    */
   private int ingressStatus;
   /**
    * Falls back to 1 whenever the VLAN text box is blank; it is only range-checked in tagged mode.
    */
   private short ingressVlanId = 1;

   // Components
   private final VlanTableEgressInfoModel vlanTableEgressInfoModel;
   private final VlanTableOutputPortInfoModel vlanTableOutputPortInfoModel;
   private final VlanTableInputPortInfoModel vlanTableInputPortInfoModel;

   /**
    * Typed views of the three table panels, which are declared as JPanel fields; initData assigns
    * them.
    */
   private RenratorJTablePanel castVlanEgressTable;
   private RenratorJTablePanel castVlanIngressTable;
   private RenratorJTablePanel castVlanOutputPortTable;

   /**
    * Holds the same JTable as castVlanEgressTable, so the click listener added to it reacts to
    * clicks on egress rows.
    */
   private javax.swing.JTable outputInfoTable;

   public VlanTableDisplayPanel(int meshId)
   {
      this.currentMeshId = meshId;

      try
      {
         // If this throws, the collection stays null and construction continues, so VlanTableInfo
         // and the egress model are built with null.
         this.nmsNodeCollection = RenratorNMS
                 .getRemoteNmsCollection(currentMeshId);
      }
      catch (RemoteException e)
      {
         Debug.error(e);
      }

      // The query object and the egress model are built from the same collection that later fills
      // the node combo.
      vlanTableInfo = new VlanTableInfo(nmsNodeCollection);

      vlanTableEgressInfoModel = new VlanTableEgressInfoModel(nmsNodeCollection);
      vlanTableOutputPortInfoModel = new VlanTableOutputPortInfoModel();
      vlanTableInputPortInfoModel = new VlanTableInputPortInfoModel();

      // initComponents builds the RenratorJTablePanels from the models created above and must run
      // before initData, which casts those panels and reads their tables.
      initComponents();
      initData();
   }

   /**
    * Wires renderers, the egress click handler and the output table sorter onto the panels built
    * by initComponents, then fills the combos. The four refresh calls must run in this order,
    * because each one reads state set by the one before it.
    */
   private void initData()
   {
      castVlanEgressTable=(RenratorJTablePanel)vlanEgressTablePanel;
      JTable egressVlanTable = castVlanEgressTable.getTable();
      // JTable.getColumn throws IllegalArgumentException when no column has this identifier, so
      // the model's column names must match PORT_1 to PORT_4.
      TableColumn port1Column = egressVlanTable.getColumn(PORT_1);
      port1Column.setCellRenderer(new EgressInfoBkgRenderer());

      TableColumn port2Column = egressVlanTable.getColumn(PORT_2);
      port2Column.setCellRenderer(new EgressInfoBkgRenderer());

      TableColumn port3Column = egressVlanTable.getColumn(PORT_3);
      port3Column.setCellRenderer(new EgressInfoBkgRenderer());

      TableColumn port4Column = egressVlanTable.getColumn(PORT_4);
      port4Column.setCellRenderer(new EgressInfoBkgRenderer());

      outputInfoTable = castVlanEgressTable.getTable();

      // Clicking an egress row shows that node's output port configuration, using whatever the
      // last Run stored in vlanTableInfo.
      outputInfoTable.addMouseListener(new MouseAdapter()
      {
         public void mouseClicked(MouseEvent e)
         {
            int selected = castVlanEgressTable.getTable().getSelectedRow();
            if (selected >= 0)
            {
               // The selected row is a view index; it is converted to a model index through the
               // panel's sorter, so the clicked node is still found after the table is re-sorted.
               selected = castVlanEgressTable.getSorter().modelIndex(selected);

               // The value read from this row is what refreshVlanTableOutputPortInfo passes to
               // getOutputPortFromIp, and column 0 supplies the name shown in the label.
               int nodeIp = vlanTableEgressInfoModel
                       .getNodeSerialFromRowId(selected);
               String nodeName = (String) vlanTableEgressInfoModel.getValueAt(
                       selected, 0);

               refreshVlanTableOutputPortInfo(nodeIp, nodeName);
            }
         }
      });

      castVlanIngressTable = (RenratorJTablePanel)vlanInputPortTablePanel;
      JTable ingressVlanTable = castVlanIngressTable.getTable();
      // The column is found by its localized header, so the bundle string must equal the input
      // port model's column name or getColumn throws.
      TableColumn statusColumn = ingressVlanTable.getColumn(Utils
              .getBundleString("Ingress_Status"));
      statusColumn.setCellRenderer(new InputPortInfoBkgRenderer());

      castVlanOutputPortTable =(RenratorJTablePanel)vlanOutputPortTablePanel;
      castVlanOutputPortTable.getTable().setSelectionMode(
              ListSelectionModel.SINGLE_INTERVAL_SELECTION);
      // The panel's getSorter() result serves as the model of a standard TableRowSorter; the
      // toggle sorts the output table ascending on column 0 at startup.
      castVlanOutputPortTable.getTable().setRowSorter(
              new TableRowSorter<TableModel>(castVlanOutputPortTable.getSorter()));
      castVlanOutputPortTable.getTable().getRowSorter().toggleSortOrder(0);

      refreshNodeComboBox();
      refreshSelectedNodeInfo();
      refreshPortComboBox();
      refreshPortInformation();
   }

   /**
    * Lists only nodes that are up and pass isLeoNode, and drops gateway servers that are not
    * active. Twinned nodes are shown by toUniqueString so that the two entries differ; getNmsNode
    * applies the same naming rule, which is how a combo entry is mapped back to its node.
    */
   private void refreshNodeComboBox()
   {
      hotportNodeComboBox.removeAllItems();

      if (nmsNodeCollection == null)
      {
         return;
      }

      for (NmsNode node : nmsNodeCollection.values())
      {
         if (!(node.isNodeUp() && node.isLeoNode()))
         {
            continue;
         }

         // ignore gateway servers that are not active
         if (node.isGwServer() && !node.isActiveGwServer())
         {
            continue;
         }
         else if (node.hasTwin())
         {
            // The isNodeUp flag passed here is true for every node that reaches this point,
            // because nodes that are down were skipped above.
            hotportNodeComboBox.addItem(new ComboItem(node.toUniqueString(),
                    node.isNodeUp()));
         }
         else
         {
            hotportNodeComboBox.addItem(new ComboItem(node.toString(), node
                    .isNodeUp()));
         }
      }
   }

   /**
    * Resolves the displayed node text back to an NmsNode. When the combo is empty, the previous
    * selectedNode is kept; when no name matches, selectedNode becomes null.
    */
   private void refreshSelectedNodeInfo()
   {
      if (hotportNodeComboBox.getSelectedItem() == null)
      {
         return;
      }

      selectedNodeString = hotportNodeComboBox.getSelectedItem().toString();
      selectedNode = getNmsNode(selectedNodeString);
   }

   /**
    * Rebuilds the port list from ports 0 to 3 whose enable flag is 1. A node that is not indoor
    * lists enabled ports 0 to 2 directly; its port 3, and every port of an indoor node, goes
    * through the type rules. Example: an indoor gateway server whose server port is 2 lists only
    * port 2, while a GWI node whose interface port is 1 lists enabled ports 0, 2 and 3.
    */
   private void refreshPortComboBox()
   {
      int srvPort = 0;
      int intfPort = 0;
      // Empty unless the node has ETHSC, so contains() is false for every port in the other
      // branches.
      HashSet<Byte> ethscPort = new HashSet<Byte>(0);

      if ((selectedNode == null) || (hotportNodeComboBox.getSelectedItem() == null))
      {
         return;
      }

      // The precedence here (gateway server, then GWI, then ETHSC) matches the branch order in the
      // loop below, so each node kind reads only the port value computed for it.
      if (selectedNode.isGwServer())
      {
         srvPort = VlanTableInfoUtil.getGwSrvPortNum(selectedNode);
      }
      else if (selectedNode.isGWINode())
      {
         intfPort = VlanTableInfoUtil.getIntfPortNum(selectedNode);
      }
      else if (selectedNode.isEthscPresent())
      {
         ethscPort = VlanTableInfoUtil.getEthscPortNum(selectedNode);
      }

      portSelectionComoBox.removeAllItems();

      for (byte portNum = 0; portNum < 4; portNum++)
      {
         // Assumes getIm() holds at least four entries, one for each port index 0 to 3.
         InterfaceManagerConfig im = selectedNode.getNodeSysConfig().getIm()[portNum];
         byte portEnable = im.getPortEnable();

         if (portEnable == 1)
         {
            if ((!selectedNode.isIndoor()) && (portNum != 3))
            {
               portSelectionComoBox.addItem(portListString[portNum]);
            }
            else if (selectedNode.isGwServer())
            {
               if (srvPort == portNum)
               {
                  portSelectionComoBox.addItem(portListString[portNum]);
               }
            }
            else if (selectedNode.isGWINode())
            {
               if (intfPort != portNum)
               {
                  portSelectionComoBox.addItem(portListString[portNum]);
               }
            }
            else if (selectedNode.isEthscPresent())
            {
               // portNum is autoboxed to Byte, which matches the element type of the HashSet.
               if (!ethscPort.contains(portNum))
               {
                  portSelectionComoBox.addItem(portListString[portNum]);
               }
            }
            else
            {
               portSelectionComoBox.addItem(portListString[portNum]);
            }
         }

      }
   }

   /**
    * Reads the current widgets into ingressStatus, selectedIfIndex and ingressVlanId. It does
    * nothing unless a node exists and both combos have a selection, and in that case all three
    * fields keep their earlier values.
    */
   private void refreshPortInformation()
   {

      if ((selectedNode == null) || (this.hotportNodeComboBox.getSelectedItem() == null)
              || (this.portSelectionComoBox.getSelectedItem() == null))
      {
         return;
      }

      // Changing the tag choice also enables or disables the VLAN text box, which is why the tag
      // button listeners call this method.
      if (this.taggedVlanButton.isSelected())
      {
         this.vlanNumberTextBox.setEnabled(true);
         ingressStatus = 3;
      }
      else if (this.untaggedVlanButton.isSelected())
      {
         this.vlanNumberTextBox.setEnabled(false);
         ingressStatus = 4;
      }

      String portString = (String) this.portSelectionComoBox.getSelectedItem();
      selectedIfIndex = getPortFromString(portString);

      // A blank box gives 1. Text that is not a number, or is outside the short range (for example
      // "70000"), makes parseShort throw NumberFormatException; the Run handler catches it, but
      // other listeners do not. The text is parsed even in untagged mode, while the box is
      // disabled.
      String ingressVlanIdString = vlanNumberTextBox.getText();
      if (!ingressVlanIdString.trim().equals(""))
      {
         ingressVlanIdString = this.vlanNumberTextBox.getText();
         ingressVlanId = Short.parseShort(ingressVlanIdString);
      }
      else
      {
         // Vlan Number not specified
         ingressVlanId = 1;
      }
   }

   /**
    * Looks up output port data in vlanTableInfo, which holds the result of the last Run, then
    * updates the name label and the model. The change event makes the JTable reload its rows.
    */
   private void refreshVlanTableOutputPortInfo(int nodeIp, String nodeName)
   {
      VlanTableOutputPortInfo outPort = vlanTableInfo
              .getOutputPortFromIp(nodeIp);

      nodeNameValueLabel.setText(nodeName);
      vlanTableOutputPortInfoModel.updateData(outPort);
      vlanTableOutputPortInfoModel.fireTableDataChanged();
   }

   /**
    * Checks only tagged mode, with a range of 1 to 4094 inclusive. For example, "4095" parses to
    * 4095 and triggers the out-of-range dialog, while untagged mode passes with any value. The
    * check uses ingressVlanId as last parsed, so showButtonActionPerformed refreshes it first.
    */
   private boolean validateFields()
   {
      if (taggedVlanButton.isSelected()
              && vlanNumberTextBox.getText().trim().equals(""))
      {
         JOptionPane.showMessageDialog(this, Utils
                 .getBundleString("Please_enter_value_for_VLAN_Number"), Utils
                 .getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
         return false;
      }
      else if (taggedVlanButton.isSelected()
              && (ingressVlanId < 1 || ingressVlanId > 4094))
      {
         JOptionPane.showMessageDialog(this, Utils
                 .getBundleString("VLAN_Number")
                 + " "
                 + ingressVlanId
                 + " "
                 + Utils.getBundleString("is_out_of_range."), Utils
                 .getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
         return false;
      }

      return true;
   }

   /**
    * Builds the component tree from top to bottom: the selection area with the Run button, then
    * the input port table, the egress table, and the output port area. The three table panels wrap
    * the models created in the constructor.
    */
   private void initComponents()
   {
      tagSelectionButtonGroup = new javax.swing.ButtonGroup();
      vlanSelectionPanel = new javax.swing.JPanel();
      selectionPanel = new javax.swing.JPanel();
      inputPortSelectionPanel = new javax.swing.JPanel();
      inputPortPanel = new javax.swing.JPanel();
      hotportNodeLabel = new javax.swing.JLabel();
      hotportNodeComboBox = new javax.swing.JComboBox();
      portSelectionLabel = new javax.swing.JLabel();
      portSelectionComoBox = new javax.swing.JComboBox();
      ingressSelectionPanel = new javax.swing.JPanel();
      ingressPanel = new javax.swing.JPanel();
      tagSelectionLabel = new javax.swing.JLabel();
      tagSelectionPanel = new javax.swing.JPanel();
      taggedVlanButton = new javax.swing.JRadioButton();
      untaggedVlanButton = new javax.swing.JRadioButton();
      vlanNumberLabel = new javax.swing.JLabel();
      vlanNumberPanel = new javax.swing.JPanel();
      vlanNumberTextBox = new javax.swing.JTextField();
      vlanNumberRange = new javax.swing.JLabel();
      buttonPanel = new javax.swing.JPanel();
      showButton = new javax.swing.JButton();
      // The three table panels are stored in fields declared as JPanel, which is why initData
      // casts them back.
      vlanInputPortTablePanel = new RenratorJTablePanel(vlanTableInputPortInfoModel,true,true,true);
      vlanEgressTablePanel = new RenratorJTablePanel(vlanTableEgressInfoModel,true,true,true);
      vlanOutputPortPanel = new javax.swing.JPanel();
      nodeNamePanel = new javax.swing.JPanel();
      nodeNameKeyLabel = new javax.swing.JLabel();
      nodeNameValueLabel = new javax.swing.JLabel();
      vlanOutputPortTablePanel = new RenratorJTablePanel(vlanTableOutputPortInfoModel);

      setMinimumSize(new Dimension(800,600));
      setPreferredSize(new Dimension(800,600));
      setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.PAGE_AXIS));

      vlanSelectionPanel.setMinimumSize(new java.awt.Dimension(600, 160));
      vlanSelectionPanel.setPreferredSize(new java.awt.Dimension(600, 160));
      vlanSelectionPanel.setRequestFocusEnabled(false);
      vlanSelectionPanel.setLayout(new javax.swing.BoxLayout(vlanSelectionPanel,
              javax.swing.BoxLayout.PAGE_AXIS));

      selectionPanel.setLayout(new javax.swing.BoxLayout(selectionPanel,
              javax.swing.BoxLayout.X_AXIS));

      inputPortSelectionPanel.setBorder(javax.swing.BorderFactory
              .createTitledBorder(Utils
              .getBundleString("Vlan_Input_Port_Selection")));

      inputPortPanel.setLayout(new java.awt.GridBagLayout());

      hotportNodeLabel.setText(Utils.getBundleString("Vlan_Hotport_Name:"));
      java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();

      gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
      gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
      inputPortPanel.add(hotportNodeLabel, gridBagConstraints);

      // These placeholder items are replaced by refreshNodeComboBox during initData.
      hotportNodeComboBox
              .setModel(new javax.swing.DefaultComboBoxModel(new String[]
                      {"Item 1", "Item 2", "Item 3", "Item 4"}));
      // Changing the node re-derives the port list before the port details are read.
      hotportNodeComboBox.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            hotportNodeComboBoxActionPerformed(evt);
         }
      });
      gridBagConstraints = new java.awt.GridBagConstraints();

      gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
      inputPortPanel.add(hotportNodeComboBox, gridBagConstraints);

      portSelectionLabel.setText(Utils.getBundleString("Vlan_Port:"));
      gridBagConstraints = new java.awt.GridBagConstraints();

      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
      gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
      inputPortPanel.add(portSelectionLabel, gridBagConstraints);

      portSelectionComoBox
              .setModel(new javax.swing.DefaultComboBoxModel(new String[]
                      {"Item 1", "Item 2", "Item 3", "Item 4"}));
      portSelectionComoBox.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            portSelectionComoBoxActionPerformed(evt);
         }
      });
      gridBagConstraints = new java.awt.GridBagConstraints();

      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
      inputPortPanel.add(portSelectionComoBox, gridBagConstraints);

      inputPortSelectionPanel.add(inputPortPanel);

      selectionPanel.add(inputPortSelectionPanel);

      ingressSelectionPanel.setBorder(javax.swing.BorderFactory
              .createTitledBorder(Utils
              .getBundleString("Vlan_Input_Packet_Ino")));

      ingressPanel.setLayout(new java.awt.GridBagLayout());

      tagSelectionLabel.setText(Utils.getBundleString("Vlan_Port_Tag:"));
      tagSelectionLabel.setToolTipText(Utils.getBundleString("Port_Tag"));
      gridBagConstraints = new java.awt.GridBagConstraints();

      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
      gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
      ingressPanel.add(tagSelectionLabel, gridBagConstraints);

      tagSelectionButtonGroup.add(taggedVlanButton);
      taggedVlanButton.setText(Utils.getBundleString("Vlan_Tagged"));
      taggedVlanButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            taggedVlanButtonActionPerformed(evt);
         }
      });
      tagSelectionPanel.add(taggedVlanButton);

      tagSelectionButtonGroup.add(untaggedVlanButton);
      // Untagged is the default choice, so the first refreshPortInformation that passes its guard
      // sets ingressStatus to 4 and disables the VLAN box.
      untaggedVlanButton.setSelected(true);
      untaggedVlanButton.setText(Utils.getBundleString("Vlan_Untagged"));
      untaggedVlanButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            untaggedVlanButtonActionPerformed(evt);
         }
      });
      tagSelectionPanel.add(untaggedVlanButton);

      gridBagConstraints = new java.awt.GridBagConstraints();

      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
      ingressPanel.add(tagSelectionPanel, gridBagConstraints);

      vlanNumberLabel.setText(Utils.getBundleString("Vlan_Number:"));
      gridBagConstraints = new java.awt.GridBagConstraints();

      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
      gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
      ingressPanel.add(vlanNumberLabel, gridBagConstraints);

      vlanNumberTextBox.setColumns(4);
      // Pressing Enter in the VLAN box re-parses it straight away, so a bad number can throw here,
      // outside the Run handler.
      vlanNumberTextBox.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            vlanNumberTextBoxActionPerformed(evt);
         }
      });
      vlanNumberPanel.add(vlanNumberTextBox);

      vlanNumberRange.setText(Utils.getBundleString("Vlan_Number_Range"));
      vlanNumberPanel.add(vlanNumberRange);

      gridBagConstraints = new java.awt.GridBagConstraints();

      gridBagConstraints.gridx = 1;
      gridBagConstraints.gridy = 1;
      gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
      ingressPanel.add(vlanNumberPanel, gridBagConstraints);

      ingressSelectionPanel.add(ingressPanel);

      selectionPanel.add(ingressSelectionPanel);

      vlanSelectionPanel.add(selectionPanel);

      showButton.setText(Utils.getBundleString("Vlan_Run"));
      showButton.addActionListener(new java.awt.event.ActionListener()
      {
         public void actionPerformed(java.awt.event.ActionEvent evt)
         {
            showButtonActionPerformed(evt);
         }
      });
      buttonPanel.add(showButton);

      vlanSelectionPanel.add(buttonPanel);

      add(vlanSelectionPanel);

      vlanInputPortTablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils
              .getBundleString("Vlan_Input_Port_Configuration")));
      vlanInputPortTablePanel.setMinimumSize(new java.awt.Dimension(600, 80));
      vlanInputPortTablePanel
              .setPreferredSize(new java.awt.Dimension(600, 80));

      add(vlanInputPortTablePanel);

      vlanEgressTablePanel
              .setBorder(javax.swing.BorderFactory.createTitledBorder(Utils
              .getBundleString("Vlan_Egress_Info")));
      vlanEgressTablePanel
              .setMinimumSize(new java.awt.Dimension(600, 180));
      vlanEgressTablePanel.setPreferredSize(new java.awt.Dimension(600, 180));

      add(vlanEgressTablePanel);

      vlanOutputPortPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils
              .getBundleString("Vlan_Output_Port_Configuration")));
      vlanOutputPortPanel.setLayout(new javax.swing.BoxLayout(vlanOutputPortPanel,
              javax.swing.BoxLayout.PAGE_AXIS));

      nodeNameKeyLabel.setText(Utils.getBundleString("Vlan_Hotport_Name:"));
      nodeNamePanel.add(nodeNameKeyLabel);

      nodeNamePanel.add(nodeNameValueLabel);

      vlanOutputPortPanel.add(nodeNamePanel);

      vlanOutputPortTablePanel
              .setMinimumSize(new java.awt.Dimension(600, 120));
      vlanOutputPortTablePanel.setPreferredSize(new java.awt.Dimension(600,
              120));

      vlanOutputPortPanel.add(vlanOutputPortTablePanel);

      add(vlanOutputPortPanel);
   }

   /**
    * Refreshes the selection from the widgets, validates it, runs the query and pushes egress and
    * input port data into their models. Any exception is logged and reported in a generic dialog.
    * If the query throws, neither table changes; if a later step throws, the egress table can be
    * updated while the input port table is not.
    */
   private void showButtonActionPerformed(ActionEvent evt)
   {
      try
      {
         refreshSelectedNodeInfo();
         refreshPortInformation();

         if (!validateFields())
         {
            return;
         }

         // The result stays in vlanTableInfo, where egress row clicks later read output port data
         // through getOutputPortFromIp.
         vlanTableInfo.refreshVlanTableInfo(currentMeshId, selectedNode,
                 selectedIfIndex, ingressStatus, ingressVlanId);

         vlanTableEgressInfoModel.updateData(vlanTableInfo.getEgressInfoList());
         vlanTableEgressInfoModel.fireTableDataChanged();

         vlanTableInputPortInfoModel.updateData(vlanTableInfo.getInputPort());

         vlanTableInputPortInfoModel.fireTableDataChanged();

      }
      catch (Exception ex)
      {
         Debug.error(ex);
         JOptionPane.showMessageDialog(this, Utils
                 .getBundleString("Received_an_error_while_performing_operation!"),
               Utils.getBundleString("Unknown_Error"), JOptionPane.ERROR_MESSAGE);
      }
   }

   private void taggedVlanButtonActionPerformed(ActionEvent evt)
   {
      refreshPortInformation();
   }

   private void untaggedVlanButtonActionPerformed(ActionEvent evt)
   {
      refreshPortInformation();
   }

   /**
    * Order matters: the port combo depends on the newly selected node, and the port details depend
    * on the new port list.
    */
   private void hotportNodeComboBoxActionPerformed(ActionEvent evt)
   {
      refreshSelectedNodeInfo();
      refreshPortComboBox();
      refreshPortInformation();
   }

   private void portSelectionComoBoxActionPerformed(ActionEvent evt)
   {
      refreshPortInformation();
   }

   private void vlanNumberTextBoxActionPerformed(ActionEvent evt)
   {
      refreshPortInformation();
   }

// Variables declaration - do not modify
   private javax.swing.JPanel buttonPanel;
   private javax.swing.JComboBox hotportNodeComboBox;
   private javax.swing.JLabel hotportNodeLabel;
   private javax.swing.JPanel ingressPanel;
   private javax.swing.JPanel ingressSelectionPanel;
   private javax.swing.JPanel inputPortPanel;
   private javax.swing.JPanel inputPortSelectionPanel;
   private javax.swing.JLabel nodeNameKeyLabel;
   private javax.swing.JPanel nodeNamePanel;
   private javax.swing.JLabel nodeNameValueLabel;
   private javax.swing.JComboBox portSelectionComoBox;
   private javax.swing.JLabel portSelectionLabel;
   private javax.swing.JPanel selectionPanel;
   private javax.swing.JButton showButton;
   private javax.swing.ButtonGroup tagSelectionButtonGroup;
   private javax.swing.JLabel tagSelectionLabel;
   private javax.swing.JPanel tagSelectionPanel;
   private javax.swing.JRadioButton taggedVlanButton;
   private javax.swing.JRadioButton untaggedVlanButton;
   /**
    * These three fields hold RenratorJTablePanel instances created in initComponents.
    */
   private javax.swing.JPanel vlanEgressTablePanel;
   private javax.swing.JPanel vlanInputPortTablePanel;
   private javax.swing.JLabel vlanNumberLabel;
   private javax.swing.JPanel vlanNumberPanel;
   private javax.swing.JLabel vlanNumberRange;
   private javax.swing.JTextField vlanNumberTextBox;
   private javax.swing.JPanel vlanOutputPortPanel;
   private javax.swing.JPanel vlanOutputPortTablePanel;
   private javax.swing.JPanel vlanSelectionPanel;
// End of variables declaration

   public boolean doOk(Object data)
   {
      // Nothing is written back on OK; it always reports success.
      return true;
   }

   public void doCancel(Object data)
   {
   }

   public String getHelpTopicId()
   {
      return HELP_TOPIC_ID;
   }

   /**
    * Scans every node in the collection, including those left out of the combo, using the same
    * twin naming rule as refreshNodeComboBox. Names are compared ignoring case and the first match
    * is returned. A null collection throws inside the try block, which is logged, and null is
    * returned.
    */
   private NmsNode getNmsNode(String nodeName)
   {
      // Now that we have the node name then get the nmsNode for this nodeName
      try
      {
         Iterator iterator = nmsNodeCollection.values().iterator();
         while (iterator.hasNext())
         {
            NmsNode nmsNode = (NmsNode) iterator.next();
            String name = "";
            if (nmsNode.hasTwin())
            {
               name = nmsNode.toUniqueString();
            }
            else
            {
               name = nmsNode.toString();
            }

            if (name.equalsIgnoreCase(nodeName))
            {
               return nmsNode;
            }
         }
      }
      catch (Exception e)
      {
         Debug.error(e);
      }
      return null;
   }

   /**
    * Maps PORT_1 to PORT_4 onto indexes 0 to 3, ignoring case. Any other text falls back to 0, the
    * same as PORT_1, so the combo entries must match these strings for ports 1 to 3 to be
    * selected.
    */
   private byte getPortFromString(String portString)
   {
      byte port = 0;

      if (portString.equalsIgnoreCase(PORT_1))
      {
         port = 0;
      }
      else if (portString.equalsIgnoreCase(PORT_2))
      {
         port = 1;
      }
      else if (portString.equalsIgnoreCase(PORT_3))
      {
         port = 2;
      }
      else if (portString.equalsIgnoreCase(PORT_4))
      {
         port = 3;
      }

      return port;
   }
}
