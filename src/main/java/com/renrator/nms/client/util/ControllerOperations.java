/*
 * Sends one controller configuration change to the server over RMI, choosing the remote call by
 * the runtime type of the config argument. Each branch stores the reply of the last remote call it
 * made in ctrlCommitResult, which is then wrapped in a ConfigResult. The other fields of that
 * ConfigResult keep their defaults. Several branches follow the write by reading the controller
 * nodes or group back from the server, so local copies pick up the change. Errors are logged in
 * the inner handlers, where present, and rethrown to the caller.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.view.panels.ControllerMeshConfigPanel;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerGroupMgr;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.Collection;

public class ControllerOperations
{

	/**
	 * The commit result stays null when config matches no branch, or when a branch's preconditions
	 * skip every remote call. currentMeshId is used just for the controller id change, and
	 * downCtrlNodes is passed through to the multi-controller calls.
	 */
	public static ConfigResult executeConfig(
			int currentMeshId, Object config, ArrayList<String> downCtrlNodes)
			throws Exception
	{
		Object ctrlCommitResult = null;
		ConfigResult result = new ConfigResult();

		try
		{
			if (config instanceof ControllerNode)
			{
				try
				{
					ControllerNode controllerNode = (ControllerNode) config;
					int ctrlId = controllerNode.getCtrlId();

					// The reply is cast to ControllerResult below; a reply of another type raises
					// ClassCastException, which the handler logs and rethrows.
					ctrlCommitResult = NmsRmiUtil.getRmiRemoteObject()
							.setControllerNode(RenratorUtil.getClientId(),
									ctrlId, controllerNode);

					// Update the IP address of the Controller in ControllerMgr
					// in case a Controller node is assigned a new IP address.
					if (((ControllerResult) ctrlCommitResult).getReturnStatus())
					{
						// The delay from the first reply is kept as a string because the
						// setControllerMgr call below replaces ctrlCommitResult. It is copied into
						// that new result afterwards so the caller still sees it.
						String delay = ((ControllerResult) ctrlCommitResult)
								.getValue().toString();

						ControllerMgr controllerMgr = NmsRmiUtil
								.getRmiRemoteObject().getControllerInfoMgr(
										RenratorUtil.getClientId());

						// Entries are matched by unique id rather than ctrl id; if none matches,
						// the manager is sent back unchanged.
						for (ControllerInfo ctrlInfo : controllerMgr.values())
						{
							if (ctrlInfo.getCUniqueId() == controllerNode
									.getCUniqueId())
							{
								int ipAddress = controllerNode
										.getControllerSysConfig()
										.getControllerSpecificConfig()
										.getCtrlIpAddr();
								ctrlInfo.setIpAddress(ipAddress);
								break;
							}
						}

						ctrlCommitResult = NmsRmiUtil.getRmiRemoteObject()
								.setControllerMgr(RenratorUtil.getClientId(),
										controllerMgr);
						((ControllerResult) ctrlCommitResult).setValue(delay);
					}

					// Now refresh the controller node from NMS to reflect
					// the changes in GUI.
					NmsRmiUtil.getRmiRemoteObject().getControllerNode(
							RenratorUtil.getClientId(),
							controllerNode.getCtrlId(),
							controllerNode.getCUniqueId(), false);
				}
				catch (Exception e)
				{
					Debug.error(e);
					throw e;
				}
			}
			else if (config instanceof ControllerMeshConfigPanel)
			{
				try
				{
					// The controller id, mesh config, node and mesh id all come from the panel's
					// current state, so the panel must already show the target controller.
					ControllerMeshConfigPanel panel = (ControllerMeshConfigPanel) config;

					// Set the Controller Mesh Config for Specific Controller
					int ctrlId = panel.getCurrentCtrlId();

					MeshwideConfig mc = panel.getMc();

					ControllerNode ctrlNode = panel.getPanelNode();

					int meshId = panel.getCurrentMeshId();

					ctrlCommitResult = NmsRmiUtil.getRmiRemoteObject()
							.setControllerMeshConfig(
									RenratorUtil.getClientId(), ctrlId, meshId,
									ctrlNode, mc);
				}
				catch (Exception e)
				{
					Debug.error(e);
					throw e;
				}
			}
			else if (config instanceof ControllerMgr)
			{
				try
				{
					// The whole manager is sent in one call, and no refresh follows.
					ControllerMgr controllerMgr = (ControllerMgr) config;
					ctrlCommitResult = NmsRmiUtil.getRmiRemoteObject()
							.setControllerMgr(RenratorUtil.getClientId(),
									controllerMgr);
				}
				catch (Exception e)
				{
					Debug.error(e);
					throw e;
				}
			}
			else if (config instanceof ControllerExecuteConfigUtil)
			{
				// Prefix for the debug trace lines in this branch.
				String fn = "[GUI] ConfigDialog :: executeConfig()";
				ControllerExecuteConfigUtil ctrlExecuteConfig = (ControllerExecuteConfigUtil) config;

				// Message type 5 sends a node together with a mesh config, so the later blocks
				// never see type 5.
				if (ctrlExecuteConfig.getMessageType() == 5)
				{
					ControllerNode controllerNode = ctrlExecuteConfig
							.getControllerNode();

					// getValue must hold a MeshwideConfig and getSecondValue must print as a
					// decimal integer. Otherwise a ClassCastException or NumberFormatException
					// reaches the caller unlogged, since this branch has no inner handler.
					MeshwideConfig mc = (MeshwideConfig) ctrlExecuteConfig
							.getValue();
					int meshId = Integer.parseInt(ctrlExecuteConfig
							.getSecondValue().toString());

					// With no node, nothing is sent and the commit result stays null.
					if (controllerNode != null)
					{
						ctrlCommitResult = NmsRmiUtil.getRmiRemoteObject()
								.setControllerNmsNode(
										RenratorUtil.getClientId(),
										controllerNode.getCtrlId(), meshId,
										controllerNode, mc);
					}
				}
				else
				{
					final int newCtrlId = ctrlExecuteConfig.getNewCtrlId();
					final int cUniqueId = ctrlExecuteConfig.getCUniqueId();

					// -1 marks an id that is not set; the id change needs both ids.
					if (newCtrlId != -1 && cUniqueId != -1)
					{
						Debug.print(fn + " Before Ctrl Id Change");

						ctrlCommitResult = NmsRmiUtil.getRmiRemoteObject()
								.setControllerId(RenratorUtil.getClientId(),
										cUniqueId, currentMeshId, newCtrlId);
						Debug.print(fn + " After Ctrl Id Change");
					}

					ControllerNode controllerNode = ctrlExecuteConfig
							.getControllerNode();

					// When both run, this reply replaces the one from the id change.
					if (controllerNode != null)
					{
						ctrlCommitResult = NmsRmiUtil.getRmiRemoteObject()
								.setControllerNode(RenratorUtil.getClientId(),
										controllerNode.getCtrlId(),
										controllerNode);
					}

					// The three blocks below are chosen by whether messageType is -1 and whether a
					// group name is given. All of them need a member collection, and messageType
					// -1 with a group name runs none of them. Example: messageType 3 with name
					// "g1" takes the group block, messageType 3 with no name takes the tunnel-add
					// block, and -1 with no name takes the tunnel-apply block.
					int messageType = ctrlExecuteConfig.getMessageType();
					Collection<ControllerNode> ctrlNodesPresent = ctrlExecuteConfig
							.getControllerGrpMembers();

					String ctrlGrpName = ctrlExecuteConfig.getCtrlGroupName();

					if (messageType != -1 && ctrlGrpName != null
							&& ctrlNodesPresent != null)
					{
						Debug
								.print(fn
										+ " Before NEW/EDIT_CTRL_GROUP_INFO Change."
										+ " MessageType = " + messageType
										+ "\n"
										+ "Collection<ControllerNode> = "
										+ ctrlNodesPresent.toString());

						ctrlCommitResult = NmsRmiUtil.getRmiRemoteObject()
								.setForMultipleControllers(
										RenratorUtil.getClientId(),
										messageType, ctrlGrpName,
										ctrlNodesPresent, downCtrlNodes);
						Debug.print(fn
								+ " After NEW/EDIT_CTRL_GROUP_INFO Change");

						// Refresh the group from the server and remove it
						// on the client if it no longer exists or is empty.
						ControllerGroupMgr.getRemoteInstance()
								.refreshControllerGroupFromServer(
										RenratorUtil.getClientId(), ctrlGrpName);
						// Looked up after the refresh, so the check sees the server's current
						// membership.
						ControllerGroup ctrlGroup = ControllerGroupMgr
								.getRemoteInstance().get(ctrlGrpName);
						// A missing or empty group is dropped from the client-side manager.
						if (ctrlGroup == null
								|| (ctrlGroup != null && ctrlGroup.size() == 0))
						{
							ControllerGroupMgr.getRemoteInstance().remove(
									ctrlGrpName);
						}

						// Now refresh all the Controller Nodes that are on the
						// edits list on the server from the server.
						for (ControllerNode ctrlNode : ctrlNodesPresent)
						{
							// Each member is re-read with the flag set to true, unlike the
							// single-node branch above, which passes false.
							NmsRmiUtil.getRmiRemoteObject()
									.getControllerNode(
											RenratorUtil.getClientId(),
											ctrlNode.getCtrlId(),
											ctrlNode.getCUniqueId(), true);
						}
					}

					if (ctrlNodesPresent != null && messageType != -1
							&& ctrlGrpName == null)
					{
						Debug.print(fn + " Before ADD CTRL-CTRL TUNNEL Change."
								+ "\n" + "Collection<ControllerNode> = "
								+ ctrlNodesPresent.toString());

						// Same call as the group block but with a null group name, and no group
						// refresh afterwards.
						ctrlCommitResult = NmsRmiUtil.getRmiRemoteObject()
								.setForMultipleControllers(
										RenratorUtil.getClientId(),
										messageType, null, ctrlNodesPresent,
										downCtrlNodes);
						Debug.print(fn + " After ADD CTRL-CTRL TUNNEL Change");

						// Now refresh all the Controller Nodes that are on the
						// edits list on the server from the server.
						for (ControllerNode ctrlNode : ctrlNodesPresent)
						{
							NmsRmiUtil.getRmiRemoteObject()
									.getControllerNode(
											RenratorUtil.getClientId(),
											ctrlNode.getCtrlId(),
											ctrlNode.getCUniqueId(), true);
						}
					}

					if ((ctrlNodesPresent != null) && messageType == -1
							&& ctrlGrpName == null)
					{
						Debug.print(fn + " Before APPLY CTRL-CTRL TUNNEL Change"
								+ ".\n"
								+ "Collection<ControllerNode> = "
								+ ctrlNodesPresent.toString());

						// This overload takes no message type or group name, and unlike the two
						// blocks above it does not re-read the nodes afterwards.
						ctrlCommitResult = NmsRmiUtil.getRmiRemoteObject()
								.setForMultipleControllers(
										RenratorUtil.getClientId(),
										ctrlNodesPresent, downCtrlNodes);
						Debug.print(fn
								+ " After APPLY CTRL-CTRL TUNNEL Change");
					}
				}
			}
			else
			{
				// The parameter is not recognized as per the conditions above
				System.out
						.println("executeConfig: invalid config CONTROLLER_OPERATION received");
			}
		}
		catch (Exception e)
		{
			// Rethrown unchanged. The finally block still stores the commit result, but no result
			// object reaches the caller when an exception propagates.
			throw e;
		}
		finally
		{
			result.setCommitResult(ctrlCommitResult);
		}
		return result;
	}
}
