/*
 * Builds a read-only, scrollable summary of a mesh-wide configuration taken from a StoredConfig.
 * The constructor picks one MeshwideConfig and reads it section by section: radio, encryption, IP,
 * users, gateway and bridge groups, broadcast groups, MAC filters, multicast, miscellaneous, VLAN,
 * gateway server and controller. For each section it fills three reused parallel lists of labels,
 * values and sizes, wraps them in an InfoPanel, then clears the lists for the next section. The
 * panels are then stacked vertically under a wrapping title. When a mesh id is given, the live
 * node data is also read from the NMS collection to add current radio settings and to relabel the
 * controller section.
 */
package com.renrator.nms.client.view.infodisplay;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.CountryCodeTable;
import com.renrator.nms.client.util.PortCapacityUtil;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.panels.InfoPanel;
import com.renrator.nms.client.view.panels.RtsCtsPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.StoredConfig;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.MacFilterConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MeshwideVlanConfig;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VirtualMeshConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.EthernetShortcutParams;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.GatewayServerParams;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * Swing panel whose whole content is fixed at construction time. No method changes it afterwards,
 * so showing changed data means building a new instance.
 */
public class MeshDetailsPanel extends JPanel implements TlvConstants {
	
	/**
	 * Holds detailsPanel as its viewport and fills the center of this panel's BorderLayout.
	 */
	private JScrollPane jScrollPane = null;
	/**
	 * Vertical BoxLayout container into which every section panel is added, with 20-pixel spacers
	 * between them.
	 */
	private JPanel detailsPanel = null;
	
	/**
	 * One InfoPanel per configuration section. Each is assigned only in the constructor.
	 * gatewayGroupConfigPanel stays null unless capability bit 0x20 is set, and gatewayServerPanel
	 * stays null unless a matching gateway server group was found.
	 */
	private InfoPanel nmsIpAddressConfigPanel = null;
	private InfoPanel gatewayGroupConfigPanel = null;
	private InfoPanel bridgeGroupConfigPanel = null;
	private InfoPanel multicastConfigPanel = null;
	private InfoPanel userManagementPanel = null;
	private InfoPanel nodeRadioConfigPanel = null;
	private InfoPanel encryptionObjectPanel = null;
	private InfoPanel macFilterConfigPanel = null;
	private InfoPanel meshwideMiscConfigPanel = null;
	private InfoPanel meshwideVlanConfigPanel = null; 
	private InfoPanel virtualMeshConfigPanel = null;
	private InfoPanel gatewayServerPanel = null;
	private InfoPanel controllerConfigPanel = null;
	
	/**
	 * Gates the SSID, ERP, radar, fragmentation, RTS/CTS and gateway-group-version rows. Nothing
	 * in the class sets it to true, so those rows are left out.
	 */
	private boolean showUnused = false;
	/**
	 * Starts true and is cleared only when the mesh head node is a Leo or Leo ACE product with TLV
	 * version 12 or later. In that case the passphrase row is omitted from the controller section.
	 */
	private boolean showControllerPasspharse = true;
	
	/**
	 * Creates the details panel for a stored configuration without a mesh id or node type
	 * @param sc
	 * @param title
	 * @param selectedGatewayServerGroup
	 */
	public MeshDetailsPanel(StoredConfig sc,String title,final String selectedGatewayServerGroup) {
		// A mesh id of -1 and a null node type mean that only sc.getMc() is shown. No node-type
		// lookup, no live radio comparison and no remote head-node query takes place.
		this(-1,sc,null,title,selectedGatewayServerGroup);
	}
	
