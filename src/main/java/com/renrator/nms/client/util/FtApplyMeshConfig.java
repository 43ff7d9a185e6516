/*
 * Checks a stored configuration file (StoredConfig) against the mesh being managed. It then
 * applies the file to the one node selected in the view or, when no node is selected, to the whole
 * mesh. applyMeshConfig first calls validateConfig, whose checks each show their own dialog and
 * return false to stop. It then calls applyMWCForNode or applyMWCForMesh, which merge radio and
 * gateway settings and hand the result to ConfigDialog.executeConfig. The checks and the apply
 * steps share instance state (meshwide, meshConfigFromFile, the radio flags, applyGwConfig,
 * selectedGwServerGroup and the confirmed credentials), so validation must run first on the same
 * instance.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.gemini.panels.RadioDFSChannelLoginDialog;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.infodisplay.MeshDetailsPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.GroupSelectDialog;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.PmpSelectionPanel;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.ShowBridgePanel;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.MeshNodeInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.StoredConfig;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.DfsEvent;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MeshwideMiscConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeUserManagement;
import com.renrator.nms.tlv.PmpNeighborConfig;
import com.renrator.nms.tlv.PmpNeighborInfo;
import com.renrator.nms.tlv.PmpNodeInfo;
import com.renrator.nms.tlv.RedundancyConfig;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;
import com.renrator.nms.tlv.TopologyDiag;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DfsAuthentication;
import com.renrator.nms.util.DfsAuthenticationRadioConfig;
import com.renrator.nms.util.DfsMeshWideAuthentication;
import com.renrator.nms.util.DfsNodeAuthentication;
import com.renrator.nms.util.EthernetShortcutParams;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.GatewayServerGroupTools;
import com.renrator.nms.util.GatewayServerParams;
import com.renrator.nms.util.NewGatewayServerConfigTools;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.validation.FtMeshUtils;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Holds the snapshot taken in the constructor for one apply request: current mesh, selected node,
 * head config and the maps from file and mesh. Nothing in the class sets isDfsAuthenticated back
 * to false. After one successful DFS login, later radio merges on the same instance skip the
 * prompt, so the mesh-wide loop over node types authenticates once.
 */
public class FtApplyMeshConfig {
	
	public static final String fn="FtApplyMeshConfig";
	/**
	 * Suffix added to a group name in the gateway group list when the group has a secondary
	 * server. isValidGWConfig strips it again with lastIndexOf, so picking name plus
	 * APPLY_GW_GROUP_PRIMARY yields the plain group name used as the key into
	 * getGatewayServerConfigs.
	 */
	public static String APPLY_GW_GROUP_PRIMARY = " (" + Utils.getBundleString("Primary") + ")";
	/**
	 * Suffix for the second list entry of such a group; it is stripped the same way, so both
	 * entries resolve to the same group key.
	 */
	public static String APPLY_GW_GROUP_SECONDARY = " (" + Utils.getBundleString("Secondary") + ")"; 
	
	/**
	 * Per node type configurations from the file, keyed by node type string. The map may be null,
	 * and readers check for that before use. The mesh-wide apply adds and replaces entries here
	 * and passes this map to ConfigDialog.executeConfig.
	 */
	private HashMap<String, MeshwideConfig> mcMapFromFile;
	/**
	 * Per node type configurations currently in the mesh, built by FtMeshUtils.getMeshwideMap. Its
	 * key set decides which node types the mesh-wide apply merges. In the new apply path its
	 * values are the objects that end up in mcMapFromFile, so DCU changes written here reach the
	 * executed map.
	 */
	private HashMap<String, MeshwideConfig> mcMapFromMesh;
	private RenratorMeshCollection ftMeshCollection;
	private NmsNodeCollection nmsNodeCollection;
	private NmsNode selectedNode;
	/**
	 * Configuration of the head node; isValidCommonConfig compares the file against it for country
	 * code, NMS IP, scan list and roaming mode, and scans its bridge group slots.
	 */
	private MeshwideConfig headMeshConfig;
	/**
	 * Starts as the file's main configuration and is replaced by the file's entry for the selected
	 * node's type when the file has one. In single-node mode applyRadioConfig writes the merged
	 * radio settings into this object.
	 */
	private MeshwideConfig meshConfigFromFile;
	private StoredConfig sc;
	private int currentMeshId;	
	/**
	 * Set by getRadioTypeFromFile from the file's bonded radio modes. isValidMWCForMesh and
	 * applyRadioConfig read them to choose how radios are merged. All of them stay false when the
	 * file is not bonded.
	 */
	private boolean is900MhzFromFile = false;
	private boolean isUni900MhzFromFile = false;
	private boolean isABGNFromFile = false;
	/**
	 * Set when a file channel is found in a node's DFS Nol list; validateConfig stops as soon as
	 * it is true.
	 */
	private boolean isChannelBlockedFromFile = false;
	/**
	 * Decided in isValidGWConfig and read by applyGWConfigForNode. Validation can clear it while
	 * still returning true, in which case the node apply goes on without gateway settings.
	 */
	private boolean applyGwConfig = false;
	/**
	 * Plain group name chosen in the legacy gateway group dialog, with any primary or secondary
	 * suffix removed; it is null when no group was chosen.
	 */
	private String selectedGwServerGroup = null;
	/**
	 * Suffix appended to error dialogs, chosen in the constructor by whether the apply is
	 * mesh-wide.
	 */
	private String messageString = "";
	/**
	 * Set by isValidMeshPassword. The change flags record whether the file's admin username or
	 * password differ from the current ones. username and password then hold what the user typed
	 * to confirm them, which is passed on through setUnameChanged and setPwdChanged.
	 */
	boolean unameChanged = false;
	String username = null;
	boolean pwdChanged = false;
	String password = null;
	/**
	 * Node type string of the head node. It is used for the Leo family compatibility checks and as
	 * the key for the file config when mcMapFromFile lacks the head's type.
	 */
	String headNodeType = null;
	private Frame topFrame;
	/**
	 * True when the default constructor is used. It selects the per node type radio merge in
	 * applyMWCForMesh and skips the legacy mixed-mesh and radio-compatibility checks in
	 * isValidMWCForMesh.
	 */
	private boolean useNewApplyMWC = false;
	/**
	 * True when no node is selected in the view; every check and apply step uses it to choose
	 * between the mesh-wide and the single-node path.
	 */
	private boolean meshwide = false;
	/**
	 * Set after the DFS login dialog succeeds, so the prompt is not shown again for later node
	 * types.
	 */
	private boolean isDfsAuthenticated = false;
	
	/**
	 * Defaults to the new per node type merge for mesh-wide applies.
	 */
	public FtApplyMeshConfig(StoredConfig sc) {		
		this(sc, true);
	}

	/**
	 * sc is read before the try block, so a null sc throws to the caller. Failures inside the try
	 * are only logged. Any field not yet assigned when the exception hits keeps its default (null,
	 * 0 or the initial string), and later checks see that default.
	 */
	public FtApplyMeshConfig(StoredConfig sc, boolean useNew) {
		this.sc = sc;
		this.mcMapFromFile = sc.getMcMap();
		this.meshConfigFromFile = sc.getMc();
		
		this.useNewApplyMWC = useNew;

		try {
			this.topFrame = NmsView.getInstance();
			this.selectedNode = InfoManager.getInstance().getSelectedNode();
			this.currentMeshId = NmsView.getInstance().getCurrentMeshId();
			ftMeshCollection = RenratorNMS.getRemoteMeshCollection();
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(this.currentMeshId);
			this.headMeshConfig = this.nmsNodeCollection.getHeadMeshConfig();
			this.headNodeType = this.nmsNodeCollection.getHeadNode().getNodeSysConfig().getNodeType();

			// No selected node means the whole mesh is the target; meshwide is set only here, for
			// the life of the instance.
			meshwide = (selectedNode == null);

			messageString = meshwide ? 
					"\nCannot apply Meshwide Configuration in this mesh." : 
					"\nCannot apply Meshwide Configuration on this Node.";

			this.mcMapFromMesh = FtMeshUtils.getMeshwideMap(nmsNodeCollection);
		} catch (Exception e) {
			NmsClientLogManager.getLogger().info("FtApplyMeshConfig - Exception in constructor " + e.getMessage());
			Debug.error(e);
		} 
	}
	
