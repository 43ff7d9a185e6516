/*
 * Keeps two one-byte node settings, hybrid VLAN state and mobility scan state, together with a
 * change mask, and moves them between the object, the TLV buffer and the database. Setters record
 * which setting changed. createTlvs reads that mask and writes a header entry plus one entry per
 * changed setting into the buffer held by TlvCreate, as set or delete entries depending on
 * getGs(). parseTlvs goes the other way, taking one byte per known entry into the node's
 * GeminiMiscConfig and then inserting it. Database work goes to the GeminiNode*Operations helpers,
 * and updates or inserts happen only when DbConnectionMgr.isUseDbFlag() is true.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.GeminiNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.GeminiNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.GeminiNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.GeminiNodeUpdateOperations;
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

public class GeminiMiscConfig implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations {
	private byte hybridVlanState;	// Bit 0
	private byte mobilityScanState;       // Bit 1
	
	/**
	 * Bit mask of pending changes: 0x01 is set by a hybrid VLAN change and 0x02 by a mobility scan
	 * change. Zero means nothing to send, and createTlvs then returns at once.
	 */
	private int chgStatus;

	public GeminiMiscConfig() {
		
		try {
			// Marks the chgStatus property descriptor with the transient attribute, so java.beans
			// encoders that honour it, such as XMLEncoder, leave the change mask out of the saved
			// bean.
			BeanInfo beanInfo = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] propertyDescriptors = beanInfo.getPropertyDescriptors();
			for (int index = 0; index < propertyDescriptors.length; index++) {
	            	PropertyDescriptor pdes = propertyDescriptors[index];
	            	if(pdes.getName().equals("chgStatus")){
	            		pdes.setValue("transient", Boolean.TRUE);
	            	}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}		
		
	}


	

	public byte getHybridVlanState() {
		return hybridVlanState;
	}

	/**
	 * The change bit is set only when the value actually differs and ignoreChgStatus is false;
	 * passing true updates the value without marking it.
	 */
	public void setHybridVlanState(byte hybridVlanState, boolean ignoreChgStatus) {
		
		if (this.hybridVlanState != hybridVlanState) {
			
			this.hybridVlanState = hybridVlanState;
			
			if(!ignoreChgStatus) {		
				chgStatus = chgStatus | 0x01;
			}
		} 
	}

	/**
	 * Bean-style form that records the change bit whenever the value differs.
	 */
	public void setHybridVlanState(byte hybridVlanState2) {
		this.setHybridVlanState(hybridVlanState2, false);
	}	

	public byte getMobilityScanState() {
		return mobilityScanState;
	}

	public void setMobilityScanState(byte mobilityScanState, boolean ignoreChgStatus) {
		if (this.mobilityScanState != mobilityScanState) {
			this.mobilityScanState = mobilityScanState;
			if(!ignoreChgStatus) {		
				// Same rule as the hybrid setter, but with bit 0x02.
				chgStatus = chgStatus | 0x02;
			}
		} 
	}

	public void setMobilityScanState(byte mobilityScanState2) {
		this.setMobilityScanState(mobilityScanState2, false);
	}
	
	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Appends to lastTlv a header entry plus one entry per flagged setting, then writes them
	 * through TlvInsert at tc's offset. The indexing assumes lastTlv arrives empty, because entry
	 * numTlvs must be the one just appended, and a blank entry is always left after the last
	 * filled one. Returns true without writing when no bit is set or when getGs() is neither 1 nor
	 * 0.
	 */
	@Override
	public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct> lastTlv,
			TlvCreate tc, Connection con) throws NmsException {
		
		byte func = tc.getGs();		
		boolean retVal = true;
		int numTlvs;
		try {
			
			if(getChgStatus() == 0) {
				return true;
			}
			
			numTlvs = 0;
			
			lastTlv.add(new InsertTlvStruct());
			
			/* base misc TLV */
			lastTlv.get(numTlvs).setTlvType(3866624);
			lastTlv.get(numTlvs).setTlvValueType((byte) 0);
			numTlvs++;

			lastTlv.add(new InsertTlvStruct());
			
			/* 1 = set request */
			if(func == 1) {

				SetLogManager.info("gemini Hybrid VLAN config changed on " + nodeId);

				// Value type 3 entries carry the setting as one byte. Each entry added also ORs a
				// bit into the mask of tc.getSc().getMm(): 0x08 here and 0x04 for mobility scan.
				if(((getChgStatus() & 1) != 0)) {
				/* hybrid VLAN state */
				lastTlv.get(numTlvs).setTlvType(3866880);
				lastTlv.get(numTlvs).setTlvValueType((byte) 3);
				lastTlv.get(numTlvs).setBTlvValue(getHybridVlanState());
				numTlvs++;
				
				lastTlv.add(new InsertTlvStruct());
				
				tc.getSc().getMm().setChgStatus(tc.getSc().getMm().getChgStatus() | 0x08);

				} 
				// The mobility scan entry is sent only when the node's TLV version is 5 or higher.
				// Below that, bit 0x02 stays in the mask and nothing is written for it.
				if(((getChgStatus() & 2) != 0) && (tc.getSc().getOc().getTlvVersion() >= 5)) {
					
					/* mobility scan state */
					lastTlv.get(numTlvs).setTlvType(3867136);
					lastTlv.get(numTlvs).setTlvValueType((byte) 3);
					lastTlv.get(numTlvs).setBTlvValue(getMobilityScanState());
					numTlvs++;
					
					lastTlv.add(new InsertTlvStruct());
					
					tc.getSc().getMm().setChgStatus(tc.getSc().getMm().getChgStatus() | 0x04);

					}
				// The header length is the entry count including the header itself: with both bits
				// set and version 5, numTlvs is 3.
				lastTlv.get(0).setTlvLen((short)(numTlvs));
				TlvInsert ti = new TlvInsert(tc.getBb(), tc.getOffset(),
						tc.getMaxBufLen(), lastTlv,
						(short) (numTlvs), tc.getFirstTlv());

				if (!ti.startInsert()) {
					NmsLogManager.getLogger().severe(
							"error inserting tlvs for Hybrid VLAN Config "
									+ tc.getOffset() + " numTlvs "
									+ numTlvs);
					return false;
				}

				// Advances the shared offset past the inserted bytes so the next writer appends
				// after them, and records it as the total length.
				tc.setOffset(ti.getOffsetLength());

				tc.setLength(tc.getOffset());
				
			    // Stored values are updated only when the database is in use.
			    if(DbConnectionMgr.isUseDbFlag()){
					
					updateDb(con, nodeId);
				}
				
			/* 0 = delete request */
			} else if(func == 0) {
					
				// Delete entries have value type 0 and carry no value; the same version-5 rule
				// applies to the mobility scan entry.
				if(((getChgStatus() & 1)) != 0) {
					
					/* hybrid VLAN state */
					lastTlv.get(numTlvs).setTlvType(3866880);
					lastTlv.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					
					lastTlv.add(new InsertTlvStruct());

					}
				if(((getChgStatus() & 2)) != 0 && (tc.getSc().getOc().getTlvVersion() >= 5)) {
					
					/* mobility scan state */
					lastTlv.get(numTlvs).setTlvType(3867136);
					lastTlv.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					
					lastTlv.add(new InsertTlvStruct());

					}
				lastTlv.get(0).setTlvLen((short)(numTlvs));
				TlvInsert ti = new TlvInsert(tc.getBb(), tc.getOffset(),
						tc.getMaxBufLen(), lastTlv,
						(short) (numTlvs), tc.getFirstTlv());

				if (ti.startInsert()) {

					tc.setOffset(ti.getOffsetLength());

					tc.setLength(tc.getOffset());
					
					// Only a successful delete clears the change mask.
					setChgStatus(0);
					
					retVal = true;
				} else {
					NmsLogManager.getLogger().severe(
							"error inserting tlvs for Hybrid VLAN Config "
									+ tc.getOffset() + " numTlvs "
									+ numTlvs);
					return false;
				}				
				
			}
			
		} catch (Exception e) {
			// Any failure, such as a missing list entry or a null from tc, is logged and rethrown
			// as NmsException with the original as its cause.
			NmsLogManager.getLogger().severe(e);
			throw new NmsException(e.getMessage(), e);
		}
		
		return retVal;
	}


	/**
	 * Reads values into the GeminiMiscConfig held by tlvp's GeminiNodeSysConfig rather than into
	 * this instance. It uses the marking setters, so parsed values that differ set the change
	 * bits. The whole object is then inserted into the database when the database is in use.
	 */
	@Override
	public void parseTlvs(int nodeId, ArrayList<ExtractTlvStruct> extractTlv,
			TlvParser tlvp, Connection con) throws NmsException {
		
        GeminiNodeSysConfig sc;
        byte state;
        
        // Index 0 is the header entry, so parsing starts at 1 and runs to tlvp.getNumTlvs() - 1.
        int index = 1;
        
        if (tlvp.getSc() instanceof GeminiNodeSysConfig) {
        	sc = (GeminiNodeSysConfig) tlvp.getSc();
        } else {
        	throw new NmsException("Invalid Information being processed in GeminiMiscConfig");
        }
		
		while (index < tlvp.getNumTlvs()) {

			switch (extractTlv.get(index).getTlvType()) {
				/* Misc TLV's */
				/* hybrid VLAN state */
				case 3866880: {
						// Each value is a single byte taken from the entry's buffer.
						state = extractTlv.get(index).getEbb().removeByte();				
						NmsLogManager.getLogger().fine("vlan State is " + state);
						sc.getGeminiMiscConfig().setHybridVlanState(state, false);
					}
					 break;
					 
				/* mobility scan state */
				case 3867136: {
						state = extractTlv.get(index).getEbb().removeByte();				
						NmsLogManager.getLogger().fine("Mobility Scan State is " + state);
						sc.getGeminiMiscConfig().setMobilityScanState(state, false);
					}
					 break;	
					 
				 default: 
					 // Unknown types are logged and skipped without consuming their bytes.
					 NmsLogManager.getLogger().severe("unknown sub-type in GEMINI_MISC_TLV");
			}						
		
			index++;
		}			
		
		if(DbConnectionMgr.isUseDbFlag()) {
			sc.getGeminiMiscConfig().insertIntoDb(con, nodeId);
		}
	}



	@Override
	public void deleteFromDb(Connection con, int nodeId) throws NmsException {
		// Each of the four database methods hands this object to the matching
		// GeminiNode*Operations helper.
		GeminiNodeDeleteOperations.deleteFromDb(this, con, nodeId);
	}



	@Override
	public void insertIntoDb(Connection con, int nodeId) throws NmsException {
		GeminiNodeInsertOperations.insertIntoDb(this, con, nodeId);
	}



	@Override
	public void updateDb(Connection con, int nodeId) throws NmsException {
		GeminiNodeUpdateOperations.updateDb(this, con, nodeId);
	}



	@Override
	public void queryDb(Connection con, int tlvVersion, int nodeId)
			throws NmsException {
		
		GeminiNodeSelectOperations.queryDb(this, con, tlvVersion, nodeId);
	}
}
