/*
 * Holds one access point's firewall settings: a byte state and a list of port/protocol rules, each
 * tagged with an operation byte. createTlvs writes them into a TLV buffer, parseTlvs rebuilds them
 * from parsed TLVs, and the Db methods mirror them in the ApFirewallState and ApFirewallConfig
 * tables. chgStatus is a bitmask shared by these paths. setState sets bit 2, createTlvs and
 * updateDb read it, and the gs 0 branch of createTlvs clears it. Rules tagged 0 are sent and
 * deleted before rules tagged 1 are sent and inserted, and resetFirewallList afterwards drops the
 * 0-tagged rules.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class ApFirewallConfig implements Cloneable, java.io.Serializable,ApTlvConstants,ApTlvCreateParseOperations
{
	
	/**
	 * Each rule carries its own operation byte, which createTlvs, updateDb, resetFirewallList and
	 * validateApFirewallConfig all branch on.
	 */
	private ArrayList<FirewallInfo> firewallList = new ArrayList<FirewallInfo>();
	
	private byte state;
	/**
	 * Bitmask: bit 2 marks a state change and bit 1 is also tested by createTlvs; zero means
	 * nothing is pending.
	 */
	private int chgStatus;
	
	public ApFirewallConfig()
	{
		try
		{
			// Marking the chgStatus property descriptor with the "transient" attribute makes
			// java.beans encoders such as XMLEncoder skip it, so the pending-change mask is not
			// persisted with the bean.
			BeanInfo beanInfo = Introspector.getBeanInfo(getClass());
	    	for (PropertyDescriptor propertyDesc : beanInfo.getPropertyDescriptors())
	    	{
	            if (propertyDesc.getName().equals("chgStatus"))
	            {
	                    propertyDesc.setValue("transient", Boolean.TRUE);
	            }
	        }
		} catch (IntrospectionException e)
		{
			e.printStackTrace();
		}
	}
	

	
	/**
	 * @return the chgStatus
	 */
	public int getChgStatus()
	{
		return chgStatus;
	}

	/**
	 * @param chgStatus
	 *            the chgStatus to set
	 */
	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}
	
	 public void resetFirewallList()
 	{
 		// Removals are collected first because removing from the list inside the for-each loop
 		// would throw ConcurrentModificationException.
 		ArrayList<FirewallInfo> toRemove = new ArrayList<FirewallInfo>();
    	
    	for(FirewallInfo fwInfo: getFirewallList())
    	{
    	
    		if(fwInfo.getOperation() == 0)
    		{
    			toRemove.add(fwInfo);
    		}
    		else
    		{
    			fwInfo.resetOperation();
    		}
    	}
    	getFirewallList().removeAll(toRemove);
 	}





	public ArrayList<FirewallInfo> getFirewallList()
	{
		return firewallList;
	}


	public void setFirewallList(ArrayList<FirewallInfo> firewallList)
	{
		this.firewallList = firewallList;
	}


	public byte getState()
	{
		return state;
	}




	/**
	 * Only a real change is recorded, and init suppresses the change bit so values read from the
	 * device or database do not look like pending edits.
	 */
	public void setState(byte state, boolean init)
	{
		if(this.state != state)
		{
			this.state = state;
			if(!init)
				this.chgStatus = this.chgStatus | 2;
		}
	}

	public void setState(byte state)
	{
		setState(state, false);
	}

	
	public ApFirewallConfig getClone()
	{
		ApFirewallConfig apFwConfig = null;
		try
		{
			// Object.clone is shallow, so the copy gets its own firewallList with copies of the
			// rules and their operations. The method returns null if cloning fails.
			apFwConfig = (ApFirewallConfig) this.clone();
			apFwConfig.setFirewallList(new ArrayList<FirewallInfo>());
			for(FirewallInfo fwInfo : getFirewallList())
			{
				FirewallInfo fwCopy = new FirewallInfo(fwInfo.getFirewallPort(), fwInfo.getProtocol());
				fwCopy.setOperation(fwInfo.getOperation());
				apFwConfig.getFirewallList().add(fwCopy);
			}
			
		}
		catch (Exception e)
		{
			ApLogManager.error(e);
		}
		return apFwConfig;
	}

	/**
	 * Only the state is encoded, followed by a colon; for example, state 1 gives "1:".
	 */
	public String getFwCfgString() {
		StringBuffer str = new StringBuffer();
		str.append(state);
		str.append(":");
		return str.toString();
	}

	
	
	
	public boolean createTlvs(int apSerial,
			ArrayList<InsertTlvStruct> insertTlvStruct, ApTlvCreate apTlvCreate,
			Connection conn) throws ApException
	{
		ApTlvInsert apTlvInsert = null;
		InsertTlvStruct its = null;
		short numTlvs = 0;
		byte gs = 0;
		int fwItr = 0;
		try
		{
			gs = apTlvCreate.getGs();
			if(gs == 1)
			{
				numTlvs = 0;
				
				// The list always keeps one empty entry beyond the last filled one, and numTlvs
				// doubles as the list index. Entry 0 is the container whose length is filled in at
				// the end.
				insertTlvStruct.add(new InsertTlvStruct());
				its = insertTlvStruct.get(numTlvs++);
				its.setTlvType(8126464);
				its.setTlvValueType((byte)0);
				
				insertTlvStruct.add(new InsertTlvStruct());
				if((getChgStatus() &  2) != 0)
				{
					// The state TLV is sent only when bit 2 of chgStatus shows it changed.
					its = insertTlvStruct.get(numTlvs++);
					its.setTlvType(8127488);
					its.setTlvValueType((byte)3);
					its.setBTlvValue(getState());
					insertTlvStruct.add(new InsertTlvStruct());
				}
				
					
				
				// Rules tagged 0 are emitted before rules tagged 1, three TLVs each, and rules
				// with any other tag are skipped. Example: bit 2 set, one 0-rule and one 1-rule
				// gives 1 + 1 + 3 + 3 = 8 TLVs.
				for(FirewallInfo fi: getFirewallList()) 
				{
					
					if(fi.getOperation() == 0)
					{
					
					its = insertTlvStruct.get(numTlvs++);
					its.setTlvType(8126720);
					its.setTlvValueType((byte)1);
					its.setITlvValue(fi.getFirewallPort());
					insertTlvStruct.add(new InsertTlvStruct());					
					its = insertTlvStruct.get(numTlvs++);
					its.setTlvType(8126976);
					its.setTlvValueType((byte)1);
					its.setITlvValue(fi.getProtocol());
					insertTlvStruct.add(new InsertTlvStruct());
					its = insertTlvStruct.get(numTlvs++);
					its.setTlvType(8127232);
					its.setTlvValueType((byte)3);
					its.setBTlvValue(fi.getOperation());
					insertTlvStruct.add(new InsertTlvStruct());
					}
				}
				
				for(FirewallInfo fi: getFirewallList()) 
				{
					
					if(fi.getOperation() == 1)
					{
					
					its = insertTlvStruct.get(numTlvs++);
					its.setTlvType(8126720);
					its.setTlvValueType((byte)1);
					its.setITlvValue(fi.getFirewallPort());
					insertTlvStruct.add(new InsertTlvStruct());					
					its = insertTlvStruct.get(numTlvs++);
					its.setTlvType(8126976);
					its.setTlvValueType((byte)1);
					its.setITlvValue(fi.getProtocol());
					insertTlvStruct.add(new InsertTlvStruct());
					its = insertTlvStruct.get(numTlvs++);
					its.setTlvType(8127232);
					its.setTlvValueType((byte)3);
					its.setBTlvValue(fi.getOperation());
					insertTlvStruct.add(new InsertTlvStruct());
					}
				}
				
				// fwItr stays 0, so this stamps the container entry with the total count, which
				// includes the container itself.
				insertTlvStruct.get(fwItr).setTlvLen(numTlvs);
				apTlvInsert = new ApTlvInsert( apTlvCreate.getBb(), 
														apTlvCreate.getOffset(), 
														apTlvCreate.getMaxBufLen(), 
														insertTlvStruct, 
														numTlvs, 
														apTlvCreate.getFirstTlv());
				if (!apTlvInsert.startInsert())
				{
					ApLogManager.severe("error inserting tlvs for apWc config " +
							apTlvCreate.getOffset()+ " numTlvs " + numTlvs);
					return false;
				}
				// Advancing the offset and length lets the next config block append after these
				// TLVs.
				apTlvCreate.setOffset(apTlvInsert.getOffsetLength());
				apTlvCreate.setLength(apTlvCreate.getOffset());
				apTlvCreate.getApSc().getApMm().setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 1);

				if(DbConnectionMgr.isUseDbFlag())
				{
					updateDb(conn, apSerial);
				}
				return true;
			}
			else if(gs == 0)
			{
				// In this branch an unchanged config writes nothing and still reports success.
				if(getChgStatus() == 0)
				{
					return true;
				}
				
				numTlvs = 0;
				
				insertTlvStruct.add(new InsertTlvStruct());
				its = insertTlvStruct.get(numTlvs++);
				its.setTlvType(8126464);
				its.setTlvValueType((byte)0);
				
				insertTlvStruct.add(new InsertTlvStruct());
				if((getChgStatus() &  2) != 0)
				{
					// These entries have value type 0 and carry no value, only the type of what
					// changed.
					its = insertTlvStruct.get(numTlvs++);
					its.setTlvType(8127488);
					its.setTlvValueType((byte)0);
					insertTlvStruct.add(new InsertTlvStruct());
				}
				
				if((getChgStatus() &  1) != 0)
				{
					its = insertTlvStruct.get(numTlvs++);
					its.setTlvType(8127744);
					its.setTlvValueType((byte)0);
					insertTlvStruct.add(new InsertTlvStruct());
				}
				
				
				insertTlvStruct.get(fwItr).setTlvLen(numTlvs);
				apTlvInsert = new ApTlvInsert( apTlvCreate.getBb(), 
														apTlvCreate.getOffset(), 
														apTlvCreate.getMaxBufLen(), 
														insertTlvStruct, 
														numTlvs, 
														apTlvCreate.getFirstTlv());
				if (apTlvInsert.startInsert() == false)
				{
					ApLogManager.severe("error inserting tlvs for ApFirewallConfig config " +
							apTlvCreate.getOffset()+ " numTlvs " + numTlvs);
					return false;
				}
				apTlvCreate.setOffset(apTlvInsert.getOffsetLength());
				apTlvCreate.setLength(apTlvCreate.getOffset());			
		
				// The mask is cleared only after a successful insert; a failed insert returns
				// false and leaves it set for a retry.
				setChgStatus(0);
				return true;
			}
		}catch(Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		// Reached only when gs is neither 0 nor 1, with nothing written.
		return true;
	}

	public void parseTlvs(int apSerial,
			ArrayList<ExtractTlvStruct> extractTlvStruct,
			ApTlvParser apTlvParser, Connection conn) throws ApException
	{
		int i = 0;
		try
		{
			int port = 0, protocol = 0;
			
			// Index 0 is the container TLV, so the loop starts at 1.
			for (i = 1; i < apTlvParser.getNumTlvs(); i++)
			{
				switch (extractTlvStruct.get(i).getTlvType())
				{
					case 8126720:
						// Port and protocol are remembered across iterations until the operation
						// TLV arrives; a rule with no preceding port or protocol gets 0.
						port = extractTlvStruct.get(i).getEbb().removeInt();
						ApLogManager.info("Firewall Port is "+port);
						break;
					case 8126976:
						protocol = extractTlvStruct.get(i).getEbb().removeInt();
						ApLogManager.info("Firewall Protocol is "+protocol);
						break;
					case 8127488:
						setState(extractTlvStruct.get(i).getEbb().removeByte(), true);
						ApLogManager.info("Firewall State is "+getState());
						break;
					
					case 8127232:
						// The operation TLV completes a rule, but its value is not read, and the
						// rule is appended to any rules already in the list.
						FirewallInfo fwItr = new FirewallInfo(port, protocol);	
						this.getFirewallList().add(fwItr) ;
						break;
					default:
						ApLogManager.severe("unknown sub-type in IPSEC_TLV" + extractTlvStruct.get(i).getTlvType());
						break;
				}
			}
			
			
			
			if(DbConnectionMgr.isUseDbFlag())
			{
				insertIntoDb(conn, apSerial);
			}
		}catch(Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		
	}

	
	public void deleteFromDb(Connection conn, int apSerial) throws ApException
	{
		try
		{
			PreparedStatement stmt = conn.prepareStatement("delete from ApFirewallState where apSerialInt = ?");
			stmt.setInt(1, apSerial);
			stmt.executeUpdate();
			stmt.close();
			
			stmt = conn.prepareStatement("delete from ApFirewallConfig where apSerialInt = ?");
			stmt.setInt(1, apSerial);
			stmt.executeUpdate();
			stmt.close();
		}catch(Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}
	
	public void insertIntoDb(Connection conn, int apSerial) throws ApException
	{
		try
		{
			// Deleting first makes the insert a full replacement of this access point's rows.
			deleteFromDb(conn, apSerial);
			
			PreparedStatement stmt = conn.prepareStatement("insert into ApFirewallState (apSerialInt, state) values (?, ?)");
			stmt.setInt(1, apSerial);
			stmt.setShort(2, state);
			stmt.executeUpdate();
			stmt.close();
			
			stmt = conn.prepareStatement("insert into ApFirewallConfig (apSerialInt, port, protocol) values (?, ?, ?)");
			// Every rule is stored whatever its operation tag.
			for(FirewallInfo fi: getFirewallList())
			{
				stmt.setInt(1, apSerial);
				stmt.setInt(2, fi.getFirewallPort());
				stmt.setInt(3, fi.getProtocol());
				stmt.addBatch();
			}
			stmt.executeBatch();
			stmt.close();
		}catch(Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}
	
	
	public void updateDb(Connection conn, int apSerial) throws ApException
	{
		try
		{
			// State is concatenated into the SQL as a number. Example: bit 2 set, state 1, serial
			// 7 gives "update ApFirewallState set state =  1, dateTime = ? where apSerialInt = 7".
			if(getChgStatus() != 0)
			{
				
				StringBuffer sb = new StringBuffer("update ApFirewallState set");
				if((chgStatus &  2) != 0)
					sb.append(" state =  "+state+",");
				
				sb.append(" dateTime = ? where apSerialInt = " + apSerial);
				PreparedStatement stmt = conn.prepareStatement(sb.toString());
				java.sql.Timestamp nowTime = new java.sql.Timestamp(java.util.Calendar.getInstance().getTimeInMillis());
				stmt.setTimestamp(1, nowTime);
				stmt.executeUpdate();
				stmt.close();
			}
			
			PreparedStatement stmt;
			
		
			// Deletions run before insertions, so a rule that is both removed and re-added ends up
			// present in the table.
			for(FirewallInfo fi: getFirewallList()) 
			{
				
				if(fi.getOperation() == 0)
				{
					stmt = conn.prepareStatement("delete from ApFirewallConfig where apSerialInt = ? and port = ? and protocol = ? ");
					stmt.setInt(1, apSerial);
					stmt.setInt(2, fi.getFirewallPort());
					stmt.setInt(3, fi.getProtocol());
					stmt.executeUpdate();
					stmt.close();
				}
			}
			
			for(FirewallInfo fi: getFirewallList()) 
			{
				
				if(fi.getOperation() == 1)
				{
					stmt = conn.prepareStatement("insert into ApFirewallConfig (apSerialInt, port, protocol) values (?, ?, ?)");
					
					stmt.setInt(1, apSerial);
					stmt.setInt(2, fi.getFirewallPort());
					stmt.setInt(3, fi.getProtocol());
					stmt.executeUpdate();
					stmt.close();
				}
			}
			
		}catch(Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}
	
	public void queryDb(Connection conn, int apSerial, int consDownTime) throws ApException
	{	
		try
		{
					
			PreparedStatement stmt = conn.prepareStatement("select port, protocol  from ApFirewallConfig where apSerialInt = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			
			stmt.setInt(1, apSerial);
			ResultSet rs = stmt.executeQuery();
			
			// Rows are appended to the existing list, which is not cleared first.
			while(rs.next())
			{
				
				int port = rs.getInt("port");
				int protocol = rs.getInt("protocol");
				
				FirewallInfo fwItr = new FirewallInfo(port, protocol);	
				this.getFirewallList().add(fwItr) ;
				
			}
			rs.close();
			stmt.close();
			
			
			stmt = conn.prepareStatement("select state from ApFirewallState where apSerialInt = ?",
					ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			
			stmt.setInt(1, apSerial);
			rs = stmt.executeQuery();
			
			while(rs.next())
			{
				
				// The field is assigned directly, bypassing setState, so chgStatus is untouched;
				// with no row the state keeps its previous value.
				state = (byte)rs.getShort("state");
				
			}
			rs.close();
			stmt.close();
			
			
		}catch(Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	
	public void copyApFirewallConfig(ApFirewallConfig master)
	{
		// The non-init setState sets bit 2 only if master's state differs.
		this.setState(master.getState());
		
		// Existing rules are tagged 0 and master's rules tagged 1. Example: this has rule A and
		// master has B, giving A(0), B(1), so A is sent for deletion and B for addition.
		for(FirewallInfo fwItr: this.getFirewallList())
		{
			fwItr.setOperation((byte)0);
		}
		for(FirewallInfo fwItr: master.getFirewallList())
		{
			// Master's own rule objects are retagged and shared with this list, not copied.
			fwItr.setOperation((byte)1);
			this.getFirewallList().add(fwItr) ;
		}
		
		
	}
	
	public ApResult validateApFirewallConfig()
	{
		// The result stays false, with a message, on the first failed check.
		ApResult result = new ApResult ();
		result.setReturnStatus(false);
		
		// State is checked only when a change to it is pending, and must then be 0 or 1.
		if((getChgStatus() & 2) != 0)
		{
			if((getState() != 1) && (getState() != 0))
			{
				result.setReturnMessage("Invalid Firewall State");
				return result;
			}
		}
		
		// Every rule is checked, including those tagged 0: port must be 1 to 65535 and protocol 1
		// or 2.
		for(FirewallInfo fwItr : getFirewallList())
		{
			int port = fwItr.getFirewallPort();
			if( (port < 1) || (port > 65535) )
			{
				result.setReturnMessage("Invalid Firewall State");
				return result;
			}
			int protocol = fwItr.getProtocol();
			if((protocol != 1 ) && (protocol != 2) )
			{
				result.setReturnMessage("Invalid Firewall Protocol");
				return result;
			}
			
		}
		
		ArrayList validateList = new ArrayList();
		
		// Only rules whose tag is not 0 count toward the limit. Example: 16 rules tagged 1 pass
		// however many are tagged 0, while 17 fail.
		for(FirewallInfo fwItr : getFirewallList())
		{
			switch(fwItr.getOperation())
			{
				case 0:
					break;
				
				default:
					
					validateList.add(fwItr);
			}
		}
		
		if(validateList.size() > 16)
		{
			result.setReturnMessage("Only maximum of 16 rules are allowed");
			return result;
		}
		
		
		result.setReturnStatus(true);
		return result;
	}

}
