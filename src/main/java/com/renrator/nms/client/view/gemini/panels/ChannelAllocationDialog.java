/*
 * Shows a modal dialog for choosing up to sixteen mesh exit-point nodes, one designated node and a
 * synthesis level, and writes them into a ChannelAllocationParams object. The constructor loads
 * the mesh's node collection and fills a left list with the eligible nodes. It then fills a right
 * table, backed by ControllerNodeTableModel, with the nodes already held in the params. Add and
 * Remove buttons move nodes between the list and the table, and each action re-evaluates which
 * buttons are enabled. OK validates the table and copies its contents back into the params, while
 * every way of closing records a return status for the caller to read through getReturnStatus.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.ControllerNodeTableModel;
import com.renrator.nms.client.util.ChannelAllocationParams;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.DisabledList;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeRadioConfig2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class ChannelAllocationDialog extends JDialog {
	
    /**
     * Values stored in returnStatus; RET_CANCEL is also the starting value, so a dialog closed any
     * way other than a successful OK reports cancel.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    
    private int returnStatus = RET_CANCEL;
    /**
     * Mesh whose remote node collection fills the available-node list.
     */
    private int currentMeshId;
    private MeshwideConfig mc;
    /**
     * Backs leftList, so an index from leftList.getSelectedIndices() is valid in this model;
     * entries are ComboItems carrying the node's display string and up state.
     */
    private SortedListModel leftListModel = new SortedListModel();
    private NmsNodeCollection nmsNodeCollection;
    private WrappingLabel panelComment;
    /**
     * One model instance shared by the table panel and every add, remove and OK handler, so
     * changes made here show in the table directly.
     */
    private ControllerNodeTableModel controllerNodeTableModel = null;
    /**
     * Same object as controllerNodeTablePanel but typed for its table and sorter accessors; it is
     * null until configureControllerTable runs.
     */
    private RenratorJTablePanel castControllerNodeTablePanel;
    /**
     * Supplies the starting state in initData and receives the chosen values in
     * okButtonActionPerformed, so the caller reads results from the object it passed in.
     */
    private ChannelAllocationParams channelAllocationParams;
    
    /**
     * Static two-way lookup between synthesis level bytes and combo box text, filled once for the
     * class and shared by all dialogs.
     */
    private static HashMap<Byte, String> synthLevelMap = new HashMap<Byte, String>();
    
    static {
    	synthLevelMap.put(NodeRadioConfig2.RMM_SYNTH_LEVEL_0, "LOW");
    	synthLevelMap.put(NodeRadioConfig2.RMM_SYNTH_LEVEL_1, "MEDIUM");
    	synthLevelMap.put(NodeRadioConfig2.RMM_SYNTH_LEVEL_2, "HIGH");
    }

    public ChannelAllocationDialog(java.awt.Frame parent, boolean modal, 
    							   ChannelAllocationParams channelAllocationParams, int meshId) {
        super(parent, modal);
        // Registered before the components exist; the root pane is already created by the JDialog
        // constructor.
        addCancelByEscapeKey();
        this.currentMeshId = meshId;
    	this.channelAllocationParams = channelAllocationParams;
    	// If fetching the collection fails, the exception is printed and nmsNodeCollection stays
    	// null, which leaves the available list empty and the Add All button disabled.
    	try {
    		nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
    		mc = nmsNodeCollection.getHeadMeshConfig();
    	} catch (Exception exc) {
    		exc.printStackTrace();
    	}
    	panelComment = new WrappingLabel("Between one and sixteen exit point nodes must be specified for channel " +
        		"assignment optimization.  The channel assignment algorithm optimizes the " +
        		"mesh for maximum sustained throughput towards the specified exit points.  The algorithm itself will " +
        		"be executed on the designated optimization node.  " +
        		"This node should be selected for high availability and reliability.  " +
        		"If any gateway server nodes are present one of them should be made the designated node.", true);

    	controllerNodeTableModel = new ControllerNodeTableModel();
        
    	// The steps below depend on this order: configureControllerTable casts a panel made in
    	// initComponents, and the enable checks read the list and table only after they are
    	// filled.
    	initComponents();
    	
    	// The synthesis level row is built but hidden, so OK submits whichever level initData
    	// selected, or the first level added when none matched.
    	synthPanel.setVisible(false);
    	
    	configureControllerTable();
    	
        populateAvailableNodeList();
        enableDisableAddButton();
        enableDisableAddAllButton();
        
        // The combo must hold its items before initData tries to select the stored level.
        populateSynthLevels();
        
        initData();
        
        // Runs after initData so the table rows loaded from the params are counted.
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();
        
        setLocationRelativeTo(parent);
        requestFocus();
    }

    public int getReturnStatus() {
        return returnStatus;
    }
    
    public ChannelAllocationParams getChannelAllocationParams() {
    	return channelAllocationParams;
    }

    /**
     * Builds the layout: a padded main panel with the explanatory text at the top and a two-column
     * grid in the middle, holding the available list with Add buttons and the exit-point table
     * with Remove buttons, plus the synthesis row below them and OK and Cancel at the bottom
     * right.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        // jTextArea1 is declared as a JTextArea, so this assignment compiles only because
        // WrappingLabel is a JTextArea subtype.
        jTextArea1 = panelComment;
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        jScrollPane1 = new JScrollPane();
        leftList = new DisabledList();
        jPanel5 = new JPanel();
        jPanel6 = new JPanel();
        addButton = new JButton();
        addAllButton = new JButton();
        jPanel4 = new JPanel();
        jLabel3 = new JLabel();
        controllerNodeTablePanel = new RenratorJTablePanel(controllerNodeTableModel);
        jPanel7 = new JPanel();
        jPanel8 = new JPanel();
        removeButton = new JButton();
        removeAllButton = new JButton();
        synthPanel = new JPanel();
        jLabel1 = new JLabel();
        synthLevelComboBox = new JComboBox<String>();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        
        setTitle("Channel Assignment Optimization Settings");
        addWindowListener(new WindowAdapter() { 
        	@Override
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        }
                         );

        jPanel1.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new BorderLayout(0, 20));

        jPanel1.add(jTextArea1, BorderLayout.NORTH);

        jPanel2.setLayout(new GridLayout(1, 0, 20, 0));

        jPanel3.setLayout(new BorderLayout());

        jLabel2.setText(Utils.getBundleString("Available_Nodes"));
        jPanel3.add(jLabel2, BorderLayout.NORTH);

        leftList.setModel(leftListModel);
        // A fixed 32-character prototype sets the list's cell width and height without measuring
        // every entry.
        leftList.setPrototypeCellValue(new ComboItem("12345678901234567890123456789012"));
        
        leftList.addListSelectionListener(new ListSelectionListener() {
        		public void valueChanged(ListSelectionEvent evt) {
        			leftListValueChanged(evt);
        		}
        });
        jScrollPane1.setViewportView(leftList);

        jPanel3.add(jScrollPane1, BorderLayout.CENTER);

        jPanel5.setLayout(new BorderLayout());

        jPanel6.setLayout(new GridLayout(0, 1));

        addButton.setText(Utils.getBundleString("Add_>"));
        addButton.setToolTipText("Designate selected nodes as controller nodes");
        addButton.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent evt) {
        			addButtonActionPerformed(evt);
        		}
        	});

        jPanel6.add(addButton);

        addAllButton.setText(Utils.getBundleString("Add_All_>>"));
        addAllButton.setToolTipText("Designate all nodes as controller nodes");
        addAllButton.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent evt) {
        			addAllButtonActionPerformed(evt);
        		}
        	});

        jPanel6.add(addAllButton);

        // Placing the button column at SOUTH of a BorderLayout keeps the buttons at the bottom
        // edge next to the list rather than stretched to its height.
        jPanel5.add(jPanel6, BorderLayout.SOUTH);

        jPanel3.add(jPanel5, BorderLayout.EAST);

        jPanel2.add(jPanel3);

        jPanel4.setLayout(new BorderLayout());

        jLabel3.setText(Utils.getBundleString("Mesh_Exit_Points"));
        jPanel4.add(jLabel3, BorderLayout.NORTH);

        controllerNodeTablePanel.setPreferredSize(new Dimension(320, 200));
        jPanel4.add(controllerNodeTablePanel, BorderLayout.CENTER);

        jPanel7.setLayout(new BorderLayout());

        jPanel8.setLayout(new GridLayout(0, 1));

        removeButton.setText(Utils.getBundleString("Remove"));
        removeButton.setToolTipText("Remove selected nodes from designated controller node list");
        removeButton.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent evt) {
        			removeButtonActionPerformed(evt);
        		}
        	});

        jPanel8.add(removeButton);

        removeAllButton.setText(Utils.getBundleString("Remove_All"));
        removeAllButton.setToolTipText("Remove all nodes from the designated controller node list");
        removeAllButton.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent evt) {
        			removeAllButtonActionPerformed(evt);
        		}
        	});

        jPanel8.add(removeAllButton);

        jPanel7.add(jPanel8, BorderLayout.SOUTH);

        jPanel4.add(jPanel7, BorderLayout.EAST);

        jPanel2.add(jPanel4);

        jPanel1.add(jPanel2, BorderLayout.CENTER);

        synthPanel.setLayout(new FlowLayout(FlowLayout.LEADING));

        jLabel1.setText(Utils.getBundleString("Synthesis_Level:"));
        synthPanel.add(jLabel1);

        synthLevelComboBox.setToolTipText("Choose HIGH for better throughput, LOW for increased redundancy");
        synthPanel.add(synthLevelComboBox);

        jPanel1.add(synthPanel, BorderLayout.SOUTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

        okButton.setText(Utils.getBundleString("OK"));
        okButton.setToolTipText(Utils.getBundleString("Add_these_settings_to_channel_override_table"));
        okButton.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent evt) {
        			okButtonActionPerformed(evt);
        		}
        	});

        buttonPanel.add(okButton);

        cancelButton.setText(Utils.getBundleString("Cancel"));
        cancelButton.setToolTipText(Utils.getBundleString("Abort_these_settings"));
        cancelButton.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent evt) {
        			cancelButtonActionPerformed(evt);
        		}
        	});

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        pack();
    }//GEN-END:initComponents

    private void leftListValueChanged(ListSelectionEvent evt) {
    	enableDisableAddButton();
    }

    private void removeAllButtonActionPerformed(ActionEvent evt) {
    	// Only the table is cleared; the left list never loses entries, so cleared nodes can be
    	// added again straight away.
    	controllerNodeTableModel.removeAllRows();
    	enableDisableRemoveAllButton();
    }

    private void removeButtonActionPerformed(ActionEvent evt) {
    	int selectedIndex = -1;
    	// Rereads the lowest selected view row on each pass instead of keeping a list of indices,
    	// because every removal shifts the rows after it. The loop ends when no selection is left.
    	while ((selectedIndex = castControllerNodeTablePanel.getTable().getSelectedRow()) != -1) {
			// Get the model index of the selected row
    		int selected = castControllerNodeTablePanel.getSorter().modelIndex(selectedIndex);
			// Remove the row
			controllerNodeTableModel.removeRow(selected);
		}
    	enableDisableRemoveAllButton();
    }

    /**
     * Works in two passes. The first refuses the whole move if any listed node is already in the
     * table, and the size check refuses it if the total would pass 16. Only then are nodes added,
     * so the table is never partly filled by one click.
     */
    private void addAllButtonActionPerformed(ActionEvent evt) {

    	// refuse if any node is already designated or if the total
    	//   would exceed the maximum number of controller nodes
    	//   allowed

    	for (int i = 0; i < leftListModel.getSize(); i++) {	
    		String nodeString = leftListModel.get(i).toString();
    		NmsNode node = VlanGroupUtils.getNmsNode(nodeString, nmsNodeCollection);
    		if (controllerNodeTableModel.isNodePresent(node)) {
    			JOptionPane.showMessageDialog(this, Utils.getBundleString("Some_of_these_nodes_have_already_been_designated_as_controller_nodes"),
						  Utils.getBundleString("Move_Error"), 
						  JOptionPane.ERROR_MESSAGE);
    			return;
    		}
    	}     

    	// Counts the whole list plus the existing rows, for example 10 listed nodes and 7 rows
    	// make 17, which exceeds 16 and is refused.
    	if (leftListModel.getSize() + controllerNodeTableModel.getRowCount() > 16) {
    		JOptionPane.showMessageDialog(this, Utils.getBundleString("Maximum_16_nodes_may_be_designated_as_controller_nodes"),
    				Utils.getBundleString("Move_Error"), 
    				JOptionPane.ERROR_MESSAGE);
    		return;
    	}

    	// At this point all nodes on the left list
    	//   must be moved to the right table

    	for (int i = 0; i < leftListModel.getSize(); i++) {	
    			String nodeString = leftListModel.get(i).toString();
    			// Turns the displayed string back into a node, so the lookup must accept the same
    			// unique or plain string that populateAvailableNodeList displayed.
    			NmsNode node = VlanGroupUtils.getNmsNode(nodeString, nmsNodeCollection);
    			if (!controllerNodeTableModel.isNodePresent(node)) {
    				controllerNodeTableModel.addNode(node);
    			}
    	}
    	
    	enableDisableRemoveAllButton();
    }

    /**
     * Same all-or-nothing checks as Add All, but over the selected entries only; the moved nodes
     * stay in the left list and are skipped later by the duplicate check.
     */
    private void addButtonActionPerformed(ActionEvent evt) {
    	int[] selectedIndices = leftList.getSelectedIndices();

    	// refuse if any selected node is already designated or if the
    	//   total would exceed the maximum number of controller nodes
    	//   allowed

    	for (int i = 0; i < selectedIndices.length; i++) {	
    		String nodeString = leftListModel.get(selectedIndices[i]).toString();
    		NmsNode node = VlanGroupUtils.getNmsNode(nodeString, nmsNodeCollection);
    		if (controllerNodeTableModel.isNodePresent(node)) {
    			JOptionPane.showMessageDialog(this, Utils.getBundleString("Some_of_these_nodes_have_already_been_designated_as_controller_nodes"),
						  Utils.getBundleString("Move_Error"), 
						  JOptionPane.ERROR_MESSAGE);
    			return;
    		}
    	}     
    	
    	
    	// For example 3 selected nodes with 14 rows already present make 17, which is refused,
    	// while 2 selected nodes make 16, which is allowed.
    	if (selectedIndices.length + controllerNodeTableModel.getRowCount() > 16) {
    		JOptionPane.showMessageDialog(this, Utils.getBundleString("Maximum_16_nodes_may_be_designated_as_controller_nodes"),
    									 Utils.getBundleString("Move_Error"), 
    		                             JOptionPane.ERROR_MESSAGE);
    		return;
    	}

    	// At this point all nodes selected by the user on the left list
    	//   must be moved to the right table
    	
    	for (int i = 0; i < selectedIndices.length; i++) {	
   			String nodeString = leftListModel.get(selectedIndices[i]).toString();
   			NmsNode node = VlanGroupUtils.getNmsNode(nodeString, nmsNodeCollection);
   			if (!controllerNodeTableModel.isNodePresent(node)) {
   				controllerNodeTableModel.addNode(node);
   			}
    	}
    	
    	enableDisableRemoveAllButton();
    }

    // check the values entered by the user for correctness -- if they are all as desired
    // 	store them in the return parameters and close the dialog
    
    private void okButtonActionPerformed(ActionEvent evt) {
    	// check to verify if controller nodes have been designated

    	if (controllerNodeTableModel.getRowCount() < 1) {
    		JOptionPane.showMessageDialog(this, Utils.getBundleString("At_least_one_controller_node_must_be_designated_to_run_channel_assignment_optimization_on_the_mesh."),
    				Utils.getBundleString("Configuration_Failure"), 
    				JOptionPane.ERROR_MESSAGE);
    		return;
    	}
    	
        // The result holds every exit point in the table, including the designated node marked by
        // the radio column.
        ArrayList<NmsNode> designatedNodes = controllerNodeTableModel.getAllNodes();
        
        NmsNode controllerNode = controllerNodeTableModel.getControllerNode();
        
        String synthLevelString = (String) synthLevelComboBox.getSelectedItem();
        // The combo only holds strings from synthLevelMap, so the reverse lookup normally finds a
        // key; text that is not in the map gives -1.
        byte synthLevel = getSynthLevelFromDisplay(synthLevelString);
         
        // set up the return values here
        channelAllocationParams.setDesignatedNodes(designatedNodes);
        channelAllocationParams.setControllerNode(controllerNode);
        channelAllocationParams.setSynthesisLevel(synthLevel);
        
        // The params are filled before closing, so a caller that sees RET_OK can read them at
        // once.
        doClose(RET_OK);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {

    	doClose(RET_CANCEL);
    }

    /**
     * Covers the window close button; it returns the same status as Cancel and Escape.
     */
    private void closeDialog(WindowEvent evt) {
        doClose(RET_CANCEL);
    }

    private void enableDisableAddButton() {
    	// Called again on each list selection change, so Add is enabled only while something is
    	// selected.
    	if (leftList.isSelectionEmpty()) {
    		addButton.setEnabled(false);
    	} else {
    		addButton.setEnabled(true);
    	}
    }

    
    /**
     * Called once by the constructor, since the left list's contents do not change after loading.
     */
    private void enableDisableAddAllButton() {
    	if (leftListModel.getSize() < 1) {
    		addAllButton.setEnabled(false);
    	} else {
    		addAllButton.setEnabled(true);
    	}
    }
    
    private void enableDisableRemoveButton() {
    	// Reads the table through castControllerNodeTablePanel, so it must not run before
    	// configureControllerTable.
    	if (castControllerNodeTablePanel.getTable().getSelectedRowCount() < 1) {
    		removeButton.setEnabled(false);
    	} else {
    		removeButton.setEnabled(true);
    	}
    }
    
    private void enableDisableRemoveAllButton() {
    	// Called after every add or remove, so Remove All tracks whether the table has any rows.
    	if (controllerNodeTableModel.getRowCount() < 1) {
    		removeAllButton.setEnabled(false);
    	} else {
    		removeAllButton.setEnabled(true);
    	}
    }

    /**
     * Lists every node in the collection except standby gateway servers and mobile nodes, in the
     * sorted order kept by SortedListModel.
     */
    private void populateAvailableNodeList() {
    	
        // Populate left list box (available nodes)
    	if (nmsNodeCollection == null) {
    		return;
    	}
    	for (NmsNode node : nmsNodeCollection.values()) {
    		if (!node.isStandbyGwServer() && !node.isMobileNode()) {
    			node.getNodeSysConfig();
    			// A node with a twin is shown by its unique string so the twins can be told apart
    			// in the list and resolved back to the correct node later.
    			if (node.hasTwin()) {
    				leftListModel.addElement(new ComboItem(node.toUniqueString(), node.isNodeUp()));
    			} else {
    				leftListModel.addElement(new ComboItem(node.toString(), node.isNodeUp()));
    			}
    			
    		}
    	}
    }

    /**
     * Steps the byte level by one from LEVEL_0 through LEVEL_2, adding each level's display text
     * in that order.
     */
    private void populateSynthLevels() {

        for (Byte synthLevel = NodeRadioConfig2.RMM_SYNTH_LEVEL_0; synthLevel <= NodeRadioConfig2.RMM_SYNTH_LEVEL_2; synthLevel++) {
    		synthLevelComboBox.addItem(getDisplayFromSynthLevel(synthLevel));
        }
    }
    
    private void initData() {
    	
    	// NmsNode arrayList
        ArrayList<NmsNode> designatedNodesArrayList = channelAllocationParams.getDesignatedNodes();
        for (NmsNode node : designatedNodesArrayList) {
        	controllerNodeTableModel.addNode(node);
        }
               
        // controllerNode
        NmsNode controllerNode = channelAllocationParams.getControllerNode();
        // Marks which table row gets the selected radio button.
        controllerNodeTableModel.setControllerNode(controllerNode);
       
        // synthesisLevel
        byte synthLevel = channelAllocationParams.getSynthesisLevel(); 
        String synthString = getDisplayFromSynthLevel(synthLevel);
        // Selects the stored level by its text; selecting text that is not in the combo leaves the
        // selection as it was.
        synthLevelComboBox.setSelectedItem(synthString);
        	   
    }
    
    /**
     * Reverse lookup by a linear scan of the three entries, comparing display text exactly, so
     * "HIGH" gives RMM_SYNTH_LEVEL_2; no match returns -1.
     */
    public static byte getSynthLevelFromDisplay(String displayString) { 
 	   for(Map.Entry<Byte, String> mapEntry : synthLevelMap.entrySet()) {
 		     if(mapEntry.getValue().equals(displayString)) {
 		    	 return mapEntry.getKey();
 		     }
 	   }
 	   return -1;
    }
     
     /**
      * Direct map lookup; a byte with no entry gives null.
      */
     public static String getDisplayFromSynthLevel(byte synthLevel) {
   	   return synthLevelMap.get(synthLevel);
     }

     
    private void configureControllerTable() {
		castControllerNodeTablePanel = (RenratorJTablePanel) controllerNodeTablePanel;
		castControllerNodeTablePanel.setColumnWidthAndTooltips();
		castControllerNodeTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    	// getColumn matches by header text, so this name must equal the model's column name
    	// exactly or JTable throws IllegalArgumentException.
    	TableColumn masterColumn = castControllerNodeTablePanel.getTable().getColumn("Designated Node");
    	masterColumn.setCellRenderer(new VlanConfigPanel.RadioButtonRenderer());
    	// The custom editor commits a click at once, so the model can update its chosen node as
    	// soon as a radio button is pressed.
    	masterColumn.setCellEditor(new RadioButtonEditor());
    	
    	//Ask to be notified of selection changes.
    	SelectionListener listener = new SelectionListener(castControllerNodeTablePanel.getTable());
    	castControllerNodeTablePanel.getTable().getSelectionModel().addListSelectionListener(listener);
    }
     
     /**
      * Keeps the Remove button in step with the table selection.
      */
     class SelectionListener implements ListSelectionListener {
         JTable table;
         
         // It is necessary to keep the table since it is not possible
         // to determine the table from the event's source
         SelectionListener(JTable table) {
             this.table = table;
         }
         
         public void valueChanged(ListSelectionEvent e) {
        	 ListSelectionModel lsm = (ListSelectionModel)e.getSource();
             boolean isAdjusting = e.getValueIsAdjusting();
             
             //Ignore extra messages.
             boolean isAutoSelecting = castControllerNodeTablePanel.isAutoSelecting();
             // Events during a drag, and selections the panel makes itself, are ignored, so the
             // button is recomputed once per finished user selection.
             if (isAdjusting || isAutoSelecting) return;
             
             enableDisableRemoveButton();

         }
     }
     
     /**
      * Acts as both the editor and its own component: a click, whether seen as an action or a
      * mouse release, ends editing right away so the table stores the new value without waiting
      * for focus to move.
      */
     public class RadioButtonEditor extends JRadioButton implements TableCellEditor, ActionListener
     {

         protected EventListenerList listenerList = new EventListenerList();    
         /**
          * One reusable event object is passed to every listener; its source is this editor.
          */
         protected ChangeEvent changeEvent = new ChangeEvent(this);
         
         public RadioButtonEditor() 
         {

            addActionListener(this);
            addMouseListener(new MouseAdapter() 
            {      
                @Override
            	public void mouseReleased(MouseEvent me) 
                {
                 fireEditingStopped();
            }
            });
         }

         public void actionPerformed(ActionEvent event) 
         {    
        	 fireEditingStopped();
         }

         public Component getTableCellEditorComponent(JTable table,
         Object obj, boolean isSelected, int row, int col) 
         {

            setHorizontalAlignment(SwingConstants.CENTER);
            // The cell value must be a non-null Boolean; any other type fails this cast, and null
            // fails when it is unboxed by setSelected.
            Boolean lValueAsBoolean = (Boolean) obj;
            setSelected(lValueAsBoolean);          

            return this;

         }

         public boolean stopCellEditing() 
         {
            fireEditingStopped();
            return true;
         }

         public void cancelCellEditing() 
         {
            fireEditingCanceled();
         }

         public boolean shouldSelectCell(EventObject eo) 
         {
            return true;
         }

         public Object getCellEditorValue() 
         {         
           // Returns the button's current checked state, which the table writes into the model
           // when editing stops.
           return new Boolean(isSelected());
         }

         public boolean isCellEditable(EventObject eo) 
         { 
        	 // Any event may begin editing, so a single click is enough to toggle the radio
        	 // button.
        	 return true; 
         }

         public void addCellEditorListener(CellEditorListener eo) 
         {
            listenerList.add(CellEditorListener.class, eo);
         }

         public void removeCellEditorListener(CellEditorListener eo) 
         {
            listenerList.remove(CellEditorListener.class, eo);
         }

         protected void fireEditingStopped() 
         {
               // EventListenerList stores pairs of class and listener, so when a slot matches the
               // class, the next slot holds the listener to notify.
               Object[] listeners = listenerList.getListenerList();
               for (int i = 0; i < listeners.length; i++) {
                 if (listeners[i] == CellEditorListener.class) {
                 CellEditorListener listener = (CellEditorListener)listeners[i+1];
                 listener.editingStopped(changeEvent);
               }
           }
        }

        protected void fireEditingCanceled() 
        {
              Object[] listeners = listenerList.getListenerList();
               for (int i = 0; i < listeners.length; i++) {
                 if (listeners[i] == CellEditorListener.class) {
                 CellEditorListener listener = (CellEditorListener)listeners[i+1];
                 listener.editingCanceled(changeEvent);
               }
           }
        }

     }
     
    private void doClose(int retStatus) {
        // The status is set before hiding, because a modal caller's setVisible returns when the
        // dialog is hidden and then reads getReturnStatus.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
	private void addCancelByEscapeKey() {
		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				cancelButtonActionPerformed(actionEvent);
			}
		};
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane = getRootPane();
		// WHEN_IN_FOCUSED_WINDOW makes Escape cancel whichever child component has focus.
		rootPane.registerKeyboardAction(actionListener, stroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

    /**
     * Opens the dialog for mesh 0 on the event dispatch thread with a fresh frame as its parent.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() 
        {
            public void run() 
            {
                ChannelAllocationDialog dialog = new ChannelAllocationDialog(new javax.swing.JFrame(), true, null, 0);
                dialog.setVisible(true);
            }
        });
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addAllButton;
    private javax.swing.JButton addButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JPanel controllerNodeTablePanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JList leftList;
    private javax.swing.JButton okButton;
    private javax.swing.JButton removeAllButton;
    private javax.swing.JButton removeButton;
    private JComboBox<String> synthLevelComboBox;
    private javax.swing.JPanel synthPanel;
    // End of variables declaration//GEN-END:variables
    
}
