/*
 * Keeps a mobility ACL as a table of certificate entries keyed by serial number, each with a
 * pending operation code: 1 for add, 0 for delete, EDIT_OPERATION for a changed name and
 * NO_OPERATION for nothing to do. Add and remove calls set these codes and chgStatus. createTlvs
 * turns each pending entry into a serial-and-operation TLV pair under one parent, mirrors the
 * change into the database when DbConnectionMgr enables it, and drops deleted entries. parseTlvs
 * and queryDb rebuild entries without marking changes, and update() purges entries still marked 0.
 * The whole-object DbOperations methods throw UnsupportedOperationException, so only the per-entry
 * database methods work.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class CisMobilityAclConfig implements	Cloneable, Serializable, CisTlvConstants,
CisTlvCreateParseOptions, 
DbOperations
{	
	/**
	 * Together with 0 for delete and 1 for add, these make up the four operation codes that
	 * createTlvs switches on.
	 */
	public static final byte NO_OPERATION = -1;	
	public static final byte EDIT_OPERATION = 2;		
	
	private String mobilityDomainName;
	
	// keyed by certificate serial number
	private HashMap<String,CisMobileNodeCertInfo> mobileNodeCertInfoTble = new HashMap<String,CisMobileNodeCertInfo>();
	
	// 0=no pending change
	// 1=pending change
	private int chgStatus;
	
	public void setDomainName(String mobilityDomainName)
	{
	    this.mobilityDomainName = mobilityDomainName;
	}	
	
	public String getDomainName()
	{
	    return mobilityDomainName;
	}
	
	public void setChgStatus(int chgStatus)
	{
	    this.chgStatus = chgStatus;
	}
	
	public int getChgStatus() 
	{
		return chgStatus;
	}	
	
	public void addMobileNodeCertInfo(String strSerialNumber, String strCertName)
	{
		addMobileNodeCertInfo(strSerialNumber, strCertName, false);
	}
	
	/**
	 * A new serial from a caller is stored with operation 1 and sets chgStatus; one from a TLV or
	 * the database keeps whatever operation a new CisMobileNodeCertInfo starts with. For a serial
	 * already present, only an entry marked 0 changes, chgStatus is left alone, and entries with
	 * any other code are ignored.
	 */
	public void addMobileNodeCertInfo(String strSerialNumber, String strCertName, boolean blnFromTlv)
	{
		if(!mobileNodeCertInfoTble.containsKey(strSerialNumber)) 
		{
			CisMobileNodeCertInfo cisMobNodeCertInfo = new CisMobileNodeCertInfo(strSerialNumber, strCertName);
			
			if(!blnFromTlv)
			{
				cisMobNodeCertInfo.setOperation((byte) 1);
				chgStatus = 1;
			}
						
			mobileNodeCertInfoTble.put(strSerialNumber, cisMobNodeCertInfo);
		}
		else
		{
			CisMobileNodeCertInfo cisMobNodeCertInfo = mobileNodeCertInfoTble.get(strSerialNumber);
			// For example, removing serial A and then adding A with its old name leaves A at
			// NO_OPERATION, so nothing is sent for it; adding A with a new name stores that name
			// and marks EDIT_OPERATION.
			if(cisMobNodeCertInfo.getOperation() == 0)
			{
				if(strCertName.equals(cisMobNodeCertInfo.getCertName()))
					cisMobNodeCertInfo.setOperation(NO_OPERATION);
				else
				{
					cisMobNodeCertInfo.setCertName(strCertName);
					cisMobNodeCertInfo.setOperation(EDIT_OPERATION);
				}
			}				
		}			
	}

	public void removeAllMobileNodeCertInfo()
	{
		// Only marks entries and never changes the key set, so iterating it here is undisturbed;
		// on an empty table chgStatus stays as it was.
		for(String strSerialNumber : mobileNodeCertInfoTble.keySet())
		{
			removeMobileNodeCertInfo(strSerialNumber);
		}
	}
	
	public void removeMobileNodeCertInfo(String strSerialNumber)
	{
		CisMobileNodeCertInfo cisMobNodeCertInfo = mobileNodeCertInfoTble.get(strSerialNumber);		
		
		// An unknown serial is ignored; a known one stays in the table marked 0 until createTlvs
		// or update() removes it.
		if(cisMobNodeCertInfo != null)
		{
			cisMobNodeCertInfo.setOperation((byte) 0);
			chgStatus = 1;
		}				
	}	
	
	/**
	 * Returns the live map, so changes made through it skip the operation codes and chgStatus.
	 */
	public HashMap<String,CisMobileNodeCertInfo> getMobileCertInfoTable()
	{
		return mobileNodeCertInfoTble;
	}	
	
	/**
	 * Builds new entries holding only the serial and certificate name, so pending codes are not
	 * copied. Entries marked 0 are still included, and the order follows HashMap iteration, which
	 * is unspecified.
	 */
	public ArrayList<CisMobileNodeCertInfo> getMobileNodeCertInfo()
	{	
		ArrayList<CisMobileNodeCertInfo> cisMobNodeCertInfoList = new ArrayList<CisMobileNodeCertInfo>();
		CisMobileNodeCertInfo cisMobNodeCertInfo;
		
		for(String strSerialNumber : mobileNodeCertInfoTble.keySet())
		{
			cisMobNodeCertInfo = new CisMobileNodeCertInfo(strSerialNumber, mobileNodeCertInfoTble.get(strSerialNumber).getCertName());					
			cisMobNodeCertInfoList.add(cisMobNodeCertInfo);
		}

		return cisMobNodeCertInfoList;	
	}	
				
	@SuppressWarnings("unchecked")
	public void update() 
	{	
		// Keys are gathered first and removed after the loop, because removing from the map while
		// iterating its values view would throw ConcurrentModificationException.
		ArrayList<String> keyList = new ArrayList<String>(); 
		
		if(mobileNodeCertInfoTble != null)
		{
			for(CisMobileNodeCertInfo cisMobileNodeCertInfo : (Collection<CisMobileNodeCertInfo>)(mobileNodeCertInfoTble.values()))
			{
				if(cisMobileNodeCertInfo.getOperation() == 0)
					keyList.add(cisMobileNodeCertInfo.getSerialNum());
			}
		}
		
		for(String key : keyList)
			mobileNodeCertInfoTble.remove(key);		
	}
				
	/**
	 * Returns false when no change is pending or the insert fails, and true after a successful
	 * insert. Expects tlvInsertStuct to be empty on entry, because the parent is read at index 0
	 * and populateTlvForCert appends and then addresses by index. With gs other than 1, only the
	 * parent is written.
	 */
	@SuppressWarnings("unchecked")
	public boolean createTlvs(int cUniqueId, ArrayList<InsertTlvStruct> tlvInsertStuct, CisTlvCreate cisCreate, Connection conn) throws CisException
	{
		byte gs = cisCreate.getGs();
		try
		{
			if(getChgStatus() == 0)
				return false;	
		
			short idx = 0;
			// Holds the index of the last filled slot, starting at the parent; populateTlvForCert
			// fills the two slots after it, and the caller then advances the index by 2.
			short tlvIndex = idx;			
			
			// create parent TLV
			
			tlvInsertStuct.add(new InsertTlvStruct());
			
			tlvInsertStuct.get(tlvIndex).setTlvType(3276800);
			tlvInsertStuct.get(tlvIndex).setTlvValueType((byte) 0);
			
			if(gs == 1)
			{
		        // iterate over a copy of the table, entries may be removed below
		        HashMap<String,CisMobileNodeCertInfo> mobileNodeCertInfoTbleClone = (HashMap<String,CisMobileNodeCertInfo>)mobileNodeCertInfoTble.clone();
		        
		        for(CisMobileNodeCertInfo cisMobNodeCertInfo1 : (Collection<CisMobileNodeCertInfo>)mobileNodeCertInfoTbleClone.values())
		        {					
					switch(cisMobNodeCertInfo1.getOperation())
					{
						case NO_OPERATION:
							// nothing pending for this entry
							break;
						case 1:
						{
							// An added entry sends its serial with operation 1. When the database
							// is in use, its row is written through insertIntoDbOneAcl, and the
							// entry stays in the table with operation 1.
							populateTlvForCert(tlvInsertStuct, cisMobNodeCertInfo1, tlvIndex);
							tlvIndex = (short)(tlvIndex + 2);
							
			        		if(DbConnectionMgr.isUseDbFlag())
			        		{
								if(cisMobNodeCertInfo1.getOperation() == 0)
									deleteFromDbOneAcl(conn, cUniqueId, cisMobNodeCertInfo1.getSerialNum());
								else if(cisMobNodeCertInfo1.getOperation() == 1)
									insertIntoDbOneAcl(conn, cUniqueId, cisMobNodeCertInfo1);			        			
			        		}							
							
							if(cisMobNodeCertInfo1.getOperation() == 0)
								mobileNodeCertInfoTble.remove(cisMobNodeCertInfo1.getSerialNum());
							
							break;
						}
						// The delete pair is built with operation 0 and the add pair with 1, so
						// the entry ends at operation 1 carrying the new name.
						case EDIT_OPERATION:
						{
							// sending delete and add TLVs
							cisMobNodeCertInfo1.setOperation((byte) 0);
							populateTlvForCert(tlvInsertStuct, cisMobNodeCertInfo1, tlvIndex);
							tlvIndex = (short)(tlvIndex + 2);				
							
							cisMobNodeCertInfo1.setOperation((byte) 1);
							populateTlvForCert(tlvInsertStuct, cisMobNodeCertInfo1, tlvIndex);
							tlvIndex = (short)(tlvIndex + 2);	
			        		
							if(DbConnectionMgr.isUseDbFlag())
							{
								/*Add the updated values into the table*/		        			
			        			{
			        				/**	insertIntoDbOneAcl removes the existing row before inserting the new one. */
									insertIntoDbOneAcl(conn, cUniqueId, cisMobNodeCertInfo1);
								
								}									
			        		}	
							
							break;
						}
						case 0:
						{
							// The entry is removed from the live table once its delete pair is
							// built, so a later call does not send it again.
							populateTlvForCert(tlvInsertStuct, cisMobNodeCertInfo1, tlvIndex);
							tlvIndex = (short)(tlvIndex + 2);
							
			        		if(DbConnectionMgr.isUseDbFlag())
			        		{
			        			deleteFromDbOneAcl(conn, cUniqueId, cisMobNodeCertInfo1.getSerialNum());
			        		}							
							
							if(cisMobNodeCertInfo1.getOperation() == 0)
								mobileNodeCertInfoTble.remove(cisMobNodeCertInfo1.getSerialNum());
							
							break;
						}
					}
		        }
			}
			
			// Turns the last filled index into a count. One added entry ends at index 2, giving a
			// count of 3; one edit ends at 4, giving 5; with no entries the count is 1, the parent
			// alone.
			tlvIndex++;
			tlvInsertStuct.get(0).setTlvLen(tlvIndex); 
									
			CisTlvInsert tlvInsert = new CisTlvInsert(cisCreate.getBb(), cisCreate.getOffset(), cisCreate.getMaxBufLen(), tlvInsertStuct, tlvIndex, cisCreate.getFirstTlv());

			// Database writes and table removals have already happened at this point, so a false
			// return leaves them in place.
			if(!tlvInsert.startInsert())
			{
				CisLogManager.severe("error inserting tlvs for mobility config " + cisCreate.getOffset() + " numTlvs " + tlvIndex);
				return false;
			}
			
			cisCreate.setOffset(tlvInsert.getOffsetLength());
			cisCreate.setLength(cisCreate.getOffset());
			
			// chgStatus is cleared only when gs is 0; with gs 1 it stays set after a successful
			// send.
			if(gs == 0)
				setChgStatus(0);					
		}
		catch(Exception ex)
		{
			throw new CisException(ex.getMessage());
		}
		
		return true;		
	}
	
	/**
	 * tlvIndex is a local copy, so the caller must advance its own index by 2. The serial TLV
	 * length is the String length in chars.
	 */
	public void populateTlvForCert(ArrayList<InsertTlvStruct> tlvInsertStuct, CisMobileNodeCertInfo cisMobNodeCertInfo, int tlvIndex)
	{
		tlvIndex++;
		
		// insert cert Serial Number
		tlvInsertStuct.add(new InsertTlvStruct());	
		
		tlvInsertStuct.get(tlvIndex).setTlvType(3277056);
		tlvInsertStuct.get(tlvIndex).setTlvValueType((byte) 4);
		tlvInsertStuct.get(tlvIndex).setTlvLen((short)cisMobNodeCertInfo.getSerialNum().length());
		tlvInsertStuct.get(tlvIndex).setStrTlvValue(cisMobNodeCertInfo.getSerialNum());
		
		tlvIndex++;
		// insert cert operation
		tlvInsertStuct.add(new InsertTlvStruct());	
		
		tlvInsertStuct.get(tlvIndex).setTlvType(3277568);
		tlvInsertStuct.get(tlvIndex).setTlvValueType((byte) 3);				
		tlvInsertStuct.get(tlvIndex).setBTlvValue(cisMobNodeCertInfo.getOperation());		
	}
		
	public void parseTlvs(int cUniqueId, ArrayList<ExtractTlvStruct> tlvExtractStruct, CisTlvParser tlvParse, Connection conn) throws CisException 
	{
		try
		{
			String serialNumber = null;			
			// Clearing first makes the parsed TLVs replace the whole table instead of merging into
			// it.
			mobileNodeCertInfoTble.clear();		
			
			for (int i = 1; i < tlvParse.getNumTlvs(); i++) 
			{	
				// Parsing loop starts from index = 1. So that 0 = TLV_PARENT will not be parsed.
				switch(tlvExtractStruct.get(i).getTlvType())
				{
					// certificate serial number
					case 3277056:
					{
						serialNumber = tlvExtractStruct.get(i).getEbb().removeString();
						// Each serial is stored with a fixed certificate name because the TLV
						// carries only the serial; with the database in use, its row is rewritten
						// with that name.
						addMobileNodeCertInfo(serialNumber, "Example CA", true);
						if(DbConnectionMgr.isUseDbFlag())
						{
							CisMobileNodeCertInfo cisMobNodeCertInfo = getMobileCertInfoTable().get(serialNumber);
							insertIntoDbOneAcl(conn, cUniqueId, cisMobNodeCertInfo);
						}
						break;
					}
					// domain name, read and ignored
					case 3277312:
					{
						tlvExtractStruct.get(i).getEbb().removeString();
						break;
					}
					default:
					{
						CisLogManager.severe("unknown tlv type "+tlvExtractStruct.get(i).getTlvType());
						break;
					}
				}
			}
		}
		catch(Exception ex)
		{
			throw new CisException(ex.getMessage());
		}
		
		// Reached only when the loop ends without an exception; on failure chgStatus keeps its
		// value.
		setChgStatus(0);
	}

	/**
	 * Deletes the rows for one serial under the given cUniqueId, and no matching row is not an
	 * error; any failure is logged through Debug and rethrown as NmsException.
	 */
	public void deleteFromDbOneAcl(Connection conn, int configEntityId, String serialNumber) throws NmsException
	{
	    try
	    {
	        PreparedStatement ps=conn.prepareStatement("delete from CisMobilityAclConfig where cUniqueId = ? and serialNum = ?");
	        ps.setInt(1,configEntityId);
	        ps.setString(2,serialNumber);
	        ps.executeUpdate();
	        ps.close();
	    }
	    catch(Exception ex)
	    {
	        Debug.error(ex);
	        throw new NmsException(ex.getMessage(), ex);
	    }			
	}
	
	public void deleteFromDb(Connection conn, int configEntityId) throws NmsException
	{
		throw new UnsupportedOperationException("deleteFromDb is not supported in CisMobilityAclConfig");
	}
	
	public void insertIntoDbOneAcl(Connection conn, int configEntityId, CisMobileNodeCertInfo cisMobNodeCertInfo) throws NmsException
	{
	    try
	    {
	    	// Deleting first means repeated calls for the same serial leave a single row per
	    	// cUniqueId and serial instead of stacking duplicates.
	    	deleteFromDbOneAcl(conn, configEntityId, cisMobNodeCertInfo.getSerialNum());	    	
	    	
		    PreparedStatement ps=conn.prepareStatement("insert into CisMobilityAclConfig (cUniqueId, serialNum, certName) values (?, ?, ?)");
		    ps.setInt(1,configEntityId);
		    ps.setString(2,cisMobNodeCertInfo.getSerialNum());
		    ps.setString(3,cisMobNodeCertInfo.getCertName());
		    ps.executeUpdate();
		    ps.close();
	    }
	    catch(Exception ex)
	    {
	        Debug.error(ex);
	        throw new NmsException(ex.getMessage(), ex);
	    }		
	}
	
	public void updateDb(Connection conn, int configEntityId) throws NmsException
	{
		throw new UnsupportedOperationException("updateDb is not supported in CisMobilityAclConfig");		
	}
	
	public void insertIntoDb(Connection conn, int configEntityId) throws NmsException
	{			
		throw new UnsupportedOperationException("insertIntoDb is not supported in CisMobilityAclConfig");		
	}
	
	/**
	 * Rows are added with blnFromTlv true, so loading marks no change. The table is not cleared
	 * first, and a serial already present changes only if it is marked 0.
	 */
	public void queryDb(Connection conn, int configEntityId, int version) throws NmsException
	{
	    ResultSet rs;
	    String strSerialNum = "";
	    String strCertName = "";
	    try
	    {
	        PreparedStatement ps=conn.prepareStatement("select serialNum, certName from CisMobilityAclConfig where cUniqueId = ?",
                ResultSet.TYPE_SCROLL_INSENSITIVE,
                ResultSet.CONCUR_READ_ONLY);
         
	        ps.setInt(1,configEntityId);
	        rs = ps.executeQuery();
			while(rs.next())
	        {
				strSerialNum = rs.getString(1);
				strCertName = rs.getString(2);				
				addMobileNodeCertInfo(strSerialNum, strCertName, true);
	        }
			rs.close();
	        ps.close();
	    }
	    catch(Exception ex)
	    {
	        Debug.error(ex);
	        throw new NmsException(ex.getMessage(), ex);
	    }			
	}
}
