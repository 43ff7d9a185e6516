/*
 * Supplies rows for the AP group login and password table. Indexes are group names converted to
 * instance arrays, and the first and next rows follow the configuration manager's group-name
 * order. createEntry builds an ApGroupLoginPasswdConfigEntry for a given index, and the column
 * getters name the first column and the row-status column.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.agent.AgentUtil;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.table.RenratorTableModelListener;
import com.renrator.nms.snmp.util.ConversionUtils;

/**
 * This is a model class for the table apgrouploginpasswdconfigtable.
 * <br>
 *
 */
public class ApGroupLoginPasswdConfigTableModelListener extends RenratorTableModelListener
{

	public static final int	MAX_INDEX_SIZE=33;

	public static final int EXPANDED_INDEX_SIZE=32;

	public static final int INDEX_SIZE=0;

	public ApGroupLoginPasswdConfigTableModelListener()
	{
		super();
	}

	protected ApGroupLoginPasswdConfigEntry createEntry(int[] index)
	{
		ApGroupLoginPasswdConfigEntry data = new ApGroupLoginPasswdConfigEntry();
		data.setInstanceOID(index);
		return(data);
	}

	protected int[] getNextIndex(int[] index) throws AgentException {

		// The current index is converted to a group name, the configuration manager picks the next
		// name, and that name is converted back into an index.
		return ConversionUtils.vapNameToInstArray(RenratorSnmpConfigManager.getConfigManager().getNextApGroupNameLength(ConversionUtils.instArrayToVapName(index)));

	}

	protected int[] getFirstIndex() throws AgentException {
		return ConversionUtils.vapNameToInstArray(RenratorSnmpConfigManager.getConfigManager().getFirstApGroupNameLength());

	}

	public int getMaxIndexSize(){

		return(MAX_INDEX_SIZE);

	}

	public int getIndexSize(){

		return(INDEX_SIZE);

	}

	/**
	* Return the index OID as a SnmpVar[].
	*/
	public SnmpVar[] getIndexVar(int[] id) throws AgentException { 	           

		return(AgentUtil.resolveIndex(id,new byte[] { 4 }));

	}
        
    public int getFirstColumn(){

		return(ApGroupLoginPasswdConfigTableRequestHandler.APGROUPLOGINREADWRITEUSERNAME);	
	}

	/**
	* Returns the value of apGroupLoginPasswdConfigStatus column for
	* the row in "set" operation.
	*/
	public int getStatusColumn(){

		// Column 15, whose entry setter rejects every value.
		return(ApGroupLoginPasswdConfigTableRequestHandler.APGROUPLOGINPASSWDCONFIGSTATUS);

	}

}
