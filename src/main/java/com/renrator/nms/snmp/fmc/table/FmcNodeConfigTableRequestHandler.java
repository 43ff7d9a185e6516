/*
 * Serves SNMP GET and SET requests for one table whose rows are cast to FmcNodeConfigEntry,
 * translating between column numbers and that entry's getters and setters. The column numbers
 * appear in several places that must agree: the constants, the list from getSubidList, the
 * name-to-number map in getObjectHash, the type map in getObjectTypeHash and both switches.
 * getVarbind wraps an entry field in an SnmpVar class. setVarbind first checks the incoming class
 * and then unwraps the value into the entry. Row lookup is left to the parent class and the model
 * listener installed by the constructor.
 */
package com.renrator.nms.snmp.fmc.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class FmcNodeConfigTableRequestHandler extends RenratorTableRequestHandler {

    /**
     * Column sub-identifiers. Numbering jumps from 16 to 20 for FMCSTATUS, so 17 to 19 are not
     * columns of this table and fall to the default case in both switches.
     */
    public static final int FMCINDEX                   = 1;
    public static final int FMCNAME                    = 2;
    public static final int FMCLOCATION                = 3;
    public static final int FMCID                      = 4;
    public static final int FMCIPADDRESS               = 5;
    public static final int FMCIPMASK                  = 6;
    public static final int FMCDEFAULTGATEWAY          = 7;
 	public static final int FMCOPERATIONS              = 8;
 	public static final int FMCERRORSTRING             = 9;
 	public static final int FMCREBOOT                  = 10;
 	public static final int FMCFACTORYDEFAULT          = 11;
 	public static final int FMCREFRESH                 = 12;
 	public static final int FMCVLANSTATEFLAG           = 13;
 	public static final int FMCVLANUMBER               = 14;
 	public static final int FMCNTPSETTING              = 15;
 	public static final int FMCNTPIP                   = 16;
 	public static final int FMCSTATUS                  = 20;
    
    private static int fmcNodeConfigTableOidRep[] = getTableOidRep(new int[] { 6, 1, 1, 1 });
    
    public static int[] getFmcNodeConfigTableOidRep() {
        return fmcNodeConfigTableOidRep;
    }
    
    @Override
    public int[] getOidRep() {
        return FmcNodeConfigTableRequestHandler.getFmcNodeConfigTableOidRep();
    }

    /**
     * Returns a new array on each call with all 17 columns in ascending order, 1 to 16 then 20.
     * Adding a column means extending this list, both hashes and both switches together.
     */
    protected int[] getSubidList() {
        return new int[]
        {
                FMCINDEX, FMCNAME    , FMCLOCATION    , FMCID, FMCIPADDRESS, FMCIPMASK, 
                FMCDEFAULTGATEWAY, FMCOPERATIONS, FMCERRORSTRING, FMCREBOOT, FMCFACTORYDEFAULT, 
                FMCREFRESH, FMCVLANSTATEFLAG, FMCVLANUMBER, FMCNTPSETTING, FMCNTPIP, FMCSTATUS
        };
    }
    
    public FmcNodeConfigTableRequestHandler(RenratorSnmpAgent renratorSnmpAgent) {
        super();
        this.setRenratorTableListener(new FmcNodeConfigTableModelListener());
        this.agentName = renratorSnmpAgent;
    }
    
    /**
     * Declared after the constructor, but its null initializer runs right after super() and before
     * the constructor body, so the agent assigned in the constructor is kept.
     */
    RenratorSnmpAgent agentName = null;
    
    private Hashtable objectHash;
    
    @Override
    public Hashtable getObjectHash() {
        // Built on the first call and reused afterwards. The numbers repeat the column constants
        // and must stay equal to them; for example, FMCSTATUS maps to 20, not 17.
        if(objectHash == null) {
         objectHash = new Hashtable();   objectHash.put("FMCINDEX"                , new Integer(1));
         objectHash.put("FMCNAME"                 , new Integer(2));
         objectHash.put("FMCLOCATION"             , new Integer(3));
         objectHash.put("FMCID"                   , new Integer(4));
         objectHash.put("FMCIPADDRESS"            , new Integer(5));
         objectHash.put("FMCIPMASK"               , new Integer(6));
         objectHash.put("FMCDEFAULTGATEWAY"       , new Integer(7));
     	 objectHash.put("FMCOPERATIONS"         , new Integer(8));
     	 objectHash.put("FMCERRORSTRING"        , new Integer(9));
     	 objectHash.put("FMCREBOOT"             , new Integer(10));
     	 objectHash.put("FMCFACTORYDEFAULT"     , new Integer(11));
     	 objectHash.put("FMCREFRESH"            , new Integer(12));
     	 objectHash.put("FMCVLANSTATEFLAG"      , new Integer(13));
     	 objectHash.put("FMCVLANUMBER"          , new Integer(14));
     	 objectHash.put("FMCNTPSETTING"         , new Integer(15));
     	 objectHash.put("FMCNTPIP"              , new Integer(16));
         objectHash.put("FMCSTATUS"               , new Integer(20));
        }
        return objectHash;
    }
    
    private Hashtable objectTypeHash;
    
    @Override
    public Hashtable getObjectTypeHash () {
        // Type codes line up with the SnmpVar classes getVarbind returns: 2 for the SnmpInt
        // columns, 4 for the SnmpString columns and 64 for the SnmpIpAddress columns, including
        // FMCNTPIP.
        if ( objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("FMCINDEX"                , new Integer(2));
            objectTypeHash.put("FMCNAME"                 , new Integer(4));
            objectTypeHash.put("FMCLOCATION"             , new Integer(4));
            objectTypeHash.put("FMCID"                   , new Integer(2));
            objectTypeHash.put("FMCIPADDRESS"            , new Integer(64));
            objectTypeHash.put("FMCIPMASK"               , new Integer(64));
            objectTypeHash.put("FMCDEFAULTGATEWAY"       , new Integer(64));
        	objectTypeHash.put("FMCOPERATIONS"         , new Integer(2));
        	objectTypeHash.put("FMCERRORSTRING"        , new Integer(4));
        	objectTypeHash.put("FMCREBOOT"             , new Integer(2));
        	objectTypeHash.put("FMCFACTORYDEFAULT"     , new Integer(2));
        	objectTypeHash.put("FMCREFRESH"            , new Integer(2));
        	objectTypeHash.put("FMCVLANSTATEFLAG"      , new Integer(2));
        	objectTypeHash.put("FMCVLANUMBER"          , new Integer(2));
        	objectTypeHash.put("FMCNTPSETTING"         , new Integer(2));
        	objectTypeHash.put("FMCNTPIP"              , new Integer(64));
            objectTypeHash.put("FMCSTATUS"               , new Integer(2));
        }
        return objectTypeHash;
    }

    @Override
    public SnmpVar getVarbind(RenratorTableEntry entry,  int column, 
            			boolean noAccess, int index) throws AgentException, AgentSnmpException {
        
        // The cast requires the row to be an FmcNodeConfigEntry or a subclass; any other
        // RenratorTableEntry throws ClassCastException here.
        FmcNodeConfigEntry nodeEntry = (FmcNodeConfigEntry)entry;
        
        switch(column) {
	        case FMCINDEX:
	            // Only the index column honours noAccess; every other column is returned
	            // regardless of that flag.
	            if(noAccess) {
	                AgentUtil.throwNoAccess(index);
	            }
	            // getFmcIndex and getrowStatus return Integer objects that are unboxed here, while
	            // the other getters go straight into the SnmpVar constructors.
	            return new SnmpInt(nodeEntry.getFmcIndex().intValue());
	
	        case FMCNAME:
	            return new SnmpString(nodeEntry.getFmcBaseNodeDisplayName());
	        
	        case FMCLOCATION:
	            return new SnmpString(nodeEntry.getFmcBaseNodeLocation());
	        	        
	        case FMCID:
	        	return new SnmpInt(nodeEntry.getFmcBaseNodeId());
	        	
	        case FMCIPADDRESS:
	        	return new SnmpIpAddress(nodeEntry.getFmcBaseNodeIpAddr());
	        
	        case FMCIPMASK:
	        	return new SnmpIpAddress(nodeEntry.getFmcBaseNodeNetmask());
	        	
	        case FMCDEFAULTGATEWAY:
	        	return new SnmpIpAddress(nodeEntry.getFmcBaseNodeGwAddr());
	        	
	        case FMCOPERATIONS:
	        	return new SnmpInt(nodeEntry.getFmctOperations());
	        	
	        case FMCERRORSTRING:
	        	return new SnmpString(nodeEntry.getFmcBaseNodeErrorString());
	       
	        case FMCREBOOT:
	        	return new SnmpInt(nodeEntry.getRebootFMC());
	        	
	        case FMCFACTORYDEFAULT:
	        	return new SnmpInt(nodeEntry.getFactoryDefaultFMC());
	        	
	        case FMCREFRESH:
	        	return new SnmpInt(nodeEntry.getRefreshFMC());
	        
	        case FMCVLANSTATEFLAG:
	        	return new SnmpInt(nodeEntry.getFmcVlanStateFlag());
	        	
      		case FMCVLANUMBER:
	        	return new SnmpInt(nodeEntry.getFmcVlanNumber());
	        	
	        case FMCNTPSETTING:												
	  			return new SnmpInt(nodeEntry.getFmcNtpState());
	        
	        case FMCNTPIP:													
				return new SnmpIpAddress(nodeEntry.getFmcNtpIp());
	         
	        case FMCSTATUS:
	            return new SnmpInt(nodeEntry.getrowStatus().intValue());
	        
	        default:
	            // Columns 17 to 19, and any number above 20, end here.
	            AgentUtil.throwNoSuchInstance(index);
	    }
	    // Should never reach this statement
	    return null;
	}
	    
    @Override
    public void setVarbind(RenratorTableEntry entry, int column, 
            			  SnmpVar value, int index) throws AgentException, AgentSnmpException {

        // Same cast as in getVarbind, with the same requirement on the entry type.
        FmcNodeConfigEntry nodeEntry = (FmcNodeConfigEntry)entry;
	        
        switch ( column )
        {
	        case FMCINDEX:
	            // No break follows, so this relies on throwNotWritable throwing; if it returned,
	            // control would run into the FMCNAME type check and setter.
	            AgentUtil.throwNotWritable(index);
	        case FMCNAME:
	            // Each writable column takes the same two steps: reject a value of the wrong
	            // SnmpVar class, then unwrap it into the entry setter. The check comes first so a
	            // mismatched value never reaches the cast below it.
	            if(!(value instanceof SnmpString)) 
	                AgentUtil.throwWrongType(index);
	            nodeEntry.setFmcBaseNodeDisplayName((String)value.getVarObject());
	            break;	
            case FMCLOCATION:
	            if (!(value instanceof SnmpString))
	                AgentUtil.throwWrongType (index) ;
	            nodeEntry.setFmcBaseNodeLocation ((String) value.getVarObject ()) ;
	            break ;
            case FMCID:
	            if(!(value instanceof SnmpInt))
	                AgentUtil.throwWrongType(index);
	            nodeEntry.setFmcBaseNodeId (((SnmpInt) value).intValue ()) ;
	            break ;
	        case FMCIPADDRESS:
	            if (!(value instanceof SnmpIpAddress))
	                AgentUtil.throwWrongType (index) ;
	            nodeEntry.setFmcBaseNodeIpAddr((String)value.getVarObject());
	            break ;
            case FMCIPMASK:
	            if (!(value instanceof SnmpIpAddress))
	                AgentUtil.throwWrongType (index) ;
	            nodeEntry.setFmcBaseNodeNetmask((String)value.getVarObject());
	            break ;
            case FMCDEFAULTGATEWAY:
	            if (!(value instanceof SnmpIpAddress))
	                AgentUtil.throwWrongType (index) ;
	            nodeEntry.setFmcBaseNodeGwAddr((String)value.getVarObject());
	            break ;
        	case FMCOPERATIONS:
               	if(!(value instanceof SnmpInt))
                	AgentUtil.throwWrongType(index);
                	nodeEntry.setFmctOperations(((SnmpInt)value).intValue());
                	break;
			case FMCERRORSTRING:
				// Read-only like the index column; it also has no break and relies on the call
				// throwing, or control would continue into the FMCREBOOT branch.
				AgentUtil.throwNotWritable(index);
		    case FMCREBOOT:
	            if(!(value instanceof SnmpInt))
	                AgentUtil.throwWrongType(index);
	            nodeEntry.setRebootFMC(((SnmpInt)value).intValue());
	            break;
	        case FMCFACTORYDEFAULT:
	            if(!(value instanceof SnmpInt))
	                AgentUtil.throwWrongType(index);
	            nodeEntry.setFactoryDefaultFMC(((SnmpInt)value).intValue());
	            break;
	        case FMCREFRESH:
	            if(!(value instanceof SnmpInt))
	                AgentUtil.throwWrongType(index);
	            nodeEntry.setRefreshFMC(((SnmpInt)value).intValue());
	            break;
	     	case FMCVLANSTATEFLAG:
               	if(!(value instanceof SnmpInt))
                	AgentUtil.throwWrongType(index);
                nodeEntry.setFmcVlanStateFlag(((SnmpInt)value).intValue());
                break;
            case FMCVLANUMBER:
               	if(!(value instanceof SnmpInt))
                	AgentUtil.throwWrongType(index);
                nodeEntry.setFmcVlanNumber(((SnmpInt)value).intValue());
                break;
	          case FMCNTPSETTING:
	               	if(!(value instanceof SnmpInt))
	                	AgentUtil.throwWrongType(index);
	               	
	               	nodeEntry.setFmcNtpState(((SnmpInt)value).intValue());
	               	
	               	break;
	               	
	        case FMCNTPIP:
	               	if(!(value instanceof SnmpIpAddress))
	                	AgentUtil.throwWrongType(index);
	            	
	               	nodeEntry.setFmcNtpIp((String)value.getVarObject());
	               	
	               	break;
	        case FMCSTATUS:
	            if(!(value instanceof SnmpInt)) 
	                AgentUtil.throwWrongType(index);
	        
	            // When the entry is an FmcRedundancyConfigEntry, its setrowStatus override handles
	            // this value and discards any AgentException, so no error comes back from here.
	            nodeEntry.setrowStatus(((SnmpInt)value).intValue());
	            break;
        
	        default:
	            // Unknown columns, such as 17 to 19, are reported as a missing instance rather
	            // than as not writable.
	            AgentUtil.throwNoSuchInstance(index);
        }
}}
