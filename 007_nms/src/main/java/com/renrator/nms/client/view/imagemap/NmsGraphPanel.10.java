package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.model.ApGraphMap;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.RenratorToolBar;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.MeshPopupMenu;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.FmrpRoutePanel;
import com.renrator.nms.client.view.panels.NodeCliDialog;
import com.renrator.nms.client.view.panels.NodeLogDownloadDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

/**
 * Graph view of one mesh, chosen by currentMeshId. Keys, node deletion and the region maps below
 * all act on that one mesh.
 */
public class NmsGraphPanel
extends GraphPanel
implements MouseListener, KeyListener, MouseMotionListener,
IModelUpdate, ComponentListener {
	/**
	 * Store all nms nodes.
	 */
	private NmsNodeCollection nmsNodeCollection = null;

	private ApNodeCollection apNodeCollection = null;

	private  MeshMobileNodeList meshMobileNodeList = null;
	private  MeshMobileNodeList foreignMobileNodeList = null;	

	/** displays context menu */
	private MeshPopupMenu meshPopupMenu;

	private RenratorToolBar renratorToolBar;

	/**
	 * Keyed by the int that nmsNodeCollection.deleteNode returns, so deleteNode(int) can drop the
	 * entry that belongs to a removed node.
	 */
	private HashMap<Integer, SelectableRegion> buttonAreas;
	
	private HashMap<Integer, SelectableRegion> ctrlAreas;
	
	/**
	 * Outer key is a node IP. The inner map holds the drawn region of each AP on that node.
	 */
	private HashMap <Integer, HashMap<ApGraphMap, SelectableRegion>> apAndNodeMap;
	
	/**
	 * Keyed by ControllerMobileInfo, so lookup and removal depend on that type's equality.
	 */
	private HashMap<ControllerMobileInfo, SelectableRegion> mobileAreasMap;
	
	private HashMap<ControllerMobileInfo, SelectableRegion> mobileTextAreasMap;
	
	private int currentMeshId;

	private ControllerMobileInfo selectedCtrlMobileInfo = null;
	
	/**
	 * Letters are matched by key text, '+', '-' and the symbols by key char, and arrows, Home,
	 * Delete and F-keys by key code. Each zoom or pan runs only while its bit in
	 * currentDisabledMask is clear. The order of the branches matters: Ctrl+Shift+D is taken by
	 * the Ctrl+Shift branch and never reaches the Ctrl+D branch.
	 */
	public void keyPressed(KeyEvent e) {
		String keyText = KeyEvent.getKeyText(e.getKeyCode());

		if (keyText.equalsIgnoreCase("G")) {
			if (e.isControlDown()) {
				RenratorActionListenerCollection.setfocusMeshController();
			}
		}
		else if (keyText.equalsIgnoreCase("E")) {
			if (e.isControlDown()) {
				// toggle the tree bar
				int i = 0;
				JCheckBoxMenuItem m_showTreeBar = NmsView.getInstance().getM_showTreeBar();
				if (m_showTreeBar != null){
					boolean selected = m_showTreeBar.isSelected();
					m_showTreeBar.setSelected(!selected);
					RenratorActionListenerCollection.setShowTreeBarActionPerformed(!selected);
				}


			}
		}
		else if (e.getKeyChar() == '+') {
			// zoom in
			if ((currentDisabledMask & 4) == 0)
				renratorToolBar.callZoomOp(2);
		}
		else if (e.getKeyChar() == '-') {
			// zoom out
			if ((currentDisabledMask & 8) == 0)
				renratorToolBar.callZoomOp(3);
		}
		else if (e.getKeyCode() ==  KeyEvent.VK_UP) {
			// pan up
			if ((currentDisabledMask & 0x40) == 0)
				renratorToolBar.callZoomOp(6);
		}
		else if (e.getKeyCode() ==  KeyEvent.VK_DOWN) {
			// pan down
			if ((currentDisabledMask & 0x80) == 0)
				renratorToolBar.callZoomOp(7);
		}
		else if (e.getKeyCode() ==  KeyEvent.VK_RIGHT) {
			// pan right
			if ((currentDisabledMask & 0x10) == 0)
				renratorToolBar.callZoomOp(4);
		}
		else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			// pan left
			if ((currentDisabledMask & 0x20) == 0)
				renratorToolBar.callZoomOp(5);
		}
		else if (e.getKeyCode() == KeyEvent.VK_HOME) {
			// pan to origin
			if ((currentDisabledMask & 0x100) == 0)
				renratorToolBar.callZoomOp(8);
		}
		else if (e.getKeyCode() ==  KeyEvent.VK_DELETE) {
			// Ctrl+Delete forces removal of a node that is still up, after a confirmation. Plain
			// Delete removes only down nodes.
			if (selectedIndex != -1){
				boolean isForced = e.isControlDown();
				deleteNode(nmsNodeCollection.getNmsNode(selectedIndex),isForced);
			}
		}
		else if (e.getKeyChar() == '$') {
			try {
				NmsNodeCollection nmsNodeCollection = this.nmsNodeCollection;
				RenratorActionListenerCollection.importNCActionPerformed(NmsNodeCollection.getRemoteInstance(currentMeshId), this);
			} catch (RemoteException e1) {
				Debug.error(e1);
			}

		}
		else if (e.getKeyChar() == '@') {
			try {
				NmsRmiUtil.getRmiRemoteObject().changeMrmLogLevel(300);
			} catch (RemoteException e1) {
				Debug.error(e1);
			}
		}
		else if (e.getKeyChar() == '&') {
			try {
				NmsRmiUtil.getRmiRemoteObject().changeMrmLogLevel(500);
			} catch (RemoteException e1) {
				Debug.error(e1);
			}
		}
		else if (e.isShiftDown() && e.isControlDown()) {
			if (e.getKeyCode() == KeyEvent.VK_F9) {
				if (selectedIndex >= 0) {
					// Opening the log download dialog needs the read-write lock. F10 has the same
					// rule. F3 and F11 do not check the lock.
					if ( ! NmsMainPanel.getInstance().getMeshPane(currentMeshId).haveRwLock())
						return;
					NmsNode node = nmsNodeCollection.getNmsNode(selectedIndex);
					NodeLogDownloadDialog dialog = new NodeLogDownloadDialog(NmsView.getInstance(), true, node);
					dialog.setVisible(true);
				}
			}
			else if (e.getKeyCode() == KeyEvent.VK_F5) {
				refreshFromServer(-1, "All node Config Data");
			}
			else if (e.getKeyCode() == KeyEvent.VK_F6) {
				refreshFromServer(7, "All node Mesh Config");
			}
			else if (e.getKeyCode() == KeyEvent.VK_F7) {
				// This refresh runs only after the user presses OK.
				if (JOptionPane.showConfirmDialog(NmsView.getInstance(),Utils.getBundleString("Press_OK_to_put_the_mesh_into_Factory_defaults_after_upgrade_If_you_don't_understand_what_this_means,_press_cancel_to_avoid_serious_problems") +"\n", Utils.getBundleString("Warning"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					refreshFromServer(16, "After Upgrade Fact Def");
				}
			}
			else if (e.getKeyCode() == KeyEvent.VK_F8) {
				refreshFromServer(4, "Mesh Config without Gateways");
			}
			else if (e.getKeyCode() == KeyEvent.VK_F10) {
				if (selectedIndex >= 0) {
					if ( ! NmsMainPanel.getInstance().getMeshPane(currentMeshId).haveRwLock())
						return;

					NmsNode node = nmsNodeCollection.getNmsNode(selectedIndex);
					NodeCliDialog nodeCliDialog = new NodeCliDialog(NmsView.getInstance(), true, node);
					nodeCliDialog.setVisible(true);


				}
			}
			else if (e.getKeyCode() == KeyEvent.VK_F3) {
				if (selectedIndex >= 0) {
					NmsNode node = nmsNodeCollection.getNmsNode(selectedIndex);
					RenratorActionListenerCollection.refreshConfigFromNode(currentMeshId, node, null);
				}
			}

			// for debugging purpose dump the node's collections 
			else if (e.getKeyCode() == KeyEvent.VK_F11) {
				try {
					if (selectedIndex >= 0) {
						NmsNode node = nmsNodeCollection.getNmsNode(selectedIndex);
						NmsLogManager.getLogger().fine("EdgeDebug - Printing nmsNode on client");
						int indent = 0;
						node.printCfg(indent);
						// Prints the client's copy of the node first, then asks the server to
						// print its own copy with the same indent.
						NmsRmiUtil.getRmiRemoteObject().printNodeCfg(currentMeshId, RenratorUtil.getClientId(), node.getNodeIp(), indent);
					} 
					else {
						NmsLogManager.getLogger().fine("EdgeDebug - --------------------------");
						int indent = 0;
						nmsNodeCollection.printCfg(currentMeshId, indent);
						NmsLogManager.getLogger().fine("EdgeDebug - --------------------------");
					}
				} catch(Exception e1) {
					Debug.error(e1);
				}
			}
			// F12 shows the reason of the node's last reboot
			else if (e.getKeyCode() == KeyEvent.VK_F12) {
				if (selectedIndex >= 0) {
					try {
						NmsNode node = nmsNodeCollection.getNmsNode(selectedIndex);
						String resetReason = node.getNodeSysConfig().getNmc().getResetReasonStr();
						String additionalInfo = node.getNodeSysConfig().getNmc().getReset_additional_info();

						// A null reason or info is printed as "null". An exception from the config
						// lookup is only logged.
						String message = resetReason + " : " + additionalInfo;
						JOptionPane.showMessageDialog(NmsView.getInstance(), message, Utils.getBundleString("HotPort_Last_Reboot_Reason"), JOptionPane.INFORMATION_MESSAGE);

					} catch (Exception e1) {
						Debug.error(e1);
					}
				}
			}
			repaint();
		}
		else if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_D || e.getKeyChar() == 'd' || e.getKeyChar() == 'D')) {
			RenratorActionListenerCollection.dfsEnableActionPerformed(currentMeshId, null);
		}
	}

	public void deleteDownNodes(){
		try {
			ArrayList <NmsNode> nodesDown = nmsNodeCollection.getNodesDownList();
			// The user confirms only when every node is down. The head node is kept in any case,
			// because deleteNode refuses it.
			if (nmsNodeCollection.size() == nodesDown.size()){
				String message = "All nodes participating in the mesh are down.\n'Delete Down nodes' will remove all nodes other than headnode.\n" +
						" If you don't want to manage this mesh you can right click on the mesh tab and use the option 'logout of mesh'.\n" +
				"Do you wish to continue? ";
				String title = "Mesh Down";
				if (JOptionPane.showConfirmDialog(this,message,title, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
					return;
			}
			
			for (NmsNode tmpNode : nodesDown) {
				try {
					// Mobile nodes are skipped here and left to deleteDownMobileNodes. A failure
					// on one node is logged and the loop moves on to the rest.
					if ( ! tmpNode.isNodeUp() && ! tmpNode.isMobileNode())
					deleteNode(tmpNode, false);
				}catch (Exception e) {
					Debug.error(e);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}


	public void deleteDownApNodes(){
		Debug.D4_GUI("NmsGraphyPanel::deleteDownApNodes: "+" for mesh ID: " + currentMeshId + ", client ID:" + RenratorUtil.getClientId());

		NmsResult nmsResult = null;
		try {
			try {
				// The views are refreshed even if the remote call threw. A null result then leads
				// to the error dialog.
				nmsResult = NmsRmiUtil.getRmiRemoteObject().deleteAllDownApNodes(currentMeshId, RenratorUtil.getClientId());
			} catch (Exception e) {
				Debug.error(e);
			}
			NmsView.getInstance().refreshAllViews(currentMeshId);
			if (nmsResult == null || ! nmsResult.getReturnStatus())
				SafeMessageDialog.showMessageDialog(this, "Could not perform delete-all operation. The server returned an error code.", "Error", JOptionPane.ERROR_MESSAGE);

		} catch (Exception e) {
			Debug.error(e);
		}
	}
	/**
	 * Checks run in this order: the read-write lock is needed; an up node needs isForced; the head
	 * node is never deleted; an up node also needs a Yes. The local copy is removed only when the
	 * server reports success. The views are refreshed whatever the outcome.
	 */
	public void deleteNode(NmsNode node, boolean isForced){
		if ( ! NmsMainPanel.getInstance().getMeshPane(currentMeshId).haveRwLock())
			return;
		if (node.isNodeUp() && ! isForced)
			return;

		if (node.isHeadNode()){
			return;
		}

		if (node.isNodeUp()) {
			//Ask confirmation
			String message = Utils.getBundleString("This_node_is_currently_participating_in_the_Mesh._Removing_this_node_will_exclude_it_") + "\n" + Utils.getBundleString("from_all_mesh_wide_configuration_changes.") + " "
			+ Utils.getBundleString("Do_you_want_to_remove_it?");
			String title = Utils.getBundleString("Remove_active_node?");
			if (JOptionPane.showConfirmDialog(this,message,title, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
		}

		NmsResult nmsResult = null;

		try {
			nmsResult = NmsRmiUtil.getRmiRemoteObject().deleteNode(currentMeshId, RenratorUtil.getClientId(), node.getNodeIp());
			
			// A null result throws here. That is caught, and then reported by the dialog below.
			if ( nmsResult.getReturnStatus() ) {
				deleteNode(node.getNodeIp());
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		
		FmrpRoutePanel.getInstance().updateFmrpRoutePanel();
		NmsView.getInstance().refreshAllViews(currentMeshId);
		if (nmsResult == null || ! nmsResult.getReturnStatus())
			SafeMessageDialog.showMessageDialog(this, "Could not delete " + node + ". The server returned an error code."
					+ (nmsResult != null ? nmsResult.getReturnMessage() : ""), "Could not delete " + node, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * An exception from the server call is dropped, so nmsResult stays null and the error dialog
	 * is shown.
	 */
	public void deleteApNode(NodeApInfo apNode, boolean isForced){
		if ( ! NmsMainPanel.getInstance().getMeshPane(currentMeshId).haveRwLock())
			return;
		if (apNode.isIsApUp() && ! isForced)
			return;

		NmsResult nmsResult = null;

		try {

			nmsResult = NmsRmiUtil.getRmiRemoteObject().deleteDownApNode(currentMeshId, RenratorUtil.getClientId(), apNode);

		} catch (Exception e) {
		}
		NmsView.getInstance().refreshAllViews(currentMeshId);
		if (nmsResult == null || ! nmsResult.getReturnStatus())
			SafeMessageDialog.showMessageDialog(this, "Could not delete " + apNode.getApSerialNo() + ". The server returned an error code."
					+ (nmsResult != null ? nmsResult.getReturnMessage() : ""), "Could not delete " + apNode.getApSerialNo(), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * selectedIndex is reset so that it never refers to the removed node.
	 */
	public synchronized void deleteNode(int nodeIp) {
		int ipLastChild = nmsNodeCollection.deleteNode(nodeIp + "");
		if (buttonAreas.get(ipLastChild) != null)
			buttonAreas.remove(ipLastChild);
		if (ctrlAreas.get(ipLastChild) != null)
			ctrlAreas.remove(ipLastChild);
		deleteNmsNodeAreas(nodeIp);
		selectedIndex = -1;
	}

	public void deleteDownMobileNodes(){
		try {
			// In controller mode, a mobile entry is sent for deletion when its node is unknown
			// locally or is down. When the server succeeds, regions are dropped for every entry in
			// meshMobileNodeList, not only for the entries that were sent.
			if (nmsNodeCollection.getHeadNode().isControllerMode()){
				ArrayList<ControllerMobileInfo> deleteMobileList  = new ArrayList<ControllerMobileInfo>();
				Iterator nodeIterator = meshMobileNodeList.values().iterator();
				while (nodeIterator.hasNext()) {
					ControllerMobileInfo clientData = (ControllerMobileInfo) nodeIterator.next();
					int nodeIpAddr = clientData.getNodeIpAddr();
					NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIpAddr);
					if (nmsNode == null)
						deleteMobileList.add(clientData);
					else if (nmsNode != null && ! nmsNode.isNodeUp() && (! deleteMobileList.contains(clientData)))
						deleteMobileList.add(clientData);
				}
				ControllerResult controllerResult = null;

				try {
					controllerResult = NmsRmiUtil.getRmiRemoteObject().deleteDownMobileNodes(RenratorUtil.getClientId(), deleteMobileList);
					if (controllerResult.getReturnStatus()){
						Iterator nodeIterator2 = meshMobileNodeList.values().iterator();
						while (nodeIterator2.hasNext()) {
							ControllerMobileInfo clientData = (ControllerMobileInfo) nodeIterator2.next();
							deleteMobileNode(clientData);
						}
					}

				} catch (Exception e) {
					Debug.error(e);
				}
				FmrpRoutePanel.getInstance().updateFmrpRoutePanel();
				NmsView.getInstance().refreshAllViews(currentMeshId);
				if (controllerResult == null || ! controllerResult.getReturnStatus())
					SafeMessageDialog.showMessageDialog(this, "Could not delete the nodes. The server returned an error code."
							+ (controllerResult != null ? controllerResult.getReturnMessage() : ""), "Could not delete ", JOptionPane.ERROR_MESSAGE);
				}else{
					// Outside controller mode, down mobile nodes go through deleteNode. That
					// checks the lock once for each node and refuses nodes that are up.
					ArrayList <NmsNode> nodesDown = nmsNodeCollection.getNodesDownList();

					for (NmsNode tmpNode : nodesDown) {
						try {
							if ( ! tmpNode.isNodeUp() && tmpNode.isMobileNode())
								deleteNode(tmpNode, false);
						}catch (Exception e) {
							Debug.error(e);
						}
					}
				}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Only mobileAreasMap is tested for null; mobileTextAreasMap is used as if it exists whenever
	 * mobileAreasMap does. The selection is cleared even when clientData was not the selected
	 * entry.
	 */
	public synchronized void deleteMobileNode(ControllerMobileInfo clientData){

		if (mobileAreasMap != null){
			mobileAreasMap.remove(clientData);
			mobileTextAreasMap.remove(clientData);
			selectedCtrlMobileInfo = null;
		}
	}

	public synchronized void deleteAllMobileNodes(){
		if (meshMobileNodeList != null) {
			Iterator nodeIterator = meshMobileNodeList.values().iterator();
			while (nodeIterator.hasNext()) {
				ControllerMobileInfo clientData = (ControllerMobileInfo) nodeIterator.next();
				deleteMobileNode(clientData);
			}
		}
		if (foreignMobileNodeList != null) {
			Iterator nodeIterator = foreignMobileNodeList.values().iterator();
			while (nodeIterator.hasNext()) {
				ControllerMobileInfo clientData = (ControllerMobileInfo) nodeIterator.next();
				deleteMobileNode(clientData);
			}
		}
	}

	public synchronized void deleteApNode(int nodeIpAddr) {
		apNodeCollection.deleteNode(nodeIpAddr + "");
	}

	public void setMeshwideConfigEnabled(boolean enabled){
		meshPopupMenu.setMeshwideConfigEnabled(enabled);
	}

	/**
	 * mask is passed unchanged to the server's refreshAllNodes; F5 passes -1. The work runs inside
	 * the working dialog, and errors are shown from within the operation.
	 */
	public void refreshFromServer(final int mask, String forWhat){
		final Runnable operation = new Runnable() {
			public void run() {
				try {

					NmsNodeCollection.getRemoteInstance(currentMeshId).refreshAllNodes(currentMeshId, RenratorUtil.getClientId(), mask);
					NmsView.getInstance().refreshAllViews();
				} catch (RemoteException e) {
					SafeMessageDialog.showMessageDialog(NmsGraphPanel.this,
							"Got an exception. " + e.detail.getMessage(), "Error encountered", JOptionPane.ERROR_MESSAGE);
					Debug.error(e);
				}catch (Exception e) {
					SafeMessageDialog.showMessageDialog(NmsGraphPanel.this,
							"Got an exception. " + e.getCause().getMessage(), "Error encountered", JOptionPane.ERROR_MESSAGE);
					Debug.error(e);
				}
			}
		};
		String message = Utils.getBundleString("Refreshing_") + forWhat + " " + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "...";
		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(currentMeshId, operation, message);
	}
	/**
	 * break leaves only the inner loop, so when several nodes report the same serial the last one
	 * iterated wins. Returns null when there is no match.
	 */
	public NodeApInfo getNodeApInfoForApSerialNo(int apSerial) {
		NodeApInfo tmpNodeApInfo = null;

		Iterator tmpIterator = nmsNodeCollection.values().iterator();
		while(tmpIterator.hasNext()) {
			NmsNode tmpNmsNode = (NmsNode)tmpIterator.next();
			Iterator apIterator = tmpNmsNode.getNodeSysConfig().getFtApInfoHash().values().iterator();
			while(apIterator.hasNext()) {
				NodeApInfo nodeApInfo = (NodeApInfo)apIterator.next();
				if (nodeApInfo.getApSerialNoInt() == apSerial) {
					tmpNodeApInfo = nodeApInfo;
					break;
				}
			}
		}
		return tmpNodeApInfo;
	}

	/**
	 * Returns an empty string for every node.
	 */
	public String getRadarIntfStr(NmsNode node) {

		StringBuffer hsIntfBuff = new StringBuffer();
		boolean isHotspot = false;
		return "";
	}


	/**
	 * Serials are collected without duplicates across all nodes. Their order follows HashMap
	 * iteration.
	 */
	public ArrayList<Integer> getApSerialListForMesh(){

		ArrayList<Integer> apSerialList = new ArrayList<Integer>();
		Iterator<Integer> apIterator = apAndNodeMap.keySet().iterator();
		while(apIterator.hasNext()) {
			Integer nodeIp = apIterator.next();
			Iterator<ApGraphMap> apGraphMapItr = apAndNodeMap.get(nodeIp).keySet().iterator();
			while(apGraphMapItr.hasNext()) {
				ApGraphMap apNode = apGraphMapItr.next();
				Integer apSerial = apNode.getApSerialNo();
				if (! apSerialList.contains(apSerial))
					apSerialList.add(apSerial);
				
			}
		}
		return apSerialList;
	}


	/**
	 * Both mobile region maps are emptied before modelUpdated runs.
	 */
	public void refreshSelectableRegion() {
		mobileAreasMap.clear();
		mobileTextAreasMap.clear();
		modelUpdated();
	}

	public MeshMobileNodeList getMeshMobileNodeList() {
		return meshMobileNodeList;
	}

	/**
	 * Draws a head 10 px long with a 5 px notch; the barbs are half the head length on each side.
	 */
	private void drawArrow(int x1, int y1, int x2, int y2, Graphics g) {
		int arrowFirstLength = 10;
		int arrowSecondLength = 5;
		Polygon arrow = getArrow(x1, y1, x2, y2, arrowFirstLength, arrowSecondLength, 0.5);
		g.drawPolygon(arrow);
	}

	/**
	 * Polygon points for (0,0)->(100,0) with widths 10 and 5: notch (95,0), barb (90,5), tip
	 * (100,0), barb (90,-5), notch (95,0), tail (0,0). drawPolygon closes the shape from the tail
	 * back to the notch, which draws the shaft.
	 */
	private Polygon getArrow(int x1, int y1, int x2, int y2, int width1, int width2, double flatten) {
		int[] point1 = getArrowHeadLine(x1, y1, x2, y2, width1);
		int[] point2 = getArrowHeadLine(x1, y1, x2, y2, width1 - width2);
		int[] point3 = getArrowHeadCrossLine(point1[0], point1[1], x2, y2, flatten);
		Polygon polygon = new Polygon();
		polygon.addPoint(point2[0], point2[1]);
		polygon.addPoint(point3[0], point3[1]);
		polygon.addPoint(x2, y2);
		polygon.addPoint(point3[2], point3[3]);
		polygon.addPoint(point2[0], point2[1]);
		polygon.addPoint(x1, y1);
		return polygon;
	}

	private int[] getArrowHeadLine(int x1, int y1, int x2, int y2, int width) {
		int[] ret = new int[2];
		double len = 0;
		len = width;
		// The endpoints must differ. At zero length the ratio is not finite.
		double length2 = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		// The result is the point that lies width before (x2,y2) on the segment. For
		// (0,0)->(100,0) with width 10, the ratio is 0.9 and the point is (90,0).
		double ratao = 1 - len / length2;
		ret[0] = (int) (ratao * (x2 - x1)) + x1;
		ret[1] = (int) (ratao * (y2 - y1)) + y1;
		return ret;
	}

	private int[] getArrowHeadCrossLine(int sourceX, int sourceY, int targetX, int targetY, double flatten) {
		int[] ret = new int[4];
		int newTargetX = 0;
		int newTargetY = 0;
		// Goes flatten of the way toward the target. The offset to that point is then turned 90
		// degrees to give one barb, and mirrored through the source to give the other. For
		// (90,0)->(100,0) with 0.5, the offset is (5,0) and the barbs are (90,5) and (90,-5).
		newTargetX = (int) ((targetX - sourceX) * flatten + sourceX);
		newTargetY = (int) ((targetY - sourceY) * flatten + sourceY);
		int newSourceX = sourceX + sourceY - newTargetY;
		int newSourceY = sourceY + newTargetX - sourceX;
		int x1 = newSourceX + (sourceX - newSourceX) * 2;
		int y1 = newSourceY + (sourceY - newSourceY) * 2;
		ret[0] = newSourceX;
		ret[1] = newSourceY;
		ret[2] = x1;
		ret[3] = y1;
		return ret;
	}

	public void dispose() {
		super.dispose();
	}

	// =====================================
	// utility classes
	// =====================================
	class EdgeDrawn {
		String sourceNodeIpString;
		int    sourcePort;
		String destNodeIpString;
		int    destPort;

		EdgeDrawn(String sourceNodeIpString, int sourcePort, String destNodeIpString, int destPort){
			this.sourceNodeIpString = sourceNodeIpString;
			this.sourcePort = sourcePort;
			this.destNodeIpString = destNodeIpString;
			this.destPort = destPort;
		}

		public String toString(){
			return "Edge " + sourceNodeIpString +" port " + sourcePort + " to " + destNodeIpString + " port " + destPort; 
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || o.getClass() != getClass()) return false;
			EdgeDrawn castedObj = (EdgeDrawn) o;

			// Both IP strings must be non-null for equals, while hashCode maps null to 0. Both
			// methods use the same four fields.
			return  sourceNodeIpString.equals( castedObj.sourceNodeIpString ) &&
			sourcePort == ( castedObj.sourcePort ) &&
			destNodeIpString.equals(castedObj.destNodeIpString) &&
			destPort == ( castedObj.destPort ) ;
		}

		@Override
		public int hashCode() {
			int hash = 7;
			hash = 31 * hash + (sourceNodeIpString == null ? 0 : sourceNodeIpString.hashCode());
			hash = 31 * hash + sourcePort;
			hash = 31 * hash + (destNodeIpString == null ? 0 : destNodeIpString.hashCode());
			hash = 31 * hash + destPort;
			return hash;
		}

	}

}
