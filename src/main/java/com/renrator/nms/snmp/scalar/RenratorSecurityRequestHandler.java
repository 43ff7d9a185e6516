/*
 * Answers SNMP get and set requests for the mesh login scalar group by translating between SNMP
 * value types and the typed accessors of the attached RenratorSecurityInstrument. getVarbind wraps
 * each stored value as SnmpInt, SnmpIpAddress or SnmpString. setVarbind checks the incoming type,
 * unwraps the value and passes it to the instrument, whose setters hold the range checks and
 * perform the login or logout. The sub-id list, both name tables and the switch cases must agree
 * on the same seven objects.
 */
package com.renrator.nms.snmp.scalar;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

/**
 * Scalar group for mesh login. Sub-ids 2 to 8 map one-to-one onto the attribute keys of
 * RenratorSecurityInstrument.
 */
public class RenratorSecurityRequestHandler extends RenratorScalarRequestHandler
{

    /**
     * Sub-ids start at 2, and getSubidList, getObjectHash and the switch cases below all use 2 to
     * 8.
     */
    public static final int MESHLOGINOPERATION = 2;
    public static final int MESHLOGINIP = 3;
    public static final int MESHLOGINUSERNAME = 4;
    public static final int MESHLOGINUSERPASSWORD = 5;
    public static final int MESHLOGINPRELOAD = 6;
    public static final int MESHLOGININDEX = 7;
    public static final int MESHLOGINERRORMESSAGE = 8;

    /**
     * The group OID is built once from the suffix 1.5 with the table handler's helper, and the
     * same array is returned on every call.
     */
    private static int[] renratorSecurityOidRep = RenratorTableRequestHandler.getTableOidRep(new int[]
    {   1,5});

    RenratorSnmpAgent agentName = null;

    private Hashtable objectHash = null;

    private Hashtable objectTypeHash = null;

    public static int[] getRenratorSecurityOidRep()
    {
        return renratorSecurityOidRep;
    }

    public int[] getOidRep()
    {
        return getRenratorSecurityOidRep();
    }

    protected int[] getSubidList()
    {
        return new int[]
        { 2, 3, 4, 5, 6, 7, 8};
    }

    /**
     * No listener is registered here; only the agent reference is kept.
     */
    public RenratorSecurityRequestHandler(RenratorSnmpAgent pAgent)
    {

        agentName = pAgent;
    }

    public Hashtable getObjectHash()
    {
        if (objectHash == null)
        {
            objectHash = new Hashtable();
            objectHash.put("MESHLOGINOPERATION", new Integer(MESHLOGINOPERATION));
            objectHash.put("MESHLOGINIP", new Integer(MESHLOGINIP));
            objectHash.put("MESHLOGINUSERNAME", new Integer(MESHLOGINUSERNAME));
            objectHash.put("MESHLOGINUSERPASSWORD", new Integer(MESHLOGINUSERPASSWORD));
            objectHash.put("MESHLOGINPRELOAD", new Integer(MESHLOGINPRELOAD));
            objectHash.put("MESHLOGININDEX", new Integer(MESHLOGININDEX));
            objectHash.put("MESHLOGINERRORMESSAGE", new Integer(MESHLOGINERRORMESSAGE));

        }
        return objectHash;
    }

    /**
     * These types must agree with setVarbind's checks: the login IP is IpAddress; the user name,
     * password and error message are OCTET STRING; the rest are INTEGER.
     */
    public Hashtable getObjectTypeHash()
    {
        if (objectTypeHash == null)
        {
            // ASN.1 type tags: 2 = INTEGER, 4 = OCTET STRING, 64 = IpAddress
            objectTypeHash = new Hashtable();
            objectTypeHash.put("MESHLOGINOPERATION", new Integer(2));
            objectTypeHash.put("MESHLOGINIP", new Integer(64));
            objectTypeHash.put("MESHLOGINUSERNAME", new Integer(4));
            objectTypeHash.put("MESHLOGINUSERPASSWORD", new Integer(4));
            objectTypeHash.put("MESHLOGINPRELOAD", new Integer(2));
            objectTypeHash.put("MESHLOGININDEX", new Integer(2));
            objectTypeHash.put("MESHLOGINERRORMESSAGE", new Integer(4));

        }
        return objectTypeHash;
    }


