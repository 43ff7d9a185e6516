/*
 * Holds the link statistics that one node reports about each of its neighbours on one radio
 * interface. They are kept as parallel arrays, where slot i of every array describes the same
 * neighbour. parseTlvs walks a parsed TLV list and picks this radio's instance from the parser's
 * shared array by the current interface index. It sizes that instance's arrays from the neighbour
 * count, fills the slots one neighbour after another, and then stores the instance through the
 * sysdiag insert helper. The static charting methods either delegate to the select helper or turn
 * raw counter samples into per-interval rates. The count must arrive before any per-neighbour
 * value, because the slot setters only work once the arrays exist.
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
 * Instances are also the objects handed to the sysdiag database helpers, which read the arrays and
 * counts set here.
 */
public class NodeToNodePerformance implements Serializable, DbOperations, TlvConstants, TlvCreateParseOperations {
	private byte ifIndex;
	/**
	 * A value of -1 means no neighbour count has been received. parseTlvs stores an instance only
	 * when its count is above zero, so this default keeps an instance without a count TLV out of
	 * the database.
	 */
	private byte numNodes = (byte) -1;
	/**
	 * Every per-neighbour array gets one shared length from setNodeToNodeArrayLen, and the same
	 * index across them refers to one neighbour.
	 */
	private int[] nnodeIpAddr;
	private long[] nnodeMacAddr;
	private int[] rssi;
	private int[] txRate;
	private long[] ipPkts;
	private long[] opPkts;
	private long[] ipBytes;
	private long[] opBytes;
	private long[] opPktsDrp;
	private long[] totalRetries;
	private int[] snr;
	private short[] statFlag;
	
	/**
	 * The combined flag values are the bitwise OR of the single ones: 3 is 1|2, 5 is 1|4, 6 is 2|4
	 * and 7 is 1|2|4.
	 */
	public static final byte STAT_FLAG_REGULAR = 0;
	public static final byte STAT_FLAG_SQUELCH = 1;
	public static final byte STAT_FLAG_LINK_ELIMINATED = 2;
	public static final byte STAT_FLAG_SQUELCH_LINK_ELIMINATED = 3;
	public static final byte STAT_FLAG_11N_LINK = 4;
	public static final byte STAT_FLAG_ELIMINATED_11N_LINK = 6;
	public static final byte STAT_FLAG_SQUELCH_ELIMINATED_11N_LINK = 7;
	public static final byte STAT_FLAG_SQUELCH_11N_LINK = 5;
	

	/**
	 * Position k in this list pairs with position k of getParamStringForDisplay. For example,
	 * opPkts is shown as "Output Packets / sec" and snr as "SNR (dBm)".
	 */
	public static String getAllParametersNameString(){
		//the parameters order is critical here
		return "opPkts,ipPkts,opBytes,ipBytes,rssi,txRate,opPktsDrp,totalRetries,snr";
	}
	
	public static String getParamStringForDisplay(){
        //beware!!! the parameters order here received from reporting string NEEDS TO BE IN SYNC with the
        //parameters DB fields names order from getAllParametersNameString()
	    return "Output Packets / sec,Input Packets / sec,Output Bytes / sec,Input Bytes / sec,RSSI (dBm),Data Rate (Kbps),Packets Dropped / sec,Total Retries / sec,SNR (dBm)";
	}    

	/**
	 * Replaces every per-neighbour array with a fresh zero-filled one, discarding earlier values.
	 * A byte is signed, so a negative count such as -1 is clamped to 0 and yields empty arrays
	 * instead of a NegativeArraySizeException.
	 */
	public void setNodeToNodeArrayLen(byte lengthVal) {
		int len = Math.max(0, lengthVal);
		nnodeIpAddr = new int[len];
		rssi = new int[len];
		txRate = new int[len];
		opPkts = new long[len];
		ipPkts = new long[len];
		ipBytes = new long[len];
		opBytes = new long[len];
		opPktsDrp = new long[len];
		totalRetries = new long[len];
		nnodeMacAddr = new long[len];
		statFlag = new short[len];
		snr = new int[len];
	}

	/**
	 * parseTlvs calls this bounds check before writing a slot. It looks only at the IP array, so
	 * it is accurate only while all the arrays have the same length.
	 */
	private boolean hasNodeSlot(byte index) {
		return nnodeIpAddr != null && index >= 0 && index < nnodeIpAddr.length;
	}
	
