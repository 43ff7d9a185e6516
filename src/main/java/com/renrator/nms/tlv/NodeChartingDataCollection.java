/*
 * Collects per-node charting samples in two forms: short per-interface ring buffers of recent
 * samples, and archive maps keyed by a timestamp string with one-second resolution.
 * parseNodeChartingData reads one charting message from a BytesBuffer and builds port, radio or
 * neighbor records. It pushes each record into the matching ring through the addCur methods, and
 * the get*ChartingData methods take samples back out of those rings one at a time. The arch
 * methods file records under timestamp keys, and the historical queries scan those keys, split
 * them on ';' and parse the time back with the shared formatter df, so key building and parsing
 * must keep the same format.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.RingBuffer;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * This is a data container class for charting data of a particular node
 * It has ring queues keeping the last MAX_CURRENT_DATA charting data per interface
 * and archive maps keyed by timestamp
 * 
 * Its two functions are:
 * 1. to receive recently arrived charting data from node 
 * 2. it parses newly arrived charting data from node to its constituent parts
 *
 */

public class NodeChartingDataCollection implements TlvConstants, Serializable
{
	/**
	 * Recent neighbor samples, keyed by the ifIndex;MAC string built in
	 * addCurNeighborChartingData; each ring is created on the first sample for its key with
	 * capacity MAX_CURRENT_DATA, and the map object itself is the lock for adding and taking
	 * samples.
	 */
	private HashMap<String, RingBuffer<NodeNeighborChartingData>> curNeighborChartingDataCollection;
	/**
	 * Recent radio samples keyed by the decimal ifIndex alone, one ring per interface.
	 */
	private HashMap<String, RingBuffer<NodeRadioChartingData>> curNodeRadioChartingDataCollection;
	/**
	 * Recent port samples keyed by the decimal ifIndex alone, one ring per interface.
	 */
	private HashMap<String, RingBuffer<NodePortChartingData>> curNodePortChartingDataCollection;
	/**
	 * Archived neighbor samples keyed timestamp;ifIndex;MAC; a second sample with the same
	 * formatted second, interface and MAC replaces the earlier one.
	 */
	private HashMap<String, NodeNeighborChartingData>neighborChartingDataCollection;
	/**
	 * Archived radio samples keyed timestamp;ifIndex, so one entry per interface per second
	 * survives.
	 */
	private HashMap<String, NodeRadioChartingData> nodeRadioChartingDataCollection;
	/**
	 * Archived port samples keyed timestamp;ifIndex, so one entry per interface per second
	 * survives.
	 */
	private HashMap<String, NodePortChartingData> nodePortChartingDataCollection;
	// max number of current charting data is 30, i.e. 30 seconds of data in queue
	public static final int MAX_CURRENT_DATA = 30;
	
	/**
	 * Formatter with one-second resolution, shared by key building and the historical queries; a
	 * key whose time part it cannot parse is skipped by those queries, so the pattern must not
	 * change while archived keys exist.
	 */
	DateFormat df;
	public NodeChartingDataCollection()
	{
		neighborChartingDataCollection = new HashMap<String, NodeNeighborChartingData>();
		nodeRadioChartingDataCollection = new HashMap<String, NodeRadioChartingData>();
		nodePortChartingDataCollection = new HashMap<String,NodePortChartingData>();
		curNeighborChartingDataCollection = new HashMap<String, RingBuffer<NodeNeighborChartingData>>();
		curNodeRadioChartingDataCollection = new HashMap<String, RingBuffer<NodeRadioChartingData>>();
		curNodePortChartingDataCollection = new HashMap<String, RingBuffer<NodePortChartingData>>();
		df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
	}
	
