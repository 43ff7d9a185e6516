package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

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
import java.util.HashMap;

/**
 * This class is the Linear Group Configuration represenation on the NMS.<br>This 
 * corresponds to the Linear Group Configuration Tlv on the node.<br>It can
 * create and parse the Tlv.<br>It also contains the members required for this 
 * configuration represenation, methods to set and get the member variables values,
 * methods to copy from another instance and a method to clone it.
 */
public class LinearGroupConfig implements TlvConstants, Serializable, Cloneable, TlvCreateParseOperations, DbOperations
{
	/**
	 * Variable to store the group name.[max length 32 in the tlv]
	 */
	private String lgName;
	
	/**
	 * Variable to store the gwi count.
	 */
	private int gwiCount;

	/**
	 * Variable to store the gwi index.
	 */
	private int gwiIndex;
	
	/**
	 * Map to store the gwi Ip Addresses, where the position (starting at 1) is the key and 
	 * the gwi ip address is the value. 
	 */
	private HashMap<Integer,Integer> gwiIpAddrMap = null;

	/**
	 * Variable to store the state of linear group.
	 */
	private byte lgState;

	/**
	 * Bit flags marking which fields of the linear group were changed.
	 */  
	private int chgStatus;
	
	
	/**
	 * Constructor for the class.
	 */
	public LinearGroupConfig()
	{
		// setLgName ignores null and calls equals on the current name, so the name must start
		// non-null.
		this.lgName			= "EMPTY_STRING";
		this.gwiIpAddrMap	= new HashMap<Integer,Integer>();

		try
		{
			PropertyDescriptor[] properties = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();
			for(int i=0;i<properties.length;i++)
			{
				// Marks chgStatus transient in the bean info, so java.beans encoders that honour
				// this attribute skip the change flags.
				if(properties[i].getName().equals("chgStatus"))
					properties[i].setValue("transient", Boolean.TRUE);
			}
		}
		catch(IntrospectionException ie)
		{
			ie.printStackTrace();
		}
	}

	/**
	 * @return the gwiIpAddrMap
	 */
	public HashMap<Integer, Integer> getGwiIpAddrMap() {
		return gwiIpAddrMap;
	}

	/**
	 * @param gwiIpAddrMap the gwiIpAddrMap to set
	 */
	public void setGwiIpAddrMap(HashMap<Integer, Integer> gwiIpAddrMap) {
		// The map is stored by reference and no change bit is set. Callers mark 0x10 themselves,
		// as disableState and copyFrom do.
		this.gwiIpAddrMap = gwiIpAddrMap;
	}
	
	/*
	 * Reset the linearGroupConfig object to the disabled state and mark all fields as changed
	 */
	public void disableState()
	{
		setLgState((byte)0);
		setLgName("EMPTY_STRING");
		setGwiCount(0);
		setGwiIndex(0);
		setGwiIpAddrMap(new HashMap<Integer,Integer>());
		// 0x1F sets all five change bits: name 0x1, state 0x2, index 0x4, count 0x8, addresses
		// 0x10. With state 0 a gs == 1 send then carries only the state TLV.
		this.chgStatus	|= 0x1F;
	}

	/**
	 * @return the lgName
	 */
	public String getLgName() {
		return lgName;
	}

	/**
	 * @param lgName the lgName to set
	 */
	public void setLgName(String lgName) 
	{
		setLgName(lgName,false);
	}
	
	/**
	 * @param lgName the lgName to set
	 */
	public void setLgName(String lgName,boolean fromTLV)
	{
		if(lgName != null) 
		{
			if(!this.lgName.equals(lgName))
			{
				this.lgName = lgName;
				// Values read from the node set no change flag, so parsing does not queue them to
				// be sent back.
				if(fromTLV == false)
					this.chgStatus	|= 0x1;				
			}
		}
	}

	/**
	 * @return the gwiCount
	 */
	public int getGwiCount() {
		return gwiCount;
	}