	/**
	 * Scans the slots in order and returns the RSSI of the first one whose IP equals the argument.
	 * It returns 0 both when nothing matches and when the arrays were never allocated, so a real
	 * RSSI of 0 cannot be told apart from a miss.
	 */
	public int getRssiForEdge(int nodeIpAddr){
		if(nnodeIpAddr != null){
			for(int i=0; i<nnodeIpAddr.length; ++i){
				if(nnodeIpAddr[i] == nodeIpAddr){
					return rssi[i];
				}
			}
		}
		
		return 0;
	}
	
	public void setNumNodes(byte numNodes){
		this.numNodes = numNodes;
	}
	
	public byte getNumNodes(){
		return numNodes;
	}
	
	/**
	 * The index-based setters and getters do no bounds check of their own. An index outside the
	 * arrays throws ArrayIndexOutOfBoundsException, and unallocated arrays throw
	 * NullPointerException, which is why parseTlvs checks hasNodeSlot first.
	 */
	public void setNodeIpAddr(byte index, int nodeIpAddr){
		this.nnodeIpAddr[index] = nodeIpAddr;
	}
	
	public int getNodeIpAddr(byte index){
		return nnodeIpAddr[index];
	}

	public void setNodeMacAddr(byte index, long nodeMacAddr){
		this.nnodeMacAddr[index] = nodeMacAddr;
	}
	
	public long getNodeMacAddr(byte index){
		return nnodeMacAddr[index];
	}
	
	public void setTxRate(byte index, int txRate){
		this.txRate[index] = txRate;
	}
	
	public int getTxRate(byte index){
		return txRate[index];
	}
	
	public void setRssi(byte index, int rssi){
		this.rssi[index] = rssi;
	}
	
	public int getRssi(byte index){
		return rssi[index];
	}
	
	public void setSNR(byte index, int snr){
		this.snr[index] = snr;
	}
	
	public int getSNR(byte index){
		return snr[index];
	}
	
	public void setIpPkts(byte index, long ipPkts){
		this.ipPkts[index] = ipPkts;
	}
	
	public long getIpPkts(byte index){
		return ipPkts[index];
	}
	
	public void setOpPkts(byte index, long opPkts){
		this.opPkts[index] = opPkts;
	}
	
	public long getOpPkts(byte index){
		return opPkts[index];
	}
	
	public void setIpBytes(byte index, long ipBytes){
		this.ipBytes[index] = ipBytes;
	}
	
	public long getIpBytes(byte index){
		return ipBytes[index];
	}
	
	public void setOpBytes(byte index, long opBytes){
		this.opBytes[index] = opBytes;
	}
	
	public long getOpBytes(byte index){
		return opBytes[index];
	}
	
	public void setOpPktsDrp(byte index, long opPktsDrp){
		this.opPktsDrp[index] = opPktsDrp;
	}
	
	public long getOpPktsDrp(byte index){
		return opPktsDrp[index];
	}

	public void setTotalRetries(byte index, long totalRetries){
		this.totalRetries[index] = totalRetries;
	}
	
	public long getTotalRetries(byte index){
		return totalRetries[index];
	}
	
	public void setStatFlag(byte index, short statFlag){
		this.statFlag[index] = statFlag;
	}
	
	public short getStatFlag(byte index){
		return statFlag[index];
	}
	
	/**
	 * The database work is done by the sysdiag helpers, which receive this object together with
	 * the local node address.
	 */
	public void deleteFromDb(Connection con, int myIpAddress) throws NmsException {
		NodeSysDiagnosticsDeleteOperations.deleteFromDb(this, con, myIpAddress);
	}

	public void insertIntoDb(Connection con, int myIpAddress) throws NmsException {
		NodeSysDiagnosticsInsertOperations.insertIntoDb(this, con, myIpAddress);
	}

	public void updateDb(Connection con, int myIpAddress) throws NmsException {
	}

	public void queryDb(Connection con, int myIpAddress, int edgeRouterIpAddress) throws NmsException {
		NodeSysDiagnosticsSelectOperations.queryDb(this, con, myIpAddress, edgeRouterIpAddress);
	}

