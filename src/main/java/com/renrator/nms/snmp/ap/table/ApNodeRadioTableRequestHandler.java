/*
 * Serves SNMP requests for the AP node radio table. It fixes the table OID and three column
 * sub-ids, and installs ApNodeRadioTableModelListener to create rows and walk their indexes. It
 * maps each column of an ApNodeRadioEntry to an SnmpInt on get, and rejects every set.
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

public class ApNodeRadioTableRequestHandler extends
		RenratorTableRequestHandler {

	
  /**
   * Column sub-ids; status sits at 30, apart from the data columns, and the listener's
   * getFirstColumn and getStatusColumn return these constants.
   */
  public static final int APNODERADIOMODE    = 2;
  public static final int APNODERADIOCHANNEL = 3;
  public static final int APNODERADIOSTATUS = 30;
	
  /**
   * Built once when the class loads, from the relative sub-identifiers through the inherited
   * getTableOidRep, and shared by every handler instance.
   */
  private static int[] apNodeRadioTableOidRep = getTableOidRep(new int[] {2,3,2,1});
	
  public static int[] getNodeApRadioTableOidRep() {
		 return apNodeRadioTableOidRep;
  }

  public int[] getOidRep() {
		 return getNodeApRadioTableOidRep();
  } 
	
  protected int[] getSubidList() {
	  return new int[] {APNODERADIOMODE,APNODERADIOCHANNEL,APNODERADIOSTATUS};
  }  
	
  RenratorSnmpAgent agentName = null;
	private java.util.Hashtable objectHash;
	private java.util.Hashtable objectTypeHash;

  /**
   * The listener set here supplies row creation and the first and next index walk that request
   * handling relies on.
   */
  public ApNodeRadioTableRequestHandler (RenratorSnmpAgent agName){
    super();
	setRenratorTableListener(new ApNodeRadioTableModelListener());
	agentName=agName;
  }
	 
  /**
   * Built on the first call and then reused; it maps each column name to its sub-id.
   */
  public Hashtable getObjectHash()
  {
	  if (objectHash == null) {
		  objectHash = new Hashtable();
		  objectHash.put("APNODERADIOMODE",   new Integer(APNODERADIOMODE));
		  objectHash.put("APNODERADIOCHANNEL",   new Integer(APNODERADIOCHANNEL));
		  objectHash.put("APNODERADIOSTATUS",   new Integer(APNODERADIOSTATUS));
	  }
	  return objectHash;
  }
  
  /**
   * Built on the first call and then reused; every column maps to the same type code 2.
   */
  public Hashtable getObjectTypeHash()
  {
	  if (objectTypeHash == null) {
		  objectTypeHash = new Hashtable();
		  objectTypeHash.put("APNODERADIOMODE",   new Integer(2));
		  objectTypeHash.put("APNODERADIOCHANNEL",   new Integer(2));
		  objectTypeHash.put("APNODERADIOSTATUS",   new Integer(2));
	  }
	  return objectTypeHash;
  }
  
  /**
   * The cast means the listener must supply only ApNodeRadioEntry rows. An unknown sub-id goes to
   * throwNoSuchInstance, so the trailing return null runs only if that call returns.
   */
  public SnmpVar getVarbind(RenratorTableEntry entry, int subId, boolean exactSearch, int index) throws AgentException, AgentSnmpException  {
	  ApNodeRadioEntry rentry = (ApNodeRadioEntry)entry;
	  switch(subId) {
	  	case APNODERADIOMODE:
	  		return new SnmpInt(rentry.getApNodeRadioMode());
	  	case APNODERADIOCHANNEL:
	  		return new SnmpInt(rentry.getApNodeRadioChannel());
	  	case APNODERADIOSTATUS:
	  		return new SnmpInt(rentry.getApNodeRadioStatus());
	  	default:
	  		AgentUtil.throwNoSuchInstance(index);
	  }
  return null;  }
  
  /**
   * The cases have no break, so they fall through, but each known column first calls
   * throwNotWritable. Any other sub-id goes straight to throwNoSuchInstance.
   */
  public void setVarbind(RenratorTableEntry entry, int subId, SnmpVar value, int index) throws AgentException, AgentSnmpException{
   ApNodeRadioEntry radioEntry = (ApNodeRadioEntry)entry;
	  switch(subId) {
  	case APNODERADIOMODE:
  		AgentUtil.throwNotWritable(index);
  	case APNODERADIOCHANNEL:
  		AgentUtil.throwNotWritable(index);
  	case APNODERADIOSTATUS:
  		AgentUtil.throwNotWritable(index);
  	} AgentUtil.throwNoSuchInstance(index); }
}
