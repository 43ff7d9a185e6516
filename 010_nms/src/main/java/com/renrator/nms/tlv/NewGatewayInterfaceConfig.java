/*
 * Holds one gateway interface configuration and moves it between three forms: TLVs written into an
 * outgoing buffer, TLVs parsed from an extracted list, and a NewGatewayInterfaceConfig table keyed
 * by node address. The public setters record the last changed field in chgStatus. createTlvs reads
 * chgStatus to decide whether anything is sent, then clears it or leaves it to resetChgStatus.
 * Parsing and database loads use the skipReset variants or direct field writes, so they never mark
 * a change. intfAddFlag selects how much is sent and whether the database row is rewritten or
 * deleted.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class NewGatewayInterfaceConfig implements TlvConstants,
		Serializable, Cloneable, DbOperations {
	/**
	 * Has no explicit default, so it starts at 0, and resetChgStatus never clears it.
	 */
	private byte groupId;

	/**
	 * Fields set to -1 have not yet been read or set; isValidGatewayIntf and resetChgStatus use -1
	 * as the unset marker.
	 */
	private byte intfId = -1;

	private int intfIp = -1; //4 byte

	private int intfIpMsk = -1; //4 byte

	private int intfIpDefgw = -1; //4 byte

	private byte intfPortNum = -1;

	private int capacity ;
	/*
	 * Tracking change status, which determines whether TLVs are required to
	 * be sent to the gateway.
	 */
	private int chgStatus;

	private int intfSrvPriIp = -1; // 4byte

	/**
	 * Starts at DEFAULT_OPERATION in the constructor; it is sent as a one-byte TLV value.
	 */
	private byte gwRedundancyFlag;

	private int intfSrvSecIp = -1; // 4 byte

	private String groupName = "";

	/**
	 * Values 1 and 2 make createTlvs send the full interface and store it; 0 makes it delete the
	 * stored row and lets resetChgStatus clear the fields; -1 means unset.
	 */
	private byte intfAddFlag;

	/** The default value to assign to protocol data before read */
	public static final byte DEFAULT_OPERATION = -1;

	/**
	 * Builds an empty configuration with every flag unset and no pending change.
	 */
	public NewGatewayInterfaceConfig() {
		gwRedundancyFlag = DEFAULT_OPERATION;
		intfAddFlag = DEFAULT_OPERATION;
		capacity = 0;
		chgStatus = 0;

		// Marks the chgStatus bean property with the java.beans "transient" attribute, which
		// XMLEncoder honors by skipping that property. An introspection failure is only printed,
		// and the object is still built.
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(getClass());
			PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();

			for (int i = 0; i < pds.length; i++) {
				PropertyDescriptor pd = pds[i];

				if (pd.getName().equals("chgStatus")) {
					pd.setValue("transient", Boolean.TRUE);
				}

			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Goes through this() first, so the flags and the transient marking are set before the three
	 * given values are stored.
	 */
	public NewGatewayInterfaceConfig(String groupName, int intfSrvPriIp,
			int intfSrvSecIp) {
		this();
		this.groupName = groupName;
		this.intfSrvPriIp = intfSrvPriIp;
		this.intfSrvSecIp = intfSrvSecIp;
	}

	public byte getIntfId() {
		return intfId;
	}

	public void setIntfId(byte intfId) {
		setIntfId(intfId, false);
	}

	/**
	 * Each setter pair follows this pattern: chgStatus changes only when the value really differs,
	 * and skipReset true stores the value silently. chgStatus is assigned, not OR-ed, so it holds
	 * only the code of the last changed field. For example, setIntfIp then setIntfId leaves 2, not
	 * 18.
	 */
	public void setIntfId(byte intfId, boolean skipReset) {
		if (this.intfId != intfId) {
			this.intfId = intfId;
			if (!skipReset) {
				this.chgStatus = 2;
			}
		}
	}

	public int getIntfIp() {
		return intfIp;
	}

	public void setIntfIp(int intfIp) {
		setIntfIp(intfIp, false);
	}

	public void setIntfIp(int intfIp, boolean skipReset) {
		if (this.intfIp != intfIp) {
			this.intfIp = intfIp;
			if (!skipReset) {
				this.chgStatus = 16;
			}
		}
	}

	public int getIntfIpMsk() {
		return intfIpMsk;
	}

	public void setIntfIpMsk(int intfIpMsk) {
		setIntfIpMsk(intfIpMsk, false);
	}

	public void setIntfIpMsk(int intfIpMsk, boolean skipReset) {
		if (this.intfIpMsk != intfIpMsk) {
			this.intfIpMsk = intfIpMsk;
			if (!skipReset) {
				this.chgStatus = 32;
			}
		}
	}

	public int getIntfIpDefgw() {
		return intfIpDefgw;
	}

	public void setIntfIpDefgw(int intfIpDefgw) {
		setIntfIpDefgw(intfIpDefgw, false);
	}

	public void setIntfIpDefgw(int intfIpDefgw, boolean skipReset) {
		if (this.intfIpDefgw != intfIpDefgw) {
			this.intfIpDefgw = intfIpDefgw;
			if (!skipReset) {
				this.chgStatus = 64;
			}
		}
	}

	public byte getIntfPortNum() {
		return intfPortNum;
	}

	public void setIntfPortNum(byte intfPortNum) {
		setIntfPortNum(intfPortNum, false);
	}

	public void setIntfPortNum(byte intfPortNum, boolean skipReset) {
		if (this.intfPortNum != intfPortNum) {
			this.intfPortNum = intfPortNum;
			if (!skipReset) {
				this.chgStatus = 128;
			}
		}
	}

	/**
	 * @return the capacity
	 */
	public int getCapacity() {
		return capacity;
	}

	/**
	 * @param capacity
	 *            the capacity to set
	 */
	public void setCapacity(int capacity) {
		setCapacity(capacity, false);
	}

	/**
	 * @param capacity
	 *            the capacity to set
	 */
	public void setCapacity(int capacity, boolean skipReset) {
		if (this.capacity != capacity) {
			this.capacity = capacity;
			if (!skipReset) {
				this.chgStatus = 256;
			}

		}
	}

	public int getIntfSrvPriIp() {
		return intfSrvPriIp;
	}

	public void setIntfSrvPriIp(int intfSrvPriIp) {
		setIntfSrvPriIp(intfSrvPriIp, false);
	}

	public void setIntfSrvPriIp(int intfSrvPriIp, boolean skipReset) {
		if (this.intfSrvPriIp != intfSrvPriIp) {
			this.intfSrvPriIp = intfSrvPriIp;
			if (!skipReset) {
				this.chgStatus = 4;
			}
		}
	}

	public byte getGwRedundancyFlag() {
		return gwRedundancyFlag;
	}

	public void setGwRedundancyFlag(byte gwRedundancyFlag) {
		setGwRedundancyFlag(gwRedundancyFlag, false);
	}

	public void setGwRedundancyFlag(byte gwRedundancyFlag, boolean skipReset) {
		if (this.gwRedundancyFlag != gwRedundancyFlag) {
			this.gwRedundancyFlag = gwRedundancyFlag;
			if (!skipReset) {
				this.chgStatus = 2048;
			}
		}
	}

	public int getIntfSrvSecIp() {
		return intfSrvSecIp;
	}

	public void setIntfSrvSecIp(int intfSrvSecIp) {
		setIntfSrvSecIp(intfSrvSecIp, false);
	}

	public void setIntfSrvSecIp(int intfSrvSecIp, boolean skipReset) {
		if (this.intfSrvSecIp != intfSrvSecIp) {
			this.intfSrvSecIp = intfSrvSecIp;
			if (!skipReset) {
				this.chgStatus = 8;
			}
		}
	}

	public byte getGroupId() {
		return groupId;
	}

	public void setGroupId(byte groupId) {
		setGroupId(groupId, false);
	}

	public void setGroupId(byte groupId, boolean skipReset) {
		if (this.groupId != groupId) {
			this.groupId = groupId;
			if (!skipReset) {
				this.chgStatus = 1024;
			}
		}
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		setGroupName(groupName, false);
	}

	public void setGroupName(String groupName, boolean skipReset) {
		// A null current name always counts as a change. Otherwise equals decides, so assigning an
		// equal string does nothing and a null argument is stored as null.
		if (this.groupName == null || !this.groupName.equals(groupName)) {
			this.groupName = groupName;
			if (!skipReset) {
				this.chgStatus = 1;
			}
		}
	}

	public byte getIntfAddFlag() {
		return intfAddFlag;
	}

	public void setIntfAddFlag(byte intfAddFlag) {
		setIntfAddFlag(intfAddFlag, false);
	}

	/**
	 * Clears the flag without touching chgStatus, unlike setIntfAddFlag.
	 */
	public void resetIntfAddFlag() {
		intfAddFlag = DEFAULT_OPERATION;
	}

	public void setIntfAddFlag(byte intfAddFlag, boolean skipReset) {
		if (this.intfAddFlag != intfAddFlag) {
			this.intfAddFlag = intfAddFlag;
			if (!skipReset) {
				this.chgStatus = 512;
			}
		}
	}

	/**
	 * @return the chgStatus
	 */
	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * @param chgStatus
	 *            the chgStatus to set
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Called after a send. When the add flag is 0, meaning delete, every field except groupId goes
	 * back to its unset value. In all cases the add flag and change status are cleared. The int
	 * fields receive DEFAULT_OPERATION widened to -1.
	 */
	public void resetChgStatus() {
		if (getIntfAddFlag() == 0) {
			intfId = DEFAULT_OPERATION;
			intfIp = DEFAULT_OPERATION;
			intfIpMsk = DEFAULT_OPERATION;
			intfIpDefgw = DEFAULT_OPERATION;
			intfPortNum = DEFAULT_OPERATION;
			intfSrvPriIp = DEFAULT_OPERATION;
			intfSrvSecIp = DEFAULT_OPERATION;
			groupName = "";
			gwRedundancyFlag = DEFAULT_OPERATION;
			intfAddFlag = DEFAULT_OPERATION;
			capacity = 0;
		}

		resetIntfAddFlag();
		setChgStatus(0);

	}

	/**
	 * Appends this object's TLVs to insertTlvArray and writes them into tlvCreate's buffer.
	 * Returns false only when the buffer insert fails. Indexing starts at 0, so the list must be
	 * empty on entry, or get(k) would address older entries. Any exception, including an encoding
	 * error, is rethrown as an NmsException carrying only its message.
	 */
	public boolean createTlvs(int nodeIpAddr,
			ArrayList<InsertTlvStruct> insertTlvArray, TlvCreate tlvCreate,
			Connection con) throws NmsException {
		// for gateway
		byte tlvGs;
		tlvGs = tlvCreate.getGs();

		try {
			// With getGs() 0, a pending change produces just two TLVs, the header and a group byte
			// of 0. chgStatus is cleared afterwards even when nothing was sent.
			if (tlvGs == 0) {
				if (getChgStatus() != 0) {
					int k = 0;
					// Entry 0 is the header. Its length field is later set to the number of TLVs
					// that follow it in the same insert.
					insertTlvArray.add(new InsertTlvStruct());
					insertTlvArray.get(k).setTlvType(3997696);
					insertTlvArray.get(k).setTlvValueType((byte) 0);
					k++;
					insertTlvArray.add(new InsertTlvStruct());
					insertTlvArray.get(k).setTlvType(4000512);
					insertTlvArray.get(k).setTlvValueType((byte) 3);
					insertTlvArray.get(k).setBTlvValue((byte) 0);
					k++;

					insertTlvArray.add(new InsertTlvStruct());
					// The slot appended just above is not counted: numTlvs is k, which is 2 here,
					// so TlvInsert writes only entries 0 and 1.
					insertTlvArray.get(0).setTlvLen((short) k);

					short numTlvs = (short) k;
					TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),
							tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
							insertTlvArray, numTlvs, tlvCreate.getFirstTlv());

					if (!tlvInsert.startInsert()) {
						NmsLogManager
								.getLogger()
								.severe(
										"error inserting tlvs for gateway Server config "
												+ tlvCreate.getOffset()
												+ " numTlvs " + numTlvs);

						return false;
					}

					tlvCreate.setOffset(tlvInsert.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());
				}

				setChgStatus(0);

			}

			// With getGs() 1, nothing is written while chgStatus is 0. Unlike the 0 branch,
			// chgStatus is not cleared here.
			if (tlvGs == 1) {
				if (getChgStatus() == 0) {
					return true;
				}
				byte intfAddVal = getIntfAddFlag();
				int k = 0;
				insertTlvArray.add(new InsertTlvStruct());
				insertTlvArray.get(k).setTlvType(3997696);
				insertTlvArray.get(k).setTlvValueType((byte) 0);
				k++;
				insertTlvArray.add(new InsertTlvStruct());
				insertTlvArray.get(k).setTlvType(4000512);
				insertTlvArray.get(k).setTlvValueType((byte) 3);
				insertTlvArray.get(k).setBTlvValue(getGroupId());
				k++;

				// Pre-adds slot 2. It holds the group name when the add flag is 1 or 2, and
				// otherwise the add-flag TLV.
				insertTlvArray.add(new InsertTlvStruct());
				// full interface data is only sent on add or edit
				if ((intfAddVal == 1) || (intfAddVal == 2)) {
					insertTlvArray.get(k).setTlvType(3997952);
					insertTlvArray.get(k).setTlvValueType((byte) 7);
					insertTlvArray.get(k).setTlvLen((short) 32);
					String groupName = null;
					int grNameLen;
					groupName = getGroupName();
					// The TLV length is the UTF-8 byte count, while the 32 limit below counts
					// chars. "abc" gives length 3, and a 40-char name is cut to its first 32 chars
					// with length 32.
					grNameLen = groupName.getBytes("UTF-8").length;

					if (getGroupName().length() <= 32) {
						insertTlvArray.get(k).setStrTlvValue(getGroupName());
						insertTlvArray.get(k).setTlvLen((short) (grNameLen));
					} else {
						insertTlvArray.get(k).setStrTlvValue(
								getGroupName().substring(0, 32));
						insertTlvArray.get(k)
								.setTlvLen((short) 32);
					}
					k++;

					insertTlvArray.add(new InsertTlvStruct());
					insertTlvArray.get(k).setTlvType(4000768);
					insertTlvArray.get(k).setTlvValueType((byte) 3);
					insertTlvArray.get(k)
							.setBTlvValue(getGwRedundancyFlag());
					k++;

					insertTlvArray.add(new InsertTlvStruct());
					insertTlvArray.get(k).setTlvType(3998464);
					insertTlvArray.get(k).setTlvValueType((byte) 1);
					insertTlvArray.get(k).setITlvValue(getIntfSrvPriIp());
					k++;

					insertTlvArray.add(new InsertTlvStruct());
					insertTlvArray.get(k).setTlvType(3998720);
					insertTlvArray.get(k).setTlvValueType((byte) 1);
					insertTlvArray.get(k).setITlvValue(getIntfSrvSecIp());
					k++;

					insertTlvArray.add(new InsertTlvStruct());
					insertTlvArray.get(k).setTlvType(3998976);
					insertTlvArray.get(k).setTlvValueType((byte) 1);
					insertTlvArray.get(k).setITlvValue(getIntfIp());
					k++;

					insertTlvArray.add(new InsertTlvStruct());
					insertTlvArray.get(k).setTlvType(3999232);
					insertTlvArray.get(k).setTlvValueType((byte) 1);
					insertTlvArray.get(k).setITlvValue(getIntfIpMsk());
					k++;

					insertTlvArray.add(new InsertTlvStruct());
					insertTlvArray.get(k).setTlvType(3999488);
					insertTlvArray.get(k).setTlvValueType((byte) 1);
					insertTlvArray.get(k).setITlvValue(getIntfIpDefgw());
					k++;

					insertTlvArray.add(new InsertTlvStruct());
					insertTlvArray.get(k).setTlvType(3999744);
					insertTlvArray.get(k).setTlvValueType((byte) 3);
					insertTlvArray.get(k).setBTlvValue(getIntfPortNum());
					k++;

					insertTlvArray.add(new InsertTlvStruct());
					insertTlvArray.get(k).setTlvValueType((byte) 1);
					insertTlvArray.get(k).setTlvType(4000000);
					insertTlvArray.get(k).setITlvValue(getCapacity());
					k++;

					// Appends the slot that the add-flag TLV below fills, keeping index k valid
					// after the full block.
					insertTlvArray.add(new InsertTlvStruct());
				}

				insertTlvArray.get(k).setTlvType(4000256);
				insertTlvArray.get(k).setTlvValueType((byte) 3);
				insertTlvArray.get(k).setBTlvValue(getIntfAddFlag());
				k++;

				// Extra trailing slot, left outside numTlvs. The full form counts 12 TLVs after
				// the header and the short form 3, so entry 0's length is 12 or 3.
				insertTlvArray.add(new InsertTlvStruct());
				insertTlvArray.get(0).setTlvLen((short) k);

				short numTlvs = (short) k;
				TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(),
						tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
						insertTlvArray, numTlvs, tlvCreate.getFirstTlv());

				if (!tlvInsert.startInsert()) {
					NmsLogManager
							.getLogger()
							.severe(
									"error inserting tlvs for gateway Server config "
											+ tlvCreate.getOffset()
											+ " numTlvs " + numTlvs);

					return false;
				}

				tlvCreate.setOffset(tlvInsert.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());

				// ORs 0x400 into the change status of the object reached through getSc().getMm().
				// 0x400 is 1024, the same code setGroupId stores.
				tlvCreate.getSc().getMm().setChgStatus(
						tlvCreate.getSc().getMm().getChgStatus() | 0x400);

				// The database sync runs only after a successful buffer insert. Flags 1 and 2
				// rewrite the node's row, flag 0 removes it, and any other value, such as -1,
				// leaves it untouched.
				if ((getIntfAddFlag() == 1)
						|| (getIntfAddFlag() == 2)) {
					if (DbConnectionMgr.isUseDbFlag()) {
						insertIntoDb(con, nodeIpAddr);
					}
				} else if (getIntfAddFlag() == 0) {
					if (DbConnectionMgr.isUseDbFlag()) {
						deleteFromDb(con, nodeIpAddr);
					}
				}

			}

			return true;
		} catch (Exception e) {
			throw new NmsException(e.getMessage());
		}
	}

	/**
	 * Parse GW tlvs for UI modify
	 * 
	 * @param nodeIpAddr
	 *            node Ip Address
	 * @param exTlvArray
	 *            - extract arraylist from all modified sub group tlvs
	 * @param tlvParser
	 * @param con
	 * @throws NmsException
	 */
	public void parseTlvs(int nodeIpAddr,
			ArrayList<ExtractTlvStruct> exTlvArray, TlvParser tlvParser,
			Connection con) throws NmsException {
		String groupName = null;
		// Starts at 1 to skip entry 0, the header. Each case pulls its value from that entry's
		// buffer and stores it with skipReset true, so parsing never sets chgStatus.
		for (int k = 1; k < tlvParser.getNumTlvs(); k++) {
			switch (exTlvArray.get(k).getTlvType()) {
			case 4000512:
				setGroupId(exTlvArray.get(k).getEbb().removeByte(), true);
				NmsLogManager.getLogger().fine(
						"gs grpId is " + getGroupId() + "");
				break;
			case 3997952:
				// An empty name TLV carries no bytes, so nothing is read and the name becomes "".
				if (exTlvArray.get(k).getTlvLen() > 0) {
					groupName = exTlvArray.get(k).getEbb().removeString();
					setGroupName(groupName, true);
				} else {
					setGroupName("", true);
				}
				NmsLogManager.getLogger().fine("gs grpName is " + getGroupName());
				break;
			case 4000768:
				byte redundancyState = exTlvArray.get(k).getEbb().removeByte();
				setGwRedundancyFlag(redundancyState, true);
				NmsLogManager.getLogger().fine(
						"gs redundancyState is " + redundancyState);
				break;
			case 3999744:
				byte intfSrvPortNum = exTlvArray.get(k).getEbb().removeByte();
				setIntfPortNum(intfSrvPortNum, true);
				NmsLogManager.getLogger().fine(
						"gs intfSrvPortNum is " + intfSrvPortNum);
				break;
			case 3998464:
				int gwSrvPriIp = exTlvArray.get(k).getEbb().removeInt();
				setIntfSrvPriIp(gwSrvPriIp, true);
				NmsLogManager.getLogger().fine(
						"gs gwSrvPriIp is " + "0x"
								+ Integer.toHexString(gwSrvPriIp));
				break;
			case 3998720:
				int gwSrvSecIp = exTlvArray.get(k).getEbb().removeInt();
				setIntfSrvSecIp(gwSrvSecIp, true);
				NmsLogManager.getLogger().fine(
						"gs gwSrvSecIp is " + "0x"
								+ Integer.toHexString(gwSrvSecIp));
				break;
			case 3998976:
				int intfSrvIp = exTlvArray.get(k).getEbb().removeInt();
				setIntfIp(intfSrvIp, true);
				NmsLogManager.getLogger().fine(
						"gs gwSrvPriIp is " + "0x"
								+ Integer.toHexString(intfSrvIp));
				break;
			case 3999232:
				int intfSrvIpMsk = exTlvArray.get(k).getEbb().removeInt();
				setIntfIpMsk(intfSrvIpMsk, true);
				NmsLogManager.getLogger().fine(
						"gs intfSrvIpMsk is " + "0x"
								+ Integer.toHexString(intfSrvIpMsk));
				break;
			case 3999488:
				int intfSrvDefgw = exTlvArray.get(k).getEbb().removeInt();
				setIntfIpDefgw(intfSrvDefgw, true);
				NmsLogManager.getLogger().fine(
						"gs intfSrvDefgw is " + "0x"
								+ Integer.toHexString(intfSrvDefgw));
				break;
			case 4000000:
				int capacity = exTlvArray.get(k).getEbb().removeInt();
				setCapacity(capacity, true);
				NmsLogManager.getLogger().fine(
						"gs capacity is " + "0x" + (getCapacity()));
				break;
			// Any type without a case is only logged, including an add-flag or interface-id TLV,
			// and its value is left unread.
			default:
				NmsLogManager.getLogger().severe(
						"unknown sub-type in GATEWAY SERVER TLV");
			}
		} // end of for

		// Stores the parsed state on every call, whether or not any field changed. insertIntoDb
		// first deletes the old row.
		if (DbConnectionMgr.isUseDbFlag()) {
			insertIntoDb(con, nodeIpAddr);
		}
	}

	public boolean isValidGatewayIntf() {
		boolean isValid = false;

		// Valid only when an interface IP has been set to something other than -1 or 0 and the
		// group name is non-null and non-empty. intfIp 0 with the name "g1" gives false.
		if (getIntfIp() != DEFAULT_OPERATION && getIntfIp() != 0
				&& groupName != null && (groupName == null || (!groupName.equals("")))) {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * Removes every row for this node. Other errors from the statement are logged and rethrown
	 * with their cause.
	 */
	public void deleteFromDb(Connection dbConn, int nodeIpAddr)
			throws NmsException {
		try {
			PreparedStatement ps = dbConn
					.prepareStatement("delete from NewGatewayInterfaceConfig where "
							+ "nodeIpAddr = ?");

			ps.setInt(1, nodeIpAddr);
			ps.executeUpdate();
			ps.close();

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void insertIntoDb(Connection dbConn, int nodeIpAddr)
			throws NmsException {
		try {
			// delete old data
			deleteFromDb(dbConn, nodeIpAddr);

			// Writes one row per node, because the delete above runs first. chgStatus and
			// intfAddFlag are not stored, so a later queryDb leaves both as they were.
			PreparedStatement ps = dbConn
					.prepareStatement("insert into NewGatewayInterfaceConfig (nodeIpAddr, "
							+ "groupId, groupName, intfId, intfIp, intfIpMsk, intfIpDefgw, "
							+ "intfPortNum, capacity, "
							+ "intfSrvPriIp, intfSrvSecIp, gwRedundancyFlag)  "
							+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

			ps.setInt(1, nodeIpAddr);
			// Byte fields are widened with their sign, so an unset -1 is stored as -1.
			ps.setShort(2, groupId);
			ps.setString(3, groupName);
			ps.setInt(4, intfId);
			ps.setInt(5, intfIp);
			ps.setInt(6, intfIpMsk);
			ps.setInt(7, intfIpDefgw);
			ps.setShort(8, intfPortNum);
			ps.setInt(9, capacity);
			ps.setInt(10, intfSrvPriIp);
			ps.setInt(11, intfSrvSecIp);
			ps.setShort(12, gwRedundancyFlag);

			ps.executeUpdate();
			ps.close();

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Loads the node's row into the fields directly, leaving chgStatus unchanged. With no row,
	 * every field keeps its value. With several rows, the last one read wins.
	 */
	public void queryDb(Connection dbConn, int nodeIpAddr, int objectIdType)
			throws NmsException {
		try {
			PreparedStatement ps = dbConn
					.prepareStatement(
							"select groupId, groupName, intfId, intfIp, intfIpMsk, intfIpDefgw, intfPortNum, "
									+ "capacity, "
									+ "intfSrvPriIp, intfSrvSecIp, gwRedundancyFlag "
									+ "from NewGatewayInterfaceConfig where "
									+ "nodeIpAddr = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);

			ps.setInt(1, nodeIpAddr);

			ResultSet rs = ps.executeQuery();

			while (rs.next()) {
				// Columns are read as short and narrowed to byte. A stored 200 comes back as -56,
				// while -1 round-trips unchanged.
				intfId = (byte) rs.getShort("intfId");
				groupId = (byte) rs.getShort("groupId");
				groupName = (String) rs.getString("groupName");
				intfIp = (int) rs.getInt("intfIp");
				intfIpMsk = (int) rs.getInt("intfIpMsk");
				intfIpDefgw = (int) rs.getInt("intfIpDefgw");
				capacity = rs.getInt("capacity");
				intfPortNum = (byte) rs.getShort("intfPortNum");
				intfSrvPriIp = (int) rs.getInt("intfSrvPriIp");
				intfSrvSecIp = (int) rs.getInt("intfSrvSecIp");
				gwRedundancyFlag = (byte) rs.getShort("gwRedundancyFlag");

			}
			rs.close();
			ps.close();

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void updateDb(Connection dbConn, int nodeIpAddr) throws NmsException {

	}

	/**
	 * Object.clone copies every field, and the group name gets its own String instance. If cloning
	 * throws, the error is logged and null is returned.
	 */
	public NewGatewayInterfaceConfig getClone() {
		NewGatewayInterfaceConfig intf = null;

		try {
			intf = (NewGatewayInterfaceConfig) clone();

			if (groupName != null) {

				intf.groupName = new String(groupName);
			}

		} catch (Exception e) {
			Debug.error(e);
		}

		return intf;
	}
}
