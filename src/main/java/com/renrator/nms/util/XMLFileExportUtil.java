/*
 * Flattens in-memory mesh and node state into JavaBean objects (WebMesh holding a set of WebNode)
 * and writes them to a file with java.beans.XMLEncoder. The one public method walks a nested map
 * of string key to mesh id to node map. For each node it copies scalar fields from the node's
 * system config and diagnostics onto a WebNode. Repeated or structured sub-configs become lists or
 * maps of String-keyed HashMaps, built inline or by the private grab helpers, which each store one
 * property on the WebNode. Each mesh also gets up to 100 fault log entries, and the collected map
 * of mesh id to WebMesh is encoded as XML.
 */
package com.renrator.nms.util;

import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsFaultLogCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.report.WebMesh;
import com.renrator.nms.report.WebNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.EncryptionObject;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayGroupConfig;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.HybridTrunk;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.tlv.MacFilterConfig;
import com.renrator.nms.tlv.MeshwideMiscConfig;
import com.renrator.nms.tlv.MeshwideVlanConfig;
import com.renrator.nms.tlv.MulticastConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.tlv.NmsIpAddressConfig;
import com.renrator.nms.tlv.NodeEthernetLoopConfig;
import com.renrator.nms.tlv.NodeOtherConfig;
import com.renrator.nms.tlv.NodeRadioConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.NodeToNodePerformance;
import com.renrator.nms.tlv.NodeUserManagement;
import com.renrator.nms.tlv.PortFaults;
import com.renrator.nms.tlv.RadioLicenseConfig;
import com.renrator.nms.tlv.RadioPerf;
import com.renrator.nms.tlv.RedundancyConfig;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.tlv.UserManagement;
import com.renrator.nms.tlv.VirtualMeshConfig;
import com.renrator.nms.tlv.VlanAcl;
import com.renrator.nms.tlv.VlanTrunk;

import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Utility class with the purpose of generating the XML file of mesh data that can be displayed on the web
 */
public class XMLFileExportUtil {

