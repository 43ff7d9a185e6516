/*
 * Maintains the root of a JTree listing a controller's access points under their AP groups.
 * refreshTreeModel rebuilds the children from the controller's AP map, reusing cached group and AP
 * nodes keyed by group name and by serial. It leaves out APs already in the coverage-gap group map
 * or on the ApTpcView serial list. addNode and removeNode go through the model given to
 * setTreeModel, and addNode also needs setTree. setSelected spreads a checked state down the
 * subtree.
 */
package com.renrator.nms.ap.client.tpc;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.ctrl.client.util.NmsCtrlLogManager;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.CoverageGapDetectionInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

public class ApTreeNode extends DefaultMutableTreeNode {

	private DefaultMutableTreeNode apGroupTree;
	/**
	 * Group nodes cached by group name so each refresh reuses the same node objects; refreshes add
	 * or relabel entries here.
	 */
	private HashMap<String, ApTreeNode> apGroupMap = new HashMap<String, ApTreeNode>();
	private DefaultMutableTreeNode apNode;
	/**
	 * AP nodes cached by the decimal string of the serial, so serial 1001 is stored under "1001".
	 */
	private HashMap<String, ApTreeNode> apNodeMap = new HashMap<String, ApTreeNode>();
	private JTree tree;
	private DefaultTreeModel treeModel;
	protected boolean isSelected;

	public ApTreeNode(Object userObject) {
		super(userObject);

	}

	public void setTreeModel(DefaultTreeModel treeModel) {
		this.treeModel = treeModel;
	}

	public void setTree(JTree jTree) {
		this.tree = jTree;
	}

	/**
	 * Removes through the tree model so its listeners are notified; a node with no parent is left
	 * untouched.
	 */
	public void removeNode(DefaultMutableTreeNode currentNode) {
		MutableTreeNode parent = (MutableTreeNode) (currentNode.getParent());
		if (parent != null) {
			treeModel.removeNodeFromParent(currentNode);
			return;
		}
	}

