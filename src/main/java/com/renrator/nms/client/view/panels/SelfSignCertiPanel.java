/*
 * Builds the panel for creating or removing a self-signed certificate issuer on the current mesh.
 * It also chooses which nodes move to that issuer. The constructor fetches the mesh's node
 * collection and builds two certificate tables. It then lays out the widgets, loads trusted-node
 * certificates and issuer names over RMI, and installs text filters. Two maps from serial number
 * to node type are the real state: the Add/Remove buttons and issuer-list selection move serials
 * between them, then rebuild both tables from them. doOk validates, asks for confirmation, records
 * create (1) or remove (0), and hands this panel and the mesh id to the inherited config fields;
 * callers then read the getters.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.NodeCertificateTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * This Class is responsible for generating the self-signed certificates
 */

public class SelfSignCertiPanel extends AbstractConfigPanel {

    /**
     * Mesh id read once at construction; every remote lookup here and the configMeshId published
     * by doOk use this value, not a later one.
     */
    private int currentMeshId;

    /**
     * Nodes of the current mesh, keyed as the remote collection defines; stays null when the
     * remote fetch fails, which makes initData find no trusted nodes.
     */
    private NmsNodeCollection nmsNodeCollection = null;

    /**
     * Order matters: the table models and their panels must exist before initComponents, which
     * reads their tables. initData and addValidation need the widgets that initComponents creates.
     */
    public SelfSignCertiPanel() {

        // Prefix for debug output so log lines show which method wrote them.
        String fn = "[GUI] SelfSignCertiPanel :: SelfSignCertiPanel ()";

        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        try {
            // A remote failure here is logged and leaves the collection null rather than aborting
            // panel construction.
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (Exception e) {
            nmsNodeCollection = null; // fail gracefully
            Debug.print(fn + e.getMessage());
        }

        // Each table gets its own model and its own sortable table panel; the sorter matters later
        // when view rows are mapped back to model rows.
        trustedNodeCertificateTableModel = new NodeCertificateTableModel();
        castTrustedNodesPanel = new RenratorJTablePanel(trustedNodeCertificateTableModel);
        nodesToReSignCertificateTableModel = new NodeCertificateTableModel();
        castNodesToReSignPanel = new RenratorJTablePanel(nodesToReSignCertificateTableModel);

        // initComponents assigns resignTable and trustedTable from these panels too; the
        // constructor assigns them again below with the same table objects.
        initComponents();

        //init the trusted table
        trustedTable = castTrustedNodesPanel.getTable();
        // Single selection is required because Add and Remove act on exactly one selected row.
        castTrustedNodesPanel.setColumnWidthAndTooltips();
        castTrustedNodesPanel.getTable().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        //init the to resign table
        resignTable = castNodesToReSignPanel.getTable();
        castNodesToReSignPanel.setColumnWidthAndTooltips();
        castNodesToReSignPanel.getTable().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Fills the trusted map and the issuer list, and hides the detail fields until they are
        // needed.
        initData();
        addValidation();
    }

    /**
     * Lays out, top to bottom, the issuer list, a grid of subject fields, and a row holding the
     * re-sign table, the Add/Remove buttons and the trusted table. Grid rows are: 0 issuer name, 1
     * organization, 2 unit, 3 local and state, 4 country, 5 validity with the days label.
     */
    private void initComponents() {

        listPanel = new javax.swing.JPanel();
        selfSignScrollPane = new javax.swing.JScrollPane();
        selfSignList = new javax.swing.JList();
        listLabel = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        detailPanel = new javax.swing.JPanel();
        namelabel = new javax.swing.JLabel();
        nameTextField = new javax.swing.JTextField();
        organizationLabel = new javax.swing.JLabel();
        localLabel = new javax.swing.JLabel();
        stateLabel = new javax.swing.JLabel();
        countryLabel = new javax.swing.JLabel();
        validity = new javax.swing.JLabel();
        organizationText = new javax.swing.JTextField();
        stateText = new javax.swing.JTextField();
        localText = new javax.swing.JTextField();
        countryText = new javax.swing.JTextField();
        validityText = new javax.swing.JTextField();
        unitLabel = new javax.swing.JLabel();
        unitTextField = new JTextField();
        daysLabel = new javax.swing.JLabel();
        signPanel = new javax.swing.JPanel();
        resignPanel = new javax.swing.JPanel();
        resignLabel = new javax.swing.JLabel();
        resignPane = new javax.swing.JScrollPane();
        resignTable = castNodesToReSignPanel.getTable();
        applyBtnPanel = new javax.swing.JPanel();
        addBtn = new javax.swing.JButton();
        removeBtn = new javax.swing.JButton();
        trustedPanel = new javax.swing.JPanel();
        trustedLabel = new javax.swing.JLabel();
        trustedPane = new javax.swing.JScrollPane();
        trustedTable = castTrustedNodesPanel.getTable();

        // The panel border is set three times in this method; the last call, with 30-pixel insets,
        // is the one that stays.
        setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(20, 20, 20, 20)));
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        listPanel.setLayout(new java.awt.BorderLayout());

