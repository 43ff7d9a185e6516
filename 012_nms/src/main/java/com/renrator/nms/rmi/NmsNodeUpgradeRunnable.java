/*
 * Sends an upgrade image held in a ByteBuffer to one node, then reports the outcome. run marks the
 * node as upgrading, posts a starting status, calls the node config's sendUpgradeFile and maps the
 * returned NmsResult to a final progress of 100 on success or -1 on failure. On any failure except
 * error code 1010 it closes the node's transfer connection. It then clears the started flag, sends
 * the final status under message type 102 and hands the node and result to the ITaskCompleted
 * callback.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.ITaskCompleted;

import java.nio.ByteBuffer;

/**
 * This class is used to upgrade the files on the node.
 */
public class NmsNodeUpgradeRunnable implements Runnable {

	/**
	 * Starts as an empty result so the failure paths still have an object to read a return message
	 * from when sendUpgradeFile throws before assigning it.
	 */
	private NmsResult 		nodeResult = new  NmsResult();
	private NmsNode			nmsNode = null;
	private ByteBuffer		upgradeBuffer;
	private int				chunkSize;
	private int				attemptNumber = 0;
	private String			description=null;
	private ITaskCompleted	taskCompleted;
	private long			sessionId = -1;

	/**
	 * Constuctor.
	 */
	public NmsNodeUpgradeRunnable(ITaskCompleted taskCompleted, long sessionId, NmsNode nn, ByteBuffer upgradeBuffer, int chunkSize, int attemptNumber) {
		this.taskCompleted = taskCompleted;
		this.sessionId = sessionId;
		this.nmsNode = nn;
		this.upgradeBuffer =  upgradeBuffer;
		this.chunkSize = chunkSize;
		this.attemptNumber = attemptNumber;
		String serialNumber =  nn.getNodeSysConfig().getNmc().getSerNo();
		// Prefix for every log and status line: the node's string form, followed by its serial
		// number in parentheses when the serial is not null.
		description = nn + (serialNumber == null ? "" : "(" + serialNumber + ")");
	}

	/**
	 * Sends the upgrade image to the node, reports the progress and notifies
	 * the task completion listener with the result.
	 */
	public void run() {

		String bundleStr = null;

		String logMsg = "";

		// no errors yet.
		int progressRead = 0;
		Exception ex = null;

		String attemptMessage = "";
		// The attempt suffix is added only for retries, that is, when attemptNumber is 2 or more.
		if (attemptNumber > 1) {
			attemptMessage = " - " + NmsclGuiUtils.getBundleString("Attempt_number") + " " + attemptNumber;
		}

		try {
			// Clears the completed flag left by any earlier attempt; the started flag is cleared
			// again in the finally block.
			nmsNode.setUpgradeSetCompleted(false);
			nmsNode.setUpgradeSetStarted(true);
			// report that the transfer is starting.
			logMsg = description + " : " + NmsclGuiUtils.getBundleString("Transferring_upgrade_image") + attemptMessage + "\n";
			Debug.print(logMsg);
			// Progress 0 marks the start of the transfer.
			NmsRmiServerObject.sendStatusMessage(logMsg, sessionId, 102, 0, nmsNode.getNodeIp(), true, null);


			try {
				// Taurus nodes get 0 as the last argument to sendUpgradeFile; all other node
				// configs get 1.
				if (nmsNode.getNodeSysConfig() instanceof TaurusNodeSysConfig) {
					nodeResult = nmsNode.getNodeSysConfig().sendUpgradeFile(sessionId, upgradeBuffer, chunkSize, 0);
				}
				else {
					nodeResult = nmsNode.getNodeSysConfig().sendUpgradeFile(sessionId, upgradeBuffer, chunkSize, 1);
				}
			}	
			catch (Exception uex) {
				// The exception is kept so it can be attached to the final status message, and
				// control falls through to the status check on whatever nodeResult then holds.
				Debug.error(uex);
				ex = uex;
			}

			if (nodeResult.getReturnStatus()) {
				logMsg = description + " : " + NmsclGuiUtils.getBundleString("Upload_complete") + "!\n";
				Debug.print(logMsg);
				// set setComplete
				nmsNode.setUpgradeSetCompleted(true);
				progressRead = 100;
			}
			else {

				// Error code 1010 is logged with the node's own message, without the Failed/Error
				// wording and without closing the connection; any other failure throws into the
				// catch below.
				if (!nodeResult.getReturnStatus() && nodeResult.getErrorCode() == 1010) {
					String nrErrMsg = nodeResult.getReturnMessage();
					logMsg = description + " " + nrErrMsg;
					progressRead = -1;
					Debug.print(logMsg);
				}
				else {
					String nrErrMsg = nodeResult.getReturnMessage();

					bundleStr = NmsclGuiUtils.getBundleString("Error");
					logMsg = description + " " + NmsclGuiUtils.getBundleString("Failed") + bundleStr + ":" + nrErrMsg;
					Debug.print(logMsg);
					progressRead = -1;
					throw new Exception(logMsg);
				}
			}
		}
		catch (Exception exp) {
			Debug.error(exp);
			String nrErrMsg = nodeResult.getReturnMessage();
			bundleStr = NmsclGuiUtils.getBundleString("Error");
			logMsg = description + " " + NmsclGuiUtils.getBundleString("Failed") + " " + bundleStr + " : " + nrErrMsg + "\n";
			try {
				// close the connection with the node so that its state gets cleaned up.
				Debug.print("Closing the connection because upgrade failed. This is needed to cleanup state on the node side.");
				// Closes the transfer connection keyed by the node's own IP string. The log
				// message built above is printed only if the close succeeds, but progress ends as
				// -1 either way.
				FtConnectionMgr.getInstance().closeConnection(RenratorIpAddress.getIpAddressString(nmsNode.getNodeSysConfig().getMyIpAddress()));
				Debug.print(logMsg);
				progressRead = -1;
			}
			catch (Exception e) {
				Debug.error(e);
				progressRead = -1;
			}
		}
		finally {	
			// Runs whether the transfer succeeded or failed, so the node never stays marked as
			// upgrading.
			nmsNode.setUpgradeSetStarted(false);
		}
		// send the status info to the client and the rmi listener.
		NmsRmiServerObject.sendStatusMessage(logMsg, sessionId, 102, progressRead, nmsNode.getNodeIp(), true ,ex);

		// Reached after the final status has been sent, with the node and the last result.
		taskCompleted.taskCompleted(nmsNode, nodeResult);
	}
}
