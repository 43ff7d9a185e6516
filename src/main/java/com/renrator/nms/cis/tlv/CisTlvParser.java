/*
 * Decodes a binary TLV message held in a BytesBuffer and applies each message it contains to
 * shared system state. startParsing first extracts the outer header at offset 0 and checks its
 * type. It takes the header's length as one more than the number of enclosed messages, then
 * extracts one message at a time at the running offset into a fresh tlvArray and dispatches on the
 * type of its first entry. Some types are decoded inline into topology, statistics, node, upgrade
 * and per-node configuration objects held by the CisSysConfig and CisSysDiagnostics given to the
 * constructor; the others go to the parseTlvs method of a config object along with this parser.
 * When a CisFaultStruct is supplied, several branches put their result in it; any exception ends
 * parsing with a false return and leaves earlier messages applied.
 */
package com.renrator.nms.cis.tlv;

import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.data.CisBackupRestoreConfig;
import com.renrator.nms.cis.tlv.data.CisMobileNodeInfo;
import com.renrator.nms.cis.tlv.data.CisMobilityDomainConfig;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.tlv.data.CisPerformance;
import com.renrator.nms.cis.tlv.data.CisTopoInfo;
import com.renrator.nms.cis.tlv.data.CisTunnelStats;
import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.cis.tlv.data.FmcNodeAdvConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeMacFilterConfig;
import com.renrator.nms.cis.tlv.data.FmcNodePortConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeQosConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeVlanConfig;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeResult;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeResultCollection;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisExceptionStrings;
import com.renrator.nms.cis.util.CisFaultStruct;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.tlv.data.CisRatFootPrint;
import com.renrator.nms.tlv.data.FmcEventLogData;
import com.renrator.nms.tlv.data.FmcEventLogStatus;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Keeps the cursor state of a parse in fields (offset, numTlvs, totalTlvs, tlvIndex, tlvArray), so
 * an instance parses one buffer at a time, and after startParsing returns these fields describe
 * the last message processed.
 */
public class CisTlvParser implements CisTlvConstants, CisExceptionStrings {
	/**
	 * Source buffer; startParsing reads it from offset 0 up to length bytes through CisTlvExtract.
	 */
	private BytesBuffer				bb;
	private int						length;
	/**
	 * Number of entries extracted for the current message; entry 0 is the message header, so the
	 * loops below read indices 1 to numTlvs-1.
	 */
	private short					numTlvs		= 0;
	/**
	 * Loop index shared by the topology, statistics and file branches; being a field, it keeps its
	 * last value after a branch ends.
	 */
	private int						tlvIndex;
	/**
	 * Messages still to be read: the header length minus one, decremented once per extracted
	 * message.
	 */
	private short					totalTlvs;
	/**
	 * Length field of the current message header, which must equal numTlvs.
	 */
	private short					typeLen;
	/**
	 * Byte position where the next extraction starts; each CisTlvExtract reports the advanced
	 * position.
	 */
	private short					offset		= 0;
	/**
	 * Replaced by a new list for every message, so no entries carry over from one message to the
	 * next.
	 */
	private ArrayList<ExtractTlvStruct>	tlvArray;
	/**
	 * Must be non-null for most message types, since many branches call it without a check.
	 */
	private CisSysConfig				cSc;
	private CisSysDiagnostics			cSd;
	/**
	 * Type of the outer header, one of the three values accepted by startParsing.
	 */
	private int						mainTlvType;

	/**
	 * Only stores its arguments; nothing is read from the buffer until startParsing is called.
	 */
	public CisTlvParser(CisSysConfig cSc, CisSysDiagnostics cSd, BytesBuffer bb, int length) {
		this.bb = bb;
		this.length = length;
		this.cSc = cSc;
		this.cSd = cSd;
	}

