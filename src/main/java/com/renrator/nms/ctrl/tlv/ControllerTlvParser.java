/*
 * Decodes one controller message held in a BytesBuffer: a header TLV gives the number of
 * message-type entries, and each entry is then extracted with ControllerTlvExtract, starting from
 * the offset the previous extraction left behind. The first TLV of each entry selects a handler.
 * Many handlers are delegated to components of ControllerSysConfig, which receive this parser.
 * Mobile nodes, tunnels, neighbor meshes, topology, statistics, tunnelled APs and station mobility
 * are decoded inline: sub-TLV values collect in locals and are committed to maps held by
 * ControllerSysConfig or ControllerSysDiagnostics when the entry's end-marker sub-TLV arrives.
 * Database writes need a connection and the global database flag.
 */
package com.renrator.nms.ctrl.tlv;

import com.renrator.nms.ctrl.tlv.data.ApGroupCAInfo;
import com.renrator.nms.ctrl.tlv.data.ApStationMobilityInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshServerConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerPerformance;
import com.renrator.nms.ctrl.tlv.data.ControllerTopoInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelStats;
import com.renrator.nms.ctrl.tlv.data.FwcsDhcpServerConfig;
import com.renrator.nms.ctrl.tlv.data.FwcsVlanConfig;
import com.renrator.nms.ctrl.tlv.data.NeighborMeshInfo;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerExceptionStrings;
import com.renrator.nms.ctrl.util.ControllerFaultStruct;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

/**
 * Parsing state lives in fields rather than locals, so every startParsing call on one instance
 * shares it, and delegated parsers can read it through the accessors below.
 */
public class ControllerTlvParser implements ControllerTlvConstants , ControllerExceptionStrings{

	private BytesBuffer bb;									//bytesbuffer of message received.
	private int length;										//length of message received .
	/**
	 * Count of TLVs from the latest extraction, header TLV included; inline handlers loop from
	 * index 1 up to this bound.
	 */
	private short numTlvs = 0;								//no. of tlvs in message.
	/**
	 * Loop index shared by every inline handler; each handler sets it back to 1 before walking its
	 * sub-TLVs.
	 */
	private int i;											//for loop variable.
	private int j;
	/**
	 * Entries still to read: set from the header length minus one, then decremented once per
	 * extracted entry.
	 */
	private short totalTlvs;								//total tlvs.
	private short typeLen;									//sub-tlv count of current message type.
	/**
	 * Byte position where the next extraction starts; each successful extraction advances it. As a
	 * short, it holds positions up to 32767.
	 */
	private short offset = 0;								//current offset of bytesbuffer.
	/**
	 * Rebuilt for every entry: index 0 is the entry's header TLV and indexes 1 to numTlvs-1 are
	 * its sub-TLVs, each read through its own getEbb() buffer.
	 */
	private ArrayList<ExtractTlvStruct> tlvArray;
	/**
	 * Receives the configuration decoded from the message, including the mesh, neighbor, AP and
	 * AP-group maps filled inline below.
	 */
	private ControllerSysConfig cSc;
	/**
	 * Receives diagnostics: topology edges, interface and tunnel statistics, and the station list
	 * and its history.
	 */
	private ControllerSysDiagnostics cSd;
	/**
	 * Type of the message's header TLV, always one of the three values accepted by startParsing
	 * once that check has passed.
	 */
	private int mainTlvType;
	
	/**
	 * Only stores the buffer, its length and the two targets; tlvArray is not created until
	 * startParsing runs.
	 */
	public ControllerTlvParser(ControllerSysConfig cSc , ControllerSysDiagnostics cSd , BytesBuffer bb, int length) {
		this.bb = bb;
		this.length = length;
		this.cSc = cSc;
		this.cSd = cSd;
	}

	/**
	 * Together with setLength, lets one parser decode another message, because startParsing always
	 * begins its first extraction at offset 0 of the current buffer.
	 */
	public void setBb(BytesBuffer bb) {
		this.bb = bb;
	}

	public BytesBuffer getBb() {
		return bb;
	}

	public void setLength(int length) {
		this.length = length;
	}
	
	public void setCSd(ControllerSysDiagnostics cSd) {
		this.cSd = cSd;
	}	
	

