/*
 * Holds one access point's network settings (MAC, serial, DHCP state, IP and mask, VLAN, gateway,
 * BSSIDs, group name, login state) and converts them to and from TLV entries. The settable fields
 * that take a bNoChgStatus flag record each real change as a bit in chgStatus. createTlvs reads
 * those bits to decide what to write and, for the gs==0 request, clears them after a successful
 * insert. parseTlvs fills the fields with the flag set, so received values never raise change
 * bits, and registers the object in the sender's FT AP info table when the closing sub-type
 * arrives. The database operations are empty.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class NodeApInfo implements TlvConstants, Serializable,
		TlvCreateParseOperations, DbOperations, Cloneable {

	// ====================================================================================================
	// Static variable
	// ====================================================================================================
	public static final int UNKNOWN_CONTEXT = 0;
	public static final int AP_GROUP_CONTEXT = 1;
	public static final int AP_NODE_CONTEXT = 2;
	private static final String DELIMITER = ":";

	// ====================================================================================================
	// member variable
	// ====================================================================================================
	protected long apMac;
	protected String apSerialNo;
	protected byte dhcpState;
	protected int ipAddr;
	protected int ipMask;
	protected int apVlanId;
	protected int gatewayIpAddr;
	protected int gatewayIpMask;
	protected boolean isApUp;

	/**
	 * Sixteen slots filled in arrival order by parseTlvs; only the no-argument constructor
	 * allocates the array, so an object built with the serial constructor has it null.
	 */
	protected long apBssid[];
	protected String apGroupName;
	protected int loginState;
	private int loginContext;
	/**
	 * Bit set of pending changes described above; bit 0x400 is tested by createTlvs, but nothing
	 * in this class sets it except a direct setChgStatus call.
	 */
	protected int chgStatus;
	private NodeApControllerConfig nodeApControllerConfig;
	public static int MIN_MGMT_VLAN = 2;
	public static int MAX_MGMT_VLAN = 4094;
	/**
	 * Address of the node whose TLVs delivered this entry, stored by parseTlvs; -1 until then when
	 * the no-argument constructor is used.
	 */
	private int parentIp;

	/**
	 * Starts with VLAN 1, login state 3, the AP marked up and no pending changes.
	 */
	public NodeApInfo() {
		this.apVlanId = 1;
		this.chgStatus = 0;
		this.apBssid = new long[16];
		this.loginState = 3;
		this.loginContext = AP_NODE_CONTEXT;
		this.isApUp = true;
		this.parentIp = -1;
		this.nodeApControllerConfig = new NodeApControllerConfig();

		// Puts the "transient" attribute on the chgStatus bean property, which
		// java.beans.XMLEncoder honours by not writing it; Java object serialization still
		// includes the field because it is not declared transient.
		try {
			// tell bean not to serialize chgStatus
			PropertyDescriptor[] pds = Introspector.getBeanInfo(getClass())
					.getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				PropertyDescriptor pd = pds[i];
				if (pd.getName().equals("chgStatus")) {
					pd.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Only serial, context, controller config and ipAddr are set here, so VLAN, login state and
	 * parentIp stay 0, isApUp stays false and apBssid stays null.
	 */
	public NodeApInfo(String szSerialNo, int dhcpServerIpAddress) {
		this.loginContext = AP_NODE_CONTEXT;
		this.ipAddr = dhcpServerIpAddress;
		this.apSerialNo = szSerialNo;
		this.nodeApControllerConfig = new NodeApControllerConfig();
	}

	public long getApMac() {
		return apMac;
	}

	public void setApMac(long apMac) {
		this.apMac = apMac;
	}

	public int getApVlanId() {
		return apVlanId;
	}

	public void setApVlanId(int apVlanId) {
		setApVlanId(apVlanId, false);
	}

	/**
	 * The new value is always stored when it differs; bNoChgStatus only suppresses the log line
	 * and the 0x1000 change bit. Setting the same value again does nothing, so it never re-marks
	 * the field as changed.
	 */
	public void setApVlanId(int apVlanId, boolean bNoChgStatus) {
		String logHeader = "NodeApInfo<0x" + Integer.toHexString(hashCode())
				+ "::setApVlanId: ";

		if (this.apVlanId != apVlanId) {
			this.apVlanId = apVlanId;
			if (bNoChgStatus)
				return;
			Debug.D3_AP(logHeader + "apVlandId=" + apVlanId);
			this.setChgStatus(this.getChgStatus() | 0x1000);
		}
	}

	public String getApSerialNo() {
		return apSerialNo;
	}

	/**
	 * Converts the full serial string to dotted-IP form and then to an int. Null or empty serials
	 * yield 0, and so does any conversion exception, which is logged, so different bad serials
	 * share the key 0 wherever this value is used.
	 */
	public int getApSerialNoInt() {
		String szMethod = "NodeApInfo::getApSerialNoInt: ";
		int nSerialNo = 0;

		if (apSerialNo == null || apSerialNo.equalsIgnoreCase(""))
			return 0;

		try {
			nSerialNo = RenratorIpAddress.getIpAddress(RenratorUtil
					.convertFullSerialToIp(apSerialNo));
		} catch (Exception ex) {
			Debug.D0_AP(szMethod + "from apSerialNo <" + apSerialNo + "> => Failed.");
			Debug.error(ex);
		}

		return nSerialNo;
	}

	public void setApSerialNo(String apSerialNo) {
		this.apSerialNo = apSerialNo;
	}

	public byte getDhcpState() {
		return dhcpState;
	}

	public void setDhcpState(byte dhcpState) {
		setDhcpState(dhcpState, false);
	}

	/**
	 * The DHCP, IP, mask and gateway setters below follow the same compare, store, optionally flag
	 * pattern, each with its own chgStatus bit.
	 */
	public void setDhcpState(byte dhcpState, boolean bNoChgStatus) {
		String logHeader = "NodeApInfo<0x" + Integer.toHexString(hashCode())
				+ "::setDhcpState: ";

		if (this.dhcpState != dhcpState) {
			this.dhcpState = dhcpState;
			if (bNoChgStatus)
				return;
			Debug.D3_AP(logHeader + "dhcpState=" + dhcpState);
			this.setChgStatus(this.getChgStatus() | 0x10);
		}
	}

	public int getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(int ipAddr) {
		setIpAddr(ipAddr, false);
	}

	public void setIpAddr(int ipAddr, boolean bNoChgStatus) {
		String logHeader = "NodeApInfo<0x" + Integer.toHexString(hashCode())
				+ "::setIpAddr: ";

		if (this.ipAddr != ipAddr) {
			this.ipAddr = ipAddr;
			if (bNoChgStatus)
				return;
			Debug.D3_AP(logHeader + "ipAddr=" + ipAddr);
			this.setChgStatus(this.getChgStatus() | 1);
		}
	}

	public int getIpMask() {
		return ipMask;
	}

	public void setIpMask(int ipMask) {
		setIpMask(ipMask, false);
	}

	public void setIpMask(int ipMask, boolean bNoChgStatus) {
		String logHeader = "NodeApInfo<0x" + Integer.toHexString(hashCode())
				+ "::setIpMask: ";

		if (this.ipMask != ipMask) {
			this.ipMask = ipMask;
			if (bNoChgStatus)
				return;
			Debug.D3_AP(logHeader + "ipMask=" + ipMask);
			this.setChgStatus(this.getChgStatus() | 2);
		}
	}

	public int getGatewayIpAddr() {
		return gatewayIpAddr;
	}

	public void setGatewayIpAddr(int gatewayIpAddr, boolean bNoChgStatus) {
		String logHeader = "NodeApInfo<0x" + Integer.toHexString(hashCode())
				+ "::setGatewayIpAddr: ";

		if (this.gatewayIpAddr != gatewayIpAddr) {
			this.gatewayIpAddr = gatewayIpAddr;
			if (bNoChgStatus)
				return;
			Debug.D3_AP(logHeader + "gatewayIpAddr=" + gatewayIpAddr);
			this.setChgStatus(this.getChgStatus() | 0x100);
		}
	}

	public void setGatewayIpAddr(int gatewayIpAddr) {
		setGatewayIpAddr(gatewayIpAddr, false);
	}

	public int getGatewayIpMask() {
		return gatewayIpMask;
	}

	public void setGatewayIpMask(int gatewayIpMask, boolean bNoChgStatus) {
		String logHeader = "NodeApInfo<0x" + Integer.toHexString(hashCode())
				+ "::setGatewayIpMask: ";

		if (this.gatewayIpMask != gatewayIpMask) {
			this.gatewayIpMask = gatewayIpMask;
			if (bNoChgStatus)
				return;
			Debug.D3_AP(logHeader + "gatewayIpMask=" + gatewayIpMask);
			this.setChgStatus(this.getChgStatus() | 0x200);
		}
	}

	public int getParentIp() {
		return parentIp;
	}

	public void setParentIp(int parentIp) {
		this.parentIp = parentIp;
	}

	public void setGatewayIpMask(int gatewayIpMask) {
		setGatewayIpMask(gatewayIpMask, false);
	}

	public long[] getApBssid() {
		return apBssid;
	}

	/**
	 * Index must be 0 to 15, and the array must have been allocated by the no-argument
	 * constructor.
	 */
	public long getApBssid(int nIndex) {
		return apBssid[nIndex];
	}

	public void setApBssid(long apBssid, int nIndex) {
		this.apBssid[nIndex] = apBssid;
	}

	public String getApGroupName() {
		return apGroupName;
	}

	public void setApGroupName(String apGroupName) {
		this.apGroupName = apGroupName;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Joins fields with ":" in a fixed order ending with the controller config string; for example
	 * MAC 1, serial "S", DHCP 2 begins "1:S:2:". A null serial or group name appears as "null",
	 * and gateway mask, BSSIDs and chgStatus are left out.
	 */
	public String getNodeApString() {
		StringBuffer strBuff = new StringBuffer();
		strBuff.append(this.apMac);
		strBuff.append(DELIMITER);
		strBuff.append(this.apSerialNo);
		strBuff.append(DELIMITER);
		strBuff.append(this.dhcpState);
		strBuff.append(DELIMITER);
		strBuff.append(this.ipAddr);
		strBuff.append(DELIMITER);
		strBuff.append(this.ipMask);
		strBuff.append(DELIMITER);
		strBuff.append(this.apVlanId);
		strBuff.append(DELIMITER);
		strBuff.append(this.gatewayIpAddr);
		strBuff.append(DELIMITER);
		strBuff.append(this.apGroupName);
		strBuff.append(DELIMITER);
		strBuff.append(this.loginState);
		strBuff.append(DELIMITER);
		strBuff.append(nodeApControllerConfig.getApControllerConfigString());
		return strBuff.toString();
	}
	
	/**
	 * Finds the AP by serial in collection instance 0 and, only if it is up, closes connection
	 * type 2 to the IP address that node reported earlier; an IOException is logged and swallowed.
	 */
	public void closeApConnection(int serialNo) {
		try {
			ApNodeCollection nodeColl = ApNodeCollection.getInstance(0);
			ApNode apNode = nodeColl.getApNode(serialNo);
			if (apNode != null && apNode.isApNodeUp()) {
				String ipAddress = RenratorIpAddress.getIpAddressString(apNode
						.getApSysConfig().getMyIpAddress());
				ApLogManager.info("Previous IP address is " + ipAddress);
				FtConnectionMgr.getInstance().closeConnection(2, ipAddress);
			}
		} catch (IOException e) {
			ApLogManager.error(e);
		}
	}

	// ====================================================================================================
	// public method
	// ====================================================================================================
	public boolean createTlvs(int dbType, ArrayList<InsertTlvStruct> tlvInsertList,
			TlvCreate callerInfo, Connection db) throws NmsException
	{

		// Counts entries written so far, including the header; the header's length is set to this
		// count before insertion.
		short nTlvCount = 0;

		// For gs==1 with no pending changes, returns true without writing anything. Below TLV
		// version 2 neither branch writes anything and chgStatus is left as it is.
		if (callerInfo.getGs() == 1) {
			if (this.getChgStatus() == 0) // no change
				return true;
			SetLogManager.info("NodeApInfo changed on " + dbType);
			if (callerInfo.getSc().getOc().getTlvVersion() >= 2) {
				nTlvCount = 0;
				tlvInsertList.add(new InsertTlvStruct());
				// FT AP info header
				tlvInsertList.get(nTlvCount)
						.setTlvType(3276800);
				tlvInsertList.get(nTlvCount)
						.setTlvValueType((byte) 0);
				nTlvCount++;

				// Each entry is followed by appending a fresh empty struct, so the list always
				// holds one more struct than nTlvCount, and only nTlvCount is passed to TlvInsert.
				tlvInsertList.add(new InsertTlvStruct());
				if (this.getChgStatus() != 0) {
					// Drops the connection at the AP's previously known address before the new
					// settings are written out.
					closeApConnection(getApSerialNoInt());
					tlvInsertList.get(nTlvCount)
							.setTlvType(3277056);
					tlvInsertList.get(nTlvCount)
							.setTlvValueType((byte) 1);
					tlvInsertList.get(nTlvCount)
							.setITlvValue(this.getIpAddr());
					nTlvCount++;
					tlvInsertList.add(new InsertTlvStruct());
					NmsLogManager.getLogger().info(
							"FT_AP_IP_ADDR" + this.getIpAddr());

					tlvInsertList.get(nTlvCount)
							.setTlvType(3277312);
					tlvInsertList.get(nTlvCount)
							.setTlvValueType((byte) 1);
					tlvInsertList.get(nTlvCount)
							.setITlvValue(this.getIpMask());
					nTlvCount++;
					tlvInsertList.add(new InsertTlvStruct());
					NmsLogManager.getLogger().info(
							"FT_AP_IP_MASK" + this.getIpMask());

					tlvInsertList.get(nTlvCount)
							.setTlvType(3278592);
					tlvInsertList.get(nTlvCount)
							.setTlvValueType((byte) 1);
					tlvInsertList.get(nTlvCount)
							.setITlvValue(this.getGatewayIpAddr());
					nTlvCount++;
					tlvInsertList.add(new InsertTlvStruct());
					NmsLogManager.getLogger().info(
							"FT_GATEWAY_IP_ADDR" + this.getGatewayIpAddr());

					tlvInsertList.get(nTlvCount)
							.setTlvType(3278080);
					tlvInsertList.get(nTlvCount)
							.setTlvValueType((byte) 3);
					tlvInsertList.get(nTlvCount)
							.setBTlvValue(this.getDhcpState());
					nTlvCount++;
					tlvInsertList.add(new InsertTlvStruct());
					NmsLogManager.getLogger().info(
							"FT_AP_DHCP_STATE" + this.getDhcpState());
					
					tlvInsertList.get(nTlvCount)
					.setTlvType(3279616);
					tlvInsertList.get(nTlvCount)
					.setTlvValueType((byte) 1);
					tlvInsertList.get(nTlvCount)
					.setITlvValue(this.getApVlanId());
					nTlvCount++;
					tlvInsertList.add(new InsertTlvStruct());
					NmsLogManager.getLogger().info(
					"FT_AP_VLAN_ID" + this.getApVlanId());

					tlvInsertList.get(nTlvCount)
							.setTlvType(3277568);
					tlvInsertList.get(nTlvCount)
							.setTlvValueType((byte) 5);
					tlvInsertList.get(nTlvCount)
							.setLTlvValue(this.getApMac());
					nTlvCount++;
					tlvInsertList.add(new InsertTlvStruct());
					NmsLogManager.getLogger().info(
							"FT_AP_MAC_ADDR" + this.getApMac());

					// Value-less closing entry that parseTlvs treats as the signal to register the
					// AP, so it has to stay after the field entries. Trace: header plus six fields
					// plus this entry gives nTlvCount 8.
					tlvInsertList.get(nTlvCount)
							.setTlvType(3278336);
					tlvInsertList.get(nTlvCount)
							.setTlvValueType((byte) 0);
					nTlvCount++;

					tlvInsertList.add(new InsertTlvStruct());
				}
				// The gs==1 branch does not reset chgStatus, so the same changes are written again
				// on every later gs==1 call until a gs==0 call succeeds.
				tlvInsertList.get(0).setTlvLen(nTlvCount);

				TlvInsert tlvInsert = new TlvInsert(callerInfo.getBb(),
						callerInfo.getOffset(), callerInfo.getMaxBufLen(),
						tlvInsertList, nTlvCount, callerInfo.getFirstTlv());
				// On success the caller's offset and length both advance to the end of the
				// inserted TLVs; on failure they are left untouched and false is returned.
				if (tlvInsert.startInsert()) {
					callerInfo.setOffset(tlvInsert.getOffsetLength());
					callerInfo.setLength(callerInfo.getOffset());
				} else {
					NmsLogManager.getLogger().severe(
							"error inserting tlvs for ft ap info "
									+ callerInfo.getOffset() + " numTlvs "
									+ nTlvCount);
					return false;
				}
			}
		} else if (callerInfo.getGs() == 0) {
			if (callerInfo.getSc().getOc().getTlvVersion() >= 2) {
				nTlvCount = 0;
				tlvInsertList.add(new InsertTlvStruct());
				// FT AP info header
				tlvInsertList.get(nTlvCount)
						.setTlvType(3276800);
				tlvInsertList.get(nTlvCount)
						.setTlvValueType((byte) 0);
				nTlvCount++;

				tlvInsertList.add(new InsertTlvStruct());
				// For gs==0 only the header and, when bit 0x400 is set, a value-less BSSID entry
				// are written, so nTlvCount ends at 1 or 2.
				if ((this.getChgStatus() & 0x400) != 0) {
					// AP BSSID
					tlvInsertList.get(nTlvCount)
							.setTlvType(3279104);
					tlvInsertList.get(nTlvCount)
							.setTlvValueType((byte) 0);
					nTlvCount++;
					tlvInsertList.add(new InsertTlvStruct());
				}
				tlvInsertList.get(0).setTlvLen(nTlvCount);

				TlvInsert tlvInsert = new TlvInsert(callerInfo.getBb(),
						callerInfo.getOffset(), callerInfo.getMaxBufLen(),
						tlvInsertList, nTlvCount, callerInfo.getFirstTlv());
				if (tlvInsert.startInsert()) {
					callerInfo.setOffset(tlvInsert.getOffsetLength());
					callerInfo.setLength(callerInfo.getOffset());
				} else {
					NmsLogManager.getLogger().severe(
							"error inserting tlvs for ft ap info "
									+ callerInfo.getOffset() + " numTlvs "
									+ nTlvCount);
					return false;
				}

				// Clears all pending change bits, and only after the insert succeeded.
				this.setChgStatus(0);
			}
		}

		return true;
	}

	/**
	 * Index 0 holds the header and is skipped. Any exception stops the loop and is logged, leaving
	 * the fields parsed so far in place. Setters are called with bNoChgStatus true so that
	 * received values do not look like local changes.
	 */
	public void parseTlvs(int dbType, ArrayList<ExtractTlvStruct> extractList,
			TlvParser parserInfo, Connection db) throws NmsException
	{
		String szMethod = "NodeApInfo::parseTlvs: ";

		Debug.D2_AP(szMethod + "");
		int nNumOfBssid = 0;

		try {
			NmsLogManager.getLogger().info(
					szMethod + "number of tlvs=" + parserInfo.getNumTlvs());
			for (int nTlvCount = 1; nTlvCount < parserInfo.getNumTlvs(); nTlvCount++) {
				switch (extractList.get(nTlvCount)
						.getTlvType()) {
				case 3277056: // AP IP address
					this.setIpAddr(extractList
							.get(nTlvCount).getEbb().removeInt(), true);
					NmsLogManager.getLogger().info(
							"FT AP ipAddr is "
									+ RenratorIpAddress
											.getIpAddressString(getIpAddr()));
					break;
				case 3277312: // AP IP mask
					this.setIpMask(extractList
							.get(nTlvCount).getEbb().removeInt(), true);
					NmsLogManager.getLogger().info(
							"FT AP ipMask is "
									+ RenratorIpAddress
											.getIpAddressString(getIpMask()));
					break;
				case 3277568: // AP MAC address
					this.setApMac(extractList
							.get(nTlvCount).getEbb().removeLong());
					NmsLogManager.getLogger().info(
							"FT AP mac addr is "
									+ RenratorMacAddress
											.getStrMacAddress(getApMac()));
					break;
				// Serial and group name are read as C strings; the serial must arrive before the
				// registration entry because that entry keys on it.
				case 3277824: // AP serial number
					this.setApSerialNo(extractList
							.get(nTlvCount).getEbb().removeCString());
					NmsLogManager.getLogger().info(
							"FT AP serial is " + this.getApSerialNo());
					break;
				case 3278080: // AP DHCP state
					this.setDhcpState(extractList
							.get(nTlvCount).getEbb().removeByte(), true);
					NmsLogManager.getLogger().info(
							"FT AP dhcp state is " + this.getDhcpState());
					break;
				// Records the sender's address as parentIp and stores this same object, not a
				// copy, under the decimal form of getApSerialNoInt(); a serial that fails
				// conversion gives the key "0".
				case 3278336:
					// register this AP with the sending node's FT AP info table
					setParentIp(parserInfo.getSc().getMyIpAddress());
					parserInfo.getSc().getFtApInfoHash()
							.put("" + getApSerialNoInt(), this, true);
					break;
				case 3278592: // gateway IP address
					this.setGatewayIpAddr(extractList
							.get(nTlvCount).getEbb().removeInt(), true);
					NmsLogManager.getLogger().info(
							"FT Gateway IP Address : " + this.getGatewayIpAddr());
					break;
				case 3278848: // gateway IP mask
					this.setGatewayIpMask(extractList
							.get(nTlvCount).getEbb().removeInt(), true);
					NmsLogManager.getLogger().info(
							"FT Gateway IP Mask : " + this.getGatewayIpMask());
					break;
				// Each BSSID entry fills the next slot; a seventeenth one throws
				// ArrayIndexOutOfBoundsException, which ends parsing of the remaining entries.
				case 3279104: // AP BSSID
					this.setApBssid(extractList
							.get(nTlvCount).getEbb().removeLong(),
							nNumOfBssid++);
					NmsLogManager.getLogger().info(
							"FT AP BSSID:"
									+ this.getApBssid(nNumOfBssid - 1));
					break;
				case 3279360: // AP group name
					this.setApGroupName(extractList
							.get(nTlvCount).getEbb().removeCString());
					NmsLogManager.getLogger().info(
							"FT AP Groupname:" + this.getApGroupName());
					break;
				case 3279616: // AP VLAN id
					this.setApVlanId(extractList
							.get(nTlvCount).getEbb().removeInt(), true);
					NmsLogManager.getLogger().info(
							"FT Ap Vlan Id : " + this.getApVlanId());
					break;
				// Unknown sub-types are logged and skipped without stopping the loop.
				default:
					NmsLogManager.getLogger().severe(
							"unknown sub-type in FT_AP_INFO_TLV");
					break;
				}
			}
		} catch (Exception ex) {
			Debug.error(ex);
		}
	}

	/**
	 * The four database operations do nothing, so this object is never written to or read from a
	 * database through them.
	 */
	public void deleteFromDb(Connection db, int dbType) throws NmsException {
	}

	public void insertIntoDb(Connection db, int dbType) throws NmsException {
	}

	public void updateDb(Connection db, int dbType) throws NmsException {
	}

	public void queryDb(Connection db, int dbType, int chgFlag)
			throws NmsException {
	}

	// ====================================================================================================
	// Augmented
	// ====================================================================================================
	public boolean isIsApUp() {
		return isApUp;
	}

	/**
	 * Logs every call, including ones that do not change the value.
	 */
	public void setIsApUp(boolean isApUp) {
		ApLogManager.info("************ AP UP IS " + isApUp + " for AP "
				+ getApSerialNo());
		this.isApUp = isApUp;
	}

	// ====================================================================================================
	// Augmented: Debug
	// ====================================================================================================
	@Override
	public String toString() {
		String tab = "\n";

		String retValue = "\n<NodeApInfo>=(0x" + Integer.toHexString(hashCode()) + ")" + tab;
		retValue += "isApUp=" + isApUp + ", ipAddr=" + RenratorIpAddress.getIpAddressString(ipAddr)
				+ ", ipMac=0x" + Long.toHexString(apMac) + tab;
		 retValue += "apSerialNo=" + apSerialNo + ", dhcpState=" + dhcpState
		 + ", chgStatus=" + chgStatus;
		 retValue += tab;
		 
		 retValue += "gway_addr=" +
		 RenratorIpAddress.getIpAddressString(gatewayIpAddr) +
		 ", gway_mask=" + RenratorIpAddress.getIpAddressString(gatewayIpMask);
		 // Login state comes from retreiveLoginState; parentIp is printed through the same address
		 // formatter as the other addresses.
		 retValue += ", apGroupName=" + getApGroupName() + ", Login state =" + retreiveLoginState() + ", parentIp=" + RenratorIpAddress.getIpAddressString(getParentIp()) + tab;

		retValue += "</NodeApInfo>";
		return retValue;
	}

	// ====================================================================================================
	// public method: login
	// ====================================================================================================
	public int retreiveLoginState() {
		return loginState;
	}

	public void applyLoginState(int state) {
		String szMethod = "NodeApInfo::applyLoginState: ";
		Debug.D2_AP(szMethod + "state=" + state);
		this.loginState = state;
	}

	public int retreiveLoginContext() {
		return loginContext;
	}

	public void applyLoginContext(int nContext) {
		this.loginContext = nContext;
	}

	/**
	 * Relies on Object.clone, which copies fields shallowly, so the clone shares the apBssid array
	 * and the NodeApControllerConfig with the original; writing a BSSID through either object
	 * changes both.
	 */
	public NodeApInfo getClone() {
		String szHeader = "NodeApInfo<0x" + Integer.toHexString(hashCode())
				+ ">::getClone: ";

		NodeApInfo clonedNodeApInfo = null;
		try {
			clonedNodeApInfo = (NodeApInfo) this.clone();
		} catch (Exception ex) {
			ApLogManager.error(ex);
		}

		Debug.D3_AP(szHeader + " return new nodeApInfo<0x"
				+ clonedNodeApInfo.hashCode() + ">");
		return clonedNodeApInfo;
	}

	// ====================================================================================================
	// public method: ApInfo Controller
	// ====================================================================================================
	public NodeApControllerConfig getNodeApControllerConfig() {
		return nodeApControllerConfig;
	}

	public void setNodeApControllerConfig(
			NodeApControllerConfig nodeApControllerConfig) {
		this.nodeApControllerConfig = nodeApControllerConfig;
	}
}