	/**
	 * Key parts are joined with ';', which the date pattern never produces, so the historical
	 * queries can split a key back into exactly three fields.
	 */
	public void archNeighborChartingData(NodeNeighborChartingData data)
	{
		// building timeStamp;portNum;macAddr as hashtable key
		String key = df.format(data.getTimeStamp())+";"+
						""+data.getIfIndex()+";"+
							RenratorMacAddress.getStrMacAddress(data.getNnodeMacAddr());
		neighborChartingDataCollection.put(key, data);
	}
	public void addCurNeighborChartingData(NodeNeighborChartingData data)
	{
		// Locking the map makes the containsKey check and the put of a new ring one step, so two
		// samples for a new key cannot each create a ring, and readers taking the same lock never
		// see a half-added entry.
		synchronized(curNeighborChartingDataCollection)
		{
			String key = ""+data.getIfIndex()+";"+
			RenratorMacAddress.getStrMacAddress(data.getNnodeMacAddr());		
			if (curNeighborChartingDataCollection.containsKey(key))
			{
				curNeighborChartingDataCollection.get(key).enqueue(data);
			}
			else
			{
				RingBuffer<NodeNeighborChartingData> ring = new RingBuffer<NodeNeighborChartingData>(MAX_CURRENT_DATA);
				ring.enqueue(data);
				curNeighborChartingDataCollection.put(key, ring);
			}
		}
	}
	
	/**
	 * Returns archived samples for the interface and MAC whose whole-second time lies strictly
	 * between now minus secondsBack and now. Because the key time is cut to whole seconds, a
	 * sample can fall just outside: with now at 12:00:10.500 and secondsBack 10, d1 is
	 * 12:00:00.500, and a sample stamped 12:00:00.900 parses back as 12:00:00.000 and is excluded.
	 */
	public ArrayList<NodeNeighborChartingData> getNeighborHistoricalChartingData(int ipAddr, String ifIndex, String nnodeMac, int secondsBack)
	{
		Calendar rightNow = new GregorianCalendar();
		Date d2 = rightNow.getTime();
		rightNow.add(Calendar.SECOND, -secondsBack);
		Date d1 = rightNow.getTime();
		ArrayList<NodeNeighborChartingData> result = new ArrayList<NodeNeighborChartingData>();
		for(String key: neighborChartingDataCollection.keySet())
		{
			// A key that does not split into the expected parts or does not parse as a date
			// throws, and the empty catch skips it.
			try
			{
				String[] keys = key.split(";");
				Date ti = df.parse(keys[0]);
				String ifNum = keys[1];
				String macAddr = keys[2];
				if (ifNum.equals(ifIndex)
						&& macAddr.equals(nnodeMac)
						&& ti.before(d2)
						&& ti.after(d1)	)
				{
					result.add(neighborChartingDataCollection.get(key));
				}
			} catch (Exception e){}
		}
		// Results come in HashMap iteration order, not time order.
		return result;
	}
	/**
	 * Same filter with bounds supplied by the caller; both from and to are exclusive, and nnodeMac
	 * must be in the string form that RenratorMacAddress.getStrMacAddress produced for the key.
	 */
	public ArrayList<NodeNeighborChartingData> getNeighborHistoricalChartingData(int ipAddr, String ifIndex, String nnodeMac, Date from, Date to )
	{
		ArrayList<NodeNeighborChartingData> result = new ArrayList<NodeNeighborChartingData>();
		for(String key: neighborChartingDataCollection.keySet())
		{
			try
			{
				String[] keys = key.split(";");
				Date ti = df.parse(keys[0]);
				String ifNum = keys[1];
				String macAddr = keys[2];
				if (ifNum.equals(ifIndex)
						&& macAddr.equals(nnodeMac)
						&& ti.before(to)
						&& ti.after(from) )
				{
					result.add(neighborChartingDataCollection.get(key));
				}
			} catch (Exception e){}
		}
		return result;
	}

	/**
	 * Takes one sample from the ring for this interface and MAC, removing it, or returns null when
	 * no ring exists for the key; ifNum and macAddr must match the strings
	 * addCurNeighborChartingData built, the decimal ifIndex and the getStrMacAddress output.
	 */
	public NodeNeighborChartingData getNeighborChartingData(String ifNum, String macAddr)
	{
		String key = ifNum+";"+macAddr;
		synchronized (curNeighborChartingDataCollection) {
			//if current charting data collection has the node charting data, then retrieve it and return it, return null otherwise;
			if (curNeighborChartingDataCollection.containsKey(key))
			{
				return curNeighborChartingDataCollection.get(key).dequeue();
			}
			else
			{
				return null;
			}
		}
	}
	
