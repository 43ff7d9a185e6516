/*
 * Holds one radio's settings for a node and turns them into, and back from, the 0x2b0000 group of
 * TLVs. The setters that take an init flag store a value only when it differs, and unless init is
 * true they OR a bit into chgStatus. When Gs is 1, createTlvs reads those bits and writes only the
 * changed sub-TLVs, after the 0x2b0000 header and the 0x2b0100 ifIndex entry. parseTlvs walks the
 * received sub-TLVs and writes each value, with init true, into the radio array element that the
 * latest ifIndex selects. Database work goes to the NmsNode*Operations helpers, and a static table
 * maps numeric radio types to display labels.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeUpdateOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Node specific radio config
 */
// TLVVERBOSE - type = 0x2b0000
// TLVVERBOSE  - Node specific radio config 
// TLVVERBOSE  	 type = 0x2b0100   len = 1 # RADIO_IFINDEX_TLV
// TLVVERBOSE  	 type = 0x2b0200   # RADIO_MACADDR_TLV
// TLVVERBOSE  	 type = 0x2b0300   len = 1 # RADIO_ANTENNA_TLV
// TLVVERBOSE  	 type = 0x2b0400   len = 1 # RADIO_TXPOWER_TLV
// TLVVERBOSE  	 type = 0x2b0500   # RADIO_SERIALNUM_TLV
// TLVVERBOSE  	 type = 0x2b0600   # RADIO_TYPE_TLV
// TLVVERBOSE         type = 0x2b0700   len = 1 # RADIO_ANT_DIVERSITY_TLV
// TLVVERBOSE         type = 0x2b0800   len = 1 # RADIO_RATE_TLV
// TLVVERBOSE         type = 0x2b0900   len = 1 # RADIO_MANUAL_OVERRIDE_FLAG_TLV
public class NodeSpecificRadioConfig2 implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations, Cloneable
{
// TLVVERBOSE - type = 0x2b0100 value
	private byte	ifIndex;

// TLVVERBOSE - type = 0x2b0200 value
	private String	radioMacAddr	= "";

// TLVVERBOSE - type = 0x2b0300 value
	private byte	antennaType;

// TLVVERBOSE - type - 0x2b0400 value
	/**
	 * By default set to -100 dBm
	 */
	private byte	radioTxPower;

// TLVVERBOSE - type - 0x2b0500 value
	private String	serialNum	= "";

// TLVVERBOSE - type - 0x2b0600 value
	private String	type		= "";

// TLVVERBOSE - type - 0x2b0700 value
	/**
	 * By default set to 0
	 */
	private byte	antennaDiversity;

// TLVVERBOSE - type - 0x2b0800 value
	/**
	 * By default set to 1
	 */
	private byte	radioRate;

// TLVVERBOSE - type - 0x2b0900 value
	/**
	 * By default set to 0 = disabled
	 */
	private byte	manualOverrideRadioFlag;

// TLVVERBOSE - type - 0x2b0a00 value
	private byte	manualOverrideRadioMode;

// TLVVERBOSE - type - 0x2b0b00 value
	private short	manualOverrideRadioChan;

// TLVVERBOSE - type - 0x2b0c00 value
	private short	manualOverrideRadioChanBW;

	/**
	 * Antenna gain of radio
	 */
	private byte	antennaGain;

// TLVVERBOSE - type - 0x2b0e00 value
	private short	fragThreshold;

	/**
	 * Default set to 0x01
	 */
	private byte	guardInterval;

	/**
	 * Default set to 0x00
	 */
	private byte	aggregationState;

	/**
	 * Default set to 0x01
	 */
	private byte	radioState;

	/**
	 * Bit set of changed fields: 0x01 antenna type, 0x02 tx power, 0x04 antenna diversity, 0x08
	 * radio rate, 0x10 any of the manual override flag, mode, channel or bandwidth, 0x20 antenna
	 * gain, 0x40 frag threshold, 0x80 guard interval, 0x100 aggregation state, 0x200 radio state.
	 * ifIndex, MAC, serial number, type and data rate type have no bit, so createTlvs never sends
	 * them. Within this class it is reset only through setChgStatus, which createTlvs calls with 0
	 * in its Gs 0 path.
	 */
	private int		chgStatus;

	/**
	 * Bounds for the fragmentation threshold; setFragThreshold stores any short without checking
	 * it against them.
	 */
	public static final int	MIN_FRAG_THRESHOLD	= 256;

	public static final int	MAX_FRAG_THRESHOLD	= 2346;
	
	

