/*
 * Panel for activating images that nodes hold as uncommitted versions, embedded in the
 * ImageUpgradeDialog singleton, which supplies node lists, node lookups and closing. Choosing a
 * node type in the combo box rebuilds the table: HotPort lists mesh nodes and shows a mesh id list
 * whose selection narrows the table, while HotPoint and HotSwitch list access points or
 * controllers and hide that list. Each row carries a node unique id and a numeric node type, and
 * the activate column, set per row or all at once from its check box header, marks the rows to
 * send. OK turns the marked rows into UpgradeRequests and sends them over RMI on a SwingWorker.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.client.model.ImageActivationTableModel;
import com.renrator.nms.client.model.UpgradeTableEntry;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.upgrade.UpgradeRequest;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ImageActivationDialog extends javax.swing.JPanel{

	private JButton CancelButton;
	private JPanel buttonPanel;
	private JPanel designPanel;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JScrollPane jScrollPane1;
	private JLabel meshIdLabel;
	private JList meshIdList;
	private JComboBox nodeTypeComboBox;
	private JLabel nodeTypeLabel;
	private JPanel nodeTypePanel;
	private JButton okButton;
	private JPanel tablePanel;
	/**
	 * Starts empty; each later fill replaces all rows through updateTable, and
	 * getActivateRequestArray reads the activate flags back from it.
	 */
	private ImageActivationTableModel imageActivationTableModel = new ImageActivationTableModel(new UpgradeTableEntry[]{});
	private RenratorJTablePanel castActivationPanel;
	/**
	 * Sorted model behind meshIdList, refilled only in the HotPort branch of refreshMeshIdList.
	 */
	private SortedListModel meshIdListModel=new SortedListModel();
	
	public ImageActivationDialog(){
		initComponents();
		// initComponents builds tablePanel as a RenratorJTablePanel, so this cast holds; the
		// table's column 2 is the activate column, the same model index the header check box
		// writes when it toggles all rows.
		castActivationPanel=(RenratorJTablePanel) tablePanel;
		castActivationPanel.setColumnWidthAndTooltips();
		JTable table = castActivationPanel.getTable();
        TableColumn activateColumn = table.getColumnModel().getColumn(2);
        ActivateColumnHeaderRenderer renderer = new ActivateColumnHeaderRenderer();
        // The check box replaces the default header, so it shows the table's own column name as
        // its label.
        renderer.setText(table.getColumnName(2));
        activateColumn.setHeaderRenderer(renderer);
	}

	/**
	 * The mesh id list is rebuilt first, so for HotPort the table is refilled from the selection
	 * that rebuild leaves.
	 */
	public void refresh(){
		refreshMeshIdList();
		if (ImageUpgradeDialog.NODE_HOTPORT.equals(nodeTypeComboBox.getSelectedItem()) && !meshIdList.isSelectionEmpty()) {
			Object[] selectedItems = meshIdList.getSelectedValues(); 
			UpgradeTableEntry[] fullList=convertToActivateTableEntry(selectedItems);
			imageActivationTableModel.updateTable(fullList);
		}
	}
	
	private void initComponents() {
		buttonPanel = new JPanel();
		okButton = new JButton();
		CancelButton = new JButton();
		designPanel = new JPanel();
		// Built around imageActivationTableModel, so every later updateTable call on that model
		// changes what this table shows.
		tablePanel = new RenratorJTablePanel(imageActivationTableModel,true,false);
		nodeTypePanel = new JPanel();
		jPanel1 = new JPanel();
		nodeTypeLabel = new JLabel();
		nodeTypeComboBox = new JComboBox();
		jPanel2 = new JPanel();
		meshIdLabel = new JLabel();
		jScrollPane1 = new JScrollPane();
		meshIdList = new JList();

		setLayout(new BorderLayout());
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		okButton.setText(Utils.getBundleString("Ok"));
		okButton.setPreferredSize(new Dimension(76, 25));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(okButton);

		CancelButton.setText(Utils.getBundleString("Cancel"));
		CancelButton.setPreferredSize(new Dimension(76, 25));
		CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				CancelButtonActionPerformed(evt);
			}
		});

		buttonPanel.add(CancelButton);

		add(buttonPanel, BorderLayout.SOUTH);

		designPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		designPanel.setLayout(new BorderLayout(0, 10));

		designPanel.add(tablePanel,BorderLayout.CENTER);

		nodeTypePanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Select_Node_Type")));
		nodeTypePanel.setLayout(new BorderLayout());

		nodeTypeLabel.setText(Utils.getBundleString("Node_Type_:"));

		jPanel1.add(nodeTypeLabel);

		// The entry order fixes the indexes used by setNodeTypeSelection: 0 is HotPoint, 1
		// HotPort, 2 HotSwitch.
		nodeTypeComboBox.setModel(new DefaultComboBoxModel(new String[] {
				ImageUpgradeDialog.NODE_HOTPOINT, ImageUpgradeDialog.NODE_HOTPORT,
				ImageUpgradeDialog.NODE_HOTSWITCH }));
		// Each action event from the combo box rebuilds the mesh id list and the table for the
		// chosen type.
		nodeTypeComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				nodeTypeComboBoxActionPerformed(evt);
			}
		});

		jPanel1.add(nodeTypeComboBox);

		nodeTypePanel.add(jPanel1, BorderLayout.WEST);

		meshIdLabel.setText(Utils.getBundleString("Mesh_Id_:"));

		jPanel2.add(meshIdLabel);
		
		jScrollPane1.setPreferredSize(new Dimension(60, 40));
		meshIdList.setModel(meshIdListModel);
		meshIdList.setVisibleRowCount(2);
		// Each change of mesh id selection refills the table with only the nodes of the selected
		// meshes, replacing the full HotPort list loaded on a type change.
		meshIdList.addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent evt){
				meshIdListValueChanged(evt);
			}
		});

		
		jScrollPane1.setViewportView(meshIdList);

		jPanel2.add(jScrollPane1);

		nodeTypePanel.add(jPanel2, BorderLayout.EAST);

		designPanel.add(nodeTypePanel, BorderLayout.NORTH);

		add(designPanel, BorderLayout.CENTER);
	}

	private void meshIdListValueChanged(ListSelectionEvent evt) {
		// The selected values are the Integer mesh ids added to the list model from getMeshIdList.
		Object[] selectedItems = meshIdList.getSelectedValues();
		UpgradeTableEntry[] fullList=convertToActivateTableEntry(selectedItems);
		imageActivationTableModel.updateTable(fullList);
	}

	private void nodeTypeComboBoxActionPerformed(ActionEvent evt) {
		refreshMeshIdList();
	}

	private void refreshMeshIdList(){
		String selectedValue = nodeTypeComboBox.getSelectedItem().toString();
		// A value matching none of the three types leaves both the table and the mesh id list
		// unchanged.
		if (ImageUpgradeDialog.NODE_HOTPORT.equals(selectedValue)) {
			/**
			 * Hotport
			 */
			imageActivationTableModel.updateTable(convertToActivateTableEntry(ImageUpgradeDialog.NODE_HOTPORT));
			// At this point the table holds entries for every mesh; selecting index 0 below
			// notifies the selection listener, which narrows the table to that first mesh.
			enableDisableFields(true);
			meshIdListModel.clear();
			meshIdListModel.addAll(ImageUpgradeDialog.getInstance().getMeshIdList().toArray());
			// With no mesh ids nothing gets selected and the table keeps the full, possibly empty,
			// HotPort list.
			if(meshIdListModel.size()!=0){
				meshIdList.setSelectedIndex(0);
			}
		} else if (ImageUpgradeDialog.NODE_HOTPOINT.equals(selectedValue)) {
			/**
			 * Hotpoint
			 */
			enableDisableFields(false);
			// HotPoint and HotSwitch have no mesh filter, so the mesh id controls are hidden and
			// the table lists every node of that kind that qualifies.
			imageActivationTableModel.updateTable(convertToActivateTableEntry(ImageUpgradeDialog.NODE_HOTPOINT));
		} else if (ImageUpgradeDialog.NODE_HOTSWITCH.equals(selectedValue)) {
			/**
			 * Hotswitch
			 */
			enableDisableFields(false);
			imageActivationTableModel.updateTable(convertToActivateTableEntry(ImageUpgradeDialog.NODE_HOTSWITCH));
		}
	}
	private void CancelButtonActionPerformed(ActionEvent evt) {
		// Cancel only closes through the owning ImageUpgradeDialog; no requests are built or sent.
		ImageUpgradeDialog.getInstance().closeButtonActionPerformed(null);
	}


	private void okButtonActionPerformed(ActionEvent evt) {
		// The RMI call runs on a worker thread, and the dialog closes without waiting for it. A
		// RemoteException is printed and then shown to the user in an error message.
		SwingWorker sendConfigWorker = new SwingWorker() {
			private RemoteException failure;
			// construct runs off the event thread and only builds and sends the requests; any
			// dialog is shown later from finished.
			public Object construct() { 
				try {
					// The requests are built from the table rows as they stand when construct
					// runs.
					UpgradeRequest[] requests =getActivateRequestArray();
					NmsRmiUtil.getRmiRemoteObject().activateImage(RenratorUtil.getClientId(),requests);
				} catch (RemoteException ex) {
					ex.printStackTrace();
					failure = ex;
				}
				return null;
			}
			public void finished() {
				if (failure != null) {
					JOptionPane.showMessageDialog(ImageActivationDialog.this, failure.getLocalizedMessage(), Utils.getBundleString("Image_Activation"), JOptionPane.ERROR_MESSAGE);
				}
			}
		};
	    sendConfigWorker.start();	    
		ImageUpgradeDialog.getInstance().closeButtonActionPerformed(null);
	}

	/**
	 * Builds rows for the given mesh ids: each value is cast to Integer, ImageUpgradeDialog
	 * resolves the nodes, and the qualifying nodes become rows keyed by node IP.
	 */
	private UpgradeTableEntry[] convertToActivateTableEntry(Object[] meshIdList){
		ArrayList<UpgradeTableEntry> nodeList = new ArrayList<UpgradeTableEntry>();
		Integer[] meshIds=new Integer[meshIdList.length];
		for(int i=0;i<meshIdList.length;i++){
			meshIds[i]=(Integer) meshIdList[i];
		}
        NmsNode[] nodeArray = ImageUpgradeDialog.getInstance().getNmsNode(meshIds);
        for (int i=0; i<nodeArray.length; i++) {
            NmsNode node      = nodeArray[i];
            String  uncommittedVersion = node.getNodeSysConfig().getNmc().getUncommitedVer();
            if(uncommittedVersion!=null && !uncommittedVersion.equals("0.0.0.0")){
                UpgradeTableEntry entry=new UpgradeTableEntry(node.getNodeIp(),node.toString(),uncommittedVersion);
                // Only the Gemini, Leo and LeoAce node classes set a type, so another NmsNode
                // subclass keeps the entry's default; the checks are not exclusive, so a node
                // matching more than one class ends with the type from the last matching check.
                if (node instanceof GeminiNmsNode) {//Gemini
                	if (node.isGemini900MHzNode()) {//Gemini 900MHz
                		entry.setNodeType((byte) 6);
    				}else{//Gemini 
                		entry.setNodeType((byte) 2); 				
    				}
                }

                if (node instanceof LeoNmsNode) { 	//Leo
                	if (node.isLeo900MHzNode()) { //Leo 900MHz
                		entry.setNodeType((byte) 11); 
                	}else{//Leo
                		entry.setNodeType((byte) 8); 				
                	}
                }
			    if (node instanceof LeoAceNmsNode){ //LeoAce
			    	if (node.isLeoAce900MHzNode()) { //LeoAce 900MHz
			    		entry.setNodeType((byte) 12); 
			    	}else{//LeoAce
			    		entry.setNodeType((byte) 14); 				
			    	}
			    }
                nodeList.add(entry);
            }
        }
		return nodeList.toArray(new UpgradeTableEntry[]{});
	}

	/**
	 * Builds rows for a whole node type and returns an empty array for an unrecognised one;
	 * HotPort repeats the per-mesh logic over every mesh id that ImageUpgradeDialog knows.
	 */
	private UpgradeTableEntry[] convertToActivateTableEntry(String nodeType){
		if(ImageUpgradeDialog.NODE_HOTPORT.equalsIgnoreCase(nodeType)){
            ArrayList<Integer> allMeshIds=ImageUpgradeDialog.getInstance().getMeshIdList();
            NmsNode[] nodeArray = ImageUpgradeDialog.getInstance().getNmsNode(allMeshIds.toArray(new Integer[]{}));
    		ArrayList<UpgradeTableEntry> list = new ArrayList<UpgradeTableEntry>();
            for (int i=0; i<nodeArray.length; i++) {
                NmsNode nmsNode      = nodeArray[i];
                String  uncommittedVersion = nmsNode.getNodeSysConfig().getNmc().getUncommitedVer();
                if(uncommittedVersion!=null && !uncommittedVersion.equals("0.0.0.0")){
                    UpgradeTableEntry entry=new UpgradeTableEntry(nmsNode.getNodeIp(),nmsNode.toString(),uncommittedVersion);
                    if (nmsNode instanceof GeminiNmsNode) {//Gemini
                    	if (nmsNode.isGemini900MHzNode()) {//Gemini 900MHz
                    		entry.setNodeType((byte) 6);
        				}else{//Gemini 
                    		entry.setNodeType((byte) 2); 				
        				}
                    }

                    if (nmsNode instanceof LeoNmsNode) { 	//Leo
                    	if (nmsNode.isLeo900MHzNode()) { //Leo 900MHz
                    		entry.setNodeType((byte) 11); 
                    	}else{//Leo
                    		entry.setNodeType((byte) 8); 				
                    	}
                    }
				    if (nmsNode instanceof LeoAceNmsNode){ //LeoAce
				    	if (nmsNode.isLeoAce900MHzNode()) { //LeoAce 900MHz
				    		entry.setNodeType((byte) 12); 
				    	}else{//LeoAce
				    		entry.setNodeType((byte) 14); 				
				    	}
				    }
                    list.add(entry);
                }
            }
            return list.toArray(new UpgradeTableEntry[]{});			
		}else if(ImageUpgradeDialog.NODE_HOTPOINT.equalsIgnoreCase(nodeType)){
            // Access points are keyed by serial number and always get type 3.
            ApNode[] nodeArray = ImageUpgradeDialog.getInstance().getAllApNode();
    		ArrayList<UpgradeTableEntry> list = new ArrayList<UpgradeTableEntry>();
            for (int i=0; i<nodeArray.length; i++) {
                ApNode apNode      = nodeArray[i];
                String  uncommittedVersion = apNode.getApSysConfig().getApMc().getUncommitedVer();
                if(uncommittedVersion!=null && !uncommittedVersion.equals("0.0.0.0")){
                    UpgradeTableEntry entry=new UpgradeTableEntry(apNode.getSerialNo(),apNode.toString(),uncommittedVersion);
                    entry.setNodeType((byte) 3);
                    list.add(entry);
                }
            }
            return list.toArray(new UpgradeTableEntry[]{});
		}else if(ImageUpgradeDialog.NODE_HOTSWITCH.equalsIgnoreCase(nodeType)){
            ControllerNode[] nodeArray = ImageUpgradeDialog.getInstance().getAllCtrlNode();
    		ArrayList<UpgradeTableEntry> list = new ArrayList<UpgradeTableEntry>();
            for (int i=0; i<nodeArray.length; i++) {
                ControllerNode ctrlNode      = nodeArray[i];
                String  uncommittedVersion = ctrlNode.getControllerSysConfig().getControllerMiscConfig().getUncommitedVer();
                if(ctrlNode.getControllerSysConfig().isLeoGatewayController()||ctrlNode.getControllerSysConfig().isLeoStandAloneApMobilityController()){
                    UpgradeTableEntry entry=new UpgradeTableEntry(ctrlNode.getCUniqueId(),ctrlNode.toString(),uncommittedVersion);
                    entry.setNodeType((byte) 9);
                    list.add(entry);                	
                }else{
                    if(uncommittedVersion!=null && !uncommittedVersion.equals("0.0.0.0")){
                        UpgradeTableEntry entry=new UpgradeTableEntry(ctrlNode.getCUniqueId(),ctrlNode.toString(),uncommittedVersion);
                        entry.setNodeType((byte) 4);
                        list.add(entry);
                    }                	
                }
            }
            return list.toArray(new UpgradeTableEntry[]{});
		}
		return new UpgradeTableEntry[]{};

	}

	/**
	 * Walks the table rows and makes one request per row whose activate flag is set, from the
	 * row's node type and unique id; mesh node types add the mesh id of the node found by that id,
	 * controller types add the controller id, and any other type, such as 3, adds neither.
	 */
	private UpgradeRequest[] getActivateRequestArray(){
		UpgradeTableEntry[] tableEntries=imageActivationTableModel.getDataModel();
		ArrayList<UpgradeRequest> activationRequestArray=new ArrayList<UpgradeRequest>();
		try{
			for(int i=0;i<tableEntries.length;i++){
				boolean isActivate=tableEntries[i].getUpgradeFlag();
				if(isActivate){
					UpgradeRequest activationRequest=new UpgradeRequest(tableEntries[i].getNodeType(),tableEntries[i].getNodeUniqueId());
					// Always true here, since only rows marked for activation reach this point.
					activationRequest.setActivationFlag(isActivate);
					switch(tableEntries[i].getNodeType()){ 
						// mesh node types carry their mesh id
						case 1:
						case 2:
						case 6:
						case 8:
						case 11:
						case 12:
						case 14:
		                        // The unique id is the node IP stored by
		                        // convertToActivateTableEntry, which getNmsNode resolves back to
		                        // the node.
		                        int meshId=ImageUpgradeDialog.getInstance().getNmsNode(tableEntries[i].getNodeUniqueId()).getMeshId();
		                        activationRequest.setMeshId(meshId);
		        			break;
						// controller node types carry their controller id
						case 4:
						case 9:
	                        // Controller rows carry the CUniqueId, which getCtrlNode resolves; the
	                        // controller id travels in the request's mesh id field.
	                        int ctrId=ImageUpgradeDialog.getInstance().getCtrlNode(tableEntries[i].getNodeUniqueId()).getCtrlId();
	                        activationRequest.setMeshId(ctrId);
		        			break;
		    			default:
		        			break;
					}
					activationRequestArray.add(activationRequest);
				}
			}
		}catch(Exception e){
			// An exception from a lookup ends the loop, so only the requests made for rows before
			// the failing one are returned.
			e.printStackTrace();
		}
		return activationRequestArray.toArray(new UpgradeRequest[]{});
	}
	
	/**
	 * Shows or hides the mesh id controls; only the HotPort branch passes true.
	 */
	private void enableDisableFields(boolean flag) {
		jScrollPane1.setVisible(flag);
		meshIdLabel.setVisible(flag);
		meshIdList.setVisible(flag);
	}

	/**
	 * Lets the owning dialog preselect a type by its index in combo box order; a change of
	 * selection reaches the combo box's action listener, which reloads the list and the table.
	 */
	void setNodeTypeSelection(int index) {
		nodeTypeComboBox.setSelectedIndex(index);
	}
	
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ImageActivationDialog().setVisible(true);
			}
		});
	}

	/**
	 * Check box header for the activate column that toggles all rows.
	 */
	private class ActivateColumnHeaderRenderer extends JCheckBox implements TableCellRenderer, MouseListener,
	        ItemListener 
	{
		/**
		 * Set by mousePressed and cleared by mouseClicked, so a click counts only after a press
		 * this listener saw.
		 */
		private boolean mousePressed = false;
		
	    public ActivateColumnHeaderRenderer() 
	    {
	        super();
	        // Starts checked, so the first header click unchecks it and clears the activate flag
	        // on every row.
	        setSelected( true );
	    }

	    public Component getTableCellRendererComponent( final JTable table,
	            final Object value, final boolean isSelected, final boolean hasFocus, final int row,
	            final int column ) 
	    {
	        if (table != null) 
	        {
	            final JTableHeader header = table.getTableHeader();
	            if (header != null) 
	            {
	                setForeground( header.getForeground() );
	                setBackground( header.getBackground() );
	                setFont( header.getFont() );
	                // The renderer is fetched on each header paint, so these contains checks keep
	                // it from registering itself more than once as a mouse or item listener.
	                if (!Arrays.asList(header.getMouseListeners()).contains(this)) {
	                    header.addMouseListener( this );
	                }
	            }

	            if (!Arrays.asList(getItemListeners()).contains(this)) {
	                addItemListener( this );      
	            }
	        }

	        return this;
	    }

		public void itemStateChanged( final ItemEvent e ) 
		{
			if( e.getSource() instanceof AbstractButton ) 
		    {
		        // SELECTED writes true and DESELECTED false into column 2 of every model row.
		        final boolean state = ( e.getStateChange() == ItemEvent.SELECTED) ;
		        for ( int i = 0; i < imageActivationTableModel.getRowCount(); ++i ) 
		            {
		                imageActivationTableModel.setValueAt((Object) state, i, 2);
		            }
		    }
        }

		public void mouseClicked( final MouseEvent e ) 
		{
			// Every click, counted or not, ends with a header repaint, so the painted check box
			// follows its new state.
			if( mousePressed ) 
	        {
	            mousePressed = false;
	            final JTableHeader header = (JTableHeader) e.getSource();
	            header.getTable();
	            final TableColumnModel columnModel = header.getColumnModel();
	            // The x position of the click picks the view column; only a single click on view
	            // column 2 toggles the box, and doClick then fires itemStateChanged, which
	            // rewrites every row.
	            final int viewColumn = columnModel.getColumnIndexAtX( e.getX() );
	            final int column = columnModel.getColumn( viewColumn ).getModelIndex();

	            if(( viewColumn == 2 ) && ( e.getClickCount() == 1 )&& ( column != -1 ))
		                {  		    
		                    doClick();
		                }
		        }

		        ( (JTableHeader) e.getSource() ).repaint();
    
		}

		public void mouseEntered( final MouseEvent e ) {
		}

		public void mouseExited( final MouseEvent e ) {
		}

		public void mouseReleased( final MouseEvent e ) {
		}

		public void mousePressed( final MouseEvent e ) 
	    {
		    mousePressed = true;
	        
	    }

		}
	
	
}
