/*
 * Holds one AP's WLAN advanced settings and moves them between the AP's TLV packets, the
 * ApAdvancedConfig table and the management side. Each setter records a change in a bitmask unless
 * told the value came from the AP. createTlvs reads that mask to emit a parent TLV followed by one
 * child TLV per changed setting, and updateDb uses the same mask to write only the changed
 * columns. parseTlvs works the other way: it loads decoded child TLVs without marking them, then
 * replaces the stored row. validateWlanAdvanceConfig checks changed RAPD and periodicity values
 * against the AP kind.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.tlv.ThinApSysConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;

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

public class WlanAdvancedConfig implements Cloneable, Serializable, ApTlvConstants {

	private int nmapServerIpAddr;
	
	private short nmapServerPort;
	
	private int nmapPeriodicity;
	
	private int cfopSetting;
	
	private byte dapSetting;
	
	private byte rapdSetting;

	/**
	 * Bitmask of settings changed locally: 1 server address, 2 port, 4 periodicity, 8 cfop, 0x10
	 * dap, 0x20 rapd. createTlvs, updateDb and validateWlanAdvanceConfig all read it, and only
	 * setChgStatus or mode 0 of createTlvs clears it.
	 */
	private int chgStatus;
	
	/**
	 * Inclusive bounds for the periodicity check in validateWlanAdvanceConfig, which applies them
	 * only when rapdSetting is 1.
	 */
	public static final int MIN_NMAP_PERIODICITY = 1;
	
	public static final int MAX_NMAP_PERIODICITY = 60;
	
	/**
	 * Marks the chgStatus property as transient for bean serialization.
	 */
	public WlanAdvancedConfig() {
		try {
			// Introspector caches bean info per class, so flagging the shared descriptor here
			// affects later introspection of the class, such as java.beans.XMLEncoder, which
			// leaves out properties marked transient; an IntrospectionException is only printed
			// and construction goes on.
			PropertyDescriptor[] pd = Introspector
					.getBeanInfo(getClass()).getPropertyDescriptors();
			for (int i = 0; i < pd.length; i++) {				
				PropertyDescriptor temp = pd[i];
				if (temp.getName().equals("chgStatus"))
					temp.setValue("transient", Boolean.TRUE);
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * @return Returns the nmapServerIpAddr.
	 */
	public int getNmapServerIpAddr() {
		return nmapServerIpAddr;
	}

	/**
	 * @param nmapServerIpAddr
	 *            The nmapServerIpAddr to set.
	 */
	public void setNmapServerIpAddr(int nmapServerIpAddr, boolean updateFlag) {
		// An equal value is a no-op, so setting the same address twice never marks it changed.
		// Each of the other two-argument setters follows the same rule.
		if (this.nmapServerIpAddr != nmapServerIpAddr) {
			this.nmapServerIpAddr = nmapServerIpAddr;
			
			// updateFlag true means the value came from the AP (parseTlvs), so the change bit
			// stays clear and the value is not sent back.
			if (!updateFlag) {
				chgStatus = chgStatus | 1;
			}
		}
	}
	
	/**
	 * The one-argument setters are the local-edit path: they always pass false, so a differing
	 * value sets its change bit.
	 */
	public void setNmapServerIpAddr(int nmapServerIpAddr) {
		setNmapServerIpAddr(nmapServerIpAddr, false);
	}

	/**
	 * @return Returns the nmapServerPort.
	 */
	public short getNmapServerPort() {
		return nmapServerPort;
	}

	/**
	 * @param nmapServerPort
	 *            The nmapServerPort to set.
	 */
	public void setNmapServerPort(short nmapServerPort, boolean updateFlag) {
		if (this.nmapServerPort != nmapServerPort) {
			this.nmapServerPort = nmapServerPort;
			
			if (!updateFlag) {
				chgStatus = chgStatus | 2;
			}
		}
	}
	
	public void setNmapServerPort(short nmapServerPort) {
		setNmapServerPort(nmapServerPort, false);
	}

	/**
	 * @return Returns the nmapPeriodicity.
	 */
	public int getNmapPeriodicity() {
		return nmapPeriodicity;
	}

	/**
	 * @param nmapPeriodicity
	 *            The nmapPeriodicity to set.
	 */
	public void setNmapPeriodicity(int nmapPeriodicity, boolean updateFlag) {
		if (this.nmapPeriodicity != nmapPeriodicity) {
			this.nmapPeriodicity = nmapPeriodicity;
			
			if (!updateFlag) {
				chgStatus = chgStatus | 4;
			}
		}
	}
	
	public void setNmapPeriodicity(int nmapPeriodicity) {
		setNmapPeriodicity(nmapPeriodicity, false);
	}

	/**
	 * @return Returns the cfopSetting.
	 */
	public int getCfopSetting() {
		return cfopSetting;
	}

	/**
	 * @param cfopSetting
	 *            The cfopSetting to set.
	 */
	public void setCfopSetting(int cfopSetting, boolean updateFlag) {
		if (this.cfopSetting != cfopSetting) {
			this.cfopSetting = cfopSetting;
			
			if (!updateFlag) {
				chgStatus = chgStatus | 8;
			}
		}
	}
	
	public void setCfopSetting(int cfopSetting) {
		setCfopSetting(cfopSetting, false);
	}

	/**
	 * @return Returns the dapSetting.
	 */
	public byte getDapSetting() {
		return dapSetting;
	}

	/**
	 * @param dapSetting
	 *            The dapSetting to set.
	 */
	public void setDapSetting(byte dapSetting, boolean updateFlag) {
		if (this.dapSetting != dapSetting) {
			this.dapSetting = dapSetting;
			
			if (!updateFlag) {
				chgStatus = chgStatus | 0x10;
			}
		}
	}
	
	public void setDapSetting(byte dapSetting) {
		setDapSetting(dapSetting, false);
	}

	/**
	 * @return Returns the rapdSetting.
	 */
	public byte getRapdSetting() {
		return rapdSetting;
	}

	/**
	 * @param rapdSetting
	 *            The rapdSetting to set.
	 */
	public void setRapdSetting(byte rapdSetting, boolean updateFlag) {
		if (this.rapdSetting != rapdSetting) {
			this.rapdSetting = rapdSetting;
			
			if (!updateFlag) {
				chgStatus = chgStatus | 0x20;
			}
		}
	}
	
	public void setRapdSetting(byte rapdSetting) {
		setRapdSetting(rapdSetting, false);
	}

	/**
	 * @return Returns the chgStatus.
	 */
	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * @param chgStatus
	 *            The chgStatus to set.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	
	/**
	 * @return Returns a string of the object variables. 
	 */
	public String getWlanAdvancedConfigString() {
		// Colon-separated field values in declaration order with a trailing colon, e.g.
		// "10:80:5:0:1:0:"; the byte fields print as signed decimals and chgStatus is left out.
		StringBuffer sb = new StringBuffer();
		sb.append(nmapServerIpAddr);
		sb.append(":");
		sb.append(nmapServerPort);
		sb.append(":");
		sb.append(nmapPeriodicity);
		sb.append(":");
		sb.append(cfopSetting);
		sb.append(":");
		sb.append(dapSetting);
		sb.append(":");
		sb.append(rapdSetting);
		sb.append(":");
		return sb.toString();
	}

	
	/**
	 * Builds the TLVs for the changed settings and inserts them into the packet.
	 * 
	 * @return false if the mode is unknown or the insert failed
	 */
	public boolean createTlvs(int apSerial, ArrayList<InsertTlvStruct> insertTlvStructList,
			ApTlvCreate indata, Connection con) throws ApException {

		ApTlvInsert ati = null;
		// Mode 1 sends the changed values to the AP; mode 0 sends the changed TLV types with no
		// value. Any other mode falls out of the switch and returns false.
		byte mode = indata.getGs();
		try {
			switch (mode) {
			case 1: {
				// Nothing changed means nothing to insert, and the method reports success.
				if (getChgStatus() != 0) {
					
					short numTlvs = 0;
					// Slot 0 is the parent TLV; its length is set at the end to the number of
					// filled slots.
					insertTlvStructList.add(new InsertTlvStruct());
					// WLAN advanced parent TLV
					insertTlvStructList.get(numTlvs).setTlvType(0x820000);
					insertTlvStructList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					
					// A blank slot is always appended ahead of the next child, so the list ends
					// with one unused entry; numTlvs, not the list size, tells ApTlvInsert how
					// many to write.
					insertTlvStructList.add(new InsertTlvStruct());
						
					// Value types pair with setters here: 1 goes with setITlvValue, 2 with
					// setSTlvValue, 3 with setBTlvValue.
					if ((getChgStatus() & 1) != 0) {
						
						insertTlvStructList.get(numTlvs).setTlvType(0x820100);
						insertTlvStructList.get(numTlvs).setTlvValueType((byte) 1);
						insertTlvStructList.get(numTlvs).setITlvValue(getNmapServerIpAddr());
						numTlvs++;
						
						insertTlvStructList.add(new InsertTlvStruct());
					}
	
					if ((getChgStatus() & 2) != 0) {
						
						insertTlvStructList.get(numTlvs).setTlvType(0x820200);
						insertTlvStructList.get(numTlvs).setTlvValueType((byte) 2);
						insertTlvStructList.get(numTlvs).setSTlvValue(getNmapServerPort());
						numTlvs++;
	
						insertTlvStructList.add(new InsertTlvStruct());
					}
					
					// In this mode the children go in the order address, port, dap, rapd,
					// periodicity, cfop, which differs from the mask bit order and from mode 0.
					if ((getChgStatus() & 0x10) != 0) {
						
						insertTlvStructList.get(numTlvs).setTlvType(0x820500);
						insertTlvStructList.get(numTlvs).setTlvValueType((byte) 3);
						insertTlvStructList.get(numTlvs).setBTlvValue(getDapSetting());
						numTlvs++;
	
						insertTlvStructList.add(new InsertTlvStruct());
					}
					
					if ((getChgStatus() & 0x20) != 0) {
						
						insertTlvStructList.get(numTlvs).setTlvType(0x820600);
						insertTlvStructList.get(numTlvs).setTlvValueType((byte) 3);
						insertTlvStructList.get(numTlvs).setBTlvValue(getRapdSetting());
						numTlvs++;
	
						insertTlvStructList.add(new InsertTlvStruct());
					}
					
					if ((getChgStatus() & 4) != 0) {
						
						insertTlvStructList.get(numTlvs).setTlvType(0x820300);
						insertTlvStructList.get(numTlvs).setTlvValueType((byte) 1);
						insertTlvStructList.get(numTlvs).setITlvValue(getNmapPeriodicity());
						numTlvs++;
	
						insertTlvStructList.add(new InsertTlvStruct());
					}
					
					if ((getChgStatus() & 8) != 0) {
						
						insertTlvStructList.get(numTlvs).setTlvType(0x820400);
						insertTlvStructList.get(numTlvs).setTlvValueType((byte) 1);
						insertTlvStructList.get(numTlvs).setITlvValue(getCfopSetting());
						numTlvs++;
	
						insertTlvStructList.add(new InsertTlvStruct());
					}
					
					// The count includes the parent itself. For example, chgStatus 0x05 gives
					// parent, address and periodicity, so numTlvs is 3 and the list holds 4
					// entries.
					insertTlvStructList.get(0).setTlvLen(numTlvs);
					ati = new ApTlvInsert(indata.getBb(), indata.getOffset(),
							indata.getMaxBufLen(), insertTlvStructList, numTlvs, indata.getFirstTlv());
					if (!ati.startInsert()) {
						ApLogManager.severe("error inserting tlvs for apWc config "
										+ indata.getOffset() + " numTlvs " + numTlvs);
						return false;
					}
					// The offset after insertion becomes both the next write position and the
					// packet length, so later writers append after these TLVs.
					indata.setOffset(ati.getOffsetLength());
					indata.setLength(indata.getOffset());
					// Bit 1 is raised in the enclosing config's change mask. This mode does not
					// clear chgStatus, so updateDb below still sees which columns changed.
					indata.getApSc().getApMm().setChgStatus(
									indata.getApSc().getApMm().getChgStatus()
											| 1);
					if (DbConnectionMgr.isUseDbFlag()) {
						updateDb(con, apSerial);
					}
				} else
					return true;
				return true;
			}
			// Mode 0 builds the same parent-plus-children list, but every child has value type 0
			// and carries only its type.
			case 0: {
				if (getChgStatus() == 0) {
					return true;
				}
				
				short numTlvs = 0;
				insertTlvStructList.add(new InsertTlvStruct());
				// WLAN advanced parent TLV
				insertTlvStructList.get(numTlvs).setTlvType(0x820000);
				insertTlvStructList.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				
				insertTlvStructList.add(new InsertTlvStruct());
					
				// Here the children follow mask bit order: 1, 2, 4, 8, 0x10, 0x20.
				if ((getChgStatus() & 1) != 0) {
					insertTlvStructList.get(numTlvs).setTlvType(0x820100);
					insertTlvStructList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					
					insertTlvStructList.add(new InsertTlvStruct());
				}

				if ((getChgStatus() & 2) != 0) {
					insertTlvStructList.get(numTlvs).setTlvType(0x820200);
					insertTlvStructList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;

					insertTlvStructList.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 4) != 0) {
					insertTlvStructList.get(numTlvs).setTlvType(0x820300);
					insertTlvStructList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;

					insertTlvStructList.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 8) != 0) {
					insertTlvStructList.get(numTlvs).setTlvType(0x820400);
					insertTlvStructList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;

					insertTlvStructList.add(new InsertTlvStruct());
				}
				
				if ((getChgStatus() & 0x10) != 0) {
					insertTlvStructList.get(numTlvs).setTlvType(0x820500);
					insertTlvStructList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;

					insertTlvStructList.add(new InsertTlvStruct());
				}
				
				if ((getChgStatus() & 0x20) != 0) {
					insertTlvStructList.get(numTlvs).setTlvType(0x820600);
					insertTlvStructList.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;

					insertTlvStructList.add(new InsertTlvStruct());
				}
				
				insertTlvStructList.get(0).setTlvLen(numTlvs);
				ati = new ApTlvInsert(indata.getBb(), indata.getOffset(),
						indata.getMaxBufLen(), insertTlvStructList, numTlvs, indata.getFirstTlv());
				if (!ati.startInsert()) {

					ApLogManager.severe("error inserting tlvs for apWc config "
									+ indata.getOffset() + " numTlvs " + numTlvs);
					return false;
				}
				indata.setOffset(ati.getOffsetLength());
				indata.setLength(indata.getOffset());
				// Only this mode clears the change mask after a successful insert; a failed insert
				// leaves it set.
				setChgStatus(0);
				
				return true;

			}
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		return false;
	}

	/**
	 * Parse the WlanAdvancedConfig decoded TLV.
	 */
	public void parseTlvs(int apSerial, ArrayList<ExtractTlvStruct> extractTlvStructList,
			ApTlvParser ap, Connection con) throws ApException {

		// Entry 0 holds the parent TLV, so parsing starts at the first child.
		int numTlvs = 1;
		try {
			
			// The bound comes from the parser's count rather than the list size, so entries beyond
			// it are ignored.
			for (int i = numTlvs; i < ap.getNumTlvs(); i++) {
				switch (extractTlvStructList.get(i).getTlvType()) {
				case 0x820100: {
					
					// Each case reads its value from the TLV's own buffer with a width matching
					// the field: int, short or byte. Passing true keeps chgStatus untouched.
					setNmapServerIpAddr(extractTlvStructList.get(i)
			        		.getEbb().removeInt(), true);
					
					ApLogManager.info("NMap IpAddress is : " + getNmapServerIpAddr());
					
					break;
				}
				case 0x820200: {
										
					setNmapServerPort(extractTlvStructList.get(i)
			        		.getEbb().removeShort(), true);

					ApLogManager.info("NMap Port is : " + getNmapServerPort());
					
					break;
				}
				case 0x820300: {
					
					setNmapPeriodicity(extractTlvStructList.get(i)
			        		.getEbb().removeInt(), true);

					ApLogManager.info("NMap Periodicity is : " + getNmapPeriodicity());

					break;
				}
				case 0x820400: {
				
					setCfopSetting(extractTlvStructList.get(i)
			        		.getEbb().removeInt(), true);

					ApLogManager.info("NMap Cfop is : " + getCfopSetting());

					break;
				}
				case 0x820500: {
					
					setDapSetting(extractTlvStructList.get(i)
			        		.getEbb().removeByte(), true);

					ApLogManager.info("Dap Setting is : " + getDapSetting());
					
					break;
				}
				case 0x820600: {
					
					setRapdSetting(extractTlvStructList.get(i)
			        		.getEbb().removeByte(), true);

					ApLogManager.info("RAPD Setting is : " + getRapdSetting());
					
					break;
				}
				// An unknown sub-type is logged and skipped, and the remaining children are still
				// parsed.
				default:
					ApLogManager.severe("unknown sub-type in WLAN_ADVANCED_TLV "
							+ extractTlvStructList.get(i).getTlvType());
				}

			}
			// After parsing, the whole row for this AP is replaced, not only the fields seen in
			// the TLVs.
			if (DbConnectionMgr.isUseDbFlag()) {
				insertIntoDb(con, apSerial);
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}

	}
	
	public WlanAdvancedConfig getClone() {
		WlanAdvancedConfig wlanAdvancedConfig = null;
		try
		{
			// All fields are primitives, so the shallow Object.clone copy is independent, and
			// chgStatus is copied too. On failure the error is logged and null is returned.
			wlanAdvancedConfig = (WlanAdvancedConfig)this.clone();
		}
		catch(Exception ex)
		{
			ApLogManager.error(ex);
		}
		return wlanAdvancedConfig;
	}

	public void deleteFromDb(Connection con, int apSerial) throws ApException {
		try {
			// Removes every row for the serial; insertIntoDb relies on this so that one row per AP
			// remains.
			PreparedStatement pstmt = con
					.prepareStatement("delete from ApAdvancedConfig "
							+ "where apSerialInt = ?");

			pstmt.setInt(1, apSerial);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	public void insertIntoDb(Connection con, int apSerialInt) throws ApException {
		try {
			// Delete-then-insert acts as an upsert keyed by apSerialInt. If the insert fails after
			// the delete, the old row is already gone.
			deleteFromDb(con, apSerialInt);

			PreparedStatement pstmt = con
					.prepareStatement("insert into ApAdvancedConfig ("
							+ "apSerialInt, "
							+ "nmapServerIpAddr, "
							+ "nmapServerPort, "
							+ "nmapPeriodicity, "
							+ "cfopSetting, "
							+ "dapSetting, "
							+ "rapdSetting) "
							+ "values (?, ?, ?, ?, ?, ?, ?)");

			pstmt.setInt(1, apSerialInt);
			pstmt.setInt(2, getNmapServerIpAddr());
			pstmt.setShort(3, getNmapServerPort());
			pstmt.setInt(4, getNmapPeriodicity());
			pstmt.setInt(5, getCfopSetting());
			// The byte settings widen to short for these columns; queryDb narrows them back to
			// byte.
			pstmt.setShort(6, getDapSetting());
			pstmt.setShort(7, getRapdSetting());
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	public void updateDb(Connection con, int apSerialInt) throws ApException {

		try {
			// With no pending change nothing is written; the mask is also not cleared here.
			if (this.chgStatus != 0) {
				StringBuffer sbUpdateStmt = new StringBuffer(
						"update ApAdvancedConfig set") ;
				
				if ((getChgStatus() & 1) != 0) {
					// Values are appended directly into the SQL text, and each assignment ends
					// with a comma, because the dateTime assignment always closes the list.
					sbUpdateStmt.append(" nmapServerIpAddr = " +  " " + getNmapServerIpAddr() + ",");
				}
				if ((getChgStatus() & 2) != 0) {
					sbUpdateStmt.append(" nmapServerPort = " +  " " + getNmapServerPort() + ",");
				}
				if ((getChgStatus() & 4) != 0) {
					sbUpdateStmt.append(" nmapPeriodicity = " +  " " + getNmapPeriodicity() + ",");
				}
				if ((getChgStatus() & 8) != 0) {
					sbUpdateStmt.append(" cfopSetting = " +  " " + getCfopSetting() + ",");
				}
				if ((getChgStatus() & 0x10) != 0) {
					sbUpdateStmt.append(" dapSetting = " +  " " + getDapSetting() + ",");
				}
				if ((getChgStatus() & 0x20) != 0) {
					sbUpdateStmt.append(" rapdSetting = " +  " " + getRapdSetting() + ",");
				}
				// For example, chgStatus 0x03 and serial 7 give "update ApAdvancedConfig set
				// nmapServerIpAddr =  A, nmapServerPort =  P, dateTime = ? where apSerialInt = 7",
				// with only the timestamp bound as a parameter.
				sbUpdateStmt.append(" dateTime = ? where apSerialInt = " + apSerialInt);
				
				PreparedStatement pstmt = con.prepareStatement(sbUpdateStmt.toString());
				pstmt.setTimestamp(1,
						new Timestamp(Calendar.getInstance().getTimeInMillis()));
				pstmt.executeUpdate();
				pstmt.close();
			}

		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	public void queryDb(Connection con, int apSerialInt, int apDomain)
			throws ApException {
		try {
			PreparedStatement pstmt = con
					.prepareStatement(
							"select  nmapServerIpAddr, " +
							"nmapServerPort, " +
							"nmapPeriodicity, " +
							"cfopSetting, " +
							"dapSetting, " +
							"rapdSetting " +
							"from ApAdvancedConfig where apSerialInt = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, apSerialInt);
			ResultSet rs = pstmt.executeQuery();
			// Fields are assigned directly, bypassing the setters, so loaded values never set
			// change bits. If several rows match, the last one read wins; if none match, the
			// fields keep their values.
			while (rs.next()) {
				nmapServerIpAddr = rs.getInt("nmapServerIpAddr");
				nmapServerPort = rs.getShort("nmapServerPort");
				nmapPeriodicity = rs.getInt("nmapPeriodicity");
				cfopSetting = rs.getInt("cfopSetting");
				// The short column value is narrowed back to byte, matching how insertIntoDb
				// stored it.
				dapSetting = (byte)rs.getShort("dapSetting");
				rapdSetting = (byte)rs.getShort("rapdSetting");
			}
			rs.close();
			pstmt.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}

	}	
	
	/**
	 * Copies the settings of the given config, marking changed ones.
	 * 
	 * @param wlanAdvancedConfig
	 */
	public void copyWlanAdvancedConfig(WlanAdvancedConfig wlanAdvancedConfig) {
		        
		// Uses the marking setters, so only fields that differ from the source set their change
		// bits. The source's own chgStatus is not copied.
		setCfopSetting(wlanAdvancedConfig.getCfopSetting());
		setDapSetting(wlanAdvancedConfig.getDapSetting());
		setNmapPeriodicity(wlanAdvancedConfig.getNmapPeriodicity());
		setNmapServerIpAddr(wlanAdvancedConfig.getNmapServerIpAddr());
		setNmapServerPort(wlanAdvancedConfig.getNmapServerPort());
		setRapdSetting(wlanAdvancedConfig.getRapdSetting());

	}
    
	
	/**
	 * Validates the AP advanced settings for RAPD and NMAP configuration on the AP
	 * @param apSysConfig
	 * @return the validation result with a message on failure
	 */
	public ApResult validateWlanAdvanceConfig(ApSysConfig apSysConfig){

		ApResult apResult=new ApResult();
		// The result starts as a failure; each early return carries only a message, and only the
		// final path sets status true.
		apResult.setReturnStatus(false);
		
		// RAPD is checked only when it changed. A thin AP accepts only 0, any other AP accepts 0
		// or 1, and for example 2 on a non-thin AP is rejected.
		if ((this.chgStatus & 0x20) != 0){
			if (apSysConfig instanceof ThinApSysConfig ){ 
			
				if(this.rapdSetting!=0){
					apResult.setReturnMessage("Invalid RAPD Setting! Cannot Configure on Thin AP");
					return apResult; 
				}
			}
			else if(this.rapdSetting!=1 && this.rapdSetting!=0){
				apResult.setReturnMessage("Invalid RAPD Setting!");
				return apResult; 
			}
		}
		
		// A changed periodicity is always rejected on a thin AP. Otherwise it is range-checked
		// only when rapdSetting is 1: with rapd 1, periodicity 0 fails, while rapd 0 with
		// periodicity 0 passes.
		if ((this.getChgStatus() & 4) !=0){
			
			byte rapdSetting=this.getRapdSetting();
			int nmapPeriodicity=this.getNmapPeriodicity();
		
			if (apSysConfig instanceof ThinApSysConfig ){ 
				
				apResult.setReturnMessage("Invalid HotPoint NMAP Periodicity Setting! Cannot Configure on Thin AP");
				return apResult; 
			
			}
			else{
				// The current rapdSetting is used even when RAPD itself did not change in this
				// edit.
				if ( rapdSetting == 1 &&
						(nmapPeriodicity < MIN_NMAP_PERIODICITY || nmapPeriodicity > MAX_NMAP_PERIODICITY )) {
					 apResult.setReturnMessage( 
							"HotPoint NMAP Periodicity  " + nmapPeriodicity + 
							" for AP node " + this +
							" must be in the range" +
							" [" + MIN_NMAP_PERIODICITY + "-" + MAX_NMAP_PERIODICITY + "]" + " .");
					  return apResult;
				}				
			}							
		}
		
		
		
		apResult.setReturnStatus(true);
		
	    return apResult;
	
	}
	
	
}
