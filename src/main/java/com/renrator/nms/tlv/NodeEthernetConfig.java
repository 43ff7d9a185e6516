/*
 * Holds a node's ethernet settings: a QoS type byte, eight 4-bit ranges packed into one int, a
 * port count and an array of MAC strings. A chgStatus bit mask marks the fields edited since the
 * last send. createTlvs encodes the changed fields into the TlvCreate buffer, then either clears
 * the mask (gs 0) or pushes the update to the database (gs 1). parseTlvs decodes a received list,
 * formats the MAC strings and inserts the row. Database work is delegated to the static
 * NmsNode*Operations helpers.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeUpdateOperations;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * Ethernet configuration of a node.
 */
public class NodeEthernetConfig implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations
{

	private int portCount;

	/**
	 * Starts at length zero, set in the constructor. parseTlvs fills slots from 0 upward, so
	 * setMacAddrArrayLen must size the array before MAC entries are parsed.
	 */
	private String[] macAddr;

	private byte qosType;

	/**
	 * Eight 4-bit ranges, with element i held in bits 4i to 4i+3.
	 */
	private int range;

	/**
	 * Bit mask of edits: 1 for qosType, 2 for the MAC entry and 4 for range.
	 */
	private int chgStatus;

	public static final int MAX_NO_QOS_RANGES = 8;

