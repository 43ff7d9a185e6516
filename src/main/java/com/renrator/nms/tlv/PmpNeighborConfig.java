/*
 * Holds a node's list of PMP neighbors, each an IP address and serial number, converts it to and
 * from TLV entries, and keeps the database row in step. Callers edit the list through the add,
 * update and remove methods, which tag each neighbor with an operation code (1 to add or change, 0
 * to delete) and set chgStatus bit 0x1. createTlvs emits nothing until that bit is set, and only
 * for LeoAce bridge nodes. On a successful gs 1 write it sends deletions before changed neighbors,
 * flags the MM change status, updates the DB and then drops deleted neighbors through
 * resetNeighborList. parseTlvs rebuilds the list from a node's reply and inserts it into the DB.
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

public class PmpNeighborConfig implements TlvConstants, Serializable, TlvCreateParseOperations, DbOperations, Cloneable {

	/**
	 * The list is kept by reference, so setNeighborList, copyFrom and clones can leave several
	 * holders sharing one list and seeing each other's edits.
	 */
	private ArrayList<PmpNeighborInfo> neighborList = new ArrayList<PmpNeighborInfo>();
	
	/**
	 * Nonzero means the list was edited since the flag was last cleared. Only bit 0x1 is set in
	 * this class.
	 */
	private int chgStatus = 0x0;

    public PmpNeighborConfig() {
        super();
        try {
			//setting the chgStatus flag as transient
			PropertyDescriptor[] pdarr = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();			
			for( int i=0; i<pdarr.length; i++ ){
				PropertyDescriptor pd = pdarr[i];
				if( pd.getName().equals("chgStatus") ){
					// java.beans.XMLEncoder skips any property whose descriptor carries transient
					// = TRUE. Introspector caches BeanInfo per class, so the mark also applies to
					// later encodings.
					pd.setValue("transient", Boolean.TRUE);
				}	
			}
		} 
		catch (IntrospectionException e) {
			// A failed introspection is only printed, and construction still completes.
			e.printStackTrace();
		}
    }
    
    
    public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	
	
    /**
     * Appends entries to tlvarr and writes them into tlvCreate's buffer at its current offset.
     * Returns true without adding entries when chgStatus is 0 or the product is not a LeoAce
     * bridge node. Returns false when TlvInsert fails. Any gs other than 1 or 0 adds the top
     * entries but writes nothing and returns true.
     */
    public boolean createTlvs( int objectId, ArrayList<InsertTlvStruct> tlvarr, TlvCreate tlvCreate, Connection conn  ) throws NmsException {

        byte gs = tlvCreate.getGs();
        
        try {
        	
        	if( getChgStatus() == 0 ){
        		//no change for config hence no need to create tlvs
        		return true;
        	}
        	
        	if(LeoAceNodeSysConfig.isLeoAceBridgeNode(tlvCreate.getSc().getOc().getTlvProdId()) == false){
        		//not applicable to other nodes
        		return true;
        	}
        	
            // top tlv
        	short tlv_seq = 0;
            // tlvarr must be empty on entry, because entries are addressed from index 0. tlv_seq
            // is both the index of the next entry to fill and the count of filled entries. Every
            // fill is followed by a blank spare entry.
            tlvarr.add(new InsertTlvStruct());
            tlvarr.get(tlv_seq).setTlvType(5767168);
            tlvarr.get(tlv_seq).setTlvValueType((byte) 0);
            tlv_seq += 1;
           
            tlvarr.add(new InsertTlvStruct());
            
            // For gs 1 each neighbor becomes three entries: its IP as an int, its serial as a
            // string and its operation as a byte.
            if (gs == 1) {       	
            	
                //1. elements marked for deletion
            	for(PmpNeighborInfo np : getNeighborList()){       		
           			// Deletions are sent whatever the neighbor's own chgStatus is.
           			if(np.getOperation() == 0){
           				
            			tlvarr.get(tlv_seq).setTlvType( 5767424 );
            			tlvarr.get(tlv_seq).setTlvValueType( (byte) 1 );
            			tlvarr.get(tlv_seq).setITlvValue(np.getIpAddress());
            			tlv_seq += 1;
            			tlvarr.add(new InsertTlvStruct());
            			
            			tlvarr.get(tlv_seq).setTlvType( 5767680 );
            			tlvarr.get(tlv_seq).setTlvValueType( (byte) 1 );
            			tlvarr.get(tlv_seq).setStrTlvValue(np.getSerialNumber());
            			tlv_seq += 1;
            			tlvarr.add(new InsertTlvStruct());
            			
            			tlvarr.get(tlv_seq).setTlvType( 5768192 );
            			tlvarr.get(tlv_seq).setTlvValueType( (byte) 3 );
            			tlvarr.get(tlv_seq).setBTlvValue(np.getOperation());
            			tlv_seq += 1; 
            			tlvarr.add(new InsertTlvStruct());
           			}
            	}
            	
            	//2. elements with change
            	for(PmpNeighborInfo np : getNeighborList()){ 
           			// A neighbor is sent only if it is tagged with operation 1 and its own setters
           			// recorded a change. A neighbor added with the two-argument constructor and no
           			// setter call has chgStatus 0, so it is skipped. Neighbors at
           			// DEFAULT_OPERATION are skipped too.
           			if(np.getChgStatus() != 0 && np.getOperation() == 1){
           				
            			tlvarr.get(tlv_seq).setTlvType( 5767424 );
            			tlvarr.get(tlv_seq).setTlvValueType( (byte) 1 );
            			tlvarr.get(tlv_seq).setITlvValue(np.getIpAddress());
            			tlv_seq += 1;
            			tlvarr.add(new InsertTlvStruct());
            			
            			tlvarr.get(tlv_seq).setTlvType( 5767680 );
            			tlvarr.get(tlv_seq).setTlvValueType( (byte) 4 );
            			// The length is fixed at 15 even for shorter serials. Example: an
            			// 18-character serial is cut to its first 15 characters, and a 9-character
            			// serial is stored whole.
            			tlvarr.get(tlv_seq).setTlvLen((short)15);  //serial has max 15 chars only
            			if(np.getSerialNumber().length() <= 15){
            				tlvarr.get(tlv_seq).setStrTlvValue(np.getSerialNumber());
            			}            			
            			else {
            				tlvarr.get(tlv_seq).setStrTlvValue(np.getSerialNumber().substring(0, 15));
            			}
            			tlv_seq += 1;
            			tlvarr.add(new InsertTlvStruct());
            			
            			tlvarr.get(tlv_seq).setTlvType( 5768192 );
            			tlvarr.get(tlv_seq).setTlvValueType( (byte) 3 );
            			tlvarr.get(tlv_seq).setBTlvValue(np.getOperation());
            			tlv_seq += 1; 
            			tlvarr.add(new InsertTlvStruct());
           			}
            	}
            	         	
            	// Example: one deleted neighbor and one changed neighbor give 1 + 3 + 3 = 7. The
            	// top entry's length becomes 7 and TlvInsert writes 7 entries, leaving out the
            	// spare one.
            	tlvarr.get(0).setTlvLen( tlv_seq );
            	
            	TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
                        tlvarr, tlv_seq,  tlvCreate.getFirstTlv() );
            	
                if (tlvInsert.startInsert() == false) {
                    NmsLogManager
                            .getLogger()
                            .severe(
                                    "createTlvs error inserting tlvs for Pmp NeighborInfo config " + tlvCreate.getOffset() +
                                    " numTlvs " + tlv_seq);
                    return false;
                }
                // The offset moves past the written entries and the total length is set to it, so
                // the next config appends after this one.
                tlvCreate.setOffset(tlvInsert.getOffsetLength());
                tlvCreate.setLength(tlvCreate.getOffset());

                // flag the neighbor config in the mm change status
                int mmChgStatus = tlvCreate.getSc().getMm().getChgStatus();
                // ORs in bit 0x800000 and keeps any bits other configs have already set.
                tlvCreate.getSc().getMm().setChgStatus(mmChgStatus | 0x800000);
                
                //also update the db directly here
                if( DbConnectionMgr.isUseDbFlag() ){        			      
        			// The DB is updated before resetNeighborList runs, so the row is written while
        			// deleted neighbors are still in the list.
        			this.updateDb(conn, objectId);       			
        		}
                
                //cleaning up the deleted elements if any
                this.resetNeighborList();
                
                return true;    		
            	            	
            } 
            else if(gs == 0){            	
            	
            	// For gs 0 only the top entry is written (tlv_seq is 1), with no neighbor data.
            	tlvarr.get( 0 ).setTlvLen( tlv_seq );
            	TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(),
                        tlvarr, tlv_seq,  tlvCreate.getFirstTlv() );
                if (tlvInsert.startInsert() == false) {
                	 NmsLogManager
                     .getLogger()
                     .severe(
                             "createTlvs error inserting tlvs for PMP NeighborInfo config " + tlvCreate.getOffset() +
                             " numTlvs " + tlv_seq);
                     return false;
                }
                tlvCreate.setOffset(tlvInsert.getOffsetLength());
                tlvCreate.setLength(tlvCreate.getOffset());
                // send successfully so clear flag
                this.setChgStatus(0);
                // After a gs 0 write, the config's chgStatus and every neighbor's chgStatus are
                // cleared. Operation codes and neighbors marked for deletion stay in the list.
                for(PmpNeighborInfo np : getNeighborList()){
                	np.setChgStatus(0);
                }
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
    
    
    /**
     * Entry 0 is the top TLV and is skipped. An IP entry sets the pending address, and each serial
     * entry creates a neighbor with the latest address. Example: IP A, serial S1, serial S2 gives
     * two neighbors, both at A; a serial that comes before any IP gets address 0. New neighbors
     * have DEFAULT_OPERATION and chgStatus 0. Other entry types are logged and skipped.
     */
    public void parseTlvs( int objectId, ArrayList<ExtractTlvStruct> tlvarr, TlvParser tlvParser, Connection conn ) throws NmsException {
        LeoAceNodeSysConfig sc = (LeoAceNodeSysConfig)tlvParser.getSc();
        int ipadd = 0;

        //removing all old elements to make room for new elements
        getNeighborList().clear();
        
        for (int index = 1; index < tlvParser.getNumTlvs(); index++) {
            switch (tlvarr.get(index).getTlvType()) {
                case 5767424:
                {
                	 ipadd = tlvarr.get(index).getEbb().removeInt();
                	 NmsLogManager.getLogger().fine("pmp neighbor ipaddress is " + ipadd);
                }
                break;
                case 5767680:
                {               	
                	String serialnumber = tlvarr.get(index).getEbb().removeCString();
                	PmpNeighborInfo pmpneighborinfo = new PmpNeighborInfo(ipadd, serialnumber);
                	getNeighborList().add(pmpneighborinfo);
                	NmsLogManager.getLogger().fine("pmp serial number is " + serialnumber);
                }
                break;
                default: NmsLogManager.getLogger().severe("unknown sub-type in PMP_NEIGHBOR_INFO_TLV");
            }
        }  
        
        //nms has got neighbor list tlvs from node so now updating db after reset of record
        if( DbConnectionMgr.isUseDbFlag() ){        	
        	// The system config's neighbor config is inserted only after the whole reply has been
        	// parsed.
        	sc.getPmpNeighborConfig().insertIntoDb(conn, objectId);       	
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


	public void updateDb(Connection conn, int objectId) throws NmsException {
		 LeoNodeUpdateOperations.updateDb(this, conn, objectId);		
	}
	
	public void queryDb(Connection conn, int objectId, int startObjId) throws NmsException {
        LeoNodeSelectOperations.queryDb(this, conn, objectId, startObjId);
    }
	
	
	/**
	 * returns an array list of PmpNeighborInfo objects
	 * @return the pmp neighbor list
	 */
	public ArrayList<PmpNeighborInfo> getNeighborList() {
		return neighborList;
	}
	
	/**
	 * set pmp neighbor list to transfer to node
	 * @param neighborList
	 */
	public void setNeighborList(ArrayList<PmpNeighborInfo> neighborList) {
		setNeighborList(neighborList, false);
	}
	
	/**
	 * set pmp neighbor list to transfer to node
	 * @param neighborList
	 * @param skipChgStatus
	 */
	public void setNeighborList(ArrayList<PmpNeighborInfo> neighborList, boolean skipChgStatus) {
		// Stores the caller's list itself, not a copy.
		this.neighborList = neighborList;
		if (!skipChgStatus) {
			chgStatus |= 1;
		}
	}
	
	/**
	 * add new pmp neighbor to the list
	 * @param neighborInfo
	 */
	public void addToNeighborList(PmpNeighborInfo neighborInfo) {
		addToNeighborList(neighborInfo, false);
	}
	
	/**
	 * add new pmp neighbor to the list
	 * @param neighborInfo
	 * @param skipChgStatus
	 */
	public void addToNeighborList(PmpNeighborInfo neighborInfo, boolean skipChgStatus) {
		// Operation 1 alone does not send the neighbor: createTlvs also needs its own chgStatus to
		// be nonzero.
		neighborInfo.setOperation((byte) 1);
		getNeighborList().add(neighborInfo);
		if (!skipChgStatus) {
			chgStatus |= 1;
		}
	}
	
	/**
	 * update the first pmp neighbor in the list
	 * @param neighborInfo
	 */
	public void updateNeighborList(PmpNeighborInfo neighborInfo) {
		updateNeighborList(neighborInfo, false);
	}
	
	/**
	 * update the first pmp neighbor in the list
	 * @param neighborInfo
	 * @param skipChgStatus
	 */
	public void updateNeighborList(PmpNeighborInfo neighborInfo, boolean skipChgStatus) {
		// Always edits index 0, whichever neighbor neighborInfo matches. The list must not be
		// empty, or get throws IndexOutOfBoundsException.
		PmpNeighborInfo neighbor = getNeighborList().get(0);
		neighbor.setIpAddress(neighborInfo.getIpAddress());
		neighbor.setSerialNumber(neighborInfo.getSerialNumber());
		neighbor.setOperation((byte) 1);
		
		// The config is flagged only if the stored neighbor's chgStatus is nonzero, which the IP
		// or serial setter sets when it actually changes a value.
		if (!skipChgStatus && neighbor.getChgStatus() != 0) {
			chgStatus |= 1;
		}
	}
	
	/**
	 * marks an existing pmp neighbor in the list for deletion
	 * @param neighborInfo
	 */
	public void removeFromNeighborList(PmpNeighborInfo neighborInfo) {
		 removeFromNeighborList(neighborInfo, false);
	}
	
	/**
	 * marks an existing pmp neighbor in the list for deletion
	 * @param neighborInfo
	 * @param skipChgStatus
	 */
	public void removeFromNeighborList(PmpNeighborInfo neighborInfo, boolean skipChgStatus) {
		// Matching uses PmpNeighborInfo.equals, which compares IP and serial. If nothing matches,
		// indexOf returns -1 and get throws IndexOutOfBoundsException. The neighbor stays in the
		// list until resetNeighborList runs after a gs 1 write.
		int index = getNeighborList().indexOf(neighborInfo);
		PmpNeighborInfo neighbor = getNeighborList().get(index);
		neighbor.setOperation((byte) 0);
		if (!skipChgStatus) {
			chgStatus |= 1;
		}
	}

	
	/**
	 * delete all elements of pmp neighbor list which are flagged to be deleted
	 */	
	public void resetNeighborList(){
		// Matches are collected first and removed afterwards, because removing inside the for-each
		// loop would throw ConcurrentModificationException. removeAll matches by equals, so a kept
		// neighbor with the same IP and serial as a deleted one is removed too.
		ArrayList<PmpNeighborInfo> removeList = new ArrayList<PmpNeighborInfo>();
		
		for(PmpNeighborInfo neighbor : getNeighborList()){
			if( neighbor.getOperation() == 0 ){
				removeList.add(neighbor);
			}
			else{
				// Kept neighbors return to DEFAULT_OPERATION with chgStatus 0.
				neighbor.resetOperation();
			}
		}
		
		//remove the elements marked for deletion
		getNeighborList().removeAll(removeList);
	}
	
	
    public PmpNeighborConfig getClone() {
        PmpNeighborConfig clone = null;
        try {
        	// Object.clone makes a shallow copy, so the clone shares this neighborList. null is
        	// returned if cloning throws.
        	clone = (PmpNeighborConfig) this.clone();
        } catch (Exception e) {
            NmsLogManager.getLogger().severe(e);
        }
        return clone;
    }
    
    
    public void copyFrom(PmpNeighborConfig from){
    	// Shares from's list object instead of copying it, and sets chgStatus bit 0x1.
    	setNeighborList(from.getNeighborList());
    }

}
