/*
 * Serves SNMP get and set for the link-elimination table: each column number names a field of a
 * LinkEliminationEntry, and getVarbind and setVarbind route each column to that entry's getter or
 * setter. The constructor installs a LinkEliminationTableModelListener, which supplies row indexes
 * and entries and reads its first and status column numbers from the constants here. The table OID
 * is computed once at class load by getTableOidRep from the suffix 1.6.5.1. objectHash and
 * objectTypeHash map column names to their numbers and SNMP types and are built on first request.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class LinkEliminationTableRequestHandler extends RenratorTableRequestHandler
{
  /**
   * Column sub-identifiers; getSubidList lists them in ascending order 1, 2, 3, 10, with no
   * columns between 3 and 10.
   */
  public static final int LINKELIMINATIONNODEINDEX = 1;
  public static final int REMOTERADIOINDEX = 2;
  public static final int LOCALRADIOINDEX = 3;
  public static final int LINKELIMINATIONENTRYSTATUS = 10;
  /**
   * Computed once when the class loads and shared by every instance; getOidRep returns this same
   * array.
   */
  private static int[] linkEliminationTableOidRep = getTableOidRep(new int[]{1, 6, 5, 1});
  
  RenratorSnmpAgent agentName = null; 

  /*
   *  This function returns the oid representation of the table
   */
  public static int[] getLinkEliminationTableOidRep()
  {
    return  linkEliminationTableOidRep;
  }

  /*
   *  This function returns the oid representation of the table
   */
  public int[] getOidRep()
  {
    return getLinkEliminationTableOidRep();
  }

  /*
   *  This function returns the column subids of the table.
   */
  protected int[] getSubidList()
  {
    return new int[] {LINKELIMINATIONNODEINDEX,REMOTERADIOINDEX,LOCALRADIOINDEX,LINKELIMINATIONENTRYSTATUS};
  }

  public LinkEliminationTableRequestHandler(RenratorSnmpAgent agentName)
  {

    RenratorTableModelListener listener = new LinkEliminationTableModelListener();
    setRenratorTableListener(listener);
    this.agentName = agentName;
  }

  private Hashtable objectHash;

  /**
   * Builds the name-to-column map on the first call and returns the same instance afterwards.
   */
  public Hashtable getObjectHash()
  {
    if (objectHash == null)
    {
      objectHash = new Hashtable();
      objectHash.put("LINKELIMINATIONNODEINDEX", new Integer(LINKELIMINATIONNODEINDEX));
      objectHash.put("REMOTERADIOINDEX", new Integer(REMOTERADIOINDEX));
      objectHash.put("LOCALRADIOINDEX", new Integer(LOCALRADIOINDEX));
      objectHash.put("LINKELIMINATIONENTRYSTATUS", new Integer(LINKELIMINATIONENTRYSTATUS));
    }
    return objectHash;
  }

  private Hashtable objectTypeHash;

  /**
   * Follows the same lazy pattern, mapping every column name to SnmpAPI.INTEGER, since all four
   * columns hold integers.
   */
  public Hashtable getObjectTypeHash()
  {
    if (objectTypeHash == null)
    {
      objectTypeHash = new Hashtable();
      objectTypeHash.put("LINKELIMINATIONNODEINDEX", new Integer(SnmpAPI.INTEGER));
      objectTypeHash.put("REMOTERADIOINDEX", new Integer(SnmpAPI.INTEGER));
      objectTypeHash.put("LOCALRADIOINDEX", new Integer(SnmpAPI.INTEGER));
      objectTypeHash.put("LINKELIMINATIONENTRYSTATUS", new Integer(SnmpAPI.INTEGER));
    }
    return objectTypeHash;
  }

  /**
   * Casts tableEntry to LinkEliminationEntry, so the listener must supply entries of that type. A
   * column outside the four known ones falls through to AgentUtil.throwNoSuchInstance.
   */
  public SnmpVar getVarbind(RenratorTableEntry tableEntry, int column, boolean readPermission, int index) throws AgentException,AgentSnmpException
  {
    LinkEliminationEntry entry = (LinkEliminationEntry) tableEntry;
    switch (column) {
      case LINKELIMINATIONNODEINDEX:
        if ( readPermission ) {
          AgentUtil.throwNoAccess(index);

        }
        // Values are wrapped as SnmpInt straight from the entry's getters, with no range checking
        // here.
        return new SnmpInt(entry.getLinkEliminationNodeIndex());

      case REMOTERADIOINDEX:
        return new SnmpInt(entry.getRemoteRadioIndex());

      case LOCALRADIOINDEX:
        return new SnmpInt(entry.getLocalRadioIndex());

      case LINKELIMINATIONENTRYSTATUS:
        return new SnmpInt(entry.getLinkEliminationEntryStatus());
    }

    AgentUtil.throwNoSuchInstance(index);
    return null;
  }


  /**
   * Each writable column requires an SnmpInt, and any other SnmpVar goes to
   * AgentUtil.throwWrongType before the cast. The int value passes to the entry's setter
   * unchanged; no range check is done here.
   */
  public void setVarbind(RenratorTableEntry tableEntry, int column, SnmpVar objectToSet, int index) throws AgentException,AgentSnmpException
  {
    LinkEliminationEntry entry = (LinkEliminationEntry) tableEntry;
    switch (column) {
      case LINKELIMINATIONNODEINDEX:
        AgentUtil.throwNotWritable(index);
      case LOCALRADIOINDEX:
        if (!(objectToSet instanceof SnmpInt)) {
          AgentUtil.throwWrongType(index);

        }
        entry.setLocalRadioIndex(((SnmpInt) objectToSet).intValue());
        break;


      case REMOTERADIOINDEX:
        if (!(objectToSet instanceof SnmpInt)) {
          AgentUtil.throwWrongType(index);

        }
        entry.setRemoteRadioIndex(((SnmpInt) objectToSet).intValue());
        break;


      case LINKELIMINATIONENTRYSTATUS:
        if (!(objectToSet instanceof SnmpInt)) {
          AgentUtil.throwWrongType(index);

        }
        entry.setLinkEliminationEntryStatus(((SnmpInt) objectToSet).intValue());
        break;

      // Columns not listed above go to AgentUtil.throwNoSuchInstance.
      default:
        AgentUtil.throwNoSuchInstance(index);
    }
  }
}
