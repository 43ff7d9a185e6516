/*
 * Sends a firmware upgrade image to one AP node and reports the outcome. run() marks the upgrade
 * as started, posts a status message, then hands the buffer and chunk size to the node's
 * sendUpgradeFile. Success sets percent to 100 and marks the upgrade completed. Error code 1001
 * reports the node's own message with percent -1. Any other failure is thrown into the outer
 * catch, which closes the node's connection and builds a retry notice. After finally clears the
 * started flag, a last status message and the ITaskCompleted callback deliver the result.
 */
package com.renrator.nms.ap.capi;

import com.renrator.nms.ap.gui.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.ap.util.ITaskCompleted;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.util.RenratorIpAddress;

import java.nio.ByteBuffer;

public class ApNodeUpgradeRunnable implements Runnable {

	/**
	 * If sendUpgradeFile throws, this initial result is the one inspected below and handed to
	 * taskCompleted.
	 */
	private ApResult nodeResult = new ApResult();
	private ApNode apNode = null;
	private ByteBuffer upgradeBuffer;
	private int chunkSize;
	private int attemptNumber = 0;
	private String description = null;
	private ITaskCompleted taskCompleted;
	private long sessionId = -1;

	public ApNodeUpgradeRunnable(ITaskCompleted taskCompleted, long sessionId,
			ApNode apNode, ByteBuffer upgradeBuffer, int chunkSize,
			int attemptNumber) {
		this.taskCompleted = taskCompleted;
		this.sessionId = sessionId;
		this.apNode = apNode;
		this.upgradeBuffer = upgradeBuffer;
		this.chunkSize = chunkSize;
		this.attemptNumber = attemptNumber;
		// Computed once here and used as the prefix of every log and status message in run().
		description = apNode.getApSysConfig().toUniqueString();

	}

	@Override
	public void run() {
		Exception exception = null;
		String sessionMessage = "";
		// The suffix appears only from the second attempt on; for example, attemptNumber 3 appends
		// " - " plus the bundle text plus " 3".
		if (attemptNumber > 1)
			sessionMessage = " - "
					+ ApGuiUtils.getBundleString("Attempt_number") + " "
					+ attemptNumber;
		String message = null;
		int percent = 0;

		try {
			apNode.setUpgradeSetCompleted(false);
			apNode.setUpgradeSetStarted(true);
			message = description
					+ " : "
					+ ApGuiUtils.getBundleString("Transferring_upgrade_image")
					+ sessionMessage + "\n";
			ApLogManager.info(message);

			// 10 = status message type
			ApclCapi.sendApStatusMessage(message, sessionId,
					10, percent, apNode, true, null);
			// The inner catch keeps the exception for the final status message and lets the result
			// check below still run.
			try {
				nodeResult = apNode.getApSysConfig().sendUpgradeFile(sessionId,
						upgradeBuffer, chunkSize);
			} catch (Exception e) {
				ApLogManager.error(e);
				exception = e;
			}
			if (nodeResult.getReturnStatus()) {
				message = description
						+ " : "
						+ ApGuiUtils.getBundleString("Upload_complete")
						+ "!\n";
				ApLogManager.info(message);
				percent = 100;
				apNode.setUpgradeSetCompleted(true);
			} else if (!nodeResult.getReturnStatus()
					&& nodeResult.getErrorCode() == 1001) {
				// error code 1001 is reported without a retry
				message = nodeResult.getReturnMessage();
				// This branch only logs: it does not throw, so the connection stays open and no
				// retry notice is built.
				message = description + " " + message;
				ApLogManager.info(message);
				percent = -1;
			} else {
				String returnMessage = nodeResult.getReturnMessage();
				String err = description
						+ " "
						+ ApGuiUtils.getBundleString("Failed")
						+ "! "
						+ ApGuiUtils.getBundleString("Error")
						+ ":"
						+ returnMessage;

				ApLogManager.info(err);
				percent = -1;
				// Throwing moves control to the outer catch, where the connection is closed and
				// the message is replaced by the retry notice.
				throw new Exception(err);
			}

		} catch (Exception e) {
			ApLogManager.error(e);
			String returnMessage = "";
			if (nodeResult != null)
				returnMessage = nodeResult.getReturnMessage();

			message = description
					+ " "
					+ ApGuiUtils.getBundleString("Failed")
					+ "! \n"
					+ ApGuiUtils
							.getBundleString("Will_reattempt_in_the_next_iteration.")
					+ " " + ApGuiUtils.getBundleString("Error") + " : "
					+ returnMessage + "\n";

			// percent ends as -1 whether or not closing the connection succeeds, so the final
			// status reports failure either way.
			try {
				ApLogManager
						.info("Closing the connection because upgrade failed. This is needed to cleanup state on the node side.");
				// 2 = AP connection type
				FtConnectionMgr.getInstance().closeConnection(
						2,
						RenratorIpAddress.getIpAddressString(apNode
								.getApSysConfig().getMyIpAddress()));

				ApLogManager.info(message);
				percent = -1;
			} catch (Exception e1) {
				ApLogManager.error(e1);
				percent = -1;
			}

		}

		finally {
			// The started flag is cleared whatever the outcome, while the completed flag is set
			// true only in the success branch.
			apNode.setUpgradeSetStarted(false);
		}

		// Carries percent 100 on success or -1 on failure, plus the exception caught from
		// sendUpgradeFile, if there was one.
		ApclCapi.sendApStatusMessage(message, sessionId,
				10, percent, apNode, true, exception);

		// The callback runs last, after the final status, and receives whatever result object the
		// transfer left.
		taskCompleted.taskCompleted(apNode, nodeResult);

	}

}
