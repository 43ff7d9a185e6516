package com.renrator.nms.client.util;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.cis.RadioAnalysisChartPanel;
import com.renrator.nms.client.cis.RatConfigDialog;
import com.renrator.nms.client.nt.NtMgrAclConfigPanel;
import com.renrator.nms.client.upgrade.FtNmsUpgradeNodesPanel;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.EdgeMeshLinkSelectionPanel;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.PmpNodeTypeConfigPanel;
import com.renrator.nms.client.view.panels.PtpPeerNodeConfigPanel;
import com.renrator.nms.client.view.panels.RatDetailsPanel;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.client.view.panels.StoredFaultInputPanel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.nt.client.NtMgrUtil;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.RadioAnalysisToolConfig;
import com.renrator.nms.tlv.data.RatFootPrint;
import com.renrator.nms.tlv.data.RatMobileNodeData;
import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.jfree.ui.RefineryUtilities;

/**
 * Static entry points behind client menu actions. Each one builds its dialog on the main NmsView
 * frame, or runs a remote call behind a working dialog.
 */
public class RenratorActionListenerCollection {

	public static void ntMgrAclConfigActionPerformed() {
		Frame topFrame = (Frame) NmsView.getInstance();
		HashMap<String, NodeDetails> aclMap = null;

		try {
			INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();

			// The server lock must be granted before the ACL list is read. If it is refused, the
			// user sees the server's message and no dialog opens.
			NmsResult nmsResult = remoteInstance.acquireReadWriteLockForMesh(-2, RenratorUtil.getClientId(), 1200);

			if (!nmsResult.getReturnStatus()) {
				SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_get_the_Hotview_Server_configuration._Someone_else_may_have_the_lock.") + "\n" + nmsResult.getReturnMessage(),
						Utils.getBundleString("Could_not_get_Hotview_Server_configuration"), 0);
				return;
			}

			aclMap = NtMgrUtil.clientGetRemoteInterface().getNodeAclList();
		} catch (Exception e) {
			SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_get_the_Hotview_Server_configuration._Please_verify_your_network_connection.") + "\n", Utils.getBundleString("Could_not_get_Hotview_Server_configuration"), 0);
			return;
		}

