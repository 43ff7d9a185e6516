/*
 * Shows a single dialog that lists node certificates awaiting a trust decision and lets the user
 * trust them one row at a time. Certificates arrive in untrustedCert, and each table refresh moves
 * them into allCerts, dropping exact duplicates, before building the rows. Ticking a row's check
 * box stores that certificate as trusted, moves it to trustedCert and signals the node to be
 * retried or refreshed. Closing the dialog marks every remaining certificate's node as
 * disconnected and queues the certificate in untrustedCert. The static openFlag keeps a second
 * show call from reopening a dialog that is already open, though the call still refreshes its
 * table.
 */
package com.renrator.nms.gui;

import com.renrator.nms.ap.capi.ApclCapi;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.mnmtransport.FtCertificate;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.model.CertificateTableModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A single shared instance, created through getInstance, backs every show call.
 */
public class TrustConfirmPanel extends JDialog {

    /**
     * Certificates currently shown as table rows, in row order of the model. Entries are unique by
     * X509 equality because addCerts is the only way in.
     */
    private Vector<FtCertificate> allCerts = null;
    private Vector<FtCertificate> trustedCert = null;
    /**
     * Reset to null by the Close path, so the next getInstance call builds a new dialog with empty
     * lists.
     */
    private static TrustConfirmPanel confirmPanel = null;
    /**
     * True while the dialog is shown. The show methods set it and both button handlers clear it.
     */
    public static boolean openFlag = false;
    public static final String NO_CERT_INFO = "No Certificate Present";
    /**
     * Pending certificates that are not yet in the table. getCertificateArray drains this list,
     * and handleUntrustedCertificates refills it from the rows still undecided when the dialog
     * closes.
     */
    private Vector<FtCertificate> untrustedCert = null;
    private javax.swing.JButton applyBtn;
    private javax.swing.JPanel btnPanel;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel tablePanel;
    private javax.swing.JLabel trustLabel1;
    private com.renrator.nms.tableutil.RenratorJTablePanel trustTablePanel;
    private Vector<FtCertificate> conflictedCert = null;
    private String[][] trustStrArray;
    private CertificateTableModel certificateTableModel;

    /** Creates new form TrustConfirmPanel */
    private TrustConfirmPanel() {
        Debug.D2_CERT("TrustConfirmPanel::TrustConfirmPanel: " + "Constructing TrustConfirmPanel");
        untrustedCert = new Vector<FtCertificate>();
        allCerts = new Vector<FtCertificate>();
        trustedCert = new Vector<FtCertificate>();
        conflictedCert = new Vector<FtCertificate>();
        // The lists must exist before this call, because getCertificateArray iterates them to
        // build the initial rows. The model must also exist before initComponents, which wraps it
        // in the table panel.
        certificateTableModel = new CertificateTableModel(getCertificateArray(), false);
        initComponents();
        // initData runs last because it needs the table panel and the Cancel button that
        // initComponents creates.
        initData();
    }

    /**
     * Lazily creates the dialog. After a Close, which nulls the field, a call here constructs a
     * fresh dialog whose lists are all empty.
     */
    public static TrustConfirmPanel getInstance() {
        if (confirmPanel == null) {
            confirmPanel = new TrustConfirmPanel();
        }
        return confirmPanel;
    }

