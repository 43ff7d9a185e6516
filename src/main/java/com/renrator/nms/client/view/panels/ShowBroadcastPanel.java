/*
 * Shows the broadcast groups defined across the remote meshes in a left list and, for the selected
 * group, the meshes that belong to it in a right list, with buttons to remove a group or add one.
 * initData scans every mesh's meshwide config and keeps each active group id once, in a map from
 * id to member mesh ids. It then fills the left list. Selecting a row runs updateVirtualList,
 * which finds the group by display name and fills the right list from that map. Both dialog
 * handlers call initData after the dialog call returns, so the lists and button states are rebuilt
 * from the mesh configs as they then stand.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VirtualMeshConfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ShowBroadcastPanel extends JPanel implements TlvConstants {
    
    /** Creates new form ShowBroadcastPanel */
    public ShowBroadcastPanel() {
        meshCollection = RenratorNMS.getRemoteMeshCollection();
        ftMeshArray = meshCollection.getRenratorMeshArrayList();
        // The models must exist before initComponents binds them to the JLists, and initData needs
        // the lists and buttons that initComponents creates, so these calls must stay in this
        // order.
        vidListModel = new SortedListModel();
        meshListModel = new SortedListModel();
        initComponents();
        initData();
        
    }

    private void initComponents() {
        jPanel4 = new JPanel();
        jPanel2 = new JPanel();
        vidLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        virtualList = new JList<>();
        jPanel3 = new JPanel();
        meshLabel = new JLabel();
        jScrollPane2 = new JScrollPane();
        meshList = new JList<>();
        jPanel1 = new JPanel();
        editBtn = new JButton();
        newBtn = new JButton();
        jPanel5 = new JPanel();
        jLabel1 = new JLabel();

        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
        setLayout(new BorderLayout());

        // One row with as many columns as components and a 30-pixel gap, so the group list and the
        // mesh list sit side by side at equal width.
        jPanel4.setLayout(new GridLayout(1, 0, 30, 0));

        jPanel2.setLayout(new BorderLayout());

        vidLabel.setText(Utils.getBundleString("Broadcast_Groups"));
        jPanel2.add(vidLabel, BorderLayout.NORTH);

        jScrollPane1.setMinimumSize(new Dimension(150, 80));
        virtualList.setModel(vidListModel);
        virtualList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The prototype value fixes the cell width and height from this 32-character string
        // instead of measuring every entry.
        virtualList.setPrototypeCellValue("12345678901234567890123456789012"); 
        virtualList.setVisibleRowCount(6);

        // Each selection change, including the one initData makes, refreshes the right-hand mesh
        // list.
        virtualList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                virtualListValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(virtualList);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        jPanel4.add(jPanel2);

        jPanel3.setLayout(new BorderLayout());

        meshLabel.setText(Utils.getBundleString("Mesh_List_:"));
        jPanel3.add(meshLabel, BorderLayout.NORTH);

        jScrollPane2.setMinimumSize(new Dimension(150, 80));
        meshList.setModel(meshListModel);
        // The prototype reserves width for a title followed by a port and a bracketed dotted
        // address.
        meshList.setPrototypeCellValue("12345678901234567890123456789012 port 4   [255.255.255.255]");
        meshList.setVisibleRowCount(6);
        jScrollPane2.setViewportView(meshList);

        jPanel3.add(jScrollPane2, BorderLayout.CENTER);

        jPanel4.add(jPanel3);

        add(jPanel4, BorderLayout.CENTER);

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        editBtn.setText(Utils.getBundleString("Remove_Broadcast_Group"));
        editBtn.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            editBtnActionPerformed(evt);
          }
        });

        jPanel1.add(editBtn);

        newBtn.setText(Utils.getBundleString("New_Broadcast_Group"));
        newBtn.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            newBtnActionPerformed(evt);
          }
        });

        jPanel1.add(newBtn);

        add(jPanel1, BorderLayout.SOUTH);

        // Style value 1 is Font.BOLD, and the foreground is a strong red.
        jLabel1.setFont(new Font("Dialog", 1, 11)); 
        jLabel1.setForeground(new Color(255, 51, 51));
        jLabel1.setText(Utils.getBundleString("Recommend_usage_of_Broadcast_Containment_feature_for_bridge_mesh(s)"));
        jPanel5.add(jLabel1);

        add(jPanel5, BorderLayout.PAGE_START);

    }

    private void virtualListValueChanged(ListSelectionEvent evt) {
    	updateVirtualList();
    }
    
    /**
     * Rebuilds all group state from scratch. The three collections are cleared first, so a later
     * call made after a dialog closes does not keep groups that are gone. Configs whose add flag
     * is not 1 are skipped. A group id reported by several meshes is stored once, with the member
     * list and display name of the first mesh that reports it. For example, if meshes A and B both
     * list group 3, only A's member list is kept and the left list shows one row.
     */
    private void initData(){
    	vidListModel.clear();
    	vidAndMeshIdsMap.clear();
    	vMeshIdsPresent.clear();
    	for(int i = 0 ; i < ftMeshArray.size() ; i++){
    		RenratorMesh mesh = ftMeshArray.get(i);
    		int meshId = mesh.getUserMeshId();
    		MeshwideConfig mc = mesh.getMeshwideConfig();
    		for(VirtualMeshConfig vmc : mc.getVirtualMeshConfig()){
    			if(vmc.getAddFlag() == 1){
    				int vid = vmc.getVirtualMeshId();
    				ArrayList<Integer> meshesPresent = vmc.getMeshIdPartOfVMeshId();
    				if(!vidAndMeshIdsMap.containsKey(vid)){
    					vidAndMeshIdsMap.put(vid, meshesPresent);
    					vMeshIdsPresent.add(vid);
    					String vidStr = vmc.getVMeshDisplayName();
    					vidListModel.addElement(vidStr);
    				}
    			}
    		}
    	}
    	
    	// Selecting row 0 fires the selection listener. On an empty model no row is selected, so
    	// the right list stays empty and the edit button ends up disabled.
    	virtualList.setSelectedIndex(0);
    	updateVirtualList();
    	enableDisableEditButton();
    	enableDisableNewButton();
    	
    }
    
    /**
     * Allows a new group only while fewer than 8 groups are listed: with 7 rows the button is
     * enabled, with 8 it is disabled.
     */
    private void enableDisableNewButton(){
    	boolean enable = false;
    	
    	if(vidListModel.size() < 8){
    		enable = true;
    	}
    	
    	newBtn.setEnabled(enable);
    	
    }

    /**
     * Finds the selected group by display name rather than by row index, scanning every active
     * config in every mesh. Each match clears and refills the mesh list, so when several meshes
     * carry the group the list is rebuilt once per match and the last match stands. Member ids
     * come from vidAndMeshIdsMap, so initData must have filled it first. With no selection the
     * list is left empty.
     */
    private void updateVirtualList(){
    	meshListModel.clear();
    	String vidStr = (String)virtualList.getSelectedValue();
    	if(vidStr != null){
    		
    		for(RenratorMesh mesh : ftMeshArray ){
    			for(VirtualMeshConfig vmc : mesh.getMeshwideConfig().getVirtualMeshConfig()){
    				if(vmc.getAddFlag() == 1 && vmc.getVMeshDisplayName().equals(vidStr)){
    					int vid = vmc.getVirtualMeshId();
    					ArrayList<Integer> meshesPresent = vidAndMeshIdsMap.get(vid);
    					showAvailableMeshesForTheVMeshId(meshesPresent);
    				}
    			}
    		}
    	}
    }
    
    /**
     * Lists a mesh, in the collection's order, only if its user mesh id is in meshesPresent; ids
     * that match no loaded mesh are ignored. For example, members [2, 5] with loaded meshes 1, 2
     * and 3 show only mesh 2.
     */
    private void showAvailableMeshesForTheVMeshId(ArrayList<Integer> meshesPresent){
    	meshListModel.clear();
    	for(int i = 0 ; i < ftMeshArray.size(); i++){
    		RenratorMesh mesh = ftMeshArray.get(i);
    		int meshId = mesh.getUserMeshId();
    		if(meshesPresent.contains(meshId)){
    			String meshName = mesh.toTitleString();
    			meshListModel.addElement(meshName);
    			meshesForMeshIds.add(mesh);
    		}
    	}
    }
    
    /**
     * Both public setters change the button state directly; the next initData call recomputes it
     * from the selection and the group count.
     */
    public void enableEditButton(boolean enabled){
    	editBtn.setEnabled(enabled);
    }
    
    public void enableNewButton(boolean enabled){
    	newBtn.setEnabled(enabled);
    }

    private void enableDisableEditButton(){
    	editBtn.setEnabled(virtualList.getSelectedValue() != null ? true : false);
    }
    
    /**
     * Opens the remove dialog for the first active config whose display name equals the selected
     * row, then returns, so only one dialog opens even when several meshes hold the group. With
     * nothing selected vidName is null, no name equals it, and nothing happens.
     */
    private void editBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	String vidName = (String)virtualList.getSelectedValue();
    	
    	for(RenratorMesh mesh : ftMeshArray){
			for(VirtualMeshConfig vmc : mesh.getMeshwideConfig().getVirtualMeshConfig()){
				if(vmc.getAddFlag() == 1 && vmc.getVMeshDisplayName().equals(vidName)){
					int vid = vmc.getVirtualMeshId();
					ArrayList<Integer> meshesPresent = vidAndMeshIdsMap.get(vid);
					ConfigDialog configDialog = new ConfigDialog(Utils.getFrame(this), true, Utils.getBundleString("Remove_Broadcast_Group"), 
			            new EditBroadcastPanel(vid,meshesPresent), null,Utils.getBundleString("Remove"), Utils.getBundleString("OK"), Utils.getBundleString("Reset"), true);
					// Stored in a static field of the panel class before setVisible, so the value
					// is in place while the dialog is showing.
					EditBroadcastPanel.configDialog = configDialog;
			        configDialog.setVisible(true);
			        // Rebuilds the lists once the dialog call returns, so they follow the mesh
			        // configs as they then stand.
			        initData();
			        return;
				}
			}
		} 	
    	
    }

    private void newBtnActionPerformed(java.awt.event.ActionEvent evt) {
    	// The new panel receives the same id list and map objects this panel holds, not copies.
    	// initData clears and refills those same objects afterwards.
    	ConfigDialog configDialog = new ConfigDialog(Utils.getFrame(this), true, Utils.getBundleString("New_Broadcast_Group"), 
		            new NewBroadcastPanel(vMeshIdsPresent,vidAndMeshIdsMap), null,Utils.getBundleString("Apply"), Utils.getBundleString("OK"), Utils.getBundleString("Revert"), true);
    	NewBroadcastPanel.configDialog = configDialog;
    	configDialog.setVisible(true);
        initData();
    }

    private JButton editBtn;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JLabel meshLabel;
    private JList meshList;
    private JButton newBtn;
    private JLabel vidLabel;
    private JList virtualList;

    private SortedListModel vidListModel;
    private SortedListModel meshListModel;

    private RenratorMeshCollection meshCollection;
    private ArrayList<RenratorMesh> ftMeshArray;
    /**
     * Group ids in the order initData first met them.
     */
    private ArrayList<Integer> vMeshIdsPresent = new ArrayList<Integer>();
    private ArrayList<RenratorMesh> meshesForMeshIds = new ArrayList<RenratorMesh>();
    /**
     * Group id to member mesh ids, filled by initData from the first mesh that reports each id.
     */
    private HashMap<Integer, ArrayList<Integer>> vidAndMeshIdsMap = new HashMap<Integer, ArrayList<Integer>>(); 
}