	public NodeEthernetConfig()
	{
		super();
		qosType = 0;
		range = 0;
		portCount = 0;
		this.setMacAddrArrayLen((byte) 0);
		chgStatus = 0;

		try
		{
			// Sets the "transient" attribute on the chgStatus descriptor, which java.beans
			// persistence delegates read to leave a property out when encoding.
			BeanInfo beanInfo = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] pda = beanInfo.getPropertyDescriptors();

			for (int i = 0; i < pda.length; ++i)
			{
				PropertyDescriptor pd = pda[i];
				if (pd.getName().equals("chgStatus"))
					pd.setValue("transient", Boolean.TRUE);
			}
		}
		catch (IntrospectionException ex)
		{
			// An introspection failure is only printed; the object is still fully initialised.
			ex.printStackTrace();
		}
	}

	public void setMacAddrArrayLen(byte len)
	{
		// Replaces the whole array, discarding earlier MAC strings; every new slot starts null.
		macAddr = new String[len];
	}

	public byte getMacAddrArrayLen()
	{
		return (byte) macAddr.length;
	}

	/**
	 * @param qosType
	 *            The qosType to set.
	 */
	public void setQosType(byte qosType, boolean dbLoad)
	{
		if (this.qosType != qosType)
		{
			this.qosType = qosType;
			if (!dbLoad)
			{
				chgStatus |= 1;
			}
		}
	}

	public void setQosType(byte qosType)
	{
		this.setQosType(qosType, false);
	}

	/**
	 * @return Returns the qosType.
	 */
	public byte getQosType()
	{
		return qosType;
	}

	/**
	 * @param range
	 *            The range to set.
	 */
	public void setRange(int range, boolean dbLoad)
	{
		if (this.range != range)
		{
			this.range = range;
			if (!dbLoad)
			{
				chgStatus |= 4;
			}
		}
	}

	public void setRange(int ranges[])
	{
		int temp = 0;
		for (int i = 0; i < MAX_NO_QOS_RANGES; i++)
		{
			// Element i is shifted left by 4i and ORed in. For example, {1, 2, 0, 0, 0, 0, 0, 0}
			// gives 0x21 = 33. Values above 15 spill into the next nibble, and the array must hold
			// at least 8 elements.
			temp |= (ranges[i] << (i * 4));
		}
		this.setRange(temp, false);
	}

	/**
	 * @return Returns the range.
	 */
	public int getRange()
	{
		return range;
	}

	public int[] getRange(boolean asArray)
	{
		if (!asArray)
		{
			// Passing false returns null rather than an array.
			return null;
		}

		int[] temp = new int[MAX_NO_QOS_RANGES];
		for (int i = 0; i < MAX_NO_QOS_RANGES; i++)
		{
			// This is the inverse of setRange(int[]): range 0x21 unpacks to {1, 2, 0, 0, 0, 0, 0,
			// 0}.
			temp[i] = ((range >> (i * 4)) & 0x000F);
		}
		return temp;
	}

	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}

	/**
	 * Gets the chg status flags for this ethernet config.
	 * 
	 * @return The chg status
	 */
	public int getChgStatus()
	{
		return chgStatus;
	}

	public String getMacAddr(int index)
	{
		// The value is uppercased on read; a null slot throws NullPointerException.
		return macAddr[index].toUpperCase();
	}

	public void setMacAddr(String string, int index)
	{
		macAddr[index] = string;
	}

	/**
	 * delete this object from the db
	 * 
	 * @param connection
	 * @param ifIpAddr
	 * @throws NmsException
	 */
	public void deleteFromDb(Connection connection, int ifIpAddr) throws NmsException
	{
		NmsNodeDeleteOperations.deleteFromDb(this, connection, ifIpAddr);
	}

	/**
	 * insert this object into the db
	 * 
	 * @param connection
	 * @param ifIpAddr
	 * @throws NmsException
	 */
	public void insertIntoDb(Connection connection, int ifIpAddr) throws NmsException
	{
		NmsNodeInsertOperations.insertIntoDb(this, connection, ifIpAddr);
	}

	/**
	 * update this object to the db
	 * 
	 * @param connection
	 * @param ifIpAddr
	 * @throws NmsException
	 */
	public void updateDb(Connection connection, int ifIpAddr) throws NmsException
	{
		NmsNodeUpdateOperations.updateDb(this, connection, ifIpAddr);
	}

	/**
	 * query this object from the db
	 * 
	 * @param connection
	 * @param ifIpAddress
	 * @param nsId
	 * @throws NmsException
	 */
	public void queryDb(Connection connection, int ifIpAddress, int nsId) throws NmsException
	{

		NmsNodeSelectOperations.queryDb(this, connection, ifIpAddress, nsId);

	}

	public int getPortCount()
	{
		return portCount;
	}

	public void setPortCount(int portCount)
	{
		this.portCount = portCount;
	}

	/*
	 * func:add Tlvs for the node ethernet config; takes argument ipAddr - ip
	 * address of node, insertTlvList - tlv list, tlvCreate - TlvCreate
	 */
	public boolean createTlvs(int ipAddr, ArrayList<InsertTlvStruct> insertTlvList, TlvCreate tlvCreate, Connection connection) throws NmsException
	{

		int tlvArrayOffset = 0;
		// if changed
		if (this.getChgStatus() == 0)
		{
			return true;
		}

		if (tlvCreate.getGs() == 1)
		{
			SetLogManager.info("Node Ethernet Config changed on " + ipAddr);
		}

		tlvArrayOffset = 0;
		insertTlvList.add(new InsertTlvStruct());

		// Entry 0 is the parent entry. Each child is filled, numTlvs is incremented and a blank
		// struct is appended, so the list always ends one past numTlvs.
		insertTlvList.get(tlvArrayOffset).setTlvType(131072);
		insertTlvList.get(tlvArrayOffset).setTlvValueType((byte) 0);

		short numTlvs = (short) (tlvArrayOffset + 1);

		insertTlvList.add(new InsertTlvStruct());

		/* check if changed */
		if ((this.getChgStatus() & 1) != 0)
		{
			insertTlvList.get(numTlvs).setTlvType(131328);
			insertTlvList.get(numTlvs).setTlvValueType((byte) 3);
			// The QoS type is sent as value type 3 with a byte value.
			insertTlvList.get(numTlvs).setBTlvValue(this.getQosType());
			numTlvs++;
			insertTlvList.add(new InsertTlvStruct());
		}

		if ((this.getChgStatus() & 2) != 0)
		{
			insertTlvList.get(numTlvs).setTlvType(131584);
			// The MAC entry carries value type 0 and no value.
			insertTlvList.get(numTlvs).setTlvValueType((byte) 0);
			numTlvs++;
			insertTlvList.add(new InsertTlvStruct());
		}

		// The range is sent only when getSc().getOc().getTlvVersion() is at least 2. Example:
		// chgStatus 5 at version 2 puts QoS at index 1 and range at index 2, giving numTlvs 3.
		if ((tlvCreate.getSc().getOc().getTlvVersion() >= 2) && ((this.getChgStatus() & 4) != 0))
		{
			insertTlvList.get(numTlvs).setTlvType(131840);
			insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
			insertTlvList.get(numTlvs).setITlvValue(this.getRange());

			numTlvs++;
			insertTlvList.add(new InsertTlvStruct());
		}

		insertTlvList.get(0).setTlvLen(numTlvs);
		TlvInsert ti = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), insertTlvList, numTlvs, tlvCreate.getFirstTlv());
		if (!ti.startInsert())
		{
			NmsLogManager.getLogger().severe("error inserting tlvs for node ethernet config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
			return false;
		}
		tlvCreate.setOffset(ti.getOffsetLength());
		tlvCreate.setLength(tlvCreate.getOffset());

		// gs 0 clears the mask. gs 1 keeps it, sets bit 8 on getMm()'s chgStatus and, when a
		// database is in use, writes through updateDb. Any other gs value leaves everything as is.
		if (tlvCreate.getGs() == 0)
		{
			/* reset chg status */
			this.setChgStatus(0);
		}
		else if (tlvCreate.getGs() == 1)
		{
			tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 8);
			if (DbConnectionMgr.isUseDbFlag())
			{
				updateDb(connection, ipAddr);
			}
		}

		return true;
	}

	/*
	 * func:parse Tlvs for the node ethernet config; takes argument ipAddr - ip
	 * address of node, tlvArray - tlv array of tlvs, tlvParser - TlvParser
	 */
	public void parseTlvs(int ipAddr, ArrayList<ExtractTlvStruct> tlvArray, TlvParser tlvParser, Connection connection) throws NmsException
	{
		// Index of the next free macAddr slot; it advances once per MAC entry.
		int count = 0;
		for (int j = 1; j < tlvParser.getNumTlvs(); j++)
		{
			switch (tlvArray.get(j).getTlvType())
			{
				case 131328:
					this.setQosType(tlvArray.get(j).getEbb().removeByte(), true);
					NmsLogManager.getLogger().fine("Qos type is " + this.getQosType());
					break;

				case 131584:
					String tmp = tlvArray.get(j).getEbb().removeCString();
					StringBuffer mac = new StringBuffer(tmp);
					// Colons go in at offsets 2, 5, 8, 11 and 14, because each insert shifts the
					// later pairs right by one. For example, "000d1f1f3456" becomes
					// "00:0d:1f:1f:34:56". A string shorter than 10 characters throws.
					int a = 2;// to introduce ':' in macaddr e.g 00:0d:1f:1f:34:56
					for (int i = 0; i < 5; i++)
					{
						mac.insert(a, ':');
						a = a + 3;
					}
					// Throws if more MAC entries arrive than the array has slots.
					this.setMacAddr(mac.toString(), count);
					NmsLogManager.getLogger().fine("eth mac addr is " + this.getMacAddr(count));

					count++;
					break;

				case 131840:
					int ranges = tlvArray.get(j).getEbb().removeInt();
					this.setRange(ranges, true);
					NmsLogManager.getLogger().fine("range is " + this.getRange());
					break;

				default:
					NmsLogManager.getLogger().severe("unknown sub-type in CFG_ETHERNET_TLV");
			}
		}

		// The row is written with the parsed values whenever the database flag is set.
		if (DbConnectionMgr.isUseDbFlag())
		{
			// update db
			insertIntoDb(connection, ipAddr);
		}
	}

	public String[] getMacAddresses()
	{
		return macAddr;
	}

	public void setMacAddresses(String[] macAddresses)
	{
		// Stores the given array itself, so later changes to it by the caller are seen here.
		macAddr = macAddresses;
	}
}
