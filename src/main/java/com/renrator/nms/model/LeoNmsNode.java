/*
 * Checks a proposed node configuration for one node type before it is applied, adding to the
 * checks its parent node class already does. validateNodeSysConfig is the entry point. It runs the
 * parent's checks, then misc, mobility-scan, hybrid-trunk, redundancy, VLAN, VLAN-trunk and
 * gateway checks in a fixed order, and returns the first failing NmsResult. Most checks compare
 * the proposed LeoNodeSysConfig against the node's current one from getNodeSysConfig(), so both
 * must be of that subtype. Each validator's result keeps status false until every check in it
 * passes, and carries a message naming the first problem found.
 */
package com.renrator.nms.model;

import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.RedundancyConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.VlanGroupTools;

import java.awt.Dimension;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The validators cast the config they receive to LeoNodeSysConfig, so validateNodeSysConfig given
 * another NodeSysConfig subtype throws ClassCastException rather than returning a result.
 */
public class LeoNmsNode extends NmsNode implements  Serializable,TlvConstants {
	public LeoNmsNode() {
		super();
	}
	public LeoNmsNode(int ip) {
		this(ip,false);
		setSize(new Dimension(32,32));
	}
	public LeoNmsNode(int ip, boolean draw) {
		this(ip,draw,null);
	}
	public LeoNmsNode(int ip,NodeSysConfig nsc) {
		this(ip,false,nsc);
	}
	/**
	 * The ip-based constructors end here, passing ip, draw flag and optional config to the parent
	 * and fixing the size at 32 by 32.
	 */
	public LeoNmsNode(int ip,boolean draw,NodeSysConfig nsc) {
		super(ip,draw,nsc);
		setSize(new Dimension(32,32));
	}
	@Override
	public void refreshNodeSysConfig() {
		// Delegates to the inherited overload that takes a flag, always passing false.
		refreshNodeSysConfig(false);
	}
	@Override
	public NmsResult getNmsResult() {
		// Returns the inherited field as stored; the validators below never write it, since each
		// declares a local result of the same name.
		return this.nmsResult;
	}
	@Override
	public void setNmsResult(NmsResult nmsResult) {
		this.nmsResult = nmsResult;
	}
	/**
	 * Rejects a hybrid trunk on any of the four ports that also has VLAN entries or a VLAN trunk
	 * in the proposed config. Any VLAN list entry counts, whatever its operation or state.
	 * Example: hybrid trunk 1 and vt trunk 1 on port index 2 gives the VLAN Trunk message; ports
	 * without hybrid trunk are not examined.
	 */
	protected NmsResult validateHybridTrunk(NodeSysConfig nsc){
		NmsResult nmsResult = new NmsResult();
		// Status starts false so that every early return below reports failure, with only its
		// message set.
		nmsResult.setReturnStatus(false);
		LeoNodeSysConfig leoNsc = (LeoNodeSysConfig)nsc;
		for(int i=0;i<4; i++) {
			if(leoNsc.getHybridTrunk()[i].getTrunk()==1) {
				if(leoNsc.getVlanConfig()[i].getVlanInfoList().size()>0) {
					nmsResult.setReturnMessage("VLAN configured! Hybrid Trunk cannot be enabled");
					return nmsResult;
				}
				if(leoNsc.getVt()[i].getTrunk()==1) {
					nmsResult.setReturnMessage("VLAN Trunk configured! Hybrid Trunk cannot be enabled");
					return nmsResult;
				}
			}
		}
		nmsResult.setReturnStatus(true);
		return nmsResult;
	}
	
