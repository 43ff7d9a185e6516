/*
 * Holds one interface entry's settings (state, name, VLAN, priority, DHCP state, address, mask,
 * gateway) and a change bitmask, and moves them between TLV messages, in-memory objects and the
 * VethInterfaceConfig table. Setters record a real change by OR-ing bit 1 into chgStatus unless
 * told to skip it. createTlvs reads that bit to decide which TLVs to emit, and on a set request it
 * then calls updateDb, which reads the same bit to build its UPDATE. parseTlvs goes the other way:
 * it writes decoded values into the slot array reached through the parser, then replaces the
 * node's rows with insertIntoDb, which deletes before it inserts.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Each instance is one slot; parseTlvs and the array form of insertIntoDb work on the whole slot
 * array obtained from getSc().getVethInterfaceConfig(), not only on this instance.
 */
public class VirtualEthernetInterfaceConfig implements TlvConstants,
		Serializable, DbOperations, TlvCreateParseOperations, Cloneable {

	/**
	 * When this equals 1, createTlvs and updateDb also include name, VLAN, priority and DHCP
	 * state; any other value sends or stores the state alone.
	 */
	private int vEthState;

	private int vEthVlan;

	/**
	 * Address, mask and gateway are emitted by createTlvs and written by updateDb only when this
	 * is 0 and vEthState is 1.
	 */
	private int vEthDhcpState;

	private int vEthPriority;

	private int vEthIpaddress;

	private int vEthIpMask;

	private int vEthGatewayInterfaceIp;

	/**
	 * Kept in the 1-based form used on the wire and as the database key; parseTlvs stores array
	 * slot plus one here.
	 */
	private byte vEthIndex;

	/**
	 * Starts empty rather than null; createTlvs sends at most its first 32 characters.
	 */
	private String vEthName = "";

	// Bitmask of pending changes; marked transient for bean introspection
	private int chgStatus;

	/**
	 * An introspection failure is only printed; the object is still built, with chgStatus at its
	 * default 0.
	 */
	public VirtualEthernetInterfaceConfig() {
		super();
		try {
			BeanInfo info = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
			for (int i = 0; i < descriptors.length; i++) {
				PropertyDescriptor propDescriptor = descriptors[i];
				if (propDescriptor.getName().equals("chgStatus")) {
					propDescriptor.setValue("transient", Boolean.TRUE);
				}

			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With chgStatus at 0, a new object makes createTlvs return true without emitting anything
	 * until a setter changes a value.
	 */
	public VirtualEthernetInterfaceConfig(byte vEthIndex) {
		this.vEthIndex = vEthIndex;
		this.chgStatus = 0;
		try {
			BeanInfo info = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] descriptors = info.getPropertyDescriptors();
			for (int i = 0; i < descriptors.length; i++) {
				PropertyDescriptor propDescriptor = descriptors[i];
				if (propDescriptor.getName().equals("chgStatus")) {
					propDescriptor.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Overwrites every bit at once; createTlvs calls setChgStatus(0) to clear pending edits after
	 * a successful get request.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public int getvEthDhcpState() {
		return vEthDhcpState;
	}

	public void setvEthDhcpState(int vEthDhcpState) {
		setvEthDhcpState(vEthDhcpState, false);
	}

	/**
	 * Bit 1 is marked only when the value actually differs, so setting 5 over 5 leaves chgStatus
	 * as it was; skipChgStatus true stores the value without marking it pending. The other
	 * two-argument setters follow the same pattern.
	 */
	public void setvEthDhcpState(int vEthDhcpState, boolean skipChgStatus) {

		if (this.vEthDhcpState != vEthDhcpState) {
			this.vEthDhcpState = vEthDhcpState;
			if (!skipChgStatus) {
				chgStatus = chgStatus | 1;
			}
		}
	}

	public int getvEthGatewayInterfaceIp() {
		return vEthGatewayInterfaceIp;
	}

	public void setvEthGatewayInterfaceIp(int vEthGatewayInterfaceIp) {
		setvEthGatewayInterfaceIp(vEthGatewayInterfaceIp, false);
	}

	public void setvEthGatewayInterfaceIp(int vEthGatewayInterfaceIp,
			boolean skipChgStatus) {
		if (this.vEthGatewayInterfaceIp != vEthGatewayInterfaceIp) {
			this.vEthGatewayInterfaceIp = vEthGatewayInterfaceIp;
			if (!skipChgStatus) {
				chgStatus = chgStatus | 1;
			}
		}
	}

	public int getvEthIpMask() {
		return vEthIpMask;
	}

	public void setvEthIpMask(int vEthIpMask) {
		setvEthIpMask(vEthIpMask, false);
	}

	public void setvEthIpMask(int vEthIpMask, boolean skipChgStatus) {

		if (this.vEthIpMask != vEthIpMask) {
			this.vEthIpMask = vEthIpMask;
			if (!skipChgStatus) {
				chgStatus = chgStatus | 1;
			}
		}
	}

	public int getvEthIpaddress() {
		return vEthIpaddress;
	}

	public void setvEthIpaddress(int vEthIpaddress) {
		setvEthIpaddress(vEthIpaddress, false);
	}

	public void setvEthIpaddress(int vEthIpaddress, boolean skipChgStatus) {

		if (this.vEthIpaddress != vEthIpaddress) {
			this.vEthIpaddress = vEthIpaddress;
			if (!skipChgStatus) {
				chgStatus = chgStatus | 1;
			}
		}
	}

	public int getvEthPriority() {
		return vEthPriority;
	}

	public void setvEthPriority(int vEthPriority) {
		setvEthPriority(vEthPriority, false);
	}

	public void setvEthPriority(int vEthPriority, boolean skipChgStatus) {

		if (this.vEthPriority != vEthPriority) {
			this.vEthPriority = vEthPriority;
			if (!skipChgStatus) {
				chgStatus = chgStatus | 1;
			}
		}
	}

	public int getvEthState() {
		return vEthState;
	}

	public void setvEthState(int vEthState) {
		setvEthState(vEthState, false);
	}

	public void setvEthState(int vEthState, boolean skipChgStatus) {

		if (this.vEthState != vEthState) {
			this.vEthState = vEthState;

			if (!skipChgStatus) {
				chgStatus = chgStatus | 1;
			}
		}
	}

	public int getvEthVlan() {
		return vEthVlan;
	}

	public void setvEthVlan(int vEthVlan) {
		setvEthVlan(vEthVlan, false);
	}

	public void setvEthVlan(int vEthVlan, boolean skipChgStatus) {

		if (this.vEthVlan != vEthVlan) {
			this.vEthVlan = vEthVlan;
			if (!skipChgStatus) {
				chgStatus = chgStatus | 1;
			}
		}
	}

	public byte getvEthIndex() {
		return vEthIndex;
	}

	/**
	 * Unlike the other setters, a change of index is never recorded in chgStatus.
	 */
	public void setvEthIndex(byte vEthIndex) {
		this.vEthIndex = vEthIndex;
	}

	public String getvEthName() {
		return vEthName;
	}

	public void setvEthName(String vEthName) {
		setvEthName(vEthName, false);
	}

	/**
	 * A null current name is always replaced and marked, even by another null; otherwise equals
	 * decides, so passing null over a non-null name replaces it and marks bit 1.
	 */
	public void setvEthName(String vEthName, boolean skipChgStatus) {
		if (this.vEthName == null) {
			this.vEthName = vEthName;
			if (!skipChgStatus) {
				chgStatus = chgStatus | 1;
			}
		} else if (!this.vEthName.equals(vEthName)) {
			this.vEthName = vEthName;
			if (!skipChgStatus) {
				chgStatus = chgStatus | 1;
			}
		}
	}

	/**
	 * Returns true at once when no change bits are set. gs from tlvCreate picks the branch: 1
	 * builds a set request, 0 a get request, and any other value returns true having added
	 * nothing. Any exception is logged and rethrown as NmsException; false means TlvInsert could
	 * not place the entries in the buffer.
	 */
	public boolean createTlvs(int nodeIpAddr,
			ArrayList<InsertTlvStruct> tlvInsert, TlvCreate tlvCreate,
			Connection dbConn) throws NmsException {
		int type;
		short len;
		byte gs = tlvCreate.getGs();
		try {
			if (this.getChgStatus() == 0) {
				return true;
			}
			// len is both the next list position to fill and the count later passed to TlvInsert;
			// the set branch keeps one extra empty InsertTlvStruct at the end of the list, ready
			// for the next entry.
			len = 0;
			if (gs == 1) {
				// This first entry carries no value; its length is set at the end to the number of
				// filled entries, itself included.
				tlvInsert.add(new InsertTlvStruct());
				tlvInsert.get(len).setTlvType(6029312);
				tlvInsert.get(len).setTlvValueType((byte) 0);
				len++;
				tlvInsert.add(new InsertTlvStruct());
				// The index goes out as a byte value in its stored 1-based form.
				tlvInsert.get(len).setTlvType(6031360);
				tlvInsert.get(len).setTlvValueType((byte) 3);
				tlvInsert.get(len).setBTlvValue(getvEthIndex());
				len++;
				tlvInsert.add(new InsertTlvStruct());

				SetLogManager.info("LeoNode Veth config set request on "
						+ nodeIpAddr);

				// Worked count: with bit 1 set, state 1 and DHCP state 0, the list gets header,
				// index, state, name, VLAN, priority, DHCP, address, mask and gateway, so len ends
				// at 10; DHCP state 1 stops at 7; any state other than 1 stops at 3; with bit 1
				// clear, header and index alone give 2.
				if ((getChgStatus() & 1) != 0) {
					type = 6029568;
					tlvInsert.get(len).setTlvType(type);
					tlvInsert.get(len).setTlvValueType((byte) 1);
					tlvInsert.get(len).setITlvValue(getvEthState());
					len++;
					tlvInsert.add(new InsertTlvStruct());
					if (getvEthState() == 1) {
						type = 6031616;
						tlvInsert.get(len).setTlvType(type);
						tlvInsert.get(len).setTlvValueType((byte) 4);
						// The name entry always declares length 32, and longer text is cut to its
						// first 32 characters.
						tlvInsert.get(len).setTlvLen((short) 32);
						if (this.getvEthName().length() <= 32) {
							(tlvInsert.get(len)).setStrTlvValue(this
									.getvEthName());
						} else {
							(tlvInsert.get(len)).setStrTlvValue(this
									.getvEthName().substring(0, 32));
						}
						len++;
						tlvInsert.add(new InsertTlvStruct());
						type = 6029824;
						(tlvInsert.get(len)).setTlvType(type);
						tlvInsert.get(len).setTlvValueType((byte) 1);
						(tlvInsert.get(len)).setITlvValue(getvEthVlan());
						len++;
						tlvInsert.add(new InsertTlvStruct());
						type = 6030336;
						(tlvInsert.get(len)).setTlvType(type);
						tlvInsert.get(len).setTlvValueType((byte) 1);
						(tlvInsert.get(len)).setITlvValue(getvEthPriority());
						len++;
						tlvInsert.add(new InsertTlvStruct());
						type = 6030080;
						(tlvInsert.get(len)).setTlvType(type);
						tlvInsert.get(len).setTlvValueType((byte) 1);
						(tlvInsert.get(len)).setITlvValue(getvEthDhcpState());
						len++;
						tlvInsert.add(new InsertTlvStruct());
						if (getvEthDhcpState() == 0) {
							type = 6030592;
							(tlvInsert.get(len)).setTlvType(type);
							tlvInsert.get(len).setTlvValueType((byte) 1);
							(tlvInsert.get(len))
									.setITlvValue(getvEthIpaddress());
							len++;
							tlvInsert.add(new InsertTlvStruct());
							type = 6030848;
							(tlvInsert.get(len)).setTlvType(type);
							tlvInsert.get(len).setTlvValueType((byte) 1);
							(tlvInsert.get(len)).setITlvValue(getvEthIpMask());
							len++;
							type = 6031104;
							tlvInsert.add(new InsertTlvStruct());
							(tlvInsert.get(len)).setTlvType(type);
							tlvInsert.get(len).setTlvValueType((byte) 1);
							(tlvInsert.get(len))
									.setITlvValue(getvEthGatewayInterfaceIp());
							len++;
							tlvInsert.add(new InsertTlvStruct());
						}
					}
				}
				// Must run after the last entry is added so the header holds the final count.
				tlvInsert.get(0).setTlvLen(len);

				// TlvInsert receives len as the entry count, so the trailing empty entry is not
				// written; it starts at tlvCreate's current offset and is bounded by its maximum
				// buffer length.
				TlvInsert tlvInst = new TlvInsert(tlvCreate.getBb(),
						tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
						tlvInsert, len, tlvCreate.getFirstTlv());

				if (!tlvInst.startInsert()) {
					NmsLogManager
							.getLogger()
							.severe(
									"error inserting tlvs for Veth Config "
											+ tlvCreate.getOffset()
											+ " numTlvs " + len);
					return false;
				}
				// On success the new offset also becomes the message length, so the next writer
				// continues where this one stopped.
				tlvCreate.setOffset(tlvInst.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());
				// ORs 0x2000000 into the chgStatus of the object reached through getSc().getMm();
				// this object's own chgStatus is left unchanged here.
				tlvCreate.getSc().getMm().setChgStatus(
						tlvCreate.getSc().getMm().getChgStatus()
								| 0x2000000);
				// updateDb must run while bit 1 is still set, because it writes nothing when that
				// bit is clear.
				if (DbConnectionMgr.isUseDbFlag()) {
					updateDb(dbConn, nodeIpAddr);
				}
				return true;
			}
			else if (gs == 0) {
				SetLogManager.info(" Veth config get request on " + nodeIpAddr);
				// A get request sends only header and index; with bit 1 clear, len stays 0 and
				// zero entries are passed.
				if ((getChgStatus() & 1) != 0) {

					// Writes into the existing first element without adding one, so the caller
					// must pass a list that already holds at least one InsertTlvStruct; the get(0)
					// below needs it even when bit 1 is clear.
					tlvInsert.get(len).setTlvType(6029312);
					tlvInsert.get(len).setTlvValueType((byte) 0);
					len++;

					tlvInsert.add(new InsertTlvStruct());
					tlvInsert.get(len).setTlvType(6031360);
					tlvInsert.get(len).setTlvValueType((byte) 3);
					tlvInsert.get(len).setBTlvValue(getvEthIndex());
					len++;
					tlvInsert.add(new InsertTlvStruct());

				}
				tlvInsert.get(0).setTlvLen(len);

				TlvInsert tlvInst = new TlvInsert(tlvCreate.getBb(),
						tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
						tlvInsert, len, tlvCreate.getFirstTlv());
				if (tlvInst.startInsert() == true) {
					tlvCreate.setOffset(tlvInst.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());
					// Clearing every pending bit means a second call for this slot returns true
					// from the early check without sending anything.
					setChgStatus(0);
				} else {
					NmsLogManager.getLogger().severe(
							"error inserting tlvs for Veth config "
									+ tlvCreate.getOffset() + " numTlvs " + len);
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Entry 0 is skipped, and entries 1 up to getNumTlvs()-1 are read in order. Each value is
	 * applied to the slot chosen by the most recent index entry, starting at slot 0, so an index
	 * entry must come before the values meant for any other slot.
	 */
	public void parseTlvs(int nodeIpAddr,
			ArrayList<ExtractTlvStruct> tlvExtractStructArrayList,
			TlvParser parser, Connection dbConn) throws NmsException {

		int i = 1;
		byte vEthIndex = 0;
		int ipAddr;
		int ipMask;
		int port;
		int val;
		NodeSysConfig sc = parser.getSc();

		for (; i < parser.getNumTlvs(); i++) {

			ExtractTlvStruct tlvStruct1 = tlvExtractStructArrayList.get(i);
			long type1 = tlvStruct1.getTlvType();

			// Integer values go through the plain setters, so an incoming value that differs marks
			// bit 1 on the target slot; the name uses skipChgStatus true and never marks it.
			switch ((int) type1) {
			case 6029568:
				val = tlvStruct1.getEbb().removeInt();
				sc.getVethInterfaceConfig()[vEthIndex].setvEthState(val);
				NmsLogManager
						.getLogger()
						.fine(
								"Virtual Ethernet Interface State is : "
										+ sc.getVethInterfaceConfig()[vEthIndex]
												.getvEthState());
				break;

			case 6031616:

				String vEthName = tlvExtractStructArrayList.get(i).getEbb()
						.removeCString();
				sc.getVethInterfaceConfig()[vEthIndex].setvEthName(vEthName,
						true);
				NmsLogManager
						.getLogger()
						.fine(
								"Virtual Ethernet Interface Name is  "
										+ sc.getVethInterfaceConfig()[vEthIndex]
												.getvEthName());
				break;

			case 6029824:
				val = tlvStruct1.getEbb().removeInt();
				sc.getVethInterfaceConfig()[vEthIndex].setvEthVlan(val);
				NmsLogManager
						.getLogger()
						.fine(
								"Virtual Ethernet Interface Vlan is : "
										+ sc.getVethInterfaceConfig()[vEthIndex]
												.getvEthVlan());
				break;

			case 6030336:
				val = tlvStruct1.getEbb().removeInt();
				sc.getVethInterfaceConfig()[vEthIndex].setvEthPriority(val);
				NmsLogManager
						.getLogger()
						.fine(
								"Virtual Ethernet Interface Priority is : "
										+ sc.getVethInterfaceConfig()[vEthIndex]
												.getvEthPriority());
				break;

			case 6030080:
				val = tlvStruct1.getEbb().removeInt();
				sc.getVethInterfaceConfig()[vEthIndex].setvEthDhcpState(val);
				NmsLogManager
						.getLogger()
						.fine(
								"Virtual Ethernet Interface DHCP State is : "
										+ sc.getVethInterfaceConfig()[vEthIndex]
												.getvEthDhcpState());
				break;
			case 6030592:
				ipAddr = tlvStruct1.getEbb().removeInt();
				sc.getVethInterfaceConfig()[vEthIndex].setvEthIpaddress(ipAddr);
				NmsLogManager
						.getLogger()
						.fine(
								"Virtual Ethernet Interface IP Address  is : "
										+ sc.getVethInterfaceConfig()[vEthIndex]
												.getvEthIpaddress());
				break;

			case 6030848:
				ipMask = tlvStruct1.getEbb().removeInt();
				sc.getVethInterfaceConfig()[vEthIndex].setvEthIpMask(ipMask);
				NmsLogManager
						.getLogger()
						.fine(
								"Virtual Ethernet Interface IP Mask is : "
										+ sc.getVethInterfaceConfig()[vEthIndex]
												.getvEthIpMask());
				break;

			case 6031104:
				port = tlvStruct1.getEbb().removeInt();
				sc.getVethInterfaceConfig()[vEthIndex]
						.setvEthGatewayInterfaceIp(port);
				NmsLogManager
						.getLogger()
						.fine(
								"Virtual Ethernet Interface GateInterface IP is : "
										+ sc.getVethInterfaceConfig()[vEthIndex]
												.getvEthGatewayInterfaceIp());
				break;

			case 6031360:

				// Index on the wire is 1-based; the config array is 0-based
				vEthIndex = tlvStruct1.getEbb().removeByte();
				// Example: a wire index of 3 selects slot 2, while a wire 0 becomes -1 and is
				// rejected below.
				vEthIndex--;
				if (vEthIndex < 0
						|| vEthIndex >= sc.getVethInterfaceConfig().length) {
					NmsLogManager.getLogger().severe(
							"invalid Virtual Ethernet Interface index "
									+ (vEthIndex + 1) + " from " + nodeIpAddr);
					// Returning here skips the remaining entries and the database write, but
					// values already applied to earlier slots stay in memory.
					return;
				}
				(sc.getVethInterfaceConfig()[vEthIndex])
						.setvEthIndex((byte) (vEthIndex + 1));
				NmsLogManager
						.getLogger()
						.fine(
								"Virtual Ethernet Interface State is : "
										+ sc.getVethInterfaceConfig()[vEthIndex]
												.getvEthState());
				break;

			// An unknown type is logged and the loop moves on to the next entry.
			default:
				NmsLogManager.getLogger().severe(
						"unknown sub-type in VLAN_TLV");
			}
		}
		// The whole slot array is written, not only the slots this message touched, and it
		// replaces every row stored for the node.
		if (DbConnectionMgr.isUseDbFlag()) {
			VirtualEthernetInterfaceConfig vObj = sc
					.getVethInterfaceConfig()[vEthIndex];
			insertIntoDb(dbConn, nodeIpAddr, sc.getVethInterfaceConfig());
		}
	}
	
	/**
	 * This method will delete Virtual Ethernet Interface Configuration table entries for 
	 * paticular nodeipaddress from the database
	 * @param dbConn
	 * @param nodeIpAddr
	 * @throws NmsException
	 * 
	 */
	public void deleteFromDb(Connection dbConn, int nodeIpAddr) throws NmsException {

		// Removes every row for the node regardless of vEthIndex; synchronizing on this makes
		// calls on the same instance run one at a time.
		synchronized (this) {
			try {
				String sql = "delete from VethInterfaceConfig where nodeIpAddr = ?";
				// Errors are passed back as NmsException, so the insert that follows does not run.
				PreparedStatement stmt = dbConn.prepareStatement(sql);
				stmt.setInt(1, nodeIpAddr);
				stmt.executeUpdate();
				stmt.close();
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * This method will replace the Virtual Ethernet Interface Configuration entries in the database 
	 *  for particular nodeipaddress with the values of the given array
	 * @param dbConn
	 * @param nodeIpAddr
	 * @param vConfigArray
	 * @throws NmsException
	 * 
	 */
	public void insertIntoDb(Connection dbConn, int nodeIpAddr, VirtualEthernetInterfaceConfig vConfigArray[]) throws NmsException {

		synchronized (this) {
			try {

				// deleteFromDb locks the same monitor, and Java monitors are reentrant, so this
				// nested call does not block; an NmsException it throws is caught below and
				// wrapped again.
				deleteFromDb(dbConn, nodeIpAddr);

				String sql = "insert into VethInterfaceConfig (nodeIpAddr,vEthIndex,vEthState,vEthName,vEthDhcpState,vEthIpaddress,vEthIpMask,vEthGatewayInterfaceIp,vEthVlan,vEthPriority)values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

				PreparedStatement stmt = dbConn.prepareStatement(sql);

				// One batched row per array element, keyed by nodeIpAddr and the element's stored
				// index; an empty array leaves the node with no rows after the delete.
				for (VirtualEthernetInterfaceConfig vObj : vConfigArray) {
					stmt.setInt(1, nodeIpAddr);
					stmt.setInt(2, vObj.getvEthIndex());	
					stmt.setInt(3, vObj.getvEthState());
					stmt.setString(4, vObj.getvEthName());
					stmt.setInt(5, vObj.getvEthDhcpState());
					stmt.setInt(6, vObj.getvEthIpaddress());
					stmt.setInt(7, vObj.getvEthIpMask());
					stmt.setInt(8, vObj.getvEthGatewayInterfaceIp());
					stmt.setInt(9, vObj.getvEthVlan());
					stmt.setInt(10, vObj.getvEthPriority());
					stmt.addBatch();
				}
				
				// Rows reach the database only here, as a single batch after the loop.
				stmt.executeBatch();
				stmt.close();
			} catch (Exception e) {
				Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}

	public void insertIntoDb(Connection dbConn, int nodeIpAddr) throws NmsException {
		NmsLogManager.getLogger().fine("insertIntoDb(Connection dbConn, int nodeIpAddr, VirtualEthernetInterfaceConfig[] vConfigArray)" );
	}
	
	/**
	 * This method will update database table entries. Update the Virtual Ethernet Interface Configuration table values in the database 
	 *  for particular nodeipaddress  vEthIndex
	 * @param dbConn
	 * @param nodeIpAddr
	 * @throws NmsException
	 * 
	 */
	public void updateDb(Connection dbConn, int nodeIpAddr) throws NmsException {
		
		// Does nothing unless bit 1 is set, and leaves chgStatus as it found it. The SET list
		// follows the same state and DHCP conditions as createTlvs, so the stored row matches what
		// was sent.
		synchronized(this) {
			try {
				if ((getChgStatus() & 1) != 0) {
					final StringBuffer sql = new StringBuffer(
					"update VethInterfaceConfig set");

					sql.append(" vEthState =  '" + getvEthState()+ "',");

					if(getvEthState() == 1) {
						sql.append(" vEthName =  ?,");
						sql.append(" vEthVlan =  '" + getvEthVlan()+ "',");
						sql.append(" vEthPriority =  '" + getvEthPriority()+ "',");
						sql.append(" vEthDhcpState =  '" + getvEthDhcpState()+ "',");
											
						if(getvEthDhcpState() == 0) {
							sql.append(" vEthIpaddress =  '" + getvEthIpaddress()+ "',");
							sql.append(" vEthIpMask =  '" + getvEthIpMask()+ "',");
							sql.append(" vEthGatewayInterfaceIp =  '" + getvEthGatewayInterfaceIp()+ "',");
						}
					}	
					
					// dateTime is always the last placeholder; the row is chosen by nodeIpAddr and
					// the stored 1-based index.
					sql.append(" dateTime = ?  where nodeIpAddr = "
						+ nodeIpAddr + " and vEthIndex = '" + getvEthIndex() + "'");
				
					final PreparedStatement stmt = dbConn.prepareStatement(sql.toString());
					// Placeholder numbering: with state 1 the name is parameter 1 and the
					// timestamp parameter 2; with any other state the timestamp is parameter 1, so
					// this check must match the one that put vEthName into the SQL.
					int paramIndex = 1;
					if (getvEthState() == 1) {
						stmt.setString(paramIndex++, getvEthName());
					}
					stmt.setTimestamp(paramIndex, new Timestamp(Calendar.getInstance().getTimeInMillis()));
					stmt.executeUpdate();
					stmt.close();
					}
				} catch (Exception e) {
					Debug.error(e);
				throw new NmsException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * This method will initialize Virtual Ethernet Interface Configuration object with values retrieved from the database for particular nodeipaddress and vEthIndex
	 * @param vConfig
	 * @param dbConn
	 * @param nodeIpAddr
	 * @throws NmsException
	 * 
	 */
	public void queryDb(VirtualEthernetInterfaceConfig vConfig, Connection dbConn, int nodeIpAddr,int vEthIndex) throws NmsException {
		
		try {
			String sql = "select vEthIndex, vEthState, vEthName, vEthDhcpState, vEthIpaddress, vEthIpMask, vEthGatewayInterfaceIp, vEthVlan, vEthPriority  from  VethInterfaceConfig where nodeIpAddr = ? and vEthIndex = ?";
			PreparedStatement stmt = dbConn.prepareStatement(sql,ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setInt(1, nodeIpAddr);
			stmt.setInt(2, vEthIndex);

			ResultSet rs = stmt.executeQuery();
			// If several rows match, the last one read wins; with none, vConfig keeps its values.
			// The setters run without skipChgStatus, so loaded values that differ from the current
			// ones mark bit 1 on vConfig.
			while (rs.next()) {
				// The int column is narrowed to a byte, keeping only its low eight bits.
				vConfig.setvEthIndex((byte) rs.getInt("vEthIndex"));
				vConfig.setvEthState(rs.getInt("vEthState"));
				vConfig.setvEthName(rs.getString("vEthName"));
				vConfig.setvEthDhcpState(rs.getInt("vEthDhcpState"));
				vConfig.setvEthIpaddress(rs.getInt("vEthIpaddress"));
				vConfig.setvEthIpMask(rs.getInt("vEthIpMask"));
				vConfig.setvEthGatewayInterfaceIp(rs.getInt("vEthGatewayInterfaceIp"));
				vConfig.setvEthVlan(rs.getInt("vEthVlan"));
				vConfig.setvEthPriority(rs.getInt("vEthPriority"));
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * Initializes this object with values retrieved from the database for particular nodeipaddress and vEthIndex
	 * @param dbConn
	 * @param nodeIpAddr
	 * @throws NmsException
	 * 
	 */
	public void queryDb(Connection dbConn, int nodeIpAddr,int vEthIndex) throws NmsException {
		// Fills this instance itself, with the same change marking as the four-argument form.
		queryDb(this, dbConn, nodeIpAddr, vEthIndex);
	}

	/**
	 * Returns a clone of the VirtualEthernetInterfaceConfig instance.
	 * @return VirtualEthernetInterfaceConfig
	 */
	public VirtualEthernetInterfaceConfig getClone() {
		// The copy includes chgStatus, so a clone carries the same pending change bits as its
		// source; null is returned only if clone throws.
		VirtualEthernetInterfaceConfig v = null;
		try {
			// Note that Object.clone() is a shallow copy
			v = (VirtualEthernetInterfaceConfig) clone();
		} catch (Exception e) {
			Debug.error(e);
		}
		return v;
	}
}
