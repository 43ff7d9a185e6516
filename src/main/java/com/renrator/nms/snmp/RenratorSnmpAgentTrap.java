/*
 * Builds SNMP notifications for mesh, node, AP, VAP, CPE, FMC and controller events and sends them
 * to the managers configured on the agent. Each public send method picks a group trap OID and a
 * numeric trap ID. A private builder then reads selected columns from the agent's table or scalar
 * handlers into an ordered Vector of varbinds, usually ending with a readable trap name string.
 * sendNotification is the single exit point: for an SNMPv3 agent it sends one trap per target and
 * per stored user, otherwise it walks the v1/v2 forwarding table and passes each entry to
 * sendTrap, which fills a PDU and sends it on the session opened in the constructor. Varbinds
 * whose row cannot be read are dropped, so the positions of later varbinds shift.
 */
package com.renrator.nms.snmp;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.snmp.snmp2.agent.ForwardingEntry;
import com.adventnet.snmp.snmp2.agent.ForwardingTable;
import com.adventnet.snmp.snmp2.agent.SnmpAgentInitializer;
import com.adventnet.snmp.snmp2.agent.SnmpTrapService;
import com.adventnet.snmp.snmp2.agent.TrapRequestEvent;
import com.adventnet.utilities.logging.Log;
import com.renrator.nms.ap.tlv.data.CaptiveUserInfoConfig;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.snmp.scalar.RenratorScalarRequestHandler;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * 
 * Send SNMP traps.
 * 
 */
public class RenratorSnmpAgentTrap {
	
	// Trap OIDs.
	public static final String MESH_GROUP_TRAP_OID
			= "." + NmsclGuiUtils.getBaseOIDString() + ".1.16";
	
	/**
	 * AP notifications reuse trap IDs 1 to 14, which overlap the mesh IDs numerically; only the
	 * group OID passed to sendNotification tells them apart.
	 */
	public static final String AP_GROUP_TRAP_OID
	= "." + NmsclGuiUtils.getBaseOIDString() + ".2.16";
	
	/**
	 * Controller group prefix; the controller traps below pass literal IDs 1 to 6 with it instead
	 * of named constants.
	 */
	public static final String CNTRL_GROUP_TRAP_OID
			= "." + NmsclGuiUtils.getBaseOIDString() + ".4.6";
	
	/**
	 * The tunnel type and remote IP varbinds are sent under these bare column OIDs, with no
	 * instance suffix appended.
	 */
	public static final String CNTRL_TUNNEL_TYPE_OID 
			= "." + NmsclGuiUtils.getBaseOIDString() + ".4.7.1";
	public static final String CNTRL_TUNNEL_REMOTE_IP_OID 
			= "." + NmsclGuiUtils.getBaseOIDString() + ".4.7.2";
	
	/**
	 * Prefix for CPE traps, paired with the CPE_UP and CPE_DOWN IDs below.
	 */
	public static final String CPE_GROUP_TRAP_OID = "." + NmsclGuiUtils.getBaseOIDString() + ".5.16";
	/**
	 * Prefix for FMC traps; the FMC trap name strings are also sent under this OID.
	 */
	public static final String FMC_GROUP_TRAP_OID = "." + NmsclGuiUtils.getBaseOIDString() + ".6.6";
	/**
	 * Mesh group trap IDs. Each becomes the last arc after MESH_GROUP_TRAP_OID, so NODE_DOWN goes
	 * out as the mesh prefix plus ".3" on v2c and v3, and as specific type 3 on v1.
	 */
	public static final int MESH_DOWN = 1;
	public static final int MESH_UP = 2;
	public static final int NODE_DOWN = 3;
	public static final int NODE_UP = 4;
	public static final int EDGE_DOWN = 5;
	public static final int EDGE_UP = 6;
	public static final int PORT_DOWN = 7;
	public static final int PORT_UP = 8;
	public static final int MESH_CONFIG_INCONSISTENT = 9;
	public static final int MESH_CONFIG_CONSISTENT = 10;
	public static final int RADIO_CONFIG_INCONSISTENT = 11;
	public static final int RADIO_CONFIG_CONSISTENT = 12;
	
	/**
	 * These node condition IDs use the same varbind layout as NODE_DOWN and NODE_UP, through
	 * sendNodeStatus.
	 */
	public static final int THERMAL_OVER_RUN = 13;
	public static final int THERMAL_OVER_RUN_CLEAR = 14;
	public static final int BATTERY_LOW = 15;
	public static final int BATTERY_LOW_CLEAR = 16;
	public static final int MESH_CONFIG_ERROR = 17;
	public static final int NODE_CONFIG_ERROR = 18;
	public static final int CONFIG_CHANGES_WITH_NODES_DOWN = 19;
	public static final int COUNTRY_CODE_NOT_INITIALIZED = 20;
	public static final int CONCURRENT_MODIFICATION = 21;
	public static final int MESH_LOGIN_ERROR = 22;
	public static final int BRIDGE_LINK_DOWN = 23;
	public static final int BRIDGE_LINK_UP = 24;
	public static final int OPERATING_FREQUENCY_CHANGED = 25;
	public static final int RADAR_DETECTED = 26;
	public static final int RADIO_NOL_CHANGED = 27;
	public static final int LICENSE_ABOUT_TO_EXPIRE = 28;
	public static final int LICENSE_EXPIRED = 29;
	public static final int STATIC_ROUTE_DOWN =30;
	public static final int STATIC_ROUTE_UP = 31;
//AP TRAPS
	public static final int AP_DOWN = 1;
	public static final int AP_UP = 2;
	public static final int VAP_CONFIG_INCONSISTENT = 3;
	public static final int VAP_CONFIG_CONSISTENT = 4;
	public static final int AP_LOGIN_ERROR = 5;
	public static final int CONCURRENT_AP_MODIFICATION = 6;
	public static final int CONCURRENT_VAP_MODIFICATION = 7;
	/**
	 * CPE association IDs; the AP row identifies the access point, and the CPE value follows as an
	 * integer varbind.
	 */
	public static final int CPE_ASSOCIATION = 8;
	public static final int CPE_DISASSOCIATION = 9;
	public static final int AP_POLICY_ALARM = 10;
	public static final int AP_ASSOCIATION = 11;
	public static final int AP_DISASSOCIATION = 12;
	
	/**
	 * Trap IDs actually sent for captive portal events; the 34 and 35 below are the input codes
	 * that select them.
	 */
	public static final int CAPTIVE_LOGOUT = 13;
	public static final int CAPTIVE_LOGIN = 14;
	
	/**
	 * Input codes compared against the authType argument of sendCaptiveUsrAuthType. 35 maps to
	 * trap ID 13 and 34 maps to trap ID 14, and the code also decides which user details are
	 * appended.
	 */
	public static final int CAPTIVE_USR_LOGOUT = 35;
	public static final int CAPTIVE_USR_LOGIN = 34;
	

//FMC TRAPS

	public static final int FMC_DOWN = 2;
	/**
	 * In this group FMC_UP is 1 and FMC_DOWN is 2, the reverse of the down/up order used by the
	 * mesh and AP groups.
	 */
	public static final int FMC_UP = 1;
	public static final int FMC_MESH_DOWN = 3;
	public static final int FMC_MESH_UP = 4;
	public static final int FMC_MESH_STATIC_NODE_DOWN = 5;
	public static final int FMC_MESH_STATIC_NODE_UP = 6;
	public static final int FMC_MESH_MOBILE_NODE_DOWN = 7;
	public static final int FMC_MESH_MOBILE_NODE_UP = 8;

