/*
 * Serves SNMP get, getnext and set requests on the radio table by mapping a numeric column id to
 * one field of a RadioEntry row. getVarbind reads that field and wraps it as an SnmpInt or
 * SnmpString. setVarbind either reports the column as not writable, or checks that the incoming
 * value is an SnmpInt and passes its int value to the matching setter. The same column ids appear
 * in the int constants, the sub-id list, the two lazily built name tables and both switches, so a
 * new column has to be added to all of them. The constructor registers a RadioTableModelListener
 * with the superclass and keeps the agent it is given.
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
 * This class handles SNMP requests for the radio table
 */



public class RadioTableRequestHandler extends RenratorTableRequestHandler 
{

    

    
    /* Constant integer for RadioIndex in table (SnmpInt) */
    public static final int RADIOINDEX = 1 ;
    
    /* Constant integer for RadioMACAddress in table (String) */
    public static final int RADIOMACADDRESS = 2 ;
    
    /* Constant integer for RadioSerialNo in table (String) */
    public static final int RADIOSERIALNO = 3 ;
    
    /* Constant integer for RadioTransmitPower in table (SnmpInt) */
    public static final int RADIOTRANSMITPOWER = 4 ;
    
    /* Constant integer for RadioAntennaType in table (SnmpInt) */
    public static final int RADIOANTENNATYPE = 5 ;
    
    /* Constant integer for RadioLogicalIndex in table (SnmpInt) */
    public static final int RADIOLOGICALINDEX = 6 ;
    
    /* Constant integer for RadioDataRate in table (SnmpInt) */
    public static final int RADIODATARATE = 7 ;
    
    /* Constant integer for RadioManualOverRiding in table (SnmpInt) */
    public static final int RADIOMANUALOVERRIDING = 8 ;
    
    /* Constant integer for RadioMode in table (SnmpInt) */
    public static final int RADIOMODE = 9 ;
    
    /* Constant integer for RadioChannel in table (SnmpInt) */
    public static final int RADIOCHANNEL = 10 ;
    
    /* Constant integer for RadioPathGain in table (SnmpInt) */
    public static final int RADIOPATHGAIN = 11 ;
    
    /* Constant integer for RadioGuard in table (SnmpInt) */
    public static final int RADIOGUARD = 12 ;
    
    /* Constant integer for RadioAggregation in table (SnmpInt) */
    public static final int RADIOAGGREGATION = 13 ;
    
    /* Constant integer for RadioFragmentation in table (SnmpInt) */
    public static final int RADIOFRAGMENTATION = 14 ;
    
    /* Constant integer for RadioState in table (SnmpInt) */
    public static final int RADIOSTATE = 15 ;
    
    /* Constant integer for RadioEnaDisable in table (SnmpInt) */
    public static final int RADIOENADISABLE = 17 ;

    /* Constant integer for RadioFixedRate in table (SnmpInt) */
    public static final int RADIOFIXEDRATE = 18 ;


    /**
     * Column 20; id 19 is not used by this table, so it appears in neither the sub-id list nor the
     * name tables.
     */
    public static final int RADIOSTATUS = 20 ;

    /**
     * Column 16 is declared after the others but sits between RADIOSTATE and RADIOENADISABLE in
     * getSubidList and getObjectHash; unlike most columns its value is read as a string.
     */
    public static final int RADIOOPERATINGCHANNEL = 16 ;
    

    
    /* OID rep for the radio table */
    private static int [] radioTableOidRep = getTableOidRep (new int[] {1, 3, 3, 1});
    
    /**
     * Returns the static array itself, so a caller that writes into it changes the OID rep that
     * getOidRep returns for every instance of this class.
     */
    public static int[] getRadioTableOidRep (){
        return radioTableOidRep;
    }
    

    /**
     * Instance hook that hands the superclass the table's static OID rep, which getTableOidRep
     * derived once from {1, 3, 3, 1}.
     */
    public int[] getOidRep (){
        return getRadioTableOidRep ();
    }

    /**
     * Agent passed to the constructor; it is null until the constructor assigns it.
     */
    RenratorSnmpAgent agentName = null;
    
