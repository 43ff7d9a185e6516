/*
 * Holds one VAP's RADIUS server settings and a change mask, and moves them between this object,
 * TLV messages and the VapRadiusConfig table. The one-argument setters store a differing value and
 * set its bit in chgStatus, while the ignore=true setters used by parseTlvs store without marking.
 * createTlvs reads the mask to append either value-carrying entries (getGs() of 1, then updateDb
 * writes only the flagged columns) or type-only entries (getGs() of 0, then the mask is cleared).
 * parseTlvs copies a received TLV list into the fields and rewrites the whole table row through
 * insertIntoDb. The validate methods check only flagged fields, so they must run before the mask
 * is cleared.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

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
 * Cloneable lets getClone use Object.clone; ApTlvConstants is inherited for its constants only,
 * since none are referenced by name here.
 */
public class RadiusConfig implements Cloneable, Serializable, ApTlvConstants {

	/**
	 * Kept as one int; parseTlvs fills it with removeInt and logs it through
	 * RenratorIpAddress.getIpAddressString.
	 */
	private int radiusIpAddr;
	private int radiusPort;
	private int radiusAcctPort;
	/**
	 * Starts non-null because setRadiusSecretKey calls equals on the current value.
	 */
	private String radiusSecretKey = "";
	private byte radiusState = 0;
	private String radiusWisprLocId;
	private String radiusWisprLocName;
	/**
	 * Part of the row key in deleteFromDb, updateDb and queryDb, so rows for the same AP and VAP
	 * with different server types stay separate.
	 */
	private byte serverType;
	
	public static final byte STANDALONE_SERVER = 0;
	public static final byte PRIMARY_SERVER = 1;
	public static final byte SECONDARY_SERVER = 2;
	
	/**
	 * Only stored and loaded with the table row; no TLV carries it.
	 */
	private int authType;
	public static final int WIRELESS_SECU = 0;
	public static final int URL_REDIRECT = 1;

	// change flags: 0x01 ip address, 0x02 port, 0x04 secret key, 0x08 state,
	// 0x10 accounting port, 0x20 location id, 0x40 location name
	private int chgStatus;