	/**
	 * builds WebMesh and WebNode representations of the given meshes and writes them as XML to the given file
	 * @param meshNodeMap
	 * @param meshMap
	 * @param directory the file the XML is written to
	 * @throws FileNotFoundException
	 * @throws IOException
     */
	public static void getWebNodeRepresentation (HashMap<String, HashMap> meshNodeMap, HashMap<Integer, RenratorMesh> meshMap, File directory) throws FileNotFoundException, IOException {

		// Keyed by the integer mesh id and shared across every outer-map entry, so it grows as
		// each entry is processed; the whole map is what gets encoded.
		HashMap<Integer, WebMesh> webMeshMap = new HashMap<>();

		// Each outer key maps to a HashMap of mesh id to node map; the loop below reads it through
		// that nesting without further type checks.
		Iterator<String> meshIterator = meshNodeMap.keySet().iterator();

		String dfsMeshId = "";
		try {
			NmsResult result = PersistenceManager.getInstance().readDFSKeyFile();
			if(result.getReturnStatus()) {
				dfsMeshId = ParseUtils.parse(result.getValue().toString(), ",").get(1);
			}
		}  catch (Exception e) {
			Debug.error(e);
		}

		// Outer pass over the string keys; if meshNodeMap is empty this body never runs and no
		// file is created or written.
		while (meshIterator.hasNext()) {


			String ip = meshIterator.next();

			// Looked up with a key taken from the key set, so the entry exists; a null value
			// stored under it would throw on the next line.
			HashMap<Integer, HashMap> meshidmap = meshNodeMap.get(ip);

			Iterator<Integer> meshIdIterator =  meshidmap.keySet().iterator();



			while (meshIdIterator.hasNext()) {

				int meshId = meshIdIterator.next();

				// Every mesh id found in meshNodeMap must also be present in meshMap, otherwise
				// mesh is null and the following calls throw NullPointerException.
				RenratorMesh mesh = meshMap.get(meshId);

				// The id reported by the mesh object itself, kept for the fault log lookup after
				// the node loop, while the WebMesh id below comes from the map key.
				int remoteMeshId = mesh.getMeshId();

				WebMesh webMesh =  new WebMesh();

				webMesh.setMeshId(String.valueOf(meshId));

				// IP values are stored on the web beans as their text form via
				// RenratorIpAddress.getIpAddressString rather than in their raw representation.
				webMesh.setMeshIp (RenratorIpAddress.getIpAddressString(mesh.getMeshIp() )) ;

				// The mesh must have a head node; its IP becomes the mesh head IP shown alongside
				// the mesh IP.
				webMesh.setMeshHeadIp(RenratorIpAddress.getIpAddressString(mesh.getHeadNode().getNodeIp()));

				// Raw node map for this mesh; each value is cast to NmsNode below, so any other
				// value type throws ClassCastException.
				HashMap map = meshidmap.get(meshId);

				Iterator iter = map.keySet().iterator();

				while (iter.hasNext()) {

					NmsNode n = (NmsNode) map.get(iter.next());

					WebNode webNode = new WebNode();

					webNode.setNodeIp(RenratorIpAddress.getIpAddressString(n.getNodeIp()));

					webNode.setRetryCount(n.getRetryCount());

					webNode.setNumRadios(n.getNumRadios());



					// The node system config and its nested Nmc, Nce, NodeChannelUsage and Oc
					// parts are dereferenced repeatedly without checks, so each must be non-null
					// for every node.
					webNode.setNodeType(n.getNodeSysConfig().getNodeType());
					webNode.setSoftwareVer(n.getNodeSysConfig().getNmc().getSoftwareVer());
					webNode.setUncommitedVer(n.getNodeSysConfig().getNmc().getUncommitedVer());
					webNode.setDispName(n.getNodeSysConfig().getNmc().getDispName());
					webNode.setSerNo(n.getNodeSysConfig().getNmc().getSerNo());
					webNode.setModelNo(n.getNodeSysConfig().getNmc().getModelNo());
					webNode.setLocation(n.getNodeSysConfig().getNmc().getLocation());
					webNode.setBootVer(n.getNodeSysConfig().getNmc().getBootVer());
					webNode.setCountryCode(n.getNodeSysConfig().getNmc().getCountryCode());
					webNode.setPhyLocX(n.getNodeSysConfig().getNmc().getPhyLocX());
					webNode.setPhyLocY(n.getNodeSysConfig().getNmc().getPhyLocY());
					webNode.setPhyLocA(n.getNodeSysConfig().getNmc().getPhyLocA());
					webNode.setNodeMemSize(n.getNodeSysConfig().getNmc().getNodeMemSize());
					webNode.setNodeFlashSize(n.getNodeSysConfig().getNmc().getNodeFlashSize());
					webNode.setRolloverVer(n.getNodeSysConfig().getNmc().getRolloverVer());
					webNode.setResetReason(n.getNodeSysConfig().getNmc().getResetReason());
					webNode.setResetReasonStr(n.getNodeSysConfig().getNmc().getResetReasonStr());
					webNode.setReset_additional_info(n.getNodeSysConfig().getNmc().getReset_additional_info());
					webNode.setLastSetConfigTime(n.getNodeSysConfig().getNmc().getLastSetConfigTime());
					webNode.setProdSubId(n.getNodeSysConfig().getNmc().getProdSubId());
					webNode.setHwVersion(n.getNodeSysConfig().getNmc().getHwVersion());

					webNode.setLatitude(n.getNodeSysConfig().getNmc().getLatitude());
					webNode.setLongitude(n.getNodeSysConfig().getNmc().getLongitude());
					webNode.setAltitude(n.getNodeSysConfig().getNmc().getAltitude());
					webNode.setHeight(n.getNodeSysConfig().getNmc().getHeight());

					webNode.setSvnVersion(n.getNodeSysConfig().getNmc().getSvnVersion());

					// Ethernet-level details come from the Nce part: MAC addresses, port count,
					// QoS type and range.
					webNode.setMacAddr(n.getNodeSysConfig().getNce().getMacAddresses());
					webNode.setPortCount(n.getNodeSysConfig().getNce().getPortCount());
					webNode.setQosType(n.getNodeSysConfig().getNce().getQosType());
					webNode.setRange(n.getNodeSysConfig().getNce().getRange());


					// Channel usage fields describe one radio index and its channel request and
					// analysis settings, copied as single values rather than a list.
					webNode.setRadioIndex(n.getNodeSysConfig().getNodeChannelUsage().getRadioIndex());
					webNode.setOpType(n.getNodeSysConfig().getNodeChannelUsage().getOpType());
					webNode.setReqType(n.getNodeSysConfig().getNodeChannelUsage().getReqType());
					webNode.setRadioChan(n.getNodeSysConfig().getNodeChannelUsage().getRadioChan());
					webNode.setRadioMode(n.getNodeSysConfig().getNodeChannelUsage().getRadioMode());
					webNode.setNumChan(n.getNodeSysConfig().getNodeChannelUsage().getNumOfChan());
					webNode.setAnalysisType(n.getNodeSysConfig().getNodeChannelUsage().getAnalysisType());
					// License counters, serial, boot time, TLV version and uptime all come from
					// the other-config part, which is also passed to grabNodeOtherConfigDetails
					// below.
					webNode.setLicenseDays(n.getNodeSysConfig().getOc().getNodeLicenseDays());

					webNode.setLicenseReboots(n.getNodeSysConfig().getOc().getNodeLicenseReboots());
					webNode.setLicenseTime(n.getNodeSysConfig().getOc().getLicenseTime());
					webNode.setNodeSerial(n.getNodeSysConfig().getOc().getNodeSerial());
					webNode.setNodeBootupTime(n.getNodeSysConfig().getOc().getNodeBootupTime());
					webNode.setTlvVersion(n.getNodeSysConfig().getOc().getTlvVersionComplete());
					webNode.setNodeUpTime(n.getNodeSysConfig().getOc().getUptime());

					// One map per interface manager entry with keys portSpeed, portDuplex, portPri
					// and portAutoNeg; a null array leaves the list empty, so the node always
					// receives a list.
					ArrayList<HashMap<String, Object>> imcList = new ArrayList<>();

					InterfaceManagerConfig[] imcArr = n.getNodeSysConfig().getIm();

					if (imcArr != null) {

						for (int i=0; i<imcArr.length; i++) {

							HashMap imcHash = new HashMap();

							InterfaceManagerConfig config = imcArr[i];

							imcHash.put("portSpeed", config.getPortSpeed());

							imcHash.put("portDuplex", config.getPortDuplex());

							imcHash.put("portPri", config.getPortPriority());

							imcHash.put("portAutoNeg", config.getPortAutoNeg());

							imcList.add(imcHash);
						}
					}

					webNode.setImcList(imcList);

					// ESSID comes from the mesh radio config, and the remaining fields in this run
					// come from the meshwide misc config (Mmc), which must be non-null.
					webNode.setEssid(n.getNodeSysConfig().getMc().getNrc().getEssid());

					webNode.setUserSpecifiedMeshId(n.getNodeSysConfig().getMc().getMmc().getUserSpecifiedMeshId());

					webNode.setStatsCollectTime(n.getNodeSysConfig().getMc().getMmc().getStatsCollectTime());

					webNode.setPriorityEnable(n.getNodeSysConfig().getMc().getMmc().getPriorityEnable());

					webNode.setCongestionControl(n.getNodeSysConfig().getMc().getMmc().getCongestionControl());

					webNode.setReserveMac(n.getNodeSysConfig().getMc().getMmc().getReserveMac());

					webNode.setVrrpState(n.getNodeSysConfig().getMc().getMmc().getVrrpState());

					webNode.setTunnelQosLow(n.getNodeSysConfig().getMc().getMmc().getTunnelQosLow());

					webNode.setTunnelQosMed(n.getNodeSysConfig().getMc().getMmc().getTunnelQosMed());

					webNode.setTunnelQosHigh(n.getNodeSysConfig().getMc().getMmc().getTunnelQosHigh());

					webNode.setTunnelQosNms(n.getNodeSysConfig().getMc().getMmc().getTunnelQosNms());

					webNode.setTunnelQosControl(n.getNodeSysConfig().getMc().getMmc().getTunnelQosControl());

					webNode.setDfsEnabled((byte) 0);

					webNode.setRoamingMode(n.getNodeSysConfig().getMc().getMmc().getRoamingMode());

					webNode.setMobilityDomain(n.getNodeSysConfig().getMc().getMmc().getMobilityDomain());

					webNode.setInterOperability(n.getNodeSysConfig().getMc().getMmc().getInterOperability());

					webNode.setLeoGeminiInterOperability(n.getNodeSysConfig().getMc().getMmc().getLeoGeminiInterOperability());

					webNode.setStpBpduState(n.getNodeSysConfig().getMc().getMmc().getStpBpduState());


					// Each grab helper builds one map or list from a sub-config and stores it on
					// the WebNode under its own property, so their relative order does not affect
					// the result.
					grabMeshWideRadioConfigDetails(webNode, n.getNodeSysConfig().getMc().getNrc());

					grabMeshEncryptionConfigDetails(webNode, n.getNodeSysConfig().getMc().getEo());

					grabNodeOtherConfigDetails(webNode, n.getNodeSysConfig().getOc());

					grabBridgeGroupDetails(webNode, n.getNodeSysConfig().getMc().getBridgeGroupConfig());


					// Multicast entries are exported only when the meshwide multicast state equals
					// 1; for any other value the multicast list property is never set on this
					// node.
					if(n.getNodeSysConfig().getMc().getMmc().getMCastState()==1) {
						grabMulticastConfigDetails(webNode, n.getNodeSysConfig().getMc().getMulticastConfig());
					}

					grabMacFilterConfigDetails(webNode, n.getNodeSysConfig().getMc().getMacFilterConfig());

					grabNmsIpAddressConfig(webNode, n.getNodeSysConfig().getMc().getNia());

					grabUserManagement(webNode, n.getNodeSysConfig().getMc().getUm());


					// The misc config map combines meshwide settings with the node Ethernet loop
					// config, and both objects must be non-null.
					grabMeshwideMiscConfig(webNode, n.getNodeSysConfig().getMc().getMmc(),
							n.getNodeSysConfig().getMc().getNodeEthLoopCfg());

					grabNodeUserManagement(webNode, n.getNodeSysConfig().getMc().getNum());

					grabMeshWideVlanConfig(webNode, n.getNodeSysConfig().getMc().getMvc());

					grabVirtualMeshConfig(webNode, n.getNodeSysConfig().getMc().getVirtualMeshConfig());

					// Gateway group entries become maps keyed grpId, grpName and numIntf; a null
					// array yields an empty list.
					ArrayList<HashMap<String, Object>> ggcList = new ArrayList<>();

					GatewayGroupConfig[] ggcArr = n.getNodeSysConfig().getMc().getGgc();

					if (ggcArr != null) {

						for (int i=0; i<ggcArr.length; i++) {

							HashMap ggcHashMap = new HashMap();

							GatewayGroupConfig config = ggcArr[i];

							ggcHashMap.put("grpId", config.getGrpId());

							ggcHashMap.put("grpName", config.getGrpName());

							ggcHashMap.put("numIntf", config.getNumIntf());

							ggcList.add(ggcHashMap);
						}
					}
					webNode.setGgcList(ggcList);

					ArrayList<HashMap<String, Object>> nsrc2List = new ArrayList<>();

					// Per-radio settings, one map per radio entry; a null array gives an empty
					// list.
					NodeSpecificRadioConfig2[] nsrc2Arr = n.getNodeSysConfig().getNodeSpecificRadioConfig2();

					if (nsrc2Arr != null) {

						for (int i=0; i<nsrc2Arr.length; i++) {

							HashMap nsrcMap = new HashMap();

							NodeSpecificRadioConfig2 config = nsrc2Arr[i];

							nsrcMap.put("radioMacAddr", config.getRadioMacAddr());

							nsrcMap.put("antennaType", config.getAntennaType());

							nsrcMap.put("radioTxPower", config.getRadioTxPower());

							nsrcMap.put("serialNum", config.getSerialNum());

							nsrcMap.put("type", config.getType());

							// Adds a readable radio type next to the raw type code, derived by the
							// static NodeSpecificRadioConfig2.getRadioTypeString from the boxed
							// type value.
							nsrcMap.put("stringType",
									NodeSpecificRadioConfig2.getRadioTypeString(Integer.valueOf(config.getType())));

							nsrcMap.put("antennaDiversity", config.getAntennaDiversity());

							nsrcMap.put("radioRate", config.getRadioRate());

							nsrcMap.put("manualOverrideRadioFlag", config.getManualOverrideRadioFlag());

							nsrcMap.put("manualOverrideRadioMode", config.getManualOverrideRadioMode());

							nsrcMap.put("manualOverrideRadioChan", config.getManualOverrideRadioChan());

							nsrcMap.put("manualOverrideRadioChanBW", config.getManualOverrideRadioChanBW());

							nsrcMap.put("antennaGain", config.getAntennaGain());

							nsrcMap.put("fragThreshold", config.getFragThreshold());

							nsrcMap.put("guardInterval", config.getGuardInterval());

							nsrcMap.put("aggregationState", config.getAggregationState());

							nsrc2List.add(nsrcMap);
						}
					}
					webNode.setNsrc2List(nsrc2List);

					// Ethernet Shortcut Configuration

					ArrayList<HashMap<String, Object>> ethShortcutList = new ArrayList<>();

					// Unlike the array-backed configs, the Ethernet shortcut entries are held in
					// an ArrayList, so the loop indexes by size() and get(i).
					ArrayList<EthernetShortcutConfig> esArr = n.getNodeSysConfig().getEthernetShortcutConfig();

					if (esArr != null) {

						for (int i=0; i < esArr.size(); i++) {

							HashMap esMap = new HashMap();

							EthernetShortcutConfig config = esArr.get(i);

							esMap.put("portNum", config.getPortNum());

							esMap.put("tunnelName", config.getTunnelName());

							esMap.put("localIp", config.getLocalIp());

							esMap.put("localMask", config.getLocalMask());

							esMap.put("localGw", config.getLocalGw());

							esMap.put("remoteIp", config.getRemoteIp());

							esMap.put("encryptionState", config.getEncryptionState());

							esMap.put("encrKey", "");

							esMap.put("capacity", config.getCapacity());

							esMap.put("logicalIf", config.getLogicalIf());

							esMap.put("mtuType", config.getMtuType());

							ethShortcutList.add(esMap);
						}
					}
					webNode.setEthernetShortcutList(ethShortcutList);

					// Link Elimation Config
					ArrayList<HashMap<String, Object>> linkElimationList = new ArrayList<>();

					// Link elimination entries pair a neighbor IP with local and remote interface
					// indexes; a null list gives an empty result.
					ArrayList<LinkEliminationConfig> linkArr = n.getNodeSysConfig().getLinkEliminationConfig();

					if (linkArr != null) {

						for (int i=0; i < linkArr.size(); i++) {

							HashMap linkMap = new HashMap();

							LinkEliminationConfig config = linkArr.get(i);

							linkMap.put("neighborIpAddr", config.getNeighborIpAddr());

							linkMap.put("lifIndex", config.getLifIndex());

							linkMap.put("rifIndex", config.getRifIndex());

							linkElimationList.add(linkMap);
						}
					}
					webNode.setLinkEliminationList(linkElimationList);

					// Vlan Trunk Configuration
					ArrayList<HashMap<String, Object>> vtList = new ArrayList<>();

					// VLAN trunk entries per interface index, with management and native VLAN
					// values; a null array gives an empty list.
					VlanTrunk[] vtArr = n.getNodeSysConfig().getVt();

					if (vtArr != null) {

						for (int i=0; i<vtArr.length; i++) {

							HashMap vtMap = new HashMap();

							VlanTrunk config = vtArr[i];

							vtMap.put("ifIndex", config.getIfIndex());

							vtMap.put("trunk", config.getTrunk());

							vtMap.put("mgmtFlag", config.getMgmtFlag());

							vtMap.put("mgmtId", config.getMgmtId());

							vtMap.put("nativeVlanId", config.getNativeVlanId());

							vtList.add(vtMap);
						}
					}
					webNode.setVtList(vtList);

					// Only these three node kinds get gateway, VLAN, ACL, trunk and license
					// sections; any other NmsNode subclass skips the whole block, and those
					// WebNode properties are left unset.
					if (n instanceof LeoNmsNode || n instanceof LeoAceNmsNode || n instanceof GeminiNmsNode) {

						// These three locals are filled inside the kind-specific branches and
						// consumed after them; a branch that does not assign one leaves it null.
						NewGatewayServerConfig ngscConfig = null;

						NewGatewayInterfaceConfig ngic = null;

						DualRadioVlanConfig[] dualVlanArr = null;

						// The system config is cast to the subtype matching the node class, so a
						// Leo node must carry a LeoNodeSysConfig or the cast throws
						// ClassCastException.
						if (n instanceof LeoNmsNode) {
							LeoNodeSysConfig l = (LeoNodeSysConfig) n.getNodeSysConfig();

							ngscConfig = l.getNewGatewayServerConfig();

							ngic = l.getNewGatewayInterfaceConfig();

							dualVlanArr = l.getVlanConfig();

							HashMap rgcMap = new HashMap();

							// Only Leo nodes export redundancy settings; the redundancy config is
							// read without a null check, so it must exist.
							RedundancyConfig redundancyConfig = l.getRedundancyConfig();

							rgcMap.put("redundancyState", redundancyConfig.getRedundancyState());

							rgcMap.put("vrrpId", redundancyConfig.getVrrpId());

							rgcMap.put("gwServerType", redundancyConfig.getGwServerType());

							rgcMap.put("priIpAddress", redundancyConfig.getPriIpAddress());

							rgcMap.put("secIpAddress", redundancyConfig.getSecIpAddress());

							rgcMap.put("stpDelay", redundancyConfig.getStpDelay());

							webNode.setRedundancyConfigMap(rgcMap);

							// ACL Configuration
							ArrayList<HashMap<String, Object>> vaList = new ArrayList<>();

							// ACL entries are a state plus an ACL list per entry; a null array
							// still sets an empty list.
							VlanAcl[] vaArr = l.getVlanAcl();

							if (vaArr != null) {

								for (int i=0; i<vaArr.length; i++) {

									HashMap vaMap = new HashMap();

									VlanAcl config = vaArr[i];

									vaMap.put("aclState", config.getAclState());

									vaMap.put("aclList", config.getAclList());

									vaList.add(vaMap);
								}
							}
							webNode.setVaList(vaList);

							//HT
							ArrayList<HashMap<String, Object>> htList = new ArrayList<>();

							// Hybrid trunk entries; unlike the other lists, setHtList is called
							// only when the array is non-null, so a null array leaves the property
							// at whatever the WebNode already holds.
							HybridTrunk[] htArr = l.getHybridTrunk();

							if (htArr != null) {

								for (int i=0; i < htArr.length; i++) {

									HashMap htMap = new HashMap();

									HybridTrunk config = htArr[i];

									htMap.put("ifIndex", config.getIfIndex());

									htMap.put("trunk", config.getTrunk());

									htList.add(htMap);
								}
								webNode.setHtList(htList);
							}

							HashMap rlcMap = new HashMap();

							// The full set of license flag and key pairs is copied for Leo nodes;
							// the license config must be non-null.
							RadioLicenseConfig rlc = l.getRadioLicenseConfig();

							rlcMap.put("licenseFlag", rlc.getLicenseFlag());

							rlcMap.put("licenseKey", rlc.getLicenseKey());

							rlcMap.put("nModeLicenseFlag", rlc.getNModeLicenseFlag());

							rlcMap.put("nModeLicenseKey", rlc.getNModeLicenseKey());

							rlcMap.put("mgmtLicenseFlag", rlc.getMgmtLicenseFlag());

							rlcMap.put("mgmtLicenseKey", rlc.getMgmtLicenseKey());

							rlcMap.put("meshLicenseFlag", rlc.getMeshLicenseFlag());

							rlcMap.put("meshLicenseKey", rlc.getMeshLicenseKey());

							rlcMap.put("mobilityLicenseFlag", rlc.getMobilityLicenseFlag());

							rlcMap.put("mobilityLicenseKey", rlc.getMobilityLicenseKey());

							webNode.setRadioLicenseMap(rlcMap);


						} else if (n instanceof LeoAceNmsNode) {
							// LeoAce nodes supply no gateway server config and no redundancy
							// config, so ngscConfig stays null and no ngsc map is set for them.
							LeoAceNodeSysConfig l = (LeoAceNodeSysConfig) n.getNodeSysConfig();

							ngic = l.getNewGatewayInterfaceConfig();

							dualVlanArr = l.getVlanConfig();

							// ACL Configuration
							ArrayList<HashMap<String, Object>> vaList = new ArrayList<>();

							VlanAcl[] vaArr = l.getVlanAcl();

							if (vaArr != null) {

								for (int i=0; i<vaArr.length; i++) {

									HashMap vaMap = new HashMap();

									VlanAcl config = vaArr[i];

									vaMap.put("aclState", config.getAclState());

									vaMap.put("aclList", config.getAclList());

									vaList.add(vaMap);
								}
							}
							webNode.setVaList(vaList);

							//HT
							ArrayList<HashMap<String, Object>> htList = new ArrayList<>();

							HybridTrunk[] htArr = l.getHybridTrunk();

							if (htArr != null) {

								for (int i=0; i < htArr.length; i++) {

									HashMap htMap = new HashMap();

									HybridTrunk config = htArr[i];

									htMap.put("ifIndex", config.getIfIndex());

									htMap.put("trunk", config.getTrunk());

									htList.add(htMap);
								}
								webNode.setHtList(htList);
							}

							HashMap rlcMap = new HashMap();

							RadioLicenseConfig rlc = l.getRadioLicenseConfig();

							rlcMap.put("licenseFlag", rlc.getLicenseFlag());

							rlcMap.put("licenseKey", rlc.getLicenseKey());

							rlcMap.put("nModeLicenseFlag", rlc.getNModeLicenseFlag());

							rlcMap.put("nModeLicenseKey", rlc.getNModeLicenseKey());

							rlcMap.put("mgmtLicenseFlag", rlc.getMgmtLicenseFlag());

							rlcMap.put("mgmtLicenseKey", rlc.getMgmtLicenseKey());

							rlcMap.put("meshLicenseFlag", rlc.getMeshLicenseFlag());

							rlcMap.put("meshLicenseKey", rlc.getMeshLicenseKey());

							rlcMap.put("mobilityLicenseFlag", rlc.getMobilityLicenseFlag());

							rlcMap.put("mobilityLicenseKey", rlc.getMobilityLicenseKey());

							webNode.setRadioLicenseMap(rlcMap);


						} else if (n instanceof GeminiNmsNode) {


							// Gemini nodes have gateway server, interface and VLAN configs like
							// Leo, but no ACL or hybrid trunk export.
							GeminiNodeSysConfig l = (GeminiNodeSysConfig) n.getNodeSysConfig();

							ngscConfig = l.getNewGatewayServerConfig();

							ngic = l.getNewGatewayInterfaceConfig();

							dualVlanArr = l.getVlanConfig();

							// Only the management license flag and key are exported for Gemini
							// nodes, not the other license pairs.
							HashMap rlcMap = new HashMap();

							RadioLicenseConfig config = l.getRadioLicenseConfig();

							rlcMap.put("mgmtLicenseFlag", config.getMgmtLicenseFlag());

							rlcMap.put("mgmtLicenseKey", config.getMgmtLicenseKey());

							webNode.setRadioLicenseMap(rlcMap);
						}

						// The gateway server map is stored only when a config was found, which in
						// practice excludes LeoAce nodes.
						HashMap ngscMap = new HashMap();

						if (ngscConfig != null) {

							ngscMap.put("groupId", ngscConfig.getGroupId());

							ngscMap.put("groupName", ngscConfig.getGroupName());

							ngscMap.put("numIntf", ngscConfig.getNumIntf());

							ngscMap.put("keyFlag", ngscConfig.getKeyFlag());

							ngscMap.put("keyStr", "");

							ngscMap.put("gwSrvFlag", ngscConfig.getGwSrvFlag());

							ngscMap.put("gwSrvPriIp", ngscConfig.getGwSrvPriIp());

							ngscMap.put("gwSrvSecIp", ngscConfig.getGwSrvSecIp());

							ngscMap.put("gwSrvIpMask", ngscConfig.getGwSrvIpMask());

							ngscMap.put("gwSrvDefaultGwIp", ngscConfig.getGwSrvDefaultGwIp());

							ngscMap.put("gwSrvPortNum", ngscConfig.getGwSrvPortNum());

							ngscMap.put("gwRedundancyFlag", ngscConfig.getGwRedundancyFlag());

							ngscMap.put("nodeType", ngscConfig.getNodeType());

							ngscMap.put("standbyGwIpAddress", ngscConfig.getStandbyGwIpAddress());

							ngscMap.put("activeGwIpAddress", ngscConfig.getActiveGwIpAddress());

							ngscMap.put("mtuState", ngscConfig.getMtuState());

							ngscMap.put("mtuByteSize", ngscConfig.getMtuByteSize());

							ngscMap.put("maxInterface", ngscConfig.getMaxInterface());

							webNode.setNgscMap(ngscMap);
						}


						// The gateway interface config is read with no null check, so every Leo,
						// LeoAce and Gemini node must supply one or this throws
						// NullPointerException.
						HashMap ngicMap = new HashMap();

						ngicMap.put("groupId", ngic.getGroupId());

						ngicMap.put("intfId", ngic.getIntfId());

						ngicMap.put("intfIp", ngic.getIntfIp());

						ngicMap.put("intfIpMsk", ngic.getIntfIpMsk());

						ngicMap.put("intfIpDefgw", ngic.getIntfIpDefgw());

						ngicMap.put("intfPortNum", ngic.getIntfPortNum());

						ngicMap.put("capacity", ngic.getCapacity());

						ngicMap.put("intfSrvPriIp", ngic.getIntfSrvPriIp());

						ngicMap.put("gwRedundancyFlag", ngic.getGwRedundancyFlag());

						ngicMap.put("intfSrvSecIp", ngic.getIntfSrvSecIp());

						ngicMap.put("groupName", ngic.getGroupName());

						ngicMap.put("intfAddFlag", ngic.getIntfAddFlag());

						webNode.setNgicMap(ngicMap);

						// Dual Radio VLAN Configuration
						ArrayList<HashMap<String, Object>> vcList = new ArrayList<>();

						// Dual radio VLAN entries, each with its VLAN info list, PVID and tagged
						// value; a null array gives an empty list.
						if (dualVlanArr != null) {

							for (int i=0; i<dualVlanArr.length; i++) {

								HashMap hm = new HashMap();

								DualRadioVlanConfig config = dualVlanArr[i];

								hm.put("vlanInfoList", config.getVlanInfoList());

								hm.put("pvid", config.getPvid());

								hm.put("tagged", config.getTagged());

								vcList.add(hm);
							}
						}
						webNode.setVcList(vcList);
					}

					// Node performance data
					HashMap npMap = new HashMap();

					// Node performance counters come from the diagnostics Np part; both the
					// diagnostics object and Np must be non-null.
					npMap.put("inPkt", n.getNodeSysDiagnostics().getNp().getInPkt());

					npMap.put("opPkt", n.getNodeSysDiagnostics().getNp().getOpPkt());

					npMap.put("rssi", n.getNodeSysDiagnostics().getNp().getRssi());

					npMap.put("ferErrors", n.getNodeSysDiagnostics().getNp().getFerErrors());

					npMap.put("noiseInterf", n.getNodeSysDiagnostics().getNp().getNoiseInterf());

					npMap.put("retransmit", n.getNodeSysDiagnostics().getNp().getRetransmit());

					npMap.put("wlInPkt", n.getNodeSysDiagnostics().getNp().getWlInPkt());

					npMap.put("wlOpPkt", n.getNodeSysDiagnostics().getNp().getWlOpPkt());

					webNode.setNpMap(npMap);

					HashMap srpMap = new HashMap();

					// Static route performance is exported as a single map, not a list.
					srpMap.put("routeId", n.getNodeSysDiagnostics().getStaticRoutePerf().getRouteId());

					srpMap.put("fwdPkts", n.getNodeSysDiagnostics().getStaticRoutePerf().getFwdPkts());

					srpMap.put("rcvPkts", n.getNodeSysDiagnostics().getStaticRoutePerf().getRcvPkts());

					srpMap.put("srcIp", n.getNodeSysDiagnostics().getStaticRoutePerf().getSrcIp());

					webNode.setSrpMap(srpMap);

					// Neighboring Node Performance data

					ArrayList<HashMap<String, Object>> nnpList = new ArrayList<>();

					// One map per neighbor performance entry, holding its address, packet and byte
					// counters, RSSI, rate, drops, retries, SNR and interface index.
					NodeToNodePerformance[] nnpArr = n.getNodeSysDiagnostics().getNnp();

					if (nnpArr != null) {

						for (int i=0; i<nnpArr.length; i++) {

							HashMap nnpMap = new HashMap();

							NodeToNodePerformance config = nnpArr[i];

							nnpMap.put("numNodes", config.getNumNodes());

							nnpMap.put("nnodeIpAddr", config.getNnodeIpAddr());

							nnpMap.put("nnodeMacAddr", config.getNnodeMacAddr());

							nnpMap.put("opPkts", config.getOpPkts());

							nnpMap.put("ipPkts", config.getIpPkts());

							nnpMap.put("opBytes", config.getOpBytes());

							nnpMap.put("ipBytes", config.getIpBytes());

							nnpMap.put("rssi", config.getRssi());

							nnpMap.put("txRate", config.getTxRate());

							nnpMap.put("opPktsDrp", config.getOpPktsDrp());

							nnpMap.put("totalRetries", config.getTotalRetries());

							nnpMap.put("snr", config.getSnr());

							nnpMap.put("ifIndex", config.getIfIndex());

							nnpList.add(nnpMap);
						}
					}
					webNode.setNnpList(nnpList);

					// Radio performance data
					ArrayList<HashMap<String, Object>> rpList = new ArrayList<>();

					// One map per radio performance record; a null array gives an empty list.
					RadioPerf[] rpArr = n.getNodeSysDiagnostics().getRp();

					if (rpArr != null) {

						for (int i=0; i<rpArr.length; i++) {

							HashMap ntnMap = new HashMap();

							RadioPerf config = rpArr[i];

							ntnMap.put("opPkt", config.getOpPkt());

							ntnMap.put("inPkt", config.getInPkt());

							ntnMap.put("opBytes", config.getOpBytes());

							ntnMap.put("inBytes", config.getInBytes());

							ntnMap.put("drpPkt", config.getDrpPkt());

							ntnMap.put("retPkt", config.getRetPkt());

							ntnMap.put("retFailPkt", config.getRetFailPkt());

							ntnMap.put("txError", config.getTxError());

							ntnMap.put("rxError", config.getRxError());

							ntnMap.put("drpPkt", config.getDrpPkt());

							ntnMap.put("rssi", config.getRssi());

							ntnMap.put("linkQual", config.getLinkQual());

							ntnMap.put("noise", config.getNoise());

							ntnMap.put("useAntennaTx", config.getUseAntennaTx());

							ntnMap.put("useAntennaRx", config.getUseAntennaRx());

							rpList.add(ntnMap);
						}
					}
					webNode.setRpList(rpList);

					HashMap nfMap = new HashMap();

					// Node fault flags and frequency allocation state are copied as one map from
					// the diagnostics Nf part.
					nfMap.put("radioError", n.getNodeSysDiagnostics().getNf().getRadioError());

					nfMap.put("macIfError", n.getNodeSysDiagnostics().getNf().getMacIfError());

					nfMap.put("majorSwError", n.getNodeSysDiagnostics().getNf().getMajorSwError());

					nfMap.put("minorSwError", n.getNodeSysDiagnostics().getNf().getMinorSwError());

					nfMap.put("overTempError", n.getNodeSysDiagnostics().getNf().getOverTempError());

					nfMap.put("lowBatteryError", n.getNodeSysDiagnostics().getNf().getLowBatteryError());

					nfMap.put("radioCardFailError", n.getNodeSysDiagnostics().getNf().getRadioCardFailError());

					nfMap.put("radioConfigFailError", n.getNodeSysDiagnostics().getNf().getRadioConfigFailError());

					nfMap.put("freqAllocState", n.getNodeSysDiagnostics().getNf().getFreqAllocState());

					nfMap.put("numFreqAllocIpAddr", n.getNodeSysDiagnostics().getNf().getNumFreqAllocIpAddr());

					nfMap.put("operFreqMode", n.getNodeSysDiagnostics().getNf().getOperFreqMode());

					nfMap.put("operFreqChan", n.getNodeSysDiagnostics().getNf().getOperFreqChan());

					nfMap.put("operFreqChbw", n.getNodeSysDiagnostics().getNf().getOperFreqChbw());

					webNode.setNfMap(nfMap);

					// Port Fault Data
					ArrayList<HashMap<String, Object>> pfList = new ArrayList<>();

					// One map per port fault record with link status, speed, duplex and
					// auto-negotiation state.
					PortFaults[] pfArr = n.getNodeSysDiagnostics().getPf();

					if (pfArr != null) {

						for (int i=0; i<pfArr.length; i++) {

							HashMap pfMap = new HashMap();
							PortFaults config = pfArr[i];

							pfMap.put("linkStatus", config.getLinkStatus());

							pfMap.put("linkSpeed", config.getLinkSpeed());

							pfMap.put("linkDuplex", config.getLinkDuplex());

							pfMap.put("linkAutoNegState", config.getLinkAutoNegState());

							pfList.add(pfMap);
						}
					}

					webNode.setPfList(pfList);


					// Topology link data
					webNode.setNeighbourLinks(new HashMap<>(n.getNodeSysDiagnostics().getTopo().getNeighborLinks()));

					ArrayList<HashMap<String, Object>> edges = new ArrayList<>();

					// The topology edges map is read through its keys and values, each value cast
					// to TopoEdgeInfo, and the keys themselves are not exported.
					HashMap edgesMap = n.getNodeSysDiagnostics().getTopo().getEdges();

					Iterator it = edgesMap.keySet().iterator();

					while(it.hasNext()) {

						HashMap map1 = new HashMap();

						Object key = it.next();

						TopoEdgeInfo linkInfo = (TopoEdgeInfo) edgesMap.get(key);

						// Each edge becomes a flat map, with the neighbor address converted to
						// text and every other field copied as is.
						map1.put("neighborAddr", RenratorIpAddress.getIpAddressString(linkInfo.getNeighborAddr()));
						map1.put("linkStatus", linkInfo.getLinkStatus());
						map1.put("ifType", linkInfo.getIfType());
						map1.put("upCount", linkInfo.getUpCount());
						map1.put("downCount", linkInfo.getDownCount());
						map1.put("lastEdgeDownTime", linkInfo.getLastEdgeDownTime());
						map1.put("lastEdgeUpTime", linkInfo.getLastEdgeUpTime());
						map1.put("localLogicalIf", linkInfo.getLocalLogicalIf());
						map1.put("localSuperIf", linkInfo.getLocalSuperIf());
						map1.put("localPortNum", linkInfo.getLocalPortNum());
						map1.put("localPif", linkInfo.getLocalPif());
						map1.put("remotePif", linkInfo.getRemotePif());
						map1.put("localVif", linkInfo.getLocalVif());
						map1.put("remoteVif", linkInfo.getRemoteVif());
						map1.put("mobilType", linkInfo.getMobilType());
						map1.put("localMeshId", linkInfo.getLocalMeshId());
						map1.put("verMismatch", linkInfo.getVerMismatch());
						map1.put("gwaySrvState", linkInfo.getGwaySrvState());

						edges.add(map1);
					}

					webNode.setEdges(edges);

					ArrayList<HashMap<String, Object>> downEdges = new ArrayList<>();

					// Down edges are exported the same way, but with a smaller set of fields,
					// omitting counters, timestamps and several interface indexes.
					HashMap downedgesMap = n.getNodeSysDiagnostics().getTopo().getDownEdges();

					Iterator downit = downedgesMap.keySet().iterator();

					while(downit.hasNext()) {

						HashMap map1 = new HashMap();

						Object key = downit.next();

						TopoEdgeInfo linkInfo = (TopoEdgeInfo) downedgesMap.get(key);

						map1.put("neighborAddr", RenratorIpAddress.getIpAddressString(linkInfo.getNeighborAddr()));
						map1.put("linkStatus", linkInfo.getLinkStatus());
						map1.put("localPif", linkInfo.getLocalPif());
						map1.put("remotePif", linkInfo.getRemotePif());
						map1.put("remoteVif", linkInfo.getRemoteVif());
						map1.put("mobilType", linkInfo.getMobilType());
						map1.put("localMeshId", linkInfo.getLocalMeshId());
						map1.put("verMismatch", linkInfo.getVerMismatch());
						map1.put("gwaySrvState", linkInfo.getGwaySrvState());

						downEdges.add(map1);
					}

					webNode.setDownEdges(downEdges);

					// The node joins the mesh's node set; the set is then passed back through the
					// setter.
					Set<WebNode> nodelist = webMesh.getNodeList();

					nodelist.add(webNode);

					webMesh.setNodeList(nodelist);
				}
				// Mesh fault data, at most 100 entries
				HashMap meshFaultsMap = NmsFaultLogCollection.getRemoteInstance(remoteMeshId);

				// Faults are looked up by the mesh object's own id (remoteMeshId), not by the loop
				// key, and the fault map must be non-null.
				Iterator mfIter = meshFaultsMap.keySet().iterator();

				int count = 0;

				// The counter caps the export at 100 faults; which faults are included follows
				// HashMap iteration order, which has no defined sequence.
				while(mfIter.hasNext() && count < 100) {

					Object key1 = mfIter.next();

					HashMap mfHashMap = new HashMap();

					NmsFaultStruct nfs = (NmsFaultStruct) meshFaultsMap.get(key1);

					mfHashMap.put("faultIndexFromStartOfNms", nfs.getFaultIndexFromStartOfNms());
					mfHashMap.put("ip", nfs.getIpAddr());
					// The stored fault time is wrapped in java.util.Date, whose constructor reads
					// it as milliseconds since the epoch.
					mfHashMap.put("date", new Date(nfs.getDate()));
					// Type and severity codes are used as indexes into NmsFaultStruct.fieldNames,
					// so each code must be within that array's bounds.
					mfHashMap.put("type", NmsFaultStruct.fieldNames[nfs.getTypeOfFault()]);
					mfHashMap.put("severity", NmsFaultStruct.fieldNames[nfs.getSeverity()]);
					mfHashMap.put("index", nfs.getIndex());
					mfHashMap.put("description", nfs.getDescription());

					// Fault maps are appended to the mesh's fault list as returned by
					// getMeshFaults.
					webMesh.getMeshFaults().add(mfHashMap);

					count++;
				}
				// The finished WebMesh replaces any earlier entry with the same mesh id, so a mesh
				// id seen under two outer keys keeps only the last one built.
				webMeshMap.put(meshId, webMesh);
			}

			XMLEncoder encoder = null;

			// This runs once per outer entry, and each run reopens and truncates the file, then
			// writes the map accumulated so far; the write after the last entry contains every
			// mesh.
			FileOutputStream fos = new FileOutputStream(directory);

			encoder = new XMLEncoder(fos);

			// XMLEncoder serializes the map through JavaBean properties, so WebMesh, WebNode and
			// every stored value must be encodable as beans or standard types.
			encoder.writeObject(webMeshMap);

			// Closing the encoder also flushes and closes the underlying FileOutputStream.
			encoder.close();
		}
	}

