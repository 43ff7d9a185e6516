/*
 * Keeps one node's linear group settings, encodes them into a TLV buffer, decodes them back, and
 * records them through the shared node database operations. Each setter records which field
 * changed in a bit mask, except when called with setFromDsc set, which parseTlvs does so that
 * decoded values are not flagged. createTlvs reads that mask: with gs 1 it writes the full values,
 * and with gs 0 it writes one value-less entry per flagged field. copyFrom and disableState flag
 * every field at once. Two helpers turn the state into a colon-separated string and an integer
 * hash.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeUpdateOperations;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * LinearGroupConfig definition
 * <p/>
 * Holds the linear group state (0 = disabled, 1 = enabled), the group name,
 * the gateway count and index, and the gateway IP addresses keyed by position.
 */
public class LinearGroupConfig implements TlvConstants, Serializable, Cloneable, TlvCreateParseOperations, DbOperations {

    /**
     * Starts as an empty string, but the constructor replaces it; setLgName never accepts null, so
     * this field stays non-null.
     */
    private String lgName = "";
    private int gwiCount;
    private int gwiIndex;
    /**
     * Gateway addresses keyed by position starting at 1; createTlvs expects keys 1 through
     * gwiCount to be present when the state is enabled.
     */
    private HashMap<Integer, Integer> gwiIpAddrMap = null;
    private byte lgState;
    
    // marked transient for bean encoding in the constructor;
    // bits: 1 name, 2 state, 4 index, 8 count, 0x10 addresses
    private int chgStatus;

    
	public HashMap<Integer, Integer> getGwiIpAddrMap() {
		return gwiIpAddrMap;
	}

	/**
	 * Stores the caller's map itself, so later changes to that map show up here; it does not set
	 * the address change bit 0x10.
	 */
	public void setGwiIpAddrMap(HashMap<Integer, Integer> gwiIpAddrMap) {
		this.gwiIpAddrMap = gwiIpAddrMap;
	}
    
    
    /**
     * Resets every field to its disabled value and sets all five change bits with 0x1f. The next
     * createTlvs run then covers every field, including unchanged ones and the addresses, which no
     * setter flags.
     */
    public void disableState() {
    	setLgState((byte) 0);
    	setLgName("EMPTY_STRING");
    	setGwiCount(0);
    	setGwiIndex(0);
    	gwiIpAddrMap = new HashMap<Integer, Integer>();
    	chgStatus |= 0x1f;
    }

    /**
     * Get name
     */
    public String getLgName() {
        return lgName;
    }

    /**
     * Set name
     */
    public void setLgName(String name) {
        setLgName(name, false);
    }

    /**
     * Set name
     */
    public void setLgName(String name, boolean setFromDsc) {
        // Null and unchanged names are ignored, so neither sets a change bit.
        if (name != null && !this.lgName.equals(name)) {
            this.lgName = name;
            if (!setFromDsc) {
                chgStatus |= 1;
            }
        }
    }

    /**
     * Get gateway count
     */
    public int getGwiCount() {
        return gwiCount;
    }

    /**
     * Set gateway count
     *
     * @param count
     */
    public void setGwiCount(int count) {
        setGwiCount(count, false);
    }

    /**
     * Set gateway count
     */
    public void setGwiCount(int gwiCount, boolean setFromDsc) {
        // An unchanged value leaves the mask untouched, and a value decoded from the device
        // (setFromDsc true) is stored without setting bit 8.
        if (this.gwiCount != gwiCount) {
            this.gwiCount = gwiCount;
            if (!setFromDsc) {
                chgStatus |= 8;
            }
        }
    }

    /**
     * Get gateway index
     */
    public int getGwiIndex() {
        return gwiIndex;
    }

    /**
     * Set gateway index
     *
     * @param gwiIndex
     */
    public void setGwiIndex(int gwiIndex) {
        setGwiIndex(gwiIndex, false);
    }

    /**
     * Set gateway index
     */
    public void setGwiIndex(int gwiIndex, boolean setFromDsc) {
        // Same pattern as the count setter, using bit 4.
        if (this.gwiIndex != gwiIndex) {
            this.gwiIndex = gwiIndex;
            if (!setFromDsc) {
                chgStatus |= 4;
            }
        }
    }

    /**
     * Get lgstate
     */
    public byte getLgState() {
        return lgState;
    }

    /**
     * Set lgstate
     */
    public void setLgState(byte state) {
        setLgState(state, false);
    }

