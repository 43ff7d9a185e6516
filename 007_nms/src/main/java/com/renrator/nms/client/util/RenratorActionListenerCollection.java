package com.renrator.nms.client.util;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.ImagesOnlyFileFilter;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.UpgradeImageFileFilter;
import com.renrator.nms.client.view.panels.AboutPanel;
import com.renrator.nms.client.view.panels.AccessPointConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.FtBgImagePanel;
import com.renrator.nms.client.view.panels.GoToMeshControllerPanel;
import com.renrator.nms.client.view.panels.LoginDialog;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.ctrl.client.view.panels.ControllerLoginDialog;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.model.FtBackgroundImageCollection;
import com.renrator.nms.model.FtBgInfo;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.mrm.gui.MrmConfigDialog;
import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ImageFileUtil;
import com.renrator.nms.util.UPGRADE_HEADER;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/*
 * Static action handlers for the NMS client: dialogs, background images, mesh reboot,
 * upgrades and server configuration.
 */
public class RenratorActionListenerCollection {

    /**
     * These suffixes are built from the resource bundle once, when the class loads.
     */
    public static String APPLY_GW_GROUP_PRIMARY = " (" + Utils.getBundleString("Primary") + ")";
    public static String APPLY_GW_GROUP_SECONDARY = " (" + Utils.getBundleString("Secondary") + ")";

    /**
     * Key under which the configuration file location preference is stored.
     */
    public static final String configFilePrefString = "ConfigFileLocation";
    public static final String apply = "Apply";
    public static final String cancel = "Cancel";
    
    /**
     * Operation code handed to showWorkingDialogAndUpgradeNode for a down-rev node upgrade.
     */
    private static final int NODE_UPGRADE_DOWN_REV_OPERATION = 4;
    
    /**
     * The remote refresh runs off the event dispatch thread. A RemoteException is only logged, and
     * finished does nothing, so the user gets no feedback.
     */
    public static void refreshNodeFromServer(final NmsNode node) {
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				try {
					RenratorNMS.getRemoteNmsCollection(node.getMeshId()).refreshNodeFromServer(RenratorUtil.getClientId(),
							node);
				} catch (RemoteException re) {
					Debug.error(re);
				}
				return null;
			}

