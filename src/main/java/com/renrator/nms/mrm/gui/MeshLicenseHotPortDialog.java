/*
 * Swing dialog that binds node serial numbers, up to the license quantity, to one mesh license
 * activation key. The constructor loads the saved key-to-serial map and, with RMI, the remote mesh
 * collection. It fills a list of candidate serials from running nodes and a list of serials
 * already chosen for this key. Add, Add All, manual entry and Remove move serials between these
 * two lists and rebuild both tables from them after each change. Save stores the chosen list,
 * through RMI on a worker thread or through the local LicenseManager, and with RMI then sends the
 * key to newly added nodes.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.AbstractDocument;

/**
 * The three serial lists are the source of truth; both table models are rebuilt from them after
 * every change rather than edited row by row.
 */
public class MeshLicenseHotPortDialog extends JDialog {
		    
	/**
	 * Static, so each new instance overwrites it; it parents the confirmation prompts and the
	 * follow-up modify dialog.
	 */
	private static Frame topFrame;
	/**
	 * Maps each activation key to its saved serials; loaded only for a MESH key, and save puts
	 * selectedSerialList into it under activationKey.
	 */
	private HashMap<String, ArrayList<String>> hotportlist = null;//Complete HotPort list
	/**
	 * Reloaded from the LicenseManager each time the hidden label is clicked, before the blacklist
	 * dialog opens.
	 */
	private HashMap<String, ArrayList<String>> hotportBlacklist = null;//Complete BlackList of HotPorts
	private LicenseManager licenseManager = null;
	private boolean useRmi = false;
	private RenratorMeshCollection meshCollection = null;	
	private String activationKey;
	private int nodeCount;	
	private boolean meshLicense = false;
	/**
	 * Set by the add paths; save skips storing and sending when it is false, and the modify button
	 * checks it.
	 */
	private boolean modified = false;
	/**
	 * The saved list for this key when the dialog opened; its serials cannot be removed, and save
	 * sends the key only to serials outside it.
	 */
	private ArrayList<String> originalSerialList = null;
	/**
	 * Serials saved under every key, used to reject a serial that another key already holds.
	 */
	private ArrayList<String> completeSerialList = null;
	/**
	 * Backs the left table and is the list that save stores; the add paths cap its size at
	 * nodeCount.
	 */
	private ArrayList<String> selectedSerialList = new ArrayList<String>();
	/**
	 * Running nodes that are neither mesh-licensed nor saved under any key; backs the right table.
	 */
	private ArrayList<String> availableSerialList = new ArrayList<String>();
	/**
	 * Nodes that already report an enabled mesh license; they change the add prompt and are left
	 * out of the send step.
	 */
	private ArrayList<String> licSerialList = new ArrayList<String>();
	
	private HotPortTableModel selectedTableModel;	    
	private HotPortTableModel availableTableModel;
	/**
	 * Records which serials came from discovered nodes, so Remove returns only those to the
	 * available list and drops serials typed by hand.
	 */
	private HashMap<String,NmsNode> availableNodeMap = new HashMap<String, NmsNode>();
	
	private RenratorJTablePanel selectedJTablePanel;
	private RenratorJTablePanel availableJTablePanel;
	