    /**
     * Set lgstate
     */
    public void setLgState(byte state, boolean setFromDsc) {
        // Same pattern, using bit 2.
        if (this.lgState != state) {
            this.lgState = state;
            if (!setFromDsc) {
                chgStatus |= 2;
            }
        }
    }

    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * Overwrites the whole mask; createTlvs passes 0 here after a gs 0 run.
     */
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    public LinearGroupConfig() {
        // Placeholder name and an empty map, so a newly built object never returns null from these
        // getters.
        lgName = "EMPTY_STRING";
        gwiIpAddrMap = new HashMap<Integer, Integer>();
        try {
            PropertyDescriptor[] descriptors = Introspector.getBeanInfo(this.getClass()).getPropertyDescriptors();
            for (int i = 0; i < descriptors.length; ++i) {
                PropertyDescriptor d = descriptors[i];
                if (d.getName().equals("chgStatus")) d.setValue("transient", Boolean.TRUE);
            }
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes p's map reference rather than copying its entries, so both objects then share one map.
     * All change bits are set afterwards, whichever values actually differed.
     */
    public void copyFrom(LinearGroupConfig p) {
        setLgName(p.getLgName());
        setLgState(p.getLgState());
        setGwiCount(p.getGwiCount());
        setGwiIndex(p.getGwiIndex());
        setGwiIpAddrMap(p.getGwiIpAddrMap());
        chgStatus |= 0x1f;
    }

    /**
     * Object.clone gives a shallow copy, so the clone shares gwiIpAddrMap with this object and
     * keeps its change bits.
     */
    public LinearGroupConfig getClone() {
    	LinearGroupConfig p = null;
        try {
            p = (LinearGroupConfig) this.clone();
        } catch (Exception e) {
        }

        return p;
    }
    
	@Override
	   public boolean createTlvs(int nodeIndex, ArrayList<InsertTlvStruct> insertTlvStructs, TlvCreate tlvCreate, Connection con) throws NmsException {
        byte gs = tlvCreate.getGs();
        
        // When no field is flagged, nothing is written and true is returned.
        if (getChgStatus() != 0) {
            short numTlvs = 0;
            // Entry 0 is the group header, and its length is filled in later with the final entry
            // count. The get indices assume the list is empty on entry. Each step adds the next
            // blank entry before it is used, so one unused entry always trails the list.
            insertTlvStructs.add(new InsertTlvStruct());
            insertTlvStructs.get(numTlvs).setTlvType(3801088);
            insertTlvStructs.get(numTlvs++).setTlvValueType((byte) 0);
            insertTlvStructs.add(new InsertTlvStruct());

            if (gs == 1) {
                // A disabled group sends only its state, so header plus state gives numTlvs 2.
                if (getLgState() == 0) {
                    SetLogManager.info("Linear Grp config disabled on " + nodeIndex);
                    insertTlvStructs.get(numTlvs).setTlvType(3801600);
                    insertTlvStructs.get(numTlvs).setTlvValueType((byte) 3);
                    insertTlvStructs.get(numTlvs++).setBTlvValue(getLgState());
                    insertTlvStructs.add(new InsertTlvStruct());
                } else if (getLgState() == 1 && getGwiCount() > 0 && getGwiIpAddrMap().size() > 0) {
                    // An enabled group needs a positive count and a non-empty map; otherwise only
                    // the header is sent. Example with count 2: header, name, count, index, two
                    // addresses and state give numTlvs 7.
                    SetLogManager.info("Linear Grp config enabled on " + nodeIndex);
                    insertTlvStructs.get(numTlvs).setTlvType(3801344);
                    insertTlvStructs.get(numTlvs).setTlvValueType((byte) 4);
                    // A name longer than 32 characters is cut to its first 32, and the length
                    // field matches what is sent.
                    insertTlvStructs.get(numTlvs).setTlvLen((short) Math.min(getLgName().length(), 32));
                    if (getLgName().length() < 32) {
                        insertTlvStructs.get(numTlvs).setStrTlvValue(getLgName());
                    } else {
                        insertTlvStructs.get(numTlvs).setStrTlvValue(getLgName().substring(0, 32));
                    }
                    numTlvs++;
                    insertTlvStructs.add(new InsertTlvStruct());

                    insertTlvStructs.get(numTlvs).setTlvType(3802112);
                    insertTlvStructs.get(numTlvs).setTlvValueType((byte) 1);
                    insertTlvStructs.get(numTlvs++).setITlvValue(getGwiCount());
                    insertTlvStructs.add(new InsertTlvStruct());

                    insertTlvStructs.get(numTlvs).setTlvType(3801856);
                    insertTlvStructs.get(numTlvs).setTlvValueType((byte) 1);
                    insertTlvStructs.get(numTlvs++).setITlvValue(getGwiIndex());
                    insertTlvStructs.add(new InsertTlvStruct());

                    // Addresses go out in position order 1 through gwiCount. A missing position
                    // makes the unboxing on the next line throw NullPointerException.
                    int i = 1;
                    while (i <= getGwiCount()) {
                        int ipaddr = getGwiIpAddrMap().get(i);
                        insertTlvStructs.get(numTlvs).setTlvType(3802368);
                        insertTlvStructs.get(numTlvs).setTlvValueType((byte) 1);
                        insertTlvStructs.get(numTlvs++).setITlvValue(ipaddr);
                        insertTlvStructs.add(new InsertTlvStruct());
                        i++;
                    }

                    // The state is sent last, after the values it enables.
                    insertTlvStructs.get(numTlvs).setTlvType(3801600);
                    insertTlvStructs.get(numTlvs).setTlvValueType((byte) 3);
                    insertTlvStructs.get(numTlvs++).setBTlvValue(getLgState());
                    insertTlvStructs.add(new InsertTlvStruct());
                }
            }

            // Each flagged field gets an entry with its type code, value type 0 and no value. The
            // order is fixed as name, count, index, addresses, state, and unflagged fields are
            // skipped.
            if (gs == 0) {
                if ((getChgStatus() & 1) != 0) {
                    insertTlvStructs.get(numTlvs).setTlvType(3801344);
                    insertTlvStructs.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvStructs.add(new InsertTlvStruct());
                }
                if ((getChgStatus() & 8) != 0) {
                    insertTlvStructs.get(numTlvs).setTlvType(3802112);
                    insertTlvStructs.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvStructs.add(new InsertTlvStruct());
                }
                if ((getChgStatus() & 4) != 0) {
                    insertTlvStructs.get(numTlvs).setTlvType(3801856);
                    insertTlvStructs.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvStructs.add(new InsertTlvStruct());
                }
                if ((getChgStatus() & 0x10) != 0) {
                    insertTlvStructs.get(numTlvs).setTlvType(3802368);
                    insertTlvStructs.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvStructs.add(new InsertTlvStruct());
                }
                
                if ((getChgStatus() & 2) != 0) {
                    insertTlvStructs.get(numTlvs).setTlvType(3801600);
                    insertTlvStructs.get(numTlvs++).setTlvValueType((byte) 0);
                    insertTlvStructs.add(new InsertTlvStruct());
                }
            }

            // numTlvs counts the header itself, so a single changed name with gs 0 gives 2.
            insertTlvStructs.get(0).setTlvLen(numTlvs);

            // Writes the numTlvs filled entries into tlvCreate's buffer, starting from its current
            // offset.
            TlvInsert tlvInsert = new TlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), insertTlvStructs, numTlvs, tlvCreate.getFirstTlv());
            // On failure, false is returned and the offset and change bits are left as they were.
            if (!tlvInsert.startInsert()) {
                NmsLogManager.getLogger().severe("error inserting tlvs for linear group config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
                return false;
            } else {
            	short linearGroupConfigLen = tlvInsert.getOffsetLength();
            	// Later sections continue from the new offset, and the total length is set to
            	// match it.
            	tlvCreate.setOffset(linearGroupConfigLen);
                tlvCreate.setLength(tlvCreate.getOffset());
            }
            

            // Only a gs 0 run clears the mask. A gs 1 run keeps it, sets bit 0x400 on the status
            // of tlvCreate.getSc().getMm(), and updates the database row when database use is on.
            if (gs == 0) {
            	setChgStatus(0);
            } else if (gs == 1) {
            	tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 0x400);
                if (DbConnectionMgr.isUseDbFlag()) {
                    updateDb(con, nodeIndex);
                }
            }
        }
        return true;
    }

