/*
 * Holds one CPE's VAP settings (SSID, operating rate, fragmentation and RTS thresholds, aging
 * interval, superG, range) and a nested security config. A chgStatus bitmask records which fields
 * were changed from the gateway side: setters called with fromCpe false set bits, while values
 * parsed from the device pass true and leave them alone. createTlvs turns the flagged fields into
 * a header TLV plus one sub-TLV each and writes them into the builder's buffer. Then, depending on
 * the builder's gs value, it either updates the database row and flags the parent, or clears the
 * bits. parseTlvs reads sub-TLVs back and rewrites the whole row, and queryDb reloads the fields
 * from it.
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
import com.renrator.nms.util.SetLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Cloneable backs getClone, which copies this object and then replaces the security config with
 * its own clone.
 */
public class CpeVapConfig implements CpeTlvConstants, Serializable, CpeTlvCreateParseOperations, DbCpeInterface, Cloneable {
	
	private String SSID;
	private int opRate = 0;
	private short fragThreshold;
	private short rtsThreshold = 2346; // default is always 2346
	private int agingInterval;
	private byte superG;
	private int range;
	/**
	 * Checked by validateCpeVapConfig and copied by getClone; the constructor sets a fresh one, so
	 * getVapConfigString can dereference it without a null check.
	 */
	private CpeSecurityConfig cpeSecurityConfig;
	// change bits: 1 = SSID, 2 = opRate, 4 = thresholds, 8 = aging, 0x10 = superG, 0x20 = range
	private int chgStatus;
	public static final short MAX_CPE_VAP_NAME_LEN = 32;
	/**
	 * Used by createTlvs both as the SSID length first declared on the TLV and as the UTF-8 byte
	 * limit for truncation.
	 */
	public static final short MAX_CPE_SSID_LEN = 32;

//	***************************
//	constructor

	public CpeVapConfig() {
		// Fields are assigned directly rather than through the setters, so a new object starts
		// with no change bits and produces no TLVs until a gateway-side setter changes a value.
		fragThreshold = 2346;
		agingInterval = 300;
		setCpeSecurityConfig(new CpeSecurityConfig());
		chgStatus = 0;
	}
	
//	***************************
//	log methods

	public String getVapConfigString() {
		// Colon-delimited in field order, with a leading and trailing colon; an unset SSID prints
		// as "null".
		StringBuffer temp = new StringBuffer();
		temp.append(":");
		temp.append(SSID);
		temp.append(":");
		temp.append(opRate);
		temp.append(":");
		temp.append(fragThreshold);
		temp.append(":");
		temp.append(rtsThreshold);
		temp.append(":");
		temp.append(agingInterval);
		temp.append(":");
		temp.append(superG);
		temp.append(":");
		temp.append(range);	
		temp.append(":");
		temp.append(cpeSecurityConfig.getCpeSecurityConfigString());
		temp.append(":");
		return temp.toString();		
	}

//	***************************
//	getters/setters

	public String getSSID() {
		return SSID;
	}
	/**
	 * from cpe = true gateway = false
	 * @param name - SSID
	 * @param fromCpe - originated at the cpe?
	 */
	public void setSSID(String name, boolean fromCpe) {
		// The first branch covers the first assignment. After it, SSID equals name, so the second
		// branch does nothing. Example: SSID "a", setSSID("b") stores "b" and sets bit 1, while
		// setSSID("b", true) would store it without setting the bit.
		if (SSID == null) {
			SSID = name;
			if (!fromCpe)
				chgStatus |= 1;
		}
		if (!SSID.equals(name)) {
			SSID = name;
			if (!fromCpe)
				chgStatus |= 1;
		}
	}
	public void setSSID(String name) {
		setSSID(name, false);
	}

	public int getOpRate() {
		return opRate;
	}
	/**
	 * Stores unconditionally and sets no change bit.
	 */
	public void setOpRate(int newVal) {
		opRate = newVal;
	}

	public short getFragThreshold() {
		return fragThreshold;
	}
	/**
	 * from cpe = true gateway = false
	 * @param newVal
	 * @param fromCpe - originated at the cpe?
	 */
	public void setFragThreshold(short newVal, boolean fromCpe) {
		// Fragmentation and RTS thresholds share bit 4, so changing either one resends both in
		// createTlvs and rewrites both columns in updateDb.
		if (fragThreshold != newVal) {
			fragThreshold = newVal;
			if (!fromCpe)
				chgStatus |= 4;
		}
	}
	public void setFragThreshold(short newVal) {
		setFragThreshold(newVal, false);
	}

