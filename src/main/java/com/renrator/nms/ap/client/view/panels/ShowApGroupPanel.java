/*
 * Lists the AP groups of the current mesh in a left list and the access points of the selected
 * group in a right list, with buttons to edit a group, create one, configure its VAPs or configure
 * the group. The constructor builds the Swing layout and then calls initData, which fetches the
 * remote AP collection, group collection and group manager for the mesh and refills both lists.
 * Selecting a group refreshes the button states and the AP list. Each button action opens its
 * dialog or configuration step and then calls initData again, so the lists show what was changed.
 * The group named DEFAULT is never listed; its access type decides whether new groups may be
 * created.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tlv.TlvConstants;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ShowApGroupPanel extends AbstractConfigPanel implements TlvConstants
{
	/**
	 * Stays null until initData's task has fetched it, and the enable/disable methods read access
	 * types from it, so they must run after that fetch.
	 */
	private ApGroupCollection apGroupCollection = null;
	
	/**
	 * Read once at construction; initData reads the mesh id again on each reload into its own
	 * local variable rather than into this field.
	 */
	private int currentMeshId;

	/**
	   *  Creates new form ShowApGroup
	 */
	  public ShowApGroupPanel() {
		  currentMeshId = NmsView.getInstance().getCurrentMeshId();
		   
		  // Components must exist before initData, because its task fills their models and toggles
		  // the buttons.
		  initComponents();
		  initData();
	  }

	  private void initComponents()
	  {
		    jPanel4 = new JPanel();
		    jPanel2 = new JPanel();
		    grpLabel = new JLabel();
		    jScrollPane1 = new JScrollPane();
		    grpList = new JList<>();
		    jPanel3 = new JPanel();
		    apLabel = new JLabel();
		    jScrollPane2 = new JScrollPane();
		    apList = new JList<>();
		    jPanel1 = new JPanel();
		    editBtn = new JButton();
		    newBtn = new JButton();
		    vapButton = new JButton();
		    configBtn = new JButton();

		    setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
		    setLayout(new BorderLayout());

		    jPanel4.setLayout(new GridLayout(1, 0));

		    setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

		    jPanel2.setLayout(new BorderLayout());

		    grpLabel.setText(ApGuiUtils.getBundleString("AP_Groups"));
		    jPanel2.add(grpLabel, BorderLayout.NORTH);

		    // Shows grpListModel, which updateApGroupList clears and rebuilds from the group
		    // manager on every reload.
		    grpList.setModel(grpListModel);
		    grpList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		    // The prototype sets the cell width from a 32-character string instead of measuring
		    // each entry, so the list keeps a steady width as groups change.
		    grpList.setPrototypeCellValue("12345678901234567890123456789012");
		    grpList.setVisibleRowCount(6);
		    // Every selection change, including the one made with setSelectedIndex in initData,
		    // runs grpListValueChanged.
		    grpList.addListSelectionListener(new ListSelectionListener() {

		      public void valueChanged(ListSelectionEvent evt) {
		        grpListValueChanged(evt);
		      }
		    });

		    jScrollPane1.setViewportView(grpList);

		    jPanel2.add(jScrollPane1, BorderLayout.CENTER);

		    jPanel4.add(jPanel2);

		    setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

		    jPanel3.setLayout(new BorderLayout());

		    apLabel.setText(ApGuiUtils.getBundleString("AP's_Associated"));
		    jPanel3.add(apLabel, BorderLayout.NORTH);

		    apList.setModel(apListModel);
		    // Width is sized for a 32-character name followed by port and bracketed address text.
		    apList.setPrototypeCellValue("12345678901234567890123456789012 port 4   [255.255.255.255]");
		    apList.setVisibleRowCount(6);
		    jScrollPane2.setViewportView(apList);

		    jPanel3.add(jScrollPane2, BorderLayout.CENTER);

		    jPanel4.add(jPanel3);

		    add(jPanel4, BorderLayout.CENTER);

		    jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

		    editBtn.setText(ApGuiUtils.getBundleString("Edit_AP_Group"));
		    editBtn.addActionListener(new ActionListener() {

		      public void actionPerformed(ActionEvent evt) {
		        editBtnActionPerformed(evt);
		      }
		    });

		    jPanel1.add(editBtn);

		    newBtn.setText(ApGuiUtils.getBundleString("New_AP_Group"));
		    newBtn.addActionListener(new ActionListener() {

		      public void actionPerformed(ActionEvent evt) {
		        newBtnActionPerformed(evt);
		      }
		    });

		    jPanel1.add(newBtn);
		    
		    vapButton.setText(ApGuiUtils.getBundleString("Configure_Vap_Group"));
		    vapButton.addActionListener(new ActionListener() {

		      public void actionPerformed(ActionEvent evt) {
		    	  vapButtonActionPerformed(evt);
		      }
		    });

		    jPanel1.add(vapButton);

		    configBtn.setText(ApGuiUtils.getBundleString("Configure_Group"));
		    configBtn.addActionListener(new ActionListener() {

		      public void actionPerformed(ActionEvent evt) {
		        configBtnActionPerformed(evt);
		      }
		    });

		    jPanel1.add(configBtn);

		    add(jPanel1, BorderLayout.SOUTH);
	  }
	  
	  /**
	   * Passes the selected group name to the shared configure action with a null first argument;
	   * the button is enabled only while a non-DEFAULT group with access type 2 is selected.
	   */
	  private void configBtnActionPerformed(ActionEvent evt)
	  {
		  String apGrpName = grpList.getSelectedValue().toString();
		  if(!(apGrpName == null) || !apGrpName.trim().equals(""))
		  {
			  RenratorAccessPointActionListenerCollection.configureApActionPerformed(null, apGrpName);
		  }
	  }

	  /**
	   * Both button checks and the AP list refresh read grpList's current selection, so a cleared
	   * selection disables the group buttons and leaves the AP list empty.
	   */
	  private void grpListValueChanged(ListSelectionEvent evt)
	  {
		  enableDisableEditButton();
		  enableDisableConfigureApBtn();
		  updateApList();
	  }
	  
	  /**
	   * The Configure and VAP buttons are enabled together, and only when the selection is a
	   * non-blank name other than DEFAULT whose access type in apGroupCollection is 2. Every other
	   * case, including no selection, disables both.
	   */
	  private void enableDisableConfigureApBtn()
	  {
		  if(grpList.getSelectedValue() == null)
		  {
			  configBtn.setEnabled(false);
			  vapButton.setEnabled(false);
			  return;
		  }
		  
		  String apGroupName = grpList.getSelectedValue().toString();
		  if(apGroupName == null || apGroupName.trim().equals("") || apGroupName.equals("DEFAULT"))
		  {
			  configBtn.setEnabled(false);
			  vapButton.setEnabled(false);
		  }
		  else
		  {
			  int access = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);
			  if(access == 2)
			  {
				  configBtn.setEnabled(true);
				  vapButton.setEnabled(true);
			  }
			  else
			  {
				  configBtn.setEnabled(false);
				  vapButton.setEnabled(false);
			  }
		  }
		  
	  }
	  
	  /**
	   * The reload is packaged as a Runnable and handed to showWorkingDialogAndDoOperation along
	   * with a wait message. On any fetch failure all four buttons are disabled, an error dialog
	   * is shown and the lists keep their old contents.
	   */
	  private void initData()
	  {
		  Runnable r = new Runnable()
		  {
			public void run()
			{
				try
				  {
					 // A fresh mesh id is read on each run, shadowing the field, so the
					 // collections come from whichever mesh the view currently holds.
					 int currentMeshId = NmsView.getInstance().getCurrentMeshId();
					 apCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
					 apGroupCollection = RenratorNMS.getRemoteApGroupCollection(currentMeshId);
					 apGrpMgr = RenratorNMS.getRemoteApGroupMgr(currentMeshId);
				  }
				  catch(Exception e)
				  {
					  e.printStackTrace();
					  editBtn.setEnabled(false);
					  newBtn.setEnabled(false);
					  configBtn.setEnabled(false);
					  vapButton.setEnabled(false);
					  JOptionPane.showMessageDialog(ShowApGroupPanel.this,
							  "Could not get the AP group data: " + e.getMessage(),
							  "Error", JOptionPane.ERROR_MESSAGE);
					  return;
				  }
				  // The group list is rebuilt first so that the AP list and the default selection
				  // work on the new names. Selecting index 0 fires the selection listener, which
				  // refreshes the AP list again for that group.
				  updateApGroupList();
			      updateApList();
			      
			      if (grpListModel.size() != 0)
			      {
			        grpList.setSelectedIndex(0);
			      }

			      // Button states are also set explicitly here, which covers an empty group list
			      // where setSelectedIndex is not called.
			      enableDisableEditButton();
				  // Depends on the rebuilt group count, so it is evaluated after
				  // updateApGroupList.
				  enableDisableNewButton();
			      enableDisableConfigureApBtn();
			 }
		  };
		  
		  RenratorActionListenerCollection.showWorkingDialogAndDoOperation(
				  0,
				  r,
				  "Please wait.....\nGetting HotPoint Configurations....",
				  true);		  
	  }

	  /**
	   * Refills the group names from apGrpMgr's key set, skipping DEFAULT and any key whose
	   * ApGroup lookup returns null. For example, with keys DEFAULT, A and B, and B mapped to
	   * null, only A is added.
	   */
	  private void updateApGroupList()
	  {
		    grpListModel.clear();

		    Iterator apGrpNameIter = apGrpMgr.keySet().iterator();
		    while (apGrpNameIter.hasNext())
		    {
		      String apGrpName = (String) apGrpNameIter.next();
		      
		      if(apGrpName.equals("DEFAULT"))
		      {
		    	  continue;
		      }
		      
		      ApGroup apGroup = apGrpMgr.get(apGrpName);
		      if (apGroup != null)
		      {
		        grpListModel.addElement(apGrpName);
		      }
		    }
	  }

	  /**
	   * Adds one entry per serial number in the selected ApGroup, each resolved through
	   * apCollection and rendered with toUniqueString. With no selection the list stays empty. The
	   * selected name is also stored in selectedApGroupName.
	   */
	  private void updateApList()
	  {
		    apListModel.clear();
		    String apGroupName = (String) grpList.getSelectedValue();
		    if (apGroupName != null)
		    {
		      selectedApGroupName = apGroupName;
		      ApGroup apGroup = apGrpMgr.get(apGroupName);
		      int listSize = apGroup.size();
		      for (int index = 0; index < listSize; index++)
		      {
		        Integer serialNo = apGroup.get(index);
		        ApNode apNode = apCollection.getApNode(serialNo);
		        
		        apListModel.addElement(apNode.getApSysConfig().toUniqueString());
		      }
		    }
		  }
	  
	  /**
	   * New groups are allowed only while fewer than 32 groups are listed (DEFAULT not counted)
	   * and the DEFAULT group's access type is 2. With 31 groups listed and access 2 the button is
	   * enabled; with 32 it is disabled.
	   */
	  private void enableDisableNewButton()
	  {
		    boolean enable = grpListModel.size() < 32;
		    int access = apGroupCollection.getAccessTypeForThisApGroup("DEFAULT");
			if(access == 2)
			{
				newBtn.setEnabled(enable);
			}
			else
			{
				newBtn.setEnabled(false);
			}
	  }
	  
	  /**
	   * Applies the same rules as the Configure buttons: a non-blank, non-DEFAULT selection with
	   * access type 2 enables Edit, and anything else disables it.
	   */
	  private void enableDisableEditButton()
	  {
		  if(grpList.getSelectedValue() == null)
		  {
			  editBtn.setEnabled(false);
			  return;
		  }
		  String apGroupName = grpList.getSelectedValue().toString();
		  if(apGroupName == null || apGroupName.trim().equals("") || apGroupName.equals("DEFAULT"))
		  {
			  editBtn.setEnabled(false);
		  }
		  else
		  {
			  int access = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);
			  if(access == 2)
			  {
				  editBtn.setEnabled(true);
			  }
			  else
			  {
				  editBtn.setEnabled(false);
			  }
		  }
	  }

	  /**
	   * Opens the edit dialog for the selected group. Once setVisible returns, the stored
	   * selection is reset and initData reloads everything, so the edits appear in both lists.
	   */
	  private void editBtnActionPerformed(ActionEvent evt)
	  {
		 String apGrpName = (String) grpList.getSelectedValue();
		    if (apGrpName != null & !apGrpName.trim().equals(""))
		    {
		      ConfigDialog dialog = new ConfigDialog(Utils.getFrame(this), 
		    		  								 true, 
		    		  								 ApGuiUtils.getBundleString("Edit_AP_Group_Configuration...") , 
		    		  								 new EditApGroupPanel(apGrpName),
		    		  								 null);
		      dialog.setVisible(true);
		      selectedApGroupName = "";
		     
		      initData();
		    }
	  }
	  
	  /**
	   * The panel is built before the dialog so that isAPListEmpty can be checked first; with no
	   * free APs an information message is shown instead. The group count is captured before the
	   * dialog and compared after the reload. For example, 3 groups before and 4 after is taken as
	   * a new group, and the user is then asked whether to configure its login now.
	   */
	  private void newBtnActionPerformed(ActionEvent evt)
	  {
		    int beforeAddingSize = grpListModel.getSize();
		    NewApGroupPanel newApGrpPanel = new NewApGroupPanel();
		    if (!newApGrpPanel.isAPListEmpty()) {

		    ConfigDialog dialog = new ConfigDialog(Utils.getFrame(this), true,
		        ApGuiUtils.getBundleString("New_AP_Group_Configuration..."), newApGrpPanel,
		        null);
		      dialog.setVisible(true);
		      selectedApGroupName = "";
		      initData();

		      if (beforeAddingSize != grpListModel.getSize())
		      {
		        // Option type 0 is YES_NO_OPTION and message type 2 is WARNING_MESSAGE. A result
		        // of 0 is YES_OPTION, which sends the new group's name to the configure action.
		        int result = JOptionPane.showConfirmDialog(this, ApGuiUtils.getBundleString("For_security_reasons_of_the_AP_Group_please_configure_the_Login_Username_and_Password_for_this_Group.")
		        		+ "\n" + ApGuiUtils.getBundleString("Do_you_want_to_configure_now?"), ApGuiUtils.getBundleString("Confirmation_Required"), 0,
		            2);

		        if (result == 0)
		        {
		          String apGrpName = newApGrpPanel.getApGroupName();
		          RenratorAccessPointActionListenerCollection.configureApActionPerformed(null, apGrpName);
		        }
		      }
		    }
		    else
		    {
		      JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("There_are_no_free_AP's_available_to_create_a_new_Group"), ApGuiUtils.getBundleString("NO_FREE_AP's"), 
		          JOptionPane.INFORMATION_MESSAGE);
		    }
	  }
	  
	  /**
	   * Runs the VAP group configuration for the selected name, then resets the stored selection
	   * and reloads the data.
	   */
	  private void vapButtonActionPerformed(ActionEvent evt)
	  {
		 String apGrpName = (String) grpList.getSelectedValue();
		    if (apGrpName != null & !apGrpName.trim().equals(""))
		    {
		     RenratorActionListenerCollection.vapGroupConfiguration(apGrpName, null);
		     selectedApGroupName = "";
		     initData();
		    }
	  }
	  
	  /**
	   * Standalone launcher that shows the panel inside a ConfigDialog on a new frame, created on
	   * the event dispatch thread.
	   */
	  public static void main(String args[])
	  {
	    EventQueue.invokeLater(new Runnable() {

	      public void run()
	      {
	        ConfigDialog dialog = new ConfigDialog(new JFrame(), true, "IP Settings..." 
	        		, new ShowApGroupPanel() , null );
	        dialog.setVisible(true);
	      }
	    });
	  }
	  
	  /**
	   * The panel edits nothing itself, so OK always succeeds and Cancel does nothing; all changes
	   * go through the button actions.
	   */
	  public boolean doOk(Object o)
	  {
	    return true;
	  }
	    

	  public void doCancel(Object o)
	  {
	    
	  }

	  private JLabel apLabel;
	  private JList apList;
	  private JButton configBtn;
	  private JButton editBtn;
	  private JLabel grpLabel;
	  private JList grpList;
	  private JPanel jPanel1;
	  private JPanel jPanel2;
	  private JPanel jPanel3;
	  private JPanel jPanel4;
	  private JScrollPane jScrollPane1;
	  private JScrollPane jScrollPane2;
	  private JButton newBtn;
	  private JButton vapButton;

	  /**
	   * Group names currently listed, with DEFAULT excluded.
	   */
	  private SortedListModel grpListModel = new SortedListModel();
	  /**
	   * Entries for the access points of the selected group, filled by updateApList.
	   */
	  private SortedListModel apListModel = new SortedListModel();

	  /**
	   * Maps group names to ApGroup lists of AP serial numbers; it is replaced on every initData
	   * run.
	   */
	  private ApGroupMgr apGrpMgr;
	  private ApNodeCollection apCollection;
	  private String selectedApGroupName;
}
