/*
 * Keeps the configuration of one controller and sends the requests that read and change it.
 * createRequest sets a request type and a fresh BytesBuffer on the shared ControllerTlvCreate and
 * has it build the message body; createTlvs adds this class's own group to that builder's buffer.
 * An acknowledged reply goes to the shared ControllerTlvParser, and parseTlvs stores this class's
 * group from it. A change goes out with setConfig and is then closed by commitConfig or
 * rejectConfig, and both clear the change bits through resetAllNodeConfigChgFlag. The sub-configs
 * stay null until initControllerSysConfig runs, and the reset, flag and validate methods
 * dereference them.
 */
package com.renrator.nms.ctrl.tlv;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.store.ControllerDataCollection;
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
import com.renrator.nms.mnmtransport.FtCommonHeaderCmd;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.policymgr.FwcsRadiusPerClientConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tpc.ApCoverageInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Configuration of one controller and the requests that read and write it. It holds the
 * controller's sub-configs (user management, specific, CIS, misc, tunnels, mobility domain, WLAN,
 * FWCS services, coverage gap detection, channel allocation) and its neighbour, AP and mesh maps.
 * Its own TLV group (CTRL_INFO_TLV) carries the radio country code on a set; on a get each change
 * bit asks for one kind of controller information. The Leo* subclasses narrow this for their
 * controller types.
 */
