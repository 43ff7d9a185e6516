/*
 * Holds one VAP's RADIUS settings (server IP, auth and accounting ports, secret key, state) and
 * moves them between the AP TLV protocol, the VapRadiusConfig table and user edits. Public setters
 * record each edited field as a bit in chgStatus, while parse-side setters change values without
 * marking them. createTlvs reads those bits to decide what to encode: values to push when the
 * writer's gs flag is 1, or requests for the changed fields when it is 0. parseTlvs applies an AP
 * reply and then rewrites the DB row, and validateRadiusConfig checks only the fields whose bits
 * are set.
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

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/*
 * Radius configuration for per VAP
 */
public class RadiusConfig implements Cloneable, Serializable, ApTlvConstants
{
	/**
	 * Server IPv4 address packed into an int; it is logged through RenratorIpAddress and checked
	 * by RenratorUtil.validateIpAddr.
	 */
	private int radiusIpAddr;
	private int radiusPort;
	private int radiusAcctPort;
	private String radiusSecretKey;
	private byte radiusState;
	/**
	 * Bitmask of fields edited since the last successful request: 1 IP, 2 port, 4 secret key, 8
	 * state, 0x10 accounting port.
	 */
	private int chgStatus;
	
	public RadiusConfig()
	{
		radiusSecretKey = "";
		radiusState = 0;
		//radius_ip address = 0  means we dont have value of that parameter
		radiusIpAddr = 0;
		// Defaults are the standard RADIUS authentication (1812) and accounting (1813) ports.
		radiusPort = 1812;
		radiusAcctPort = 1813;
	}

	public int getRadiusIpAddr() {
		return radiusIpAddr;
	}

	/**
	 * Only a real change counts; with fromParse true the value is taken from the AP and bit 1
	 * stays clear, so it will not be sent back or re-validated.
	 */
	public void setRadiusIpAddr(int radiusIpAddr, boolean fromParse) {
		if(this.radiusIpAddr != radiusIpAddr)
		{
			this.radiusIpAddr = radiusIpAddr;
			if(!fromParse)
			{
				chgStatus |= 1;
			}
		}
	}
	
	public void setRadiusIpAddr(int radiusIpAddr)
	{
		setRadiusIpAddr(radiusIpAddr, false);
	}

	public int getRadiusPort() {
		return radiusPort;
	}

	/**
	 * Same pattern as setRadiusIpAddr; a user-side change sets bit 2.
	 */
	public void setRadiusPort(int radiusPort, boolean fromParse) {
		if(this.radiusPort != radiusPort)
		{
			this.radiusPort = radiusPort;
			if(!fromParse)
				chgStatus |= 2;
		}
	}
	
	public void setRadiusPort(int radiusPort)
	{
		setRadiusPort(radiusPort, false);
	}

	public String getRadiusSecretKey() {
		return radiusSecretKey;
	}

	/**
	 * Compares with equals on the current key, which the constructor sets to "" before any call; a
	 * user-side change sets bit 4.
	 */
	public void setRadiusSecretKey(String radiusSecretKey, boolean fromParse)
	{
		if(!this.radiusSecretKey.equals(radiusSecretKey))
		{
			this.radiusSecretKey = radiusSecretKey;
			if(!fromParse)
				chgStatus |= 4;
		}
	}
	
	public void setRadiusSecretKey(String radiusSecretKey)
	{
		setRadiusSecretKey(radiusSecretKey, false);
	}

	public byte getRadiusState() {
		return radiusState;
	}

	/**
	 * A user-side change sets bit 8.
	 */
	public void setRadiusState(byte radiusState, boolean fromParse)
	{
		if(this.radiusState != radiusState)
		{
			this.radiusState = radiusState;
			if(!fromParse){
				chgStatus |= 8;
			}
		}
	}
	
