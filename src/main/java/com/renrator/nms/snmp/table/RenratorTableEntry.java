/*
 * Base class for table rows that adds an agent reference, an abstract row status and an index hook
 * to BaseTableEntry.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.agent.BaseTableEntry;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpAgent;

public abstract class RenratorTableEntry extends BaseTableEntry {

	RenratorSnmpAgent agentName = null;

	public void setAgentRef(RenratorSnmpAgent agentName) {
		this.agentName = agentName;
	}
	
	public boolean isModifiable() {
		int status = getrowStatus().intValue();
		return status == 1 || status == 2
				|| status == 3;
	}

	public void saveConfig() throws AgentException {
	}

	public abstract void setrowStatus(Integer i);

	public abstract Integer getrowStatus();

	public abstract void setIndex(int[] index);

	/**
	 * The index is also passed to setIndex, so subclasses can derive their index fields from the
	 * OID when createEntry sets it.
	 */
	public void setInstanceOID(int[] index) {
		super.setInstanceOID(index);
		setIndex(index);
	}

}