			public void finished() {
			}
		};
		worker.start();
    }
    
    
    /**
     * Returns null for a mesh ID of 0 or below. When the remote call fails it returns a new empty
     * MeshwideConfig instead of null, so null means only an invalid ID.
     */
    public static MeshwideConfig getMeshwideConfig(int currentMeshId) {
	if (currentMeshId <= 0) {
	    return null;
	}
	
	MeshwideConfig mc = null;
	try {
	    mc = RenratorNMS.getRemoteNmsCollection(currentMeshId).getHeadMeshConfig();
	} catch (Exception e) {
	    mc = new MeshwideConfig();
	}
	return mc;
    }

    public static void aboutActionPerformed() {
    	aboutActionPerformed(true);
    }

    public static void aboutActionPerformed(boolean useRmi) { 
        Frame topFrame = (Frame) NmsView.getInstance();
    	StatusDialog d = new StatusDialog(topFrame, false, Utils.getBundleString("About"), new AboutPanel(useRmi));
    	d.setPanelBackground(Color.white);
    	d.setResizable(false);
    	d.setVisible(true);
    }

    /**
     * Cancelling the chooser does nothing. Any error while setting the image is only printed.
     */
    public static void loadBackgroundImageActionPerformed(int currentMeshId, IModelUpdate modelUpdate) {

        Frame topFrame = (Frame) NmsView.getInstance();
        JFileChooser fc = new JFileChooser();
        fc.addChoosableFileFilter(new ImagesOnlyFileFilter());
        int returnVal = fc.showOpenDialog(topFrame);
        try {
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            ImageCollectionManager.setBackgroundImage(file, currentMeshId);
            NmsView.getInstance().backgroundChanged();
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For any viewId other than "Custom", an existing background entry for that key triggers a
     * Reset/Custom prompt. Choosing Reset removes the entry, saves the collection and returns
     * without opening the file chooser. Closing the prompt or choosing Custom falls through to the
     * chooser. Any exception, including a null viewId, is only printed.
     */
    public static void loadBackgroundImageActionPerformed(String viewId, IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        boolean choice = true;
        try {

            if (!viewId.equals("Custom")) {
                String s = null;
                FtBackgroundImageCollection ftBgCollection = RenratorNMS.getRemoteBgInfoCollection();
                // When no entry's unique key matches viewId, no prompt is shown and s stays null,
                // so the chooser opens directly.
                for (Object obj : ftBgCollection.getFtBgInfoMap().values()) {
                    FtBgInfo ftBgInfo = (FtBgInfo) obj;
                    if (ftBgInfo.getImageUniqueKey().equals(viewId)) {
                        Object[] options = {"Reset", "Custom"};
                        s = (String) JOptionPane.showInputDialog(
                                NmsView.getInstance(),
                                "Would you like reset to default or use custom background image. Please choose! ",
                                "Choose Background Image",
                                JOptionPane.PLAIN_MESSAGE,
                                null,
                                options,
                                "Reset");
                    }
                }

                // The prompt returns null when it is closed, and only the exact string "Reset"
                // skips the chooser.
                if ((null != s) && (s.length() > 0) && (s.equals("Reset"))) {
                    choice = false;
                    ftBgCollection.getFtBgInfoMap().remove(viewId);
                    saveBackgroundInfo(ftBgCollection);
                    NmsView.getInstance().backgroundChanged();
                }
            }
            if (choice == false) {
                return;
            }
            JFileChooser fc = new JFileChooser();
            fc.addChoosableFileFilter(new ImagesOnlyFileFilter());
            int returnVal = fc.showOpenDialog(topFrame);
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = fc.getSelectedFile();
            // Only the bare file name is kept as the image path. The image bytes themselves are
            // stored in the image map under the entry's unique key.
            String imagePath = file.getName();

            // The image file must save successfully before the collection is touched. On failure a
            // warning is shown and nothing is sent to the server.
            boolean flag = FtBackgroundImageCollection.saveImageFile(file.getAbsolutePath(), "jpg");
            if (flag) {
                FtBackgroundImageCollection bgCollection = RenratorNMS.getRemoteBgInfoCollection();
                FtBgInfo info = (FtBgInfo) bgCollection.getFtBgInfoMap().get(viewId);
                if (info == null) {
                    info = new FtBgInfo(viewId);
                }
                info.setImagePath(imagePath);
                // Failures while adding the entry or reading the bytes are only logged. The
                // collection is still saved below, possibly holding the entry without image bytes.
                try {
                    bgCollection.addIconInfo(info, false);
                    byte[] imgbytes = ImageFileUtil.imageToBytes(file.getAbsolutePath());
                    // When imageToBytes returns null, no image-map entry is written for this key.
                    if (imgbytes != null) {
                        BytesBuffer imgBuf = new BytesBuffer(imgbytes);
                        bgCollection.getBgImageMap().put(info.getImageUniqueKey(), imgBuf);
                    }
                } catch (Exception e) {
                    Debug.error(e);
                }
                saveBackgroundInfo(bgCollection);
                NmsView.getInstance().backgroundChanged();
            } else {
                JOptionPane.showMessageDialog(null, "Could not Save the Image", "Image Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The remote save runs inside the working dialog with mesh ID 0. Failures are logged, not
     * shown to the user.
     */
    public static void saveBackgroundInfo(final FtBackgroundImageCollection bgCollection) {
        NmsView.getInstance();
        final Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                   
                    NmsRmiUtil.getRmiRemoteObject().saveBgInfoCollection(RenratorUtil.getClientId(), bgCollection);

                } catch (Exception e) {
                    NmsClientLogManager.getLogger().fine("Save BG Collection: " + e.getMessage());
                    NmsClientLogManager.getLogger().warning(e);
                }
            }
        };
        RenratorActionListenerCollection.showWorkingDialogAndDoOperation(0, r, Utils.getBundleString("Applying_requested_changes") + "...", true);
    }

    public static void defaultBackgroundImageActionPerformed(int currentMeshId, IModelUpdate modelUpdate) {

        Frame topFrame = (Frame) NmsView.getInstance();
        OkCancelDialog d = new OkCancelDialog(topFrame, true, "Choose Background Image", new FtBgImagePanel());
        d.setVisible(true);
    }

    public static void showBackgroundImageActionPerformed(IModelUpdate modelUpdate, boolean show) {
        if (NmsView.getInstance().getGraphPanel() != null) {
            NmsView.getInstance().getGraphPanel().setShowBackgroundImage(show);
        } else {
            Debug.print("Graph panel is null");
        }
    }

    /**
     * Nothing is sent unless the user confirms with Yes. The request then runs inside the working
     * dialog for this mesh.
     */
    public static void rebootMeshActionPerformed(int meshId, IModelUpdate modelUpdate) { 

        Frame topFrame = (Frame) NmsView.getInstance();
        final int currentMeshId = meshId;
        try {

	    
            int answer = JOptionPane.showConfirmDialog(
                    topFrame,
                    Utils.getBundleString("This_will_reboot_all_the_HotPorts_in_the_Mesh._Reboot_mesh_now?"),
                    Utils.getBundleString("Reboot_Mesh") + "?",
                    JOptionPane.YES_NO_OPTION);
            if (answer != JOptionPane.YES_OPTION) {
                return;
            }
            Runnable r = new Runnable() {

                @Override
                public void run() {
                	// The same delay goes to the server and to the local sleep below, so the
                	// success message appears only after that wait. Keep both uses in step: 10
                	// seconds becomes 10000 ms.
                	int delayInSeconds = 10;
					NmsResult rebootResult = null;
                    try {
                    	NmsNodeCollection nnc = NmsNodeCollection.getRemoteInstance(currentMeshId);
                    	// Nodes the collection reports as down are passed along with the reboot
                    	// request.
                    	ArrayList<String> downNodes = nnc.getNodesDown(); 
                        rebootResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToMesh(currentMeshId, RenratorUtil.getClientId(),
								1, null, delayInSeconds, false,
								downNodes);
                    } catch (Exception e) {
                        Debug.error(e);
                    }
                    // A null result covers both an exception above and a null reply from the
                    // server. Both are reported as a failed reboot.
                    if (rebootResult == null) {
                        SafeMessageDialog.showMessageDialog(NmsView.getInstance(),
                                Utils.getBundleString(
                                        "Reboot_request_failed_on_at_least_one_node"),
                                Utils.getBundleString(
                                        "Reboot_Mesh_Failed"),
                                JOptionPane.ERROR_MESSAGE);
                    } else if(!rebootResult.getReturnStatus()){
                    	SafeMessageDialog.showMessageDialog(NmsView.getInstance(),
                                Utils.getBundleString(
                                        "Reboot_request_failed_on_at_least_one_node")+": "+rebootResult.getReturnMessage(),
                                Utils.getBundleString(
                                        "Reboot_Mesh_Failed"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                    else {
                        try {
                            // This blocks the thread running the runnable, and an interrupt just
                            // cuts the wait short.
                            Thread.sleep(delayInSeconds*1000);
                        } catch (Exception ignore) {
                        }
                        
                        SafeMessageDialog.showLastMessageDialog(NmsView.getInstance(),
                                Utils.getBundleString( "Reboot_request_sent_Successfully_to_Mesh."),
                                Utils.getBundleString("Reboot_Sent"),
                                JOptionPane.INFORMATION_MESSAGE);
                        
                        try {
                            // This runs only after a successful reboot request. Failures here are
                            // logged without telling the user.
                            NmsRmiUtil.getRmiRemoteObject().closeConnectionToNode(currentMeshId, null, true);
                        } catch (Exception e) {
                            Debug.error(e);
                        }

                        
                    }
                }
            };

            RenratorActionListenerCollection.showWorkingDialogAndDoOperation(currentMeshId, r, Utils.getBundleString( "Sending_a_Reboot_request_to_all_nodes_in_the_mesh._Please_wait.."));
        } catch (Exception e) {
            // This catches errors raised before or while handing the runnable to the working
            // dialog. Failures inside the runnable report themselves.
            Utils.handleError(e, Utils.getBundleString("Could_not_send_reboot_message."), true);
        }
    }

    /**
     * Shows the message in the working dialog for the current mesh, waits 10 seconds, then quits.
     * The quit happens even if the sleep is interrupted.
     */
    public static void closeNms(final String message) {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                    Debug.print(Utils.getBundleString("Sleeping_for_10_seconds_") + message);
                    Thread.sleep(10000);
                } catch (Exception ignore) {
                    Debug.error(ignore);
                }
                Debug.print(Utils.getBundleString("Sleep_ended._Shutting_down.."));
                RenratorActionListenerCollection.quitActionPerformed(null);

            }
        };
        int currentMeshId =  NmsView.getInstance().getCurrentMeshId();
        RenratorActionListenerCollection.showWorkingDialogAndDoOperation(currentMeshId, r, message);
    }

    public static void setfocusMeshController() {
    	// The whole dialog is skipped in Hotview-lite mode.
    	if (!RenratorUtil.isModeHotviewLite()) { //Can't go to Ctrl from Hotview-lite 
	        Frame topFrame = (Frame) NmsView.getInstance();
	        OkCancelDialog dialog = new OkCancelDialog(topFrame, true, Utils.getBundleString("Go_To_Mesh/Controller"),  new GoToMeshControllerPanel(), 
                    Utils.getBundleString("Go_To"), Utils.getBundleString("Close")); 
	        dialog.setVisible(true);
	        int retChoice = dialog.getReturnStatus();
	        // Only a return status of 1 acts on the entered ID. Any other status closes without
	        // effect.
	        if ( retChoice == 1) {
	        	GoToMeshControllerPanel panel = (GoToMeshControllerPanel)dialog.getContent();
	        	// Non-numeric input makes parseInt throw NumberFormatException, which is not
	        	// caught here.
	        	int id = Integer.parseInt(panel.getValue()); 
	        	boolean status; 	    			
				String message = ""; 	    			

	        	// 1001 to 1100 selects a controller and 1 to 254 a mesh. Every other value,
	        	// including 0, negatives and 255 to 1000, is rejected as out of range. The message
	        	// is prepared up front but shown only when focusing fails.
	        	if (id >= 1001 && id <= 1100) { 	    				
	        		status = NmsView.getInstance().getNmsMainPanel().setFocusControllerView(id);  
				    message = "Could not find Controller " + id + ". Please verify if the Controller is already loaded.";
				}
	        	else if (id >= 1 && id <= 254) {
	        		status = NmsView.getInstance().getNmsMainPanel().setFocusMeshView(id);
	        		message = "Could not find Mesh " + id + ". Please verify if the Mesh is already loaded.";
	        	}
	        	else { //Invalid 
	        		status = false; 
	        		message = "Please enter a valid Mesh/Controller ID. " + id + " is out of range."; 	        		
	        	}

	        	if (status == false) {
	        		 SafeMessageDialog.showMessageDialog(topFrame, message + "\n",
	                         Utils.getBundleString("Invalid_Mesh/Controller_ID"),
	                         JOptionPane.ERROR_MESSAGE);
	        		 return;
	        	}
	        }
    	}
    }
    
    public static void addMeshActionPerformed(IModelUpdate modelUpdate ){        
        Frame topFrame = (Frame) NmsView.getInstance();
        new LoginDialog(topFrame, true, 2).setVisible(true);
    }
    
    public static void addMeshFromControllerViewActionPerformed(int ipAddress, IModelUpdate modelUpdate ){        
        Frame topFrame = (Frame) NmsView.getInstance();
        LoginDialog loginDialog = new LoginDialog(topFrame, true, 2);
        loginDialog.setMeshIpAddrFromCtrlView(ipAddress);
        loginDialog.setVisible(true);
    }

    public static void addControllerActionPerformed(com.renrator.nms.client.view.IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        new ControllerLoginDialog(topFrame, true).setVisible(true);
    }
    
    public static void addControllerFromMeshViewActionPerformed(int ctrlIpAddress, IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        ControllerLoginDialog ctrlLoginDialog = new ControllerLoginDialog(topFrame, true);
        ctrlLoginDialog.setCtrlIpAddrFromMeshView(ctrlIpAddress);
        ctrlLoginDialog.setVisible(true);
    }

    public static void configureServerActionPerformed(IModelUpdate modelUpdate) { 
        final Frame topFrame = (Frame) NmsView.getInstance();
        topFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The body runs later on the event dispatch thread, after the wait cursor is set, and the
        // remote calls inside still block that thread.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                MrmConfigCollection mcc = null;
                ApGroupLoginInfoMgr apGrpLoginInfoMgr = null;
                ControllerMgr ctrlMgr = null;
                CisInfoMgr cisInfoMgr = null;
                try {
                    INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
                    // The lock has to be granted before any configuration is read. When it is
                    // refused, the server's message is appended to the error and nothing is
                    // fetched.
                    NmsResult nmsResult = remoteInstance.acquireReadWriteLockForMesh(
                            -2, 
                            RenratorUtil.getClientId(), 
                            1200);
                    if (!nmsResult.getReturnStatus()) {   
                        SafeMessageDialog.showMessageDialog(topFrame,
                                	Utils.getBundleString( "Could_not_get_the_Hotview_Server_configuration._Someone_else_may_have_the_lock.") + "\n" 
                                	+ nmsResult.getReturnMessage(),
                                	Utils.getBundleString("Could_not_get_Hotview_Server_configuration"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // All four objects are fetched in this order. A failure in any of them shows
                    // the network error and leaves the dialog unopened.
                    mcc = remoteInstance.getMrmConfig(RenratorUtil.getClientId());
                    apGrpLoginInfoMgr = remoteInstance.getApLoginInfoMgr(RenratorUtil.getClientId());
                    ctrlMgr = remoteInstance.getControllerInfoMgr(RenratorUtil.getClientId());
                    cisInfoMgr = remoteInstance.getCisInfoMgr(RenratorUtil.getClientId());
                } catch (Exception e) {
                    SafeMessageDialog.showMessageDialog(topFrame,
                            Utils.getBundleString("Could_not_get_the_Hotview_Server_configuration._Please_verify_your_network_connection.") + "\n",
                            Utils.getBundleString("Could_not_get_Hotview_Server_configuration"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                new MrmConfigDialog(
                        topFrame,
                        true,
                        Utils.getBundleString("HotView_Server_Configuration"),
                        mcc,
                        true,
                        null,//mesh wide config
                        apGrpLoginInfoMgr,
                        ctrlMgr,
                        cisInfoMgr).setVisible(true);
            }
        });
    }

    public static void ApConfigurationPerNode(NmsNode selectedNode, IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("Access_Point_Configuration"), new AccessPointConfigPanel(selectedNode), null).setVisible(true);
    }

    

    public static void upgradeDownrevNodeActionPerformed(NmsNode downRevNode, NmsNode miniHeadNode, IModelUpdate modelUpdate) {

        // The level stays 0 when the remote call fails. The same value drives both the chooser
        // filter and the file validation.
        int securityLevel = 0;
        try {
            securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
        } catch (Exception e) {
            Debug.error(e);
        }

        Frame topFrame = (Frame) NmsView.getInstance();
        // The stored value is the absolute path of the last validated upgrade file, saved below,
        // and it defaults to empty.
        final String startDir = PersistenceManager.getInstance().getNmsProperty("UpgradeFileLocation", "");
        JFileChooser fc = new JFileChooser(startDir);
        fc.addChoosableFileFilter(new UpgradeImageFileFilter(securityLevel));
        int returnVal = fc.showOpenDialog(topFrame);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            if (NmsView.getInstance().getGraphPanel() != null) {
                NmsView.getInstance().getGraphPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            } else {
                Debug.print("Graph panel is null");
            }
            File file = fc.getSelectedFile();
            try {
            	// The product is 1 for GeminiNmsNode, 2 for LeoNmsNode and 0 for any other node.
            	// It is used both for validating the file and for the upgrade.
            	int product = 0;
            	if (downRevNode instanceof GeminiNmsNode) {
            		product = 1;
            	} 
            	if (downRevNode instanceof LeoNmsNode) {
            		product = 2;
            	} 
            	
                NmsResult validResult = UPGRADE_HEADER.isValidUpgradeFile(file, securityLevel, true, product);
                boolean isFileValidated = validResult.getReturnStatus();
                if (!isFileValidated) {
                    SafeMessageDialog.showMessageDialog(topFrame,
                            Utils.getBundleString( "The_selected_file_is_not_a_valid_upgrade_file._If_you_have_downloaded_the_file_using_ftp,_verify_that_you_used_binary_mode_of_transfer.") + "\n",
                            Utils.getBundleString( "Not_a_valid_Upgrade_File"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The location is remembered only after the file has passed validation.
                PersistenceManager.getInstance().setNmsProperty("UpgradeFileLocation", file.getAbsolutePath());
                String uploadedFileName = null;
                String uploadedFilePath = null;
                try {
                    INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
                    FilePacket filePacket = NmsRmiUtil.createFilePacket(file.getAbsolutePath());
                    // The upload must finish before the upgrade starts. The server-side path it
                    // returns is what the upgrade uses, and the packet name appears only in the
                    // message.
                    uploadedFilePath = remoteInstance.receiveFile(RenratorUtil.getClientId(), filePacket, 0);
                    uploadedFileName = filePacket.getName();
                } catch (Exception e) {
                    Debug.error(e);
                    SafeMessageDialog.showMessageDialog(topFrame,
                            Utils.getBundleString( "Could_not_upload_the_file_to_MRM._Please_verify_your_network_connection.") + "\n",
                            Utils.getBundleString("Could_not_upload_Upgrade_File"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
                if (NmsView.getInstance().getGraphPanel() != null) {
                    // The wait cursor is cleared once the upload is done, before the working
                    // dialog opens.
                    NmsView.getInstance().getGraphPanel().setCursor(null);
                }
                
                
                ArrayList<NmsNode> upgradeNodes = new ArrayList<NmsNode>();
                upgradeNodes.add(downRevNode);
                ArrayList<String> parentNodes = new ArrayList<String> ();
                // The mini-head node's IP is the single parent and the down-rev node the single
                // target.
                parentNodes.add(String.valueOf(miniHeadNode.getNodeIp()));
                showWorkingDialogAndUpgradeNode(downRevNode.getMeshId(), topFrame, NODE_UPGRADE_DOWN_REV_OPERATION, product, uploadedFilePath , 							Utils.getBundleString( "Sending_upgrade_file_") + "<" + uploadedFileName + ">" + " " + " to node " + "\""+ downRevNode.toString() +"\""+ " and writing it to flash." + "\n" +
                        Utils.getBundleString("This_operation_could_take_several_minutes_to_complete_...") + "\n\n\n",
                		parentNodes, upgradeNodes);
                
            } catch (Exception e) {
                // Any other failure, including an exception thrown during validation, is reported
                // as an invalid file selection.
                Debug.error(e);
                SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Invalid_File_Selection"));
            }
        }
    }
    

}
