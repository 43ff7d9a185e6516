/*
 * Builds SNMP notifications for mesh, node, port, edge, bridge, static-route, AP, VAP, controller
 * and mobility events and sends them to the agent's managers. Each public sender collects variable
 * bindings, mostly read from the agent's table or scalar handlers through getVectorVarbind and
 * getScalarVarbind. It passes them, with an enterprise OID and a specific trap number, to
 * sendNotification. sendNotification hands V3 traps to the trap service; for V1/V2 it builds one
 * PDU in sendTrap and sends it through the shared trapSession to each forwarding-table entry. The
 * agent reference supplies the tables, the configured SNMP version string, the uptime and the
 * target count used along the way.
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
import com.renrator.nms.snmp.scalar.RenratorScalarRequestHandler;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.net.InetAddress;
import java.util.Vector;

/**
 * This class used to send the trap for displaying events in network
 * The listening units of the trap for the agent are the following
 *  - Mesh
 *  - AP
 *  - Edge of the SCM
 *  - Port table of the SCM
 *  - Nodes
 */

public class RenratorSnmpAgentTrap
{

	/**
	 * Enterprise OIDs that name the trap group. The specific trap numbers below are unique only
	 * within one group: 1 means MESH_DOWN under the mesh OID, AP_DOWN under the AP OID and CPE_UP
	 * under the CPE OID.
	 */
	public static final String MESH_GROUP_TRAP_OID      = ".1.3.6.1.4.1.22835.1.16";
	public static final String AP_GROUP_TRAP_OID        = ".1.3.6.1.4.1.22835.2.16";
	public static final String CNTRL_GROUP_TRAP_OID     = ".1.3.6.1.4.1.22835.4.6";
	/**
	 * These two are not trap groups. sendCntrlTnlStatusTrap uses them as the varbind OIDs for the
	 * tunnel type and the tunnel's remote address.
	 */
	public static final String CNTRL_TUNNEL_TYPE_OID    = ".1.3.6.1.4.1.22835.4.7.1";
	public static final String CNTRL_TUNNEL_REMOTE_IP_OID = ".1.3.6.1.4.1.22835.4.7.2";
	
	
	/**
	 * Group OID used by sendCpeNodeStatus together with CPE_UP and CPE_DOWN.
	 */
	public static final String CPE_GROUP_TRAP_OID = ".1.3.6.1.4.1.22835.5.16";

	
	// specific trap types of MESH_GROUP_TRAP_OID
	public static final int MESH_DOWN           = 1;
	public static final int MESH_UP             = 2;
	public static final int NODE_DOWN           = 3;
	public static final int NODE_UP             = 4;
	public static final int EDGE_DOWN           = 5;
	public static final int EDGE_UP             = 6;
	public static final int PORT_DOWN           = 7;
	public static final int PORT_UP             = 8;
	public static final int MESH_CONFIG_INCONSISTENT    = 9;
	public static final int MESH_CONFIG_CONSISTENT      = 10;
	public static final int RADIO_CONFIG_INCONSISTENT   = 11;
	public static final int RADIO_CONFIG_CONSISTENT     = 12;
	public static final int THERMAL_OVER_RUN            = 13;
	public static final int THERMAL_OVER_RUN_CLEAR      = 14;
	public static final int BATTERY_LOW                 = 15;
	public static final int BATTERY_LOW_CLEAR           = 16;
	public static final int MESH_CONFIG_ERROR           = 17;
	public static final int NODE_CONFIG_ERROR           = 18;
	public static final int CONFIG_CHANGES_WITH_NODES_DOWN  = 19;
	public static final int COUNTRY_CODE_NOT_INITIALIZED    = 20;
    public static final int CONCURRENT_MODIFICATION         = 21;
    public static final int MESH_LOGIN_ERROR                = 22;
    public static final int BRIDGE_LINK_DOWN                = 23;
    public static final int BRIDGE_LINK_UP                  = 24;
    public static final int OPERATING_FREQUENCY_CHANGED     = 25;
    public static final int RADAR_DETECTED                  = 26;
    public static final int RADIO_NOL_CHANGED               = 27;
    public static final int LICENSE_ABOUT_TO_EXPIRE         = 28;
    public static final int LICENSE_EXPIRED                 = 29;
    public static final int STATIC_ROUTE_DOWN               = 30;
    public static final int STATIC_ROUTE_UP                 = 31;
	
	// specific trap types of AP_GROUP_TRAP_OID
	public static final int AP_DOWN            = 1;
	public static final int AP_UP              = 2;
	public static final int VAP_CONFIG_INCONSISTENT         = 3;
	public static final int VAP_CONFIG_CONSISTENT           = 4;
	public static final int AP_LOGIN_ERROR                  = 5;
	public static final int CONCURRENT_AP_MODIFICATION      = 6;
	public static final int CONCURRENT_VAP_MODIFICATION     = 7;
	public static final int CPE_ASSOCIATION                 = 8;
	public static final int CPE_DISASSOCIATION              = 9;
	public static final int AP_POLICY_ALARM                 = 10;
	
	/**
	 * Specific trap numbers under CPE_GROUP_TRAP_OID; they overlap numerically with the mesh and
	 * AP codes above.
	 */
	public static final int CPE_UP            = 1;
	public static final int CPE_DOWN          = 2;

