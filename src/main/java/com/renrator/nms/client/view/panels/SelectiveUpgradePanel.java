/*
 * Lets a user choose which nodes of the current mesh go into an upgrade, using two side-by-side
 * lists. On construction it reads the current mesh id from NmsView, fetches that mesh's node
 * collection through RenratorNMS, builds the Swing components, and then fills the left list with
 * each node's toString text. The add, remove and select-all handlers move names between two list
 * models and update selectedNodes, using nameAndNodeMap to turn a shown name back into its
 * NmsNode. Both list models are created by field initializers before the constructor body runs, so
 * initComponents can attach them.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SelectiveUpgradePanel extends JDialog 
{
 	/**
 	 * Read once at construction, so a later change of mesh in NmsView does not reach a dialog that
 	 * is already open.
 	 */
 	private int currentMeshId;
 	/**
 	 * Stays null when the remote lookup throws; initData then returns early and both lists stay
 	 * empty.
 	 */
 	private NmsNodeCollection nmsNodeCollection = null;
 	/**
 	 * Holds NmsNode objects, not names; each handler that moves a name between the lists adds or
 	 * removes the matching node here.
 	 */
 	private ArrayList<NmsNode> selectedNodes = new ArrayList<NmsNode>();
 	/**
 	 * Keyed by each node's toString text, the same string the lists show; if two nodes print the
 	 * same text, only the last one put stays mapped.
 	 */
 	private HashMap<String,NmsNode> nameAndNodeMap = new HashMap<String,NmsNode>();
 	
	/** Creates new form SelectiveUpgradePanel */
    public SelectiveUpgradePanel(java.awt.Frame parent, String title, boolean modal) 
    {
        super(parent, title, modal);
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        
        // Any exception, checked or unchecked, is swallowed here, so the dialog still opens but
        // has nothing to choose.
        try{
        	nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        }catch (Exception e) {
        	nmsNodeCollection = null;
		}
        
        initComponents();
        
        // This centring is overridden when showAndRunSelectiveUpgradePanel calls setBounds
        // afterwards.
        setLocationRelativeTo(parent);
        
        initData();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    
    private void initComponents()
    {
        nodePanel = new javax.swing.JPanel();
        availableNodesPanel = new javax.swing.JPanel();
        availableNodesLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        availableNodesList = new javax.swing.JList();
        btnPanel = new javax.swing.JPanel();
        addBtn = new javax.swing.JButton();
        removeBtn = new javax.swing.JButton();
        selectAll = new javax.swing.JButton();
        nodesToUpgradePanel = new javax.swing.JPanel();
        nodesToUpgradeLabel = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        upgradeNodesList = new javax.swing.JList();
        jPanel1 = new javax.swing.JPanel();
        applyBtn = new javax.swing.JButton();
        cancelBtn = new javax.swing.JButton();

        // Three columns from left to right: available nodes, the button stack, and the nodes to
        // upgrade.
        nodePanel.setLayout(new javax.swing.BoxLayout(nodePanel, javax.swing.BoxLayout.X_AXIS));

        nodePanel.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(5, 5, 5, 5)));
        availableNodesPanel.setLayout(new java.awt.BorderLayout());

        // Style 1 is Font.BOLD, at 11 points.
        availableNodesLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
        availableNodesLabel.setText(Utils.getBundleString("Available_nodes_in_the_mesh_:"));
        availableNodesPanel.add(availableNodesLabel, java.awt.BorderLayout.NORTH);

        availableNodesList.setModel(availableNodeListModel);
        jScrollPane1.setViewportView(availableNodesList);

        availableNodesPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        nodePanel.add(availableNodesPanel);

        btnPanel.setLayout(new java.awt.GridBagLayout());

        addBtn.setText(Utils.getBundleString("Add ==>"));
        addBtn.setToolTipText(Utils.getBundleString("Add_the_selected_node_to_be_Upgraded"));
        // Pins the button at 99 by 23 pixels, whatever the length of its bundle text.
        addBtn.setMaximumSize(new java.awt.Dimension(99, 23));
        addBtn.setMinimumSize(new java.awt.Dimension(99, 23));
        addBtn.setPreferredSize(new java.awt.Dimension(99, 23));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        // Default constraints place components relatively, so this first button lands at the top
        // of column 0, above the buttons placed at rows 1 and 2.
        btnPanel.add(addBtn, new java.awt.GridBagConstraints());

        removeBtn.setText(Utils.getBundleString("<==_Remove"));
        removeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;

        btnPanel.add(removeBtn, gridBagConstraints);

        selectAll.setText(Utils.getBundleString("Select_All"));
        selectAll.setMaximumSize(new java.awt.Dimension(99, 23));
        selectAll.setMinimumSize(new java.awt.Dimension(99, 23));
        selectAll.setPreferredSize(new java.awt.Dimension(99, 23));
        selectAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectAllActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        btnPanel.add(selectAll, gridBagConstraints);

        nodePanel.add(btnPanel);

        nodesToUpgradePanel.setLayout(new java.awt.BorderLayout());

        nodesToUpgradeLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
        nodesToUpgradeLabel.setText(Utils.getBundleString("Nodes_to_be_upgraded_:"));
        nodesToUpgradePanel.add(nodesToUpgradeLabel, java.awt.BorderLayout.NORTH);

        upgradeNodesList.setModel(upgradeListModel);
        jScrollPane2.setViewportView(upgradeNodesList);

        nodesToUpgradePanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        nodePanel.add(nodesToUpgradePanel);

        // A JDialog content pane uses BorderLayout by default, so the node columns fill the centre
        // and the Apply/Cancel row sits at the bottom.
        getContentPane().add(nodePanel, java.awt.BorderLayout.CENTER);

        applyBtn.setText(Utils.getBundleString("Apply"));
        applyBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyBtnActionPerformed(evt);
            }
        });
        jPanel1.add(applyBtn);

        cancelBtn.setText(Utils.getBundleString("Cancel"));
        cancelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelBtnActionPerformed(evt);
            }
        });
        jPanel1.add(cancelBtn);

        getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

    }
    
    /** Moves every node to the upgrade list, or back again if none are left to add. */
    private void selectAllActionPerformed(java.awt.event.ActionEvent evt) {
    	
    	// Builds the target list from nameAndNodeMap, not from the visible rows, so every mapped
    	// name is moved in map iteration order. If both lists are empty, nothing happens.
    	if(availableNodeListModel.size() > 0){
    		availableNodeListModel.removeAllElements();
    		for(String name : nameAndNodeMap.keySet()){
    			upgradeListModel.addElement(name);
    			selectedNodes.add(nameAndNodeMap.get(name));
    		}
    	}
    	else if(upgradeListModel.size() > 0){
    		upgradeListModel.removeAllElements();
    		for(String name : nameAndNodeMap.keySet()){
    			availableNodeListModel.addElement(name);
    			// ArrayList.remove drops the first element equal to the node.
    			selectedNodes.remove(nameAndNodeMap.get(name));
    		}

    	}
	}

    private javax.swing.JButton addBtn;
    private javax.swing.JButton applyBtn;
    private javax.swing.JButton cancelBtn;
    private javax.swing.JLabel availableNodesLabel;
    private javax.swing.JList availableNodesList;
    private javax.swing.JLabel nodesToUpgradeLabel;
    private javax.swing.JList upgradeNodesList;
    private javax.swing.JPanel availableNodesPanel;
    private javax.swing.JPanel btnPanel;
    private javax.swing.JButton removeBtn;
    private javax.swing.JButton selectAll;
    private javax.swing.JPanel nodePanel;
    private javax.swing.JPanel nodesToUpgradePanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    
    private void applyBtnActionPerformed(ActionEvent evt) {
		
	}
	private void cancelBtnActionPerformed(java.awt.event.ActionEvent evt) {
        // For a modal dialog, hiding ends the blocking setVisible(true) in
        // showAndRunSelectiveUpgradePanel; dispose then releases the window's native resources.
        this.setVisible(false);
        this.dispose();
    }

    private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	if(!upgradeNodesList.isSelectionEmpty()){
    		// The selected values are copied into an array before the models change, so removing
    		// rows inside the loop cannot shift what is being walked.
    		Object [] nodesSelected = upgradeNodesList.getSelectedValues();
    		for(int i=0; i<nodesSelected.length; i++){
    			String nodeName = nodesSelected[i].toString();
    			upgradeListModel.removeElement(nodeName);
    			availableNodeListModel.addElement(nodeName);
    			// A linear scan over the keys finds the node; a name with no map entry leaves
    			// selectedNodes unchanged.
    			for(String name : nameAndNodeMap.keySet()){
    				if(name.equals(nodeName)){
    					selectedNodes.remove(nameAndNodeMap.get(name));
    				}
    			}
    		}
    		// Both selections are cleared because the moved rows no longer sit at the selected
    		// indices.
    		availableNodesList.clearSelection();
    		upgradeNodesList.clearSelection();
    	}
    }

    private void addBtnActionPerformed(ActionEvent evt) {
    	if(!availableNodesList.isSelectionEmpty()){
    		// The same steps as remove, in the other direction: the captured names leave the left
    		// list, enter the right list, and their nodes are appended to selectedNodes.
    		Object [] nodesSelected = availableNodesList.getSelectedValues();
    		for(int i=0; i<nodesSelected.length; i++){
    			String nodeName = nodesSelected[i].toString();
    			availableNodeListModel.removeElement(nodeName);
    			upgradeListModel.addElement(nodeName);
    			for(String name : nameAndNodeMap.keySet()){
    				if(name.equals(nodeName)){
    					selectedNodes.add(nameAndNodeMap.get(name));
    				}
    			}
    		}
    		availableNodesList.clearSelection();
    		upgradeNodesList.clearSelection();
    	}
	}
	
	private void initData(){
		// the collection is null when the remote lookup failed
		if(nmsNodeCollection == null){
			return;
		}
		
		// The toString text serves as both the list entry and the map key, which is how the
		// handlers get from a selected row back to its node.
		for(NmsNode nmsNode : nmsNodeCollection.values()){
			String nodeName = nmsNode.toString();
			availableNodeListModel.addElement(nodeName);
			nameAndNodeMap.put(nodeName, nmsNode);
		}
	}
    
	public static void main(String args[]) 
	{ 
    	// Built on the event dispatch thread with a throwaway JFrame as parent; because the dialog
    	// is modal, run blocks until it is closed.
    	java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
            	SelectiveUpgradePanel.showAndRunSelectiveUpgradePanel(new JFrame(), "Test", true);
            }
    	});
    	
	}
	
    public static void showAndRunSelectiveUpgradePanel(java.awt.Frame parent, String title, boolean modal)
    {
    	SelectiveUpgradePanel panel = new SelectiveUpgradePanel(parent, title, modal);
    	
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a fixed 625 by 440 dialog using integer division. On a 1920 by 1080 screen, x =
        // (1920-625)/2 = 647 and y = (1080-440)/2 = 320. A screen narrower than 625 pixels gives a
        // negative x.
        panel.setBounds((screenSize.width-625)/2, (screenSize.height-440)/2, 625, 440);
        // When modal is true, this call returns only after Cancel or a window close hides the
        // dialog.
        panel.setVisible(true);
    }
    
    /**
     * Although declared last, these fields are initialised together with the other field
     * initializers, right after the super call and before the constructor body.
     */
    private SortedListModel availableNodeListModel = new SortedListModel();
    private SortedListModel upgradeListModel = new SortedListModel();
}
