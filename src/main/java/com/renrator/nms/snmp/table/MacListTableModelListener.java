/*
 * Walks the MAC filter table in index order: by mesh index first, then by MAC address within that
 * mesh. ConfigSearchUtils finds the next filter, and the config manager steps from mesh to mesh.
 * Each row index has seven sub-identifiers, the mesh index followed by the six MAC octets. An
 * all-zero array comes back when no row remains.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConfigSearchUtils;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorMacAddress;

public  class MacListTableModelListener extends MeshConfigTableModelListener {

	public MacListTableModelListener() {
		super();
	}


	protected MacListEntry createEntry(int intindex[])
	{	    
		MacListEntry macListEntry = new MacListEntry();
		macListEntry.setInstanceOID(intindex);
		return macListEntry;
	}


	protected int[] getNextIndex(int[] anInt) throws AgentException {
		int intindex[] = {0,0,0,0,0,0,0};
		
		int meshIndex = anInt[0];
		long macAddress = RenratorMacAddress.getLongMacAddress(anInt, 1);
		
		// When a mesh has no filter after the given address, the search moves to the next mesh and
		// restarts from address 0. So an index of mesh 2 with no later MAC in mesh 2 yields the
		// first filter of the next mesh.
		while (meshIndex > 0) {
		  long nextMacAddress = 
		    ConfigSearchUtils.getNextMacFilter(meshIndex, macAddress);

		  if ( nextMacAddress != 0 ) {
		    intindex[0] = meshIndex;
		    ConversionUtils.copyIntArrayElements(RenratorMacAddress.
		        getMacAddressArray(nextMacAddress), intindex, 0, 1, 6);
		    break;
		  }

		  meshIndex = RenratorSnmpConfigManager.
		  getConfigManager().getNextMeshIndex(meshIndex);
		  macAddress = 0;
		}
		
		
		return intindex;
	}


	protected int[] getFirstIndex() throws AgentException {

		int[] intindex = {0,0,0,0,0,0,0};
		
		int meshIndex = 0;
		long macAddress = 0;
		
		// Starting from mesh index 0 lets getNextMeshIndex return the first mesh, and macAddress
		// stays 0 so each mesh is searched from its start.
		while ( (meshIndex = RenratorSnmpConfigManager.
		    getConfigManager().getNextMeshIndex(meshIndex)) > 0) {
		  long nextMacAddress = ConfigSearchUtils.
		    getNextMacFilter(meshIndex, macAddress);

		  if ( nextMacAddress != 0 ) {		  
		    intindex[0] = meshIndex;
		    ConversionUtils.copyIntArrayElements(RenratorMacAddress.
		        getMacAddressArray(nextMacAddress), intindex, 0, 1, 6);
		    break;
		  }

		  	  
		}
		
		return intindex;
	}


	public int getIndexSize() {
		return 7;
	}

	public static final int INDEX_SIZE = 7;

	public SnmpVar [] getIndexVar( int[] anInt ) throws AgentException 
	{
		SnmpVar[] snmpvars = new SnmpVar[2];
		String str = RenratorMacAddress.getStrMacAddress(anInt, 1);
		// An SnmpException is swallowed, leaving null entries in the returned array.
		try {
			snmpvars[0] = new SnmpInt(anInt[0]);			
			snmpvars[1] = SnmpVar.createVariable("'" + str + "'",
					(byte) 4);
		}
		catch(SnmpException snmpexception)
		{
		}
		return snmpvars;
	}


	public int getFirstColumn()
	{		
		return MacListTableRequestHandler.MACFILTERMACADDRESS;
	}

	public int getStatusColumn()
	{		
		return MacListTableRequestHandler.MACFILTERENTRYSTATUS;
	}

}