	/**
	 * Decodes the whole message. Returns true when it completes, when the header announces no
	 * entries, and when an exception is caught, which is logged through Debug.error. A non-null
	 * cfs sends topology edges to the fault record instead of the diagnostics topology, and the
	 * channel allocation handlers also receive it. The connection enables database writes.
	 */
	public boolean startParsing(ControllerFaultStruct cfs, Connection connection) throws ControllerException {
		
		// Database writes need both the global flag and a live connection; a null connection turns
		// them off for the whole call.
		boolean isUseDb = DbConnectionMgr.isUseDbFlag();
		// These flags make each FWCS list be cleared only before the first matching entry of this
		// call, so later entries of the same message add to it instead of wiping it again.
		boolean fwcsVlanConfFlag = true;
		boolean fwcsDhcpServerFlag = true;
		if(connection == null)
			isUseDb = false;
		
		try {
			tlvArray = new ArrayList<ExtractTlvStruct>();
			// The first extraction, from offset 0, must put the header TLV at index 0; the offset
			// it leaves behind is where the first message-type entry begins.
			ControllerTlvExtract bte = new ControllerTlvExtract(bb, length, (short)0, tlvArray);
			if(!bte.startExtract()) {
				throw new ControllerException("Failed to extract Tlvs"); 
			}
			else {
				numTlvs = bte.getNumTlvs();
				offset = bte.getOffset();
				// The header type must be one of three accepted values; any other value stops
				// parsing before any entry is read.
				if( (tlvArray.get(0).getTlvType()) != -917504 &&
						(tlvArray.get(0).getTlvType()) != -983040 && 
								(tlvArray.get(0).getTlvType()) != -1048576 ) {
					throw new ControllerException("First tlv is " + tlvArray.get(0).getTlvType());
				}
				mainTlvType = tlvArray.get(0).getTlvType();
				// The header length minus one is the number of entries expected: a length of 4
				// leaves 3 entries to read, a length of 1 leaves 0 and returns true at once, and a
				// length of 0 gives -1, which is rejected.
				totalTlvs = tlvArray.get(0).getTlvLen();				
				totalTlvs--;
				if(totalTlvs <= 0)
				{
					if(totalTlvs < 0) {
						throw new ControllerException("Invalid no. of tlvs " + totalTlvs );
					}
					else {
						return true;
					}
				}
				
				// Each pass extracts one message-type entry at offset and advances offset past it;
				// a failed extraction ends the loop without an error, leaving any remaining
				// entries unread.
				while(totalTlvs > 0) {
					// A fresh list per entry keeps the sub-TLVs of different entries apart;
					// delegated parsers receive this list directly.
					tlvArray = new ArrayList<ExtractTlvStruct>();
					bte = new ControllerTlvExtract(bb , length, offset, tlvArray);
					
					if(bte.startExtract()) {
						numTlvs = bte.getNumTlvs();
						offset = bte.getOffset();
					}
					else {
						break;
					}
					
					// An extraction that yields no TLVs still counts as one entry, so totalTlvs
					// keeps falling and the loop ends.
					if(numTlvs <= 0) {
						totalTlvs--;
						continue;
					}
				
					// The entry header's length must equal the number of extracted TLVs, header
					// included: a header with length 5 must come with itself plus 4 sub-TLVs,
					// otherwise parsing stops with an exception.
					typeLen = tlvArray.get(0).getTlvLen();
					totalTlvs -= 1;
				
					if(typeLen != numTlvs)
						throw new ControllerException("The sub-TLV count " + typeLen + "for this message type " + tlvArray.get(0).getTlvType() +" does not match extracted TLV count " + numTlvs);
				
					// Types not decoded here are handed whole, header included, to a component of
					// cSc, together with the controller's unique id and this parser.
					switch(tlvArray.get(0).getTlvType()) {
				
					case 1048576:	// user management
						cSc.getControllerUserMgmt().parseTlvs(cSc.getCUniqueId(), tlvArray , this,connection);
						break;
						
					case 1114112:	// general controller info
						cSc.getControllerInfo().parseTlvs(cSc.getCUniqueId(), tlvArray, this,connection);
						break;
						
					case 1179648:	// controller specific config
						cSc.getControllerSpecificConfig().parseTlvs(cSc.getCUniqueId(), tlvArray, this,connection);
						break;
				
					case 1245184:
						// This type is handled by cSc itself, which receives the message length
						// instead of the controller id.
						cSc.parseTlvs(length,tlvArray, this, connection);
						break;
						
					case 1376256:	// CIS config
						cSc.getControllerCisConfig().parseTlvs(cSc.getCUniqueId(), tlvArray, this,connection);
						break;
				
					case 4325376:	// CGD info
						cSc.getCgdInfo().parseTlvs(cSc.getCUniqueId() , tlvArray, this,connection);
						break;
				
					case 2162688:{	// mobile node info
					
						// Values collect in these locals until the end-marker sub-TLV commits
						// them. They are not reset afterwards, so a later entry in the same
						// message that omits a field keeps the previous entry's value.
						int cUniqueId = 0;
						int mobileId = 0;
						int homeMeshId = 0;
						int staticAddr = 0;
						int staticVrfId = 0;
						byte staticAttachType = 0;
						int oldStaticAddr = 0;
						int oldStaticVrfId = 0;
						short oldStaticAttachType = 0;
						String nodeName = "";
						String nodeSerialNo = "";
						
						ControllerMeshInfo cmi = null;
						ControllerMobileInfo cmobi = null;
						
						// Sub-TLVs start at index 1 because index 0 is the entry header.
						for(i = 1; i < numTlvs; i++) {
							switch(tlvArray.get(i).getTlvType()) {
							
								case 2162944: {
									cUniqueId = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.info("MeshId " + cUniqueId);	
									break;
								}
								
								case 2163200: {
									mobileId = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.info("Mobile Node Ip Address is " + RenratorIpAddress.getIpAddressString(mobileId));
									break;
								}
							
								case 2163456: {
									homeMeshId = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.info("homeMeshId " + homeMeshId);
									break;
								}
								
								case 2163712: {
									staticAddr = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.info("Static Ip Address is " + RenratorIpAddress.getIpAddressString(staticAddr));
									break;
								}
								
								case 2163968: {
									staticVrfId = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.info("Static Ip MeshId is " + staticVrfId);
									break;
								}
								
								case 2164224: {
									staticAttachType = tlvArray.get(i).getEbb().removeByte();
									ControllerLogManager.info("Static Ip Attach Type is " + staticAttachType);
									break;
								}
								
								case 2164480: {
									oldStaticAddr = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.info("Static Ip Address is " + RenratorIpAddress.getIpAddressString(oldStaticAddr));
									break;
								}
								
								case 2164736: {
									oldStaticVrfId = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.info("Static Ip MeshId is " + oldStaticVrfId);									
									break;
								}
								
								case 2164992: {
									oldStaticAttachType = (short) tlvArray.get(i).getEbb().removeByte();
									ControllerLogManager.info("Static Ip Attach Type is " + oldStaticAttachType);									
									break;
								}
								case 2165504: {
									nodeName = tlvArray.get(i).getEbb().removeCString();
									ControllerLogManager.fine("Node Name is " + nodeName);
								}
								break;
								case 2165760: {
									nodeSerialNo = tlvArray.get(i).getEbb().removeCString();
									ControllerLogManager.fine("Node Serial is " + nodeSerialNo);
								}
								break;
								case 2165248: {	// end of mobile node entry
								
									// The mesh is looked up by the decimal string of its id (id 7
									// gives key "7") and created with a false second argument when
									// absent. The mobile node is then looked up or created in that
									// mesh's mobile list, keyed the same way by its address.
									cmi = cSc.getControllerMeshMap().get("" + cUniqueId);
									if(cmi == null) {
										cmi = new ControllerMeshInfo (cUniqueId, false);
										cSc.getControllerMeshMap().put("" + cUniqueId, cmi);
									}
									
									cmobi = cmi.getMeshMobileList().get(""+mobileId);
									if(cmobi == null) {
										cmobi = new ControllerMobileInfo (mobileId);
										cmi.getMeshMobileList().put("" + mobileId , cmobi);
									}
									
									// The node stores this controller's id from cSc next to the
									// local mesh id decoded from the message. This handler keeps
									// mobile entries in memory only and writes nothing to the
									// database.
									cmobi.setCUniqueId(cSc.getCUniqueId());
									cmobi.setLocalMeshId(cUniqueId);
									cmobi.setStaticMeshId(staticVrfId);
									cmobi.setStaticIpAddress(staticAddr);
									cmobi.setStaticAttachType(staticAttachType);
									cmobi.setOldStaticMeshId(oldStaticVrfId);
									cmobi.setOldStaticIpAddress(oldStaticAddr);
									cmobi.setOldStaticAttachType(oldStaticAttachType);
									cmobi.setNodeName(nodeName);
									cmobi.setNodeSerialNo(nodeSerialNo);
								}
								break;
								default:
									// Unknown sub-types are logged and skipped without reading
									// their value buffer; the same holds in every inline handler.
									ControllerLogManager.severe("unknown sub-type in CTRL_MOBILE_INFO_TLV");
									break;
							}
						}
						break;
					}
					
					case 3670016:	// service manager config
						cSc.getControllerServiceMgrConfig().parseTlvs(cSc.getCUniqueId(), tlvArray , this,connection);
						break;
						
					case 3473408:	// RADIUS db config
						cSc.getFwcsRadiusDbConfig().parseTlvs(cSc.getCUniqueId(), tlvArray , this,connection);
						break;
				
					case 2359296:{	// gateway tunnel
						
						int meshId = 0;
						int localIpAddr = 0;
						int remoteIpAddr = 0;
						int subNetMask = 0;
						int gatewayIpAddr = 0;
						byte aesType = 0;
						String aesKey = "";
						String tunnelName = "";
						// meshIpAddress, tunnelInterfaceId and tunnelStatus carry no flag bit.
						// They are applied at every end marker, as 0 if never seen, and like the
						// other locals they are not reset between entries.
						int meshIpAddress = 0;
						int tunnelInterfaceId = 0;
						byte tunnelStatus = 0;
						// Bits 1 to 7 record which optional fields were seen, and bit 0 is unused.
						// Only recorded fields are applied at the end marker. Bits is cleared
						// after each entry.
						int bits = 0;
						
						ControllerMeshInfo gwInfo = null;
						ControllerMeshTunnelConfig cmtc = null;
						
						for(i = 1; i < numTlvs; i++) {
						
							switch(tlvArray.get(i).getTlvType()) {
							
								case 2359552: {
									meshId = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("MeshId " + meshId);	
									break;
								}
								
								case 2359808: {
									localIpAddr = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("Tunnel Ip Address is " + RenratorIpAddress.getIpAddressString(localIpAddr));
									bits |= (1 << 1);
									break;
								}
							
								case 2360064: {
									remoteIpAddr = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("Remote Ip Address is " + RenratorIpAddress.getIpAddressString(remoteIpAddr));									
									bits |= (1 << 2);
									break;
								}
								
								case 2360320: {
									subNetMask = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("Tunnel Ip Mask is " + RenratorIpAddress.getIpAddressString(subNetMask));
									bits |= (1 << 3);
									break;
								}
								
								case 2360576: {
									gatewayIpAddr = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("Gateway Ip Address is " + RenratorIpAddress.getIpAddressString(gatewayIpAddr));
									bits |= (1 << 4);
									break;
								}
								
								case 2360832: {
									aesType = tlvArray.get(i).getEbb().removeByte();
									ControllerLogManager.fine("AES Type is " + aesType);									
									bits |= (1 << 5);									
									break;
								}
								
								case 2361088: {
									aesKey = tlvArray.get(i).getEbb().removeCString();
									try {
										// The clear key is passed to the config encrypter only to
										// produce its logged form. An encryption failure is
										// ignored, and the flag bit is still set, so the clear key
										// is still saved at the end marker.
										String encrptedKey = RenratorUtil.getConfigEncrypter().encrypt(aesKey);
										ControllerLogManager.fine("AES Key is " + encrptedKey );
									}
									catch(Exception ignore) {}
									bits |= (1 << 6);									
									break;
								}
								
								
								case 2361344: {
									tunnelName = tlvArray.get(i).getEbb().removeCString();
									ControllerLogManager.fine("Tunnel Name is " + tunnelName);									
									bits |= (1 << 7);
									break;
								}
								
								case 2361600: {
									tunnelInterfaceId = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("TunnelInterface Id is " + tunnelInterfaceId);									
									break;
								}
								
								case 2361856: {	// end of gateway tunnel entry
									// The mesh is created with true as its second argument, or
									// switched to true through setMeshInfo if it already exists. A
									// tunnel config is attached when missing, so repeated entries
									// for one mesh update the same ControllerMeshTunnelConfig.
									gwInfo = cSc.getControllerMeshMap().get("" + meshId);
									if(gwInfo == null) {
										gwInfo = new ControllerMeshInfo (meshId , true);
										cSc.getControllerMeshMap().put("" + meshId, gwInfo);
									}
									else {
										gwInfo.setMeshInfo(true);
									}
									
									cmtc = gwInfo.getCtrlMeshTunnelConfig();
									if(cmtc == null) {
										cmtc = new ControllerMeshTunnelConfig (meshId);
										gwInfo.setCtrlMeshTunnelConfig(cmtc);
									}
									
									// Only flagged fields overwrite the config: with bits = 6
									// (local and remote addresses seen), only the two address
									// setters run and every other stored field keeps its value.
									if((bits & (1 << 1)) != 0)
										cmtc.setLocalIpAddr(localIpAddr,true);
									
									if((bits & (1 << 2)) != 0)
										cmtc.setRemoteIpAddr(remoteIpAddr,true);
									
									if((bits & (1 << 3)) != 0)
										cmtc.setSubNetMask(subNetMask,true);
									
									if((bits & (1 << 4)) != 0)
										cmtc.setGatewayIpAddr(gatewayIpAddr,true);
									
									if((bits & (1 << 5)) != 0)
										cmtc.setAesType(aesType,true);
									
									if((bits & (1 << 6)) != 0)
										cmtc.saveClearTxtAesKey(aesKey,true);
									
									if((bits & (1 << 7)) != 0)
										cmtc.setTunnelName(tunnelName,true);
									
									cmtc.setMeshIpAddr(meshIpAddress);
									cmtc.setTunnelInterfaceId(tunnelInterfaceId);
									cmtc.setTunnelStatus(tunnelStatus);
									
									// Written to the database only when at least one flagged field
									// was seen in this entry.
									if(bits != 0 && isUseDb) {
										cmtc.insertIntoDb(connection, cSc.getCUniqueId());
									}
									bits = 0;
																		
								}
								break;
								
								// These two cases sit after the end marker in the switch, but what
								// counts is their order in the message: a value must arrive before
								// the end marker of the entry it belongs to.
								case 2362368: {
									meshIpAddress = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("Mesh IpAddress " + RenratorIpAddress.getIpAddressString(meshIpAddress));
									break;
								}
								
								case 2362112: {
									tunnelStatus = tlvArray.get(i).getEbb().removeByte();
									ControllerLogManager.fine("Tunnel Status is " + tunnelStatus);
									break;
								}
								default:
									ControllerLogManager.severe("unknown sub-type in CTRL_GW_TUNNEL_TLV");
									break;
							}
						}
						break;
					}
					
					case 3145728: {	// neighbor mesh info
												
						// Each end marker records one neighbor under the mesh given by meshId; a
						// mesh with several neighbors arrives as several entries, each keyed by
						// the neighbor's home mesh id.
						int meshId = 0;
						int nbrHomeMeshId = 0;
						ControllerMeshInfo mi = null;
						NeighborMeshInfo nmi = null;
						
						for(i = 1; i < numTlvs; i++) {
						
							switch(tlvArray.get(i).getTlvType()) {
							
								case 3145984: {
									meshId = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.info("MeshId " + meshId);
									break;
								}
								
								case 3146240: {
									nbrHomeMeshId = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.info("homeMeshId " + nbrHomeMeshId);
									break;
								}
								
								case 3146496: {	// end of neighbor mesh entry
									
									mi = cSc.getControllerMeshMap().get(""+meshId);
									if(mi == null) {
										mi = new ControllerMeshInfo(meshId , true);
										cSc.getControllerMeshMap().put("" + meshId , mi);
									}
									else {
										mi.setMeshInfo(true);
									}
									
									// NeighborMeshInfo is constructed with the owning meshId but
									// stored under the neighbor's id; setHomeMeshId then fills in
									// the neighbor id on new and existing records alike.
									nmi = mi.getNeighborMeshList().get(""+nbrHomeMeshId);
									if(nmi == null) {
										nmi = new NeighborMeshInfo (meshId);
										mi.getNeighborMeshList().put("" + nbrHomeMeshId , nmi);
									}
									
									nmi.setHomeMeshId(nbrHomeMeshId, true);
									// Every neighbor is written on its own; unlike the tunnel
									// handlers, no field flags gate this write.
									if(isUseDb) {
										nmi.insertIntoDb(connection, cSc.getCUniqueId());
									}
								}
								break;
								default:
									ControllerLogManager.severe("unknown sub-type in CTRL_NBR_MESH_INFO_TLV");
									break;
								
							}
						}
						break;
					}
						
					case 65536:	// topology
					{
						byte edgeCount = 0;
						byte nodeCount = 0;
						// ei holds the most recently created edge. Sub-TLVs such as link status,
						// pif, vif, version and redundancy fields set values on it, so they must
						// follow the sub-TLV that created it in the message.
						ControllerTopoInfo ei = null;
						
						for(i = 1; i < numTlvs; i++) {
							switch(tlvArray.get(i).getTlvType()) {
								case 65792: {
									// The announced edge and node counts are only logged; the loop
									// bound comes from numTlvs.
									int numEdges = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("num edges are " + numEdges);
									break;
								}
								
								case 66048: {
								
									// This form builds an edge at once from the edge id, marks its
									// link status 1 and hands it over immediately: to the fault
									// record when cfs is given, otherwise to the diagnostics
									// topology.
									int edgeId = tlvArray.get(i).getEbb().removeInt();
									ei = new ControllerTopoInfo();
									ei.setNeighborAddr(edgeId);
									ei.setLinkStatus((byte)1);
									ControllerLogManager.fine("edge key : "+ei.getKey());
									ControllerLogManager.fine("edge bridge key : "+ei.getBridgeKey());
									
									if(cfs != null) {
										ControllerLogManager.fine("fault edge key : "+ei.getKey());
										ControllerLogManager.fine("fault edge bridge key : "+ei.getBridgeKey());
										cfs.setValue(ei);
									}
									else {
										ControllerLogManager.fine("edge key : "+ei.getKey());
										ControllerLogManager.fine("edge bridge key : "+ei.getBridgeKey());
										cSd.getTopo().addEdge(ei);
									}
									// edgeCount and nodeCount only number the log lines.
									ControllerLogManager.fine("edge Id ["+edgeCount+"] is 0x" + Integer.toHexString(edgeId));
									edgeCount++;
									break;
								}
								
								case 66304: {
									int nodeId = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("connected Node ["+nodeCount+"] is 0x" + Integer.toHexString(nodeId));
									nodeCount++;
									break;
								}
								
								case 66560: {
									int numNodes = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("num connected nodes are " + numNodes);
									break;
								}
							
								case 66816: {
									ei.setLinkStatus(tlvArray.get(i).getEbb().removeByte());
									ControllerLogManager.fine("linkStatus is " + ei.getLinkStatus());
									break;
								}
								
								case 67072: {
									ei.setLocalPif(tlvArray.get(i).getEbb().removeInt());
									ControllerLogManager.fine("localPif is " + ei.getLocalPif());
									break;
								}
								
								case 67328: {
									// The interface type closes an edge that the neighbor-address
									// sub-TLV started: this is where that edge is handed to cfs or
									// to the topology, and sub-TLVs that follow it are set on ei
									// after the handoff.
									ei.setIfType(tlvArray.get(i).getEbb().removeByte());
									ControllerLogManager.fine("ifType is " + ei.getIfType());
									if(cfs != null) {
										ControllerLogManager.fine("fault edge key : "+ei.getKey());
										ControllerLogManager.fine("fault edge bridge key : "+ei.getBridgeKey());
										cfs.setValue(ei);
									}
									else {
										ControllerLogManager.fine("edge key : "+ei.getKey());
										ControllerLogManager.fine("edge bridge key : "+ei.getBridgeKey());
										cSd.getTopo().addEdge(ei);
									}
									
									break;
								}
								
								case 67584: {
									// Starts a new edge from a neighbor address. Unlike the
									// edge-id form, it is not handed over until an interface-type
									// sub-TLV arrives.
									ei = new ControllerTopoInfo ();
									ei.setNeighborAddr(tlvArray.get(i).getEbb().removeInt());
									ControllerLogManager.fine("neighborAddr is " + RenratorIpAddress.getIpAddressString(ei.getNeighborAddr()));
									break;
								}
								
								case 67840: {
									ei.setNeighborVer(tlvArray.get(i).getEbb().removeInt());
									ControllerLogManager.fine("neighborVer is "+ei.getNeighborVer());
									break;
								}

								case 68096: {
									ei.setLocalVif(tlvArray.get(i).getEbb().removeInt());
									ControllerLogManager.fine("localVif is "+ei.getLocalVif());
									break;
								}
								
								case 68352: {
									ei.setRemoteVif(tlvArray.get(i).getEbb().removeInt());
									ControllerLogManager.fine("remoteVif is "+ei.getRemoteVif());
									break;
								}									
								
								case 68608: {
									// The sync action applies to the whole diagnostics topology
									// and is set there even when cfs is given.
									byte syncAction = tlvArray.get(i).getEbb().removeByte();
									ControllerLogManager.fine("sync action is "+syncAction);
									cSd.getTopo().setSyncAction(syncAction);
									break;
								}
								
								case 68864: {
									ei.setRemotePif(tlvArray.get(i).getEbb().removeInt());
									ControllerLogManager.fine("remotePif is " + ei.getRemotePif());
									break;
								}

								case 69120: {
									byte state = tlvArray.get(i).getEbb().removeByte();
									ei.setRedundancyState(state);
									ControllerLogManager.fine("gws neighbor redundancy state is "+ei.getRedundancyState());
									break;
								}
								
								case 69376: {
									int localCtrlId = tlvArray.get(i).getEbb().removeInt();
									ei.setLocalCtrlId(localCtrlId);
									ControllerLogManager.fine("Local MeshId is " + ei.getLocalCtrlId());
									break;
								}
					
								case 69632: {
									byte verMismatch = tlvArray.get(i).getEbb().removeByte();
									ControllerLogManager.fine("ver mismatch is "+verMismatch);
									ei.setVerMismatch(verMismatch);
									break;
								}	
								
								default:
									ControllerLogManager.severe("unknown sub-type in TOPO_TLV");
									break;
							}
						}
						break;
					}
					
					case 2686976: {	// controller interface and tunnel statistics
						
						// Counters collect in locals until an interface id or a remote tunnel
						// address closes the entry. They are not reset, so an entry that omits a
						// counter reuses the previous entry's value.
						long txPkts = 0;
						long txBytes = 0;
						int txDropPkts = 0;
						long rxPkts = 0;
						long rxBytes = 0;
						int rxDropPkts = 0;
						int rxErrors = 0;
						long tunnelTxPkts = 0;
						long tunnelTxBytes = 0;
						int tunnelTxDropPkts = 0;
						long tunnelRxPkts = 0;
						long tunnelRxBytes = 0;
						int tunnelRxDropPkts = 0;
						int tunnelRxErrors = 0;
						
						for(i = 1; i < numTlvs; i++) {
							switch(tlvArray.get(i).getTlvType()) {
								case 2687488:
									txPkts = tlvArray.get(i).getEbb().removeLong();
									break;
								case 2687744:
									txBytes = tlvArray.get(i).getEbb().removeLong();
									break;
								case 2688000:
									txDropPkts = tlvArray.get(i).getEbb().removeInt();
									break;
								case 2688256:
									rxPkts = tlvArray.get(i).getEbb().removeLong();
									break;
								case 2688512:
									rxBytes = tlvArray.get(i).getEbb().removeLong();
									break;
								case 2688768:
									rxDropPkts = tlvArray.get(i).getEbb().removeInt();
									break;
								case 2689024:
									rxErrors = tlvArray.get(i).getEbb().removeInt();
									break;
								case 2689280:
									tunnelTxPkts = tlvArray.get(i).getEbb().removeLong();
									break;
								case 2689536:
									tunnelTxBytes = tlvArray.get(i).getEbb().removeLong();
									break;
								case 2689792:
									tunnelTxDropPkts = tlvArray.get(i).getEbb().removeInt();
									break;
								case 2690048:
									tunnelRxPkts = tlvArray.get(i).getEbb().removeLong();
									break;
								case 2690304:
									tunnelRxBytes = tlvArray.get(i).getEbb().removeLong();
									break;
								case 2690560:
									tunnelRxDropPkts = tlvArray.get(i).getEbb().removeInt();
									break;
								case 2690816:
									tunnelRxErrors = tlvArray.get(i).getEbb().removeInt();
									break;
								case 2691072: {	// interface id, ends an interface stats entry
									// Interface stats are keyed by the decimal string of the
									// interface id. Only the non-tunnel counters are applied here;
									// the tunnel counters wait for a tunnel entry.
									int intfId = tlvArray.get(i).getEbb().removeInt();
									ControllerPerformance perf = null;
									if(cSd != null) {
										perf = cSd.getCtrlIntfStats().get("" + intfId);
									}
									if(perf == null) {
										perf = new ControllerPerformance();
										cSd.getCtrlIntfStats().put("" + intfId, perf);
									}
									perf.setTxpkts(txPkts);
									perf.setTxbytes(txBytes);
									perf.setTxdrppkts(txDropPkts);
									perf.setRxpkts(rxPkts);
									perf.setRxbytes(rxBytes);
									perf.setRxdrppkts(rxDropPkts);
									perf.setRxerrors(rxErrors);
									// Same condition as isUseDb, checked directly; these rows
									// carry the diagnostics object's controller id rather than the
									// configuration's.
									if(DbConnectionMgr.isUseDbFlag() && connection != null) {
										perf.insertIntoDb(connection, cSd.getCUniqueId(), intfId);
									}
									break;
								}
								case 2691328: {	// remote tunnel address, ends a tunnel stats entry
									int remoteIpAddr = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("Remote Tunnel IpAddress " + RenratorIpAddress.getIpAddressString(remoteIpAddr));
									ControllerTunnelStats stats = cSd.getCtrlTunnelStatsMap().get("" + remoteIpAddr);
									if(stats == null) {
										stats = new ControllerTunnelStats();
										cSd.getCtrlTunnelStatsMap().put("" + remoteIpAddr, stats);
									}
									stats.setRemoteIpAddress(remoteIpAddr);
									stats.setTxpkts(tunnelTxPkts);
									stats.setTxbytes(tunnelTxBytes);
									stats.setTxdrppkts(tunnelTxDropPkts);
									stats.setRxpkts(tunnelRxPkts);
									stats.setRxbytes(tunnelRxBytes);
									stats.setRxdrppkts(tunnelRxDropPkts);
									stats.setRxerrors(tunnelRxErrors);
									if(DbConnectionMgr.isUseDbFlag() && connection != null) {
										stats.insertIntoDb(connection, cSd.getCUniqueId());
									}
									break;
								}
								default:
									ControllerLogManager.severe("unknown sub-type in CTRL_STATS_TLV");
									break;
							}
						}
						break;
					}
				
					case 2293760:	// AP tunnel info
						cSc.getControllerApTunnelInfo().parseTlvs(cSc.getCUniqueId() , tlvArray, this,connection);
						break;
				
					case 2228224:	// tunnel info
						cSc.getControllerTunnelInfo().parseTlvs(cSc.getCUniqueId() , tlvArray, this,connection);					
						break;
					
					case 2424832:{	// neighbor controller tunnel info
				
						// Uses the same flag-bit scheme as the gateway tunnel handler, but entries
						// are keyed by controller id in the neighbor map, and the management
						// address is stored with setCtrlIpAddress.
						int ctrlId = 0;
						int localIpAddr = 0;
						int remoteIpAddr = 0;
						int subNetMask = 0;
						int gatewayIpAddr = 0;
						byte aesType = 0;
						String aesKey = "";
						String tunnelName = "";
						int tunnelInterfaceId = 0;
						byte tunnelStatus = 0;
						int bits = 0;
						int ipAddress = 0;
						
						ControllerNeighborInfo cti = null;
						ControllerTunnelConfig ctc = null;
			
						for(i = 1; i < numTlvs; i++) {
						
							switch(tlvArray.get(i).getTlvType()) {
							
								case 2425088: {
									ctrlId = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("CtrlId " + ctrlId);	
									break;
								}
							
								case 2425344: {
									localIpAddr = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("Tunnel Ip Address is " + RenratorIpAddress.getIpAddressString(localIpAddr));
									bits |= (1 << 1);									
									break;
								}
							
								case 2425600: {
									remoteIpAddr = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("Remote Ip Address is " + RenratorIpAddress.getIpAddressString(remoteIpAddr));									
									bits |= (1 << 2);									
									break;
								}
							
								case 2425856: {
									subNetMask = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("Tunnel Ip Mask is " + RenratorIpAddress.getIpAddressString(subNetMask));
									bits |= (1 << 3);									
									break;
								}
							
								case 2426112: {
									gatewayIpAddr = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("Gateway Ip Address is " + RenratorIpAddress.getIpAddressString(gatewayIpAddr));									
									bits |= (1 << 4);									
									break;
								}
							
								case 2426368: {
									aesType = tlvArray.get(i).getEbb().removeByte();
									ControllerLogManager.fine("AES Type is " + aesType);									
									bits |= (1 << 5);									
									break;
								}
							
								case 2426624: {
									aesKey = tlvArray.get(i).getEbb().removeCString();
									try {
										String encrptedKey = RenratorUtil.getConfigEncrypter().encrypt(aesKey);
										ControllerLogManager.fine("AES Key is " + encrptedKey );
									}
									catch(Exception ignore) {}
									bits |= (1 << 6);																		
									break;
								}
								
								case 2426880: {
									tunnelName = tlvArray.get(i).getEbb().removeCString();
									ControllerLogManager.fine("Tunnel Name is " + tunnelName);									
									bits |= (1 << 7);
									break;
								}
								
								case 2427136: {
									tunnelInterfaceId = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("TunnelInterface Id is " + tunnelInterfaceId);
									break;
								}
								
								case 2427392: {	// end of neighbor tunnel entry
									// A neighbor and its tunnel config are created the first time
									// they are seen. Flagged fields are applied only when seen,
									// while the unflagged interface id, management address and
									// status are always written.
									cti = cSc.getControllerNeighborMap().get("" + ctrlId);
									if(cti == null) {
										cti = new ControllerNeighborInfo ( ctrlId );
										cSc.getControllerNeighborMap().put("" + ctrlId,cti);
									}
									
									ctc = cti.getCtrlTunnelConfig();
									if(ctc == null) {
										ctc = new ControllerTunnelConfig (ctrlId);
										cti.setCtrlTunnelConfig(ctc);
									}
									
									if((bits & (1 << 1)) != 0)
										ctc.setLocalIpAddr(localIpAddr,true);
									
									if((bits & (1 << 2)) != 0)
										ctc.setRemoteIpAddr(remoteIpAddr,true);
									
									if((bits & (1 << 3)) != 0)
										ctc.setSubNetMask(subNetMask,true);
									
									if((bits & (1 << 4)) != 0)
										ctc.setGatewayIpAddr(gatewayIpAddr,true);
									
									if((bits & (1 << 5)) != 0)
										ctc.setAesType(aesType , true);
									
									if((bits & (1 << 6)) != 0)
										ctc.saveClearTxtAesKey(aesKey , true);
									
									if((bits & (1 << 7)) != 0)
										ctc.setTunnelName(tunnelName , true);
									
									ctc.setTunnelInterfaceId(tunnelInterfaceId);
									ctc.setCtrlIpAddress(ipAddress);
									ctc.setTunnelStatus(tunnelStatus);
									
									if(bits != 0 && isUseDb) {
										ctc.insertIntoDb(connection , cSc.getCUniqueId());
									}
									// Only the flags are cleared here; the decoded values remain
									// for the next entry.
									bits = 0;
								}
		
								break;
							
								case 2427904: {
									ipAddress = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("Controller Mgmt Ip Address is " + RenratorIpAddress.getIpAddressString(ipAddress));									
									break;
								}
								
								case 2427648: {
									tunnelStatus = tlvArray.get(i).getEbb().removeByte();
									ControllerLogManager.fine("Tunnel Status is " + tunnelStatus);									
									break;
								}
								
								default:
									ControllerLogManager.severe("unknown sub-type in NEIGHBOR_CTRL_TUNNEL_INFO_TLV");
									break;
							}
						}
				
						break;
					}
				
					case 2490368:{	// tunnelled AP info
						
						String apSerialNo = "";
						String apMacAddress = "";
						// apGroup starts as "DEFAULT", so an AP with no group sub-TLV is filed
						// under that name. Like the other locals it is not reset, so a later entry
						// without a group takes the previous entry's group.
						String apGroup = "DEFAULT";
						int apIpAddress = 0;
						int localIpAddress = 0;
						int tunnelInterfaceId = 0;
						int apListType = 0;
						
						ControllerApInfo cai = null;
					
						for(i = 1 ; i < numTlvs; i++) {
							switch(tlvArray.get(i).getTlvType()) {
					
								case 2490624: {
									apSerialNo = tlvArray.get(i).getEbb().removeCString();
									ControllerLogManager.fine("apSerialNo " + apSerialNo);
									break;
								}
								
								case 2490880: {
									tunnelInterfaceId = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("TunnelInterface Id is " + tunnelInterfaceId);									
									break;
								}
					
								case 2491136: {
									localIpAddress = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("Tunnel Ip Address is " + RenratorIpAddress.getIpAddressString(localIpAddress));									
									break;
								}
					
								case 2491392: {
									apIpAddress = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("Ap Ip Address is " + RenratorIpAddress.getIpAddressString(apIpAddress));
									break;
								}
					
								case 2491648: {
									apGroup = tlvArray.get(i).getEbb().removeCString();
									ControllerLogManager.fine("Ap Group Name is " + apGroup);									
									break;
								}
			
								case 2492416: {
									apListType = tlvArray.get(i).getEbb().removeInt();
									ControllerLogManager.fine("Ap Info List Type " + apListType);
									break;
								}
					
								case 2492160: {
									// A colon is inserted at positions 2, 5, 8, 11 and 14. Each
									// insert shifts later characters right by one, hence the step
									// of 3: "001122334455" becomes "00:11:22:33:44:55".
									apMacAddress = (tlvArray.get(i).getEbb().removeMacString(tlvArray.get(i).getTlvLen()));
									StringBuffer strBuff = new StringBuffer(apMacAddress);
									final int OCTETS_IN_MAC = 5;
									// This local offset shadows the parser's offset field, so the
									// extraction cursor is not touched.
									int offset =  2;
									for(int octet = 0; octet < OCTETS_IN_MAC; octet++, offset+=3) {
										strBuff.insert(offset,':');
									}
									apMacAddress = strBuff.toString().trim();
									ControllerLogManager.fine("Ap Ip Address is " + apMacAddress);
									break;
								}
					
								case 2491904: {	// end of AP entry
									
									// The AP map key is an int address derived from the serial
									// number, not the AP's own address field; two serials that
									// convert to the same address share one ControllerApInfo.
									int ipAddr = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(apSerialNo)); 
									
									cai = cSc.getControllerApMap().get("" + ipAddr);
									if(cai == null) {
										cai = new ControllerApInfo (ipAddr);
										cSc.getControllerApMap().put("" + ipAddr,cai);
									}
									
									cai.setApSerialNo(apSerialNo);
									cai.setApIpAddress(apIpAddress);
									cai.setLocalIpAddress(localIpAddress);
									cai.setApMacAddress(apMacAddress);
									cai.setTunnelInterfaceId(tunnelInterfaceId);
									cai.setApGroupName(apGroup);
									cai.setApListType(apListType);
									// Every AP reported in an entry is marked with tunnel status
									// 1.
									cai.setTunnelStatus((byte)0x01);																
								}
								break;							
								
								default:
									ControllerLogManager.severe("unknown sub-type in CTRL_TUNNEL_AP_INFO_TLV");
									break;
							}
						}			
						break;
					}
					
					case 2621440: {	// AP station mobility info
						
						// The operation sub-TLV acts as the trigger: when it arrives, the station,
						// BSSID and other fields read so far are applied, so it must come after
						// them in the entry. Operation defaults to 1 and keeps its last value
						// between entries.
						String statMacAddress = "";
						long bssidMacAddress = 0;
						long homeBssidMacAddress = 0;
						int apManagementIp = 0;
						int operation = 1;
						byte homeForeignStatus = 0;
						boolean found = false;
												
						for(i = 1; i < numTlvs; i++){
							// The label lets the removal branch leave from inside the iterator
							// loop. Since the block ends right after the switch, this skips
							// nothing more than the switch's own break would.
							stationLookup:{
								switch(tlvArray.get(i).getTlvType()){
									case 2621696:
										statMacAddress = tlvArray.get(i).getEbb().removeString();
										ControllerLogManager.fine("staMacAddress " + statMacAddress);
										break;
									case 2621952:
										String bssidName = tlvArray.get(i).getEbb().removeCString();
										// An empty BSSID name leaves the previous value, which is
										// 0 for the first entry.
										if(bssidName.length() > 0) {
											bssidMacAddress = RenratorMacAddress.getLongMacAddress(bssidName);
										}
										ControllerLogManager.fine("bssidMacAddress " + bssidMacAddress);
										break;
									case 2622208:
										String homeBssidName = tlvArray.get(i).getEbb().removeCString();
										if(homeBssidName.length() > 0) {
											homeBssidMacAddress = RenratorMacAddress.getLongMacAddress(homeBssidName);
										}
										ControllerLogManager.fine("homeBssidMacAddress " + homeBssidMacAddress);										
										break;
									case 2622464:
										apManagementIp = tlvArray.get(i).getEbb().removeInt();
										ControllerLogManager.fine("ap management ip is " + apManagementIp);
										break;
									case 2622720:
										homeForeignStatus = tlvArray.get(i).getEbb().removeByte();
										ControllerLogManager.fine("Foreign controller id is "+homeForeignStatus); 
										break;
									case 2622976:
										operation = tlvArray.get(i).getEbb().removeByte();
										ControllerLogManager.fine("operation is "+operation);
										// Add: if a record already has the same station and BSSID,
										// nothing changes. If the station's record has another
										// BSSID, it is removed and a new record is added in its
										// place.
										if( operation == 1 ) {
											found = false;
											Iterator<?> iter = cSd.getApStationList().iterator();
											ApStationMobilityInfo apMobileInfo;
										
											while( iter.hasNext() ) {
												apMobileInfo = (ApStationMobilityInfo) iter.next();
											
												if(((apMobileInfo.getStatMacAddress()).equals(statMacAddress)) && (apMobileInfo.getBssidMacAddress() == bssidMacAddress)) {
													found = true;
													break;
												}
												else if(((apMobileInfo.getStatMacAddress()).equals(statMacAddress)) && (apMobileInfo.getBssidMacAddress() != bssidMacAddress)) {
													// The loop stops right after the removal, so the
													// iterator is not advanced over the changed list.
													cSd.getApStationList().remove(apMobileInfo);
													found = false;
													break;
												}
											}
											
											if(!found) {
												apMobileInfo = new ApStationMobilityInfo(statMacAddress);
												apMobileInfo.setStatMacAddress(statMacAddress);
												apMobileInfo.setBssidMacAddress(bssidMacAddress);
												apMobileInfo.setHomeBssidMacAddress(homeBssidMacAddress);
												apMobileInfo.setApManagementIp(apManagementIp);				
												apMobileInfo.setHomeForeignStatus(homeForeignStatus);
												cSd.getApStationList().add(apMobileInfo);
											}
										}
										else if( operation == 0 ) {
											Iterator<?> iter = cSd.getApStationList().iterator();
											ApStationMobilityInfo apMobileInfo;
											ApStationMobilityInfo apUser;
											
											while( iter.hasNext() ) {
												apMobileInfo = (ApStationMobilityInfo) iter.next();
												if(((apMobileInfo.getStatMacAddress()).equals(statMacAddress)) && (apMobileInfo.getBssidMacAddress() == bssidMacAddress)) {
													apUser = new ApStationMobilityInfo(statMacAddress);
													apUser.setTs(new Timestamp(Calendar.getInstance().getTimeInMillis()));
													apUser.setStatMacAddress(apMobileInfo.getStatMacAddress());
													apUser.setBssidMacAddress(apMobileInfo.getBssidMacAddress());
													apUser.setHomeBssidMacAddress(apMobileInfo.getHomeBssidMacAddress());
													apUser.setApManagementIp(apMobileInfo.getApManagementIp());				
													apUser.setHomeForeignStatus(apMobileInfo.getHomeForeignStatus());
													apUser.setCUniqueId(cSd.getCUniqueId());
													cSd.getApStationHistory().cleanupMobileHistory();
													if (cSd.getApStationHistory().contains(apUser)) {
														cSd.getApStationHistory().remove(apUser);
														cSd.getApStationHistory().add(apUser);
													}
													else {
														cSd.getApStationHistory().add(apUser);
													}	
													cSd.getApStationList().remove(apMobileInfo);
													break stationLookup;
												}
											}
										}										
										break;
										default:
											ControllerLogManager.severe("unknown sub-type in AP_STATION_MOBILITY_INFO_TLV");
											break;
								}
							}
						}
						break;
					}	
					
					case 3276800:	// mobility domain config
						cSc.getMobilityDomainConfig().parseTlvs(cSc.getCUniqueId(), tlvArray, this,connection);
						break;
					
					case 3342336:	// channel allocation result
						// This handler receives the fault record instead of the connection.
						cSc.getControllerChannelAllocResult().parseTlvs(cSc.getCUniqueId(), tlvArray, this, cfs);
						break;
							
					// A default label in the middle of a switch still catches only unmatched
					// types; the cases below it are matched normally.
					default:
						ControllerLogManager.severe("unknown tlv type " + tlvArray.get(0).getTlvType());
						break;
	
					case 4194304: {	// AP group channel allocation
						// Each group-name sub-TLV picks or creates that group's ApGroupCAInfo and
						// passes it the whole entry; an empty name is skipped. Other sub-types
						// reaching this loop are logged as unknown even though the group parser
						// also received them.
						String gName = "";
					
						for (i = 1; i < numTlvs; i++){
							switch (tlvArray.get(i).getTlvType()){
								case 4194560:{
									gName = tlvArray.get(i).getEbb().removeCString();
									if(gName.length() > 0){
										if (cSc.getApGroupCAMap().get(gName) == null) {
											ApGroupCAInfo apCAInfo = new ApGroupCAInfo();
											cSc.getApGroupCAMap().put(gName, apCAInfo);
											// The inner break leaves the switch, so a new group is
											// parsed once, just like an existing one below.
											cSc.getApGroupCAMap().get(gName).parseTlvs(cSc.getCUniqueId(), tlvArray, this , cfs);
											break;
										}
										cSc.getApGroupCAMap().get(gName).parseTlvs(cSc.getCUniqueId(), tlvArray, this , cfs);
									}
									break;
								}
									
								default:
									ControllerLogManager.severe("unknown sub-type in CTRL_AP_GRP_CA_TLV");
								break;
							}
						}
						break;
					}
					
					case 4259840: {	// FWCS vlan config
						// Only model number 2014 uses this entry; other models ignore it. The list
						// is cleared once per call, and every vlan entry is parsed by a new
						// FwcsVlanConfig: three vlan entries give one clear and three parses.
						if(cSc.getControllerMiscConfig().getIntModelNo() == 2014) {
							if (fwcsVlanConfFlag == true) {
								cSc.getFwcsVlanConfig().clear();
								fwcsVlanConfFlag = false;
							}
							FwcsVlanConfig fwcsVlanConfig = new FwcsVlanConfig();
							fwcsVlanConfig.parseTlvs(cSc.getCUniqueId(), tlvArray, this,connection);
						}
					
						break;
					}
					
					case 3735552: {	// FWCS dhcp servers info
						
						// Same one-time clearing as the vlan case, using its own flag.
						if(cSc.getControllerMiscConfig().getIntModelNo() == 2014) {
							if(fwcsDhcpServerFlag == true) {
								cSc.getFwcsDhcpServerConfig().clear();
								fwcsDhcpServerFlag = false;
							}
							FwcsDhcpServerConfig fwcsDhcpConfig = new FwcsDhcpServerConfig();
							fwcsDhcpConfig.parseTlvs(cSc.getCUniqueId(), tlvArray, this,connection);
						}
						break;
					}
					
					case 4390912:	// WLAN controller config
						cSc.getWlanControllerConfig().parseTlvs(cSc.getCUniqueId(),tlvArray, this , connection);
						break;
					
					case 3801088:	// redundancy config
						cSc.getRedundancyConfig().parseTlvs(cSc.getCUniqueId(), tlvArray, this,connection);
						break;
					
					case 2555904:	// misc config
						cSc.getControllerMiscConfig().parseTlvs(cSc.getCUniqueId(), tlvArray, this,connection);
						break;
					
					case 4063232:{	// mesh server config
					
						ControllerMeshInfo gwInfo = null;
						ControllerMeshServerConfig meshServerConf;
						int meshId = 0;
						
						// The entry is used only when its first sub-TLV, at index 1, is the mesh
						// id; otherwise it is skipped without a log.
						if(tlvArray.get(1).getTlvType() == 4068608) {
							meshId = tlvArray.get(1).getEbb().removeInt();
							ControllerLogManager.fine("MeshId " + meshId );
							
							gwInfo = cSc.getControllerMeshMap().get(""+meshId);
							if(gwInfo == null) {
								gwInfo = new ControllerMeshInfo (meshId , true);
								cSc.getControllerMeshMap().put("" + meshId,gwInfo);
							}
							else {
								gwInfo.setMeshInfo(true);
							}
													
							meshServerConf = gwInfo.getCtrlMeshServerConfig();
							if(meshServerConf == null) {
								meshServerConf = new ControllerMeshServerConfig (meshId);
								gwInfo.setCtrlMeshServerConfig(meshServerConf);
							}
							else {
								// An existing server config has its gateway interface list emptied
								// first, so parseTlvs starts from an empty list.
								meshServerConf.getGatewayInterfacesConfig().clear();
							}
							meshServerConf.parseTlvs(cSc.getCUniqueId(), tlvArray , this , connection);
						}
						break;
					}
	
				}
			
				// Runs after every entry that reaches the switch, but not after the empty-entry
				// continue, resetting the change status of the tunnel and AP tunnel info to 0.
				if (cSc != null) {
					(cSc.getControllerTunnelInfo()).setChgStatus(0);
					(cSc.getControllerApTunnelInfo()).setChgStatus(0);
				}
			}
		}
		}
		catch(Exception e) {
			Debug.error(e);
		}
		return true;
	}

	/**
	 * Count from the latest extraction, header included; delegated parsers that receive this
	 * instance can read it while their entry is current.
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

	/**
	 * During a delegated call this already excludes the entry being parsed, because the count
	 * drops before dispatch.
	 */
	public short getTotalTlvs()
	{
		return totalTlvs;
	}

	public void setTotalTlvs(short totalTlvs)
	{
		this.totalTlvs = totalTlvs;
	}

	public short getTypeLen()
	{
		return typeLen;
	}

	public void setTypeLen(short typeLen)
	{
		this.typeLen = typeLen;
	}

	/**
	 * Position after the latest extracted entry. setOffset moves where the next extraction in
	 * startParsing begins, because the loop reads this field.
	 */
	public short getOffset()
	{
		return offset;
	}

	public void setOffset(short offset)
	{
		this.offset = offset;
	}

	public ControllerSysConfig getCSc() {
		return cSc;
	}

	public void setCSc(ControllerSysConfig cSc) {
		this.cSc = cSc;
	}

	public ControllerSysDiagnostics getCSd() {
		return cSd;
	}

	/**
	 * Set before any entry is dispatched, so delegated parsers see the header type of the message
	 * being parsed.
	 */
	public int getMainTlvType() {
		return mainTlvType;
	}

	public void setMainTlvType(int mainTlvType) {
		this.mainTlvType = mainTlvType;
	}
	
}
