/*
 * Answers SNMP get and set requests for the VAP ACL table. Its two columns are the ACL MAC address
 * (subid 1, octet string) and the ACL status (subid 10, integer). It installs a
 * VapAclTableModelListener for row lookup and casts each row to VapAclEntry, so reads come from
 * getVapAclMac and getVapAclStatus and writes go to setVapAclStatus. The maps from name to subid
 * and from name to type are built on first request.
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

public class VapAclTableRequestHandler extends RenratorTableRequestHandler {
  public static final int VAPACLMAC = 1;
  public static final int VAPACLSTATUS = 10;

  /**
   * Base OID of the table, which getOidRep reports.
   */
  private static final int[] vapAclTableOidRep = {
    1, 3, 6, 1, 4, 1, 22835, 2, 4, 3, 1
  };

  public static int[] getVapAclTableOidRep() {
    return vapAclTableOidRep;
  }

  public int[] getOidRep() {
    return getVapAclTableOidRep();
  }

  protected int[] getSubidList() {
    int[] subidList = {VAPACLMAC, VAPACLSTATUS};
    return subidList;
  }

  public VapAclTableRequestHandler( RenratorSnmpAgent agent )
  {
    super();
    // Row entries and index order for requests on this table come from this listener.
    setRenratorTableListener( new VapAclTableModelListener() );
    agentName = agent;
  }

  RenratorSnmpAgent agentName = null;

  private Hashtable objectHash;
  private Hashtable objectTypeHash;

  public Hashtable getObjectHash()
  {
    if( objectHash == null )
    {
      objectHash = new Hashtable();
      objectHash.put("VAPACLMAC", new Integer(VAPACLMAC));
      objectHash.put("VAPACLSTATUS", new Integer(VAPACLSTATUS));
    }
    return objectHash;
  }

  public Hashtable getObjectTypeHash()
  {
    if( objectTypeHash == null )
    {
      objectTypeHash = new Hashtable();
      // SNMP types: 4 = OCTET STRING, 2 = Integer
      objectTypeHash.put("VAPACLMAC", new Integer(4));
      objectTypeHash.put("VAPACLSTATUS", new Integer(2));
    }
    return objectTypeHash;
  }

  public SnmpVar getVarbind(RenratorTableEntry rowEntry, int columnNo, boolean exactReq, int reqId)
          throws AgentException, AgentSnmpException {

    VapAclEntry vapAclTableEntry = (VapAclEntry) rowEntry;
    SnmpVar retVal = null;

    switch (columnNo) {
      case VapAclTableRequestHandler.VAPACLMAC:
        // On exact requests the MAC column is refused with no-access. On non-exact ones it is
        // returned as a string formed from the row's long MAC.
        if (exactReq) AgentUtil.throwNoAccess(reqId);
        retVal = new SnmpString(vapAclTableEntry.getVapAclMac());
        break;
      case VapAclTableRequestHandler.VAPACLSTATUS:
        // The status is computed on each read from the VAP group status and the row's AclConfig,
        // and the call may throw AgentException.
        retVal = new SnmpInt(vapAclTableEntry.getVapAclStatus());
        break;
      default:
        AgentUtil.throwNoSuchInstance(reqId);
    }

    return retVal;
  }

  public void setVarbind(RenratorTableEntry rowEntry, int columnNo, SnmpVar var, int reqId)
          throws AgentException, AgentSnmpException {

    VapAclEntry vapAclTableEntry = (VapAclEntry) rowEntry;

    switch (columnNo) {
      case VapAclTableRequestHandler.VAPACLMAC:
        AgentUtil.throwNotWritable( reqId );
      case VapAclTableRequestHandler.VAPACLSTATUS:
        // A status write needs an SnmpInt. Its int is boxed to an Integer, and setVapAclStatus
        // applies or rejects it.
        if(!(var instanceof SnmpInt)) AgentUtil.throwWrongType(reqId);
        vapAclTableEntry.setVapAclStatus(((SnmpInt) var).intValue());
        break;
      default:
        // Any other column number raises no-such-instance.
        AgentUtil.throwNoSuchInstance(reqId);
    }
  }
}