	/**
	 * Returns true when the header and every enclosed message were extracted and dispatched. It
	 * returns false on the first exception, logged through Debug.error; messages applied before
	 * that keep their effects. connection is handed to delegates and used for database inserts,
	 * and fs, when not null, receives branch results.
	 */
	public boolean startParsing(CisFaultStruct fs, Connection connection) throws CisException {
		try {
			tlvArray = new ArrayList<ExtractTlvStruct>();

			// Extraction from offset 0 reads the outer header; getOffset afterwards gives the
			// position of the first enclosed message.
			CisTlvExtract extractTlv = new CisTlvExtract(bb, length, (short) 0, tlvArray);

			boolean valid = extractTlv.startExtract();
			if (!valid) {
				throw new CisException("Failed to extract Tlvs");
			}

			numTlvs = extractTlv.getNumTlvs();

			offset = extractTlv.getOffset();

			// Only three header types are accepted; any other raises an exception, which the catch
			// below turns into a false return.
			if ((tlvArray.get(0).getTlvType() != -917504) && (tlvArray.get(0).getTlvType() != -983040) && (tlvArray.get(0).getTlvType() != -1048576)) {
				throw new CisException("First tlv is " + tlvArray.get(0).getTlvType());
			}

			mainTlvType = tlvArray.get(0).getTlvType();

			totalTlvs = tlvArray.get(0).getTlvLen();

			// The header length counts the enclosed messages plus one. Example: a length of 3
			// leaves totalTlvs at 2, so two messages are extracted; a length of 1 gives 0 and
			// returns true at once; a length of 0 gives -1 and fails.
			totalTlvs--;

			if (totalTlvs < 0) {
				throw new CisException("Invalid no. of tlvs " + totalTlvs);
			} else if (totalTlvs == 0) {
				return true;
			}

			// Each pass extracts exactly one message starting at offset, so messages must follow
			// one another in the buffer.
			while (totalTlvs > 0) {
				tlvArray = new ArrayList<ExtractTlvStruct>();
				CisTlvExtract extractSubTlv = new CisTlvExtract(bb, length, offset, tlvArray);

				valid = extractSubTlv.startExtract();
				if (valid) {
					numTlvs = extractSubTlv.getNumTlvs();

					offset = extractSubTlv.getOffset();

					if (numTlvs > 0) {
						typeLen = tlvArray.get(0).getTlvLen();
						// totalTlvs drops only for a non-empty extraction; an empty one throws
						// below instead.
						totalTlvs--;
						// Rejects a message whose header length differs from the entries
						// extracted, for example a header giving 5 when 4 entries were found.
						if (typeLen != numTlvs) {
							throw new CisException("The sub-TLV count " + typeLen + "for this message type " + tlvArray.get(0).getTlvType()
									+ " does not match extracted TLV count " + numTlvs);
						}

						// Dispatch on the message type in entry 0. A type not listed reaches the
						// default, which logs it and goes on, because offset has already moved
						// past that message.
						switch (tlvArray.get(0).getTlvType()) {
							// Builds CisTopoInfo edges from a flat run of sub-TLVs; the field
							// sub-TLVs update whichever edge was created most recently, so they
							// rely on an earlier 66048 or 67584 in the same message.
							case 65536 : {
								CisTopoInfo edge = null;
								// edgeIndex and connectedNodeIndex only number the log lines.
								byte edgeIndex = 0, connectedNodeIndex = 0;

								for (tlvIndex = 1; tlvIndex < numTlvs; tlvIndex++) {
									switch (tlvArray.get(tlvIndex).getTlvType()) {

										case 66048 :
											// Starts a new edge with link status 1 and hands it
											// over at once: to fs when a fault struct is given,
											// otherwise to the topology held by cSd.
											int edgeId = tlvArray.get(tlvIndex).getEbb().removeInt();
											edge = new CisTopoInfo();
											edge.setNeighborAddr(edgeId);
											edge.setLinkStatus((byte) 1);
											
											CisLogManager.fine("edge key : "+ edge.getKey());
											CisLogManager.fine("edge bridge key : "+ edge.getBridgeKey());

											if(fs != null){
												CisLogManager.fine("fault edge key : "+ edge.getKey());
												CisLogManager.fine("fault edge bridge key : "+ edge.getBridgeKey());
												fs.setValue(edge);
											}else{
												CisLogManager.fine("edge key : "+ edge.getKey());
												CisLogManager.fine("edge bridge key : "+ edge.getBridgeKey());
												cSd.getTopo().addEdge(edge);
											}
											CisLogManager.fine("edge Id [" + edgeIndex + "] is 0x" + Integer.toHexString(edgeId));
											edgeIndex++;
											break;

										case 65792 :
											// Count sub-TLVs are read and logged only; they do not
											// limit the loop.
											int numEdges = tlvArray.get(tlvIndex).getEbb().removeInt();

											CisLogManager.fine("num edges are " + numEdges);

											break;

										case 66304 :
											// Connected-node entries are logged only and build no
											// edge.
											int connectedNode = tlvArray.get(tlvIndex).getEbb().removeInt();

											CisLogManager.fine("connected Node [" + connectedNodeIndex + "] is 0x" + Integer.toHexString(connectedNode));

											connectedNodeIndex++;

											break;

										case 66560 :
											int numConnectedNodes = tlvArray.get(tlvIndex).getEbb().removeInt();

											CisLogManager.fine("num connected nodes are " + numConnectedNodes);

											break;

										case 66816 :
											edge.setLinkStatus(tlvArray.get(tlvIndex).getEbb().removeByte());
											CisLogManager.fine("linkStatus is " + edge.getLinkStatus());
											break;

										case 67840 :
											edge.setNeighborVer(tlvArray.get(tlvIndex).getEbb().removeInt());

											CisLogManager.fine("neighborVer is " + edge.getNeighborVer());

											break;
											
										case 67328 :
											// For an edge begun by 67584, this interface-type
											// sub-TLV is where it is handed to fs or the topology.
											edge.setIfType(tlvArray.get(tlvIndex).getEbb().removeByte());

											CisLogManager.fine("ifType is " + edge.getIfType());
											if(fs != null){
												CisLogManager.fine("fault edge key : "+ edge.getKey());
												CisLogManager.fine("fault edge bridge key : "+ edge.getBridgeKey());
												fs.setValue(edge);
											}else{
												CisLogManager.fine("edge key : "+ edge.getKey());
												CisLogManager.fine("edge bridge key : "+ edge.getBridgeKey());
												cSd.getTopo().addEdge(edge);
											}
											break;

										case 68096 :
											edge.setLocalVif(tlvArray.get(tlvIndex).getEbb().removeInt());

											CisLogManager.fine("localVif is " + edge.getLocalVif());

											break;

										case 68352 :
											edge.setRemoteVif(tlvArray.get(tlvIndex).getEbb().removeInt());

											CisLogManager.fine("remoteVif is " + edge.getRemoteVif());

											break;

										case 67584 :
											// a neighbor address starts a new edge record
											edge = new CisTopoInfo();
											edge.setNeighborAddr(tlvArray.get(tlvIndex).getEbb().removeInt());

											CisLogManager.fine("neighborAddr is " + RenratorIpAddress.getIpAddressString(edge.getNeighborAddr()));

											break;

										case 67072 :
											edge.setLocalPif(tlvArray.get(tlvIndex).getEbb().removeInt());

											CisLogManager.fine("localPif is " + edge.getLocalPif());

											break;

										case 68864 :
											edge.setRemotePif(tlvArray.get(tlvIndex).getEbb().removeInt());

											CisLogManager.fine("remotePif is " + edge.getRemotePif());

											break;

										case 69120 :
											edge.setRedundancyState(tlvArray.get(tlvIndex).getEbb().removeByte());

											CisLogManager.fine("gws neighbor redundancy state is " + edge.getRedundancyState());

											break;

										case 69376 :
											edge.setLocalCisId(tlvArray.get(tlvIndex).getEbb().removeInt());

											CisLogManager.fine("Local MeshId is " + edge.getLocalCisId());

											break;

										case 69632 :
											byte verMismatch = tlvArray.get(tlvIndex).getEbb().removeByte();

											CisLogManager.fine("ver mismatch is " + verMismatch);

											edge.setVerMismatch(verMismatch);

											break;
										case 68608 :
											// The sync action goes to the topology even when fs is
											// given.
											byte sync_res = tlvArray.get(tlvIndex).getEbb().removeByte();
											CisLogManager.fine("sync action is " + sync_res);
											cSd.getTopo().setSyncAction(sync_res);
											break;

										default :
											// Unknown sub-types are logged and skipped without
											// reading their value.
											CisLogManager.severe("unknown sub-type in TOPO_TLV");
											break;

									}
								}

								break;
							}

							case 1245184 :
								// The whole message goes to cSc; the buffer length, not a unique
								// id, is the first argument.
								cSc.parseTlvs(length, tlvArray, this, connection);
								break;

							case 1376256 : {
								// Entry 1 must hold the mesh id. A mesh missing from the map is
								// created with -1 as its third argument and stored before it
								// parses the message.
								int meshIdInteger = tlvArray.get(1).getEbb().removeInt();
								CisMeshInfo cisMeshInfo = cSc.getCisMeshInfo(meshIdInteger);

								if (cisMeshInfo == null) {
									cisMeshInfo = new CisMeshInfo(cSc.getCisId(), meshIdInteger, -1);
									cSc.getCisMeshInfoMap().put(meshIdInteger, cisMeshInfo);
								}

								cisMeshInfo.parseTlvs(meshIdInteger, tlvArray, this, connection);

								if (fs != null) {
									// fs receives a one-element list holding the mesh, not the
									// mesh itself.
									ArrayList<Object> meshInfoList = new ArrayList<Object>();
									meshInfoList.add(cisMeshInfo);
									
									fs.setValue(meshInfoList);
								}
										
								// A mesh whose getMeshInfo returns 0 after parsing is dropped from
								// the map.
								if (cisMeshInfo.getMeshInfo() == 0) {
									cSc.getCisMeshInfoMap().remove(Integer.valueOf(meshIdInteger));
								}
								 
								break;
							}

							case 1114112 :
								cSc.getCisInfo().parseTlvs(cSc.getCUniqueId(), tlvArray, this, connection);
								break;

							case 1179648 :
								cSc.getCisSpecificConfig().parseTlvs(cSc.getCUniqueId(), tlvArray, this, connection);
								break;

							case 1048576 :
								cSc.getCisUserMgmt().parseTlvs(cSc.getCUniqueId(), tlvArray, this, connection);
								break;
								
							case 2097152 :
								// Parsed only when fs is given; the footprint is created per
								// message and goes only to fs, not to cSc.
								if (fs != null) {
									CisRatFootPrint footPrint = new CisRatFootPrint();
									footPrint.parseTlvs(cSc
											.getCUniqueId(), tlvArray, this, connection);
									fs.setValue(footPrint);
								}
								break;

							case 1377792 :
								// Empties the whole mesh map; this message's sub-TLVs are not
								// read.
								cSc.getCisMeshInfoMap().clear();
								break;

							case 1441792 : {
								// Appends nodes to the list already in fs when that value is an
								// ArrayList, otherwise to a new list that replaces it. Without fs
								// the list is built but not kept, and only the last node reaches
								// cSc through setSnmpEventNodeInfo.
								ArrayList<Object> nodeList = new ArrayList<Object>();
								Object value = null;
								if (fs != null) {
									value = fs.getValue();
								}
								if (value == null) {
									value = new ArrayList<Object>();
								}
								if (value instanceof ArrayList) {
									nodeList = (ArrayList<Object>) value;
								}
								if (fs != null) {
									fs.setValue(nodeList);
								}

								CisNodeInfoCollection nodeCollection = CisNodeInfoCollection.getInstance(cSc.getCisId());
								CisNodeInfo nodeInfo = null;
								CisNodeInfo.CisPortInfo portInfo = null;
								// node type applies to the node records that follow it
								int nodeType = 1;

								for (int n = 1; n < numTlvs; n++) {
									switch (tlvArray.get(n).getTlvType()) {
										case 1442048 : {
											// Type values other than 0, 1 and 2 leave nodeType as
											// it was.
											int type = tlvArray.get(n).getEbb().removeInt();
											if (type == 1) {
												nodeType = 1;
											} else if (type == 0) {
												nodeType = 0;
											} else if (type == 2) {
												nodeType = 2;
											}
											break;
										}
										case 1442304 : {
											// Looks the node up by IP and first takes an existing
											// mobile node out of its attach mesh's mobile list.
											// The object's class must match nodeType (1 needs
											// CisMobileNodeInfo, others CisNodeInfo); a mismatch
											// replaces it with a new object, which reaches the
											// collection only through a later mesh or attach mesh
											// sub-TLV.
											int nodeIp = tlvArray.get(n).getEbb().removeInt();
											nodeInfo = nodeCollection.get(nodeIp);
											if (nodeInfo != null && nodeInfo instanceof CisMobileNodeInfo) {
												int attachMeshId = ((CisMobileNodeInfo) nodeInfo).getAtttachMeshId();
												CisMeshInfo attachMeshInfo = cSc.getCisMeshInfo(attachMeshId);
												if (attachMeshInfo != null) {
													// Boxing the IP makes the call remove by value; on a
													// List, a bare int would pick the remove-by-position
													// overload.
													attachMeshInfo.getMobileNodeList().remove(Integer.valueOf(nodeIp));
												}
											}
											if (nodeInfo == null) {
												if (nodeType == 1) {
													nodeInfo = new CisMobileNodeInfo(nodeIp);
												} else {
													nodeInfo = new CisNodeInfo(nodeIp);
												}
											} else if (nodeType == 1 && !(nodeInfo instanceof CisMobileNodeInfo)) {
												nodeInfo = new CisMobileNodeInfo(nodeIp);
											} else if (nodeType != 1 && nodeInfo instanceof CisMobileNodeInfo) {
												nodeInfo = new CisNodeInfo(nodeIp);
											}
											nodeInfo.setNodeType(nodeType);
											// Added on every node IP sub-TLV, so an IP repeated in
											// one message appears twice in the list.
											nodeList.add(nodeInfo);
											break;
										}
										case 1442560 : {
											// Only node types 0 and 2 join a mesh here, creating
											// it with third argument 1 when absent; mobile nodes
											// join through the attach mesh sub-TLV.
											int meshId = tlvArray.get(n).getEbb().removeInt();
											nodeInfo.setMeshId(meshId);
											CisLogManager.fine("CisNodeInfo - MeshId : " + nodeInfo.getMeshId());
											if (cSc != null && (nodeType == 0 || nodeType == 2)) {
												CisMeshInfo meshInfo = cSc.getCisMeshInfo(meshId);
												if (meshInfo == null) {
													meshInfo = new CisMeshInfo(cSc.getCisId(), meshId, 1);
													cSc.getCisMeshInfoMap().put(meshId, meshInfo);
												}
												meshInfo.addNodeInfo(nodeInfo);
												nodeCollection.addNodeInfo(nodeInfo);
											}
											break;
										}
										case 1442816 :
											nodeInfo.setNodeSerial(tlvArray.get(n).getEbb().removeString());
											break;
										case 1443072 :
											nodeInfo.setNodeName(tlvArray.get(n).getEbb().removeCString());
											CisLogManager.fine("CisNodeInfo - NodeName : " + nodeInfo.getNodeName());
											break;
										case 1443328 :
											nodeInfo.setProductId(tlvArray.get(n).getEbb().removeInt());
											CisLogManager.fine("CisNodeInfo - ProductId : " + nodeInfo.getProductId());
											break;
										case 1443584 : {
											// Ignored for non-mobile nodes, though the value is
											// still read. A mobile node leaves its old attach
											// mesh's mobile list and joins the new mesh, which
											// happens only while nodeType is 1.
											int attachMeshId = tlvArray.get(n).getEbb().removeInt();
											if (nodeInfo instanceof CisMobileNodeInfo) {
												CisMobileNodeInfo mobileInfo = (CisMobileNodeInfo) nodeInfo;
												int oldAttachMeshId = mobileInfo.getAtttachMeshId();
												if (cSc != null) {
													CisMeshInfo oldMeshInfo = cSc.getCisMeshInfo(oldAttachMeshId);
													if (oldMeshInfo != null) {
														oldMeshInfo.getMobileNodeList().remove(Integer.valueOf(nodeInfo.getIpAddr()));
													}
												}
												mobileInfo.setAtttachMeshId(attachMeshId);
												CisLogManager.fine("CisNodeInfo - AttachmentMeshId : " + mobileInfo.getAtttachMeshId());
												if (cSc != null && nodeType == 1) {
													CisMeshInfo meshInfo = cSc.getCisMeshInfo(attachMeshId);
													if (meshInfo == null) {
														meshInfo = new CisMeshInfo(cSc.getCisId(), attachMeshId, 1);
														cSc.getCisMeshInfoMap().put(attachMeshId, meshInfo);
													}
													meshInfo.addNodeInfo(nodeInfo);
													nodeCollection.addNodeInfo(nodeInfo);
												}
											}
											break;
										}
										case 1443840 : {
											// The mobile-only sub-TLVs read their value in every
											// case but store it only on a CisMobileNodeInfo.
											int attachmentIp = tlvArray.get(n).getEbb().removeInt();
											if (nodeInfo instanceof CisMobileNodeInfo) {
												((CisMobileNodeInfo) nodeInfo).setAttachementIp(attachmentIp);
												CisLogManager.fine("CisNodeInfo - AttachmentIp : " + ((CisMobileNodeInfo) nodeInfo).getAttachementIp());
											}
											break;
										}
										case 1444096 : {
											int localIfIp = tlvArray.get(n).getEbb().removeInt();
											if (nodeInfo instanceof CisMobileNodeInfo) {
												((CisMobileNodeInfo) nodeInfo).setLocalIfIp(localIfIp);
												CisLogManager.fine("CisNodeInfo - LocalIfIp : " + ((CisMobileNodeInfo) nodeInfo).getLocalIfIp());
											}
											break;
										}
										case 1444352 : {
											int remoteIfIp = tlvArray.get(n).getEbb().removeInt();
											if (nodeInfo instanceof CisMobileNodeInfo) {
												((CisMobileNodeInfo) nodeInfo).setRemoteIfIp(remoteIfIp);
												CisLogManager.fine("CisNodeInfo - RemoteIfIp : " + ((CisMobileNodeInfo) nodeInfo).getRemoteIfIp());
											}
											break;
										}
										case 1444608 : {
											int attachType = tlvArray.get(n).getEbb().removeInt();
											if (nodeInfo instanceof CisMobileNodeInfo) {
												((CisMobileNodeInfo) nodeInfo).setAttachType(attachType);
												CisLogManager.fine("CisNodeInfo - AttachType : " + ((CisMobileNodeInfo) nodeInfo).getAttachType());
											}
											break;
										}
										case 1445120 :
											// Status is true only for the value 1.
											nodeInfo.setStatus(tlvArray.get(n).getEbb().removeInt() == 1);
											CisLogManager.fine("CisNodeInfo - Status : " + nodeInfo.isStatus());
											break;
										case 1445376 : {
											byte ciStatus = tlvArray.get(n).getEbb().removeByte();
											if (nodeInfo instanceof CisMobileNodeInfo) {
												((CisMobileNodeInfo) nodeInfo).setCouplingInfoStatus(ciStatus);
												CisLogManager.fine("CisNodeInfo - CI STATE : " + ((CisMobileNodeInfo) nodeInfo).getCouplingInfoStatus());
											}
											break;
										}
										case 1445632 : {
											// Besides storing the IP, fills fs as a fault with the
											// current time, fault type 29 and severity 4. This
											// replaces the node list set above with this single
											// node.
											int ciRemoteIp = tlvArray.get(n).getEbb().removeInt();
											if (nodeInfo instanceof CisMobileNodeInfo) {
												((CisMobileNodeInfo) nodeInfo).setCouplingInfoRemoteIp(ciRemoteIp);
												CisLogManager.fine("CisNodeInfo - CI REMOTE IP : " + ((CisMobileNodeInfo) nodeInfo).getCouplingInfoRemoteIp());
											}
											if (fs != null) {
												fs.setDate(Calendar.getInstance().getTimeInMillis());
												fs.setTypeOfFault(29);
												fs.setSeverity(4);
												fs.setValue(nodeInfo);
											}
											break;
										}
										case 1445888 : {
											byte ciLinkStatus = tlvArray.get(n).getEbb().removeByte();
											if (nodeInfo instanceof CisMobileNodeInfo) {
												((CisMobileNodeInfo) nodeInfo).setCouplingInfoLinkStatus(ciLinkStatus);
												CisLogManager.fine("CisNodeInfo - CI LINK STATUS : " + ((CisMobileNodeInfo) nodeInfo).getCouplingInfoLinkStatus());
											}
											break;
										}
										case 1449984 : {
											// The byte index is checked against the node's port
											// array, e.g. with 4 ports only 0 to 3 pass; the
											// selected portInfo then takes the enabled and active
											// sub-TLVs that follow.
											byte portIndex = tlvArray.get(n).getEbb().removeByte();
											CisNodeInfo.CisPortInfo[] portInfos = nodeInfo.getPortInfo();
											if (portIndex < 0 || portIndex >= portInfos.length) {
												throw new CisException("Invalid port index " + portIndex);
											}
											portInfo = portInfos[portIndex];
											CisLogManager.fine("CisNodeInfo - Port Index : " + portInfo.getPortIndex());
											break;
										}
										case 1454080 :
											portInfo.setPortEnabled(tlvArray.get(n).getEbb().removeByte());
											CisLogManager.fine("CisNodeInfo - Port Enabled : " + portInfo.getPortEnabled());
											break;
										case 1458176 :
											portInfo.setPortActive(tlvArray.get(n).getEbb().removeByte());
											CisLogManager.fine("CisNodeInfo - Port Active : " + portInfo.getPortActive());
											break;
										case 1462272 : {
											// RAT status is true only for the value 1.
											int ratStatus = tlvArray.get(n).getEbb().removeInt();
											if (nodeInfo instanceof CisMobileNodeInfo) {
												((CisMobileNodeInfo) nodeInfo).setRatStatus(ratStatus == 1);
												CisLogManager.fine("CisNodeInfo - RAT Status : " + ((CisMobileNodeInfo) nodeInfo).getRatStatus());
											}
											break;
										}
										default :
											break;
									}
								}

								// Only the last node handled goes to cSc; it is null when the
								// message held no node IP sub-TLV.
								cSc.setSnmpEventNodeInfo(nodeInfo);
								break;
							}

							case 1444864 : {
								// Entry 1 holds the id of the mesh whose node list is emptied;
								// that mesh must already be in the map.
								int meshIdNode = tlvArray.get(1).getEbb().removeInt();

								CisMeshInfo cisMeshInfo = cSc.getCisMeshInfo(meshIdNode);

								cisMeshInfo.clearNodeInfoList();

								break;
							}

							case 1638400 : {
								// Entry 1 holds the domain name, and a null or empty name skips
								// the message. Otherwise the stored config for that name, created
								// if missing, is renamed to it and parses the whole message.
								String domainName = tlvArray.get(1).getEbb().removeString();
								
								if (domainName != null && !domainName.equals("")) {
									CisMobilityDomainConfig localConfig = cSc.getCisMobilityDomainConfigMap().get(domainName);
									
									if(localConfig == null){
										localConfig = new CisMobilityDomainConfig();
										cSc.getCisMobilityDomainConfigMap().put(domainName,localConfig);
									}
									
									localConfig.setName(domainName);
									
									localConfig.parseTlvs(cSc.getCUniqueId(), tlvArray, this, connection);
								}
								
								break;
							}

							case 2555904 :
								cSc.getCisMiscConfig().parseTlvs(cSc.getCUniqueId(), tlvArray, this, connection);
								break;

							case 3276800 :
								cSc.getMobilityAclConfig().parseTlvs(cSc.getCUniqueId(), tlvArray, this, connection);
								break;

							case 2686976 : {
								// Counters come before the key they belong to: each counter
								// sub-TLV sets a local, and an interface or tunnel sub-TLV copies
								// the locals gathered so far into that key's record. Locals are
								// never reset, so an unsent counter carries over: txpkts 10, then
								// interface 1, then interface 2 gives both interfaces 10.
								long txpkts = 0, txbytes = 0;
								int txdrppkts = 0;

								long rxpkts = 0, rxbytes = 0;
								int rxdrppkts = 0, rxerrors = 0;

								long txpktstun = 0, txbytestun = 0;
								int txdrppktstun = 0;

								long rxpktstun = 0, rxbytestun = 0;
								int rxdrppktstun = 0, rxerrorstun = 0;

								for (tlvIndex = 1; tlvIndex < numTlvs; tlvIndex++) {
									switch (tlvArray.get(tlvIndex).getTlvType()) {
										case 2691072 :
											// Interface records are keyed by the decimal string of
											// the interface number; the tunnel counters are not
											// copied into them.
											int pIface = tlvArray.get(tlvIndex).getEbb().removeInt();

											CisPerformance cPerf = null;
											
											if (cSd != null) {
												cPerf = cSd.getCisIntfStats().get("" + pIface);
											}

											if (cPerf == null) {
												cPerf = new CisPerformance();
												cSd.getCisIntfStats().put("" + pIface, cPerf);
											}

											cPerf.setTxpkts(txpkts);
											cPerf.setTxbytes(txbytes);
											cPerf.setTxdrppkts(txdrppkts);
											cPerf.setRxpkts(rxpkts);
											cPerf.setRxbytes(rxbytes);
											cPerf.setRxdrppkts(rxdrppkts);
											cPerf.setRxerrors(rxerrors);

											// A database row is written only when database use is
											// on and a connection was given.
											if (DbConnectionMgr.isUseDbFlag() && connection != null) {
												cPerf.insertIntoDb(connection, cSd.getCUniqueId(), pIface);
											}
											break;

										case 2687488 :
											txpkts = tlvArray.get(tlvIndex).getEbb().removeLong();
											break;
										case 2687744 :
											txbytes = tlvArray.get(tlvIndex).getEbb().removeLong();
											break;
										case 2688000 :
											txdrppkts = tlvArray.get(tlvIndex).getEbb().removeInt();
											break;
										case 2688256 :
											rxpkts = tlvArray.get(tlvIndex).getEbb().removeLong();
											break;
										case 2688512 :
											rxbytes = tlvArray.get(tlvIndex).getEbb().removeLong();
											break;
										case 2688768 :
											rxdrppkts = tlvArray.get(tlvIndex).getEbb().removeInt();
											break;
										case 2689024 :
											rxerrors = tlvArray.get(tlvIndex).getEbb().removeInt();
											break;
										case 2689280 :
											txpktstun = tlvArray.get(tlvIndex).getEbb().removeLong();
											break;
										case 2689536 :
											txbytestun = tlvArray.get(tlvIndex).getEbb().removeLong();
											break;
										case 2689792 :
											txdrppktstun = tlvArray.get(tlvIndex).getEbb().removeInt();
											break;
										case 2690048 :
											rxpktstun = tlvArray.get(tlvIndex).getEbb().removeLong();
											break;
										case 2690304 :
											rxbytestun = tlvArray.get(tlvIndex).getEbb().removeLong();
											break;
										case 2690560 :
											rxdrppktstun = tlvArray.get(tlvIndex).getEbb().removeInt();
											break;
										case 2690816 :
											rxerrorstun = tlvArray.get(tlvIndex).getEbb().removeInt();
											break;

										case 2691328 :
											// Tunnel records are keyed by the decimal string of
											// the remote IP's int value.
											int tunIp = tlvArray.get(tlvIndex).getEbb().removeInt();

											CisLogManager.fine("Remote Tunnel IpAddress " + RenratorIpAddress.getIpAddressString(tunIp));

											CisTunnelStats tun = (cSd.getCisTunnelStatsMap().get(""
													+ tunIp));

											if (tun == null) {
												tun = new CisTunnelStats();
												cSd.getCisTunnelStatsMap().put("" + tunIp, tun);
											}

											tun.setRemoteIpAddress(tunIp);
											tun.setTxpkts(txpktstun);
											tun.setTxbytes(txbytestun);
											tun.setTxdrppkts(txdrppktstun);
											tun.setRxpkts(rxpktstun);
											tun.setRxbytes(rxbytestun);
											tun.setRxdrppkts(rxdrppktstun);
											tun.setRxerrors(rxerrorstun);

											if (DbConnectionMgr.isUseDbFlag() && connection != null)
											{
												tun.insertIntoDb(connection, cSd.getCUniqueId());
											}

											break;

										default :
											break;

									}
								}
								break;
							}

							case 3866624 : {
								// Status sub-TLVs update the result chosen by the latest node IP
								// sub-TLV, so a node IP must lead each group.
								FmcNodesUpgradeResultCollection collection = FmcNodesUpgradeResultCollection.getInstance(cSc.getCisId());
								FmcNodesUpgradeResult upgradeResult = null;
								for (int l = 1; l < numTlvs; l++) {

									switch (tlvArray.get(l).getTlvType()) {
										case 3869696 : {
											int upgradeStatusType = tlvArray.get(l).getEbb().removeByte();
											upgradeResult.setUpgradeStatusType((byte) upgradeStatusType);
											CisLogManager.info("CIS NODE UPG Upgrade Status Type= " + upgradeStatusType);
											break;
										}
										case 3867904 : {
											int upgradeStatus = tlvArray.get(l).getEbb().removeByte();
											upgradeResult.setUpgradeStatus((byte) upgradeStatus);
											CisLogManager.info("CIS NODE UPG Upgrade Status = " + upgradeStatus);
											break;
										}
										case 3867392 : {
											int activationStatus = tlvArray.get(l).getEbb().removeByte();
											upgradeResult.setActivationStatus((byte) activationStatus);
											CisLogManager.info("CIS NODE UPG Activation Status = " + activationStatus);
											break;
										}
										case 3868160 : {
											int downloadStatus = tlvArray.get(l).getEbb().removeByte();
											upgradeResult.setDownloadStatus((byte) downloadStatus);
											CisLogManager.info("CIS NODE UPG Download Status = " + downloadStatus);
											break;
										}
										case 3868416 : {
											int percent = tlvArray.get(l).getEbb().removeByte();
											upgradeResult.setDownloadPercent((byte) percent);
											CisLogManager.info("CIS NODE UPG Download Percent = " + percent);
											break;
										}
										case 3868672 : {
											int burnStatus = tlvArray.get(l).getEbb().removeByte();
											upgradeResult.setBurnStatus((byte) burnStatus);
											CisLogManager.info("CIS NODE UPG Burn Status = " + burnStatus);
											break;
										}
										case 3868928 : {
											int percent = tlvArray.get(l).getEbb().removeByte();
											upgradeResult.setBurnPercent((byte) percent);
											CisLogManager.info("CIS NODE UPG Burn Percent = " + percent);
											break;
										}
										case 3869440 : {
											int nodeIp = tlvArray.get(l).getEbb().removeInt();
											// Reuses the node's stored result or adds a new one to
											// the collection, and clears its errors before new
											// values arrive.
											upgradeResult = collection.get(nodeIp);
											if (upgradeResult == null) {
												upgradeResult = new FmcNodesUpgradeResult(nodeIp);
												collection.addFmcNodesUpgradeResult(upgradeResult);
											}
											upgradeResult.clearErrors();
											CisLogManager.info("CIS NODE UPG Node Ip = " + nodeIp);
											break;
										}
										case 3867648 : {
											BytesBuffer ebb = tlvArray.get(l).getEbb();
											short len = tlvArray.get(l).getTlvLen();
											// Copies the whole value, sized by the TLV length,
											// into its own buffer before reading the string from
											// it.
											ebb = ebb.removeBytes(len);
											String fmv = ebb.removeString();
											upgradeResult.setFmwVersion(fmv);
											CisLogManager.info("CIS NODE UPG FMV Version = " + ebb);
											break;
										}
										default : {
											CisLogManager.severe("Unexpected TLV while parsing upgrade progress");
											break;
										}
									}
								}
								break;
							}

							case 2293760 :
								
								CisBackupRestoreConfig restoreConfig = null ;

								// Only with fs: the config returned by getCisBRConfig parses the
								// message and is placed in fs.
								if (fs != null){
									 
									restoreConfig = cSc.getCisBRConfig() ;
									restoreConfig.parseTlvs(cSc.getCUniqueId(), tlvArray, this, connection);
									fs.setValue(restoreConfig) ;
								}
								
								break;
							case 2228224:
								
								// Walks the entries with the shared tlvIndex; the increment at the
								// end of each pass covers every case, the default included.
								tlvIndex = 1 ;

								while(tlvIndex < numTlvs){
									
									switch (tlvArray.get(tlvIndex).getTlvType()) {
										
										case 2228480:
											cSc.getCisFd().setSrcFilename(tlvArray.get(tlvIndex).getEbb().removeCString());
											CisLogManager.fine("received filename is " + cSc.getCisFd().getSrcFilename());
											break ;
											
										case 2228736:
											cSc.getCisFd().setOffset(tlvArray.get(tlvIndex).getEbb().removeInt());
											CisLogManager.fine("received file offset is " + cSc.getCisFd().getOffset());
											break ;
											
										case 2228992:
											cSc.getCisFd().setFinal_seg(tlvArray.get(tlvIndex).getEbb().removeByte());
											CisLogManager.fine("received file final seg is " + cSc.getCisFd().getFinal_seg());
											break ;
											
										case 2229248:
											
											// A zero length stores null instead of an empty array;
											// otherwise exactly the TLV length is copied.
											if(tlvArray.get(tlvIndex).getTlvLen() != 0){
												BytesBuffer buffer = tlvArray.get(tlvIndex).getEbb().removeBytes(tlvArray.get(tlvIndex).getTlvLen());
												cSc.getCisFd().setFile_bytes(buffer.getBuffer());
											}else {
												cSc.getCisFd().setFile_bytes(null);
											}
											
											break ;
											
										case 2229504:
											cSc.getCisFd().setUpdown(tlvArray.get(tlvIndex).getEbb().removeByte());
											CisLogManager.fine("received file updown is " + cSc.getCisFd().getUpdown());
											break ;
											
										default:
											break ;
									}
									
									tlvIndex ++ ;
								}
								
								break ;
							case 4063232:
								// Only with fs: the status object from cSc parses first and is set
								// into fs. Then a new FmcEventLogData fills a list that replaces
								// it, so fs ends up holding the list.
								if(fs != null)
								{
									FmcEventLogStatus fmcEventLogStatus = cSc.getFmcEventLogStatus();
									
									fmcEventLogStatus.parseTlvs(cSc.getCUniqueId(), tlvArray, this, connection);
									
									fs.setValue(fmcEventLogStatus);
									
									ArrayList<FmcEventLogData> fmcEventLogDataList = new ArrayList<FmcEventLogData>();
									FmcEventLogData fmcEventLogData = new FmcEventLogData();
									
									fmcEventLogData.parseTlvs(cSc, cSc.getCisId(),
										tlvArray, this, connection,
										fmcEventLogDataList);

									fs.setValue(fmcEventLogDataList);
								}
								break;
								
							case 3932160 : {
									
									try{
										// Each node IP sub-TLV starts a new CisUpgradeInfo
										// appended to the list; the other sub-TLVs fill the latest
										// one.
										ArrayList <CisUpgradeInfo> fwInfoList = new ArrayList <CisUpgradeInfo>();
										CisUpgradeInfo fwInfo = null;
										
										for (int index = 1; index < getNumTlvs(); index++) {
										
											switch (tlvArray.get(index).getTlvType()) {
												case 3932928 : {
													int nodeIp = tlvArray.get(index).getEbb().removeInt();
													fwInfo = new CisUpgradeInfo();
													fwInfo.setNodeIp(nodeIp);
													fwInfoList.add(fwInfo);
													CisLogManager.info("CisUpgradeInfo nodeIp = " + nodeIp);
													break;
												}
												case 3933184 : {
													int nodeType = tlvArray.get(index).getEbb().removeInt();
													fwInfo.setNodeType(nodeType);
													CisLogManager.fine("CisUpgradeInfo ParseTlv nodeType=" + nodeType);
													break;
												}
												case 3933440 : {
													String serial = tlvArray.get(index).getEbb().removeString();
													fwInfo.setSerialNumber(serial);
													CisLogManager.fine("CisUpgradeInfo ParseTlv serialNumber=" + serial);
													break;
												}
												case 3933696 : {
													int imgAStatus = tlvArray.get(index).getEbb().removeByte();
													fwInfo.setImgAStatus((byte) imgAStatus);
													CisLogManager.fine("CisUpgradeInfo ParseTlv imgAStatus=" + imgAStatus);
													break;
												}
												case 3933952 : {
													String imgAFmw = tlvArray.get(index).getEbb().removeString();
													fwInfo.setImgAfmwVer(imgAFmw);
													CisLogManager.fine("CisUpgradeInfo ParseTlv imgAFmw=" + imgAFmw);
													break;
												}
												case 3934208 : {
													int imgBStatus = tlvArray.get(index).getEbb().removeByte();
													fwInfo.setImgBStatus((byte) imgBStatus);
													CisLogManager.fine("CisUpgradeInfo ParseTlv imgBStatus=" + imgBStatus);
													break;
												}
												case 3934464 : {
													String imgBFmw = tlvArray.get(index).getEbb().removeString();
													fwInfo.setImgBfmwVer(imgBFmw);
													CisLogManager.fine("CisUpgradeInfo ParseTlv imgBFmw=" + imgBFmw);
													break;
												}
												case 3934976 : {
													String newImgFmw = tlvArray.get(index).getEbb().removeString();
													fwInfo.setNewImgfmwVer(newImgFmw);
													CisLogManager.fine("CisUpgradeInfo ParseTlv imgBFmw=" + newImgFmw);
													break;
												}
												case 3935232 : {
													int newImg = tlvArray.get(index).getEbb().removeByte();
													fwInfo.setNewImgStatus((byte) newImg);
													CisLogManager.fine("CisUpgradeInfo ParseTlv imgBStatus=" + newImg);
													break;
												}
												default:
	
													CisLogManager.severe("CIS_NODE_FW_LIST_TLV CisUpgradeInfo ParseTlv Unknown sub-type :type=" + tlvArray.get(index).getTlvType());
													break;
											}
										}
										
										if(fs != null)
										{
											fs.setValue(fwInfoList);
										}
									} catch (Exception exception) {
										// Wraps any failure in a CisException that keeps the
										// cause; the outer catch then turns it into a false
										// return.
										exception.printStackTrace();
										CisLogManager.error(exception);
										throw new CisException(exception.getMessage(), exception);
									}
								}
								break;

							case 3997696 : {

								// A serial sub-TLV picks the five per-node config objects keyed by
								// the node IP derived from that serial, creating any that are
								// absent. The sub-TLVs after it update those objects, and every
								// setter is called with true.
								FmcNodeQosConfig nodeQosConfig = null;
								FmcNodeVlanConfig nodeVlanConfig = null;
								FmcNodeMacFilterConfig nodeMacConfig = null;
								FmcNodeAdvConfig nodeAdvConfig = null;
								FmcNodePortConfig nodePortConfig = null;

								FmcNodePortConfig.FmcNodePortConfigParams nodePortConfigParams = null;
								FmcNodeVlanConfig.FmcNodeVlanConfigParams nodeVlanConfigParams = null;

								int macIndex = 0;
								ArrayList<Long> macList = new ArrayList<Long>();
								int i;
								for (i = 1; i < getNumTlvs(); i++) {
									switch (tlvArray.get(i).getTlvType()) {
										case 3997952 :
										{
											String nodeSerial = tlvArray.get(i).getEbb().removeString();
											// An empty serial keeps the objects picked by the
											// previous serial, if any.
											if (nodeSerial != null && !nodeSerial.equals("")) {
												Integer backupCfgNodeSerial = RenratorUtil.convertFullSerialToNodeIp(nodeSerial);
												
												nodePortConfig = cSc.getFmcNodePortConfigMap().get(backupCfgNodeSerial);
												nodeQosConfig = cSc.getFmcNodeQosConfigMap().get(backupCfgNodeSerial);
												nodeVlanConfig = cSc.getFmcNodeVlanConfigMap().get(backupCfgNodeSerial);
												nodeMacConfig = cSc.getFmcNodeMacFilterConfigMap().get(backupCfgNodeSerial);
												nodeAdvConfig = cSc.getFmcNodeAdvConfigMap().get(backupCfgNodeSerial);
												
												if(nodePortConfig == null){
													nodePortConfig = new FmcNodePortConfig(nodeSerial, true);
													cSc.getFmcNodePortConfigMap().put(backupCfgNodeSerial,nodePortConfig);
												}
												
												if(nodeQosConfig == null){
													nodeQosConfig = new FmcNodeQosConfig(nodeSerial, true);
													cSc.getFmcNodeQosConfigMap().put(backupCfgNodeSerial,nodeQosConfig);
												}
												
												if(nodeVlanConfig == null){
													nodeVlanConfig = new FmcNodeVlanConfig(nodeSerial, true);
													cSc.getFmcNodeVlanConfigMap().put(backupCfgNodeSerial,nodeVlanConfig);
												}
												
												if(nodeMacConfig == null){
													nodeMacConfig = new FmcNodeMacFilterConfig(nodeSerial, true);
													cSc.getFmcNodeMacFilterConfigMap().put(backupCfgNodeSerial,nodeMacConfig);
												}
												
												if(nodeAdvConfig == null){
													nodeAdvConfig = new FmcNodeAdvConfig(nodeSerial, true);
													cSc.getFmcNodeAdvConfigMap().put(backupCfgNodeSerial,nodeAdvConfig);
												}
											}
										}
											break;
										case 3998208 :
											int nodeType = tlvArray.get(i).getEbb().removeByte();
											CisLogManager.info("Node Type = " + nodeType);
											
											// the received node type is logged only; type 2 is always applied
											nodeType = 2;
											
											nodePortConfig.setNodeType(nodeType, true);
											nodeQosConfig.setNodeType(nodeType, true);
											nodeVlanConfig.setNodeType(nodeType, true);
											nodeMacConfig.setNodeType(nodeType, true);
											break;
										case 4001280 :
											int qosConfigType = tlvArray.get(i).getEbb().removeInt();
											nodeQosConfig.setQosType(qosConfigType, true);
											break;
										case 4001536 :
											int port1Cos = tlvArray.get(i).getEbb().removeInt();
											nodeQosConfig.setPort1Cos(port1Cos, true);
											break;
										case 4001792 :
											int port2Cos = tlvArray.get(i).getEbb().removeInt();
											nodeQosConfig.setPort2Cos(port2Cos, true);
											break;
										case 4005888 :
											int port3Cos = tlvArray.get(i).getEbb().removeInt();
											nodeQosConfig.setPort3Cos(port3Cos, true);
											break;
										case 4009984 :
											int port4Cos = tlvArray.get(i).getEbb().removeInt();
											nodeQosConfig.setPort4Cos(port4Cos, true);
											break;
										case 4014080 :
											int range = tlvArray.get(i).getEbb().removeInt();
											nodeQosConfig.setRange(range, true);
											break;
										case 3999232 :

											// Port numbers start at 1: port 3 selects
											// portConfigs[2], while 0 or a number above the array
											// length fails the parse.
											int portNumber = tlvArray.get(i).getEbb().removeInt();
											
											FmcNodePortConfig.FmcNodePortConfigParams[] portConfigs = nodePortConfig.getNodePortConfigs();
											if (portNumber < 1 || portNumber > portConfigs.length) {
												throw new CisException("Invalid port number " + portNumber);
											}
											nodePortConfigParams = portConfigs[portNumber-1];
											
											nodePortConfigParams.setPortIndex(portNumber, true);
											break;
										case 3999488 :
											nodePortConfigParams.setPortEnable(tlvArray.get(i).getEbb().removeByte(), true);
											break;
										case 4000768 :
											nodePortConfigParams.setJumboFrameEnable(tlvArray.get(i).getEbb().removeByte(), true);
											break;
										case 4000512 :
											nodePortConfigParams.setPortAutoNegEnable(tlvArray.get(i).getEbb().removeByte(), true);
											break;
										case 4000000 :
											int portDuplex = tlvArray.get(i).getEbb().removeInt();
											nodePortConfigParams.setPortDuplex(portDuplex, true);
											break;
										case 3999744 :
											int portSpeed = tlvArray.get(i).getEbb().removeInt();
											nodePortConfigParams.setPortSpeed(portSpeed, true);
											break;
										case 4000256 :
											int portpriority = tlvArray.get(i).getEbb().removeInt();
											nodePortConfigParams.setPortPriority(portpriority, true);
											break;
										case 4002560 :
											int mnrEnable = tlvArray.get(i).getEbb().removeInt();
											nodeAdvConfig.setMnrEnable(mnrEnable, true);
											break;
										case 4018176 :
											// VLAN interface indexes start at 1, like port
											// numbers.
											int vlanIfIndex = tlvArray.get(i).getEbb().removeInt();
											FmcNodeVlanConfig.FmcNodeVlanConfigParams[] vlanConfigs = nodeVlanConfig.getNodeVlanConfigs();
											if (vlanIfIndex < 1 || vlanIfIndex > vlanConfigs.length) {
												throw new CisException("Invalid vlan if index " + vlanIfIndex);
											}
											nodeVlanConfigParams = vlanConfigs[vlanIfIndex - 1];
											nodeVlanConfigParams.setIfIndex(vlanIfIndex, true);
											CisLogManager.fine("vlan if idx is " + nodeVlanConfigParams.getIfIndex());
											break;
										case 4025600 :
											nodeVlanConfigParams.setIfValid((byte) tlvArray.get(i).getEbb().removeInt(), true);
											CisLogManager.fine("vlan if idx valid is " + nodeVlanConfigParams.getIfValid());
											break;
										case 4026368 :
											nodeVlanConfigParams.setMgmtVlan(tlvArray.get(i).getEbb().removeInt(), true);
											CisLogManager.fine("vlan mgmt vlan is " + nodeVlanConfigParams.getMgmtVlan());
											break;
										case 4030464 :
											nodeVlanConfigParams.setMgmtVlanFlag(tlvArray.get(i).getEbb().removeByte(), true);
											CisLogManager.fine("vlan mgmt vlan flag is " + nodeVlanConfigParams.getMgmtVlanFlag());
											break;
										case 4034560 :
											nodeVlanConfigParams.setPriVlan(tlvArray.get(i).getEbb().removeInt(), true);
											CisLogManager.fine("vlan primary vlan is " + nodeVlanConfigParams.getPriVlan());
											break;
										case 4038656 :
											nodeVlanConfigParams.setPriVlanTagged(tlvArray.get(i).getEbb().removeByte(), true);
											CisLogManager.fine("vlan primary vlan tagged is " + nodeVlanConfigParams.getPriVlanTagged());
											break;
										case 4042752 :
											nodeVlanConfigParams.setVlanCfgType(tlvArray.get(i).getEbb().removeInt(), true);
											CisLogManager.fine("vlan cfg type " + nodeVlanConfigParams.getVlanCfgType());
											break;
										case 4046848 :
											// The VLAN list is read as a fixed 512-byte block.
											nodeVlanConfigParams.setVlanList(FmcNodeVlanConfig.getVlanArrayList(tlvArray.get(i).getEbb().removeBytes(512).getBuffer()), true);
											CisLogManager.fine("vlan vlan list is " + nodeVlanConfigParams.getVlanList());
											break;

										case 4055040 :
											int macAclType = tlvArray.get(i).getEbb().removeInt();
											nodeMacConfig.setAclType(macAclType, true);
											break;
										case 4050944 :
											int listCount = tlvArray.get(i).getEbb().removeInt();
											nodeMacConfig.setNumMac(listCount, true);
											break;
										case 4059136 :
											// The index set here is the insert position for the
											// MAC address sub-TLVs that follow.
											macIndex = tlvArray.get(i).getEbb().removeInt();
											nodeMacConfig.setMacIndex(macIndex, true);
											break;
										case 4002048 :
											// The position may be at most the current list size:
											// indexes 0, 1, 2 in order append, while a repeated 0
											// inserts at the front and shifts the rest.
											if (macIndex < 0 || macIndex > macList.size()) {
												throw new CisException("Invalid mac index " + macIndex);
											}
											macList.add(macIndex, Long.valueOf(tlvArray.get(i).getEbb().removeLong()));
											break;
										default : {
											CisLogManager.severe("unknown tlv type " + tlvArray.get(i).getTlvType());
											break;
										}
									}
								}
								// The full list replaces the MAC list after the loop, so a message
								// with no MAC entries stores an empty list.
								nodeMacConfig.setMacAddressList(macList, true);
							}
								break;
				                
							case 4128768 :
								cSc.getRedundancyConfig().parseTlvs(cSc.getCUniqueId(), tlvArray, this, connection);
								break;
								
							case 5308416:
									// Delegated only when cSc is set.
									if(cSc != null)
									{
										cSc.getCisStandbyRedundancyInfo().parseTlvs(cSc.getCUniqueId(), tlvArray, this, connection);
									}
									break;

							default : {
								// Unknown message types are logged and skipped.
								CisLogManager.severe("unknown tlv type " + tlvArray.get(0).getTlvType());
								break;
							}
						}
					} else {
						// An extraction that yields no entries aborts the parse.
						throw new CisException("No sub-TLVs extracted");
					}
				} else {
					throw new CisException("Failed to extract sub-Tlvs");
				}
			}
		} catch (Exception e) {
			// Every exception raised above, including the CisExceptions thrown in this method,
			// ends here as a logged false return.
			Debug.error(e);
			return false;
		}

		return true;

	}

