/*
 * Holds one node's mesh-wide miscellaneous settings and moves them between three places: a row in
 * MeshwideMiscConfig plus rows in MeshwideMobileScanList, the TLV list that createTlvs builds, and
 * the TLV list that parseTlvs reads. Each setter compares the new value with the current one and,
 * unless the value came from a TLV read, ORs a bit into chgStatus. createTlvs sends TLVs only for
 * the bits that are set, the peer's TLV version and its node type. After a successful build it
 * clears chgStatus or maps its bits onto the object from getSc().getMm(), then updates the row.
 * The mobility passphrase is held in clear text in memory and encrypted each time it is written to
 * the database.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.DbUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.SetLogManager;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The database methods take an open Connection from the caller, log any failure through
 * Debug.error and rethrow it as an NmsException that carries the original cause.
 */
public class MeshwideMiscConfig 
implements TlvConstants, Serializable, Cloneable, DbOperations, TlvCreateParseOperations, NmsExceptionStrings
{
	/**
	 * Default used until a database row or a TLV overrides it; setStatsCollectTime raises bit 0x10
	 * when a user changes it.
	 */
	private int statsCollectTime = 300;
	private int userSpecifiedMeshId = 0;
	/**
	 * meshCapability and loginMeshId are filled only by plain setters or by parsed TLVs 395264 and
	 * 395520. Neither is written to the database or sent by createTlvs.
	 */
	private int meshCapability =0;
	private int loginMeshId;
	private byte priorityEnable = 0;
	private byte congestionControl = 0;
	private int reserveMac = 0;
	private short roamingMode;
    /**
     * Sent in TLV 421888, cut to at most 32 characters there; a null value is never stored because
     * setMobilityDomain ignores null.
     */
    private String mobilityDomain;
    /**
     * Held in clear text; getMobilityPassPhrase returns the encrypted form used for the database,
     * and retreiveMobilityPassPhrase returns the clear text used for TLVs.
     */
    private String mobilityPassPhrase;
	private byte dfsEnabled = 0;
	/**
	 * Counts are kept apart from list sizes, and the counts drive the loops in createTlvs,
	 * insertModeChanList and getClone, so a count larger than its list makes those loops fail on a
	 * missing index.
	 */
	private byte numReservedDfsChans;
	/**
	 * Channels and scan modes are stored as decimal strings and read back with Short.parseShort,
	 * so each element must parse as a short.
	 */
	private ArrayList<String> reservedDfsChans;
	private byte numMobileScanListChans;
	private ArrayList<String> mobileScanChan, mobileScanMode;
	private byte  interOperability, stpBpduState, mCastState, leoGeminiInterOperability, vrrpState;
	private byte tunnelQosLow, tunnelQosMed, tunnelQosHigh, tunnelQosNms, tunnelQosControl;
	/**
	 * Bitmask of fields changed by a user since the last send, one bit per setter: 0x10 stats
	 * time, 0x40 mesh id, 0x4000 priority, 0x8000 congestion, 0x10000 reserve mac, 0x20000
	 * roaming, 0x40000 DFS enable, 0x80000 DFS list, 0x100000 mobility domain, 0x200000 scan list,
	 * 0x400000 passphrase, 0x800000 interop, 0x1000000 mcast, 0x2000000 STP BPDU, 0x4000000 VRRP,
	 * 0x8000000 any tunnel QoS value. The leo gemini setter raises 0x900000, which is two of these
	 * bits.
	 */
	private int chgStatus=0;

	/**
	 * Fields are given their defaults directly rather than through setters, so a new object starts
	 * with chgStatus 0 and createTlvs sends nothing until a setter or getStats raises a bit.
	 */
	public MeshwideMiscConfig() 
	{
		super();
		mobilityDomain = "HOTPORT_DOMAIN";
		mobilityPassPhrase = "";
		numReservedDfsChans = 0;
		reservedDfsChans = new ArrayList<String>();
		numMobileScanListChans = 0;
		mobileScanChan = new ArrayList<String>();
		mobileScanMode = new ArrayList<String>();
		stpBpduState = 0;
		interOperability = 0;
		leoGeminiInterOperability = 0;
		vrrpState = 0;
		tunnelQosLow = 0;
		tunnelQosMed = 26;
		tunnelQosHigh = 46;
		tunnelQosControl = 41;
		tunnelQosNms = 41;
		chgStatus=0;
		try
        {
	        // Gives the chgStatus bean property the "transient" attribute, which java.beans
	        // XMLEncoder honours by leaving that property out when it encodes this object.
	        PropertyDescriptor[] pds = Introspector.getBeanInfo( getClass() ).getPropertyDescriptors();
	        for (int i=0; i<pds.length; i++)
	        {
	            PropertyDescriptor pd = pds[i];
	            if( pd.getName().equals("chgStatus") )
	                pd.setValue("transient", Boolean.TRUE);
	        }
        }
		catch (IntrospectionException ex)
        {
	        ex.printStackTrace();
        }
	}

	public int getStatsCollectTime() 
	{
		return statsCollectTime;
	}

	/**
	 * Shared setter pattern: the field and the bit change only on a real difference. fromReadTlv
	 * true means the value came from the node, so no bit is raised and the value is not sent back.
	 * Example: 300 to 600 with fromReadTlv false stores 600 and sets bit 0x10; 300 to 300 does
	 * nothing.
	 */
	public void setStatsCollectTime(int statsCollectTime, boolean fromReadTlv) 
	{
		if (this.statsCollectTime != statsCollectTime) 
		{
			this.statsCollectTime = statsCollectTime;
			if (!fromReadTlv) chgStatus |= 0x10;
		}
	}

	/**
	 * The one-argument form counts as a user change and raises bit 0x10 when the value differs.
	 */
	public void setStatsCollectTime(int statsCollectTime)
	{
		this.setStatsCollectTime(statsCollectTime,false);
	}

	public byte getPriorityEnable() 
	{
		return priorityEnable;
	}

	public void setPriorityEnable(byte priorityEnable, boolean fromReadTlv)	
	{
		if (this.priorityEnable != priorityEnable) 
		{
			this.priorityEnable = priorityEnable;
			if (!fromReadTlv) chgStatus |= 0x4000;
		}
	}
	public void setPriorityEnable(byte priorityEnable)
	{
		this.setPriorityEnable(priorityEnable,false);
	}

	public byte getVrrpState() 
	{
		return vrrpState;
	}

	public void setVrrpState(byte vrrpState, boolean fromReadTlv) 
	{
		if (this.vrrpState != vrrpState) 
		{
			this.vrrpState = vrrpState;
			if (!fromReadTlv) chgStatus |= 0x4000000;
		}
	}
	public void setVrrpState(byte vrrpState) 
	{
		setVrrpState(vrrpState, false);
	}
	
	public byte getCongestionControl() 
	{
		return congestionControl;
	}

	public void setCongestionControl(byte congestionControl, boolean fromReadTlv) 
	{
		if (this.congestionControl != congestionControl) 
		{
			this.congestionControl = congestionControl;
			if (!fromReadTlv) chgStatus |= 0x8000;
		}
	}
	public void setCongestionControl(byte congestionControl)
	{
		this.setCongestionControl(congestionControl,false);
	}
	
	public int getReserveMac() 
	{
		return reserveMac;
	}

	public void setReserveMac(int reserveMac, boolean fromReadTlv) 
	{
		if (this.reserveMac != reserveMac) 
		{
			this.reserveMac = reserveMac;
			if (!fromReadTlv) chgStatus |= 0x10000;
		}
	}
	public void setReserveMac(int reserveMac)
	{
		this.setReserveMac(reserveMac,false);
	}
	
	public byte getDfsEnabled()
	{
		return dfsEnabled;
	}

	public void setDfsEnabled(byte dfsEnabled, boolean fromReadTlv)
	{
		if (this.dfsEnabled != dfsEnabled) 
		{
			this.dfsEnabled = dfsEnabled;
			if (!fromReadTlv) chgStatus |= 0x40000;
		}
	}
	public void setDfsEnabled(byte dfsEnabled)
	{
		this.setDfsEnabled(dfsEnabled,false);
	}
	
	/**
	 * Raises bit 0x10 even when the value has not changed, so the next createTlvs sends the
	 * stats-collect-time TLV again.
	 */
	public void getStats(){
		chgStatus |= 0x10;
	}
	
	public int getUserSpecifiedMeshId(){
		return userSpecifiedMeshId;
	}

	public void setUserSpecifiedMeshId(int userSpecifiedMeshId, boolean fromReadTlv){

		if (this.userSpecifiedMeshId != userSpecifiedMeshId) 
		{
			this.userSpecifiedMeshId = userSpecifiedMeshId;
			if (!fromReadTlv) chgStatus |= 0x40;
		}
	}
	public void setUserSpecifiedMeshId(int userSpecifiedMeshId)
	{
		this.setUserSpecifiedMeshId(userSpecifiedMeshId,false);
	}
	
	public short getRoamingMode() 
	{
		return roamingMode;
	}

	public void setRoamingMode(short roamingMode, boolean fromReadTlv)
	{
		if (this.roamingMode != roamingMode) 
		{
			this.roamingMode = roamingMode;
			if (!fromReadTlv) chgStatus |= 0x20000;
		}
	}

	public void setRoamingMode(short roamingMode)
	{
		this.setRoamingMode(roamingMode,false);
	}
	
	public int getChgStatus() {
		return chgStatus;
	}

	public int getMeshCapability() {
		return meshCapability;
	}

	public void setMeshCapability(int meshCapability) {
		this.meshCapability = meshCapability;
	}
	
	public int getLoginMeshId() {
		return loginMeshId;
	}

	public void setLoginMeshId(int loginMeshId) {
		this.loginMeshId = loginMeshId;
	}

	/**
	 * Replaces the whole mask; createTlvs passes 0 here to clear every pending change at once.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * clone() copies the fields only, so the three lists would otherwise be shared. Each list is
	 * replaced with a new one before it is filled.
	 */
	public MeshwideMiscConfig getClone() 
	{
		MeshwideMiscConfig returnValue = null;
		try 
		{
			returnValue = (MeshwideMiscConfig)clone();
			returnValue.setReservedDfsChans(new ArrayList<String>());
			for(byte i=0; i<getReservedDfsChans().size(); i++)
			{
				// Each string is copied with new String, so the clone's DFS list does not share
				// element objects with this one.
				returnValue.getReservedDfsChans().add(i, new String(getReservedDfsChans().get(i)));
			}
			returnValue.setMobileScanChan(new ArrayList<String>());
			returnValue.setMobileScanMode(new ArrayList<String>());
			// The loop runs to getNumMobileScanChan rather than the list size. Each entry goes
			// through Short.parseShort and back to text, so "036" is copied as "36".
			for(byte i=0; i<getNumMobileScanChan(); i++)
			{
				returnValue.getMobileScanChan().add(i, getMobileScanChan(i)+"");
			}
			for(byte i=0; i<getNumMobileScanChan(); i++)
			{
				returnValue.getMobileScanMode().add(i, getMobileScanMode(i)+"");
			}
		}
		catch (Exception e) 
		{
			// An exception here is only logged. A clone that is already made is returned with
			// whatever was copied, and returnValue stays null only if clone() itself throws.
			Debug.error(e);
		}
		return returnValue;
	}

	/**
	 * Removes every MeshwideMiscConfig row for the node; a node with no row is not an error.
	 */
	public void deleteFromDb(Connection con, int nodeIpAddr) throws NmsException {

		try{
			PreparedStatement pstmt = con.prepareStatement("delete from MeshwideMiscConfig where nodeIpAddr = ?");
			pstmt.setInt(1, nodeIpAddr);
			pstmt.executeUpdate();
			pstmt.close();
		}
		catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}
	}

	/**
	 * Writes by replacing: the old row is deleted first, so repeated calls leave one row per
	 * nodeIpAddr.
	 */
	public void insertIntoDb(Connection con, int nodeIpAddr) throws NmsException {

		try{
			deleteFromDb(con, nodeIpAddr);

			// 22 columns but 21 placeholders. DbUtils.objectToSqlArray turns reservedDfsChans into
			// an array literal inside the SQL text, so that column has no parameter index. The
			// dateTime column is not part of this insert.
			PreparedStatement pstmt = con.prepareStatement(
					"insert into MeshwideMiscConfig (nodeIpAddr, "
					+ "statsCollectTime, meshId, priorityEnable, congestionControl, "
					+ "reserveMac, roamingMode, dfsEnabled, mobilityDomain, mobilityPassPhrase, numReservedDfsChans, interop, mcastState, leogeminiInterop, stpBpduState, vrrpState, tunnelQos, tunnelQosMed, "
					+ "tunnelQosHigh, tunnelQosNms, tunnelQosControl, reservedDfsChans) "
					+ "values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
					+ "?, ?, ?, ?, ?, ?, ?, ?, ?, ?,"
					+ " ?,"
					+ DbUtils.objectToSqlArray(reservedDfsChans.toArray()) +");"
					);
			pstmt.setInt(1, nodeIpAddr);
			pstmt.setInt(2, this.statsCollectTime);
			pstmt.setInt(3, userSpecifiedMeshId);
			pstmt.setShort(4, priorityEnable);
			pstmt.setShort(5, congestionControl);
			pstmt.setInt(6, reserveMac);
			pstmt.setShort(7, roamingMode);
			pstmt.setShort(8, dfsEnabled);
            pstmt.setString(9, mobilityDomain);
            // getMobilityPassPhrase returns the encrypted form, so the database never receives the
            // clear-text passphrase from this method.
            pstmt.setString(10, this.getMobilityPassPhrase());
			pstmt.setShort(11, numReservedDfsChans);
			pstmt.setShort(12, interOperability);
			pstmt.setShort(13, mCastState);
			pstmt.setShort(14, leoGeminiInterOperability);
			pstmt.setShort(15, stpBpduState);
			pstmt.setShort(16, vrrpState);
			pstmt.setShort(17, tunnelQosLow);
			pstmt.setShort(18, tunnelQosMed);
			pstmt.setShort(19, tunnelQosHigh);
			pstmt.setShort(20, tunnelQosNms);
			pstmt.setShort(21, tunnelQosControl);
			pstmt.executeUpdate();
			pstmt.close();
			// The scan list lives in its own table and is rewritten on every insert, whatever the
			// change bits say.
			this.insertModeChanList(con, nodeIpAddr);
		}
		catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}
	}

	/**
	 * Does not clear chgStatus; the caller decides what happens to the mask after the write.
	 */
	public void updateDb(Connection con, int nodeIpAddr) throws NmsException {

		try
        {
			// The row is rewritten only when some change bit is set. All columns are written, not
			// only the changed ones.
			if (chgStatus != 0) 
			{
				StringBuffer sb = new StringBuffer("update MeshwideMiscConfig set");
				sb.append(" statsCollectTime = ?, meshId = ?, priorityEnable = ?, congestionControl = ?, "
						+ "reserveMac = ?, roamingMode = ?, dfsEnabled = ?, mobilityDomain = ?, mobilityPassPhrase = ?, numReservedDfsChans = ?, interop = ?, "
						+ "mCastState = ?, leogeminiInterop = ?, stpBpduState = ?, vrrpState = ?, tunnelQos = ?, tunnelQosMed = ?, "
						+ "tunnelQosHigh = ?, tunnelQosNms = ?, tunnelQosControl = ?,"); //plus reservedDfsChans
				sb.append(" reservedDfsChans =  " + DbUtils.objectToSqlArray(reservedDfsChans.toArray()) +",");
				// dateTime is placeholder 21 and is stamped with the current time on each update.
				// The node address is written into the WHERE clause as text.
				sb.append(" dateTime = ? where nodeIpAddr = " + nodeIpAddr);
				PreparedStatement pstmt = con.prepareStatement(sb.toString());

				pstmt.setInt(1, statsCollectTime);
				pstmt.setInt(2, userSpecifiedMeshId);
				pstmt.setShort(3, priorityEnable);
				pstmt.setShort(4, congestionControl);
				pstmt.setInt(5, reserveMac);
				pstmt.setShort(6, roamingMode);
				pstmt.setShort(7, dfsEnabled);
	            pstmt.setString(8, mobilityDomain);
	            pstmt.setString(9, this.getMobilityPassPhrase());
				pstmt.setShort(10, this.numReservedDfsChans);
				pstmt.setShort(11, interOperability);
				pstmt.setShort(12, mCastState);
				pstmt.setShort(13, leoGeminiInterOperability);
				pstmt.setShort(14, stpBpduState);
				pstmt.setShort(15, vrrpState);
				pstmt.setShort(16, tunnelQosLow);
				pstmt.setShort(17, tunnelQosMed);
				pstmt.setShort(18, tunnelQosHigh);
				pstmt.setShort(19, tunnelQosNms);
				pstmt.setShort(20, tunnelQosControl);
				pstmt.setTimestamp(21, new Timestamp(Calendar.getInstance().getTimeInMillis()));

				pstmt.executeUpdate();
				pstmt.close();
			}
			// The scan-list table is rewritten only when bit 0x200000 is set, which keeps its
			// delete and batch insert off the common path.
			if((this.getChgStatus() & 0x200000) != 0)
			{
				this.insertModeChanList(con, nodeIpAddr);
			}
        }
        catch (Exception e)
        {
			Debug.error(e);
	        throw new NmsException(e.getMessage(),e);
        }
	}

	/**
	 * Clears the node's rows in MeshwideMobileScanList; insertModeChanList calls it first so the
	 * list is replaced rather than appended.
	 */
	public void deleteModeChanList(Connection con, int nodeIpAddr) throws NmsException
	{
		try{
			PreparedStatement pstmt = con.prepareStatement("delete from MeshwideMobileScanList where nodeIpAddr = ?");
			pstmt.setInt(1, nodeIpAddr);
			pstmt.executeUpdate();
			pstmt.close();
		}
		catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}
	}

	/**
	 * Writes one row per entry, driven by getNumMobileScanChan; each row pairs mode i with channel
	 * i. A count of 0 executes an empty batch, so the table is left with no rows for the node.
	 */
	public void insertModeChanList(Connection con, int nodeIpAddr) throws NmsException
	{
		try
        {
			this.deleteModeChanList(con, nodeIpAddr);

			PreparedStatement pstmt = con.prepareStatement(
					"insert into MeshwideMobileScanList (nodeIpAddr, "
					+ "mode, channel) "
					+ "values (?, ?, ?)"
					);
			for(byte i=0; i<this.getNumMobileScanChan(); i++)
			{
				pstmt.setInt(1, nodeIpAddr);
				pstmt.setShort(2, this.getMobileScanMode(i));
				pstmt.setShort(3, this.getMobileScanChan(i));
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			pstmt.close();
        }
        catch (Exception e)
        {
			Debug.error(e);
	        throw new NmsException(e.getMessage(),e);
        }
	}

	/**
	 * Appends to the lists already held and then sets the count to the number of rows read.
	 * Example: three rows give count 3 and three new entries in each list.
	 */
	public void queryModeChanList(Connection con, int nodeIpAddr) throws NmsException
	{
		try
		{
			byte i = 0;
			PreparedStatement pstmt = con.prepareStatement("select mode, channel from MeshwideMobileScanList where nodeIpAddr = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, nodeIpAddr);
			ResultSet rs = pstmt.executeQuery();
			while(rs.next())
			{
				short mode = rs.getShort("mode");
				short chan = rs.getShort("channel");
				// Values are stored as decimal strings so they match the text form used by the TLV
				// parser and the getters.
				getMobileScanChan().add(""+chan);
				getMobileScanMode().add(""+mode);
				i++;
			}
			rs.close();
			pstmt.close();
			this.setNumMobileScanChan(i);
		}
		catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}
	}

	/**
	 * Loads the row into the fields directly, skipping the setters, so no change bits are raised.
	 * If several rows match, the last one read wins; if none match, the fields keep their values
	 * apart from the scan list.
	 */
	public void queryDb(Connection con, int nodeIpAddr, int meshId) throws NmsException
	{
		try
		{
			PreparedStatement pstmt = con.prepareStatement("select statsCollectTime, meshId, priorityEnable, congestionControl,"
					+ " reserveMac, roamingMode, dfsEnabled, mobilityDomain, mobilityPassPhrase, numReservedDfsChans, interop, reservedDfsChans, "
					+ "mCastState, leogeminiInterop, stpBpduState, vrrpState, tunnelQos, tunnelQosMed, "
					+ "tunnelQosHigh, tunnelQosNms, tunnelQosControl"
					+ " from MeshwideMiscConfig where nodeIpAddr = ?",
                    ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, nodeIpAddr);
			ResultSet rs = pstmt.executeQuery();
			while(rs.next())
			{
				this.statsCollectTime = rs.getInt(1);
				this.userSpecifiedMeshId = rs.getInt(2);
				// Byte fields are stored as smallint columns and narrowed back with a cast.
				this.priorityEnable = (byte)rs.getShort(3);
				this.congestionControl = (byte) rs.getShort(4);
				this.reserveMac = rs.getInt(5);
				this.roamingMode = rs.getShort(6);
				this.dfsEnabled = (byte)rs.getShort(7);
                this.mobilityDomain = rs.getString(8);
                // Goes through setMobilityPassPhrase, which decrypts the stored value into the
                // clear-text field; if decryption fails, the field keeps its previous value.
                this.setMobilityPassPhrase(rs.getString(9));
				this.numReservedDfsChans = (byte)rs.getShort(10);
				interOperability = (byte)rs.getShort(11);
				// Cleared before refilling, so a stored count of 0 gives an empty list.
				reservedDfsChans.clear();
				if (this.numReservedDfsChans > 0)
				{
					short convertedToShortArray[] = null;
					// PostgreSQL returns the column as a java.sql.Array. Other databases return
					// text, which DbUtils.sqlStringArrayToShort splits. Both are read by column
					// name because index 12 is skipped by the positional reads.
					if(DbConnectionMgr.isPostgreSql())
					{
						Array sqlArray = rs.getArray("reservedDfsChans");
						convertedToShortArray = DbUtils.sqlArrayToShort(sqlArray,numReservedDfsChans);
					}
					else
					{
						String temp = rs.getString("reservedDfsChans");
						convertedToShortArray = DbUtils.sqlStringArrayToShort(temp, numReservedDfsChans);
					}

					// Copies exactly numReservedDfsChans values from the converted array, turning
					// each short back into a string.
					for(int i=0; i<numReservedDfsChans; i++)
					{
						reservedDfsChans.add(""+convertedToShortArray[i]);
					}
				}
				
				mCastState = (byte)rs.getShort(13);
				leoGeminiInterOperability = (byte)rs.getShort(14);
				stpBpduState = (byte) rs.getShort(15);
				vrrpState = (byte) rs.getShort(16);
				tunnelQosLow = (byte) rs.getShort(17);
				tunnelQosMed = (byte) rs.getShort(18);
				tunnelQosHigh = (byte) rs.getShort(19);
				tunnelQosNms = (byte) rs.getShort(20);
				tunnelQosControl = (byte) rs.getShort(21);
			}
			rs.close();
			pstmt.close();
			// The scan list comes from its own table after the main row and is appended to the
			// current lists.
			this.queryModeChanList(con, nodeIpAddr);
		}
		catch(Exception e){
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}
	}


	/**
	 * Appends TLVs for pending changes to v and inserts them at the buffer offset held by
	 * tlvCreateObj. Returns true when there is nothing to send or the insert works, and false
	 * after a logged insert failure. v must arrive empty, because the header is written at index
	 * 0.
	 */
	public boolean createTlvs(int nodeIpAddr, ArrayList<InsertTlvStruct> v, TlvCreate tlvCreateObj, Connection con) throws NmsException
	{
		byte gs = tlvCreateObj.getGs();
		int nodeType = NodeSysConfig.checkTlvVersionAndNodeType(tlvCreateObj.getSc().getOc().getTlvVersion(), tlvCreateObj.getSc().getOc().getTlvProdId());
		try
		{
			int chgStatus = this.getChgStatus();
			// With no pending bits, nothing is added and the buffer offset is unchanged.
			if (chgStatus == 0) return true;

			// Index 0 is a header entry whose length is later set to the entry count. Each TLV
			// fills v.get(numTlvs), advances numTlvs and appends a fresh struct, so v always holds
			// numTlvs filled entries plus one empty one.
			short numTlvs = 0;
			v.add(new InsertTlvStruct());
			v.get(numTlvs).setTlvType(393216);
			v.get(numTlvs++).setTlvValueType((byte)0);
			v.add(new InsertTlvStruct());

			if ((chgStatus & 0x10) != 0) 
			{
				v.get(numTlvs).setTlvType(394496);
				v.get(numTlvs).setTlvValueType((byte)1);
				v.get(numTlvs++).setITlvValue(getStatsCollectTime());
				v.add(new InsertTlvStruct());
			}

			// Multicast state goes only to node types 3 and 4, or to type 2 at TLV version 8 or
			// later.
			if((chgStatus & 0x1000000) != 0 &&  ((nodeType == 3) || (nodeType == 4) || 
					((nodeType == 2) && (tlvCreateObj.getSc().getOc().getTlvVersion() >= 8))))
			{
				if (gs == 1) SetLogManager.info("mcast state changed on "+nodeIpAddr);
				v.get(numTlvs).setTlvType(397824);
				v.get(numTlvs).setTlvValueType((byte)3);
				v.get(numTlvs++).setBTlvValue(this.getMCastState());
				v.add(new InsertTlvStruct()); //space for tlv

			}

			// The mask 0x900000 matches the interop bit 0x800000 or the mobility-domain bit
			// 0x100000. For example, a change to the mobility domain alone also resends the leo
			// gemini value. Type 2 nodes need version 7 or later and a sub-version other than 1.
			if((chgStatus & 0x900000) != 0 &&  ((nodeType == 3) || (nodeType == 4) || 
					((nodeType == 2) && (tlvCreateObj.getSc().getOc().getTlvVersion() >= 7) && (tlvCreateObj.getSc().getOc().getTlvSubVersion() != 1))))
			{
				v.get(numTlvs).setTlvType(446464);
				v.get(numTlvs).setTlvValueType((byte)3);
				v.get(numTlvs++).setBTlvValue(this.getLeoGeminiInterOperability());
				v.add(new InsertTlvStruct()); //space for tlv
			}

			// STP BPDU state needs TLV version 10 or later and node type 2, 3 or 4.
			if((chgStatus & 0x2000000) != 0 &&  ((nodeType == 3) || (nodeType == 2) || (nodeType == 4)) &&
					(tlvCreateObj.getSc().getOc().getTlvVersion() >= 10))
			{
				v.get(numTlvs).setTlvType(398080);
				v.get(numTlvs).setTlvValueType((byte)3);
				v.get(numTlvs++).setBTlvValue(this.getStpBpduState());
				v.add(new InsertTlvStruct()); //space for tlv
			}


			if ((chgStatus & 0x40) != 0) 
			{
				if (gs == 1) SetLogManager.info("mesh Id changed on "+nodeIpAddr);
				v.get(numTlvs).setTlvType(395008);
				v.get(numTlvs).setTlvValueType((byte)1);
				v.get(numTlvs++).setITlvValue(getUserSpecifiedMeshId());
				v.add(new InsertTlvStruct());
			}

			// The priority, congestion, reserve-mac and DFS TLVs are sent only to peers at TLV
			// version 2 or later. Their bits stay set for older peers.
			if(tlvCreateObj.getSc().getOc().getTlvVersion() >= 2)
			{
				if ((chgStatus & 0x4000) != 0) 
				{
					if (gs == 1) SetLogManager.info("priority enable changed on "+nodeIpAddr);
					v.get(numTlvs).setTlvType(397056);
					v.get(numTlvs).setTlvValueType((byte)3);
					v.get(numTlvs++).setBTlvValue(this.getPriorityEnable());
					v.add(new InsertTlvStruct());
				}

				if ((chgStatus & 0x8000) != 0) 
				{
					if (gs == 1) SetLogManager.info("congestion control changed on "+nodeIpAddr);
					v.get(numTlvs).setTlvType(397312);
					v.get(numTlvs).setTlvValueType((byte)3);
					v.get(numTlvs++).setBTlvValue(this.getCongestionControl());
					v.add(new InsertTlvStruct());
				}

				if ((chgStatus & 0x10000) != 0)
				{
					if (gs == 1) SetLogManager.info("reserve mac changed on "+nodeIpAddr);
					v.get(numTlvs).setTlvType(401408);
					v.get(numTlvs).setTlvValueType((byte)1);
					v.get(numTlvs++).setITlvValue(this.getReserveMac());
					v.add(new InsertTlvStruct());
				}

				if ((chgStatus & 0x40000) != 0)
				{
					if (gs == 1) SetLogManager.info("dfs enable changed on "+nodeIpAddr);
					v.get(numTlvs).setTlvType(409600);
					v.get(numTlvs).setTlvValueType((byte)3);
					v.get(numTlvs++).setBTlvValue(this.getDfsEnabled());
					v.add(new InsertTlvStruct());
				}

				// The DFS list is sent only when gs is 1: one TLV per channel, then the count.
				// Example: channels 52 and 56 give three TLVs, the last carrying 2.
				if ((chgStatus & 0x80000) != 0 && gs == 1)
				{
					SetLogManager.info("dfs blk list changed on "+nodeIpAddr);
					for(byte j=0; j<this.getNumReservedDfsChans(); j++)
					{
						v.get(numTlvs).setTlvType(413696);
						v.get(numTlvs).setTlvValueType((byte)2);
						v.get(numTlvs++).setSTlvValue(this.getReservedDfsChans(j));
						v.add(new InsertTlvStruct());
					}
					v.get(numTlvs).setTlvType(417792);
					v.get(numTlvs).setTlvValueType((byte)3);
					v.get(numTlvs++).setBTlvValue(this.getNumReservedDfsChans());
					v.add(new InsertTlvStruct());
				}
			}


			// Roaming, mobility domain, passphrase and scan-list TLVs need TLV version 4 or later.
			if(tlvCreateObj.getSc().getOc().getTlvVersion() >= 4)
			{
				// When gs is 1 the TLV carries the roaming mode as a short. When gs is 0 only the
				// type is sent, with value type 0 and no value.
				if ((chgStatus & 0x20000) != 0)
				{
					v.get(numTlvs).setTlvType(405504);
					if (gs == 1) {
						SetLogManager.info("roaming mode changed on "+nodeIpAddr);
						v.get(numTlvs).setTlvValueType((byte)2);
						v.get(numTlvs).setSTlvValue(this.getRoamingMode());
					}
					else if(gs == 0) {
						v.get(numTlvs).setTlvValueType((byte)0);
					}
					numTlvs++;
					v.add(new InsertTlvStruct());
				}

				if ((chgStatus & 0x100000) != 0)
				{
					v.get(numTlvs).setTlvType(421888);
					if (gs == 1) {
						SetLogManager.info("mobility domain changed on "+nodeIpAddr);
						v.get(numTlvs).setTlvValueType((byte)7);
						// The length is the UTF-8 byte count of the whole string when it fits in
						// 32 characters. Otherwise the first 32 characters are sent with length
						// 32. Example: the default "HOTPORT_DOMAIN" is sent with length 14.
						int tlvLen = (this.getMobilityDomain().getBytes("UTF-8")).length;
						if (this.getMobilityDomain().length() <= 32)
						{
							v.get(numTlvs).setStrTlvValue(this.getMobilityDomain());
							v.get(numTlvs).setTlvLen((short) tlvLen);
						}
						else
						{
							v.get(numTlvs).setStrTlvValue(this.getMobilityDomain().substring(0,32));
							v.get(numTlvs).setTlvLen((short) 32);
						}
					}
					else if(gs == 0) {
						v.get(numTlvs).setTlvValueType((byte)0);
					}
					numTlvs++;
					v.add(new InsertTlvStruct());
				}

				// The passphrase TLV stops at TLV version 12 for node types 2 to 4. parseTlvs
				// blanks the passphrase for those same peers. The clear text from
				// retreiveMobilityPassPhrase is sent, with a 64-character limit worked out the
				// same way as the domain's.
				if (tlvCreateObj.getSc().getOc().getTlvVersion() < 12 && 
						((nodeType == 2) || (nodeType == 3) || (nodeType == 4)))
				{
					if ((chgStatus & 0x400000) != 0)
					{
						v.get(numTlvs).setTlvType(438272);
						if (gs == 1) {
							SetLogManager.info("mobility phassphrase changed on "+nodeIpAddr);
							v.get(numTlvs).setTlvValueType((byte)7);
							int tlvLen = (retreiveMobilityPassPhrase().getBytes("UTF-8")).length;
							if (this.retreiveMobilityPassPhrase().length() <= 64)
							{
								v.get(numTlvs).setStrTlvValue(this.retreiveMobilityPassPhrase());
								v.get(numTlvs).setTlvLen((short) tlvLen);
							}
							else
							{
								v.get(numTlvs).setStrTlvValue(this.retreiveMobilityPassPhrase().substring(0,64));
								v.get(numTlvs).setTlvLen((short) 64);
							}
						}
						else if(gs == 0) {
							v.get(numTlvs).setTlvValueType((byte)0);
						}
						numTlvs++;
						v.add(new InsertTlvStruct());
					}
				}

				// The scan list is sent only when gs is 1: all channels, then all modes in the
				// same order, then the count. Example: two channels give five TLVs.
				if ((chgStatus & 0x200000) != 0 && gs == 1)
				{
					SetLogManager.info("mobility scan changed on "+nodeIpAddr);
					for(byte j=0; j<this.getNumMobileScanChan(); j++)
					{
						v.get(numTlvs).setTlvType(425984);
						v.get(numTlvs).setTlvValueType((byte)2);
						v.get(numTlvs++).setSTlvValue(this.getMobileScanChan(j));
						v.add(new InsertTlvStruct());
					}
					for(byte j=0; j<this.getNumMobileScanChan(); j++)
					{
						v.get(numTlvs).setTlvType(430080);
						v.get(numTlvs).setTlvValueType((byte)2);
						v.get(numTlvs++).setSTlvValue(this.getMobileScanMode(j));
						v.add(new InsertTlvStruct());
					}
					v.get(numTlvs).setTlvType(434176);
					v.get(numTlvs).setTlvValueType((byte)3);
					v.get(numTlvs++).setBTlvValue(this.getNumMobileScanChan());
					v.add(new InsertTlvStruct());
				}

			}
			// The interop TLV is added at any sub-version of 1 or more, whether or not bit
			// 0x800000 is set, as long as some other change got past the early return.
			if (tlvCreateObj.getSc().getOc().getTlvSubVersion() >= 1)
			{
				v.get(numTlvs).setTlvType(442368);
				if (gs == 1) {
					v.get(numTlvs).setTlvValueType((byte)3);
					v.get(numTlvs).setBTlvValue(this.getInterOperability());
				}
				else if(gs == 0) {
					v.get(numTlvs).setTlvValueType((byte)0);
				}
				numTlvs++;
				v.add(new InsertTlvStruct());
			}

			// VRRP state needs TLV version 14 or later. It is the only value in this method that
			// is paired with the version 14 check alone, with no node-type test.
			if (tlvCreateObj.getSc().getOc().getTlvVersion() >= 14 && 
					(chgStatus & 0x4000000) != 0)
			{
				v.get(numTlvs).setTlvType(398336);
				if (gs == 1) {
					v.get(numTlvs).setTlvValueType((byte)3);
					v.get(numTlvs).setBTlvValue(this.getVrrpState());
				}
				else if(gs == 0) {
					v.get(numTlvs).setTlvValueType((byte)0);
				}
				numTlvs++;
				v.add(new InsertTlvStruct());
			}

			// Any tunnel QoS change sends all five values, in the order low, med, nms, control,
			// high. When gs is 0, a single 398592 entry with value type 0 stands for the group.
			if (tlvCreateObj.getSc().getOc().getTlvVersion() >= 14 && 
					(chgStatus & 0x8000000) != 0)
			{
				if (gs == 1) {
					v.get(numTlvs).setTlvType(398592);
					v.get(numTlvs).setTlvValueType((byte)3);
					v.get(numTlvs++).setBTlvValue(this.getTunnelQosLow());
					v.add(new InsertTlvStruct());
					v.get(numTlvs).setTlvType(398848);
					v.get(numTlvs).setTlvValueType((byte)3);
					v.get(numTlvs++).setBTlvValue(this.getTunnelQosMed());
					v.add(new InsertTlvStruct());
					v.get(numTlvs).setTlvType(399360);
					v.get(numTlvs).setTlvValueType((byte)3);
					v.get(numTlvs++).setBTlvValue(this.getTunnelQosNms());
					v.add(new InsertTlvStruct());
					v.get(numTlvs).setTlvType(399616);
					v.get(numTlvs).setTlvValueType((byte)3);
					v.get(numTlvs++).setBTlvValue(this.getTunnelQosControl());
					v.add(new InsertTlvStruct());
					v.get(numTlvs).setTlvType(399104);
					v.get(numTlvs).setTlvValueType((byte)3);
					v.get(numTlvs++).setBTlvValue(this.getTunnelQosHigh());
					v.add(new InsertTlvStruct());
				}
				else if(gs == 0) {
					v.get(numTlvs).setTlvType(398592);
					v.get(numTlvs++).setTlvValueType((byte)0);
					v.add(new InsertTlvStruct());
				}
			}

			// The count includes the header. Example: only bit 0x10 set, on a version 1 peer at
			// sub-version 0, gives the header plus stats time, so 2.
			v.get(0).setTlvLen(numTlvs);
			// TlvInsert writes numTlvs entries from v into the shared buffer, starting at the
			// current offset. On success, offset and length both move to the end of what was
			// written, so the next writer appends after it.
			TlvInsert ti = new TlvInsert(tlvCreateObj.getBb(),
					tlvCreateObj.getOffset(), tlvCreateObj.getMaxBufLen(), v, numTlvs, tlvCreateObj.getFirstTlv());
			if (ti.startInsert())
			{
				tlvCreateObj.setOffset(ti.getOffsetLength());
				tlvCreateObj.setLength(tlvCreateObj.getOffset());

				// When gs is 0, all pending changes are dropped once the TLVs are written, and no
				// database write happens.
				if(gs == 0) {
					setChgStatus(0);
					return true;
				} else if (gs == 1) {
					// When gs is 1, each local bit is mapped onto the mask of getSc().getMm():
					// 0x10 to 0x80; 0x40, 0x20000 or 0x100000 to 1; 0x400000 to 0x10000; 0x4000,
					// 0x40000, 0x80000, 0x200000 or 0x800000 to 4; 0x8000 to 0x4000; 0x10000 to 8;
					// 0x1000000, 0x4000000 or 0x8000000 to 0x200; and 0x2000000 to 0x4000. The
					// local mask is not cleared on this path, so updateDb below still sees it.
					if ((chgStatus & 0x10) != 0) 
						tlvCreateObj.getSc().getMm().setChgStatus(tlvCreateObj.getSc().getMm().getChgStatus() | 0x80);

					if ((chgStatus & 0x40) != 0 ||
							(chgStatus & 0x20000) != 0 ||
							(chgStatus & 0x100000) != 0)
						tlvCreateObj.getSc().getMm().setChgStatus(tlvCreateObj.getSc().getMm().getChgStatus() | 1);

					if ((chgStatus & 0x400000) != 0)
						tlvCreateObj.getSc().getMm().setChgStatus(tlvCreateObj.getSc().getMm().getChgStatus() | 0x10000);

					if ((chgStatus & 0x4000) != 0 ||
							(chgStatus & 0x40000) != 0 ||
							(chgStatus & 0x80000) != 0 ||
							(chgStatus & 0x200000) != 0 ||
							(chgStatus & 0x800000) != 0)
						tlvCreateObj.getSc().getMm().setChgStatus(tlvCreateObj.getSc().getMm().getChgStatus() | 4);

					if ((chgStatus & 0x8000) != 0)
						tlvCreateObj.getSc().getMm().setChgStatus(tlvCreateObj.getSc().getMm().getChgStatus() | 0x4000);

					if ((chgStatus & 0x10000) != 0)
						tlvCreateObj.getSc().getMm().setChgStatus(tlvCreateObj.getSc().getMm().getChgStatus() | 8);

					if ((chgStatus & 0x1000000) != 0 || 
							(chgStatus & 0x4000000) != 0 ||
							(chgStatus & 0x8000000) != 0) {
						tlvCreateObj.getSc().getMm().setChgStatus(tlvCreateObj.getSc().getMm().getChgStatus() | 0x200);
					}

					if ((chgStatus & 0x2000000) != 0) {
						tlvCreateObj.getSc().getMm().setChgStatus(tlvCreateObj.getSc().getMm().getChgStatus() | 0x4000);
					}

					if (DbConnectionMgr.isUseDbFlag()) {
						updateDb(con, nodeIpAddr);
						// After a mesh id change, the mesh index map is updated for the mesh of
						// the address returned by getMyIpAddress. A pending manual-change request
						// is consumed and passes false; otherwise true is passed, but only when
						// NodeDataCollection names that address as the mesh's head node.
						if ((chgStatus & 0x40) != 0) {
							// update head node database with new meshid
							int headNodeIp = tlvCreateObj.getSc().getMyIpAddress();
							int headNodeMeshId = NodeIpToMeshIdHash.getInstance().getMeshId(headNodeIp);
							//check for user changes
							if(tlvCreateObj.getSc().getMc().isManualUserChangeRequest()){
								tlvCreateObj.getSc().getMc().setManualUserChangeRequest(false);
								DbMeshOperations.updateRowInMeshIndexMap(con, headNodeMeshId,
								        getUserSpecifiedMeshId(), false);
							} else if(NodeDataCollection.getHeadNodeIp(headNodeMeshId) == headNodeIp){
								DbMeshOperations.updateRowInMeshIndexMap(con, headNodeMeshId,
								        getUserSpecifiedMeshId(), true);
							}
						}
					} else if (tlvCreateObj.getSc().getMc().isManualUserChangeRequest()) {
						int headNodeIp = tlvCreateObj.getSc().getMyIpAddress();
						tlvCreateObj.getSc().getMc().setManualUserChangeRequest(false);
						if(NodeDataCollection.checkDuplicateUserSpecifiedMeshId(NodeIpToMeshIdHash.getInstance().getMeshId(headNodeIp), getUserSpecifiedMeshId()))
						{
							throw new NmsException("MeshId already exists, restart Hotview\u2122 Server if this change is required");
						}
					}
					return true;
				}
				return true;
			}
			// Reached only when startInsert fails. The offset and chgStatus are left unchanged, so
			// the same changes can be built again.
			NmsLogManager.getLogger().severe("error inserting tlvs for mesh radio config "+
					tlvCreateObj.getOffset() + " numTlvs " + numTlvs);
		}
		catch(Exception e){
			// Every failure, including the duplicate mesh id, leaves as a new NmsException that
			// carries only the message text, not the original cause.
			throw new NmsException(e.getMessage());
		}
		return false;
	}

	/**
	 * Applies a parsed TLV list to this object and to the object from getSc().getOc(). Values are
	 * set with fromReadTlv true, so they raise no change bits and are not sent back.
	 */
	@SuppressWarnings("unused")
	public void parseTlvs(int nodeIpAddr, ArrayList<ExtractTlvStruct> v, TlvParser tlvParserObj, Connection con) throws NmsException 
	{
		boolean updateNeeded = false;
		boolean dfsListStarted = false;
		boolean scanChanStarted = false;
		boolean scanModeStarted = false;

		int nodeType = NodeSysConfig.checkTlvVersionAndNodeType(tlvParserObj.getSc().getOc().getTlvVersion(), tlvParserObj.getSc().getOc().getTlvProdId());
		// For these peers the passphrase is reset to empty before the loop, with no change bit,
		// because createTlvs no longer sends it at TLV version 12 or later.
		if(tlvParserObj.getSc().getOc().getTlvVersion() >= 12 && 
				((nodeType == 2) || (nodeType == 3) || (nodeType == 4)))
		{
			this.saveMobilityPassPhrase("", true);
		}
		
		// Starts at 1 to skip the header entry, and the bound comes from the parser's count rather
		// than v.size().
		for (int i=1; i<tlvParserObj.getNumTlvs(); i++) 
		{
			// Each case takes its value from the entry's buffer with the remove call of the
			// matching width (CString, int, long, short or byte). The order of those calls is what
			// consumes the value.
			switch (v.get(i).getTlvType()) 
			{
				case 393472:
					tlvParserObj.getSc().getOc().setUptime(v.get(i).getEbb().removeCString());
					NmsLogManager.getLogger().fine("up time is \""+tlvParserObj.getSc().getOc().getUptime()+"\"");
					break;
				// Only the cases that set updateNeeded force a database write at the end. Cases
				// such as roaming, DFS enable, STP, the domain and the lists change memory only,
				// unless another TLV in the same message sets the flag.
				case 394496:
					updateNeeded = true;
					setStatsCollectTime(v.get(i).getEbb().removeInt(), true);
					NmsLogManager.getLogger().fine("stats collect time is "+getStatsCollectTime());
					break;
				case 394752:
					tlvParserObj.getSc().getOc().setForceProtoChatStr(v.get(i).getEbb().removeCString(), true);
					NmsLogManager.getLogger().fine("force proto chat str is "+tlvParserObj.getSc().getOc().getForceProtoChatStr());
					break;
		                case 395008:
		                	updateNeeded = true;
		                	setUserSpecifiedMeshId(v.get(i).getEbb().removeInt(), true);
		                	NmsLogManager.getLogger().fine("meshId is "+getUserSpecifiedMeshId());
		                	break;
		                case 395264:
		                	setMeshCapability(v.get(i).getEbb().removeInt());
		                	NmsLogManager.getLogger().fine("meshCapability is "+getMeshCapability());
		                	break;
		                case 395520:
		                	setLoginMeshId(v.get(i).getEbb().removeInt());
		                	NmsLogManager.getLogger().fine("loginMeshId is "+getLoginMeshId());
		                	break;
		                case 395776:
		                	tlvParserObj.getSc().getOc().setNodeLicenseTime(v.get(i).getEbb().removeLong());
		                	NmsLogManager.getLogger().fine("license Time is "+tlvParserObj.getSc().getOc().getNodeLicenseTime());
		                	break;
		                case 396288:
		                	tlvParserObj.getSc().getOc().setNodeLicenseDays(v.get(i).getEbb().removeInt());
		                	NmsLogManager.getLogger().fine("license days is "+tlvParserObj.getSc().getOc().getNodeLicenseDays());
		                	break;
		                case 396544:
		                	tlvParserObj.getSc().getOc().setNodeLicenseReboots(v.get(i).getEbb().removeInt());
		                	NmsLogManager.getLogger().fine("license reboots is "+tlvParserObj.getSc().getOc().getNodeLicenseReboots());
		                	break;
					case 396800:
						// The TLV version is updated while parsing is under way. Below version 5,
						// the node serial is set to the address from getMyIpAddress.
						tlvParserObj.getSc().getOc().setTlvVersion(v.get(i).getEbb().removeInt());
						NmsLogManager.getLogger().fine("TlvVersion is "+tlvParserObj.getSc().getOc().getTlvVersion());
						if (tlvParserObj.getSc().getOc().getTlvVersion() < 5) 
							tlvParserObj.getSc().getOc().setNodeSerial(tlvParserObj.getSc().getMyIpAddress());
						break;
					case 397056:
						updateNeeded = true;
						setPriorityEnable(v.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("Priority Enable is "+getPriorityEnable());
						break;
					case 397312:
						updateNeeded = true;
						setCongestionControl(v.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("Congestion Control is "+getCongestionControl());
						break;
					case 397568:
						tlvParserObj.getSc().getOc().setNodeSerial(v.get(i).getEbb().removeInt());
						NmsLogManager.getLogger().fine("SerialIp is "+tlvParserObj.getSc().getOc().getNodeSerial());
						break;
					case 397824:
						updateNeeded = true;
						setMCastState(v.get(i).getEbb().removeByte());
						NmsLogManager.getLogger().fine("mcast state is "+getMCastState());
						break;
					case 398080:
						setStpBpduState(v.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("stp bpdu mode is "+getStpBpduState());
						break;
					case 398336:
						updateNeeded = true;
						setVrrpState(v.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("Vrrp state is "+getVrrpState());
						break;
					case 398592:
						updateNeeded = true;
						setTunnelQosLow(v.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("Tunnel qos low is "+getTunnelQosLow());
						break;
					case 398848:
						updateNeeded = true;
						setTunnelQosMed(v.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("Tunnel qos med is "+getTunnelQosMed());
						break;
					case 399104:
						updateNeeded = true;
						setTunnelQosHigh(v.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("Tunnel qos high is "+getTunnelQosHigh());
						break;
					case 399360:
						updateNeeded = true;
						setTunnelQosNms(v.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("Tunnel qos nms is "+getTunnelQosNms());
						break;
					case 399616:
						updateNeeded = true;
						setTunnelQosControl(v.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("Tunnel qos control is "+getTunnelQosControl());
						break;
					case 401408:
						updateNeeded = true;
						setReserveMac(v.get(i).getEbb().removeInt(), true);
						NmsLogManager.getLogger().info("reserve mac is "+getReserveMac());
						break;
					case 405504:
						setRoamingMode(v.get(i).getEbb().removeShort(), true);
						NmsLogManager.getLogger().fine("Roaming Mode is "+getRoamingMode());
						break;
					case 409600:
						setDfsEnabled(v.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().info("DFS Enabled is "+getDfsEnabled());
						break;
					case 413696:
						// The first entry in a message starts a new list; later entries are appended.
						// The count arrives separately in the 417792 TLV and is never checked
						// against the list size.
						if (!dfsListStarted) {
							setReservedDfsChans(new ArrayList<String>());
							dfsListStarted = true;
						}
						short dfsList = v.get(i).getEbb().removeShort();
						NmsLogManager.getLogger().fine("reserved dfs chan is "+dfsList);
						getReservedDfsChans().add(dfsList+"");
						break;
					case 417792:
						setNumReservedDfsChans(v.get(i).getEbb().removeByte());
						NmsLogManager.getLogger().fine("num reserved dfs chan is "+getNumReservedDfsChans());
						break;
					case 421888:
						setMobilityDomain(v.get(i).getEbb().removeCString(), true);
						NmsLogManager.getLogger().fine("Mobility Domain is "+getMobilityDomain());
						break;
					// Channels and modes each have their own started flag, so each list is
					// replaced on its own first TLV in the message and appended to after that.
					case 425984:
						if (!scanChanStarted) {
							setMobileScanChan(new ArrayList<String>());
							scanChanStarted = true;
						}
						short mobileScanList = v.get(i).getEbb().removeShort();
						NmsLogManager.getLogger().fine("Mobility scan list is "+mobileScanList);
						getMobileScanChan().add(mobileScanList+"");
						break;
					case 430080:
						if (!scanModeStarted) {
							setMobileScanMode(new ArrayList<String>());
							scanModeStarted = true;
						}
						short mobileScanMode = v.get(i).getEbb().removeShort();
						NmsLogManager.getLogger().fine("Mobility scan mode is "+mobileScanMode);
						getMobileScanMode().add(mobileScanMode+"");
						break;
					// The count comes from its own TLV and replaces the stored count whatever the
					// list sizes are.
					case 434176:
						setNumMobileScanChan(v.get(i).getEbb().removeByte());
						NmsLogManager.getLogger().fine("num mobility chan is "+getNumMobileScanChan());
						break;
					case 438272:
						// Stored as clear text with no change bit. The log line prints the
						// encrypted form produced by getMobilityPassPhrase.
						saveMobilityPassPhrase(v.get(i).getEbb().removeCString(), true);
						NmsLogManager.getLogger().fine("Mobility PassPhrase is "+getMobilityPassPhrase());
						break;
					case 442368:
						setInterOperability(v.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("interop mode is "+getInterOperability());
						break;
					case 446464:
						setLeoGeminiInterOperability(v.get(i).getEbb().removeByte(), true);
						NmsLogManager.getLogger().fine("leo gemini interop mode is "+getLeoGeminiInterOperability());
						break;
					// Unknown types are logged and skipped, and the loop continues with the next
					// entry.
					default:
						NmsLogManager.getLogger().severe("unknown sub-type in OTHER_TLV");
						break;
				}
			}

		// Writing uses insertIntoDb, which deletes and reinserts the row and also rewrites the
		// scan-list table.
		if (updateNeeded && DbConnectionMgr.isUseDbFlag())
					insertIntoDb(con, nodeIpAddr);
	}

	public String getMobilityDomain() {
		return mobilityDomain;
	}

	public void setMobilityDomain(String mobilityDomain) {
		setMobilityDomain(mobilityDomain, false);
	}

	/**
	 * null is ignored. A different non-null value is stored, and bit 0x100000 is raised unless it
	 * came from a TLV.
	 */
	public void setMobilityDomain(String mobilityDomain, boolean fromReadTlv) {
		if( (mobilityDomain != null) && 
			!mobilityDomain.equals(this.mobilityDomain))
        {
            this.mobilityDomain = mobilityDomain;
            if (!fromReadTlv) chgStatus |= 0x100000;
        }
	}

	/**
	 * Returns the clear-text passphrase that createTlvs puts into TLV 438272.
	 */
	public String retreiveMobilityPassPhrase() {
		return mobilityPassPhrase;
	}

    /**
     * User entry point: stores clear text and raises bit 0x400000 when the value changes.
     */
    public void saveClearTxtMobilityPassPhrase(String mobilityPassPhrase) {
    	saveMobilityPassPhrase(mobilityPassPhrase,false);
    }

	/**
	 * null and unchanged values are ignored. Only a user change (fromReadTlv false) raises bit
	 * 0x400000.
	 */
	public void saveMobilityPassPhrase(String mobilityPassPhrase, boolean fromReadTlv) 
	{
		if( (mobilityPassPhrase != null) && 
			!mobilityPassPhrase.equals(this.mobilityPassPhrase))
        {
            this.mobilityPassPhrase = mobilityPassPhrase;
            if (!fromReadTlv) chgStatus |= 0x400000;
        }
	}

	/**
	 * Encrypts the clear-text field with the shared config encrypter. If encryption fails, the
	 * failure is logged and null is returned, which the database writers then store.
	 */
	public String getMobilityPassPhrase(){
		String encryptedPwd = null;
		try
        {
	        encryptedPwd = RenratorUtil.getConfigEncrypter().encrypt(this.mobilityPassPhrase);
        }
        catch (StringEncrypter.EncryptionException e)
        {
	        NmsLogManager.getLogger().severe("TLV decryption failed");
        }
		return encryptedPwd;
	}

	/**
	 * Takes an encrypted value, as read from the database, decrypts it and stores the clear text.
	 * No change bit is raised, and on failure the current value is kept.
	 */
	public void setMobilityPassPhrase(String mobilityPassPhrase) 
	{
		String encryptedPwd = null;
		try
        {
	        encryptedPwd = RenratorUtil.getConfigEncrypter().decrypt(mobilityPassPhrase);
        }
        catch (StringEncrypter.EncryptionException e)
        {
	        NmsLogManager.getLogger().severe("TLV decryption failed");
	        return;
        }
		this.mobilityPassPhrase = encryptedPwd;
	}

	public ArrayList<String> getReservedDfsChans() {
		return reservedDfsChans;
	}

	public void setReservedDfsChans(ArrayList<String> reservedDfsChans) {
		this.reservedDfsChans = reservedDfsChans;
	}

	/**
	 * User entry point: a differing list also updates the count from its size and raises bit
	 * 0x80000.
	 */
	public void applyReservedDfsChans(ArrayList<String> reservedDfsChans) {
		applyReservedDfsChans(reservedDfsChans, false);
	}

	public void applyReservedDfsChans(ArrayList<String> reservedDfsChans, boolean fromReadTlv) {
		// ArrayList.hashCode depends on the elements and their order, so a list with the same
		// channels in the same order counts as unchanged. The caller's list object is stored as
		// is, not copied.
		if(this.reservedDfsChans.hashCode() != reservedDfsChans.hashCode())
		{
			this.reservedDfsChans = reservedDfsChans;
			if (!fromReadTlv){
				setNumReservedDfsChans((byte) reservedDfsChans.size());
				chgStatus |= 0x80000;
			}
		} 
	}

	/**
	 * Parses element i as a short; a non-numeric entry throws NumberFormatException, and a bad
	 * index throws IndexOutOfBoundsException.
	 */
	public short getReservedDfsChans(int i) {
		return Short.parseShort(reservedDfsChans.get(i));
	}

	public byte getNumReservedDfsChans() {
		return numReservedDfsChans;
	}

	public void setNumReservedDfsChans(byte numReservedDfsChans) {
		this.numReservedDfsChans = numReservedDfsChans;
	}
	
	public byte getNumMobileScanChan() {
		return numMobileScanListChans;
	}

	public void setNumMobileScanChan(byte numMobileScanListChans) {
		this.numMobileScanListChans = numMobileScanListChans;
	}

	public ArrayList<String> getMobileScanChan() {
		return mobileScanChan;
	}

	public ArrayList<String> getMobileScanMode() {
		return mobileScanMode;
	}

	public void setMobileScanChan(ArrayList<String> mobileScanChan) {
		this.mobileScanChan = mobileScanChan;
	}

	public void setMobileScanMode(ArrayList<String> mobileScanMode) {
		this.mobileScanMode = mobileScanMode;
	}

	
	/**
	 * Each list is compared and stored on its own, and either change raises bit 0x200000. The
	 * count is not touched here, so callers must also call setNumMobileScanChan.
	 */
	public void setMobileScanChanMode(ArrayList<String> mobileScanChan,
			ArrayList<String> mobileScanMode, boolean fromReadTlv) {
		
		if(this.mobileScanChan.hashCode() != mobileScanChan.hashCode())
		{
			this.mobileScanChan = mobileScanChan;
			if (!fromReadTlv){
				chgStatus |= 0x200000;
			}
		}
		
		if(this.mobileScanMode.hashCode() != mobileScanMode.hashCode())
		{
			this.mobileScanMode = mobileScanMode;
			if (!fromReadTlv){
				chgStatus |= 0x200000;
			}
		}
	}

	public void setMobileScanChanMode(ArrayList<String> mobileScanChan,
			ArrayList<String> mobileScanMode) {
		setMobileScanChanMode(mobileScanChan, mobileScanMode,false);
	}

	public short getMobileScanChan(int i) {
		return Short.parseShort(mobileScanChan.get(i));
	}

	public short getMobileScanMode(int i) {
		return Short.parseShort(mobileScanMode.get(i));
	}

	public byte getInterOperability() {
		return interOperability;
	}

	public void setInterOperability(byte interOperability) {
		setInterOperability(interOperability,false);
	}

	/**
	 * Raises bit 0x800000 on a user change. Because createTlvs tests leo gemini with mask
	 * 0x900000, an interop change also resends the leo gemini TLV.
	 */
	public void setInterOperability(byte interOperability, boolean fromReadTlv) {
		if(this.interOperability != interOperability)
		{
			this.interOperability = interOperability;
			if (!fromReadTlv){
				chgStatus |= 0x800000;
			}
		}
	}
	
	public byte getStpBpduState() {
		return stpBpduState;
	}

	public void setStpBpduState(byte stpBpduState) {
		setStpBpduState(stpBpduState,false);
	}

	public void setStpBpduState(byte stpBpduState, boolean fromReadTlv) {
		if(this.stpBpduState != stpBpduState)
		{
			this.stpBpduState = stpBpduState;
			if (!fromReadTlv){
				chgStatus |= 0x2000000;
			}
		}
	}

    /**
     * True only for the value 1; any other value, including 2 or -1, counts as not interoperable.
     */
    public boolean isLeoGeminiInterOperable()
    {
        return (leoGeminiInterOperability == 1);
    }

	public byte getLeoGeminiInterOperability() {
		return leoGeminiInterOperability;
	}

	public void setLeoGeminiInterOperability(byte leoGeminiInterOperability) {
		setLeoGeminiInterOperability(leoGeminiInterOperability,false);
	}

	/**
	 * A user change raises 0x900000, which is bits 0x800000 and 0x100000. The next createTlvs
	 * therefore also sends the mobility domain TLV, and with gs 1 it maps the change to bits 1 and
	 * 4.
	 */
	public void setLeoGeminiInterOperability(byte leoGeminiInterOperability, boolean fromReadTlv) {
		if(this.leoGeminiInterOperability != leoGeminiInterOperability)
		{
			this.leoGeminiInterOperability = leoGeminiInterOperability;
			if (!fromReadTlv){
				chgStatus |= 0x900000;
			}
		}
	}

	public byte getMCastState() {
		return mCastState;
	}

	public void setMCastState(byte mCastState) {
		setMCastState(mCastState,false);
	}

	/**
	 * Raises bit 0x1000000, which createTlvs sends only to the node types and versions checked at
	 * its multicast step.
	 */
	public void setMCastState(byte mCastState, boolean fromReadTlv) {
		if(this.mCastState != mCastState)
		{
			this.mCastState = mCastState;
			if (!fromReadTlv){
				chgStatus |= 0x1000000;
			}
		}
	}


	public byte getTunnelQosLow() {
		return tunnelQosLow;
	}

	public void setTunnelQosLow(byte tunnelQos) {
		setTunnelQosLow(tunnelQos,false);
	}

	/**
	 * All five tunnel QoS setters share bit 0x8000000, so changing any one of them makes
	 * createTlvs send all five values.
	 */
	public void setTunnelQosLow(byte tunnelQos, boolean fromReadTlv) {
		if(this.tunnelQosLow != tunnelQos)
		{
			this.tunnelQosLow = tunnelQos;
			if (!fromReadTlv){
				chgStatus |= 0x8000000;
			}
		}
	}

	public byte getTunnelQosMed() {
		return tunnelQosMed;
	}

	public void setTunnelQosMed(byte tunnelQos) {
		setTunnelQosMed(tunnelQos,false);
	}

	public void setTunnelQosMed(byte tunnelQos, boolean fromReadTlv) {
		if(this.tunnelQosMed != tunnelQos)
		{
			this.tunnelQosMed = tunnelQos;
			if (!fromReadTlv){
				chgStatus |= 0x8000000;
			}
		}
	}

	public byte getTunnelQosHigh() {
		return tunnelQosHigh;
	}

	public void setTunnelQosHigh(byte tunnelQos) {
		setTunnelQosHigh(tunnelQos,false);
	}

	public void setTunnelQosHigh(byte tunnelQos, boolean fromReadTlv) {
		if(this.tunnelQosHigh != tunnelQos)
		{
			this.tunnelQosHigh = tunnelQos;
			if (!fromReadTlv){
				chgStatus |= 0x8000000;
			}
		}
	}

	public byte getTunnelQosControl() {
		return tunnelQosControl;
	}

	public void setTunnelQosControl(byte tunnelQos) {
		setTunnelQosControl(tunnelQos,false);
	}

	public void setTunnelQosControl(byte tunnelQos, boolean fromReadTlv) {
		if(this.tunnelQosControl != tunnelQos)
		{
			this.tunnelQosControl = tunnelQos;
			if (!fromReadTlv){
				chgStatus |= 0x8000000;
			}
		}
	}

	public byte getTunnelQosNms() {
		return tunnelQosNms;
	}

	public void setTunnelQosNms(byte tunnelQos) {
		setTunnelQosNms(tunnelQos,false);
	}

	public void setTunnelQosNms(byte tunnelQos, boolean fromReadTlv) {
		if(this.tunnelQosNms != tunnelQos)
		{
			this.tunnelQosNms = tunnelQos;
			if (!fromReadTlv){
				chgStatus |= 0x8000000;
			}
		}
	}
}
