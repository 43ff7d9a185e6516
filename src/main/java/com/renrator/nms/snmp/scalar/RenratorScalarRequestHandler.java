package com.renrator.nms.snmp.scalar;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.agent.AgentNode;
import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.snmp.snmp2.agent.SimpleRequestHandler;
import com.adventnet.snmp.snmp2.agent.VarBindAndFailure;
import com.adventnet.snmp.snmp2.agent.VarBindRequestEvent;
import com.adventnet.utilities.common.AgentException;
import com.adventnet.utils.agent.utils;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 *  Request Handler class
 */
public abstract class RenratorScalarRequestHandler extends SimpleRequestHandler
{
    /**
     * Scalar Instrument  for which this Request Handler is used.
     */
    protected RenratorScalarInstrument instrument;

    /**
     * This method returns the    OID.
     * @return int[]  The OID of the MIB group.
     */
    public abstract int[] getOidRep();

    /**
     * Sets the instrument that this Request Handler is actually handling.
     * @param instrument The instrument handler.
     */
    public void setRenratorScalarInstrument(RenratorScalarInstrument instrument)
    {
        // The instrument is kept for the subclasses' getVarbind and setVarbind, which cast it to
        // their own instrument type. It is also registered with the base handler.
        this.instrument = instrument;
        addInstrumentHandler(instrument);
    }
    /**
     * Returns an Hashtable containing the object names   and SubIds for this group .
     */
    public abstract Hashtable getObjectHash();

    /*
      * Returns an Hashtable containing the object names   and SMIDataTypes.
      */
    public abstract Hashtable getObjectTypeHash();

    /**
     * This method processes getRequest    for  this handler.
     * @param subId  SubId of the specific Object   to be retrieved.
     * @param version  The SNMP version for the status codes.
     * @return SnmpVar  variable of the specific sub-id.
     * @exception AgentException  .
     * @exception AgentSnmpException   in the SNMP form.
     */
    public abstract SnmpVar getVarbind(int subId, boolean ti, int version) throws AgentSnmpException, AgentException;

    /**
     * This method processes setRequest  for this handler.
     * @param subId SubId of the specific Object  for which setRequest needs to be processed.
     * @param value SnmpVariable to be set.
     * @param version SNMP version for the status codes.
     * @exception AgentException  .
     * @exception AgentSnmpException  in the SNMP form.
     */
    public abstract void setVarbind(int subId, SnmpVar value, int version) throws AgentSnmpException, AgentException;

    /**
     * Process the SNMP Get for  Scalar Object  Variables
     * @param binds		Vector of SnmpVarBind objects
     * @param nodes  	Vector of AgentNode objects
     * @param e Var Bind Event containing the request
     */
    protected void processGetRequest(Vector binds, Vector nodes, VarBindRequestEvent e)
    {
        // Each varbind is answered on its own. A failure is recorded with its index i, and the
        // loop goes on with the next varbind.
        SnmpVarBind varBind = null;
        AgentNode desc = null;
        Vector failVect = new Vector();
        int size =  nodes.size();

        for(int i=0; i < size; ++i )
            {
            try
                {
                desc = (AgentNode) nodes.elementAt(i);
                varBind = (SnmpVarBind) binds.elementAt(i);

                // A null node means the OID matched no object of this group.
                if( desc == null )
                    AgentUtil.throwNoSuchInstance(e.getVersion());
                //To check that the SnmpGet has been performed on a Scalar Object
                int idarr[] = (int[]) varBind.getObjectID().toValue();
                //check for the length - only for scalar objects, length should be 2, viz .0 or .instance#

                if(idarr.length != (this.getOidRep().length + 2))
                    AgentUtil.throwNoSuchInstance(e.getVersion());

                //check for the scalar subid, or validity of that object
                int[] instr = AgentUtil.getInstance(idarr, this.getOidRep().length);
                // A scalar has only the .0 instance. With the 9-element group OID,
                // ...22835.1.1.1.0 has 9 + 2 = 11 elements and is answered; any other instance is
                // noSuchInstance.
                if(instr[1] != 0)
                    AgentUtil.throwNoSuchInstance(e.getVersion());

                // The subId comes from the matched node, not from the request OID.
                SnmpVar var = getVarbind(desc.getSubId(), true, e.getVersion());
                varBind.setVariable(var);
                }
            catch( Exception ex )
                {
                // Every failure is turned into an AgentSnmpException. AgentExceptions are
                // converted for the request's SNMP version, and any other exception is wrapped
                // with error code 5.
                if( ex instanceof AgentException )
                    {
                    AgentException ae = (AgentException)ex;
                    AgentSnmpException ase = AgentUtil.convertToAgentSnmpException(e.getVersion(),ae);
                    utils.handleError(ase);
                    failVect.addElement(new VarBindAndFailure(ase, i));
                    }
                else if( ex instanceof AgentSnmpException )
                    {
                    utils.handleError(ex);
                    failVect.addElement(new VarBindAndFailure((AgentSnmpException)ex, i));
                    }
                else
                    {
                    utils.handleError(ex);
                    AgentSnmpException ase = new AgentSnmpException("Exception occurred: "+ex, (byte) 5);
                    failVect.addElement(new VarBindAndFailure(ase, i));
                    }
                }
            //after every iteration, set the objectid of the current varbind to the scalar oid rep
            //Soln: Remove the instance added to the end of the object id (e.g. .0)
            if( desc != null )
                varBind.setObjectID(AgentUtil.getScalarSnmpOID(getOidRep(), desc.getSubId()));
            }

        // During a rollback the failure list is left untouched.
        if(!e.isRollback())
            e.setFailedList(failVect);
        }// end processGetRequest()

