/*
 * Holds one radio's performance counters and signal readings for a node, and moves them between
 * three places: TLV messages, database rows and chart series. parseTlvs reads the sub-TLVs of a
 * radio performance message into the per-radio entries that the parser's diagnostics object holds.
 * It then stores the entry for the last radio index it read in the database. The database methods
 * pass this object to the node diagnostics insert, delete and select helpers.
 * radioPerfDiffForCharting turns stored cumulative counter samples into per-interval rates for
 * charts, using the uptime column as the time base.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.sysdiag.NodeSysDiagnosticsDeleteOperations;
import com.renrator.nms.database.util.sysdiag.NodeSysDiagnosticsInsertOperations;
import com.renrator.nms.database.util.sysdiag.NodeSysDiagnosticsSelectOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

/** 
 * This class implements the radio perf TLV.
 * 
 * The following TLVs have been named as LEAF-TLVs but they 
 * are not truly leaf tlvs since they have sub TLVs.
 */
public class RadioPerf implements Serializable, DbOperations, TlvConstants, TlvCreateParseOperations
{
	/**
	 * Sets both antenna-use flags to 0 (false); as a void method it runs only when called
	 * explicitly.
	 */
	public void RadioPerf ()
	{
		useAntennaTx = 0;
		useAntennaRx = 0;
	}

	/**
	 * Lists the chartable parameter keys, comma-separated; noise and bandwidth are not among them.
	 */
	public static String getAllParametersNameString () {
		return "opPkt,inPkt,opBytes,inBytes,retPkt,retFailPkt,txError,rxError,drpPkt,rssi,linkQual";
	}
	/**
	 * Gives one display label for each key of getAllParametersNameString, in the same order (11
	 * each), so the two strings can be split and paired by position.
	 */
	public static String getParamStringForDisplay () {
		return "Output Packets / sec,Input Packets / sec,Output Bytes / sec,Input Bytes / sec,Retransmitted Packets / sec,Retransmitted Failed Packets / sec,Transmit Errors / sec,Receive Errors / sec,Dropped Packets / sec,RSSI (dBm),Link Quality";
	}
	
	/**
	 * since there can be more than one radio
	 * in a node, each entry carries
	 * an interface index for its radio
	 */
	private byte ifIndex;
	
	
	/**
	 * The total number of octets transmitted out of the interface
	 */
	private long opBytes;
	
	/**
	 * The total number of octets received on the interface
	 */
	private long inBytes;
	
	
	/**
	 * The number of outbound packets which had to be discarded
	 * even though no errors had been seen
	 */
	private long drpPkt;
	
	/**
	 * The number of packets retransmitted out of this interface
	 */
	private long retPkt;
	
	
	/**
	 *  The total number of packets which higher-level protocols 
	 *  requested be transmitted out of the interface
	 */
	private long opPkt;
	
	
	/**
	 * The total number of receive packets at this interface
	 */
	private long inPkt;
	

	/**
	 * during failure of retry
	 */
	private long retFailPkt;
	
	/**
	 * This is transmission error, not wireless error
	 */
	private long txError;
	
	/**
	 * This is receive error, not wireless error
	 */
	private long rxError;
	
	/**
	 * dBm
	 */
	private long rssi;
	
	/**
	 * link quality
	 */
	private long linkQual;
	
	/**
	 * noise
	 */
	private long noise;
	
	/**
	 * 0 False
	 * 1 True
	 */
	private byte useAntennaTx;
	
	/**
	 * 0 False
	 * 1 True
	 */
	private byte useAntennaRx;
	
	/**
	 * Filled by parseTlvs through removeInt, unlike the counters, which use removeLong.
	 */
	private int bandwidth;

