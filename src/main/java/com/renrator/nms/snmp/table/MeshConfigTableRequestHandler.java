/*
 * Serves one SNMP table of mesh configuration rows by translating between numbered columns and the
 * getters and setters of MeshConfigEntry. Each column number is repeated in several places that
 * must agree: the int constants, the sub-id list, the name-to-column map, the name-to-type map and
 * the cases of getVarbind and setVarbind. getVarbind turns a row field into an SnmpInt, SnmpString
 * or SnmpIpAddress. setVarbind checks the incoming variable's class and then stores its value into
 * the row, sending the read-only columns to throwNotWritable. The constructor installs a
 * MeshConfigTableModelListener and keeps the agent it is given, and the two maps are built on
 * first request and then reused.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

/**
 * Overrides the inherited handler's OID, column list, name maps and per-column get and set.
 * Columns run from 1 to 48 and then jump to 50, and no list, map or switch in this class has an
 * entry for 49.
 */
public class MeshConfigTableRequestHandler extends RenratorTableRequestHandler {

    /**
     * Column numbers of the table, each used as a case label in getVarbind and setVarbind and as a
     * value in getObjectHash; two constants with the same number would make the switches fail to
     * compile as duplicate case labels.
     */
    public static final int MESHINDEX = 1;
    public static final int MESHNAME = 2;
    public static final int MESHNMSIP = 3;
    public static final int MESHNMSIPMASK = 4;
    public static final int MESHNMSDEFAULTGATEWAY = 5;
    public static final int MESHSTATSCOLLECTINTERVAL = 6;
    public static final int MESHNUMNODES = 7;
    public static final int MESHNUMNODESDOWN = 8;
    public static final int MESHNUMVLANS = 9;
    public static final int MESHGATEWAYGROUPCONFIGUREDBITMAP = 10;
    public static final int MESHMACLISTSIZE = 11;
    public static final int MESHMACFILTERTYPE = 12;
    public static final int MESHNEIGHBORTABLESIZE = 13;
    /**
     * Columns 14 to 31 mix writable and read-only entries: 16, 19, 21 and 24 go to
     * throwNotWritable in setVarbind, while the others in this range accept an int or a string.
     */
    public static final int REBOOTMESH = 14;
    public static final int MESHCONFIGAPPLY = 15;
    public static final int APPLYERRORSTRING = 16;
    public static final int NEWMESHINDEX = 17;
    public static final int VERIFYMESHWIDECONFIG = 18;
    public static final int MESHCONFIGCOMPARISON = 19;
    public static final int VERIFYRADIOCONFIG = 20;
    public static final int RADIOCONFIGCOMPARISON = 21;
    public static final int UPGRADEMESHSOFTWARE = 22;
    public static final int UPGRADESOFTWAREPATH = 23;
    public static final int UPGRADESOFTWARECOMPLETION = 24;
    public static final int IMPORTMESHWIDECONFIG = 25;
    public static final int EXPORTMESHWIDECONFIG = 26;
    public static final int MESHCONFIGUPDATENODEINDEX = 27;
    public static final int MESHCONFIGUPDATEPATH = 28;
    public static final int MESHCONFIGSAVEDPASSWD = 29;
    public static final int MESHCONFIGGWGRPNAMETOAPPLY = 30;
    public static final int MESHCONFIGGWPRIMARY = 31;

    /**
     * Numbering continues from 31 without a gap; all four of these are writable, 32 as a string
     * and 33 to 35 as integers.
     */
    public static final int MESHCONFIGSAVEDUSERNAME = 32;
    public static final int MESHWIDEPRIORITYENABLE = 33;
    public static final int MESHWIDECONGESTIONCONTROLENABLE = 34;
    public static final int MESHRESERVEDMACENABLE = 35;

    /**
     * Column 36 is an integer, while 37 and 38 are octet strings both when read and when written.
     */
    public static final int MESHROAMINGMODE = 36;
    public static final int MESHMOBILITYDOMAIN = 37;
    public static final int MESHMOBILITYDOMAINPASSPHRASE = 38;

    /**
     * Column 40 is read and written through the row's getMeshEthernetSettingsEnable and
     * setMeshEthernetSettingsEnable, not through methods named after this constant.
     */
    public static final int MESHINTEROPERABILITYENABLE = 39;
    public static final int MESHETHERNETLOOPENABLE = 40;

