/*
 * Holds one device's LAN, WAN, DHCP, DNS, NAT, radio and client MAC settings and moves them
 * between three places: sub-TLVs written into an outgoing buffer, sub-TLVs parsed from the device,
 * and a table row keyed by serial number. Setters called without the fromCpe flag record the edit
 * as a bit in chgStatus, while the parse path passes true so values reported by the device are
 * stored unflagged. createTlvs and updateDb both read chgStatus to pick which groups to send and
 * persist, and createTlvs clears it only when the creator's gs value is 0. parseTlvs ends by
 * replacing the stored row through insertIntoDb, which deletes before inserting.
 */
package com.renrator.nms.cpe.tlv.data;

import com.renrator.nms.cpe.database.DbCpeInterface;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvCreate;
import com.renrator.nms.cpe.tlv.CpeTlvCreateParseOperations;
import com.renrator.nms.cpe.tlv.CpeTlvInsert;
import com.renrator.nms.cpe.tlv.CpeTlvParser;
import com.renrator.nms.cpe.tlv.ExtractTlvStruct;
import com.renrator.nms.cpe.tlv.InsertTlvStruct;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.SetLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class CpePreConfigParam implements CpeTlvConstants, Serializable, CpeTlvCreateParseOperations, DbCpeInterface,
		Cloneable {

	private int lanIpAddr = 0;
	private int lanIpMask = 0;
	private int lanPoolStartAddr = 0;
	private int lanPoolEndAddr = 0;
	private byte lanDhcpServerState = 0;
	private int wanIpAddr = 0;
	private int wanIpMask = 0;
	private int wanIpGateway = 0;
	/**
	 * The WAN DHCP client flag starts at 1 while every other flag field starts at 0, so a fresh
	 * object reports the WAN client as enabled.
	 */
	private byte wanDhcpClientEnable = 1;
	private int dhcpRenewalTime;
	private int dnsPrimary;
	private int dnsSecondary;
	private byte natState = 0;
	private int natIpAddr = 0;
	private byte radioMode;
	private short radioChan;
	private long clientMac = 0;
	/**
	 * Bitmask of locally edited groups: 1 LAN address, mask and pool; 2 WAN address, mask and
	 * gateway; 4 WAN DHCP client; 8 DHCP renewal; 0x10 primary DNS; 0x20 secondary DNS; 0x40 radio
	 * mode and channel; 0x80 LAN DHCP server state; 0x100 NAT state and address; 0x400 client MAC.
	 */
	private int chgStatus = 0;

	/**
	 * Joins fourteen values with colons, with a colon before the first and after the last, in an
	 * order that differs from the field order; radio and client MAC are left out. With every field
	 * at its default the result is ":0:0:0:0:0:0:0:0:1:0:0:0:0:0:", the lone 1 being
	 * wanDhcpClientEnable.
	 */
	public String getPreConfigString() {

		StringBuffer preConfig = new StringBuffer();

		preConfig.append(':');
		preConfig.append(lanIpAddr);
		preConfig.append(':');
		preConfig.append(lanIpMask);
		preConfig.append(':');
		preConfig.append(lanPoolStartAddr);
		preConfig.append(':');
		preConfig.append(lanPoolEndAddr);
		preConfig.append(':');
		preConfig.append(wanIpAddr);
		preConfig.append(':');
		preConfig.append(wanIpMask);
		preConfig.append(':');
		preConfig.append(wanIpGateway);
		preConfig.append(':');
		preConfig.append(lanDhcpServerState);
		preConfig.append(':');
		preConfig.append(wanDhcpClientEnable);
		preConfig.append(':');
		preConfig.append(natState);
		preConfig.append(':');
		preConfig.append(natIpAddr);
		preConfig.append(':');
		preConfig.append(dhcpRenewalTime);
		preConfig.append(':');
		preConfig.append(dnsPrimary);
		preConfig.append(':');
		preConfig.append(dnsSecondary);
		preConfig.append(':');

		return preConfig.toString();
	}

	public long getClientMac() {
		return clientMac;
	}

	/**
	 * Each two-argument setter follows this pattern: writing the current value again changes
	 * nothing and sets no bit, and fromCpe true stores the value without marking it as a pending
	 * change. A changed MAC sets bit 0x400.
	 */
	public void setClientMac(long clientMac, boolean fromCpe) {
		if (this.clientMac != clientMac) {
			this.clientMac = clientMac;
			if (!fromCpe)
				chgStatus |= 0x400;
		}
	}

	/**
	 * Each one-argument setter counts as a local edit, so a changed value is flagged for sending
	 * to the device.
	 */
	public void setClientMac(long clientMac) {
		setClientMac(clientMac, false);
	}

	public int getLanIpAddr() {
		return lanIpAddr;
	}

	public void setLanIpAddr(int lanIpAddr, boolean fromCpe) {
		if (this.lanIpAddr != lanIpAddr) {
			this.lanIpAddr = lanIpAddr;
			if (!fromCpe)
				chgStatus |= 1;
		}
	}

	public void setLanIpAddr(int lanIpAddr) {
		setLanIpAddr(lanIpAddr, false);
	}

	public int getLanIpMask() {
		return lanIpMask;
	}

	/**
	 * Shares bit 1 with the LAN address and pool limits, so changing only the mask causes all five
	 * LAN values to be sent.
	 */
	public void setLanIpMask(int lanIpMask, boolean fromCpe) {
		if (this.lanIpMask != lanIpMask) {
			this.lanIpMask = lanIpMask;
			if (!fromCpe)
				chgStatus |= 1;
		}
	}

	public void setLanIpMask(int lanIpMask) {
		setLanIpMask(lanIpMask, false);
	}

	public byte getLanDhcpServerState() {
		return lanDhcpServerState;
	}

	public void setLanDhcpServerState(byte lanDhcpServerState, boolean fromCpe) {
		if (this.lanDhcpServerState != lanDhcpServerState) {
			this.lanDhcpServerState = lanDhcpServerState;
			if (!fromCpe)
				chgStatus |= 0x80;
		}
	}

	public void setLanDhcpServerState(byte lanDhcpServerState) {
		setLanDhcpServerState(lanDhcpServerState, false);
	}

	public int getLanPoolStartAddr() {
		return lanPoolStartAddr;
	}

	/**
	 * Pool start and end also use bit 1, not the DHCP server bit 0x80.
	 */
	public void setLanPoolStartAddr(int lanPoolStartAddr, boolean fromCpe) {
		if (this.lanPoolStartAddr != lanPoolStartAddr) {
			this.lanPoolStartAddr = lanPoolStartAddr;
			if (!fromCpe)
				chgStatus |= 1;
		}
	}

	public void setLanPoolStartAddr(int lanPoolStartAddr) {
		setLanPoolStartAddr(lanPoolStartAddr, false);
	}

	public int getLanPoolEndAddr() {
		return lanPoolEndAddr;
	}

	public void setLanPoolEndAddr(int lanPoolEndAddr, boolean fromCpe) {
		if (this.lanPoolEndAddr != lanPoolEndAddr) {
			this.lanPoolEndAddr = lanPoolEndAddr;
			if (!fromCpe)
				chgStatus |= 1;
		}
	}

	public void setLanPoolEndAddr(int lanPoolEndAddr) {
		setLanPoolEndAddr(lanPoolEndAddr, false);
	}

	public int getWanIpAddr() {
		return wanIpAddr;
	}

	/**
	 * The WAN address, mask and gateway share bit 2 and are always sent and stored as a group.
	 */
	public void setWanIpAddr(int wanIpAddr, boolean fromCpe) {
		if (this.wanIpAddr != wanIpAddr) {
			this.wanIpAddr = wanIpAddr;
			if (!fromCpe)
				chgStatus |= 2;
		}
	}

	public void setWanIpAddr(int wanIpAddr) {
		setWanIpAddr(wanIpAddr, false);
	}

	public int getWanIpMask() {
		return wanIpMask;
	}

	public void setWanIpMask(int wanIpMask, boolean fromCpe) {
		if (this.wanIpMask != wanIpMask) {
			this.wanIpMask = wanIpMask;
			if (!fromCpe)
				chgStatus |= 2;
		}
	}

	public void setWanIpMask(int wanIpMask) {
		setWanIpMask(wanIpMask, false);
	}

	public int getWanIpGateway() {
		return wanIpGateway;
	}

	public void setWanIpGateway(int wanIpGateway, boolean fromCpe) {
		if (this.wanIpGateway != wanIpGateway) {
			this.wanIpGateway = wanIpGateway;
			if (!fromCpe)
				chgStatus |= 2;
		}
	}

	public void setWanIpGateway(int wanIpGateway) {
		setWanIpGateway(wanIpGateway, false);
	}

	public byte getWanDhcpClientEnable() {
		return wanDhcpClientEnable;
	}

	public void setWanDhcpClientEnable(byte wanDhcpClientEnable, boolean fromCpe) {
		if (this.wanDhcpClientEnable != wanDhcpClientEnable) {
			this.wanDhcpClientEnable = wanDhcpClientEnable;
			if (!fromCpe)
				chgStatus |= 4;
		}
	}

	public void setWanDhcpClientEnable(byte wanDhcpClientEnable) {
		setWanDhcpClientEnable(wanDhcpClientEnable, false);
	}

	public int getNatIpAddr() {
		return natIpAddr;
	}

	/**
	 * NAT address and NAT state share bit 0x100.
	 */
	public void setNatIpAddr(int natIpAddr, boolean fromCpe) {
		if (this.natIpAddr != natIpAddr) {
			this.natIpAddr = natIpAddr;
			if (!fromCpe)
				chgStatus |= 0x100;
		}
	}

	public void setNatIpAddr(int natIpAddr) {
		setNatIpAddr(natIpAddr, false);
	}

	public byte getNatState() {
		return natState;
	}

	public void setNatState(byte natState, boolean fromCpe) {
		if (this.natState != natState) {
			this.natState = natState;
			if (!fromCpe)
				chgStatus |= 0x100;
		}
	}

	public void setNatState(byte natState) {
		setNatState(natState, false);
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Replaces the whole mask; passing 0 drops every pending change, so createTlvs and updateDb
	 * will then do nothing.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Checks only the groups whose bits are set, in a fixed order, and returns at the first
	 * failure with status false and a message. Status becomes true only when every check passes.
	 * For example, chgStatus 0x80 with lanDhcpServerState 2 returns "Invalid LAN DHCP Client State
	 * !" without looking at the WAN or NAT values.
	 */
	public CpeResult validateCpePreConfigParam() {

		CpeResult result = new CpeResult();
		result.setReturnStatus(false);

		if ((chgStatus & 1) != 0) {
			if (!RenratorUtil.validateIpAddr(getLanIpAddr(), false)) {
				result.setReturnMessage("Invalid LAN IP Address.");
				return result;
			}
		}

		// Server state must be 0 or 1; the pool limits are checked only when it is 1, so a
		// disabled server may keep any pool values.
		if ((chgStatus & 0x80) != 0) {
			if (getLanDhcpServerState() == 1
					|| getLanDhcpServerState() == 0) {

				if (getLanDhcpServerState() == 1) {
					if (!RenratorUtil.validateIpAddr(getLanPoolStartAddr(),
							false)) {
						result.setReturnMessage("Invalid LAN Start IP Address.");
						return result;
					}
					if (!RenratorUtil.validateIpAddr(getLanPoolEndAddr(), false)) {
						result.setReturnMessage("Invalid LAN End IP Address.");
						return result;
					}
				}
			} else {
				result.setReturnMessage("Invalid LAN DHCP Client State !");
				return result;
			}
		}
		if ((chgStatus & 2) != 0) {
			if (!RenratorUtil.validateIpAddr(getWanIpAddr(), false)) {
				result.setReturnMessage("Invalid WAN IP Address.");
				return result;
			}
			// The mask is the only value here checked with true as the second argument of
			// validateIpAddr.
			if (!RenratorUtil.validateIpAddr(getWanIpMask(), true)) {
				result.setReturnMessage("Invalid WAN IP Mask Address.");
				return result;
			}
			if (!RenratorUtil.validateIpAddr(getWanIpGateway(), false)) {
				result.setReturnMessage("Invalid WAN IP Gateway Address.");
				return result;
			}
		}

		if ((chgStatus & 4) != 0) {
			if (!(getWanDhcpClientEnable() == 1 || getWanDhcpClientEnable() == 0)) {
				result.setReturnMessage("Invalid WAN DHCP Client State !");
				return result;
			}
		}
		// NAT state and NAT IP address
		if ((chgStatus & 0x100) != 0) {
			// NAT state must be 0 or 1, and the NAT address is checked only when NAT is on.
			if (getNatState() == 1
					|| getNatState() == 0) {
				if ((getNatState() == 1)
						&& (!(RenratorUtil.validateIpAddr(getNatIpAddr(),
								false)))) {
					result.setReturnMessage("Invalid NAT IP Address.");
					return result;
				}
			} else {
				result.setReturnMessage("Invalid NAT State !");
				return result;
			}
		}
		result.setReturnStatus(true);
		return result;
	}

	/**
	 * Appends a container entry followed by one sub-entry for each flagged value, then hands the
	 * list to CpeTlvInsert to write at the creator's current offset. Returns false if the insert
	 * fails and true otherwise, including the case where nothing is flagged. Any exception is
	 * rethrown as CpeException carrying only the original message.
	 */
	@Override
	public boolean createTlvs(int cpeSerial, ArrayList<InsertTlvStruct> insTlvs,
			CpeTlvCreate cpeTlvCreate, Connection dbc)
			throws com.renrator.nms.cpe.util.CpeException {
		int tlvType;
		short numTlvs;
		byte gs = cpeTlvCreate.getGs();
		try {
			// if no parameter is changed dont send parameter to CPE
			if (getChgStatus() == 0)
				return true;

			// Entry 0 is the container header. Its value type is 0 and its length is filled in
			// after all sub-entries are counted.
			tlvType = 196608;

			numTlvs = 0;
			insTlvs.add(new InsertTlvStruct());
			insTlvs.get(numTlvs).setTlvType(tlvType);
			insTlvs.get(numTlvs).setTlvValueType((byte) 0);
			numTlvs++;

			// A blank entry is always appended before the next one is needed, so the entry at
			// index numTlvs exists when it is filled. The list therefore ends with one unused
			// entry beyond numTlvs. With chgStatus 2 the list holds the header, three WAN entries
			// and one blank entry, five in all, and numTlvs is 4.
			insTlvs.add(new InsertTlvStruct());
			// A change under either bit 1 or bit 0x80 sends all five LAN values: address, mask and
			// pool limits use value type 1 for int, and server state uses value type 3 for byte.
			if (((getChgStatus() & 1) != 0)
					|| ((getChgStatus() & 0x80) != 0)) {

				// LAN IP
				if (gs == 1)
					SetLogManager.info("lan ip changed on " + cpeSerial);

				tlvType = 196864;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 1);
				insTlvs.get(numTlvs).setITlvValue(getLanIpAddr());
				numTlvs++;

				insTlvs.add(new InsertTlvStruct());
				// LAN IP MASK
				if (gs == 1)
					SetLogManager.info("lan ip mask changed on " + cpeSerial);

				tlvType = 200704;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 1);
				insTlvs.get(numTlvs).setITlvValue(getLanIpMask());
				numTlvs++;

				insTlvs.add(new InsertTlvStruct());
				// LAN DHCP SERVER STATE
				if (gs == 1)
					SetLogManager.info("lan dhcp server state changed on "
							+ cpeSerial);

				tlvType = 198656;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 3);
				insTlvs.get(numTlvs).setBTlvValue(getLanDhcpServerState());
				numTlvs++;

				insTlvs.add(new InsertTlvStruct());

				// LAN POOL START IP ADDR
				if (gs == 1)
					SetLogManager.info("lan pool start ip changed on "
							+ cpeSerial);

				tlvType = 197120;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 1);
				insTlvs.get(numTlvs).setITlvValue(getLanPoolStartAddr());
				numTlvs++;

				insTlvs.add(new InsertTlvStruct());
				// LAN POOL END IP ADDR
				if (gs == 1)
					SetLogManager
							.info("lan pool end ip changed on " + cpeSerial);

				tlvType = 197376;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 1);
				insTlvs.get(numTlvs).setITlvValue(getLanPoolEndAddr());
				numTlvs++;

				insTlvs.add(new InsertTlvStruct());
			}

			if ((getChgStatus() & 0x400) != 0) {

				// The MAC entry uses value type 5 for long and is added only when the device's TLV
				// version is above 1. Otherwise bit 0x400 stays set but nothing is sent for it.
				if (cpeTlvCreate.getCpeSc().getCpeMiscConfig().getTlvVersion() > 1) {
					// CLIENT MAC
					if (gs == 1)
						SetLogManager.info("client mac changed on " + cpeSerial);

					tlvType = 200960;
					insTlvs.get(numTlvs).setTlvType(tlvType);
					insTlvs.get(numTlvs).setTlvValueType((byte) 5);
					insTlvs.get(numTlvs).setLTlvValue(getClientMac());
					numTlvs++;
					insTlvs.add(new InsertTlvStruct());
				}
			}

			if ((getChgStatus() & 2) != 0) {
				if (gs == 1)
					SetLogManager.info("wan ip changed on " + cpeSerial);

				tlvType = 197632;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 1);
				insTlvs.get(numTlvs).setITlvValue(getWanIpAddr());
				numTlvs++;
				insTlvs.add(new InsertTlvStruct());

				if (gs == 1)
					SetLogManager.info("wan ip mask changed on " + cpeSerial);

				tlvType = 197888;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 1);
				insTlvs.get(numTlvs).setITlvValue(getWanIpMask());
				numTlvs++;

				insTlvs.add(new InsertTlvStruct());
				if (gs == 1)
					SetLogManager.info("wan ip gway changed on " + cpeSerial);

				tlvType = 198144;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 1);
				insTlvs.get(numTlvs).setITlvValue(getWanIpGateway());
				numTlvs++;

				insTlvs.add(new InsertTlvStruct());
			}

			if ((getChgStatus() & 4) != 0) {
				if (gs == 1)
					SetLogManager.info("wan dhcp client enable changed on "
							+ cpeSerial);

				tlvType = 198400;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 3);
				insTlvs.get(numTlvs).setBTlvValue(getWanDhcpClientEnable());
				numTlvs++;

				insTlvs.add(new InsertTlvStruct());
			}

			if ((getChgStatus() & 8) != 0) {
				if (gs == 1)
					SetLogManager
							.info("dhcp renewal time changed on " + cpeSerial);

				tlvType = 198912;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 1);
				insTlvs.get(numTlvs).setITlvValue(getDhcpRenewalTime());
				numTlvs++;

				insTlvs.add(new InsertTlvStruct());
			}

			if ((getChgStatus() & 0x10) != 0) {
				if (gs == 1)
					SetLogManager.info("dns primary changed on " + cpeSerial);

				tlvType = 199168;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 1);
				insTlvs.get(numTlvs).setITlvValue(getDnsPrimary());
				numTlvs++;

				insTlvs.add(new InsertTlvStruct());
			}

			if ((getChgStatus() & 0x20) != 0) {
				if (gs == 1)
					SetLogManager.info("dns secondary changed on " + cpeSerial);

				tlvType = 199424;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 1);
				insTlvs.get(numTlvs).setITlvValue(getDnsSecondary());
				numTlvs++;

				insTlvs.add(new InsertTlvStruct());
			}

			// NAT state, plus NAT IP address when NAT is enabled
			if ((getChgStatus() & 0x100) != 0) {
				if (gs == 1)
					SetLogManager.info("nat state changed on " + cpeSerial);

				tlvType = 200192;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 3);
				insTlvs.get(numTlvs).setBTlvValue(getNatState());
				numTlvs++;

				insTlvs.add(new InsertTlvStruct());

				// The NAT address follows the state only when NAT is enabled. Disabling NAT sends
				// the state entry alone.
				if (getNatState() == 1) {
					if (gs == 1)
						SetLogManager.info("nat ip changed on " + cpeSerial);

					tlvType = 200448;
					insTlvs.get(numTlvs).setTlvType(tlvType);
					insTlvs.get(numTlvs).setTlvValueType((byte) 1);
					insTlvs.get(numTlvs).setITlvValue(getNatIpAddr());
					numTlvs++;

					insTlvs.add(new InsertTlvStruct());
				}
			}

			if ((getChgStatus() & 0x40) != 0) {

				if (gs == 1)
					SetLogManager.info("radio mode and chan changed on "
							+ cpeSerial);

				// The radio mode is sent as a byte and the channel as a short (value type 2),
				// always together under bit 0x40.
				tlvType = 199680;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 3);
				insTlvs.get(numTlvs).setBTlvValue(getRadioMode());
				numTlvs++;

				insTlvs.add(new InsertTlvStruct());
				tlvType = 199936;
				insTlvs.get(numTlvs).setTlvType(tlvType);
				insTlvs.get(numTlvs).setTlvValueType((byte) 2);
				insTlvs.get(numTlvs).setSTlvValue(getRadioChan());
				numTlvs++;

				insTlvs.add(new InsertTlvStruct());
			}

			// The header length is the entry count including the header itself; in the WAN-only
			// example it is 4.
			insTlvs.get(0).setTlvLen(numTlvs);

			CpeTlvInsert cpeTlvInsert = new CpeTlvInsert(cpeTlvCreate.getBb(),
					cpeTlvCreate.getOffset(), cpeTlvCreate.getMaxBufLen(),
					insTlvs, numTlvs, cpeTlvCreate.getFirstTlv());

			if (cpeTlvInsert.startInsert()) {
				// The offset moves past the written data, and the buffer length is set to that
				// same offset, so later creators append after this block.
				cpeTlvCreate.setOffset(cpeTlvInsert.getOffsetLength());
				cpeTlvCreate.setLength(cpeTlvCreate.getOffset());

				// Only when gs is 1 is the change logged, written to the database and propagated
				// to the CpeMm flags; chgStatus is left set afterwards.
				if (gs == 1) {

					// updating the database
					if (DbConnectionMgr.isUseDbFlag()) {
						updateDb(dbc, cpeSerial);
					}

					// Changes to any of these groups set bit 0x10 on CpeMm's own change mask, and
					// a radio change sets bit 0x20. A change under bit 0x100 alone sets neither.
					if (((getChgStatus() & 2) != 0)
							|| ((getChgStatus() & 1) != 0)
							|| ((getChgStatus() & 0x200) != 0)
							|| ((getChgStatus() & 0x10) != 0)
							|| ((getChgStatus() & 0x20) != 0)
							|| ((getChgStatus() & 0x80) != 0)
							|| ((getChgStatus() & 8) != 0)
							|| ((getChgStatus() & 4) != 0)
							|| ((getChgStatus() & 0x400) != 0)) {
						cpeTlvCreate
								.getCpeSc()
								.getCpeMm()
								.setChgStatus(
										cpeTlvCreate.getCpeSc().getCpeMm()
												.getChgStatus()
												| 0x10);
					}

					if (((getChgStatus() & 0x40) != 0)) {
						cpeTlvCreate
								.getCpeSc()
								.getCpeMm()
								.setChgStatus(
										cpeTlvCreate.getCpeSc().getCpeMm()
												.getChgStatus()
												| 0x20);
					}

				}
				// With gs 0 the pending flags are consumed here, so a later call sends nothing
				// until a setter flags a new change.
				if (gs == 0) {
					setChgStatus(0);
				}
				return true;
			} else {
				CpeLogManager
						.severe("error inserting tlvs for cpe auto config "
								+ cpeTlvCreate.getOffset() + " numTlvs "
								+ numTlvs);
				return false;
			}
		} catch (Exception e) {
			throw new com.renrator.nms.cpe.util.CpeException(e.getMessage());
		}

	}

	/**
	 * Stores each sub-entry the device reported, reading each value with the same width createTlvs
	 * writes it with (int, byte, short or long). Every setter gets fromCpe true, so chgStatus is
	 * not changed. The whole object is then saved as a fresh row, so fields absent from this
	 * message keep their earlier values in the row.
	 */
	@Override
	public void parseTlvs(int cpeSerial, ArrayList<ExtractTlvStruct> extTlvs,
			CpeTlvParser cpeTlvParser, Connection dbc)
			throws com.renrator.nms.cpe.util.CpeException {

		try {

			// Starts at 1 because entry 0 is the container header; the bound comes from the
			// parser's count, not from the list size.
			for (int i = 1; i < cpeTlvParser.getNumTlvs(); i++) {

				switch (extTlvs.get(i).getTlvType()) {

				case 196864: {
					setLanIpAddr(extTlvs.get(i).getEbb().removeInt(), true);
					CpeLogManager.fine("LAN Ip is " + getLanIpAddr());
					break;
				}
				case 198656: {
					setLanDhcpServerState(extTlvs.get(i).getEbb().removeByte(),
							true);
					CpeLogManager.fine("LAN dhcp server enable is "
							+ getLanDhcpServerState());
					break;
				}
				case 197120: {
					setLanPoolStartAddr(extTlvs.get(i).getEbb().removeInt(),
							true);
					CpeLogManager.fine("LAN pool start ip is "
							+ getLanPoolStartAddr());
					break;
				}
				case 197376: {
					setLanPoolEndAddr(extTlvs.get(i).getEbb().removeInt(), true);
					CpeLogManager.fine("LAN pool end ip is "
							+ getLanPoolEndAddr());
					break;
				}
				case 197632: {
					setWanIpAddr(extTlvs.get(i).getEbb().removeInt(), true);
					CpeLogManager.fine("WAN Ip is " + getWanIpAddr());
					break;
				}
				case 197888: {
					setWanIpMask(extTlvs.get(i).getEbb().removeInt(), true);
					CpeLogManager.fine("WAN Ip mask is " + getWanIpMask());
					break;
				}
				case 198144: {
					setWanIpGateway(extTlvs.get(i).getEbb().removeInt(), true);
					CpeLogManager.fine("WAN Ip gway is " + getWanIpGateway());
					break;
				}
				case 198400: {
					setWanDhcpClientEnable(extTlvs.get(i).getEbb()
							.removeByte(), true);
					CpeLogManager.fine("WAN dhcp client enable is "
							+ getWanDhcpClientEnable());
					break;
				}
				case 198912: {
					setDhcpRenewalTime(extTlvs.get(i).getEbb().removeInt(),
							true);
					CpeLogManager.fine("dhcp renewal is " + getDhcpRenewalTime());
					break;
				}
				case 199168: {
					setDnsPrimary(extTlvs.get(i).getEbb().removeInt(), true);
					CpeLogManager.fine("dns primary time is " + getDnsPrimary());
					break;
				}
				case 199424: {
					setDnsSecondary(extTlvs.get(i).getEbb().removeInt(), true);
					CpeLogManager.fine("dns secondary is " + getDnsSecondary());
					break;
				}
				case 199680: {
					setRadioMode(extTlvs.get(i).getEbb().removeByte(), true);
					CpeLogManager.fine("radio mode is " + getRadioMode());
					break;
				}
				case 199936: {
					setRadioChan(extTlvs.get(i).getEbb().removeShort(), true);
					CpeLogManager.fine("radio chan is " + getRadioChan());
					break;
				}
				case 200192: {
					setNatState(extTlvs.get(i).getEbb().removeByte(), true);
					CpeLogManager.fine("NAT enable is " + getNatState());
					break;
				}
				case 200448: {
					setNatIpAddr(extTlvs.get(i).getEbb().removeInt(), true);
					CpeLogManager.fine("NAT ip is " + getNatIpAddr());
					break;
				}
				case 200704: {
					setLanIpMask(extTlvs.get(i).getEbb().removeInt(), true);
					CpeLogManager.fine("LAN Ip Mask is " + getLanIpMask());
					break;
				}
				case 200960: {
					setClientMac(extTlvs.get(i).getEbb().removeLong(), true);
					CpeLogManager.fine("Client Mac is "
							+ RenratorMacAddress.getStrMacAddress(getClientMac()));
					break;
				}
				// An unknown sub-type is logged and skipped, and its value is not read from that
				// entry's buffer.
				default:
					CpeLogManager
							.severe("unknown sub-type in CPE_PRECONFIG_TLV");
					break;

				}

			}

			// inserting data into database
			if (DbConnectionMgr.isUseDbFlag()) {
				insertIntoDb(dbc, cpeSerial);
			}

		} catch (Exception e) {

			throw new com.renrator.nms.cpe.util.CpeException(e.getMessage());
		}
	}

	/**
	 * Deletes every row for the serial number; a missing row is not an error.
	 */
	@Override
	public void deleteFromDb(Connection dbc, int serialNumber)
			throws CpeException {

		try {
			PreparedStatement ps = null;
			String selectStatement = "delete from CpePreConfigParam where cpeSerialInt = ?";

			ps = dbc.prepareStatement(selectStatement);
			ps.setInt(1, serialNumber);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}

	}

	/**
	 * Deleting first means each call leaves exactly one row for the serial from this method. The
	 * 18 placeholders follow the column list, with byte fields widened to short for storage.
	 */
	@Override
	public void insertIntoDb(Connection dbc, int serialNumber)
			throws CpeException {
		try {
			PreparedStatement ps = null;
			String selectStatement = "";

			// deleting data if previously exists
			deleteFromDb(dbc, serialNumber);

			selectStatement = "insert into CpePreConfigParam (cpeSerialInt, lanIpAddr, lanPoolStartAddr, lanPoolEndAddr, wanIpAddr, wanIpMask, wanIpGateway, wanDhcpClientEnable, dhcpRenewalTime, dnsPrimary, dnsSecondary, radioMode, radioChan, lanDhcpServerState, natState, natIpAddr, lanIpMask, clientMac) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);";
			ps = dbc.prepareStatement(selectStatement);
			ps.setInt(1, serialNumber);
			ps.setInt(2, lanIpAddr);
			ps.setInt(3, lanPoolStartAddr);
			ps.setInt(4, lanPoolEndAddr);
			ps.setInt(5, wanIpAddr);
			ps.setInt(6, wanIpMask);
			ps.setInt(7, wanIpGateway);
			ps.setShort(8, (short) wanDhcpClientEnable);
			ps.setInt(9, dhcpRenewalTime);
			ps.setInt(10, dnsPrimary);
			ps.setInt(11, dnsSecondary);
			ps.setShort(12, radioMode);
			ps.setShort(13, radioChan);
			ps.setShort(14, lanDhcpServerState);
			ps.setShort(15, natState);
			ps.setInt(16, natIpAddr);
			ps.setInt(17, lanIpMask);
			ps.setLong(18, clientMac);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}

	}

	/**
	 * Builds a SET clause from the flagged groups only and does nothing when chgStatus is 0. Every
	 * group ends with a comma, so the final dateTime assignment closes the list without a trailing
	 * comma. Only an existing row is changed; no row is inserted.
	 */
	@Override
	public void updateDb(Connection dbc, int serialNumber) throws CpeException {
		try {

			PreparedStatement ps = null;

			if (getChgStatus() != 0) {

				StringBuffer selectStatement = new StringBuffer();
				selectStatement.append("update CpePreConfigParam set");

				// The LAN group writes all five LAN columns, matching what createTlvs sends for
				// bits 1 and 0x80.
				if (((chgStatus & 1) != 0) || ((chgStatus & 0x80) != 0)) {
					selectStatement.append(" lanIpAddr =  " + lanIpAddr
							+ " , lanIpMask =  " + lanIpMask
							+ " , lanDhcpServerState =  " + lanDhcpServerState
							+ " , lanPoolStartAddr = " + lanPoolStartAddr
							+ ", lanPoolEndAddr = " + lanPoolEndAddr + ",");
				}

				if ((chgStatus & 2) != 0) {
					selectStatement.append(" wanIpAddr =  " + wanIpAddr
							+ " ,wanIpMask = " + wanIpMask
							+ ", wanIpGateway = " + wanIpGateway + ",");
				}

				if ((chgStatus & 4) != 0) {
					selectStatement.append(" wanDhcpClientEnable =  "
							+ wanDhcpClientEnable + ",");

				}
				if ((chgStatus & 8) != 0) {
					selectStatement.append(" dhcpRenewalTime =  "
							+ dhcpRenewalTime + ",");
				}
				if ((chgStatus & 0x10) != 0) {
					selectStatement.append(" dnsPrimary =  " + dnsPrimary + ",");
				}
				if ((chgStatus & 0x20) != 0) {
					selectStatement.append(" dnsSecondary =  " + dnsSecondary
							+ ",");
				}
				if ((chgStatus & 0x100) != 0) {
					selectStatement.append(" natState =  " + natState
							+ " , natIpAddr =  " + natIpAddr + ",");
				}
				if ((chgStatus & 0x40) != 0) {
					selectStatement.append(" radioMode =  " + radioMode
							+ ", radioChan = " + radioChan + ",");
				}
				if ((chgStatus & 0x400) != 0) {
					selectStatement.append(" clientMac =  " + clientMac + ",");
				}
				// Field values and the serial are concatenated into the text; only the timestamp
				// is bound. For chgStatus 0x10, dnsPrimary 5 and serial 42 the statement is
				// "update CpePreConfigParam set dnsPrimary =  5, dateTime = ? where cpeSerialInt =
				// 42".
				selectStatement
						.append(" dateTime = ? where cpeSerialInt = "
								+ serialNumber);

				ps = dbc.prepareStatement(selectStatement.toString());
				ps.setTimestamp(1, new Timestamp(Calendar.getInstance()
						.getTimeInMillis()));
				ps.executeUpdate();
				ps.close();
			}
		} catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}

	/**
	 * Loads the stored row into the fields without touching chgStatus, so loaded values are not
	 * treated as pending changes. If no row matches, every field keeps its current value; if
	 * several match, the last one read wins.
	 */
	@Override
	public void queryDb(Connection dbc, int serialNumber, int queryType)
			throws CpeException {
		try {

			PreparedStatement ps = null;
			String selectStatement = "select lanIpAddr, lanIpMask, lanPoolStartAddr, lanPoolEndAddr, wanIpAddr, wanIpMask, wanIpGateway, "
					+ "wanDhcpClientEnable, clientMac, dhcpRenewalTime, "
					+ " dnsPrimary, dnsSecondary, radioMode, radioChan, lanDhcpServerState, natState, natIpAddr from CpePreConfigParam where cpeSerialInt = ?";

			ps = dbc.prepareStatement(selectStatement,
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ps.setInt(1, serialNumber);
			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				lanIpAddr = rs.getInt("lanIpAddr");
				lanIpMask = rs.getInt("lanIpMask");
				lanPoolStartAddr = rs.getInt("lanPoolStartAddr");
				lanPoolEndAddr = rs.getInt("lanPoolEndAddr");

				wanIpAddr = rs.getInt("wanIpAddr");
				wanIpMask = rs.getInt("wanIpMask");
				wanIpGateway = rs.getInt("wanIpGateway");
				// Byte columns are read as short and narrowed back to byte, reversing the widening
				// done in insertIntoDb.
				wanDhcpClientEnable = (byte) rs.getShort("wanDhcpClientEnable");
				dnsSecondary = rs.getInt("dnsSecondary");
				dnsPrimary = rs.getInt("dnsPrimary");
				dhcpRenewalTime = rs.getInt("dhcpRenewalTime");
				radioMode = (byte) rs.getShort("radioMode");
				radioChan = rs.getShort("radioChan");
				lanDhcpServerState = (byte) rs.getShort("lanDhcpServerState");
				natState = (byte) rs.getShort("natState");
				natIpAddr = rs.getInt("natIpAddr");
				clientMac = rs.getLong("clientMac");

			}
			rs.close();
			ps.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}

	}

	public int getDhcpRenewalTime() {
		return dhcpRenewalTime;
	}

	/**
	 * A changed renewal time sets bit 8. It is sent and stored but not checked by
	 * validateCpePreConfigParam.
	 */
	public void setDhcpRenewalTime(int dhcpRenewalTime, boolean fromCpe) {
		if (this.dhcpRenewalTime != dhcpRenewalTime) {
			this.dhcpRenewalTime = dhcpRenewalTime;
			if (!fromCpe)
				chgStatus |= 8;
		}
	}

	public void setDhcpRenewalTime(int dhcpRenewalTime) {
		setDhcpRenewalTime(dhcpRenewalTime, false);
	}

	public int getDnsPrimary() {
		return dnsPrimary;
	}

	/**
	 * The DNS servers use separate bits, 0x10 and 0x20, so each can be sent on its own.
	 */
	public void setDnsPrimary(int dnsPrimary, boolean fromCpe) {
		if (this.dnsPrimary != dnsPrimary) {
			this.dnsPrimary = dnsPrimary;
			if (!fromCpe)
				chgStatus |= 0x10;
		}
	}

	public void setDnsPrimary(int dnsPrimary) {
		setDnsPrimary(dnsPrimary, false);
	}

	public int getDnsSecondary() {
		return dnsSecondary;
	}

	public void setDnsSecondary(int dnsSecondary, boolean fromCpe) {
		if (this.dnsSecondary != dnsSecondary) {
			this.dnsSecondary = dnsSecondary;
			if (!fromCpe)
				chgStatus |= 0x20;
		}
	}

	public void setDnsSecondary(int dnsSecondary) {
		setDnsSecondary(dnsSecondary, false);
	}

	public byte getRadioMode() {
		return radioMode;
	}

	/**
	 * Radio mode and channel share bit 0x40, so changing either sends both.
	 */
	public void setRadioMode(byte radioMode, boolean fromCpe) {
		if (this.radioMode != radioMode) {
			this.radioMode = radioMode;
			if (!fromCpe)
				chgStatus |= 0x40;
		}
	}

	public void setRadioMode(byte radioMode) {
		setRadioMode(radioMode, false);
	}

	public short getRadioChan() {
		return radioChan;
	}

	public void setRadioChan(short radioChan, boolean fromCpe) {
		if (this.radioChan != radioChan) {
			this.radioChan = radioChan;
			if (!fromCpe)
				chgStatus |= 0x40;
		}
	}

	public void setRadioChan(short radioChan) {
		setRadioChan(radioChan, false);

	}

	/**
	 * Object.clone copies every field, all of them primitives, including chgStatus, so the copy
	 * carries the same pending changes and shares no state with this object. Returns null after
	 * logging if cloning throws.
	 */
	public CpePreConfigParam getClone() {
		CpePreConfigParam cpePreConfigParam = null;
		try {

			cpePreConfigParam = (CpePreConfigParam) clone();

		} catch (Exception e) {
			CpeLogManager.error(e);
		}
		return cpePreConfigParam;
	}

}
