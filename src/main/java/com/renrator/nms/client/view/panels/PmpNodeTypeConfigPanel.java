/*
 * Runs a Swing panel that assigns point-to-multipoint roles to the nodes of the current mesh: at
 * most one base station, up to 10 subscribers, and everything else left available. Three
 * serial-keyed maps hold the available, base and subscriber entries. Each button moves an entry
 * between maps and then rebuilds the matching table model from its map. An entry's value is null
 * when the serial was typed in but matches no available node. Only doOk writes to the node
 * objects, setting their type, max count and neighbour lists, and it collects every node it
 * changes in nodeSet.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.PmpNeighborConfigTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.PmpNeighborConfig;
import com.renrator.nms.tlv.PmpNeighborInfo;
import com.renrator.nms.tlv.PmpNodeInfo;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The three maps never share a key, because every handler removes a serial from one map before
 * putting it into another. The serial in table column 1 is the key back into whichever map fed
 * that table.
 */
public class PmpNodeTypeConfigPanel extends AbstractConfigPanel {

    /**
     * The order of steps matters: the table models must exist before initComponents wraps them in
     * table panels, and the casts below need those panels to exist. initData runs last so that it
     * can refresh models that are already on screen.
     */
    public PmpNodeTypeConfigPanel() {
        currentMeshId = com.renrator.nms.client.view.NmsView.getInstance().getCurrentMeshId();

        // At this point the maps are still the empty HashMaps from the field initialisers, so each
        // model starts with zero rows. initData then fills the maps and pushes rows into these
        // same model objects.
        availableNodesTableModel = new PmpNeighborConfigTableModel(getAvailableArray());
        selectedBaseTableModel = new PmpNeighborConfigTableModel(getBaseArray());
        selectedSubscriberTableModel = new PmpNeighborConfigTableModel(getSubscriberArray());
        initComponents();

        // availableTablePanel is declared as a JPanel but created as a RenratorJTablePanel, so
        // this cast only works after initComponents.
        showAvailableTablePanel = (RenratorJTablePanel) availableTablePanel;
        showAvailableTablePanel.setColumnWidthAndTooltips();
        // Single selection matches the handlers, which read only getSelectedRow and so act on one
        // row per click.
        showAvailableTablePanel.getTable().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);


