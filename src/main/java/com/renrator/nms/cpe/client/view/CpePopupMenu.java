/*
 * Builds the right-click menu for a single CPE in one of two fixed layouts, chosen once by a
 * constructor flag. One layout is the full device menu. The other is a policy-manager menu that
 * has only edit and delete entries. Each item's listener calls a static handler in
 * CpeRenratorActionListenerCollection and reads this object's fields when clicked, so a selection
 * method must fill those fields before the menu is shown. setSelectedNode dispatches on the node's
 * config state to one of two methods. Each sets the title, records the node, serial, CpeInfo and
 * lists, and shows, hides, enables or disables items from load status, manage status and write
 * access, then calls enableAcquireReleaseMenu to relabel the lock item. A summary submenu holds a
 * CpeInfoPanel that updateFields or setSelectedCpeNodeFromPolicyMgr fills.
 */
package com.renrator.nms.cpe.client.view;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.client.view.infodisplay.CpeInfoPanel;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpe;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * One instance is built per layout and can be re-pointed at another CPE by calling a selection
 * method again; every setter below only stores state that listeners or later setup read.
 */
public class CpePopupMenu extends JPopupMenu {


	/**
	 * Device items: the constructor creates these only when the policy-manager flag is false, so
	 * in the policy-manager layout they stay null.
	 */
	private JMenuItem 			cpeSpecificMenuItem;
	private JMenuItem 			statisticsMenuItem;
	private JMenuItem 			refreshMenuItem;
	private JMenuItem 			rebootMenuItem;
	private JMenuItem 			manageCpeMenuItem;

	/**
	 * Shared item whose text, icon and meaning toggle between acquiring and releasing write
	 * access, driven by enableAcquireReleaseMenu.
	 */
	private JMenuItem 			acquireReleaseMenuItem;
	private JMenuItem 			adminMenuItem;
	private JMenuItem 			delPreCfgCpeInfoMenuItem;
	
	/**
	 * The delete item is created and added in both layouts, while the edit item exists only in the
	 * policy-manager layout.
	 */
	private JMenuItem 			delPolicyMgrMenuItem;
	private JMenuItem 			editPolicyMgrMenuItem;
	private JMenuItem 			apSettingMenuItem;
	private JMenuItem 			radioSettingMenuItem;
	private JMenuItem 			wanSettingMenuItem;
	private JMenuItem 			lanSettingMenuItem;
	private JMenuItem 			macSettingMenuItem;
	private JMenuItem			cpeApMenuItem;
	private JMenuItem			countryCodeMenuItem;
	private JMenuItem 			apNeighborsMenuItem;

	/**
	 * JPanel holding the title label of the popup menu.
	 */
	private JPanel 				titlePanel              = null;
	/**
	 * Panel showing the summary info of the selected CPE
	 */
	private CpeInfoPanel		summaryPanel			= null;
	/**
	 * JLabel showing title of the popup menu.
	 */
	private JLabel 				titleLabel              = null;
	/**
	 * Object implementing an IModelUpdate interface
	 */
	private IModelUpdate modelUpdate;
	/**
	 * is associated cpeSerialNo
	 */
	private int					cpeSerialNumber;
	
	/**
	 * Selected cpeinfo
	 */
	private CpeInfo 			cpeInfo;
	
	/**
	 * CpeSerial
	 */
	private String				cpeSerialNoStr = "";

	/**
	 * is popup from policy mgr
	 */
	private boolean 			policyMgrPopup = false;
	
	/**
	 * Policy manager configuration of the CPE
	 */
	private CPEConfig				cpeConfig;
	

	/**
	 * Debug print string.
	 */
	private static String DEBUG_PRINT = "[GUI]::[DEBUG] CpePopupMenu : ";
	
	/**
	 * Error print string.
	 */
	private static String ERROR_PRINT = "[GUI]::[ERROR] CpePopupMenu : ";

	/**
	 * Selected cpenode
	 */
	private CpeNode				selectedNode;
	
	/**
	 * Holds one clone of the selected node's basic info, rebuilt on each node selection, and is
	 * handed to the manage/login handler.
	 */
	private ArrayList<BasicCpeInfo> basicCpeInfoList = new ArrayList<BasicCpeInfo>();

