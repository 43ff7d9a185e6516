/*
 * Holds one port's traffic counters as decoded from a port-performance TLV. It stores and reads
 * them through the node system-diagnostics database helpers, and turns sampled counter series into
 * per-second rates for charting. parseTlvs walks the TLV list and switches to a slot in the
 * parser's port array whenever a port-index entry appears. It fills that slot's counters from the
 * entries that follow, then inserts the last selected port when database use is on.
 * portPerfDiffForCharting takes columns of sampled values keyed by field name and converts each
 * pair of consecutive samples into a rate, using the UpTime column as the time base.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.sysdiag.NodeSysDiagnosticsDeleteOperations;
import com.renrator.nms.database.util.sysdiag.NodeSysDiagnosticsInsertOperations;
import com.renrator.nms.database.util.sysdiag.NodeSysDiagnosticsSelectOperations;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each instance is one port's snapshot; parseTlvs works on the port objects held by the parser,
 * not on this instance's own fields.
 */
public class PortPerformance implements Serializable, DbOperations, TlvConstants, TlvCreateParseOperations {

	/**
	 * One-based port number; as a signed byte it can hold only 1 to 127, and parseTlvs also bounds
	 * it by the parser's port array length.
	 */
	private byte ifIndex;
	/**
	 * Counters are read as 64-bit values from the TLV, but charting treats them as 32-bit wrapping
	 * counters when a later sample is smaller.
	 */
	private long opPkt;
	private long inPkt;
	private long opBytes;
	private long inBytes;
	private long colPkt;
	private long inDrpPkt;
	private long opDrpPkt;
	private long rxError;
	/**
	 * Read with removeInt, unlike the counters, and not part of the charting parameter list.
	 */
	private int bandwidth;

	
	/**
	 * Comma-separated field names in the same order as the labels from getParamStringForDisplay,
	 * so splitting both on commas pairs each name with its label; the drop counters and bandwidth
	 * are not listed.
	 */
	public static String getAllParametersNameString()
	{
		return "opPkt,inPkt,opBytes,inBytes,colPkt,rxError";
	} 
	
	public static String getParamStringForDisplay()
	{
		return "Output Packets / sec,Input Packets / sec,Output Bytes / sec,Input Bytes / sec,Packet Collisions / sec,Receive Errors / sec";
	}
	
	public void setIfIndex(byte ifIndex) 
	{
		this.ifIndex = ifIndex;
	}

	public byte getIfIndex() 
	{
		return this.ifIndex;
	}
	
	public void setOpPkt(long opPkt) 
	{
		this.opPkt = opPkt;
	}

	public long getOpPkt() 
	{
		return this.opPkt;
	}
	
	public void setInPkt(long inPkt)
	{
		this.inPkt = inPkt;
	}
	
	public long getInPkt() 
	{
		return this.inPkt;
	}
	
	public void setOpBytes(long opBytes) 
	{
		this.opBytes = opBytes;
	}
	
	public long getOpBytes() 
	{
		return this.opBytes;
	}

	public long getInBytes() 
	{
		return inBytes;
	}

	public void setInBytes(long inBytes) 
	{
		this.inBytes = inBytes;
	}
	
	public long getColPkt() 
	{
		return colPkt;
	}

	public void setColPkt(long colPkt) 
	{
		this.colPkt = colPkt;
	}

	public long getInDrpPkt() 
	{
		return inDrpPkt;
	}

	public void setInDrpPkt(long inDrpPkt) 
	{
		this.inDrpPkt = inDrpPkt;
	}

	public long getOpDrpPkt() 
	{
		return opDrpPkt;
	}

	public void setOpDrpPkt(long opDrpPkt) 
	{
		this.opDrpPkt = opDrpPkt;
	}

	public long getRxError() 
	{
		return rxError;
	}

	public void setRxError(long rxError) 
	{
		this.rxError = rxError;
	}

	public int getBandwidth() 
	{
		return bandwidth;
	}

	public void setBandwidth(int bandwidth)
	{
		this.bandwidth = bandwidth;
	}

	public void deleteFromDb(Connection connection, int nodeId) throws NmsException {
		
		NodeSysDiagnosticsDeleteOperations.deleteFromDb(this, connection, nodeId);
	}

	public void insertIntoDb(Connection connection, int nodeId) throws NmsException {
		
		NodeSysDiagnosticsInsertOperations.insertIntoDb(this, connection, nodeId);
	}

	public void updateDb(Connection connection, int nodeId) throws NmsException {

	}
	
