/*
 * Serves one SNMP table of remote-login settings whose columns cover three accounts (root, support
 * and CLI), a telnet switch and a row status. getOidRep and getSubidList expose the table OID and
 * the column list. Reads arrive in getVarbind and writes in setVarbind, each keyed by the column
 * sub-identifier and acting on a MeshRemoteUserEntry row. Reads of any password or old-password
 * column return a fixed mask, so secrets only flow inward through SET. The two lazily built maps
 * tie each column name to its sub-identifier and to its SNMP type code.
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

public class MeshRemoteUserTableRequestHandler extends
        RenratorTableRequestHandler {

    /**
     * Column sub-identifiers within a row. The numbering jumps from 12 to 20 for the status
     * column, so the column list and both maps name every column explicitly rather than relying on
     * a range.
     */
    public static final int MESHROOTUSERNAME = 1;


    public static final int MESHROOTPASSWORD = 2;


    public static final int MESHROOTOLDPASSWORD = 3;


    public static final int MESHSUPPORTUSERNAME = 4;


    public static final int MESHSUPPORTPASSWORD = 5;


    public static final int MESHSUPPORTOLDPASSWORD = 6;


    public static final int MESHSUPPORTUSERENABLED = 7;


    public static final int MESHCLIUSERNAME = 8;


    public static final int MESHCLIPASSWORD = 9;


    public static final int MESHCLIOLDPASSWORD = 10;


    public static final int MESHCLIUSERENABLED = 11;


    public static final int MESHTELNETLOGINENABLED = 12;


    public static final int MESHREMOTEUSERSTATUS = 20;

    private static int[] meshRemoteUserTableOidRep = getTableOidRep(new int[]{
            1, 5, 9, 1
    });

    /**
     * Returned on read for all six password and old-password columns, so a stored secret is never
     * sent back to a manager.
     */
    private static final String PASSWORD_MASK = "********";

    RenratorSnmpAgent agentName = null;

    /**
     * Both maps start null, are built on the first call to their getters and are reused after
     * that.
     */
    private Hashtable objectHash = null;
    private Hashtable objectTypeHash = null;

    public static int[] getMeshRemoteUserTableOidRep() {
        return meshRemoteUserTableOidRep;
    }

    public int[] getOidRep() {
        return getMeshRemoteUserTableOidRep();
    }

    /**
     * A new column needs a constant, an entry here, a key in both maps and a case in getVarbind
     * and setVarbind before it is both readable and writable.
     */
    protected int[] getSubidList() {
        return (new int[]{
                MESHROOTUSERNAME, MESHROOTPASSWORD, MESHROOTOLDPASSWORD, MESHSUPPORTUSERNAME, MESHSUPPORTPASSWORD, MESHSUPPORTOLDPASSWORD, MESHSUPPORTUSERENABLED, MESHCLIUSERNAME, MESHCLIPASSWORD, MESHCLIOLDPASSWORD, MESHCLIUSERENABLED, MESHTELNETLOGINENABLED, MESHREMOTEUSERSTATUS
        });
    }

    /**
     * Registers a fresh MeshRemoteUserTableModelListener with the base handler, then keeps the
     * given agent.
     */
    public MeshRemoteUserTableRequestHandler(RenratorSnmpAgent agentName) {
        super();
        setRenratorTableListener(new MeshRemoteUserTableModelListener());
        this.agentName = agentName;
    }

    /**
     * Maps each column's constant name to its sub-identifier, for example "MESHREMOTEUSERSTATUS"
     * to 20. It uses the same thirteen keys as getObjectTypeHash.
     */
    public Hashtable getObjectHash() {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("MESHROOTUSERNAME", new Integer(MESHROOTUSERNAME));
            objectHash.put("MESHROOTPASSWORD", new Integer(MESHROOTPASSWORD));
            objectHash.put("MESHROOTOLDPASSWORD", new Integer(MESHROOTOLDPASSWORD));
            objectHash.put("MESHSUPPORTUSERNAME", new Integer(MESHSUPPORTUSERNAME));
            objectHash.put("MESHSUPPORTPASSWORD", new Integer(MESHSUPPORTPASSWORD));
            objectHash.put("MESHSUPPORTOLDPASSWORD", new Integer(MESHSUPPORTOLDPASSWORD));
            objectHash.put("MESHSUPPORTUSERENABLED", new Integer(MESHSUPPORTUSERENABLED));
            objectHash.put("MESHCLIUSERNAME", new Integer(MESHCLIUSERNAME));
            objectHash.put("MESHCLIPASSWORD", new Integer(MESHCLIPASSWORD));
            objectHash.put("MESHCLIOLDPASSWORD", new Integer(MESHCLIOLDPASSWORD));
            objectHash.put("MESHCLIUSERENABLED", new Integer(MESHCLIUSERENABLED));
            objectHash.put("MESHTELNETLOGINENABLED", new Integer(MESHTELNETLOGINENABLED));
            objectHash.put("MESHREMOTEUSERSTATUS", new Integer(MESHREMOTEUSERSTATUS));
        }
        return objectHash;
    }

    // 4 = octet string, 2 = integer
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("MESHROOTUSERNAME", new Integer(4));
            objectTypeHash.put("MESHROOTPASSWORD", new Integer(4));
            objectTypeHash.put("MESHROOTOLDPASSWORD", new Integer(4));
            objectTypeHash.put("MESHSUPPORTUSERNAME", new Integer(4));
            objectTypeHash.put("MESHSUPPORTPASSWORD", new Integer(4));
            objectTypeHash.put("MESHSUPPORTOLDPASSWORD", new Integer(4));
            objectTypeHash.put("MESHSUPPORTUSERENABLED", new Integer(2));
            objectTypeHash.put("MESHCLIUSERNAME", new Integer(4));
            objectTypeHash.put("MESHCLIPASSWORD", new Integer(4));
            objectTypeHash.put("MESHCLIOLDPASSWORD", new Integer(4));
            objectTypeHash.put("MESHCLIUSERENABLED", new Integer(2));
            objectTypeHash.put("MESHTELNETLOGINENABLED", new Integer(2));
            objectTypeHash.put("MESHREMOTEUSERSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    /**
     * Casts the row to MeshRemoteUserEntry, so any other entry type ends in a ClassCastException.
     * Name columns read the entry's string, integer columns wrap the entry's int, and password
     * columns ignore the entry entirely.
     */
    public SnmpVar getVarbind(RenratorTableEntry entry, int subid, boolean isLeaf, int row) throws AgentException, AgentSnmpException {
        SnmpVar returnValue = null;
        MeshRemoteUserEntry _entry = (MeshRemoteUserEntry) entry;

        switch (subid) {


            case MESHROOTUSERNAME:
                return new SnmpString(_entry.getMeshRootUserName());


            // The mask replaces the stored value here and in every other password or old-password
            // case below.
            case MESHROOTPASSWORD:
                return new SnmpString(PASSWORD_MASK);


            case MESHROOTOLDPASSWORD:
                return new SnmpString(PASSWORD_MASK);


            case MESHSUPPORTUSERNAME:
                return new SnmpString(_entry.getMeshSupportUserName());


            case MESHSUPPORTPASSWORD:
                return new SnmpString(PASSWORD_MASK);


            case MESHSUPPORTOLDPASSWORD:
                return new SnmpString(PASSWORD_MASK);


            case MESHSUPPORTUSERENABLED:
                return new SnmpInt(_entry.getMeshSupportUserEnabled());


            case MESHCLIUSERNAME:
                return new SnmpString(_entry.getMeshCliUserName());


            case MESHCLIPASSWORD:
                return new SnmpString(PASSWORD_MASK);


            case MESHCLIOLDPASSWORD:
                return new SnmpString(PASSWORD_MASK);


            case MESHCLIUSERENABLED:
                return new SnmpInt(_entry.getMeshCliUserEnabled());


            case MESHTELNETLOGINENABLED:
                return new SnmpInt(_entry.getMeshTelnetLoginEnabled());


            case MESHREMOTEUSERSTATUS:
                return new SnmpInt(_entry.getMeshRemoteUserStatus());


            // An unknown sub-identifier, such as 13, is reported as no such instance for the given
            // row.
            default:
                AgentUtil.throwNoSuchInstance(row);
        }
        return returnValue;
    }

    /**
     * Each string column requires an SnmpString and hands getVarObject, cast to String, to the
     * matching entry setter. Each integer column requires an SnmpInt and hands over its intValue.
     * This handler makes no length, range or old-password check of its own; the value reaches the
     * entry unchanged.
     */
    public void setVarbind(RenratorTableEntry entry, int column, SnmpVar value,
                           int index) throws AgentException, AgentSnmpException {
        MeshRemoteUserEntry _entry = (MeshRemoteUserEntry) entry;

        switch (column) {


            case MESHROOTUSERNAME: {
                // A wrong type, for example an SnmpInt sent for a user name, is rejected through
                // throwWrongType using the varbind index.
                if (!(value instanceof SnmpString)) {
                    AgentUtil.throwWrongType(index);
                }
                _entry.setMeshRootUserName((String) value.getVarObject());
                break;
            }


            case MESHROOTPASSWORD: {
                if (!(value instanceof SnmpString)) {
                    AgentUtil.throwWrongType(index);
                }
                _entry.setMeshRootPassword((String) value.getVarObject());
                break;
            }


            case MESHROOTOLDPASSWORD: {
                if (!(value instanceof SnmpString)) {
                    AgentUtil.throwWrongType(index);
                }
                _entry.setMeshRootOldPassword((String) value.getVarObject());
                break;
            }


            case MESHSUPPORTUSERNAME: {
                if (!(value instanceof SnmpString)) {
                    AgentUtil.throwWrongType(index);
                }
                _entry.setMeshSupportUserName((String) value.getVarObject());
                break;
            }


            case MESHSUPPORTPASSWORD: {
                if (!(value instanceof SnmpString)) {
                    AgentUtil.throwWrongType(index);
                }
                _entry.setMeshSupportPassword((String) value.getVarObject());
                break;
            }


            case MESHSUPPORTOLDPASSWORD: {
                if (!(value instanceof SnmpString)) {
                    AgentUtil.throwWrongType(index);
                }
                _entry.setMeshSupportOldPassword((String) value.getVarObject());
                break;
            }


            // Enabled flags and the status are passed on as the raw int with no range check, so
            // any integer reaches the entry.
            case MESHSUPPORTUSERENABLED: {
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(index);
                }
                _entry.setMeshSupportUserEnabled(((SnmpInt) value).intValue());
                break;
            }


            case MESHCLIUSERNAME: {
                if (!(value instanceof SnmpString)) {
                    AgentUtil.throwWrongType(index);
                }
                _entry.setMeshCliUserName((String) value.getVarObject());
                break;
            }


            case MESHCLIPASSWORD: {
                if (!(value instanceof SnmpString)) {
                    AgentUtil.throwWrongType(index);
                }
                _entry.setMeshCliPassword((String) value.getVarObject());
                break;
            }


            case MESHCLIOLDPASSWORD: {
                if (!(value instanceof SnmpString)) {
                    AgentUtil.throwWrongType(index);
                }
                _entry.setMeshCliOldPassword((String) value.getVarObject());
                break;
            }


            case MESHCLIUSERENABLED: {
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(index);
                }
                _entry.setMeshCliUserEnabled(((SnmpInt) value).intValue());
                break;
            }


            case MESHTELNETLOGINENABLED: {
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(index);
                }
                _entry.setMeshTelnetLoginEnabled(((SnmpInt) value).intValue());
                break;
            }


            case MESHREMOTEUSERSTATUS: {
                if (!(value instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(index);
                }
                _entry.setMeshRemoteUserStatus(((SnmpInt) value).intValue());
                break;
            }


            // A column outside the thirteen known sub-identifiers is reported as no such instance
            // at this index.
            default:
                AgentUtil.throwNoSuchInstance(index);
        }
    }
}
