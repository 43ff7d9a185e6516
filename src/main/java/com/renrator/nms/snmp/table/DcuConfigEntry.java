/*
 * Presents the DCU communication settings of one mesh as an SNMP table row. Each getter and setter
 * finds the configuration of the first node in the mesh that is up and of one of three node types,
 * then reads or writes that object's fields in place. Enable flags are shown as 1 or 2 and stored
 * as 1 or 0. NCC URL and port writes only take effect while auto-detect reads 2. Writing row
 * status 1 or 6 groups that configuration by node type and passes it to the config manager to
 * apply to the mesh.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.snmp.util.ValidationUtils;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.Collection;
import java.util.HashMap;

public class DcuConfigEntry extends MeshConfigEntry{

	private String nodeType;
	private boolean flag = false;
	public void setIndex(int[] index) {
		super.setIndex(index);
	}
	
	/**
	 * Looks up the stored DCU node value in the mesh's node collection and returns that node's
	 * string form, or an empty string when no node matches the value.
	 */
	public String getDcuExitNodeName() throws AgentException {
		String exitNodeName = "";

		// The same stored value is shown as an IP address by getDcuExitNodeIp.
		int exitNode = getRequiredDcuConfig().getDcuNode();
		NmsNode node = getNodeCollection().getNmsNode(exitNode);
		if(node != null)
		{
		 exitNodeName = node.toString();
		}
		return exitNodeName.toString();
			
	}
	
	/**
	 * A stored 1 reads as 1, and any other stored value, such as 0, reads as 2.
	 */
	public Integer getDcuEnable() throws AgentException{
		return new Integer(getRequiredDcuConfig().getDcuEnableFlag() == 1?1:2);
	}
	
	/**
	 * Accepts only 1, stored as 1, and 2, stored as 0. Null or any other value, such as 3, throws
	 * AgentException with code 10.
	 */
	public synchronized void setDcuEnable(Integer dcuEnable) throws AgentException {
		if (dcuEnable == null ){
			throw new AgentException("", (byte) 10);
		}
		switch (dcuEnable) {
		case 1:
			getRequiredDcuConfig().setDcuEnableFlag(1);
			break;
		case 2:
			getRequiredDcuConfig().setDcuEnableFlag(0);
			break;				
		default:
			throw new AgentException("", (byte) 10);
		}
	}
	
	/**
	 * Uses the same 1/2 mapping as getDcuEnable, applied to the auto-select flag.
	 */
	public Integer getDcuAutoDetectEnable() throws AgentException{
		return new Integer(getRequiredDcuConfig().getDcuAutoSelectFlag() == 1?1:2);
	}
	
	public synchronized void setDcuAutoDetectEnable(Integer dcuEnable) throws AgentException {
		if (dcuEnable == null ){
			throw new AgentException("", (byte) 10);
		}
		switch (dcuEnable) {
		case 1:
			getRequiredDcuConfig().setDcuAutoSelectFlag(1);
			break;
		case 2:
			getRequiredDcuConfig().setDcuAutoSelectFlag(0);
			break;				
		default:
			throw new AgentException("", (byte) 10);
		}
	}
	public String getDcuNccIpUrl() throws AgentException{
		return getRequiredDcuConfig().getServerNccIpUrl();
	}
	
	public synchronized void setDcuNccIpUrl(String dcuNccIpUrl) throws AgentException {
		if (dcuNccIpUrl == null ){
			throw new AgentException("", (byte) 10);
		}
		// While auto-detect reads 1, the new URL is dropped without an error.
		if(getDcuAutoDetectEnable() == 2) {
			getRequiredDcuConfig().setServerNccIpUrl(dcuNccIpUrl);
		}
	}
	
	public Integer getDcuNccPort() throws AgentException{
		return getRequiredDcuConfig().getServerPort();
	}
	
	public synchronized void setDcuNccPort(Integer dcuNccPort) throws AgentException {
		if (dcuNccPort == null ){
			throw new AgentException("", (byte) 10);
		}
		// As with the URL, the port is only stored while auto-detect reads 2.
		if(getDcuAutoDetectEnable() == 2) {
			getRequiredDcuConfig().setServerPort(dcuNccPort);
		}
	}
	
	public String getDcuDnsIp() throws AgentException{
		return RenratorIpAddress.getIpAddressString(getRequiredDcuConfig().getServerDnsIp());
	}
	
	public synchronized void setDcuDnsIp(String dcuDNSIp) throws AgentException {
		if (dcuDNSIp == null ){
			throw new AgentException("", (byte) 10);
		}
		// The string is validated before conversion, so a malformed address throws code 10 and
		// leaves the stored value unchanged.
		if(!ValidationUtils.validateIpAddress(dcuDNSIp)){
			throw new AgentException("", (byte) 10);
		}
		getRequiredDcuConfig().setServerDnsIp(RenratorIpAddress.getIpAddress(dcuDNSIp));
	}
	public String getDcuAlternateDnsIp() throws AgentException{
		return RenratorIpAddress.getIpAddressString(getRequiredDcuConfig().getServerDnsAlternateIp());
	}
	
	public synchronized void setDcuAlternateDnsIp(String dcuDNSIp) throws AgentException {
		if (dcuDNSIp == null ){
			throw new AgentException("", (byte) 10);
		}
		if(!ValidationUtils.validateIpAddress(dcuDNSIp)){
			throw new AgentException("", (byte) 10);
		}
		getRequiredDcuConfig().setServerDnsAlternateIp(RenratorIpAddress.getIpAddress(dcuDNSIp));
	}

	public String getDcuExitNodeIp() throws AgentException{
		return RenratorIpAddress.getIpAddressString(getRequiredDcuConfig().getDcuNode());
	}
	
	public synchronized void setDcuExitNodeIp(String dcuDNSIp) throws AgentException {
		if(!ValidationUtils.validateIpAddress(dcuDNSIp)){
			throw new AgentException("", (byte) 10);
		}
		getRequiredDcuConfig().setDcuNode(RenratorIpAddress.getIpAddress(dcuDNSIp));
	}
	
	// Row status values: 1 = active, 3 = notReady, 6 = destroy
	public Integer getDcuConfigEntryStatus() throws AgentException{
		// Reports 6 when no DCU-capable node is up, 3 when bit 0 of the change status is set, and
		// 1 otherwise. For example, a change status of 0x3 gives 3 and 0x2 gives 1.
		DcuCommunicationConfig dcuConfig = getDcuConfig();
		if(dcuConfig == null) return new Integer(6);
		if ((dcuConfig.getChgStatus() & 0x1) != 0 ) return new Integer(3);
		return ((dcuConfig.getChgStatus() & 0x1) == 0?new Integer(1):new Integer(3));
	}
	
	public synchronized void setDcuConfigEntryStatus(Integer dcuStatus) throws AgentException{
		// Builds a map from node type to configuration for every up, DCU-capable node before the
		// requested status is examined, so an unknown status still walks the whole collection.
		HashMap hmp = new HashMap();
		DcuCommunicationConfig dcuConfig = getDcuConfig();
		Collection<NmsNode> values = getConfigManager().getNodeCollection(meshIndex()).values();
		for(NmsNode node:values){
			if (node != null && node.isNodeUp()){
				if(node.isLeo900MHzNode()||node.isLeoAceNode()||node.isLeoGwServer900Mhz()){
				// Every key gets the same configuration object, taken from the first matching
				// node, and nodes that share a type overwrite one key.
				hmp.put(node.getNodeSysConfig().getNodeType(), dcuConfig);
				}
			}
		}
		switch(dcuStatus){
		// Status 3 leaves everything unchanged.
		case 3:
			break;
		case 6:
			// The enable flag of the first matching node's configuration is cleared before the
			// apply call. This step throws code 10 when no DCU-capable node is up.
			getRequiredDcuConfig().setDcuEnableFlag(0);
			getConfigManager().setApplyDcuMeshConfig(meshIndex(),hmp);
			break;
		case 1:
			getConfigManager().setApplyDcuMeshConfig(meshIndex(),hmp);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
		
	}
	
	@Override
	public void setrowStatus(Integer rowStatus) {
		// An AgentException from a rejected status is caught and discarded, so this path gives the
		// caller no sign that the value was refused.
		try {
			setDcuConfigEntryStatus(rowStatus);
		} catch (AgentException e) {
		}
		
	}

	@Override
	public void saveConfig() throws AgentException {
	}
	
	/**
	 * Returns the DCU configuration of the first node in this mesh that is up
	 * and of a DCU-capable type, or null if there is no such node.
	 * @throws AgentException
	 */
	private DcuCommunicationConfig getDcuConfig() throws AgentException{
		// Which node counts as first follows the iteration order of the collection's values.
		Collection<NmsNode> values = getConfigManager().getNodeCollection(meshIndex()).values();
		for(NmsNode node:values){
			if (node != null && node.isNodeUp()){
				if(node.isLeo900MHzNode()||node.isLeoAceNode()||node.isLeoGwServer900Mhz()){
					return node.getNodeSysConfig().getMc().getDcu();
				}
			}
		}
		return null;
	}

	/**
	 * Every column getter and setter uses this, so when no DCU-capable node is up those calls
	 * throw code 10 instead of returning defaults.
	 */
	private DcuCommunicationConfig getRequiredDcuConfig() throws AgentException{
		DcuCommunicationConfig dcuConfig = getDcuConfig();
		if (dcuConfig == null) {
			throw new AgentException("", (byte) 10);
		}
		return dcuConfig;
	}
}
