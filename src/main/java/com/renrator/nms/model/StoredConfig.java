/*
 * Captures a serializable snapshot of configuration taken either from a meshwide config or from
 * one node, together with per-group gateway server parameters and a meshwide config per node type
 * drawn from a node collection. The meshwide constructor records every node's config by type. The
 * node constructor also picks up gateway server, gateway interface, redundancy, CIS and DCU
 * settings depending on node kind and role, plus the node's IP, serial number and TLV version. The
 * no-argument constructor leaves every map null, and the rest is plain getters and setters.
 */
package com.renrator.nms.model;

import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeCisConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.PmpNeighborConfig;
import com.renrator.nms.tlv.PmpNodeInfo;
import com.renrator.nms.tlv.RedundancyConfig;
import com.renrator.nms.util.GatewayServerGroupTools;
import com.renrator.nms.util.GatewayServerParams;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Class to hold configuration values for a node or meshwide. The purpose of this class is to keep track of TLV
 * config values from one version to the next.
 *
 */
public class StoredConfig implements Serializable
{
    private int nodeTlvVersion;
    private MeshwideConfig mc;
    /**
     * Gateway server parameters keyed by group name, filled together with nodeTypeForGwsConfig
     * under the same keys.
     */
    private HashMap<String, GatewayServerParams> gatewayServerConfigs;
    /**
     * Per group name, the flag returned by getGwServerGroupConfigForTaurus.
     */
    private HashMap<String, Boolean> nodeTypeForGwsConfig;
    private NewGatewayServerConfig newGwSvrConfig;
    private NewGatewayInterfaceConfig newGwIntfConfig;
    /**
     * Meshwide config keyed by the node type string reported by each node's NodeSysConfig.
     */
    private HashMap<String, MeshwideConfig> mcMap;
    private RedundancyConfig redundancyCfg;
    private DcuCommunicationConfig dcuConfig;
    private PmpNodeInfo pmpNodeInfo;
    private PmpNeighborConfig pmpNeighborConfig;
    private NodeCisConfig cisConfig;
    private int nodeIpAddress;
    private String nodeSerialNumber;

    public StoredConfig()
    {
    }

    public StoredConfig(MeshwideConfig mc, NmsNodeCollection nc)
    {
        setMc(mc);

        // The maps are created before the null check, so they are empty rather than null when nc
        // is null.
        setGatewayServerConfigs(new HashMap<String, GatewayServerParams>());
        setNodeTypeForGwsConfig(new HashMap<String, Boolean>());
        this.setMcMap(new HashMap<String, MeshwideConfig>());
        if (nc != null)
        {
            java.util.Collection<String> groupNames = GatewayServerGroupTools.getGroupNames(nc);
            for (String groupName : groupNames)
            {
                GatewayServerParams gp = GatewayServerGroupTools.getGwServerGroupParms(groupName, nc);
                boolean isTaurusGateway = GatewayServerGroupTools.getGwServerGroupConfigForTaurus(groupName, nc);
                this.getGatewayServerConfigs().put(groupName, gp);
                this.getNodeTypeForGwsConfig().put(groupName, isTaurusGateway);
            }

            // Every node is recorded whatever its state; a later node of the same type overwrites
            // an earlier one, so the stored entry is the last in the collection's iteration order.
            for(NmsNode node: nc.values())
            {
               NodeSysConfig cfg = node.getNodeSysConfig();
               mcMap.put(cfg.getNodeType(), cfg.getMc());
            }
        }
    }