	/**
	 * @param gwiCount the gwiCount to set
	 */
	public void setGwiCount(int gwiCount) 
	{
		setGwiCount(gwiCount,false);
	}
	
	/**
	 * @param gwiCount the gwiCount to set
	 */
	public void setGwiCount(int gwiCount,boolean fromTLV)
	{
		if(this.gwiCount != gwiCount)
		{
			this.gwiCount = gwiCount;

			if(!fromTLV)
				this.chgStatus	|= 0x8;				
		}
	}

	/**
	 * @return the gwiIndex
	 */
	public int getGwiIndex() {
		return gwiIndex;
	}

	/**
	 * @param gwiIndex the gwiIndex to set
	 */
	public void setGwiIndex(int gwiIndex) {
		setGwiIndex(gwiIndex,false);
	}
	
	/**
	 * @param gwiIndex the gwiIndex to set
	 */
	public void setGwiIndex(int gwiIndex,boolean fromTLV)
	{
		if(this.gwiIndex != gwiIndex)
		{
			this.gwiIndex = gwiIndex;

			if(!fromTLV)
				this.chgStatus	|= 0x4;				
		}
	}

	/**
	 * @return the groupState
	 */
	public byte getLgState() {
		return lgState;
	}

	/**
	 * @param lgState the groupState to set
	 */
	public void setLgState(byte lgState) {
		setLgState(lgState,false);
	}
	
	/**
	 * @param lgState the groupState to set
	 */
	public void setLgState(byte lgState,boolean fromTLV)
	{
		if(this.lgState != lgState)
		{
			this.lgState = lgState;

			if(!fromTLV)
				this.chgStatus	|= 0x2;	
		}

	}

	/**
	 * @return the chgStatus
	 */
	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * @param chgStatus the chgStatus to set
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * This method will do a copy of the Linear group object passed in to the
	 * current object. 
	 * @param linearGroupConfig The object whose data needs to be copied.
	 */
	public void copyFrom(LinearGroupConfig linearGroupConfig)
	{
		this.setLgName(linearGroupConfig.getLgName());
		this.setLgState(linearGroupConfig.getLgState());
		this.setGwiCount(linearGroupConfig.getGwiCount());
		this.setGwiIndex(linearGroupConfig.getGwiIndex());
		// The source's map is shared, not copied, so later puts through either object show in
		// both.
		this.setGwiIpAddrMap(linearGroupConfig.getGwiIpAddrMap());
		this.chgStatus	|= 0x1F;	
	}
	
	/**
	 * This method will return a clone of the current Linear group config
	 * object.
	 * @return The clone of the object. <code>null</code> if 
	 * exception was thrown.
	 */
	public LinearGroupConfig getClone()
	{
		LinearGroupConfig groupConfig	= null;

		try
		{
			// Object.clone is shallow, so the clone shares gwiIpAddrMap with this object. Callers
			// must handle a null return.
			groupConfig	= (LinearGroupConfig) this.clone();
		}
		catch(Exception e)
		{
		}

		return(groupConfig);
	}