	/**
	 * Maps a numeric radio type to its display label; filled once in the static block and read by
	 * getRadioType and getRadioTypeString.
	 */
	private static HashMap<Integer,String> radioTypeMap;
	static{
		radioTypeMap=  new HashMap<Integer,String>();
		radioTypeMap.put(0, "A/B/G");
		// Labels 1 to 3 and 5 to 8 begin with whatever NmsclGuiUtils.getBundleString returned for
		// "High-Power" when the class loaded, so a string passed to getRadioType must contain that
		// exact text to match.
		radioTypeMap.put(1, NmsclGuiUtils.getBundleString("High-Power") + " B/G");
		radioTypeMap.put(2, NmsclGuiUtils.getBundleString("High-Power") + " A");
		radioTypeMap.put(3, NmsclGuiUtils.getBundleString("High-Power") + " A/B/G");
		radioTypeMap.put(4, "B/G");
		radioTypeMap.put(5, NmsclGuiUtils.getBundleString("High-Power") +" WISTRON A/B/G");
		radioTypeMap.put(6, NmsclGuiUtils.getBundleString("High-Power") + " 900Mhz");
		radioTypeMap.put(7, NmsclGuiUtils.getBundleString("High-Power") + " A/B/G/N");
		// Keys 6 and 8 carry the same label, so getRadioTypeString gives the same text for both,
		// and for that text getRadioType returns whichever of the two keys HashMap iteration
		// reaches first.
		radioTypeMap.put(8, NmsclGuiUtils.getBundleString("High-Power") + " 900Mhz");
	}
	
	/**
	 * Assigns defaults straight to the fields instead of through the setters, so a new object
	 * starts with chgStatus 0 and reports nothing as changed.
	 */
	public NodeSpecificRadioConfig2()
	{
		// The cast keeps only the low byte 0x9c, which is 156 unsigned and 156 - 256 = -100 as a
		// signed byte. Type starts as "-1" instead of the empty initializer.
		radioTxPower = (byte) 0xffffff9c;

		type = "-1";

		antennaDiversity = 0x00;

		manualOverrideRadioFlag = 0x00;

		radioRate = 0x01;

		guardInterval = 0x01;

		aggregationState = 0x00;

		radioState = 0x01;

		// Sets the java.beans "transient" attribute on the chgStatus property descriptor from the
		// class's BeanInfo. XMLEncoder-style bean persistence then leaves the change bits out of
		// saved output.
		try
		{
			// mark chgStatus as transient
			PropertyDescriptor[] props = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();

			for (int ii = 0; ii < props.length; ii++)
			{
				PropertyDescriptor prop = props[ii];
				if (prop.getName().equals("chgStatus"))
				{
					prop.setValue("transient", Boolean.TRUE);
				}
			}

		}
		catch (IntrospectionException e)
		{
			// A failed introspection is only printed; the object is still built, just without the
			// transient mark.
			e.printStackTrace();
		}
	}

	public byte getIfIndex()
	{
		return ifIndex;
	}

	public void setIfIndex(byte ifIndex)
	{
		this.ifIndex = ifIndex;
	}

	/**
	 * Null gives "" instead of throwing; otherwise the stored text comes back upper-cased, e.g.
	 * "00:1a:2b:3c:4d:5e" becomes "00:1A:2B:3C:4D:5E", while the field keeps its original case.
	 */
	public String getRadioMacAddr()
	{
		if (radioMacAddr == null)
			return "";
		return radioMacAddr.toUpperCase();
	}

	/**
	 * Stores the string as given and sets no chgStatus bit.
	 */
	public void setRadioMacAddr(String radioMacAddr)
	{
		this.radioMacAddr = radioMacAddr;
	}

	public byte getAntennaType()
	{
		return this.antennaType;
	}

	/**
	 * Single-argument setters pass init false, so a different value is recorded as a change to
	 * send.
	 */
	public void setAntennaType(byte antennaType)
	{
		setAntennaType(antennaType, false);
	}

	/**
	 * Same pattern as every init-flag setter here: an equal value returns early and leaves
	 * chgStatus alone. Otherwise the value is stored, and the field's bit is ORed in only when
	 * init is false. parseTlvs passes true, so values read from the node are not sent back as
	 * changes.
	 */
	public void setAntennaType(byte antennaType, boolean init)
	{
		if (this.antennaType == antennaType)
			return;

		this.antennaType = antennaType;
		if (init == false)
			chgStatus |= 0x01;
	}

	/**
	 * A change sets bit 0x02, which createTlvs sends as the one-byte 0x2b0400 entry.
	 */
	public void setRadioTxPower(byte radioTxPower, boolean init)
	{
		if (this.radioTxPower == radioTxPower)
			return;

		this.radioTxPower = radioTxPower;
		if (init == false)
			chgStatus |= 0x02;

	}

	public void setRadioTxPower(byte radioTxPower)
	{
		setRadioTxPower(radioTxPower, false);
	}

