package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.agent.AgentNode;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.snmp.snmp2.agent.BaseTableRequestHandler;
import com.adventnet.snmp.snmp2.agent.VarBindAndFailure;
import com.adventnet.snmp.snmp2.agent.VarBindRequestEvent;
import com.adventnet.utils.agent.AgentTableModel;
import com.adventnet.utils.agent.utils;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import java.util.Hashtable;
import java.util.Vector;

/**
*<p>This class is the agent's request handler for the ftCntrlMeshTnlTable table.
* The getOidRep method returns the object identifier for this table.
*/
public class FtCntrlMeshTnlTableRequestHandler extends BaseTableRequestHandler
{		

	static final int FTCNTRLMESHTNLMESHID=1;

	static final int FTCNTRLMESHTNLREMOTEIP=2;

	static final int FTCNTRLMESHTNLNETMASK=3;

	static final int FTCNTRLMESHTNLGATEWAY=4;

	static final int FTCNTRLMESHTNLOPERSTATUS=5;

	static final int FTCNTRLMESHTNLROWSTATUS=6;

  /**
  * number of columns in table
  */
  static final int COLUMNCOUNT=5;

  /**
  * <p>This is the object identifier for this table for table related traps or 
  * requests.  For example, the table model requires it in order to specify the details
  * for a new row.
  */	
  private static int[] ftCntrlMeshTnlTableOidRep = RenratorTableRequestHandler.getTableOidRep(new int[]{4,2,2,1}); 

  /**
  * returns the object identifier that represents this table's OID
  */
  public static int[] getFtCntrlMeshTnlTableOidRep()
  {
    return ftCntrlMeshTnlTableOidRep;
  }

  /**
   * <p>This returns the object identifier that represents the table's OID for
   * this particular table request handler.
   */
  public int[] getOidRep()
  {
    return getFtCntrlMeshTnlTableOidRep();
  }
  /**
   * <p>This class extends the <code>BaseTableRequestHandler</code>
   * abstract class. The <code>getSubidList</code> method implemented
   * here should return a list of all of the objects in this table in
   * definition order.  This is required by the agent so that getNext
   * operations on the tabular data can return the next object subid
   * in order for the next column in the table.
   */
  protected int[] getSubidList()
  {
     // All six column subids in definition order, row status included.
     return new int[] {1,2,3,4,5,6};
  }
  		
  RenratorSnmpAgent agentName=null;	
		
  /**
   * a list of row instances that are not active
   */
  private Hashtable virtualEntries=null;
		
  //Lookups from column name to subid and from column name to SNMP type, plus row status values.
  private Hashtable objectHash=null;
  private Hashtable objectTypeHash=null;
  private FtCntrlMeshTnlEntry entryToAdd=null;
  /**
   * RowStatus textual-convention values, as sent and received in the row status column.
   */
  private static final int ACTIVE=1;
  private static final int NOT_IN_SERVICE=2;
  private static final int NOT_READY=3;
  private static final int CREATE_AND_GO=4;
  private static final int CREATE_AND_WAIT=5;
  private static final int DESTROY=6;

  /**
   * Outside the RowStatus range. processReadRequest puts it in a row status bind that holds
   * DESTROY.
   */
  private static final int VIRTUAL=7;
		
  public FtCntrlMeshTnlTableRequestHandler(RenratorSnmpAgent agentName)
  {
    // tModelComplete holds every row. virtualEntries is handed to the row status validation on
    // each set.
    tModelComplete = new AgentTableModel();
    virtualEntries = new Hashtable();
    this.agentName=agentName;				

  }

  public Hashtable getObjectHash() 
  {
    if(objectHash==null)
    {
      objectHash = new Hashtable();
		
      // Maps each column name to its subid under the table entry.
      objectHash.put("FTCNTRLMESHTNLMESHID",new Integer(FTCNTRLMESHTNLMESHID));
		
      objectHash.put("FTCNTRLMESHTNLREMOTEIP",new Integer(FTCNTRLMESHTNLREMOTEIP));
		
      objectHash.put("FTCNTRLMESHTNLNETMASK",new Integer(FTCNTRLMESHTNLNETMASK));
		
      objectHash.put("FTCNTRLMESHTNLGATEWAY",new Integer(FTCNTRLMESHTNLGATEWAY));
		
      objectHash.put("FTCNTRLMESHTNLOPERSTATUS",new Integer(FTCNTRLMESHTNLOPERSTATUS));
		
      objectHash.put("FTCNTRLMESHTNLROWSTATUS",new Integer(FTCNTRLMESHTNLROWSTATUS));
    }	
    return objectHash;
        	
  }



