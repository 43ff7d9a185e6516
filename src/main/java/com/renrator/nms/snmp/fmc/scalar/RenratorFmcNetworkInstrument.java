/*
 * Serves the mesh-network scalar group, whose only column is NUMMESH. Reads return the config
 * manager's current mesh count, keyed by that subid. Writes are accepted but change nothing.
 */
package com.renrator.nms.snmp.fmc.scalar;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.scalar.RenratorScalarInstrument;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RenratorFmcNetworkInstrument  extends RenratorScalarInstrument {
	
	public Hashtable getAttributes() throws Exception
	{
	Hashtable hash=new Hashtable();
	hash.put( new Integer(RenratorFmcNetworkRequestHandler.NUMMESH),getNumMesh());
	return hash;
	}

	/**
	 * Only NUMMESH is answered. Any other subid in the enumeration is skipped, so the result can
	 * be smaller than the request or empty.
	 */
	public Hashtable getAttributes(Enumeration subids) throws Exception
	{
	Hashtable hash=new Hashtable();
	Integer subid=null;
	while(subids.hasMoreElements())
	{
	subid=(Integer)subids.nextElement();
	switch(subid.intValue())
	{
	case RenratorFmcNetworkRequestHandler.NUMMESH:hash.put( new Integer(RenratorFmcNetworkRequestHandler.NUMMESH),getNumMesh());
	break;
	
	}
	}
	return hash;
	}

	public void setAttributes(Hashtable attribute, Vector subids) throws AgentException
	{
	Object value=null;
	 int size=subids.size();
	for(int i=0;i<size;i++)
	{
	// The inherited failedSubId is updated before each set, so after the loop it holds the last
	// subid attempted.
	failedSubId=(Integer)subids.elementAt(i);
	value=attribute.get(failedSubId);
	switch(failedSubId)
	{
	case RenratorFmcNetworkRequestHandler.NUMMESH:setNumMesh(((Integer)value));
	break;
	
	}
	}
	}

	public Integer getNumMesh() throws AgentException 
	{
		// The count is queried on every call, so the value follows the configuration with nothing
		// held here.
		return new Integer(RenratorSnmpConfigManager.getConfigManager().getMeshCount());
    }

	// The mesh count is derived from the configuration and cannot be set.
	public synchronized void setNumMesh(Integer value ) 
	{
    }
}