	/**
	 * Passes this object to the select helper together with the node and port numbers; it returns
	 * nothing, unlike queryDbForPortPerformance.
	 */
	public void queryDb(Connection connection, int nodeId, int ifIndex) throws NmsException {
		
		NodeSysDiagnosticsSelectOperations.queryDb(this, connection, nodeId, ifIndex);		
	}

	/**
	 * Returns the helper's ResultSet directly, so closing it falls to the caller.
	 */
	public ResultSet queryDbForPortPerformance(Connection connection, int ipAddress, short ifIndex) throws NmsException
	{
		return NodeSysDiagnosticsSelectOperations.queryDbForPortPerformance(connection, ipAddress, ifIndex);
	} 
	
	/**
	 * Returns null when database use is off, fieldList is empty, or fewer than two timestamps
	 * exist; otherwise it gives one value per consecutive pair of samples. Entry 0 of fieldList is
	 * skipped, and each later name must key a list in nodeData holding at least as many parseable
	 * numbers as the dateTime list. Both arguments are changed: the first timestamp is removed
	 * from nodeData's dateTime list, and dateTime and UpTime are removed from fieldList.
	 */
	public static HashMap<String,Object> portPerfDiffForCharting(ArrayList<String> fieldList,HashMap<String,Object> nodeData) throws NmsException
	{
		// upTime keeps the later uptime sample of the current pair and upTimeDiff its growth since
		// the earlier one. Both carry over from field to field, so UpTime must come before the
		// counters in fieldList for a pair to use its own time base.
		long upTime=1, upTimeDiff =0;
		
		if(! DbConnectionMgr.isUseDbFlag())
		{
			return null;
		}
		
		if(fieldList.size()<=0)
		{
			return null;
		}
		
		HashMap<String,Object> nodePerfData = new HashMap<String,Object>();
		ArrayList<String> dateTime;
		dateTime=new ArrayList<String>();
		ArrayList<String> dateTimeValues=(ArrayList)nodeData.get("dateTime");
		int len= dateTimeValues.size();
		if(len<=1)
		{
			return null;
		}
		// Dropping the first timestamp leaves len-1 labels, one per rate computed from samples i
		// and i+1 below, each labelled with the later sample's time.
		dateTimeValues.remove(0);
		
		// Arrays are one shorter than fieldList because entry 0 is skipped; slot k holds the field
		// at fieldList index k+1.
		ArrayList<String>[] fieldValues=new ArrayList[fieldList.size()-1];
		ArrayList<String>[] fieldTimeDifferentials=new ArrayList[fieldList.size()-1];
		for(int Ifield=0;Ifield<fieldList.size()-1;Ifield++)
		{
			fieldValues[Ifield]=new ArrayList<String>();
			fieldTimeDifferentials[Ifield]=new ArrayList<String>();
		}
		
		// Replaces the empty lists just made with nodeData's own lists, which are only read.
		for(int Ifield=0;Ifield<fieldList.size()-1;Ifield++)
		{
			fieldValues[Ifield]=(ArrayList)nodeData.get(fieldList.get(Ifield+1));
		}
		
		// Each pass handles the pair of samples i and i+1 for every field, so upTime is refreshed
		// before later counters in the same pass use it.
		for(int i=0;i<len-1;i++)
		{
			
			for(int Ifield=0;Ifield<fieldList.size()-1;Ifield++)
			{
				
				// For UpTime the output keeps the raw later sample, not a difference, so the chart
				// series holds the node's uptime.
				if(fieldList.get(Ifield+1).equals("UpTime") )
				{
					// Example: samples 100000 and 160000 give upTimeDiff 60000, which is later
					// divided by 1000.0 to give 60.0.
					long uptimeOld=Long.parseLong(fieldValues[Ifield].get(i));
					upTime=Long.parseLong(fieldValues[Ifield].get(i+1));
					upTimeDiff=upTime-uptimeOld;
					
					// an implausibly large gap is treated like a restart
					if(upTimeDiff > 400000)
						upTimeDiff = 0;
					
					(fieldTimeDifferentials[Ifield]).add(Long.parseLong(fieldValues[Ifield].get(i+1))+"");
				
				}
				
				if(fieldList.get(Ifield+1).equals("opPkt"))
				{
					long valDiffOld=Long.parseLong(fieldValues[Ifield].get(i));
					double timeDiff;
					long valDiff1;
					// With a positive interval the rate is counter growth over the interval
					// divided by 1000: 1200 more packets over upTimeDiff 60000 gives 1200 / 60.0 =
					// 20.0.
					if(upTimeDiff>0)
					{
						valDiff1 = Long.parseLong(fieldValues[Ifield].get(i+1))- valDiffOld;
						
						// 32-bit counter wrapped around
						if( valDiff1 < 0 )
						{
							// Example: old 4294967000 and new 200 give 4294967295 - 4294967000 +
							// 200 = 495.
							valDiff1 = 4294967295L - valDiffOld + Long.parseLong(fieldValues[Ifield].get(i+1));
						}
						
						timeDiff = (double)valDiff1/(upTimeDiff/1000.0);
					}
					else 
					{
						// Without a positive interval (no growth, a gap above the limit, or uptime
						// going backwards), the whole counter is spread over the total uptime;
						// upTime/1000 is integer division, so 59999 gives 59.
						timeDiff = (double)Long.parseLong(fieldValues[Ifield].get(i+1))/(double)(upTime/1000);
					}
					
					(fieldTimeDifferentials[Ifield]).add(timeDiff+"");

				}
				// The remaining counter fields repeat the opPkt computation, each writing into its
				// own slot of fieldTimeDifferentials.
				if(fieldList.get(Ifield+1).equals("inPkt"))
				{
					long valDiffOld=Long.parseLong(fieldValues[Ifield].get(i));
					double timeDiff;
					long valDiff1;
					if(upTimeDiff>0)
					{
						valDiff1 = Long.parseLong(fieldValues[Ifield].get(i+1))- valDiffOld;
						
						if(valDiff1 < 0)
						{
							valDiff1 = 4294967295L - valDiffOld + Long.parseLong(fieldValues[Ifield].get(i+1));
						}
						
						timeDiff = ((double)valDiff1/(upTimeDiff/1000.0));
					
					}
					else 
					{
						timeDiff = (double)Long.parseLong(fieldValues[Ifield].get(i+1))/(double)(upTime/1000);
						
					}
					
					(fieldTimeDifferentials[Ifield]).add(timeDiff+"");
				}
				if(fieldList.get(Ifield+1).equals("opBytes"))
				{
					long valDiffOld=Long.parseLong(fieldValues[Ifield].get(i));
					double timeDiff;
					long valDiff1;
					
					if(upTimeDiff>0)
					{
						valDiff1 = Long.parseLong(fieldValues[Ifield].get(i+1))- valDiffOld;
						if(valDiff1<0)
							valDiff1 = 4294967295L - valDiffOld + Long.parseLong(fieldValues[Ifield].get(i+1));
						timeDiff = (double)valDiff1/(upTimeDiff/1000.0);
					}
					else 
					{
						timeDiff = (double)Long.parseLong(fieldValues[Ifield].get(i+1))/(double)(upTime/1000);
					}

					(fieldTimeDifferentials[Ifield]).add(timeDiff+"");
				}
				if(fieldList.get(Ifield+1).equals("inBytes"))
				{
					long valDiffOld=Long.parseLong(fieldValues[Ifield].get(i));
					double timeDiff;
					long valDiff1;
					if(upTimeDiff>0)
					{
						valDiff1 = Long.parseLong(fieldValues[Ifield].get(i+1))- valDiffOld;
						
						// Without braces this if governs only the following assignment; the rate
						// line after it runs in both cases.
						if(valDiff1<0)
							
						valDiff1 = 4294967295L - valDiffOld + Long.parseLong(fieldValues[Ifield].get(i+1));
						
						
						timeDiff = (double)valDiff1/(upTimeDiff/1000.0);
					}
					else 
					{
						timeDiff = (double)Long.parseLong(fieldValues[Ifield].get(i+1))/(double)(upTime/1000);
					}
					
					(fieldTimeDifferentials[Ifield]).add(timeDiff+"");
				}
				
				
				if(fieldList.get(Ifield+1).equals("colPkt"))
				{
					long valDiffOld=Long.parseLong(fieldValues[Ifield].get(i));
					double timeDiff;
					long valDiff1;
					if(upTimeDiff>0)
					{
						valDiff1 = Long.parseLong(fieldValues[Ifield].get(i+1))- valDiffOld;
						
						if(valDiff1<0)
							
						valDiff1 = 4294967295L - valDiffOld + Long.parseLong(fieldValues[Ifield].get(i+1));
						
						
						
						timeDiff = (double)valDiff1/(upTimeDiff/1000.0);
					}
					else 
					{
						timeDiff = (double)Long.parseLong(fieldValues[Ifield].get(i+1))/(double)(upTime/1000);
					}
					
					(fieldTimeDifferentials[Ifield]).add(timeDiff+"");
				}
				if(fieldList.get(Ifield+1).equals("inDrpPkt"))
				{
					long valDiffOld=Long.parseLong(fieldValues[Ifield].get(i));
					double timeDiff;
					long valDiff1;
					if(upTimeDiff>0)
					{
						valDiff1 = Long.parseLong(fieldValues[Ifield].get(i+1))- valDiffOld;
						
						if(valDiff1<0)
							
						valDiff1 = 4294967295L - valDiffOld + Long.parseLong(fieldValues[Ifield].get(i+1));
						
						
						
						timeDiff = (double)valDiff1/(upTimeDiff/1000.0);
					}
					else 
					{
						timeDiff = (double)Long.parseLong(fieldValues[Ifield].get(i+1))/(double)(upTime/1000);
					}
					
					(fieldTimeDifferentials[Ifield]).add(timeDiff+"");
				}
				if(fieldList.get(Ifield+1).equals("opDrpPkt"))
				{
					long valDiffOld=Long.parseLong(fieldValues[Ifield].get(i));
					double timeDiff;
					long valDiff1;
					if(upTimeDiff>0)
					{
						valDiff1 = Long.parseLong(fieldValues[Ifield].get(i+1))- valDiffOld;
						
						if(valDiff1<0)
							
						valDiff1 = 4294967295L - valDiffOld + Long.parseLong(fieldValues[Ifield].get(i+1));
						
						
						
						timeDiff = (double)valDiff1/(upTimeDiff/1000.0);
					}
					else 
					{
						timeDiff = (double)Long.parseLong(fieldValues[Ifield].get(i+1))/(double)(upTime/1000);
					}
					
					(fieldTimeDifferentials[Ifield]).add(timeDiff+"");
				}
				if(fieldList.get(Ifield+1).equals("rxError"))
				{
					long valDiffOld=Long.parseLong(fieldValues[Ifield].get(i));
					double timeDiff;
					long valDiff1;
					if(upTimeDiff>0)
					{
						valDiff1 = Long.parseLong(fieldValues[Ifield].get(i+1))- valDiffOld;
						
						if(valDiff1<0)
							
						valDiff1 = 4294967295L - valDiffOld + Long.parseLong(fieldValues[Ifield].get(i+1));
						
						
						
						timeDiff = (double)valDiff1/(upTimeDiff/1000.0);
					}
					else 
					{
						timeDiff = (double)Long.parseLong(fieldValues[Ifield].get(i+1))/(double)(upTime/1000);
					}
					
					(fieldTimeDifferentials[Ifield]).add(timeDiff+"");
				}
				
			}
			
		}
	    
		// The trimmed timestamp list is the same object still held in nodeData, so both maps share
		// it.
		nodePerfData.put("dateTime",dateTimeValues);
		
		// Fields whose names match none of the branches above get empty lists, so every requested
		// key is still present in the result.
		for(int Ifield=0;Ifield<fieldList.size()-1;Ifield++)
		{
			nodePerfData.put(fieldList.get(Ifield+1),fieldTimeDifferentials[Ifield]);
		}

		// Removing these names leaves fieldList holding only the counter series for the caller;
		// List.remove(Object) drops only the first match and ignores absent names.
		fieldList.remove("dateTime");
		fieldList.remove("UpTime");
		
		return nodePerfData;
		
	}
	