	/**
	 * This is the actual constructor of this class where details are filled and display layout is configured
	 * @param meshId
	 * @param sc
	 * @param nodeType
	 * @param title
	 * @param selectedGatewayServerGroup
	 */
	public MeshDetailsPanel(final int meshId,StoredConfig sc,final String nodeType,String title,final String selectedGatewayServerGroup) {
		
		// Parallel lists describing the rows of the section being built. Index i in each list
		// describes one row, so every row must add exactly one entry to all three. They are
		// cleared after each InfoPanel is built so that the next section starts empty.
		ArrayList<String> myFields = new ArrayList<String>();
		ArrayList<String> myValues = new ArrayList<String>();
		ArrayList<Integer> mySizes = new ArrayList<Integer>();
		
		MeshwideConfig mc = null;
		// A node-type-specific config is preferred when one is stored under nodeType. If the map
		// has no entry for it, or nodeType is null, the code falls back to the default config
		// below, so mc is assumed non-null from here on.
		if(nodeType != null){
			HashMap<String,MeshwideConfig> mcMapFromFile = sc.getMcMap();
			mc = mcMapFromFile.get(nodeType);
		}
		
		if (mc == null)
			mc = sc.getMc();
		
		// Trailing spaces are appended to one label in several sections. This only lengthens that
		// label's text. The amount changes per section.
		String padding = "";
		myFields.add(Utils.getBundleString("Wireless_Security_Flag"));
		myValues.add(RenratorUtil.getEnabledString(mc.getNrc().getWepFlag() == 1));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Wireless_Security_Key"));
		// The key is masked through getStarString and shown only when the security flag is 1.
		// Otherwise the value cell is an empty string.
		myValues.add(mc.getNrc().getWepFlag() == 1 ? Utils.getStarString(mc.getNrc().getWepKeyMrm()) : "");
		mySizes.add(new Integer(1));
		
		if(showUnused) {
			myFields.add(Utils.getBundleString("SSID"));
			myValues.add(mc.getNrc().getSsid());
			mySizes.add(new Integer(1));
		}
		
		myFields.add(Utils.getBundleString("ESSID"));
		myValues.add(mc.getNrc().getEssid());
		mySizes.add(new Integer(1));
		
		myFields.add("ESSID Encryption");
		myValues.add(RenratorUtil.getEnabledString(mc.getNrc().isEssidEncryptStatus()));
		mySizes.add(new Integer(1));
			
		myFields.add(Utils.getBundleString("Multi-hop_Optimization_Parameter") + padding);
		myValues.add(RenratorUtil.getEnabledString(mc.getNrc().getRtsCtsEnableFlag() == 1));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("RSSI_Threshold"));
		myValues.add(Integer.toString(mc.getNrc().getRssiThreshold()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Noise_RSSI_Threshold"));
		myValues.add(RtsCtsPanel.getDisplayFromNoiseRssiThreshold(mc.getNrc().getRssiThreshold()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Hysteresis_Window"));
		myValues.add(Integer.toString(mc.getNrc().getHysteresisDelta()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Extended_Range"));
		myValues.add(RtsCtsPanel.getDisplayFromRange(mc.getNrc().getExtMode()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Country_Code"));
		myValues.add(CountryCodeTable.getCountryString(mc.getNrc().getRadioCountryCode()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Radio_Silence_State"));
		myValues.add(Integer.toString(mc.getNrc().getRadioSilenceState()));
		mySizes.add(new Integer(1));
		
		if(showUnused) {
			myFields.add(Utils.getBundleString("ERP_Mode"));
			myValues.add(RenratorUtil.getEnabledString(mc.getNrc().getErpMode() == 0));
			mySizes.add(new Integer(1));
			
			myFields.add(Utils.getBundleString("Radar_Avoidance"));
			myValues.add(RenratorUtil.getEnabledString(mc.getNrc().getRadarAvoid() == 1));
			mySizes.add(new Integer(1));
			
			myFields.add(Utils.getBundleString("Radar_Fragmentation_Threshold"));
			myValues.add(Integer.toString(mc.getNrc().getRadioFragThresh()));
			mySizes.add(new Integer(1));
			
			myFields.add(Utils.getBundleString("RTS/CTS_Threshold"));		
			myValues.add(Integer.toString(mc.getNrc().getRtsCtsThresh()));
			mySizes.add(new Integer(1));
		}		
		
		// Radio Config Stuff
		boolean bondedMode = mc.getNodeRadioConfig2().getBonded() == 1;
		myFields.add(Utils.getBundleString("Radio_Operation"));
		myValues.add(bondedMode? Utils.getBundleString("Bonded_Mode") : Utils.getBundleString("Auto_Channel_Assignment"));
		mySizes.add(new Integer(1));
		
		if(bondedMode) {
			// radioIndex is a 0-based radio number. It is translated to an interface index through
			// NodeSysConfig before each bonded lookup, and shown 1-based in the label, so radio 0
			// appears as "Radio 1 Setting".
			for(byte radioIndex = 0; radioIndex < mc.getNodeRadioConfig2().getBondedArrayLen(); radioIndex++) {
				byte mode = (byte)mc.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
				short channel = mc.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
				short bw = mc.getNodeRadioConfig2().getBondedRadioBW(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
				String modeString = RegionRadioBoundsUtil.getDisplayFromMode(mode,channel,bw);
				String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex,mode,channel,null);
				String modeChannelString = Utils.getBundleString("Channel") + " " + channelString 
												+ ", " + modeString;

				myFields.add(Utils.getBundleString("Radio") + " " + (radioIndex + 1) + " " + Utils.getBundleString("Setting"));
				myValues.add(modeChannelString);
				mySizes.add(new Integer(1));
				// With a real mesh id, one node per radio type is fetched for this radio and its
				// actual bonded setting is compared with the stored one. A "Current Radio" row is
				// added only for nodes whose formatted string differs.
				if(meshId != -1){
					HashMap<String,NmsNode> radioTypeMap = RegionRadioBoundsUtil.getRadioTypeList(meshId,radioIndex);
					byte rIndex = 0;
					// rIndex counts only the mismatching nodes added so far and is passed as the
					// radio number when formatting that node's channel. The stored setting above
					// uses radioIndex instead.
					for(String radioType : radioTypeMap.keySet()) {
						NmsNode node = radioTypeMap.get(radioType);	
						NodeRadioConfig2 radioConfig2 = node.getNodeSysConfig().getMc().getNodeRadioConfig2();
						byte n_mode = (byte)radioConfig2.getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
						short n_channel = radioConfig2.getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
						short n_bw = radioConfig2.getBondedRadioBW(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
						String n_modeString = RegionRadioBoundsUtil.getDisplayFromMode(n_mode,n_channel,n_bw);
						String n_channelString = RegionRadioBoundsUtil.getDisplayFromChannel(rIndex,n_mode,n_channel,null);
						String n_modeChannelString = Utils.getBundleString("Channel") + " " + n_channelString 
														+ ", " + n_modeString;	
						
						// The comparison is done on the fully formatted "Channel x, mode" strings,
						// not on raw mode, channel and bandwidth. Two settings that format
						// identically are therefore treated as equal.
						if(!modeChannelString.equals(n_modeChannelString)){
							myFields.add(Utils.getBundleString("Current_Radio") + " " + (radioIndex + 1) + " " + Utils.getBundleString("Setting"));
							myValues.add(n_modeChannelString);
							mySizes.add(new Integer(1));
							rIndex++;
						}
					}
				}					
			}
		} else if(mc.getMmc().getInterOperability()==0 || !mc.getMmc().isLeoGeminiInterOperable()) {
		
			int candidateChannelListSize = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
			ArrayList<String> modeChannelArray = new ArrayList<String>();
			// Each candidate entry carries its own mode, channel and bandwidth. Radio number 0 is
			// used for every entry when formatting the channel.
			for(byte chanIndex=0;chanIndex<candidateChannelListSize;chanIndex++){
				short mode = mc.getNodeRadioConfig2().getUnbondedRadioMode(chanIndex);
				short channel = mc.getNodeRadioConfig2().getUnbondedRadioChan(chanIndex);
				short bw = mc.getNodeRadioConfig2().getUnbondedRadioChanBW(chanIndex);
				String modeString = RegionRadioBoundsUtil.getDisplayFromMode((byte)mode,channel,bw);
				String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0,(byte)mode,channel,null);
				String modeChannelString = Utils.getBundleString("Channel") + " " + channelString 
												+ ", " + modeString;
				modeChannelArray.add(modeChannelString);
			}
			myFields.add(Utils.getBundleString("Candidate_Channels"));
			// The candidate list is shown through ArrayList.toString, so the value reads like
			// "[Channel a, m1, Channel b, m2]" with brackets and comma separators. An empty list
			// shows as "[]".
			myValues.add(modeChannelArray.toString());				
			mySizes.add(new Integer(1));
			
			ArrayList<String> designatedNodesArrayList = mc.getNodeRadioConfig2().getExitNodeListChannelAlloc();
			ArrayList<String> designatedNodesSerialNums = new ArrayList<String>();
			// Each designated node is stored as a decimal string holding an integer IPv4 address.
			// It is parsed, rendered as a dotted address, then converted to a serial-number
			// string. A non-numeric entry throws NumberFormatException out of the constructor.
			for(String nodeIpString : designatedNodesArrayList){
				int nodeIp = Integer.parseInt(nodeIpString);
				String snString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp));	
				designatedNodesSerialNums.add(snString);
			}
			
			myFields.add(Utils.getBundleString("Designated_Nodes"));
			myValues.add(designatedNodesSerialNums.toString());				
			mySizes.add(new Integer(1));
			
			// The controller node is stored as an integer address and goes through the same
			// address-to-serial conversion as the designated nodes.
			int controllerNodeIp = mc.getNodeRadioConfig2().getPrimaryNodeChannelAlloc();
			String snString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(controllerNodeIp));	
			myFields.add(Utils.getBundleString("Controller_Node"));
			myValues.add(snString);				
			mySizes.add(new Integer(1));
		}
		
		nodeRadioConfigPanel  = new InfoPanel(Utils.getBundleString("Radio_Configuration"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// Encryption Object
		padding = "                               ";
		// The encryption section has one flag row and one key row. The key is masked and shown
		// only when the AES flag is 1, and is empty otherwise.
		myFields.add(Utils.getBundleString("AES_Enabled_Flag") + padding);
		myValues.add(RenratorUtil.getEnabledString(mc.getEo().getAesFlag() == 1));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("AES_Key"));
		myValues.add(mc.getEo().getAesFlag() == 1 ? Utils.getStarString(mc.getEo().getAesKeyMrm()) : "");
		mySizes.add(new Integer(1));
		
		encryptionObjectPanel = new InfoPanel(Utils.getBundleString("Encryption"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// Nms Ip Address Configuration
		padding = "                                 ";
		// The three integer addresses are rendered with getIpAddressString as dotted strings.
		myFields.add(Utils.getBundleString("IP_Address"));
		myValues.add(RenratorIpAddress.getIpAddressString(mc.getNia().getIpAddr()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("IP_Mask"));
		myValues.add(RenratorIpAddress.getIpAddressString(mc.getNia().getIpMask()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Default_Gateway") + padding);
		myValues.add(RenratorIpAddress.getIpAddressString(mc.getNia().getIpGateway()));
		mySizes.add(new Integer(1));

		nmsIpAddressConfigPanel = new InfoPanel(Utils.getBundleString("IP_Address_Configuration"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// User Management
		padding = "                        ";
		myFields.add(Utils.getBundleString("Mesh_Name"));
		myValues.add(mc.getUm().getMeshName());
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Read-Write_User"));
		myValues.add(mc.getUm().getAdminUsername());
		mySizes.add(new Integer(1));
		
		myFields.add("Read-Write Password");
		// Every password in this and the next section is passed through getStarString, so only a
		// masked string reaches the panel.
		myValues.add(Utils.getStarString(mc.getUm().getAdminPasswordMrm()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Read-Only_Username") + padding);
		myValues.add(mc.getUm().getUsername());
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Read-Only_Password"));
		myValues.add(Utils.getStarString(mc.getUm().getPasswordMrm()));
		mySizes.add(new Integer(1));

		userManagementPanel = new InfoPanel(Utils.getBundleString("User_Management"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// Hotport User Management
		padding = "           ";
		myFields.add(Utils.getBundleString("Root_Username"));
		// Usernames come from retrieve*Username methods, while passwords come from plain getters.
		// Each status row shows enabled only for the value 1.
		myValues.add(mc.getNum().retrieveRootUsername());
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Root_Password"));
		myValues.add(Utils.getStarString(mc.getNum().getRootPassword()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Root_Status"));
		myValues.add(RenratorUtil.getEnabledString(mc.getNum().getRootStatus() == 1));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Kepolo_Username") + padding);
		myValues.add(mc.getNum().retrieveKepoloUsername());
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Kepolo_Password"));
		myValues.add(Utils.getStarString(mc.getNum().getKepoloPassword()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Kepolo_Status"));
		myValues.add(RenratorUtil.getEnabledString(mc.getNum().getKepoloStatus() == 1));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Cli_Username") + padding);
		myValues.add(mc.getNum().retrieveCliUsername());
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Cli_Password"));
		myValues.add(Utils.getStarString(mc.getNum().getCliPassword()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Cli_Status"));
		myValues.add(RenratorUtil.getEnabledString(mc.getNum().getCliStatus() == 1));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Telnet_Status") + padding);
		myValues.add(RenratorUtil.getEnabledString(mc.getNum().getTelnetStatus() == 1));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("SSH_Status") + padding);
		myValues.add(RenratorUtil.getEnabledString(mc.getNum().getSshStatus() == 1));
		mySizes.add(new Integer(1));

		// Kept as a local rather than a field because it is used only in the layout step at the
		// end of this constructor.
		InfoPanel hotportUserManagementPanel = new InfoPanel(Utils.getBundleString("Hotport_User_Management"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// Gateway Group Configuration
		if((mc.getMmc().getMeshCapability() & 0x20) != 0) {
			GatewayGroupConfig curGroupConfig = null;
			padding = "                      ";
			// Exactly eight gateway group slots are read, so getGgc() must return at least eight
			// entries. Only slots whose add flag is 1 become rows, and each row shows the group
			// name.
			for (int i = 0; i < 8; i++) {
				if (mc.getGgc()[i].getAddFlag() == 1) {
					curGroupConfig = mc.getGgc()[i];
					myFields.add(Utils.getBundleString("Gateway_Group") + padding);
					myValues.add(curGroupConfig.getGrpName());
					mySizes.add(new Integer(1));
				}
			}
			
			if(showUnused) {
				padding = "";
				myFields.add(Utils.getBundleString("Gateway_Group_Version") + padding);
				myValues.add(Integer.toString(mc.getGgv().getVerNum()));
				mySizes.add(new Integer(1));
			}
			
			gatewayGroupConfigPanel = new InfoPanel(Utils.getBundleString("Gateway_Group_Configuration"), myFields, myValues, mySizes);
			myFields.clear();
			myValues.clear();
			mySizes.clear();
		}
		
		// Bridge Group Configuration
		BridgeGroupConfig curBridgeConfig = null;
		padding = "                      ";
		// A bridge group produces rows only when isValidBridgeGroup accepts its index. Invalid
		// slots are skipped without affecting the numbering of the others.
		for (byte i = 0 ; i < mc.getBridgeGroupConfig().size(); i++) {
			if (mc.isValidBridgeGroup(i)) {
				curBridgeConfig = mc.getBridgeGroupConfig().get(i);
				myFields.add(Utils.getBundleString("Bridge_Group") + padding);
				myValues.add(curBridgeConfig.getGrpName());
				mySizes.add(new Integer(1));
				String prePadding = "     ";
				// Only the first interface with add flag 1 is examined here, because the break
				// below ends the loop after it. That interface's remote mesh id and key setting
				// are shown once for the whole group.
				for(byte j=0;j<curBridgeConfig.getSize();j++){
					if(curBridgeConfig.getIntfAddFlag(j) != 1)
						continue;
					
					int remoteMeshId = curBridgeConfig.getIntfRemoteMeshId(j);
					myFields.add(prePadding + "Remote Mesh ID");
					myValues.add(Integer.toString(remoteMeshId));
					mySizes.add(new Integer(1));
					
					String keyString = null;
					// The key strength is derived from the key string length: exactly 32
					// characters is reported as 128-bit, and any other length as 256-bit. A key
					// flag other than 1 shows as disabled.
					if(curBridgeConfig.getIntfKeyFlag(j)==1){						
						if(curBridgeConfig.getIntfKeyStr(j).length()==32)
							keyString = RenratorUtil.getEnabledString(true) + " " + 128 + " bit encryption";
						else
							keyString = RenratorUtil.getEnabledString(true) + " " + 256 + " bit encryption";
							
					}
					else
						keyString = RenratorUtil.getEnabledString(false);
										
					myFields.add(prePadding + "AES Key Setting");
					myValues.add(keyString);
					mySizes.add(new Integer(1));					
					break;
				}
				int userIndex=0;
				// Interfaces are renumbered from 1 counting only added ones. For example, if slots
				// 0 and 2 are added and slot 1 is not, they appear as Interface 1 and Interface 2.
				for(byte intfIndex=0;intfIndex<curBridgeConfig.getSize();intfIndex++){
					if(curBridgeConfig.getIntfAddFlag(intfIndex) == 1 ){
						userIndex += 1;
						int nodeIp = curBridgeConfig.getIntfNodeIp(intfIndex);
						String snString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp));	
						byte portNum = curBridgeConfig.getIntfPortNum(intfIndex);				
						myFields.add(prePadding + "Interface "+ Integer.toString(userIndex) + " Node");
						// The node is shown by serial string plus port number, for example
						// "<serial> port 3". It is derived from the stored integer node IP.
						myValues.add(snString + " port " + portNum);			
						mySizes.add(new Integer(1));
						
						myFields.add(prePadding + "Interface "+ Integer.toString(userIndex) + " Local IP Address");
						myValues.add(RenratorIpAddress.getIpAddressString(curBridgeConfig.getIntfIp(intfIndex)));			
						mySizes.add(new Integer(1));
						
						myFields.add(prePadding + "Interface "+ Integer.toString(userIndex) + " Local IP Mask");
						myValues.add(RenratorIpAddress.getIpAddressString(curBridgeConfig.getIntfIpMsk(intfIndex)));			
						mySizes.add(new Integer(1));
						
						myFields.add(prePadding + "Interface "+ Integer.toString(userIndex) + " Local Default Gateway");
						myValues.add(RenratorIpAddress.getIpAddressString(curBridgeConfig.getIntfIpDefgw(intfIndex)));			
						mySizes.add(new Integer(1));
						
						myFields.add(prePadding + "Interface "+ Integer.toString(userIndex) + " Remote IP Address");
						myValues.add(RenratorIpAddress.getIpAddressString(curBridgeConfig.getIntfRemoteIp(intfIndex)));			
						mySizes.add(new Integer(1));
					}
				}
			}
		}
		
		bridgeGroupConfigPanel = new InfoPanel(Utils.getBundleString("Bridge_Group_Configuration"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// Virtual Mesh Configuration
		padding = "                            ";
		// Virtual meshes with add flag 1 list their name, id and 1-based member mesh ids. The
		// panel is titled Broadcast Group Configuration.
		for (VirtualMeshConfig curVirtualMeshConfig: mc.getVirtualMeshConfig()) {
			if(curVirtualMeshConfig.getAddFlag() != 1)
				continue;
			
			myFields.add("Virtual Mesh Name" + padding);
			myValues.add(curVirtualMeshConfig.getVirtualMeshName());
			mySizes.add(new Integer(1));

			String prePadding = "     ";
			
			myFields.add(prePadding + "Virtual Mesh ID");
			myValues.add(Integer.toString(curVirtualMeshConfig.getVirtualMeshId()));
			mySizes.add(new Integer(1));	
			
			int userIndex = 0;
			// userIndex restarts at 0 for each virtual mesh, so member numbering begins at 1 in
			// every group.
			for(Integer curMeshId : curVirtualMeshConfig.getMeshIdPartOfVMeshId()) {
				userIndex += 1;
				myFields.add(prePadding + "Member Mesh ID " + Integer.toString(userIndex));
				myValues.add(curMeshId.toString());
				mySizes.add(new Integer(1));		
			}
		}
		
		virtualMeshConfigPanel = new InfoPanel("Broadcast Group Configuration", myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// Mac Filters
		padding = "                                             ";
		ArrayList<MacFilterConfig> macCollection = mc.getMacFilterConfig();
		Iterator<MacFilterConfig> macIter = macCollection.iterator();
		while (macIter.hasNext()) {
			MacFilterConfig filter = macIter.next();
			if (filter.getAddFlag() == 1) {
				myFields.add(Utils.getBundleString("MAC_Filter") + padding);
				// A filter type of 2 is shown as deny. Any other type value is shown as permit.
				String operation = filter.getType() == 2 ? "deny" : "permit";
				String macAddr = RenratorMacAddress.getStrMacAddress(filter.getMacAddr());
				myValues.add(operation + " " + macAddr);
				mySizes.add(new Integer(1));
			}
		}
		
		macFilterConfigPanel = new InfoPanel(Utils.getBundleString("MAC_Filters"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// Multicast Group Configuration
		padding = "                                          ";
		for (MulticastConfig myConfig:mc.getMulticastConfig()) {
			if (myConfig.getAddFlag() == 1) {
				myFields.add(Utils.getBundleString("Multicast_IP") + padding);
				String ipAddrString = RenratorIpAddress.getIpAddressString(myConfig.getMulticastIp());
				myValues.add(ipAddrString);
				mySizes.add(new Integer(1));

				String prePadding = "     ";
				// Node rows are numbered 1 to getNumNodes() in stored order. Each stored integer
				// node IP is converted to a serial string.
				for(byte i = 0; i < myConfig.getNumNodes(); i++) {				
					int nodeIp = myConfig.getNodeIp(i);
					String snString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp));	
					myFields.add(prePadding + "Node " + Integer.toString(i+1));
					myValues.add(snString);
					mySizes.add(new Integer(1));		
				}
			}
		}
		
		multicastConfigPanel = new InfoPanel(Utils.getBundleString("Multicast_Groups"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// Misc Stuff
		padding = "           ";
		// Miscellaneous rows: mesh id, statistics interval, CoS, congestion control, reserved MACs
		// and DFS come first, followed by optional DFS and scan rows, interoperability, VRRP and
		// tunnel QoS values.
		myFields.add(Utils.getBundleString("Mesh_ID"));
		myValues.add(Integer.toString(mc.getMmc().getUserSpecifiedMeshId()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Statistics_Collection_Interval") + padding);
		myValues.add(Integer.toString(mc.getMmc().getStatsCollectTime()));
		mySizes.add(new Integer(1));
		
		myFields.add("Wireless CoS" + padding);
		myValues.add(RenratorUtil.getEnabledString(mc.getMmc().getPriorityEnable() == 1));
		mySizes.add(new Integer(1));
		
		myFields.add("Congestion Control" + padding);
		myValues.add(RenratorUtil.getEnabledString(mc.getMmc().getCongestionControl() == 1));
		mySizes.add(new Integer(1));
		
		myFields.add("Reserved MACs" + padding);
		// Reserved MACs counts as enabled only when getReserveMac() returns -1, unlike the
		// neighbouring flags, which test for 1.
		myValues.add(RenratorUtil.getEnabledString(mc.getMmc().getReserveMac() == -1));
		mySizes.add(new Integer(1));
		
		myFields.add("DFS" + padding);
		myValues.add(RenratorUtil.getEnabledString(mc.getMmc().getDfsEnabled() == 1));
		mySizes.add(new Integer(1));
		
		// The DFS blacklist row is added only when DFS is enabled, so disabling DFS removes the
		// row entirely rather than showing an empty value.
		if(mc.getMmc().getDfsEnabled() == 1) {
			myFields.add(Utils.getBundleString("DFS_Blacklist") + padding);
			myValues.add(Utils.getArrayString(mc.getMmc().getReservedDfsChans()));
			mySizes.add(new Integer(1));
		}
		
		// Mobile scan channels are listed only when the application is not in static mode. The
		// same test decides whether the controller section is added to the layout.
		if(!RenratorUtil.isModeStatic()) {		
			int scanListSize = mc.getMmc().getNumMobileScanChan();
			ArrayList<String> modeChannelArray = new ArrayList<String>();
			for(byte chanIndex=0;chanIndex<scanListSize;chanIndex++){
				short mode = mc.getMmc().getMobileScanMode(chanIndex);
				short channel = mc.getMmc().getMobileScanChan(chanIndex);
				// Scan channels carry no bandwidth, so -1 is passed as the bandwidth argument to
				// getDisplayFromMode.
				String modeString = RegionRadioBoundsUtil.getDisplayFromMode((byte)mode,channel,(short)-1);
				String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0,(byte)mode,channel,null);
				String modeChannelString = Utils.getBundleString("Channel") + " " + channelString 
													+ ", " + modeString;
				modeChannelArray.add(modeChannelString);
			}
			myFields.add(Utils.getBundleString("Mobile_Scan_Channels"));
			// Unlike the candidate channels, this list is formatted with Utils.getArrayString
			// rather than ArrayList.toString.
			myValues.add(Utils.getArrayString(modeChannelArray));				
			mySizes.add(new Integer(1));
		}
		
		myFields.add("Interoperability");
		// Shown as enabled when either interoperability flag holds, which is exactly when the
		// unbonded channel rows in the radio section were skipped.
		myValues.add(RenratorUtil.getEnabledString(mc.getMmc().getInterOperability() == 1 || mc.getMmc().isLeoGeminiInterOperable()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("VRRP_State"));
		myValues.add(RenratorUtil.getEnabledString(mc.getMmc().getVrrpState() == 1));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Tunnel_QOS_Low"));
		myValues.add(Integer.toString(mc.getMmc().getTunnelQosLow()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Tunnel_QOS_Med"));
		myValues.add(Integer.toString(mc.getMmc().getTunnelQosMed()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Tunnel_QOS_High"));
		myValues.add(Integer.toString(mc.getMmc().getTunnelQosHigh()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Tunnel_QOS_Nms"));
		myValues.add(Integer.toString(mc.getMmc().getTunnelQosNms()));
		mySizes.add(new Integer(1));
		
		myFields.add(Utils.getBundleString("Tunnel_QOS_Control"));
		myValues.add(Integer.toString(mc.getMmc().getTunnelQosControl()));
		mySizes.add(new Integer(1));
		
		meshwideMiscConfigPanel = new InfoPanel(Utils.getBundleString("Miscellaneous"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// Mesh wide VLAN Configuration
		padding = "           ";
		myFields.add(Utils.getBundleString("Mesh_VLAN"));
		// An enabled mesh VLAN shows its VLAN id as the value. Any other status takes the else
		// branch, where the condition is always false, so the value is the disabled string.
		if(mc.getMvc().getStatus() == MeshwideVlanConfig.MESH_VLAN_ENABLED)
			myValues.add(Integer.toString(mc.getMvc().getVlanId()));
		else
			myValues.add(RenratorUtil.getEnabledString(mc.getMvc().getStatus() == MeshwideVlanConfig.MESH_VLAN_ENABLED));
		mySizes.add(new Integer(1));		
		
		// This panel gets the same "Miscellaneous" title as the previous one. Both are added to
		// the layout, with the VLAN panel after the other.
		meshwideVlanConfigPanel = new InfoPanel(Utils.getBundleString("Miscellaneous"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// Gateway Server Configuration
		if(selectedGatewayServerGroup != null){
			
			padding = "";
			HashMap<String,GatewayServerParams> gatewayServerConfigs = sc.getGatewayServerConfigs();
			GatewayServerParams gwParams = gatewayServerConfigs.get(selectedGatewayServerGroup);	
			
			if(gwParams != null){
				myFields.add("Gateway Group Name" + padding);
				myValues.add(gwParams.getGroupName());
				mySizes.add(new Integer(1));
				
				String keyString = null;
				// The key setting is a code rather than a key string: 1 means 128-bit, 2 means
				// 256-bit, and any other value is shown as disabled.
				if(gwParams.getKeySetting() == 1){						
						keyString = RenratorUtil.getEnabledString(true) + " " + 128 + " bit encryption";						
				}
				else if(gwParams.getKeySetting() == 2){
						keyString = RenratorUtil.getEnabledString(true) + " " + 256 + " bit encryption";
				}
				else
					keyString = RenratorUtil.getEnabledString(false);
									
				myFields.add("AES Key Setting");
				myValues.add(keyString);
				mySizes.add(new Integer(1));	
				
				int userIndex=0;
				String prePadding = "     ";
				// Each ethernet shortcut adds nine rows, numbered from 1 in array order. Two
				// shortcuts therefore add eighteen rows after the name and key rows.
				for(EthernetShortcutParams escParams : gwParams.getShortcutArray()){
					userIndex += 1;
					int nodeIp = escParams.getNodeIp();
					String snString = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp));	
					byte portNum = escParams.getPortNum();				
					myFields.add(prePadding + "Interface "+ Integer.toString(userIndex) + " Node");
					myValues.add(snString + " port " + portNum);			
					mySizes.add(new Integer(1));
					
					myFields.add(prePadding + "Interface "+ Integer.toString(userIndex) + " Member IP Address");
					myValues.add(RenratorIpAddress.getIpAddressString(escParams.getIpAddress()));			
					mySizes.add(new Integer(1));
					
					myFields.add(prePadding + "Interface "+ Integer.toString(userIndex) + " Member IP Mask");
					myValues.add(RenratorIpAddress.getIpAddressString(escParams.getIpMask()));			
					mySizes.add(new Integer(1));
					
					myFields.add(prePadding + "Interface "+ Integer.toString(userIndex) + " Member Default Gateway");
					myValues.add(RenratorIpAddress.getIpAddressString(escParams.getDefaultGateway()));			
					mySizes.add(new Integer(1));
					
					myFields.add(prePadding + "Interface "+ Integer.toString(userIndex) + " Link Capacity");
					myValues.add(PortCapacityUtil.getDisplayFromCapacity(escParams.getCapacity()));			
					mySizes.add(new Integer(1));
					
					myFields.add(prePadding + "Interface "+ Integer.toString(userIndex) + " Gateway Server IP Address");
					myValues.add(RenratorIpAddress.getIpAddressString(escParams.getRipAddress()));			
					mySizes.add(new Integer(1));
					
					myFields.add(prePadding + "Interface "+ Integer.toString(userIndex) + " Gateway Server IP Mask");
					myValues.add(RenratorIpAddress.getIpAddressString(escParams.getRemoteIpMask()));			
					mySizes.add(new Integer(1));
					
					myFields.add(prePadding + "Interface "+ Integer.toString(userIndex) + " Gateway Server Default Gateway");
					myValues.add(RenratorIpAddress.getIpAddressString(escParams.getRemoteDefGw()));			
					mySizes.add(new Integer(1));
					
					myFields.add(prePadding + "Interface "+ Integer.toString(userIndex) + " Gateway Server Port");
					// The remote port is a byte, so Byte.toString shows it signed.
					myValues.add(Byte.toString(escParams.getRemotePortNum()));			
					mySizes.add(new Integer(1));
				}
				
				gatewayServerPanel = new InfoPanel("Gateway Server Configuration", myFields, myValues, mySizes);
				myFields.clear();
				myValues.clear();
				mySizes.clear();
			}
		}
		
		// Controller State
		padding = "           ";
		// A roaming mode of 1 is shown as "Enabled" and any other value as "Disabled". These fixed
		// English strings do not pass through the resource bundle.
		int ctrlState = mc.getMmc().getRoamingMode();
		String ctrlStateString = ctrlState == 1 ? "Enabled" : "Disabled";
		String ctrlDomain = "";
		String ctrlPassPhrase = "";
		
		
		String controllerModeLabel = Utils.getBundleString("Controller_State");
		String controllerDomainLabel = Utils.getBundleString("Controller_Domain");
		
		// The default controller labels are kept unless the live head node of this mesh can be
		// read. Any exception from the lookup is logged and the defaults stay in place.
		if(meshId != -1){
			try {
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
				NmsNode node = nmsNodeCollection.getHeadNode();		
				
				int prodId = node.getNodeSysConfig().getOc().getTlvProdId();
				int tlvVersion = node.getNodeSysConfig().getOc().getTlvVersion();
				
				// Leo or Leo ACE products at TLV version 12 or later use mobility wording for the
				// mode and domain labels, and suppress the passphrase row below.
				if((LeoNodeSysConfig.isLeoNode(prodId) || LeoAceNodeSysConfig.isLeoAceMeshNode(prodId)) && tlvVersion >= 12){
					controllerModeLabel = Utils.getBundleString("Mobility_Mode");
					controllerDomainLabel = Utils.getBundleString("Mobility_Domain");
					showControllerPasspharse = false;
				}		
			} catch (Exception e) {
				Debug.error(e);
			}
		} 
		
		myFields.add(controllerModeLabel);
		myValues.add(ctrlStateString);
		mySizes.add(new Integer(1));
		
		ctrlDomain = mc.getMmc().getMobilityDomain();
		myFields.add(controllerDomainLabel);
		myValues.add(ctrlDomain);
		mySizes.add(new Integer(1));
		
		// The passphrase is masked with getStarString and shown only while
		// showControllerPasspharse is still true.
		if(showControllerPasspharse){
			ctrlPassPhrase = Utils.getStarString(mc.getMmc().retreiveMobilityPassPhrase());			
			myFields.add(Utils.getBundleString("Controller_Domain_PassPhrase"));
			myValues.add(ctrlPassPhrase);
			mySizes.add(new Integer(1));
		}
		
		// Built in every case, but added to the layout only outside static mode.
		controllerConfigPanel = new InfoPanel(Utils.getBundleString("Controller_Configuration"), myFields, myValues, mySizes);
		myFields.clear();
		myValues.clear();
		mySizes.clear();
		
		// BorderLayout gaps of 10 horizontal and 20 vertical separate the header at NORTH from the
		// scroll pane at CENTER. A 20-pixel empty border surrounds both.
		this.setLayout(new BorderLayout(10, 20));	
		
		jScrollPane = new JScrollPane();
		// The scroll pane asks for 500 by 700 pixels, so longer content scrolls inside that area.
		jScrollPane.setPreferredSize(new Dimension(500, 700));
		detailsPanel = new JPanel();
		this.setBorder(new EmptyBorder(new Insets(20,20,20,20)));
		detailsPanel.setLayout(new BoxLayout(detailsPanel, BoxLayout.PAGE_AXIS));
				
		// The title goes into a WrappingLabel above the scroll pane, so it stays visible while the
		// details scroll.
		WrappingLabel header = new WrappingLabel(title,true);
		// Sections are stacked in a fixed order. Each is followed by a 20-pixel vertical rigid
		// spacer, except the VLAN panel, which gets one only when a gateway server panel follows
		// it.
		detailsPanel.add(nodeRadioConfigPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		
		detailsPanel.add(encryptionObjectPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		
		detailsPanel.add(nmsIpAddressConfigPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		
		detailsPanel.add(userManagementPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		
		detailsPanel.add(hotportUserManagementPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));

		// Repeats the capability test used when building the gateway group panel, which keeps a
		// null panel out of the layout.
		if((mc.getMmc().getMeshCapability() & 0x20) != 0) {
			detailsPanel.add(gatewayGroupConfigPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		}
		detailsPanel.add(bridgeGroupConfigPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		
		detailsPanel.add(virtualMeshConfigPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		
		detailsPanel.add(macFilterConfigPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		
		detailsPanel.add(multicastConfigPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		
		// The controller section is hidden in static mode, matching the mobile scan channel rows
		// in the miscellaneous section.
		if(!RenratorUtil.isModeStatic()){
			detailsPanel.add(controllerConfigPanel);
			detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		}
 		
		detailsPanel.add(meshwideMiscConfigPanel);
		detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
		
		// The VLAN section is last unless a gateway server panel was built for the requested
		// group. In that case a spacer and the gateway server panel follow it.
		detailsPanel.add(meshwideVlanConfigPanel);
		if(gatewayServerPanel != null){
			detailsPanel.add(Box.createRigidArea(new Dimension(0,20)));
			detailsPanel.add(gatewayServerPanel);
		}
		// The details container becomes the scroll pane's viewport only after all sections are
		// added.
		jScrollPane.setViewportView(detailsPanel);
		
		this.add(header, BorderLayout.NORTH);
		this.add(jScrollPane, BorderLayout.CENTER);
	}
	
	/**
	 * Test main class for viewing dialog configuration
	 * @param args
	 */
	public static void main(String[] args) {
		// Runs on the Swing event dispatch thread through EventQueue.invokeLater. It builds a
		// panel from a null StoredConfig with a long title and shows it in a StatusDialog on a new
		// JFrame.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				
				String title = "Here is the config you are about to apply: " + 
							  " This is a very long label and therefore it should wrap" +  
							  " around when it exceeds the preferred length of the dialog.";
				MeshDetailsPanel myPanel = new MeshDetailsPanel(null,title,null);
				new StatusDialog(new JFrame(), true, "Mesh Configuration",myPanel).setVisible(true);
			}
		});
	}
}
