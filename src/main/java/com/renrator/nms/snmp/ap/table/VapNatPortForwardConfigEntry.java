package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.NatPortForwardingConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;

/**
 * This class is a table entry for the VapNatPortForwardConfig table.
 * The AP node index, the VAP name and natPortFwdConfigIndex (VAP specific NAT port forward set index) 
 * are used as the indexes for this table.
 *
 */
public class VapNatPortForwardConfigEntry extends ApEntry {
	
	/**
	 * vapName and npfIndex come only from setIndex, which reads them out of the row's OID. No
	 * setter changes them.
	 */
	private String vapName;
	private int npfIndex;
	
	/**
	 * Returns the VAP name associated with this table entry.
	 * @return	VAP name
	 */
	public String vapName() {
		return vapName;
	}
	
	/**
	 * Sets the index of this entry's row in the hierarchy of OIDs 
	 * defined by this MIB.  The instance is passed in a simple
	 * integer array. The index could contain the indexes of entries 
	 * of tables higher in the OID hierarchy, and this hierarchy 
	 * is reflected in the instance.
	 * @param instance	int array index with instances
 	 */ 
	public void setIndex(int[] instance) {
		super.setIndex(instance);
		// The instance holds the node index, then the name length, then the name characters, then
		// the set index.
		vapName = ConversionUtils.instArrayToVapName(instance, 1);
		// The set index follows the name, so its slot is the length plus 2. For a two-character
		// name, instance[1] is 2 and the index is read from instance[4].
		npfIndex = instance[instance[1] + 2];
	}
	
	/**
	 * Retrieves the index of this nat port forward configuration set.
	 * @return	NAT port forward set index
	 */
	public Integer getNatPortFwdIndex() {
		// This comes from the OID and setNatPortFwdIndex ignores writes, so the index changes only
		// by addressing a different row.
		return new Integer(npfIndex);
	}
	
	/**
	 * Updates the index of this nat port forward configuration set.
	 * @param	nPFIndex	nat port forward set index
	 */
	public synchronized void setNatPortFwdIndex(Integer nPFIndex) {
		/* Do nothing */
	}
	
	/**
	 * Retrieves the application name for this NAT port forward configuration.
	 * @return	application name
	 */
	public String getAppName() throws AgentException {
		return getNatPortFwdConfig().getAppName();	
	}
	
	/**
	 * Updates the application name for this NAT port forward configuration.
	 * @param	appName	application name
	 */
	public synchronized void setAppName(String appName) throws AgentException {
		if (appName == null) {
			throw new AgentException("", (byte) 10);
		}
		// This needs an existing set. getNatPortFwdConfig returns null until status 3 has cached
		// one or a valid stored set has this index.
		getNatPortFwdConfig().setAppName(appName);
	}
	
	/**
	 * Retrieves the starting port for this NAT port forward configuration.
	 * @return	start port
	 */
	public Integer getStartPort() throws AgentException  {
		return getNatPortFwdConfig().getStartPort();
	}
	
	/**
	 * Updates the starting port for this NAT port forward configuration.
	 * @param startPort	port number
	 */
	public synchronized void setStartPort(Integer startPort) throws AgentException {
		if (startPort == null) {
			throw new AgentException("", (byte) 10);
		}
		getNatPortFwdConfig().setStartPort(startPort);
	}
	
	/**
	 * Retrieves the ending port for this NAT port forward configuration.
	 * @return	end port
	 */
	public Integer getEndPort() throws AgentException {
		return getNatPortFwdConfig().getEndPort();
	}
	
	/**
	 * Updates the ending port for this NAT port forward configuration.
	 * @param	endPort	end port
	 */
	public synchronized void setEndPort(Integer endPort) throws AgentException {
		if (endPort == null) {
			throw new AgentException("", (byte) 10);
		}
		getNatPortFwdConfig().setEndPort(endPort);
	}
	
	/**
	 * Retrieves the protocol for this NAT port forward configuration.
	 * @return	protocol
	 */
	public Integer getProtocol() throws AgentException {
		// The protocol is kept as a byte, so values above 127 come back negative after this
		// widening.
		return (int)getNatPortFwdConfig().getProtocol();
	}
	
	/**
	 * Updates the protocol for this NAT port forward configuration.
	 * @param protocol	protocol
	 */
	public synchronized void setProtocol(Integer protocol) throws AgentException {
		if (protocol == null) {
			throw new AgentException("", (byte) 10);
		}
		// byteValue keeps only the low 8 bits, so 300 is stored as 44.
		getNatPortFwdConfig().setProtocol(protocol.byteValue());
	}
	
