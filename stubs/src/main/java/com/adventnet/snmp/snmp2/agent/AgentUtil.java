// Stand-in for the agent toolkit's AgentUtil: error helpers (v1/v2 aware), OID building and index decoding.
package com.adventnet.snmp.snmp2.agent;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.utilities.common.AgentException;
import com.adventnet.utils.agent.AgentTableModel;
import com.adventnet.utils.agent.utils;

import java.util.Hashtable;

public class AgentUtil {
    // SNMP error status values
    static final byte NO_SUCH_NAME = 2, BAD_VALUE = 3, READ_ONLY = 4, GEN_ERR = 5, NO_ACCESS = 6, WRONG_TYPE = 7,
            WRONG_VALUE = 10, NO_CREATION = 11, INCONSISTENT_VALUE = 12, NOT_WRITABLE = 17;

    private static boolean isV1(int version) {
        return version == 0;
    }

    /** A v2 error, turned into its v1 equivalent (RFC 2576) for v1 requests. */
    static AgentSnmpException error(int version, byte v2Status, String message) {
        if (!isV1(version))
            return new AgentSnmpException(message, v2Status);
        byte v1;
        switch (v2Status) {
        case 7: case 8: case 9: case 10: case 12:
            v1 = BAD_VALUE;
            break;
        case 6: case 11: case 16: case 17: case 18:
            v1 = NO_SUCH_NAME;
            break;
        case 1: case 2: case 3: case 4: case 5:
            v1 = v2Status;
            break;
        default:
            v1 = GEN_ERR;
        }
        return new AgentSnmpException(message, v1);
    }

    public static void throwNoSuchInstance(int version) throws AgentSnmpException {
        if (isV1(version))
            throw new AgentSnmpException("noSuchName", NO_SUCH_NAME);
        throw new AgentSnmpException("noSuchInstance", (byte) 0, AgentSnmpException.NO_SUCH_INSTANCE);
    }

    public static void throwNoNextObject() throws AgentSnmpException {
        throw new AgentSnmpException("endOfMibView", (byte) 0, AgentSnmpException.END_OF_MIB_VIEW);
    }

    public static void throwWrongType(int version) throws AgentSnmpException {
        throw error(version, WRONG_TYPE, "wrongType");
    }

    public static void throwNotWritable(int version) throws AgentSnmpException {
        throw error(version, NOT_WRITABLE, "notWritable");
    }

    public static void throwNoAccess(int version) throws AgentSnmpException {
        throw error(version, NO_ACCESS, "noAccess");
    }

    public static void throwNoCreation(int version) throws AgentSnmpException {
        throw error(version, NO_CREATION, "noCreation");
    }

    public static void throwWrongValue(int version) throws AgentSnmpException {
        throw error(version, WRONG_VALUE, "wrongValue");
    }

    public static void throwInconsistentValue(int version) throws AgentSnmpException {
        throw error(version, INCONSISTENT_VALUE, "inconsistentValue");
    }

    /**
     * An AgentException's code as an SNMP error for the version. Codes that are not SNMP error
     * statuses (e.g. 22, an invalid index) mean the instance does not exist.
     */
    public static AgentSnmpException convertToAgentSnmpException(int version, AgentException e) {
        int code = e.getErrorCode();
        if (code >= 1 && code <= 18)
            return error(version, (byte) code, "error " + code + " " + e.getMessage());
        if (isV1(version))
            return new AgentSnmpException("noSuchName", NO_SUCH_NAME);
        return new AgentSnmpException("noSuchInstance", (byte) 0, AgentSnmpException.NO_SUCH_INSTANCE);
    }

    /** The part of oid from position start on. */
    public static int[] getInstance(int[] oid, int start) {
        if (oid == null || start >= oid.length)
            return new int[0];
        int[] out = new int[oid.length - start];
        System.arraycopy(oid, start, out, 0, out.length);
        return out;
    }

