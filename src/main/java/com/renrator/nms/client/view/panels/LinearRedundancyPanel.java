/*
 * Edits a mesh's linear redundancy group: which gateway interface nodes belong to it, their order,
 * which one sits with the gateway server, and whether the mode is on. The constructor loads the
 * current members from the first non-server node in the supplied list whose linear group name
 * matches. They go into originalMap and into a working copy, newMap, both keyed by position. The
 * Swing handlers change only newMap, then rebuild the order table and the list of interfaces still
 * free to add. doOk compares newMap with originalMap, builds a LinearGroupConfig with insert and
 * remove IP lists, and stores them in the inherited config and configMeshId fields.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.LinearRedundancyTableModel;
import com.renrator.nms.client.util.ConfigDialogExecuteUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.LinearGroupConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Both orderings come from the position-to-IP maps declared at the end of the class: originalMap
 * as loaded and newMap as edited. The table and list models are always rebuilt from newMap rather
 * than edited in place.
 */
public class LinearRedundancyPanel extends AbstractConfigPanel {

    private JButton addBtn;

    private ButtonGroup buttonGroup1;

    private JRadioButton disableRadioButton;

    private JPanel editingPanel;

    private JRadioButton enableRadioButton;

    private JLabel grpNameLabel;

    private JTextField grpNameTextField;

    private JPanel gwIPanel;

    private JLabel gwiLabel;

    private JPanel interfaceBtnPanel;

    private JList interfaceList;

    private JLabel jLabel2;

    private JLabel jLabel5;

    private JPanel jPanel1;

    private JPanel jPanel10;

    private JPanel jPanel2;

    private JPanel jPanel3;

    private JPanel jPanel4;

    private JPanel jPanel5;

    private JPanel jPanel6;

    private JPanel jPanel7;

    private JPanel jPanel8;

    private JPanel jPanel9;

    private JScrollPane jScrollPane1;

    private JTextArea jTextArea1;

    private JPanel moveBtnPanel;

    private JButton moveDownButton;

    private JButton moveUpBtn;

    private JComboBox nearestGwiComboBox;

    /**
     * Created in initComponents as a RenratorJTablePanel; the constructor later casts it to reach
     * the table and its sorter.
     */
    private JPanel orderPanel;

    private JButton removeBtn;

    /**
     * Mesh whose node collection is fetched and whose id is passed to the config executor in doOk.
     */
    private int currentMeshId;

    private String groupName;

    private NmsNodeCollection nmsNodeCollection;

    private WrappingLabel panelComment;

    private RenratorJTablePanel linearRedundancyTablePanel;

    private LinearRedundancyTableModel linearRedundancyTableModel;

    /**
     * Nodes of the group as passed in; entries for which isGwServer is true are skipped when
     * filling the list, the combo box and the loaded map.
     */
    private ArrayList<NmsNode> gwiArray;

    /**
     * IP-to-node lookup built once in the constructor from gwiArray, so IPs in the maps can be
     * turned back into nodes and display names.
     */
    private HashMap<Integer, NmsNode> gwiMap;

