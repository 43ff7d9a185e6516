/*
 * Builds a right-click menu for a mobile node reported by a remote controller, offering a jump to
 * the node's mesh tab, a mesh login or logout, and a summary submenu. setSelectedController must
 * run before the menu is shown. It resolves the internal mesh id and mesh IP that both action
 * listeners read from fields at click time, and it updates the title and item states. updateFields
 * then pushes the same selection into the summary panel.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.infodisplay.ForeignMobileNodeInfoPanel;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class ForeignMobileNodePopupMenu extends JPopupMenu {

	private JMenuItem jump;
	private JMenuItem loginLogout;
	private IModelUpdate modelUpdate;
	private ForeignMobileNodeInfoPanel summaryPanel;
	private RenratorMesh selectedRenratorMesh;
	private ControllerMobileInfo selectedControllerMobileInfo;
	/**
	 * Both stay 0 until a non-null selection is set, and keep their last values if the selection
	 * is later cleared.
	 */
	private int meshIp = 0;
	private int meshId = 0;

	private JPanel titlePanel = null;
	private JLabel titleLabel = null;

	public ForeignMobileNodePopupMenu(final IModelUpdate modelUpdate) {
		this.modelUpdate = modelUpdate;
		jump = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(88)));
		loginLogout = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(87)));

		titlePanel = new JPanel();
		titleLabel = new JLabel();
		titlePanel.add(titleLabel);
		titlePanel
				.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel
				.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);

		this.add(titlePanel);
		this.addSeparator();

		// Action
		jump.setText(Utils.getBundleString("Jump_To_Mesh_Tab"));
		jump.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				IModelUpdate mainModelUpdate = NmsView.getInstance()
						.getNmsMainPanel();
				// Reads the meshId field when clicked, not when the listener was built, so it
				// follows the latest selection.
				RenratorActionListenerCollection.jumpToMeshTab(meshId, null,
						mainModelUpdate, true);
			}
		});
		this.add(jump);
		this.addSeparator();

		loginLogout.setText(Utils.getBundleString("Login_To_Mesh..."));
		loginLogout.setIcon(new ImageIcon(ImageCollectionManager
				.getImage(91)));
		loginLogout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				RenratorActionListenerCollection.loginLogoutOfMesh(meshId,
						meshIp, modelUpdate);
			}
		});
		this.add(loginLogout);
		this.addSeparator();

		// Summary
		JMenu summarySubMenu = new JMenu(Utils
				.getBundleString("HotPort_Summary"));
		summaryPanel = new ForeignMobileNodeInfoPanel();
		
		// Change background and font color.
		summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		
		summarySubMenu.add(summaryPanel);
		this.add(summarySubMenu);

	}

	/**
	 * Shows whatever selection was last passed to setSelectedController, which is null if none was
	 * set.
	 */
	public void updateFields() {
		summaryPanel.setValues(selectedControllerMobileInfo);
	}

	public void setSelectedController(ControllerMobileInfo ctrlMobileInfo) {
		String fn = "[GUI]: ForeignMobileNodePopupMenu :: setSelectedController(ControllerMobileInfo ctrlMobileInfo)";
		
		selectedControllerMobileInfo = ctrlMobileInfo;
		// A null selection only blanks the title, so the menu items keep the state from the
		// previous selection.
		if (selectedControllerMobileInfo == null) {
			titleLabel.setText("");
		} else {
			int localMeshId = selectedControllerMobileInfo.getLocalMeshId();
			// Must come before enableControllerMenu, which looks up the mesh panel by this
			// internal id.
			meshId = getInternalMeshIdFromUserMeshId(localMeshId);
			meshIp = getMeshIpAddressFromController(selectedControllerMobileInfo);
			enableControllerMenu(meshId);
			titleLabel.setText(selectedControllerMobileInfo.getNodeName());
		}
	}

	/**
	 * Jump is enabled only when a mesh panel exists for the id. The login item reads Logout only
	 * when that panel exists and holds the read-write lock, and Login otherwise.
	 */
	public void enableControllerMenu(int meshId) {
		NmsMeshPanel meshPane = NmsMainPanel.getInstance().getMeshPane(meshId);
		jump.setEnabled(meshPane != null);
		if (meshPane != null && meshPane.haveRwLock()) {
			loginLogout.setText(Utils.getBundleString("Logout_Of_Mesh..."));
			loginLogout.setIcon(new ImageIcon(ImageCollectionManager
					.getImage(87)));
		} else {
			loginLogout.setText(Utils.getBundleString("Login_To_Mesh..."));
			loginLogout.setIcon(new ImageIcon(ImageCollectionManager
					.getImage(91)));
		}
	}
	
	/**
	 * Scans the remote mesh collection for the mesh whose user-facing id matches. For example,
	 * user id 5 on a mesh with internal id 12 returns 12. With no match or no collection, the
	 * input id is returned unchanged.
	 */
	public int getInternalMeshIdFromUserMeshId(int meshId) {
		RenratorMeshCollection meshCollection = RenratorNMS
				.getRemoteMeshCollection();
		if (meshCollection != null) {
			for (RenratorMesh ftMesh : meshCollection.values()) {
				if (ftMesh.getUserMeshId() == meshId) {
					return ftMesh.getMeshId();
				}
			}
		}
		return meshId;
	}

	/**
	 * Follows the controller info, its node collection, the node, the mesh map keyed by local mesh
	 * id, and the tunnel config to reach the mesh IP. An exception anywhere along that chain
	 * leaves the result 0.
	 */
	public int getMeshIpAddressFromController(ControllerMobileInfo ctrlMobileInfo) {
		
		int meshIp = 0;
		try {
			try {
				ControllerInfo ctrlInfo = ControllerMgr.getRemoteInstance()
						.getControllerInfo(ctrlMobileInfo.getCUniqueId());
				ControllerNodeCollection ctrlNodeColln = RenratorNMS
						.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());

				ControllerNode ctrlNode = ctrlNodeColln.getControllerNode(ctrlMobileInfo.getCUniqueId());
				ControllerMeshInfo ctrlMeshInfo = ctrlNode.getControllerSysConfig()
						.getControllerMeshMap().get("" + ctrlMobileInfo.getLocalMeshId());
				
				meshIp = ctrlMeshInfo.getCtrlMeshTunnelConfig().getMeshIpAddr();
				return meshIp;
				
			}catch(Exception e) {
				NmsClientLogManager.getLogger().warning(e);
			}
		}catch(Throwable e ) {
			
		}
		
		return meshIp;
		
	}

}