	/**
	 * Checks redundancy only when bit 0 of its change status is set, for example status 1 or 3 but
	 * not 2; otherwise it passes. A valid gateway server config is required first, then the state
	 * must be 0 or 1, and only state 1 leads on to the id and address checks.
	 */
	protected NmsResult validateRedundancyConfig(NodeSysConfig nsc){
		NmsResult nmsResult = new NmsResult();
		nmsResult.setReturnStatus(false);
		NewGatewayServerConfig newGWSConf = nsc.getNewGatewayServerConfig();
		RedundancyConfig rdndConf = (((LeoNodeSysConfig)nsc).getRedundancyConfig());
		if((rdndConf.getChgStatus() & 1) != 0){
			if(!newGWSConf.isValidGatewayServer()){
				nmsResult.setReturnMessage("Gateway Server configuration not present on the Gateway Server\n" +
						"Cannot Configure Redundancy Setting in the Gateway Server.");
				return nmsResult;
			}

			if(rdndConf.getRedundancyState() != 1 && rdndConf.getRedundancyState() != 0){
				nmsResult.setReturnMessage("Cannot Configure Redundancy Setting in the Gateway Server. Invalid State");
				return nmsResult;
			}
			
			if(rdndConf.getRedundancyState() == 1){
				// The redundancy id must lie in 1 to 255, so 0 or 256 are refused.
				if((rdndConf.getVrrpId() <=0) || (rdndConf.getVrrpId() > 255)){
					nmsResult.setReturnMessage("Cannot Configure Redundancy Setting in the Gateway Server. Invalid Redundancy Id : " +
							rdndConf.getVrrpId());
					return nmsResult;
				}
				// An address of 0 counts as unset and skips validation; only non-zero addresses
				// must pass validateIpAddr.
				if(rdndConf.getPriIpAddress() != 0 && (!RenratorUtil.validateIpAddr(rdndConf.getPriIpAddress(),false))){
					nmsResult.setReturnMessage("Cannot Configure Redundancy Setting in the Gateway Server. Invalid Primary IP Address: " +
							RenratorIpAddress.getIpAddressString(rdndConf.getPriIpAddress()));
					return nmsResult;
				}
				if(rdndConf.getSecIpAddress() != 0 && (!RenratorUtil.validateIpAddr(rdndConf.getSecIpAddress(),false))){
					nmsResult.setReturnMessage("Cannot Configure Redundancy Setting in the Gateway Server. Invalid Secondary IP Address: " +
							RenratorIpAddress.getIpAddressString(rdndConf.getSecIpAddress()));
					return nmsResult;
				}
				
				// The subnet and conflict checks run only when a primary address is set; with
				// primary 0, a non-zero secondary is checked for validity alone.
				if(rdndConf.getPriIpAddress() != 0) {
				
					int gwiIpAdd = newGWSConf.getGwSrvPriIp();
					int gwiIpMask = newGWSConf.getGwSrvIpMask();
					
					if(((rdndConf.getSecIpAddress() & gwiIpMask ) != (rdndConf.getPriIpAddress() & gwiIpMask)) 
						|| (gwiIpAdd == rdndConf.getPriIpAddress())
						|| (gwiIpAdd == rdndConf.getSecIpAddress())
						|| (rdndConf.getPriIpAddress() == rdndConf.getSecIpAddress())
						|| (rdndConf.getPriIpAddress() == nsc.getMc().getNia().getIpAddr())
						|| (rdndConf.getSecIpAddress() == nsc.getMc().getNia().getIpAddr())){
						nmsResult.setReturnMessage("Cannot Configure Redundancy Setting in the Gateway Server. Invalid Primary/Secondary IP Address(Conflict with GWS)");
						return nmsResult;
					}
					// Neither redundancy address may equal the IP of any gateway interface listed
					// under the server config.
					for(NewGatewayInterfaceConfig gwiConf: newGWSConf.getGatewayInterfacesConfig()){
						if((rdndConf.getPriIpAddress()== gwiConf.getIntfIp())
								|| (rdndConf.getSecIpAddress() == gwiConf.getIntfIp())){
							nmsResult.setReturnMessage("Cannot Configure Redundancy Setting in the Gateway Server. Invalid Primary/Secondary IP Address(Conflict with GWI)");
							return nmsResult;
						}
					}
				}
			}
		}
		nmsResult.setReturnStatus(true);
		return nmsResult;
	}
	
	/**
	 * Only bit 1 of the change status triggers a check. With status 2 or 3 the mobility scan state
	 * must be 0 or 1, so state 5 fails. With status 0 or 1 nothing is checked.
	 */
	protected NmsResult validateLeoMiscConfig(NodeSysConfig nsc){

		NmsResult nmsResult = new NmsResult();
		nmsResult.setReturnStatus(false);
		LeoNodeSysConfig lnsc = (LeoNodeSysConfig)nsc;
		int chg = lnsc.getLeoMiscConfig().getChgStatus();
		if(chg != 0) {
			if((chg & 2)!= 0) {
				if(lnsc.getLeoMiscConfig().getMobilityScanState() != 1 &&
				   lnsc.getLeoMiscConfig().getMobilityScanState() != 0) {
					nmsResult.setReturnMessage("Invalid Mobility Scan State");
					return nmsResult;
				}
			}
		}
		nmsResult.setReturnStatus(true);
		return nmsResult;
	}
	
