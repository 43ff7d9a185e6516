/*
 * Backs one controller-configuration row with the gateway controller settings held in the node's
 * system config. The getters turn stored int addresses into dotted strings through
 * RenratorIpAddress, and the setters convert them back. Every setter except the row status rejects
 * non-gateway nodes with code 2, and bad values get code 10. The AES type is derived from the flag
 * plus the key length, and the row status from whether the id, remote address and local address
 * are all set. Writing the row status sets the add flag and then saves through the base class.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.util.RenratorIpAddress;

public class NodeControllerConfigEntry extends NodeEntry {
	
	public Integer getNodeControllerConfigCntrlId() throws AgentException {

		return  getNode().getNodeSysConfig().getGatewayControllerConfig().getCtrlId();
	}

	public synchronized void setNodeControllerConfigCntrlId(Integer cntrlId) throws AgentException {
		
		// The range check runs before the gateway check. So 1000 fails with code 10 on any node,
		// while 1050 on a non-gateway node fails with code 2.
		if( cntrlId>=1001 && cntrlId<=1100 ) {
			
			if(!getNode().isGwServer()) {
				throw new AgentException("It is not a gateway server", (byte) 2);
			} 			
			
			getNode().getNodeSysConfig().getGatewayControllerConfig().setCtrlId(cntrlId);			
		}
		else
		throw new AgentException("Invalid value range", (byte) 10);

	}

	
	public String getNodeControllerConfigLocalIp() throws AgentException {

		return RenratorIpAddress.getIpAddressString(getNode().getNodeSysConfig().getGatewayControllerConfig().getLocalIpAddr());
	}

	
	public synchronized void setNodeControllerConfigLocalIp(String nwLocalIP) throws AgentException {
		
		if(!getNode().isGwServer()) {
			throw new AgentException("It is not a gateway server", (byte) 2);
		} 
		
		getNode().getNodeSysConfig().getGatewayControllerConfig().setLocalIpAddr(RenratorIpAddress.getIpAddress(nwLocalIP));
		
		// After the address is stored, the controller port is copied from the first gateway server
		// config's interface port 0. This relies on that first entry being present.
		GatewayServerConfig gwConfig = getNode().getNodeSysConfig().getGatewayServerConfig().get(0);
		byte port = gwConfig.getIntfSrvPortNum((byte) 0);
		 
		getNode().getNodeSysConfig().getGatewayControllerConfig().setPort( port);
		
	}

	
	public String getNodeControllerConfigNetmask() throws AgentException {

		return RenratorIpAddress.getIpAddressString(getNode().getNodeSysConfig().getGatewayControllerConfig().getSubNetMask());
	}

	
	public synchronized void setNodeControllerConfigNetmask(String nwNetmask) throws AgentException {
		
		if(!getNode().isGwServer()) {
			throw new AgentException("It is not a gateway server", (byte) 2);
		}		
		
		getNode().getNodeSysConfig().getGatewayControllerConfig().setSubNetMask(RenratorIpAddress.getIpAddress(nwNetmask));
	}

	
	public String getNodeControllerConfigGateway() throws AgentException {

		return RenratorIpAddress.getIpAddressString(getNode().getNodeSysConfig().getGatewayControllerConfig().getGatewayIpAddr());
	}

	
	public synchronized void setNodeControllerConfigGateway(String nwGateway) throws AgentException {
		
		if(!getNode().isGwServer()) {
			throw new AgentException("It is not a gateway server", (byte) 2);
		}		
		
		getNode().getNodeSysConfig().getGatewayControllerConfig().setGatewayIpAddr(RenratorIpAddress.getIpAddress(nwGateway));
	}

	
	public String getNodeControllerConfigRemoteIp() throws AgentException {

		return RenratorIpAddress.getIpAddressString(getNode().getNodeSysConfig().getGatewayControllerConfig().getRemoteIpAddr());
	}

	
	public synchronized void setNodeControllerConfigRemoteIp(String nwRemoteIP) throws AgentException {
		
		if(!getNode().isGwServer()) {
			throw new AgentException("It is not a gateway server", (byte) 2);
		}		
		
		getNode().getNodeSysConfig().getGatewayControllerConfig().setRemoteIpAddr(RenratorIpAddress.getIpAddress(nwRemoteIP));
	}

	
	public Integer getNodeControllerConfigAesType() throws AgentException {

		byte aesType = getNode().getNodeSysConfig().getGatewayControllerConfig().getAesType();
		
		String key = getNode().getNodeSysConfig().getGatewayControllerConfig().retrieveAesKey();
		
		int keyLen = key.length();
			
		// Example: a nonzero flag with a 64-character key gives 1 and a 32-character key gives 2.
		// Any other key length, or a zero flag, gives 3.
		if(aesType != 0) {
		
			if(keyLen == 64) {
				
				return new Integer(1);
			}
			
			if(keyLen == 32) {
				
				return new Integer(2);
			}
		} 
		return new Integer(3);
	}

	
	public synchronized void setNodeControllerConfigAesType(Integer aesType) throws AgentException {

		if(!getNode().isGwServer()) {
			throw new AgentException("It is not a gateway server", (byte) 2);
		}		
		
		if( aesType==null ) {
			throw new AgentException("", (byte) 10);
		}
		
		// Because of this check, one of the switch cases below always runs.
		if( aesType!=1 && aesType!=2 && aesType!= 3 ) {
			throw new AgentException("", (byte) 10);
		}

		switch( aesType ) {

		case 1 :				
		// Types 1 and 2 store the same flag. The key length set through
		// setNodeControllerConfigAesKey decides which of the two is reported.
		case 2 : getNode().getNodeSysConfig().getGatewayControllerConfig().setAesType( (byte) 1);
		break;

		case 3 : getNode().getNodeSysConfig().getGatewayControllerConfig().setAesType( (byte) 0);
		break;
		}
	}

	
	public String getNodeControllerConfigAesKey() throws AgentException {
		
		return getNode().getNodeSysConfig().getGatewayControllerConfig().retrieveAesKey();
	}

	
	public synchronized void setNodeControllerConfigAesKey(String key) throws AgentException {
		
		if(!getNode().isGwServer()) {
			throw new AgentException("It is not a gateway server", (byte) 2);
		}
		
		// No length check is made here, yet the key's length later decides the reported AES type.
		getNode().getNodeSysConfig().getGatewayControllerConfig().saveClearTxtAesKey(key);
	}

	
	public Integer getNodeControllerRowStatus() throws AgentException {
		
		try{
			int cntId = getNode().getNodeSysConfig().getGatewayControllerConfig().getCtrlId();

			int controllerIp = getNode().getNodeSysConfig().getGatewayControllerConfig().getRemoteIpAddr();

			int localIP = getNode().getNodeSysConfig().getGatewayControllerConfig().getLocalIpAddr();

			// If any of the three values is zero, the row reads as 2. Any exception while reading
			// is printed, and the row also reads 2.
			if( cntId!=0 && controllerIp!=0 && localIP!=0 ) {
				return new Integer(1);
			}			
		}

		catch( Exception e ) {
			e.printStackTrace();
		}
		
		return new Integer(2);
	}

		
	public synchronized void setNodeControllerRowStatus(Integer cntrlStatus) throws AgentException {

		// Unlike the other setters, this path makes no gateway-server check.
		applyCfg(cntrlStatus);
	}

	
	public void saveConfig() {
	}

	
	/**
	 * This has the same effect as writing the row status column through SNMP.
	 */
	public void setrowStatus(Integer status) {
		
		applyCfg(status);
	}
	
	
	// 1 (active) enables the controller entry, 6 (destroy) disables it
	private void applyCfg(Integer status) {
		
		try {
			
			// Statuses other than 1 and 6 leave the add flag unchanged but still save. A null
			// status throws inside this try and is only printed.
			if(status.intValue() == 1) {
				
				getNode().getNodeSysConfig().getGatewayControllerConfig().setAddflag((byte) 1);
			}
			else if(status.intValue() == 6) {
				
				getNode().getNodeSysConfig().getGatewayControllerConfig().setAddflag( (byte) 0);
			}
			
			// This class overrides saveConfig with an empty body, so the base version has to be
			// called explicitly to persist the change.
			super.saveConfig();
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
