/*
 * Exposes one row of the AP controller configuration table, translating between SNMP values and
 * the fields of the controller config reached through
 * getApNode().getApSysConfig().getApControllerConfig(). Enumerated columns are mapped between SNMP
 * codes and stored codes. Address columns are converted to and from strings with
 * RenratorIpAddress. The row status falls back on the node's status. Setters are synchronized on
 * the entry and getters are not; each call walks the getApNode chain afresh.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.util.RenratorIpAddress;

public class ApControllerConfigEntry extends ApEntry {

		// Getters and Setters for ApControllerConfig
		
		public Integer getApControllerConfigMode() throws AgentException {

			// Stored node type 0 reads as mode 2 and 1 as mode 1; any other stored type also reads
			// as 1.
			switch(getApNode().getApSysConfig().getApControllerConfig().getApNodeType()) {
			case(0):
				return(new Integer(2));
			case(1):
				return(new Integer(1));
			default:
				return(new Integer(1));
			}
		}	

		public synchronized void setApControllerConfigMode(Integer ap) throws AgentException {

			// Each mode sets node type and roaming mode together to the same stored value: 1
			// stores 1, 2 stores 0, and any other value is ignored without error.
			switch(ap.intValue()) {
 
				case(1):
					getApNode().getApSysConfig().getApControllerConfig().setApNodeType((short) 1);
					getApNode().getApSysConfig().getApControllerConfig().setApRoamingMode((short) 1);
					break;

				case(2):
					getApNode().getApSysConfig().getApControllerConfig().setApNodeType((short) 0);
					getApNode().getApSysConfig().getApControllerConfig().setApRoamingMode((short) 0);
					break;
			}

		}
		
		public String getApControllerConfigLocalIp() throws AgentException {
			return( RenratorIpAddress.getIpAddressString(getApNode().getApSysConfig().getApControllerConfig().getLocalIpAddr()));
		}	

		public synchronized void setApControllerConfigLocalIp(String lip) throws AgentException {
			getApNode().getApSysConfig().getApControllerConfig().setLocalIpAddr(RenratorIpAddress.getIpAddress(lip));
		}

		public String getApControllerConfigLocalNetmask() throws AgentException {
			return(RenratorIpAddress.getIpAddressString(getApNode().getApSysConfig().getApControllerConfig().getSubNetMask()));
		}	

		public synchronized void setApControllerConfigLocalNetmask(String lm) throws AgentException {
			getApNode().getApSysConfig().getApControllerConfig().setSubNetMask(RenratorIpAddress.getIpAddress(lm));
		}

		public String getApControllerConfigGateway() throws AgentException {
			return(RenratorIpAddress.getIpAddressString(getApNode().getApSysConfig().getApControllerConfig().getGatewayIpAddr()));
		}	

		public synchronized void setApControllerConfigGateway(String gw) throws AgentException {
			getApNode().getApSysConfig().getApControllerConfig().setGatewayIpAddr(RenratorIpAddress.getIpAddress(gw));
		}

		public String getApControllerConfigRemoteIp() throws AgentException {
			return(RenratorIpAddress.getIpAddressString(getApNode().getApSysConfig().getApControllerConfig().getRemoteIpAddr()));
		}	

		public synchronized void setApControllerConfigRemoteIp(String rip) throws AgentException {
			getApNode().getApSysConfig().getApControllerConfig().setRemoteIpAddr(RenratorIpAddress.getIpAddress(rip));
		}
		
		public Integer getApControllerConfigAesKeyType() throws AgentException {

			// Stored AES type 0 reads as 3, 1 reads as 1, and any other stored type reads as 2.
			switch(getApNode().getApSysConfig().getApControllerConfig().getAesType()) {
			case(0):
				return(new Integer(3));
			case(1):
				return(new Integer(1));
			default :
				return(new Integer(2));
			}
		}	 

		public synchronized void setApControllerConfigAesKeyType(Integer ak) throws AgentException {

			// Both 1 and 2 store type 1, so writing 2 reads back as 1; 3 stores 0 and other values
			// are ignored.
			switch(ak.intValue()) {
 
				case(1):
				case(2):
					getApNode().getApSysConfig().getApControllerConfig().setAesType((byte) 1);
					break;

				case(3):
					getApNode().getApSysConfig().getApControllerConfig().setAesType((byte) 0);
					break;
			}
		}
		
		public String getApControllerConfigAesKey() throws AgentException {
			return(getApNode().getApSysConfig().getApControllerConfig().retrieveAesKey());
		}	

		public synchronized void setApControllerConfigAesKey(String rws) throws AgentException {
			getApNode().getApSysConfig().getApControllerConfig().saveClearTxtAesKey(rws);
		}
		
		
		public Integer getApControllerConfigRowStatus() throws AgentException {
			// Values 6 and 7 held by the inherited row status are returned unchanged; anything
			// else is replaced by a status computed from the node.
			Integer rws = super.getrowStatus();

			if((rws.intValue() == 7) || 
					(rws.intValue() == 6)) {
				return(rws);
			}
			rws = new Integer(2);
			// Index 0 or a missing node yields 7, otherwise the node's own status; if any of these
			// calls throws AgentException, the preset 2 is returned instead.
			try {
				rws = apNodeIndex() != 0
					?((getApNode() != null)?getApNodeStatus():new Integer(7))
							:new Integer(7);
			} catch (AgentException e) {}
			return(rws);
		}

		public synchronized void setApControllerConfigRowStatus(Integer ras) throws AgentException {
			setApNodeStatus(ras);
		}

}
