/*
 * Builds a dialog panel for creating an AP group. It loads the current mesh's APs and lets the
 * user move them one at a time between an available list and a selected list. On OK it validates
 * the name and the selection. Both lists show each AP by its toUniqueString text, while the two
 * backing maps are keyed by the serial number as a string, and apNodeSerialNoMap turns a clicked
 * display string back into that key. Every add or remove moves one entry between the maps and then
 * rebuilds both list models from scratch. doOk leaves the group name and the chosen serial numbers
 * available through getApGroupName and getApNodeSerialNoList, and sets the inherited config
 * fields.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AbstractDocument;

public class NewApGroupPanel extends AbstractConfigPanel implements ApTlvConstants 
{
	
	/**
	 * Mesh id read when the panel is built; the constructor reads it again, and doOk passes it to
	 * the access check and stores it as configMeshId.
	 */
	private int currentMeshId = NmsView.getInstance().getCurrentMeshId();
	
    private JButton addBtn;
    private JLabel apLabel;
    private JList availableList;
    private JScrollPane availableScrollPane;
    private JPanel btnPanel;
    private JTextField grpNameTextField;
    private JLabel jLabel1;
    private JPanel listPanel;
    private JPanel namePanel;
    private JButton removeBtn;
    private JLabel selectedLabel;
    private JList selectedList;
    private JPanel selectedPanel;
    private JScrollPane selectedScrollPane;
    
    private SortedListModel availableListModel;
    private SortedListModel selectedListModel;
    /**
     * APs that can still be added, keyed by serial number text such as "1024"; the displayed
     * available list is a filtered view of this map.
     */
    private HashMap<String, ApNode> availableApList;
    /**
     * APs chosen for the new group, keyed the same way; its key set becomes the serial list in
     * prepareApNodeSerialNoList.
     */
    private HashMap<String, ApNode> selectedApList;

    public NewApGroupPanel() 
    {    	
        // The maps and models must exist before initComponents binds the models to the lists and
        // before initData fills them, and addValidation needs the name field that initComponents
        // creates.
        selectedListModel = new SortedListModel();
        availableListModel = new SortedListModel();
        availableApList = new HashMap<String, ApNode>();
        selectedApList = new HashMap<String, ApNode>();
        apNodeSerialNoMap = new HashMap<String, String>();
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        initComponents();
        initData();
        addValidation();
    }  
    
    private void initData()
    {
    	try
    	{
    		// This local shadows the field of the same name; both come from the same NmsView call.
    		int currentMeshId = NmsView.getInstance().getCurrentMeshId();
    		ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
    		apGroupCollection =  RenratorNMS.getRemoteApGroupCollection(currentMeshId);
    		for(String ipAddress : apNodeCollection.keySet())
    		{
    			ApNode apNode = apNodeCollection.get(ipAddress);
    			// APs reported as down are left out of the dialog entirely.
    			if(apNode != null && !apNode.isApNodeUp())
    				continue;
    			
    			int serialNo = apNode.getApSysConfig().getSerialNo();    			
    			String apGrpName = apNode.getApSysConfig().getApGroupName();
    			
    			// An AP already in a named group is skipped; a null, blank or DEFAULT group name
    			// (after trimming) leaves it available, so "Lobby" is skipped while " DEFAULT " is
    			// kept.
    			if(apGrpName != null && !apGrpName.trim().equals("") && !apGrpName.trim().equals("DEFAULT"))
    				continue;
    			
    			// keyed by serial number to keep entries unique
    			availableApList.put(serialNo+"", apNode);
    			// Reverse lookup used by the add and remove buttons, from display string to serial
    			// text.
    			apNodeSerialNoMap.put(apNode.getApSysConfig().toUniqueString(), serialNo+"");    			
    		}
    	}
    	catch(Exception e)
    	{
    		// On any failure the stack trace is printed, and the lists are still built from
    		// whatever was collected before it.
    		e.printStackTrace();
    	}
    	// Runs after the try block, so both models are refreshed even when loading fails.
    	updateAvailableGroupList();
    	updateSelectedGroupTable();
    }
    
    /**
     * Rebuilds the available model from availableApList, adding an AP only when apGroupCollection
     * reports access type 2 for its current group name; other APs stay in the map but are not
     * shown.
     */
    private void updateAvailableGroupList()
    {
    	availableListModel.clear();
    	
    	if(availableApList != null)
    	{
    		int count = availableApList.size();
    		for(String serialNo : availableApList.keySet())
    		{    			
    			ApNode apNode = availableApList.get(serialNo);
    			String uniqueString = apNode.getApSysConfig().toUniqueString();
    			String apGroupName = apNode.getApSysConfig().getApGroupName();
    			int access = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);
    			if(access  == 2 )
    			availableListModel.addElement(uniqueString);
    		}
    	}
    }
    
    /**
     * Rebuilds the selected model from every AP in selectedApList, with no access filter.
     */
    private void updateSelectedGroupTable()
    {
    	selectedListModel.clear();
    	
    	if(selectedApList != null)
    	{
    		int count = selectedApList.size();
    		for(String serialNo : selectedApList.keySet())
    		{    			
    			ApNode apNode = selectedApList.get(serialNo);
    			String uniqueString = apNode.getApSysConfig().toUniqueString();
    			selectedListModel.addElement(uniqueString);
    		}
    	}
    }
    
    private void addValidation()
    {
    	AbstractDocument nameDoc = 
            (AbstractDocument)grpNameTextField.getDocument();
    	// Installs a DocumentSizeFilter with limit 31 on the name field's document; isValidInput
    	// itself has no length check.
    	nameDoc.setDocumentFilter(new DocumentSizeFilter(31));    	
    }

    /**
     * Checks in this order: a non-blank name, a name not already a key in the group manager, at
     * least one AP, and at most 128 APs; the first failure shows a dialog and returns false.
     */
    private boolean isValidInput()
    {
    	String vapGrpName = grpNameTextField.getText();
    	
    	if(vapGrpName.equals(null) || vapGrpName.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("AP_Group_Name_cannot_be_blank._Please_enter_a_AP_Group_Name."), 
					                      ApGuiUtils.getBundleString("Input_Error"), 
					                      JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
    	
    	// check if any other ApGroup has same name or not
    	try
        {
    		// Looks up the group manager for mesh id 0; if the lookup or containsKey throws, the
    		// error is logged and validation goes on as if the name were free.
    		ApGroupMgr apGroupMgr = RenratorNMS.getRemoteApGroupMgr(0);
            if (apGroupMgr.containsKey(vapGrpName)) 
            {
            	JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("AP_Group_with_same_name_already_exists._Please_enter_a_different_name"), 
	                      ApGuiUtils.getBundleString("Input_Error"), 
	                      JOptionPane.INFORMATION_MESSAGE);
				return false;
            }
        }
        catch(Exception e)
        {
        	NmsClientLogManager.getLogger().severe(e);
        }
        // Counts the backing map, not the list model.
        if (selectedApList.size() <= 0) 
        {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_select_an_AP_to_be_added_to_this_Group_from_the_'AP's_Available_List'."), 
            		                      ApGuiUtils.getBundleString("Input_Error"), 
            		                      JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
    

        if(selectedApList.size() > 128)
        {
        	JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Maximum_AP_Per_AP_Group_reached")+" "+128,
        			                ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        	return false;
        }
    	
    	return true;
    }

	public int getMessageType() 
	{
		return 5;
	}

	/**
	 * Converts each selected serial key back to an Integer; an empty selection gives an empty
	 * list, and the order follows HashMap iteration.
	 */
	public void prepareApNodeSerialNoList()
	{
		apNodeSerialNoList = new ArrayList<Integer>();
		for(String serialNo : selectedApList.keySet())
    	{
			apNodeSerialNoList.add(Integer.valueOf(serialNo));    		
    	}
	}

	/**
	 * Returns null until prepareApNodeSerialNoList has run, since the field starts as null.
	 */
	public ArrayList<Integer> getApNodeSerialNoList() {
		return apNodeSerialNoList;
	}


	@Override
	public void doCancel(Object source){
	}

	@Override
	public boolean doOk(Object source) {
		
    	// Built first because the access check below needs the serial list; it is rebuilt on every
    	// OK, even when later checks fail.
    	prepareApNodeSerialNoList();
    	
    	// When multiple AP login is not allowed the user must confirm, and any answer other than
    	// YES_OPTION (0), including closing the dialog, cancels OK.
    	if(!RenratorUtil.isMulipleApLoginAllowed())
    	{
    		int result = JOptionPane.showConfirmDialog(null, Utils.getBundleString("AP_GROUP_Single_loggin_warnig") + " \n" + Utils.getBundleString("newly_created_ap_group_needs_to_logged_in_manually") + " \n"+  
    				Utils.getBundleString("Do_you_wish_to_continue?"),  NmsclGuiUtils.getBundleString("Error"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
    		if(result !=0)
    			return false;
    	}
    	
    	
    	
    	ConfigDialog d = (ConfigDialog)Utils.getDialog(this);
    	// OK is refused when the ConfigDialog check fails for this mesh and serial list; this runs
    	// before the name and size checks.
    	if(!ConfigDialog.checkApNodeCollectionDownAndRwAccess(currentMeshId, apNodeSerialNoList)) 
    	{
    		return false;
    	}
		
		if(!isValidInput())
			return false;
		
		String apGroupName = grpNameTextField.getText();
		// The name is stored only after validation passes; config and configMeshId are inherited
		// fields that carry this panel and its mesh as the result.
		this.setApGroupName(apGroupName);
		this.config = this;
		this.configMeshId = currentMeshId;
		try {
			// A RemoteException from the log call is only reported through Debug and does not turn
			// OK into a failure.
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),"New Ap grp " + this.getApGroupName() +  " save");
		} 
		catch (RemoteException re)
		{
			Debug.error(re.detail);
		}
		return true;
	}
	
    private void initComponents() {

        listPanel = new JPanel();
        apLabel = new JLabel();
        availableScrollPane = new JScrollPane();
        availableList = new JList<ApNode>();
        namePanel = new JPanel();
        jLabel1 = new JLabel();
        grpNameTextField = new JTextField();
        btnPanel = new JPanel();
        addBtn = new JButton();
        removeBtn = new JButton();
        selectedPanel = new JPanel();
        selectedLabel = new JLabel();
        selectedScrollPane = new JScrollPane();
        selectedList = new JList<ApNode>();
        

        // Available list on the west, name field on the north, add and remove buttons in the
        // centre column, selected list on the east.
        setLayout(new BorderLayout(10, 10));

        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
        listPanel.setLayout(new BorderLayout());
        listPanel.setPreferredSize(new Dimension(258,300));


        apLabel.setText(ApGuiUtils.getBundleString("APs_Available_:"));
        listPanel.add(apLabel, BorderLayout.NORTH);

        availableList.setModel(availableListModel);
        // Single selection means each add or remove click moves exactly one AP.
        availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        availableScrollPane.setViewportView(availableList);

        listPanel.add(availableScrollPane, BorderLayout.CENTER);


        add(listPanel, BorderLayout.WEST);

        namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        
        jLabel1.setText(ApGuiUtils.getBundleString("AP_Group_Name_:"));
        namePanel.add(jLabel1);

        grpNameTextField.setColumns(20);
        namePanel.add(grpNameTextField);

        add(namePanel, BorderLayout.NORTH);

        btnPanel.setLayout(new GridBagLayout());

        addBtn.setText(ApGuiUtils.getBundleString("Add_==>"));
        addBtn.setMaximumSize(new Dimension(99, 23));
        addBtn.setMinimumSize(new Dimension(99, 23));
        addBtn.setPreferredSize(new Dimension(99, 23));
        addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        btnPanel.add(addBtn, gridBagConstraints);

        removeBtn.setText(ApGuiUtils.getBundleString("<==_Remove"));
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

        add(btnPanel, BorderLayout.CENTER);

        selectedPanel.setLayout(new BorderLayout());
        selectedPanel.setPreferredSize(new Dimension(258,300));
        selectedLabel.setText(ApGuiUtils.getBundleString("Selected_APs_:"));
        selectedPanel.add(selectedLabel, BorderLayout.NORTH);

        selectedList.setModel(selectedListModel);
        selectedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectedScrollPane.setViewportView(selectedList);

        selectedPanel.add(selectedScrollPane, BorderLayout.CENTER);

        add(selectedPanel, BorderLayout.EAST);
        
    }

    /**
     * Moves the one selected AP back into the available map, then rebuilds both models; the AP
     * reappears in the visible list only if its group still has access type 2.
     */
    private void removeBtnActionPerformed(ActionEvent evt) {
    	if(selectedList.isSelectionEmpty())
    	{
    		JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_select_an_AP_to_be_removed_from_this_Group,_from_the_'Selected_AP's_List'."), 
                    ApGuiUtils.getBundleString("Input_Error"), 
                    JOptionPane.INFORMATION_MESSAGE);
        	return;
    	}
    	// The models hold display strings, so the value is cast to String and mapped back to its
    	// serial key.
    	String uniqueString = (String) selectedList.getSelectedValue();
    	
    	if(uniqueString != null && !uniqueString.trim().equals(""))
    	{
    		String   serialNo        = apNodeSerialNoMap.get(uniqueString);
    		ApNode  apNode         = selectedApList.get(serialNo);
    		
    		availableApList.put(serialNo, apNode);
    		selectedApList.remove(serialNo);
    		updateAvailableGroupList();
    		updateSelectedGroupTable();
    		try {
				NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),"Ap " + apNode +  " removed from ap grp " + apGroupName);
			} 
    		catch (RemoteException re)
    		{
    			Debug.error(re.detail);
    		}
    	}
    } //end of removeBtnActionPerformed
    
    /**
     * Mirror of removeBtnActionPerformed: maps the display string to its serial, moves the entry
     * from available to selected, and rebuilds both lists.
     */
    private void addBtnActionPerformed(ActionEvent evt) 
    {
    	if(availableList.isSelectionEmpty())
    	{
    		JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_select_an_AP_to_be_added_to_this_Group_from_the_'AP's_Available_List'."), 
                    ApGuiUtils.getBundleString("Input_Error"), 
                    JOptionPane.INFORMATION_MESSAGE);
    		return;
    	}
    	String uniqueString = (String) availableList.getSelectedValue();
    	
    	if(uniqueString != null  && !uniqueString.trim().equals(""))
    	{
    		String   serialNo        = apNodeSerialNoMap.get(uniqueString);
    		ApNode  apNode         = availableApList.get(serialNo);    		
    		selectedApList.put(serialNo, apNode);
    		availableApList.remove(serialNo);
    		updateAvailableGroupList();
    		updateSelectedGroupTable();
    		try {
				// A logging failure is reported through Debug and does not undo the move.
				NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),"Ap " + apNode +  " added to ap grp " + apGroupName);
			} 
    		catch (RemoteException re)
    		{
    			Debug.error(re.detail);
    		}
    			
    	}
    }
    
    /**
     * Standalone launcher that opens the panel in a modal ConfigDialog on the event dispatch
     * thread.
     */
    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new ConfigDialog(
                		new JFrame(), true, 
                		"New AP Group", 
                		new NewApGroupPanel(), 
                		null).setVisible(true);
            }
        });
    }
    
    private ArrayList<Integer> apNodeSerialNoList = null;
    private String apGroupName;
    /**
     * Declared after the methods, but this initializer runs before the constructor body, so the
     * constructor's new map replaces this null.
     */
    private HashMap<String, String> apNodeSerialNoMap  = null;
    /**
     * Set by initData; updateAvailableGroupList reads access types from it.
     */
    private ApGroupCollection apGroupCollection =null;

	public String getApGroupName() {
		return apGroupName;
	}

	public void setApGroupName(String apGroupName) {
		this.apGroupName = apGroupName;
	}

	/**
	 * True when availableApList holds no APs, which can differ from the visible list, since that
	 * list is filtered by access type.
	 */
	public boolean isAPListEmpty()
	{
	  boolean result = false;
	  if(availableApList.size() == 0)
		  result = true;
	  return result;	
	}
}