	public byte getRadioTxPower()
	{
		return radioTxPower;
	}

	public byte getAntennaGain()
	{
		return antennaGain;
	}

	public void setAntennaGain(byte antennaGain)
	{
		setAntennaGain(antennaGain, false);
	}

	/**
	 * A change sets bit 0x20, but createTlvs sends 0x2b0d00 only when the TLV version is 5 or
	 * higher.
	 */
	public void setAntennaGain(byte antennaGain, boolean init)
	{
		if (this.antennaGain == antennaGain)
			return;

		this.antennaGain = antennaGain;
		if (init == false)
			chgStatus |= 0x20;
	}

	public short getFragThreshold()
	{
		return fragThreshold;
	}

	public void setFragThreshold(short fragThreshold)
	{
		setFragThreshold(fragThreshold, false);
	}

	/**
	 * A change sets bit 0x40; createTlvs sends it as a two-byte 0x2b0e00 entry, again only at TLV
	 * version 5 or higher.
	 */
	public void setFragThreshold(short fragThreshold, boolean init)
	{
		if (this.fragThreshold == fragThreshold)
			return;

		this.fragThreshold = fragThreshold;
		if (init == false)
			chgStatus |= 0x40;

	}

	public String getSerialNum()
	{

		return serialNum;
	}

	/**
	 * Like the MAC, ifIndex and type setters, this marks no change bit.
	 */
	public void setSerialNum(String serialNum)
	{
		this.serialNum = serialNum;
	}

	public String getType()
	{
		return this.type;
	}

	public void setType(String type)
	{
		this.type = type;
	}
	
	/**
	 * Reverse lookup by linear scan over the map: returns the first key whose label equals
	 * typeString exactly, or -1 if none does; a null typeString also yields -1, because
	 * value.equals(null) is false.
	 */
	public static Integer getRadioType(String typeString){
		Debug.print("Radio type map to Integer value" + typeString);
		Iterator<Integer> iter =NodeSpecificRadioConfig2.radioTypeMap.keySet().iterator();
		
		while(iter.hasNext()){
			Integer key = iter.next();
			
			String value = NodeSpecificRadioConfig2.radioTypeMap.get(key);
			
			if(value.equals(typeString)){
				return key;
				
			}
		}
		
		return -1;
		
	}
	
	/**
	 * A known key returns its label; an unknown one is logged and returned as its decimal text,
	 * e.g. 9 gives "9".
	 */
	public static String getRadioTypeString(Integer radioType){
		String radioTypeStr = NodeSpecificRadioConfig2.radioTypeMap.get(radioType);
		
		if(radioTypeStr != null){
			return radioTypeStr;
		}else{
			Debug.print("Radio type " + radioType + " unknown.");
			return radioType.toString();
		}
		
	}
	

	// TLVVERBOSE - type - 0x2b0700 value
	public byte getAntennaDiversity()
	{
		return this.antennaDiversity;
	}

	public void setAntennaDiversity(byte antennaDiversity)
	{
		setAntennaDiversity(antennaDiversity, false);
	}

	/**
	 * A change sets bit 0x04, sent as the one-byte 0x2b0700 entry.
	 */
	public void setAntennaDiversity(byte antennaDiversity, boolean init)
	{
		if (this.antennaDiversity == antennaDiversity)
			return;

		this.antennaDiversity = antennaDiversity;
		if (init == false)
			chgStatus |= 0x04;
	}

	// TLVVERBOSE - type - 0x2b0800
	public byte getRadioRate()
	{
		return this.radioRate;
	}

	public void setRadioRate(byte radioRate)
	{
		setRadioRate(radioRate, false);
	}

	/**
	 * A change sets bit 0x08, sent as the one-byte 0x2b0800 entry.
	 */
	public void setRadioRate(byte radioRate, boolean init)
	{
		if (this.radioRate == radioRate)
			return;

		this.radioRate = radioRate;

		if (init == false)
			chgStatus |= 0x08;
	}

	// TLVVERBOSE - type - 0x2b0900
	public byte getManualOverrideRadioFlag()
	{
		return this.manualOverrideRadioFlag;
	}

	public void setManualOverrideRadioFlag(byte manualOverrideRadioFlag)
	{
		setManualOverrideRadioFlag(manualOverrideRadioFlag, false);
	}

	/**
	 * The flag, mode, channel and bandwidth all share bit 0x10. Changing any one of them makes
	 * createTlvs resend the flag, and when the flag is 1 it also resends bandwidth, mode and
	 * channel.
	 */
	public void setManualOverrideRadioFlag(byte manualOverrideRadioFlag, boolean init)
	{
		if (this.manualOverrideRadioFlag == manualOverrideRadioFlag)
			return;

		this.manualOverrideRadioFlag = manualOverrideRadioFlag;

		if (init == false)
			chgStatus |= 0x10;
	}

