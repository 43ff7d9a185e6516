/*
 * Keeps one AP priority entry (BSSID, RSSI, index) with an add/delete flag and a bitmask of
 * changed fields. createTlvs writes a changed entry into the shared CpeTlvCreate buffer as a
 * parent TLV followed by BSSID, RSSI, index and flag sub-TLVs. After that it either syncs the
 * database and flags the management object (gs 1) or clears its own change bits (gs 0). The parser
 * builds entries with init-true setters and calls parseTlvs, which stores the entry by deleting
 * and then inserting its row; queryDb reads a row back for a serial and index.
 */
package com.renrator.nms.cpe.tlv.data;

import com.renrator.nms.cpe.database.DbCpeInterface;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvCreate;
import com.renrator.nms.cpe.tlv.CpeTlvCreateParseOperations;
import com.renrator.nms.cpe.tlv.CpeTlvInsert;
import com.renrator.nms.cpe.tlv.CpeTlvParser;
import com.renrator.nms.cpe.tlv.ExtractTlvStruct;
import com.renrator.nms.cpe.tlv.InsertTlvStruct;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.Debug;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class CpeApPriorityConfig implements CpeTlvConstants, Serializable, CpeTlvCreateParseOperations, DbCpeInterface, Cloneable
{
	private long bssid;
	private int rssi;
	private byte index;
	/**
	 * Sent as a byte sub-TLV by createTlvs; updateDb deletes the row when it is 0 and inserts for
	 * any other value, including the initial -1.
	 */
	private int addFlag = -1; //0 for delete, 1 for add

	/**
	 * Bitmask of changed fields: 1 for BSSID, 2 for RSSI, 4 for index, and setAddFlag also sets 4.
	 * createTlvs emits TLVs only when it is nonzero, and updateDb writes only then.
	 */
	private int chgStatus;

	public CpeApPriorityConfig()
	{
		chgStatus = 0;
	}

	/**
	 * Builds ":bssid:index:rssi:" in decimal, with index before RSSI; for bssid 10, index 2 and
	 * rssi -60 the result is ":10:2:-60:".
	 */
	public String getVapConfigString()
	{
		StringBuffer sBuf = new StringBuffer();
		sBuf.append(":");
		sBuf.append(bssid);
		sBuf.append(":");
		sBuf.append(index);
		sBuf.append(":");
		sBuf.append(rssi);
		sBuf.append(":");
		return(sBuf.toString());
	}

	public long getBSSID() {
		return bssid;
	}

	/**
	 * The change bit is set only when the value differs and init is false, so the parser can load
	 * values with init true without marking the entry as changed; the RSSI and index setters
	 * follow the same rule.
	 */
	public void setBSSID(long bssid, boolean init) {
		if (this.bssid != bssid)	{
		this.bssid = bssid;
			if (init == false)	{
				chgStatus |= 1;
			}
		}
	}

	public void setBSSID(long bssid) {
		setBSSID(bssid, false);
	}

	public int getRSSI() {
		return rssi;
	}

	public void setRSSI(int rssi, boolean init)	{
		if (this.rssi != rssi)	{
			this.rssi = rssi;
			if (init == false)	{
				chgStatus |= 2;
			}
		}	
	}

	public void setRSSI(int rssi) {
		setRSSI(rssi, false);
	}

	public byte getIndex() {
		return index;
	}

	public void setIndex(byte index, boolean init)	{
		if (this.index != index)	{
			this.index = index;
			if (init == false)	{
				chgStatus |= 4;
			}
		}	
	}

	public void setIndex(byte index)	{
		setIndex(index, false);	
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public CpeResult validateCpeApPriorityConfig()
	{
		CpeResult result = new CpeResult();

		result.setReturnStatus(false);

		if((chgStatus & 1) != 0) {
		
		}
		
		if((chgStatus & 2) != 0) {
		
		}
		
		if((chgStatus & 4) != 0) {
		
		}

		result.setReturnStatus(true);

		return result;
	}
	
	public boolean createTlvs(int cpeSerialInt, ArrayList<InsertTlvStruct> tlvArray, CpeTlvCreate tlvCreate, Connection dbCon) throws CpeException
	{
		//1.populate the sub-TLVs
		int numTlvs = 0;
		byte gs = tlvCreate.getGs();

		try
		{
			// With no change bits set nothing is appended to tlvArray and the method falls through
			// to return true.
			if (getChgStatus() != 0)	{
				//parent tlv
				tlvArray.add(new InsertTlvStruct());
				// The parent TLV carries no value; its length, set below, is the number of TLVs in
				// the group including itself (5 here), which the parser compares with the count it
				// extracts.
				tlvArray.get(numTlvs).setTlvType(786432);
				tlvArray.get(numTlvs).setTlvValueType((byte)0);
				numTlvs++;

				//bssid tlv
				tlvArray.add(new InsertTlvStruct());
				tlvArray.get(numTlvs).setTlvType(786688);
				tlvArray.get(numTlvs).setTlvValueType((byte)5);
				tlvArray.get(numTlvs).setLTlvValue(getBSSID());
				numTlvs++;

				//rssi tlv
				tlvArray.add(new InsertTlvStruct());
				tlvArray.get(numTlvs).setTlvType(786944);
				tlvArray.get(numTlvs).setTlvValueType((byte)1);
				tlvArray.get(numTlvs).setITlvValue(getRSSI());
				numTlvs++;

				//index tlv
				tlvArray.add(new InsertTlvStruct());
				tlvArray.get(numTlvs).setTlvType(787200);
				tlvArray.get(numTlvs).setTlvValueType((byte)3);
				tlvArray.get(numTlvs).setBTlvValue(getIndex());
				numTlvs++;

				//add flag tlv
				tlvArray.add(new InsertTlvStruct());
				tlvArray.get(numTlvs).setTlvType(787456);
				tlvArray.get(numTlvs).setTlvValueType((byte)3);
				// The flag is narrowed to a byte, so the default -1 is sent as -1, and 0 or 1
				// unchanged.
				tlvArray.get(numTlvs).setBTlvValue((byte)getAddFlag());
				numTlvs++;

				//update the length
				tlvArray.add(new InsertTlvStruct());
				tlvArray.get(0).setTlvLen((short)numTlvs);

				//insert the subtlv array into the main buffer
				CpeTlvInsert tlvInsert = new CpeTlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(),tlvCreate.getMaxBufLen(), tlvArray, (short)numTlvs, tlvCreate.getFirstTlv());
				boolean status = tlvInsert.startInsert();
				if(status == true) {
					tlvCreate.setOffset(tlvInsert.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());

					// With gs 1 the database is synced and bit 0x20 is raised on the management
					// object's change status, but the local change bits are kept; only gs 0 clears
					// them.
					if(gs == 1) {
						if (DbConnectionMgr.isUseDbFlag() == true)	{
							updateDb(dbCon, cpeSerialInt);
						}

						if(chgStatus != 0)	{
							tlvCreate.getCpeSc().getCpeMm().setChgStatus(tlvCreate.getCpeSc().getCpeMm().getChgStatus() | 0x20);
						}
					}

					if(gs == 0)	{
						setChgStatus(0);
					}
					
					return true;
				}
				else {
					CpeLogManager.severe("error inserting tlvs for cpe ap priority config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
					return false;
				}
			}
		}
		catch(Exception e)
		{
			throw new CpeException(e.getMessage());
		}

		return true;
	}

	public void parseTlvs(int cpeSerialInt, ArrayList<ExtractTlvStruct> tlvArray, CpeTlvParser tlvParser, Connection dbCon) throws CpeException
	{
		try
		{
			
			if (DbConnectionMgr.isUseDbFlag() == true)	{
				insertIntoDb(dbCon, cpeSerialInt);
			}
		}
		catch(Exception e)
		{
			throw new CpeException(e.getMessage());
		}
	}
	
	/**
	 * Removes the row for this serial and the entry's own index field; finding no matching row is
	 * not an error.
	 */
	public void deleteFromDb(Connection dbCon, int cpeSerialInt) throws CpeException
	{
		try
		{
			PreparedStatement ps = dbCon.prepareStatement("delete from CpeApPriorityConfig where cpeSerialInt = ? and index = ?");
			ps.setInt(1, cpeSerialInt);
			ps.setShort(2, (short)index);
			ps.executeUpdate();
			
			ps.close();
		}
		catch(Exception e)
		{
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}

	public void insertIntoDb(Connection dbCon, int cpeSerialInt) throws CpeException
	{
		try
		{
			// Deleting first leaves a single row per serial and index when the same entry is
			// stored again.
			deleteFromDb(dbCon, cpeSerialInt);

			PreparedStatement ps = dbCon.prepareStatement("insert into CpeApPriorityConfig " +
									 "(cpeSerialInt, BSSID, rssi, index) " +
									 "values (?, ?, ?, ?);");
			ps.setInt(1, cpeSerialInt);
			ps.setLong(2, bssid );
			ps.setInt(3,  rssi);
			ps.setShort(4,  index);
			
			ps.executeUpdate();
			ps.close();
		}
		catch(Exception e)
		{
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}

	public void updateDb(Connection dbCon, int cpeSerialInt) throws CpeException
	{
		try
		{

			if (chgStatus != 0)	{
				// addFlag 0 removes the row; 1, -1 or any other value stores it through
				// insertIntoDb, which deletes before inserting.
				if (getAddFlag() == 0)	{
					deleteFromDb(dbCon, cpeSerialInt);
				}
				else	{
					insertIntoDb(dbCon, cpeSerialInt);
				}
			}
		}
		catch(Exception e)
		{
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}

	/**
	 * Fills bssid, rssi and index from the rows for the given serial and index1; if several rows
	 * match the last one read wins, if none the fields keep their values, and chgStatus is not
	 * touched.
	 */
	public void queryDb(Connection dbCon, int cpeSerialInt, int index1) throws CpeException
	{
		try
		{
			PreparedStatement ps = dbCon.prepareStatement("select  BSSID, rssi, index from CpeApPriorityConfig where cpeSerialInt = ? and index = ?",
																				ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ps.setInt(1, cpeSerialInt);
			ps.setShort(2, (short)index1);

			ResultSet rs = ps.executeQuery();
			
			while(rs.next()) {

				bssid = rs.getLong("BSSID");
				rssi = rs.getInt("rssi");
				index = (byte)rs.getShort("index");
				
			}			

			rs.close();
			ps.close();
		}
		catch(Exception e)
		{
			Debug.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}
	
	/**
	 * Object.clone gives a field-by-field copy, and every field is a primitive, so the copy shares
	 * no state with this entry; on an exception it logs and returns null.
	 */
	public CpeApPriorityConfig getClone()
	{
		CpeApPriorityConfig vapConfig = null;
		
		try
		{
			vapConfig = (CpeApPriorityConfig)this.clone();
		}
		catch(Exception e)
		{
			CpeLogManager.error(e);
		}
		
		return vapConfig;
	}

	public int getAddFlag()	{
		return addFlag;
	}

	public void setAddFlag(int flag)	{
		addFlag = flag;
		chgStatus |= 4 ;
	}

	/**
	 * Only the flag is reset; chgStatus keeps any bit that setAddFlag raised.
	 */
	public void resetAddFlag()	{
		addFlag = -1;
	}

	/**
	 * Equality uses only bssid, rssi and index; addFlag and chgStatus are ignored, and hashCode
	 * uses the same three fields.
	 */
	@Override
	public boolean equals(Object o) {
		 if (this == o) {
             return true;
         }
		 if (o == null || o.getClass() != getClass()) {
		     return false;
		 }
		 
		 CpeApPriorityConfig n = (CpeApPriorityConfig) o;
		 return 	  bssid== n.bssid &&
		 		     rssi == n.rssi &&
		 		    index == n.index;
	}
	
	 @Override  
	 public int hashCode() {
         // For bssid, rssi and index all 0 the hash is 83 × 17 × 17 × 17 = 407779.
         int result = 83;
         result = 17 * result + Long.valueOf(bssid).hashCode();
         result = 17 * result + rssi;
         result = 17 * result + index;
         return result;
     }
}
