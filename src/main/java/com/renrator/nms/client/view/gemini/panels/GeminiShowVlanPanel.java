/*
 * Shows the VLANs of the current mesh as a list on the left and, for the selected entry, a table
 * of its member interfaces on the right. The constructor fetches the node collection and mesh
 * config once. initData rebuilds the list from that collection and restores a selection, and
 * updateRightList fills the table for whatever is selected. Both buttons open a configuration
 * dialog, then call initData, which re-reads the same collection object and reselects the entry at
 * the saved index.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.NodeVlanTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.client.view.panels.VlanTrunkPanel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.VlanGroupTools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public class GeminiShowVlanPanel extends javax.swing.JPanel
{

		/**
		 * Creates new form GeminiShowVlanPanel
		 */
		public GeminiShowVlanPanel() {
				// The mesh id, node collection and head mesh config are read once here and reused
				// by every later refresh; any checked failure is rethrown unchecked, so
				// construction fails rather than leaving the collection null.
				currentMeshId = NmsView.getInstance().getCurrentMeshId();
				try {
						nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
						meshwideConfig = nmsNodeCollection.getHeadMeshConfig();

				} catch (Exception e) {
						throw new RuntimeException(e);
				}
				modelUpdate = NmsView.getInstance().getNmsMainPanel();

				// Both list models must exist before initComponents, because it binds
				// vlanListModel to the JList and JList.setModel rejects a null model.
				vlanListModel = new DefaultListModel();
				interfaceListModel = new SortedListModel();
				initComponents();

				// Runs after initComponents because it selects entries in vlanList and fills the
				// table.
				initData();
		}

		/** This method is called from within the constructor to
			 * initialize the form.
			 */
		@SuppressWarnings("unchecked")
		// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
		private void initComponents() {

				jPanel4 = new javax.swing.JPanel();
				jPanel2 = new javax.swing.JPanel();
				jLabel2 = new javax.swing.JLabel();
				jScrollPane1 = new javax.swing.JScrollPane();
				vlanList = new javax.swing.JList();
				jPanel3 = new javax.swing.JPanel();
				jLabel3 = new javax.swing.JLabel();
				// rightRenratorTableModel comes from its field initializer, which runs before the
				// constructor body, so it is already non-null here.
				jPanel5 = new RenratorJTablePanel(rightRenratorTableModel);
				jPanel1 = new javax.swing.JPanel();
				newButton = new javax.swing.JButton();
				trunkButton = new javax.swing.JButton();

				setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
				setPreferredSize(new java.awt.Dimension(886, 185));
				setLayout(new java.awt.BorderLayout());

				// One row with as many columns as children and a 30-pixel gap, so the VLAN list
				// and the interface table sit side by side at equal widths.
				jPanel4.setLayout(new java.awt.GridLayout(1, 0, 30, 0));

				jPanel2.setLayout(new java.awt.BorderLayout());

				jLabel2.setText(Utils.getBundleString("VLANs"));
				jPanel2.add(jLabel2, java.awt.BorderLayout.NORTH);

				jScrollPane1.setMinimumSize(new java.awt.Dimension(150, 80));

				vlanList.setModel(vlanListModel);
				vlanList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
				// Cell width comes from this 32-character prototype instead of from measuring
				// every entry.
				vlanList.setPrototypeCellValue("12345678901234567890123456789012");
				vlanList.setVisibleRowCount(6);
				vlanList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
						public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
								vlanChanged(evt);
						}
				});
				jScrollPane1.setViewportView(vlanList);

				jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

				jPanel4.add(jPanel2);

				jPanel3.setLayout(new java.awt.BorderLayout());

				jLabel3.setText(Utils.getBundleString("Interface_List"));
				jPanel3.add(jLabel3, java.awt.BorderLayout.NORTH);

				jPanel5.setMinimumSize(new java.awt.Dimension(150, 80));
				jPanel5.setPreferredSize(new java.awt.Dimension(258, 98));
				jPanel3.add(jPanel5, java.awt.BorderLayout.CENTER);

				jPanel4.add(jPanel3);

				add(jPanel4, java.awt.BorderLayout.CENTER);

				jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

				newButton.setText(Utils.getBundleString("Edit_VLAN_Interfaces..."));
				newButton.setToolTipText(Utils.getBundleString("Create_a_new_VLAN"));
				newButton.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
								popupNewVlan(evt);
						}
				});
				jPanel1.add(newButton);

				trunkButton.setText(vlanOrHybridText());
				trunkButton.setToolTipText(vlanOrHyridToolTipText());
				trunkButton.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent evt) {
								popupEditTrunk(evt);
						}
				});
				jPanel1.add(trunkButton);

				add(jPanel1, java.awt.BorderLayout.SOUTH);
		} // </editor-fold>//GEN-END:initComponents

		private void configureControllerTable() {
				// Treats the generic jPanel5 as the table panel and allows selecting several
				// non-contiguous rows.
				castVlanNodeTablePanel = (RenratorJTablePanel) jPanel5;
				castVlanNodeTablePanel.setColumnWidthAndTooltips();
				castVlanNodeTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		}


		private void popupEditTrunk(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_popupEditTrunk
				// Remembered so the initData call after the dialog reselects the same list
				// position.
				selectedVlanIndex = vlanList.getSelectedIndex();


				new ConfigDialog(com.renrator.nms.client.util.Utils.getFrame(GeminiShowVlanPanel.this), true, Utils.getBundleString("VLAN_Trunks"), new VlanTrunkPanel(), modelUpdate).setVisible(true);

				// Runs once setVisible returns, rebuilding the list and table from the collection.
				initData();
		}//GEN-LAST:event_popupEditTrunk

		private void popupNewVlan(java.awt.event.ActionEvent evt)//GEN-FIRST:event_popupNewDialog
		{
				boolean showDialog = false;
				boolean isInteropSet = meshwideConfig.getMmc().getInterOperability() == 1 ? true : false;
				VlanConfigPanel vlanConfigPanel = new VlanConfigPanel();
				// The dialog is refused only when the config panel has no nodes and the
				// interoperability flag equals 1; with zero nodes and any other flag value the
				// dialog still opens.
				if (vlanConfigPanel.getNodeCount() == 0 && meshwideConfig.getMmc().getInterOperability() == 1) {
						JOptionPane.showMessageDialog(this, Utils.getBundleString("There_are_no_nodes_available_for_VLAN_Configuration."), "Configuration Issue!", JOptionPane.INFORMATION_MESSAGE);

				} else {
						selectedVlanIndex = vlanList.getSelectedIndex();


						new ConfigDialog(com.renrator.nms.client.util.Utils.getFrame(GeminiShowVlanPanel.this), true, Utils.getBundleString("VLAN_Configuration"), vlanConfigPanel, modelUpdate).setVisible(true);

				}






				// Runs whether or not the dialog was shown.
				initData();
		}//GEN-LAST:event_popupNewDialog


		private void vlanChanged(javax.swing.event.ListSelectionEvent evt)//GEN-FIRST:event_vlanChanged
		{//GEN-HEADEREND:event_vlanChanged
				updateRightList();
		}//GEN-LAST:event_vlanChanged

	private void initData() {
        vlanListModel.clear();
        
        // A TreeSet of Integer iterates in ascending numeric order, so entries appear as for
        // example 1, 10, 200, never in string order.
        TreeSet<Integer> existingVlans = VlanGroupTools.getAllVlans(nmsNodeCollection);
        for(Integer vlanInteger : existingVlans)
        {
            String vlanString = vlanInteger.toString();
            vlanListModel.addElement(vlanString);
        }

        // Trunk at the end of the list
        ArrayList<String> interfaces = VlanGroupUtils.getVlanTrunkInterfaces(nmsNodeCollection);
        // The trunk sentinel is appended last, and only when at least one trunk interface exists,
        // so numeric entries keep indexes 0 to n-1.
        if (interfaces.size() > 0) {
            vlanListModel.addElement(trunkString);
        }


        if (vlanListModel.getSize() != 0) {
            // Index -1 (nothing selected) falls back to the first entry; an index past the end is
            // clamped. For example, with index 4 saved and the list shrunk to 4 entries, entry 3
            // is selected.
            if (selectedVlanIndex < 0) {
                vlanList.setSelectedIndex(0);
            } else if (selectedVlanIndex < vlanListModel.getSize()) {
                vlanList.setSelectedIndex(selectedVlanIndex);
            } else {
                vlanList.setSelectedIndex(vlanListModel.getSize() - 1);
            }
        }

		// Called explicitly because an empty list sets no selection, so no selection event would
		// clear or refresh the table.
		updateRightList();
	}

	private void updateRightList() {
        // The table is emptied first, so a null selection or the hybrid sentinel leaves it empty.
        clearVlanInterfaces();
        Integer vlanIdx = -1;

        String vlanString = (String) vlanList.getSelectedValue();
        if(vlanString != null) {
            // Sentinels are compared before parsing, since they are not numbers and parseInt would
            // throw on them.
            if(vlanString.equals(trunkString) ) {
                showVlanTrunkInterfaces();
                return;
            } else if(vlanString.equals(hybridTrunkString) ) {
                return;
            }

            // Every other entry was produced by Integer.toString in initData, so it parses back to
            // the VLAN id.
            vlanIdx = Integer.parseInt(vlanString);
            showVlanInterfaces(vlanIdx);
        }
	}

	private void showVlanInterfaces(int vlanIndex) {

		interfaceListModel.clear();

		ArrayList<String> interfaces = VlanGroupUtils.getVlanInterfaces(vlanIndex, nmsNodeCollection);

		// One row per member interface: node name, model, port, PVID and tagged state.
		String[][] rightTableArry = new String[interfaces.size()][5];

		Iterator iter = interfaces.iterator();

		int row = 0;
		while (iter.hasNext()) {
			String interfaceString = ((String) iter.next());

			NmsNode nmsNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
			boolean tagged = VlanGroupUtils.getVlanIsTagged(interfaceString);
			rightTableArry[row][0] = nmsNode.toString();
			rightTableArry[row][1] = nmsNode.getModelMiniString();
			rightTableArry[row][2] = "" +  VlanGroupUtils.getInterfacePort(interfaceString);
			rightTableArry[row][3] = "" + VlanGroupUtils.getPvidForInterfaceString(interfaceString, nmsNodeCollection);
			rightTableArry[row][4] = tagged ? "Enabled" : "Disabled";

			row++;
		}
		
		// The mode switch comes before updateTable, and the structure-changed event makes the
		// JTable rebuild its columns for the VLAN layout before the data event repaints the rows.
		rightRenratorTableModel.switchToVlan();
		rightRenratorTableModel.updateTable(rightTableArry);
		rightRenratorTableModel.fireTableStructureChanged();
		rightRenratorTableModel.fireTableDataChanged();
	}

	private void clearVlanInterfaces() {


      // Only a data-changed event is fired, so the column headers of the previous mode stay in
      // place while the table is empty.
      String[][] rightTableArry = new String[0][0];
      rightRenratorTableModel.updateTable(rightTableArry);
      rightRenratorTableModel.fireTableDataChanged();
	}

	private void showVlanTrunkInterfaces() {

		interfaceListModel.clear();

		ArrayList<String> interfaces = VlanGroupUtils.getVlanTrunkInterfaces(nmsNodeCollection);

		// Trunk rows reuse five columns, but the last two hold the native VLAN and the management
		// VLAN instead of PVID and tagging.
		String[][] rightTableArry = new String[interfaces.size()][5];
		int row = 0;
		for (String interfaceStr : interfaces) {
			NmsNode nmsNode = VlanGroupUtils.getNmsNode(interfaceStr, nmsNodeCollection);
			rightTableArry[row][0] = nmsNode.toString();
			rightTableArry[row][1] = nmsNode.getModelMiniString();
			rightTableArry[row][2] = "" +  VlanGroupUtils.getInterfacePort(interfaceStr);
			rightTableArry[row][3] = "" + VlanGroupUtils.getNativeVlanForTrunk(interfaceStr, nmsNodeCollection);
			rightTableArry[row][4] = "" +  VlanGroupUtils.getVlanTrunkInterfaceMgmtVlan(interfaceStr, nmsNodeCollection);

			row++;
		}
		
		// Same order as for VLANs: switch the column layout, load rows, then fire the structure
		// event before the data event.
		rightRenratorTableModel.switchToTrunk();
		rightRenratorTableModel.updateTable(rightTableArry);
		rightRenratorTableModel.fireTableStructureChanged();
		rightRenratorTableModel.fireTableDataChanged();
	}

	private void showHybridTrunkInterfaces() {

		interfaceListModel.clear();

		ArrayList<String> interfaces = VlanGroupUtils.getHybridTrunkInterfaces(nmsNodeCollection);

		// Hybrid trunk rows carry only node name, model and port, matching the three-column hybrid
		// layout selected below.
		String[][] rightTableArry = new String[interfaces.size()][3];
		int row = 0;
		for (String interfaceStr : interfaces) {
			NmsNode nmsNode = VlanGroupUtils.getNmsNode(interfaceStr, nmsNodeCollection);
			rightTableArry[row][0] = nmsNode.toString();
			rightTableArry[row][1] = nmsNode.getModelMiniString();
			rightTableArry[row][2] = "" +  VlanGroupUtils.getInterfacePort(interfaceStr);

			row++;
		}
		
		rightRenratorTableModel.switchtoHybridTrunk();
		rightRenratorTableModel.updateTable(rightTableArry);
		rightRenratorTableModel.fireTableStructureChanged();
		rightRenratorTableModel.fireTableDataChanged();
	}





	private String vlanOrHybridText() {
		// Both button texts are fixed bundle lookups, whatever the mesh configuration.
		return Utils.getBundleString("Edit_VLAN_Trunks...");
	}

	private String vlanOrHyridToolTipText() {
		return Utils.getBundleString("Make_changes_to_the_VLAN_trunk_configuration");
	}

		/**
		 * @param args the command line arguments
		 */
		public static void main(String args[]) {
				// Builds the panel on the event dispatch thread; it still needs NmsView and a
				// reachable remote collection, or the constructor throws.
				java.awt.EventQueue.invokeLater(new Runnable() {
						public void run() {
								new StatusDialog(new javax.swing.JFrame(), true, Utils.getBundleString("VLANs"), new GeminiShowVlanPanel()).setVisible(true);
						}
				});
		}

		// Variables declaration//GEN-BEGIN:variables
		private javax.swing.JLabel jLabel2;
		private javax.swing.JLabel jLabel3;
		private javax.swing.JPanel jPanel1;
		private javax.swing.JPanel jPanel2;
		private javax.swing.JPanel jPanel3;
		private javax.swing.JPanel jPanel4;
		private javax.swing.JPanel jPanel5;
		private javax.swing.JScrollPane jScrollPane1;
		private javax.swing.JButton newButton;
		private javax.swing.JButton trunkButton;
		private javax.swing.JList vlanList;
		private int currentMeshId;
		private NmsNodeCollection nmsNodeCollection = null;
		private MeshwideConfig meshwideConfig;
		private javax.swing.DefaultListModel vlanListModel;
		private SortedListModel interfaceListModel;
		private IModelUpdate modelUpdate;
		/**
		 * Sentinel list entries; they are non-numeric, so they cannot collide with VLAN id
		 * entries.
		 */
		private static String trunkString = "<VLAN Trunks>";
		private static String hybridTrunkString = "<Hybrid Trunks>";
		public NodeVlanTableModel rightRenratorTableModel = new NodeVlanTableModel();
		private RenratorJTablePanel castVlanNodeTablePanel;
		/**
		 * Defaults to 0, so the first initData selects the first entry; it is updated only just
		 * before a dialog opens.
		 */
		private int selectedVlanIndex;
	// End of variables declaration//GEN-END:variables
}