	@Override
	protected NmsResult validateVlanConfig(NodeSysConfig nsc) {
		NmsResult nmsResult = new NmsResult();
		nmsResult.setReturnStatus(false);
		// The parent's result replaces the fresh one, so a parent failure is returned with its own
		// message. Status is reset to false afterwards so the early returns below report failure.
		nmsResult = super.validateVlanConfig(nsc);
		if(!nmsResult.getReturnStatus()) return nmsResult;
		nmsResult.setReturnStatus(false);
	
		// A standby gateway server under the new gateway server scheme skips every VLAN check
		// below and passes.
		NmsNodeCollection nmsNodeCol = NmsNodeCollection.getInstance(meshId);
		LeoNodeSysConfig lnsc = (LeoNodeSysConfig)nsc;
		// lnsc is the proposed config and lnsc1 the node's current one. Per port, entries found in
		// both are handled as edits and the rest as new entries.
		LeoNodeSysConfig lnsc1 = (LeoNodeSysConfig)getNodeSysConfig();
		// Holds distinct VLAN ids across all four ports as Integer values, so an id used on two
		// ports counts once toward the node limit.
		ArrayList vlanIdlist = new ArrayList();
		if(nmsNodeCol.useNewGatewayServerConfig() && this.isStandbyGwServer()) {
			nmsResult.setReturnStatus(true);
			return nmsResult;
		}
		for(int i = 0; i < 4; i++){
			DualRadioVlanConfig vlanConfig = lnsc.getVlanConfig()[i];
			DualRadioVlanConfig vlanConfig1 = lnsc1.getVlanConfig()[i];
			ArrayList vlanInList = vlanConfig.getVlanInfoList();
			ArrayList vlanInListOld = vlanConfig1.getVlanInfoList();
			
			// Validate the number of VLANs per interface
			short numVlans = 0;
			// Entries with operation 0 are not counted; for example, 33 entries of which one has
			// operation 0 give 32 and pass.
			for(int j = 0; j < vlanInList.size(); ++j) {
				VlanInfo vlanInfo = (VlanInfo)vlanInList.get(j);
				if(vlanInfo.getOperation() != 0) ++numVlans;
			}
			if(numVlans > 32) {
				nmsResult.setReturnMessage("Node " + this + " contains more than " + 32 + " VLANs per port.");
				return nmsResult;
			}
			
			// Validate configuration for interface i
			for(int j = 0; j < vlanInList.size(); j++) {
				VlanInfo vi = (VlanInfo)vlanInList.get(j);
				short vlanId = vi.getVlanId();
				// contains and indexOf rely on VlanInfo.equals to pair a proposed entry with its
				// current counterpart.
				if(vlanInListOld.contains(vi)) {
					System.out.println("Exiting");
					VlanInfo vi1 =(VlanInfo)vlanInListOld.get(vlanInListOld.indexOf(vi));
					// Both silk-screen indexes come from the 1-based interface index i+1, one from
					// the proposed config and one from the current config.
					byte fsp = lnsc.interfaceMgrIfIdx2SilkScreenIdx((byte)(i+1));
					byte fsp1 = lnsc1.interfaceMgrIfIdx2SilkScreenIdx((byte)(i+1));
					// Operation 1 on an entry whose current state is 1, with the same id and
					// silk-screen index, is reported as an interface already added.
					if((vi.getOperation() == 1) && (vi1.getVlanState() == 1)) { 
						if(vi.getVlanId() == vi1.getVlanId())
							if(fsp == fsp1) {
								nmsResult.setReturnMessage("Interface already added for VLAN "+vi.getVlanId()+" to port " + fsp);
								return nmsResult;
							}
					}
					// Operation 0 on an entry whose current state is 1 is a removal, refused while
					// the port has a gateway group config.
					if((vi.getOperation() == 0) && (vi1.getVlanState() == 1)) {
						if(VlanGroupTools.getGroupConfig(i, nsc) != null){
							nmsResult.setReturnMessage("VLAN removed from port "+nsc.interfaceMgrIfIdx2SilkScreenIdx((byte)i)+ " on node "+ 
									this +" with an existing Gateway Group.");
							return nmsResult;
						}
						
					}
				
					// Edited entries count toward the node total only when their operation is
					// non-zero, so removals do not add to it.
					if(!vlanIdlist.contains((int) vlanId) && vi.getOperation() != 0) 
						vlanIdlist.add((int) vlanId);
				} else {
					
					System.out.println("Non Exiting");
					// New entries are counted whatever their operation.
					if(!vlanIdlist.contains((int) vlanId))
						vlanIdlist.add((int) vlanId);
					
					byte fsp = lnsc.getIm()[i].getSilkScreenIfIndex();
					// Only new entries with state 1 go through the port checks below, and the
					// first failing one ends validation.
					if(vi.getVlanState() == 1) {
						if(lnsc.getHybridTrunk()[i].getTrunk() == 1)
						{
							nmsResult.setReturnMessage("Hybrid Trunk enabled, cannot configure VLAN");
							return nmsResult;
						} else {
	                        // Get VLAN ID to verify validity.
	                        short vlnId = vi.getVlanId();
	                        // Valid ids are 2 to 4094, so 1 and 4095 are refused.
	                        if ( (vlnId < 2) || (vlnId > 4094) ) {
	                            String nodes = "VLAN Index " + vlnId + " is out of range.";
	                            nmsResult.setReturnMessage(nodes);
	                            return nmsResult;
	                        }
	                        // Check if port is physical
							if(nsc.getIm()[i].getIfIndex() < 0) {
                                String nodes = "VLAN configured on invalid port "+nsc.interfaceMgrIfIdx2SilkScreenIdx((byte)i)+ " on node "+ 
								this +".";				
								nmsResult.setReturnMessage(nodes);
								return nmsResult;																		
							}
							if(nsc.getIm()[i].getIfIndex() < 0) {
	                            String nodes = "VLAN configured on invalid port "+nsc.interfaceMgrIfIdx2SilkScreenIdx((byte)i)+ " on node "+
								this +".";				
	                            nmsResult.setReturnMessage(nodes);
	                            return nmsResult;
							}
                            // Check if VLAN is added to a port with Gateway Interface enabled.
                            if(VlanGroupTools.getGroupConfig(i, nsc) != null){
                            	String nodes = "VLAN added to port "+nsc.interfaceMgrIfIdx2SilkScreenIdx((byte)i)+ " on node "+ 
								this +" with an existing Gateway Group.";
								nmsResult.setReturnMessage(nodes);
								return nmsResult;
                            }
                            // Check if node already has Vlan Trunking enabled on that port.
							for(int k = 0; k < 4; k++) {
                                if ( (nsc.getVt()[k].getTrunk() == 1) && (i == k) ) {
                                    String nodes = "VLAN added to port " +fsp+ " of node " + this + " that is already performing VLAN trunking";
	                                nmsResult.setReturnMessage(nodes);
	                                return nmsResult;
                                }
                            }
                            //
                            // Check if port is enabled or not
                            //
                            if (isGwServer()) {
                                // The enabled state is checked only on gateway server nodes; other
                                // nodes can take VLANs on a port whose portEnable is 0.
                                if (nsc.getIm()[i].getPortEnable() == 0) {
                                    String nodes = "VLAN added to disabled port of node " + this + ".";
                                    nmsResult.setReturnMessage(nodes);
                                    return nmsResult;
                                }
                            }
						}
					}
				}
			}
		}
		
		//
		// Check the number of vlans on the node
		//
		if( vlanIdlist.size() > 128 ) {
			// The limit is 128 distinct ids per node. For example, 100 ids on port 1 plus 40 other
			// ids on port 2 give 140 and fail, while the same 100 ids reused on every port give
			// 100 and pass.
			String nodes = "Node " + this + " contains more than " + 128
				+ " VLANs.";
			nmsResult.setReturnMessage(nodes);
			return nmsResult;
		}
		// Reached only when every port passed; status is set true on the result object that came
		// from the parent.
		nmsResult.setReturnStatus(true);
		return nmsResult;
	}
	