	public void archRadioChartingData(NodeRadioChartingData data)
	{
		
		// building timeStamp;portNum as hashtable key
		String key = df.format(data.getTimeStamp())+";"+
		""+data.getIfIndex();
		nodeRadioChartingDataCollection.put(key, data);
	}
	/**
	 * Holds both the instance lock and the map lock; getRadioChartingData takes only the map lock,
	 * which is the one that orders readers against this writer.
	 */
	public synchronized void addCurRadioChartingData(NodeRadioChartingData data)
	{
		String key = ""+data.getIfIndex();		
		synchronized(curNodeRadioChartingDataCollection)
		{	
			if (curNodeRadioChartingDataCollection.containsKey(key))
			{
				// found the key, add the charting data to ring buffer
				curNodeRadioChartingDataCollection.get(key).enqueue(data);
			}
			else
			{
				// cannot find the key, add a new entry for the key
				RingBuffer<NodeRadioChartingData> ring = new RingBuffer<NodeRadioChartingData>(MAX_CURRENT_DATA);
				ring.enqueue(data);
				curNodeRadioChartingDataCollection.put(key, ring);
			}
		}
	}
	
	/**
	 * Filters the radio archive by interface, using the same exclusive whole-second window, from
	 * now minus secondsBack to now, as the neighbor query.
	 */
	public ArrayList<NodeRadioChartingData>getRadioHistoricalChartingData(int ipAddr, String ifIndex, int secondsBack)
	{
		Calendar rightNow = new GregorianCalendar();
		Date d2 = rightNow.getTime();
		rightNow.add(Calendar.SECOND, -secondsBack);
		Date d1 = rightNow.getTime();
		ArrayList<NodeRadioChartingData> result = new ArrayList<NodeRadioChartingData>();
		for (String key: nodeRadioChartingDataCollection.keySet())
		{
			try
			{
				String[] keys = key.split(";"); // i.e. timestamp;ifNumIndex
				Date ti = df.parse(keys[0]);
				
				String ifNum = keys[1];
				if (ifNum.equals(ifIndex) 
						&& ti.before(d2)
						&& ti.after(d1))
				{
					result.add(nodeRadioChartingDataCollection.get(key));				
				}
			} catch (Exception e){}
		}
		return result;
	}
	/**
	 * Same radio filter with bounds supplied by the caller; both from and to are exclusive.
	 */
	public ArrayList<NodeRadioChartingData> getRadioHistoricalChartingData(int ipAddr, String ifIndex, String nnodeMac, Date from, Date to )
	{
		ArrayList<NodeRadioChartingData> result = new ArrayList<NodeRadioChartingData>();
		for(String key: nodeRadioChartingDataCollection.keySet())
		{
			try
			{
				String[] keys = key.split(";");
				Date ti = df.parse(keys[0]);
				String ifNumIndex = keys[1];
				if ( ifNumIndex.equals(ifIndex)
						&& ti.before(to)
						&& ti.after(from)	)
				{
					result.add(nodeRadioChartingDataCollection.get(key));
				}
			} catch (Exception e){}
		}
		return result;
	}

	/**
	 * Takes and removes one sample from the interface's ring, or returns null when that interface
	 * has no ring; ifNum must be the decimal ifIndex string.
	 */
	public NodeRadioChartingData getRadioChartingData(String ifNum)
	{
		synchronized (curNodeRadioChartingDataCollection) {
			//if current charting data collection has the node charting data, then retrieve it and return it, return null otherwise;
			if (curNodeRadioChartingDataCollection.containsKey(ifNum))
			{
				return curNodeRadioChartingDataCollection.get(ifNum).dequeue();
			}
			else
			{
				return null;
			}
		}
	}