    /** table OID + column + instance */
    public static SnmpOID getColumnarOid(int[] tableOid, int column, int[] instance) {
        return new SnmpOID(utils.addIntArrays(utils.addIntArrays(tableOid, new int[] { column }), instance));
    }

    /** group OID + subId + 0 */
    public static SnmpOID getScalarSnmpOID(int[] groupOid, int subId) {
        return new SnmpOID(utils.addIntArrays(groupOid, new int[] { subId, 0 }));
    }

    /** The bytes of a string value (ISO-8859-1). */
    public static byte[] getOctetBytes(String value) {
        return value == null ? new byte[0] : value.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /**
     * Splits an instance OID into index values. Types: 2 INTEGER (one sub-id), 4 OCTET STRING (length
     * then bytes; the last one may be implied to the end), 64 IpAddress (four sub-ids).
     */
    public static SnmpVar[] resolveIndex(int[] instance, int[] types) throws AgentException {
        byte[] b = new byte[types.length];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) types[i];
        return resolveIndex(instance, b);
    }

    public static SnmpVar[] resolveIndex(int[] instance, byte[] types) throws AgentException {
        SnmpVar[] out = new SnmpVar[types.length];
        int pos = 0;
        try {
            for (int i = 0; i < types.length; i++) {
                switch (types[i]) {
                case SnmpAPI.INTEGER:
                    out[i] = new SnmpInt(instance[pos++]);
                    break;
                case SnmpAPI.STRING: {
                    int len = instance[pos++];
                    if (len < 0 || pos + len > instance.length)
                        throw new AgentException("bad string index", (byte) 22);
                    byte[] b = new byte[len];
                    for (int k = 0; k < len; k++)
                        b[k] = (byte) instance[pos++];
                    out[i] = new SnmpString(b);
                    break;
                }
                case SnmpAPI.IPADDRESS:
                    out[i] = new SnmpIpAddress(instance[pos] + "." + instance[pos + 1] + "." + instance[pos + 2] + "." + instance[pos + 3]);
                    pos += 4;
                    break;
                default:
                    throw new AgentException("unsupported index type " + types[i], (byte) 22);
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new AgentException("short index", (byte) 22);
        }
        if (pos != instance.length)
            throw new AgentException("long index", (byte) 22);
        return out;
    }

    /**
     * Checks a RowStatus SET against the row's state and applies the row change: createAndWait
     * keeps the new row aside in virtualEntries, createAndGo adds it to the table, active or
     * notInService on a waiting row moves it into the table, destroy removes the row. Returns true
     * when the row was changed, false when the value needs no row change.
     */
    public static boolean validateAndSetRowStatus(SnmpVar var, VarBindRequestEvent event, Hashtable virtualEntries,
            BaseTableEntry entry, BaseTableEntry entryToAdd, int[] instance, AgentTableModel model,
            int columnCount, Object agent, String handlerName) throws AgentSnmpException {
        int version = event.getVersion();
        if (!(var instanceof SnmpInt))
            throwWrongType(version);
        int status = ((SnmpInt) var).intValue();
        String key = utils.intArrayToString(instance);
        switch (status) {
        case 4: // createAndGo
        case 5: // createAndWait
            if (entry != null || entryToAdd == null)
                throwInconsistentValue(version);
            entryToAdd.setInstanceOID(instance);
            if (status == 5)
                virtualEntries.put(key, entryToAdd);
            else
                model.addRow(entryToAdd);
            return true;
        case 1: // active
        case 2: // notInService
            if (entry == null)
                throwInconsistentValue(version);
            if (virtualEntries.containsKey(key)) {
                virtualEntries.remove(key);
                model.addRow(entry);
                return true;
            }
            return false;
        case 6: // destroy
            if (entry == null)
                return false;
            virtualEntries.remove(key);
            model.deleteRow(entry);
            return true;
        default:
            throwWrongValue(version);
            return false;
        }
    }
}
