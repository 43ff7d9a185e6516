/*
 * Serves one gateway server group row of a mesh as attribute getters and setters. Every accessor
 * goes through getGatewayServerConfig, which returns a config cached under the row's instance OID
 * if there is one, and otherwise rebuilds it from the mesh's node collection. Setters for
 * group-wide server interface values write commonIfValues and copy the value into each added
 * interface slot. setGatewayServerStatus creates a cache-only group (3), or activates (1) or
 * removes (6) an existing one. Activation and removal both go through saveGatewayServerConfig,
 * which pushes the group to the primary node and to the interface nodes and applies them in one
 * call.
 */
package com.renrator.nms.snmp.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.snmp.util.ValidationUtils;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.GatewayInterfaceConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.GatewayServerGroupTools;

import java.util.ArrayList;

public class GatewayServerEntry extends MeshConfigEntry 
{
	/**
	 * getGatewayServerSrvRedundant returns these same two values as literals: 1 when the server
	 * flag is 1, and 2 otherwise.
	 */
	public static final int TRUTHVALUE_YES = 1;
	public static final int TRUTHVALUE_NO = 2;
	
	private boolean cached = false;

	/**
	 * Set from index[1] by setIndex and kept one-based, while gatewayServerNo() gives the
	 * zero-based form: index 3 gives group id 2.
	 */
	private byte gatewayServerNo = 0; // range 1 - 8

	/**
	 * Counter kept across addGatewayInterfaceConfig calls on this entry: starting at 0, the first
	 * call with a known primary node passes 1 and leaves it at 2, and the next call passes 3.
	 */
	private int srvLogicalIfIndex = 0;

	/**
	 * Zero-based group id used for setGrpId and as the key for node-level gateway server config;
	 * row 1 maps to 0 and row 8 maps to 7.
	 */
	public byte gatewayServerNo()
	{
		return (byte) (gatewayServerNo - 1);
	}
	
	/**
	 * The index array needs at least two elements, since index[1] is read after the superclass has
	 * stored the full index.
	 */
	@Override
	public void setIndex(int index[]) {
		super.setIndex(index);
		gatewayServerNo = (byte) index[1];
	}
	
	public Integer getGatewayServerNo()
	{
		return new Integer(gatewayServerNo);
	}


	public synchronized void setGatewayServerNo(Integer gatewayServerNo)
	{
	}

	public String getGatewayServerName() throws AgentException
	{
		return getGatewayServerConfig().getGrpName();
	}

	/**
	 * A name rejected by ValidationUtils for this mesh fails with code 10 before the config is
	 * touched, so nothing is written.
	 */
	public synchronized void setGatewayServerName(String gatewayServerName) throws AgentException 
	{
		if (!ValidationUtils.validateGatewayServerName(meshIndex(), gatewayServerName)) {
			throw new AgentException("", (byte) 10);
		}
		
		getGatewayServerConfig().setGrpName(gatewayServerName);
	}

	/**
	 * A stored value of -1 is reported as 0. The address is returned as a raw int, not as dotted
	 * text.
	 */
	public Integer getGatewayServerPriNode() throws AgentException
	{
		int ip = getGatewayServerConfig().getGwSrvPriIp();
		return new Integer((ip != -1) ? ip : 0);
	}

	public synchronized void setGatewayServerPriNode(Integer gatewayServerPriNode)
	{
	}

	public Integer getGatewayServerNumIfs() throws AgentException 
	{
		return new Integer(getGatewayServerConfig().getNumIntf());
	}

	public synchronized void setGatewayServerNumIfs(Integer gatewayServerNumIfs)
	{
	}

	/**
	 * The flag is derived, not stored: a key flag other than 1 gives 1; with the flag at 1, a
	 * 32-character key gives 2 and a 64-character key gives 3; any other length throws code 5.
	 */
	public Integer getGatewayServerAesFlag() throws AgentException 
	{
		if (getGatewayServerConfig().getKeyFlag() != 1)
			return new Integer(1);
		else if(getGatewayServerConfig().getKeyStrMrm().length() == 32)
			return new Integer(2);
		else if(getGatewayServerConfig().getKeyStrMrm().length() == 64)
			return new Integer(3);
		else
			throw new AgentException("", (byte) 5);
	}