	/**
	 * chgStatus keeps its default of 0, so the defaults set here are not treated as pending
	 * changes.
	 */
	public RadiusConfig(int auth) {
		// default values
		radiusIpAddr = 0;
		radiusPort = 1812;
		radiusAcctPort = 1813;
		radiusWisprLocId = "Network operator's Location ID";
		radiusWisprLocName = "Network operator's Wireless Access";
		serverType = STANDALONE_SERVER; 
		authType = auth;

		// A failed introspection is only printed; the object is still fully initialized.
		try {
			// Marking the properties as transient in order to avoid
			// serialization in XML or other encoding.
			BeanInfo beanInfo = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] propertyDesciptors = beanInfo
					.getPropertyDescriptors();
			int j = propertyDesciptors.length;

			for (int i = 0; i < j; i++) {
				PropertyDescriptor propertyDescriptor = propertyDesciptors[i];

				// The bean property name comes from the getChgStatus/setChgStatus pair, so
				// renaming those methods would stop this match.
				if (propertyDescriptor.getName().equals("chgStatus")) {
					propertyDescriptor.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	public int getRadiusIpAddr() {
		return radiusIpAddr;
	}

	/**
	 * The bit is set only when the value really differs: with port 1812, setRadiusPort(1812)
	 * leaves the mask alone while setRadiusPort(1645) ORs in 0x02. ignore=true stores the value
	 * without marking it, which parseTlvs uses so values read from the AP are not resent.
	 */
	public void setRadiusIpAddr(int radiusIpAddr, boolean ignore) {
		if (this.radiusIpAddr != radiusIpAddr) {
			this.radiusIpAddr = radiusIpAddr;
			if (ignore == false) {
				this.chgStatus = this.chgStatus | 0x01;
			}
		}
	}

	public void setRadiusIpAddr(int radiusIpAddr) {
		this.setRadiusIpAddr(radiusIpAddr, false);
	}

	public int getRadiusPort() {
		return radiusPort;
	}

	public void setRadiusPort(int radiusPort, boolean ignore) {
		if (this.radiusPort != radiusPort) {
			this.radiusPort = radiusPort;
			if (ignore == false) {
				this.chgStatus = this.chgStatus | 0x02;
			}
		}
	}

	public void setRadiusPort(int radiusPort) {
		this.setRadiusPort(radiusPort, false);
	}

	public String getRadiusSecretKey() {
		return radiusSecretKey;
	}

	public void setRadiusSecretKey(String radiusSecretKey, boolean ignore) {
		if (!this.radiusSecretKey.equals(radiusSecretKey)) {
			this.radiusSecretKey = radiusSecretKey;
			if (ignore == false) {
				this.chgStatus = this.chgStatus
						| 0x04;
			}
		}
	}

	public void setRadiusSecretKey(String radiusSecretKey) {
		this.setRadiusSecretKey(radiusSecretKey, false);
	}

	public byte getRadiusState() {
		return radiusState;
	}

	public void setRadiusState(byte radiusState, boolean ignore) {
		if (this.radiusState != radiusState) {
			this.radiusState = radiusState;
			if (ignore == false) {
				this.chgStatus = this.chgStatus | 0x08;
			}
		}
	}

	public void setRadiusState(byte radiusState) {
		this.setRadiusState(radiusState, false);
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Replaces the whole mask rather than OR-ing into it; createTlvs passes 0 to clear it.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Fields are joined with ':' and a trailing ':' is kept, with the address as its raw int;
	 * defaults give "0:1812:" + key + ":0:1813:0:". The WISPr fields and authType are not
	 * included.
	 */
	public String getRadiusString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(radiusIpAddr);
		buffer.append(":");
		buffer.append(radiusPort);
		buffer.append(":");
		buffer.append(radiusSecretKey);
		buffer.append(":");
		buffer.append(radiusState);
		buffer.append(":");
		buffer.append(radiusAcctPort);
		buffer.append(":");
		buffer.append(this.getServerType());
		buffer.append(":");
		return buffer.toString();
	}

	/**
	 * Compares five fields in a fixed order and stops at the first difference, logging it; the
	 * key's value is never logged. Server type, authType and the WISPr fields do not take part.
	 */
	public boolean compareRadiusConfig(RadiusConfig in) {
		if (this.getRadiusIpAddr() != in.getRadiusIpAddr()) {
			ApLogManager.info("##### Conflict radius ipaddr "
					+ this.getRadiusIpAddr() + " " + in.getRadiusIpAddr());
			return false;
		}
		if (this.getRadiusPort() != in.getRadiusPort()) {
			ApLogManager.info("##### Conflict radius port "
					+ this.getRadiusPort() + " " + in.getRadiusPort());
			return false;
		}
		if (!this.getRadiusSecretKey().equals(in.getRadiusSecretKey())) {
			ApLogManager.info("##### Conflict radius secret key");
			return false;
		}
		if (this.getRadiusState() != in.getRadiusState()) {
			ApLogManager.info("##### Conflict radius state "
					+ this.getRadiusState() + " " + in.getRadiusState());
			return false;
		}
		if (this.getRadiusAcctPort() != in.getRadiusAcctPort()) {
			ApLogManager.info("##### Conflict radius accounting port "
					+ this.getRadiusAcctPort() + " "
					+ in.getRadiusAcctPort());
			return false;
		}
		return true;
	}

	/**
	 * Appends entries to tlv and writes them into aTlv's buffer at its current offset. tlvIndex
	 * counts filled entries while the list always holds one extra empty element at the end that is
	 * not passed on. Returns false for a blank vapName or a failed insert, and true when nothing
	 * changed.
	 */
	public boolean createTlvs(int apSerialInt, String vapName,
			ArrayList<InsertTlvStruct> tlv, ApTlvCreate aTlv,
			Connection conn) throws ApException {

		int rIndex = 0, tlvIndex = 0, stLen = 0;
		ApTlvInsert it;

		byte gs = aTlv.getGs();
		try {

			if ((null == vapName) || (vapName.trim().equals(""))) {
				return false;
			}

			// Value-carrying branch: runs only when some bit is set, and leaves chgStatus as it
			// is, which updateDb needs to choose its columns.
			if (gs == 1) {
				if (getChgStatus() != 0) {
					// radius config header
					tlv.add(new InsertTlvStruct());
					tlv.get(tlvIndex).setTlvType(8454144);
					tlv.get(tlvIndex++).setTlvValueType((byte) 0);

					// vap name
					tlv.add(new InsertTlvStruct());
					tlv.get(tlvIndex).setTlvType(8454400);
					tlv
							.get(tlvIndex).setTlvValueType((byte) 7);
					tlv.get(tlvIndex).setTlvLen((short) 32);
					stLen = vapName.getBytes("UTF-8").length;
					// Names of up to 32 characters are sent whole with the length set to their
					// UTF-8 byte count; longer ones are cut to their first 32 characters with a
					// fixed length of 32.
					if (vapName.length() <= 32) {
						tlv.get(tlvIndex).setStrTlvValue(vapName);
						tlv.get(tlvIndex).setTlvLen((short) stLen);
					} else {
						tlv.get(tlvIndex).setStrTlvValue(
								vapName.substring(0, 32));
						tlv.get(tlvIndex).setTlvLen((short) 32);
					}
					tlvIndex++;

					tlv.add(new InsertTlvStruct());

					// Any one of the address, port, accounting port or key bits sends all four
					// values together. The state bit 0x08 adds no entry in this branch.
					if (((getChgStatus() & 0x01) != 0)
							|| ((getChgStatus() & 0x02) != 0)
							|| ((getChgStatus() & 0x10) != 0)
							|| ((getChgStatus() & 0x04) != 0)) {
						// ip address
						tlv.get(tlvIndex).setTlvType(8454656);
						tlv.get(tlvIndex).setTlvValueType((byte) 1);
						tlv.get(tlvIndex++).setITlvValue(this
								.getRadiusIpAddr());
						tlv.add(new InsertTlvStruct());

						// port
						tlv.get(tlvIndex).setTlvType(8454912);
						tlv.get(tlvIndex).setTlvValueType((byte) 1);

						tlv.get(tlvIndex++).setITlvValue(
								this.getRadiusPort());
						tlv.add(new InsertTlvStruct());

						// accounting port
						tlv.get(tlvIndex).setTlvType(8455680);
						tlv.get(tlvIndex).setTlvValueType((byte) 1);
						tlv.get(tlvIndex++).setITlvValue(
								this.getRadiusAcctPort());
						
						// secret key
						tlv.add(new InsertTlvStruct());
						tlv.get(tlvIndex).setTlvType(8455168);
						tlv
								.get(tlvIndex)
								.setTlvValueType((byte) 7);
						tlv.get(tlvIndex).setTlvLen((short) 32);
						stLen = this.getRadiusSecretKey().getBytes("UTF-8").length;
						if (this.getRadiusSecretKey().length() <= 32) {
							tlv.get(tlvIndex).setStrTlvValue(
									this.getRadiusSecretKey());
							tlv.get(tlvIndex).setTlvLen((short) stLen);
						} else {
							tlv.get(tlvIndex).setStrTlvValue(
									this.getRadiusSecretKey().substring(0,
											32));
							tlv.get(tlvIndex).setTlvLen((short) 32);
						}
						tlvIndex++;

						tlv.add(new InsertTlvStruct());
					}

					if (((getChgStatus() & 0x20) != 0)
							|| ((getChgStatus() & 0x40) != 0)) {
						// Both WISPr entries are added only when the AP's TLV version is 11 or
						// more; otherwise the element appended before this block stays empty and
						// uncounted.
						if (aTlv.getApSc().getApMc().getTlvVersion() >= 11) {
							// WISPr location id
							tlv.get(tlvIndex).setTlvType(8455936);
							tlv
									.get(tlvIndex)
									.setTlvValueType((byte) 7);
							tlv.get(tlvIndex).setTlvLen((short) 32);
							stLen = this.getRadiusWisprLocId().getBytes("UTF-8").length;
							if (this.getRadiusWisprLocId().length() <= 32) {
								tlv.get(tlvIndex).setStrTlvValue(
										this.getRadiusWisprLocId());
								tlv.get(tlvIndex).setTlvLen((short) stLen);
							} else {
								tlv.get(tlvIndex).setStrTlvValue(
										this.getRadiusWisprLocId().substring(
												0, 32));
								tlv.get(tlvIndex).setTlvLen((short) 32);
							}
							tlvIndex++;
							tlv.add(new InsertTlvStruct());

							// WISPr location name
							tlv
									.get(tlvIndex)
									.setTlvType(8456192);
							tlv
									.get(tlvIndex)
									.setTlvValueType((byte) 7);
							tlv.get(tlvIndex).setTlvLen((short) 32);
							stLen = this.getRadiusWisprLocName().getBytes("UTF-8").length;
							if (this.getRadiusWisprLocName().length() <= 32) {
								tlv.get(tlvIndex).setStrTlvValue(
										this.getRadiusWisprLocName());
								tlv.get(tlvIndex).setTlvLen((short) stLen);
							} else {
								tlv
										.get(tlvIndex)
										.setStrTlvValue(
												this
														.getRadiusWisprLocName()
														.substring(0, 32));
								tlv.get(tlvIndex).setTlvLen((short) 32);
							}
							tlvIndex++;
							tlv.add(new InsertTlvStruct());
						}
					}
					// The header's length is the entry count including itself: with mask 0x02 on
					// this branch it is header, VAP name, address, port, accounting port, key, so
					// 6.
					tlv.get(rIndex).setTlvLen(
							(short) (tlvIndex));
					it = new ApTlvInsert(aTlv.getBb(), aTlv.getOffset(),
							aTlv.getMaxBufLen(), tlv, (short) (tlvIndex),
							aTlv.getFirstTlv());

					// On success the offset and length advance to the end of the inserted data and
					// bit 1 is set in the change mask from getApSc().getApMm().
					if (it.startInsert()) {
						aTlv.setOffset(it.getOffsetLength());
						aTlv.setLength(aTlv.getOffset());
						aTlv.getApSc().getApMm().setChgStatus(
								(aTlv.getApSc().getApMm().getChgStatus() | 1));
					} else {
						ApLogManager.severe("error inserting tlvs for apWc config " + aTlv.getOffset() + " numTlvs " +
								tlvIndex);
						return false;
					}
					// The table is touched only after the TLVs were inserted, so a failed insert
					// leaves both the row and the mask unchanged.
					if (DbConnectionMgr.isUseDbFlag()) {
						updateDb(conn, apSerialInt, vapName);
					}
				}
				return true;
			}

			// One type-only entry with value type 0 is added for each flagged field, the state bit
			// included; mask 0x03 gives header, VAP name, address and port, so a count of 4.
			if ((gs == 0) && (getChgStatus() != 0)) {

				// radius config header
				tlv.add(new InsertTlvStruct());
				tlv.get(tlvIndex).setTlvType(8454144);
				tlv.get(tlvIndex++).setTlvValueType((byte) 0);
				// vap name
				tlv.add(new InsertTlvStruct());
				tlv.get(tlvIndex).setTlvType(8454400);
				tlv.get(tlvIndex).setTlvValueType((byte) 4);
				tlv.get(tlvIndex).setTlvLen((short) 32);
				// The name is cut to 32 characters; the length stays at the 32 set above.
				if (vapName.length() <= 32) {
					tlv.get(tlvIndex++).setStrTlvValue(vapName);
				} else {
					tlv.get(tlvIndex++).setStrTlvValue(
							vapName.substring(0, 32));
				}
				tlv.add(new InsertTlvStruct());
				if ((getChgStatus() & 0x01) != 0) {
					tlv.get(tlvIndex).setTlvType(8454656);
					tlv.get(tlvIndex++).setTlvValueType((byte) 0);
					tlv.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x02) != 0) {
					tlv.get(tlvIndex).setTlvType(8454912);
					tlv.get(tlvIndex++).setTlvValueType((byte) 0);
					tlv.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x10) != 0) {
					tlv.get(tlvIndex).setTlvType(8455680);
					tlv.get(tlvIndex++).setTlvValueType((byte) 0);
					tlv.add(new InsertTlvStruct());
				}				
				if ((getChgStatus() & 0x04) != 0) {
					tlv.get(tlvIndex).setTlvType(8455168);
					tlv.get(tlvIndex++).setTlvValueType((byte) 0);
					tlv.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x08) != 0) {
					tlv.get(tlvIndex).setTlvType(8455424);
					tlv.get(tlvIndex++).setTlvValueType((byte) 0);
					tlv.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x20) != 0) {
					tlv.get(tlvIndex).setTlvType(8455936);
					tlv.get(tlvIndex++).setTlvValueType((byte) 0);
					tlv.add(new InsertTlvStruct());
				}				
				if ((getChgStatus() & 0x40) != 0) {
					tlv.get(tlvIndex).setTlvType(8456192);
					tlv.get(tlvIndex++).setTlvValueType((byte) 0);
					tlv.add(new InsertTlvStruct());
				}			
				tlv.get(rIndex).setTlvLen((short) (tlvIndex));

				it = new ApTlvInsert(aTlv.getBb(), aTlv.getOffset(),
						aTlv.getMaxBufLen(), tlv, (short) (tlvIndex),
						aTlv.getFirstTlv());
				if (it.startInsert()) {
					aTlv.setOffset(it.getOffsetLength());
					aTlv.setLength(aTlv.getOffset());
				} else {
					ApLogManager.severe("error inserting tlvs for apWc config " + aTlv.getOffset() + " numTlvs " +
							tlvIndex);
					return false;
				}

				// Clearing happens only after a successful insert, so a failure returns false with
				// the bits still set for a retry.
				setChgStatus(0);
			}
			
		} catch (Exception e) {
			// Any failure, including string encoding or a database error from updateDb, is logged
			// and rethrown wrapped in ApException.
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		return true;
	}