        showSelectedSubTablePanel = (RenratorJTablePanel) subscriberTablePanel;
        showSelectedSubTablePanel.setColumnWidthAndTooltips();
        showSelectedSubTablePanel.getTable().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        showSelectedBaseTablePanel = (RenratorJTablePanel) baseTablePanel;
        showSelectedBaseTablePanel.setColumnWidthAndTooltips();
        showSelectedBaseTablePanel.getTable().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);

        initData();

    }

    /**
     * Builds the component tree. The right half is a one-column grid with the base station block
     * above the subscriber block; each block has a serial entry field and its own table. The left
     * half holds the available-nodes table, with the two move-button columns to its east.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        clientPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        baseSerialLabel = new javax.swing.JLabel();
        baseSerialTextField = new javax.swing.JTextField();
        jPanel5 = new javax.swing.JPanel();
        addBaseSerialBtn = new javax.swing.JButton();
        clearBaseSerialBtn = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        baseTablePanel = new RenratorJTablePanel(selectedBaseTableModel);
        selectedPanel = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jPanel11 = new javax.swing.JPanel();
        subSerialLabel = new javax.swing.JLabel();
        subSerialTextField = new javax.swing.JTextField();
        jPanel12 = new javax.swing.JPanel();
        addSubSerialBtn = new javax.swing.JButton();
        clearSubSerialBtn = new javax.swing.JButton();
        jPanel13 = new javax.swing.JPanel();
        subscriberTablePanel = new RenratorJTablePanel(selectedSubscriberTableModel);
        jPanel14 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        availableTablePanel = new RenratorJTablePanel(availableNodesTableModel);
        btnPanel = new javax.swing.JPanel();
        jPanel9 = new javax.swing.JPanel();
        baseBtnPanel = new javax.swing.JPanel();
        addBaseBtn = new javax.swing.JButton();
        removeBaseBtn = new javax.swing.JButton();
        jPanel10 = new javax.swing.JPanel();
        subscriberBtnPanel = new javax.swing.JPanel();
        addBtn = new javax.swing.JButton();
        addAllButton = new javax.swing.JButton();
        removeBtn = new javax.swing.JButton();
        removeAllButton = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setPreferredSize(new java.awt.Dimension(900, 480));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.BorderLayout(10, 0));

        jPanel4.setPreferredSize(new java.awt.Dimension(450, 400));
        jPanel4.setLayout(new java.awt.GridLayout(0, 1));

        clientPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        clientPanel.setLayout(new java.awt.BorderLayout());

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Add_Base_Station_Serial")));
        jPanel3.setLayout(new java.awt.BorderLayout());

        baseSerialLabel.setText(Utils.getBundleString("Base_Station_Serial_:"));
        jPanel6.add(baseSerialLabel);

        baseSerialTextField.setColumns(20);
        jPanel6.add(baseSerialTextField);

        jPanel3.add(jPanel6, java.awt.BorderLayout.CENTER);

        addBaseSerialBtn.setText(Utils.getBundleString("Add"));
        addBaseSerialBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBaseSerialBtnActionPerformed(evt);
            }
        });
        jPanel5.add(addBaseSerialBtn);

        clearBaseSerialBtn.setText(Utils.getBundleString("Clear"));
        clearBaseSerialBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearBaseSerialBtnActionPerformed(evt);
            }
        });
        jPanel5.add(clearBaseSerialBtn);

        jPanel3.add(jPanel5, java.awt.BorderLayout.SOUTH);

        clientPanel.add(jPanel3, java.awt.BorderLayout.NORTH);

        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Selected_Base_Station")));
        jPanel7.setLayout(new java.awt.BorderLayout());
        jPanel7.add(baseTablePanel, java.awt.BorderLayout.CENTER);

        clientPanel.add(jPanel7, java.awt.BorderLayout.CENTER);

        jPanel4.add(clientPanel);

        selectedPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        selectedPanel.setLayout(new java.awt.BorderLayout());

        jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Add_Subscriber_Station_Serial")));
        jPanel8.setLayout(new java.awt.BorderLayout());

        subSerialLabel.setText(Utils.getBundleString("Subscriber_Station_Serial_:"));
        jPanel11.add(subSerialLabel);

        subSerialTextField.setColumns(20);
        jPanel11.add(subSerialTextField);

        jPanel8.add(jPanel11, java.awt.BorderLayout.CENTER);

        addSubSerialBtn.setText(Utils.getBundleString("Add"));
        addSubSerialBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addSubSerialBtnActionPerformed(evt);
            }
        });
        jPanel12.add(addSubSerialBtn);

        clearSubSerialBtn.setText(Utils.getBundleString("Clear"));
        clearSubSerialBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearSubSerialBtnActionPerformed(evt);
            }
        });
        jPanel12.add(clearSubSerialBtn);

        jPanel8.add(jPanel12, java.awt.BorderLayout.SOUTH);

        selectedPanel.add(jPanel8, java.awt.BorderLayout.NORTH);

        jPanel13.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Selected_Subscriber_Stations")));
        jPanel13.setLayout(new java.awt.BorderLayout());
        jPanel13.add(subscriberTablePanel, java.awt.BorderLayout.CENTER);

        selectedPanel.add(jPanel13, java.awt.BorderLayout.CENTER);

        jPanel4.add(selectedPanel);

        // jPanel4 sits in the CENTER and takes the extra width, while jPanel14, holding the
        // available table and buttons, is fixed at the WEST at about 300 plus 150 pixels wide.
        jPanel1.add(jPanel4, java.awt.BorderLayout.CENTER);

        jPanel14.setLayout(new java.awt.BorderLayout());

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Available_Nodes")));
        jPanel2.setPreferredSize(new java.awt.Dimension(300, 400));
        jPanel2.setLayout(new java.awt.BorderLayout());

        availableTablePanel.setPreferredSize(new java.awt.Dimension(300, 400));
        jPanel2.add(availableTablePanel, java.awt.BorderLayout.CENTER);

        jPanel14.add(jPanel2, java.awt.BorderLayout.CENTER);

        btnPanel.setPreferredSize(new java.awt.Dimension(150, 400));
        btnPanel.setLayout(new javax.swing.BoxLayout(btnPanel, javax.swing.BoxLayout.Y_AXIS));

        jPanel9.setLayout(new java.awt.BorderLayout());

        baseBtnPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        baseBtnPanel.setLayout(new java.awt.GridLayout(0, 1));

        addBaseBtn.setText("Add Base ==>");
        addBaseBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBaseBtnActionPerformed(evt);
            }
        });
        baseBtnPanel.add(addBaseBtn);

        removeBaseBtn.setText("<== Remove Base");
        removeBaseBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBaseBtnActionPerformed(evt);
            }
        });
        baseBtnPanel.add(removeBaseBtn);

        jPanel9.add(baseBtnPanel, java.awt.BorderLayout.SOUTH);

        btnPanel.add(jPanel9);

        jPanel10.setLayout(new java.awt.BorderLayout());

        subscriberBtnPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        subscriberBtnPanel.setLayout(new java.awt.GridLayout(0, 1));

        addBtn.setText(Utils.getBundleString("Add_==>"));
        addBtn.setPreferredSize(new java.awt.Dimension(105, 23));
        addBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        subscriberBtnPanel.add(addBtn);

        addAllButton.setText(Utils.getBundleString("Add_All_==>"));
        addAllButton.setPreferredSize(new java.awt.Dimension(105, 23));
        addAllButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAllButtonActionPerformed(evt);
            }
        });
        subscriberBtnPanel.add(addAllButton);

        removeBtn.setText(ApGuiUtils.getBundleString("<==_Remove"));
        removeBtn.setPreferredSize(new java.awt.Dimension(105, 23));
        removeBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        subscriberBtnPanel.add(removeBtn);

        removeAllButton.setText("<==Remove All");
        removeAllButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllButtonActionPerformed(evt);
            }
        });
        subscriberBtnPanel.add(removeAllButton);

        jPanel10.add(subscriberBtnPanel, java.awt.BorderLayout.SOUTH);

        btnPanel.add(jPanel10);

        jPanel14.add(btnPanel, java.awt.BorderLayout.EAST);

        jPanel1.add(jPanel14, java.awt.BorderLayout.WEST);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    /**
     * Moves the selected available node into the base map. The one-base rule is checked first, so
     * a second base is refused even when no row is selected.
     */
    private void addBaseBtnActionPerformed(java.awt.event.ActionEvent evt) {
        int selected = showAvailableTablePanel.getTable().getSelectedRow();
        if (!selectedBaseList.isEmpty()) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Cannot_add_more_than_one_Base_Station."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (selected >= 0) {
            // The row index from the JTable is a view index, and the sorter may have reordered the
            // rows, so it is mapped to the model index before column 1 is read.
            selected = showAvailableTablePanel.getSorter().modelIndex(selected);
            // Column 1 holds the serial that get*Array wrote, and that serial is the key into
            // availableNodesList.
            String serialNo = availableNodesTableModel.getValueAt(selected, 1).toString();
            NmsNode nmsNode = availableNodesList.get(serialNo);
            availableNodesList.remove(serialNo);
            selectedBaseList.put(serialNo, nmsNode);
            updateAvailableNodesTable();
            updateBaseTable();
            // A node that now has a role no longer needs a reset to type 0 when doOk runs
            // setUnknownNodeType.
            getUnknownNodeSet().remove(nmsNode);
        } else {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_select_a_node_to_be_added_from_the_list."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Sends the selected base entry back to the available map and the unknown set, so that doOk
     * resets its type to 0 unless it is picked again.
     */
    private void removeBaseBtnActionPerformed(java.awt.event.ActionEvent evt) {
        int selected = showSelectedBaseTablePanel.getTable().getSelectedRow();
        if (selected >= 0) {
            selected = showSelectedBaseTablePanel.getSorter().modelIndex(selected);
            String serialNo = selectedBaseTableModel.getValueAt(selected, 1).toString();
            NmsNode nmsNode = selectedBaseList.get(serialNo);
            selectedBaseList.remove(serialNo);
            // A base that was added by typed serial has a null value. It is dropped without being
            // returned to the available list or the unknown set, since there is no node to reset.
            if (nmsNode != null) {
                availableNodesList.put(serialNo, nmsNode);
                getUnknownNodeSet().add(nmsNode);
            }
            updateAvailableNodesTable();
            updateBaseTable();
        } else {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_select_a_node_to_be_removed_from_the_list."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Adds a base by its typed serial. Only validateSerialString decides whether the text is
     * accepted, and it shows its own error dialog, so a rejected serial just returns here.
     */
    private void addBaseSerialBtnActionPerformed(java.awt.event.ActionEvent evt) {
        if (selectedBaseList.isEmpty()) {
            String serial = baseSerialTextField.getText();
            if (validateSerialString(serial)) {
                NmsNode node = null;
                // If the typed serial is already an available node, that node is moved over so it
                // gets configured. Otherwise the entry keeps a null value, and later steps reach
                // it only through its serial.
                if (availableNodesList.containsKey(serial)) {
                    node = availableNodesList.get(serial);
                    availableNodesList.remove(serial);
                }
                selectedBaseList.put(serial, node);
                updateAvailableNodesTable();
                updateBaseTable();
                baseSerialTextField.setText("");
            } else {
                return;
            }
        } else {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Cannot_add_more_than_one_Base_Station."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    private void clearBaseSerialBtnActionPerformed(java.awt.event.ActionEvent evt) {
        baseSerialTextField.setText("");
    }

    /**
     * Moves the selected available row into the subscriber map. The check order is: a row must be
     * selected, then fewer than 10 subscribers must already exist. The same limit of 10 appears in
     * addAllButtonActionPerformed and addSubSerialBtnActionPerformed.
     */
    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
        int selected = showAvailableTablePanel.getTable().getSelectedRow();
        if (selected >= 0) {
            if (selectedSubscriberList.size() < 10) {
                selected = showAvailableTablePanel.getSorter().modelIndex(selected);
                String serialNo = availableNodesTableModel.getValueAt(selected, 1).toString();
                NmsNode nmsNode = availableNodesList.get(serialNo);
                availableNodesList.remove(serialNo);
                selectedSubscriberList.put(serialNo, nmsNode);
                updateAvailableNodesTable();
                updateSubscriberTable();
                getUnknownNodeSet().remove(nmsNode);
            } else {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Subscriber_list_exceeds_the_maximum_limit") + " " + 10 + ".", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_select_a_node_to_be_added_from_the_list."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void addAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int selected = 0;
        if (showAvailableTablePanel.getTable().getRowCount() > 0) {

            // always take the first row; the table shrinks after each move
            while (showAvailableTablePanel.getTable().getRowCount() > 0) {
                // Example: with 12 available rows and 0 subscribers, ten passes move rows and
                // bring the count to 10. On the eleventh pass the limit message shows and the
                // method returns, leaving 2 rows available.
                if (selectedSubscriberList.size() < 10) {
                    selected = showAvailableTablePanel.getSorter().modelIndex(0);
                    String serialNo = availableNodesTableModel.getValueAt(selected, 1).toString();
                    NmsNode nmsNode = availableNodesList.get(serialNo);
                    availableNodesList.remove(serialNo);
                    selectedSubscriberList.put(serialNo, nmsNode);
                    updateAvailableNodesTable();
                    updateSubscriberTable();
                    getUnknownNodeSet().remove(nmsNode);
                } else {
                    JOptionPane.showMessageDialog(this, Utils.getBundleString("Subscriber_list_exceeds_the_maximum_limit") + " " + 10 + ".", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }

            }
        } else {
            // An empty available table gets the same "please select" message used when no row is
            // selected.
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_select_a_node_to_be_added_from_the_list."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Returns the selected subscriber to the available map and the unknown set. Unlike base
     * removal, the entry goes back whatever its value, so a typed-in serial then shows up as an
     * available row with a generated name. setUnknownNodeType skips the null it adds to the
     * unknown set.
     */
    private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {
        int selected = showSelectedSubTablePanel.getTable().getSelectedRow();
        if (selected >= 0) {
            selected = showSelectedSubTablePanel.getSorter().modelIndex(selected);
            String serialNo = selectedSubscriberTableModel.getValueAt(selected, 1).toString();
            NmsNode nmsNode = selectedSubscriberList.get(serialNo);
            selectedSubscriberList.remove(serialNo);
            availableNodesList.put(serialNo, nmsNode);
            updateAvailableNodesTable();
            updateSubscriberTable();
            getUnknownNodeSet().add(nmsNode);
        } else {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_select_a_node_to_be_removed_from_the_list."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Adds a subscriber by typed serial. Unlike the row buttons, this needs a base to be chosen
     * already, and it checks the 10-subscriber limit before the serial is validated.
     */
    private void addSubSerialBtnActionPerformed(java.awt.event.ActionEvent evt) {
        if (!selectedBaseList.isEmpty()) {
            if (selectedSubscriberList.size() < 10) {
                String serial = subSerialTextField.getText();
                if (validateSerialString(serial)) {
                    NmsNode node = null;
                    if (availableNodesList.containsKey(serial)) {
                        node = availableNodesList.get(serial);
                        availableNodesList.remove(serial);
                    }
                    selectedSubscriberList.put(serial, node);
                    updateAvailableNodesTable();
                    updateSubscriberTable();
                    subSerialTextField.setText("");
                }
            } else {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Subscriber_list_exceeds_the_maximum_limit") + " " + 10 + ".", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(this, "There is no Base station is available.", Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        }
    }

    private void clearSubSerialBtnActionPerformed(java.awt.event.ActionEvent evt) {
        subSerialTextField.setText("");
    }

    /**
     * Moves every subscriber row back to available, always taking view row 0 because each update
     * shrinks the table. With an empty table it does nothing and shows no message.
     */
    private void removeAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int selected = 0;
        if (showSelectedSubTablePanel.getTable().getRowCount() > 0) {

            while (showSelectedSubTablePanel.getTable().getRowCount() > 0) {
                selected = showSelectedSubTablePanel.getSorter().modelIndex(0);
                String serialNo = selectedSubscriberTableModel.getValueAt(selected, 1).toString();
                NmsNode nmsNode = selectedSubscriberList.get(serialNo);
                selectedSubscriberList.remove(serialNo);
                availableNodesList.put(serialNo, nmsNode);
                updateAvailableNodesTable();
                updateSubscriberTable();
                getUnknownNodeSet().add(nmsNode);
            }

        }
    }

    /**
     * Loads the mesh's nodes over RMI and splits them into the three maps, then refreshes each
     * table. The subscriber and base maps are built separately from the same collection, and
     * getSubscriberNodeList builds its own base map internally.
     */
    private void initData() {
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (RemoteException ex) {
            // The exception is only logged. Execution continues, and the maps are built from
            // whatever nmsNodeCollection holds at that point.
            Logger.getLogger(PmpNodeTypeConfigPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
        availableNodesList = getAvailabeNodeList(nmsNodeCollection);
        updateAvailableNodesTable();
        selectedSubscriberList = getSubscriberNodeList(nmsNodeCollection);
        updateSubscriberTable();
        selectedBaseList = getBaseNodeList(nmsNodeCollection);
        updateBaseTable();
    }

    /**
     * Turns a map into table rows of {display name, serial}. Row order follows HashMap iteration,
     * and the sorter may reorder rows further. getBaseArray and getAvailableArray do the same for
     * their maps.
     */
    private String[][] getSubscriberArray() {
        String[][] stringArray = new String[0][0];
        NmsNode nmsNode;
        String nodeName;
        if (selectedSubscriberList != null) {
            int size = selectedSubscriberList.size();
            stringArray = new String[size][2];
            int index = 0;
            for (String serialNo : selectedSubscriberList.keySet()) {
                nmsNode = selectedSubscriberList.get(serialNo);
                // A null value marks a serial with no known node, so the row shows "HOTPORT-" plus
                // the serial in place of the node's toString.
                nodeName = nmsNode == null ? "HOTPORT-" + serialNo : nmsNode.toString();
                stringArray[index][0] = nodeName;//show hotport;
                stringArray[index][1] = serialNo;
                index++;
            }
        }
        return stringArray;
    }

    private String[][] getBaseArray() {
        String[][] stringArray = new String[0][0];
        NmsNode nmsNode;
        String nodeName;
        if (selectedBaseList != null) {

            int size = selectedBaseList.size();
            stringArray = new String[size][2];
            int index = 0;
            for (String serialNo : selectedBaseList.keySet()) {
                nmsNode = selectedBaseList.get(serialNo);
                nodeName = nmsNode == null ? "HOTPORT-" + serialNo : nmsNode.toString();
                stringArray[index][0] = nodeName;//show hotport;
                stringArray[index][1] = serialNo;
                index++;
            }
        }
        return stringArray;
    }

    private String[][] getAvailableArray() {
        String[][] stringArray = new String[0][0];
        NmsNode nmsNode;
        String nodeName;
        if (availableNodesList != null) {

            int size = availableNodesList.size();
            stringArray = new String[size][2];
            int index = 0;
            for (String serialNo : availableNodesList.keySet()) {
                nmsNode = availableNodesList.get(serialNo);
                nodeName = nmsNode == null ? "HOTPORT-" + serialNo : nmsNode.toString();
                stringArray[index][0] = nodeName;//show hotport;
                stringArray[index][1] = serialNo;
                index++;
            }
        }
        return stringArray;
    }

    /**
     * updateTable swaps the model's rows, and fireTableDataChanged tells the JTable to redraw them
     * all. Without the event, the view would keep showing the old row count.
     */
    private void updateAvailableNodesTable() {

        availableNodesTableModel.updateTable(getAvailableArray());
        availableNodesTableModel.fireTableDataChanged();
    }

    private void updateBaseTable() {
        selectedBaseTableModel.updateTable(getBaseArray());
        selectedBaseTableModel.fireTableDataChanged();
    }

    private void updateSubscriberTable() {
        selectedSubscriberTableModel.updateTable(getSubscriberArray());
        selectedSubscriberTableModel.fireTableDataChanged();
    }

    /**
     * Collects nodes that are up, pass isLeoAceBridgeNode, and do not have a country code equal to
     * the string "0". Each is keyed by its full serial. A node passing the filter whose config is
     * not a LeoAceNodeSysConfig would throw ClassCastException in the cast below.
     */
    public HashMap<String, NmsNode> getAvailabeNodeList(NmsNodeCollection nmsNodeCollection) {
        HashMap<String, NmsNode> availableList = new HashMap<String, NmsNode>();
        for (NmsNode nmsNode : nmsNodeCollection.values()) {
            if (nmsNode != null && nmsNode.isNodeUp() && nmsNode.isLeoAceBridgeNode() && !nmsNode.getNodeSysConfig().getNmc().getCountryCode().equals("0")) {
                // This reads the type from getPmpNodeInfo().getClone(), while the base and
                // subscriber lists read getPmpNodeInfo() directly. Only type 0, the value
                // setUnknownNodeType writes, counts as available.
                byte nodeType = ((LeoAceNodeSysConfig) nmsNode.getNodeSysConfig()).getPmpNodeInfo().getClone().getNodeType();
                if (nodeType == 0) {
                    String serialNumber = nmsNode.getNodeSysConfig().getNmc().getSerNo();
                    availableList.put(serialNumber, nmsNode);
                }
            }
        }
        return availableList;
    }

    /**
     * Builds the subscriber map from two sources: every up bridge node of type 2, and every
     * neighbour listed by a type-1 base node. Keys are serials, so a node found both ways ends up
     * as one entry.
     */
    public HashMap<String, NmsNode> getSubscriberNodeList(NmsNodeCollection nmsNodeCollection) {
        HashMap<String, NmsNode> subscriberList = new HashMap<String, NmsNode>();
        HashMap<Integer, NmsNode> list = new HashMap<Integer, NmsNode>();
        HashMap<String, NmsNode> baseList = getBaseNodeList(nmsNodeCollection);

        for (NmsNode nmsNode : nmsNodeCollection.values()) {
            if (nmsNode != null && nmsNode.isNodeUp() && nmsNode.isLeoAceBridgeNode()) {

                byte nodeType = ((LeoAceNodeSysConfig) nmsNode.getNodeSysConfig()).getPmpNodeInfo().getNodeType();
                String serialNumber = nmsNode.getNodeSysConfig().getNmc().getSerNo();
                if (nodeType == 2) {
                    // The lookup map is keyed by the Integer that convertFullSerialToNodeIp
                    // returns for the node's serial. Base neighbours are matched against these
                    // keys below.
                    list.put(RenratorUtil.convertFullSerialToNodeIp(serialNumber), nmsNode);
                    subscriberList.put(nmsNode.getNodeSysConfig().getNmc().getSerNo(), nmsNode);
                }
            }
        }

        NmsNode node;
        PmpNeighborInfo info;
        // When a base exists, each entry in its PMP neighbour list is mapped back to a node if one
        // matches. Otherwise it is added with a null value, which puts it in the subscriber table
        // even when the node itself was not returned as type 2.
        if (baseList.size() > 0) {
            for (NmsNode nmsNode : baseList.values()) {
                PmpNeighborConfig pmpNeighborConfig = ((LeoAceNodeSysConfig) nmsNode.getNodeSysConfig()).getPmpNeighborConfig();
                ArrayList<PmpNeighborInfo> infoList = pmpNeighborConfig.getNeighborList();
                for (int i = 0; i < infoList.size(); i++) {
                    node = null;
                    info = infoList.get(i);
                    if (list.containsKey(info.getSerialNumber())) {
                        node = list.get(info.getSerialNumber());
                        subscriberList.put(node.getNodeSysConfig().getNmc().getSerNo(), node);
                    } else {
                        // neighbour not known as a node: keep it by its serial, without a node
                        String serialString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(info.getIpAddress())).substring(4);
                        subscriberList.put(serialString, node);
                    }
                }
            }
        }
        return subscriberList;
    }

    /**
     * Keeps up bridge nodes whose PMP node type is 1, the value setBaseNodeType writes, keyed by
     * full serial. Nothing here limits the result to one node, even though the panel allows only
     * one selected base.
     */
    public HashMap<String, NmsNode> getBaseNodeList(NmsNodeCollection nmsNodeCollection) {
        HashMap<String, NmsNode> baseList = new HashMap<String, NmsNode>();
        byte nodeType;
        for (NmsNode nmsNode2 : nmsNodeCollection.values()) {
            if (nmsNode2 != null && nmsNode2.isNodeUp() && nmsNode2.isLeoAceBridgeNode()) {
                nodeType = ((LeoAceNodeSysConfig) nmsNode2.getNodeSysConfig()).getPmpNodeInfo().getNodeType();
                if (nodeType == 1) {
                    String serialNumber = nmsNode2.getNodeSysConfig().getNmc().getSerNo();
                    baseList.put(serialNumber, nmsNode2);
                }
            }
        }
        return baseList;
    }

    /**
     * Returns true only if the serial is non-blank, exactly 15 characters long, has a last part
     * that converts to an IP and back to the same text, maps to an address that
     * validateNodeInternalIpAddr accepts, and is not already selected. Every rejection shows its
     * own dialog before returning false.
     */
    private boolean validateSerialString(String snString) {
        if ((snString == null) || snString.trim().equals("")) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (snString.length() != 15) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Serial_Number_should_be_15_characters_long._Please_enter_a_valid_Serial_Number."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            // the part after the first 7 characters must map to a node IP and back
            String last8Digits = snString.substring(7);
            // For a 15-character serial, substring(7) keeps the last 8 characters, indexes 7 to
            // 14. convertSerialToIp returns null when they do not form an address, which the next
            // check catches.
            String destNodeIpString = RenratorUtil.convertSerialToIp(last8Digits);
            if (destNodeIpString == null) {
                JOptionPane.showMessageDialog(this, "Invalid serial number", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            String convertedSn = RenratorUtil.convertIpToFullSerial(destNodeIpString);
            // The round trip rejects suffixes that convertSerialToIp accepts but that do not come
            // back from convertIpToFullSerial as the same 8 characters.
            if (!convertedSn.equals(last8Digits)) {
                JOptionPane.showMessageDialog(this, "Invalid serial number", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);

                return false;
            }
            int destNodeIp = RenratorIpAddress.getIpAddress(destNodeIpString);

            FtSerialNumber.getAuthenticationCode(snString);
            if (!RenratorUtil.validateNodeInternalIpAddr(destNodeIp)) {
                JOptionPane.showMessageDialog(this, "Invalid serial number", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            // The duplicate check compares the full 15-character text against both selected maps.
            // Keys in the available map are not checked, because the callers move a matching
            // available node across.
            if (selectedBaseList.containsKey(snString) || selectedSubscriberList.containsKey(snString)) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Serial_Number_is_already_present_in_the_selected_list."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            return true;
        }
    }

    /**
     * Sets every non-null chosen base to type 1 with a max count of 10, and adds it to nodeSet. A
     * node that was type 2 before is recorded in the interchange set, so the neighbour-list steps
     * can treat a subscriber-to-base switch differently. Entries for typed-in serials are skipped
     * because there is no node object to change.
     */
    private void setBaseNodeType(HashMap<String, NmsNode> baseHashMap, TreeSet<String> baseSubscInterChngSet) {
        for (NmsNode baseNode : baseHashMap.values()) {
            if (baseNode == null) {
                continue;
            }
            LeoAceNodeSysConfig baseNodeSysConfig = (LeoAceNodeSysConfig) baseNode.getNodeSysConfig();
            PmpNodeInfo nodeInfo = baseNodeSysConfig.getPmpNodeInfo();
            if (nodeInfo.getNodeType() == 2) {
                baseSubscInterChngSet.add(baseNodeSysConfig.getNmc().getSerNo());
            }
            nodeInfo.setNodeType((byte) 1);
            nodeInfo.setMaxCount((byte) 10);
            getNodeSet().add(baseNode);
        }
    }

    /**
     * Same as setBaseNodeType for subscribers: type 2 and a max count of 1. A node that was type 1
     * is recorded in the shared interchange set.
     */
    private void setSubscriberNodeType(HashMap<String, NmsNode> subscriberHashMap, TreeSet<String> baseSubscInterChngSet) {
        for (NmsNode subNode : subscriberHashMap.values()) {
            if (subNode == null) {
                continue;
            }
            LeoAceNodeSysConfig subNodeSysConfig = (LeoAceNodeSysConfig) subNode.getNodeSysConfig();
            PmpNodeInfo nodeInfo = subNodeSysConfig.getPmpNodeInfo();
            if (nodeInfo.getNodeType() == 1) {
                baseSubscInterChngSet.add(subNodeSysConfig.getNmc().getSerNo());
            }
            nodeInfo.setNodeType((byte) 2);
            nodeInfo.setMaxCount((byte) 1);
            getNodeSet().add(subNode);
        }
    }

    /**
     * For each chosen base, the non-null subscribers have the base added to their neighbour lists.
     * This must run after the two set*NodeType calls, because it reads the interchange set they
     * fill.
     */
    private void setNeighborListForSubscriber(HashMap<String, NmsNode> baseHashMap, HashMap<String, NmsNode> subscriberHashMap, TreeSet<String> baseSubscInterChngSet) {
        for (String serialNo : baseHashMap.keySet()) {
            NmsNode baseNode = baseHashMap.get(serialNo);
            int baseIp = -1;
            if (baseNode == null) {
                // A base with no node object gets its IP from its own serial: for the 15-character
                // key, substring(7) gives the 8 characters that convertSerialToIp turns into an
                // address string, and getIpAddress turns that into an int.
                baseIp = RenratorIpAddress.getIpAddress(RenratorUtil.convertSerialToIp(serialNo.substring(7)));
            } else {
                baseIp = baseNode.getNodeIp();
            }
            RenratorUtil.convertFullSerialToNodeIp(serialNo);
            for (NmsNode subNode : subscriberHashMap.values()) {
                if (subNode == null) {
                    continue;
                }
                LeoAceNodeSysConfig subNodeSysConfig = (LeoAceNodeSysConfig) subNode.getNodeSysConfig();
                PmpNeighborConfig subNeighborConfig = subNodeSysConfig.getPmpNeighborConfig();
                ArrayList<PmpNeighborInfo> oldConfiguredNeighborList = subNeighborConfig.getNeighborList();
                // A subscriber whose role did not change and whose first neighbour already carries
                // this base's serial is left as it is and is not added to nodeSet.
                if (!baseSubscInterChngSet.contains(subNodeSysConfig.getNmc().getSerNo())) {
                    if (oldConfiguredNeighborList != null && oldConfiguredNeighborList.size() > 0) {
                        PmpNeighborInfo oldBaseInfo = oldConfiguredNeighborList.get(0);
                        if (oldBaseInfo != null && serialNo.equals(oldBaseInfo.getSerialNumber())) {
                            continue;    // new base is same as old base
                        }
                    }
                }

                ArrayList<PmpNeighborInfo> baseInfoAry = new ArrayList<PmpNeighborInfo>();
                // When the role did not change, the existing neighbours are kept with operation 0
                // and the base is appended. A node that just switched from base gets a list
                // holding only the new base, so its old base-side neighbours are dropped.
                if (!baseSubscInterChngSet.contains(subNodeSysConfig.getNmc().getSerNo())) {
                    for (PmpNeighborInfo existingNeighbor : subNeighborConfig.getNeighborList()) {
                        existingNeighbor.setOperation((byte) 0);
                        baseInfoAry.add(existingNeighbor);
                    }
                }
                // The new base entry is marked with operation 1, while carried-over entries have
                // operation 0. setNeighborListForBase adds its entries without setting an
                // operation.
                PmpNeighborInfo subNeighborInfo = new PmpNeighborInfo(baseIp, serialNo);
                subNeighborInfo.setOperation((byte) 1);
                baseInfoAry.add(subNeighborInfo);
                subNeighborConfig.setNeighborList(baseInfoAry);
                getNodeSet().add(subNode);
            }
        }
    }

    /**
     * For each non-null base, adds every chosen subscriber not already in its neighbour list,
     * matching by IP string. If the base did not switch roles, neighbours whose serial maps to an
     * entry still in availableNodesList are removed. The base is always added to nodeSet.
     */
    private void setNeighborListForBase(HashMap<String, NmsNode> baseHashMap, HashMap<String, NmsNode> subscriberHashMap, TreeSet<String> baseSubscInterChngSet) {
        for (NmsNode baseNode : baseHashMap.values()) {
            if (baseNode == null) {
                continue;
            }
            LeoAceNodeSysConfig baseNodeSysConfig = (LeoAceNodeSysConfig) baseNode.getNodeSysConfig();
            PmpNeighborConfig baseNeighborConfig = baseNodeSysConfig.getPmpNeighborConfig();
            ArrayList<PmpNeighborInfo> originalSubArray = baseNeighborConfig.getNeighborList();
            for (String serialNo : subscriberHashMap.keySet()) {
                NmsNode subNode = subscriberHashMap.get(serialNo);
                int subIp = -1;
                // The IP string comes from the serial even when a node object exists, and it is
                // used only for matching. The IP stored in the new entry comes from the node
                // itself when there is one.
                String ipAddrString = RenratorUtil.convertSerialToIp(serialNo.substring(7));
                if (subNode == null) {
                    subIp = RenratorIpAddress.getIpAddress(RenratorUtil.convertSerialToIp(serialNo.substring(7)));
                } else {
                    subIp = subNode.getNodeIp();
                }
                boolean addFlag = true;
                // Example: the base already lists subscriber S by IP and is not in the interchange
                // set, so addFlag turns false and no duplicate is added. For a base that just
                // switched from subscriber, the match is ignored and S is added again.
                for (PmpNeighborInfo info : originalSubArray) {
                    if (ipAddrString != null && ipAddrString.equals(RenratorIpAddress.getIpAddressString(info.getIpAddress()))) {
                        if (!baseSubscInterChngSet.contains(baseNodeSysConfig.getNmc().getSerNo())) {
                            addFlag = false;
                            break;
                        }
                    }
                }
                if (addFlag) {
                    RenratorUtil.convertFullSerialToNodeIp(serialNo);
                    PmpNeighborInfo subNeighborInfo = new PmpNeighborInfo(subIp, serialNo);
                    baseNeighborConfig.addToNeighborList(subNeighborInfo);
                }
            }
            // The removal loop walks originalSubArray, the list reference read before the
            // additions, and removes at most one entry per available serial. Serials that do not
            // convert to an IP are skipped.
            if (!baseSubscInterChngSet.contains(baseNodeSysConfig.getNmc().getSerNo())) {
                for (String serialNo : availableNodesList.keySet()) {
                    String ipAddrString = RenratorUtil.convertSerialToIp(serialNo.substring(7));

                    if (ipAddrString == null) {
                        continue;
                    }
                    for (PmpNeighborInfo info : originalSubArray) {
                        if (ipAddrString.equals(RenratorIpAddress.getIpAddressString(info.getIpAddress()))) {
                            baseNeighborConfig.removeFromNeighborList(info);
                            break;
                        }
                    }
                }
            }
            getNodeSet().add(baseNode);
        }
    }

    /**
     * Keyed by serial. A value is null when the serial was typed in and matched no available node.
     * The handlers keep a key in at most one of the three maps.
     */
    private HashMap<String, NmsNode> availableNodesList = new HashMap<String, NmsNode>();
    private HashMap<String, NmsNode> selectedBaseList = new HashMap<String, NmsNode>();
    private HashMap<String, NmsNode> selectedSubscriberList = new HashMap<String, NmsNode>();
    private int currentMeshId;
    private NmsNodeCollection nmsNodeCollection;
    private PmpNeighborConfigTableModel availableNodesTableModel;

    private RenratorJTablePanel showAvailableTablePanel;
    private PmpNeighborConfigTableModel selectedBaseTableModel;
    private RenratorJTablePanel showSelectedBaseTablePanel;
    private PmpNeighborConfigTableModel selectedSubscriberTableModel;
    private RenratorJTablePanel showSelectedSubTablePanel;
    /**
     * Collects every node whose PMP config was changed in doOk. The set holds object references,
     * so a node touched by several steps is counted once.
     */
    private Set<NmsNode> nodeSet = new HashSet<NmsNode>();
    /**
     * Nodes that were taken off a role and sent back to available. setUnknownNodeType resets them
     * to type 0 on OK. Moving a node into a role removes it again.
     */
    private Set<NmsNode> unknownNodeSet = new HashSet<NmsNode>();

    /**
     * Returns the live set rather than a copy, so callers see all the nodes added by doOk.
     */
    public Set<NmsNode> getNodeSet() {
        return nodeSet;

    }

    public Set<NmsNode> getUnknownNodeSet() {
        return unknownNodeSet;
    }

    // Variables declaration - do not modify
    private javax.swing.JButton addAllButton;
    private javax.swing.JButton addBaseBtn;
    private javax.swing.JButton addBaseSerialBtn;
    private javax.swing.JButton addBtn;
    private javax.swing.JButton addSubSerialBtn;
    private javax.swing.JPanel availableTablePanel;
    private javax.swing.JPanel baseBtnPanel;
    private javax.swing.JLabel baseSerialLabel;
    private javax.swing.JTextField baseSerialTextField;
    private javax.swing.JPanel baseTablePanel;
    private javax.swing.JPanel btnPanel;
    private javax.swing.JButton clearBaseSerialBtn;
    private javax.swing.JButton clearSubSerialBtn;
    private javax.swing.JPanel clientPanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JButton removeAllButton;
    private javax.swing.JButton removeBaseBtn;
    private javax.swing.JButton removeBtn;
    private javax.swing.JPanel selectedPanel;
    private javax.swing.JLabel subSerialLabel;
    private javax.swing.JTextField subSerialTextField;
    private javax.swing.JPanel subscriberBtnPanel;
    private javax.swing.JPanel subscriberTablePanel;
    // End of variables declaration

    @Override
    public boolean doOk(Object object) {
        // A subscriber set with no base is refused. When both maps are empty, the confirmation
        // still appears, and only setUnknownNodeType can change any node.
        if (selectedBaseList.isEmpty() && !selectedSubscriberList.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please add a Base station to proceed.", Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // The node objects are not touched until after this confirmation, so choosing Cancel
        // leaves every node config as it was.
        int result = JOptionPane.showConfirmDialog(this, "Node(s) may go for reboot after applying the configuration. \n Do you wish to continue?", "Reboot Warning!", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        if (result != JOptionPane.OK_OPTION) {
            return false;
        }

        // The interchange set is shared by all four steps. The two type setters fill it, and the
        // neighbour-list steps read it, so this call order has to be kept.
        TreeSet<String> baseSubscInterChngSet = new TreeSet<String>();
        setBaseNodeType(selectedBaseList, baseSubscInterChngSet);
        setSubscriberNodeType(selectedSubscriberList, baseSubscInterChngSet);
        setNeighborListForBase(selectedBaseList, selectedSubscriberList, baseSubscInterChngSet);
        setNeighborListForSubscriber(selectedBaseList, selectedSubscriberList, baseSubscInterChngSet);
        setUnknownNodeType();
        // The panel and its mesh id are stored in the inherited fields. The changed nodes stay
        // reachable through getNodeSet.
        super.config = this;
        super.configMeshId = this.currentMeshId;
        return true;
    }

    /**
     * Does nothing, since the handlers only move map entries and node configs change only inside
     * doOk.
     */
    @Override
    public void doCancel(Object object) {
    }

    /**
     * Opens the panel in a modal ConfigDialog on the event dispatch thread so it can be run by
     * itself.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new ConfigDialog(new JFrame(), true, "PMP", new PmpNodeTypeConfigPanel(), null).setVisible(true);
            }
        });

    }

    /**
     * Resets every non-null node in the unknown set to type 0, adding it to nodeSet only when its
     * type was not already 0. Nodes already at type 0 are left out, so they are not written again.
     */
    private void setUnknownNodeType() {
        for (NmsNode nmsNode : getUnknownNodeSet()) {
            if (nmsNode == null) {
                continue;
            }
            LeoAceNodeSysConfig nodeSysConfig = (LeoAceNodeSysConfig) nmsNode.getNodeSysConfig();
            PmpNodeInfo nodeInfo = nodeSysConfig.getPmpNodeInfo();
            if (nodeInfo.getNodeType() != 0) {
                nodeInfo.setNodeType((byte) 0);
                getNodeSet().add(nmsNode);
            }
        }
    }
}
