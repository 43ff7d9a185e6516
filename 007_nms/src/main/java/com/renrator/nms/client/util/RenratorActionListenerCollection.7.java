package com.renrator.nms.client.util;

import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ButtonActionObject;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import javax.swing.JOptionPane;

/**
 * Client action handlers. The node software upgrade actions check which selected
 * nodes are down, upload the upgrade files, and run the upgrade flow with its
 * progress dialog and retry handling.
 */
public class RenratorActionListenerCollection
{

	/**
	 * Warns about selected nodes that are down, uploads the upgrade images to the
	 * server side and starts the upgrade of the selected nodes.
	 */
	public static void upgradeNodeSoftwareActionPerformed(int meshId,
			ArrayList<NmsNode> selectedNodes, ArrayList<File> upgradeFiles,
			IModelUpdate modelUpdate)
	{
		// Parent frame for every dialog shown here and passed on to the upgrade flow.
		final Frame topFrame = NmsView.getInstance();
		try
		{
			int nodesDown = 0;
			final int currentMeshId = meshId;
			NmsNodeCollection nnc = NmsNodeCollection.getRemoteInstance(currentMeshId);
			ArrayList<String> downNodes = new ArrayList<String>();

			for(int i = 0; i < nnc.size(); i++)
			{
				NmsNode nmsNode = (NmsNode)nnc.elementAt(i);
				if(nmsNode.isNodeUp() == false)
				{
					if(selectedNodes.contains(nmsNode) == true)
					{
						downNodes.add("" + nmsNode.getNodeIp());
						// Counts only selected nodes that are down. Down nodes outside the
						// selection never trigger the warning.
						nodesDown = downNodes.size();
					}
				}
			}

			if(nodesDown > 0)
			{
				Debug.print("upgradeNodeSoftwareActionPerformed: Down nodes in selected list are: " + nodesDown);
				int response = JOptionPane.showConfirmDialog(topFrame,
						nodesDown + " " + Utils.getBundleString("HotPorts_are_currently_down_and_will_not_receive_this_upgrade.") + " " + Utils.getBundleString("Proceeding_with_") + "\n" +
						Utils.getBundleString("this_operation_could_leave_these_HotPorts_in_an_unmanageable_state_and_could_also_") + "\n" +
						Utils.getBundleString("create_problems_in_the_mesh_since_the_software_may_not_be_compatible.") + "\n" +
						nnc.getNodesDownString() + "\n" +
						Utils.getBundleString("Do_you_wish_to_continue?") + "\n\n" +
						Utils.getBundleString("Note:_These_HotPorts_will_be_monitored_and_if_they_are_participating_in_the_mesh_at_the") + "\n" +
						Utils.getBundleString("time_when_upgrade_is_in_progress,_they_will_also_be_upgraded."),
						Utils.getBundleString("HotPorts_Down"),
						JOptionPane.YES_NO_OPTION);

				// Closing the dialog also counts as a refusal, so nothing is uploaded unless the
				// user picks Yes.
				if(response != JOptionPane.YES_OPTION)
				{
					return;
				}
			}

			// These stay null for an empty slot. The message then leaves that name out, and the
			// upgrade call receives a null path.
			String taurusUploadedFileName = null;
			String taurusUploadedFilePath = null;
			String geminiUploadedFileName = null;
			String geminiUploadedFilePath = null;

			try
			{
				INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();

				// Slot 0 holds the taurus image and slot 1 the gemini image. Either may be null,
				// but both indices must exist. A list shorter than two throws here and is reported
				// as an upload failure.
				if(upgradeFiles.get(0) != null)
				{
					FilePacket filePacket = NmsRmiUtil.createFilePacket(upgradeFiles.get(0).getAbsolutePath());
					// The last argument tells the server which image slot this is: 0 for taurus, 1
					// for gemini.
					taurusUploadedFilePath = remoteInstance.receiveFile(RenratorUtil.getClientId(), filePacket, 0);
					taurusUploadedFileName = filePacket.getName();
				}
				if(upgradeFiles.get(1) != null)
				{
					FilePacket filePacket = NmsRmiUtil.createFilePacket(upgradeFiles.get(1).getAbsolutePath());
					geminiUploadedFilePath = remoteInstance.receiveFile(RenratorUtil.getClientId(), filePacket, 1);
					geminiUploadedFileName = filePacket.getName();
				}
			}
			catch(Exception e)
			{
				Debug.error(e);
				SafeMessageDialog.showMessageDialog(topFrame, 
						Utils.getBundleString("Could_not_upload_the_file_to_MRM._Please_verify_your_network_connection.")+"\n",
						Utils.getBundleString("Could_not_upload_Upgrade_File"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Each uploaded name is wrapped in angle brackets, so two files read as
			// "<a.img><b.img>".
			String message =  Utils.getBundleString("Sending_upgrade_file_") +
							(taurusUploadedFileName != null ? "<" + taurusUploadedFileName + ">" : "") +
							(geminiUploadedFileName != null ? "<" + geminiUploadedFileName + ">" : "") +
							Utils.getBundleString("to_selected_HotPorts_in_") + "\n " +
							Utils.getBundleString("the_Mesh_and_writing_it_into_the_flash.") + "\n" +
							Utils.getBundleString("This_operation_could_take_several_minutes_to_complete_...") + "\n\n\n";
			// Operation 2 selects the regular upgrade. This overload fills product with 0.
			showWorkingDialogAndUpgradeNode(
						currentMeshId, topFrame, 2,
						taurusUploadedFilePath, geminiUploadedFilePath, message, downNodes, selectedNodes);

		}
		catch(Exception e)
		{
			Debug.error(e);
			SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Invalid_File_Selection"));
		}
	}

	/**
	 * Shows the config progress dialog while the upgrade runs in the background.
	 *
	 * @param meshId the mesh id
	 * @param topFrame The frame which the dialog is to be associated with
	 * @param operation - The type of operation to be carried out ( Upgrade in this case )
	 * @param taurusUploadedFilePath - The name of the taurus file that is to be used to upgrade the node.
	 * @param geminiUploadedFilePath - The name of the gemini file that is to be used to upgrade the node.
	 * @param message - The message to be displayed in the pane of the dialog
	 * @return always null
	 */
	public static NmsResult showWorkingDialogAndUpgradeNode(int meshId,
			final Frame topFrame, final int operation, Object taurusUploadedFilePath,
			Object geminiUploadedFilePath, String message, final ArrayList<String> downNodes, 
			final ArrayList<NmsNode> selectedNodes)
	{
		return showWorkingDialogAndUpgradeNode(meshId, topFrame, operation, 0, taurusUploadedFilePath, geminiUploadedFilePath, message, downNodes, selectedNodes);
	}

	/**
	 * Shows the config progress dialog while the upgrade runs in the background.
	 * @param topFrame The frame which the dialog is to be associated with
	 * @param operation - The type of operation to be carried out ( Upgrade in this case )
	 * @param product - the product to upgrade (Taurus or Gemini)
	 * @param upgradeFilePath - the path of the image uploaded to the server
	 * @param message - The message to be displayed in the pane of the dialog
	 * @return always null
	 */
	public static NmsResult showWorkingDialogAndUpgradeNode(final int meshId,
			final Frame topFrame, final int operation, final int product, 
			Object upgradeFilePath, String message, final ArrayList<String> downNodes, 
			final ArrayList<NmsNode> selectedNodes)
	{
		// The single image is always passed as the gemini path, with a null taurus path.
		return showWorkingDialogAndUpgradeNode(meshId, topFrame, operation, product, null, upgradeFilePath, message, downNodes, selectedNodes);
	}

	/**
	 * Shows the config progress dialog while the upgrade runs in the background.
	 * @param topFrame The frame which the dialog is to be associated with
	 * @param operation - The type of operation to be carried out ( Upgrade in this case )
	 * @param taurusPath - the path of the taurus image uploaded to the server if any (null otherwise)
	 * @param geminiPath - the path of the gemini image uploaded to the server if any (null otherwise)
	 * @param message - The message to be displayed in the pane of the dialog
	 * @return always null
	 */
	public static NmsResult showWorkingDialogAndUpgradeNode(final int meshId,
			final Frame topFrame, final int operation, final int product,
			Object taurusPath, Object geminiPath, String message, final ArrayList<String> downNodes, 
			final ArrayList<NmsNode> selectedNodes)
	{
		final ArrayList<NmsResult> resultList = new ArrayList<NmsResult>();

		// A mutable holder, so the anonymous worker can signal completion. finished() adds an
		// entry, and the check after start() reads it.
		final ArrayList operationCompletedFlagContainer = new ArrayList();
		final int myMeshId = meshId;
		final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);
		// Cancel only raises the server-side abort flag for this mesh and client. The running call
		// is expected to report it, for example as error 1010.
		dialog.setCancelButton(new ButtonActionObject("Cancel"){
			public int buttonAction()
			{
				try
				{
					NmsRmiUtil.getRmiRemoteObject().configUpgradeSetAborted(myMeshId, RenratorUtil.getClientId(), true);
				}
				catch (RemoteException ex)
				{
					Debug.error(ex);
				}
				return -1;
			}
		});
		// Saved so the finally block can restore the size after the temporary 800x600.
		Dimension oldSize = dialog.getSize();
		dialog.setSize(800, 600);
		dialog.setMessageString(message);

		final int currentMeshId = meshId;
		SwingWorker sendConfigWorker = new SwingWorker()
		{
			public Object construct()
			{
				NmsResult localResult = new NmsResult();
				// Starts as failed, so the retry loop continues until a call reports success or a
				// branch forces the status to true.
				localResult.setReturnStatus(false);

				try
				{
					int numberOfAttempts = 1;
					long timeInMillisStart = System.currentTimeMillis();
					long timeInMillisEnd = 0;

					int iterationMax =5;

					// Only operations 2 and 4 do work. Any other value returns a failed result
					// without contacting the server.
					if((operation == 2) ||
					   (operation == 4))
					{
						NmsView.getInstance().resetStatusMessages();

						do
						{
							Debug.print(Utils.getBundleString("Upgrade_set_called_.._AttemptNumber=") + numberOfAttempts);

							//THESE NODES ARE THE ONES THAT ARE BEING UPDATED
							ArrayList<Integer> nodeIpAddrList = new ArrayList<Integer>();
							for(int i = 0; i < selectedNodes.size(); i++)
							{
								NmsNode node = (NmsNode)selectedNodes.get(i);
								// Marks every selected node before each attempt. The finally block
								// clears the mark on every exit path.
								node.setUpgradeSetToBeStarted(true);
								nodeIpAddrList.add(new Integer(node.getNodeIp()));
							}

							try
							{
								if (operation == 2)
	                			{
	                				// Phase 2 transfers the image and carries the current attempt
	                				// number.
	                				localResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToUpgradeNode(
	                						currentMeshId, RenratorUtil.getClientId(), 2,
	                						taurusPath, geminiPath, numberOfAttempts, false, downNodes, nodeIpAddrList);
	                			}
	                			else
	                			{
	                				// Operation 4 needs downNodes to be non-empty, and its first
	                				// entry must be a decimal integer string. Otherwise the call
	                				// throws and is reported as a server-side failure.
	                				localResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToUpgradeNodeDownRev(
	                						currentMeshId, Integer.parseInt(downNodes.get(0)), RenratorUtil.getClientId(), 
	                						2, product,
	                						geminiPath, numberOfAttempts, null, nodeIpAddrList);
	                			}
							}
							catch (Exception ex)
							{
								Debug.error(ex);
								SafeMessageDialog.showMessageDialogNonmodal(topFrame,
										Utils.getBundleString("Upgrade_Failed_because_of_an_exception_on_the_server_side.")+" "+ex.getMessage(),
										Utils.getBundleString("Upgrade_Failure"));
								// Returns the bare result rather than resultList. The finally
								// block still resets the nodes, the abort flag and the dialog.
								return localResult;
							}

							// A null result skips these branches but throws at the status check
							// below, ending in the outer catch.
							if(localResult != null)
							{
								// Error 1010 is handled as an abort: it is reported, and the retry
								// loop is left at once.
								if(localResult.getReturnStatus() == false && localResult.getErrorCode() == 1010)
								{
									NmsView.getInstance().getNmsMainPanel().setErrorStatus(
											localResult.getReturnMessage(),
											NmsMainPanel.ERROR_STRING_MESH);
									SafeMessageDialog.showMessageDialog(topFrame,
											"Upgrade aborted.",
											localResult.getReturnMessage(),
											JOptionPane.INFORMATION_MESSAGE);
									break;
								}
								else if(localResult.getReturnStatus() == false && numberOfAttempts < iterationMax)
								{
									NmsView.getInstance().getNmsMainPanel().setErrorStatus(
											Utils.getBundleString("Attempt_no_")+numberOfAttempts+" "+Utils.getBundleString("failed._Retrying_.."),
											NmsMainPanel.ERROR_STRING_MESH);
								}
								else if((localResult.getReturnStatus() == false && numberOfAttempts == iterationMax
											&& localResult.getErrorCode() == 1011)
										|| (localResult.getReturnStatus() == true))
								{
									NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
									boolean repeatDialog = false;

									timeInMillisEnd = System.currentTimeMillis();
									long timeDifferenceMillis = timeInMillisEnd - timeInMillisStart;
									// Example: 125400 ms gives 125 s, shown as 2 minutes 5
									// seconds. Timing begins before the first attempt, so retries
									// and pauses are included.
									long timeInSeconds = timeDifferenceMillis / 1000L;
									long timeInMinutes = timeInSeconds / 60L;
									long timeRemainingSeconds = timeInSeconds % 60L;
									String timeElapsedString =
										timeInMinutes + " "+Utils.getBundleString("Minutes")+" " +
										timeRemainingSeconds + " "+Utils.getBundleString("seconds");

									// Choosing No and then Cancel shows the start prompt again.
									// Choosing No and then OK ends without upgrading.
									do
									{
										repeatDialog = false;

										int response = JOptionPane.showConfirmDialog(topFrame,
												Utils.getBundleString("Upload_succeeded._Click_\"Yes\"_to_start_the_upgrade.") + "\n" +
												Utils.getBundleString("Total_time_elapsed_=_") + timeElapsedString + ".\n" + localResult.getReturnMessage(),
												Utils.getBundleString("File_Uploaded"),
												JOptionPane.YES_NO_OPTION);

										//CANCEL THE UPGRADE HERE
										if(response != JOptionPane.YES_OPTION)
										{
											repeatDialog = true;
											int reallyCancelResponse = JOptionPane.showConfirmDialog(
												topFrame,
												Utils.getBundleString("Are_you_sure_you_do_not_want_to_upgrade_now?_You_need_to_re-upload_the_image_if_you_click_\"Ok\".") + "\n"
												+ Utils.getBundleString("Click_\"Cancel\"_if_you_want_another_chance_to_Upgrade._Click_\"Ok\"_to_abort_the_upgrade_operation."),
												Utils.getBundleString("Cancel_Upgrade?"),
												JOptionPane.OK_CANCEL_OPTION);

											if(reallyCancelResponse == JOptionPane.OK_OPTION)
											{
												repeatDialog = false;
												// Status true here only ends the retry loop. No
												// upgrade was started.
												localResult.setReturnStatus(true);
											}
										}
										else
										{
											//RUN UPGRADE HERE
											dialog.setMessageString(Utils.getBundleString("Sending_HotPorts_in_the_mesh_a_request_to_upgrade"));
											dialog.setNeedToDisplay(true);
											dialog.setVisible(true);

											if (operation == 2)
				                			{
	                					                // Phase 3 asks the nodes to start the upgrade, with
	                					                // a fixed attempt value of 10.
	                					                localResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToUpgradeNode(
	                							currentMeshId, RenratorUtil.getClientId(), 3,
	                							taurusPath, geminiPath, 10, false, downNodes, nodeIpAddrList);
				                			}
				                			else
				                			{
				                				localResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToUpgradeNodeDownRev(
	                						currentMeshId, Integer.parseInt(downNodes.get(0)), RenratorUtil.getClientId(), 
	                						3, product,
	                						geminiPath, 10, null, nodeIpAddrList);
				                			}

											if(localResult.getReturnStatus() == false)
											{
												SafeMessageDialog.showMessageDialog(topFrame, localResult.getReturnMessage());
												// Forced to true so a failed start request is not
												// treated as a failed upload and retried.
												localResult.setReturnStatus(true);
											}
											else
											{
												JOptionPane.showMessageDialog(
												topFrame,
												Utils.getBundleString("Upgrade_request_sent_to_all_HotPorts._Upgrade_will_complete_in_a_few_minutes._This_mesh_may_not_be_available_during_this_time."),
												Utils.getBundleString("Upgrade_Successful"),
												JOptionPane.INFORMATION_MESSAGE);

												dialog.enableCancelButton(false);

												// Runs on the worker thread, so the 15-second wait
												// does not block the UI. An interrupt lands in the
												// outer catch.
												Thread.sleep(15 * 1000);

												NmsNodeCollection nnc = NmsNodeCollection.getRemoteInstance(myMeshId);
												for(int inde = 0; inde < nodeIpAddrList.size(); inde++)
												{
													int ipAddr = ((Integer)nodeIpAddrList.get(inde)).intValue();
													// A node missing from the refreshed collection
													// throws here. The per-node catch logs it and moves
													// on to the next address.
													NmsNode node = nnc.getNmsNode(ipAddr);

													//CLOSE CONNECTIONS
													try
													{
														if(node.isHeadNode() == true)
														{
															NmsRmiUtil.getRmiRemoteObject().closeConnectionToNode(myMeshId,RenratorIpAddress.getIpAddressString(ipAddr), true);
														}
														else
														{
															NmsRmiUtil.getRmiRemoteObject().closeConnectionToNode(myMeshId,RenratorIpAddress.getIpAddressString(ipAddr), false);
														}
													}
													catch (Exception ex)
													{
														Debug.error(ex);
													}
												}
											}
										}
									}while(repeatDialog == true);
								}
							}

							// After the fifth failed attempt, the failure is reported once and the
							// loop stops.
							if(numberOfAttempts >= iterationMax && localResult.getReturnStatus() == false)
							{
								NmsView.getInstance().getNmsMainPanel().setErrorStatus(
										Utils.getBundleString("Upgrade_failed!_Retry_limit_reached._Aborting.."),
										NmsMainPanel.ERROR_STRING_MESH);
								SafeMessageDialog.showMessageDialog(topFrame, localResult.getReturnMessage(),
										Utils.getBundleString("Upgrade_Failed"), JOptionPane.ERROR_MESSAGE);
								break;
							}

							// With 5 attempts and a 10-second pause after each failure, a run that
							// fails every time waits at least 40 s between calls.
							numberOfAttempts++;
							if(localResult.getReturnStatus() == false)
							{
								try
								{
									Thread.sleep(10 * 1000);
								}
								catch (InterruptedException ex)
								{
								}
							}
						}while(localResult.getReturnStatus() == false);
					}
				}
				catch(Exception e)
				{
					Debug.error(e);
					SafeMessageDialog.showMessageDialogNonmodal(topFrame,
						Utils.getBundleString("Received_an_exception_from_the_server._")+e.getMessage(),
						Utils.getBundleString("Upgrade_Failure"));
				}
				finally
				{
					//FIRST RESET THE NODES THAT WERE UPDATED TO THEIR ORIGINAL STATE
					for(int i = 0; i < selectedNodes.size(); i++)
					{
						NmsNode node = (NmsNode)selectedNodes.get(i);
						node.setUpgradeSetToBeStarted(false);
					}
					//THEN RESET THE MESH'S FLAG THAT TRACKS ABORTION
					try
					{
						// Clears the abort flag, so a later upgrade on this mesh does not start
						// out already aborted.
						NmsRmiUtil.getRmiRemoteObject().configUpgradeSetAborted(myMeshId, RenratorUtil.getClientId(), false);
					}
					catch (RemoteException ex)
					{
						Debug.error(ex);
					}
					dialog.unsetVectorPane();
					dialog.clearCancelButton();
					dialog.setSize(oldSize);
				}

				resultList.add(localResult);
				NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
				return resultList;
			}

			public void finished()
			{
				// Set before the dialog is hidden, so the check after start() does not reopen it.
				operationCompletedFlagContainer.add(new Boolean(true));
				dialog.setVisible(false);
				dialog.setCursor(null);
			}
		};

		sendConfigWorker.start();

		// Shows the progress dialog only if the worker has not already finished.
		if(operationCompletedFlagContainer.size() == 0)
		{
			dialog.setVisible(true);
		}

		// Returns at once. The worker's result list is never handed back to the caller.
		return null;
	}

}