	/**
	 * Walks the extracted entries from index 2 up to aTlv.getNumTlvs(), skipping the first two.
	 * Each known type goes through its ignore=true setter, so the mask is untouched. Afterwards,
	 * when the database is in use, the whole row is rewritten from the current fields.
	 */
	public void parseTlvs(int apSerialInt, 
			String vapName,
			ArrayList<ExtractTlvStruct> tlv,
			ApTlvParser aTlv,
			Connection conn) throws ApException {
		ExtractTlvStruct tlvStruct = null;
		try {
			for (int i = 2; i < aTlv.getNumTlvs(); i++) {
				tlvStruct = tlv.get(i);
				switch (tlvStruct.getTlvType()) {
				case 8454656:
					// Each entry has its own buffer from getEbb(), so reading it does not move the
					// other entries' positions.
					this.setRadiusIpAddr(tlv.get(i).getEbb().removeInt(), true);
					ApLogManager.info("VAP Radius IP Address is " +
							RenratorIpAddress.getIpAddressString(getRadiusIpAddr()));
					break;

				case 8454912:
					this.setRadiusPort(tlv.get(i).getEbb().removeInt(), true);
					ApLogManager.info("VAP Radius Port is "
							+ this.getRadiusPort());
					break;

				case 8455168:
					// A zero-length string entry is stored as an empty string instead of reading
					// from its buffer.
					if (tlv.get(i).getTlvLen() > 0) {
						this.setRadiusSecretKey(tlv.get(i).getEbb()
								.removeCString(), true);
					} else {
						this.setRadiusSecretKey("", true);
					}
					ApLogManager.info("VAP Radius Secret Key received");
					break;

				case 8455424:
					this.setRadiusState(tlv.get(i).getEbb().removeByte(),
							true);
					ApLogManager.info("VAP Radius State is "
							+ this.getRadiusState());
					break;

				case 8455680:
					this.setRadiusAcctPort(tlv.get(i).getEbb().removeInt(), true);
					ApLogManager.info("VAP Radius Accounting Port is "
							+ this.getRadiusAcctPort());
					break;
					
				case 8455936:
					if (tlv.get(i).getTlvLen() > 0) {
						this.setRadiusWisprLocId(tlv.get(i).getEbb()
								.removeCString(), true);
					} else {
						this.setRadiusWisprLocId("", true);
					}
					ApLogManager.info("VAP Radius Location Id is "
							+ this.getRadiusWisprLocId());
					break;
	
				case 8456192:
					if (tlv.get(i).getTlvLen() > 0) {
						this.setRadiusWisprLocName(tlv.get(i).getEbb()
								.removeCString(), true);
					} else {
						this.setRadiusWisprLocName("",  true);
					}
					ApLogManager.info("VAP Radius Location Name is "
							+ this.getRadiusWisprLocName());
					break;
	
				default:
					// Unknown types are logged and skipped, and the loop goes on with the next
					// entry.
					ApLogManager
							.severe("unknown sub-type in VAP_RADIUS_CONFIG_TLV");
				}
			}
			if (DbConnectionMgr.isUseDbFlag()) {
				insertIntoDb(conn, apSerialInt, vapName);
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Object.clone gives a field-by-field copy, chgStatus included. Because the class is Cloneable
	 * the call does not throw CloneNotSupportedException; if anything else fails, the error is
	 * logged and null is returned.
	 */
	public RadiusConfig getClone() {
		RadiusConfig clone = null;
		try {
			clone =  (RadiusConfig)clone();
		} catch (Exception e) {
			ApLogManager.error(e);
		}
		return clone;
	}

	/**
	 * Removes the row keyed by AP serial, VAP name and this object's serverType.
	 */
	public void deleteFromDb(Connection conn, int apSerialInt,
			String vapName) throws ApException {
		// The lock is reentrant, so insertIntoDb can call this while it already holds the same
		// monitor.
		synchronized (this) {
			try {
				String select = "delete from VapRadiusConfig where apSerialInt = ? and vapName = ? and serverType = ? ";
				PreparedStatement pstmt = conn.prepareStatement(select);
				pstmt.setInt(1, apSerialInt);
				pstmt.setString(2, vapName);
				pstmt.setInt(3, this.getServerType());
				pstmt.executeUpdate();
				pstmt.close();
			} catch (Exception e) {
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Delete then insert gives a replace keyed by AP, VAP and server type, writing every field
	 * whatever the mask holds. Whether the two statements commit together depends on the
	 * connection's auto-commit setting.
	 */
	public void insertIntoDb(Connection conn, int apSerialInt,
			String vapName) throws ApException {
		synchronized (this) {
			try {
				deleteFromDb(conn, apSerialInt, vapName);
				String select = "insert into VapRadiusConfig (apSerialInt, vapName, radiusIpAddr, " +
						"radiusPort, radiusSecretKey, radiusState, radiusAcctPort, radiusWisprLocId, " +
						"radiusWisprLocName, authType, serverType ) " +
						" values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				PreparedStatement pstmt = conn.prepareStatement(select);
				pstmt.setInt(1, apSerialInt);
				pstmt.setString(2, vapName);
				pstmt.setInt(3, this.radiusIpAddr);
				pstmt.setInt(4, this.radiusPort);
				pstmt.setString(5, this.radiusSecretKey);
				pstmt.setByte(6, this.radiusState);
				pstmt.setInt(7, this.radiusAcctPort);
				pstmt.setString(8, this.radiusWisprLocId);
				pstmt.setString(9, this.radiusWisprLocName);
				pstmt.setInt(10, this.authType);
				pstmt.setByte(11, this.getServerType());
				pstmt.executeUpdate();
				pstmt.close();
			} catch (Exception e) {
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Builds the SET list from the mask, each clause ending in a comma, and ends it with dateTime
	 * so no trailing comma is left. With mask 0x06 it sets radiusPort, radiusSecretKey, authType,
	 * serverType and dateTime. authType and serverType are always written when any bit is set.
	 * Does nothing when the mask is 0.
	 */
	public void updateDb(Connection conn, int apSerialInt, String vapName) throws ApException {
		synchronized (this) {
			try {
				if (this.chgStatus != 0) {
					StringBuffer buffer = new StringBuffer();
					buffer.append("update VapRadiusConfig set");
					if ((this.getChgStatus() & 0x01) != 0) {
						buffer.append(" radiusIpAddr =  " + this.radiusIpAddr
								+ ",");
					}

					if ((this.getChgStatus() & 0x02) != 0) {
						buffer.append(" radiusPort =  " + this.radiusPort
								+ ",");
					}
					
					if ((this.getChgStatus() & 0x10) != 0) {
						buffer.append(" radiusAcctPort =  " + this.radiusAcctPort
								+ ",");
					}				

					if ((this.getChgStatus() & 0x04) != 0) {
						// String values are passed through escapeSeqForApostrophe before being
						// placed between quotes in the SQL text.
						buffer.append(" radiusSecretKey =  '"
								+ RenratorUtil.escapeSeqForApostrophe(this.radiusSecretKey) + "',");
					}
					if ((this.getChgStatus() & 0x08) != 0) {
						buffer.append(" radiusState =  " + this.radiusState
								+ ",");
					}
					if ((this.getChgStatus() & 0x20) != 0) {
						buffer.append(" radiusWisprLocId =  '"
								+ RenratorUtil
								.escapeSeqForApostrophe(this.radiusWisprLocId)
								+ "',");
					}
					if ((this.getChgStatus() & 0x40) != 0) {
						buffer.append(" radiusWisprLocName =  '"
								+ RenratorUtil
								.escapeSeqForApostrophe(this.radiusWisprLocName)
								+ "',");
					}
					if (this.getChgStatus() != 0) {
						buffer.append(" authType =  " + this.authType
								+ ",");
					}
					if (this.getChgStatus() != 0) {
						buffer.append(" serverType =  " + this.getServerType()
								+ ",");
					}
					// AP serial and server type are put into the SQL text; the timestamp and VAP
					// name are bound as parameters 1 and 2.
					buffer.append(" dateTime = ? where apSerialInt = " + apSerialInt
							+ " and vapName = ?" + " and serverType = " + this.serverType);

					String select = buffer.toString();	
					PreparedStatement pstmt = conn.prepareStatement(select);
					pstmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
					pstmt.setString(2, vapName);
					pstmt.executeUpdate();
					pstmt.close();
				}
			} catch (Exception e) {
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Filters on the serverType argument, not the field, and never sets the serverType field.
	 * Fields are assigned directly, so no change bits are set. With no matching row the fields
	 * keep their values; with several, the last row read wins.
	 */
	public void queryDb(Connection conn, int apSerialInt,
			String vapName, byte serverType) throws ApException {
		synchronized (this) {
			try {
				String select = "select radiusIpAddr, radiusPort, radiusSecretKey, radiusState, radiusAcctPort, radiusWisprLocId, " +
						"radiusWisprLocName, authType from VapRadiusConfig where apSerialInt = ? and vapName = ? and serverType = ?";
				PreparedStatement pstmt = conn.prepareStatement(select,
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				pstmt.setInt(1, apSerialInt);
				pstmt.setString(2, vapName);
				pstmt.setByte(3, serverType);

				ResultSet rs = pstmt.executeQuery();
				while (rs.next()) {
					this.radiusIpAddr = rs.getInt("radiusIpAddr");
					this.radiusPort = rs.getInt("radiusPort");
					this.radiusSecretKey = rs.getString("radiusSecretKey");
					this.radiusState = rs.getByte("radiusState");
					this.radiusAcctPort = rs.getInt("radiusAcctPort");
					this.radiusWisprLocId = rs.getString("radiusWisprLocId");
					this.radiusWisprLocName = rs.getString("radiusWisprLocName");
					this.authType = rs.getInt("authType");
				}
				rs.close();
				pstmt.close();
			} catch (Exception e) {
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}
	}

	/**
	 * Checks only the flagged fields and returns at the first failure with status false and a
	 * message. Ports must be 1 to 9999, so 10000 fails. The key must be non-blank and at most 32
	 * characters, and the state 0 or 1. With no bits set it returns true.
	 */
	public ApResult validateRadiusConfig() {
		ApResult result = new ApResult();
		if (getChgStatus() != 0) {
			result.setReturnStatus(false);
			if ((this.getChgStatus() & 0x01) != 0) {
				if (!RenratorUtil.validateIpAddr(this.radiusIpAddr, false)) {
					result.setReturnMessage("Invalid Radius IP Address");
					return result;
				}
			}
			if ((this.getChgStatus() & 0x02) != 0) {
				if (this.radiusPort < 1 || this.radiusPort > 9999) {
					result.setReturnMessage("Invalid Radius Port");
					return result;
				}
			}
			if ((this.getChgStatus() & 0x10) != 0) {
				if (this.radiusAcctPort < 1 || this.radiusAcctPort > 9999) {
					result.setReturnMessage("Invalid Radius Accounting Port");
					return result;
				}
			}			
			if ((this.getChgStatus() & 0x04) != 0) {
				if ((this.radiusSecretKey == null)
						|| (this.radiusSecretKey.trim().equals(""))
						|| (this.radiusSecretKey.length() > 32)) {
					result.setReturnMessage("Invalid Radius Secret Key");
					return result;
				}
			}
			if ((this.getChgStatus() & 0x08) != 0) {
				if (this.radiusState != 1 && this.radiusState != 0) {
					result.setReturnMessage("Invalid Radius State");
					return result;
				}
			}
		}
		result.setReturnStatus(true);
		return result;
	}
	
	/**
	 * Checks the location id and name only when flagged: each must be non-blank and at most 64
	 * characters. The first failure returns status false with a message.
	 */
	public ApResult validateRadiusWisprConfig() {
		ApResult result = new ApResult();
		if (getChgStatus() != 0) {
			result.setReturnStatus(false);
			if ((this.getChgStatus() & 0x20) != 0) {
				if ((this.radiusWisprLocId == null)
						|| (this.radiusWisprLocId.trim().equals(""))
						|| (this.radiusWisprLocId.length() > 64)) {
					result.setReturnMessage("Invalid WISPr Location Id");
					return result;
				}
			}
			if ((this.getChgStatus() & 0x40) != 0) {
				if ((this.radiusWisprLocName == null)
						|| (this.radiusWisprLocName.trim().equals(""))
						|| (this.radiusWisprLocName.length() > 64)) {
					result.setReturnMessage("Invalid WISPr Location Name");
					return result;
				}
			}
		}
		result.setReturnStatus(true);
		return result;
	}

	public int getRadiusAcctPort() {
		return this.radiusAcctPort;
	}

	public void setRadiusAcctPort(int radiusAcctPort) {
		this.setRadiusAcctPort(radiusAcctPort, false);
	}

	/**
	 * The accounting port uses bit 0x10, which createTlvs' first branch groups with the address,
	 * port and key.
	 */
	public void setRadiusAcctPort(int radiusAcctPort, boolean ignore) {
		if (this.radiusAcctPort != radiusAcctPort) {
			this.radiusAcctPort = radiusAcctPort;
			if (ignore == false) {
				this.chgStatus = this.chgStatus | 0x10;
			}
		}
	}

	public String getRadiusWisprLocId() {
		return this.radiusWisprLocId;
	}

	public void setRadiusWisprLocId(String radiusWisprLocId) {
		this.setRadiusWisprLocId(radiusWisprLocId, false);
	}

	public void setRadiusWisprLocId(String radiusWisprLocId, boolean ignore) {
		// equals runs on the current value, which the constructor makes non-null; a real change
		// sets bit 0x20.
		if (!this.radiusWisprLocId.equals(radiusWisprLocId)) {
			this.radiusWisprLocId = radiusWisprLocId;
			if (ignore == false) {
				this.chgStatus = this.chgStatus | 0x20;
			}
		}
	}

	public String getRadiusWisprLocName() {
		return this.radiusWisprLocName;
	}

	public void setRadiusWisprLocName(String radiusWisprLocName) {
		this.setRadiusWisprLocName(radiusWisprLocName, false);
	}

	public void setRadiusWisprLocName(String radiusWisprLocName, boolean ignore) {
		// A real change sets bit 0x40, which createTlvs sends together with the location id.
		if (!this.radiusWisprLocName.equals(radiusWisprLocName)) {
			this.radiusWisprLocName = radiusWisprLocName;
			if (ignore == false) {
				this.chgStatus = this.chgStatus | 0x40;
			}
		}
	}

	public byte getServerType() {
		return serverType;
	}

	/**
	 * Sets no change bit, yet the value is both written and used in the WHERE clause of updateDb.
	 * Changing it before an update makes the update target the row with the new type.
	 */
	public void setServerType(byte serverType) {
		this.serverType = serverType;
	}
}
