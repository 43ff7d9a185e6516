/*
 * Holds four per-VAP WDS client roaming settings (state, scan period, scan RSSI, roaming RSSI) and
 * moves them between TLV records written to or parsed from an access point buffer and rows of a
 * database table. Setters called without the load flag record each changed field as one bit in
 * chgStatus: 1 for state, 2 for scan period, 4 for scan RSSI and 8 for roaming RSSI.
 * validateApWdsClientRoamingVapConfig, createTlvs and updateDb read those bits, so they must run
 * while the bits are still set. The gs 0 path of createTlvs clears the bits after a successful
 * write. parseTlvs and queryDb fill the fields without setting any bits.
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

public class ApWdsClientRoamingVapConfig implements Cloneable, Serializable, ApTlvConstants
{
	/**
	 * Validation accepts only 0 or 1 here, and createTlvs sends the other three settings only
	 * while this equals 1.
	 */
	private byte wdsClientState = (byte)0;
	/**
	 * Validation requires 1 to 30 when its change bit is set.
	 */
	private int wdsClientScanPeriod = 5;
	/**
	 * Validation requires 20 to 80 when its change bit is set.
	 */
	private int wdsClientScanRssi = 50;
	/**
	 * Validation requires 5 to 15 when its change bit is set.
	 */
	private int wdsClientRoamingRssi = 7;

	/**
	 * Bit set of fields changed since the last clear; zero means nothing is pending, and
	 * createTlvs and updateDb then write nothing.
	 */
	private int chgStatus;

	/**
	 * Introspector caches BeanInfo per class, so marking the chgStatus descriptor transient here
	 * affects later lookups, and java.beans encoders skip transient properties. An introspection
	 * failure is only printed and construction still succeeds.
	 */
	public  ApWdsClientRoamingVapConfig()
	{
		// make sure any stray, extra attributes such as chgStatus are transient in the BeanInfo!
		try
		{
			PropertyDescriptor[] propDescs = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();
			for (int i=0; i<propDescs.length; i++)
			{
				PropertyDescriptor pd = propDescs[i];
				if ( pd.getName().equals("chgStatus") )
				{
					pd.setValue("transient",Boolean.TRUE);
				}
			}
		}
		catch (IntrospectionException ie)
		{
			ie.printStackTrace();
		}
	}

	/**
	 * @return Returns the wdsClientRoamingRssi.
	 */
	public int getWdsClientRoamingRssi()
	{
		return wdsClientRoamingRssi;
	}

	/**
	 * @param roamingRssi The wdsClientRoamingRssi to set.
	 */
	public void setWdsClientRoamingRssi(int roamingRssi)
	{
		setWdsClientRoamingRssi(roamingRssi,false);
	}

	/**
	 * Assigning the value it already holds does nothing, so no bit is set; with load true the
	 * value changes but no bit is set, which parseTlvs relies on.
	 */
	public void setWdsClientRoamingRssi(int roamingRssi, boolean load)
	{
		if (this.wdsClientRoamingRssi != roamingRssi)
		{
			this.wdsClientRoamingRssi = roamingRssi;
			if (!load)
			{
				chgStatus |= 0x00000008;
			}
		}
	}

	/**
	 * @return Returns the wdsClientScanPeriod.
	 */
	public int getWdsClientScanPeriod()
	{
		return wdsClientScanPeriod;
	}

	/**
	 * @param scanPeriod The wdsClientScanPeriod to set.
	 */
	public void setWdsClientScanPeriod(int scanPeriod)
	{
		setWdsClientScanPeriod(scanPeriod,false);
	}

	/**
	 * Same pattern as the roaming RSSI setter, marking bit 0x2.
	 */
	public void setWdsClientScanPeriod(int scanPeriod, boolean load)
	{
		if (this.wdsClientScanPeriod != scanPeriod)
		{
			this.wdsClientScanPeriod = scanPeriod;
			if (!load)
			{
				chgStatus |= 0x00000002;
			}
		}
	}

	/**
	 * @return Returns the wdsClientScanRssi.
	 */
	public int getWdsClientScanRssi()
	{
		return wdsClientScanRssi;
	}

	/**
	 * @param scanRssi The wdsClientScanRssi to set.
	 */
	public void setWdsClientScanRssi(int scanRssi)
	{
		setWdsClientScanRssi(scanRssi,false);
	}

	/**
	 * Same pattern, marking bit 0x4.
	 */
	public void setWdsClientScanRssi(int scanRssi, boolean load)
	{
		if (this.wdsClientScanRssi != scanRssi)
		{
			this.wdsClientScanRssi = scanRssi;
			if (!load)
			{
				chgStatus |= 0x00000004;
			}
		}
	}

	/**
	 * @return Returns the wdsClientState.
	 */
	public byte getWdsClientState()
	{
		return wdsClientState;
	}

	/**
	 * @param wdsClientState The wdsClientState to set.
	 */
	public void setWdsClientState(byte wdsClientState)
	{
		setWdsClientState(wdsClientState,false);
	}

	/**
	 * Same pattern, marking bit 0x1.
	 */
	public void setWdsClientState(byte wdsClientState, boolean load)
	{
		if (this.wdsClientState != wdsClientState)
		{
			this.wdsClientState = wdsClientState;
			if (!load)
			{
				chgStatus |= 0x00000001;
			}
		}
	}

	public int getChgStatus()
	{
		return chgStatus;
	}

	/**
	 * Replaces every bit at once; passing 0 drops all pending changes, as createTlvs does after a
	 * gs 0 write.
	 */
	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}

	/**
	 * Joins the four values in field order and ends with a colon, so the defaults give
	 * "0:5:50:7:".
	 */
	public String getApWdsClientRoamingVapConfigString()
	{
		StringBuffer buff = new StringBuffer();
		buff.append(wdsClientState);
		buff.append(":");
		buff.append(wdsClientScanPeriod);
		buff.append(":");
		buff.append(wdsClientScanRssi);
		buff.append(":");
		buff.append(wdsClientRoamingRssi);
		buff.append(":");

		return buff.toString();
	}
	
	/**
	 * Checks state, scan period, scan RSSI and roaming RSSI in that order, logs only the first
	 * mismatch and returns false at once; true means all four are equal.
	 */
	public boolean compareApWdsClientRoamingVapConfig(ApWdsClientRoamingVapConfig wds, VapConfig vap)
	{
		
		if (getWdsClientState() != wds.getWdsClientState())
		{
			ApLogManager.info("##### Conflict WDS Client State " + getWdsClientState() + " " + wds.getWdsClientState());
			return false;
		}
		
		if (getWdsClientScanPeriod() != wds.getWdsClientScanPeriod())
		{
			ApLogManager.info("##### Conflict WDS Client Scan Period " + getWdsClientScanPeriod() + " " + wds.getWdsClientScanPeriod());
			return false;
		}
		
		if (getWdsClientScanRssi() != wds.getWdsClientScanRssi())
		{
			ApLogManager.info("##### Conflict WDS Client Scan Rssi " + getWdsClientScanRssi() + " " + wds.getWdsClientScanRssi());
			return false;
		}
		
		if (getWdsClientRoamingRssi() != wds.getWdsClientRoamingRssi())
		{
			ApLogManager.info("##### Conflict WDS Client Roaming Rssi " + getWdsClientRoamingRssi() + " " + wds.getWdsClientRoamingRssi());
			return false;
		}
		
		return true;
	}
	
	

	/**
	 * Returns true without writing when the controller TLV version is above 20, and false for a
	 * null or blank VAP name. gs 1 writes the header, name and flagged settings; gs 0 writes only
	 * the header and name; any other gs writes nothing.
	 */
	public boolean createTlvs(int apSerialInt, String vapName,  ArrayList<InsertTlvStruct> tlv, ApTlvCreate tlvCreate, Connection conn)
	throws ApException
	{
		byte gs = tlvCreate.getGs();

		try
		{
			int controllerTlvVersion = tlvCreate.getApSc().getApMc().getTlvVersion();
			if (controllerTlvVersion > 20)
			{
				return true;
			}
			else if ((vapName == null) || (vapName.trim().equals("")))
			{
				return false;
			}

			if (gs == 1)
			{
				if(getChgStatus() != 0){
					int currIndex = 0;
					// Entry 0 is the group header, whose length is overwritten below with the
					// count of filled entries, and entry 1 carries the VAP name.
					tlv.add(new InsertTlvStruct());	//TLV0			
					tlv.get(currIndex).setTlvType(0x00B10000);
					tlv.get(currIndex++).setTlvValueType((byte)0);

					tlv.add(new InsertTlvStruct());	//TLV1
					tlv.get(currIndex).setTlvType(0x00B10500);
					tlv.get(currIndex).setTlvValueType((byte)4);
					// The name field is fixed at 32, and longer names are cut, so a 40-character
					// name keeps its first 32 characters.
					tlv.get(currIndex).setTlvLen((short)32);

					if (vapName.length() <= 32)
					{
						tlv.get(currIndex++).setStrTlvValue(vapName);
					}
					else
					{
						tlv.get(currIndex++).setStrTlvValue(vapName.substring(0,32));
					}
					
					// Each filled entry is followed by appending a blank one, so the list always
					// holds one more entry than currIndex, and only the first currIndex entries
					// are passed to ApTlvInsert.
					tlv.add(new InsertTlvStruct());

					if((getChgStatus() & 0x00000001) != 0) {

						tlv.get(currIndex).setTlvType(0x00B10400);
						tlv.get(currIndex).setTlvValueType((byte)3);
						tlv.get(currIndex++).setBTlvValue(this.getWdsClientState());
						tlv.add(new InsertTlvStruct());
					}

					// the remaining settings are only sent while the WDS client is enabled
					if(getWdsClientState() == 1) {
						
						// Each bit is tested separately, so only the settings whose values
						// actually changed through the plain setters are sent.
						if((getChgStatus() & 0x00000002) != 0) {
							tlv.get(currIndex).setTlvType(0x00B10100);
							tlv.get(currIndex).setTlvValueType((byte)1);
							tlv.get(currIndex++).setITlvValue(this.getWdsClientScanPeriod());
							tlv.add(new InsertTlvStruct());
						}
						
						if ((getChgStatus() & 0x00000004) != 0)		{
							tlv.get(currIndex).setTlvType(0x00B10200);
							tlv.get(currIndex).setTlvValueType((byte)1);
							tlv.get(currIndex++).setITlvValue(getWdsClientScanRssi());
							tlv.add(new InsertTlvStruct());
						}
						
						if((getChgStatus() & 0x00000008) != 0) {
							tlv.get(currIndex).setTlvType(0x00B10300);
							tlv.get(currIndex).setTlvValueType((byte)1);
							tlv.get(currIndex++).setITlvValue(this.getWdsClientRoamingRssi());
							tlv.add(new InsertTlvStruct());
						}			
					}
					
					// Counts the header and the name too; with only the state bit set and state 0
					// this is 3.
					tlv.get(0).setTlvLen((short)currIndex); //set num global subtlvs
					ApTlvInsert tlvInsert = new ApTlvInsert(tlvCreate.getBb(),
							tlvCreate.getOffset(),
							tlvCreate.getMaxBufLen(),
							tlv, (short)currIndex, tlvCreate.getFirstTlv());
					// On success the buffer offset moves past the written records and the length
					// follows it; bit 1 is set on the getApMm object's chgStatus, then updateDb
					// writes the flagged columns. This path leaves this object's bits set.
					if(tlvInsert.startInsert())
					{
						tlvCreate.setOffset(tlvInsert.getOffsetLength());
						tlvCreate.setLength(tlvCreate.getOffset());
						tlvCreate.getApSc().getApMm().setChgStatus(tlvCreate.getApSc().getApMm().getChgStatus() | 1);

						if (DbConnectionMgr.isUseDbFlag()) {
							updateDb(conn, apSerialInt, vapName);
						}
						return true;
					}
					else{
						ApLogManager.severe("error inserting tlvs for " +
								"ApWdsClientRoamingVapConfig " + tlvCreate.getOffset() + " numTlvs " + currIndex);
						return false;
					}		
				}
				return true;
			}

			// Reached only when gs is not 1; any gs other than 0, or no pending change, returns
			// true without writing.
			if (gs != 0 || getChgStatus() == 0)
			{
				return true;
			}

			// only the VAP header tlvs are sent; the change flags are cleared afterwards
			int currIndex = 0;
			tlv.add(new InsertTlvStruct());	//TLV0			
			tlv.get(currIndex).setTlvType(0x00B10000);
			tlv.get(currIndex++).setTlvValueType((byte)0);

			tlv.add(new InsertTlvStruct());	//TLV1
			tlv.get(currIndex).setTlvType(0x00B10500);
			tlv.get(currIndex).setTlvValueType((byte)4);
			tlv.get(currIndex).setTlvLen((short)32);

			if (vapName.length() <= 32)
			{
				tlv.get(currIndex++).setStrTlvValue(vapName);
			}
			else
			{
				tlv.get(currIndex++).setStrTlvValue(vapName.substring(0,32));
			}
			
			tlv.add(new InsertTlvStruct());

			// The header count here is always 2, the header and name entries.
			tlv.get(0).setTlvLen((short)currIndex); //set num global subtlvs
			ApTlvInsert tlvInsert = new ApTlvInsert(tlvCreate.getBb(),
					tlvCreate.getOffset(),
					tlvCreate.getMaxBufLen(),
					tlv, (short)currIndex, tlvCreate.getFirstTlv());
			// Bits are cleared only after a successful insert, so a failed write keeps them
			// pending for another attempt.
			if(tlvInsert.startInsert())
			{
				tlvCreate.setOffset(tlvInsert.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());
				setChgStatus(0);
				return true;
			}
			else{
				ApLogManager.severe("error inserting tlvs for " +
						"ApWdsClientRoamingVapConfig " + tlvCreate.getOffset() + " numTlvs " + currIndex);
				return false;
			}
		}
		catch (Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Each entry's type picks the field, and its value is read from that entry's buffer as an int,
	 * or as a byte for the state; the load flag keeps parsed values from setting change bits.
	 * Unknown types are logged and skipped.
	 */
	public void parseTlvs(int apSerialInt,
			String vapName,
			ArrayList<ExtractTlvStruct> extractTlv,
			ApTlvParser tlvParser,
			Connection conn) throws ApException
	{
		try
		{
			// sub tlvs start after the two header tlvs
			int subTlvIndex = 2;
			int numSubTlvsTemp = tlvParser.getNumTlvs();
			// The upper bound comes from the parser's TLV count, not from the list size.
			for (int i = subTlvIndex; i < numSubTlvsTemp; i++)	{
				switch (extractTlv.get(i).getTlvType())
				{
				case 0x00B10100:
					setWdsClientScanPeriod(extractTlv.get(i).getEbb().removeInt(), true);
					ApLogManager.info("WDS Client Scan Period is : " + getWdsClientScanPeriod());
					break;

				case 0x00B10200:
					setWdsClientScanRssi(extractTlv.get(i).getEbb().removeInt(), true);
					ApLogManager.info("WDS Client Scan Rssi is : " + getWdsClientScanRssi());
					break;

				case 0x00B10300:
					setWdsClientRoamingRssi(extractTlv.get(i).getEbb().removeInt(), true);
					ApLogManager.info("WDS Client Roaming Rssi is : " + getWdsClientRoamingRssi());
					break;

				case 0x00B10400:
					setWdsClientState(extractTlv.get(i).getEbb().removeByte(), true);
					ApLogManager.info("WDS Client State is : " + getWdsClientState());
					break;
				default:
					ApLogManager.severe("unknown sub-type in ApWdsClientRoamingVapConfig" + extractTlv.get(i).getTlvType());
				}// switch
			}// for sub tlv

			// Runs after all entries are parsed, so the stored row reflects every value read.
			if (DbConnectionMgr.isUseDbFlag()) {
				insertIntoDb(conn, apSerialInt, vapName);
			}
		}
		catch (Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}// parse tlv

	/**
	 * Object.clone copies every field, and all fields are primitives, so the copy shares nothing
	 * with this object; on failure null is returned after logging.
	 */
	public ApWdsClientRoamingVapConfig getClone()
	{
		ApWdsClientRoamingVapConfig cloneObj = null;

		try
		{
			cloneObj = (ApWdsClientRoamingVapConfig) clone();
		}
		catch (Exception e)
		{
			ApLogManager.error(e);
		}
		return cloneObj;
	}

	/**
	 * The result starts as failed and each check returns at the first problem with its message; no
	 * pending bits, or all checks passed, gives true.
	 */
	public ApResult validateApWdsClientRoamingVapConfig(ApSysConfig apSysConfig)
	{

		ApResult result = new ApResult();
		result.setReturnStatus(false);

		if (getChgStatus() != 0)
		{
			if (apSysConfig instanceof ThinApSysConfig)
			{
				// A thin AP with roaming mode 0 rejects any of the four change bits before the
				// value checks.
				if (apSysConfig.getApControllerConfig().getApRoamingMode() == 0 & ( (getChgStatus() & 0x00000001) != 0 || (getChgStatus() & 0x00000002) != 0 ||
						(getChgStatus() & 0x00000004) != 0 || (getChgStatus() & 0x00000008) != 0))
				{
					result.setReturnMessage("Invalid ApWdsClientRoaming  Configuration! Cannot configure IAPP on Thin AP in no Controller Mode.");
					return result;
				}
			}

			if (  (getChgStatus() & 0x00000001) != 0)
			{
				if ((wdsClientState != 1) && (wdsClientState != 0))
				{
					result.setReturnMessage("Invalid wdsClient  State");
					return result;
				}
			}

			// Range checks apply only to fields whose bit is set, so a scan period of 0 set
			// through the plain setter fails, while the same value loaded with load true passes.
			if ((getChgStatus() & 0x00000002) != 0)
			{
				if(wdsClientScanPeriod < 1 || wdsClientScanPeriod > 30)
				{
					result.setReturnMessage("Invalid wdsClientScanPeriod");
					return result;
				}
			}

			if ((getChgStatus() & 0x00000004) != 0)
			{
				if(wdsClientScanRssi < 20 || wdsClientScanRssi > 80)
				{
					result.setReturnMessage("Invalid wdsClientScanRssi");
					return result;
				}
			}

			if ((getChgStatus() & 0x00000008) != 0)
			{
				if( wdsClientRoamingRssi < 5 || wdsClientRoamingRssi > 15)
				{
					result.setReturnMessage("Invalid wdsClientRoamingRssi");
					return result;
				}
			}
		}

		result.setReturnStatus(true);
		return result;
	}

	/**
	 * Removes every row for this serial and VAP name pair; a missing row is not an error.
	 */
	public void deleteFromDb(Connection conn, int apSerialInt, String vapName)
	throws ApException
	{
		try
		{
			PreparedStatement pstmt = conn.prepareStatement("delete from ApWdsClientRoamingVapConfig where apSerialInt = ? and vapName = ?");
			pstmt.setInt(1, apSerialInt);
			pstmt.setString(2, vapName);
			pstmt.executeUpdate();
			pstmt.close();
		}
		catch (Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Deleting first makes repeated calls replace the row for this serial and name, stamped with
	 * the current time.
	 */
	public void insertIntoDb(Connection conn, int apSerialInt, String vapName)
	throws ApException
	{
		try
		{
			deleteFromDb(conn, apSerialInt, vapName);
			PreparedStatement pstmt = conn.prepareStatement(
			"insert into ApWdsClientRoamingVapConfig (apSerialInt, vapName, wdsClientState, wdsClientScanPeriod, wdsClientScanRssi, wdsClientRoamingRssi, apNodeTimeStamp)  values (?, ?, ?, ?, ?, ?, ?)");
			pstmt.setInt(1, apSerialInt);
			pstmt.setString(2, vapName);
			pstmt.setByte(3, wdsClientState);
			pstmt.setInt(4, wdsClientScanPeriod);
			pstmt.setInt(5, wdsClientScanRssi);
			pstmt.setInt(6, wdsClientRoamingRssi);
			pstmt.setTimestamp(7, new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis()));
			pstmt.addBatch();
			pstmt.executeUpdate();
			pstmt.close();
		}
		catch (Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Builds the SET list from the bits, each column followed by a comma, and always ends with the
	 * timestamp so no trailing comma remains. For bits 0x6 with defaults and serial 12 this gives
	 * "update ApWdsClientRoamingVapConfig set wdsClientScanPeriod =  5, wdsClientScanRssi =  50,
	 * apNodeTimeStamp = ? where apSerialInt = 12 and vapName = ?". Nothing runs when no bits are
	 * set.
	 */
	public void updateDb(Connection conn, int apSerialInt, String vapName)
	throws ApException
	{
		try
		{
			if (chgStatus != 0)
			{
				StringBuffer buff = new StringBuffer("update ApWdsClientRoamingVapConfig set");
				if ((getChgStatus() & 0x00000001) != 0)
				{
					buff.append(" wdsClientState =  " + wdsClientState + ",");
				}
				if ((getChgStatus() & 0x00000002) != 0)
				{
					buff.append(" wdsClientScanPeriod =  " + wdsClientScanPeriod + ",");
				}
				if ((getChgStatus() & 0x00000004) != 0)
				{
					buff.append(" wdsClientScanRssi =  " + wdsClientScanRssi + ",");
				}
				if ((getChgStatus() & 0x00000008) != 0)
				{
					buff.append(" wdsClientRoamingRssi =  " + wdsClientRoamingRssi + ",");
				}
				buff.append(" apNodeTimeStamp = ? where apSerialInt = " + apSerialInt + " and vapName = ?");

				PreparedStatement pstmt = conn.prepareStatement(buff.toString());
				pstmt.setTimestamp(1, new java.sql.Timestamp(Calendar.getInstance().getTimeInMillis()));
				pstmt.setString(2, vapName);
				pstmt.executeUpdate();
				pstmt.close();
			}
		}
		catch (Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}

	}

	/**
	 * Assigns the fields directly, so no change bits are set; with several matching rows the last
	 * one wins, and with none the current values stay.
	 */
	public void queryDb(Connection conn, int apSerialInt, String vapName, int controllerId)
	throws ApException
	{
		try
		{

			String select = "select wdsClientState, wdsClientScanPeriod, wdsClientScanRssi, wdsClientRoamingRssi "
				+ " from ApWdsClientRoamingVapConfig where apSerialInt = ? and vapName = ?";

			PreparedStatement pstmt = conn.prepareStatement(select,
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);

			pstmt.setInt(1, apSerialInt);
			pstmt.setString(2, vapName);

			//Execute query
			ResultSet rs = pstmt.executeQuery();

			//Read resultsets
			while (rs.next())
			{

				wdsClientState = rs.getByte("wdsClientState");
				wdsClientScanPeriod = rs.getInt("wdsClientScanPeriod");
				wdsClientScanRssi = rs.getInt("wdsClientScanRssi");
				wdsClientRoamingRssi = rs.getInt("wdsClientRoamingRssi");
			}

			rs.close();
			pstmt.close();
		}
		catch (Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}
}
