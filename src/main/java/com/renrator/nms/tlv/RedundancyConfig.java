/*
 * Holds a node's redundancy settings (redundancy state, VRRP id, gateway server type, primary and
 * secondary IP addresses as ints, and STP delay) and records which of them changed in a bit mask.
 * createTlvs turns the changed values into TLV entries in the caller's buffer, and parseTlvs reads
 * received TLVs back into the node's system config. Values that arrive from the device or the
 * database go through the two-argument setters with fromDb true, so they do not mark anything as
 * changed. The database methods hand the whole object to shared static helpers.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeUpdateOperations;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class RedundancyConfig implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations
{
	private byte redundancyState;
	private short vrrpId;
	private byte gwServerType;
	private int priIpAddress;
	private int secIpAddress;
	private int stpDelay;
	
    /**
     * Bit value 1 is set when the state, VRRP id, gateway type, primary IP or secondary IP
     * changes, and bit value 2 when the STP delay changes; zero means there is nothing to send.
     */
    private int chgStatus; // not to be saved in database, used to maintain change status
	
	/**
	 * Gives the chgStatus bean property the "transient" attribute, which java.beans encoders read
	 * to skip that property; if introspection fails, the stack trace is printed and the object is
	 * still built.
	 */
	public RedundancyConfig()
	{
		try
		{
			PropertyDescriptor[] propertyDescriptors;
			propertyDescriptors = Introspector.getBeanInfo(this.getClass())
					.getPropertyDescriptors();

			for (int i = 0; i < propertyDescriptors.length; i++)
			{
				PropertyDescriptor descriptor = propertyDescriptors[i];

				if (descriptor.getName().equals("chgStatus"))
					descriptor.setValue("transient", Boolean.TRUE);
			}
		}
		catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
	}

	public byte getRedundancyState()
	{
		return redundancyState;
	}

	/**
	 * Stores the value and marks bit 1 only when it differs and did not come from the database, so
	 * writing the current value again (for example 2 over 2) leaves chgStatus untouched.
	 */
	public void setRedundancyState(byte redundancyState, boolean fromDb)
	{
		if (this.redundancyState != redundancyState)
		{
			this.redundancyState = redundancyState;
			if (!fromDb)
				chgStatus |= 1;
		}
	}
	public void setRedundancyState(byte redundancyState)
	{
		setRedundancyState(redundancyState, false);
	}

	public int getChgStatus()
    {
        return chgStatus;
    }

    public void setChgStatus(int chgStatus)
    {
        this.chgStatus = chgStatus;
    }
    
	
	/**
	 * Returns true without adding anything when no bit is set. Entry 0 is a header whose length is
	 * later set to numTlvs, the number of filled entries including the header. A new empty struct
	 * is appended after each filled one so get(numTlvs) always exists, which makes the list one
	 * longer than the count passed to TlvInsert.
	 */
	public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct> tlvsarr,
			TlvCreate create, Connection conn) throws NmsException
	{
		byte gs = create.getGs();

		try {
			if (getChgStatus() == 0)
				return true;
			short numTlvs = 0;
			tlvsarr.add(new InsertTlvStruct());
			tlvsarr.get(numTlvs).setTlvType(4259840);
			tlvsarr.get(numTlvs).setTlvValueType((byte) 0);
			++numTlvs;

			tlvsarr.add(new InsertTlvStruct());

			if (gs == 1) {
				SetLogManager.info("leo misc config changed on " + nodeId);

				// With gs 1 and chgStatus 1, this block fills six entries after the header, giving
				// numTlvs 7 and a list of size 8; with chgStatus 3, the STP entry makes it 8 and
				// size 9.
				if ((getChgStatus() & 1) != 0) {
					tlvsarr.get(numTlvs).setTlvType(4261120);
					tlvsarr.get(numTlvs).setTlvValueType((byte) 3);
					tlvsarr.get(numTlvs).setBTlvValue(getGwServerType());
					++numTlvs;
					tlvsarr.add(new InsertTlvStruct());

					tlvsarr.get(numTlvs).setTlvType(4260352);
					tlvsarr.get(numTlvs).setTlvValueType((byte) 3);
					tlvsarr.get(numTlvs).setBTlvValue((byte) getVrrpId());
					++numTlvs;
					tlvsarr.add(new InsertTlvStruct());
					
					tlvsarr.get(numTlvs).setTlvType(4260608);
					tlvsarr.get(numTlvs).setTlvValueType((byte) 1);
					tlvsarr.get(numTlvs).setITlvValue(getPriIpAddress());
					++numTlvs;
					tlvsarr.add(new InsertTlvStruct());
					
					tlvsarr.get(numTlvs).setTlvType(4260608);
					tlvsarr.get(numTlvs).setTlvValueType((byte) 1);
					tlvsarr.get(numTlvs).setITlvValue(getPriIpAddress());
					++numTlvs;
					tlvsarr.add(new InsertTlvStruct());
					
					tlvsarr.get(numTlvs).setTlvType(4260864);
					tlvsarr.get(numTlvs).setTlvValueType((byte) 1);
					tlvsarr.get(numTlvs).setITlvValue(getSecIpAddress());
					++numTlvs;
					tlvsarr.add(new InsertTlvStruct());
					
					tlvsarr.get(numTlvs).setTlvType(4260096);
					tlvsarr.get(numTlvs).setTlvValueType((byte) 3);
					tlvsarr.get(numTlvs).setBTlvValue(getRedundancyState());
					++numTlvs;
					tlvsarr.add(new InsertTlvStruct());
					
				}
				
				// The STP delay is checked separately from bit 1, so it can be sent on its own:
				// with chgStatus 2 only the header and this entry are written, and numTlvs is 2.
				if ((getChgStatus() & 2) != 0) {
					tlvsarr.get(numTlvs).setTlvType(4261376);
					tlvsarr.get(numTlvs).setTlvValueType((byte) 1);
					tlvsarr.get(numTlvs).setITlvValue(getStpDelay());
					++numTlvs;
					tlvsarr.add(new InsertTlvStruct());
				}
				
				if(getChgStatus()!=0)
					create.getSc().getMm().setChgStatus(create.getSc().getMm().getChgStatus() |	0x20000);
				
				// The header length can only be set here, after every optional entry has been
				// counted.
				tlvsarr.get(0).setTlvLen(numTlvs);

				TlvInsert tlvInsert = new TlvInsert(create.getBb(),
						create.getOffset(), create.getMaxBufLen(), tlvsarr,
						numTlvs, create.getFirstTlv());

				// On success the create offset moves to the end of the inserted bytes and the
				// length is set to match; the database row is updated only when the global
				// database flag is on.
				if (tlvInsert.startInsert() == true) {
					create.setOffset(tlvInsert.getOffsetLength());
					create.setLength(create.getOffset());

					if (DbConnectionMgr.isUseDbFlag())
						updateDb(conn, nodeId);
					return true;
				}
				else {
					NmsLogManager.getLogger().severe(
							"error inserting tlvs for Redundancy Config "
									+ create.getOffset() + " numTlvs "
									+ numTlvs);
					return false;
				}

			} else if (gs == 0) {
				// With gs 0, only a type entry for the redundancy state is added, with value type
				// 0 and no value set.
				if ((getChgStatus() & 1) != 0) {
					tlvsarr.get(numTlvs).setTlvType(4260096);
					tlvsarr.get(numTlvs).setTlvValueType(
							(byte) 0);
					++numTlvs;
					tlvsarr.add(new InsertTlvStruct());
				}

				tlvsarr.get(0).setTlvLen(numTlvs);

				TlvInsert tlvInsert = new TlvInsert(create.getBb(),
						create.getOffset(), create.getMaxBufLen(), tlvsarr,
						numTlvs, create.getFirstTlv());

				if (tlvInsert.startInsert() == true) {
					create.setOffset(tlvInsert.getOffsetLength());
					create.setLength(create.getOffset());
					// Clearing the mask after a successful write makes the next call return early
					// until a setter marks a change again.
					setChgStatus(0);
					return true;
				}
				else {
					NmsLogManager.getLogger().severe(
							"error inserting tlvs for Hybrid VLAN Config "
									+ create.getOffset() + " numTlvs "
									+ numTlvs);
					return false;
				}
			}

		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
			throw new NmsException(e.getMessage(), e);
		}
			// Reached for any gs other than 0 or 1: two empty structs have been appended, but
			// nothing is written to the buffer.
			return true;
	}
	
	/**
	 * Starts at index 1 to skip the header and stops at tlvParser.getNumTlvs(), not tlvs.size().
	 * Each value goes to the redundancy config of the parser's system config, not necessarily this
	 * object, and is set with fromDb true. Throws when that system config is not a
	 * LeoNodeSysConfig.
	 */
	public void parseTlvs(int nodeId, ArrayList<ExtractTlvStruct> tlvs,
			TlvParser tlvParser, Connection conn) throws NmsException
	{
		int os = 1;
		LeoNodeSysConfig sc;

		if (tlvParser.getSc() instanceof LeoNodeSysConfig)
			sc = (LeoNodeSysConfig) (tlvParser.getSc());
		else
			throw new NmsException(
					"Invalid Information being processed in RedundancyConfig");

		for (int i = os; i < tlvParser.getNumTlvs(); ++i) {
			switch (tlvs.get(i).getTlvType()) {
			case 4260096:
				byte ms2;

				ms2 = tlvs.get(i).getEbb().removeByte();

				NmsLogManager.getLogger().fine(
						"Redundancy State is " + ms2);

				sc.getRedundancyConfig().setRedundancyState(ms2, true);
				break;
			
			case 4260352:
				// The mask reads the byte as unsigned, so 0xC8 (-56) becomes 200 and the id stays
				// within 0 to 255.
				short vrrpId = (short)(tlvs.get(i).getEbb().removeByte() & (short)0xff);

				NmsLogManager.getLogger().fine(
						"Redundancy Vrrp Id is " + vrrpId);

				sc.getRedundancyConfig().setVrrpId(vrrpId, true);
				break;	
				
			case 4260608:
				int priIpAddress;

				priIpAddress = tlvs.get(i).getEbb().removeInt();

				NmsLogManager.getLogger().fine(
						"Redundancy Pri Ip Address is " + priIpAddress);

				sc.getRedundancyConfig().setPriIpAddress(priIpAddress, true);
				break;	
				
			case 4260864:
				int secIpAddress;

				secIpAddress = tlvs.get(i).getEbb().removeInt();

				NmsLogManager.getLogger().fine(
						"Redundancy Sec Ip Address is " + secIpAddress);

				sc.getRedundancyConfig().setSecIpAddress(secIpAddress, true);
				break;	
				
			case 4261120:
				byte gwServerType;

				gwServerType = tlvs.get(i).getEbb().removeByte();

				NmsLogManager.getLogger().fine(
						"Redundancy Gateway Server State is " + gwServerType);

				sc.getRedundancyConfig().setGwServerType(gwServerType, true);
				break;
				
			case 4261376:
				int stpDelay;

				stpDelay = tlvs.get(i).getEbb().removeInt();

				NmsLogManager.getLogger().fine(
						"Redundancy Stp Delay is " + stpDelay);

				sc.getRedundancyConfig().setStpDelay(stpDelay, true);
				break;	
			
			// An unknown sub-type is logged and skipped without consuming any of its bytes, and
			// the loop goes on to the next entry.
			default:
				NmsLogManager.getLogger().severe(
						"unknown sub-type in REDUNDANCY_CONFIG_TLV");
				break;
			}
		}

		// After all entries are applied, the whole config is inserted as a row when the database
		// flag is on.
		if (DbConnectionMgr.isUseDbFlag())
			sc.getRedundancyConfig().insertIntoDb(conn, nodeId);
	}

	/**
	 * This and the next three methods pass this object and the node id to the matching static
	 * database helper.
	 */
	public void deleteFromDb(Connection conn, int nodeId) throws NmsException {
		LeoNodeDeleteOperations.deleteFromDb(this, conn, nodeId);
	}

	public void insertIntoDb(Connection conn, int nodeId) throws NmsException {
		LeoNodeInsertOperations.insertIntoDb(this, conn, nodeId);
	}

	public void updateDb(Connection conn, int nodeId) throws NmsException {
		LeoNodeUpdateOperations.updateDb(this, conn, nodeId);
	}

	/**
	 * The chgStatus argument is passed to the select helper and does not change this object's own
	 * change mask.
	 */
	public void queryDb(Connection conn, int nodeId, int chgStatus)
			throws NmsException {
		LeoNodeSelectOperations.queryDb(this, conn, nodeId, chgStatus);
	}

	public short getVrrpId()
	{
		return vrrpId;
	}

	public void setVrrpId(short vrrpId, boolean fromDb)
	{
		if (this.vrrpId != vrrpId)
		{
			this.vrrpId = vrrpId;
			if (!fromDb)
				chgStatus |= 1;
		}
	}
	
	public void setVrrpId(short vrrpId)
	{
		setVrrpId(vrrpId, false);
	}

	public int getPriIpAddress()
	{
		return priIpAddress;
	}

	public void setPriIpAddress(int priIpAddress, boolean fromDb)
	{
		if (this.priIpAddress != priIpAddress)
		{
			this.priIpAddress = priIpAddress;
			if (!fromDb)
				chgStatus |= 1;
		}
	}
	
	public void setPriIpAddress(int priIpAddress)
	{
		setPriIpAddress(priIpAddress, false);
	}

	public byte getGwServerType()
	{
		return gwServerType;
	}

	public void setGwServerType(byte gwServerType, boolean fromDb)
	{
		if (this.gwServerType != gwServerType)
		{
			this.gwServerType = gwServerType;
			if (!fromDb)
				chgStatus |= 1;
		}
	}
	
	public void setGwServerType(byte gwServerType)
	{
		setGwServerType(gwServerType, false);
	}

	public int getSecIpAddress()
	{
		return secIpAddress;
	}

	public void setSecIpAddress(int secIpAddress, boolean fromDb)
	{
		if (this.secIpAddress != secIpAddress)
		{
			this.secIpAddress = secIpAddress;
			if (!fromDb)
				chgStatus |= 1;
		}
	}
	
	public void setSecIpAddress(int secIpAddress)
	{
		setSecIpAddress(secIpAddress, false);
	}

	
	/**
	 * Only gwServerType 1 counts as primary and only 0 as secondary, so any other value makes both
	 * methods return false.
	 */
	public boolean isPrimaryGwServer()
	{
		if(gwServerType==1)
			return true;
		
		return false;
	}
	
	public boolean isSecondaryGwServer()
	{
		if(gwServerType==0)
			return true;
		
		return false;
	}

	/**
	 * Uses the change-tracking setters, so each copied field that differs from the current value
	 * sets bit 1, or bit 2 for the STP delay, and equal fields leave the mask as it is.
	 */
	public void copyRedundacnyConfig(RedundancyConfig rConfig)
	{
		setPriIpAddress(rConfig.getPriIpAddress());
		setSecIpAddress(rConfig.getSecIpAddress());
		setRedundancyState(rConfig.getRedundancyState());
		setVrrpId(rConfig.getVrrpId());
		setStpDelay(rConfig.getStpDelay());
		
	}
	
	
	public int getStpDelay()
	{
		return stpDelay;
	}

	public void setStpDelay(int stpDelay)
	{
		setStpDelay(stpDelay, false);
	}
	
	/**
	 * Marks bit 2 rather than bit 1 so that createTlvs can send the STP delay without resending
	 * the other fields.
	 */
	public void setStpDelay(int stpDelay, boolean fromDb)
	{
		if(this.stpDelay != stpDelay)
		{
			this.stpDelay = stpDelay;
			if(!fromDb)
				chgStatus |= 2;
		}
	}
}