	/**
	 * Only 1 is accepted, and it clears the key flag. 2 and 3 are refused with code 12 because the
	 * getter derives them from the key length, so setGatewayServerAesKey is how they come about.
	 * Null and other values give code 10.
	 */
	public synchronized void setGatewayServerAesFlag(Integer gatewayServerAesFlag)
			throws AgentException 
	{
		if (gatewayServerAesFlag == null)
		{
			throw new AgentException("", (byte) 10);
		}
		
		switch(gatewayServerAesFlag.intValue()) 
		{
			case 1:	getGatewayServerConfig().setKeyFlag((byte) 0);	break;
			case 2:
			case 3: throw new AgentException("", (byte) 12); // cannot explicitely set
			default: throw new AgentException("", (byte) 10);
		}
	}

	/**
	 * The stored key is never returned; reads always get this fixed text.
	 */
	public String getGatewayServerAesKey() throws AgentException 
	{
		return new String("*********** Aes Key is never displayed in clear text ***********");
	}

	/**
	 * After the hex check, the key length picks the action: an empty string clears the flag and
	 * the key only if the flag was 1; 32 or 64 characters raises the flag from 0 to 1 and stores
	 * the key; any other length fails with code 8. A 40-character hex string passes validation but
	 * lands in the default branch.
	 */
	public synchronized void setGatewayServerAesKey(String aesKey) throws AgentException 
	{
		
		if(!ValidationUtils.validateHexFormat(aesKey)) {
			throw new AgentException("", (byte) 10);
		}
		
		switch(aesKey.length())
		{
			case 0:
				if (getGatewayServerConfig().getKeyFlag() == 1) {
					getGatewayServerConfig().setKeyFlag((byte) 0);
					getGatewayServerConfig().setKeyStrMrm(aesKey);
				}
				break;
			
			case 32:
			case 64:
				if (getGatewayServerConfig().getKeyFlag() == 0)
					getGatewayServerConfig().setKeyFlag((byte) 1);
				getGatewayServerConfig().setKeyStrMrm(aesKey);
				break;
				
			default:
				throw new AgentException("", (byte) 8);
		}
	}

	public String getGatewayServerSrvPriIfIp()  throws AgentException
	{
		return RenratorIpAddress.getIpAddressString(getGatewayServerConfig().commonIfValues.getIntfSrvPriIp());
	}

	/**
	 * The address goes into commonIfValues and into each slot whose add flag is 1. Slots added
	 * later pick it up when saveGatewayServerConfig copies the common values into added
	 * interfaces.
	 */
	public synchronized void setGatewayServerSrvPriIfIp(String gatewayServerSrvPriIfIp)
		throws AgentException 
	{
		if (!ValidationUtils.validateIpAddress(gatewayServerSrvPriIfIp)) {
			throw new AgentException("", (byte) 10);
		}
		
		int ip = RenratorIpAddress.getIpAddress(gatewayServerSrvPriIfIp);
		
		getGatewayServerConfig().commonIfValues.setIntfSrvPriIp(ip);
		
		for(byte i = 0; i < getGatewayServerConfig().getSize(); i++) {
			if(getGatewayServerConfig().getIntfAddFlag(i) == 1) {
				getGatewayServerConfig().setIntfSrvPriIp(i, ip);
			}
		}
	}

	public String getGatewayServerSrvIfIpMask()  throws AgentException
	{
		return RenratorIpAddress.getIpAddressString(getGatewayServerConfig().commonIfValues.getIntfSrvIpMsk());
	}

	/**
	 * Same pattern as the primary address, applied to the mask, which is validated with the same
	 * IP address check.
	 */
	public synchronized void setGatewayServerSrvIfIpMask(String gatewayServerSrvIfIpMask)
		throws AgentException 
	{
		if (!ValidationUtils.validateIpAddress(gatewayServerSrvIfIpMask)) {
			throw new AgentException("", (byte) 10);
		}
		
		int ip = RenratorIpAddress.getIpAddress(gatewayServerSrvIfIpMask);

		getGatewayServerConfig().commonIfValues.setIntfSrvIpMsk(ip);
		for(byte i = 0; i < getGatewayServerConfig().getSize(); i++) {
			if(getGatewayServerConfig().getIntfAddFlag(i) == 1) {
				getGatewayServerConfig().setIntfSrvIpMsk(i, ip);
			}
		}
	}

	public String getGatewayServerSrvIfDefaultGateway()  throws AgentException
	{
		return RenratorIpAddress.getIpAddressString(getGatewayServerConfig().commonIfValues.getIntfSrvDefgw());
	}

