/*
 * Serves one SNMP table of radio channels. The agent gets the table OID and column sub-ids from
 * this handler, then passes it a RadioChannelEntry row and a column number for each request.
 * getVarbind turns the row's int fields into SnmpInt values, and setVarbind stores SnmpInt values
 * only for the candidate, bonded and status columns. Two lazily built hashes map each column's
 * constant name to its id and to its SNMP type, which is INTEGER for every column. The constructor
 * registers a RadioChannelTableModelListener with the base handler.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class RadioChannelTableRequestHandler extends RenratorTableRequestHandler {

	 //column ids of the table
    public static final int RADIOCHANNELPROTOCOL                   = 1;
    public static final int RADIOCHANNELINDEX                      = 2;
    public static final int RADIOCHANNELNUM                        = 3;
    public static final int RADIOCHANNELMINPOWER                   = 4;
    public static final int RADIOCHANNELMAXPOWER                   = 5;
    public static final int RADIOCHANNELDFSENABLED                 = 6;
    public static final int RADIOCHANNELLICENSED                   = 7;
    public static final int RADIOCANDIDATECHANNEL                  = 8;
    public static final int RADIOBONDEDCHANNEL                     = 9;
    
    /**
     * The status column sits at sub-id 20, leaving a gap after 9; getSubidList lists it last,
     * which keeps the list in ascending sub-id order.
     */
    public static final int RADIOCHANNELSTATUS                     = 20;
    
    /**
     * Table OID under the standard 1.3.6.1.4.1 private-enterprises arc. getRadioChannelTableOidRep
     * and getOidRep both return this same array rather than a copy, so callers must not change its
     * elements.
     */
    private static final int[] radioChannelTableOidRep = { 1,3,6,1,4,1,22835,1,3,2,1 };
    
    /**
    * @return Returns the radioChannelTableOidRep.
    */
    public static int[] getRadioChannelTableOidRep() {
        return radioChannelTableOidRep;
    }
    
    /**
     * Method which returns the MIB Object ID
     */
    public int[] getOidRep() {
       return getRadioChannelTableOidRep();
    }

    /**
     * Returns a new array on each call, holding all ten column sub-ids in ascending order: 1
     * through 9, then 20.
     */
    protected int[] getSubidList() {
       return new int[] {RADIOCHANNELPROTOCOL,RADIOCHANNELINDEX,RADIOCHANNELNUM,RADIOCHANNELMINPOWER,RADIOCHANNELMAXPOWER,RADIOCHANNELDFSENABLED,RADIOCHANNELLICENSED,RADIOCANDIDATECHANNEL,RADIOBONDEDCHANNEL,RADIOCHANNELSTATUS};
    }

    /**
     * Agent this handler was built for, set once by the constructor.
     */
    RenratorSnmpAgent agentName=null;
    public RadioChannelTableRequestHandler(RenratorSnmpAgent agentName) {
      setRenratorTableListener(new RadioChannelTableModelListener());
      this.agentName=agentName;
    }

    /**
     * Both caches stay null until their getter is first called; their keys are the column constant
     * names written as strings.
     */
    private java.util.Hashtable objectHash;
    private java.util.Hashtable objectTypeHash;

    /**
     * Lazily builds the hash of column names to column ids.
     */
    	public Hashtable getObjectHash() {
            // Built on the first call and reused after that, so every later call returns the same
            // Hashtable; each key is the constant's exact name, for example "RADIOCHANNELNUM" maps
            // to 3.
            if (objectHash == null) {
                objectHash = new Hashtable();
               objectHash.put("RADIOCHANNELPROTOCOL",new Integer(RADIOCHANNELPROTOCOL));
               objectHash.put("RADIOCHANNELINDEX",new Integer(RADIOCHANNELINDEX));
               objectHash.put("RADIOCHANNELNUM",new Integer(RADIOCHANNELNUM));
               objectHash.put("RADIOCHANNELMINPOWER",new Integer(RADIOCHANNELMINPOWER));
               objectHash.put("RADIOCHANNELMAXPOWER",new Integer(RADIOCHANNELMAXPOWER));
               objectHash.put("RADIOCHANNELDFSENABLED",new Integer(RADIOCHANNELDFSENABLED));
               objectHash.put("RADIOCHANNELLICENSED",new Integer(RADIOCHANNELLICENSED));
               objectHash.put("RADIOCANDIDATECHANNEL",new Integer(RADIOCANDIDATECHANNEL));
               objectHash.put("RADIOBONDEDCHANNEL",new Integer(RADIOBONDEDCHANNEL));
               objectHash.put("RADIOCHANNELSTATUS",new Integer(RADIOCHANNELSTATUS));
            }

            return objectHash;
        }

        /**
     * Lazily builds the hash of column names to their datatypes.
     */
       public Hashtable getObjectTypeHash() {
          // Every column is typed SnmpAPI.INTEGER, which matches getVarbind returning an SnmpInt
          // for each readable column.
          if(objectTypeHash == null) {
              objectTypeHash =new Hashtable();
              objectTypeHash.put("RADIOCHANNELPROTOCOL",new Integer(SnmpAPI.INTEGER));
              objectTypeHash.put("RADIOCHANNELINDEX",new Integer(SnmpAPI.INTEGER));
              objectTypeHash.put("RADIOCHANNELNUM",new Integer(SnmpAPI.INTEGER));
              objectTypeHash.put("RADIOCHANNELMINPOWER",new Integer(SnmpAPI.INTEGER));
              objectTypeHash.put("RADIOCHANNELMAXPOWER",new Integer(SnmpAPI.INTEGER));
              objectTypeHash.put("RADIOCHANNELDFSENABLED",new Integer(SnmpAPI.INTEGER));
              objectTypeHash.put("RADIOCHANNELLICENSED",new Integer(SnmpAPI.INTEGER));
              objectTypeHash.put("RADIOCANDIDATECHANNEL",new Integer(SnmpAPI.INTEGER));
              objectTypeHash.put("RADIOBONDEDCHANNEL",new Integer(SnmpAPI.INTEGER));
              objectTypeHash.put("RADIOCHANNELSTATUS",new Integer(SnmpAPI.INTEGER));
          }
          return objectTypeHash;
      } 

          // see the javadoc in the superclass
     public SnmpVar getVarbind(RenratorTableEntry entry, int column, boolean likely, int ver) throws AgentException, AgentSnmpException
     {
       // The cast expects the base class to pass only RadioChannelEntry rows; any other entry type
       // raises ClassCastException here.
       RadioChannelEntry radioChannelEntry = (RadioChannelEntry)entry;
       switch(column) {
    	   // Reads of columns 1 and 2 are refused through AgentUtil.throwNoAccess with the
    	   // request's SNMP version; neither case builds a value.
    	   case RADIOCHANNELPROTOCOL:
               AgentUtil.throwNoAccess(ver);
           case RADIOCHANNELINDEX:
               
               AgentUtil.throwNoAccess(ver);
           // Columns 3 to 9 and 20 each box one int field of the row; for example, a row whose
           // channel number is 36 gives SnmpInt 36 for column 3.
           case RADIOCHANNELNUM: 
               return new SnmpInt(radioChannelEntry.getRadioChannelNum());
           case RADIOCHANNELMINPOWER:      
               return new SnmpInt(radioChannelEntry.getRadioChannelMinPower());
           case RADIOCHANNELMAXPOWER:
        	   return new SnmpInt(radioChannelEntry.getRadioChannelMaxPower());
           case RADIOCHANNELDFSENABLED:
        	   return new SnmpInt(radioChannelEntry.getRadioChannelDfsEnabled());
           case RADIOCHANNELLICENSED:
        	   return new SnmpInt(radioChannelEntry.getRadioChannelLicensed());
           case RADIOCANDIDATECHANNEL:
        	   return new SnmpInt(radioChannelEntry.getRadioCandidateChannel());
           case RADIOBONDEDCHANNEL:
               return new SnmpInt(radioChannelEntry.getRadioBondedChannel());
           case RADIOCHANNELSTATUS:
        	   return new SnmpInt(radioChannelEntry.getRadioChannelStatus());
           // Any column id outside the listed set, such as 10, is reported through
           // throwNoSuchInstance.
           default:
               AgentUtil.throwNoSuchInstance(ver);                                  
       }
       return null;

     }

     /**
      * Columns 1 to 7 are read-only and are refused through throwNotWritable. Columns 8, 9 and 20
      * need an SnmpInt: the type is checked before the cast, anything else goes to throwWrongType,
      * and an accepted value is unboxed with intValue and stored in the row without a range check
      * here.
      */
     public    void setVarbind(RenratorTableEntry entry, int column, SnmpVar var, int ver) throws AgentException, AgentSnmpException
     { 	
    	 RadioChannelEntry radioChannelEntry = (RadioChannelEntry)entry;
    	 switch (column) {
    	 	case RADIOCHANNELPROTOCOL:
    		     AgentUtil.throwNotWritable(ver);
             case RADIOCHANNELINDEX: 
                 AgentUtil.throwNotWritable(ver);
             case RADIOCHANNELNUM:         
                 AgentUtil.throwNotWritable(ver);
             case RADIOCHANNELMINPOWER:         
                 AgentUtil.throwNotWritable(ver);
             case RADIOCHANNELMAXPOWER:         
                 AgentUtil.throwNotWritable(ver);
             case RADIOCHANNELDFSENABLED:         
                 AgentUtil.throwNotWritable(ver);
             case RADIOCHANNELLICENSED:         
                 AgentUtil.throwNotWritable(ver);
             case RADIOCANDIDATECHANNEL:
            	 if(!(var instanceof SnmpInt))
            	       AgentUtil.throwWrongType(ver);
            	 radioChannelEntry.setRadioCandidateChannel(((SnmpInt)var).intValue());
            	 break;
             case RADIOBONDEDCHANNEL:
            	 if(!(var instanceof SnmpInt))
            	       AgentUtil.throwWrongType(ver);
            	 radioChannelEntry.setRadioBondedChannel(((SnmpInt)var).intValue());
                 break;
             case RADIOCHANNELSTATUS:
            	 if(!(var instanceof SnmpInt))
            	       AgentUtil.throwWrongType(ver);
            	 radioChannelEntry.setRadioChannelStatus(((SnmpInt)var).intValue());
                 break;
             // Unknown column ids are reported as noSuchInstance, as in getVarbind.
             default: 
                 AgentUtil.throwNoSuchInstance(ver);
                 break;
         }
     }


}
