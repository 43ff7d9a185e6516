/*
 * Displays the node's mobility-domain names in a single-select list and, for the selected name, a
 * table of its member serials with their IP addresses and Static or Mobile role. A list selection
 * triggers domainListValueChanged, which rebuilds the table through getMobDomainDataArray and
 * updateDoaminCfgTable and then resets the buttons. Edit and New open a CisAccessDomainConfigPanel
 * in a ConfigDialog; afterwards initData rebuilds the list and restores the remembered position.
 * Before building each table, the node is reloaded from the remote collection, so the table
 * reflects the latest configuration. The constructor fixes the call order: table model, then
 * components, then data.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.ap.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.data.CisMobilityDomainConfig;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ShowAccessDomainPanel extends AbstractConfigPanel implements ApTlvConstants {

    /**
     * The table model and list model are created before initComponents because the table panel and
     * the list are built on them; initData runs last because it needs the list and buttons to
     * exist.
     */
    public ShowAccessDomainPanel(CisNode cisNode) {
        try {
            currentCisId = NmsView.getInstance().getCurrentCisId();
            this.cisNode = cisNode;
        } catch (Exception e) {
            Debug.error(e);
        }
        
        cisMobDomTableModel = new CisMobilityDomainTableModel(this, new String[0][0]);
        sortedDomainListModel = new SortedListModel();
        initComponents();

        showTablePanel = (RenratorJTablePanel) tablePanel;
        showTablePanel.getTable();
        initData();
    }

    private void initComponents() {
        jPanel4 = new JPanel();
        jPanel2 = new JPanel();
        grpLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        domainList = new JList();
        selectedPanel = new JPanel();
        selectedLabel = new JLabel();
        tablePanel = new RenratorJTablePanel(cisMobDomTableModel, false);
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        editBtn = new JButton();
        newBtn = new JButton();

        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
        setMaximumSize(new Dimension(600, 350));
        setMinimumSize(new Dimension(600, 350));
        setPreferredSize(new Dimension(600, 350));
        setLayout(new BorderLayout());

        // One row with as many columns as are added and a 30-pixel gap, so the domain list and the
        // member table split the width equally.
        jPanel4.setLayout(new GridLayout(1, 0, 30, 0));

        jPanel2.setLayout(new BorderLayout());

        grpLabel.setText(Utils.getBundleString("Access_Domains"));
        jPanel2.add(grpLabel, BorderLayout.NORTH);

        jScrollPane1.setMinimumSize(new Dimension(150, 80));

        domainList.setModel(sortedDomainListModel);
        domainList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A 32-character prototype fixes the cell width and height from one value instead of
        // measuring every entry.
        domainList.setPrototypeCellValue("12345678901234567890123456789012");
        domainList.setVisibleRowCount(6);
        domainList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                domainListValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(domainList);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        jPanel4.add(jPanel2);

        selectedPanel.setLayout(new BorderLayout());

        selectedLabel.setText(Utils.getBundleString("HotPorts_Associated"));
        selectedPanel.add(selectedLabel, BorderLayout.NORTH);
        selectedPanel.add(tablePanel, BorderLayout.CENTER);

        jPanel4.add(selectedPanel);

        add(jPanel4, BorderLayout.CENTER);

        jPanel3.setLayout(new BorderLayout());
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        editBtn.setText(Utils.getBundleString("Edit_Domain"));
        editBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editBtnActionPerformed(evt);
            }
        });
        jPanel1.add(editBtn);

        newBtn.setText(Utils.getBundleString("New_Domain"));
        newBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                newBtnActionPerformed(evt);
            }
        });
        jPanel1.add(newBtn);

        jPanel3.add(jPanel1, BorderLayout.CENTER);

        add(jPanel3, BorderLayout.SOUTH);

    }

    /**
     * The edit button's final state comes from enableDisableEditButton, which checks only that
     * something is selected.
     */
    private void domainListValueChanged(ListSelectionEvent evt) {
        String domainName = (String)domainList.getSelectedValue();
        if ((domainName != null) && !(domainName.trim().equals(""))) {
            editBtn.setEnabled(true);
        }
        updateDoaminCfgTable();
        enableDisableButtons();
    }

    /**
     * Shared by construction and both button handlers to reload everything from cisNode and
     * restore a selection.
     */
    private void initData() {
        editBtn.setVisible(true);
        newBtn.setVisible(true);

        sortedDomainListModel.clear();
        updateDomainList();
        // The table is first built from whatever is selected at this moment; setting the selection
        // below refills it through the list listener when the selection changes.
        updateDoaminCfgTable();

        // select domain
        if (sortedDomainListModel.getSize() != 0) {
            // A negative index means no position was remembered, so the first entry is chosen.
            if (selectedDomainIndex < 0) {
                domainList.setSelectedIndex(0);
            }
            else if (selectedDomainIndex < sortedDomainListModel.getSize()) {
                domainList.setSelectedIndex(selectedDomainIndex);
            }
            else {
                // A remembered index past the end is clamped to the last entry, e.g. index 5 with
                // 3 domains selects index 2.
                domainList.setSelectedIndex(sortedDomainListModel.getSize() - 1);
            }
        }
        enableDisableButtons();
    }
    
    /**
     * Each key of the mobility-domain config map becomes one list entry; the map's values are read
     * only when a domain's table is built.
     */
    private void updateDomainList() {
        sortedDomainListModel.clear();

        HashMap cisMobDomMap = cisNode.getCisSysConfig().getCisMobilityDomainConfigMap();
        for (Iterator iterator = cisMobDomMap.keySet().iterator(); iterator.hasNext();) {
            String accDomainName = (String) iterator.next();
            sortedDomainListModel.addElement(accDomainName);
        }
    }

    private void enableDisableNewButton() {
    }

    /**
     * Enabled only while a list entry is selected, so an empty list leaves editing off.
     */
    private void enableDisableEditButton() {
        editBtn
                .setEnabled(domainList.getSelectedValue() != null);
    }

    private void editBtnActionPerformed(ActionEvent evt) {
        // Remembered before the dialog opens so initData can reselect the same position
        // afterwards.
        selectedDomainIndex = domainList.getSelectedIndex();

        String domainName = (String)domainList.getSelectedValue();
        if ((domainName != null) && !(domainName.trim().equals(""))) {
            // The selected name is the key into the same map the list was filled from; if no
            // config is found, no dialog opens, but the list is still rebuilt.
            CisMobilityDomainConfig vapGrpCfg = cisNode.getCisSysConfig().getCisMobilityDomainConfigMap().get(domainName);
            if (vapGrpCfg != null) {
                new ConfigDialog(Utils.getFrame(this), 
                        true, Utils.getBundleString("Edit_Domain"), 
                        new CisAccessDomainConfigPanel(vapGrpCfg, cisNode), null).setVisible(true);
            }
            initData();
        }
    }

    private void newBtnActionPerformed(ActionEvent evt) {
        selectedDomainIndex = domainList.getSelectedIndex();
        int domainCount = sortedDomainListModel.size();
        // At 16 or more listed domains the create dialog is refused and an information message is
        // shown instead.
        if (domainCount < 16){
            new ConfigDialog(Utils.getFrame(this), 
                    true, Utils.getBundleString("New_Domain"),
                    new CisAccessDomainConfigPanel(cisNode), null).setVisible(true);
            initData();
        }else{
            JOptionPane.showMessageDialog(this,
                    Utils.getBundleString("MAX_FWC_DOMAIN_LIMIT_REACHED"), 
                    Utils.getBundleString("MAX_DOMAIN_LIMIT"), 
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Builds one row per member of the selected domain: column 0 the serial, column 1 its IP
     * address derived from the serial, and column 2 "Static" or "Mobile"; column 3 is allocated
     * but not filled. With no selection it returns an empty array.
     */
    private String[][] getMobDomainDataArray() {
        String mobDomainName = (String)domainList.getSelectedValue();
        String[][] vapGrpArry = new String[0][4];
        if (mobDomainName != null) {
            selectedMobDomainName = mobDomainName;
            try{
                // Replaces cisNode with the first node of the remote collection for this id; if
                // the lookup throws or returns nothing, the node already held is kept.
                int cisId = cisNode.getCisId();
                CisNodeCollection col = FtRemoteInstance.getRemoteCisNodeCollection(cisId);
                if(col != null && !col.isEmpty()){
                    cisNode = col.elementAt(0);
                }
            }catch(Exception ex){
                
            }
            HashMap vapMap = cisNode.getCisSysConfig().getCisMobilityDomainConfigMap();
            int listSize = vapMap.size();
            vapGrpArry = new String[listSize][4];
            CisMobilityDomainConfig vapGrpCfg = (CisMobilityDomainConfig) vapMap.get(mobDomainName);
            if (vapGrpCfg != null) {
                int index = 0;
                int stat_count = vapGrpCfg.getStaticNodeList().size();
                int mob_count = vapGrpCfg.getMobileNodeList().size();
                // Sized to exactly the member count, e.g. 2 static and 1 mobile serial give 3
                // rows, so the shared index never runs past the end.
                vapGrpArry = new String[stat_count+mob_count][4];
                for (Iterator iterator = vapGrpCfg.getStaticNodeList().iterator(); iterator.hasNext();) {
                    String serialNo = (String) iterator.next();
                    int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);
                    vapGrpArry[index][0] = serialNo;
                    vapGrpArry[index][1] = RenratorIpAddress.getIpAddressString(ipAddr);
                    vapGrpArry[index][2] = "Static";
                    index++;
                }
                // Mobile rows continue from the index where the static rows stopped, so static
                // members always come first.
                for (Iterator iterator = vapGrpCfg.getMobileNodeList().iterator(); iterator.hasNext();) {
                    String serialNo = (String) iterator.next();
                    int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);
                    vapGrpArry[index][0] = serialNo;
                    vapGrpArry[index][1] = RenratorIpAddress.getIpAddressString(ipAddr);
                    vapGrpArry[index][2] = "Mobile";
                    index++;
                }
            }
        }
        return vapGrpArry;
    }

    /**
     * Replaces the model's rows and then fires a data change so the table redraws them.
     */
    private void updateDoaminCfgTable() {
        cisMobDomTableModel.updateTable(getMobDomainDataArray());
        cisMobDomTableModel.fireTableDataChanged();
    }

    private void enableDisableButtons() {
        enableDisableEditButton();
        enableDisableNewButton();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Runs on the Swing event thread, where Swing components are meant to be created.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ConfigDialog(new JFrame(), true, "Show VAP Groups...", new ShowAccessDomainPanel(null), null).setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify
    private JList domainList;
    private JButton editBtn;
    private JLabel grpLabel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JButton newBtn;
    private JLabel selectedLabel;
    private JPanel selectedPanel;
    private JPanel tablePanel;
    // End of variables declaration

    private SortedListModel sortedDomainListModel;
    private String[][] vapDataArray;

    private CisMobilityDomainTableModel cisMobDomTableModel;
    private RenratorJTablePanel showTablePanel;

    /**
     * Name of the domain whose members were last loaded into the table.
     */
    private String selectedMobDomainName;

    private int currentCisId = -1;
    /**
     * Position reselected by initData after a dialog closes; -1 means none remembered.
     */
    private int selectedDomainIndex = -1;
    private CisNode cisNode;

    /**
     * Always accepts OK; this panel holds no edits of its own to validate or save.
     */
    public boolean doOk(Object obj) {
        return true;
    }

    public void doCancel(Object obj) {
    }

}
