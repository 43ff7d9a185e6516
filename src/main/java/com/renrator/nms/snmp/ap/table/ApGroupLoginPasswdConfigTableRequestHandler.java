/*
 * Answers SNMP get and set requests for a per-group login password table whose rows are
 * ApGroupLoginPasswdConfigEntry objects, with ApGroupLoginPasswdConfigTableModelListener set as
 * the table listener in the constructor. Each column sub-id selects one getter or setter on the
 * entry: user names, operation, error message and status can be read, while the four password
 * columns refuse reads whenever isRead is set. On set, every column except the error message takes
 * a value after a type check, strings for names and passwords and integers for operation and
 * status.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;

public class ApGroupLoginPasswdConfigTableRequestHandler extends RenratorTableRequestHandler
{

  /**
   * Sub-ids 1 to 8 are consecutive and the status column jumps to 15; getSubidList, getObjectHash
   * and the switch cases all use these constants, so adding a column means updating all three.
   */
  public static final int APGROUPLOGINREADWRITEUSERNAME = 1;
  public static final int APGROUPCURRENTREADWRITEUSERPASSWD = 2;
  public static final int APGROUPNEWREADWRITEUSERPASSWD = 3;
  public static final int APGROUPLOGINREADONLYUSERNAME = 4;
  public static final int APGROUPCURRENTREADONLYUSERPASSWD = 5;
  public static final int APGROUPNEWREADONLYUSERPASSWD = 6;
  public static final int APGROUPLOGINPASSWDCONFIGOPERATION = 7;
  public static final int APGROUPLOGINPASSWDCONFIGERRORMESSAGE = 8;
  public static final int APGROUPLOGINPASSWDCONFIGSTATUS = 15;
  

  /**
   * Table OID built once from this table's suffix by the inherited getTableOidRep and shared by
   * all instances.
   */
  private static int[] apGroupLoginPasswdConfigTableOidRep = getTableOidRep(new int[]{2,4,5,1});
  RenratorSnmpAgent agentName=null;

  public static int[] getApGroupLoginPasswdConfigTableOidRep()
  {
    return apGroupLoginPasswdConfigTableOidRep;
  }


  public int[] getOidRep()
  {
    return getApGroupLoginPasswdConfigTableOidRep();
  }


  protected int[] getSubidList()
  {
    // Lists all nine columns, including the password columns that getVarbind refuses on reads.
    return new int[] {APGROUPLOGINREADWRITEUSERNAME, APGROUPCURRENTREADWRITEUSERPASSWD, APGROUPNEWREADWRITEUSERPASSWD, APGROUPLOGINREADONLYUSERNAME, APGROUPCURRENTREADONLYUSERPASSWD, APGROUPNEWREADONLYUSERPASSWD, APGROUPLOGINPASSWDCONFIGOPERATION, APGROUPLOGINPASSWDCONFIGERRORMESSAGE, APGROUPLOGINPASSWDCONFIGSTATUS};
  }


  public ApGroupLoginPasswdConfigTableRequestHandler(RenratorSnmpAgent agentname)
  {
  	setRenratorTableListener(new ApGroupLoginPasswdConfigTableModelListener());
   	agentName=agentname;
  }

  private Hashtable objectHash;

  /**
   * Created on the first call and reused; keys are the constant names and values the matching
   * sub-ids, for example APGROUPLOGINPASSWDCONFIGSTATUS maps to 15.
   */
  public Hashtable getObjectHash()
  {
    if(objectHash == null)
    {
	    objectHash = new Hashtable();
	    objectHash.put("APGROUPLOGINREADWRITEUSERNAME", new Integer(APGROUPLOGINREADWRITEUSERNAME));
	    objectHash.put("APGROUPCURRENTREADWRITEUSERPASSWD", new Integer(APGROUPCURRENTREADWRITEUSERPASSWD));
	    objectHash.put("APGROUPNEWREADWRITEUSERPASSWD", new Integer(APGROUPNEWREADWRITEUSERPASSWD));
	    objectHash.put("APGROUPLOGINREADONLYUSERNAME", new Integer(APGROUPLOGINREADONLYUSERNAME));
	    objectHash.put("APGROUPCURRENTREADONLYUSERPASSWD", new Integer(APGROUPCURRENTREADONLYUSERPASSWD));
	    objectHash.put("APGROUPNEWREADONLYUSERPASSWD", new Integer(APGROUPNEWREADONLYUSERPASSWD));
	    objectHash.put("APGROUPLOGINPASSWDCONFIGOPERATION", new Integer(APGROUPLOGINPASSWDCONFIGOPERATION));
	    objectHash.put("APGROUPLOGINPASSWDCONFIGERRORMESSAGE", new Integer(APGROUPLOGINPASSWDCONFIGERRORMESSAGE));
	    objectHash.put("APGROUPLOGINPASSWDCONFIGSTATUS", new Integer(APGROUPLOGINPASSWDCONFIGSTATUS));
	}	
    return objectHash;
  }


  private Hashtable objectTypeHash;

  /**
   * Type code 4 goes to the six name and password columns and the error message, 2 to operation
   * and status, in line with getVarbind returning SnmpString for the first group and SnmpInt for
   * the second.
   */
  public Hashtable getObjectTypeHash()
  {
    if(objectTypeHash == null)
    {
	    objectTypeHash = new Hashtable();
	    objectTypeHash.put("APGROUPLOGINREADWRITEUSERNAME", new Integer(4));
	    objectTypeHash.put("APGROUPCURRENTREADWRITEUSERPASSWD", new Integer(4));
	    objectTypeHash.put("APGROUPNEWREADWRITEUSERPASSWD", new Integer(4));
	    objectTypeHash.put("APGROUPLOGINREADONLYUSERNAME", new Integer(4));
	    objectTypeHash.put("APGROUPCURRENTREADONLYUSERPASSWD", new Integer(4));
	    objectTypeHash.put("APGROUPNEWREADONLYUSERPASSWD", new Integer(4));
	    objectTypeHash.put("APGROUPLOGINPASSWDCONFIGOPERATION", new Integer(2));
	    objectTypeHash.put("APGROUPLOGINPASSWDCONFIGERRORMESSAGE", new Integer(4));
	    objectTypeHash.put("APGROUPLOGINPASSWDCONFIGSTATUS", new Integer(2));
	}
    return objectTypeHash;
  }


  public SnmpVar getVarbind(RenratorTableEntry fireEntry, int id, boolean isRead, int varoffset)
      throws AgentException, AgentSnmpException
  {
   	// The cast assumes the listener produced an ApGroupLoginPasswdConfigEntry; another entry type
   	// fails with a ClassCastException.
   	ApGroupLoginPasswdConfigEntry entry = (ApGroupLoginPasswdConfigEntry) fireEntry;
      switch(id)
      {
	    case APGROUPLOGINREADWRITEUSERNAME:
           // User names are returned on every request, whatever isRead is.
           return new SnmpString(entry.getApGroupLoginReadWriteUserName());
	    case APGROUPCURRENTREADWRITEUSERPASSWD:
           // Password columns raise a no-access error for this varoffset when isRead is set; the
           // value is built only when isRead is false.
           if(isRead)
              AgentUtil.throwNoAccess(varoffset);
           return new SnmpString(entry.getApGroupCurrentReadWriteUserPasswd());
	    case APGROUPNEWREADWRITEUSERPASSWD:
           if(isRead)
              AgentUtil.throwNoAccess(varoffset);
           return new SnmpString(entry.getApGroupNewReadWriteUserPasswd());
	    case APGROUPLOGINREADONLYUSERNAME:
           return new SnmpString(entry.getApGroupLoginReadOnlyUserName());
	    case APGROUPCURRENTREADONLYUSERPASSWD:
           if(isRead)
              AgentUtil.throwNoAccess(varoffset);
           return new SnmpString(entry.getApGroupCurrentReadOnlyUserPasswd());
	    case APGROUPNEWREADONLYUSERPASSWD:
           if(isRead)
              AgentUtil.throwNoAccess(varoffset);
           return new SnmpString(entry.getApGroupNewReadOnlyUserPasswd());
	    case APGROUPLOGINPASSWDCONFIGOPERATION:
           return new SnmpInt(entry.getApGroupLoginPasswdConfigOperation());
	    case APGROUPLOGINPASSWDCONFIGERRORMESSAGE:
           // The error message and status are always readable, built from whatever the entry
           // currently holds.
           return new SnmpString(entry.getApGroupLoginPasswdConfigErrorMessage());
	    case APGROUPLOGINPASSWDCONFIGSTATUS:
           return new SnmpInt(entry.getApGroupLoginPasswdConfigStatus());
       default:
       	// Any sub-id outside the nine columns reports no such instance for this varoffset.
       	AgentUtil.throwNoSuchInstance(varoffset);
       	return null;
     }
  }


  public void setVarbind(RenratorTableEntry fireEntry, int id, SnmpVar var, int varoffset)
      throws AgentException, AgentSnmpException
  {
    ApGroupLoginPasswdConfigEntry entry = (ApGroupLoginPasswdConfigEntry) fireEntry;
    switch(id)
    {
	    // Each string column checks for an SnmpString first; a mismatch raises a wrong-type error
	    // for this varoffset, otherwise the value object is cast to String and passed to the
	    // entry's setter.
	    case APGROUPLOGINREADWRITEUSERNAME:
            if(!(var instanceof SnmpString))
            {
       	           	AgentUtil.throwWrongType(varoffset);
	 		}
        	entry.setApGroupLoginReadWriteUserName((String)var.getVarObject());
	 		break;
	   	// Current and new password values are stored on the entry as given; no length or content
	   	// check happens here.
	   	case APGROUPCURRENTREADWRITEUSERPASSWD:
            if(!(var instanceof SnmpString))
            {
       	           	AgentUtil.throwWrongType(varoffset);
	 		}
        	entry.setApGroupCurrentReadWriteUserPasswd((String)var.getVarObject());
	 		break;
  		case  APGROUPNEWREADWRITEUSERPASSWD:
            if(!(var instanceof SnmpString))
            {
       	           	AgentUtil.throwWrongType(varoffset);
	 		}
        	entry.setApGroupNewReadWriteUserPasswd((String)var.getVarObject());
	 		break;
	    case APGROUPLOGINREADONLYUSERNAME:
            if(!(var instanceof SnmpString))
            {
       	           	AgentUtil.throwWrongType(varoffset);
	 		}
        	entry.setApGroupLoginReadOnlyUserName((String)var.getVarObject());
	 		break;
	    case APGROUPCURRENTREADONLYUSERPASSWD:
            if(!(var instanceof SnmpString))
            {
       	           	AgentUtil.throwWrongType(varoffset);
	 		}
        	entry.setApGroupCurrentReadOnlyUserPasswd((String)var.getVarObject());
 			break;
  	    case APGROUPNEWREADONLYUSERPASSWD:
            if(!(var instanceof SnmpString))
            {
       	           	AgentUtil.throwWrongType(varoffset);
	 		}
        	entry.setApGroupNewReadOnlyUserPasswd((String)var.getVarObject());
	 		break;
	    // The operation must arrive as an SnmpInt; its int value is handed to the entry with no
	    // range check in this handler.
	    case APGROUPLOGINPASSWDCONFIGOPERATION:
            if(!(var instanceof SnmpInt))
            {
       	           	AgentUtil.throwWrongType(varoffset);
	 		}
        	entry.setApGroupLoginPasswdConfigOperation(((SnmpInt)var).intValue());
	 		break;
	    case APGROUPLOGINPASSWDCONFIGERRORMESSAGE:
 		      // The error message is read-only, so a set raises a not-writable error and the entry
 		      // is left unchanged.
 		      AgentUtil.throwNotWritable(varoffset);

	 		break;
	    case APGROUPLOGINPASSWDCONFIGSTATUS:
            // Status writes follow the same SnmpInt check as the operation column and pass the int
            // value straight to the entry.
            if(!(var instanceof SnmpInt))
            {
       	           	AgentUtil.throwWrongType(varoffset);
	 		}
        entry.setApGroupLoginPasswdConfigStatus(((SnmpInt)var).intValue());
        break;
        default:
       	// Unknown sub-ids report no such instance instead of being ignored.
       	AgentUtil.throwNoSuchInstance(varoffset);
        break;
      }
}
}