	/**
	 * Mesh-wide radio settings are copied into a map with capitalized keys, including the ESSID
	 * encryption status from both retreiveEssidEncryptStatus and isEssidEncryptStatus.
	 */
	private static void grabMeshWideRadioConfigDetails(WebNode webNode, NodeRadioConfig config) {

		HashMap map = new HashMap();

		map.put("WepFlag", config.getWepFlag());
		map.put("RadioChan", config.getRadioChan());
		map.put("EssidEncryptStatus", config.retreiveEssidEncryptStatus());
		map.put("Essid", config.getEssid());
		map.put("RadioMode", config.getRadioMode());
		map.put("RtsCtsEnableFlag", config.getRtsCtsEnableFlag());
		map.put("RssiThreshold", config.getRssiThreshold());
		map.put("RadioSilenceSilence", config.getRadioSilenceState());
		map.put("RadioSilenceDuration", config.getRadioSilenceDuration());
		map.put("HysteresisDelta", config.getHysteresisDelta());
		map.put("ExtMode", config.getExtMode());
		map.put("RadioRate", config.getRadioRate());
		map.put("IsEssidEncryptStatus", config.isEssidEncryptStatus());
		map.put("RadioCountryCode", config.getRadioCountryCode());
		map.put("NoiseRssiThreshold", config.getNoiseRssiThreshold());

		webNode.setMeshWideRadioConfig(map);
	}

