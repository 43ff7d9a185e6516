/*
 * Holds three IPv4-style settings for a node (address, mask and gateway, each as an int) and moves
 * them between a database table, a TLV buffer and a validation result. A bit mask, chgStatus,
 * records which fields a caller edited: the one-argument setters mark bits 1, 2 and 4, and the
 * flagged setters used while parsing do not. createTlvs reads that mask to decide what to encode
 * and, for gs 1, writes the changed columns through updateDb. For gs 0 it sends the same entries
 * without values and clears the mask. parseTlvs goes the other way: it stores decoded values and
 * then replaces the row through insertIntoDb.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * FMC configuration.
 *
 */
public class NodeCisConfig implements TlvConstants, Serializable, Cloneable, DbOperations, TlvCreateParseOperations
{

	private int cisIpAddr;
	private int cisIpMask;
	private int cisGatewayIpAddr;
	/**
	 * Bit mask of edits not yet sent: 1 for cisIpAddr, 2 for cisIpMask and 4 for cisGatewayIpAddr;
	 * zero means createTlvs and updateDb do nothing.
	 */
	private int chgStatus;

	public NodeCisConfig()
	{
		super();
	}

	/**
	 * @return Returns the cisGatewayIpAddr.
	 */
	public int getCisGatewayIpAddr()
	{
		return cisGatewayIpAddr;
	}

	/**
	 * @param cisGatewayIpAddr
	 *            The cisGatewayIpAddr to set.
	 */
	public void setCisGatewayIpAddr(int cisGatewayIpAddr)
	{

		// Passes flag false, so an edit made here sets bit 4 and is picked up by the next
		// createTlvs.
		this.setCisGatewayIpAddr(cisGatewayIpAddr, false);
	}

	/**
	 * @param cisGatewayIpAddr
	 *            The cisGatewayIpAddr to set.
	 */
	public void setCisGatewayIpAddr(int cisGatewayIpAddr, boolean flag)
	{

		// A value equal to the current one changes nothing. A true flag, which parseTlvs passes,
		// stores the value without marking bit 4, so data read from the node is not sent back.
		if (this.cisGatewayIpAddr != cisGatewayIpAddr)
		{
			this.cisGatewayIpAddr = cisGatewayIpAddr;
			if (!flag)
			{
				chgStatus |= 4;
			}
		}
	}

	/**
	 * @return Returns the cisIpAddr.
	 */
	public int getCisIpAddr()
	{
		return cisIpAddr;
	}

	/**
	 * @param cisIpAddr
	 *            The cisIpAddr to set.
	 */
	public void setCisIpAddr(int cisIpAddr)
	{

		this.setCisIpAddr(cisIpAddr, false);
	}

	/**
	 * @param cisIpAddr
	 *            The cisIpAddr to set.
	 */
	public void setCisIpAddr(int cisIpAddr, boolean flag)
	{

		if (this.cisIpAddr != cisIpAddr)
		{
			// Same rule as the gateway setter, but with bit 1.
			this.cisIpAddr = cisIpAddr;
			if (!flag)
			{
				chgStatus |= 1;
			}
		}
	}

	/**
	 * @return Returns the cisIpMask.
	 */
	public int getCisIpMask()
	{
		return cisIpMask;
	}

	/**
	 * @param cisIpMask
	 *            The cisIpMask to set.
	 */
	public void setCisIpMask(int cisIpMask)
	{

		this.setCisIpMask(cisIpMask, false);
	}

	/**
	 * @param cisIpMask
	 *            The cisIpMask to set.
	 */
	public void setCisIpMask(int cisIpMask, boolean flag)
	{

		if (this.cisIpMask != cisIpMask)
		{
			// Same rule as the gateway setter, but with bit 2.
			this.cisIpMask = cisIpMask;
			if (!flag)
			{
				chgStatus |= 2;
			}
		}
	}

	public int getChgStatus()
	{
		return chgStatus;
	}

	public void setChgStatus(int chgStatus)
	{
		// Overwrites the whole mask; createTlvs passes 0 here after a successful gs 0 build.
		this.chgStatus = chgStatus;
	}

