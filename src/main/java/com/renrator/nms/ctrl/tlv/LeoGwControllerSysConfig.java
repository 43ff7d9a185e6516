/*
 * Holds the controller-level configuration for a controller that reports itself as a Leo gateway
 * controller, and moves it to and from the device as TLV records. Change bits in chgStatus and in
 * each sub-config decide what createTlvs writes. parseTlvs reads back the mesh TLV version and
 * radio country code, and resetAllNodeConfigChgFlag clears the bits and prunes entries marked for
 * deletion once a change has gone through. The set, commit and get methods for a LeoNodeSysConfig
 * open a secure connection, build the node's TLVs into a fresh buffer under the create lock, send
 * them synchronously and read the reply code, parsing any returned data under the parser lock.
 * initControllerSysConfig must run before any method that touches the sub-configs, and many
 * feature accessors throw on every call.
 */
package com.renrator.nms.ctrl.tlv;

import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ApGroupCAInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerApTunnelInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerCACurrentGrp;
import com.renrator.nms.ctrl.tlv.data.ControllerChannelAllocResult;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshServerConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerMiscConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerModuleMgr;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerRedundancyConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerSpecificConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerUserMgmt;
import com.renrator.nms.ctrl.tlv.data.FwcsDhcpServerConfig;
import com.renrator.nms.ctrl.tlv.data.FwcsRadiusAuthCertConfig;
import com.renrator.nms.ctrl.tlv.data.FwcsRadiusDbConfig;
import com.renrator.nms.ctrl.tlv.data.FwcsVlanConfig;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.tlv.data.MobilityDomainConfig;
import com.renrator.nms.ctrl.tlv.data.NeighborMeshInfo;
import com.renrator.nms.ctrl.tlv.data.NeighborMeshList;
import com.renrator.nms.ctrl.tlv.data.ServiceManager;
import com.renrator.nms.ctrl.tlv.data.wlanControllerConfig;
import com.renrator.nms.ctrl.transaction.ControllerTransactionMgr;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerExceptionStrings;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.policymgr.FwcsRadiusPerClientConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysDiagnostics;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tpc.ApCoverageInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class LeoGwControllerSysConfig extends ControllerSysConfig implements
		ControllerTlvConstants, ControllerExceptionStrings, Serializable,
		Cloneable, ControllerTlvCreateParseOptions {

	/**
	 * Bitmask of pending changes at this level; createTlvs tests bits 0x1 through 0x200, and
	 * setRadioCountryCode sets 0x200.
	 */
	private int chgStatus;
	/**
	 * Filled from a parsed TLV in parseTlvs, then handed to each node built in getLeoNodeSysConfig
	 * as its TLV version.
	 */
	private int meshTlvVersion;
	
	/**
	 * Stored after RenratorUtil.stripLeadingZerosGivenIntString and passed through it again on
	 * each read.
	 */
	private String radioCountryCode;

	private ControllerRedundancyConfig redundancyConfig;

	/**
	 * Leaves the TLV creator, parser and every sub-config unset, so initControllerSysConfig and
	 * the helper setters must be called before use.
	 */
	public LeoGwControllerSysConfig() {
	}

	public LeoGwControllerSysConfig(ControllerInfo ctrlInfo) {
		super(ctrlInfo);

		// Keeps a clone of the passed info rather than the caller's object, so later edits by the
		// caller do not reach this config.
		setControllerInfo(ctrlInfo.getClone());

		// Binds the TLV creator and parser to this instance, so createTlvs and parseTlvs are
		// invoked on it.
		setTc(new ControllerTlvCreate(this, null, 300000, 2, (byte) 1));
		setTp(new ControllerTlvParser(this, null, null, 0));
	}

	public LeoGwControllerSysConfig(int uniqueId, int id, int ip) {
		super(uniqueId, id, ip);
		// Sets cUniqueId explicitly after the super call, so getCUniqueId returns the value passed
		// here.
		setCUniqueId(uniqueId);

		setTc(new ControllerTlvCreate(this, null, 300000, 2, (byte) 1));
		setTp(new ControllerTlvParser(this, null, null, 0));

	}

	/**
	 * Gives every sub-config and map a fresh empty object; reset, setAll, validate and the
	 * IP-conflict check dereference these without null checks, so calling them before this throws.
	 */
	public void initControllerSysConfig() {

		setControllerUserMgmt(new ControllerUserMgmt());

		setControllerSpecificConfig(new ControllerSpecificConfig());
		
		setControllerCisConfig(new ControllerCisConfig());

		setControllerMiscConfig(new ControllerMiscConfig());

		setMobilityDomainConfig(new MobilityDomainConfig());

		setControllerTunnelInfo(new ControllerTunnelInfo());

		setControllerApTunnelInfo(new ControllerApTunnelInfo());

		setControllerNeighborMap(new HashMap<String, ControllerNeighborInfo>());

		setControllerApMap(new HashMap<String, ControllerApInfo>());

		setControllerMeshMap(new HashMap<String, ControllerMeshInfo>());

		setWlanControllerConfig(new wlanControllerConfig());
		setCtrlMm(new ControllerModuleMgr());
		setRedundancyConfig(new ControllerRedundancyConfig());

	}

	// Routine to reset all the change bits in the corresponding objects.
	// Entries flagged for deletion are removed from their maps.
	public void resetAllNodeConfigChgFlag() {

		setChgStatus(0);
		getControllerUserMgmt().setChgStatus(0);
		getControllerSpecificConfig().setChgStatus(0);
		getControllerCisConfig().setChgStatus(0);
		getControllerTunnelInfo().setChgStatus(0);
		getControllerMiscConfig().setChgStatus(0);
		getControllerApTunnelInfo().setChgStatus(0);
		getMobilityDomainConfig().setChgStatus(0);
		getRedundancyConfig().setChgStatus(0);

		ControllerNeighborInfo neighborInfo;
		// Keys are copied into an array first so entries can be removed from the map inside the
		// loop without breaking iteration over the live key set.
		Object[] neighborKeys = getControllerNeighborMap().keySet().toArray();
		for (int i = 0; i < neighborKeys.length; i++) {
			String key = neighborKeys[i].toString();
			neighborInfo = getControllerNeighborMap().get(key);
			ControllerTunnelConfig ctrlTunnelConfig = neighborInfo
					.getCtrlTunnelConfig();
			if (ctrlTunnelConfig != null) {
				if (ctrlTunnelConfig.getChgStatus() != 0) {
					// Only changed entries are touched: addFlag 1 means a newly added entry that
					// is kept and cleared, addFlag 0 means the entry is dropped, and any other
					// addFlag value leaves the entry as it is. Neighbors with no tunnel config are
					// never removed here.
					if (ctrlTunnelConfig.getAddFlag() == 1) {
						ctrlTunnelConfig.resetAddFlag();
						ctrlTunnelConfig.setChgStatus(0);
					} else if (ctrlTunnelConfig.getAddFlag() == 0) {
						getControllerNeighborMap().remove(key);
					}
				}
			}
		}

		// meshlocalconfig
		ControllerMeshInfo meshInfo;
		Object[] meshKeys = getControllerMeshMap().keySet().toArray();
		for (int i = 0; i < meshKeys.length; i++) {
			String key = meshKeys[i].toString();
			meshInfo = getControllerMeshMap().get(key);
			// The mesh server config has its change bits cleared on every pass, whatever its
			// state.
			ControllerMeshServerConfig ctrlMeshServerConfig = meshInfo.getCtrlMeshServerConfig();
			if (ctrlMeshServerConfig != null)
				ctrlMeshServerConfig.resetChgStatus();
			// meshnbrlist
			NeighborMeshList neighborMeshList = meshInfo.getNeighborMeshList();
			if (neighborMeshList != null) {
				if (neighborMeshList.getChgStatus() != 0) {
					Object[] neighborMeshInfos = neighborMeshList.values()
							.toArray();
					// Values are copied to an array before the loop so entries can be removed from
					// the list during it. Removal uses the home mesh id turned into a string as
					// the key.
					for (int j = 0; j < neighborMeshInfos.length; j++) {
						NeighborMeshInfo neighborMeshInfo = (NeighborMeshInfo) neighborMeshInfos[j];
						if (neighborMeshInfo.getAddFlag() == 1) {
							neighborMeshInfo.resetAddFlag();
							neighborMeshInfo.setChgStatus(0);
						} else if (neighborMeshInfo.getAddFlag() == 0) {
							neighborMeshList.remove(""
									+ neighborMeshInfo.getHomeMeshId());
						}
					}
					neighborMeshList.resetChgStatus();
				}
			}
			// ctrlMeshTunnelConfig
			ControllerMeshTunnelConfig ctrlMeshTunnelConfig = meshInfo
					.getCtrlMeshTunnelConfig();
			if (ctrlMeshTunnelConfig != null) {
				if (ctrlMeshTunnelConfig.getChgStatus() != 0) {
					if (ctrlMeshTunnelConfig.getAddFlag() == 1) {
						ctrlMeshTunnelConfig.resetAddFlag();
						ctrlMeshTunnelConfig.setChgStatus(0);
					} else if (ctrlMeshTunnelConfig.getAddFlag() == 0) {
						// Dropping a mesh also drops the mobile-node entries stored under the same
						// key in the shared MobileInfoCollection, and logs what was removed.
						MeshMobileNodeList mmnl = MobileInfoCollection
								.getInstance().remove(key);
						ControllerLogManager.printHash(
								"[Ctrlrm] handleDownEvent - removing mobilenode entries for mesh "
										+ key, mmnl);
						getControllerMeshMap().remove(key);
					}
				}
			}
		}

		getWlanControllerConfig().setChgStatus(0);

		// Clears the disruptive flag here because setDisruptiveChangeFlag only ever sets it to
		// true.
		setChgIsDisruptive(false);

	}

	/**
	 * The argument is ignored. Each sub-config gets a fixed mask. This level gets 383, which is
	 * 0x17F, so a later reqType 0 create emits entries for bits 0x1 through 0x40 and 0x100, but
	 * not 0x80 or 0x200.
	 */
	public void setAllNodeConfigChgFlag(int unused) {
		setChgStatus(383);
		getControllerUserMgmt().setChgStatus(15);
		getControllerSpecificConfig().setChgStatus(511);
		getControllerCisConfig().setChgStatus(259);
		getControllerMiscConfig().setChgStatus(4192255);
		getControllerTunnelInfo().setChgStatus(127);
		getControllerApTunnelInfo().setChgStatus(67);
		getMobilityDomainConfig().setChgStatus(1);
		getRedundancyConfig().setChgStatus(1);

	}

	/**
	 * ORs the three change masks together, so a single set bit anywhere marks the change
	 * disruptive; for example an AP tunnel mask of 0x40 with the other two at 0 gives 0x40 and
	 * sets the flag.
	 */
	public boolean setDisruptiveChangeFlag() {
		boolean disruptiveChgFlag = false;

		// any change in specific, AP tunnel or redundancy config is disruptive
		if ((getControllerSpecificConfig().getChgStatus()
				| getControllerApTunnelInfo().getChgStatus()
				| getRedundancyConfig().getChgStatus()) != 0)
			disruptiveChgFlag = true;

		// The flag is only raised, never lowered, so a true value from an earlier call is still
		// returned until resetAllNodeConfigChgFlag clears it.
		if (disruptiveChgFlag == true) {
			setChgIsDisruptive(true);
		}

		return (isChgIsDisruptive());
	}

	public void setSecureConfigFlag() {
	}

	public int getMyIpAddress() {
		return myIpAddress;
	}

	public void setChgStatus(int apApChgStatus) {
		chgStatus = apApChgStatus;
	}

	public int getChgStatus() {
		return chgStatus;

	}

	// Create
	public boolean createTlvs(int unused, ArrayList<InsertTlvStruct> tlvInfoArr,
			ControllerTlvCreate tc, Connection conn)
			throws ControllerException {
		int numTlvs = 0;
		ControllerTlvInsert tci;
		ControllerSysConfig CSc;
		// The request type from the creator picks which set of entries is emitted; types other
		// than 0 and 1 fall through to return true without writing anything.
		byte reqType = tc.getGs();

		try {
			if (reqType == 1) {
				// With no pending changes nothing is written and the caller sees success.
				if (getChgStatus() == 0) {
					return true;
				}
				numTlvs = 0;
				// Entry 0 is a header whose length is later set to the entry count. A spare blank
				// entry is appended after each filled one, so the list always holds one more
				// element than numTlvs and the next get(numTlvs) has a slot.
				tlvInfoArr.add(new InsertTlvStruct());
				tlvInfoArr.get(numTlvs).setTlvType(1245184);
				tlvInfoArr.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				tlvInfoArr.add(new InsertTlvStruct());

				// In this request type only the country code is sent; if chgStatus is nonzero but
				// bit 0x200 is clear, just the header goes out with count 1.
				if ((getChgStatus() & 0x200) != 0) {
					tlvInfoArr.get(numTlvs).setTlvType(1247744);
					tlvInfoArr.get(numTlvs).setTlvValueType((byte) 4);
					tlvInfoArr.get(numTlvs).setTlvLen((short) 8);
					// The value is a fixed 8-byte string entry, so longer codes are cut to their
					// first 8 characters.
					if (getRadioCountryCode().length() <= 8) {
						tlvInfoArr.get(numTlvs).setStrTlvValue(
								getRadioCountryCode());
					} else {
						tlvInfoArr.get(numTlvs).setStrTlvValue(
								getRadioCountryCode().substring(0, 8));
					}
					numTlvs++;
					tlvInfoArr.add(new InsertTlvStruct());
				}

				// The header's length holds the number of entries including itself; with bit 0x200
				// set this is 2.
				tlvInfoArr.get(0).setTlvLen((short) numTlvs);

				// Writes the prepared entries into the creator's buffer from its current offset,
				// bounded by its maximum length.
				tci = new ControllerTlvInsert(tc.getBb(), tc.getOffset(),
						tc.getMaxBufLen(), tlvInfoArr, numTlvs,
						tc.getFirstTlv());

				if (!tci.startInsert()) {
					ControllerLogManager.severe("error inserting tlvs for "
							+ "CSc config " + tc.getOffset() + " numTlvs "
							+ numTlvs);
					return false;
				}

				// The creator's offset and length both move to the end of what was just written,
				// so the next writer appends after it.
				tc.setOffset(tci.getOffsetLength());
				tc.setLength(tc.getOffset());
				CSc = tc.getCSc();
				// Sets bit 4 in the module manager's change mask. This branch leaves this object's
				// chgStatus as it is, unlike the reqType 0 branch.
				CSc.getCtrlMm().setChgStatus(CSc.getCtrlMm().getChgStatus() | 4);
				
				// The database step is taken only when database use is enabled. updateDb here
				// returns without writing.
				if (DbConnectionMgr.isUseDbFlag()) {
					updateDb(conn, unused);
				}
				return true;
			} else if (reqType == 0) {
				if (getChgStatus() == 0) {
					return true;
				}
				// Each set bit from 0x1 to 0x200 adds one value-less entry; for chgStatus 0x201
				// the list becomes header, the 0x1 entry and the 0x200 entry, and the header
				// length is 3.
				numTlvs = 0;
				tlvInfoArr.add(new InsertTlvStruct());
				tlvInfoArr.get(numTlvs).setTlvType(1245184);
				tlvInfoArr.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				tlvInfoArr.add(new InsertTlvStruct());

				if ((getChgStatus() & 1) != 0) {
					tlvInfoArr.get(numTlvs).setTlvType(1245440);
					tlvInfoArr.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvInfoArr.add(new InsertTlvStruct());
				}

				if ((getChgStatus() & 2) != 0) {
					tlvInfoArr.get(numTlvs).setTlvType(1245696);
					tlvInfoArr.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvInfoArr.add(new InsertTlvStruct());
				}

				if ((getChgStatus() & 4) != 0) {
					tlvInfoArr.get(numTlvs).setTlvType(1245952);
					tlvInfoArr.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvInfoArr.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 8) != 0) {
					tlvInfoArr.get(numTlvs).setTlvType(1246208);
					tlvInfoArr.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvInfoArr.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x10) != 0) {
					tlvInfoArr.get(numTlvs).setTlvType(1246464);
					tlvInfoArr.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvInfoArr.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x20) != 0) {
					tlvInfoArr.get(numTlvs).setTlvType(1246720);
					tlvInfoArr.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvInfoArr.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x40) != 0) {
					tlvInfoArr.get(numTlvs).setTlvType(1246976);
					tlvInfoArr.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvInfoArr.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x80) != 0) {
					tlvInfoArr.get(numTlvs).setTlvType(1247232);
					tlvInfoArr.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvInfoArr.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x100) != 0) {
					tlvInfoArr.get(numTlvs).setTlvType(1247488);
					tlvInfoArr.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvInfoArr.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x200) != 0) {
					tlvInfoArr.get(numTlvs).setTlvType(1247744);
					tlvInfoArr.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					tlvInfoArr.add(new InsertTlvStruct());
				}

				tlvInfoArr.get(0).setTlvLen((short) numTlvs);

				tci = new ControllerTlvInsert(tc.getBb(), tc.getOffset(),
						tc.getMaxBufLen(), tlvInfoArr, numTlvs,
						tc.getFirstTlv());

				if (!tci.startInsert()) {
					ControllerLogManager.severe("error inserting tlvs for "
							+ "apSc config " + tc.getOffset() + " numTlvs "
							+ numTlvs);
					return false;
				}

				tc.setOffset(tci.getOffsetLength());
				tc.setLength(tc.getOffset());
				// After a successful reqType 0 write the change bits are cleared, so a repeat call
				// writes nothing.
				setChgStatus(0);
				return true;
			}

			return true;
		} catch (Exception e) {
			// Any failure, including a failed list or buffer access, is logged and rethrown
			// wrapped in ControllerException.
			Debug.error(e);
			throw new ControllerException(e.getMessage(), e);
		}

	}

	// Parse
	public void parseTlvs(int unused, ArrayList<ExtractTlvStruct> tlvInfoArr,
			ControllerTlvParser tp, Connection conn)
			throws ControllerException {
		try {
			// Starts at index 1, skipping entry 0, and reads only as many entries as the parser
			// reports.
			for (int i = 1; i < tp.getNumTlvs(); i++) {
				switch (tlvInfoArr.get(i).getTlvType()) {
				case 1247488:
					setMeshTlvVersion(tlvInfoArr.get(i).getEbb().removeInt());
					break;
				case 1247744:
						// Goes through setRadioCountryCode, so a parsed value that differs from
						// the stored one also sets bit 0x200 in chgStatus.
						setRadioCountryCode(tlvInfoArr
								.get(i).getEbb().removeCString());
					break;
				// Unknown entry types are only logged; their bytes are not read, and the loop
				// moves on.
				default:
					ControllerLogManager.severe("unknown sub-type "
							+ tlvInfoArr.get(i).getTlvType()
							+ " in apwide config tlv");
				}
			}
			// insertIntoDb has an empty body in this class, so with database use enabled this call
			// has no effect.
			if (DbConnectionMgr.isUseDbFlag()) {
				insertIntoDb(conn, unused);
			}
			
		} catch (Exception e) {
			Debug.error(e);
			throw new ControllerException(e.getMessage(), e);
		}
	}

	/**
	 * Returns null if cloning throws, after logging the error, so callers must check the result.
	 */
	public LeoGwControllerSysConfig getClone() {
		LeoGwControllerSysConfig newCSc = null;
		try {
			newCSc = (LeoGwControllerSysConfig) this.clone();
		} catch (Exception e) {
			Debug.error(e);
		}
		return newCSc;
	}

	public int getCUniqueId() {
		return cUniqueId;
	}

	public void setCUniqueId(int uniqueId) {
		this.cUniqueId = uniqueId;
	}

	/**
	 * Returns the same fixed string for every instance, whatever its ids or state.
	 */
	public String toUniqueString() {
		return "PORSCHE";
	}

	/**
	 * Throws on every call; no service operation is sent.
	 */
	private void sendServiceOperation(int uniqueId, int serviceOperation)
			throws IOException, ControllerException {
		throw new NullPointerException("ServiceOperation not supported");
	}

	/**
	 * Sends a request header with no body and does not wait for a reply, so true only means the
	 * message was handed to the connection. The log text refers to a stats request.
	 */
	public boolean sendNodeConfigureAsNormalNode() throws IOException,
			ControllerException {
		Debug
				.print("ControllerSysConfig::sendControllerGetAllStats: "
						+ " to Controller node "
						+ RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		FtConnection ftConnection = getConnection();
		// The transaction id comes from RenratorUtil.getNewCtrlTransactionId for ctrlId, and the
		// header address is set to cUniqueId, not the IP address.
		FtMsgHeader ftMsgHeaderRequest = new FtMsgHeader(3,
				33, RenratorUtil.getNewCtrlTransactionId(ctrlId),
				0);
		ftMsgHeaderRequest.setIpAddr(getCUniqueId());
		ftMsgHeaderRequest.setData(0);
		FtMsgBody ftMsgBodyRequest = null;

		ControllerLogManager.info("sending sendControllerGetAllStats");

		ftConnection.sendMessageAsync(ftMsgHeaderRequest, ftMsgBodyRequest);

		return true;
	}

	/**
	 * Empty body: nothing is copied from the given config.
	 */
	public void copyControllerSysConfig(ControllerSysConfig CSc) {

	}

	/**
	 * Always returns an empty string.
	 */
	public String getControllerConfigString() {
		StringBuffer buffer = new StringBuffer();
		return buffer.toString();
	}

	/**
	 * deleteFromDb, insertIntoDb and queryDb have empty bodies here.
	 */
	public void deleteFromDb(Connection dbConnection, int flag)
			throws ControllerException {

	}

	public void insertIntoDb(Connection dbConnection, int flag)
			throws ControllerException {

	}

	/**
	 * Returns at once when chgStatus is 0 and does nothing otherwise either, so no rows are
	 * written.
	 */
	public void updateDb(Connection dbConnection, int flag)
			throws ControllerException {
		try {
			if (chgStatus == 0) {
				return;
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new ControllerException(e.getMessage(), e);
		}
	}

	public void queryDb(Connection dbConnection, int id, int flag)
			throws ControllerException {

	}

	/**
	 * Runs the sub-config checks in a fixed order and returns the first failing result as is. The
	 * mesh and AP maps and the redundancy config are not checked here.
	 */
	public ControllerResult validateControllerSysConfig(int unused) {
		ControllerResult controllerResult = new ControllerResult();
		controllerResult.setReturnStatus(false);

		// The false result built above is replaced at once by this call's result.
		controllerResult = getControllerSpecificConfig()
				.validateControllerSpecificConfig(unused);

		if (!controllerResult.getReturnStatus()) {
			return controllerResult;
		}

		// The CIS config is checked with its own validateControllerSpecificConfig method.
		controllerResult = getControllerCisConfig()
				.validateControllerSpecificConfig(unused);

		if (!controllerResult.getReturnStatus()) {
			return controllerResult;
		}
		
		// Bit 2 in the specific config's change mask blocks the change whenever any neighbor entry
		// exists, even one whose tunnel config is null.
		if (((getControllerSpecificConfig().getChgStatus() & 2) != 0)) {
			if (getControllerNeighborMap().size() != 0) {
				controllerResult.setReturnStatus(false);
				controllerResult
						.setReturnMessage("Controller-Controller Tunnel already exists, cannot change Controller ID");
				return controllerResult;
			}
		}

		// Neighbors without a tunnel config are skipped.
		Iterator itr1 = (Iterator) getControllerNeighborMap().values()
				.iterator();
		while (itr1.hasNext()) {
			ControllerNeighborInfo neighborInfo = (ControllerNeighborInfo) itr1
					.next();
			if (neighborInfo.getCtrlTunnelConfig() != null) {
				controllerResult = neighborInfo.getCtrlTunnelConfig()
						.validateControllerTunnelConfig();
				if (!controllerResult.getReturnStatus()) {
					return controllerResult;
				}
			}
		}

		controllerResult = getControllerMiscConfig()
				.validateControllerMiscConfig();
		if (!controllerResult.getReturnStatus()) {
			return controllerResult;
		}

		controllerResult = getControllerUserMgmt()
				.validateControllerUserMgmt();
		if (!controllerResult.getReturnStatus()) {
			return controllerResult;
		}

		controllerResult = getControllerTunnelInfo()
				.validateControllerTunnelInfo();
		if (!controllerResult.getReturnStatus()) {
			return controllerResult;
		}

		controllerResult = getControllerApTunnelInfo()
				.validateControllerApTunnelInfo();
		if (!controllerResult.getReturnStatus()) {
			return controllerResult;
		}

		// On success this holds the AP tunnel check's result.
		return controllerResult;
	}

	public int getCtrlId() {
		return ctrlId;
	}

	public void setCtrlId(int ctrlId) {
		this.ctrlId = ctrlId;
	}

	/**
	 * Compares raw int addresses against the controller's own address, both local tunnel
	 * addresses, each neighbor tunnel and each AP, in that order. The first match returns false
	 * with a message naming what it clashed with.
	 */
	public ControllerResult validateIpAddressConflict(int ipAddress) {
		ControllerResult ctrlResult = new ControllerResult();
		ctrlResult.setReturnStatus(false);
		if (ipAddress == getMyIpAddress()) {
			ctrlResult.setReturnMessage("IP Address conflict with Controller "
					+ "Ip Address");
			return ctrlResult;
		}

		if (ipAddress == getControllerTunnelInfo().getLocalIpAddr()) {
			ctrlResult
					.setReturnMessage("IP Address conflict with Controller "
							+ "Tunnel Ip Address");
			return ctrlResult;
		}

		if (ipAddress == getControllerApTunnelInfo().getLocalIpAddr()) {
			ctrlResult.setReturnMessage("IP Address conflict with Controller "
					+ "AP Tunnel Ip Address");
			return ctrlResult;
		}

		Iterator itr1 = (Iterator) getControllerNeighborMap().values()
				.iterator();
		while (itr1.hasNext()) {
			ControllerNeighborInfo neighborInfo = (ControllerNeighborInfo) itr1
					.next();
			if (neighborInfo.getCtrlTunnelConfig() != null
					&& ipAddress == neighborInfo.getCtrlTunnelConfig()
					.getLocalIpAddr()) {
				ctrlResult
						.setReturnMessage("IP Address conflict with Controller "
								+ "to Controller Tunnel Ip Address");
				return ctrlResult;
			}
		}

		// AP entries are compared without a null check on the value.
		Iterator itr2 = (Iterator) getControllerApMap().values().iterator();
		while (itr2.hasNext()) {
			ControllerApInfo apInfo = (ControllerApInfo) itr2.next();
			if (ipAddress == apInfo.getLocalIpAddress()) {
				ctrlResult.setReturnMessage("IP Address conflict with Controller "
						+ "to AP Tunnel Ip Address");
				return ctrlResult;
			}
		}

		// Success is reported only when no source matched; for example an address equal to the AP
		// tunnel's local address stops at that check with false.
		ctrlResult.setReturnStatus(true);
		return ctrlResult;
	}

	/**
	 * This and the following feature accessors throw NullPointerException with a not-supported
	 * message on every call, so callers must not use them on this config type. Some messages name
	 * a different feature than the method does.
	 */
	public ArrayList<FwcsDhcpServerConfig> getFwcsDhcpServerConfig() {
		throw new NullPointerException("FwcsDhcpServerConfig not supported");
	}

	public ArrayList<FwcsRadiusPerClientConfig> getFwcsRadiusPerClientConfig() {
		throw new NullPointerException("FwcsDhcpServerConfig not supported");
	}

	public void setFwcsRadiusPerClientConfig(
			ArrayList<FwcsRadiusPerClientConfig> fwcsRadiusPerClientConfig) {
		throw new NullPointerException("FwcsRadiusPerClientConfig not supported");
	}

	public void setFwcsDhcpServerConfig(
			ArrayList<FwcsDhcpServerConfig> fwcsDhcpServerConfig) {
		throw new NullPointerException("FwcsRadiusPerClientConfig not supported");
	}

	public boolean isGetFwcsDhcpServerConfig() {
		throw new NullPointerException("FwcsDhcpServerConfig not supported");
	}

	public void setGetFwcsDhcpServerConfig(boolean getDhcpServerConfig) {
		throw new NullPointerException("FwcsDhcpServerConfig not supported");
	}

	public ServiceManager getControllerServiceMgrConfig() {
		throw new NullPointerException("ServiceOperation not supported");
	}

	public void setControllerServiceMgrConfig(
			ServiceManager controllerServiceMgrConfig) {
		throw new NullPointerException("ServiceOperation not supported");
	}

	public boolean sendGetCGDStoredResultMessage(int uniqueId, int transId)
			throws IOException, ControllerException {
		throw new NullPointerException("CoverageGapDetection not supported");
	}

	public void sendCGDStartMessage(int uniqueId,
			ArrayList<ApCoverageInfo> apCoveragelist) throws IOException {
		throw new NullPointerException("CoverageGapDetection not supported");
	}

	public void sendCGDStopMessage(int uniqueId) throws IOException {
		throw new NullPointerException("CoverageGapDetection not supported");
	}

	public ControllerResult saveCGDResultsMessage(int uniqueId, String str)
			throws IOException, ControllerException {
		throw new NullPointerException("CoverageGapDetection not supported");
	}

	public ControllerResult deleteCGDResultsMessage(int uniqueId, String str)
			throws IOException, ControllerException {
		throw new NullPointerException("CoverageGapDetection not supported");
	}

	private ControllerResult sendCGDSaveDeleteMessage(int cmd, String siteName,
			byte reqMode) throws IOException, ControllerException {
		throw new NullPointerException("CoverageGapDetection not supported");
	}

	public ControllerResult deleteApFromCGDResultsMessage(int uniqueId)
			throws IOException, ControllerException {
		throw new NullPointerException("CoverageGapDetection not supported");
	}

	public FwcsRadiusDbConfig getFwcsRadiusDbConfig() {
		throw new NullPointerException("FwcsRadiusDbConfig not supported");
	}

	public void setFwcsRadiusDbConfig(
			FwcsRadiusDbConfig controllerFwcsRadiusDbConfig) {
		throw new NullPointerException("FwcsRadiusDbConfig not supported");
	}

	public FwcsRadiusAuthCertConfig getFwcsRadiusAuthCertConfig() {
		throw new NullPointerException("FwcsRadiusAuthCertConfig not supported");
	}

	public void setFwcsRadiusAuthCertConfig(
			FwcsRadiusAuthCertConfig controllerFwcsRadiusAuthCertConfig) {
		throw new NullPointerException("FwcsRadiusAuthCertConfig not supported");
	}

	public boolean isGetFwcsVlanConfig() {
		throw new NullPointerException("FwcsVlanConfig not supported");
	}

	public void setGetFwcsVlanConfig(boolean getFwcsVlanConfig) {
		throw new NullPointerException("FwcsVlanConfig not supported");
	}

	public ArrayList<FwcsVlanConfig> getFwcsVlanConfig() {
		throw new NullPointerException("FwcsVlanConfig not supported");
	}

	public void setFwcsVlanConfig(ArrayList<FwcsVlanConfig> fwcsVlanConfig) {
		throw new NullPointerException("FwcsVlanConfig not supported");
	}

	public CoverageGapDetectionInfo getCgdInfo() {
		throw new NullPointerException(
				"CoverageGapDetectionInfo not supported");
	}

	public void setCgdInfo(CoverageGapDetectionInfo cgdInfo) {
		throw new NullPointerException(
				"CoverageGapDetectionInfo not supported");
	}

	public HashMap<String, ApGroupCAInfo> getApGroupCAMap() {
		throw new NullPointerException("ApGroupCAInfo not supported");
	}

	public void setApGroupCAMap(HashMap<String, ApGroupCAInfo> apGroupCAMap) {
		throw new NullPointerException("ApGroupCAInfo not supported");
	}

	public ControllerCACurrentGrp getCaCurGrp() {
		throw new NullPointerException("ControllerCACurrentGrp not supported");
	}

	public void setCaCurGrp(ControllerCACurrentGrp caCurGrp) {
		throw new NullPointerException("ControllerCACurrentGrp not supported");
	}

	public ControllerChannelAllocResult getControllerChannelAllocResult() {
		throw new NullPointerException(
				"ControllerChannelAllocResult not supported");
	}

	public void setControllerChannelAllocResult(
			ControllerChannelAllocResult controllerChannelAllocResult) {
		throw new NullPointerException(
				"ControllerChannelAllocResult not supported");
	}

	/**
	 * Of the controller-type queries below, only isLeoGatewayController returns true.
	 */
	public boolean isWLanController() {
		return false;
	}

	public boolean isIngegratedMobilityController() {
		return false;
	}

	public boolean isLeoStandAloneApMobilityController() {
		return false;
	}

	public boolean isStandAloneApMobilityController() {
		return false;
	}

	public boolean isLeoGatewayController() {
		return true;
	}

	/**
	 * Accepts every meshwide config without looking at either argument.
	 */
	public ControllerResult validateMeshwideConfig(LeoNodeSysConfig leoNodeSysConfig, MeshwideConfig meshwideConfig) {
		ControllerResult ctrlResult = new ControllerResult();
		ctrlResult.setReturnStatus(true);
		return ctrlResult;
	}

	
	/**
	 * Sends the node's changed configuration and reports success only on a reply of type 9. The
	 * flag selects the transaction map entry whose database connection is passed to TLV creation;
	 * the unused argument becomes the header's third field, where sendNodeConfigureAsNormalNode
	 * puts a new transaction id.
	 */
	public ControllerResult setLeoNodeSysConfig(int unused, int flag,
			LeoNodeSysConfig node) throws ControllerException {

		ControllerResult res = new ControllerResult();
		try {

			Connection conn = (ControllerTransactionMgr.getMapEntry(flag))
					.getDbConn();
			FtSecureConnection FtCon;

			// Starts from the default secure port and switches only when the controller's product
			// id is 2024 or 2025; a missing ControllerInfo keeps the default.
			int secureport = FtSecureConnection.SSL_PORT;
			ControllerInfo ctrlInfo = ControllerMgr.getInstance()
					.getControllerInfo(cUniqueId);

			// gateway products listen on their own secure port
			if ((ctrlInfo != null)
					&& (((ctrlInfo
							.getProductId()) == 2024) || ((ctrlInfo
							.getProductId()) == 2025))) {
				secureport = FtSecureConnection.GWSC_SSL_PORT;
			}

			FtCon = FtConnectionMgr.getInstance().getControllerSecureConnection(ctrlId,
					RenratorIpAddress.getIpAddressString(myIpAddress), secureport
					);

			// Checks that the secure connection is registered before any TLV building.
			checkRegisteredSecureConnection(FtCon);

			node.getTc().setReqType((byte) 1);
			int reqLen;
			// The create lock keeps callers from building into one node's creator at the same
			// time; a fresh buffer is set for each request.
			synchronized (getMyCreateLock()) {
				node.getTc().setBb(new com.renrator.nms.tlv.BytesBuffer());

				try {
					if (!(node.getTc().startTlvCreation(conn))) {
						throw new ControllerException("Tlv creation failed");
					}
				} catch (Exception e) {
					throw new ControllerException(e);
				}
				// The length is kept in a local, so the header and removeBytes below use this
				// request's value.
				reqLen = node.getTc().getLength();
			}

			FtMsgHeader ftMsgHeaderRequest = new FtMsgHeader(3,
					119, unused, reqLen);

			ftMsgHeaderRequest.setIpAddr(cUniqueId);
			FtMsgBody ftMsgBodyRequest = new FtMsgBody(node.getTc().getBb()
					.getBuffer());
			// The sent length is removed from the node's buffer once the body has been built from
			// it.
			node.getTc().getBb().removeBytes(reqLen);

			FtMessage ftMsg = FtCon.sendMessageSync(ftMsgHeaderRequest,
					ftMsgBodyRequest,
					20000, 1, false);

			// A missing reply or a reply of type 10 sets the NACK message; any reply type other
			// than 9 leaves the result as constructed.
			if ((ftMsg == null)
					|| (ftMsg.getMsgHeader().getCmdType() == 10)) {
				ControllerLogManager.severe("Got a NACK for set controller config");
				res.setReturnMessage("Got NACK from set controller node config");
				
			}
			if (ftMsg != null && ftMsg.getMsgHeader().getCmdType() == 9) {
				res.setReturnStatus(true);
			}
		} catch (Exception e) {
			throw new ControllerException(e);
		}
		return res;
		
		
	}

	/**
	 * Sends a commit for the node. nodeConfig true uses request type 2 and message 121; false uses
	 * request type 3 and message 122. The same port, connection and reply rules as
	 * setLeoNodeSysConfig apply.
	 */
	public ControllerResult commitLeoNodeSysConfig(int unused, boolean nodeConfig,
			LeoNodeSysConfig node) throws ControllerException {
		ControllerResult res = new ControllerResult();
		try {

			FtSecureConnection FtCon;

			int secureport = FtSecureConnection.SSL_PORT;
			ControllerInfo ctrlInfo = ControllerMgr.getInstance()
					.getControllerInfo(cUniqueId);

			if ((ctrlInfo != null)
					&& (((ctrlInfo
							.getProductId()) == 2024) || ((ctrlInfo
							.getProductId()) == 2025))) {
				secureport = FtSecureConnection.GWSC_SSL_PORT;
			}

			FtCon = FtConnectionMgr.getInstance()
					.getControllerSecureConnection(ctrlId,
							RenratorIpAddress.getIpAddressString(myIpAddress), secureport
					);

			checkRegisteredSecureConnection(FtCon);

			// The node's change flags are cleared with false before building; what that argument
			// selects is decided by LeoNodeSysConfig.
			node.resetAllNodeConfigChgFlag(false);
			node.getTc().setReqType((byte) 2);
			if (nodeConfig == false) {
				node.getTc().setReqType((byte) 3);
			}
			int reqLen;
			synchronized (getMyCreateLock()) {
				node.getTc().setBb(new com.renrator.nms.tlv.BytesBuffer());

				try {
					// TLVs are built with a null database connection here, unlike
					// setLeoNodeSysConfig.
					if (!(node.getTc().startTlvCreation(null))) {
						throw new ControllerException("Tlv creation failed");
					}
				} catch (Exception e) {
					throw new ControllerException(e);
				}
				reqLen = node.getTc().getLength();
			}
			// reset change status of Module Manager
			node.getMm().setChgStatus(0);

			// The module manager's change mask is cleared after building and before sending, so it
			// stays cleared even if the reply is a NACK.
			int msgType = 121;
			if (nodeConfig == false) {
				msgType = 122;
			}
			FtMsgHeader ftMsgHeaderRequest = new FtMsgHeader(3,
					msgType, unused, reqLen);
			ftMsgHeaderRequest.setIpAddr(cUniqueId);
			FtMsgBody ftMsgBodyRequest = new FtMsgBody(node.getTc().getBb()
					.getBuffer());
			node.getTc().getBb().removeBytes(reqLen);

			FtMessage ftMsg = FtCon.sendMessageSync(ftMsgHeaderRequest,
					ftMsgBodyRequest,
					20000, 1, false);

			if ((ftMsg == null)
					|| (ftMsg.getMsgHeader().getCmdType() == 10)) {
				ControllerLogManager.severe("Got a NACK for set controller config");
				res.setReturnMessage("Got NACK from set controller node config");
			}

			if (ftMsg != null && ftMsg.getMsgHeader().getCmdType() == 9) {
				res.setReturnStatus(true);
			}
		} catch (Exception e) {
			throw new ControllerException(e);
		}
		return res;
		
	}

	/**
	 * Builds a request for the full node configuration, sends it as message 120 and parses the
	 * reply into a new node. Returns null on a NACK or no reply; in every path the returned node's
	 * change flags are cleared.
	 */
	public LeoNodeSysConfig getLeoNodeSysConfig(int unused, int flag)
			throws IOException, ControllerException {

		LeoNodeSysConfig node = null;
		try {
			/*
			 * Check if the Controller is registered FT_secureconnection is made
			 */

			int secureport = FtSecureConnection.SSL_PORT;
			ControllerInfo ctrlInfo = ControllerMgr.getInstance()
					.getControllerInfo(cUniqueId);
			if ((ctrlInfo != null)
					&& (((ctrlInfo
							.getProductId()) == 2024) || ((ctrlInfo
							.getProductId()) == 2025))) {
				secureport = FtSecureConnection.GWSC_SSL_PORT;
			}
			FtSecureConnection FtCon = FtConnectionMgr.getInstance()
					.getControllerSecureConnection(ctrlId,
							RenratorIpAddress.getIpAddressString(myIpAddress), secureport
					);
			checkRegisteredSecureConnection(FtCon);

			// A fresh node is built for each call from cUniqueId and a new NodeSysConfig; the
			// serial IP is taken from the node's own address.
			node = new LeoNodeSysConfig(new NodeSysConfig(cUniqueId));

			node.setMySerialIp(node.getMyIpAddress());
			node.initializeNodeSpecificConfig();
			
			// The TLV version used for the request is the one parseTlvs last stored, or 0 if none
			// was parsed.
			node.getOc().setTlvVersion(getMeshTlvVersion());
			
			
			// Points the node's creator and parser at the node itself, so building and parsing act
			// on it.
			node.getTc().setSc(node);
			node.getTp().setSc(node);

			//Make everything with change status for the creation
			node.resetAllNodeConfigChgFlag(true);
			// 0xffffffff is -1 as an int, so every bit is passed; the flags are first cleared and
			// then set so every section is requested.
			node.setAllNodeConfigChgFlag(0xffffffff);
			// Add complete stats
			node.getOc().setChgStatus(
					node.getOc().getChgStatus() | 0x2000);
			node.getTc().setReqType((byte) 0);
			int reqLen;
			// The get request is built with request type 0, under the same create lock as the
			// other requests.
			synchronized (getMyCreateLock()) {
				node.getTc().setBb(new com.renrator.nms.tlv.BytesBuffer());

				try {
					if (!(node.getTc().startTlvCreation(null))) {
						throw new ControllerException("Tlv creation failed");
					}
				} catch (Exception e) {
					throw new ControllerException(e);
				}
				reqLen = node.getTc().getLength();
			}

			FtMsgHeader ftMsgHeaderRequest = new FtMsgHeader(3,
					120, unused, reqLen);
			ftMsgHeaderRequest.setIpAddr(cUniqueId);
			FtMsgBody ftMsgBodyRequest = new FtMsgBody(node.getTc().getBb()
					.getBuffer());
			node.getTc().getBb().removeBytes(reqLen);
			FtMessage ftMsg = FtCon.sendMessageSync(ftMsgHeaderRequest,
					ftMsgBodyRequest,
					20000, 1, false);
			// A missing reply or type 10 returns null; the finally block still runs but does
			// nothing because the node is not returned.
			if ((ftMsg == null)
					|| (ftMsg.getMsgHeader().getCmdType() == 10)) {
				ControllerLogManager
						.severe("Got a NACK for Get controller config");
				return null;
			}
			// Only a type 9 reply with positive length is parsed; any other type returns the node
			// with just the requested defaults.
			if (ftMsg.getMsgHeader().getCmdType() == 9) {
				Connection conn = (ControllerTransactionMgr.getMapEntry(flag))
						.getDbConn();
				FtMsgBody bb = ftMsg.getMsgBody();
				int length = ftMsg.getMsgHeader().getLength();
				// Parsing runs under the parser lock into the node with a fresh diagnostics
				// object, using the database connection from the transaction entry for flag.
				if (length > 0) {
					synchronized (getMyParserLock()) {
						node.getTp().setSd(new LeoNodeSysDiagnostics(
								new NodeSysDiagnostics(cUniqueId)));
						node.getTp().setLength(length);
						node.getTp().setBb(new com.renrator.nms.tlv.BytesBuffer(bb.getBytes()));
						try {
							// A parse that returns false is only logged; the partly filled node is
							// still returned.
							if (!(node.getTp().startParsing(null, conn))) {
								ControllerLogManager
										.severe("tlv parsing failed");

							}

						} catch (Exception e) {
							throw new ControllerException(e);
						}

					}
				}

			}
		} catch (Exception e) {
			// Any failure closes the connection for this controller's address before rethrowing,
			// so the next request opens a new one.
			FtConnectionMgr.getInstance().closeConnection(
					3,
					RenratorIpAddress.getIpAddressString(myIpAddress));
			throw new ControllerException(e);
		} finally {
			// Clears change flags on the node, so the caller sees a configuration with nothing
			// pending.
			if (node != null) {
				node.resetAllNodeConfigChgFlag(true);
			}
		}
		return node;
	}
		
		/**
		 * Set by initControllerSysConfig; resetAllNodeConfigChgFlag and setDisruptiveChangeFlag
		 * read it without a null check.
		 */
		public ControllerRedundancyConfig getRedundancyConfig() {
		return redundancyConfig;
	}

	public void setRedundancyConfig(ControllerRedundancyConfig redundancyConfig) {
		this.redundancyConfig = redundancyConfig;
	}

	public int getMeshTlvVersion() {
		return meshTlvVersion;
	}

	/**
	 * Called from parseTlvs with the parsed int; read when building a node in getLeoNodeSysConfig.
	 */
	public void setMeshTlvVersion(int meshTlvVersion) {
		this.meshTlvVersion = meshTlvVersion;
	}
	
	
	
	
	/**
	 * Strips on each read, so the value sent in createTlvs is the stripped form, cut to 8
	 * characters there.
	 */
	public String getRadioCountryCode() {
		return RenratorUtil.stripLeadingZerosGivenIntString(radioCountryCode);
	}

	public void setRadioCountryCode(String countryCode) {
		setRadioCountryCode(countryCode, false);
	}

	/**
	 * Stores the stripped code and sets bit 0x200 when no code was stored yet or the new value
	 * differs from the stored one; skipFlag true stores it without marking a change. For example,
	 * stored "12" and new "13" stores "13" and sets 0x200, so the next reqType 1 create emits the
	 * country entry, while a new "12" changes nothing.
	 */
	public void setRadioCountryCode(String countryCode, boolean skipFlag) {
		if (radioCountryCode == null) {
			this.radioCountryCode = RenratorUtil.stripLeadingZerosGivenIntString(countryCode);
			if (!skipFlag) {
				chgStatus |= 0x200;
			}
		} else if (!radioCountryCode.equals(countryCode)) {
			this.radioCountryCode = RenratorUtil.stripLeadingZerosGivenIntString(countryCode);
			if (!skipFlag) {
				chgStatus |= 0x200;
			}
		}
	}

	/**
	 * Created by initControllerSysConfig; validated and reset alongside the other sub-configs.
	 */
	public ControllerCisConfig getControllerCisConfig() {
		return controllerCisConfig;
	}

	public void setControllerCisConfig(ControllerCisConfig controllerCisConfig) {
		this.controllerCisConfig = controllerCisConfig;
	}
		
		
}