	/**
	 * Same pattern as the primary address, applied to the default gateway.
	 */
	public synchronized void setGatewayServerSrvIfDefaultGateway(String gatewayServerSrvIfDefaultGateway)
		throws AgentException 
	{
		if (!ValidationUtils.validateIpAddress(gatewayServerSrvIfDefaultGateway)) {
			throw new AgentException("", (byte) 10);
		}
		
		int ip = RenratorIpAddress.getIpAddress(gatewayServerSrvIfDefaultGateway);

		getGatewayServerConfig().commonIfValues.setIntfSrvDefgw(ip);
		for(byte i = 0; i < getGatewayServerConfig().getSize(); i++) {
			if(getGatewayServerConfig().getIntfAddFlag(i) == 1) {					
				getGatewayServerConfig().setIntfSrvDefgw(i, ip);
			}
		}
	}

	public Integer getGatewayServerSrvPortIndex()  throws AgentException
	{
		return new Integer(getGatewayServerConfig().commonIfValues.getIntfSrvPortNum());
	}

	/**
	 * Only 1 to 4 are accepted; null, 0, negatives and values from 5 upward give code 10. The byte
	 * narrowing happens after the range check, so the value always fits.
	 */
	public synchronized void setGatewayServerSrvPortIndex(Integer gatewayServerSrvPortIndex)
		throws AgentException
	{
		if ((gatewayServerSrvPortIndex == null) || 
			(gatewayServerSrvPortIndex.intValue() <=0) ||
			(4 < gatewayServerSrvPortIndex.intValue())) {
			throw new AgentException("", (byte) 10);
		}
		
		getGatewayServerConfig().commonIfValues.setIntfSrvPortNum(gatewayServerSrvPortIndex.byteValue());
			
		for(byte i = 0; i < getGatewayServerConfig().getSize(); i++) {
			if(getGatewayServerConfig().getIntfAddFlag(i) == 1) {
				getGatewayServerConfig().setIntfSrvPortNum(i, gatewayServerSrvPortIndex.byteValue());
			}
		}	 
	}

	public Integer getGatewayServerSrvRedundant() throws AgentException
	{
		return new Integer((getGatewayServerConfig().getGwSrvFlag() == 1) ? 1 : 2);	
	}

	/**
	 * Inverse of the getter: 1 stores server flag 1 and 2 stores 0. addGatewayInterfaceConfig
	 * reads this flag to decide whether to also fetch a secondary logical interface number.
	 */
	public synchronized void setGatewayServerSrvRedundant(Integer gatewayServerSrvRedundant)
		throws AgentException
	{
		if (gatewayServerSrvRedundant == null)
		{
			throw new AgentException("", (byte) 10);
		}
		
		switch(gatewayServerSrvRedundant.intValue()) {
			case 1: 	getGatewayServerConfig().setGwSrvFlag((byte) 1); break;
			case 2:		getGatewayServerConfig().setGwSrvFlag((byte) 0); break;
			default: 	throw new AgentException("", (byte) 10);
		} 
	}

	public Integer getGatewayServerSecNode()  throws AgentException
	{
		int ip = getGatewayServerConfig().getGwSrvSecIp();
		return new Integer((ip != -1) ? ip : 0);	
	}

	public synchronized void setGatewayServerSecNode(Integer gatewayServerSecNode)
	{	
	}

	public String getGatewayServerSrvSecIfIp()  throws AgentException
	{
		return RenratorIpAddress.getIpAddressString(getGatewayServerConfig().commonIfValues.getIntfSrvSecIp());
	}

	/**
	 * Same pattern as the primary address, applied to the secondary address.
	 */
	public synchronized void setGatewayServerSrvSecIfIp(String gatewayServerSrvSecIfIp)
		throws AgentException 
	{	
		if (!ValidationUtils.validateIpAddress(gatewayServerSrvSecIfIp))
		{
			throw new AgentException("", (byte) 10);
		}
		
		int ip = RenratorIpAddress.getIpAddress(gatewayServerSrvSecIfIp);

		getGatewayServerConfig().commonIfValues.setIntfSrvSecIp(ip);
			
		for(byte i = 0; i < getGatewayServerConfig().getSize(); i++) {
			if(getGatewayServerConfig().getIntfAddFlag(i) == 1) {
				getGatewayServerConfig().setIntfSrvSecIp(i, ip);
			}
		}	
	}