	@Override
	protected NmsResult validateVlanTrunk(NodeSysConfig nsc){
		NmsResult nmsResult = new NmsResult();
		nmsResult.setReturnStatus(false);
		// Runs the parent's trunk checks first and returns their result on failure, then resets
		// status to false for the checks below.
		nmsResult = super.validateVlanTrunk(nsc);
		if(!nmsResult.getReturnStatus()) return nmsResult;
		nmsResult.setReturnStatus(false);
		LeoNodeSysConfig lnsc = (LeoNodeSysConfig)nsc;
		LeoNodeSysConfig lnsc1 = (LeoNodeSysConfig)getNodeSysConfig();
		for(int i = 0; i < 4; i++){
			VlanTrunk vt = nsc.getVt()[i];
			VlanTrunk vt1 = getNodeSysConfig().getVt()[i];
			// Only ports where the trunk is being switched on are checked; a trunk that stays on
			// is left alone.
			if(vt.getTrunk() == 1 && vt1.getTrunk() != 1){
				if(lnsc.getHybridTrunk()[i].getTrunk() == 1) {
			  		nmsResult.setReturnMessage("Hybrid VLAN enabled, cannot configure VLAN Trunk");
					return nmsResult;
				} else {
                    // Check if port is physical
					if(nsc.getIm()[i].getIfIndex() < 0) {
                        String nodes = "VLAN Trunk on node " + this + " configured on invalid port.";				
						nmsResult.setReturnMessage(nodes);
						return nmsResult;											
					}
                    // Check if node already has a VLAN configured on that port.
					for(int j = 0; j < 4; j++) {
						ArrayList vlanIn = lnsc.getVlanConfig()[j].getVlanInfoList();
                        byte ifType = nsc.getIm()[i].getIfIndex();
                        byte ifType1 = nsc.getIm()[j].getIfIndex();
						for(int k = 0; k < vlanIn.size(); k++) {
							VlanInfo vi = (VlanInfo)vlanIn.get(k);
							short vlnId = vi.getVlanId();
							byte vlnState = vi.getVlanState();
							if ( (vlnId != -1) && (vlnState == 1) && (ifType == ifType1)) {
				        		String nodes = "VLAN Trunk added to a node " + this + " which already has a VLAN";
				        		nmsResult.setReturnMessage(nodes);
				        		return nmsResult;
							}
						}
					}
					// A port with a gateway group config cannot take a new trunk.
					if(VlanGroupTools.getGroupConfig(i, nsc) != null){
						String nodes = "VLAN Trunk added to port "+nsc.interfaceMgrIfIdx2SilkScreenIdx((byte)i)+ " on node "+ 
						this +" with an existing Gateway Group.";
						nmsResult.setReturnMessage(nodes);
						return nmsResult;
					}

                    //
                    // Check if port is enabled or not
                    //
                    if (isGwServer()) {
                        if (nsc.getIm()[i].getPortEnable() == 0) {
                            String nodes = "VLAN trunk added to disabled port of node " + this + ".";
				            nmsResult.setReturnMessage(nodes);			
                            return nmsResult;
                        }
                    }
				
				}
			}
		}
		
		// Switching a trunk off is checked on ports 0 and 1 only, and is refused while that port
		// has a gateway group config.
		for(int i = 0; i < 2; i++){
			VlanTrunk vt = nsc.getVt()[i];
			VlanTrunk vt1 = getNodeSysConfig().getVt()[i];
			if(vt.getTrunk() == 0 && vt1.getTrunk() == 1){
				if(VlanGroupTools.getGroupConfig(i, nsc) != null){
					String nodes = "VLAN Trunk removed on port "+nsc.interfaceMgrIfIdx2SilkScreenIdx((byte)i)+ " of node "+ 
					this +" with an existing Gateway Group.";
					nmsResult.setReturnMessage(nodes);
					return nmsResult;
				}
			}
		}
		
		nmsResult.setReturnStatus(true);
		return nmsResult;
	}
	/**
	 * Validate NewGatewayServerConfig
	 * If mtuState == 2 (custom values) 
	 * 	 validate mtuByteSize range (500-8192)
	 * Validate groupName length (1-30)
	 * Validate keyFlag == 1 (Enabled) key is a hex string of length 32 or 64
	 * Validate gwSrvPriIp
	 * Validate gwSrvIpMask
	 * Validate gwSrvDefaultGwIp
	 * Validate gwSrvPortNum gatewayServer has to be 1 to 4 only.
	 * Validate Gateway Interface Config
	 * 
	 * @param nsc
	 * @return successflag
	 */
	protected NmsResult validateNewGatewayServerConfig(NodeSysConfig nsc) {
		LeoNodeSysConfig lnsc = (LeoNodeSysConfig)nsc;
		NmsResult nmsResult = new NmsResult();
		nmsResult.setReturnStatus(false);
		NewGatewayServerConfig newGWSrvConfig = lnsc.getNewGatewayServerConfig();
		NewGatewayInterfaceConfig newGWIntConfig = lnsc.getNewGatewayInterfaceConfig();
		// The server block runs only for a valid server config that has changes or is flagged as
		// an interface-only change; an unchanged server config is not checked again.
		if (newGWSrvConfig != null && newGWSrvConfig.isValidGatewayServer() && (newGWSrvConfig.getChgStatus() != 0 || newGWSrvConfig.isChangeIntfOnly())){
			//Configuration cannot be done on a bridgeNode
			if(isBridgeNode()) {
				nmsResult.setReturnMessage("Gateway Interface cannot be configured on Bridge Interface Node " + this);
				return nmsResult;
			}
			byte mtuState = newGWSrvConfig.getMtuState();
			// Accepts states 0, 1 and 2. Only state 2 has its byte size checked, so 9000 is
			// refused with state 2 but ignored with state 0 or 1.
			if (mtuState != 0 && mtuState != 1 && mtuState != 2) {
        		nmsResult.setReturnMessage("Invalid MTU State configured on Gateway Server Node " + this);
        		return nmsResult;
			}
			if (mtuState == 2) {
				int mtuByteSize = newGWSrvConfig.getMtuByteSize();
				if (mtuByteSize < 500 || mtuByteSize > 8192) {
	        		nmsResult.setReturnMessage("Invalid MTU Byte Size configured on Gateway Server Node " + this);
	        		return nmsResult;
				}
			}
			// A null group name would throw NullPointerException here; an empty name or one of 31
			// characters fails.
			String groupName = newGWSrvConfig.getGroupName();
			if ((groupName.length() < 1 ) || (groupName.length() > 30)) {
        		nmsResult.setReturnMessage("Node " + this + " has invalid gateway group name " + groupName);
        		return nmsResult;
			}
			if (newGWSrvConfig.getKeyFlag() == 1) {
				String key = newGWSrvConfig.getKeyStrMrm();
				// String.matches requires the whole key to be hex digits and the length to be 32
				// or 64. A 40-digit hex key, or a 32-character key containing a g, is refused.
				if (!key.matches("[0-9a-fA-F]+") || (key.length() != 32 && key.length() != 64)) {
	        		nmsResult.setReturnMessage("Node " + this + " has invalid encryption key " + key + " in gateway group " + groupName);
	        		return nmsResult;
				}			
			}
			int gwSrvPriIp = newGWSrvConfig.getGwSrvPriIp();
            // validateIpAddr is called with false for addresses and true for masks throughout this
            // method.
            if (!RenratorUtil.validateIpAddr(gwSrvPriIp, false)) {
        		nmsResult.setReturnMessage("Node " + this + " has invalid primary gateway server IP address " 
        				+ RenratorIpAddress.getIpAddressString(gwSrvPriIp) + " in gateway group " + groupName);
        		return nmsResult;
            }
           
			RedundancyConfig rc = lnsc.getRedundancyConfig();
			// The redundancy cross-check applies only when redundancy state is 1 and a secondary
			// address is set; with secondary 0 it is skipped even if a primary is set.
			if (rc.getRedundancyState() == 1) {
				int priIp = rc.getPriIpAddress();
				int secIp =  rc.getSecIpAddress();
				if (secIp != 0) {
					int gwiIpAdd = newGWSrvConfig.getGwSrvPriIp();
					newGWSrvConfig.getGwSrvIpMask();
					// The server's primary IP must not reuse either redundancy address or the
					// node's own address.
					if ((gwiIpAdd  == priIp)
							|| (gwiIpAdd == secIp)
							|| (gwiIpAdd == nsc.getMc().getNia().getIpAddr())) {
		        		nmsResult.setReturnMessage("Node " + this+ " has invalid primary gateway server IP address " 
		        				+ RenratorIpAddress.getIpAddressString(gwSrvPriIp) + " in gateway group " + groupName+"\n Not in sync with Redundancy Configuration");
		        		return nmsResult;
					}
					// Neither redundancy address may equal a gateway interface IP; the message
					// shows the secondary address whichever of the two matched.
					for(NewGatewayInterfaceConfig gwiConf: newGWSrvConfig.getGatewayInterfacesConfig()){
						if((priIp == gwiConf.getIntfIp())
								|| (secIp == gwiConf.getIntfIp())){
			        		nmsResult.setReturnMessage("Node " + this+ " has invalid member IP address " 
			        				+ RenratorIpAddress.getIpAddressString(secIp) + " in gateway group " + groupName);
			        		return nmsResult;
						}
					}
				}
			}
			int gwSrvIpMask = newGWSrvConfig.getGwSrvIpMask();
            if (!RenratorUtil.validateIpAddr(gwSrvIpMask, true)) {
        		nmsResult.setReturnMessage("Node " + this + " has invalid gateway server IP mask " 
        				+ RenratorIpAddress.getIpAddressString(gwSrvIpMask) + " in gateway group " + groupName);
        		return nmsResult;
            }
			int gwSrvDefaultGwIp = newGWSrvConfig.getGwSrvDefaultGwIp();
            if (!RenratorUtil.validateIpAddr(gwSrvDefaultGwIp, false)) {
        		nmsResult.setReturnMessage("Node " + this + " has invalid gateway server default gateway " 
        				+ RenratorIpAddress.getIpAddressString(gwSrvDefaultGwIp) + " in gateway group " + groupName);
        		return nmsResult;
            }
			byte gwSrvPortNum = newGWSrvConfig.getGwSrvPortNum();
			// Server and interface port numbers must be 1 to 4, so 0 or 5 are refused.
			if((gwSrvPortNum < 1) || (gwSrvPortNum > 4)) {
				nmsResult.setReturnMessage("Node " + this + " has invalid gateway server port in gateway group " + groupName);
        		return nmsResult;
			}
			for(NewGatewayInterfaceConfig gatewayIntfConfig : newGWSrvConfig.getGatewayInterfacesConfig()) {
				// Interface entries that are not valid are skipped rather than refused.
				if(!gatewayIntfConfig.isValidGatewayIntf()) continue;
				byte portNum = gatewayIntfConfig.getIntfPortNum();
				if((portNum < 1) || (portNum > 4)) {
					nmsResult.setReturnMessage("Node " + this + " has invalid port in gateway group " + groupName);
					return nmsResult;
				}
				int intfIp = gatewayIntfConfig.getIntfIp();
	            if (!RenratorUtil.validateIpAddr(intfIp, false)) {
	        		nmsResult.setReturnMessage("Node " + this + " has invalid member IP address " 
	        				+ RenratorIpAddress.getIpAddressString(intfIp) + " in gateway group " + groupName);
	        		return nmsResult;
	            }
				int intfIpMask = gatewayIntfConfig.getIntfIpMsk();
	            if (!RenratorUtil.validateIpAddr(intfIpMask, true)) {
	        		nmsResult.setReturnMessage("Node " + this + " has invalid member IP mask " 
	        				+ RenratorIpAddress.getIpAddressString(intfIpMask) + " in gateway group " + groupName);
	        		return nmsResult;
	            }
				int intfIpDefgw = gatewayIntfConfig.getIntfIpDefgw();
	            if (!RenratorUtil.validateIpAddr(intfIpDefgw, false)) {
	        		nmsResult.setReturnMessage("Node " + this + " has invalid member default gateway " 
	        				+ RenratorIpAddress.getIpAddressString(intfIpDefgw) + " in gateway group " + groupName);
	        		return nmsResult;
	            }
			}
		}
		
		// A standalone interface config is checked only when there is no valid server config and
		// the interface config has changes. A node with both is therefore checked through the
		// server block alone.
		if (newGWIntConfig != null && newGWIntConfig.isValidGatewayIntf()&& 
				(newGWSrvConfig == null || !newGWSrvConfig.isValidGatewayServer()) && 
				newGWIntConfig.getChgStatus()!= 0){
			//Configuration cannot be done on a bridgeNode
			if(isBridgeNode()) {
				nmsResult.setReturnMessage("Gateway Interface cannot be configured on Bridge Interface Node " + this);
				return nmsResult;
			}
				byte portNum = newGWIntConfig.getIntfPortNum();
				if((portNum < 1) || (portNum > 4)) {
					nmsResult.setReturnMessage("Node " + this + " has invalid port configured for Gateway Config");
					return nmsResult;
				}
			
			int intfIp = newGWIntConfig.getIntfIp();
            if (!RenratorUtil.validateIpAddr(intfIp, false)) {
        		nmsResult.setReturnMessage("Node " + this + " has invalid member IP address " 
        				+ RenratorIpAddress.getIpAddressString(intfIp) + " in gateway Config");
        		return nmsResult;
            }
			// The interface config also holds the server primary IP it points to, which must be a
			// valid address.
			int intfSrvPriIp = newGWIntConfig.getIntfSrvPriIp();
            if (!RenratorUtil.validateIpAddr(intfSrvPriIp, false)) {
        		nmsResult.setReturnMessage("Node " + this + " has invalid primary gateway server IP address " 
        				+ RenratorIpAddress.getIpAddressString(intfSrvPriIp) + " in gateway config");
        		return nmsResult;
            }
			
			int intfIpMask = newGWIntConfig.getIntfIpMsk();
            if (!RenratorUtil.validateIpAddr(intfIpMask, true)) {
        		nmsResult.setReturnMessage("Node " + this + " has invalid member IP mask " 
        				+ RenratorIpAddress.getIpAddressString(intfIpMask) + " in gateway config");
        		return nmsResult;
            }
			int intfIpDefgw = newGWIntConfig.getIntfIpDefgw();
            if (!RenratorUtil.validateIpAddr(intfIpDefgw, false)) {
        		nmsResult.setReturnMessage("Node " + this + " has invalid member default gateway " 
        				+ RenratorIpAddress.getIpAddressString(intfIpDefgw) + " in gateway config");
        		return nmsResult;
            }
			
		}
		nmsResult.setReturnStatus(true);
		return nmsResult;
	}
	
