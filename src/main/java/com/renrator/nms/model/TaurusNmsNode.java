package com.renrator.nms.model;

import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VlanConfig;
import com.renrator.nms.tlv.VlanTrunk;
import com.renrator.nms.util.VlanGroupTools;

import java.awt.Dimension;
import java.io.Serializable;

/**
 * Node in the NMS model that adds VLAN and VLAN trunk validation to the
 * generic node configuration checks.
 */
public class TaurusNmsNode extends NmsNode implements Serializable,
		TlvConstants {

	public TaurusNmsNode() {
		super();
	}

	public TaurusNmsNode(int meshId) {
		this(meshId, false);
	}

	public TaurusNmsNode(int meshId, boolean isMaster) {
		this(meshId, isMaster, null);
	}

	/**
	 * Constructor to initialize from mesh id and system configuration
	 * 
	 * @param meshId
	 * @param sysConfig
	 */
	public TaurusNmsNode(int meshId, NodeSysConfig sysConfig) {
		this(meshId, false, sysConfig);
	}

	public TaurusNmsNode(int meshId, boolean isMaster, NodeSysConfig sysConfig) {
		super(meshId, isMaster, sysConfig);
		this.setSize(new Dimension(20, 20));
	}

	/**
	 * Runs the base VLAN checks first and returns their result if they fail. Four VLAN slots are
	 * then compared with the node's current configuration by index. Only slots whose add flag
	 * changes to 1 are checked as additions, and only slots whose flag changes from 1 to 0 are
	 * checked as removals.
	 */
	@Override
	protected NmsResult validateVlanConfig(NodeSysConfig newConfig) {
		NmsResult result = new NmsResult();

		result = super.validateVlanConfig(newConfig);
		if (!result.getReturnStatus()) {
			return result;
		}

		// The result starts as failed so that every early return reports failure with its message.
		// Only reaching the end sets it to true.
		result.setReturnStatus(false); // assume to fail
		NmsNodeCollection.getInstance(meshId);
		VlanConfig newVc;
		VlanConfig oldVc;

		// Check each VLAN to be added.
		for (int i = 0; i < 4; i++) {
			newVc = newConfig.getVc()[i];
			oldVc = getNodeSysConfig().getVc()[i];

			if (newVc.getAddFlag() == 1 && oldVc.getAddFlag() != 1) {

				// Check VLAN number within range.
				short newVlanNo = newVc.getVlanNo();
				// The accepted range is 2 to 4095 inclusive, so 1 and 4096 are both rejected.
				if (newVlanNo < 2 || newVlanNo > 4095) {
					result.setReturnMessage("VLAN Index " + newVlanNo
							+ " is out of range.");
					return result;
				}

				// Validate each existing VC. Check newVlanNo against existing
				// VLAN numbers to ensure that low four bits are unique.
				for (int j = 0; j < 4; j++) {
					short existingVlanNo = getNodeSysConfig().getVc()[j]
							.getVlanNo();
					byte addFlag = getNodeSysConfig().getVc()[j].getAddFlag();

					// A VLAN number of -1 marks an empty slot. The new number is compared with
					// VLANs already added in the node's current configuration.
					if (existingVlanNo != -1 && addFlag == 1) {
						// A conflict needs equal low four bits and different numbers. For example,
						// 18 (0x12) and 34 (0x22) conflict, while re-adding 18 does not.
						if ((existingVlanNo != newVlanNo)
								&& ((existingVlanNo & 0xf) == (newVlanNo & 0xf))) {
							/*
							 * We have a conflict if the four low-order bits are
							 * the same AND the vlan indexes are not the same.
							 */
							result
									.setReturnMessage("Last four bits of VLAN index "
											+ newVlanNo
											+ " must be unique for each HotPort node.\n"
											+ "VLAN "
											+ existingVlanNo
											+ " on node "
											+ this
											+ " currently conflicts with this VLAN.");
							return result;
						}
					}
				}

				// Check that the port on which we are trying to add a VLAN in
				// the new
				// configuration exists (i.e., does not have ifIndex = -1).
				if (newConfig.getIm()[i].getIfIndex() < 0) {
					result.setReturnMessage("VLAN configured on invalid port "
							+ newConfig.interfaceMgrIfIdx2SilkScreenIdx(
									(byte) i) + " on node " + this + ".");
					return result;
				}

				// Check that the port being added as a VLAN is not already part
				// of a
				// Gateway Group.
				if (VlanGroupTools.getGroupConfig(i, newConfig) != null) {
					result
							.setReturnMessage("VLAN added to port "
									+ newConfig
											.interfaceMgrIfIdx2SilkScreenIdx((byte) i)
									+ " on node " + this
									+ " with an existing Gateway Group.");
					return result;
				}

				// Check that the node is not already performing VLAN
				// trunking.
				for (int j = 0; j < 2; j++) {
					VlanTrunk vt = newConfig.getVt()[j];
					if (vt.getTrunk() == 1) {
						result
								.setReturnMessage("VLAN added to node "
										+ this
										+ " that is already performing VLAN trunking.");
						return result;
					}
				}

				// if node is GW, make sure adding to enabled port
				if (isGwServer() && newConfig.getIm()[i].getPortEnable() == 0) {
					result.setReturnMessage("VLAN added to disabled port of node " + this + ".");
					return result;
				}

			}
		}

		// Now run through removed VLANS and make sure they are not part of
		// a Gateway Group
		for (int i2 = 0; i2 < 4; i2++) {
			newVc = newConfig.getVc()[i2];
			oldVc = getNodeSysConfig().getVc()[i2];

			if (newVc.getAddFlag() == 0 && oldVc.getAddFlag() == 1) {
				// Check that the port being removed is not currently in a
				// Gateway Group. If
				// it is, then unlink it first from the Group.
				if (VlanGroupTools.getGroupConfig(i2, newConfig) != null) {
					result.setReturnMessage("VLAN removed from port "
							+ newConfig
									.interfaceMgrIfIdx2SilkScreenIdx((byte) i2)
							+ " on node " + this
							+ " with an existing Gateway Group.");
					return result;
				}
			}
		}

		result.setReturnStatus(true);
		return result;
	}

	/**
	 * Runs the base trunk checks first. The two trunk slots are then compared with the current
	 * configuration, and only slots changing to trunk = 1 are checked as additions.
	 */
	@Override
	protected NmsResult validateVlanTrunk(NodeSysConfig newConfig) {
		NmsResult result = new NmsResult();

		result = super.validateVlanTrunk(newConfig);
		if (!result.getReturnStatus()) {
			return result;
		}
		result.setReturnStatus(false); // assume to fail
		VlanTrunk newVt;
		VlanTrunk oldVt;

		// Run through the VLAN Trunks being added
		for (int i = 0; i < 2; i++) {
			newVt = newConfig.getVt()[i];
			oldVt = getNodeSysConfig().getVt()[i];

			if (newVt.getTrunk() == 1 && oldVt.getTrunk() != 1) {
				// Check that the port on which we are trying to add a VLAN
				// Trunk in the new
				// configuration exists (i.e., does not have ifIndex = -1).
				int portIndex = i + 2;
				if (newConfig.getIm()[portIndex].getIfIndex() < 0) {
					result.setReturnMessage("VLAN Trunk on node " + this
							+ " configured on invalid port.");
					return result;
				}

				// On a non-gateway node, any gateway server entry that isValidGatewayServer
				// accepts in the current configuration rejects the trunk.
				if (!isGwServer()) {
					// This is an HP. Make sure no ports are Gateways
					for (byte j = 0; j < newConfig.getGatewayServerConfig().size(); j++) {
						GatewayServerConfig gsc = nodeSysConfig
								.getGatewayServerConfig().get(j);

						if (nodeSysConfig.isValidGatewayServer(j)) {
							result.setReturnMessage("VLAN Trunk added to node "
									+ this + " which is a gateway interface.");
							return result;
						}
					}
				}

				// Make sure no VLAN indexes remain.
				for (int j = 0; j < 4; j++) {
					short vlanIndex = newConfig.getVc()[j].getVlanNo();
					byte addFlag = newConfig.getVc()[j].getAddFlag();

					if (vlanIndex != -1 && addFlag == 1) {
						result.setReturnMessage("VLAN Trunk added to a node "
								+ this + " which already has a VLAN");
						return result;
					}
				}

				// Check that the interface being converted to a VLAN Trunk is
				// not already part
				// of a Gateway Group.
				if (VlanGroupTools.getGroupConfig(portIndex, newConfig) != null) {
					result.setReturnMessage("VLAN Trunk added to port "
							+ newConfig
									.interfaceMgrIfIdx2SilkScreenIdx((byte) portIndex)
							+ " on node " + this
							+ " with an existing Gateway Group.");
					return result;
				}

				// If this is an indoor node, make sure ports 1 and 2 are
				// disabled.
				if (isIndoor()) {
					// Make sure Ports 1 and 2 are not enabled.
					for (int j = 0; j < 2; j++) {
						if (newConfig.getIm()[j].getPortEnable() == 1) {
							result.setReturnMessage("Ports 1 and 2 must be disabled on node " + this + " since a VLAN Trunk is present.");
							return result;
						}
					}
				}

				// if node is GW, make sure adding to enabled port
				if (isGwServer() && newConfig.getIm()[portIndex].getPortEnable() == 0) {
					result.setReturnMessage("VLAN trunk added to disabled port of node " + this + ".");
					return result;
				}
			}
		}

		// Run through the VLAN Trunks being removed.
		for (int i = 0; i < 2; i++) {
			newVt = newConfig.getVt()[i];
			oldVt = getNodeSysConfig().getVt()[i];

			if (newVt.getTrunk() == 0 && oldVt.getTrunk() == 1) {
				// Check if the Port to be unlinked belongs to a Gateway Group.
				if (VlanGroupTools.getGroupConfig(i + 2, newConfig) != null) {
					result.setReturnMessage("VLAN Trunk removed on port "
							+ newConfig
									.interfaceMgrIfIdx2SilkScreenIdx((byte) (i + 2))
							+ " of node " + this
							+ " with an existing Gateway Group.");
					return result;
				}
			}
		}

		result.setReturnStatus(true);
		return result;
	}

	/**
	 * Checks run in the order base, VLAN, then trunk. The first failing result is returned
	 * unchanged, and later checks are skipped.
	 */
	@Override
	public NmsResult validateNodeSysConfig(NodeSysConfig saveConfig) {
		NmsResult result = null;
		NmsResult vlanResult = null;
		NmsResult trunkResult = null;

		result = super.validateNodeSysConfig(saveConfig);
		if (!result.getReturnStatus()) {
			return result;
		}

		// Run VLAN config
		vlanResult = validateVlanConfig(saveConfig);
		if (!vlanResult.getReturnStatus()) {
			return vlanResult;
		}

		// Run VLAN Trunk config
		trunkResult = validateVlanTrunk(saveConfig);
		if (!trunkResult.getReturnStatus()) {
			return trunkResult;
		}

		// We've passed all the tests.
		trunkResult.setReturnStatus(true);
		return trunkResult;
	}

}
