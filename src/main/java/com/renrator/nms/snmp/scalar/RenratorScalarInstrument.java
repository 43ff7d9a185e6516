package com.renrator.nms.snmp.scalar;

import com.adventnet.utilities.common.AgentException;
import com.adventnet.utils.agent.InstrumentHandlerInterface;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class for all  Instruments.
 */
public abstract class RenratorScalarInstrument implements InstrumentHandlerInterface
{
    /**
     * SubId of the attribute on which any exception occured.
     */
    protected static Integer failedSubId = new Integer(-1);

    /**
     * Returns the subId of the attribute on which any exception occured.
     * @return Integer Subid of the attribute on which any exception occured.
     */
    public Integer getFailedSubId()
    {
        // failedSubId is static, so every instrument subclass shares one value. It holds the last
        // subId any of them began to set, and -1 means none has been recorded yet.
        return failedSubId;
    }

    /**
     * Sets the subId of the attribute on which any exception occured.
     */
    public void setFailedSubId(Integer subId)
    {
        // setAttributes implementations overwrite this before each attribute, so a value set here
        // lasts only until the next set.
        failedSubId = subId;
    }

    /**
     * Returns a Hashtable of all    attributes for this handler.
     */
    public abstract Hashtable getAttributes() throws Exception;

    /**
     * Returns a Hashtable of some    attributes for this handler.
     * @param	e	Enumeration containing subIds.
     */
    public abstract Hashtable getAttributes(Enumeration e) throws Exception;

    /**
     * Set all the  Attributes for this handler.
     * @param	h		Hashtable containing subIds and their values.
     * @param v		Vector containing subIds in the order they need to be set.
     * @exception AgentException Thrown when a particular    variable cannot be set.
     *					the getFailedSubId() method of RenratorScalarInstrument can be used to get
     *					the subId of the failed variable.
     */
    public abstract void setAttributes(Hashtable h, Vector v) throws AgentException;
}