    /**
     * Both are integer columns, read through getMeshSTPBPDUSettingsEnable and
     * getMeshSTPBPDURadioEthernetSettings and written through the matching setters.
     */
    public static final int MESHSTPBPDUSETTINGSENABLE = 41;
    public static final int MESHSTPBPDURADIOETHERNET = 42;

    public static final int MESHVRRPSETTINGSENABLE = 43;

    /**
     * Five integer columns, 44 to 48, each written as a plain int with no range check in
     * setVarbind.
     */
    public static final int MESHTUNNELLOWQOS = 44;
    public static final int MESHTUNNELMEDQOS = 45;
    public static final int MESHTUNNELHIGHQOS = 46;
    public static final int MESHTUNNELNMSQOS = 47;
    public static final int MESHTUNNELCONTROLQOS = 48;

    /**
     * The status column is numbered 50, not 49. Because 49 is missing from the sub-id list and
     * both maps, a request for it reaches the default case and throwNoSuchInstance.
     */
    public static final int MESHCONFIGENTRYSTATUS = 50;

    /**
     * Computed once when the class loads, by passing the table's relative sub-ids {1, 1, 2, 1} to
     * the inherited getTableOidRep; every instance shares this one array.
     */
    private static int[] meshConfigTableOidRep = getTableOidRep(new int[]{1, 1, 2, 1});

    /**
     * Static, so callers can get the table OID without an instance. It returns the shared array
     * itself, not a copy, so changing its elements changes the OID that every handler reports.
     */
    public static int[] getMeshConfigTableOidRep() {
        return meshConfigTableOidRep;
    }

    /**
     * Returns the same shared array as the static accessor, so the instance and static views of
     * the OID never differ.
     */
    @Override
    public int[] getOidRep() {
        return getMeshConfigTableOidRep();
    }

    /**
     * Lists the column sub-ids in ascending order: 1 through 48 followed by 50, which makes 49
     * entries. The array literal is built anew on each call, so a caller may change the returned
     * array without affecting later calls.
     */
    protected int[] getSubidList() {
        int[] sublist = {1, 2, 3, 4, 5, 6, 7, 8, 9,
                10, 11, 12, 13, 14, 15, 16, 17, 18, 19,
                20, 21, 22, 23, 24, 25, 26, 27, 28, 29,
                30, 31, 32, 33, 34, 35, 36, 37, 38, 39,
                40, 41, 42, 43, 44, 45, 46, 47, 48, 50};
        return sublist;
    }

    /**
     * Agent handed to the constructor; this field is package-private and is assigned only in the
     * constructor within this class.
     */
    RenratorSnmpAgent agentName = null;

    /**
     * Installs the row-model listener first and then records the agent. Nothing here checks
     * agentName, so a null argument is stored as null.
     */
    public MeshConfigTableRequestHandler(RenratorSnmpAgent agentName) {
        // A new MeshConfigTableModelListener is created for each handler, so handlers do not share
        // a listener object.
        setRenratorTableListener(new MeshConfigTableModelListener());
        this.agentName = agentName;
    }

    private Hashtable objectHash = null;
    private Hashtable objectTypeHash = null;