	/**
	 * Uses only its arguments, not this object's state, and hands back the ResultSet from the
	 * select helper as it comes.
	 */
	public ResultSet queryDbForNodeToNodePerformance(Connection con, int myIpAddress, short ifIndexValue) throws NmsException {
		return NodeSysDiagnosticsSelectOperations.queryDbForNodeToNodePerformance(con, myIpAddress, ifIndexValue);
	}

	public static HashMap<String, String> queryNeighborNodesForCharting(
			int myIpAddress, byte ifIndexValue, long startTime, long endTime)
			throws NmsException {
		return NodeSysDiagnosticsSelectOperations.queryNeighborNodesForCharting(myIpAddress,
				ifIndexValue, startTime, endTime);
	}

	/**
	 * Reads the int as an unsigned 32-bit counter. Non-negative values pass through unchanged, and
	 * a negative one keeps its low 32 bits, so -1 becomes 4294967295 and -2 becomes 4294967294.
	 */
	public static long convertIntStatsToLong(int statsVal){
		if(statsVal>=0){
			return statsVal;
		}else{
			return statsVal & 0xFFFFFFFFL;
		}
	}
	
	public static HashMap<String, Object> queryNodeToNodePerfDbForCharting(
			ArrayList<String> nodeIpAddresses,
			int myIpAddress, byte ifIndexVal, int nodeIpAddress, long startTime,
			long endTime) throws NmsException {
		return NodeSysDiagnosticsSelectOperations.queryNodeToNodePerfDbForCharting(
				nodeIpAddresses, myIpAddress, ifIndexVal, nodeIpAddress, startTime,
				endTime);
	}

