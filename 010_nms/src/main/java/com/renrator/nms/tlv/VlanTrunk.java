/*
 * Holds one interface's VLAN trunk settings (trunk, management id and flag, native VLAN id), keyed
 * by ifIndex, and moves them between a VlanTrunk database table and TLV buffers. Setters called
 * with fromDb false set bit 2 of chgStatus only when the value really changes. createTlvs encodes
 * TLVs only while chgStatus is non-zero, then either clears it or persists through updateDb.
 * parseTlvs goes the other way: it writes decoded values into an element of the array returned by
 * getSc().getVt(), using fromDb true so they raise no change bits, then replaces that interface's
 * database row through insertIntoDb.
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

public class VlanTrunk implements TlvConstants, Serializable, DbOperations,
		TlvCreateParseOperations {
	private byte ifIndex;
	private byte trunk;
	private short mgmtId;
	private byte mgmtFlag;
	private short nativeVlanId;
	/**
	 * Bitmask of pending edits. The setters here only OR in 2, but any non-zero value makes
	 * createTlvs and updateDb act; setChgStatus can overwrite the whole mask.
	 */
	private int chgStatus;

	public VlanTrunk() {

		// ifIndex starts at -1 and nativeVlanId at 1; chgStatus starts at 0, so a new object has
		// no pending changes.
		ifIndex = -1;
		trunk = 0;
		mgmtId = 0;
		mgmtFlag = 0;
		nativeVlanId = 1;
		chgStatus = 0;

		// keep chgStatus out of bean persistence
		try {
			// Runs on every construction; an IntrospectionException is only printed, so the object
			// is still built with its defaults.
			BeanInfo bi = Introspector.getBeanInfo(getClass());
			PropertyDescriptor[] pdArray = bi.getPropertyDescriptors();
			for (int i = 0; i < pdArray.length; i++) {
				PropertyDescriptor d = (PropertyDescriptor) pdArray[i];
				String name = d.getName();
				if (name.equals("chgStatus")) {
					d.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException ex) {
			ex.printStackTrace();
		}
	}

	public byte getTrunk() {
		return trunk;
	}

	/**
	 * Only a different value changes anything. With trunk 0, setTrunk(1, false) turns chgStatus 0
	 * into 2, and a second setTrunk(1, false) leaves it at 2. fromDb true stores the value without
	 * marking it for sending.
	 */
	public void setTrunk(byte trunk, boolean fromDb) {
		if (trunk != this.trunk) {
			this.trunk = trunk;
			if (!fromDb) {
				chgStatus |= 2;
			}
		}
	}

	/**
	 * One-argument form treats the value as a local edit, so it may set bit 2.
	 */
	public void setTrunk(byte trunk) {
		setTrunk(trunk, false);
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public byte getMgmtFlag() {
		return mgmtFlag;
	}

	public void setMgmtFlag(byte mgmtFlag, boolean fromDb) {
		if (mgmtFlag != this.mgmtFlag) {
			this.mgmtFlag = mgmtFlag;
			if (!fromDb) {
				chgStatus |= 2;
			}
		}
	}

	public void setMgmtFlag(byte mgmtFlag) {
		setMgmtFlag(mgmtFlag, false);
	}

	public short getMgmtId() {
		return mgmtId;
	}

	public void setMgmtId(short mgmtId, boolean fromDb) {
		if (mgmtId != this.mgmtId) {
			this.mgmtId = mgmtId;
			if (!fromDb) {
				chgStatus |= 2;
			}
		}
	}

	public void setMgmtId(short mgmtId) {
		setMgmtId(mgmtId, false);
	}

	/**
	 * Replaces the whole mask; createTlvs calls it with 0 to clear pending edits once they are
	 * encoded.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public byte getIfIndex() {
		return ifIndex;
	}

	/**
	 * Changing the key alone never sets chgStatus, so it never triggers TLV output by itself.
	 */
	public void setIfIndex(byte ifIndex) {
		this.ifIndex = ifIndex;
	}

	/**
	 * Removes the row matched by node address and ifIndex; the byte key is widened to short for
	 * the column. Any failure is logged and rethrown as NmsException.
	 */
	public void deleteFromDb(Connection conn, int ipAddr) throws NmsException {

		try {
			PreparedStatement pstmt = conn
					.prepareStatement("delete from VlanTrunk where nodeIpAddr = ? and ifIndex = ?");
			pstmt.setInt(1, ipAddr);
			pstmt.setShort(2, ifIndex);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw (new NmsException(e.getMessage(), e));
		}
	}

	/**
	 * Deletes first so that a repeated parse of the same interface replaces its row rather than
	 * adding a second one. Byte fields go through setShort and keep their sign, e.g. -1 is stored
	 * as -1, which queryDb narrows back with a (byte) cast.
	 */
	public void insertIntoDb(Connection conn, int ipAddr) throws NmsException {
		try {
			deleteFromDb(conn, ipAddr);

			PreparedStatement pstmt = conn
					.prepareStatement("insert into VlanTrunk (nodeIpAddr, ifIndex, trunk, mId, mFlag, nativeVlanId) values (?, ?, ?, ?, ?, ?)");
			pstmt.setInt(1, ipAddr);
			pstmt.setShort(2, ifIndex);
			pstmt.setShort(3, trunk);
			pstmt.setShort(4, mgmtId);
			pstmt.setShort(5, mgmtFlag);
			pstmt.setShort(6, nativeVlanId);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw (new NmsException(e.getMessage(), e));
		}
	}

	/**
	 * Does nothing while chgStatus is 0. The UPDATE also stamps dateTime with the current time,
	 * and it only changes an existing row: with no matching row, zero rows are updated.
	 */
	public void updateDb(Connection conn, int ipAddr) throws NmsException {
		try {
			if (chgStatus != 0) {
				PreparedStatement pstmt = conn
						.prepareStatement("update VlanTrunk set trunk = ?, mId = ?, mFlag = ?, nativeVlanId = ?, dateTime = ? where nodeIpAddr = ? and ifIndex = ?");

				pstmt.setShort(1, trunk);
				pstmt.setShort(2, mgmtId);
				pstmt.setShort(3, mgmtFlag);
				pstmt.setShort(4, nativeVlanId);
				pstmt.setTimestamp(5, new Timestamp(Calendar.getInstance()
						.getTimeInMillis()));
				pstmt.setInt(6, ipAddr);
				pstmt.setShort(7, ifIndex);
				pstmt.executeUpdate();
				pstmt.close();
			}
		} catch (Exception e) {
			Debug.error(e);
			throw (new NmsException(e.getMessage(), e));
		}
	}

	/**
	 * Matches on the index argument, not the ifIndex field. If no row matches, every field keeps
	 * its current value; if several match, the last row read wins.
	 */
	public void queryDb(Connection conn, int ipAddr, int index)
			throws NmsException {

		try {
			PreparedStatement pstmt = conn
					.prepareStatement(
							"select ifIndex, trunk, mId, mFlag, nativeVlanId from VlanTrunk where nodeIpAddr = ? and ifIndex = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, ipAddr);
			pstmt.setShort(2, (short) index);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				ifIndex = (byte) rs.getShort(1);
				trunk = (byte) rs.getShort(2);
				mgmtId = rs.getShort(3);
				mgmtFlag = (byte) rs.getShort(4);
				nativeVlanId = rs.getShort(5);
			}
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw (new NmsException(e.getMessage(), e));
		}
	}

	/**
	 * This overload adds no TLVs and always reports success.
	 */
	public boolean createTlvs(int type, ArrayList<InsertTlvStruct> TlvInsertArr, TlvCreate tlvCreateObj, Connection db) throws NmsException
	{
		return true;
	}
	
	/**
	 * Entries are addressed by i from 0, so TlvInsertArr must arrive empty. Each step fills slot i
	 * and then appends a spare slot, which leaves one unused entry at the end. With bit 2 set and
	 * the native VLAN allowed, the order is header, ifIndex, mgmtId, mgmtFlag, nativeVlanId,
	 * trunk, so i ends at 6. Without the native VLAN it ends at 5. With a non-zero mask but bit 2
	 * clear, only header and ifIndex are sent, so i ends at 2.
	 */
	public boolean createTlvs(int ipAddr, ArrayList<InsertTlvStruct> TlvInsertArr, TlvCreate tlvCreateObj, Connection db, int ifIndex) throws NmsException {
		boolean status = true;
		short i = 0;
		// gs value 0 clears chgStatus after encoding; 1 logs, marks the getMm() object and may
		// write to the database; any other value leaves chgStatus as it is.
		byte gsFlag = tlvCreateObj.getGs();
		
		if (getChgStatus() != 0) {
			if (gsFlag == 1) {
				SetLogManager.info("VLAN Trunk config changed on " + ipAddr);
			}

			TlvInsertArr.add(new InsertTlvStruct());
			
			// Header entry with value type 0; its length field is set at the end to the entry
			// count i.
			TlvInsertArr.get(i).setTlvType(2097152);
			TlvInsertArr.get(i).setTlvValueType((byte) 0);
			i++;
			
			TlvInsertArr.add(new InsertTlvStruct());
			TlvInsertArr.get(i).setTlvType(2097408);
			TlvInsertArr.get(i).setTlvValueType((byte) 3);
			// Encodes the ifIndex argument, not the field.
			TlvInsertArr.get(i).setBTlvValue((byte)ifIndex);
			i++;
			
			TlvInsertArr.add(new InsertTlvStruct());

			if ((getChgStatus() & 2) != 0) {
				TlvInsertArr.get(i).setTlvType(2097920);
				TlvInsertArr.get(i).setTlvValueType((byte) 2);
				TlvInsertArr.get(i).setSTlvValue(getMgmtId());
				i++;
				
				TlvInsertArr.add(new InsertTlvStruct());
				
				TlvInsertArr.get(i).setTlvType(2098176);
				TlvInsertArr.get(i).setTlvValueType((byte) 3);
				TlvInsertArr.get(i).setBTlvValue((byte)getMgmtFlag());
				i++;

				TlvInsertArr.add(new InsertTlvStruct());

				// native VLAN id is only sent to nodes that support it
				if (tlvCreateObj.getSc().getOc().getTlvVersion() >= 4 && 
					NodeSysConfig.checkTlvVersionAndNodeType(tlvCreateObj.getSc().getOc().getTlvVersion(),
							tlvCreateObj.getSc().getOc().getTlvProdId()) == 2) {
					TlvInsertArr.get(i).setTlvType(2098432);
					TlvInsertArr.get(i).setTlvValueType((byte) 2);
					TlvInsertArr.get(i).setSTlvValue((short)getNativeVlanId());
					i++;

					TlvInsertArr.add(new InsertTlvStruct());
				}

				TlvInsertArr.get(i).setTlvType(2097664);
				TlvInsertArr.get(i).setTlvValueType((byte) 3);
				TlvInsertArr.get(i).setBTlvValue((byte)getTrunk());
				i++;
				
				TlvInsertArr.add(new InsertTlvStruct());
			}

			TlvInsertArr.get(0).setTlvLen(i);
			
			// Writes the first i entries at the creator's current offset. On success, both offset
			// and length move to the end of the written data.
			TlvInsert tlvInsert = new TlvInsert(tlvCreateObj.getBb(),
					tlvCreateObj.getOffset(), tlvCreateObj.getMaxBufLen(),
					TlvInsertArr, i, tlvCreateObj.getFirstTlv());
			if (!(tlvInsert.startInsert())) {
				NmsLogManager.getLogger().severe(
						"error inserting tlvs for vlan trunk "
								+ tlvCreateObj.getOffset() + " numTlvs " + i);
				// On failure chgStatus is left untouched, so the edits stay pending.
				return false;
			}
			else
			{
				tlvCreateObj.setOffset(tlvInsert.getOffsetLength());
				tlvCreateObj.setLength(tlvCreateObj.getOffset());
			}
			if (gsFlag == 0) {
				this.setChgStatus(0);
			} else if (gsFlag == 1) {
				// ORs 8 into the getMm() object's status while keeping its other bits.
				tlvCreateObj.getSc().getMm().setChgStatus(tlvCreateObj.getSc().getMm().getChgStatus() | 8);

				if (DbConnectionMgr.isUseDbFlag()) {
					// Runs while chgStatus is still non-zero, so updateDb's guard passes. In this
					// branch chgStatus is not cleared afterwards.
					updateDb(db, ipAddr);
				}
			}
		}

		return status;
	}

	/**
	 * Entry 0 (the header) is skipped. The ifIndex sub-TLV must come before the others, because
	 * its value selects the array element they write to. The values arrive with fromDb true, so
	 * they set no change bits. After the loop, the element at the last index seen is written to
	 * the database.
	 */
	public void parseTlvs(int ipAddr, ArrayList<ExtractTlvStruct> TlvExtractArr, TlvParser tlvParseObj, Connection db) throws NmsException {
		int j;
		byte index = -1;
		for (j = 1; j < tlvParseObj.getNumTlvs(); j++) {
			switch (TlvExtractArr.get(j).getTlvType()) {

			case 2097408:
				// The byte is used directly as the array subscript and is also stored as that
				// element's ifIndex.
				index = TlvExtractArr.get(j).getEbb().removeByte();
				tlvParseObj.getSc().getVt()[index].setIfIndex(index);
				NmsLogManager.getLogger().fine("vtrunk idx is " + index);
				break;

			case 2097664:
				tlvParseObj.getSc().getVt()[index].setTrunk(TlvExtractArr.get(j).getEbb().removeByte(), true);
				NmsLogManager.getLogger().fine(
						"vtrunk trunk is " + tlvParseObj.getSc().getVt()[index].getTrunk());
				break;

			case 2097920:
				tlvParseObj.getSc().getVt()[index].setMgmtId(TlvExtractArr.get(j).getEbb().removeShort(), true);
				NmsLogManager.getLogger().fine(
						"vtrunk mgmtId is " + tlvParseObj.getSc().getVt()[index].getMgmtId());
				break;

			case 2098176:

				tlvParseObj.getSc().getVt()[index].setMgmtFlag(TlvExtractArr.get(j).getEbb().removeByte(), true);
				NmsLogManager.getLogger().fine(
						"vtrunk mgmtFlag is " + tlvParseObj.getSc().getVt()[index].getMgmtFlag());
				break;

			case 2098432:

				tlvParseObj.getSc().getVt()[index].setNativeVlanId(TlvExtractArr.get(j).getEbb().removeShort(), true);
				NmsLogManager.getLogger().fine(
						"vtrunk nativeId is " + tlvParseObj.getSc().getVt()[index].getNativeVlanId());
				break;

			default:
				NmsLogManager.getLogger().severe(
						"unknown sub-type in VTRUNK_TLV");
				break;
			}
		}

		if (DbConnectionMgr.isUseDbFlag()) {
			tlvParseObj.getSc().getVt()[index].insertIntoDb(db, ipAddr);
		}

	}


	public short getNativeVlanId() {
		return nativeVlanId;
	}
	/**
	 * Same rule as the other setters: an unchanged value or fromDb true leaves chgStatus alone.
	 */
	public void setNativeVlanId(short nativeVlanId, boolean fromDb) {
		if (nativeVlanId != this.nativeVlanId) {
			this.nativeVlanId = nativeVlanId;
			if (!fromDb) {
				chgStatus |= 2;
			}
		}
	}

	public void setNativeVlanId(short nativeVlanId) {
		setNativeVlanId(nativeVlanId, false);
	}
}