	/**
	 * Selected CpeNode array
	 */
	private ArrayList<CpeNode> 		cpeNodeArray = new ArrayList<CpeNode>();

	/**
	 * Set to false when the selected node's manage status is 1, when the item reads as logout, and
	 * to true otherwise, when it reads as login; the manage handler receives it to know which
	 * action the click means.
	 */
	private boolean 				isManageCpeEnabled = true;
	
	
	/**
	 * Constructs a CpePopupMenu for an associated CPE.
	 * @param modelUpdate object implementing the IModelUpdate interface
	 */
	
	
	public CpePopupMenu( int cpeSerialNumber, IModelUpdate modelUpdate) {
		// Delegates with the flag false, which gives the full device layout.
		this( cpeSerialNumber, modelUpdate, false);
	}
	
	/**
	 * Order matters here: all items are created first, then the title panel goes on top, then the
	 * layout-specific items with their listeners, then the shared delete item, and finally the
	 * summary submenu at the bottom.
	 */
	public CpePopupMenu( int cpeSerialNo, IModelUpdate modelUpdate, boolean isPolicyMgrPopupMenu ) {
		super();
		
		this.modelUpdate = modelUpdate;
		this.cpeSerialNumber = cpeSerialNo;
		
		//create popup menu items
		if( !isPolicyMgrPopupMenu ) {
			cpeSpecificMenuItem 		= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(126)));
			statisticsMenuItem 			= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(39)));
			refreshMenuItem 			= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(77)));
			rebootMenuItem 				= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(25)));
			manageCpeMenuItem 			= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(103)));
			adminMenuItem 				= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(131)));
			delPreCfgCpeInfoMenuItem	= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(132)));
			apSettingMenuItem			= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(132)));

			acquireReleaseMenuItem 		= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(103)));
			wanSettingMenuItem 			= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(126)));
			radioSettingMenuItem		= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(41)));
			lanSettingMenuItem			= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(37)));
			macSettingMenuItem			= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(22)));
			countryCodeMenuItem			= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(116)));
			apNeighborsMenuItem			= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(39)));

			cpeApMenuItem				= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(128)));
		} else {
			editPolicyMgrMenuItem		= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(132)));
		}
		// Created outside the branch because both layouts add this item further down.
		delPolicyMgrMenuItem 		= new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(132)));

		//create the title panel and label.
		titlePanel              = new JPanel();
		titleLabel              = new JLabel();

		//set color scheme details for label and panel
		titlePanel.setBackground( NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND );
		titleLabel.setForeground( NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND );

		titlePanel.add( titleLabel );
		// The title panel is added first so it heads the menu; its label stays empty until a
		// selection method sets the text.
		add( titlePanel );
		addSeparator();
		if( !isPolicyMgrPopupMenu ) {
			// Listeners call getters at click time rather than capturing values at construction,
			// so each click sees the state left by the most recent selection.
			manageCpeMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					CpeRenratorActionListenerCollection.manageCPE( modelUpdate, getBasicCpeInfoList(), isManageCpeEnabled() );
				}
			} );
			add( manageCpeMenuItem );
			
			adminMenuItem.setText( "HotClient Login Info");
			adminMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// selectedNode is only assigned by setSelectedNode, so this item works only
					// after a node has been selected.
					CpeRenratorActionListenerCollection.showCpeLoginInfoActionPerformed( selectedNode.getBasicCpeInfo(), true );
				}
			} );
			add( adminMenuItem );
			
			acquireReleaseMenuItem.setText ( Utils.getBundleString( "Acquire_Write_Access" ) );
			acquireReleaseMenuItem.addActionListener ( new ActionListener () {
				public void actionPerformed ( ActionEvent evt ) {
					// An unset action command defaults in Swing to the item's text, and
					// enableAcquireReleaseMenu swaps that text. So if the item currently reads as
					// the localized acquire string, the click acquires; any other text, such as
					// the release string, releases.
					if ( evt.getActionCommand().equals ( Utils.getBundleString( "Acquire_Write_Access" ) ) ) {
						// When the node has a system config whose auto-or-pre-config flag is 1,
						// the lock is taken through the node object; otherwise, including when
						// there is no system config, the lock is taken by serial number.
						if (selectedNode.getCpeSysConfig() != null && selectedNode.getCpeSysConfig().getCpeCommonParam().getAutoOrPreConfig() == 1) { 
							CpeRenratorActionListenerCollection.acquireLockForCpeNode (selectedNode, modelUpdate, true);
						}else {
							CpeRenratorActionListenerCollection.acquireLockActionPerformed ( cpeSerialNumber, modelUpdate );
						}
					}else {
						CpeRenratorActionListenerCollection.releaseLockActionPerformed ( cpeSerialNumber, modelUpdate );
					}
				}
			});
			add(acquireReleaseMenuItem);
			addSeparator();
			cpeSpecificMenuItem.setText( CpeGuiUtils.getBundleString( "CPE_Settings") +"...");
			cpeSpecificMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					CpeRenratorActionListenerCollection.cpeSpecificSettingActionPerformed ( selectedNode, modelUpdate );
				}
			} );
			add( cpeSpecificMenuItem );
			
			countryCodeMenuItem.setText("Country Code...");
			countryCodeMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					CpeRenratorActionListenerCollection.setCpeCountryCodeActionPerformed (selectedNode, modelUpdate);
				}
			} );
			add( countryCodeMenuItem );
			
			apSettingMenuItem.setText( CpeGuiUtils.getBundleString( "AP_Settings")+ "...");
			apSettingMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					CpeRenratorActionListenerCollection.cpeApSettingActionPerformed ( selectedNode, modelUpdate );
				}
			} );
			add( apSettingMenuItem );
			
			addSeparator();
			statisticsMenuItem.setText( CpeGuiUtils.getBundleString( "Statistics") +"...");
			statisticsMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Passes the node list rather than a single node; after a selection it holds
					// just the selected node.
					CpeRenratorActionListenerCollection.statisticsActionPerfromed ( getCpeNodeArray(), modelUpdate );
				}
			} );
			add( statisticsMenuItem );
			
			apNeighborsMenuItem.setText( CpeGuiUtils.getBundleString( "AP_Neighbors")+ "...");
			apNeighborsMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					CpeRenratorActionListenerCollection.apNeighborStatsActionPerformed ( selectedNode, modelUpdate );
				}
			} );
			add( apNeighborsMenuItem );
			
			addSeparator();
			radioSettingMenuItem.setText( CpeGuiUtils.getBundleString( "Radio_Settings")+ "...");
			radioSettingMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Unlike its siblings, this handler also receives the serial string stored
					// from the node's basic info.
					CpeRenratorActionListenerCollection.radioSettingActionPerformed ( cpeSerialNoStr, selectedNode, modelUpdate );
				}
			} );
			add( radioSettingMenuItem );
			
			wanSettingMenuItem.setText( CpeGuiUtils.getBundleString( "WAN_Settings")+ "...");
			wanSettingMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					CpeRenratorActionListenerCollection.wanSettingActionPerformed ( selectedNode, modelUpdate );
				}
			} );
			add( wanSettingMenuItem );
			
			lanSettingMenuItem.setText( CpeGuiUtils.getBundleString( "LAN_IP_Settings")+ "...");
			lanSettingMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					CpeRenratorActionListenerCollection.lanSettingActionPerformed ( selectedNode, modelUpdate );
				}
			} );
			add( lanSettingMenuItem );
			
			macSettingMenuItem.setText( CpeGuiUtils.getBundleString( "Client_MAC_Address_Configuration")+ "...");
			macSettingMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					CpeRenratorActionListenerCollection.cpeClientMacConfigActionPerformed ( selectedNode, modelUpdate );
				}
			} );
			add( macSettingMenuItem );
			
			cpeApMenuItem.setText( CpeGuiUtils.getBundleString( "CPE_AP_Priority_List") + "...");
			cpeApMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					CpeRenratorActionListenerCollection.cpeApPriorityActionPerformed ( selectedNode, modelUpdate );
				}
			} );
			add( cpeApMenuItem );
			
			refreshMenuItem.setText( CpeGuiUtils.getBundleString( "Refresh_CPE" ) );
			refreshMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					CpeRenratorActionListenerCollection.cpeRefreshActionPerformed ( cpeSerialNumber, selectedNode, modelUpdate );
				}
			} );
			add( refreshMenuItem );
			
			rebootMenuItem.setText( CpeGuiUtils.getBundleString( "Reboot_CPE" ) );
			rebootMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					CpeRenratorActionListenerCollection.rebootCpeNodeActionPerformed ( cpeSerialNumber, modelUpdate );
				}
			} );
			add( rebootMenuItem );
			addSeparator();
			
			delPreCfgCpeInfoMenuItem.setText( CpeGuiUtils.getBundleString( "Delete_HotClient"));
			delPreCfgCpeInfoMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Reads the CpeInfo stored by the last pre-config or auto-config selection,
					// which is never null once a node was selected.
					CpeRenratorActionListenerCollection.removePreConfigCpeInfoActionPerformed  ( getCpeInfo() );
				}
			} );
			add( delPreCfgCpeInfoMenuItem );
			
		} else {
			editPolicyMgrMenuItem.setText( "Edit "+ CpeGuiUtils.getBundleString( "Policy_Manager_Configuration")+ "...");
			editPolicyMgrMenuItem.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					// Uses the CPEConfig stored by setSelectedCpeNodeFromPolicyMgr, with a null
					// second argument and true for the last flag.
					CpeRenratorActionListenerCollection.policyMgrConfigActionPerformed ( getCpeConfig(), null, true );
				}
			} );
			add( editPolicyMgrMenuItem );
		}
		
		
		delPolicyMgrMenuItem.setText( CpeGuiUtils.getBundleString( "Delete_HotClient"));
		delPolicyMgrMenuItem.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The flag passed here is true only after setSelectedCpeNodeFromPolicyMgr; node
				// selection never sets it, so in the device layout the handler gets false and can
				// tell which view the request came from.
				CpeRenratorActionListenerCollection.deleteCpeFromPolicyManager( getCpeSerialNoStr(), isPolicyMgrPopup() );
			}
		} );
		add( delPolicyMgrMenuItem );
		
		addSeparator();
			
		//create and add a submenu for showing the cpe summary information
		JMenu summarySubMenu    = new JMenu( CpeGuiUtils.getBundleString("CPE_Summary"));
		// The panel is built with the same layout flag as the menu, matching the two setValues
		// overloads used later.
		summaryPanel            = new CpeInfoPanel( isPolicyMgrPopupMenu );
		summaryPanel.setBackground( NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND );
		summaryPanel.setForeground( NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND );
		summarySubMenu.add(summaryPanel);
		add( summarySubMenu );

	}

	/**
	 * Updates values in the summary panel.
	 */
	public void updateFields() {
		// Refreshes from the node and serial recorded by the last setSelectedNode, so it should
		// follow that call.
		summaryPanel.setValues( selectedNode , cpeSerialNumber );
	}
	
	/**
	 * Stores the serial string and config that the edit and delete listeners read, fills the
	 * summary panel from the config, and raises the policy-manager flag; it does not change the
	 * title label or any device item.
	 */
	public void setSelectedCpeNodeFromPolicyMgr( CPEConfig cpeConfig, String serialNoStr, String titleName ) {
		setCpeSerialNoStr( serialNoStr );
		setCpeConfig( cpeConfig );
		summaryPanel.setValues( cpeConfig , serialNoStr);
		setPolicyMgrPopup( true );
	}
	
	/**
	 * The title argument is overwritten with a string derived from serialNumber before use. Config
	 * state 1 selects the auto-config setup and every other value selects the pre-config setup;
	 * for example, state 2 or 3 goes to the pre-config method, where 3 shows the MAC item and 2
	 * enables WAN.
	 */
	public void setSelectedNode( CpeNode selectedNode, String titleName, int serialNumber ) {
		titleName = RenratorUtil.ipToSerialString ( RenratorIpAddress.getIpAddressString ( serialNumber ) );
		if (selectedNode.getBasicCpeInfo().getCpeConfigState() == 1) {
			setSelectedAutoConfigNode ( selectedNode, titleName, serialNumber );
		}
		else {
			setSelectedPreConfigNode ( selectedNode, titleName, serialNumber );
		}
	}
	
	/**
	 * Configures the menu for an auto-configured node: the policy-manager delete and AP settings
	 * items are visible, device-only items are hidden, and most actions depend on the node being
	 * managed and writable.
	 */
	private void setSelectedAutoConfigNode ( CpeNode selectedNode, String cpeSerialNoStr, int cpeSerialNo ) {
		this.selectedNode = selectedNode;
		this.cpeSerialNumber = cpeSerialNo;
		
		// The title uses the CPE name if it is non-blank after trimming, else the node's toString,
		// else the serial string; a name of "  " trims to empty and falls through to toString.
		if( selectedNode != null && !selectedNode.getBasicCpeInfo().getCpeName().trim().equals("")) {
			titleLabel.setText( "\"" + selectedNode.getBasicCpeInfo().getCpeName() + "\" "+Utils.getBundleString("Settings"));
		} else if( selectedNode != null ) {
			titleLabel.setText( "\"" + selectedNode.toString() + "\" "+Utils.getBundleString("Settings"));
		} else {
			titleLabel.setText( "\"" + cpeSerialNoStr + "\" "+Utils.getBundleString("Settings"));
		}
		
		RenratorCpe ftCpe = null;
		
		// Cleared before refilling so statistics see only the current node, not earlier
		// selections.
		cpeNodeArray.clear();
		String manageText = new String( CpeGuiUtils.getBundleString( "Login_to_HotClient"));
		String unManageText = new String( CpeGuiUtils.getBundleString( "Logout_of_HotClient"));
		PolicyManager pm = PolicyManager.getInstance();
		if( selectedNode != null ) {
			setCpeSerialNoStr( selectedNode.getBasicCpeInfo().getCpeSerialStr() );
			// A fresh list is created rather than cleared, holding one clone of the node's basic
			// info.
			basicCpeInfoList = new ArrayList<BasicCpeInfo>();
			BasicCpeInfo	basicCpeInfo = selectedNode.getBasicCpeInfo().getClone();
			int cpeSerialNo2 = selectedNode.getBasicCpeInfo().getCpeSerial();
			// Looks the CpeInfo up by numeric serial; if the collection has none, one is built
			// from the clone, so cpeInfo is non-null after this block.
			CpeInfo cInfo = ( RenratorNMS.getRemoteCpeInfoCollection().getCpeInfo( cpeSerialNo2 ) );
			cInfo = cInfo == null ? new CpeInfo (basicCpeInfo) : cInfo;
			
			setCpeInfo( cInfo );

			try {
				// The remote collection is keyed by the serial's decimal string; any exception is
				// logged and leaves ftCpe null, which later counts as writable.
				ftCpe = RenratorNMS.getRemoteFtCpeCollection().get( "" + cpeSerialNo2 );
			} catch (Exception e) {
				NmsCpeLogManager.info ( ERROR_PRINT + e.getMessage() );
				NmsCpeLogManager.error ( e );
			}
			// Manage status 1 means the item offers logout and the manage flag becomes false; any
			// other status offers login with the flag true.
			if( selectedNode.getBasicCpeInfo().getCpeManageStatus() == 1 ) {
				manageCpeMenuItem.setText( unManageText );
				setManageCpeEnabled( false );
			} else {
				manageCpeMenuItem.setText( manageText );
				setManageCpeEnabled( true );
			}
			
			basicCpeInfoList.add( basicCpeInfo );
			cpeNodeArray.add( selectedNode );
		} 
		
		int state = selectedNode.getBasicCpeInfo().getCpeConfigState();
		boolean isCpeAvailable = selectedNode.getBasicCpeInfo().getCpeLoadStatus() == 1 ;
		boolean isCpeDown = selectedNode.getBasicCpeInfo().getCpeManageStatus() != 1 && selectedNode.getBasicCpeInfo().getCpeLoadStatus() == 0 && !selectedNode.isCpeNodeUp();
		// Read-only when a write-access record exists with access other than 2, or in lite mode.
		// For example, access 2 is writable, and no record is writable unless lite mode is on.
		boolean isReadOnly = (ftCpe != null && ftCpe.getAccess() != 2 ) || RenratorUtil.isModeHotviewLite();
		// Manageable means managed (status 1) and not read-only, which is what statistics,
		// refresh, reboot and WAN require.
		boolean isCpeManageable = selectedNode != null && !isReadOnly && selectedNode.getBasicCpeInfo().getCpeManageStatus() == 1;
		
		//Menu items only associated with policy mgr            
		delPolicyMgrMenuItem.setVisible( true );
		apSettingMenuItem.setVisible(true);
		
		adminMenuItem.setVisible(false);
		delPreCfgCpeInfoMenuItem.setVisible(false);
		
		
		//enabling whether menu item is enabled or not
		manageCpeMenuItem.setEnabled(isCpeAvailable && !isReadOnly);
		cpeSpecificMenuItem.setEnabled( !isReadOnly );
		// Country code stays disabled in this layout whatever the node's state.
		countryCodeMenuItem.setEnabled(false);
		statisticsMenuItem.setEnabled( isCpeManageable && !isReadOnly );
		refreshMenuItem.setEnabled( isCpeManageable && !isReadOnly );
		rebootMenuItem.setEnabled( isCpeManageable && !isReadOnly );
		
		// Delete needs a serial string, the RAD database to be enabled, and write access.
		delPolicyMgrMenuItem.setEnabled( getCpeSerialNoStr() != null && RenratorUtil.isRadDbEnabled() && !isReadOnly );
		apSettingMenuItem.setEnabled( !isReadOnly );
		radioSettingMenuItem.setVisible(false);
		wanSettingMenuItem.setEnabled( isCpeManageable && !isReadOnly );
		lanSettingMenuItem.setVisible(false);
		apNeighborsMenuItem.setVisible(false);
		macSettingMenuItem.setVisible(false);
		cpeApMenuItem.setVisible( false );
		// Passes true, so the acquire/release item is enabled whenever a node is selected,
		// regardless of manage status.
		enableAcquireReleaseMenu( true );
	}
	
	/**
	 * Configures the menu for a pre-configured node: device-only items are shown, policy-manager
	 * items are hidden, and most actions also require the CPE to be up.
	 */
	private void setSelectedPreConfigNode ( CpeNode selectedNode, String cpeSerialNoStr, int cpeSerialNo ) {
		this.selectedNode = selectedNode;
		this.cpeSerialNumber = cpeSerialNo;
		
		if( selectedNode != null && !selectedNode.getBasicCpeInfo().getCpeName().trim().equals("")) {
			titleLabel.setText( "\"" + selectedNode.getBasicCpeInfo().getCpeName() + "\" "+Utils.getBundleString("Settings"));
		} else if( selectedNode != null ) {
			titleLabel.setText( "\"" + selectedNode.toString() + "\" "+Utils.getBundleString("Settings"));
		} else {
			titleLabel.setText( "\"" + cpeSerialNoStr + "\" "+Utils.getBundleString("Settings"));
		}
		
		RenratorCpe ftCpe = null;
		
		cpeNodeArray.clear();
		String manageText = new String( CpeGuiUtils.getBundleString( "Login_to_HotClient"));
		String unManageText = new String( CpeGuiUtils.getBundleString( "Logout_of_HotClient"));
		PolicyManager pm = PolicyManager.getInstance();
		if( selectedNode != null ) {
			setCpeSerialNoStr( selectedNode.getBasicCpeInfo().getCpeSerialStr() );
			basicCpeInfoList = new ArrayList<BasicCpeInfo>();
			BasicCpeInfo	basicCpeInfo = selectedNode.getBasicCpeInfo().getClone();
			int cpeSerialNo2 = selectedNode.getBasicCpeInfo().getCpeSerial();
			CpeInfo cInfo = ( RenratorNMS.getRemoteCpeInfoCollection().getCpeInfo( cpeSerialNo2 ) );
			cInfo = cInfo == null ? new CpeInfo (basicCpeInfo) : cInfo;
			
			setCpeInfo( cInfo );

			try {
				ftCpe = RenratorNMS.getRemoteFtCpeCollection().get( "" + cpeSerialNo2 );
			} catch (Exception e) {
				NmsCpeLogManager.info ( ERROR_PRINT + e.getMessage() );
				NmsCpeLogManager.error ( e );
			}
			if( selectedNode.getBasicCpeInfo().getCpeManageStatus() == 1 ) {
				manageCpeMenuItem.setText( unManageText );
				setManageCpeEnabled( false );
			} else {
				manageCpeMenuItem.setText( manageText );
				setManageCpeEnabled( true );
			}
			
			basicCpeInfoList.add( basicCpeInfo );
			cpeNodeArray.add( selectedNode );
		} 
		
		int state = selectedNode.getBasicCpeInfo().getCpeConfigState();
		boolean isCpeAvailable = selectedNode.getBasicCpeInfo().getCpeLoadStatus() == 1 ;
		// Down here means load status 0 or the node not up. For example, a node that is loaded but
		// not up counts as down, whereas the auto-config method also requires the node to be
		// unmanaged.
		boolean isCpeDown = selectedNode != null && ( selectedNode.getBasicCpeInfo().getCpeLoadStatus() == 0 || !selectedNode.isCpeNodeUp() );
		// Unlike the auto-config method, lite mode does not make the menu read-only here.
		boolean isReadOnly = ftCpe != null && ftCpe.getAccess() != 2;
		boolean isCpeManageable = selectedNode != null && selectedNode.getBasicCpeInfo().getCpeManageStatus() == 1;
		
		//Menu items only associated with pre-configured CPEs          
		adminMenuItem.setVisible( true );  
		delPreCfgCpeInfoMenuItem.setVisible( true );
		radioSettingMenuItem.setVisible( true );
		lanSettingMenuItem.setVisible( true );
		apNeighborsMenuItem.setVisible( true );
		// The MAC item appears only for config state 3, while WAN below is enabled only for state
		// 2.
		macSettingMenuItem.setVisible( state == 3 );
		cpeApMenuItem.setVisible( true );
		
		
		//hide menu items only associated with policy mgr
		delPolicyMgrMenuItem.setVisible( false );
		apSettingMenuItem.setVisible(false);
		
		//enabling whether menu item is enabled or not
		manageCpeMenuItem.setEnabled(isCpeAvailable);
		adminMenuItem.setEnabled( true );
		// The shared gate for device actions is managed, writable and not down; a CPE that is
		// loaded but not up fails it.
		cpeSpecificMenuItem.setEnabled( isCpeManageable && !isReadOnly && !isCpeDown );
		countryCodeMenuItem.setEnabled( isCpeManageable && !isReadOnly && !isCpeDown );
		statisticsMenuItem.setEnabled( isCpeManageable && !isReadOnly && !isCpeDown );
		refreshMenuItem.setEnabled( isCpeManageable && !isReadOnly && !isCpeDown );
		rebootMenuItem.setEnabled( isCpeManageable && !isReadOnly && !isCpeDown );
		// True after any node selection, because cpeInfo is filled in from the collection or the
		// clone.
		delPreCfgCpeInfoMenuItem.setEnabled( getCpeInfo() != null );
		radioSettingMenuItem.setEnabled( getCpeSerialNoStr() != null && isCpeManageable && !isReadOnly && !isCpeDown );
		wanSettingMenuItem.setEnabled( isCpeManageable && !isReadOnly && !isCpeDown && state == 2 );
		apNeighborsMenuItem.setEnabled( isCpeManageable && !isReadOnly && !isCpeDown );
		lanSettingMenuItem.setEnabled( isCpeManageable && !isReadOnly && !isCpeDown );
		macSettingMenuItem.setEnabled( isCpeManageable && !isReadOnly && !isCpeDown );
		cpeApMenuItem.setEnabled( isCpeManageable && !isReadOnly && !isCpeDown );
		// Here acquire/release is enabled only when the node's manage status is 1.
		enableAcquireReleaseMenu( selectedNode.getBasicCpeInfo().getCpeManageStatus() == 1 );
	}

	/**
	 * Returns the live list held by this menu, which the manage listener passes on as is.
	 */
	public ArrayList<BasicCpeInfo> getBasicCpeInfoList() {
		return basicCpeInfoList;
	}

	public void setBasicCpeInfoList(ArrayList<BasicCpeInfo> basicCpeInfoList) {
		this.basicCpeInfoList = basicCpeInfoList;
	}

	/**
	 * Read by the manage listener at click time.
	 */
	public boolean isManageCpeEnabled() {
		return isManageCpeEnabled;
	}

	public void setManageCpeEnabled(boolean isManageCpeEnabled) {
		this.isManageCpeEnabled = isManageCpeEnabled;
	}
	
	/**
	 * Starts as an empty string and is replaced by node or policy-manager selection.
	 */
	public String getCpeSerialNoStr () {
		return cpeSerialNoStr;
	}
	
	public void setCpeSerialNoStr ( String cpeSerialNoStr ) {
		this.cpeSerialNoStr = cpeSerialNoStr;
	}

	/**
	 * False until setSelectedCpeNodeFromPolicyMgr is called; nothing shown resets it.
	 */
	public boolean isPolicyMgrPopup() {
		return policyMgrPopup;
	}
	
	public void setPolicyMgrPopup( boolean policyMgrPopup ) {
		this.policyMgrPopup = policyMgrPopup;
	}

	/**
	 * Null until setSelectedCpeNodeFromPolicyMgr supplies a config.
	 */
	public CPEConfig getCpeConfig() {
		return cpeConfig;
	}

	public void setCpeConfig(CPEConfig cpeConfig) {
		this.cpeConfig = cpeConfig;
	}

	/**
	 * Null until a node selection stores the collection's entry or a new one built from the basic
	 * info.
	 */
	public CpeInfo getCpeInfo() {
		return cpeInfo;
	}

	public void setCpeInfo(CpeInfo cpeInfo) {
		this.cpeInfo = cpeInfo;
	}
	
	/**
	 * Looks up the CPE's access record through the main panel's network CPE panel using cpeInfo's
	 * serial, so cpeInfo must already be set whenever that panel exists. Access 2 shows release
	 * text and icon, any other access or no record shows acquire, and manageState decides
	 * enabling; with no selected node the item is disabled.
	 */
	public void enableAcquireReleaseMenu ( boolean manageState ) {
		NmsNetworkCpePanel cpePanel = NmsMainPanel.getInstance().getNetworkCpePanel();
		RenratorCpe ftCpe = cpePanel!=null ? cpePanel.getRenratorCpe(cpeInfo.getCpeSerial()) : null;
		if ( selectedNode != null ) {
			if ( ftCpe != null && ftCpe.getAccess() == 2 ) {
				// Changing the text also changes the default action command that the item's
				// listener compares to pick acquire or release.
				acquireReleaseMenuItem.setText ( Utils.getBundleString ( "Release_Write_Access" ) );
				acquireReleaseMenuItem.setIcon ( new ImageIcon( ImageCollectionManager.getImage( 102 ) ) );
				acquireReleaseMenuItem.setEnabled ( manageState );
			}else {
				acquireReleaseMenuItem.setText ( Utils.getBundleString ( "Acquire_Write_Access" ) );
				acquireReleaseMenuItem.setIcon ( new ImageIcon( ImageCollectionManager.getImage( 103 ) ) );
				acquireReleaseMenuItem.setEnabled ( manageState );
			}
		}else {
			acquireReleaseMenuItem.setEnabled ( false );
		}
	}

	/**
	 * Returns the live list that the statistics listener passes on; each node selection clears and
	 * refills it.
	 */
	public ArrayList<CpeNode> getCpeNodeArray() {
		return cpeNodeArray;
	}

	public void setCpeNodeArray(ArrayList<CpeNode> cpeNodeArray) {
		this.cpeNodeArray = cpeNodeArray;
	}

	
	}
