/*
 * Keeps one interface's VLAN settings (ifIndex, PVID, tagged flag and a list of VlanInfo entries)
 * and tracks pending changes as bits in chgStatus: 2 for the VLAN list, 4 for PVID, 8 for tagged.
 * The edit methods set these bits, while parseTlvs stores values with checkState true so the bits
 * stay clear. createTlvs writes TLVs only when some bit is set, then clears the status on success.
 * parseTlvs fills the NodeSysConfig VLAN config array and stores the selected entry in the
 * database when it is in use. The DB methods hand this object to the common node operations.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.CommonNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.CommonNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.CommonNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.CommonNodeUpdateOperations;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class DualRadioVlanConfig implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations {

    private byte ifIndex;
	
	private ArrayList<VlanInfo> vlanInfoList;
	
    private byte tagged;
    
    private short pvid;
    
    private int chgStatus;

    /**
     * If introspection fails, the trace is printed and the object is still built with an empty
     * list.
     */
    public DualRadioVlanConfig() {
        vlanInfoList = new ArrayList<VlanInfo>();
        // mark chgStatus transient so it is kept out of the db
        try {
			PropertyDescriptor[] pd = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();
			for (int i = 0; i < pd.length; i++) {
				PropertyDescriptor d = pd[i];

				if (d.getName().equals("chgStatus")) {
					d.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException ie) {
			ie.printStackTrace();
		}
    }
    
    public DualRadioVlanConfig(byte ifIndex) {
    	this.ifIndex = ifIndex;
        vlanInfoList = new ArrayList<VlanInfo>();
        // mark chgStatus transient so it is kept out of the db
        try {
			PropertyDescriptor[] pd = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();
			for (int i = 0; i < pd.length; i++) {
				PropertyDescriptor d = pd[i];

				if (d.getName().equals("chgStatus")) {
					d.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException ie) {
			ie.printStackTrace();
		}
    }

	public byte getIfIndex() {
		return ifIndex;
	}

	public void setIfIndex(byte ifIndex) {
		this.ifIndex = ifIndex;
	}

	public ArrayList<VlanInfo> getVlanInfoList() {
		return vlanInfoList;
	}

	public void setVlanInfoList(ArrayList<VlanInfo> vlanInfoList) {
		this.vlanInfoList = vlanInfoList;
	}

	/**
	 * Operation 1 marks the entry as a pending add. The list is not checked for the same id, so a
	 * repeated call appends a second entry.
	 */
	public VlanInfo addVlanInfo(short vlanId) {
		VlanInfo v = new VlanInfo(vlanId);
		v.setOperation((byte) 1);
		getVlanInfoList().add(v);
		chgStatus |= 2;
		return v;
	}
	
	/**
	 * indexOf finds the entry through VlanInfo.equals. If no entry matches, idx is -1 and get
	 * throws IndexOutOfBoundsException. The entry stays in the list with operation 0 until
	 * resetVlanInfoList removes it.
	 */
	public VlanInfo deleteVlanInfo(short vlanId) {
		VlanInfo v2 = new VlanInfo(vlanId);
		int idx = getVlanInfoList().indexOf(v2);
		VlanInfo v3 = getVlanInfoList().get(idx);
		v3.setVlanState((byte) 0);
		v3.setOperation((byte) 0);
		chgStatus |= 2;
		return v3;
	}

	public byte getTagged() {
		return tagged;
	}

	/**
	 * Passing the current value changes nothing and sets no bit. parseTlvs passes true so that
	 * parsed values are not reported back as changes.
	 */
	public void setTagged(byte tagged, boolean checkState) {
		// only an actual change is recorded, and only when not set from parsed tlvs
		if(this.tagged != tagged){
			this.tagged = tagged;
			if( checkState == false ){
				chgStatus |= 8;
			}
		}
	}

	public void setTagged(byte tagged) {
		setTagged(tagged, false);
	}

	public short getPvid() {
		return pvid;
	}

	public void setPvid(short pvid, boolean checkState) {
		if(this.pvid != pvid){
			this.pvid = pvid;
			if( checkState == false ){
				chgStatus |= 4;
			}
		}
	}

	public void setPvid(short pvid) {
		setPvid(pvid, false);
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Removal is done after the loop with removeAll so the list is not changed while it is being
	 * iterated. Entries with operation 0, the pending deletes, are dropped, and the rest have
	 * their operation reset.
	 */
	public void resetVlanInfoList() {
		ArrayList<VlanInfo> removeList = new ArrayList<VlanInfo>();
		ArrayList <VlanInfo> vil = getVlanInfoList();
		for(VlanInfo v: vil){
			if(v.getOperation() == 0 ){
				removeList.add(v);
			}else{
				v.resetOperation();
			}
		}
		getVlanInfoList().removeAll(removeList);
	}


	@Override
	public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct> tlvList, TlvCreate tlvCreate, Connection con) throws NmsException {
		int bandMode = tlvCreate.getGs();
		try{
			// Nothing has changed, so no TLV is written and the call counts as a success.
			if(getChgStatus() ==0){
				return true;
			}
			short numTlvs = 0;
			tlvList.add(new InsertTlvStruct());
	    	tlvList.get(numTlvs).setTlvType(2883584);
	    	tlvList.get(numTlvs++).setTlvValueType((byte) 0);
	    	
	    	tlvList.add(new InsertTlvStruct());
	    	tlvList.get(numTlvs).setTlvType(2883840);
	    	tlvList.get(numTlvs++).setTlvValueType((byte) 3);
	    	tlvList.get(numTlvs - 1).setBTlvValue(getIfIndex());
	    	
	    	tlvList.add(new InsertTlvStruct());
	    	// For bandMode 1 the entries are the container, the ifIndex, then the changed values.
	    	// For example, only a PVID change gives numTlvs 3, and one added VLAN alone gives 5
	    	// (container, ifIndex, id, state, operation).
	    	if( bandMode == 1 ){
	    		// gemini
	    		SetLogManager.info("gemini vlan config changed on "+nodeId);
	    		
	    		if((getChgStatus() & 4) != 0){
	    			tlvList.get(numTlvs).setTlvType(
	    					2884096);
	    			tlvList.get(numTlvs++).setTlvValueType((byte) 2);
	    			tlvList.get(numTlvs - 1).setSTlvValue(getPvid());

	    			tlvList.add(new InsertTlvStruct());
	    		}
	    		
	    		if ((getChgStatus() & 8) != 0) {
	    			tlvList.get(numTlvs).setTlvType(
	    					2884352);
	    			tlvList.get(numTlvs++).setTlvValueType((byte) 3);
	    			tlvList.get(numTlvs - 1).setBTlvValue(getTagged());

	    			tlvList.add(new InsertTlvStruct());
	    		}

	    		if ((getChgStatus() & 2) != 0) {
	    			for (VlanInfo vlanInfo : getVlanInfoList()) {

	    				// Only entries whose operation is 1 or 0 are sent, each as an id, state
	    				// and operation triple.
	    				if ((vlanInfo.getOperation() == 1)
	    						|| (vlanInfo.getOperation() == 0)) {
	    					tlvList.get(numTlvs).setTlvType(
	    							2884608);
	    					tlvList.get(numTlvs++).setTlvValueType((byte) 2);
	    					tlvList.get(numTlvs - 1).setSTlvValue(vlanInfo.getVlanId());

	    					tlvList.add(new InsertTlvStruct());
	    					tlvList.get(numTlvs).setTlvType(2884864);
	    					tlvList.get(numTlvs++).setTlvValueType((byte) 3);
	    					tlvList.get(numTlvs - 1).setBTlvValue(vlanInfo.getVlanState());

	    					tlvList.add(new InsertTlvStruct());
	    					tlvList.get(numTlvs).setTlvType(2885120);
	    					tlvList.get(numTlvs++).setTlvValueType((byte) 3);
	    					tlvList.get(numTlvs - 1).setBTlvValue(vlanInfo.getOperation());

	    					tlvList.add(new InsertTlvStruct());
	    				}
	    			}
	    		}
	    		// The container's length is the total number of entries, including itself.
	    		tlvList.get(0).setTlvLen(numTlvs);

				TlvInsert ti = new TlvInsert(tlvCreate.getBb(), tlvCreate
						.getOffset(), tlvCreate.getMaxBufLen(), tlvList, numTlvs, tlvCreate.getFirstTlv());

				if (ti.startInsert() == false) {
					NmsLogManager.getLogger().severe(
							"error inserting tlvs for GDR Vlan Config "
									+ tlvCreate.getOffset() + " numTlvs " + numTlvs);
					return false;
				} else {
					tlvCreate.setOffset(ti.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());
					tlvCreate.getSc().getMm().setChgStatus(
							tlvCreate.getSc().getMm().getChgStatus() | 8);

					// updateDb runs before the list is pruned and chgStatus cleared, so it
					// receives the object with its pending operations still present.
					if (DbConnectionMgr.isUseDbFlag()) {
						updateDb(con, nodeId);
					}
					resetVlanInfoList();
					setChgStatus(0);
					return true;
				}

	    	}else if(bandMode == 0 ){
				// for standalone, only the changed sub tlv types are inserted
			    if ((getChgStatus() & 4) != 0) {
			    	tlvList.get(numTlvs).setTlvType(
				    2884096);
				    tlvList.get(numTlvs++).setTlvValueType((byte) 0);
				    tlvList.add(new InsertTlvStruct());
	    		}
                if ((getChgStatus() & 8) != 0) {
                	tlvList.get(numTlvs).setTlvType(
    				2884352);
    				tlvList.get(numTlvs++).setTlvValueType((byte) 0);
    				tlvList.add(new InsertTlvStruct());
                }
                
    			if ((getChgStatus() & 2) != 0) {
    				tlvList.get(numTlvs).setTlvType(2885120);
    				tlvList.get(numTlvs++).setTlvValueType((byte) 0);
    				tlvList.add(new InsertTlvStruct());
                }
    			
				tlvList.get(0).setTlvLen(numTlvs);
			    TlvInsert ti = new TlvInsert(tlvCreate.getBb(),
			    		tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), tlvList,
						numTlvs, tlvCreate.getFirstTlv());
				if (ti.startInsert() == true) {
					tlvCreate.setOffset(ti.getOffsetLength());
					tlvCreate.setLength(tlvCreate.getOffset());
					setChgStatus(0);
					return true;
				} else {
					NmsLogManager.getLogger().severe(
							"error inserting tlvs for GDR Vlan Config "
									+ tlvCreate.getOffset() + " numTlvs " + numTlvs);
					return false;
				}
	    	}
			// Any other bandMode returns true without inserting and leaves chgStatus set.
			return true;
    	}catch( Exception e ){
    		NmsLogManager.getLogger().severe(e);
    		throw new NmsException( e.getMessage(), e);
    	}
		
	}

	@Override
	public void parseTlvs(int nodeId, ArrayList<ExtractTlvStruct> tlvList, TlvParser tlvParser, Connection con) throws NmsException {
		// ifIdx is 1-based into the VLAN config array, so ifIdx 2 addresses slot 1. vlanId holds
		// the last id read until a state TLV pairs with it, and stays -1 if no id came first.
		byte ifIdx = 1; // default interface index
    	short vlanId = -1;
    	NodeSysConfig sc =tlvParser.getSc();
		for (int i = 1; i < tlvParser.getNumTlvs(); i++) {
            switch (tlvList.get(i).getTlvType()) {
            	case 2883840:
                	byte newIfIdx = tlvList.get(i).getEbb().removeByte();
                	// An out-of-range ifIndex is logged and the previous ifIdx is kept.
                	if( newIfIdx < 1 || newIfIdx > sc.getVlanConfig().length ){
                		NmsLogManager.getLogger().severe("invalid vlan if idx "+newIfIdx+" in VLAN_TLV");
                		break;
                	}
                	ifIdx = newIfIdx;
                	sc.getVlanConfig()[ifIdx - 1].setIfIndex(ifIdx);
                	NmsLogManager.getLogger().fine("vlan if idx is "+sc.getVlanConfig()[ifIdx - 1].getIfIndex());
                	break;
                case 2884096:
                	sc.getVlanConfig()[ifIdx - 1].setPvid(tlvList.get(i).getEbb().removeShort(), true);
                	NmsLogManager.getLogger().fine("vlan num is "+sc.getVlanConfig()[ifIdx - 1].getPvid());
                	break;
                case 2884352:
                	sc.getVlanConfig()[ifIdx - 1].setTagged(tlvList.get(i).getEbb().removeByte(), true);
                	NmsLogManager.getLogger().fine("vlan tag is "+sc.getVlanConfig()[ifIdx - 1].getTagged());
                	break;
            	case 2884608:
                    vlanId = tlvList.get(i).getEbb().removeShort();
                	NmsLogManager.getLogger().fine("vlan Id is "+vlanId);
                    break;
                case 2884864:
                	byte state = tlvList.get(i).getEbb().removeByte();
                	NmsLogManager.getLogger().fine("vlan State is "+state);
                	// Entries are appended without clearing the list, so parsing again adds to
                	// what is already there.
                	sc.getVlanConfig()[ifIdx - 1].getVlanInfoList().add(new VlanInfo(vlanId, state));
                    break;
                default:
                    NmsLogManager.getLogger().severe("unknown sub-type in VLAN_TLV");
            }
        }
		// Only the entry selected by the last valid ifIndex is written to the database.
		if(DbConnectionMgr.isUseDbFlag() ){
			sc.getVlanConfig()[ifIdx - 1].insertIntoDb(con, nodeId);
		}
		
	}

	/**
	 * Each DB method passes this object to the shared node operation of the same kind.
	 */
	public void deleteFromDb(Connection con, int nodeId) throws NmsException{
		CommonNodeDeleteOperations.deleteFromDb(this, con, nodeId);
	}

	public void insertIntoDb(Connection con, int nodeId) throws NmsException{
		CommonNodeInsertOperations.insertIntoDb(this, con, nodeId);
	}

	public void updateDb(Connection con, int nodeId) throws NmsException{
		CommonNodeUpdateOperations.updateDb(this, con, nodeId);
	}

	public void queryDb(Connection con, int isSAPresent, int oltIfNo) throws NmsException{
		CommonNodeSelectOperations.queryDb(this, con, isSAPresent, oltIfNo);
	}


}
