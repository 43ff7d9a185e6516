/*
 * Lists the mobile node certificates from the node's mobility ACL config in a table and lets the
 * user open FMC node settings for a selected row. The constructor order matters: the table model
 * is created before initComponents wraps it in a RenratorJTablePanel, configureCertificateTable
 * then casts that panel and attaches the selection listener, and initData fills the model and sets
 * the button state. From then on the listener keeps the Configure button enabled only while at
 * least one row is selected.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisMobileNodeCertInfo;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.model.ControllerCertTableModel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FmcNodeConfigPanel extends JPanel {
	private CisNode panelCisNode;
    /** Creates new form FmcNodeConfigPanel */
    public FmcNodeConfigPanel(CisNode  cisNode) {
    	panelCisNode=cisNode;
    	// Must exist before initComponents, which passes it to the table panel.
    	controllerCertTableModel = new ControllerCertTableModel();

        initComponents();
        configureCertificateTable();

        addValidation();

        initData();
    }

    private void initComponents() {
    	
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        // Kept in a plain JPanel field and cast back to RenratorJTablePanel in
        // configureCertificateTable.
        certificateTablePanel = new RenratorJTablePanel(controllerCertTableModel);
        jPanel6 = new JPanel();
        jPanel7 = new JPanel();
        configureButton = new JButton();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new BorderLayout(0, 20));

        jPanel1.setLayout(new BorderLayout());

        jLabel3.setText(ControllerGuiUtils.getBundleString("Access_Control_List_:"));
        jPanel1.add(jLabel3, BorderLayout.NORTH);

        jPanel1.add(certificateTablePanel, BorderLayout.CENTER);

        jPanel6.setLayout(new BorderLayout());

        jPanel7.setLayout(new GridLayout(0, 1));

        configureButton.setText(Utils.getBundleString("Configure"));
        configureButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                configureButtonActionPerformed(evt);
            }
        });
        jPanel7.add(configureButton);

        jPanel6.add(jPanel7, BorderLayout.SOUTH);

        jPanel1.add(jPanel6, BorderLayout.EAST);

        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * Acts only on the first selected row, even when several are selected. Column 0 gives the
     * serial number and column 1 the authority, and only the serial number and this panel's node
     * are passed on to open the settings.
     */
    private void configureButtonActionPerformed(ActionEvent evt) {

        int selectedIndex = castCertificateTablePanel.getTable().getSelectedRow();
        if (selectedIndex != -1) {
            // The table may be sorted, so the view row is mapped to a model row before the values
            // are read; for example, view row 0 may be model row 3.
            selectedIndex = castCertificateTablePanel.getSorter().modelIndex(selectedIndex);

            String serialNo = (String) controllerCertTableModel.getValueAt(selectedIndex, 0);
            String cAuthority = (String) controllerCertTableModel.getValueAt(selectedIndex, 1);
           
            CisMobileNodeCertInfo mobileCertInfo = new CisMobileNodeCertInfo(serialNo, cAuthority);
           
            FmcNodePopupActionListenerCollection.configureFmcNodesSettings(serialNo, panelCisNode);
           
            
        }
    }

    private RenratorJTablePanel castCertificateTablePanel;

    private void configureCertificateTable() {
        castCertificateTablePanel = (RenratorJTablePanel) certificateTablePanel;
        castCertificateTablePanel.setColumnWidthAndTooltips();
        // Several rows can be selected, but Configure uses only the first of them.
        castCertificateTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        SelectionListener listener = new SelectionListener(castCertificateTablePanel.getTable());
        castCertificateTablePanel.getTable().getSelectionModel().addListSelectionListener(listener);

    }

    /**
     * The button is enabled only when at least one row is selected, so
     * configureButtonActionPerformed normally sees a selection.
     */
    private void enableDisableConfigureButton() {
        if (castCertificateTablePanel.getTable().getSelectedRowCount() < 1) {
            configureButton.setEnabled(false);
        } else {
            configureButton.setEnabled(true);
        }
    }

    private void addValidation() {

    }

    private void initData() {
       	
        try {
        	
           // Replaces the empty list the field starts with.
           mobileCerts = panelCisNode.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
         
            for(CisMobileNodeCertInfo certData : mobileCerts )
            {
                // Adds a certificate only when the model's lookup for its serial number gives null
                // or an empty string, so serial numbers already present with a value are not added
                // again.
                if(!((controllerCertTableModel.getCert(certData.getSerialNum()) != null) && (!controllerCertTableModel.getCert(certData.getSerialNum()).equals("")) ))
                {
                	controllerCertTableModel.addCert(certData.getSerialNum(), certData.getCertName());
                }
            }
            
            // No row is selected yet and no selection event has fired, so this call sets the
            // starting state, which is disabled.
            enableDisableConfigureButton();

        } catch (Exception e) {
            Debug.error(e);
        }
    }

    class SelectionListener implements ListSelectionListener {
        JTable table;

        SelectionListener(JTable table) {
            this.table = table;
        }

        public void valueChanged(ListSelectionEvent e) {

            ListSelectionModel lsm = (ListSelectionModel) e.getSource();

            int firstIndex = e.getFirstIndex();
            int lastIndex = e.getLastIndex();
            boolean isAdjusting = e.getValueIsAdjusting();
            boolean isAutoSelecting = castCertificateTablePanel.isAutoSelecting();

            // Skips events that come mid-drag and selections the table panel makes by itself, so
            // the button is updated only when a user's selection has settled.
            if (isAdjusting || isAutoSelecting) {
                return;
            }

            enableDisableConfigureButton();

        }
    }

    // Variables declaration - do not modify
    private javax.swing.JPanel certificateTablePanel;
    private javax.swing.JButton configureButton;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;

    private ControllerCertTableModel controllerCertTableModel = null;
    private ArrayList<CisMobileNodeCertInfo> mobileCerts = new ArrayList<CisMobileNodeCertInfo>();

}
