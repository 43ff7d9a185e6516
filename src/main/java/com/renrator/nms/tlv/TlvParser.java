/*
 * Decodes a node's binary TLV message and applies each top-level group to that node's
 * configuration (sc) and diagnostics (sd), optionally writing to the database and filling a fault
 * record. startParsing first extracts the header TLV at offset 0, whose length fixes how many
 * groups follow. It then calls TlvExtract again at the running offset to pull one group at a time
 * and dispatches on the group's type. The group's sub-TLVs are either decoded inline or handed,
 * with the parser itself and the connection, to a handler's parseTlvs. Cursor fields (offset,
 * counts, current group) are shared with those handlers through the getters. A null fault marks a
 * full report; a non-null fault marks a single event whose details several branches write into it.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApCollectionMgr;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApDbUtil;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.data.RatFootPrint;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;
import com.renrator.nms.util.NmsLogManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.ListIterator;

public class TlvParser implements TlvConstants, NmsExceptionStrings
{
	/**
	 * Raw message buffer; it and length are passed unchanged to every TlvExtract created in
	 * startParsing.
	 */
	private BytesBuffer bb;
	private int length;
	/**
	 * Count of TLVs in the most recently extracted group, header included: element 0 is the
	 * header, so sub-TLV loops run from index 1 up to this value.
	 */
	private short numTlvs = 0;
	private int subIndex;
	private int spareIndex;
	/**
	 * Top-level groups still to read: the header's length minus one, decremented after each
	 * successful group extraction.
	 */
	private short totalTlvs;
	/**
	 * Length field of the current group's header, which must equal numTlvs or the message is
	 * rejected.
	 */
	private short typeLen;
	/**
	 * Byte position where the next TlvExtract starts, advanced to the position TlvExtract reports
	 * after each extraction.
	 */
	private short offset = 0;
	/**
	 * Current group, rebuilt as a new list for each group so a handler never sees entries left
	 * over from an earlier group.
	 */
	private ArrayList<ExtractTlvStruct> tlvArray;
	private NodeSysConfig sc;
	private NodeSysDiagnostics sd;
	/**
	 * Type of the message header TLV, always one of the three values accepted at the start of
	 * startParsing once that check has passed.
	 */
	private int mainTlvType;
	
	
	/**
	 * Only stores the targets and the buffer; nothing is parsed until startParsing, and the
	 * counters and offset start at zero.
	 */
	public TlvParser(NodeSysConfig sc,NodeSysDiagnostics sd,BytesBuffer bb, int length) {
		this.bb = bb;
		this.length = length;
		this.sc = sc;
		this.sd = sd;
	}

	/**
	 * A parser can be reused with a new buffer and length, since startParsing always begins its
	 * first extraction at offset 0.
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

	public void setSd(NodeSysDiagnostics sd) {
		this.sd = sd;
	}

	/**
	 * Returns true after all declared groups are applied, or throws NmsException. Every exception
	 * raised inside, from handlers, invalid casts or missing list elements, is logged by
	 * Debug.error and rethrown as NmsException with the original message and cause. Groups applied
	 * before a failure are not rolled back by this method. Example: a header length of 3 means two
	 * groups follow, and each must extract and pass the count check.
	 */
	public boolean startParsing(NmsFaultStruct fault,Connection con) throws NmsException {
		
		// Database writes need both the global flag and a supplied connection; handlers are still
		// given con either way.
		boolean dbInsertionRequired = DbConnectionMgr.isUseDbFlag();

		if(con == null)
			dbInsertionRequired = false;
		
		boolean result;
		
		try {
			// These one-shot flags are local, so they reset on every call: each guarded collection
			// is cleared by the first group of its type in this message. Several groups of the
			// same type then accumulate instead of replacing each other.
			boolean maccfgFlag = true;
			boolean micastcfgFlag = true;
			boolean ethshortcfgFlag = true;
			boolean apInfoCleared = true;				// one time clearing Flag
			boolean thirdpartclearFlag = true;			// one time clearing Flag
			boolean staticRouteCleared = true;			// one time clearing Flag
			boolean linkElimCleared = true;
			boolean cleared = true;
			boolean dualRadioVlanCleared = true;
			tlvArray = new ArrayList<ExtractTlvStruct>();
			// The first extraction reads only the message header, whose length field sets the
			// number of groups that follow.
			TlvExtract te = new TlvExtract(bb, length, (short) 0, tlvArray);
			result = te.startExtract();
			if (result != true) {
				throw new NmsException("tlv extract failed");
			}
			numTlvs = te.getNumTlvs();
			offset = te.getOffset();
			// Only these three header types are accepted; any other aborts before node state is
			// changed.
			if (tlvArray.get(0).getTlvType() != -917504 && tlvArray.get(0).getTlvType() != -983040 && tlvArray.get(0).getTlvType() != -1048576)
				throw new NmsException("First tlv is " + tlvArray.get(0).getTlvType());
			mainTlvType = tlvArray.get(0).getTlvType();
			totalTlvs = tlvArray.get(0).getTlvLen();
			// Example: a header length of 4 leaves 3 groups to read; a length of 1 gives 0 and
			// returns true at once, while 0 gives -1 and throws.
			totalTlvs--;

			if (totalTlvs <= 0) {
				if (totalTlvs < 0) {
					throw (new NmsException("Invalid no. of tlvs " + totalTlvs));
				} else {
					return (true);
				}
			}
			// Interface index used by the port branches; set to 1 here and overwritten by each
			// ifIndex sub-TLV.
			byte ifIndex = 1;
			// Each iteration extracts exactly one group from the running offset, so bytes after
			// the declared number of groups are never read.
			while (totalTlvs > 0) {
				tlvArray = new ArrayList<ExtractTlvStruct>();
				te = new TlvExtract(bb, length, offset, tlvArray);
				result = te.startExtract();
				if (result) {
					numTlvs = te.getNumTlvs();
					offset = te.getOffset();
					totalTlvs--;
					// A group that yields zero TLVs still counts against totalTlvs but is
					// otherwise skipped.
					if (numTlvs > 0) {
						// Example: a header length of 3 is valid only when extraction produced the
						// header plus two sub-TLVs; any mismatch aborts the whole message.
						typeLen = tlvArray.get(0).getTlvLen();

						// error checking at thie level
						if (typeLen != numTlvs) {
							throw (new NmsException ("The sub-TLV count " + typeLen +
									"for this message type " + tlvArray.get(0).getTlvType() +
									" does not match extracted TLV count " + numTlvs));
						}
						// Unknown group types fall to the default branch, which logs and continues
						// rather than failing the message.
						switch (tlvArray.get(0).getTlvType()) {
						case 65536:			// topology
							TopoEdgeInfo edge = null;
							int edgeId = 0x00;
							int connectedNode = 0x00;
							int nn = 0;
							int mm = 0;
							// Full reports rebuild the topology, so old edges are dropped first; a
							// fault call keeps the existing edges.
							if(fault==null) {
								sd.getTopo().removeAllEdges();
							}
							// edge always refers to the most recently created edge, and every
							// attribute sub-TLV modifies that object, so attributes must follow
							// the sub-TLV that creates their edge.
							for (subIndex = 1; subIndex < numTlvs; subIndex++) {
								switch (tlvArray.get(subIndex).getTlvType()) {
								case 65792:
									nn = tlvArray.get(subIndex).getEbb().removeInt();
									NmsLogManager.getLogger().fine("num edges are " + nn);
									break;
								// This form adds the edge to the topology at once with link status
								// 1, before its attributes arrive; later attribute sub-TLVs are
								// applied to the same object.
								case 66048:
									int ip = tlvArray.get(subIndex).getEbb().removeInt();
									edge = new TopoEdgeInfo();
									edge.setNeighborAddr(ip);
									edge.setLinkStatus((byte)0x01);	// by default status is up
									NmsLogManager.getLogger().fine("edge key : " + edge.getKey());
									NmsLogManager.getLogger().fine("edge bridge key : " + edge.getBridgeKey());
									sd.getTopo().addEdge(edge);
									NmsLogManager.getLogger().fine("edge Id [" + edgeId + "] is 0x" + Integer.toHexString(ip));
									edgeId++;							
									break;
								// This form only creates the edge; it is stored when the ifType
								// sub-TLV arrives, so ifType closes each such edge.
								case 67584:
									edge = new TopoEdgeInfo();
									edge.setNeighborAddr(tlvArray.get(subIndex).getEbb().removeInt());
									NmsLogManager.getLogger().fine("neighborAddr is " +
											RenratorIpAddress.getIpAddressString(edge.getNeighborAddr()));
									break;
								case 66816:
									byte eLinkStatus = tlvArray.get(subIndex).getEbb().removeByte();
									edge.setLinkStatus(eLinkStatus);
									NmsLogManager.getLogger().fine("linkStatus is " + edge.getLinkStatus());
									break;
								case 69120:
									edge.setMobilType(tlvArray.get(subIndex).getEbb().removeByte());
									NmsLogManager.getLogger().info("Mesh Node Type is " + edge.getMobilType());
									break;
								case 67072:
									edge.setLocalPif(tlvArray.get(subIndex).getEbb()
											.removeInt());
									NmsLogManager.getLogger().fine("localPif is " + edge.getLocalPif());
									break;
								case 68864:
									edge.setRemotePif(tlvArray.get(subIndex).getEbb()
											.removeInt());
									NmsLogManager.getLogger().fine("remotePif is " + edge.getRemotePif());
									break;
								case 68096:
									edge.setLocalVif(tlvArray.get(subIndex).getEbb()
											.removeInt());
									NmsLogManager.getLogger().fine("localVif is " + edge.getLocalVif());
									break;
								case 68352:
									edge.setRemoteVif(tlvArray.get(subIndex).getEbb()
											.removeInt());
									NmsLogManager.getLogger().fine("remoteVif is " + edge.getRemoteVif());
									break;
								case 67840:
									edge.setNeighborVer(tlvArray.get(subIndex).getEbb()
											.removeInt());
									NmsLogManager.getLogger().fine("neighborVer is " + edge.getNeighborVer());
									break;
								case 69632:
									byte vmm = tlvArray.get(subIndex).getEbb().removeByte();
									NmsLogManager.getLogger().fine("ver mismatch is " + vmm);
									edge.setVerMismatch(vmm);
									break;
								case 69376:
									edge.setLocalMeshId(tlvArray.get(subIndex).getEbb()
											.removeInt());
									NmsLogManager.getLogger().fine("Local MeshId is " + edge.getLocalMeshId());
									break;
								case 69888:
									edge.setGwaySrvState(tlvArray.get(subIndex).getEbb()
											.removeByte());
									NmsLogManager.getLogger().fine("gws neighbor redundancy state is " + edge.getGwaySrvState());
									break;
								// Sync action is set on the topology as a whole, not on the
								// current edge.
								case 68608:
									byte syncAct = tlvArray.get(subIndex).getEbb()
											.removeByte();
									NmsLogManager.getLogger().fine("sync action is " + syncAct);
									sd.getTopo().setSyncAction(syncAct);
									break;
								// Connected-node count and entries are only logged; nn is reused
								// here after holding the edge count.
								case 66560:
									nn = tlvArray.get(subIndex).getEbb().removeInt();
									NmsLogManager.getLogger().fine("num connected nodes are " + nn);
									break;
								case 66304:
									mm = tlvArray.get(subIndex).getEbb().removeInt();
									NmsLogManager.getLogger().fine("connected Node [" + connectedNode + "] is 0x" + Integer.toHexString(mm));
									connectedNode++;
									break;
								// In a fault call the finished edge becomes the fault's value
								// instead of entering the topology.
								case 67328:
									byte iftype = tlvArray.get(subIndex).getEbb().removeByte();
									edge.setIfType(iftype);
									NmsLogManager.getLogger().fine("ifType is " + edge.getIfType());
									if(fault != null) {
										NmsLogManager.getLogger().fine("fault edge key : " + edge.getKey());
										NmsLogManager.getLogger().fine("fault edge bridge key : " + edge.getBridgeKey());
										fault.setValue(edge);
									} else {
										NmsLogManager.getLogger().fine("edge key : " + edge.getKey());
										NmsLogManager.getLogger().fine("edge bridge key : " + edge.getBridgeKey());
										sd.getTopo().addEdge(edge);
									}
									break;
								default:
									NmsLogManager.getLogger().severe("unknown sub-type in TOPO_TLV");
								}

							}
							break;

						case 131072:
							// Groups like this one are parsed by objects owned by sc or sd; others
							// below use a new object each time. Either way parseTlvs receives this
							// parser and can read sc, sd and the offset through its getters.
							sc.getNce().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
							
						case 196608:
							sc.getNmc().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
							
						case 262144:
							sc.getMc().getNrc().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
							
						case 327680:
							sc.getMc().getUm().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
							
						case 393216:
							sc.getMc().getMmc().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
							
						case 458752:
							sd.getNp().parseTlvs(sd.getMySerialIp(), tlvArray,this,con);
							break;
							
						case 524288:
							// This handler also receives the fault record so it can fill it.
							sd.getNf().parseTlvs(sd.getMySerialIp(), tlvArray, this, con, fault);
							break;
							
						///////////////////////////----LINK----/////////////////
						case 589824:			// port faults
							// Port fault groups must open with the ifIndex sub-TLV, so the first
							// setter always has an index to use.
							if (tlvArray.get(1).getTlvType() == 590080) {
								ifIndex = 1;
							} else {
								throw (new NmsException("IF INDEX not supplied for port faults"));
							}
							for (subIndex = 1; subIndex < numTlvs; subIndex++) {
								switch (tlvArray.get(subIndex).getTlvType()) {
								case 590080:
									// Read as a signed byte and checked against 1 to the pf array
									// length; example: ifIndex 2 updates sd.getPf()[1].
									ifIndex = tlvArray.get(subIndex).getEbb().removeByte();
									if (ifIndex < 1 || ifIndex > sd.getPf().length) {
										throw (new NmsException("Invalid port ifIndex " + ifIndex));
									}
									
									sd.getPf()[ifIndex - 1].setIfIndex(ifIndex);
									
									NmsLogManager.getLogger().fine("port ifIndex is " + sd.getPf()[ifIndex - 1].getIfIndex());
									break;
								case 590336:
									sd.getPf()[ifIndex - 1].setLinkStatus(tlvArray.get(subIndex).getEbb().removeInt());
									NmsLogManager.getLogger().fine("port linkStatus is " + sd.getPf()[ifIndex-1].getLinkStatus());
									if (fault != null) {
										// The fault index prefers the silk-screen number from the
										// cached node config; any exception from that lookup falls
										// back to the raw ifIndex.
										fault.setDate(Calendar.getInstance().getTimeInMillis());
										try {
											fault.setIndex(NodeDataCollection.getNodeSysConfigFromCache(sd.getMyIpAddress()).interfaceMgrIfIdx2SilkScreenIdx(
													sd.getPf()[ifIndex-1].getIfIndex()));
										} catch (Exception e) {
											fault.setIndex(sd.getPf()[ifIndex-1].getIfIndex());
										}
										// Link status 1 gives fault type 5 severity 4; any other
										// status gives type 6 severity 3.
										if(sd.getPf()[ifIndex-1].getLinkStatus() == 1) {
											fault.setTypeOfFault(5);
											fault.setSeverity(4);
										} else {
											fault.setTypeOfFault(6);
											fault.setSeverity(3);
										}
									}
									break;
								case 590592:
									sd.getPf()[ifIndex - 1].setLinkSpeed(tlvArray.get(subIndex).getEbb().removeInt());
									NmsLogManager.getLogger().fine("port ifIndex link speed " + sd.getPf()[ifIndex-1].getLinkSpeed());
									break;
								case 590848:
									sd.getPf()[ifIndex-1].setLinkDuplex(tlvArray.get(subIndex).getEbb().removeInt());
									NmsLogManager.getLogger().fine("port ifIndex link duplex " + sd.getPf()[ifIndex-1].getLinkDuplex());
									break;
								case 591104:
									sd.getPf()[ifIndex-1].setLinkAutoNegState(tlvArray.get(subIndex).getEbb().removeInt());
									NmsLogManager.getLogger().fine("port ifIndex link autoNegState " + sd.getPf()[ifIndex-1].getLinkAutoNegState());
									break;
								default:
									NmsLogManager.getLogger().severe("unknown sub-type in PORT_FAULT_TLV");
								}
							}
							break;

						case 655360:			// port performance
							// Same ifIndex precondition as port faults; decoding is done by
							// PortPerformance.
							if (tlvArray.get(1).getTlvType() == 655616) {
								ifIndex = 1;
							} else {
								throw (new NmsException("IF INDEX not supplied for port perf"));
							}
							PortPerformance pp = new PortPerformance();
							pp.parseTlvs(sd.getMySerialIp(),tlvArray,this,con);
							break;
							
						case 720896:
							NodeToNodePerformance nnp =  new NodeToNodePerformance();
							nnp.parseTlvs(sd.getMySerialIp(), tlvArray, this,con);
							break;
							
						/////////////////////////------INTERFACE MANAGER----///////////////////////////
						case 786432:
							sc.getMc().getNia().parseTlvs(sc.getMySerialIp(),tlvArray,this,con);
							break;
							
							
						case 851968:
							// The if-manager group is rejected unless its second TLV is the
							// ifIndex sub-type.
							if (tlvArray.get(1).getTlvType() != 852224) {
								throw (new NmsException("IF INDEX not supplied for if mgr"));
							}
							InterfaceManagerConfig im = new InterfaceManagerConfig();
							im.parseTlvs(sc.getMySerialIp(), tlvArray, this,con);
							break;
						case 917504:
							VlanConfig vc = new VlanConfig(); 
							vc.parseTlvs(sc.getMySerialIp(), tlvArray, this,con);
							break;
						case 983040:
							if (ethshortcfgFlag == true) {	// one time clearing of ethSHort collection
								sc.getEthernetShortcutConfig().clear();
								ethshortcfgFlag = false;
							}
							EthernetShortcutConfig eshort = new EthernetShortcutConfig();
							eshort.parseTlvs(sc.getMySerialIp(), tlvArray, this,con);
							break;
						case 1048576:
							if (maccfgFlag == true) {	// one time clearing of mac collection
								sc.getMc().getMacFilterConfig().clear();
								maccfgFlag = false;
							}
							MacFilterConfig mac = new MacFilterConfig();
							mac.parseTlvs(sc.getMySerialIp(), tlvArray, this,con);
							break;
						case 1441792:
							RegionSpecificRadioBounds regionSpecificRadioBounds = new RegionSpecificRadioBounds();
							regionSpecificRadioBounds.parseTlvs(sc.getMySerialIp(), tlvArray, 
									this,con);
							break;
						case 1572864:
							sc.getMc().getEo().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
						case 1638400:
							new RadioPerf().parseTlvs(sd.getMySerialIp(), tlvArray, this, con);
							break;
						case 2424832:
							if (micastcfgFlag == true) {	// one time clearing of micast collection
								sc.getMc().getMulticastConfig().clear();
								micastcfgFlag = false;
							}
							MulticastConfig mic = new MulticastConfig();
							mic.parseTlvs(sc.getMySerialIp(), tlvArray, this,con);
							break;
						case 1703936:					// Static Route Configuration TLV
							// Static routes are cleared only before the first route group of the
							// call, so each later group adds to the list.
							if(staticRouteCleared == true) {
								sc.getStaticRouteCfg().clear();
								staticRouteCleared = false;
							}
							StaticRouteCfg staticRouteCfg = new StaticRouteCfg();
							staticRouteCfg.parseTlvs(sc.getMySerialIp(), tlvArray, this,con);
							break;
						case 1900544:					// Static Route performance
							sd.getStaticRoutePerf().parseTlvs(sd.getMySerialIp(),
									tlvArray, this,con);
							break;
						case 1769472:					// Static Route Faults
							StaticRouteFault staticRouteFault = new StaticRouteFault();
							// The fault's second value is set before parsing, so it refers to the
							// object that parseTlvs then fills.
							if(fault != null) {
								fault.setSecondValue(staticRouteFault);
							}
							staticRouteFault.parseTlvs(sd.getMySerialIp(), tlvArray, this,con);
							sd.setStaticRouteStatus(staticRouteFault.getRouteId(),
									staticRouteFault.getState());
							// Route state 1 gives fault type 37 severity 4, any other gives 36
							// severity 2; the route id becomes the fault index.
							if (fault != null) {
								fault.setDate(Calendar.getInstance().getTimeInMillis());
								fault.setIndex(staticRouteFault.getRouteId());
								if(staticRouteFault.getState() == 1) {		// indicates UP 
									fault.setTypeOfFault(37);
									fault.setSeverity(4);
								} else {
									fault.setTypeOfFault(36);
									fault.setSeverity(2);
								}
							}
							break;
						case 1835008:			// Link Elimination TLV
							// Only full reports clear and rebuild the link elimination list; a
							// fault call parses into a new object without clearing and stamps the
							// fault with type 38 severity 4.
							if(fault == null) {
								if(linkElimCleared == true) {
									sc.getLinkEliminationConfig().clear();
										linkElimCleared = false;
								}
								LinkEliminationConfig linkElim = new LinkEliminationConfig();
								linkElim.parseTlvs(sc.getMySerialIp(), tlvArray, this,con);
							} else {
								LinkEliminationConfig lecfg = new LinkEliminationConfig();
								lecfg.parseTlvs(sc.getMySerialIp(), tlvArray, this,con);
								if (fault != null) {
									fault.setDate(Calendar.getInstance().getTimeInMillis());
									fault.setTypeOfFault(38);
									fault.setSeverity(4);
								}
							}
							break;
						case 1966080:
							sc.getMc().getNum().parseTlvs(sc.getMySerialIp(), tlvArray,this,con);
							break;
						case 2031616:             // Virtual Mesh Cofig
							if(cleared == true) {
								sc.getMc().getVirtualMeshConfig().clear();
								cleared = false;
							}
							// One VirtualMeshConfig per group. The add-flag sub-TLV stores it in
							// the collection and writes it to the database at that moment, so
							// fields decoded after that sub-TLV miss the database insert.
							VirtualMeshConfig vmcfg = new VirtualMeshConfig();
							for (subIndex = 1; subIndex < numTlvs; subIndex++) {
								switch (tlvArray.get(subIndex).getTlvType()) {
								case 2031872:
									vmcfg.setVirtualMeshId(tlvArray.get(subIndex).getEbb().removeInt());
									NmsLogManager.getLogger().fine("Virtual mesh id is " +
											vmcfg.getVirtualMeshId());
									break;
								case 2032128:
									int mesh = tlvArray.get(subIndex).getEbb().removeInt();
									// Member mesh ids accumulate, one per sub-TLV.
									vmcfg.addMeshIdPartOfMeshId(mesh);
									NmsLogManager.getLogger().fine("mesh id part of vmesh is " + mesh);
									break;
								case 2032384:
									byte addFlag = tlvArray.get(subIndex).getEbb().removeByte();
									vmcfg.setAddFlag(addFlag, true);
									NmsLogManager.getLogger().fine("virtual mesh addFlag is " +
											vmcfg.getAddFlag());
									sc.getMc().getVirtualMeshConfig().add(vmcfg);
									if(dbInsertionRequired)
											vmcfg.insertIntoDb(con, sc.getMySerialIp());
									break;
								case 2032640:
									vmcfg.setVirtualMeshName(tlvArray.get(subIndex).getEbb().removeCString());
									NmsLogManager.getLogger().fine("virtual mesh name is " +
											vmcfg.getVirtualMeshName());
									break;
								default:
									NmsLogManager.getLogger().severe("unknown sub-type in VIRTUAL_MESH_CFG_TLV");
									break;
								}
							}
							break;
						case 2097152:
							new VlanTrunk().parseTlvs(sc.getMySerialIp(), tlvArray, 
									this,con);
							break;
						case 2228224:			// file transfer
							// These sub-TLVs fill the node's shared file-transfer state in
							// sc.getNfd(); unrecognised sub-types are ignored without logging.
							for (subIndex = 1; subIndex < numTlvs; subIndex++) {
								switch (tlvArray.get(subIndex).getTlvType()) {
								case 2228480:
									sc.getNfd().setSrcFilename(tlvArray.get(subIndex).getEbb().removeCString());
									NmsLogManager.getLogger().fine("received filename is " +
											sc.getNfd().getSrcFilename());
									break;
								case 2228736:
									sc.getNfd().setOffset(tlvArray.get(subIndex).getEbb().removeInt());
									NmsLogManager.getLogger().fine("received file offset is " +
											sc.getNfd().getOffset());
									break;
								case 2228992:
									sc.getNfd().setFinal_seg(tlvArray.get(subIndex).getEbb().removeByte());
									NmsLogManager.getLogger().fine("received file final seg is " +
											sc.getNfd().getFinal_seg());
									break;
								case 2229248:
									BytesBuffer tt = null;
									// A zero-length data sub-TLV sets the bytes to null without
									// reading; otherwise exactly tlvLen bytes are taken.
									if(tlvArray.get(subIndex).getTlvLen() != 0) {
										tt = tlvArray.get(subIndex).getEbb().
												removeBytes(tlvArray.get(subIndex).getTlvLen());
										sc.getNfd().setFile_bytes(tt.getBuffer());
									} else {
										sc.getNfd().setFile_bytes(null);
									}
									break;
								case 2229504:	
									sc.getNfd().setUpdown(tlvArray.get(subIndex).getEbb().removeByte());
									NmsLogManager.getLogger().fine("received file updown is " +
											sc.getNfd().getUpdown());
									break;
								default:
									break;
								}

							}
							break;
						case 2293760:			// bridge group config
							// Both ids start at -1 and change only through their sub-TLVs.
							// Group-level setters use the current grpId and interface-level
							// setters the current grpIntfId, so each id sub-TLV must come before
							// the fields it addresses.
							byte grpId = -1;
							byte grpIntfId = -1;
							for (subIndex = 1; subIndex < numTlvs; subIndex++) {
								switch (tlvArray.get(subIndex).getTlvType()) {
								case 2294016:
									sc.getMc().getBridgeGroup(grpId)
											.setAddFlag(tlvArray.get(subIndex).getEbb().removeByte(), true);
									NmsLogManager.getLogger().fine("bg addFlag is " + sc.getMc().getBridgeGroup(grpId).getAddFlag());
									break;
								case 2294272:
									grpId = tlvArray.get(subIndex).getEbb().removeByte();
									sc.getMc().getBridgeGroup(grpId).setGrpId(grpId, true);
									NmsLogManager.getLogger().fine("bg grpId is " + sc.getMc().getBridgeGroup(grpId).getGrpId());
									break;
								case 2294528:
									sc.getMc().getBridgeGroup(grpId)
											.setGrpName(tlvArray.get(subIndex)
													.getEbb().removeCString(), true);
									NmsLogManager.getLogger().fine("bg grpName is " + sc.getMc().getBridgeGroup(grpId).getGrpName());
									break;
								case 2294784:
									byte numIntff = tlvArray.get(subIndex).getEbb().removeByte();
									sc.getMc().getBridgeGroup(grpId).setNumIntf(numIntff, true);
									NmsLogManager.getLogger().fine("bg numIntf is " + sc.getMc().getBridgeGroup(grpId).getNumIntf());
									break;
								case 2295040:
									// An interface id adds the interface, stores the id in the
									// slot of the same number and marks that slot added.
									grpIntfId = tlvArray.get(subIndex).getEbb().removeByte();
									NmsLogManager.getLogger().fine("bg intfId is " + grpIntfId);
									sc.getMc().getBridgeGroup(grpId).addIntf(grpIntfId);
									sc.getMc().getBridgeGroup(grpId).setIntfId(grpIntfId, grpIntfId);
									sc.getMc().getBridgeGroup(grpId).setIntfAddFlag(grpIntfId, (byte) 1, true);
									break;
								case 2295296:
									int ipAddr = tlvArray.get(subIndex).getEbb().removeInt();
									NmsLogManager.getLogger().fine("bg ipAddr is 0x" +
											Integer.toHexString(ipAddr));
									sc.getMc().getBridgeGroup(grpId).setIntfIp(grpIntfId, ipAddr);
									break;
								case 2295552:
									int ipMsk = tlvArray.get(subIndex).getEbb().removeInt();
									NmsLogManager.getLogger().fine("bg ipMsk is 0x" +
											Integer.toHexString(ipMsk));
									sc.getMc().getBridgeGroup(grpId).setIntfIpMsk(grpIntfId, ipMsk);
									break;
								case 2295808:
									int ipDefGw = tlvArray.get(subIndex).getEbb().removeInt();
									NmsLogManager.getLogger().fine("bg ipDefgw is 0x" +
											Integer.toHexString(ipDefGw));
									sc.getMc().getBridgeGroup(grpId).setIntfIpDefgw(grpIntfId, ipDefGw);
									break;
								
								case 2296064:
									int intfRemoteIp = tlvArray.get(subIndex).getEbb().removeInt();
									NmsLogManager.getLogger().fine("bg intfRemoteIp is 0x" +
											Integer.toHexString(intfRemoteIp));
									sc.getMc().getBridgeGroup(grpId).setIntfRemoteIp(grpIntfId, intfRemoteIp);
									break;
								case 2296320:
									int intfNodeIp = tlvArray.get(subIndex).getEbb().removeInt();
									NmsLogManager.getLogger().fine("bg intfNodeIp is 0x" +
											Integer.toHexString(intfNodeIp));
									sc.getMc().getBridgeGroup(grpId).setIntfNodeIp(grpIntfId, intfNodeIp);
									break;
									
								case 2296576:
									int intfRemoteMeshId = tlvArray.get(subIndex).getEbb().removeByte();
									// Masking turns the signed byte into 0 to 255; example: byte
									// -1 becomes 255.
									intfRemoteMeshId = intfRemoteMeshId & 0xff;
									NmsLogManager.getLogger().fine("bg intfRemoteMeshId is " + 
											intfRemoteMeshId);
									sc.getMc().getBridgeGroup(grpId).setIntfRemoteMeshId(grpIntfId, intfRemoteMeshId);
									break;
									
								case 2296832:
									byte intfKeyFlag = tlvArray.get(subIndex).getEbb().removeByte();
									NmsLogManager.getLogger().fine("bg intfKeyFlag is " + intfKeyFlag);
									sc.getMc().getBridgeGroup(grpId).setIntfKeyFlag(grpIntfId, intfKeyFlag);
									break;
									
								case 2297088:
									String intfKey = tlvArray.get(subIndex).getEbb().removeCString();
									sc.getMc().getBridgeGroup(grpId).setIntfKeyStr(grpIntfId, intfKey);
									break;
								
								case 2297344:
									byte intfType = tlvArray.get(subIndex).getEbb().removeByte();
									NmsLogManager.getLogger().fine("bg intfType is " + intfType);
									sc.getMc().getBridgeGroup(grpId).setIntfType(grpIntfId, intfType);
									break;
									
								case 2297600:
									byte intfPortNum = tlvArray.get(subIndex).getEbb().removeByte();
									NmsLogManager.getLogger().fine("bg intfPortNum is " + intfPortNum);
									sc.getMc().getBridgeGroup(grpId).setIntfPortNum(grpIntfId, intfPortNum);
									break;
									
								case 2297856:
									String intfEssid = tlvArray.get(subIndex).getEbb().removeCString();
									NmsLogManager.getLogger().fine("bg intfEssid is " + intfEssid);
									sc.getMc().getBridgeGroup(grpId).setIntfEssid(grpIntfId, intfEssid);
									break;
									
								case 2298112:
									byte intfRadioMode = tlvArray.get(subIndex).getEbb().removeByte();
									NmsLogManager.getLogger().fine("bg intfRadioMode is " + intfRadioMode);
									sc.getMc().getBridgeGroup(grpId).setIntfRadioMode(grpIntfId, intfRadioMode);
									break;
									
								case 2298368:
									short intfChan = tlvArray.get(subIndex).getEbb().removeShort();
									NmsLogManager.getLogger().fine("bg intfRadioChan is " + intfChan);
									sc.getMc().getBridgeGroup(grpId).setIntfRadioChan(grpIntfId, intfChan);
									break;
									
								case 2298624:				
									// This name form uses removeString; an empty TLV stores the
									// empty string without reading.
									if(tlvArray.get(subIndex).getTlvLen() > 0) {
										sc.getMc().getBridgeGroup(grpId).setGrpName(tlvArray.get(subIndex).getEbb().removeString(), true);
									} else {
										sc.getMc().getBridgeGroup(grpId).setGrpName("", true);
									}
									NmsLogManager.getLogger().fine("bg grpName is " + sc.getMc().getBridgeGroup(grpId).getGrpName());
									break;
								default:
									NmsLogManager.getLogger().severe("unknown sub-type in BRIDGE GROUP TLV");
								}
							}							
							// After each bridge group message, every non-null bridge group is
							// written again, not only the one just parsed: first the group row,
							// then, for each slot whose interface id is not -1, that interface row
							// is deleted and inserted.
							if(dbInsertionRequired ) {
								// reinsert record into db
								for (int m = 0; m < sc.getMc().getBridgeGroupConfig().size(); m++) {
									if (sc.getMc().getBridgeGroupConfig().get(m) != null) {
										((DbOperations) sc.getMc()
												.getBridgeGroupConfig().get(m))
												.insertIntoDb(con,
														sc.getMySerialIp());
										for (byte grpIntf = 0; grpIntf < sc.getMc()
													.getBridgeGroupConfig().get(m)
												.getSize(); grpIntf++) {
											if (sc.getMc()
													.getBridgeGroupConfig().get(m)
													.getIntfId(grpIntf) != -1) {
												sc
														.getMc()
														.getBridgeGroupConfig()
														.get(m)
														.deleteFromDbOneInterface(
																con,
																sc.getMySerialIp(),
																grpIntf);
												sc
														.getMc()
														.getBridgeGroupConfig()
														.get(m)
														.insertIntoDbOneInterface(
																con,
																sc.getMySerialIp(),
																grpIntf);
											}
										}
									}
								}
							}
							break;
	
						case 2490368:			// gateway server config
							// The second TLV's first byte selects the gateway server and is
							// consumed here before that server parses the same list; the index is
							// passed as the last argument in place of con.
							byte gwIdx = tlvArray.get(1).getEbb().removeByte();
							sc.getGatewayServer(gwIdx).parseTlvs(sc.getMySerialIp(), tlvArray, this,gwIdx);
							// Same full reinsert pattern as bridge groups, over every non-null
							// gateway server entry.
							if(dbInsertionRequired ) {
								// reinsert into db
								for (int m = 0; m < sc.getGatewayServerConfig().size(); m++) {
									if (sc.getGatewayServerConfig().get(m) != null) {
										((DbOperations) sc.getGatewayServerConfig().get(m)).insertIntoDb(con, sc.getMySerialIp());
										for (byte intf = 0; intf < sc.getGatewayServerConfig().get(m).getSize(); intf++) 
											if (sc.getGatewayServerConfig().get(m).getIntfId(intf) != -1) {
												sc.getGatewayServerConfig().get(m).deleteFromDbOneInterface(con, sc.getMySerialIp(), intf);
												sc.getGatewayServerConfig().get(m).insertIntoDbOneInterface(con, sc.getMySerialIp(), intf);
											}
									} 
								}
							}
							break;
							
						case 2621440:			// bridge fault
							// Group and interface ids default to 0 and must precede the status
							// sub-TLV, which records the status in sd using the ids current at
							// that point.
							byte bg_grp_id = 0;
							byte bg_intf_id = 0;
							int csqIndex = 0;
							BridgeFaultInfo bridgeInfo = new BridgeFaultInfo();
							if(fault!=null) {
								fault.setSecondValue(bridgeInfo);
							}
							for (subIndex = 1; subIndex < numTlvs; subIndex++) {
								switch (tlvArray.get(subIndex).getTlvType()) {
								case 2621696:
									bg_grp_id = tlvArray.get(subIndex).getEbb().removeByte();
									bridgeInfo.setGrp_id(bg_grp_id);
									NmsLogManager.getLogger().fine("bridge fault grp id is " + bg_grp_id);
									break;
								case 2621952:
									bg_intf_id = tlvArray.get(subIndex).getEbb().removeByte();
									bridgeInfo.setIntf_id(bg_intf_id);
									NmsLogManager.getLogger().fine("bridge fault intf id is " + bg_intf_id);
									break;
								case 2622208:
									byte bridgeStatus = tlvArray.get(subIndex).getEbb().removeByte();
									bridgeInfo.setLink_status(bridgeStatus);
									NmsLogManager.getLogger().fine("bridge fault link_status is " + bridgeStatus);
									sd.setBridgeInterfaceStatus(bg_grp_id, bg_intf_id, bridgeStatus);
									if (fault != null) {
										fault.setDate(Calendar.getInstance().getTimeInMillis());
										// Status 1 gives fault type 26 severity 4; any other gives
										// 27 severity 2.
										if(bridgeStatus == 1) {
											fault.setTypeOfFault(26);
											fault.setSeverity(4);
										} else {
											fault.setTypeOfFault(27);
											fault.setSeverity(2);
										}
									}
									
									break;
								default:
									NmsLogManager.getLogger().severe("unknown sub-type in BRIDGE_FAULT_TLV");
								}
							}
							break;
						case 2686976:
							DfsEvent dfsEvent = new DfsEvent();
							dfsEvent.parseTlvs(sd.getMySerialIp(), tlvArray, this,con, fault);
							break;
						case 2752512:
							sc.getMc().getNodeRadioConfig2().parseTlvs(sc.getMySerialIp(), tlvArray,this,con);
							break;
							
						case 2818048:
							new NodeSpecificRadioConfig2().parseTlvs(sc.getMySerialIp(),tlvArray,this,con);
							break;
							
						case 2883584:
							// The first dual-radio VLAN group of the call empties the VLAN info
							// lists of entries 0 to 3, so the VLAN config array must have at least
							// four entries.
							if (dualRadioVlanCleared) {
								for (int v = 0; v < 4; v++) {
									sc.getVlanConfig()[v].getVlanInfoList().clear();
								}
								dualRadioVlanCleared = false;
							}
							new DualRadioVlanConfig().parseTlvs(sc.getMySerialIp(),tlvArray, this, con);
							break;
							
						case 3211264:			// auto-discovered AP
							ThirdPartyApConfig ap = null;
							long name = 0;
							byte addflag = 0;
							// thirdpartclearFlag is shared with the manual AP branch below, so
							// only whichever of these two group types comes first in a call does
							// its clear.
							if (thirdpartclearFlag) {
								sc.clearAutoApCfgs();
								thirdpartclearFlag = false;
							}
							for (subIndex = 1; subIndex < numTlvs; subIndex++) {
								switch (tlvArray.get(subIndex).getTlvType()) {
								case 3211776:
									// An 8-byte value is the lookup key into the global AP
									// collection. A known AP is marked auto-discovered, given add
									// flag 1, bound to this node's IP and appended to the node's
									// list. Unknown keys are skipped.
									name = tlvArray.get(subIndex).getEbb().removeLong();
									ap  = ThirdPartyApCollectionMgr.getInstance().getAccessPointConfig(name);
									if(ap != null) {
										ap.setManualEntry(false);
										addflag = 1;
										ap.setAddFlag(addflag);
										ap.setNodeIpAddress(sc.getMyIpAddress());
										ThirdPartyApCollectionMgr.getInstance().setNodeIpToApIp(ap.getIpAddress(), sc.getMyIpAddress());
										ThirdPartyApCollectionMgr.getInstance().setAutoEntry(ap);
										sc.get3rdPartyApConfig().add(ap);
									}
									break;
								default:
									NmsLogManager.getLogger().severe("unknown sub-type in IS_AP_EXIST_WITH_THIS_MAC");
								}
							}
							break;
							
						case 3145728:			// third party AP
							ThirdPartyApConfig accessPt = null;
							if(thirdpartclearFlag) {
								sc.get3rdPartyApConfig().clear();
								thirdpartclearFlag = false;
							}
							// One AP object per group; the add-flag sub-TLV decides where it goes,
							// so address and name sub-TLVs must come before it.
							accessPt = new ThirdPartyApConfig();
							
							for (subIndex = 1; subIndex < numTlvs; subIndex++) {
								switch (tlvArray.get(subIndex).getTlvType()) {
								case 3145984:
									int intfIpAddr = tlvArray.get(subIndex).getEbb().removeInt();
									accessPt.setIpAddress(intfIpAddr, true);
									NmsLogManager.getLogger().fine("AP ipAddr is " + accessPt.getIpAddress());
									break;
									
								case 3146240:
									String url = tlvArray.get(subIndex).getEbb().removeCString();
									accessPt.setUrl(url, true);
									NmsLogManager.getLogger().fine("AP url is " + accessPt.getUrl());
									break;
									
								case 3146496:
									if(tlvArray.get(subIndex).getTlvLen() > 0) {
										accessPt.setName(tlvArray.get(subIndex).getEbb().removeCString(), true);
									} else {
										accessPt.setName("", true);
									}
									NmsLogManager.getLogger().fine("AP name is " + accessPt.getName());
									break;
									
								case 3146752:
									byte flag = tlvArray.get(subIndex).getEbb().removeByte();
									accessPt.setAddFlag(flag, true);
									accessPt.setNodeIpAddress(sc.getMyIpAddress());
									NmsLogManager.getLogger().fine("AP sc addFlag is " + accessPt.getAddFlag());
									// When an AP with this IP is already known, it is attached to
									// this node only if the node is a standby gateway (Gemini or
									// Leo), a Taurus node whose address has 0x02008000 in its top
									// 20 bits, or the node that already owns that AP. Otherwise a
									// warning is logged and published to all RMI clients as change
									// type 35.
									if(ThirdPartyApCollectionMgr.getInstance().containsAp(accessPt.getIpAddress())) {
										if( ((sc instanceof  GeminiNodeSysConfig || sc instanceof  LeoNodeSysConfig) && sc.getNewGatewayServerConfig().isStandbyGwServer()) 
                                                       || (sc instanceof TaurusNodeSysConfig  && ((sc.getMyIpAddress() & 0xFFFFF000) == 0x02008000)) 
												|| ((ThirdPartyApCollectionMgr.getInstance().get(Integer.toString(accessPt.getIpAddress())).getNodeIpAddress()) == (sc.getMyIpAddress())) ){
                                            sc.get3rdPartyApConfig().add(accessPt);
                                        } else {
                                            String warningMsg  = "Ignoring manual configured AP " + accessPt.getName() + " for node " +
                                                    sc.getNmc().getDispName() + "\n" +
                                                    "since there is a similar auto-discovered AP elsewhere";
                                            NmsLogManager.getLogger().warning(warningMsg);

                                            NmsFaultOrConfigChange change = new NmsFaultOrConfigChange();
                                            NmsResult nmsResult = new NmsResult();
                                            nmsResult.setReturnMessage(warningMsg);
                                            change.setType(35);
                                            change.setResponse(nmsResult);
                                            NmsRmiUtil.getNmsRmiServerObject().publishToAllClients(change);
                                        }

									} else {
										// A new AP goes into the node list and the global
										// collection, and into the database when writes are
										// enabled.
										sc.get3rdPartyApConfig().add(accessPt);
										ThirdPartyApCollectionMgr.getInstance().addAp(accessPt);
										if(dbInsertionRequired)
											ThirdPartyApDbUtil.insertManualApIntoDb(accessPt,sc.getMySerialIp(), sc.getMyIpAddress());
									}
									break;
								default:
									NmsLogManager.getLogger().severe("unknown sub-type" +
											tlvArray.get(subIndex).getTlvType() + " in THIRD_PARTY_TLV");
								}
							}	
							break;
							
						case 3276800:			// node AP info
							boolean keepApInfo = false;
							// The caller may put a Boolean in the fault's value to keep existing
							// AP info; any other non-null type there makes the cast fail. After
							// parsing, that value is replaced by the new NodeApInfo, so the field
							// serves as both input and output.
							if (fault != null && fault.getValue() != null) {
								keepApInfo = (Boolean) fault.getValue();
							}
							if (apInfoCleared && !keepApInfo) {
								sc.getFtApInfoHash().clear();
								apInfoCleared = false;
							}
							NodeApInfo apInfo = new NodeApInfo();
							apInfo.parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							if (fault != null) {
								fault.setValue(apInfo);
							}
							break;
							
						case 3407872:			// AP down notification
							for (subIndex = 1; subIndex < numTlvs; subIndex++) {
								switch (tlvArray.get(subIndex).getTlvType()) {
								// Each AP address marks the matching entry, keyed by its decimal
								// string, as down; addresses not in the map and other sub-types
								// are ignored.
								case 3277056:
									int apIp = tlvArray.get(subIndex).getEbb().removeInt();
									if (sc.getFtApInfoHash().get(Integer.toString(apIp)) != null)
										sc.getFtApInfoHash().get(Integer.toString(apIp)).setIsApUp(false);
									break;
								default:
									break;
								}
							}
							break;
							
						case 3538944:
							sc.getGatewayControllerConfig().parseTlvs(sc.getMySerialIp(), tlvArray, this,con);
							break;
							
						case 3604480:
							// Errors from this handler are logged and swallowed, so this group
							// never aborts the message.
							try {
								NodeApControllerConfig nAc = new NodeApControllerConfig();
								nAc.parseTlvs(sc.getMySerialIp(), tlvArray, this,con);
							}catch (Exception e) {
								NmsLogManager.getLogger().severe(e);
							}
							break;
							
						case 3670016:
						{
								sc.getNodeMobileInfo().parseTlvs(sc.getMySerialIp(), tlvArray,this,con);
								break;
						}
							
						case 3735552:
							sc.getMc().getMvc().parseTlvs(sc.getMySerialIp(),tlvArray,this,con);
							break;
							
						case 3801088:
							sc.getLinearGrpConfig().parseTlvs(sc.getMySerialIp(), tlvArray, this,con);
							break;
							
						case 3866624:
							new GeminiMiscConfig().parseTlvs(sc.getMySerialIp(), tlvArray,this,con);
							break;
							
						case 3932160:
							new NodeHopConfig().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
							
						case 3997696:
							sc.getNewGatewayInterfaceConfig().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
							
						case 4063232:
							sc.getNewGatewayServerConfig().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
							
						case 4128768:
							new LeoMiscConfig().parseTlvs(sc.getMySerialIp(), tlvArray,this,con);
							break;	
							
						case 4194304:
							new HybridTrunk().parseTlvs(sc.getMySerialIp(), tlvArray, 
									this,con);
							break;
						// The cast requires a Leo config; any other node type raises
						// ClassCastException, which the outer catch turns into NmsException.
						case 4259840:
							((LeoNodeSysConfig)sc).getRedundancyConfig().parseTlvs(sc.getMySerialIp(), tlvArray,this,con);
							break;
							
						case 4325376:
							new VlanAcl().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
							
						case 4390912:
							sc.getNodeChannelUsage().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
							
						case 4456448:
							// Other node types skip this group silently.
							if(((sc instanceof LeoAceNodeSysConfig) || (sc instanceof LeoNodeSysConfig) || (sc instanceof GeminiNodeSysConfig))){
								sc.getNodeRecoveryInfo().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							}
							break;

						// This and the next three CA result groups all cast to LeoNodeSysConfig in
						// the same way.
						case 4653056:
							((LeoNodeSysConfig)sc).getCaResultInfo().parseVirtualTopologyTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;

						case 4718592:
							((LeoNodeSysConfig)sc).getCaResultInfo().parsePhysicalTopologyTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;

						case 4784128:
							((LeoNodeSysConfig)sc).getCaResultInfo().parseCaChannelMapTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;

						case 4849664:
							((LeoNodeSysConfig)sc).getCaResultInfo().parseWorkingChannelTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;

						case 4915200:
							new CANodeRadioConfig().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;

						case 4980736:
							sc.getRadioLicenseConfig().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;

						case 5046272:
							NodeEthernetLoopConfig neloop = new NodeEthernetLoopConfig();
							neloop.parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
							
						case 5111808:
							NodeEthernetLoopEventData elev = new NodeEthernetLoopEventData();
							elev.parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
							
						// Both type codes use the same handler.
						case 5242880:
						case 6291456:
							MobilityConfig mobility = new MobilityConfig();
							mobility.parseTlvs(sc.getMySerialIp(), tlvArray, this,con);
							break;
						
						case 5308416:
							sc.getMc().getDcu().parseTlvs(sc.getMySerialIp(), tlvArray,this,con);
							break;



							// this tlv is for displaying the Rat info 
						case 5439488:
							LeoNodeSysConfig leoSc = (LeoNodeSysConfig)sc;
							leoSc.getRatConfig().parseTlvs(leoSc.getMySerialIp(), tlvArray,this,con);
							break;
						case 5505024:
							// Footprints are only decoded in fault calls. The session id from the
							// node's current RAT config and the node's serial IP are set before
							// parsing, and the result becomes the fault's value.
							if (fault != null) {
								LeoNodeSysConfig leoSc1 = (LeoNodeSysConfig)sc;
								RatFootPrint 	ratFootPrint = new RatFootPrint();
								ratFootPrint.setSessionId(leoSc1.getRatConfig().getSessionID());
								ratFootPrint.setMobileNodeIp(sc.getMySerialIp());
								NmsLogManager.getLogger().info("RatFootPrint ParseTlv mobileNodeIp=" 
									+ ratFootPrint.getMobileNodeIp() + " sessionId ="+ratFootPrint.getSessionId());
								ratFootPrint.parseTlvs(sc.getMySerialIp(), tlvArray, this,con);
								fault.setValue(ratFootPrint);
							}
						break;
						case 5570560:
							// Non-Leo nodes skip this group silently.
							if(sc instanceof LeoNodeSysConfig) {
								NodeCisConfig nodeCis  = new NodeCisConfig();
								nodeCis.parseTlvs(sc.getMySerialIp(), tlvArray,this,con);
							}
						break;
						case 5636096:
							sc.getDfsLicenseConfig().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
						// Casts to LeoAceNodeSysConfig, as do the next two edge-mesh groups; other
						// node types fail the message through the outer catch.
						case 5701632:
							((LeoAceNodeSysConfig)sc).getPmpNodeInfo().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
						case 5767168:
							((LeoAceNodeSysConfig)sc).getPmpNeighborConfig().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							break;
						case 5832704:
							sd.getMemcpu().parseTlvs(sd.getMySerialIp(),tlvArray,this,con);
							break;
						case 5898240:
							((LeoAceNodeSysConfig)sc).getEmLinkConfigList().parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							// Each parsed link replaces the first equal entry, by
							// EdgeMeshNeighborInfo.equals, in the neighbor list of its 1-based
							// local ifIndex, so both views hold the newer object. Links with an
							// index outside the array, or whose slot is empty, are skipped.
							// Example: ifIndex 2 looks in slot 1.
							ArrayList<EdgeMeshNeighborInfo> links = ((LeoAceNodeSysConfig)sc).getEmLinkConfigList().getLinksList();
							if(links != null) {
								Iterator <EdgeMeshNeighborInfo> itr= links.iterator();
								while (itr.hasNext()) {
									EdgeMeshNeighborInfo emLinkNeighbor = itr.next();
									EdgeMeshNeighborsList list[] = ((LeoAceNodeSysConfig)sc).getEmNeighborConfigList();
									if(emLinkNeighbor.getLocalIfIndex() >= 1 && list.length > emLinkNeighbor.getLocalIfIndex()-1){
										EdgeMeshNeighborsList list1 =list[emLinkNeighbor.getLocalIfIndex()-1];
										if(list1 != null){
											ArrayList<EdgeMeshNeighborInfo> neigList = list1.getNeighborsList();
											ListIterator <EdgeMeshNeighborInfo> itr1 = neigList.listIterator();
											while(itr1.hasNext()) {
												EdgeMeshNeighborInfo emNeighbor = itr1.next();
												if(emNeighbor.equals(emLinkNeighbor)){
													itr1.set(emLinkNeighbor);
													break;
												}
											}
										}
									}
								}
							}
							
							break;
						case 5963776:
							EdgeMeshNeighborsList emNeighbors = new EdgeMeshNeighborsList();
							emNeighbors.parseTlvs(sc.getMySerialIp(), tlvArray, this, con);
							// The local ifIndex must lie in 1 to the array length. An empty slot
							// takes the new list whole; otherwise the existing list merges the
							// parsed neighbors through handleOperations using the connection.
							int lifIndex = emNeighbors.getLocalIfIndex();
							if (lifIndex < 1 || lifIndex > ((LeoAceNodeSysConfig)sc).getEmNeighborConfigList().length) {
								throw (new NmsException("Invalid local ifIndex " + lifIndex));
							}
							if(((LeoAceNodeSysConfig)sc).getEmNeighborConfigList()[lifIndex - 1] == null) {
								((LeoAceNodeSysConfig)sc).getEmNeighborConfigList()[lifIndex - 1] = emNeighbors;
							} else {
								((LeoAceNodeSysConfig)sc).getEmNeighborConfigList()[lifIndex - 1].handleOperations(con, sc.getMySerialIp(), emNeighbors.getNeighborsList());
							}
							break;
						default:
							NmsLogManager.getLogger().severe("unknown tlv type " + tlvArray.get(0).getTlvType());
						}
					}
				} else {
					// A failed extraction mid-message aborts, leaving the groups already applied
					// in place.
					throw new NmsException("tlv extract failed");
				}
			}
			return true;
		} catch (Exception e) {
			Debug.error(e);
			// Wrapping keeps the cause, so callers only ever see NmsException from this method.
			throw new NmsException(e.getMessage(),e);
		}
	}

	public short getNumTlvs() {
		return numTlvs;
	}

	public void setNumTlvs(short numTlvs) {
		this.numTlvs = numTlvs;
	}

	public int getLength() {
		return length;
	}

	public short getTotalTlvs() {
		return totalTlvs;
	}

	public void setTotalTlvs(short totalTlvs) {
		this.totalTlvs = totalTlvs;
	}

	public short getTypeLen() {
		return typeLen;
	}

	public void setTypeLen(short typeLen) {
		this.typeLen = typeLen;
	}

	/**
	 * After startParsing, points just past the last group that was read.
	 */
	public short getOffset() {
		return offset;
	}

	public void setOffset(short offset) {
		this.offset = offset;
	}

	public NodeSysConfig getSc() {
		return sc;
	}

	public void setSc(NodeSysConfig sc) {
		this.sc = sc;
	}

	public NodeSysDiagnostics getSd() {
		return sd;
	}

	/**
	 * Lets handlers see which of the three header types framed the message.
	 */
	public int getMainTlvType() {
		return mainTlvType;
	}
	
	public void setMainTlvType(int mainTlvType) {
		this.mainTlvType = mainTlvType;
	}


}
