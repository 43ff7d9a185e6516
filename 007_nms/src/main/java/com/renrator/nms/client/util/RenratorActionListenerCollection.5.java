package com.renrator.nms.client.util;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.ShowApGroupPanel;
import com.renrator.nms.ap.client.view.panels.ShowVapGroupPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsControllerPanel;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsMeshPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.AlarmCollectionPanel;
import com.renrator.nms.client.view.panels.AutoDiscoverApPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.DCUCommunicationConfigPanel;
import com.renrator.nms.client.view.panels.LinkElimPanel;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.ShowStaticRoutePanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.ArrayList;
import javax.swing.JOptionPane;

/**
 * Handles GUI actions for the NMS client: opening configuration dialogs, jumping to mesh,
 * controller and CIS tabs, refreshing AP and node data, and managing sessions.
 */
public class RenratorActionListenerCollection {

	public static void apGroupConfiguration(IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
	    ConfigDialog configDlg = new ConfigDialog(topFrame, true, Utils.getBundleString("Manage_Ap_Groups"), new ShowApGroupPanel(), null, null, false, "  OK  ", true);
	    configDlg.setVisible(true);
	}
	
	public static void refreshApStatistics(int currentMeshId, IModelUpdate modelUpdate) {
		ArrayList<NodeApInfo> nodeApInfoArrayList = new ArrayList<NodeApInfo>();
		try {
			ApNodeCollection apNodeCollection = ApNodeCollection
					.getRemoteInstance(currentMeshId);
			Frame topFrame = NmsView.getInstance();

			// The user confirms before any request is sent. Cancel, or closing the dialog, returns
			// something other than OK_OPTION and ends the method with no AP touched.
			int answer = JOptionPane.showConfirmDialog(topFrame,
					Utils.getBundleString("Refreshing_the_entire_AP_statistics_may_cause_a_heavy_traffic_load_on_the_mesh.")
							+ "\n"
							+ Utils.getBundleString("Do_you_wish_to_continue?"),
					Utils.getBundleString("Warning"), JOptionPane.OK_CANCEL_OPTION);
			if (answer != JOptionPane.OK_OPTION) {
				return;
			}
			// A mesh ID of 0 selects the standalone branch. Here the AP list comes from the
			// standalone AP manager's serial numbers, not from the nodes of a mesh.
			if (currentMeshId == 0) { // if standalone
				StandaloneApMgr standaloneApMgr = null;
				// Get the StandaloneApMgr AP data.
				try {
					standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();
				} catch (RemoteException e) {
					Debug.error(e);
				}
				// Only APs that the AP collection knows and reports as up are refreshed. Each one
				// goes through refreshApStats, so three up APs mean three separate requests, each
				// with its own working dialog.
				for (Integer apSerialNo : standaloneApMgr.keySet()) {
					StandaloneApInfo standaloneApInfo = standaloneApMgr.get(apSerialNo);
					ApNode apNode = apNodeCollection.getApNode(standaloneApInfo.getApSerialNoInt());
					if ((apNode != null) 
							&& (apNode.isApNodeUp()) ) {
						refreshApStats(apNode);					
					}
				}
			} else { // not standalone
				// AP entries from every node of the mesh are gathered into one list before any
				// refresh starts. Duplicates are not removed, so an AP listed under two nodes is
				// refreshed once per listing.
				NmsNodeCollection nmsNodeCollection = NmsNodeCollection
						.getRemoteInstance(currentMeshId);
				for (NmsNode nmsNode : nmsNodeCollection.values()) {
					FtApInfoHash ftApInfoHash = nmsNode.getNodeSysConfig()
							.getFtApInfoHash();
					for (NodeApInfo nai : ftApInfoHash.values()) {
						nodeApInfoArrayList.add(nai);
					}
				}

				// This has the same filter as the standalone branch: a serial number with no AP
				// node, or an AP that is down, is skipped.
				for (NodeApInfo nodeApInfo : nodeApInfoArrayList) {
					int serialNo = nodeApInfo.getApSerialNoInt();
					ApNode apNode = apNodeCollection.getApNode(serialNo);
					if ((apNode != null) 
							&& (apNode.isApNodeUp()) ) {
						refreshApStats(apNode);					
					}
				}			
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}
	/**
	 * Refreshes the statistics of the given AP node from the server.
	 * 
	 * @param apNode
	 *            AP node.
	 */
	public static void refreshApStats(ApNode apNode) {
	    // This is a final copy so that the anonymous Runnable below can capture the node.
	    final ApNode node = apNode;

	    NmsView.getInstance();
	    Runnable r = new Runnable() {
	        public void run() {
	            try {
	            	// The mesh ID is read when the Runnable runs, not when it is created. If the
	            	// current mesh changes in between, the request goes to the newer mesh.
	            	int currentMeshId = NmsView.getInstance().getCurrentMeshId();
	            	// The request is addressed by the AP's serial number. A failure is logged and
	            	// not shown to the user.
	            	NmsRmiUtil.getRmiRemoteObject().sendMessageToApNode(currentMeshId, RenratorUtil.getClientId(),
	            			node.getSerialNo(), 7, null, null, 0, false);
	            }
	            catch (Exception e) {
	                Debug.error(e);
	            }
	        }
	    };
	    
	    // The progress text names the AP, for example "Refreshing <ap> from server.", then a line
	    // break and "Please wait...".
	    showWorkingDialogAndDoOperation(NmsView.getInstance().getCurrentMeshId(), r,
	            Utils.getBundleString("Refreshing_") + apNode +" " + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "...");	
	  }

	public static void vapConfiguration(String apGroupName, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		ConfigDialog configDlg = new ConfigDialog(topFrame, true,
				ApGuiUtils
						.getBundleString("Manage_Vaps"),
				new ShowVapGroupPanel((byte) 1, apGroupName), null, null, false, "  OK  ", true);
		configDlg.setVisible(true);
	}

	public static void manageAutoDiscoverAp(IModelUpdate iModelUpdate) {
		Frame topFrame = NmsView.getInstance();
		ConfigDialog configDlg = new ConfigDialog(topFrame, true , Utils.getBundleString("List_of_Auto_Discovered_Access_Points_..."), new AutoDiscoverApPanel(), null);
		configDlg.setVisible(true);
	}
	
	public static void staticRoutesActionPerformed(IModelUpdate modelUpdate){
		Frame topFrame = NmsView.getInstance();
		
		StatusDialog statusDlg = new StatusDialog(topFrame, true, Utils.getBundleString("Meshwide_Static_Routes"), new ShowStaticRoutePanel());
		statusDlg.setVisible(true);
	}
	
	public static void linkElimActionPerformed(IModelUpdate modelUpdate){
		Frame topFrame = NmsView.getInstance();
		
		ConfigDialog configDlg = new ConfigDialog(topFrame, true, Utils.getBundleString("Link_Elimination"), new LinkElimPanel(), null);
		configDlg.setVisible(true);
	}
	
	public static void configDcuCommunication(IModelUpdate modelUpdate)
	{
		Frame topFrame = NmsView.getInstance();
		
		ConfigDialog configDcuPanel = new ConfigDialog(topFrame, true, Utils.getBundleString("DCU_Communication_Config"),new DCUCommunicationConfigPanel(), null);
		
		configDcuPanel.setVisible(true);   
	}

	public static void alarmCollectionActionPerformed(IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		OkCancelDialog okDlg = new OkCancelDialog(topFrame, true, Utils.getBundleString("Current_Alarms/Alarm_History"), new AlarmCollectionPanel());
		okDlg.setVisible(true);			
	}

	public static void deleteNodeActionPerformed(NmsNode selectedNode, IModelUpdate modelUpdate) {		
		// The node is deleted from the graph panel of the mesh currently selected in the main
		// panel.
		int meshId = NmsMainPanel.getInstance().getCurMeshId();
		NmsView.getInstance().getNmsGraphPanel(meshId).deleteNode(selectedNode, false, true);
	}

	public static void deleteDownNodesActionPerformed(IModelUpdate modelUpdate) {		
		int meshId = NmsMainPanel.getInstance().getCurMeshId();
		NmsView.getInstance().getNmsGraphPanel(meshId).deleteDownNodes();

		// After down nodes are deleted, the error check for the mesh tab runs again on the same
		// mesh ID.
		FtNmsErrorCheck.doMeshTabErrorCheck(meshId, false);
	}	

	public static void deleteDownMobileNodesActionPerformed(IModelUpdate modelUpdate) {		
		int meshId = NmsMainPanel.getInstance().getCurMeshId();
	NmsView.getInstance().getNmsGraphPanel(meshId).deleteDownMobileNodes();
		FtNmsErrorCheck.doMeshTabErrorCheck(meshId, false);
	}		

	public static void deleteDownApNodesActionPerformed(IModelUpdate modelUpdate) {		
		String fn = "FtActionListenerCollection::deleteDownApNodesActionPerformed: ";
		int meshId = NmsMainPanel.getInstance().getCurMeshId();
		Debug.D4_GUI(fn + "current mesh ID:" + meshId);
		// Only down AP nodes in the current mesh's graph panel are removed, and no tab error check
		// follows.
		NmsView.getInstance().getNmsGraphPanel(meshId).deleteDownApNodes();
	}

    public static void deleteAllDownApNodesActionPerformed(IModelUpdate modelUpdate) {		
		int meshId = NmsMainPanel.getInstance().getCurMeshId();    	
    	// This goes through the main panel rather than one mesh's graph panel.
    	NmsView.getInstance().getNmsMainPanel().deleteDownApNodes();
    }

    /**
     * The per-subsystem sessions (CPE, AP, controller, CIS) are closed before the general session.
     * All five calls share one try, so an exception in one skips every close after it.
     */
    public static void closeNmsSession() {
        try {
            NmsRmiUtil.getRmiRemoteObject().closeCpeSession(RenratorUtil.getClientId());
            NmsRmiUtil.getRmiRemoteObject().closeApSession(RenratorUtil.getClientId());
            NmsRmiUtil.getRmiRemoteObject().closeControllerSession(RenratorUtil.getClientId());
            NmsRmiUtil.getRmiRemoteObject().closeCisSession(RenratorUtil.getClientId());
            NmsRmiUtil.getRmiRemoteObject().closeSession(RenratorUtil.getClientId());
        }
        catch (Exception e) {
            Debug.error(e);
        }
    }
    
	public static void refreshConfigFromNode(int currentMeshId, final NmsNode selectedNode, IModelUpdate modelUpdate) {
	    final int _currentMeshId = currentMeshId;
	    Runnable r = new Runnable() {
	        public void run() {
	            NmsNode nmsNode = null;
	            try {

	                // After the node is refreshed from the server, its neighbour statistics are
	                // refreshed too. Its up state is then checked again, so a node that is still
	                // down reports the same error as a thrown exception.
	                RenratorNMS.getRemoteNmsCollection(_currentMeshId).refreshNodeFromServer(RenratorUtil.getClientId(), selectedNode, true);
	                refreshNeighborStats(selectedNode);
	                
	                if (!selectedNode.isNodeUp())
	                {
		    			SafeMessageDialog.showMessageDialog(NmsView.getInstance(),Utils.getBundleString("Could_not_get_configuration_for_") + selectedNode, Utils.getBundleString("Could_not_get_Configuration"),JOptionPane.ERROR_MESSAGE);
	        	    }	            

	            } catch (Exception e) {
	                Debug.error(e);
	    			SafeMessageDialog.showMessageDialog(NmsView.getInstance(),Utils.getBundleString("Could_not_get_configuration_for_") + selectedNode, Utils.getBundleString("Could_not_get_Configuration"),JOptionPane.ERROR_MESSAGE);
	            }

	        }
	    };

	    // For a node that is down, the user is asked first, and anything but Yes aborts. For a
	    // node that is up, the refresh starts without a prompt.
	    if (!selectedNode.isNodeUp())
	    {
			Frame topFrame = NmsView.getInstance();

			int answer = JOptionPane.showConfirmDialog(topFrame,
					Utils.getBundleString("This_node_is_currently_down.")+ " "
					+ Utils.getBundleString("Refreshing_configuration_may_not_work_and_could_take_upto_1_minute_to_perform.") + " "
					+ Utils.getBundleString("Proceed?"),
					Utils.getBundleString("Refresh_Configuration_for_Down_node?"), JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION)
			{
				return;
			}
			
	    }
	    
	    showWorkingDialogAndDoOperation(currentMeshId, r,
	            Utils.getBundleString("Refreshing_") + selectedNode +" " + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "...");

	}

	/**
	 * This overload passes no controller info and no login dialog. It can only select a tab that
	 * is already open or report a failure.
	 */
	public static void jumpToMeshTab(int meshId, IModelUpdate modelUpdate) {
	    jumpToMeshTab(meshId, null, modelUpdate, false);
	}
    /**
     * If the mesh is known and its tab is open, that tab is selected. If no tab is open and
     * showLoginDialog is set, the mesh is added, by the controller tunnel's address when
     * ctrlMeshInfo is given and otherwise through the plain add-mesh dialog. Otherwise an error is
     * shown.
     */
    public static void jumpToMeshTab(int meshId, ControllerMeshInfo ctrlMeshInfo, IModelUpdate modelUpdate, boolean showLoginDialog) {

        RenratorMeshCollection meshCollection = null;
        try {
            meshCollection = RenratorNMS.getRemoteMeshCollection();
        } catch (Exception e) {
            Debug.error(e);
        }
    	RenratorMesh ftMesh = (RenratorMesh)meshCollection.get(Integer.toString(meshId));
    	
    	if (ftMesh != null) {
    		ftMesh.getUserMeshId(); 
			NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
            NmsMeshPanel meshPanel = nmsMainPanel.getMeshPane(meshId);
            if (meshPanel == null) {
                Frame topFrame = NmsView.getInstance();
                if (showLoginDialog) {
                    if (ctrlMeshInfo != null) { // if mesh info is invoked from Controller view
                    	ControllerMeshTunnelConfig cmtCfg = ctrlMeshInfo.getCtrlMeshTunnelConfig();
                        // A known mesh is added using the tunnel's local IP address.
                        addMeshFromControllerViewActionPerformed(cmtCfg.getLocalIpAddr(), modelUpdate);                    	
                    } else {// if mesh info is invoked directly
                    	addMeshActionPerformed(modelUpdate);
                    }
                }
                else {
        			JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_") + ftMesh.toString(), Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
            	nmsMainPanel.setCurMeshPane(meshId);				
            }
    	} else {
            Frame topFrame = NmsView.getInstance();
    		if (showLoginDialog) {
                if (ctrlMeshInfo != null) {
                	ControllerMeshTunnelConfig cmtCfg = ctrlMeshInfo.getCtrlMeshTunnelConfig();
                    // An unknown mesh is added using the tunnel's mesh IP address, not the local
                    // one.
                    addMeshFromControllerViewActionPerformed(cmtCfg.getMeshIpAddr(), modelUpdate);                    	
                } else {
                	addMeshActionPerformed(modelUpdate);
                }    			
    		} else {
    			JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_") +"Mesh " + meshId, Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
    		}
    	}
	}
  /**
   * This follows the same rules as jumpToMeshTab, but when CIS mesh info is given, its single IP
   * address is used for both known and unknown meshes.
   */
  public static void jumpToMeshTabFromCIS(int meshId, CisMeshInfo cisMeshInfo, IModelUpdate modelUpdate, boolean showLoginDialog) {

        RenratorMeshCollection meshCollection = null;
        try {
            meshCollection = RenratorNMS.getRemoteMeshCollection();
        } catch (Exception e) {
            Debug.error(e);
        }
    	RenratorMesh ftMesh = (RenratorMesh)meshCollection.get(Integer.toString(meshId));
    	
    	if (ftMesh != null) {
    		ftMesh.getUserMeshId(); 
			NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
            NmsMeshPanel meshPanel = nmsMainPanel.getMeshPane(meshId);
            if (meshPanel == null) {
                Frame topFrame = NmsView.getInstance();
                if (showLoginDialog) {
                    if (cisMeshInfo != null) { // if mesh info is invoked from CIS view
                        addMeshFromControllerViewActionPerformed(cisMeshInfo.getIpAddress(), modelUpdate);                    	
                    } else {// if mesh info is invoked directly
                    	addMeshActionPerformed(modelUpdate);
                    }
                }
                else {
        			JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_") + ftMesh.toString(), Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
            	nmsMainPanel.setCurMeshPane(meshId);				
            }
    	} else {
            Frame topFrame = NmsView.getInstance();
    		if (showLoginDialog) {
                if (cisMeshInfo != null) {
                    addMeshFromControllerViewActionPerformed(cisMeshInfo.getIpAddress(), modelUpdate);                    	
                } else {
                	addMeshActionPerformed(modelUpdate);
                }    			
    		} else {
    			JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_") +"Mesh " + meshId, Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
    		}
    	}
	}
   public static void jumpToControllerTab(int ctrlId, IModelUpdate modelUpdate) {
        jumpToControllerTab(ctrlId, null, modelUpdate, false);
	}
	/**
	 * If the controller is known and its tab is open, that tab is selected. With showDialog set, a
	 * missing tab or unknown controller leads to adding the controller. Without it, an error is
	 * shown.
	 */
	public static void jumpToControllerTab(int ctrlId, ControllerNeighborInfo ctrlNbrInfo, IModelUpdate modelUpdate, boolean showDialog) {
		RenratorControllerCollection ctrlCollection = null;
		try {
			ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
		} catch (Exception e) {
		    Debug.error(e);
		}
		// The address starts from the lookup by controller ID and is replaced by the neighbour's
		// tunnel config when one is given. A value of 0 means no address is known, which leads to
		// the plain add-controller dialog.
		int ctrlIpAddress = RenratorActionListenerCollection.getControllerIpAddress(ctrlId);
		if (ctrlNbrInfo != null) {
			ControllerTunnelConfig cntCfg = ctrlNbrInfo.getCtrlTunnelConfig();
			ctrlIpAddress = cntCfg.getCtrlIpAddress();
		}
    	RenratorController ftCtrl = (RenratorController)ctrlCollection.get(Integer.toString(ctrlId));
    	
    	if (ftCtrl != null) {
    		int userCtrlId = ftCtrl.getCtrlId(); 
			NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
			NmsControllerPanel ctrlPanel = nmsMainPanel.getControllerPane(userCtrlId);
			if (ctrlPanel == null) {
                Frame topFrame = NmsView.getInstance();
				if (showDialog) {
					if (ctrlIpAddress != 0) {
						RenratorActionListenerCollection.addControllerFromMeshViewActionPerformed(ctrlIpAddress, modelUpdate);
					}
					else {
						RenratorActionListenerCollection.addControllerActionPerformed(modelUpdate);
					}
				}
				else {
					JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_")+ ftCtrl.toString(), Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
				}
			}
			else {
				nmsMainPanel.setCurControllerPane(ctrlId);
			}
    	} else {
            Frame topFrame = NmsView.getInstance();
            if (showDialog) {
            	if (ctrlIpAddress != 0) {
            		RenratorActionListenerCollection.addControllerFromMeshViewActionPerformed(ctrlIpAddress, modelUpdate);
            	} else {
            		RenratorActionListenerCollection.addControllerActionPerformed(modelUpdate);
            	}
            }
            else {
            	JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_") + " Controller " + ctrlId, Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
            }
    	}		
	}
	
	/**
	 * CIS tabs are never added from here. The method only selects an open pane or reports a
	 * failure, and the error text names the ID as "FMC".
	 */
	public static void jumpToCisTab(int cisId, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();

		RenratorCisCollection ftCisCollection = null;
		try {
			ftCisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
		} catch (Exception e) {
		    Debug.error(e);
		}
		RenratorCis ftCis = (RenratorCis)ftCisCollection.get(Integer.toString(cisId));
    	
    	if (ftCis != null) {
    		int userCtrlId = ftCis.getCisId(); 
			NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
			NmsCisPanel ctrlPanel = nmsMainPanel.getCisPane(userCtrlId);
			if (ctrlPanel == null) {
				JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_")+ ftCis.toString(), Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
			}
			else {
				nmsMainPanel.setCurCisPane(cisId);
			}
    	} else {
            JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_") + " FMC " + cisId, Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
    	}		
	}
	
	/**
	 * This acts as a toggle: a known mesh that is up is logged out of. A mesh that is unknown or
	 * down is logged into using meshIp.
	 */
	public static void loginLogoutOfMesh(int meshId, int meshIp, IModelUpdate modelUpdate) {
        RenratorMeshCollection meshCollection = null;
        try {
            meshCollection = RenratorNMS.getRemoteMeshCollection();
        } catch (Exception e) {
        	Debug.error(e);
        }
    	RenratorMesh ftMesh = (RenratorMesh)meshCollection.get(Integer.toString(meshId));
    	if ((ftMesh != null) && (ftMesh.isMeshUp())) {
    		logoutOfMesh(meshId, modelUpdate);
    	} else {
    		loginToMesh(meshId, meshIp, modelUpdate);	
    	}
	}
}
