/*
 * Edits the membership of one named controller group. The constructor builds the table models and
 * widgets, then initData loads the group's current members and the ungrouped, non-standby
 * controllers from the remote collections into two maps keyed by unique-id string. The Add, Remove
 * and Remove Group buttons only move nodes between those maps and refresh the tables; nothing is
 * sent until doOk. doOk compares the selected map with the snapshot taken at load time to find
 * leaving and joining controllers. It rewrites their group name, tunnel add flags and mobility
 * certificate lists, and stores a ControllerExecuteConfigUtil holding only those changed nodes in
 * config.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.ctrl.client.model.ControllerGroupTableModel;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerGroupMgr;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.MobileNodeCertInfo;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * 
 * The panel for editing controller groups.
 */
@SuppressWarnings("serial")
public class EditCtrlGroupPanel extends AbstractConfigPanel
    implements ControllerTlvConstants {

    /**
     * The table models are built before initComponents because initComponents wraps them in
     * RenratorJTablePanel instances stored in JPanel-typed fields. The casts below recover those
     * panels, and initData runs last because it writes into grpNameTextField and both models.
     */
    public EditCtrlGroupPanel(final String ctrlGroupName) {

        this.ctrlGroupName = ctrlGroupName;
        // Field initializers have run but initData has not, so both maps are still empty here and
        // both tables start with zero rows.
        availableCtrlTableModel = new ControllerGroupTableModel(getAvailableCtrlStringArry());
        selectedCtrlTableModel = new ControllerGroupTableModel(getSelectedCtrlStringArry());

        initComponents();
        availableCtrlTablePanel = (RenratorJTablePanel) availablePanel;
        availableCtrlTablePanel.setColumnWidthAndTooltips();
        // The add and remove handlers read only getSelectedRow, which returns the lowest selected
        // index, so only the first row of a selected range is moved.
        availableCtrlTablePanel.getTable().setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        selectedCtrlTablePanel = (RenratorJTablePanel) selectedPanel;
        selectedCtrlTablePanel.setColumnWidthAndTooltips();
        selectedCtrlTablePanel.getTable().setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        initData();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {// GEN-BEGIN:initComponents
        namePanel = new JPanel();
        jLabel1 = new JLabel();
        grpNameTextField = new JTextField();
        availableListPanel = new JPanel();
        availableLabel = new JLabel();
        availablePanel = new RenratorJTablePanel(availableCtrlTableModel);
        btnPanel = new JPanel();
        addBtn = new JButton();
        removeBtn = new JButton();
        removeGrpBtn = new JButton();
        selectedListPanel = new JPanel();
        selectedLabel = new JLabel();
        selectedPanel = new RenratorJTablePanel(selectedCtrlTableModel);

        setLayout(new BorderLayout());

        // Preferred sizes fix the layout: two 258-pixel-wide list panels sit WEST and EAST, and
        // the button column takes the remaining CENTER space.
        setPreferredSize(new Dimension(635, 339));
        namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText(ControllerGuiUtils.getBundleString("Controller_Group_Name_:"));
        namePanel.add(jLabel1);

        grpNameTextField.setMinimumSize(new Dimension(150, 19));
        grpNameTextField.setPreferredSize(new Dimension(150, 19));
        namePanel.add(grpNameTextField);

        add(namePanel, BorderLayout.NORTH);

        availableListPanel.setLayout(new BorderLayout());

        availableListPanel.setPreferredSize(new Dimension(258, 300));
        availableLabel.setText(ControllerGuiUtils.getBundleString("Controllers_Available_:"));
        availableListPanel.add(availableLabel, BorderLayout.NORTH);

        availableListPanel.add(availablePanel, BorderLayout.CENTER);

        add(availableListPanel, BorderLayout.WEST);

        btnPanel.setLayout(new GridBagLayout());

        addBtn.setText(ApGuiUtils.getBundleString("Add_==>"));
        addBtn.setMaximumSize(new Dimension(103, 23));
        addBtn.setMinimumSize(new Dimension(103, 23));
        addBtn.setPreferredSize(new Dimension(103, 23));
        addBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });

        // A fresh GridBagConstraints keeps gridx and gridy RELATIVE, so Add takes the first cell;
        // Remove and Remove Group are then pinned to rows 1 and 2 to stack beneath it.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        btnPanel.add(addBtn, gridBagConstraints);

        removeBtn.setText(ApGuiUtils.getBundleString("<==_Remove"));
        removeBtn.setMaximumSize(new Dimension(103, 23));
        removeBtn.setMinimumSize(new Dimension(103, 23));
        removeBtn.setPreferredSize(new Dimension(103, 23));
        removeBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        btnPanel.add(removeBtn, gridBagConstraints);
        
        // Remove group button.
        removeGrpBtn.setText(ApGuiUtils.getBundleString("Remove_Group"));       
        removeGrpBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeGrpBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        btnPanel.add(removeGrpBtn, gridBagConstraints);

        add(btnPanel, BorderLayout.CENTER);

        selectedListPanel.setLayout(new BorderLayout());

        selectedListPanel.setPreferredSize(new Dimension(258, 300));
        selectedLabel.setText(ControllerGuiUtils.getBundleString("Selected_Controllers_:"));
        selectedListPanel.add(selectedLabel, BorderLayout.NORTH);

        selectedListPanel.add(selectedPanel, BorderLayout.CENTER);

        add(selectedListPanel, BorderLayout.EAST);

    }// GEN-END:initComponents
    
    /**
     * Moves every node in the selected map back to the available map after a Yes/No confirmation.
     * The change stays local until doOk compares the maps against initialCtrlGroupList.
     */
    private void removeGrpBtnActionPerformed(ActionEvent evt) {
    	int result = JOptionPane.showConfirmDialog(this, ControllerGuiUtils.getBundleString("Do_you_want_to_remove_this_Controller_group?"),
    			ControllerGuiUtils.getBundleString("Remove_Group?"),
                JOptionPane.YES_NO_OPTION , JOptionPane.INFORMATION_MESSAGE);
        // YES_OPTION is 0, so No and a closed dialog (CLOSED_OPTION, -1) both return without
        // changes.
        if (result != 0) { // result != 0 for confirm dialog with Yes_No options
            return;
        }
        // Nodes are copied one at a time, and the selected map is cleared only after the loop,
        // because removing entries while iterating its keySet would throw
        // ConcurrentModificationException.
        for(String cUniqIdStr: selectedCtrlList.keySet()) {
        	ControllerNode ctrlNode  = selectedCtrlList.get(cUniqIdStr);
        	String ctrlGroupName = ctrlNode.getControllerSysConfig().getControllerSpecificConfig().
        			getCtrlGroupName();
        	if(!isControllerAccessible(ctrlGroupName)) {
        		JOptionPane.showMessageDialog(this,
                        "You don't have access to the Controller Group ("+ctrlGroupName+")",
                        ControllerGuiUtils.getBundleString("Input_Error"),
                        JOptionPane.INFORMATION_MESSAGE);
        		return;        		
        	}
        	availableCtrlList.put(cUniqIdStr, ctrlNode);			
		}
        selectedCtrlList.clear();
        
        updateAvailableGroupList();
        updateSelectedGroupList();
    }

    
    @SuppressWarnings("unused")
	private void removeBtnActionPerformed(ActionEvent evt) {

        // getSelectedRow gives a view index, or -1 when nothing is selected, which triggers the
        // message below.
        int selected = selectedCtrlTablePanel.getTable().getSelectedRow();
        if (selected < 0) {
            JOptionPane.showMessageDialog(this,
                    ControllerGuiUtils.getBundleString("No_Controller_Selected"),
                    ControllerGuiUtils.getBundleString("Selection_Error"),
                            JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The table may be sorted, so the view row is mapped to the model row. Without this, a
        // sorted table would move a different controller than the one highlighted.
        selected=selectedCtrlTablePanel.getSorter().modelIndex(selected);        
        // Column 3 of the model is read as the unique-id string that keys selectedCtrlList.
        String cUnidIdStr = selectedCtrlTableModel.getValueAt(selected, 3)
                .toString();        

        if (cUnidIdStr == null || cUnidIdStr.trim().equals("")) {
            return;
        } else {
            ControllerNode ctrlNode = selectedCtrlList.get(cUnidIdStr);
            String ctrlGroupName = ctrlNode.getControllerSysConfig().getControllerSpecificConfig().
            		getCtrlGroupName();
            if(!isControllerAccessible(ctrlGroupName)) {
            	JOptionPane.showMessageDialog(this, "You don't have access to the Controller " + ctrlNode.toString() +
            			"in the Controller Group ("+ctrlGroupName+")",
                        ApGuiUtils.getBundleString("Input_Error"),
                        JOptionPane.INFORMATION_MESSAGE);
                return;      
            }
            // A non-empty neighbor map gets the stronger tunnel warning because doOk clears the
            // add flag on every neighbor tunnel config of a controller that leaves the group.
            if(ctrlNode.getControllerSysConfig().getControllerNeighborMap().size() > 0) {
            	String msg = "Controller-Controller Tunnel exists for this Controller. Removing this controller from the group \n" +
            			"will result in deleting of the Controller-Controller Tunnel.\n" +
            			ControllerGuiUtils.getBundleString("Are_you_sure_you_want_to_remove_the_Controller") +
            			" " + ctrlNode.toString();
            	
	            int result = JOptionPane.showConfirmDialog(this, msg,
	            		ControllerGuiUtils.getBundleString("Confirmation_Required"),
	                    JOptionPane.YES_NO_OPTION , JOptionPane.INFORMATION_MESSAGE);
	            if (result != 0) { // result != 0 for confirm dialog with Yes_No options
	                return;
	            }
            }
            else {
                int result = JOptionPane.showConfirmDialog(this, ControllerGuiUtils.getBundleString("Do_you_want_to_remove_this_Controller_from_the_group?"),
                		ControllerGuiUtils.getBundleString("Remove_Controller?"),
                        JOptionPane.YES_NO_OPTION , JOptionPane.INFORMATION_MESSAGE);
                if (result != 0) { // result != 0 for confirm dialog with Yes_No options
                    return;
                } 
            }
            
            // The node goes into the available map before it is removed from the selected one, so
            // the same reference ends up only in the available map.
            availableCtrlList.put(cUnidIdStr, ctrlNode);
        	selectedCtrlList.remove(cUnidIdStr);
        	updateAvailableGroupList();
        	updateSelectedGroupList();
        }
    }

    /**
     * Unlike removal, adding asks no confirmation and does no access or tunnel check, since a node
     * only reaches the available map after initData's access filter.
     */
    @SuppressWarnings("unused")
	private void addBtnActionPerformed(ActionEvent evt) {

        int selected = availableCtrlTablePanel.getTable().getSelectedRow();
        if (selected < 0) {
            JOptionPane.showMessageDialog(this,
            		ControllerGuiUtils.getBundleString("No_Controller_Selected"),
            		ControllerGuiUtils.getBundleString("Selection_Error"),
                            JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        selected=availableCtrlTablePanel.getSorter().modelIndex(selected);        
        String cUnidIdStr = availableCtrlTableModel.getValueAt(selected, 3).toString();

        if (cUnidIdStr == null || cUnidIdStr.trim().equals("")) {
            return;
        } else {
        	// The node is looked up by the same unique-id key read from column 3 of the model, so
        	// it moves between the maps under an unchanged key.
        	ControllerNode ctrlNode = availableCtrlList.get(cUnidIdStr);
        	selectedCtrlList.put(cUnidIdStr, ctrlNode);
            availableCtrlList.remove(cUnidIdStr);                        
            updateAvailableGroupList();
            updateSelectedGroupList();
        }
    }
    
    /**
     * Fills the two maps from remote state, then sets up the name field and refreshes both tables.
     */
    public void initData() {
    	try {
	    	ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection();
	        ctrlGroupMgr = RenratorNMS.getRemoteControllerGroupMgr();
	        // The group maps unique-id strings to controller-id strings, and both are parsed as
	        // decimal integers below.
	        ControllerGroup ctrlGroup = ctrlGroupMgr.get(this.ctrlGroupName);

		        
		        for(String cUniqIdStr : ctrlGroup.keySet()) {
		        	int cUniqId = Integer.parseInt(cUniqIdStr);
		        	String ctrlIdStr = ctrlGroup.get(cUniqIdStr);
		        	int ctrlId = Integer.parseInt(ctrlIdStr);
		        	// Members whose controller collection or node cannot be found are skipped.
		        	// They then stay out of initialCtrlGroupList, so doOk never touches them.
		        	ControllerNodeCollection ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
		        	ControllerNode ctrlNode = null;
		        	if(ctrlNodeCollection != null) {
		        		ctrlNode = ctrlNodeCollection.getControllerNode(cUniqId);		        		
		        	}
		        	if(ctrlNode != null) {		        		
		        		selectedCtrlList.put(cUniqIdStr, ctrlNode);
			        	// Both maps hold the same node reference. initialCtrlGroupList is never
			        	// edited afterwards and serves as the membership snapshot that doOk
			        	// compares against.
			        	initialCtrlGroupList.put(cUniqIdStr, ctrlNode);		        		
		        	}
	            	
				}
		        	                
	
	    	// Every node of every controller in the remote collection is scanned. Standby nodes
	    	// are skipped, and a node is offered only when its group name is null, blank or
	    	// "NOGROUP" and it is not already a member; a node in group "A" never appears.
	    	for (RenratorController ftCtrl : ftCtrlCollection.values()) {
	    		int ctrlId = ftCtrl.getCtrlId();
	    		ControllerNodeCollection ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlId);
	    		if (ctrlNodeCollection == null) continue;
				for (ControllerNode ctrlNode : ctrlNodeCollection.values()) {
					if(ctrlNode.isStandbyController()) continue;
					// The key is the decimal string of getCUniqueId, for example 17 becomes "17",
					// matching the string keys read from the group above.
					String cUniqIdStr = ""+ctrlNode.getCUniqueId();
					String ctrlGroupName = ctrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlGroupName();
					if((ctrlGroupName == null || ctrlGroupName.trim().equals("") || ctrlGroupName.trim().equals("NOGROUP"))						
							&& !selectedCtrlList.containsKey(cUniqIdStr)) {
						
						if (isControllerAccessible(ctrlGroupName)) {
							availableCtrlList.put(cUniqIdStr, ctrlNode);
						}
					}
				}
	       	}
    	}
    	catch (Exception e) {
    		
    	}
    	// This runs whether or not loading finished. An exception thrown earlier leaves whatever
    	// entries were already collected and still shows them.
    	grpNameTextField.setText(this.ctrlGroupName);
    	grpNameTextField.setEditable(false);
    	updateAvailableGroupList();
    	updateSelectedGroupList();
	}
    
    
    /**
     * Each caller checks the group-name string passed here before showing, moving or listing a
     * controller.
     */
    private boolean isControllerAccessible(String ctrlGrpName) {
    	// Access rights are not checked; every group is treated as accessible.
    	return true;
	}
    
    /**
     * updateTable replaces the model rows, and fireTableDataChanged makes the JTable and its
     * sorter redraw them.
     */
    public void updateAvailableGroupList() {
    	if (availableCtrlList != null) {
    		availableCtrlTableModel.updateTable(availableCtrlList.values());
    		availableCtrlTableModel.fireTableDataChanged();
    	}
    }

    public void updateSelectedGroupList() {
    	if (selectedCtrlList != null) {
    		selectedCtrlTableModel.updateTable(selectedCtrlList.values());
    		selectedCtrlTableModel.fireTableDataChanged();
    	}
    }

    /**
     * Builds the starting row list from the available map, keeping nodes whose group name is
     * non-blank and accessible. It is called only from the constructor; an exception is logged and
     * the rows gathered so far are returned.
     */
    private ArrayList<ControllerNode> getAvailableCtrlStringArry() {
        final String fn = "[GUI]: EditCtrlGroupPanel :: getAvailableCtrlStringArry()";

        ArrayList<ControllerNode> ctrlNodeList = new ArrayList<ControllerNode>(availableCtrlList.size());
        int row = 0;
        try {
	        for(String cUniqIdStr: availableCtrlList.keySet()) {
	        	ControllerNode ctrlNode = availableCtrlList.get(cUniqIdStr);
	        	String ctrlGroupName = ctrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlGroupName();
	        	if(ctrlGroupName != null && !ctrlGroupName.trim().equals("")) {
	        		if(isControllerAccessible(ctrlGroupName)) {
	        			ctrlNodeList.add(ctrlNode);	        			
	        		}	        		
	        	}		            		
	        }	        
        } catch (Exception e) {
            Debug.print(fn + e.getMessage());
            Debug.error(e);
        }
        return ctrlNodeList;
    }
    
    /**
     * Same filtering as getAvailableCtrlStringArry, applied to the selected map.
     */
    private ArrayList<ControllerNode> getSelectedCtrlStringArry() {
        final String fn = "[GUI]: EditCtrlGroupPanel :: getSelectedCtrlStringArry()";

        ArrayList<ControllerNode> ctrlNodeList = new ArrayList<ControllerNode>(selectedCtrlList.size());
        int row = 0;
        try {
	        for(String cUniqIdStr: selectedCtrlList.keySet()) {
	        	ControllerNode ctrlNode = selectedCtrlList.get(cUniqIdStr);
	        	String ctrlGroupName = ctrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlGroupName();
	        	if(ctrlGroupName != null && !ctrlGroupName.trim().equals("")) {
	        		if(isControllerAccessible(ctrlGroupName)) {
	        			ctrlNodeList.add(ctrlNode);	        			
	        		}	        		
	        	}		            		
	        }	        
        } catch (Exception e) {
            Debug.print(fn + e.getMessage());
            Debug.error(e);
        }        
        return ctrlNodeList;
    }
    
    @Override
    public void doCancel(Object obj) {
    	
 	}

    /**
     * Works in three passes over the maps, then checks the changed nodes and builds the config.
     * The node objects are edited in place before the access check, and members that neither leave
     * nor join are left out of ctrlNodes.
     */
    @Override
	public boolean doOk(Object obj) { 
		
		ArrayList<String> ctrlNodeCUniqIdList = new ArrayList<String>();
    	ArrayList<ControllerNode> ctrlNodes = new ArrayList<ControllerNode>();
    	ArrayList<MobileNodeCertInfo> existingMobilityNodeCertInfo = null;
    	
		//Remove the ctrl which already in the group but no longer selected
		for(String cUniqIdStr: initialCtrlGroupList.keySet()) {
			// First pass, for members that were in the group at load time and are no longer
			// selected: set "NOGROUP", zero the add flag on each neighbor tunnel config, and queue
			// the node and its id.
			ControllerNode ctrlNode = initialCtrlGroupList.get(cUniqIdStr);
			ArrayList<MobileNodeCertInfo> currentMobilityNodeCertInfo = 
				ctrlNode.getControllerSysConfig().getMobilityDomainConfig().getMobileNodeCertInfo();
			if(selectedCtrlList.containsKey(cUniqIdStr)) {				
				//Still selected, so this controller stays in the group
				continue;
			}
			ctrlNode.getControllerSysConfig().getControllerSpecificConfig().setCtrlGroupName("NOGROUP");
			for(ControllerNeighborInfo ctrlNeighborInfo: ctrlNode.getControllerSysConfig().getControllerNeighborMap().values())  {
			    ctrlNeighborInfo.getCtrlTunnelConfig().setAddFlag((byte) 0);
			}
	    	ctrlNodes.add(ctrlNode);
	    	ctrlNodeCUniqIdList.add(cUniqIdStr);
	    	// With a null existing list, mobilityNodeCertInfoPresent is false for every entry, so
	    	// each certificate in the node's list is removed.
	    	removeMobilityCertInfo(ctrlNode, currentMobilityNodeCertInfo, null);
		}
		
		//Add the new ctrl into the group if not in the group already
		ArrayList<ControllerNode> addCtrlNodes = new ArrayList<ControllerNode>();
		// Second pass. The first still-selected original member met supplies the reference
		// certificate list; because HashMap order is unspecified, which member that is also
		// varies. Newly selected nodes get this panel's group name and are queued.
		for(String cUniqIdStr: selectedCtrlList.keySet()) {
			ControllerNode ctrlNode = selectedCtrlList.get(cUniqIdStr);
			if(initialCtrlGroupList.containsKey(cUniqIdStr)) {
				if(existingMobilityNodeCertInfo == null) {
					existingMobilityNodeCertInfo = 
						ctrlNode.getControllerSysConfig().getMobilityDomainConfig().getMobileNodeCertInfo();
				}
				continue;
			}
			ctrlNode.getControllerSysConfig().getControllerSpecificConfig().setCtrlGroupName(ctrlGroupName);
			ctrlNodes.add(ctrlNode);
			addCtrlNodes.add(ctrlNode);
			ctrlNodeCUniqIdList.add(cUniqIdStr);
		}
		
		 //Add/remove the internal mobility node sec info for added controller
		for (ControllerNode ctrlNode : addCtrlNodes) {
			// Third pass: when at least one original member remains, each joining node drops the
			// certificates missing from the reference list and gains those it lacks. For example,
			// a node holding {A, B} against a reference of {B, C} loses A and gains C.
			ArrayList<MobileNodeCertInfo> currentMobilityNodeCertInfo = 
				ctrlNode.getControllerSysConfig().getMobilityDomainConfig().getMobileNodeCertInfo();
			if(existingMobilityNodeCertInfo != null) {
				removeMobilityCertInfo(ctrlNode, currentMobilityNodeCertInfo, existingMobilityNodeCertInfo);				
				addMobilityCertInfo(ctrlNode, currentMobilityNodeCertInfo, existingMobilityNodeCertInfo);				
			}
		}
		
		ConfigDialog d = (ConfigDialog) Utils.getDialog(this);

        // The check covers every leaving and joining node id. On false, doOk returns false without
        // storing a config.
        if (!ConfigDialog.checkControllerNodeCollectionDownAndRwAccess(ctrlNodeCUniqIdList)) {
            return false;
        }
      
        // The config carries this panel's group name and only the changed nodes; message type 2 is
        // passed through as given.
        ControllerExecuteConfigUtil ctrlExeCfgUtil = new ControllerExecuteConfigUtil();
		ctrlExeCfgUtil.setCtrlGroupName(ctrlGroupName);		
		ctrlExeCfgUtil.setControllerGrpMembers(ctrlNodes);
		ctrlExeCfgUtil.setMessageType(2);
	    config = ctrlExeCfgUtil;
        return true;
	}
    
    /**
     * Removes from the node's mobility config, by serial number, each entry of removeList that is
     * not found in existingList; a null existingList removes them all.
     */
    private void removeMobilityCertInfo(ControllerNode ctrlNode, ArrayList<MobileNodeCertInfo> removeList, 
			ArrayList<MobileNodeCertInfo> existingList) {
		for (MobileNodeCertInfo currentCertInfo : removeList) {
			if (mobilityNodeCertInfoPresent(existingList, currentCertInfo)) {
				continue;
			}
			ctrlNode.getControllerSysConfig().getMobilityDomainConfig().removeMobileNodeCertInfo(currentCertInfo.getSerialNum());
		}
	}
	
	/**
	 * Adds to the node each entry of existingList, with its serial number and certificate name,
	 * that is not present in addList. existingList is iterated directly, and doOk calls this only
	 * when it is non-null.
	 */
	private void addMobilityCertInfo(ControllerNode ctrlNode, ArrayList<MobileNodeCertInfo> addList,
			ArrayList<MobileNodeCertInfo> existingList) {
		for (MobileNodeCertInfo existingCertInfo : existingList) {
			if (mobilityNodeCertInfoPresent(addList, existingCertInfo)) {
				continue;
			}
			ctrlNode.getControllerSysConfig().getMobilityDomainConfig().addMobileNodeCertInfo(existingCertInfo.getSerialNum(), 
						existingCertInfo.getCertName());
		}
	}
	
	/**
	 * A linear search using MobileNodeCertInfo.equals; a null list counts as containing nothing.
	 */
	private boolean mobilityNodeCertInfoPresent(ArrayList<MobileNodeCertInfo> certList, MobileNodeCertInfo certInfo) {
		if (certList != null) {
			for (MobileNodeCertInfo currentCertInfo : certList) {
				if (currentCertInfo.equals(certInfo)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	
    
	/**
	 * Opens the panel for a group named "tests" in a modal ConfigDialog. It is built inside
	 * invokeLater so the Swing components are created on the event dispatch thread.
	 */
	public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ConfigDialog(new JFrame(),
                        true,
                        "Edit AP Groups",
                        new EditCtrlGroupPanel("tests"),
                        null).setVisible(true);
            }
        });
    }

    /**
     * The controllers that were in the group when the panel was opened.
     */
    private HashMap<String, ControllerNode> initialCtrlGroupList = new HashMap<String, ControllerNode>();
    /**
     * Controllers that can join: those from initData's scan plus any moved back by the remove
     * buttons, keyed by unique-id string.
     */
    private HashMap<String, ControllerNode> availableCtrlList = new HashMap<String, ControllerNode>();
    /**
     * Pending membership, edited by the buttons; doOk compares it with initialCtrlGroupList.
     */
    private HashMap<String, ControllerNode> selectedCtrlList = new HashMap<String, ControllerNode>();
    private ArrayList<Integer> originalListOfApsAssociated = new ArrayList<Integer>();
    private ArrayList<Integer> apNodeSerialNoList;
    private ArrayList<Integer> removedApNodeSerialNoList;
    private ControllerGroupMgr ctrlGroupMgr;    
    /**
     * Supplies the controller ids whose node collections initData scans for ungrouped controllers.
     */
    private RenratorControllerCollection ftCtrlCollection;   
    private ControllerGroupTableModel availableCtrlTableModel;
    private ControllerGroupTableModel selectedCtrlTableModel;
    private RenratorJTablePanel availableCtrlTablePanel;
    private RenratorJTablePanel selectedCtrlTablePanel;

    // Variables defined by the Form Editor
    private JButton addBtn;
    private JLabel availableLabel;
    private JPanel availableListPanel;
    /**
     * Declared as JPanel but holds the RenratorJTablePanel built in initComponents; the
     * constructor casts it to availableCtrlTablePanel.
     */
    private JPanel availablePanel;
    private JPanel btnPanel;
    private JTextField grpNameTextField;
    private JLabel jLabel1;
    private JPanel namePanel;
    private JButton removeBtn;
    private JButton removeGrpBtn;
    private JLabel selectedLabel;
    private JPanel selectedListPanel;
    private JPanel selectedPanel;
	/**
	 * Set once by the constructor; doOk writes it into joining nodes. The handlers' local
	 * variables of the same name shadow it.
	 */
	private String ctrlGroupName = "";
    // End of variables declaration
	
}