	public short getRtsThreshold() {
		return rtsThreshold;
	}
	/**
	 * from cpe = true gateway = false
	 * @param newVal
	 * @param fromCpe - originated at the cpe?
	 */
	public void setRtsThreshold(short newVal, boolean fromCpe) {
		if (rtsThreshold != newVal) {
			rtsThreshold = newVal;
			if (!fromCpe)
				chgStatus |= 4;
		}
	}
	public void setRtsThreshold(short newVal) {
		setRtsThreshold(newVal, false);
	}

	public int getAgingInterval() {
		return agingInterval;
	}
	/**
	 * from cpe = true gateway = false
	 * @param newVal
	 * @param fromCpe - originated at the cpe?
	 */
	public void setAgingInterval(int newVal, boolean fromCpe) {
		if (agingInterval != newVal) {
			agingInterval = newVal;
			if (!fromCpe)
				chgStatus |= 8;
		}
	}
	public void setAgingInterval(int newVal) {
		setAgingInterval(newVal, false);
	}

	public byte getSuperG() {
		return superG;
	}
	/**
	 * from cpe = true gateway = false
	 * @param newVal
	 * @param fromCpe - originated at the cpe?
	 */
	public void setSuperG(byte newVal, boolean fromCpe) {
		if (superG != newVal) {
			superG = newVal;
			if (!fromCpe)
				chgStatus |= 0x10;
		}
	}
	public void setSuperG(byte newVal) {
		setSuperG(newVal, false);
	}

	public int getChgStatus() {
		return chgStatus;
	}
	/**
	 * Replaces the whole mask; passing 0 marks every field as clean.
	 */
	public void setChgStatus(int newStatus) {
		chgStatus = newStatus;
	}	
	
//	***************************
//	validate the data

	public CpeResult validateCpeVapConfig() {

		// The result starts as false. The bit checks below have empty bodies, so the outcome
		// depends only on the security config's own validation.
		CpeResult result = new CpeResult();
		
		result.setReturnStatus(false);

		if ((chgStatus & 1) != 0) {
		}
		if ((chgStatus & 4) != 0) {
		}
		if ((chgStatus & 4) != 0) {
		}
		if ((chgStatus & 8) != 0) {
		}
		if ((chgStatus & 8) != 0) {
		}
		
		// Replaces the local result with the security config's object; its failure is returned as
		// is.
		result = getCpeSecurityConfig().validateCpeSecurityConfig();
		if (!result.getReturnStatus())
			return result;
		result.setReturnStatus(true);
		return result;
	}
	
//	***************************
//	tlv create/parse