	/**
	 * No sub-type in parseTlvs sets this; only setLiveChanUsage writes it.
	 */
	private int liveChanUsage;
	
	
	/**
	 * parseTlvs sets this only after the radio number for the index passes its range check.
	 */
	public byte getIfIndex() {
		return ifIndex;
	}
	public void setIfIndex(byte ifIndex) {
		this.ifIndex = ifIndex;
	}
	/**
	 * @return the opBytes
	 */
	public long getOpBytes()
	{
		return opBytes;
	}
	/**
	 * @param opBytes the opBytes to set
	 */
	public void setOpBytes(long opBytes)
	{
		this.opBytes = opBytes;
	}
	/**
	 * @return the inBytes
	 */
	public long getInBytes()
	{
		return inBytes;
	}
	/**
	 * @param inBytes the inBytes to set
	 */
	public void setInBytes(long inBytes)
	{
		this.inBytes = inBytes;
	}
	/**
	 * @return the drpPkt
	 */
	public long getDrpPkt()
	{
		return drpPkt;
	}
	/**
	 * @param drpPkt the drpPkt to set
	 */
	public void setDrpPkt(long drpPkt)
	{
		this.drpPkt = drpPkt;
	}
	/**
	 * @return the retPkt
	 */
	public long getRetPkt()
	{
		return retPkt;
	}
	/**
	 * @param retPkt the retPkt to set
	 */
	public void setRetPkt(long retPkt)
	{
		this.retPkt = retPkt;
	}
	/**
	 * @return the opPkt
	 */
	public long getOpPkt()
	{
		return opPkt;
	}
	/**
	 * @param opPkt the opPkt to set
	 */
	public void setOpPkt(long opPkt)
	{
		this.opPkt = opPkt;
	}
	/**
	 * @return the inPkt
	 */
	public long getInPkt()
	{
		return inPkt;
	}
	/**
	 * @param inPkt the inPkt to set
	 */
	public void setInPkt(long inPkt)
	{
		this.inPkt = inPkt;
	}
	/**
	 * @return the retFailPkt
	 */
	public long getRetFailPkt()
	{
		return retFailPkt;
	}
	/**
	 * @param retFailPkt the retFailPkt to set
	 */
	public void setRetFailPkt(long retFailPkt)
	{
		this.retFailPkt = retFailPkt;
	}
	/**
	 * @return the txError
	 */
	public long getTxError()
	{
		return txError;
	}
	/**
	 * @param txError the txError to set
	 */
	public void setTxError(long txError)
	{
		this.txError = txError;
	}
	/**
	 * @return the rxError
	 */
	public long getRxError()
	{
		return rxError;
	}
	/**
	 * @param rxError the rxError to set
	 */
	public void setRxError(long rxError)
	{
		this.rxError = rxError;
	}
	/**
	 * @return the rssi
	 */
	public long getRssi()
	{
		return rssi;
	}
	/**
	 * @param rssi the rssi to set
	 */
	public void setRssi(long rssi)
	{
		this.rssi = rssi;
	}
	/**
	 * @return the linkQual
	 */
	public long getLinkQual()
	{
		return linkQual;
	}
	/**
	 * @param linkQual the linkQual to set
	 */
	public void setLinkQual(long linkQual)
	{
		this.linkQual = linkQual;
	}
	

	/**
	 * @return the noise
	 */
	public long getNoise()
	{
		return noise;
	}
	/**
	 * @param noise the noise to set
	 */
	public void setNoise(long noise)
	{
		this.noise = noise;
	}
	/**
	 * @return the useAntennaTx
	 */
	public byte getUseAntennaTx()
	{
		return useAntennaTx;
	}
	/**
	 * @param useAntennaTx the useAntennaTx to set
	 */
	public void setUseAntennaTx(byte useAntennaTx)
	{
		this.useAntennaTx = useAntennaTx;
	}
	/**
	 * @return the useAntennaRx
	 */
	public byte getUseAntennaRx()
	{
		return useAntennaRx;
	}
	/**
	 * @param useAntennaRx the useAntennaRx to set
	 */
	public void setUseAntennaRx(byte useAntennaRx)
	{
		this.useAntennaRx = useAntennaRx;
	}
	/**
	 * @return the bandwidth
	 */
	public int getBandwidth()
	{
		return bandwidth;
	}
	/**
	 * @param bandwidth the bandwidth to set
	 */
	public void setBandwidth(int bandwidth)
	{
		this.bandwidth = bandwidth;
	}
	public int getLiveChanUsage()
	{
		return liveChanUsage;
	}
	public void setLiveChanUsage(int liveChanUsage)
	{
		this.liveChanUsage = liveChanUsage;
	}
	/**
	 * Each database operation passes this object and the node address to a static helper in the
	 * node diagnostics package.
	 */
	public void deleteFromDb(Connection con, int ipAddr) throws NmsException
	{
		NodeSysDiagnosticsDeleteOperations.deleteFromDb(this, con, ipAddr);
	}
	public void insertIntoDb(Connection con, int ipAddr) throws NmsException
	{
		NodeSysDiagnosticsInsertOperations.insertIntoDb(this, con, ipAddr);
	}
	/**
	 * Left as a no-op, so callers that expect an update get no database change.
	 */
	public void updateDb(Connection con, int ipAddr) throws NmsException
	{
		// do nothing
	}
	/**
	 * numSamples goes unchanged to the select helper, which receives this object as its target.
	 */
	public void queryDb(Connection con, int ipAddr, int numSamples) throws NmsException
	{
		NodeSysDiagnosticsSelectOperations.queryDb(this, con, ipAddr, numSamples);
	}
	