  public Hashtable getObjectTypeHash()
  {
    if(objectTypeHash==null)
    {
      objectTypeHash = new Hashtable();
		
      // Values are SNMP BER type tags: 2 is INTEGER and 64 (0x40) is IpAddress.
      objectTypeHash.put("FTCNTRLMESHTNLMESHID",new Integer(2));
		
      objectTypeHash.put("FTCNTRLMESHTNLREMOTEIP",new Integer(64));
		
      objectTypeHash.put("FTCNTRLMESHTNLNETMASK",new Integer(64));
		
      objectTypeHash.put("FTCNTRLMESHTNLGATEWAY",new Integer(64));
		
      objectTypeHash.put("FTCNTRLMESHTNLOPERSTATUS",new Integer(2));
		
      objectTypeHash.put("FTCNTRLMESHTNLROWSTATUS",new Integer(2));
    }	
    return objectTypeHash;
		
  }	
  /**
   * Fills each varbind with one column of currentRow and rewrites its OID to that column of this
   * row, which getNext relies on to report the row it moved to. Returns the failures, each tagged
   * with its request position.
   */
  protected Vector processReadRequest(VarBindRequestEvent event,
					FtCntrlMeshTnlEntry currentRow,
					Vector varBinds,
					Hashtable bindIndex)
  {
    int[] subidList=null;
    SnmpVar tempVar=null;
    Vector failures=new Vector();
    int tempSubId=0;
    for (int i=0;i<varBinds.size();i++)
    {
      SnmpVarBind bind=((SnmpVarBind)(varBinds.elementAt(i)));
      subidList=((int[])(bind.getObjectID().toValue()));
      // An OID that stops at the table entry has no column subid, so column 1 is assumed.
      if(subidList.length<ftCntrlMeshTnlTableOidRep.length+1)
      {
	tempSubId=1;
      }
      else
      {
	tempSubId=subidList[ftCntrlMeshTnlTableOidRep.length];
      }
      // A row status bind that already carries an INTEGER DESTROY is rewritten to VIRTUAL and gets
      // neither a value nor an OID rewrite. The assignment inside the condition only runs when the
      // column is row status.
      if ( (tempSubId==FTCNTRLMESHTNLROWSTATUS) && 
	(( tempVar=bind.getVariable()).getType()==2) && 
	  ( ( (Integer)tempVar.getVarObject()).intValue()==DESTROY))
      {
	bind.setVariable(new SnmpInt(VIRTUAL));
      }
      else
      {
	try
	{
	  // Only an ACTIVE row exposes its columns. The row status column is readable whatever state
	  // the row is in.
	  if(checkForRowStatus(currentRow) || (tempSubId==FTCNTRLMESHTNLROWSTATUS))
	  {
	    Object value=null;
	    switch(tempSubId)
	    {
		      case 1:	      

			      value=currentRow.getFtCntrlMeshTnlMeshId();
			      if(value==null)
			      {
				AgentUtil.throwNoSuchInstance(event.getVersion());
			      }
			      bind.setVariable(new SnmpInt((Integer)value));				
			      break;
                                
		      case 2:	      

			      value=currentRow.getFtCntrlMeshTnlRemoteIp();
			      if(value==null)
			      {
				AgentUtil.throwNoSuchInstance(event.getVersion());
			      }
			      bind.setVariable(new SnmpIpAddress((String)value));				
			      break;
                                
		      case 3:	      

			      value=currentRow.getFtCntrlMeshTnlNetmask();
			      if(value==null)
			      {
				AgentUtil.throwNoSuchInstance(event.getVersion());
			      }
			      bind.setVariable(new SnmpIpAddress((String)value));				
			      break;
                                
		      case 4:	      

			      value=currentRow.getFtCntrlMeshTnlGateway();
			      if(value==null)
			      {
				AgentUtil.throwNoSuchInstance(event.getVersion());
			      }
			      bind.setVariable(new SnmpIpAddress((String)value));				
			      break;
                                
		      case 5:	      

			      value=currentRow.getFtCntrlMeshTnlOperStatus();
			      if(value==null)
			      {
				AgentUtil.throwNoSuchInstance(event.getVersion());
			      }
			      bind.setVariable(new SnmpInt((Integer)value));				
			      break;
                                
		      case 6:	      

			      value=currentRow.getFtCntrlMeshTnlRowStatus();
			      if(value==null)
			      {
				AgentUtil.throwNoSuchInstance(event.getVersion());
			      }
			      bind.setVariable(new SnmpInt((Integer)value));				
			      break;
			      default:
			              AgentUtil.throwNoSuchInstance(event.getVersion());                                
                                
	    }
	  }
	  else
	  {
	    // A row that is not ACTIVE fails every other column with noAccess.
	    AgentUtil.throwNoAccess(event.getVersion());
	  }
	}
	catch(Exception e)
	{	
	  // bindIndex holds each varbind's position in the whole request, so a failure points at the
	  // original varbind and not at its place in this row's group.
	  int index=((Integer)(bindIndex.get(bind))).intValue();

	  if(e instanceof com.adventnet.utilities.common.AgentException)
	  {
	    com.adventnet.utilities.common.AgentException ae=(com.adventnet.utilities.common.AgentException)e;
	    AgentSnmpException ase=AgentUtil.convertToAgentSnmpException(event.getVersion(),ae);
    				
	    utils.handleError(ase);
	    failures.addElement(new VarBindAndFailure(ase,index));
	  }
	  else
	  if (e instanceof com.adventnet.snmp.snmp2.agent.AgentSnmpException)
	  {
	    utils.handleError(e);
	    failures.addElement(new VarBindAndFailure((AgentSnmpException)e,index));
	  }
	  else
	  {
	    utils.handleError(e);
	    failures.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5),index));
	  }
	}
	bind.setObjectID(
	AgentUtil.getColumnarOid(ftCntrlMeshTnlTableOidRep, tempSubId, currentRow.getInstanceOID()));
      }	
    }
    return failures;	
                                    
  }




  	
	/**
	* <p>For each varbind that has to be set, the corresponding entry is obtained from the 
	* table model and that value is set accordingly.
	*/
  public Vector	processWriteRequest(String instance, Vector varbinds, com.adventnet.snmp.snmp2.agent.VarBindRequestEvent event, Hashtable bindIndex)
  {	
    int[] subid=null;
    SnmpVar var=null;
    FtCntrlMeshTnlEntry currentEntry=null;
    int varbindCount=0;
    int instanceOid[]=null;
    SnmpVar[] tempKey=null;
    Vector attributeOrder=new Vector();
    Hashtable acceptAttributes=new Hashtable();
    Vector failures=new Vector();
    Hashtable reverseMap=new Hashtable();
    Integer varbindIndex= new Integer(0);
    instanceOid=utils.stringToIntArray(instance);
    boolean isUdated=false;
    try
    {
      // The instance must decode as two INTEGER indexes, base node index then mesh id. Anything
      // else fails with wrongValue before any varbind is looked at.
      tempKey=new SnmpVar[2];
      byte[] indexType={2,2};		
      tempKey=AgentUtil.resolveIndex(instanceOid,indexType);
      if(tempKey==null)
      {
	AgentUtil.throwWrongValue(event.getVersion());
      }
      //Check the foreign key.
      if (!isUdated)
      {
        // The base node index acts as a foreign key. A row may only be addressed for a node the
        // agent already reports; otherwise the result is noCreation.
        if(!agentName.checkExternalFtBaseNodeIndex((Integer)tempKey[0].getVarObject()))
        {
    	  AgentUtil.throwNoCreation(event.getVersion()); 
        }   
      }
    }   
    catch(Exception e)
    {
      // Index errors are reported against the first varbind of this row's group only.
      Integer ind= (Integer) bindIndex.get((SnmpVarBind) varbinds.elementAt(0));
      failures.addElement(new VarBindAndFailure((AgentSnmpException)e,ind));
      return failures;
    }
    currentEntry=(FtCntrlMeshTnlEntry)(tModelComplete.get(instanceOid));

    if(currentEntry!=null)
    {
      try
      {
	// An existing row that is not ACTIVE gets NOT_READY (3) queued as its row status, unless this
	// request sets the row status itself.
	if(!checkForRowStatus(currentEntry))
	{//SnmpInt( NOT_READY)
	  acceptAttributes.put(new Integer(FTCNTRLMESHTNLROWSTATUS),new Integer(3));
	}	
      }
      catch(Exception e)
      {
	e.printStackTrace();		
      }
    }	
    varbindCount=varbinds.size();
    for(int i=0;i<varbindCount;i++)			
    {
      try
      {
	SnmpVarBind varBind=(SnmpVarBind)varbinds.elementAt(i);	
	var= varBind.getVariable();
	subid=((int[])(varBind.getObjectID().toValue()));
	// processSetRequest has already rejected OIDs shorter than table OID plus column plus one
	// index, so this position holds the column subid.
	int sid=subid[ftCntrlMeshTnlTableOidRep.length];
	varbindIndex= (Integer) bindIndex.get(varBind);
	// Maps the column subid back to its request position, so a failure from setAttributes, which
	// reports only the failed subid, can be tied to its varbind. If a column appears twice for one
	// row, the later varbind wins here and in acceptAttributes.
	reverseMap.put( new Integer(sid),varbindIndex);



	String currentIPAddress=null;
				
	switch(sid)
	{

				
	  case FTCNTRLMESHTNLMESHID:			
				  
		  if(!(var instanceof SnmpInt))
	    {
	      AgentUtil.throwWrongType(event.getVersion());
	    }
	    Integer ftCntrlMeshTnlMeshId=((Integer)(var.getVarObject()));
	    if(currentEntry==null)
	    {
	      AgentUtil.throwNoCreation(event.getVersion());
	    }
	    else
	    {
	      acceptAttributes.put(new Integer(FTCNTRLMESHTNLMESHID),ftCntrlMeshTnlMeshId);			
	    }
	    //Purpose of this block of lines of code is to remove if this subid of this
	    //row is already there in the vector and put this at the end.This is to ensure 
	    //that in case of failure, we exactly know which subId and set it to failure.
	    //Do not remove
					
	    attributeOrder.removeElement(new Integer(FTCNTRLMESHTNLMESHID));
	    attributeOrder.addElement(new Integer(FTCNTRLMESHTNLMESHID));   		
			
	    break;
				
	  case FTCNTRLMESHTNLREMOTEIP:			
				  
	    if(!(var instanceof SnmpIpAddress))
	    {
	      AgentUtil.throwWrongType(event.getVersion());
	    }
	    currentIPAddress=(java.lang.String)(var.getVarObject());			
	    if(currentEntry==null)
	    {
	      AgentUtil.throwNoCreation(event.getVersion());
	    }
	    else
	    {
	      acceptAttributes.put(new Integer(FTCNTRLMESHTNLREMOTEIP),currentIPAddress);			
	    }
	    //Purpose of this block of lines of code is to remove if this subid of this
	    //row is already there in the vector and put this at the end.This is to ensure 
	    //that in case of failure, we exactly know which subId and set it to failure.
	    //Do not remove
					
	    attributeOrder.removeElement(new Integer(FTCNTRLMESHTNLREMOTEIP));
	    attributeOrder.addElement(new Integer(FTCNTRLMESHTNLREMOTEIP));   		
			
	    break;
				
	  case FTCNTRLMESHTNLNETMASK:			
				  
	    if(!(var instanceof SnmpIpAddress))
	    {
	      AgentUtil.throwWrongType(event.getVersion());
	    }
	    currentIPAddress=(java.lang.String)(var.getVarObject());			
	    if(currentEntry==null)
	    {
	      AgentUtil.throwNoCreation(event.getVersion());
	    }
	    else
	    {
	      acceptAttributes.put(new Integer(FTCNTRLMESHTNLNETMASK),currentIPAddress);			
	    }
	    //Purpose of this block of lines of code is to remove if this subid of this
	    //row is already there in the vector and put this at the end.This is to ensure 
	    //that in case of failure, we exactly know which subId and set it to failure.
	    //Do not remove
					
	    attributeOrder.removeElement(new Integer(FTCNTRLMESHTNLNETMASK));
	    attributeOrder.addElement(new Integer(FTCNTRLMESHTNLNETMASK));   		
			
	    break;
				
	  case FTCNTRLMESHTNLGATEWAY:			
				  
	    if(!(var instanceof SnmpIpAddress))
	    {
	      AgentUtil.throwWrongType(event.getVersion());
	    }
	    currentIPAddress=(java.lang.String)(var.getVarObject());			
	    if(currentEntry==null)
	    {
	      AgentUtil.throwNoCreation(event.getVersion());
	    }
	    else
	    {
	      acceptAttributes.put(new Integer(FTCNTRLMESHTNLGATEWAY),currentIPAddress);			
	    }
	    //Purpose of this block of lines of code is to remove if this subid of this
	    //row is already there in the vector and put this at the end.This is to ensure 
	    //that in case of failure, we exactly know which subId and set it to failure.
	    //Do not remove
					
	    attributeOrder.removeElement(new Integer(FTCNTRLMESHTNLGATEWAY));
	    attributeOrder.addElement(new Integer(FTCNTRLMESHTNLGATEWAY));   		
			
	    break;
				
	  case FTCNTRLMESHTNLOPERSTATUS:			
	  //Not writable
	    AgentUtil.throwNotWritable(event.getVersion());
	    break;
				
	  case FTCNTRLMESHTNLROWSTATUS:

	    //Validate the requested row status and create or update the row accordingly.
                        int rowStatusInt=((SnmpInt)var).intValue();

                        // Drops the NOT_READY queued above, so the status asked for here is the
                        // one applied.
                        if(acceptAttributes.size()>0){
                          acceptAttributes.remove(new Integer(FTCNTRLMESHTNLROWSTATUS));
                        }
                        // New rows are only made here, through the row status column. Columns 1 to
                        // 4 fail with noCreation when the row does not exist yet.
                        if(currentEntry==null){
                          entryToAdd=agentName.getFtCntrlMeshTnlEntryInstance();  
                        }   
                        
                        if(AgentUtil.validateAndSetRowStatus(var,event,virtualEntries,currentEntry,entryToAdd,instanceOid,tModelComplete,CREATE_AND_WAIT,agentName,"FtCntrlMeshTnlTableRequestHandler")){
                          if(currentEntry==null){
                            currentEntry= entryToAdd;
                          }   
                          // On createAndWait the index values from the instance OID are copied
                          // into the row. For example, instance 3.7 gives base node index 3 and
                          // mesh id 7.
                          if (rowStatusInt==CREATE_AND_WAIT)
                          {
                            currentEntry.setFtBaseNodeIndex((Integer)tempKey[0].getVarObject());
                            currentEntry.setFtCntrlMeshTnlMeshId((Integer)tempKey[1].getVarObject());                           
                              
                            }
                        }
                        if(rowStatusInt==CREATE_AND_WAIT)
                        {
                          acceptAttributes.put(new Integer(FTCNTRLMESHTNLROWSTATUS),new Integer(5));
                        }	
                        // Destroy discards every other value queued for this row in the same
                        // request, so only the destroy reaches setAttributes.
                        if(rowStatusInt==DESTROY)
                        {
                          acceptAttributes.clear();
                          acceptAttributes.put(new Integer(FTCNTRLMESHTNLROWSTATUS),new Integer(6));
                        }
                        //Purpose of this block of lines of code is to remove if this subid of this
                        //row is already there in the vector and put this at the end.This is to ensure 
                        //that in case of failure, we exactly know which subId and set it to failure.
                        //Do not remove

                        attributeOrder.removeElement(new Integer(FTCNTRLMESHTNLROWSTATUS));
                        attributeOrder.addElement(new Integer(FTCNTRLMESHTNLROWSTATUS)); 
	    break;
	  default:
	    AgentUtil.throwNoCreation(event.getVersion());
	}
      }
      catch(Exception e)
      {
	// On rollback nothing queued for this row is applied, because setAttributes below only runs on
	// a non-empty map.
	if(event.isRollback())
	{
	  acceptAttributes.clear();
	}
	if(e instanceof com.adventnet.utilities.common.AgentException)
	{
					
	  com.adventnet.utilities.common.AgentException ae=(com.adventnet.utilities.common.AgentException)e;
	  AgentSnmpException ase=AgentUtil.convertToAgentSnmpException(event.getVersion(),ae);
	  failures.addElement(new VarBindAndFailure(ase,varbindIndex));
	  utils.handleError(ase);
	  // The first failing varbind ends the loop, and later varbinds of this row are not examined.
	  break;
	}
	else
	if (e instanceof com.adventnet.snmp.snmp2.agent.AgentSnmpException)
	{
	  utils.handleError(e);
	  failures.addElement(new VarBindAndFailure((AgentSnmpException)e,varbindIndex));
	  break;
	}
	utils.handleError(e);
	// Byte 5 is the SNMP genErr status, used for any exception that is not an agent exception.
	failures.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5),varbindIndex));
	break;
      }

    }
	


    // All accepted values for the row are written in one call, in attributeOrder, after every
    // varbind has been checked.
    if(acceptAttributes.size()>0)
    {
      try
      {
	currentEntry.setAttributes(acceptAttributes,attributeOrder);				
      }
      catch(Exception e)
      {
	if(e instanceof com.adventnet.utilities.common.AgentException)
	{
	  Integer currentFailIndex = (Integer)(reverseMap.get(currentEntry.getFailedSubId()));				
	  com.adventnet.utilities.common.AgentException ae =(com.adventnet.utilities.common.AgentException)e;
	  com.adventnet.snmp.snmp2.agent.AgentSnmpException ase=AgentUtil.convertToAgentSnmpException(event.getVersion(),ae);
	  failures.addElement(new VarBindAndFailure(ase,currentFailIndex));
	}
	else
	{
           e.printStackTrace();
	   failures.addElement(new VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5),varbindIndex));
	}
	
      }
    }
    return failures;
	
  }			
	
  /**
  * processGetRequest is a method which iterates through the vector of VarBinds. 
  * For each varbind, find out the object identifier value, get the corresponding 
  * table entry through the OID and fill the varbind with the row's value. 
  */
  protected void processGetRequest(java.util.Vector varbinds, java.util.Vector agentNodes, VarBindRequestEvent event)
  {
    SnmpVarBind varBind=null;
    AgentNode node=null;
    int subid[]=null;                
    String index=null;
    Hashtable reqInstance=null;
    Vector instanceList=null;
    Vector tempBinds=null;
    Vector failures=new Vector();
    FtCntrlMeshTnlEntry currentRow=null;
    Hashtable bindIndex=new Hashtable();
    int intArray[]=null;

    int numBinds = varbinds.size();
    reqInstance =new Hashtable();
    instanceList=new Vector();
    for (int i=0;i<numBinds;i++)
    {
      varBind=(SnmpVarBind)(varbinds.elementAt(i));
      node=(AgentNode)(agentNodes.elementAt(i));
      Integer ii=new Integer(i);
      bindIndex.put(varBind,ii);
      subid=((int[])(varBind.getObjectID().toValue()));
      // -96 is the SNMP GetRequest PDU tag (0xA0). Listeners hear of every varbind before it is
      // resolved.
      this.fireChangeEvent(this.createChangeEvent((byte) -96, node.getSubId(), varBind, subid));
      try
      {
	// An OID needs the table OID, a column and at least one index subid. With a table OID of
	// length n, table.2.3.7 is column 2 of instance 3.7.
	if(subid.length<ftCntrlMeshTnlTableOidRep.length+2)
	{
	  AgentUtil.throwNoSuchInstance(event.getVersion());
	}
	index=utils.intArrayToString(AgentUtil.getInstance(subid,ftCntrlMeshTnlTableOidRep.length+1));
	// Varbinds are grouped per row instance, in the order instances first appear, so each row is
	// looked up once.
	if(!reqInstance.containsKey(index))
	{
	  instanceList.addElement(index);
	  tempBinds=new Vector();
	  tempBinds.addElement(varBind);
	  reqInstance.put(index,tempBinds);
	}
	else
	{
	  tempBinds=(Vector)reqInstance.get(index);
	  tempBinds.addElement(varBind);
	  reqInstance.put(index,tempBinds);
	}
      }
      catch(com.adventnet.snmp.snmp2.agent.AgentSnmpException ae)
      {
	failures.addElement(new VarBindAndFailure(ae,i));
      }
    }
    for (int i=0;i<instanceList.size();i++)
    {
      index=(String)instanceList.elementAt(i);
      intArray=utils.stringToIntArray(index);
      currentRow=(FtCntrlMeshTnlEntry)tModelComplete.get(intArray);
      tempBinds=(Vector)reqInstance.get(index);
      if(currentRow==null)
      {
	for (int j=0;j<tempBinds.size();j++)
	{
	  varBind=(SnmpVarBind)(tempBinds.elementAt(j));
	  // For a missing row, an INTEGER row status bind has its value replaced with DESTROY before
	  // noSuchInstance is recorded.
	  if(( ((int[])(varBind.getObjectID().toValue()))[ftCntrlMeshTnlTableOidRep.length]==FTCNTRLMESHTNLROWSTATUS ) 
		  && ( (varBind.getVariable()).getType()==2))
	  {
	    varBind.setVariable(new SnmpInt(DESTROY));
	  }
	  try
	  {
	    AgentUtil.throwNoSuchInstance(event.getVersion());
	  }
	  catch(com.adventnet.snmp.snmp2.agent.AgentSnmpException ae)
	  {
	    Integer currentFailIndex = (Integer)(bindIndex.get(varBind));
	    failures.addElement(new VarBindAndFailure(ae,currentFailIndex.intValue()));
	  }
	}
      }
      else
      {
	Vector fails=processReadRequest(event, currentRow, tempBinds,bindIndex);
	for(int k=0;k<fails.size();k++)
	{
	  failures.addElement((VarBindAndFailure)(fails.elementAt(k)));
	}
      }
    }
    // Failures are only handed to the event outside a rollback.
    if(!event.isRollback())
    {
      event.setFailedList(failures);
    }
  }

  /**
  * processSetRequest is a method which iterates through the vector of VarBinds. 
  * For each varbind, get the value to be set, find out the object identifier value, get the corresponding 
  * table entry through the OID and update the rows fields with the values. 
  */
  protected void processSetRequest(java.util.Vector varbinds, java.util.Vector agentNodes, VarBindRequestEvent event)
  {
    SnmpVarBind varBind=null;
    AgentNode node=null;
    int subid[]=null;                
    String index=null;
    Vector failures=new Vector();
    Hashtable reqInstance=null;
    Vector instanceList=null;
    Vector tempBinds=null;
    Hashtable bindIndex=new Hashtable();
    Vector tempBindList=new Vector();
    int numBinds = varbinds.size();
    reqInstance= new Hashtable();
    instanceList=new Vector();
    for (int i=0;i<numBinds;i++)
    {
      varBind=(SnmpVarBind)(varbinds.elementAt(i));
      node=(AgentNode)(agentNodes.elementAt(i));
      Integer ii=new Integer(i);
      bindIndex.put(varBind,ii);
      subid=((int[])(varBind.getObjectID().toValue()));
      // -93 is the SNMP SetRequest PDU tag (0xA3).
      this.fireChangeEvent(this.createChangeEvent((byte) -93, node.getSubId(), varBind, subid));
      try
      {
	// On a set, an OID that is too short reports noCreation rather than noSuchInstance.
	if(subid.length<ftCntrlMeshTnlTableOidRep.length+2)
	{
	  AgentUtil.throwNoCreation(event.getVersion());
	}
	index=utils.intArrayToString(AgentUtil.getInstance(subid,ftCntrlMeshTnlTableOidRep.length+1));
	if(!reqInstance.containsKey(index))
	{
	  instanceList.addElement(index);
	  tempBinds=new Vector();
	  tempBinds.addElement(varBind);
	  reqInstance.put(index,tempBinds);
	}
	else
	{
	  tempBinds=(Vector)reqInstance.get(index);
	  tempBinds.addElement(varBind);
	  reqInstance.put(index,tempBinds);
	}
      }
      catch(com.adventnet.snmp.snmp2.agent.AgentSnmpException ae)
      {
	// A malformed OID stops the grouping. Varbinds after it are not grouped, but rows already
	// grouped are still written below.
	failures.addElement(new VarBindAndFailure(ae,i));
	event.setFailedList(failures);
	break;
      }
    }				
    for (int i=0;i<instanceList.size();i++)
    {
      index=(String)instanceList.elementAt(i);
      tempBinds=(Vector)reqInstance.get(index);
      tempBindList=processWriteRequest(index, tempBinds, event,bindIndex);
      if(tempBindList.size()>0)
      {
	for(int j=0;j<tempBindList.size();j++)
	{
	  failures.addElement((VarBindAndFailure)(tempBindList.elementAt(j)));
	}
	// Once one row reports a failure, the remaining rows of the request are not written. Rows
	// written earlier stay written.
	break;
      }
    }
    // The listener is asked to save after every set, whether or not a varbind failed.
    if(this.listener!=null)
    {
      this.listener.writeIntoFile();	
    }
    event.setFailedList(failures);
  }
  /**
  * processGetNextRequest is a method which iterates through the vector of VarBinds. 
  * For each varbind, find out the object identifier value, get the next readable 
  * table entry through the OID and fill the varbind with that row's value. 
  */
  protected void processGetNextRequest(java.util.Vector varbinds, java.util.Vector agentNodes, VarBindRequestEvent event)
  {
    FtCntrlMeshTnlEntry currentRow;
    SnmpVarBind varBind=null;
    AgentNode node=null;
    int subid[]=null;                
    String index=null;
    Hashtable reqInstance=null;
    Vector instanceList=null;
    Vector tempBinds=null;
    Vector failures=new Vector();
    Hashtable bindIndex=new Hashtable();
    int numBinds = varbinds.size();
    reqInstance =new Hashtable();
    instanceList=new Vector();
    Vector firstBinds=new Vector();

    for (int i=0;i<numBinds;i++)
    {
      varBind=(SnmpVarBind)(varbinds.elementAt(i));
      node=(AgentNode)(agentNodes.elementAt(i));
      Integer ii=new Integer(i);
      bindIndex.put(varBind,ii);
      subid=((int[])(varBind.getObjectID().toValue()));
      // -95 is the SNMP GetNextRequest PDU tag (0xA1).
      this.fireChangeEvent(this.createChangeEvent((byte) -95, node.getSubId(), varBind, subid));

      // An OID with no instance part starts from the first row. All such varbinds share one
      // "FIRST" group.
      if(subid.length<ftCntrlMeshTnlTableOidRep.length+2)
      {
	firstBinds.addElement(varBind);
      }
      else
      {
	index=utils.intArrayToString(AgentUtil.getInstance(subid,ftCntrlMeshTnlTableOidRep.length+1));
	if(!reqInstance.containsKey(index))
	{
	  instanceList.addElement(index);
	  tempBinds=new Vector();
	  tempBinds.addElement(varBind);
	  reqInstance.put(index,tempBinds);
	}
	else
	{
	  tempBinds=(Vector)reqInstance.get(index);
	  tempBinds.addElement(varBind);
	  reqInstance.put(index,tempBinds);
	}
      }
    }	
    // The FIRST group is added after all instance groups, so it is handled last.
    if(firstBinds.size()>0)
    {
      instanceList.addElement("FIRST");
      reqInstance.put("FIRST",firstBinds);
    }
    for (int i=0;i<instanceList.size();i++)
    {
      index=(String)instanceList.elementAt(i);
      tempBinds=(Vector)reqInstance.get(index);
      if(index.equals("FIRST"))
      {
	currentRow= (FtCntrlMeshTnlEntry) tModelComplete.getFirstEntry();
      }
      else
      {
	int tempInt[]=utils.stringToIntArray(index);
	currentRow= (FtCntrlMeshTnlEntry) (tModelComplete.getNext(tempInt));
      }
      // Rows are skipped while any varbind of the group fails on them, such as a row that is not
      // ACTIVE. Every varbind of the group moves to the same row together.
      while(currentRow!=null)
      {
	Vector fails=processReadRequest(event, currentRow, tempBinds,bindIndex);
	if( fails.size()>0)
	{
	  currentRow=(FtCntrlMeshTnlEntry)( (tModelComplete.getNext(currentRow.getInstanceOID())));
	}
	else
	{
	  break;
	}
      }
      // Past the last row, every varbind of the group gets noNextObject.
      if(currentRow==null)
      {
	for (int j=0;j<tempBinds.size();j++)
	{
	  varBind=(SnmpVarBind)(tempBinds.elementAt(j));
	  try
	  {
	    AgentUtil.throwNoNextObject();
	  }
	  catch(com.adventnet.snmp.snmp2.agent.AgentSnmpException ae)
	  {
	    Integer currentFailIndex = (Integer)(bindIndex.get(varBind));
	    failures.addElement(new VarBindAndFailure(ae,currentFailIndex.intValue()));
	  }
	}	
      }
    }	
    event.setFailedList(failures);
  }					
	
		
  /**
  * internal method to delete a row
  */	
  private void remove(FtCntrlMeshTnlEntry currentRow) throws AgentSnmpException
  {
    tModelComplete.deleteRow(currentRow);
  }
	
  /**
  * internal method to add a new row
  */		
  private void addRow(FtCntrlMeshTnlEntry newEntry) throws AgentSnmpException
  {
    tModelComplete.addRow(newEntry);
  }	
	
  /**
  * internal method to check row status for a row
  */		
  boolean checkForRowStatus(FtCntrlMeshTnlEntry currentRow) throws com.adventnet.utilities.common.AgentException
  {
		
    // Only RowStatus active (1) counts. Every other status hides the row's columns from reads.
    if( currentRow.getFtCntrlMeshTnlRowStatus().intValue() ==ACTIVE )
    {
      return true;
    }
    return false;
  }
	
  /**
  *<p>This method is called to create/add a new row to this table.
  */
  public boolean createAndAddNewFtCntrlMeshTnlEntry(Integer ftBaseNodeIndex,

Integer ftCntrlMeshTnlMeshId,

String ftCntrlMeshTnlRemoteIp,

String ftCntrlMeshTnlNetmask,

String ftCntrlMeshTnlGateway,

Integer ftCntrlMeshTnlOperStatus,

Integer ftCntrlMeshTnlRowStatus) 
  {

    String instance=null;
    instance=createInstanceForFtCntrlMeshTnlEntry(ftBaseNodeIndex,ftCntrlMeshTnlMeshId);
    return createAndAddFtCntrlMeshTnlEntry(instance, 
					
ftCntrlMeshTnlMeshId, 
				
ftCntrlMeshTnlRemoteIp, 
				
ftCntrlMeshTnlNetmask, 
				
ftCntrlMeshTnlGateway, 
				
ftCntrlMeshTnlOperStatus, 
				
ftCntrlMeshTnlRowStatus);
  }
        		
  /**
   * Builds the instance from the two indexes in table order, base node index first. For example, 3
   * and 7 give {3, 7}.
   */
  public String createInstanceForFtCntrlMeshTnlEntry(Integer ftBaseNodeIndex,Integer ftCntrlMeshTnlMeshId)
  {

    int[] instance=null;
    int[] ftBaseNodeIndexIntArray=null;
    int[] ftCntrlMeshTnlMeshIdIntArray=null;
    
    int privateValftBaseNodeIndex=ftBaseNodeIndex.intValue(); 
    
    ftBaseNodeIndexIntArray=new int[]{privateValftBaseNodeIndex};
    instance=utils.addIntArrays(instance,ftBaseNodeIndexIntArray);
			
    int privateValftCntrlMeshTnlMeshId=ftCntrlMeshTnlMeshId.intValue(); 
    
    ftCntrlMeshTnlMeshIdIntArray=new int[]{privateValftCntrlMeshTnlMeshId};
    instance=utils.addIntArrays(instance,ftCntrlMeshTnlMeshIdIntArray);

    return utils.intArrayToString(instance);

  }
		
		
  /**
  *<p>This method is called to create/add a new row to this table. It also sets
  * the various attributes to the values indicated by the parameters.
  */
  public boolean createAndAddFtCntrlMeshTnlEntry(String instanceStr,Integer ftCntrlMeshTnlMeshId,String ftCntrlMeshTnlRemoteIp,String ftCntrlMeshTnlNetmask,String ftCntrlMeshTnlGateway,Integer ftCntrlMeshTnlOperStatus,Integer ftCntrlMeshTnlRowStatus)
  {
    int[] instance=utils.stringToIntArray(instanceStr);		
    // Returns false without touching the table when a row with this instance already exists.
    if(tModelComplete.tableGet(instance)!=null)//The row is already there in the table
    {
      return false;//Indicates that row addition was not successful.Calling method can be notified and
		//appropriate action can be taken.
    }	        				
    FtCntrlMeshTnlEntry newRow=agentName.getFtCntrlMeshTnlEntryInstance();
    try
    {
      newRow.setInstanceOID(instance);
			
      newRow.setFtCntrlMeshTnlMeshId(ftCntrlMeshTnlMeshId);
			
			
      newRow.setFtCntrlMeshTnlRemoteIp(ftCntrlMeshTnlRemoteIp);
			
			
      newRow.setFtCntrlMeshTnlNetmask(ftCntrlMeshTnlNetmask);
			
			
      newRow.setFtCntrlMeshTnlGateway(ftCntrlMeshTnlGateway);
			
			
      newRow.setFtCntrlMeshTnlOperStatus(ftCntrlMeshTnlOperStatus);
			
			
      newRow.setFtCntrlMeshTnlRowStatus(ftCntrlMeshTnlRowStatus);
			
			
      this.addRow(newRow);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    return true;
  }

  public SnmpVarBind getVarBind(Integer ftBaseNodeIndex_val,Integer ftCntrlMeshTnlMeshId_val,int whichVar)
  {
    SnmpVarBind sVb=null;
    String uIndex =createInstanceForFtCntrlMeshTnlEntry(ftBaseNodeIndex_val,ftCntrlMeshTnlMeshId_val);
    int[] instance=utils.stringToIntArray(uIndex);		
    FtCntrlMeshTnlEntry currentRow = (FtCntrlMeshTnlEntry)(tModelComplete.tableGet(instance));
    SnmpVar reqVar=null;
    // Full column OID: table OID, then column, then both indexes. Column 2 of node 3, mesh 7 ends
    // in .2.3.7.
    int[] subid = utils.addIntArrays(ftCntrlMeshTnlTableOidRep, new int[]{whichVar,ftBaseNodeIndex_val.intValue(),ftCntrlMeshTnlMeshId_val.intValue()});
    SnmpOID tableId = new SnmpOID(subid);
    try
    {
      switch(whichVar)
      {
	case 1:
	reqVar=SnmpVar.createVariable(currentRow.getFtCntrlMeshTnlMeshId().toString(),(((Integer)getObjectTypeHash().get("FTCNTRLMESHTNLMESHID")).byteValue()));
          break;
	case 2:
	reqVar=SnmpVar.createVariable(currentRow.getFtCntrlMeshTnlRemoteIp().toString(),(((Integer)getObjectTypeHash().get("FTCNTRLMESHTNLREMOTEIP")).byteValue()));
          break;

      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    sVb = new SnmpVarBind(tableId,reqVar);
    return sVb;
  }
}
