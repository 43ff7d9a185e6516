/*
 * Lets the user pick up to one edge-mesh neighbor link per local radio (1 and 2) for a node, then
 * writes the choice into the node's link configuration. The constructor builds the Swing tables,
 * and initData attaches Add and Remove button editors. It then calls refreshEdgeMesh, which reads
 * the node's configured links into selectedLinkList and its per-radio neighbor lists into
 * initialNbrList before repainting every table. The table editors, renderers, manual-add fields
 * and doOk all share selectedLinkList, initialNbrList and the radio1addEnabled and
 * radio2addEnabled flags, which stop a second link from being chosen for a radio. doOk checks the
 * counts and stores the list, while doCancel only clears the static handle.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.EdgeMeshLinkTableModel;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.EdgeMeshLinksList;
import com.renrator.nms.tlv.EdgeMeshNeighborInfo;
import com.renrator.nms.tlv.EdgeMeshNeighborsList;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.validation.FtValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class EdgeMeshLinkSelectionPanel extends AbstractConfigPanel  {
	
	/**
	 * Static handle to the panel. It is null while the constructor runs and again after release,
	 * and updateEdgeMeshData tests it to decide whether to seed selectedLinkList.
	 */
	private static EdgeMeshLinkSelectionPanel instance = null;

	/**
	 * Returns null until a constructor has finished, and again once doOk or doCancel has called
	 * release.
	 */
	public static EdgeMeshLinkSelectionPanel getInstance() {
		return instance;
	}
	
	/** Creates new form EdgeMeshLinkSelectionPanel
	 * @param nmsNode
	 *  */
    public EdgeMeshLinkSelectionPanel(int meshId,NmsNode nmsNode) {
    	// Clearing the handle first makes the updateEdgeMeshData call reached through initData
    	// copy the node's configured links into selectedLinkList. The handle is set only at the
    	// end, so later refreshEdgeMesh calls do not add those links a second time.
    	instance = null;
    	selectedNode = nmsNode;
		currentMeshId = meshId;
		// The radio count decides whether the radio 2 tab is usable and whether its available
		// table is filled. doOk also uses it as the number of selected links it expects.
		numRadio = selectedNode.getNumRadios();
    	r1remoteIntfComboBoxModel = new SortedComboBoxModel();
    	r2remoteIntfComboBoxModel = new SortedComboBoxModel();
    	// The models must exist before initComponents, because the RenratorJTablePanel
    	// constructors there take them. The integer differs by role: 1 for the active table, 2 for
    	// the two selected tables whose Remove column initData looks up, and 3 for the two
    	// available tables whose Add column it looks up.
    	activeEdgeMeshLinkTableModel = new EdgeMeshLinkTableModel(new ArrayList<EdgeMeshNeighborInfo>(),1);
    	selectedEdgeMeshLinkTableModelR1 = new EdgeMeshLinkTableModel(new ArrayList<EdgeMeshNeighborInfo>(),2);
    	selectedEdgeMeshLinkTableModelR2 = new EdgeMeshLinkTableModel(new ArrayList<EdgeMeshNeighborInfo>(),2);
    	r1EdgeMeshLinkTableModel = new EdgeMeshLinkTableModel(new ArrayList<EdgeMeshNeighborInfo>(),3);
    	r2EdgeMeshLinkTableModel = new EdgeMeshLinkTableModel(new ArrayList<EdgeMeshNeighborInfo>(),3);
        // initComponents has to run before initData, which casts and configures the panels it
        // creates.
        initComponents();
        initData();
		instance = this;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        selectedPanel = new RenratorJTablePanel(activeEdgeMeshLinkTableModel);
        edgeMeshTabbedPane = new javax.swing.JTabbedPane();
        radio1ScrollPane = new javax.swing.JScrollPane();
        jPanel6 = new javax.swing.JPanel();
        selectedPanel1 = new RenratorJTablePanel(selectedEdgeMeshLinkTableModelR1);
        nbrSelectionPanel1 = new javax.swing.JPanel();
        r1TablePanel = new RenratorJTablePanel(r1EdgeMeshLinkTableModel);
        manuallyAddPanel1 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        remoteIfLabel1 = new javax.swing.JLabel();
        r1serialNoTextField = new javax.swing.JTextField();
        serialNoLabel1 = new javax.swing.JLabel();
        r1remoteIfComboBox = new javax.swing.JComboBox();
        jPanel11 = new javax.swing.JPanel();
        addRadio1Btn = new javax.swing.JButton();
        radio2ScrollPane = new javax.swing.JScrollPane();
        jPanel5 = new javax.swing.JPanel();
        selectedPanel2 = new RenratorJTablePanel(selectedEdgeMeshLinkTableModelR2);
        nbrSelectionPanel = new javax.swing.JPanel();
        r2TablePanel = new RenratorJTablePanel(r2EdgeMeshLinkTableModel);
        manuallyAddPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        remoteIfLabel = new javax.swing.JLabel();
        r2serialNoTextField = new javax.swing.JTextField();
        serialNoLabel = new javax.swing.JLabel();
        r2remoteIfComboBox = new javax.swing.JComboBox();
        jPanel4 = new javax.swing.JPanel();
        addRadio2Btn = new javax.swing.JButton();

        // The panel uses a BorderLayout with the active-link table at the top and the per-radio
        // tabs filling the center.
        setMinimumSize(new java.awt.Dimension(600, 480));
        setPreferredSize(new java.awt.Dimension(600, 480));
        setLayout(new java.awt.BorderLayout(0, 5));

        jPanel1.setMinimumSize(new java.awt.Dimension(470, 70));
        jPanel1.setPreferredSize(new java.awt.Dimension(470, 70));
        jPanel1.setLayout(new java.awt.BorderLayout());

        selectedPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Active_Link")));
        selectedPanel.setMaximumSize(new java.awt.Dimension(470, 70));
        selectedPanel.setMinimumSize(new java.awt.Dimension(470, 70));
        selectedPanel.setPreferredSize(new java.awt.Dimension(470, 70));
        jPanel1.add(selectedPanel, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        edgeMeshTabbedPane.setMaximumSize(new java.awt.Dimension(470, 300));
        edgeMeshTabbedPane.setMinimumSize(new java.awt.Dimension(470, 300));
        edgeMeshTabbedPane.setPreferredSize(new java.awt.Dimension(470, 300));
        // Each tab switch reloads both available tables from initialNbrList and reapplies the
        // manual-add enable flags.
        edgeMeshTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                edgeMeshTabbedPaneStateChanged(evt);
            }
        });

        jPanel6.setLayout(new java.awt.BorderLayout());

        selectedPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Selected_Link(s)")));
        selectedPanel1.setMaximumSize(new java.awt.Dimension(530, 90));
        selectedPanel1.setMinimumSize(new java.awt.Dimension(530, 90));
        selectedPanel1.setPreferredSize(new java.awt.Dimension(530, 90));
        jPanel6.add(selectedPanel1, java.awt.BorderLayout.NORTH);

        nbrSelectionPanel1.setMaximumSize(new java.awt.Dimension(470, 160));
        nbrSelectionPanel1.setLayout(new java.awt.BorderLayout(5, 0));

        r1TablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Available_Neighbor_Link(s)")));
        r1TablePanel.setMaximumSize(new java.awt.Dimension(470, 160));
        r1TablePanel.setMinimumSize(new java.awt.Dimension(470, 160));
        r1TablePanel.setPreferredSize(new java.awt.Dimension(470, 160));
        nbrSelectionPanel1.add(r1TablePanel, java.awt.BorderLayout.CENTER);

        jPanel6.add(nbrSelectionPanel1, java.awt.BorderLayout.CENTER);

        manuallyAddPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Neighbor_Link_Selection")));
        manuallyAddPanel1.setLayout(new java.awt.BorderLayout());

        jPanel10.setLayout(new java.awt.GridBagLayout());

        // In the manual-add grid, labels sit right-aligned in column 0 and inputs left-aligned in
        // column 1. The serial number is on grid row 1 and the remote interface on row 2, whatever
        // order they are added in.
        remoteIfLabel1.setText(Utils.getBundleString("Remote_Interface_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel10.add(remoteIfLabel1, gridBagConstraints);

        r1serialNoTextField.setColumns(20);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel10.add(r1serialNoTextField, gridBagConstraints);

        serialNoLabel1.setText(Utils.getBundleString("Remote_Serial_Number_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel10.add(serialNoLabel1, gridBagConstraints);

        r1remoteIfComboBox.setModel(r1remoteIntfComboBoxModel);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel10.add(r1remoteIfComboBox, gridBagConstraints);

        manuallyAddPanel1.add(jPanel10, java.awt.BorderLayout.CENTER);

        addRadio1Btn.setText(Utils.getBundleString("Add"));
        addRadio1Btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addRadio1BtnActionPerformed(evt);
            }
        });
        jPanel11.add(addRadio1Btn);

        manuallyAddPanel1.add(jPanel11, java.awt.BorderLayout.SOUTH);

        jPanel6.add(manuallyAddPanel1, java.awt.BorderLayout.SOUTH);

        radio1ScrollPane.setViewportView(jPanel6);

        // The radio 1 tab is index 0; initData disables every tab from index 1 onward when the
        // node has at most one radio.
        edgeMeshTabbedPane.addTab("Radio 1(PRIMARY LINK)", radio1ScrollPane);

        jPanel5.setLayout(new java.awt.BorderLayout());

        selectedPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Selected_Link(s)")));
        selectedPanel2.setMaximumSize(new java.awt.Dimension(530, 90));
        selectedPanel2.setMinimumSize(new java.awt.Dimension(530, 90));
        selectedPanel2.setPreferredSize(new java.awt.Dimension(530, 90));
        jPanel5.add(selectedPanel2, java.awt.BorderLayout.NORTH);

        nbrSelectionPanel.setMaximumSize(new java.awt.Dimension(470, 160));
        nbrSelectionPanel.setLayout(new java.awt.BorderLayout(5, 0));

        r2TablePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Available_Neighbor_Link(s)")));
        r2TablePanel.setMaximumSize(new java.awt.Dimension(470, 160));
        r2TablePanel.setMinimumSize(new java.awt.Dimension(470, 160));
        r2TablePanel.setPreferredSize(new java.awt.Dimension(470, 160));
        nbrSelectionPanel.add(r2TablePanel, java.awt.BorderLayout.CENTER);

        jPanel5.add(nbrSelectionPanel, java.awt.BorderLayout.CENTER);

        manuallyAddPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Neighbor_Link_Selection")));
        manuallyAddPanel.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.GridBagLayout());

        remoteIfLabel.setText(Utils.getBundleString("Remote_Interface_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(remoteIfLabel, gridBagConstraints);

        r2serialNoTextField.setColumns(20);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(r2serialNoTextField, gridBagConstraints);

        serialNoLabel.setText(Utils.getBundleString("Remote_Serial_Number_:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(serialNoLabel, gridBagConstraints);

        r2remoteIfComboBox.setModel(r2remoteIntfComboBoxModel);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel3.add(r2remoteIfComboBox, gridBagConstraints);

        manuallyAddPanel.add(jPanel3, java.awt.BorderLayout.CENTER);

        addRadio2Btn.setText(Utils.getBundleString("Add"));
        addRadio2Btn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addRadio2BtnActionPerformed(evt);
            }
        });
        jPanel4.add(addRadio2Btn);

        manuallyAddPanel.add(jPanel4, java.awt.BorderLayout.SOUTH);

        jPanel5.add(manuallyAddPanel, java.awt.BorderLayout.SOUTH);

        radio2ScrollPane.setViewportView(jPanel5);

        edgeMeshTabbedPane.addTab("Radio 2(SECONDARY LINK)", radio2ScrollPane);

        add(edgeMeshTabbedPane, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Rejects an invalid serial number with an error dialog and adds nothing; otherwise it builds
     * a radio 2 link from the typed serial and the chosen remote interface.
     */
    private void addRadio2BtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addRadio2BtnActionPerformed
		String serialNumber = r2serialNoTextField.getText();
		FtValidationResult result = FtValidation
				.isValidSerialNumber(serialNumber);
		if (!result.isStatus()) {
			JOptionPane.showMessageDialog(this, result.getStatusMessage(),
					Utils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);
			return;
		}
		addNeibourLink((byte) 2);
    }//GEN-LAST:event_addRadio2BtnActionPerformed

    /**
     * Same check as the radio 2 button, but the resulting link is placed on local interface 1.
     */
    private void addRadio1BtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addRadio1BtnActionPerformed
		String serialNumber = r1serialNoTextField.getText();
		FtValidationResult result = FtValidation
				.isValidSerialNumber(serialNumber);
		if (!result.isStatus()) {
			JOptionPane.showMessageDialog(this, result.getStatusMessage(),
					Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		addNeibourLink((byte) 1);
    }//GEN-LAST:event_addRadio1BtnActionPerformed

    /**
     * Fires for any tab change and only refreshes the available tables; selectedLinkList is not
     * touched here.
     */
    private void edgeMeshTabbedPaneStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_edgeMeshTabbedPaneStateChanged
		updateAvailableLinkTable();
    }//GEN-LAST:event_edgeMeshTabbedPaneStateChanged
    
	private void initData() {
		// These fields were created as RenratorJTablePanel in initComponents, so the casts
		// succeed. The typed copies give the cell editors access to getTable and getSorter.
		r1LinksPanel = (RenratorJTablePanel) r1TablePanel;
		r1LinksPanel.setColumnWidthAndTooltips();
		// Single selection matters because the cell editors use getSelectedRow to find the row
		// whose button was pressed.
		r1LinksPanel.getTable().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		r2LinksPanel = (RenratorJTablePanel) r2TablePanel;
		r2LinksPanel.setColumnWidthAndTooltips();
		r2LinksPanel.getTable().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		// The column is found by its localized header, so this bundle string must equal the header
		// the table model provides; JTable.getColumn throws IllegalArgumentException when no
		// column matches.
		TableColumn r1addColumn = r1LinksPanel.getTable().getColumn(Utils.getBundleString("Add"));
		// Each radio gets its own editor and renderer carrying local interface 1 or 2, which
		// chooses the tables and the enable flag they work with.
		r1addColumn.setCellEditor(new EdgeMeshCellEditor((byte) 1,true));
		r1addColumn.setCellRenderer(new ButtonRendererForEdgeMesh((byte) 1,true));
		
		TableColumn r2addColumn = r2LinksPanel.getTable().getColumn(Utils.getBundleString("Add"));
		r2addColumn.setCellEditor(new EdgeMeshCellEditor((byte) 2,true));
		r2addColumn.setCellRenderer(new ButtonRendererForEdgeMesh((byte) 2,true));

		activeLinksPanel = (RenratorJTablePanel) selectedPanel;
		activeLinksPanel.setColumnWidthAndTooltips();
		activeLinksPanel.getTable().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		selectedLinksPanel1 = (RenratorJTablePanel) selectedPanel1;
		selectedLinksPanel1.setColumnWidthAndTooltips();
		selectedLinksPanel1.getTable().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		
		TableColumn removeColumn = selectedLinksPanel1.getTable().getColumn(Utils.getBundleString("Remove"));
		removeColumn.setCellEditor(new EdgeMeshCellEditor((byte) 1,false));
		// Remove renderers use the one-argument constructor, so their interface stays 1; only Add
		// renderers read that value.
		removeColumn.setCellRenderer(new ButtonRendererForEdgeMesh(false));

		selectedLinksPanel2 = (RenratorJTablePanel) selectedPanel2;
		selectedLinksPanel2.setColumnWidthAndTooltips();
		selectedLinksPanel2.getTable().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);
		
		removeColumn = selectedLinksPanel2.getTable().getColumn(Utils.getBundleString("Remove"));
		removeColumn.setCellEditor(new EdgeMeshCellEditor((byte) 2,false));
		removeColumn.setCellRenderer(new ButtonRendererForEdgeMesh(false));

		// Both remote-interface combos offer the same two strings, which getRadioIndex maps back
		// to 1 and 2 when a link is added by hand.
		r1remoteIntfComboBoxModel.removeAllElements();
		r1remoteIntfComboBoxModel.addElement(RADIO_I_STRING);
		r1remoteIntfComboBoxModel.addElement(RADIO_II_STRING);
		
		r2remoteIntfComboBoxModel.removeAllElements();
		r2remoteIntfComboBoxModel.addElement(RADIO_I_STRING);
		r2remoteIntfComboBoxModel.addElement(RADIO_II_STRING);
		
		// With zero or one radio, radio 2 manual add is turned off and every tab after the first
		// is disabled, so only radio 1 can be edited.
		if (numRadio <= 1) {
			radio2addEnabled = false;
			for (int i=1;i<edgeMeshTabbedPane.getTabCount();i++) {
				edgeMeshTabbedPane.setEnabledAt(i,radio2addEnabled);
			}
		}
		
		// A selected item is set up front so addNeibourLink always has one to convert with
		// toString.
		r1remoteIfComboBox.setSelectedIndex(0);
		r2remoteIfComboBox.setSelectedIndex(0);
		
		refreshEdgeMesh();
	}

	/**
	 * Re-reads the node configuration and then redraws all five tables. The order matters because
	 * the tables are filled from the lists that updateEdgeMeshData rebuilds.
	 */
	public void refreshEdgeMesh() {
		updateEdgeMeshData();
		updateSelectedLinkTable();
	}

	/**
	 * Rebuilds the working lists from the node's LeoAceNodeSysConfig. Any exception raised while
	 * reading it is logged at severe level, and the lists keep whatever was filled before the
	 * failure.
	 */
	private void updateEdgeMeshData() {
    	try {
    		// initialNbrList and activeLinkList start empty on every call, while selectedLinkList
    		// is kept and can only grow here.
    		initialNbrList.clear();
    		activeLinkList = new ArrayList<EdgeMeshNeighborInfo>();
	    	if (selectedNode != null) {
	    		LeoAceNodeSysConfig lnsc = (LeoAceNodeSysConfig)selectedNode.getNodeSysConfig();
	    		NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
	    		// First pass covers the node's configured links; entries on any local interface
	    		// other than 1 or 2 are skipped.
	    		for (EdgeMeshNeighborInfo info : lnsc.getEmLinkConfigList().getLinksList()) {
	    			if (info.getLocalIfIndex() != 1 &&
	    					info.getLocalIfIndex() != 2) {
	    				continue; // ignore other links except Radio 1 and Radio 2
	    			}
	    			String serialNumber = info.getSerialNumber();
	    			// A null or blank serial is filled from the node that the mesh's remote
	    			// collection holds for the same IP. If no such node exists, the serial stays
	    			// as it was.
	    			if (serialNumber == null || serialNumber.trim().equals("")) {
		    			NmsNode nmsNode = nmsNodeCollection.getNmsNode(info.getIpAddress());
		    			if (nmsNode != null) {
			    			serialNumber = nmsNode.getNodeSysConfig().getNmc().getSerNo();
			    			info.setSerialNumber(serialNumber);
		    			}
	    			}
	    			// The auth state is reset to 0 on the configured link object itself;
	    			// updateSelectedLinkTable later raises it to 1 for links that appear among the
	    			// neighbors.
	    			info.setAuthState(0);
	    			// Seeding happens only while the handle is null, which is during the
	    			// constructor's call; later refreshes just print debug output.
	    			if (instance == null) {
	    				selectedLinkList.add(info.getClone());
	    			}else {
		    			Debug.print("EdgemeshLinkSelectionPanel : instance");
		    			Debug.print(selectedLinkList);
	    			}
	    		}
	    		// Second pass covers one neighbor list per array slot, stored under key slot plus
	    		// one. For a two-slot array, slot 0 becomes key 1 for radio 1 and slot 1 becomes
	    		// key 2 for radio 2.
	    		for (byte idx = 0; idx < lnsc.getEmNeighborConfigList().length; idx++){
	    			EdgeMeshNeighborsList neighborList = lnsc.getEmNeighborConfigList()[idx];
	    			ArrayList<EdgeMeshNeighborInfo> cloneList = new ArrayList<EdgeMeshNeighborInfo>();
	    			for (EdgeMeshNeighborInfo nbr : neighborList.getNeighborsList()) {
			    		// Filtering, serial filling and auth reads all work on the getClone result
			    		// rather than on the node's own neighbor entry.
			    		EdgeMeshNeighborInfo info = nbr.getClone();
		    			if (info.getLocalIfIndex() != 1 &&
		    					info.getLocalIfIndex() != 2) {
		    				continue; // ignore other links except Radio 1 and Radio 2
		    			}
		    			String serialNumber = info.getSerialNumber();
		    			if (serialNumber == null || serialNumber.trim().equals("")) {
			    			NmsNode nmsNode = nmsNodeCollection.getNmsNode(info.getIpAddress());
			    			if (nmsNode != null) {
				    			serialNumber = nmsNode.getNodeSysConfig().getNmc().getSerNo();
				    			info.setSerialNumber(serialNumber);
			    			}
		    			}
			    		// Neighbors whose auth state is 1 feed the Active Link table at the top.
			    		if (info.getAuthState() == 1) {
			    			activeLinkList.add(info);
			    		}
			    		// lastIndexOf relies on EdgeMeshNeighborInfo.equals. When it returns an
			    		// index above 0, the selected link at that index takes this neighbor's
			    		// auth state.
			    		int index = selectedLinkList.lastIndexOf(info);
			    		if (index > 0) {
			    			EdgeMeshNeighborInfo sInfo = selectedLinkList.get(index);
			    			sInfo.setAuthState(info.getAuthState());
			    		}
			    		// Every radio 1 or radio 2 neighbor goes into that radio's available list,
			    		// including ones that are already selected.
			    		cloneList.add(info);
	    			}
		    		byte radioIdx = (byte)(idx + 1);
		    		initialNbrList.put(radioIdx,cloneList);
	    		}
	    	}
    	}catch(Exception e){
    		NmsClientLogManager.getLogger().severe(e);
    	}
	}

	/**
	 * Maps a combo string to an interface number: "Radio 1" gives 1, "Radio 2" gives 2, and
	 * anything else gives -1. A null argument throws NullPointerException.
	 */
	public static byte getRadioIndex(String radioStr) {
		if (radioStr.equals(RADIO_I_STRING)){
			return 1;
		}
		else if (radioStr.equals(RADIO_II_STRING)) {
			return 2;
		}
		return -1;
	}
	
	/**
	 * Inverse of getRadioIndex; any index other than 1 or 2 shows as "UNKNOWN".
	 */
	public static String getRadioDisplayString(byte radioIndex) {
		String val = "UNKNOWN";
		switch(radioIndex){
		case 1:
			val = RADIO_I_STRING;
			break;
		case 2:
			val = RADIO_II_STRING;
			break;
		default:
			break;
		}
		return val;
	}
	
	/**
	 * Maps "PRIMARY" to 0 and "SECONDARY" to 1, matching the link types this class gives radio 1
	 * and radio 2 links. Any other string gives -1.
	 */
	public static byte getLinkTypeValue(String linkStr) {
		if (linkStr.equals(LINK_TYPE_ACTIVE_STRING)){
			return 0;
		}
		else if (linkStr.equals(LINK_TYPE_BACKUP_STRING)) {
			return 1;
		}
		return -1;
	}

	/**
	 * Inverse of getLinkTypeValue; values other than 0 and 1 show as "UNKNOWN".
	 */
	public static String getLinkTypeDisplayString(int link) {
		String val = "UNKNOWN";
		switch(link){
		case 0:
			val = LINK_TYPE_ACTIVE_STRING;
			break;
		case 1:
			val = LINK_TYPE_BACKUP_STRING;
			break;
		default:
			break;
		}
		return val;
	}

	/**
	 * Mode 1 shows as manual; 0 and every other value show as auto, because the default is set
	 * before the switch.
	 */
	public static String getModeTypeDisplayString(int mode) {
		String val = EM_MODE_AUTO_STRING;
		switch(mode){
		case 0:
			val = EM_MODE_AUTO_STRING;
			break;
		case 1:
			val = EM_MODE_MANUAL_STRING;
			break;
		default:
			break;
		}
		return val;
	}
	
	/**
	 * Linear search with equals over the neighbor lists of every radio. A link counts as present
	 * if any radio lists it, not only the radio it is configured on.
	 */
	public boolean isEdgeMeshLinkInNbrList(EdgeMeshNeighborInfo emNbrInfo) {
		for (ArrayList<EdgeMeshNeighborInfo> neighborList : initialNbrList.values()) {
			for (EdgeMeshNeighborInfo nbrInfo : neighborList) {
				if (nbrInfo.equals(emNbrInfo)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A missing map entry shows as an empty table. The radio 2 table is refreshed only on
	 * multi-radio nodes, so otherwise it keeps its empty start-up contents.
	 */
	private void updateAvailableLinkTable() {
		ArrayList<EdgeMeshNeighborInfo> neighborList = initialNbrList.get((byte) 1);
		if (neighborList != null) {
			r1EdgeMeshLinkTableModel.updataData(neighborList);
		}else {
			r1EdgeMeshLinkTableModel.updataData(new ArrayList<EdgeMeshNeighborInfo>());
		}
		r1EdgeMeshLinkTableModel.fireTableDataChanged();
		
		if (numRadio > 1) {
			neighborList = initialNbrList.get((byte) 2);
			if (neighborList != null) {
				r2EdgeMeshLinkTableModel.updataData(neighborList);
			}else {
				r2EdgeMeshLinkTableModel.updataData(new ArrayList<EdgeMeshNeighborInfo>());
			}
			r2EdgeMeshLinkTableModel.fireTableDataChanged();
		}
		
		// Runs last so the manual-add controls always match the current flags, even when only tabs
		// were switched.
		enableDisableManualAdd();
	}
	
	/**
	 * Splits selectedLinkList by local interface into the two selected tables. Any radio that has
	 * a selected link gets its add flag cleared here; flags are set back to true only by the
	 * Remove editor.
	 */
	private void updateSelectedLinkTable() {

		ArrayList<EdgeMeshNeighborInfo> selectedLinkListR1 = new ArrayList<EdgeMeshNeighborInfo>();
		ArrayList<EdgeMeshNeighborInfo> selectedLinkListR2 = new ArrayList<EdgeMeshNeighborInfo>();
		
		for (EdgeMeshNeighborInfo nbrInfo : selectedLinkList) {
			if (isEdgeMeshLinkInNbrList(nbrInfo)) {
				// A selected link found in any neighbor list is marked authorised with state 1;
				// links that are not found keep their previous state.
				nbrInfo.setAuthState(1);
			}
			// Link type is forced from the interface: radio 1 links become 0 (primary) and radio 2
			// links become 1 (secondary), whatever type they had before.
			if (nbrInfo.getLocalIfIndex()==1) {
				radio1addEnabled = false;
				nbrInfo.setLinkType(0);
				selectedLinkListR1.add(nbrInfo);
			}
			if (nbrInfo.getLocalIfIndex()==2) {
				radio2addEnabled = false;
				nbrInfo.setLinkType(1);
				selectedLinkListR2.add(nbrInfo);
			}
		}
		
		selectedEdgeMeshLinkTableModelR1.updataData(selectedLinkListR1);
		selectedEdgeMeshLinkTableModelR1.fireTableDataChanged();
		
		selectedEdgeMeshLinkTableModelR2.updataData(selectedLinkListR2);
		selectedEdgeMeshLinkTableModelR2.fireTableDataChanged();
		
		// The active table shows the activeLinkList built by the most recent updateEdgeMeshData,
		// not anything derived from the selection.
		activeEdgeMeshLinkTableModel.updataData(activeLinkList);
		activeEdgeMeshLinkTableModel.fireTableDataChanged();
		
		// Called last so the add flags just cleared above reach the available tables and the
		// manual-add controls.
		updateAvailableLinkTable();
	}
	
	/**
	 * Mirrors each radio's add flag onto its combo box, serial field and Add button, so manual
	 * entry is possible only while that radio has no selected link.
	 */
	private void enableDisableManualAdd() {
		r1remoteIfComboBox.setEnabled(radio1addEnabled);
		r1serialNoTextField.setEnabled(radio1addEnabled);
		addRadio1Btn.setEnabled(radio1addEnabled);
		
		r2remoteIfComboBox.setEnabled(radio2addEnabled);
		r2serialNoTextField.setEnabled(radio2addEnabled);
		addRadio2Btn.setEnabled(radio2addEnabled);
	}
	
	/**
	 * Builds a link from the manual fields of the given radio and adds it unless an equal link is
	 * already selected. The refresh that follows disables further manual adds on that radio.
	 */
	private void addNeibourLink(byte localIf) {
		byte remIf = 0x0;
		int linkType = 1;
		String serialNumber;
		if (localIf == 1) {
			// toString is safe to call here because initData selected index 0 in both combos. An
			// unrecognised string would make the remote interface -1.
			remIf = getRadioIndex(r1remoteIfComboBox.getSelectedItem().toString());
			serialNumber = r1serialNoTextField.getText();
			linkType = 0;
		}else {
			remIf = getRadioIndex(r2remoteIfComboBox.getSelectedItem().toString());
			serialNumber = r2serialNoTextField.getText();
			linkType = 1;
		}
		// The neighbor IP is derived from the typed serial through RenratorUtil; the button
		// handler has already validated that serial.
		int ip = RenratorUtil.convertFullSerialToNodeIp(serialNumber);
		EdgeMeshNeighborInfo nbrInfo = new EdgeMeshNeighborInfo();
		nbrInfo.setIpAddress(ip);
		nbrInfo.setSerialNumber(serialNumber);
		nbrInfo.setLocalIfIndex(localIf);
		nbrInfo.setRemoteIfIndex(remIf);
		nbrInfo.setLinkType(linkType);

		if (!selectedLinkList.contains(nbrInfo)) {
			selectedLinkList.add(nbrInfo);
		}
		updateSelectedLinkTable();
	}
	
	/**
	 * Links chosen for both radios. It is seeded from the configuration during construction, grown
	 * by the Add editor and manual add, shrunk by Remove, and written to the node by doOk.
	 */
	private ArrayList<EdgeMeshNeighborInfo> selectedLinkList = new ArrayList<EdgeMeshNeighborInfo>();
	
	/**
	 * Neighbors reporting auth state 1, rebuilt on each updateEdgeMeshData and shown in the top
	 * table.
	 */
	private ArrayList<EdgeMeshNeighborInfo> activeLinkList = new ArrayList<EdgeMeshNeighborInfo>();
	
	/* Available neighbor links per local radio index. */
	private HashMap<Byte,ArrayList<EdgeMeshNeighborInfo>> initialNbrList = new HashMap<Byte, ArrayList<EdgeMeshNeighborInfo>>();
	
	/**
	 * Each model holds the two radio display strings offered as the remote interface.
	 */
	private SortedComboBoxModel r1remoteIntfComboBoxModel;
	private SortedComboBoxModel r2remoteIntfComboBoxModel;
	
	/**
	 * Typed views of the generated JPanel fields, used for table access and sorter index mapping.
	 */
	private RenratorJTablePanel r1LinksPanel;
	private RenratorJTablePanel r2LinksPanel;
	private RenratorJTablePanel activeLinksPanel;
	private RenratorJTablePanel selectedLinksPanel1;
	private RenratorJTablePanel selectedLinksPanel2;
	
	/**
	 * Two available tables, one active table and two selected tables; each selected table shows
	 * only one radio's links.
	 */
	private EdgeMeshLinkTableModel r1EdgeMeshLinkTableModel;
	private EdgeMeshLinkTableModel r2EdgeMeshLinkTableModel;
	private EdgeMeshLinkTableModel activeEdgeMeshLinkTableModel;
	private EdgeMeshLinkTableModel selectedEdgeMeshLinkTableModelR1;
	private EdgeMeshLinkTableModel selectedEdgeMeshLinkTableModelR2;

	/**
	 * Node whose LeoAceNodeSysConfig is read on refresh and whose link list doOk replaces.
	 */
	private NmsNode selectedNode;
	
	/**
	 * Mesh id used to find remote nodes when filling serial numbers, and copied into configMeshId
	 * on OK.
	 */
	private int currentMeshId;
	
	private int numRadio;
	
	/**
	 * True while the radio has no selected link. The flags gate the Add buttons and renderers, the
	 * manual-add controls, and the messages doOk chooses.
	 */
	private boolean radio1addEnabled = true;
	private boolean radio2addEnabled = true;
	

	
    /**
     * Button editor for the Add and Remove columns, one instance per table; its interface number
     * picks which tables it reads. The affected row comes from the table's selected row mapped
     * through the sorter, so it depends on the click having selected that row.
     */
    class EdgeMeshCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        JButton button;
        String value = null;
        byte localIf = 1;
        protected static final String ADD = "Add";
        protected static final String DEL = "Remove";
        
        public EdgeMeshCellEditor(byte localIf,boolean isAddPanel) {
        	this.localIf = localIf;
        	button = new JButton();
			if (isAddPanel) {
				button.setText(Utils.getBundleString("Add"));
				button.setActionCommand(ADD);
			} else {
				button.setText(Utils.getBundleString("Remove"));
				button.setActionCommand(DEL);
			}
            button.addActionListener(this);
            button.setBorderPainted(false);
        }

        public void actionPerformed(ActionEvent e) {
            if (ADD.equals(e.getActionCommand())) {
            	EdgeMeshNeighborInfo edgeNbrInfo = null;
        		if (localIf == 1) {
        			int selectedRow = r1LinksPanel.getTable().getSelectedRow();
        			// The view row is converted to a model row because the tables are sortable;
        			// without this, a sorted table would act on a different link.
        			selectedRow = r1LinksPanel.getSorter().modelIndex(selectedRow);
        			edgeNbrInfo = r1EdgeMeshLinkTableModel.getNeighborInfo().get(selectedRow);
        		}else {
        			int selectedRow = r2LinksPanel.getTable().getSelectedRow();
        			selectedRow = r2LinksPanel.getSorter().modelIndex(selectedRow);
        			edgeNbrInfo = r2EdgeMeshLinkTableModel.getNeighborInfo().get(selectedRow);
        		}
        		if (edgeNbrInfo != null) {
        			byte rIndex = edgeNbrInfo.getLocalIfIndex();
        			// If the radio's flag is already false, editing just stops without adding
        			// anything, so this path adds at most one selected link per radio. Radio 1
        			// picks get type 0 and radio 2 picks type 1.
        			if (rIndex == 1) {
        				edgeNbrInfo.setLinkType(0);
        				if (radio1addEnabled) {
        					radio1addEnabled = false;
        				} else {
                			fireEditingStopped();
        					return;
        				}
        			}else if (rIndex == 2){
        				edgeNbrInfo.setLinkType(1);
        				if (radio2addEnabled) {
        					radio2addEnabled = false;
        				} else {
                			fireEditingStopped();
        					return;
        				}
        			}
        			// The equals check stops a link that is already selected from being listed
        			// twice.
        			if (!selectedLinkList.contains(edgeNbrInfo)) {
        				selectedLinkList.add(edgeNbrInfo);
        			}
        		}
            }else if (DEL.equals(e.getActionCommand())) {
            	EdgeMeshNeighborInfo edgeNbrInfo = null;
        		if (localIf == 1) {
        			int selectedRow = selectedLinksPanel1.getTable().getSelectedRow();
        			selectedRow = selectedLinksPanel1.getSorter().modelIndex(selectedRow);
        			edgeNbrInfo = selectedEdgeMeshLinkTableModelR1.getNeighborInfo().get(selectedRow);
        		}else {
        			int selectedRow = selectedLinksPanel2.getTable().getSelectedRow();
        			selectedRow = selectedLinksPanel2.getSorter().modelIndex(selectedRow);
        			edgeNbrInfo = selectedEdgeMeshLinkTableModelR2.getNeighborInfo().get(selectedRow);
        		}
        		/* Add only to that local interface list, from which it is removed. */
        		LeoAceNodeSysConfig lnsc = (LeoAceNodeSysConfig)selectedNode.getNodeSysConfig();
        		// The link's interface minus one indexes the node's neighbor array, matching the
        		// plus-one keys used in updateEdgeMeshData, so the interface must be 1 or 2 here.
        		byte rIndex = edgeNbrInfo.getLocalIfIndex();
    			EdgeMeshNeighborsList neighborListFromNode = lnsc.getEmNeighborConfigList()[rIndex - 1];
    			ArrayList<EdgeMeshNeighborInfo> actualNeighborList = neighborListFromNode.getNeighborsList();
    			// A removed link goes back into that radio's available list only if the node
    			// itself reports it as a neighbor there; manually added links simply disappear.
    			if (actualNeighborList.contains(edgeNbrInfo)) {
    	    		ArrayList<EdgeMeshNeighborInfo> currNeighborList = initialNbrList.get(rIndex);
					if (!currNeighborList.contains(edgeNbrInfo)) {
						currNeighborList.add(edgeNbrInfo);
					}
    			}
    			selectedLinkList.remove(edgeNbrInfo);
				// Adding is enabled again for the radio the link came from, and that selected
				// table's row is reset to 0. Radio 2 is re-enabled only on multi-radio nodes.
				if (rIndex == 1) {
					radio1addEnabled = true;
					selectedEdgeMeshLinkTableModelR1.setSelectedRow(0);
				}else if (rIndex == 2 && numRadio > 1){
					radio2addEnabled = true;
					selectedEdgeMeshLinkTableModelR2.setSelectedRow(0);
				}
            }
            // Add and Remove both end with a full refresh of the selected, active and available
            // tables before editing stops.
            updateSelectedLinkTable();
            fireEditingStopped(); //Make the renderer reappear.
        }

        /**
         * The editor never changes the cell value; the button exists only to trigger the action
         * above.
         */
        public Object getCellEditorValue() {
            return null;
        }

        //Implement the one method defined by TableCellEditor.
        public Component getTableCellEditorComponent(JTable table,
                Object value,
                boolean isSelected,
                int row,
                int column) {
            button.setSelected(false);
            return button;
        }
    }
    
    /**
     * Draws the Add or Remove button in every row. Add buttons are greyed out while their radio's
     * flag is false, so once a link is chosen every Add in that radio's table looks disabled;
     * Remove buttons always stay enabled.
     */
    class ButtonRendererForEdgeMesh extends JButton implements TableCellRenderer {
		private boolean isAddCheckBox;
		private byte localIf = 1;
		public ButtonRendererForEdgeMesh(boolean isAdd){
			isAddCheckBox = isAdd;
		}
		public ButtonRendererForEdgeMesh(byte localIf,boolean isAdd){
			isAddCheckBox = isAdd;
			this.localIf = localIf;
		}
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// One renderer instance paints every cell, so its border, enabled state and text are
			// reset on each call before the Add case changes them.
			setBorder(null);
			setEnabled(true);
			setText(Utils.getBundleString("Remove"));
			if (isAddCheckBox) {
				setText(Utils.getBundleString("Add"));
				if (localIf == 1 &&
						!radio1addEnabled) {
					setEnabled(false);
				}
				if (localIf == 2 &&
						!radio2addEnabled) {
					setEnabled(false);
				}
			}
			setSelected(false);
			return this;
		}
	}

    /** Variables declaration - do not modify//GEN-BEGIN:variables*/
    private javax.swing.JButton addRadio1Btn;
    private javax.swing.JButton addRadio2Btn;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JTabbedPane edgeMeshTabbedPane;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel manuallyAddPanel;
    private javax.swing.JPanel manuallyAddPanel1;
    private javax.swing.JPanel nbrSelectionPanel;
    private javax.swing.JPanel nbrSelectionPanel1;
    private javax.swing.JPanel r1TablePanel;
    private javax.swing.JComboBox r1remoteIfComboBox;
    private javax.swing.JTextField r1serialNoTextField;
    private javax.swing.JPanel r2TablePanel;
    private javax.swing.JComboBox r2remoteIfComboBox;
    private javax.swing.JTextField r2serialNoTextField;
    private javax.swing.JScrollPane radio1ScrollPane;
    private javax.swing.JScrollPane radio2ScrollPane;
    private javax.swing.JLabel remoteIfLabel;
    private javax.swing.JLabel remoteIfLabel1;
    private javax.swing.JPanel selectedPanel;
    private javax.swing.JPanel selectedPanel1;
    private javax.swing.JPanel selectedPanel2;
    private javax.swing.JLabel serialNoLabel;
    private javax.swing.JLabel serialNoLabel1;
    // End of variables declaration//GEN-END:variables
    
	private static final String RADIO_I_STRING     = "Radio 1";
	/**
	 * The radio display strings are shared by the combo models, getRadioIndex and
	 * getRadioDisplayString; changing them changes the values offered and accepted.
	 */
	private static final String RADIO_II_STRING    = "Radio 2";
	private static final String RADIO_I_TITLE_STRING     = "Radio 1(PRIMARY LINK)";
	private static final String RADIO_II_TITLE_STRING    = "Radio 2(SECONDARY LINK)";


	
	/**
	 * Display strings for link types 0 and 1, used by getLinkTypeValue and
	 * getLinkTypeDisplayString.
	 */
	private static final String LINK_TYPE_ACTIVE_STRING = "PRIMARY";
	private static final String LINK_TYPE_BACKUP_STRING = "SECONDARY";
	
	/**
	 * Display strings for edge-mesh modes 0 and 1, used by getModeTypeDisplayString.
	 */
	private static final String EM_MODE_AUTO_STRING = "Auto Mode";
	private static final String EM_MODE_MANUAL_STRING = "Manual Mode";


    /**
     * Clears the static handle so that getInstance returns null after the dialog closes either
     * way.
     */
    private void release() {
		instance = null;
    }
	
	/**
	 * The count check runs only when at least one link is selected, and then the total must equal
	 * the radio count. For example, on a two-radio node with only a radio 1 link, the total is 1,
	 * not 2; the SECONDARY message appears, and false is returned, only if the radio 2 available
	 * table has rows. With an empty radio 2 table no message is chosen and saving continues.
	 */
	public boolean doOk(Object o) {
    	int linkCount = selectedEdgeMeshLinkTableModelR2.getRowCount() + selectedEdgeMeshLinkTableModelR1.getRowCount(); 
    	if ((selectedEdgeMeshLinkTableModelR1.getRowCount() > 0 ||
    			selectedEdgeMeshLinkTableModelR2.getRowCount() > 0) && 
    			linkCount != numRadio) {
    		String msg = null;
    		if (radio1addEnabled && radio2addEnabled && numRadio > 1 && r2EdgeMeshLinkTableModel.getRowCount() > 0) {
    			msg = Utils.getBundleString("Both_PRIMARY_and_SECONDARY_Link_missing");
    		}else if (radio1addEnabled) {
    			msg = Utils.getBundleString("PRIMARY_Link_missing");
    		}else if (radio2addEnabled && numRadio > 1 && r2EdgeMeshLinkTableModel.getRowCount() > 0) {
    			msg = Utils.getBundleString("SECONDARY_Link_missing");
    		}
    		if (msg != null) {
    			JOptionPane.showMessageDialog(this, msg,Utils.getBundleString("Input_Error"),JOptionPane.WARNING_MESSAGE);
      			return false;
    		}
    	}
    	// From here the node's configuration is changed in place.
    	LeoAceNodeSysConfig lnsc = (LeoAceNodeSysConfig)selectedNode.getNodeSysConfig();
    	
    	ArrayList<EdgeMeshNeighborInfo> edgeMeshList = new ArrayList<EdgeMeshNeighborInfo>();	
    	// With nothing selected, two blank entries of type 0 and type 1 are written, so the stored
    	// list always has one primary and one secondary slot.
    	if (selectedLinkList.size() <= 0) {
    		EdgeMeshNeighborInfo nbrInfo1 = new EdgeMeshNeighborInfo();
    		nbrInfo1.setLinkType(0);
    		EdgeMeshNeighborInfo nbrInfo2 = new EdgeMeshNeighborInfo();
    		nbrInfo2.setLinkType(1);
    		edgeMeshList.add(nbrInfo1);
    		edgeMeshList.add(nbrInfo2);
    	}else {
    		boolean isActivePresent = false;
    		boolean isBckupPresent = false;
    		// Only radio 1 and radio 2 links of type 0 or 1 are copied, and any missing type is
    		// padded with a blank entry. For example, a lone radio 1 link of type 0 yields that
    		// link followed by a blank type 1 entry.
    		for (EdgeMeshNeighborInfo nbrInfo : selectedLinkList) {
    			if (nbrInfo.getLocalIfIndex() == 1 ||
    					nbrInfo.getLocalIfIndex() == 2) {
            		if (nbrInfo.getLinkType() == 0){
        				isActivePresent = true;
        				edgeMeshList.add(nbrInfo);
        			}else if (nbrInfo.getLinkType() == 1){
        				isBckupPresent = true;
        				edgeMeshList.add(nbrInfo);
        			}
    			}
    		}
    		if (!isActivePresent) {
        		EdgeMeshNeighborInfo nbrInfo = new EdgeMeshNeighborInfo();
        		nbrInfo.setLinkType(0);
    			edgeMeshList.add(nbrInfo);
    		}
    		if (!isBckupPresent) {
        		EdgeMeshNeighborInfo nbrInfo = new EdgeMeshNeighborInfo();
        		nbrInfo.setLinkType(1);
    			edgeMeshList.add(nbrInfo);
    		}
    	}

    	// The node's link list is replaced with the built list. The mesh id and node are then
    	// stored in configMeshId and config, which this class does not declare, so they come from
    	// AbstractConfigPanel.
    	EdgeMeshLinksList linkList = lnsc.getEmLinkConfigList();
    	linkList.setLinksList(edgeMeshList);
    	release();
		configMeshId = currentMeshId;
		config = selectedNode;
        return true;
	}

	/**
	 * Cancelling only clears the static handle; setLinksList is not called, so the node's link
	 * list is not replaced.
	 */
	public void doCancel(Object o) {
		release();
	}


}