	public void setRadiusState(byte radiusState)
	{
		setRadiusState(radiusState, false);
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Overwrites the whole mask; createTlvs clears it with 0 after a successful gs 0 insert.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	
	/**
	 * Joins the five values with ':' and adds a trailing ':', the IP as a decimal int; the
	 * defaults give "0:1812::0:1813:".
	 */
	public String getRadiusString()
	{
		StringBuffer str = new StringBuffer();
		str.append(radiusIpAddr);
		str.append(":");
		str.append(radiusPort);
		str.append(":");
		str.append(radiusSecretKey);
		str.append(":");
		str.append(radiusState);
		str.append(":");
		str.append(radiusAcctPort);
		str.append(":");
		return str.toString();
	}
	
	/**
	 * Checks fields in the order IP, port, key, state, accounting port and returns false at the
	 * first mismatch after logging it; the key's values are left out of the log.
	 */
	public boolean compareRadiusConfig(RadiusConfig rc)
	{
		boolean eq = true;
		
		if(this.getRadiusIpAddr() != rc.getRadiusIpAddr()){
			ApLogManager.info("##### Conflict radius ipaddr " + this.getRadiusIpAddr() + " " + rc.getRadiusIpAddr());
			eq = false;
			return eq;
		}
		
		if(this.getRadiusPort() != rc.getRadiusPort()){
			ApLogManager.info("##### Conflict radius port " + this.getRadiusPort() + " " + rc.getRadiusPort());
			eq = false;
			return eq;
		}
		
		if(!this.getRadiusSecretKey().equals(rc.getRadiusSecretKey())){
			ApLogManager.info("##### Conflict radius secret key");
			eq = false;
			return eq;
		}
		
		if(this.getRadiusState() != rc.getRadiusState()){
			ApLogManager.info("##### Conflict radius state " + this.getRadiusState() + " " + rc.getRadiusState());
			eq = false;
			return eq;
		}
		
		if(this.getRadiusAcctPort() != rc.getRadiusAcctPort()){
			ApLogManager.info("##### Conflict radius accounting port " + this.getRadiusAcctPort() + " " + rc.getRadiusAcctPort());
			eq = false;
			return eq;
		}
		
		return eq;
	}

	/**
	 * Returns false for a null or blank vapName and true when there is nothing to send; any
	 * exception is logged and rethrown as ApException. Entry 0 is a header whose length is set to
	 * the final entry count, and entry 1 carries the VAP name, cut to 32 characters.
	 */
	public boolean createTlvs(int apSerial, String vapName, ArrayList<InsertTlvStruct> tlvBuffer, ApTlvCreate apWc, Connection con)
			throws ApException
	{
		byte gs = apWc.getGs();
		ApTlvInsert apInsert = null;
		short numTlvs = 0;
		
		try
		{
			if(vapName == null || vapName.trim().equals(""))
				return false;
			
			// Push path: if any of bits 1, 2, 4 or 0x10 is set, all four values (IP, port,
			// accounting port, key) are written, not just the changed ones. With only bit 8 set,
			// numTlvs stays 2 and the state is not sent.
			if(gs == 1)
			{
				if(getChgStatus() != 0)
				{
					numTlvs = 0;
					tlvBuffer.add(new InsertTlvStruct());
					tlvBuffer.get(numTlvs).setTlvType(8454144);
					tlvBuffer.get(numTlvs).setTlvValueType((byte)0);
					numTlvs++;
					
					tlvBuffer.add(new InsertTlvStruct());
					tlvBuffer.get(numTlvs).setTlvType(8454400);
					tlvBuffer.get(numTlvs).setTlvValueType((byte)7);
					tlvBuffer.get(numTlvs).setTlvLen((short)32);
					// The length is the UTF-8 byte count of the name, so "guest" gets length 5;
					// names over 32 characters are cut and use 32.
					int vapNameTlvLen = vapName.getBytes("UTF-8").length;
					if(vapName.length() <= 32)
					{
						tlvBuffer.get(numTlvs).setStrTlvValue(vapName);
						tlvBuffer.get(numTlvs).setTlvLen((short)vapNameTlvLen);
					}
					else
					{
						tlvBuffer.get(numTlvs).setStrTlvValue(vapName.substring(0, 32));
						tlvBuffer.get(numTlvs).setTlvLen((short)32);
					}
					numTlvs++;

					// Each step adds the next empty struct ahead of time, so the list always ends
					// with one entry past numTlvs that the insert does not count.
					tlvBuffer.add(new InsertTlvStruct());
					
					if((getChgStatus() & 1) != 0 || (getChgStatus() & 2) != 0 || (getChgStatus() & 0x10) != 0 ||
						(getChgStatus() & 4) != 0)
					{					
						tlvBuffer.get(numTlvs).setTlvType(8454656);
						tlvBuffer.get(numTlvs).setTlvValueType((byte)1);
						tlvBuffer.get(numTlvs).setITlvValue(getRadiusIpAddr());
						numTlvs++;

						tlvBuffer.add(new InsertTlvStruct());
						tlvBuffer.get(numTlvs).setTlvType(8454912);
						tlvBuffer.get(numTlvs).setTlvValueType((byte)1);
						tlvBuffer.get(numTlvs).setITlvValue(getRadiusPort());
						numTlvs++;
	
						tlvBuffer.add(new InsertTlvStruct());
						tlvBuffer.get(numTlvs).setTlvType(8455680);
						tlvBuffer.get(numTlvs).setTlvValueType((byte)1);
						tlvBuffer.get(numTlvs).setITlvValue(getRadiusAcctPort());
						numTlvs++;

						tlvBuffer.add(new InsertTlvStruct());
						tlvBuffer.get(numTlvs).setTlvType(8455168);
						tlvBuffer.get(numTlvs).setTlvValueType((byte)7);
						tlvBuffer.get(numTlvs).setTlvLen((short)32);
						int radiusKeyTlvLen = getRadiusSecretKey().getBytes("UTF-8").length;
						if(getRadiusSecretKey().length() <= 32)
						{
							tlvBuffer.get(numTlvs).setStrTlvValue(getRadiusSecretKey());
							tlvBuffer.get(numTlvs).setTlvLen((short)radiusKeyTlvLen);
						}
						else
						{
							tlvBuffer.get(numTlvs).setStrTlvValue(getRadiusSecretKey().substring(0, 32));
							tlvBuffer.get(numTlvs).setTlvLen((short)32);
						}
						numTlvs++;
						tlvBuffer.add(new InsertTlvStruct());
					 }

					// Example: chgStatus 2 gives header, name, IP, port, accounting port and key,
					// so numTlvs is 6.
					tlvBuffer.get(0).setTlvLen(numTlvs);
					apInsert = new ApTlvInsert(apWc.getBb(), apWc.getOffset(), apWc.getMaxBufLen(), tlvBuffer, numTlvs, apWc.getFirstTlv());
					if (!apInsert.startInsert())
					{
						ApLogManager.severe("error inserting tlvs for apWc config " +  apWc.getOffset() + " numTlvs "+ numTlvs);
						return false;
					}
					// Offset and length move past the inserted data so the next writer appends
					// after it.
					apWc.setOffset(apInsert.getOffsetLength());
					apWc.setLength(apWc.getOffset());
					// Sets bit 1 in the managing object's own change mask; this object's chgStatus
					// is left set, and updateDb reads it to choose columns.
					apWc.getApSc().getApMm().setChgStatus(apWc.getApSc().getApMm().getChgStatus() | 1);
				
					if(DbConnectionMgr.isUseDbFlag())
						updateDb(con, apSerial, vapName);
				}
				return true;
			}
			else if(gs == 0 && getChgStatus() != 0)
			{
				numTlvs = 0;
				tlvBuffer.add(new InsertTlvStruct());
				tlvBuffer.get(numTlvs).setTlvType(8454144);
				tlvBuffer.get(numTlvs).setTlvValueType((byte)0);
				numTlvs++;
				
				tlvBuffer.add(new InsertTlvStruct());
				tlvBuffer.get(numTlvs).setTlvType(8454400);
				tlvBuffer.get(numTlvs).setTlvValueType((byte)4);
				tlvBuffer.get(numTlvs).setTlvLen((short)32);
				if(vapName.length() <= 32)
				{
					tlvBuffer.get(numTlvs).setStrTlvValue(vapName);
				}
				else
				{
					tlvBuffer.get(numTlvs).setStrTlvValue(vapName.substring(0, 32));
				}
				numTlvs++;

				tlvBuffer.add(new InsertTlvStruct());
				
				// request only the changed fields
				if((getChgStatus() & 1) != 0)
				{
					tlvBuffer.get(numTlvs).setTlvType(8454656);
					tlvBuffer.get(numTlvs).setTlvValueType((byte)0);
					numTlvs++;
					tlvBuffer.add(new InsertTlvStruct());
				}
				if((getChgStatus() & 2) != 0)
				{
					tlvBuffer.get(numTlvs).setTlvType(8454912);
					tlvBuffer.get(numTlvs).setTlvValueType((byte)0);
					numTlvs++;
					tlvBuffer.add(new InsertTlvStruct());
				}
				if((getChgStatus() & 0x10) != 0)
				{
					tlvBuffer.get(numTlvs).setTlvType(8455680);
					tlvBuffer.get(numTlvs).setTlvValueType((byte)0);
					numTlvs++;
					tlvBuffer.add(new InsertTlvStruct());
				}
				if((getChgStatus() & 4) != 0)
				{
					tlvBuffer.get(numTlvs).setTlvType(8455168);
					tlvBuffer.get(numTlvs).setTlvValueType((byte)0);
					numTlvs++;
					tlvBuffer.add(new InsertTlvStruct());
				}
				if((getChgStatus() & 8) != 0)
				{
					tlvBuffer.get(numTlvs).setTlvType(8455424);
					tlvBuffer.get(numTlvs).setTlvValueType((byte)0);
					numTlvs++;
					tlvBuffer.add(new InsertTlvStruct());
				}

				// Example: chgStatus 0x14 gives header, name, accounting port and key, so numTlvs
				// is 4.
				tlvBuffer.get(0).setTlvLen(numTlvs);
				apInsert = new ApTlvInsert(apWc.getBb(), apWc.getOffset(), apWc.getMaxBufLen(), tlvBuffer, numTlvs, apWc.getFirstTlv());
				if (apInsert.startInsert())
				{
					apWc.setOffset(apInsert.getOffsetLength());
					apWc.setLength(apWc.getOffset());
					// Only a successful insert clears the mask; on failure the bits stay so the
					// same fields can be requested again.
					this.setChgStatus(0);
				}
				else
				{
					ApLogManager.severe("error inserting tlvs for apWc config " +  apWc.getOffset() + " numTlvs "+ numTlvs);
					return false;						
				}
			}
			return true;
		}
		catch (Exception e) {
			ApLogManager.error(e);			
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Reads from index 2, skipping the first two entries that createTlvs fills with the header and
	 * VAP name. Each value is applied with fromParse true, so chgStatus is untouched; unknown
	 * types are logged and skipped. Errors become ApException.
	 */
	public void parseTlvs(int apSerial, String vapName, ArrayList<ExtractTlvStruct> tlvBuffer, ApTlvParser p, Connection con) 
			throws ApException
	{
		try
		{
			for (int j = 2; j < p.getNumTlvs(); j++)
			{
				switch (tlvBuffer.get(j).getTlvType()) 
				{
					case 8454656:
						this.setRadiusIpAddr(tlvBuffer.get(j).getEbb().removeInt(), true);
						ApLogManager.info("VAP Radius IP Address is " + RenratorIpAddress.getIpAddressString(getRadiusIpAddr()));
						break;
					case 8454912:
						this.setRadiusPort(tlvBuffer.get(j).getEbb().removeInt(), true);
						ApLogManager.info("VAP Radius Port is " + getRadiusPort());
						break;
					case 8455168:
						// A zero-length key entry has no string to read, so the key is set to "".
						if (tlvBuffer.get(j).getTlvLen() > 0)
							this.setRadiusSecretKey(tlvBuffer.get(j).getEbb().removeCString(), true);
						else	
							this.setRadiusSecretKey("", true);
						ApLogManager.info("VAP Radius Secret Key received");
						break;
					case 8455424:
						this.setRadiusState( (byte) tlvBuffer.get(j).getEbb().removeByte(), true);
						ApLogManager.info("VAP Radius State is " + getRadiusState());
						break;
					case 8455680:
						this.setRadiusAcctPort(tlvBuffer.get(j).getEbb().removeInt(), true);
						ApLogManager.info("VAP Radius Accounting Port is " + getRadiusAcctPort());
						break;
					default:
						ApLogManager.severe("unknown sub-type in VAP_DHCP_CONFIG_TLV");
						break;
				}	
			}
			// Saves the full current state, replacing any earlier row for this AP serial and VAP.
			if(DbConnectionMgr.isUseDbFlag())
				insertIntoDb(con, apSerial, vapName);
		}
		catch (Exception e) {
			ApLogManager.error(e);			
			throw new ApException(e.getMessage(), e);
		}
		
	}

	/**
	 * Shallow copy through Object.clone; returns null after logging if cloning fails.
	 */
	public RadiusConfig getClone() {
		
		RadiusConfig radiusInfo = null; 
		try
		{
			radiusInfo = (RadiusConfig) this.clone();
		}
		catch (Exception e) {
			ApLogManager.error(e);
		}
		
		return radiusInfo;
	}
	
	/**
	 * Removes every row for the AP serial and VAP name pair.
	 */
	public void deleteFromDb(Connection con, int apSerial, String vapName) 
			throws ApException
	{
			PreparedStatement ps = null;
			try 
			{
				ps = con.prepareStatement("delete from VapRadiusConfig" +
						" where apSerialInt = ? and vapName = ?" );
				ps.setInt(1, apSerial);
				ps.setString(2, vapName);
				ps.executeUpdate();
				ps.close();
			}
			catch (Exception e) {
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
	}
	
	/**
	 * Delete then insert, so each call replaces any earlier rows for this pair with one row of the
	 * current values.
	 */
	public void insertIntoDb(Connection con, int apSerial, String vapName) 
			throws ApException
	{
			PreparedStatement ps = null;
			try 
			{
				deleteFromDb(con, apSerial, vapName);
				ps = con.prepareStatement("insert into VapRadiusConfig (apSerialInt, "
						+ "vapName, radiusIpAddr, radiusPort, radiusSecretKey, radiusState, radiusAcctPort ) " 
						+ " values (?, ?, ?, ?, ?, ?, ?)" );
				ps.setInt(1, apSerial);
				ps.setString(2, vapName);
				ps.setInt(3, radiusIpAddr);
				ps.setInt(4, radiusPort);
				ps.setString(5, radiusSecretKey);
				ps.setByte(6, radiusState);
				ps.setInt(7, radiusAcctPort);
				ps.executeUpdate();
				ps.close();
			}
			catch (Exception e) {
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
	}
	
	/**
	 * Does nothing when chgStatus is 0. Otherwise the SET list holds one column per set bit, each
	 * ending in a comma, and dateTime always comes last, so the list is valid for any mask.
	 */
	public void updateDb(Connection con, int apSerial, String vapName) 
			throws ApException
	{
			PreparedStatement ps = null;
			try 
			{
				if(chgStatus != 0)
				{
					StringBuffer query = new StringBuffer();
					query.append("update VapRadiusConfig set");
					
					if((getChgStatus() & 1) != 0)
						query.append(" radiusIpAddr =  " + radiusIpAddr + ",");
					if((getChgStatus() & 2) != 0)
						query.append(" radiusPort =  " + radiusPort + ",");
					if((getChgStatus() & 0x10) != 0)
                        query.append(" radiusAcctPort =  " + radiusAcctPort + ",");
					if((getChgStatus() & 4) != 0)
						query.append(" radiusSecretKey =  ?,");
					if((getChgStatus() & 8) != 0)
						query.append(" radiusState =  " + radiusState + ",");
					query.append(" dateTime = ? where apSerialInt = " + apSerial + " and vapName = ?");
	
					ps = con.prepareStatement(query.toString());
					// Placeholders are numbered in the order they appear in the query: with bit 4
					// set the key is 1, the timestamp 2 and vapName 3; without it the timestamp is
					// 1 and vapName 2.
					int paramIndex = 1;
					if((getChgStatus() & 4) != 0)
						ps.setString(paramIndex++, radiusSecretKey);
					ps.setTimestamp(paramIndex++, new Timestamp(Calendar.getInstance().getTimeInMillis()));
					ps.setString(paramIndex, vapName);
					ps.executeUpdate();
					ps.close();
				}
			}
			catch (Exception e) {
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
	}
	
	/**
	 * Writes the fields directly, so chgStatus is unchanged. With several matching rows the last
	 * one wins, and with none the current values stay.
	 */
	public void queryDb(Connection con, int apSerial, String vapName, int index) 
			throws ApException
	{
			PreparedStatement ps = null;
			ResultSet rs = null;
			try 
			{
				ps = con.prepareStatement("select radiusIpAddr, radiusPort, " +
						"radiusSecretKey, radiusState, radiusAcctPort  from VapRadiusConfig" +
						" where apSerialInt = ? and vapName = ?", 
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
		
				ps.setInt(1, apSerial);
				ps.setString(2, vapName);
				rs = ps.executeQuery();
				while(rs.next())
				{
					radiusIpAddr = rs.getInt("radiusIpAddr");
					radiusPort = rs.getInt("radiusPort");
					radiusSecretKey = rs.getString("radiusSecretKey");
					radiusState = rs.getByte("radiusState");
					radiusAcctPort = rs.getInt("radiusAcctPort");
				}
				
				rs.close();
				ps.close();
			}
			catch (Exception e) {
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
	}
	
    /**
     * Checks only fields whose change bit is set and returns the first failure with status false.
     * Ports must be 1 to 9999, the key non-blank and at most 32 characters, and the state 0 or 1.
     * Example: radiusPort 0 with bit 2 set gives "Invalid Radius Port". With no bits set it
     * returns true at once.
     */
    public ApResult validateRadiusConfig()
    {
    	int chgStatus = getChgStatus();
    	ApResult result = new ApResult();
    	
    	if(chgStatus != 0)
    	{
    		result.setReturnStatus(false);
			if((chgStatus & 1) != 0 && !RenratorUtil.validateIpAddr(radiusIpAddr, false))
			{
				result.setReturnMessage("Invalid Radius IP Address");
				return result;
			}
			if((chgStatus & 2) != 0 && (radiusPort < 1 || radiusPort > 9999))
			{
				result.setReturnMessage("Invalid Radius Port");
				return result;
			}
			if((chgStatus & 0x10) != 0 && (radiusAcctPort < 1 || radiusAcctPort > 9999))
			{
				result.setReturnMessage("Invalid Radius Accounting Port");
				return result;
			}
			if((chgStatus & 4) != 0
					&& (radiusSecretKey == null || radiusSecretKey.trim().equals("") || radiusSecretKey.length() > 32))
			{
				result.setReturnMessage("Invalid Radius Secret Key");
				return result;
			}
			if((chgStatus & 8) != 0 && radiusState != 1 && radiusState != 0)
			{
				result.setReturnMessage("Invalid Radius State");
				return result;
			}
    	}
    	result.setReturnStatus(true);
    	
    	return result;
    }
    
    public int getRadiusAcctPort() {
        return radiusAcctPort;
    }

    public void setRadiusAcctPort(int radiusAcctPort) {
        setRadiusAcctPort(radiusAcctPort, false);
    }
    
    /**
     * A user-side change sets bit 0x10; fromParse true leaves the mask alone.
     */
    public void setRadiusAcctPort(int radiusAcctPort, boolean fromParse) {
        if(this.radiusAcctPort != radiusAcctPort)
        {
            this.radiusAcctPort = radiusAcctPort;
            if(!fromParse)
                chgStatus |= 0x10;
        }
    }
}
