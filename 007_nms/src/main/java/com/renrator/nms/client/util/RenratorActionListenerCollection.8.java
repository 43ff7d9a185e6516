package com.renrator.nms.client.util;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ButtonActionObject;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import javax.swing.JOptionPane;

/**  This class stores a collection of action listener code
 * shared by the client, such as the AP software upgrade handling. */

//This class depends on the fact NmsView is always there. In case it is not visible, there might be
//as yet unanticipated problems with this code.

public class RenratorActionListenerCollection {

        /**  Uploads the selected upgrade file to MRM and starts upgrading the selected AP Nodes.
         * The user is warned first about selected nodes that are currently down. */
        public static void upgradeApSoftwareActionPerformed(int currentMeshId,ArrayList<ApNode> selectedNodes
                ,File upgradeFile, IModelUpdate modelUpdate) {
            // Every dialog in this method is owned by the main view, so that view must already
            // exist.
            Frame topFrame = NmsView.getInstance();
            try {
                ApNodeCollection anc = ApNodeCollection.getRemoteInstance(currentMeshId);

                ArrayList<String> downNodes = new ArrayList<String>();
                int count = 0;
                // Only nodes that are both down and selected are counted, so count stays 0 when
                // every selected node is up.
                for (int i = 0; i < anc.size(); i++) {
                    ApNode apNode = (ApNode) anc.elementAt(i);
                    if (apNode.isApNodeUp()) {
                        continue;
                    } else {
                        if(!selectedNodes.contains(apNode))
                            continue;
                        downNodes.add("" + apNode.getSerialNo());
                        count = downNodes.size();
                    }
                }

                if (count > 0) {
                    Debug.print("upgradeApNodeSoftwareActionPerformed: Down nodes in selected list are: " + count);
                    int response = JOptionPane.showConfirmDialog(topFrame, count +" " +
                            Utils.getBundleString("HotPoints_are_currently_down_and_will_not_receive_this_upgrade.")+" "+
                            Utils.getBundleString("Proceeding_with_")+"\n"+
                            Utils.getBundleString("this_operation_could_leave_these_HotPoints_in_an_unmanageable_state_and_could_also_")+
                            "\n" + Utils.getBundleString("create_problems_in_the_mesh_since_the_software_may_not_be_compatible.") + "\n" +
                            anc.getApNodesDownString() + "\n" + Utils.getBundleString("Do_you_wish_to_continue?") +"\n\n" +
                            Utils.getBundleString("Note:_These_HotPoints_will_be_monitored_and_if_they_are_participating_in_the_mesh_at_the")+"\n"+
                            Utils.getBundleString("time_when_upgrade_is_in_progress,_they_will_also_be_upgraded."),
                            Utils.getBundleString("HotPoints_Down"),
                            JOptionPane.YES_NO_OPTION);
                    // Any answer other than Yes, including closing the dialog, stops before
                    // anything is uploaded.
                    if (response != JOptionPane.YES_OPTION) {
                        return;
                    }
                }

                String uploadedFileName = null;
                String uploadedFilePath = null;
                try {
                    INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
                    FilePacket filePacket = NmsRmiUtil.createFilePacket(upgradeFile.getAbsolutePath());
                    // The path returned by the server, not the local file, is what gets passed to
                    // the worker as the upgrade data.
                    uploadedFilePath = remoteInstance.receiveFile(RenratorUtil.getClientId(), filePacket, 2);
                    uploadedFileName = filePacket.getName();
                } catch (Exception e) {
                    Debug.error(e);
                    SafeMessageDialog.showMessageDialog(topFrame,Utils.getBundleString("Could_not_upload_the_file_to_MRM._Please_verify_your_network_connection.") + "\n",
                            Utils.getBundleString("Could_not_upload_Upgrade_File"),JOptionPane.ERROR_MESSAGE);
                // A failed upload returns here, before the progress dialog or the worker is
                // started.
                return ;
                }
                showWorkingDialogAndUpgradeApNode(currentMeshId,topFrame,2,
                        (Object) uploadedFilePath,Utils.getBundleString("Sending_upgrade_file_")+"<"+uploadedFileName+">"
                        + " "+Utils.getBundleString("to_selected_HotPoints_in_")
                        + Utils.getBundleString("the_Mesh_and_writing_it_into_the_flash.") + "\n"
                        + Utils.getBundleString("This_operation_could_take_several_minutes_to_complete_...")
                        + "\n\n\n",downNodes,selectedNodes);
            } catch (Exception e) {
                // Any other failure, including fetching the node collection, is reported as an
                // invalid file selection.
                Debug.error(e);
                SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Invalid_File_Selection"));
            }
        }