	/**
	 * Only the TLV version and license reboot count are taken from the other config for this map.
	 */
	private static void grabNodeOtherConfigDetails(WebNode webNode, NodeOtherConfig config) {

		HashMap map = new HashMap();

		map.put("TlvVersion", config.getTlvVersion());
		map.put("LicenseReboots", config.getLicenseReboots());

		webNode.setNodeOtherConfig(map);
	}

	/**
	 * Exports the AES flag under AesFlag, with an AesKey entry added next to it.
	 */
	private static void grabMeshEncryptionConfigDetails(WebNode webNode, EncryptionObject config) {

		HashMap map = new HashMap();

		map.put("AesFlag", config.getAesFlag());
		map.put("AesKey", "");

		webNode.setMeshEncConfig(map);
	}

	/**
	 * The configs list must be non-null; null elements inside it are skipped, so the result can be
	 * shorter than the input.
	 */
	private static void grabBridgeGroupDetails(WebNode webNode, ArrayList<BridgeGroupConfig> configs) {

		ArrayList<HashMap<String, Object>> hmlist = new ArrayList<>();

		for (BridgeGroupConfig b : configs) {


			if (b != null) {

				HashMap map = new HashMap();

				map.put("grpId", b.getGrpId());
				map.put("addFlag", b.getAddFlag());
				map.put("grpName", b.getGrpName());
				map.put("numIntf", b.getNumIntf());

				// Interface details are nested as a list inside each bridge group map under
				// BridgeIntfAllDetails.
				ArrayList<HashMap<String, Object>> b1 = grabBridgeInterfaceDetails(b);

				map.put("BridgeIntfAllDetails", b1);

				hmlist.add(map);
			}
		}

		webNode.setBgcList(hmlist);
	}