	public boolean createTlvs(int cpeSerial, ArrayList<InsertTlvStruct> tlvVect, CpeTlvCreate tlvCreate, Connection conn) throws CpeException {
		
		// Read once to choose the mode. With 1 the SSID value is written, changes are logged and
		// the database is updated. With 0 the bits are cleared. Other values skip both post-insert
		// branches.
		byte gs = tlvCreate.getGs();
		
		try {

			// When nothing is flagged, no entries are added and the builder's offset and length
			// are left untouched.
			if (getChgStatus() == 0) { // we have a clean bill of health
				return true;
			}
					
			// numTlvs is both the count and the index of the next slot, so tlvVect must be empty
			// on entry. Each filled entry is followed by a spare empty one, which leaves the list
			// one entry longer than numTlvs.
			short numTlvs = 0;
			
			tlvVect.add(new InsertTlvStruct());
			// The header sits at index 0, and its length is later set to the entry count including
			// itself. Example: bits 1 and 4 set gives header, SSID, frag and RTS, so numTlvs is 4.
			tlvVect.get(numTlvs).setTlvType(393216);
			tlvVect.get(numTlvs++).setTlvValueType((byte)0);
			tlvVect.add(new InsertTlvStruct());
			
			if ((getChgStatus() & 2) != 0) {
				tlvVect.get(numTlvs).setTlvType(394240);
				tlvVect.get(numTlvs).setTlvValueType((byte)1);
				tlvVect.get(numTlvs++).setITlvValue(getOpRate());
				tlvVect.add(new InsertTlvStruct());
			}
			
			if ((getChgStatus() & 1) != 0) {
				tlvVect.get(numTlvs).setTlvType(393728);
				tlvVect.get(numTlvs).setTlvValueType((byte)7);
				
				// The declared length of 32 is set first and then overwritten with the real byte
				// count in both branches below.
				if (gs == 1) {
					SetLogManager.info("ssid changed on "+ cpeSerial);
					int len;
					tlvVect.get(numTlvs).setTlvLen(CpeVapConfig.MAX_CPE_SSID_LEN);
					len = getSSID().getBytes("UTF-8").length;
				
					// The limit is compared against the UTF-8 byte count. Longer SSIDs are cut at a
					// character boundary to at most 32 bytes and given their byte length.
					if (len <= CpeVapConfig.MAX_CPE_SSID_LEN) {
						tlvVect.get(numTlvs).setStrTlvValue(getSSID());
						tlvVect.get(numTlvs).setTlvLen((short)len);
					}
					else {
						String ssid = getSSID();
						// offsetByCodePoints(length, -1) gives the start of the last code point,
						// so surrogate pairs are dropped whole. Example: 30 ASCII characters plus
						// two "é" is 34 bytes; dropping one "é" leaves 32, which ends the loop.
						while (ssid.getBytes("UTF-8").length > MAX_CPE_SSID_LEN)
							ssid = ssid.substring(0, ssid.offsetByCodePoints(ssid.length(), -1));
						tlvVect.get(numTlvs).setStrTlvValue(ssid);
						tlvVect.get(numTlvs).setTlvLen((short)ssid.getBytes("UTF-8").length);
					}
				}
				else if (gs == 0) {
					// In this mode the SSID entry keeps its type but is marked with value type 0,
					// and no string is attached.
					tlvVect.get(numTlvs).setTlvValueType((byte)0);
				}
				
				numTlvs++;
				tlvVect.add(new InsertTlvStruct());
			}
			
			if ((getChgStatus() & 4) != 0) {
				if (gs == 1) {
					SetLogManager.info("frag thresh changed on "+ cpeSerial);
				}
				tlvVect.get(numTlvs).setTlvType(394496);
				tlvVect.get(numTlvs).setTlvValueType((byte)2);
				tlvVect.get(numTlvs++).setSTlvValue(getFragThreshold());
				tlvVect.add(new InsertTlvStruct());
			}
			
			// Same bit as the fragmentation block, so both threshold TLVs are always emitted
			// together.
			if ((getChgStatus() & 4) != 0) {
				if (gs == 1) {
					SetLogManager.info("rts thresh changed on "+ cpeSerial);
				}
				tlvVect.get(numTlvs).setTlvType(394752);
				tlvVect.get(numTlvs).setTlvValueType((byte)2);
				tlvVect.get(numTlvs++).setSTlvValue(getRtsThreshold());
				tlvVect.add(new InsertTlvStruct());
			}
			
			if ((getChgStatus() & 8) != 0) {
				if (gs == 1) {
					SetLogManager.info("aging interval changed on "+ cpeSerial);
				}
				tlvVect.get(numTlvs).setTlvType(395008);
				tlvVect.get(numTlvs).setTlvValueType((byte)1);
				tlvVect.get(numTlvs++).setITlvValue(getAgingInterval());
				tlvVect.add(new InsertTlvStruct());
			}
			
			if ((getChgStatus() & 0x10) != 0) {
				if (gs == 1) {
					SetLogManager.info("superg changed on "+ cpeSerial);
				}
				tlvVect.get(numTlvs).setTlvType(395264);
				tlvVect.get(numTlvs).setTlvValueType((byte)3);
				tlvVect.get(numTlvs++).setBTlvValue(getSuperG());
				tlvVect.add(new InsertTlvStruct());
			}
			
			if ((getChgStatus() & 0x20) != 0) {
				if (gs == 1) {
					SetLogManager.info("range changed on "+ cpeSerial);
				}
				tlvVect.get(numTlvs).setTlvType(393472);
				tlvVect.get(numTlvs).setTlvValueType((byte)1);
				tlvVect.get(numTlvs++).setITlvValue(getRange());
				tlvVect.add(new InsertTlvStruct());
			}
			
			// Header length is the number of entries including the header.
			tlvVect.get(0).setTlvLen(numTlvs);
			
			// On failure, false is returned before the offset moves and before any bits are
			// cleared, so the same changes are emitted on the next attempt.
			CpeTlvInsert tlvInsert = new CpeTlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), tlvVect, numTlvs, tlvCreate.getFirstTlv());
			if (tlvInsert.startInsert()) {
			}
			else {
				CpeLogManager.severe("error inserting tlvs for cpe vap config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
				return false;
			}
			
			// The offset advances to the end of the inserted data, and the builder's length is set
			// to that same value.
			tlvCreate.setOffset(tlvInsert.getOffsetLength());
			tlvCreate.setLength(tlvCreate.getOffset());

			// In gateway mode chgStatus is not cleared here. Instead, bit 0x20 is set on the
			// change status of the object reached through getCpeSc().getCpeMm().
			if (gs == 1) {
				if (DbConnectionMgr.isUseDbFlag()) {
					updateDb(conn, cpeSerial);
				}
				if (chgStatus != 0)
					tlvCreate.getCpeSc().getCpeMm().setChgStatus(tlvCreate.getCpeSc().getCpeMm().getChgStatus() | 0x20);
			}
			else if (gs == 0) {
				setChgStatus(0);
			}

			return true;
			
		}
		catch (Exception e) {
			// Any failure, including encoding or index errors, is rethrown as a CpeException
			// carrying only the message.
			throw new CpeException(e.getMessage());
		}

	}

	public void parseTlvs(int cpeSerial, ArrayList<ExtractTlvStruct> tlvVect, CpeTlvParser tlvParser, Connection conn) throws CpeException {
		
		int subType;
		
		try {
			
			// Index 0 is skipped as the header. The loop bound comes from the parser, so tlvVect
			// must hold at least that many entries. Each case reads a value of its own width from
			// the entry's buffer and passes fromCpe true, so parsing sets no change bits.
			for (int i = 1; i < tlvParser.getNumTlvs(); i++) {
				
				subType = tlvVect.get(i).getTlvType();
				
				switch (subType) {
					
					case 394240:
						setOpRate(tlvVect.get(i).getEbb().removeInt());
						CpeLogManager.fine("opRate is " + getOpRate());
						break;
					case 393728:
						// A zero-length SSID becomes an empty string instead of being read from
						// the buffer.
						if (tlvVect.get(i).getTlvLen() > 0)
							setSSID(tlvVect.get(i).getEbb().removeString(), true);
						else
							setSSID("", true);
						CpeLogManager.fine("ssid is " + getSSID());
						break;
					case 394496:
						setFragThreshold(tlvVect.get(i).getEbb().removeShort(), true);
						CpeLogManager.fine("frag threshold is " + getFragThreshold());
						break;
					case 394752:
						setRtsThreshold(tlvVect.get(i).getEbb().removeShort(), true);
						CpeLogManager.fine("rts threshold is " + getRtsThreshold());
						break;
					case 395008:
						setAgingInterval(tlvVect.get(i).getEbb().removeInt(), true);
						CpeLogManager.fine("aging interval is " + getAgingInterval());
						break;
					case 395264:
						setSuperG(tlvVect.get(i).getEbb().removeByte(), true);
						CpeLogManager.fine("superg is " + getSuperG());
						break;
					case 393472:
						setRange(tlvVect.get(i).getEbb().removeInt(), true);
						CpeLogManager.fine("range is " + getRange());
						break;
					// The unknown entry's value is not read; the loop just moves on to the next
					// index.
					default:
						CpeLogManager.severe("unknown sub-type in CPE_COMMONCONFIG_TLV");
						break;

				}
			}

			if (DbConnectionMgr.isUseDbFlag()) {
				// The row is replaced with all current field values, not only the parsed ones.
				insertIntoDb(conn, cpeSerial);	
			}
			
		}
		catch (Exception e) {
			throw new CpeException(e.getMessage());
		}
		
	}
	
