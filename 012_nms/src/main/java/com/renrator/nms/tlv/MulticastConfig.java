/*
 * Holds one multicast group entry for a node: a multicast address, a list of member node addresses
 * kept as decimal strings, and an add/remove flag. It moves that entry between three places: the
 * MulticastConfig database table, an outgoing TLV list and an incoming parsed TLV list. createTlvs
 * emits entries only while chgStatus is nonzero, then mirrors the flag into the database, where
 * flag 0 deletes the row and flag 1 replaces it. parseTlvs fills the object from sub-entries and,
 * when the add-flag entry arrives, registers the object in the shared collection and stores it.
 * queryDb appends to the existing node list, so it expects a fresh instance.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.DbUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

public class MulticastConfig implements TlvConstants, Serializable,  
DbOperations, Cloneable, TlvCreateParseOperations {
	private int multicastIp = 0;
	/**
	 * Member node addresses are stored as decimal text of the int value; addNodeIp, getNodeIp and
	 * the TLV code convert at each boundary.
	 */
	private ArrayList<String> nodeIpArray = null;
	private byte addFlag = 1;
	/**
	 * Bit mask of pending changes; setAddFlag sets the value-8 bit for edits not loaded from the
	 * database, and createTlvs emits entries only when any bit is set.
	 */
	private int chgStatus = 0;
	
	public static final int MAX_NODE_COUNT=6;
	
	public int getMulticastIp() {
		return multicastIp;
	}

	public void setMulticastIp(int multicastIp) {
		this.multicastIp = multicastIp;
	}

	/**
	 * The size is narrowed to a byte, the type passed to setBTlvValue for the count entry.
	 */
	public byte getNumNodes() {
		return (byte) (nodeIpArray.size());
	}

	public ArrayList<String> getNodeIpArray() {
		return nodeIpArray;
	}

	public void setNodeIpArray(ArrayList<String> nodeIpArray) {
		this.nodeIpArray = nodeIpArray;
	}

	/**
	 * Because the address is stored as decimal text, delNodeIp matches the same text, removes only
	 * the first equal entry and ignores an address that is absent.
	 */
	public void addNodeIp(int nodeIp) {
		this.nodeIpArray.add("" + nodeIp);
	}
	
	public void delNodeIp(int nodeIp) {
		this.nodeIpArray.remove("" + nodeIp);
	}
	
	/**
	 * Parses the stored text back to an int; the index must be within 0..size-1 or get throws.
	 */
	public int getNodeIp(int index) {
		return Integer.parseInt(nodeIpArray.get(index));
	}

	/**
	 * Database loads pass true so the object is not marked changed; any other caller sets the bit
	 * that makes createTlvs emit this config on its next run.
	 */
	public void setAddFlag(byte addFlag, boolean isFromDatabase) {
		this.addFlag = addFlag;
		
		if(!isFromDatabase) {
			chgStatus |= 8;
		}
	}
	
	public void setAddFlag(byte addFlag) {
		setAddFlag(addFlag, false);
	}
	
	public byte getAddFlag() {
		return addFlag;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public MulticastConfig() {
		this.nodeIpArray = new ArrayList<String>();
		this.chgStatus = 0;
	}
	
	/**
	 * super.clone copies the scalar fields; the list is then rebuilt with new String copies so the
	 * clone's node list can change without affecting this one. On any exception the error is
	 * logged and null is returned.
	 */
	public MulticastConfig getClone() {
		MulticastConfig inst = null;
		try {
			inst = (MulticastConfig) super.clone();
			inst.setNodeIpArray(new ArrayList<String>());
			for(byte ipIdx = 0; ipIdx < this.getNodeIpArray().size(); ipIdx++) {
				inst.getNodeIpArray().add((int)ipIdx, new String(this.getNodeIpArray().get(ipIdx)));
			}
		}catch (Exception e){
			Debug.error(e);
		}
		return inst;
	}
	
	/**
	 * Removes only the row matching both the node and the multicast address; failures are logged
	 * and rethrown as NmsException.
	 */
	public void deleteFromDbOneMulticast(Connection c, int ipAddr, int mcastAddr) 
	  throws NmsException {
		try {
			PreparedStatement deleteSql = c.prepareStatement("delete from MulticastConfig where " +
				"nodeIpAddr = ? and multicastIp = ?");
			deleteSql.setInt(1, ipAddr);
			deleteSql.setInt(2, mcastAddr);
			deleteSql.executeUpdate();
			deleteSql.close();
		}catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void deleteFromDb(Connection conn, int nodeIpAddr) 
	  throws NmsException 
	{
		try {
			PreparedStatement delSql = conn.prepareStatement("delete from MulticastConfig where nodeIpAddr = ?");
			delSql.setInt(1, nodeIpAddr);
			delSql.executeUpdate();
			delSql.close();
		}catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void insertIntoDb(Connection conn, int nodeIpAddr) 
	  throws NmsException 
	{
		try {
			// Deleting the same node/multicast pair first makes the insert act as a replace for
			// that pair.
			deleteFromDbOneMulticast(conn, nodeIpAddr, getMulticastIp());
			// The node list is placed into the SQL text by DbUtils.objectToSqlArray rather than
			// bound; only the first three columns are parameters.
			PreparedStatement insSql = conn.prepareStatement("insert into MulticastConfig " +
			    "(nodeIpAddr, multicastIp, numNodes, nodeIpArray) values (?, ?, ?, "+
			    DbUtils.objectToSqlArray(getNodeIpArray().toArray())+" );");
			insSql.setInt(1, nodeIpAddr);
			insSql.setInt(2, getMulticastIp());
			insSql.setInt(3, getNodeIpArray().size());
			insSql.executeUpdate();
			insSql.close();
		}catch (Exception e) {
			Debug.error(e);
			
			throw new NmsException(e.getMessage(), e);
		}
	}

	public void updateDb(Connection conn, int nodeIpAddr) 
	  throws NmsException 
	{
		
	}

	/**
	 * A scrollable result set lets last() jump to the final row; getRow then gives its 1-based
	 * number, which is the row count, or 0 when the node has no rows.
	 */
	public int queryDbForNumRows(Connection conn, int nodeIpAddr)
	  throws NmsException {
		try {
			PreparedStatement selectSql = conn.prepareStatement("select multicastIp from " +
					"MulticastConfig where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			selectSql.setInt(1, nodeIpAddr);
			ResultSet rs = selectSql.executeQuery();
			rs.last();
			int numRows = rs.getRow();
			selectSql.close();
			return numRows;
		}catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}
	}
		
	/**
	 * Loads the index-th row (0-based) for the node; absolute takes 1-based positions, so index 0
	 * reads row 1.
	 */
	public void queryDb(Connection conn, int nodeIpAddr, int index) 
	  throws NmsException {
		try {
			PreparedStatement selectSql = conn.prepareStatement("select multicastIp, numNodes, " +
					"nodeIpArray from MulticastConfig where nodeIpAddr = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, 
					ResultSet.CONCUR_READ_ONLY);
			selectSql.setInt(1, nodeIpAddr);
			ResultSet rs = selectSql.executeQuery();
			rs.absolute(index + 1);
			this.multicastIp = rs.getInt(1);
			byte numNodes = (byte) rs.getShort(2);
			// numNodes bounds both the conversion and the loop; addresses are appended to the
			// current list rather than replacing it.
			int []ipArray = DbUtils.sqlArrayToInt(rs.getArray("nodeIpArray"), numNodes);
			for(int idx=0; idx < numNodes; idx++) {
				nodeIpArray.add(""+ipArray[idx]);
			}
			// Rows read back count as present, so the flag is set to 1 directly without touching
			// chgStatus.
			addFlag = 1;
			rs.close();
			selectSql.close();
		}catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(), e);
		}	
	}
	
	/**
	 * Fills tlvOffsetArray from index 0, so the list is expected to arrive empty. Each step
	 * appends a blank entry before filling it, leaving one trailing blank; tlvIdx counts the
	 * filled entries and is written into entry 0's length. Example: flag 1 with two nodes gives
	 * header, multicast address, count, two node entries and flag, so tlvIdx is 6; flag 0 skips
	 * the count and nodes, giving 3.
	 */
	public boolean createTlvs(int nodeIp, ArrayList<InsertTlvStruct> tlvOffsetArray, 
			TlvCreate tlvCreate, Connection conn) throws NmsException {
		int tlvIdx = 0;
		if(tlvCreate.getGs() == 1) {
			// With chgStatus at 0 nothing is emitted and the method returns true with the buffer
			// untouched.
			if(getChgStatus() != 0) {
				
				SetLogManager.info("multicast config changed on "+nodeIp);

				tlvOffsetArray.add(new InsertTlvStruct());
				tlvOffsetArray.get(tlvIdx).setTlvType(2424832);
				tlvOffsetArray.get(tlvIdx++).setTlvValueType((byte) 0);
				
				tlvOffsetArray.add(new InsertTlvStruct());
				tlvOffsetArray.get(tlvIdx).setTlvType(2425088);
				tlvOffsetArray.get(tlvIdx++).setTlvValueType((byte) 1);
				tlvOffsetArray.get(tlvIdx-1).setITlvValue(getMulticastIp());
				
				tlvOffsetArray.add(new InsertTlvStruct());
				// Count and member entries are written only for flag 1; the loop re-reads
				// getNumNodes on each pass.
				if((getAddFlag() == 1)) {
					
					SetLogManager.info("multicast config added on "+nodeIp);

					tlvOffsetArray.get(tlvIdx).setTlvType(2425344);
					tlvOffsetArray.get(tlvIdx++).setTlvValueType((byte) 3);
					tlvOffsetArray.get(tlvIdx-1).setBTlvValue(getNumNodes());
	
					tlvOffsetArray.add(new InsertTlvStruct());
					for(int ipIdx = 0; ipIdx < getNumNodes(); ipIdx++) {
						tlvOffsetArray.get(tlvIdx).setTlvType(2425600);
						tlvOffsetArray.get(tlvIdx++).setTlvValueType((byte) 1);
						tlvOffsetArray.get(tlvIdx-1).setITlvValue(getNodeIp(ipIdx));
						
						tlvOffsetArray.add(new InsertTlvStruct());
					}
				}
	
				tlvOffsetArray.get(tlvIdx).setTlvType(2425856);
				tlvOffsetArray.get(tlvIdx++).setTlvValueType((byte) 3);
				tlvOffsetArray.get(tlvIdx-1).setBTlvValue(getAddFlag());
				
				tlvOffsetArray.add(new InsertTlvStruct());
				tlvOffsetArray.get(0).setTlvLen((short) tlvIdx);
				TlvInsert first = new TlvInsert(
						tlvCreate.getBb(), 
						tlvCreate.getOffset(), 
						tlvCreate.getMaxBufLen(), 
						tlvOffsetArray, 
						(short) tlvIdx, 
						tlvCreate.getFirstTlv()
				);
				// On failure the offset and length stay as they were, and false is returned before
				// any database change.
				if(!first.startInsert()) {
					NmsLogManager.getLogger().severe("error inserting tlvs for mutlicast config "+tlvCreate.getOffset()+" numTlvs "+tlvIdx);
					return false;
				}
				tlvCreate.setOffset(first.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());
				// Sets the 0x200 bit on the object returned by getSc().getMm(), keeping its other
				// bits; this object's own chgStatus is not cleared here.
				tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() 
						| 0x200);
				// The database mirror follows the buffer write: flag 0 removes the pair, flag 1
				// replaces it, and other flag values leave the table alone.
				if(DbConnectionMgr.isUseDbFlag()) {
					if(getAddFlag() == 0) {
						deleteFromDbOneMulticast(conn, nodeIp, getMulticastIp());
					}else {
						if(getAddFlag() == 1) {
							insertIntoDb(conn, nodeIp);
						}
					}

				}
			}
		}else {
			// With gs 0 only the header entry is written, and only when the getMulticastConfig
			// flag is set; other gs values write nothing and return true.
			if(tlvCreate.getGs() == 0) {
				if(tlvCreate.getSc().getMulticastConfig) {
					
					tlvOffsetArray.add(new InsertTlvStruct());
					tlvOffsetArray.get(tlvIdx).setTlvType(2424832);
					tlvOffsetArray.get(tlvIdx++).setTlvValueType((byte) 0);
				
					tlvOffsetArray.add(new InsertTlvStruct());
					tlvOffsetArray.get(0).setTlvLen((short) tlvIdx);
					TlvInsert first = new TlvInsert(
							tlvCreate.getBb(), 
							tlvCreate.getOffset(), 
							tlvCreate.getMaxBufLen(), 
							tlvOffsetArray, 
							(short) tlvIdx, 
							tlvCreate.getFirstTlv()
					);
					if(!first.startInsert()) {
						NmsLogManager.getLogger().severe("error inserting tlvs for mutlicast config "+tlvCreate.getOffset()+" numTlvs "+tlvIdx);
						return false;
					}
					tlvCreate.setOffset(first.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());
				}
			}
		}
		return true;
	}
	
	/**
	 * Reads sub-entries from index 1, so entry 0 is skipped. Field entries must come before the
	 * add-flag entry, because that entry is what adds this object to the collection from
	 * getSc().getMc() and writes it to the database.
	 */
	public void parseTlvs(int nodeId, ArrayList<ExtractTlvStruct> eTlvs,
			TlvParser p, Connection conn) throws NmsException {
		int idx = 1;
		while(idx < p.getNumTlvs()) {
			switch (eTlvs.get(idx).getTlvType()) {
				case 2425088 : {
					setMulticastIp(eTlvs.get(idx).getEbb().removeInt());
					NmsLogManager.getLogger().fine("multicast ip is "+getMulticastIp());
					break;
				}
				case 2425344 : {
					// The count is logged but not stored; the node list grows from the node
					// entries instead.
					byte numNodes = eTlvs.get(idx).getEbb().removeByte();
					NmsLogManager.getLogger().fine("num nodes are "+numNodes);
					break;
				}
				case 2425600 : {
					int ipAddr = eTlvs.get(idx).getEbb().removeInt();
					addNodeIp(ipAddr);
					NmsLogManager.getLogger().fine("node ip is "+ipAddr);
					break;
				}
				case 2425856 : {
					byte addFlag = eTlvs.get(idx).getEbb().removeByte();
					// Passing true keeps chgStatus unchanged, so parsing alone does not mark the
					// object changed.
					setAddFlag(addFlag, true);
					NmsLogManager.getLogger().fine("mutlicast addFlag is "+getAddFlag());
					p.getSc().getMc().getMulticastConfig().add(this);
					if(DbConnectionMgr.isUseDbFlag()) {
						insertIntoDb(conn, nodeId);
					}

					break;
				}
				// Unknown sub-types are logged and the loop moves on to the next entry.
				default : {
					NmsLogManager.getLogger().severe("unknown sub-type in MULTICAST_TLV");
					break;
				}
			}
			idx++;
		}
	}
}