    public StoredConfig(NmsNode node, NmsNodeCollection nc)
    {
        // The node and its NodeSysConfig are dereferenced before any null check, so both must be
        // non-null even when nc is null.
        setMc(node.getNodeSysConfig().getMc());
        setNodeIpAddress(node.getNodeIp());
        setNodeSerialNumber(node.getNodeSysConfig().getNmc().getSerNo());

        this.setMcMap(new HashMap<String, MeshwideConfig>());
        setGatewayServerConfigs(new HashMap<String, GatewayServerParams>());
        setNodeTypeForGwsConfig(new HashMap<String, Boolean>());

        if (nc != null)
        {
            java.util.Collection<String> groupNames = GatewayServerGroupTools.getGroupNames(nc);
            for (String groupName : groupNames)
            {
                GatewayServerParams gp = GatewayServerGroupTools.getGwServerGroupParms(groupName, nc);
                boolean isTaurusGateway = GatewayServerGroupTools.getGwServerGroupConfigForTaurus(groupName, nc);
                this.getGatewayServerConfigs().put(groupName, gp);
                this.getNodeTypeForGwsConfig().put(groupName, isTaurusGateway);
            }

            // The new-style gateway settings are read only when the collection asks for them, and
            // never for a TaurusNmsNode.
            if (nc.useNewGatewayServerConfig() == true)
            {
                if (node instanceof TaurusNmsNode)
                {
                    // taurus does not support this
                }
                else
                {
                    NewGatewayServerConfig config = null;
                    NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
                    // A LeoAceNmsNode leaves config null, which sends it to the interface branch
                    // below even when it is a gateway server.
                    if (!(node instanceof LeoAceNmsNode))
                    {
                        config = nodeSysConfig.getNewGatewayServerConfig();
                    }

                    NewGatewayInterfaceConfig gwif = nodeSysConfig.getNewGatewayInterfaceConfig();

                    // Server config is stored only for a gateway server whose config reports a
                    // valid gateway server; a Leo node in that case also stores its CIS config,
                    // which requires its NodeSysConfig to be a LeoNodeSysConfig.
                    if ((true == node.isGwServer()) && (config != null) && (true == config.isValidGatewayServer()))
                    {
                    	this.setNewGwSvrConfig(nodeSysConfig.getNewGatewayServerConfig());
                    	
                    	if(node.isLeoNode()==true) {
                    		this.setCisConfig(((LeoNodeSysConfig)node.getNodeSysConfig()).getCisConfig());
                    	}
                    }                    
                    else
                    {
                        // Reached by non-server nodes and by servers with a missing or invalid
                        // server config; gwif must be non-null here, and its config is kept only
                        // if valid.
                        if (gwif.isValidGatewayIntf() == true)
                        {
                        	this.setNewGwIntfConfig(nodeSysConfig.getNewGatewayInterfaceConfig());
                        }
                    }
                    
                    // Redundancy config is kept only for a gateway server that is a LeoNmsNode,
                    // and only when its redundancy state equals 1.
                    if((true == node.isGwServer()) && (node instanceof LeoNmsNode)) {
                    	LeoNodeSysConfig leoCfg = (LeoNodeSysConfig)nodeSysConfig;
                    	int rstate = leoCfg.getRedundancyConfig().getRedundancyState();
                    	
                    	if(rstate == 1) {
                    		this.setRedundancyCfg(leoCfg.getRedundancyConfig());
                    	}
                    }
                    

                }
            }
            
            // DCU settings come from this node's meshwide config for a LeoAceNmsNode, or when
            // isLeo900MHzNode or isLeoGwServer900Mhz is true.
            if (node instanceof LeoAceNmsNode || node.isLeo900MHzNode() || node.isLeoGwServer900Mhz())
            {
                this.setDcuConfig(node.getNodeSysConfig().getMc().getDcu());
            }

            // This node's own entry goes in first, so it wins for its type; other types are filled
            // only from up nodes, the first in iteration order winning. E.g. this node of type A
            // with up nodes of types A, B, B yields A from this node and B from the first B node.
            mcMap.put(node.getNodeSysConfig().getNodeType(), node.getNodeSysConfig().getMc());
            for(NmsNode n: nc.values())
            {
                if(!n.isNodeUp()) {
                	continue;
                }      
                
                NodeSysConfig cfg = n.getNodeSysConfig();
                if(!mcMap.containsKey(cfg.getNodeType()))
                {
                	mcMap.put(cfg.getNodeType(), cfg.getMc());
                }
            }
        }
        
        // Runs whether or not nc is null, taking the TLV version from the node's getOc() config.
        setNodeTlvVersion(node.getNodeSysConfig().getOc().getTlvVersion());
    }

    public MeshwideConfig getMc()
    {
        return mc;
    }

    public void setMc(MeshwideConfig mc)
    {
        this.mc = mc;
    }

    public HashMap<String, GatewayServerParams> getGatewayServerConfigs()
    {
        return gatewayServerConfigs;
    }

    public void setGatewayServerConfigs(
            HashMap<String, GatewayServerParams> gatewayServerConfigs)
    {
        this.gatewayServerConfigs = gatewayServerConfigs;
    }

    public HashMap<String, Boolean> getNodeTypeForGwsConfig() {
        return nodeTypeForGwsConfig;
    }

    public void setNodeTypeForGwsConfig(
            HashMap<String, Boolean> nodeTypeForGws)
    {
        this.nodeTypeForGwsConfig = nodeTypeForGws;
    }


    public NewGatewayServerConfig getNewGwSvrConfig()
    {
        return newGwSvrConfig;
    }

    public void setNewGwSvrConfig(NewGatewayServerConfig newGwSvrConfig)
    {
        this.newGwSvrConfig = newGwSvrConfig;
    }
    
    public NewGatewayInterfaceConfig getNewGwIntfConfig()
    {
        return newGwIntfConfig;
    }

    public void setNewGwIntfConfig(NewGatewayInterfaceConfig newGwIntfConfig)
    {
        this.newGwIntfConfig = newGwIntfConfig;
    }

	public int getNodeTlvVersion() {
		return nodeTlvVersion;
	}

	public void setNodeTlvVersion(int nodeTlvVersion) {
		this.nodeTlvVersion = nodeTlvVersion;
	}

	public HashMap<String, MeshwideConfig> getMcMap() {
		return mcMap;
	}

	public void setMcMap(HashMap<String, MeshwideConfig> mcMap) {
		this.mcMap = mcMap;
	}

	public RedundancyConfig getRedundancyCfg() {
		return redundancyCfg;
	}

	public void setRedundancyCfg(RedundancyConfig redundancyCfg) {
		this.redundancyCfg = redundancyCfg;
	}

	public DcuCommunicationConfig getDcuConfig() {
		return dcuConfig;
	}

	public void setDcuConfig(DcuCommunicationConfig dcuConfig) {
		this.dcuConfig = dcuConfig;
	}

	public PmpNodeInfo getPmpNodeInfo() {
		return pmpNodeInfo;
	}

	public void setPmpNodeInfo(PmpNodeInfo pmpNodeInfo) {
		this.pmpNodeInfo = pmpNodeInfo;
	}

	public PmpNeighborConfig getPmpNeighborConfig() {
		return pmpNeighborConfig;
	}

	public void setPmpNeighborConfig(PmpNeighborConfig pmpNeighborConfig) {
		this.pmpNeighborConfig = pmpNeighborConfig;
	}

	public int getNodeIpAddress() {
		return nodeIpAddress;
	}

	public void setNodeIpAddress(int nodeIpAddress) {
		this.nodeIpAddress = nodeIpAddress;
	}

	public String getNodeSerialNumber() {
		return nodeSerialNumber;
	}

	public void setNodeSerialNumber(String nodeSerialNumber) {
		this.nodeSerialNumber = nodeSerialNumber;
	}

	public NodeCisConfig getCisConfig() {
		return cisConfig;
	}

	public void setCisConfig(NodeCisConfig cisConfig) {
		this.cisConfig = cisConfig;
	}

}
