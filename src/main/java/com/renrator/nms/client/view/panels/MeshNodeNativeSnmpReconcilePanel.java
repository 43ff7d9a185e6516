/*
 * Offers one radio button per group of mesh nodes that share a native SNMP configuration and
 * records the group the user picks. The constructor builds the warning text, lays out the panel,
 * then adds the groups from a MeshwideConfigHashTable created with type 7. Each group is keyed by
 * its first node. doOk stores the chosen group's first node, which a caller reads through
 * getSelectedNode.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A panel to select reconciling nodeset
 */
public class MeshNodeNativeSnmpReconcilePanel extends AbstractConfigPanel {
	//FIXME: Should be in resource bundle
	private static String HELP_TOPIC_ID = "";
	
	int currentMeshId=0;

	/** Creates new form MeshNodeNativeSnmpReconcilePanel */
	public MeshNodeNativeSnmpReconcilePanel(int meshId) {
		currentMeshId=meshId;
		String message = Utils.getBundleString("Please_select_a_node_set_for_reconcile_from_the_list.") + " "
				+ Utils.getBundleString("SNMP_reconcile_waning");
		natvieSnmpComment = new WrappingLabel(message,true);
		initComponents();
		initData();
	}


	/**
	 * this method is called from within the constructor to initialize the form.
	 */
	private void initComponents()
	{
		jPanel1 = new javax.swing.JPanel();
		// natvieSnmpComment is a WrappingLabel, yet it is stored in a JTextArea field, so
		// WrappingLabel is a JTextArea type.
		jTextArea1 = natvieSnmpComment;
		jPanel2 = new javax.swing.JPanel();

		setPreferredSize(new java.awt.Dimension(500, 350));
		setLayout(new java.awt.BorderLayout());

		jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanel1.setLayout(new java.awt.BorderLayout(0, 10));

		
		jPanel1.add(jTextArea1, java.awt.BorderLayout.NORTH);

		jPanel2.setMinimumSize(new java.awt.Dimension(20, 20));
		jPanel2.setPreferredSize(new java.awt.Dimension(500, 500));
		jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.Y_AXIS));
		jPanel1.add(jPanel2, java.awt.BorderLayout.CENTER);

		add(jPanel1, java.awt.BorderLayout.CENTER);

	}

	/**
	 * Key is the first node of each group, giving one entry per radio button.
	 */
	private HashMap<NmsNode,JRadioButton> radioBtnHash = new HashMap<NmsNode, JRadioButton>();
	private NmsNode selectedNode = null;

	private void initData() {
		MeshwideConfigHashTable mwCfgHash = new MeshwideConfigHashTable(currentMeshId, 7);
		HashMap<Integer, ArrayList<NmsNode>> snmpCfgHash = mwCfgHash.getMeshNodeNativeSnmpHash();
		buttonGroup = new ButtonGroup();
		// Each group adds two rows to jPanel2: a left-aligned radio button, then a wrapping label
		// with the node names.
		for (ArrayList<NmsNode> nodeArray: snmpCfgHash.values()) {
			JPanel rPanel = new JPanel();
			JPanel lPanel = new JPanel();
			JRadioButton rb = new JRadioButton();
			NmsNode firstNode = null;
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < nodeArray.size(); i++) {
				NmsNode n = nodeArray.get(i);
				if (i == 0)
					firstNode = n;
				sb.append(n.toString());
				// The separator goes only between names, so nodes a and b give "a, \nb".
				if (i + 1 < nodeArray.size())
					sb.append(", \n");
			}
			rb.setText(Utils.getBundleString("Nodes_sharing_this_configuration")+":");
			WrappingLabel nodesLabel = new WrappingLabel(sb.toString(),true);
			nodesLabel.setAlignmentX(LEFT_ALIGNMENT);
			rPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			lPanel.setLayout(new BoxLayout(lPanel, BoxLayout.Y_AXIS));
			buttonGroup.add(rb);
			rPanel.add(rb);
			lPanel.add(nodesLabel);
			jPanel2.add(rPanel);
			jPanel2.add(lPanel);
			radioBtnHash.put(firstNode, rb);
		}
	}

	public void doCancel(Object o) {

	}

	/**
	 * The ButtonGroup allows one selection at most, so HashMap order does not matter: the first
	 * selected button found is the only one. If none is selected, an error is shown and false is
	 * returned.
	 */
	public boolean doOk(Object o) {
		boolean selected = false;
		for (NmsNode n: radioBtnHash.keySet()) {
			JRadioButton radioBtn = radioBtnHash.get(n);
			if (radioBtn.isSelected()) {
				selected = true;
				setSelectedNode(n);
				break;
			}
		}
		if (!selected) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_select_a_node_set_from_the_list."), Utils.getBundleString("No_Node_Set_Is_Selected"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

	// The variable to the components
	private javax.swing.ButtonGroup buttonGroup; 
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JTextArea jTextArea1;
	private WrappingLabel natvieSnmpComment;
	/**
	 * @return the selectedNode
	 */
	public NmsNode getSelectedNode() {
		return selectedNode;
	}

	/**
	 * @param selectedNode the selectedNode to set
	 */
	public void setSelectedNode(NmsNode selectedNode) {
		this.selectedNode = selectedNode;
	}

	/**
	 * Builds the panel for a fixed mesh id inside an OkCancelDialog over the main view frame.
	 */
	public static void main(String[] args) {
		Frame topFrame = NmsView.getInstance();
		int meshId = 155;
		OkCancelDialog dialog = new OkCancelDialog(topFrame, true,
				Utils.getBundleString("Compare_MeshNodeSnmp_Configuration"),
				new MeshNodeNativeSnmpReconcilePanel(meshId),
				Utils.getBundleString("Ok"), Utils.getBundleString("Cancel"));
	}

}
