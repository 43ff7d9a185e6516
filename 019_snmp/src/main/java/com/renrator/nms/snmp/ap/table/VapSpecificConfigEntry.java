/*
 * Exposes one access point's per-VAP settings as an SNMP table row, translating SNMP values to and
 * from fields of a VapConfig. Every accessor resolves the VapConfig through getVapConfig. That
 * method prefers a pending copy cached in the config manager under this class name and the
 * expanded instance OID, and otherwise reads the AP node's live VAP map. setIndex has to run
 * before the accessors, because it fills vapName, the key into that map. Row status drives the
 * lifecycle: 3 creates and caches a new VapConfig, 1 calls applyVapConfig for this node and drops
 * the cache entry, and 6 calls applyVapConfig listing the other nodes of the VAP's group.
 */
package com.renrator.nms.snmp.ap.table;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.snmp.RenratorSnmpConfigManager;
import com.renrator.nms.snmp.util.ConversionUtils;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class VapSpecificConfigEntry extends ApEntry {
	/**
	 * SNMP-side truth values: 1 is enabled, 2 is disabled. The accessors map these onto 0/1 bytes
	 * in VapConfig, and the direction of that mapping differs from field to field.
	 */
	private final int TRUTH_VALUE_ENABLE = 1;
	private final int TRUTH_VALUE_DISABLE = 2;
	/**
	 * SNMP-side WDS operating modes; a stored WDS mode of 1 maps to AP and 0 maps to station.
	 */
	private final int WDS_OP_MODE_AP = 1;
	private final int WDS_OP_MODE_STATION = 2;

	/**
	 * VAP name decoded from the instance OID. It stays null until setIndex runs, and it keys both
	 * the AP node's VAP map and the config manager's VAP lookups.
	 */
	private String vapName;

	public String vapName() {
		return vapName;
	}

	@Override
	public void setIndex(int[] inst) {
		super.setIndex(inst);
		vapName = ConversionUtils.instArrayToVapName(inst, 1);
	}

	/**
	 * Reads through getVapConfig, so a pending cached row is shown in place of the live AP config.
	 */
	public String getVapIpAddress() throws AgentException {
		VapConfig cfg = getVapConfig();
		return RenratorIpAddress.getIpAddressString(cfg.getVapIpAddr());
	}

	/**
	 * Setters reject null with code 10 and mutate whatever getVapConfig returns, so a cached row
	 * is edited directly until status 1 applies it; only the setters synchronize on this entry.
	 */
	public synchronized void setVapIpAddress(String ipAddress)
			throws AgentException {
		if (ipAddress == null)
			throw new AgentException("", (byte) 10);

		VapConfig cfg = getVapConfig();
		cfg.setVapIpAddr(RenratorIpAddress.getIpAddress(ipAddress));
	}

	public String getVapIpMask() throws AgentException {
		VapConfig cfg = getVapConfig();
		return RenratorIpAddress.getIpAddressString(cfg.getVapIpMask());
	}

	public synchronized void setVapIpMask(String ipAddress)
			throws AgentException {
		if (ipAddress == null)
			throw new AgentException("", (byte) 10);

		VapConfig cfg = getVapConfig();
		cfg.setVapIpMask(RenratorIpAddress.getIpAddress(ipAddress));
	}

	/**
	 * A stored DHCP state of 0 reads as disabled (2) and 1 reads as enabled (1); any other byte
	 * raises code 10.
	 */
	public Integer getVapDhcpServerEnable() throws AgentException {
		VapConfig cfg = getVapConfig();
		switch (cfg.getDhcpServerConfig().getDhcpState()) {
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		default:
			throw new AgentException("", (byte) 10);
		}

	}

	/**
	 * Inverse of the getter: 2 stores 0 and 1 stores 1. Any other value raises code 10 before
	 * anything is written.
	 */
	public synchronized void setVapDhcpServerEnable(Integer disp)
			throws AgentException {
		if (disp == null)
			throw new AgentException("", (byte) 10);

		switch (disp.intValue()) {
		case TRUTH_VALUE_DISABLE:
			getVapConfig().getDhcpServerConfig().setDhcpState((byte) 0);
			break;
		case TRUTH_VALUE_ENABLE:
			getVapConfig().getDhcpServerConfig().setDhcpState((byte) 1);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public Integer getVapDhcpRenewalTime() throws AgentException {
		VapConfig cfg = getVapConfig();
		return cfg.getDhcpServerConfig().getDhcpRenewalTime();
	}

	public synchronized void setVapDhcpRenewalTime(Integer sec)
			throws AgentException {
		if (sec == null)
			throw new AgentException("", (byte) 10);

		VapConfig cfg = getVapConfig();
		// Stored in seconds, as the VAP IP settings panel and the getter take it.
		cfg.getDhcpServerConfig().setDhcpRenewalTime(sec.intValue());
	}

	public String getVapDhcpStartIp() throws AgentException {
		VapConfig cfg = getVapConfig();
		return RenratorIpAddress.getIpAddressString(cfg.getDhcpServerConfig()
				.getDhcpStartIPAddr());
	}

	public synchronized void setVapDhcpStartIp(String ipAddress)
			throws AgentException {
		if (ipAddress == null)
			throw new AgentException("", (byte) 10);

		VapConfig cfg = getVapConfig();
		cfg.getDhcpServerConfig().setDhcpStartIPAddr(
				RenratorIpAddress.getIpAddress(ipAddress));
	}

	public String getVapDhcpEndIp() throws AgentException {
		VapConfig cfg = getVapConfig();
		return RenratorIpAddress.getIpAddressString(cfg.getDhcpServerConfig()
				.getDhcpEndIPAddr());
	}

	public synchronized void setVapDhcpEndIp(String ipAddress)
			throws AgentException {
		if (ipAddress == null)
			throw new AgentException("", (byte) 10);

		VapConfig cfg = getVapConfig();
		cfg.getDhcpServerConfig().setDhcpEndIPAddr(
				RenratorIpAddress.getIpAddress(ipAddress));
	}

	public String getVapDhcpRouter() throws AgentException {
		VapConfig cfg = getVapConfig();
		return RenratorIpAddress.getIpAddressString(cfg.getDhcpServerConfig()
				.getDhcpRouterAddr());
	}

	public synchronized void setVapDhcpRouter(String ipAddress)
			throws AgentException {
		if (ipAddress == null)
			throw new AgentException("", (byte) 10);

		VapConfig cfg = getVapConfig();
		cfg.getDhcpServerConfig().setDhcpRouterAddr(
				RenratorIpAddress.getIpAddress(ipAddress));
	}

	/**
	 * The stored DNS reset flag is inverted: 0 reads as enabled (1) and 1 reads as disabled (2).
	 */
	public Integer getVapDhcpDnsEnable() throws AgentException {
		VapConfig cfg = getVapConfig();
		switch (cfg.getDhcpServerConfig().getDnsReset()) {
		case 0:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 1:
			return new Integer(TRUTH_VALUE_DISABLE);
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	/**
	 * Keeps the getter's inversion, so enabling writes a DNS reset of 0.
	 */
	public synchronized void setVapDhcpDnsEnable(Integer disp)
			throws AgentException {
		if (disp == null)
			throw new AgentException("", (byte) 10);

		switch (disp.intValue()) {
		case TRUTH_VALUE_DISABLE:
			getVapConfig().getDhcpServerConfig().setDnsReset((byte) 1);
			break;
		case TRUTH_VALUE_ENABLE:
			getVapConfig().getDhcpServerConfig().setDnsReset((byte) 0);
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	// /// Primary DNS Server
	public String getVapDhcpPrimaryDns() throws AgentException {
		VapConfig vapCfg = getVapConfig();
		return RenratorIpAddress.getIpAddressString(vapCfg
				.getDhcpServerConfig().getDnsPrimary());
	}

	public synchronized void setVapDhcpPrimaryDns(String ipAddress)
			throws AgentException {
		if (ipAddress == null)
			throw new AgentException("", (byte) 10);

		VapConfig cfg = getVapConfig();
		cfg.getDhcpServerConfig().setDnsPrimary(
				RenratorIpAddress.getIpAddress(ipAddress));
	}

	// /// Secondary DNS Server
	public String getVapDhcpSecondaryDns() throws AgentException {
		VapConfig vapCfg = getVapConfig();
		return RenratorIpAddress.getIpAddressString(vapCfg
				.getDhcpServerConfig().getDnsSecondary());
	}

	public synchronized void setVapDhcpSecondaryDns(String ipAddress)
			throws AgentException {
		if (ipAddress == null)
			throw new AgentException("", (byte) 10);

		VapConfig cfg = getVapConfig();
		cfg.getDhcpServerConfig().setDnsSecondary(
				RenratorIpAddress.getIpAddress(ipAddress));
	}

	/**
	 * Gateway enable is the inverse of the bridge state: bridge 0 reads as enabled and bridge 1
	 * reads as disabled.
	 */
	public Integer getVapGatewayEnable() throws AgentException {
		VapConfig cfg = getVapConfig();
		switch (cfg.getVapBridgeState()) {
		case 0:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 1:
			return new Integer(TRUTH_VALUE_DISABLE);
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public synchronized void setVapGatewayEnable(Integer disp)
			throws AgentException {
		if (disp == null)
			throw new AgentException("", (byte) 10);

		switch (disp.intValue()) {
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

	/**
	 * NAT maps directly: a stored 1 is enabled (1) and a stored 0 is disabled (2).
	 */
	public Integer getVapNatEnable() throws AgentException {
		VapConfig cfg = getVapConfig();
		switch (cfg.getNatState()) {
		case 1:
			return new Integer(TRUTH_VALUE_ENABLE);
		case 0:
			return new Integer(TRUTH_VALUE_DISABLE);
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public synchronized void setVapNatEnable(Integer disp)
			throws AgentException {
		if (disp == null)
			throw new AgentException("", (byte) 10);

		switch (disp.intValue()) {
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
		VapConfig cfg = getVapConfig();
		return RenratorIpAddress.getIpAddressString(cfg.getNatIpAddress());
	}

	public synchronized void setVapNatPublicIp(String ipAddress)
			throws AgentException {

		if (ipAddress == null)
			throw new AgentException("", (byte) 10);

		VapConfig cfg = getVapConfig();
		cfg.setNatIpAddress(RenratorIpAddress.getIpAddress(ipAddress));
	}

	/**
	 * A stored WDS mode of 1 reads as AP (1) and 0 reads as station (2); other bytes raise code
	 * 10.
	 */
	public Integer getVapWdsOpMode() throws AgentException {
		VapConfig cfg = getVapConfig();
		switch (cfg.getWdsMode()) {
		case 1:
			return new Integer(WDS_OP_MODE_AP);
		case 0:
			return new Integer(WDS_OP_MODE_STATION);
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	public synchronized void setVapWdsOpMode(Integer disp)
			throws AgentException {
		if (disp == null)
			throw new AgentException("", (byte) 10);

		switch (disp.intValue()) {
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

	/**
	 * Any AP-node status other than 1 is passed through unchanged. Otherwise 6 means no VapConfig
	 * is found, 3 means one is pending in the cache, and 1 means it exists only in the node's live
	 * map.
	 */
	public Integer getVapSpecificConfigStatus() throws AgentException {
		Integer rowStatus = getApNodeStatus();
		if (rowStatus.intValue() != 1)
			return rowStatus;

		VapConfig cfg = getVapConfig();
		if (cfg == null) {
			return new Integer(6);
		} else {
			if (getCachedVapConfig() != null)
				return new Integer(3);
			return new Integer(1);
		}
	}

	/**
	 * Status 1 or 3 creates a VapConfig when none exists. Status 3 also caches and registers it,
	 * while 1 sends it to the AP. Values 2, 4 and 5 raise code 12, 6 raises code 12 when there is
	 * no config, and unknown values raise code 10.
	 */
	public synchronized void setVapSpecificConfigStatus(Integer disp)
			throws AgentException {
		if (disp == null)
			throw new AgentException("", (byte) 10);

		VapConfig cfg = getVapConfig();

		switch (disp.intValue()) {
		case 1:
		case 3:
			if (cfg == null) {
				// Names the new config with the same instance decoding that setIndex uses for
				// vapName.
				cfg = new VapConfig(ConversionUtils.instArrayToVapName(
						getInstanceOID(), 1));
				if (disp.intValue() == 3) {
					// Once cached under the class name and expanded instance, this object is what
					// getVapConfig returns for the row until the entry is removed.
					getConfigManager().addCachedObject(getClass().getName(),
							getConfigManager().getExpandedInst(
									getInstanceOID(), 1, 32, 33), cfg);
					getConfigManager().addVap(cfg);
					// Assigns the VAP to the AP group containing this node, but only when the VAP
					// has no group yet and the node belongs to one.
					if (getConfigManager().getVapGrpMgr().get(cfg.getVapName()) == null) {
						if (getApGroup(apNodeIndex()) != null)
							getConfigManager().getVapGrpMgr().put(
									cfg.getVapName(), getApGroup(apNodeIndex()));
					}
				}
			}
			if (disp.intValue() == 1) {
				int cmd;
				ArrayList<Integer> stations = new ArrayList<Integer>();
				ArrayList<Integer> aps = new ArrayList<Integer>();
				// WDS state comes from the config manager's VAP record, not from cfg. With WDS on,
				// command 8 lists this node as an AP or a station according to cfg's WDS mode;
				// otherwise command 2 lists it as a station.
				if (getConfigManager().getVap(vapName).getWdsState() == 1) {

					cmd = 8;
					if (cfg.getWdsMode() == 1) {
						aps.add(apNodeIndex());
					} else
						stations.add(apNodeIndex());
				} else {
					cmd = 2;
					stations.add(apNodeIndex());
				}
				getConfigManager().applyVapConfig(vapName, cmd, stations,
						aps);
				// Removing the cache entry after the apply makes later reads go to the node's live
				// VAP map.
				getConfigManager().removeCachedObject(getClass().getName(),
						getConfigManager().getExpandedInst(getInstanceOID(), 1,
								32, 33));
			}
			break;
		case 2:

		case 4:
		case 5:
			throw new AgentException("", (byte) 12);
		case 6:
			if (cfg == null) {
				throw new AgentException("", (byte) 12);
			} else {
				int cmd;
				// Command 9 when the VAP has WDS on, otherwise 3.
				if (getConfigManager().getVap(vapName).getWdsState() == 1) {
					cmd = 9;
				} else
					cmd = 3;
				ArrayList<Integer> stations = null;
				ArrayList<Integer> aps = null;
							
				// The lists collect the group's other nodes only when this node is a member of the
				// VAP's group; otherwise both lists go out empty.
				ApGroup apGrp = (ApGroup)getConfigManager().getVapGrpMgr().get(vapName);
				stations = new ArrayList<Integer>();
				aps = new ArrayList<Integer>();
				if(apGrp!=null && apGrp.contains(apNodeIndex())){
					
					for (Iterator grpIt = apGrp.iterator(); grpIt.hasNext();) {
						Integer node = (Integer) grpIt.next();
						if (node == apNodeIndex())
							continue;
						// Each other node is classed as AP or station by the WDS mode of the first
						// value its HashMap iterator yields; a node with no VAPs is left out.
						HashMap<String,VapConfig> vapCfgMap = getVapConfigMap(node);
						Iterator<VapConfig> it=vapCfgMap.values().iterator();
						if(it.hasNext()){
							VapConfig vCfg = it.next();
							if(vCfg.getWdsMode()==1)
								aps.add(node);
							else
								stations.add(node);
						}
					}
											
				}
				getConfigManager().applyVapConfig(vapName, cmd, stations, aps);
				getConfigManager().removeCachedObject(getClass().getName(),
						getConfigManager().getExpandedInst(getInstanceOID(), 1,
								32, 33));
			}
			break;
		default:
			throw new AgentException("", (byte) 10);
		}
	}

	@Override
	public Integer getrowStatus() {
		// Statuses 6 and 7 from the base entry are returned unchanged. Otherwise the VAP status is
		// computed, and the row falls back to 2 if that computation throws.
		Integer rowStatus = super.getrowStatus();
		switch (rowStatus.intValue()) {
		case 7:
		case 6:
			return rowStatus;
		default:
			break;
		}
		rowStatus = new Integer(2);
		try {
			rowStatus = getVapSpecificConfigStatus();
		} catch (AgentException e) {
		}
		return rowStatus;
	}

	/**
	 * A pending cached row shadows the live config. Returns null when neither the cache nor the
	 * node's map holds vapName.
	 */
	public VapConfig getVapConfig() throws AgentException {
		VapConfig cfg = getCachedVapConfig();
		if (cfg != null)
			return cfg;
		return (VapConfig) getVapConfigMap().get(vapName);
	}

	/**
	 * The cache key is this class name plus the instance OID expanded with (1, 32, 33). It is the
	 * same key used when the config is added and removed in setVapSpecificConfigStatus.
	 */
	public VapConfig getCachedVapConfig() throws AgentException {
		return (VapConfig) (getConfigManager().getCachedObject(getClass()
				.getName(), getConfigManager().getExpandedInst(
				getInstanceOID(), 1, 32, 33)));
	}

	/**
	 * Live VAP map of this row's AP node, keyed by VAP name.
	 */
	public HashMap<String, VapConfig> getVapConfigMap() throws AgentException {
		return getConfigManager().getApNode(apNodeIndex()).getApSysConfig()
				.getVapConfigList();
	}

	/**
	 * The same map for any node; the status setter uses it while walking group members.
	 */
	public HashMap<String, VapConfig> getVapConfigMap(int nodeIndex)
			throws AgentException {
		return getConfigManager().getApNode(nodeIndex).getApSysConfig()
				.getVapConfigList();
	}

	@Override
	public void setrowStatus(Integer rowStatus) {
		// Any AgentException from the status setter is caught here, so a rejected value does not
		// reach the caller of setrowStatus.
		try {
			setVapSpecificConfigStatus(rowStatus);
		} catch (AgentException e) {
		}
	}

	@Override
	public RenratorSnmpConfigManager getConfigManager() throws AgentException {
		return RenratorSnmpConfigManager.getConfigManager();
	}

	/**
	 * Scans every AP group in turn and returns the first one whose members include nodeIndex, or
	 * null if none do.
	 */
	private ApGroup getApGroup(int nodeIndex) throws AgentException {
		ApGroup aGrp;
		for (Iterator grp = getConfigManager().getApGrpMgr().values()
				.iterator(); grp.hasNext();) {
			aGrp = (ApGroup) grp.next();
			for (Iterator itr = aGrp.iterator(); itr.hasNext();) {
				Integer item = (Integer) itr.next();
				if (item.intValue() == nodeIndex)
					return aGrp;
			}
		}
		return null;
	}
}
