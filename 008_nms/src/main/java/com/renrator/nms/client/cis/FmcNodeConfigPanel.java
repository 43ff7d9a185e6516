/*
 * Shows the mobile-node certificates from a CisNode's mobility ACL config in a filterable,
 * single-selection table, with a Configure button and a popup menu on the table. The constructor
 * builds the widgets, wires the table, loads the rows, attaches the search field as filter and
 * registers help. Each selection change, whether from the keyboard or the mouse, enables or
 * disables Configure and tells the popup menu which serial number and node are current. Configure
 * reads the selected row's serial number from model column 1 and hands it, with the node, to
 * FmcNodePopupActionListenerCollection.configureFmcNodesSettings.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.CisMobileNodeCertInfo;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.mobility.MobilityPopupMenu;
import com.renrator.nms.ctrl.client.model.ControllerCertTableModel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.help.HelpInterface;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FmcNodeConfigPanel extends JPanel implements HelpInterface{

    /**
     * The order here matters: the table model must exist before initComponents wraps it in the
     * table panel, and configureCertificateTable must set castCertificateTablePanel before
     * initData and setFilter use it.
     */
    public FmcNodeConfigPanel(CisNode cisNode) {
        panelCisNode = cisNode;
        controllerCertTableModel = new ControllerCertTableModel();
        initComponents();
        configureCertificateTable();
        addValidation();
        initData();
        castCertificateTablePanel.setFilter(regexTextField);
        HelpManager.getInstance().registerHelp(this,HELP_TOPIC_ID);
    }

    /**
     * Puts the search row at the top and the labelled table in the centre, with Configure pinned
     * to the bottom of a column on the table's east side.
     */
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        certificateTablePanel = new RenratorJTablePanel(controllerCertTableModel);
        jPanel6 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        configureButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        regexTextField = new javax.swing.JTextField();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new java.awt.BorderLayout(0, 5));

        jPanel1.setLayout(new java.awt.BorderLayout());

        jLabel3.setText(ControllerGuiUtils.getBundleString("Access_Control_List_:")); // NOI18N

        jPanel1.add(jLabel3, java.awt.BorderLayout.NORTH);
        jPanel1.add(certificateTablePanel, BorderLayout.CENTER);

        jPanel6.setLayout(new java.awt.BorderLayout());

        // Zero rows and one column let the grid stack any number of buttons vertically.
        jPanel7.setLayout(new java.awt.GridLayout(0, 1));

        configureButton.setText(Utils.getBundleString("Configure"));
        configureButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                configureButtonActionPerformed(evt);
            }
        });
        jPanel7.add(configureButton);
        jPanel6.add(jPanel7, java.awt.BorderLayout.SOUTH);
        jPanel1.add(jPanel6, java.awt.BorderLayout.EAST);
        add(jPanel1, BorderLayout.CENTER);

        jPanel2.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

        jLabel5.setText(Utils.getBundleString("Search_Expression:"));
        jPanel2.add(jLabel5);

        regexTextField.setPreferredSize(new java.awt.Dimension(200, 20));
        jPanel2.add(regexTextField);

        add(jPanel2, BorderLayout.NORTH);
    }

    /**
     * Takes the selected view row, maps it through the sorter to a model row and reads the serial
     * number (column 1) and authority (column 2) from the model.
     */
    private void configureButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int selectedIndex = castCertificateTablePanel.getTable().getSelectedRow();
        int selectedRow = castCertificateTablePanel.getTable().convertRowIndexToModel(selectedIndex);
        // With no row selected, getSelectedRow returns -1 and nothing is configured.
        if(selectedIndex != -1) {
            int selected = castCertificateTablePanel.getSorter().modelIndex(selectedRow);
            String serialNo = (String)controllerCertTableModel.getValueAt(selected,1);
            String cAuthority = (String)controllerCertTableModel.getValueAt(selected,2);
            CisMobileNodeCertInfo mobileNodeCertInfo = new CisMobileNodeCertInfo(serialNo, cAuthority);
            // Only the serial number and this panel's node are passed on.
            FmcNodePopupActionListenerCollection.configureFmcNodesSettings(serialNo, panelCisNode);
        }
    }

    private void configureCertificateTable() {

        // The cast works because initComponents always builds certificateTablePanel as a
        // RenratorJTablePanel.
        castCertificateTablePanel = (RenratorJTablePanel)certificateTablePanel;
        // Single selection means the minimum selection index used in the listener below is the one
        // selected row.
        castCertificateTablePanel.setColumnWidthAndTooltips();
        castCertificateTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        /** Create the popup into menu */
        mPopupMenu = new MobilityPopupMenu();
        castCertificateTablePanel.getTable().setComponentPopupMenu(mPopupMenu);

        // Skips events while the selection is still adjusting, such as during a drag, or while the
        // panel is auto-selecting. This way the button and popup menu update once, for the final
        // selection.
        castCertificateTablePanel.getTable().getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    @Override
                    public void valueChanged(ListSelectionEvent e) {
                        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                        int firstIndex = e.getFirstIndex();
                        int lastIndex = e.getLastIndex();
                        boolean isAdjusting = e.getValueIsAdjusting();
                        boolean isAutoSelecting = castCertificateTablePanel.isAutoSelecting();

                        if (!isAdjusting && !isAutoSelecting) {
                            enableDisableConfigureButton();
                            if (lsm.isSelectionEmpty()) {
                                NmsClientLogManager.getLogger().info(" <none>");
                                // An empty selection clears the popup's node with an empty serial
                                // and a null node.
                                mPopupMenu.selectedNode("", null);
                            } else {
                                int minIndex = lsm.getMinSelectionIndex();
                                // View indexes differ from model indexes once the table is sorted,
                                // so the index goes through the sorter before the model is read.
                                int selected = castCertificateTablePanel.getSorter().modelIndex(minIndex);
                                String serialNo = (String)controllerCertTableModel.getValueAt(selected,1);
                                mPopupMenu.selectedNode(serialNo, panelCisNode);
                            }
                        } else {
                            return;
                        }
                    }
                });

        castCertificateTablePanel.getTable().addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                maybeShowPopup(e);
            }

            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                maybeShowPopup(e);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                maybeShowPopup(e);
            }

            // This runs on click, press and release, so any mouse button first selects the row
            // under the pointer. The popup is shown only on the event the platform reports as the
            // popup trigger, which is press on some platforms and release on others.
            private void maybeShowPopup(java.awt.event.MouseEvent e) {

                int r = castCertificateTablePanel.getTable().rowAtPoint(e.getPoint());
                // Setting the selection also fires the selection listener above, which updates the
                // Configure button.
                castCertificateTablePanel.getTable().getSelectionModel().setSelectionInterval(r,r);
                int selected = castCertificateTablePanel.getSorter().modelIndex(r);
                String serialNo = (String)controllerCertTableModel.getValueAt(selected,1);
                mPopupMenu.selectedNode(serialNo, panelCisNode);
                mPopupMenu.updateFields();
                if (e.isPopupTrigger()) {
                    mPopupMenu.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        });
    }

    /**
     * Configure is enabled exactly when at least one row is selected.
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

    /**
     * Reads the certificate list through the node's system and mobility ACL config. Any exception
     * along that chain or while adding rows is passed to Debug.error, and the rows added so far
     * stay in the table.
     */
    private void initData() {
        try {
            mobileCerts = panelCisNode.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
            for (CisMobileNodeCertInfo certData : mobileCerts) {
                // A serial number whose model entry is already non-null and non-empty is skipped.
                // For example, serials A, A, B give one row each for A and B, as long as A's first
                // entry is non-empty.
                if((controllerCertTableModel.getCert(certData.getSerialNum()) != null) && (!controllerCertTableModel.getCert(certData.getSerialNum()).equals(""))) {
                    continue;
                } else {
                    controllerCertTableModel.addCert(certData.getSerialNum(), certData.getCertName());
                }
            }
            // Run after loading, so the initial button state matches the empty initial selection.
            enableDisableConfigureButton();
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    @Override
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }

    // Variables declaration - do not modify
    private javax.swing.JPanel certificateTablePanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JButton configureButton;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JTextField regexTextField;
    private javax.swing.JLabel jLabel3;

    /**
     * Created in the constructor before initComponents, because the table panel is built around
     * it.
     */
    private ControllerCertTableModel controllerCertTableModel = null;
    /**
     * The same object as certificateTablePanel, held as RenratorJTablePanel for access to its
     * table, sorter and filter.
     */
    private RenratorJTablePanel castCertificateTablePanel;
    private MobilityPopupMenu mPopupMenu;
    /**
     * Replaced by the list read in initData.
     */
    private ArrayList<CisMobileNodeCertInfo> mobileCerts = new ArrayList<CisMobileNodeCertInfo>();
    /**
     * Key registered with HelpManager and returned by getHelpTopicId.
     */
    private static String HELP_TOPIC_ID = "fmc_hotport_cfg";
    /**
     * Source of the certificate data, and the node handed to the popup menu and to configuration.
     */
    private CisNode panelCisNode;

    /**
     * Applies the same adjusting and auto-select check as the table's anonymous listener, but it
     * only refreshes the Configure button and leaves the popup menu untouched.
     */
    class SelectionListener implements ListSelectionListener {
        JTable table;

        // It is necessary to keep the table since it is not possible
        // to determine the table from the event's source
        SelectionListener(JTable table) {
            this.table = table;
        }
        @Override
        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            int firstIndex = e.getFirstIndex();
            int lastIndex = e.getLastIndex();
            boolean isAdjusting = e.getValueIsAdjusting();
            boolean isAutoSelecting = castCertificateTablePanel.isAutoSelecting();

            if (!isAdjusting && !isAutoSelecting) {
                enableDisableConfigureButton();
            } else {
                return;
            }
        }
    }
}
