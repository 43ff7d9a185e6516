/*
 * Serves SNMP GET, GETNEXT and SET requests for a table of AP node rows held in an
 * AgentTableModel, each row keyed by a base node index followed by an IP address. The get,
 * get-next and set handlers first group incoming varbinds by the row instance that follows the
 * column number, keeping each varbind's request position in a hash so failures can be reported
 * against it. Reads then go through processReadRequest and writes through processWriteRequest.
 * Every column rejects writes: a row added for a SET is removed again when its first varbind
 * fails, and an integer -1 value removes the row instead. Rows can also be added without a request
 * through createAndAddNewFtCntrlApNodeEntry, which builds the instance key from the index and
 * address.
 */
package com.renrator.nms.snmp.cntrl;

import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpIpAddress;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.agent.AgentNode;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.snmp.snmp2.agent.BaseTableRequestHandler;
import com.adventnet.snmp.snmp2.agent.VarBindAndFailure;
import com.adventnet.snmp.snmp2.agent.VarBindRequestEvent;
import com.adventnet.utilities.common.AgentException;
import com.adventnet.utils.agent.AgentTableModel;
import com.adventnet.utils.agent.utils;
import com.renrator.nms.snmp.RenratorSnmpAgent;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Rows live in tModelComplete, inherited from BaseTableRequestHandler and set up in the
 * constructor; every lookup, insertion and removal below goes through it.
 */
public class FtCntrlApNodeTableRequestHandler extends BaseTableRequestHandler 
{

	/**
	 * Column numbers; in a varbind OID the column sits right after the table OID, so for a table
	 * OID of length n it is vbId[n], and the row instance starts at n+1.
	 */
	static final int FTCNTRLAPNODEIPADDRESS = 1;
	static final int FTCNTRLAPNODESERIALNUM = 2;
	static final int FTCNTRLAPNODEGROUPNAME = 3;
	    
private static int[]  ftCntrlApNodeTableOidRep = RenratorTableRequestHandler.getTableOidRep(new int[]{4,4,1,1});
	/**
	 * Supplies new entry objects and checks base node indexes; the write path and the direct add
	 * methods both use it, so it must be set before they run.
	 */
	RenratorSnmpAgent agentName = null; 
    public static int[] getFtCntrlApNodeTableOidRep()
	{
		return ftCntrlApNodeTableOidRep;
	}
	/**
	 * Returns the shared static array itself, so a caller that changes it changes the table OID
	 * for every instance of this handler.
	 */
	public int[] getOidRep()
	{
		return getFtCntrlApNodeTableOidRep();
	}


    /**
     * Columns served, in OID order 1, 2, 3.
     */
    protected int[] getSubidList()
    {
        return new int[]{FTCNTRLAPNODEIPADDRESS,FTCNTRLAPNODESERIALNUM,FTCNTRLAPNODEGROUPNAME};
    }

    /**
     * Starts with an empty row model; rows are added later by SET or by the create methods.
     */
    public FtCntrlApNodeTableRequestHandler(RenratorSnmpAgent agentName)
    {
        tModelComplete = new AgentTableModel();
        this.agentName = agentName;
    }


    /**
     * Both maps are built on first request and then reused.
     */
    private Hashtable objectHash = null;
    private Hashtable objectTypeHash = null;

    /**
     * Maps each column name to its column number.
     */
    public Hashtable getObjectHash()
    {
        if(objectHash == null)
        {
            objectHash = new Hashtable();

                                 
            objectHash.put("FTCNTRLAPNODEIPADDRESS" , new Integer(FTCNTRLAPNODEIPADDRESS));
                                 
            objectHash.put("FTCNTRLAPNODESERIALNUM" , new Integer(FTCNTRLAPNODESERIALNUM));
                                 
            objectHash.put("FTCNTRLAPNODEGROUPNAME" , new Integer(FTCNTRLAPNODEGROUPNAME));
                    }
        return objectHash;
    }

