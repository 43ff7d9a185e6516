/*
 * Holds the three CIS network values (address, mask, gateway) for one controller as ints, and
 * records in the chgStatus bitmask which of them were edited. The plain setters set a bit only
 * when a value really changes. updateDb, createTlvs and validateControllerSpecificConfig read
 * those bits to decide what to write, send or check. createTlvs fills the caller's list with a
 * header entry plus sub-TLV entries and inserts them into the buffer held by ControllerTlvCreate.
 * parseTlvs reads the same three sub-types back through the protected setters and stores them in
 * the ControllerCisConfig table, keyed by cUniqueId.
 */
package com.renrator.nms.ctrl.tlv;

import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class ControllerCisConfig implements ControllerTlvConstants, Serializable, Cloneable, DbOperations, ControllerTlvCreateParseOptions 
{

	/**
	 * cisIpAddr is the cis connected to the controller
	 */
	private int cisIpAddr;
	
	/**
	 * the subnet mask
	 */
	private int cisIpMask;
	
	
	/**
	 * Gateway address; a change through the unprotected setter ORs 0x104 into chgStatus.
	 */
	private int cisGatewayIpAddr;
	/**
	 * status is to change the parameters of Cis configuration
	 * such that whether Cis IP Address(0x101), Cis IP mask(0x102), Gateway IP Address(0x104) 
	 * change is required or not
	 */
	private int chgStatus;
		
	

	/**
	 *  getter method for cisGatewayIpAddr
	 */
	public int getCisGatewayIpAddr() {
		return cisGatewayIpAddr;
	}

	public void setCisGatewayIpAddr(int cisGatewayIpAddr) {
		// Unprotected form: a changed value is recorded as an edit in chgStatus.
		setCisGatewayIpAddr(cisGatewayIpAddr, false);		
	}
	
	public void setCisGatewayIpAddr(int cisGatewayIpAddr, boolean isProtected) {
		// Writing the value already held leaves chgStatus untouched, so re-applying a stored
		// config produces no database update and no TLVs.
		if (this.cisGatewayIpAddr != cisGatewayIpAddr) {
			this.cisGatewayIpAddr = cisGatewayIpAddr;
			// parseTlvs passes isProtected true, so values read from the device are stored without
			// being marked as edits.
			if (!isProtected) chgStatus=(chgStatus | 0x00000104);
		}		
	}

	/**
	 *  getter method for cisIpAddr
	 */
	public int getCisIpAddr(){
		return cisIpAddr;
	}
	public void setCisIpAddr(int cisIpAddr){
		setCisIpAddr(cisIpAddr, false);
	}
	
	public void setCisIpAddr(int cisIpAddr, boolean isProtected){
		if (this.cisIpAddr != cisIpAddr) {			
			this.cisIpAddr = cisIpAddr;
			if(!isProtected) chgStatus = (chgStatus | 0x00000101);
		}
	}

	/**
	 * getter method for cisIpMask
	 */
	public int getCisIpMask() {		
		return cisIpMask;
	}
	public void setCisIpMask(int cisIpMask){
		setCisIpMask(cisIpMask, false);
	}
	
	public void setCisIpMask(int cisIpMask, boolean isProtected){
		if (this.cisIpMask != cisIpMask) {
			this.cisIpMask = cisIpMask;
			if(!isProtected) chgStatus =(chgStatus | 0x00000102);
		}
	}
	
	/**
	 * getter method for chgStatus
	 * @return chgStatus
	 */
	public int getChgStatus() {
		return chgStatus;
	}
	
	/**
	 * setter method for chgStatus
	 * @param chgStatus
	 */
	
	public void setChgStatus(int chgStatus) {
		// Replaces the whole bitmask; createTlvs calls this with 0 after a successful gs 0 insert.
		this.chgStatus = chgStatus;
	}
	
	/**
	 * This method is to delete the cisParameters in database table
	 * @param conn
	 * @param cUniqueId
	 */	
	public void deleteFromDb(Connection conn, int cUniqueId) throws NmsException
	{
		try
		{
			String query="delete from ControllerCisConfig where "
				+"cUniqueId = ?";
			// Removes every row for this cUniqueId.
			PreparedStatement stmt=conn.prepareStatement(query);
			stmt.setInt(1, cUniqueId);
			stmt.executeUpdate();
			stmt.close();
			
		}
		catch(Exception e)
		{
			Debug.error(e);
			// Failures are logged and rethrown as NmsException with the original cause attached.
			throw new NmsException(e.getMessage(), e);
		}	
		
	}

	/**
	 * This methods is to insert the cisParameter in database table
	 * @param conn
	 * @param cUniqueId
	 */	
	
	public void insertIntoDb(Connection conn, int cUniqueId) throws NmsException
	{
		try
		{
			// Deleting first makes this a replace: after the insert, the only row left for
			// cUniqueId is the one written here.
			deleteFromDb(conn, cUniqueId);
			String query = "insert into ControllerCisConfig ("
					+ "cUniqueId, "
					+ "cisIpAddr, "
					+ "cisIpMask, "
					+ "cisGatewayIpAddr) values (?, ?, ?, ?)";
			PreparedStatement stmt = conn.prepareStatement(query);
			stmt.setInt(1,cUniqueId);
			stmt.setInt(2,cisIpAddr);
			stmt.setInt(3,cisIpMask);
			stmt.setInt(4,cisGatewayIpAddr);
			stmt.executeUpdate();
			stmt.close();
			
		}
		catch(Exception e)
		{
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}		
	}

	/**
	 * This method is to update the cisParameters in database table
	 * @param conn
	 * @param cUniqueId
	 */
	
	public void updateDb(Connection conn, int cUniqueId) throws NmsException
	{
		try
		{	
		   // With no bits set, no statement runs at all, so dateTime is left as it was.
		   if(chgStatus!=0)
		   {
			StringBuffer query=new StringBuffer("update ControllerCisConfig set");
			
		    	// Each chosen clause ends in a comma, which the dateTime clause always appended
		    	// next closes off; for example, chgStatus 0x105 gives "set cisIpAddr = a,
		    	// cisGatewayIpAddr = g, dateTime = ? where cUniqueId = n".
		    	if((chgStatus & 0x001)!=0)
		    	{	
		    		query.append(" cisIpAddr =  " + cisIpAddr +",");
		    	}
		    	
		    	if((chgStatus & 0x002)!=0)
		    	{
		    		query.append(" cisIpMask =  " + cisIpMask +",");
		    	}
		    	
		    	if((chgStatus & 0x004)!=0)
		    	{
		    		query.append(" cisGatewayIpAddr =  " + cisGatewayIpAddr +",");
		    	}
		    				    	
		    	query.append(" dateTime = ? where cUniqueId = " + cUniqueId);
			PreparedStatement stmt=conn.prepareStatement(query.toString());
			// The only placeholder is dateTime, set to the current time; chgStatus is not cleared
			// by this method.
			stmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
			stmt.executeUpdate();
			stmt.close();
			   }
			}			
		
		catch(Exception e)
		{
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}	
		
	}

	/**
	 * This method is to query the cisParameters from database table
	 * @param conn
	 * @param cUniqueId
	 * @param siteId
	 */
		
	public void queryDb(Connection conn, int cUniqueId, int siteId) throws NmsException
	{
		try
		{
			String query = "select cisIpAddr, cisIpMask, cisGatewayIpAddr " 
				+ "from ControllerCisConfig where cUniqueId = ?";
			PreparedStatement stmt = conn.prepareStatement(query, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			stmt.setInt(1, cUniqueId);
			ResultSet rs = stmt.executeQuery();
			
			// If several rows match, the fields end with the last row's values; if none match,
			// they keep their previous values.
			while(rs.next())
			{
				cisIpAddr = rs.getInt(1);
				cisIpMask =	rs.getInt(2);
				cisGatewayIpAddr = rs.getInt(3);
			}
			
			rs.close();
			stmt.close();
			
		}
		catch(Exception e)
		{
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
		
	}
	
	
/**
 * Returns true without touching the list or the buffer when chgStatus is 0, and also when gs is
 * neither 0 nor 1.
 */
public boolean createTlvs(int cUniqueId, ArrayList<InsertTlvStruct> pTlvIns, ControllerTlvCreate cTlvCreate, Connection conn) throws ControllerException 
{


		short pNumTlvs=0;
		int pChgStatus=0;
		byte gs = cTlvCreate.getGs();

		try{
	
		// get the chgStatus for the Cis config
		pChgStatus = getChgStatus();
		
		// if chgStatus=0,return TRUE
		
		if(pChgStatus==0)
		return true;
		 
		// Scan the bitmap and add the necessary tlvs
		
		if(gs == 1)
		{
			pNumTlvs = 0;
			
			// Index 0 is the header entry, whose length is later set to the entry count; the entry
			// added right after it is the slot for the first sub-TLV.
			pTlvIns.add(new InsertTlvStruct()); 
			pTlvIns.get(pNumTlvs).setTlvType(1376256); 
			pTlvIns.get(pNumTlvs).setTlvValueType((byte) 0);
			pNumTlvs++;
			pTlvIns.add(new InsertTlvStruct());
			
			// check if Cis IpAddr, Cis IpMask, Gateway IpAddr has changed
		if(((pChgStatus & 0x00000101)!=0)||((pChgStatus & 0x00000102)!=0)||((pChgStatus & 0x00000103)!=0))	
		{	
			pTlvIns.get(pNumTlvs).setTlvType(1376512);
			pTlvIns.get(pNumTlvs).setTlvValueType((byte) 1);
			pTlvIns.get(pNumTlvs).setITlvValue(getCisIpAddr());
			pNumTlvs++;
			
			// mask address 
			pTlvIns.add(new InsertTlvStruct());
			pTlvIns.get(pNumTlvs).setTlvType(1376768);
			pTlvIns.get(pNumTlvs).setTlvValueType((byte) 1);
			pTlvIns.get(pNumTlvs).setITlvValue(getCisIpMask());
			pNumTlvs++;
			
			pTlvIns.add(new InsertTlvStruct());
			pTlvIns.get(pNumTlvs).setTlvType(1377024);
			pTlvIns.get(pNumTlvs).setTlvValueType((byte) 1);
			pTlvIns.get(pNumTlvs).setITlvValue(getCisGatewayIpAddr());
			pNumTlvs++;
			
			// Adds one spare entry, so the list always ends one entry past pNumTlvs: 5 entries for
			// 4 TLVs, or 2 entries for 1 when no sub-TLVs are added.
			pTlvIns.add(new InsertTlvStruct());
			// Also ORs 8 into the chgStatus of the object reached through
			// cTlvCreate.getCSc().getCtrlMm().
			cTlvCreate.getCSc().getCtrlMm().setChgStatus(cTlvCreate.getCSc().getCtrlMm().getChgStatus() | 8 );
				 
		}
			// The header length counts the header itself: 4 with the three sub-TLVs, 1 without
			// them.
			pTlvIns.get(0).setTlvLen(pNumTlvs);
			
			// Writing starts at the creator's current offset and is bounded by its maximum buffer
			// length; only the first pNumTlvs entries are passed as the count.
			ControllerTlvInsert pTlvCreate = new ControllerTlvInsert(cTlvCreate.getBb(), cTlvCreate.getOffset(), cTlvCreate.getMaxBufLen(), pTlvIns, pNumTlvs,cTlvCreate.getFirstTlv());
			
			if(!pTlvCreate.startInsert())
			{
				
				ControllerLogManager.severe("error inserting tlvs for user mgmt config "+cTlvCreate.getOffset() +" numTlvs "+pNumTlvs);
			
				return false;
			}
			else
			{
				// On success, the offset moves past the bytes written and the length is set to the
				// new offset, so the next writer into this buffer continues where this one ended.
				cTlvCreate.setOffset(pTlvCreate.getOffsetLength());
				cTlvCreate.setLength(cTlvCreate.getOffset());

				if(DbConnectionMgr.isUseDbFlag() && (conn !=null) )
				{
					// The changes are persisted, but chgStatus keeps its bits in this branch.
					updateDb(conn, cUniqueId);
				}
				
				return true;
			}
		
			}
	
		else if (gs == 0) 
		{		
			// Same layout as the gs 1 branch, but with value type 0 and no values set, so the
			// sub-TLVs carry only their types.
			pNumTlvs = 0;
			pTlvIns.add(new InsertTlvStruct()); 
			pTlvIns.get(pNumTlvs).setTlvType(1376256); 
			pTlvIns.get(pNumTlvs).setTlvValueType((byte) 0);
			pNumTlvs++;
			pTlvIns.add(new InsertTlvStruct());
			
			// check if Cis IpAddr, Cis IpMask, Gateway IpAddr has changed
		if(((pChgStatus & 0x00000101)!=0)||((pChgStatus & 0x00000102)!=0)||((pChgStatus & 0x00000103)!=0))	
		{	
			pTlvIns.get(pNumTlvs).setTlvType(1376512);
			pTlvIns.get(pNumTlvs).setTlvValueType((byte) 0);
			pNumTlvs++;
			
			// mask address 
			pTlvIns.add(new InsertTlvStruct());
			pTlvIns.get(pNumTlvs).setTlvType(1376768);
			pTlvIns.get(pNumTlvs).setTlvValueType((byte) 0);
			pNumTlvs++;
			
			pTlvIns.add(new InsertTlvStruct());
			pTlvIns.get(pNumTlvs).setTlvType(1377024);
			pTlvIns.get(pNumTlvs).setTlvValueType((byte) 0);
			pNumTlvs++;
			 
			pTlvIns.add(new InsertTlvStruct());
				 
		}
			pTlvIns.get(0).setTlvLen(pNumTlvs);
			
			ControllerTlvInsert pTlvCreate = new ControllerTlvInsert(cTlvCreate.getBb(), cTlvCreate.getOffset(), cTlvCreate.getMaxBufLen(), pTlvIns, pNumTlvs,cTlvCreate.getFirstTlv());
			
			if(!pTlvCreate.startInsert())
			{
				
				ControllerLogManager.severe("error inserting tlvs for user mgmt config "+cTlvCreate.getOffset() +" numTlvs "+pNumTlvs);
			
				return false;
			}
			else
			{
				cTlvCreate.setOffset(pTlvCreate.getOffsetLength());
				cTlvCreate.setLength(cTlvCreate.getOffset());
				
				// Clearing the mask means later calls return true at once, until a setter marks a
				// new change.
				setChgStatus(0);

				return true;
			}
		
		}
	}
	catch(Exception ex)
	{
		// Any failure, including one from updateDb, is rethrown as ControllerException carrying
		// only the message.
		throw new ControllerException(ex.getMessage());
	}

		// Reached only when gs is neither 0 nor 1; nothing has been added to the list.
		return true;
}

public void parseTlvs(int cUniqueId, ArrayList<ExtractTlvStruct> pTlvEx, ControllerTlvParser controllerTlvParser, Connection conn) throws ControllerException
{
		 
		try
		{
			int pLen = 0;
	
			// Index 0 holds the header entry, so the scan starts at 1 and stops before
			// controllerTlvParser.getNumTlvs().
			for (pLen = 1; pLen < controllerTlvParser.getNumTlvs(); pLen++) 
			{
				switch (pTlvEx.get(pLen).getTlvType()) 
				{
					case 1376512:
						// Each value is read with removeInt from the entry's own buffer; the
						// protected setter leaves chgStatus unchanged.
						setCisIpAddr( pTlvEx.get(pLen).getEbb().removeInt(),true);
						ControllerLogManager.fine("Controller Cis IP Address is "+getCisIpAddr());
						break;
					case 1376768:
						setCisIpMask( pTlvEx.get(pLen).getEbb().removeInt(),true);
						ControllerLogManager.fine("Controller Cis IP Mask is "+getCisIpMask());
						break;
					case 1377024:
						setCisGatewayIpAddr( pTlvEx.get(pLen).getEbb().removeInt(),true);
						ControllerLogManager.fine("Controller Cis Gateway IP is "+getCisGatewayIpAddr());
						break;
					default:
						// An unknown sub-type is logged and skipped, and the loop goes on with the
						// next entry.
						ControllerLogManager.severe("unknown sub-type in CTRL_CIS_INFO " + pTlvEx.get(pLen).getTlvType());
						break;
							
				}
				
			}
			if (DbConnectionMgr.isUseDbFlag() && conn != null)
			{
				// Stored through insertIntoDb, which replaces the row for cUniqueId, but only when
				// database use is on and a connection is given.
				insertIntoDb(conn, cUniqueId);
			}
		}
		catch(Exception e)
		{
			ControllerLogManager.error(e);
			throw new ControllerException(e.getMessage(), e);
		}
}

public ControllerResult validateControllerSpecificConfig(int cUniqueId)
{	
	ControllerResult controllerResult = new ControllerResult();
	// The status starts as false, so each early return reports a failure along with its message.
	controllerResult.setReturnStatus(false);
	
	// Only fields flagged in the low bits are checked, in the order address, mask, gateway, and
	// the first failure ends the check.
	if(( chgStatus & 0x001) != 0)
	{
		if(!RenratorUtil.validateIpAddr(getCisIpAddr(), false))
		{
			controllerResult.setReturnMessage("Invalid FMC IP Address");
			return controllerResult;
		}		
	}
	if(( chgStatus & 0x002) != 0)
	{
		// The mask is validated with a second argument of true, while the address and the gateway
		// use false.
		if(!RenratorUtil.validateIpAddr(getCisIpMask(), true))
		{
			controllerResult.setReturnMessage("Invalid FMC Subnet IP Address");
			return controllerResult;
		}		
	}
	if(( chgStatus & 0x004) != 0)
	{
		if(!RenratorUtil.validateIpAddr(getCisGatewayIpAddr(), false))
		{
			controllerResult.setReturnMessage("Invalid FMC Default Gateway IP Address");
			return controllerResult;
		}		
	}
	controllerResult.setReturnStatus(true);
	return controllerResult;
}
}