	/**
	 * Status is layered. Any mesh-level status other than 1 wins. Otherwise, a missing config or
	 * an add flag other than 1 gives 6, bit 0 of the change status gives 3, and anything else
	 * gives 1. For example, mesh status 1, add flag 1 and change status 5 give 3.
	 */
	public Integer getGatewayServerStatus() throws AgentException
	{
		Integer configStatus = getMeshConfigEntryStatus();
		
		if(configStatus.intValue() != 1)
			return configStatus;
		
		GatewayServerConfig config = getGatewayServerConfig();
		if (config == null || config.getAddFlag() != 1)
			return new Integer(6);				
		else
		{
			if ((config.getChgStatus() & 1) != 0)
				return new Integer(3);
				
			return new Integer(1);
		}
	}

	/**
	 * Value 3 creates a config only when none is found. Values 1 and 6 need an existing config and
	 * otherwise fail with code 12. 2, 4 and 5 give code 12, and null or any other value gives code
	 * 10.
	 */
	public synchronized void setGatewayServerStatus(Integer gatewayServerStatus)
		throws AgentException 
	{
		if (gatewayServerStatus == null)
		{
			throw new AgentException("", (byte) 10);
		}
		
		GatewayServerConfig config = getGatewayServerConfig();
		
		switch(gatewayServerStatus.intValue()) 
		{
			case 1:
				if (config == null) {
					throw new AgentException("", (byte) 12);
				}				
				// saveGatewayServerConfig clears this add flag again if it finds no added
				// interface.
				config.setAddFlag((byte) 1);
				saveGatewayServerConfig(config, false);
				// Dropping the cache entry after the save makes the next getGatewayServerConfig
				// rebuild from the node collection the save has just updated.
				getConfigManager().removeCachedObject(GatewayServerEntry.class.getName(), getInstanceOID());
				break;
			
			case 3: 
				if (config == null)
					addGatewayServerConfig();
				break;
				
			case 6:
				if (config == null) {
					throw new AgentException("", (byte) 12);
				}

				config.setAddFlag((byte) 0);
				// Every slot is flagged 0 before the save, so the save counts none, clears the
				// group's add flag and sends each slot down its removal branch.
				for(byte i = 0; i < config.getSize(); i++) {
					if(config.getIntfAddFlag(i) == 1) {					
						config.setIntfAddFlag(i, (byte) 0);
					}
				}
				
				config.setNumIntf((byte)0);
				saveGatewayServerConfig(config, false);
				getConfigManager().removeCachedObject(GatewayServerEntry.class.getName(), getInstanceOID());
				break;

			case 2:
			case 4:
			case 5:
				throw new AgentException("", (byte) 12);
			
			default:
				throw new AgentException("", (byte) 10);
		} 
	}

	@Override
	public Integer getrowStatus() {
		// Superclass values 7 and 6 pass through unchanged. Otherwise the default is 2: a group
		// number outside 1 to 8 gives 7, and an in-range number uses the group status. An
		// AgentException from that lookup is swallowed, which leaves 2.
		Integer rowStatus = super.getrowStatus();
		
		if(rowStatus.intValue() == 7 || 
				rowStatus.intValue() == 6)
			return rowStatus;

		rowStatus = new Integer(2);
		try {
			if ((0 < gatewayServerNo) && (gatewayServerNo <= 8)) {				
				rowStatus = getGatewayServerStatus();
			}
			else 
				rowStatus = new Integer(7);				
		} catch (AgentException e) {
		}
		
		return rowStatus;
	}

	@Override
	public void setrowStatus(Integer status) {
		// Any AgentException from the status setter is discarded, so the caller gets no sign of a
		// rejected value.
		try {
			setGatewayServerStatus(status);	
		} catch (AgentException e) {
		}
	}

	@Override
	public boolean isModifiable() {
		// Editing is allowed only while getrowStatus gives 3, which can come from the mesh-level
		// status or from bit 0 of the change status.
		return (getrowStatus().intValue() == 3);
	}
	
