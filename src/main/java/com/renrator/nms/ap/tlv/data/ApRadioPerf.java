/*
 * Decodes radio performance counters for one access point from a list of parsed TLVs and, when
 * database use is enabled, stores them as one table row. parseTlvs walks the TLVs from a start
 * index and matches each type code to a counter setter that reads a long or an int from that TLV's
 * buffer. After the loop, insertIntoDb writes all counters in a single insert, together with an
 * uptime looked up from the cached system config for the AP. The counters stay on the object
 * between parsing and the insert, so the insert only reflects values that parsing has already set.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbConnectionMgr;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;

public class ApRadioPerf extends ApPerformance implements Serializable, Cloneable, ApTlvConstants, ApTlvCreateParseOperations
{
	public boolean createTlvs(int apId, ArrayList<InsertTlvStruct> tlvs, ApTlvCreate parent,
			Connection conn) throws ApException
	{
		return true;
	}

	public void parseTlvs(int apId, ArrayList<ExtractTlvStruct> tlvs, ApTlvParser parent,
			Connection conn) throws ApException
	{
		// The four-argument form starts at index 0, so every TLV up to the parent's count is
		// examined.
		parseTlvs(apId,tlvs,parent,conn,0);		
	}

	public void parseTlvs(int apId, ArrayList<ExtractTlvStruct> tlvs, ApTlvParser parent,
			Connection conn, int startIndx) throws ApException
	{
		try
		{			
			// The bound comes from parent.getNumTlvs(), not tlvs.size(), so the list must hold at
			// least that many entries. Type codes with no matching case fall through the switch
			// and are ignored.
			for(int cnt=startIndx; cnt<parent.getNumTlvs(); cnt++)
			{
				switch(tlvs.get(cnt).getTlvType())
				{
				case 8782080:
					// Packet, byte, frame and multicast counters are read as longs, while error
					// and drop counts are read as ints. Each read size must match how that value
					// is encoded in the TLV.
					setTxpkts(tlvs.get(cnt).getEbb().removeLong());			
					ApLogManager.fine("WIFI TxPkts="+this.getTxpkts());
					break;				 
				case 8782336:
					setTxbytes(tlvs.get(cnt).getEbb().removeLong());			
					ApLogManager.fine("WIFI Txbytes="+this.getTxbytes());
					break;
				case 8782592:
					setTxerrors(tlvs.get(cnt).getEbb().removeInt());			
					ApLogManager.fine("WIFI Txerrors="+this.getTxerrors());	
					break; 
				case 8782848:
					setRxpkts(tlvs.get(cnt).getEbb().removeLong());			
					ApLogManager.fine("WIFI RxPkts="+this.getRxpkts());
					break;				 
				case 8783104:
					setRxbytes(tlvs.get(cnt).getEbb().removeLong());			
					ApLogManager.fine("WIFI Rxbytes="+this.getRxbytes());
					break;
				case 8783360:
					setRxerrors(tlvs.get(cnt).getEbb().removeInt());			
					ApLogManager.fine("WIFI Rxerrors="+this.getRxerrors());	
					break;
				case 8783616:
					setRxframes(tlvs.get(cnt).getEbb().removeLong());			
					ApLogManager.fine("WIFI Rxframes="+this.getRxframes());
					break;
				case 8783872:
					setRxmulticast(tlvs.get(cnt).getEbb().removeLong());			
					ApLogManager.fine("WIFI multicast="+this.getRxmulticast());
					break;
					
				case 8784128:
					setDrppkts(tlvs.get(cnt).getEbb().removeInt());			
					ApLogManager.fine("WIFI droppkts="+this.getDrppkts());	
					break;	
				}
			}
			// Storing is skipped when database use is off globally or no connection was passed,
			// and the parsed values then remain only in memory on this object.
			if(DbConnectionMgr.isUseDbFlag() && conn != null)
			{
				insertIntoDb(conn, parent.getApSc().getApSerialNoStr(), apId);
			}
		}
		catch(Exception e)
		{
			ApLogManager.error(e);
			// Any failure, such as a short buffer or a failed insert, is logged and rethrown as
			// ApException. Counters set before the failure keep their new values.
			throw new ApException(e.getMessage(),e);
		}
	}

	public void deleteFromDb(Connection conn, String apSerial)
			throws ApException
	{						
	}

	public void insertIntoDb(Connection conn, String apSerial, int apId)
			throws ApException
	{
		try
		{
			PreparedStatement prepStmt = conn.prepareStatement("insert into ApRadioPerf " +
					"(apSerial, txpkts, txerrors, txbytes, rxpkts, rxerrors, rxbytes, " +
					"drppkts, rxframes, rxmulticast, uptime, serialNo) " +
					"values(?,?,?,?,?,?,?,?,?,?,?, ?)");
			prepStmt.setString(1, apSerial);
			prepStmt.setLong(2, txpkts);
			prepStmt.setInt(3, txerrors);
			prepStmt.setLong(4, txbytes);
			prepStmt.setLong(5, rxpkts);
			prepStmt.setInt(6, rxerrors);
			prepStmt.setLong(7, rxbytes);
			prepStmt.setInt(8, drppkts);
			prepStmt.setLong(9, rxframes);
			prepStmt.setLong(10, rxmulticast);
			// Uptime defaults to 0 when no system config for this AP is cached.
			long upTime = 0;
			if(ApDataCollection.getApSysConfigFromCache(apId)!=null){
				upTime = ApDataCollection.getApSysConfigFromCache(apId).getApMc().getUptimeForStatsStorage();
			}
			prepStmt.setLong(11, upTime);
			// The last column, serialNo, receives the numeric apId, while the apSerial column
			// carries the serial string.
			prepStmt.setInt(12, apId);
			prepStmt.executeUpdate();							
			prepStmt.close();
		}												
		catch(Exception e)
		{
			ApLogManager.error(e);
			throw new ApException(e.getMessage(),e);
		}
	}

	public void updateDb(Connection conn, String apSerial)
			throws ApException
	{
	}

	public void queryDb(Connection conn, String apSerial)
			throws ApException
	{
	}
}