    /**
     * Maps each column name to a type code: 64 for the IP address column, the same code
     * resolveIndex is given for the address part of the index, and 4 for the two text columns.
     */
    public Hashtable getObjectTypeHash()
    {
        if(objectTypeHash == null)
        {
            objectTypeHash = new Hashtable();

                                 
            objectTypeHash.put("FTCNTRLAPNODEIPADDRESS" , new Integer(64));
                                 
            objectTypeHash.put("FTCNTRLAPNODESERIALNUM" , new Integer(4));
                                 
            objectTypeHash.put("FTCNTRLAPNODEGROUPNAME" , new Integer(4));
                    }
        return objectTypeHash;
    }


    /**
     * Fills each varbind of one row group from a single entry and rewrites its OID to that entry's
     * column OID, returning one VarBindAndFailure per varbind that failed, tagged with its
     * original request position from reqVarHash. A failure affects only that varbind; the loop
     * carries on with the rest of the group.
     */
    protected Vector processReadRequest(VarBindRequestEvent evtObj,FtCntrlApNodeEntry nextEntry,Vector varbindObjects,Hashtable reqVarHash)
    {
        Object objInstance=null;
        Vector failedVarbinds=new Vector();
        SnmpVarBind varbind=null;
        int[] vbId=null;
        int[] finalId=null;
        int varsize=0;
        int subId=0;
        for(int varCount=0;varCount<varbindObjects.size();varCount++)
        {
            varbind=(SnmpVarBind)varbindObjects.elementAt(varCount);
            vbId=(int[])varbind.getObjectID().toValue();
            // An OID that stops at the table OID, as a GETNEXT on the table itself can send, has
            // no column number, so column 1 is used.
            if(vbId.length < ftCntrlApNodeTableOidRep.length +1 )
                subId=1;
            else
                subId = vbId[ftCntrlApNodeTableOidRep.length];
            try
            {
                Object obj = null;
                switch(subId)
                {
                    case FTCNTRLAPNODEIPADDRESS:
                        String ftBaseNodeIpAddress = nextEntry.getFtCntrlApNodeIpAddress();
                        // A field that is null on the entry is reported as noSuchInstance for this
                        // varbind rather than an empty value.
                        if(ftBaseNodeIpAddress == null)
                            AgentUtil.throwNoSuchInstance(evtObj.getVersion());
                        // The entry's address string becomes an SNMP IpAddress value.
                        varbind.setVariable(new SnmpIpAddress(ftBaseNodeIpAddress));
                        
                        break;
                    case FTCNTRLAPNODESERIALNUM:
                        String ftBaseNodeSerialNo = nextEntry.getFtCntrlApNodeSerialNum();
                        if(ftBaseNodeSerialNo == null)
                            AgentUtil.throwNoSuchInstance(evtObj.getVersion());
                        varbind.setVariable(new SnmpString(ftBaseNodeSerialNo));
                        
                        break;
                    case FTCNTRLAPNODEGROUPNAME:
                        String ftBaseNodeGroupName = nextEntry.getFtCntrlApNodeGroupName();
                        if(ftBaseNodeGroupName == null)
                            AgentUtil.throwNoSuchInstance(evtObj.getVersion());
                        varbind.setVariable(new SnmpString(ftBaseNodeGroupName));
                        
                        break;
                    default:
                        // Any column number other than 1 to 3 is reported as noSuchInstance.
                        AgentUtil.throwNoSuchInstance(evtObj.getVersion());
                }
            }
            catch(Exception exp)
            {
                // Every varbind passed in was put into reqVarHash by the calling handler, so this
                // yields its position in the original request.
                int reqIndex=((Integer)reqVarHash.get(varbind)).intValue();
                if(exp instanceof AgentException)
                {
                    AgentException ae=(AgentException)exp;
                    // Agent exceptions are converted to the SNMP error form for the request's
                    // version before being logged and recorded.
                    AgentSnmpException toThrow = AgentUtil.convertToAgentSnmpException(evtObj.getVersion(),ae);
                    utils.handleError(toThrow);
                    failedVarbinds.addElement(new VarBindAndFailure(toThrow,reqIndex));
                }
                else if(exp instanceof AgentSnmpException)
                {
                    utils.handleError(exp);
                    failedVarbinds.addElement(new  VarBindAndFailure((AgentSnmpException)exp,reqIndex));
                }
                else
                {
                    utils.handleError(exp);
                    // error status 5 is genErr
                    failedVarbinds.addElement(new  VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5),reqIndex));
                }
            }
            // The OID is rewritten even when the read failed; with column 1 defaulted, an OID
            // naming just the table becomes table.1 plus the entry's instance.
            varbind.setObjectID(AgentUtil.getColumnarOid(ftCntrlApNodeTableOidRep,subId,nextEntry.getInstanceOID()));
        }
        return failedVarbinds;
    }

	/**
	 * Integer value that, sent in a SET, removes the row instead of writing a column.
	 */
	static private final int REMOVE_ENTRY=-1;
    /**
     * processWriteRequest
     * rowIndex,rowReqObj,evtObj,reqVarHash
     *
     */
    public Vector processWriteRequest(String rowIndex,Vector rowReqObj,VarBindRequestEvent evtObj,Hashtable reqVarHash)
    {
        int[] vbId=null;
    	Hashtable attributesTable = new Hashtable();
        Hashtable temp=new Hashtable();
        Object finalVarList=null;
        SnmpVar[] instOid=null;
        Vector replacements=new Vector();
        Vector failedVarList=new Vector();
        SnmpVar[] indexes=null;
        Hashtable failedObjsHash=new Hashtable();
        Integer failIndex=new Integer(0);
	int rowCreated = 0;;
        // The instance numbers serve both the index decoding and the row lookup below.
        int[] instanceOid = utils.stringToIntArray(rowIndex);
        try
        {
            indexes=new SnmpVar[2];
            
            // index is the base node index (INTEGER) followed by the AP node IP address
            instOid=AgentUtil.resolveIndex(instanceOid,new byte[]{2,64});
            
            if (instOid == null)
            {
                // A null result from resolveIndex is reported as wrongValue on the first varbind.
                AgentUtil.throwWrongValue(evtObj.getVersion());
            }
            
            // finalVarList is not assigned before this point, so the base node check runs on every
            // write.
            if(finalVarList==null)
            {
                // The base node must already be known to the agent; otherwise the row cannot be
                // created.
                if(! agentName.checkExternalFtBaseNodeIndex((Integer) instOid[0].getVarObject()))
                	AgentUtil.throwNoCreation(evtObj.getVersion());
            }
            
        }
        catch(Exception exp)
        {
            // Failures of the index checks are charged to the row's first varbind, by its request
            // position.
            failIndex=(Integer)reqVarHash.get((SnmpVarBind)rowReqObj.elementAt(0));
            failedVarList.addElement(new VarBindAndFailure((AgentSnmpException)exp,failIndex));
            return failedVarList;
        }
    
        // During rollback a missing row is not created, so entry can stay null below.
        FtCntrlApNodeEntry entry = (FtCntrlApNodeEntry) tModelComplete.get(instanceOid);
        if ((entry == null) && !evtObj.isRollback())
        {
	    
            // The new entry gets the agent, the instance and both index values as fields, so a new
            // row's address column reads back the address taken from its own index.
            entry = agentName.getFtCntrlApNodeEntryInstance();
            entry.setAgentRef(agentName);
            entry.setInstanceOID(instanceOid);
            try
            {
		Integer ftBaseNodeIndex = (Integer)instOid[0].getVarObject();
		String ftCntrlApNodeIPAddress = (String)(instOid[1].getVarObject());
                entry.setFtBaseNodeIndex(ftBaseNodeIndex);
                entry.setFtCntrlApNodeIpAddress(ftCntrlApNodeIPAddress);

                // The row is in the model from here on, before any varbind value has been checked.
                addRow(entry);
		// Marks that this call added the row, so a failure below can remove it again.
		rowCreated = 1;


            }
            catch(Exception exp)
            {
                // An exception of neither agent type adds no failure here but still ends the
                // method.
                failIndex=(Integer)reqVarHash.get((SnmpVarBind)rowReqObj.elementAt(0));
                if(exp instanceof AgentException)
                {
                    AgentException ae=(AgentException)exp;
                    AgentSnmpException toThrow = AgentUtil.convertToAgentSnmpException(evtObj.getVersion(),ae);
                    failedVarList.addElement(new VarBindAndFailure(toThrow,failIndex));
                    utils.handleError(toThrow);
                }
                else if(exp instanceof AgentSnmpException)
                {
                    utils.handleError(exp);
                    failedVarList.addElement(new  VarBindAndFailure((AgentSnmpException)exp,failIndex));
                }
                return failedVarList;
            }
        }
        
        //iterating elements and populating attributes table..
        SnmpVarBind varbind=null;
        SnmpVarBind snmpVar=null;
        SnmpVar tempVar=null;
        int subId;
	Integer reqIndex = new Integer(0);
        // Varbinds are handled in request order; a -1 integer on any of them removes the row and
        // returns at once, leaving later varbinds unexamined.
        for(int varCount=0;varCount<rowReqObj.size();varCount++)
        {
            try
            {
            
            	
            varbind=(SnmpVarBind)rowReqObj.elementAt(varCount);
            
		tempVar = varbind.getVariable();
		
		boolean doDelete = false;
		// Only an SnmpInt value can mean delete; any other value, or any other integer, goes on to
		// the column check.
		if(tempVar instanceof SnmpInt)
                    doDelete = ((((Integer)tempVar.getVarObject()).intValue() == REMOVE_ENTRY) ? true : false);
                if(doDelete)
                {
                    // The row is removed and the method returns with no failures.
                    if(entry != null)
                        remove(entry);

                    return failedVarList;
                }

            vbId=(int[])varbind.getObjectID().toValue();
                
            // processSetRequest only passes OIDs at least two longer than the table OID, so this
            // position exists.
            subId = vbId[ftCntrlApNodeTableOidRep.length];
		reqIndex = (Integer) reqVarHash.get(varbind);
		// Records which request position targets each column, so a failure that setAttributes
		// reports under a column number can be mapped back to its varbind.
		failedObjsHash.put(new Integer(subId), reqIndex);
            // Each known column throws notWritable and any other number throws noCreation, so
            // every varbind that reaches this switch fails.
            switch(subId)
            {
                case FTCNTRLAPNODEIPADDRESS:
			AgentUtil.throwNotWritable(evtObj.getVersion());
                   	break;
                case FTCNTRLAPNODESERIALNUM:
			AgentUtil.throwNotWritable(evtObj.getVersion());
                   	break;
                case FTCNTRLAPNODEGROUPNAME:
			AgentUtil.throwNotWritable(evtObj.getVersion());
                   	break;
                default :
                   	AgentUtil.throwNoCreation(evtObj.getVersion());
            }
            }
            catch(Exception exp)
            {
                // During rollback the attributes gathered so far are dropped before the failure is
                // recorded.
                if(evtObj.isRollback())
                {
                    attributesTable.clear();
                }

		// A row added by this call is undone if its first varbind failed.
		if(rowCreated != 0 && !(evtObj.isRollback())  && varCount==0)
		{
			try
			{
				attributesTable.clear();
				remove(entry);
			}
			catch(Exception exe){}
		}


                // Each branch records one failure at this varbind's request position and leaves
                // the loop, so the row's later varbinds are not examined.
                if(exp instanceof AgentException)
                {
                    AgentException ae=(AgentException)exp;
                    AgentSnmpException toThrow = AgentUtil.convertToAgentSnmpException(evtObj.getVersion(),ae);
                    failIndex=reqIndex;
                    failedVarList.addElement(new VarBindAndFailure(toThrow,failIndex));
                    utils.handleError(toThrow);
                    break;

                }
                else if(exp instanceof AgentSnmpException)
                {
                    utils.handleError(exp);
                    failIndex=reqIndex;
                    failedVarList.addElement(new  VarBindAndFailure((AgentSnmpException)exp,failIndex));
                    break;

                }
                utils.handleError(exp);
                failIndex=reqIndex;
                // error status 5 is genErr
                failedVarList.addElement(new  VarBindAndFailure(new AgentSnmpException("Exception occurred: ", (byte) 5),failIndex));
                break;
            }                  
        }
        
        // setAttributes runs only when attributes were gathered; on an agent failure the entry
        // names the failing column, which failedObjsHash maps back to a request position.
        if(attributesTable.size() > 0)
        {
            try
            {
                entry.setAttributes(attributesTable, replacements);
                
                
            }
            catch(Exception se)
            {
                if(se instanceof AgentException)
                {
                    failIndex =(Integer) failedObjsHash.get(entry.getFailedSubId());
                    AgentException ae=(AgentException)se;
                    AgentSnmpException toThrow = AgentUtil.convertToAgentSnmpException(evtObj.getVersion(),ae);
                    failedVarList.addElement(new VarBindAndFailure(toThrow,failIndex));
		    // A row added by this call is removed again when its request held only this one
		    // varbind.
		    if(rowCreated != 0 && !(evtObj.isRollback())  && rowReqObj.size() == 1)
		    {
			    try
			    {
				    remove(entry);
			    }
			    catch(Exception exe){}
		    }
                }
                else
                {
                    se.printStackTrace();
                }
            }
        }

        return failedVarList;
    }
    
    /**
     * Groups GET varbinds by row instance, keeping first-seen order in keysVector, then reads each
     * row once for all of its varbinds. An OID shorter than table OID plus column plus one
     * instance number fails at once; a row missing from the model fails each of its varbinds with
     * noSuchInstance.
     */
    protected void processGetRequest(Vector varBindObjs,Vector agentNodes,VarBindRequestEvent evtObj)
    {
        SnmpVarBind varbind=null;
        int[] entryId=null;
        FtCntrlApNodeEntry tEntry=null;
        Vector varBinds=null;
        String tempKey=null;
        AgentNode agentObj=null;
        Hashtable varbindsHash=new Hashtable();
        Vector keysVector=new Vector();
        Vector varList=null;
        Hashtable reqVarHash=new Hashtable();
        Vector failedVarsVect=new Vector();
        Object[] evtObjArr=null;
        Object[] varBindObjArr=null;
        int errorIndex=0;
        int[] finalId=null;
        int varSize=varBindObjs.size();
        Vector tVect=null;
        for(int varCount=0;varCount<varSize;varCount++)
        {
            varbind=(SnmpVarBind)varBindObjs.elementAt(varCount);
            agentObj=(AgentNode)agentNodes.elementAt(varCount);
            // Request position of each varbind, keyed by the varbind object itself; every failure
            // below is reported with it.
            reqVarHash.put(varbind,new Integer(varCount));
            
                                
            int[] evtOid=(int [])varbind.getObjectID().toValue();
            // -96 is the GET request PDU type
            fireChangeEvent(createChangeEvent((byte) -96,agentObj.getSubId(),varbind,evtOid));
            try
            {
                if(evtOid.length < ftCntrlApNodeTableOidRep.length+2)
                    AgentUtil.throwNoSuchInstance(evtObj.getVersion());
                int[] tempOid=AgentUtil.getInstance(evtOid, ftCntrlApNodeTableOidRep.length+1);
                tempKey=utils.intArrayToString(tempOid);
                // Varbinds for different columns of the same row share one group, so the row is
                // looked up only once.
                if(!varbindsHash.containsKey(tempKey))
                {
                    keysVector.addElement(tempKey);
                    tVect=new Vector();
                    tVect.addElement(varbind);
                    varbindsHash.put(tempKey,tVect);
                }
                else
                {
                    tVect=(Vector)varbindsHash.get(tempKey);
                    tVect.addElement(varbind);
                    varbindsHash.put(tempKey,tVect);
                }
            }
            catch(AgentSnmpException se)
            {
                errorIndex=varCount;
                failedVarsVect.addElement(new VarBindAndFailure(se,errorIndex));
            }
        }

        
                
        Enumeration elements = keysVector.elements();
        Vector failedVarBind=null;
        while(elements.hasMoreElements())
        {
            tempKey=(String)elements.nextElement();
            int[] instance=utils.stringToIntArray(tempKey);
            FtCntrlApNodeEntry nextEntry=(FtCntrlApNodeEntry)tModelComplete.get(instance);
            varList=(Vector)varbindsHash.get(tempKey);
           
            if(nextEntry != null)
            {
                failedVarBind=processReadRequest(evtObj,nextEntry,varList,reqVarHash);
                for(int vbCount=0;vbCount<failedVarBind.size();vbCount++)
                    failedVarsVect.addElement((VarBindAndFailure)failedVarBind.elementAt(vbCount));
            }
            else
            {
                
                for(int count=0;count<varList.size();count++)
                {
                    varbind=(SnmpVarBind)varList.elementAt(count);
                    try
                    {
                        // Each varbind of a missing row gets the integer -1 as its value and a
                        // noSuchInstance failure at its request position.
                        varbind.setVariable(new SnmpInt(-1));
                        AgentUtil.throwNoSuchInstance(evtObj.getVersion());
                    }
                    catch(AgentSnmpException se)
                    {
                        errorIndex=((Integer)reqVarHash.get(varbind)).intValue();
                    failedVarsVect.addElement(new VarBindAndFailure(se,errorIndex));
                }
                }
            }
        }
		
	// The failures are handed to the event only outside rollback.
	if(!(evtObj.isRollback()))
        evtObj.setFailedList(failedVarsVect);
    }
    
    /**
     *processSetRequest
     * varBindObjs,agentNodes,evtobj factored the varbinds based on the instance
     *
     */
    protected void processSetRequest(Vector varBindObjs,Vector agentNodes,VarBindRequestEvent evtObj)
    {
        // Groups SET varbinds by row instance as the GET path does, then calls processWriteRequest
        // row by row in first-seen order and stops at the first row that reports failures, so
        // later rows are not written. A varbind with no instance part fails with noCreation and
        // ends the grouping, but rows grouped before it are still written.
        SnmpVarBind varBind=null;
        Object[] tempObjsArr=null;
        Hashtable varbindHash= new Hashtable();
        Vector keysVector=new Vector();
        Vector tempVect=null;
        String tempKey=null;
        AgentNode agentObj=null;
        Vector failedVarsVect=new Vector();
        Vector tempFailedVars=new Vector();
        Hashtable reqVarHash=new Hashtable();
        Object[] evtArr=null;
        
        for(int varCount=0;varCount<varBindObjs.size();varCount++)
        {
            varBind=(SnmpVarBind)varBindObjs.elementAt(varCount);
            agentObj=(AgentNode)agentNodes.elementAt(varCount);
            reqVarHash.put(varBind,new Integer(varCount));
                        
            int[] evtOid=(int[])varBind.getObjectID().toValue();
            
            // -93 is the SET request PDU type
            fireChangeEvent(createChangeEvent((byte) -93,agentObj.getSubId(),varBind,evtOid));
                        
            try
            {
                if(evtOid.length < ftCntrlApNodeTableOidRep.length+2)
                    AgentUtil.throwNoCreation(evtObj.getVersion());
                int[] tempOid=AgentUtil.getInstance(evtOid,ftCntrlApNodeTableOidRep.length+1);
                tempKey=utils.intArrayToString(tempOid);
                if(!varbindHash.containsKey(tempKey))
                {
                    keysVector.addElement(tempKey);
                    tempVect=new Vector();
                    tempVect.addElement(varBind);
                    varbindHash.put(tempKey,tempVect);
                }
                else
                {
                    tempVect=(Vector)varbindHash.get(tempKey);
                    tempVect.addElement(varBind);
                    varbindHash.put(tempKey,tempVect);
                }
            }
            catch(AgentSnmpException se)
            {
                int errorId=((Integer)reqVarHash.get(varBind)).intValue();
                failedVarsVect.addElement(new VarBindAndFailure(se,errorId));
		// The failed list is set here and set again with the full list at the end of the method.
		evtObj.setFailedList(failedVarsVect);
                break;
            }
            
        }
    
        
        Vector failedList=null;
        Enumeration elements = keysVector.elements();
        while(elements.hasMoreElements())
        {
            tempKey=(String)elements.nextElement();
            
            failedList=processWriteRequest(tempKey,(Vector)varbindHash.get(tempKey),evtObj,reqVarHash);
            int size = failedList.size();
            if(size > 0)
            {
                for(int fCount=0;fCount<size;fCount++)
                {
                    failedVarsVect.addElement((VarBindAndFailure)failedList.elementAt(fCount));
                }
                // Only the first failing row's failures are added; later rows are skipped.
                break;
            }
	    
        }
        
	// The listener is called whether or not any row failed.
	if(this.listener!=null)
	    this.listener.writeIntoFile();
        evtObj.setFailedList(failedVarsVect);
    }
    
    /**
     * Finds, for each group of varbinds, the first row after its instance whose read succeeds for
     * the whole group. OIDs with no instance part go under the key FIRST and start from the
     * model's first row; the rest start from the row after their instance. If rows A and B follow
     * and the read on A fails for any varbind, A is skipped and B answers; if no row is left, each
     * varbind of the group gets the no-next-object error.
     */
    protected void processGetNextRequest(Vector varBindObjs,Vector agentNodes,VarBindRequestEvent evtObj)
    {
        SnmpVarBind varBind=null;
        AgentNode agentObj=null;
        FtCntrlApNodeEntry tEntry=null;
        
        int factoryCount=0;
        
        Vector keysVector=new Vector();
        Hashtable reqVarHash=new Hashtable();
        Hashtable varbindHash=new Hashtable();
        Vector failedVarsVect=new Vector();
        Vector onLyVector=new Vector();
        String tempKey=null;
        Vector failedVarBinds=null;
        Vector tempVect=null;
        Object[] evtNtArr=null;
        Object[] failedVarObjs=null;
        int errorId=0;
        int[] evtOid=null;
        
        for(int vbCount=0;vbCount<varBindObjs.size();vbCount++)
        {
            varBind=(SnmpVarBind)varBindObjs.elementAt(vbCount);
            agentObj=(AgentNode)agentNodes.elementAt(vbCount);
            reqVarHash.put(varBind,new Integer(vbCount));
                        
                                
            evtOid=(int[])varBind.getObjectID().toValue();
            
            // -95 is the GETNEXT request PDU type
            fireChangeEvent(createChangeEvent((byte) -95,agentObj.getSubId(),varBind,evtOid));
            if(evtOid.length < ftCntrlApNodeTableOidRep.length+2)
            {
                // Without an instance, processReadRequest takes the column from the OID if present
                // and column 1 otherwise.
                onLyVector.addElement(varBind);
            }
            else
            {
                int[] tempOid=AgentUtil.getInstance(evtOid,ftCntrlApNodeTableOidRep.length+1);
                tempKey=utils.intArrayToString(tempOid);
                if(!varbindHash.containsKey(tempKey))
                {
                    keysVector.addElement(tempKey);
                    tempVect=new Vector();
                    tempVect.addElement(varBind);
                    varbindHash.put(tempKey,tempVect);
                }
                else
                {
                    tempVect=(Vector)varbindHash.get(tempKey);
                    tempVect.addElement(varBind);
                    varbindHash.put(tempKey,tempVect);
                }
            }
        }
        
        if(onLyVector.size() > 0)
        {
            varbindHash.put("FIRST",onLyVector);
            // The FIRST group is added last, so it is handled after all groups that carry an
            // instance.
            keysVector.addElement("FIRST");
        }
        
        for(int count=0;count<keysVector.size();count++)
        {
            tempKey=(String)keysVector.elementAt(count);
            tempVect=(Vector)varbindHash.get(tempKey);
            if(tempKey.equals("FIRST"))
                tEntry=(FtCntrlApNodeEntry)tModelComplete.getFirstEntry();
            else
            {
                int[] instanceOid=utils.stringToIntArray(tempKey);
                tEntry=(FtCntrlApNodeEntry)tModelComplete.getNext(instanceOid);
            }
            
            while(tEntry != null)
            {
            
                failedVarBinds=processReadRequest(evtObj,tEntry,tempVect,reqVarHash);
                if(failedVarBinds.size() > 0)
                {
                    // Values written by a partly failed read are overwritten when the next row is
                    // read.
                    tEntry=(FtCntrlApNodeEntry)tModelComplete.getNext(tEntry.getInstanceOID());
                }
                else
                    break;
            }
            if(tEntry == null)
            {
                for(int varCount=0;varCount<tempVect.size();varCount++)
                {
                    varBind=(SnmpVarBind)tempVect.elementAt(varCount);
                    try
                    {
                        AgentUtil.throwNoNextObject();
                    }
                    catch(AgentSnmpException sE)
                    {
                        errorId=((Integer)reqVarHash.get(varBind)).intValue();
                        failedVarsVect.addElement(new VarBindAndFailure(sE,errorId));
                    }
                }
            }
        }
        evtObj.setFailedList(failedVarsVect);
    }
    
    /**
     * Removal exceptions propagate to the caller; the undo paths in processWriteRequest ignore
     * them.
     */
    private void remove(FtCntrlApNodeEntry entry) throws AgentSnmpException
    {
        tModelComplete.deleteRow(entry);
    }

    /**
     * Both callers set the entry's instance OID before adding it.
     */
    private void addRow(FtCntrlApNodeEntry ftCntrlApNodeEntry)throws AgentSnmpException
    {
        tModelComplete.addRow(ftCntrlApNodeEntry);
    }

	/**
	 * Adds a row outside any SNMP request, keyed by base node index and address, and returns false
	 * when that row already exists. Unlike the SET path, the base node index only forms the key
	 * and is not stored on the entry, and no agent reference is set.
	 */
	public boolean createAndAddNewFtCntrlApNodeEntry(Integer ftBaseNodeIndex,
		String ftCntrlApNodeIPAddress,String ftCntrlApNodeSerialNum,String ftCntrlApNodeGroupName)
	{
		String instanceOID = null;
                instanceOID = createInstanceForFtCntrlApNodeEntry(ftBaseNodeIndex,ftCntrlApNodeIPAddress);

		return createAndAddFtCntrlApNodeEntry(instanceOID,ftCntrlApNodeIPAddress,ftCntrlApNodeSerialNum,ftCntrlApNodeGroupName);
	}

	/**
	 * Builds the instance key as the base node index followed by the numbers getIpAddressArray
	 * returns for the address, e.g. 3 then 10,0,0,1, the same layout the SET path decodes. The
	 * Integer is unboxed, so a null index throws NullPointerException.
	 */
	public  String createInstanceForFtCntrlApNodeEntry(Integer ftBaseNodeIndex,String ftCntrlApNodeIPAddress1)
	{
		int[]  ftCntrlApNodeIPAddress;
		ftCntrlApNodeIPAddress = RenratorIpAddress.getIpAddressArray(ftCntrlApNodeIPAddress1);
		int[] oid = null;
		int baseNodeIndexObj  = ftBaseNodeIndex;
		oid = utils.addIntArrays(new int[]{baseNodeIndexObj},ftCntrlApNodeIPAddress);	
		return utils.intArrayToString(oid);
	}
	
	/**
	 * Adds a row under the given instance key unless tableGet already finds one there; the new
	 * entry gets its instance and all three column values before addRow.
	 */
	public boolean createAndAddFtCntrlApNodeEntry(String instanceOID, 
		String ftCntrlApNodeIpAddress,String ftCntrlApNodeSerialNum,String ftCntrlApNodeGroupName)
	{
		int[] instanceoid = utils.stringToIntArray(instanceOID);

		FtCntrlApNodeEntry nextEntry =(FtCntrlApNodeEntry) tModelComplete.tableGet(instanceoid);

		if(nextEntry != null)
		{
			// An existing row is left unchanged; none of its fields are updated.
			return false;
		}

                nextEntry = agentName.getFtCntrlApNodeEntryInstance();
		try
		{
			nextEntry.setInstanceOID(instanceoid);

			nextEntry.setFtCntrlApNodeIpAddress(ftCntrlApNodeIpAddress);

	    		nextEntry.setFtCntrlApNodeSerialNum(ftCntrlApNodeSerialNum);

	   		nextEntry.setFtCntrlApNodeGroupName(ftCntrlApNodeGroupName);

                	addRow(nextEntry);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
               return true;    
	}
}
