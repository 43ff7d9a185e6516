/*
 * Answers SNMP get and set requests on the radio statistics table using RadioStatisticsEntry rows.
 * Each column has a sub-identifier constant, and getSubidList, getObjectHash and getObjectTypeHash
 * describe the same sixteen columns by number, name and type code. getVarbind and setVarbind
 * switch on that number. Reads turn the nine counters into SnmpCounter64 and the other seven
 * values into SnmpInt. Only the row-status column is written; every other known column goes to the
 * not-writable helper.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpCounter64;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.adventnet.utils.agent.utils;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class RadioStatisticsTableRequestHandler extends RenratorTableRequestHandler {

    // Constants
    public static final int RADIOOPBYTES = 1 ;
    public static final int RADIOINBYTES = 2 ;
    public static final int RADIODROPPACKETS = 3 ;
    public static final int RADIORETPACKETS = 4 ;
    public static final int RADIOOPPACKETS = 5 ;
    public static final int RADIOINPACKETS = 6 ;
    public static final int RADIOTXERRORS = 7 ;
    public static final int RADIORXERRORS = 8 ;
    public static final int RADIORETFAILPACKETS = 9 ;
    public static final int RADIORSSI = 10 ;
    public static final int RADIOLINKQUALITY = 11 ;
    public static final int RADIONOISE = 12 ;
    public static final int RADIOUSEDANTENNA = 13 ;
    public static final int RADIOUSEDBANDWIDTH = 14 ;
    public static final int RADIOLIVECHANUSAGE = 15 ;

    /**
     * Row status sits at 30, leaving 16 to 29 unused, so the column numbers are not contiguous and
     * getSubidList is the list of valid ones.
     */
    public static final int RADIOSTATISTICSROWSTATUS = 30;
    /**
     * Built once at class load from the table suffix {1, 7, 3, 1} through the inherited
     * getTableOidRep, then shared by every handler instance.
     */
    private static int[] radioStatisticsTableOidRep = getTableOidRep(
            (new int[]{1, 7, 3, 1}));

    public static int[] getRadioStatisticsTableOidRep(){
        return radioStatisticsTableOidRep;
    }

    public int[] getOidRep() {
        return getRadioStatisticsTableOidRep();
    }

		protected int[] getSubidList( )
		{
			// The order follows the column numbers, with row status last; each number listed here
			// is matched by a case in getVarbind and setVarbind and by keys in both hashes.
			return new int[ ]
			{ RADIOOPBYTES ,
			  RADIOINBYTES ,
			  RADIODROPPACKETS ,
			  RADIORETPACKETS ,
			  RADIOOPPACKETS ,
			  RADIOINPACKETS ,
			  RADIOTXERRORS ,
			  RADIORXERRORS ,
			  RADIORETFAILPACKETS ,
			  RADIORSSI ,
			  RADIOLINKQUALITY ,
			  RADIONOISE ,
			  RADIOUSEDANTENNA ,
			  RADIOUSEDBANDWIDTH ,
			  RADIOLIVECHANUSAGE ,
			  RADIOSTATISTICSROWSTATUS };

		}

    /**
     * Stays null until the constructor assigns it, and it is only stored here.
     */
    RenratorSnmpAgent agentName = null;
    public RadioStatisticsTableRequestHandler(RenratorSnmpAgent agentName) {
    	// Each handler gets its own new RadioStatisticsTableModelListener at construction.
    	setRenratorTableListener(new RadioStatisticsTableModelListener());
      this.agentName = agentName;
    }

    private Hashtable objectHash;
    public Hashtable getObjectHash(){
      // Built on first call and reused afterwards; keys are the constant names and values are
      // their column numbers.
      if(objectHash == null){
        objectHash = new Hashtable();
        objectHash.put("RADIOOPBYTES",new Integer(RADIOOPBYTES));
        objectHash.put("RADIOINBYTES",new Integer(RADIOINBYTES));
        objectHash.put("RADIODROPPACKETS",new Integer(RADIODROPPACKETS));
        objectHash.put("RADIORETPACKETS",new Integer(RADIORETPACKETS));
        objectHash.put("RADIOOPPACKETS",new Integer(RADIOOPPACKETS));
        objectHash.put("RADIOINPACKETS",new Integer(RADIOINPACKETS));
        objectHash.put("RADIOTXERRORS",new Integer(RADIOTXERRORS));
        objectHash.put("RADIORXERRORS",new Integer(RADIORXERRORS));
        objectHash.put("RADIORETFAILPACKETS",new Integer(RADIORETFAILPACKETS));
        objectHash.put("RADIORSSI",new Integer(RADIORSSI));
        objectHash.put("RADIOLINKQUALITY",new Integer(RADIOLINKQUALITY));
        objectHash.put("RADIONOISE",new Integer(RADIONOISE));
        objectHash.put("RADIOUSEDANTENNA",new Integer(RADIOUSEDANTENNA));
        objectHash.put("RADIOUSEDBANDWIDTH",new Integer(RADIOUSEDBANDWIDTH));
        objectHash.put("RADIOLIVECHANUSAGE",new Integer(RADIOLIVECHANUSAGE));
        objectHash.put("RADIOSTATISTICSROWSTATUS",new Integer(RADIOSTATISTICSROWSTATUS));

      }
      return objectHash;
    }

    private Hashtable objectTypeHash;
    public Hashtable getObjectTypeHash(){
      // Type codes: 70 for the columns getVarbind returns as SnmpCounter64, and 2 for those it
      // returns as SnmpInt, including row status.
      if(objectTypeHash == null){
        objectTypeHash = new Hashtable();
        objectTypeHash.put("RADIOOPBYTES",new Integer(70));
        objectTypeHash.put("RADIOINBYTES",new Integer(70));
        objectTypeHash.put("RADIODROPPACKETS",new Integer(70));
        objectTypeHash.put("RADIORETPACKETS",new Integer(70));
        objectTypeHash.put("RADIOOPPACKETS",new Integer(70));
        objectTypeHash.put("RADIOINPACKETS",new Integer(70));
        objectTypeHash.put("RADIOTXERRORS",new Integer(70));
        objectTypeHash.put("RADIORXERRORS",new Integer(70));
        objectTypeHash.put("RADIORETFAILPACKETS",new Integer(70));
        objectTypeHash.put("RADIORSSI",new Integer(2));
        objectTypeHash.put("RADIOLINKQUALITY",new Integer(2));
        objectTypeHash.put("RADIONOISE",new Integer(2));
        objectTypeHash.put("RADIOUSEDANTENNA",new Integer(2));
        objectTypeHash.put("RADIOUSEDBANDWIDTH",new Integer(2));
        objectTypeHash.put("RADIOLIVECHANUSAGE",new Integer(2));
        objectTypeHash.put("RADIOSTATISTICSROWSTATUS",new Integer(2));
      }
      return objectTypeHash;
    }

    public SnmpVar getVarbind(RenratorTableEntry tableEntry, int subId, boolean withError, int colIndex) throws AgentException, AgentSnmpException {
      // The cast expects only RadioStatisticsEntry rows; any other entry type raises
      // ClassCastException here.
      RadioStatisticsEntry entry = (RadioStatisticsEntry)tableEntry;
      switch( subId ) {
      case RADIOOPBYTES :
        // utils.getLongArray converts the boxed Long into the array form passed to SnmpCounter64,
        // and the same path serves all nine counter columns.
        return new SnmpCounter64(utils.getLongArray(entry.getRadioOpBytes()));
      case RADIOINBYTES :
        return new SnmpCounter64(utils.getLongArray(entry.getRadioInBytes()));
      case RADIODROPPACKETS :
        return new SnmpCounter64(utils.getLongArray(entry.getRadioDropPackets()));
      case RADIORETPACKETS :
        return new SnmpCounter64(utils.getLongArray(entry.getRadioRetPackets()));
      case RADIOOPPACKETS :
        return new SnmpCounter64(utils.getLongArray(entry.getRadioOpPackets()));
      case RADIOINPACKETS :
        return new SnmpCounter64(utils.getLongArray(entry.getRadioInPackets()));
      case RADIOTXERRORS :
        return new SnmpCounter64(utils.getLongArray(entry.getRadioTxErrors()));
      case RADIORXERRORS :
        return new SnmpCounter64(utils.getLongArray(entry.getRadioRxErrors()));
      case RADIORETFAILPACKETS :
        return new SnmpCounter64(utils.getLongArray(entry.getRadioRetFailPackets()));
      case RADIORSSI :
        // Each read goes through the entry getter, so the value reflects the radio's diagnostics
        // at request time.
        return new SnmpInt(entry.getRadioRssi().intValue());
      case RADIOLINKQUALITY :
        return new SnmpInt(entry.getRadioLinkQuality().intValue());
      case RADIONOISE :
        return new SnmpInt(entry.getRadioNoise().intValue());
      case RADIOUSEDANTENNA :
        return new SnmpInt(entry.getRadioUsedAntenna().intValue());
      case RADIOUSEDBANDWIDTH :
        return new SnmpInt(entry.getRadioUsedBandwidth().intValue());
      case RADIOLIVECHANUSAGE :
        return new SnmpInt(entry.getRadioLiveChanUsage().intValue());
      case RADIOSTATISTICSROWSTATUS :
        // Row status comes from the status kept by the entry's base class, not from the
        // performance record.
        return new SnmpInt(entry.getRadioStatisticsRowStatus().intValue());
      default :
        // An unknown sub-identifier is reported as no such instance for colIndex.
        AgentUtil.throwNoSuchInstance(colIndex);
        return null;
      }
    }
    public void setVarbind(RenratorTableEntry tableEntry, int subId, SnmpVar var, int colIndex) throws AgentException, AgentSnmpException{
      RadioStatisticsEntry entry = (RadioStatisticsEntry)tableEntry;
      switch( subId ) {
      case RADIOOPBYTES :
        // Each statistics column is refused through throwNotWritable with the column index, and
        // none of the entry's statistics setters is called.
        AgentUtil.throwNotWritable(colIndex);
      case RADIOINBYTES :
        AgentUtil.throwNotWritable(colIndex);
      case RADIODROPPACKETS :
        AgentUtil.throwNotWritable(colIndex);
      case RADIORETPACKETS :
        AgentUtil.throwNotWritable(colIndex);
      case RADIOOPPACKETS :
        AgentUtil.throwNotWritable(colIndex);
      case RADIOINPACKETS :
        AgentUtil.throwNotWritable(colIndex);
      case RADIOTXERRORS :
        AgentUtil.throwNotWritable(colIndex);
      case RADIORXERRORS :
        AgentUtil.throwNotWritable(colIndex);
      case RADIORETFAILPACKETS :
        AgentUtil.throwNotWritable(colIndex);
      case RADIORSSI :
        AgentUtil.throwNotWritable(colIndex);
      case RADIOLINKQUALITY :
        AgentUtil.throwNotWritable(colIndex);
      case RADIONOISE :
        AgentUtil.throwNotWritable(colIndex);
      case RADIOUSEDANTENNA :
        AgentUtil.throwNotWritable(colIndex);
      case RADIOUSEDBANDWIDTH :
        AgentUtil.throwNotWritable(colIndex);
      case RADIOLIVECHANUSAGE :
        AgentUtil.throwNotWritable(colIndex);
      case RADIOSTATISTICSROWSTATUS :
        // Only an SnmpInt is accepted; any other SnmpVar type is reported as a wrong type before
        // the cast below.
        if( !( var instanceof SnmpInt )){
          AgentUtil.throwWrongType(colIndex);
        }
        // The integer is boxed and handed to the entry, which stores it as the base row status
        // that getRadioStatisticsRowStatus also reads.
        entry.setRadioStatisticsRowStatus(new Integer(((SnmpInt)var).intValue()));
        break;
      default :
        // A sub-identifier outside the column list is reported as no such instance.
        AgentUtil.throwNoSuchInstance(colIndex);
      }
    }
}