	/**
	 * Delete a NodeCisConfig
	 * 
	 * @param connection
	 * @param ipAddr
	 * @throws NmsException
	 */
	public void deleteFromDb(Connection connection, int ipAddr) throws NmsException
	{

		try
		{
			// Removes every row for the node address; insertIntoDb depends on this to keep one row
			// per node.
			PreparedStatement pstmt = connection.prepareStatement("delete from NodeCisConfig where nodeIpAddr = ?");

			pstmt.setInt(1, ipAddr);
			pstmt.executeUpdate();

			pstmt.close();

		}
		catch (Exception ex)
		{
			Debug.error(ex);
			// Any failure is logged and rethrown as NmsException, with the original exception kept
			// as the cause.
			throw new NmsException(ex.getMessage(), ex);
		}

	}

	/**
	 * Insert a row in the NodeCisConfig
	 * 
	 * @param connection
	 * @param ipAddr
	 * @throws NmsException
	 */
	public void insertIntoDb(Connection connection, int ipAddr) throws NmsException
	{

		try
		{

			// Deleting first turns the insert into a replace, so repeated parses for the same node
			// leave a single row.
			this.deleteFromDb(connection, ipAddr);

			PreparedStatement pstmt = connection.prepareStatement("insert into NodeCisConfig (" + "nodeIpAddr, " + "cisIpAddr, " + "cisIpMask, " + "cisGatewayIpAddr) values (?, ?, ?, ?)");
			pstmt.setInt(1, ipAddr);
			pstmt.setInt(2, cisIpAddr);
			pstmt.setInt(3, cisIpMask);
			pstmt.setInt(4, cisGatewayIpAddr);

			pstmt.executeUpdate();

			pstmt.close();
		}
		catch (Exception ex)
		{
			Debug.error(ex);
			throw new NmsException(ex.getMessage(), ex);
		}

	}

