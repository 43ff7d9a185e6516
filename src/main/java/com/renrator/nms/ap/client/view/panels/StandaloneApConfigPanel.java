/*
 * Keeps the list of standalone access points in a cloned StandaloneApMgr and shows it in two tabs:
 * a table of managed APs, filtered through a serial-to-NodeDetails map fetched from the NT
 * manager, and a table of configured (preload) APs that the user edits. The user types an IPv4
 * address into four octet fields and presses Add. The panel then validates the octets and checks
 * either the Hotview Lite cap or the license. It asks the server for the AP's serial, MAC and
 * group in a worker, and falls back to a modal dialog that collects the serial and group by hand.
 * Remove and Remove All delete preload entries from the clone, after which the configured table is
 * rebuilt from the manager. The constructor must build both table models before initComponents and
 * call createFieldArray before addValidation; doOk passes the edited clone on as the inherited
 * config.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.StandaloneApTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ImageUpgradeDialog;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.nt.client.NtMgrUtil;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.AbstractDocument;

/**
 * @DESIGN 
 *		StandaloneApConfigPanel
 * description
 *		Panel for the management of SAPs.
 *		In Hotview Lite mode at most 30 standalone APs can be added.
 *
 *
 *-----------------------------------------------------------------------------------------------------
 *  SAP tables ( managed SAPs and all configured SAPs )
 *	-------------------------------------------------
 *	|  IP 		    |   Serial No  |   MAC   |   Group   |
 *	-------------------------------------------------
 *
 *	|  IP settings panel and Add / Remove buttons are displayed whenever the SAP tab is selected
 *
-----------------------------------------------------------------------------------------------------
 */
public class StandaloneApConfigPanel extends com.renrator.nms.client.view.panels.AbstractConfigPanel implements ApTlvConstants 
{
	/**
	 * Compared with standaloneApMgr.size(), which counts every entry in the manager whether
	 * preload or not, so in Lite mode Add is refused once 30 entries exist.
	 */
	private final int MAX_ALLOWED_SAP_HV_LITE = 30;
	/**
	 * Maps AP serial strings to NodeDetails for the managed table; the constructor's finally block
	 * replaces null with an empty map when the NT manager is down or the fetch throws, so later
	 * containsKey calls never see null.
	 */
	private HashMap<String, NodeDetails> aclMap = null;