	/**
	 * Passes the parameter list, node address, port and time range through to the select helper
	 * unchanged.
	 */
	public static HashMap<String,Object> queryPortPerfDbForCharting(ArrayList<String> requireParams, int ipAddress, short portId, long startTime, long endTime) throws NmsException
	{
		return NodeSysDiagnosticsSelectOperations.queryPortPerfDbForCharting(requireParams, ipAddress, portId, startTime, endTime);
	}

	public boolean createTlvs(int ipAddress, ArrayList<InsertTlvStruct> insTlvList, TlvCreate tlv, Connection con) throws NmsException
	{
	          
		return true;
		
	}

	/**
	 * Entry 0 of tlvList is skipped, and entries 1 up to parser.getNumTlvs()-1 are read. ifIndex
	 * starts at 1, so counters arriving before any port-index entry go to the first port slot, and
	 * each port-index entry redirects all later entries to its slot.
	 */
	public void parseTlvs(int ipAddress, ArrayList<ExtractTlvStruct> tlvList, TlvParser parser, Connection con) throws NmsException 
	{
		byte ifIndex = 1;
		
		for(int  j = 1 ; j < parser.getNumTlvs() ; j++){
			switch(tlvList.get(j).getTlvType()){
			
			case 655616:{ // port index
		    	 ifIndex = tlvList.get(j).getEbb().removeByte();
		    	 // A byte above 127 reads as negative and fails the lower bound. On any bad index
		    	 // the method returns before the database insert, leaving fields already set on
		    	 // earlier ports in place.
		    	 if(ifIndex < 1 || ifIndex > parser.getSd().getPp().length)
		    	 {
		    		 NmsLogManager.getLogger().severe("port index out of range in PORT_PERF_TLV: "+ifIndex);
		    		 return;
		    	 }
		    	 parser.getSd().getPp()[ifIndex-1].setIfIndex(ifIndex);
		    	 NmsLogManager.getLogger().fine("port ifIndex is "+parser.getSd().getPp()[ifIndex-1].getIfIndex());
		    	 break;
		    	 }
		    // Each counter case writes into the slot chosen by the latest port index, reading its
		    // value from that TLV's buffer as a long.
		    case 655872:{ // output octets
		    	 parser.getSd().getPp()[ifIndex-1].setOpBytes(tlvList.get(j).getEbb().removeLong());
		    	 NmsLogManager.getLogger().fine("port opBytes is "+parser.getSd().getPp()[ifIndex-1].getOpBytes());
		    	 break;
		    	 }    
		     case 656128:{ // input octets
		    	 parser.getSd().getPp()[ifIndex-1].setInBytes(tlvList.get(j).getEbb().removeLong());
		    	 NmsLogManager.getLogger().fine("port inBytes is "+parser.getSd().getPp()[ifIndex-1].getInBytes());
		    	 break;
		    	 }    
		    case 656384:{ // input dropped packets
		    	parser.getSd().getPp()[ifIndex-1].setInDrpPkt(tlvList.get(j).getEbb().removeLong());
		    	NmsLogManager.getLogger().fine("port in drop pkts is "+parser.getSd().getPp()[ifIndex-1].getInDrpPkt());
		    	break;
		    }
		    case 656640:{ // output dropped packets
		    	parser.getSd().getPp()[ifIndex-1].setOpDrpPkt(tlvList.get(j).getEbb().removeLong());
		    	NmsLogManager.getLogger().fine("port op drop pkts is "+parser.getSd().getPp()[ifIndex-1].getOpDrpPkt());
		    	break;
		    }
		    case 656896:{ // output packets
		    	 parser.getSd().getPp()[ifIndex-1].setOpPkt(tlvList.get(j).getEbb().removeLong());
		    	 NmsLogManager.getLogger().fine("port opPkt is "+parser.getSd().getPp()[ifIndex-1].getOpPkt());
		    	 break;
		    }
		    case 657152:{ // input packets
		    	 parser.getSd().getPp()[ifIndex-1].setInPkt(tlvList.get(j).getEbb().removeLong());
		    	 NmsLogManager.getLogger().fine("port inPkt is "+parser.getSd().getPp()[ifIndex-1].getInPkt());
		    	 break;
		    }
		    case 657408:{ // receive errors
		 	     parser.getSd().getPp()[ifIndex-1].setRxError(tlvList.get(j).getEbb().removeLong());
		 	     NmsLogManager.getLogger().fine("port rx error is "+ parser.getSd().getPp()[ifIndex-1].getRxError());
		 	     break; 
		     }
		    case 657664:{ // collisions
		    	parser.getSd().getPp()[ifIndex-1].setColPkt(tlvList.get(j).getEbb().removeLong());
		    	NmsLogManager.getLogger().fine("port col pkts is "+parser.getSd().getPp()[ifIndex-1].getColPkt());
		    	break;
		    	}
            case 657920:{ // bandwidth
            	// Bandwidth is read as an int, unlike the 64-bit counters.
            	parser.getSd().getPp()[ifIndex-1].setBandwidth(tlvList.get(j).getEbb().removeInt());
            	NmsLogManager.getLogger().fine("port col pkts is "+parser.getSd().getPp()[ifIndex-1].getBandwidth());
            	break;
            	}    
		// Unknown types are only logged; their buffers are left unread and the loop goes on.
		default:
			NmsLogManager.getLogger().severe("unknown sub-type in PORT_PERF_TLV");
			}		
		}
		// Only the port chosen by the last port-index entry, or slot 1 when none came, is
		// inserted, with the parser's node address passed as the nodeId; without a connection
		// nothing is stored.
		if(DbConnectionMgr.isUseDbFlag())
	    {
	    	if(con != null)
	    	{
	    		parser.getSd().getPp()[ifIndex-1].insertIntoDb(con,parser.getSd().getMyIpAddress());
	    	}
		}
	
	}
	
}