	/**
	 * Source of the tables, scalars, version string, uptime and target count. Every sender
	 * dereferences it, so it has to be set before any trap is sent.
	 */
	RenratorSnmpAgent agentRef = null;
	/**
	 * Consulted for V3 traps. When it is null, sendNotification sends nothing at all, V1/V2
	 * included.
	 */
	SnmpTrapService trapListener = null;
	/**
	 * Session shared by every V1/V2 send in sendTrap. Its protocol options are overwritten for
	 * each destination just before each send.
	 */
	private SnmpSession trapSession;
	private Log snmpLog = null;
	/**
	 * Local host address reported as the agent address in V1 trap PDUs. It stays null if the
	 * lookup in the constructor fails.
	 */
	private InetAddress trapSource = null;
	
	/**
	 * Starts a new SnmpAPI and opens a session on it. A failing host lookup or open is only
	 * logged, so the object is still built and later V1/V2 sends use the session in whatever state
	 * it was left.
	 */
	public RenratorSnmpAgentTrap(RenratorSnmpAgent agentRef, SnmpTrapService trapListener){
		this.agentRef = agentRef;
		this.trapListener = trapListener;
		SnmpAPI api = new SnmpAPI();
		api.start();
		trapSession = new SnmpSession(api);
		try{
			this.trapSource = InetAddress.getLocalHost();
			this.trapSession.open();
		}catch (Exception e) {
			NmsLogManager.getLogger().severe("Error while initialization of trap service");
		}

	}

	/**
	 * Mesh up/down go through sendMeshStatus and carry columns 1 and 3 of the mesh config row
	 * keyed by {meshIndex}.
	 */
	public boolean sendMeshDown (int meshIndex){
		return sendMeshStatus(meshIndex, MESH_DOWN);
	}

	public boolean sendMeshUp (int meshIndex){
		return sendMeshStatus(meshIndex, MESH_UP);
	}
	
	/**
	 * Node up/down, thermal and battery traps share sendNodeStatus; only the specific trap number
	 * differs.
	 */
	public boolean sendNodeDown (int meshIndex, int nodeIndex){
		return sendNodeStatus(meshIndex, nodeIndex, NODE_DOWN );
	}
	
	public boolean sendNodeUp (int meshIndex, int nodeIndex){
		return sendNodeStatus(meshIndex, nodeIndex, NODE_UP);
	}
	
	public boolean sendApDown(int apIndex){
		return sendApStatus(apIndex, AP_DOWN);
	}
	
	public boolean sendApUp(int apIndex){
		return sendApStatus(apIndex, AP_UP);
	}
	/**
	 * Both association events reuse the AP row columns 1 and 3 and append the CPE index as an
	 * integer.
	 */
	public boolean sendCpeAssocToAp(int apIndex, int cpeIndex){
		return sendCpeAssocDisassocTrapToAp(apIndex, cpeIndex, CPE_ASSOCIATION);
	}
	
	public boolean sendCpeDisAssocToAp(int apIndex, int cpeIndex){
		return sendCpeAssocDisassocTrapToAp(apIndex, cpeIndex, CPE_DISASSOCIATION);
	}

	/**
	 * The edge row is keyed by four indexes; argument order matters because it becomes the
	 * instance array.
	 */
	public boolean sendEdgeDown (int meshIndex, int nodeIndex, int edgeProviderNode, int portIndex){
		return sendEdgeStatus(meshIndex, nodeIndex, edgeProviderNode, portIndex, EDGE_DOWN);
	}
	
	public boolean sendEdgeUp (int meshIndex, int nodeIndex, int edgeProviderNode, int portIndex){
		return sendEdgeStatus(meshIndex, nodeIndex, edgeProviderNode, portIndex, EDGE_UP);
	}
	
	/**
	 * The port row is keyed by {meshIndex, nodeIndex, portIndex}.
	 */
	public boolean sendPortDown (int meshIndex, int nodeIndex, int portIndex){
		return sendPortStatus(meshIndex, nodeIndex, portIndex, PORT_DOWN);
	}

	public boolean sendPortUp (int meshIndex, int nodeIndex, int portIndex){
		return sendPortStatus(meshIndex, nodeIndex, portIndex, PORT_UP);
	}
	
	/**
	 * Mesh and radio consistency traps go through sendConfigConsistenceTrap, which chooses the
	 * column from the trap code.
	 */
	public boolean sendMeshConfigInconsistent(int meshIndex){
	    return sendConfigConsistenceTrap(meshIndex, MESH_CONFIG_INCONSISTENT);
	}
	
	public boolean sendMeshConfigConsistent(int meshIndex){
        return sendConfigConsistenceTrap(meshIndex, MESH_CONFIG_CONSISTENT);
    }
	
	/**
	 * VAPs are identified by configured name, which is converted into an instance array further
	 * down.
	 */
	public boolean sendVapConfigInconsistent(String vapName){
        return sendVapConfigConsistenceTrap(vapName, VAP_CONFIG_INCONSISTENT);
    }
    
    public boolean sendVapConfigConsistent(String vapName){
        return sendVapConfigConsistenceTrap(vapName, VAP_CONFIG_CONSISTENT);
    }

