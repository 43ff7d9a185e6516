/*
 * Serves SNMP get and set requests for a table of hotspot user provisioning rows, each addressed
 * by a VAP group name and a user name carried in the instance index. The inherited request
 * machinery hands getVarbind or setVarbind a row entry and a column number; both switch on the
 * column constants and delegate to the VapHotspotUserProvisioningEntry getters and setters. The
 * entry enforces portal-type and expiry-type preconditions, so a write that passes the type check
 * here can still fail inside the entry. Writing the status column (30) creates, commits or deletes
 * a row, while the other writable columns only change that row's provisioning config.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class VapHotspotUserProTableRequestHandler extends RenratorTableRequestHandler {
	
	
	/**
	 * Column sub-identifiers within a row; they must agree with getSubidList and getObjectHash,
	 * and column 30 is the status column that drives row creation and commit in the entry.
	 */
	public static final int HOTSPOTUSERPROUSERNAME = 1;
    public static final int HOTSPOTUSERPROUSERNAMESTRING = 2;
    public static final int HOTSPOTUSERPROPASSWORD = 3;
    public static final int HOTSPOTUSERPROEXPIRYTYPE = 4;
    public static final int HOTSPOTUSERPROEXPIRYLAPSETIME = 5;
    public static final int HOTSPOTUSERPROEXPIRYDATEMINUTES = 6;
    public static final int HOTSPOTUSERPROEXPIRYDATEHOURS = 7;
    public static final int HOTSPOTUSERPROEXPIRYDATEDAY = 8;
    public static final int HOTSPOTUSERPROEXPIRYDATEMONTH = 9;
    public static final int HOTSPOTUSERPROEXPIRYDATEYEAR = 10;
    public static final int HOTSPOTUSERPROLAPSESTARTONLOGIN = 11;
    public static final int HOTSPOTUSERPROFIRSTLOGINDONE = 12;
    public static final int HOTSPOTUSERPROMAXSESSION = 13;
    public static final int HOTSPOTUSERPROCONFIGSTATUS = 30;
	
    
    /**
     * Computed once from the table suffix by the inherited getTableOidRep and shared by every
     * handler instance; getOidRep returns this same array.
     */
    private static int[] hotspotUserProConfigTableOidRep = getTableOidRep(new int[]{2,2,6,3,1});

    public static int[] getHotspotUserProConfigTableOidRep() {
        return hotspotUserProConfigTableOidRep;
    }

    public int[] getOidRep() {
        return getHotspotUserProConfigTableOidRep();
    }
    
    
    
    
    
    /**
     * Lists every column the table answers for, the same fourteen values as the constants above; a
     * new array is built on each call.
     */
    protected int[] getSubidList(){
        return new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,30};
    }
    

    RenratorSnmpAgent agentName = null;
    

    /**
     * Each handler registers its own model listener with the superclass and then keeps the agent
     * it was built for in agentName.
     */
    public VapHotspotUserProTableRequestHandler(RenratorSnmpAgent agent) {
        super();
        super.setRenratorTableListener(new VapHotspotUserProTableModelListener());
        agentName = agent;
    }
    
    
    private Hashtable objectHash;
    
    /**
     * Built on first call and reused afterwards; each key is a column constant's name and each
     * value is that constant's number, for example HOTSPOTUSERPROCONFIGSTATUS to 30.
     */
    public Hashtable getObjectHash() {
            if (this.objectHash == null) {
            	this.objectHash = new Hashtable();
            	this.objectHash.put("HOTSPOTUSERPROUSERNAME", new Integer(1));
            	this.objectHash.put("HOTSPOTUSERPROUSERNAMESTRING", new Integer(2));
            	this.objectHash.put("HOTSPOTUSERPROPASSWORD", new Integer(3));
            	this.objectHash.put("HOTSPOTUSERPROEXPIRYTYPE", new Integer(4));
            	this.objectHash.put("HOTSPOTUSERPROEXPIRYLAPSETIME", new Integer(5));
            	this.objectHash.put("HOTSPOTUSERPROEXPIRYDATEMINUTES", new Integer(6));
            	this.objectHash.put("HOTSPOTUSERPROEXPIRYDATEHOURS", new Integer(7));
            	this.objectHash.put("HOTSPOTUSERPROEXPIRYDATEDAY", new Integer(8));
            	this.objectHash.put("HOTSPOTUSERPROEXPIRYDATEMONTH", new Integer(9));
            	this.objectHash.put("HOTSPOTUSERPROEXPIRYDATEYEAR", new Integer(10));
            	this.objectHash.put("HOTSPOTUSERPROLAPSESTARTONLOGIN", new Integer(11));
            	this.objectHash.put("HOTSPOTUSERPROFIRSTLOGINDONE", new Integer(12));
            	this.objectHash.put("HOTSPOTUSERPROMAXSESSION", new Integer(13));
            	this.objectHash.put("HOTSPOTUSERPROCONFIGSTATUS", new Integer(30));
            }
            return this.objectHash;
    }
 
    
    
    
    
    
    private Hashtable objectTypeHash;
    
    /**
     * Built on first call like getObjectHash; gives each column name a type code, 4 for the user
     * name and password strings and 2 for the integer-valued columns.
     */
    public Hashtable getObjectTypeHash() {
        if (this.objectTypeHash == null) {
        	this.objectTypeHash = new Hashtable();
        	this.objectTypeHash.put("HOTSPOTUSERPROUSERNAME", new Integer(4));
        	this.objectTypeHash.put("HOTSPOTUSERPROPASSWORD", new Integer(4));
        	this.objectTypeHash.put("HOTSPOTUSERPROOPERATION", new Integer(2));
        	this.objectTypeHash.put("HOTSPOTUSERPROEXPIRYTYPE", new Integer(2));
        	this.objectTypeHash.put("HOTSPOTUSERPROEXPIRYLAPSETIME", new Integer(2));
        	this.objectTypeHash.put("HOTSPOTUSERPROEXPIRYDATEMINUTES", new Integer(2));
        	this.objectTypeHash.put("HOTSPOTUSERPROEXPIRYDATEHOURS", new Integer(2));
        	this.objectTypeHash.put("HOTSPOTUSERPROEXPIRYDATEDAY", new Integer(2));
        	this.objectTypeHash.put("HOTSPOTUSERPROEXPIRYDATEMONTH", new Integer(2));
        	this.objectTypeHash.put("HOTSPOTUSERPROEXPIRYDATEYEAR", new Integer(2));
        	this.objectTypeHash.put("HOTSPOTUSERPROLAPSESTARTONLOGIN", new Integer(2));
        	this.objectTypeHash.put("HOTSPOTUSERPROFIRSTLOGINDONE", new Integer(2));
        	this.objectTypeHash.put("HOTSPOTUSERPROMAXSESSION", new Integer(2));
        	this.objectTypeHash.put("HOTSPOTUSERPROCONFIGSTATUS", new Integer(2));
        }
        return this.objectTypeHash;
    }
    
    
    
    /**
     * Reads one column of one row; the entry is cast to VapHotspotUserProvisioningEntry, so the
     * superclass must pass rows of that type. The entry returns 0 or an empty string for fields
     * that do not apply to the row's portal or expiry type, so such reads answer with zero instead
     * of an error.
     */
    public SnmpVar getVarbind(RenratorTableEntry fttableentry, int columnIndex, boolean isInstanceAccess, int request) throws AgentException, com.adventnet.snmp.snmp2.agent.AgentSnmpException {
        VapHotspotUserProvisioningEntry Obj = (VapHotspotUserProvisioningEntry) fttableentry;
        String tempString = new String();
        Integer tempInt = new Integer(0);
        switch (columnIndex) {
       // Column 1 is the user name that forms part of the index, so a direct instance access is
       // refused with no-access; column 2 exposes the same name as a readable value.
       case HOTSPOTUSERPROUSERNAME: 
					if(isInstanceAccess){
						AgentUtil.throwNoAccess(request);
					}
                	tempString = Obj.getUserName();
                	return new SnmpString(tempString);
        case HOTSPOTUSERPROUSERNAMESTRING: 
					
                	tempString = Obj.getUserName(); 
                	return new SnmpString(tempString);
        case HOTSPOTUSERPROPASSWORD: 
					
                	// Empty when the VAP's portal type is not 1.
                	tempString = Obj.getUserProPassword();       
                	return new SnmpString(tempString);
        case HOTSPOTUSERPROEXPIRYTYPE: 
					
                	tempInt = Obj.getUserProExpiryType();  
                	return new SnmpInt(tempInt.intValue());
        // Nonzero only when the row's expiry type is 2; with any other type the entry returns 0.
        case HOTSPOTUSERPROEXPIRYLAPSETIME:
					
                	tempInt = Obj.getUserProExpiryLapseTime(); 
                	return new SnmpInt(tempInt.intValue());
        // This and the next four date columns read stored values only when the expiry type is 3,
        // and 0 otherwise.
        case HOTSPOTUSERPROEXPIRYDATEMINUTES: 
					
                	tempInt = Obj.getUserProExpiryDateMins();  
                	return new SnmpInt(tempInt.intValue());    
        case HOTSPOTUSERPROEXPIRYDATEHOURS: 
					
                	tempInt = Obj.getUserProExpiryDateHours();     
                	return new SnmpInt(tempInt.intValue());
        case HOTSPOTUSERPROEXPIRYDATEDAY: 
					
                	tempInt = Obj.getUserProExpiryDateDay();      
                	return new SnmpInt(tempInt.intValue());
        case HOTSPOTUSERPROEXPIRYDATEMONTH: 
					
                	tempInt = Obj.getUserProExpiryDateMonth();      
                	return new SnmpInt(tempInt.intValue());
        case HOTSPOTUSERPROEXPIRYDATEYEAR: 
					
                	tempInt = Obj.getUserProExpiryDateYear();       
                	return new SnmpInt(tempInt.intValue());
        case HOTSPOTUSERPROLAPSESTARTONLOGIN: 
					
                	tempInt = Obj.getUserProLapseStartOnLogin();  
                	return new SnmpInt(tempInt.intValue());
        case HOTSPOTUSERPROFIRSTLOGINDONE: 
					
                	tempInt = Obj.getUserProFirstLoginDone();  
                	return new SnmpInt(tempInt.intValue());
        case HOTSPOTUSERPROMAXSESSION: 
					
                	tempInt = Obj.getUserProMaxSession(); 
                	return new SnmpInt(tempInt.intValue());
        // The entry derives this value: the AP node's status when that is not 1, otherwise 6, 3 or
        // 1 depending on the row's provisioning config.
        case HOTSPOTUSERPROCONFIGSTATUS: 
					
                	tempInt = Obj.getVapUserProStatus(); 
                	return new SnmpInt(tempInt.intValue());
     
              // Unknown column numbers get no-such-instance; the return null is reached only if
              // that call returns normally.
              default:  AgentUtil.throwNoSuchInstance(request);
                        return null;
        }
    

    
    }
    
   	/**
   	 * Writes one column of one row. Each writable case checks the SNMP type, then passes the
   	 * unboxed value to the entry's setter, which throws AgentException when the VAP's portal type
   	 * is not 1 or, for the lapse and date columns, when the stored expiry type does not match. So
   	 * the expiry type must already hold 2 or 3 before the lapse-time or date columns can be
   	 * written.
   	 */
   	public void setVarbind(RenratorTableEntry renratorTableEntry, int columnIndex, SnmpVar value, int request) throws AgentException, AgentSnmpException {
        VapHotspotUserProvisioningEntry Obj = (VapHotspotUserProvisioningEntry) renratorTableEntry;
		String tempString = new String();
        Integer tempInt = new Integer(0);
        switch (columnIndex) { 
        // Both user name columns come from the row index and cannot be changed by a set.
        case HOTSPOTUSERPROUSERNAME: 
			 	AgentUtil.throwNotWritable(request);
                break;
        case HOTSPOTUSERPROUSERNAMESTRING: 
			 	AgentUtil.throwNotWritable(request);
                break;
        case HOTSPOTUSERPROPASSWORD: 
				// The type check comes first because the cast below assumes an SnmpString.
				if(!(value instanceof SnmpString))
					AgentUtil.throwWrongType(request);
                tempString = (String) value.getVarObject();
                Obj.setUserProPassword(tempString);      
                break;
        // The value written here decides which later columns the entry accepts: 2 opens lapse
        // time, 3 opens the five date columns.
        case HOTSPOTUSERPROEXPIRYTYPE: 
				if(!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(request);
                tempInt = ((SnmpInt) value).intValue();
              	Obj.setUserProExpiryType(tempInt);    
                break;
        // Rejected by the entry unless the stored expiry type is already 2.
        case HOTSPOTUSERPROEXPIRYLAPSETIME: 
				if(!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(request);
                tempInt = ((SnmpInt) value).intValue(); 
               	Obj.setUserProExpiryLapseTime(tempInt);    
                break;
        // Rejected by the entry unless the stored expiry type is already 3; hours, day, month and
        // year follow the same rule.
        case HOTSPOTUSERPROEXPIRYDATEMINUTES: 
				if(!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(request);
                tempInt = ((SnmpInt) value).intValue();
        		Obj.setUserProExpiryDateMins(tempInt);    
                break;
        case HOTSPOTUSERPROEXPIRYDATEHOURS: 
				if(!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(request);
                tempInt = ((SnmpInt) value).intValue();
        		Obj.setUserProExpiryDateHours(tempInt);    
		        break;
        case HOTSPOTUSERPROEXPIRYDATEDAY: 
				if(!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(request);
                tempInt = ((SnmpInt) value).intValue();
       		 	Obj.setUserProExpiryDateDay(tempInt);     
                break;
        case HOTSPOTUSERPROEXPIRYDATEMONTH: 
				if(!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(request);
                tempInt = ((SnmpInt) value).intValue();
        		Obj.setUserProExpiryDateMonth(tempInt);     
                break;
        case HOTSPOTUSERPROEXPIRYDATEYEAR: 
				if(!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(request);
                tempInt = ((SnmpInt) value).intValue();
	            Obj.setUserProExpiryDateYear(tempInt);    
                break;
		// These two columns are read-only over SNMP; the entry has getters but no setters for
		// them.
		case HOTSPOTUSERPROLAPSESTARTONLOGIN: 
				AgentUtil.throwNotWritable(request);
                break;
		case HOTSPOTUSERPROFIRSTLOGINDONE:  
				AgentUtil.throwNotWritable(request);
                break;
        // Only the portal type is checked by the entry for this column, not the expiry type.
        case HOTSPOTUSERPROMAXSESSION: 
				if(!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(request);
                tempInt = ((SnmpInt) value).intValue();
 			 	Obj.setUserProMaxSession(tempInt);    
        		break;
        // This write acts on the whole row: 3 keeps a pending row in the config manager's cache, 1
        // commits it into the VAP's user list and applies the group config, 6 marks it with
        // operation 1, and 2, 4 or 5 are refused.
        case HOTSPOTUSERPROCONFIGSTATUS:
				if(!(value instanceof SnmpInt))
					AgentUtil.throwWrongType(request); 
				tempInt = ((SnmpInt) value).intValue(); 
				Obj.setVapUserProStatus(tempInt);
                break;
        // Any other column number is answered with no-such-instance.
        default:  AgentUtil.throwNoSuchInstance(request);
           	      break;	
        }    
	}
}
