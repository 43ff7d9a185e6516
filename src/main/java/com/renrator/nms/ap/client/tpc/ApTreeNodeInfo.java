package com.renrator.nms.ap.client.tpc;

import com.renrator.nms.ap.model.ApNode;

import javax.swing.Icon;

/**
 * User object of an ApTreeNode: the label shown in the AP tree and the node type (1 AP group,
 * 2 AP, 3 AP of a controller). AP entries carry the controller's ControllerApInfo as value and
 * the AP's serial number as node id.
 */
public class ApTreeNodeInfo {

	private String text;
	private int type;
	private int nodeId;
	private Object value;
	private ApNode apNode;
	private Icon icon;

	public ApTreeNodeInfo(String text, int type) {
		this.text = text;
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public ApNode getApNode() {
		return apNode;
	}

	public void setApNode(ApNode apNode) {
		this.apNode = apNode;
	}

	/** Own icon of this entry; null lets the renderer use the tree's icon for getIconName(). */
	public Icon getIcon() {
		return icon;
	}

	/** Key into the tree's icon table: "M" for an AP group, "A" for an AP. */
	public String getIconName() {
		return type == 1 ? "M" : "A";
	}

	public String toString() {
		return text;
	}
}
