package com.renrator.nms.snmp.cpe.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utils.agent.utils;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class CpeStatisticsFromApTableRequestHandler extends com.renrator.nms.snmp.table.RenratorTableRequestHandler  
{ 
    /**
     * Column numbers 1–8, then 20; the same nine values appear in getSubidList, getObjectHash and
     * both switch statements.
     */
    public static final int INBYTES = 1;
   public static final int INPACKETS = 2;
   public static final int RECEIVEERRORS = 3;
   public static final int OPBYTES = 4;
   public static final int OPPACKETS = 5;
   public static final int TRANSMITERRORS = 6;
   public static final int RSSI = 7;
   public static final int DATARATE = 8;
   public static final int CPESTATISTICSFROMAPSTATUS = 20;

    private static int[] cpeStatisticsFromApTableOidRep = getTableOidRep(new int[]{5,5,1,1});

    public static int[] getCpeStatisticsFromApTableOidRep() {
        return cpeStatisticsFromApTableOidRep;
    }

    public int[] getOidRep() {
        return getCpeStatisticsFromApTableOidRep();
    }

    protected int[] getSubidList()
    {
        return new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 20 };
    }

    RenratorSnmpAgent agentName =  null;
    public CpeStatisticsFromApTableRequestHandler(RenratorSnmpAgent agentName)
    { 
	super();
	setRenratorTableListener(new CpeStatisticsFromApTableModelListener());
	this.agentName=agentName;
    }

    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public Hashtable getObjectHash()
    {
        // Filled on the first call only; the same Hashtable is returned after that.
        if (objectHash == null)
        {
            objectHash = new Hashtable();
				objectHash.put("INBYTES", new Integer(1));
				objectHash.put("INPACKETS", new Integer(2));
				objectHash.put("RECEIVEERRORS", new Integer(3));
				objectHash.put("OPBYTES", new Integer(4));
				objectHash.put("OPPACKETS", new Integer(5));
				objectHash.put("TRANSMITERRORS", new Integer(6));
				objectHash.put("RSSI", new Integer(7));
				objectHash.put("DATARATE", new Integer(8));
				objectHash.put("CPESTATISTICSFROMAPSTATUS", new Integer(20));
			}
        return objectHash;
    }

    public Hashtable getObjectTypeHash()
    {
        if (objectTypeHash == null)
        {
            // values are ASN.1 type tags of the columns
            objectTypeHash = new Hashtable();
            // Tag 70 is Counter64 and tag 2 is INTEGER.
            objectTypeHash.put("INBYTES",new Integer(70)); 
            objectTypeHash.put("INPACKETS",new Integer(70)); 
            objectTypeHash.put("RECEIVEERRORS",new Integer(70)); 
            objectTypeHash.put("OPBYTES",new Integer(70)); 
            objectTypeHash.put("OPPACKETS",new Integer(70)); 
            objectTypeHash.put("TRANSMITERRORS",new Integer(70)); 
            objectTypeHash.put("RSSI",new Integer(70)); 
            objectTypeHash.put("DATARATE",new Integer(70)); 
            // The status column is the only INTEGER-tagged name in this map and the only column
            // that setVarbind accepts a value for.
            objectTypeHash.put("CPESTATISTICSFROMAPSTATUS",new Integer(2)); 
        }
        return objectTypeHash;
    }

   public com.adventnet.snmp.snmp2.SnmpVar getVarbind(com.renrator.nms.snmp.table.RenratorTableEntry row,int column, boolean isGetNext, int pduType)
   throws com.adventnet.utilities.common.AgentException, AgentSnmpException
   {
       // isGetNext is not used. The row is cast to CpeStatisticsFromApEntry, and the column alone
       // decides both the value and its SNMP type.
       CpeStatisticsFromApEntry rowmodel =(CpeStatisticsFromApEntry) row;
       switch ( column )
       {
		// Counter columns pass the row's value through utils.getLongArray to get the long array
		// that the SnmpCounter64 constructor takes.
		case 1: return new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(rowmodel.getInBytes()));
		case 2: return new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(rowmodel.getInPackets()));
		case 3: return new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(rowmodel.getReceiveErrors()));
		case 4: return new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(rowmodel.getOpBytes()));
		case 5: return new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(rowmodel.getOpPackets()));
		case 6: return new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(rowmodel.getTransmitErrors()));
		// RSSI is the one measurement column returned as a plain SnmpInt rather than an
		// SnmpCounter64.
		case 7: return new com.adventnet.snmp.snmp2.SnmpInt(rowmodel.getRssi());
		case 8: return new com.adventnet.snmp.snmp2.SnmpCounter64(utils.getLongArray(rowmodel.getDataRate()));
		case 20: return new com.adventnet.snmp.snmp2.SnmpInt(rowmodel.getCpeStatisticsFromApStatus());
            default:
                // An unlisted column, such as 9 or 19, is reported as noSuchInstance; the return
                // null is there only because the compiler requires it.
                com.adventnet.snmp.snmp2.agent.AgentUtil.throwNoSuchInstance(pduType);
		  return null;
        }
    }
    public void setVarbind(com.renrator.nms.snmp.table.RenratorTableEntry row,int column ,com.adventnet.snmp.snmp2.SnmpVar var,int pduType)
    throws com.adventnet.utilities.common.AgentException,AgentSnmpException
    {
         CpeStatisticsFromApEntry rowmodel = (CpeStatisticsFromApEntry) row;
         switch ( column )
         {
          case 1 :
                   // Columns 1–8 are read-only: each is refused through throwNotWritable for this
                   // PDU type, and the row is not touched.
                   com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(pduType);
                   break;
          case 2 :
                   com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(pduType);
                   break;
          case 3 :
                   com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(pduType);
                   break;
          case 4 :
                   com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(pduType);
                   break;
          case 5 :
                   com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(pduType);
                   break;
          case 6 :
                   com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(pduType);
                   break;
          case 7 :
                   com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(pduType);
                   break;
          case 8 :
                   com.adventnet.snmp.snmp2.agent.AgentUtil.throwNotWritable(pduType);
                   break;
          case 20 :
                   // Status is the only writable column; the type check comes before the cast, so
                   // a non-integer value goes to throwWrongType instead of the setter.
                   if ( !(var instanceof SnmpInt) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeStatisticsFromApStatus(((SnmpInt)var).intValue());
                   break;
          default:
                // Column numbers 9–19 or above 20 fall here and get noSuchInstance.
                com.adventnet.snmp.snmp2.agent.AgentUtil.throwNoSuchInstance(pduType);
          }
    }
}