	public void archPortChartingData(NodePortChartingData data)
	{
		
		// building timeStamp;portNum as hashtable key
		String key = df.format(data.getTimeStamp())+";"+
		""+data.getIfIndex();
		nodePortChartingDataCollection.put(key, data);
	}
	
	
	/**
	 * Takes the instance lock and then the map lock, the same order getPortChartingData uses.
	 */
	public synchronized void addCurPortChartingData(NodePortChartingData data)
	{
		synchronized(curNodePortChartingDataCollection) {		
			String key = ""+data.getIfIndex();
			if (curNodePortChartingDataCollection.containsKey(key))
			{
				curNodePortChartingDataCollection.get(key).enqueue(data);
			}
			else
			{
				// cannot find the key, add a new entry for the key
				RingBuffer<NodePortChartingData> ring = new RingBuffer<NodePortChartingData>(MAX_CURRENT_DATA);
				ring.enqueue(data);
				curNodePortChartingDataCollection.put(key,ring);
			}
		}
	}
	
	/**
	 * Filters the port archive by interface with the whole-second window from now minus
	 * secondsBack to now, both ends exclusive.
	 */
	public ArrayList<NodePortChartingData> getPortHistoricalChartingData(int ipAddr, String ifIndex, String nnodeMac, int secondsBack)
	{
		Calendar rightNow = new GregorianCalendar();
		Date d2 = rightNow.getTime();
		rightNow.add(Calendar.SECOND, -secondsBack);
		Date d1 = rightNow.getTime();
		ArrayList<NodePortChartingData> result = new ArrayList<NodePortChartingData>();
		for(String key: nodePortChartingDataCollection.keySet())
		{
			try
			{
			final String[] keys = key.split(";"); // i.e. timestamp;ifNumIndex
			final Date ti = df.parse(keys[0]);
			final String ifNum = keys[1];
			if (		ifNum.equals(ifIndex)
					&& ti.before(d2)
					&& ti.after(d1)	)
			{
				result.add(nodePortChartingDataCollection.get(key));
			}
			} catch (Exception e){}
		}
		return result;
	}
	
	public ArrayList<NodePortChartingData> getPortHistoricalChartingData(int ipAddr, String ifIndex, String nnodeMac, Date from, Date to )
	{
		ArrayList<NodePortChartingData> result = new ArrayList<NodePortChartingData>();
		for(String key: nodePortChartingDataCollection.keySet())
		{
			try
			{
				final String[] keys = key.split(";"); // i.e. timestamp;ifNumIndex
				final Date ti = df.parse(keys[0]);
				final String ifNum = keys[1];
				if (		ifNum.equals(ifIndex)
						&& ti.before(to)
						&& ti.after(from)	)
				{
					result.add(nodePortChartingDataCollection.get(key));
				}
			} catch (Exception e){}
		}
		return result;
	}
	/**
	 * Removes and returns one sample from the interface's ring, or null for an interface that has
	 * no ring.
	 */
	public synchronized NodePortChartingData getPortChartingData(String ifNum)
	{
		synchronized (curNodePortChartingDataCollection) {
			//if current charting data collection has the node charting data, then retrieve it and return it, return null otherwise;
			if (curNodePortChartingDataCollection.containsKey(ifNum))
			{
				return curNodePortChartingDataCollection.get(ifNum).dequeue();
			}
			else
			{
				return null;
			}
		}
	}