	public boolean sendRadioConfigInconsistent(int meshIndex){
        return sendConfigConsistenceTrap(meshIndex, RADIO_CONFIG_INCONSISTENT);
    }
    
    public boolean sendRadioConfigConsistent(int meshIndex){
        return sendConfigConsistenceTrap(meshIndex, RADIO_CONFIG_CONSISTENT);
    }
	
	public boolean sendThermalOverRun(int meshIndex, int nodeIndex){
	    return sendNodeStatus(meshIndex, nodeIndex, THERMAL_OVER_RUN);
	}

	public boolean sendThermalOverRunClear(int meshIndex, int nodeIndex){
	    return sendNodeStatus(meshIndex, nodeIndex, THERMAL_OVER_RUN_CLEAR);
	}

	public boolean sendBatteryLow(int meshIndex, int nodeIndex) {
        return sendNodeStatus(meshIndex, nodeIndex, BATTERY_LOW);
    }
	
	 public boolean sendBatteryLowClear(int meshIndex, int nodeIndex){
	        return sendNodeStatus(meshIndex, nodeIndex, BATTERY_LOW_CLEAR);
	 }
	
	/**
	 * Sends mesh column 1 plus column 16 of the same mesh config row, using the generic
	 * handler-and-column variant.
	 */
	public boolean sendMeshConfigError(int meshIndex){
	    return sendSimpleNotification(agentRef.getMeshConfigTable(), meshIndex, 16, MESH_CONFIG_ERROR);
	}
	
	/**
	 * Reads column 15 of the node table at {meshIndex, nodeIndex}, after the mesh and node
	 * identifying columns.
	 */
	public boolean sendNodeConfigError(int meshIndex, int nodeIndex){
        return sendSimpleNotification(agentRef.getNodeTable(), meshIndex, nodeIndex, 15, NODE_CONFIG_ERROR);
    }

	/**
	 * Same shape as sendMeshConfigError but with mesh config column 8.
	 */
	public boolean sendConfigChangesWithNodesDown(int meshIndex){
	    return sendSimpleNotification(agentRef.getMeshConfigTable(), meshIndex, 8, CONFIG_CHANGES_WITH_NODES_DOWN);
	}

	/**
	 * Carries only mesh config column 1 for the given mesh; the trap number alone tells the event
	 * apart.
	 */
	public boolean sendCountryCodeNotInitialized(int meshIndex){
	    return sendSimpleNotification(meshIndex, COUNTRY_CODE_NOT_INITIALIZED);
	}
	public boolean sendConcurrentModification(int meshIndex) {
		return sendSimpleNotification(meshIndex, CONCURRENT_MODIFICATION);
    }
	
	/**
	 * Carries only AP table column 1 for {apIndex} under the AP group OID.
	 */
	public boolean sendConcurrentApModification(int apIndex) {
        return sendSimpleApNotification(apIndex, CONCURRENT_AP_MODIFICATION);
    }
	
	/**
	 * The VAP name is turned into a row instance, and column 1 of that VAP group config row is
	 * sent.
	 */
	public boolean sendConcurrentVapModification(String configuredName) {
	    return sendSimpleNotification(configuredName, CONCURRENT_VAP_MODIFICATION);
	}
	
	

	/**
	 * Bridge link events go through sendBridgeLinkStatus, keyed by mesh, node and bridge index.
	 */
	public boolean sendBridgeLinkDown(int meshIndex, int nodeIndex, int bridgeIndex) {
	    return sendBridgeLinkStatus(meshIndex, nodeIndex, bridgeIndex, BRIDGE_LINK_DOWN);
	}

	public boolean sendBridgeLinkUp(int meshIndex, int nodeIndex, int bridgeIndex) {
        return sendBridgeLinkStatus(meshIndex, nodeIndex, bridgeIndex, BRIDGE_LINK_UP);
    }
	
    /**
     * Frequency, radar and NOL traps each carry only the mesh row's column 1.
     */
    public boolean sendOperatingFrequencyChanged(int meshIndex) {
        return sendSimpleNotification(meshIndex, OPERATING_FREQUENCY_CHANGED);
    }
    
    public boolean sendRadarDetected(int meshIndex) {
        return sendSimpleNotification(meshIndex, RADAR_DETECTED);
    }
    
    public boolean sendRadioNolChanged(int meshIndex) {
        return sendSimpleNotification(meshIndex, RADIO_NOL_CHANGED);
    }

    /**
     * License traps carry mesh column 1 and node column 1 for {meshIndex, nodeIndex}.
     */
    public boolean sendLicenseAboutToExpire(int meshIndex, int nodeIndex) {
        return sendSimpleNotification(meshIndex, nodeIndex, LICENSE_ABOUT_TO_EXPIRE);
    }
    
    public boolean sendLicenseExpired(int meshIndex, int nodeIndex) {
        return sendSimpleNotification(meshIndex, nodeIndex, LICENSE_EXPIRED);
    }
    
    /**
     * Static route events read the static route table row keyed by {meshIndex, routeId}.
     */
    public boolean sendStaticRouteDown(int meshIndex, int routeId) {
        return sendStaticRouteStatus(meshIndex, routeId, STATIC_ROUTE_DOWN);
    }
    