    /**
     * Process the SNMP Set for Scalar Object  Variables
     * @param binds		Vector of SnmpVarBind objects
     * @param nodes  	Vector of AgentNode objects
     * @param e Var Bind Event containing the request
     */
    protected void processSetRequest(Vector binds, Vector nodes, VarBindRequestEvent e)
    {
        AgentNode desc = null;
        SnmpVarBind varBind = null;
        Vector failVect = new Vector();
        Hashtable vec = new Hashtable();
        int size =  nodes.size();
        int[] instr = new int[2];

        // addSetCall and removeSetCall bracket the whole loop. All Exceptions are caught inside
        // the loop, so only an Error can skip removeSetCall.
        RenratorSnmpConfigManager.getConfigManager().addSetCall();
        for( int i = 0; i < size; ++i )
            {
            try
                {
                desc = (AgentNode) nodes.elementAt(i);
                varBind = (SnmpVarBind) binds.elementAt(i);

                // For sets, a missing node or a wrong OID shape is reported as noCreation rather
                // than noSuchInstance.
                if (desc == null)
                    AgentUtil.throwNoCreation(e.getVersion());

                int idarr[] = (int[]) varBind.getObjectID().toValue();

                //check for valid scalar oid
                if(idarr.length != (this.getOidRep().length + 2))
                    AgentUtil.throwNoCreation(e.getVersion());

                //check for the scalar subid, or validity of that object
                instr = AgentUtil.getInstance(idarr, this.getOidRep().length); //check for the scalar subid
                // The same .0-instance rule as for get applies here.
                if(instr[1] != 0)
                    AgentUtil.throwNoCreation(e.getVersion());

                //Add every subid and the index to a hashtable
                vec.put(new Integer(desc.getSubId()), new Integer(i));

                SnmpVar var = varBind.getVariable();   //Get the variable from the varBind
                // setVarbind is called once per varbind, in request order.
                setVarbind(desc.getSubId(), var, e.getVersion());
                }
            catch( Exception ex )
                {
                if( ex instanceof AgentException )
                    {
                    AgentException ae = (AgentException)ex;
                    AgentSnmpException ase = AgentUtil.convertToAgentSnmpException(e.getVersion(),ae);
                    utils.handleError(ase);
                    failVect.addElement(new VarBindAndFailure(ase, i));
                    }
                else if( ex instanceof AgentSnmpException )
                    {
                    utils.handleError(ex);
                    failVect.addElement(new VarBindAndFailure((AgentSnmpException)ex, i));
                    }
                else
                    {
                    utils.handleError(ex);
                    AgentSnmpException ase = new AgentSnmpException("Exception occurred: "+ex, (byte) 5);
                    failVect.addElement(new VarBindAndFailure(ase, i));
                    }
                // Processing stops at the first failing varbind. Later varbinds are neither
                // checked nor set, so at most one failure is reported.
                break;
                }
            }
        RenratorSnmpConfigManager.getConfigManager().removeSetCall();

        // Unlike get, the failure list is set even during a rollback.
        e.setFailedList(failVect);
        }// end processSetRequest()

