/*
 * Holds one node's second radio configuration and moves it between three places: setters, a
 * RadioConfig2 database row, and TLV buffers. The settings are the bonded flag, per-radio bonded
 * channel, mode and bandwidth, the aligned unbonded channel lists, the node and exit-node channel
 * allocations, synthesis level, periodicity, CA recovery and an import/export flag. Setters called
 * without write compare old and new values and OR a bit into chgStatus. createTlvs reads those
 * bits to pick which sub-TLVs to send, and then updateDb uses the same bits to pick which columns
 * to rewrite. parseTlvs rebuilds the state with write set, leaving chgStatus alone, and replaces
 * the row through insertIntoDb; queryDb loads the row back.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.DbUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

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
 * Cloneable backs getClone, which gives the copy its own lists and bonded arrays in place of the
 * references a plain Object.clone would share.
 */
public class NodeRadioConfig2 implements TlvConstants, Serializable, Cloneable, DbOperations, TlvCreateParseOperations
{
	/**
	 * Starts at 1 in the constructor; setBonded picks which dirty bit to set from the new value.
	 */
	private byte bonded;
	/**
	 * Per-radio bonded settings, indexed by radio number; setBondedArrayLen allocates all three
	 * arrays together at one length, and queryDb replaces them at one length.
	 */
	private short[] bondedRadioChan;
	private short[] bondedRadioMode;
	private short[] bondedRadioChanBW;
	/**
	 * Unbonded entries kept as decimal strings and parsed with Short.parseShort on read; entry i
	 * of the channel, mode and bandwidth lists describes the same channel.
	 */
	private ArrayList<String> unbondedRadioChan;
	private ArrayList<String> unbondedRadioMode;
	private ArrayList<String> unbondedRadioChanBW;
	private int primaryNodeChannelAlloc;
	/**
	 * Exit-node channel allocations as decimal strings; stored in the newNodeListChannelAlloc
	 * columns of the table.
	 */
	private ArrayList<String> exitNodeListChannelAlloc;
	/**
	 * Node channel allocations as decimal strings; sent only for TLV version 8 or later when the
	 * node type check in createTlvs passes.
	 */
	private ArrayList<String> nodeListChannelAlloc;
	/**
	 * Defaults to 0 in the constructor, below all three RMM_SYNTH_LEVEL values.
	 */
	private byte synthesisLevel;
	private int periodicity;
	/**
	 * Sent only while bit 2 is set, reset to 0 by createTlvs once queued, and never written to the
	 * database.
	 */
	private byte impExpFlag;
	private byte caRecoveryEnable;

	/**
	 * Dirty bits OR-ed in by setters called without write, read by createTlvs and updateDb, and
	 * reset only through setChgStatus.
	 */
	private int chgStatus;

	// The synthesis levels are arranged in increasing order

	public static byte RMM_SYNTH_LEVEL_0 = 1;
	public static byte RMM_SYNTH_LEVEL_1 = 2;
	public static byte RMM_SYNTH_LEVEL_2 = 3;

	/**
	 * Starts with empty lists, zero-length bonded arrays and bonded set to 1. Per-radio bonded
	 * setters need setBondedArrayLen or queryDb to size the arrays first; otherwise every radio
	 * slot is out of range.
	 */
	public NodeRadioConfig2()
			
	{
		unbondedRadioChan = new ArrayList<String>();
		unbondedRadioMode = new ArrayList<String>();
		unbondedRadioChanBW = new ArrayList<String>();
		exitNodeListChannelAlloc = new ArrayList<String>();
		nodeListChannelAlloc = new ArrayList<String>();

		primaryNodeChannelAlloc = 0;
		synthesisLevel = 0;
		setBondedArrayLen((byte) 0);
		bonded = 1;
		periodicity = 0;
		impExpFlag = 0;
		caRecoveryEnable = 0;

		chgStatus = 0;

		// Marks the chgStatus bean property transient, so bean encoders that honor that attribute,
		// such as java.beans.XMLEncoder, leave the dirty bits out. An IntrospectionException only
		// prints a trace, and construction carries on.
		try
		{
			BeanInfo info = Introspector.getBeanInfo(getClass());
			PropertyDescriptor pd[] = info.getPropertyDescriptors();
			for (int i = 0; i < pd.length; i++)
			{
				PropertyDescriptor p = pd[i];

				if (p.getName().equals("chgStatus"))
				{
					p.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException ie)
		{
			ie.printStackTrace();
		}
	}
	
	/**
	 * Replaces all three bonded arrays with new zero-filled ones, discarding earlier channels,
	 * modes and bandwidths, and does not touch chgStatus; a negative argument makes the allocation
	 * throw NegativeArraySizeException.
	 */
	public void setBondedArrayLen(byte numRadio)
	{
		bondedRadioChan = new short[numRadio];
		bondedRadioMode = new short[numRadio];
		bondedRadioChanBW = new short[numRadio];
	}
	
	/**
	 * Reports the channel array length, which the mode and bandwidth arrays are expected to share.
	 */
	public byte getBondedArrayLen()
	{
		return (byte)bondedRadioChan.length;
	}
	
	public byte getBonded()
	{
		return bonded;
	}

	public void setBonded(byte bonded)
	{
		setBonded(bonded, false);
	}

	/**
	 * With write true the value is stored without marking it dirty. Otherwise a change to 1 sets
	 * bit 0 and a change to any other value sets bit 1; for example, going from 1 to 0 does
	 * chgStatus |= 2. Setting the same value does nothing.
	 */
	public void setBonded(byte bonded, boolean write)
	{
		if (this.bonded != bonded)
		{
			this.bonded = bonded;
			
			if (!write)
			{
				if (bonded == 1)
					chgStatus |= 1;
				else
					chgStatus |= 2;
			}
		}
	}
	
	/**
	 * NodeSysConfig.getRadioNumGivenRadioIfIndex maps the interface index to an array slot; a slot
	 * outside the bonded arrays throws ArrayIndexOutOfBoundsException.
	 */
	public short getBondedRadioChan(byte radioIfIndex)
	{
		return bondedRadioChan[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)];
	}

	public short getBondedRadioBW(byte radioIfIndex)
	{
		return bondedRadioChanBW[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)];
	}
	
