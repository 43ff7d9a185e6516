/*
 * Serves SNMP GET and SET requests on a per-cpe security table of eleven data columns and one
 * status column. getOidRep and getSubidList give the table's OID prefix and its column ids.
 * getVarbind and setVarbind take a row entry and one column number, cast the entry to
 * CpeSecurityEntry, and switch on the column constants to turn its getters and setters into SNMP
 * integers and strings. getObjectHash and getObjectTypeHash look up the same columns by name, and
 * the constructor installs the table listener and keeps the agent.
 */
package com.renrator.nms.snmp.cpe.table;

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

public class CpeSecurityTableRequestHandler extends RenratorTableRequestHandler {

    /**
     * Column ids, used as the case labels in both switches and matching the ids in getSubidList
     * and the values in getObjectHash. The status column is 20, and ids 12 to 19 have no constant,
     * so both switches send them to the default branch.
     */
    public static final int CPESECURITYENABLE = 1;
    public static final int CPEAUTHTYPE = 2;
    public static final int CPECIPHERTYPE = 3;
    public static final int CPEKEY1 = 4;
    public static final int CPEKEY2 = 5;
    public static final int CPEKEY3 = 6;
    public static final int CPEKEY4 = 7;
    public static final int CPEKEYINDEX = 8;
    public static final int CPEPASSPHRASE = 9;
    public static final int CPEKEYINPUTTYPE = 10;
    public static final int CPEGROUPKEYUPDATE = 11;
    public static final int CPESECURITYSTATUS = 20;
    /**
     * The field is static and both getters return this array itself, not a copy, so a caller that
     * writes into it changes the prefix that every handler of this class reports.
     */
    private static final int[] cpeSecurityTableOidRep = { 1, 3, 6, 1, 4, 1, 22835, 5, 4, 1,1 };

    /**
     * Returns the OID representation. 
     * @return int[] 
     */
    public static int[] getCpeSecurityTableOidRep() {
        return cpeSecurityTableOidRep;
    }

    public int[] getOidRep() {
        return getCpeSecurityTableOidRep();
    }

    /**
     * A new array is built on each call, so callers may change it freely. It must list the same
     * ids as the case labels below, or a listed column would end in the default branch.
     */
    protected int[] getSubidList() {
        return new int[] {
            1, 2, 3, 4, 5, 6, 7, 8, 9,
            10, 11,
            20 
        };
    }

    RenratorSnmpAgent agentName = null;

    public CpeSecurityTableRequestHandler(RenratorSnmpAgent agentName) {

        super();
        setRenratorTableListener(new CpeSecurityTableModelListener());
        this.agentName = agentName;
    }

    private Hashtable objectHash;
    /**
     * Built on the first call and reused after that. It maps each column name to the same id as
     * its constant, e.g. "CPEKEYINDEX" to 8, so a name can be turned into the number the switches
     * use.
     */
    public Hashtable getObjectHash() {

        if (objectHash == null) {

            objectHash = new Hashtable();
            objectHash.put("CPESECURITYENABLE", new Integer(1));
            objectHash.put("CPEAUTHTYPE", new Integer(2));
            objectHash.put("CPECIPHERTYPE", new Integer(3));
            objectHash.put("CPEKEY1", new Integer(4));
            objectHash.put("CPEKEY2", new Integer(5));
            objectHash.put("CPEKEY3", new Integer(6));
            objectHash.put("CPEKEY4", new Integer(7));
            objectHash.put("CPEKEYINDEX", new Integer(8));
            objectHash.put("CPEPASSPHRASE", new Integer(9));
            objectHash.put("CPEKEYINPUTTYPE", new Integer(10));
            objectHash.put("CPEGROUPKEYUPDATE", new Integer(11));
            objectHash.put("CPESECURITYSTATUS", new Integer(20));

        }
        return objectHash;
    }

    private Hashtable objectTypeHash;
    /**
     * Built on the first call like getObjectHash. The code 2 goes to every column that getVarbind
     * returns as SnmpInt and 4 to every column it returns as SnmpString, e.g. CPEKEY1 gets 4 and
     * CPEKEYINDEX gets 2.
     */
    public Hashtable getObjectTypeHash() {

        if (objectTypeHash == null) {

            objectTypeHash = new Hashtable();
            objectTypeHash.put("CPESECURITYENABLE", new Integer(2));
            objectTypeHash.put("CPEAUTHTYPE", new Integer(2));
            objectTypeHash.put("CPECIPHERTYPE", new Integer(2));
            objectTypeHash.put("CPEKEY1", new Integer(4));
            objectTypeHash.put("CPEKEY2", new Integer(4));
            objectTypeHash.put("CPEKEY3", new Integer(4));
            objectTypeHash.put("CPEKEY4", new Integer(4));
            objectTypeHash.put("CPEKEYINDEX", new Integer(2));
            objectTypeHash.put("CPEPASSPHRASE", new Integer(4));
            objectTypeHash.put("CPEKEYINPUTTYPE", new Integer(2));
            objectTypeHash.put("CPEGROUPKEYUPDATE", new Integer(2));
            objectTypeHash.put("CPERADIUSIP", new Integer(64));
            objectTypeHash.put("CPERADIUSPORT", new Integer(2));
            objectTypeHash.put("CPERADIUSSECRETKEY", new Integer(4));
            objectTypeHash.put("CPEACLPOLICY", new Integer(2));
            objectTypeHash.put("CPESECURITYSTATUS", new Integer(2));

        }
        return objectTypeHash;
    }