	/**
	 * Converts chart samples into rates. The map holds one list of numeric strings per type name
	 * plus a "dateTime" list. Entry 0 of datatypesList is skipped, and each later type k+1 reads
	 * its list from the map. For N samples the result holds N-1 values per type under the same
	 * keys, plus "dateTime" without its first entry. Both the caller's timestamp list and
	 * datatypesList are changed in place.
	 */
	public static HashMap<String,Object> radioPerfDiffForCharting(ArrayList<String> datatypesList, HashMap <String, Object> timeStampValues)
	throws NmsException
	{
		// With database use turned off there are no stored samples to chart, so null is returned
		// before any input is read.
		if(DbConnectionMgr.isUseDbFlag() == false)
		{
			return null;
		}
		// An empty type list cannot index its first entry, so it returns null here.
		if (datatypesList.size()<=0)
			return null;
		
		long previousnum=0;
		long diffnum=0;
		// lastUpTime, currUpTime and upTimeDiff are shared across all types and samples. They
		// change only when "UpTime" is processed, so it must come before the counters in
		// datatypesList. Otherwise a counter uses the previous sample's uptime, or these starting
		// values.
		long lastUpTime =1;
		long currUpTime=1;
		long upTimeDiff =0;
		double rate=0;
		int mappedChartTypeSampleNum = 0;

		HashMap <String, Object> diffValues = new HashMap<String, Object>(); 
		ArrayList<String> data0 = new ArrayList<String>(); 
		// This is the caller's own list, so removing its first entry below also changes the list
		// held in timeStampValues.
		ArrayList<String> timeStamps = (ArrayList<String>)timeStampValues.get("dateTime");
		// The count is taken before the first timestamp is removed, so the sample loop still
		// covers all N original samples.
		mappedChartTypeSampleNum = timeStamps.size();

		//sanity check 1. Trivial
		if (mappedChartTypeSampleNum<=1)
		{
			// A rate needs at least two samples; with one or none there is nothing to difference.
			return null;
		}
		//remove first elem
		timeStamps.remove(0);
		
		ArrayList<String>data1[];
		ArrayList<String>diffdata1[];
		
		// The arrays hold one slot fewer than datatypesList, because entry 0 has no series of its
		// own.
		data1 = new ArrayList[datatypesList.size()-1];
		diffdata1 = new ArrayList[datatypesList.size()-1];
		for(int i=0;i<datatypesList.size()-1;i++) {
			data1[i] = new ArrayList<String>();
			diffdata1[i] = new ArrayList<String>();
		}
		//initialise our array (skip the time data)
		for(int i=0;i<datatypesList.size()-1; i++)
		{
			// If a type has no list in the map, its slot is null and the first read of it throws a
			// NullPointerException.
			data1[i] = (ArrayList<String>)timeStampValues.get(datatypesList.get(i+1));
			
		}
		
		//for each sample
		for(int j=0; j<mappedChartTypeSampleNum-1;j++) {
			//for each param asked for
			for(int k=0;k<datatypesList.size()-1;k++)
			{
				//check if it is uptime
				if(datatypesList.get(k+1).equals("UpTime"))
				{
					// Uptime is read from samples j and j+1. The result keeps the later uptime
					// itself, not a rate.
					lastUpTime = Long.parseLong(data1[k].get(j));
					currUpTime = Long.parseLong(data1[k].get(j+1));
					upTimeDiff = currUpTime - lastUpTime;
					// A jump above 400000 is set to 0. This sends every counter for this interval
					// to the else branch, which divides by the current uptime instead.
					if (upTimeDiff>400000)
					{
						upTimeDiff=0;
					}
					//put current uptime in array
					diffdata1[k].add(""+Long.parseLong(data1[k].get(j+1)));  
				}
				
					
					
					// For this counter and the next three byte and packet counters, a negative
					// difference is kept as it is, so a counter that goes down gives a negative
					// rate.
					if (datatypesList.get(k+1).equals("opPkt"))
					{
						
						
						previousnum = Long.parseLong(data1[k].get(j));
						
						// A positive uptime difference gives a per-interval rate; otherwise the
						// later value is averaged over the whole current uptime.
						if (upTimeDiff>0) 
						{
							// A later value of exactly 0 gives a difference of 0, so a reset
							// counter shows a rate of 0.0 rather than a large negative one.
							if ( Long.parseLong(data1[k].get(j+1))==0) 
							{
								diffnum=0;
							}
							else
							{
								diffnum = (Long.parseLong(data1[k].get(j+1))) - previousnum;
							}
						
							// The uptime difference is divided by 1000 before the counter
							// difference is divided by it. For example, samples 1000 and 3000 with
							// upTimeDiff 2000 give 2000 / 2.0 = 1000.0.
							rate=(double) (diffnum)/((double)upTimeDiff/(double)1000);
						}
						else
						{
							// For example, a later value of 500 with currUpTime 10000 gives 500 /
							// 10.0 = 50.0. If no UpTime column was read, currUpTime stays 1 and
							// the value is multiplied by 1000.
							rate=(double) Long.parseLong(data1[k].get(j+1))/((double)currUpTime/(double)1000);
						}	
						diffdata1[k].add(""+rate);
					}
					
					if (datatypesList.get(k+1).equals("inPkt"))
					{	
						
						previousnum = Long.parseLong(data1[k].get(j));
						
						if (upTimeDiff>0) 
						{
							if (Long.parseLong(data1[k].get(j+1))==0) 
							{	
								diffnum=0;
							}
							else
							{
								diffnum = (Long.parseLong(data1[k].get(j+1))) - previousnum;
							}
							
							rate=(double) (diffnum)/((double)upTimeDiff/(double)1000);
						}
						else
						{
							rate=(double) Long.parseLong(data1[k].get(j+1))/((double)currUpTime/(double)1000);
						}	
						diffdata1[k].add(""+rate);
					}
					if (datatypesList.get(k+1).equals("opBytes"))
					{	
						
						previousnum = Long.parseLong(data1[k].get(j));
						
						if (upTimeDiff>0) 
						{
							if (Long.parseLong(data1[k].get(j+1))==0) 
							{	
								diffnum=0;
							}
							else
							{
								diffnum = (Long.parseLong(data1[k].get(j+1))) - previousnum;
							}
							rate=(double) (diffnum)/((double)upTimeDiff/(double)1000);
						}
						else
						{
							rate=(double) Long.parseLong(data1[k].get(j+1))/((double)currUpTime/(double)1000);
						}	
						diffdata1[k].add(""+rate);
					}
					if (datatypesList.get(k+1).equals("inBytes"))
					{	
					
						previousnum = Long.parseLong(data1[k].get(j));
						
						if (upTimeDiff>0) 
						{
							if (Long.parseLong(data1[k].get(j+1))==0) 
							{	
								diffnum=0;
							}
							else
							{
								diffnum = (Long.parseLong(data1[k].get(j+1))) - previousnum;
							}
							rate=(double) (diffnum)/((double)upTimeDiff/(double)1000);
						}
						else
						{
							rate=(double) Long.parseLong(data1[k].get(j+1))/((double)currUpTime/(double)1000);
						}	
						diffdata1[k].add(""+rate);
					}
					// The drop, retransmit, retransmit-failure and error counters below add a
					// correction when the difference is negative.
					if (datatypesList.get(k+1).equals("drpPkt"))
					{	
						
						previousnum = Long.parseLong(data1[k].get(j));
						
						if (upTimeDiff>0) 
						{
							if (Long.parseLong(data1[k].get(j+1))==0) 
							{	
								diffnum=0;
							}
							else
							{
								diffnum = (Long.parseLong(data1[k].get(j+1))) - previousnum;
							}
							// A negative difference is replaced by 4294967295 - previous + next.
							// For example, previous 4294967290 and next 10 give 5 + 10 = 15.
							if (diffnum<0)
								diffnum = 4294967295l - previousnum + Long.parseLong(data1[k].get(j+1));
							rate=(double) (diffnum)/((double)upTimeDiff/(double)1000);
						}
						else
						{
							rate=(double) Long.parseLong(data1[k].get(j+1))/((double)currUpTime/(double)1000);
						}	
						diffdata1[k].add(""+rate);
					}
					if (datatypesList.get(k+1).equals("retPkt"))
					{	
						
						previousnum = Long.parseLong(data1[k].get(j));
						
						if (upTimeDiff>0) 
						{
							if (Long.parseLong(data1[k].get(j+1))==0) 
							{	
								diffnum=0;
							}
							else
							{
								diffnum = (Long.parseLong(data1[k].get(j+1))) - previousnum;
							}
							if (diffnum<0)
								diffnum = 4294967295l - previousnum + Long.parseLong(data1[k].get(j+1));
							rate=(double) (diffnum)/((double)upTimeDiff/(double)1000);
						}
						else
						{
							rate=(double) Long.parseLong(data1[k].get(j+1))/((double)currUpTime/(double)1000);
						}	
						diffdata1[k].add(""+rate);
					}
					if (datatypesList.get(k+1).equals("retFailPkt"))
					{	
						
						previousnum = Long.parseLong(data1[k].get(j));
						
						if (upTimeDiff>0) 
						{
							if (Long.parseLong(data1[k].get(j+1))==0) 
							{	
								diffnum=0;
							}
							else
							{
								diffnum = (Long.parseLong(data1[k].get(j+1))) - previousnum;
							}
							if (diffnum<0)
								diffnum = 4294967295l - previousnum + Long.parseLong(data1[k].get(j+1));
							rate=(double) (diffnum)/((double)upTimeDiff/(double)1000);
						}
						else
						{
							rate=(double) Long.parseLong(data1[k].get(j+1))/((double)currUpTime/(double)1000);
						}	
						diffdata1[k].add(""+rate);
					}
					if (datatypesList.get(k+1).equals("rxError"))
					{	
						
						previousnum = Long.parseLong(data1[k].get(j));
						
						if (upTimeDiff>0) 
						{
							if (Long.parseLong(data1[k].get(j+1))==0) 
							{	
								diffnum=0;
							}
							else
							{
								diffnum = (Long.parseLong(data1[k].get(j+1))) - previousnum;
							}
							if (diffnum<0)
								diffnum = 4294967295l - previousnum + Long.parseLong(data1[k].get(j+1));
							rate=(double) (diffnum)/((double)upTimeDiff/(double)1000);
						}
						else
						{
							rate=(double) Long.parseLong(data1[k].get(j+1))/((double)currUpTime/(double)1000);
						}	
						diffdata1[k].add(""+rate);
					}
					if (datatypesList.get(k+1).equals("txError"))
					{	
						
						previousnum = Long.parseLong(data1[k].get(j));
						
						if (upTimeDiff>0) 
						{
							if (Long.parseLong(data1[k].get(j+1))==0) 
							{	
								diffnum=0;
							}
							else
							{
								diffnum = (Long.parseLong(data1[k].get(j+1))) - previousnum;
							}
							if (diffnum<0)
								diffnum = 4294967295l - previousnum + Long.parseLong(data1[k].get(j+1));
							rate=(double) (diffnum)/((double)upTimeDiff/(double)1000);
						}
						else
						{
							rate=(double) Long.parseLong(data1[k].get(j+1))/((double)currUpTime/(double)1000);
						}	
						diffdata1[k].add(""+rate);
					}
					if (datatypesList.get(k+1).equals("rssi"))
					{	
						
						// The signal readings rssi, linkQual and noise are not differenced; the
						// later sample is parsed and written back, so a non-numeric string throws
						// a NumberFormatException.
						diffdata1[k].add(""+Long.parseLong(data1[k].get(j+1)));
					}
					if (datatypesList.get(k+1).equals("linkQual"))
					{	
						
						diffdata1[k].add(""+Long.parseLong(data1[k].get(j+1)));
					}
					if (datatypesList.get(k+1).equals("noise"))
					{	
						
						diffdata1[k].add(""+Long.parseLong(data1[k].get(j+1)));
					}
				}
			
			}
		
		//lastly put the time stamps into the map
		diffValues.put("dateTime",timeStamps);

		//for each param asked for
		for(int m=0;m<datatypesList.size()-1;m++) {
			
			// A type that matched none of the branches above still gets a key, mapped to an empty
			// list.
			diffValues.put(datatypesList.get(m+1),diffdata1[m]);
		}
		// These two names are removed from the caller's list, leaving only the charted types for
		// it to use afterward.
		datatypesList.remove("dateTime");
		datatypesList.remove("UpTime");
		return diffValues;
	}

	
	/**
	 * Returns the ResultSet from the select helper as it is; this object's fields are not used.
	 */
	public ResultSet queryDbForRadioPerf(Connection connection, int nodeid, short numOfSamples) throws NmsException
	{
		return NodeSysDiagnosticsSelectOperations.queryDbForRadioPerf(connection, nodeid, numOfSamples);
	}
	
