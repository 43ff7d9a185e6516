package com.renrator.nms.client.view.panels;
import com.renrator.nms.client.model.GatewayServerConfigTableModel;
import com.renrator.nms.client.util.PortCapacityUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.MeshNodeInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LinearGroupConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NewGatewayServerConfigTools;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class GatewayServerConfigPanel extends AbstractConfigPanel implements
		TlvConstants {
	/**
	 * Default only; initData overwrites it from the server config.
	 */
	private byte MAX_NUM_INTERFACES = 16;
	/**
	 * 1-based port number, so it selects radio index 1.
	 */
	private byte CONTROLLER_TUNNEL_PORT = 2;

	private JButton addButton;

	private JRadioButton aesDisableRadioButton;

	private JRadioButton aesEnable128RadioButton;

	private JRadioButton aesEnable256RadioButton;

	private JTextField aesTextField;
	private JTextField gwiGw1TextField;

	private JTextField gwiGw2TextField;

	private JTextField gwiGw3TextField;

	private JTextField gwiGw4TextField;

	private JTextField gwiIp1TextField;

	private JTextField gwiIp2TextField;

	private JTextField gwiIp3TextField;

	private JTextField gwiIp4TextField;

	private JTextField gwiMask1TextField;

	private JTextField gwiMask2TextField;

	private JTextField gwiMask3TextField;

	private JTextField gwiMask4TextField;

	private JTextField nameTextField;

	private JTextField primSvrGw1TextField;

	private JTextField primSvrGw2TextField;

	private JTextField primSvrGw3TextField;

	private JTextField primSvrGw4TextField;

	private JTextField primSvrIp1TextField;

	private JTextField primSvrIp2TextField;

	private JTextField primSvrIp3TextField;

	private JTextField primSvrIp4TextField;

	private JTextField primSvrMask1TextField;

	private JTextField primSvrMask2TextField;

	private JTextField primSvrMask3TextField;

	private JTextField primSvrMask4TextField;
	
	private JRadioButton primaryRadioButton;

	private JTextField secSvrGw1TextField;

	private JTextField secSvrGw2TextField;

	private JTextField secSvrGw3TextField;

	private JTextField secSvrGw4TextField;

	private JTextField secSvrMask1TextField;

	private JTextField secSvrMask2TextField;

	private JTextField secSvrMask3TextField;

	private JTextField secSvrMask4TextField;

	private JTextField secGwsIp1;

	private JTextField secGwsIp2;

	private JTextField secGwsIp3;

	private JTextField secGwsIp4;

	private JCheckBox redundancyCombo;

	private JRadioButton secondaryRadioButton;

	private JLabel svrTypeLabel;

	private NmsNode panelNode;
	private NmsNodeCollection nmsNodeCollection;
	private RenratorJTablePanel castGwiListTablePanel;
	private GatewayServerConfigTableModel gatewayServerConfigTableModel;
	private ArrayList<JRadioButton> primSvrPortRadioButtonArray = new ArrayList<JRadioButton>();
	private ArrayList<JRadioButton> gwiPortRadioButtonArray = new ArrayList<JRadioButton>();
	private boolean starKeyLoaded = false;
	private String rawKeyString;
	private SortedComboBoxModel nodeSortedComboBoxModel = new SortedComboBoxModel();

	private ArrayList<NewGatewayInterfaceConfig> newgwSvrConfigAry = new ArrayList<NewGatewayInterfaceConfig>();
	private ArrayList<NewGatewayInterfaceConfig> originalGwSvrConfigAry = new ArrayList<NewGatewayInterfaceConfig>();

	/**
	 * Keyed by node IP, holding the tunnel config that matched that node's interface IP when the
	 * panel was loaded.
	 */
	private HashMap<Integer, NewGatewayInterfaceConfig> originalNodeTunnelMap = new HashMap<Integer, NewGatewayInterfaceConfig>();

	private boolean isEditing = false;
	private String defaultCapacity;
	private JComboBox capacityComboBox;

	/**
	 * Draws a "Remove" button in every cell of its column, ignoring the cell value. Clicks are
	 * handled by the cell editor.
	 */
	class CheckBoxRenderer extends JButton implements TableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			
			setBorder(null);
			setText(Utils.getBundleString("Remove"));
			setEnabled(true);

			return this;
		}
	}

	private void initData() {
		ArrayList<String> capacityList = PortCapacityUtil.getLinkCapacity((byte) 1);
		defaultCapacity = PortCapacityUtil.FT_RATE_ETH_100MBPS_STR;
		
		if(nmsNodeCollection != null){
			MeshNodeInfo nodeInfo  = nmsNodeCollection.getMeshNodeInfo();
			String ftMeshType = NmsNodeCollection.getRenratorMeshType(nodeInfo);

			// Leo-based meshes, or a mixed mesh whose info reports a Leo or LeoAce node, use
			// capacity list 2 with a 1 Gbit default. All others use list 1 with a 100 Mbit
			// default.
			if (ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ONLY)
					|| ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_900_MHZ_ONLY)  
					|| ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ACE_ONLY)
					|| ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_ACE_900_MHZ_ONLY)
					|| ftMeshType.equals(RenratorUtil.RENRATOR_MESH_LEO_GEMINI_INTEROP)
					|| (ftMeshType.equals(RenratorUtil.RENRATOR_MESH_MIXED) && ( nodeInfo.isLeoNode() || nodeInfo.isLeoAceNode()))) {
				capacityList = PortCapacityUtil.getLinkCapacity((byte) 2);
				defaultCapacity = PortCapacityUtil.FT_RATE_1GIG_STR; 
			}
		}
	
		Iterator<String> capIterator = capacityList.iterator();
		while (capIterator.hasNext()) {
			String linkCapacity = (String) capIterator.next();
			capacityComboBox.addItem(linkCapacity);
		}
		capacityComboBox.setSelectedItem(defaultCapacity);

		
		
		JTable intfTable = castGwiListTablePanel.getTable();
		// JTable.getColumn looks the column up by its header text, so this header must match the
		// model's localized "Remove" name. Otherwise it throws IllegalArgumentException.
		TableColumn removeTableColumn = intfTable.getColumn(Utils
				.getBundleString("Remove"));
		removeTableColumn.setCellEditor(new RemoveTunnelCellEditor());
		removeTableColumn.setCellRenderer(new CheckBoxRenderer());

	

		castGwiListTablePanel.getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				gwiTableMouseClicked(e);
			}
		});
		castGwiListTablePanel.getTable().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				gwiTableKeyEvent(e);
			}
		});
		
		
		// The node chooser lists only nodes that are up and are not gateway servers, LeoAce nodes
		// or mobile nodes.
		for (NmsNode nmsNode : nmsNodeCollection.values()) {
			if (nmsNode.isNodeUp() && !nmsNode.isGwServer()
					&& !nmsNode.isLeoAceNode() && !nmsNode.isMobileNode()) {
				nodeSortedComboBoxModel.addElement(nmsNode);
			}
		}
		

		try {
			NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
			NewGatewayServerConfig gwSvrConfig = nodeSysConfig.getNewGatewayServerConfig().getClone();
			// Replaces the default of 16 with the limit carried in the server config. This only
			// happens when reading the config succeeds; on an exception the default stays.
			MAX_NUM_INTERFACES = gwSvrConfig.getMaxInterface();
			// A valid gateway server puts the panel in edit mode. The group name is locked and the
			// primary/secondary choice is shown only as a label.
			if (gwSvrConfig.isValidGatewayServer()) {
				isEditing = true;

				nameTextField.setText(gwSvrConfig.getGroupName());
				nameTextField.setEnabled(false);
				
				
				if(!panelNode.isLeoNode()){
					StringBuffer svrString = new StringBuffer(
							"Gateway Server configured as ");
					byte svrType = gwSvrConfig.getGwSrvFlag();
	
					// Only flag value 1 means primary; any other value is shown as secondary.
					if (svrType == 1) {
						primaryRadioButton.setSelected(true);
						svrString.append("Primary");
					} else {
						secondaryRadioButton.setSelected(true);
						svrString.append("Secondary");
					}
					primaryRadioButton.setVisible(false);
					secondaryRadioButton.setVisible(false);
	
					svrTypeLabel.setText(svrString.toString());
				}
				
				String primSvrIpAddress = RenratorIpAddress.getIpAddressString(gwSvrConfig.getGwSrvPriIp());
				String primSvrIpMask = RenratorIpAddress.getIpAddressString(gwSvrConfig.getGwSrvIpMask());
				String primSvrDefGw = RenratorIpAddress.getIpAddressString(gwSvrConfig.getGwSrvDefaultGwIp());
				String secGwsIp = null;

				if(gwSvrConfig.getGwRedundancyFlag() == 1){
					redundancyCombo.setSelected(true);
					secGwsIp = RenratorIpAddress.getIpAddressString(gwSvrConfig.getGwSrvSecIp());
				}

				// Port numbers are 1-based while the radio list is 0-based, so port 1 selects
				// index 0. A port of 0 or above the list size throws, and that is logged the same
				// way.
				int primSvrPort = gwSvrConfig.getGwSrvPortNum();

				// Assumes a dotted four-part address string. Fewer parts throw
				// ArrayIndexOutOfBoundsException, which the catch below logs, and the rest of the
				// load is skipped.
				String[] ripAddressOctets = primSvrIpAddress.split("\\.");
				primSvrIp1TextField.setText(ripAddressOctets[0]);
				primSvrIp2TextField.setText(ripAddressOctets[1]);
				primSvrIp3TextField.setText(ripAddressOctets[2]);
				primSvrIp4TextField.setText(ripAddressOctets[3]);

				String[] rMaskOctets = primSvrIpMask.split("\\.");
				primSvrMask1TextField.setText(rMaskOctets[0]);
				primSvrMask2TextField.setText(rMaskOctets[1]);
				primSvrMask3TextField.setText(rMaskOctets[2]);
				primSvrMask4TextField.setText(rMaskOctets[3]);

				String[] rGwOctets = primSvrDefGw.split("\\.");
				primSvrGw1TextField.setText(rGwOctets[0]);
				primSvrGw2TextField.setText(rGwOctets[1]);
				primSvrGw3TextField.setText(rGwOctets[2]);
				primSvrGw4TextField.setText(rGwOctets[3]);

				// array's start at zero
				primSvrPortRadioButtonArray.get(primSvrPort - 1).setSelected(true);


				if(gwSvrConfig.getGwRedundancyFlag() == 1){

					// secGwsIp is set only under the same redundancy flag, so this guard keeps it
					// from being null here. The secondary mask and gateway copy the primary's
					// octets because the config holds only one of each.
					String[] secGwOctets = secGwsIp.split("\\.");
					secGwsIp1.setText(secGwOctets[0]);
					secGwsIp2.setText(secGwOctets[1]);
					secGwsIp3.setText(secGwOctets[2]);
					secGwsIp4.setText(secGwOctets[3]);

					secSvrMask1TextField.setText(rMaskOctets[0]);
					secSvrMask2TextField.setText(rMaskOctets[1]);
					secSvrMask3TextField.setText(rMaskOctets[2]);
					secSvrMask4TextField.setText(rMaskOctets[3]);

					secSvrGw1TextField.setText(rGwOctets[0]);
					secSvrGw2TextField.setText(rGwOctets[1]);
					secSvrGw3TextField.setText(rGwOctets[2]);
					secSvrGw4TextField.setText(rGwOctets[3]);

				}

				int keySetting = gwSvrConfig.getKeyFlag();
				rawKeyString = gwSvrConfig.getKeyStrMrm();
				// The key length picks the AES size: 32 characters selects 128, 64 selects 256. A
				// flag of 1 with any other length falls back to disabled, even when a key is
				// present.
				if (keySetting == 1 && rawKeyString.length() == 32) {
					aesEnable128RadioButton.setSelected(true);
				} else if (keySetting == 1 && rawKeyString.length() == 64) {
					aesEnable256RadioButton.setSelected(true);
				} else {
					aesDisableRadioButton.setSelected(true);
				}
				// The field shows a starred mask rather than the key. The real key stays in
				// rawKeyString, and starKeyLoaded records that the field text is the mask.
				aesTextField.setText(Utils.getStarString(rawKeyString));
				starKeyLoaded = true;
				
				
				originalGwSvrConfigAry = gwSvrConfig.getGatewayInterfacesConfig();
				// ArrayList.clone is shallow. Adding or removing tunnels in the new list leaves
				// the original list intact, but both lists share the same interface config
				// objects.
				newgwSvrConfigAry = (ArrayList)gwSvrConfig.getGatewayInterfacesConfig().clone();
				
				// Maps each other node whose gateway interface IP matches one of this server's
				// tunnels to that tunnel. Skipped are this node itself, Taurus nodes, nodes that
				// are gateway servers themselves, and nodes with an invalid interface config.
				if(nmsNodeCollection != null) {
					for(NmsNode n : nmsNodeCollection.values()) {
						if(n.equals(panelNode))
							continue;
						
						NodeSysConfig nodeCfg = n.getNodeSysConfig();

						if(nodeCfg instanceof TaurusNodeSysConfig) 
							continue;
							
						NewGatewayInterfaceConfig ngIntfCfg = n.getNodeSysConfig().getNewGatewayInterfaceConfig();;


						if(!n.isGwServer() && ngIntfCfg.isValidGatewayIntf() ) {
							for(NewGatewayInterfaceConfig  cfg : originalGwSvrConfigAry) {
								if(cfg.getIntfIp() == ngIntfCfg.getIntfIp()) {
									originalNodeTunnelMap.put(n.getNodeIp(), cfg);
									break; 
								}
								
							}
						}
					}
					
					// The table model gets its own map copy, so its edits do not change
					// originalNodeTunnelMap. The config values inside are still shared.
					gatewayServerConfigTableModel.setCurrentNodeTunnelMap((HashMap<Integer, NewGatewayInterfaceConfig>) originalNodeTunnelMap.clone());
				}
				
			} else if (panelNode.isControllerGwServer()) {

				String primSvrIpAddress = RenratorIpAddress.getIpAddressString(gwSvrConfig.getGwSrvPriIp());
				String primSvrIpMask = RenratorIpAddress.getIpAddressString(gwSvrConfig.getGwSrvIpMask());
				String primSvrDefGw = RenratorIpAddress.getIpAddressString(gwSvrConfig.getGwSrvDefaultGwIp());

				// A controller gateway server always uses port 2, which is radio index 1, whatever
				// the config holds.
				int primSvrPort = CONTROLLER_TUNNEL_PORT;

				String[] ripAddressOctets = primSvrIpAddress.split("\\.");
				primSvrIp1TextField.setText(ripAddressOctets[0]);
				primSvrIp2TextField.setText(ripAddressOctets[1]);
				primSvrIp3TextField.setText(ripAddressOctets[2]);
				primSvrIp4TextField.setText(ripAddressOctets[3]);

				String[] rMaskOctets = primSvrIpMask.split("\\.");
				primSvrMask1TextField.setText(rMaskOctets[0]);
				primSvrMask2TextField.setText(rMaskOctets[1]);
				primSvrMask3TextField.setText(rMaskOctets[2]);
				primSvrMask4TextField.setText(rMaskOctets[3]);

				String[] rGwOctets = primSvrDefGw.split("\\.");
				primSvrGw1TextField.setText(rGwOctets[0]);
				primSvrGw2TextField.setText(rGwOctets[1]);
				primSvrGw3TextField.setText(rGwOctets[2]);
				primSvrGw4TextField.setText(rGwOctets[3]);

				// array's start at zero
				primSvrPortRadioButtonArray.get(primSvrPort - 1).setSelected(true);
				
				
				int keySetting = gwSvrConfig.getKeyFlag();
				rawKeyString = gwSvrConfig.getKeyStrMrm();
				if (keySetting == 1 && rawKeyString.length() == 32) {
					aesEnable128RadioButton.setSelected(true);
				} else if (keySetting == 1 && rawKeyString.length() == 64) {
					aesEnable256RadioButton.setSelected(true);
				} else {
					aesDisableRadioButton.setSelected(true);
				}
				aesTextField.setText(Utils.getStarString(rawKeyString));
				
			} else {
				// set some defaults
				aesDisableRadioButton.setSelected(true);
				// A new server defaults to AES disabled and port 1.
				primSvrPortRadioButtonArray.get(0).setSelected(true);
			}
		} catch (Exception e) {
			// Any failure while loading is only logged. The table refresh and port visibility
			// below still run on the partly filled form.
			Debug.error(e);
		}
		updateGwiListTable();
		// Only the first four interface managers are checked. A port's radio button is shown only
		// when its silkscreen index is above 0. This needs at least four entries in getIm() and in
		// the radio list.
		for(int i=0;i<4;i++)
		{
			InterfaceManagerConfig im = panelNode.getNodeSysConfig().getIm()[i];
			if(im.getSilkScreenIfIndex() > 0)
			{
				primSvrPortRadioButtonArray.get(i).setVisible(true);
			} else {
				primSvrPortRadioButtonArray.get(i).setVisible(false);
			}
		}
	}

	private void gwiTableMouseClicked(java.awt.event.MouseEvent evt) {

		int selected = castGwiListTablePanel.getTable().getSelectedRow();
		if(selected >= 0){	
			// The selected view row is converted through the sorter, because the model is indexed
			// in unsorted order.
			selected = castGwiListTablePanel.getSorter().modelIndex(selected);
			NewGatewayInterfaceConfig gwiConfig = gatewayServerConfigTableModel
					.getGwIntfCfg(selected);
			
			if (gwiConfig != null) {
				boolean lrConfigured = false;
	
				NmsNode gwiNode = NewGatewayServerConfigTools
						.getNmsNodeForTunnelIp(gwiConfig.getIntfIp(),
								nmsNodeCollection);
	
				if (gwiNode != null) {
					LinearGroupConfig linearGrpCfg = gwiNode
							.getNodeSysConfig().getLinearGrpConfig();
	
					// A nonzero linear group state means linear redundancy is set on that node.
					// Editing its tunnel is refused and the add fields are cleared.
					if (linearGrpCfg.getLgState() != 0) {
						lrConfigured = true;
					}
				}
	
				if (lrConfigured == false) {
					updateGwiInfo(gwiConfig);
					addButton.setText(Utils.getBundleString("Apply"));
					addButton.setEnabled(true);
				} else {
					JOptionPane
							.showMessageDialog(
									this,
									Utils
											.getBundleString("Linear_Redundancy_Conigured_on_this_node._Cannot_Edit_Gateway_Interface_Configuration"),
									Utils.getBundleString("Configuration_Error"),
									JOptionPane.INFORMATION_MESSAGE);
					clearAddSettings();
				}
			}
			castGwiListTablePanel.getTable().requestFocus();
		} else {
			clearAddSettings();
		}
	}


	private void gwiTableKeyEvent(KeyEvent keyEvent) {
		int selected = castGwiListTablePanel.getTable().getSelectedRow();

		// Tab with nothing selected starts at the first row when the table has rows.
		if(keyEvent.getKeyCode() == KeyEvent.VK_TAB){
			if(selected < 0 && gatewayServerConfigTableModel.getRowCount() > 0)
			{
				selected = 0;
			}
		}

		if(selected >= 0){
			selected = castGwiListTablePanel.getSorter().modelIndex(selected);
			// Key listeners run before the table's own key bindings move the selection. So this
			// reads the row before the move, and the ±1 anticipates the row the table is about to
			// select. Moving up from row 0 stays on row 0.
			if(keyEvent.getKeyCode() == KeyEvent.VK_UP){ 
				// key up
				int previousRow = selected-1;
				if(previousRow >= 0){  
					// test to see if previous row exists, if not stay on same row
					selected = previousRow;
				}		
			} else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
				// key down
				int nextRow = selected+1;
				if(nextRow >= 0){
					selected = nextRow; 
				}
			}

			NewGatewayInterfaceConfig gwiConfig = gatewayServerConfigTableModel.getGwIntfCfg(selected);

			if (gwiConfig != null) {
				boolean lrConfigured = false;

				NmsNode gwiNode = NewGatewayServerConfigTools.getNmsNodeForTunnelIp(gwiConfig.getIntfIp(),	nmsNodeCollection);

				if (gwiNode != null) {
					LinearGroupConfig linearGrpCfg = gwiNode.getNodeSysConfig().getLinearGrpConfig();

					if (linearGrpCfg.getLgState() != 0) {
						lrConfigured = true;
					}
				}

				if (lrConfigured == false) {
					updateGwiInfo(gwiConfig);
					addButton.setText(Utils.getBundleString("Apply"));
					addButton.setEnabled(true);
				} else {
					JOptionPane
					.showMessageDialog(
							this,
							Utils
							.getBundleString("Linear_Redundancy_Conigured_on_this_node._Cannot_Edit_Gateway_Interface_Configuration"),
							Utils.getBundleString("Configuration_Error"),
							JOptionPane.INFORMATION_MESSAGE);
					clearAddSettings();
				}
			}
			castGwiListTablePanel.getTable().requestFocus();

		} else {
			clearAddSettings();
		}
	}

	
	private void updateGwiInfo(NewGatewayInterfaceConfig gwiConfig) {
		// Only a valid interface config fills the fields; otherwise the fields keep their current
		// text.
		if (gwiConfig.isValidGatewayIntf()) {
			String gwiIpAddress = RenratorIpAddress.getIpAddressString(gwiConfig.getIntfIp());
			String gwiIpMask = RenratorIpAddress.getIpAddressString(gwiConfig.getIntfIpMsk());
			String gwiDefGw = RenratorIpAddress.getIpAddressString(gwiConfig.getIntfIpDefgw());
			int gwiPort = gwiConfig.getIntfPortNum();

			String[] ripAddressOctets = gwiIpAddress.split("\\.");
			gwiIp1TextField.setText(ripAddressOctets[0]);
			gwiIp2TextField.setText(ripAddressOctets[1]);
			gwiIp3TextField.setText(ripAddressOctets[2]);
			gwiIp4TextField.setText(ripAddressOctets[3]);

			String[] rMaskOctets = gwiIpMask.split("\\.");
			gwiMask1TextField.setText(rMaskOctets[0]);
			gwiMask2TextField.setText(rMaskOctets[1]);
			gwiMask3TextField.setText(rMaskOctets[2]);
			gwiMask4TextField.setText(rMaskOctets[3]);

			String[] rGwOctets = gwiDefGw.split("\\.");
			gwiGw1TextField.setText(rGwOctets[0]);
			gwiGw2TextField.setText(rGwOctets[1]);
			gwiGw3TextField.setText(rGwOctets[2]);
			gwiGw4TextField.setText(rGwOctets[3]);
			
			
			// The stored capacity byte is turned into its display string, which must match an
			// entry in the combo list to be selected.
			String capacityString = PortCapacityUtil.getDisplayFromCapacity((byte)gwiConfig.getCapacity());
			capacityComboBox.setSelectedItem(capacityString);
			

			// array's start at zero
			gwiPortRadioButtonArray.get(gwiPort - 1).setSelected(true);
		}
	}

	/**
	 * Only the length of the field text is checked: 32 for AES-128, 64 for AES-256. An empty field
	 * fails whenever AES is enabled. With AES disabled any text passes.
	 */
	private boolean validAesSetting() {
		String aes = aesTextField.getText();
		boolean enableAes256 = aesEnable256RadioButton.isSelected();
		boolean enableAes128 = aesEnable128RadioButton.isSelected();

		if (enableAes128) {
			return (aes.length() == 32);
		} else if (enableAes256) {
			return (aes.length() == 64);
		} else {
			return true;
		}
	}

	/**
	 * Field indexes come in groups of four octets, for example index 9 gives "Default Gateway".
	 * Index 20 and above all map to the server default gateway.
	 */
	private void displayVerifyError(int index) {
		String label;

		if (index < 4)
			label = new String("Local IP Address");
		else if (index < 8)
			label = new String("IP Mask");
		else if (index < 12)
			label = new String("Default Gateway");
		else if (index < 16)
			label = new String("Gateway Server IP Address");
		else if (index < 20)
			label = new String("Gateway Server IP Mask");
		else
			label = new String("Gateway Server Default Gateway");

		JOptionPane.showMessageDialog(Utils.getDialog(this), label + " "
				+ Utils.getBundleString("is_invalid."), Utils
				.getBundleString("Input_Error"),
				JOptionPane.ERROR_MESSAGE);
	}
	
}