	public byte getManualOverrideRadioMode()
	{
		return manualOverrideRadioMode;
	}

	public void setManualOverrideRadioMode(byte manualOverrideRadioMode)
	{
		setManualOverrideRadioMode(manualOverrideRadioMode, false);
	}

	public void setManualOverrideRadioMode(byte manualOverrideRadioMode, boolean init)
	{
		if (this.manualOverrideRadioMode == manualOverrideRadioMode)
			return;

		this.manualOverrideRadioMode = manualOverrideRadioMode;
		if (init == false)
			chgStatus |= 0x10;
	}

	public short getManualOverrideRadioChan()
	{
		return manualOverrideRadioChan;
	}

	public void setManualOverrideRadioChan(short manualOverrideRadioChan)
	{
		setManualOverrideRadioChan(manualOverrideRadioChan, false);
	}

	public void setManualOverrideRadioChan(short manualOverrideRadioChan, boolean init)
	{
		if (this.manualOverrideRadioChan == manualOverrideRadioChan)
			return;

		this.manualOverrideRadioChan = manualOverrideRadioChan;
		if (init == false)
			chgStatus |= 0x10;

	}

	public short getManualOverrideRadioChanBW()
	{
		return manualOverrideRadioChanBW;
	}

	public void setManualOverrideRadioChanBW(short manualOverrideRadioChanBW)
	{
		setManualOverrideRadioChanBW(manualOverrideRadioChanBW, false);
	}

	public void setManualOverrideRadioChanBW(short manualOverrideRadioChanBW, boolean init)
	{

		if (this.manualOverrideRadioChanBW == manualOverrideRadioChanBW)
			return;

		this.manualOverrideRadioChanBW = manualOverrideRadioChanBW;

		if (init == false)
			chgStatus |= 0x10;
	}

	public byte getGuardInterval()
	{
		return this.guardInterval;
	}

	public void setGuardInterval(byte guardInterval)
	{
		setGuardInterval(guardInterval, false);
	}

	/**
	 * A change sets bit 0x80; createTlvs writes it only when the TLV version is 7 or higher, and
	 * otherwise skips it without error.
	 */
	public void setGuardInterval(byte guardInterval, boolean init)
	{
		if (this.guardInterval == guardInterval)
			return;

		this.guardInterval = guardInterval;

		if (init == false)
			chgStatus |= 0x80;
	}

	public int getChgStatus()
	{
		return chgStatus;
	}