	public void updateDb(Connection connection, int ipAddr) throws NmsException
	{

		try
		{

			// Build the sql statement according to what changed
			if (chgStatus != 0)
			{

				// A column is appended only when its bit is set, each followed by a comma. The
				// dateTime column is always added last, so the statement never ends in a comma.
				// For example, chgStatus 5 gives "set cisIpAddr = a, cisGatewayIpAddr = g,
				// dateTime = ? where nodeIpAddr = n".
				StringBuffer sb = new StringBuffer("update NodeCisConfig set");

				if ((chgStatus & 1) != 0)
				{
					sb.append(" cisIpAddr =  " + cisIpAddr + ",");
				}

				if ((chgStatus & 2) != 0)
				{
					sb.append(" cisIpMask =  " + cisIpMask + ",");
				}

				if ((chgStatus & 4) != 0)
				{
					sb.append(" cisGatewayIpAddr =  " + cisGatewayIpAddr + ",");
				}
				sb.append(" dateTime = ? where nodeIpAddr = " + ipAddr);

				PreparedStatement pstmt = connection.prepareStatement(sb.toString());
				// The timestamp is the only bound parameter; the field values and the node address
				// are written into the SQL text directly.
				pstmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));

				pstmt.executeUpdate();
				pstmt.close();
			}
		}
		catch (Exception ex)
		{
			Debug.error(ex);
			throw new NmsException(ex.getMessage(), ex);
		}
	}

	/**
	 * Load NodeCisConfig from database.
	 * 
	 * Note : this is assumed to be a one to one relationship so the ipAddress
	 * is used as it is the primary key to NodeCisConfig.
	 * 
	 * @param connection
	 * @param ipAddr
	 * @param nsId
	 * @throws NmsException
	 */
	public void queryDb(Connection connection, int ipAddr, int nsId) throws NmsException
	{

		try
		{

			PreparedStatement pstmt = connection.prepareStatement("select " + "cisIpAddr, " + "cisIpMask, " + "cisGatewayIpAddr " + "from NodeCisConfig where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, ipAddr);
			ResultSet rs = pstmt.executeQuery();
			// When several rows match, the last one read wins; when none match, the fields keep
			// their current values.
			while (rs.next())
			{
				cisIpAddr = rs.getInt(1);
				cisIpMask = rs.getInt(2);
				cisGatewayIpAddr = rs.getInt(3);
			}
			rs.close();
			pstmt.close();

		}
		catch (Exception e)
		{
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public boolean createTlvs(int ipAddr, ArrayList<InsertTlvStruct> insertTlvList, TlvCreate tlvCreate, Connection connection) throws NmsException
	{
		int tlvArrayOffset;
		short numTlvs;
		// gs selects the mode: 1 encodes the current values and 0 encodes the entries without
		// values. Any other value adds nothing and returns true.
		byte gs = tlvCreate.getGs();

		try
		{

			// if changed
			if (this.getChgStatus() == 0)
			{
				// With nothing changed, the buffer offset is left untouched and the call still
				// counts as a success.
				return true;
			}

			if (gs == 1)
			{

				tlvArrayOffset = 0;
				// Entry 0 is the parent entry; its length is set at the end to numTlvs, the count
				// that includes entry 0 itself.
				insertTlvList.add(new InsertTlvStruct());
				insertTlvList.get(tlvArrayOffset).setTlvType(5570560);
				insertTlvList.get(tlvArrayOffset).setTlvValueType((byte) 0);

				numTlvs = (short) (tlvArrayOffset + 1);

				insertTlvList.add(new InsertTlvStruct());

				/* check if changed */
				if (((this.getChgStatus() & 1) != 0) || ((this.getChgStatus() & 2) != 0) || ((this.getChgStatus() & 4) != 0))
				{

					/* add tlvs to send node cis config */
					insertTlvList.get(numTlvs).setTlvType(5570816);
					insertTlvList.get(numTlvs).setTlvValueType((byte) 1);
					insertTlvList.get(numTlvs).setITlvValue(this.getCisIpAddr());

					tlvArrayOffset = (short) (numTlvs + 1);
					insertTlvList.add(new InsertTlvStruct());
					insertTlvList.get(tlvArrayOffset).setTlvType(5571072);
					insertTlvList.get(tlvArrayOffset).setTlvValueType((byte) 1);
					insertTlvList.get(tlvArrayOffset).setITlvValue(this.getCisIpMask());

					tlvArrayOffset = (short) (tlvArrayOffset + 1);
					insertTlvList.add(new InsertTlvStruct());
					insertTlvList.get(tlvArrayOffset).setTlvType(5571328);
					insertTlvList.get(tlvArrayOffset).setTlvValueType((byte) 1);
					insertTlvList.get(tlvArrayOffset).setITlvValue(this.getCisGatewayIpAddr());

					numTlvs = (short) (tlvArrayOffset + 1);
					insertTlvList.add(new InsertTlvStruct());
					// Sets bit 8 in the chgStatus of the object returned by getSc().getMm().
					tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 8);
				}

				// Worked count: with any change, entries 0 to 3 are filled and numTlvs is 4. The
				// list holds five structs, because a blank one is appended after each fill, and
				// only the first numTlvs are handed to TlvInsert.
				insertTlvList.get(0).setTlvLen(numTlvs);
				TlvInsert ti = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), insertTlvList, numTlvs, tlvCreate.getFirstTlv());
				if (!ti.startInsert())
				{
					NmsLogManager.getLogger().severe("error inserting tlvs for user mgmt config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
					return false;
				}
				// Moves the TlvCreate offset and length to the end of the inserted data, so the
				// next config's createTlvs appends after it.
				tlvCreate.setOffset(ti.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());

				// update db
				if (DbConnectionMgr.isUseDbFlag() && connection != null)
				{
					// Runs only after a successful insert, and only when a database is in use and
					// a connection was given. The mask is not cleared in this mode.
					this.updateDb(connection, ipAddr);
				}

			}
			else if (gs == 0)
			{
				tlvArrayOffset = 0;

				insertTlvList.add(new InsertTlvStruct());
				insertTlvList.get(tlvArrayOffset).setTlvType(5570560);
				insertTlvList.get(tlvArrayOffset).setTlvValueType((byte) 0);

				numTlvs = (short) (tlvArrayOffset + 1);

				insertTlvList.add(new InsertTlvStruct());

				/* check if changed */
				if (((this.getChgStatus() & 1) != 0) || ((this.getChgStatus() & 2) != 0) || ((this.getChgStatus() & 4) != 0))
				{
					insertTlvList.get(numTlvs).setTlvType(5570816);
					// Unlike the gs 1 branch, the entries carry value type 0 and no value is set.
					insertTlvList.get(numTlvs).setTlvValueType((byte) 0);

					tlvArrayOffset = (short) (numTlvs + 1);
					insertTlvList.add(new InsertTlvStruct());
					insertTlvList.get(tlvArrayOffset).setTlvType(5571072);
					insertTlvList.get(tlvArrayOffset).setTlvValueType((byte) 0);

					tlvArrayOffset = (short) (tlvArrayOffset + 1);
					insertTlvList.add(new InsertTlvStruct());
					insertTlvList.get(tlvArrayOffset).setTlvType(5571328);
					insertTlvList.get(tlvArrayOffset).setTlvValueType((byte) 0);

					numTlvs = (short) (tlvArrayOffset + 1);
					insertTlvList.add(new InsertTlvStruct());
				}

				insertTlvList.get(0).setTlvLen(numTlvs);
				TlvInsert ti = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), insertTlvList, numTlvs, tlvCreate.getFirstTlv());
				if (ti.startInsert())
				{
					tlvCreate.setOffset(ti.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());
					// The mask is cleared only after TlvInsert succeeds; on failure it is kept, so
					// the next build retries the same fields.
					this.setChgStatus(0);
				}
				else
				{
					NmsLogManager.getLogger().severe("error inserting tlvs for user mgmt config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
					return false;
				}
			}

		}
		catch (Exception e)
		{
			// Failures, including those from updateDb, are rethrown as NmsException carrying only
			// the message.
			throw new NmsException(e.getMessage());
		}

		return true;
	}

	public void parseTlvs(int ipAddr, ArrayList<ExtractTlvStruct> tlvArray, TlvParser tlvParser, Connection connection) throws NmsException
	{

		try
		{

			NodeSysConfig nsc = tlvParser.getSc();

			// Index 0 is skipped, matching createTlvs, which places the parent entry there. The
			// loop bound comes from the parser's count, not from tlvArray.size().
			for (int j = 1; j < tlvParser.getNumTlvs(); j++)
			{
				switch (tlvArray.get(j).getTlvType())
				{

					case 5570816:
					{
						// Values are stored with flag true on the config held by the parser's
						// NodeSysConfig, so chgStatus is not marked. removeInt reads the int from
						// that entry's buffer.
						nsc.getCisConfig().setCisIpAddr(tlvArray.get(j).getEbb().removeInt(), true);
						NmsLogManager.getLogger().fine("Node Cis IP Address is " + this.getCisIpAddr());
						break;
					}
					case 5571072:
					{
						nsc.getCisConfig().setCisIpMask(tlvArray.get(j).getEbb().removeInt(), true);
						NmsLogManager.getLogger().fine("Node Cis IP Mask is " + this.getCisIpMask());
						break;
					}
					case 5571328:
					{
						nsc.getCisConfig().setCisGatewayIpAddr(tlvArray.get(j).getEbb().removeInt(), true);
						NmsLogManager.getLogger().fine("Node Cis Gateway IP is " + this.getCisGatewayIpAddr());
						break;
					}
					default:
					{
						// Unknown types are logged and skipped, and the remaining entries are
						// still parsed.
						NmsLogManager.getLogger().severe("unknown sub-type in NODE_CIS_INFO " + tlvArray.get(j).getTlvType());
						break;
					}
				}

			}
			// update db
			if (DbConnectionMgr.isUseDbFlag() && connection != null)
			{
				// Replaces the row for ipAddr with this object's current fields.
				this.insertIntoDb(connection, ipAddr);
			}

		}
		catch (Exception ex)
		{
			NmsLogManager.getLogger().severe(ex);
			throw new NmsException(ex.getMessage(), ex);
		}
	}

	/**
	 * validate cis service config modified values.
	 * 
	 */

	public NmsResult validateNodeCisConfig(int cisIpAddr)
	{

		NmsResult result = new NmsResult();

		// The status starts false, so every early return reports failure together with its
		// message.
		result.setReturnStatus(false);

		// Only fields whose change bit is set are checked, in the order address, mask, gateway;
		// the first failure wins.
		if ((this.chgStatus & 1) != 0)
		{

			if (!RenratorUtil.validateIpAddr(this.getCisIpAddr(), false))
			{
				result.setReturnMessage("Invalid Node FMC IP Address");
				return result;
			}
		}

		if ((this.chgStatus & 2) != 0)
		{

			// The mask is the only check that passes true as the second argument to
			// validateIpAddr.
			if (!RenratorUtil.validateIpAddr(this.getCisIpMask(), true))
			{
				result.setReturnMessage("Invalid Node FMC Subnet IP Address");
				return result;
			}
		}

		if ((this.chgStatus & 4) != 0)
		{

			if (!RenratorUtil.validateIpAddr(this.getCisGatewayIpAddr(), false))
			{
				result.setReturnMessage("Invalid Node FMC Default Gateway IP Address");
				return result;
			}
		}

		result.setReturnStatus(true);

		return result;

	}

}