	@Override
	public void parseTlvs(int nodeIndex,
			ArrayList<ExtractTlvStruct> xTlvsStructs, TlvParser tlvParser, Connection con)
			throws NmsException {
		try {
	        // Local position counter for address entries, shadowing the field; it starts at 1 to
	        // match the keys createTlvs reads.
	        int gwiCount = 1;
	        // Starts at 1 to skip entry 0, the group header.
	        for (int i = 1; i < tlvParser.getNumTlvs(); i++) {
	
	            switch (xTlvsStructs.get(i).getTlvType()) {
	                case 3801344 :
	                    // setFromDsc true stores decoded values without flagging them, so parsing
	                    // alone never causes createTlvs to send them back.
	                    setLgName(xTlvsStructs.get(i).getEbb().removeCString(), true);
	                    NmsLogManager.getLogger().fine("Linear Group Name is " + getLgName());
	                    break;
	
	                case 3801600 :
	                    setLgState(xTlvsStructs.get(i).getEbb().removeByte(), true);
	                    NmsLogManager.getLogger().fine("Linear State is " + getLgState());
	                    break;
	
	                case 3802368 :
	                    int ipaddr = xTlvsStructs.get(i).getEbb().removeInt();
	                    // Addresses are keyed by arrival order. The map is not cleared first, so
	                    // keys beyond this message's last address keep their older values.
	                    getGwiIpAddrMap().put(gwiCount, ipaddr);
	                    NmsLogManager.getLogger().fine("Linear GWI IpAddress[" + gwiCount + "] is " + ipaddr);
	                    gwiCount++;
	                    break;
	
	                case 3801856 :
	                    setGwiIndex(xTlvsStructs.get(i).getEbb().removeInt(), true);
	                    NmsLogManager.getLogger().fine("Linear GWI Index is " + getGwiIndex());
	                    break;
	
	                case 3802112 :
	                    setGwiCount(xTlvsStructs.get(i).getEbb().removeInt(), true);
	                    NmsLogManager.getLogger().fine("Linear GWI Count is " + getGwiCount());
	                    break;
	
	                default :
	                    NmsLogManager.getLogger().severe("unknown sub-type " + xTlvsStructs.get(i).getTlvType() + " in gwContorller config tlv");
	                    break;
	            }
	        }

            if (DbConnectionMgr.isUseDbFlag()) {
                insertIntoDb(con, nodeIndex);
            }
		} catch (Exception e) {
            // Any failure, including one from the database insert, is logged and rethrown as
            // NmsException with the cause attached.
            NmsLogManager.getLogger().severe(e);
            throw new NmsException(e.getMessage(), e);
		}
	}
	