	/**
	 * Channel and mode are compared and stored separately, and each marks bit 0 on change unless
	 * write is set. Without write, the bandwidth is then derived from the new mode and channel;
	 * for example, mode 4 with channel 6 gives 10. With write, as during parsing, the bandwidth is
	 * left to a separate setBondedRadioBw call.
	 */
	public void setBondedRadioChanMode(byte radioIfIndex, short bondedRadioChan, short bondedRadioMode, boolean write)
	{
		if (this.bondedRadioChan[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)] != bondedRadioChan)
		{
			this.bondedRadioChan[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)] = bondedRadioChan;
			if (!write)
				chgStatus |= 1;
		}
		if (this.bondedRadioMode[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)] != bondedRadioMode)
		{
			this.bondedRadioMode[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)] = bondedRadioMode;
			if (!write)
				chgStatus |= 1;
		}
		
		if (!write)
			setBondedRadioBw(radioIfIndex, (short)getChannelBandWidth(bondedRadioMode, bondedRadioChan), write);
	}
	
	public void setBondedRadioChanMode(byte radioIfIndex, short bondedRadioChan, short bondedRadioMode)
	{
		setBondedRadioChanMode(radioIfIndex, bondedRadioChan, bondedRadioMode, false);
	}

	public void setBondedRadioBw(byte radioIfIndex, short bondedRadioChanBW)
	{
		setBondedRadioBw(radioIfIndex, bondedRadioChanBW, false);
	}
	/**
	 * Stores the bandwidth in the slot for the given interface index, marking bit 0 only on a real
	 * change and only when write is false.
	 */
	public void setBondedRadioBw(byte radioIfIndex, short bondedRadioChanBW, boolean write)
	{
		if (this.bondedRadioChanBW[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)] != bondedRadioChanBW)
		{
			this.bondedRadioChanBW[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)] = bondedRadioChanBW;
			if (!write)
				chgStatus |= 1;
		}
	}
	
	/**
	 * Maps a channel type and channel number to a bandwidth value; any type not listed, and type
	 * 0, gives the starting 20.
	 */
	public static byte getChannelBandWidth(short channelType, short channelNumber)
	{
		int defaultBandWidth = 20;
		
		switch (channelType)
		{
			case 0:
				defaultBandWidth = 20;
				break;
			case 1:
			case 2:
			case 5:
			case 6:
				defaultBandWidth = 20;
				break;
			case 3:
			case 11:
				// For types 3 and 11, channels below 11 or exactly 18 give 5, channels 11 to 15
				// and 19 to 22 give 10, and 16 to 17 and 23 to 27 give 20. Any other channel, such
				// as 30, keeps the starting 20.
				if ((channelNumber < 11) || (channelNumber == 18))
					defaultBandWidth = 5;
				else if (((channelNumber >= 11) && (channelNumber < 16)) || ((channelNumber >= 19) && (channelNumber < 23)))
					defaultBandWidth = 10;
				else if (((channelNumber >= 16) && (channelNumber < 18)) || ((channelNumber >= 23) && (channelNumber < 28)))
					defaultBandWidth = 20;
				break;
			// For type 4, channels below 5 (negatives included) give 5, channels 5 to 8 give 10,
			// and 9 or above give 20.
			case 4:
				if (channelNumber < 5)
					defaultBandWidth = 5;
				else if (channelNumber < 9)
					defaultBandWidth = 10;
				else if (channelNumber < 11)
					defaultBandWidth = 20;
				break;
			case 7:
			case 8:
			case 9:
			case 10:
			case 12:
			case 13:
				defaultBandWidth = 40;
				break;
			default:
				defaultBandWidth = 20;
				break;
		}
		// The narrowing cast keeps the value, because every path yields 5, 10, 20 or 40.
		return (byte)defaultBandWidth;
	}
	
	public short getBondedRadioMode(byte radioIfIndex)
	{
		return bondedRadioMode[NodeSysConfig.getRadioNumGivenRadioIfIndex(radioIfIndex)];
	}
	
	public byte getNumUnbondedRadioChan()
	{
		return (byte) unbondedRadioChan.size();
	}

	public ArrayList<String> getUnbondedRadioChan()
	{
		return unbondedRadioChan;
	}

	public ArrayList<String> getUnbondedRadioChanBW()
	{
		return unbondedRadioChanBW;
	}

	/**
	 * Lists are compared by ArrayList hashCode, which is computed from the elements, so a list
	 * with the same strings in the same order counts as unchanged and the old reference stays. A
	 * changed list is stored by reference, so later edits by the caller show through. Each change
	 * marks bit 1 unless write is set.
	 */
	public void setUnbondedRadioChanMode(ArrayList<String> unbondedRadioChan, ArrayList<String> unbondedRadioMode, boolean write)
	{
		if (this.unbondedRadioChan.hashCode() != unbondedRadioChan.hashCode())
		{
			this.unbondedRadioChan = unbondedRadioChan;
			if (!write)
				chgStatus |= 2;
		}

		if (this.unbondedRadioMode.hashCode() != unbondedRadioMode.hashCode())
		{
			this.unbondedRadioMode = unbondedRadioMode;
			if (!write)
				chgStatus |= 2;
		}
		
		// Bandwidths are always recomputed from the passed lists, even when neither changed. The
		// mode list needs at least as many entries as the channel list, and every entry must parse
		// as a short, or an exception escapes.
		setUnbondedRadioChanBW(getUnbondedRadioChan(unbondedRadioChan, unbondedRadioMode), write);
	}

	/**
	 * Uses the same content-hash comparison as the channel and mode lists and marks bit 1 on
	 * change unless write is set.
	 */
	public void setUnbondedRadioChanBW(ArrayList<String> unbondedRadioChanBW, boolean write)
	{
		if (this.unbondedRadioChanBW.hashCode() != unbondedRadioChanBW.hashCode())
		{
			this.unbondedRadioChanBW = unbondedRadioChanBW;
			if (!write)
				chgStatus |= 2;
		}
	}
	
	
	public void setUnbondedRadioChanMode(ArrayList<String> unbondedRadioChan, ArrayList<String> unbondedRadioMode)
	{
		setUnbondedRadioChanMode(unbondedRadioChan, unbondedRadioMode, false);
	}

	public ArrayList<String> getUnbondedRadioMode()
	{
		return unbondedRadioMode;
	}

	public short getUnbondedRadioChan(int index)
	{
		return Short.parseShort(unbondedRadioChan.get(index));
	}

	public short getUnbondedRadioChanBW(int index)
	{
		return Short.parseShort(unbondedRadioChanBW.get(index));
	}

	/**
	 * Builds a new list with one bandwidth string per channel from the aligned channel and mode
	 * lists; for example, channels ["12","3"] with modes ["3","4"] give ["10","5"]. It reads and
	 * changes no field.
	 */
	public ArrayList<String> getUnbondedRadioChan(ArrayList<String> unbondedRadioChan, ArrayList<String> unbondedRadioMode)
	{
		ArrayList<String> unbondedRadioChanBW = new ArrayList<>();
		
		for (int i = 0; i < unbondedRadioChan.size(); i++)
		{
			unbondedRadioChanBW.add(i, getChannelBandWidth(Short.parseShort(unbondedRadioMode.get(i)), Short.parseShort(unbondedRadioChan.get(i))) + "");
		}
		return unbondedRadioChanBW;
	}

	public short getUnbondedRadioMode(int index)
	{
		return Short.parseShort(unbondedRadioMode.get(index));
	}

	public int getPrimaryNodeChannelAlloc()
	{
		return primaryNodeChannelAlloc;
	}

	public void setPrimaryNodeChannelAlloc(int primaryNodeChannelAlloc)
	{
		setPrimaryNodeChannelAlloc(primaryNodeChannelAlloc, false);
	}
	
	/**
	 * Primary allocation, periodicity and synthesis level all belong to the allocation group, so
	 * each marks bit 1 on change unless write is set.
	 */
	public void setPrimaryNodeChannelAlloc(int primaryNodeChannelAlloc, boolean write)
	{
		if (this.primaryNodeChannelAlloc != primaryNodeChannelAlloc)
		{
			this.primaryNodeChannelAlloc = primaryNodeChannelAlloc;
			if (!write)
				chgStatus |= 2;
		}
	}

	public int getPeriodicity()
	{
		return periodicity;
	}

	public void setPeriodicity(int periodicity)
	{
		setPeriodicity(periodicity, false);
	}
	
	public void setPeriodicity(int periodicity, boolean write)
	{
		if (this.periodicity != periodicity)
		{
			this.periodicity = periodicity;
			if (!write)
				chgStatus |= 2;
		}
	}

	/**
	 * The size is narrowed to byte for the TLV loops, so a list longer than 127 entries reads as
	 * negative.
	 */
	public byte getNumNodesChannelAlloc()
	{
		return (byte) nodeListChannelAlloc.size();
	}

	public ArrayList<String> getNodeListChannelAlloc()
	{
		return nodeListChannelAlloc;
	}

	/**
	 * Compares by content hash and marks bit 1 on change unless write is set;
	 * setNodeListChannelAlloc below swaps the list in with no dirty tracking.
	 */
	public void applyNodeListChannelAlloc(ArrayList<String> nodeListChannelAlloc, boolean write)
	{
		if (this.nodeListChannelAlloc.hashCode() != nodeListChannelAlloc.hashCode())
		{
			this.nodeListChannelAlloc = nodeListChannelAlloc;
			if (!write)
				chgStatus |= 2;
		}
	}
	
	public void applyNodeListChannelAlloc(ArrayList<String> nodeListChannelAlloc)
	{
		applyNodeListChannelAlloc(nodeListChannelAlloc, false);
	}
	public void setNodeListChannelAlloc(ArrayList<String> nodeListChannelAlloc)
	{
		this.nodeListChannelAlloc = nodeListChannelAlloc;
	}
	
	public int getNodeChannelAlloc(int index)
	{
		return Integer.parseInt(nodeListChannelAlloc.get(index));
	}

	public byte getNumExitNodesChannelAlloc()
	{
		return (byte) exitNodeListChannelAlloc.size();
	}

	public ArrayList<String> getExitNodeListChannelAlloc()
	{
		return exitNodeListChannelAlloc;
	}

	/**
	 * Same pattern for exit nodes: content-hash comparison, reference stored, bit 1 marked unless
	 * write is set; setExitNodeListChannelAlloc bypasses the tracking.
	 */
	public void applyExitNodeListChannelAlloc(ArrayList<String> exitNodeListChannelAlloc, boolean write)
	{
		if (this.exitNodeListChannelAlloc.hashCode() != exitNodeListChannelAlloc.hashCode())
		{
			this.exitNodeListChannelAlloc = exitNodeListChannelAlloc;

			if (!write)
				chgStatus |= 2;
		}
	}
	
	public void applyExitNodeListChannelAlloc(ArrayList<String> exitNodeListChannelAlloc)
	{
		applyExitNodeListChannelAlloc(exitNodeListChannelAlloc, false);
	}
	
	public void setExitNodeListChannelAlloc(ArrayList<String> exitNodeListChannelAlloc)
	{
		this.exitNodeListChannelAlloc = exitNodeListChannelAlloc;
	}
	
	public int getExitNodeChannelAlloc(int index)
	{
		return Integer.parseInt(exitNodeListChannelAlloc.get(index));
	}

	public byte getSynthesisLevel()
	{
		return synthesisLevel;
	}

	public void setSynthesisLevel(byte synthesisLevel)
	{
		setSynthesisLevel(synthesisLevel, false);
	}
	
	public void setSynthesisLevel(byte synthesisLevel, boolean write)
	{
		if (this.synthesisLevel != synthesisLevel)
		{
			this.synthesisLevel = synthesisLevel;
			if (!write)
				chgStatus |= 2;
		}
	}

	public byte getCaRecoveryEnable()
	{
		return caRecoveryEnable;
	}

	public void setCaRecoveryEnable(byte caRecoveryEnable)
	{
		setCaRecoveryEnable(caRecoveryEnable, false);
	}
	
	/**
	 * CA recovery has its own bit 3 (value 8). Changing only it sends the header plus the CA
	 * recovery sub-TLV, and updates only bonded, caRecoveryEnable and dateTime.
	 */
	public void setCaRecoveryEnable(byte caRecoveryEnable, boolean write)
	{
		if (this.caRecoveryEnable != caRecoveryEnable)
		{
			this.caRecoveryEnable = caRecoveryEnable;
			if (!write)
				chgStatus |= 8;
		}
	}

	/*
	 * This is a transient member variable. This indicates which sub-tlvs have changed. Bit 0 - bonded radio sub-tlvs. Bit 1 - ca related sub-tlvs.
	 * Bit 2 - import/export flag. Bit 3 - CA recovery enable
	 */
	public int getChgStatus()
	{
		return chgStatus;
	}

	/**
	 * Overwrites every bit at once; passing 0 drops all pending changes, so createTlvs then sends
	 * nothing in its getGs() 1 branch and updateDb does nothing.
	 */
	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}

	/**
	 * Removes every row for the node; an SQL error is logged and rethrown as NmsException with the
	 * cause attached.
	 */
	public void deleteFromDb(Connection conn, int nodeIpAddr) throws NmsException
	{
		PreparedStatement ps;

		try
		{
			ps = conn.prepareStatement("delete from RadioConfig2 where nodeIpAddr = ?");
			ps.setInt(1, nodeIpAddr);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e)
		{
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Deleting first keeps a single row per node. Placeholders 1 to 10 carry the scalars and
	 * counts, while the list columns and bonded arrays are written inline as SQL array literals
	 * built by DbUtils. The exit-node list goes into newNodeListChannelAlloc and its size into
	 * numNewNodeListChannelAlloc, which is where queryDb reads them back.
	 */
	public void insertIntoDb(Connection conn, int nodeIpAddr) throws NmsException
	{
		PreparedStatement ps;

		try
		{
			deleteFromDb(conn, nodeIpAddr);
			
			ps = conn.prepareStatement("insert into RadioConfig2 (" + "nodeIpAddr," + " bonded," + " periodicity," + " primaryNodeChannelAlloc,"
					+ " synthesisLevel," + " numNodeListChannelAlloc," + " numNewNodeListChannelAlloc," + " numUnbondedRadioChan,"
					+ " numBondedRadioChan," + " caRecoveryEnable," + " nodeListChannelAlloc," + " newNodeListChannelAlloc," + " unbondedRadioMode,"
					+ " unbondedRadioChan," + " unbondedRadioChanBW," + " bondedRadioMode, "  + " bondedRadioChan, "  + " bondedRadioChanBW " + " ) values " + "(?, ?, ?, ?, ?, ?,"
					+ " ?, ?, ?, ?, " + DbUtils.objectToSqlArray(nodeListChannelAlloc.toArray()) + ","
					+ DbUtils.objectToSqlArray(exitNodeListChannelAlloc.toArray()) + "," + DbUtils.objectToSqlArray(unbondedRadioMode.toArray())
					+ "," + DbUtils.objectToSqlArray(unbondedRadioChan.toArray()) + "," + DbUtils.objectToSqlArray(unbondedRadioChanBW.toArray())+ "," + DbUtils.shortToSqlArray(bondedRadioMode) + ","
					+ DbUtils.shortToSqlArray(bondedRadioChan) + "," + DbUtils.shortToSqlArray(bondedRadioChanBW)+ ");");

			// Parameters follow the column order, from nodeIpAddr at 1 to caRecoveryEnable at 10,
			// and the byte fields are widened to short.
			ps.setInt(1, nodeIpAddr);
			ps.setShort(2, bonded);
			ps.setInt(3, periodicity);
			ps.setInt(4, primaryNodeChannelAlloc);
			ps.setShort(5, synthesisLevel);
			ps.setShort(6, (short) nodeListChannelAlloc.size());
			ps.setShort(7, (short) exitNodeListChannelAlloc.size());
			ps.setShort(8, (short) unbondedRadioChan.size());
			ps.setShort(9, (short) bondedRadioChan.length);
			ps.setShort(10, caRecoveryEnable);

			ps.executeUpdate();
			ps.close();
		} catch (Exception e)
		{
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Runs only when some bit is set, and then writes only the column groups whose bits are set.
	 * bonded is always included because setBonded can mark either group. chgStatus is not cleared
	 * here. For example, chgStatus 9 updates bonded, the four bonded columns, caRecoveryEnable and
	 * dateTime, while bit 2 alone updates only bonded and dateTime.
	 */
	public void updateDb(Connection conn, int nodeIpAddr) throws NmsException
	{
		PreparedStatement ps;

		try
		{
			if (chgStatus != 0)
			{
				StringBuffer sqlQuery = new StringBuffer("update RadioConfig2 set");
				sqlQuery.append(" bonded =  " + bonded + ",");
				
				// Every clause ends in a comma, so the closing dateTime clause completes the
				// column list whichever groups were added.
				if ((chgStatus & 1) != 0)
				{
					sqlQuery.append(" bondedRadioMode =  " + DbUtils.shortToSqlArray(bondedRadioMode) + ",");
					sqlQuery.append(" bondedRadioChan =  " + DbUtils.shortToSqlArray(bondedRadioChan) + ",");
					sqlQuery.append(" bondedRadioChanBW = " + DbUtils.shortToSqlArray(bondedRadioChanBW) + ",");
					sqlQuery.append(" numBondedRadioChan =  " + ((short)bondedRadioChan.length) + ",");
				}

				if ((chgStatus & 2) != 0)
				{
					sqlQuery.append(" primaryNodeChannelAlloc =  " + primaryNodeChannelAlloc + ",");
					sqlQuery.append(" periodicity = " + periodicity + ",");
					sqlQuery.append(" synthesisLevel =  " + synthesisLevel + ",");
					sqlQuery.append(" numNodeListChannelAlloc =  " + (short)nodeListChannelAlloc.size() + ",");
					sqlQuery.append(" nodeListChannelAlloc =  " + DbUtils.objectToSqlArray(nodeListChannelAlloc.toArray()) + ",");
					sqlQuery.append(" numNewNodeListChannelAlloc =  " + (short)exitNodeListChannelAlloc.size() + ",");
					sqlQuery.append(" newNodeListChannelAlloc =  " + DbUtils.objectToSqlArray(exitNodeListChannelAlloc.toArray()) + ",");
					sqlQuery.append(" numUnbondedRadioChan =  " + (short)unbondedRadioChan.size() + ",");
					sqlQuery.append(" unbondedRadioMode =  " + DbUtils.objectToSqlArray(unbondedRadioMode.toArray()) + ",");
					sqlQuery.append(" unbondedRadioChan =  " + DbUtils.objectToSqlArray(unbondedRadioChan.toArray()) + ",");
					sqlQuery.append(" unbondedRadioChanBW =  " + DbUtils.objectToSqlArray(unbondedRadioChanBW.toArray()) + ",");
				}
				if ((chgStatus & 8) != 0)
				{
					sqlQuery.append(" caRecoveryEnable =  " + caRecoveryEnable + ",");
				}
				
				sqlQuery.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr);

				ps = conn.prepareStatement(sqlQuery.toString());

				// dateTime is the only placeholder and gets the current time; the node address is
				// written directly into the where clause.
				ps.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				ps.executeUpdate();
				ps.close();
			}

		} catch (Exception e)
		{
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void queryDb(Connection conn, int nodeIpAddr, int seqNum) throws NmsException
	{
		queryDb(conn, nodeIpAddr, seqNum, 0);
	}
	
	/**
	 * Loads the node's row. The count columns decide how many elements are read from each array
	 * column: PostgreSQL reads them with getArray, other databases through string parsing in
	 * DbUtils. Below awmTlvVersion 6, including the 0 passed by the three-argument form, the
	 * bandwidth columns are skipped and zero bandwidths of the same lengths are filled in. With no
	 * row the fields keep their values; with several rows the last one wins.
	 */
	public void queryDb(Connection conn, int nodeIpAddr, int seqNum, int awmTlvVersion) throws NmsException
	{
		ResultSet rs;
		PreparedStatement ps;

		try
		{
			ps = conn.prepareStatement("select " + "bonded," + " primaryNodeChannelAlloc," + " synthesisLevel,"
					+ " numBondedRadioChan," + " numUnbondedRadioChan," + " numNodeListChannelAlloc,"
					+ " numNewNodeListChannelAlloc," + " periodicity," + " caRecoveryEnable," + " nodeListChannelAlloc,"
					+ " newNodeListChannelAlloc," + " unbondedRadioMode," + " unbondedRadioChan," + " unbondedRadioChanBW, " + " bondedRadioMode, "
					+ " bondedRadioChan, " + " bondedRadioChanBW "  + " from RadioConfig2 where nodeIpAddr = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			ps.setInt(1, nodeIpAddr);

			int[] intArr;
			short[] shortArr;

			rs = ps.executeQuery();

			while (rs.next())
			{
				bonded=(byte) rs.getShort("bonded");

				primaryNodeChannelAlloc = rs.getInt("primaryNodeChannelAlloc");

				synthesisLevel = (byte) rs.getShort("synthesisLevel");

				// Counts are narrowed to byte, so they must stay between 0 and 127 for the loops
				// and array sizes below.
				byte numBondedRadioChan=(byte) rs.getShort("numBondedRadioChan");

				byte numUnbondedRadioChan=(byte) rs.getShort("numUnbondedRadioChan");

				byte numNodesChannelAlloc=(byte) rs.getShort("numNodeListChannelAlloc");

				periodicity = rs.getInt("periodicity");
				
				caRecoveryEnable = (byte) rs.getShort("caRecoveryEnable");

				if (DbConnectionMgr.isPostgreSql()) // check for postgresql
				{
					intArr = DbUtils.sqlArrayToInt(rs.getArray("nodeListChannelAlloc"), numNodesChannelAlloc);
				} else
				{
					intArr = DbUtils.sqlStringArrayToInt(rs.getString("nodeListChannelAlloc"), numNodesChannelAlloc);
				}
				// Lists are cleared in place rather than replaced, so any reference held to the
				// current list object sees the new contents.
				nodeListChannelAlloc.clear();
				for (int i = 0; i < numNodesChannelAlloc; i++)
				{ 
				nodeListChannelAlloc.add("" + intArr[i]);
				}

				byte numExitNodesChannelAlloc=(byte) rs.getShort("numNewNodeListChannelAlloc");

				if (DbConnectionMgr.isPostgreSql()) // check for postgresql
				{
					intArr = DbUtils.sqlArrayToInt(rs.getArray("newNodeListChannelAlloc"), numExitNodesChannelAlloc);
				} else
				{
					intArr = DbUtils.sqlStringArrayToInt(rs.getString("newNodeListChannelAlloc"), numExitNodesChannelAlloc);
				}
				exitNodeListChannelAlloc.clear();
				
				for (int i = 0; i < numExitNodesChannelAlloc; i++)
				{ 
				exitNodeListChannelAlloc.add("" + intArr[i]);
				}

				// shortArr holds the modes and shortArr1 the channels; both are appended in one
				// loop below, so the unbonded lists stay aligned.
				if (DbConnectionMgr.isPostgreSql()) // check for postgresql
				{
					shortArr = DbUtils.sqlArrayToShort(rs.getArray("unbondedRadioMode"), numUnbondedRadioChan);
				} else
				{
					shortArr = DbUtils.sqlStringArrayToShort(rs.getString("unbondedRadioMode"), numUnbondedRadioChan);
				}
				
				short[] shortArr1;
				
				if (DbConnectionMgr.isPostgreSql()) // check for postgresql
				{
					shortArr1 = DbUtils.sqlArrayToShort(rs.getArray("unbondedRadioChan"), numUnbondedRadioChan);
				} else
				{
					shortArr1 = DbUtils.sqlStringArrayToShort(rs.getString("unbondedRadioChan"), numUnbondedRadioChan);
				}
				
				unbondedRadioChan.clear();
				unbondedRadioMode.clear();
				for (int i = 0; i < numUnbondedRadioChan; i++)
				{ 
					unbondedRadioChan.add("" + shortArr1[i]);
					unbondedRadioMode.add("" + shortArr[i]);
				}

				// The bonded arrays are replaced whole, so their length becomes numBondedRadioChan
				// whatever earlier setBondedArrayLen calls set.
				if (DbConnectionMgr.isPostgreSql()) // check for postgresql
				{
					bondedRadioChan = DbUtils.sqlArrayToShort(rs.getArray("bondedRadioChan"), numBondedRadioChan);
					bondedRadioMode = DbUtils.sqlArrayToShort(rs.getArray("bondedRadioMode"), numBondedRadioChan);
				} else
				{
					bondedRadioChan = DbUtils.sqlStringArrayToShort(rs.getString("bondedRadioChan"), numBondedRadioChan);
					bondedRadioMode = DbUtils.sqlStringArrayToShort(rs.getString("bondedRadioMode"), numBondedRadioChan);
				}
				
				if (awmTlvVersion >= 6){
					if (DbConnectionMgr.isPostgreSql()) // check for postgresql
					{
						shortArr = DbUtils.sqlArrayToShort(rs.getArray("unbondedRadioChanBW"), numUnbondedRadioChan);
					} else
					{
						shortArr = DbUtils.sqlStringArrayToShort(rs.getString("unbondedRadioChanBW"), numUnbondedRadioChan);
					}
					unbondedRadioChanBW.clear();
					for (int i = 0; i < numUnbondedRadioChan; i++)
					{ 
						unbondedRadioChanBW.add("" + shortArr[i]);
					}
					if (DbConnectionMgr.isPostgreSql()) // check for postgresql
					{
						bondedRadioChanBW = DbUtils.sqlArrayToShort(rs.getArray("bondedRadioChanBW"), numBondedRadioChan);
					} else
					{
						bondedRadioChanBW = DbUtils.sqlStringArrayToShort(rs.getString("bondedRadioChanBW"), numBondedRadioChan);
					}
				}else
				{
					// Zero stands in for the bandwidth on older versions, matching the "0" that
					// parseTlvs adds for pre-6 senders.
					unbondedRadioChanBW.clear();
					for (int i = 0; i < numUnbondedRadioChan; i++)
					{ 
						unbondedRadioChanBW.add("0");
					} 
					bondedRadioChanBW = new short[numBondedRadioChan];
				}
			}

			rs.close();
			ps.close(); 
		} catch (Exception e)
		{
			Debug.error(e);
			e.printStackTrace();
			throw new NmsException(e.getMessage(), e);
		}
	}

	/**
	 * Appends sub-TLV entries to tlvValues and writes them into the buffer described by tlvCreate.
	 * tlvValues must arrive empty, because entries are addressed by numTlvs from 0. With getGs() 1
	 * it sends only the groups marked in chgStatus. With getGs() 0 and getSc().getNodeRadioConfig2
	 * set, it sends just the header and clears chgStatus; other getGs() values write nothing. It
	 * returns false only when TlvInsert fails, and any exception becomes an NmsException carrying
	 * only the message.
	 */
	public boolean createTlvs(int nodeIpAddr, ArrayList<InsertTlvStruct> tlvValues, TlvCreate tlvCreate, Connection conn)
			throws NmsException
	{
		short numTlvs = 0;
		try
		{
			if (tlvCreate.getGs() == 1)
			{
				if (getChgStatus() != 0)
				{
					SetLogManager.info("radio config2 changed on " + nodeIpAddr);
					
					// Entry 0 is the header with value type 0; its length is filled in once the
					// final count is known.
					tlvValues.add(new InsertTlvStruct());
					tlvValues.get(numTlvs).setTlvType(2752512);
					tlvValues.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;

					// A spare entry is always kept at the end, so tlvValues.get(numTlvs) exists
					// before it is filled. The last spare stays unfilled and is left out because
					// numTlvs, not the list size, is passed to TlvInsert.
					tlvValues.add(new InsertTlvStruct());

					if ((getChgStatus() & 1) != 0)
					{
						SetLogManager.info("bonded params changed on " + nodeIpAddr);
						// For each radio number i the order is: interface index (mapped back with
						// getRadioIfIndexGivenRadioNum), bandwidth for version 6 or later, mode,
						// then channel. For example, two radios at version 6 with only bit 0 set
						// give 1 header, 2 × 4 entries and 1 bonded flag, 10 in all.
						for (byte i = 0; i < getBondedArrayLen(); i++)
						{
							tlvValues.get(numTlvs).setTlvType(2754816);
							tlvValues.get(numTlvs).setTlvValueType((byte) 3);
							tlvValues.get(numTlvs).setBTlvValue(NodeSysConfig.getRadioIfIndexGivenRadioNum(i));
							numTlvs++;
							tlvValues.add(new InsertTlvStruct());
							
							if (tlvCreate.getSc().getOc().getTlvVersion() >= 6)
							{
								tlvValues.get(numTlvs).setTlvType(2755840);
								tlvValues.get(numTlvs).setTlvValueType((byte) 2);
								tlvValues.get(numTlvs).setSTlvValue(getBondedRadioBW(NodeSysConfig.getRadioIfIndexGivenRadioNum(i)));
								numTlvs++;
								tlvValues.add(new InsertTlvStruct());
							}

							tlvValues.get(numTlvs).setTlvType(2753024);
							tlvValues.get(numTlvs).setTlvValueType((byte) 2);
							tlvValues.get(numTlvs).setSTlvValue(getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(i)));
							numTlvs++;

							tlvValues.add(new InsertTlvStruct());

							tlvValues.get(numTlvs).setTlvType(2752768);
							tlvValues.get(numTlvs).setTlvValueType((byte) 2);
							tlvValues.get(numTlvs).setSTlvValue(getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(i)));
							numTlvs++;

							tlvValues.add(new InsertTlvStruct());
						}
						
						
					}

					// if the CA related params changed then write the CA sub-TLVs

					if ((getChgStatus() & 2) != 0)
					{
						SetLogManager.info("channel alloc changed on " + nodeIpAddr);
						
						// For each unbonded entry the order is bandwidth (version 6 or later),
						// mode, then channel, read by position from the aligned lists.
						for (byte i = 0; i < getNumUnbondedRadioChan(); i++)
						{
							if (tlvCreate.getSc().getOc().getTlvVersion() >= 6)
							{
								tlvValues.get(numTlvs).setTlvType(2756096);
								tlvValues.get(numTlvs).setTlvValueType((byte) 2);
								tlvValues.get(numTlvs).setSTlvValue(getUnbondedRadioChanBW(i));
								numTlvs++;
								tlvValues.add(new InsertTlvStruct());
							}
							
							tlvValues.get(numTlvs).setTlvType(2753536);
							tlvValues.get(numTlvs).setTlvValueType((byte) 2);
							tlvValues.get(numTlvs).setSTlvValue(getUnbondedRadioMode(i));
							numTlvs++;

							tlvValues.add(new InsertTlvStruct());

							tlvValues.get(numTlvs).setTlvType(2753280);
							tlvValues.get(numTlvs).setTlvValueType((byte) 2);
							tlvValues.get(numTlvs).setSTlvValue(getUnbondedRadioChan(i));
							numTlvs++;

							tlvValues.add(new InsertTlvStruct());
						}

						for (byte i = 0; i < getNumExitNodesChannelAlloc(); i++)
						{
							tlvValues.get(numTlvs).setTlvType(2754048);
							tlvValues.get(numTlvs).setTlvValueType((byte) 1);
							tlvValues.get(numTlvs).setITlvValue(getExitNodeChannelAlloc(i));
							numTlvs++;
							tlvValues.add(new InsertTlvStruct());
						}

						// The node allocation list is sent only at version 8 or later, and only
						// when NodeSysConfig.checkTlvVersionAndNodeType returns 3 for that version
						// and product id.
						if(tlvCreate.getSc().getOc().getTlvVersion() >= 8)
						{
							if (NodeSysConfig.checkTlvVersionAndNodeType(tlvCreate.getSc().getOc().getTlvVersion(), tlvCreate.getSc().getOc().getTlvProdId()) == 3)
							{
					for (byte i = 0; i < getNumNodesChannelAlloc(); i++)
					{
						tlvValues.get(numTlvs).setTlvType(2756352);
						tlvValues.get(numTlvs).setTlvValueType((byte) 1);
						tlvValues.get(numTlvs).setITlvValue(getNodeChannelAlloc(i));
						numTlvs++;
						tlvValues.add(new InsertTlvStruct());
					}
					
							}
						}

						// Synthesis level, primary allocation and periodicity are always sent with
						// the allocation group, whether or not each one changed.
						tlvValues.get(numTlvs).setTlvType(2754304);
						tlvValues.get(numTlvs).setTlvValueType((byte) 3);
						tlvValues.get(numTlvs).setBTlvValue(getSynthesisLevel());
						numTlvs++;
						tlvValues.add(new InsertTlvStruct());

						tlvValues.get(numTlvs).setTlvType(2753792);
						tlvValues.get(numTlvs).setTlvValueType((byte) 1);
						tlvValues.get(numTlvs).setITlvValue(getPrimaryNodeChannelAlloc());
						numTlvs++;
						tlvValues.add(new InsertTlvStruct());

						tlvValues.get(numTlvs).setTlvType(2755072);
						tlvValues.get(numTlvs).setTlvValueType((byte) 1);
						tlvValues.get(numTlvs).setITlvValue(getPeriodicity());
						numTlvs++;
						tlvValues.add(new InsertTlvStruct());

					}
					
					// The bonded flag goes out with either group, matching setBonded, which can
					// mark bit 0 or bit 1.
					if ((getChgStatus() & 2) != 0 || (getChgStatus() & 1) != 0){
						tlvValues.get(numTlvs).setTlvType(2754560);
						tlvValues.get(numTlvs).setTlvValueType((byte) 3);
						tlvValues.get(numTlvs).setBTlvValue(getBonded());
						numTlvs++;
						tlvValues.add(new InsertTlvStruct());
					}

					if ((getChgStatus() & 8) != 0)
					{
						tlvValues.get(numTlvs).setTlvType(2755584);
						tlvValues.get(numTlvs).setTlvValueType((byte) 3);
						tlvValues.get(numTlvs).setBTlvValue(getCaRecoveryEnable());
						numTlvs++;
						tlvValues.add(new InsertTlvStruct());
					}
					
					if ((getChgStatus() & 4) != 0)
					{
						tlvValues.get(numTlvs).setTlvType(2755328);
						tlvValues.get(numTlvs).setTlvValueType((byte) 3);
						tlvValues.get(numTlvs).setBTlvValue(getImpExpFlag());
						numTlvs++;
						// The flag is reset to 0 directly once queued, without touching chgStatus,
						// so bit 2 stays set until chgStatus is cleared.
						impExpFlag = 0;
						tlvValues.add(new InsertTlvStruct());
					}
					// The header length counts every filled entry, the header included.
					tlvValues.get(0).setTlvLen(numTlvs);

					TlvInsert tlvObj = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), tlvValues, numTlvs,
							tlvCreate.getFirstTlv());

					// On failure tlvCreate's offset and this object's chgStatus are left
					// unchanged.
					if (!tlvObj.startInsert())
					{
						NmsLogManager.getLogger().severe(
								"error inserting tlvs for mesh radio2 config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
						return false;
					}
					// The offset moves past the written TLVs, and the message length is set to
					// that offset.
					tlvCreate.setOffset(tlvObj.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());

					// Value 4 is always OR-ed into the chgStatus of getSc().getMm(). 0x40000 is
					// added as well when the bonded or allocation group changed and the same
					// version and node type check used for the node list passes.
					int mmFlag = tlvCreate.getSc().getMm().getChgStatus() | 4;

					if (((getChgStatus() & 2) != 0 || (getChgStatus() & 1) != 0) && tlvCreate.getSc().getOc().getTlvVersion() >= 8)
					{
						if (NodeSysConfig.checkTlvVersionAndNodeType(tlvCreate.getSc().getOc().getTlvVersion(), tlvCreate.getSc().getOc().getTlvProdId()) == 3)
					mmFlag = tlvCreate.getSc().getMm().getChgStatus() | 0x40000 | 4;
					}
					
					tlvCreate.getSc().getMm().setChgStatus(mmFlag);
					// chgStatus is not cleared on this branch, so updateDb sees the same bits that
					// chose the sub-TLVs.
					if (DbConnectionMgr.isUseDbFlag())
					{
						updateDb(conn, nodeIpAddr);
					}
				}

				return true;
			} else if (tlvCreate.getGs() == 0)
			{
				// No sub-TLVs follow the header here, so the block written carries no settings.
				if (tlvCreate.getSc().getNodeRadioConfig2)
				{
					tlvValues.add(new InsertTlvStruct());
					tlvValues.get(numTlvs).setTlvType(2752512);
					tlvValues.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;

					tlvValues.add(new InsertTlvStruct());
					
					tlvValues.get(0).setTlvLen(numTlvs);

					TlvInsert tlvObj = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), tlvValues, numTlvs,
							tlvCreate.getFirstTlv());

					if (!tlvObj.startInsert())
					{
						NmsLogManager.getLogger().severe(
								"error inserting tlvs for mesh radio2 config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
						return false;
					}
					tlvCreate.setOffset(tlvObj.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());

					// Clearing drops any pending changes once the header-only block is written.
					setChgStatus(0);
				}
			}
		} catch (Exception e)
		{
			throw new NmsException(e.getMessage());
		}

		return true;
	}

	/**
	 * Rebuilds the configuration from received sub-TLVs, then replaces the node's database row.
	 * The five lists are emptied first and refilled in arrival order, so their alignment depends
	 * on the sender's order. The bonded arrays are not resized and must already cover every radio
	 * named. Every setter is called with write set, so chgStatus is left as it was.
	 */
	public void parseTlvs(int nodeIpAddr, ArrayList<ExtractTlvStruct> tlvValues, TlvParser tlvObj, Connection conn) throws NmsException
	{

		byte radioNum = 0;
		
		short chan = 0 ;

		// First sub-tlv is Total tlv len
		int numInterestingTlvs = tlvObj.getNumTlvs();

		getExitNodeListChannelAlloc().clear();
		getNodeListChannelAlloc().clear();
		
		getUnbondedRadioChan().clear();
		getUnbondedRadioMode().clear();
		getUnbondedRadioChanBW().clear();
		
		for (int i = 1; i < numInterestingTlvs; i++)
		{
			switch (tlvValues.get(i).getTlvType())
			{
			// The field is assigned directly, so the setCaRecoveryEnable call after it finds no
			// difference and neither stores nor marks anything.
			case 2755584:
				caRecoveryEnable = tlvValues.get(i).getEbb().removeByte();
				NmsLogManager.getLogger().fine("CA Recovery Enable is : " + caRecoveryEnable);
				setCaRecoveryEnable(caRecoveryEnable, true);
				break;
			case 2755072:
				setPeriodicity(tlvValues.get(i).getEbb().removeInt(), true);
				NmsLogManager.getLogger().fine("periodicity is " + getPeriodicity());
				break;
			case 2754304:
				setSynthesisLevel(tlvValues.get(i).getEbb().removeByte(), true);
				NmsLogManager.getLogger().fine("synthesisLevel is " + getSynthesisLevel());
				break;
			case 2753792:
				setPrimaryNodeChannelAlloc(tlvValues.get(i).getEbb().removeInt(), true);
				NmsLogManager.getLogger().fine("primaryNodeChannelAlloc is " + getPrimaryNodeChannelAlloc());
				break;
			case 2754048:
				int chanAlloc = tlvValues.get(i).getEbb().removeInt();
				NmsLogManager.getLogger().fine("exit node ip channel alloc is " + chanAlloc);
				getExitNodeListChannelAlloc().add(chanAlloc + "");
				break;
			case 2756352:
				int chanAlloc2 = tlvValues.get(i).getEbb().removeInt();
				NmsLogManager.getLogger().fine("node ip channel alloc is " + chanAlloc2);
				getNodeListChannelAlloc().add(chanAlloc2 + "");
				break;
				
			case 2756096:
				short chanBw = tlvValues.get(i).getEbb().removeShort();
				NmsLogManager.getLogger().fine("unbonded chanbw is " + chanBw);
				getUnbondedRadioChanBW().add(chanBw + "");
				break;
				
			case 2753536:
				short value = tlvValues.get(i).getEbb().removeShort();
				NmsLogManager.getLogger().fine("unbonded mode is " + value);
				getUnbondedRadioMode().add(value + "");
				
				// Senders below version 6 send no bandwidth entry, so one "0" is added per mode to
				// keep the bandwidth list as long as the mode list.
				if(tlvObj.getSc().getOc().getTlvVersion() < 6)
				{
					getUnbondedRadioChanBW().add("0");
				}
				break;
			case 2753280:
				value = tlvValues.get(i).getEbb().removeShort();
				NmsLogManager.getLogger().fine("unbonded chan is " + value);
				getUnbondedRadioChan().add(value + "");
				break;

			case 2754560:
				setBonded(tlvValues.get(i).getEbb().removeByte(),true);
				NmsLogManager.getLogger().fine("bonded is " + getBonded());
				break;

				
			// radioNum holds the interface index for every later bonded mode and bandwidth entry
			// until the next index arrives.
			case 2754816:
				radioNum = tlvValues.get(i).getEbb().removeByte();
				NmsLogManager.getLogger().fine("ifIndex is " + radioNum);
				break;
				
			// The channel is only held in chan here; it is stored when the next mode entry
			// arrives.
			case 2752768:
				chan = tlvValues.get(i).getEbb().removeShort();
				NmsLogManager.getLogger().fine("bonded chan is " + chan);
				
				break;
				
			// Stores the most recently read channel together with this mode in radioNum's slot.
			// Because write is set, no bandwidth is derived, so the bandwidth comes only from its
			// own sub-TLV or stays as it was.
			case 2753024:
				short mode = tlvValues.get(i).getEbb().removeShort();
				NmsLogManager.getLogger().fine("bonded mode is " + mode);
				setBondedRadioChanMode(radioNum, chan, mode, true);
				
				break;

			case 2755840:
				short bw = tlvValues.get(i).getEbb().removeShort();
				NmsLogManager.getLogger().fine("bonded chanbw is " + bw);
				setBondedRadioBw(radioNum, bw, true);
				break;
				
			default:
				NmsLogManager.getLogger().severe("unknown sub-type in NODE_RADIO2_CFG_TLV");
			}
		}
		
		// insertIntoDb deletes and rewrites the whole row, so every field is persisted, changed or
		// not.
		if (DbConnectionMgr.isUseDbFlag())
		{
			insertIntoDb(conn, nodeIpAddr);
		}

	}

	public short[] getBondedRadioChanBW() {
		return bondedRadioChanBW;
	}

	public void setBondedRadioChanBW(short[] bondedRadioChanBW) {
		this.bondedRadioChanBW = bondedRadioChanBW;
	}

	public short[] getBondedRadioChan() {
		return bondedRadioChan;
	}

	public void setBondedRadioChan(short[] bondedRadioChan) {
		this.bondedRadioChan = bondedRadioChan;
	}

	public short[] getBondedRadioMode() {
		return bondedRadioMode;
	}

	public void setBondedRadioMode(short[] bondedRadioMode) {
		this.bondedRadioMode = bondedRadioMode;
	}
	
	public void setUnbondedRadioChanBW(ArrayList<String> unbondedRadioChanBW) {
		this.unbondedRadioChanBW = unbondedRadioChanBW;
	}

	public void setUnbondedRadioChan(ArrayList<String> unbondedRadioChan) {
		this.unbondedRadioChan = unbondedRadioChan;
	}

	public void setUnbondedRadioMode(ArrayList<String> unbondedRadioMode) {
		this.unbondedRadioMode = unbondedRadioMode;
	}

	/**
	 * Object.clone copies the scalar fields, chgStatus included, but shares the lists and arrays.
	 * So each list is replaced with a new one holding new String copies, and the bonded arrays are
	 * reallocated and copied. If clone throws, the error is logged and null is returned.
	 */
	public NodeRadioConfig2 getClone()
	{
		NodeRadioConfig2 rconf = null;
		
		try
		{
			rconf =(NodeRadioConfig2) clone();
			
			rconf.setUnbondedRadioChan(new ArrayList<String>());
			rconf.setUnbondedRadioChanBW(new ArrayList<String>());
			for(byte i = 0; i<getUnbondedRadioChan().size() ; i++)
				rconf.getUnbondedRadioChan().add(i,new String(getUnbondedRadioChan().get(i)));
			
			for(byte i = 0; i<getUnbondedRadioChanBW().size() ; i++)
				rconf.getUnbondedRadioChanBW().add(i,new String(getUnbondedRadioChanBW().get(i)));
			
			rconf.setUnbondedRadioMode(new ArrayList<String>());
			for(byte i = 0; i<getUnbondedRadioMode().size() ; i++)
				rconf.getUnbondedRadioMode().add(i,new String(getUnbondedRadioMode().get(i)));
			
			rconf.setExitNodeListChannelAlloc(new ArrayList<String>());
			for(byte i = 0; i<getExitNodeListChannelAlloc().size() ; i++)
				rconf.getExitNodeListChannelAlloc().add(i, new String(getExitNodeListChannelAlloc().get(i)));
			
			rconf.setNodeListChannelAlloc(new ArrayList<String>());
			for(byte i = 0; i<getNodeListChannelAlloc().size() ; i++)
				rconf.getNodeListChannelAlloc().add(i,new String(getNodeListChannelAlloc().get(i)));
			
			int i;
			// setBondedArrayLen sizes all three arrays of the copy from this object's channel
			// array length before the elements are copied.
			rconf.setBondedArrayLen(getBondedArrayLen());
			
			for(i=0; i< getBondedArrayLen(); i++)
			{
				rconf.bondedRadioChan[i] = bondedRadioChan[i];
				rconf.bondedRadioMode[i] = bondedRadioMode[i];
				rconf.bondedRadioChanBW[i] = bondedRadioChanBW[i];
			}
			
		} catch (Exception e)
		{
			Debug.error(e);
		}
		
		return rconf;
	}

	/**
	 * Has no write form: any change marks bit 2, which makes createTlvs send the flag once and
	 * then reset it to 0.
	 */
	public void setImpExpFlag(byte impExpFlag) {
		if (this.impExpFlag != impExpFlag)
		{
			this.impExpFlag = impExpFlag;
			chgStatus |= 4;
		}
	}

	public byte getImpExpFlag() {
		return impExpFlag;
	}
}
