/*
 * Exposes one VAP's settings on one AP node as an SNMP table row, converting between SNMP truth
 * values or enums and the byte flags, addresses and rates held in a VapConfig. Element 0 of the
 * row index is the AP node index, and the VAP name is decoded from the elements after it. Every
 * accessor goes through getVapConfig, which prefers a pending copy cached in the config manager
 * under this class name and the expanded instance OID, and otherwise uses the node's stored VAP
 * list. The status setter creates and caches a new config or drops the cache, and the apply setter
 * writes the config into the node and asks the manager to apply it. The setters that change
 * configuration are synchronized on the entry.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class VapSpecificConfigEntry extends ApEntry {
	
	/**
	 * Set only by setIndex, and used as the key into the node's VAP config list and for the
	 * manager's per-VAP queries.
	 */
	private String							vapName;
	/**
	 * Written by setVapRadioMode (0 for Radio1, 1 for Radio2) and read by the status setter. It
	 * starts at 0, so an entry whose radio mode was never set counts as radio index 0.
	 */
	private int								apNodeRadioIndex						= 0;
	
	// constants for truth values
	private final int						TRUTH_VALUE_ENABLE						= 1;
	private final int						TRUTH_VALUE_DISABLE						= 2;
	
	// constants for wds op mode
	private final int						WDS_OP_MODE_AP							= 1;
	private final int						WDS_OP_MODE_STATION						= 2;
	
	// constants for vap config apply
	public static final int					VAP_CONFIG_APPLY_DONE					= 1;
	public static final int					VAP_CONFIG_APPLY_ERROR					= 2;
	public static final int					VAP_CONFIG_APPLY_PENDING				= 3;
	public static final int					VAP_CONFIG_APPLY_IN_PROGRESS			= 4;
	public static final int					VAP_CONFIG_APPLY_ROLLBACK				= 5;
	public static final int					VAP_CONFIG_APPLY_START					= 6;
	public static final int					VAP_CONFIG_RECONCILE					= 7;
	public static final int					VAP_CONFIG_AP_APPLY_SPECIFIC			= 8;
	
	// constants for operations for calculating consistency
	public static final int					VERIFY_OPERATION_START					= 1;
	public static final int					VERIFY_OPERATION_VERIFYING				= 2;
	public static final int					VERIFY_OPERATION_CONSISTENT				= 3;
	public static final int					VERIFY_OPERATION_INCONSISTENT			= 4;
		
	public String vapName() {
		return vapName;
	}

	@Override
	public void setIndex(int[] index) {
		super.setIndex(index);
		// Runs after super.setIndex and skips element 0, which holds the AP node index, so the
		// name comes from element 1 onward.
		vapName = ConversionUtils.instArrayToVapName(index, 1);
	}

	public String getVapIpAddress() throws AgentException {
		
		return RenratorIpAddress.getIpAddressString(getVapConfig().getVapIpAddr());
		
	}

	/**
	 * Each IP-valued setter in this class rejects a null string with error code 10 before
	 * converting, and its getter converts the stored value back to a string with
	 * RenratorIpAddress.
	 */
	public synchronized void setVapIpAddress(String ipAddress) throws AgentException {
		if (ipAddress == null)
			throw new AgentException("", (byte) 10);

		getVapConfig().setVapIpAddr(RenratorIpAddress.getIpAddress(ipAddress));
		
	}

	public String getVapIpMask() throws AgentException {
		
		return RenratorIpAddress.getIpAddressString(getVapConfig().getVapIpMask());
		
	}

	public synchronized void setVapIpMask(String mask) throws AgentException {
		if (mask == null)
			throw new AgentException("", (byte) 10);

		getVapConfig().setVapIpMask(RenratorIpAddress.getIpAddress(mask));
		
	}
	
	public Integer getVapDhcpServerEnable() throws AgentException {
		// Only stored states 0 and 1 are mapped. Any other byte makes the getter throw rather than
		// return a value.
		switch (getVapConfig().getDhcpServerConfig().getDhcpState()) {
			case 0:
				return new Integer(TRUTH_VALUE_DISABLE);

			case 1:
				return new Integer(TRUTH_VALUE_ENABLE);
		}

		throw new AgentException("", (byte) 10);
	}
	
	public synchronized void setVapDhcpServerEnable(Integer value) throws AgentException {
		if (value == null)
			throw new AgentException("", (byte) 10);

		switch (value.intValue()) {
			case TRUTH_VALUE_ENABLE:
				getVapConfig().getDhcpServerConfig().setDhcpState((byte) 1);
				break;

			case TRUTH_VALUE_DISABLE:
				getVapConfig().getDhcpServerConfig().setDhcpState((byte) 0);
				break;

			default:
				throw new AgentException("", (byte) 10);
		}
	}
	
	/**
	 * Reports the renewal time when the DHCP state is 1 or 0, and throws for any other state. With
	 * state 1, a stored value below 1 is reported as 0: for example, stored -5 gives 0, while
	 * state 0 with 3600 stored gives 3600.
	 */
	public Integer getVapDhcpRenewalTime() throws AgentException {
		switch (getVapConfig().getDhcpServerConfig().getDhcpState()) {
			case 1:		// dhcp server enabled
				if (getVapConfig().getDhcpServerConfig().getDhcpRenewalTime() < 1)
					return 0;
				getVapConfig().getDhcpServerConfig().getDhcpRenewalTime();
			case 0:		// dhcp server disabled
				return getVapConfig().getDhcpServerConfig().getDhcpRenewalTime();

		}

		throw new AgentException("", (byte) 10);
	}
	
	public synchronized void setVapDhcpRenewalTime(Integer value) throws AgentException {
		if (value == null)
			throw new AgentException("", (byte) 10);

		// Accepted only while the DHCP state is 1, so the server must already be enabled. The
		// range is 0 to 86400 inclusive: 86400 is stored, 86401 or -1 gives code 10, and so does
		// any value while the state is 0.
		switch (getVapConfig().getDhcpServerConfig().getDhcpState()) {
		case 1:
			if ((value.intValue() < 0) || (value.intValue() > 86400))
				throw new AgentException("", (byte) 10);

			getVapConfig().getDhcpServerConfig().setDhcpRenewalTime(value);
			return;
		}

		throw new AgentException("", (byte) 10);
	}
	
	public String getVapDhcpStartIp() throws AgentException {
		
		return RenratorIpAddress.getIpAddressString(getVapConfig().getDhcpServerConfig().getDhcpStartIPAddr());
		
	}

	public synchronized void setVapDhcpStartIp(String startIp) throws AgentException {
		if (startIp == null)
			throw new AgentException("", (byte) 10);
		
		getVapConfig().getDhcpServerConfig().setDhcpStartIPAddr(RenratorIpAddress.getIpAddress(startIp));

	}
	
	public String getVapDhcpEndIp() throws AgentException {
		
		return RenratorIpAddress.getIpAddressString(getVapConfig().getDhcpServerConfig().getDhcpEndIPAddr());
		
	}

	public synchronized void setVapDhcpEndIp(String endIp) throws AgentException {
		if (endIp == null)
			throw new AgentException("", (byte) 10);

		getVapConfig().getDhcpServerConfig().setDhcpEndIPAddr(RenratorIpAddress.getIpAddress(endIp));						
		
	}
	
	public String getVapDhcpRouter() throws AgentException {
		
		return RenratorIpAddress.getIpAddressString(getVapConfig().getDhcpServerConfig().getDhcpRouterAddr());
		
	}

	public synchronized void setVapDhcpRouter(String router) throws AgentException {
		if (router == null)
			throw new AgentException("", (byte) 10);

		getVapConfig().getDhcpServerConfig().setDhcpRouterAddr(RenratorIpAddress.getIpAddress(router));
		
	}

	public Integer getVapDhcpDnsEnable() throws AgentException {
		// if the dns spoofing is disabled(0), populate TRUTH_VALUE as ENABLE(1)
		// if the dns spoofing is enabled(1), populate TRUTH_VALUE as DISABLE(2)
		switch (getVapConfig().getDhcpServerConfig().getDnsReset()) {
			case 0:
				return new Integer(TRUTH_VALUE_ENABLE);

			case 1:
				return new Integer(TRUTH_VALUE_DISABLE);
		}

		throw new AgentException("", (byte) 10);
	}
	
	public synchronized void setVapDhcpDnsEnable(Integer value) throws AgentException {
		if (value == null)
			throw new AgentException("", (byte) 10);

		// if the TRUTH_VALUE is ENABLE(1), disable the dns spoofing
		// if the TRUTH_VALUE is DISABLE(2), enable the dns spoofing
		switch (value.intValue()) {
			case TRUTH_VALUE_ENABLE:
				getVapConfig().getDhcpServerConfig().setDnsReset((byte) 0);
				break;

			case TRUTH_VALUE_DISABLE:
				getVapConfig().getDhcpServerConfig().setDnsReset((byte) 1);
				break;

			default:
				throw new AgentException("", (byte) 10);
		}
	}
	
	public String getVapDhcpPrimaryDns() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getVapConfig().getDhcpServerConfig().getDnsPrimary());
	}
	
	public synchronized void setVapDhcpPrimaryDns(String primaryDns) throws AgentException {
		if (primaryDns == null)
			throw new AgentException("", (byte) 10);

		getVapConfig().getDhcpServerConfig().setDnsPrimary(RenratorIpAddress.getIpAddress(primaryDns));
		
	}
	
	public String getVapDhcpSecondaryDns() throws AgentException {
		return RenratorIpAddress.getIpAddressString(getVapConfig().getDhcpServerConfig().getDnsSecondary());
	}

	public synchronized void setVapDhcpSecondaryDns(String secondaryDns) throws AgentException {
		if (secondaryDns == null)
			throw new AgentException("", (byte) 10);

		getVapConfig().getDhcpServerConfig().setDnsSecondary(RenratorIpAddress.getIpAddress(secondaryDns));		
	}

	public Integer getVapGatewayEnable() throws AgentException {

		// The mapping is inverted: bridge state 0 reads as ENABLE(1) and 1 as DISABLE(2), and the
		// setter mirrors this.
		switch (getVapConfig().getVapBridgeState()) {
			case 0:
				return new Integer(TRUTH_VALUE_ENABLE);

			case 1:
				return new Integer(TRUTH_VALUE_DISABLE);
		}

		throw new AgentException("", (byte) 10);	
	}

	public synchronized void setVapGatewayEnable(Integer value) throws AgentException {
		if (value == null)
			throw new AgentException("", (byte) 10);

		switch (value.intValue()) {
			case TRUTH_VALUE_ENABLE:
				getVapConfig().setVapBridgeState((byte) 0);
				break;

			case TRUTH_VALUE_DISABLE:
				getVapConfig().setVapBridgeState((byte) 1);
				break;

			default:
				throw new AgentException("", (byte) 10);
		}		
		
	}
	
	public Integer getVapNatEnable() throws AgentException {
		// Unlike the gateway column, NAT maps directly: 1 is ENABLE and 0 is DISABLE.
		switch (getVapConfig().getNatState()) {
			case 0:
				return new Integer(TRUTH_VALUE_DISABLE);

			case 1:
				return new Integer(TRUTH_VALUE_ENABLE);
		}

		throw new AgentException("", (byte) 10);
	}
	
	public synchronized void setVapNatEnable(Integer value) throws AgentException {
		if (value == null)
			throw new AgentException("", (byte) 10);

		switch (value.intValue()) {
			case TRUTH_VALUE_ENABLE:
				getVapConfig().setNatState((byte) 1);
				break;

			case TRUTH_VALUE_DISABLE:
				getVapConfig().setNatState((byte) 0);
				break;

			default:
				throw new AgentException("", (byte) 10);
		}
		
	}

	public String getVapNatPublicIp() throws AgentException {

		return RenratorIpAddress.getIpAddressString(getVapConfig().getNatIpAddress());
		
	}

	public synchronized void setVapNatPublicIp(String publicIp) throws AgentException {
		if (publicIp == null)
			throw new AgentException("", (byte) 10);

		getVapConfig().setNatIpAddress(RenratorIpAddress.getIpAddress(publicIp));		
	
	}

	public Integer getVapWdsOpMode() throws AgentException {
		// if the WDS Mode is disabled(0), populate OpMode as STATION(2)
		// if the WDS Mode is enabled(1), populate OpMode as AP(1)
		switch (getVapConfig().getWdsMode()) {
			case 0:
				return new Integer(WDS_OP_MODE_STATION);

			case 1:
				return new Integer(WDS_OP_MODE_AP);
		}

		throw new AgentException("", (byte) 10);
	}
	
	public synchronized void setVapWdsOpMode(Integer value) throws AgentException {
		if (value == null)
			throw new AgentException("", (byte) 10);

		// if the WDS OpMode is AP(1), enable the WDS Mode
		// if the WDS OpMode is STATION(2), disable the WDS Mode
		switch (value.intValue()) {

			case WDS_OP_MODE_AP:
				getVapConfig().setWdsMode((byte) 1);
				break;

			case WDS_OP_MODE_STATION:
				getVapConfig().setWdsMode((byte) 0);
				break;

			default:
				throw new AgentException("", (byte) 10);
		}
		
	}
	
	public Integer getVapRadioMode() throws AgentException {
		
		// Stored interface index 0 reads as 1 and 1 reads as 2. Any other index throws.
		switch (getVapConfig().getIfIndex()) {
			case 0:
				return new Integer(0x0001);

			case 1:
				return new Integer(0x0002);
		}

		throw new AgentException("", (byte) 10);
	}
	
	public synchronized void setVapRadioMode(Integer value) throws AgentException {
		
		if (value == null)
			throw new AgentException("", (byte) 10);
		
		switch (value.intValue()) {
		
			case 0x0001: // Radio1
				// The interface index and apNodeRadioIndex are updated together, so the status
				// setter sees the radio chosen on this entry.
				getVapConfig().setIfIndex((byte) 0);
				this.apNodeRadioIndex = 0;
				
				break;
	
			case 0x0002: // Radio2
				
				getVapConfig().setIfIndex((byte) 1);
				this.apNodeRadioIndex = 1;
				
				break;
	
			default:
				throw new AgentException("", (byte) 10);
		}
		
	}

	public Integer getVapSpecificConfigStatus() throws AgentException {

		// A node status other than 1 is returned unchanged, so the node's state takes precedence.
		// For example, with node status 1 and no config in either the cache or the node list, the
		// result is START(6). A cached copy gives PENDING(3), and a config found only in the node
		// list gives DONE(1).
		Integer apNodeStatus = this.getApNodeStatus();

		if (apNodeStatus.intValue() != 1) {
			return apNodeStatus;
		}

		if (getVapConfig() == null) {
			return new Integer(VAP_CONFIG_APPLY_START);
		}

		if (getCachedVapConfig() != null)
			return new Integer(VAP_CONFIG_APPLY_PENDING);

		return new Integer(VAP_CONFIG_APPLY_DONE);

	} 

		/**
		 * Drives the row's lifecycle. PENDING on a row with no config creates, caches and
		 * registers one. DONE removes the cache entry, and START needs an existing config and also
		 * removes the cache entry. ERROR, IN_PROGRESS and ROLLBACK are refused with code 12, and
		 * any other value with code 10.
		 */
		public synchronized void setVapSpecificConfigStatus(Integer value) throws AgentException {
			int wdsMode = -1;
			if (value == null) {
				throw new AgentException("", (byte) 10);
			}
			// Filled only on the DONE path when the registered VAP's WDS state is not 1.
			HashMap<Integer, Integer> serialToRadio = new HashMap<Integer, Integer>();
			VapConfig vapConfig = this.getVapConfig();
			
			switch (value.intValue()) {
			case VAP_CONFIG_APPLY_DONE:
			case VAP_CONFIG_APPLY_PENDING:
				// here either the vap was operated on for the first time
				// or modifications to a vap were done (cached)
				if (vapConfig == null) {
					// The name is decoded from the instance OID in the same way as setIndex does
					// it.
					vapConfig = new VapConfig(ConversionUtils
							.instArrayToVapName(this.getInstanceOID(),
									1));
					// so this is a new vap configuration being applied
					if (value.intValue() == VAP_CONFIG_APPLY_PENDING) {
						// cache the vap config temporarily
						getConfigManager().addCachedObject(this.getClass().getName(),
								getConfigManager().getExpandedInst(this.getInstanceOID(),
										1, 32, 33),
								vapConfig);
						// Registers the VAP with the manager for this node, which lets the later
						// getVap(vapName) lookups find it.
						getConfigManager().addVap(vapConfig, this.apNodeIndex());

						// here, check whether vap is part of a vap group that is
						// applied
						ApGroup apNodeGroup = null;

						// The node's AP group is looked up only when the VAP group manager holds
						// no entry under this VAP's name.
						if (getConfigManager().getVapGrpMgr().get(vapConfig.getVapName()) == null)
							apNodeGroup = this.getApGroup(this.apNodeIndex());

						if (apNodeGroup != null) {
							// need to check if this implies a group mode change or
							// not
						}
					}
				}
				
				// DONE reads the manager's registered VAP for vapName, so that VAP must already be
				// known. It then removes the cached copy, after which getVapConfig falls back to
				// the node's stored list.
				if (value.intValue() == VAP_CONFIG_APPLY_DONE) {
					
					ArrayList<Integer> wdsNodes = new ArrayList<Integer>();
					ArrayList<Integer> nonWdsNodes = new ArrayList<Integer>();
					
					if (getConfigManager().getVap(vapName).getWdsState()== 1){				
							wdsMode = 8;				
							if (vapConfig.getWdsMode() == 1){
							wdsNodes.add(this.apNodeIndex());
							 
						}
						else {
							nonWdsNodes.add(this.apNodeIndex());
						}
					}
						else {
							wdsMode = 2;
							serialToRadio.put(this.getVapSerialNum(), this.apNodeRadioIndex);
							nonWdsNodes.add(this.apNodeIndex());
						}

					getConfigManager().removeCachedObject(this.getClass().getName(),
									getConfigManager().getExpandedInst(this.getInstanceOID(),
											1, 32, 33));
					
				}
				break;
				
				

			case VAP_CONFIG_APPLY_ERROR:
				throw new AgentException("", (byte) 12);

			case VAP_CONFIG_APPLY_IN_PROGRESS:
				throw new AgentException("", (byte) 12);

			case VAP_CONFIG_APPLY_ROLLBACK:
				throw new AgentException("", (byte) 12);
			
			// START needs a config, cached or stored, and refuses with code 12 when there is none.
			case VAP_CONFIG_APPLY_START:
				if (vapConfig == null)
					throw new AgentException("", (byte) 12);
				
				if (getConfigManager().getVap(vapName).getWdsState() == 1) {
					wdsMode = 9;
				}
				else
					wdsMode = 3;
				
				
				String vapName = this.vapName();
				getConfigManager().getVapGrpMgr();
				// The AP group is looked up by VAP name, and its members are classified only when
				// this node belongs to it.
				ApGroup vapGrp = getConfigManager().getApGrpMgr().get(vapName);

				ArrayList<Integer> nonWdsNodes = new ArrayList<Integer>();

				ArrayList<Integer> wdsNodes = new ArrayList<Integer>();
				if ((vapGrp != null) && (vapGrp.contains(this.apNodeIndex()))) {
					
					Iterator groupIterator = vapGrp.iterator();
					while (groupIterator.hasNext()) {

						int apNodeIndex = (Integer) groupIterator.next();

						if (apNodeIndex == this.apNodeIndex()) {
							int serialNum = this.getVapSerialNum().intValue();
							
							nonWdsNodes.add(apNodeIndex);
							continue;
						}

						// only the first vap config of the node decides its wds mode
						Iterator<VapConfig> vapCfgIterator = this.getVapConfigMap(apNodeIndex).values().iterator();
						if (vapCfgIterator.hasNext()) {
							VapConfig vapCfg = vapCfgIterator.next();

							if (vapCfg.getWdsMode() == 1) {
								wdsNodes.add(apNodeIndex);
							}
							else {
								nonWdsNodes.add(apNodeIndex);
							}
						}
					}
					
				}
				
				// As with DONE, the pending copy is dropped, so later reads use the node's stored
				// list.
				getConfigManager().removeCachedObject(this.getClass().getName(),
						getConfigManager().getExpandedInst(this.getInstanceOID(),
								1, 32, 33));

				break;
				
			default:
				throw new AgentException("", (byte) 10);
			}

			
		}
	 
		@Override
		public Integer getrowStatus() {
			Integer rowStatus = super.getrowStatus();
			// Base row statuses 6 and 7 pass through unchanged. Any other status is replaced by
			// the VAP config status, and if computing that throws, the row shows 2.
			if ((rowStatus.intValue() == 7) ||
					(rowStatus.intValue() == 6)) {
				return rowStatus;				
			}
			
			Integer status = new Integer(2);
			try {
				status = this.getVapSpecificConfigStatus();
				} 
			catch (AgentException e) {
				// keep the default status
			}
			
			return status;		
		}
		
		public VapConfig getVapConfig()
				throws AgentException {
			// The cached pending copy wins over the node's stored entry. The result is null when
			// neither holds the VAP, which the status getter tests for.
			VapConfig vapConfig = this.getCachedVapConfig();

			if (vapConfig != null)
				return vapConfig;

			vapConfig = getVapConfigMap().get(
					this.vapName);

			return vapConfig;
		}
		
		public VapConfig getCachedVapConfig()
				throws AgentException {
			// Uses the same key as the status setter: class name plus the OID expanded with (1,
			// 32, 33).
			return (VapConfig) getConfigManager().getCachedObject(this.getClass().getName(),
					getConfigManager().getExpandedInst(this.getInstanceOID(),
							1, 32, 33));
				
		}

		public Integer getVapSerialNum() throws AgentException{
			// The node must exist in the manager, because the serial number is read from its
			// system config.
			ApNode apNode = this.getConfigManager().getApNode(this.apNodeIndex());
			
			return apNode.getApSysConfig().getSerialNo();
			
			}
		
		
		public HashMap<String, VapConfig> getVapConfigMap()
						throws AgentException {
					// Map for this entry's own node. The overload below serves any node index and
					// is used when classifying group members.
					ApNode apNode = this.getConfigManager().getApNode(this.apNodeIndex());
					return apNode.getApSysConfig()
							.getVapConfigList();
				}

		public HashMap<String, VapConfig> getVapConfigMap(int apNodeIndex)
							throws AgentException {
						ApNode apNode = this.getConfigManager().getApNode(apNodeIndex);
							return apNode.getApSysConfig()
								.getVapConfigList();
						}

		 @Override
		public void setrowStatus(Integer value) {        
	        try {
	            // Any AgentException is swallowed, so an invalid value has no effect and reports
	            // no error through this path, while direct calls to setVapSpecificConfigStatus
	            // still throw.
	            this.setVapSpecificConfigStatus(value);
	        } catch (AgentException e) {
	            // invalid row status values are ignored
	        }        
	    }


	@Override
	public RenratorSnmpConfigManager getConfigManager() throws AgentException {
		return RenratorSnmpConfigManager.getConfigManager();
	}
	
	private ApGroup getApGroup(int apNodeIndex) throws AgentException {

		// Scans every group and every member, returning the first group that contains the index,
		// or null if none does. A node in several groups resolves to whichever comes first in
		// values() iteration.
		Iterator groupIterator = getConfigManager()
				.getApGrpMgr().values().iterator();
		while (groupIterator.hasNext()) {
			ApGroup group = (ApGroup) groupIterator.next();
			Iterator apnodeIterator = group.iterator();
			while (apnodeIterator.hasNext()) {
				if (((Integer) apnodeIterator.next()).intValue() == apNodeIndex) {
					return group;
					
				}
			}
		}
		return null;
	}
	
	public Integer getVapSpecificConfigApply()
	throws AgentException {

	// The checks run in order of precedence: an operation in progress wins over a last failure,
	// which wins over a changed AP config. For example, if both in-progress and failure are true,
	// the result is IN_PROGRESS(4).
	if (getConfigManager().isVapOperationInProgress(vapName)) {
		return new Integer(
				VAP_CONFIG_APPLY_IN_PROGRESS);
	} else if (getConfigManager().isVapLastOperationInFailure(
			vapName)) {
		return new Integer(VAP_CONFIG_APPLY_ERROR);
	} else if (getConfigManager().isApConfigChanged(
			this.apNodeIndex())) {
		return new Integer(VAP_CONFIG_APPLY_PENDING);
	} else {
		return new Integer(VAP_CONFIG_APPLY_DONE);
	}
	}


	public synchronized void setVapSpecificConfigApply(Integer value)
	throws AgentException {

	if (value == null) {
		throw new AgentException("",
				(byte) 10);
	}

	// DONE, ERROR, PENDING and IN_PROGRESS are read-only outcomes and are refused with code 12.
	// START performs the apply, and ROLLBACK, RECONCILE and AP_APPLY_SPECIFIC are accepted without
	// any effect.
	switch (value.intValue()) {
	case VAP_CONFIG_APPLY_DONE:
	case VAP_CONFIG_APPLY_ERROR:
	case VAP_CONFIG_APPLY_PENDING:
	case VAP_CONFIG_APPLY_IN_PROGRESS:
		throw new AgentException("", (byte) 12);

	case VAP_CONFIG_APPLY_START:
		// A second START while an operation on this VAP is running is refused with code 13.
		if (getConfigManager().isVapOperationInProgress(
				vapName))
			throw new AgentException("",
					(byte) 13);

		
			ApNode selectedApNode = this.getConfigManager()
			.getApNode(this.apNodeIndex());
					
			// Stores the current config, which is the cached copy if one exists, under vapName,
			// replacing any earlier entry. This must come before the apply call so that the
			// applied node includes it.
			selectedApNode.getApSysConfig().getVapConfigList().put(vapName, this.getVapConfig());
			
			this.getConfigManager().applyApNodeVapSpecific(selectedApNode, this.apNodeIndex());
			
			break;

	case VAP_CONFIG_APPLY_ROLLBACK:
		break;
	case VAP_CONFIG_RECONCILE:
		break;
	case VAP_CONFIG_AP_APPLY_SPECIFIC:
		break;
	default:
		throw new AgentException("",
				(byte) 10);
	}
}

	public String getVapSpecificConfigErrorString()
	throws AgentException {
	// The error text comes from the manager per VAP name. The setter below discards whatever is
	// written.
	return this.getConfigManager().getLastVapConfigOperationError(
			vapName);
}

	public synchronized void setVapSpecificConfigErrorString(
			String errorString) {
}

	public Integer getVapSpecificTransmitpower() throws AgentException{
		
	return new Integer(this.getVapConfig().getTransmitPower());
		
	}

	public synchronized void setVapSpecificTransmitpower(Integer value) throws AgentException{
		if (value == null) {
			throw new AgentException("", (byte) 10);			
		} 
		// byteValue keeps only the low 8 bits, so 200 is stored as -56. The getter widens the
		// stored byte back into an Integer.
		this.getVapConfig().setTransmitPower(value.byteValue());
		
	}
	
	public Integer getVapSpecificMulticastRate() throws AgentException{
		int multicastRate = this.getVapConfig().getMulticastRate();
		return new Integer(this.getConfigManager()
				.getDataRateFromDisplay(multicastRate));
				
			
	}

	public synchronized void setVapSpecificMulticastRate(Integer value) throws AgentException{
		if (value == null) {
			throw new AgentException("", (byte) 10);			
		} 
		// A converted rate of 0 is treated as invalid and refused with code 10 before anything is
		// stored. The getter converts back with getDataRateFromDisplay.
		Integer rate = this.getConfigManager().setDataRateFromDisplay(value);			

		if(rate.intValue() == 0){
			throw new AgentException("", (byte) 10);			
		}
		
		this.getVapConfig().setMulticastRate(rate);
		
	}
	
	public Integer getVapSpecificWmmEnable() throws AgentException{
		// Maps directly: stored 1 is ENABLE and 0 is DISABLE, and any other byte throws.
		switch (this
				 .getVapConfig().getAdvancedConfig()
				.getWmmState()) {
			case 0:
				return new Integer(TRUTH_VALUE_DISABLE);

			case 1:
				return new Integer(TRUTH_VALUE_ENABLE);
		}

		throw new AgentException("", (byte) 10);	
	}

	public synchronized void setVapSpecificWmmEnable(Integer value) throws AgentException{
		
		if (value == null)
			throw new AgentException("", (byte) 10);

		switch (value.intValue()) {
			case TRUTH_VALUE_ENABLE:
				this
				.getVapConfig().getAdvancedConfig().setWmmState((byte) 1) ;
				break;

			case TRUTH_VALUE_DISABLE:
				this
				.getVapConfig().getAdvancedConfig().setWmmState((byte) 0) ;
				break;

			default:
				throw new AgentException("", (byte) 10);
		}
		
	}
	
}
