/*
 * Serves the radio configuration table of the SNMP agent by converting between SNMP values and the
 * getters and setters of an ApRadioEntry row. It names each column by sub-identifier and reports
 * the table OID and column list to the inherited table machinery. getVarbind and setVarbind are
 * the per-column dispatchers, and both cast the row to ApRadioEntry, so rows handed in must be of
 * that type. Every column travels as an SnmpInt in both directions. The name and type hashtables
 * are built lazily on first use.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class ApRadioTableRequestHandler extends RenratorTableRequestHandler
{
    /**
     * Column sub-identifiers within a row run 2 to 19 and then jump to 30. No column 1 is
     * declared, so a request for 1 or any other unlisted number reaches the default branch of
     * getVarbind or setVarbind.
     */
    public static final int APRADIOMODE                    = 2;
    public static final int APCHANNELAUTOSELECTENABLE      = 3;
    public static final int APRADIOCHANNEL                 = 4;
    public static final int APRADIODATARATE                = 5;
    public static final int APRADIOTRANSMITPOWER           = 6;
    public static final int APRADIOBEACONINTERVAL          = 7;
    public static final int APRADIOANTENNATYPE             = 8;
    public static final int APROGUEAPDETECTION             = 9;
    public static final int APROGUEAPDETECTIONPERIODICTY   = 10;
    public static final int APROGUEAPDETECTIONLEVEL        = 11;
    public static final int APRADIOEXTRANGE                = 12;   
    public static final int APMIMOAGGREGATION              = 13;
    public static final int APMIMOSHORTGUARDINTERVAL       = 14;
    public static final int APANTENNAGAIN                  = 15;
    public static final int APCABLELOSS                    = 16;
    public static final int APCONCURRENTLIMIT              = 17;
    public static final int APOPERATIONRADIOCHANNEL        = 18;
    public static final int APAIRTIMEFAIRNESS              = 19;
    public static final int APRADIOSTATUS                  = 30;
    
     /* OID representation for this MIB */
    private static int apRadioTableOidRep[] = getTableOidRep(new int[]{2, 3, 1, 1});
    
    /**
     * Returns the shared static array, built once at class load by the inherited getTableOidRep
     * from the path {2, 3, 1, 1}. It is not a copy, so writing into the result changes the OID
     * seen by every later request.
     */
    public static int[] getApRadioTableOidRep() {
        return apRadioTableOidRep;
    }
    
    /**
     * Instance hook for the base class; it delegates to the static getter so both views of the
     * table OID are the same array.
     */
    public int[] getOidRep() {
        return getApRadioTableOidRep();
    }
    
    /**
     * Lists the columns the base class may address, in ascending order with 30 last, and builds a
     * new array on each call. A column added as a constant must also be added here, to both
     * hashtables and to both switch statements, or requests for it land in the default branches.
     */
    protected int[] getSubidList() {
        return new int[]{APRADIOMODE, APCHANNELAUTOSELECTENABLE, APRADIOCHANNEL, APRADIODATARATE, APRADIOTRANSMITPOWER, APRADIOBEACONINTERVAL,
                         APRADIOANTENNATYPE, APROGUEAPDETECTION, APROGUEAPDETECTIONPERIODICTY, APROGUEAPDETECTIONLEVEL, APRADIOEXTRANGE, 
                         APMIMOAGGREGATION, APMIMOSHORTGUARDINTERVAL, APANTENNAGAIN, APCABLELOSS, APCONCURRENTLIMIT, APOPERATIONRADIOCHANNEL, 
                         APAIRTIMEFAIRNESS, APRADIOSTATUS};
    }
    
    /**
     * Agent passed to the constructor; it stays null until the constructor assigns it.
     */
    RenratorSnmpAgent agentName = null;
    /**
     * Runs the base constructor, then attaches a fresh ApRadioTableModelListener, so each handler
     * instance has its own listener.
     */
    public ApRadioTableRequestHandler(RenratorSnmpAgent agentName)
    {
        super();
        setRenratorTableListener(new ApRadioTableModelListener());
        this.agentName = agentName;
    }
    private Hashtable objectHash;
    /**
     * Maps each column's constant name, spelled exactly as the field, to its sub-identifier; for
     * example "APRADIOCHANNEL" maps to 4. The table is built on the first call and reused
     * afterwards.
     */
    public Hashtable getObjectHash()
    {
        if (objectHash == null) {
            objectHash = new Hashtable();
            objectHash.put("APRADIOMODE", new Integer(APRADIOMODE));
            objectHash.put("APCHANNELAUTOSELECTENABLE", new Integer(APCHANNELAUTOSELECTENABLE));
            objectHash.put("APRADIOCHANNEL", new Integer(APRADIOCHANNEL));
            objectHash.put("APRADIODATARATE",   new Integer(APRADIODATARATE));
            objectHash.put("APRADIOTRANSMITPOWER", new Integer(APRADIOTRANSMITPOWER));
            objectHash.put("APRADIOBEACONINTERVAL", new Integer(APRADIOBEACONINTERVAL));
            objectHash.put("APRADIOANTENNATYPE", new Integer(APRADIOANTENNATYPE));   
            objectHash.put("APROGUEAPDETECTION", new Integer(APROGUEAPDETECTION));
            objectHash.put("APROGUEAPDETECTIONPERIODICTY", new Integer(APROGUEAPDETECTIONPERIODICTY));
            objectHash.put("APROGUEAPDETECTIONLEVEL", new Integer(APROGUEAPDETECTIONLEVEL));
            objectHash.put("APRADIOEXTRANGE", new Integer(APRADIOEXTRANGE));
            objectHash.put("APMIMOAGGREGATION", new Integer(APMIMOAGGREGATION)); 
            objectHash.put("APMIMOSHORTGUARDINTERVAL", new Integer(APMIMOSHORTGUARDINTERVAL)); 
            objectHash.put("APANTENNAGAIN", new Integer(APANTENNAGAIN));
            objectHash.put("APCABLELOSS", new Integer(APCABLELOSS));
            objectHash.put("APCONCURRENTLIMIT", new Integer(APCONCURRENTLIMIT));
            objectHash.put("APOPERATIONRADIOCHANNEL", new Integer(APOPERATIONRADIOCHANNEL)); 
            objectHash.put("APAIRTIMEFAIRNESS", new Integer(APAIRTIMEFAIRNESS)); 
            objectHash.put("APRADIOSTATUS",  new Integer(APRADIOSTATUS));
        }
        return objectHash;
    }
    
    private Hashtable objectTypeHash;
    /**
     * Maps the same names to a type code. Every radio column gets 2, the code the security table
     * gives to its SnmpInt columns, which matches getVarbind wrapping every value in SnmpInt. Keys
     * must stay in step with getObjectHash.
     */
    public Hashtable getObjectTypeHash()
    {
        if (objectTypeHash == null) {
            objectTypeHash = new Hashtable();
            objectTypeHash.put("APRADIOMODE",new Integer(2));
            objectTypeHash.put("APCHANNELAUTOSELECTENABLE",new Integer(2));
            objectTypeHash.put("APRADIOCHANNEL",new Integer(2));
            objectTypeHash.put("APRADIODATARATE",new Integer(2));
            objectTypeHash.put("APRADIOTRANSMITPOWER",new Integer(2));
            objectTypeHash.put("APRADIOBEACONINTERVAL",new Integer(2));
            objectTypeHash.put("APRADIOANTENNATYPE", new Integer(2));
            objectTypeHash.put("APROGUEAPDETECTION",new Integer(2));
            objectTypeHash.put("APROGUEAPDETECTIONPERIODICTY",new Integer(2));
            objectTypeHash.put("APROGUEAPDETECTIONLEVEL",new Integer(2));
            objectTypeHash.put("APRADIOEXTRANGE",new Integer(2));
            objectTypeHash.put("APMIMOAGGREGATION",new Integer(2));
            objectTypeHash.put("APMIMOSHORTGUARDINTERVAL",new Integer(2));
            objectTypeHash.put("APANTENNAGAIN",new Integer(2));
            objectTypeHash.put("APCABLELOSS",new Integer(2));
            objectTypeHash.put("APCONCURRENTLIMIT",new Integer(2));
            objectTypeHash.put("APOPERATIONRADIOCHANNEL",new Integer(2));
            objectTypeHash.put("APAIRTIMEFAIRNESS",new Integer(2));
            objectTypeHash.put("APRADIOSTATUS", new Integer(2));
        }
        return objectTypeHash;
    }
    
    /**
     * Reads one cell by casting the row to ApRadioEntry and wrapping the requested column's getter
     * in a new SnmpInt. For example, a GET of column 4 on a row whose channel is 11 yields SnmpInt
     * 11. The isNext flag is not consulted here.
     */
    public SnmpVar getVarbind(RenratorTableEntry entryIn, int subid, boolean isNext, int reqType) throws AgentException, AgentSnmpException {
        ApRadioEntry entry = (ApRadioEntry)entryIn;
        switch (subid) {
                case APRADIOMODE: {
                  return(new SnmpInt(entry.getApRadioMode()));
                } 
                case APCHANNELAUTOSELECTENABLE: {
                  return(new SnmpInt(entry.getApChannelAutoSelectEnable()));
                } 
                case APRADIOCHANNEL: {
                  return(new SnmpInt(entry.getApRadioChannel()));
                } 
                case APRADIODATARATE: {
                  return(new SnmpInt(entry.getApRadioDataRate()));
                } 
                case APRADIOTRANSMITPOWER: {
                  return(new SnmpInt(entry.getApRadioTransmitPower()));
                } 
                case APRADIOBEACONINTERVAL: {
                  return(new SnmpInt(entry.getApRadioBeaconInterval()));
                }
                case APRADIOANTENNATYPE: {
                  return(new SnmpInt(entry.getApRadioAntennaType()));
                } 
                case APROGUEAPDETECTION: {
                  return(new SnmpInt(entry.getApRogueApDetection()));
                } 
                case APROGUEAPDETECTIONPERIODICTY: {
                  return(new SnmpInt(entry.getApRogueApDetectionPeriodicty()));
                } 
                case APROGUEAPDETECTIONLEVEL: {
                  return(new SnmpInt(entry.getApRogueApDetectionLevel()));
                }  
                case APRADIOEXTRANGE: {
                  return(new SnmpInt(entry.getApRadioExtRange()));
                }  
                case APMIMOAGGREGATION: {
                  return(new SnmpInt(entry.getApMimoAggregation()));
                }   
                case APMIMOSHORTGUARDINTERVAL: {
                  return(new SnmpInt(entry.getApMimoShortGuardInterval()));
                }  
                case APANTENNAGAIN: {
                  return(new SnmpInt(entry.getApAntennaGain()));
                } 
                case APCABLELOSS: {
                  return(new SnmpInt(entry.getApCableLoss()));
                }  
                // Column 17 is served by getApConcurrentClientLimit, whose name differs from the
                // constant's.
                case APCONCURRENTLIMIT: {
                  return(new SnmpInt(entry.getApConcurrentClientLimit()));
                }
                // Column 18 is readable here but refused on SET.
                case APOPERATIONRADIOCHANNEL: {
                  return(new SnmpInt(entry.getApOperatingRadioChannel()));
                }   
                case APAIRTIMEFAIRNESS: {
                  return(new SnmpInt(entry.getApAirTimeFairness()));
                }
                case APRADIOSTATUS: {
                  return(new SnmpInt(entry.getApRadioStatus()));
                }
                // Any unlisted sub-identifier, such as 1 or 20, is reported through
                // throwNoSuchInstance with the request type.
                default: {
                    AgentUtil.throwNoSuchInstance(reqType);
                }
            }
            // Reached only if the default branch's AgentUtil call returns instead of throwing.
            return null;
        
    }
    
    /**
     * Writes one cell. For each writable column the value must be an SnmpInt, or throwWrongType is
     * called with the request id; otherwise its int value goes straight to the entry's setter,
     * with no range check here. For example, a SET of column 6 with SnmpInt 17 calls
     * setApRadioTransmitPower(17), while an SnmpString for the same column is rejected as the
     * wrong type.
     */
    public void setVarbind(RenratorTableEntry entryIn, int subid, SnmpVar value, int reqid) throws AgentException, AgentSnmpException 
   {
        ApRadioEntry entry = (ApRadioEntry)entryIn;
        switch (subid) {     
                case APRADIOMODE: {
                // The type check comes before the cast, so a non-integer value is reported as a
                // wrong-type error. The same pattern repeats in every writable case below.
                if(!(value instanceof SnmpInt)){
                		AgentUtil.throwWrongType(reqid);
                }
                entry.setApRadioMode(((SnmpInt) value).intValue());
                break;
            	}
                case APCHANNELAUTOSELECTENABLE: {
                    if(!(value instanceof SnmpInt)) {
                    		AgentUtil.throwWrongType(reqid);
                    }
                    entry.setApChannelAutoSelectEnable(((SnmpInt) value).intValue());
                    break;
               	}
                case APRADIOCHANNEL: {
                	if(!(value instanceof SnmpInt)) {
                	    AgentUtil.throwWrongType(reqid);
                	}
                	entry.setApRadioChannel(((SnmpInt) value).intValue());
                	break;
                }             
                case APRADIODATARATE: {
                	if(!(value instanceof SnmpInt)) {
                	    AgentUtil.throwWrongType(reqid);
                	}
                	entry.setApRadioDataRate(((SnmpInt) value).intValue());
                	break;
                }
                case APRADIOTRANSMITPOWER: {
                	if(!(value instanceof SnmpInt)) {
                		AgentUtil.throwWrongType(reqid);
                	}
                	entry.setApRadioTransmitPower(((SnmpInt) value).intValue());
                	break;
                }
                case APRADIOBEACONINTERVAL: {
                	if(!(value instanceof SnmpInt)) {
                		AgentUtil.throwWrongType(reqid);
                	}
                	entry.setApRadioBeaconInterval(((SnmpInt) value).intValue());
                	break;
                }
                case APRADIOANTENNATYPE: {
                	if(!(value instanceof SnmpInt)) {
                		AgentUtil.throwWrongType(reqid);
                	}
                	entry.setApRadioAntennaType(((SnmpInt) value).intValue());
                	break;
                }
                case APROGUEAPDETECTION: {
                	if(!(value instanceof SnmpInt)) {
                		AgentUtil.throwWrongType(reqid);
                	}
                	entry.setApRogueApDetection(((SnmpInt) value).intValue());
                	break;
                }
                case APROGUEAPDETECTIONPERIODICTY: {
                	if(!(value instanceof SnmpInt)) {
                		AgentUtil.throwWrongType(reqid);
                	}
                	entry.setApRogueApDetectionPeriodicty(((SnmpInt) value).intValue());
                	break;
                }
                case APROGUEAPDETECTIONLEVEL: {
                	if(!(value instanceof SnmpInt)) {
                		AgentUtil.throwWrongType(reqid);
                	}
                    entry.setApRogueApDetectionLevel(((SnmpInt) value).intValue());
                	break;
                }
                case APRADIOEXTRANGE: {
                	if(!(value instanceof SnmpInt)) {
                		AgentUtil.throwWrongType(reqid);
                	}
                    entry.setApRadioExtRange(((SnmpInt) value).intValue());
                	break;
                }
                case APMIMOAGGREGATION: {
                	if(!(value instanceof SnmpInt)) {
                		AgentUtil.throwWrongType(reqid);
                	}
                	entry.setApMimoAggregation(((SnmpInt) value).intValue());
                	break;
                }
                case APMIMOSHORTGUARDINTERVAL: {
                	if(!(value instanceof SnmpInt)) {
                		AgentUtil.throwWrongType(reqid);
                	}
                	entry.setApMimoShortGuardInterval(((SnmpInt) value).intValue());
                	break;
                }
                case APANTENNAGAIN: {
                	if(!(value instanceof SnmpInt)) {
                		AgentUtil.throwWrongType(reqid);
                	}
                    entry.setApAntennaGain(((SnmpInt) value).intValue());
                	break;
                }
                case APCABLELOSS: {
                	if(!(value instanceof SnmpInt)) {
                		AgentUtil.throwWrongType(reqid);
                	}
                    entry.setApCableLoss(((SnmpInt) value).intValue());
                	break;
                }
                case APCONCURRENTLIMIT: {
                	if(!(value instanceof SnmpInt)) {
                		AgentUtil.throwWrongType(reqid);
                	}
                    entry.setApConcurrentClientLimit(((SnmpInt) value).intValue());
                	break;
                }
                case APOPERATIONRADIOCHANNEL: {
                  // Column 18 is refused with throwNotWritable whatever value is supplied. Column
                  // 4 is the one that sets a channel, through setApRadioChannel.
                  AgentUtil.throwNotWritable(reqid);
                }
                case APAIRTIMEFAIRNESS: {
                	if(!(value instanceof SnmpInt)) {
                		AgentUtil.throwWrongType(reqid);
                	}
                    entry.setApAirTimeFairness(((SnmpInt) value).intValue());
                	break;
                }
                // The status column is writable like the data columns and passes its int value
                // unchanged to setApRadioStatus.
                case APRADIOSTATUS: {
                	if(!(value instanceof SnmpInt)) {
                		AgentUtil.throwWrongType(reqid);
                	}
                    entry.setApRadioStatus(((SnmpInt) value).intValue());
                	break;
                }
                default: {
                    // Unknown sub-identifiers on SET are answered with no-such-instance rather
                    // than not-writable.
                    AgentUtil.throwNoSuchInstance(reqid);
                }  
            }
        
    }
}