	/**
	 * Builds a result whose return status ends up true whatever the state of this object.
	 */
	public NmsResult validateLinearGroupConfig() {
        NmsResult result = new NmsResult();
        result.setReturnStatus(false);
        

        boolean validate = true;

        if (getChgStatus() != 0) {
        }

        result.setReturnStatus(validate);
        return result;
	}


    
    /**
     * Each database method passes this object, with the connection and node index, to the matching
     * shared node operation.
     */
    public void deleteFromDb(Connection con, int nodeIndex) throws NmsException {
        NmsNodeDeleteOperations.deleteFromDb(this, con, nodeIndex);
    }

    public void insertIntoDb(Connection con, int nodeIndex) throws NmsException {
        NmsNodeInsertOperations.insertIntoDb(this, con, nodeIndex);
    }

    public void updateDb(Connection con, int nodeIndex) throws NmsException {
        NmsNodeUpdateOperations.updateDb(this, con, nodeIndex);
    }

    public void queryDb(Connection con, int nodeIndex, int domainIndex) throws NmsException {
        NmsNodeSelectOperations.queryDb(this, con, nodeIndex, domainIndex);
    }
    
    /**
     * Returns a colon-separated string of the group state and, when enabled,
     * its name, gateway index, gateway count and the position/address pairs.
     */
    public String getSingleGroupString() {
        // Example: state 1, name lg1, index 2, count 2 and addresses {1:10, 2:20} give
        // 1:lg1:2:2:1:10:2:20:, while a disabled group gives just 0:. Pairs follow HashMap
        // iteration order, and every value, the last included, is followed by a colon.
        StringBuffer sb = new StringBuffer();
        sb.append(lgState);
    	sb.append(":");
        if (lgState == 1) {
        	sb.append(lgName);
        	sb.append(":");
        	sb.append(gwiIndex);
        	sb.append(":");
        	sb.append(gwiCount);
        	sb.append(":");
        	Set<Integer> keySet = getGwiIpAddrMap().keySet();
        	for (Integer gwn : keySet) {
        		int ipAddr = getGwiIpAddrMap().get(gwn);
        		sb.append(gwn);
        		sb.append(":");
        		sb.append(ipAddr);
        		sb.append(":");
        	}
        }
        return sb.toString();
    }
    
    public int getGwiIpAddrMapHashCode() {
        // Mixes state, index, count and each position times its address with the multiply-by-31
        // step, and int overflow wraps. The name is left out. Each entry step depends on the
        // result so far, so entry order affects the value. Example: state 0, index 0, count 0 and
        // an empty map give 79, 2449, 75919, 2353489.
        int result = 79;
        result = 31 * result + lgState;
        result = 31 * result + gwiIndex;
        result = 31 * result + gwiCount;
    	Set<Integer> keySet = getGwiIpAddrMap().keySet();
    	for (Integer gwn : keySet) {
    		int ipAddr = getGwiIpAddrMap().get(gwn);
    		result = 31 * result + gwn * ipAddr;
    	}
        return result;
    }

}
