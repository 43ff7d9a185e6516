/*
 * Parses Ethernet traffic counters reported by an AP into the counter fields inherited from
 * ApPerformance, then stores one row of them. parseTlvs reads each known sub-TLV into its field
 * and, when database use is enabled and a connection was given, calls insertIntoDb with the AP
 * serial string and numeric serial. insertIntoDb adds the AP uptime taken from the cached system
 * configuration. The create, update, query and delete methods do nothing.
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

public class ApEthPerf extends ApPerformance implements Serializable,Cloneable,ApTlvConstants,ApTlvCreateParseOperations{

	/**
	 * Adds nothing to the list and leaves the buffer untouched; always reports success.
	 */
	public boolean createTlvs(int numRow,ArrayList<InsertTlvStruct> t,ApTlvCreate tlv,Connection c)throws ApException{

		return true;

	}
	public void parseTlvs(int serialNo,ArrayList<ExtractTlvStruct> tlvStructArray,ApTlvParser tlvParser, Connection dbConnection) throws ApException{
		try{
			// Index 0 is skipped as the enclosing TLV. Counters missing from the message keep
			// whatever value this object already held and are stored that way.
			for(int i=1 ; i< tlvParser.getNumTlvs() ; i++ ){
				switch (tlvStructArray.get(i).getTlvType()) {
				case 8716544:
					setTxpkts(tlvStructArray.get(i).getEbb().removeLong());  
					ApLogManager.fine("ETH TxPkts=" + getTxpkts());
					break;			
				case 8716800:
					setTxbytes(tlvStructArray.get(i).getEbb().removeLong()); 
					ApLogManager.fine("ETH Txbytes=" + getTxbytes());					
					break;			
				case 8717056:
					// Error and drop counts are read with removeInt and the other counters with
					// removeLong; each read must match the width the AP sends or later values
					// shift.
					setTxerrors(tlvStructArray.get(i).getEbb().removeInt()); 
					ApLogManager.fine("ETH Txerrors=" + getTxerrors());					
					break;			
				case 8717312:
					setRxpkts(tlvStructArray.get(i).getEbb().removeLong()); 
					ApLogManager.fine("ETH RxPkts=" + getRxpkts());					
					break;			
				case 8717568:
					setRxbytes(tlvStructArray.get(i).getEbb().removeLong()); 
					ApLogManager.fine("ETH Rxbytes=" + getRxbytes());					
					break;			
				case 8717824:
					setRxerrors(tlvStructArray.get(i).getEbb().removeInt()); 
					ApLogManager.fine("ETH Rxerrors=" + getRxerrors());					
					break;			
				case 8718080:
					setRxframes(tlvStructArray.get(i).getEbb().removeLong()); 
					ApLogManager.fine("ETH Rxframes=" + getRxframes());					
					break;			
				case 8718336:
					setRxmulticast(tlvStructArray.get(i).getEbb().removeLong()); 
					ApLogManager.fine("ETH multicast=" + getRxmulticast());					
					break;			
				case 8718592:
					setDrppkts(tlvStructArray.get(i).getEbb().removeInt()); 
					ApLogManager.fine("ETH droppkts=" + getDrppkts());					
					break;		

				// Unknown sub-types are ignored silently and their values are not read.
				default:
					break;
				}
			}
			// The row is written after all sub-TLVs are read; any failure, including a database
			// error, is logged and rethrown as ApException.
			if(DbConnectionMgr.isUseDbFlag() && dbConnection!=null){
				insertIntoDb(dbConnection, tlvParser.getApSc().getApSerialNoStr(),serialNo);
			}
		}catch(Exception e){
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}
	public  void insertIntoDb(java.sql.Connection con,String apSerialNo,int serialNum)throws com.renrator.nms.ap.util.ApException{
		try{
			PreparedStatement statement;
			// Parameter indices follow the column list, not the parse order: index 3 is txerrors
			// and index 4 is txbytes.
			statement = con.prepareStatement("insert into ApEthPerf (apSerial, txpkts, txerrors, txbytes, rxpkts, rxerrors, rxbytes, drppkts, rxframes, rxmulticast, uptime, serialNo) values(?,?,?,?,?,?,?,?,?,?,?, ?)");
			statement.setString(1, apSerialNo);
			statement.setLong(2,txpkts);
			statement.setInt(3, txerrors);
			statement.setLong(4, txbytes);
			statement.setLong(5, rxpkts);
			statement.setInt(6, rxerrors);
			statement.setLong(7, rxbytes);
			statement.setInt(8, drppkts);
			statement.setLong(9, rxframes);
			statement.setLong(10, rxmulticast);
			// Uptime falls back to 0 when no system configuration is cached for this serial
			// number.
			long uptime =0;
			if(ApDataCollection.getApSysConfigFromCache(serialNum)!=null)
				uptime =ApDataCollection.getApSysConfigFromCache(serialNum).getApMc().getUptimeForStatsStorage();
			statement.setLong(11, uptime);
			statement.setInt(12, serialNum);
			statement.executeUpdate();
			statement.close();
		}catch(Exception e){
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}
	
	/**
	 * Like queryDb and deleteFromDb below, the body is empty and the connection is not used.
	 */
	public void updateDb(Connection c, String apSerial)throws com.renrator.nms.ap.util.ApException {
		
	}

	public void queryDb(Connection c, String apSerial)throws com.renrator.nms.ap.util.ApException {
		
	}

	public void deleteFromDb(Connection c, String apSerial)throws ApException {
		
	}



}
