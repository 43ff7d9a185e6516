/*
 * Sends a configuration object from the client to the NMS server over RMI, choosing the remote
 * call by the runtime type of that object, and reports what happened in a ConfigResult.
 * executeConfig is the single entry point: it inspects the object, makes one or more calls on the
 * remote object from NmsRmiUtil, and for most node-changing types then asks NmsNodeCollection for
 * the current mesh to reload node data from the server so the client view matches. Meshwide
 * settings can arrive as a map, as a bare MeshwideConfig or inside an NmsNode. Only the map and
 * bare MeshwideConfig paths fill the credential and reboot-list fields of the result. Every remote
 * call is tagged with the client id from RenratorUtil.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.alarm.FaultEventActionCollection;
import com.renrator.nms.alarm.FaultEventCollection;
import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.alarm.data.FtAlarmInfo;
import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.gemini.panels.GroupWirelessPanel;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.panels.AutoDiscoverApPanel;
import com.renrator.nms.client.view.panels.MeshwideAccessPoints;
import com.renrator.nms.client.view.panels.PmpNodeTypeConfigPanel;
import com.renrator.nms.client.view.panels.SelfSignCertiPanel;
import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeRecoveryInfo;
import com.renrator.nms.tlv.NodeStatisticsResetInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class NmsNodeOperations {

	/**
	 * Executes config of nmsNode
	 *
	 * @param currentMeshId
	 *            : selected currentMeshId
	 * @param config
	 *            : config need to be updated on server
	 * @param modelUpdate
	 *            : model update used when access points are deleted
	 * @param meshwideConfigToSelectedNode
	 *            : true if meshwide config to be sent to select node
	 * @param downNodes
	 *            : list of nodes which are down
	 * @return ConfigResult object which must contains,<br/>
	 *
	 *         <ul>
	 *         <strong>commitResult</strong>: Commit object of the RMI call
	 *         corresponding to the config<br/>
	 *         <strong> clearTextPwd</strong>: New pwd for meshwide config<br/>
	 *         <strong> unameChanged</strong>: true if username changed for
	 *         meshwide config<br/>
	 *         <strong> pwdChanged</strong>: true if password changed for
	 *         meshwide config<br/>
	 *         <strong> meshReboot</strong>: true if nms reboot required for
	 *         meshwide config<br/>
	 *         <strong>username</strong>: new username for meshwide config<br/>
	 *         <strong>nodeToReboot</strong>: arraylist of rebooting nodes by
	 *         meshwide config
	 *         </ul>
	 * @throws Exception
	 */
	public static ConfigResult executeConfig(int currentMeshId, Object config,IModelUpdate modelUpdate,
			boolean meshwideConfigToSelectedNode, ArrayList<String> downNodes)
					throws Exception {

		// These locals collect what the chosen branch learns, and the finally block copies them
		// into result, so any branch that does not set them leaves false or null in the returned
		// ConfigResult.
		boolean meshReboot = false;
		boolean pwdChanged = false;
		String clearTextPwd = null;
		boolean unameChanged = false;
		String username = null;
		Object commitResult = null;
		boolean applyToSelected = meshwideConfigToSelectedNode;
		ArrayList<NmsNode> nodesToReboot = null;
		ConfigResult result = new ConfigResult();
		try {
			boolean mwc = false;
			MeshwideConfig mc = null;
			// The loop looks at the map's values in iteration order and stops at the first
			// MeshwideConfig or FtAlarmInfo it meets, so at most one value of either kind is ever
			// read.
			if (config instanceof HashMap) {

				HashMap mccMap = (HashMap) config;

				for (Object obj : mccMap.values()) {

					// Only this first MeshwideConfig supplies the reboot flag, credentials and
					// reboot list, yet the whole map is still sent to the server below.
					if (obj instanceof MeshwideConfig) {
						if (mwc == false) {
							mc = (MeshwideConfig) obj;
							meshReboot = ((MeshwideConfig) obj)
									.isNmsRebootRequired();
							pwdChanged = ((MeshwideConfig) obj).isPwdChanged();
							unameChanged = ((MeshwideConfig) obj)
									.isUnameChanged();
							if (pwdChanged == true) {
								clearTextPwd = ((MeshwideConfig) obj)
										.getClearPwd();
							}
							if (unameChanged == true) {
								username = ((MeshwideConfig) obj)
										.getNewUsername();
							}
							nodesToReboot = ((MeshwideConfig) obj)
									.getNodesToReboot();
							mwc = true;
							break;
						}
					}  else if( obj instanceof FtAlarmInfo) {
											

						// The entire map is sent as the alarm collection through an unchecked cast
						// to String keys, and a RemoteException is only logged, leaving
						// commitResult null.
						try {
							HashMap<String, FtAlarmInfo> updatedList = ( HashMap<String, FtAlarmInfo>)config;
							NmsRmiUtil.getRmiRemoteObject().updateFtAlarmCollection(RenratorUtil.getClientId(), updatedList);
						} catch (RemoteException ex) {
							Debug.error(ex);
						}
						break;
					}
				}

				// setMeshwideConfig receives the full map together with downNodes, not just the
				// MeshwideConfig read in the loop.
				if (mwc) {
					commitResult = NmsRmiUtil.getRmiRemoteObject()
							.setMeshwideConfig(currentMeshId,
									RenratorUtil.getClientId(), mccMap,
									downNodes);
				}
			}

			// mwc can only become true on the map path, so a bare MeshwideConfig or any other type
			// skips this refresh and goes on to the type checks below.
			if (mwc) {

				NmsNodeCollection.getRemoteInstance(currentMeshId)
						.refreshAllNodesFromServer(RenratorUtil.getClientId());

				Debug.print("MeshwideConfig Map processed");
			}

			else if (config instanceof MeshwideConfig) {

				// A bare MeshwideConfig is sent only when it is not aimed at the selected node;
				// with applyToSelected true nothing is sent and commitResult stays null.
				if (applyToSelected == false) {
					meshReboot = ((MeshwideConfig) config)
							.isNmsRebootRequired();
					pwdChanged = ((MeshwideConfig) config).isPwdChanged();
					unameChanged = ((MeshwideConfig) config).isUnameChanged();

					if (pwdChanged == true) {
						clearTextPwd = ((MeshwideConfig) config)
								.getClearPwd();
					}
					if (unameChanged == true) {
						username = ((MeshwideConfig) config).getNewUsername();
					}

					nodesToReboot = ((MeshwideConfig) config)
							.getNodesToReboot();

					commitResult = NmsRmiUtil.getRmiRemoteObject()
							.setMeshwideConfig(currentMeshId,
									RenratorUtil.getClientId(),
									(MeshwideConfig) config, downNodes);

					NmsNodeCollection
							.getRemoteInstance(currentMeshId)
							.refreshAllNodesFromServer(
									RenratorUtil.getClientId());

				}

			} else if (config instanceof NmsNode) {

				// Here the meshwide settings travel inside the node: the reboot flag comes from
				// its system config, and the server call goes ahead only when InfoManager has a
				// selected node, otherwise a failed NmsResult carries the message back to the
				// caller.
				if (applyToSelected == true) {
					NmsNode selectedNode = InfoManager.getInstance()
							.getSelectedNode();
					meshReboot = ((NmsNode) config).getNodeSysConfig().getMc()
							.isNmsRebootRequired();

					if (selectedNode != null) {
						commitResult = NmsRmiUtil
								.getRmiRemoteObject()
								.setMeshwideConfigForNode(currentMeshId,
										RenratorUtil.getClientId(),
										(NmsNode) config);
					} else {
						commitResult = new NmsResult(false,
								"No node is selected", null);
					}

					// The reload targets the node selected in InfoManager, not the node passed as
					// config.
					NmsNodeCollection
							.getRemoteInstance(currentMeshId)
							.refreshNodeFromServer(
									RenratorUtil.getClientId(), selectedNode);

				} else {
					NmsNode selectedNode = (NmsNode) config;
					// Computed from the node as passed in, before setNmsNode runs: true only when
					// chgStatus has bit 0x400000 set and mdpMode is 1, so chgStatus 0x400001 with
					// mdpMode 1 gives true, while the same chgStatus with mdpMode 0 gives false.
					boolean isMdpDiable = (((selectedNode.getNodeSysConfig()
							.getNmc().getChgStatus()
							& 0x400000) != 0) && (selectedNode
									.getNodeSysConfig().getNmc().getMdpMode() == 1));

					commitResult = NmsRmiUtil.getRmiRemoteObject()
							.setNmsNode(currentMeshId,
									RenratorUtil.getClientId(), selectedNode);

					// Access points are removed on the client only after the server reports
					// success; a null result or a false return status skips the removal.
					if (commitResult != null) {
						if ( (((NmsResult)commitResult).getReturnStatus())) {						
							
							if (isMdpDiable) {
								FtApInfoHash ftApInfoHash = selectedNode.getNodeSysConfig().getFtApInfoHash();
								// Each access point in the node's FtApInfoHash is deleted with
								// modelUpdate, then the whole hash goes to the second deletion,
								// whose exception is logged so it cannot abort the method.
								for (NodeApInfo nai : ftApInfoHash.values()) {									
									RenratorAccessPointActionListenerCollection.deleteApNodeActionPerformed(nai, true, modelUpdate);
								}		
								try {									
									RenratorAccessPointActionListenerCollection.deleteSApNodeActionPerformed(ftApInfoHash);
								} catch (Exception e) {									
								 Debug.error(e);								
								}
							}							
							
						}
					}

					// The node is reloaded from the server only while bit 0x100000 of chgStatus is
					// clear; with chgStatus 0x100000, for example, no refresh happens here.
					if ((selectedNode.getNodeSysConfig().getNmc()
							.getChgStatus() & 0x100000) == 0) {
						NmsNodeCollection
								.getRemoteInstance(currentMeshId)
								.refreshNodeFromServer(
										RenratorUtil.getClientId(),
										selectedNode);
					}

				}

			}
			// node recovery
			else if (config instanceof NodeRecoveryInfo) {
				// The recovery info is delivered to the node at its own IP address with message
				// code 15, and no node reload follows.
				NodeRecoveryInfo nodeRecoveryInfo = (NodeRecoveryInfo) config;
				commitResult = NmsRmiUtil.getRmiRemoteObject()
						.sendMessageToNode(currentMeshId,
								RenratorUtil.getClientId(),
								nodeRecoveryInfo.getNodeIpAddr(),
								15,
								nodeRecoveryInfo, null, 0, false);
			}
			// node statistics reset
			else if (config instanceof NodeStatisticsResetInfo) {
				// Same delivery as recovery but with message code 32; again no reload follows.
				NodeStatisticsResetInfo nodeStatisticsResetInfo = (NodeStatisticsResetInfo) config;
				commitResult = NmsRmiUtil.getRmiRemoteObject()
						.sendMessageToNode(currentMeshId,
								RenratorUtil.getClientId(),
								nodeStatisticsResetInfo.getNodeIpAddr(),
								32,
								nodeStatisticsResetInfo, null, 0, false);
			} else if (config instanceof Collection) {
				// The elements are cast unchecked as NmsNode, and this five-argument
				// setForMultipleNodes differs from the panel branches below, which pass an extra
				// true.
				Collection<NmsNode> nodeCollection = (Collection) config;
				commitResult = NmsRmiUtil.getRmiRemoteObject()
						.setForMultipleNodes(currentMeshId,
								RenratorUtil.getClientId(),
								nodeCollection, downNodes,false );

				NmsNodeCollection.getRemoteInstance(currentMeshId)
						.refreshAllNodesFromServer(RenratorUtil.getClientId());
			} else if (config instanceof GroupWirelessPanel) {
				
				// The nodes come from the panel and are sent with the extra true argument, after
				// which every node of the mesh is reloaded.
				GroupWirelessPanel panel = (GroupWirelessPanel) config;
				Collection<NmsNode> nodeCollection = panel
						.getNodeArray();
				commitResult = NmsRmiUtil.getRmiRemoteObject()
						.setForMultipleNodes(currentMeshId,
								RenratorUtil.getClientId(),
								nodeCollection, downNodes,false, true);

				NmsNodeCollection.getRemoteInstance(currentMeshId)
						.refreshAllNodesFromServer(RenratorUtil.getClientId());
			}
			// removal of meshwide access points
			else if (config instanceof MeshwideAccessPoints) {
				MeshwideAccessPoints mwAp = (MeshwideAccessPoints) config;
				// An empty deletion array gives a success result with no server call and no
				// reload; otherwise the removal is followed by refreshAllNodes with -1 as its last
				// argument.
				if (mwAp.getApsToBeDeleted().length != 0) {
					commitResult = NmsRmiUtil.getRmiRemoteObject()
							.removeAp(RenratorUtil.getClientId(),
									mwAp.getApsToBeDeleted());

					NmsNodeCollection
							.getRemoteInstance(currentMeshId)
							.refreshAllNodes(currentMeshId,
									RenratorUtil.getClientId(), -1);
				} else {
					commitResult = new NmsResult(true);
				}

			} else if (config instanceof AutoDiscoverApPanel) {
				AutoDiscoverApPanel autoAp = (AutoDiscoverApPanel) config;
				// With no auto-discovery properties the result is a plain success without a
				// reload; in both cases the server log call below still runs, and its
				// RemoteException is logged rather than thrown.
				if (autoAp.getAutoApProp() != null) {
					commitResult = NmsRmiUtil.getRmiRemoteObject().setAutoAps(
							RenratorUtil.getClientId(), autoAp.getAutoApProp());
					NmsNodeCollection
							.getRemoteInstance(currentMeshId)
							.refreshAllNodes(currentMeshId,
									RenratorUtil.getClientId(), -1);
				} else {
					commitResult = new NmsResult(true);
				}
				try {

					NmsRmiUtil
							.getRmiRemoteObject()
							.clientLogMessage(RenratorUtil.getClientId(),
									"Auto discover Ap called");
				} catch (RemoteException re) {
					Debug.error(re.detail);
				}
			} else if (config instanceof SelfSignCertiPanel) {
				SelfSignCertiPanel selfSign = (SelfSignCertiPanel) config;

				String issuerName = selfSign.getIssuerName();
				String unit = selfSign.getOrganizationUnit();
				String organization = selfSign.getOrganization();
				String validity = selfSign.getValidity();
				String local = selfSign.getLocal();
				String state = selfSign.getState();
				String country = selfSign.getCountry();
				int operation = selfSign.getOperation(); // 1 for
															// creation,0 for
															// removal

				if (operation == 1 && selfSign.getNodesToReSign().size() != 0) {
					commitResult = NmsRmiUtil
							.getRmiRemoteObject()
							.createSelfSignCertificate(
									RenratorUtil.getClientId(), currentMeshId, true,
									selfSign.getNodesToReSign(), issuerName,
									unit, organization, validity, local,
									state, country);
				} else {
					if (operation == 0) {
						commitResult = NmsRmiUtil.getRmiRemoteObject()
								.removeSelfSignCertificate(
										RenratorUtil.getClientId(), currentMeshId, true,
										selfSign.getNodesToReSign(), issuerName);
					} else {
						commitResult = new NmsResult(true);
					}
				}
			} else if (config instanceof FaultSeverityCollection) {

				// The three fault collections are saved without a commit result, so commitResult
				// stays null for them, and a RemoteException is only logged.
				try {
					FaultSeverityCollection fsc = (FaultSeverityCollection) config;
					NmsRmiUtil.getRmiRemoteObject().setFaultsSeverityCollection(
							RenratorUtil.getClientId(), fsc);

				} catch (RemoteException ex) {
					Debug.error(ex);
				}

			} else if (config instanceof FaultEventCollection) {

				try {
					FaultEventCollection fec = (FaultEventCollection) config;

					NmsRmiUtil.getRmiRemoteObject().setFaultsEventCollection(
							RenratorUtil.getClientId(), fec);

				} catch (RemoteException ex) {
					Debug.error(ex);
				}

			} else if (config instanceof FaultEventActionCollection) {

				try {
					FaultEventActionCollection feac = (FaultEventActionCollection) config;
					NmsRmiUtil.getRmiRemoteObject().setFaultsEventActionCollection(
							RenratorUtil.getClientId(), feac);

				} catch (RemoteException ex) {
					Debug.error(ex);
				}

			} else if (config instanceof ConfigDialogExecuteUtil) {

				// Any operation other than 1 or 2 sends nothing and leaves commitResult null.
				ConfigDialogExecuteUtil cfgdExecuteUtil = (ConfigDialogExecuteUtil) config;
				// 1: linear redundancy config, 2: linear mobility config
				if (cfgdExecuteUtil.getOperation() == 1) {
					commitResult = NmsRmiUtil.getRmiRemoteObject()
							.setLinearReduncancyConfig(RenratorUtil.getClientId(), currentMeshId,
									cfgdExecuteUtil.getInsertArrayList(),
									cfgdExecuteUtil.getDelArrayList(),
									cfgdExecuteUtil.getValue());
				} else if (cfgdExecuteUtil.getOperation() == 2) {
					commitResult = NmsRmiUtil.getRmiRemoteObject()
							.setLinearMobilityConfig(RenratorUtil.getClientId(),
									currentMeshId,
									cfgdExecuteUtil.getInsertArrayListOfArrayList(),
									cfgdExecuteUtil.getValue());
				}

			}else if (config instanceof MobilityViewConfig) {				
				MobilityViewConfig viewConfig = (MobilityViewConfig) config;
				
				// The current views are fetched from the server first so that an existing view can
				// be told apart from a new one.
				MobilityViewCollection collectionFromServer = NmsRmiUtil
						.getRmiRemoteObject().getMobilieViewCollection(
								RenratorUtil.getClientId());
				HashMap<String, MobilityViewConfig> mobViewMapFromServer = collectionFromServer
						.getViews();

				// Since && binds tighter than ||, this reads (id non-null and not "0") or (no
				// static nodes); an id of "0" with three static nodes fails both and is inserted,
				// a known id with nodes is updated, a known id with none is deleted, and an id
				// absent from the server map leaves commitResult null.
				if (viewConfig.toUniqueString() != null
						&& !viewConfig.toUniqueString().equals("0")
						|| viewConfig.getStaticNodeList().size() <= 0) {

					if (mobViewMapFromServer.containsKey(viewConfig
							.toUniqueString())) {
						if (viewConfig.getStaticNodeList().size() > 0) { // edit operation
							commitResult = NmsRmiUtil.getRmiRemoteObject()							
									.updateMobilityView(
											RenratorUtil.getClientId(),
											viewConfig);
						} else { // delete operation
							commitResult = NmsRmiUtil
									.getRmiRemoteObject().deleteMobilityView(
											RenratorUtil.getClientId(),
											viewConfig);
						}
					}

				} else {
					// insert operation
					commitResult = NmsRmiUtil.getRmiRemoteObject()
							.insertMobilityView(RenratorUtil.getClientId(),
									viewConfig);
				}
			}else if(config instanceof PmpNodeTypeConfigPanel){
				// Handled like the group wireless path, with the nodes taken from the panel's node
				// set.
				PmpNodeTypeConfigPanel panel = (PmpNodeTypeConfigPanel) config;
				Collection<NmsNode> nodeCollection = panel
						.getNodeSet();
				commitResult = NmsRmiUtil.getRmiRemoteObject()
						.setForMultipleNodes(currentMeshId,
								RenratorUtil.getClientId(),
								nodeCollection, downNodes,false,true);

				NmsNodeCollection.getRemoteInstance(currentMeshId)
						.refreshAllNodesFromServer(RenratorUtil.getClientId());
			} else {
				// Unrecognised types only print a message, and commitResult stays null.
				System.out
						.println("executeConfig: invalid config NMSNODE_OPERATION received");
			}

		} catch (Exception e) {
			// Rethrown unchanged; the finally block still fills result, but the caller receives
			// the exception instead of result.
			throw e;
		} finally {
			result.setCommitResult(commitResult);
			result.setClearTextPwd(clearTextPwd);
			result.setUnameChanged(unameChanged);
			result.setPwdChanged(pwdChanged);
			result.setMeshReboot(meshReboot);
			result.setUsername(username);
			result.setNodeToReboot(nodesToReboot);

		}
		return result;
	}

}