    /**
     * Process the SNMP GetNext for Scalar Object  Variables
     * @param binds		Vector of SnmpVarBind objects
     * @param nodes  	Vector of AgentNode objects
     * @param e Var Bind Event containing the request
     */
    protected void processGetNextRequest(Vector binds, Vector nodes, VarBindRequestEvent e)
    {
        // Varbinds that pass the checks are collected in matched and answered together by
        // getNextExtract. Failures from both passes end up in failVect.
        AgentNode desc = null;
        SnmpVarBind varBind = null;
        Vector failVect = new Vector();
        int size =  nodes.size();
        Vector matched = new Vector();
        AgentNode gdesc = null;

        for(int i = 0 ; i < size; ++i)
            {
            try
                {
                desc = (AgentNode) nodes.elementAt(i);
                varBind = (SnmpVarBind) binds.elementAt(i);

                if( desc == null )
                    AgentUtil.throwNoNextObject();

                // An OID with at least group + subId + instance elements already names a scalar
                // instance, so there is no next object in this group and it fails. Only shorter
                // OIDs are collected.
                int idarr[] = (int[])varBind.getObjectID().toValue();
                int subId = desc.getSubId();

                //only for a valid Scalar object
                if (idarr.length >= this.getOidRep().length + 2)
                    AgentUtil.throwNoNextObject();

                gdesc = desc.getNearestLeafCell(idarr);
                varBind.setObjectID(AgentUtil.getScalarSnmpOID(getOidRep(), gdesc.getSubId()));
                matched.addElement(varBind);
                }
            catch( Exception ex )
                {
                if( ex instanceof AgentException )
                    {
                    AgentException ae = (AgentException)ex;
                    AgentSnmpException ase = AgentUtil.convertToAgentSnmpException(e.getVersion(),ae);
                    utils.handleError(ase);
                    failVect.addElement(new VarBindAndFailure(ase, i));
                    }
                else if( ex instanceof AgentSnmpException )
                    {
                    utils.handleError(ex);
                    failVect.addElement(new VarBindAndFailure((AgentSnmpException)ex, i));
                    }
                else
                    {
                    // Other exception types are only logged here and add no entry to the failure
                    // list.
                    utils.handleError(ex);
                    }
                }
            }

        if (matched.size() > 0)
            {
            Vector vb = getNextExtract(e, matched);
            for (int i = 0; i < vb.size(); ++i)
                failVect.addElement((VarBindAndFailure)vb.elementAt(i));
            }

        e.setFailedList(failVect);
    }
    /**
     * Answers each collected GetNext varbind and returns the failures. The varbind OID is
     * rewritten to the scalar OID even when the value lookup fails.
     */
    public Vector getNextExtract(VarBindRequestEvent e, Vector Matched)
        {
        Vector failVect = new Vector();
        int size =  Matched.size();
        SnmpVarBind varBind1 = null;
        int subId = 0;

        for(int i = 0 ; i < size; ++i)
            {
            try
                {
                varBind1 = (SnmpVarBind) Matched.elementAt(i);

                int iarr[] = (int[])varBind1.getObjectID().toValue();

                // The subId is the element right after the group OID. With a 9-element group OID,
                // a request for ...22835.1.1.1 gives iarr[9] = 1.
                subId = iarr[getOidRep().length];

                SnmpVar var = getVarbind(subId, true, e.getVersion());
                varBind1.setVariable(var);
                }  //try
            catch( Exception ex )
                {
                if( ex instanceof AgentException )
                    {
                    AgentException ae = (AgentException)ex;
                    AgentSnmpException ase = AgentUtil.convertToAgentSnmpException(e.getVersion(),ae);
                    utils.handleError(ase);
                    failVect.addElement(new VarBindAndFailure(ase, i));
                    }
                else if( ex instanceof AgentSnmpException )
                    {
                    utils.handleError(ex);
                    failVect.addElement(new VarBindAndFailure((AgentSnmpException)ex, i));
                    }
                else
                    {
                    utils.handleError(ex);
                    AgentSnmpException ase = new AgentSnmpException("Exception occurred: "+ex, (byte) 5);
                    failVect.addElement(new VarBindAndFailure(ase, i));
                    }
                }
            //after every iteration, set the objectid of the current varbind to the scalar oid rep
            //Soln: Remove the instance added to the end of the object id (e.g. .0)
            varBind1.setObjectID(AgentUtil.getScalarSnmpOID(getOidRep(), subId));
            }// end for loop
        return failVect;
        }
}