        // The list shows the shared sorted model that initData fills with issuer names, so names
        // added there appear here without further wiring.
        selfSignList.setModel(availableSelfSignSortedList);
        // Selecting an issuer fills the name field and regroups the tables by that issuer; see
        // selfSignListValueChanged.
        selfSignList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {

            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                selfSignListValueChanged(evt);
            }
        });

        selfSignScrollPane.setViewportView(selfSignList);

        listPanel.add(selfSignScrollPane, java.awt.BorderLayout.CENTER);
        listLabel.setText(Utils.getBundleString("Available_Self_Sign_Certificates_:"));
        listPanel.add(listLabel, java.awt.BorderLayout.NORTH);

        add(listPanel);

        jPanel3.setLayout(new java.awt.BorderLayout());

        detailPanel.setLayout(new java.awt.GridBagLayout());

        namelabel.setText(Utils.getBundleString("New_Issuer_Name_:"));
        // No gridx or gridy is set for the name label and field, so GridBagLayout places them with
        // its relative defaults on the first row.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 4, 4, 4);
        detailPanel.add(namelabel, gridBagConstraints);

        nameTextField.setMinimumSize(new java.awt.Dimension(300, 19));
        nameTextField.setPreferredSize(new java.awt.Dimension(150, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 4, 4, 4);
        detailPanel.add(nameTextField, gridBagConstraints);

        organizationLabel.setText(Utils.getBundleString("Organization_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        detailPanel.add(organizationLabel, gridBagConstraints);

        localLabel.setText(Utils.getBundleString("Local_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        detailPanel.add(localLabel, gridBagConstraints);

        stateLabel.setText(Utils.getBundleString("State_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        detailPanel.add(stateLabel, gridBagConstraints);

        countryLabel.setText(Utils.getBundleString("Country_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        detailPanel.add(countryLabel, gridBagConstraints);

        validity.setText(Utils.getBundleString("Validity_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 20, 4);
        detailPanel.add(validity, gridBagConstraints);

        // Default subject values are seeded here; they are inserted before addValidation installs
        // its filters, so the filters do not check them.
        organizationText.setText("Renrator");
        organizationText.setMaximumSize(new java.awt.Dimension(150, 19));
        organizationText.setMinimumSize(new java.awt.Dimension(300, 19));
        organizationText.setPreferredSize(new java.awt.Dimension(150, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        detailPanel.add(organizationText, gridBagConstraints);

        stateText.setText("CA");
        stateText.setMaximumSize(new java.awt.Dimension(150, 19));
        stateText.setMinimumSize(new java.awt.Dimension(150, 19));
        stateText.setPreferredSize(new java.awt.Dimension(150, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        detailPanel.add(stateText, gridBagConstraints);

        localText.setText("Los Gatos");
        localText.setMaximumSize(new java.awt.Dimension(150, 19));
        localText.setMinimumSize(new java.awt.Dimension(150, 19));
        localText.setPreferredSize(new java.awt.Dimension(150, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        detailPanel.add(localText, gridBagConstraints);

        countryText.setText("US");
        countryText.setMaximumSize(new java.awt.Dimension(150, 19));
        countryText.setMinimumSize(new java.awt.Dimension(150, 19));
        countryText.setPreferredSize(new java.awt.Dimension(150, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        detailPanel.add(countryText, gridBagConstraints);

        // Default validity is given in days, as the days label beside it states; it has four
        // digits, matching the later digits-only filter.
        validityText.setText("5475");
        validityText.setMaximumSize(new java.awt.Dimension(150, 19));
        validityText.setMinimumSize(new java.awt.Dimension(150, 19));
        validityText.setPreferredSize(new java.awt.Dimension(150, 19));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 20, 4);
        detailPanel.add(validityText, gridBagConstraints);

        unitLabel.setText(Utils.getBundleString("Organization_Unit_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        detailPanel.add(unitLabel, gridBagConstraints);

        unitTextField.setText("HotPort");
        unitTextField.setMinimumSize(new java.awt.Dimension(150, 19));
        unitTextField.setPreferredSize(new java.awt.Dimension(150, 19));
        // Pressing Enter in the unit field reaches an empty handler, so it has no effect.
        unitTextField.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unitTextFieldActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        detailPanel.add(unitTextField, gridBagConstraints);

        daysLabel.setText(Utils.getBundleString("(Days)"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 20, 4);
        detailPanel.add(daysLabel, gridBagConstraints);

        jPanel3.add(detailPanel, java.awt.BorderLayout.NORTH);

        // Horizontal box: re-sign table on the left, buttons in the middle, trusted table on the
        // right, so the arrows in the button texts point the way each button moves a node.
        signPanel.setLayout(new javax.swing.BoxLayout(signPanel, javax.swing.BoxLayout.LINE_AXIS));

        setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(30, 30, 30, 30)));
        resignPanel.setMinimumSize(new java.awt.Dimension(250, 150));
        resignPanel.setPreferredSize(new java.awt.Dimension(250, 94));
        resignPanel.setLayout(new java.awt.BorderLayout());

        resignLabel.setText(Utils.getBundleString("Nodes_to_Re-Sign"));
        resignPanel.add(resignLabel, java.awt.BorderLayout.NORTH);

        resignPane.setMinimumSize(new java.awt.Dimension(250, 80));
        resignPane.setPreferredSize(new java.awt.Dimension(150, 80));
        resignPane.setViewportView(resignTable);

        resignPanel.add(resignPane, java.awt.BorderLayout.CENTER);

        signPanel.add(resignPanel);

        applyBtnPanel.setLayout(new java.awt.GridBagLayout());

        // Add moves a node from the trusted table on the right to the re-sign table on the left.
        addBtn.setText(Utils.getBundleString("<==__Add"));
        addBtn.setMaximumSize(new java.awt.Dimension(99, 23));
        addBtn.setMinimumSize(new java.awt.Dimension(99, 23));
        addBtn.setPreferredSize(new java.awt.Dimension(99, 23));
        addBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        applyBtnPanel.add(addBtn, gridBagConstraints);

        // Remove moves a node from the re-sign table back to the trusted table.
        removeBtn.setText(Utils.getBundleString("Remove__==>"));
        removeBtn.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        applyBtnPanel.add(removeBtn, gridBagConstraints);

        signPanel.add(applyBtnPanel);

        setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(30, 30, 30, 30)));
        trustedPanel.setMinimumSize(new java.awt.Dimension(250, 150));
        trustedPanel.setPreferredSize(new java.awt.Dimension(250, 94));
        trustedPanel.setLayout(new java.awt.BorderLayout());

        trustedLabel.setText(Utils.getBundleString("Trusted_Nodes"));
        trustedPanel.add(trustedLabel, java.awt.BorderLayout.NORTH);

        trustedPane.setMinimumSize(new java.awt.Dimension(250, 80));
        trustedPane.setPreferredSize(new java.awt.Dimension(150, 80));
        trustedPane.setViewportView(trustedTable);

        trustedPanel.add(trustedPane, java.awt.BorderLayout.CENTER);

        signPanel.add(trustedPanel);

        jPanel3.add(signPanel, java.awt.BorderLayout.CENTER);

        add(jPanel3);

    }

    /**
     * Empty handler wired to the unit field's action event.
     */
    private void unitTextFieldActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Moves the one selected re-sign row back into the trusted map and rebuilds both tables; with
     * no selection it shows a message and changes nothing.
     */
    private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {

        int selected = castNodesToReSignPanel.getTable().getSelectedRow();
        if (selected < 0) {
            JOptionPane.showMessageDialog(this, "Select one node from the Resign List", "Wrong Selection", javax.swing.JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The selected row is a view index of a sortable table; it is converted to the model index
        // so the values read below belong to the row the user sees.
        selected = castNodesToReSignPanel.getSorter().modelIndex(selected);

        // Column 0 holds the node type and column 1 the serial number, the layout produced by
        // getNodesToReSignStringArry.
        String selectedItemType = this.nodesToReSignCertificateTableModel.getValueAt(selected, 0).toString();
        String selectedItem = this.nodesToReSignCertificateTableModel.getValueAt(selected, 1).toString();
        // Putting into one map and removing from the other keeps a serial in only one of the two
        // tables.
        trustedSerialNo.put(selectedItem, selectedItemType);
        nodesToResignSerialNo.remove(selectedItem);
        // Both tables are rebuilt from the maps, because both maps changed.
        updateNodesToSignTable();
        updateTrustedNodesTable();

    }

    /**
     * Mirror of removeBtnActionPerformed: the one selected trusted row moves into the re-sign map.
     */
    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // move the selected trusted node to the re-sign table
        int selected = castTrustedNodesPanel.getTable().getSelectedRow();
        if (selected < 0) {
            JOptionPane.showMessageDialog(this, "Select one node from the Trusted Node List", "Wrong Selection", javax.swing.JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // View-to-model conversion, as in the Remove handler, so sorting the trusted table does
        // not move the wrong node.
        selected = castTrustedNodesPanel.getSorter().modelIndex(selected);

        // Reads type and serial by model row from the trusted model, columns 0 and 1 as built by
        // getTrustedNodesStringArry.
        String selectedItemType = this.trustedNodeCertificateTableModel.getValueAt(selected, 0).toString();
        String selectedItem = this.trustedNodeCertificateTableModel.getValueAt(selected, 1).toString();
        // The serial leaves the trusted map before it is added to the re-sign map under its node
        // type.
        trustedSerialNo.remove(selectedItem);
        nodesToResignSerialNo.put(selectedItem, selectedItemType);
        updateNodesToSignTable();
        updateTrustedNodesTable();

    }

    /**
     * Runs on every selection change; an empty selection, for example after the list is cleared,
     * does nothing.
     */
    private void selfSignListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        if (!selfSignList.isSelectionEmpty()) {
            // The chosen issuer goes into the name field and is also stored as the issuer to
            // remove, so a later remove in doOk targets this name.
            String caStr = selfSignList.getSelectedValue().toString();
            nameTextField.setText(caStr);
            this.setRemoveUserCN(caStr);
            ArrayList<String> nodeList = new ArrayList<String>();
            // Collects the common names, used as serial numbers, of trusted certificates whose
            // user CA issuer equals the selected name, without duplicates.
            Iterator<X509Certificate> iter = nodeCerts.iterator();
            while (iter.hasNext()) {
                X509Certificate cert = iter.next();
                String userCN = FtCertificateManager.getInstance().getUserCaIssuerName(cert);
                String serialNo = FtCertificateManager.getInstance().getCommonName(cert);
                // A serial issued by the selected issuer is added only once, even when several
                // certificates carry it.
                if (userCN.equals(caStr) && !nodeList.contains(serialNo))
                    nodeList.add(serialNo);
            }
            // Every node already queued for re-signing is returned to the trusted map first. The
            // loop walks a copy of the keys because it removes from the map it is reading.
            HashMap<String, String> reassignClone = (HashMap<String, String>) nodesToResignSerialNo.clone();
            for (String serialNo : reassignClone.keySet()) {
                String itemType = nodesToResignSerialNo.get(serialNo);
                if (itemType != null) {
                    trustedSerialNo.put(serialNo, itemType);
                }
                nodesToResignSerialNo.remove(serialNo);
            }

            // Each matching serial then moves from trusted to re-sign, but only if it is in the
            // trusted map, which holds live mesh nodes. Example: trusted {A, B}, re-sign {C},
            // issuer matches A and D: after the first loop trusted is {A, B, C}; here A moves and
            // D is skipped, leaving re-sign {A} and trusted {B, C}.
            if (!nodeList.isEmpty()) {
                nodesToResignSerialNo.clear(); // remove all
                for (String serialNo : nodeList) {
                    // A serial with no trusted entry gets no node type and is not queued; the
                    // remove below is then a no-op.
                    String itemType = trustedSerialNo.get(serialNo);
                    if (itemType != null) {
                        nodesToResignSerialNo.put(serialNo, itemType);
                    }
                    trustedSerialNo.remove(serialNo);
                }
            }

            // When no certificate matches, only the return of queued nodes to the trusted table is
            // shown.
            updateNodesToSignTable();
            updateTrustedNodesTable();
        }
    }
    ///////////////////////////////////////////////////////////
    // set the validation for the input textfields
    ///////////////////////////////////////////////////////////
    private void addValidation() {

        // Issuer Name
        AbstractDocument nameDoc = (AbstractDocument) nameTextField.getDocument();
        // Each text field gets a DocumentSizeFilter built from a number and a pattern; all fields
        // except validity use the same alphanumeric pattern, and the filters act on later edits to
        // each document.
        nameDoc.setDocumentFilter(new DocumentSizeFilter(16, "[0-9a-zA-Z]+"));
        // Organization
        AbstractDocument orgDoc = (AbstractDocument) organizationText.getDocument();
        orgDoc.setDocumentFilter(new DocumentSizeFilter(30, "[0-9a-zA-Z]+"));
        // Organization Unit
        AbstractDocument unitDoc = (AbstractDocument) unitTextField.getDocument();
        unitDoc.setDocumentFilter(new DocumentSizeFilter(30, "[0-9a-zA-Z]+"));
        // Local
        AbstractDocument localDoc = (AbstractDocument) localText.getDocument();
        localDoc.setDocumentFilter(new DocumentSizeFilter(16, "[0-9a-zA-Z]+"));
        // State
        AbstractDocument stateDoc = (AbstractDocument) stateText.getDocument();
        stateDoc.setDocumentFilter(new DocumentSizeFilter(16, "[0-9a-zA-Z]+"));
        // Country
        AbstractDocument countryDoc = (AbstractDocument) countryText.getDocument();
        countryDoc.setDocumentFilter(new DocumentSizeFilter(16, "[0-9a-zA-Z]+"));
        // Validity
        AbstractDocument validityDoc = (AbstractDocument) validityText.getDocument();
        // Validity alone is restricted to digits, with 4 as its number.
        validityDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

    }
    ///////////////////////////////////////////////////////////
    /// Show or hide the configuration fields
    ///////////////////////////////////////////////////////////
    private void enableDisableConfig(boolean flag) {
        // Toggles every subject field except the issuer name. Hidden fields keep their text, so
        // getters and isValidInput still see the defaults while they are hidden.
        organizationLabel.setVisible(flag);
        organizationText.setVisible(flag);
        unitLabel.setVisible(flag);
        unitTextField.setVisible(flag);
        localLabel.setVisible(flag);
        localText.setVisible(flag);
        stateLabel.setVisible(flag);
        stateText.setVisible(flag);
        countryLabel.setVisible(flag);
        countryText.setVisible(flag);
        validity.setVisible(flag);
        validityText.setVisible(flag);
        daysLabel.setVisible(flag);
    }

    /**
     * Builds one row per trusted serial as [node type, serial], the column layout the Add handler
     * reads back. Row order follows the map's iteration order, and an empty map gives a zero-row
     * array.
     */
    private String[][] getTrustedNodesStringArry() {
        int size = trustedSerialNo.size();
        String[][] certiArray = new String[size][2];

        // The row counter fills the array in step with key iteration, so every row is filled
        // exactly once.
        int row = 0;
        for (String serialNo : trustedSerialNo.keySet()) {
            certiArray[row][0] = trustedSerialNo.get(serialNo);
            certiArray[row][1] = serialNo;
            row++;
        }

        return certiArray;
    }
    /**
     * Same conversion as getTrustedNodesStringArry, over the re-sign map.
     */
    private String[][] getNodesToReSignStringArry() {
        int size = nodesToResignSerialNo.size();
        String[][] certiArray = new String[size][2];
        int row = 0;
        for (String serialNo : nodesToResignSerialNo.keySet()) {
            certiArray[row][0] = nodesToResignSerialNo.get(serialNo);
            certiArray[row][1] = serialNo;
            row++;
        }
        return certiArray;
    }
    /**
     * Replaces the model's rows with a fresh snapshot of the map and notifies the table so the
     * view redraws.
     */
    private void updateTrustedNodesTable() {
        trustedNodeCertificateTableModel.updateTable(getTrustedNodesStringArry());
        // Without this event the table would keep showing the old rows.
        trustedNodeCertificateTableModel.fireTableDataChanged();
    }
    private void updateNodesToSignTable() {
        this.nodesToReSignCertificateTableModel.updateTable(this.getNodesToReSignStringArry());
        this.nodesToReSignCertificateTableModel.fireTableDataChanged();
    }

    ///////////////////////////////////////////////////////////
    // Initialise the trusted nodes and the available issuers
    ///////////////////////////////////////////////////////////
    private void initData() {
        // Prefix for this method's debug output.
        String fn = "[GUI] SelfSignCertiPanel :: initData ()";
        // The panel starts with only the issuer name, list and tables visible.
        enableDisableConfig(false);

        /// collect the trusted node certificates
        ApNodeCollection apNodeCollection = null;
        RenratorControllerCollection ftCtrlNodeCollection = null;
        // Three remote calls share one handler. nodeCerts falls back to an empty list only when
        // the certificate fetch itself did not complete; a failure in a later call keeps the
        // certificates already fetched.
        try {
            nodeCerts = NmsRmiUtil.getRmiRemoteObject().getTrustedNodeCertificates(RenratorUtil.getClientId());
            apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
            ftCtrlNodeCollection = RenratorNMS.getRemoteFtControllerCollection();
        } catch (Exception ex) {
            Debug.print(fn + ex.getMessage());
            Debug.error(ex);
            // Ensures the loop below can always iterate, even with no certificates.
            if (nodeCerts == null) {
                nodeCerts = new ArrayList<X509Certificate>();
            }
        }

        // A certificate's common name is taken as a node serial number and matched against each
        // node's serial; when the node collection is null, the loop does not run.
        Iterator<X509Certificate> iter = nodeCerts.iterator();
        while (nmsNodeCollection != null && iter.hasNext()) {
            //get the common name ...
            String serialNo = FtCertificateManager.getInstance().getCommonName(iter.next());
            for (NmsNode nmsNode : nmsNodeCollection.values()) {
                NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
                // Only nodes that are up are treated as trusted; a matching node that is down is
                // left out of both tables.
                String sNo = nodeSysConfig.getNmc().getSerNo();
                // The map keeps one entry per serial, so a second matching node overwrites the
                // node type stored under that serial.
                if (sNo.equals(serialNo) && nmsNode.isNodeUp()) { // is alive
                    trustedSerialNo.put(serialNo, nodeSysConfig.getNodeType());
                }
            }
            // Logged for every certificate, whether or not it matched a live node.
            Debug.print(fn + "< Trusted Serial No = " + serialNo + ">");
        }
        // Both tables are drawn from the maps; the re-sign table starts empty.
        updateTrustedNodesTable();
        updateNodesToSignTable();

        Collection<String> userCaNames = null;
        try {
            // Issuer names come from the same remote object as the certificates; on failure the
            // list simply stays empty.
            userCaNames = NmsRmiUtil.getRmiRemoteObject().getAllSelfSignedIssuerNames(RenratorUtil.getClientId());
        } catch (Exception ex) {
            Debug.error(ex);
            userCaNames = new ArrayList<String>();
        }
        Iterator<String> userCaIter = userCaNames.iterator();
        while (userCaIter.hasNext()) {
            String name = userCaIter.next();
            // Each name goes into the sorted model behind the issuer list.
            availableSelfSignSortedList.addElement(name);
        }

    }

    /**
     * Turns queued serials back into node objects by scanning the whole node collection for each
     * serial. A node is added once per matching serial, and no up-or-down check is made here. The
     * result follows the re-sign map's iteration order.
     */
    public ArrayList<NmsNode> getNodesToReSign() {
        ArrayList<NmsNode> nmsNodeArrayList = new ArrayList<NmsNode>();
        for (String serialNum : nodesToResignSerialNo.keySet()) {
            for (NmsNode nmsNode : nmsNodeCollection.values()) {
                NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
                String serialNo = nodeSysConfig.getNmc().getSerNo();
                // Compares the node's serial with the queued one exactly, as initData did when
                // filling the maps.
                if (serialNo.equals(serialNum))
                    nmsNodeArrayList.add(nmsNode);
            }
        }
        return nmsNodeArrayList;
    }

    /**
     * These getters return the raw field text, untrimmed, including hidden fields, for the caller
     * that carries out the operation.
     */
    public String getIssuerName() {
        return nameTextField.getText();
    }

    public String getOrganizationUnit() {
        return unitTextField.getText();
    }

    public String getOrganization() {
        return organizationText.getText();
    }

    public String getValidity() {
        return validityText.getText();
    }

    public String getLocal() {
        return localText.getText();
    }

    public String getState() {
        return stateText.getText();
    }

    public String getCountry() {
        return countryText.getText();
    }

    /**
     * Checks fields in a fixed order: issuer, unit, organization, validity, local, state, country.
     * The first one that is empty or only whitespace shows its message and returns false, so only
     * one error appears at a time.
     */
    private boolean isValidInput() {
        String issuerName = getIssuerName();
        String unit = getOrganizationUnit();
        String organization = getOrganization();
        String validity = getValidity();
        String local = getLocal();
        String state = getState();
        String country = getCountry();
        // The trim check catches both empty text and text made only of spaces.
        if (issuerName.equals(null) || issuerName.trim().equals("")) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Issuer_Name_cannot_be_blank.__Please_enter_the_Issuer_Name."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (unit.equals(null) || unit.trim().equals("")) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Organization_Unit_cannot_be_blank.__Please_enter_the_Organization_Unit."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (organization.equals(null) || organization.trim().equals("")) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Organization_cannot_be_blank.__Please_enter_the_Organization."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (validity.equals(null) || validity.trim().equals("")) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Validity_Period_cannot_be_blank.__Please_enter_the_Validity_Period."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (local.equals(null) || local.trim().equals("")) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Local_cannot_be_blank.__Please_enter_the_Local."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (state.equals(null) || state.trim().equals("")) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("State_cannot_be_blank.__Please_enter_the_State."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (country.equals(null) || country.trim().equals("")) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Country_cannot_be_blank.__Please_enter_the_Country."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    @Override
    public void doCancel(Object o) {
    }

    @Override
    public boolean doOk(Object o) {

        // we want to know if this event was generated
        // from a Create button or a Remove button.
        ConfigDialog d = (ConfigDialog) Utils.getDialog(this);
        // The owning ConfigDialog's flag tells a create request (OK button) from a remove request;
        // create needs all fields filled, remove needs only a chosen issuer.
        if (d.isOkButtonActivated) {
            // ok button caused this event
            if (!isValidInput()) {
                return false;
            }
        } else {
            // remove
            if (this.selfSignList.isSelectionEmpty()) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_select_an_issuer_name_to_remove"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

        }

        // Both paths must pass this confirmation, since either change reboots the affected nodes.
        int answer = JOptionPane.showConfirmDialog(this, "Changing the Certificate will cause the node to reboot.\nDo you wish to continue?", "Self-Sign Certificate Change", javax.swing.JOptionPane.YES_NO_OPTION);
        // Operation 1 means create and 0 means remove, matching the comment on the operation
        // field.
        if (answer == JOptionPane.YES_OPTION) {
            if (d.isOkButtonActivated) {
                setOperation(1);
            } else {
                setOperation(0);
            }
        } else {
            // No, or closing the dialog, returns false and leaves operation unchanged.
            return false;
        }
        // Hands this panel and its mesh id to the inherited fields; from here on, callers read the
        // issuer data and node list from this panel.
        config = this;
        configMeshId = currentMeshId;
        return true;
    }

    /**
     * Model behind the issuer list; entries are added in initData.
     */
    SortedListModel availableSelfSignSortedList = new SortedListModel();
    private RenratorJTablePanel castTrustedNodesPanel;
    private NodeCertificateTableModel trustedNodeCertificateTableModel;
    /**
     * Serial number to node type for trusted nodes; the trusted table is rebuilt from this map.
     * The moves in this class keep a serial in at most one of the two maps.
     */
    HashMap<String, String> trustedSerialNo = new HashMap<String, String>();

    private RenratorJTablePanel castNodesToReSignPanel;
    private NodeCertificateTableModel nodesToReSignCertificateTableModel;
    /**
     * Serial number to node type for nodes queued for re-signing; the re-sign table and
     * getNodesToReSign read this map.
     */
    HashMap<String, String> nodesToResignSerialNo = new HashMap<String, String>();

    private javax.swing.JButton addBtn;
    private javax.swing.JPanel applyBtnPanel;
    private javax.swing.JLabel countryLabel;
    private javax.swing.JTextField countryText;
    private javax.swing.JLabel daysLabel;
    private javax.swing.JPanel detailPanel;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel listLabel;
    private javax.swing.JPanel listPanel;
    private javax.swing.JLabel localLabel;
    private javax.swing.JTextField localText;
    private javax.swing.JTextField nameTextField;
    private javax.swing.JLabel namelabel;
    private javax.swing.JLabel organizationLabel;
    private javax.swing.JTextField organizationText;
    private javax.swing.JButton removeBtn;
    private javax.swing.JLabel resignLabel;
    private javax.swing.JScrollPane resignPane;
    private javax.swing.JPanel resignPanel;
    private javax.swing.JTable resignTable;
    private javax.swing.JList selfSignList;
    private javax.swing.JScrollPane selfSignScrollPane;
    private javax.swing.JPanel signPanel;
    private javax.swing.JLabel stateLabel;
    private javax.swing.JTextField stateText;
    private javax.swing.JLabel trustedLabel;
    private javax.swing.JScrollPane trustedPane;
    private javax.swing.JPanel trustedPanel;
    private javax.swing.JTable trustedTable;
    private javax.swing.JLabel unitLabel;

    private javax.swing.JTextField unitTextField;
    private javax.swing.JLabel validity;

    private javax.swing.JTextField validityText;
    // 1 = create, 0 = remove
    private int operation = 1;
    /**
     * Issuer name chosen in the list, empty until a selection is made; it is set on every
     * selection, on the create path as well.
     */
    private String removeUserCN = "";

    /**
     * Read after doOk succeeds: 1 for create, 0 for remove; it starts at 1.
     */
    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    /**
     * Holds the last selected issuer name, which a remove operation targets.
     */
    public String getRemoveUserCN() {
        return removeUserCN;
    }

    public void setRemoveUserCN(String removeUserCN) {
        this.removeUserCN = removeUserCN;
    }

    /**
     * Trusted node certificates from the remote call; null until initData runs, and never null
     * afterwards.
     */
    private Collection<X509Certificate> nodeCerts;
}