	/**
	 * Reads one charting message: a leading int and then, only when it is 1, a fixed header and a
	 * count of records of one charting type. Counters are 4 bytes each for
	 * LeoAceNodeSysDiagnostics and 8 bytes otherwise, so record sizes depend on the class of data.
	 * A read failure after the leading int is logged and ends parsing, leaving any records already
	 * pushed in their rings; a failure reading the leading int itself is not caught here.
	 */
	public void parseNodeChartingData(NodeSysDiagnostics data, BytesBuffer bb) 
	{
		// charting type: 0: Ethernet port 1: Radio 2: neighbor
		int curIndex = bb.removeInt();
		try
		{
			// Any other leading value consumes nothing further from the buffer.
			if (curIndex == 1)
			{
				// Header layout: skip 12 bytes, read the charting type, skip 4 bytes, then read
				// the physical index, 24 bytes in all before the part specific to the type.
				int curOffset = 12;	

				// nextOffset
				bb.removeBytes(curOffset);		
				curOffset = 4;

				// charting Type
				int chartingType = bb.removeInt();		
				curOffset = 4;

				// remove Charting Ip Address
				bb.removeBytes(curOffset);		

				// Each record stores this index cast to byte, so only the low 8 bits survive; for
				// example 257 becomes 1.
				int chartingPhyIndex = bb.removeInt();
				NodeNeighborChartingData ndData = null;
				NodeRadioChartingData nrData = null;
				NodePortChartingData npData = null;
				switch (chartingType) {
				case 0:
					// it is a port charting
					curOffset = 8;	
					bb.removeBytes(curOffset);		
					int numPorts = bb.removeInt();
					for (int i=0; i<numPorts; i++)
					{
						npData = new NodePortChartingData();
						npData.setIfIndex((byte)chartingPhyIndex);
						// Records are stamped one second apart, ending at now: with numPorts 3,
						// i=0 gets now-2s, i=1 gets now-1s and i=2 gets now, so the last record in
						// the buffer is the newest.
						npData.setTimeStamp(new Date(new Date().getTime() - (numPorts-1-i) * 1000));
						// Leo ACE sends 4-byte counters, other nodes send 8-byte counters
						if (data instanceof LeoAceNodeSysDiagnostics)
						{
							// Seven 4-byte counters plus 4 padding bytes, 32 bytes per port
							// record.
							npData.setOpBytes(bb.removeInt());

							npData.setInBytes(bb.removeInt());

							npData.setOpPkt(bb.removeInt());

							npData.setInPkt(bb.removeInt());

							npData.setInDrpPkt(bb.removeInt());

							npData.setOpDrpPkt(bb.removeInt());

							npData.setRxError(bb.removeInt());
							bb.removeBytes(4);
						}
						else
						{
							// Seven 8-byte counters plus 8 padding bytes, 64 bytes per port
							// record.
							npData.setOpBytes(bb.removeLong());

							npData.setInBytes(bb.removeLong());

							npData.setOpPkt(bb.removeLong());

							npData.setInPkt(bb.removeLong());

							npData.setInDrpPkt(bb.removeLong());

							npData.setOpDrpPkt(bb.removeLong());

							npData.setRxError(bb.removeLong());
							bb.removeBytes(8);
						}
						//recording the port charting data into a collection
						addCurPortChartingData(npData);
					}
					break;

				case 1:
					
					// it is a radio charting
					int offset = 8;	 // 2ints
					bb.removeBytes(offset);		// remove them
					int numRadios = bb.removeInt();
					for (int i=0; i<numRadios; i++)
					{
						nrData = new NodeRadioChartingData();
						nrData.setIfIndex((byte)chartingPhyIndex);
						nrData.setTimeStamp(new Date(new Date().getTime() - (numRadios-1-i) * 1000));
						// Leo ACE sends 4-byte counters, other nodes send 8-byte counters
						if (data instanceof LeoAceNodeSysDiagnostics)
						{
							// Eight counters here, then the RSSI and 4 padding bytes: 40 bytes per
							// radio record, or 72 with 8-byte counters.
							nrData.setOpPkt(bb.removeInt());
							nrData.setInPkt(bb.removeInt());
							nrData.setOpBytes(bb.removeInt());
							nrData.setInBytes(bb.removeInt());
							nrData.setRxError(bb.removeInt());
							nrData.setTxError(bb.removeInt());
							nrData.setRetPkt(bb.removeInt());
							nrData.setDrpPkt(bb.removeInt());
						}
						else
						{
							nrData.setOpPkt(bb.removeLong());
							nrData.setInPkt(bb.removeLong());
							nrData.setOpBytes(bb.removeLong());
							nrData.setInBytes(bb.removeLong());
							nrData.setRxError(bb.removeLong());
							nrData.setTxError(bb.removeLong());
							nrData.setRetPkt(bb.removeLong());
							nrData.setDrpPkt(bb.removeLong());
						}
						int Rssi=bb.removeInt();
						nrData.setRssi(Rssi);
						bb.removeBytes( 4);// padding
						
						// recording the radio charting data into a collection
						addCurRadioChartingData(nrData);
					}
					break;
				case 2:
					
					// it is a neighbor charting
					long macAddr = RenratorMacAddress.getLongMacAddress(bb.removeBytes(6).getBuffer());
					bb.removeBytes(2);
					offset = 8;
					bb.removeBytes(offset);		
					int numNodes = bb.removeInt();
					for (int i=0; i<numNodes; i++)
					{
						ndData = new NodeNeighborChartingData();
						ndData.setIfIndex((byte)chartingPhyIndex);
						ndData.setNnodeMacAddr(macAddr);
						ndData.setRssi(bb.removeInt());
						ndData.setSNR(bb.removeInt());
						// Integer division drops the remainder; for example 54500 becomes 54 and
						// 999 becomes 0.
						ndData.setTxRate(bb.removeInt() / 1000);
						ndData.setTimeStamp(new Date(new Date().getTime() - (numNodes-1-i) * 1000));
						// Leo ACE sends 4-byte counters, other nodes send 8-byte counters
						if (data instanceof LeoAceNodeSysDiagnostics)
						{

						// Neighbor records are 12 bytes of RSSI, SNR and rate plus six counters:
						// 36 bytes here, or 60 with 8-byte counters.
						ndData.setIpPkts(bb.removeInt());
						ndData.setOpPkts(bb.removeInt());
						ndData.setIpBytes(bb.removeInt());
						ndData.setOpBytes(bb.removeInt());
						ndData.setOpPktsDrp(bb.removeInt());
						ndData.setTotalRetries(bb.removeInt());
						}
						else
						{
							ndData.setIpPkts(bb.removeLong());
							ndData.setOpPkts(bb.removeLong());
							ndData.setIpBytes(bb.removeLong());
							ndData.setOpBytes(bb.removeLong());
							ndData.setOpPktsDrp(bb.removeLong());
							ndData.setTotalRetries(bb.removeLong());
						}
						// recording the neighbor charting data into a collection
						addCurNeighborChartingData(ndData);
					}				
					break;
				// For an unknown type the header is consumed and the records are left unread.
				default:
					//invalid charting type so do nothing
					break;
				}
			} 
		} catch (Exception e){
			NmsLogManager.getLogger().severe("Charting data parsing failed");
			}
	}

