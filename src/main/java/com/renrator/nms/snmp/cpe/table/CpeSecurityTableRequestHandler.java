/*
 * Serves one SNMP table of per-CPE security settings through the RenratorTableRequestHandler base
 * class, under the table OID that getTableOidRep gives for suffix 5.4.1.1. getSubidList lists its
 * twelve column numbers, and getVarbind and setVarbind convert a CpeSecurityEntry row to and from
 * SNMP values one column at a time. Columns 1–3, 8, 10, 11 and 20 are integers and columns 4–7 and
 * 9 are strings. getObjectHash maps column names to numbers and getObjectTypeHash maps names to
 * ASN.1 tags; each map is built on its first call and then reused. A CpeSecurityTableModelListener
 * is attached when the handler is constructed.
 */
package com.renrator.nms.snmp.cpe.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.renrator.nms.snmp.RenratorSnmpAgent;

import java.util.Hashtable;

public class CpeSecurityTableRequestHandler extends com.renrator.nms.snmp.table.RenratorTableRequestHandler  
{ 
    /**
     * Column sub-identifiers; the numbers jump from 11 to 20. getSubidList, getObjectHash and both
     * switch statements use this same set, so adding a column means updating all of them.
     */
    public static final int CPESECURITYENABLE = 1;
   public static final int CPEAUTHTYPE = 2;
   public static final int CPECIPHERTYPE = 3;
   public static final int CPEKEY1 = 4;
   public static final int CPEKEY2 = 5;
   public static final int CPEKEY3 = 6;
   public static final int CPEKEY4 = 7;
   public static final int CPEKEYINDEX = 8;
   public static final int CPEPASSPHRASE = 9;
   public static final int CPEKEYINPUTTYPE = 10;
   public static final int CPEGROUPKEYUPDATE = 11;
   public static final int CPESECURITYSTATUS = 20;

    private static int[] cpeSecurityTableOidRep = getTableOidRep(new int[]{5,4,1,1});

    public static int[] getCpeSecurityTableOidRep() {
        return cpeSecurityTableOidRep;
    }

    public int[] getOidRep() {
        return getCpeSecurityTableOidRep();
    }

