/*
 * Holds a node's redundancy settings and moves them between the object, a TLV buffer and the
 * RedundancyConfig table. The two-argument setters set bit 1 of chgStatus when a value changes and
 * isRead is false. createTlvs emits nothing while chgStatus is 0; otherwise it builds a group
 * header plus value TLVs for a set request or one query TLV for a get request, inserts them at the
 * ControllerTlvCreate offset and advances that offset. parseTlvs reads reply sub-TLVs back with
 * isRead true, so nothing is marked, and then replaces the node's table row by delete and insert.
 * updateDb writes only what chgStatus marks, and queryDb loads the stored row.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.tlv.LeoGwControllerSysConfig;
import com.renrator.nms.ctrl.tlv.LeoSapControllerSysConfig;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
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

public class ControllerRedundancyConfig implements ControllerTlvConstants,
		Serializable, DbOperations {

	private byte redundancyState;

	private byte vrrpId;

	private byte gwServerType;

	private int priIpAddress;

	private int secIpAddress;

	private byte nodeType;

	/**
	 * Bit 1 marks an edit of redundancy state, VRRP id, gateway server type or either IP address;
	 * 0 means there is nothing to send or update. nodeType never touches it.
	 */
	private int chgStatus;

	/**
	 * Sets the "transient" attribute on the chgStatus property descriptor, which java.beans
	 * encoders check to leave that property out.
	 */
	public ControllerRedundancyConfig() {

		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(getClass());
			PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();

			for (int i = 0; i < props.length; i++) {
				PropertyDescriptor pd = props[i];
				if (pd.getName().equals("chgStatus")) {
					pd.setValue("transient", Boolean.TRUE);
				}
			}

		} catch (IntrospectionException e) {
			e.printStackTrace();
		}

	}

	public byte getRedundancyState() {
		return redundancyState;
	}

	/**
	 * A change is recorded only when the value really differs and isRead is false; parseTlvs
	 * passes true, so values read from the device are not counted as edits.
	 */
	public void setRedundancyState(byte redundancyState, boolean isRead) {
		if (this.redundancyState != redundancyState) {
			this.redundancyState = redundancyState;

			if (!isRead)
				chgStatus |= 1;

		}

	}

	/**
	 * The one-argument setters treat the value as an edit and mark chgStatus on change.
	 */
	public void setRedundancyState(byte redundancyState) {
		setRedundancyState(redundancyState, false);
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public boolean createTlvs(int nodeIpAddr, ArrayList<InsertTlvStruct> tlvs,
			ControllerTlvCreate cTc, Connection dbConn)
			throws ControllerException {
		// numTlvs counts filled entries including the header at index 0, and a blank entry is
		// appended ahead of each fill. For example, a set with bit 1 fills the header plus 5
		// values, so numTlvs is 6 while tlvs holds 7 entries.
		short numTlvs = 0;

		boolean retVal = true;

		// A gs other than 0 or 1 only adds the header and one blank entry to tlvs, inserts nothing
		// and returns true.
		byte gs = cTc.getGs();
		try {
			// An unchanged object returns true without touching tlvs.
			if (getChgStatus() == 0)
				return retVal;

			// redundancy config group TLV
			tlvs.add(new InsertTlvStruct());
			// Header entry; its length is filled in only once the number of sub-TLVs is known.
			tlvs.get(numTlvs).setTlvType(3801088);
			tlvs.get(numTlvs).setTlvValueType((byte) 0);
			numTlvs++;

			tlvs.add(new InsertTlvStruct());

			// 1 = set, 0 = get
			if (gs == 1) {
				SetLogManager.info("leo misc config changed on " + nodeIpAddr);

				if ((getChgStatus() & 1) != 0) {

					// gateway server type
					tlvs.get(numTlvs).setTlvType(3802368);
					tlvs.get(numTlvs).setTlvValueType((byte) 3);
					tlvs.get(numTlvs).setBTlvValue(getGwServerType());

					numTlvs++;

					// vrrp id
					tlvs.add(new InsertTlvStruct());
					tlvs.get(numTlvs).setTlvType(3801600);
					tlvs.get(numTlvs).setTlvValueType((byte) 3);
					tlvs.get(numTlvs).setBTlvValue(getVrrpId());

					numTlvs++;

					// primary ip address
					tlvs.add(new InsertTlvStruct());
					tlvs.get(numTlvs).setTlvType(3801856);
					tlvs.get(numTlvs).setTlvValueType((byte) 1);
					tlvs.get(numTlvs).setITlvValue(getPriIpAddress());

					numTlvs++;
					
					// secondary ip address
					tlvs.add(new InsertTlvStruct());
					tlvs.get(numTlvs).setTlvType(3802112);
					tlvs.get(numTlvs).setTlvValueType((byte) 1);
					tlvs.get(numTlvs).setITlvValue(getSecIpAddress());

					numTlvs++;

					// redundancy state
					tlvs.add(new InsertTlvStruct());
					tlvs.get(numTlvs).setTlvType(3801344);
					tlvs.get(numTlvs).setTlvValueType((byte) 3);
					tlvs.get(numTlvs).setBTlvValue(getRedundancyState());

					numTlvs++;

					tlvs.add(new InsertTlvStruct());

					// Also ORs 0x20000 into the chgStatus of the object returned by
					// cTc.getCSc().getCtrlMm().
					cTc.getCSc().getCtrlMm().setChgStatus(
							cTc.getCSc().getCtrlMm().getChgStatus()
									| 0x20000);

				}

				// Without bit 1 the header goes out alone with length 1.
				tlvs.get(0).setTlvLen(numTlvs);

				ControllerTlvInsert cTi = new ControllerTlvInsert(
						cTc.getBb(), cTc.getOffset(), cTc
								.getMaxBufLen(), tlvs, numTlvs,
						cTc.getFirstTlv());

				if (!cTi.startInsert()) {
					ControllerLogManager.severe("error inserting tlvs for "
							+ "Redundancy Config " + cTc.getOffset()
							+ " numTlvs " + numTlvs);
					return false;

				}

				// The end offset of the insert becomes both the next write offset and the buffer
				// length, so later inserts through cTc start after this block.
				cTc.setOffset(cTi.getOffsetLength());
				cTc.setLength(cTc.getOffset());

				// The set path leaves chgStatus as it is, and only the get path below clears it.
				// updateDb has to run while bit 1 is still set, or it returns early.
				if (DbConnectionMgr.isUseDbFlag()) {
					updateDb(dbConn, nodeIpAddr);
				}

			} else if (gs == 0) {

				// A get request sends only the redundancy state type, with value type 0 and no
				// value set.
				if ((getChgStatus() & 1) != 0) {

					tlvs.get(numTlvs).setTlvType(3801344);
					tlvs.get(numTlvs).setTlvValueType((byte) 0);

					numTlvs++;
					tlvs.add(new InsertTlvStruct());
				}

				tlvs.get(0).setTlvLen(numTlvs);
				ControllerTlvInsert cTi = new ControllerTlvInsert(
						cTc.getBb(), cTc.getOffset(), cTc
								.getMaxBufLen(), tlvs, numTlvs,
						cTc.getFirstTlv());

				// chgStatus is cleared only after a successful get insert.
				if (cTi.startInsert()) {
					cTc.setOffset(cTi.getOffsetLength());
					cTc.setLength(cTc.getOffset());
					setChgStatus(0);
				} else {
					ControllerLogManager
							.severe("error inserting tlvs for Hybrid VLAN Config "
									+ cTc.getOffset() + " numTlvs " + numTlvs);
					return false;
				}

			}

		} catch (Exception e) {
			// Any exception, including one from updateDb, is logged and rethrown as
			// ControllerException.
			ControllerLogManager.severe(e);
			throw new ControllerException(e.getMessage(), e);
		}
		return retVal;
	}

	public void parseTlvs(int nodeIpAddr, ArrayList<ExtractTlvStruct> tlvs,
			ControllerTlvParser cTp, Connection dbConn)
			throws ControllerException {
		// Entry 0 is skipped; the loop reads entries 1 through cTp.getNumTlvs() - 1.
		int subTlvNum = 1;

		// Any system config other than LeoGw or LeoSap is rejected before a TLV is read.
		if (!(cTp.getCSc() instanceof LeoGwControllerSysConfig)
				&& !(cTp.getCSc() instanceof LeoSapControllerSysConfig)) {
			throw new ControllerException(
					"Invalid Information being processed in Redundancy Config");
		}
		ControllerSysConfig cfg = cTp.getCSc();
		int debugInt;
		byte debugByte;

		for (int i = subTlvNum; i < cTp.getNumTlvs(); i++) {

			switch (tlvs.get(i).getTlvType()) {
			case 3801344: // redundancy state
				debugByte = tlvs.get(i).getEbb().removeByte();
				ControllerLogManager.fine("Redundancy State is " + debugByte);
				// Parsed values go into cfg.getRedundancyConfig(), which need not be this object,
				// and isRead true keeps its chgStatus unchanged.
				cfg.getRedundancyConfig().setRedundancyState(debugByte, true);
				break;

			case 3801600: // vrrp id
				debugByte = tlvs.get(i).getEbb().removeByte();
				ControllerLogManager.fine("Redundancy Vrrp Id is " + debugByte);
				cfg.getRedundancyConfig().setVrrpId(debugByte, true);
				break;

			case 3801856: // primary ip address
				debugInt = tlvs.get(i).getEbb().removeInt();
				ControllerLogManager.fine("Redundancy Pri Ip Address is "
						+ debugInt);
				cfg.getRedundancyConfig().setPriIpAddress(debugInt, true);
				break;

			case 3802112: // secondary ip address
				debugInt = tlvs.get(i).getEbb().removeInt();
				ControllerLogManager.fine("Redundancy Sec Ip Address is "
						+ debugInt);
				cfg.getRedundancyConfig().setSecIpAddress(debugInt, true);
				break;

			case 3802368: // gateway server type
				debugByte = tlvs.get(i).getEbb().removeByte();
				ControllerLogManager.fine("Redundancy Gateway Server State is "
						+ debugByte);
				cfg
						.getRedundancyConfig().setGwServerType(debugByte, true);
				break;

			case 3802624: // node type
				debugByte = tlvs.get(i).getEbb().removeByte();
				ControllerLogManager.fine("Redundancy node type is "
						+ debugByte);
				cfg.getRedundancyConfig().setNodeType(debugByte);
				break;

			// An unknown sub-type is logged and skipped, and later entries are still parsed.
			default:
				ControllerLogManager
						.severe("unknown sub-type in REDUNDANCY_CONFIG_TLV");
				break;

			}
		}// end of for
		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				cfg.getRedundancyConfig().insertIntoDb(dbConn, nodeIpAddr);
			}
		} catch (Exception e) {

			// Only the message of the cause is kept.
			throw new ControllerException(e.getMessage());
		}
	}

	/**
	 * Removes every RedundancyConfig row for the node address.
	 */
	public void deleteFromDb(Connection dbConn, int nodeIpAddr)
			throws NmsException {

		try {
			PreparedStatement pst = dbConn
					.prepareStatement("delete from RedundancyConfig where nodeIpAddr = ?");
			pst.setInt(1, nodeIpAddr);

			pst.executeUpdate();

			pst.close();

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}

	}

	/**
	 * Delete then insert leaves only the newly inserted row for the node; nodeType is not stored.
	 * Byte fields are widened by setShort with their sign, so -1 is stored as -1.
	 */
	public void insertIntoDb(Connection dbConn, int nodeIpAddr)
			throws NmsException {

		try {

			deleteFromDb(dbConn, nodeIpAddr);

			String insertSQL = "insert into RedundancyConfig (nodeIpAddr, "
					+ "redundancyState, vrrpId, priIpAddress, secIpAddress, gwServerType) values (?, ?, ?, ?, ?, ?)";

			PreparedStatement pst = dbConn.prepareStatement(insertSQL);

			pst.setInt(1, nodeIpAddr);
			pst.setShort(2, redundancyState);
			pst.setShort(3, vrrpId);
			pst.setInt(4, priIpAddress);
			pst.setInt(5, secIpAddress);
			pst.setShort(6, gwServerType);

			pst.executeUpdate();

			pst.close();

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}

	}

	/**
	 * Does nothing while chgStatus is 0. With bit 1 set all five columns are written as literals,
	 * and otherwise only dateTime changes. For example, state 2, VRRP id 5 and node 167772161 give
	 * "update RedundancyConfig set redundancyState =  2, vrrpId =  5, ... dateTime = ? where
	 * nodeIpAddr = 167772161".
	 */
	public void updateDb(Connection dbConn, int nodeIpAddr)
			throws NmsException {

		try {

			if (getChgStatus() == 0)
				return;

			StringBuffer updateSQL = new StringBuffer(
					"update RedundancyConfig set");

			if ((getChgStatus() & 1) != 0) {
				updateSQL.append(" redundancyState =  "
						+ redundancyState + ",");

				updateSQL.append(" vrrpId =  " + vrrpId + ",");
				updateSQL.append(" priIpAddress =  " + priIpAddress
						+ ",");
				updateSQL.append(" secIpAddress =  " + secIpAddress
						+ ",");
				updateSQL.append(" gwServerType =  " + gwServerType
						+ ",");
			}

			// dateTime always comes last, which is why every column clause above can end in a
			// comma.
			updateSQL.append(" dateTime = ?");

			updateSQL.append(" where nodeIpAddr = " + nodeIpAddr);

			PreparedStatement pst = dbConn.prepareStatement(updateSQL
					.toString());

			pst.setTimestamp(1, new Timestamp(Calendar.getInstance()
					.getTimeInMillis()));

			pst.executeUpdate();

			pst.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Loads the stored columns straight into the fields, bypassing the setters, so chgStatus stays
	 * as it was. With several rows the last one read wins, and with none the fields keep their
	 * values. Byte columns are read as shorts and narrowed back.
	 */
	public void queryDb(Connection dbConn, int nodeIpAddr, int nodeId)
			throws NmsException {

		try {

			PreparedStatement pst = dbConn.prepareStatement(
					"select  redundancyState, vrrpId, "
							+ "priIpAddress, secIpAddress, gwServerType from RedundancyConfig where nodeIpAddr = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			pst.setInt(1, nodeIpAddr);

			ResultSet rs = pst.executeQuery();
			while (rs.next()) {
				redundancyState = (byte) rs.getShort("redundancyState");
				vrrpId = (byte) rs.getShort("vrrpId");
				priIpAddress = rs.getInt("priIpAddress");
				secIpAddress = rs.getInt("secIpAddress");
				gwServerType = (byte) rs.getShort("gwServerType");
			}

			rs.close();

			pst.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}

	}

	public byte getVrrpId() {
		return vrrpId;
	}

	public void setVrrpId(byte vrrpId, boolean isRead) {
		if (this.vrrpId != vrrpId) {
			this.vrrpId = vrrpId;
			if (!isRead)
				chgStatus |= 1;

		}

	}

	public void setVrrpId(byte vrrpId) {
		setVrrpId(vrrpId, false);
	}

	public int getPriIpAddress() {
		return priIpAddress;
	}

	public void setPriIpAddress(int priIpAddress, boolean isRead) {
		if (this.priIpAddress != priIpAddress) {
			this.priIpAddress = priIpAddress;

			if (!isRead)
				chgStatus |= 1;

		}
	}

	public void setPriIpAddress(int priIpAddress) {
		setPriIpAddress(priIpAddress, false);
	}

	public byte getGwServerType() {
		return gwServerType;
	}

	public void setGwServerType(byte gwServerType, boolean isRead) {
		if (this.gwServerType != gwServerType) {
			this.gwServerType = gwServerType;
			if (!isRead)
				chgStatus |= 1;

		}
	}

	public void setGwServerType(byte gwServerType) {
		setGwServerType(gwServerType, false);
	}

	public int getSecIpAddress() {
		return secIpAddress;
	}

	public void setSecIpAddress(int secIpAddress, boolean isRead) {
		if (this.secIpAddress != secIpAddress) {
			this.secIpAddress = secIpAddress;
			if (!isRead)
				chgStatus |= 1;

		}
	}

	public void setSecIpAddress(int secIpAddress) {
		setSecIpAddress(secIpAddress, false);
	}

	public byte getNodeType() {
		return nodeType;
	}

	/**
	 * Set without change tracking; nodeType is only read from TLVs and is neither sent by
	 * createTlvs nor stored by insertIntoDb.
	 */
	public void setNodeType(byte type) {
		this.nodeType = type;
	}
}