	/**
	 * Static pass-through, so charts can query without a RadioPerf instance.
	 */
	public static HashMap<String,Object> queryRadioPerfDbForCharting(ArrayList<String> datatypesList, int nodeid, byte ifIndex, long nodesTime, long numSamples) throws NmsException
	{
		return NodeSysDiagnosticsSelectOperations.queryRadioPerfDbForCharting(datatypesList, nodeid, ifIndex, nodesTime, numSamples);
		
	}

	/**
	 * Creates nothing and always reports success.
	 */
	@Override
	public boolean createTlvs(int type, ArrayList<InsertTlvStruct> tlvStructData, TlvCreate tc, Connection dbConn) throws NmsException
	{
		return true;
	}

	
	/**
	 * The values are not written to this object. Each value goes into the entry of
	 * tlvUtil.getSd().getRp() whose position NodeSysConfig maps from the current interface index.
	 * The index sub-TLV must therefore come before the values it governs.
	 */
	public void parseTlvs(int tlversion, ArrayList<ExtractTlvStruct> tlvStructData, TlvParser tlvUtil, Connection dbConn) throws NmsException {
		// The scan starts at position 1, so tlvStructData entry 0 is never examined here.
		int ab = 1;
		// Until an index sub-TLV is read, every value goes to the radio mapped from index 5.
		byte ifIndex = 5;
		while (ab < tlvUtil.getNumTlvs()) {
			switch (tlvStructData.get(ab)
					.getTlvType()) {
			case 1638656:
				
				// Reads one byte from this sub-TLV's buffer as the interface index.
				ifIndex = tlvStructData.get(ab).getEbb().removeByte();
				Debug.print("radioperf: local If Index is " + ifIndex);
				// index 0 falls back to 5
				if(ifIndex == 0)
				{
					ifIndex = 5;
				}
				// The mapped radio number must be a valid position in the per-radio array. Any
				// other value stops the parse.
				int radioNum = NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex);
				if (radioNum < 0 || radioNum >= tlvUtil.getSd().getRp().length)
				{
					NmsLogManager.getLogger().severe("unknown radio if index " + ifIndex + " in RADIO_PERF_LEAF_TLV");
					// Returning here skips the remaining sub-TLVs and the database insert at the
					// end, while values already stored stay in the array.
					return;
				}
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setIfIndex(ifIndex);
				NmsLogManager.getLogger().fine("if idx is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getIfIndex());
				break;
			case 1638912:
				// Each value case reads a long from its own sub-TLV buffer, then logs it back from
				// the same array slot. The slot is mapped from the last index read; these cases do
				// not repeat the range check.
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setOpBytes(tlvStructData.get(ab).getEbb().removeLong());
				NmsLogManager.getLogger().fine("op bytes is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getOpBytes());
				break;
			case 1639168:
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setInBytes(tlvStructData.get(ab).getEbb().removeLong());
				NmsLogManager.getLogger().fine("in bytes is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getInBytes());
				break;
			case 1639424:
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setDrpPkt(tlvStructData.get(ab).getEbb().removeLong());
				NmsLogManager.getLogger().fine("drop pkt is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getDrpPkt());
				break;
			case 1639680:
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setRetPkt(tlvStructData.get(ab).getEbb().removeLong());
				NmsLogManager.getLogger().fine("ret pkt is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getRetPkt());
				break;
			case 1639936:
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setOpPkt(tlvStructData.get(ab).getEbb().removeLong());
				NmsLogManager.getLogger().fine("op pkt is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getOpPkt());
				break;
			case 1640192:
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setInPkt(tlvStructData.get(ab).getEbb().removeLong());
				NmsLogManager.getLogger().fine("in pkt is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getInPkt());
				break;
			case 1640448:
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setRetFailPkt(tlvStructData.get(ab).getEbb().removeLong());
				NmsLogManager.getLogger().fine("ret fail pkt is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getRetFailPkt());
				break;
			case 1640704:
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setTxError(tlvStructData.get(ab).getEbb().removeLong());
				NmsLogManager.getLogger().fine("tx error is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getTxError());
				break;
			case 1640960:
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setRxError(tlvStructData.get(ab).getEbb().removeLong());
				NmsLogManager.getLogger().fine("rx error is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getRxError());
				break;
			case 1641216:
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setRssi(tlvStructData.get(ab).getEbb().removeLong());
				NmsLogManager.getLogger().fine("rssi is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getRssi());
				break;
			case 1641472:
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setLinkQual(tlvStructData.get(ab).getEbb().removeLong());
				NmsLogManager.getLogger().fine("link quality is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getLinkQual());
				break;
			case 1641728:
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setNoise(tlvStructData.get(ab).getEbb().removeLong());
				NmsLogManager.getLogger().fine("noise is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getNoise());
				break;
			case 1641984:
				// The antenna flags are read as single bytes, not longs.
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setUseAntennaTx(tlvStructData.get(ab).getEbb().removeByte());
				NmsLogManager.getLogger().fine("useAntennaTx is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getUseAntennaTx());
				break;
			case 1642240:
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setUseAntennaRx(tlvStructData.get(ab).getEbb().removeByte());
				NmsLogManager.getLogger().fine("useAntennaRx is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getUseAntennaRx());
				break;
			case 1642496:
				tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setBandwidth(tlvStructData.get(ab).getEbb().removeInt());
				NmsLogManager.getLogger().fine("bandwidth is "+tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getBandwidth());
				break;
				
			// An unknown sub-type is logged and skipped; its buffer is not read.
			default:
				NmsLogManager.getLogger().severe("unknown sub-type in RADIO_PERF_LEAF_TLV");
				break;
			}
			// One sub-TLV is handled on each pass, until ab reaches the parser's TLV count.
			ab++;
		}

		// Only the entry for the final interface index is inserted, and only when database use is
		// on and a connection was passed in.
		if(DbConnectionMgr.isUseDbFlag() && dbConn!=null)
		{
			tlvUtil.getSd().getRp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].insertIntoDb(dbConn, tlvUtil.getSd().getMyIpAddress());
		}
	}
}
