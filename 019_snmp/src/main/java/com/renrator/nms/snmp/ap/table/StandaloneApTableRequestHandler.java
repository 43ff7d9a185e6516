/*
 * Serves SNMP get and set requests for a table of standalone access points indexed by IP address,
 * with two columns: the AP's IP address (subid 1) and its node status (subid 10). The constructor
 * attaches a StandaloneApTableModelListener, which supplies row entries and index order.
 * getVarbind and setVarbind then cast each row to StandaloneApEntry to read or write its fields.
 * getObjectHash and getObjectTypeHash lazily build maps from column name to subid and from column
 * name to SNMP type.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class StandaloneApTableRequestHandler extends RenratorTableRequestHandler {
  public static final int STANDALONEAPIPADDRESS = 1;
  public static final int STANDALONEAPNODESTATUS = 10;

  /**
   * Base OID of the table, which getOidRep reports through the static getter.
   */
  private static final int[] standaloneApTableOidRep = {
    1, 3, 6, 1, 4, 1, 22835, 2, 1, 2, 1
  };

  public static int[] getStandaloneApTableOidRep() {
    return standaloneApTableOidRep;
  }

  public int[] getOidRep() {
    return getStandaloneApTableOidRep();
  }

  protected int[] getSubidList() {
    // The two column subids the table serves: 1 for the IP address and 10 for node status.
    int[] subidList = {STANDALONEAPIPADDRESS, STANDALONEAPNODESTATUS};
    return subidList;
  }

  public StandaloneApTableRequestHandler( RenratorSnmpAgent agent ) {
    super();
    setRenratorTableListener(new StandaloneApTableModelListener());
    agentName = agent;
  }

  RenratorSnmpAgent agentName = null;

  private Hashtable objectHash;
  private Hashtable objectTypeHash;

  public Hashtable getObjectHash() {
    // Built on the first call and reused afterwards; the keys are the constant names, so
    // "STANDALONEAPNODESTATUS" maps to 10.
    if (objectHash == null) {
      objectHash = new Hashtable();
      objectHash.put("STANDALONEAPIPADDRESS", new Integer(STANDALONEAPIPADDRESS));
      objectHash.put("STANDALONEAPNODESTATUS", new Integer(STANDALONEAPNODESTATUS));
    }
    return objectHash;
  }

  public Hashtable getObjectTypeHash() {
    if (objectTypeHash == null) {
      objectTypeHash = new Hashtable();
      // SNMP types: 64 = IpAddress, 2 = Integer
      objectTypeHash.put("STANDALONEAPIPADDRESS", new Integer(64));
      objectTypeHash.put("STANDALONEAPNODESTATUS", new Integer(2));
    }
    return objectTypeHash;
  }

  public SnmpVar getVarbind(RenratorTableEntry rowEntry, int columnNo, boolean exactReq, int reqId)
          throws AgentException, AgentSnmpException {

    StandaloneApEntry standaloneApTableEntry = (StandaloneApEntry) rowEntry;
    SnmpVar retVal = null;

    switch (columnNo) {
      case StandaloneApTableRequestHandler.STANDALONEAPIPADDRESS:
        // The IP address column answers only non-exact requests such as a get-next; an exact get
        // on it is refused with a no-access error for reqId.
        if (exactReq) AgentUtil.throwNoAccess(reqId);
        retVal = new SnmpIpAddress( standaloneApTableEntry.getStandaloneApIpAddress() );
        break;
      case StandaloneApTableRequestHandler.STANDALONEAPNODESTATUS:
        retVal = new SnmpInt( standaloneApTableEntry.getStandaloneApNodeStatus() );
        break;
      default:
        // Any other column number raises no-such-instance, and retVal is never set.
        AgentUtil.throwNoSuchInstance(reqId);
    }

    return retVal;
  }

  public void setVarbind(RenratorTableEntry rowEntry, int columnNo, SnmpVar var, int reqId)
          throws AgentException, AgentSnmpException {

    StandaloneApEntry standaloneApTableEntry = (StandaloneApEntry) rowEntry;

    switch (columnNo) {
      case StandaloneApTableRequestHandler.STANDALONEAPIPADDRESS:
        AgentUtil.throwNotWritable( reqId );
      case StandaloneApTableRequestHandler.STANDALONEAPNODESTATUS:
        // Only an SnmpInt value is accepted for node status, and its int value is written into the
        // row entry.
        if(!(var instanceof SnmpInt)) AgentUtil.throwWrongType(reqId);
        standaloneApTableEntry.setStandaloneApNodeStatus(((SnmpInt) var).intValue());
        break;
      default:
        AgentUtil.throwNoSuchInstance(reqId);
    }
  }
}