    /**
     * exactMatch is not read. Each case asks the instrument for the current value, so the password
     * comes back as the instrument's fixed asterisk string and the error message comes from the
     * config manager.
     */
    public SnmpVar getVarbind(int subId, boolean exactMatch, int version)
            throws AgentException, AgentSnmpException
    {

        // The instrument attached to this handler must be a RenratorSecurityInstrument, or this
        // cast fails with ClassCastException.
        final RenratorSecurityInstrument fiSecurityScalar = (RenratorSecurityInstrument) instrument;

        switch (subId)
        {
            case MESHLOGINOPERATION:
            {
                int val = fiSecurityScalar.getMeshLoginOperation().intValue();
                return new SnmpInt(val);
            }
            case MESHLOGINIP:
            {
                String val = fiSecurityScalar.getMeshLoginIp();
                return new SnmpIpAddress(val);
            }
            case MESHLOGINUSERNAME:
            {
                String val = fiSecurityScalar.getMeshLoginUserName();
                return new SnmpString(val);
            }
            case MESHLOGINUSERPASSWORD:
            {
                String val = fiSecurityScalar.getMeshLoginUserPassword();
                return new SnmpString(val);
            }
            case MESHLOGINPRELOAD:
            {
                int val = fiSecurityScalar.getMeshLoginPreload().intValue();
                return new SnmpInt(val);
            }
            case MESHLOGININDEX:
            {
                int val = fiSecurityScalar.getMeshLoginIndex().intValue();
                return new SnmpInt(val);
            }
            case MESHLOGINERRORMESSAGE:
            {
                String val = fiSecurityScalar.getMeshLoginErrorMessage();
                return new SnmpString(val);
            }
            default :
            {
                AgentUtil.throwNoSuchInstance(version);
                return null;
            }
        }
    }

    /**
     * Each writable case checks the SnmpVar class and reports wrongType on a mismatch, then
     * unwraps the value. The int results are autoboxed to Integer for the instrument setters,
     * which may still reject the value with wrongValue or inconsistentValue.
     */
    public void setVarbind(int subId, SnmpVar var, int version) throws AgentException,
            AgentSnmpException
    {
        final RenratorSecurityInstrument fiSecurityScalar = (RenratorSecurityInstrument) instrument;
        switch (subId)
        {
            // Writing this object performs the login or logout itself, so the address, user,
            // password, preload flag and index it uses must already be stored when it runs.
            case MESHLOGINOPERATION:
            {
                if (!(var instanceof SnmpInt)) AgentUtil.throwWrongType(version);
                fiSecurityScalar.setMeshLoginOperation(((SnmpInt) var).intValue());
                break;
            }
            case MESHLOGINIP:
            {
                if (!(var instanceof SnmpIpAddress)) AgentUtil.throwWrongType(version);
                // The IP arrives as the value's getVarObject result cast to String, and the
                // instrument parses it into its int form.
                fiSecurityScalar.setMeshLoginIp((String) var.getVarObject());
                break;
            }
            case MESHLOGINUSERNAME:
            {
                if (!(var instanceof SnmpString)) AgentUtil.throwWrongType(version);
                fiSecurityScalar.setMeshLoginUserName((String) var.getVarObject());
                break;
            }
            case MESHLOGINUSERPASSWORD:
            {
                if (!(var instanceof SnmpString)) AgentUtil.throwWrongType(version);
                fiSecurityScalar.setMeshLoginUserPassword((String) var.getVarObject());
                break;
            }
            case MESHLOGINPRELOAD:
            {
                if (!(var instanceof SnmpInt)) AgentUtil.throwWrongType(version);
                fiSecurityScalar.setMeshLoginPreload(((SnmpInt) var).intValue());
                break;
            }
            case MESHLOGININDEX:
            {
                if (!(var instanceof SnmpInt)) AgentUtil.throwWrongType(version);
                // The index range of 1 to 253 is enforced by the instrument, not here.
                fiSecurityScalar.setMeshLoginIndex(((SnmpInt) var).intValue());
                break;
            }
            case MESHLOGINERRORMESSAGE:
            {
                // The error message is read-only, and a write to it is reported as not writable.
                AgentUtil.throwNotWritable(version);
            }
            default :
            {
                AgentUtil.throwNoSuchInstance(version);
                break;
            }
        }
    }
}