	public GatewayServerConfig getGatewayServerConfig() throws AgentException 
	{
		// A config cached by addGatewayServerConfig takes precedence over node data. The result
		// can still be null, which the status methods check for.
		GatewayServerConfig config = (GatewayServerConfig) getConfigManager().getCachedObject(
				GatewayServerEntry.class.getName(), 
				getInstanceOID(), 
				2, 
				0);
		
		if (config == null)
		{
			NmsNodeCollection nodeColl = getConfigManager().getNodeCollection(meshIndex());
			config = GatewayServerGroupTools.getGwGroupConfig(gatewayServerNo(), nodeColl);
		}
		
		return config;
	}
	
	/**
	 * Stores the count of slots whose add flag is 1; saveGatewayServerConfig recounts using the
	 * interface objects' own flag.
	 */
	protected void setNumIntf(GatewayServerConfig config)
	{
		byte intfCount = 0;
		
		for (byte i = 0; i < config.getSize(); i++)
		{
			if (config.getIntfAddFlag(i) == 1)
				intfCount++;
		}
		
		config.setNumIntf(intfCount);
	}
	
	/**
	 * The slot is installed and marked added before logical interface numbers are fetched. The
	 * node lookups use the primary address already on the config and the interface's node address,
	 * and a node that is not found simply gets no number.
	 */
	protected void addGatewayInterfaceConfig(GatewayInterfaceConfig intfConfig, byte intfIndex) throws AgentException
	{
		GatewayServerConfig config = getGatewayServerConfig();	
		NmsNode priNode = getConfigManager().getNode(meshIndex(), config.getGwSrvPriIp());	
		NmsNode intfNode = getConfigManager().getNode(meshIndex(), intfConfig.getIntfNodeIp());

		config.addIntf(intfIndex);
		config.gatewayInterfacesConfig.set(intfIndex, intfConfig);
		config.setIntfAddFlag(intfIndex, (byte) 1);
		setNumIntf(config);
		
		if (priNode != null) 
		{
			srvLogicalIfIndex ++;			
			byte nextIfNo = (byte) priNode.getNodeSysConfig().getNextLogicalInterfaceNo(intfConfig.getIntfSrvPortNum(), srvLogicalIfIndex++);				
			config.setIntfSvrLogicalIf(intfIndex, nextIfNo);
		}
		
		if (intfNode != null) 
		{
			// The interface node's port is asked with 0 for the primary number and with 1 for the
			// secondary.
			byte primaryLogIfNo = (byte) intfNode.getNodeSysConfig().getNextLogicalInterfaceNo(intfConfig.getIntfPortNum(), 0);
			config.setIntfPrimaryLogicalIf(intfIndex, primaryLogIfNo);
				
			if(getGatewayServerConfig().getGwSrvFlag() == 1)
			{	
				byte secondaryLogIfNo = (byte) intfNode.getNodeSysConfig().getNextLogicalInterfaceNo(intfConfig.getIntfPortNum(), 1);
				config.setIntfSecondaryLogicalIf(intfIndex, secondaryLogIfNo);
			}
		} 
		
		// Passing true makes the save return without touching any node while bit 0 of the change
		// status is set.
		saveGatewayServerConfig(config, true);
	}
	
	protected GatewayServerConfig addGatewayServerConfig() throws AgentException
	{
		// The new group has add flag 1, no interfaces and key flag 0, with the zero-based group
		// id; nothing is sent to nodes here.
		GatewayServerConfig config = new GatewayServerConfig();
		
		config.setAddFlag((byte) 1);
		config.setGrpId(gatewayServerNo());
		config.setNumIntf((byte) 0);
		config.setKeyFlag((byte) 0);
		
		//cache new entry till valid status is set
		getConfigManager().addCachedObject(GatewayServerEntry.class.getName(), getInstanceOID(), config);
		
		return config;
	}
	
