/*
 * Provides a Swing form for editing the VLANs on the Ethernet ports of the nodes in the current
 * mesh, and holds the edits in a per-port map until the dialog's OK step writes them into each
 * node's configuration. The constructor loads the mesh's node collection, builds the widgets, and
 * seeds the map from each node's stored VLAN slots. It then selects the first node, which cascades
 * through the node list, the port list and the VLAN table. Add, remove and tag actions validate
 * the input and change only the map entry keyed by the label text "node, Port N", and the
 * radio-button editor writes that entry's PVID. doOk checks the head-node and gateway rules, then
 * compares each port's edited VLAN list with the node's configuration and applies the additions
 * and removals. Static helpers parse and build the port strings and read VLAN data straight from a
 * node's stored configuration.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.VlanNodeTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanConfigParams;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.IpSettingsPanel;
import com.renrator.nms.client.view.panels.NewGroupPanel;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.EthernetShortcutParams;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.GatewayServerGroupTools;
import com.renrator.nms.util.NewGatewayServerConfigTools;
import com.renrator.nms.util.VlanGroupTools;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

/**
 * Hosted in a ConfigDialog, which calls doOk and doCancel; doOk hands its result back through the
 * inherited config and configMeshId fields.
 */
public class VlanConfigPanel extends AbstractConfigPanel implements TlvConstants{
    
    /**
     * Static, so every instance and the static lookup helpers such as getNmsNode share the mesh id
     * set by the most recently constructed panel.
     */
    private static int currentMeshId=0;

	public VlanConfigPanel() {
		final String fn = "VlanConfigPanel :: VlanConfigPanel()";
        // The mesh id is read first because both the fetch below and every later getNmsNode call
        // use it.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
		} catch (Exception e) {
			Debug.printlnWithLocationInfo(fn);
			Debug.error(e);
		}
		interfaceMap = new HashMap<String, VlanConfigParams>();
		
		oldInterfaceMap = new HashMap<String, VlanConfigParams>();
		