public class ControllerSysConfig implements ControllerTlvConstants, ControllerExceptionStrings, Serializable,
		Cloneable, ControllerTlvCreateParseOptions {

	/**
	 * Address kept as an int and turned into a string with getIpAddressString wherever a
	 * connection is opened. getConnection compares it with the group's head node address to pick
	 * the port, and the slave login and file transfer messages put it in the header.
	 */
	protected int myIpAddress;
	/**
	 * createRequest and sendOperation put this value in the header's ipAddr field, so that field
	 * carries an id here and not an address.
	 */
	protected int cUniqueId;
	/**
	 * Used to look up the group's head node address, to fetch connections and to draw new
	 * transaction ids.
	 */
	protected int ctrlId;
	/**
	 * Written under the create lock by the request that built a TLV buffer last; the header length
	 * and the trim of the buffer use it.
	 */
	protected transient int bbLen;
	/**
	 * One builder is reused by every request. Its request type and buffer are replaced for each
	 * request under the create lock, so it must not be used outside that lock.
	 */
	protected transient ControllerTlvCreate tc;
	/**
	 * One parser is reused by every reply. Its length and buffer are set for each reply under the
	 * parser lock.
	 */
	protected transient ControllerTlvParser tp;
	protected ControllerCisConfig controllerCisConfig;

	/**
	 * The three locks are string literals, and Java interns literals. So every instance of this
	 * class locks the same three objects, and requests to different controllers also wait for each
	 * other. myLock guards the full reads, myParserLock guards reply parsing, and myCreateLock
	 * guards buffer building and file uploads.
	 */
	private String myLock = "myLock";
	private String myParserLock = "myParserLock";
	private String myCreateLock = "myCreateLock";

	/**
	 * Holds the clone made by the ControllerInfo constructor. It stays null when the other
	 * constructors are used.
	 */
	private ControllerInfo controllerInfo;
	private ControllerUserMgmt controllerUserMgmt;
	private ControllerSpecificConfig controllerSpecificConfig;
	private ControllerMiscConfig controllerMiscConfig;
	private MobilityDomainConfig mobilityDomainConfig;
	private ControllerTunnelInfo controllerTunnelInfo;
	private ControllerApTunnelInfo controllerApTunnelInfo;
	/**
	 * Each neighbour entry may carry a ControllerTunnelConfig. The reset drops the entry when that
	 * tunnel is pending with add flag 0.
	 */
	private HashMap<String, ControllerNeighborInfo> controllerNeighborMap;
	private HashMap<String, ControllerApInfo> controllerApMap;
	/**
	 * The same key that indexes this map is used to drop the node from MobileInfoCollection when
	 * its mesh tunnel is deleted.
	 */
	private HashMap<String, ControllerMeshInfo> controllerMeshMap;
	private wlanControllerConfig wlanControllerConfig;
	/**
	 * A set in createTlvs ORs bit 4 into this module manager's change status. Only commitConfig
	 * and rejectConfig clear it; resetAllNodeConfigChgFlag leaves it alone.
	 */
	private ControllerModuleMgr ctrlMm;
	private ControllerRedundancyConfig redundancyConfig;
	private ArrayList<FwcsDhcpServerConfig> fwcsDhcpServerConfig;
	private ArrayList<FwcsRadiusPerClientConfig> fwcsRadiusPerClientConfig;
	private ArrayList<FwcsVlanConfig> fwcsVlanConfig;
	private boolean getFwcsDhcpServerConfig;
	private boolean getFwcsVlanConfig;
	private FwcsRadiusDbConfig fwcsRadiusDbConfig;
	private FwcsRadiusAuthCertConfig fwcsRadiusAuthCertConfig;
	private ServiceManager controllerServiceMgrConfig;
	private CoverageGapDetectionInfo cgdInfo;
	private HashMap<String, ApGroupCAInfo> apGroupCAMap;
	private ControllerCACurrentGrp caCurGrp;
	private ControllerChannelAllocResult controllerChannelAllocResult;
	/**
	 * The value is stored after stripLeadingZerosGivenIntString has run on it. The setter compares
	 * the raw argument with this stored value.
	 */
	private String radioCountryCode;

	/**
	 * Bit mask for this class's own TLV group. On a get, bits 0 to 9 each ask for one sub-type. On
	 * a set, only bit 0x200 is sent, and it carries the radio country code.
	 */
	private int chgStatus;
	/**
	 * Raised by setDisruptiveChangeFlag and lowered only by resetAllNodeConfigChgFlag.
	 */
	private boolean chgIsDisruptive;
	private boolean forceRefreshFromController;
	private boolean refreshFromNode;
	/**
	 * Bytes uploaded by TransferFileToFromController. If they are null, ByteArrayInputStream
	 * throws, the method catches the exception and returns false, and nothing is sent.
	 */
	private byte[] cfd;
	/**
	 * This class never changes it and only reads it through isSimulateHw.
	 */
	private boolean simulateHw = false;

	/**
	 * Upload chunk size, used when the softwareUpgradeChunkSize property is missing or cannot be
	 * parsed.
	 */
	private static final int CHUNK_SIZE = 32768;

	/**
	 * Leaves tc and tp null; getTc and getTp create them when first needed.
	 */
	public ControllerSysConfig() {
	}

	/**
	 * Keeps a clone of controllerInfo, so later changes to the caller's object are not seen.
	 */
	public ControllerSysConfig(ControllerInfo controllerInfo) {
		// Only controllerInfo is cloned. The address and ids are read from the caller's object,
		// which holds the same values at this point. The sub-configs stay null until
		// initControllerSysConfig runs.
		this();
		setControllerInfo(controllerInfo.getClone());
		myIpAddress = controllerInfo.getIpAddress();
		cUniqueId = controllerInfo.getCUniqueId();
		ctrlId = controllerInfo.getCtrlId();
		setTc(new ControllerTlvCreate(this, null, 300000, 2, (byte) 1));
		setTp(new ControllerTlvParser(this, null, null, 0));
	}

	/**
	 * This constructor leaves controllerInfo null, so getControllerInfo returns null for such an
	 * instance.
	 */
	public ControllerSysConfig(int cUniqueId, int ip, int ctrlId) {
		this();
		setCUniqueId(cUniqueId);
		myIpAddress = ip;
		this.ctrlId = ctrlId;
		setTc(new ControllerTlvCreate(this, null, 300000, 2, (byte) 1));
		setTp(new ControllerTlvParser(this, null, null, 0));
	}

	/**
	 * Creates every sub-config and empty map. The reset, set-all and validate methods dereference
	 * these, so this must run before them.
	 */
	public void initControllerSysConfig() {
		// Replaces every part with a new empty one, so any configuration already held is dropped.
		// None of the constructors call this.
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
		setFwcsDhcpServerConfig(new ArrayList<FwcsDhcpServerConfig>());
		setFwcsRadiusPerClientConfig(new ArrayList<FwcsRadiusPerClientConfig>());
		setFwcsVlanConfig(new ArrayList<FwcsVlanConfig>());
		setFwcsRadiusDbConfig(new FwcsRadiusDbConfig());
		setFwcsRadiusAuthCertConfig(new FwcsRadiusAuthCertConfig());
		setControllerServiceMgrConfig(new ServiceManager());
		setCgdInfo(new CoverageGapDetectionInfo());
		setApGroupCAMap(new HashMap<String, ApGroupCAInfo>());
		setCaCurGrp(new ControllerCACurrentGrp());
		setControllerChannelAllocResult(new ControllerChannelAllocResult());
	}

	/**
	 * Clears the change bits of this config and its parts. Tunnel, neighbour-mesh and mesh-tunnel
	 * entries flagged for deletion (add flag 0) leave their maps; added ones (add flag 1) stay.
	 */
	public void resetAllNodeConfigChgFlag() {
		// The config's own bits and these part bits are cleared unconditionally. ctrlMm, the FWCS
		// lists, the AP group map and the channel allocation parts are left as they are.
		setChgStatus(0);
		getControllerUserMgmt().setChgStatus(0);
		getControllerSpecificConfig().setChgStatus(0);
		getControllerCisConfig().setChgStatus(0);
		getControllerTunnelInfo().setChgStatus(0);
		getControllerMiscConfig().setChgStatus(0);
		getControllerApTunnelInfo().setChgStatus(0);
		getMobilityDomainConfig().setChgStatus(0);
		getRedundancyConfig().setChgStatus(0);
		getFwcsRadiusDbConfig().setChgStatus(0);
		getFwcsRadiusAuthCertConfig().setChgStatus(0);
		getControllerServiceMgrConfig().setChgStatus(0);
		getCgdInfo().setChgStatus(0);

		// The keys are copied to an array first, so entries can be removed from the map inside the
		// loop without breaking a live iterator.
		Object[] neighborKeys = getControllerNeighborMap().keySet().toArray();
		for (int i = 0; i < neighborKeys.length; i++) {
			String key = neighborKeys[i].toString();
			ControllerTunnelConfig ctrlTunnelConfig = getControllerNeighborMap().get(key).getCtrlTunnelConfig();
			// A neighbour with no tunnel config, or with no pending tunnel change, is kept
			// untouched. An add flag other than 0 or 1 leaves the tunnel's change bits set.
			if (ctrlTunnelConfig != null && ctrlTunnelConfig.getChgStatus() != 0) {
				if (ctrlTunnelConfig.getAddFlag() == 1) {
					ctrlTunnelConfig.resetAddFlag();
					ctrlTunnelConfig.setChgStatus(0);
				} else if (ctrlTunnelConfig.getAddFlag() == 0) {
					getControllerNeighborMap().remove(key);
				}
			}
		}

		// Snapshot of the keys for the same reason as for the neighbour map. A mesh entry can be
		// removed below.
		Object[] meshKeys = getControllerMeshMap().keySet().toArray();
		for (int i = 0; i < meshKeys.length; i++) {
			String key = meshKeys[i].toString();
			ControllerMeshInfo meshInfo = getControllerMeshMap().get(key);
			ControllerMeshServerConfig ctrlMeshServerConfig = meshInfo.getCtrlMeshServerConfig();
			// The server config is reset whether or not it had a pending change.
			if (ctrlMeshServerConfig != null)
				ctrlMeshServerConfig.resetChgStatus();
			NeighborMeshList neighborMeshList = meshInfo.getNeighborMeshList();
			if (neighborMeshList != null && neighborMeshList.getChgStatus() != 0) {
				// The values are copied to an array before removals. A removal uses "" plus the
				// entry's home mesh id as its key, so this relies on the list being keyed that
				// way.
				Object[] neighborMeshInfos = neighborMeshList.values().toArray();
				for (int j = 0; j < neighborMeshInfos.length; j++) {
					NeighborMeshInfo neighborMeshInfo = (NeighborMeshInfo) neighborMeshInfos[j];
					if (neighborMeshInfo.getAddFlag() == 1) {
						neighborMeshInfo.resetAddFlag();
						neighborMeshInfo.setChgStatus(0);
					} else if (neighborMeshInfo.getAddFlag() == 0) {
						neighborMeshList.remove("" + neighborMeshInfo.getHomeMeshId());
					}
				}
				// The list's own status is cleared after pruning, whatever the add flags of its
				// entries were.
				neighborMeshList.resetChgStatus();
			}
			ControllerMeshTunnelConfig ctrlMeshTunnelConfig = meshInfo.getCtrlMeshTunnelConfig();
			if (ctrlMeshTunnelConfig != null && ctrlMeshTunnelConfig.getChgStatus() != 0) {
				if (ctrlMeshTunnelConfig.getAddFlag() == 1) {
					ctrlMeshTunnelConfig.resetAddFlag();
					ctrlMeshTunnelConfig.setChgStatus(0);
				} else if (ctrlMeshTunnelConfig.getAddFlag() == 0) {
					// A deleted mesh tunnel takes the whole mesh entry with it, and its mobile
					// node record in MobileInfoCollection is removed by the same key.
					MobileInfoCollection.getInstance().remove(key);
					getControllerMeshMap().remove(key);
				}
			}
		}

		getWlanControllerConfig().setChgStatus(0);
		setChgIsDisruptive(false);
	}

	/**
	 * Flags every section for a complete get; the argument is not used. Bit 0x200 (country code)
	 * stays clear, so it is only sent when the code itself changes.
	 */
	public void setAllNodeConfigChgFlag(int unused) {
		// 383 is 0x17F: bits 0 to 6 and bit 8. Bit 7 stays clear, and so does bit 9. In createTlvs
		// a get then asks for sub-types CTRL_INFO_TLV plus 256 times 1 to 7, and plus 256 times 9.
		// User management gets 15 (bits 0 to 3), so login bits 4 and 5 (48) are never asked for.
		setChgStatus(383);
		getControllerUserMgmt().setChgStatus(15);
		getControllerSpecificConfig().setChgStatus(511);
		getControllerCisConfig().setChgStatus(259);
		// 4192255 is 0x3FF7FF, which is bits 0 to 21 except bit 11. The WLAN, FWCS, service
		// manager and coverage gap parts are not flagged by this method.
		getControllerMiscConfig().setChgStatus(4192255);
		getControllerTunnelInfo().setChgStatus(127);
		getControllerApTunnelInfo().setChgStatus(67);
		getMobilityDomainConfig().setChgStatus(1);
		getRedundancyConfig().setChgStatus(1);
	}

	/**
	 * Sets the disruptive flag when the specific, AP tunnel or redundancy config has a pending
	 * change; it never clears it.
	 */
	public boolean setDisruptiveChangeFlag() {
		// Any pending bit in any of the three parts counts, whatever its meaning. The flag stays
		// raised until resetAllNodeConfigChgFlag runs.
		if ((getControllerSpecificConfig().getChgStatus() | getControllerApTunnelInfo().getChgStatus()
				| getRedundancyConfig().getChgStatus()) != 0) {
			setChgIsDisruptive(true);
		}
		return isChgIsDisruptive();
	}

	/**
	 * Does nothing in this class.
	 */
	public void setSecureConfigFlag() {
	}

	public int getMyIpAddress() {
		return myIpAddress;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Adds the CTRL_INFO_TLV group. A set (request type 1) carries the radio country code when bit
	 * 0x200 is set; a get (request type 0) carries one value-less entry per set bit, bit k asking
	 * for sub-type CTRL_INFO_TLV + 256 * (k + 1). Other request types add nothing.
	 */
	public boolean createTlvs(int cUniqueId, ArrayList<InsertTlvStruct> tlvInfoArr, ControllerTlvCreate tc,
			Connection conn) throws ControllerException {
		// getGs gives the request type: 0 is a get, 1 is a set, and other values are the commit,
		// reject and login builds, which add nothing here.
		byte reqType = tc.getGs();
		try {
			if ((reqType != 0 && reqType != 1) || getChgStatus() == 0) {
				return true;
			}
			short numTlvs = 0;
			// Entries are addressed from index 0, so tlvInfoArr must be empty on entry. Index 0 is
			// the group header with value type 0, and its length is filled in after the sub-TLVs
			// are counted.
			tlvInfoArr.add(new InsertTlvStruct());
			tlvInfoArr.get(numTlvs).setTlvType(CTRL_INFO_TLV);
			tlvInfoArr.get(numTlvs).setTlvValueType((byte) 0);
			numTlvs++;
			// A spare entry is always added before the next write. The list therefore ends one
			// entry past numTlvs, and only numTlvs entries are handed to the inserter.
			tlvInfoArr.add(new InsertTlvStruct());
			// A set with pending bits but without bit 0x200 still inserts the header alone, with
			// length 1.
			if (reqType == 1) {
				if ((getChgStatus() & 0x200) != 0) {
					String code = getRadioCountryCode() == null ? "" : getRadioCountryCode();
					// 0xA00 equals 256 times 10, which is the sub-type a get asks for through bit
					// 9 (0x200). Set and get therefore use the same sub-type for the country code.
					tlvInfoArr.get(numTlvs).setTlvType(CTRL_INFO_TLV + 0xA00);
					tlvInfoArr.get(numTlvs).setTlvValueType((byte) 4);
					tlvInfoArr.get(numTlvs).setTlvLen((short) 8);
					// The value has a fixed length of 8 and is never longer: a null code is sent
					// as "", and a 10-character code is cut to its first 8 characters.
					tlvInfoArr.get(numTlvs).setStrTlvValue(code.length() <= 8 ? code : code.substring(0, 8));
					numTlvs++;
					tlvInfoArr.add(new InsertTlvStruct());
				}
			} else {
				// Only bits 0 to 9 are read; higher bits are ignored. For example, chgStatus 0x105
				// sets bits 0, 2 and 8 and asks for CTRL_INFO_TLV plus 256, plus 768 and plus
				// 2304. numTlvs ends at 4, because it counts the header.
				for (int bit = 0; bit < 10; bit++) {
					if ((getChgStatus() & (1 << bit)) != 0) {
						tlvInfoArr.get(numTlvs).setTlvType(CTRL_INFO_TLV + 256 * (bit + 1));
						tlvInfoArr.get(numTlvs).setTlvValueType((byte) 0);
						numTlvs++;
						tlvInfoArr.add(new InsertTlvStruct());
					}
				}
			}
			// The header length is numTlvs, and numTlvs includes the header itself.
			tlvInfoArr.get(0).setTlvLen(numTlvs);

			// The inserter writes into the builder's buffer starting at the builder's current
			// offset.
			ControllerTlvInsert tci = new ControllerTlvInsert(tc.getBb(), tc.getOffset(), tc.getMaxBufLen(),
					tlvInfoArr, numTlvs, tc.getFirstTlv());
			if (!tci.startInsert()) {
				ControllerLogManager.severe("error inserting tlvs for CSc config " + tc.getOffset() + " numTlvs "
						+ numTlvs);
				return false;
			}
			// The new offset becomes the builder's length, and createRequest later copies that
			// length into bbLen and the message header.
			tc.setOffset(tci.getOffsetLength());
			tc.setLength(tc.getOffset());
			if (reqType == 1) {
				// a set passes the controller manager module on commit
				tc.getCSc().getCtrlMm().setChgStatus(tc.getCSc().getCtrlMm().getChgStatus() | 4);
			} else {
				// A get clears this class's bits as soon as the group is built. A set keeps them
				// until resetAllNodeConfigChgFlag runs in commitConfig or rejectConfig.
				setChgStatus(0);
			}
			return true;
		} catch (Exception e) {
			// Any failure, including one from the inserter, reaches the caller as a
			// ControllerException.
			Debug.error(e);
			throw new ControllerException(e.getMessage(), e);
		}
	}

	/**
	 * Reads the CTRL_INFO_TLV group: the radio country code (stored without flagging a change);
	 * other sub-types are logged. Index 0 is the group header.
	 */
	public void parseTlvs(int length, ArrayList<ExtractTlvStruct> tlvInfoArr, ControllerTlvParser tp,
			Connection conn) throws ControllerException {
		try {
			// The loop runs to the parser's TLV count, not to the list size, and starts at 1 to
			// skip the group header.
			for (int i = 1; i < tp.getNumTlvs(); i++) {
				if (tlvInfoArr.get(i).getTlvType() == CTRL_INFO_TLV + 0xA00) {
					// removeCString takes bytes up to the first zero byte and returns null when
					// there is none. skipFlag true stores the parsed code without setting bit
					// 0x200, so it is not sent back on the next set.
					setRadioCountryCode(tlvInfoArr.get(i).getEbb().removeCString(), true);
				} else {
					ControllerLogManager.severe("unknown sub-type " + tlvInfoArr.get(i).getTlvType()
							+ " in controller info tlv");
				}
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new ControllerException(e.getMessage(), e);
		}
	}

	/**
	 * Shallow copy via Object.clone; null, after logging, if cloning fails.
	 */
	public ControllerSysConfig getClone() {
		ControllerSysConfig newCSc = null;
		try {
			// Because the class is Cloneable, clone should not fail. The copy shares the maps, the
			// sub-configs, tc and tp with this object, and tc and tp were created with this
			// object, not with the copy.
			newCSc = (ControllerSysConfig) this.clone();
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

	public int getCtrlId() {
		return ctrlId;
	}

	public void setCtrlId(int ctrlId) {
		this.ctrlId = ctrlId;
	}

	public String toUniqueString() {
		// Every instance returns this same constant.
		return "PORSCHE";
	}

	/**
	 * The controller-wide settings held here: identity and radio country code.
	 */
	public String getControllerConfigString() {
		// The country code comes from getRadioCountryCode, so it goes through
		// stripLeadingZerosGivenIntString again.
		return "cUniqueId=" + cUniqueId + ":ctrlId=" + ctrlId + ":ip="
				+ RenratorIpAddress.getIpAddressString(myIpAddress) + ":countryCode=" + getRadioCountryCode();
	}

	/*
	 * The controller-wide record keeps no rows of its own; each sub-config stores itself in its
	 * own tables when it is created or parsed.
	 */
	public void deleteFromDb(Connection conn, int commitDb) throws ControllerException {
	}

	public void insertIntoDb(Connection conn, int commitDb) throws ControllerException {
	}

	public void updateDb(Connection conn, int commitDb) throws ControllerException {
	}

	/**
	 * Like the other three database methods, this one does nothing here; cid and ipAddr are not
	 * read.
	 */
	public void queryDb(Connection conn, int cid, int ipAddr) throws ControllerException {
	}

	/**
	 * Runs the validators of the parts in a fixed order and returns the first failure, or the last
	 * result when all pass. Changing the controller id (specific config bit 2) is refused while a
	 * controller-to-controller tunnel exists.
	 */
	public ControllerResult validateControllerSysConfig(int ctrlId) {
		// Validates against the ctrlId argument, not against this object's field.
		ControllerResult controllerResult = getControllerSpecificConfig().validateControllerSpecificConfig(ctrlId);
		if (!controllerResult.getReturnStatus()) {
			return controllerResult;
		}
		// The CIS part is checked through a method named validateControllerSpecificConfig on its
		// own type.
		controllerResult = getControllerCisConfig().validateControllerSpecificConfig(ctrlId);
		if (!controllerResult.getReturnStatus()) {
			return controllerResult;
		}
		// Reuses the result object returned by the CIS check and turns it into a failure. Bit 2 of
		// the specific config is its controller id change bit.
		if (((getControllerSpecificConfig().getChgStatus() & 2) != 0) && getControllerNeighborMap().size() != 0) {
			controllerResult.setReturnStatus(false);
			controllerResult.setReturnMessage("Controller-Controller Tunnel already exists, cannot change Controller ID");
			return controllerResult;
		}
		// The first tunnel that fails stops the whole check. Neighbours without a tunnel config
		// are skipped.
		Iterator<ControllerNeighborInfo> itr = getControllerNeighborMap().values().iterator();
		while (itr.hasNext()) {
			ControllerNeighborInfo neighborInfo = itr.next();
			if (neighborInfo.getCtrlTunnelConfig() != null) {
				controllerResult = neighborInfo.getCtrlTunnelConfig().validateControllerTunnelConfig();
				if (!controllerResult.getReturnStatus()) {
					return controllerResult;
				}
			}
		}
		controllerResult = getControllerMiscConfig().validateControllerMiscConfig();
		if (!controllerResult.getReturnStatus()) {
			return controllerResult;
		}
		controllerResult = getControllerUserMgmt().validateControllerUserMgmt();
		if (!controllerResult.getReturnStatus()) {
			return controllerResult;
		}
		controllerResult = getControllerTunnelInfo().validateControllerTunnelInfo();
		if (!controllerResult.getReturnStatus()) {
			return controllerResult;
		}
		return getControllerApTunnelInfo().validateControllerApTunnelInfo();
	}

	/**
	 * Refuses an address already used by this controller, its tunnels or its AP tunnels.
	 */
	public ControllerResult validateIpAddressConflict(int ipAddress) {
		ControllerResult ctrlResult = new ControllerResult();
		// Starts as a failure, so each early return below carries status false and only needs a
		// message.
		ctrlResult.setReturnStatus(false);
		if (ipAddress == getMyIpAddress()) {
			ctrlResult.setReturnMessage("IP Address conflict with Controller Ip Address");
			return ctrlResult;
		}
		if (ipAddress == getControllerTunnelInfo().getLocalIpAddr()) {
			ctrlResult.setReturnMessage("IP Address conflict with Controller Tunnel Ip Address");
			return ctrlResult;
		}
		if (ipAddress == getControllerApTunnelInfo().getLocalIpAddr()) {
			ctrlResult.setReturnMessage("IP Address conflict with Controller AP Tunnel Ip Address");
			return ctrlResult;
		}
		for (ControllerNeighborInfo neighborInfo : getControllerNeighborMap().values()) {
			if (neighborInfo.getCtrlTunnelConfig() != null
					&& ipAddress == neighborInfo.getCtrlTunnelConfig().getLocalIpAddr()) {
				ctrlResult.setReturnMessage("IP Address conflict with Controller to Controller Tunnel Ip Address");
				return ctrlResult;
			}
		}
		// AP entries expose getLocalIpAddress, while the tunnel types expose getLocalIpAddr.
		for (ControllerApInfo apInfo : getControllerApMap().values()) {
			if (ipAddress == apInfo.getLocalIpAddress()) {
				ctrlResult.setReturnMessage("IP Address conflict with Controller to AP Tunnel Ip Address");
				return ctrlResult;
			}
		}
		ctrlResult.setReturnStatus(true);
		return ctrlResult;
	}

	/* ---------------------------------------------------------------- requests */

	protected void checkRegisteredSecureConnection(FtSecureConnection connection) {
		// Registers a new listener on every call. Whether repeated registrations add up depends on
		// registerListener.
		connection.registerListener(new ControllerTlvParseListener());
	}

	protected void checkRegisteredConnection(FtConnection connection) {
		connection.registerListener(new ControllerTlvParseListener());
	}

	protected void checkEventRegisteredConnection(FtConnection connection) {
		connection.registerListener(new ControllerTlvEventListener());
	}

	/**
	 * The connection to this controller with the reply and event listeners registered. A
	 * controller other than the head controller of its group is reached on the MNK port.
	 */
	protected FtConnection getConnection() throws ControllerException {
		try {
			FtConnection connection;
			// The address is compared with the head node address of the same ctrlId group. Only
			// the head node is reached on the default port.
			if (myIpAddress != ControllerDataCollection.getHeadNodeIp(ctrlId)) {
				connection = FtConnectionMgr.getInstance().getControllerConnection(ctrlId,
						RenratorIpAddress.getIpAddressString(getMyIpAddress()), FtConnection.MNK_PORT);
			} else {
				connection = FtConnectionMgr.getInstance().getControllerConnection(ctrlId,
						RenratorIpAddress.getIpAddressString(getMyIpAddress()));
			}
			// Both the reply listener and the event listener are registered on each call, so
			// replies to async messages are parsed by the listener.
			checkRegisteredConnection(connection);
			checkEventRegisteredConnection(connection);
			return connection;
		} catch (Exception e) {
			Debug.error(e);
			throw new ControllerException(e.getMessage(), e);
		}
	}

	/**
	 * Builds the TLV buffer for request type reqType under the create lock, sets its length and
	 * this config's unique id on msgHeader, and takes the body with takeBody under the same lock.
	 */
	private FtMsgBody createRequest(byte reqType, FtMsgHeader msgHeader, Connection conn)
			throws ControllerException {
		// The lock is held from building through takeBody. Without it, another request could
		// replace tc's buffer or bbLen between building and taking the body.
		synchronized (getMyCreateLock()) {
			getTc().setReqType(reqType);
			getTc().setBb(new BytesBuffer());
			if (!getTc().startTlvCreation(conn)) {
				// Unlike the login build, a failed build here throws and nothing is sent.
				throw new ControllerException("Tlv creation failed");
			}
			bbLen = getTc().getLength();
			msgHeader.setLength(bbLen);
			// The header gets the unique id; getCompleteConfig later overwrites it with 0.
			msgHeader.setIpAddr(getCUniqueId());
			return takeBody();
		}
	}

	/**
	 * The built buffer as a message body; the buffer is emptied after it is taken.
	 */
	private FtMsgBody takeBody() {
		// removeBytes below gives the BytesBuffer a new array, or null when everything is removed.
		// The array handed to the body is never written again.
		FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());
		getTc().getBb().removeBytes(bbLen);
		return msgBody;
	}

	/**
	 * Parses the TLVs of a successful (command type 9) reply into this config.
	 */
	private void parseReply(FtMessage msg) throws ControllerException {
		FtMsgHeader msgHeader = msg.getMsgHeader();
		// Refused replies, and acknowledgements without a body, leave this config unchanged. A
		// parse failure is only logged, so the caller still receives the header.
		if (msgHeader.getCmdType() == FtCommonHeaderCmd.HEADER_CMD_TYPE_ACK && msgHeader.getLength() > 0) {
			synchronized (getMyParserLock()) {
				getTp().setLength(msgHeader.getLength());
				// The parser reads from its own BytesBuffer that wraps the body bytes.
				getTp().setBb(new BytesBuffer(msg.getMsgBody().getBytes()));
				if (!getTp().startParsing(null, null)) {
					ControllerLogManager.severe("tlv parsing failed");
				}
			}
		}
	}

	/**
	 * Logs in on the secure connection (message 1, login credentials as user management TLVs) and
	 * parses the reply into this config.
	 */
	public FtMsgHeader sendLoginToController(ControllerInfo controllerInfo) throws ControllerException {
		FtSecureConnection connection = null;
		try {
			// Connection failures are only logged. If the secure connection was not obtained,
			// login throws the "not established" error. If only the plain connection fails, the
			// login still goes ahead on the secure one.
			connection = FtConnectionMgr.getInstance().getControllerSecureConnection(controllerInfo.getCtrlId(),
					RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredSecureConnection(connection);
			FtConnection normalConnection = FtConnectionMgr.getInstance().getControllerConnection(
					controllerInfo.getCtrlId(), RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredConnection(normalConnection);
		} catch (Exception e) {
			Debug.error(e);
		}
		// The id and credentials come from the argument, not from this object's controllerInfo,
		// and the header address is 0.
		return login(connection, FtCommonHeaderCmd.HEADER_CMD_TYPE_LOGIN, 0, controllerInfo.getCtrlId(),
				controllerInfo.retrieveUserName(), controllerInfo.retrieveClearTextPwd());
	}

	/**
	 * Logs in to a controller that is not the head of its group (message 29, this controller's IP
	 * in the header); gateway products use their own SSL port.
	 */
	public FtMsgHeader sendLoginToSlaveController(int ctrlIndex, int productId, int nodeIp, String username,
			String password) throws ControllerException {
		FtSecureConnection connection = null;
		try {
			// Only the two gateway product ids switch to GWSC_SSL_PORT; every other product uses
			// SSL_PORT.
			int sslport = (productId == TlvConstants.HOTPORT_LEO_MESH_SERVER_CTRLR
					|| productId == TlvConstants.LEO_STAND_ALONE_CTRLR) ? FtSecureConnection.GWSC_SSL_PORT
					: FtSecureConnection.SSL_PORT;
			connection = FtConnectionMgr.getInstance().getControllerSecureConnection(ctrlIndex,
					RenratorIpAddress.getIpAddressString(nodeIp), sslport);
			checkRegisteredSecureConnection(connection);
		} catch (Exception e) {
			Debug.error(e);
		}
		// Unlike the head login, this login puts this controller's own address in the header.
		return login(connection, FtCommonHeaderCmd.HEADER_CMD_TYPE_LOGIN2, myIpAddress, ctrlIndex, username, password);
	}

	private FtMsgHeader login(FtSecureConnection connection, int msgType, int headerIp, int ctrlIndex,
			String username, String password) throws ControllerException {
		if (connection == null) {
			throw new ControllerException("Controller Secure connection not established.  Cannot login.");
		}
		if (!connection.isOpen()) {
			throw new ControllerException("dologin: " + RenratorIpAddress.getIpAddressString(myIpAddress)
					+ " secure login connection is NOT open.");
		}
		try {
			// Any unsent change bits are cleared, and entries flagged for deletion leave their
			// maps, before the login is built.
			resetAllNodeConfigChgFlag();
			getControllerUserMgmt().setLoginPassword(password);
			getControllerUserMgmt().setLoginUsername(username);
			// the login fields are flagged only while the login TLVs are built
			getControllerUserMgmt().setChgStatus(48);
			FtMsgHeader m;
			FtMsgBody msgBody;
			synchronized (getMyCreateLock()) {
				getTc().setReqType((byte) 4);
				getTc().setBb(new BytesBuffer());
				// A failed build is only logged. The header still takes whatever length the
				// builder reports, and the message is sent.
				if (!getTc().startTlvCreation(null)) {
					ControllerLogManager.severe("tlv creation failed");
				}
				// The bits are cleared inside the lock, right after building, so no later request
				// sends the credentials again.
				getControllerUserMgmt().setChgStatus(0);
				bbLen = getTc().getLength();
				m = new FtMsgHeader(FtMsgHeader.HEADER_VERSION, msgType,
						RenratorUtil.getNewCtrlTransactionId(ctrlIndex), bbLen);
				msgBody = takeBody();
			}
			// The header address is set after the lock is released, and no other request touches
			// this header object.
			m.setIpAddr(headerIp);
			// Waits for the reply; parseReply then stores what an acknowledgement carries.
			FtMessage msg = connection.sendMessageSync(m, msgBody);
			parseReply(msg);
			return msg.getMsgHeader();
		} catch (ControllerException e) {
			// ControllerExceptions pass through unchanged. Any other failure, such as an
			// IOException from the send, is reported as a failed contact.
			throw e;
		} catch (Exception e) {
			throw new ControllerException("Cannot contact the Controller. Unable to login.", e);
		}
	}

	/**
	 * Asks the controller for its public information (message 71) and parses it into this
	 * config. False when the controller refuses (command type 10).
	 */
	public boolean getControllerPublicInfo(ControllerInfo info, int timeout) throws ControllerException {
		try {
			FtConnection connection = FtConnectionMgr.getInstance().getControllerConnection(info.getCtrlId(),
					RenratorIpAddress.getIpAddressString(getMyIpAddress()));
			checkRegisteredConnection(connection);
			checkEventRegisteredConnection(connection);
			// Request 71 has no body and a new transaction id, and it carries 0 as its header
			// address.
			FtMsgHeader msgHeader = new FtMsgHeader(FtMsgHeader.HEADER_VERSION, 71,
					RenratorUtil.getNewCtrlTransactionId(info.getCtrlId()), 0);
			msgHeader.setIpAddr(0);
			FtMessage msg = connection.sendMessageSync(msgHeader, null, timeout, 1, false);
			parseReply(msg);
			// The connection is closed only on this path; an IOException leaves it open.
			FtConnectionMgr.getInstance().closeConnection(connection);
			// Any reply that is not a refusal counts as success, even when it has no body.
			return msg.getMsgHeader().getCmdType() != FtCommonHeaderCmd.HEADER_CMD_TYPE_NACK;
		} catch (IOException e) {
			Debug.error(e);
			throw new ControllerException("Cannot load the Controller. Unable to login "
					+ RenratorIpAddress.getIpAddressString(myIpAddress) + ".");
		}
	}

	/**
	 * Sends the flagged changes as a set request (message 5) in the transaction's database
	 * connection.
	 */
	public boolean setConfig(int transId, int mapEntryId) throws IOException, ControllerException {
		// The transaction map entry's database connection goes to createRequest, so the builder
		// works inside the transaction's connection.
		Connection databaseConnection = ControllerTransactionMgr.getMapEntry(mapEntryId).getDbConn();
		// The disruptive flag must be raised before building, because the build reads the pending
		// bits.
		setDisruptiveChangeFlag();
		FtConnection connection = getConnection();
		FtMsgHeader msgHeader = new FtMsgHeader(FtMsgHeader.HEADER_VERSION, FtCommonHeaderCmd.HEADER_CMD_TYPE_SET,
				transId, 0);
		FtMsgBody msgBody = createRequest((byte) 1, msgHeader, databaseConnection);
		ControllerLogManager.info("sending set buffer");
		// Sent asynchronously. True only means it was sent; the reply reaches the registered
		// listener. The change bits stay set until commit or reject.
		connection.sendMessageAsync(msgHeader, msgBody);
		return true;
	}

	/**
	 * Commits the sent changes (message 7); the module manager flags go with it and are cleared.
	 */
	public boolean commitConfig(int transId, int mapEntryId) throws IOException, ControllerException {
		// Clearing first means the commit body carries no part changes; the ctrlMm bits are left
		// for the build to carry. They are cleared once the message is sent.
		resetAllNodeConfigChgFlag();
		FtConnection connection = getConnection();
		FtMsgHeader msgHeader = new FtMsgHeader(FtMsgHeader.HEADER_VERSION, FtCommonHeaderCmd.HEADER_CMD_TYPE_COMMIT,
				transId, 0);
		FtMsgBody msgBody = createRequest((byte) 2, msgHeader, null);
		// The map entry id travels in the header's data field. createRequest does not touch that
		// field, so setting it afterwards is enough.
		msgHeader.setData(mapEntryId);
		ControllerLogManager.info("sending commit buffer");
		connection.sendMessageAsync(msgHeader, msgBody);
		getCtrlMm().setChgStatus(0);
		getCtrlMm().setModule(0);
		return true;
	}

	/**
	 * Rejects the sent changes (message 8).
	 */
	public boolean rejectConfig(int transId) throws IOException, ControllerException {
		FtConnection connection = getConnection();
		// Here the connection is fetched before the bits are cleared, so a failed connection
		// leaves the pending changes in place.
		resetAllNodeConfigChgFlag();
		FtMsgHeader msgHeader = new FtMsgHeader(FtMsgHeader.HEADER_VERSION, FtCommonHeaderCmd.HEADER_CMD_TYPE_REJECT,
				transId, 0);
		FtMsgBody msgBody = createRequest((byte) 3, msgHeader, null);
		connection.sendMessageAsync(msgHeader, msgBody);
		getCtrlMm().setChgStatus(0);
		getCtrlMm().setModule(0);
		return true;
	}

	/**
	 * Asks for the complete configuration (message 6 with every section flagged); the reply is
	 * parsed by the registered listener.
	 */
	public boolean getCompleteConfig(int transId, int mapEntryId) throws ControllerException {
		// myLock keeps a full read from interleaving its reset and flag steps with another full
		// read or topology read.
		synchronized (myLock) {
			try {
				// Resetting first prunes deleted entries and clears stale bits, and only then is
				// every section flagged for the get.
				resetAllNodeConfigChgFlag();
				setAllNodeConfigChgFlag(1);
				FtConnection connection = getConnection();
				FtMsgHeader msgHeader = new FtMsgHeader(FtMsgHeader.HEADER_VERSION, FtCommonHeaderCmd.HEADER_CMD_TYPE_GET,
						transId, 0);
				FtMsgBody msgBody = createRequest((byte) 0, msgHeader, null);
				// Overrides the unique id that createRequest wrote into the header address.
				msgHeader.setIpAddr(0);
				ControllerLogManager.info("sending get complete config request");
				connection.sendMessageAsync(msgHeader, msgBody);
				return true;
			} catch (ControllerException e) {
				throw e;
			} catch (Exception e) {
				Debug.error(e);
				throw new ControllerException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Asks for the topology, alarm and statistics information (message 34).
	 */
	public boolean getTopoAlarmStats(int transId) throws IOException, ControllerException {
		synchronized (myLock) {
			resetAllNodeConfigChgFlag();
			setAllNodeConfigChgFlag(1);
			FtConnection connection = getConnection();
			FtMsgHeader msgHeader = new FtMsgHeader(FtMsgHeader.HEADER_VERSION,
					FtCommonHeaderCmd.HEADER_CMD_TYPE_NODE_GET_TOPO, transId, 0);
			// This is a get build, so createTlvs clears this class's bits once built. The header
			// keeps the unique id as its address.
			FtMsgBody msgBody = createRequest((byte) 0, msgHeader, null);
			connection.sendMessageAsync(msgHeader, msgBody);
			return true;
		}
	}

	/**
	 * updown 1 asks the controller for a file (message 90); otherwise the bytes set with setCfd
	 * are sent in chunks (message 153 each, then 91). False when the transfer fails.
	 */
	public boolean TransferFileToFromController(int transId, String filename, int length, byte updown)
			throws IOException, ControllerException {
		try {
			FtConnection connection = getConnection();
			// A download is a single message 90 with a one-byte zero body and this controller's
			// address. The reply is left to the listeners.
			if (updown == 1) {
				FtMsgHeader msgHeader = new FtMsgHeader(FtMsgHeader.HEADER_VERSION, 90, transId, 1);
				msgHeader.setIpAddr(myIpAddress);
				connection.sendMessageAsync(msgHeader, new FtMsgBody(new byte[1]));
				return true;
			}
			// The create lock is held for the whole upload, so no TLV build can start until the
			// last chunk and the end message are sent.
			synchronized (getMyCreateLock()) {
				ByteArrayInputStream is = new ByteArrayInputStream(cfd);
				int chunkSize = getChunkSize();
				byte[] b = new byte[chunkSize];
				int len;
				int offset = 0;
				// The last chunk may be short. For example, 70000 bytes with the 32768 default go
				// as chunks of 32768, 32768 and 4464 at offsets 0, 32768 and 65536. An empty cfd
				// sends only the end message.
				while ((len = is.read(b, 0, chunkSize)) != -1) {
					FtMsgHeader msgHeader = new FtMsgHeader(153);
					msgHeader.setLength(len);
					msgHeader.setData(offset);
					msgHeader.setIpAddr(myIpAddress);
					msgHeader.setTransId(transId);
					// The chunk is copied to its exact length, so a short last chunk does not
					// carry stale bytes left in b from the previous read.
					byte[] chunk = new byte[len];
					System.arraycopy(b, 0, chunk, 0, len);
					// Each chunk waits up to 20000 for its reply before the next one is read.
					FtMessage msg = connection.sendMessageSync(msgHeader, new FtMsgBody(chunk), 20000, 1, false);
					if (msg == null || msg.getMsgHeader().getCmdType() == FtCommonHeaderCmd.HEADER_CMD_TYPE_NACK) {
						// The exception is caught below and the method returns false, so message
						// 91 is not sent after a failed chunk.
						throw new ControllerException("File transfer failed!");
					}
					offset += len;
				}
				FtMsgHeader msgHeader = new FtMsgHeader(91);
				msgHeader.setLength(0);
				msgHeader.setData(0);
				msgHeader.setIpAddr(myIpAddress);
				msgHeader.setTransId(transId);
				connection.sendMessageAsync(msgHeader, null);
			}
			return true;
		} catch (Exception e) {
			Debug.error(e);
			return false;
		}
	}

	/**
	 * Chunk size for file transfers from the softwareUpgradeChunkSize property, 32k by default.
	 */
	private static int getChunkSize() {
		try {
			// The property is read on every call, and a value that fails Integer.parseInt falls
			// back to CHUNK_SIZE.
			return Integer.parseInt(
					MrmConfigCollection.getInstance().getMrmProperty("softwareUpgradeChunkSize", CHUNK_SIZE + ""));
		} catch (Exception e) {
			return CHUNK_SIZE;
		}
	}

	/**
	 * Sends message msgType with no body and data in the header's data field.
	 */
	private boolean sendOperation(int msgType, int data) throws IOException, ControllerException {
		FtConnection connection = getConnection();
		// Each operation takes a new transaction id and uses the unique id as its header address.
		// It is sent asynchronously, and true only means it was sent.
		FtMsgHeader msgHeader = new FtMsgHeader(FtMsgHeader.HEADER_VERSION, msgType,
				RenratorUtil.getNewCtrlTransactionId(ctrlId), 0);
		msgHeader.setIpAddr(getCUniqueId());
		msgHeader.setData(data);
		ControllerLogManager.info("sending message " + msgType + " to controller "
				+ RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		connection.sendMessageAsync(msgHeader, null);
		return true;
	}

	public boolean sendControllerNodeReboot(int rebootInSeconds) throws IOException, ControllerException {
		// The header data field carries the delay in seconds.
		return sendOperation(FtCommonHeaderCmd.HEADER_CMD_TYPE_NODE_REBOOT, rebootInSeconds);
	}

	public boolean sendFactoryDefaults(int rebootInSeconds) throws IOException, ControllerException {
		// Like a reboot, this passes rebootInSeconds in the data field.
		return sendOperation(FtCommonHeaderCmd.HEADER_CMD_TYPE_FACTORY_RESET, rebootInSeconds);
	}

	public boolean sendControllerGetAllStats() throws IOException, ControllerException {
		return sendOperation(FtCommonHeaderCmd.HEADER_CMD_TYPE_NODE_GET_ALL_STATS, 0);
	}

	/**
	 * Sends msgType as a bare header with no body; the type is not checked.
	 */
	public boolean sendMessageToController(int msgType) throws IOException, ControllerException {
		return sendOperation(msgType, 0);
	}

	public boolean sendProductIdChange(int productId) throws IOException, ControllerException {
		// The new product id travels in the data field.
		return sendOperation(FtCommonHeaderCmd.HEADER_CMD_TYPE_SET_PROD_ID, productId);
	}

	/*
	 * Coverage gap detection and channel allocation requests: the message layout these use is not
	 * in this code base, so they refuse instead of sending something the controller would not
	 * understand.
	 */
	public boolean sendControllerChannelAllocStartForGrp(String groupName) throws IOException, ControllerException {
		throw new ControllerException("Channel allocation request for group " + groupName + " is not available");
	}

	public void sendCGDStartMessage(int numberOfSamples, ArrayList<ApCoverageInfo> coverageApsArray)
			throws IOException, ControllerException {
		throw new ControllerException("Coverage gap detection is not available");
	}

	public void sendCGDStopMessage(int fourByteVersion) throws IOException, ControllerException {
		throw new ControllerException("Coverage gap detection is not available");
	}

	public boolean sendGetCGDStoredResultMessage(int transId, int resultId) throws IOException, ControllerException {
		throw new ControllerException("Coverage gap detection is not available");
	}

	public ControllerResult saveCGDResultsMessage(int fourByteVersion, String fileName)
			throws IOException, ControllerException {
		throw new ControllerException("Coverage gap detection is not available");
	}

	public ControllerResult deleteCGDResultsMessage(int fourByteVersion, String fileName)
			throws IOException, ControllerException {
		throw new ControllerException("Coverage gap detection is not available");
	}

	public ControllerResult deleteApFromCGDResultsMessage(int fourByteVersion) throws IOException, ControllerException {
		throw new ControllerException("Coverage gap detection is not available");
	}

	/* ---------------------------------------------------------------- controller types */

	public boolean isWLanController() {
		// The base type reports itself as a WLAN controller and answers false for every other
		// kind.
		return true;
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
		return false;
	}

	/* ---------------------------------------------------------------- accessors */

	/**
	 * tc and tp are transient; after deserialization they are rebuilt on first use.
	 */
	public ControllerTlvCreate getTc() {
		// Uses the same arguments as the constructors, so a deserialized object rebuilds an
		// equivalent builder bound to itself.
		if (tc == null) {
			setTc(new ControllerTlvCreate(this, null, 300000, 2, (byte) 1));
		}
		return tc;
	}

	public void setTc(ControllerTlvCreate tc) {
		this.tc = tc;
	}

	public ControllerTlvParser getTp() {
		if (tp == null) {
			setTp(new ControllerTlvParser(this, null, null, 0));
		}
		return tp;
	}

	public void setTp(ControllerTlvParser tp) {
		this.tp = tp;
	}

	public String getMyParserLock() {
		return myParserLock;
	}

	public String getMyCreateLock() {
		return myCreateLock;
	}

	public boolean isSimulateHw() {
		return simulateHw;
	}

	public boolean isChgIsDisruptive() {
		return chgIsDisruptive;
	}

	public void setChgIsDisruptive(boolean chgIsDisruptive) {
		this.chgIsDisruptive = chgIsDisruptive;
	}

	public boolean isForceRefreshFromController() {
		return forceRefreshFromController;
	}

	public void setForceRefreshFromController(boolean forceRefreshFromController) {
		this.forceRefreshFromController = forceRefreshFromController;
	}

	public boolean isRefreshFromNode() {
		return refreshFromNode;
	}

	public void setRefreshFromNode(boolean refreshFromNode) {
		this.refreshFromNode = refreshFromNode;
	}

	public byte[] getCfd() {
		return cfd;
	}

	public void setCfd(byte[] cfd) {
		this.cfd = cfd;
	}

	public ControllerInfo getControllerInfo() {
		return controllerInfo;
	}

	public void setControllerInfo(ControllerInfo controllerInfo) {
		this.controllerInfo = controllerInfo;
	}

	public ControllerUserMgmt getControllerUserMgmt() {
		return controllerUserMgmt;
	}

	public void setControllerUserMgmt(ControllerUserMgmt controllerUserMgmt) {
		this.controllerUserMgmt = controllerUserMgmt;
	}

	public ControllerSpecificConfig getControllerSpecificConfig() {
		return controllerSpecificConfig;
	}

	public void setControllerSpecificConfig(ControllerSpecificConfig controllerSpecificConfig) {
		this.controllerSpecificConfig = controllerSpecificConfig;
	}

	public ControllerCisConfig getControllerCisConfig() {
		return controllerCisConfig;
	}

	public void setControllerCisConfig(ControllerCisConfig controllerCisConfig) {
		this.controllerCisConfig = controllerCisConfig;
	}

	public ControllerMiscConfig getControllerMiscConfig() {
		return controllerMiscConfig;
	}

	public void setControllerMiscConfig(ControllerMiscConfig controllerMiscConfig) {
		this.controllerMiscConfig = controllerMiscConfig;
	}

	public MobilityDomainConfig getMobilityDomainConfig() {
		return mobilityDomainConfig;
	}

	public void setMobilityDomainConfig(MobilityDomainConfig mobilityDomainConfig) {
		this.mobilityDomainConfig = mobilityDomainConfig;
	}

	public ControllerTunnelInfo getControllerTunnelInfo() {
		return controllerTunnelInfo;
	}

	public void setControllerTunnelInfo(ControllerTunnelInfo controllerTunnelInfo) {
		this.controllerTunnelInfo = controllerTunnelInfo;
	}

	public ControllerApTunnelInfo getControllerApTunnelInfo() {
		return controllerApTunnelInfo;
	}

	public void setControllerApTunnelInfo(ControllerApTunnelInfo controllerApTunnelInfo) {
		this.controllerApTunnelInfo = controllerApTunnelInfo;
	}

	public HashMap<String, ControllerNeighborInfo> getControllerNeighborMap() {
		return controllerNeighborMap;
	}

	public void setControllerNeighborMap(HashMap<String, ControllerNeighborInfo> controllerNeighborMap) {
		this.controllerNeighborMap = controllerNeighborMap;
	}

	public HashMap<String, ControllerApInfo> getControllerApMap() {
		return controllerApMap;
	}

	public void setControllerApMap(HashMap<String, ControllerApInfo> controllerApMap) {
		this.controllerApMap = controllerApMap;
	}

	public HashMap<String, ControllerMeshInfo> getControllerMeshMap() {
		return controllerMeshMap;
	}

	public void setControllerMeshMap(HashMap<String, ControllerMeshInfo> controllerMeshMap) {
		this.controllerMeshMap = controllerMeshMap;
	}

	public ControllerMeshInfo getControllerMeshInfo(String meshId) {
		// Returns null while the map is unset, before initControllerSysConfig has run.
		return controllerMeshMap == null ? null : controllerMeshMap.get(meshId);
	}

	public wlanControllerConfig getWlanControllerConfig() {
		return wlanControllerConfig;
	}

	public void setWlanControllerConfig(wlanControllerConfig wlanControllerConfig) {
		this.wlanControllerConfig = wlanControllerConfig;
	}

	public ControllerModuleMgr getCtrlMm() {
		return ctrlMm;
	}

	public void setCtrlMm(ControllerModuleMgr ctrlMm) {
		this.ctrlMm = ctrlMm;
	}

	public ControllerRedundancyConfig getRedundancyConfig() {
		return redundancyConfig;
	}

	public void setRedundancyConfig(ControllerRedundancyConfig redundancyConfig) {
		this.redundancyConfig = redundancyConfig;
	}

	public ArrayList<FwcsDhcpServerConfig> getFwcsDhcpServerConfig() {
		return fwcsDhcpServerConfig;
	}

	public void setFwcsDhcpServerConfig(ArrayList<FwcsDhcpServerConfig> fwcsDhcpServerConfig) {
		this.fwcsDhcpServerConfig = fwcsDhcpServerConfig;
	}

	public ArrayList<FwcsRadiusPerClientConfig> getFwcsRadiusPerClientConfig() {
		return fwcsRadiusPerClientConfig;
	}

	public void setFwcsRadiusPerClientConfig(ArrayList<FwcsRadiusPerClientConfig> fwcsRadiusPerClientConfig) {
		this.fwcsRadiusPerClientConfig = fwcsRadiusPerClientConfig;
	}

	public ArrayList<FwcsVlanConfig> getFwcsVlanConfig() {
		return fwcsVlanConfig;
	}

	public void setFwcsVlanConfig(ArrayList<FwcsVlanConfig> fwcsVlanConfig) {
		this.fwcsVlanConfig = fwcsVlanConfig;
	}

	public boolean isGetFwcsDhcpServerConfig() {
		return getFwcsDhcpServerConfig;
	}

	public void setGetFwcsDhcpServerConfig(boolean getFwcsDhcpServerConfig) {
		this.getFwcsDhcpServerConfig = getFwcsDhcpServerConfig;
	}

	public boolean isGetFwcsVlanConfig() {
		return getFwcsVlanConfig;
	}

	public void setGetFwcsVlanConfig(boolean getFwcsVlanConfig) {
		this.getFwcsVlanConfig = getFwcsVlanConfig;
	}

	public FwcsRadiusDbConfig getFwcsRadiusDbConfig() {
		return fwcsRadiusDbConfig;
	}

	public void setFwcsRadiusDbConfig(FwcsRadiusDbConfig fwcsRadiusDbConfig) {
		this.fwcsRadiusDbConfig = fwcsRadiusDbConfig;
	}

	public FwcsRadiusAuthCertConfig getFwcsRadiusAuthCertConfig() {
		return fwcsRadiusAuthCertConfig;
	}

	public void setFwcsRadiusAuthCertConfig(FwcsRadiusAuthCertConfig fwcsRadiusAuthCertConfig) {
		this.fwcsRadiusAuthCertConfig = fwcsRadiusAuthCertConfig;
	}

	public ServiceManager getControllerServiceMgrConfig() {
		return controllerServiceMgrConfig;
	}

	public void setControllerServiceMgrConfig(ServiceManager controllerServiceMgrConfig) {
		this.controllerServiceMgrConfig = controllerServiceMgrConfig;
	}

	public CoverageGapDetectionInfo getCgdInfo() {
		return cgdInfo;
	}

	public void setCgdInfo(CoverageGapDetectionInfo cgdInfo) {
		this.cgdInfo = cgdInfo;
	}

	public HashMap<String, ApGroupCAInfo> getApGroupCAMap() {
		return apGroupCAMap;
	}

	public void setApGroupCAMap(HashMap<String, ApGroupCAInfo> apGroupCAMap) {
		this.apGroupCAMap = apGroupCAMap;
	}

	public ControllerCACurrentGrp getCaCurGrp() {
		return caCurGrp;
	}

	public void setCaCurGrp(ControllerCACurrentGrp caCurGrp) {
		this.caCurGrp = caCurGrp;
	}

	public ControllerChannelAllocResult getControllerChannelAllocResult() {
		return controllerChannelAllocResult;
	}

	public void setControllerChannelAllocResult(ControllerChannelAllocResult controllerChannelAllocResult) {
		this.controllerChannelAllocResult = controllerChannelAllocResult;
	}

	public String getRadioCountryCode() {
		// The stored value is already stripped; it is passed through the same function again on
		// every read.
		return RenratorUtil.stripLeadingZerosGivenIntString(radioCountryCode);
	}

	public void setRadioCountryCode(String countryCode) {
		setRadioCountryCode(countryCode, false);
	}

	/**
	 * Stores the code without leading zeros; a changed code sets change bit 0x200 unless skipFlag
	 * is true (a code read from the controller).
	 */
	public void setRadioCountryCode(String countryCode, boolean skipFlag) {
		// The stored value is compared with the raw argument. A first code, or a null argument
		// while a code is stored, also counts as a change.
		if (radioCountryCode == null || !radioCountryCode.equals(countryCode)) {
			this.radioCountryCode = RenratorUtil.stripLeadingZerosGivenIntString(countryCode);
			if (!skipFlag) {
				// Writes the field directly, adding bit 0x200 to whatever bits are already
				// pending. The next set in createTlvs sends the code.
				chgStatus |= 0x200;
			}
		}
	}
}