	public boolean createTlvs(int nodeIpAddr,ArrayList<InsertTlvStruct> tlvContainer,TlvCreate tlvCreate,Connection con)throws NmsException
	{
		int tlvIndex	= 0;
		short i			= 1;

		byte gs	= tlvCreate.getGs();

		if(this.getChgStatus() != 0)
		{
			// Entry 0 is always the container TLV with no value. tlvIndex becomes 1, so tlvIndex-1
			// refers back to it when its length is set.
			tlvContainer.add(new InsertTlvStruct());
			tlvContainer.get(tlvIndex).setTlvType(3801088);
			tlvContainer.get(tlvIndex).setTlvValueType((byte)0);
			tlvIndex++;

			tlvContainer.add(new InsertTlvStruct());

			// gs == 1: tlvs carry the values, gs == 0: value-less tlvs for the changed fields
			if(gs == 1)
			{
				// State 0 sends only the state TLV. State 1 with a zero count or an empty map, or
				// any other state, sends the container alone with i left at 1.
				if(this.getLgState() == 0)
				{
					SetLogManager.info("Linear Grp config disabled on "+nodeIpAddr);
					tlvContainer.get(i).setTlvType(3801600);
					tlvContainer.get(i).setTlvValueType((byte)3);
					tlvContainer.get(i).setBTlvValue(this.getLgState());
					i++;
					tlvContainer.add(new InsertTlvStruct());
				}
				else if( this.getLgState() == 1 && this.getGwiCount() > 0 && this.getGwiIpAddrMap().size() > 0)
				{
					SetLogManager.info("Linear Grp config enabled on "+nodeIpAddr);
					tlvContainer.get(i).setTlvType(3801344);
					tlvContainer.get(i).setTlvValueType((byte)4);
					tlvContainer.get(i).setTlvLen((short)Math.min(this.getLgName().length(), 32));

					// Names longer than 32 characters are cut to 32 in the TLV value.
					if(this.getLgName().length() < 32)
						tlvContainer.get(i).setStrTlvValue(this.getLgName());
					else
						tlvContainer.get(i).setStrTlvValue(this.getLgName().substring(0, 32));
					i++;


					tlvContainer.add(new InsertTlvStruct());
					tlvContainer.get(i).setTlvType(3802112);
					tlvContainer.get(i).setTlvValueType((byte)1);
					tlvContainer.get(i).setITlvValue(this.getGwiCount());
					i++;


					tlvContainer.add(new InsertTlvStruct());
					tlvContainer.get(i).setTlvType(3801856);
					tlvContainer.get(i).setTlvValueType((byte)1);
					tlvContainer.get(i).setITlvValue(this.getGwiIndex());
					i++;


					tlvContainer.add(new InsertTlvStruct());

					for(int gwiCount = 1;gwiCount <= this.getGwiCount();gwiCount++)							
					{
						// The map must hold every key from 1 to gwiCount. A missing key unboxes
						// null and throws NullPointerException.
						int gwiIPAddr = this.getGwiIpAddrMap().get(gwiCount);

						tlvContainer.get(i).setTlvType(3802368);
						tlvContainer.get(i).setTlvValueType((byte)1);
						tlvContainer.get(i).setITlvValue(gwiIPAddr);
						i++;

						tlvContainer.add(new InsertTlvStruct());
					}


					// State goes last, after name, count, index and addresses. The gs == 0 branch
					// keeps the same order.
					tlvContainer.get(i).setTlvType(3801600);
					tlvContainer.get(i).setTlvValueType((byte)3);
					tlvContainer.get(i).setBTlvValue(this.getLgState());
					i++;
					tlvContainer.add(new InsertTlvStruct());
				}
			}
			if(gs == 0)
			{						
				if((this.getChgStatus() & 0x1) != 0)
				{							
					tlvContainer.get(i).setTlvType(3801344);
					tlvContainer.get(i).setTlvValueType((byte)0);
					i++;
					tlvContainer.add(new InsertTlvStruct());
				}
				if((this.getChgStatus() & 0x8) != 0)
				{							
					tlvContainer.get(i).setTlvType(3802112);
					tlvContainer.get(i).setTlvValueType((byte)0);
					i++;
					tlvContainer.add(new InsertTlvStruct());
				}	
				if((this.getChgStatus() & 0x4) != 0)
				{							
					tlvContainer.get(i).setTlvType(3801856);
					tlvContainer.get(i).setTlvValueType((byte)0);
					i++;
					tlvContainer.add(new InsertTlvStruct());
				}
				if((this.getChgStatus() & 0x10) != 0)
				{							
					tlvContainer.get(i).setTlvType(3802368);
					tlvContainer.get(i).setTlvValueType((byte)0);
					i++;
					tlvContainer.add(new InsertTlvStruct());
				}
				if((this.getChgStatus() & 0x2) != 0)
				{							
					tlvContainer.get(i).setTlvType(3801600);
					tlvContainer.get(i).setTlvValueType((byte)0);
					i++;
					tlvContainer.add(new InsertTlvStruct());
				}
			}
			// Entry 0 is the container and gets the total count i, which includes itself. For an
			// enabled group with gwiCount 2 the entries are container, name, count, index, address
			// 1, address 2 and state, so i = 7. The blank entry appended after each filled one is
			// not counted.
			tlvContainer.get(tlvIndex-1).setTlvLen(i);
			TlvInsert tlvInsert	= new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), tlvContainer, i, tlvCreate.getFirstTlv());
			if(tlvInsert.startInsert()!= true)
			{
				NmsLogManager.getLogger().severe("error inserting tlvs for linear group config "+tlvCreate.getOffset()+" numTlvs "+i);							
				return(false);
			}
			tlvCreate.setOffset(tlvInsert.getOffsetLength());
			tlvCreate.setLength(tlvCreate.getOffset());

