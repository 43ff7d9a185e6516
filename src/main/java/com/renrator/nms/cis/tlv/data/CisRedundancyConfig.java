/*
 * Holds one device's redundancy settings (state, group id, FMC type, primary and secondary IP
 * addresses) and moves them between TLV messages and the CisRedundancyConfig database table. Local
 * edits through the setters raise bit 0 of chgStatus, and createTlvs reads that bit to decide
 * which sub-TLVs to append to the shared CisTlvCreate buffer. parseTlvs works the other way: it
 * reads sub-TLVs from a CisTlvParser into the system config's redundancy object without raising
 * the bit, then rewrites the database row. Writes to the database happen only when
 * DbConnectionMgr.isUseDbFlag() is true.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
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

public class CisRedundancyConfig implements CisTlvConstants,Serializable,DbOperations {

	private byte redundancyState;
	private short grpId;
	private byte fmcType;
	private int priIpAddress;
	private int secIpAddress;
	private byte nodeType;
	/**
	 * Bitmask of pending local changes; the setters here only ever raise bit 0 (value 1), which
	 * covers all five fields together, and 0 means nothing to send.
	 */
	private int chgStatus;

	/**
	 * Marks the chgStatus property descriptor with transient=TRUE, which java.beans.XMLEncoder
	 * honours by skipping that property; introspection failure is only printed.
	 */
	public CisRedundancyConfig() {
		try {
			// keep chgStatus out of bean persistence
			BeanInfo beanInfo = Introspector.getBeanInfo(getClass());
			PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();
			for (int i = 0; i < props.length; i++) {
				PropertyDescriptor pd = props[i];
				if (pd.getName().equals("chgStatus")) {
					pd.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException ex) {
			ex.printStackTrace();
		}
	}
	
	public byte getRedundancyState() {
		return redundancyState;
	}
	
	/**
	 * The bit is raised only when the value really differs and the call is not from TLV parsing,
	 * so setting 2 over an existing 2, or loading from the device, leaves nothing pending.
	 */
	public void setRedundancyState(byte redundancyState,boolean fromTlv) {
		if (this.redundancyState != redundancyState) {
			this.redundancyState = redundancyState;
			if (!fromTlv) {
				chgStatus |= 1 << 0;
			}
		}
	}
	
	public void setRedundancyState(byte redundacyState) {
		setRedundancyState(redundacyState, false);
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Replaces the whole mask; createTlvs passes 0 here to clear pending changes after a get.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	

	/**
	 * Returns true without touching tlvs when no change is pending. Otherwise index 0 is a
	 * container whose length is cnt, and a blank struct is always appended after each filled
	 * entry, so the list ends with one unused slot. With bit 0 set, set mode gives cnt 7
	 * (container plus six entries) and get mode gives cnt 2.
	 */
	public boolean createTlvs(int id, ArrayList<InsertTlvStruct> tlvs,CisTlvCreate create,Connection conn) throws CisException {
		// Per the branch comments, 1 packs values (set) and 0 requests them (get); any other value
		// adds the two initial entries and falls through to return true.
		byte gsMode = create.getGs();
		
		try {
			if (getChgStatus() == 0)
				return true;// nothing to insert

			// first tlv is the container for the sub tlvs
			int cnt = 0;
			tlvs.add(new InsertTlvStruct());
			tlvs.get(cnt).setTlvType(4128768);
			tlvs.get(cnt).setTlvValueType((byte) 0);
			cnt++;
			tlvs.add(new InsertTlvStruct());

			if (gsMode == 1) { /* pack */
				SetLogManager.info("mira misc config changed on "+id);

				if ((getChgStatus() & 1) != 0) {
					
//					FMCTYPE
					tlvs.get(cnt).setTlvType(4130048);
					tlvs.get(cnt).setTlvValueType((byte) 3);
					tlvs.get(cnt).setBTlvValue(getFmcType());
					cnt++;
					tlvs.add(new InsertTlvStruct());
					
//					GRPID
					tlvs.get(cnt).setTlvType(4129280);
					tlvs.get(cnt).setTlvValueType((byte) 3);
					// Narrowed to one byte, so a group id of 300 is sent as 44; parseTlvs masks it
					// back into the range 0..255.
					tlvs.get(cnt).setBTlvValue((byte)getGrpId());
					cnt++;
					tlvs.add(new InsertTlvStruct());
					
//					SBEIPADDR
					tlvs.get(cnt).setTlvType(4129536);
					tlvs.get(cnt).setTlvValueType((byte) 1);
					tlvs.get(cnt).setITlvValue(getPriIpAddress());
					cnt++;
					tlvs.add(new InsertTlvStruct());
					
					
//					SBEIPADDR
					tlvs.get(cnt).setTlvType(4129536);
					tlvs.get(cnt).setTlvValueType((byte) 1);
					tlvs.get(cnt).setITlvValue(getPriIpAddress());
					cnt++;
					tlvs.add(new InsertTlvStruct());
					
//					PBEIPADDR
					tlvs.get(cnt).setTlvType(4129792);
					tlvs.get(cnt).setTlvValueType((byte) 1);
					tlvs.get(cnt).setITlvValue(getSecIpAddress());
					cnt++;
					tlvs.add(new InsertTlvStruct());
					
//					REDUNDANCY_STATE
					tlvs.get(cnt).setTlvType(4129024);
					tlvs.get(cnt).setTlvValueType((byte) 3);
					tlvs.get(cnt).setBTlvValue(getRedundancyState());
					cnt++;
					tlvs.add(new InsertTlvStruct());

					// mark the redundancy change on the MM config
					create.getCSc().getCisMm().setChgStatus(create.getCSc().getCisMm().getChgStatus()|0x30000); 
					
				
				}
				tlvs.get(0).setTlvLen((short) cnt);
				// Writes cnt entries into the create buffer from its current offset, bounded by
				// its maximum length.
				CisTlvInsert insert = new CisTlvInsert(create.getBb(), create.getOffset(), create
						.getMaxBufLen(), tlvs, (short) cnt,create.getFirstTlv());
				if (insert.startInsert()) {
					// Moving the offset lets the next config's TLVs follow these; the total length
					// tracks the same position.
					create.setOffset(insert.getOffsetLength());// starting next tlvs on
					// next offset
					create.setLength(create.getOffset());
					
					// updateDb builds its SQL from chgStatus, so it must run while the mask is
					// still set.
					if(DbConnectionMgr.isUseDbFlag())
					updateDb(conn,id);
					return true;
				} else {
					CisLogManager.severe("error inserting tlvs for Redundancy Config "
							+ create.getOffset() + " numTlvs " + cnt);
					return false;
				}
			} else if (gsMode == 0) {/* get */


				if ((getChgStatus() & 1) != 0) {
//					REDUNDANCY_STATE
					
					tlvs.get(cnt).setTlvType(4129024);
					// A get sends only the type with value type 0 and no value.
					tlvs.get(cnt).setTlvValueType((byte) 0);
					cnt++;
					tlvs.add(new InsertTlvStruct());
					
				}
				
				tlvs.get(0).setTlvLen((short) cnt);
				CisTlvInsert insert = new CisTlvInsert(create.getBb(), create.getOffset(), create
						.getMaxBufLen(), tlvs, (short) cnt,create.getFirstTlv());
				if (insert.startInsert()) {
					create.setOffset(insert.getOffsetLength());// starting next tlvs on
					// next offset
					create.setLength(create.getOffset());
					// Clearing after a successful get stops the same request from repeating on the
					// next cycle.
					setChgStatus(0);
					
					return true;
				} else {
					CisLogManager.severe("error inserting tlvs for Hybrid VLAN Config "
							+ create.getOffset() + " numTlvs " + cnt);
					return false;
				}
			}

		} catch (Exception e) {
			// Every failure, including insert or buffer errors, is logged and rethrown as
			// CisException with the original cause.
			CisLogManager.severe(e);
		    throw new CisException(e.getMessage(), e);
		}
		return true;

	}
	
	/**
	 * Starts at offset 1 to skip the container and walks up to parser.getNumTlvs(). Values go into
	 * cConfig.getRedundancyConfig(), which may be another object than this one, with fromTlv true
	 * so no change is marked. Unknown sub-types are logged and skipped.
	 */
	public void parseTlvs(int uniqueid, ArrayList<ExtractTlvStruct> tlvs,
			CisTlvParser parser, Connection conn) throws CisException {
		int offset = 1;
		CisSysConfig cConfig = parser.getCSc();
		// skip the first (container) tlv
		while (offset < parser.getNumTlvs()) {
			switch (tlvs.get(offset).getTlvType()) {

				case 4129024: {
					byte redundancyState = tlvs.get(offset).getEbb().removeByte();
					CisLogManager.fine("Cis Redundancy State is " + redundancyState);
					cConfig.getRedundancyConfig().setRedundancyState(redundancyState, true);
				 }
					break;
				case 4129280: {
					// Masking with 0xff keeps the byte unsigned, so a raw 0xFF becomes 255 rather
					// than -1.
					short grpId = (short)(tlvs.get(offset).getEbb().removeByte() & 0xff);
					CisLogManager.fine("Cis Redundancy Group Id is " + grpId);
					cConfig.getRedundancyConfig().setGrpId(grpId, true);
				 }
					break;
				case 4130048: {
					byte fmcType = tlvs.get(offset).getEbb().removeByte();
					CisLogManager.fine("Cis Redundancy State is " + fmcType);
					cConfig.getRedundancyConfig().setFmcType(fmcType, true);
				 }
					break;
				case 4129536: {
					int sbeIpAddress = tlvs.get(offset).getEbb().removeInt();
					CisLogManager.fine("Cis Redundancy Pri Ip Address is " + sbeIpAddress);
					cConfig.getRedundancyConfig().setPriIpAddress(sbeIpAddress, true);
				 }
					break;
				case 4129792: {
					int pbeIpAddress = tlvs.get(offset).getEbb().removeInt();
					CisLogManager.fine("Cis Redundancy Sec Ip Address is " + pbeIpAddress);
					cConfig.getRedundancyConfig().setSecIpAddress(pbeIpAddress, true);
				 }
					break;
				default:
					CisLogManager.severe("unknown sub-type in REDUNDANCY_CONFIG_TLV");
						
					break;

			}
			offset++;
		}
		try {
			if(DbConnectionMgr.isUseDbFlag())
				cConfig.getRedundancyConfig().insertIntoDb(conn, uniqueid);			
		} catch (Exception e) {
			 throw new CisException(e.getMessage());
		}
		

	}
	
	/**
	 * Removes every row for this unique id; insertIntoDb relies on this.
	 */
	public void deleteFromDb(Connection conn, int id) throws NmsException {
		try {
			PreparedStatement pstmt = conn
					.prepareStatement("delete from CisRedundancyConfig where cUniqueId = ?");
			pstmt.setInt(1, id);
			pstmt.executeUpdate();
			pstmt.close();

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);

		}
	}

	/**
	 * Delete then insert, so repeated calls leave one row per id. Byte fields widen to short with
	 * their sign kept (byte -1 is stored as -1). nodeType and chgStatus are not stored.
	 */
	public void insertIntoDb(Connection conn, int id) throws NmsException {

		try {
			deleteFromDb(conn, id);
			PreparedStatement pstmt = conn
					.prepareStatement("insert into CisRedundancyConfig (cUniqueId, redundancyState, grpId, priIpAddress, secIpAddress, fmcType) values (?, ?, ?, ?, ?, ?)");
			pstmt.setInt(1, id);
			pstmt.setShort(2,(short) redundancyState);
			pstmt.setShort(3, grpId);
			pstmt.setInt(4, priIpAddress);
			pstmt.setInt(5, secIpAddress);
			pstmt.setShort(6,(short) fmcType);
			pstmt.executeUpdate();
			pstmt.close();

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Does nothing when the mask is 0. With bit 0 set, it writes all five columns as literal
	 * numbers, for example "update CisRedundancyConfig set redundancyState = 1, grpId = 5, ...
	 * fmcType = 2, dateTime = ? where cUniqueId = 7". With only other bits set, just dateTime is
	 * updated. The timestamp is the only bound parameter.
	 */
	public void updateDb(Connection conn, int id) throws NmsException {
		try {
			if (getChgStatus() != 0) {
				StringBuffer sqlQuery = new StringBuffer("update CisRedundancyConfig set");

				if ((getChgStatus() & 1) != 0) {

					sqlQuery.append(" redundancyState =  "+redundancyState+",");

					sqlQuery.append(" grpId =  "+grpId+",");

					sqlQuery.append(" priIpAddress =  "+priIpAddress+",");

					sqlQuery.append(" secIpAddress =  "+secIpAddress+",");

					sqlQuery.append(" fmcType =  "+fmcType+",");
				}
				sqlQuery.append(" dateTime = ? where cUniqueId = " + id);
				PreparedStatement pstmt = conn.prepareStatement(sqlQuery.toString());
				pstmt.setTimestamp(1, new Timestamp(Calendar.getInstance()
						.getTimeInMillis()));
				pstmt.executeUpdate();
				pstmt.close();

			}

		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
	/**
	 * 1004 and 1007 are the JDBC ResultSet.TYPE_SCROLL_INSENSITIVE and CONCUR_READ_ONLY. If
	 * several rows match, the last one wins; no row leaves the fields unchanged. chgStatus is
	 * never touched.
	 */
	public void queryDb(Connection conn, int id, int PortSlot) throws NmsException {
		try {
			PreparedStatement pstmt = conn
					.prepareStatement("select  redundancyState, grpId, priIpAddress, secIpAddress, fmcType" +
							" from CisRedundancyConfig where cUniqueId = ?", 1004, 1007);
			pstmt.setInt(1, id);
			ResultSet rs = pstmt.executeQuery();
			while (rs.next()) {
				// Reverses the short widening done by insertIntoDb.
				redundancyState = (byte)rs.getShort("redundancyState");
				grpId = rs.getShort("grpId");
				priIpAddress = rs.getInt("priIpAddress");
				secIpAddress = rs.getInt("secIpAddress");
				fmcType = (byte)rs.getShort("fmcType");
			}
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);

		}
	}

	public short getGrpId() {
		return grpId;
	}

	public void setGrpId(short grpId,boolean fromTlv) {
		if (this.grpId != grpId) {
			this.grpId = grpId;
			if (!fromTlv) {
				chgStatus |= 1 << 0;
			}
		}
	}

	public void setGrpId(short grpId) {
		setGrpId(grpId, false);
	}

	public int getPriIpAddress() {
		return priIpAddress;
	}

	public void setPriIpAddress(int priIpAddress,boolean fromTlv) {
		if (this.priIpAddress != priIpAddress) {
			this.priIpAddress = priIpAddress;
			if (!fromTlv) {
				chgStatus |= 1 << 0;
			}
		}
	}
	
	public void setPriIpAddress(int priIpAddress) {
		setPriIpAddress(priIpAddress, false);
	}

	public byte getFmcType() {
		return fmcType;
	}

	public void setFmcType(byte fmcType,boolean fromTlv) {
		if (this.fmcType != fmcType) {
			this.fmcType = fmcType;
			if (!fromTlv) {
				chgStatus |= 1 << 0;
			}
		}
	}
	
	public void setFmcType(byte fmcType) {
		setFmcType(fmcType, false);
	}

	public int getSecIpAddress() {
		return secIpAddress;
	}
	
	public void setSecIpAddress(int secIpAddress,boolean fromTlv) {
		if (this.secIpAddress != secIpAddress) {
			this.secIpAddress = secIpAddress;
			if (!fromTlv) {
				chgStatus |= 1 << 0;
			}
		}
	}
	
	public void setSecIpAddress(int secIpAddress) {
		setSecIpAddress(secIpAddress, false);
	}

	public byte getNodeType() {
		return nodeType;
	}

	/**
	 * Unlike the other setters this never marks a change, and nodeType takes no part in TLVs or
	 * the database.
	 */
	public void setNodeType(byte nodeType) {
		this.nodeType = nodeType;
	}
}
