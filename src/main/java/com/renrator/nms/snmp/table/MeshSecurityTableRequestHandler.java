/*
 * Serves the mesh security table to the SNMP agent by translating between column numbers and the
 * getters and setters of MeshSecurityEntry rows. The column constants are the shared key.
 * getSubidList lists them for the inherited table handling, getObjectHash and getObjectTypeHash
 * map their names to column numbers and value types, and getVarbind and setVarbind switch on them
 * to read or write one cell. Integer-typed columns travel as SnmpInt and string-typed ones as
 * SnmpString, and the type table records the same split. The constructor registers a
 * MeshSecurityTableModelListener, and the rows these methods receive come through it.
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

/**
 * This class represents the table
 * MeshSecurityTable
 *
 */

public class MeshSecurityTableRequestHandler
    extends RenratorTableRequestHandler {
  /**
   * Column numbers under the table's entry OID. Columns 1 to 14 are consecutive, but the status
   * column is 20, so a new column has to be added here, in getSubidList, in both hash tables and
   * in both switches.
   */
  public static final int MESHWEPFLAG = 1;
  public static final int MESHWEPKEY = 2;
  public static final int MESHAESFLAG = 3;
  public static final int MESHAESKEY = 4;
  public static final int MESHRWUSER = 5;
  public static final int MESHRWPASSWD = 6;
  public static final int MESHROUSER = 7;
  public static final int MESHROPASSWD = 8;
  public static final int MESHWIRELESSSECURITYFLAG = 9;
  public static final int MESHWIRELESSSECURITYKEY = 10;
  public static final int MESHENDTOENDSECURITYFLAG = 11;
  public static final int MESHENDTOENDSECURITYKEY = 12;
  public static final int MESHRWOLDPASSWD = 13;
  public static final int MESHROOLDPASSWD = 14;
  public static final int MESHSECURITYSTATUS = 20;
  /**
   * Built once at class load by passing the suffix {1, 5, 1, 1} to the inherited getTableOidRep.
   * Every handler instance and every caller of the getters receives this same array, not a copy.
   */
  private static int[] meshSecurityTableOidRep = getTableOidRep(new int[] {1, 5, 1, 1});
  /**
   * Use this method to get the OID list of the table.
   * @return int[]
   */
  public static int[] getMeshSecurityTableOidRep() {
    return meshSecurityTableOidRep;
  }

  /**
   * Instance hook for the base class; it returns the shared static OID array.
   */
  public int[] getOidRep() {
    return getMeshSecurityTableOidRep();
  }

  /**
   * Use this method to get the list of all columns in this table.
   * @return int[]
   */
  protected int[] getSubidList() {
    // A fresh array is built on each call, in the order 1 to 14 then 20, so a caller that changes
    // it does not affect later calls.
    return new int[] {
        MESHWEPFLAG, MESHWEPKEY, MESHAESFLAG, MESHAESKEY, MESHRWUSER,
        MESHRWPASSWD, MESHROUSER, MESHROPASSWD, MESHWIRELESSSECURITYFLAG,
        MESHWIRELESSSECURITYKEY, MESHENDTOENDSECURITYFLAG,
        MESHENDTOENDSECURITYKEY, MESHRWOLDPASSWD, MESHROOLDPASSWD,
        MESHSECURITYSTATUS};
  }

  RenratorSnmpAgent agentName = null;
  /**
   * Registers the row listener before storing the agent, so the listener is in place from
   * construction on.
   */
  public MeshSecurityTableRequestHandler(RenratorSnmpAgent agentName) {
    setRenratorTableListener(new MeshSecurityTableModelListener());
    this.agentName = agentName;
  }

  private Hashtable objectHash;

  /**
   * Built on the first call and returned as the same table afterwards. Keys are the constant names
   * as strings and values are the boxed column numbers, for example "MESHSECURITYSTATUS" maps to
   * 20.
   */
  public Hashtable getObjectHash() {
    if (objectHash == null) {
      objectHash = new Hashtable();
      objectHash.put("MESHWEPFLAG", new Integer(MESHWEPFLAG));
      objectHash.put("MESHWEPKEY", new Integer(MESHWEPKEY));
      objectHash.put("MESHAESFLAG", new Integer(MESHAESFLAG));
      objectHash.put("MESHAESKEY", new Integer(MESHAESKEY));
      objectHash.put("MESHRWUSER", new Integer(MESHRWUSER));
      objectHash.put("MESHRWPASSWD", new Integer(MESHRWPASSWD));
      objectHash.put("MESHROUSER", new Integer(MESHROUSER));
      objectHash.put("MESHROPASSWD", new Integer(MESHROPASSWD));
      objectHash.put(
          "MESHWIRELESSSECURITYFLAG", new Integer(MESHWIRELESSSECURITYFLAG));
      objectHash.put(
          "MESHWIRELESSSECURITYKEY", new Integer(MESHWIRELESSSECURITYKEY));
      objectHash.put(
          "MESHENDTOENDSECURITYFLAG", new Integer(MESHENDTOENDSECURITYFLAG));
      objectHash.put(
          "MESHENDTOENDSECURITYKEY", new Integer(MESHENDTOENDSECURITYKEY));
      objectHash.put("MESHRWOLDPASSWD", new Integer(MESHRWOLDPASSWD));
      objectHash.put("MESHROOLDPASSWD", new Integer(MESHROOLDPASSWD));
      objectHash.put("MESHSECURITYSTATUS", new Integer(MESHSECURITYSTATUS));
    }
    return objectHash;
  }

  private Hashtable objectTypeHash;

  /**
   * Uses the same lazy pattern and the same 15 names as getObjectHash. The value 2 marks the
   * columns that getVarbind returns as SnmpInt, and 4 marks those it returns as SnmpString; these
   * match the ASN.1 tags for INTEGER and OCTET STRING.
   */
  public Hashtable getObjectTypeHash() {
    if (objectTypeHash == null) {
      objectTypeHash = new Hashtable();
      objectTypeHash.put("MESHWEPFLAG", new Integer(2));
      objectTypeHash.put("MESHWEPKEY", new Integer(4));
      objectTypeHash.put("MESHAESFLAG", new Integer(2));
      objectTypeHash.put("MESHAESKEY", new Integer(4));
      objectTypeHash.put("MESHRWUSER", new Integer(4));
      objectTypeHash.put("MESHRWPASSWD", new Integer(4));
      objectTypeHash.put("MESHROUSER", new Integer(4));
      objectTypeHash.put("MESHROPASSWD", new Integer(4));
      objectTypeHash.put("MESHWIRELESSSECURITYFLAG", new Integer(2));
      objectTypeHash.put("MESHWIRELESSSECURITYKEY", new Integer(4));
      objectTypeHash.put("MESHENDTOENDSECURITYFLAG", new Integer(2));
      objectTypeHash.put("MESHENDTOENDSECURITYKEY", new Integer(4));
      objectTypeHash.put("MESHRWOLDPASSWD", new Integer(4));
      objectTypeHash.put("MESHROOLDPASSWD", new Integer(4));
      objectTypeHash.put("MESHSECURITYSTATUS", new Integer(2));
    }
    return objectTypeHash;
  }

  public SnmpVar getVarbind(
      RenratorTableEntry entry, int subid, boolean next, int index)
      throws AgentException, AgentSnmpException {
    // The row must be a MeshSecurityEntry. Any other RenratorTableEntry subtype fails here with
    // ClassCastException before any column is read.
    MeshSecurityEntry Entry = (MeshSecurityEntry) entry;
    SnmpVar val;
    // Flag and status columns wrap int getters in SnmpInt; key, user and password columns wrap
    // String getters in SnmpString.
    switch (subid) {
      case MESHWEPFLAG:
        val = new SnmpInt(Entry.getMeshWepFlag());
        break;

      case MESHWEPKEY:
        val = new SnmpString(Entry.getMeshWepKey());
        break;

      case MESHAESFLAG:
        val = new SnmpInt(Entry.getMeshAesFlag());
        break;

      case MESHAESKEY:
        val = new SnmpString(Entry.getMeshAesKey());
        break;

      case MESHRWUSER:
        val = new SnmpString(Entry.getMeshRwUser());
        break;

      case MESHRWPASSWD:
        val = new SnmpString(Entry.getMeshRwPasswd());
        break;

      case MESHROUSER:
        val = new SnmpString(Entry.getMeshRoUser());
        break;

      case MESHROPASSWD:
        val = new SnmpString(Entry.getMeshRoPasswd());
        break;

      case MESHWIRELESSSECURITYFLAG:
        val = new SnmpInt(Entry.getMeshWirelessSecurityFlag());
        break;

      case MESHWIRELESSSECURITYKEY:
        val = new SnmpString(Entry.getMeshWirelessSecurityKey());
        break;

      case MESHENDTOENDSECURITYFLAG:
        val = new SnmpInt(Entry.getMeshEndToEndSecurityFlag());
        break;

      case MESHENDTOENDSECURITYKEY:
        val = new SnmpString(Entry.getMeshEndToEndSecurityKey());
        break;

      case MESHRWOLDPASSWD:
        val = new SnmpString(Entry.getMeshRwOldPasswd());
        break;

      case MESHROOLDPASSWD:
        val = new SnmpString(Entry.getMeshRoOldPasswd());
        break;

      case MESHSECURITYSTATUS:
        val = new SnmpInt(Entry.getMeshSecurityStatus());
        break;

      default:
        // A column number outside the list goes to AgentUtil.throwNoSuchInstance for the given
        // index. The null assignment exists only for Java's definite-assignment rule, because the
        // compiler cannot see that the call throws.
        AgentUtil.throwNoSuchInstance(index);
        val = null;
    }
    return val;
  }

  public void setVarbind(
      RenratorTableEntry entry, int subid, SnmpVar var, int index)
      throws AgentException, AgentSnmpException {
    // Each case checks the incoming value's class before casting and relies on
    // AgentUtil.throwWrongType to leave the method. If that call returned, the cast on the
    // following line would throw ClassCastException instead.
    MeshSecurityEntry Entry = (MeshSecurityEntry) entry;
    switch (subid) {
      case MESHWEPFLAG:
        if (!(var instanceof SnmpInt)) {
          AgentUtil.throwWrongType(index);
        }
        Entry.setMeshWepFlag(((SnmpInt) var).intValue());
        break;

      case MESHWEPKEY:
        if (!(var instanceof SnmpString)) {
          AgentUtil.throwWrongType(index);
        }
        // String columns take the String from getVarObject and pass it to the entry as is; this
        // handler makes no length or content check.
        Entry.setMeshWepKey( (String) var.getVarObject());
        break;

      case MESHAESFLAG:
        if (!(var instanceof SnmpInt)) {
          AgentUtil.throwWrongType(index);
        }
        Entry.setMeshAesFlag(((SnmpInt) var).intValue());
        break;

      case MESHAESKEY:
        if (!(var instanceof SnmpString)) {
          AgentUtil.throwWrongType(index);
        }
        Entry.setMeshAesKey( (String) var.getVarObject());
        break;

      case MESHRWUSER:
        if (!(var instanceof SnmpString)) {
          AgentUtil.throwWrongType(index);
        }
        Entry.setMeshRwUser( (String) var.getVarObject());
        break;

      case MESHRWPASSWD:
        if (!(var instanceof SnmpString)) {
          AgentUtil.throwWrongType(index);
        }
        Entry.setMeshRwPasswd( (String) var.getVarObject());
        break;

      case MESHROUSER:
        if (!(var instanceof SnmpString)) {
          AgentUtil.throwWrongType(index);
        }
        Entry.setMeshRoUser( (String) var.getVarObject());
        break;

      case MESHROPASSWD:
        if (!(var instanceof SnmpString)) {
          AgentUtil.throwWrongType(index);
        }
        Entry.setMeshRoPasswd( (String) var.getVarObject());
        break;

      case MESHWIRELESSSECURITYFLAG:
        if (!(var instanceof SnmpInt)) {
          AgentUtil.throwWrongType(index);
        }
        Entry.setMeshWirelessSecurityFlag( ( (SnmpInt) var).intValue());
        break;

      case MESHWIRELESSSECURITYKEY:
        if (!(var instanceof SnmpString)) {
          AgentUtil.throwWrongType(index);
        }
        Entry.setMeshWirelessSecurityKey( (String) var.getVarObject());
        break;

      case MESHENDTOENDSECURITYFLAG:
        if (!(var instanceof SnmpInt)) {
          AgentUtil.throwWrongType(index);
        }
        Entry.setMeshEndToEndSecurityFlag( ( (SnmpInt) var).intValue());
        break;

      case MESHENDTOENDSECURITYKEY:
        if (!(var instanceof SnmpString)) {
          AgentUtil.throwWrongType(index);
        }
        Entry.setMeshEndToEndSecurityKey( (String) var.getVarObject());
        break;

      case MESHRWOLDPASSWD:
        if (!(var instanceof SnmpString)) {
          AgentUtil.throwWrongType(index);
        }
        Entry.setMeshRwOldPasswd( (String) var.getVarObject());
        break;

      case MESHROOLDPASSWD:
        if (!(var instanceof SnmpString)) {
          AgentUtil.throwWrongType(index);
        }
        Entry.setMeshRoOldPasswd( (String) var.getVarObject());
        break;

      // The status column is written through the same path as the other int columns, with no range
      // check in this handler.
      case MESHSECURITYSTATUS:
        if (!(var instanceof SnmpInt)) {
          AgentUtil.throwWrongType(index);
        }
        Entry.setMeshSecurityStatus( ( (SnmpInt) var).intValue());
        break;

      default:
        // Column numbers outside the list are rejected through AgentUtil.throwNoSuchInstance, and
        // nothing is written to the entry.
        AgentUtil.throwNoSuchInstance(index);
    }
  }
}
