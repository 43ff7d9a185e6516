/*
 * Row of the MAC filter table: a mesh index plus a MAC address, backed by the MacFilterConfig with
 * that address in the mesh's filter list. Reading the status derives it from the config's add flag
 * and change bits. Writing 1 or 3 creates or re-enables the config, and writing 6 disables it. The
 * generic row status calls funnel into the same logic, and errors there are swallowed.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.tlv.MacFilterConfig;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.ArrayList;

public class MacListEntry extends MeshConfigEntry {

	private long macAddress = 0;
  
	public void setIndex(int[] instancearr) {
		super.setIndex(instancearr);

		// index[1] to index[6] contain
		// the 6 octets of the mac address
		macAddress = RenratorMacAddress.getLongMacAddress(instancearr, 1);

	}

	public String getMacFilterMacAddress() { 
		return RenratorMacAddress.getStrMacAddress(this.macAddress);
	}
  
	public synchronized void setMacFilterMacAddress(String macaddr) {
		// do nothing	  
	}

	public Integer getMacFilterEntryStatus() throws AgentException {

		Integer rowStatus = getMeshConfigEntryStatus();
		if ( getMacFilterConfig().getAddFlag() != 1 
				) {		 
			return new Integer(6);			
		}
		// When bit value 4 of the change status is set, the result is at least 3; otherwise it is
		// at least 1. For example, a mesh row status of 2 gives 3 with the bit set and 2 without.
		if( (getMacFilterConfig().getChgStatus() & 4) != 0 ) {
			return new Integer(rowStatus > 3? rowStatus: 3);
		}
		return new Integer(rowStatus > 1? rowStatus: 1);


	}

	public  synchronized void  setMacFilterEntryStatus(Integer macFilterEntryStatus) throws AgentException {

		if ( macFilterEntryStatus == null ) throw new AgentException("", (byte) 10);

		MacFilterConfig config = getMacFilterConfig();

		switch( macFilterEntryStatus ) {
		case 1:
		case 3:
			if ( config == null ) {
			  config = new MacFilterConfig();
			  config.setMacAddr(this.macAddress);
			  config.setType((getMeshMacFilterType().byteValue()== 1 ? 
			      (byte) 1 :
			      (byte) 2));
			  
			  getMacFilterList().add(config);
			}
			// A new config and an existing one both end with the add flag set, so 1 and 3 also
			// re-enable a filter earlier set to 6.
			config.setAddFlag((byte) 1);
			break;
		case 2:
		case 4:
		case 5:
			throw new AgentException("", (byte) 12);
		case 6:
			// Status 6 only clears the add flag; the config stays in the list, and
			// getMacFilterEntryStatus then reports 6.
			if ( config == null ) throw new AgentException("", (byte) 12);
			config.setAddFlag((byte) 0);			
			break;
		case 0:
		default:
			throw new AgentException("", (byte) 10);
		}		
	}

	public Integer getrowStatus() {
		Integer rowStatus = super.getrowStatus();
		// Mesh row states 7 and 6 pass straight through. Otherwise a zero MAC gives 7, a missing
		// filter gives 6, and a present filter gives its derived status, with 2 kept if the lookup
		// throws.
		if ( rowStatus.intValue() == 7 ||
				rowStatus.intValue() == 6 ) {
			return rowStatus;
		}
		Integer retRowStatus = new Integer(2);

		try {
			if ( macAddress != 0 ) {
				retRowStatus = 
					(getMacFilterConfig() == null ? new Integer(6):
						getMacFilterEntryStatus());
			} else {
				retRowStatus = new Integer(7);
			}
		} catch( AgentException errExpn ) {}

		return retRowStatus;
	}

	public void setrowStatus(Integer rowstatus) {
		try {
			setMacFilterEntryStatus(rowstatus);
		} catch( AgentException expn ) {
			// do nothing
		}
	}

	protected MacFilterConfig  getMacFilterConfig() throws AgentException {

		ArrayList<MacFilterConfig> macFilterList = getMacFilterList();
	
		for(MacFilterConfig macFilterConfig :  macFilterList) {
			if ( macFilterConfig.getMacAddr() ==
						macAddress ) {
				return macFilterConfig;
			}
		}
		return null;
	}

	protected ArrayList<MacFilterConfig> getMacFilterList() throws AgentException {		
		return RenratorSnmpConfigManager.getConfigManager().
			getMeshConfig(meshIndex()).getMacFilterConfig();
	}

}
