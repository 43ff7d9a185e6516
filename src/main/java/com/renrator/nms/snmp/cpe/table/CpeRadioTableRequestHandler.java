/*
 * Serves SNMP get and set requests for a CPE radio table whose rows are CpeRadioEntry objects. Its
 * integer columns cover antenna type, extended range, transmit power override, transmit power,
 * RTS/CTS threshold and status. The inherited handler resolves the row and subid and calls
 * getVarbind or setVarbind, which cast the row and dispatch on the subid to one entry getter or
 * setter. The two lazily built hashes give each column name its subid and syntax tag.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class CpeRadioTableRequestHandler extends RenratorTableRequestHandler {
    public static final int CPERADIOANTENNATYPE = 1;

    public static final int CPERADIOEXTRANGE = 2;

    public static final int CPERADIOTXPOWEROVERRIDE = 3;

    public static final int CPERADIOTXPOWER = 4;

    public static final int CPERADIORTSCTSTHRESHOLD = 5;

    public static final int CPERADIOSTATUS = 20;

    private static int[] cpeRadioTableOidRep = getTableOidRep(new int[] { 5, 3, 1, 1 });

    RenratorSnmpAgent agentName = null;

    public static int[] getCpeRadioTableOidRep() {
        return cpeRadioTableOidRep;
    }

    public int[] getOidRep() {
        return getCpeRadioTableOidRep();
    }

    protected int[] getSubidList() {
        // Subids 1 to 5 are contiguous but status sits at 20; a subid outside this list reaches
        // the default branches and raises noSuchInstance.
        return new int[] { CPERADIOANTENNATYPE, CPERADIOEXTRANGE, CPERADIOTXPOWEROVERRIDE, CPERADIOTXPOWER, CPERADIORTSCTSTHRESHOLD,	CPERADIOSTATUS};
    }

    public CpeRadioTableRequestHandler(RenratorSnmpAgent agent) {
        super();
        // Each handler gets its own model listener at construction.
        setRenratorTableListener(new CpeRadioTableModelListener());
        this.agentName = agent;
    }

    private Hashtable objectHash;

    public Hashtable getObjectHash() {
        // Built on the first call and reused on every later call.
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("CPERADIOANTENNATYPE", new Integer(CPERADIOANTENNATYPE));
            objectHash.put("CPERADIOEXTRANGE", new Integer(CPERADIOEXTRANGE));
            objectHash.put("CPERADIOTXPOWEROVERRIDE", new Integer(CPERADIOTXPOWEROVERRIDE));
            objectHash.put("CPERADIOTXPOWER", new Integer(CPERADIOTXPOWER));
            objectHash.put("CPERADIORTSCTSTHRESHOLD", new Integer(CPERADIORTSCTSTHRESHOLD));
            objectHash.put("CPERADIOSTATUS", new Integer(CPERADIOSTATUS));
        }
        return objectHash;
    }

    private Hashtable objectTypeHash;

    // ASN.1 syntax tag 2 = INTEGER
    public Hashtable getObjectTypeHash() {
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            // Every column is an INTEGER, which is why each set path below accepts only SnmpInt.
            objectTypeHash.put("CPERADIOANTENNATYPE", new Integer(2));
            objectTypeHash.put("CPERADIOEXTRANGE", new Integer(2));
            objectTypeHash.put("CPERADIOTXPOWEROVERRIDE", new Integer(2));
            objectTypeHash.put("CPERADIOTXPOWER", new Integer(2));
            objectTypeHash.put("CPERADIORTSCTSTHRESHOLD", new Integer(2));
            objectTypeHash.put("CPERADIOSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }

    public SnmpVar getVarbind(RenratorTableEntry rowObject, int subId, boolean isNoSuchObject, int columnNum) throws AgentException, AgentSnmpException {
		CpeRadioEntry myRowObject  = (CpeRadioEntry)rowObject;
		// Every readable column wraps the entry's int value in an SnmpInt; unlike the ACL handler,
		// this method never consults isNoSuchObject.
		switch (subId) {
            case CPERADIOANTENNATYPE:
                return new SnmpInt( myRowObject.getCpeRadioAntennaType());
            
            case CPERADIOEXTRANGE:
            	return new SnmpInt( myRowObject.getCpeRadioExtRange());

            case CPERADIOTXPOWEROVERRIDE:
            	return new SnmpInt( myRowObject.getCpeRadioTxPowerOverRide());

            case CPERADIOTXPOWER:
            	return new SnmpInt( myRowObject.getCpeRadioTxPower());

            case CPERADIORTSCTSTHRESHOLD:
            	return new SnmpInt( myRowObject.getCpeRadioRtsCtsThreshold());
            	
            case CPERADIOSTATUS:
				return new SnmpInt( myRowObject.getCpeRadioStatus());
            default:
                AgentUtil.throwNoSuchInstance(columnNum);
                return null;
        }
    }

    public void setVarbind(RenratorTableEntry rowObject, int subId, SnmpVar var, int columnNum) throws AgentException, AgentSnmpException {
		CpeRadioEntry myRowObject  = (CpeRadioEntry)rowObject;
        switch (subId) {
            case CPERADIOANTENNATYPE:
                // The type check has to throw before the cast, and each case repeats it, so a
                // wrong type raises wrongType instead of a ClassCastException.
                if (!(var instanceof SnmpInt)) {
                    AgentUtil.throwWrongType(columnNum);
                }
                myRowObject.setCpeRadioAntennaType(((SnmpInt) var).intValue());
                break;
            
            case CPERADIOEXTRANGE:
            	if( !( var instanceof SnmpInt))
                	AgentUtil.throwWrongType(columnNum);
                myRowObject.setCpeRadioExtRange(((SnmpInt)var).intValue());
                break;
                
            case CPERADIOTXPOWEROVERRIDE:
            	if( !( var instanceof SnmpInt))
                	AgentUtil.throwWrongType(columnNum);
                myRowObject.setCpeRadioTxPowerOverRide(((SnmpInt)var).intValue());
                break;
                
            case CPERADIOTXPOWER:
            	if( !( var instanceof SnmpInt))
                	AgentUtil.throwWrongType(columnNum);
                myRowObject.setCpeRadioTxPower(((SnmpInt)var).intValue());
                break;
                
            case CPERADIORTSCTSTHRESHOLD:
            	if( !( var instanceof SnmpInt))
                	AgentUtil.throwWrongType(columnNum);
                myRowObject.setCpeRadioRtsCtsThreshold(((SnmpInt)var).intValue());
                break;
                
            case CPERADIOSTATUS:
            	if( !( var instanceof SnmpInt))
                	AgentUtil.throwWrongType(columnNum);
                // Status is written like any other column, through the entry setter, with no
                // row-creation handling in this handler.
                myRowObject.setCpeRadioStatus(((SnmpInt)var).intValue());
                break;
                
            default:
                AgentUtil.throwNoSuchInstance(columnNum);
        }
    }
}
