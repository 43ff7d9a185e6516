package com.renrator.nms.client.util;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.gemini.panels.GroupWirelessPanel;
import com.renrator.nms.client.view.gemini.panels.MobileScanListPanel;
import com.renrator.nms.client.view.gemini.panels.MultiNodeVlanPanel;
import com.renrator.nms.client.view.panels.ButtonActionObject;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.GatewayControllerPanel;
import com.renrator.nms.client.view.panels.HotportUserPanel;
import com.renrator.nms.client.view.panels.ImageUpgradeDialog;
import com.renrator.nms.client.view.panels.LoginDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.SelfSignCertiPanel;
import com.renrator.nms.client.view.panels.ShowBroadcastPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.gui.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.util.Controller_UPGRADE_HEADER;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Frame;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.TreeSet;
import javax.swing.JOptionPane;

/**
 * Static handlers for mesh and controller menu actions; most only open a modal dialog, and each
 * stops at the first refusal or failed check.
 */
public class RenratorActionListenerCollection {

	/**
	 * Logout is refused while the image upgrade window is showing, and nothing is logged off in
	 * that case.
	 */
	private static void logoutOfMesh(int currentMeshId, IModelUpdate iModelUpdate ) {
		if (ImageUpgradeDialog.getInstance().isShowing()){
			Frame renratorView = NmsView.getInstance();
			JOptionPane.showMessageDialog(renratorView, Utils.getBundleString("Close_the_upgrade_window_and_try_logout"), Utils.getBundleString("Logout_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if( !NmsMainPanel.getInstance().logoffMesh( currentMeshId ) ){
			Frame renratorView = NmsView.getInstance();
			JOptionPane.showMessageDialog(renratorView, Utils.getBundleString("Couldn't_log_out_of_mesh_properly."), Utils.getBundleString("Logout_Failure"),
						JOptionPane.ERROR_MESSAGE);
		}
		
	}

	private static void loginToMesh( int currentMeshId, int ipAddress, IModelUpdate iModelUpdate ) {
		Frame renratorView = NmsView.getInstance();
		LoginDialog dialog = new LoginDialog(renratorView, true, 2);
		// Zero means no address was given, so the dialog is only pre-filled for a nonzero address.
		if (!(ipAddress == 0)) {
			dialog.setMeshIpAddrFromCtrlView(ipAddress);
		}
		dialog.setVisible(true);
	}	

	public static void acquireLockActionPerformed( int currentMeshId, IModelUpdate iModelUpdate ) {

		NmsMainPanel nmsMainPanel = NmsView.getInstance().getNmsMainPanel(); 
		nmsMainPanel.acquireLockForMesh( currentMeshId );
	  
		// Views are refreshed after the lock call so they reflect the new lock state.
		nmsMainPanel.refreshAllViews();
		
  }

	public static void releaseLockActionPerformed( int currentMeshId, IModelUpdate iModelUpdate  ) {

		NmsMainPanel nmsMainPanel = NmsView.getInstance().getNmsMainPanel(); 
		nmsMainPanel.releaseLockForMesh( currentMeshId );
	  
		// Views are refreshed after the release so they reflect the new lock state.
		nmsMainPanel.refreshAllViews();
		
  }

	public static void channelAllocationActionPerformed( int currentMeshId, IModelUpdate iModelUpdate  ) {
		//Channel Allocation Optimization.
		//If the mesh is not in Auto Channel Assignment mode, complain and exit
		MeshwideConfig mc = getMeshwideConfig(currentMeshId);
		Frame mainFrame = NmsView.getInstance();
		NmsNodeCollection nmsNodeCollection =null; 
		try {
		 nmsNodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);
		} catch (RemoteException e1) {
			Debug.error(e1);
		}
		
		// Only a zero bonded value lets the optimization proceed; any other value gets the "Auto
		// Channel Assignment" error in the else branch.
		if (mc.getNodeRadioConfig2().getBonded() == 0) {
			// This value is used as the node IP for looking up the controller node.
			int controllerNodeIp = mc.getNodeRadioConfig2().getPrimaryNodeChannelAlloc();
			NmsNode controllerNode = null;
			try {
				controllerNode = RenratorNMS.getRemoteNmsCollection(currentMeshId).getNmsNode(controllerNodeIp);
			}
			catch (Exception e) {
				Debug.error(e);
			}
			
			if ( controllerNode == null ) {
				JOptionPane.showMessageDialog(mainFrame, Utils.getBundleString("No_controller_node_detected"), Utils.getBundleString("Optimization_Cannot_Be_Run"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			//the controller node must be up to run the optimization
			if (controllerNode.isNodeUp() == false) {
				JOptionPane.showMessageDialog(mainFrame, Utils.getBundleString("Controller_node_is_down"), Utils.getBundleString("Optimization_Cannot_Be_Run"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			
	 		// Each confirmation below can cancel the run, and nothing is sent to the mesh until
	 		// all of them are accepted.
	 		int answer = JOptionPane.showConfirmDialog(mainFrame, 
	 				"The channel assignment optimization algorithm will be executed to\n" +
	 				"assign frequencies to nodes which do not have channel override set.  Running this algorithm\n" +
	 				"is time-consuming and the mesh will temporarily be disabled while channels are calculated.\n" +
	 				"Connectivity to the head node will be temporarily lost following algorithm completion.\n" +
	 				"Afterwards the status of each node will be available in the \"View Channel Assignment Results\"" +
	 					"option " +
	 				"under the \"Mesh\" menu.\n\n" + Utils.getBundleString("Do_you_wish_to_continue?"), "Channel Assignment Optimization Will Be Run", JOptionPane.YES_NO_OPTION);
			if (answer !=JOptionPane.YES_OPTION) return;
	
			// A single DFS channel among the candidates is enough to require the extra DFS
			// confirmation; the loop checks every candidate without stopping early.
			boolean settingDfsChannel = false;
			int candidateChannelListSize = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
			for (int i = 0; i < candidateChannelListSize; ++i) {
				short mode = mc.getNodeRadioConfig2().getUnbondedRadioMode(i);
				short channel = mc.getNodeRadioConfig2().getUnbondedRadioChan(i);

				String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0, (byte)mode, channel, nmsNodeCollection);

				if (RegionRadioBoundsUtil.isDfsChannel(channelString)) {
					settingDfsChannel = true;
				}
			}
			
			if (settingDfsChannel) {
				
				nmsNodeCollection.getHeadNodeIp();
				//Get the non occupancy list for the node.
				TreeSet<Short> nolList = RegionRadioBoundsUtil.getNolList(nmsNodeCollection);
				String displayNolListString = new String();
				// The non-occupancy line is added to the message only when the list is non-empty.
				if (nolList.size() >0) {
					displayNolListString = new String(Utils.getBundleString("Channels_in_non-occupancy_list:") + nolList.toString() + "\n\n");
				}
		 		answer = JOptionPane.showConfirmDialog(mainFrame,
		 				 "Candidate channels are selected which have dynamic frequency selection enabled.\n" +
						Utils.getBundleString("Actual_operating_channel_may_differ_from_the_selected_channel_if_radar_is_detected_by_the_radio.") + 
						"\n\n" + displayNolListString+ Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("DFS_Channel_Change"), JOptionPane.YES_NO_OPTION);
		 		if (answer != JOptionPane.YES_OPTION) return;
			}
			
			
			//See if any channel overrides are set.
			String overrideList = RegionRadioBoundsUtil.getChannelOverrideNodes(nmsNodeCollection);
			// The override warning is shown only when at least one node has a manual channel
			// setting.
			if ( overrideList.length() > 0 ) {
		 		answer = JOptionPane.showConfirmDialog(mainFrame, 
		 				"The following nodes have manual channel settings (see the node Radio Settings window)\n" +
		 				"and will not receive any channel setting changes:\n" + 
		 				overrideList.toString() + 
		 				"\n\n" + Utils.getBundleString("Do_you_wish_to_continue?"), "Some Nodes Will Not Receive Channel Settings", JOptionPane.YES_NO_OPTION);
		 		if (answer !=JOptionPane.YES_OPTION) return;
			}

		
		try {
			int delayInSeconds = 10;
			NmsNodeCollection nnc=NmsNodeCollection.getRemoteInstance(currentMeshId);
			// The down-node list is read again just before sending, so it reflects the state after
			// the user confirmed.
			ArrayList<String> idownnodes=nnc.getNodesDown();
			final NmsResult nmsResult;
			nmsResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToMesh(currentMeshId, RenratorUtil.getClientId(), 19, null, delayInSeconds,false,idownnodes);
			
			if ((nmsResult == null) || (nmsResult.getReturnStatus() == false)) {
				JOptionPane.showMessageDialog(mainFrame, nmsResult.getReturnMessage());
			}
			
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(mainFrame, "Failed to execute channel assignment optimization.  Nodes may not be reachable.");
		}
		
	
	
	}
	else {
		JOptionPane.showMessageDialog(mainFrame, Utils.getBundleString("This_operation_is_only_allowed_in_\"Auto_Channel_Assignment\"_mode"),
				Utils.getBundleString("Optimization_Cannot_Be_Run"), JOptionPane.ERROR_MESSAGE);
		}
		
	}

	public static void scanListActionPerformed( int currentMeshId, IModelUpdate iModelUpdate  ) {
		MeshwideConfig mc = getMeshwideConfig(currentMeshId);
		Frame renratorView = NmsView.getInstance();
		NmsNodeCollection nmsNodeCollection =null; 
		try {
		 nmsNodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);
		} catch (RemoteException ex) {
			Debug.error(ex);
		}

		//See if hotports have any channel overrides assigned to them
		String nodeList = RegionRadioBoundsUtil.getChannelOverrideNodesIgnore900MHz(nmsNodeCollection);
		
		// The error is shown only when no node has an override and there are no mobile scan
		// channels; either one alone opens the scan list dialog.
		if ( nodeList.length() <=0 && mc.getMmc().getNumMobileScanChan()<=0) {
			JOptionPane.showMessageDialog(renratorView, Utils.getBundleString("No_HotPorts_have_channel_override_assignments_error") , Utils.getBundleString("HotPorts_Are_Using_Meshwide_Channel_Settings"), JOptionPane.ERROR_MESSAGE);
		}
		else {
			ConfigDialog dialog = new ConfigDialog(renratorView,
					true, Utils.getBundleString("Mobile_Node_Scan_List"), new MobileScanListPanel(), iModelUpdate);
			dialog.setVisible(true);
		}	
	}

	public static void channelOverrideActionPerformed( int currentMeshId, IModelUpdate iModelUpdate  ) {
	  Frame renratorView = NmsView.getInstance();
	  ConfigDialog dialog = new ConfigDialog(renratorView,
	      true, Utils.getBundleString("Multi-Node_Radio_Settings"), new GroupWirelessPanel(), iModelUpdate);
	  dialog.setVisible(true);
  }
    
    public static void multiNodeVlanActionPerformed(int currentMeshId, IModelUpdate iModelUpdate){
	Frame renratorView = NmsView.getInstance();
	ConfigDialog dialog = new ConfigDialog(renratorView,true,"Multi-Node VLAN Settings",new MultiNodeVlanPanel(), iModelUpdate);
	dialog.setVisible(true);
    }

	public static void selfSignCertificateActionPerformed(IModelUpdate iModelUpdate) {
		Frame renratorView = NmsView.getInstance();
		//iModel Update is null for this dialog
		ConfigDialog dialog = new ConfigDialog(renratorView,true, Utils.getBundleString("Self_Sign_Certificate"), new SelfSignCertiPanel(), null, "Create", null, "Remove", false);
		dialog.setVisible(true);
	}
        
    public static void hotportUserActionPerformed(IModelUpdate iModelUpdate){
	Frame renratorView = NmsView.getInstance();
	ConfigDialog dialog = new ConfigDialog(renratorView,true, Utils.getBundleString("HotPort_User_Configuration"), new HotportUserPanel(), null);
	dialog.setVisible(true);
    }
    
    public static void gatewayControllerActionPerformed(IModelUpdate iModelUpdate){
	Frame renratorView = NmsView.getInstance();
	ConfigDialog dialog = new ConfigDialog(renratorView,true, Utils.getBundleString("Gateway_Configuration"), new GatewayControllerPanel(), null);
	dialog.setVisible(true);
    }

	public static void broadCastContainmentActionPerformed(IModelUpdate iModelUpdate) {
		Frame renratorView = NmsView.getInstance();
		StatusDialog statusDialog = new StatusDialog(renratorView, true, Utils.getBundleString("Broadcast_Group_Configuration..."), new ShowBroadcastPanel());
		statusDialog.setVisible(true);
	}

	public static void upgradeControllerSoftwareActionPerformed(ControllerNode ctrl_node, File upgradeFile,
			IModelUpdate iModelUpdate) {
		showWorkingDialogAndUpgradeControllerNode(ctrl_node, upgradeFile);
	}

	public static NmsResult showWorkingDialogAndUpgradeControllerNode(final ControllerNode cntrlNode, final File upgradeFile) {

		//launch the status dialog to display the activity
		final int ctrlId = cntrlNode.getCtrlId();
		// The progress dialog is obtained per controller id.
		final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(ctrlId, true);
		String msg = Utils.getBundleString("Sending_upgrade_file_")+"<"+ upgradeFile.getName() + "> " + ControllerGuiUtils.getBundleString("to_the_Ctrl") + " \n" + Utils.getBundleString("This_operation_could_take_several_minutes_to_complete_...") + "\n\n\n";
		dialog.setCancelButton(new ButtonActionObject("Cancel"));
		dialog.getSize();
		dialog.setSize(600,400);
		final String msgToSend = msg;
		final Frame topFrame = NmsView.getInstance();
		//create new SwingWorker to allow dialog to be displayed
		final SwingWorker worker = new SwingWorker() {
			public Object construct() {
				long l = System.currentTimeMillis();
				try {
					dialog.setMessageString("Validating image file.\n");
					//validate upgrade file before uploading the file on GW.

					int securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
					// The file is validated against the server's security level before any bytes
					// are sent, so an invalid file never starts an upgrade.
					NmsResult validResult = Controller_UPGRADE_HEADER.isValidUpgradeFile(upgradeFile, securityLevel,true);
					boolean isFileValidated = validResult.getReturnStatus();
					if(!isFileValidated){
						// Error 1013 shows its standard description; any other validation failure
						// shows the returned message with a transfer-mode hint.
						if(validResult.getErrorCode()==1013){
							SafeMessageDialog.showMessageDialog(null, NmsResult.getDescription(1013, null) +"\n", Utils.getBundleString("Not_a_valid_Upgrade_File"), JOptionPane.ERROR_MESSAGE);
						}
						else {
							SafeMessageDialog.showMessageDialog(null, Utils.getBundleString("The_selected_file_is_not_a_valid_upgrade_file._If_you_have_downloaded_the_file_using_ftp,_verify_that_you_used_binary_mode_of_transfer.")+"\n"+ validResult.getReturnMessage() ,Utils.getBundleString("Not_a_valid_Upgrade_File"),JOptionPane.ERROR_MESSAGE);
						}
						return validResult;
					}
					dialog.setMessageString(msgToSend);
					FileInputStream fis = new FileInputStream(upgradeFile);
					long fileLength = upgradeFile.length();
					int headerSize = 104;
					// The first 104 bytes are the header and go with beginUpgrade together with
					// the total file length.
					byte[] buffer = new byte[headerSize];
					fis.read(buffer);
					final long clientId = RenratorUtil.getClientId();
					int ctrlId = cntrlNode.getCtrlId();
					int cUniqueId = cntrlNode.getCUniqueId();
					NmsResult result = NmsRmiUtil.getRmiRemoteObject().beginUpgrade(clientId, ctrlId, cUniqueId, (int) fileLength, buffer);
					if (result.getReturnStatus() == false) {
						SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Upgrade_Failed_because_of_an_exception_on_the_server_side.")+""+result.getReturnMessage(), Utils.getBundleString("Upgrade_Failure"), JOptionPane.ERROR_MESSAGE);						
						return result;
					}

					// Offsets are positions in the whole file, so the first body chunk starts
					// right after the header.
					int offset = headerSize;
					int chunkSize = 32000;
					buffer = new byte[chunkSize]; //send the body in chunks of this size
					// the header has already been sent, so only the rest of the file is split into chunks
					int chunkCount = ((int) fileLength - headerSize) / chunkSize;

					int previousPercent = -2;  //make sure we start with a different value (so we always log/report on the first one... not log again till percent changes.
					// Worked example: for a 100104-byte file, (100104 - 104) / 32000 = 3 full
					// chunks at offsets 104, 32104 and 64104. A file shorter than 32104 bytes
					// gives zero chunks, and the whole body goes in the final send.
					for (int i = 0; i < chunkCount; i++) {
						//check if cancel button has been clicked and if so end upgrade
						if(dialog.isCancelButtonClicked()){
							SafeMessageDialog.showMessageDialog(topFrame, "Upgrade aborted.", "", 1);
							//call abort function in GW
							result=NmsRmiUtil.getRmiRemoteObject().endUpgrade(ctrlId, cUniqueId,(byte) 2);
							dialog.clearCancelButton();
							return null;
						}
						
						fis.read(buffer);
						result = NmsRmiUtil.getRmiRemoteObject().sendBytes(ctrlId, cUniqueId, buffer, offset);
						if (result.getReturnStatus() == false) {
							SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Upgrade_Failed_because_of_an_exception_on_the_server_side.")+""+result.getReturnMessage(), Utils.getBundleString("Upgrade_Failure"), JOptionPane.ERROR_MESSAGE);							
							return result;
						}

						offset += chunkSize;
						// The loop runs only when chunkCount is at least 1, so this never divides
						// by zero. With 3 chunks the reported values are 0, 33 and 66; 100 is
						// never reached inside the loop.
						int percent = i * 100 / chunkCount;
						if (previousPercent != percent) {
							previousPercent = percent;
							dialog.setProgressValue(percent);
						}
					}

					// send last bit
					int remainingBytes = (int)fileLength - (headerSize + (chunkCount * (chunkSize)));
					// Continuing the example: 100104 - (104 + 3 * 32000) = 4000 bytes, sent at
					// offset 96104.
					buffer = new byte[remainingBytes];
					fis.read(buffer);
					result = NmsRmiUtil.getRmiRemoteObject().sendBytes(ctrlId, cUniqueId, buffer, offset);
					if (result.getReturnStatus() == false) {
						SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Upgrade_Failed_because_of_an_exception_on_the_server_side.")+""+ result.getReturnMessage(), Utils.getBundleString("Upgrade_Failure"), JOptionPane.ERROR_MESSAGE);						
						return result;
					}

					// The elapsed time starts at the beginning of construct(), so it includes
					// validation as well as the upload.
					l = System.currentTimeMillis() - l;

					// Example: 125500 ms gives 2 minutes, and the remaining 5500 ms gives 5
					// seconds.
					long minutes = l / 60000;
					l = l % 60000;
					long seconds = l / 1000;

					String timeStr = minutes + " minutes, " + seconds + " seconds.";

					int ret = JOptionPane.showConfirmDialog(topFrame,Utils.getBundleString("Upload_succeeded._Click_\"Yes\"_to_start_the_upgrade.")+"\n" + Utils.getBundleString("Total_time_elapsed_=_") + timeStr + ".\n",Utils.getBundleString("File_Uploaded"),JOptionPane.YES_NO_OPTION);
											
					if (ret == JOptionPane.YES_OPTION) {
						// Code 1 starts the upgrade. If the user answers No, endUpgrade is not
						// called here at all.
						result = NmsRmiUtil.getRmiRemoteObject().endUpgrade(ctrlId, cUniqueId,(byte) 1);
						if (result.getReturnStatus() == false) {
							SafeMessageDialog.showMessageDialog(topFrame, result.getReturnMessage());
							return result;
						}
					}
				} catch (FileNotFoundException fne) {
					fne.printStackTrace();
			} catch (IOException ioe) {
					ioe.printStackTrace();
			}
				return null;
			}
			public void finished() {
				dialog.setVisible(false);
			}
		};
		// The worker must be started before setVisible(true), because showing the modal dialog
		// blocks this thread until the dialog is hidden.
		worker.start();
		dialog.setVisible(true);
			
		// Callers always get null; outcomes of the upload are reported only through dialogs shown
		// by the worker.
		return null;
	}
	
	
	
	
	
	
}
