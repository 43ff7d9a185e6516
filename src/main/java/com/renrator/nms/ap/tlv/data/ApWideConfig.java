/*
 * Holds the AP-wide settings (country code, SNMP, DNS, NTP, IGMP, proxy ARP, USM users) plus one
 * ApRadioConfig per radio. It moves them between TLV lists built for the caller's buffer, TLV
 * lists parsed from the device, and rows of the ApWideConfig and NativeSnmpConfig tables.
 * Notifying setters store a changed value and OR a bit into chgStatus; createTlvs reads those bits
 * and each radio's own bits to choose its TLVs, then writes the same changes to the database.
 * parseTlvs uses the skipNotify setters, so device reports raise no bits, and then rewrites the
 * rows. initApWideConfig must run first, since radioConfigList starts empty and is indexed
 * directly.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.BytesBuffer;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.tlv.ThinApSysConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;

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

public class ApWideConfig implements Cloneable, Serializable, ApTlvConstants, ApTlvCreateParseOperations
{
	/**
	 * Shared by all radios: insertIntoDb copies it into every radio row, and a change raises bit
	 * 0x2, which createTlvs sends as an int TLV.
	 */
	private int countryCode;
	/**
	 * Sent as a byte TLV when bit 0x40 is set; it has no database column, so queryDb and
	 * insertIntoDb neither read nor write it.
	 */
	private byte factoryDefault;
	/**
	 * Takes over the whole parsed list when its first data entry has type 7473920; the constructor
	 * creates it and setNmapInfoQueue can replace it.
	 */
	private NmapInfoQueue nmapInfoQueue;
	private byte snmpState;
	private String snmpRoCommunity;
	private String snmpRwCommunity;
	/**
	 * Pending-change bitmask read by createTlvs, updateDb, updateSnmpCfgDb and
	 * validateApWideConfig. Setters here raise 0x2 country, 0x10 USM list, 0x40 factory default,
	 * 0x800 SNMP state, 0x1000 and 0x2000 the communities, 0x40000 proxy ARP, 0x80000 any DNS
	 * field, 0x2000000 NTP state, 0x4000000 timezone, 0x8000000 server URL, 0x40000000 IGMP or
	 * aging, 0x80000000 any agent field or trap slot. Other bits arrive only through setChgStatus.
	 * 0x80000000 is the sign bit, but every test uses != 0, so a negative mask reads the same.
	 */
	private int chgStatus;
	private byte proxyArpState;
	private byte dnsMode;
	private int primaryDnsIp;
	private int secondaryDnsIp;
	private byte igmpSnoopState;
	/**
	 * Shares change bit 0x40000000 with igmpSnoopState, so a change to either one makes createTlvs
	 * send both and updateDb write both columns.
	 */
	private int multiCastAgingTime;
	private byte snmpAgentState;
	/**
	 * A value of 3 is the only one that makes createTlvs send the USM user block.
	 */
	private int snmpVersion;
	private int snmpAgentPort;
	
	/**
	 * Both trap arrays get this length, and the copy, insert and query code address exactly these
	 * four slots, matching columns trapIp1 to trapIp4 and trapPort1 to trapPort4.
	 */
	public static final byte MAX_TRAP_IP_PORT  = 4;
	/**
	 * Cursor used only while parsing: a trap-index TLV sets it, and the trap IP and port TLVs
	 * after it write into that slot. It starts at 0 and is not reset between parses, so an index
	 * of 4 or more makes the next trap TLV throw ArrayIndexOutOfBoundsException, which parseTlvs
	 * rethrows as ApException.
	 */
	private int snmpTrapIpPortIdx;
	private int[] trapIp;
	private int[] trapPort;
	/**
	 * Filled only from the parsed user-count TLV; createTlvs sends the list size instead of this
	 * field.
	 */
	private int usmUserCount;
	/**
	 * USM users, matched by name ignoring case in parseTlvs; createTlvs sends every entry, and the
	 * database paths delete and reinsert all of them per AP.
	 */
	private ArrayList<ApNativeSnmpConfig> apNativeSnmpConfig = null;
	private byte ntpState;
	/**
	 * Starts as an empty string, so createTlvs can take its length and getApWideConfigString
	 * prints nothing rather than "null" before a value is set.
	 */
	private String serverURL = "";
	private int timezone;
	
	/**
	 * Index in this list is the radio number used as ifIndex in TLVs and database rows.
	 * Package-private, it starts empty with room for two, and setRadioConfigList swaps in the
	 * caller's list object.
	 */
	ArrayList<ApRadioConfig> radioConfigList = new ArrayList<ApRadioConfig>(2);

	/**
	 * chgStatus keeps its default 0, so a new object has no pending changes, and createTlvs
	 * returns true without building anything until a notifying setter runs or a radio with change
	 * bits is added.
	 */
	public ApWideConfig()
	{
		this.countryCode = 0;
		this.usmUserCount = 0;
		this.nmapInfoQueue = new NmapInfoQueue();
		this.primaryDnsIp = 0;
		this.secondaryDnsIp = 0;
		this.dnsMode = DNS_MODE_STATIC;
		this.trapIp = new int[MAX_TRAP_IP_PORT];
		for(int i=0; i < MAX_TRAP_IP_PORT; i++)
			this.trapIp[i] = 0;
		this.trapPort = new int[MAX_TRAP_IP_PORT];
		for(int i=0; i < MAX_TRAP_IP_PORT; i++)
			this.trapPort[i] = 0;
		this.apNativeSnmpConfig = new ArrayList<ApNativeSnmpConfig>();
		
		// Marks the chgStatus bean property as transient, which java.beans encoders such as
		// XMLEncoder honour by leaving that property out; an introspection failure is only printed
		// and the object stays usable.
		try
		{
			BeanInfo b = Introspector.getBeanInfo(getClass());
			PropertyDescriptor[] props = b.getPropertyDescriptors();
			for (int i=0; i<props.length; i++)
			{
				PropertyDescriptor pd = props[i];
				if(pd.getName().equals("chgStatus"))
					pd.setValue("transient", Boolean.TRUE);
			}
		}
		catch(IntrospectionException ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Replaces every radio config with numRadios fresh ApRadioConfig objects, dropping any values
	 * held before. A count of zero or less leaves the list empty, and then every method that
	 * indexes a radio by number throws IndexOutOfBoundsException.
	 */
	public void initApWideConfig(int numRadios)
	{		
		radioConfigList.clear();
		for(int i=0; i<numRadios; i++)
		{
			radioConfigList.add(new ApRadioConfig());			
		}		
	}

	/**
	This function returns true if RO community string is set and shorter than 32 chars.
	 */
	private boolean validateRoCommunity()
	{
		//check community string length - 0..31 
		if(snmpRoCommunity != null && snmpRoCommunity.length() < 32)
			return true;
		else
			return false;
	}
	
	/**
	This function returns true if RW community string is set and shorter than 32 chars.
	 */
	private boolean validateRwCommunity()
	{
		//check community string length - 0..31 
		if(snmpRwCommunity != null && snmpRwCommunity.length() < 32)
			return true;
		else
			return false;
	}
	
	public int getCountryCode() {
		return countryCode;
	}

	/**
	 * Stores the code only when it differs, and raises bit 0x2 unless skipNotify is true; each
	 * setter pair below follows this pattern with its own bit. Example: 0 to 840 stores and raises
	 * 0x2, and setting 840 again changes nothing, so no country TLV is sent for it. With
	 * skipNotify true, as parseTlvs passes, the value is updated silently.
	 */
	public void setCountryCode(int countryCode, boolean skipNotify) 
	{
		if(this.countryCode != countryCode)
		{
			this.countryCode = countryCode;
			if(!skipNotify)
				this.chgStatus |= 2;
		}
	}

	/**
	 * Notifying form, used by copyApWideConfig so that a copied country code that differs is sent
	 * to the AP.
	 */
	public void setCountryCode(int countryCode) 
	{
		setCountryCode(countryCode, false);
	}
	
	/**
	 * Overwrites the whole mask, so a caller can clear pending changes or, before the query path
	 * of createTlvs, request exactly the items whose bits it sets; createTlvs itself calls it with
	 * 0 after a successful query insert.
	 */
	public void setChgStatus(int val)
	{
		this.chgStatus = val;
	}
	
	public int getChgStatus()
	{
		return chgStatus;
	}

	public byte getFactoryDefault()
	{
		return factoryDefault;
	}

	/**
	 * Raises bit 0x40; the value path of createTlvs sends the byte, and the query path asks for
	 * the same TLV type under the same bit.
	 */
	public void setFactoryDefault(byte factoryDefault, boolean skipNotify)
	{
		if(this.factoryDefault != factoryDefault)
		{
			this.factoryDefault = factoryDefault;
			if(!skipNotify)
				chgStatus |= 0x40;						
		}
	}
	
	public void setFactoryDefault(byte factoryDefault) 
	{
		setFactoryDefault(factoryDefault, false);
	}
	
	public byte getSnmpState() 
	{
		return snmpState;
	}

	public void setSnmpState(byte snmpState) 
	{
		setSnmpState(snmpState, false);
	}
	
	/**
	 * Raises 0x800; createTlvs sends it only from TLV version 2 upward, and validateApWideConfig
	 * checks its range whenever this bit is set.
	 */
	public void setSnmpState(byte snmpState, boolean skipNotify) 
	{
		if(this.snmpState != snmpState)
		{
			this.snmpState = snmpState;
			if(!skipNotify)
				this.chgStatus |= 0x800;
		}
	}

	public String getSnmpRoCommunity() 
	{
		return snmpRoCommunity;
	}

	public void setSnmpRoCommunity(String snmpRoCommunity) 
	{
		setSnmpRoCommunity(snmpRoCommunity, false);
	}

	/**
	 * A null current value always counts as different, so the first call stores even an equal
	 * string; otherwise String.equals decides. Raises 0x1000, which makes validateApWideConfig
	 * apply the 31-character limit.
	 */
	public void setSnmpRoCommunity(String snmpRoCommunity, boolean skipNotify) 
	{
		if(this.snmpRoCommunity == null || !this.snmpRoCommunity.equals(snmpRoCommunity))
		{
			this.snmpRoCommunity = snmpRoCommunity;
			if(!skipNotify)
				this.chgStatus |= 0x1000;
		}
	}
	
	public String getSnmpRwCommunity() 
	{
		return snmpRwCommunity;
	}
	
	public void setSnmpRwCommunity(String snmpRwCommunity)
	{
		setSnmpRwCommunity(snmpRwCommunity, false);
	}

	/**
	 * Same rule as the read-only community, with bit 0x2000.
	 */
	public void setSnmpRwCommunity(String snmpRwCommunity, boolean skipNotify)
	{
		if(this.snmpRwCommunity == null || !this.snmpRwCommunity.equals(snmpRwCommunity))
		{
			this.snmpRwCommunity = snmpRwCommunity;
			if(!skipNotify)
				this.chgStatus |= 0x2000;
		}
	}

	public byte getNtpState() 
	{
		return ntpState;
	}
	
	/**
	 * Raises 0x2000000; createTlvs sends the state only for node type 3 with TLV version 5 or
	 * more.
	 */
	public void setNtpState(byte ntpState, boolean skipNotify) 
	{
		if(this.ntpState != ntpState)
		{
			this.ntpState = ntpState;
			if(!skipNotify)
				this.chgStatus |= 0x2000000;
		}
	}
	
	
	public void setNtpState(byte ntpState)
	{
		setNtpState(ntpState, false);
	}
	
	public String getServerURL() 
	{
		return serverURL;
	}
	
	/**
	 * Compares through the argument's equals, so callers pass a non-null string; copyApWideConfig
	 * checks for null before calling. Raises 0x8000000.
	 */
	public void setServerURL(String serverURL, boolean skipNotify) 
	{
		if(this.serverURL == null || !serverURL.equals(this.serverURL))
		{
			this.serverURL = serverURL;
			if(!skipNotify)
				this.chgStatus |= 0x8000000;				
		}
	}
	
	public void setServerURL(String serverURL)
	{
		setServerURL(serverURL, false);
	}
	
	public int getTimezone() 
	{
		return timezone ;
	}
	
	/**
	 * Raises 0x4000000; the timezone goes out as an int TLV under the same node-type and version
	 * gates as the NTP state.
	 */
	public void setTimezone(int timezone, boolean skipNotify) 
	{
		if(this.timezone != timezone)
		{
			this.timezone = timezone ;
			if(!skipNotify)
				this.chgStatus |= 0x4000000;
		}
	}
	
	public void setTimezone(int timezone) 
	{
		setTimezone(timezone, false);
	}
	
	public byte getIgmpSnoopState()
	{
		return igmpSnoopState;
	}
	
	/**
	 * Raises 0x40000000, the bit shared with multiCastAgingTime, so createTlvs sends both IGMP
	 * TLVs whenever either one changes.
	 */
	public void setIgmpSnoopState(byte igmpSnoopState, boolean skipNotify)
	{
		if(this.igmpSnoopState != igmpSnoopState)
		{
			this.igmpSnoopState = igmpSnoopState;
			if(!skipNotify)
				this.chgStatus |= 0x40000000;
		}
	}
	
	public void setIgmpSnoopState(byte igmpSnoopState)
	{
		setIgmpSnoopState(igmpSnoopState, false);
	}
	
	public int getMultiCastAgingTime()
	{
		return multiCastAgingTime;
	}
	
	/**
	 * Shares bit 0x40000000 with igmpSnoopState; a change here also resends the snooping state.
	 */
	public void setMultiCastAgingTime(int multiCastAgingTime, boolean skipNotify)
	{
		if(this.multiCastAgingTime != multiCastAgingTime)
		{
			this.multiCastAgingTime = multiCastAgingTime;
			if(!skipNotify)
				this.chgStatus |= 0x40000000;
		}
	}
	
	public void setMultiCastAgingTime(int multiCastAgingTime)
	{
		setMultiCastAgingTime(multiCastAgingTime, false);
	}


	/**
	 * Writes each value followed by ':', so the string always ends with ':'. The layout is 13 wide
	 * fields, then 16 fields per radio; two radios give 45 fields in all. A null community prints
	 * as "null", as StringBuffer.append does for a null String.
	 */
	public String getApWideConfigString()
	{
		StringBuffer sb = new StringBuffer();
		
			sb.append(countryCode);
			sb.append(":");
			sb.append(snmpState);
			sb.append(":");
			sb.append(snmpRoCommunity);
			sb.append(":");
			sb.append(snmpRwCommunity);
			sb.append(":");
			sb.append(proxyArpState);
			sb.append(":");
			sb.append(primaryDnsIp);
			sb.append(":");
			sb.append(secondaryDnsIp);
			sb.append(":");
			sb.append(dnsMode);
			sb.append(":");
			
			sb.append(igmpSnoopState);
			sb.append(":");
			
			sb.append(multiCastAgingTime);
			sb.append(":");
			
			sb.append(ntpState);
			sb.append(":");

			sb.append(serverURL);
			sb.append(":");
			sb.append(timezone);
			sb.append(":");
			
			
			for(int i = 0; i< radioConfigList.size(); i++)
			{
				ApRadioConfig tmpConfig = radioConfigList.get(i);
				sb.append(tmpConfig.getBeaconInterval());
				sb.append(":");
				
				sb.append(tmpConfig.getRadioChannel());
				sb.append(":");
				
				sb.append(tmpConfig.getAutoChannel());
				sb.append(":");
				
				sb.append(tmpConfig.getWirelessMode());
				sb.append(":");
				
				sb.append(tmpConfig.getRadioRate());
				sb.append(":");
				
				sb.append(tmpConfig.getPure11G());
				sb.append(":");
				
				sb.append(tmpConfig.getAntennaUsed());
				sb.append(":");
				
				sb.append(tmpConfig.getTransmitPower());
				sb.append(":");
				
				sb.append(tmpConfig.getAntennaType());
				sb.append(":");
				
				sb.append(tmpConfig.getAntennaGain());
				sb.append(":");
				
				sb.append(tmpConfig.getCableLoss());
				sb.append(":");
				
				sb.append(tmpConfig.getExtMode());
				sb.append(":");
				
				sb.append(tmpConfig.getAggregation());
				sb.append(":");
				
				sb.append(tmpConfig.getShortGuardInterval());
				sb.append(":");
				
				sb.append(tmpConfig.getClientLimit());
				sb.append(":");
				
				sb.append(tmpConfig.getAirtimeFairness());
				sb.append(":");
			}
			
		return sb.toString();
	}	
	
	/**
	 * Returns true at once when neither this object nor any radio has a change bit. Otherwise the
	 * value from apWc.getGs() picks the path: 1 builds value TLVs for each changed item, inserts
	 * them and writes the database; 0 builds value-less TLVs that request current values, inserts
	 * them and clears chgStatus. insertTlvList must be empty on entry, since entry 0 becomes the
	 * header. Returns false when the insert fails and wraps any exception in ApException.
	 */
	public boolean createTlvs(int apSerial, ArrayList<InsertTlvStruct> insertTlvList, ApTlvCreate apWc, Connection con) throws ApException
	{
		// Becomes true when at least one radio has pending changes, so radio-only changes still
		// pass the early return.
		boolean writeToDbFlag = false;
		
		for(ApRadioConfig raConf: radioConfigList) 
		{
			if(raConf.getChgStatus() != 0)
			{
				writeToDbFlag = true;
				break;
			}				
		}
			
		if(getChgStatus() == 0 && !writeToDbFlag)
			return true;
				
		// Any value other than 0 or 1 reaches neither branch, and the method returns true having
		// added nothing.
		byte configState = apWc.getGs();
		
		// Set when the agent block or any USM user is emitted; after a successful insert it adds
		// bit 0x8000 to apWc.getApSc().getApMm()'s change status beside the bit 1 that is always
		// added.
		boolean nxCheckFlag = false;
		
		try
		{
			// 1: send configuration values
			if(configState == 1)
			{
				// Entry 0 is a header with no value; its length is set at the end to the entry
				// count. From here the list always holds one spare empty entry at position index:
				// each item fills it, increments index and appends a new spare. Example: with only
				// the country code changed, entries 0 and 1 are filled, index ends at 2 and the
				// list holds 3 elements, the last unused.
				short index = 0;
				insertTlvList.add(new InsertTlvStruct());
				insertTlvList.get(index).setTlvType(7471104);
				insertTlvList.get(index).setTlvValueType((byte)0);
				index++;
				insertTlvList.add(new InsertTlvStruct());
				
				
				if((getChgStatus() & 2) != 0)
				{
					insertTlvList.get(index).setTlvType(7471616);
					insertTlvList.get(index).setTlvValueType((byte)1);				
					insertTlvList.get(index).setITlvValue(getCountryCode());
					index++;
					insertTlvList.add(new InsertTlvStruct());
				}
				
				if((getChgStatus() & 0x40) != 0)
				{
					insertTlvList.get(index).setTlvType(7473152);
					insertTlvList.get(index).setTlvValueType((byte)3);				
					insertTlvList.get(index).setBTlvValue(getFactoryDefault());
					index++;
					insertTlvList.add(new InsertTlvStruct());
				}
				
				
				// SNMP state and both communities go out only from TLV version 2 upward; on older
				// versions their bits stay set but nothing is sent for them.
				if(apWc.getApSc().getApMc().getTlvVersion() >= 2)
				{
					if((getChgStatus() & 0x800) != 0)
					{
						insertTlvList.get(index).setTlvType(7475968);
						insertTlvList.get(index).setTlvValueType((byte)3);				
						insertTlvList.get(index).setBTlvValue(getSnmpState());
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					
					if((getChgStatus() & 0x1000)!= 0)
					{
						insertTlvList.get(index).setTlvType(7476224);
						insertTlvList.get(index).setTlvValueType((byte)4);				
						insertTlvList.get(index).setTlvLen((short)getSnmpRoCommunity().length());
						
						// A community of 32 or more characters is sent as its first 31; for
						// example, 40 characters become 31.
						if(getSnmpRoCommunity().length() < 32)
							insertTlvList.get(index).setStrTlvValue(getSnmpRoCommunity());
						else
							insertTlvList.get(index).setStrTlvValue(getSnmpRoCommunity().substring(0, 31));
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
	
					if((getChgStatus() & 0x2000)!= 0)
					{
						insertTlvList.get(index).setTlvType(7476480);
						insertTlvList.get(index).setTlvValueType((byte)4);				
						insertTlvList.get(index).setTlvLen((short)getSnmpRwCommunity().length());
						if(getSnmpRwCommunity().length() < 32)
							insertTlvList.get(index).setStrTlvValue(getSnmpRwCommunity());
						else
							insertTlvList.get(index).setStrTlvValue(getSnmpRwCommunity().substring(0, 31));
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					
				}
				
				// From TLV version 5, proxy ARP and, under the shared bit 0x80000, primary DNS,
				// secondary DNS and DNS mode are sent, the last three always as a group even if
				// only one changed.
				if(apWc.getApSc().getApMc().getTlvVersion() >= 5)
				{
					if((getChgStatus() & 0x40000) != 0)
					{
						insertTlvList.get(index).setTlvType(7477248);
						insertTlvList.get(index).setTlvValueType((byte)3);				
						insertTlvList.get(index).setBTlvValue(getProxyArpState());
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					if((getChgStatus() & 0x80000) != 0)
					{
						insertTlvList.get(index).setTlvType(7477504);
						insertTlvList.get(index).setTlvValueType((byte)1);				
						insertTlvList.get(index).setITlvValue(getPrimaryDnsIp());
						index++;
						insertTlvList.add(new InsertTlvStruct());
						insertTlvList.get(index).setTlvType(7477760);
						insertTlvList.get(index).setTlvValueType((byte)1);				
						insertTlvList.get(index).setITlvValue(getSecondaryDnsIp());
						index++;
						insertTlvList.add(new InsertTlvStruct());
						insertTlvList.get(index).setTlvType(7478016);
						insertTlvList.get(index).setTlvValueType((byte)3);				
						insertTlvList.get(index).setBTlvValue(getDnsMode());
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
				}
				
				// Node type 3 gates NTP, IGMP, the SNMP agent, USM users, and further down the
				// per-radio index TLV and several radio TLVs; other node types receive none of
				// them.
				if(apWc.getApSc().getApNodeType() == 3)	
				{
					if(apWc.getApSc().getApMc().getTlvVersion() >= 5)
					{
						if((getChgStatus() & 0x2000000) != 0)
						{
							insertTlvList.get(index).setTlvType(7480064);
							// The byte state is widened and sent with the int value type, so state
							// 1 goes out as int 1.
							byte ntpState = getNtpState();
							insertTlvList.get(index).setTlvValueType((byte)1);				
							insertTlvList.get(index).setITlvValue(ntpState);
							index++;
							insertTlvList.add(new InsertTlvStruct());
						}
						if((getChgStatus() & 0x4000000) != 0)
						{
							insertTlvList.get(index).setTlvType(7480320);
							insertTlvList.get(index).setTlvValueType((byte)1);				
							insertTlvList.get(index).setITlvValue(getTimezone());
							index++;
							insertTlvList.add(new InsertTlvStruct());
						}
						if((getChgStatus() & 0x8000000) != 0)
						{
							insertTlvList.get(index).setTlvType(7480576);
							insertTlvList.get(index).setTlvValueType((byte)4);
							
							String srvStr = getServerURL();				
							insertTlvList.get(index).setTlvLen((short)srvStr.length());
							
							// Server URLs longer than 64 characters are cut to their first 63;
							// exactly 64 passes unchanged. Example: 70 characters become 63.
							if(srvStr.length() > 64)
								srvStr = srvStr.substring(0, 63);
							
							insertTlvList.get(index).setStrTlvValue(srvStr);
							index++;
							insertTlvList.add(new InsertTlvStruct());
						}
					}
					
					if(apWc.getApSc().getApMc().getTlvVersion() >= 9)
					{
						if((getChgStatus() & 0x40000000) != 0)
						{
							insertTlvList.get(index).setTlvType(7481344);
							insertTlvList.get(index).setTlvValueType((byte)3);				
							insertTlvList.get(index).setBTlvValue(getIgmpSnoopState());
							index++;
							insertTlvList.add(new InsertTlvStruct());
							insertTlvList.get(index).setTlvType(7481600);
							insertTlvList.get(index).setTlvValueType((byte)1);				
							insertTlvList.get(index).setITlvValue(getMultiCastAgingTime());
							index++;
							insertTlvList.add(new InsertTlvStruct());
						}
					}
					
					// From TLV version 12, bit 0x80000000 sends agent state, SNMP version and
					// agent port, then for each trap slot an index TLV followed by that slot's IP
					// and port. The index must come first because parseTlvs writes each IP and
					// port into the slot named by the latest index TLV.
					if(apWc.getApSc().getApMc().getTlvVersion() >= 12)
					{
						if((getChgStatus() & 0x80000000) != 0) 
						{
							nxCheckFlag = true;
							insertTlvList.get(index).setTlvType(7483136);
							insertTlvList.get(index).setTlvValueType((byte)3);				
							insertTlvList.get(index).setBTlvValue(getSnmpAgentState());
							index++;
							insertTlvList.add(new InsertTlvStruct());
							insertTlvList.get(index).setTlvType(7481856);
							insertTlvList.get(index).setTlvValueType((byte)1);				
							insertTlvList.get(index).setITlvValue(getSnmpVersion());
							index++;
							insertTlvList.add(new InsertTlvStruct());
							insertTlvList.get(index).setTlvType(7482112);
							insertTlvList.get(index).setTlvValueType((byte)1);				
							insertTlvList.get(index).setITlvValue(getSnmpAgentPort());
							index++;
							insertTlvList.add(new InsertTlvStruct());
							// Runs getNumTrapIpPort() times, four with the constructor's arrays,
							// so the agent block is 3 + 4 × 3 = 15 TLVs.
							for(int i = 0 ; i< getNumTrapIpPort(); i++)
							{
								insertTlvList.get(index).setTlvType(7482880);
								insertTlvList.get(index).setTlvValueType((byte)1);				
								insertTlvList.get(index).setITlvValue(i);
								index++;
								insertTlvList.add(new InsertTlvStruct());
								
								insertTlvList.get(index).setTlvType(7482368);
								insertTlvList.get(index).setTlvValueType((byte)1);				
								insertTlvList.get(index).setITlvValue(trapIp[i]);
								index++;
								insertTlvList.add(new InsertTlvStruct());

								insertTlvList.get(index).setTlvType(7482624);
								insertTlvList.get(index).setTlvValueType((byte)1);				
								insertTlvList.get(index).setITlvValue(trapPort[i]);
								index++;
								insertTlvList.add(new InsertTlvStruct());
							}
						}
						// USM users are sent whenever SNMP version is 3 and the list is not empty,
						// whether or not bit 0x10 is set, so every value insert at version 12 or
						// later on node type 3 includes them.
						if(getSnmpVersion() == 3)
						{
							int tmpCount = getApNativeSnmpConfigCnt();
							if(tmpCount > 0)
							{
								// A count TLV comes first; then each user sends name, auth
								// protocol, priv protocol, auth password, priv password and
								// security level in that order. Name must lead because parseTlvs
								// selects or creates the user on the name TLV and applies the
								// following fields to it.
								insertTlvList.get(index).setTlvType(7488768);
								insertTlvList.get(index).setTlvValueType((byte)1);				
								insertTlvList.get(index).setITlvValue(getApNativeSnmpConfigCnt());
								index++;
								insertTlvList.add(new InsertTlvStruct());
								
								for (ApNativeSnmpConfig tmpSnmpConfig: getApNativeSnmpConfig())
								{
									nxCheckFlag = true;
									insertTlvList.get(index).setTlvType(7487488);
									insertTlvList.get(index).setTlvValueType((byte)4);				
									insertTlvList.get(index).setTlvLen((short)32);
									// Name and both passwords are declared as 32 bytes and cut to
									// their first 32 characters when longer; the passwords
									// themselves never reach the log.
									if(tmpSnmpConfig.getUsmUserName().length() <= 32)
										insertTlvList.get(index).setStrTlvValue(tmpSnmpConfig.getUsmUserName());
									else
										insertTlvList.get(index).setStrTlvValue(tmpSnmpConfig.getUsmUserName().substring(0, 32));
									index++;
									insertTlvList.add(new InsertTlvStruct());
									
									ApLogManager.info("ApNativeSnmpConfig  usm user Name is " + tmpSnmpConfig.getUsmUserName());
									insertTlvList.get(index).setTlvType(7487744);
									insertTlvList.get(index).setTlvValueType((byte)3);				
									insertTlvList.get(index).setBTlvValue(tmpSnmpConfig.getUsmAuthProto());
									index++;
									insertTlvList.add(new InsertTlvStruct());
									ApLogManager.info("ApNativeSnmpConfig  usm auth protocol is " + tmpSnmpConfig.getUsmAuthProto());
	
									insertTlvList.get(index).setTlvType(7488000);
									insertTlvList.get(index).setTlvValueType((byte)3);				
									insertTlvList.get(index).setBTlvValue(tmpSnmpConfig.getUsmPrivProto());
									index++;
									insertTlvList.add(new InsertTlvStruct());
									ApLogManager.info("ApNativeSnmpConfig  usm priv protocol is " + tmpSnmpConfig.getUsmPrivProto());
									
									insertTlvList.get(index).setTlvType(7488256);
									insertTlvList.get(index).setTlvValueType((byte)4);				
									insertTlvList.get(index).setTlvLen((short)32);
									
									if(tmpSnmpConfig.getUsmAuthPwd().length() <= 32)
										insertTlvList.get(index).setStrTlvValue(tmpSnmpConfig.getUsmAuthPwd());
									else
										insertTlvList.get(index).setStrTlvValue(tmpSnmpConfig.getUsmAuthPwd().substring(0, 32));
									index++;
									insertTlvList.add(new InsertTlvStruct());
									ApLogManager.info("ApNativeSnmpConfig auth password is ********");
	
									
									insertTlvList.get(index).setTlvType(7488512);
									insertTlvList.get(index).setTlvValueType((byte)4);				
									insertTlvList.get(index).setTlvLen((short)32);
									if(tmpSnmpConfig.getUsmPrivPwd().length() <= 32)
										insertTlvList.get(index).setStrTlvValue(tmpSnmpConfig.getUsmPrivPwd());
									else
										insertTlvList.get(index).setStrTlvValue(tmpSnmpConfig.getUsmPrivPwd().substring(0, 32));
									index++;
									insertTlvList.add(new InsertTlvStruct());
									ApLogManager.info("ApNativeSnmpConfig priv password is ********");
	
									insertTlvList.get(index).setTlvType(7489024);
									insertTlvList.get(index).setTlvValueType((byte)3);				
									insertTlvList.get(index).setBTlvValue(tmpSnmpConfig.getUsmSecurityLevel());
									index++;
									insertTlvList.add(new InsertTlvStruct());
									ApLogManager.info("ApNativeSnmpConfig  usm security level context is " + tmpSnmpConfig.getUsmSecurityLevel());
								}
							}
						}						
					}
				}
				
				// Combined radio-type values for radio 0 and for the last later radio; -1 means
				// that radio never reached the version-12, node-type-3 step below.
				int frequencyA = -1, frequencyB = -1;
				// Set when any radio has bit 0x20000, and together with both values above it
				// decides whether the combined radio-type TLV is sent.
				boolean setRadioType = false;
				
				for(int loopIndex=0; loopIndex < radioConfigList.size(); loopIndex++)
				{
					ApRadioConfig radioConf = radioConfigList.get(loopIndex);
					
					// On node type 3 each radio's TLVs are preceded by its index, which parseTlvs
					// uses to switch the radio it fills. Example: two radios give index 0, radio
					// 0's TLVs, index 1, radio 1's TLVs.
					if(apWc.getApSc().getApNodeType() == 3)	
					{
						insertTlvList.get(index).setTlvType(7479808);
						insertTlvList.get(index).setTlvValueType((byte)1);				
						insertTlvList.get(index).setITlvValue(loopIndex);
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					
					// Frequency is declared as 32 bytes and cut to its first 32 characters when
					// longer.
					if((radioConf.getChgStatus() & 8) != 0)					
					{
						insertTlvList.get(index).setTlvType(7472128);
						insertTlvList.get(index).setTlvValueType((byte)4);
						insertTlvList.get(index).setTlvLen((short)32);
						if(radioConf.getFrequency().length() <= 32)
							insertTlvList.get(index).setStrTlvValue(radioConf.getFrequency());
						else
							insertTlvList.get(index).setStrTlvValue(radioConf.getFrequency().substring(0, 32));
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					
					if((radioConf.getChgStatus() & 0x100) != 0)					
					{
						insertTlvList.get(index).setTlvType(7472384);
						insertTlvList.get(index).setTlvValueType((byte)3);				
						insertTlvList.get(index).setBTlvValue(radioConf.getClientLimit());
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
				
					// Bit 4 sends wireless mode, channel, rate and auto channel together. The
					// spare is appended before the first fill here, so mode and channel use the
					// two free entries, and the append after the channel restores the single
					// spare.
					if((radioConf.getChgStatus() & 4) != 0)
					{
						insertTlvList.add(new InsertTlvStruct());
						insertTlvList.get(index).setTlvType(7472896);
						insertTlvList.get(index).setTlvValueType((byte)3);				
						insertTlvList.get(index).setBTlvValue(radioConf.getWirelessMode());	
						index++;
						insertTlvList.get(index).setTlvType(7471872);
						insertTlvList.get(index).setTlvValueType((byte)1);				
						insertTlvList.get(index).setITlvValue(radioConf.getRadioChannel());	
						index++;
						insertTlvList.add(new InsertTlvStruct());
						insertTlvList.get(index).setTlvType(7475456);
						insertTlvList.get(index).setTlvValueType((byte)1);				
						insertTlvList.get(index).setITlvValue(radioConf.getRadioRate());
						index++;
						insertTlvList.add(new InsertTlvStruct());
						insertTlvList.get(index).setTlvType(7472640);
						insertTlvList.get(index).setTlvValueType((byte)3);				
						insertTlvList.get(index).setBTlvValue(radioConf.getAutoChannel());
						index++;
						insertTlvList.add(new InsertTlvStruct());					
					}
	
					// Beacon interval is sent as an int under radio bit 1, with no version gate.
					if((radioConf.getChgStatus() & 1)!= 0)
					{
						insertTlvList.get(index).setTlvType(7471360);
						insertTlvList.get(index).setTlvValueType((byte)1);					
						insertTlvList.get(index).setITlvValue(radioConf.getBeaconInterval());
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
				
					if((radioConf.getChgStatus() & 0x400)!= 0)
					{
						insertTlvList.get(index).setTlvType(7475712);
						insertTlvList.get(index).setTlvValueType((byte)3);
						insertTlvList.get(index).setBTlvValue(radioConf.getAntennaUsed());
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					
					// Extended mode needs TLV version 3 or more.
					if(apWc.getApSc().getApMc().getTlvVersion() >= 3)					
					{
						if((radioConf.getChgStatus() & 0x10000) != 0)					
						{
							insertTlvList.get(index).setTlvType(7476736);
							insertTlvList.get(index).setTlvValueType((byte)3);				
							insertTlvList.get(index).setBTlvValue(radioConf.getExtMode());
							index++;
							insertTlvList.add(new InsertTlvStruct());
						}
					}
					
					// From version 6, dynamic power control goes out as byte 1 for true and 0 for
					// false, matching parseTlvs, which treats only 1 as on.
					if(((radioConf.getChgStatus() & 0x100000) != 0) && (apWc.getApSc().getApMc().getTlvVersion() >= 6))
					{
						insertTlvList.get(index).setTlvType(7478272);
						insertTlvList.get(index).setTlvValueType((byte)3);
						byte tmpByte = 0;
						if(radioConf.getDynamicPowerControl())
							tmpByte = 1;
						insertTlvList.get(index).setBTlvValue(tmpByte);
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					
					if(((radioConf.getChgStatus() & 0x20) != 0) && (apWc.getApSc().getApMc().getTlvVersion() >= 12))
					{
						insertTlvList.get(index).setTlvType(7483392);
						insertTlvList.get(index).setTlvValueType((byte)3);
						insertTlvList.get(index).setBTlvValue(radioConf.getAirtimeFairness());
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					
					// Transmit power is text of at most 5 characters: up to 5 are sent with their
					// own length, e.g. "17.5" with length 4, while longer values are cut to 5 with
					// declared length 5.
					if((radioConf.getChgStatus() & 0x200)!= 0)
					{
						insertTlvList.get(index).setTlvType(7473664);
						insertTlvList.get(index).setTlvValueType((byte)4);				
						insertTlvList.get(index).setTlvLen((short)5);
						
						if(radioConf.getTransmitPower().length() <= 5)
						{
							insertTlvList.get(index).setTlvLen((short)radioConf.getTransmitPower().length());
							insertTlvList.get(index).setStrTlvValue(radioConf.getTransmitPower());
						}
						else
							insertTlvList.get(index).setStrTlvValue(radioConf.getTransmitPower().substring(0, 5));
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					
					if((radioConf.getChgStatus() & 0x400000) != 0)					
					{
						insertTlvList.get(index).setTlvType(7479040);
						insertTlvList.get(index).setTlvValueType((byte)3);				
						insertTlvList.get(index).setBTlvValue(radioConf.getAntennaType());
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					
					if((radioConf.getChgStatus() & 0x800000) != 0)					
					{
						insertTlvList.get(index).setTlvType(7479296);
						insertTlvList.get(index).setTlvValueType((byte)3);				
						insertTlvList.get(index).setBTlvValue(radioConf.getAntennaGain());
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					
					if((radioConf.getChgStatus() & 0x1000000) != 0)					
					{
						insertTlvList.get(index).setTlvType(7479552);
						insertTlvList.get(index).setTlvValueType((byte)3);				
						insertTlvList.get(index).setBTlvValue(radioConf.getCableLoss());
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					
					// Aggregation and short guard interval are sent only to node type 3.
					if (apWc.getApSc().getApNodeType() == 3){
						if((radioConf.getChgStatus() & 0x10000000) != 0)					
						{
							insertTlvList.get(index).setTlvType(7480832);
							insertTlvList.get(index).setTlvValueType((byte)3);				
							insertTlvList.get(index).setBTlvValue(radioConf.getAggregation());
							index++;
							insertTlvList.add(new InsertTlvStruct());
						}
                                                if((radioConf.getChgStatus() & 0x20000000) != 0)                                                                       
                                                {
                                                        insertTlvList.get(index).setTlvType(7481088);
                                                        insertTlvList.get(index).setTlvValueType((byte)3);                                 
                                                        insertTlvList.get(index).setBTlvValue(radioConf.getShortGuardInterval());
                                                        index++;
                                                        insertTlvList.add(new InsertTlvStruct());
                                                }

						// From version 12, the radio's type, band type and Tx/Rx chain type are
						// ORed into one int. Radio 0 goes to frequencyA and any later radio to
						// frequencyB, so with three radios the third overwrites the second.
						if (apWc.getApSc().getApMc().getTlvVersion() >= 12) {
							int radioType = radioConf.getRadioType();
							radioType |= radioConf.getRadioBandType();
							radioType |= radioConf.getRadioTxRxChainType();

							if (loopIndex == 0) {
								frequencyA = radioType;
							} else {
								frequencyB = radioType;
							}
							
							if ((radioConf.getChgStatus() & 0x20000) != 0) {
								setRadioType = true;
							}
						}
					}
				}
				
				// The combined radio-type TLV goes out only if some radio flagged 0x20000 and both
				// frequencyA and frequencyB were set, which needs at least two radios on node type
				// 3.
				if(apWc.getApSc().getApMc().getTlvVersion() >= 12){
					if (setRadioType && frequencyA != -1 && frequencyB != -1) {
						// Each value becomes decimal text, and the number of leading zeros is 8
						// minus its character count. Example: frequencyA 5 gives "5" and 7 zeros;
						// frequencyB 12 gives "12" and 6 zeros.
						String valA = Integer.toString(frequencyA);

						String valB = Integer.toString(frequencyB);
						
						// each radio type is zero padded to 8 chars
						int numBytes = 8 - valA.getBytes().length;

						char[] ca = new char[numBytes];
						for(int i = 0; i < numBytes; i++)
							ca[i] = '0';
						
						String leading = new String(ca);

						// Leading zeros and digits go into a separate BytesBuffer for each radio,
						// and the two buffers' contents are joined into one string that is sent as
						// a string TLV with that string's length.
						BytesBuffer bb = new BytesBuffer();
						bb.appendString(leading, 8);
						bb.appendString(valA, 8);		

						numBytes = 8 - valB.getBytes().length;

						char[] ca1 = new char[numBytes];
						for(int i = 0; i < numBytes; i++)
							ca1[i] = '0';
						
						String leading1 = new String(ca1);
						
						BytesBuffer bb1 = new BytesBuffer();
						bb1.appendString(leading1, 8);
						bb1.appendString(valB, 8);
																		
						String finalValA = new String(bb.getBuffer());
						String finalValB = new String(bb1.getBuffer());
						
						String combinedString = finalValA + finalValB;
						
						System.out.println(combinedString);
						
						ApLogManager.info("COMBINED RADIO TYPE =" + combinedString);
						
						insertTlvList.get(index).setTlvType(7476992);
						insertTlvList.get(index).setTlvValueType((byte)4);	

						insertTlvList.get(index).setTlvLen((short) combinedString.length());
						insertTlvList.get(index).setStrTlvValue(combinedString);
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
				}

				// Header length equals index, the number of filled entries including the header
				// itself, and the same count is passed to ApTlvInsert.
				insertTlvList.get(0).setTlvLen(index);
				
				// ApTlvInsert receives apWc's buffer, current offset, maximum length, the list,
				// the count and apWc.getFirstTlv(). On failure the method returns false before any
				// database write, leaving every change bit set; on success offset and length both
				// take insertObj.getOffsetLength().
				ApTlvInsert insertObj = new ApTlvInsert(apWc.getBb(), apWc.getOffset(), apWc.getMaxBufLen(), insertTlvList, index, apWc.getFirstTlv() );
				if(!insertObj.startInsert())
				{
					ApLogManager.severe("error inserting tlvs for apWc config "+apWc.getOffset() + " numTlvs "+ index);
					return false;
				}
				
				apWc.setOffset(insertObj.getOffsetLength());
				apWc.setLength(apWc.getOffset());
				
				if(nxCheckFlag == true)
				{
					apWc.getApSc().getApMm().setChgStatus(apWc.getApSc().getApMm().getChgStatus() | 0x8000);
				}
				// Bit 1 is always added to apWc.getApSc().getApMm()'s change status after a value
				// insert.
				apWc.getApSc().getApMm().setChgStatus(apWc.getApSc().getApMm().getChgStatus() | 1);
				
				// With the database in use, each radio row is updated and the agent row updated.
				// Only if this object's own chgStatus is non-zero are all USM rows for the AP
				// deleted and reinserted, so a radio-only change leaves them alone. This path does
				// not clear chgStatus.
				if(DbConnectionMgr.isUseDbFlag())
				{
					for(int loopIndex = 0; loopIndex < getRadioConfigList().size(); loopIndex++)
					{		
						updateDb(con, apSerial, loopIndex);
					}
					
					updateSnmpCfgDb(con, apSerial);
					
					ArrayList<ApNativeSnmpConfig> snmpConfigList = getApNativeSnmpConfig();
					if(getChgStatus() != 0)
						ApNativeSnmpConfig.deleteAllUsmFromDb(con, apSerial);
					for (ApNativeSnmpConfig tmpSnmpConfig: snmpConfigList)
					{
						if(getChgStatus() != 0)
							tmpSnmpConfig.insertUsmIntoDb(con, apSerial);
					}					
				}
			}
			// 0: query current values
			else if(configState == 0)
			{
				// Query path: same header, then one value-less TLV per flagged item. Several bits
				// tested here (1, 4, 8, 0x100, 0x200, 0x400, 0x10000, 0x20000, 0x800000,
				// 0x1000000) are radio-level bits that no setter in this class raises, so they
				// come only from setChgStatus.
				short index = 0;
				insertTlvList.add(new InsertTlvStruct());
				insertTlvList.get(index).setTlvType(7471104);
				insertTlvList.get(index).setTlvValueType((byte)0);
				index++;
				insertTlvList.add(new InsertTlvStruct());
				
				if((getChgStatus() & 1)!= 0)
				{
					insertTlvList.get(index).setTlvType(7471360);
					insertTlvList.get(index).setTlvValueType((byte)0);					
					index++;
					insertTlvList.add(new InsertTlvStruct());
				}
				
				if((getChgStatus() & 2) != 0)
				{
					insertTlvList.get(index).setTlvType(7471616);
					insertTlvList.get(index).setTlvValueType((byte)0);				
					index++;
					insertTlvList.add(new InsertTlvStruct());
				}

				if((getChgStatus() & 0x100) != 0)
				{
					insertTlvList.get(index).setTlvType(7472384);
					insertTlvList.get(index).setTlvValueType((byte)0);				
					index++;
					insertTlvList.add(new InsertTlvStruct());
				}

				// Bit 4 asks for channel, auto channel, wireless mode and rate, plus type 7478784,
				// which parseTlvs stores as the operating auto channel and also as the radio
				// channel.
				if((getChgStatus() & 4) != 0)
				{
					insertTlvList.get(index).setTlvType(7471872);
					insertTlvList.get(index).setTlvValueType((byte)0);				
					index++;
					insertTlvList.add(new InsertTlvStruct());
					insertTlvList.get(index).setTlvType(7472640);
					insertTlvList.get(index).setTlvValueType((byte)0);				
					index++;
					insertTlvList.add(new InsertTlvStruct());
					insertTlvList.get(index).setTlvType(7472896);
					insertTlvList.get(index).setTlvValueType((byte)0);				
					index++;
					insertTlvList.add(new InsertTlvStruct());
					insertTlvList.get(index).setTlvType(7475456);
					insertTlvList.get(index).setTlvValueType((byte)0);				
					index++;
					insertTlvList.add(new InsertTlvStruct());
					insertTlvList.get(index).setTlvType(7478784);
					insertTlvList.get(index).setTlvValueType((byte)0);				
					index++;
					insertTlvList.add(new InsertTlvStruct());
				}

				if((getChgStatus() & 8) != 0)
				{
					insertTlvList.get(index).setTlvType(7472128);
					insertTlvList.get(index).setTlvValueType((byte)0);				
					index++;
					insertTlvList.add(new InsertTlvStruct());
				}

				if((getChgStatus() & 0x400)!= 0)
				{
					insertTlvList.get(index).setTlvType(7475712);
					insertTlvList.get(index).setTlvValueType((byte)0);
					index++;
					insertTlvList.add(new InsertTlvStruct());
				}
				
				if((getChgStatus() & 0x40) != 0)
				{
					insertTlvList.get(index).setTlvType(7473152);
					insertTlvList.get(index).setTlvValueType((byte)0);				
					index++;
					insertTlvList.add(new InsertTlvStruct());
				}

				if((getChgStatus() & 0x200)!= 0)
				{
					insertTlvList.get(index).setTlvType(7473664);
					insertTlvList.get(index).setTlvValueType((byte)0);				
					index++;
					insertTlvList.add(new InsertTlvStruct());
				}
				
				if(apWc.getApSc().getApMc().getTlvVersion() >= 2)
				{
					if((getChgStatus() & 0x800)!= 0)
					{
						insertTlvList.get(index).setTlvType(7475968);
						insertTlvList.get(index).setTlvValueType((byte)0);
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					
					if((getChgStatus() & 0x1000)!= 0)
					{
						insertTlvList.get(index).setTlvType(7476224);
						insertTlvList.get(index).setTlvValueType((byte)0);
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
	
					if((getChgStatus() & 0x2000)!= 0)
					{
						insertTlvList.get(index).setTlvType(7476480);
						insertTlvList.get(index).setTlvValueType((byte)0);
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					
				}
				
				if(apWc.getApSc().getApMc().getTlvVersion() >= 3)
				{
					if((getChgStatus() & 0x10000)!= 0)
					{
						insertTlvList.get(index).setTlvType(7476736);
						insertTlvList.get(index).setTlvValueType((byte)0);
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
				}
				
				
				if(apWc.getApSc().getApMc().getTlvVersion() >= 5)
				{
					if((getChgStatus() & 0x40000) != 0)
					{
						insertTlvList.get(index).setTlvType(7477248);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					if((getChgStatus() & 0x2000000) != 0)
					{
						insertTlvList.get(index).setTlvType(7480064);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					if((getChgStatus() & 0x4000000) != 0)
					{
						insertTlvList.get(index).setTlvType(7480320);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
					if((getChgStatus() & 0x8000000) != 0)
					{
						insertTlvList.get(index).setTlvType(7480576);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
				}
				
				if(apWc.getApSc().getApMc().getTlvVersion() >= 3)
				{
					if((getChgStatus() & 0x20000)!= 0)
					{
						insertTlvList.get(index).setTlvType(7476992);
						insertTlvList.get(index).setTlvValueType((byte)0);
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
				}
				
				// Bit 0x80000 asks for all three DNS values together, mirroring how the value path
				// sends them.
				if(apWc.getApSc().getApMc().getTlvVersion() >= 5)
				{
					if((getChgStatus() & 0x80000) != 0)
					{
						insertTlvList.get(index).setTlvType(7477504);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
						insertTlvList.get(index).setTlvType(7477760);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
						insertTlvList.get(index).setTlvType(7478016);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
				}

				if((getChgStatus() & 0x800000) != 0)
				{
					insertTlvList.get(index).setTlvType(7479296);
					insertTlvList.get(index).setTlvValueType((byte)0);				
					index++;
					insertTlvList.add(new InsertTlvStruct());
				}
				if((getChgStatus() & 0x1000000) != 0)
				{
					insertTlvList.get(index).setTlvType(7479552);
					insertTlvList.get(index).setTlvValueType((byte)0);				
					index++;
					insertTlvList.add(new InsertTlvStruct());
				}
				
				if(apWc.getApSc().getApMc().getTlvVersion() >= 9)
				{
					if((getChgStatus() & 0x40000000) != 0)
					{
						insertTlvList.get(index).setTlvType(7481344);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
						insertTlvList.get(index).setTlvType(7481600);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
				}
				
				// Bit 0x80000000 asks for agent port, agent state, trap index, trap IP and trap
				// port in one group.
				if(apWc.getApSc().getApMc().getTlvVersion() >= 12)
				{
					if((getChgStatus() & 0x80000000) != 0) 
					{
						insertTlvList.get(index).setTlvType(7482112);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
						insertTlvList.get(index).setTlvType(7483136);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
						insertTlvList.get(index).setTlvType(7482880);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
						insertTlvList.get(index).setTlvType(7482368);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
						insertTlvList.get(index).setTlvType(7482624);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}
				}
				// Bit 0x10 asks for a USM user name and security level.
				if(apWc.getApSc().getApMc().getTlvVersion() >= 12)
				{
					if((getChgStatus() & 0x10) != 0)
					{
						insertTlvList.get(index).setTlvType(7487488);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
						insertTlvList.get(index).setTlvType(7489024);
						insertTlvList.get(index).setTlvValueType((byte)0);				
						index++;
						insertTlvList.add(new InsertTlvStruct());
					}	
				}
				insertTlvList.get(0).setTlvLen(index);
				
				ApTlvInsert insertObj = new ApTlvInsert(apWc.getBb(), apWc.getOffset(), apWc.getMaxBufLen(), insertTlvList, index, apWc.getFirstTlv() );
				// On success offset and length advance and chgStatus is reset to 0, so the same
				// request is not built again; nothing is written to the database on this path. On
				// failure the bits stay set.
				if(insertObj.startInsert())
				{
					apWc.setOffset(insertObj.getOffsetLength());
					apWc.setLength(apWc.getOffset());
					setChgStatus(0);
				}
				else
				{
					ApLogManager.severe("error inserting tlvs for apSc config "+apWc.getOffset() + " numTlvs "+ index);
					return false;
				}			
			}
		}
		catch(Exception e)
		{
			// Any exception from the branches, such as IndexOutOfBoundsException from a missing
			// radio config, is logged and rethrown as ApException with the original as cause.
			ApLogManager.error( e);			
			throw new ApException(e.getMessage(), e);
		}
		
		return true;
	}

	/**
	 * Entry 0 is the header and is skipped. If entry 1 has type 7473920, the whole list goes to
	 * nmapInfoQueue; otherwise each entry up to parser.getNumTlvs() is dispatched on its type and
	 * its value is removed from that entry's own buffer. Values go in through skipNotify or plain
	 * setters, so no wide change bit is raised. Any exception is logged and rethrown as
	 * ApException.
	 */
	public void parseTlvs(int apSerial, ArrayList<ExtractTlvStruct> extractTlvList, ApTlvParser parser, Connection con) throws ApException
	{
		try
		{
			
			int numTlvs;
			// Set only by beacon, channel, frequency, client limit, auto channel, wireless mode,
			// pure11G, transmit power, rate, antenna used, SNMP state and both community TLVs; a
			// reply carrying only other types, such as DNS or NTP, updates memory but no database
			// rows.
			boolean writeToDbFlag = false;
			
			// Needs at least two entries; a list holding only the header makes get(1) throw.
			if(extractTlvList.get(1).getTlvType() == 7473920)
			{
				nmapInfoQueue.parseTlvs(apSerial, extractTlvList, parser, con);
			}
			else
			{
				// USM user that the following auth, priv and security TLVs apply to; it stays null
				// until a name TLV arrives, so those TLVs must follow a name in the same list.
				ApNativeSnmpConfig tmpSnmpConfig = null;
				
				// Taken from the parser rather than from the list size, so the two must agree or
				// get(i) throws.
				numTlvs = parser.getNumTlvs();
				
				// start with radio 0; an ifIndex TLV selects the radio
				// that the following radio TLVs apply to.
				ApRadioConfig apRadioConfig = radioConfigList.get(0);
				
				// Starts at 1 so the header entry is never dispatched.
				for(int i=1; i< numTlvs; i++)
				{				
					switch(extractTlvList.get(i).getTlvType())
					{
						//APWIDE_CONFIG Details
					
						case 7471360:
							apRadioConfig.setBeaconInterval(extractTlvList.get(i).getEbb().removeInt(), true );
							ApLogManager.info("AP Beacon Interval is "+apRadioConfig.getBeaconInterval());
							writeToDbFlag = true;
							break;		
							
						case 7471616:
							// Country code is stored silently and, unlike the radio values, does
							// not set writeToDbFlag.
							setCountryCode(extractTlvList.get(i).getEbb().removeInt(), true);
							ApLogManager.info("AP Country Code is "+getCountryCode());
							break;		
						
						case 7471872:
							apRadioConfig.setRadioChannel(extractTlvList.get(i).getEbb().removeInt(), true);
							ApLogManager.info("AP channel is "+apRadioConfig.getRadioChannel());	
							writeToDbFlag = true;
							break;		
							
						// A zero-length TLV stores an empty string without reading the buffer;
						// transmit power and both communities follow the same rule.
						case 7472128:
							if(extractTlvList.get(i).getTlvLen() > 0)
								apRadioConfig.setFrequency(extractTlvList.get(i).getEbb().removeCString(), true);
							else
								apRadioConfig.setFrequency("", true);
							ApLogManager.info("AP Frequency is "+apRadioConfig.getFrequency());	
							writeToDbFlag = true;
							break;		
							
						case 7472384:
							apRadioConfig.setClientLimit(extractTlvList.get(i).getEbb().removeByte(), true);
							ApLogManager.info("AP Client Limit is "+apRadioConfig.getClientLimit());	
							writeToDbFlag = true;
							break;		
							
						case 7472640:
							apRadioConfig.setAutoChannel(extractTlvList.get(i).getEbb().removeByte(), true);
							ApLogManager.info("AP Auto Channel is "+apRadioConfig.getAutoChannel());
							writeToDbFlag = true;
							break;		
							
						case 7472896:
							apRadioConfig.setWirelessMode(extractTlvList.get(i).getEbb().removeByte(), true);
							ApLogManager.info("AP Wireless Radio Mode is "+apRadioConfig.getWirelessMode());
							writeToDbFlag = true;
							break;		
							
						case 7473408:
							apRadioConfig.setPure11G(extractTlvList.get(i).getEbb().removeByte(), true);
							ApLogManager.info("VAP Pure11G is " + apRadioConfig.getPure11G());	
							writeToDbFlag = true;
							break;		
							
						case 7473664:
							
							if(extractTlvList.get(i).getTlvLen() > 0)
								apRadioConfig.setTransmitPower(extractTlvList.get(i).getEbb().removeCString(), true);
							else
								apRadioConfig.setTransmitPower("", true);
							ApLogManager.info("AP Transmit Power is "+apRadioConfig.getTransmitPower());
							writeToDbFlag = true;
							break;
							
						case 7475456:
							apRadioConfig.setRadioRate(extractTlvList.get(i).getEbb().removeInt(), true);
							ApLogManager.info("Radio rate is "+apRadioConfig.getRadioRate());
							writeToDbFlag = true;
							break;		
							
						case 7475712:
							apRadioConfig.setAntennaUsed(extractTlvList.get(i).getEbb().removeByte(), true);
							ApLogManager.info("AP Antenna Used is "+apRadioConfig.getAntennaUsed());
							writeToDbFlag = true;
							break;	
							
						case 7475968:
							
							setSnmpState(extractTlvList.get(i).getEbb().removeByte(), true);
							ApLogManager.info("SNMP State is "+getSnmpState());
							writeToDbFlag = true;
							break;		
							
						case 7476224:	
							if(extractTlvList.get(i).getTlvLen() > 0)
								setSnmpRoCommunity(extractTlvList.get(i).getEbb().removeCString(), true);
							else
								setSnmpRoCommunity("", true);
							ApLogManager.info("AP SNMP Read-only community is "+ getSnmpRoCommunity());
							writeToDbFlag = true;
							break;		
							
						case 7476480:
							if(extractTlvList.get(i).getTlvLen() > 0)
								setSnmpRwCommunity(extractTlvList.get(i).getEbb().removeCString(), true);
							else
								setSnmpRwCommunity("", true);
							ApLogManager.info("AP SNMP Read-write community is "+ getSnmpRwCommunity());
							writeToDbFlag = true;
							break;		
							
						case 7476736:
							apRadioConfig.setExtMode(extractTlvList.get(i).getEbb().removeByte(), true); 
							ApLogManager.info("AP Extended Mode is "+apRadioConfig.getExtMode());
							break;
							
						// From version 12 the type arrives as an int; older versions send decimal
						// text that Integer.parseInt converts, e.g. "3" becomes 3, and non-numeric
						// text raises NumberFormatException, rethrown as ApException.
						case 7476992:
							int tmpRadioType;
							if(parser.getApSc().getApMc().getTlvVersion() >= 12)
								tmpRadioType = extractTlvList.get(i).getEbb().removeInt();
							else
								tmpRadioType = Integer.parseInt(extractTlvList.get(i).getEbb().removeCString());
														
							apRadioConfig.setRadioType(tmpRadioType); 
							ApLogManager.info("AP Radio Type is "+tmpRadioType);
							break;
							
						case 7477248:
							setProxyArpState(extractTlvList.get(i).getEbb().removeByte(), true);
							ApLogManager.info("AP Proxy ARP State is "+ getProxyArpState());						
							break;	
						case 7477504:
							setPrimaryDnsIp(extractTlvList.get(i).getEbb().removeInt(), true);
							ApLogManager.info("Primary DNS Ip is "+ getPrimaryDnsIp());						
							break;	
						case 7477760:
							setSecondaryDnsIp(extractTlvList.get(i).getEbb().removeInt(), true);
							ApLogManager.info("Secondary DNS Ip is "+ getSecondaryDnsIp());						
							break;	
						case 7478016:
							setDnsMode(extractTlvList.get(i).getEbb().removeByte(), true);
							ApLogManager.info("Dns Mode is "+ getDnsMode());						
							break;	
						// Only byte 1 turns dynamic power control on; 0 or any other value turns
						// it off.
						case 7478272:
							byte dynamicPowerState = extractTlvList.get(i).getEbb().removeByte();
							ApLogManager.info(" data power control state "+dynamicPowerState);
							boolean dpc = false;
							if(dynamicPowerState == 1)
								dpc = true;
							apRadioConfig.setDynamicPowerControl(dpc);					
							break;		
						// Operating transmit power goes through a plain setter; createTlvs never
						// sends it, and it reaches the database only through insertIntoDb.
						case 7478528:
							byte operTxPower = extractTlvList.get(i).getEbb().removeByte();
							apRadioConfig.setOperDataTxPower(operTxPower);
							ApLogManager.info("Operating Tx power "+apRadioConfig.getOperDataTxPower());
							break;
							
						// The operating auto channel number also overwrites the radio channel of
						// the current radio.
						case 7478784:
							int autochnlno = extractTlvList.get(i).getEbb().removeInt();
							apRadioConfig.setAutoChannelNo(autochnlno);
							apRadioConfig.setRadioChannel(autochnlno);
							ApLogManager.info("Operating Auto Channel no: "+ autochnlno);
							break;	
						case 7479040 :
							apRadioConfig.setAntennaType(extractTlvList.get(i).getEbb().removeByte());
							ApLogManager.info("Antenna type : "+ apRadioConfig.getAntennaType());
							break;	
						case 7479296:
							apRadioConfig.setAntennaGain(extractTlvList.get(i).getEbb().removeByte());
							ApLogManager.info("Antenna type : "+ apRadioConfig.getAntennaGain());
							break;
						case 7479552:
							apRadioConfig.setCableLoss(extractTlvList.get(i).getEbb().removeByte());
							ApLogManager.info("Cable Loss : "+ apRadioConfig.getCableLoss());
							break;
						// Switches the radio that later radio TLVs fill. Index 0 stores ifIndex
						// value 0 and any other index stores 1; e.g. index 1 picks
						// radioConfigList.get(1) and sets 1. An index at or past the list size
						// throws IndexOutOfBoundsException.
						case 7479808:
							
							int ifIndex = Integer.valueOf(extractTlvList.get(i).getEbb().removeInt());
							
							byte ifIndexValue = 0;
							
							if(ifIndex == 0)
								ifIndexValue = 0;
							else
								ifIndexValue = 1;
							
							apRadioConfig = radioConfigList.get(ifIndex);
							apRadioConfig.setIfIndex(ifIndexValue);
										
							ApLogManager.info("AP Radio Index is "+ ifIndex);
							break;
						case 7480064:							
							setNtpState(extractTlvList.get(i).getEbb().removeByte(), true);
							ApLogManager.info("AP NTP state is "+ getNtpState());	
							break;	
						case 7480320:							
							setTimezone(extractTlvList.get(i).getEbb().removeInt(), true);
							ApLogManager.info("AP NTP timezone is "+ getTimezone());	
							break;	
						case 7480576:
							String tmpStr = extractTlvList.get(i).getEbb().removeCString();		
							setServerURL(tmpStr, true);
							ApLogManager.info("AP NTP Server URL is "+ tmpStr);	
							break;		
						case 7480832:
							apRadioConfig.setAggregation(extractTlvList.get(i).getEbb().removeByte(), true);
							ApLogManager.info("Aggregation is : "+ apRadioConfig.getAggregation());
							break;	
						case 7481088:
							apRadioConfig.setShortGuardInterval(extractTlvList.get(i).getEbb().removeByte(), true);
							ApLogManager.info("SGI Setting is : "+ apRadioConfig.getShortGuardInterval());
							break;
						case 7481344:							
							setIgmpSnoopState(extractTlvList.get(i).getEbb().removeByte(), true);
							ApLogManager.info("AP IGMP state is "+ getIgmpSnoopState());	
							break;	
						case 7481600:							
							setMultiCastAgingTime(extractTlvList.get(i).getEbb().removeInt(), true);
							ApLogManager.info("AP IGMP timezone is "+ getMultiCastAgingTime());	
							break;
						case 7481856:
							setSnmpVersion(extractTlvList.get(i).getEbb().removeInt(), true);
							ApLogManager.info("AP SNMP VERSION is "+getSnmpVersion());
							break;
						case 7482112:
							setSnmpAgentPort(extractTlvList.get(i).getEbb().removeInt(), true);
							ApLogManager.info("AP snmp agent port is "+getSnmpAgentPort());
							break;
						// IP and port go into the slot chosen by the latest trap-index TLV, or
						// slot 0 if no index has arrived in any parse so far.
						case 7482368:
							trapIp[getSnmpTrapIpPortIdx()] = extractTlvList.get(i).getEbb().removeInt();
							ApLogManager.info("AP snmp trap ip  is "+trapIp[getSnmpTrapIpPortIdx()]);
							break;
						case 7482624:
							trapPort[getSnmpTrapIpPortIdx()] = extractTlvList.get(i).getEbb().removeInt();
							ApLogManager.info("AP snmp trap port  is "+trapPort[getSnmpTrapIpPortIdx()]);
							break;
						case 7482880:
							setSnmpTrapIpPortIdx(extractTlvList.get(i).getEbb().removeInt());
							ApLogManager.info("AP snmp agent port is "+getSnmpTrapIpPortIdx());
							break;
						// Stored as received; the USM list itself grows only through name TLVs.
						case 7488768:
							setUsmUserCount(extractTlvList.get(i).getEbb().removeInt());
							ApLogManager.info("apNativeSnmpConfig usm user count  is "+getUsmUserCount());
							break;
						case 7483136:							
							setSnmpAgentState(extractTlvList.get(i).getEbb().removeByte(), true);
							ApLogManager.info("AP SNMP Agent state is "+getSnmpAgentState());
							break;
							
						// Looks the name up ignoring case; found stays true when no existing user
						// matches, and then a new user is appended. Either way that user becomes
						// the target of the following USM TLVs. Example: with "Admin" in the list,
						// an incoming "admin" reuses that entry rather than adding a second one.
						case 7487488:
							String tmpUserName = extractTlvList.get(i).getEbb().removeCString();
							boolean found = true;
							for(ApNativeSnmpConfig tmpSnmpConfig2 : getApNativeSnmpConfig())
							{
								if(tmpSnmpConfig2.getUsmUserName().equalsIgnoreCase(tmpUserName))
								{
									tmpSnmpConfig = tmpSnmpConfig2;
									found = false;
									break;
								}
							}
							if(found)
							{
								tmpSnmpConfig = new ApNativeSnmpConfig();
								getApNativeSnmpConfig().add(tmpSnmpConfig);
							}
							tmpSnmpConfig.setUsmUserName(tmpUserName, true); 						
							ApLogManager.info("apNativeSnmpConfig usm user NAME is "+tmpSnmpConfig.getUsmUserName());
							break;
						case 7487744:
							tmpSnmpConfig.setUsmAuthProto(extractTlvList.get(i).getEbb().removeByte(), true); 						
							ApLogManager.info("apNativeSnmpConfig usm auth protocol is "+tmpSnmpConfig.getUsmAuthProto());
							break;
						case 7488000:
							tmpSnmpConfig.setUsmPrivProto(extractTlvList.get(i).getEbb().removeByte(), true); 						
							ApLogManager.info("apNativeSnmpConfig usm priv protocol is "+tmpSnmpConfig.getUsmPrivProto());
							break;
						case 7488256:
							tmpSnmpConfig.setUsmAuthPwd(extractTlvList.get(i).getEbb().removeCString(), true); 						
							ApLogManager.info("apNativeSnmpConfig usm auth password is ********");
							break;
						case 7488512:
							tmpSnmpConfig.setUsmPrivPwd(extractTlvList.get(i).getEbb().removeCString(), true); 						
							ApLogManager.info("apNativeSnmpConfig usm priv password is ********");
							break;
						case 7489024:
							tmpSnmpConfig.setUsmSecurityLevel(extractTlvList.get(i).getEbb().removeByte(), true);
							ApLogManager.info("apNativeSnmpConfig usm security type is "+tmpSnmpConfig.getUsmSecurityLevel());
							break;
							
						case 7483392:
							byte airtimeFairnessState = extractTlvList.get(i).getEbb().removeByte();
							ApLogManager.info(" airtime fairness state "+airtimeFairnessState);
							apRadioConfig.setAirtimeFairness(airtimeFairnessState, true);					
							break;
							
						// Band and chain types feed the combined radio type that createTlvs builds
						// at version 12.
						case 7483648:
							
							int radioBandType = extractTlvList.get(i).getEbb().removeInt();
														
							apRadioConfig.setRadioBandType(radioBandType, true); 
							ApLogManager.info("AP Radio BAND Type is "+radioBandType);
							break;
							
						case 7483904:
							
							int radioTxRxChainType = extractTlvList.get(i).getEbb().removeInt();
														
							apRadioConfig.setRadioTxRxChainType(radioTxRxChainType, true); 
							ApLogManager.info("AP Radio Tx Rx Chain Type is "+radioTxRxChainType);
							break;
						
						// Unknown types are logged and skipped; each entry carries its own buffer,
						// so skipping one does not shift later reads.
						default:
							ApLogManager.severe("unknown sub-type "+extractTlvList.get(i).getTlvType()+ " in apwide config tlv");
					}
				}
				
				// With the database in use and writeToDbFlag set, every radio row is replaced
				// through insertIntoDb, the agent row is replaced, and all USM rows are deleted
				// and reinserted from the in-memory list.
				if(DbConnectionMgr.isUseDbFlag()&& writeToDbFlag)
				{
					for(int radioNum = 0; radioNum < getRadioConfigList().size(); radioNum++)
					{		
						insertIntoDb(con, apSerial, radioNum);
					}
					insertSnmpCfgIntoDb(con, apSerial);
					ArrayList<ApNativeSnmpConfig> snmpConfigList = getApNativeSnmpConfig();
					ApNativeSnmpConfig.deleteAllUsmFromDb(con, apSerial);
					for (ApNativeSnmpConfig tmpSnmpConfig2: snmpConfigList)
					{
						tmpSnmpConfig2.insertUsmIntoDb(con, apSerial);
					}					
				}
			}
		}
		catch(Exception e)
		{
			ApLogManager.error( e);			
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Uses the inherited Object.clone, a shallow copy: the clone shares trapIp, trapPort,
	 * radioConfigList, nmapInfoQueue and the USM list with this object. Returns null if cloning
	 * fails, after logging.
	 */
	public ApWideConfig getClone()
	{
		ApWideConfig apWideConfig = null;
		try {
			apWideConfig = (ApWideConfig)clone();
		} catch (Exception e) {
			ApLogManager.error( e);
		}
		return apWideConfig;		
	}
	
	/**
	 * Removes the row for one radio of one AP; insertIntoDb calls it first so each apSerial and
	 * ifIndex pair keeps one row.
	 */
	public void deleteFromDb(Connection con, int apSerial, int ifIndex) throws ApException
	{
		try
		{
			PreparedStatement st = con.prepareStatement("delete from ApWideConfig where apSerialInt = ? and ifIndex = ?");
			st.setInt(1, apSerial);
			st.setInt(2, ifIndex);
			st.executeUpdate();
			
			st.close();
		}
		catch(Exception e)
		{
			ApLogManager.error( e);			
			throw new ApException(e.getMessage(), e);
		}
	}
	
	/**
	 * Replaces one radio's row by deleting and then inserting. Wide values (country code, SNMP,
	 * DNS, IGMP) are repeated in every radio's row, e.g. two radios give two rows with the same
	 * countryCode. Byte values are widened to short for their columns, and ifIndex must be a valid
	 * radioConfigList index.
	 */
	public void insertIntoDb(Connection con, int apSerial, int ifIndex) throws ApException
	{
		try
		{	
			deleteFromDb(con, apSerial, ifIndex);
			ApRadioConfig raConf = getRadioConfigByIfnum(ifIndex);
			
			// The 32 placeholders follow the column list in order; adding a column needs the name
			// and a matching setter at the same position.
			PreparedStatement st = con.prepareStatement("insert into ApWideConfig (apSerialInt, beaconInterval, countryCode, radioChannel, autoChannel, frequency, wirelessMode, pure11G, transmitPower, radioRate, antennaUsed, snmpState, snmpRoCommunity, snmpRwCommunity, extMode, proxyArpState, primaryDnsIp, secondaryDnsIp, dnsMode, dynamicPowerControl, operDataTxPower, antennaType, antennaGain, cableLoss, ifIndex, igmpSnoopState, multiCastAgingTime, clientLimit, airtimeFairness,radioType,radioBandType,radioTxRxChainType ) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			st.setInt(1, apSerial);
			st.setInt(2, raConf.getBeaconInterval());
			st.setInt(3, countryCode);
			st.setShort(4, (short)raConf.getRadioChannel());
			st.setShort(5, (short)raConf.getAutoChannel());
			st.setString(6, raConf.getFrequency());
			st.setShort(7, (short)raConf.getWirelessMode());
			st.setShort(8, (short)raConf.getPure11G());
			st.setString(9, raConf.getTransmitPower());
			st.setInt(10, raConf.getRadioRate());
			st.setShort(11, (short)raConf.getAntennaUsed());
			st.setShort(12, (short)snmpState);
			st.setString(13, snmpRoCommunity);			
			st.setString(14, snmpRwCommunity);			
			
			st.setShort(15, (short)raConf.getExtMode());
			st.setShort(16, (short)proxyArpState);			
			st.setInt(17, primaryDnsIp);
			st.setInt(18, secondaryDnsIp);
			st.setShort(19, (short)dnsMode);
			st.setBoolean(20, raConf.getDynamicPowerControl());
			st.setShort(21, (short)raConf.getOperDataTxPower());
			st.setShort(22, (short)raConf.getAntennaType());
			st.setShort(23, (short)raConf.getAntennaGain());
			st.setShort(24, (short)raConf.getCableLoss());
			st.setInt(25, ifIndex);
			st.setShort(26, (short)igmpSnoopState);
			st.setInt(27, multiCastAgingTime);	
			st.setShort(28, (short)raConf.getClientLimit());
			st.setShort(29, (short)raConf.getAirtimeFairness());
			
			st.setInt(30, raConf.getRadioType());
			st.setInt(31, raConf.getRadioBandType());
			st.setInt(32, raConf.getRadioTxRxChainType());
			
			st.executeUpdate();
			st.close();
		}
		catch(Exception e)
		{
			ApLogManager.error( e);			
			throw new ApException(e.getMessage(), e);
		}
	}
	
	/**
	 * Runs only when this object or the radio has change bits. Numbers are written into the SQL
	 * text, strings are bound as ? parameters in the order added to strParams, and the timestamp
	 * is always the last parameter. Example: frequency and read-only community changed give "...
	 * frequency = ?, snmpRoCommunity = ?, dateTime = ? where ...", with parameters 1 frequency, 2
	 * community, 3 timestamp. Each fragment ends in a comma that the dateTime clause always
	 * closes.
	 */
	public void updateDb(Connection con, int apSerial, int ifIndex) throws ApException
	{
		try
		{
			ApRadioConfig raConf = getRadioConfigByIfnum(ifIndex);

			if(chgStatus != 0 || raConf.getChgStatus() != 0)
			{
				StringBuffer updateField = new StringBuffer("update ApWideConfig set");
				ArrayList<String> strParams = new ArrayList<String>();
				
				if((raConf.getChgStatus() & 1) != 0 )
					updateField.append( " beaconInterval =  " +raConf.getBeaconInterval()+ ",");
				
				if((raConf.getChgStatus() & 0x400) != 0 )
					updateField.append( " antennaUsed =  " +raConf.getAntennaUsed()+ ",");
				
				if((chgStatus & 2) != 0 )
					updateField.append( " countryCode =  " +countryCode+ ",");
				
				if((raConf.getChgStatus() & 0x100) != 0 )
					updateField.append( " clientLimit =  " +raConf.getClientLimit()+ ",");
				
				if((raConf.getChgStatus() & 4) != 0 )
				{
					updateField.append( " radioChannel =  " +raConf.getRadioChannel()+ ",");
					updateField.append( " autoChannel =  " +raConf.getAutoChannel()+ ",");
					updateField.append( " wirelessMode =  " +raConf.getWirelessMode()+ ",");
					updateField.append( " radioRate = " +raConf.getRadioRate()+ ",");
					updateField.append( " pure11G =  " +raConf.getPure11G()+ ",");					
				}
				
				if((raConf.getChgStatus() & 8) != 0 )
				{
					updateField.append( " frequency =  ?,");
					strParams.add(raConf.getFrequency());
				}
				
				if((raConf.getChgStatus() & 0x200) != 0 )
				{
					updateField.append( " transmitPower =  ?,");
					strParams.add(raConf.getTransmitPower());
				}
				
				if((chgStatus & 0x800) != 0 )
					updateField.append( " snmpState =  " + snmpState + ",");
				
				if((chgStatus & 0x1000) != 0 )
				{
					updateField.append( " snmpRoCommunity =  ?,");
					strParams.add(snmpRoCommunity);
				}
				
				if((chgStatus & 0x2000) != 0 )
				{
					updateField.append( " snmpRwCommunity =  ?,");
					strParams.add(snmpRwCommunity);
				}
				
				if((raConf.getChgStatus() & 0x10000) != 0 )
					updateField.append( " extMode =  " + raConf.getExtMode() + ",");
				
				if((chgStatus & 0x40000) != 0 )
					updateField.append( " proxyArpState =  " + proxyArpState + ",");
				
				if((chgStatus & 0x80000) != 0 )
				{
					updateField.append( " primaryDnsIp =  " + primaryDnsIp + ",");
					updateField.append( " secondaryDnsIp =  " + secondaryDnsIp + ",");
					updateField.append( " dnsMode =  " + dnsMode + ",");
				}
				// Dynamic power control is written as the text true or false.
				if((raConf.getChgStatus() & 0x100000) != 0 )
					updateField.append( " dynamicPowerControl = " + raConf.getDynamicPowerControl() + ",");
				if((raConf.getChgStatus() & 0x20) != 0 )
					updateField.append( " airtimeFairness = " + raConf.getAirtimeFairness() + ",");
				if((raConf.getChgStatus() & 0x400000) != 0 )
					updateField.append( " antennaType = " + raConf.getAntennaType() + ",");
				if((raConf.getChgStatus() & 0x800000) != 0 )
					updateField.append( " antennaGain = " + raConf.getAntennaGain() + ",");
				if((raConf.getChgStatus() & 0x1000000) != 0 )
					updateField.append( " cableLoss = " + raConf.getCableLoss() + ",");
				if((chgStatus & 0x40000000) != 0 )
				{
					updateField.append( " igmpSnoopState =  " + igmpSnoopState + ",");
					updateField.append( " multiCastAgingTime =  " + multiCastAgingTime + ",");
				}
				
				if ((raConf.getChgStatus() & 0x20000) != 0) {

					updateField.append( " radioType =  " +raConf.getRadioType()+ ",");
					updateField.append( " radioBandType =  " +raConf.getRadioBandType()+ ",");
					updateField.append( " radioTxRxChainType =  " +raConf.getRadioTxRxChainType()+ ",");
				}

				// An update changes only an existing row; when no row exists for this serial and
				// radio, nothing is written.
				updateField.append(" dateTime = ? where apSerialInt = " + apSerial + " and ifIndex = " + ifIndex);
				
				PreparedStatement st = con.prepareStatement(updateField.toString());					
				for(int p = 0; p < strParams.size(); p++)
					st.setString(p + 1, strParams.get(p));
				st.setTimestamp(strParams.size() + 1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				st.executeUpdate();
				st.close();
			}
		}
		catch(Exception e)
		{
			ApLogManager.error( e);			
			throw new ApException(e.getMessage(), e);
		}
	}
	
	/**
	 * Counts the ApWideConfig rows for the AP, one per stored radio; the result is a row count,
	 * not the highest ifIndex.
	 */
	public int queryNumRadios(Connection con, int apSerial) throws ApException
	{
		try
		{
			PreparedStatement st = con.prepareStatement("select ifIndex from ApWideConfig where apSerialInt = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			st.setInt(1, apSerial);
			ResultSet rs = st.executeQuery();
			int radios = 0;
			byte ifIndex = 0;
			while(rs.next())
			{				
				ifIndex = (byte)rs.getShort(1);
				radios ++;
			}
			rs.close();
			st.close();
			return radios;
		}
		catch(Exception e)
		{
			ApLogManager.error( e);			
			throw new ApException(e.getMessage(), e);
		}
	}
	
					
	/**
	 * Loads one radio's row into that radio's config and into the wide fields. Wide fields are
	 * assigned directly, so chgStatus is untouched, and radio fields go through skipNotify
	 * setters. If several rows match, the last wins; if none match, nothing changes. Short columns
	 * are cast to byte, e.g. 300 becomes 44. NTP state, timezone, server URL and factory default
	 * have no column here and keep their values.
	 */
	public void queryDb(Connection con, int apSerial, int ifIndex) throws ApException
	{
		try
		{	
			ApRadioConfig raConf = getRadioConfigByIfnum(ifIndex);
			
			PreparedStatement st = con.prepareStatement("select beaconInterval, countryCode, radioChannel, autoChannel, frequency, wirelessMode, pure11G, transmitPower, radioRate, antennaUsed, snmpState, snmpRoCommunity, snmpRwCommunity, clientLimit, airtimeFairness, extMode, proxyArpState, primaryDnsIp, secondaryDnsIp, dnsMode, dynamicPowerControl, operDataTxPower, antennaType, antennaGain, cableLoss, igmpSnoopState, multiCastAgingTime,radioType,radioBandType,radioTxRxChainType from ApWideConfig where apSerialInt = ? and ifIndex = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			st.setInt(1, apSerial);
			st.setInt(2, ifIndex);
			ResultSet rs = st.executeQuery();
			while(rs.next())
			{
				int beaconInterval = rs.getInt("beaconInterval");
				// Querying radios one after another lets the last radio's row set the wide values;
				// insertIntoDb writes the same wide values into every row, so those rows agree
				// when written together.
				countryCode = rs.getInt("countryCode");
				short radioChannel = rs.getShort("radioChannel");
				byte autoChannel = (byte) rs.getShort("autoChannel");
				String frequency = rs.getString("frequency");
				byte wirelessMode = (byte) rs.getShort("wirelessMode");
				byte pure11G = (byte) rs.getShort("pure11G");
				String transmitPower = rs.getString("transmitPower");
				int radioRate = rs.getInt("radioRate");				
				byte antennaUsed = (byte) rs.getShort("antennaUsed");
				snmpState = (byte) rs.getShort("snmpState");
				snmpRoCommunity = rs.getString("snmpRoCommunity");
				snmpRwCommunity = rs.getString("snmpRwCommunity");				
				byte extMode = (byte) rs.getShort("extMode");
				proxyArpState = (byte) rs.getShort("proxyArpState");			
				primaryDnsIp = rs.getInt("primaryDnsIp");
				secondaryDnsIp = rs.getInt("secondaryDnsIp");
				dnsMode = (byte) rs.getShort("dnsMode");
				raConf.setDynamicPowerControl(rs.getBoolean("dynamicPowerControl"), true);
				
				byte operDataTxPower = (byte) rs.getShort("operDataTxPower");
				byte antennaType = (byte) rs.getShort("antennaType");
				byte antennaGain = (byte) rs.getShort("antennaGain");
				byte cableLoss = (byte) rs.getShort("cableLoss");
				
				
				igmpSnoopState = (byte) rs.getShort("igmpSnoopState");
				multiCastAgingTime = rs.getInt("multiCastAgingTime");	
				byte clientLimit = (byte) rs.getShort("clientLimit");
                                byte airtimeFairness = (byte) rs.getShort("airtimeFairness");

				int radioType = rs.getInt("radioType");
				int radioBandType = rs.getInt("radioBandType");
				int radioTxRxChainType = rs.getInt("radioTxRxChainType");
				
				raConf.setBeaconInterval(beaconInterval, true);
				raConf.setAntennaUsed(antennaUsed, true);
				raConf.setAntennaGain(antennaGain, true);
				raConf.setAntennaType(antennaType, true);
				raConf.setExtMode(extMode, true);
				raConf.setPure11G(pure11G, true);
				raConf.setFrequency(frequency, true);
				raConf.setWirelessMode(wirelessMode, true);
				raConf.setRadioRate(radioRate, true);
				raConf.setRadioChannel(radioChannel, true);
				raConf.setAutoChannel(autoChannel, true);
				raConf.setOperDataTxPower(operDataTxPower);
				raConf.setTransmitPower(transmitPower, true);
				raConf.setCableLoss(cableLoss, true);
				raConf.setClientLimit(clientLimit, true);
				raConf.setAirtimeFairness(airtimeFairness, true);
				
				raConf.setRadioType(radioType);
				raConf.setRadioBandType(radioBandType, true);
				raConf.setRadioTxRxChainType(radioTxRxChainType, true);
			}
			rs.close();
			st.close();
		}
		catch(Exception e)
		{
			ApLogManager.error( e);			
			throw new ApException(e.getMessage(), e);
		}
	}
	
	public NmapInfoQueue getNmapInfoQueue()
	{
		return nmapInfoQueue;
	}
	
	public void setNmapInfoQueue(NmapInfoQueue nmapInfoQueue)
	{
		this.nmapInfoQueue = nmapInfoQueue;
	}

	/**
	 * Calls the full form with shouldSkip false, so country code, wireless mode, channel and
	 * transmit power are copied too.
	 */
	public void copyApWideConfig(ApWideConfig apWideConfig, boolean isSerialDevice)
	{
		copyApWideConfig(apWideConfig, false, isSerialDevice);
	}
	
	/**
	 * Copies values from another config through notifying setters, so only values that really
	 * differ raise change bits and go out with the next createTlvs. shouldSkip keeps this object's
	 * country code, wireless modes, channels and transmit power. Trap arrays are copied element by
	 * element, while the USM list is taken as the other object's own list when it differs. Radios
	 * are copied pairwise up to the shorter list.
	 */
	public void copyApWideConfig(ApWideConfig apWideConfig, boolean shouldSkip, boolean isSerialDevice)
	{
		setSnmpState(apWideConfig.getSnmpState());
		setProxyArpState(apWideConfig.getProxyArpState());
		setNtpState(apWideConfig.getNtpState());
		setTimezone(apWideConfig.getTimezone());
		if(apWideConfig.getServerURL() != null)
			setServerURL(apWideConfig.getServerURL());
		if(apWideConfig.getSnmpRoCommunity() != null)
			setSnmpRoCommunity(apWideConfig.getSnmpRoCommunity());
		if(apWideConfig.getSnmpRwCommunity() != null)
			setSnmpRwCommunity(apWideConfig.getSnmpRwCommunity());
		if(!shouldSkip)
			setCountryCode(apWideConfig.getCountryCode());
		setIgmpSnoopState(apWideConfig.getIgmpSnoopState());
		setMultiCastAgingTime(apWideConfig.getMultiCastAgingTime());
		setPrimaryDnsIp(apWideConfig.getPrimaryDnsIp());
		setSecondaryDnsIp(apWideConfig.getSecondaryDnsIp());
		setDnsMode(apWideConfig.getDnsMode());
		setSnmpAgentPort(apWideConfig.getSnmpAgentPort());
		setSnmpAgentState(apWideConfig.getSnmpAgentState());
		setSnmpVersion(apWideConfig.getSnmpVersion());
		setTrapIp(apWideConfig.getTrapIp());
		setTrapPort(apWideConfig.getTrapPort());
		setApNativeSnmpConfig(apWideConfig.getApNativeSnmpConfig());
			
		// Example: a source with 2 radios and a target with 1 copies only radio 0; extra radios on
		// either side are left as they are.
		int minRadios = apWideConfig.radioConfigList.size();
		
		if(apWideConfig.radioConfigList.size() > radioConfigList.size())
			minRadios = radioConfigList.size();
		for(int i=0; i< minRadios; i++)
		{
			ApRadioConfig tmpRadioConfig = apWideConfig.radioConfigList.get(i);
			ApRadioConfig apRadioConfig = radioConfigList.get(i);
			
			apRadioConfig.setAutoChannel(tmpRadioConfig.getAutoChannel());
			apRadioConfig.setBeaconInterval(tmpRadioConfig.getBeaconInterval());				
			apRadioConfig.setRadioRate(tmpRadioConfig.getRadioRate());
			apRadioConfig.setPure11G(tmpRadioConfig.getPure11G());			
			apRadioConfig.setAntennaUsed(tmpRadioConfig.getAntennaUsed());				
			apRadioConfig.setClientLimit(tmpRadioConfig.getClientLimit());
	
			if(!shouldSkip)
			{
				// Radios after index 0, serial devices and any other mode keep the source's mode
				// as it is.
				byte tmpMode = tmpRadioConfig.getWirelessMode();
				
				//convert N modes of the first radio if not serial Device
				if(i == 0 && !isSerialDevice && (tmpMode == 13 || tmpMode == 16 || tmpMode == 17))
				{
					tmpMode = ApRadioConfig.getApNModeConversionToABG(tmpMode);
				}
				
				apRadioConfig.setWirelessMode(tmpMode);				
				apRadioConfig.setRadioChannel(tmpRadioConfig.getRadioChannel());
				
				// A null transmit power in the source leaves the target's value unchanged, as the
				// null checks above do for server URL and both communities.
				if(tmpRadioConfig.getTransmitPower() != null)
					apRadioConfig.setTransmitPower(tmpRadioConfig.getTransmitPower());
			}
			
			apRadioConfig.setExtMode(tmpRadioConfig.getExtMode());
			apRadioConfig.setAirtimeFairness(tmpRadioConfig.getAirtimeFairness());
			apRadioConfig.setDynamicPowerControl(tmpRadioConfig.getDynamicPowerControl());
			apRadioConfig.setAntennaType(tmpRadioConfig.getAntennaType());
			apRadioConfig.setAntennaGain(tmpRadioConfig.getAntennaGain());
			apRadioConfig.setCableLoss(tmpRadioConfig.getCableLoss());
			
			apRadioConfig.setAggregation(tmpRadioConfig.getAggregation());
			
			apRadioConfig.setShortGuardInterval(tmpRadioConfig.getShortGuardInterval());
		}				
	}
	
	/**
	 * Validates radios first and returns the first failing radio result as it is. With no wide
	 * change bits the result is success; otherwise the SNMP checks depend on the system config
	 * type. Each failure returns status false with a message, and success sets status true on the
	 * last result object, or on the fresh one when there are no radios.
	 */
	public ApResult validateApWideConfig(ApSysConfig apSysConfig)
	{
		ApResult apResult = new ApResult();
		apResult.setReturnStatus(false);
		
		ApRadioConfig tmpRadioConfig;
		
		for(int i=0; i< radioConfigList.size(); i++)
		{			
			tmpRadioConfig = radioConfigList.get(i);

			//validate some radio parameters
			apResult = tmpRadioConfig.validateApRadioConfig(apSysConfig);
			if(!apResult.getReturnStatus())
				return apResult;
		}	
		
		if(getChgStatus() == 0)
		{
			apResult.setReturnStatus(true);
			return apResult;
		}
		
		// A changed SNMP state here must be 0, and any community change is rejected, even to an
		// empty string.
		if(apSysConfig instanceof ThinApSysConfig)			
		{//non-serial device. Check for snmp related items in wide config. Cannot be configured on Thin AP
			
			if((chgStatus & 0x800) != 0)
			{
				if(snmpState != 0)
				{
					apResult.setReturnMessage("Invalid Snmp state! Cannot Configure on Thin AP"); //must be off on Thin AP
					return apResult;
				}
				
			}
			if(((chgStatus & 0x1000)!= 0) || 
					((chgStatus & 0x2000)!= 0))
			{
				apResult.setReturnMessage("Invalid Snmp community string! Cannot Configure on Thin AP");
				return apResult;
			}
		
		}		
		else
		{
			// A changed SNMP state must be 0 or 1, so 2 fails with "Invalid Snmp state!"; a
			// changed community must be non-null and at most 31 characters, so 32 fails.
			if((chgStatus & 0x800) != 0)
			{
				if(snmpState != 1 && snmpState != 0)
				{
					apResult.setReturnMessage("Invalid Snmp state!"); //should be 1 or 0 only
					return apResult;
				}
			}
			
			if((chgStatus & 0x1000) != 0)
			{
				//proper RO community string
				if(!validateRoCommunity())				
				{
					apResult.setReturnMessage("Invalid Snmp Read-only community string"); //should be less than 32 chars
					return apResult;
				}
			}
			
			//validate RW community string
			if((chgStatus & 0x2000) != 0)
			{
				if(!validateRwCommunity())				
				{
					apResult.setReturnMessage("Invalid Snmp Read-write community string"); //should be less than 32 chars
					return apResult;
				}
				
			}
		}
		
		apResult.setReturnStatus(true);
		return apResult;
	}	
	
	public byte getProxyArpState() 
	{
		return proxyArpState;
	}

	public void setProxyArpState(byte proxyArpState) 
	{
		setProxyArpState(proxyArpState, false);
	}
	
	/**
	 * Raises 0x40000; createTlvs sends proxy ARP from TLV version 5.
	 */
	public void setProxyArpState(byte proxyArpState, boolean skipNotify) 
	{
		if(this.proxyArpState != proxyArpState)
		{
			this.proxyArpState = proxyArpState;
			if(!skipNotify)
				this.chgStatus |= 0x40000;
		}
	}

	public int getPrimaryDnsIp() {
		return primaryDnsIp;
	}

	public void setPrimaryDnsIp(int primaryDnsIp) {
		setPrimaryDnsIp(primaryDnsIp, false);
	}

	/**
	 * All three DNS setters raise the same 0x80000, so createTlvs and updateDb always send and
	 * write primary, secondary and mode together.
	 */
	public void setPrimaryDnsIp(int primaryDnsIp, boolean skipChgFlag) 
	{
		if(this.primaryDnsIp != primaryDnsIp)
		{
			this.primaryDnsIp = primaryDnsIp;
			if(!skipChgFlag)
				this.chgStatus |= 0x80000;
		}
	}

	public int getSecondaryDnsIp() {
		return secondaryDnsIp;
	}

	public void setSecondaryDnsIp(int secondaryDnsIp) {
		setSecondaryDnsIp(secondaryDnsIp, false);
	}

	public void setSecondaryDnsIp(int secondaryDnsIp, boolean skipChgFlag) 
	{
		if(this.secondaryDnsIp != secondaryDnsIp)
		{
			this.secondaryDnsIp = secondaryDnsIp;
			if(!skipChgFlag)
				this.chgStatus |= 0x80000;
		}
	}

	

	public byte getDnsMode() {
		return dnsMode;
	}

	public void setDnsMode(byte dnsMode) {
		setDnsMode(dnsMode, false);
	}

	public void setDnsMode(byte dnsMode, boolean skipChgFlag) 
	{
		if(this.dnsMode != dnsMode)
		{
			this.dnsMode = dnsMode;
			if(!skipChgFlag)
				this.chgStatus |= 0x80000;
		}
	}
	
	
	/**
	 * Plain index into radioConfigList; a number at or past its size throws
	 * IndexOutOfBoundsException.
	 */
	public ApRadioConfig getRadioConfigByIfnum(int ifnum)
	{
		return radioConfigList.get(ifnum);
	}
	
	/**
	 * Takes the caller's list object itself, so later changes through either reference are seen by
	 * both.
	 */
	public void setRadioConfigList(ArrayList<ApRadioConfig> radioConfigList)
	{
		this.radioConfigList = radioConfigList;
	}
	
	public ArrayList<ApRadioConfig> getRadioConfigList()
	{
		return radioConfigList;
	}
	
	public int getSnmpAgentPort()
	{
		return snmpAgentPort;
	}
	
	public void setSnmpAgentPort(int snmpAgentPort)
	{
		setSnmpAgentPort(snmpAgentPort, false);
	}
	
	/**
	 * Agent port, agent state, SNMP version and the trap setters all raise 0x80000000, so a change
	 * to any of them sends the whole 15-TLV agent block.
	 */
	public void setSnmpAgentPort(int snmpAgentPort, boolean skipNotify)
	{
		if(this.snmpAgentPort != snmpAgentPort)
		{
			this.snmpAgentPort = snmpAgentPort;
			if(!skipNotify)
				this.chgStatus |= 0x80000000;
		}
	}
	
	public byte getSnmpAgentState()
	{
		return snmpAgentState;
	}
	
	public void setSnmpAgentState(byte snmpAgentState)
	{
		setSnmpAgentState(snmpAgentState, false);
	}
	
	public void setSnmpAgentState(byte snmpAgentState, boolean skipNotify)
	{
		if(this.snmpAgentState != snmpAgentState)
		{
			this.snmpAgentState = snmpAgentState;
			if(!skipNotify)
				this.chgStatus |= 0x80000000;
		}
	}
	
	public int getSnmpVersion()
	{
		return snmpVersion;
	}
	
	public void setSnmpVersion(int snmpVersion)
	{
		setSnmpVersion(snmpVersion, false);
	}
	
	public void setSnmpVersion(int snmpVersion, boolean skipNotify)
	{
		if(this.snmpVersion != snmpVersion)
		{
			this.snmpVersion = snmpVersion;
			if(!skipNotify)
				this.chgStatus |= 0x80000000;
		}
	}
	
	/**
	 * Length of trapIp, 4 since the constructor, and the loop bound for trap TLVs in createTlvs.
	 */
	public int getNumTrapIpPort()
	{
		return trapIp.length;
	}
	
	/**
	 * Private cursor accessors, used only by parseTlvs to place trap IPs and ports.
	 */
	private int getSnmpTrapIpPortIdx()
	{
		return snmpTrapIpPortIdx;
	}
	
	private void setSnmpTrapIpPortIdx(int snmpTrapIpPortIdx)
	{
		this.snmpTrapIpPortIdx = snmpTrapIpPortIdx;
	}
	
	public int[] getTrapIp()
	{
		return trapIp;
	}
	
	/**
	 * Compares element by element over four slots, copies differing values into the existing array
	 * and raises 0x80000000 if any differ; the argument needs at least four elements. Example:
	 * [a,0,0,0] against [a,b,0,0] copies b into slot 1.
	 */
	public void setTrapIp(int[] trapIpList)
	{
		for(int i=0; i < MAX_TRAP_IP_PORT; i++)
		{
			if(trapIpList[i] != trapIp[i])
			{
				trapIp[i] = trapIpList[i];
				this.chgStatus |= 0x80000000;
			}
		}
	}
	
	public int[] getTrapPort()
	{
		return trapPort;
	}
	
	public void setTrapPort(int[] trapPortList)
	{
		for(int i=0; i < MAX_TRAP_IP_PORT; i++)
		{
			if(trapPortList[i] != trapPort[i])
			{
				trapPort[i] = trapPortList[i];
				this.chgStatus |= 0x80000000;
			}
		}
	}
	
	public int getUsmUserCount()
	{
		return usmUserCount;
	}
	
	public void setUsmUserCount(int usmUserCount)
	{
		this.usmUserCount = usmUserCount;
	}
	
	public void setApNativeSnmpConfig(ArrayList<ApNativeSnmpConfig> apNativeSnmpConfig)
	{
		setApNativeSnmpConfig(apNativeSnmpConfig, false);
	}
	
	/**
	 * ArrayList.equals compares element by element through ApNativeSnmpConfig.equals; when the
	 * lists differ, the given list object replaces the current one and bit 0x10 is raised.
	 */
	public void setApNativeSnmpConfig(ArrayList<ApNativeSnmpConfig> apNativeSnmpConfig, boolean skipNotify)
	{
		if(!this.apNativeSnmpConfig.equals(apNativeSnmpConfig))
		{
			this.apNativeSnmpConfig = apNativeSnmpConfig;
			this.chgStatus |= 0x10;
		}
	}
	
	public ArrayList<ApNativeSnmpConfig> getApNativeSnmpConfig()
	{
		return apNativeSnmpConfig;
	}
	
	/**
	 * Size of the USM list, 0 when it is empty.
	 */
	public int getApNativeSnmpConfigCnt()
	{
		if(!getApNativeSnmpConfig().isEmpty())
			return getApNativeSnmpConfig().size();
		return 0;
	}
	
	/**
	 * Private readers for one trap slot, used by insertSnmpCfgIntoDb for slots 0 to 3.
	 */
	private int getTrapIpAddress(int idx)
	{
		return trapIp[idx];
	}
	
	private int getTrapPortAddress(int idx)
	{
		return trapPort[idx];
	}
	
	/**
	 * Each NativeSnmpConfig method locks this object, so calls on the same instance run one at a
	 * time; insertSnmpCfgIntoDb calls this inside its own lock, which works because Java monitors
	 * are reentrant.
	 */
	public void deleteSnmpCfgFromDb(Connection con, int apSerial) throws ApException
	{
		synchronized(this)
		{
			try
			{
				PreparedStatement st = con.prepareStatement("delete from NativeSnmpConfig where apSerialInt = ? ");
				st.setInt(1, apSerial);
				st.executeUpdate();
				st.close();
			}
			catch(Exception e)
			{
				ApLogManager.error( e);			
				throw new ApException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Replaces the AP's agent row: delete, then one insert of agent state, version, port, four
	 * trap IP and port pairs and the current time.
	 */
	public void insertSnmpCfgIntoDb(Connection con, int apSerial) throws ApException
	{
		synchronized(this)
		{
			try
			{
				deleteSnmpCfgFromDb(con, apSerial);
				PreparedStatement st = con.prepareStatement("insert into NativeSnmpConfig (apSerialInt, snmpAgentState, snmpVersion,snmpAgentPort,trapIp1,trapPort1,trapIp2,trapPort2,trapIp3,trapPort3,trapIp4,trapPort4,snmpTimeStamp) values (?, ?, ?, ?, ?,?, ?, ?, ?, ?,?, ?, ?  );");
				st.setInt(1, apSerial);
				st.setInt(2, snmpAgentState);
				st.setInt(3, snmpVersion);
				st.setInt(4, snmpAgentPort);
				st.setInt(5, getTrapIpAddress(0));
				st.setInt(6, getTrapPortAddress(0));
				st.setInt(7, getTrapIpAddress(1));
				st.setInt(8, getTrapPortAddress(1));
				st.setInt(9, getTrapIpAddress(2));
				st.setInt(10, getTrapPortAddress(2));
				st.setInt(11, getTrapIpAddress(3));
				st.setInt(12, getTrapPortAddress(3));
				st.setTimestamp(13, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				st.executeUpdate();
				st.close();
			}
			catch(Exception e)
			{
				ApLogManager.error( e);			
				throw new ApException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Reads the agent row straight into the fields, bypassing setters, so no change bit is raised;
	 * with no row the fields keep their values.
	 */
	public void querySnmpCfgDb(Connection con, int apSerial) throws ApException
	{
		synchronized(this)
		{
			try
			{
				PreparedStatement st = con.prepareStatement("select snmpAgentState, snmpVersion,snmpAgentPort,trapIp1,trapPort1,trapIp2,trapPort2,trapIp3,trapPort3,trapIp4,trapPort4  from NativeSnmpConfig where apSerialInt = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				st.setInt(1, apSerial);
				ResultSet rs = st.executeQuery();
				while(rs.next())
				{
					snmpAgentState = rs.getByte("snmpAgentState");
					// snmpVersion is read as a byte and widened to int.
					snmpVersion = rs.getByte("snmpVersion");
					snmpAgentPort = rs.getInt("snmpAgentPort");
					trapIp[0] = rs.getInt("trapIp1");
					trapPort[0] = rs.getInt("trapPort1");
					trapIp[1] = rs.getInt("trapIp2");
					trapPort[1] = rs.getInt("trapPort2");
					trapIp[2] = rs.getInt("trapIp3");
					trapPort[2] = rs.getInt("trapPort3");
					trapIp[3] = rs.getInt("trapIp4");
					trapPort[3] = rs.getInt("trapPort4");
				}
				rs.close();
				st.close();
			}
			catch(Exception e)
			{
				ApLogManager.error( e);			
				throw new ApException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * Does nothing when chgStatus is 0. With bit 0x80000000 it writes every agent field and trap
	 * slot as quoted literals; otherwise only the timestamp is refreshed. Example: chgStatus 0x2
	 * gives "update NativeSnmpConfig set snmpTimeStamp = ? where apSerialInt = <serial>". With no
	 * existing row, nothing is written.
	 */
	public void updateSnmpCfgDb(Connection con, int apSerial) throws ApException
	{
		synchronized(this)
		{
			try
			{
				if(chgStatus != 0)
				{
					StringBuffer updateField = new StringBuffer("update NativeSnmpConfig set");
					if((getChgStatus() & 0x80000000) != 0)
					{
						updateField.append( " snmpAgentState =  '" + snmpAgentState + "',");
						updateField.append( " snmpVersion =  '" + snmpVersion + "',");
						updateField.append( " snmpAgentPort =  '" + snmpAgentPort + "',");
						updateField.append( " trapIp1 =  '" + trapIp[0] + "',");
						updateField.append( " trapPort1 =  '" + trapPort[0] + "',");
						updateField.append( " trapIp2 =  '" + trapIp[1] + "',");
						updateField.append( " trapPort2 =  '" + trapPort[1] + "',");
						updateField.append( " trapIp3 =  '" + trapIp[2] + "',");
						updateField.append( " trapPort3 =  '" + trapPort[2] + "',");
						updateField.append( " trapIp4 =  '" + trapIp[3] + "',");
						updateField.append( " trapPort4 =  '" + trapPort[3] + "',");
					}
					updateField.append(" snmpTimeStamp = ? where apSerialInt = " + apSerial + " ");
					
					PreparedStatement st = con.prepareStatement(updateField.toString());
					st.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
					st.executeUpdate();
					st.close();
				}
			}
			catch(Exception e)
			{
				ApLogManager.error( e);			
				throw new ApException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * DNS mode values; the constructor starts in static mode, while parseTlvs and queryDb store
	 * whatever byte arrives.
	 */
	public static final byte DNS_MODE_STATIC = 0;	
	public static final byte DNS_MODE_DYNAMIC = 1;	
}