   /** Shows the progress dialog and runs the AP upgrade on a worker thread.
     * Always returns null; the worker's result is not passed back. */

        public static ApResult showWorkingDialogAndUpgradeApNode(int meshId,Frame topFrame, int operationArg, Object data, String message
                ,ArrayList<String> downNodes,ArrayList<ApNode> selectedNodes) {
            // The final copies let the anonymous Cancel action and the worker capture these
            // values.
            final ArrayList<ApResult> resultList = new ArrayList<ApResult>();
            final int operation = operationArg;
            // This list gets an element once finished() has run. The check below uses it to avoid
            // showing the dialog when the worker is already done.
            final ArrayList operationCompletedFlagContainer = new ArrayList();
            final int myMeshId = meshId;
            final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId,true);
            //following sets the cancelled button action for the Progress dialog.
            dialog.setCancelButton(new ButtonActionObject("Cancel") {
                public int buttonAction() {
                    try {
                        // Cancel only asks the server to mark the upgrade as aborted. The worker
                        // loop learns of it through the server's reply.
                        NmsRmiUtil.getRmiRemoteObject().configApUpgradeSetAborted(myMeshId, RenratorUtil.getClientId(),true);
                    } catch (RemoteException ex) {
                        JOptionPane.showMessageDialog(null,ex.detail.getCause().getMessage(),"Upgrade Failure", JOptionPane.INFORMATION_MESSAGE);
                        Debug.error(ex);
                    }
                    return -1;
                }
            });
            // The size is saved so the finally block can restore it after the 800x600 resize.
            final Dimension oldSize = dialog.getSize();
            dialog.setSize(800,600);
            dialog.setMessageString(message);
            final int currentMeshId = meshId;
            SwingWorker sendConfigWorker = new SwingWorker() {
                public Object construct() {
                    ApResult apResult = new ApResult();
                    apResult.setReturnStatus(false);
                    int attemptNumber = 1;
                    long startTime = System.currentTimeMillis();
                    try {
                        // Only operation 2 does any work. Any other value goes straight to the
                        // finally block and returns a result whose status is false.
                        if (operation == 2) {

                            NmsView.getInstance().resetApStatusMessages();
                            do {

                                Debug.print(Utils.getBundleString("Upgrade_set_called_.._AttemptNumber=") + attemptNumber);
                                //call the server side code and keep retrying 5 times in case of failure
                                ArrayList<Integer> nodeIpAddrList = new ArrayList<Integer>();
                                // The node list is rebuilt on every attempt. Each selected node is
                                // flagged here, and the finally block clears the flag again.
                                for(int k=0;k<selectedNodes.size();k++) {
                                    ApNode apNode = selectedNodes.get(k);
                                    apNode.setUpgradeSetToBeStarted(true);
                                    nodeIpAddrList.add(new Integer(apNode.getSerialNo()));
                                }

                                // An exception here ends the worker without retrying. The finally
                                // block still runs, but construct returns the ApResult itself
                                // instead of resultList.
                                try {
                                    apResult = (ApResult) (NmsRmiUtil.getRmiRemoteObject().sendMessageToUpgradeApNode(currentMeshId,RenratorUtil.getClientId(),
                                            2,data,attemptNumber,false,downNodes,nodeIpAddrList));

                                } catch(Exception e) {
                                Debug.error(e);
                                SafeMessageDialog.showMessageDialogNonmodal(topFrame, Utils.getBundleString("Upgrade_Failed_because_of_an_exception_on_the_server_side.")
                                + " " +e.getMessage(),Utils.getBundleString("Upgrade_Failure"));
                                   return apResult;
                                }

                                if (apResult != null){
                                    // Error code 1001 leaves the retry loop at once, with no
                                    // further attempts and no wait.
                                    if (apResult.getReturnStatus() == false && apResult.getErrorCode() == 1001) {
                                        NmsView.getInstance().getNmsMainPanel().setErrorStatus(
                                                apResult.getReturnMessage(), NmsMainPanel.ERROR_STRING_OTHER);
                                        SafeMessageDialog.showMessageDialog(topFrame, "Upgrade aborted."
                                                , apResult.getReturnMessage(), JOptionPane.INFORMATION_MESSAGE);
                                        break;
                                    }else
                                    if ((apResult.getReturnStatus() == false) && (attemptNumber < 5)) {
                                        NmsView.getInstance().getNmsMainPanel().setErrorStatus(
                                                Utils.getBundleString("Attempt_no_") + attemptNumber +" "+ Utils.getBundleString("failed._Retrying_.."),
                                                NmsMainPanel.ERROR_STRING_OTHER);

                                    } else if (apResult.getReturnStatus() == true
                                            ||(apResult.getReturnStatus() ==false && attemptNumber == 5 && apResult.getErrorCode() == 1002 )){
                                            NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
                                            int cancelled = 0;
                                            long endTime = System.currentTimeMillis();
                                            // The elapsed time is split into whole minutes and
                                            // leftover seconds, e.g. 135000 ms gives 135 s, shown
                                            // as "2 Minutes 15 seconds".
                                            String timeStr = (((endTime - startTime) / 1000) / 60) + " "
                                                    + Utils.getBundleString("Minutes") + " "
                                                    + (((endTime - startTime) / 1000) % 60) + " " + Utils.getBundleString("seconds");
                                            // This loop repeats until cancelled equals OK_OPTION,
                                            // which is 0, the same value as YES_OPTION. The Yes
                                            // branch leaves cancelled at 0 and so ends the loop
                                            // after one pass. Choosing Cancel or closing the
                                            // "Cancel Upgrade?" prompt shows the "Upload
                                            // succeeded" prompt again.
                                            do {
                                                cancelled = 0;
                                                int ret = JOptionPane.showConfirmDialog(topFrame,Utils.getBundleString("Upload_succeeded._Click_\"Yes\"_to_start_the_upgrade.") +
                                                "\n" + Utils.getBundleString("Total_time_elapsed_=_")+timeStr + ".\n" + apResult.getReturnMessage(),
                                                Utils.getBundleString("File_Uploaded"), JOptionPane.YES_NO_OPTION);

                                                if(ret == JOptionPane.YES_OPTION) {
                                                    dialog.setMessageString(Utils.getBundleString("Sending_HotPoints_in_the_mesh_a_request_to_upgrade"));
                                                    dialog.setNeedToDisplay(true);
                                                    dialog.setVisible(true);
                                                    apResult = (ApResult)NmsRmiUtil.getRmiRemoteObject().sendMessageToUpgradeApNode(currentMeshId,RenratorUtil.getClientId(),
                                                    3,data,10,false,downNodes,nodeIpAddrList);
                                                    if(!apResult.getReturnStatus()){
                                                        SafeMessageDialog.showMessageDialog(topFrame, apResult.getReturnMessage());
                                                        // The status is forced to true so the outer retry
                                                        // loop ends instead of uploading again after a
                                                        // failed start request.
                                                        apResult.setReturnStatus(true);
                                                    }
                                                    else {
                                                        String message = Utils.getBundleString("Upgrade_request_sent_to_all_HotPoints._Upgrade_will_complete_in_a_few_minutes._These_AP(s)_may_not_be_available_during_this_time.");
                                                            JOptionPane.showMessageDialog(topFrame,message,Utils.getBundleString("Upgrade_Successful"), JOptionPane.INFORMATION_MESSAGE);
                                                        // Cancel is disabled once the upgrade requests have
                                                        // been sent.
                                                        dialog.enableCancelButton(false);
                                                        // This pause blocks the worker thread, not the
                                                        // dialog.
                                                        Thread.sleep(15000);
                                                        ApNodeCollection.getRemoteInstance(myMeshId);
                                                        for(int n=0;n<nodeIpAddrList.size();n++) {
                                                            (nodeIpAddrList.get(n)).intValue();
                                                        }
                                                   }
                                                } else {
                                                    cancelled = JOptionPane.showConfirmDialog(topFrame, Utils.getBundleString("Are_you_sure_you_do_not_want_to_upgrade_now?_You_need_to_re-upload_the_image_if_you_click_\"Ok\".")
                                                    + "\n" + Utils.getBundleString("Click_\"Cancel\"_if_you_want_another_chance_to_Upgrade._Click_\"Ok\"_to_abort_the_upgrade_operation."),
                                                            Utils.getBundleString("Cancel_Upgrade?"), JOptionPane.OK_CANCEL_OPTION);
                                                    // Confirming the abort sets the status to true so
                                                    // the outer loop does not retry the upload.
                                                    if (cancelled==JOptionPane.OK_OPTION)
                                                        apResult.setReturnStatus(true);
                                                }
                                            } while(cancelled != JOptionPane.OK_OPTION);
                                    }
                                }       // Done resultcheck

                                // Attempt 5 is the last one. This branch leaves the loop whatever
                                // the result of that attempt was.
                                if (attemptNumber >= 5) {
                                    NmsView.getInstance().getNmsMainPanel().setErrorStatus(Utils.getBundleString("Upgrade_failed!_Retry_limit_reached._Aborting..")
                                            , NmsMainPanel.ERROR_STRING_OTHER);
                                    SafeMessageDialog.showMessageDialog(topFrame, apResult.getReturnMessage()
                                            , Utils.getBundleString("Upgrade_Failed"),JOptionPane.ERROR_MESSAGE);
                                    break;
                                } else {
                                    attemptNumber++;
                                    // The 10 second pause happens only after a failed attempt. An
                                    // interrupted sleep is ignored and the next attempt starts
                                    // early.
                                    if (apResult.getReturnStatus() == false) {
                                        try{
                                            Thread.sleep(10000);
                                        }catch (InterruptedException ie){
                                        }
                                    }
                                    // This jumps to the while condition, so a result that is now
                                    // true ends the loop.
                                    continue;
                                }

                            } while (apResult.getReturnStatus() == false);
                        }
                    } catch (Exception e) {
                        Debug.error(e);
                        SafeMessageDialog.showMessageDialogNonmodal(topFrame, Utils.getBundleString("Received_an_exception_from_the_server._") + e.getMessage(),
                                Utils.getBundleString("Upgrade_Failure"));
                    }finally {
                        // This runs on every exit path, including the early return and exceptions.
                        // It clears the node flags and the local and server abort flags, so the
                        // next upgrade does not start out marked as aborted. It also restores the
                        // dialog size saved before the resize.
                        for(int i=0;i<selectedNodes.size();i++) {
                            ApNode apNode = selectedNodes.get(i);
                            apNode.setUpgradeSetToBeStarted(false);
                        }
                        FtConnectionMgr.getInstance().setApUpgradeSetAborted(false);

                        try{
                            NmsRmiUtil.getRmiRemoteObject().configApUpgradeSetAborted(myMeshId, RenratorUtil.getClientId(), false);
                        }catch(RemoteException ex){
                            Debug.error(ex);
                        }
                        dialog.unsetVectorPane();
                        dialog.clearCancelButton();
                        dialog.setSize(oldSize);
                    }
                    resultList.add(apResult);
                    NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
                    return resultList;
                } //end of construct

                public void finished() {
                    operationCompletedFlagContainer.add(new Boolean(true));
                    dialog.setVisible(false);
                    dialog.setCursor(null);
                }
            };
            sendConfigWorker.start();
            // If the worker has already finished by this point, the progress dialog is not shown
            // at all.
            if (operationCompletedFlagContainer.size() == 0) {
                dialog.setVisible(true);
            }
            // Callers always get null. The worker's result list stays inside the worker.
            return null;
        }

}