	// CPE TRAPS
	public static final int CPE_UP = 1;
	public static final int CPE_DOWN = 2;

	
	

	/**
	 * Source of every varbind value and of the agent's version string, uptime, targets and
	 * forwarding table; it is set once in the constructor.
	 */
	RenratorSnmpAgent agentRef = null;
	
	/**
	 * Only checked for null in sendNotification. When it is null, no trap leaves this class, yet
	 * sendNotification still returns true.
	 */
	SnmpTrapService trapListener = null;
	/**
	 * One session is reused for every v1/v2c send, and sendTrap sets its destination options just
	 * before each send.
	 */
	private SnmpSession trapSession;

	private Log snmpLog = null;
	// Address from where trap is originated, for v1 traps
	private InetAddress trapSource = null;

	/**
	 * Creates and starts its own SnmpAPI for the trap session, separate from the one returned by
	 * agentRef.getSnmpAPI(). The local host address is resolved as the v1 agent address before the
	 * session is opened. Both steps share one try block, so if resolution throws, the session is
	 * left unopened and only a severe log line records it.
	 */
	public RenratorSnmpAgentTrap(RenratorSnmpAgent agentRef,
			SnmpTrapService trapListener) {
		this.agentRef = agentRef;

		this.trapListener = trapListener;
		SnmpAPI api = new SnmpAPI();
		api.start();
		trapSession = new SnmpSession(api);
		try {
			trapSource = InetAddress.getLocalHost();
			trapSession.open();
		} catch (Exception ex) {
			NmsLogManager.getLogger().severe("Error while initialization of trap service");
		}
	}

	public boolean sendMeshDown(int meshId) {
		return sendMeshStatus(meshId, MESH_DOWN, "MESH DOWN");
	}

	public boolean sendMeshUp(int meshId) {
		return sendMeshStatus(meshId, MESH_UP, "MESH UP");
	}

	public boolean sendNodeDown(int meshId, int nodeId) {
		return sendNodeStatus(meshId, nodeId, NODE_DOWN, "NODE DOWN");
	}

	public boolean sendNodeUp(int meshId, int nodeId) {
		return sendNodeStatus(meshId, nodeId, NODE_UP, "NODE UP");
	}
	
	/**
	 * AP up and down send AP table columns 1 and 3 and the trap name under the AP group OID.
	 */
	public boolean sendApDown(int apId) {
		return sendApStatus(apId, AP_DOWN, "AP DOWN");
	}

	public boolean sendApUp(int apId) {
		return sendApStatus(apId, AP_UP, "AP UP");
	}
	/**
	 * assocType 31 sends AP_ASSOCIATION and 32 sends AP_DISASSOCIATION. Any other value sends
	 * nothing and still returns true, so true does not mean a trap went out.
	 */
	public boolean sendAssocDissocToAp(int apId, int assocType) {
		if(31 == assocType){
		return sendAssocDisassocTrapToAp(apId, AP_ASSOCIATION, "CLIENT ASSOCIATION");
		} else if (32 == assocType) {
			return sendAssocDisassocTrapToAp(apId, AP_DISASSOCIATION, "CLIENT DISASSOCIATION");
		}
		return true;
	}
	/**
	 * authType 35 sends CAPTIVE_LOGOUT (13) and 34 sends CAPTIVE_LOGIN (14); other codes send
	 * nothing and return true. The config object may be null, in which case only the AP fields and
	 * the trap name are sent.
	 */
	public boolean sendCaptiveUsrAuthType(int apId, int authType, CaptiveUserInfoConfig captiveUserInfoConfig) {
		if (CAPTIVE_USR_LOGOUT == authType) {
			return sendCaptiveUserLoginTrapToAp(apId, CAPTIVE_LOGOUT, "CAPTIVE USER LOGOUT", captiveUserInfoConfig,
					authType);
		} else if (CAPTIVE_USR_LOGIN == authType) {
			return sendCaptiveUserLoginTrapToAp(apId, CAPTIVE_LOGIN, "CAPTIVE USER LOGIN", captiveUserInfoConfig,
					authType);
		}
		return true;
	}