	/**
	 * Walks the interface slots by byte index up to getSize() and keeps only slots whose add flag
	 * equals 1; for example, flags 1, 0, 1 yield two maps.
	 */
	private static ArrayList<HashMap<String, Object>> grabBridgeInterfaceDetails(BridgeGroupConfig b1) {

		ArrayList<HashMap<String, Object>> hmlist = new ArrayList<>();

		for (byte i = 0; i < b1.getSize(); i++) {

			if (b1.getIntfAddFlag(i) == 1) {

				HashMap<String, Object> map2 = new HashMap<>();

				map2.put("IntfAddFlag", b1.getIntfAddFlag(i));
				map2.put("IntfId", b1.getIntfId(i));
				map2.put("IntfIp", b1.getIntfIp(i));
				map2.put("IntfIpMsk", b1.getIntfIpMsk(i));
				map2.put("IntfIpDefgw", b1.getIntfIpDefgw(i));
				map2.put("IntfRemoteIp", b1.getIntfRemoteIp(i));
				map2.put("IntfNodeIp", b1.getIntfNodeIp(i));
				map2.put("IntfRemoteMeshId", b1.getIntfRemoteMeshId(i));
				map2.put("IntfKeyFlag", b1.getIntfKeyFlag(i));

				// An IntfKeyStr entry is added only when the key flag is exactly 1.
				if (b1.getIntfKeyFlag(i) == (byte) 1) {
					map2.put("IntfKeyStr", "");
				}

				map2.put("IntfType", b1.getIntfType(i));

				if (b1.getIntfType(i) == (byte) 0) {  // Ethernet
					map2.put("IntfPortNum", b1.getIntfPortNum(i));
				} else {
					// Non-Ethernet interfaces carry ESSID, radio mode and channel instead of a
					// port number.
					map2.put("IntfEssid", b1.getIntfEssid(i));
					map2.put("IntfRadioMode", b1.getIntfRadioMode(i));
					map2.put("IntfRadioChan", b1.getIntfRadioChan(i));
				}

				hmlist.add(map2);
			}
		}
		return hmlist;
	}

