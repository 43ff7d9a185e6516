/*
 * Swing panel that collects per-node radio settings for the current mesh in a table and, on OK,
 * copies them onto each listed node's system configuration. The constructor looks up the current
 * mesh, builds the layout, wires the table and sets the starting button states. The Add button
 * opens a ChannelOverrideDialog that fills the shared ChannelOverrideTableModel, and Remove and
 * Remove All delete rows from that same model. doOk walks the model's NodeConfigData entries,
 * writes their values into each node's own NodeSpecificRadioConfig and NodeSpecificRadioConfig2
 * objects, and collects the nodes for getNodeArray.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.ChannelOverrideTableModel;
import com.renrator.nms.client.util.NodeConfigData;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;

import java.util.ArrayList;

import javax.swing.ListSelectionModel;

public class GroupWirelessPanel extends com.renrator.nms.client.view.panels.AbstractConfigPanel {

    /** Creates a new instance of GroupWirelessPanel */
    public GroupWirelessPanel() {
        // The mesh id is captured once here and reused for the Add dialog and for configMeshId in
        // doOk, so a later mesh switch in NmsView does not change what this panel targets.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        
        // Any failure fetching the remote collection or its head mesh config is swallowed, leaving
        // nmsNodeCollection and mc null; the rest of the constructor does not use them, so the
        // panel still builds.
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            
            mc = nmsNodeCollection.getHeadMeshConfig();
        } catch(Exception ex) {
            // nada
        }
        
        panelComment = new WrappingLabel(Utils.getBundleString("MSG_Fixed_Frequencies_Applied")
        + "  " + Utils.getBundleString("MSG_Use_This_Panel_To_Assign") , true);
       
        // The model must exist before initComponents, which hands it to the RenratorJTablePanel,
        // and before any Add dialog, which receives the same instance and adds rows to it.
        channelOverrideTableModel = new ChannelOverrideTableModel();
        
        
        initComponents();
        
        
        // Runs after initComponents because it casts the table panel built there; the Remove
        // handler and enableDisableRemoveButton read the cast field it sets.
        configureWirelessGroupTable();
        
        

        initData();
        
        // Sets the starting enabled state of the two remove buttons from the current selection
        // count and row count.
        enableDisableRemoveButton();
        enableDisableRemoveAllButton();
    }
    
    private void initComponents() {
        // The wrapping label built in the constructor serves as the text area at the top of the
        // panel, sized by setColumns and setRows.
        jTextArea1 = panelComment;
        jPanel3 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        channelOverrideTablePanel = new RenratorJTablePanel(channelOverrideTableModel);
        jPanel6 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        removeButton = new javax.swing.JButton();
        removeAllButton = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jTextArea1.setColumns(20);
        jTextArea1.setRows(5);
        add(jTextArea1, java.awt.BorderLayout.NORTH);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jLabel3.setText(Utils.getBundleString("Node_Channel_Settings"));
        jPanel3.add(jLabel3, java.awt.BorderLayout.NORTH);

        
        channelOverrideTablePanel.setPreferredSize(new java.awt.Dimension(600, 100));
        jPanel3.add(channelOverrideTablePanel, java.awt.BorderLayout.CENTER);

        jPanel6.setLayout(new java.awt.BorderLayout());

        // A one-column grid stacks Remove above Remove All; it sits at the south of jPanel6, which
        // is placed east of the table, so the buttons line up at the table's lower right.
        jPanel7.setLayout(new java.awt.GridLayout(0, 1));

        removeButton.setText(Utils.getBundleString("Remove"));
        removeButton.setToolTipText("Delete selected channel settings");
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        jPanel7.add(removeButton);

        removeAllButton.setText(Utils.getBundleString("Remove_All"));
        removeAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllButtonActionPerformed(evt);
            }
        });
        removeAllButton.setToolTipText("Delete all channel settings");

        jPanel7.add(removeAllButton);

        jPanel6.add(jPanel7, java.awt.BorderLayout.SOUTH);

        jPanel3.add(jPanel6, java.awt.BorderLayout.EAST);

        add(jPanel3, java.awt.BorderLayout.CENTER);

        addButton.setText(Utils.getBundleString("Add_New_Node"));
        addButton.setToolTipText("Add a new node");
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        jPanel1.add(addButton);

        add(jPanel1, java.awt.BorderLayout.SOUTH);

    }
    
    /**
     * The dialog gets the shared table model and the current mesh id, so rows it adds show up
     * directly in this table; Remove All is re-evaluated once setVisible returns.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
        ChannelOverrideDialog channelOverrideDialog = new ChannelOverrideDialog(Utils.getFrame(this), true, channelOverrideTableModel, currentMeshId);       
        channelOverrideDialog.setVisible(true);
        enableDisableRemoveAllButton(); 
	}
    
	/**
	 * Empties the shared model and then re-evaluates Remove All from the new row count.
	 */
	private void removeAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
        channelOverrideTableModel.removeAllRows();
        enableDisableRemoveAllButton();
	}
    
	private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Selected rows are view indices of the sorted table; each one is mapped through the
        // sorter to a model index before removal, e.g. if view row 0 shows model row 3, modelRows
        // receives 3.
        int[] rows = castChannelOverrideTablePanel.getTable().getSelectedRows();
        int[] modelRows = new int[rows.length];

        // With no selection nothing is removed, but Remove All is still re-evaluated.
        if (rows.length > 0) {
			for (int i = 0; i < rows.length; i++) {
				int modelIndex = castChannelOverrideTablePanel.getSorter().modelIndex(rows[i]);
				modelRows[i] = modelIndex;
			}

			channelOverrideTableModel.removeRows(modelRows);
        } 
        enableDisableRemoveAllButton();
	}
    
    /**
     * Remove is enabled only while at least one row is selected; called at start-up and from the
     * selection listener.
     */
    private void enableDisableRemoveButton() {
        int numSelected = castChannelOverrideTablePanel.getTable().getSelectedRowCount();

        //  check for enabling remove button
        if (numSelected < 1) {
            removeButton.setEnabled(false);
        } else {
            removeButton.setEnabled(true);
        }
    }
    
    /**
     * Remove All is enabled only while the model holds at least one row; called after each add or
     * remove action, since those changes do not pass through the selection listener.
     */
    private void enableDisableRemoveAllButton() {
    	int numRows = channelOverrideTableModel.getRowCount();

        //  check for enabling remove all button
        if (numRows < 1) {
        	removeAllButton.setEnabled(false);
        } else {
        	removeAllButton.setEnabled(true);
        }
    }
    
    private void initData() {
        
    }
    
	/**
	 * Keeps the table panel under its concrete type so later code can reach its table and sorter,
	 * then allows several disjoint rows to be selected so Remove can delete them in one action.
	 */
	private void configureWirelessGroupTable() {
        castChannelOverrideTablePanel = (RenratorJTablePanel)channelOverrideTablePanel;
        castChannelOverrideTablePanel.setColumnWidthAndTooltips();
		
        castChannelOverrideTablePanel.getTable().setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        SelectionListener listener = new SelectionListener(castChannelOverrideTablePanel.getTable());
        castChannelOverrideTablePanel.getTable().getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Recomputes the Remove button state when the selection settles, skipping events fired while
	 * the selection is still being adjusted or while the table panel is selecting rows itself.
	 */
	class SelectionListener implements javax.swing.event.ListSelectionListener {
		javax.swing.JTable table;

		SelectionListener(javax.swing.JTable table) {
			this.table = table;
		}

		public void valueChanged(javax.swing.event.ListSelectionEvent e) {
			int firstIndex = e.getFirstIndex();
			int lastIndex = e.getLastIndex();

			ListSelectionModel lsm = (ListSelectionModel)e.getSource();

			boolean isAdjusting = e.getValueIsAdjusting();
			boolean autoSelective = castChannelOverrideTablePanel.isAutoSelecting();

			if ((isAdjusting == false) && autoSelective == false) {
                
				enableDisableRemoveButton();

			}
		}
	}
    
    /**
     * Writes each configured node's staged radio settings directly onto that node's current system
     * config objects, one radio index at a time, and records the nodes in a fresh nodeArray; this
     * method returns true on every path.
     */
    public boolean doOk(Object source) {
        nodeArray = new ArrayList<NmsNode>();
       
        
        ArrayList<NodeConfigData> configs = channelOverrideTableModel.getNodeConfigs();
       
        for (NodeConfigData configData: configs) {
            NmsNode node = configData.getNode();
            // Taurus nodes keep antenna diversity and transmit power in the node-wide
            // NodeSpecificRadioConfig, so for them those values come from the staged node-wide
            // config; other nodes take them from each radio's NodeSpecificRadioConfig2.
            boolean isTaurus = node instanceof TaurusNmsNode;
            
            NodeSpecificRadioConfig newNsrc = configData.getNsrc();
            
            ArrayList<NodeSpecificRadioConfig2> newNsrc2Array = configData.getNsrc2Array();
            
            
            
            node.getNodeSysConfig();
            
            int numRadios = node.getNumRadios();
            
            // Radio i of the node is paired with entry i of the staged array, so the staged array
            // needs at least numRadios entries.
            for (int i = 0; i < numRadios; i++) {
                NodeSpecificRadioConfig nodeNsrc = node.getNodeSysConfig().getNsrc();
                NodeSpecificRadioConfig2 nodeNsrc2 = node.getNodeSysConfig().getNodeSpecificRadioConfig2()[i];
                NodeSpecificRadioConfig2 newNsrc2 = newNsrc2Array.get(i);
                
                nodeNsrc2.setAntennaType(newNsrc2.getAntennaType());
                
                if (isTaurus) {
                    nodeNsrc.setAntennaDiversity(newNsrc.getAntennaDiversity());
                } else {
                    nodeNsrc2.setAntennaDiversity(newNsrc2.getAntennaDiversity());
                }
                
                nodeNsrc2.setManualOverrideRadioFlag(newNsrc2.getManualOverrideRadioFlag());
                // Mode, channel and channel bandwidth are copied only when the staged flag is 1;
                // otherwise the node keeps its earlier values for those fields, although the flag
                // itself is still copied.
                boolean hasChannelOverride = (newNsrc2.getManualOverrideRadioFlag() == 1);

                if (hasChannelOverride) {
                    nodeNsrc2.setManualOverrideRadioMode(newNsrc2.getManualOverrideRadioMode());
                    nodeNsrc2.setManualOverrideRadioChan(newNsrc2.getManualOverrideRadioChan());
                    nodeNsrc2.setManualOverrideRadioChanBW(newNsrc2.getManualOverrideRadioChanBW());

                } 
                
                nodeNsrc2.setRadioRate(newNsrc2.getRadioRate());
                
                // For Taurus the node-wide transmit power is rewritten with the same staged value
                // on each radio pass; antenna gain and fragmentation threshold are copied only for
                // non-Taurus nodes.
                if (isTaurus) {
                    nodeNsrc.setRadioTxPower(newNsrc.getRadioTxPower());
                } else {
                    nodeNsrc2.setRadioTxPower(newNsrc2.getRadioTxPower());
                    nodeNsrc2.setAntennaGain(newNsrc2.getAntennaGain());
                    nodeNsrc2.setFragThreshold(newNsrc2.getFragThreshold());
                }
                
                // Guard interval and aggregation state are copied only for Leo and LeoAce nodes;
                // other types keep their current values.
                if ((node instanceof LeoNmsNode) || (node instanceof LeoAceNmsNode)) {
                    nodeNsrc2.setGuardInterval(newNsrc2.getGuardInterval());
                    nodeNsrc2.setAggregationState(newNsrc2.getAggregationState());
                }
                
                
            }
            
            getNodeArray().add(node);
            
        }
        
        // config and configMeshId record this panel and the mesh id captured at construction as
        // the outcome of the OK action.
        config = this;
        configMeshId = currentMeshId;

        
        return true;
    }
    
    public void doCancel(Object source) {
        
    }
    


    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JPanel channelOverrideTablePanel;
    private javax.swing.JButton addButton;
    private javax.swing.JButton removeButton;
    private javax.swing.JButton removeAllButton;
    
    
    /**
     * Builds the panel and shows it in a ConfigDialog on the event dispatch thread, so the Swing
     * components are created on that thread.
     */
    public static void main(String[] args) {
        java.awt.EventQueue.invokeLater(
            new java.lang.Runnable() {
                public void run() {
                    NmsNode nmsNode = new NmsNode(167774226, true);
                    ConfigDialog dialog = new ConfigDialog(new javax.swing.JFrame(), true, "Channel Overrides", new GroupWirelessPanel(), null);
                    dialog.setVisible(true);
                }
            });
    }
    
	/**
	 * Null until doOk runs; afterwards it lists each updated node in table model order.
	 */
	public ArrayList<NmsNode> getNodeArray() {
		return nodeArray;
	}

    private SortedListModel leftListModel = new SortedListModel();
    
    private MeshwideConfig mc;

    private NmsNodeCollection nmsNodeCollection;
    
    private int currentMeshId;
    
    
    private ArrayList<NmsNode> nodeArray = null;

    private WrappingLabel panelComment;
    

    private ChannelOverrideTableModel channelOverrideTableModel = null;
    private RenratorJTablePanel castChannelOverrideTablePanel;
    
    
    private ArrayList<NodeSpecificRadioConfig2[]> nodeConfigs = new ArrayList<NodeSpecificRadioConfig2[]>();
}