    private void initComponents() {

        trustLabel1 = new javax.swing.JLabel();
        tablePanel = new RenratorJTablePanel(certificateTableModel, false, true, true);
        btnPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        applyBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();

        addWindowListener(new java.awt.event.WindowAdapter() {

            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        trustLabel1.setText(NmsclGuiUtils.getBundleString("Untrusted_Nodes_Found"));
        getContentPane().add(trustLabel1, java.awt.BorderLayout.NORTH);

        getContentPane().add(tablePanel, java.awt.BorderLayout.CENTER);

        ImageIcon companyLogoIcon;
        // Only the combination of a rebranded build and that brand selects the alternate logo.
        // Every other case uses the default logo.
        if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode()) {
            companyLogoIcon = new ImageIcon(getClass().getResource("/images/forode_logo.gif"));
        } else {
            companyLogoIcon = new ImageIcon(getClass().getResource("/images/renratorLogoSmall.gif"));
        }

        JButton companyLogoButton = new JButton(companyLogoIcon);

        // make the button look like an icon label
        companyLogoButton.setFocusPainted(false);
        companyLogoButton.setMargin(new Insets(0, 0, 0, 0));
        companyLogoButton.setBorderPainted(false);
        companyLogoButton.setContentAreaFilled(false);

        btnPanel.add(companyLogoButton);

        // The glue takes up the spare width, so the button group sits at the right edge with the
        // logo on the left.
        btnPanel.add(Box.createHorizontalGlue());

        btnPanel.setLayout(new javax.swing.BoxLayout(btnPanel, javax.swing.BoxLayout.LINE_AXIS));

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The apply button is labelled Close. Its handler ends the session instead of applying a
        // pending change.
        applyBtn.setText(NmsclGuiUtils.getBundleString("Close"));
        applyBtn.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent e) {
                applyBtnActionPerformed(e);
            }
        });
        jPanel1.add(applyBtn);

        cancelBtn.setText(NmsclGuiUtils.getBundleString("Cancel"));
        cancelBtn.addActionListener(new ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        jPanel1.add(cancelBtn);

        btnPanel.add(jPanel1);

        getContentPane().add(btnPanel, java.awt.BorderLayout.SOUTH);

    }

    /** Closing the window acts like the close button */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        // The handler ignores its event argument, so null is passed. Closing the window therefore
        // runs the full Close path, including dropping the instance.
        applyBtnActionPerformed(null);
    }

    /**
     * Appends a certificate unless an equal X509 certificate is already listed. A null argument is
     * logged and ignored.
     */
    public void addCerts(FtCertificate newCert) {
        String method = "TrustConfirmPanel::addCerts: ";
        if (newCert == null) {
            Debug.D1_CERT(method + "Received null certificate.");
            return;
        }
        Debug.D2_CERT(method + newCert.getX509Certificate().getSubjectDN().getName() + " - begin");
        FtCertificate tempCert = null;
        try {
            Iterator<FtCertificate> iter = allCerts.iterator();
            while (iter.hasNext()) {
                tempCert = iter.next();
                // X509Certificate.equals compares the encoded certificates. Two different
                // certificates for the same node therefore both get rows.
                if (tempCert.getX509Certificate().equals(newCert.getX509Certificate())) {
                    Debug.D2_CERT(method + newCert.getX509Certificate().getSubjectDN().getName() + " - already contained.");
                    return;
                }
            }
        } catch (NullPointerException e) {
            Debug.error(e);
        }
        Debug.D2_CERT(method + newCert.getX509Certificate().getSubjectDN().getName() + " - added");
        allCerts.add(newCert);
        Debug.D2_CERT(method + newCert.getX509Certificate().getSubjectDN().getName() + " - end");
    }

    /**
     * Rebuilds the rows, which also pulls in any pending certificates, and tells the table that
     * all of its data changed.
     */
    private void updateTable() {
        certificateTableModel.updateTable(getCertificateArray());
        certificateTableModel.fireTableDataChanged();
    }

    /**
     * Produces one row of six strings per certificate in allCerts: common name, issuer, issuer of
     * a conflicting trusted certificate, validity, status and the Trust label. The rows are also
     * kept in trustStrArray.
     */
    private String[][] getCertificateArray() {
        FtCertificate tempCert = null;
        String method = "TrustConfirmPanel::getCertificateArray:  ";
        Iterator<FtCertificate> iter = null;
        try {
            Debug.D2_CERT(method + "Before add. untrustedCert.size=" + untrustedCert.size() + ", allCerts.size=" + allCerts.size());
            String serialNo = "";
            int i = 0;
            // move pending certificates into allCerts, which the table is built from
            Debug.D2_CERT(method + "Add " + untrustedCert.size() + " element(s) to allCerts");
            iter = untrustedCert.iterator();
            while (iter.hasNext()) {
                tempCert = iter.next();
                addCerts(tempCert);
            }
            // Clearing is safe because each pending certificate is now in allCerts, either newly
            // added or already present.
            untrustedCert.clear();
            Debug.D2_CERT(method + "After add.  untrustedCert.size=" + untrustedCert.size() + ", allCerts.size=" + allCerts.size());
            // The array is sized after the drain, so that pending certificates get rows too.
            trustStrArray = new String[allCerts.size()][6];

            iter = allCerts.iterator();
            while (iter.hasNext()) {
                tempCert = iter.next();
                X509Certificate eachCert = tempCert.getX509Certificate();
                serialNo = FtCertificateManager.getInstance().getCommonName(tempCert.getX509Certificate());

                X509Certificate trustcert = null;
                // The common name serves as the key into the trusted-node store.
                if (FtCertificateManager.getInstance().isNodeTrusted(serialNo)) {
                    trustcert = FtCertificateManager.getInstance().getTrustedNodeCertificateBySerialNumber(serialNo);

                    if (trustcert != null) {
                        String conflictIssuer = FtCertificateManager.getInstance().getIssuerName(eachCert);
                        String trustedIssuer = FtCertificateManager.getInstance().getIssuerName(trustcert);
                        // A stored certificate identical to the offered one is no conflict. For
                        // example, a node that reconnects with the same certificate it was trusted
                        // under shows NO_CERT_INFO in column 2.
                        if (eachCert.equals(trustcert)) {
                            trustcert = null;
                        }
                    }
                }

                trustStrArray[i][0] = FtCertificateManager.getInstance().getCommonName(eachCert);
                trustStrArray[i][1] = FtCertificateManager.getInstance().getIssuerName(eachCert);
                // Column 2 is the conflict marker. The renderer paints the row's check box red,
                // and the editor first calls removeTrustedCertificate, whenever this column is not
                // NO_CERT_INFO.
                trustStrArray[i][2] = trustcert == null ? NO_CERT_INFO : FtCertificateManager.getInstance().getIssuerName(trustcert);
                trustStrArray[i][3] = FtCertificateManager.getInstance().getValidityDateStr(eachCert);
                trustStrArray[i][4] = tempCert.getStatus();
                trustStrArray[i][5] = NmsclGuiUtils.getBundleString("Trust");
                Debug.D2_CERT(method + "Add array entry[" + i + "] for certificate<" + trustStrArray[i][0] + ">");
                i++;
            }
        } catch (NullPointerException e) {

            Debug.D2_CERT(method + "catch NULL pointer exception");
            if (iter == null) {
                Debug.D2_CERT(method + " - null iter");
            }
            if (allCerts == null) {
                Debug.D2_CERT(method + " - null allCerts");
            }
        }
        return trustStrArray;
    }

    /** Close the dialog, mark the remaining certificates untrusted and drop the instance */
    private void applyBtnActionPerformed(java.awt.event.ActionEvent evt) {
        String method = "TrustConfirmPanel::applyBtnActionPerformed: ";
        FtCertificate tempCert = null;
        X509Certificate cert = null;
        String serialNo = "";
        for (int j = 0; j < allCerts.size(); j++) {
            tempCert = allCerts.get(j);
            cert = tempCert.getX509Certificate();
            serialNo = FtCertificateManager.getInstance().getCommonName(cert);

        }

        // The flag is cleared before the dialog is hidden, so a later show call can open a new
        // dialog.
        openFlag = false;
        this.setVisible(false);
        this.dispose();
        // Every row left undecided is handed on before allCerts is emptied. Its node is marked
        // disconnected and it is queued in untrustedCert.
        handleUntrustedCertificates(allCerts);
        allCerts.clear();
        // Dropping the reference means the untrustedCert entries queued just above stay with this
        // discarded instance.
        confirmPanel = null;

    }

    /** Close the dialog and mark the remaining certificates untrusted */
    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {
        String method = "TrustConfirmPanel::cancelBtnActionPerformed: ";
        openFlag = false;
        this.setVisible(false);
        this.dispose();
        // Unlike Close, the instance is kept, so the certificates moved to untrustedCert reappear
        // as rows at the next updateTable.
        handleUntrustedCertificates(allCerts);
        allCerts.clear();

    }

    private void initData() {
        Debug.D2_CERT("TrustConfirm::initData: " + "");
        // Cancel stays hidden, so the user can only leave through Close or the window's close
        // control, which both take the Close path.
        cancelBtn.setVisible(false);

        trustTablePanel = (RenratorJTablePanel) tablePanel;
        // Looks up the check box column by the localized Trust label as its identifier. If the
        // model gives the column a different identifier, getColumn throws
        // IllegalArgumentException.
        javax.swing.table.TableColumn SecondColumn = trustTablePanel.getTable().getColumn(NmsclGuiUtils.getBundleString("Trust"));
        SecondColumn.setCellEditor(new TrustConfirmCellEditor());

        TableCellRenderer renderer = new CheckBoxRenderer();
        SecondColumn.setCellRenderer(renderer);
    }

    /**
     * Turns a click on a row's check box into a trust decision for that row's certificate.
     * getCellEditorValue returns null, so nothing is stored in the model.
     */
    class TrustConfirmCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        JCheckBox checkBox;
        String value = null;
        protected static final String TRUST = "Trust";

        public TrustConfirmCellEditor() {
            super();
            checkBox = new JCheckBox();
            checkBox.setHorizontalAlignment(JCheckBox.CENTER);
            checkBox.setActionCommand(TRUST);
            checkBox.addActionListener(this);
            checkBox.setBorderPainted(false);


        }

        /**
         * The check box acts as a one-shot trigger; ending the edit writes only the editor's null.
         * The selected view row is mapped through the sorter to a model row, and that row's common
         * name picks the first matching certificate in allCerts. Every exit calls
         * fireEditingStopped so the table leaves edit mode.
         */
        public void actionPerformed(ActionEvent e) {
            String method = "TrustConfirmPanel::actionPerformed: command=" + e.getActionCommand();
            Debug.D2_CERT(method);
            FtCertificate certificate = null;
            String selectedItem;
            if (TRUST.equals(e.getActionCommand())) {
                int selected = trustTablePanel.getTable().getSelectedRow();
                Debug.D3_CERT(method + "selected = " + selected);
                if (selected < 0) {
                    Debug.D1_CERT("Error: " + method + "Failed to get selected row.  selected=" + selected);
                    Debug.D1_CERT("Error: " + method + "Failed to get selected row.  event=" + e);
                    fireEditingStopped();
                    return;
                }
                // The selected row is a view index. It is converted to a model row because sorting
                // can reorder the view.
                int modelindex = trustTablePanel.getSorter().modelIndex(selected);
                selectedItem = certificateTableModel.getValueAt(modelindex, 0).toString();
                String issuer = certificateTableModel.getValueAt(modelindex, 2).toString();
                Debug.D3_CERT(method + "selected Item= " + selectedItem);
                certificate = getCertiFortheSerialNum(selectedItem);
                if (certificate == null) {
                    Debug.D0_CERT(method + "Failed to find certificate for serial number <" + selectedItem + ">");
                    fireEditingStopped();
                    return;
                }
                // Column 2 holding an issuer means a different certificate is already trusted for
                // this node.
                if (issuer != null && !issuer.trim().equals(NO_CERT_INFO)) {
                    FtCertificateManager.getInstance().removeTrustedCertificate(certificate.getX509Certificate());
                }
                // After the certificate is stored, the node's serial-number entry is removed from
                // the trusted-serial list, keyed by the common name.
                FtCertificateManager.getInstance().storeNodeTrustedCertificate(certificate.getX509Certificate());
                String nodeIp = FtCertificateManager.getInstance().getCommonName(certificate.getX509Certificate());
                FtCertificateManager.getInstance().removeTrustedSerialNumber(nodeIp);
                NmsFaultOrConfigChange aConfigChange = new NmsFaultOrConfigChange();


                // node type 2 is an AP node
                if (certificate.getNodeType() == 2) {

                    // AP nodes are woken through the AP retry thread and get no config-change
                    // event.
                    NodeApInfo apInfo = FtCertificateManager.getInstance().getNodeApInfo(nodeIp);

                    Debug.D2_CERT(method + "##### AP node. wake up failed AP retry thread for  " + nodeIp);
                    try {
                        ApclCapi.getApclRef().forceWakeUpApRetryThread(apInfo);
                    } catch (ApException ex) {
                        Debug.error(ex);
                    }

                } else {
                    // Head nodes send type 40 and other nodes send type 39. The registered
                    // callback receives the event below.
                    if (certificate.isHeadNode()) {
                        Debug.D2_CERT(method + "##### head node. wake up failed mesh retry thread for  " + nodeIp);
                        aConfigChange.setType(40);
                    } else {

                        Debug.D2_CERT(method + "##### Refresh node again to " + nodeIp);
                        aConfigChange.setType(39);

                    }

                    aConfigChange.setMeshId(certificate.getMeshId());
                    // A null thrown while reading the address is caught, and -1 is sent as the
                    // source address.
                    try {
                        aConfigChange.setSrcIp(certificate.getIpAddr());
                    } catch (NullPointerException e1) {
                        aConfigChange.setSrcIp(-1);
                    }
                    // Without a registered callback the event is dropped after logging. The
                    // certificate is still marked trusted below.
                    if (NodeDataCollection.getITlvCallbackInterface() != null) {
                        NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(aConfigChange);
                    } else {
                        Debug.D2_CERT(method + "No call back registration from MRM");
                    }
                }
                // The certificate leaves both allCerts and untrustedCert, so no later refresh or
                // Close brings it back as undecided.
                trustedCert.add(certificate);
                allCerts.remove(certificate);
                untrustedCert.remove(certificate);
                // Edit mode ends before the refresh drops the row, so the editor's value is not
                // written to a row that is gone (the last one) or that another certificate took.
                fireEditingStopped();
                updateTable();
            }
        }

        /**
         * Returning null means a finished edit writes null into the model cell.
         */
        public Object getCellEditorValue() {
            return null;
        }

        public Component getTableCellEditorComponent(JTable table,
                Object value, boolean isSelected, int row, int column) {

            // The single shared check box serves every row. The cast throws ClassCastException if
            // the cell holds anything other than a String or null.
            this.value = (String) value;
            return checkBox;
        }
    }

    /**
     * Linear search of allCerts for the first certificate whose common name equals the argument.
     * Returns null when nothing matches.
     */
    private FtCertificate getCertiFortheSerialNum(String serialNum) {
        X509Certificate cert = null;
        for (int i = 0; i < allCerts.size(); i++) {
            FtCertificate certificate = allCerts.get(i);
            cert = certificate.getX509Certificate();
            String serialno = FtCertificateManager.getInstance().getCommonName(cert);
            if (serialNum.equals(serialno)) {
                return allCerts.get(i);
            }
        }
        return null;
    }

    /**
     * Same search as getCertiFortheSerialNum, but over conflictedCert.
     */
    private FtCertificate getConflictCertiFortheSerialNum(String serialNum) {
        X509Certificate cert = null;
        for (int i = 0; i < conflictedCert.size(); i++) {
            FtCertificate certificate = conflictedCert.get(i);
            cert = certificate.getX509Certificate();
            String serialno = FtCertificateManager.getInstance().getCommonName(cert);
            if (serialNum.equals(serialno)) {
                return conflictedCert.get(i);
            }
        }
        return null;
    }

    /**
     * Meant for a caller that may block. Because the dialog is modal, setVisible(true) does not
     * return until the dialog is hidden.
     */
    public static void showTrustConfirmPanelSync() {
        final String method = "TrustConfirmPanel::showTrustConfirmPanelSync: ";
        Debug.D2_CERT(method + "<BEGIN>");
        // The table is refreshed on every call. A dialog that is already open shows newly queued
        // certificates even though it is not reopened.
        TrustConfirmPanel.getInstance().updateTable();
        if (!TrustConfirmPanel.openFlag) {
            TrustConfirmPanel.openFlag = true;
            java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();

            // Centres a 750 by 340 window. On a 1920 by 1080 screen, for example, x = (1920 - 750)
            // / 2 = 585 and y = (1080 - 340) / 2 = 370.
            TrustConfirmPanel.getInstance().setBounds(
                    (screenSize.width - 750) / 2, (screenSize.height - 340) / 2, 750, 340);
            ImageIcon frameIcon = new ImageIcon(TrustConfirmPanel.getInstance().getClass().getResource("/images/logo16-A.gif"));
            if (frameIcon != null) {
                TrustConfirmPanel.getInstance().setIconImage(frameIcon.getImage());
            }
            TrustConfirmPanel.getInstance().setTitle(NmsclGuiUtils.getBundleString("Trust_node_certificates"));
            TrustConfirmPanel.getInstance().setModal(true);
            // Only the blocking variant keeps the dialog above other windows. The queued variant
            // does not.
            TrustConfirmPanel.getInstance().setAlwaysOnTop(true);
            TrustConfirmPanel.getInstance().requestFocusInWindow();
            TrustConfirmPanel.getInstance().setVisible(true);
        }
        Debug.D2_CERT(method + "<END>");
    }

    public static void showTrustConfirmPanelAsync() {
        Debug.D2_CERT("TrustConfirmPanel::showTrustConfirmPanel: ");
        // Defers the refresh and the opening to the Swing event thread, so the caller returns at
        // once. Without the always-on-top setting, the dialog can open behind other windows.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                Debug.D2_CERT("showTrustConfirmPanel::invokeLater: call updateTable.");
                TrustConfirmPanel.getInstance().updateTable();
                if (!TrustConfirmPanel.openFlag) {
                    TrustConfirmPanel.openFlag = true;
                    java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
                    TrustConfirmPanel.getInstance().setBounds(
                            (screenSize.width - 750) / 2, (screenSize.height - 340) / 2, 750, 340);
                    TrustConfirmPanel.getInstance().setTitle(NmsclGuiUtils.getBundleString("Trust_node_certificates"));
                    ImageIcon frameIcon = new ImageIcon(getClass().getResource("/images/logo16-A.gif"));
                    if (frameIcon != null) {
                        TrustConfirmPanel.getInstance().setIconImage(frameIcon.getImage());
                    }
                    TrustConfirmPanel.getInstance().setModal(true);
                    TrustConfirmPanel.getInstance().requestFocusInWindow();
                    TrustConfirmPanel.getInstance().setVisible(true);
                }
            }
        });
    }

    /**
     * Marks each given certificate's node as disconnected and queues the certificate in
     * untrustedCert. The parameter hides the field of the same name, and both callers pass that
     * field.
     */
    private void handleUntrustedCertificates(Vector<FtCertificate> allCerts) {
        final String method = "TrustConfirmPanel::handleUntrustedCertificates: ";
        FtCertificate tempCert = null;
        try {

            Iterator<FtCertificate> iter = allCerts.iterator();
            String serialNo = "", commonName = "";
            int i = 0;
            while (iter.hasNext()) {
                tempCert = iter.next();
                Debug.D2_CERT(method + " handling untrusted certificate from node <" + tempCert.getIpAddr() + ">");
                // status 0: node disconnected
                FtCertificateManager.getInstance().setNmsNodeStatus(tempCert.getIpAddr(), 0);
                untrustedCert.add(tempCert);
            }
        } catch (Exception ex) {
            Debug.error(ex);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // The outer invokeLater and the one inside showTrustConfirmPanelAsync both queue work. The
        // dialog opens on the second pass through the event queue.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                showTrustConfirmPanelAsync();
            }
        });

    }

    /**
     * Draws every Trust cell as an unticked, centred check box. A red background flags rows whose
     * node already has a different trusted certificate.
     */
    class CheckBoxRenderer extends JCheckBox implements TableCellRenderer {

        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            final String method = "TrustConfirmPanel::CheckBoxRenderer";
            setBorder(null);
            setSelected(false);
            setHorizontalAlignment(CENTER);
            // The row passed in is a view index. It is mapped to the model before column 2 is
            // read, so the colour follows the right certificate under sorting.
            int modelindex = trustTablePanel.getSorter().modelIndex(row);
            Object object = certificateTableModel.getValueAt(modelindex, 2);
            String issuer = object.toString();
            // Matches the editor's test, so a red cell is exactly a row whose trust action calls
            // removeTrustedCertificate before storing.
            if (issuer != null && !issuer.trim().equals(NO_CERT_INFO)) {
                setBackground(Color.red);
            } else {
                setBackground(trustTablePanel.getTable().getBackground());
            }
            return this;
        }
    }
}