    /**
     * Reads one cell. The entry's getter for the column is wrapped as SnmpString for the four keys
     * and the passphrase, and as SnmpInt for every other column. The last flag is not read here.
     * An entry of another type makes the cast throw ClassCastException before the switch is
     * reached.
     */
    public SnmpVar getVarbind(RenratorTableEntry fte, int column, boolean last, int reqid) 
    throws AgentException, AgentSnmpException	{
    	
    
        CpeSecurityEntry e = (CpeSecurityEntry)fte;
        switch (column) {
        case CPESECURITYENABLE:
                return new SnmpInt(e.getCpeSecurityEnable());

        case CPEAUTHTYPE:
                return new SnmpInt(e.getCpeAuthType());

        case CPECIPHERTYPE:
                return new SnmpInt(e.getCpeCipherType());

        case CPEKEY1:
                return new SnmpString(e.getCpeKey1());

        case CPEKEY2:
                return new SnmpString(e.getCpeKey2());

        case CPEKEY3:
                return new SnmpString(e.getCpeKey3());

        case CPEKEY4:
                return new SnmpString(e.getCpeKey4());

        case CPEKEYINDEX:
                return new SnmpInt(e.getCpeKeyIndex());

        case CPEPASSPHRASE:
                return new SnmpString(e.getCpePassPhrase());

        case CPEKEYINPUTTYPE:
                return new SnmpInt(e.getCpeKeyInputType());

        case CPEGROUPKEYUPDATE:
                return new SnmpInt(e.getCpeGroupKeyUpdate());


        case CPESECURITYSTATUS:
                return new SnmpInt(e.getCpeSecurityStatus());

        // Any id without a constant, e.g. 12, is reported as no-such-instance for this request id.
        default:
            AgentUtil.throwNoSuchInstance(reqid);
        }
        // Java needs this return because the compiler cannot tell that the library call above ends
        // the method. Every known column returns earlier.
        return null;
    }

    /**
     * Writes one cell. Each case checks the varbind's class before casting it. A value of the
     * wrong SNMP type is then reported as wrong-type for reqid, instead of failing with
     * ClassCastException, and the entry is left unchanged. Integer columns pass intValue(), and
     * string columns pass the varbind's object cast to String.
     */
    public void setVarbind(RenratorTableEntry fte, int column, SnmpVar var, int reqid)
    throws AgentException, AgentSnmpException {
    
        CpeSecurityEntry e = (CpeSecurityEntry)fte;
        switch (column) {
        case CPESECURITYENABLE:
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    e.setCpeSecurityEnable(((SnmpInt) var).intValue());
                }
                break;

        case CPEAUTHTYPE:
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    e.setCpeAuthType(((SnmpInt) var).intValue());
                }
                break;

        case CPECIPHERTYPE:
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    e.setCpeCipherType(((SnmpInt) var).intValue());
                }
                break;

        case CPEKEY1:
                if (!(var instanceof SnmpString)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    e.setCpeKey1((String)var.getVarObject());
                }
                break;

        case CPEKEY2:
                if (!(var instanceof SnmpString)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    e.setCpeKey2((String)var.getVarObject());
                }
                break;

        case CPEKEY3:
                if (!(var instanceof SnmpString)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    e.setCpeKey3((String)var.getVarObject());
                }
                break;

        case CPEKEY4:
                if (!(var instanceof SnmpString)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    e.setCpeKey4((String)var.getVarObject());
                }
                break;

        case CPEKEYINDEX:
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    e.setCpeKeyIndex(((SnmpInt) var).intValue());
                }
                break;

        case CPEPASSPHRASE:
                if (!(var instanceof SnmpString)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    e.setCpePassPhrase((String)var.getVarObject());
                }
                break;

        case CPEKEYINPUTTYPE:
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    e.setCpeKeyInputType(((SnmpInt) var).intValue());
                }
                break;

        case CPEGROUPKEYUPDATE:
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    e.setCpeGroupKeyUpdate(((SnmpInt) var).intValue());
                }
                break;


        // The status column takes the same path as the data columns. What a given status value
        // does is left to the entry's setter.
        case CPESECURITYSTATUS:
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(reqid);
                }
                else {
                    e.setCpeSecurityStatus(((SnmpInt) var).intValue());
                }
                break;

        // Unknown ids are rejected as no-such-instance, and the entry is not touched.
        default:
            AgentUtil.throwNoSuchInstance(reqid);
        }
    }
}
