/*
 * Holds one trunk entry of a node's configuration (an index, a trunk byte and a change bitmask)
 * and moves it between TLV buffers and the database. Calling setTrunk locally sets bit 0x02 in
 * chgStatus. createTlvs turns any nonzero chgStatus into a header TLV, an index TLV and, when that
 * bit is set, a trunk TLV, writes them through TlvInsert, and then either clears the bits or
 * records the change in the database, depending on the creator's gs. parseTlvs goes the other way:
 * it fills entries of the NodeSysConfig hybrid trunk array without marking them changed.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeUpdateOperations;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class HybridTrunk implements TlvConstants,Serializable, DbOperations,TlvCreateParseOperations
{
	/**
	 * In this file ifIndex is set only by parseTlvs, to the index it validated; trunk starts at 0.
	 */
	private byte ifIndex=-1;
	private byte trunk=0;
	/**
	 * Bitmask of local changes not yet sent: 0x02 marks the trunk byte, and createTlvs emits
	 * nothing while the mask is 0.
	 */
	private int chgStatus=0;
	
	/**
	 * The attribute goes on the descriptors Introspector returns for this class; if introspection
	 * fails, the stack trace is printed and the object is still built.
	 */
	public HybridTrunk()
	{
		// mark chgStatus as transient so bean persistence skips it
		BeanInfo info;
		try {
			info = Introspector.getBeanInfo(getClass());
		
	        PropertyDescriptor propertyDescriptors[] = info.getPropertyDescriptors();

	        for (int i = 0; i < propertyDescriptors.length; i++) {
	        	PropertyDescriptor descriptor = propertyDescriptors[i];
	        	
	        	if(descriptor.getName().equals("chgStatus"))
	        		descriptor.setValue("transient", Boolean.TRUE);
	        }
		} catch (IntrospectionException e) {
			e.printStackTrace();
		} 
	}
	
	public byte getTrunk()
	{
		return trunk;
	}

	/**
	 * An unchanged value sets no bit; a changed value sets 0x02 unless pullFromDb is true, so
	 * values loaded from the database or a parsed TLV are not sent back.
	 */
	public void setTrunk(byte trunk, boolean pullFromDb)
	{
		if(trunk != this.trunk){
			this.trunk = trunk;
			
			if(!pullFromDb)
				chgStatus |= 0x02;
		}
	}
	
	public void setTrunk(byte trunk){
		setTrunk(trunk,false);
	}	

	public int getChgStatus()
	{
		return chgStatus;
	}

	public void setChgStatus(int chgStatus)
	{
		this.chgStatus = chgStatus;
	}

	public byte getIfIndex()
	{
		return ifIndex;
	}

	public void setIfIndex(byte ifIndex)
	{
		this.ifIndex = ifIndex;
	}

	public void deleteFromDb(Connection dbConn, int nodeId) throws NmsException{
		LeoNodeDeleteOperations.deleteFromDb(this,dbConn, nodeId);
	}
	public void insertIntoDb(Connection dbConn, int nodeId)throws NmsException{
		LeoNodeInsertOperations.insertIntoDb(this,dbConn,nodeId);
	}
	public void updateDb(Connection dbConn, int nodeId)throws NmsException{
		LeoNodeUpdateOperations.updateDb(this,dbConn, nodeId);
	}
	public void queryDb(Connection dbConn, int primaryKey, int referenceKey) throws NmsException {
		LeoNodeSelectOperations.queryDb(this, dbConn, primaryKey, referenceKey);
	}

	/**
	 * The variant without an index writes nothing and reports success.
	 */
	public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct> tlvs, TlvCreate creator, Connection dbConn)
			throws NmsException {
		return true;
	}

	/**
	 * Returns false only when TlvInsert rejects the entries; in that case the creator's offset and
	 * this object's chgStatus stay as they were, so the change can be sent again.
	 */
	public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct> tlvs, TlvCreate creator, Connection dbConn, int trunkIndex)
			throws NmsException {
		
		byte gs=creator.getGs();
		
		if(this.getChgStatus() != 0){
			// numTlvs is both the count and the list index, so the list must be empty on entry for
			// entry 0 to be the header.
			short numTlvs=0;
			if(gs==1)
				SetLogManager.info("VLAN Trunk config changed on " +nodeId);
			
			// header TLV
			tlvs.add(new InsertTlvStruct());
			tlvs.get(numTlvs).setTlvType(4194304);
			tlvs.get(numTlvs).setTlvValueType((byte)0);
			numTlvs++;
			tlvs.add(new InsertTlvStruct());
			tlvs.get(numTlvs).setTlvType(4194560);
			tlvs.get(numTlvs).setTlvValueType((byte)3);
			// The trunk index is written unchanged, 0-based, which is the range parseTlvs accepts:
			// index 2 goes out as 2.
			tlvs.get(numTlvs).setBTlvValue((byte)(trunkIndex));
			numTlvs++;
			// Each step appends one spare entry, so the list always ends with an unused slot that
			// numTlvs does not count.
			tlvs.add(new InsertTlvStruct());
			if((this.getChgStatus()&0x02)!= 0){
				tlvs.get(numTlvs).setTlvType(4194816);
				tlvs.get(numTlvs).setTlvValueType((byte)3);
				tlvs.get(numTlvs).setBTlvValue(this.getTrunk());
				numTlvs++;
				tlvs.add(new InsertTlvStruct());
			}
			
			// The header's length is the count including itself: with the trunk changed it is 3
			// (header, index, trunk), and with only other bits set it is 2.
			tlvs.get(0).setTlvLen(numTlvs);
			
			TlvInsert tlvInsert = new TlvInsert(creator.getBb(),creator.getOffset(),creator.getMaxBufLen(),tlvs,numTlvs,creator.getFirstTlv());
			if(!tlvInsert.startInsert()){
				NmsLogManager.getLogger().severe("error inserting tlvs for vlan trunk " +creator.getOffset() + " numTlvs " +numTlvs );
				return false;
			}
			// Advancing the creator's offset and length lets the next writer append after these
			// TLVs.
			creator.setOffset(tlvInsert.getOffsetLength());
			creator.setLength(creator.getOffset());
			// With gs 0 the bits are cleared once written. With gs 1 they stay set, bit 8 is
			// raised on the node's Mm, and the database row is updated when the database is in
			// use. Other gs values do neither.
			if(gs==0)
				this.setChgStatus(0);
			else if(gs==1){
				//set the flag that indicates the creator a tlv needs to be sent
				creator.getSc().getMm().setChgStatus(creator.getSc().getMm().getChgStatus() | 8);
				if(DbConnectionMgr.isUseDbFlag())
					updateDb(dbConn,nodeId);
			}
		}	
		return true;
	}

	/**
	 * Entry 0 is skipped as the header. Each index TLV selects an entry of sc.getHybridTrunk(),
	 * and the sub-TLVs after it apply to that entry. value stays -1 until an index arrives.
	 */
	public void parseTlvs(int nodeId, ArrayList<ExtractTlvStruct> tlvs, TlvParser parser, Connection dbConn) throws NmsException{
		NodeSysConfig sc = parser.getSc();
		byte value = -1;
		for(int subNumTlv=1;subNumTlv<parser.getNumTlvs();subNumTlv++){
			switch (tlvs.get(subNumTlv).getTlvType()){
				case 4194560:
					value = tlvs.get(subNumTlv).getEbb().removeByte();
					// A 0-based index must be below the array length. Out of range, the method
					// returns at once, skipping the remaining sub-TLVs and the database insert.
					if(value < 0 || value >= sc.getHybridTrunk().length){
						NmsLogManager.getLogger().severe("hybrid trunk idx out of range " +value);
						return;
					}
					sc.getHybridTrunk()[value].setIfIndex(value);
					NmsLogManager.getLogger().fine("hybrid trunk idx is " +value);
				break;
	
				case 4194816:
					// A trunk TLV that arrives before any index is logged and ignored.
					if(value < 0){
						NmsLogManager.getLogger().severe("hybrid trunk state received without idx");
						break;
					}
					// pullFromDb is true, so the parsed trunk byte does not mark the entry as
					// changed.
					sc.getHybridTrunk()[value].setTrunk(tlvs.get(subNumTlv).getEbb().removeByte(),true);
					NmsLogManager.getLogger().fine("hybrid trunk state is " +(sc.getHybridTrunk()[value].getTrunk()));
				
				break;
				default:
					NmsLogManager.getLogger().severe("unknown sub-type in HYBRID_TRUNK_TLV");
				break;
			}
		}
		// Only the entry for the last index seen is inserted, and nothing is inserted if no index
		// arrived.
		if(DbConnectionMgr.isUseDbFlag() && value >= 0)
			sc.getHybridTrunk()[value].insertIntoDb(dbConn,nodeId);	
	}
}