	/**
	 * The multicast list must be non-null; each entry becomes a map of add flag, multicast IP and
	 * node IP array.
	 */
	private static void grabMulticastConfigDetails(WebNode webNode, ArrayList<MulticastConfig> configs) {

		ArrayList<HashMap<String, Object>> mcList = new ArrayList<>();

		for (MulticastConfig m : configs) {

			HashMap map = new HashMap();

			map.put("AddFlag", m.getAddFlag());
			map.put("MulticastIp", m.getMulticastIp());
			map.put("NodeIpArray", m.getNodeIpArray());

			mcList.add(map);
		}
		webNode.setMulticastConfigList(mcList);
	}

	/**
	 * The MAC filter list must be non-null; each entry keeps its add flag, MAC address and type.
	 */
	private static void grabMacFilterConfigDetails(WebNode webNode, ArrayList<MacFilterConfig> configs) {

		ArrayList<HashMap<String, Object>> macFilList = new ArrayList<>();

		for (MacFilterConfig mfc : configs) {

			HashMap macFilMap = new HashMap();

			macFilMap.put("AddFlag", mfc.getAddFlag());
			macFilMap.put("MacAddr", mfc.getMacAddr());
			macFilMap.put("Type", mfc.getType());

			macFilList.add(macFilMap);
		}
		webNode.setMacFiltersList(macFilList);
	}

