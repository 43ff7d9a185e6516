/*
 * Builds the TLV request for a link test between two mesh nodes and reads the node's reply back
 * into an LcetResults. createTlvs appends a header entry and one entry per field (both IPs, both
 * radio numbers, type) to an empty list, then hands the list to TlvInsert, which writes into the
 * TlvCreate buffer and moves its offset. parseTlvs walks the extracted reply, filling up to two
 * result slots and resolving each endpoint IP to a node name through the mesh's node collection.
 * The database operations are empty.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbOperations;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.LcetResults;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

public class LcetConfig implements TlvConstants,
java.io.Serializable,
Cloneable, 
TlvCreateParseOperations,
DbOperations
{
	/**
	 * Source node IP in int form, sent as-is and matched against NmsNode.getNodeIp when naming
	 * nodes.
	 */
	private int fromIp;
	private int toIp;
	/**
	 * Raw radio interface index; the getter turns it into a radio number before it is sent.
	 */
	private byte fromRadioIntf;
	private byte toRadioIntf;
	/**
	 * Both constructors set this to 1, so a request carries type 1 unless setLcetType changes it.
	 */
	private byte lcetType;
	private int chgStatus;
	/**
	 * Replaced by a new LcetResults on every parseTlvs call, so an earlier reply is lost.
	 */
	private LcetResults result;
	/**
	 * Static, so one value is shared by every LcetConfig in the JVM.
	 */
	private static int lcetStartTransId;
	
	public LcetConfig()
	{
		this.lcetType = 1;
	}
	
	public LcetConfig(int fromIp, int toIp, byte fromRadioIntf, byte toRadioIntf)
	{
		super();
		this.fromIp = fromIp;
		this.toIp = toIp;
		this.fromRadioIntf = fromRadioIntf;
		this.toRadioIntf = toRadioIntf;
		this.lcetType = 1;		
	}

	public int getFromIp() {
		return fromIp;
	}

	public void setFromIp(int fromIp) {
		this.fromIp = fromIp;
	}

	public int getToIp() {
		return toIp;
	}

	public void setToIp(int toIp) {
		this.toIp = toIp;
	}

	public byte getFromRadioIntf() {
		// Maps the stored interface index through NodeSysConfig and adds one; a radio number of 0
		// goes out as 1.
		return (byte)(NodeSysConfig.getRadioNumGivenRadioIfIndex(fromRadioIntf)+1);
	}

	public void setFromRadioIntf(byte fromRadioIntf) {
		this.fromRadioIntf = fromRadioIntf;
	}

	public byte getToRadioIntf() {
		return (byte)(NodeSysConfig.getRadioNumGivenRadioIfIndex(toRadioIntf)+1);
	}

	public void setToRadioIntf(byte toRadioIntf) {
		this.toRadioIntf = toRadioIntf;
	}

	public byte getLcetType() {
		return lcetType;
	}

	public void setLcetType(byte lcetType) {
		this.lcetType = lcetType;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public LcetResults getResult() {
		return result;
	}

	public void setResult(LcetResults result) {
		this.result = result;
	}

	public static int getLcetStartTransId() {
		return lcetStartTransId;
	}

	public static void setLcetStartTransId(int lcetStartTransId) {
		LcetConfig.lcetStartTransId = lcetStartTransId;
	}
	
	/*
	 *	This method creates all TLVs for a NMS Lcet config 
	 *	request to the node
	 */
	public boolean createTlvs(
			int index, 
			ArrayList<InsertTlvStruct> tlvs, 
			TlvCreate tc,
			Connection db) 
	throws NmsException
	{
		// Entries are reached by position from 0, so the list must be empty on entry, or the
		// fields land on the caller's entries.
		try
		{
			short idx = 0;

			tlvs.add(new InsertTlvStruct());
			tlvs.get(idx).setTlvType(6160384);
			// The header carries no value; entries set with setITlvValue use value type 1 and
			// those set with setBTlvValue use 3.
			tlvs.get(idx).setTlvValueType((byte) 0);
			idx++;
			
			tlvs.add(new InsertTlvStruct());
			tlvs.get(idx).setTlvType(6160640);
			tlvs.get(idx).setTlvValueType((byte) 1);
			tlvs.get(idx).setITlvValue(getFromIp());
			idx++;

			tlvs.add(new InsertTlvStruct());
			tlvs.get(idx).setTlvType(6160896);
			tlvs.get(idx).setTlvValueType((byte) 1);
			tlvs.get(idx).setITlvValue(getToIp());
			idx++;

			tlvs.add(new InsertTlvStruct());
			tlvs.get(idx).setTlvType(6161152);
			tlvs.get(idx).setTlvValueType((byte) 3);
			tlvs.get(idx).setBTlvValue(getFromRadioIntf());
			idx++;

			tlvs.add(new InsertTlvStruct());
			tlvs.get(idx).setTlvType(6161408);
			tlvs.get(idx).setTlvValueType((byte) 3);
			tlvs.get(idx).setBTlvValue(getToRadioIntf());
			idx++;

			tlvs.add(new InsertTlvStruct());
			
			tlvs.add(new InsertTlvStruct());
			tlvs.get(idx).setTlvType(6161664);
			tlvs.get(idx).setTlvValueType((byte) 3);
			tlvs.get(idx).setBTlvValue(getLcetType());	
			idx++;
			
			tlvs.add(new InsertTlvStruct());
			
			// After the header and five fields idx is 6, which becomes the header's length and the
			// count given to TlvInsert.
			tlvs.get(0).setTlvLen(idx);

			TlvInsert ti = new TlvInsert(
					tc.getBb(),
					tc.getOffset(),
					tc.getMaxBufLen(),
					tlvs,
					idx,
					tc.getFirstTlv());
			// On failure the TlvCreate offset and length are left as they were.
			if (ti.startInsert() == false)
			{
				NmsLogManager.getLogger().severe("error inserting tlvs for LCET config " + tc.getOffset() + " numTlvs " + idx);
				return(false);
			}
			// Length is set to the new offset, so it counts all bytes written so far, not just
			// this block.
			tc.setOffset(ti.getOffsetLength());
			tc.setLength(tc.getOffset());
			return(true);
		}
		catch(Exception e)
		{
			// Any runtime error, such as from the buffer, surfaces as NmsException carrying only
			// the message.
			throw new NmsException(e.getMessage());
		}
	}
	
	public void parseTlvs(
			int index, 
			ArrayList<ExtractTlvStruct> tlvs, 
			TlvParser tp,
			Connection db) 
	throws NmsException
	{
		try
		{
			int idx = 0;
			
			this.result = new LcetResults();
			// Starts at 1 to skip the header entry and stops once two entries are closed, so TLVs
			// after the second best rate are not read.
			for(int i=1; i<tp.getNumTlvs() && idx < 2; i++)
			{
				// Fields before a best rate fill slot idx; a repeated field in the same slot
				// overwrites the earlier value.
				switch(tlvs.get(i).getTlvType())
				{
				
				case 6160640:
					result.getFromIpAddr()[idx] = RenratorIpAddress.getIpAddressString(tlvs.get(i).getEbb().removeInt());
					NmsLogManager.getLogger().fine("LCET from IP address is:  " + result.getFromIpAddr()[idx]);
					break;

				case 6160896:
					result.getToIpAddr()[idx] = RenratorIpAddress.getIpAddressString(tlvs.get(i).getEbb().removeInt());
					NmsLogManager.getLogger().fine("LCET to IP address is:  " + result.getToIpAddr()[idx]);
					break;

				case 6161408:
					result.getToRadioIntf()[idx] = tlvs.get(i).getEbb().removeByte();
					NmsLogManager.getLogger().fine("LCET to radio interface is:  " + result.getToRadioIntf()[idx]);
					break;

				case 6161152:
					result.getFromRadioIntf()[idx] = tlvs.get(i).getEbb().removeByte();
					NmsLogManager.getLogger().fine("LCET from radio interface is:  " + result.getFromRadioIntf()[idx]);
					break;

				case 6161920:
					result.getAvgRssi()[idx] = tlvs.get(i).getEbb().removeInt();
					NmsLogManager.getLogger().fine("LCET average RSSI is:  " + result.getAvgRssi()[idx]);
					break;

				case 6162176:
					result.getBandwidth()[idx] = tlvs.get(i).getEbb().removeInt();
					NmsLogManager.getLogger().fine("LCET Bandwidth is:  " + result.getBandwidth()[idx]);
					break;

				case 6162432:
					// best rate closes one result entry
					result.getBestRate()[idx] = tlvs.get(i).getEbb().removeInt();
					NmsLogManager.getLogger().fine("LCET Best Rate is:  " + result.getBestRate()[idx]);
					// Names are looked up from the IP strings already stored in this slot, so IPs
					// must come before the best rate.
					result.getFromNodeName()[idx] = getNodeName(RenratorIpAddress.getIpAddress(result.getFromIpAddr()[idx]));
					result.getToNodeName()[idx] = getNodeName(RenratorIpAddress.getIpAddress(result.getToIpAddr()[idx]));
					idx++;
					break;
					
				case 6162688:
					// The return status is a single value for the whole reply, not per slot; a
					// later one overwrites an earlier one.
					result.setReturnStatus(tlvs.get(i).getEbb().removeByte());
					NmsLogManager.getLogger().fine("LCET return status is:  " + result.getReturnStatus());
					break;

				default:
					// Unknown types are logged and skipped, so parsing goes on.
					NmsLogManager.getLogger().severe("unknown sub-type in LCETConfig "+ tlvs.get(i).getTlvType());
					break;
				}
			}
			
		}
		catch(Exception e)
		{
			NmsLogManager.getLogger().severe(e);
			throw new NmsException(e.getMessage(), e);
		}		
	}
	
	private String getNodeName(int ipAddress)
	{
		try
		{
			// Finds the mesh for this IP, then scans that mesh's nodes one by one for a matching
			// IP.
			Iterator it = NmsNodeCollection.getInstance(NodeIpToMeshIdHash.getInstance().getMeshId(ipAddress)).values().iterator();
			while(it.hasNext())
			{
				NmsNode node = (NmsNode)it.next();
				if (node.getNodeIp() == ipAddress)
				{
					return(node.toString());
				}
			}
			// An empty name means no node in that mesh has this IP.
			return("");
		}
		catch(Exception e)
		{
			NmsLogManager.getLogger().info("Exception in LcetConfig while getting node name" + e);
			// Lookup failures are logged only at info level and yield an empty name, so they never
			// break parsing.
			return("");
		}
	}
	
	/**
	 * Empty bodies: calls through DbOperations neither read nor store anything for this type.
	 */
	public void queryDb(Connection conn, int meshId, int lcetId) throws NmsException{}
	public void updateDb (Connection conn, int meshId) throws NmsException{}
	public void insertIntoDb(Connection conn, int meshId) throws NmsException{}
	public void deleteFromDb(Connection connection, int meshId)throws NmsException{}
}
