package com.renrator.nms.snmp.cpe.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class CpeSlaConfigTableRequestHandler extends com.renrator.nms.snmp.table.RenratorTableRequestHandler  
{ 
    /**
     * Column numbers skip from 3 to 10; getSubidList, getObjectHash and both switch statements
     * list the same four values.
     */
    public static final int CPESLAUPLOADRATE = 1;
   public static final int CPESLADOWNLOADRATE = 2;
   public static final int CPESLAGURANTEETYPE = 3;
   public static final int CPESLACONFIGSTATUS = 10;

    private static int[] cpeSlaConfigTableOidRep = getTableOidRep(new int[]{5,1,8,1});

    public static int[] getCpeSlaConfigTableOidRep() {
        return cpeSlaConfigTableOidRep;
    }

    public int[] getOidRep() {
        return getCpeSlaConfigTableOidRep();
    }

    protected int[] getSubidList()
    {
        return new int[] { 1, 2, 3, 10 };
    }

    RenratorSnmpAgent agentName =  null;
    public CpeSlaConfigTableRequestHandler(RenratorSnmpAgent agentName)
    { 
	super();
	setRenratorTableListener(new CpeSlaConfigTableModelListener());
	this.agentName=agentName;
    }

    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public Hashtable getObjectHash()
    {
        // Created on first use and returned as the same instance on every later call.
        if (objectHash == null)
        {
            objectHash = new Hashtable();
				objectHash.put("CPESLAUPLOADRATE", new Integer(1));
				objectHash.put("CPESLADOWNLOADRATE", new Integer(2));
				objectHash.put("CPESLAGURANTEETYPE", new Integer(3));
				objectHash.put("CPESLACONFIGSTATUS", new Integer(10));
			}
        return objectHash;
    }

    public Hashtable getObjectTypeHash()
    {
        if (objectTypeHash == null)
        {
            // values are ASN.1 type tags of the columns
            objectTypeHash = new Hashtable();
            // Tag 2 is INTEGER for every column, matching the SnmpInt values built in getVarbind.
            objectTypeHash.put("CPESLAUPLOADRATE",new Integer(2)); 
            objectTypeHash.put("CPESLADOWNLOADRATE",new Integer(2)); 
            objectTypeHash.put("CPESLAGURANTEETYPE",new Integer(2)); 
            objectTypeHash.put("CPESLACONFIGSTATUS",new Integer(2)); 
        }
        return objectTypeHash;
    }

   public com.adventnet.snmp.snmp2.SnmpVar getVarbind(com.renrator.nms.snmp.table.RenratorTableEntry row,int column, boolean isGetNext, int pduType)
   throws com.adventnet.utilities.common.AgentException, AgentSnmpException
   {
       // isGetNext is ignored. The row is cast to CpeSlaConfigEntry and the column alone picks the
       // getter; for example, column 10 reads getCpeSlaConfigStatus.
       CpeSlaConfigEntry rowmodel =(CpeSlaConfigEntry) row;
       switch ( column )
       {
		case 1: return new com.adventnet.snmp.snmp2.SnmpInt(rowmodel.getCpeSlaUpLoadRate());
		case 2: return new com.adventnet.snmp.snmp2.SnmpInt(rowmodel.getCpeSlaDownLoadRate());
		case 3: return new com.adventnet.snmp.snmp2.SnmpInt(rowmodel.getCpeSlaGuranteeType());
		case 10: return new com.adventnet.snmp.snmp2.SnmpInt(rowmodel.getCpeSlaConfigStatus());
            default:
                com.adventnet.snmp.snmp2.agent.AgentUtil.throwNoSuchInstance(pduType);
		  return null;
        }
    }
    public void setVarbind(com.renrator.nms.snmp.table.RenratorTableEntry row,int column ,com.adventnet.snmp.snmp2.SnmpVar var,int pduType)
    throws com.adventnet.utilities.common.AgentException,AgentSnmpException
    {
         CpeSlaConfigEntry rowmodel = (CpeSlaConfigEntry) row;
         switch ( column )
         {
          case 1 :
                   // The type check comes before the cast, so a non-integer value sent for the
                   // upload rate, such as an OCTET STRING, goes to throwWrongType instead of being
                   // cast.
                   if ( !(var instanceof SnmpInt) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeSlaUpLoadRate(((SnmpInt)var).intValue());
                   break;
          case 2 :
                   if ( !(var instanceof SnmpInt) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeSlaDownLoadRate(((SnmpInt)var).intValue());
                   break;
          case 3 :
                   if ( !(var instanceof SnmpInt) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeSlaGuranteeType(((SnmpInt)var).intValue());
                   break;
          case 10 :
                   if ( !(var instanceof SnmpInt) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeSlaConfigStatus(((SnmpInt)var).intValue());
                   break;
          default:
                // Any column other than 1, 2, 3 or 10, for example 4, gets noSuchInstance for the
                // given PDU type and no setter runs.
                com.adventnet.snmp.snmp2.agent.AgentUtil.throwNoSuchInstance(pduType);
          }
    }
}