	/**
	 * The NMS IP address, mask and gateway are exported as one map, and the config must be
	 * non-null.
	 */
	private static void grabNmsIpAddressConfig(WebNode webNode, NmsIpAddressConfig config) {

		HashMap map = new HashMap();

		map.put("IpAddr", config.getIpAddr());
		map.put("IpMask", config.getIpMask());
		map.put("IpGateway", config.getIpGateway());

		webNode.setIpConfigMap(map);
	}

	/**
	 * Only the user name, mesh name and admin user name are read from the config; the password
	 * keys are filled in without reading it.
	 */
	private static void grabUserManagement(WebNode webNode, UserManagement config) {

		HashMap map = new HashMap();

		map.put("Username", config.getUsername());
		map.put("Password", "");
		map.put("MeshName", config.getMeshName());
		map.put("AdminUsername", config.getAdminUsername());
		map.put("AdminPassword", "");

		webNode.setUserMgmtMap(map);
	}

	/**
	 * Mixes DFS channel reservation and mobile scan settings with the multicast state and the
	 * Ethernet loop detection state from a separate config object.
	 */
	private static void grabMeshwideMiscConfig(WebNode webNode, MeshwideMiscConfig config, NodeEthernetLoopConfig nelc) {

		HashMap map = new HashMap();

		map.put("ReservedDfsChans", config.getReservedDfsChans());
		map.put("NumReservedDfsChans", config.getNumReservedDfsChans());
		map.put("NumMobileScanChan", config.getNumMobileScanChan());
		map.put("MobileScanMode", config.getMobileScanMode());
		map.put("MobileScanChan", config.getMobileScanChan());
		map.put("MobilityPassPhrase", "");
		map.put("mCastState", config.getMCastState());
		map.put("EthLoopDetectState",nelc.getState());

		webNode.setMeshMiscConfigMap(map);
	}