	/**
	 * Returns at once when changeIntfOnly is true and bit 0 of the change status is set. Otherwise
	 * it fills added interfaces from the common values, recounts them, pushes the group to the
	 * primary node and to each slot's node, and applies those nodes together.
	 */
	protected void saveGatewayServerConfig(GatewayServerConfig config, boolean changeIntfOnly) throws AgentException
	{
		if (changeIntfOnly && (config.getChgStatus() & 1) != 0) {
			return;
		}
		
		byte intfCount = 0;		
		for(byte i = 0; i < config.getSize(); i++) {
				
			GatewayInterfaceConfig intfConfig = config.gatewayInterfacesConfig.get(i);
				
			if (intfConfig != null && intfConfig.getIntfAddFlag() == 1) {
				intfCount++;
				// Update common ip configuration info to 
				// all gateway interface being configured in this group
				intfConfig.setIntfSrvPriIp(config.commonIfValues.getIntfSrvPriIp());
				intfConfig.setIntfSrvIpMsk(config.commonIfValues.getIntfSrvIpMsk());
				intfConfig.setIntfSrvDefgw(config.commonIfValues.getIntfSrvDefgw());
				intfConfig.setIntfSrvPortNum(config.commonIfValues.getIntfSrvPortNum());
				// The tunnel name is built from the group name and the interface node's address in
				// dotted text.
				intfConfig.setIntfTunlName(GatewayServerGroupTools.getTunnelName(config.getGrpName(), RenratorIpAddress.getIpAddressString(intfConfig.getIntfNodeIp())));
				
				// The interface row index is mesh, one-based group number, one-based slot: slot 0
				// of group 3 is [mesh, 3, 1].
				int index[] = new int[3];
				index[0] = meshIndex();
				index[1] = (int)gatewayServerNo;
				index[2] = i + 1; 
					
				getConfigManager().removeCachedObject(GatewayServerIfEntry.class.getName(), index);
			}
		}
		
		config.setNumIntf(intfCount);
		config.setChangeIntfOnly(changeIntfOnly);
		
		// With no added interface left, the group is marked not added and the interface-only flag
		// is reset.
		if (intfCount == 0) {
			config.setAddFlag((byte) 0);
			config.setChangeIntfOnly(false);
		}
		
		ArrayList nodeList = new ArrayList();
		
		NmsNode priNode = getConfigManager().getNode(meshIndex(), config.getGwSrvPriIp());	
		if (priNode != null) { 
			// The primary node receives this config object itself, while interface nodes below
			// each receive a clone.
			priNode.getNodeSysConfig().setGatewayServer(gatewayServerNo(), config);			
			nodeList.add(priNode);
		}
		
		for(byte i = 0; i < config.getSize(); i++) 
		{
			if(config.getIntfAddFlag(i) == 1) 
			{
				NmsNode intfNode = getConfigManager().getNode(meshIndex(), config.getIntfNodeIp(i));	

				if (intfNode != null)
				{	
					// If the node does not yet hold a valid config for this group, the clone is
					// marked as a full change instead of an interface-only one.
					GatewayServerConfig oldConfig = config.getClone();
					
					if (!intfNode.getNodeSysConfig().isValidGatewayServer(gatewayServerNo())) {
						oldConfig.setChangeIntfOnly(false);
					}
					
					// Add gateway interface to each node's gateway server configuration
					intfNode.getNodeSysConfig().setGatewayServer(gatewayServerNo(), oldConfig);
					
					nodeList.add(intfNode);
				}
			} 
			else if (config.getIntfAddFlag(i) == 0) 
			{
				NmsNode intfNode = getConfigManager().getNode(meshIndex(), config.getIntfNodeIp(i));	
									
				if (intfNode != null) 
				{
					// A slot with add flag 0 sends its node a clone marked not added and not
					// interface-only.
					GatewayServerConfig oldConfig = config.getClone();
					oldConfig.setChangeIntfOnly(false);
					oldConfig.setAddFlag((byte) 0);
																	
					intfNode.getNodeSysConfig().setGatewayServer(gatewayServerNo(), oldConfig);
										
					//check if phy if is used by ethernet shortcut
					boolean enableIntf = true;
					ArrayList enetShorcutConfig = intfNode.getNodeSysConfig().getEthernetShortcutConfig();
				
					// Port numbers are one-based, so port 1 indexes getIm()[0]. setPortEnable is
					// called with 0 only when no ethernet shortcut on that node uses the same
					// port.
					byte portNo = config.getIntfPortNum(i);
					for (int j=0; j< enetShorcutConfig.size(); j++)
					{
						EthernetShortcutConfig shConfig = (EthernetShortcutConfig)(enetShorcutConfig.get(j));
						if (shConfig.getPortNum() == portNo) {
							enableIntf = false; // enet shortcut uses the phy interface
						}
					}
					
					if (enableIntf) {
						intfNode.getNodeSysConfig().getIm()[portNo-1].setPortEnable((byte)0);
					}
					
					nodeList.add(intfNode);
				}
			}
		}
		
		// One apply call for the mesh covers every node collected above; nodes that were not found
		// are not in the list.
		getConfigManager().applyNodeCollectionConfig(meshIndex(), nodeList);
	}
}
