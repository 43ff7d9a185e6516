/*
 * Keeps per-radio advanced wireless settings as a list of WlanRadioConfig objects, plus a
 * top-level change mask. It moves them between three places: TLV entries written into an access
 * point's buffer, TLV entries parsed back from that buffer, and rows of the ApAdvancedConfig
 * table. The radio setters without a load flag record changed fields as bits in each radio's
 * chgStatus (1 IP, 2 port, 4 periodicity, 8 cfop, 16 dap, 32 rapd). createTlvs and updateDb read
 * those bits to emit and store only changed values. parseTlvs and queryDb set values with
 * load=true, so no bits are raised. Every method that looks a radio up by position needs the list
 * to already hold an entry at that index, which initWlanAdvancedConfig provides.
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

public class WlanAdvancedConfig implements Cloneable, Serializable,
		ApTlvConstants {

	/**
	 * Position in this list is the ifIndex used for database rows and the index carried by the
	 * radio index sub-TLV.
	 */
	private ArrayList<WlanRadioConfig> radioConfigList;
	
	/**
	 * Top-level change mask using the same bit values as the radios; in specific mode it alone
	 * picks the sub-TLVs, and in updateDb it is ORed with a radio's mask for the IP, port and
	 * periodicity columns.
	 */
	private int chgStatus;
    /**
     * Inclusive bounds checked by validateWlanAdvanceConfig.
     */
    public static final int MIN_NMAP_PERIODICITY = 1;
    public static final int MAX_NMAP_PERIODICITY = 60;
    

	public WlanAdvancedConfig() {
        try
        {
            // Gives the chgStatus bean property the "transient" attribute, so bean encoders that
            // honour that attribute leave the change mask out.
            PropertyDescriptor [] pdx=Introspector.getBeanInfo(getClass()).getPropertyDescriptors();
            for(int i=0;i<pdx.length;i++)
            {
                if(pdx[i].getName().equals("chgStatus")){
                    pdx[i].setValue("transient", Boolean.TRUE);
                }
            }
            // If introspection throws, this line is skipped and radioConfigList stays null until
            // setRadioConfigList or another assignment sets it.
            radioConfigList= new ArrayList<WlanRadioConfig>();
        }
        catch(IntrospectionException ie){
            ie.printStackTrace();
        }
    }
	
	/**
	 * Replaces every existing radio with numRadioIf new ones whose fields and change masks are all
	 * zero; zero or a negative count leaves the list empty.
	 */
	public void initWlanAdvancedConfig(int numRadioIf) {
		getRadioConfigList().clear();
		for (int i = 0; i < numRadioIf; i++) {
			getRadioConfigList().add(new WlanRadioConfig());
		}
	}


	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Writes one colon-terminated group per radio in the order ip:port:periodicity:cfop:dap:rapd:,
	 * with the IP as its raw int, so two radios give twelve fields and an empty list gives an
	 * empty string.
	 */
	public String getWlanAdvancedConfigString() {
		StringBuffer wlanAdvServerIpAndPeriodicity = new StringBuffer();
		for (int i = 0; i < getRadioConfigList().size(); i++) {
			WlanRadioConfig radioConfig = getRadioConfigList().get(i);
			wlanAdvServerIpAndPeriodicity.append(radioConfig.getNmapServerIpAddr());
			wlanAdvServerIpAndPeriodicity.append(":");
			wlanAdvServerIpAndPeriodicity.append(radioConfig.getNmapServerPort());
			wlanAdvServerIpAndPeriodicity.append(":");
			wlanAdvServerIpAndPeriodicity.append(radioConfig.getNmapPeriodicity());
			wlanAdvServerIpAndPeriodicity.append(":");
			wlanAdvServerIpAndPeriodicity.append(radioConfig.getCfopSetting());
			wlanAdvServerIpAndPeriodicity.append(":");
			wlanAdvServerIpAndPeriodicity.append(radioConfig.getDapSetting());
			wlanAdvServerIpAndPeriodicity.append(":");
			wlanAdvServerIpAndPeriodicity.append(radioConfig.getRapdSetting());
			wlanAdvServerIpAndPeriodicity.append(":");
		}
		return wlanAdvServerIpAndPeriodicity.toString();
	}



	/**
	 * The gs byte picks the mode, 1 for global and 0 for specific; any other value returns false
	 * without touching insertTlvs, and an exception from either mode is logged and rethrown as
	 * ApException.
	 */
	public boolean createTlvs(int apSerialInt, ArrayList<InsertTlvStruct> insertTlvs,
			ApTlvCreate create, Connection conn) throws ApException {
		byte gs = create.getGs();
		try {
			if ( gs == 1 ) {
					return createTlvsForGlobal(apSerialInt, insertTlvs, create, conn);
			}
			else if ( gs == 0 ){
					return createTlvsForSpecific(apSerialInt, insertTlvs, create, conn);
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		return false;
	}	
	
	// Errors are logged and wrapped by createTlvs.
	private boolean createTlvsForGlobal(int apSerialInt, ArrayList<InsertTlvStruct> insertTlvs,
			ApTlvCreate create, Connection conn) throws Exception {
		// Entries are addressed from index 0, so insertTlvs is expected to be empty on entry; each
		// filled entry is followed by a blank one, which leaves one unused struct past numTlvs.
		short numTlvs;
		int wlanAdvancedChgStatus = 0;
		for (int i = 0; i < getRadioConfigList().size(); i++) {
			WlanRadioConfig radioConfig = getRadioConfigList().get(i);
			// ORing every radio's mask means a change on any radio is enough to emit the block.
			wlanAdvancedChgStatus |= radioConfig.getChgStatus();
		}
		// With no change bits anywhere, nothing is written, and the method still reports success.
		if (getChgStatus() != 0 || wlanAdvancedChgStatus != 0) {
			numTlvs = 0;
			// The header entry carries value type 0, and its length is filled in after all
			// sub-entries are counted.
			insertTlvs.add(new InsertTlvStruct());
			insertTlvs.get(numTlvs).setTlvType(8519680);
			insertTlvs.get(numTlvs).setTlvValueType((byte) 0);
			numTlvs++;

			insertTlvs.add(new InsertTlvStruct());
			for (int i = 0; i < getRadioConfigList().size(); i++) {
				WlanRadioConfig radioConfig = getRadioConfigList().get(i);
				// On node type 3, every radio gets a radio index sub-TLV carrying i, even if none
				// of its bits are set; parseTlvs uses it to switch the target radio, and without
				// it all parsed values land on radio 0.
				if (create.getApSc().getApNodeType() == 3) {
					insertTlvs.get(numTlvs).setTlvType(8521472);
					insertTlvs.get(numTlvs).setTlvValueType((byte) 1);
					insertTlvs.get(numTlvs).setITlvValue(i);
					numTlvs++;

					insertTlvs.add(new InsertTlvStruct());
				}
				// Within a radio the order is IP, port, dap, rapd, periodicity, cfop; value type 1
				// goes with setITlvValue, 2 with setSTlvValue and 3 with setBTlvValue.
				if ((radioConfig.getChgStatus() & 0x01) != 0) {
					insertTlvs.get(numTlvs).setTlvType(8519936);
					insertTlvs.get(numTlvs).setTlvValueType((byte) 1);
					insertTlvs.get(numTlvs).setITlvValue(
							radioConfig.getNmapServerIpAddr());
					numTlvs++;
					insertTlvs.add(new InsertTlvStruct());
				}
				if ((radioConfig.getChgStatus() & 0x02) != 0) {
					insertTlvs.get(numTlvs).setTlvType(8520192);
					insertTlvs.get(numTlvs).setTlvValueType((byte) 2);
					insertTlvs.get(numTlvs).setSTlvValue(
							radioConfig.getNmapServerPort());
					numTlvs++;
					insertTlvs.add(new InsertTlvStruct());
				}
				if ((radioConfig.getChgStatus() & 0x10) != 0) {
					insertTlvs.get(numTlvs).setTlvType(8520960);
					insertTlvs.get(numTlvs).setTlvValueType((byte) 3);
					insertTlvs.get(numTlvs).setBTlvValue(radioConfig.getDapSetting());
					numTlvs++;
					insertTlvs.add(new InsertTlvStruct());
				}

				if ((radioConfig.getChgStatus() & 0x20) != 0) {
					insertTlvs.get(numTlvs).setTlvType(8521216);
					insertTlvs.get(numTlvs).setTlvValueType((byte) 3);
					insertTlvs.get(numTlvs).setBTlvValue(radioConfig.getRapdSetting());
					numTlvs++;
					insertTlvs.add(new InsertTlvStruct());
				}
				if ((radioConfig.getChgStatus() & 0x04) != 0) {
					insertTlvs.get(numTlvs).setTlvType(8520448);
					insertTlvs.get(numTlvs).setTlvValueType((byte) 1);
					insertTlvs.get(numTlvs).setITlvValue(
							radioConfig.getNmapPeriodicity());
					numTlvs++;
					insertTlvs.add(new InsertTlvStruct());
				}
				if ((radioConfig.getChgStatus() & 0x08) != 0) {
					insertTlvs.get(numTlvs).setTlvType(8520704);
					insertTlvs.get(numTlvs).setTlvValueType((byte) 1);
					insertTlvs.get(numTlvs).setITlvValue(radioConfig.getCfopSetting());
					numTlvs++;
					insertTlvs.add(new InsertTlvStruct());
				}
			}
			// The count includes the header itself; for example, one radio with only the port bit
			// on a non-type-3 node gives header plus port, so numTlvs is 2.
			insertTlvs.get(0).setTlvLen(numTlvs);

			// Passing numTlvs rather than insertTlvs.size() keeps the trailing blank struct out of
			// the buffer.
			ApTlvInsert insTlv = new ApTlvInsert(create.getBb(),
					create.getOffset(), create.getMaxBufLen(), insertTlvs,
					numTlvs, create.getFirstTlv());
			if (!insTlv.startInsert()) {
				ApLogManager.severe("error inserting tlvs for apWc config "
						+ create.getOffset() + " numTlvs " + numTlvs);
				return false;
			}
			// The offset moves past the bytes just written, and the length is set to match, so the
			// next writer appends after this block.
			create.setOffset(insTlv.getOffsetLength());
			create.setLength(create.getOffset());
			// update process status for apSc
			create.getApSc()
					.getApMm()
					.setChgStatus(
							create.getApSc().getApMm().getChgStatus()
									| 1);

			// Change masks are left set here, because updateDb reads them to choose which columns
			// to write.
			if (DbConnectionMgr.isUseDbFlag()) {
				for (int i = 0; i < getRadioConfigList().size(); i++) {
					 updateDb(conn, apSerialInt, i);
				}
			}
		}
		return true;
	}

	// Errors are logged and wrapped by createTlvs.
	private boolean createTlvsForSpecific(int apSerialInt, ArrayList<InsertTlvStruct> insertTlvs,
			ApTlvCreate create, Connection conn) throws Exception {
		// Only the top-level mask is read and radios are ignored; each set bit adds a sub-TLV of
		// value type 0 with no value. For example, mask 0x05 gives header, IP and periodicity
		// entries, so numTlvs is 3.
		short numTlvs;
		if (getChgStatus() != 0) {
			numTlvs = 0;
			insertTlvs.add(new InsertTlvStruct());
			insertTlvs.get(numTlvs).setTlvType(8519680);
			insertTlvs.get(numTlvs).setTlvValueType((byte) 0);
			numTlvs++;

			insertTlvs.add(new InsertTlvStruct());
			if ((getChgStatus() & 0x01) != 0) {
				insertTlvs.get(numTlvs).setTlvType(8519936);
				insertTlvs.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				insertTlvs.add(new InsertTlvStruct());
			}
			if ((getChgStatus() & 0x02) != 0) {
				insertTlvs.get(numTlvs).setTlvType(8520192);
				insertTlvs.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				insertTlvs.add(new InsertTlvStruct());
			}

			if ((getChgStatus() & 0x04) != 0) {
				insertTlvs.get(numTlvs).setTlvType(8520448);
				insertTlvs.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				insertTlvs.add(new InsertTlvStruct());
			}

			if ((getChgStatus() & 0x08) != 0) {
				insertTlvs.get(numTlvs).setTlvType(8520704);
				insertTlvs.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				insertTlvs.add(new InsertTlvStruct());
			}
			if ((getChgStatus() & 0x10) != 0) {
				insertTlvs.get(numTlvs).setTlvType(8520960);
				insertTlvs.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				insertTlvs.add(new InsertTlvStruct());
			}
			if ((getChgStatus() & 0x20) != 0) {
				insertTlvs.get(numTlvs).setTlvType(8521216);
				insertTlvs.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				insertTlvs.add(new InsertTlvStruct());
			}

			insertTlvs.get(0).setTlvLen(numTlvs);

			ApTlvInsert insTlv = new ApTlvInsert(create.getBb(),
					create.getOffset(), create.getMaxBufLen(), insertTlvs,
					numTlvs, create.getFirstTlv());
			// The top-level mask is cleared only after a successful insert, so a failed insert
			// leaves it set.
			if (insTlv.startInsert()) {
				create.setOffset(insTlv.getOffsetLength());
				create.setLength(create.getOffset());
				setChgStatus(0);
			} else {
				ApLogManager
						.severe("error inserting tlvs for apWc config "
								+ create.getOffset() + " numTlvs " + numTlvs);
				return false;
			}
		}
		return true;
	}


	/**
	 * Entry 0 is skipped as the block header, and values go to radio 0 until a radio index sub-TLV
	 * selects another. The bound comes from tlvParser.getNumTlvs(), not from extractTlvs.size().
	 * An index outside the list throws, and the exception is wrapped as ApException.
	 */
	public void parseTlvs(int apSerialInt, ArrayList<ExtractTlvStruct> extractTlvs,
			ApTlvParser tlvParser, Connection conn) throws ApException {
		int radioPort=0;
		try {
			WlanRadioConfig radioConfig = getRadioConfigList().get(0);
				for (int i = 1; i < tlvParser.getNumTlvs(); i++) {
					switch (extractTlvs.get(i).getTlvType()) {
					case 8521472: {
							radioPort = extractTlvs.get(i).getEbb().removeInt();
							ApLogManager.info("Wlan Advanced Radio Index : " + radioPort);
							radioConfig = getRadioConfigList().get(radioPort);
						}
						break;
					// Each value is set with load=true, so no change bit is raised, and a value
					// equal to the current one leaves the field untouched.
					case 8519936:
						radioConfig.setNmapServerIpAddr(
								extractTlvs.get(i).getEbb().removeInt(),true);
						ApLogManager.info("NMap IpAddress is : "
								+ radioConfig.getNmapServerIpAddr());
						break;
					case 8520192:
						radioConfig.setNmapServerPort(
								extractTlvs.get(i).getEbb().removeShort(),true);
						ApLogManager.info("NMap Port is : "
								+ radioConfig.getNmapServerPort());
						break;
					case 8520448:
						radioConfig.setNmapPeriodicity(
								extractTlvs.get(i).getEbb().removeInt(),true);
						ApLogManager.info("NMap Periodicity is : "
								+ radioConfig.getNmapPeriodicity());
						break;
					case 8520704:
						radioConfig.setCfopSetting(
								extractTlvs.get(i).getEbb().removeInt(),true);
						ApLogManager.info("NMap Cfop is : "
								+ radioConfig.getCfopSetting());
						break;
					case 8520960:
						radioConfig.setDapSetting(
								extractTlvs.get(i).getEbb().removeByte(),true);
						ApLogManager.info("Dap Setting is : "
								+ radioConfig.getDapSetting());
						break;
					case 8521216:
						radioConfig.setRapdSetting(
								extractTlvs.get(i).getEbb().removeByte(),true);
						ApLogManager.info("RAPD Setting is : "
								+ radioConfig.getRapdSetting());
						break;
					// Unknown sub-types are logged and skipped, and parsing continues with the
					// next entry.
					default: {
						ApLogManager
								.severe("unknown sub-type in WLAN_ADVANCED_TLV "
										+ extractTlvs.get(i).getTlvType());
						break;
					}
					}// end of switch
				}
	
			// Every radio's row is deleted and reinserted, including radios that no parsed TLV
			// touched.
			if (DbConnectionMgr.isUseDbFlag()) {
				for (int i = 0; i < getRadioConfigList().size(); i++) {
					 insertIntoDb(conn, apSerialInt, i);
				}
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Object.clone copies fields shallowly, so the copy shares this object's radioConfigList; if
	 * cloning throws, the error is logged and null is returned.
	 */
	public WlanAdvancedConfig getClone() {
		WlanAdvancedConfig wc = null;
		try {
			wc = (WlanAdvancedConfig) clone();
		} catch (Exception e) {
			ApLogManager.error(e);
		}
		return wc;
	}

	/**
	 * Deleting a key with no matching rows is not an error.
	 */
	public void deleteFromDb(Connection conn, int apSerialInt, int ifIndex)
			throws ApException {
		try {
			PreparedStatement ps = conn
					.prepareStatement("delete from ApAdvancedConfig where apSerialInt = ? and ifIndex = ?");
			ps.setInt(1, apSerialInt);
			ps.setInt(2, ifIndex);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Deleting first means this path leaves at most one row per apSerialInt and ifIndex; both
	 * statements run on conn, so whether they commit together depends on its auto-commit setting.
	 */
	public void insertIntoDb(Connection conn, int apSerialInt, int ifIndex)
			throws ApException {
		try {
			WlanRadioConfig radioConfig = getRadioConfigList().get(ifIndex);
			deleteFromDb(conn, apSerialInt, ifIndex);
			PreparedStatement ps = conn
					.prepareStatement("insert into ApAdvancedConfig "
							+ "(apSerialInt, nmapServerIpAddr, nmapServerPort, nmapPeriodicity, "
							+ "cfopSetting, dapSetting, rapdSetting, ifIndex) values (?, ?, ?, ?, ?, ?, ?, ?)");
			ps.setInt(1, apSerialInt);
			ps.setInt(2, radioConfig.getNmapServerIpAddr());
			ps.setShort(3, radioConfig.getNmapServerPort());
			ps.setInt(4, radioConfig.getNmapPeriodicity());
			ps.setInt(5, radioConfig.getCfopSetting());
			ps.setShort(6, radioConfig.getDapSetting());
			ps.setShort(7, radioConfig.getRapdSetting());
			ps.setInt(8, ifIndex);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Nothing is executed unless the top-level mask or this radio's mask is non-zero. Values are
	 * written directly into the SQL text, and dateTime, the only bound parameter, always closes
	 * the SET list after any trailing comma. For example, radio mask 0x12 with port 80 and dap 1
	 * gives "set nmapServerPort =  80, dapSetting =  1, dateTime = ? where ...".
	 */
	public void updateDb(Connection conn, int apSerialInt, int ifIndex) throws ApException {
		try {
			WlanRadioConfig radioConfig = getRadioConfigList().get(ifIndex);
			if ((this.chgStatus != 0) || (radioConfig.getChgStatus() != 0)) {
				StringBuffer sql = new StringBuffer("update ApAdvancedConfig set");
				// The IP, port and periodicity columns use the OR of both masks, while the cfop,
				// dap and rapd columns below use the radio mask alone.
				if (((getChgStatus() | radioConfig.getChgStatus()) & 0x01) != 0) {
					sql.append(" nmapServerIpAddr =  " + radioConfig.getNmapServerIpAddr() + ",");
				}
				if (((getChgStatus() | radioConfig.getChgStatus()) & 0x02) != 0) {
					sql.append(" nmapServerPort =  " + radioConfig.getNmapServerPort() + ",");
				}
				if (((getChgStatus() | radioConfig.getChgStatus()) & 0x04) != 0) {
					sql.append(" nmapPeriodicity =  " + radioConfig.getNmapPeriodicity() + ",");
				}
				if ((radioConfig.getChgStatus() & 0x08) != 0) {
					sql.append(" cfopSetting =  " + radioConfig.getCfopSetting() + ",");
				}
				if ((radioConfig.getChgStatus() & 0x10) != 0) {
					sql.append(" dapSetting =  " + radioConfig.getDapSetting() + ",");
				}
				if ((radioConfig.getChgStatus() & 0x20) != 0) {
					sql.append(" rapdSetting =  " + radioConfig.getRapdSetting() + ",");
				}				
				sql.append(" dateTime = ? where apSerialInt = " + apSerialInt + " and ifIndex = " + ifIndex);
				PreparedStatement ps = conn.prepareStatement(sql.toString());
				ps.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				ps.executeUpdate();
				ps.close();
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * If no row matches, the radio keeps its values; if several match, each overwrites the
	 * previous one, so the last row read wins.
	 */
	public void queryDb(Connection conn, int apSerialInt, int ifIndex)
			throws ApException {
		try {
			WlanRadioConfig radioConfig = getRadioConfigList().get(ifIndex);
								
			PreparedStatement ps = conn
					.prepareStatement(
							"select " +
							" nmapServerIpAddr, nmapServerPort, nmapPeriodicity, " +
							"cfopSetting, dapSetting, rapdSetting from ApAdvancedConfig where apSerialInt = ? and "+
							"ifIndex = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
									ResultSet.CONCUR_READ_ONLY);
			ps.setInt(1, apSerialInt);
			ps.setInt(2, ifIndex);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				int nmapServerIpAddr = rs.getInt("nmapServerIpAddr");
				short nmapServerPort = rs.getShort("nmapServerPort");
				int nmapPeriodicity = rs.getInt("nmapPeriodicity");
				int cfopSetting =  rs.getInt("cfopSetting");
				// The dap and rapd columns are read as short and narrowed to byte to match the
				// setters.
				byte dapSetting = (byte)rs.getShort("dapSetting");
				byte rapdSetting = (byte)rs.getShort("rapdSetting");
				radioConfig.setNmapServerIpAddr(nmapServerIpAddr,true);
				radioConfig.setNmapServerPort(nmapServerPort,true);
				radioConfig.setNmapPeriodicity(nmapPeriodicity,true);
				radioConfig.setCfopSetting(cfopSetting,true);
				radioConfig.setDapSetting(dapSetting,true);
				radioConfig.setRapdSetting(rapdSetting,true);
			}
			rs.close();
			ps.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Copies only up to the shorter of the two lists; for example, a source with two radios into a
	 * target with one copies index 0 only. The setters without the load flag raise change bits for
	 * each differing field, which later drives createTlvs and updateDb.
	 */
	public void copyWlanAdvancedConfig (WlanAdvancedConfig wlanAdvancedConfig){
		int maxNumRadioIfSupport =  wlanAdvancedConfig.getRadioConfigList().size();
		if(wlanAdvancedConfig.getRadioConfigList().size() > getRadioConfigList().size()){
			maxNumRadioIfSupport = getRadioConfigList().size();
		}	
		
		for(int i =0; i< maxNumRadioIfSupport; i++){
			WlanRadioConfig newRadioConfig = wlanAdvancedConfig.getRadioConfigList().get(i);
			WlanRadioConfig currentRadioConfig = getRadioConfigList().get(i);
			currentRadioConfig.setNmapPeriodicity(newRadioConfig.getNmapPeriodicity());
			currentRadioConfig.setNmapServerIpAddr(newRadioConfig.getNmapServerIpAddr());
			currentRadioConfig.setNmapServerPort(newRadioConfig.getNmapServerPort());
			currentRadioConfig.setCfopSetting(newRadioConfig.getCfopSetting());
			currentRadioConfig.setDapSetting(newRadioConfig.getDapSetting());
			currentRadioConfig.setRapdSetting(newRadioConfig.getRapdSetting());
		}
	}
	/**
	 * The result starts as failure and returns at the first failing radio with its message; it is
	 * set to success only after every radio passes.
	 */
	public ApResult validateWlanAdvanceConfig(ApSysConfig apSc){
		ApResult result = new ApResult();
		WlanRadioConfig radioConfig = null;
		byte hotPointEnable =0;
		int periodicity =0;
		result.setReturnStatus(false);
		for (int i = 0; i < getRadioConfigList().size(); i++) {
			radioConfig = getRadioConfigList().get(i);
			// The RAPD check runs only when the radio's rapd bit is set: a thin AP requires 0, and
			// any other AP accepts 0 or 1.
			if((radioConfig.getChgStatus() & 0x20) != 0) {
				if(apSc instanceof ThinApSysConfig) {
					if (radioConfig.getRapdSetting() != 0){
						result.setReturnMessage("Invalid RAPD Setting! Cannot Configure on Thin AP");
						return result;
					}
				}else if(((radioConfig.getRapdSetting() != 1)  && 
    					(radioConfig.getRapdSetting() != 0))){
    				result.setReturnMessage("Invalid RAPD Setting!");
    				return result;
    			}
			}
			// This check runs when the top-level periodicity bit is set, and a thin AP always
			// fails it. Otherwise the range applies only when the radio's rapd setting is 1; for
			// example, rapd 1 with periodicity 0 fails, while rapd 0 accepts any periodicity.
			if ((getChgStatus() & 0x04) != 0) {
				hotPointEnable = radioConfig.getRapdSetting();
				periodicity = radioConfig.getNmapPeriodicity();
				if(apSc instanceof ThinApSysConfig){
					result.setReturnMessage("Invalid HotPoint NMAP Periodicity Setting! Cannot Configure on Thin AP");
                	return result;
                } else if(hotPointEnable == 1 && ((periodicity < MIN_NMAP_PERIODICITY) || (periodicity > MAX_NMAP_PERIODICITY))) {
                	result.setReturnMessage("HotPoint NMAP Periodicity  " + periodicity + " for AP node "+ this + " must be in the range ["+MIN_NMAP_PERIODICITY + 
                			"-"+MAX_NMAP_PERIODICITY +"] .");
                	return result;
                
				}
            }
		}
		result.setReturnStatus(true);
		return result;
	}
	
	/**
	 * @return the radioConfigList
	 */
	public ArrayList<WlanRadioConfig> getRadioConfigList() {
		return radioConfigList;
	}

	/**
	 * @param radioConfigList the radioConfigList to set
	 */
	public void setRadioConfigList(ArrayList<WlanRadioConfig> radioConfigList) {
		// Every index-based method reads whatever list is set here, so replacing it changes which
		// radios they see.
		this.radioConfigList = radioConfigList;
	}



}
