/*
 * Builds a serializable snapshot of mesh configuration, either from a whole node collection or
 * from one node within it. Both filled constructors ask GatewayServerGroupTools for every gateway
 * server group name in the collection. For each group they record its parameters and its Taurus
 * flag, and they gather one MeshwideConfig per node type into a map. The node-based constructor
 * also keeps that node's new gateway server or interface config and its TLV version. Getters
 * return the live fields, and the no-argument constructor leaves every reference null and the
 * version 0 for the setters to fill.
 */
package com.renrator.nms.model;

import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.GatewayServerGroupTools;
import com.renrator.nms.util.GatewayServerParams;

import java.io.Serializable;
import java.util.HashMap;

public class StoredConfig implements Serializable {

	/**
	 * Mesh-wide config, taken either from the caller's MeshwideConfig or from the given node's
	 * system config.
	 */
	private MeshwideConfig mc;
	/**
	 * Keyed by gateway server group name, as returned by GatewayServerGroupTools.getGroupNames.
	 */
	private HashMap<String, GatewayServerParams> gatewayServerConfigs;
	/**
	 * Keyed by the same group names as gatewayServerConfigs, holding the
	 * getGwServerGroupConfigForTaurus result for each group.
	 */
	private HashMap<String, Boolean> nodeTypeForGwsConfig;
	private NewGatewayServerConfig newGwSvrConfig;
	private NewGatewayInterfaceConfig newGwIntfConfig;
	private int nodeTlvVersion;
	/**
	 * Keyed by the node type string from NodeSysConfig.getNodeType, with one MeshwideConfig per
	 * type.
	 */
	private HashMap<String, MeshwideConfig> mcMap;

	public StoredConfig() {

	}

	/**
	 * With a null collection the three maps are still created but stay empty.
	 */
	public StoredConfig(MeshwideConfig mc, NmsNodeCollection nodes) {
		setMc(mc);
		setGatewayServerConfigs(new HashMap<String, GatewayServerParams>());
		setNodeTypeForGwsConfig(new HashMap<String, Boolean>());
		setMcMap(new HashMap<String, MeshwideConfig>());

		if (nodes != null) {
			// The maps must exist before this loop, because the getters return the fields
			// themselves and the puts go straight into them.
			for (String group : GatewayServerGroupTools.getGroupNames(nodes)) {
				GatewayServerParams gsp = GatewayServerGroupTools.getGwServerGroupParms(group, nodes);
				boolean isGwsConfigForTaurus = GatewayServerGroupTools.getGwServerGroupConfigForTaurus(group, nodes);
				this.getGatewayServerConfigs().put(group, gsp);
				this.getNodeTypeForGwsConfig().put(group, isGwsConfigForTaurus);
			}

			// Collect MeshwideConfig per node type
			for (NmsNode n : nodes.values()) {
				NodeSysConfig SysConfig = n.getNodeSysConfig();
				// A later node of the same type overwrites an earlier one, so the last node the
				// collection yields for a type wins.
				mcMap.put(SysConfig.getNodeType(), SysConfig.getMc());
			}

		}
	}