	/**
	 * Returns false, after telling the user, when radioChannel appears in the Nol channel list of
	 * any DfsEvent in the node's diagnostics; otherwise it returns true. For example, an event
	 * with getNumNolChan() 2 holding channels 52 and 56 blocks a radioChannel of 56, and the scan
	 * stops at that first match.
	 */
	private boolean isValidDFSChannel(NmsNode node, short radioChannel){
		DfsEvent [] dfsArr = node.getNodeSysDiagnostics().getDfsEvent();
		for (int i=0;i<dfsArr.length;i++){
			int numNol = (int) dfsArr[i].getNumNolChan();
			for (int j=0;j<numNol;j++){
				if(dfsArr[i].getNolChanNo(j) == radioChannel){
					JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Cannot_apply_Radio_configuration_as_the_channel_is_currently_blocked_due_to_radar_detection") + " ("+ radioChannel + "). " +
							Utils.getBundleString("Cannot_proceed_with_further_operation") + messageString, 
							Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);	
					return false;							
				}				
			}
		}	
		return true;
	}

	/**
	 * Fills the radio flags from the file's bonded radio modes; a file with getBonded() other than
	 * 1 leaves them all false. Each radio's channel is first checked against the DFS lists of
	 * every node (mesh-wide) or of the selected node. The first blocked channel sets
	 * isChannelBlockedFromFile and returns before later radios are examined. Mode 0x04 sets
	 * is900MhzFromFile, and also isUni900MhzFromFile when it is on radio 0. A mode above 0x04 sets
	 * isABGNFromFile. For example, modes {0x02, 0x04} give is900 true and uni false, while {0x04,
	 * 0x06} set all three.
	 */
	private void getRadioTypeFromFile() {
		if (meshConfigFromFile.getNodeRadioConfig2().getBonded() == 1){
			int numRadios = meshConfigFromFile.getNodeRadioConfig2().getBondedRadioMode().length;
			for (int radioIndex = 0; radioIndex < numRadios; radioIndex++){
				// Modes are stored as shorts and narrowed to byte here, so the 0x04 comparisons
				// work on the low byte.
				byte mode = (byte) meshConfigFromFile.getNodeRadioConfig2().getBondedRadioMode()[radioIndex];
				short radioChannel = meshConfigFromFile.getNodeRadioConfig2().getBondedRadioChan()[radioIndex];
				if (meshwide){
					Collection<NmsNode> collection = nmsNodeCollection.values();
					for(NmsNode node:collection){
						if(!isValidDFSChannel(node,radioChannel)){
							isChannelBlockedFromFile = true;
							return;
						}	
					}	
				}else{
					if(!isValidDFSChannel(selectedNode,radioChannel)){
						isChannelBlockedFromFile = true;
						return;
					}	
				}						
				if (mode == 0x04) {
					is900MhzFromFile = true;
					if (radioIndex == 0){
						isUni900MhzFromFile = true;
					}	
				}
				if (mode > 0x04) {
					isABGNFromFile = true;
				}
			}
		}
	}
	
	 /**
	  * Runs the checks in an order the later ones depend on. The selected node's per type config
	  * is swapped in first so every check sees it, and getRadioTypeFromFile runs before the checks
	  * that read its flags. The first failing check stops the chain. Several checks also set
	  * fields that the apply step reads: username, password, applyGwConfig and
	  * selectedGwServerGroup.
	  */
	 private boolean validateConfig(){
		 if (!meshwide) {
			 String nodeType= selectedNode.getNodeSysConfig().getNodeType();
			 setMwcFromFileForNode(nodeType);
		 }
		 // With a Leo Ace bridge as head node, every node type key in the file must be the Leo Ace
		 // bridge type; a single other key rejects the whole file.
		 if(this.sc.getMcMap() != null && this.nmsNodeCollection.getHeadNode().isLeoAceBridgeNode()){
			 for (String nodeType : this.sc.getMcMap().keySet()){
				 if(!nodeType.equals(RenratorUtil.RENRATOR_LEO_ACE_BRIDGE)){
					 JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Invalid_Configuration_file!") +
								" " + Utils.getBundleString("Mesh_configurations_are_not_compatible_with_PTP_configurations") +  messageString, 
								Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
					 return false;
				 }
			 }
		 }
		 getRadioTypeFromFile();
		 if (isChannelBlockedFromFile) {
				return false;
		 }
		 if (!isValidCommonConfig()) {
				return false;
		 }
		 if (!isValidMeshPassword()){
			 return false;
		 }
		 if (!isValidateInteropSetting()){
			 return false;
		 }
		 if (meshwide) {
				if (!isValidMWCForMesh()) {
					return false;
				}
		 }else{
				// Leo Ace edge, Leo Ace mesh and mobile nodes skip gateway validation, so
				// applyGwConfig stays false for them. applyMWCForNode skips applyGWConfigForNode
				// for the same three kinds.
				if (!(selectedNode.isLeoAceEdgeNode() || selectedNode.isLeoAceMeshNode() || selectedNode.isMobileNode())) {
					if (!isValidGWConfig())
						return false;
				}
				if (!isValidMWCForNode()) {
					return false;
				}				
		 }
		 return true;
	}
	 
	/**
	 * Public entry point; the apply methods run only when validateConfig returns true.
	 */
	public void applyMeshConfig(){
		if (!validateConfig()) 
			return;	
		 if (!meshwide) {
			 applyMWCForNode();
		 }else{
			 applyMWCForMesh();
		 }
	}
	/**
	 * Warns before a file turns interoperability off for a head node or mesh-wide apply. Two cases
	 * are checked against the mesh's MeshNodeInfo: interop on while the file's
	 * getInterOperability() is 0, and Leo-Gemini interop on while the file is not Leo-Gemini
	 * interoperable. headHotport is picked by the head node's class. The prompt appears only when
	 * one case matched and FtMeshUtils.getMixedNodes returns at least one node. Any answer but Yes
	 * stops the apply.
	 */
	private boolean isValidateInteropSetting() {
		// For a non-head node apply the whole check is skipped and the method returns true.
		boolean isHeadNodeOrMeshwide  = meshwide || (selectedNode != null && selectedNode.isHeadNode());
		String  oldHotport = null;
		String  newHotport = null;
		String  headHotport = null;
		MeshNodeInfo nodeInfo = nmsNodeCollection.getMeshNodeInfo();
		if (isHeadNodeOrMeshwide){
			NmsNode headNode = nmsNodeCollection.getHeadNode();
			if (nodeInfo.isInterop() && meshConfigFromFile.getMmc().getInterOperability() == 0) {
				oldHotport= Utils.getBundleString("HotPort_3xxx");
				newHotport= Utils.getBundleString("HotPort_6xxx");
				headHotport = headNode instanceof TaurusNmsNode ? newHotport : oldHotport ;
			} else if (nodeInfo.isLeoGeminiInterop() && !meshConfigFromFile.getMmc().isLeoGeminiInterOperable()) {
				oldHotport= Utils.getBundleString("HotPort_6xxx");
				newHotport= nodeInfo.isLeoAceNonBridge() ? Utils.getBundleString("HotPort_5xxx") : Utils.getBundleString("HotPort_7xxx");
				headHotport = headNode instanceof GeminiNmsNode ? newHotport: oldHotport;
			}
			ArrayList<NmsNode> lostNodeArray=FtMeshUtils.getMixedNodes(nmsNodeCollection);
			if (lostNodeArray.size() > 0 && headHotport != null) {
				String warningMsg = new String(
						"The mesh configuration you are applying will disable interoperability between "
								+ oldHotport +" nodes and\n"
								+ newHotport +" nodes.  "
								+ "Disabling interoperability will cause you to lose connectivity to the following\n"
								+ headHotport + " nodes:\n"
								+ Utils.getArrayStringWithNewlines(lostNodeArray)
								+ "\n\n"
								+ Utils.getBundleString("Do_you_wish_to_continue?"));
				int answer = JOptionPane.showConfirmDialog(topFrame,
						warningMsg,
						"Disabling Interoperability",
						JOptionPane.YES_NO_OPTION);

				if (answer != JOptionPane.YES_OPTION){
					return false;
				}
			}
		}
		return true;
	}
	 
	/**
	 * Compares the file config with the head node's and asks about each difference, in this order:
	 * gateway or bridge groups present, country code, NMS IP (only when the country code matches),
	 * mobile scan list, then controller mode. A mesh-wide apply onto a mesh with groups is refused
	 * outright. An exception while comparing is only logged. Flags not yet computed stay false and
	 * warningString stays null, so those prompts are skipped.
	 */
	private boolean isValidCommonConfig(){
		// Local messageString with the same texts as the field; this local copy is what this
		// method's dialogs append.
		String messageString = "";
		int ret=JOptionPane.CANCEL_OPTION;
		boolean differentCc = false;
		boolean differentNmsIp = false;
		boolean differentScanList = false;
		boolean isHeadNodeOrMeshwide = false;
		boolean differentDfsState = false;

		String ccMsg;
		if (!meshwide) { //configuration by node
			isHeadNodeOrMeshwide = selectedNode.isHeadNode();
			ccMsg = Utils.getBundleString("After_applying_this_configuration,_the_selected_node_will_be_rebooted.");
			messageString=  "\nCannot apply Meshwide Configuration on this Node.";
		}else{
			isHeadNodeOrMeshwide = true;
			ccMsg = Utils.getBundleString("After_applying_this_configuration_this_mesh_will_reboot.");
			messageString=  "\nCannot apply Meshwide Configuration in this mesh.";
		}
		// Checked before the file config is dereferenced; a file without a main mesh-wide config
		// stops here.
		if (meshConfigFromFile == null){
			JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Invalid_Configuration_file!") +
					" " + Utils.getBundleString("Meshwide_configuration_not_found.") + " " +
					Utils.getBundleString("Cannot_proceed_with_further_operation") +messageString, 
					Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		String warningString = null;
		try {
			MeshwideConfig headMc = this.headMeshConfig;
			differentCc = !meshConfigFromFile.getNrc().getRadioCountryCode().equals(headMc.getNrc().getRadioCountryCode());
			differentNmsIp = meshConfigFromFile.getNia().getIpAddr() != headMc.getNia().getIpAddr();
			differentScanList = !meshConfigFromFile.getMobileScanChanString().equals(headMc.getMobileScanChanString());
			differentDfsState = meshConfigFromFile.getMmc().getDfsEnabled() != headMc.getMmc().getDfsEnabled();
			NodeSysConfig headNodeCfg = this.nmsNodeCollection.getHeadNode().getNodeSysConfig();
			int headNodeCfgTlvVersion = headNodeCfg.getOc().getTlvVersion();
			int fileTlvVersion = this.sc.getNodeTlvVersion();
			boolean gwGroupsPresent = false;
			boolean bridgeGroupsPresent = false;

			// gateway groups are looked up differently with the new gateway server config
			if(nmsNodeCollection.useNewGatewayServerConfig()){
				ArrayList<NmsNode> gwCfgNodes = NewGatewayServerConfigTools.getAllGatewayConfig(nmsNodeCollection);
				if (gwCfgNodes.size() > 0) {
					gwGroupsPresent = true;
				}
			} else{
				HashSet<String> gwServerGroups = GatewayServerGroupTools.getGroupNames(nmsNodeCollection);
				if (gwServerGroups.size() > 0) {
					gwGroupsPresent = true;
				}
			}
			
			// Scans the head config's bridge group slots with a byte index and stops at the first
			// valid one; the file's own groups are not looked at here.
			for (byte i = 0; i < headMeshConfig.getBridgeGroupConfig().size(); i++){
				if(headMeshConfig.isValidBridgeGroup(i)){
					bridgeGroupsPresent = true;
					break;
				}
			}
			// warningString names which kind of group exists and stays null when neither does; the
			// group prompt and the mesh-wide refusal below both key off it.
			if (gwGroupsPresent && bridgeGroupsPresent) {
				warningString = Utils.getBundleString("Gateway_Groups_and_Bridge_Groups");
			} else if (gwGroupsPresent) {
				warningString = Utils.getBundleString("Gateway_Groups");
			} else if (bridgeGroupsPresent) {
				warningString = Utils.getBundleString("Bridge_Groups");
			}
			
			
		} catch (Exception e) {
			Debug.error(e);
		}

		if (warningString != null) {
			// no confirmation for meshwide apply or on a gateway server
			boolean ignoreWarning = this.selectedNode == null || this.selectedNode.isGwServer();
			if(!ignoreWarning){
				ret = JOptionPane.showConfirmDialog(topFrame, 
						warningString + " " + Utils.getBundleString("are_configured_on_this_mesh.") + 
						"\n" + Utils.getBundleString("Some_nodes_could_lose_connectivity_as_a_result_of_unforeseen_interactions_with_the_new_configuration.") + 
						"\n\n" + Utils.getBundleString("Do_you_wish_to_continue?"), 
						Utils.getBundleString("Are_you_sure?"),
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE);
				if (ret != JOptionPane.OK_OPTION) {
					return false;
				}
			}
		}
	
		// For a mesh-wide apply ignoreWarning was true, so no confirmation appeared and the user
		// gets only this refusal. Applying the file to single nodes stays possible.
		if (warningString != null && meshwide) {
			SafeMessageDialog.showMessageDialog(topFrame, 
					Utils.getBundleString("Mesh_Wide_Configuration_cannot_be_applied_to_a_mesh_with") +
					" " + warningString + ".\n" +
					Utils.getBundleString("Some_nodes_could_lose_connectivity_as_a_result_of_unforeseen_interactions_with_the_new_configuration.") + "\n\n" +
					Utils.getBundleString("Applying_Mesh_Wide_configuration_to_single_nodes_is_still_permitted."),
					Utils.getBundleString("Mesh_Wide_Apply_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	
		// A country code change reboots the target, so it needs confirmation. For a mesh-wide
		// apply the file config is also marked as requiring an NMS reboot.
		if (differentCc) {
			String ccFromFile = meshConfigFromFile.getNrc().getRadioCountryCode();
			String currentCc = this.headMeshConfig.getNrc().getRadioCountryCode();
			// In a mesh with Leo or Leo Ace nodes, a managed code of "840" cannot be replaced: a
			// file with any other code is refused before the confirmation. Moving from another
			// code to "840", or any change in meshes without these nodes, only asks for
			// confirmation.
			if((this.nmsNodeCollection.isLeoNodePresent() || this.nmsNodeCollection.isLeoAcePresent())&& !ccFromFile.equals(currentCc)){
				if (currentCc.equals("840") && !ccFromFile.equals("840")) {
					JOptionPane.showMessageDialog(topFrame, 					 
							Utils.getBundleString("The_Country_Code_you_are_applying_is_different_from_the_one_you_are_managing.") + "\n" +
							"Cannot apply Country code other than "+CountryCodeTable.getCountryString(Integer.valueOf(840)) + ". " +
							Utils.getBundleString("Cannot_proceed_with_further_operation") +messageString, 
							Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
					return false;
				}
			}
			
			ret = JOptionPane.showConfirmDialog(topFrame, 
					Utils.getBundleString("The_Country_Code_you_are_applying_is_different_from_the_one_you_are_managing.") + "\n" +
					ccMsg, "Warning",JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
			if (ret != JOptionPane.OK_OPTION)
					return false;
			if (meshwide) {
				meshConfigFromFile.setNmsRebootRequired(true);
			}
		}else{
			// Reached only when the country codes match, so a file that differs in both only
			// prompts for the country code. The NMS IP prompt is limited to head node or mesh-wide
			// applies.
			if (differentNmsIp && isHeadNodeOrMeshwide) {
				BridgeGroupConfig bridgeConfig = null;
				try{
					NmsNode headNode = nmsNodeCollection.getHeadNode();
					// The lookup key is the head node's string plus " port 1"; a head node with a
					// twin is named by toUniqueString() instead of toString().
					String nodeString = headNode.hasTwin() ? headNode.toUniqueString(): headNode.toString();
					bridgeConfig = ShowBridgePanel.getNodeBridgeGroupConfig(nodeString+" "+"port 1", nmsNodeCollection);
				}catch(Exception e){
					Debug.error(e);
				}
				// warn only when no bridge group is configured on port 1 of the head node
				if(bridgeConfig == null){
					ret = JOptionPane.showConfirmDialog(topFrame, 
							Utils.getBundleString("The_Nms_IP_Address_you_are_applying_to_the_selected_node_is_different_from_its_current_setting.") + "\n" +
							Utils.getBundleString("After_applying_this_configuration,_you_may_lose_Nms_Connectivity_for_a_few_minutes."), 
							Utils.getBundleString("Warning"), JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
					if (ret != JOptionPane.OK_OPTION)
						return false;
					// Set for node applies as well as mesh-wide ones, unlike the country code
					// case, which marks only mesh-wide applies.
					meshConfigFromFile.setNmsRebootRequired(true);
				}						
			}
		}
		// The scan list warning is skipped when RenratorUtil.isModeStatic() is true; when shown,
		// it still needs OK to continue.
		if (differentScanList && !RenratorUtil.isModeStatic()) {							
				ret = JOptionPane.showConfirmDialog(topFrame,
						Utils.getBundleString("If_you_are_employing_mobility_in_this_mesh,_you_should_update_"+
								"the_mobile_node_scan_list_after_completing_this_operation_(see_the_Mobile_Node_Scan_List_window)."),
						Utils.getBundleString("Mobile_Node_Scan_List_Update_Required"), 
						JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
				if (ret != JOptionPane.OK_OPTION)
					return false;
		}

		//to check if controller mode is not disabled in the file to be applied
		String msgString = "";
		// Roaming mode 1 is what this method treats as controller mode, on both the head config
		// and the file.
		boolean isCtrlModeOnNode = (headMeshConfig.getMmc().getRoamingMode() == 1);
		boolean isCtrlModeFromFile = (meshConfigFromFile.getMmc().getRoamingMode() == 1);
		
		// A controller gateway server cannot take a file with controller mode off, whatever the
		// mesh's current mode.
		if (!meshwide && !isCtrlModeFromFile && selectedNode.isControllerGwServer()) {
			SafeMessageDialog.showMessageDialog(topFrame, 
					Utils.getBundleString("Mesh_Config_with_disabled_Controller_Mode_cannot_be_applied_to_a") +
						" Gateway Server Controller",
					Utils.getBundleString("Mesh_Wide_Apply_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Turning controller mode off is refused when a mobile node would be affected. For a
		// mesh-wide apply that is any mobile node in the mesh; for a node apply it is the selected
		// node itself when it is mobile. Other nodes pass.
		if(isCtrlModeOnNode && !isCtrlModeFromFile)
		{
			if(meshwide)
			{				
				msgString =Utils.getBundleString("Mesh_Config_with_disabled_Controller_Mode_cannot_be_applied_to_a") + " " +
						"Mesh with Mobile nodes and " + Utils.getBundleString("Controller_Mode_enabled") + ".\n\n";
				Collection<NmsNode> col = nmsNodeCollection.values();
				for (NmsNode loc_node : col)
				{
					if (loc_node.isMobileNode())
					{
						SafeMessageDialog.showMessageDialog(topFrame, 
								msgString,
								Utils.getBundleString("Mesh_Wide_Apply_Error"),
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}				
			}			
			else 
			{
				msgString = Utils.getBundleString("Mesh_Config_with_disabled_Controller_Mode_cannot_be_applied_to_a") + " " +
						"Mobile node with  " + Utils.getBundleString("Controller_Mode_enabled") + ".\n\n";
				
				if (selectedNode.isMobileNode()) 
				{
					SafeMessageDialog.showMessageDialog(topFrame, 
							msgString,
							Utils.getBundleString("Mesh_Wide_Apply_Error"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}			
			
		}	
		
		return true;
	}
	 
	/**
	 * Finds whether the file changes the admin username or password. For each change the user must
	 * type the new value until it matches the file; cancelling returns false. The baseline is the
	 * selected node's own config for a node apply and the head config for a mesh-wide one. A null
	 * value in the file counts as unchanged.
	 */
	private boolean isValidMeshPassword(){
         
        if (!meshwide) { //configuration by node
			 this.username = selectedNode.getNodeSysConfig().getMc().getUm().getAdminUsername();
			 this.password = selectedNode.getNodeSysConfig().getMc().getUm().getAdminPasswordMrm();
		 }else{
			 this.username = headMeshConfig.getUm().getAdminUsername();
			 this.password = headMeshConfig.getUm().getAdminPasswordMrm();
		 }
         this.unameChanged = meshConfigFromFile.getUm().getAdminUsername() == null ? false : 
             !meshConfigFromFile.getUm().getAdminUsername().equals(this.username);
         this.pwdChanged = meshConfigFromFile.getUm().getAdminPasswordMrm() == null ? false : 
             !meshConfigFromFile.getUm().getAdminPasswordMrm().equals(this.password);
         if (this.unameChanged) { 
            JTextField usernameField = new JTextField(10);  
            JLabel message1 = new JLabel(Utils.getBundleString("Admin_username_on_the_applied_configuration_differs"));
            JLabel message2 = new JLabel(Utils.getBundleString("from_current_login_username."));
            JLabel message3 = new JLabel("");
            JLabel message4 = new JLabel(Utils.getBundleString("Please_enter_the_username_for_the_imported_file:"));  

            Object[] ob = {message1, message2,message3,message4,usernameField};  
            boolean matched = false;
            // The same components are shown again after a mismatch, so the field keeps the
            // previous attempt's text; there is no limit on attempts.
            do {
                int result = JOptionPane.showConfirmDialog(topFrame, ob, Utils.getBundleString("Login_Confirmation"),JOptionPane.OK_CANCEL_OPTION);  
                if (result != JOptionPane.OK_OPTION) {
					return false;
				}
				String newUsername = new String(usernameField.getText());
                // The username is compared as plain text against the file.
                matched = (meshConfigFromFile.getUm().getAdminUsername().equals(newUsername));
            } while (!matched);
            this.username = new String(usernameField.getText());
         }
         if (this.pwdChanged) { 
            JPasswordField passwordField = new JPasswordField(10);  
            JLabel message1 = new JLabel(Utils.getBundleString("Admin_password_on_the_applied_configuration_differs"));
            JLabel message2 = new JLabel(Utils.getBundleString("from_current_login_password."));
            JLabel message3 = new JLabel("");
            JLabel message4 = new JLabel(Utils.getBundleString("Please_enter_the_password_for_the_imported_file:"));  

            Object[] ob = {message1, message2,message3,message4,passwordField};  
            boolean matched = false;
            do {
                int result = JOptionPane.showConfirmDialog(topFrame, ob, Utils.getBundleString("Login_Confirmation"),JOptionPane.OK_CANCEL_OPTION);  
                if (result != JOptionPane.OK_OPTION) {
					return false;
				}
				String newPassword = new String(passwordField.getPassword());
				// The typed password is run through Password.crypt with the constant salt
				// argument, and the result is compared with the file's stored admin password,
				// which must therefore be in that crypted form.
				String cryptPwd = Password.crypt(newPassword, "$1$1HAL8");
                matched = meshConfigFromFile.getUm().getAdminPasswordMrm().equals(cryptPwd);
            } while (!matched);
            // The plain typed password, not the crypted one, is kept and later passed to
            // setPwdChanged.
            this.password = new String(passwordField.getPassword());
         }
         return true;
	}
	
	/**
	 * Checks that the file fits the selected node. The node must be up. A node already in a
	 * topology, or one whose radios are all on manual channels, needs confirmation. Leo nodes
	 * under a non-matching head refuse WEP keys, and non-bonded channel plans are refused on 900
	 * MHz nodes. A file from another product line needs confirmation. A head node cannot take a
	 * user mesh id already loaded for another mesh, and a hybrid trunk rules out bridge groups.
	 */
	private boolean isValidMWCForNode(){
		String nonHeadError = "";

		boolean lgiMode = meshConfigFromFile.getMmc().isLeoGeminiInterOperable();
		// Extra warning text that is added only to the topology prompt below.
		if (!selectedNode.isHeadNode()){
			nonHeadError = "\n\n" + Utils.getBundleString("This_HotPort_is_not_the_Head_Node._Incorrect_changes_may_not_be_recoverable.");
		}
		if (!selectedNode.isNodeUp()){
			SafeMessageDialog.showMessageDialog(topFrame, 
					Utils.getBundleString("The_selected_HotPort_is_currently_down."),
					Utils.getBundleString("HotPort_down"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		TopologyDiag topo = selectedNode.getNodeSysDiagnostics().getTopo();
		// Any topology edge means the node already takes part in a mesh, so the user must confirm;
		// the manual channel check is skipped in that case.
		if(topo.getEdges().size() > 0) {
			int ret = JOptionPane.showConfirmDialog(topFrame, 
					Utils.getBundleString("This_feature_is_intended_to_ease_the_deployment_of_a_new_HotPort_to_participate_in_the_mesh.") + " " + "\n" +
					Utils.getBundleString("The_selected_node_is_already_part_of_a_mesh._If_you_continue_with_the_apply,_this_node_may_") + "\n" +
					Utils.getBundleString("not_communicate_with_the_mesh.") +	nonHeadError + "\n" +
					Utils.getBundleString("Click_Ok_to_continue."), 
					Utils.getBundleString("Are_you_sure?"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);

			if (ret != JOptionPane.OK_OPTION) {	
				return false;
			}
		}else {
			if (!selectedNode.isGwServer()) {
				boolean channelOverrideOnSelectedNode = true;
				// The flag stays true only if no radio has getManualOverrideRadioFlag() 0. For
				// example, flags {1, 0} clear it at radio 1 and no warning follows. Flags {1, 1},
				// or a node with zero radios, keep it true and show the warning.
				for (int radioIndex=0; radioIndex<selectedNode.getNumRadios(); radioIndex++){			
					if (selectedNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioFlag() == 0){
						channelOverrideOnSelectedNode = false;
						break;
					}
				}
				if (channelOverrideOnSelectedNode){						
		            int ret = JOptionPane.showConfirmDialog(topFrame,
		                    "The selected node has manual channel settings for all radios.\n" +
		                    "The meshwide configuration will not affect the operating channel of this node.\n" +
		                    "and therefore it may not join the rest of the mesh.\n" +
		                    Utils.getBundleString("Click_Ok_to_continue."),
		                    Utils.getBundleString("Are_you_sure?"),
							JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.WARNING_MESSAGE);

		            if (ret != JOptionPane.OK_OPTION) {
    		                return false;    
		            }
				}				
			}
		}
		
		// A Leo node under a head that is not plain Leo or Leo ABG, or a Leo Ace node under a head
		// outside the four Leo Ace types, cannot take a file with WEP on and a key of 10 or 26
		// characters. Other key lengths pass.
		if ((selectedNode.isLeoNode() && 
				(!RenratorUtil.RENRATOR_LEO.equals(this.headNodeType)) && 
				(!RenratorUtil.RENRATOR_LEO_ABG.equals(this.headNodeType))) ||
			
			(selectedNode.isLeoAceNode() && 
				!RenratorUtil.RENRATOR_LEO_ACE.equals(this.headNodeType) && 
				!RenratorUtil.RENRATOR_LEO_ACE_ABG.equals(this.headNodeType) &&
				!RenratorUtil.RENRATOR_LEO_ACE_BRIDGE.equals(this.headNodeType) &&
				!RenratorUtil.RENRATOR_LEO_ACE_BRIDGE_ABG.equals(this.headNodeType))){
			if ((this.meshConfigFromFile.getNrc().getWepFlag() == 1) && 
					((this.meshConfigFromFile.getNrc().getWepKeyMrm().length() == 26) ||
					 (this.meshConfigFromFile.getNrc().getWepKeyMrm().length() == 10))){			
				JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Invalid_Configuration_file!") +
						" " + Utils.getBundleString("Security_Configuration_cannot_be_applied_on_Leo_Node"), 
						Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}
		
		// Only a bonded channel plan (getBonded() 1) may be applied to a 900 MHz node.
		if ((meshConfigFromFile.getNodeRadioConfig2().getBonded() != 1) && (selectedNode.is900MHzNode())){
			JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Invalid_Configuration_file!") +
				" " + Utils.getBundleString("Channel_Allocation_cannot_be_applied_on_900mhz_nodes.") +
				" " + Utils.getBundleString("Cannot_proceed_with_further_operation")+ messageString, 
				Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		
		// A missing file entry for the node's type means the file came from another product line;
		// this includes a file with no per type map. The user may still continue.
		MeshwideConfig mwc = null;
		if(mcMapFromFile != null) {
			mwc = mcMapFromFile.get(selectedNode.getNodeSysConfig().getNodeType());
		}
		if(mwc == null) {
			int ret = JOptionPane.showConfirmDialog(topFrame, 
					Utils.getBundleString("You_are_trying_to_apply_configuration_on") + " " + selectedNode.getModelDescription() + " " +
					Utils.getBundleString("which_is_exported_from_a_different_HotPort_Product_Line.") + "\n" +
					Utils.getBundleString("If_you_continue_with_the_apply,_this_node_may_not_communicate_with_the_mesh."), 
					Utils.getBundleString("Are_you_sure?"),
					JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);			
			if (ret != JOptionPane.OK_OPTION){
				return false;
			}
		}
		
		// Looks for a loaded mesh whose user mesh id equals the file's but which is not the mesh
		// the node is in. For example, file id 7 plus a different loaded mesh also showing id 7
		// blocks a head node apply; a non-head node is not blocked.
		int meshIdFromFile = meshConfigFromFile.getMmc().getUserSpecifiedMeshId();
		int meshIdOfNode = selectedNode.getMeshId();
		RenratorMesh ftMesh = null;
		for(RenratorMesh mesh: ftMeshCollection.values()){
			if(mesh.getUserMeshId() == meshIdFromFile){
				if(meshIdOfNode != mesh.getMeshId()){
					ftMesh = mesh;
					break;
				}
			}
		}
		if(selectedNode.isHeadNode() && ftMesh != null){
			JOptionPane.showMessageDialog(topFrame, "You are applying mesh configuration on head node,\n" +
					"with meshId " + ftMesh.getUserMeshId() + " which is already loaded.\n"+
					"Please logout of the mesh before applying the mesh configuration on the headnode.\n" +
					Utils.getBundleString("Cannot_proceed_with_further_operation")+ messageString, 
					Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		// hybrid trunk and bridge group configuration cannot be combined
		if (!(selectedNode instanceof TaurusNmsNode)){
			boolean bridgeCfgPresent= false;
			boolean hybridVlanEnabled= false;
			// Check if hybrid trunk is enabled on this node
			if (selectedNode instanceof GeminiNmsNode){
				GeminiNodeSysConfig geminiNodeSysConfig = (GeminiNodeSysConfig) selectedNode.getNodeSysConfig();
				if (geminiNodeSysConfig.getGeminiMiscConfig().getHybridVlanState() == 1){
					hybridVlanEnabled= true;
				}
			}else if (selectedNode instanceof LeoNmsNode){				
				LeoNodeSysConfig leoNsc = (LeoNodeSysConfig)selectedNode.getNodeSysConfig();
				for (int i=0; i<4; i++){
					hybridVlanEnabled|= (leoNsc.getHybridTrunk()[i].getTrunk() == 1);
				}
			}
			// check if bridge group configuration is present
			if (hybridVlanEnabled){
				for(byte i = 0; i < meshConfigFromFile.getBridgeGroupConfig().size(); i++){
					if(meshConfigFromFile.isValidBridgeGroup(i)){
						bridgeCfgPresent = true;
						break;
					}
				}
			}
			if (bridgeCfgPresent){
				JOptionPane.showMessageDialog(topFrame, 
						Utils.getBundleString("Hybrid_Trunk_configured_on_this_node.Cannot_proceed_with_further_operation") +
						"\nCannot apply Bridge Group Configuration on this node.", 
						Utils.getBundleString("Configuration_Error"), 
						JOptionPane.INFORMATION_MESSAGE);						
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Decides applyGwConfig and validates the gateway part of the file for a node apply. A node
	 * already acting as a gateway server is refused. Otherwise gateway apply is turned on for
	 * servers, and for every node under the new gateway config model. Later steps can turn it off
	 * again and still return true, so the rest is applied without gateway settings; a false return
	 * stops the whole apply.
	 */
	private boolean isValidGWConfig(){
		if (selectedNode.isGwServer()){
			boolean gwSvrConfigured = false;
            // In the legacy model any valid slot among the node's gateway server configs counts;
            // in the new model it is the single new server config's own validity.
            if(!selectedNode.useNewGwServerConfig()){
			for(byte i = 0; i < selectedNode.getNodeSysConfig().getGatewayServerConfig().size(); i++) {
				if(selectedNode.getNodeSysConfig().isValidGatewayServer(i)){
					gwSvrConfigured = true;
					break;
				}
			}
            }
            else {
                NewGatewayServerConfig newGwSvrCfg = selectedNode.getNodeSysConfig().getNewGatewayServerConfig();
                if(newGwSvrCfg.isValidGatewayServer()){
                    gwSvrConfigured = true;
                }
            }

			if (gwSvrConfigured) {
				SafeMessageDialog.showMessageDialog(topFrame, 
						Utils.getBundleString("The_selected_HotPort_is_already_acting_as_a_gateway_server.") + "\n" +
						Utils.getBundleString("A_new_gateway_server_configuration_cannot_be_applied_until_the_first_gateway_server_configuration") + "\n" +
						Utils.getBundleString("is_deleted_(see_Server_Group_Configuration)_or_the_node_is_reset_to_factory_defaults."),
						Utils.getBundleString("Mesh_Wide_Apply_Error"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
			else{
				applyGwConfig= true;
			}
		}else if (nmsNodeCollection.useNewGatewayServerConfig()){ 
            applyGwConfig = true;
        }
		int tlvVersionFromNode = selectedNode.getNodeSysConfig().getOc().getTlvVersion();
		int tlvVersionFromFile = this.sc.getNodeTlvVersion();
		// Nodes at TLV version 4 or below cannot take gateway settings from a file at version 5 or
		// above. For example, node 4 and file 5 prompt, and Yes continues with applyGwConfig
		// false; node 5 and file 5 pass silently.
		if (tlvVersionFromNode <= 4 && tlvVersionFromFile >= 5 ) {
			int result  = JOptionPane.showConfirmDialog(topFrame,
	                "Incompatible_Gateway_Configuration_File" + "\n" + Utils.getBundleString("Do_you_wish_to_continue?"),
	                Utils.getBundleString("Are_you_sure?"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE );
	        if(result != JOptionPane.YES_OPTION) {
		        return false;
	        }
			applyGwConfig = false;
		}
		
		// Legacy group selection runs only when the file carries legacy gateway groups and the
		// mesh is not on the new model.
		if (applyGwConfig && !nmsNodeCollection.useNewGatewayServerConfig() && this.sc.getGatewayServerConfigs().size() > 0){
			boolean isTaurusNode = this.selectedNode instanceof TaurusNmsNode; 
			HashMap<String, GatewayServerParams> gatewayServerConfigs = sc.getGatewayServerConfigs();
			HashMap<String, Boolean> nodeTypeForGwsConfig = sc.getNodeTypeForGwsConfig();
			Set<String> groupNames = gatewayServerConfigs.keySet();
			ArrayList<String> groupNamesArray = new ArrayList<String>();
			// Only groups of the node's own kind are offered. A Taurus node sees groups marked
			// Taurus, each listed twice with the primary and secondary suffixes when getSecFlag()
			// is 1; a non-Taurus node sees the unmarked ones. For example, group A (Taurus,
			// secFlag 1) and group B (non-Taurus) give a Taurus node two entries for A and none
			// for B.
			for (String name: groupNames) {
				Boolean isTaurusNodeType = nodeTypeForGwsConfig.get(name);
				if (isTaurusNode && isTaurusNodeType){
					if (gatewayServerConfigs.get(name).getSecFlag() == 1) {
						groupNamesArray.add(name+ APPLY_GW_GROUP_PRIMARY);
						groupNamesArray.add(name+ APPLY_GW_GROUP_SECONDARY);
					} else {
						groupNamesArray.add(name);
					}
				} else if (!isTaurusNode && !isTaurusNodeType){
					groupNamesArray.add(name);
				}
			}
			String labelString=  Utils.getBundleString("Head_Node_is_a_gateway_server_node.") + "\n"
					+ Utils.getBundleString("Select_the_gateway_group_you_desire_to_apply.");

			if (groupNamesArray.size() <= 0){
				JOptionPane.showMessageDialog(topFrame, "No Compatible Gateway Groups Present.", "Compatibility!", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			
			GroupSelectDialog lgsd = new GroupSelectDialog(topFrame, true, labelString, groupNamesArray);
			lgsd.setVisible(true);
			selectedGwServerGroup = lgsd.getReturnString();
			// A cancelled dialog returns null and stops the apply.
			if (selectedGwServerGroup == null) {
				return false;
			} else {
				// The suffix is cut at its last occurrence so the rest is the key into
				// getGatewayServerConfigs; which of the two entries was picked is not kept.
				if(selectedGwServerGroup.contains(APPLY_GW_GROUP_PRIMARY)){
					selectedGwServerGroup=selectedGwServerGroup.substring(0,selectedGwServerGroup.lastIndexOf(APPLY_GW_GROUP_PRIMARY));
				} else if(selectedGwServerGroup.contains(APPLY_GW_GROUP_SECONDARY)){
					selectedGwServerGroup=selectedGwServerGroup.substring(0,selectedGwServerGroup.lastIndexOf(APPLY_GW_GROUP_SECONDARY));
				}
			}
			// For a Taurus head node the server port is taken from the group's first shortcut and
			// shown by its silk-screen number, because applyGWConfigForNode disables every other
			// port on Taurus nodes.
			if(selectedNode.isHeadNode() && selectedNode instanceof TaurusNmsNode)
			{
				GatewayServerParams gwParams = gatewayServerConfigs.get(selectedGwServerGroup);
				ArrayList<EthernetShortcutParams> shortcutArray = gwParams.getShortcutArray();
				byte serverPort = shortcutArray.get(0).getRemotePortNum();

				byte silkScreenPort = selectedNode.getNodeSysConfig().interfaceMgrIfIdx2SilkScreenIdx(serverPort);
				int answer = JOptionPane.showConfirmDialog(topFrame, 
						"You are applying a gateway server group to the head node, " + selectedNode + ".\n" +
						"All ports other than port " + silkScreenPort + " will be disabled.  "+
						"If the NMS is connected\non any of these ports, you may lose connectivity to the mesh.\n"+
						"Do you wish to continue?",
						Utils.getBundleString("Are_you_sure?"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);
				if (answer != JOptionPane.YES_OPTION) {
					return false;
				}

				
			}
		}
		// Static routes block gateway apply when any route with add flag 1 has an entry for this
		// node's IP whose input or output interface StaticRouteUtils.isGwInterfacePresent accepts.
		// The results are ORed over all entries, so one match is enough.
		if (applyGwConfig){		
			ArrayList<StaticRouteCfg> staticRouteConfigArray = selectedNode.getNodeSysConfig().getStaticRouteCfg();
			boolean gwEthIntf = false;
				for(StaticRouteCfg staticRouteCfg: staticRouteConfigArray){
					if(staticRouteCfg.getAddFlag() == 1){
						ArrayList<StaticRouteNodeCfg> staticRouteNodeCfgArray = staticRouteCfg.getStaticRouteNodeCfg();
							for(StaticRouteNodeCfg staticRouteNodeCfg: staticRouteNodeCfgArray){
								if((selectedNode.getNodeSysConfig().getMyIpAddress()) == staticRouteNodeCfg.getNodeIpAddr()){
									int incomingInt = staticRouteNodeCfg.getInputIfId();
									gwEthIntf = gwEthIntf | StaticRouteUtils.isGwInterfacePresent(incomingInt);
									int outInt = staticRouteNodeCfg.getOutputIfId();
									gwEthIntf = gwEthIntf |StaticRouteUtils.isGwInterfacePresent(outInt);
								}
							}
					}
				}
					if(gwEthIntf){	
						JOptionPane.showMessageDialog(
								topFrame, 
								Utils.getBundleString("Static_routes__configured_on_this_node,cannot_apply_meshwide_configuration"), 
								Utils.getBundleString("Configuration_Failure"), 
								JOptionPane.ERROR_MESSAGE);
						return false;
					}
		}
		// Under the new model, checks the file's server or interface config against the node.
		// Problems found here only clear applyGwConfig, after a dialog, and the method still
		// returns true.
		if (applyGwConfig && nmsNodeCollection.useNewGatewayServerConfig()){
			if((sc.getNewGwSvrConfig() == null) && (sc.getNewGwIntfConfig() == null)) {
				return true; // no gateway configuration in the file
			}
			NewGatewayServerConfig newGwSvrCfgFromFile = this.sc.getNewGwSvrConfig();
			NewGatewayInterfaceConfig newGwIntfCfgFromFile = this.sc.getNewGwIntfConfig();
			if(newGwSvrCfgFromFile != null){
				if(selectedNode != null && selectedNode.isGwServer()){
					// file has a gateway server, selected node is a gateway server: check the server port
					byte portNum = newGwSvrCfgFromFile.getGwSrvPortNum();
					// Port 4 is rejected for outdoor nodes and ports above 1 for Leo Ace nodes.
					// Both checks run, so a node failing both sees two dialogs.
					if(!selectedNode.isIndoor() && portNum == 4) {
					JOptionPane.showMessageDialog(topFrame, "Invalid Port Configuration for outdoor Node!\nCannot Apply Gateway Configuration on Gateway Server Node.", "Invalid Port Configuration!", JOptionPane.INFORMATION_MESSAGE);
                    applyGwConfig = false;
					}
					if(selectedNode.isLeoAceNode() && portNum > 1){
						JOptionPane.showMessageDialog(topFrame, "Invalid Port Configuration for HotPort 5XXX Node!\nCannot Apply Gateway Configuration on Gateway Server Node.", "Invalid Port Configuration!", JOptionPane.INFORMATION_MESSAGE);
                        applyGwConfig = false;
					}
				} else if(selectedNode != null && !selectedNode.isGwServer()){
					// file has a gateway server, selected node is not a server: check for hybrid trunk
					boolean hybridTrunkConfigured = false;
					// Here the file holds a server config but the node is not a server. An active
					// hybrid trunk on a Gemini or Leo node then clears the gateway part.
					if (selectedNode.isGeminiNode()) {						
						GeminiNodeSysConfig geminiNodeSysConfig = (GeminiNodeSysConfig) selectedNode.getNodeSysConfig();
						if (geminiNodeSysConfig.getGeminiMiscConfig().getHybridVlanState() == 1){
							hybridTrunkConfigured= true;
						}
					} else if (selectedNode.isLeoNode()){
						LeoNodeSysConfig leoNsc = (LeoNodeSysConfig)selectedNode.getNodeSysConfig();
						for (int i=0; i<4; i++){
							hybridTrunkConfigured|= (leoNsc.getHybridTrunk()[i].getTrunk() == 1);
						}
					}
					if (applyGwConfig && hybridTrunkConfigured){
						JOptionPane.showMessageDialog(topFrame, 
								Utils.getBundleString("Hybrid_Trunk_configured_on_this_node.Cannot_proceed_with_further_operation") +
								"\nCannot apply Gateway Interface Configuration on this node.", 
								Utils.getBundleString("Configuration_Error"), 
								JOptionPane.INFORMATION_MESSAGE);	
						applyGwConfig = false;
					}

				}
			} else if(newGwIntfCfgFromFile != null && selectedNode != null && selectedNode.isGwServer()){
				// file has a gateway interface, selected node is a gateway server
				JOptionPane.showMessageDialog(topFrame, "Cannot Apply Gateway Interface node Configuration on Gateway Server Node.", "Compatibility!", JOptionPane.INFORMATION_MESSAGE);
				applyGwConfig = false;
			}else if(newGwIntfCfgFromFile != null && selectedNode != null && !selectedNode.isGwServer()){
				// file has a gateway interface, selected node is not a server: ask the user
				Object[] optionArray = {"YES","NO"};
				// NO is the default button. showOptionDialog returns the chosen index, so YES at
				// index 0 matches JOptionPane.YES_OPTION (0). NO, or closing the dialog (-1),
				// drops the gateway part.
				int result = JOptionPane.showOptionDialog(topFrame, 
						"The mesh config file you are applying contains the following Gateway Interface configuration.\n\n"
						+ "Gateway Interface IP address : " + RenratorIpAddress.getIpAddressString(newGwIntfCfgFromFile.getIntfIp())
						+ "\n\nDo you want to include this Gateway Interface configuration when applying the mesh config file to your HotPort?"
						+ "\n(Click Yes only if you want this HotPort to replace the HotPort already configured as Gateway Interface with this IP address).",
						Utils.getBundleString("Please_confirm") + "!",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE,
						null, optionArray, optionArray[1]);
				if (result != JOptionPane.YES_OPTION) {					
					applyGwConfig = false;
				}
				//Port Config
				byte portNum = newGwIntfCfgFromFile.getIntfPortNum();
				// Same port limits as for servers: port 4 on an outdoor node or a port above 1 on
				// a Leo Ace node clears applyGwConfig. The check is skipped when the user already
				// chose NO.
				if( applyGwConfig &&
					(!selectedNode.isIndoor() && portNum == 4  || (selectedNode.isLeoAceNode() && portNum > 1))){
					JOptionPane.showMessageDialog(topFrame, "Invalid Port Configuration for HotPort Node! Cannot Apply Gateway Configuration on the Node.", "Invalid Port Configuration!", JOptionPane.INFORMATION_MESSAGE);
					applyGwConfig = false;
				}
				
				//Hybrid trunk will be checked here
				boolean hybridTrunkConfigured = false;
				// On this branch Leo Ace nodes are checked too, through their first four hybrid
				// trunk entries.
				if (selectedNode.isGeminiNode()) {
					GeminiNodeSysConfig geminiNodeSysConfig = (GeminiNodeSysConfig) selectedNode.getNodeSysConfig();
					if (geminiNodeSysConfig.getGeminiMiscConfig().getHybridVlanState() == 1){
						hybridTrunkConfigured= true;
					}
				} else if (selectedNode.isLeoNode()){
					LeoNodeSysConfig leoNsc = (LeoNodeSysConfig)selectedNode.getNodeSysConfig();
					for (int i=0; i<4; i++){
						hybridTrunkConfigured|= (leoNsc.getHybridTrunk()[i].getTrunk() == 1);
					}
				} else if (selectedNode.isLeoAceNode()) {
					LeoAceNodeSysConfig leoNsc = (LeoAceNodeSysConfig)selectedNode.getNodeSysConfig();
					for (int i=0; i<4; i++){
						hybridTrunkConfigured|= (leoNsc.getHybridTrunk()[i].getTrunk() == 1);
					}
				}
				if (applyGwConfig && hybridTrunkConfigured){
					JOptionPane.showMessageDialog(topFrame, 
							Utils.getBundleString("Hybrid_Trunk_configured_on_this_node.Cannot_proceed_with_further_operation") +
							"\nCannot apply Gateway Interface Configuration on this node.", 
							Utils.getBundleString("Configuration_Error"), 
							JOptionPane.INFORMATION_MESSAGE);	
					applyGwConfig = false;
				}
			} else {
				// Reached when none of the combinations above matched; the apply stops.
				JOptionPane.showMessageDialog(topFrame, "No Compatible Gateway Groups Present.", "Compatibility!", JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
			
		}
		return true;
	}


	/**
	 * Checks a mesh-wide apply. It is refused when more than one mesh is loaded, and then the user
	 * must confirm applying to every node. In the legacy path, a mixed mesh needs a file entry for
	 * every node type present, and the radio, security and country code checks are then skipped.
	 * In every other case those checks run against flags collected over all nodes.
	 */
	private boolean isValidMWCForMesh(){
	 if (ftMeshCollection.size()>1){
		SafeMessageDialog.showMessageDialog(topFrame, 
				Utils.getBundleString("When_multiple_meshes_are_present,_Mesh_Wide_Configuration_cannot_be_applied_to_an_entire_mesh.") + "\n" +
				Utils.getBundleString("Some_nodes_could_lose_connectivity_or_network_loops_could_be_created_as_a_result_of_unforeseen_interactions_with_the_new_configuration.") + "\n\n" +
				Utils.getBundleString("Applying_Mesh_Wide_configuration_to_single_nodes_is_still_permitted."),
				Utils.getBundleString("Mesh_Wide_Apply_Error"),
				JOptionPane.ERROR_MESSAGE);
		return false;
	 }
	 int ret = JOptionPane.showConfirmDialog(topFrame, 
		     Utils.getBundleString("This_will_apply_the_new_Mesh_wide_configuration_to_all_HotPorts_on_the_mesh.") + "\n" +
				Utils.getBundleString("Click_Ok_to_continue."),
				Utils.getBundleString("Are_you_sure?"),
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.WARNING_MESSAGE);
	
	 if (ret != JOptionPane.OK_OPTION) 
		 return false;
	
	 boolean lgiMode = meshConfigFromFile.getMmc().isLeoGeminiInterOperable();
	 boolean mixedMeshCheck = false;
	 if (!this.useNewApplyMWC && (nmsNodeCollection.isMixedNodeMesh() || nmsNodeCollection.isLeoGeminiInterOperability() || nmsNodeCollection.isLeoTypeMeshMixedABG())) {
			mixedMeshCheck = true;
	        // Any mesh node type missing from the file refuses the apply with that type named; so
	        // does a file without a per type map.
	        for (String nType : this.mcMapFromMesh.keySet()) {
	            if(this.mcMapFromFile == null || !this.mcMapFromFile.containsKey(nType)){
	            	JOptionPane.showMessageDialog(topFrame, 
	            			Utils.getBundleString("Cannot_apply_Meshwide_configuration_as_could_not_find_node_type") + " " + RenratorUtil.getNodeTypeDisplayString(nType) + 
	            			Utils.getBundleString("Cannot_proceed_with_further_operation") + messageString, 
	            			Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
	            	return false;
	            }
	        }	     
	    }
	    if (!mixedMeshCheck){ //if nodes in mesh different skip following configuration check
			 boolean is900MhzMesh = false;
			 boolean isLeoMesh = false;
			 // Scans every node once: any 900 MHz node marks the mesh as 900 MHz and any Leo node
			 // marks it as Leo.
			 for (NmsNode nmsNode : nmsNodeCollection.values()) {
				 is900MhzMesh |= nmsNode.is900MHzNode();
				 isLeoMesh |= nmsNode.isLeoNode();
			 }
				
			 if ((meshConfigFromFile.getNodeRadioConfig2().getBonded() != 1) && (is900MhzMesh)){
				 JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Invalid_Configuration_file!") +
						 " " + Utils.getBundleString("Channel_Allocation_cannot_be_applied_on_900mhz_nodes.") +
						 " " + Utils.getBundleString("Cannot_proceed_with_further_operation") + messageString, 
						 Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
				 return false;
			 }
			 // Legacy only: the file and the mesh must agree on 900 MHz, and an ABGN mode from the
			 // file needs a Leo mesh or Leo-Gemini interop in the file. For example, a file with
			 // mode 0x04 on a mesh without 900 MHz nodes gives true ^ false and is refused.
			 if(!this.useNewApplyMWC && ((is900MhzFromFile ^ is900MhzMesh)
					|| (isABGNFromFile && !isLeoMesh && !lgiMode))){
				 Debug.D0_GUI("(is900MhzFromFile = " + is900MhzFromFile + "^ is900MhzMesh= " +is900MhzMesh+") || " +
						 	"(isABGNFromFile=" + isABGNFromFile+ "&& !isLeoMesh="+ !isLeoMesh + "&& !lgiMode="+  !lgiMode); 
				 JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Invalid_Configuration_file!") + " Incompatable Radio configurations!" 
						 +  "\n"	+ " " +Utils.getBundleString("Cannot_proceed_with_further_operation") +messageString, 
						 Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
				 return false;			  
			 }
			 if(isLeoMesh &&
					 (this.meshConfigFromFile.getNrc().getWepFlag() == 1) && 
					 ((this.meshConfigFromFile.getNrc().getWepKeyMrm().length() == 26) ||
					  (this.meshConfigFromFile.getNrc().getWepKeyMrm().length() == 10))){			
				JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Invalid_Configuration_file!") +
						" " + Utils.getBundleString("Security_Configuration_cannot_be_applied_on_Leo_Node"), 
						Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
					 return false;
			}
			 	String ccFromFile = meshConfigFromFile.getNrc().getRadioCountryCode();
				String currentCc = this.headMeshConfig.getNrc().getRadioCountryCode();
				MeshNodeInfo nodeInfo = nmsNodeCollection.getMeshNodeInfo();
				// A 900 MHz mesh may change its country code only to "840"; keeping the current
				// code passes.
				if((nodeInfo.is900MHz() || nodeInfo.isLeo900Mhz()) && !ccFromFile.equals(currentCc)){
					if(!ccFromFile.equals("840")){
						JOptionPane.showMessageDialog(topFrame, 					 
								Utils.getBundleString("The_Country_Code_you_are_applying_is_different_from_the_one_you_are_managing.") + "\n" +
								"Cannot apply Country code other than "+CountryCodeTable.getCountryString(Integer.valueOf(840)) + "\n" +
								"in a mesh containing 900mhz nodes" + " " +
								Utils.getBundleString("Cannot_proceed_with_further_operation") +messageString, 
								Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
						return false;
					}
				}
			} 
		return true;
	}
	
	/**
	 * Swaps in the file's config for the given node type when present; otherwise
	 * meshConfigFromFile keeps the file's main config.
	 */
	private void setMwcFromFileForNode(String nodeType) {
		MeshwideConfig mwc = null;
		if (this.mcMapFromFile != null) {
			mwc = this.mcMapFromFile.get(nodeType);
		}
		if (mwc != null) {
			this.meshConfigFromFile = mwc;
		} 
	}
	
	/**
	 * Reports only whether the radio merge succeeded; in node mode the merged settings are already
	 * in meshConfigFromFile.
	 */
	private boolean applyRadioConfigForNode(String nodeType, MeshwideConfig nodeMwc) {
		MeshwideConfig mcfg = applyRadioConfig(nodeType, nodeMwc);
		if (mcfg == null)
			return false;
		return true;
	}
	
	/**
	 * Merges the file's bonded radio modes and channels with the target's radios and writes the
	 * result, with bandwidths, into the target. The target is the given mesh map entry for a
	 * mesh-wide apply, or the file config itself for a node apply. The slot layout depends on the
	 * 900 MHz flags from getRadioTypeFromFile and on the target node type. DFS channels may then
	 * require an authentication dialog. Returns the written config, or null when radios are
	 * incompatible or DFS authentication fails.
	 */
	private MeshwideConfig applyRadioConfig(String nodeTypeFromMesh, MeshwideConfig mwcFromMeshMap){		
		DfsAuthentication dfsAuthentication = null ; 
        // Not a copy: mcCloneFromFile is the same object as meshConfigFromFile. Node-mode writes
        // below therefore change the config that applyMWCForNode later sets on the node.
        MeshwideConfig mcCloneFromFile = this.meshConfigFromFile;
		// The country code comes from the target config, not from the file, and decides whether
		// DFS authentication can be needed.
		String countryCode=mwcFromMeshMap.getNrc().getRadioCountryCode();
		boolean dfsChannelSet = false;
        boolean dfsCheck = false;
		boolean isTaurus = nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_TAURUS);
		boolean isGemini= nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_GEMINI) ||
						nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_GEMINI_900MHZ) ||
						nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_GEMINI_900MHZ_UNI) ||
						nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_GEMINI_SERVER);
		
		boolean isLeoABG= nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_ABG);
		boolean isLeoAceABG= nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_ACE_ABG) ||
							 nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_ACE_BRIDGE_ABG);
		boolean is900MhzDual = nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_GEMINI_900MHZ) ||
				 nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_900MHZ) ||
				 nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_ABG_900MHZ) ||
				 nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_ACE_900MHZ) ||
				 nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_ACE_ABG_900MHZ);		
		boolean is900Mhz = nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_GEMINI_900MHZ) ||
					nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_GEMINI_900MHZ_UNI) ||				
				nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_900MHZ) ||
				nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_ABG_900MHZ) ||
				nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_900MHZ_UNI) ||
				nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_ACE_900MHZ) ||
				nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_ACE_900MHZ_UNI) ||
				nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_ACE_ABG_900MHZ);
		
		boolean isLeo900Mhz = nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_900MHZ) ||
				nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_ABG_900MHZ) ||
				nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_900MHZ_UNI);
		boolean isLeoABG900Mhz = nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_ABG_900MHZ);
		boolean isGemini900Mhz = nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_GEMINI_900MHZ) ||
				  nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_GEMINI_900MHZ_UNI);	
				
		boolean is900Uni = nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_GEMINI_900MHZ_UNI)	||
				  nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_900MHZ_UNI) ||
				  nodeTypeFromMesh.equals(RenratorUtil.RENRATOR_LEO_ACE_900MHZ_UNI);
		// convertABGN maps each committed mode through
		// RegionRadioBoundsUtil.getNModeConversionToABG. It is set when the file has a mode above
		// 0x04 and the target is Taurus, Gemini, Leo ABG, Leo ABG 900 or Leo Ace ABG. It is also
		// set for Leo 900 non-MIMO nodes in a node apply, or for a mixed Leo 900 ABG mesh in a
		// mesh-wide apply.
		boolean convertABGN= isABGNFromFile && (isTaurus|| isGemini||isLeoABG|| isLeoABG900Mhz||isLeoAceABG );
		MeshNodeInfo nodeInfo = nmsNodeCollection.getMeshNodeInfo();
		boolean isMixedMesh = nmsNodeCollection.isMixedNodeMesh() || nmsNodeCollection.isLeoGeminiInterOperability() || nmsNodeCollection.isLeoTypeMeshMixedABG();
		String meshType = NmsNodeCollection.getRenratorMeshType(nodeInfo);
		
		boolean isMixed900Mesh = isMixedMesh && nodeInfo.is900MHz();
		if (!meshwide) {//configuration by node
			convertABGN |= selectedNode.isLeo900NonMimoNode();
		}else{
			convertABGN |= nmsNodeCollection.isLeo900TypeMeshMixedABG();
		}
		
		// Both counts come from the bonded mode arrays, and the commit arrays are sized from the
		// file's count.
		int numRadiosOnNode = mwcFromMeshMap.getNodeRadioConfig2().getBondedRadioMode().length;
		int numRadiosFromFile = mcCloneFromFile.getNodeRadioConfig2().getBondedRadioMode().length;
		
		short[] modeAryFromFile = new short[numRadiosFromFile];
		short[] chanAryFromFile = new short[numRadiosFromFile];
		short[] modeAryFromNode = new short[numRadiosOnNode];
		short[] chanAryFromNode = new short[numRadiosOnNode];
		short[] modeToCommit = new short[numRadiosFromFile];
		short[] chanToCommit = new short[numRadiosFromFile];

		// The values are copied out before any writes, so the slot choice below reads them as they
		// were.
		for (byte radioIndex = 0; radioIndex < numRadiosFromFile; radioIndex++){
			short mode = mcCloneFromFile.getNodeRadioConfig2().getBondedRadioMode()[radioIndex];
			short chan = mcCloneFromFile.getNodeRadioConfig2().getBondedRadioChan()[radioIndex];
			modeAryFromFile[radioIndex] = mode;
			chanAryFromFile[radioIndex] = chan;
		}
		for (byte radioIndex = 0; radioIndex < numRadiosOnNode; radioIndex++){
			short mode = mwcFromMeshMap.getNodeRadioConfig2().getBondedRadioMode()[radioIndex];
			short chan = mwcFromMeshMap.getNodeRadioConfig2().getBondedRadioChan()[radioIndex];
			modeAryFromNode[radioIndex] = mode;
			chanAryFromNode[radioIndex] = chan;
		}

		// Slot choice by 900 MHz layout. For a file with 900 MHz on radio 0 going onto a dual 900
		// target, slot 0 keeps the node's radio 0 and slot 1 takes the file's radio 0.
		if(this.isUni900MhzFromFile && is900MhzDual){
			int radioIndex=0;
			modeToCommit[radioIndex] = modeAryFromNode[radioIndex]; //first radio from node
			chanToCommit[radioIndex] = chanAryFromNode[radioIndex];
			modeToCommit[1] = modeAryFromFile[radioIndex]; //second radio from file
			chanToCommit[1] = chanAryFromFile[radioIndex];
		} else if(this.is900MhzFromFile && !this.isUni900MhzFromFile && is900Uni){
			// For a file with 900 MHz only on a later radio going onto a uni 900 target, the
			// file's radio 1 goes to slot 0 and the node's radio 0 to slot 1.
			modeToCommit[0] = modeAryFromFile[1]; //second radio from file
			chanToCommit[0] = chanAryFromFile[1];
			modeToCommit[1] = modeAryFromNode[0]; //first radio from node
			chanToCommit[1] = chanAryFromNode[0];
		} else if((!is900Mhz && this.isUni900MhzFromFile)||(!this.is900MhzFromFile && is900Uni)){
			// A uni 900 file onto a non-900 target, or a uni 900 target with a file that has no
			// 900 MHz mode, cannot be merged; returning null stops the apply.
			JOptionPane.showMessageDialog(topFrame, "Incompatable Radio configurations!!", "Invalid Radio Configuration!", JOptionPane.INFORMATION_MESSAGE);
			return null;
		} else if((this.is900MhzFromFile && !this.isUni900MhzFromFile && !is900Mhz)
				|| (!is900MhzFromFile   && is900MhzDual)){
			// For a dual 900 file onto a non-900 target, or a non-900 file onto a dual 900 target,
			// slot 0 comes from the file and slot 1 from the node.
			int radioIndex=0;
			modeToCommit[radioIndex] = modeAryFromFile[radioIndex];
			chanToCommit[radioIndex] = chanAryFromFile[radioIndex];
			radioIndex=1;
			modeToCommit[radioIndex] = modeAryFromNode[radioIndex];
			chanToCommit[radioIndex] = chanAryFromNode[radioIndex];
		} else {
			// Any other combination takes every radio from the file unchanged.
			for (byte radioIndex = 0; radioIndex < numRadiosFromFile; radioIndex++){
				modeToCommit[radioIndex] = modeAryFromFile[radioIndex]; 
				chanToCommit[radioIndex] = chanAryFromFile[radioIndex];
			}
		}					
		// The bonded array length is set to the file's radio count on whichever object receives
		// the writes.
		if (meshwide) {
			mwcFromMeshMap.getNodeRadioConfig2().setBondedArrayLen((byte) numRadiosFromFile);
		}else{
			mcCloneFromFile.getNodeRadioConfig2().setBondedArrayLen((byte) numRadiosFromFile);
		}
		
	    // dfsCheck can become true only when the target country code is "840" or "842".
	    if (countryCode.equals("840") || countryCode.equals("842")){	
	    	if (!meshType.equals(RenratorUtil.RENRATOR_MESH_TAURUS_ONLY) || 
                !meshType.equals(RenratorUtil.RENRATOR_MESH_INTEROP))  {
                dfsCheck = true; 
        	} 
		}
		
		// The authentication object's type follows the scope; the dialog step casts back to it to
		// set the serial numbers.
		if (meshwide) {
			dfsAuthentication = new DfsMeshWideAuthentication();
		}else {
			dfsAuthentication = new DfsNodeAuthentication();
		}
		// For each committed radio: map the radio number to its interface index, convert the mode
		// if needed, derive the bandwidth, and write channel, mode and bandwidth. The radio is
		// queued for DFS authentication when its displayed channel is a DFS channel and no login
		// has succeeded yet.
		for (byte radioIndex = 0; radioIndex < modeToCommit.length; radioIndex++){
			DfsAuthenticationRadioConfig dfsAuthenticationRadioConfig = new DfsAuthenticationRadioConfig();

			byte interfaceIndex = NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex);
			short mode = modeToCommit[radioIndex];
			short chan = chanToCommit[radioIndex];
			if (convertABGN){
				mode=(short)RegionRadioBoundsUtil.getNModeConversionToABG((byte)mode);
			}

			// The bandwidth comes from the converted mode and the channel.
			short chanBW = (short) NodeRadioConfig2.getChannelBandWidth(mode, chan);
			boolean isDfsChannel = RegionRadioBoundsUtil.isDfsChannel(
					RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex, (byte) mode, chan, nmsNodeCollection));
			// Latches true once any radio lands on a DFS channel.
			if(!dfsChannelSet){
				dfsChannelSet = isDfsChannel;
			}
			if (meshwide) {
				mwcFromMeshMap.getNodeRadioConfig2().setBondedRadioChanMode(interfaceIndex, chan, mode);
				mwcFromMeshMap.getNodeRadioConfig2().setBondedRadioBw(interfaceIndex, chanBW);
			}else{
					mcCloneFromFile.getNodeRadioConfig2().setBondedRadioChanMode(interfaceIndex, chan, mode);
					mcCloneFromFile.getNodeRadioConfig2().setBondedRadioBw(interfaceIndex, chanBW);
			}
			 if (isDfsChannel && dfsCheck && !this.isDfsAuthenticated  ) {
				 dfsAuthenticationRadioConfig.setRadioMode(RegionRadioBoundsUtil.getDisplayFromMode((byte)mode, chan, chanBW));
				 dfsAuthenticationRadioConfig.setRadioChannel(RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex, (byte) mode, chan, nmsNodeCollection));		
				 dfsAuthenticationRadioConfig.setRadioType("");
				 dfsAuthenticationRadioConfig.setRadioIndex(radioIndex);
				 dfsAuthentication.getDfsRadioConfig().add(dfsAuthenticationRadioConfig);		
				}
		}
		// Once a login succeeds, isDfsAuthenticated skips this step for the rest of the instance.
		// Mesh-wide, the list holds the serial numbers of every node; for a node apply it is
		// cleared and holds only the selected node's serial.
		if ((countryCode.equals("840") || countryCode.equals("842")) && dfsCheck  && dfsChannelSet && !this.isDfsAuthenticated){
			 JOptionPane.showMessageDialog(topFrame, "Require authentication information to proceed with setting of DFS channel", "DFS Authentication required!", JOptionPane.WARNING_MESSAGE);			 
			ArrayList<String> nodeSerialNos=new ArrayList<String>();
			for (NmsNode tempNmsNode : nmsNodeCollection.getNmsNodeArrayList()){
				String serailNo = tempNmsNode.getNodeSysConfig().getNmc().getSerNo();
				nodeSerialNos.add(serailNo);
			}
					 
			if (meshwide){
				DfsMeshWideAuthentication dfsMWA = (DfsMeshWideAuthentication)dfsAuthentication;
				dfsMWA.setNodeSerialList(nodeSerialNos);	
			}else{
				DfsNodeAuthentication dfsNA = (DfsNodeAuthentication)dfsAuthentication;
				dfsNA.setNodeSerial(selectedNode.getNodeSysConfig().getNmc().getSerNo());
				nodeSerialNos.clear();
				nodeSerialNos.add(selectedNode.getNodeSysConfig().getNmc().getSerNo());
			}
			// A local topFrame, fetched again from NmsView, shadows the field for this dialog.
			Frame topFrame = NmsView.getInstance();
			RadioDFSChannelLoginDialog radioDFSChannelLoginDialog = new RadioDFSChannelLoginDialog(topFrame, Utils.getBundleString("Authenticate_DFS_Channel_usage"), true, dfsAuthentication,nodeSerialNos);
			radioDFSChannelLoginDialog.setVisible(true);
			
			// Whichever mode the user chose in the dialog, online or offline, must report success.
			// Either failure returns null and leaves isDfsAuthenticated false.
			if (radioDFSChannelLoginDialog.isOnlineAuthentication()
					&& !radioDFSChannelLoginDialog.getOnlineAuthenticationReturnStatus()) {
				return null;
			} else if (!radioDFSChannelLoginDialog.isOnlineAuthentication()
					&& !radioDFSChannelLoginDialog.getOfflineAuthenticationReturnStatus()) {
				return null;
			}
			isDfsAuthenticated = true;					
		}
		
		// Returns the object that received the writes; in mesh-wide mode that is the mesh map
		// entry, which applyMWCForMesh then stores in mcMapFromFile.
		return meshwide ? mwcFromMeshMap: mcCloneFromFile;
	}
	
	/**
	 * Writes gateway settings into the node's NodeSysConfig, following the flags set by
	 * isValidGWConfig. In the new model, a non-server node that is not Leo Ace first picks one
	 * gateway interface from the file's server config. A server node then gets the file's server
	 * config merged into its own, with its interface list synced. A non-server node gets the
	 * picked interface or the file's own interface config. In the legacy model a server config is
	 * built from the chosen group's Ethernet shortcuts.
	 */
	private void applyGWConfigForNode(NodeSysConfig nodeSysConfig) {		
		boolean primaryGwSrv = true;
		NewGatewayInterfaceConfig selectedGwIntfConfig = null;
		if (this.applyGwConfig && this.nmsNodeCollection.useNewGatewayServerConfig() &&
                (this.sc.getNewGwSvrConfig() != null || this.sc.getNewGwIntfConfig() != null)) {
                NewGatewayServerConfig newGwSvrCfgFromFile = this.sc.getNewGwSvrConfig();
				ArrayList<String> gwInterfaceIpArray = new ArrayList<String>();

                /*
                * Let the user pick which gateway interface from the file
                * is configured on this node
                */
				if(newGwSvrCfgFromFile != null && selectedNode != null && !selectedNode.isGwServer() && !selectedNode.isLeoAceNode()){
					
					String labelString = "Select the Gateway Interface IP Address you desire to apply";
					ArrayList<NewGatewayInterfaceConfig> intfCfgAry = newGwSvrCfgFromFile.getGatewayInterfacesConfig();
					for (NewGatewayInterfaceConfig cfg : intfCfgAry) {
						if (cfg.isValidGatewayIntf()) {
							String intfIpString = RenratorIpAddress.getIpAddressString(cfg.getIntfIp());
							gwInterfaceIpArray.add(intfIpString);
						}
					}
					
	
					// A cancelled pick returns null and leaves selectedGwIntfConfig null, so the
					// write step below falls through to the file's own interface config when the
					// file has one.
					GroupSelectDialog lgsd = new GroupSelectDialog(topFrame, true, labelString, gwInterfaceIpArray);
					lgsd.setVisible(true);
					String selectedGwSvrIntfIpString = lgsd.getReturnString();
					if(selectedGwSvrIntfIpString != null){
						// The picked string is turned back into an address and matched against the
						// valid interfaces; the first match is used.
						int selectedIntfIp = RenratorIpAddress.getIpAddress(selectedGwSvrIntfIpString);
						for (NewGatewayInterfaceConfig cfg : intfCfgAry) {
							if (cfg.isValidGatewayIntf() && cfg.getIntfIp() == selectedIntfIp) {
								selectedGwIntfConfig = cfg;
								break;
							}
						}
						if(selectedGwIntfConfig != null){
						// The picked interface inherits the server's group name, group id and
						// primary server IP. The redundancy flag, and the secondary IP when that
						// flag is 1, are copied only for Gemini nodes.
						selectedGwIntfConfig.setGroupName(newGwSvrCfgFromFile.getGroupName());
						selectedGwIntfConfig.setGroupId(newGwSvrCfgFromFile
								.getGroupId());
						selectedGwIntfConfig.setIntfSrvPriIp(newGwSvrCfgFromFile
								.getGwSrvPriIp());
						if (this.selectedNode.isGeminiNode()) {
							selectedGwIntfConfig
									.setGwRedundancyFlag(newGwSvrCfgFromFile
											.getGwRedundancyFlag());
							if (newGwSvrCfgFromFile.getGwRedundancyFlag() == 1) {
								selectedGwIntfConfig
										.setIntfSrvSecIp(newGwSvrCfgFromFile
												.getGwSrvSecIp());
							}
						}
						byte portNum = selectedGwIntfConfig.getIntfPortNum();
						if(selectedNode.isLeoAceNode()){
							// Ports are 1-based here: port N reads interface manager entry N-1,
							// and a silk-screen index of 0 or less marks the port as invalid.
							InterfaceManagerConfig im = selectedNode.getNodeSysConfig().getIm()[portNum-1];
							if ( im.getSilkScreenIfIndex() <= 0) {
								JOptionPane.showMessageDialog(topFrame, "Invalid Port Configuration for the Node! Cannot Apply Gateway Configuration on the Node.", "Invalid Port Configuration!", JOptionPane.INFORMATION_MESSAGE);
								applyGwConfig = false;
							}
						}
						if(!selectedNode.isIndoor() && portNum == 4){
								JOptionPane.showMessageDialog(topFrame, "Invalid Port Configuration for outdoor Node! Cannot Apply Gateway Configuration on the Node.", "Invalid Port Configuration!", JOptionPane.INFORMATION_MESSAGE);
								applyGwConfig = false;
						}
						}
					}
				}
			}
		
		
        if (this.nmsNodeCollection.useNewGatewayServerConfig()) {
            NewGatewayServerConfig newGwSvrCfgFromFile = this.sc.getNewGwSvrConfig();
            NewGatewayInterfaceConfig newGwIntfCfgFromFile = this.sc.getNewGwIntfConfig();
            // Server path: taken only when the node is a gateway server, gateway apply is still on
            // and the file has a server config.
            if (this.selectedNode != null && this.selectedNode.isGwServer() && this.applyGwConfig && newGwSvrCfgFromFile != null) {
                /* 1. Load the server config onto node config */
                NewGatewayServerConfig newGwSvrCfgFromNode = nodeSysConfig.getNewGatewayServerConfig();
                // Same 1-based port lookup. An invalid port clears applyGwConfig, but the server
                // type dialog below can still be reached.
                InterfaceManagerConfig im = nodeSysConfig.getIm()[newGwSvrCfgFromFile.getGwSrvPortNum() - 1];
                if (im.getSilkScreenIfIndex() <= 0) {
                    JOptionPane.showMessageDialog(topFrame, "Invalid Port Configuration for Gateway Server Node! Cannot Apply Gateway Configuration on the Node.",
                        "Invalid Port Configuration!", JOptionPane.INFORMATION_MESSAGE);
					this.applyGwConfig = false;
				}
				/* Let the user choose the gateway server type */

				StringBuffer label = new StringBuffer("Select the Gateway Server Type you desire to apply\n");
				String primary= Utils.getBundleString("Primary_GWS");
				String secondary= Utils.getBundleString("Secondary_GWS");
				ArrayList<String>typeArry = new ArrayList<String>();
				typeArry.add(primary);
				typeArry.add(secondary);
				// Starts from the file's server flag; in the dialogs, Primary sets 1 and Secondary
				// sets 0.
				byte srvTypeFlag = newGwSvrCfgFromFile.getGwSrvFlag();
				boolean showGwSvrType = true;
				// A controller gateway server gets no server type dialog; a Gemini one keeps the
				// file's flag.
				if (this.selectedNode.isControllerGwServer()){
					showGwSvrType = false;
				}
				// Only Gemini servers choose a type. When the node already has a valid server, the
				// label suggests the opposite of its current flag; for example, a node flagged 1
				// is advised to become secondary.
				if (selectedNode instanceof GeminiNmsNode){			
					if (newGwSvrCfgFromNode.isValidGatewayServer()){
						byte svrTypeFromNode = newGwSvrCfgFromNode.getGwSrvFlag();
						if (svrTypeFromNode == 1){
							label.append("Selected Node is already configured as Primary Gateway Server.\n");
							label.append("Recommended to configure this gateway server as secondary.\n");
						} else if (svrTypeFromNode == 0){
							label.append("Selected Node is already configured as Secondary Gateway Server.\n");
							label.append("Recommended to configure this gateway server as primary.\n");
						} 
					}
					if (showGwSvrType){
						String labelString=  label.toString() ;
						GroupSelectDialog lgsd = new GroupSelectDialog(topFrame, true, labelString, typeArry);
						lgsd.setVisible(true);
						String svrTypeString = lgsd.getReturnString();
						if (svrTypeString == null) {
							applyGwConfig = false;
						} else if (svrTypeString.equals(primary)){
							srvTypeFlag=1;
						} else if (svrTypeString.equals(secondary)){
							srvTypeFlag=0;
						}	
					}
				}else{/* non-Gemini servers are always primary */
					srvTypeFlag=1;
				}
				if(this.applyGwConfig){
					// isEditing is read before the overwrites, so the add flag below reflects
					// whether the node had a valid server beforehand.
					boolean isEditing = newGwSvrCfgFromNode.isValidGatewayServer();
					newGwSvrCfgFromNode.setGroupId(newGwSvrCfgFromFile.getGroupId());
					newGwSvrCfgFromNode.setGroupName(newGwSvrCfgFromFile.getGroupName());
					newGwSvrCfgFromNode.setGwRedundancyFlag(newGwSvrCfgFromFile.getGwRedundancyFlag());
					newGwSvrCfgFromNode.setGwSrvFlag(srvTypeFlag);
					newGwSvrCfgFromNode.setGwSrvPriIp(newGwSvrCfgFromFile.getGwSrvPriIp());
					newGwSvrCfgFromNode.setGwSrvIpMask(newGwSvrCfgFromFile.getGwSrvIpMask());
					newGwSvrCfgFromNode.setGwSrvDefaultGwIp(newGwSvrCfgFromFile.getGwSrvDefaultGwIp());
					newGwSvrCfgFromNode.setGwSrvPortNum(newGwSvrCfgFromFile.getGwSrvPortNum());
					newGwSvrCfgFromNode.setKeyFlag(newGwSvrCfgFromFile.getKeyFlag());
					newGwSvrCfgFromNode.setKeyStrMrm(newGwSvrCfgFromFile.getKeyStrMrm());
					if(newGwSvrCfgFromFile.getGwRedundancyFlag() == 1){
						newGwSvrCfgFromNode.setGwSrvSecIp(newGwSvrCfgFromFile.getGwSrvSecIp());
					}
					
					//Remove interfaces on the node that are not in the file
					ArrayList<NewGatewayInterfaceConfig> origIntfCfgAry = newGwSvrCfgFromNode.getGatewayInterfacesConfig();
					// Node interfaces equal (by equals) to one in the file are kept; the others,
					// when their id is not -1, are removed by id and IP.
					for (NewGatewayInterfaceConfig orignalCfg: origIntfCfgAry) {
						if (newGwSvrCfgFromFile.getGatewayInterfacesConfig().contains(orignalCfg)) {
							continue;
						}
	
						byte intfId = orignalCfg.getIntfId();
						if(intfId != -1) {
							NewGatewayInterfaceConfig gwIntfCfg = newGwSvrCfgFromNode.getIntf(intfId);
							if(gwIntfCfg != null) {
								newGwSvrCfgFromNode.removeIntf(intfId, gwIntfCfg.getIntfIp());
							}
						}
					}	
					
					//Add interfaces from the file that are missing on the node
					ArrayList<NewGatewayInterfaceConfig> newIntfCfgAry = newGwSvrCfgFromFile.getGatewayInterfacesConfig();
					// File interfaces the node lacks are added by id, and the new slot returned by
					// getIntf is filled field by field; an id of -1 is skipped.
					for (NewGatewayInterfaceConfig newCfg: newIntfCfgAry) {
						if (newGwSvrCfgFromNode.getGatewayInterfacesConfig().contains(newCfg)) {
							continue;
						}

						byte intfId = newCfg.getIntfId();
						if(intfId != -1) {
							newGwSvrCfgFromNode.addIntf(intfId);
							NewGatewayInterfaceConfig newGwIntfCfg = newGwSvrCfgFromNode.getIntf(intfId);
							newGwIntfCfg.setGroupId(newCfg.getGroupId());
							newGwIntfCfg.setCapacity(newCfg.getCapacity());
							newGwIntfCfg.setGroupName(newCfg.getGroupName());
							newGwIntfCfg.setIntfIp(newCfg.getIntfIp());
							newGwIntfCfg.setIntfIpMsk(newCfg.getIntfIpMsk());
							newGwIntfCfg.setIntfIpDefgw(newCfg.getIntfIpDefgw());
							newGwIntfCfg.setIntfPortNum(newCfg.getIntfPortNum());
							newGwIntfCfg.setIntfSrvPriIp(newCfg.getIntfSrvPriIp());
							newGwIntfCfg.setIntfSrvSecIp(newCfg.getIntfSrvSecIp());
						}
					}
					
					// Add flag 2 marks an edited existing server and 1 a new one; when
					// getChgStatus() is 0 the flag is left as it was.
					if(isEditing && newGwSvrCfgFromNode.getChgStatus() != 0) {
						newGwSvrCfgFromNode.setAddFlag((byte) 2);	
					} else if(!isEditing && newGwSvrCfgFromNode.getChgStatus() != 0) {
						newGwSvrCfgFromNode.setAddFlag((byte) 1);
					}
                /* 2. Set the redundancy config, if the selected node is Leo */
					if (selectedNode.isLeoNode()){
						RedundancyConfig redCfg = this.sc.getRedundancyCfg();						

						if (redCfg != null && redCfg.getRedundancyState() == 1) {
							if (showGwSvrType){
								String labelString=  label.toString() ;
								GroupSelectDialog lgsd = new GroupSelectDialog(topFrame, true, labelString, typeArry);
								lgsd.setVisible(true);
								String svrTypeString = lgsd.getReturnString();
								if (svrTypeString == null) {
									applyGwConfig = false;
								} else if (svrTypeString.equals(primary)){
									srvTypeFlag=1;
								} else if (svrTypeString.equals(secondary)){
									srvTypeFlag=0;
								}	
							}
							if (applyGwConfig){
								LeoNodeSysConfig lnsc = (LeoNodeSysConfig) nodeSysConfig;						
								lnsc.getRedundancyConfig().copyRedundacnyConfig(redCfg);
								lnsc.getRedundancyConfig().setGwServerType(srvTypeFlag);
							}	
						}	
						// The file's Cis address, mask and gateway are copied to Leo servers
						// whenever the file has a Cis config, independent of redundancy.
						if (this.sc.getCisConfig() != null) {
							LeoNodeSysConfig lnsc = (LeoNodeSysConfig) nodeSysConfig;
							lnsc.getCisConfig().setCisIpAddr(this.sc.getCisConfig().getCisIpAddr());
							lnsc.getCisConfig().setCisIpMask(this.sc.getCisConfig().getCisIpMask());
							lnsc.getCisConfig().setCisGatewayIpAddr(this.sc.getCisConfig().getCisGatewayIpAddr());						
						}
					}	
            	}
            } else if (this.selectedNode != null && !this.selectedNode.isGwServer() && this.applyGwConfig && selectedGwIntfConfig != null) {
                // Interface path using the user's pick from the file's server config; isEditing
                // and the add flag rule work as in the server path.
                NewGatewayInterfaceConfig newGwIntfCfg = nodeSysConfig.getNewGatewayInterfaceConfig();
                boolean isEditing = newGwIntfCfg.isValidGatewayIntf();
                newGwIntfCfg.setIntfId(selectedGwIntfConfig.getIntfId());
                newGwIntfCfg.setGroupId(selectedGwIntfConfig.getGroupId());
                newGwIntfCfg.setGroupName(selectedGwIntfConfig.getGroupName());
                newGwIntfCfg.setCapacity(selectedGwIntfConfig.getCapacity());
                newGwIntfCfg.setIntfIp(selectedGwIntfConfig.getIntfIp());
                newGwIntfCfg.setIntfIpMsk(selectedGwIntfConfig.getIntfIpMsk());
                newGwIntfCfg.setIntfIpDefgw(selectedGwIntfConfig.getIntfIpDefgw());
                newGwIntfCfg.setIntfPortNum(selectedGwIntfConfig.getIntfPortNum());
                newGwIntfCfg.setIntfSrvPriIp(selectedGwIntfConfig.getIntfSrvPriIp());
                if (this.selectedNode.isGeminiNode()) {
                    newGwIntfCfg.setGwRedundancyFlag(selectedGwIntfConfig.getGwRedundancyFlag());
                    if (selectedGwIntfConfig.getGwRedundancyFlag() == 1) {
                        newGwIntfCfg.setIntfSrvSecIp(selectedGwIntfConfig.getIntfSrvSecIp());
                    }
                }
                if(isEditing && newGwIntfCfg.getChgStatus() != 0) {
                    newGwIntfCfg.setIntfAddFlag((byte) 2);
                } else if(!isEditing && newGwIntfCfg.getChgStatus() != 0) {
                    newGwIntfCfg.setIntfAddFlag((byte) 1);
                }

            } else if (this.selectedNode != null && !this.selectedNode.isGwServer() && this.applyGwConfig && newGwIntfCfgFromFile != null) {
                // Interface path when no pick was made but the file carries its own interface
                // config.
                NewGatewayInterfaceConfig newGwIntfCfg = nodeSysConfig.getNewGatewayInterfaceConfig();
                boolean isEditing = newGwIntfCfg.isValidGatewayIntf();
                newGwIntfCfg.setIntfId(newGwIntfCfgFromFile.getIntfId());
                newGwIntfCfg.setGroupId(newGwIntfCfgFromFile.getGroupId());
                newGwIntfCfg.setGroupName(newGwIntfCfgFromFile.getGroupName());
                newGwIntfCfg.setCapacity(newGwIntfCfgFromFile.getCapacity());
                newGwIntfCfg.setIntfIp(newGwIntfCfgFromFile.getIntfIp());
                newGwIntfCfg.setIntfIpMsk(newGwIntfCfgFromFile.getIntfIpMsk());
                newGwIntfCfg.setIntfIpDefgw(newGwIntfCfgFromFile.getIntfIpDefgw());
                newGwIntfCfg.setIntfPortNum(newGwIntfCfgFromFile.getIntfPortNum());
                newGwIntfCfg.setIntfSrvPriIp(newGwIntfCfgFromFile.getIntfSrvPriIp());
                if (this.selectedNode.isGeminiNode()) {
                    newGwIntfCfg.setGwRedundancyFlag(newGwIntfCfgFromFile.getGwRedundancyFlag());
                    if (newGwIntfCfgFromFile.getGwRedundancyFlag() == 1) {
                        newGwIntfCfg.setIntfSrvSecIp(newGwIntfCfgFromFile.getIntfSrvSecIp());
                    }
                }
                if(isEditing && newGwIntfCfg.getChgStatus() != 0) {
                    newGwIntfCfg.setIntfAddFlag((byte) 2);
                } else if(!isEditing && newGwIntfCfg.getChgStatus() != 0) {
                    newGwIntfCfg.setIntfAddFlag((byte) 1);
                }
            }
        } else if (this.applyGwConfig && this.selectedGwServerGroup != null){
			// Legacy model: this runs only when a group was chosen in isValidGWConfig, so the
			// lookup by selectedGwServerGroup uses a key from the same map.
			HashMap<String, GatewayServerParams> gatewayServerConfigs = sc.getGatewayServerConfigs();

			GatewayServerParams gwParams = gatewayServerConfigs.get(this.selectedGwServerGroup);
			ArrayList<EthernetShortcutParams> shortcutArray = gwParams.getShortcutArray();
			
			// The node's server slot for the group's id is filled and marked as added; the group
			// id comes from the file's parameters.
			GatewayServerConfig newServerConfig = nodeSysConfig.getGatewayServer(gwParams.getGroupId());	

			newServerConfig.setAddFlag((byte) 1);
			newServerConfig.setGrpName(gwParams.getGroupName());
			newServerConfig.setGrpId(gwParams.getGroupId());
			newServerConfig.setGwSrvFlag(gwParams.getSecFlag());
			
			if (primaryGwSrv){
				newServerConfig.setGwSrvPriIp(nodeSysConfig.getMyIpAddress());
			}else{
				newServerConfig.setGwSrvSecIp(nodeSysConfig.getMyIpAddress());
			}
			newServerConfig.setNumIntf((byte)shortcutArray.size());
			if(gwParams.getKeySetting() == 0){
				newServerConfig.setKeyFlag((byte)0);
			}else{
				newServerConfig.setKeyFlag((byte)1);
			}
			newServerConfig.setKeyStrMrm(gwParams.getKeyStringMrm());
			// Group-level tunnel name built from the group name and the group id as text.
			String tunnelName = GatewayServerGroupTools.getTunnelName(newServerConfig.getGrpName(), "" + gwParams.getGroupId());
			newServerConfig.setSyncTunnelName(tunnelName);

			// One interface is created per shortcut, numbered from 0 in shortcut order.
			// logicalIfIndex counts across all shortcuts. With getSecFlag() 1 and two shortcuts,
			// the first takes index 0 for the sync interface and 1 for its own, and the second
			// takes 2. With flag 0 they take 0 and 1.
			byte interfaceNum = 0;
			int logicalIfIndex = 0;
			for (EthernetShortcutParams shortcutParams:shortcutArray){						
				newServerConfig.addIntf(interfaceNum);
				newServerConfig.setIntfAddFlag(interfaceNum, (byte) 1);
				newServerConfig.setIntfId(interfaceNum, interfaceNum);
				newServerConfig.setIntfIp(interfaceNum, shortcutParams.getIpAddress());
				newServerConfig.setIntfIpMsk(interfaceNum, shortcutParams.getIpMask());
				newServerConfig.setIntfIpDefgw(interfaceNum, shortcutParams.getDefaultGateway());
				newServerConfig.setIntfNodeIp(interfaceNum, shortcutParams.getNodeIp());
				newServerConfig.setIntfPortNum(interfaceNum, shortcutParams.getPortNum());
				newServerConfig.setIntfSrvPriIp(interfaceNum, shortcutParams.getRipAddress());
				newServerConfig.setIntfSrvSecIp(interfaceNum, shortcutParams.getSecIpAddress());
				newServerConfig.setIntfCapacity(interfaceNum, shortcutParams.getCapacity());
				newServerConfig.setIntfSrvIpMsk(interfaceNum, shortcutParams.getRemoteIpMask());
				newServerConfig.setIntfSrvDefgw(interfaceNum, shortcutParams.getRemoteDefGw());
				newServerConfig.setIntfSrvPortNum(interfaceNum, shortcutParams.getRemotePortNum());
				int logicalIf = 0;
				if (logicalIfIndex == 0 && gwParams.getSecFlag() == 1) {
					logicalIf = nodeSysConfig.getNextLogicalInterfaceNo(
							shortcutParams.getRemotePortNum(), logicalIfIndex++);
					newServerConfig.setSyncLogicalIf((byte)logicalIf);
				}
				logicalIf = nodeSysConfig.getNextLogicalInterfaceNo(
						shortcutParams.getRemotePortNum(), logicalIfIndex++);
				newServerConfig.setIntfSvrLogicalIf(interfaceNum, (byte)logicalIf);				
				newServerConfig.setIntfTunlName(interfaceNum, newServerConfig.getGrpName() + "_" + RenratorIpAddress.getIpAddressString(shortcutParams.getIpAddress()));
				newServerConfig.setIntfPrimaryLogicalIf(interfaceNum, (byte)0);
				newServerConfig.setIntfSecondaryLogicalIf(interfaceNum, (byte)0);
				// The interface tunnel name is set from the group name and the shortcut's remote
				// server IP.
				tunnelName = GatewayServerGroupTools.getTunnelName(newServerConfig.getGrpName(), RenratorIpAddress.getIpAddressString(shortcutParams.getRipAddress()));
				newServerConfig.setIntfTunlName(interfaceNum, tunnelName);
				
				interfaceNum++;
			}
			newServerConfig.setChangeIntfOnly(false);
			/* enable the server port; on Taurus nodes disable all other ports */
			byte serverPort = shortcutArray.get(0).getRemotePortNum();
			// Checks the first four interface manager entries. The one whose silk-screen index
			// equals the server port is enabled, and on Taurus nodes every other one is disabled.
			// On other nodes the remaining ports keep their setting.
			for (int i=0; i<4; i++){
				InterfaceManagerConfig im = nodeSysConfig.getIm()[i];
				if ( im.getSilkScreenIfIndex() == serverPort){
					im.setPortEnable((byte)1);
				}else if (selectedNode instanceof TaurusNmsNode){
					im.setPortEnable((byte)0);
				}
			}
			
        }
	}

	/**
	 * Applies the validated file to the selected node in this order. It swaps in the per type
	 * config, refuses LGI with mobility and resolves LGI with SSH. It merges radios (skipped for
	 * gateway servers) and shows the details panel for confirmation. It then writes gateway
	 * settings, sets the user change flags, DCU and passphrase, and finally stores the config on
	 * the node and runs ConfigDialog.executeConfig.
	 */
	private void applyMWCForNode() {
		NodeSysConfig nodeSysConfig = selectedNode.getNodeSysConfig();
		String nodeType= selectedNode.getNodeSysConfig().getNodeType();
		MeshwideConfig nodeMwc = selectedNode.getNodeSysConfig().getMc();
		MeshwideConfig mcfg;
		
		mcfg = this.mcMapFromFile == null ? null : this.mcMapFromFile.get(nodeType);
		if (mcfg != null){		
			this.meshConfigFromFile = mcfg;
		}
		boolean apply = true;
		boolean proceedApply = true;
		apply = checkBothInteropAndMobilitySetting(this.meshConfigFromFile.getMmc());		
		if (!apply) {
			return;
		}
		proceedApply= checkBothInteropAndSSHSettings(this.meshConfigFromFile.getMmc(), this.meshConfigFromFile.getNum());
		if (!proceedApply){
			return;
		}
		if(!selectedNode.isGwServer()){
			apply = applyRadioConfigForNode(nodeType,nodeMwc);
			if (!apply){
				return;
			}
		}
		
		// The mesh id for the details panel is looked up from the node's IP rather than taken from
		// the view.
		int meshId = NodeIpToMeshIdHash.getInstance().getMeshId(nodeSysConfig.getMyIpAddress());
		apply = this.showMWCDetailsPanel(meshId, nodeType, selectedGwServerGroup);
		if (!apply){
			return;
		}

		if (!(selectedNode.isLeoAceEdgeNode() || selectedNode.isLeoAceMeshNode() || selectedNode.isMobileNode())) {	
			applyGWConfigForNode(nodeSysConfig);
		}
		this.meshConfigFromFile.setManualUserChangeRequest(false);
		// Credential changes are forwarded only when the selected node is the head node.
		if(selectedNode.isHeadNode() && this.unameChanged) {
        	this.meshConfigFromFile.setUnameChanged(true, this.username);
        }
		if(selectedNode.isHeadNode() && this.pwdChanged) {
        	this.meshConfigFromFile.setPwdChanged(true,this.password);
        }
		// DCU settings are merged into the file config only when NmsclGuiUtils reports DCU
		// support.
		if (NmsclGuiUtils.isHotViewDCUSupport()){
			applyDcuConfigForNode();
		}
		// Nodes at TLV version 12 or above get an empty mobility passphrase in the applied config.
		if (nodeSysConfig.getOc().getTlvVersion() >= 12) {
			this.meshConfigFromFile.getMmc().setMobilityPassPhrase("");
		}
		// This is the only point where the node receives the merged config, right before
		// execution.
		nodeSysConfig.setMc(this.meshConfigFromFile);
		ConfigDialog.executeConfig(this.currentMeshId, selectedNode, NmsView.getInstance(), null, true);
		return;
	}
	
	/**
	 * Applies the validated file to every node type of the mesh. It refuses LGI with mobility,
	 * resolves LGI with SSH and confirms through the details panel. It then marks the file config
	 * for secure and full change, forwards credential changes and builds the per type map. The map
	 * is executed only if no radio merge failed and ConfigDialog.checkMeshwideNodesDown allows it.
	 */
	private void applyMWCForMesh(){
		boolean apply = true;
		boolean applyConfig = true;
		boolean proceedApply = true;
		applyConfig = checkBothInteropAndMobilitySetting(this.meshConfigFromFile.getMmc());
		if (!applyConfig) {
			return;
		}
		proceedApply= checkBothInteropAndSSHSettings(this.meshConfigFromFile.getMmc(), this.meshConfigFromFile.getNum());
		if (!proceedApply){
			return;
		}
		apply = this.showMWCDetailsPanel(this.currentMeshId, this.selectedGwServerGroup);
		if (!apply){
			return;
		}
		this.meshConfigFromFile.setSetSecureConfig(true);
		this.meshConfigFromFile.setAllChangedFlag();
		// Non-bonded channel plans get setImpExpFlag(1) on the file's radio config.
		if(this.meshConfigFromFile.getNodeRadioConfig2().getBonded() != 1) {
			this.meshConfigFromFile.getNodeRadioConfig2().setImpExpFlag((byte) 1);
		}
		if(this.unameChanged) {
        	this.meshConfigFromFile.setUnameChanged(true,this.username);
        }
		if(this.pwdChanged) {
        	this.meshConfigFromFile.setPwdChanged(true,this.password);
        }
		// The passphrase rule uses the head node's TLV version for the whole mesh.
		if(nmsNodeCollection.getHeadNode().getNodeSysConfig().getOc().getTlvVersion() >= 12){
			this.meshConfigFromFile.getMmc().setMobilityPassPhrase("");
		}
		// A file without per type entries gets one, built from its main config, under the head
		// node's type.
		if(this.mcMapFromFile == null || this.mcMapFromFile.size() <= 0){ //initialize if empty
			this.mcMapFromFile = new HashMap <String,MeshwideConfig>();
			this.mcMapFromFile.put(this.headNodeType,this.meshConfigFromFile);
		}
		// Shallow clone, used only to test whether the head type was in the file before any
		// entries are added.
		@SuppressWarnings("unchecked")
		HashMap<String, MeshwideConfig> mcMapFromFileClone = (HashMap<String, MeshwideConfig>) this.mcMapFromFile.clone();
		if ( this.useNewApplyMWC ) {
			// For each mesh type: merge radios into the mesh's own config for that type, copy the
			// file settings onto it and store it under that type. A failed merge (null) clears
			// apply, but the loop still runs for the remaining types, each of which may show its
			// own dialogs.
			for (String nodeType : this.mcMapFromMesh.keySet()) {
				MeshwideConfig mwcfg = this.mcMapFromMesh.get(nodeType);
				MeshwideConfig mc = this.mcMapFromFile.get(nodeType); //retrieve the config for this node type from the file
				if(mc== null){
					mc = this.headMeshConfig;
				}
				mc = applyRadioConfig(nodeType,mwcfg);
				if (mc != null) {
					mc.copyFrom(this.meshConfigFromFile, false);
					this.mcMapFromFile.put(nodeType, mc);  
				}else{
					apply = false;
				}
			} 
			if (NmsclGuiUtils.isHotViewDCUSupport()){
				applyDcuConfigForMesh();
			}
		}else{
			if (!mcMapFromFileClone.containsKey(this.headNodeType)) {
				/* There can be multiple versions of Models, check if we have the meshwide config
				 * for the model running on the head node. If not apply the config for the models
				 * on file to the head node as well.
				 */
				this.mcMapFromFile.put(this.headNodeType, this.meshConfigFromFile);			
			}
	         
			// Legacy path: every file entry, whatever its type, receives the main file config
			// through copyFrom.
			for (MeshwideConfig mwcfg : mcMapFromFile.values()){
				mwcfg.copyFrom(this.meshConfigFromFile, false);
			}
		}		
		// Checked after the map is built; a false result returns without executing.
		if (!ConfigDialog.checkMeshwideNodesDown(this.currentMeshId)){
			return;
		}
		
		if (apply) {
			ConfigDialog.executeConfig(this.currentMeshId, this.mcMapFromFile, NmsView.getInstance(), null, false);
		}	
	}
	
	/**
	 * After a yes/no confirmation, copies the file's DCU config into the mesh configs of up Leo
	 * Ace, Leo 900 MHz and Leo 900 MHz gateway server nodes. The new apply path stores the
	 * mcMapFromMesh entries in mcMapFromFile, so these writes reach the map that is executed.
	 * Returns false only when the user declines; the caller does not read the result.
	 */
	private boolean applyDcuConfigForMesh(){
		DcuCommunicationConfig newDcuConfig = this.sc.getDcuConfig();
		boolean apply=	newDcuConfig != null;		
		HashMap <String,MeshwideConfig> mcMapForMeshDcuUpdate = new HashMap <String,MeshwideConfig>();
		if (apply) {
			int result = JOptionPane.showConfirmDialog(
					topFrame, 
	    			Utils.getBundleString("Do_you_want_to_apply_DCU_Communication_configuration_to_all_59XX_nodes_in_the_mesh.") + "\n"	+ 
	    			Utils.getBundleString("After_applying_this_configuration_this_mesh_will_reboot."), 
	    			Utils.getBundleString("Request_User_Confirmation"),
				    JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (result != JOptionPane.YES_OPTION) {
				return false;
			}
			for(NmsNode n: nmsNodeCollection.values()) {
				if (n != null && n.isNodeUp()) {
					if (n.isLeoAceNode() || n.isLeo900MHzNode() || n.isLeoGwServer900Mhz()) {
						String nType = n.getNodeSysConfig().getNodeType();
						// The entry is looked up by the node's type in mcMapFromMesh, which was
						// built from the same node collection.
						mcMapFromMesh.get(nType).getDcu().copyFrom(this.sc.getDcuConfig());
					}
				}
			}
			
		}
		return true;
	}
	
	/**
	 * Node variant: the DCU config goes into the file config that applyMWCForNode then stores on
	 * the node. This happens only for Leo Ace, Leo 900 MHz and Leo 900 MHz gateway server nodes,
	 * and only when the file has a DCU config.
	 */
	private boolean applyDcuConfigForNode() {	
	    NodeSysConfig nodeSysConfig = selectedNode.getNodeSysConfig();
	    DcuCommunicationConfig newDcuConfig = this.sc.getDcuConfig();
	    boolean apply=	newDcuConfig != null;
		if ((selectedNode.isLeoAceNode() || selectedNode.isLeo900MHzNode() || selectedNode.isLeoGwServer900Mhz()) && apply) {
			this.meshConfigFromFile.getDcu().copyFrom(this.sc.getDcuConfig());
		}
		return true;
	}
	//applies the PMP info from the file directly to the selected node
	private boolean applyPmpConfigForNode(String exisingEssid,MeshwideConfig meshConfigFromFile) {
		
		// PMP settings are handled only for Leo Ace bridge nodes; any other node returns true
		// untouched.
		if (!selectedNode.isLeoAceBridgeNode()) {
			return true;
		}
		
		PmpNodeInfo storedNodeInfo = sc.getPmpNodeInfo();
		PmpNeighborConfig storedNeighborConfig = sc.getPmpNeighborConfig();
		// Both stored PMP parts must be present in the file; otherwise nothing changes and true is
		// returned.
		boolean apply = storedNodeInfo != null && storedNeighborConfig != null;
		LeoAceNodeSysConfig aceNodeSysConfig = (LeoAceNodeSysConfig)selectedNode.getNodeSysConfig();
		boolean isSuccess = true;
		
		if (apply) {
			// Set when the node is currently type 1 and the file's node is type 2; it decides
			// which side's ESSID is kept.
			boolean isConfigFrmSubcToBase = false;
			if (aceNodeSysConfig.getPmpNodeInfo() != null && aceNodeSysConfig.getPmpNodeInfo().getNodeType() == 1 
					&& storedNodeInfo.getNodeType() == 2) {
				isConfigFrmSubcToBase = true;
			}
			// The file's node type picks the handler: 1 goes to applyPmpFromBase and 2 to
			// applyPmpFromSubscriber. Any other type returns false.
			if (storedNodeInfo.getNodeType() == 1) {
				//From Base
				isSuccess = applyPmpFromBase();
			} else if (storedNodeInfo.getNodeType() == 2) {
				//From Subscriber
				isSuccess = applyPmpFromSubscriber();
			} else {
				return false;
			}
			if (!isSuccess) {
				return false;
			}
			//For BaseToSubscriber Conversion, update EssidString for Subscriber
			//For SubscriberToBase Conversion, update the EssidString for Base
			if (isConfigFrmSubcToBase) {
				// For a type 1 node taking a type 2 file, the file config gets the node's existing
				// ESSID. In every other case the node's config takes the ESSID from the file's
				// main config.
				meshConfigFromFile.getNrc().setEssid(exisingEssid);
			} else {
				aceNodeSysConfig.getMc().getNrc().setEssid(sc.getMc().getNrc().getEssid());
			}
		}
		return true;
	}
	
	/**
	 * Applies a PMP file taken from a subscriber (type 2) to the selected node, branching on the
	 * node's current type (0, 1 or 2). Each branch lets the user pick base or subscriber.
	 * OkCancelDialog status 1 means OK, and the selected button is 1 for base and 2 for
	 * subscriber, as listed in the panel. A cancel or a self reference returns false; any other
	 * current type changes nothing and returns true.
	 */
	private boolean applyPmpFromSubscriber() {
		LeoAceNodeSysConfig selectedNodeSysCfg = (LeoAceNodeSysConfig)selectedNode.getNodeSysConfig();
		int selectedNodeType = selectedNodeSysCfg.getPmpNodeInfo().getNodeType();
		String headerString = new String("");
		int selectedValue = 0;
		PmpSelectionPanel optionPanel ;
		OkCancelDialog ocd;
		int ocdRetVal;
	
		switch (selectedNodeType) {
			case 0: //unconfigured
				headerString = "<html>You are trying to apply PTP subscriber node configuration to the selected unconfigured node.<br>Please choose the node type to be configured to proceed with the operation.<br>" 
					+"WARNING: Changing the node type will cause the node to reboot and <br>node may loose the connectivity with the existing mesh.</html>" ;
				optionPanel = new PmpSelectionPanel(Utils.getBundleString("Base_Node"), Utils.getBundleString("Subscriber_Node"));
				optionPanel.setHeaderMsg(headerString);
				ocd = new OkCancelDialog(topFrame, true, Utils.getBundleString("Choose_Node_Type") , optionPanel);          
				ocd.setVisible(true);
				ocdRetVal = ocd.getReturnStatus();
				if(ocdRetVal == 1) {
					selectedValue = optionPanel.getselectedRadioBtn();					 
					// Unconfigured to subscriber: the file's neighbors are copied with operation
					// 1, after checking that none is the node itself. The file's node info then
					// replaces the node's.
					if(selectedValue == 2 ){
						ArrayList<PmpNeighborInfo> infoArray = new ArrayList<PmpNeighborInfo>();
						PmpNeighborInfo info ;
						for(Iterator<PmpNeighborInfo> iter = sc.getPmpNeighborConfig().getNeighborList().iterator(); iter.hasNext();){
							info  = iter.next();
							if(info.getIpAddress() == selectedNode.getNodeIp()  ){
								JOptionPane.showMessageDialog(topFrame, 
										Utils.getBundleString("Not_possible_to_configure_selected_node_as_subscriber_to_itself")+ " "+ 
										Utils.getBundleString("Cannot_proceed_with_further_operation"), 
										Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
								return false;
							}
							info.setOperation((byte) 1);
							infoArray.add(info);

						}
						selectedNodeSysCfg.getPmpNodeInfo().copyFrom(sc.getPmpNodeInfo());
						selectedNodeSysCfg.getPmpNeighborConfig().setNeighborList(infoArray);

					} else if(selectedValue == 1 ) {
						byte newNodeType;
						// Unconfigured to base: the node gets fresh base info (max 10) and the
						// file's own node as a neighbor, unless that node is the selected node.
						newNodeType = 1;
						PmpNodeInfo newNodeInfo = initializePmpNodeInfo(newNodeType);
						selectedNodeSysCfg.setPmpNodeInfo(newNodeInfo);
						
						RenratorUtil.convertFullSerialToNodeIp(sc.getNodeSerialNumber());
						PmpNeighborInfo bInfo = new PmpNeighborInfo(sc.getNodeIpAddress(), sc.getNodeSerialNumber());
						if(bInfo.getIpAddress() != selectedNode.getNodeIp()) {
							selectedNodeSysCfg.getPmpNeighborConfig().addToNeighborList(bInfo);
						}
								
							
					}
				} else {
					return false;
				}
				break; 
				
			case 1: //base
				headerString = "<html>You are trying to apply PTP subscriber node configuration to the selected base node.<br>Please choose the node type to be configured to proceed with the operation.<br>" 
				+"WARNING: Changing the node type will cause the node to reboot and <br>node may loose the connectivity with the existing mesh.</html>" ;
				optionPanel = new PmpSelectionPanel(Utils.getBundleString("Base_Node"), Utils.getBundleString("Subscriber_Node"));
				optionPanel.setHeaderMsg(headerString);
				ocd = new OkCancelDialog(topFrame, true, Utils.getBundleString("Choose_Node_Type") , optionPanel);          
				ocd.setVisible(true);
				ocdRetVal = ocd.getReturnStatus();
				if(ocdRetVal == 1) {          
					selectedValue = optionPanel.getselectedRadioBtn();			   
					// Base to subscriber: file neighbors are appended one by one, so those added
					// before a self match stay in the list when false is returned.
					if(selectedValue == 2 ){ //subscriber					
						PmpNodeInfo newNodeInfo = initializePmpNodeInfo((byte) 2);

						for(Iterator<PmpNeighborInfo> iter = sc.getPmpNeighborConfig().getNeighborList().iterator(); iter.hasNext();){
							PmpNeighborInfo neighborConfig  = iter.next();
							if(neighborConfig.getIpAddress() == selectedNode.getNodeIp() ){
								JOptionPane.showMessageDialog(topFrame, 
										Utils.getBundleString("Not_possible_to_convert_its_own_base_node_to_a_subscriber_node")+ " "+ 
										Utils.getBundleString("Cannot_proceed_with_further_operation"), 
										Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
								return false;
							}
							selectedNodeSysCfg.getPmpNeighborConfig().addToNeighborList(neighborConfig);
						}
						selectedNodeSysCfg.setPmpNodeInfo(newNodeInfo);
						
					} else if(selectedValue == 1 ) {
						
						// Staying a base is refused at 10 or more neighbors, the base maximum set
						// in initializePmpNodeInfo; for example, 10 existing neighbors block the
						// add.
						ArrayList<PmpNeighborInfo> originalBaseNeiborList = selectedNodeSysCfg.getPmpNeighborConfig().getNeighborList();
						if (originalBaseNeiborList.size() >=  10) {
							JOptionPane.showMessageDialog(topFrame, 
									Utils.getBundleString("Maximum_subscribers_support_count_reached")+ " "+ 
									Utils.getBundleString("Cannot_proceed_with_further_operation"), 
									Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
							return false;			
						}
						
						RenratorUtil.convertFullSerialToNodeIp(sc.getNodeSerialNumber());
						PmpNeighborInfo nbrInfo = new PmpNeighborInfo(sc.getNodeIpAddress(), sc.getNodeSerialNumber());
						// The file's node is added only if it is not already listed (by equals)
						// and is not the node itself.
						if(!originalBaseNeiborList.contains(nbrInfo)) {
							if (nbrInfo.getIpAddress() != selectedNode.getNodeIp())
								selectedNodeSysCfg.getPmpNeighborConfig().addToNeighborList(nbrInfo);						
						}
							
					}
				} else {
						return false;
				}
				break; 
				
			case 2: //subscriber
				headerString = "<html>You are trying to apply PTP subscriber node configuration to the selected subscriber node.<br>Please choose the node type to be configured to proceed with the operation.<br>" 
				+"WARNING: Changing the node type will cause the node to reboot and <br>node may loose the connectivity with the existing mesh.</html>" ;
				optionPanel = new PmpSelectionPanel(Utils.getBundleString("Base_Node"), Utils.getBundleString("Subscriber_Node"));
				optionPanel.setHeaderMsg(headerString);
				ocd = new OkCancelDialog(topFrame, true, Utils.getBundleString("Choose_Node_Type") , optionPanel);          

				ocd.setVisible(true);
				ocdRetVal = ocd.getReturnStatus();
				if(ocdRetVal == 1) {          
					selectedValue = optionPanel.getselectedRadioBtn();			   
					PmpNeighborConfig selectedNbrConfig = selectedNodeSysCfg.getPmpNeighborConfig(); 
					// Staying a subscriber: every file neighbor is checked for a self match before
					// the node's list is replaced by the file's.
					if(selectedValue == 2 ){

					ArrayList<PmpNeighborInfo> nbrArray = sc.getPmpNeighborConfig().getNeighborList();
					for (PmpNeighborInfo info : nbrArray) {
						if (info.getIpAddress() == selectedNode.getNodeIp() ) {
						JOptionPane.showMessageDialog(topFrame, 
								Utils.getBundleString("Not_possible_to_configure_selected_node_as_subscriber_to_itself")+ " "+ 
								Utils.getBundleString("Cannot_proceed_with_further_operation"), 
								Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
							return false;
						}
					}
						ArrayList<PmpNeighborInfo> selectedNbrArray = selectedNbrConfig.getNeighborList();
						for (PmpNeighborInfo nInfo : selectedNbrArray) {
							selectedNbrConfig.removeFromNeighborList(nInfo);
						}
						for (PmpNeighborInfo info : nbrArray) {
							selectedNbrConfig.addToNeighborList(info);
						}
					} else if(selectedValue == 1 ) {
						byte newNodeType;						
						newNodeType = 1;					
						PmpNodeInfo newNodeInfo = initializePmpNodeInfo(newNodeType);
						selectedNodeSysCfg.setPmpNodeInfo(newNodeInfo);
						
						RenratorUtil.convertFullSerialToNodeIp(sc.getNodeSerialNumber());
						PmpNeighborInfo bInfo = new PmpNeighborInfo(sc.getNodeIpAddress(), sc.getNodeSerialNumber());
						if(bInfo.getIpAddress() != selectedNode.getNodeIp()) {
							selectedNbrConfig.addToNeighborList(bInfo);
						}
					}
				} else {
							return false;
				}
				break;
			default:
				break;
		}
		
		return true;
	}



	/**
	 * Applies a PMP file taken from a base (type 1) to the selected node, again branching on the
	 * node's current type. Unlike the subscriber handler, a file neighbor that is the node itself
	 * is skipped silently when the node becomes or stays a base.
	 */
	private boolean applyPmpFromBase() {
		LeoAceNodeSysConfig selectedNodeSysCfg = (LeoAceNodeSysConfig)selectedNode.getNodeSysConfig();
		int selectedNodeType = selectedNodeSysCfg.getPmpNodeInfo().getNodeType();
		String headerString = new String("");
		int selectedValue = 0;
		PmpSelectionPanel optionPanel ;
		OkCancelDialog ocd;
		int ocdRetVal;
		byte newNodeType = 0;
		switch (selectedNodeType) {
			case 0: //unconfigured
				headerString = "<html>You are trying to apply PTP base node configuration to the selected unconfigured node.<br>Please choose the node type to be configured to proceed with the operation.<br>" 
				+"WARNING: Changing the node type will cause the node to reboot.</html>" ;
				optionPanel = new PmpSelectionPanel(Utils.getBundleString("Base_Node"), Utils.getBundleString("Subscriber_Node"));
				optionPanel.setHeaderMsg(headerString);
				ocd = new OkCancelDialog(topFrame, true, Utils.getBundleString("Choose_Node_Type") , optionPanel);        
				ocd.setVisible(true);
				ocdRetVal = ocd.getReturnStatus();
				if(ocdRetVal == 1) {          
					selectedValue = optionPanel.getselectedRadioBtn();
					if (selectedValue == 1 ) { //base-to-base
						newNodeType = 1;
						ArrayList<PmpNeighborInfo> nbrArray = sc.getPmpNeighborConfig().getNeighborList();
						for (PmpNeighborInfo neighborConfig : nbrArray) {
							if (neighborConfig.getIpAddress() == selectedNode.getNodeIp() ) {
								 continue;	
							}
								selectedNodeSysCfg.getPmpNeighborConfig().addToNeighborList(neighborConfig);
						}
					}
					else if(selectedValue == 2 ) { //base-to-subscriber
						// Unconfigured to subscriber: the file's own node becomes the only added
						// neighbor, and the change is refused if that node is the selected node.
						newNodeType = 2;
						RenratorUtil.convertFullSerialToNodeIp(sc.getNodeSerialNumber());
						PmpNeighborInfo nbrInfo = new PmpNeighborInfo(sc.getNodeIpAddress(), sc.getNodeSerialNumber());
						if (nbrInfo.getIpAddress() == selectedNode.getNodeIp()) {
							 JOptionPane.showMessageDialog(topFrame, 
										Utils.getBundleString("Not_possible_to_configure_selected_node_as_subscriber_to_itself")+ " "+ 
										Utils.getBundleString("Cannot_proceed_with_further_operation"), 
										Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
							return false;
						}
						selectedNodeSysCfg.getPmpNeighborConfig().addToNeighborList(nbrInfo);
					}							
					// Node info is set only after the branch; a button value other than 1 or 2
					// leaves newNodeType at 0.
					PmpNodeInfo   newNodeInfo = initializePmpNodeInfo(newNodeType);
					selectedNodeSysCfg.setPmpNodeInfo(newNodeInfo);
				} else {
					return false;
				}
				break; 
			case 1: //base
				// For a node that is already a base, a yes/no notice is shown before its neighbor
				// list is replaced by the file's, minus the node itself.
				PmpNodeInfo selectedNodePmpNodeInfo = selectedNodeSysCfg.getPmpNodeInfo();
				boolean apply = true;
				if (selectedNodePmpNodeInfo != null && selectedNodePmpNodeInfo.getNodeType() == 1) { //Base
					int ret = JOptionPane.showConfirmDialog(topFrame, 
							Utils.getBundleString("You_are_applying_configuration_on_Base_Station")
							+ " " + Utils.getBundleString("Click_\"Yes\"_to_continue._Click_\"No\"_to_quit."), 
							Utils.getBundleString("Warning"), 
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.INFORMATION_MESSAGE);
					if (ret != JOptionPane.YES_OPTION) {
						apply = false;
					}
				}				
				// replace the node's neighbor list with the one from the file
				PmpNeighborConfig selectedNborConfig = selectedNodeSysCfg.getPmpNeighborConfig();
				ArrayList<PmpNeighborInfo> selectedNborArray = selectedNborConfig.getNeighborList();
				for (PmpNeighborInfo nInfo : selectedNborArray) {
					selectedNborConfig.removeFromNeighborList(nInfo);
				}
				for (PmpNeighborInfo neighborConfig : sc.getPmpNeighborConfig().getNeighborList()) {
					if (neighborConfig.getIpAddress() == selectedNode.getNodeIp() ) {
						 continue;	
					}
					selectedNodeSysCfg.getPmpNeighborConfig().addToNeighborList(neighborConfig);
				}
				break;
			case 2: //subscriber
				headerString = "<html>You are trying to apply PTP base node configuration to the selected subscriber node.<br>Please choose the node type to be configured to proceed with the operation.<br>" 
				+"WARNING: Changing the node type will cause the node to reboot and <br>node may loose the connectivity with the existing mesh.</html>" ;
				// Options are listed subscriber first here. Button 2 turns the node into a base
				// with the file's neighbors minus itself. Button 1 keeps it a subscriber whose
				// only neighbor is the file's node.
				optionPanel = new PmpSelectionPanel(Utils.getBundleString("Subscriber_Node"), Utils.getBundleString("Base_Node"));
				optionPanel.setHeaderMsg(headerString);
				ocd = new OkCancelDialog(topFrame, true, Utils.getBundleString("Choose_Node_Type") , optionPanel);          
				ocd.setVisible(true);
				ocdRetVal = ocd.getReturnStatus();
				if(ocdRetVal == 1) {          
					selectedValue = optionPanel.getselectedRadioBtn();								
					PmpNeighborConfig selectedNbrConfig = selectedNodeSysCfg.getPmpNeighborConfig();

					if(selectedValue == 2) { 
						PmpNodeInfo newPmpNodeInfo = initializePmpNodeInfo((byte) 1);
						selectedNodeSysCfg.setPmpNodeInfo(newPmpNodeInfo);
						for (PmpNeighborInfo neighborConfig : sc.getPmpNeighborConfig().getNeighborList()) {
							if (neighborConfig.getIpAddress() == selectedNode.getNodeIp() ) {
								 continue;	
							}
								selectedNbrConfig.addToNeighborList(neighborConfig);
						}
					} else if(selectedValue == 1){
						// Refused when the file came from the selected node itself.
						if(sc.getNodeIpAddress() == selectedNode.getNodeIp() ){
							 JOptionPane.showMessageDialog(topFrame, 
										Utils.getBundleString("Not_possible_to_configure_selected_node_as_subscriber_to_itself")+ " "+ 
										Utils.getBundleString("Cannot_proceed_with_further_operation"), 
										Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
							return false;
		 	 				}
						// remove existing nbr list
						ArrayList<PmpNeighborInfo> selectedNbrArray = selectedNbrConfig.getNeighborList();
						for (PmpNeighborInfo nInfo : selectedNbrArray) {
							selectedNbrConfig.removeFromNeighborList(nInfo);
						}
						RenratorUtil.convertFullSerialToNodeIp(sc.getNodeSerialNumber());
						PmpNeighborInfo bInfo = new PmpNeighborInfo(sc.getNodeIpAddress(), sc.getNodeSerialNumber());
						selectedNbrConfig.addToNeighborList(bInfo);
					}
				} else {
							return false;
				}
				break;
			default:
				break;
		}
        
		return true;
	}

	/**
	 * Mesh-wide variant: it passes a null node type.
	 */
	private boolean showMWCDetailsPanel(int meshId, String selectedGwServerGroup) {
		return showMWCDetailsPanel(meshId, null, selectedGwServerGroup);
	}
	
	/**
	 * Shows MeshDetailsPanel in a modal OK/Cancel dialog and returns true only for status 1. The
	 * dialog is 550 pixels wide and 100 less than the screen height, moved to y 20; on a
	 * 1080-pixel-high screen it is 980 tall.
	 */
	private boolean showMWCDetailsPanel(int meshId, String nodeType, String selectedGwServerGroup){	

		String title;
		if (meshwide) {
			title = Utils.getBundleString("Verify_that_the_following_Mesh_configuration_is_what_you_intended_to_apply_to_all_HotPorts_on_the_mesh_:");
		} else { //configuration by node
			title = Utils.getBundleString("Verify_that_the_following_Mesh_configuration_is_what_you_intended_to_apply_to_the_node_:");
		}
		MeshDetailsPanel mdp = new MeshDetailsPanel(meshId,this.sc, nodeType,title, selectedGwServerGroup);
        
		OkCancelDialog ocd = new OkCancelDialog(topFrame, true, Utils.getBundleString("Please_confirm"), mdp);          

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        ocd.setSize(550, screenSize.height - 100);
        ocd.setLocation(ocd.getLocation().x, 20);
		
        ocd.setVisible(true);
        int ret = ocd.getReturnStatus();
        if (ret == 1){
        	return true;
        }else{
        	return false;
        }
	}
	
	/**
	 * Refuses a file that has Leo-Gemini interoperability and roaming mode both set to 1.
	 */
	private boolean checkBothInteropAndMobilitySetting(MeshwideMiscConfig fileMmc) {
		boolean applyConfig = true;
		if (fileMmc.getLeoGeminiInterOperability() == 1 && fileMmc.getRoamingMode() == 1) { // LGI=On and Mobility=On
			applyConfig=false;
			String alertMsg = Utils.getBundleString("Invalid_Configuration_file!");
			alertMsg += " Mobility is not supported in Interoperability Mode. \n";
			alertMsg += Utils.getBundleString("Cannot_proceed_with_further_operation");
			JOptionPane.showMessageDialog(topFrame,
					alertMsg, 
					Utils.getBundleString("Configuration_Error"), 
					JOptionPane.INFORMATION_MESSAGE);
		}
		return applyConfig;
	}
	
	/**
	 * Fresh PMP node info: type 2 gets max count 1, type 1 gets 10, and any other type keeps the
	 * PmpNodeInfo default.
	 */
	private PmpNodeInfo initializePmpNodeInfo(byte nodeType) {
		PmpNodeInfo newNodeInfo = new PmpNodeInfo(nodeType);
		if(nodeType == 2){  //Subscriber
			newNodeInfo.setMaxCount((byte) 1);
		} else if (nodeType == 1){  //Base
			newNodeInfo.setMaxCount((byte) 10);
		}
		return newNodeInfo;		
	}
	
	/**
	 * With Leo-Gemini interoperability and SSH status both 1, Yes turns SSH off in the file config
	 * and continues, and any other answer stops. Both callers pass meshConfigFromFile's own parts,
	 * so the write lands in the config being checked.
	 */
	private boolean checkBothInteropAndSSHSettings(MeshwideMiscConfig fileMmc, NodeUserManagement fileNum) {
		
	
		if (fileMmc.getLeoGeminiInterOperability() == 1 && fileNum.getSshStatus()==1) { //Mesh-Interop=On,SSH=On
			String warningMsg = "SSH Access for users is not supported in Interoperability Mode. \n";
			warningMsg += "Click Yes to proceed by disabling SSH Access or No to cancel Configuration apply."; 	         
			int answer = JOptionPane.showConfirmDialog(topFrame,
					warningMsg,
					Utils.getBundleString("Configuration_Error"),
					JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				return false;
			}
			this.meshConfigFromFile.getNum().setSshStatus((byte) 0);
		}
		return true;
	}
	
}