	/**
	 * Setting a new buffer before startParsing changes what is parsed; extraction still starts at
	 * offset 0.
	 */
	public void setBb(BytesBuffer bb) {
		this.bb = bb;
	}

	public BytesBuffer getBb() {
		return bb;
	}

	/**
	 * Entry count of the last extracted message, which the firmware-list and node-config loops
	 * read through this getter.
	 */
	public short getNumTlvs() {
		return numTlvs;
	}

	public void setNumTlvs(short numTlvs) {
		this.numTlvs = numTlvs;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * Messages still unread; 0 after a full parse.
	 */
	public short getTotalTlvs() {
		return totalTlvs;
	}

	public void setTotalTlvs(short totalTlvs) {
		this.totalTlvs = totalTlvs;
	}

	/**
	 * Header length of the last message, equal to getNumTlvs once that message passed the count
	 * check.
	 */
	public short getTypeLen() {
		return typeLen;
	}

	public void setTypeLen(short typeLen) {
		this.typeLen = typeLen;
	}

	/**
	 * Byte position after the last extracted message; startParsing overwrites any value set here.
	 */
	public short getOffset() {
		return offset;
	}

	public void setOffset(short offset) {
		this.offset = offset;
	}

	public CisSysConfig getCSc() {
		return cSc;
	}

	public void setCSc(CisSysConfig sc) {
		cSc = sc;
	}

	public CisSysDiagnostics getCSd() {
		return cSd;
	}

	public void setCSd(CisSysDiagnostics sd) {
		cSd = sd;
	}

	/**
	 * Set only once the first TLV passes the type check; until then it keeps its previous value, 0
	 * for a new parser.
	 */
	public int getMainTlvType() {
		return mainTlvType;
	}

	public void setMainTlvType(int mainTlvType) {
		this.mainTlvType = mainTlvType;
	}
}