	/**
	 * Telnet, SSH, root, CLI and Kepolo access statuses and user names are copied, while the
	 * password keys are set without reading the config.
	 */
	private static void grabNodeUserManagement(WebNode webNode, NodeUserManagement nmgmt) {

		HashMap map = new HashMap();

		map.put("TelnetStatus", nmgmt.getTelnetStatus());
		map.put("SshStatus", nmgmt.getSshStatus());
		map.put("RootStatus", nmgmt.getRootStatus());
		map.put("RootUsername", nmgmt.getRootUsername());
		map.put("RootPassword", "");
		map.put("CliStatus", nmgmt.getCliStatus());
		map.put("CliUsername", nmgmt.getCliUsername());
		map.put("CliPassword", "");
		map.put("KepoloStatus", nmgmt.getKepoloStatus());
		map.put("KepoloUsername", nmgmt.getKepoloUsername());
		map.put("KepoloPassword", "");

		webNode.setNodeUsrMgmtMap(map);
	}

	/**
	 * The meshwide VLAN id and status are exported as a two-entry map.
	 */
	private static void grabMeshWideVlanConfig(WebNode webNode, MeshwideVlanConfig mvc) {

		HashMap map = new HashMap();

		map.put("VlanId", mvc.getVlanId());
		map.put("Status", mvc.getStatus());

		webNode.setMeshVlanConfigMap(map);
	}


	/**
	 * The list must be non-null; each virtual mesh becomes a map of its id, name and the mesh-id
	 * part of the virtual mesh id.
	 */
	private static void grabVirtualMeshConfig(WebNode webNode, ArrayList<VirtualMeshConfig> configs) {

		ArrayList<HashMap<String, Object>> vmcList = new ArrayList<>();

		for (VirtualMeshConfig vmc : configs) {

			HashMap vmcMap = new HashMap();

			vmcMap.put("VirtualMeshId", vmc.getVirtualMeshId());
			vmcMap.put("VirtualMeshName", vmc.getVirtualMeshName());
			vmcMap.put("MeshIdPartOfVMeshId", vmc.getMeshIdPartOfVMeshId());

			vmcList.add(vmcMap);
		}
		webNode.setVirtualMeshConfigList(vmcList);
	}
}