    /**
     * Column sub-ids in ascending order, 19 entries covering 1 to 18 and 20; each one has a case
     * in getVarbind, and an id without a case falls to the default branch there.
     */
    protected int [] getSubidList (){
        return new int [] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15,16, 17, 18, 20};
    }

    /**
     * The constructor of the class RadioTableRequestHandler
     * @param agentName
     */    
    public RadioTableRequestHandler (RenratorSnmpAgent agentName)
    {
        super();
        // The listener is set only after super() has run, so the superclass constructor runs
        // without it; agentName is assigned last.
        setRenratorTableListener (new RadioTableModelListener ());
        this.agentName = agentName;
    }
    
    /**
     * Name-to-column-id map, null until the first getObjectHash call fills it.
     */
    private Hashtable objectHash;
    
    /**
     * Builds the map on first use and returns the same instance afterwards, keyed by each
     * constant's name, so for example "RADIOCHANNEL" maps to 10, the value of RADIOCHANNEL.
     */
    public Hashtable getObjectHash (){
        if (objectHash == null){
            objectHash = new Hashtable ();
            objectHash.put ("RADIOINDEX", new Integer (1));
            objectHash.put ("RADIOMACADDRESS", new Integer (2));
            objectHash.put ("RADIOSERIALNO", new Integer (3));
            objectHash.put ("RADIOTRANSMITPOWER", new Integer (4));
            objectHash.put ("RADIOANTENNATYPE", new Integer (5));
            objectHash.put ("RADIOLOGICALINDEX", new Integer (6));
            objectHash.put ("RADIODATARATE", new Integer (7));
            objectHash.put ("RADIOMANUALOVERRIDING", new Integer (8));
            objectHash.put ("RADIOMODE", new Integer (9));
            objectHash.put ("RADIOCHANNEL", new Integer (10));
            objectHash.put ("RADIOPATHGAIN", new Integer (11));
            objectHash.put ("RADIOGUARD", new Integer (12));
            objectHash.put ("RADIOAGGREGATION", new Integer (13));
            objectHash.put ("RADIOFRAGMENTATION", new Integer (14));
            objectHash.put ("RADIOSTATE", new Integer (15));
            objectHash.put ("RADIOOPERATINGCHANNEL",new Integer (16));
            objectHash.put ("RADIOENADISABLE", new Integer (17));
            objectHash.put ("RADIOFIXEDRATE", new Integer (18));
            objectHash.put ("RADIOSTATUS", new Integer (20));
        }
        return objectHash;
    }
    
    /**
     * Name-to-type-code map, null until the first getObjectTypeHash call fills it.
     */
    private Hashtable objectTypeHash;
    
    /**
     * Built lazily with the same keys as getObjectHash; the value is 4 for the three columns
     * getVarbind returns as SnmpString (MAC address, serial number, operating channel) and 2 for
     * every column returned as SnmpInt.
     */
    public Hashtable getObjectTypeHash (){
        if (objectTypeHash == null){
            objectTypeHash = new Hashtable ();
            objectTypeHash.put ("RADIOINDEX", new Integer (2));
            objectTypeHash.put ("RADIOMACADDRESS", new Integer (4));
            objectTypeHash.put ("RADIOSERIALNO", new Integer (4));
            objectTypeHash.put ("RADIOTRANSMITPOWER", new Integer (2));
            objectTypeHash.put ("RADIOANTENNATYPE", new Integer (2));
            objectTypeHash.put ("RADIOLOGICALINDEX", new Integer (2));
            objectTypeHash.put ("RADIODATARATE", new Integer (2));
            objectTypeHash.put ("RADIOMANUALOVERRIDING", new Integer (2));
            objectTypeHash.put ("RADIOMODE", new Integer (2));
            objectTypeHash.put ("RADIOCHANNEL", new Integer (2));
            objectTypeHash.put ("RADIOPATHGAIN", new Integer (2));
            objectTypeHash.put ("RADIOGUARD", new Integer (2));
            objectTypeHash.put ("RADIOAGGREGATION", new Integer (2));
            objectTypeHash.put ("RADIOFRAGMENTATION", new Integer (2));
            objectTypeHash.put ("RADIOSTATE", new Integer (2));
            // RADIOOPERATINGCHANNEL gets 4 here because getVarbind wraps its value in an
            // SnmpString, while the columns around it are SnmpInt.
            objectTypeHash.put ("RADIOOPERATINGCHANNEL", new Integer (4));
            objectTypeHash.put ("RADIOENADISABLE", new Integer (2));
            objectTypeHash.put ("RADIOFIXEDRATE", new Integer (2));
            objectTypeHash.put ("RADIOSTATUS", new Integer (2));
        }
        return objectTypeHash;
    }
    
    /**
     * To get the corresponding table entry value requested for given column
     * @param aTableEntry the corresponding table entry
     * @param columnId the required column index
     * @param isNextRequest true if the request is getnext, false if the request is get
     * @param requestIndex the requestIndex
     * @return SnmpVar the corresponding SnmpVarBind 
     * @throws AgentException
     * @throws AgentSnmpException for any errors
     */
    public SnmpVar getVarbind (RenratorTableEntry aTableEntry, int columnId, boolean isNextRequest, int requestIndex) throws AgentException, AgentSnmpException {
        SnmpVar retvar = null;
        // The entry must be a RadioEntry. Any other RenratorTableEntry fails this cast with
        // ClassCastException.
        RadioEntry requestedRow = (RadioEntry) aTableEntry;
        
        // columnId is a column sub-id, one of the constants above; the SnmpVar type chosen in each
        // case has to agree with the code given for that column in getObjectTypeHash.
        switch(columnId) {
                    
            
            case  RADIOINDEX   : 
                // A getnext landing on column 1 is refused through AgentUtil.throwNoAccess with
                // the request's index, while a plain get returns the index as an SnmpInt.
                if (isNextRequest)
                {AgentUtil.throwNoAccess (requestIndex);
                }
                
                retvar = new SnmpInt(requestedRow.getRadioIndex());
                break;
            case  RADIOMACADDRESS   : 
                
                // The MAC address is wrapped as an SnmpString built from whatever the entry
                // returns; no formatting is applied in this handler.
                retvar = new SnmpString(requestedRow.getRadioMacAddress());
                break;
            case  RADIOSERIALNO   : 
                
                retvar = new SnmpString(requestedRow.getRadioSerialNo());
                break;
            case  RADIOTRANSMITPOWER   : 
                
                retvar = new SnmpInt(requestedRow.getRadioTransmitPower());
                break;
            case  RADIOANTENNATYPE   : 
                
                retvar = new SnmpInt(requestedRow.getRadioAntennaType());
                break;
            case  RADIOLOGICALINDEX   : 
                
                retvar = new SnmpInt(requestedRow.getRadioLogicalIndex());
                break;
            case  RADIODATARATE   : 
                
                retvar = new SnmpInt(requestedRow.getRadioDataRate());
                break;
            case  RADIOMANUALOVERRIDING   : 
                
                retvar = new SnmpInt(requestedRow.getRadioManualOverRiding());
                break;
            case  RADIOMODE   : 
                
                retvar = new SnmpInt(requestedRow.getRadioMode());
                break;
            case  RADIOCHANNEL   : 
                
                retvar = new SnmpInt(requestedRow.getRadioChannel());
                break;
            case  RADIOPATHGAIN   : 
                
                retvar = new SnmpInt(requestedRow.getRadioPathGain());
                break;
            case  RADIOGUARD   : 
                
                retvar = new SnmpInt(requestedRow.getRadioGuard());
                break;
            case  RADIOAGGREGATION   : 
                
                retvar = new SnmpInt(requestedRow.getRadioAggregation());
                break;
            case  RADIOFRAGMENTATION   : 
                
                // The getter is named getRadioFragmentaion on RadioEntry, and setVarbind calls the
                // setter of the same spelling.
                retvar = new SnmpInt(requestedRow.getRadioFragmentaion());
                break;
            case  RADIOSTATE   : 
                
                retvar = new SnmpInt(requestedRow.getRadioState());
                break;
            case  RADIOENADISABLE   : 
                
                retvar = new SnmpInt(requestedRow.getRadioEnaDisable());
                break;
            case  RADIOFIXEDRATE   : 
                
                retvar = new SnmpInt(requestedRow.getRadioFixedRate());
                break;
            // Column 20 is handled between 18 and 16; the order of cases does not affect the
            // result, only that each id appears once.
            case RADIOSTATUS :
            	retvar = new SnmpInt(requestedRow.getRadioStatus());
            	break;
            case  RADIOOPERATINGCHANNEL   : 
                
                // Returned as an SnmpString, matching the type code 4 recorded for this column in
                // getObjectTypeHash.
                retvar = new SnmpString(requestedRow.getRadioOperationChannel());
                break;
            	
            default:
                // Any columnId without a case, such as 19 or 0, is reported as no-such-instance
                // against requestIndex.
                AgentUtil.throwNoSuchInstance (requestIndex) ;
        }			
        // retvar is still null here only when no case assigned it, which can happen only on the
        // default branch.
        return retvar ;
    }    
    
    /**
     * To set the corresponding table entry value for the specific column
     * @param aTableEntry the corresponding table entry
     * @param columnId the required column index
     * @param valToSet the SnmpVar to be set
     * @param requestIndex the requestIndex
     * @throws AgentException
     * @throws AgentSnmpException for any errors
     */
    public void setVarbind (RenratorTableEntry aTableEntry, int columnId, SnmpVar valToSet, int requestIndex) throws AgentException, AgentSnmpException {
        // Check value that was sent.
        RadioEntry requestedRow = (RadioEntry) aTableEntry;
        
        // Read-only columns (1, 2, 3, 6 and 16) are answered with not-writable; every other listed
        // column requires an SnmpInt and copies its int value into the row.
        switch(columnId) {
            case RADIOINDEX : 
                AgentUtil.throwNotWritable (requestIndex) ;
                
                
            case RADIOMACADDRESS : 
                AgentUtil.throwNotWritable (requestIndex) ;
                
                
            case RADIOSERIALNO : 
                AgentUtil.throwNotWritable (requestIndex) ;
                
                
            case RADIOTRANSMITPOWER : 
                // The instanceof check comes before the cast below; without it an SnmpString would
                // hit a ClassCastException at the cast instead of a wrong-type SNMP error.
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
                // Only the int value is stored; for example an SnmpInt of 20 sets transmit power
                // to 20, with no range check in this handler.
                requestedRow.setRadioTransmitPower(((SnmpInt)valToSet).intValue());
                break;
            case RADIOANTENNATYPE : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
                requestedRow.setRadioAntennaType(((SnmpInt)valToSet).intValue());
                break;
            case RADIOLOGICALINDEX : 
                // Logical index is read-only even though, like the writable columns, it is an
                // integer column.
                AgentUtil.throwNotWritable (requestIndex) ;
                
                
            case RADIODATARATE : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
                requestedRow.setRadioDataRate(((SnmpInt)valToSet).intValue());
                break;
            case RADIOMANUALOVERRIDING : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
                requestedRow.setRadioManualOverRiding(((SnmpInt)valToSet).intValue());
                break;
            case RADIOMODE : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
                requestedRow.setRadioMode(((SnmpInt)valToSet).intValue());
                break;
            case RADIOCHANNEL : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
                requestedRow.setRadioChannel(((SnmpInt)valToSet).intValue());
                break;
            case RADIOPATHGAIN : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
                requestedRow.setRadioPathGain(((SnmpInt)valToSet).intValue());
                break;
            case RADIOGUARD : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
                requestedRow.setRadioGuard(((SnmpInt)valToSet).intValue());
                break;
            case RADIOAGGREGATION : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
                requestedRow.setRadioAggregation(((SnmpInt)valToSet).intValue());
                break;
            case RADIOFRAGMENTATION : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
                requestedRow.setRadioFragmentaion(((SnmpInt)valToSet).intValue());
                break;
            case RADIOSTATE : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
                requestedRow.setRadioState(((SnmpInt)valToSet).intValue());
                break;
            case RADIOOPERATINGCHANNEL :
                // The operating channel can be read through getVarbind but is refused on set.
                AgentUtil.throwNotWritable (requestIndex) ;
                break;
			
            case RADIOENADISABLE : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
                requestedRow.setRadioEnaDisable(((SnmpInt)valToSet).intValue());
                break;
            case RADIOFIXEDRATE : 
                if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
                requestedRow.setRadioFixedRate(((SnmpInt)valToSet).intValue());
                break;
            case RADIOSTATUS :
            	
            	if(!(valToSet instanceof SnmpInt)) {
                    AgentUtil.throwWrongType (requestIndex);
                }
                // Status, column 20, is writable with the same SnmpInt check as the configuration
                // columns.
                requestedRow.setRadioStatus(((SnmpInt)valToSet).intValue());
                break;
            default:
                // An unknown columnId, such as 19, is reported as no-such-instance rather than
                // not-writable.
                AgentUtil.throwNoSuchInstance (requestIndex) ;
        }
    }
    
    
}
