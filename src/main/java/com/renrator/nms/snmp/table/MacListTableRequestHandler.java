package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class MacListTableRequestHandler extends RenratorTableRequestHandler
{
  public static final int MACFILTERMACADDRESS = 1;
  public static final int MACFILTERENTRYSTATUS = 10;
  /**
   * Static and built at class load, so all instances share it; getOidRep hands back this array
   * itself.
   */
  private static int[] macListTableOidRep = getTableOidRep(new int[]{1, 1, 5, 1});
  
  RenratorSnmpAgent agentName = null; 

  /*
   *  This function returns the oid representation of the table
   */
  public static int[] getMacListTableOidRep()
  {
    return  macListTableOidRep;
  }

  /*
   *  This function returns the oid representation of the table
   */
  public int[] getOidRep()
  {
    return getMacListTableOidRep();
  }

  /*
   *  This function returns the column subids of the table.
   */
  protected int[] getSubidList()
  {
    return new int[] {MACFILTERMACADDRESS,MACFILTERENTRYSTATUS};
  }

  public MacListTableRequestHandler(RenratorSnmpAgent agentName)
  {

    RenratorTableModelListener listener = new MacListTableModelListener();
    setRenratorTableListener(listener);
    this.agentName = agentName;
  }

  private Hashtable objectHash;

  /**
   * Built on the first call; its keys match the constant names, so a lookup by name resolves to
   * the column number.
   */
  public Hashtable getObjectHash()
  {
    if (objectHash == null)
    {
      objectHash = new Hashtable();
      objectHash.put("MACFILTERMACADDRESS", new Integer(MACFILTERMACADDRESS));
      objectHash.put("MACFILTERENTRYSTATUS", new Integer(MACFILTERENTRYSTATUS));
    }
    return objectHash;
  }

  private Hashtable objectTypeHash;

  /**
   * Keyed by the same names as getObjectHash, so both maps must be changed together when a column
   * is added.
   */
  public Hashtable getObjectTypeHash()
  {
    if (objectTypeHash == null)
    {
      objectTypeHash = new Hashtable();
      objectTypeHash.put("MACFILTERMACADDRESS", new Integer(4));
      objectTypeHash.put("MACFILTERENTRYSTATUS", new Integer(com.adventnet.snmp.snmp2.SnmpAPI.INTEGER));
    }
    return objectTypeHash;
  }

  /**
   * Only the status column returns a value. The address column is handled by
   * AgentUtil.throwNoAccess, and unlisted columns by AgentUtil.throwNoSuchInstance.
   */
  public SnmpVar getVarbind(RenratorTableEntry tableEntry, int column, boolean readPermission, int index) throws AgentException,AgentSnmpException
  {
    MacListEntry entry = (MacListEntry) tableEntry;
    switch (column) {
      case MACFILTERMACADDRESS:
        AgentUtil.throwNoAccess(index);

      case MACFILTERENTRYSTATUS:
        return new SnmpInt(entry.getMacFilterEntryStatus());
    }

    AgentUtil.throwNoSuchInstance(index);
    return null;
  }


  /**
   * Only the status column is stored: the value must be an SnmpInt, checked before the cast, and
   * its int value goes straight to MacListEntry.setMacFilterEntryStatus. The address column is
   * routed to AgentUtil.throwNotWritable.
   */
  public void setVarbind(RenratorTableEntry tableEntry, int column, SnmpVar objectToSet, int index) throws AgentException,AgentSnmpException
  {
    MacListEntry entry = (MacListEntry) tableEntry;
    switch (column) {
      case MACFILTERMACADDRESS:
        AgentUtil.throwNotWritable(index);

      case MACFILTERENTRYSTATUS:
        if (!(objectToSet instanceof SnmpInt)) {
          AgentUtil.throwWrongType(index);

        }
        entry.setMacFilterEntryStatus(((SnmpInt) objectToSet).intValue());
        break;
      // Columns not listed go to AgentUtil.throwNoSuchInstance.
      default:
        AgentUtil.throwNoSuchInstance(index);
    }
  }
}
