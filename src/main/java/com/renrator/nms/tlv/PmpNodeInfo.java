/*
 * Holds a PMP node's type and maximum count, turns them into TLV entries for the node, parses the
 * node's reply and keeps the DB row in step. The setters set chgStatus bit 0x1 only when a value
 * actually changes, and createTlvs adds nothing while chgStatus is 0. With gs 1 it writes the type
 * and the count, flags bit 0x400000 in the MM change status and updates the DB. With gs 0 it
 * writes the top entry plus an empty type entry and clears chgStatus. parseTlvs stores the values
 * read from the node through the skip-flag setters, so they are not reported as pending changes.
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

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class PmpNodeInfo implements TlvConstants, Serializable, TlvCreateParseOperations, DbOperations, Cloneable {

	/**
	 * chg status
	 */
	private int chgStatus = 0x0;

	/**
	 * node type
	 */
	private byte nodeType;

	/**
	 * maximum number of nodes
	 */
	private byte maxCount;
	
	/**
	 * Node type codes and per-type count limits. The no-argument constructor picks the subscriber
	 * type with a count of 10.
	 */
	public static final int PMP_NODE_TYPE_UNKNOWN = 0x0;
	public static final int PMP_NODE_TYPE_BASE_STATION = 0x1;
	public static final int PMP_NODE_TYPE_SUBSCRIBER_STATION = 0x2;
	public static final int PMP_NODE_MAX_SUBSCRIBER_COUNT = 10;
	public static final int PMP_NODE_MAX_BASE_COUNT = 1;
	
	public PmpNodeInfo() {
		super();
		// The defaults are assigned before the try block, so they hold even if introspection
		// fails.
		nodeType = PMP_NODE_TYPE_SUBSCRIBER_STATION;
		maxCount = PMP_NODE_MAX_SUBSCRIBER_COUNT;
		try {
			// setting the chgStatus flag as transient
			PropertyDescriptor[] pdarr = Introspector.getBeanInfo(
					this.getClass()).getPropertyDescriptors();
			for (int i = 0; i < pdarr.length; i++) {
				PropertyDescriptor pd = pdarr[i];
				if (pd.getName().equals("chgStatus")) {
					// java.beans.XMLEncoder skips properties marked transient this way.
					pd.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets only the type. maxCount stays 0 and chgStatus stays 0.
	 */
	public PmpNodeInfo(byte type){
		this.nodeType = type;
	}
	
	public byte getNodeType() {
		return nodeType;
	}

	public void setNodeType(byte nodeType) {
		setNodeType(nodeType, false);
	}
	
	/**
	 * Assigns the type and flags it only when it differs from the current one. parseTlvs passes
	 * true so values read from the node are not flagged.
	 */
	public void setNodeType(byte nodeType, boolean skipChgStatus) {
		if( this.nodeType != nodeType ){
			this.nodeType = nodeType;
			if( !skipChgStatus ){
				chgStatus |= 0x1;
			}
		}
	}	

	public byte getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(byte maxCount) {
		setMaxCount(maxCount, false);
	}
	
	/**
	 * Uses the same compare-then-flag rule as setNodeType.
	 */
	public void setMaxCount(byte maxCount, boolean skipChgStatus) {
		if( this.maxCount != maxCount ){
			this.maxCount = maxCount;
			if( !skipChgStatus ){
				chgStatus |= 0x1;
			}
		}
	}	

	public int getChgStatus() {
		return chgStatus;
	}
	
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/* (non-Javadoc)
     * @see com.renrator.nms.tlv.TlvCreateParseOperations#createTlvs(int, java.util.ArrayList, com.renrator.nms.tlv.TlvCreate, java.sql.Connection)
     */
	public boolean createTlvs(int objectId, ArrayList<InsertTlvStruct> tlvarr, TlvCreate tlvCreate,
			Connection conn) throws NmsException {
		 // Returns true without adding entries when chgStatus is 0, and false when TlvInsert
		 // fails. tlvarr must be empty on entry, because tlv_seq addresses entries from index 0
		 // and also counts the filled ones. Every fill is followed by a blank spare entry.
		 byte gs = tlvCreate.getGs();
	        
	        try {
	        	
	        	if( getChgStatus() == 0 ){
	        		//no change for config hence no need to create tlvs
	        		return true;
	        	}
	        	
	            // top tlv
	        	short tlv_seq = 0;
	            tlvarr.add(new InsertTlvStruct());
	            tlvarr.get(tlv_seq).setTlvType(5701632);
	            tlvarr.get(tlv_seq).setTlvValueType((byte) 0);
	            tlv_seq += 1;
	           
	            tlvarr.add(new InsertTlvStruct());
	            
	            // Example: top, type and count give tlv_seq 3. That value becomes the top entry's
	            // length and the count passed to TlvInsert.
	            if (gs == 1) {       	
	            		
	             	  tlvarr.get(tlv_seq).setTlvType( 5701888 );
	        		  tlvarr.get(tlv_seq).setTlvValueType( (byte) 3 );
	        		  tlvarr.get(tlv_seq).setBTlvValue(getNodeType());
	        		  tlv_seq += 1;
	        		  tlvarr.add(new InsertTlvStruct());
	        		  
	        		  tlvarr.get(tlv_seq).setTlvType( 5702400 );
	        		  tlvarr.get(tlv_seq).setTlvValueType( (byte) 3 );
	        		  tlvarr.get(tlv_seq).setBTlvValue(getMaxCount());
	        		  tlv_seq += 1;
	        		  tlvarr.add(new InsertTlvStruct());
	            		        	            	         	
	            	tlvarr.get(0).setTlvLen( tlv_seq );
	            	
	            	TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
	                        tlvarr, tlv_seq,  tlvCreate.getFirstTlv() );
	            	
	                if (tlvInsert.startInsert() == false) {
	                    NmsLogManager
	                            .getLogger()
	                            .severe(
	                                    "createTlvs error inserting tlvs for Pmp NodeInfo config " + tlvCreate.getOffset() +
	                                    " numTlvs " + tlv_seq);
	                    return false;
	                }
	                // The offset moves past these entries and the total length is set to it, so
	                // later configs append after them.
	                tlvCreate.setOffset(tlvInsert.getOffsetLength());
	                tlvCreate.setLength(tlvCreate.getOffset());

	                // flag the node info in the mm change status
	                int mmChgStatus = tlvCreate.getSc().getMm().getChgStatus();
	                // ORs in bit 0x400000 and keeps bits set by other configs.
	                tlvCreate.getSc().getMm().setChgStatus(mmChgStatus | 0x400000);
	                
	                //also update the db directly here
	                if( DbConnectionMgr.isUseDbFlag() ){        			      
	        			// The DB is written only after the buffer write succeeded and only when DB
	        			// use is enabled.
	        			this.updateDb(conn, objectId);       			
	        		}
	                
	                return true;    		
	            	            	
	            } 
	            else if(gs == 0){            	
	            	
            		// gs 0 adds a type entry with value type 0 and no value, so tlv_seq ends at 2.
            		tlvarr.get(tlv_seq).setTlvType( 5701888 );
            		tlvarr.get(tlv_seq).setTlvValueType( (byte) 0 );
            		tlv_seq += 1;
            		tlvarr.add(new InsertTlvStruct());       		
            		
	            	tlvarr.get( 0 ).setTlvLen( tlv_seq );
	            	TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
	                        tlvarr, tlv_seq,  tlvCreate.getFirstTlv() );
	                if (tlvInsert.startInsert() == false) {
	                	 NmsLogManager
	                     .getLogger()
	                     .severe(
	                             "createTlvs error inserting tlvs for PMP NodeInfo config " + tlvCreate.getOffset() +
	                             " numTlvs " + tlv_seq);
	                     return false;
	                }
	                tlvCreate.setOffset(tlvInsert.getOffsetLength());
	                tlvCreate.setLength(tlvCreate.getOffset());
	                // send successfully so clear flag
	                this.setChgStatus(0);
	                
	                return true;              	
	            } 
	            else {
	            	//ignore the set
	                return true;
	            }

	        } 
	        catch(Exception e) {
	            NmsLogManager.getLogger().severe(e);
	            // Any exception, including an NmsException from updateDb, is logged and rethrown
	            // wrapped in a new NmsException.
	            throw new NmsException(e.getMessage(), e);
	        }

	}

	/* (non-Javadoc)
     * @see com.renrator.nms.tlv.TlvCreateParseOperations#parseTlvs(int, java.util.ArrayList, com.renrator.nms.tlv.TlvParser, java.sql.Connection)
     */
	public void parseTlvs(int objectId, ArrayList<ExtractTlvStruct> tlvarr,
			TlvParser tlvParser, Connection conn) throws NmsException {
		  
		  // Entry 0 is the top TLV, so the loop starts at 1. Each known entry carries one byte,
		  // and other types are logged and skipped.
		  LeoAceNodeSysConfig sc = (LeoAceNodeSysConfig)tlvParser.getSc();
		  
	        for (int index = 1; index < tlvParser.getNumTlvs(); index++) {
	            switch (tlvarr.get(index).getTlvType()) {
	                case 5701888:
	                {
	                	 // The byte goes into this object's field and, through the skip-flag
	                	 // setter, into the system config's PmpNodeInfo.
	                	 nodeType = tlvarr.get(index).getEbb().removeByte();
	                	 sc.getPmpNodeInfo().setNodeType(nodeType, true);
	                	 NmsLogManager.getLogger().fine("pmp node type is " + sc.getPmpNodeInfo().getNodeType());
	                }
	                break;
	                case 5702400:
	                {               	
	                	maxCount  = tlvarr.get(index).getEbb().removeByte();
	                	sc.getPmpNodeInfo().setMaxCount(maxCount, true);
	                	NmsLogManager.getLogger().fine("pmp max count is " + sc.getPmpNodeInfo().getMaxCount());
	                }
	                break;
	                default: NmsLogManager.getLogger().severe("unknown sub-type in PMP_NODE_INFO_TLV");
	            }
	        }  
	        
	        //nms has got node info tlvs from node so now updating db after reset of record
	        if( DbConnectionMgr.isUseDbFlag() ){        	
	        	// Runs after all entries are parsed and writes the system config's node info.
	        	sc.getPmpNodeInfo().insertIntoDb(conn, objectId);       	
	        }
	}

    /* (non-Javadoc)
     * @see com.renrator.nms.database.DbOperations#deleteFromDb(java.sql.Connection, int)
     */
    public void deleteFromDb(Connection conn, int objectId) throws NmsException {
        // All four DB methods delegate to the shared Leo node operation helpers and pass this
        // object.
        LeoNodeDeleteOperations.deleteFromDb(this, conn, objectId);
    }
    /* (non-Javadoc)
     * @see com.renrator.nms.database.DbOperations#insertIntoDb(java.sql.Connection, int)
     */
    public void insertIntoDb(Connection conn, int objectId) throws NmsException {
        LeoNodeInsertOperations.insertIntoDb(this, conn, objectId);
    }
    /* (non-Javadoc)
     * @see com.renrator.nms.database.DbOperations#updateDb(java.sql.Connection, int)
     */
    public void updateDb(Connection conn, int objectId) throws NmsException {
        LeoNodeUpdateOperations.updateDb(this, conn, objectId);
    }
    /* (non-Javadoc)
     * @see com.renrator.nms.database.DbOperations#queryDb(java.sql.Connection, int)
     */
    public void queryDb(Connection conn, int objectId, int startObjId) throws NmsException {
        LeoNodeSelectOperations.queryDb(this, conn, objectId, startObjId);
    }
	
	public PmpNodeInfo getClone() {
        PmpNodeInfo clone = null;
        try {
        	// Object.clone copies every field, chgStatus included. null is returned if cloning
        	// throws.
        	clone = (PmpNodeInfo) this.clone();
        } catch (Exception e) {
            NmsLogManager.getLogger().severe(e);
        }
        return clone;
    }
    
	public void copyFrom(PmpNodeInfo from){
    	// Uses the flagging setters, so chgStatus bit 0x1 is set only if the type or the count
    	// differs from from's values.
    	setNodeType(from.getNodeType());
    	setMaxCount(from.getMaxCount());
    }
	
}
