/*
 * Walks the ApFirewall table in index order, where each row is keyed by AP node index, protocol (1
 * or 2) and port. Both index searches ask ConfigSearchUtils for the next firewall port of a node
 * and protocol, then move to protocol 2 and then to the next AP node from the config manager when
 * none is left. The index found is passed, with the requested one, to the config manager's
 * cached-object lookup, which gives the index finally returned.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

/**
 * Table model listener of the ApFirewallTable.
 * This class implements the methods for retriving the index of 
 * the ApFirewallTable table.
 */

public class ApFirewallTableModelListener extends ApTableModelListener
{

	public static final int  INDEX_SIZE = 3;
	
	protected ApFirewallEntry createEntry(int[] index)
	{
		ApFirewallEntry apFirewallEntry = new ApFirewallEntry();
		// The entry gets the full three-part index as its instance OID.
		apFirewallEntry.setInstanceOID(index);
		return apFirewallEntry;
	}

	
	  protected int[] getNextIndex(int[] instance) throws AgentException
	  {	
				
		//< apNodeIndex, protocol, port >
		int[] nextIndex = {0,0,0};
		int apNodeIndex = instance[0];
		int protocol = instance[1];
		int port = instance[2];
		
		// A port of 0 means no further port, and it leaves port at 0, so the next protocol
		// searches from its first port; for example {3,1,80} with no port past 80 goes on to
		// {3,2,first port}.
		while(apNodeIndex > 0) {
			// protocols 1 and 2
			for ( ; 1 <= protocol && protocol <= 2  ; protocol++) {						
				port = ConfigSearchUtils.getNextFirewallPort(apNodeIndex, protocol, port);
				if(port != 0) {
					nextIndex[0] = apNodeIndex;
					nextIndex[1] = protocol;
					nextIndex[2] = port;					
					return  RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(ApFirewallEntry.class.getName(), instance, nextIndex);
				}
			}
			apNodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(apNodeIndex);
			if (apNodeIndex > 0) protocol = 1;
		}
		
		// Once every node is exhausted, only the cache lookup with the requested instance decides
		// the result.
		return  RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(ApFirewallEntry.class.getName(), instance);
	  }


	  protected int[] getFirstIndex() throws AgentException
	  {
		int[] firstIndex = {0,0,0}; //< apNodeIndex, protocol, port >
		int[] instance = {0,0,0};
		int protocol = 0;
		int port = 0;
		int apNodeIndex = 0;
			while((apNodeIndex = RenratorSnmpConfigManager.getConfigManager().getNextApNodeIndex(apNodeIndex)) > 0) {
				// The post-increment tests the old value, so protocols 1 and 2 are tried in that
				// order.
				while(protocol++ < 2) {
					port = ConfigSearchUtils.getNextFirewallPort(apNodeIndex, protocol, port);
					if (port != 0) {
						firstIndex[0] = apNodeIndex;
						firstIndex[1] = protocol;
						firstIndex[2] = port;						
						return  RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(ApFirewallEntry.class.getName(), instance, firstIndex);
					}
				}
				// start again at the first protocol for the next AP node
				protocol = 0;
			}
		return  RenratorSnmpConfigManager.getConfigManager().getCachedObjectInst(ApFirewallEntry.class.getName(), INDEX_SIZE);
	  }

	  
	  public int getIndexSize()
	  {
	    return INDEX_SIZE;
	  }

	  public SnmpVar[] getIndexVar(int[] index) throws AgentException
	  {
		byte[] indexTypes = {2,2,2};
	    return(AgentUtil.resolveIndex( index, indexTypes));
	  }

	  public int getFirstColumn()
	  {
	    return 1;
	  }

	  public int getStatusColumn()
	  {
	    return 10;
	  }

}