	/**
	 * Replaces the whole bit set, e.g. setChgStatus(0) clears every pending change at once.
	 */
	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}

	/**
	 * Shallow Object.clone, so chgStatus and all fields copy as-is and String fields are shared.
	 * Any exception is logged and null is returned.
	 */
	public NodeSpecificRadioConfig2 getClone()
	{
		NodeSpecificRadioConfig2 retVal = null;

		try
		{
			retVal = (NodeSpecificRadioConfig2) clone();
		}
		catch (Exception e1)
		{
			Debug.error(e1);
		}
		return retVal;
	}

	/**
	 * Each database method passes this object to a static helper in the syscfg operations classes
	 * and propagates its NmsException.
	 */
	public void deleteFromDb(Connection conn, int nodeId) throws NmsException
	{
		NmsNodeDeleteOperations.deleteFromDb(this, conn, nodeId);
	}

	public void deleteFromDb(Connection conn, int nodeId, short radioCount) throws NmsException
	{
		NmsNodeDeleteOperations.deleteFromDb(this, conn, nodeId, radioCount);
	}

	public void insertIntoDb(Connection conn, int nodeId) throws NmsException
	{
		NmsNodeInsertOperations.insertIntoDb(this, conn, nodeId);
	}

	public void updateDb(Connection conn, int nodeId) throws NmsException
	{
		NmsNodeUpdateOperations.updateDb(this, conn, nodeId);
	}

	public void queryDb(Connection conn, int nodeId, int nodeType) throws NmsException
	{
		NmsNodeSelectOperations.queryDb(this, conn, nodeId, nodeType);
	}

	// TLV value types used here: 0 = none, 2 = short, 3 = byte
	public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct> tlvArray, TlvCreate createTlv, Connection conn) throws NmsException
	{
		// offset is both the index being filled and the count of filled entries, starting from 0,
		// so tlvArray is expected to be empty on entry. Each step fills get(offset) and appends a
		// spare struct, so the list stays one longer than offset. Returns false only when
		// TlvInsert fails to write.
		short offset = 0;

		// Gs 1 writes changed fields. Gs 0 with the system config's getNodeRadioSpecificConfig2
		// set writes only an empty group header. Any other case writes nothing and returns true.
		if (createTlv.getGs() == 1)
		{
			// With no change bits, nothing is written at all, not even the group header.
			if (this.getChgStatus() != 0)
			{
				// Group header 0x2b0000 with value type 0 carries no value; its length is filled
				// in after all entries are known.
				tlvArray.add(new InsertTlvStruct());
				tlvArray.get(offset).setTlvType(0x2b0000);
				tlvArray.get(offset).setTlvValueType((byte) 0);
				offset++;
				// ifIndex goes first on every Gs 1 write, just as parseTlvs uses a 0x2b0100 entry
				// to choose which radio the following entries apply to.
				tlvArray.add(new InsertTlvStruct());
				tlvArray.get(offset).setTlvType(0x2b0100);
				tlvArray.get(offset).setTlvValueType((byte) 3);
				tlvArray.get(offset).setBTlvValue(getIfIndex());
				offset++;
				// Spare struct that the first matching branch below fills; each branch then
				// appends the next spare.
				tlvArray.add(new InsertTlvStruct());
				SetLogManager.info("node specific radio config changed on ifindex " + ifIndex + " " + nodeId);

				if ((this.getChgStatus() & 0x01) != 0)
				{
					SetLogManager.info("ant type changed on " + nodeId);
					tlvArray.get(offset).setTlvType(0x2b0300);
					tlvArray.get(offset).setTlvValueType((byte) 3);
					tlvArray.get(offset).setBTlvValue(getAntennaType());
					tlvArray.add(new InsertTlvStruct());
					offset++;
				}

				if ((this.getChgStatus() & 0x02) != 0)
				{
					SetLogManager.info("tx pow changed on " + nodeId);
					tlvArray.get(offset).setTlvType(0x2b0400);
					tlvArray.get(offset).setTlvValueType((byte) 3);
					tlvArray.get(offset).setBTlvValue(getRadioTxPower());
					tlvArray.add(new InsertTlvStruct());
					offset++;
				}

				if ((this.getChgStatus() & 0x04) != 0)
				{
					SetLogManager.info("ant div changed on " + nodeId);
					tlvArray.get(offset).setTlvType(0x2b0700);
					tlvArray.get(offset).setTlvValueType((byte) 3);
					tlvArray.get(offset).setBTlvValue(this.getAntennaDiversity());
					tlvArray.add(new InsertTlvStruct());
					offset++;
				}

				if ((this.getChgStatus() & 0x08) != 0)
				{
					SetLogManager.info("radio rate changed on " + nodeId);
					tlvArray.get(offset).setTlvType(0x2b0800);
					tlvArray.get(offset).setTlvValueType((byte) 3);
					tlvArray.get(offset).setBTlvValue(this.getRadioRate());
					tlvArray.add(new InsertTlvStruct());
					offset++;
				}

				// Antenna gain and frag threshold are gated together on TLV version 5; at a lower
				// version their bits are ignored here.
				if ((createTlv.getSc().getOc().getTlvVersion() >= 5))
				{

					if ((this.getChgStatus() & 0x20) != 0)
					{
						SetLogManager.info("radio antenna gain changed on " + nodeId + "to " + this.antennaGain + "dBi");
						tlvArray.get(offset).setTlvType(0x2b0d00);
						tlvArray.get(offset).setTlvValueType((byte) 3);
						tlvArray.get(offset).setBTlvValue(getAntennaGain());
						tlvArray.add(new InsertTlvStruct());
						offset++;
					}

					if ((this.getChgStatus() & 0x40) != 0)
					{
						SetLogManager.info("Frag threshold changed on " + nodeId + " to " + this.getFragThreshold());
						tlvArray.get(offset).setTlvType(0x2b0e00);
						tlvArray.get(offset).setTlvValueType((byte) 2);
						tlvArray.get(offset).setSTlvValue(getFragThreshold());
						tlvArray.add(new InsertTlvStruct());
						offset++;
					}

				}

				// Guard interval needs TLV version 7; with a lower version the set bit is skipped
				// silently.
				if ((this.getChgStatus() & 0x80) != 0)
				{
					if (createTlv.getSc().getOc().getTlvVersion() >= 7)
					{
						SetLogManager.info("guard interval changed on " + nodeId);
						tlvArray.get(offset).setTlvType(0x2b0f00);
						tlvArray.get(offset).setTlvValueType((byte) 3);
						tlvArray.get(offset).setBTlvValue(getGuardInterval());
						tlvArray.add(new InsertTlvStruct());
						offset++;
					}
				}

				// Aggregation state needs TLV version 7, just as the guard interval does.
				if ((this.getChgStatus() & 0x100) != 0)
				{
					if (createTlv.getSc().getOc().getTlvVersion() >= 7)
					{
						SetLogManager.info("aggregation state changed on " + nodeId);
						tlvArray.get(offset).setTlvType(0x2b1000);
						tlvArray.get(offset).setTlvValueType((byte) 3);
						tlvArray.get(offset).setBTlvValue(getAggregationState());
						tlvArray.add(new InsertTlvStruct());
						offset++;
					}
				}

				// Radio state is sent only when the system config is a LeoAceNodeSysConfig,
				// whatever the TLV version.
				if ((this.getChgStatus() & 0x200) != 0)
				{
					if (createTlv.getSc() instanceof LeoAceNodeSysConfig)
					{
						SetLogManager.info("radio state changed on " + nodeId);
						tlvArray.get(offset).setTlvType(0x2b1100);
						tlvArray.get(offset).setTlvValueType((byte) 3);
						tlvArray.get(offset).setBTlvValue(getRadioState());
						tlvArray.add(new InsertTlvStruct());
						offset++;
					}
				}

				// Manual override is written last. E.g. flag 1 at TLV version 6 adds flag,
				// bandwidth, mode and channel in that order; flag 0 adds just the flag.
				if ((this.getChgStatus() & 0x10) != 0)
				{
					SetLogManager.info("manual override changed on " + nodeId);
					tlvArray.get(offset).setTlvType(0x2b0900);
					tlvArray.get(offset).setTlvValueType((byte) 3);
					tlvArray.get(offset).setBTlvValue(getManualOverrideRadioFlag());
					tlvArray.add(new InsertTlvStruct());
					offset++;

					if (getManualOverrideRadioFlag() == 1)
					{
						SetLogManager.info("manual override enabled on " + nodeId);

						if (createTlv.getSc().getOc().getTlvVersion() >= 6)
						{
							tlvArray.get(offset).setTlvType(0x2b0c00);
							tlvArray.get(offset).setTlvValueType((byte) 2);
							tlvArray.get(offset).setSTlvValue(getManualOverrideRadioChanBW());
							tlvArray.add(new InsertTlvStruct());
							offset++;
						}
						
						// Mode fills the spare before a new one is appended, unlike the other
						// branches, but the list still ends one entry longer than offset.
						tlvArray.get(offset).setTlvType(0x2b0a00);
						tlvArray.get(offset).setTlvValueType((byte) 3);
						tlvArray.get(offset).setBTlvValue(getManualOverrideRadioMode());
						offset++;

						tlvArray.add(new InsertTlvStruct());
						tlvArray.get(offset).setTlvType(0x2b0b00);
						tlvArray.get(offset).setTlvValueType((byte) 2);
						tlvArray.get(offset).setSTlvValue(getManualOverrideRadioChan());
						offset++;
						tlvArray.add(new InsertTlvStruct());
					}

				}

				// Header length is the number of filled entries including the header. E.g. if only
				// bit 0x01 is set, header, ifIndex and antenna type give offset 3.
				tlvArray.get(0).setTlvLen(offset);

				// TlvInsert is given offset as the entry count, so the trailing spare struct is
				// not written into the buffer.
				TlvInsert nodeSpecificRadioTlv = new TlvInsert(createTlv.getBb(), createTlv.getOffset(), createTlv.getMaxBufLen(), tlvArray, offset, createTlv
						.getFirstTlv());

				if (!nodeSpecificRadioTlv.startInsert())
				{
					NmsLogManager.getLogger().severe("error inserting tlvs for node radio specific config2 " + createTlv.getOffset() + " numTlvs " + offset);
					return (false);
				}

				// Advances the shared write position past this group and sets the total length to
				// that same position.
				createTlv.setOffset(nodeSpecificRadioTlv.getOffsetLength());
				createTlv.setLength(createTlv.getOffset());

				// set system configuration change state to radio change
				createTlv.getSc().getMm().setChgStatus(createTlv.getSc().getMm().getChgStatus() | 4);

				// The database is updated only when the database-use flag is on; the TLV buffer
				// has already been written either way.
				if (DbConnectionMgr.isUseDbFlag())
					updateDb(conn, nodeId);
			}
		}
		else if ((createTlv.getGs() == 0) && createTlv.getSc().getNodeRadioSpecificConfig2)
		{
			// Gs 0 path: the header alone, with length 1.
			tlvArray.add(new InsertTlvStruct());
			tlvArray.get(offset).setTlvType(0x2b0000);
			tlvArray.get(offset).setTlvValueType((byte) 0);
			offset++;
			tlvArray.add(new InsertTlvStruct());
			tlvArray.get(0).setTlvLen(offset);

			TlvInsert nodeSpecificRadioTlv = new TlvInsert(createTlv.getBb(), createTlv.getOffset(), createTlv.getMaxBufLen(), tlvArray, offset,
					createTlv.getFirstTlv());

			if (!nodeSpecificRadioTlv.startInsert())
			{
				NmsLogManager.getLogger().severe("error inserting tlvs for node radio specific config2 " + createTlv.getOffset() + " numTlvs " + offset);
				return false;
			}

			createTlv.setOffset(nodeSpecificRadioTlv.getOffsetLength());
			createTlv.setLength(createTlv.getOffset());
			// Clears every pending change bit after the header-only write.
			this.setChgStatus(0);
		}

		return true;
	}

	public void parseTlvs(int nodeId, ArrayList<ExtractTlvStruct> tlvArray, TlvParser tlvParse, Connection conn) throws NmsException
	{
		// Target ifIndex used until a 0x2b0100 entry arrives; only an ifIndex read from such an
		// entry is range-checked.
		byte radioIfIndex = 0x05;

		// start from index 1 because tlvArray.get(0) is 2b0000 which at
		// this point in time doesn't need to be parsed
		for (int ii = 1; ii < tlvParse.getNumTlvs(); ii++)
		{
			// Each case writes into the system config's radio array element chosen by
			// radioIfIndex, not into this object, using init true. A later entry of the same
			// sub-type overwrites an earlier one for the same radio.
			switch (tlvArray.get(ii).getTlvType())
			{
			// 0x2a0300 is handled like 0x2b0400: one byte read as tx power.
			case 0x2a0300:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setRadioTxPower(tlvArray.get(ii).getEbb()
						.removeByte(), true);
				NmsLogManager.getLogger().fine(
						"tx power is "
								+ tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].getRadioTxPower());
				break;

			case 0x2b0100:
				radioIfIndex = tlvArray.get(ii).getEbb().removeByte();
				// A radio number outside the array, or one pointing to a null slot, stops parsing
				// at once and skips the database insert. Values already written to earlier radios
				// stay.
				if (!isRadioIfIndexInRange(tlvParse.getSc().getNodeSpecificRadioConfig2(), radioIfIndex))
				{
					NmsLogManager.getLogger().severe("invalid radio ifIndex " + radioIfIndex + " in NODE_SPECIFIC_RADIO2_CFG_TLV for node " + nodeId);
					return;
				}
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setIfIndex(radioIfIndex);
				NmsLogManager.getLogger().fine(
						"ifIndex is " + tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].getIfIndex());
				break;

			case 0x2b0200:

				// The address arrives as a C string of hex digits; strings shorter than 12
				// characters are left-padded with '0', and longer ones are kept as they are.
				String tmpMacAddr = tlvArray.get(ii).getEbb().removeCString();

				StringBuffer buffer = new StringBuffer(tmpMacAddr);

				while (buffer.length() < 12)
					buffer.insert(0, '0');

				// Colons go in at 2, 5, 8, 11 and 14, each position counted after the previous
				// insert. E.g. "1a2b3c4d5e" pads to "001a2b3c4d5e" and becomes
				// "00:1a:2b:3c:4d:5e".
				for (int i = 0, offset = 2; i < 5; i++)
				{
					buffer.insert(offset, ':');
					offset += 3;
				}

				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setRadioMacAddr(buffer.toString());
				NmsLogManager.getLogger().info(
						"radio mac addr is "
								+ tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].getRadioMacAddr());
				break;

			case 0x2b0300:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setAntennaType(
						tlvArray.get(ii).getEbb().removeByte(), true);
				NmsLogManager.getLogger().fine(
						"ant type is " + tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].getAntennaType());
				break;

			case 0x2b0500:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setSerialNum(tlvArray.get(ii).getEbb()
						.removeCString());
				NmsLogManager.getLogger().fine(
						"radio ser no is " + tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].getSerialNum());
				break;

			case 0x2b0400:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setRadioTxPower(tlvArray.get(ii).getEbb()
						.removeByte(), true);
				NmsLogManager.getLogger().fine(
						"tx power is "
								+ tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].getRadioTxPower());
				break;

			// The radio type is stored as the received text, not converted through radioTypeMap.
			case 0x2b0600:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setType(tlvArray.get(ii).getEbb()
						.removeCString());
				NmsLogManager.getLogger().info("radio type is " + tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].getType());
				break;

			case 0x2b0700:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setAntennaDiversity(
						tlvArray.get(ii).getEbb().removeByte(), true);
				NmsLogManager.getLogger().fine(
						"antDiv is "
								+ tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].getAntennaDiversity());
				break;

			case 0x2b0800:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setRadioRate(tlvArray.get(ii).getEbb().removeByte(),
						true);
				NmsLogManager.getLogger().info(
						"radioRate is " + tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].getRadioRate());
				break;

			case 0x2b0900:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setManualOverrideRadioFlag(tlvArray.get(ii)
						.getEbb().removeByte(), true);
				NmsLogManager.getLogger().info(
						"manual override flag is "
								+ tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)]
										.getManualOverrideRadioFlag());
				break;

			// Read with removeShort, matching value type 2, which createTlvs uses for 0x2b0b00,
			// 0x2b0c00 and 0x2b0e00. The other numeric sub-types are single bytes.
			case 0x2b0b00:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setManualOverrideRadioChan(tlvArray.get(ii)
						.getEbb().removeShort(), true);
				NmsLogManager.getLogger().info(
						"manual override chan is "
								+ tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)]
										.getManualOverrideRadioChan());
				break;

			case 0x2b0a00:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setManualOverrideRadioMode(tlvArray.get(ii)
						.getEbb().removeByte(), true);
				NmsLogManager.getLogger().info(
						"manual override mode is "
								+ tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)]
										.getManualOverrideRadioMode());
				break;

			case 0x2b0c00:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setManualOverrideRadioChanBW(tlvArray.get(ii)
						.getEbb().removeShort(), true);
				NmsLogManager.getLogger().info(
						"manual override chanbw is "
								+ tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)]
										.getManualOverrideRadioChanBW());
				break;

			case 0x2b0d00:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setAntennaGain(tlvArray.get(ii).getEbb()
						.removeByte(), true);
				NmsLogManager.getLogger().fine(
						"antennaGain is "
								+ tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].getAntennaGain());
				break;

			case 0x2b0e00:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setFragThreshold(tlvArray.get(ii).getEbb()
						.removeShort(), true);
				NmsLogManager.getLogger().fine(
						"fragThreshold is "
								+ tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].getFragThreshold());
				break;

			case 0x2b0f00:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setGuardInterval(tlvArray.get(ii).getEbb()
						.removeByte(), true);
				NmsLogManager.getLogger().fine(
						"guard interval is "
								+ tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].getGuardInterval());
				break;

			case 0x2b1000:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setAggregationState(tlvArray.get(ii).getEbb()
						.removeByte(), true);
				NmsLogManager.getLogger().fine(
						"aggregation state is "
								+ tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)]
										.getAggregationState());
				break;

			case 0x2b1100:
				tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].setRadioState(
						tlvArray.get(ii).getEbb().removeByte(), true);
				NmsLogManager.getLogger().fine(
						"radio state is " + tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].getRadioState());
				break;

			// Unknown sub-types are logged and skipped, and the loop goes on with the next entry.
			default:
				NmsLogManager.getLogger().severe("unknown sub-type in NODE_SPECIFIC_RADIO2_CFG_TLV");
				break;
			}
		}

		// Only one radio is inserted: the one selected by the last ifIndex seen, or by the default
		// 5 if none came. This happens once, after the loop.
		if (DbConnectionMgr.isUseDbFlag())
		{
			tlvParse.getSc().getNodeSpecificRadioConfig2()[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)].insertIntoDb(conn, nodeId);
		}
	}

	/**
	 * True only when the array exists and the radio number mapped from the ifIndex indexes a
	 * non-null element within it.
	 */
	private static boolean isRadioIfIndexInRange(NodeSpecificRadioConfig2[] configs, byte radioIfIndex)
	{
		int radioNum = NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex);
		return configs != null && radioNum >= 0 && radioNum < configs.length && configs[radioNum] != null;
	}

	public byte getAggregationState()
	{
		return aggregationState;
	}

	public void setAggregationState(byte aggregationState)
	{
		setAggregationState(aggregationState, false);
	}

	/**
	 * A change sets bit 0x100; createTlvs sends it as 0x2b1000 only at TLV version 7 or higher.
	 */
	public void setAggregationState(byte aggregationState, boolean init)
	{
		if (this.aggregationState == aggregationState)
			return;

		this.aggregationState = aggregationState;
		if (init == false)
			chgStatus |= 0x100;
	}

	public byte getRadioState()
	{
		return radioState;
	}

	public void setRadioState(byte radioState)
	{
		setRadioState(radioState, false);
	}

	/**
	 * A change sets bit 0x200; createTlvs sends it as 0x2b1100 only for a LeoAceNodeSysConfig.
	 */
	public void setRadioState(byte radioState, boolean init)
	{
		if (this.radioState == radioState)
			return;

		this.radioState = radioState;
		if (init == false)
			chgStatus |= 0x200;
	}

	/**
	 * Data rate type set through the SNMP fixed-rate object (1 or 2).
	 */
	private byte dataRateType;

	public byte getDataRateType()
	{
		return this.dataRateType;
	}

	/**
	 * Stores the value without a change bit; neither createTlvs nor parseTlvs reads or writes this
	 * field.
	 */
	public void setDataRateType(byte dataRateType)
	{
		this.dataRateType = dataRateType;
	}
}