		// The order matters. initComponents creates the lists and registers their listeners, and
		// initData then selects the first node, which fires the node, port and table handlers.
		// Only after that does configureControllerTable install the radio column renderer and
		// editor.
		initComponents();
		initData();
		addValidation();
		configureControllerTable();
	}

    /** Builds and lays out the form components. */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jPanel9 = new JPanel();
        jLabel5 = new JLabel();
        jScrollPane2 = new JScrollPane();
        nodeInterfaceList = new JList();
        jPanel2 = new JPanel();
        jPanel16 = new JPanel();
        jLabel2 = new JLabel();
        jPanel17 = new JPanel();
        jScrollPane1 = new JScrollPane();
        interfaceList = new JList();
        jPanel18 = new JPanel();
        jPanel3 = new JPanel();
        jPanel1 = new JPanel();
        selectedInterfaceLabel = new JLabel();
        interfaceText = new JLabel();
        jPanel6 = new JPanel();
        tagCheckBox = new JCheckBox();
        jPanel4 = new JPanel();
        jLabel3 = new JLabel();
        // rightRenratorTableModel is set by a field initializer, so it already exists when the
        // table panel is built here.
        jPanel5 = new RenratorJTablePanel(rightRenratorTableModel);
        jPanel7 = new JPanel();
        jPanel8 = new JPanel();
        removeBtn = new JButton();
        removeAllBtn = new JButton();
        jPanel19 = new JPanel();
        jPanel20 = new JPanel();
        jLabel1 = new JLabel();
        vlanTextField = new JTextField();
        jLabel4 = new JLabel();
        addButton = new JButton();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setPreferredSize(new Dimension(767, 306));
        setLayout(new BorderLayout(20, 10));

        jPanel9.setLayout(new BorderLayout());

        jLabel5.setText(Utils.getBundleString("HotPort_Name")); // NOI18N
        jPanel9.add(jLabel5, BorderLayout.NORTH);
        // The node list shows the display names that initData adds, and its selection drives
        // nodeInterfaceListValueChanged.
        nodeInterfaceList.setModel(interfaceListModel);
        nodeInterfaceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        nodeInterfaceList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                nodeInterfaceListValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(nodeInterfaceList);
        jPanel9.add(jScrollPane2, BorderLayout.CENTER);
        add(jPanel9, BorderLayout.WEST);
        jPanel2.setLayout(new BorderLayout(40, 0));

        jPanel16.setLayout(new BorderLayout());

        jLabel2.setText(Utils.getBundleString("Port:")); // NOI18N
        jPanel16.add(jLabel2, BorderLayout.NORTH);
        jPanel17.setLayout(new BorderLayout());
        interfaceList.setModel(portListModel);

        interfaceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The prototype value fixes the cell size from one sample entry instead of measuring every
        // element.
        interfaceList.setPrototypeCellValue("Port 8");
        interfaceList.setVisibleRowCount(4);
        interfaceList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                interfaceListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(interfaceList);
        jPanel17.add(jScrollPane1, BorderLayout.NORTH);
        jPanel16.add(jPanel17, BorderLayout.CENTER);
        jPanel2.add(jPanel16, BorderLayout.WEST);
        jPanel18.setLayout(new BorderLayout(0, 20));

        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.Y_AXIS));
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        selectedInterfaceLabel.setText(Utils.getBundleString("Selected_Port:")); // NOI18N
        jPanel1.add(selectedInterfaceLabel);
        jPanel1.add(interfaceText);

        jPanel3.add(jPanel1);
        jPanel6.setLayout(new FlowLayout(FlowLayout.LEFT));

        tagCheckBox.setText(Utils.getBundleString("Tag_This_Port")); // NOI18N
        tagCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        tagCheckBox.setMargin(new Insets(0, 0, 0, 0));
        // A tag change is stored straight into the map entry of the shown port, independent of any
        // add.
        tagCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                tagCheckBoxActionPerformed(evt);
            }
        });
        jPanel6.add(tagCheckBox);
        jPanel3.add(jPanel6);
        jPanel18.add(jPanel3, BorderLayout.NORTH);
        jPanel4.setLayout(new BorderLayout());

        jLabel3.setText(Utils.getBundleString("Port_VLANs:")); // NOI18N
        jPanel4.add(jLabel3, BorderLayout.NORTH);

        jPanel5.setPreferredSize(new Dimension(200, 100));
        jPanel4.add(jPanel5, BorderLayout.CENTER);

        jPanel7.setLayout(new BorderLayout());

        jPanel8.setLayout(new GridLayout(0, 1));

        removeBtn.setText(Utils.getBundleString("Remove")); // NOI18N
        removeBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        jPanel8.add(removeBtn);
        removeAllBtn.setText(Utils.getBundleString("Remove_All")); // NOI18N
        removeAllBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });
        jPanel8.add(removeAllBtn);
        jPanel7.add(jPanel8, BorderLayout.SOUTH);
        jPanel4.add(jPanel7, BorderLayout.EAST);
        jPanel18.add(jPanel4, BorderLayout.CENTER);
        jPanel19.setBorder(BorderFactory.createTitledBorder("New VLAN Entry")); // NOI18N
        jPanel19.setLayout(new BoxLayout(jPanel19, BoxLayout.Y_AXIS));

        jPanel20.setMinimumSize(new Dimension(193, 60));
        jPanel20.setPreferredSize(new Dimension(225, 60));
        jLabel1.setText(Utils.getBundleString("VLAN_Number:")); // NOI18N
        jPanel20.add(jLabel1);
        vlanTextField.setColumns(4);
        jPanel20.add(vlanTextField);
        // nodeInterfaceListValueChanged replaces this text with the range that applies to the
        // selected node.
        jLabel4.setText(Utils.getBundleString("(2-4095)")); // NOI18N

        jPanel20.add(jLabel4);
        addButton.setText(Utils.getBundleString("Add")); // NOI18N
        addButton.setToolTipText(Utils.getBundleString("Add_this_VLAN_to_this_interface.")); // NOI18N
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        jPanel20.add(addButton);

        jPanel19.add(jPanel20);
        jPanel18.add(jPanel19, BorderLayout.SOUTH);
        jPanel2.add(jPanel18, BorderLayout.CENTER);

        add(jPanel2, BorderLayout.CENTER);
    }

    /**
     * Clears the table even when the shown port has no map entry. When it has one, the entry stays
     * in the map with an empty list, which doOk reads as "remove every VLAN on this port" rather
     * than "leave the port unchanged".
     */
    private void removeAllBtnActionPerformed(ActionEvent evt) {
        String interfaceString = interfaceText.getText();
        
        rightRenratorTableModel.removeAllRows();
        
        VlanConfigParams vlanConfigParams = interfaceMap.get(interfaceString);
		
        if(vlanConfigParams == null){
        	return;
        }
		
        vlanConfigParams.removeAllVlanConfigured();
        // An emptied list carries the marker 4096 as its PVID, the same value the single remove
        // uses when the last VLAN goes.
        vlanConfigParams.setPvid(defaultPvid);
		
		// The RMI log call is best effort: a RemoteException is logged locally and the local
		// change stands.
		try {
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),
			"All Vlans removed");
		} catch(RemoteException re) {
			Debug.error(re.detail);
		}
		
	}
	
    /**
     * 4096 is above both accepted VLAN ranges (2-4094 and 2-4095), so it never equals a real VLAN
     * and marks a port that has no PVID.
     */
    private short defaultPvid = (short)4096;

	/**
	 * Removes the selected VLAN row from the shown port. When that VLAN is the PVID, it picks a
	 * replacement PVID and asks the user to confirm before anything changes.
	 */
	private void removeBtnActionPerformed(ActionEvent evt) {
		String interfaceString = interfaceText.getText();
		
		int selectedRow = castVlanNodeTablePanel.getTable().getSelectedRow();
		
		if (selectedRow < 0) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Select_a_VLAN_to_delete"),
										  Utils.getBundleString("No_VLAN_selected"),
										  JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The table is sorted, so the view row is kept for the neighbour lookup below and
		// converted to a model row for reading the VLAN number.
		int viewRow = selectedRow;
		selectedRow = castVlanNodeTablePanel.getSorter().modelIndex(selectedRow);
		
		// Column 1 of the model holds the VLAN number as text.
		String vlanStr = rightRenratorTableModel.getValueAt(selectedRow,1).toString();
		Integer vlanId = Integer.valueOf(vlanStr);
		
		VlanConfigParams vlanConfigParams = interfaceMap.get(interfaceString);
		
		if(vlanConfigParams == null){
			return;
		}
		
		ArrayList<Integer> vlansConfigured = vlanConfigParams.getVlansConfigured();
		// getPrimVlanSelected reads the radio-button column, and when the removed VLAN is not the
		// PVID this value is kept as the PVID.
		short pvid = rightRenratorTableModel.getPrimVlanSelected();
		
		
		int newPvid = pvid;
		
		// case where the PVID is deleted and no more VLAN's, default to 4096 
		// else set PVID as the VID of the first row in the table
		if( vlanConfigParams.getPvid() == vlanId) {
			newPvid = pvid;
			String pVidStr = "";
			boolean moreVlans = false;
			// Example: view rows 10, 20, 30 with PVID 20 and row 1 selected give viewRow-1 >= 0,
			// so the top row's 10 becomes the new PVID. Deleting row 0 while PVID is 10 instead
			// takes view row 1, giving 20. A lone row leaves moreVlans false and no prompt is
			// shown.
			if(viewRow-1 >= 0) {
				
				int row = castVlanNodeTablePanel.getSorter().modelIndex(0);
				
				pVidStr = rightRenratorTableModel.getValueAt(row,1).toString();
				newPvid = Integer.valueOf(pVidStr);
				moreVlans = true;
			} else {
			    //viewRow is the beginning row to be deleted
				if(castVlanNodeTablePanel.getTableModel().getRowCount() > viewRow+1) {
					
					int row = castVlanNodeTablePanel.getSorter().modelIndex(viewRow+1);
					pVidStr = rightRenratorTableModel.getValueAt(row,1).toString();
					newPvid = Integer.valueOf(pVidStr);
					moreVlans =true;
				} else {
					moreVlans =false;
				}
			}
			
			if(moreVlans) { //else deleting the only VLAN, hence no change to PVID, as default PVID is 4096

				
				int result = JOptionPane.showConfirmDialog(this, 
						Utils.getBundleString("You_are_trying_to_delete_the_VLAN_ID")+" "+vlanId+" "+Utils.getBundleString("configured_as_PVID.")+"\n" + 
						Utils.getBundleString("Proceeding_with_this_operation_will_result_in")+" "+newPvid+" "+Utils.getBundleString("to_be_set_as_PVID.")+"\n"+ 
						Utils.getBundleString("Do_you_wish_to_continue?"),
						Utils.getBundleString("Changing_PVID"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				
				// Answering No leaves the table, the list and the PVID untouched.
				if(result!=JOptionPane.YES_OPTION) {
					return;
				}
			}
			
			 pvid =(short) newPvid;
    		
    		}
		
		// The row is dropped only when the VLAN is in the port's list, which keeps the table and
		// the map entry in step.
		if(vlansConfigured.contains(vlanId)) {
			rightRenratorTableModel.removeRow(selectedRow);
		}
		
		vlanConfigParams.removeVlanConfigured(vlanId);
	
		// Once the list is empty, the PVID falls back to 4096 whatever replacement was chosen
		// above.
		if(vlanConfigParams.getVlansConfigured().size() > 0) {
			vlanConfigParams.setPvid((short)newPvid);
		} else {
			vlanConfigParams.setPvid(defaultPvid);	
		}
		
		try {
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),
			"Vlan "+vlanId.intValue()+" removed");
		} catch(RemoteException re) {
			Debug.error(re.detail);
		}		
		
	}
	
	/**
	 * Runs each rule a new VLAN on the given port must pass, in a fixed order, and shows an error
	 * dialog for the first rule that fails. It returns true only when all pass, and it reads the
	 * number from the text field, the node's stored configuration and the edited map.
	 */
	private boolean confirmAdd(String interfaceString) {
		String myNodeName = getInterfaceNode(interfaceString);
		int myPort = getInterfacePort(interfaceString);
		
		NmsNode myNode = getNmsNode(interfaceString);
		
		int newVlanIndex;
		try {
			// A non-numeric or empty field throws here and is reported as an invalid number by the
			// catch below.
			newVlanIndex = Integer.parseInt(vlanTextField.getText());
			
			// Leo nodes, and Gemini nodes when the collection has Leo/Gemini interoperability set,
			// accept 2-4094. All other nodes fall through to the 2-4095 check. Example: 4095 fails
			// here on a Leo node but passes on a Taurus node.
			if ((myNode.isLeoNode() ||
				(myNode.getNodeSysConfig() instanceof GeminiNodeSysConfig && 
					nmsNodeCollection.isLeoGeminiInterOperability())) &&
				(newVlanIndex<2 || newVlanIndex>4094)) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("VLAN_Number")+" "+newVlanIndex+" "+
											  Utils.getBundleString("is_out_of_range."),
											  Utils.getBundleString("Input_Error"),
											  JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			if (newVlanIndex<2 || newVlanIndex>4095) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("VLAN_Number")+" "+newVlanIndex+" "+
											  Utils.getBundleString("is_out_of_range."),
											  Utils.getBundleString("Input_Error"),
											  JOptionPane.ERROR_MESSAGE);
				return false;
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_VLAN_Number"),
										  Utils.getBundleString("Input_Error"),
										  JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Check if myPort is part of an existing bridge group
		MeshwideConfig mc = myNode.getNodeSysConfig().getMc();
		NodeSysConfig mySysConfig = myNode.getNodeSysConfig();
		// A port belongs to a bridge group when a valid group has an entry with add flag 1 whose
		// node IP equals this node's own IP and whose port number equals the selected port.
		for (byte i=0; i<mc.getBridgeGroupConfig().size(); i++) {
			if (mc.isValidBridgeGroup(i)) {
				BridgeGroupConfig bridge = mc.getBridgeGroupConfig().get(i);
				for (byte j=0; j<bridge.getSize(); j++) {
					if (bridge.getIntfAddFlag(j)==1) {
						if (bridge.getIntfNodeIp(j)==mySysConfig.getMyIpAddress() &&
							bridge.getIntfPortNum(j)==myPort) {
							JOptionPane.showMessageDialog(this, Utils.getBundleString("This_interface_is_part_of_bridge_group")+" "+
												bridge.getGrpName(),
												Utils.getBundleString("Input_Error"),
												JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				}
			}
		}
		
		// Check if it is part of an Ethernet direct
		ArrayList<String> shortcutNames = new ArrayList<String>();
		// Every shortcut with add flag 1 on this port is collected, so the error names all of
		// them, joined with commas.
		ArrayList<EthernetShortcutConfig> shortcuts = myNode.getNodeSysConfig().getEthernetShortcutConfig();
		for (EthernetShortcutConfig shortcut : shortcuts) {
			if (shortcut.getAddFlag()==1 &&
				shortcut.getPortNum()==myPort) {
				shortcutNames.add(shortcut.getTunnelName());
			}
		}
		if (shortcutNames.size()>0) {
			StringBuffer names = new StringBuffer();
			Iterator<String> iter = shortcutNames.iterator();
			while (iter.hasNext()) {
				String name = iter.next();
				names.append(name);
				if (iter.hasNext()) names.append(", ");
			}
			JOptionPane.showMessageDialog(null, Utils.getBundleString("Interface_is_part_of_ethernet_direct")+
										  " "+names.toString(),
										  Utils.getBundleString("Configuration_Failure"),
										  JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Only Gemini, Leo and LeoAce nodes have these limits. Each allows 32 VLANs per port; per
		// node, Gemini allows 32 distinct VLANs and Leo and LeoAce allow 128.
		if (myNode instanceof GeminiNmsNode || myNode instanceof LeoNmsNode ||
			myNode instanceof LeoAceNmsNode) {
			String nodeWarning = Utils.getBundleString("different_VLANs_may_be_on_any_HotPort_6xxx_node");
			int vlanCount = 32;
			if (myNode instanceof LeoNmsNode || myNode instanceof LeoAceNmsNode) {
				nodeWarning = Utils.getBundleString("different_VLANs_may_be_on_any_HotPort_7xxx_node");
				if (myNode instanceof LeoAceNmsNode) {
					nodeWarning = Utils.getBundleString("different_VLANs_may_be_on_any_HotPort_5xxx_node");
				}
				vlanCount = 128;
			}
			
			// Collect the distinct VLANs on the node's ports and check the per-port and per-node limits
			ArrayList<Integer> vlans = new ArrayList<Integer>();
			// The four interface-manager slots are walked in order, and the union of VLANs from
			// each slot's map entry grows as it goes. The per-port check fires on the slot whose
			// index plus one equals the selected port.
			for (int i=0; i<4; i++) {
				InterfaceManagerConfig im = myNode.getNodeSysConfig().getIm()[i];
				byte silkScreenIf = im.getSilkScreenIfIndex();
				String interfaceStr = VlanConfigPanel.getInterfaceString(myNodeName, silkScreenIf);
				if(interfaceMap.containsKey(interfaceStr)){
					VlanConfigParams vcp = interfaceMap.get(interfaceStr);
					ArrayList<Integer> vlansConfigured = vcp.getVlansConfigured();
					for (Integer vlan : vlansConfigured) {
						if (!vlans.contains(vlan)) {
							vlans.add(vlan);
						}
					}
					
					if (i+1==myPort &&
						vlansConfigured!=null && !vlansConfigured.contains(newVlanIndex) &&
						vlansConfigured.size()>=32) {
						JOptionPane.showMessageDialog(this, Utils.getBundleString("A_maximum_of")+" "+
												32+" "+nodeWarning+" "+
												Utils.getBundleString("per_port."),
												Utils.getBundleString("Input_Error"),
												JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
				// The node limit is tested after each slot against the union so far, and a VLAN
				// already used on another port of the node does not count as new. Example: on a
				// Gemini node holding 32 distinct VLANs, adding one of those to another port
				// passes, while a 33rd distinct one fails.
				if (!vlans.contains(newVlanIndex) && vlans.size()>=vlanCount) {
					JOptionPane.showMessageDialog(this, Utils.getBundleString("A_maximum_of")+" "+
											vlanCount+" "+nodeWarning,
											Utils.getBundleString("Input_Error"),
											JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		}
		
		// Only the map entry for this node (name compared ignoring case) and this port is checked
		// here.
		for (Iterator iter = interfaceMap.values().iterator(); iter.hasNext(); ) {
			VlanConfigParams vcp = (VlanConfigParams)iter.next();
			if (vcp.getNodeName().equalsIgnoreCase(myNodeName) &&
				vcp.getPort()==myPort) {
				
			
				ArrayList<Integer> vlansConfigured = vcp.getVlansConfigured();
				// A Taurus port may hold one VLAN, so any VLAN already on the port rejects the
				// add.
				if (myNode instanceof TaurusNmsNode) {
					int newVlanCount = vlansConfigured.size();
					if( newVlanCount >= 1 ){
						JOptionPane.showMessageDialog(this, Utils.getBundleString("VLAN_assigned_to_port")+myPort+" "+Utils.getBundleString("with_existing_VLAN._HotPort_3xxx_nodes_may_only_have_one_VLAN_per_port."),
							Utils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);
						return false;
					}
					
					//	check for bits
					for(Integer vlan : vlansConfigured) {
						int matchingVlan = VlanGroupTools.getMatchingVlan(newVlanIndex, myNode);
						if(matchingVlan != -1) {
						JOptionPane.showMessageDialog(this, Utils.getBundleString("Last_four_bits_of_VLAN_index_must_be_unique_for_each_HotPort_3xxx_node.")+
							"\n"+"VLAN "+matchingVlan+Utils.getBundleString("_on_node_")+myNode+Utils.getBundleString("_shares_these_bits."),
							Utils.getBundleString("Configuration_Failure"),
							JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				} else {
					// Re-adding a VLAN the port already lists is refused on non-Taurus nodes.
					if (vlansConfigured.contains(new Integer(newVlanIndex))) {
						JOptionPane.showMessageDialog(this, Utils.getBundleString("VLAN")+" "+newVlanIndex+" "+
								Utils.getBundleString("already_exists")+" on this port",
								Utils.getBundleString("Configuration_Failure"),
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
					
					// don't allow adding more than one VLAN if this is a gateway interface
					// check for both new-style and old-style gateways
					boolean gwConfigured = false;
					if(myNode.useNewGwServerConfig()) {
						gwConfigured = NewGatewayServerConfigTools.isGatewayConfiguredOnInterface(myNode, myPort, nmsNodeCollection);
					} else {
						ArrayList<String> gwiNames = GatewayServerGroupTools.getGroupNamesOnInterface(myNode, myPort,nmsNodeCollection);
						gwConfigured = gwiNames.size()>0;
					}
					
					// A gateway server node is exempt. On any other node, a port that carries a
					// gateway may have one VLAN, so a second one is refused.
					if (!myNode.isGwServer() && gwConfigured && vlansConfigured.size()>=1) {
						JOptionPane.showMessageDialog(this, 
								Utils.getBundleString("Interface_is_part_of_gateway_group")+"\""+
								"\".  "+
								Utils.getBundleString("A_maximum_of_one_VLAN_is_permitted_on_a_gateway_interface."),
								Utils.getBundleString("Configuration_Failure"),
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}   
			}
		}
		
		// Check for VLAN trunking
		if (myNode instanceof TaurusNmsNode) {
			// On Taurus nodes trunking is checked in two VLAN trunk entries, and trunking in
			// either one blocks VLANs on every port of the node.
			for (int j=0; j<2; j++) {
				if ((int)myNode.getNodeSysConfig().getVt()[j].getTrunk()==1) {
							JOptionPane.showMessageDialog(this, Utils.getBundleString("Interface_is_on_a_node_is_already_performing_VLAN_trunking")+
								"\n"+"HotPort 3xxx nodes performing VLAN trunking may not have VLANs.",
									Utils.getBundleString("Configuration_Failure"),
								JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		} else {
			// Other nodes keep one trunk entry per port, indexed by port number minus one.
			if ((int)myNode.getNodeSysConfig().getVt()[myPort-1].getTrunk()==1) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Interface_is_on_a_node_is_already_performing_VLAN_trunking"),
											  Utils.getBundleString("Configuration_Failure"),
											  JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		
		// Check for Hybrid Trunking (Leo Only)
		if (myNode instanceof LeoNmsNode || myNode instanceof LeoAceNmsNode) {
			NodeSysConfig leoNodeSysConfig = myNode.getNodeSysConfig();
			if (leoNodeSysConfig.getHybridTrunk()[myPort-1].getTrunk() == 1) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Interface_is_on_a_node_is_already_performing_Hybrid_Trunking"),
						  Utils.getBundleString("Configuration_Failure"),
						  JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// If the node is a gateway server node using new-style L2 gateways, generate an error
			// if the interface is not the tunnel port.
			if (myNode.isGwServer() && myNode.useNewGwServerConfig()) {
				NewGatewayServerConfig gatewayServerConfig = myNode.getNodeSysConfig().getNewGatewayServerConfig();
				if (gatewayServerConfig.isValidGatewayServer()) {
					if (gatewayServerConfig.getGwSrvPortNum()!=myPort) {
						JOptionPane.showMessageDialog(this, 
								Utils.getBundleString("VLANs_cannot_be_configured_on_the_non_tunnel_ports_of_a_Gateway_Server_Node"),
								  Utils.getBundleString("Input_Error"),
								  JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		}
		
		//VLAN check for old-style gateways.
		if(!myNode.useNewGwServerConfig()) {
			ArrayList<GatewayServerConfig> gwServerConfig = mySysConfig.getGatewayServerConfig();
			// The inner check runs once per old-style gateway server entry, so it applies only
			// when at least one exists, and only to Taurus nodes. The new number may not already
			// sit in an active VLAN slot other than this port's own slot.
			for (byte i=0; i<gwServerConfig.size(); i++) {
				if (myNode instanceof TaurusNmsNode) {
					byte portIndex = VlanGroupTools.getPortIndexFromIfIndex((byte)myPort, mySysConfig);
					for (byte k=0; k<4; k++) {
						if (k!=portIndex) {
							if (mySysConfig.getVc()[k].getAddFlag()==1) {
								if (mySysConfig.getVc()[k].getVlanNo()==newVlanIndex) {
									JOptionPane.showMessageDialog(this, Utils.getBundleString("Gateway_interface_node")+" "+
											myNodeName+" "+Utils.getBundleString("has_duplicate_VLAN")+" "+newVlanIndex+" "+
											Utils.getBundleString("on_the_gateway_interface_port_and_another_port"),
											Utils.getBundleString("Configuration_Failure"),
											JOptionPane.ERROR_MESSAGE);
									return false;
								}
							}
						}
					}
				}
			}
		}	
			
		return true;
	}
	
	/**
	 * Writes the checkbox state into the shown port's map entry at once. Before the port has an
	 * entry, the state lives only on the checkbox, and addButtonActionPerformed reads it when it
	 * creates the entry.
	 */
	private void tagCheckBoxActionPerformed(ActionEvent evt) {
		String interfaceString = interfaceText.getText();
		
		int myPort = getInterfacePort(interfaceString);
		
		// -1 means the label holds a node name with no port part yet.
		if (myPort==-1) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("No_ports_are_selected"),
										  Utils.getBundleString("Move_Error"),
										  JOptionPane.ERROR_MESSAGE);
			tagCheckBox.setSelected(false);
			return;
		}
		
		VlanConfigParams vlanConfigParams = interfaceMap.get(interfaceString);
		
		if(vlanConfigParams == null){
			return;
		}
		
		byte tag = tagCheckBox.isSelected() ? (byte)1 : (byte)0;
		vlanConfigParams.setTag(tag);
	}
	
	/**
	 * Runs when a port is chosen. It rebuilds the label text as "node, Port N", which is the
	 * interfaceMap key, then reloads the VLAN table and the tag checkbox from that key's entry.
	 */
	private void interfaceListValueChanged(ListSelectionEvent evt) {
		
		String displayString = interfaceText.getText();
		
		// The label must already name a node; nodeInterfaceListValueChanged sets it before filling
		// the port list.
		if(displayString==null || displayString.trim().equals("")) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("No_node_selected"),
										  Utils.getBundleString("Move_Error"),
										  JOptionPane.ERROR_MESSAGE);
			interfaceList.clearSelection();
			return;
		}
		
		// Clearing a selection also fires this listener, and that empty selection is ignored.
		if(interfaceList.isSelectionEmpty()){
			return;
		}

		String selectedport = interfaceList.getSelectedValue().toString();
		
		// getInterfaceNode drops any earlier port part, so switching ports replaces it instead of
		// appending. Example: "NodeA, Port 1" with Port 3 chosen becomes "NodeA, Port 3".
		displayString = getInterfaceNode(displayString)+", "+selectedport;
		
		interfaceText.setText(displayString);
		
		rightRenratorTableModel.removeAllRows();
		
		VlanConfigParams vlanConfigParams = interfaceMap.get(displayString);
		
		// No entry means no VLAN has been added to this port, so the table stays empty.
		if(vlanConfigParams == null){
			tagCheckBox.setSelected(false);
			return;
		}
		
		// show the VLANs configured on this port
		ArrayList<Integer> vlansConfigured = vlanConfigParams.getVlansConfigured();
		
		for (Iterator<Integer> iter = vlansConfigured.iterator(); iter.hasNext(); ){
			int vlanNo = iter.next().intValue();	
			
			Object[] objArry = new Object[1];
			// The radio button is set on the row whose VLAN equals the entry's PVID.
			boolean selected = (vlanConfigParams.getPvid() == Short.parseShort(""+vlanNo));
			objArry[0] = ""+vlanNo;
			rightRenratorTableModel.addRow(objArry,selected);
		}
		
		tagCheckBox.setSelected((vlanConfigParams.getTag() == 1));
	
	}
	
	/**
	 * Runs when a node is chosen. It clears the port selection, the table, the number field and
	 * the tag, sets the label to the bare node name and adjusts the range hint. It then fills the
	 * port list, whose first-port selection fires interfaceListValueChanged.
	 */
	private void nodeInterfaceListValueChanged(ListSelectionEvent evt) {
		
		// Clear the port list selection
		interfaceList.clearSelection();
		//remove the contents of the vlan table
		rightRenratorTableModel.removeAllRows();
		
		//clear the New Vlan Addition text field
		vlanTextField.setText("");
		
		//make it unchecked
		tagCheckBox.setSelected(false);
		
		Object selectedValue = nodeInterfaceList.getSelectedValue();
		if (selectedValue == null) {
			return;
		}
		String seletectedNode = selectedValue.toString();
		
		// The label is set before populatePortList, because interfaceListValueChanged refuses an
		// empty label and takes the node name from it.
		interfaceText.setText(seletectedNode);
		
		NmsNode myNode = getNmsNode(seletectedNode);
		
		// Uses the same node test as the range check in confirmAdd, so the hint and the check
		// agree.
		if (myNode!=null && (myNode.isLeoNode() ||
			(myNode.getNodeSysConfig() instanceof GeminiNodeSysConfig && 
				nmsNodeCollection.isLeoGeminiInterOperability()))) {
			jLabel4.setText("(2-4094)");
		} else {
			jLabel4.setText("(2-4095)");
		}

		this.populatePortList();
	}
	
	/**
	 * Adds the typed VLAN to the shown port once confirmAdd passes, creates the port's map entry
	 * on first use, and marks the node for doOk.
	 */
	private void addButtonActionPerformed(ActionEvent evt) {
		String interfaceString = interfaceText.getText();
		
		String displayString = interfaceText.getText();
		
		if(displayString==null || displayString.trim().equals("")) {
			JOptionPane.showMessageDialog(this, Utils.getBundleString("No_interface_selected"),
					  Utils.getBundleString("Move_Error"),
					  JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		if (!confirmAdd(interfaceString)) {
			return;
		}
		
		String vlanStr = vlanTextField.getText();
		
		if(vlanStr==null || vlanStr.trim().equals("")){
			return;
		}
		
		Integer vlanId = Integer.valueOf(vlanStr);
		
		NmsNode myNode = getNmsNode(interfaceString);
		int port = getInterfacePort(interfaceString);
		
		byte tag = tagCheckBox.isSelected() ? (byte)1 : (byte)0;
		
		VlanConfigParams vlanConfigParams = interfaceMap.get(interfaceString);		
		
		// A new entry takes the node's display name (the unique string for a twin node), the port
		// number and the checkbox tag; getNmsNode matches names the same way.
		if(vlanConfigParams == null){
			String nodeName="";
            if (myNode.hasTwin()) {
    			nodeName = myNode.toUniqueString();
            } else {
            	nodeName = myNode.toString();
            }
			
			ArrayList<Integer> vlansConfigured = new ArrayList<Integer>();
			
			short pvid = Short.valueOf(""+vlanId).shortValue();
			
			vlanConfigParams = new VlanConfigParams();
			vlanConfigParams.setTag(tag);
			vlanConfigParams.setNodeName(nodeName);
			vlanConfigParams.setPort(port);
			
			//add it to the interface Map
			interfaceMap.put(interfaceString, vlanConfigParams); 
		}			
		
		
		ArrayList<Integer> vlansConfigured = vlanConfigParams.getVlansConfigured();
		
		// A table row is added only for a VLAN the list does not already hold.
		if(vlansConfigured!= null && !vlansConfigured.contains(vlanId)){
			//add to the table
			Object[] objArry = new Object[1];
			boolean selected = (vlanConfigParams.getPvid() == Short.parseShort(vlanStr));
			objArry[0] = vlanStr;
			rightRenratorTableModel.addRow(objArry,selected);
		}
		
		vlanConfigParams.addVlanConfigured(vlanId);
		
		// nodeArray lists every node doOk must reconcile, and a node joins it the first time it
		// gets a VLAN here.
		if(!nodeArray.contains(myNode)){
			nodeArray.add(myNode);
		}	
		
		// PVID is the currently selected vlan
		short pvid = rightRenratorTableModel.getPrimVlanSelected();
			
		if(vlanConfigParams.getVlansConfigured().size() > 0) {
			vlanConfigParams.setPvid(pvid);
		} else {
			vlanConfigParams.setPvid(defaultPvid);	
		}
		
		
		// Clearing the field readies it for the next number.
		vlanTextField.setText("");
	}
	
	/**
	 * Returns the text before the first ", Port ", or the whole string when there is none.
	 * Example: "NodeA, Port 2" gives "NodeA".
	 */
	public static String getInterfaceNode(String interfaceString){
		String nodeName = "";
		int firstIndex = interfaceString.indexOf(", Port ");
		if (firstIndex!=-1) {
			nodeName = interfaceString.substring(0, firstIndex);
		} else {
			nodeName = interfaceString;
		}
		
		return nodeName;
	}
	
	/**
	 * Fetches the mesh's collection again on each call and returns the first node whose display
	 * name matches the node part, ignoring case; a twin node is compared by its unique string. It
	 * returns null when nothing matches or when any exception occurs, which is only logged.
	 */
	public static NmsNode getNmsNode(String interfaceString){
		String myNodeName = getInterfaceNode(interfaceString);
		
		try {
			NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			
			NmsNode nmsNode;
			String name;		
			for (Iterator iterator = nmsNodeCollection.values().iterator();
			iterator.hasNext();) {
			
				nmsNode = (NmsNode) iterator.next();
				name = "";
			
				if (nmsNode.hasTwin()) {
					name = nmsNode.toUniqueString();
				} else {
					name = nmsNode.toString();
				}
				
				if (name.equalsIgnoreCase(myNodeName)) {
					return nmsNode;
				}
			}
		} catch (Exception e) {
		   Debug.error(e);
		}
		
		return null;
	}
	
	/**
	 * Reads the active VLANs of one port from the node's stored configuration, not from the edited
	 * map. It returns null when the string has no port or names no known node, and an empty list
	 * for other node types or when no slot matches.
	 */
	public static ArrayList<Integer> getInterfaceVlansConfigured(String interfaceString){
	
		ArrayList<Integer> vlansConfigured = new ArrayList<Integer>();
		
		String myNodeName = getInterfaceNode(interfaceString);
		int ifxPort = getInterfacePort(interfaceString);
		if (ifxPort==-1) return null;
		NmsNode myNode = getNmsNode(interfaceString);
		
		if(myNode == null){
			return null;	
		} 
		
		for (int index=0; index<4; index++) {
		
			// A Taurus slot holds one VLAN and counts only with add flag 1. On other nodes, the
			// slot whose interface index equals the port contributes every entry with state 1.
			if (myNode instanceof TaurusNmsNode){
			
				TaurusNodeSysConfig taurusNsc = (TaurusNodeSysConfig)myNode.getNodeSysConfig();
				VlanConfig vc = taurusNsc.getVc()[index];
				if(vc.getAddFlag() == (byte)1){
				
					short vlanNo =vc.getVlanNo();
					if(vc.getIfIndex() == ifxPort){
					
						//add to vlan array
						vlansConfigured.add(Integer.valueOf(""+vlanNo));
					}  
				} 
			
			} else if (myNode instanceof GeminiNmsNode || myNode instanceof LeoNmsNode ||
					   myNode instanceof LeoAceNmsNode) {
			
				DualRadioVlanConfig gdrVConfig = myNode.getNodeSysConfig().getVlanConfig()[index];
				ArrayList<VlanInfo> gdrVlanInfoArry = gdrVConfig.getVlanInfoList();
				if (gdrVConfig.getIfIndex()==ifxPort) {
					for (VlanInfo vlanInfo : gdrVlanInfoArry) {
						if (vlanInfo.getVlanState()==1) {
							short vlanId = vlanInfo.getVlanId();
							vlansConfigured.add(Integer.valueOf(""+vlanId));
						}
					}
				}    
			}
		}
		return vlansConfigured;
	}
	
	/**
	 * Returns the tag byte of the first matching slot for the port; on Taurus nodes the slot must
	 * also have add flag 1. It returns -1 when the node is unknown, nothing matches or an
	 * exception occurs.
	 */
	public static byte getInterfaceTagged (String interfaceString) {
		final String fn = "VlanConfigPanel :: getInterfaceTagged(String)";
		String myNodeName = getInterfaceNode(interfaceString);
		int ifxPort = getInterfacePort(interfaceString);
		
		try {
			NmsNode myNode = getNmsNode(interfaceString);
			
			if(myNode == null) return -1;
			
			for (int index=0; index<4; index++) {
			
				if (myNode instanceof TaurusNmsNode){
				
					TaurusNodeSysConfig taurusNsc = (TaurusNodeSysConfig)myNode.getNodeSysConfig();
					VlanConfig vc = taurusNsc.getVc()[index];
					if(vc.getAddFlag() == (byte)1){		
						if(vc.getIfIndex() == ifxPort){
						
							//return the tag no
							return vc.getTagged();
						}  
					} 
				
				} else if (myNode instanceof GeminiNmsNode || myNode instanceof LeoNmsNode ||
						   myNode instanceof LeoAceNmsNode) {
				
					DualRadioVlanConfig gdrVConfig = myNode.getNodeSysConfig().getVlanConfig()[index];
					ArrayList<VlanInfo> gdrVlanInfoArry = gdrVConfig.getVlanInfoList();
					if (gdrVConfig.getIfIndex()==ifxPort) {
						return gdrVConfig.getTagged();	
					}    
				}
			}
			return -1;
		} catch (Exception e) {
			Debug.printlnWithLocationInfo(fn+e.getMessage());
		   Debug.error(e);
		}
		
		return -1;
	}
	
	/**
	 * Counts VLAN entries with state 1 across all four VLAN slots, so the total covers the whole
	 * node, not one port.
	 */
	public static int getNodeVlanConfigured(String interfaceString){
		NmsNode myNode = getNmsNode(interfaceString);
		int vlanSize=0;
		
		NodeSysConfig gnsc = myNode.getNodeSysConfig();
		for (int i=0; i<4; i++) {
			DualRadioVlanConfig gdrVlanConfig = gnsc.getVlanConfig()[i];
			ArrayList<VlanInfo> vlanInfoArry = gdrVlanConfig.getVlanInfoList();	
			for (VlanInfo vlanInfo : vlanInfoArry) {
				if (vlanInfo.getVlanState()==1)
					vlanSize++;
			}
		}
		return vlanSize;
	}

	/**
	 * For a Taurus slot the single VLAN number serves as the primary VLAN, while other nodes
	 * return the slot's stored PVID. It returns -1 when the node is unknown or no slot matches.
	 */
	public static short getInterfacePrimVlan(String interfaceString){
		ArrayList<Integer> vlansConfigured = new ArrayList<Integer>();
		
		String myNodeName = getInterfaceNode(interfaceString);
		int ifxPort = getInterfacePort(interfaceString);
		NmsNode myNode = getNmsNode(interfaceString);
		if(myNode == null){
			return -1;	
		} 
		
		for (int index=0; index<4; index++) {
		
			if (myNode instanceof TaurusNmsNode){
				TaurusNodeSysConfig taurusNsc = (TaurusNodeSysConfig)myNode.getNodeSysConfig();
				VlanConfig vc = taurusNsc.getVc()[index];
				if(vc.getAddFlag() == (byte)1){
					if(vc.getIfIndex() == ifxPort){
					
						//return primary vlan
						return vc.getVlanNo();
					}  
				}
			} else if (myNode instanceof GeminiNmsNode || myNode instanceof LeoNmsNode ||
					   myNode instanceof LeoAceNmsNode) {
			
				DualRadioVlanConfig gdrVConfig = myNode.getNodeSysConfig().getVlanConfig()[index];
				ArrayList<VlanInfo> gdrVlanInfoArry = gdrVConfig.getVlanInfoList();
				if (gdrVConfig.getIfIndex()==ifxPort) {
					return gdrVConfig.getPvid();
				}    
			}
		}
		return -1;
	}
	
	/**
	 * Builds the key form that getInterfaceNode and getInterfacePort read back. A port of zero or
	 * less gives the bare node name, as the label shows before a port is picked. Example:
	 * ("NodeA", 2) gives "NodeA, Port 2".
	 */
	public static String getInterfaceString(String nodeName, int port){
		
		String interfaceString="";
		
		if (port>0) {
			interfaceString = nodeName+", Port "+port;
		} else {
			interfaceString = nodeName;
		}
		return interfaceString;
	}
	
	/**
	 * Reads the single character after the last ", Port " marker, which is seven characters long.
	 * Example: "NodeA, Port 3" yields 3. A string without the marker gives -1.
	 */
	public static int getInterfacePort(String interfaceString) {
		int myPort;
		int lastIndex = interfaceString.lastIndexOf(", Port ");
		if (lastIndex!=-1) {
			myPort = Integer.parseInt(interfaceString.substring(lastIndex+7, lastIndex+8));
		} else {
			myPort = -1;
		}
		return myPort;
	}

	public static void addInterfaceVlansConfigured(String interfaceString, short vlanNo){
	
		ArrayList<Integer> vlansConfigured = new ArrayList<Integer>();
		
		String myNodeName = getInterfaceNode(interfaceString);
		int ifxPort = getInterfacePort(interfaceString);
		if (ifxPort==-1) return;
		
		NmsNode myNode = getNmsNode(interfaceString);
		
		if(myNode == null){
			return;	
		} 
		
		for (int index=0; index<4; index++) {
		
			if (myNode instanceof TaurusNmsNode){
			
				TaurusNodeSysConfig taurusNsc = (TaurusNodeSysConfig)myNode.getNodeSysConfig();
				VlanConfig vc = taurusNsc.getVc()[index];
				if (vc.getAddFlag()==1) {
					return;
				}
				vc.setVlanNo(vlanNo);
				vc.setAddFlag((byte)1);
				
			} else if (myNode instanceof GeminiNmsNode || myNode instanceof LeoNmsNode ||
					   myNode instanceof LeoAceNmsNode) {
			
				DualRadioVlanConfig gdrVConfig = myNode.getNodeSysConfig().getVlanConfig()[index];
				ArrayList<VlanInfo> gdrVlanInfoArry = gdrVConfig.getVlanInfoList();
				if (gdrVConfig.getIfIndex()==ifxPort) {
					for (VlanInfo vlanInfo : gdrVlanInfoArry) {
						if (vlanInfo.getVlanState()==1) {
							short vlanId = vlanInfo.getVlanId();
							vlansConfigured.add(Integer.valueOf(""+vlanId));
						}
					}
				}    
			}
		}
	}
	
	/**
	 * Fills the port list with the ports of the selected node.
	 */
	private void populatePortList() {
		NmsNode selectedNode; 
		portListModel.clear();
		// Runs only after nodeInterfaceListValueChanged has seen a non-null selection.
		String selectedNodeString = nodeInterfaceList.getSelectedValue().toString();
		selectedNode = getNmsNode(selectedNodeString);
			
		for (int i=0; i<4; i++) {
			InterfaceManagerConfig im =
				selectedNode.getNodeSysConfig().getIm()[i];
			byte silkScreenIf = im.getSilkScreenIfIndex();
			// Slots with silkscreen index 0 or less are left out. The "Port N" text is what
			// interfaceListValueChanged appends after the node name to form the map key.
			if (silkScreenIf>0) portListModel.addElement("Port "+silkScreenIf);
		}
		
			
		// set the selected Port
		if (portListModel.size()>0) {
			// Selecting the first port fires interfaceListValueChanged, so the table shows that
			// port at once.
			interfaceList.setSelectedIndex(0);
		}
	}
	
	/**
	 * Fills the node list and seeds interfaceMap with each node's VLANs as currently stored. The
	 * map therefore starts equal to the configuration, and doOk later applies only the
	 * differences.
	 */
	private void initData() {
		Iterator iter = nmsNodeCollection.values().iterator();
		boolean isInteropEnabled = nmsNodeCollection.getHeadMeshConfig().getMmc().getInterOperability() == 1;
		for( ; iter.hasNext(); ){
			NmsNode myNode = (NmsNode)iter.next();
			
			// Standby and controller gateway servers are neither listed nor counted.
			if(myNode.isStandbyGwServer()) continue;
			if (myNode.isControllerGwServer()) continue;
			
			// The count is taken before the hybrid checks below, so nodes skipped for hybrid VLANs
			// still count.
			nodeCount++;
			
			if (myNode instanceof GeminiNmsNode) {
				GeminiNodeSysConfig geminiNsc =
					(GeminiNodeSysConfig)myNode.getNodeSysConfig();
				if (geminiNsc.getGeminiMiscConfig().getHybridVlanState()==1)
					continue;
			} else if (myNode instanceof LeoNmsNode ||
					   myNode instanceof LeoAceNmsNode) {
				// A Leo node is left out when every present port (silkscreen index above 0) runs
				// hybrid trunking. The flag starts true, so a node with no present ports is left
				// out too. Example: ports 1 and 2 present with only port 1 hybrid gives false, and
				// the node is listed.
				boolean hybridVlanEnabled = true;
				NodeSysConfig leoNodeSysConfig = myNode.getNodeSysConfig();
				for (int i=0; i<4; i++) {
					InterfaceManagerConfig im =
						leoNodeSysConfig.getIm()[i];
					if (im.getSilkScreenIfIndex()>0) {
						hybridVlanEnabled &= leoNodeSysConfig.getHybridTrunk()[i].getTrunk() == 1;
					}
				}
				if (hybridVlanEnabled)
					continue;
			}
					
			
			interfaceListModel.addElement(myNode.hasTwin() ? myNode.toUniqueString() : myNode.toString());
	
			String nodeName=""; 
			if (myNode.hasTwin()) {
				nodeName = myNode.toUniqueString();
			} else {
				nodeName = myNode.toString();
			}
			
			if(myNode instanceof TaurusNmsNode){
				TaurusNodeSysConfig taurusNsc = (TaurusNodeSysConfig)myNode.getNodeSysConfig();
				
				
				// Each Taurus slot with add flag 1 becomes its own map entry holding one VLAN,
				// keyed by the slot's silkscreen port.
				for(int index=0; index <4; index++){
					VlanConfig vc = taurusNsc.getVc()[index];	
					ArrayList<Integer> vlansConfigured = new ArrayList<Integer>();
					if(vc.getAddFlag() == (byte)1){
						int port = taurusNsc.getIm()[index].getSilkScreenIfIndex();
						
						short vlanNo = vc.getVlanNo();
						byte tag = vc.getTagged();
						
						VlanConfigParams vlanConfigParams = new VlanConfigParams();
						vlanConfigParams.setTag(tag);
						vlanConfigParams.setNodeName(nodeName);
						vlanConfigParams.setPort(port);
						vlansConfigured.add(Integer.valueOf(""+vlanNo));
						vlanConfigParams.setVlansConfigured(vlansConfigured);
						String interfaceString = VlanConfigPanel.getInterfaceString(nodeName, port);
						//add to map
						interfaceMap.put(interfaceString,vlanConfigParams); 
						
						oldInterfaceMap.put(interfaceString,vlanConfigParams);    						
					
						if(!nodeArray.contains(myNode)){
							nodeArray.add(myNode);
						}	
						// initialNodeArray records nodes that had VLANs at load, and doOk skips
						// the head-node and gateway warnings for them.
						if(!initialNodeArray.contains(myNode)) {
							initialNodeArray.add(myNode);
						}
					
					}
				}   
			} else if (myNode instanceof GeminiNmsNode || myNode instanceof LeoNmsNode ||
					   myNode instanceof LeoAceNmsNode) {
				NodeSysConfig nodeSysCfg = myNode.getNodeSysConfig();
				for (int index=0; index<4; index++) {
					DualRadioVlanConfig gdrVConfig =
						nodeSysCfg.getVlanConfig()[index];
					ArrayList<VlanInfo> gdrVlanInfoArry =
						gdrVConfig.getVlanInfoList();
					ArrayList<Integer> vlansConfigured = new ArrayList<Integer>();
					
					int port = gdrVConfig.getIfIndex();
					byte tag = gdrVConfig.getTagged();
					short pvid = gdrVConfig.getPvid();
					
					// Each active entry replaces the map value for the same key with a fresh
					// params object. All of them share the growing vlansConfigured list, so the
					// last one stored holds every active VLAN of the slot. A slot with no active
					// entries gets no map entry.
					for (VlanInfo vlanInfo : gdrVlanInfoArry) {
						if (vlanInfo.getVlanState()==1) {
							short vlanId = vlanInfo.getVlanId();
							
							VlanConfigParams vlanConfigParams = new VlanConfigParams();
							vlanConfigParams.setTag(tag);
							vlanConfigParams.setNodeName(nodeName);
							vlanConfigParams.setPort(port);
							vlanConfigParams.setPvid(pvid);
							
							vlansConfigured.add(Integer.valueOf(""+vlanId));
							vlanConfigParams.setVlansConfigured(vlansConfigured);
							
							String interfaceString = getInterfaceString(nodeName, port);
							interfaceMap.put(interfaceString,vlanConfigParams); 
							
							oldInterfaceMap.put(interfaceString,vlanConfigParams);
							
							if(!nodeArray.contains(myNode)){
								nodeArray.add(myNode);
							}	
							
							if(!initialNodeArray.contains(myNode)) {
								initialNodeArray.add(myNode);
							}
						}
					}
				}    
			}
		}
		
		// Selecting the first node starts the node, port and table handlers, so the form opens on
		// a populated port.
		if (interfaceListModel.size()>0) {
			nodeInterfaceList.setSelectedIndex(0);
		}
	}
	
	/**
	 * Restricts the VLAN number field to at most 4 digits.
	 */
	private void addValidation() {
		// Four digits still allow values above 4095, so confirmAdd keeps its own range check.
		AbstractDocument vlanDoc = (AbstractDocument)vlanTextField.getDocument();
		vlanDoc.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
	}
	
	@Override
	public boolean doOk(Object obj){
		ConfigDialog d = (ConfigDialog)Utils.getDialog(this);
	
		// Stops when the dialog's check reports any node in nodeArray as down.
		if (!ConfigDialog.checkNodeCollectionDown(currentMeshId, nodeArray)) return false;
		
		ArrayList<NmsNode> configNodes = new ArrayList<NmsNode>();
		
		// at this point, all the vlan info has been added, each interface can have multiple vlans
		
		// check for general vlan errors

		for (NmsNode myNode : nodeArray) {
			// Only nodes that had no VLANs at load get the head-node and standby warnings.
			if (!this.initialNodeArray.contains(myNode) &&
				!isValidGeneralVlanConfig(myNode)) {
				return false;
			}
		}

		
		// check gateway interface vlans on Taurus nodes
		if (!isValidTaurusVlanConfig()) {
			return false;
		}
		
	  // check for Gemini vlan errors
		if (!isValidGeminiVlanConfig()) {
			return false;
		}
		
		for (NmsNode myNode : nodeArray) {
		
			// Each of the four slots maps to its silkscreen port to form the map key, and slots
			// without a port are skipped.
			for(int i=0; i<4; i++){
		
				String nodeName="";
	            if (myNode.hasTwin()) {
	    			nodeName = myNode.toUniqueString();
	            } else {
	            	nodeName = myNode.toString();
	            }
				
	            InterfaceManagerConfig im = myNode.getNodeSysConfig().getIm()[i];
	            byte silkScreenIf = im.getSilkScreenIfIndex();
	            if (silkScreenIf<1) continue;
				String interfaceString = VlanConfigPanel.getInterfaceString(nodeName, silkScreenIf);
				
				// existingVlans is what the node's configuration holds now, and the map entry is
				// the edited target.
				ArrayList<Integer> existingVlans = new ArrayList<Integer>();
				
				if(myNode instanceof TaurusNmsNode){
					VlanConfig myVlanConfig = myNode.getNodeSysConfig().getVc()[i];
					short vlanId = myVlanConfig.getVlanNo();
					byte addFlag = myVlanConfig.getAddFlag();
					
					if(addFlag == 1){
						existingVlans.add(Integer.valueOf(""+vlanId));
					}
				} else {
					DualRadioVlanConfig myGDRVlanConfig = myNode.getNodeSysConfig().getVlanConfig()[i];
					ArrayList<VlanInfo> myVlanInfoArry = myGDRVlanConfig.getVlanInfoList();
					
					for (VlanInfo myVlanInfo : myVlanInfoArry) {
						if (myVlanInfo.getVlanState()==1)
							existingVlans.add(Integer.valueOf(""+myVlanInfo.getVlanId()));
					}
				}		
				
				VlanConfigParams vlanConfigParams=null;
				if(interfaceMap.containsKey(interfaceString)){
					vlanConfigParams = interfaceMap.get(interfaceString);
				}
				
				if(vlanConfigParams!= null){ // Initialized already on the right table
				
					ArrayList<Integer> vlansConfigured = vlanConfigParams.getVlansConfigured();
					
					int port = getInterfacePort(interfaceString);
					
					// Gemini and Leo slots hold a list, so the two passes may run in either order.
					// VLANs found only in the edited list are added, and VLANs found only in the
					// configuration are removed. Example: existing 10, 20 and edited 20, 30 add 30
					// and remove 10.
					if ((myNode instanceof GeminiNmsNode) ||
						(myNode instanceof LeoNmsNode) ||
						(myNode instanceof LeoAceNmsNode)) {
						
						for(Integer vid : vlansConfigured){
							if(!existingVlans.contains(vid)){
								short vlanId = Short.valueOf(""+vid);
								addToVlanConfiguration(myNode, interfaceString, vlanId);
							}
						}
						for(Integer vid : existingVlans){
							if(!vlansConfigured.contains(vid)){
								short vlanId = Short.valueOf(""+vid);
								removeFromVlanConfiguration(myNode, interfaceString, vlanId);
								
							}
						}
					} else {
						// A Taurus slot holds a single VLAN, so removal runs first here. It clears
						// the slot's add flag when the slot holds the removed VLAN, and the add
						// that follows sets the flag again with the new number. In the opposite
						// order the removal would run against the slot the add had just written.
						for(Integer vid : existingVlans){
							if(!vlansConfigured.contains(vid)){
								short vlanId = Short.valueOf(""+vid);
								removeFromVlanConfiguration(myNode, interfaceString, vlanId);
								
							}
						}
						for(Integer vid : vlansConfigured){
							if(!existingVlans.contains(vid)){
								short vlanId = Short.valueOf(""+vid);
								addToVlanConfiguration(myNode, interfaceString, vlanId);
							}
						}
					}
												
					// Tag and PVID are written last and override the tag addToVlanConfiguration
					// took from the checkbox. A Taurus slot takes the tag only while its add flag
					// is set.
					if(myNode instanceof TaurusNmsNode){
						VlanConfig myVlanConfig = myNode.getNodeSysConfig().getVc()[i];
						
						if(myVlanConfig.getAddFlag() == 1){
							myVlanConfig.setTagged(vlanConfigParams.getTag());
						}
					} else {
						DualRadioVlanConfig myGDRVlanConfig = myNode.getNodeSysConfig().getVlanConfig()[i];
						myGDRVlanConfig.setTagged(vlanConfigParams.getTag());
						myGDRVlanConfig.setPvid(vlanConfigParams.getPvid());
					}
					// Every node with a map entry for a present port is passed on, changed or not,
					// and only once.
					if(!configNodes.contains(myNode)){
						configNodes.add(myNode);
					}
				}
			}
		}
		
		// These inherited fields carry the result to the dialog's caller.
		config = configNodes;
		configMeshId = currentMeshId;
		
		
		try {
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),
				"VLAN Configuration save");
		} catch (RemoteException re) {
			Debug.error(re.detail);
		}
		
		return true;
	}
	/**
	 * Maps the silkscreen port back to its slot index and writes the VLAN there. A Taurus slot
	 * gets the number and add flag 1, replacing any VLAN it held, while a list slot gets a new
	 * VlanInfo.
	 */
	private void addToVlanConfiguration(NmsNode myNode, String interfaceString, short vlanId){
		int port = getInterfacePort(interfaceString);
		int ifIndex = VlanGroupTools.getPortIndexFromSilkScreen(port, myNode.getNodeSysConfig());
		// This is the checkbox state at OK time, which may belong to another port; doOk overwrites
		// the tag from the map entry right after.
		boolean tagged = tagCheckBox.isSelected();
		
		if(myNode instanceof TaurusNmsNode) {
			VlanConfig myVlanConfig = myNode.getNodeSysConfig().getVc()[ifIndex];
			myVlanConfig.setTagged(tagged ? (byte)1 : (byte)0);
			myVlanConfig.setAddFlag((byte)1);
			myVlanConfig.setVlanNo(vlanId);

		} else {
			DualRadioVlanConfig myGDRVlanConfig = myNode.getNodeSysConfig().getVlanConfig()[ifIndex];
			myGDRVlanConfig.addVlanInfo(vlanId);
			
			myGDRVlanConfig.setTagged(tagged ? (byte)1 : (byte)0);
		}
	}

	/**
	 * Removes one VLAN from the slot behind the given port; on list slots deleteVlanInfo drops the
	 * entry for that number.
	 */
	private void removeFromVlanConfiguration(NmsNode myNode, String interfaceString, short vlanId){
		int port = getInterfacePort(interfaceString);
		int ifIndex = VlanGroupTools.getPortIndexFromSilkScreen(port, myNode.getNodeSysConfig());
		
		if(myNode instanceof TaurusNmsNode) {
			VlanConfig myVlanConfig = myNode.getNodeSysConfig().getVc()[ifIndex];
			// The Taurus slot is cleared when it holds the removed VLAN, whatever its tag.
			if(myVlanConfig.getVlanNo() == vlanId){
				myVlanConfig.setAddFlag((byte)0);
			}
		} else { 
			DualRadioVlanConfig myGDRVlanConfig = myNode.getNodeSysConfig().getVlanConfig()[ifIndex];
			
			myGDRVlanConfig.deleteVlanInfo(vlanId);
		}
	}
	
	@Override
	public void doCancel(Object obj){
	}
	
	/**
	 * Asks the user to confirm two cases for a node that had no VLANs at load: it is the head
	 * node, or it is the active gateway server while its standby is down. Any answer but Yes
	 * returns false and stops doOk.
	 */
	private boolean isValidGeneralVlanConfig(NmsNode myNode) {
		boolean headNodeFound = false;
		NmsNode headNode=null;
		
		if (myNode.isHeadNode()) {
			headNodeFound=true;
			headNode=myNode;
		}

		if (headNodeFound) {
			int answer = JOptionPane.showConfirmDialog(this,
				Utils.getBundleString("You_are_adding_interfaces_from_the_Head_Node")+", "+headNode+".\n"+
				Utils.getBundleString("If_the_NMS_is_connected_on_any_of_these_interfaces,_you_may_lose_connectivity_to_the_mesh.")+"\n"+
				Utils.getBundleString("Do_you_wish_to_continue?"),
				Utils.getBundleString("VLAN_warning"),
				JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (answer!=JOptionPane.YES_OPTION) return false;
		}
		
		
		if (myNode.isActiveGwServer()) {
			int standbyGwsIp = myNode.getStandbyIp();
			NmsNode standbyNode = nmsNodeCollection.getNmsNode(standbyGwsIp);
			// An unknown standby IP gives null, and no warning is shown.
			if (standbyNode!=null && !standbyNode.isNodeUp()) {
				int answer = JOptionPane.showConfirmDialog(this,
					Utils.getBundleString("You_are_adding_interfaces_from_gateway_server_node")+" "+
					myNode+" "+Utils.getBundleString("while_standby_gateway_server_node")+
					" "+standbyNode+" is down.\n"+Utils.getBundleString("After_changing_the_VLAN,_the_standby_gateway_server_may_be_unreachable_and_no_further_synching_will_take_place.")+"\n"+
					Utils.getBundleString("Do_you_wish_to_continue?"),
					Utils.getBundleString("VLAN_warning"),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (answer!=JOptionPane.YES_OPTION) return false;
			}
		}
		
		return true;
	}
	
	/**
	 * For every Taurus port that has VLANs in the map, checks that each interface of a gateway on
	 * that port carries the port's VLAN in the map. This keeps all of a gateway's interfaces on
	 * one VLAN.
	 */
	private boolean isValidTaurusVlanConfig(){
		for (String interfaceString : interfaceMap.keySet()) {
			
			VlanConfigParams vlanConfigParams = interfaceMap.get(interfaceString);
			if(vlanConfigParams == null) {
				continue;
			}
			
			ArrayList<Integer> vlansConfigured = vlanConfigParams.getVlansConfigured();
			
			if (vlansConfigured.size()<1) {
				continue;
			}
			
			NmsNode myNode = VlanConfigPanel.getNmsNode(interfaceString);
			
			if(!(myNode instanceof TaurusNmsNode)) {
				continue;
			}
			
			byte silkScreenPort = (byte)VlanConfigPanel.getInterfacePort(interfaceString);
			// Taurus ports hold one VLAN, so the first list element is the port's VLAN.
			int configuredVlan = vlansConfigured.get(0);
			
			//check for old-style gateways - validate all gateway interfaces on interface, they
			//should have the same vlan.
			boolean gwConfigured = false;
			
			// For old-style gateways, a port with no gateway group is skipped. For each group,
			// every member interface whose node is in the collection must have a map entry listing
			// this VLAN.
			if(!myNode.useNewGwServerConfig()) {
				ArrayList<String> gatewayNames = GatewayServerGroupTools.getGroupNamesOnInterface(myNode, silkScreenPort, nmsNodeCollection);
				
				if(gatewayNames.size()>0)  {
					gwConfigured = true;
				} else {
					continue;
				}
			
				//check gateway interfaces on old-style gateways.
				StringBuffer gatewayNameString = new StringBuffer();
				
				for (String name : gatewayNames) {
					boolean allGwisPresent = true;
					ArrayList<EthernetShortcutParams> gatewayShortcuts = GatewayServerGroupTools.getGwServerGroupInterfaces(name, nmsNodeCollection);
					for(EthernetShortcutParams esp : gatewayShortcuts){
						NmsNode gwiNode = nmsNodeCollection.getNmsNode(esp.getNodeIp());
						if (gwiNode == null) {
							continue;
						}
							
						String gwiNodeName;
						if (gwiNode.hasTwin()) {
							gwiNodeName=gwiNode.toUniqueString();
						} else {
							gwiNodeName=gwiNode.toString();
						}
						
						// Member ports are stored as interface-manager indexes and are converted
						// to silkscreen numbers to build the map key. Example: a member on NodeB
						// whose index converts to 2 needs an entry "NodeB, Port 2" that lists the
						// VLAN.
						byte gwiSilkScreenPort = gwiNode.getNodeSysConfig().interfaceMgrIfIdx2SilkScreenIdx(esp.getPortNum());
							
						String gwiIfString = VlanConfigPanel.getInterfaceString(gwiNodeName, gwiSilkScreenPort);
						
						VlanConfigParams gwiVlanConfigParams = interfaceMap.get(gwiIfString);
						
						if(gwiVlanConfigParams == null) {
							allGwisPresent = false;
							break;
						}
						
						ArrayList<Integer> gwiVlansConfigured = gwiVlanConfigParams.getVlansConfigured();
						
						if(!gwiVlansConfigured.contains(configuredVlan)) {
							allGwisPresent = false;
							break;
						}
					}
					
					if(!allGwisPresent) {
						JOptionPane.showMessageDialog(this, "Interface "+interfaceString+" is part of gateway group "+name+".\n"+
							"All gateway interfaces from this group must have the same VLAN setting.",
							Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			} else {
				//new-style gateway checking starts here.
				
				NodeSysConfig gnsc = myNode.getNodeSysConfig();
				// For new-style gateways, the node's own gateway interface port, when valid, must
				// list the same VLAN in its map entry.
				gwConfigured = NewGatewayServerConfigTools.isGatewayConfiguredOnInterface(myNode, silkScreenPort, nmsNodeCollection);
				if(!gwConfigured) continue;
				
				NewGatewayInterfaceConfig gwIntfCfg = gnsc.getNewGatewayInterfaceConfig();
				
				if(!gwIntfCfg.isValidGatewayIntf()) continue;
				
				boolean allGwisPresent = true;
				String gwiNodeName;
				if (myNode.hasTwin()) {
					gwiNodeName=myNode.toUniqueString();
				} else {
					gwiNodeName=myNode.toString();
				}
				
				byte gwiSilkScreenPort = gwIntfCfg.getIntfPortNum();
					
				String gwiIfString = VlanConfigPanel.getInterfaceString(gwiNodeName, gwiSilkScreenPort);
				
				VlanConfigParams gwiVlanConfigParams = interfaceMap.get(gwiIfString);
				
				if(gwiVlanConfigParams == null) {
					allGwisPresent = false;
				} else {
					ArrayList<Integer> gwiVlansConfigured = gwiVlanConfigParams.getVlansConfigured();
					
					if(!gwiVlansConfigured.contains(configuredVlan)) {
						allGwisPresent = false;
					}
				}
				
				if(!allGwisPresent) {
					JOptionPane.showMessageDialog(this, "Interface "+interfaceString+" is part of gateway configuration.\n"+
						"All gateway interfaces from this group must have the same VLAN setting.",
						Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
	}
		
		return true;
	}
	
	private boolean rightTableContainsIntf(String intf) {
	
		for (String interfaceString : interfaceMap.keySet()) {
			
			VlanConfigParams vlanConfigInfo = interfaceMap.get(interfaceString);
			if(vlanConfigInfo == null) {
				continue;
			}
			
			ArrayList<Integer> vlansConfigured = vlanConfigInfo.getVlansConfigured();
			
			if (vlansConfigured.size() < 1) {
				continue;
			}
			
			String intfStr="";
			String nodeName = vlanConfigInfo.getNodeName();
			int port = VlanConfigPanel.getInterfacePort(interfaceString);
			
			NmsNode curNode = getNmsNode(nodeName);
			if (curNode == null)
				return false;
			
			String tag = vlanConfigInfo.getTag() == 1 ? VlanGroupUtils.TAGSTRING : VlanGroupUtils.UNTAGSTRING;
			
			intfStr = tag+nodeName+" port "+port;
			if(intfStr.equals(intf))
				return true;
		}
		
		return false;
	}
	
	private boolean isValidGeminiVlanConfig() {
		return true;
	}
	
	public static int getVlanSizeForGivenPort(int port, String interfaceString) {
		nmsNodeCollection.values().iterator();
		int vlanSize = 0;
		// Counts the state-1 entries in one slot. The port is used directly as a zero-based slot
		// index, not a silkscreen number, and unknown or Taurus nodes give 0.
		NmsNode node = getNmsNode(interfaceString);
		if (node == null || node instanceof TaurusNmsNode) {
			return 0;
		}
		NodeSysConfig gnsc = node.getNodeSysConfig();
		DualRadioVlanConfig gdrVlanConfig = gnsc.getVlanConfig()[port];
		if (gdrVlanConfig == null) {
			return 0;
		}
		ArrayList<VlanInfo> vlanInfoArry = gdrVlanConfig.getVlanInfoList();
		for (VlanInfo vlanInfo : vlanInfoArry) {
			if (vlanInfo.getVlanState() == 1) {
				vlanSize++;
			}
		}
		return vlanSize;
	}
	
	/**
	 * The number of nodes initData counted after dropping standby and controller gateway servers.
	 */
	public int getNodeCount() {
		return nodeCount;
	}
	
	public void setNodeCount(int nodeCount) {
		this.nodeCount = nodeCount;
	}
	
    private JButton addButton;
    private ButtonGroup buttonGroup1;
    private JList interfaceList;
    /**
     * Its text is the key of the port being edited, "node, Port N", or the bare node name before a
     * port is chosen; the handlers read it instead of the list selections.
     */
    private JLabel interfaceText;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * Shows the accepted VLAN range for the selected node.
     */
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JPanel jPanel1;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel18;
    private JPanel jPanel19;
    private JPanel jPanel2;
    private JPanel jPanel20;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JList nodeInterfaceList;
    private JButton removeAllBtn;
    private JButton removeBtn;
    private JLabel selectedInterfaceLabel;
    private JCheckBox tagCheckBox;
    private JTextField vlanTextField;

	/**
	 * Static and set by the constructor, so static helpers that use it see the collection of the
	 * last constructed panel.
	 */
	private static NmsNodeCollection nmsNodeCollection = null;
	private int nodeCount = 0;
	public  SortedListModel interfaceListModel = new SortedListModel();
	
	/**
	 * Holds the "Port N" strings for the selected node, built by populatePortList.
	 */
	public DefaultListModel portListModel = new DefaultListModel();
	
	private IpSettingsPanel castIpSettingsPanel;
	
	/**
	 * Edited VLAN state per port, keyed by "node, Port N". An entry with an empty list means every
	 * VLAN on the port is to be removed, while a port with no entry is left as configured.
	 */
	private HashMap<String,VlanConfigParams> interfaceMap;
	
	private HashMap<String,VlanConfigParams> oldInterfaceMap;
	
	/**
	 * Rows for the VLANs of the port named in interfaceText; the radio column marks the PVID,
	 * which getPrimVlanSelected reads back.
	 */
	public VlanNodeTableModel rightRenratorTableModel = new VlanNodeTableModel();
	
	/**
	 * Set in configureControllerTable and used for the selected row and the sorter's view-to-model
	 * mapping.
	 */
	private RenratorJTablePanel castVlanNodeTablePanel;
	
	/**
	 * Nodes doOk reconciles: those with VLANs at load plus any that received a VLAN since.
	 */
	private ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();
	private ArrayList<NmsNode> initialNodeArray = new ArrayList<NmsNode>();
	/**
	 * Draws the Boolean primary-VLAN cell as a centred radio button; it is opaque so the
	 * background set for each row shows.
	 */
	public static class RadioButtonRenderer extends JRadioButton
		implements TableCellRenderer
	{
	  RadioButtonRenderer() {
			super();
			setOpaque(true);
		}
	
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			if(isSelected) {
			  setBackground(table.getSelectionBackground());
		  }
		  else {
			  setBackground(table.getBackground());
		  }
		  // A null cell is shown unselected.
		  Boolean valueAsBoolean=(Boolean)value;
		  if(valueAsBoolean==null) {
			  setSelected(false);
		  }
		  else {
			  setSelected(valueAsBoolean.booleanValue());
		  }
		
		  setHorizontalAlignment(JLabel.CENTER);
			return this;
		}
	  
	}

		/**
		 * Edits the primary-VLAN cell. It is an inner class so it can reach the label, the map and
		 * the table model, and it writes the chosen PVID into the shown port's entry as soon as a
		 * button is clicked.
		 */
		public class RadioButtonEditor extends JRadioButton implements TableCellEditor, ActionListener
		{
			
		protected EventListenerList listenerList = new EventListenerList();
		protected ChangeEvent changeEvent = new ChangeEvent(this);

		public RadioButtonEditor() {
			super();
			addActionListener (this);
			this.addMouseListener(new MouseAdapter(){
				@Override
				public void mouseReleased(MouseEvent me){
					// Editing is stopped first so the table stores the new Boolean from
					// getCellEditorValue before getPrimVlanSelected reads the column.
					fireEditingStopped ();
					
					String interfaceString = interfaceText.getText();
					VlanConfigParams vlanConfigParams = interfaceMap.get(interfaceString);
					
					if(vlanConfigParams == null){
						return;
					}
					
					short pvid = rightRenratorTableModel.getPrimVlanSelected();
						
					vlanConfigParams.setPvid(pvid);
				}
			});
		}
		@Override
		public void actionPerformed(ActionEvent e){
			
			// Action events also come from mouse clicks, so both this and mouseReleased may run;
			// each stores the same PVID.
			fireEditingStopped ();
			
			String interfaceString = interfaceText.getText();
			VlanConfigParams vlanConfigParams = interfaceMap.get(interfaceString);
 		   
			if(vlanConfigParams == null){
				return;
			}
				
			short pvid = rightRenratorTableModel.getPrimVlanSelected();
				
			vlanConfigParams.setPvid(pvid);
			}
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		 @Override
		 public Component getTableCellEditorComponent(JTable table, Object obj,
				boolean isSelected, int row, int col) {
			 setHorizontalAlignment(JLabel.CENTER);
			 // The table passes in the cell's Boolean value.
			 Boolean lValueAsBoolean=(Boolean)obj;
		        setSelected( lValueAsBoolean.booleanValue() );
		        return this;
		}
	
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#stopCellEditing()
		 */
		    @Override
		    public boolean stopCellEditing() {
			  fireEditingStopped ();
			  return true;
			}
	
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#cancelCellEditing()
		 */
		 @Override
		 public void cancelCellEditing() {
			 fireEditingCanceled ();
		}
	
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#shouldSelectCell(java.util.EventObject)
		 */
		 @Override
		 public boolean shouldSelectCell( EventObject eo ) {
			 return true;
		 }
	
	    @Override
	    public Object getCellEditorValue() {
	      // The button's state becomes the value the table stores when editing stops.
	      return new Boolean( this.isSelected() );
	    }
	    
		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#isCellEditable(java.util.EventObject)
		 */
		@Override
		public  boolean isCellEditable( EventObject eo ) {
			// Every cell of the column may be edited, and shouldSelectCell likewise always allows
			// selection.
			return true;
		}

		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
		 */
		 @Override
		 public void addCellEditorListener( CellEditorListener cel ) {
			listenerList.add( CellEditorListener.class, cel );
		 }

		/* (non-Javadoc)
		 * @see javax.swing.table.TableCellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
		 */
		@Override
		public void removeCellEditorListener( CellEditorListener cel ) {
			listenerList.remove (CellEditorListener.class, cel);
		}  
	
		/**
		 * getListenerList returns class and listener in pairs, so each CellEditorListener.class
		 * entry is followed by its listener at i+1.
		 */
		protected void fireEditingStopped() {
			Object[] listeners = listenerList.getListenerList();
			for (int i = 0; i < listeners.length; i++) {
	      if (listeners[i]== CellEditorListener.class){
	        CellEditorListener listener = (CellEditorListener) listeners[i+1];
	        listener.editingStopped(changeEvent);
	      }
			}
		}
	
		protected void fireEditingCanceled(){
		Object[] listeners = listenerList.getListenerList();
		for (int i = 0; i < listeners.length; i++) {
	      if (listeners[i]== CellEditorListener.class){
	        CellEditorListener listener = (CellEditorListener) listeners[i+1];
	        listener.editingCanceled(changeEvent);
	      }
			}
		}
	
	}

	  //Inner class for Radio Button selection in TableCell
	  public class RadioListSelectionListener implements ListSelectionListener{
	        JTable table;
	        // It is necessary to keep the table since it is not possible
	        // to determine the table from the event's source
	        RadioListSelectionListener(JTable table) { this.table = table; }
	        @Override
	        public void valueChanged(ListSelectionEvent e) {
	            // Acting only once adjusting has ended writes TRUE once per selection change, at
	            // the lowest selected row in column 0.
	            if (!e.getValueIsAdjusting()) {
	              ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	              int index = lsm.getMinSelectionIndex();
	                  table.getModel().setValueAt(Boolean.TRUE, index, 0);
	            }
	        }
		  }

	//Test Main function
	public static void main(String args[]) {
		// Swing components are created on the event dispatch thread; the dialog opened here holds
		// a NewGroupPanel.
		EventQueue.invokeLater(new Runnable() {
			
			@Override
			public void run() {
			new ConfigDialog(new JFrame(),true,"VLAN Configuration",new NewGroupPanel(),null).setVisible(true);
			}
		});
	}
	private void configureControllerTable() {
		// jPanel5 was created as a RenratorJTablePanel in initComponents, so the cast holds. The
		// "Primary VLAN" lookup below throws IllegalArgumentException unless the table has a
		// column with that exact identifier.
		castVlanNodeTablePanel = (RenratorJTablePanel)jPanel5;
		castVlanNodeTablePanel.setColumnWidthAndTooltips();
		// Single selection matches removeBtnActionPerformed, which acts on one selected row.
		castVlanNodeTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// the primary VLAN column is shown and edited as radio buttons
		TableColumn masterColumn = castVlanNodeTablePanel.getTable().getColumn("Primary VLAN");
		masterColumn.setCellRenderer(new RadioButtonRenderer());
		
		// The editor stores the PVID in the map entry as clicks happen, so the PVID needs no
		// separate save step.
		masterColumn.setCellEditor(new RadioButtonEditor());
	}
}