	/**
	 * Retrieves the IP address for this NAT port forward configuration.
	 * @return	IP address
	 */
	public String getIpAddress() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getNatPortFwdConfig().getIpAddress());
	}
	
	/**
	 * Updates the IP address for this NAT port forward configuration.
	 * @param address	IP address
	 */
	public synchronized void setIpAddress(String address) throws AgentException {
		if (address == null) {
			throw new AgentException("", (byte) 10);
		}
		getNatPortFwdConfig().setIpAddress(RenratorIpAddress.getIpAddress(address));
	}
	
	/**
	 * Query the status of this nat port forward configuration set.
	 * @return	configuration set status
	 */
	public Integer getNatPortFwdConfigStatus() throws AgentException {
		// A node status other than 1 is reported as this row's status before the VAP or the set is
		// looked at.
		Integer apNodeStatus = getApNodeStatus();
		if (apNodeStatus.intValue() != 1) {
			return apNodeStatus;
		}
		if (getConfigManager().getVap(vapName) == null) {
			return new Integer(3);
		}
		if (getNatPortFwdConfig() == null) {
			return new Integer(6);
		}
		// A cached set wins in getNatPortFwdConfig, so a row being edited reads as 3 until status
		// 1 applies it and drops the cache.
		if (getCachedNatPortFwdConfig() != null) {
			return new Integer(3);
		} else {
			return new Integer(1);
		}
	}
	
	/**
	 * Updates the status of this configuration set.
	 * @param status	configuration set status (rowStatus)
	 */
	public synchronized void setNatPortFwdConfigStatus(Integer status) throws AgentException {
		if (status == null) {
			throw new AgentException("", (byte) 10);
		}
		ApNode apNode = getConfigManager().getApNode(apNodeIndex());
		NatPortForwardingConfig natPortFwdConfig = getNatPortFwdConfig();
		switch (status.intValue()) {
			/* 3 caches a new configuration set, 1 applies it */
			case 1 :
			case 3 :
		  		if (natPortFwdConfig == null) {
					NatPortForwardingConfig natPortForwardingConfig = 
							new NatPortForwardingConfig(npfIndex);
					// Only status 3 puts the new set in the cache. With status 1 the new object is
					// not kept and the write is refused.
					if (status.intValue() == 3) {
						getConfigManager().addCachedObject(this.getClass().getName(), 
								getConfigManager().getExpandedInst(getInstanceOID(), 
								1,
								32,
								VapNatPortForwardConfigTableModelListener.EXPANDED_INDEX_SIZE), natPortForwardingConfig);
					}
				}
		  		// Apply copies the fields into the set, marks it valid and appends it to the VAP
		  		// list before pushing the node config. The cache entry is removed last, so reads
		  		// keep finding the set throughout.
		  		if (status.intValue() == 1) {
		  			natPortFwdConfig = getNatPortFwdConfig();
		  			if (natPortFwdConfig == null) {
		  				throw new AgentException("", (byte) 12);
		  			}
		  			natPortFwdConfig.setVapName(vapName);
					natPortFwdConfig.updateNatPortFwdConfig(vapName, getAppName(), getStartPort(), 
							getEndPort(), getProtocol().byteValue(), natPortFwdConfig.getIpAddress());
					natPortFwdConfig.setValid((byte)1);
					if (!getNatPortFwdConfigArray().contains(natPortFwdConfig)) {
						getNatPortFwdConfigArray().add(natPortFwdConfig);
					}
					/* Apply the new configuration */
		  			getConfigManager().applyApNodeVapSpecific(apNode, apNodeIndex());
		  			getConfigManager().removeCachedObject(this.getClass().getName(), 
		  					getConfigManager().getExpandedInst(getInstanceOID(), 
		  					1, 
		  					32, 
		  					VapNatPortForwardConfigTableModelListener.EXPANDED_INDEX_SIZE));
		  		}
				break;
			case 2 :
			case 4 :
			case 5 :
				// notInService, createAndGo and createAndWait are refused. Rows are made with 3
				// and activated with 1.
				throw new AgentException("", (byte) 12);
			case 6 :
				// Destroy needs an existing set. The set is marked invalid rather than removed
				// from the list, and getNatPortFwdConfig skips invalid sets.
				if (natPortFwdConfig == null) {
					throw new AgentException("", (byte) 12);
				}
				
				/* Mark the configuration set as invalid */
				getNatPortFwdConfig().setValid((byte)0);
				
				/* Apply the new configuration */
				getConfigManager().applyApNodeVapSpecific(apNode, apNodeIndex());
				getConfigManager().removeCachedObject(this.getClass().getName(),
						getConfigManager().getExpandedInst(getInstanceOID(), 
						1, 
						32, 
						VapNatPortForwardConfigTableModelListener.EXPANDED_INDEX_SIZE));
				break;
			default : 
				throw new AgentException("", (byte) 10);
		}	
	}
	
	public Integer getrowStatus() {
		/* VapNatPortForwardConfigTable is indexed by primary indexes 
		 * -- apNodeSerialNum, vapName & natPortFwdConfigIndex 
		 */
		Integer rowStatus = super.getrowStatus();
		// Values 7 and 6 from the base class pass through. Any other status is recomputed, and 2
		// remains if that lookup throws.
		if ((rowStatus.intValue() != 7) && (rowStatus.intValue() != 6)) {
			rowStatus = new Integer(2);
			try {
				rowStatus = getNatPortFwdConfigStatus();
			} catch (AgentException e) {
			}
		}
		return rowStatus;
	}
	
	/**
	 * This method returns a Nat Port Forwarding Config object.
	 * @return	NatPortForwardingConfig object or null if not found
	 */
	public NatPortForwardingConfig getNatPortFwdConfig() throws AgentException {
		// The cache is checked first so that fields written before activation are read back from
		// the pending set.
		NatPortForwardingConfig cachedNatPortFwdConfig = getCachedNatPortFwdConfig();
		if (cachedNatPortFwdConfig != null) {
			return cachedNatPortFwdConfig;
		}
		
		/* Checking NatPortForwardingConfig (in ApSysConfig) */
		for(NatPortForwardingConfig npfc:getNatPortFwdConfigArray()) {
			if ( (npfc.isValid() == 1) && (npfc.getIndex() == npfIndex)) {
				return npfc;
			}
		}
		return null;
	}
	
	/**
	 * This method returns a Cached Nat Port Forwarding Config object.
	 * @return	Cached NatPortForwardingConfig object or null if not found
	 */
	public NatPortForwardingConfig getCachedNatPortFwdConfig() throws AgentException {
		// The key is the class name plus the expanded instance. Add, remove and the listener's
		// walk build it with the same arguments, so a change must be made in all of them.
		return (NatPortForwardingConfig)getConfigManager().getCachedObject(
				this.getClass().getName(),
				getConfigManager().getExpandedInst(getInstanceOID(), 
				1, 
				32, 
				VapNatPortForwardConfigTableModelListener.EXPANDED_INDEX_SIZE));
	}
	
	/**
	 * Retrieves the current configuration serial number of the specified VAP.
	 * @return	current serial number
	 */
	public Integer getVapSerialNum() throws AgentException {
		// This reads the node's system config serial; the VAP name plays no part.
		return getConfigManager().getApNode(apNodeIndex()).
				getApSysConfig().getSerialNo();
	}
	
	/**
	 * Retrieves the ArrayList objects for the specified VAP.
	 * @return	ArrayList Nat Port Forward Config Set or null if not found
	 */
	public ArrayList<NatPortForwardingConfig> getNatPortFwdConfigArray() throws AgentException {
		VapConfig vapConfig = 
			getConfigManager().getApNode(apNodeIndex()).
				getApSysConfig().getVapConfigList().get(vapName);
		return vapConfig != null ? vapConfig.getNatPortForwardingConfig() : null;
	}
	
	/**
	 * Unlike getNatPortFwdConfig, this ignores the cache and the valid flag and searches the given
	 * node.
	 */
	public NatPortForwardingConfig getNatPortFwdConfigArrayList(ApNode apNode) throws AgentException {
		VapConfig vapConfig = apNode.getApSysConfig().getVapConfigList().get(vapName);
		if (vapConfig != null) {
			for(NatPortForwardingConfig npfc:(ArrayList<NatPortForwardingConfig>)(ArrayList)vapConfig.getNatPortForwardingConfig()) {
				if (npfc.getIndex() == npfIndex) {
					return npfc;
				}
			}
		}
		return null;
	}
	
	/**
	 * Errors are dropped here, so a failed status write leaves no trace for the caller.
	 */
	public void setrowStatus(Integer value) {
		try {
			setNatPortFwdConfigStatus(value);
		} catch (AgentException ae) {
		}
	}
	
	/**
	 * Returns a configuration manager instance.
	 * @return	configuration manager instance
	 */
	public RenratorSnmpConfigManager getConfigManager() throws AgentException {
		return RenratorSnmpConfigManager.getConfigManager();
	}
	
}