	/**
	 * Loads license data, builds both lists and tables, then the components; any exception is
	 * caught here, so construction never throws.
	 */
	public MeshLicenseHotPortDialog(Frame f, String activationKey, int nodeCount, LicenseManager licenseManager, boolean useRmi, boolean modal) {
		super(f, modal);
		topFrame=f;
		this.activationKey=activationKey;
		this.nodeCount=nodeCount;		
		this.licenseManager = licenseManager;
		this.useRmi = useRmi;
		try{
			// The feature set derived from the key decides whether the mesh maps and lists are
			// loaded at all.
			String featureSet = RenratorUtil.FisGetFeatureSet(this.activationKey);
			if((featureSet != null) && ("MESH".equals(featureSet))){
				meshLicense = true;
				hotportlist = licenseManager.getMeshLicHotPortList();
				hotportBlacklist = licenseManager.getMeshLicHotPortBlackList();
				completeSerialList=licenseManager.getMeshLicSerialList();
			}
			// Without RMI the mesh collection stays null and the available list stays empty.
			if(useRmi){
				long clientId = RenratorUtil.getClientId();
				meshCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientId);
			}
			// This is the same list object held in hotportlist; it stays a snapshot because
			// initSelectedHotPort copies it into a separate list. A key with no saved entry gets
			// an empty list so later contains and size calls work.
			originalSerialList = hotportlist.get(activationKey);
			if(originalSerialList == null){
				originalSerialList = new ArrayList<String>();
			}
			// Lists must be filled before the table models are built, and the models before
			// initComponents, which hands them to RenratorJTablePanel.
			initAvailableHotPort();
			initSelectedHotPort();
			availableTableModel = new HotPortTableModel(getAvailableHotPort());
			selectedTableModel = new HotPortTableModel(getSelectedHotPort());
			
			initComponents();
			
			// The cast holds because initComponents creates this field as a RenratorJTablePanel,
			// although it is declared as JPanel.
			selectedJTablePanel = (RenratorJTablePanel) selectedTablePanel;
			selectedJTablePanel.setColumnWidthAndTooltips();
			// Single selection, since Add and Remove act on only the one selected row.
			selectedJTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			availableJTablePanel = (RenratorJTablePanel) availableTablePanel;
			availableJTablePanel.setColumnWidthAndTooltips();
			availableJTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			
			setLocationRelativeTo(topFrame);
			requestFocus();
			// Must follow initComponents, as it fills the text fields created there.
			initData();
			overridePanel.setVisible(false);
			overrideCheckBox.setVisible(false);
			if((featureSet != null) && ("MESH".equals(featureSet))){
				activationKeyLabel.setText(MrmGuiUtils.getBundleString("Mesh_License_Activation_Key:"));
			}
		}catch(Exception e){
		}
	}

	/**
	 * Fills the read-only header fields and restricts serial entry.
	 */
	private void initData(){
		keyTextField.setText(activationKey);
		keyTextField.setEditable(false);
		qtyTextField.setText(Integer.toString(nodeCount));
		qtyTextField.setEditable(false);
		AbstractDocument  doc = (AbstractDocument) serialTextField.getDocument();
		// A limit of 15 and an alphanumeric pattern, matching the exact 15-character length that
		// validateSerialString demands.
		doc.setDocumentFilter(new DocumentSizeFilter(15,"[0-9a-zA-Z]+"));
		// Shows how many serials were saved for this key when the dialog opened.
		int qty = originalSerialList == null ? 0 : originalSerialList.size();
		usedQtyTextField.setText(Integer.toString(qty));		
	}
	
	/*
	 * Create entire list of unassigned Serial Number(s)(The one that are up and their license is not uploaded)
	 * from savedHotPortList and RenratorMeshCollection
	 */
	private void initAvailableHotPort(){
		ArrayList<String> savedHotPortList = new ArrayList<String>();
		RenratorMesh mesh = null;
		ArrayList<NmsNode> allNodes = null;
		// Only the RMI path has a mesh collection; otherwise every list stays as constructed.
		if((meshCollection != null) && useRmi){
			//Create the complete saved HotPort list
			if((meshCollection.size()> 0) && (hotportlist != null)){
				for(ArrayList<String> sList :hotportlist.values()){
					savedHotPortList.addAll(sList);
				}
			}
			//Create the available HotPort list
			for(Iterator iter = meshCollection.values().iterator(); iter.hasNext();){
				mesh = (RenratorMesh)iter.next();
				boolean enable = true;
				try{
					if(useRmi){
						long clientId = RenratorUtil.getClientId();
						// A false return status skips the whole mesh; a null result or an
						// exception leaves enable true, so that mesh is still scanned.
						NmsResult result = NmsRmiUtil.getRmiRemoteObject().getCurrentWriteUserForMesh(mesh.getMeshId(), clientId);
						if(result != null){
							enable = result.getReturnStatus();
						}
					}
				}catch(Exception ex){
					Debug.error(ex);
				}
				if(!enable){
					continue;
				}
				allNodes =  new ArrayList<NmsNode>(mesh.getNmsNodeCollection().values());				
				for(Iterator iterator = allNodes.iterator(); iterator.hasNext() ;)
				{
					NmsNode nmsNode = (NmsNode) iterator.next();
					// Only running nodes of the LeoAce kind that are neither gateway servers nor
					// LeoAce bridge nodes are candidates.
					if (nmsNode.isLeoAceNode() && nmsNode.isNodeUp() && !nmsNode.isGwServer() &&!nmsNode.isLeoAceBridgeNode()) {
						String serNo = nmsNode.getNodeSysConfig().getNmc().getSerNo();
						// A licensed node goes to licSerialList even when saved under a key; an
						// unlicensed one goes to the available list only if no key holds it.
						// Example: an unlicensed serial saved under another key lands in neither
						// list.
						if(nmsNode.isMeshLicenseEnabled()){
							licSerialList.add(serNo);
						}else if (!savedHotPortList.contains(serNo)){
							availableSerialList.add(serNo);
							availableNodeMap.put(serNo, nmsNode);
						}						
					}
				}
			}	
		}
	}
	
	/**
	 * Builds table rows of a 1-based row number and the serial, in list order; the row is four
	 * columns wide but only the first two are filled. Example: [A, B] gives {"1", A} and {"2", B},
	 * and an empty list gives zero rows.
	 */
	private String[][] getAvailableHotPort(){
		int size = availableSerialList.size();		
		String[][] availableData = new String[size][4];
		if(size > 0){
			int count = 0;
			for(String tmp: availableSerialList){
				availableData[count][0] = Integer.toString(count+1);
				availableData[count][1] = tmp;
				count++;
			}
		}
		return availableData;
	}
	
	/*
	 * Create HotPort list for the selected HotPort in Available List
	 */	
	private void initSelectedHotPort(){		
		// Copies the saved serials into selectedSerialList, so edits leave the map's list and
		// originalSerialList untouched until save replaces the entry.
		ArrayList<String> list = null;
		if(hotportlist != null){
			if((list = hotportlist.get(activationKey)) != null){					
				selectedSerialList.addAll(list);				
			}			
		}		
	}

	/**
	 * Same row layout as the available table, but two columns wide.
	 */
	private String[][] getSelectedHotPort(){
		int size = selectedSerialList.size();		
		String[][] selectedData = new String[size][2];
		if(size> 0){
			int count = 0;
			for(String tmp: selectedSerialList){
				selectedData[count][0] = Integer.toString(count+1);
				selectedData[count][1] = tmp;			
				count++;
			}		
		}
		return selectedData;		
	}
	
	/**
	 * Replaces all rows, so row numbers are renumbered after a removal; the model event makes the
	 * table repaint.
	 */
	private void updateSelectedListTable(){
		selectedTableModel.updateTable(getSelectedHotPort());		
		selectedTableModel.fireTableDataChanged();
	}
	
	private void updateAvailableListTable(){
		availableTableModel.updateTable(getAvailableHotPort());		
		availableTableModel.fireTableDataChanged();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {                           
        // Both table panels receive their models here, which is why the constructor builds the
        // models first.
        jPanel1 = new JPanel();
        namePanel = new JPanel();
        jPanel2 = new JPanel();
        activationKeyLabel = new JLabel();
        keyTextField = new JTextField();
        jLabel3 = new JLabel();
        qtyTextField = new JTextField();
        jLabel4 = new JLabel();
        usedQtyTextField = new JTextField();
        jPanel3 = new JPanel();
        listPanel = new JPanel();       
        selectedTablePanel = new RenratorJTablePanel(selectedTableModel);	
        jPanel7 = new JPanel();
        removeBtn = new JButton();
        jPanel5 = new JPanel();
        xLabel = new JLabel();
        overridePanel = new JPanel();
        overrideCheckBox = new JCheckBox();
        modifyListBtn = new JButton();
        jPanel4 = new JPanel();
        clientPanel = new JPanel();
        serialPanel = new JPanel();
        jPanel6 = new JPanel();
        jLabel2 = new JLabel();
        serialTextField = new JTextField();
        clientButtonPanel = new JPanel();
        addSerialBtn = new JButton();
        clearSerialBtn = new JButton();
        selectedPanel = new JPanel();       
        availableTablePanel = new RenratorJTablePanel(availableTableModel);
        apButtonPanel = new JPanel();
        addBtn = new JButton();
        addAllBtn = new JButton();
        clientButtonPanel1 = new JPanel();
        saveBtn = new JButton();
        cancelBtn = new JButton();

        // Closing is routed through formWindowClosing instead of the default close action.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(MrmGuiUtils.getBundleString("HotPort_Dual_Radio_License"));
        setMinimumSize(new java.awt.Dimension(445, 516));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jPanel1.setMinimumSize(new java.awt.Dimension(650, 500));
        jPanel1.setPreferredSize(new java.awt.Dimension(650, 500));
        jPanel1.setLayout(new BorderLayout(3, 3));

        namePanel.setLayout(new BorderLayout());

        jPanel2.setLayout(new GridBagLayout());

        activationKeyLabel.setText(MrmGuiUtils.getBundleString("Mesh_License_Activation_Key:"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(activationKeyLabel, gridBagConstraints);

        keyTextField.setColumns(20);
        keyTextField.setToolTipText("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(keyTextField, gridBagConstraints);

        jLabel3.setText(MrmGuiUtils.getBundleString("License_Quantity:"));
        gridBagConstraints = new GridBagConstraints();
        // The header grid puts the key on row 0, the license quantity on row 1 and the used
        // quantity on row 2, with labels in column 0 and fields in column 1.
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(jLabel3, gridBagConstraints);

        qtyTextField.setColumns(5);
        qtyTextField.setToolTipText("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(qtyTextField, gridBagConstraints);

        jLabel4.setText(MrmGuiUtils.getBundleString("Used_Quantity"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(jLabel4, gridBagConstraints);

        usedQtyTextField.setColumns(5);
        usedQtyTextField.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel2.add(usedQtyTextField, gridBagConstraints);

        namePanel.add(jPanel2, BorderLayout.WEST);

        jPanel1.add(namePanel, BorderLayout.NORTH);

        jPanel3.setLayout(new BorderLayout());

        listPanel.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("HotPort_List")));
        listPanel.setLayout(new BorderLayout(5, 0));

        selectedTablePanel.setPreferredSize(new java.awt.Dimension(300, 200));
        listPanel.add(selectedTablePanel, BorderLayout.CENTER);

        removeBtn.setText(MrmGuiUtils.getBundleString("Remove"));
        removeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        jPanel7.add(removeBtn);

        listPanel.add(jPanel7, BorderLayout.SOUTH);

        jPanel3.add(listPanel, BorderLayout.WEST);

        // This label's only role is as a click target that opens the blacklist dialog.
        xLabel.setText(".");
        xLabel.addMouseListener(new MouseAdapter(){
            @Override
			public void mouseClicked(MouseEvent e){
                xLabelMouseClicked(e);
            }
        });
        jPanel5.add(xLabel);

        overrideCheckBox.setText(MrmGuiUtils.getBundleString("Override_HotPort_License"));
        overridePanel.add(overrideCheckBox);

        jPanel5.add(overridePanel);

        modifyListBtn.setText(MrmGuiUtils.getBundleString("Modify_HotPort_List"));
        modifyListBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                modifyListBtnActionPerformed(evt);
            }
        });
        jPanel5.add(modifyListBtn);

        jPanel3.add(jPanel5, BorderLayout.SOUTH);

        jPanel1.add(jPanel3, BorderLayout.WEST);

        // The right column stacks the manual serial entry above the available list.
        jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));

        clientPanel.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Add_HotPort_Serial")));
        clientPanel.setLayout(new BorderLayout());

        serialPanel.setLayout(new GridBagLayout());

        jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel2.setText(MrmGuiUtils.getBundleString("HotPort_Serial_:"));
        jPanel6.add(jLabel2);

        serialTextField.setColumns(20);
        serialTextField.setToolTipText("");
        jPanel6.add(serialTextField);

        serialPanel.add(jPanel6, new GridBagConstraints());

        clientPanel.add(serialPanel, BorderLayout.CENTER);

        addSerialBtn.setText(MrmGuiUtils.getBundleString("Add"));
        addSerialBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addSerialBtnActionPerformed(evt);
            }
        });
        clientButtonPanel.add(addSerialBtn);

        clearSerialBtn.setText(MrmGuiUtils.getBundleString("Clear"));
        clearSerialBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearSerialBtnActionPerformed(evt);
            }
        });
        clientButtonPanel.add(clearSerialBtn);

        clientPanel.add(clientButtonPanel, BorderLayout.SOUTH);

        jPanel4.add(clientPanel);

        // Despite its name, this panel holds the available table and its Add and Add All buttons.
        selectedPanel.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Available_HotPort_List")));
        selectedPanel.setLayout(new BorderLayout());

        availableTablePanel.setPreferredSize(new java.awt.Dimension(300, 400));
        selectedPanel.add(availableTablePanel, BorderLayout.CENTER);

        addBtn.setText(MrmGuiUtils.getBundleString("Add"));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        apButtonPanel.add(addBtn);

        addAllBtn.setText(MrmGuiUtils.getBundleString("Add_All"));
        addAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAllBtnActionPerformed(evt);
            }
        });
        apButtonPanel.add(addAllBtn);

        selectedPanel.add(apButtonPanel, BorderLayout.SOUTH);

        jPanel4.add(selectedPanel);

        jPanel1.add(jPanel4, BorderLayout.EAST);

        clientButtonPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));

        saveBtn.setText(MrmGuiUtils.getBundleString("Save"));
        saveBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveBtnActionPerformed(evt);
            }
        });
        clientButtonPanel1.add(saveBtn);

        cancelBtn.setText(MrmGuiUtils.getBundleString("Cancel"));
        cancelBtn.setActionCommand("Clear");
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        clientButtonPanel1.add(cancelBtn);

        jPanel1.add(clientButtonPanel1, BorderLayout.SOUTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes set above before it is shown.
        pack();
    }
    
    /**
     * Closing the window discards unsaved changes, just as Cancel does.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }

    /**
     * The table may be sorted, so the selected view row is mapped to a model row before the serial
     * is read.
     */
    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	int index = availableJTablePanel.getTable().getSelectedRow();
    	int modelIndex = 0;
    	if((index >= 0)) {
    		// Checked before validation, so at the cap no format or confirmation prompts appear.
    		// Example: nodeCount 3 with three serials chosen shows the error and adds nothing.
    		if(selectedSerialList.size() >= nodeCount) {
        		JOptionPane.showMessageDialog(this, 
        				MrmGuiUtils.getBundleString("You_have_added_the_maximum_number_of_nodes_allowed"), 
        				MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        		return;
        	}
    		modelIndex = availableJTablePanel.getSorter().modelIndex(index);
    		String serialNumber = availableTableModel.getValueAt(modelIndex, 1).toString();
    		
    		// Validation may ask for confirmation; the serial moves between lists only on
    		// acceptance.
    		if(validateSerialString(serialNumber)){
    			availableSerialList.remove(serialNumber);
    			selectedSerialList.add(serialNumber);
    			
    			updateAvailableListTable();
    			updateSelectedListTable();
    			modified = true;    			
    		}    		
    	}
    }
    
    /**
     * Bypasses validateSerialString, so rows added here get neither format checks nor the
     * confirmation prompt.
     */
    private void addAllBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	if(availableJTablePanel.getTable().getRowCount() > 0){
    		// The tables are refreshed only after the loop, so the model rows stay fixed while the
    		// lists change and the index mapping stays valid.
    		for(int i=0; i < availableJTablePanel.getTable().getRowCount(); i++){
    			int modelIndex = availableJTablePanel.getSorter().modelIndex(i);
    			String serialNo = availableTableModel.getValueAt(modelIndex, 1).toString();
    			// Once the cap is reached the loop goes on without adding. Example: nodeCount 5,
    			// two chosen and six available adds three, then shows the limit message.
    			if(selectedSerialList.size() < nodeCount){
    				availableSerialList.remove(serialNo);
    				selectedSerialList.add(serialNo);
    				modified = true;    				
    			}
    		}
    		if(modified){    			
				updateAvailableListTable();
    			updateSelectedListTable();    		
			}
    		// Shown whenever the list ends at the cap, including when every row fitted exactly.
    		if(selectedSerialList.size() >= nodeCount){
    			JOptionPane.showMessageDialog(this, 
    					MrmGuiUtils.getBundleString("You_have_added_the_maximum_number_of_nodes_allowed")
    					+ "\n"
    					+ MrmGuiUtils.getBundleString("Cannot_add_the_remaining_nodes"), 
    					MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);		
    		}    			
    	}
    }
    
    /**
     * Runs the checks in order and shows its own error before any false return; true means the
     * caller may add the serial.
     */
    private boolean validateSerialString(String serialNo){
    	if(serialNo == null || (serialNo.trim().equals("")) ){
    		JOptionPane.showMessageDialog(MeshLicenseHotPortDialog.this,
    				MrmGuiUtils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number"),
    				MrmGuiUtils.getBundleString("Input_Error"),
    				JOptionPane.ERROR_MESSAGE);
    			return false;
    	} else if(serialNo.length() != 15){
    		JOptionPane.showMessageDialog(MeshLicenseHotPortDialog.this,
    			MrmGuiUtils.getBundleString("Serial_Number_Should_be_15_characters_long._Please_enter_a_valid_Serial_Number"),
    			MrmGuiUtils.getBundleString("Configuration_Failure"),
    			JOptionPane.ERROR_MESSAGE);
    		return false;
    	} else {
    		// With the length fixed at 15, this keeps the last eight characters, which must map to
    		// an address and back unchanged.
    		String serial = serialNo.substring(7);
    		String ipAdress = RenratorUtil.convertSerialToIp(serial);
    		if(ipAdress == null) {
    			JOptionPane.showMessageDialog(this,
    				MrmGuiUtils.getBundleString("Invalid_serial_number"),
    				MrmGuiUtils.getBundleString("Configuration_Failure"),
    				JOptionPane.ERROR_MESSAGE);
    			return false;
    		}
    		String serialn = RenratorUtil.convertIpToFullSerial(ipAdress);
    		// The round trip through convertSerialToIp and convertIpToFullSerial must reproduce
    		// the same suffix; otherwise the serial is rejected.
    		if(!((serialn).equals(serial)) ){
    			JOptionPane.showMessageDialog(MeshLicenseHotPortDialog.this,
    				MrmGuiUtils.getBundleString("Invalid_serial_number"),
    				MrmGuiUtils.getBundleString("Configuration_Failure"),
    				JOptionPane.ERROR_MESSAGE);
    			return false;
    		}
    		int serialIP = RenratorIpAddress.getIpAddress(ipAdress);
    		FtSerialNumber.getAuthenticationCode(serialNo);
    		// The address from the suffix, as an integer, must also pass the internal-address
    		// check.
    		if(!RenratorUtil.validateNodeInternalIpAddr(serialIP)){	        				
    			JOptionPane.showMessageDialog(MeshLicenseHotPortDialog.this,
    				MrmGuiUtils.getBundleString("Invalid_serial_number"),
    				MrmGuiUtils.getBundleString("Configuration_Failure"),
    				JOptionPane.ERROR_MESSAGE);
    			return false;
    		}
    		// The duplicate check on this key's list comes first, since completeSerialList also
    		// holds this key's saved serials.
    		if(selectedSerialList.contains(serialNo))	{
    			JOptionPane.showMessageDialog(MeshLicenseHotPortDialog.this,
    				MrmGuiUtils.getBundleString("Serial_Number_is_already_present_in_the_Node_list"),
    				MrmGuiUtils.getBundleString("Configuration_Failure"),
    				JOptionPane.ERROR_MESSAGE);
    			return false;
    		}else if((completeSerialList != null) && completeSerialList.contains(serialNo)){
    			JOptionPane.showMessageDialog(MeshLicenseHotPortDialog.this,
    				MrmGuiUtils.getBundleString("Serial_Number_is_already_added_in_the_HotPort_list_of_a_different_License_Key"),
    				MrmGuiUtils.getBundleString("Configuration_Failure"),
    				JOptionPane.ERROR_MESSAGE);    		        			    			
    			return false;
    		}else{
    			String title = MrmGuiUtils.getBundleString("Mesh_License");
				String msg = MrmGuiUtils.getBundleString("Do_you_want_to_apply_Mesh_license_configuration_to_the_HotPort(s)?");
				// A node that already has a license gets a prompt naming its serial in place of
				// the plain question.
				if(licSerialList.contains(serialNo)){
					msg = MessageFormat.format(MrmGuiUtils.getBundleString("The_node_with_serial_number_{0}_already_has_Wireless-N_Mode_license._New_License_Key_will_not_be_applied_on_the_node._However_it_will_be_save_in_your_License_List._Do_you_want_to_apply_Wireless-N_Mode_license_configuration_to_the_HotPort(s)?"), serialNo);
					
				}
				// Only an explicit No rejects; closing the prompt yields CLOSED_OPTION, which is
				// not NO_OPTION, so it counts as acceptance.
				if(JOptionPane.showConfirmDialog(topFrame, msg, title,
                JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION)
				{    				
					return false;
				}   
    			
    		}
    	}
    	return true;
    }
    
    /**
     * Adds a serial typed by hand, subject to the same cap and validation as a table pick.
     */
    private void addSerialBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	if(selectedSerialList.size() >= nodeCount) {
    		JOptionPane.showMessageDialog(this, 
    				MrmGuiUtils.getBundleString("You_have_added_the_maximum_number_of_nodes_allowed"), 
    				MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
    		return;
    	}     	    		
    	String text = serialTextField.getText();
        if(validateSerialString(text))
        {
        	// Removing it from the available list keeps a typed serial that is also discovered
        	// from showing in both tables.
        	availableSerialList.remove(text);
        	selectedSerialList.add(text);
        	
        	updateSelectedListTable();
        	updateAvailableListTable();
        	serialTextField.setText("");
        	modified = true;
        }
        
    }
    
    private void clearSerialBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	serialTextField.setText("");
    }
    
    /**
     * Hands off to the modify dialog only when the list is unchanged in size or unmodified.
     */
    private void modifyListBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	// Fails when no serial is chosen, or when the list is modified and its size differs from
    	// the saved one. Example: two saved plus one added gives size 3 with modified set, so the
    	// error shows.
    	if(!(selectedSerialList.size() > 0) || !((selectedSerialList.size() == originalSerialList.size())|| !modified)){    	 
    		JOptionPane.showMessageDialog(this, 
    				MrmGuiUtils.getBundleString("The_License_HotPort_list_contains_changes"), 
					MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);      	
    		return;    		
    	}
    	// This dialog closes before the modify dialog opens with the same key, quantity, manager
    	// and RMI setting.
    	doClose();
    	MeshLicenseModifyHotPortDialog dialog = new MeshLicenseModifyHotPortDialog(topFrame,activationKey,nodeCount,licenseManager,useRmi, true);
		dialog.setVisible(true);
    	
   	}
        
    /**
     * Stores the chosen list and, with RMI, pushes the key to new nodes; the outcome decides
     * whether the dialog stays open.
     */
    private void saveBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	final HashMap resultList = new HashMap();
    	final MrmGuiProgressDialog progressDialog = MrmGuiProgressDialog.getInstance(-1,true);
    	// The map entry is replaced before any prompt, so it holds the new list even when the user
    	// declines.
    	hotportlist.put(activationKey, selectedSerialList);
    	try{
    		if(modified) {
    			if(useRmi)	{    				
    				String meshDialogTitle = MrmGuiUtils.getBundleString("Mesh_License");
					String meshDialogMessage1 = MrmGuiUtils.getBundleString("Do_you_want_to_apply_Mesh_license_configuration_to_the_HotPort(s)?");
					String meshDialogMessage2 = MrmGuiUtils.getBundleString("This_will_cause_reboot_of_the_HotPort(s)");
					String meshDialogMessage=meshDialogMessage1 + " \n" + meshDialogMessage2;
					int ans =JOptionPane.showConfirmDialog(topFrame, meshDialogMessage, meshDialogTitle,
	                         JOptionPane.YES_NO_OPTION);	
					// A No answer skips both remote steps; resultList stays empty and the dialog
					// then closes.
					if(ans==JOptionPane.YES_OPTION)
					{
						progressDialog.setTitle(MrmGuiUtils.getBundleString("Sending_Request_..."));
						progressDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						progressDialog.setMessageString("Saving HotPort List");
						 SwingWorker worker = new SwingWorker(){
				    			//This method will be called on the worker thread.      			
				    			public Object construct(){
				    				try{    						
				    					NmsResult result = NmsRmiUtil.getRmiRemoteObject().saveHotPortList(activationKey,hotportlist.get(activationKey));    					
				    					resultList.put("save HotPort list", result);			
				    					if(result.getReturnStatus()){			    						
				    						//Send new license key to HotPort(s)
				    						ArrayList<String> nodeList = new ArrayList<String>();
				    						
				    						// With saved serials, only serials added in this
				    						// session are sent; with none saved, every chosen
				    						// serial is. Both branches skip licensed nodes.
				    						// Example: saved [A], chosen [A, B, C], licensed [C]
				    						// gives [B].
				    						if((originalSerialList != null) && ((originalSerialList.size() > 0))){
				    							//Add only newly added serial number 
				    							for(String tmp: selectedSerialList){
				    								if(!(originalSerialList.contains(tmp))&& !(licSerialList.contains(tmp))){
				    									nodeList.add(tmp);
				    								}
				    							}
				    						}else{				    								
				    							//When no serial number was saved before
				    							for(String tmp: selectedSerialList){
				    								if(!(licSerialList.contains(tmp))){
				    									nodeList.add(tmp);
				    								}				    								
				    							}
				    						}
				    						result=NmsRmiUtil.getRmiRemoteObject().sendMessageToNodes(RenratorUtil.getClientId(), nodeList, 41, activationKey, Boolean.TRUE, 6, false);
				    						resultList.put("Send message to HotPort", result);	
				    					}
				    				}catch(Exception e){    				
				    					JOptionPane.showMessageDialog(null, 
				    		                     MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation.")+" "+e.getMessage()+"\n"+MrmGuiUtils.getBundleString("Please_try_again."), 
				    		                     MrmGuiUtils.getBundleString("Configuration_Failure"),    		         
				    		                     JOptionPane.ERROR_MESSAGE); 
				    					Debug.error(e);
				    					// On an exception resultList may lack one or both entries,
				    					// so the checks below find nothing for a missing step.
				    					return Boolean.FALSE;	
				    				}				
				    				return resultList;
				    			}

				    			//Runs on the event-dispatching thread.
				    			@Override
								public void finished(){  
				    				// Runs after construct returns and hides the progress dialog.
				    				progressDialog.setVisible(false);
				    				progressDialog.setCursor(null);
				    			}
				    		};
				    		worker.start();
				    		// The result checks below read resultList after this call returns, so
				    		// they rely on it blocking until finished hides the dialog.
				    		progressDialog.setVisible(true);
					}
    			}
    			else{
    				// The non-RMI path saves locally with no prompt and sends nothing to nodes.
    				resultList.put("save HotPort list", LicenseManager.getInstance().saveHotPortList(activationKey,hotportlist.get(activationKey)));
    			}
    		}    		
			
			// A failed save keeps the dialog open for another try; a failed send warns that the
			// list is stored and then closes; any other outcome, including an unmodified list,
			// simply closes.
			NmsResult result = (NmsResult) resultList.get("save HotPort list");
			NmsResult resultMsg = (NmsResult) resultList.get("Send message to HotPort");
			if(result != null && !result.getReturnStatus()){
				JOptionPane.showMessageDialog(this, 
						MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation.")+" "+result.getReturnMessage()+"\n"+MrmGuiUtils.getBundleString("Please_try_again."), 
						MrmGuiUtils.getBundleString("Configuration_Failure"),    		         
						JOptionPane.ERROR_MESSAGE);  
				return;
			}
			else if((resultMsg != null) && !resultMsg.getReturnStatus()){
				JOptionPane.showMessageDialog(this, 
						MrmGuiUtils.getBundleString("License_is_saved_on_the_server._However,_License_could_not_be_applied_to_the_nodes.")+"\n"+
						resultMsg.getReturnMessage()+"\n",   		         
						MrmGuiUtils.getBundleString("Configuration_Failure"),    		         
						JOptionPane.ERROR_MESSAGE);  
				setVisible(false);
				dispose();
			}else{			
				setVisible(false);
				dispose();
			}    			
    			
    	}catch(Exception e){
    		JOptionPane.showMessageDialog(this, 
                    MrmGuiUtils.getBundleString("Unable_to_perform_the_requested_operation.")+" "+e.getMessage()+"\n"+MrmGuiUtils.getBundleString("Please_try_again."), 
                    MrmGuiUtils.getBundleString("Configuration_Failure"),    		         
                    JOptionPane.ERROR_MESSAGE);         
    	}
    }
                     
    
    /**
     * Discards unsaved changes.
     */
    private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {
        setVisible(false);
        dispose();
    }
       
    /**
     * Removes the selected serial from the chosen list unless it was saved when the dialog opened.
     */
    private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {        
       	int index = selectedJTablePanel.getTable().getSelectedRow();    	     	
    	
    	if(index >= 0) {
    	     int modelIndex = selectedJTablePanel.getSorter().modelIndex(index);
    	     String serialNumber = selectedTableModel.getValueAt(modelIndex, 1).toString();    	     	       	
    	     // Serials saved under this key are locked here; only those added in this session can
    	     // be removed.
    	     if(originalSerialList.contains(serialNumber)){    	    	 
    	    	JOptionPane.showMessageDialog(this, 
    	    			MrmGuiUtils.getBundleString("You_cannot_remove_license_for_the_already_saved_Hotport(s)."), 
    	    			MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);    	    	 
    	    	return;
    	     }
    	     selectedSerialList.remove(serialNumber);
    	     // Only discovered serials go back to the available list; a serial typed by hand
    	     // simply disappears.
    	     if(availableNodeMap.containsKey(serialNumber)){
    	    	 availableSerialList.add(serialNumber);
    	     }
    	     updateAvailableListTable();
    	     updateSelectedListTable();
    	}
    }
               
    /**
     * Reloads the blacklist for a MESH key so the dialog shows current data; otherwise it passes
     * the map loaded at construction.
     */
    private void xLabelMouseClicked(java.awt.event.MouseEvent evt) {
    	String featureSet = RenratorUtil.FisGetFeatureSet(activationKey);
    	if((featureSet != null) && ("MESH".equals(featureSet))){
			hotportBlacklist = licenseManager.getMeshLicHotPortBlackList();
		}
    	new BlackListDialog(topFrame, true, activationKey, hotportBlacklist).setVisible(true);  
    }
        
    /**
     * Used to close this dialog before the modify dialog takes over.
     */
    private void doClose(){
    	 setVisible(false);
         dispose();     
    }
    // Variables declaration
    private JButton addAllBtn;
    private JButton addBtn;
    private JPanel apButtonPanel;
    private JButton addSerialBtn;
    private JButton clearSerialBtn;
    /**
     * Declared as JPanel but created as RenratorJTablePanel in initComponents, which is what lets
     * the constructor cast it.
     */
    private JPanel availableTablePanel;
    private JButton cancelBtn;    
    private JPanel clientButtonPanel;
    private JPanel clientButtonPanel1;
    private JPanel clientPanel;
    private JLabel activationKeyLabel;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JTextField keyTextField;
    private JPanel listPanel;
    private JButton modifyListBtn;
    private JPanel namePanel;
    private JCheckBox overrideCheckBox;
    private JPanel overridePanel;
    private JTextField qtyTextField;
    private JButton removeBtn;
    private JButton saveBtn;
    private JPanel selectedPanel;    
    private JPanel selectedTablePanel;  
    private JPanel serialPanel;
    private JTextField serialTextField;    
    private JTextField usedQtyTextField;
    private JLabel xLabel;
    // End of variables declaration    
    
}
