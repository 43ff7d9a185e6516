/*
 * Lists the node's mobility-domain names under a roaming heading and shows the selected domain's
 * members in a table, one row per serial with its IP address and Static or Mobile role. Choosing a
 * list entry calls domainListValueChanged, which rebuilds the table from the locally held node and
 * then sets the buttons. Edit and New open a CisAccessDomainConfigPanel in a ConfigDialog and then
 * call initData, which refills the list and reselects the remembered index. The constructor needs
 * its order: models first, then components, then data.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.ap.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisMobilityDomainConfig;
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

public class ShowRoamingDomainPanel extends AbstractConfigPanel implements ApTlvConstants {

    /**
     * The models must exist before initComponents wires them into the list and table panel, and
     * initData needs the finished components.
     */
    public ShowRoamingDomainPanel(CisNode cisNode) {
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

        // A single row with an open column count and a 30-pixel horizontal gap, giving the list
        // and table equal widths.
        jPanel4.setLayout(new GridLayout(1, 0, 30, 0));

        jPanel2.setLayout(new BorderLayout());

        grpLabel.setText(Utils.getBundleString("Roaming_Domains"));
        jPanel2.add(grpLabel, BorderLayout.NORTH);

        jScrollPane1.setMinimumSize(new Dimension(150, 80));

        domainList.setModel(sortedDomainListModel);
        domainList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // A 32-character prototype sets the cell size once rather than measuring each domain name.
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
     * Any non-null selection ends with the edit button enabled, because enableDisableEditButton
     * runs last and tests only for a selection.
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
     * Reloads the list from cisNode and picks a selection; called at construction and after each
     * dialog.
     */
    private void initData() {
        editBtn.setVisible(true);
        newBtn.setVisible(true);

        sortedDomainListModel.clear();
        updateVapGroupList();
        // Builds the table from the current selection; the selection set below then refills it
        // through the list listener when it changes.
        updateDoaminCfgTable();

        // select domain
        if (sortedDomainListModel.getSize() != 0) {
            // Nothing remembered yet, so the first domain is selected.
            if (selectedDomainIndex < 0) {
                domainList.setSelectedIndex(0);
            }
            else if (selectedDomainIndex < sortedDomainListModel.getSize()) {
                domainList.setSelectedIndex(selectedDomainIndex);
            }
            else {
                // An index beyond the list is clamped to the last entry, e.g. index 4 with 2
                // domains selects index 1.
                domainList.setSelectedIndex(sortedDomainListModel.getSize() - 1);
            }
        }
        enableDisableButtons();
    }
    
    /**
     * Fills the list with the keys of the node's mobility-domain config map; the table later reads
     * the values under those keys.
     */
    private void updateVapGroupList() {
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
     * True only with a selected entry, so an empty list disables editing.
     */
    private void enableDisableEditButton() {
        editBtn
                .setEnabled(domainList.getSelectedValue() != null);
    }

    private void editBtnActionPerformed(ActionEvent evt) {
        // Stored before the dialog so the rebuilt list can reselect this position.
        selectedDomainIndex = domainList.getSelectedIndex();

        String domainName = (String)domainList.getSelectedValue();
        if ((domainName != null) && !(domainName.trim().equals(""))) {
            // Looked up by the selected name in the map the list came from; a missing entry skips
            // the dialog, but initData still runs.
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
        // With 16 or more domains listed, an information message is shown instead of the create
        // dialog.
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
     * Returns rows for the selected domain, static members first and mobile after: column 0 the
     * serial, column 1 the IP address derived from it, and column 2 the role. No selection gives a
     * zero-row array. The held cisNode is read as is, without a remote reload.
     */
    private String[][] getMobDomainDataArray() {
        String mobDomainName = (String)domainList.getSelectedValue();
        String[][] vapGrpArry = new String[0][4];
        if (mobDomainName != null) {
            selectedMobDomainName = mobDomainName;
            HashMap vapMap = cisNode.getCisSysConfig().getCisMobilityDomainConfigMap();
            int listSize = vapMap.size();
            vapGrpArry = new String[listSize][4];
            CisMobilityDomainConfig vapGrpCfg = (CisMobilityDomainConfig) vapMap.get(mobDomainName);
            if (vapGrpCfg != null) {
                int index = 0;
                int stat_count = vapGrpCfg.getStaticNodeList().size();
                int mob_count = vapGrpCfg.getMobileNodeList().size();
                // Sized to the sum of both lists, e.g. 1 static and 3 mobile serials give 4 rows
                // filled at indexes 0 to 3.
                vapGrpArry = new String[stat_count+mob_count][4];
                for (Iterator iterator = vapGrpCfg.getStaticNodeList().iterator(); iterator.hasNext();) {
                    String serialNo = (String) iterator.next();
                    int ipAddr = RenratorUtil.convertFullSerialToNodeIp(serialNo);
                    vapGrpArry[index][0] = serialNo;
                    vapGrpArry[index][1] = RenratorIpAddress.getIpAddressString(ipAddr);
                    vapGrpArry[index][2] = "Static";
                    index++;
                }
                // The index carries on from the static loop, so mobile rows follow the static
                // ones.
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
     * Sets the new rows and fires a data change so the table shows them.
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
        // Builds the test dialog on the Swing event thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ConfigDialog(new JFrame(), true, "Show VAP Groups...", new ShowRoamingDomainPanel(null), null).setVisible(true);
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
     * Domain name whose members the table currently shows.
     */
    private String selectedMobDomainName;

    private int currentCisId = -1;
    /**
     * Index initData reselects after a dialog closes; -1 means no index was remembered.
     */
    private int selectedDomainIndex = -1;
    private CisNode cisNode;

    /**
     * Accepts OK unconditionally; nothing in this panel needs validating.
     */
    public boolean doOk(Object obj) {
        return true;
    }

    public void doCancel(Object obj) {
    }

}