    protected int[] getSubidList()
    {
        // The same twelve numbers as the constants and the switch cases in getVarbind and
        // setVarbind, in ascending order.
        return new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 20 };
    }

    RenratorSnmpAgent agentName =  null;
    /**
     * The table's model listener is registered before the agent reference is stored in agentName.
     */
    public CpeSecurityTableRequestHandler(RenratorSnmpAgent agentName)
    { 
	super();
	setRenratorTableListener(new CpeSecurityTableModelListener());
	this.agentName=agentName;
    }

    private Hashtable objectHash;
    private Hashtable objectTypeHash;

    public Hashtable getObjectHash()
    {
        // Built lazily on the first call, and later calls return the same Hashtable, so any change
        // a caller makes to it persists for this handler.
        if (objectHash == null)
        {
            objectHash = new Hashtable();
				objectHash.put("CPESECURITYENABLE", new Integer(1));
				objectHash.put("CPEAUTHTYPE", new Integer(2));
				objectHash.put("CPECIPHERTYPE", new Integer(3));
				objectHash.put("CPEKEY1", new Integer(4));
				objectHash.put("CPEKEY2", new Integer(5));
				objectHash.put("CPEKEY3", new Integer(6));
				objectHash.put("CPEKEY4", new Integer(7));
				objectHash.put("CPEKEYINDEX", new Integer(8));
				objectHash.put("CPEPASSPHRASE", new Integer(9));
				objectHash.put("CPEKEYINPUTTYPE", new Integer(10));
				objectHash.put("CPEGROUPKEYUPDATE", new Integer(11));
				objectHash.put("CPESECURITYSTATUS", new Integer(20));
			}
        return objectHash;
    }

    public Hashtable getObjectTypeHash()
    {
        if (objectTypeHash == null)
        {
            // values are ASN.1 type tags of the columns
            objectTypeHash = new Hashtable();
            // Tag 2 is INTEGER and tag 4 is OCTET STRING, matching the SnmpInt and SnmpString
            // values built in getVarbind; for example, CPEKEY1 maps to 4 and column 4 is returned
            // as an SnmpString.
            objectTypeHash.put("CPESECURITYENABLE",new Integer(2)); 
            objectTypeHash.put("CPEAUTHTYPE",new Integer(2)); 
            objectTypeHash.put("CPECIPHERTYPE",new Integer(2)); 
            objectTypeHash.put("CPEKEY1",new Integer(4)); 
            objectTypeHash.put("CPEKEY2",new Integer(4)); 
            objectTypeHash.put("CPEKEY3",new Integer(4)); 
            objectTypeHash.put("CPEKEY4",new Integer(4)); 
            objectTypeHash.put("CPEKEYINDEX",new Integer(2)); 
            objectTypeHash.put("CPEPASSPHRASE",new Integer(4)); 
            objectTypeHash.put("CPEKEYINPUTTYPE",new Integer(2)); 
            objectTypeHash.put("CPEGROUPKEYUPDATE",new Integer(2)); 
            // Tag 64 is IpAddress. This name and the next three have no column number in
            // getObjectHash or getSubidList.
            objectTypeHash.put("CPERADIUSIP",new Integer(64)); 
            objectTypeHash.put("CPERADIUSPORT",new Integer(2)); 
            objectTypeHash.put("CPERADIUSSECRETKEY",new Integer(4)); 
            objectTypeHash.put("CPEACLPOLICY",new Integer(2)); 
            objectTypeHash.put("CPESECURITYSTATUS",new Integer(2)); 
        }
        return objectTypeHash;
    }

   public com.adventnet.snmp.snmp2.SnmpVar getVarbind(com.renrator.nms.snmp.table.RenratorTableEntry row,int column, boolean isGetNext, int pduType)
   throws com.adventnet.utilities.common.AgentException, AgentSnmpException
   {
       // The cast assumes this handler receives only CpeSecurityEntry rows. isGetNext is not read,
       // so GET and GET-NEXT produce the same value for a column.
       CpeSecurityEntry rowmodel =(CpeSecurityEntry) row;
       switch ( column )
       {
		// The column number alone selects the getter and the SNMP type; for example, column 8
		// wraps getCpeKeyIndex in an SnmpInt, while column 12 has no case and falls to default.
		case 1: return new com.adventnet.snmp.snmp2.SnmpInt(rowmodel.getCpeSecurityEnable());
		case 2: return new com.adventnet.snmp.snmp2.SnmpInt(rowmodel.getCpeAuthType());
		case 3: return new com.adventnet.snmp.snmp2.SnmpInt(rowmodel.getCpeCipherType());
		case 4: return new com.adventnet.snmp.snmp2.SnmpString(rowmodel.getCpeKey1());
		case 5: return new com.adventnet.snmp.snmp2.SnmpString(rowmodel.getCpeKey2());
		case 6: return new com.adventnet.snmp.snmp2.SnmpString(rowmodel.getCpeKey3());
		case 7: return new com.adventnet.snmp.snmp2.SnmpString(rowmodel.getCpeKey4());
		case 8: return new com.adventnet.snmp.snmp2.SnmpInt(rowmodel.getCpeKeyIndex());
		case 9: return new com.adventnet.snmp.snmp2.SnmpString(rowmodel.getCpePassPhrase());
		case 10: return new com.adventnet.snmp.snmp2.SnmpInt(rowmodel.getCpeKeyInputType());
		case 11: return new com.adventnet.snmp.snmp2.SnmpInt(rowmodel.getCpeGroupKeyUpdate());
		case 20: return new com.adventnet.snmp.snmp2.SnmpInt(rowmodel.getCpeSecurityStatus());
            default:
                // Reports noSuchInstance in the form that pduType calls for; the following return
                // exists because the compiler needs one on this path.
                com.adventnet.snmp.snmp2.agent.AgentUtil.throwNoSuchInstance(pduType);
		  return null;
        }
    }
    public void setVarbind(com.renrator.nms.snmp.table.RenratorTableEntry row,int column ,com.adventnet.snmp.snmp2.SnmpVar var,int pduType)
    throws com.adventnet.utilities.common.AgentException,AgentSnmpException
    {
         CpeSecurityEntry rowmodel = (CpeSecurityEntry) row;
         switch ( column )
         {
          case 1 :
                   // Each case checks the varbind's class before casting, so a value of the wrong
                   // SNMP type goes to throwWrongType instead of the setter; for example, an
                   // SnmpString sent for column 1 is refused here.
                   if ( !(var instanceof SnmpInt) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeSecurityEnable(((SnmpInt)var).intValue());
                   break;
          case 2 :
                   if ( !(var instanceof SnmpInt) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeAuthType(((SnmpInt)var).intValue());
                   break;
          case 3 :
                   if ( !(var instanceof SnmpInt) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeCipherType(((SnmpInt)var).intValue());
                   break;
          case 4 :
                   if ( !(var instanceof SnmpString) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   // String columns cast the varbind's object to String and pass it to the setter,
                   // with no length or content check in this method.
                   rowmodel.setCpeKey1((String)var.getVarObject());
                   break;
          case 5 :
                   if ( !(var instanceof SnmpString) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeKey2((String)var.getVarObject());
                   break;
          case 6 :
                   if ( !(var instanceof SnmpString) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeKey3((String)var.getVarObject());
                   break;
          case 7 :
                   if ( !(var instanceof SnmpString) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeKey4((String)var.getVarObject());
                   break;
          case 8 :
                   if ( !(var instanceof SnmpInt) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeKeyIndex(((SnmpInt)var).intValue());
                   break;
          case 9 :
                   if ( !(var instanceof SnmpString) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpePassPhrase((String)var.getVarObject());
                   break;
          case 10 :
                   if ( !(var instanceof SnmpInt) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeKeyInputType(((SnmpInt)var).intValue());
                   break;
          case 11 :
                   if ( !(var instanceof SnmpInt) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeGroupKeyUpdate(((SnmpInt)var).intValue());
                   break;
          case 20 :
                   if ( !(var instanceof SnmpInt) )
                   {
                     AgentUtil.throwWrongType(pduType);
                   } 
                   rowmodel.setCpeSecurityStatus(((SnmpInt)var).intValue());
                   break;
          default:
                // Columns outside the handled set, such as 12 to 19, get noSuchInstance and no
                // setter is called.
                com.adventnet.snmp.snmp2.agent.AgentUtil.throwNoSuchInstance(pduType);
          }
    }
}