		// The ACL dialog opens only when the server returned a list.
		if (aclMap != null) {
			new OkCancelDialog(topFrame, true, "Monitoring Server ACL", new NtMgrAclConfigPanel(aclMap)).setVisible(true);
		}
	}

	public static void radioAnalysisToolActionPerformed(NmsNode selectedNode,Object object) {
		Frame parentFrame = NmsView.getInstance();	    	
	    final RatConfigDialog ratConfigDialog = new  RatConfigDialog(parentFrame,true,selectedNode);
	    RefineryUtilities.centerFrameOnScreen(ratConfigDialog);
		ratConfigDialog.setVisible(true);
	}
	
	/**
	 * The node's RAT config object is itself the message payload, so its fields, including state
	 * 1, are set before sending. The cast fails with ClassCastException if the node's config is
	 * not a LeoNodeSysConfig.
	 */
	public static void startRatConfig(NmsNode mobileNode, String sessionId, int duration, int interval) {
		int meshId = mobileNode.getMeshId();
		long cltId = RenratorUtil.getClientId();
		int ipAddr = mobileNode.getNodeSysConfig().getMyIpAddress();
		int mstype = 38;
		RadioAnalysisToolConfig ratConfig = ((LeoNodeSysConfig)mobileNode.getNodeSysConfig()).getRatConfig();
		
		ratConfig.setSessionID(sessionId);
    	ratConfig.setMobileNodeIp(ipAddr);
    	ratConfig.setInterval(interval);
    	ratConfig.setPeriod(duration);
    	ratConfig.setState(1);
	   
    	// Starts as a failed result, so a RemoteException leaves the state handling below on the
    	// failure path.
    	NmsResult result = new NmsResult(false);
	    try {
			result = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(meshId, cltId, ipAddr, mstype, ratConfig, null, 0, false);
		} catch (RemoteException ex) {
			Debug.error(ex);
		}
	    if (result != null && result.getReturnStatus()) {
		 ((LeoNodeSysConfig)mobileNode.getNodeSysConfig()).getRatConfig().setState(1);
	    }
	}
	
	/**
	 * Same message as startRatConfig, but only the state changes, to 2. Session, interval and
	 * period stay as last set.
	 */
	public static void stopRatConfig(NmsNode mobileNode) {
		int meshId = mobileNode.getMeshId();
		long cltId = RenratorUtil.getClientId();
		int ipAddr = mobileNode.getNodeSysConfig().getMyIpAddress();
		int mstype = 38;
		RadioAnalysisToolConfig ratConfig = ((LeoNodeSysConfig)mobileNode.getNodeSysConfig()).getRatConfig();
		
		ratConfig.setState(2);
   	
    	NmsResult result = new NmsResult(false);
	    try {
			result = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(meshId, cltId, ipAddr, mstype, ratConfig, null, 0, false);
		} catch (RemoteException ex) {
			Debug.error(ex);
		}
	    if (result != null && result.getReturnStatus()) {
		 ((LeoNodeSysConfig)mobileNode.getNodeSysConfig()).getRatConfig().setState(2);
	    }
	}
	
	/**
	 * The list is filled from inside the runnable, which is why it is final. It comes back empty
	 * when the remote call throws, returns null or reports failure.
	 */
	public static List<RatFootPrint> getRadioAnalysisData(final int mobileIp, final Properties filters,final String startTime,final String endTime){
		final  List<RatFootPrint>  ratData= new ArrayList<RatFootPrint>();
		int meshId = NmsView.getInstance().getCurrentMeshId();
        try{
        	Runnable r = new Runnable() {
					public void run() {
						try {
							NmsResult result=NmsRmiUtil.getRmiRemoteObject().getRatFootPrints(RenratorUtil.getClientId(),mobileIp, filters, startTime, endTime);
							if(result!=null && result.getReturnStatus()){
								List<RatFootPrint> rData = (List<RatFootPrint>) result.getValue();
								ratData.addAll(rData);
							}
					    } catch (RemoteException ex) {
						     Debug.error(ex);
					    }
				    }
			    };	    			
	   		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(meshId, r, Utils.getBundleString("Please_wait") + "...");
	    }catch(Exception e){
	    	Debug.error(e);
	    }
	    return ratData;
	}
	
	/**
	 * Same pattern as getRadioAnalysisData. An empty list means no sessions or a failed call.
	 */
	public static List<String> getRadioAnalysisSessionList(final int mobileIp, final Properties filters){
		final  List<String>  ratData= new ArrayList<String>();
		int meshId = NmsView.getInstance().getCurrentMeshId();
        try{
        	Runnable r = new Runnable() {
					public void run() {
						try {
							NmsResult result=NmsRmiUtil.getRmiRemoteObject().getRatSessionId(RenratorUtil.getClientId(),mobileIp, filters);
							if(result!=null && result.getReturnStatus()){
								List<String> rData = (List<String>) result.getValue();
								ratData.addAll(rData);
							}
					    } catch (RemoteException ex) {
						     Debug.error(ex);
					    }
				    }
			    };	    			
	    	RenratorActionListenerCollection.showWorkingDialogAndDoOperation(meshId, r, Utils.getBundleString("Please_wait") + "...");
	    }catch(Exception e){
	    	Debug.error(e);
	    }
	    return ratData;
	}
	
	
	/**
	 * Reuses the existing chart panel when there is one, so nmsNode only matters when the panel is
	 * first created. The panel is registered with the fault/config change monitor on every call.
	 */
	public static void radioAnalysisToolLogActionPerformed(NmsNode nmsNode) {
		Frame topFrame = (Frame) NmsView.getInstance();
		try {
			RadioAnalysisChartPanel panel = RadioAnalysisChartPanel.getInstance();
			if (panel == null) {
				panel = new RadioAnalysisChartPanel(nmsNode);
			}
			RenratorNMS.getNmsFaultConfigChangeMonitor().addObserver(panel);
			panel.setVisible(true);
		} catch (Exception e) {
			SafeMessageDialog.showMessageDialog(topFrame,Utils.getBundleString("Failed_to_get_RAT_Logs._CIS_may_not_be_reacheable"));
			Debug.error(e);
		}
	}
	
	/**
	 * Same as the NmsNode overload, with the panel seeded from mobile node data instead.
	 */
	public static void radioAnalysisToolLogActionPerformed(RatMobileNodeData mobileNodeData) {
		Frame topFrame = (Frame) NmsView.getInstance();
		try {
			RadioAnalysisChartPanel panel = RadioAnalysisChartPanel.getInstance();
			if (panel == null) {
				panel = new RadioAnalysisChartPanel(mobileNodeData);
			}
			RenratorNMS.getNmsFaultConfigChangeMonitor().addObserver(panel);
			panel.setVisible(true);
		} catch (Exception e) {
			SafeMessageDialog.showMessageDialog(topFrame,Utils.getBundleString("Failed_to_get_RAT_Logs._CIS_may_not_be_reacheable"));
			Debug.error(e);
		}
	}
	
	public static void pmpMeshConfigActionPerformed(IModelUpdate modelUpdate) {
	    Frame topFrame = (Frame) NmsView.getInstance();
	    new ConfigDialog(topFrame, true, Utils.getBundleString("PMP_Mesh_Configuration"), new PmpNodeTypeConfigPanel(),modelUpdate).setVisible(true);
	}
	public static void ratActionPerformed() {
		Frame topFrame = (Frame) NmsView.getInstance();
		StatusDialog d = new StatusDialog(topFrame, false, Utils.getBundleString("Radio_Analysis_Tool")
		           , new RatDetailsPanel());
		d.setVisible(true);		
	}
	/**
	 * Failures are only logged; the user gets no message.
	 */
	public static void addNoteActionPerformed(final String key, final String note) {
		NmsView.getInstance();
		Runnable r = new Runnable() {

			@Override
			public void run() {
				try {
					NmsRmiUtil.getRmiRemoteObject().addNote(RenratorUtil.getClientId(), key, note);
			
				} catch (Exception e) {
					NmsClientLogManager.getLogger().fine("Save BG Collection: " + e.getMessage());
					NmsClientLogManager.getLogger().warning(e);
				}
				
			}
			
		};
		
		showWorkingDialogAndDoOperation(0, r, Utils.getBundleString("Applying_requested_changes") + "..." , true);
		
					
	}
	
	/**
	 * The remote mesh collection is keyed by the mesh id as a string. If the mesh is not found,
	 * the fault panel gets user mesh id 0.
	 */
	public static void viewStoredFaultsActionPerformed(int currentMeshId , IModelUpdate modelUpdate) {
		RenratorMeshCollection meshCollection = null;
		RenratorMesh ftMesh;
		int userMeshId = 0 ;
		try {
			meshCollection = RenratorNMS.getRemoteMeshCollection();
			ftMesh = (RenratorMesh) meshCollection.get(Integer.toString(currentMeshId));
			if(ftMesh!= null) {
				userMeshId =ftMesh.getUserMeshId();
			}
			Frame topFrame = (Frame) NmsView.getInstance();
			new ConfigDialog(topFrame, true, Utils.getBundleString("Faults_Log_For_Mesh"), new StoredFaultInputPanel(currentMeshId , userMeshId), null, null, false, Utils.getBundleString("Ok"), true).setVisible(true);
	
		} catch (Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Inserts, updates, deletes or stops the given upgrade scheduler on the server,
	 * depending on its operation flag (0 insert, 1 update, 2 delete, 3 stop).
	 * @param upgScheduler
	 */
	public static void saveFtNmsUpgradeScheduler(final FtNmsUpgradeScheduler upgScheduler) {
		Runnable r = new Runnable() {
				public void run() {
					try {
						long clientId = RenratorUtil.getClientId();
						NmsResult commitResult = new NmsResult();
						// Images are uploaded before insert or update, so the server has them when
						// the scheduler is stored. Delete and stop send no files.
						if(upgScheduler.getOperationFlag() == 0 || upgScheduler.getOperationFlag() == 1){
							// Transfers all image files from client to the server uploads directory
							FtNmsUpgradeNodesPanel.transferImageFileToServerUploads(upgScheduler.getImageFileMap());
						}
							
						// A flag other than 0 to 3 sends nothing to the server.
						if(upgScheduler.getOperationFlag() == 0){
							commitResult = NmsRmiUtil.getRmiRemoteObject().insertFtNmsUpgradeScheduler(clientId, upgScheduler);
						}else if(upgScheduler.getOperationFlag() == 1){
							commitResult = NmsRmiUtil.getRmiRemoteObject().updateFtNmsUpgradeScheduler(clientId, upgScheduler);
						}else if(upgScheduler.getOperationFlag() == 2){
							commitResult = NmsRmiUtil.getRmiRemoteObject().deleteFtNmsUpgradeScheduler(clientId, upgScheduler);
						}else if(upgScheduler.getOperationFlag() == 3){
							commitResult = NmsRmiUtil.getRmiRemoteObject().stopFtNmsUpgradeScheduler(clientId, upgScheduler);
						}
					} catch (Exception e) {
						NmsClientLogManager.getLogger().info("[FtNmsUpgradeScheduler]: " + e.getMessage());
						NmsClientLogManager.getLogger().warning(e);
					}
				}
		};
		showWorkingDialogAndDoOperation(0, r, Utils.getBundleString("Applying_requested_changes") + "..." , true);
	}
	
	public static void ptpPeerNodeConfigActionPerformed(NmsNode selectedNode , IModelUpdate modelUpdate) {
	    Frame topFrame = (Frame) NmsView.getInstance();
			
	    new ConfigDialog(topFrame, true, Utils.getBundleString("Peer_Node_Configuration"), new PtpPeerNodeConfigPanel(selectedNode ), modelUpdate).setVisible(true);
  	}
	
	
	/**
	 * Returns the server's answer, or false when the RMI call throws.
	 */
	public static boolean updateEdgeMeshNeighborsList(int currentmeshId,long clientId, int ipAddress){
		boolean result;
		try{
			result = NmsRmiUtil.getRmiRemoteObject().getEdgeMeshNbrsConfig(currentmeshId,clientId,ipAddress);
		}catch(RemoteException e){
			Debug.error(e);
			result = false;
		}
		return result;
	}
	
	public static void edgeMeshConfigActionPerformed(int meshId,NmsNode selectedNode) {
	    Frame topFrame = (Frame) NmsView.getInstance();	
	    new ConfigDialog(topFrame, true, Utils.getBundleString("Edge_Mesh_Configuration")+":"+selectedNode.toString(), new EdgeMeshLinkSelectionPanel(meshId,selectedNode), null).setVisible(true);
  	}
	
	/**
	 * Returns false when the radio country code is missing, empty or 0. It also returns false when
	 * the code is 840 or 842 and the node has a DFS channel configured. Otherwise it returns true.
	 */
	public static boolean isBackupRestoreAllowed(NmsNode selectedNode) {		
		boolean importFlag = true;		
		try {			
			int countryCode = 0;			
			String countryCodeStr = selectedNode.getNodeSysConfig().getMc().getNrc().getRadioCountryCode();		
			if (countryCodeStr != null && !countryCodeStr.isEmpty()) {				
				// Integer.valueOf throws NumberFormatException for a non-numeric code; the catch
				// below handles it.
				countryCode = Integer.valueOf(countryCodeStr);				
			}			
			if (countryCode == 0 || ((countryCode == 840 || countryCode == 842) && RegionRadioBoundsUtil.isDfsChannelConfigured(selectedNode))) {				
				importFlag = false;				
			}						
		} catch (Exception e) {			
		
		}			
		return importFlag;    
	}

}