    public boolean sendStaticRouteUp(int meshIndex, int routeId) {
        return sendStaticRouteStatus(meshIndex, routeId, STATIC_ROUTE_UP);
    }
	

    
	/**
	 * Carries a single scalar varbind, column 8 of the security scalar group, with no mesh
	 * instance, so the trap is not tied to one mesh.
	 */
	public boolean sendMeshLoginError() {
	    Vector _vector = new Vector();
	    addScalarVarbind(agentRef.getRenratorSecurity(), 8, _vector);
	    return sendNotification(MESH_GROUP_TRAP_OID, MESH_LOGIN_ERROR, _vector);
	}
	
	/**
	 * Sends AP row column 1 followed by column 7 of the AP node scalar group.
	 */
	public boolean sendApLoginError(int apIndex) {
	    Vector _vector = new Vector();
	    int _instance[] = {apIndex};
	    addVectorVarbind(agentRef.getApTable(), _instance,    1, _vector);
	    addScalarVarbind(agentRef.getRenratorApNode(),   7, _vector);
	    return sendNotification(AP_GROUP_TRAP_OID, AP_LOGIN_ERROR, _vector);
	}
	public boolean sendApPolicyAlarm(int apIndex, String policyName,
			String policyDetail,int policyType) {
		Vector _vector = new Vector();
		int _instance[] = {apIndex};
		addVectorVarbind(agentRef.getApTable(), _instance,    1, _vector);
		// All three extra values are bound to the AP group OID itself rather than to column OIDs.
		// Receivers tell them apart only by position: name, detail, then type, after the AP column
		// if that lookup succeeded.
		_vector.add(new SnmpVarBind(new SnmpOID(AP_GROUP_TRAP_OID), new SnmpString(policyName)));
		_vector.add(new SnmpVarBind(new SnmpOID(AP_GROUP_TRAP_OID), new SnmpString(policyDetail)));
		_vector.add(new SnmpVarBind(new SnmpOID(AP_GROUP_TRAP_OID), new SnmpInt(policyType)));
		return sendNotification(AP_GROUP_TRAP_OID, AP_POLICY_ALARM, _vector);
	}

	/**
	 * Method to send trap when the mesh goes up or down
	 * trapType - 1 indicates the Mesh is going Down
	 * trapType - 2 indicates the Mesh is coming UP
	 */
	