	/**
	 * assocType is passed into the cpeId parameter of the shared builder and ends up as a plain
	 * integer varbind after AP columns 1 and 3. Only the trap ID differs between this method and
	 * the disassociation method.
	 */
	public boolean sendCpeAssocToAp(int apId, int assocType) {
		return sendCpeAssocDisassocTrapToAp(apId, assocType, CPE_ASSOCIATION);
	}
	public boolean sendCpeDisAssocToAp(int apId, int assocType) {
		return sendCpeAssocDisassocTrapToAp(apId, assocType, CPE_DISASSOCIATION);
	}
	/**
	 * Carries AP table column 1 of the AP and column 7 of the AP node scalar group, with no trap
	 * name string.
	 */
	public boolean sendApLoginError(int apId) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getApTable(), new int[] { apId },
				1, variableBindings);
		addScalarVarbind(agentRef.getRenratorApNode(),
				7,
				variableBindings);

		return sendNotification(AP_GROUP_TRAP_OID, AP_LOGIN_ERROR, variableBindings);
	}
	/**
	 * The alarm text, VAP URL and VAP alarm code are appended under the bare AP group OID. A
	 * receiver can tell them apart only by their order after the AP column.
	 */
	public boolean sendApPolicyAlarm(int apId, String apAlarm, String vapUrl,
			int vapAlarm) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getApTable(), new int[] { apId },
				1, variableBindings);

		variableBindings.add(new SnmpVarBind(new SnmpOID(AP_GROUP_TRAP_OID), new SnmpString(apAlarm)));
		variableBindings.add(new SnmpVarBind(new SnmpOID(AP_GROUP_TRAP_OID), new SnmpString(vapUrl)));
		variableBindings.add(new SnmpVarBind(new SnmpOID(AP_GROUP_TRAP_OID), new SnmpInt(vapAlarm)));
		
		return sendNotification(AP_GROUP_TRAP_OID, AP_POLICY_ALARM, variableBindings);
	}
	
	/**
	 * Mesh config columns are added in the order 1, 3, 2, then the trap name. Reordering these
	 * calls changes the varbind positions that managers receive.
	 */
	private boolean sendMeshStatus(int meshId, int trapType, String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getMeshConfigTable(), new int[] { meshId },
				1, variableBindings);
		addVectorVarbind(agentRef.getMeshConfigTable(), new int[] { meshId },
				3, variableBindings);
		addVectorVarbind(agentRef.getMeshConfigTable(), new int[] { meshId },
				2, variableBindings);
		addMeshTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, variableBindings);
	}

	/**
	 * Layout shared by node up/down, thermal and battery traps: mesh columns 1 and 2, then node
	 * row (meshId, nodeId) columns 1, 2 and 9, then the name. For meshId 3 and nodeId 12, the node
	 * varbinds are read from instance {3, 12}.
	 */
	private boolean sendNodeStatus(int meshId, int nodeId, int trapType, String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getMeshConfigTable(), new int[] { meshId },
				1, variableBindings);
		addVectorVarbind(agentRef.getMeshConfigTable(), new int[] { meshId },
				2, variableBindings);

		addVectorVarbind(agentRef.getNodeTable(), new int[] {meshId, nodeId},
				1, variableBindings);
		addVectorVarbind(agentRef.getNodeTable(), new int[] {meshId, nodeId},
				2, variableBindings);
		addVectorVarbind(agentRef.getNodeTable(), new int[] {meshId, nodeId},
				9, variableBindings);
		
		addMeshTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, variableBindings);
	}

	/**
	 * The trap name is a string varbind whose OID is the group trap prefix itself, not a table
	 * column; the string variants differ only in which prefix they use.
	 */
	private void addMeshTrapNameToVarbind(String trapName,
			Vector variableBindings) {
		variableBindings.add(new SnmpVarBind(new SnmpOID(MESH_GROUP_TRAP_OID),
				new SnmpString(trapName)));
	}
	private void addApTrapNameToVarbind(String trapName,
			Vector variableBindings) {
		variableBindings.add(new SnmpVarBind(new SnmpOID(AP_GROUP_TRAP_OID),
				new SnmpString(trapName)));
	}
	private void addFmcTrapNameToVarbind(String trapName,
			Vector variableBindings) {
		variableBindings.add(new SnmpVarBind(new SnmpOID(FMC_GROUP_TRAP_OID),
				new SnmpString(trapName)));
	}
	/**
	 * Integer variant of the AP trap name helper that wraps the value as an SnmpInt. Java chooses
	 * between this and the String version by the argument's static type, as in the captive user
	 * builder.
	 */
	private void addApTrapNameToVarbind(int value,
			Vector variableBindings) {
		variableBindings.add(new SnmpVarBind(new SnmpOID(FMC_GROUP_TRAP_OID),
				new SnmpInt(value)));
	}
	
	
	/**
	 * Sends CPE row columns 1 and 3 under the CPE group OID, without a trap name string.
	 */
	private boolean sendCpeNodeStatus(int nodeId, int trapType) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getCpeTableListener(), new int[] { nodeId },
				1, variableBindings);
		addVectorVarbind(agentRef.getCpeTableListener(), new int[] { nodeId },
				3, variableBindings);
		
		return sendNotification(CPE_GROUP_TRAP_OID, trapType, variableBindings);
	}
	
	/**
	 * Sends AP row nodeId columns 1 and 3 followed by the name.
	 */
	private boolean sendApStatus(int nodeId, int trapType ,String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getApTable(), new int[] { nodeId },
				1, variableBindings);
		addVectorVarbind(agentRef.getApTable(), new int[] { nodeId },
				3, variableBindings);
		
		addApTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(AP_GROUP_TRAP_OID, trapType, variableBindings);
	}

	/**
	 * Unlike the other AP builders, this one adds no trap name; the trap ID alone tells
	 * association from disassociation.
	 */
	private boolean sendCpeAssocDisassocTrapToAp(int apId, int cpeId, int trapType) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getApTable(), new int[] { apId },
				1, variableBindings);
		addVectorVarbind(agentRef.getApTable(), new int[] { apId },
				3, variableBindings);
		variableBindings.add(new SnmpVarBind(new SnmpOID(AP_GROUP_TRAP_OID), new SnmpInt(cpeId)));
		return sendNotification(AP_GROUP_TRAP_OID, trapType, variableBindings);
	}
	
	/**
	 * apId is added a second time as a raw integer after the two AP columns, followed by the name.
	 */
	private boolean sendAssocDisassocTrapToAp(int apId, int trapType ,String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getApTable(), new int[] { apId },
				1, variableBindings);
		addVectorVarbind(agentRef.getApTable(), new int[] { apId },
				3, variableBindings);
		
		variableBindings.add(new SnmpVarBind(new SnmpOID(AP_GROUP_TRAP_OID), new SnmpInt(apId)));
		addApTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(AP_GROUP_TRAP_OID, trapType, variableBindings);
	}
	
	/**
	 * The first part matches sendAssocDisassocTrapToAp: AP columns 1 and 3, apId as an integer,
	 * then the name.
	 */
	private boolean sendCaptiveUserLoginTrapToAp(int apId, int trapType , String trapName
			, CaptiveUserInfoConfig captiveUserInfoConfig, int authType) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getApTable(), new int[] { apId },
				1, variableBindings);
		addVectorVarbind(agentRef.getApTable(), new int[] { apId },
				3, variableBindings);
		
		variableBindings.add(new SnmpVarBind(new SnmpOID(AP_GROUP_TRAP_OID), new SnmpInt(apId)));
		addApTrapNameToVarbind(trapName, variableBindings);
		
		// With user details present, the VAP name, user name and MAC follow. Logout then adds
		// consumed time and received and transmitted bytes, while login adds the authentication
		// description. Any other authType adds only the first three details, and the public caller
		// passes only 34 or 35.
		if (captiveUserInfoConfig != null) {
			addApTrapNameToVarbind(captiveUserInfoConfig.getVapName(), variableBindings);
			addApTrapNameToVarbind(captiveUserInfoConfig.getUserName(), variableBindings);
			addApTrapNameToVarbind(captiveUserInfoConfig.getMacAddress(), variableBindings);
			if (CAPTIVE_USR_LOGOUT == authType) {
				addApTrapNameToVarbind(captiveUserInfoConfig.getConsumedTime(), variableBindings);
				addApTrapNameToVarbind(captiveUserInfoConfig.getRxBytes(), variableBindings);
				addApTrapNameToVarbind(captiveUserInfoConfig.getTxBytes(), variableBindings);
			} else if (CAPTIVE_USR_LOGIN == authType) {
				addApTrapNameToVarbind(captiveUserInfoConfig.getAuthDesc(), variableBindings);
			}
		}
		
		return sendNotification(AP_GROUP_TRAP_OID, trapType, variableBindings);
	}
	
	/**
	 * Sends mesh column 1, then network topology row (meshId, nodeId, instanceId) columns 1 and 2,
	 * then the name.
	 */
	private boolean sendBridgeLinkStatus(int meshId, int nodeId, int instanceId, int trapType, String trapName){
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getMeshConfigTable(), new int[] { meshId },
				1, variableBindings);
		addVectorVarbind(agentRef.getNetworkTopologyTable(), new int[] { meshId, nodeId, instanceId },
				1, variableBindings);
		addVectorVarbind(agentRef.getNetworkTopologyTable(), new int[] { meshId, nodeId, instanceId },
				2, variableBindings);
		addMeshTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, variableBindings);
	}
	/**
	 * The static route row is keyed by (meshId, staticRouteId); only its column 1 is sent, after
	 * mesh column 1.
	 */
	private boolean sendStaticRouteStatus(int meshId, int staticRouteId, int trapType , String trapName){
		Vector varBinds = new Vector();
		addVectorVarbind(agentRef.getMeshConfigTable(), new int[] { meshId }, 1, varBinds);
		addVectorVarbind(agentRef.getStaticRouteTable(), new int[] { meshId, staticRouteId }, 1, varBinds);
		addMeshTrapNameToVarbind(trapName, varBinds);
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, varBinds);
		
	}
	/**
	 * Builds three levels of context: mesh column 1, node (meshId, nodeId) columns 1, 2 and 9, and
	 * port (meshId, nodeId, portId) columns 1, 8 and 9, then the name.
	 */
	private boolean sendPortStatus(int meshId, int nodeId, int portId, 
			int trapType, String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getMeshConfigTable(), new int[] { meshId },
				1, variableBindings);

		addVectorVarbind(agentRef.getNodeTable(), new int[] {meshId, nodeId},
				1, variableBindings);
		addVectorVarbind(agentRef.getNodeTable(), new int[] {meshId, nodeId},
				2, variableBindings);
		addVectorVarbind(agentRef.getNodeTable(), new int[] {meshId, nodeId},
				9, variableBindings);
		
		addVectorVarbind(agentRef.getPortTable(), new int[] {meshId, nodeId, portId},
				1, variableBindings);
		addVectorVarbind(agentRef.getPortTable(), new int[] {meshId, nodeId, portId},
				8, variableBindings);
		addVectorVarbind(agentRef.getPortTable(), new int[] {meshId, nodeId, portId},
				9, variableBindings);
		
		addMeshTrapNameToVarbind(trapName, variableBindings);
		
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, variableBindings);
	}

	/**
	 * Varbinds interleave the tables in this order: mesh 1, node 1, topology 1, node 2, node 9,
	 * topology 7, topology 8, name. The topology row index has four parts, for example {1, 4, 9,
	 * 0} for mesh 1, node 4, remote 9, instance 0.
	 */
	private boolean sendEdgeStatus(int meshId, int nodeId, int remoteId,
			int instanceId, int trapType, String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getMeshConfigTable(), new int[] { meshId },
				1, variableBindings);
		
		addVectorVarbind(agentRef.getNodeTable(), new int[] {meshId, nodeId},
				1, variableBindings);
		addVectorVarbind(agentRef.getMeshTopologyTable(), new int[] {meshId, nodeId, remoteId, instanceId},
				1, variableBindings);
		addVectorVarbind(agentRef.getNodeTable(), new int[] {meshId, nodeId},
				2, variableBindings);
		addVectorVarbind(agentRef.getNodeTable(), new int[] {meshId, nodeId},
				9, variableBindings);
		
		addVectorVarbind(agentRef.getMeshTopologyTable(), new int[] {meshId, nodeId, remoteId, instanceId},
				7, variableBindings);
		addVectorVarbind(agentRef.getMeshTopologyTable(), new int[] {meshId, nodeId, remoteId, instanceId},
				8, variableBindings);
		
		addMeshTrapNameToVarbind(trapName, variableBindings);
		
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, variableBindings);
	}

	/**
	 * Selects the mesh config column that goes with the event: 19 for mesh consistency and 21 for
	 * radio consistency. sendMeshConfigInconsistent(5) lands in the first case and sends row 5
	 * columns 1 and 19 plus the name. An unlisted trapType sends nothing and returns false.
	 */
	private boolean sendConfigConsistenceTrap(int meshId, int trapType) {
		switch (trapType) {
		case MESH_CONFIG_INCONSISTENT:
			return sendSimpleNotification(agentRef.getMeshConfigTable(), meshId, 
					19,
					MESH_CONFIG_INCONSISTENT, "MESH CONFIG INCONSISTENT");
		case MESH_CONFIG_CONSISTENT:
			return sendSimpleNotification(agentRef.getMeshConfigTable(), meshId, 
					19,
					MESH_CONFIG_CONSISTENT, "MESH CONFIG CONSISTENT");
			
		case RADIO_CONFIG_INCONSISTENT:
			return sendSimpleNotification(agentRef.getMeshConfigTable(), meshId, 
					21,
					RADIO_CONFIG_INCONSISTENT, "RADIO CONFIG INCONSISTENT");
		case RADIO_CONFIG_CONSISTENT:
			return sendSimpleNotification(agentRef.getMeshConfigTable(), meshId, 
					21,
					RADIO_CONFIG_CONSISTENT, "RADIO CONFIG CONSISTENT");
		}
		return false;
	}

	/**
	 * The controller node row is looked up by boxed id for columns 1 and 19. state 1 sends trap 1
	 * and state 0 sends trap 2; any other value builds the varbinds but sends nothing. The send
	 * result is discarded.
	 */
	public void sendCntrlNodeStatusTrap(int id, int state) {
		Vector variableBindings = new Vector();
		variableBindings.add(agentRef.getFtBaseNodeTable().getVarBind(Integer.valueOf(id), 1));
		variableBindings.add(agentRef.getFtBaseNodeTable().getVarBind(Integer.valueOf(id), 19));
		if (state == 1)
			sendNotification(CNTRL_GROUP_TRAP_OID, 1, variableBindings);
		else if (state == 0)
			sendNotification(CNTRL_GROUP_TRAP_OID, 2, variableBindings);
	}
	
	/**
	 * state 1 sends trap 3 and state 0 sends trap 4; other states send nothing. Only column 1 of
	 * the node row is read, and the caller supplies the peer address and tunnel type.
	 */
	public void sendCntrlTnlStatusTrap(int id, String peerIP, int type, int state) {
		Vector variableBindings = new Vector();
		variableBindings.add(agentRef.getFtBaseNodeTable().getVarBind(Integer.valueOf(id), 1));
		variableBindings.add(new SnmpVarBind(new SnmpOID(CNTRL_TUNNEL_REMOTE_IP_OID), new SnmpIpAddress(peerIP)));
		variableBindings.add(new SnmpVarBind(new SnmpOID(CNTRL_TUNNEL_TYPE_OID), new SnmpInt(type)));
				
		if (state == 1)
			sendNotification(CNTRL_GROUP_TRAP_OID, 3, variableBindings);
		else if (state == 0)
			sendNotification(CNTRL_GROUP_TRAP_OID, 4, variableBindings);
	}
	
	/**
	 * Varbind OIDs are composed by hand from the base OID, a column arc from 1 to 4, and nodeId.
	 * For example, nodeId 7 gives ".<base>.4.5.1.1.2.7" for the old peer address. notify chooses
	 * trap 5 when true and trap 6 when false, so a trap is sent in both cases.
	 */
	public void sendNodeMobilityTrap(int nodeId, int state, String oldPeerIP, int tunnelState, String newPeerIP, boolean notify) {
		Vector variableBindings = new Vector();
		variableBindings.add(new SnmpVarBind(new SnmpOID("." + NmsclGuiUtils.getBaseOIDString() + ".4.5.1.1.1." + nodeId),
				new SnmpInt(state)));
		variableBindings.add(new SnmpVarBind(new SnmpOID("." + NmsclGuiUtils.getBaseOIDString() + ".4.5.1.1.2." + nodeId),
				new SnmpIpAddress(oldPeerIP)));
		variableBindings.add(new SnmpVarBind(new SnmpOID("." + NmsclGuiUtils.getBaseOIDString() + ".4.5.1.1.3." + nodeId),
				new SnmpInt(tunnelState)));
		variableBindings.add(new SnmpVarBind(new SnmpOID("." + NmsclGuiUtils.getBaseOIDString() + ".4.5.1.1.4." + nodeId),
				new SnmpIpAddress(newPeerIP)));
		if (notify) {
			sendNotification(CNTRL_GROUP_TRAP_OID, 5, variableBindings);
		} else {
			sendNotification(CNTRL_GROUP_TRAP_OID, 6, variableBindings);
		}
	}
	
	/**
	 * Mirrors the mesh consistency switch for a VAP, using column 21 of the VAP group config
	 * table; an unlisted trapType returns false without sending.
	 */
	private boolean sendVapConfigConsistenceTrap(String vap, int trapType, String trapName) {
		switch (trapType) {
		case VAP_CONFIG_INCONSISTENT:
			return sendSimpleNotification(agentRef.getVapGroupConfigTable(), vap, 
					21,
					VAP_CONFIG_INCONSISTENT, trapName);
		case VAP_CONFIG_CONSISTENT:
			return sendSimpleNotification(agentRef.getVapGroupConfigTable(), vap, 
					21,
					VAP_CONFIG_CONSISTENT, trapName);
		}
		return false;
	}

	/**
	 * Smallest mesh payload: mesh column 1 of meshId and the name. It is used for the country code
	 * and concurrent modification events.
	 */
	private boolean sendSimpleNotification(int meshId, int trapType,
			String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getMeshConfigTable(), new int[] { meshId },
				1, variableBindings);
		addMeshTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, variableBindings);
	}
	
	/**
	 * Same layout as sendNodeStatus without mesh column 2; shared by the frequency change, radar
	 * and NOL events.
	 */
	private boolean sendSimpleRadarNotification(int meshId, int nodeId, int trapType, 
			String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getMeshConfigTable(), new int[] { meshId },
				1, variableBindings);
		addVectorVarbind(agentRef.getNodeTable(), new int[] {meshId, nodeId},
				1, variableBindings);
		addVectorVarbind(agentRef.getNodeTable(), new int[] {meshId, nodeId},
				2, variableBindings);
		addVectorVarbind(agentRef.getNodeTable(), new int[] {meshId, nodeId},
				9, variableBindings);
		addMeshTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, variableBindings);
	}
	/**
	 * The first argument indexes the AP table; only column 1 and the name are sent.
	 */
	private boolean sendSimpleApNotification(int meshId, int trapType,
			String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getApTable(), new int[] { meshId },
				1, variableBindings);
		addApTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(AP_GROUP_TRAP_OID, trapType, variableBindings);
	}
	
	/**
	 * vapName is converted to an instance array by ConversionUtils and used as the VAP group
	 * config row index.
	 */
	private boolean sendSimpleNotification(String vapName, int trapType, String trapName) {
		Vector variableBindings = new Vector();
		int apInst[] = ConversionUtils.vapNameToInstArray(vapName);
		addVectorVarbind(agentRef.getVapGroupConfigTable(), apInst,
				1, variableBindings);
		addApTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(AP_GROUP_TRAP_OID, trapType, variableBindings);
	}
	
	/**
	 * Sends mesh column 1 and node column 1; used by the license traps.
	 */
	private boolean sendSimpleNotification(int meshId, int nodeId, int trapType, 
			String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getMeshConfigTable(), new int[] { meshId },
				1, variableBindings);

		addVectorVarbind(agentRef.getNodeTable(), new int[] {meshId, nodeId},
				1, variableBindings);
		addMeshTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, variableBindings);
	}
	
	/**
	 * The requestor's column is read at the single-part row meshId, so the requestor must be a
	 * table indexed by mesh ID alone. Mesh config column 1 is added first even when the requestor
	 * is that same table.
	 */
	private boolean sendSimpleNotification(RenratorTableRequestHandler requestor, 
			int meshId, int columnId, int trapType, String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getMeshConfigTable(), new int[] { meshId },
				1, variableBindings);
		addVectorVarbind(requestor, new int[] { meshId }, columnId, variableBindings);
		addMeshTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, variableBindings);
	}
	
	/**
	 * Same pattern for tables keyed by VAP: the requestor is read at the row derived from vapName.
	 */
	private boolean sendSimpleNotification(RenratorTableRequestHandler requestor,
			String vapName, int columnId, int trapType, String trapName) {
		Vector variableBindings = new Vector();
		int apInst[] = ConversionUtils.vapNameToInstArray(vapName);
		// Column 1 (the VAP group name) of the VAP group config table always comes first, ahead of
		// the requestor's column.
		addVectorVarbind(agentRef.getVapGroupConfigTable(), 
				apInst,
				1,
				variableBindings);
		addVectorVarbind(requestor, apInst, columnId, variableBindings);
		addApTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(AP_GROUP_TRAP_OID, trapType, variableBindings);
	}
	
	/**
	 * The requestor is indexed by (meshId, nodeId). sendNodeConfigError passes the node table
	 * itself, so its column 1 appears before its column 15.
	 */
	private boolean sendSimpleNotification(RenratorTableRequestHandler requestor, 
			int meshId, int nodeId, int columnId, int trapType, String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getMeshConfigTable(), new int[] { meshId },
				1, variableBindings);

		addVectorVarbind(agentRef.getNodeTable(), new int[] {meshId, nodeId},
				1, variableBindings);
		addVectorVarbind(requestor, new int[] {meshId, nodeId},
				columnId, variableBindings);
		addMeshTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, variableBindings);
	}

	/**
	 * Single exit point for every trap. trapType 0 or 1 is chosen from the agent initializer's
	 * target community notification flag and only feeds the TrapRequestEvent. Returns true unless
	 * the v1/v2 out-trap counter update throws; an absent listener, zero targets or failed sends
	 * still yield true.
	 */
	public boolean sendNotification(String trapOID, int trapId,
			Vector objectList) {
		int trapType = 0;
		if (SnmpAgentInitializer.getTargetComNotifSupport()) {
			trapType = 0;
		} else {
			trapType = 1;
		}

		// The v3 compliance tables are initialized before each event is built.
		SnmpAgentInitializer.initializeV3ComplianceTables();
		TrapRequestEvent event = new TrapRequestEvent(this, objectList,
				trapType, trapOID, trapId);

		// The event timestamp is the agent uptime, the same value used in the PDU headers.
		event.setTimeTicks(agentRef.getUpTime());
		
		RenratorSnmpAgentV3User v3User = new RenratorSnmpAgentV3User();
		// Unless the property "snmpv3userset" reads "true" (it defaults to "false"), the default
		// v3 USM table entries are set on every notification.
		if (!MrmConfigCollection.getInstance().getMrmProperty("snmpv3userset", "false")
				.equalsIgnoreCase("true")) {
			v3User.setDefaultForV3UserUsmTable();
		}
		
		
		
		
		// Nothing is sent when the listener is null or the agent reports no targets.
		if (trapListener != null) {
			if (agentRef.getTargetCount() > 0) {

				// v3 traps are sent per target and per user rather than through the forwarding
				// table.
				if (agentRef.getSnmpVersion().equals("V3")) {// send v3 traps
					event.setSubAgent(false);
					// Row 0 of the returned array holds one cell per target and sets the loop
					// count; rows 1 and 2 give each target's IP and port as strings.
					Object[][] targetRows = agentRef.getV3Targets();
					// Send trap for each table entry in the targets Table
					for (int row = 0; row < targetRows[0].length; row++) {
						try {
							// Only dereferences the cell; a null cell throws into the catch below,
							// and that target is skipped.
							targetRows[0][row].toString();
							String targetIP = targetRows[1][row].toString();
							String targetPort = targetRows[2][row]
									.toString();

							// Loaded inside the target loop, so the user file is read once per
							// target.
							RenratorSnmpV3User userList[] = v3User.loadSnmpV3UserInfoFromFile();

							List userVector = new ArrayList();

							userVector.addAll(Arrays.asList(userList));
							// call send method for each user
							for (int index = 0; index < userVector.size(); index++) {
								String userName = "";
								
								// Security Level - 0 - noAuthNoPriv
								// 1 - authNoPriv
								// 3 - authPriv
								int SecurityLevel = 0;

								String authPass = "";
								String privPass = "";

								int authProtocol;
								int privProtocol;

								String ctxtName = "";
								RenratorSnmpV3User user = null;

								user = (RenratorSnmpV3User) userVector
										.get(index);

								// Level 3 decrypts both the auth and privacy passwords, and level
								// 1 decrypts only the auth password. Any other level sends with
								// the empty strings set above.
								SecurityLevel = user.getSecurityLevel();

								if (SecurityLevel == 3) {
									userName = new String(user.getUserName());
									privProtocol = user.getPrivProtocol();
									authProtocol = user.getAuthProtocol();
									String decAuthPwd = RenratorUtil.getConfigEncrypter().decrypt(user.getAuthPwd());
									String decPrivPwd = RenratorUtil.getConfigEncrypter().decrypt(user.getPrivPwd());
									authPass = decAuthPwd;
									privPass = decPrivPwd;
									ctxtName = user.getContextName();
								} else if (SecurityLevel == 1) {
									userName = new String(user.getUserName());
									privProtocol = user.getPrivProtocol();
									authProtocol = user.getAuthProtocol();
									String decAuthPwd = RenratorUtil.getConfigEncrypter().decrypt(user.getAuthPwd());
									authPass = decAuthPwd;
									
									ctxtName = user.getContextName();
								} else {
									userName = new String(user.getUserName());
									privProtocol = user.getPrivProtocol();
									authProtocol = user.getAuthProtocol();
									ctxtName = user.getContextName();
								}

								// get the engine id of the agent
								byte[] tempEngId = agentRef.getSnmpAPI()
										.getSnmpEngineID();
									
								// trapOID and trapId are joined with a dot to form the v3 trap
								// OID, for example the mesh prefix plus ".3" for NODE_DOWN.
								RenratorSnmpV3Trap v3Traps = 
											new RenratorSnmpV3Trap();
									v3Traps.sendV3Traps(tempEngId
											, userName,
											authPass, authProtocol, privPass,
											privProtocol, trapOID + "." + trapId,
											agentRef.getUpTime(),
											objectList, targetIP, targetPort,
											ctxtName);
							}
						} catch (Exception ex) {
							// A failure anywhere in a target, including for a single user,
							// abandons that target's remaining users, but the next target is still
							// tried.
							ex.printStackTrace();
						}
					}
				} else { // send v1/v2 traps
					// For v1/v2c, one PDU is sent per forwarding table row; a failing row is
					// printed and skipped.
					ForwardingTable table = agentRef.getV1V2ForwardingTable();

					for (int k = 0; k < table.getNumRows(); k++) {
						try {
							ForwardingEntry entry = table.getForwardingEntry(k);
							sendTrap(trapOID, trapId, objectList, entry);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					try {
						// Counted once per notification, not once per destination. A failure here
						// is the only path that returns false.
						agentRef.incrementSnmpOutTraps();
					} catch (Exception e) {
						Debug.error(e);
						NmsLogManager.getLogger().info(
								"Trap sent failed : " + e);
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Fills one PDU for one manager. V1 uses command byte -92 (0xA4, the v1 Trap-PDU tag) with
	 * version 0 and the uptime in the header. Any other version uses -89 (0xA7, the
	 * SNMPv2-Trap-PDU tag) with version 1 and adds sysUpTime.0 and snmpTrapOID.0 as the first two
	 * varbinds, as SNMPv2 traps expect.
	 */
	private void sendTrap(String oid, int trapId, Vector objectList,
			ForwardingEntry entry) {
		SnmpPDU pdu = new SnmpPDU();
		SnmpVarBind v1Varbind = null;
		if (agentRef.getSnmpVersion().equals("V1")) {
			pdu.setCommand((byte) -92);
			pdu.setVersion(0);
			pdu.setUpTime(agentRef.getUpTime());
		} else {
			pdu.setCommand((byte) -89);
			pdu.setVersion(1);
			// Adding sysUpTime
			try {
				v1Varbind = new SnmpVarBind(new SnmpOID(".1.3.6.1.2.1.1.3.0"), SnmpVar
						.createVariable(agentRef.getUpTime() + "", SnmpAPI.TIMETICKS));
			} catch (Exception e) {
				NmsLogManager.getLogger().severe("error while creating trap pdu");
			}
			pdu.addVariableBinding(v1Varbind);
			// snmpTrapOID.0 carries oid plus "." plus trapId, for example the mesh prefix plus
			// ".4" for NODE_UP.
			v1Varbind = new SnmpVarBind(new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0"),
					new SnmpOID(oid + "." + trapId));

			pdu.addVariableBinding(v1Varbind);
		}

		// V1 puts the group prefix in the enterprise field, generic type 6 (enterpriseSpecific),
		// trapId as the specific type, and the local host address resolved in the constructor.
		if (agentRef.getSnmpVersion().equals("V1")) {
			pdu.setEnterprise(new SnmpOID(oid));
			pdu.setTrapType(6);
			pdu.setSpecificType(trapId);
			pdu.setAgentAddress(trapSource);
		}

		for (int i = 0; i < objectList.size(); i++) {
			pdu.addVariableBinding((SnmpVarBind) objectList.get(i));
		}
		try {
			// The destination and community come from this forwarding entry. They are written onto
			// the shared session just before send, so these calls must stay in this order.
			UDPProtocolOptions options = new UDPProtocolOptions();
			options.setRemoteHost(entry.getV1v2ManagerHost());
			options.setRemotePort(entry.getV1v2ManagerPort());
			pdu.setCommunity(entry.getV1v2ManagerCommunity());
			trapSession.setProtocolOptions(options);
			trapSession.send(pdu);

		} catch (SnmpException se) {
			se.printStackTrace();
			NmsLogManager.getLogger().info("trap is not sent:" + pdu);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * Build varbinds from table and scalar request handlers.
	 */
	
	private boolean addVectorVarbind(RenratorTableRequestHandler handler,
			int inst[], int columnId, Vector variableBindings) {
		// Returns false and adds nothing when the row or column cannot be read. This is why the
		// builders ignore the result and why later varbinds shift position.
		SnmpVarBind var = getVectorVarbind(handler, inst, columnId);
		if (var != null) {
			variableBindings.add(var);
			return true;
		}
		return false;
	}
	
	private boolean addScalarVarbind(RenratorScalarRequestHandler handler,
			int columnId, Vector variableBindings) {
		SnmpVarBind var = getScalarVarbind(handler, columnId);
		if (var != null) {
			variableBindings.add(var);
			return true;
		}
		return false;
	}
	
	/**
	 * Looks up the row through the handler's listener by instance array. It asks the handler for
	 * the column value with version code 0 for "V1", 2 for "V2" and 3 otherwise. The columnar OID
	 * is built from the handler's OID, the column and the row's instance OID. An exception during
	 * the lookup is logged and yields null.
	 */
	private SnmpVarBind getVectorVarbind(RenratorTableRequestHandler handler,
			int inst[], int columnId) {
		RenratorTableEntry entry = null;
		SnmpVar var = null;
		SnmpOID oid = null;
		try {
			entry = handler.getRenratorTableListener().get(inst);

			if (agentRef.getSnmpVersion().equals("V1"))
				var = handler.getVarbind(entry, columnId, false, 0);
			else if (agentRef.getSnmpVersion().equals("V2"))
				var = handler.getVarbind(entry, columnId, false, 2);
			else
				var = handler.getVarbind(entry, columnId, false, 3);
		} catch (Exception ex) {
			Debug.error(ex);
			NmsLogManager.getLogger().info("Could not get varbind : " + ex);
			return null;
		}

		oid = AgentUtil.getColumnarOid(handler.getOidRep(), columnId, entry
				.getInstanceOID());
		return new SnmpVarBind(oid, var);
	}
	
	
	/**
	 * Scalar counterpart of getVectorVarbind with the same version mapping; the OID is built from
	 * the handler's OID and columnId as a scalar.
	 */
	private SnmpVarBind getScalarVarbind(RenratorScalarRequestHandler handler,
			int columnId) {
		SnmpVar var = null;
		try {
			if (agentRef.getSnmpVersion().equals("V1"))
				var = handler.getVarbind(columnId, false, 0);
			else if (agentRef.getSnmpVersion().equals("V2"))
				var = handler.getVarbind(columnId, false, 2);
			else
				var = handler.getVarbind(columnId, false, 3);
		} catch (Exception ex) {
			Debug.error(ex);
			NmsLogManager.getLogger().info("Could not get varbind : " + ex);
			return null;
		}
		SnmpOID oid = AgentUtil.getScalarSnmpOID(handler.getOidRep(), columnId);
		return new SnmpVarBind(oid, var);
	}

	/**
	 * Only column 8 of the security scalar group is sent, with no trap name string.
	 */
	public boolean sendMeshLoginError() {
		Vector variableBindings = new Vector();

		addScalarVarbind(agentRef.getRenratorSecurity(),
				8,
				variableBindings);

		return sendNotification(MESH_GROUP_TRAP_OID, MESH_LOGIN_ERROR,
				variableBindings);
	}
	
	/**
	 * linkedId fills the remote part of the four-part topology row index.
	 */
	public boolean sendEdgeDown(int meshId, int nodeId, int linkedId, int instanceId) {
		return sendEdgeStatus(meshId, nodeId, linkedId, instanceId, EDGE_DOWN, "EDGE DOWN");
	}

	public boolean sendEdgeUp(int meshId, int nodeId, int linkedId, int instanceId) {
		return sendEdgeStatus(meshId, nodeId, linkedId, instanceId, EDGE_UP, "EDGE UP");
	}

	public boolean sendPortDown(int meshId, int nodeId, int portId) {
		return sendPortStatus(meshId, nodeId, portId, PORT_DOWN, "PORT DOWN");
	}

	public boolean sendPortUp(int meshId, int nodeId, int portId) {
		return sendPortStatus(meshId, nodeId, portId, PORT_UP, "PORT UP");
	}

	public boolean sendMeshConfigInconsistent(int meshId) {
		return sendConfigConsistenceTrap(meshId, MESH_CONFIG_INCONSISTENT);
	}

	public boolean sendMeshConfigConsistent(int meshId) {
		return sendConfigConsistenceTrap(meshId, MESH_CONFIG_CONSISTENT);
	}
	
	public boolean sendVapConfigInconsistent(String vap) {
		return sendVapConfigConsistenceTrap(vap, VAP_CONFIG_INCONSISTENT,
				"VAP CONFIG INCONSISTENT");
	}

	public boolean sendVapConfigConsistent(String vap) {
		return sendVapConfigConsistenceTrap(vap, VAP_CONFIG_CONSISTENT,
				"VAP CONFIG CONSISTENT");
	}

	public boolean sendRadioConfigInconsistent(int meshId) {
		return sendConfigConsistenceTrap(meshId,
				RADIO_CONFIG_INCONSISTENT);
	}
	
	public boolean sendRadioConfigConsistent(int meshId) {
		return sendConfigConsistenceTrap(meshId,
				RADIO_CONFIG_CONSISTENT);
	}
	
	/**
	 * Thermal and battery events reuse the node status layout with their own IDs and names.
	 */
	public boolean sendThermalOverRun(int meshId, int nodeId) {
		return sendNodeStatus(meshId, nodeId, THERMAL_OVER_RUN,
				"THERMAL OVER RUN");
	}
	
	public boolean sendThermalOverRunClear(int meshId, int nodeId) {
		return sendNodeStatus(meshId, nodeId, THERMAL_OVER_RUN_CLEAR,
				"THERMAL OVER RUN CLEAR");
	}
	
	public boolean sendBatteryLow(int meshId, int nodeId) {
		return sendNodeStatus(meshId, nodeId, BATTERY_LOW,
				"BATTERY LOW");
	}
	
	public boolean sendBatteryLowClear(int meshId, int nodeId) {
		return sendNodeStatus(meshId, nodeId, BATTERY_LOW_CLEAR,
				"BATTERY LOW CLEAR");
	}
	
	/**
	 * Sends mesh config column 1 and then column 16 for meshId, followed by the name.
	 */
	public boolean sendMeshConfigError(int meshId) {
		return sendSimpleNotification(agentRef.getMeshConfigTable(), meshId, 
				16,
				MESH_CONFIG_ERROR, "MESH CONFIG ERROR");
	}
	
	/**
	 * The node table is the requestor here: mesh column 1, node column 1, node column 15, then the
	 * name.
	 */
	public boolean sendNodeConfigError(int meshId, int nodeId) {
		return sendSimpleNotification(agentRef.getNodeTable(), meshId, nodeId,
				15,
				NODE_CONFIG_ERROR, "NODE CONFIG ERROR");
	}

	/**
	 * Mesh config column 8 follows column 1 in the payload.
	 */
	public boolean sendConfigChangesWithNodesDown(int meshId) {
		return sendSimpleNotification(agentRef.getMeshConfigTable(), 
				meshId, 8,
				CONFIG_CHANGES_WITH_NODES_DOWN, "CONFIG CHANGES WITH NODES DOWN");
	}
	
	/**
	 * Minimal payload of mesh column 1 and the name.
	 */
	public boolean sendCountryCodeNotInitialized(int meshId) {
		return sendSimpleNotification(meshId, COUNTRY_CODE_NOT_INITIALIZED,
				"COUNTRY CODE NOT INITIALIZED");
	}
	
	public boolean sendConcurrentModification(int meshId) {
		return sendSimpleNotification(meshId, CONCURRENT_MODIFICATION,
				"CONCURRENT MODIFICATION");
	}
	/**
	 * apId indexes the AP table for column 1.
	 */
	public boolean sendConcurrentApModification(int apId) {
		return sendSimpleApNotification(apId, CONCURRENT_AP_MODIFICATION,
				"CONCURRENT AP MODIFICATION");
	}
	/**
	 * The VAP string is converted to a table index by ConversionUtils.
	 */
	public boolean sendConcurrentVapModification(String vap) {
		return sendSimpleNotification(
				vap, CONCURRENT_VAP_MODIFICATION,
				"CONCURRENT VAP MODIFICATION");
	}
	public boolean sendBridgeLinkDown(int meshId, int nodeId, int instanceId) {
		return sendBridgeLinkStatus(meshId, nodeId, instanceId, BRIDGE_LINK_DOWN, 
				"BRIDGE LINK DOWN");
	}
	public boolean sendBridgeLinkUp(int meshId, int nodeId, int instanceId) {
		return sendBridgeLinkStatus(meshId, nodeId, instanceId, BRIDGE_LINK_UP, 
				"BRIDGE LINK UP");
	}
	/**
	 * The frequency, radar and NOL events share sendSimpleRadarNotification's layout and differ
	 * only in ID and name.
	 */
	public boolean sendOperatingFrequencyChanged(int meshId, int nodeId) {
		return sendSimpleRadarNotification(meshId, nodeId,
				OPERATING_FREQUENCY_CHANGED, "OPERATING FREQUENCY CHANGED");
	}
	public boolean sendRadarDetected(int meshId, int nodeId) {
		return sendSimpleRadarNotification(meshId, nodeId,
				RADAR_DETECTED, "RADAR DETECTED");
	}
	public boolean sendRadioNolChanged(int meshId, int nodeId) {
		return sendSimpleRadarNotification(meshId, nodeId, 
				RADIO_NOL_CHANGED, "RADIO NOL CHANGED");
	}
	/**
	 * License events carry only mesh column 1, node column 1 and the name.
	 */
	public boolean sendLicenseAboutToExpire(int meshId, int nodeId) {
		return sendSimpleNotification(meshId, nodeId,
				LICENSE_ABOUT_TO_EXPIRE, "LICENSE ABOUT TO EXPIRE");
	}
	public boolean sendLicenseExpired(int meshId, int nodeId) {
		return sendSimpleNotification(meshId, nodeId, 
				LICENSE_EXPIRED, "LICENSE EXPIRED");
	}
	public boolean sendStaticRouteDown(int meshId, int staticRouteId){
		return sendStaticRouteStatus(meshId, staticRouteId, STATIC_ROUTE_DOWN, 
				"STATIC ROUTE DOWN");
	}
	public boolean sendStaticRouteUp(int meshId, int staticRouteId){
		return sendStaticRouteStatus(meshId, staticRouteId, STATIC_ROUTE_UP, 
				"STATIC ROUTE UP");
	}
	public boolean sendFmcDown(int fmcId) {
		return sendFmcStatus(fmcId, FMC_DOWN, "FMC DOWN");
	}
	
	public boolean sendFmcUp(int fmcId) {
		return sendFmcStatus(fmcId, FMC_UP, "FMC UP");
	}
	
	public boolean sendFmcMeshDown(int fmcId,int fmcRegionId) {
		return sendFmcMeshStatus(fmcId,fmcRegionId,FMC_MESH_DOWN, "FMC MESH DOWN");
	}

	public boolean sendFmcMeshUp(int fmcId,int fmcRegionId) {
		return sendFmcMeshStatus(fmcId,fmcRegionId, FMC_MESH_UP, "FMC_MESH_UP");
	}

	public boolean sendFmcMeshStaticNodeDown(int fmcId,int fmcRegionId, int fmcStaticNodeId) {
		return sendFmcMeshStaticNodeStatus(fmcId,fmcRegionId,fmcStaticNodeId, FMC_MESH_STATIC_NODE_DOWN, "FMC MESH STATIC NODE DOWN");
	}

	public boolean sendFmcMeshStaticNodeUp(int fmcId,int fmcRegionId, int fmcStaticNodeId) {
		return sendFmcMeshStaticNodeStatus(fmcId,fmcRegionId,fmcStaticNodeId, FMC_MESH_STATIC_NODE_UP, "FMC MESH STATIC NODE UP");
	}
	
	public boolean sendFmcMeshMobileNodeDown(int fmcId,int fmcRegionId, int fmcMobileNodeId) {
		return sendFmcMeshMobileNodeStatus(fmcId,fmcRegionId,fmcMobileNodeId, FMC_MESH_MOBILE_NODE_DOWN, "FMC MESH MOBILE NODE DOWN");
	}

	public boolean sendFmcMeshMobileNodeUp(int fmcId,int fmcRegionId, int fmcMobileNodeId) {
		return sendFmcMeshMobileNodeStatus(fmcId,fmcRegionId,fmcMobileNodeId, FMC_MESH_MOBILE_NODE_UP, "FMC MESH MOBILE NODE UP");
	}

	/**
	 * Row indices grow by one part per level: FMC config {fmcId}, mesh view {fmcId, fmcRegionId},
	 * static node view {fmcId, fmcRegionId, fmcNodeId}. The node view contributes columns 2 and 4
	 * ahead of the name.
	 */
	private boolean sendFmcMeshStaticNodeStatus(int fmcId, int fmcRegionId,
			int fmcNodeId, int trapType, String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getfmcNodeConfigTableRequestHandler(), new int[] { fmcId },
				1, variableBindings);
		// get Region details
		addVectorVarbind(agentRef.getFmcMeshViewTableRequestHandler(), new int[] { fmcId, fmcRegionId },
				1, variableBindings);

		// get node details for trap message
		addVectorVarbind(agentRef.getFmcMeshStaticNodeViewTableRequestHandler(), new int[] { fmcId,
				fmcRegionId, fmcNodeId }, 2,
				variableBindings);
		addVectorVarbind(agentRef.getFmcMeshStaticNodeViewTableRequestHandler(), new int[] { fmcId,
				fmcRegionId, fmcNodeId }, 4,
				variableBindings);
		
		addFmcTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(FMC_GROUP_TRAP_OID, trapType, variableBindings);
	}
	
	/**
	 * Same layout as the static node builder, reading the mobile node view table instead.
	 */
	private boolean sendFmcMeshMobileNodeStatus(int fmcId, int fmcRegionId,
			int fmcNodeId, int trapType, String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getfmcNodeConfigTableRequestHandler(), new int[] { fmcId },
				1, variableBindings);
		// get Region details
		addVectorVarbind(agentRef.getFmcMeshViewTableRequestHandler(), new int[] { fmcId, fmcRegionId },
				1, variableBindings);

		// get node details for trap message
		addVectorVarbind(agentRef.getFmcMeshMobileNodeViewTableRequestHandler(), new int[] { fmcId,
				fmcRegionId, fmcNodeId }, 2, variableBindings);
		addVectorVarbind(agentRef.getFmcMeshMobileNodeViewTableRequestHandler(), new int[] { fmcId,
				fmcRegionId, fmcNodeId }, 4,
				variableBindings);
		
		addFmcTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(FMC_GROUP_TRAP_OID, trapType, variableBindings);
	}
	
	/**
	 * Sends FMC config column 1, then mesh view columns 1 and 2 of region {fmcId, fmcRegionId},
	 * then the name.
	 */
	private boolean sendFmcMeshStatus(int fmcId, int fmcRegionId, int trapType,String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getfmcNodeConfigTableRequestHandler(), new int[] {fmcId},
				1, variableBindings);
	
		//get Region details 
		addVectorVarbind(agentRef.getFmcMeshViewTableRequestHandler(), new int[] { fmcId, fmcRegionId },
				1, variableBindings);
		
		//get Region Name for trap message 
		addVectorVarbind(agentRef.getFmcMeshViewTableRequestHandler(), new int[] { fmcId, fmcRegionId },
				2, variableBindings);
		addFmcTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(FMC_GROUP_TRAP_OID, trapType, variableBindings);
	}

	/**
	 * Sends FMC config row fmcId columns 1 and 5, then the name.
	 */
	private boolean sendFmcStatus(int fmcId,int trapType, String trapName) {
		Vector variableBindings = new Vector();
		addVectorVarbind(agentRef.getfmcNodeConfigTableRequestHandler(), new int[] { fmcId },
				1, variableBindings);
		addVectorVarbind(agentRef.getfmcNodeConfigTableRequestHandler(), new int[] { fmcId },
				5, variableBindings);
		addFmcTrapNameToVarbind(trapName, variableBindings);
		return sendNotification(FMC_GROUP_TRAP_OID, trapType, variableBindings);
	}
	
}