			// Only the gs == 0 path clears the flags. On gs == 1 they stay set so updateDb, which
			// does nothing when chgStatus is 0, still writes the change.
			if(gs == 0)
			{
				this.setChgStatus(0);
			}	
			else if(gs == 1)
			{
				// Sets bit 0x400 on the object returned by getSc().getMm() before the database
				// update.
				tlvCreate.getSc().getMm().setChgStatus((tlvCreate.getSc().getMm().getChgStatus()| 0x400));
				//update to db
				if(DbConnectionMgr.isUseDbFlag() == true)
				{
					this.updateDb(con,nodeIpAddr);										
				}
			}
		}
		
		return(true);

	}

	public void parseTlvs(int nodeIpAddr,ArrayList<ExtractTlvStruct> tlvContainer,TlvParser tlvParser,Connection con)throws NmsException
	{
		try
		{
			int gwiCount	= 1;
			// Index 0 is the container TLV and is skipped.
			for(int i=(1);i<tlvParser.getNumTlvs();i++)
			{			
				switch(tlvContainer.get(i).getTlvType())
				{
				case 3801344:											
					setLgName(tlvContainer.get(i).getEbb().removeCString(),true);
					NmsLogManager.getLogger().fine("Linear Group Name is " + this.getLgName());
					break;

				case 3801600:
					setLgState(tlvContainer.get(i).getEbb().removeByte(),true);
					NmsLogManager.getLogger().fine("Linear State is " + this.getLgState());
					break;

				case 3801856: 
					setGwiIndex(tlvContainer.get(i).getEbb().removeInt(),true);
					NmsLogManager.getLogger().fine("Linear GWI Index is " + this.getGwiIndex());
					break;

				case 3802112:
					setGwiCount(tlvContainer.get(i).getEbb().removeInt(),true);
					NmsLogManager.getLogger().fine("Linear GWI Count is " + this.getGwiCount());
					break;

				// Addresses get keys 1, 2, ... in arrival order. The map is not cleared first, so
				// existing keys are overwritten and higher keys from earlier contents remain.
				case 3802368:	
					int tempIpAddr	= tlvContainer.get(i).getEbb().removeInt();									
					this.getGwiIpAddrMap().put(gwiCount, tempIpAddr);
					NmsLogManager.getLogger().fine("Linear GWI IpAddress[" + gwiCount + "] is " + tempIpAddr);
					gwiCount++;
					break;
				default:
					NmsLogManager.getLogger().severe("unknown sub-type " + tlvContainer.get(i).getTlvType() + " in gwContorller config tlv");    							          					
				}
			}
			
			if(DbConnectionMgr.isUseDbFlag() == true)
			{
				this.insertIntoDb(con,nodeIpAddr);										
			}
		}
		catch(Exception e)
		{
			// Any failure, including a short or malformed TLV buffer or a database error, is
			// rethrown as NmsException.
			NmsLogManager.getLogger().severe(e);
			throw new NmsException(e.getMessage(),e);
		}

	}

	
	public NmsResult validateLinearGroupConfig()
	{
		NmsResult nmsResult	= new NmsResult();	 				 
		nmsResult.setReturnStatus(false);

		if(this.getChgStatus() != 0)
		{
		}

		nmsResult.setReturnStatus(true);

		return(nmsResult);
	}

	public void deleteFromDb(Connection con,int nodeIpAddr)throws NmsException
	{
		try
		{
			//delete nodeIpAddress entry from db
			PreparedStatement ps = con.prepareStatement("delete from LinearGroupConfig where nodeIpAddr = ?");
			ps.setInt(1, nodeIpAddr);
			ps.executeUpdate();
			ps.close();
			
			//delete nodeIpAddress entries from LinearGwiIpAddrList Table from db		
			ps = con.prepareStatement("delete from LinearGwiIpAddrList where nodeIpAddr = ?");						
			ps.setInt(1, nodeIpAddr);
			ps.executeUpdate();
			ps.close();						
		}
		catch(Exception e)
		{
			NmsLogManager.getLogger().severe(e);	
			throw new NmsException(e.getMessage(),e);
		}

	}	

	public void insertIntoDb(Connection con,int nodeIpAddr)throws NmsException
	{
		try
		{
			//delete nodeIpAddress entry from db
			deleteFromDb(con,nodeIpAddr);
			
			//insert linear config
			PreparedStatement ps = con.prepareStatement("insert into LinearGroupConfig (nodeIpAddr, state, gwiIndex, gwiCount, groupName) values (?, ?, ?, ?, ?)");
			ps.setInt(1, nodeIpAddr);
			ps.setShort(2, lgState);
			ps.setInt(3, gwiIndex);
			ps.setInt(4, gwiCount);
			ps.setString(5, lgName);
			ps.executeUpdate();
			ps.close();								
			
			//insert gwi ipaddress map
			ps = con.prepareStatement("insert into LinearGwiIpAddrList (nodeIpAddr, index, gwiIpAddress) values (?, ?, ?)");
						
			// An empty map leaves the batch empty, so only the config row is written.
			for(int index : this.getGwiIpAddrMap().keySet())
			{
				//parsing and filling the values
				int gwiIpAddr = this.getGwiIpAddrMap().get(index);
				
				ps.setInt(1, nodeIpAddr);
				ps.setInt(2,index);
				ps.setInt(3,gwiIpAddr);

				ps.addBatch();
			}

			//execute batch and dispose prepared statement
			ps.executeBatch();
			ps.close();				
		}
		catch(Exception e)
		{
			NmsLogManager.getLogger().severe(e);	
			throw new NmsException(e.getMessage(),e);
		}

	}	

	//Method to update a entry in the db[will be used to insert in the db]
	public void updateDb(Connection con,int nodeIpAddr)throws NmsException
	{
		PreparedStatement ps	= null;
		try
		{
			// This runs only when some change bit is set. An enabled group is rewritten in full,
			// and any other state updates the existing row.
			if(this.getChgStatus() != 0)
			{
				//if enabled then call insert to db method
				if(this.lgState == 1)
				{
					insertIntoDb(con,nodeIpAddr);
				}
				else
				{
					StringBuffer query = new StringBuffer("update LinearGroupConfig set");
					boolean stateChanged = (this.chgStatus & 0x2) != 0;
					if(stateChanged)
					{
						query.append(" state =  "+this.lgState+", gwiIndex=  "+this.gwiIndex+", gwiCount=  "+this.gwiCount+", groupName=  ?,");
					}
						
					query.append(" dateTime = ? where nodeIpAddr = "+nodeIpAddr);

					ps = con.prepareStatement(query.toString());
					
					int paramIndex = 1;
					// Parameter numbering depends on stateChanged. If it is set, the name is
					// parameter 1 and the timestamp 2; otherwise the timestamp is 1.
					if(stateChanged)
					{
						ps.setString(paramIndex++, this.lgName);
					}
					ps.setTimestamp(paramIndex, new Timestamp(Calendar.getInstance().getTimeInMillis()));
					ps.executeUpdate();
					ps.close();
					
					// Address rows are removed for any non-enabled state, whether or not the state
					// bit was set.
					ps = con.prepareStatement("delete from LinearGwiIpAddrList where nodeIpAddr = ?");
					ps.setInt(1,nodeIpAddr);
					ps.executeUpdate();
					ps.close();
				}
			}
		}
		catch(Exception e)
		{
			NmsLogManager.getLogger().severe(e);	
			throw new NmsException(e.getMessage(),e);
		}

	}	

	public void queryDb(Connection con,int nodeIpAddr,int ports)throws NmsException
	{
		try
		{
			PreparedStatement ps = con.prepareStatement("select state, gwiIndex, gwiCount, groupName " +
														" from LinearGroupConfig where nodeIpAddr = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);										
			ps.setInt(1, nodeIpAddr);
			ResultSet rs = ps.executeQuery();

			// With several rows the last one wins. With none, the fields keep their values. Fields
			// are assigned directly, so chgStatus is unchanged.
			while(rs.next())
			{
				lgState 	= (byte)rs.getShort("state");
				gwiIndex	= rs.getInt("gwiIndex");
				gwiCount	= rs.getInt("gwiCount");
				lgName		= rs.getString("groupName");
			}
			rs.close();
			ps.close();
			
			
			ps = con.prepareStatement("select index, gwiIpAddress from LinearGwiIpAddrList where nodeIpAddr = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			ps.setInt(1,nodeIpAddr);
			rs = ps.executeQuery();						
			
			while(rs.next())
			{
				int index		= rs.getInt("index");
				int gwiIpAddr	= rs.getInt("gwiIpAddress");
				
				//Inserting values into the map.
				this.getGwiIpAddrMap().put(index, gwiIpAddr);
			}
			rs.close();
			ps.close();					
		}
		catch(Exception e)
		{
			NmsLogManager.getLogger().severe(e);	
			throw new NmsException(e.getMessage(),e);
		}
	}	
	//Builds State:[Name:GWI Index:GWI Count:Key 1:GWI IP Addr 1:Key 2:GWI IP Addr 2:...] (bracketed part only when enabled)
	public String getSingleGroupString()
	{
		// State 1 with name "lg", index 2, count 1 and map {1:10} gives "1:lg:2:1:1:10:". Any
		// other state gives just the state and a colon, for example "0:". The trailing colon is
		// always present.
		StringBuffer gwiInfo	= new StringBuffer();
		gwiInfo.append(lgState);
		gwiInfo.append(":");
		if(lgState == 1)
		{
			gwiInfo.append(lgName);
			gwiInfo.append(":");
			gwiInfo.append(gwiIndex);
			gwiInfo.append(":");
			gwiInfo.append(gwiCount);
			gwiInfo.append(":");

			// Pairs follow HashMap iteration order, which is not guaranteed to be key order.
			for(int i : this.getGwiIpAddrMap().keySet())
			{
				int ipAddr = this.getGwiIpAddrMap().get(i);
				gwiInfo.append(i);
				gwiInfo.append(":");
				gwiInfo.append(ipAddr);
				gwiInfo.append(":");
			}						
		}
		return gwiInfo.toString();
	}

	public int getGwiIpAddrMapHashCode()
	{
		int linearGwiHashCode = 79;
		int lgNameHashCode = 31;		

		// lgName is not hashed, so groups differing only by name give the same value. With all
		// fields 0 and an empty map: 79*31 = 2449, *31 = 75919, *31 = 2353489.
		linearGwiHashCode = (lgNameHashCode * linearGwiHashCode) + this.lgState;
		
		linearGwiHashCode = (lgNameHashCode * linearGwiHashCode) + this.gwiIndex;

		linearGwiHashCode = (lgNameHashCode * linearGwiHashCode) + this.gwiCount;

		for(int i : this.getGwiIpAddrMap().keySet())
		{
			int ip = this.getGwiIpAddrMap().get(i);
			// Each step multiplies by 31, so the result depends on HashMap iteration order. int
			// overflow wraps silently.
			linearGwiHashCode = (lgNameHashCode * linearGwiHashCode) + (ip*i);
		}					

		return linearGwiHashCode;
	}
}