	private boolean sendMeshStatus(int meshIndex, int trapType){
		Vector _vector = new Vector();
		int _instance[] = {meshIndex};
		// Varbind order follows call order. A failed row lookup is skipped, so the trap still goes
		// out with fewer bindings and later ones move up.
		addVectorVarbind(agentRef.getMeshConfigTable(), _instance,   1, _vector);
		addVectorVarbind(agentRef.getMeshConfigTable(), _instance,   3, _vector);
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, _vector);
	}

	/**
	 * Example: meshIndex 2, nodeIndex 5 reads mesh row {2} column 1, then node row {2,5} columns
	 * 1, 2 and 9, giving four varbinds in that order.
	 */
	private boolean sendNodeStatus(int meshIndex, int nodeIndex, int trapType){
		Vector _vector = new Vector();
		int _instance[] = {meshIndex};
		int _inst[] = {meshIndex, nodeIndex};
		addVectorVarbind(agentRef.getMeshConfigTable(), _instance,   1, _vector);
		addVectorVarbind(agentRef.getNodeTable(),         _inst,   1, _vector);
		addVectorVarbind(agentRef.getNodeTable(),          _inst,   2, _vector);
		addVectorVarbind(agentRef.getNodeTable(),         _inst,   9, _vector);
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, _vector);
	}
	/**
	 * Reads columns 1 and 3 of the CPE table row {cpeIndex} and sends them under the CPE group
	 * OID.
	 */
	private boolean sendCpeNodeStatus(int cpeIndex, int trapType){
		Vector _vector = new Vector();
		int _instance[] = {cpeIndex};
		addVectorVarbind(agentRef.getCpeTableListener(), _instance,   1, _vector);
		addVectorVarbind(agentRef.getCpeTableListener(), _instance,   3, _vector);
		return sendNotification(CPE_GROUP_TRAP_OID, trapType, _vector);
	}

	private boolean sendApStatus(int apIndex, int trapType){
		Vector _vector = new Vector();
		int _instance[] = {apIndex};
		addVectorVarbind(agentRef.getApTable(), _instance,   1, _vector);
		addVectorVarbind(agentRef.getApTable(), _instance,   3, _vector);
		return sendNotification(AP_GROUP_TRAP_OID, trapType, _vector);
	}
	
    private boolean sendCpeAssocDisassocTrapToAp(int apIndex,int cpeIndex, int trapType){
        Vector _vector = new Vector();
        int _instance[] = {apIndex};
        int _vapInstance[] = {apIndex,cpeIndex};
        addVectorVarbind(agentRef.getApTable(), _instance,   1, _vector);
        addVectorVarbind(agentRef.getApTable(), _instance,   3, _vector);
        // The CPE index is bound to the AP group OID as a plain integer, not read from a table
        // column.
        _vector.add(new SnmpVarBind(new SnmpOID(AP_GROUP_TRAP_OID), new SnmpInt(cpeIndex)));
    
        return sendNotification(AP_GROUP_TRAP_OID, trapType, _vector);
    }
	
	private boolean sendBridgeLinkStatus(int meshIndex, int nodeIndex, int bridgeIndex, int trapType){
        Vector _vector = new Vector();
        int _instance[] = {meshIndex};
        // Network topology rows use a three-part key, so the mesh and node indexes must precede
        // the bridge index.
        int _bridgeInstance[] = {meshIndex, nodeIndex, bridgeIndex};
        addVectorVarbind(agentRef.getMeshConfigTable(), _instance,   1, _vector);
        addVectorVarbind(agentRef.getNetworkTopologyTable(), _bridgeInstance,   1, _vector);
        addVectorVarbind(agentRef.getNetworkTopologyTable(), _bridgeInstance,   2, _vector);
        return sendNotification(MESH_GROUP_TRAP_OID, trapType, _vector);
    }

	
    private boolean sendStaticRouteStatus(int meshIndex, int routeId, int trapType){
        Vector _vector = new Vector();
        int _instance[] = {meshIndex};
        // Static route rows use a two-part key of mesh index and route id.
        int _routeInstance[] = {meshIndex, routeId};
        addVectorVarbind(agentRef.getMeshConfigTable(), _instance,   1, _vector);
        addVectorVarbind(agentRef.getStaticRouteTable(), _routeInstance, 1, _vector);
        return sendNotification(MESH_GROUP_TRAP_OID, trapType, _vector);
    }
	
	/**
	 * Example: PORT_DOWN with (2,5,3) reads mesh {2} col 1, node {2,5} col 1 and port {2,5,3} cols
	 * 1, 8 and 9. As a v2 trap this becomes sysUpTime, snmpTrapOID .1.3.6.1.4.1.22835.1.16.7, then
	 * those five varbinds.
	 */
	private boolean sendPortStatus(int meshIndex, int nodeIndex, int portIndex, int trapType){
		Vector _vector = new Vector();
		int _instance[] = {meshIndex};
		int _portInstance[] = {meshIndex, nodeIndex};
		int _inst[] = {meshIndex, nodeIndex, portIndex};
		addVectorVarbind(agentRef.getMeshConfigTable(), _instance,   1, _vector);
        addVectorVarbind(agentRef.getNodeTable(), _portInstance,   1, _vector);
        addVectorVarbind(agentRef.getPortTable(), _inst,   1, _vector);
		addVectorVarbind(agentRef.getPortTable(), _inst,   8, _vector);
		addVectorVarbind(agentRef.getPortTable(), _inst,   9, _vector);
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, _vector);
	}

	private boolean sendEdgeStatus(int meshIndex, int nodeIndex, int edgeProviderNode, int portIndex, int trapType){
		Vector _vector = new Vector();
		int _instance[] = {meshIndex};
		int _edgeInstance[] = {meshIndex, nodeIndex};
		// The topology key puts edgeProviderNode before portIndex; swapping them would read a
		// different row.
		int _inst[] = {meshIndex, nodeIndex, edgeProviderNode, portIndex};
		addVectorVarbind(agentRef.getMeshConfigTable(), _instance,   1, _vector);
        addVectorVarbind(agentRef.getNodeTable(), _edgeInstance,   1, _vector);
		addVectorVarbind(agentRef.getMeshTopologyTable(), _inst,   1, _vector);
		return sendNotification(MESH_GROUP_TRAP_OID, trapType, _vector);
	}
	private boolean sendConfigConsistenceTrap(int meshIndex, int trapCode) {
	    
	    // Mesh codes read column 19 and radio codes read column 21 of the mesh config row. Any
	    // other code returns false without sending anything.
	    switch(trapCode) {
            case MESH_CONFIG_INCONSISTENT:
                return sendSimpleNotification(agentRef.getMeshConfigTable(), 
                                              meshIndex, 19, MESH_CONFIG_INCONSISTENT);
            case MESH_CONFIG_CONSISTENT:
                return sendSimpleNotification(agentRef.getMeshConfigTable(), 
                                              meshIndex, 19, MESH_CONFIG_CONSISTENT);
            case RADIO_CONFIG_INCONSISTENT:
                return sendSimpleNotification(agentRef.getMeshConfigTable(),
                                              meshIndex, 21,RADIO_CONFIG_INCONSISTENT);
            case RADIO_CONFIG_CONSISTENT:
                return sendSimpleNotification(agentRef.getMeshConfigTable(),
                                              meshIndex, 21,RADIO_CONFIG_CONSISTENT);
            default:
                return false;
	    }
    }	

	/**
	 * Status 1 sends specific trap 1 and status 0 sends 2 under the controller group. Any other
	 * value builds the varbinds but sends nothing, and the result of sendNotification is dropped
	 * either way.
	 */
	public void sendCntrlNodeStatusTrap(int nodeID, int status) {
		Vector _vector = new Vector();
		// These varbinds come straight from the base node table's getVarBind rather than from
		// getVectorVarbind, so no version-based lookup or null filtering applies. A null result
		// would be added as is.
		_vector.add(agentRef.getFtBaseNodeTable().getVarBind(nodeID, 1));
		_vector.add(agentRef.getFtBaseNodeTable().getVarBind(nodeID, 19));
		

		if(status == 1){
			sendNotification(CNTRL_GROUP_TRAP_OID, 1, _vector);
		}else if(status == 0){
			sendNotification(CNTRL_GROUP_TRAP_OID, 2, _vector);
		}
	}
	
	/**
	 * The varbind order is the node's column 1, then the remote IP, then the tunnel type.
	 */
	public void sendCntrlTnlStatusTrap(int nodeID, String tnlRemoteIpAddress, int tunnelType, int status) {
		Vector _vector = new Vector();
		_vector.add(agentRef.getFtBaseNodeTable().getVarBind(nodeID, 1));
		_vector.add(new SnmpVarBind(new SnmpOID(CNTRL_TUNNEL_REMOTE_IP_OID), new SnmpIpAddress(tnlRemoteIpAddress)));
		_vector.add(new SnmpVarBind(new SnmpOID(CNTRL_TUNNEL_TYPE_OID), new SnmpInt(tunnelType)));

		

		// Status 1 maps to specific trap 3 and status 0 to 4; other values send nothing.
		if(status == 1){
			sendNotification(CNTRL_GROUP_TRAP_OID, 3, _vector);
		}else if(status == 0){
			sendNotification(CNTRL_GROUP_TRAP_OID, 4, _vector);
		}
	}
	
	
	public void sendNodeMobilityTrap(int bindingID,int mobStatus,String homeAddress,int bindingType,String connectedInterface,boolean isTrapUp) {
		Vector _vector = new Vector();
		// Each OID is a column prefix with the binding id appended as the row index. For example,
		// bindingID 7 yields .1.3.6.1.4.1.22835.4.5.1.1.1.7 for the status value.
		_vector.add(new SnmpVarBind(new SnmpOID(".1.3.6.1.4.1.22835.4.5.1.1.1."+bindingID), new SnmpInt(mobStatus)));
		_vector.add(new SnmpVarBind(new SnmpOID(".1.3.6.1.4.1.22835.4.5.1.1.2."+bindingID), new SnmpIpAddress(homeAddress)));
		_vector.add(new SnmpVarBind(new SnmpOID(".1.3.6.1.4.1.22835.4.5.1.1.3."+bindingID), new SnmpInt(bindingType)));
		_vector.add(new SnmpVarBind(new SnmpOID(".1.3.6.1.4.1.22835.4.5.1.1.4."+bindingID), new SnmpIpAddress(connectedInterface)));
		
		// Up sends specific trap 5 and down sends 6 under the controller group OID.
		if(isTrapUp){
			sendNotification(CNTRL_GROUP_TRAP_OID, 5, _vector);
		}else {
			sendNotification(CNTRL_GROUP_TRAP_OID, 6, _vector);
		}
	}
		
	
	
	
	
    private boolean sendVapConfigConsistenceTrap(String vapName, int trapCode) {
        
        // Both codes read column 22 of the VAP group config row; unknown codes return false and
        // nothing is sent.
        switch(trapCode) {
            case VAP_CONFIG_INCONSISTENT:
                return sendSimpleNotification(agentRef.getVapGroupConfigTable(), 
                                              vapName, 22, VAP_CONFIG_INCONSISTENT);
            case VAP_CONFIG_CONSISTENT:
                return sendSimpleNotification(agentRef.getVapGroupConfigTable(), 
                                              vapName, 22, VAP_CONFIG_CONSISTENT);
            
            default:
                return false;
        }
    }   
	
    
    /**
     * The smallest mesh trap: mesh config column 1 for {meshIndex} under the mesh group OID.
     */
    private boolean sendSimpleNotification(int meshIndex, int trapType) {
        Vector _vector = new Vector();

        int _meshInst[] = {meshIndex};
        addVectorVarbind(agentRef.getMeshConfigTable(), 
                _meshInst,   1, _vector);

        return sendNotification(MESH_GROUP_TRAP_OID, trapType, _vector);

    }
    /**
     * AP counterpart of the simple mesh trap, carrying only AP table column 1.
     */
    private boolean sendSimpleApNotification(int apIndex, int trapType) {
        Vector _vector = new Vector();
        int _apInst[] = {apIndex};
        addVectorVarbind(agentRef.getApTable(), _apInst,    1, _vector);
        return sendNotification(AP_GROUP_TRAP_OID, trapType, _vector);
    }
    
    private boolean sendSimpleNotification(String configuredName, int trapType) {
        Vector _vector = new Vector();

        // Converts the configured VAP name into the instance index array that keys the VAP group
        // config row.
        int _inst[] = ConversionUtils.vapNameToInstArray(configuredName);
        addVectorVarbind(agentRef.getVapGroupConfigTable(), 
                    _inst,   1, _vector);

        return sendNotification(AP_GROUP_TRAP_OID, trapType, _vector);

    }
    
    /**
     * Adds the node row's column 1 at {meshIndex, nodeId} after the mesh column.
     */
    private boolean sendSimpleNotification(int meshIndex,  int nodeId, int trapType) {
        Vector _vector = new Vector();

        int _meshInst[] = {meshIndex};
        int _nodeInst[] = {meshIndex, nodeId};
        addVectorVarbind(agentRef.getMeshConfigTable(), 
                 _meshInst,   1, _vector);
        addVectorVarbind(agentRef.getNodeTable(), 
                  _nodeInst,   1, _vector);

        return sendNotification(MESH_GROUP_TRAP_OID, trapType, _vector);

    }

    
    /**
     * The handler is read at instance {meshIndex}, so it must be a table indexed by mesh alone.
     * Passing the mesh config table, as the callers do, sends two columns of one row.
     */
    private boolean sendSimpleNotification(RenratorTableRequestHandler handler, int meshIndex,  int columnId, int trapType) {
        Vector _vector = new Vector();

        int _meshInst[] = {meshIndex};
        addVectorVarbind(agentRef.getMeshConfigTable(), 
                _meshInst,   1, _vector);
        addVectorVarbind(handler, _meshInst,   columnId, _vector);

        return sendNotification(MESH_GROUP_TRAP_OID, trapType, _vector);

    }
    
    /**
     * The handler is read at the VAP instance array, so it must be indexed the same way as the VAP
     * group config table.
     */
    private boolean sendSimpleNotification(RenratorTableRequestHandler handler, String configuredName,  int columnId, int trapType) {
        Vector _vector = new Vector();

        int _vapInst[] = ConversionUtils.vapNameToInstArray(configuredName);
        addVectorVarbind(agentRef.getVapGroupConfigTable(), 
                _vapInst,   1, _vector);
        addVectorVarbind(handler, _vapInst,   columnId, _vector);

        return sendNotification(AP_GROUP_TRAP_OID, trapType, _vector);
    }

    /**
     * The handler is read at {meshIndex, nodeIndex}, so it must share the node table's two-part
     * index.
     */
    private boolean sendSimpleNotification(RenratorTableRequestHandler handler, int meshIndex,  int nodeIndex, int columnId, int trapType) {
        Vector _vector = new Vector();

        int _meshInst[] = {meshIndex};
        int _nodeInst[] = {meshIndex, nodeIndex};
        addVectorVarbind(agentRef.getMeshConfigTable(), 
                 _meshInst,   1, _vector);
        addVectorVarbind(agentRef.getNodeTable(), 
                  _nodeInst,   1, _vector);
        addVectorVarbind(handler, _nodeInst,   columnId, _vector);

        return sendNotification(MESH_GROUP_TRAP_OID, trapType, _vector);

    }
       
	/**
	 * Sends the trap to the registered targets; V3 goes through the trap service,
	 * V1/V2 are sent directly to the forwarding table entries
	 */
    
	public boolean sendNotification(String enterpriseOid, int specificType, Vector _vector){
		// The trap type is 0 when SnmpAgentInitializer.getTargetComNotifSupport() is true and 1
		// otherwise. It only feeds the TrapRequestEvent used on the trap service path.
		int trapType;
		if(SnmpAgentInitializer.getTargetComNotifSupport())
			trapType = 0;
		else
			trapType = 1;

		TrapRequestEvent trapEvent = 
				new TrapRequestEvent (this, _vector, trapType, enterpriseOid, specificType);
		// The uptime is stamped on the event here; the V1/V2 path reads the uptime again in
		// sendTrap.
		trapEvent.setTimeTicks(agentRef.getUpTime());

		// With no trap service or zero targets nothing is sent, and the method still returns true.
		if(trapListener != null && agentRef.getTargetCount() >0) {
			// Only the exact string V3 uses the trap service; every other version string goes
			// through sendTrap.
			if(agentRef.getSnmpVersion().equals("V3"))  
				trapListener.sendTrap(trapEvent);
			else 
				sendTrap(enterpriseOid, specificType, _vector);
			// The out-traps counter grows once per notification, not per destination, whatever
			// happened in the individual sends. False is returned only if the increment itself
			// throws.
			try{
				agentRef.incrementSnmpOutTraps();
			}catch(Exception e) {
				Debug.error(e);
				NmsLogManager.getLogger().info("Trap sent failed : "+e);
				return false;
			}
		}
		return true;
	}
	
	/** 
	 * Method to send a v1 or v2c Trap to every entry of the forwarding table 
	 */
	private void sendTrap(String enterpriseOid, int specificType, Vector _vector) {
		SnmpPDU pdu = new SnmpPDU();
		// Any version string other than V1 builds a v2 trap here.
		if(agentRef.getSnmpVersion().equals("V1")) {
			// (byte) -92 is 0xA4, the SNMPv1 Trap-PDU tag, and version 0 is SNMPv1. Generic trap 6
			// is enterpriseSpecific, so the receiver identifies the event by enterprise OID plus
			// specific type.
			pdu.setCommand((byte) -92);
			pdu.setVersion(0);
			pdu.setUpTime(agentRef.getUpTime());
			pdu.setEnterprise(new SnmpOID(enterpriseOid));
			pdu.setTrapType(6);
			pdu.setSpecificType(specificType);
			pdu.setAgentAddress(this.trapSource);
		}else {  //sending v2 type trap
			// (byte) -89 is 0xA7, the SNMPv2-Trap PDU tag, and version 1 is SNMPv2c. This PDU has
			// no enterprise field, so the event identity travels in the first two varbinds
			// instead.
			pdu.setCommand((byte) -89);
			pdu.setVersion(1);
			
			SnmpVarBind upVB = null;
			try{
				// sysUpTime.0 comes first in a v2 trap. Tag 67 (0x43) is TimeTicks, built from the
				// uptime's decimal string.
				upVB = new SnmpVarBind(new SnmpOID(".1.3.6.1.2.1.1.3.0"), SnmpVar.createVariable(agentRef.getUpTime()+"",  (byte) 67));
			}catch (Exception e) {
				NmsLogManager.getLogger().severe("error while creating trap pdu");
			}
			pdu.addVariableBinding(upVB);
			// snmpTrapOID.0 comes second. Its value appends the specific type to the enterprise
			// OID, so MESH_DOWN becomes .1.3.6.1.4.1.22835.1.16.1.
			pdu.addVariableBinding(new SnmpVarBind(
					new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0"), new SnmpOID(enterpriseOid+"."+specificType)));
		}
		// The event varbinds follow the header ones in the order the sender added them.
		for (int i = 0; i < _vector.size(); i++) {
			pdu.addVariableBinding((SnmpVarBind) _vector.get(i));
		}
		ForwardingTable table = agentRef.getV1V2ForwardingTable();
		UDPProtocolOptions options = new UDPProtocolOptions();
		// One PDU and one options object are reused for every row. Host, port and community are
		// overwritten before each send, so each manager gets its own community string.
		for (int i = 0; i < table.getNumRows(); i++) {
			try {
				ForwardingEntry entry = table.getForwardingEntry(i);
				options.setRemoteHost(entry.getV1v2ManagerHost());
				options.setRemotePort(entry.getV1v2ManagerPort());
				pdu.setCommunity(entry.getV1v2ManagerCommunity());
				trapSession.setProtocolOptions(options);
				trapSession.send(pdu);
            } 
            catch (SnmpException e) {
                e.printStackTrace();
                NmsLogManager.getLogger().info("trap is not sent:"+pdu);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	
	/**
	 * Method add varbind to the requested vector
	 */
	private boolean addVectorVarbind(RenratorTableRequestHandler tableHandler, int instance[], int columnId, Vector vector) { 
		// When the lookup fails, nothing is added and false is returned. Callers ignore the
		// result, so a missing row just shortens the trap.
		SnmpVarBind vectorVB = getVectorVarbind(tableHandler, instance, columnId);
		if ( vectorVB != null ) {
			vector.add(vectorVB); 
			return true;
		}else return false;
	}
	
	/**
	 * Scalar counterpart of addVectorVarbind, with the same skip-on-failure behaviour.
	 */
	private boolean addScalarVarbind(RenratorScalarRequestHandler handler, int columnId, Vector vector) {
		SnmpVarBind vectorVB = getScalarVarbind(handler, columnId);
		if ( vectorVB != null ) {
			vector.add(vectorVB); 
			return true;
		}else return false;
	}
	
	/**
	 * Method to return the requested instance varbind
	 */
	private SnmpVarBind getVectorVarbind(RenratorTableRequestHandler tableHandler, int instance[], int columnId) { 
		SnmpVar var = null;
		SnmpVarBind _vb = null;
		RenratorTableEntry entry = null;
		try{
			// Finds the row by its instance index array through the table's listener. The version
			// string then picks the last getVarbind argument: 0 for V1, 2 for V2, 3 for anything
			// else.
			entry = tableHandler.
					getRenratorTableListener().get(instance);
			if(agentRef.getSnmpVersion().equals("V1"))  var = tableHandler.getVarbind(entry, columnId, false, 0);
			else if(agentRef.getSnmpVersion().equals("V2")) var = tableHandler.getVarbind(entry, columnId, false, 2);
			else var = tableHandler.getVarbind(entry, columnId, false, 3);
		}catch (Exception e) {
			Debug.error(e);
			NmsLogManager.getLogger().info("Could not get varbind : "+e);
			return null;
		}
		// The OID is the table's OID with the column and the row's own instance OID appended, so
		// the receiver sees which row and column the value came from.
		SnmpOID oid = AgentUtil.getColumnarOid(tableHandler.getOidRep(), columnId, entry.getInstanceOID());
		_vb = new SnmpVarBind(oid, var); 
		return _vb;
	}
	
	private SnmpVarBind getScalarVarbind(RenratorScalarRequestHandler handler, int columnId) {
		SnmpVar var = null;
		try{
			// Uses the same version-to-argument mapping as the table lookup: 0 for V1, 2 for V2, 3
			// otherwise.
			if(agentRef.getSnmpVersion().equals("V1")) var = handler.getVarbind(columnId, false, 0);
			else if(agentRef.getSnmpVersion().equals("V2")) var = handler.getVarbind(columnId, false, 2);
			else var = handler.getVarbind(columnId, false, 3);
		}catch (Exception e) {
			Debug.error(e);
			NmsLogManager.getLogger().info("Could not get varbind : "+e);
			return null;
		}
		// A scalar OID is built from the handler's OID and the column alone, with no row instance.
		SnmpOID oid = AgentUtil.getScalarSnmpOID(handler.getOidRep(), columnId);
		return new SnmpVarBind(oid, var);
	}

}
