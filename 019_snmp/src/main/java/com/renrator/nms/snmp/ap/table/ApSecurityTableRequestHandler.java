/*
 * Serves one SNMP table of access-point security settings: reads turn a field of an
 * ApSecurityEntry into a typed SNMP value, and writes check the incoming value's type before
 * storing it on the entry. The class owns the column numbers and the table's base OID, and its
 * constructor attaches an ApSecurityTableModelListener. getVarbind and setVarbind both cast every
 * entry they receive to ApSecurityEntry. The name-to-column and name-to-syntax maps are built
 * lazily on their first request and reused afterwards.
 */
package com.renrator.nms.snmp.ap.table;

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

public class ApSecurityTableRequestHandler extends RenratorTableRequestHandler {
    public static final int APSECURITYFIREWALLENABLE = 1;
    public static final int APSECURITYVPNENABLE = 2;
    public static final int APSECURITYVPNREMOTEIP = 3;
    public static final int APSECURITYVPNPASSPHRASE = 4;
    /**
     * Status uses sub-id 10 rather than 5, so the column numbers are not contiguous; getSubidList
     * lists only the five defined here.
     */
    public static final int APSECURITYSTATUS = 10;
    /**
     * One array is shared by every instance, and getOidRep returns this same array rather than a
     * copy, so callers must not modify it.
     */
    private static final int[] apSecurityTableOidRep = new int[] { 1, 3, 6, 1, 4, 1, 22835, 2, 4, 2, 1 };
    RenratorSnmpAgent agentName = null;

    public static int[] getApSecurityTableOidRep() {
        return apSecurityTableOidRep;
    }

    public int[] getOidRep() {
        return getApSecurityTableOidRep();
    }

    private Hashtable objectHash;
    private Hashtable objectTypeHash;


    /**
     * A new array is built on each call, listing the five column sub-ids in ascending order; it
     * must match the case labels in getVarbind and setVarbind.
     */
    protected int[] getSubidList() {
          return new int[] { APSECURITYFIREWALLENABLE,APSECURITYVPNENABLE,APSECURITYVPNREMOTEIP,APSECURITYVPNPASSPHRASE,APSECURITYSTATUS };
    }

    public  ApSecurityTableRequestHandler(RenratorSnmpAgent agentName) {
        setRenratorTableListener(new ApSecurityTableModelListener());
        this.agentName = agentName;
    }

    /**
     * Built on the first call and returned unchanged afterwards; keys are the constant names and
     * values their column numbers, e.g. APSECURITYSTATUS maps to 10.
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();

            objectHash.put("APSECURITYFIREWALLENABLE", new Integer(APSECURITYFIREWALLENABLE));
            objectHash.put("APSECURITYVPNENABLE", new Integer(APSECURITYVPNENABLE));
            objectHash.put("APSECURITYVPNREMOTEIP", new Integer(APSECURITYVPNREMOTEIP));
            objectHash.put("APSECURITYVPNPASSPHRASE", new Integer(APSECURITYVPNPASSPHRASE));
            objectHash.put("APSECURITYSTATUS", new Integer(APSECURITYSTATUS));

        }
        return objectHash;
    }

    /**
     * Follows the same lazy pattern and uses the same keys as getObjectHash, so a column added
     * there needs a matching syntax entry here.
     */
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();

            // SNMP syntax codes: 2 = INTEGER, 64 = IpAddress, 4 = OCTET STRING
            objectTypeHash.put("APSECURITYFIREWALLENABLE", new Integer(2));
            objectTypeHash.put("APSECURITYVPNENABLE", new Integer(2));
            objectTypeHash.put("APSECURITYVPNREMOTEIP", new Integer(64));
            objectTypeHash.put("APSECURITYVPNPASSPHRASE", new Integer(4));
            objectTypeHash.put("APSECURITYSTATUS", new Integer(2));

        }
        return objectTypeHash;
    }
     /**
      * The cast means this handler must only receive ApSecurityEntry rows; any other entry class
      * raises ClassCastException. Each column's getter result is wrapped in the SNMP type that
      * getObjectTypeHash gives for it, e.g. the remote IP column becomes SnmpIpAddress.
      */
     public SnmpVar getVarbind(RenratorTableEntry entry, int column, boolean respFlg, int index) throws AgentException, AgentSnmpException {
         ApSecurityEntry ap = (ApSecurityEntry) entry;

         switch(column) {

             case APSECURITYFIREWALLENABLE :

                 return new SnmpInt(ap.getApSecurityFirewallEnable());
             case APSECURITYVPNENABLE :

                 return new SnmpInt(ap.getApSecurityVpnEnable());
             case APSECURITYVPNREMOTEIP :

                 return new SnmpIpAddress(ap.getApSecurityVpnRemoteIp());
             case APSECURITYVPNPASSPHRASE :

                 return new SnmpString(ap.getApSecurityVpnPassphrase());
             case APSECURITYSTATUS :

                 return new SnmpInt(ap.getApSecurityStatus());

             default :

                 // An unknown column is reported as noSuchInstance for this index instead of
                 // producing a value; the null return below is reached only if this call returns.
                 AgentUtil.throwNoSuchInstance(index);
         }

         return null;
     }

     /**
      * Each case checks the value's type before casting it: integer columns need SnmpInt, the
      * remote IP needs SnmpIpAddress and the passphrase needs SnmpString, which matches the syntax
      * codes in getObjectTypeHash.
      */
     public void setVarbind(RenratorTableEntry entry, int column, SnmpVar var, int index) throws AgentException, AgentSnmpException {
         ApSecurityEntry ap = (ApSecurityEntry) entry;

         switch(column) {

             case APSECURITYFIREWALLENABLE :

                 // A mismatched type is reported as wrongType for this index before the entry is
                 // touched, so a rejected set leaves the field as it was.
                 if(!(var instanceof SnmpInt)) AgentUtil.throwWrongType(index);

                 ap.setApSecurityFirewallEnable(((SnmpInt) var).intValue());
                 break;
             case APSECURITYVPNENABLE :

                 if(!(var instanceof SnmpInt)) AgentUtil.throwWrongType(index);

                 ap.setApSecurityVpnEnable(((SnmpInt) var).intValue());
                 break;
             case APSECURITYVPNREMOTEIP :

                 if(!(var instanceof SnmpIpAddress)) AgentUtil.throwWrongType(index);

                 // The IP and passphrase columns both store the value from getVarObject, cast to
                 // String.
                 ap.setApSecurityVpnRemoteIp((String) var.getVarObject());
                 break;
             case APSECURITYVPNPASSPHRASE :

                 if(!(var instanceof SnmpString)) AgentUtil.throwWrongType(index);

                 ap.setApSecurityVpnPassphrase((String) var.getVarObject());
                 break;
             case APSECURITYSTATUS :

                 if(!(var instanceof SnmpInt)) AgentUtil.throwWrongType(index);

                 ap.setApSecurityStatus(((SnmpInt) var).intValue());
                 break;

             default :

                 AgentUtil.throwNoSuchInstance(index);
         }

     }
}