    public LinearRedundancyPanel(String groupName, String lgName, ArrayList<NmsNode> gwiArry) {
    	panelComment =   new WrappingLabel("Enable Linear Redundancy Mode on a gateway group if the gatway interface nodes are made redundant by underlying fiber connectivity.",true,SwingConstants.LEFT,SwingConstants.CENTER);
        // The mesh id is read from the shared view singleton, so the panel edits whichever mesh is
        // current when it is built.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();

        try {
            // Any failure leaves the collection null; initData then simply skips preselecting the
            // co-located GWI in the combo box.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (Exception e) {
            nmsNodeCollection = null;
        }

        // Replaces the field's default group name; initLinearGroupMap only loads a node's config
        // when its group name equals this value.
        this.lgName = lgName;
        this.groupName = groupName;
        this.gwiArray = gwiArry;
        this.gwiMap = new HashMap<Integer, NmsNode>();
        // If two nodes report the same IP, the later one wins in gwiMap.
        for(NmsNode nmsNode:gwiArray){
            this.gwiMap.put(nmsNode.getNodeIp(),nmsNode);
        }

        // newMap is still empty here, so the model starts with zero rows; initData fills it
        // through updateTable. The model must exist before initComponents, which builds orderPanel
        // from it.
        linearRedundancyTableModel = new LinearRedundancyTableModel(getStringAry());
        initComponents();
       
        initLinearGroupMap(); // initizalizing new map and original map
        // This cast holds because initComponents always creates orderPanel as a
        // RenratorJTablePanel.
        linearRedundancyTablePanel = (RenratorJTablePanel) orderPanel;
        JTable lrTable = linearRedundancyTablePanel.getTable();
        // Clicking a row updates which move buttons are enabled, so the top row cannot move up and
        // the bottom row cannot move down.
        lrTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                nodeSelectedMouseEvent(evt);
            }
        });
        initData();

        // Hidden from the start; enableDisableLrm hides them again on every mode change, so they
        // never appear.
        showGroupNameFields(false);
    }

    /**
     * Builds the component tree: the wrapped comment on top, and below it a vertical stack with
     * the disable option, a 20-pixel gap, then the enable option. Under the enable option sits a
     * row with the group name and the co-located GWI combo box, then the editing row with the
     * interface list, add/remove buttons, order table and move buttons.
     */
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        // WrappingLabel is assigned to a JTextArea field, so it is a JTextArea subtype.
        jTextArea1 = panelComment;
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        disableRadioButton = new JRadioButton();
        jPanel2 = new JPanel();
        enableRadioButton = new JRadioButton();
        jPanel4 = new JPanel();
        editingPanel = new JPanel();
        gwIPanel = new JPanel();
        gwiLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        interfaceList = new JList();
        interfaceBtnPanel = new JPanel();
        jPanel5 = new JPanel();
        removeBtn = new JButton();
        addBtn = new JButton();
        jPanel8 = new JPanel();
        jLabel2 = new JLabel();
        orderPanel = new RenratorJTablePanel(linearRedundancyTableModel);
        moveBtnPanel = new JPanel();
        jPanel9 = new JPanel();
        moveDownButton = new JButton();
        moveUpBtn = new JButton();
        jPanel7 = new JPanel();
        jPanel10 = new JPanel();
        grpNameLabel = new JLabel();
        grpNameTextField = new JTextField();
        jPanel6 = new JPanel();
        jLabel5 = new JLabel();
        nearestGwiComboBox = new JComboBox();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout(0, 20));

        add(jTextArea1, BorderLayout.NORTH);

        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));

        jPanel1.setLayout(new BorderLayout());

        buttonGroup1.add(disableRadioButton);
        // Disabled is the default; initData switches to enabled only when the loaded config has
        // state 1.
        disableRadioButton.setSelected(true);
        disableRadioButton.setText(Utils.getBundleString("Disable_Linear_Redundancy_Mode"));
        disableRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        disableRadioButton.setMargin(new Insets(0, 0, 0, 0));
        disableRadioButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                disableRadioButtonActionPerformed(evt);
            }
        });
        jPanel1.add(disableRadioButton, BorderLayout.CENTER);

        jPanel3.add(jPanel1);
        jPanel3.add(Box.createRigidArea(new Dimension(0, 20)));
        jPanel2.setLayout(new BorderLayout());

        buttonGroup1.add(enableRadioButton);
        enableRadioButton.setText(Utils.getBundleString("Enable_Linear_Redundancy_Mode"));
        enableRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        enableRadioButton.setMargin(new Insets(0, 0, 0, 0));
        enableRadioButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                enableRadioButtonActionPerformed(evt);
            }
        });
        jPanel2.add(enableRadioButton, BorderLayout.NORTH);

        jPanel4.setLayout(new BorderLayout());

        editingPanel.setLayout(new BoxLayout(editingPanel, BoxLayout.LINE_AXIS));

        gwIPanel.setMinimumSize(new Dimension(280, 184));
        gwIPanel.setPreferredSize(new Dimension(280, 184));
        gwIPanel.setLayout(new BorderLayout());

        gwiLabel.setText(Utils.getBundleString("Interface_List_:"));
        gwIPanel.add(gwiLabel, BorderLayout.NORTH);

        jScrollPane1.setMinimumSize(new Dimension(260, 180));
        jScrollPane1.setPreferredSize(new Dimension(260, 180));

        // The list holds display strings, not nodes; addBtnActionPerformed maps a string back to
        // an IP by matching NmsNode.toString.
        interfaceList.setModel(shortcutListModel);

        

        interfaceList.setMaximumSize(new Dimension(220, 160));
        interfaceList.setMinimumSize(new Dimension(220, 160));
        interfaceList.setPreferredSize(new Dimension(220, 160));
        jScrollPane1.setViewportView(interfaceList);
        
        gwIPanel.add(jScrollPane1, BorderLayout.CENTER);

        editingPanel.add(gwIPanel);

        interfaceBtnPanel.setLayout(new GridBagLayout());

        jPanel5.setLayout(new BorderLayout());

        removeBtn.setText(Utils.getBundleString("<==_Remove"));
        removeBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        jPanel5.add(removeBtn, BorderLayout.CENTER);

        addBtn.setText(Utils.getBundleString("Add_==_>"));
        addBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        jPanel5.add(addBtn, BorderLayout.PAGE_START);

        // A default GridBagConstraints centres the add/remove pair vertically beside the list.
        interfaceBtnPanel.add(jPanel5, new GridBagConstraints());

        editingPanel.add(interfaceBtnPanel);

        jPanel8.setMaximumSize(new Dimension(280, 184));
        jPanel8.setMinimumSize(new Dimension(280, 184));
        jPanel8.setPreferredSize(new Dimension(280, 184));
        jPanel8.setLayout(new BorderLayout());

        jLabel2.setText(Utils.getBundleString("Interface_Order_:"));
        jPanel8.add(jLabel2, BorderLayout.NORTH);

        orderPanel.setMaximumSize(new Dimension(280, 184));
        orderPanel.setMinimumSize(new Dimension(280, 184));
        orderPanel.setPreferredSize(new Dimension(280, 184));
        jPanel8.add(orderPanel, BorderLayout.CENTER);

        editingPanel.add(jPanel8);

        moveBtnPanel.setLayout(new BorderLayout());

        jPanel9.setLayout(new BorderLayout());

        moveDownButton.setIcon(new ImageIcon(getClass().getResource("/images/mini-pandown.gif"))); // NOI18N
        moveDownButton.setBorderPainted(false);
        moveDownButton.setContentAreaFilled(false);
        moveDownButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                moveDownButtonActionPerformed(evt);
            }
        });
        jPanel9.add(moveDownButton, BorderLayout.CENTER);

        moveUpBtn.setIcon(new ImageIcon(getClass().getResource("/images/mini-panup.gif"))); // NOI18N
        moveUpBtn.setBorderPainted(false);
        moveUpBtn.setContentAreaFilled(false);
        moveUpBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                moveUpBtnActionPerformed(evt);
            }
        });
        jPanel9.add(moveUpBtn, BorderLayout.PAGE_START);

        // SOUTH places the up/down arrows at the bottom of their column, next to the lower end of
        // the order table.
        moveBtnPanel.add(jPanel9, BorderLayout.SOUTH);

        editingPanel.add(moveBtnPanel);

        jPanel4.add(editingPanel, BorderLayout.CENTER);

        jPanel7.setLayout(new BorderLayout());

        grpNameLabel.setText(Utils.getBundleString("Group_Name_:"));
        jPanel10.add(grpNameLabel);

        grpNameTextField.setMinimumSize(new Dimension(100, 19));
        grpNameTextField.setPreferredSize(new Dimension(100, 19));
        jPanel10.add(grpNameTextField);

        jPanel7.add(jPanel10, BorderLayout.WEST);

        jLabel5.setText(Utils.getBundleString("Select_the_GWI_co_-_located_with_GWS_node_:"));
        jPanel6.add(jLabel5);

        // Unlike the interface list, this combo box model holds NmsNode objects, which doOk casts
        // back from the selected item.
        nearestGwiComboBox.setModel(interfaceComboBoxModel);
        jPanel6.add(nearestGwiComboBox);

        jPanel7.add(jPanel6, BorderLayout.CENTER);

        jPanel4.add(jPanel7, BorderLayout.NORTH);

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        jPanel3.add(jPanel2);

        add(jPanel3, BorderLayout.CENTER);
    }

    /**
     * Row 0 disables up; the last row disables down; any other row enables both. With a single
     * row, row 0 matches first, so down stays enabled. Does nothing while the mode is disabled, so
     * a click cannot re-enable the buttons.
     */
    private void nodeSelectedMouseEvent(MouseEvent evt) {
        if (enableRadioButton.isSelected()) {
            int rowCount = this.linearRedundancyTablePanel.getTable().getRowCount();
            int row = this.linearRedundancyTablePanel.getTable().getSelectedRow();
            if (row == 0) {
                moveUpBtn.setEnabled(false);
                moveDownButton.setEnabled(true);
            } else if (row == rowCount - 1) {
                moveUpBtn.setEnabled(true);
                moveDownButton.setEnabled(false);
            } else {
                moveUpBtn.setEnabled(true);
                moveDownButton.setEnabled(true);
            }
        }
    }

    /**
     * Moves the chosen interface from the free list to the end of the order. A name that matches
     * no node gives IP -1 and nothing changes.
     */
    private void addBtnActionPerformed(ActionEvent evt) {
        Object obj = interfaceList.getSelectedValue();

        if (obj == null) {
            JOptionPane.showMessageDialog(this, "Select an GWI from the Interface List", "Selection Error", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        int nodeIp = getNmsNodeIp(obj.toString());
        if(nodeIp != -1){
            addNewGwiToMap(nodeIp);
            shortcutListModel.removeElement(obj.toString());
            updateTable();
        }
    }
    /**
     * Relies on newMap keys being 1..n without gaps: with 2 entries the new one goes to position
     * 3. removeGwiFromMap keeps the keys contiguous so this stays true.
     */
    private void addNewGwiToMap(int nodeIp){
        int index = newMap.size() + 1;
        newMap.put(index,nodeIp);
    }
    /**
     * Shifts every later entry down one position and drops the last key. Example: {1:A, 2:B, 3:C},
     * removing B (position 2): key 1 is skipped; key 2 takes C from key 3; key 3 finds no key 4
     * and is removed, leaving {1:A, 2:C}. Keys are taken from a clone and sorted so newMap can be
     * changed during the loop, and so each slot is filled before the next slot is read.
     */
    private void removeGwiFromMap(int nodeIp){
        int index = 0;
        if (newMap.containsValue(nodeIp)) {
            index = getNewMapIndex(nodeIp);
        }
        if(index > 0){
            HashMap<Integer, Integer> map = (HashMap<Integer, Integer>)newMap.clone();
            Collection<Integer> indexList = map.keySet();
            List<Integer> idxList = new ArrayList<Integer>();
            idxList.addAll(indexList);
            Collections.sort(idxList);
            for(int idx:idxList){
                if(idx >= index){
                    Integer gwiIp = newMap.get(idx+1);
                    if(gwiIp != null){
                        newMap.put(idx,gwiIp);
                    } else{
                        newMap.remove(idx);
                    }
                }
            }
        }
    }

    private void removeBtnActionPerformed(ActionEvent evt) {

        // The selected view row is mapped to the model row. Column 2 holds the node IP as a
        // decimal string, and column 1 holds the display name.
        int viewRow = this.linearRedundancyTablePanel.getTable().getSelectedRow();
        // The sorter may reorder rows, so the view row is mapped to a model row before reading
        // values; -1 means nothing is selected.
        int row = viewRow < 0 ? -1 : this.linearRedundancyTablePanel.getSorter().modelIndex(viewRow);
        Object obj = row < 0 ? null : linearRedundancyTableModel.getValueAt(row, 2);

        if (obj == null) {
            JOptionPane.showMessageDialog(this, "Select an GWI from the Interface Order List", "Selection Error", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // Column 2 always holds the IP written by getStringAry as a decimal string.
        int nodeIp = Integer.parseInt(obj.toString());

        if(nodeIp != -1){
            String name = linearRedundancyTableModel.getValueAt(row, 1).toString();
            removeGwiFromMap(nodeIp);
            // The name from column 1 goes back to the free list so the interface can be added
            // again.
            shortcutListModel.addElement(name);
            updateTable();
            
            try {
				// Only logs the removal through RMI; a RemoteException is reported through Debug
				// and does not undo the local removal.
				NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "linear redundancy "+name+" removed");
			} catch (RemoteException re) {
				Debug.error(re.detail);
			}
            
        }
    }

    
    private void disableRadioButtonActionPerformed(ActionEvent evt) {
        enableDisableLrm(false);
    }

    

    private void enableRadioButtonActionPerformed(ActionEvent evt) {
        enableDisableLrm(true);
    }

    /**
     * Swaps the selected row's IP with the row above by exchanging the values at their two
     * positions in newMap, then rebuilds the table. Row 0 or no selection returns at once.
     */
    private void moveUpBtnActionPerformed(ActionEvent evt) {
        int currentRow = this.linearRedundancyTablePanel.getTable().getSelectedRow();
        if (currentRow <= 0) {
            return;
        }
        int previousRow = currentRow - 1;

        int curModelIndex = this.linearRedundancyTablePanel.getSorter().modelIndex(currentRow);
        int prevModelIndex = this.linearRedundancyTablePanel.getSorter().modelIndex(previousRow);

        Object currentObj = linearRedundancyTableModel.getValueAt(curModelIndex, 2);
        Object previousObj = linearRedundancyTableModel.getValueAt(prevModelIndex, 2);

        if (currentObj == null) {
            JOptionPane.showMessageDialog(this, "Select an GWI from the Interface Order List", "Selection Error", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // Both objects come from column 2, so they parse as the decimal node IPs.
        int currentNodeIp = Integer.valueOf(currentObj.toString());
        int previousNodeIp = Integer.valueOf(previousObj.toString());

        if(currentNodeIp != -1 && previousNodeIp != -1){

            int currentIndex = -1;
            int previousIndex = -1;
            if (newMap.containsValue(currentNodeIp)) {
                currentIndex = getNewMapIndex(currentNodeIp);
            }
            if (newMap.containsValue(previousNodeIp)) {
                previousIndex = getNewMapIndex(previousNodeIp);
            }
            newMap.remove(currentIndex);
            newMap.remove(previousIndex);
            // The positions stay put and only the IPs trade places, so the keys remain 1..n.
            // Example: {1:A, 2:B} with B selected becomes {1:B, 2:A}.
            newMap.put(currentIndex, previousNodeIp);
            newMap.put(previousIndex, currentNodeIp);
            updateTable();
        }

        // Moves the lead selection to the row the node now occupies, so repeated clicks keep
        // moving the same node.
        this.linearRedundancyTablePanel.getTable().getSelectionModel().setLeadSelectionIndex(previousRow);
        moveUpDownBtnStatus(previousRow);
    }

    /**
     * Same rule as nodeSelectedMouseEvent: the enabled state comes from the table's currently
     * selected row and row count.
     */
    private void moveUpDownBtnStatus(int rowIndex) {

        if (enableRadioButton.isSelected()) {
            int rowCount = this.linearRedundancyTablePanel.getTable().getRowCount();
            int row = this.linearRedundancyTablePanel.getTable().getSelectedRow();
            if (row == 0) {
                moveUpBtn.setEnabled(false);
                moveDownButton.setEnabled(true);
            } else if (row == rowCount - 1) {
                moveUpBtn.setEnabled(true);
                moveDownButton.setEnabled(false);
            } else {
                moveUpBtn.setEnabled(true);
                moveDownButton.setEnabled(true);
            }
        }
   
    }

    /**
     * Mirror of the move-up handler. It rebuilds the model from newMap before reading the
     * selection, and returns when nothing is selected or the last row is selected.
     */
    private void moveDownButtonActionPerformed(ActionEvent evt) {
       
        updateTable();

        int currentRow = this.linearRedundancyTablePanel.getTable().getSelectedRow();
        if (currentRow < 0 || currentRow >= this.linearRedundancyTablePanel.getTable().getRowCount() - 1) {
            return;
        }
        int nextRow = currentRow + 1;
        
        int curModelIndex = this.linearRedundancyTablePanel.getSorter().modelIndex(currentRow);
        int nextModelIndex = this.linearRedundancyTablePanel.getSorter().modelIndex(nextRow);
       

        Object currentObj = linearRedundancyTableModel.getValueAt(curModelIndex, 2);
        Object nextObj = linearRedundancyTableModel.getValueAt(nextModelIndex, 2);


        if (currentObj == null) {
            JOptionPane.showMessageDialog(this, "Select an GWI from the Interface Order List", "Selection Error", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        int currentNodeIp = Integer.valueOf(currentObj.toString());
        int nextNodeIp = Integer.valueOf(nextObj.toString());

        if(currentNodeIp != -1 && nextNodeIp != -1){

            int currentIndex = -1;
            int nextIndex = -1;
            if (newMap.containsValue(currentNodeIp)) {
                currentIndex = getNewMapIndex(currentNodeIp);
            }
            if (newMap.containsValue(nextNodeIp)) {
                nextIndex = getNewMapIndex(nextNodeIp);
            }
            newMap.remove(currentIndex);
            newMap.remove(nextIndex);
            // Exchanges the two IPs at their positions; for example {1:A, 2:B} with A selected
            // becomes {1:B, 2:A}.
            newMap.put(currentIndex, nextNodeIp);
            newMap.put(nextIndex, currentNodeIp);
            updateTable();
        }

        this.linearRedundancyTablePanel.getTable().getSelectionModel().setLeadSelectionIndex(nextRow);
        moveUpDownBtnStatus(nextRow);
    }

    private void enableDisableMoveUpDownBtn(boolean flag) {
        moveUpBtn.setEnabled(flag);
        moveDownButton.setEnabled(flag);
    }

    private void showGroupNameFields(boolean flag) {
        grpNameLabel.setVisible(flag);
        grpNameTextField.setVisible(flag);
    }

    /**
     * Rebuilds the free list from scratch: each non-server node whose IP is not already in newMap,
     * so add and remove keep the list and the table disjoint.
     */
    private void updateInterfaceList() {
        shortcutListModel.clear();
        for(NmsNode nmsNode : gwiArray){
            if(nmsNode.isGwServer()){
                continue;
            }

            String interfaceString = nmsNode.toString();

            //Skip it if it is already part of the order list set
            if (!newMap.containsValue(nmsNode.getNodeIp())) {
                shortcutListModel.addElement(interfaceString);
            }
        }

    }
    
    /**
     * Offers each non-server node as the co-located GWI candidate, including nodes not yet in the
     * order table; doOk rejects a choice that is not in the table.
     */
    private void updateNearestInterfaceList() {

        nearestGwiComboBox.removeAllItems();

        for (NmsNode node : this.gwiArray) {

            if(node.isGwServer()){
                continue;
            }
            interfaceComboBoxModel.addElement(node);
                    
        }

    }

    /**
     * Scans the non-server nodes in list order and copies the position-to-IP map from the first
     * clone whose group name equals lgName into both originalMap and newMap. Each examined node's
     * clone replaces originalLinearGrpCfg, so when no name matches, the field holds the config of
     * the last non-server node checked.
     */
    private void initLinearGroupMap() {

        if (gwiArray.size() > 0) {
            Iterator<NmsNode> iter = gwiArray.iterator();
            while (iter.hasNext()) {
                NmsNode nmsNode = iter.next();
                if(nmsNode.isGwServer()){
                    continue;
                }
                originalLinearGrpCfg = nmsNode.getNodeSysConfig().getLinearGrpConfig().getClone();
                if(originalLinearGrpCfg.getLgName().equals(lgName)){
                    Iterator<Integer> iterAry = originalLinearGrpCfg.getGwiIpAddrMap().keySet().iterator();
                    while (iterAry.hasNext()) {
                        Integer index = iterAry.next();
                        Integer nodeIp = originalLinearGrpCfg.getGwiIpAddrMap().get(index);
                        originalMap.put(index, nodeIp);
                        newMap.put(index, nodeIp);
                    }
                    break;//Linear group found so break out of loop
                }
            }
        }

    }

    /**
     * Builds one row per newMap entry in ascending position order: position, display name, IP as a
     * decimal string. An IP with no node in gwiMap is still listed, with a name derived from its
     * address string. An empty map gives a zero-row array.
     */
    private String[][] getStringAry() {
        String[][] strAry = new String[newMap.size()][3];
        int i =0;
        Collection<Integer> indexList = newMap.keySet();
        List<Integer> idxList = new ArrayList<Integer>();
        idxList.addAll(indexList);
        Collections.sort(idxList);
        for(int index:idxList) {
        	NmsNode nmsNode  = getNmsNode(newMap.get(index));
            strAry[i][0] = String.valueOf(index);
            if(nmsNode != null){
                strAry[i][1] = nmsNode.toString();
                strAry[i][2] = ""+nmsNode.getNodeIp();
            } else{
                Integer nodeIp = newMap.get(index);
                strAry[i][1] = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp));
                strAry[i][2] = ""+nodeIp;
            }
            i++;
        }

        return strAry;
    }

    private NmsNode getNmsNode(int nodeIp){
        return gwiMap.get(nodeIp);
    }
    private int getNmsNodeIp(String name){
        for(NmsNode nmsNode:gwiArray){
            if(nmsNode.toString().equals(name)){
                return nmsNode.getNodeIp();
            }
        }
        return -1;
    }

    /**
     * The Integer from the map is unboxed for the comparison, so values are compared, not
     * references. Returns the first matching key in HashMap iteration order, or -1 when the IP is
     * absent.
     */
    private int getNewMapIndex(int nodeIp){

        Integer index;
        Integer ip;
        Iterator<Integer> i = newMap.keySet().iterator();

        while (i.hasNext()) {
            index = i.next();
            ip = newMap.get(index);
            if (ip == nodeIp) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Replaces all of the model's data with a fresh snapshot of newMap and tells the table panel
     * to repaint; every edit path ends here.
     */
    private void updateTable() {

        linearRedundancyTableModel.updateTable(getStringAry());
        this.linearRedundancyTablePanel.fireTableDataChanged();
    }

    /**
     * Toggles every editing control together; disabling also greys the move buttons, which row
     * clicks will not re-enable while disabled.
     */
    private void enableDisableLrm(boolean flag) {
        showGroupNameFields(false);
        nearestGwiComboBox.setEnabled(flag);
        interfaceList.setEnabled(flag);
        addBtn.setEnabled(flag);
        removeBtn.setEnabled(flag);
        orderPanel.setEnabled(flag);
        gwIPanel.setEnabled(flag);
        moveBtnPanel.setEnabled(flag);
        moveUpBtn.setEnabled(flag);
        moveDownButton.setEnabled(flag);

        
    }

    /**
     * Must run after initLinearGroupMap: it reads originalLinearGrpCfg and originalMap. The final
     * list rebuild excludes the members just loaded into newMap.
     */
    private void initData() {
        updateNearestInterfaceList();
        if (originalLinearGrpCfg != null && originalLinearGrpCfg.getLgState() == 1) {
            enableRadioButton.setSelected(true);
            enableDisableLrm(true);
            // The config stores the co-located GWI as a position, so it is turned into an IP
            // through originalMap, and into a node through the remote collection, before the combo
            // box can select it.
            int gwiIndex = originalLinearGrpCfg.getGwiIndex();
            Integer nodeIp = originalMap.get(gwiIndex);
            if (nodeIp != null && nmsNodeCollection != null) {
                interfaceComboBoxModel.setSelectedItem(nmsNodeCollection.getNmsNode(nodeIp));
            }
        } else {
        	//default when pnael is opened .user has to manually enable this
            enableDisableLrm(false);
        }

        updateTable();
        updateInterfaceList();

    }

    /**
     * Returns false to keep the dialog open on any cancelled confirmation or failed check; on true
     * the prepared config is left in the inherited fields.
     */
    public boolean doOk(Object o) {
        byte state = enableRadioButton.isSelected() ? (byte) 1 : (byte) 0;
        LinearGroupConfig lgConfig = new LinearGroupConfig();
        ArrayList<Integer> removeList = new ArrayList<Integer>();
        ArrayList<Integer> insertList = new ArrayList<Integer>();
        HashMap<Integer,Integer> ipAddrMap = new HashMap<Integer, Integer>();
        ArrayList<NmsNode> nmsNodeList = new ArrayList<NmsNode>();

        boolean warnflag = false;
        // Checks only the originally configured members: any IP with no known node, or whose node
        // is not up, triggers one confirmation.
        for (Integer index : originalMap.keySet()) {
            int nodeIp = originalMap.get(index);
            NmsNode nmsNode = getNmsNode(nodeIp);
            if(nmsNode == null || !nmsNode.isNodeUp()){
                warnflag = true;//some nodes are either down, or not available
            }
        }

        if (warnflag == true) {
            int answer = JOptionPane.showConfirmDialog(this, "Some of the nodes configured are either down or not available, Are you sure you want to continue?", Utils.getBundleString("Please_confirm") + "!", JOptionPane.OK_CANCEL_OPTION);

            // The dialog uses OK_CANCEL_OPTION, and JOptionPane's OK_OPTION equals YES_OPTION, so
            // pressing OK passes this check.
            if (answer != JOptionPane.YES_OPTION) {
                return false;
            }
        }
        if (state == 1) {
        	 JOptionPane.showMessageDialog(this,"Recommended to use the GWS as the head node, or NMS connectivity will be lost when link between GWI goes down and up.", "Information Message", JOptionPane.INFORMATION_MESSAGE);
           
        	NmsNode nearestGwiNode = (NmsNode) interfaceComboBoxModel.getSelectedItem();
            if (nearestGwiNode == null) {
                JOptionPane.showMessageDialog(this, "No GWI Co-located with GWS added Choosen.\nPlease also add the node to the Interface Order table.", "Selection Error", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

           

            int nearestNodeIp = nearestGwiNode.getNodeIp();

            // removeList gets the original members that are no longer in newMap.
            for (Integer index : originalMap.keySet()) {
                int nodeIp = originalMap.get(index);
                if (!newMap.containsValue(nodeIp)) {
                    removeList.add(nodeIp);
                }
            }
            // insertList gets every IP in the new order, not only the added ones; ipAddrMap copies
            // newMap's positions unchanged.
            for(Integer index : newMap.keySet()){
                int nodeIp = newMap.get(index);
                insertList.add(nodeIp);
                ipAddrMap.put(index, nodeIp);
                NmsNode nmsNode = getNmsNode(nodeIp);
                if(nmsNode != null){
                    nmsNodeList.add(nmsNode);
                }
            }

            // gwiIndex becomes the position of the co-located GWI in the new order. Example: order
            // {1:X, 2:Y} with Y chosen gives 2. If the choice is not in the table, the save is
            // refused.
            int gwiIndex = -1;
            if (insertList.contains(nearestNodeIp)) {
                for(Integer index:ipAddrMap.keySet()){
                    if (nearestNodeIp == ipAddrMap.get(index)) {
                        gwiIndex = index;
                        break;
                    }
                }
            } else {
                JOptionPane.showMessageDialog(this, "Selected GWI Co-located with GWS not present in the Interface Order table.\nPlease add the node to the Interface Order table, Or choose a different node.", "Selection Error", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            ConfigDialog d = (ConfigDialog) Utils.getDialog(this);

            // Checks the nodes of the new order on this mesh; a false result aborts the save.
            if(!ConfigDialog.checkNodeCollectionDown(currentMeshId, nmsNodeList)){
                return false;
            }
        
            // The name is a fixed literal, not the lgName passed to the constructor, and the GWI
            // count equals the number of ordered nodes.
            lgConfig.setLgName("Linear Redundancy Group");
            lgConfig.setGwiCount(insertList.size());
            lgConfig.setLgState(state);
            lgConfig.setGwiIndex(gwiIndex);
            lgConfig.setGwiIpAddrMap(ipAddrMap);

          
        } else {
       
        	// When disabling, only original members that are known and up are put in removeList;
        	// insertList stays empty.
        	for(Integer index : originalMap.keySet()){
                int nodeIp = originalMap.get(index);
                NmsNode nmsNode = getNmsNode(nodeIp);
                if(nmsNode != null && nmsNode.isNodeUp()){
                    removeList.add(nodeIp);
                }
            }
        	lgConfig.disableState();          
        	
        }


        // Bundles both IP lists and the config for execution with operation code 1.
        ConfigDialogExecuteUtil cfgdExecuteUtil = new ConfigDialogExecuteUtil(insertList, removeList, lgConfig);
        cfgdExecuteUtil.setOperation(1);
        config = cfgdExecuteUtil;
        configMeshId = this.currentMeshId;
        
        try {
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Linear Redundancy save");
		} catch (RemoteException re) {
			Debug.error(re.detail);
		}
        return true;
    }


    /**
     * Edits live only in newMap and the panel's models until doOk builds a config, so there is
     * nothing to roll back here.
     */
    public void doCancel(Object o) {
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds the panel and its dialog on the event dispatch thread, as Swing requires.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
            
                new ConfigDialog(new JFrame(), true,"Linear Redundancy Mode",new LinearRedundancyPanel(null, null,null),null).setVisible(true);
            }
        });
    }
    /**
     * Field initializers run before the constructor body, so these models and maps already exist
     * when the constructor calls initComponents and initLinearGroupMap.
     */
    private SortedListModel shortcutListModel = new SortedListModel();
    private SortedComboBoxModel interfaceComboBoxModel = new SortedComboBoxModel();
    private LinearGroupConfig originalLinearGrpCfg;
   
    private String lgName = "Linear Redundancy Group";
    /**
     * Position-to-IP map as loaded from the node config; read-only after loading and used in doOk
     * to find removed and unreachable members.
     */
    private HashMap<Integer,Integer> originalMap = new HashMap<Integer, Integer>();
    /**
     * Working position-to-IP map changed by every edit handler; keys are kept as 1..n so positions
     * match table rows.
     */
    private HashMap<Integer,Integer> newMap = new HashMap<Integer, Integer>();
    
}
