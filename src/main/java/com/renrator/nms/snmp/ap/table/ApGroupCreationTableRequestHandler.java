/*
 * Answers SNMP get and set requests for the AP group creation table, whose two columns are a name
 * and a status, on ApGroupCreationEntry rows located by ApGroupCreationTableModelListener. A read
 * of either column returns the entry's computed row status rather than a stored value, and only
 * the status column passes a written value on, where the entry uses it to drive the group
 * configuration.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class ApGroupCreationTableRequestHandler extends RenratorTableRequestHandler
{

  /**
   * Column sub-ids; APGROUPCREATIONNAME also serves the listener as the first column and as the
   * position of the name in the instance.
   */
  public static final int APGROUPCREATIONNAME = 1;
  public static final int APGROUPCREATIONSTATUS = 10;
  

  private static int[] apGroupCreationTableOidRep = getTableOidRep(new int[]{2,1,9,1});
  RenratorSnmpAgent agentName=null;

  public static int[] getApGroupCreationTableOidRep()
  {
    return apGroupCreationTableOidRep;
  }


  public int[] getOidRep()
  {
    return getApGroupCreationTableOidRep();
  }


  protected int[] getSubidList()
  {
    return new int[] {APGROUPCREATIONNAME, APGROUPCREATIONSTATUS};
  }


  public ApGroupCreationTableRequestHandler(RenratorSnmpAgent agentname)
  {
    setRenratorTableListener(new ApGroupCreationTableModelListener());
	agentName=agentname;
  }

  private Hashtable objectHash;

  public Hashtable getObjectHash()
  {
  	if(objectHash == null)
    {
	    objectHash = new Hashtable();
	    objectHash.put("APGROUPCREATIONNAME", new Integer(APGROUPCREATIONNAME));
	    objectHash.put("APGROUPCREATIONSTATUS", new Integer(APGROUPCREATIONSTATUS));
	}
    return objectHash;
  }


  private Hashtable objectTypeHash;

  public Hashtable getObjectTypeHash()
  {
  	if(objectTypeHash == null)
    {
	    objectTypeHash = new Hashtable();
	    objectTypeHash.put("APGROUPNAME", new Integer(4));
	    objectTypeHash.put("APGROUPCREATIONSTATUS", new Integer(2));
	}
    return objectTypeHash;
  }


  public SnmpVar getVarbind(RenratorTableEntry fireEntry, int id, boolean isRead, int varoffset)
      throws AgentException, AgentSnmpException
  {
    ApGroupCreationEntry entry = (ApGroupCreationEntry) fireEntry;
    switch(id)
    {
		case APGROUPCREATIONNAME:
   	      // The name column refuses access when isRead is set; otherwise it breaks out and, like
   	      // the status column, returns the row status below.
   	      if(isRead)
	        AgentUtil.throwNoAccess(varoffset);
          break;
 		case APGROUPCREATIONSTATUS:
	  	      // NOTE: We do not store this value anywhere, this calls fetches 
	  	      // informations from the system as is and gives
	  	      // status from that level.
	  	      break;
	  	      
		default:
         	AgentUtil.throwNoSuchInstance(varoffset);
          	return null;	
 	}
 	// getrowStatus returns 6 or 7 from the base entry unchanged, otherwise the computed creation
 	// status, or 2 when computing it throws.
 	return new SnmpInt(entry.getrowStatus());
  }
  public void setVarbind(RenratorTableEntry fireEntry, int id, SnmpVar var, int varoffset)
      throws AgentException, AgentSnmpException
  {
    ApGroupCreationEntry entry = (ApGroupCreationEntry) fireEntry;
    switch(id)
    {
		case APGROUPCREATIONNAME:
   	      AgentUtil.throwNotWritable(varoffset);
   	      break;
		case APGROUPCREATIONSTATUS:
   	      // A non-integer value raises a not-writable error; an integer is boxed and handed to the
   	      // entry, where 3 caches the group, 1 applies it and clears the cache, 6 applies
   	      // operation 6, and other values throw.
   	      if(!(var instanceof SnmpInt))
   	        AgentUtil.throwNotWritable(varoffset);
		  entry.setApGroupCreationStatus(((SnmpInt)var).intValue());
		  break;
		default:
		  AgentUtil.throwNoSuchInstance(varoffset);
		  break;
    }
  }
}
