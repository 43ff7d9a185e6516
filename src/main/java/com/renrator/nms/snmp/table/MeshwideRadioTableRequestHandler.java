/*
 * Serves the SNMP table whose rows describe mesh-wide radios, translating between column
 * sub-identifiers and the getters and setters of MeshwideRadioEntry. The model listener installed
 * by the constructor supplies the row objects. getVarbind reads one column of a row into an
 * SnmpVar, and setVarbind writes a column back after a type check. Column numbers are shared by
 * the constants, getSubidList, the two name tables and both switch statements, so adding a column
 * means updating every one of them.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class MeshwideRadioTableRequestHandler extends
	RenratorTableRequestHandler
{
    /**
     * Sub-identifiers of the table columns; the same numbers appear in getSubidList and as case
     * labels, and the entry status column sits at 20 rather than following on at 6.
     */
    public static final int MESHWIDERADIOINDEX      = 1;
    public static final int MESHWIDERADIOTYPEINDEX = 2;	
    public static final int MESHWIDERADIOTYPE       = 3;
    public static final int MESHWIDERADIOMODE       = 4;
    public static final int MESHWIDERADIOCHANNEL    = 5;
    public static final int MESHWIDERADIOENTRYSTATUS= 20;
    
    /**
     * Computed once when the class loads; the result of getTableOidRep for this suffix is shared
     * by the static getter and getOidRep.
     */
    private static int[] meshwideRadioTableOidRep = getTableOidRep (new int[] {1,3,7,1});

    RenratorSnmpAgent agentName = null;
    
    public static int[] getMeshwideRadioTableOidRep() {
    	return meshwideRadioTableOidRep;
    }
    public int[] getOidRep()
    {
        return getMeshwideRadioTableOidRep();
    }

    protected int[] getSubidList()
    {
        // Lists every column the handler answers for, in ascending order, and has to agree with
        // the case labels in getVarbind and setVarbind.
        return new int[] {
              1,2,3,4,5,20
        };
    }

    public MeshwideRadioTableRequestHandler(RenratorSnmpAgent agentName)
    {
        super();
        // The listener supplies the row objects; getVarbind and setVarbind cast every row to
        // MeshwideRadioEntry, so rows of another type would fail with ClassCastException.
        setRenratorTableListener( new MeshwideRadioTableModelListener());
        this.agentName = agentName;
    }
    private Hashtable objectHash;
    /**
     * Built lazily on the first call and reused afterwards; maps each column name to its
     * sub-identifier.
     */
    public Hashtable getObjectHash() {
    	if (objectHash == null)
    	{
    		objectHash = new Hashtable();
    		objectHash.put("MESHWIDERADIOINDEX", new Integer(MESHWIDERADIOINDEX));
    		objectHash.put("MESHWIDERADIOTYPEINDEX", new Integer(MESHWIDERADIOTYPEINDEX));
    		objectHash.put("MESHWIDERADIOTYPE", new Integer(MESHWIDERADIOTYPE));
    		objectHash.put("MESHWIDERADIOMODE", new Integer(MESHWIDERADIOMODE));
    		objectHash.put("MESHWIDERADIOCHANNEL", new Integer(MESHWIDERADIOCHANNEL));
    		objectHash.put("MESHWIDERADIOENTRYSTATUS",new Integer(MESHWIDERADIOENTRYSTATUS));
    	}
    	return objectHash;
    }
    
    private Hashtable objectTypeHash;
    /**
     * Maps each column name to a type code: the radio type column gets 4, paired with the
     * SnmpString that getVarbind returns for it, and the columns returned as SnmpInt get 2.
     */
    public Hashtable getObjectTypeHash() {
    	if (objectTypeHash == null)
    	{
    		objectTypeHash = new Hashtable();
    		objectTypeHash.put("MESHWIDERADIOINDEX", new Integer(2));
    		objectTypeHash.put("MESHWIDERADIOTYPEINDEX", new Integer(2));
			objectTypeHash.put("MESHWIDERADIOTYPE", new Integer(4));
			objectTypeHash.put("MESHWIDERADIOMODE", new Integer(2));
			objectTypeHash.put("MESHWIDERADIOCHANNEL", new Integer(2));
			objectTypeHash.put("MESHWIDERADIOENTRYSTATUS", new Integer(2));
    	}
    	return objectTypeHash;
    }
    
    public SnmpVar getVarbind(RenratorTableEntry o, int sub, boolean nosuchobject, int reqid)
			throws AgentException, AgentSnmpException {
		MeshwideRadioEntry entry = (MeshwideRadioEntry) o;	
		
		switch (sub)
		{
			case MESHWIDERADIOINDEX:
			{
				// When nosuchobject is set, the two index columns are refused with a no-access
				// error instead of returning a value.
				if(nosuchobject)
					AgentUtil.throwNoAccess(reqid);	
				
			}
			case MESHWIDERADIOTYPEINDEX:
			{
				if(nosuchobject)
					AgentUtil.throwNoAccess(reqid);	
				
			}
			
			case MESHWIDERADIOTYPE:
			{
				
				return new SnmpString(entry.getRadioType());
				
			}
			case MESHWIDERADIOMODE:
			{
				// Mode is served from the entry's primary radio protocol, and channel from its
				// primary channel number.
				return new SnmpInt(entry.getMeshPrimaryRadioProtocol());	
			}
			case MESHWIDERADIOCHANNEL:
			{
				return new SnmpInt(entry.getMeshPrimaryRadioChannelNum());
				
			}
			case MESHWIDERADIOENTRYSTATUS:
			{
				return new SnmpInt(entry.getMeshRadioEntryStatus());
			}
			// Sub-identifiers outside the column list end in a no-such-instance error; the null
			// return is reached only if that call returns normally.
			default:
			{
				AgentUtil.throwNoSuchInstance(reqid);
				return null;
			}
		}
	}

	public void setVarbind(RenratorTableEntry o, int sub, SnmpVar v, int reqid)
			throws AgentException, AgentSnmpException {

		MeshwideRadioEntry entry = (MeshwideRadioEntry) o;
		switch (sub) 
		{
			
			// The two index columns and the type column are read-only, and a set on any of them is
			// refused as not writable.
			case MESHWIDERADIOINDEX :
			{
				AgentUtil.throwNotWritable(reqid);	
			}
			case MESHWIDERADIOTYPEINDEX :
			{
				AgentUtil.throwNotWritable(reqid);	
			}
			case MESHWIDERADIOTYPE :
			{
				AgentUtil.throwNotWritable(reqid);	
			}
			case MESHWIDERADIOMODE :
			{
				// The instanceof check comes before the cast, so a non-integer value is rejected
				// as a wrong type rather than failing with ClassCastException.
				if (!(v instanceof SnmpInt))
	           	{
	                AgentUtil.throwWrongType(reqid);
	                
	            } 
				entry.setMeshPrimaryRadioProtocol(((SnmpInt) v).intValue());	
				
				break;
			}
			case MESHWIDERADIOCHANNEL :
			{
				if (!(v instanceof SnmpInt))
	           	{
	                AgentUtil.throwWrongType(reqid);
	             
	            } 
				
				entry.setMeshPrimaryRadioChannelNum(((SnmpInt) v).intValue());
				
				break;
			}
			case MESHWIDERADIOENTRYSTATUS: 
			{
				if (!(v instanceof SnmpInt))
	           	{
	                AgentUtil.throwWrongType(reqid);
	                
	            } 
	            // The status value is passed to the entry as a plain int, with no range check made
	            // here.
	            entry.setMeshRadioEntryStatus (((SnmpInt) v).intValue());
				
				break;
	          
			}
			// Unknown columns are rejected with a no-such-instance error.
			default:
			{
				AgentUtil.throwNoSuchInstance(reqid);
				
			}
			
	


		}

	}
	
	
	
}
