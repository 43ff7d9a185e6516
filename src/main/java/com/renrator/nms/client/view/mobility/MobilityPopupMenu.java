/*
 * Builds a context popup for a mobility view whose items change with what was clicked: a node, or
 * empty space. selectedNode stores the NmsNode, NodeInfo and CisNodeInfo, sets the title from the
 * view name and node label, and sets which items are visible and enabled. updateFields then fills
 * the summary panel and rebuilds the role submenu from the remote icon collection. Item actions
 * read meshId, selectedNode and mobViewConfig from fields at click time, so selectedNode must run
 * before the menu is shown.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.cis.CisMobilityViewWizard;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.imagemap.MobilityGraphPanel;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.mob.view.IconInfo;
import com.renrator.nms.mob.view.IconInfoCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class MobilityPopupMenu extends JPopupMenu {
	
	private IModelUpdate modelUpdate;
	private JMenuItem m_goToMeshMenuItem;
	private JMenuItem m_statisticsMenuItem;
	private JMenuItem m_radioAnalysisToolMenuItem;
	private JMenuItem m_loadBackGroundImageMenuItem;
	private JMenuItem m_screenSettingMenuItem;
	private JMenuItem m_acquireLockMenuItem;
	private JMenuItem m_releaseLockMenuItem;
	
	private JMenu summarySubMenu;
	private JMenu roleSubMenu;
	
	/**
	 * The constructor flag tells it whether a MobilityView was given, which matches the
	 * CIS-or-node choice in updateFields.
	 */
	private MobilityInfoPanel summaryPanel = null;
	
	private MobilityViewConfig mobViewConfig;
	private NmsNode selectedNode;
	private NodeInfo selectedNodeInfo;
	private CisNodeInfo cisNodeInfo;
	private int meshId;
	private JLabel titleLabel;
	/**
	 * Maps role id to its check item and is replaced by a new map on each rebuild in updateFields.
	 */
	private HashMap<Integer, JCheckBoxMenuItem> checkBoxMap;
	private MobilityView mobiltyView; 
	
	
	/**
	 * Items are added in a fixed order, and all start visible until selectedNode sets their
	 * visibility.
	 */
	public MobilityPopupMenu(MobilityViewConfig mobViewConfig, IModelUpdate modelUpdate,MobilityView mobView) {
			
		this.mobViewConfig = mobViewConfig;
		this.modelUpdate = modelUpdate;
		
		JPanel titlePanel = new JPanel();
		titleLabel =  new JLabel();
		titlePanel.add(titleLabel);
		titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
		
		add(titlePanel);
		addSeparator();

		m_goToMeshMenuItem = new JMenuItem(Utils.getBundleString("Jump_To_Mesh_Tab..."));
		add(m_goToMeshMenuItem);
		m_goToMeshMenuItem.setMnemonic(KeyEvent.VK_J);
		// meshId and selectedNode are read at click time, so the values from the most recent
		// selectedNode call are used.
		m_goToMeshMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				MobilityActionListenerCollection.selectMeshInNMSActionPerformed(meshId, selectedNode);
			}
		});

		m_statisticsMenuItem = new JMenuItem(Utils.getBundleString("Statistics") + "...");
		add(m_statisticsMenuItem);
		m_statisticsMenuItem.setMnemonic(KeyEvent.VK_T);
		m_statisticsMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {


			}
		});

		roleSubMenu = new JMenu(Utils.getBundleString("Change_Icon_customisation"));
		add(roleSubMenu);
		
		m_loadBackGroundImageMenuItem = new JMenuItem(ApGuiUtils.getBundleString("Load_Background_Image"));
		m_loadBackGroundImageMenuItem.setMnemonic(KeyEvent.VK_B);
		add(m_loadBackGroundImageMenuItem);
		m_loadBackGroundImageMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				MobilityActionListenerCollection.loadBackgroundImageActionPerformed(mobViewConfig);
			}
		});
		
		m_screenSettingMenuItem = new JMenuItem(Utils.getBundleString("Screen_Resolutions"));
		add(m_screenSettingMenuItem);
		m_screenSettingMenuItem.setMnemonic(KeyEvent.VK_S);
		m_screenSettingMenuItem.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) {
				MobilityActionListenerCollection.screenResolutionView(mobViewConfig);
			}
		});
		
		m_radioAnalysisToolMenuItem = new JMenuItem(Utils.getBundleString("Radio_Analysis_Tool") + "...");
		add(m_radioAnalysisToolMenuItem);
		m_radioAnalysisToolMenuItem.setMnemonic(KeyEvent.VK_J);
		m_radioAnalysisToolMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				MobilityActionListenerCollection.selectMeshInNMSActionPerformed(meshId, selectedNode);
			}
		});
		

		m_acquireLockMenuItem = new JMenuItem(Utils.getBundleString("Acquire_Write_Access"));
		add(m_acquireLockMenuItem);
		m_acquireLockMenuItem.setMnemonic(KeyEvent.VK_A);
		m_acquireLockMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				
				MobilityActionListenerCollection.acquireMobilityViewAccess();

			}
		});
		
		m_releaseLockMenuItem = new JMenuItem(Utils.getBundleString("Release_Write_Access"));
		add(m_releaseLockMenuItem);
		m_releaseLockMenuItem.setMnemonic(KeyEvent.VK_R);
		m_releaseLockMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				MobilityActionListenerCollection.releaseMobilityViewAccess();

			}
		});
		addSeparator();
		
		// Assigned before the summary panel is built because that panel's constructor flag depends
		// on it.
		mobiltyView = mobView;
		
		summarySubMenu = new JMenu(Utils.getBundleString("Node_Summary"));
		summaryPanel = new MobilityInfoPanel((mobiltyView != null));
		summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		summarySubMenu.add(summaryPanel);
		add(summarySubMenu);
	

	}

	/**
	 * Call after selectedNode. The role submenu is rebuilt only when selectedNodeInfo is non-null.
	 * Any exception while fetching or reading the remote icons is logged, and the submenu is left
	 * empty or partly filled.
	 */
	public void updateFields() {
		
		if(mobiltyView != null)
			summaryPanel.setValues(cisNodeInfo);
		else
			summaryPanel.setValues(selectedNode);
		
		if(selectedNodeInfo != null){

			// Clearing first keeps repeated opens from stacking duplicate role items.
			roleSubMenu.removeAll();
			checkBoxMap = new HashMap<Integer, JCheckBoxMenuItem>();
			IconInfoCollection iconCollection = null;
			try {
				iconCollection = RenratorNMS.getRemoteIconInfoCollection();
				HashMap<String,IconInfo> iconInfoMap = iconCollection.getIconInfoMap();

				
				if(iconCollection != null) {
					// Values come from a HashMap, so the order of the roles is not fixed.
					for(final IconInfo info: iconInfoMap.values()){
						Image image = MobilityGraphPanel.getNodeImage(info.getRoleId());
						JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(new ImageIcon(image));
						menuItem.setText(info.getRole());
						
						final IconInfo iconInfo = info;
						menuItem.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent evt) {

								// Changes the role on the stored NodeInfo, then updates and
								// refreshes the view with false.
								selectedNodeInfo.setRole(iconInfo.getRoleId());
								MobilityActionListenerCollection.updateAndRefreshMobilityView(mobViewConfig, false);
							}
						});

						checkBoxMap.put(info.getRoleId(), menuItem);
						roleSubMenu.add(menuItem);
					}			
				}
			}catch(Exception e){
				Debug.error(e);
			}
			



		}

	}
	
	/**
	 * Requires the MobilityView passed to the constructor to be non-null, because isRwAllowed is
	 * called on it before anything else is checked.
	 */
	public void selectedNode(NmsNode node, NodeInfo nodeInfo, CisNodeInfo cisNodeInfo) {
		
		selectedNode = node;
		selectedNodeInfo = nodeInfo;
		this.cisNodeInfo = cisNodeInfo;	
	
		boolean rwEnabled=mobiltyView.isRwAllowed();
		boolean nodeAvailable = (selectedNode != null);
		boolean nodeUp = nodeAvailable && selectedNode.isNodeUp();
		boolean notNodeItems = (nodeInfo == null);
		// meshId is -1 when no NmsNode is selected.
		meshId = nodeAvailable ? selectedNode.getMeshId() : -1;
		
		String name="";
		// Uses the node's text first, then its serial string, and otherwise stays empty; for
		// example, a serial ABC gives "ABC" with a trailing space before the word Settings.
		if (nodeAvailable) {
			name = "\"" + selectedNode.toString() + "\" ";
		} else if (nodeInfo != null) {
			name = "\"" + nodeInfo.getNodeSerialStr() + "\" ";
		}

		MobilityView mobilityView = null;
		String viewName = "";
		// Stays true unless the config names a mesh view; it is used later to hide the role
		// submenu for mesh views.
		boolean isMobilityView = true;
		mobilityView = MobilityView.getMeshViewInstance();
		if (mobilityView != null
				&& mobilityView.isMeshViewName(mobViewConfig.getViewName())) {
			viewName = mobilityView.getMeshViewName(mobViewConfig.getViewName());
			isMobilityView = false;
		}
		if (viewName.trim().equals("")) {
			mobilityView = MobilityView.getMobilityViewInstance();
			if (mobilityView != null) {
				viewName = CisMobilityViewWizard.getViewName(mobViewConfig.getViewName(), false);
			}
		}
		
		titleLabel.setText(viewName + " - " + name + Utils.getBundleString("Settings"));
		
		// A null nodeInfo means a background click: node items hide, and the background, screen
		// and lock items show. With rwEnabled false, acquire shows and release hides; with true,
		// the reverse, so exactly one lock item appears.
		m_goToMeshMenuItem.setVisible(!notNodeItems);
		
		m_statisticsMenuItem.setVisible(!notNodeItems);
		// The summary shows for a node item or whenever CIS info is present, even on a background
		// click.
		summarySubMenu.setVisible(!notNodeItems || cisNodeInfo != null);
		roleSubMenu.setVisible(isMobilityView && !notNodeItems);
		m_loadBackGroundImageMenuItem.setVisible(notNodeItems);
		m_screenSettingMenuItem.setVisible(notNodeItems);
		m_acquireLockMenuItem.setVisible(notNodeItems && !rwEnabled );
		m_releaseLockMenuItem.setVisible(notNodeItems && rwEnabled);
		
		m_goToMeshMenuItem.setEnabled(nodeAvailable);
		m_statisticsMenuItem.setEnabled(nodeAvailable && nodeUp);
		// Roles can be changed only with write access; otherwise the submenu is visible but greyed
		// out.
		roleSubMenu.setEnabled(rwEnabled);
		
		// Shown only for a mobile CIS node while the database is enabled.
		m_radioAnalysisToolMenuItem.setVisible(cisNodeInfo != null && cisNodeInfo.isMobileNode() && RenratorUtil.isDbEnabled());
	}
}