	/** Creates new form StandaloneApConfigPanel */
	public StandaloneApConfigPanel() 
	{
		try {
			// Works on a copy of the remote manager, so adds and removes stay local to this panel
			// until doOk hands the copy over as config.
			standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr().getClone();

			// The ACL map is requested only when the NT manager server answers; otherwise aclMap
			// ends up empty and the managed tab shows no rows.
			boolean ntMgrRunning = NtMgrUtil.clientIsServerRunning();	
			if( ntMgrRunning )
			{
				NmsRmiUtil.getRmiRemoteObject();
				aclMap = NtMgrUtil.clientGetRemoteInterface().getNodeAclList();
				
			}
			
		} catch (Exception e) {
			// A failure in the clone or in the ACL fetch is only logged; the finally block still
			// runs and guarantees a non-null aclMap.
			Debug.error(e);
		}
		finally{
			if(aclMap == null){
				aclMap = new HashMap<String, NodeDetails>();
			}
		}
		// Both models must exist before initComponents, which passes them to the
		// RenratorJTablePanel constructors.
		standaloneTableModel = new StandaloneApTableModel(getStandaloneApInfoStringArray());
		// The managed model is built only here, so its rows reflect the manager and ACL map as
		// they were when the panel was created.
		managedTableModel = new StandaloneApTableModel(getManagedApInfoStringArray());
		initComponents();
		
		// standaloneTablePanel holds the managed model and standaloneTablePanel1 the configured
		// model, so each cast variable follows its model rather than the field name.
		castManagedApPanel = (RenratorJTablePanel) standaloneTablePanel;
		castManagedApPanel.setColumnWidthAndTooltips();
		// Single-interval selection still allows several rows, but removeBtnActionPerformed reads
		// only getSelectedRow, the first selected row.
		castManagedApPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		
		castStandaloneApPanel = (RenratorJTablePanel) standaloneTablePanel1;
		castStandaloneApPanel.setColumnWidthAndTooltips();
		castStandaloneApPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// initData hides the mask and gateway rows and adds the row-click listener;
		// createFieldArray then fills the array that both keyTypedListener and the document
		// listener built in addValidation rely on.
		initData();
		createFieldArray();
		addValidation();
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		// Builds an upper area with the tabbed tables and the Remove buttons on its east side, and
		// a lower IP settings box whose rows sit at gridy 1 (AP IP), 2 (mask), 3 (gateway) and 7
		// (Add button).
		java.awt.GridBagConstraints gridBagConstraints;

		jPanel1 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		configApLabel = new javax.swing.JLabel();
		btnPanel = new javax.swing.JPanel();
		removeBtnsPanel = new javax.swing.JPanel();
		removeBtn = new javax.swing.JButton();
		removeAllBtn = new javax.swing.JButton();
		jTabbedPane1 = new javax.swing.JTabbedPane();
		// The first tab gets the managed model and the second the configured model; both models
		// must already exist when this runs.
		standaloneTablePanel = new com.renrator.nms.tableutil.RenratorJTablePanel(managedTableModel);
		standaloneTablePanel1 = new com.renrator.nms.tableutil.RenratorJTablePanel(standaloneTableModel);
		ipAddPanel = new javax.swing.JPanel();
		jPanel4 = new javax.swing.JPanel();
		apIpLabel = new javax.swing.JLabel();
		apIpPanel = new javax.swing.JPanel();
		apIp1TextField = new javax.swing.JTextField();
		jLabel4 = new javax.swing.JLabel();
		apIp2TextField = new javax.swing.JTextField();
		jLabel5 = new javax.swing.JLabel();
		apIp3TextField = new javax.swing.JTextField();
		jLabel6 = new javax.swing.JLabel();
		apIp4TextField = new javax.swing.JTextField();
		jPanel8 = new javax.swing.JPanel();
		addBtn = new javax.swing.JButton();
		gatewayIpLabel = new javax.swing.JLabel();
		gatewayIpPanel = new javax.swing.JPanel();
		gw1TextField = new javax.swing.JTextField();
		jLabel1 = new javax.swing.JLabel();
		gw2TextField = new javax.swing.JTextField();
		jLabel2 = new javax.swing.JLabel();
		gw3TextField = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		gw4TextField = new javax.swing.JTextField();
		subnetMaskLabel = new javax.swing.JLabel();
		subnetMaskPanel = new javax.swing.JPanel();
		mask1TextField = new javax.swing.JTextField();
		jLabel7 = new javax.swing.JLabel();
		mask2TextField = new javax.swing.JTextField();
		jLabel8 = new javax.swing.JLabel();
		mask3TextField = new javax.swing.JTextField();
		jLabel9 = new javax.swing.JLabel();
		mask4TextField = new javax.swing.JTextField();

		setLayout(new java.awt.BorderLayout());

		jPanel1.setPreferredSize(new java.awt.Dimension(700, 400));
		jPanel1.setLayout(new java.awt.BorderLayout());

		jPanel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
		jPanel3.setLayout(new java.awt.BorderLayout());

		configApLabel.setText(ApGuiUtils.getBundleString("Configured_AP_List"));
		jPanel3.add(configApLabel, java.awt.BorderLayout.NORTH);

		btnPanel.setLayout(new java.awt.BorderLayout());

		removeBtnsPanel.setLayout(new java.awt.GridLayout(0, 1));

		removeBtn.setText(ApGuiUtils.getBundleString("Remove"));
		removeBtn.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				removeBtnActionPerformed(evt);
			}
		});

		removeBtnsPanel.add(removeBtn);

		removeAllBtn.setText(ApGuiUtils.getBundleString("Remove_All"));
		removeAllBtn.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				removeAllBtnActionPerformed(evt);
			}
		});

		removeBtnsPanel.add(removeAllBtn);

		btnPanel.add(removeBtnsPanel, java.awt.BorderLayout.SOUTH);

		jPanel3.add(btnPanel, java.awt.BorderLayout.EAST);

		// Registered before any tab is added; adding the first tab selects it and fires this
		// listener, so the IP box and Remove buttons start hidden while the managed tab shows.
		jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener()
		{
			public void stateChanged(javax.swing.event.ChangeEvent evt)
			{
				jTabbedPane1StateChanged(evt);
			}
		});

		jTabbedPane1.addTab(Utils.getBundleString("Managed_Standalone_Access_Points"), standaloneTablePanel);

		jTabbedPane1.addTab(Utils.getBundleString("Standalone_Access_Points"), standaloneTablePanel1);

		jPanel3.add(jTabbedPane1, java.awt.BorderLayout.CENTER);

		jPanel1.add(jPanel3, java.awt.BorderLayout.CENTER);

		ipAddPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(8, 8, 8, 8));
		ipAddPanel.setLayout(new java.awt.BorderLayout());

		jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("IP_Settings")));
		jPanel4.setLayout(new java.awt.GridBagLayout());

		apIpLabel.setText(ApGuiUtils.getBundleString("Access_Point_IP_Address_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(apIpLabel, gridBagConstraints);

		apIpPanel.setLayout(new java.awt.GridBagLayout());

		// Each octet field is 3 columns wide. All twelve fields route typed keys to
		// keyTypedListener, but only the four AP IP fields are in fieldArray, so only they move
		// focus on '.'.
		apIp1TextField.setColumns(3);
		apIp1TextField.setToolTipText(ipToolTip);
		apIp1TextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				keyTypedListener(evt);
			}
		});

		apIpPanel.add(apIp1TextField, new java.awt.GridBagConstraints());

		jLabel4.setText(".");
		apIpPanel.add(jLabel4, new java.awt.GridBagConstraints());

		apIp2TextField.setColumns(3);
		apIp2TextField.setToolTipText(ipToolTip);
		apIp2TextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				keyTypedListener(evt);
			}
		});

		apIpPanel.add(apIp2TextField, new java.awt.GridBagConstraints());

		jLabel5.setText(".");
		apIpPanel.add(jLabel5, new java.awt.GridBagConstraints());

		apIp3TextField.setColumns(3);
		apIp3TextField.setToolTipText(ipToolTip);
		apIp3TextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				keyTypedListener(evt);
			}
		});

		apIpPanel.add(apIp3TextField, new java.awt.GridBagConstraints());

		jLabel6.setText(".");
		apIpPanel.add(jLabel6, new java.awt.GridBagConstraints());

		apIp4TextField.setColumns(3);
		apIp4TextField.setToolTipText(ipToolTip);
		apIp4TextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				keyTypedListener(evt);
			}
		});

		apIpPanel.add(apIp4TextField, new java.awt.GridBagConstraints());

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(apIpPanel, gridBagConstraints);

		addBtn.setText(ApGuiUtils.getBundleString("Add"));
		addBtn.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				addBtnActionPerformed(evt);
			}
		});

		// Add sits inside ipAddPanel, which enableDisableAddRemoveBtn hides, so it can only be
		// pressed while the configured tab is selected.
		jPanel8.add(addBtn);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = java.awt.GridBagConstraints.REMAINDER;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(jPanel8, gridBagConstraints);

		gatewayIpLabel.setText(ApGuiUtils.getBundleString("Gateway_IP_Address_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(gatewayIpLabel, gridBagConstraints);

		gatewayIpPanel.setLayout(new java.awt.GridBagLayout());

		gw1TextField.setColumns(3);
		gw1TextField.setToolTipText(gwToolTip);
		gw1TextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				keyTypedListener(evt);
			}
		});

		gatewayIpPanel.add(gw1TextField, new java.awt.GridBagConstraints());

		jLabel1.setText(".");
		gatewayIpPanel.add(jLabel1, new java.awt.GridBagConstraints());

		gw2TextField.setColumns(3);
		gw2TextField.setToolTipText(gwToolTip);
		gw2TextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				keyTypedListener(evt);
			}
		});

		gatewayIpPanel.add(gw2TextField, new java.awt.GridBagConstraints());

		jLabel2.setText(".");
		gatewayIpPanel.add(jLabel2, new java.awt.GridBagConstraints());

		gw3TextField.setColumns(3);
		gw3TextField.setToolTipText(gwToolTip);
		gw3TextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				keyTypedListener(evt);
			}
		});

		gatewayIpPanel.add(gw3TextField, new java.awt.GridBagConstraints());

		jLabel3.setText(".");
		gatewayIpPanel.add(jLabel3, new java.awt.GridBagConstraints());

		gw4TextField.setColumns(3);
		gw4TextField.setToolTipText(gwToolTip);
		gw4TextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				keyTypedListener(evt);
			}
		});

		gatewayIpPanel.add(gw4TextField, new java.awt.GridBagConstraints());

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(gatewayIpPanel, gridBagConstraints);

		subnetMaskLabel.setText(ApGuiUtils.getBundleString("Subnet_Mask_:"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(subnetMaskLabel, gridBagConstraints);

		subnetMaskPanel.setLayout(new java.awt.GridBagLayout());

		mask1TextField.setColumns(3);
		mask1TextField.setToolTipText(maskToolTip);
		mask1TextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				keyTypedListener(evt);
			}
		});

		subnetMaskPanel.add(mask1TextField, new java.awt.GridBagConstraints());

		jLabel7.setText(".");
		subnetMaskPanel.add(jLabel7, new java.awt.GridBagConstraints());

		mask2TextField.setColumns(3);
		mask2TextField.setToolTipText(maskToolTip);
		mask2TextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				keyTypedListener(evt);
			}
		});

		subnetMaskPanel.add(mask2TextField, new java.awt.GridBagConstraints());

		jLabel8.setText(".");
		subnetMaskPanel.add(jLabel8, new java.awt.GridBagConstraints());

		mask3TextField.setColumns(3);
		mask3TextField.setToolTipText(maskToolTip);
		mask3TextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				keyTypedListener(evt);
			}
		});

		subnetMaskPanel.add(mask3TextField, new java.awt.GridBagConstraints());

		jLabel9.setText(".");
		subnetMaskPanel.add(jLabel9, new java.awt.GridBagConstraints());

		mask4TextField.setColumns(3);
		mask4TextField.setToolTipText(maskToolTip);
		mask4TextField.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyTyped(java.awt.event.KeyEvent evt)
			{
				keyTypedListener(evt);
			}
		});

		subnetMaskPanel.add(mask4TextField, new java.awt.GridBagConstraints());

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		jPanel4.add(subnetMaskPanel, gridBagConstraints);

		ipAddPanel.add(jPanel4, java.awt.BorderLayout.SOUTH);

		jPanel1.add(ipAddPanel, java.awt.BorderLayout.SOUTH);

		add(jPanel1, java.awt.BorderLayout.CENTER);

	}//GEN-END:initComponents

	private void addBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_addBtnActionPerformed
	{//GEN-HEADEREND:event_addBtnActionPerformed
		// Stays false if the remote license query throws, which lets the add proceed outside Lite
		// mode.
		boolean hvLicInvalid = false;
		// verifyIpAddress shows its own error dialog, so returning here needs no further message.
		if (verifyIpAddress() == false) {
			return;
		}
		
		try {
			INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
			hvLicInvalid=remoteInstance.isHvLicenseInvalid();
		} catch (Exception e) {
			Debug.error(e);
		}
		
		// In Lite mode only the 30-entry cap is checked and the license flag is ignored; in full
		// mode only the license flag is checked.
		if( RenratorUtil.isModeHotviewLite() ){
			if(standaloneApMgr.size() >= MAX_ALLOWED_SAP_HV_LITE ){
				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("No_more_Standalone_APs_can_be_added_to_Hotview_Lite,_maximum_is") + " " + MAX_ALLOWED_SAP_HV_LITE, ApGuiUtils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
				return;	
			}
		}
		else{
		    if(hvLicInvalid == true){
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("No_License_to_add_sap"), ApGuiUtils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		      }
		  }
		ApNodeCollection apNodeCollection = null;
		int currentMeshId = -1;

		// A final list lets the anonymous Runnable hand its result back to this method; the
		// runnable adds exactly one element, which is null when the remote call throws.
		final ArrayList<StandalonePublicInfo> sapiArryList = new ArrayList<StandalonePublicInfo>();
		
		// A fresh StandaloneApInfo is made for each Add, kept in a field and filled by whichever
		// branch runs below.
		standaloneInfo = new StandaloneApInfo();
		// Read before the worker starts, so the address sent to the server is the one the fields
		// hold after verifyIpAddress accepted them.
		final int ipAddress = getApIpAddressFromGui();

		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		try {
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
		} catch (Exception e) {
			Debug.error(e);
		}

		/**
		 * @DESIGN
		 *	. Trying to get the SAP info ( serial number, MAC and group name )
		 *	. If unable to get it, accept the serial number and group from user
		 */
		Runnable r = new Runnable()
		{
			public void run()
			{
				StandalonePublicInfo sapi = null;
				try {
					INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
					sapi = remoteInstance.getStandaloneApInfo(RenratorUtil.getClientId(), ipAddress);
				} catch (Exception e) {
					Debug.error(e);
				}
				sapiArryList.add(sapi);
			}
		};
		// Shows a wait dialog while the runnable asks the server, by client id and AP address, for
		// the AP's public info.
		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(NmsView.getInstance().getCurrentMeshId(), r, ApGuiUtils.getBundleString("Trying_to_connnect_to_this_HotPoint") + "\n" + Utils.getBundleString("Please_wait") + "...");

		// Reading element 0 right after the call relies on the runnable having finished by then.
		// If the remote call throws, the list holds null, so the manual serial entry below runs
		// then as well as when the server itself returns null.
		StandalonePublicInfo standalonePublicInfo = sapiArryList.get(0);
		if (standalonePublicInfo == null) {
			String apSerialNo_tmp = "";
			String groupName = "";
			int answer = -1;
			boolean srlNoValidation=false;

			// Loops until the user enters a serial that passes serialNoValidation, cancels the
			// serial dialog, or declines to retry. Trace: with an invalid serial the user answers
			// Yes (0), the condition below is false and the loop asks again; with a valid serial
			// the condition is true, the entry is added and the loop ends.
			while (true) {
				ApSerialAndGroupData apSerialAndGroupData = getApSerialNoFromUser();
				// Dialog cancelled by the user
				if (apSerialAndGroupData == null) {
					doClearFields();
					return;
				}
				apSerialNo_tmp = apSerialAndGroupData.getSerialNo();
				groupName = apSerialAndGroupData.getGroupName();
				// serialNoValidation shows its own error dialog before returning false.
				srlNoValidation =serialNoValidation(apSerialNo_tmp);
				if (srlNoValidation == false) {
					answer = JOptionPane.showConfirmDialog(this, ApGuiUtils.getBundleString("Do_you_wish_to_enter_the_valid_Access_Point_Serial_Number_again?"), ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
					// Any answer other than Yes, including closing the confirm dialog, clears the
					// IP fields and abandons the add.
					if (answer != 0) {
						doClearFields();
					    return;
				      }   
				 }
			     // When srlNoValidation is false this line is reached only with answer 0, which
			     // makes the condition false and continues the loop, so the break happens only for
			     // a valid serial.
			     if (answer != 0 || srlNoValidation == true) {
				standaloneInfo.setApGroupName(groupName);
				// setStandaloneApInfo reads the IP from the GUI fields, so it must run before
				// doClearFields below. It refuses the entry and shows a message if the serial is
				// already configured.
				setStandaloneApInfo(apSerialNo_tmp, standaloneInfo);
				break;
			}
			
				 
			}  
		} else
		{
			// With server-supplied info, the MAC string is turned into its long form and the group
			// name is taken as given; preload is set so the entry appears in the configured table
			// and counts in the duplicate-IP check.
			standaloneInfo.setIpAddr(ipAddress);
			standaloneInfo.setApSerialNo(standalonePublicInfo.getSerialNo());
			standaloneInfo.setApMac(RenratorMacAddress.getLongMacAddress(standalonePublicInfo.getMacAddress()));
			standaloneInfo.setApGroupName(standalonePublicInfo.getGroupName());
			standaloneInfo.setPreloadAp(true);
			standaloneApMgr.addSApLoginInfo(standaloneInfo);	//Add to manager
		}

		// Only the configured table is rebuilt; the managed table keeps the rows it got in the
		// constructor.
		updateStandaloneApTable();
		doClearFields();
		try {
			// ipAddress is concatenated as its int value, not in dotted form.
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Standalone AP " + ipAddress + "added");
		} catch (RemoteException re) {
			Debug.error(re.detail);
		}
	}//GEN-LAST:event_addBtnActionPerformed

	/**
	 * @DESIGN
	 *		If the '.' is pressed immediately takes the cursor to the next IP address field
	 */
	private void keyTypedListener(java.awt.event.KeyEvent evt)//GEN-FIRST:event_keyTypedListener
	{//GEN-HEADEREND:event_keyTypedListener
		// Any other key falls through untouched and is left to the document filter set in
		// addValidation.
		if (evt.getKeyChar() == '.') {
			JTextField source = (JTextField) evt.getSource();
			// A '.' typed into an empty field is not consumed, and focus stays where it is.
			if (source.getText().length() < 1) {
				return;
			}
			// The loop stops at index 2, so a '.' in the last AP field (index 3) neither moves
			// focus nor is consumed here. For example, '.' in field 1 (index 0) holding "192"
			// moves focus to field 2 and selects its text, so the next digits replace it.
			for (int i = 0; i < (FIELD_ARRAY_SIZE - 1); i++) {
				if (source == fieldArray[i]) {
					fieldArray[i + 1].requestFocus();
					fieldArray[i + 1].selectAll();
					// Consuming the event keeps the '.' out of the field that had focus.
					evt.consume();
					return;
				}
			}
			return;
		}
	}//GEN-LAST:event_keyTypedListener

	private void removeAllBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_removeAllBtnActionPerformed
	{//GEN-HEADEREND:event_removeAllBtnActionPerformed
		// Check if Image Upgrade dialog is open
		if (ImageUpgradeDialog.getInstance().isShowing()) {
			// Both remove actions refuse to run while the image upgrade dialog is showing.
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Close_the_upgrade_window_and_try_logout"), Utils.getBundleString("Logout_Failure"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		int check = JOptionPane.showConfirmDialog(null, " " + ApGuiUtils.getBundleString("Are_you_sure_you_want_to_remove_all_Standalone_APs?"), ApGuiUtils.getBundleString("Remove_Standalone_AP"), JOptionPane.YES_NO_OPTION);
		// 1 is No and 0 is Yes; closing the dialog gives -1, which skips the removal below but
		// still refreshes the table, clears the fields and sends the log message.
		if (check == 1) {
			return;
		}

		if (check == 0) {
			try {
				// The keys are copied into an array first, so entries can be deleted while the
				// copy is walked.
				Integer[] removeArray = standaloneApMgr.keySet().toArray(new Integer[0]);
				
				for( int i = 0; i < removeArray.length; i++){
					StandaloneApInfo sapInfo = standaloneApMgr.getSApInfo(removeArray[i]);
					// Only preload entries are deleted; other entries stay in the manager and
					// still count toward the Lite cap.
					if( sapInfo.isPreloadAp() ){
						standaloneApMgr.deleteSApInfo(removeArray[i]);
					}
				}
			} catch (Exception e) {
				// An exception stops the loop partway; entries already deleted stay deleted, and
				// the table refresh below still runs.
				Debug.error(e);
			}
		}

		updateStandaloneApTable();
		doClearFields();
		try {
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "All Standalone Aps removed");
		} catch (RemoteException re) {
			Debug.error(re.detail);
		}
	}//GEN-LAST:event_removeAllBtnActionPerformed

	private void removeBtnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_removeBtnActionPerformed
	{//GEN-HEADEREND:event_removeBtnActionPerformed
		// Check if Image Upgrade dialog is open
		if (ImageUpgradeDialog.getInstance().isShowing()) {
			// The same upgrade-dialog guard as in removeAllBtnActionPerformed.
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Close_the_upgrade_window_and_try_logout"), Utils.getBundleString("Logout_Failure"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Reads from the configured table; the view row is mapped through the sorter to a model
		// row before the model is read, so sorting does not change which entry is picked.
		int selected = castStandaloneApPanel.getTable().getSelectedRow();
		if (selected < 0) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Select_a_Standalone_AP_to_delete"), ApGuiUtils.getBundleString("No_Standalone_AP_selected"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		selected = castStandaloneApPanel.getSorter().modelIndex(selected);

		/**
		 * DESIGN
		 *		. The serial number of the selected row is converted to its integer form
		 *		. Every SAP entry with the same integer serial number is deleted from the manager
		 */
		String selectedItem = standaloneTableModel.getValueAt(selected, 1).toString();

		int serialNoInt = -1;
		try {
			// The full serial in column 1 is converted to dotted form and then to an int, the form
			// compared against getApSerialNoInt below; if the conversion throws, serialNoInt stays
			// -1.
			serialNoInt = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(selectedItem));
		} catch (Exception ex) {
			Debug.D0_AP("");
			Debug.error(ex);
		}

		ArrayList<Integer> removedList = new ArrayList<Integer>();
		// Matches are collected first and deleted after the loop, because deleting inside it would
		// change the key set being walked.
		for (Integer apSerialNo : standaloneApMgr.keySet()) {
			int serialNoFromCollection = standaloneApMgr.get(apSerialNo).getApSerialNoInt();

			if (serialNoFromCollection == serialNoInt) {
				removedList.add(serialNoFromCollection);
			}
		}
		
		for (int i = 0; i < removedList.size(); i++) {
			// Passes the integer serial read from each matching entry, not the map key it was
			// stored under.
			standaloneApMgr.deleteSApInfo(removedList.get(i));
		}
		updateStandaloneApTable();
		doClearFields();

		try {
			// Logs the integer serial, which is -1 if the conversion failed.
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Standalone AP " + serialNoInt + "removed");
		} catch (RemoteException re) {
			Debug.error(re.detail);
		}
	}//GEN-LAST:event_removeBtnActionPerformed

	private void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt)//GEN-FIRST:event_jTabbedPane1StateChanged
	{//GEN-HEADEREND:event_jTabbedPane1StateChanged

		// The two checks are independent, and a component matching neither leaves visibility
		// unchanged.
		Component c = jTabbedPane1.getSelectedComponent();

		if (c.equals(standaloneTablePanel))
		{
			enableDisableAddRemoveBtn(false);
		}

		if (c.equals(standaloneTablePanel1))
		{
			enableDisableAddRemoveBtn(true);
		}
	}//GEN-LAST:event_jTabbedPane1StateChanged

	/**
	 * ipAddPanel holds the IP settings and the Add button, and btnPanel holds the two Remove
	 * buttons, so one flag toggles all editing controls.
	 */
	private void enableDisableAddRemoveBtn(boolean flag){
		ipAddPanel.setVisible(flag);
		btnPanel.setVisible(flag);
	}

	private void initData() {

		// Only the AP address is entered, so the mask and gateway fields, labels and panels are
		// hidden; they still get filters and the shared listener in addValidation.
		mask1TextField.setVisible(false);
		mask2TextField.setVisible(false);
		mask3TextField.setVisible(false);
		mask4TextField.setVisible(false);
		subnetMaskLabel.setVisible(false);
		subnetMaskPanel.setVisible(false);

		gw1TextField.setVisible(false);
		gw2TextField.setVisible(false);
		gw3TextField.setVisible(false);
		gw4TextField.setVisible(false);
		gatewayIpLabel.setVisible(false);
		gatewayIpPanel.setVisible(false);

		JTable table = castStandaloneApPanel.getTable();
		// Only the configured table gets this listener, so clicks in the managed table do not fill
		// the IP fields.
		table.addMouseListener(new java.awt.event.MouseAdapter() {

			public void mouseClicked(java.awt.event.MouseEvent evt) {
				standaloneApTableMouseClicked(evt);
			}
		});

	}

	/**
	 * @DESIGN
	 *		. Upon clicking on a row in Standalone table, splits its IP into the IP fields
	 */
	private void standaloneApTableMouseClicked(java.awt.event.MouseEvent evt) {
		int selected = castStandaloneApPanel.getTable().getSelectedRow();
		// Maps the clicked view row through the sorter to the model row.
		selected = castStandaloneApPanel.getSorter().modelIndex(selected);
		String selectedItem = standaloneTableModel.getValueAt(selected, 0).toString();
		int apIpAddr[] = RenratorIpAddress.getIpAddressArray(selectedItem);

		apIp1TextField.setText(Integer.toString(apIpAddr[0]));
		apIp2TextField.setText(Integer.toString(apIpAddr[1]));
		apIp3TextField.setText(Integer.toString(apIpAddr[2]));
		apIp4TextField.setText(Integer.toString(apIpAddr[3]));

	}

	private void createFieldArray() {
		// Order matters: keyTypedListener moves focus from index i to i+1, and doClearFields and
		// verifyIpAddress walk indexes 0 to 3.
		fieldArray[0] = apIp1TextField;
		fieldArray[1] = apIp2TextField;
		fieldArray[2] = apIp3TextField;
		fieldArray[3] = apIp4TextField;

	}

	private void addValidation() {

		// One listener instance is shared by all twelve documents and is given the array of the
		// four AP fields.
		RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);

		AbstractDocument ip1 = (AbstractDocument) apIp1TextField.getDocument();
		// Each document gets a DocumentSizeFilter built with a length of 3 and the digit pattern
		// [0-9]+; the mask and gateway fields receive the same settings.
		ip1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip1.addDocumentListener(docListener);
		AbstractDocument ip2 = (AbstractDocument) apIp2TextField.getDocument();
		ip2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip2.addDocumentListener(docListener);
		AbstractDocument ip3 = (AbstractDocument) apIp3TextField.getDocument();
		ip3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip3.addDocumentListener(docListener);
		AbstractDocument ip4 = (AbstractDocument) apIp4TextField.getDocument();
		ip4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		ip4.addDocumentListener(docListener);

		AbstractDocument mask1 = (AbstractDocument) mask1TextField.getDocument();
		mask1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask1.addDocumentListener(docListener);
		AbstractDocument mask2 = (AbstractDocument) mask2TextField.getDocument();
		mask2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask2.addDocumentListener(docListener);
		AbstractDocument mask3 = (AbstractDocument) mask3TextField.getDocument();
		mask3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask3.addDocumentListener(docListener);
		AbstractDocument mask4 = (AbstractDocument) mask4TextField.getDocument();
		mask4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		mask4.addDocumentListener(docListener);

		AbstractDocument gw1 = (AbstractDocument) gw1TextField.getDocument();
		gw1.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw1.addDocumentListener(docListener);
		AbstractDocument gw2 = (AbstractDocument) gw2TextField.getDocument();
		gw2.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw2.addDocumentListener(docListener);
		AbstractDocument gw3 = (AbstractDocument) gw3TextField.getDocument();
		gw3.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw3.addDocumentListener(docListener);
		AbstractDocument gw4 = (AbstractDocument) gw4TextField.getDocument();
		gw4.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
		gw4.addDocumentListener(docListener);

	}

	private void doClearFields() {
		// Clears only the four AP IP fields through fieldArray; the hidden mask and gateway fields
		// keep their text.
		for (int i = 0; i < 4; i++) {
			JTextField tf = fieldArray[i];
			tf.setText("");
		}

	}

	/**
	 * Retrieve the table content and pass it to table model.
	 * @return String[][]
	 */
	private String[][] getStandaloneApInfoStringArray() {
		int size = standaloneApMgr.size();
		// Sized for every manager entry, then trimmed below to the rows actually filled.
		String[][] stringAry = new String[size][4];

		int count = 0;
		for (Integer apSerialNo : standaloneApMgr.keySet()) {
			StandaloneApInfo saApGet = standaloneApMgr.get(apSerialNo);
			// Rows are built only for preload entries that have a group name; each row is IP,
			// serial, MAC and group, matching the table columns.
			if ( saApGet.isPreloadAp() && saApGet.getApGroupName() != null) {
				stringAry[count][0] = RenratorIpAddress.getIpAddressString(saApGet.getIpAddr());
				stringAry[count][1] = saApGet.getApSerialNo();
				stringAry[count][2] = RenratorMacAddress.getStrMacAddress(saApGet.getApMac());
				stringAry[count][3] = saApGet.getApGroupName();
				count++;
			}

		}
		// Copies the filled rows into an array of exact length; for example, 5 entries of which 3
		// are preload with a group give a 3-row array.
		String[][] tempAry = new String[count][4];
		for (int i = 0; i < tempAry.length; i++) {
			for (int j = 0; j < 4; j++) {
				tempAry[i][j] = stringAry[i][j];
			}
		}

		return tempAry;
	}
	
	
	
	private String[][] getManagedApInfoStringArray() {
		int size = standaloneApMgr.size();
		String[][] stringAry = new String[size][4];
		int count = 0;
		for (Integer apSerialNo : standaloneApMgr.keySet()) {
			StandaloneApInfo saApGet = standaloneApMgr.get(apSerialNo);
			// An entry counts as managed when its serial string is a key in aclMap, its
			// NodeDetails reports managed, and it has a group name; the preload flag is not
			// checked here.
			if(aclMap.containsKey(saApGet.getApSerialNo())) {
				NodeDetails nd = aclMap.get(saApGet.getApSerialNo());
				if (nd.isManagedNode() && saApGet.getApGroupName() != null) {
					stringAry[count][0] = RenratorIpAddress.getIpAddressString(saApGet.getIpAddr());
					stringAry[count][1] = saApGet.getApSerialNo();
					stringAry[count][2] = RenratorMacAddress.getStrMacAddress(saApGet.getApMac());
					stringAry[count][3] = saApGet.getApGroupName();
					count++;
				}
			} 
		}
		// Trims the array the same way as getStandaloneApInfoStringArray.
		String[][] tempAry = new String[count][4];
		for (int i = 0; i < tempAry.length; i++) {
			for (int j = 0; j < 4; j++) {
				tempAry[i][j] = stringAry[i][j];
			}
		}
		return tempAry;

	}

	private void updateStandaloneApTable() {
		// Rebuilds all rows from the manager rather than editing single rows, so the table matches
		// the clone after each add or remove.
		standaloneTableModel.updateTable((getStandaloneApInfoStringArray()));
		standaloneTableModel.fireTableDataChanged();
	}

	/**
	 * @DESIGN
	 *		Checks the range of every octet, parses the address and rejects
	 *		an IP address already used by a configured SAP
	 */
	private boolean verifyIpAddress() {
		for (int i = 0; i < 4; i++) {

			try {
				JTextField tf = fieldArray[i];
				// The allowed range depends on the field's component name: "firstOctet" allows
				// 3..223, "lastOctet" allows 1..254, and any other name or no name allows 0..255.
				String tfName = tf.getName();
				int minValue = 0;
				int maxValue = 255;

				if (tfName != null && tfName.equals("firstOctet")) {
					minValue = 3;
					maxValue = 223;
				} else if (tfName != null && tfName.equals("lastOctet")) {
					minValue = 1;
					maxValue = 254;
				}

				// Empty text throws NumberFormatException and reaches the catch, which shows the
				// same message. For example, "256" fails and "255" passes for an unnamed field.
				if ((Integer.parseInt(tf.getText()) <= maxValue) && (Integer.parseInt(tf.getText()) >= minValue)) {
					continue;

				} else {
					JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("IP_Address") + " " + Utils.getBundleString("is_invalid."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("IP_Address") + " " + Utils.getBundleString("is_invalid."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		int ipAddress = -1;
		int mask = -1;
		int gwAddress = -1;

		try {
			// Joins the four fields as "a.b.c.d" and parses the result; a parse failure shows its
			// own message.
			String ipAddressString = apIp1TextField.getText().concat("." + apIp2TextField.getText()).concat("." + apIp3TextField.getText()).concat("." + apIp4TextField.getText());
			ipAddress = RenratorIpAddress.getIpAddress(ipAddressString);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_IP_Address"), ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
			return false;
		}

		for (Integer apSerialNo : standaloneApMgr.keySet()) {
			StandaloneApInfo sapGet = standaloneApMgr.get(apSerialNo);
			int sapIpFromCollection = sapGet.getIpAddr();
			String slnFromCollection = sapGet.getApSerialNo();

			// Only preload entries are compared, so an address held by a non-preload entry does
			// not block the add.
			if (ipAddress == sapIpFromCollection && sapGet.isPreloadAp()) {
				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("AccessPoint_with_Serial_Number") + " " + slnFromCollection + " " + ApGuiUtils.getBundleString("is_already_using_this_IP_Address"), ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		return true;
	}

	/**
	 * Reads the IP address value from the GUI
	 */
	public int getApIpAddressFromGui() {
		// Uses the same concatenation as verifyIpAddress; within this class it runs only after
		// verifyIpAddress has passed and before the fields are cleared.
		String ipAddressString = apIp1TextField.getText().concat("." + apIp2TextField.getText()).concat("." + apIp3TextField.getText()).concat("." + apIp4TextField.getText());
		return RenratorIpAddress.getIpAddress(ipAddressString);
	}

	/**
	 * Opens the dialog to accept the serial number from the user
	 */
	public ApSerialAndGroupData getApSerialNoFromUser() {
		ApSerialAndGroupData apSerialAndGroupData = null;

		// The dialog is modal, so setVisible blocks until it closes; its content panel starts with
		// the group set to "DEFAULT".
		OkCancelDialog d = new OkCancelDialog(Utils.getFrame(this), true, ApGuiUtils.getBundleString("Enter_AP_Serial_Number"), new ApSerialAndGroupInputPanel());
		d.setVisible(true);

		int retChoice = d.getReturnStatus();

		// Status 1 is treated as OK; any other status returns null, which addBtnActionPerformed
		// treats as a cancel.
		if (retChoice == 1) {
			// Holds what the panel's doOk stored; if doOk has not run, both fields are still null,
			// and serialNoValidation then reports a blank serial.
			ApSerialAndGroupInputPanel panel = (ApSerialAndGroupInputPanel) d.getContent();
			apSerialAndGroupData = panel.getApSerialAndGroupData();
		}

		return apSerialAndGroupData;
	}

	/**
	 * Adds the SAP with the given serial number and the IP address from the GUI,
	 * unless an SAP with the same serial number is already configured.
	 */
	public void setStandaloneApInfo(String apSerialNo, StandaloneApInfo standaloneInfo) {
		// Compares exact strings against every entry, preload or not; on a match nothing is added,
		// and the caller still refreshes the table and clears the fields.
		for (Integer srlNo : standaloneApMgr.keySet()) {
			StandaloneApInfo saApGet = standaloneApMgr.get(srlNo);
			if (apSerialNo.equals(saApGet.getApSerialNo())) {
				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Access_Point_with_same_Serial_Number_and_different_IP_Address_already_exists."), ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}

		standaloneInfo.setApSerialNo(apSerialNo);

		// The IP comes from the GUI fields, not from the object passed in.
		standaloneInfo.setIpAddr(getApIpAddressFromGui());

		// Preload marks the entry for the configured table and for the duplicate-IP check in
		// verifyIpAddress.
		standaloneInfo.setPreloadAp(true);

		standaloneApMgr.addSApLoginInfo(standaloneInfo);
	}
	
	/**
	 * This function will verify if the serial number is given properly (15 characters,
	 * starting with a letter).
	 */
	public boolean serialNoValidation(String apSerialNo) {
		// The checks run in order and stop at the first failure, each showing its own dialog:
		// blank, wrong length, failed last-8 conversion, round-trip mismatch, and a first
		// character that is not a letter.
		if (apSerialNo == null || apSerialNo.trim().equals("")) {
			JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		} 
		else 
		{ 
			// SERIAL_NUMBER_LEN is 15. The length is measured on the untrimmed text, so
			// surrounding spaces count toward it.
			if( apSerialNo.length() != SERIAL_NUMBER_LEN){
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Node_serial_number_must_be") + " " + SERIAL_NUMBER_LEN + " " + Utils.getBundleString("alpha-numeric_characters"), ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// Index 7 on a 15-character string leaves characters 7 through 14, the last 8.
			String last8Digits = apSerialNo.substring(7);	
			
			// A null result from the conversion rejects the serial.
			String destNodeIpString=RenratorUtil.convertSerialToIp(last8Digits);
			if(destNodeIpString==null){
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_serial_number"), ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
		     }
			// Converting back must reproduce exactly the same 8 characters; any difference rejects
			// the serial.
			String convertedSn=RenratorUtil.convertIpToFullSerial(destNodeIpString);
			if(!convertedSn.equals(last8Digits)){
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_serial_number"), ApGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return false;
		     }
			//Allowing characters A to Z, lower case and upper case.
			char startSerialNo = apSerialNo.charAt(0);
			// ASCII 65..90 covers 'A'..'Z' and 97..122 covers 'a'..'z', so a serial starting with
			// "1" fails and one starting with "a" passes.
			if(!((startSerialNo >= 65 && startSerialNo < 91) || (startSerialNo >= 97 && startSerialNo < 123))){
				JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Serial_Number_Should_be_15_characters_long,_and_should_start_with_'A'"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}
		return true;
	}

	public boolean doOk(Object o) {
		// Hands the edited clone to the inherited config field with mesh id 0 and always returns
		// true, since each Add already ran its own validation.
		config = standaloneApMgr;
		configMeshId = 0;

		return true;
	}

	/**
	 * Nothing is handed on here, so changes made to the clone are not passed to config.
	 */
	public void doCancel(Object o) {

	}


	/**
	 * Member Variables
	 */

	//Tooltip String
	private String ipToolTip = new String("Enter the IP address in dotted decimal notation");
	/**
	 * Tooltips are set on the fields while initComponents runs.
	 */
	private String maskToolTip = new String("Enter the Subnet Mask IP address in dotted decimal notation");
	private String gwToolTip = new String("Enter the Gateway IP address in dotted decimal notation");

	// IP text fields
	private final int FIELD_ARRAY_SIZE = 4;
	/**
	 * Holds only the four AP IP fields, in octet order; createFieldArray fills it after
	 * initComponents.
	 */
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];

	// Table
	private StandaloneApTableModel standaloneTableModel;
	/**
	 * Cast view of standaloneTablePanel1, the configured table, used for selection and sorter
	 * lookups.
	 */
	private RenratorJTablePanel castStandaloneApPanel;
	
	private StandaloneApTableModel managedTableModel;
	/**
	 * Cast view of the managed table panel, used only for setup in the constructor.
	 */
	private RenratorJTablePanel castManagedApPanel;
	private ArrayList<StandaloneApInfo> standaloneApAryList = new ArrayList<StandaloneApInfo>();

	// Manager
	private StandaloneApMgr standaloneApMgr = null;
	/**
	 * Replaced on each Add and filled by one of the two branches there.
	 */
	private StandaloneApInfo standaloneInfo = null;

	/** This class holds the serial number and group name collected from the user
	 *
	 */
	class ApSerialAndGroupData {

		/**
		 * Both fields stay null until the input panel's doOk sets them.
		 */
		private String serialNo;
		private String groupName;

		/**
		 * Default Constructor for ApSerialAndGroupData
		 * 
		 */
		public ApSerialAndGroupData() {
		}

		public String getSerialNo() {
			return serialNo;
		}

		public void setSerialNo(String serialNo) {
			this.serialNo = serialNo;
		}

		public String getGroupName() {
			return groupName;
		}

		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}
	}

	/**
	 * This panel displays the input panel with serial number and AP group.
	 *  
	 */
	class ApSerialAndGroupInputPanel extends com.renrator.nms.client.view.panels.AbstractConfigPanel {

		/**
		 * Default Constructor for ApSerialAndGroupInputPanel.
		 * 
		 */
		public ApSerialAndGroupInputPanel() {
			// The component fields are initialized at declaration, which happens before this
			// constructor body runs, so initComponents can lay them out.
			initComponents();
		}

		/**
		 * This method initializes the components in the panel.
		 */
		private void initComponents() {

			setLayout(new BorderLayout());

			detailPanel.setLayout(new BoxLayout(detailPanel, BoxLayout.Y_AXIS));
			inputPanel.setLayout(new GridBagLayout());

			detailLabel1.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			detailPanel.add(detailLabel1);
			detailLabel2.setAlignmentX(JLabel.CENTER_ALIGNMENT);
			detailPanel.add(detailLabel2);

			add(detailPanel, BorderLayout.NORTH);

			serialNoLabel.setText(ApGuiUtils.getBundleString("Serial_Number") + ":");
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(0, 4, 0, 4);
			inputPanel.add(serialNoLabel, gridBagConstraints);

			apGrpNameLabel.setText(ApGuiUtils.getBundleString("AP_Group:"));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(0, 4, 0, 4);
			inputPanel.add(apGrpNameLabel, gridBagConstraints);
			  
			serialNoTextField.setMinimumSize(new Dimension(150, 20));
			serialNoTextField.setPreferredSize(new Dimension(91, 19));
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 4, 0, 4);
			inputPanel.add(serialNoTextField, gridBagConstraints);

			apGrpNameText.setMinimumSize(new Dimension(100, 20));
			apGrpNameText.setPreferredSize(new Dimension(91, 19));
			// Prefilled so that a user who types only a serial gets the group DEFAULT.
			apGrpNameText.setText("DEFAULT");
			gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(0, 4, 0, 4);
			inputPanel.add(apGrpNameText, gridBagConstraints);
			
			add(inputPanel, BorderLayout.CENTER);
		}

		// Variables declaration - do not modify
		JPanel detailPanel = new JPanel();
		JPanel inputPanel = new JPanel();

		/**
		 * These two lines tell the user the AP could not be reached, since this panel is shown
		 * only after the server returned no info.
		 */
		JLabel detailLabel1 = new JLabel(ApGuiUtils.getBundleString("Cannot_able_to_connect_the_AP"));
		JLabel detailLabel2 = new JLabel(ApGuiUtils.getBundleString("Please_enter_the_AP_Serial_Number_to_continue_further"));

		JLabel serialNoLabel = new JLabel();
		JLabel apGrpNameLabel = new JLabel();

		JTextField serialNoTextField = new JTextField();
		JTextField apGrpNameText = new JTextField();
		// End of variables declaration

		private ApSerialAndGroupData apSerialAndGroupData = new ApSerialAndGroupData();

		/**
		 * This will move the data from GUI to the object.
		 */
		public boolean doOk(Object o) {
			// The serial is stored untrimmed; serialNoValidation trims it only for the blank
			// check.
			String serialNo = serialNoTextField.getText();
			String groupName = apGrpNameText.getText();

			// An empty group becomes "DEFAULT"; a group of spaces is kept as typed.
			if (groupName == null || groupName.equals("")) {
				groupName = "DEFAULT";
			}

			getApSerialAndGroupData().setSerialNo(serialNo);
			getApSerialAndGroupData().setGroupName(groupName);

			// Points the inherited config field at this panel itself.
			config = this;

			return true;
		}

		/**
		 * This will used to close the panel.
		 */
		public void doCancel(Object o) {
			// Hides the panel without storing anything, so the data holder keeps whatever it had.
			setVisible(false);
		}

		/**
		 * Returns apSerialAndGroupData 
		 * @return apSerialAndGroupData
		 */
		public ApSerialAndGroupData getApSerialAndGroupData() {
			// Returns the holder that doOk writes into, created once per panel instance.
			return apSerialAndGroupData;
		}

		/**
		 * Sets the apSerialAndGroupData 
		 * @param apSerialAndGroupData
		 */
		public void setApSerialAndGroupData(ApSerialAndGroupData apSerialAndGroupData) {
			this.apSerialAndGroupData = apSerialAndGroupData;
		}

	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JLabel apIpLabel;
	private javax.swing.JPanel apIpPanel;
	private javax.swing.JTextField apIp1TextField;
	private javax.swing.JTextField apIp2TextField;
	private javax.swing.JTextField apIp3TextField;
	private javax.swing.JTextField apIp4TextField;
	private javax.swing.JButton addBtn;
	private javax.swing.JLabel configApLabel;
	private javax.swing.JLabel gatewayIpLabel;
	private javax.swing.JPanel gatewayIpPanel;
	private javax.swing.JPanel ipAddPanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel8;
	private javax.swing.JTabbedPane jTabbedPane1;
	private javax.swing.JTextField mask1TextField;
	private javax.swing.JTextField mask2TextField;
	private javax.swing.JTextField mask3TextField;
	private javax.swing.JTextField mask4TextField;
	private javax.swing.JTextField gw1TextField;
	private javax.swing.JTextField gw2TextField;
	private javax.swing.JTextField gw3TextField;
	private javax.swing.JTextField gw4TextField;
	private javax.swing.JButton removeAllBtn;
	private javax.swing.JButton removeBtn;
	private javax.swing.JPanel removeBtnsPanel;
	private javax.swing.JPanel standaloneTablePanel;
	private javax.swing.JPanel standaloneTablePanel1;
	private javax.swing.JLabel subnetMaskLabel;
	private javax.swing.JPanel subnetMaskPanel;
	private javax.swing.JPanel btnPanel;
	// End of variables declaration//GEN-END:variables

	private static final int SERIAL_NUMBER_LEN = 15;

}