//	***************************
//	db stuff
	
	public void deleteFromDb(Connection conn, int cpeSerial) throws CpeException {
		
		PreparedStatement stmt;
		
		try {

			// Removes every row for the serial; insertIntoDb relies on this to keep a single row
			// per CPE.
			stmt = conn.prepareStatement("delete from CpeVapConfig where cpeSerialInt = ?");
			stmt.setInt(1, cpeSerial);
			stmt.executeUpdate();
			stmt.close();
		}
		
		catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}
		
	}

	public void insertIntoDb(Connection conn, int cpeSerial) throws CpeException {

		PreparedStatement stmt;

		try {
			
			deleteFromDb(conn, cpeSerial);
			
			// superG is widened to short for the superg column, and range is stored in the ipRange
			// column.
			stmt = conn.prepareStatement("insert into CpeVapConfig (cpeSerialInt, SSID, opRate, fragThreshold, rtsThreshold, agingInterval, superg, ipRange) values (?, ?, ?, ?, ?, ?, ?, ?);");
			stmt.setInt(1, cpeSerial);
			stmt.setString(2, SSID);
			stmt.setInt(3, opRate);
			stmt.setShort(4, fragThreshold);
			stmt.setShort(5, rtsThreshold);
			stmt.setInt(6, agingInterval);
			stmt.setShort(7, (short)superG);
			stmt.setInt(8, range);
			
			stmt.executeUpdate();
			stmt.close();

		}
		catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}
		
	}
	
	public void updateDb(Connection conn, int cpeSerial) throws CpeException {

		PreparedStatement stmt;
		StringBuffer buf;
		
		try {
			// Only flagged columns go into the SET list. Numbers are concatenated into the text,
			// SSID is bound as a parameter, and dateTime closes the list so the trailing commas
			// stay valid. Example: chgStatus 5 on serial 7 gives "set SSID = ?, fragThreshold =
			// ..., rtsThreshold = ..., dateTime = ? where cpeSerialInt = 7", with SSID as
			// parameter 1 and the timestamp as parameter 2.
			if (chgStatus != 0) {
				buf = new StringBuffer("update CpeVapConfig set");
				if ((chgStatus & 1) != 0) {
					buf.append(" SSID =  ?,");
				}
				if ((chgStatus & 4) != 0) {
					buf.append(" fragThreshold =  " + fragThreshold + ",");
				}
				if ((chgStatus & 4) != 0) {
					buf.append(" rtsThreshold =  " + rtsThreshold + ",");
				}
				if ((chgStatus & 8) != 0) {
					buf.append(" agingInterval =  " + agingInterval + ",");
				}
				if ((chgStatus & 0x10) != 0) {
					buf.append(" superG =  " + superG + ",");
				}
				if ((chgStatus & 0x20) != 0) {
					buf.append(" ipRange =  " + range + ",");
				}
				buf.append(" dateTime = ? where cpeSerialInt = " + cpeSerial);
			
				stmt = conn.prepareStatement(buf.toString());
				// The timestamp's index depends on whether an SSID parameter came first, so it is
				// 1 or 2.
				int paramIndex = 1;
				if ((chgStatus & 1) != 0) {
					stmt.setString(paramIndex++, SSID);
				}
				stmt.setTimestamp(paramIndex, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				stmt.executeUpdate();
				stmt.close();
			}
		}				
		
		catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}

	}
	
	public void queryDb(Connection conn, int cpeSerial, int gatewaySerial) throws CpeException {

		PreparedStatement stmt;

		try {

			stmt = conn.prepareStatement("select SSID, opRate, fragThreshold, rtsThreshold, agingInterval, superG, ipRange from CpeVapConfig where cpeSerialInt = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setInt(1, cpeSerial);
			ResultSet rs = stmt.executeQuery();

			// If several rows match, the last one wins; if none match, the fields keep their
			// current values. chgStatus is not touched either way.
			while (rs.next()) {
				
				SSID = rs.getString(1);
				opRate = rs.getInt(2);
				fragThreshold = rs.getShort(3);
				rtsThreshold = rs.getShort(4);
				agingInterval = rs.getInt(5);
				// Narrowed back to byte, which mirrors the widening done in insertIntoDb.
				superG = (byte) rs.getShort(6);
				range = rs.getInt(7);
			}
			rs.close();
			stmt.close();
			
		}
		
		catch (Exception e) {
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}
		
	}
	
//	***************************
//	getters/setters

	public CpeSecurityConfig getCpeSecurityConfig() {
		return cpeSecurityConfig;
	}

	public void setCpeSecurityConfig(CpeSecurityConfig cpeSecurityConfig) {
		this.cpeSecurityConfig = cpeSecurityConfig;
	}
	
	public int getRange() {
		return range;
	}

	/**
	 * from cpe = true gateway = false
	 * @param newVal
	 * @param fromCpe - originated at the cpe?
	 */
	public void setRange(int newVal, boolean fromCpe) {
		// Only a real change is stored and, when it comes from the gateway, flagged with 0x20.
		if (range != newVal) {
			range = newVal;
			if (!fromCpe)
				chgStatus |= 0x20;
		}
	}
	
	public void setRange(int newVal) {
		setRange(newVal, false);
	}
	
//	***************************
//	clone

	public CpeVapConfig getClone() {
		
		CpeVapConfig cpeVapConfig = null;
		
		try {

			// clone copies every field, including chgStatus; the security config is then replaced
			// so the two objects do not share it. On an exception this logs and returns null.
			cpeVapConfig = (CpeVapConfig)clone();
			cpeVapConfig.setCpeSecurityConfig(getCpeSecurityConfig() == null ? null : getCpeSecurityConfig().getClone());
			
		}
		
		catch (Exception e) {
			CpeLogManager.error(e);
		}

		return cpeVapConfig;
		
	}

}