    /**
     * Maps each column's constant name, as a string, to its boxed column number; for example
     * "MESHNMSIP" gives 3 and "MESHCONFIGENTRYSTATUS" gives 50. The map has 49 entries, and these
     * are the same keys used in getObjectTypeHash, so the two maps describe the same columns by
     * name.
     */
    @Override
    public Hashtable getObjectHash() {
        // A null field means the map has not been built yet. The first call fills it, and every
        // later call skips straight to the return and hands back the same Hashtable, so changes a
        // caller makes to it persist.
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("MESHINDEX", new Integer(MESHINDEX));
            objectHash.put("MESHNAME", new Integer(MESHNAME));
            objectHash.put("MESHNMSIP", new Integer(MESHNMSIP));
            objectHash.put("MESHNMSIPMASK", new Integer(MESHNMSIPMASK));
            objectHash.put("MESHNMSDEFAULTGATEWAY", new Integer(MESHNMSDEFAULTGATEWAY));
            objectHash.put("MESHSTATSCOLLECTINTERVAL", new Integer(MESHSTATSCOLLECTINTERVAL));
            objectHash.put("MESHNUMNODES", new Integer(MESHNUMNODES));
            objectHash.put("MESHNUMNODESDOWN", new Integer(MESHNUMNODESDOWN));
            objectHash.put("MESHNUMVLANS", new Integer(MESHNUMVLANS));
            objectHash.put("MESHGATEWAYGROUPCONFIGUREDBITMAP", new Integer(MESHGATEWAYGROUPCONFIGUREDBITMAP));
            objectHash.put("MESHMACLISTSIZE", new Integer(MESHMACLISTSIZE));
            objectHash.put("MESHMACFILTERTYPE", new Integer(MESHMACFILTERTYPE));
            objectHash.put("MESHNEIGHBORTABLESIZE", new Integer(MESHNEIGHBORTABLESIZE));
            objectHash.put("REBOOTMESH", new Integer(REBOOTMESH));
            objectHash.put("MESHCONFIGAPPLY", new Integer(MESHCONFIGAPPLY));
            objectHash.put("APPLYERRORSTRING", new Integer(APPLYERRORSTRING));
            objectHash.put("NEWMESHINDEX", new Integer(NEWMESHINDEX));
            objectHash.put("VERIFYMESHWIDECONFIG", new Integer(VERIFYMESHWIDECONFIG));
            objectHash.put("MESHCONFIGCOMPARISON", new Integer(MESHCONFIGCOMPARISON));
            objectHash.put("VERIFYRADIOCONFIG", new Integer(VERIFYRADIOCONFIG));
            objectHash.put("RADIOCONFIGCOMPARISON", new Integer(RADIOCONFIGCOMPARISON));
            objectHash.put("UPGRADEMESHSOFTWARE", new Integer(UPGRADEMESHSOFTWARE));
            objectHash.put("UPGRADESOFTWAREPATH", new Integer(UPGRADESOFTWAREPATH));
            objectHash.put("UPGRADESOFTWARECOMPLETION", new Integer(UPGRADESOFTWARECOMPLETION));
            objectHash.put("IMPORTMESHWIDECONFIG", new Integer(IMPORTMESHWIDECONFIG));
            objectHash.put("EXPORTMESHWIDECONFIG", new Integer(EXPORTMESHWIDECONFIG));
            objectHash.put("MESHCONFIGUPDATENODEINDEX", new Integer(MESHCONFIGUPDATENODEINDEX));
            objectHash.put("MESHCONFIGUPDATEPATH", new Integer(MESHCONFIGUPDATEPATH));
            objectHash.put("MESHCONFIGSAVEDPASSWD", new Integer(MESHCONFIGSAVEDPASSWD));
            objectHash.put("MESHCONFIGGWGRPNAMETOAPPLY", new Integer(MESHCONFIGGWGRPNAMETOAPPLY));
            objectHash.put("MESHCONFIGGWPRIMARY", new Integer(MESHCONFIGGWPRIMARY));
            objectHash.put("MESHCONFIGSAVEDUSERNAME", new Integer(MESHCONFIGSAVEDUSERNAME));
            objectHash.put("MESHWIDEPRIORITYENABLE", new Integer(MESHWIDEPRIORITYENABLE));
            objectHash.put("MESHWIDECONGESTIONCONTROLENABLE", new Integer(MESHWIDECONGESTIONCONTROLENABLE));
            objectHash.put("MESHRESERVEDMACENABLE", new Integer(MESHRESERVEDMACENABLE));
            objectHash.put("MESHROAMINGMODE", new Integer(MESHROAMINGMODE));
            objectHash.put("MESHMOBILITYDOMAIN", new Integer(MESHMOBILITYDOMAIN));
            objectHash.put("MESHMOBILITYDOMAINPASSPHRASE", new Integer(MESHMOBILITYDOMAINPASSPHRASE));
            objectHash.put("MESHINTEROPERABILITYENABLE", new Integer(MESHINTEROPERABILITYENABLE));
            objectHash.put("MESHETHERNETLOOPENABLE", new Integer(MESHETHERNETLOOPENABLE));
            objectHash.put("MESHSTPBPDUSETTINGSENABLE", new Integer(MESHSTPBPDUSETTINGSENABLE));
            objectHash.put("MESHSTPBPDURADIOETHERNET", new Integer(MESHSTPBPDURADIOETHERNET));
            objectHash.put("MESHVRRPSETTINGSENABLE", new Integer(MESHVRRPSETTINGSENABLE));
            objectHash.put("MESHTUNNELLOWQOS", new Integer(MESHTUNNELLOWQOS));
            objectHash.put("MESHTUNNELMEDQOS", new Integer(MESHTUNNELMEDQOS));
            objectHash.put("MESHTUNNELHIGHQOS", new Integer(MESHTUNNELHIGHQOS));
            objectHash.put("MESHTUNNELNMSQOS", new Integer(MESHTUNNELNMSQOS));
            objectHash.put("MESHTUNNELCONTROLQOS", new Integer(MESHTUNNELCONTROLQOS));
            // Last entry is column 50; there is no entry for 49, matching the gap in getSubidList.
            objectHash.put("MESHCONFIGENTRYSTATUS", new Integer(MESHCONFIGENTRYSTATUS));
        }
        return objectHash;
    }

    // SNMP type codes: 2 = INTEGER, 4 = OCTET STRING, 64 = IpAddress
    @Override
    public Hashtable getObjectTypeHash() {
        // Built on first use in the same way as getObjectHash, with the same 49 keys. Each value
        // is the type code for that column and agrees with the SnmpVar class getVarbind creates;
        // for example, MESHNMSIP maps to 64, and getVarbind returns an SnmpIpAddress for column 3.
        // Eleven keys map to 4, three map to 64 and the remaining 35 map to 2.
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("MESHINDEX", new Integer(2));
            objectTypeHash.put("MESHNAME", new Integer(4));
            objectTypeHash.put("MESHNMSIP", new Integer(64));
            objectTypeHash.put("MESHNMSIPMASK", new Integer(64));
            objectTypeHash.put("MESHNMSDEFAULTGATEWAY", new Integer(64));
            objectTypeHash.put("MESHSTATSCOLLECTINTERVAL", new Integer(2));
            objectTypeHash.put("MESHNUMNODES", new Integer(2));
            objectTypeHash.put("MESHNUMNODESDOWN", new Integer(2));
            objectTypeHash.put("MESHNUMVLANS", new Integer(2));
            objectTypeHash.put("MESHGATEWAYGROUPCONFIGUREDBITMAP", new Integer(2));
            objectTypeHash.put("MESHMACLISTSIZE", new Integer(2));
            objectTypeHash.put("MESHMACFILTERTYPE", new Integer(2));
            objectTypeHash.put("MESHNEIGHBORTABLESIZE", new Integer(2));
            objectTypeHash.put("REBOOTMESH", new Integer(2));
            objectTypeHash.put("MESHCONFIGAPPLY", new Integer(2));
            // Type 4 here matches the SnmpString that getVarbind builds, even though setVarbind
            // refuses writes to this column.
            objectTypeHash.put("APPLYERRORSTRING", new Integer(4));
            objectTypeHash.put("NEWMESHINDEX", new Integer(2));
            objectTypeHash.put("VERIFYMESHWIDECONFIG", new Integer(2));
            objectTypeHash.put("MESHCONFIGCOMPARISON", new Integer(4));
            objectTypeHash.put("VERIFYRADIOCONFIG", new Integer(2));
            objectTypeHash.put("RADIOCONFIGCOMPARISON", new Integer(4));
            objectTypeHash.put("UPGRADEMESHSOFTWARE", new Integer(2));
            objectTypeHash.put("UPGRADESOFTWAREPATH", new Integer(4));
            objectTypeHash.put("UPGRADESOFTWARECOMPLETION", new Integer(2));
            objectTypeHash.put("IMPORTMESHWIDECONFIG", new Integer(2));
            objectTypeHash.put("EXPORTMESHWIDECONFIG", new Integer(2));
            objectTypeHash.put("MESHCONFIGUPDATENODEINDEX", new Integer(2));
            objectTypeHash.put("MESHCONFIGUPDATEPATH", new Integer(4));
            // Column 29 and column 32 further down are plain strings, so both maps and both
            // switches treat them like any other octet-string column.
            objectTypeHash.put("MESHCONFIGSAVEDPASSWD", new Integer(4));
            objectTypeHash.put("MESHCONFIGGWGRPNAMETOAPPLY", new Integer(4));
            objectTypeHash.put("MESHCONFIGGWPRIMARY", new Integer(2));
            objectTypeHash.put("MESHCONFIGSAVEDUSERNAME", new Integer(4));
            objectTypeHash.put("MESHWIDEPRIORITYENABLE", new Integer(2));
            objectTypeHash.put("MESHWIDECONGESTIONCONTROLENABLE", new Integer(2));
            objectTypeHash.put("MESHRESERVEDMACENABLE", new Integer(2));
            objectTypeHash.put("MESHROAMINGMODE", new Integer(2));
            objectTypeHash.put("MESHMOBILITYDOMAIN", new Integer(4));
            objectTypeHash.put("MESHMOBILITYDOMAINPASSPHRASE", new Integer(4));
            objectTypeHash.put("MESHINTEROPERABILITYENABLE", new Integer(2));
            objectTypeHash.put("MESHETHERNETLOOPENABLE", new Integer(2));
            objectTypeHash.put("MESHSTPBPDUSETTINGSENABLE", new Integer(2));
            objectTypeHash.put("MESHSTPBPDURADIOETHERNET", new Integer(2));
            objectTypeHash.put("MESHVRRPSETTINGSENABLE", new Integer(2));
            objectTypeHash.put("MESHTUNNELLOWQOS", new Integer(2));
            objectTypeHash.put("MESHTUNNELMEDQOS", new Integer(2));
            objectTypeHash.put("MESHTUNNELHIGHQOS", new Integer(2));
            objectTypeHash.put("MESHTUNNELNMSQOS", new Integer(2));
            objectTypeHash.put("MESHTUNNELCONTROLQOS", new Integer(2));
            objectTypeHash.put("MESHCONFIGENTRYSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    /**
     * Casts the row to MeshConfigEntry and chooses the getter by column number, wrapping the value
     * in the SnmpVar class that matches its code in getObjectTypeHash. fwdcol is passed unchanged
     * to every AgentUtil error call. Any column without a case, such as 49, goes to
     * throwNoSuchInstance.
     */
    @Override
    public SnmpVar getVarbind(RenratorTableEntry entry, int column, boolean isWalk, int fwdcol) throws AgentException, AgentSnmpException {
        // The cast raises ClassCastException for any row that is not a MeshConfigEntry, so this
        // handler can only serve MeshConfigEntry rows.
        MeshConfigEntry meshEntry = (MeshConfigEntry) entry;
        switch (column) {
            case MESHINDEX: {
                // When isWalk is true, throwNoAccess is called for the index column before any
                // value is built. A direct get with isWalk false returns the index as an SnmpInt.
                if (isWalk)
                    AgentUtil.throwNoAccess(fwdcol);

                return new SnmpInt(meshEntry.getMeshIndex());
            }
            case MESHNAME: {
                // String columns wrap the row's value in SnmpString directly; the getter's return
                // value is passed in without any check.
                return new SnmpString(meshEntry.getMeshName());
            }
            case MESHNMSIP: {
                // The three IP columns, 3 to 5, wrap the row's stored value in SnmpIpAddress,
                // matching type 64 in getObjectTypeHash.
                return new SnmpIpAddress(meshEntry.getMeshNmsIp());
            }
            case MESHNMSIPMASK: {
                return new SnmpIpAddress(meshEntry.getMeshNmsIpMask());
            }
            case MESHNMSDEFAULTGATEWAY: {
                return new SnmpIpAddress(meshEntry.getMeshNmsDefaultGateway());
            }
            case MESHSTATSCOLLECTINTERVAL: {
                return new SnmpInt(meshEntry.getMeshStatsCollectInterval());
            }
            case MESHNUMNODES: {
                return new SnmpInt(meshEntry.getMeshNumNodes());
            }
            case MESHNUMNODESDOWN: {
                return new SnmpInt(meshEntry.getMeshNumNodesDown());
            }
            case MESHNUMVLANS: {
                return new SnmpInt(meshEntry.getMeshNumVlans());
            }
            case MESHGATEWAYGROUPCONFIGUREDBITMAP: {
                // The bitmap is returned as a plain INTEGER, not as a bit string, so its bits are
                // carried in a single int value.
                return new SnmpInt(meshEntry.getMeshGatewayGroupConfiguredBitMap());
            }
            case MESHMACLISTSIZE: {
                return new SnmpInt(meshEntry.getMeshMacListSize());
            }
            case MESHMACFILTERTYPE: {
                return new SnmpInt(meshEntry.getMeshMacFilterType());
            }
            case MESHNEIGHBORTABLESIZE: {
                return new SnmpInt(meshEntry.getMeshNeighborTableSize());
            }
            case REBOOTMESH: {
                // Columns that setVarbind accepts as ints, such as 14, are read back here through
                // the row's getter, so a GET after a SET returns whatever the row kept.
                return new SnmpInt(meshEntry.getRebootMesh());
            }
            case MESHCONFIGAPPLY: {
                return new SnmpInt(meshEntry.getMeshConfigApply());
            }
            case APPLYERRORSTRING: {
                // Column 16 is readable as a string even though setVarbind refuses to write it.
                return new SnmpString(meshEntry.getApplyErrorString());
            }
            case NEWMESHINDEX: {
                return new SnmpInt(meshEntry.getNewMeshIndex());
            }
            case VERIFYMESHWIDECONFIG: {
                return new SnmpInt(meshEntry.getVerifyMeshwideConfig());
            }
            case MESHCONFIGCOMPARISON: {
                return new SnmpString(meshEntry.getMeshConfigComparison());
            }
            case VERIFYRADIOCONFIG: {
                return new SnmpInt(meshEntry.getVerifyRadioConfig());
            }
            case RADIOCONFIGCOMPARISON: {
                return new SnmpString(meshEntry.getRadioConfigComparison());
            }
            case UPGRADEMESHSOFTWARE: {
                return new SnmpInt(meshEntry.getUpgradeMeshSoftware());
            }
            case UPGRADESOFTWAREPATH: {
                return new SnmpString(meshEntry.getUpgradeSoftwarePath());
            }
            case UPGRADESOFTWARECOMPLETION: {
                // Column 24 is returned as an int. It is read-only, so its value comes only from
                // whatever else updates the row.
                return new SnmpInt(meshEntry.getUpgradeSoftwareCompletion());
            }
            case IMPORTMESHWIDECONFIG: {
                return new SnmpInt(meshEntry.getImportMeshwideConfig());
            }
            case EXPORTMESHWIDECONFIG: {
                return new SnmpInt(meshEntry.getExportMeshwideConfig());
            }
            case MESHCONFIGUPDATENODEINDEX: {
                return new SnmpInt(meshEntry.getMeshConfigUpdateNodeIndex());
            }
            case MESHCONFIGUPDATEPATH: {
                return new SnmpString(meshEntry.getMeshConfigUpdatePath());
            }
            case MESHCONFIGSAVEDPASSWD: {
                return new SnmpString(meshEntry.getMeshConfigSavedPasswd());
            }
            case MESHCONFIGGWGRPNAMETOAPPLY: {
                return new SnmpString(meshEntry.getMeshConfigGwGrpNameToApply());
            }
            case MESHCONFIGGWPRIMARY: {
                return new SnmpInt(meshEntry.getMeshConfigGwPrimary());
            }
            case MESHCONFIGSAVEDUSERNAME: {
                return new SnmpString(meshEntry.getMeshConfigSavedUserName());
            }
            case MESHWIDEPRIORITYENABLE: {
                return new SnmpInt(meshEntry.getMeshwidePriorityEnable());
            }
            case MESHWIDECONGESTIONCONTROLENABLE: {
                return new SnmpInt(meshEntry.getMeshwideCongestionControlEnable());
            }
            case MESHRESERVEDMACENABLE: {
                return new SnmpInt(meshEntry.getMeshReservedMacEnable());
            }
            case MESHROAMINGMODE: {
                return new SnmpInt(meshEntry.getMeshRoamingMode());
            }
            case MESHMOBILITYDOMAIN: {
                return new SnmpString(meshEntry.getMeshMobilityDomain());
            }
            case MESHMOBILITYDOMAINPASSPHRASE: {
                return new SnmpString(meshEntry.getMeshMobilityDomainPassPhrase());
            }
            case MESHINTEROPERABILITYENABLE: {
                return new SnmpInt(meshEntry.getMeshInteroperabilityEnable());
            }
            case MESHETHERNETLOOPENABLE: {
                // Column 40 reads getMeshEthernetSettingsEnable, and setVarbind writes the same
                // field through setMeshEthernetSettingsEnable.
                return new SnmpInt(meshEntry.getMeshEthernetSettingsEnable());
            }
            case MESHSTPBPDUSETTINGSENABLE: {
                return new SnmpInt(meshEntry.getMeshSTPBPDUSettingsEnable());
            }
            case MESHSTPBPDURADIOETHERNET: {
                return new SnmpInt(meshEntry.getMeshSTPBPDURadioEthernetSettings());
            }
            case MESHVRRPSETTINGSENABLE: {
                return new SnmpInt(meshEntry.getMeshVRRPSettingsEnable());
            }
            case MESHTUNNELLOWQOS: {
                // The five QoS columns, 44 to 48, are each read by their own getter, so a walk
                // returns five separate integers.
                return new SnmpInt(meshEntry.getMeshTunnelLowQos());
            }
            case MESHTUNNELMEDQOS: {
                return new SnmpInt(meshEntry.getMeshTunnelMedQos());
            }
            case MESHTUNNELHIGHQOS: {
                return new SnmpInt(meshEntry.getMeshTunnelHighQos());
            }
            case MESHTUNNELNMSQOS: {
                return new SnmpInt(meshEntry.getMeshTunnelNmsQos());
            }
            case MESHTUNNELCONTROLQOS: {
                return new SnmpInt(meshEntry.getMeshTunnelControlQos());
            }
            case MESHCONFIGENTRYSTATUS: {
                // Status column 50 is readable here and, in setVarbind, writable as a plain int.
                return new SnmpInt(meshEntry.getMeshConfigEntryStatus());
            }
            default: {
                // Reached for any column without a case, for example 49, which is absent from
                // every list in this class.
                AgentUtil.throwNoSuchInstance(fwdcol);
            }
        }
        // Reached only if the default call returns instead of throwing; the caller then receives
        // null.
        return null;
    }

    /**
     * Writes one column of a MeshConfigEntry from a SET. For each writable column, the method
     * first tests the SnmpVar class with instanceof and calls throwWrongType on a mismatch, then
     * stores the value: SnmpInt through intValue(), and SnmpString or SnmpIpAddress through
     * getVarObject() cast to String. Eleven columns are read-only and call throwNotWritable. No
     * range or format check is made here, so a SET of -5 on column 6 reaches
     * setMeshStatsCollectInterval as -5.
     */
    @Override
    public void setVarbind(RenratorTableEntry entry, int column, SnmpVar varbind, int fwdcol) throws AgentException, AgentSnmpException {
        // The same cast as in getVarbind, so only MeshConfigEntry rows can be written.
        MeshConfigEntry meshEntry = (MeshConfigEntry) entry;
        switch (column) {
            case MESHINDEX: {
                // No break follows this call, as in each read-only case in this switch, so any
                // statement placed after it would run only if the call returns.
                AgentUtil.throwNotWritable(fwdcol);
            }
            case MESHNAME: {
                // The instanceof test comes before the cast. For string columns, the value is
                // taken from getVarObject() and cast to String before it is stored.
                if (!(varbind instanceof SnmpString)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshName((String) varbind.getVarObject());
                break;
            }
            case MESHNMSIP: {
                // IP columns accept only SnmpIpAddress and pass its value object to the row as a
                // String, the same form getVarbind later wraps again.
                if (!(varbind instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshNmsIp((String) varbind.getVarObject());
                break;
            }
            case MESHNMSIPMASK: {
                if (!(varbind instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshNmsIpMask((String) varbind.getVarObject());
                break;
            }
            case MESHNMSDEFAULTGATEWAY: {
                if (!(varbind instanceof SnmpIpAddress)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshNmsDefaultGateway((String) varbind.getVarObject());
                break;
            }
            case MESHSTATSCOLLECTINTERVAL: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                // The int is stored as given; for example, a SET of 0 is stored as 0, with no
                // lower bound applied here.
                meshEntry.setMeshStatsCollectInterval(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHNUMNODES: {
                // Columns 7 to 11 and column 13 are read-only counts and sizes, and each goes
                // through throwNotWritable.
                AgentUtil.throwNotWritable(fwdcol);
            }
            case MESHNUMNODESDOWN: {
                AgentUtil.throwNotWritable(fwdcol);
            }
            case MESHNUMVLANS: {
                AgentUtil.throwNotWritable(fwdcol);
            }
            case MESHGATEWAYGROUPCONFIGUREDBITMAP: {
                AgentUtil.throwNotWritable(fwdcol);
            }
            case MESHMACLISTSIZE: {
                AgentUtil.throwNotWritable(fwdcol);
            }
            case MESHMACFILTERTYPE: {
                // Column 12 sits between read-only columns but is writable as an int.
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshMacFilterType(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHNEIGHBORTABLESIZE: {
                AgentUtil.throwNotWritable(fwdcol);
            }
            case REBOOTMESH: {
                // Columns 14, 15, 17, 18, 20 and 22 each take an SnmpInt and hand its value to the
                // row's setter; this method does nothing further with it.
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setRebootMesh(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHCONFIGAPPLY: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshConfigApply(((SnmpInt) varbind).intValue());
                break;
            }
            case APPLYERRORSTRING: {
                // Column 16 is read-only, although getVarbind still returns it as an SnmpString.
                AgentUtil.throwNotWritable(fwdcol);
            }
            case NEWMESHINDEX: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setNewMeshIndex(((SnmpInt) varbind).intValue());
                break;
            }
            case VERIFYMESHWIDECONFIG: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setVerifyMeshwideConfig(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHCONFIGCOMPARISON: {
                // Columns 19 and 21 can be read but are refused on write.
                AgentUtil.throwNotWritable(fwdcol);
            }
            case VERIFYRADIOCONFIG: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setVerifyRadioConfig(((SnmpInt) varbind).intValue());
                break;
            }
            case RADIOCONFIGCOMPARISON: {
                AgentUtil.throwNotWritable(fwdcol);
            }
            case UPGRADEMESHSOFTWARE: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setUpgradeMeshSoftware(((SnmpInt) varbind).intValue());
                break;
            }
            case UPGRADESOFTWAREPATH: {
                // Path columns 23 and 28 accept only SnmpString; an SnmpInt or SnmpIpAddress here
                // leads to throwWrongType.
                if (!(varbind instanceof SnmpString)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setUpgradeSoftwarePath((String) varbind.getVarObject());
                break;
            }
            case UPGRADESOFTWARECOMPLETION: {
                // Column 24 is read-only, unlike columns 22 and 23 just above it.
                AgentUtil.throwNotWritable(fwdcol);
            }
            case IMPORTMESHWIDECONFIG: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setImportMeshwideConfig(((SnmpInt) varbind).intValue());
                break;
            }
            case EXPORTMESHWIDECONFIG: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setExportMeshwideConfig(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHCONFIGUPDATENODEINDEX: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshConfigUpdateNodeIndex(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHCONFIGUPDATEPATH: {
                if (!(varbind instanceof SnmpString)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshConfigUpdatePath((String) varbind.getVarObject());
                break;
            }
            case MESHCONFIGSAVEDPASSWD: {
                // Columns 29 and 32 take any SnmpString and store it as is, and getVarbind returns
                // the stored string unchanged.
                if (!(varbind instanceof SnmpString)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshConfigSavedPasswd((String) varbind.getVarObject());
                break;
            }
            case MESHCONFIGGWGRPNAMETOAPPLY: {
                if (!(varbind instanceof SnmpString)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshConfigGwGrpNameToApply((String) varbind.getVarObject());
                break;
            }
            case MESHCONFIGGWPRIMARY: {
                // Column 31 takes an int, even though column 30 before it takes a string.
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshConfigGwPrimary(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHCONFIGSAVEDUSERNAME: {
                if (!(varbind instanceof SnmpString)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshConfigSavedUserName((String) varbind.getVarObject());
                break;
            }
            case MESHWIDEPRIORITYENABLE: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshwidePriorityEnable(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHWIDECONGESTIONCONTROLENABLE: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshwideCongestionControlEnable(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHRESERVEDMACENABLE: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshReservedMacEnable(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHROAMINGMODE: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshRoamingMode(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHMOBILITYDOMAIN: {
                if (!(varbind instanceof SnmpString)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshMobilityDomain((String) varbind.getVarObject());
                break;
            }
            case MESHMOBILITYDOMAINPASSPHRASE: {
                if (!(varbind instanceof SnmpString)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshMobilityDomainPassPhrase((String) varbind.getVarObject());
                break;
            }
            case MESHINTEROPERABILITYENABLE: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshInteroperabilityEnable(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHETHERNETLOOPENABLE: {
                // Column 40 is written through setMeshEthernetSettingsEnable, the setter that
                // pairs with the getter getVarbind uses.
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshEthernetSettingsEnable(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHSTPBPDUSETTINGSENABLE: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshSTPBPDUSettingsEnable(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHSTPBPDURADIOETHERNET: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshSTPBPDURadioEthernetSettings(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHVRRPSETTINGSENABLE: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshVRRPSettingsEnable(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHTUNNELLOWQOS: {
                // The QoS columns 44 to 48 follow the same int pattern and are stored separately,
                // so one varbind changes only one of the five values.
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshTunnelLowQos(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHTUNNELMEDQOS: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshTunnelMedQos(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHTUNNELHIGHQOS: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshTunnelHighQos(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHTUNNELNMSQOS: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshTunnelNmsQos(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHTUNNELCONTROLQOS: {
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshTunnelControlQos(((SnmpInt) varbind).intValue());
                break;
            }
            case MESHCONFIGENTRYSTATUS: {
                // Status column 50 accepts any int value, with no check of that value in this
                // method.
                if (!(varbind instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(fwdcol);
                }
                meshEntry.setMeshConfigEntryStatus(((SnmpInt) varbind).intValue());
                break;
            }
            default: {
                // Any column without a case, such as 49, ends here, and fwdcol is passed to
                // throwNoSuchInstance just as it is to the other error calls.
                AgentUtil.throwNoSuchInstance(fwdcol);
            }
        }
    }
}