	/**
	 * A null parent means this root, and only insertions under this root take effect, at index 0
	 * and only if the child is not there yet. setTree and setTreeModel must be called first; any
	 * exception, such as a missing tree, is logged and the insert is skipped.
	 */
	public void addNode(DefaultMutableTreeNode parent, DefaultMutableTreeNode childNode) {

		if (parent == null) {
			parent = this;
		}
		try {

			if (parent == this) {
				tree.scrollPathToVisible(new TreePath(childNode.getPath()));
				if (parent.getIndex(childNode) == -1) {
					this.treeModel.insertNodeInto(childNode, parent, 0);
				}

			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * synchronized so two refreshes on the same root cannot interleave their edits to the caches
	 * and children; children are changed with add and removeFromParent directly, which fires no
	 * tree model events.
	 */
	public synchronized void refreshTreeModel(ControllerNode controllerNode) {

		try {

			HashMap<String, ControllerApInfo> ctrlApInfoMap = controllerNode.getControllerSysConfig().getControllerApMap();
			RenratorNMS.getRemoteStandaloneApMgr();
			ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
			RenratorNMS.getRemoteApGroupMgr(0);
			CoverageGapDetectionInfo cInfo = controllerNode.getControllerSysConfig().getCgdInfo();
			ArrayList<String> apGrpArray = new ArrayList<String>();
			// Cached AP nodes are detached first. The group pass re-attaches those still shown.
			for (ApTreeNode cachedApNode : apNodeMap.values()) {
				// Cached nodes that the passes below skip stay detached but remain in apNodeMap.
				cachedApNode.removeFromParent();
			}

			// Collects distinct group names in first-seen order; a repeated name only logs.
			for (ControllerApInfo ctrlApInfo : ctrlApInfoMap.values()) {
				String apGroupName = ctrlApInfo.getApGroupName();
				if (!apGrpArray.contains(apGroupName)) {
					NmsCtrlLogManager.info("APCV LOG:Add AP Group to the tree model for CGD: " + apGroupName);
					apGrpArray.add(apGroupName);
				} else
					NmsCtrlLogManager.info("APCV LOG:AP Group already present in the apGrpArray: " + apGroupName);

			}

			for (int i = 0; i < apGrpArray.size(); i++) {

				ApTreeNode apGroupTreeNode = apGroupMap.get(apGrpArray.get(i));
				if (apGroupTreeNode == null) {

					// node type 1: AP group
					ApTreeNodeInfo apGroupInfo = new ApTreeNodeInfo(apGrpArray.get(i), 1);
					apGroupTreeNode = new ApTreeNode(apGroupInfo);
					apGroupMap.put(apGrpArray.get(i), apGroupTreeNode);
				} else {
					ApTreeNodeInfo nodeInfo = (ApTreeNodeInfo) (apGroupTreeNode.getUserObject());
					nodeInfo.setText(apGrpArray.get(i));
				}

				// add moves an already attached group node to the end of this root's children, so
				// groups end up in apGrpArray order.
				this.add(apGroupTreeNode);
				for (ControllerApInfo ctrlApInfo : ctrlApInfoMap.values()) {
					NmsCtrlLogManager.info("APCV LOG: AP Info from controller :" + ctrlApInfo.getApSerialNo());
					ApNode apNode = null;
					if (apGrpArray.get(i).equals(ctrlApInfo.getApGroupName())) {

						try {
							Integer apSerial = ctrlApInfo.getApSerialInt();
							// An AP already in the coverage-gap group map or on the view's serial
							// list gets no node in this refresh.
							if (cInfo.getApGroupIdMap().containsKey(apSerial)
									|| ApTpcView.getNewInstance(controllerNode).getApSerialList().contains(apSerial)) {
								NmsCtrlLogManager.info("APCV LOG: Already AP Info is used for CGD Computation :" + ctrlApInfo.getApSerialNo());
								continue;
							}

							apNode = apNodeCollection.getApNode(ctrlApInfo.getApSerialInt());

						} catch (Exception e) {
							// If the lookup throws, apNode stays null and the label falls back to
							// the serial form below.
							Debug.error(e);
						}

						ApTreeNode treeApNode = apNodeMap.get(ctrlApInfo.getApSerialInt() + "");

						if (treeApNode == null) {

							String serialNo = ctrlApInfo.getApSerialNo();
							// Label is the ApNode's text when one was found, otherwise "HOTPOINT -
							// " plus the serial, e.g. "HOTPOINT - 1001".
							String apString = apNode != null ? apNode.toString() : "HOTPOINT - " + serialNo;

							// node type 2: AP
							ApTreeNodeInfo apNodeInfo = new ApTreeNodeInfo(apString, 2);
							apNodeInfo.setNodeId(ctrlApInfo.getApSerialInt());
							apNodeInfo.setValue(ctrlApInfo);
							apNodeInfo.setApNode(apNode);
							treeApNode = new ApTreeNode(apNodeInfo);
							apNodeMap.put(ctrlApInfo.getApSerialInt() + "", treeApNode);
						} else {
							// A cached node is relabelled and given the fresh controller info and
							// ApNode rather than replaced, so the same object stays in the tree.
							String serialNo = ctrlApInfo.getApSerialNo();
							String apString = apNode != null ? apNode.toString() : "HOTPOINT - " + serialNo;
							ApTreeNodeInfo nodeInfo = (ApTreeNodeInfo) (treeApNode.getUserObject());
							nodeInfo.setText(apString);
							nodeInfo.setValue(ctrlApInfo);
							nodeInfo.setApNode(apNode);
						}

						NmsCtrlLogManager.info("APCV LOG: ADD AP Info to AP Tree View :" + ctrlApInfo.getApSerialNo());
						apGroupTreeNode.add(treeApNode);
					}
				}
			}
			// Second pass over every AP: an eligible AP with no cached node gets a new node
			// directly under the root, while APs handled by the group pass are already cached and
			// only log.
			for (ControllerApInfo ctrlApInfo : ctrlApInfoMap.values()) {
				ApNode apNode = apNodeCollection.getApNode(ctrlApInfo.getApSerialInt());
				ApTreeNode treeApNode = apNodeMap.get(ctrlApInfo.getApSerialInt() + "");
				Integer apSerial = ctrlApInfo.getApSerialInt();
				if (cInfo.getApGroupIdMap().containsKey(apSerial) || ApTpcView.getNewInstance(controllerNode).getApSerialList().contains(apSerial)) {
					NmsCtrlLogManager.info("APCV LOG: Already AP Info is used for CGD Computation :" + ctrlApInfo.getApSerialNo());
					continue;
				}
				if (treeApNode == null) {
					String serialNo = ctrlApInfo.getApSerialNo();
					String apString = apNode != null ? apNode.toString() : "HOTPOINT - " + serialNo;
					ApTreeNodeInfo apNodeInfo = new ApTreeNodeInfo(apString, 2);
					apNodeInfo.setNodeId(ctrlApInfo.getApSerialInt());
					apNodeInfo.setValue(ctrlApInfo);
					apNodeInfo.setApNode(apNode);
					treeApNode = new ApTreeNode(apNodeInfo);
					apNodeMap.put(ctrlApInfo.getApSerialInt() + "", treeApNode);
					this.add(treeApNode);
				} else
					NmsCtrlLogManager.info("APCV LOG: Already AP Info is added to AP Tree View :" + ctrlApInfo.getApSerialNo());
			}

		} catch (Exception e) {
			// Any failure stops the refresh where it is and is only logged, so the tree can be
			// left partly rebuilt.
			NmsCtrlLogManager.info("APCV LOG: Exception occurred :" + e.getMessage());
			Debug.error(e);
		}

	}

	/**
	 * @return Returns the isSelected.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * @param isSelected
	 *            The isSelected to set.
	 */
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
		// children stays null until a child is first added; the flag is pushed recursively to
		// every descendant, and the cast requires all children to be ApTreeNode.
		if (children != null) {
			Enumeration e = children.elements();
			while (e.hasMoreElements()) {
				ApTreeNode node = (ApTreeNode) e.nextElement();
				node.setSelected(isSelected);
			}
		}
	}

}