	/**
	 * Adds ten neighbor samples on interface 1 a second apart, six for one MAC and four for
	 * another, then drains the first MAC's ring until getNeighborChartingData returns null.
	 */
	public static void main(String[] args) 
	{
		// test addCurNeighborChartingData() and getNeighborChartingData()
		NodeChartingDataCollection nodeChartingDataCollectionDummy = new NodeChartingDataCollection();
		for (int i=0; i<10; i++)	  
		{
			NodeNeighborChartingData data = new NodeNeighborChartingData();
			data.setTimeStamp(new Date());
			data.setIfIndex((byte)1);
			if (i<6)
			{
				data.setNnodeMacAddr(0x0EADBEEFL); // indicate neighbor 1
			} else {
				data.setNnodeMacAddr(0x0EADBEEEL); // indicate neighbor 2
			}
			try{Thread.sleep(1000);}catch(Exception e){}
			nodeChartingDataCollectionDummy.addCurNeighborChartingData(data);
		}
		NodeNeighborChartingData dData;
		while ((dData=nodeChartingDataCollectionDummy.getNeighborChartingData("1", "00:00:0E:AD:BE:EF")) != null)
		{
			System.out.println ("Time: "+nodeChartingDataCollectionDummy.df.format(dData.getTimeStamp()));
			System.out.println ("MAC:"+RenratorMacAddress.getStrMacAddress(dData.getNnodeMacAddr()));
		}
	}
}
