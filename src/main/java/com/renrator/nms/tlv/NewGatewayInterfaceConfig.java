/*
 * Holds one gateway interface's settings (group, addresses, port, capacity, redundancy and an
 * add/delete flag) and turns them into a TLV list for a device buffer, or reads them back from
 * one. Each one-argument setter calls a two-argument form that stores a changed value and, unless
 * its boolean is true, ORs a bit into chgStatus. parseTlvs passes true, so values read from a
 * device mark nothing as changed. createTlvs emits TLVs only while chgStatus is non-zero, then
 * inserts or deletes the row through the common node DB helpers. resetChgStatus clears the mask
 * afterwards and, after a delete, also restores the field defaults.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.CommonNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.CommonNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.CommonNodeSelectOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class NewGatewayInterfaceConfig implements TlvConstants, Serializable, Cloneable, DbOperations {

    private byte groupId;
    private byte intfId;
    private int intfIp;
    private int intfIpMsk;
    private int intfIpDefgw;
    private byte intfPortNum;
    private int capacity;
    private int intfSrvPriIp;
    private byte gwRedundancyFlag;
    private int intfSrvSecIp;
    private String groupName = "";
    private byte intfAddFlag;
    /**
     * Bit mask of locally changed fields, one bit per setter: groupName 0x1, intfId 0x2,
     * intfSrvPriIp 0x4, intfSrvSecIp 0x8, intfIp 0x10, intfIpMsk 0x20, intfIpDefgw 0x40,
     * intfPortNum 0x80, capacity 0x100, intfAddFlag 0x200, groupId 0x400, gwRedundancyFlag 0x800.
     */
    private int chgStatus;
    /**
     * Marks a field as unset; for the int fields it widens to -1, which isValidGatewayIntf checks
     * for on intfIp.
     */
    public static final byte DEFAULT_OPERATION = -1;


    /**
     * Chaining to this() first gives the other fields their defaults; the three values are then
     * assigned directly rather than through the setters, so chgStatus stays 0.
     */
    public NewGatewayInterfaceConfig(String grpName, int priServerIp, int secServerIp) {
    		this();
    		this.groupName = grpName;
    		this.intfSrvPriIp = priServerIp;
    		this.intfSrvSecIp = secServerIp;
    	}
    
    /**
     * groupId is not assigned here and keeps the byte default 0, while capacity and chgStatus
     * start at 0 rather than -1.
     */
    public NewGatewayInterfaceConfig() {
        intfId = DEFAULT_OPERATION;
        intfIp = DEFAULT_OPERATION;
        intfIpMsk = DEFAULT_OPERATION;
        intfIpDefgw = DEFAULT_OPERATION;
        intfPortNum = DEFAULT_OPERATION;
        intfSrvPriIp = DEFAULT_OPERATION;
        intfSrvSecIp = DEFAULT_OPERATION;
        groupName = "";
        gwRedundancyFlag = DEFAULT_OPERATION;
        intfAddFlag = DEFAULT_OPERATION;
        capacity = 0;
        chgStatus = 0;
        // Marks the chgStatus bean property with the "transient" attribute, which
        // java.beans.XMLEncoder honours by leaving that property out of its output; an
        // introspection failure is only printed and the object is still built.
        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(getClass());
            PropertyDescriptor[] descriptors = beanInfo.getPropertyDescriptors();
            for (int i = 0; i < descriptors.length; i++) {

                PropertyDescriptor descriptor = descriptors[i];
                String propertyName = descriptor.getName();

                if (propertyName.equals("chgStatus")) {
                    descriptor.setValue("transient", Boolean.TRUE);
                }
            }
        } catch (IntrospectionException e) {
            e.printStackTrace();
        }
    }

    public byte getIntfId() {
        return intfId;
    }

    public void setIntfId(byte value) {
    	setIntfId(value, false);    	
    }

    /**
     * Equal values are a no-op and leave chgStatus alone. Example: with intfId at -1,
     * setIntfId((byte) 5) stores 5 and turns chgStatus 0 into 2; setIntfId((byte) 5, true) stores
     * it without setting the bit.
     */
    public void setIntfId(byte intfId, boolean flag) {
    	if (this.intfId != intfId) {
	        this.intfId = intfId;
	    	if (!flag) chgStatus |= 2;	
    	}	
    }

    public int getIntfIp() {
        return intfIp;
    }

    public void setIntfIp(int value) {
    	setIntfIp( value, false);
    }

    public void setIntfIp(int intfIp, boolean flag ) {
    	if (this.intfIp != intfIp ) {
	        this.intfIp = intfIp;
	        if (!flag) chgStatus |= 0x10;
    	}
    }

    public int getIntfIpMsk() {
        return intfIpMsk;
    }

    public void setIntfIpMsk(int value) {
    	setIntfIpMsk(value, false);
    }

    public void setIntfIpMsk(int intfIpMsk, boolean flag) {
    	if(this.intfIpMsk != intfIpMsk) {
	        this.intfIpMsk = intfIpMsk;
	        if (!flag) chgStatus |= 0x20;
    	}
    }

    public int getIntfIpDefgw() {
        return intfIpDefgw;
    }

    public void setIntfIpDefgw(int value) {
    	setIntfIpDefgw( value, false);
    }

    public void setIntfIpDefgw(int intfIpDefgw, boolean flag) {
    	if(this.intfIpDefgw != intfIpDefgw) {
    		this.intfIpDefgw = intfIpDefgw;
    		if (!flag) chgStatus |= 0x40;
    	}
    }

    public byte getIntfPortNum() {
        return intfPortNum;
    }

    public void setIntfPortNum(byte value) {
    	setIntfPortNum(value, false);
    }

    public void setIntfPortNum(byte intfPortNum, boolean flag) {
    	if(this.intfPortNum != intfPortNum) {
    		this.intfPortNum = intfPortNum;
    		if (!flag) chgStatus |= 0x80;
    	}
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int value) {
    	setCapacity(value, false);
    }

    public void setCapacity(int capacity, boolean flag)
    {
    	if(this.capacity != capacity) {
    		this.capacity = capacity;
    		if (!flag) chgStatus |= 0x100;
    	}
    }

    public int getIntfSrvPriIp() {
        return intfSrvPriIp;
    }

    public void setIntfSrvPriIp(int value) {
    	setIntfSrvPriIp(value, false);
    }

    public void setIntfSrvPriIp(int intfSrvPriIp, boolean flag ) {
	
		if (this.intfSrvPriIp != intfSrvPriIp ) {
        this.intfSrvPriIp = intfSrvPriIp;
        if (!flag) chgStatus |= 4;		
    	}
    }

    public byte getGwRedundancyFlag() {
        return gwRedundancyFlag;
    }

    public void setGwRedundancyFlag(byte value) {
    	setGwRedundancyFlag(value, false);
    }

    public void setGwRedundancyFlag(byte gwRedundancyFlag, boolean flag) {
    	if(this.gwRedundancyFlag != gwRedundancyFlag) {
    		this.gwRedundancyFlag = gwRedundancyFlag;
    		if (!flag) chgStatus |= 0x800;		
    	}
    }

    public int getIntfSrvSecIp() {
        return intfSrvSecIp;
    }

    public void setIntfSrvSecIp(int value) {
    	setIntfSrvSecIp(value, false);
    }

    public void setIntfSrvSecIp(int intfSrvSecIp, boolean flag) {
    	if(this.intfSrvSecIp != intfSrvSecIp) {
	        this.intfSrvSecIp = intfSrvSecIp;
	        if (!flag) chgStatus |= 8;
    	}
    }

    public byte getGroupId() {
        return groupId;
    }

    public void setGroupId(byte value) {
    	setGroupId(value, false);
    }

    public void setGroupId(byte groupId, boolean flag) {
    	if (this.groupId != groupId ) {
	        this.groupId = groupId;
            if (!flag) chgStatus |= 0x400;
    	}
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String value) {
	    	setGroupName( value, false);
    }

    public void setGroupName(String grpName, boolean flag) {
		// While the current name is null, any call counts as a change, even one passing null;
		// otherwise equals decides, so passing null replaces a non-null name.
		if (groupName == null || !groupName.equals(grpName)) {
	        groupName = grpName;
	        if (!flag) chgStatus |= 1;
    	}	
    }

    public byte getIntfAddFlag() {
        return intfAddFlag;
    }

    public void setIntfAddFlag(byte value) {
        setIntfAddFlag(value, false);
    }
    
    /**
     * Writes the field directly, so unlike setIntfAddFlag it never touches bit 0x200.
     */
    public void resetIntfAddFlag() {
    		intfAddFlag = DEFAULT_OPERATION;
    }
    
    public void setIntfAddFlag(byte intfAddFlag, boolean flag) {
    	if (this.intfAddFlag != intfAddFlag) {
	        this.intfAddFlag = intfAddFlag;
	        if (!flag) chgStatus |= 0x200;	
    	}
    	
    }

    public int getChgStatus() {
        return chgStatus;
    }

    /**
     * Replaces the whole mask, so passing 0 discards every pending change bit.
     */
    public void setChgStatus(int chgStatus) {
        this.chgStatus = chgStatus;
    }

    /**
     * An add flag of 0 means the interface was just deleted, so every field except groupId goes
     * back to the constructor defaults before the mask is cleared.
     */
    public void resetChgStatus() {
    		//for delete operation
    		if (getIntfAddFlag() == 0) {
    			intfId = DEFAULT_OPERATION;
    			intfIp = DEFAULT_OPERATION;
    			intfIpMsk = DEFAULT_OPERATION;
    			intfIpDefgw = DEFAULT_OPERATION;
    			intfPortNum = DEFAULT_OPERATION;
    			intfSrvPriIp = DEFAULT_OPERATION;
    			intfSrvSecIp = DEFAULT_OPERATION;
    			groupName = "";
    			gwRedundancyFlag = DEFAULT_OPERATION;
    			intfAddFlag = DEFAULT_OPERATION;
    			capacity = 0;	
    		}
        	// Must run after the check above, because that check reads the flag this call
        	// overwrites with -1.
        	resetIntfAddFlag();
        	setChgStatus(0);
    }
    
    /**
     * gs from tlvCreate picks the branch: 0 emits a short two-TLV list, 1 emits the full add or
     * delete list, and any other value emits nothing and still returns true. On success the
     * TlvCreate offset and length move past the inserted data.
     */
    public boolean createTlvs(int nodeIndex, ArrayList<InsertTlvStruct> itlvs, TlvCreate tlvCreate,
			Connection con ) throws NmsException {
		int i = 0;
		byte gs = tlvCreate.getGs();
		try
		{
	        if (gs == 0) {
	    	    	// Nothing is written unless some field has a change bit set.
	    	    	if (getChgStatus() != 0) {
	    	    		i = 0;
	    	    		itlvs.add( new InsertTlvStruct());
	    	    		itlvs.get(i).setTlvType( 3997696);
	    	    		itlvs.get(i).setTlvValueType( (byte) 0);
	    	    		i++;
	    	    		itlvs.add( new InsertTlvStruct());
	    	    		itlvs.get(i).setTlvType( 4000512);
	    	    		itlvs.get(i).setTlvValueType( (byte) 3);
	    	    		itlvs.get(i).setBTlvValue((byte) 0);
	    	    		i++;
	    	    	
	    	    	itlvs.add( new InsertTlvStruct());
	    	    	// Entry 0 carries the number of entries that follow it in this list, here 2.
	    	    	itlvs.get(0).setTlvLen( (short)i);
	    	    	TlvInsert tin = new TlvInsert( tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), itlvs, (short)i, tlvCreate.getFirstTlv());
	    	    	if (!tin.startInsert()) {
	    	    		NmsLogManager.getLogger().severe("error inserting tlvs for gateway Server config " + tlvCreate.getOffset()
						+ " numTlvs " + i);
	    	    		return false;
	    	    	}
	    	    	tlvCreate.setOffset( tin.getOffsetLength());
	    	    	tlvCreate.setLength( tlvCreate.getOffset());
	    	    	}
	    	    // The gs 0 path clears the mask whether or not anything was emitted, so the gs 1
	    	    // test below then sees no changes.
	    	    setChgStatus(0);
	    	    }
		    if (gs == 1 && getChgStatus() != 0) {
	    		// The flag is read once; 1 or 2 adds the full field set, any other value sends
	    		// only group id and the flag itself.
	    		byte addFlag = getIntfAddFlag();
	    		i = 0;
	    		itlvs.add( new InsertTlvStruct());
	    		itlvs.get(i).setTlvType( 3997696);
	    		itlvs.get(i).setTlvValueType( (byte) 0);
	    		i++;
	    		itlvs.add( new InsertTlvStruct());
	    		itlvs.get(i).setTlvType( 4000512);
	    		itlvs.get(i).setTlvValueType( (byte) 3);
	    		itlvs.get(i).setBTlvValue(getGroupId());
	    		i++;
	    		// This slot is filled either by the group name or, when not adding, by the
	    		// add-flag TLV below, so each branch ends with one spare entry.
	    		itlvs.add( new InsertTlvStruct());
	    		// 1 and 2 add the interface, 0 deletes it
	    		if (addFlag == 1 || addFlag == 2) {
	    			itlvs.get(i).setTlvType( 3997952);
	    			itlvs.get(i).setTlvValueType( (byte) 7);
	    			itlvs.get(i).setTlvLen( (short) 32);
	    		    // Short names keep their UTF-8 byte count as length, for example "gw1" gives
	    		    // 3; names over 32 characters are cut to their first 32 characters and given
	    		    // length 32.
	    		    int len = getGroupName().getBytes("UTF-8").length;
	    			if (getGroupName().length() <= 32 ) {
	    				itlvs.get(i).setStrTlvValue( getGroupName());
				itlvs.get(i).setTlvLen( (short)len);
	    			} else {
				itlvs.get(i).setStrTlvValue( getGroupName().substring(0, 32));
				itlvs.get(i).setTlvLen( (short) 32);
	    			}
	    			i++;
	    			itlvs.add( new InsertTlvStruct());
	    			itlvs.get(i).setTlvType( 4000768);
	    			itlvs.get(i).setTlvValueType( (byte) 3);
	    			itlvs.get(i).setBTlvValue(getGwRedundancyFlag());
	    			i++;
	    			itlvs.add( new InsertTlvStruct());
	    			itlvs.get(i).setTlvType( 3998464);
	    			itlvs.get(i).setTlvValueType( (byte) 1); 
	    			itlvs.get(i).setITlvValue(getIntfSrvPriIp()); 
	    			i++;
	    			itlvs.add( new InsertTlvStruct());
	                itlvs.get(i).setTlvType( 3998720);
	                itlvs.get(i).setTlvValueType( (byte) 1); 
	                itlvs.get(i).setITlvValue(getIntfSrvSecIp()); 
	                i++;
	                itlvs.add( new InsertTlvStruct());
	                itlvs.get(i).setTlvType( 3998976);
	                itlvs.get(i).setTlvValueType( (byte) 1); 
	                itlvs.get(i).setITlvValue(getIntfIp()); 
	                i++;
	                itlvs.add( new InsertTlvStruct());
	                itlvs.get(i).setTlvType( 3999232);
	                itlvs.get(i).setTlvValueType( (byte) 1); 
	                itlvs.get(i).setITlvValue(getIntfIpMsk()); 
	                i++;
	                itlvs.add( new InsertTlvStruct());
	                itlvs.get(i).setTlvType( 3999488);
	                itlvs.get(i).setTlvValueType( (byte) 1); 
	                itlvs.get(i).setITlvValue(getIntfIpDefgw()); 
	                i++;
	                itlvs.add( new InsertTlvStruct());
	                itlvs.get(i).setTlvType( 3999744);
	                itlvs.get(i).setTlvValueType( (byte) 3); 
	                itlvs.get(i).setBTlvValue(getIntfPortNum()); 
	                i++;
	                itlvs.add( new InsertTlvStruct());
	                itlvs.get(i).setTlvType( 4000000);
	                itlvs.get(i).setTlvValueType( (byte) 1); 
	                itlvs.get(i).setITlvValue(getCapacity()); 
	                i++;
	                itlvs.add( new InsertTlvStruct());
	    		}
	    		// The add flag always goes last. Counting entries: an add gives i = 12 (header,
	    		// group id, nine interface fields, flag); anything else gives i = 3 (header, group
	    		// id, flag).
	    		itlvs.get(i).setTlvType( 4000256);
	    		itlvs.get(i).setTlvValueType( (byte) 3);
	    		itlvs.get(i).setBTlvValue(getIntfAddFlag());
	    		i++;
			itlvs.add( new InsertTlvStruct());
			// The count is written into entry 0 before the insert so the header reflects how many
			// entries follow.
			itlvs.get(0).setTlvLen( (short)i);
	    		TlvInsert tin = new TlvInsert( tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), itlvs, (short)i, tlvCreate.getFirstTlv());
	    		if (!tin.startInsert()) {
	    			NmsLogManager.getLogger().severe("error inserting tlvs for gateway Server config " + tlvCreate.getOffset()
					+ " numTlvs " + i);
	    			return false;
	    		}
	        // Moves the write position to just past the inserted data and sets the total length to
	        // match, so a later caller appends after these TLVs.
	        tlvCreate.setOffset( tin.getOffsetLength());
	    		tlvCreate.setLength( tlvCreate.getOffset());
	    		// ORs 0x400 into the change mask of the object reached through getSc().getMm(),
	    		// leaving its other bits intact.
	    		tlvCreate.getSc().getMm().setChgStatus(tlvCreate.getSc().getMm().getChgStatus() | 0x400);
			 
			// Database sync runs only after a successful buffer insert and only with the DB flag
			// on: flag 1 or 2 inserts, 0 deletes, and -1 or other values do neither.
			if (getIntfAddFlag() == 1 || getIntfAddFlag() == 2) {
		    		if (DbConnectionMgr.isUseDbFlag())
		    			insertIntoDb(con, nodeIndex);		
		    	}	
			else if (getIntfAddFlag() == 0) {
				if (DbConnectionMgr.isUseDbFlag())
					deleteFromDb(con, nodeIndex);
			}
			    
			
		}
		} catch (Exception e) {
			// Any failure, including the UTF-8 encoding call and the DB helpers, is rethrown as
			// NmsException carrying only the original message.
			throw new NmsException( e.getMessage());
		}
		return true;
	}

    public void parseTlvs(int nodeIndex, ArrayList<ExtractTlvStruct> etlvs, TlvParser tlvParser,
			Connection con) throws NmsException {
        int i = -1;
        // Entry 0 is skipped; entries 1 up to getNumTlvs() - 1 are decoded by type. Every setter
        // gets true, so values taken from a device never set chgStatus bits.
        for (i = 1; i < tlvParser.getNumTlvs(); i++) {
            switch (etlvs.get(i).getTlvType()) {
                case 4000512: {
                    setGroupId(etlvs.get(i).getEbb().removeByte(), true);
                    NmsLogManager.getLogger().fine("gs grpId is " + getGroupId());
                    break;
                }
                case 3997952: {
                	// A zero-length name TLV yields an empty name instead of reading a string from
                	// the buffer.
                	if ((etlvs.get(i).getTlvLen()) > 0) {
                		setGroupName(etlvs.get(i).getEbb().removeString(), true);
                	} else {
                		setGroupName("", true);
                	}
                    NmsLogManager.getLogger().fine("gs grpName is " + getGroupName());
                    break;
                }
                case 3998464: {
                    int ip = etlvs.get(i).getEbb().removeInt();
                    NmsLogManager.getLogger().fine("gs gwSrvPriIp is 0x" + Integer.toHexString(ip));
                    setIntfSrvPriIp(ip, true);
                    break;
                }
                case 3998720: {
                    int ip_addr = etlvs.get(i).getEbb().removeInt();
                    NmsLogManager.getLogger().fine("gs gwSrvSecIp is 0x" + Integer.toHexString(ip_addr));
                    setIntfSrvSecIp(ip_addr, true);
                    break;
                }
                case 3998976: {
                    int ip_address = etlvs.get(i).getEbb().removeInt();
                    NmsLogManager.getLogger().fine("gs gwSrvPriIp is 0x" + Integer.toHexString(ip_address));
                    setIntfIp(ip_address, true);
                    break;
                }
                case 3999232: {
                    int ip_mask = etlvs.get(i).getEbb().removeInt();
                    NmsLogManager.getLogger().fine("gs intfSrvIpMsk is 0x" + Integer.toHexString(ip_mask));
                    setIntfIpMsk(ip_mask, true);
                    break;
                }
                case 3999488: {
                    int defgw = etlvs.get(i).getEbb().removeInt();
                    NmsLogManager.getLogger().fine("gs intfSrvDefgw is 0x" + Integer.toHexString(defgw));
                    setIntfIpDefgw(defgw, true);
                    break;
                }
                case 3999744: {
                    byte port_num = etlvs.get(i).getEbb().removeByte();
                    NmsLogManager.getLogger().fine("gs intfSrvPortNum is " + port_num);
                    setIntfPortNum(port_num, true);
                    break;
                }
                case 4000000: {
                    int bandwdith = etlvs.get(i).getEbb().removeInt();
                    setCapacity(bandwdith, true);
                    // The value is appended in decimal after the "0x" text, unlike the IP entries,
                    // which use Integer.toHexString.
                    NmsLogManager.getLogger().fine("gs capacity is 0x" + getCapacity());
                    break;
                }
                case 4000768: {
                    byte redundancy_flag = etlvs.get(i).getEbb().removeByte();
                    NmsLogManager.getLogger().fine("gs redundancyState is " + redundancy_flag);
                    setGwRedundancyFlag(redundancy_flag, true);
                    break;
                }
                // Unknown types are only logged; their value is not read and the loop continues.
                default: {
                    NmsLogManager.getLogger().severe("unknown sub-type in GATEWAY SERVER TLV");
                }
            }
        }
        
        
    	// The row is inserted after every parse while the DB flag is on, whichever TLVs were
    	// present.
    	if (DbConnectionMgr.isUseDbFlag())
    			insertIntoDb(con, nodeIndex);
    }
    
    /**
     * Valid only when intfIp is neither the -1 default nor 0 and the group name is non-null and
     * non-empty.
     */
    public boolean isValidGatewayIntf() {
    	
    	if ((getIntfIp() == -1) || (getIntfIp() == 0)||(groupName == null)||(groupName != null && groupName.equals(""))) {
    			return false;	
    	}
    	return true;
    }

	/**
	 * Passes this object to the shared delete helper together with the node index.
	 */
	public void deleteFromDb(Connection dbConn, int nodeIndex) throws NmsException {
		CommonNodeDeleteOperations.deleteFromDb(this, dbConn, nodeIndex);		
	}

	/**
	 * Passes this object to the shared insert helper; createTlvs and parseTlvs call it when the DB
	 * flag is on.
	 */
	public void insertIntoDb(Connection con, int nodeIndex) throws NmsException {
		CommonNodeInsertOperations.insertIntoDb(this, con, nodeIndex);
		
	}

	/**
	 * Passes this object, the node index and dataSize to the shared select helper.
	 */
	public void queryDb(Connection con, int nodeIndex, int dataSize) throws NmsException {
		CommonNodeSelectOperations.queryDb(this, con , nodeIndex, dataSize);
		
	}

	public void updateDb(Connection con, int nodeIndex) throws NmsException {
	}
	
	/**
	 * Object.clone copies all primitive fields, and the name gets its own String instance. If
	 * cloning fails the error is logged and null is returned, so callers must handle null.
	 */
	public NewGatewayInterfaceConfig getClone() {
        NewGatewayInterfaceConfig clone = null;
        try {
            clone = (NewGatewayInterfaceConfig) super.clone();
            if (groupName != null) {
                clone.groupName = new String(groupName);
            }

        } catch (Exception e) {
            Debug.error(e);
        }
        return clone;
    }
}
