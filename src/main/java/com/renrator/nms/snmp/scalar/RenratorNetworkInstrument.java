package com.renrator.nms.snmp.scalar;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Instrument for the network group. Its only attribute, subId 1, is the mesh count taken from the
 * config manager.
 */
public class RenratorNetworkInstrument extends RenratorScalarInstrument
{
    /**
     * Returns a Hashtable of all  attributes for this handler.
     */
    public Hashtable getAttributes() throws Exception
    {
        Hashtable h = new Hashtable();
        h.put(new Integer( 1 ), getNumMesh() );
        return h;
    }

    /**
     * Returns a Hashtable of some    attributes for this handler.
     * @param	e	Enumeration containing subIds.
     */
    public Hashtable getAttributes(Enumeration e) throws Exception
    {
        Hashtable h = new Hashtable();

        // Unknown subIds are skipped, so the table holds only recognized entries. An empty
        // enumeration gives an empty table.
        while( e.hasMoreElements() )
            {
            int subId = ((Integer)e.nextElement()).intValue();
            switch( subId )
                {
                case 1:
                    h.put( new Integer(1), getNumMesh() );
                    break;
                }
            }
        return h;
        }

    /**
     * Set all the  Attributes for this handler.
     * @param	h		Hashtable containing subIds and their values.
     * @param	v		Vector containing subIds in the order they need to be set.
     * @exception AgentException Thrown when a particular Scalar variable cannot be set.
     *					the getFailedSubId() method of RenratorScalarInstrument can be used to get
     *					the subId of the failed variable.
     */
    public void setAttributes(Hashtable h, Vector v) throws AgentException
    {
        Object returnObj = null;
        int size =  v.size();
        for( int i = 0; i < size; ++i )
            {
            // failedSubId is set before each setter runs. If that setter throws, getFailedSubId()
            // reports the subId being applied. SubIds missing from the switch are ignored.
            failedSubId = (Integer)v.elementAt(i);
            Object value = h.get( failedSubId );
            switch( failedSubId.intValue() )
                {
                case 1:
                    setNumMesh((Integer)value);
                    break;
                }
            }
    }

    public Integer getNumMesh() throws AgentException
    {
        // The count is fetched from the config manager on every call; nothing is cached here.
        return new Integer(RenratorSnmpConfigManager.getConfigManager().getMeshCount());
    }

    public synchronized void setNumMesh(Integer value)
        {

        }
}
