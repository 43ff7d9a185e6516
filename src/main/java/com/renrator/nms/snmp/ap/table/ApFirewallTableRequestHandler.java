/*
 * Answers SNMP get and set requests for a firewall table whose rows are ApFirewallEntry objects,
 * with ApFirewallTableModelListener set as the table listener in the constructor. The column
 * sub-ids from getSubidList select the case in getVarbind and setVarbind, and getObjectHash and
 * getObjectTypeHash map the same column names to sub-ids and type codes. Of the three columns,
 * only the entry status is ever written to the entry.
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

public class ApFirewallTableRequestHandler extends RenratorTableRequestHandler
{

  /**
   * Column sub-ids used as the switch keys below; the status column is 10, leaving a gap after 2.
   */
  public static final int APFIREWALLPROTOCOL = 1;
  public static final int APFIREWALLPORT = 2;
  public static final int APFIREWALLENTRYSTATUS = 10;
  

  /**
   * Full table OID, built once at class load by the inherited getTableOidRep from this table's
   * suffix and shared by every handler instance.
   */
  private static int[] apFirewallTableOidRep = getTableOidRep(new int[]{2,4,4,1});
  RenratorSnmpAgent agentName=null;

  public static int[] getApFirewallTableOidRep()
  {
    return apFirewallTableOidRep;
  }


  public int[] getOidRep()
  {
    return getApFirewallTableOidRep();
  }


  protected int[] getSubidList()
  {
    return new int[] {APFIREWALLPROTOCOL, APFIREWALLPORT, APFIREWALLENTRYSTATUS};
  }


  public ApFirewallTableRequestHandler(RenratorSnmpAgent agentname)
  {
	setRenratorTableListener(new ApFirewallTableModelListener());
	agentName=agentname;
  }

  private Hashtable objectHash;

  /**
   * Built on the first call; later calls return the same Hashtable.
   */
  public Hashtable getObjectHash()
  {
    if(objectHash == null)
    {
	    objectHash = new Hashtable();
	    objectHash.put("APFIREWALLPROTOCOL", new Integer(APFIREWALLPROTOCOL));
	    objectHash.put("APFIREWALLPORT", new Integer(APFIREWALLPORT));
	    objectHash.put("APFIREWALLENTRYSTATUS", new Integer(APFIREWALLENTRYSTATUS));
	}
    return objectHash;
  }


  private Hashtable objectTypeHash;

  /**
   * Every column gets type code 2, and getVarbind builds an SnmpInt for each one.
   */
  public Hashtable getObjectTypeHash()
  {
    if(objectTypeHash == null)
    {
	    objectTypeHash = new Hashtable();
	    objectTypeHash.put("APFIREWALLPROTOCOL", new Integer(2));
	    objectTypeHash.put("APFIREWALLPORT", new Integer(2));
	    objectTypeHash.put("APFIREWALLENTRYSTATUS", new Integer(2));
	}
    return objectTypeHash;
  }


  public SnmpVar getVarbind(RenratorTableEntry fireEntry, int id, boolean isGet, int varoffset)
     throws AgentException, AgentSnmpException
  {
	  // The cast assumes the listener supplied an ApFirewallEntry; any other entry type fails here
	  // with a ClassCastException.
	  ApFirewallEntry entry = (ApFirewallEntry) fireEntry;
      switch(id)
      {
	    case APFIREWALLPROTOCOL:

      // Protocol and port are read only when isGet is false; with isGet set, a no-access error is
      // raised for this varoffset before any value is built.
      if(isGet)
              AgentUtil.throwNoAccess(varoffset);
           return new SnmpInt(entry.getApFirewallProtocol());
	    case APFIREWALLPORT:

      if(isGet)
              AgentUtil.throwNoAccess(varoffset);
           return new SnmpInt(entry.getApFirewallPort());
	    case APFIREWALLENTRYSTATUS:

           // The entry status is returned whatever isGet is.
           return new SnmpInt(entry.getApFirewallEntryStatus());

       default:
       	// An unknown column reports no such instance for this varoffset; the null return is
       	// reached only if that call comes back.
       	AgentUtil.throwNoSuchInstance(varoffset);
       	return null;
     }
  }


  public void setVarbind(RenratorTableEntry fireEntry, int id, SnmpVar var, int varoffset)
      throws AgentException, AgentSnmpException
  {
	  ApFirewallEntry entry = (ApFirewallEntry) fireEntry;
      switch(id)
      {
		// Protocol and port are refused as not writable, leaving the entry unchanged.
		case APFIREWALLPROTOCOL:
 		      AgentUtil.throwNotWritable(varoffset);

	 		break;
	    case APFIREWALLPORT:
 		      AgentUtil.throwNotWritable(varoffset);

	 		break;
	    case APFIREWALLENTRYSTATUS:
            // A non-integer value is rejected with a wrong-type error; an integer is passed
            // unchanged to the entry's status setter, with no range check here.
            if(!(var instanceof SnmpInt))
            {
       	           	AgentUtil.throwWrongType(varoffset);
	 		}
        entry.setApFirewallEntryStatus(((SnmpInt)var).intValue());
        break;

        default:
       	AgentUtil.throwNoSuchInstance(varoffset);
        break;

      }
  }

}