	@Override
	protected NmsResult validateNodeMiscConfig(NodeSysConfig nsc) {
		NmsResult nmsResult = new NmsResult();
		nmsResult.setReturnStatus(false);
		// The parent's misc checks run first. The extra checks apply only to node type 1, which
		// the messages here treat as a mobile node.
		nmsResult = super.validateNodeMiscConfig(nsc);
		if(!nmsResult.getReturnStatus()) return nmsResult;
		if(nsc.getNmc().getNodeType() == 1) {
			LeoNodeSysConfig lnsc = (LeoNodeSysConfig)(nsc);
			// A node holding a valid gateway interface config cannot be of this type.
			if(lnsc.getNewGatewayInterfaceConfig().isValidGatewayIntf()) {
				nmsResult.setReturnMessage("Node " + this + " is a gateway interface node and cannot be a mobile node.");
				return nmsResult;
			}			

			if (nsc instanceof LeoNodeSysConfig) {

	                // Exit-node entries are read only when the second radio config is not bonded,
	                // that is when its bonded value is not 1.
	                if (nsc.getMc().getNodeRadioConfig2().getBonded() != 1) {	

		                List exitNodeList = nsc.getMc().getNodeRadioConfig2().getExitNodeListChannelAlloc();
		                for (Iterator iterator = exitNodeList.iterator(); iterator.hasNext();) {
							String exitNodeIp = (String) iterator.next();
							// Entries are parsed with Integer.parseInt and compared with the node
							// IP as an int. A non-numeric entry throws NumberFormatException
							// instead of yielding a result.
							if (Integer.parseInt(exitNodeIp) == this.getNodeIp()) {
								nmsResult.setReturnMessage("Node " + this + " is a mesh exit point and cannot be a mobile node.");
								return nmsResult;
							}
						}
	                }
					// With mobility scan state 1, any radio with manual override flag 1 fails the
					// node; with the scan off, overrides are allowed.
					for(int i = 0; i < getNumRadios(); ++i) {
						//
						// With mobility scan enabled, a node with channel overrides cannot be a mobile node
						//
						if(lnsc.getLeoMiscConfig().getMobilityScanState() == 1) {
							if(nsc.getNodeSpecificRadioConfig2()[i].getManualOverrideRadioFlag() == 1) {
								nmsResult.setReturnMessage("Node " + this + " has channel overrides and cannot be a mobile node.");
								return nmsResult;		
							}
						}
					}
			} 
		}	
		nmsResult.setReturnStatus(true);
		return nmsResult;
	}
	