	/**
	 * nn must be non-null even when nodes is null, since its system config is read here and again
	 * for the TLV version.
	 */
	public StoredConfig(NmsNode nn, NmsNodeCollection nodes) {
		// Set meshwide config
		setMc(nn.getNodeSysConfig().getMc());

		// Collect MeshwideConfig per node type
		setMcMap(new HashMap<String, MeshwideConfig>());

		setGatewayServerConfigs(new HashMap<String, GatewayServerParams>());
		setNodeTypeForGwsConfig(new HashMap<String, Boolean>());
		if (nodes != null) {
			for (String group : GatewayServerGroupTools.getGroupNames(nodes)) {
				GatewayServerParams gsp = GatewayServerGroupTools.getGwServerGroupParms(group, nodes);
				boolean isGwsConfigForTaurus = GatewayServerGroupTools.getGwServerGroupConfigForTaurus(group, nodes);
				this.getGatewayServerConfigs().put(group, gsp);
				this.getNodeTypeForGwsConfig().put(group, isGwsConfigForTaurus);
			}

			// Store the new gateway server or interface config of the given node, if valid
			final boolean isNewGw = nodes.useNewGatewayServerConfig() && (!(nn instanceof TaurusNmsNode));
			// The new config is stored only when the collection uses the new gateway server config
			// and nn is not a TaurusNmsNode; in that case nn's system config is cast to
			// GeminiNodeSysConfig.
			if (isNewGw) {
				final GeminiNodeSysConfig sysCfg = (GeminiNodeSysConfig) nn.getNodeSysConfig();
				final NewGatewayServerConfig newGatewayServerConfig = sysCfg.getNewGatewayServerConfig();
				final NewGatewayInterfaceConfig newGatewayInterfaceConfig = sysCfg.getNewGatewayInterfaceConfig();

				// A gateway server whose server config is valid keeps only that config. Any other
				// node, or a server whose server config is invalid, falls back to the interface
				// config if that one is valid, so at most one of the two fields is set.
				if (nn.isGwServer() && newGatewayServerConfig.isValidGatewayServer()) {
					setNewGwSvrConfig(sysCfg.getNewGatewayServerConfig());
				} else if (newGatewayInterfaceConfig.isValidGatewayIntf()) {
					setNewGwIntfConfig(sysCfg.getNewGatewayInterfaceConfig());
				}
			}

			// Collect MeshwideConfig per node type
			mcMap.put(nn.getNodeSysConfig().getNodeType(), nn.getNodeSysConfig().getMc());
			// nn's own entry was put first and the containsKey check keeps it, so nn's config wins
			// for its own type and each other type takes the first node seen.
			for (NmsNode n : nodes.values()) {
				NodeSysConfig SysConfig = n.getNodeSysConfig();
				if (!mcMap.containsKey(SysConfig.getNodeType())) {
					mcMap.put(SysConfig.getNodeType(), SysConfig.getMc());
				}
			}

		}
		// Set outside the null check, so the version is recorded even without a collection.
		setNodeTlvVersion(nn.getNodeSysConfig().getOc().getTlvVersion());
	}

	/**
	 * @return the mc
	 */
	public MeshwideConfig getMc() {
		return mc;
	}

	/**
	 * @param mc
	 *            the mc to set
	 */
	public void setMc(MeshwideConfig mc) {
		this.mc = mc;
	}

	/**
	 * @return the gatewayServerConfigs
	 */
	public HashMap<String, GatewayServerParams> getGatewayServerConfigs() {
		return gatewayServerConfigs;
	}

	/**
	 * @param gatewayServerConfigs
	 *            the gatewayServerConfigs to set
	 */
	public void setGatewayServerConfigs(HashMap<String, GatewayServerParams> gatewayServerConfigs) {
		this.gatewayServerConfigs = gatewayServerConfigs;
	}

	/**
	 * @return the nodeTypeForGwsConfig
	 */
	public HashMap<String, Boolean> getNodeTypeForGwsConfig() {
		return nodeTypeForGwsConfig;
	}

	/**
	 * @param nodeTypeForGwsConfig
	 *            the nodeTypeForGwsConfig to set
	 */
	public void setNodeTypeForGwsConfig(HashMap<String, Boolean> nodeTypeForGwsConfig) {
		this.nodeTypeForGwsConfig = nodeTypeForGwsConfig;
	}

	/**
	 * @return the newGwSvrConfig
	 */
	public NewGatewayServerConfig getNewGwSvrConfig() {
		return newGwSvrConfig;
	}

	/**
	 * @param newGwSvrConfig
	 *            the newGwSvrConfig to set
	 */
	public void setNewGwSvrConfig(NewGatewayServerConfig newGwSvrConfig) {
		this.newGwSvrConfig = newGwSvrConfig;
	}

	/**
	 * @return the newGwIntfConfig
	 */
	public NewGatewayInterfaceConfig getNewGwIntfConfig() {
		return newGwIntfConfig;
	}

	/**
	 * @param newGwIntfConfig
	 *            the newGwIntfConfig to set
	 */
	public void setNewGwIntfConfig(NewGatewayInterfaceConfig newGwIntfConfig) {
		this.newGwIntfConfig = newGwIntfConfig;
	}

	/**
	 * @return the nodeTlvVersion
	 */
	public int getNodeTlvVersion() {
		return nodeTlvVersion;
	}

	/**
	 * @param nodeTlvVersion
	 *            the nodeTlvVersion to set
	 */
	public void setNodeTlvVersion(int nodeTlvVersion) {
		this.nodeTlvVersion = nodeTlvVersion;
	}

	/**
	 * @return the mcMap
	 */
	public HashMap<String, MeshwideConfig> getMcMap() {
		return mcMap;
	}

	/**
	 * @param mcMap
	 *            the mcMap to set
	 */
	public void setMcMap(HashMap<String, MeshwideConfig> mcMap) {
		this.mcMap = mcMap;
	}

}