	/**
	 * Converts cumulative samples into per-interval values for charts. hmRes maps "dateTime" and
	 * each key in arrKeys to a list of strings, one per sample row. Element 0 of arrKeys is
	 * skipped, since every loop reads arrKeys.get(j + 1). The method returns null when the
	 * database flag is off, when no keys are given, or when there are fewer than two rows.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> NodeToNodePerfDiffForCharting(
			ArrayList<String> arrKeys, HashMap<String, Object> hmRes)
			throws NmsException {

		if (!DbConnectionMgr.isUseDbFlag()) {
			return null;
		}

		if (arrKeys.size() <= 0) {
			return null;
		}

		try {
			ArrayList<String> arrDate = new ArrayList<String>();
			HashMap<String, Object> hmRes2 = new HashMap<String, Object>();
			long uptimeDiff = 0;
			long uptime = 1;

			ArrayList<String>[] valuesDiff = null;
			// This list is taken from hmRes itself, so removing the first date below also shortens
			// the caller's list.
			arrDate = (ArrayList<String>) hmRes.get("dateTime");
			int len = arrDate.size();

			// len is read before the removal, so it still counts every sample row. The loops below
			// therefore produce len - 1 values per key, matching the dates left after the first
			// one is dropped.
			if (len <= 1) {
				// there is no data to plot any chart
				return null;
			}

			// if more than 1 record, first record would not be used
			arrDate.remove(0);

			// There is one list per key after element 0. A single key gives zero-length arrays and
			// a result holding only the dates.
			ArrayList<String>[] values = new ArrayList[arrKeys.size() - 1];
			valuesDiff = new ArrayList[arrKeys.size() - 1];
			for (int i = 0; i < arrKeys.size() - 1; i++) {
				values[i] = new ArrayList<String>();
				valuesDiff[i] = new ArrayList<String>();
			}

			for (int i = 0; i < arrKeys.size() - 1; i++) {
				values[i] = (ArrayList<String>) hmRes.get(arrKeys.get(i + 1));
			}

			// Rows i and i + 1 form one interval. Within a row, keys are handled in arrKeys order,
			// and uptimeDiff changes only when "UpTime" is reached. A counter listed before
			// "UpTime" therefore uses the previous interval's values; in the first interval those
			// are uptimeDiff 0 and uptime 1, which sends it down the else branch.
			for (int i = 0; i < len - 1; i++) {
				for (int j = 0; j < arrKeys.size() - 1; j++) {
					if (arrKeys.get(j + 1).equals("UpTime")) {
						long prevUptime = Long.parseLong(values[j].get(i));
						uptime = Long.parseLong(values[j].get(i + 1));
						uptimeDiff = uptime - prevUptime;
						// Uptime itself is charted as the later raw value, not as a difference.
						valuesDiff[j].add("" + Long.parseLong(values[j].get(i + 1)));
					}
					// The rate is the difference between consecutive samples divided by uptimeDiff
					// / 1000. For example, opPkts 1000 then 4000 with UpTime 10000 then 13000
					// gives uptimeDiff 3000 and (4000 - 1000) / 3.0 = 1000.0.
					if (arrKeys.get(j + 1).equals("opPkts")) {
						double diff = Long.parseLong(values[j].get(i));
						if(uptimeDiff>0){
							diff = (Long.parseLong(values[j].get(i + 1)) - diff)
									/ (uptimeDiff / 1000.0);
						}else{
							// When uptime did not grow (uptimeDiff of 0 or less), the later sample
							// alone is divided by uptime / 1000. For example, 500 with uptime 2000
							// gives 250.0.
							diff = Long.parseLong(values[j].get(i + 1))
							/ (uptime / 1000.0);
						}
						valuesDiff[j].add("" + diff);
					}
					// ipPkts, opBytes, ipBytes, opPktsDrp and totalRetries repeat the opPkts
					// formula. Keys are matched with equals, so they must be spelled exactly as in
					// getAllParametersNameString.
					if (arrKeys.get(j + 1).equals("ipPkts")) {
						double diff = Long.parseLong(values[j].get(i));
						if(uptimeDiff>0){
							diff = (Long.parseLong(values[j].get(i + 1)) - diff)
									/ (uptimeDiff / 1000.0);
						}else{
							diff = Long.parseLong(values[j].get(i + 1))
							/ (uptime / 1000.0);
						}
						valuesDiff[j].add("" + diff);
					}
					if (arrKeys.get(j + 1).equals("opBytes")) {
						double diff = Long.parseLong(values[j].get(i));
						if(uptimeDiff>0){
							diff = (Long.parseLong(values[j].get(i + 1)) - diff)
									/ (uptimeDiff / 1000.0);
						}else{
							diff = Long.parseLong(values[j].get(i + 1))
							/ (uptime / 1000.0);
						}
						valuesDiff[j].add("" + diff);
					}
					if (arrKeys.get(j + 1).equals("ipBytes")) {
						double diff = Long.parseLong(values[j].get(i));
						if(uptimeDiff>0){
							diff = (Long.parseLong(values[j].get(i + 1)) - diff)
									/ (uptimeDiff / 1000.0);
						}else{
							diff = Long.parseLong(values[j].get(i + 1))
							/ (uptime / 1000.0);
						}
						valuesDiff[j].add("" + diff);
					}
					if (arrKeys.get(j + 1).equals("opPktsDrp")) {
						double diff = Long.parseLong(values[j].get(i));
						if(uptimeDiff>0){
							diff = (Long.parseLong(values[j].get(i + 1)) - diff)
									/ (uptimeDiff / 1000.0);
						}else{
							diff = Long.parseLong(values[j].get(i + 1))
							/ (uptime / 1000.0);
						}
						valuesDiff[j].add("" + diff);
					}
					if (arrKeys.get(j + 1).equals("totalRetries")) {
						double diff = Long.parseLong(values[j].get(i));
						if(uptimeDiff>0){
							diff = (Long.parseLong(values[j].get(i + 1)) - diff)
									/ (uptimeDiff / 1000.0);
						}else{
							diff = Long.parseLong(values[j].get(i + 1))
							/ (uptime / 1000.0);
						}
						valuesDiff[j].add("" + diff);
					}
					// Gauge values are not differenced: the later row's value is parsed as an int
					// and written back. A non-integer string throws NumberFormatException and
					// fails the whole call.
					if (arrKeys.get(j + 1).equals("rssi")) {
						long diff;
						diff = Integer.parseInt(values[j].get(i + 1));
						valuesDiff[j].add("" + diff);
					}
					if (arrKeys.get(j + 1).equals("snr")) {
						long diff;
						diff = Integer.parseInt(values[j].get(i + 1));
						valuesDiff[j].add("" + diff);
					}
					if (arrKeys.get(j + 1).equals("txRate")) {
						long diff;
						diff = Integer.parseInt(values[j].get(i + 1));
						valuesDiff[j].add("" + diff);
					}
				}
			}
			// The result holds the shortened date list plus one list for each key in arrKeys after
			// element 0.
			hmRes2.put("dateTime", arrDate);
			for (int i = 0; i < arrKeys.size() - 1; i++) {
				hmRes2.put(arrKeys.get(i + 1), valuesDiff[i]);
			}

			// arrKeys is the caller's list and is changed here, leaving only the charted statistic
			// keys. remove(Object) drops only the first occurrence of each name.
			arrKeys.remove("dateTime");
			arrKeys.remove("UpTime");
			return hmRes2;
		} catch (Exception e) {
			// Any exception, such as a NullPointerException for a key missing from hmRes or a
			// malformed number, is logged and rethrown as NmsException with the original as its
			// cause.
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public boolean createTlvs(int dataModelVer,
			ArrayList<InsertTlvStruct> tlvsList, TlvCreate tc, Connection con)
			throws NmsException {
		return true;
	}

	/**
	 * Decodes one neighbour-performance block. No value is written to this instance directly. Each
	 * one goes to the element of tp.getSd().getNnp() chosen by
	 * NodeSysConfig.getRadioNumGivenRadioIfIndex for the current interface index. index is the
	 * neighbour slot being filled, and it advances once a neighbour's last TLV has been read.
	 */
	public void parseTlvs(int dataModelVer,
			ArrayList<ExtractTlvStruct> arrTlvsStruct, TlvParser tp, Connection con)
			throws NmsException {
		byte index = 0;
		// This local variable shadows the field. Its value, 5, picks the target radio until the
		// case that calls setIfIndex replaces it.
		byte ifIndex = 5;
		
		// The loop starts at 1, so the list entry at position 0 is never handled here. It stops at
		// tp.getNumTlvs(), not at the list size.
		for (int i = 1; i < tp.getNumTlvs(); i++) {
			int tlvType = arrTlvsStruct.get(i).getTlvType();
			// Every type except the interface-index and neighbour-count ones needs a valid slot in
			// the current radio object. This rejects values that arrive before the count has
			// allocated the arrays, or after index has passed the count. Such a TLV, including one
			// of unknown type, is logged and skipped without advancing index.
			if (tlvType != 724224 && tlvType != 721152
					&& !tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].hasNodeSlot(index)) {
				NmsLogManager.getLogger().severe("neighbor index out of range in NODE_NODE_PERF");
				continue;
			}
			switch (tlvType) {
			case 724224:
				// Only the local ifIndex changes here. The field is set on the newly selected
				// radio object on the next line, and all later TLVs go to that object.
				ifIndex = arrTlvsStruct.get(i).getEbb().removeByte();				
				tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setIfIndex(ifIndex);
				NmsLogManager.getLogger().fine("ifIndex is "
						+ tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getIfIndex());
				break;
			case 721152:
				byte numNodes = arrTlvsStruct.get(i).getEbb().removeByte();
				tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setNumNodes(numNodes);
				NmsLogManager.getLogger().fine("num neighbors are "
						+ tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getNumNodes());
				// The arrays are allocated after setNumNodes, which discards any earlier slot
				// values. A count of zero or below leaves empty arrays, so every later
				// per-neighbour TLV is skipped.
				tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setNodeToNodeArrayLen(numNodes);
				break;
			case 721408:
				tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setNodeIpAddr(index, arrTlvsStruct
						.get(i).getEbb().removeInt());
				NmsLogManager.getLogger().fine("nodeIpAddr is "
						+ tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getNodeIpAddr(index));
				break;
			case 721664:
				tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setNodeMacAddr(index, arrTlvsStruct
						.get(i).getEbb().removeLong());
				NmsLogManager.getLogger().fine("nodeMacAddr is "
						+ Long.toHexString(tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getNodeMacAddr(index)));
				break;

			case 721920:
				tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setRssi(index, arrTlvsStruct.get(i)
						.getEbb().removeInt());
				NmsLogManager.getLogger().fine("rssi is "
						+ tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getRssi(index));
				break;

			case 722176:
				tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setTxRate(index, arrTlvsStruct
						.get(i).getEbb().removeInt());
				NmsLogManager.getLogger().fine("tx rate is "
						+ tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getTxRate(index));
				break;

			case 722432:
				// an 8-byte TLV carries a long counter, otherwise an int
				if(arrTlvsStruct.get(i).getTlvLen() == 8){
					tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setIpPkts(index, arrTlvsStruct.get(i)
							.getEbb().removeLong());
				}else{
					tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setIpPkts(index, arrTlvsStruct.get(i)
							.getEbb().removeInt());
				}
				NmsLogManager.getLogger().fine("ip pkts are "
						+ tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getIpPkts(index));
				break;

			case 722688:
				if(arrTlvsStruct.get(i).getTlvLen() == 8){
					tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setOpPkts(index, arrTlvsStruct.get(i)
							.getEbb().removeLong());
				}else{
					tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setOpPkts(index, arrTlvsStruct.get(i)
							.getEbb().removeInt());
				}
				NmsLogManager.getLogger().fine("op pkts are "
						+ tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getOpPkts(index));
				break;

			case 722944:
				if(arrTlvsStruct.get(i).getTlvLen() == 8){
					tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setIpBytes(index, arrTlvsStruct.get(i)
							.getEbb().removeLong());
				}else{
					tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setIpBytes(index, arrTlvsStruct.get(i)
							.getEbb().removeInt());
				}
				NmsLogManager.getLogger().fine("ip bytes are "
						+ tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getIpBytes(index));
				break;

			case 723200:
				if(arrTlvsStruct.get(i).getTlvLen() == 8){
					tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setOpBytes(index, arrTlvsStruct.get(i)
							.getEbb().removeLong());
				}else{
					tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setOpBytes(index, arrTlvsStruct.get(i)
							.getEbb().removeInt());
				}
				NmsLogManager.getLogger().fine("op bytes are "
						+ tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getOpBytes(index));
				break;

			case 723456:
				if(arrTlvsStruct.get(i).getTlvLen() == 8){
					tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setOpPktsDrp(index, arrTlvsStruct
						.get(i).getEbb().removeLong());
				}else{
					tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setOpPktsDrp(index, arrTlvsStruct
						.get(i).getEbb().removeInt());
				}
				NmsLogManager.getLogger().fine("op pkts drp are "
						+ tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getOpPktsDrp(index));
				break;

			// In TLV versions below 8, this is a neighbour's last value, and index advances once
			// it is stored. From version 8 on, the slot advances only after the SNR TLV.
			case 723712:
				if(arrTlvsStruct.get(i).getTlvLen() == 8){
					tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setTotalRetries(index, arrTlvsStruct
							.get(i).getEbb().removeLong());
				}else{
					tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setTotalRetries(index, arrTlvsStruct
							.get(i).getEbb().removeInt());
				}
				NmsLogManager.getLogger().fine("total retires are "
						+ tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getTotalRetries(index));
				// increment index after reading last TLV type in the entity
				if(tp.getSc().getOc().getTlvVersion()<8)
					index++;
				break;
			case 723968:
				// A single byte is widened to short with sign extension, so byte values 0 to 7
				// keep the values of the STAT_FLAG_ constants.
				tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setStatFlag(index, (short)arrTlvsStruct
						.get(i).getEbb().removeByte());
				NmsLogManager.getLogger().fine("stat Flag is "
						+ tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getStatFlag(index));
				break;
			case 724480:
				tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].setSNR(index, 
					arrTlvsStruct.get(i).getEbb().removeInt());
				NmsLogManager.getLogger().fine("SNR is "
						+ tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getSNR(index));
				// This increment is unconditional, so the SNR TLV closes a neighbour's slot in
				// every version. index is a byte and wraps to -128 after 127, which hasNodeSlot
				// then rejects.
				index++;
				break;
			default:
				NmsLogManager.getLogger().severe("unknown sub-type in NODE_NODE_PERF");
				break;
			}
		}

		// Only the radio object picked by the last interface index seen is stored. That happens
		// only when the database is in use, a connection is given and the object's count is above
		// zero; the -1 default means no count arrived.
		if (DbConnectionMgr.isUseDbFlag() && con != null) {
			DbOperations dbo = null;
			dbo = tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)];
			if (tp.getSd().getNnp()[NodeSysConfig.getRadioNumGivenRadioIfIndex(ifIndex)].getNumNodes() > 0) {
				dbo.insertIntoDb(con, tp.getSd().getMyIpAddress());
			}
		}
	}

	/**
	 * parseTlvs sets this field on the radio object it selects but never reads it back itself.
	 */
	public byte getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(byte ifIndex) {
		this.ifIndex = ifIndex;
	}

	/**
	 * @return the nnodeIpAddr
	 */
	public int[] getNnodeIpAddr() {
		// These array getters return the live array, not a copy, so writes through the result
		// change this object.
		return nnodeIpAddr;
	}

	/**
	 * @param nnodeIpAddr the nnodeIpAddr to set
	 */
	public void setNnodeIpAddr(int[] nnodeIpAddr) {
		// Replacing this array changes what hasNodeSlot accepts. Keep every array the same length,
		// or a slot write that passes the check can still throw.
		this.nnodeIpAddr = nnodeIpAddr;
	}

	/**
	 * @return the nnodeMacAddr
	 */
	public long[] getNnodeMacAddr() {
		return nnodeMacAddr;
	}

	/**
	 * @param nnodeMacAddr the nnodeMacAddr to set
	 */
	public void setNnodeMacAddr(long[] nnodeMacAddr) {
		this.nnodeMacAddr = nnodeMacAddr;
	}

	/**
	 * @return the rssi
	 */
	public int[] getRssi() {
		return rssi;
	}

	/**
	 * @param rssi the rssi to set
	 */
	public void setRssi(int[] rssi) {
		// This overload swaps the whole array, unlike setRssi(byte, int), which writes one slot.
		this.rssi = rssi;
	}

	/**
	 * @return the snr
	 */
	public int[] getSnr() {
		return snr;
	}

	/**
	 * @param snr the snr to set
	 */
	public void setSnr(int[] snr) {
		this.snr = snr;
	}

	/**
	 * @return the txRate
	 */
	public int[] getTxRate() {
		return txRate;
	}

	/**
	 * @param txRate the txRate to set
	 */
	public void setTxRate(int[] txRate) {
		this.txRate = txRate;
	}

	/**
	 * @return the ipPkts
	 */
	public long[] getIpPkts() {
		return ipPkts;
	}

	/**
	 * @param ipPkts the ipPkts to set
	 */
	public void setIpPkts(long[] ipPkts) {
		this.ipPkts = ipPkts;
	}

	/**
	 * @return the opPkts
	 */
	public long[] getOpPkts() {
		return opPkts;
	}

	/**
	 * @param opPkts the opPkts to set
	 */
	public void setOpPkts(long[] opPkts) {
		this.opPkts = opPkts;
	}

	/**
	 * @return the ipBytes
	 */
	public long[] getIpBytes() {
		return ipBytes;
	}

	/**
	 * @param ipBytes the ipBytes to set
	 */
	public void setIpBytes(long[] ipBytes) {
		this.ipBytes = ipBytes;
	}

	/**
	 * @return the opBytes
	 */
	public long[] getOpBytes() {
		return opBytes;
	}

	/**
	 * @param opBytes the opBytes to set
	 */
	public void setOpBytes(long[] opBytes) {
		this.opBytes = opBytes;
	}

	/**
	 * @return the opPktsDrp
	 */
	public long[] getOpPktsDrp() {
		return opPktsDrp;
	}

	/**
	 * @param opPktsDrp the opPktsDrp to set
	 */
	public void setOpPktsDrp(long[] opPktsDrp) {
		this.opPktsDrp = opPktsDrp;
	}

	/**
	 * @return the totalRetries
	 */
	public long[] getTotalRetries() {
		return totalRetries;
	}

	/**
	 * @param totalRetries the totalRetries to set
	 */
	public void setTotalRetries(long[] totalRetries) {
		this.totalRetries = totalRetries;
	}

	/**
	 * @return the statFlag
	 */
	public short[] getStatFlag() {
		return statFlag;
	}

	/**
	 * @param statFlag the statFlag to set
	 */
	public void setStatFlag(short[] statFlag) {
		// statFlag is the only short array; parseTlvs fills it from one byte per neighbour.
		this.statFlag = statFlag;
	}
}