	/**
	 * Check All validation to be done in leo
	 * Call the check in NmsNode first
	 * 
	 */
	@Override
	public NmsResult validateNodeSysConfig(NodeSysConfig nsc) {
		NmsResult nmsResult = new NmsResult();
		nmsResult.setReturnStatus(false);
		// Parent checks come first, then each validator below in turn. The first failure is
		// returned with its message, so later checks never see a config that failed an earlier
		// one.
		nmsResult = super.validateNodeSysConfig(nsc);
		if(!nmsResult.getReturnStatus())
			return nmsResult;
		nmsResult = validateNodeMiscConfig(nsc);
		if(!nmsResult.getReturnStatus())
			return nmsResult;
		nmsResult = validateLeoMiscConfig(nsc);
		if(!nmsResult.getReturnStatus())
			return nmsResult;
		// Hybrid trunk conflicts are reported before the VLAN and trunk checks, which carry their
		// own messages for the same conflicts when a VLAN or trunk is added.
		nmsResult = validateHybridTrunk(nsc);
		if(!nmsResult.getReturnStatus())
			return nmsResult;
		nmsResult = validateRedundancyConfig(nsc);
		if(!nmsResult.getReturnStatus())
			return nmsResult;
		

		nmsResult = validateVlanConfig(nsc);
		if(!nmsResult.getReturnStatus()) return nmsResult;
		
		nmsResult = validateVlanTrunk(nsc);
		if(!nmsResult.getReturnStatus()) return nmsResult;
		
		nmsResult = validateNewGatewayServerConfig(nsc);
		if(!nmsResult.getReturnStatus()) return nmsResult;
		
		
		// Every validator returned status true; status is set again on the last result object.
		nmsResult.setReturnStatus(true);
		return nmsResult;
	}

    @Override
    public boolean isNModeRadioLicenseEnabled() {
        boolean retVal = false;
        // True only when the stored config is a LeoNodeSysConfig whose N-mode license flag is 1; a
        // null config or another type gives false.
        if (nodeSysConfig != null && nodeSysConfig instanceof LeoNodeSysConfig) {
            LeoNodeSysConfig lnsc = (LeoNodeSysConfig) nodeSysConfig;
            if(lnsc.getRadioLicenseConfig().getNModeLicenseFlag()==1)
                retVal = true;
        }
        return retVal;
    }

    @Override
    public boolean isDualRadioLicenseEnabled() {
        boolean dualRadioLicEnabled = false;
        if (nodeSysConfig != null && nodeSysConfig instanceof LeoNodeSysConfig) {
            LeoNodeSysConfig lnsc = (LeoNodeSysConfig) nodeSysConfig;
            // Follows the same pattern with the dual radio license flag: value 1 enables it, and
            // any other value or config type gives false.
            if(lnsc.getRadioLicenseConfig().getLicenseFlag()==1)
                dualRadioLicEnabled = true;
        }
        return dualRadioLicEnabled;
    }
    
    
	
}
