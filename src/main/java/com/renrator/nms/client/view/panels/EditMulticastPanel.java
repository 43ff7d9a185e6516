/*
 * Builds the edit view for one existing multicast group: it shows the group address, lists the
 * mesh's eligible nodes on the left and the group's current members on the right of a dual-list
 * control. The constructor loads the node collection for the current mesh and keeps the
 * per-node-type config map; then the components are built and filled. On OK, doOk writes the
 * chosen member list into the multicast entry of every config in that map and hands the map to the
 * base panel as the result.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.DisabledList;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class EditMulticastPanel extends AbstractConfigPanel{
	
	/**
	 * Mesh id read once at construction; the same id is used to load nodes, to check the mesh in
	 * doOk and as configMeshId.
	 */
	private int currentMeshId;
	/**
	 * One MeshwideConfig per node type; doOk updates every entry, not only the one for the head
	 * node's type.
	 */
	private HashMap<String, MeshwideConfig> mcMap;
	private String nodeType;
	
	/**
	 * The order matters: the collection and map must be loaded before initData reads them, and
	 * castDualListPanel only exists once initComponents has built dualListPanel.
	 */
	public EditMulticastPanel(int multicastIp, HashMap<String, MeshwideConfig> mcMap) {
		currentMeshId = NmsView.getInstance().getCurrentMeshId();

		// Any failure here is rethrown, as the panel cannot be built without the node collection
		// and config map.
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			nodeType = nmsNodeCollection.getHeadNode().getNodeSysConfig().getNodeType();
			mc = mcMap.get(nodeType);
			this.mcMap = mcMap;
		} catch (Exception e) {
			throw new IllegalStateException("Unable to load multicast configuration for mesh " + currentMeshId, e);
		}
		curMulticastIp = multicastIp;
		initComponents();
		castDualListPanel = (DualListPanel)dualListPanel;
		NewMulticastPanel.addActionListeners(castDualListPanel);
		initData();
	}

    private void initComponents() {
		//GEN-BEGIN:initComponents
		jPanel1 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		ipLabel = new javax.swing.JLabel();
		jPanel3 = new javax.swing.JPanel();
		jLabel4 = new javax.swing.JLabel();
		// Held in a JPanel-typed field, so the constructor casts it to reach the list models.
		dualListPanel = new DualListPanel("Available Nodes", "Multicast Nodes");

		setLayout(new java.awt.BorderLayout());

		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));

		jPanel1.setAlignmentX(0.0F);
		jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel1.setText(Utils.getBundleString("Multicast_IP_Address:"));
		jPanel2.add(jLabel1);

		jPanel2.add(ipLabel);

		jPanel1.add(jPanel2);

		jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		jLabel4.setText(Utils.getBundleString("(Remove_all_nodes_to_delete_this_Multicast_IP_Address)"));
		jPanel3.add(jLabel4);

		jPanel1.add(jPanel3);

		add(jPanel1, java.awt.BorderLayout.NORTH);

		add(javax.swing.Box.createRigidArea(new java.awt.Dimension(0, 30)));
		dualListPanel.setAlignmentX(0.0F);
		add(dualListPanel, java.awt.BorderLayout.CENTER);

		//GEN-END:initComponents
    }
      
    /**
     * The left list comes from the node collection; the right list is cleared and then refilled
     * with the group's current members, so repeated calls do not duplicate entries.
     */
    private void initData() {
    	String curMulticastIpString = RenratorIpAddress.getIpAddressString(curMulticastIp);
		if(curMulticastIpString.equals("224.255.255.255"))	{
			ipLabel.setText("ALL");
		}
		else	{
			ipLabel.setText(curMulticastIpString);
		}
		Collection nodes = nmsNodeCollection.values();
		for (Iterator iter = nodes.iterator(); iter.hasNext(); ) {
			NmsNode node = (NmsNode) iter.next();
			// Mobile nodes and standby gateway servers are never offered as members.
			if (node.isMobileNode() || node.isStandbyGwServer())
				continue;

			// Twinned nodes use their unique string so the two twins can be told apart in the
			// list.
			if (node.hasTwin())	{
				castDualListPanel.leftListModel.addElement(new ComboItem(node.toUniqueString(), node.isNodeUp()));
			}
			else	{
				castDualListPanel.leftListModel.addElement(new ComboItem(node.toString(), node.isNodeUp()));	
			}
		}
		
		// set the first valid index to the first available node in the available node list
		((DisabledList)castDualListPanel.leftList).setFirstValidIndex();
		
		// clear any nodes that may be present in the selected node list
		castDualListPanel.rightListModel.clear();
		
		ArrayList<String> nodeArray = ShowMulticastPanel.getMulticastNodeStrings(curMulticastIp, nmsNodeCollection);
		for(String nodeString : nodeArray)	{
			castDualListPanel.rightListModel.addElement(nodeString);
		}
		
		// select the first node in the multicast node list
		castDualListPanel.rightList.setSelectedIndex(0);
    }
    
	@Override
	public boolean doOk(Object arg) {
		ConfigDialog d = (ConfigDialog)Utils.getDialog(this);
		if (!ConfigDialog.checkMeshwideNodesDown(currentMeshId))
			return false;

		for(MeshwideConfig mwc : mcMap.values())	{
			MulticastConfig curMulticastConfig = ShowMulticastPanel.getMulticastConfig(curMulticastIp , mwc);
			//if no node is present in the selected nodes list, set AddFlag to 0. This shall lead to the deletion of curMulticastIp. 
			int nodeCount = castDualListPanel.rightListModel.getSize();
			// An empty member list sets the flag to 0, which removes this address from every node
			// type's config.
			if (nodeCount < 1)	{
				curMulticastConfig.setAddFlag((byte)0);
			}
            //if at least one node is selected in selected nodes list, set AddFlag to 1
			else	{
				curMulticastConfig.setAddFlag((byte)1);
				// The IP list is rebuilt from scratch, so members removed in the dialog drop out;
				// names that do not resolve to a node are skipped.
				curMulticastConfig.getNodeIpArray().clear();
				for (int i=0; i<nodeCount; i++) {
					String nodeString = castDualListPanel.rightListModel.getElementAt(i).toString();
					// The lookup helper expects an interface string, so " port 1" is appended to
					// the plain node name.
					String interfaceString = nodeString + " port 1";
					NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);

					// add the node to the multicast group
					if (myNode != null)
						curMulticastConfig.addNodeIp(myNode.getNodeIp());
				}
			}
		}
		// Publishes the whole map and mesh id through the base panel's fields only after a
		// successful update.
		config = mcMap;
		configMeshId = currentMeshId;
		return true;
	}

	@Override
	public void doCancel(Object arg) {
	}
	
	/**
	* @param args the command line arguments
	*/
	public static void main(String args[]) 	{
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				new ConfigDialog(new javax.swing.JFrame(), true, "Multicast Groups", new EditMulticastPanel(0, null), null).setVisible(true);
			}
		});
	}

	//GEN-BEGIN:variables
	// Variables declaration - do not modify			
	private NmsNodeCollection nmsNodeCollection = null;
	private MeshwideConfig mc;
	private DualListPanel castDualListPanel;
	private javax.swing.JPanel dualListPanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	/**
	 * The group address in int form, converted to dotted text for display.
	 */
	int curMulticastIp;
	private final int FIELD_ARRAY_SIZE = 4;
	private javax.swing.JLabel ipLabel;
	private javax.swing.JTextField[] fieldArray = new javax.swing.JTextField[FIELD_ARRAY_SIZE];
	//GEN-END:variables
}
