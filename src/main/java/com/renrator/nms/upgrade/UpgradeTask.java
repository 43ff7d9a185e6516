/*
 * Pushes a node image from an input stream to a network node over an FtConnection and records the
 * outcome in an UpgradeResult. run sends an image request carrying the image header, skips ahead
 * if the node reports an earlier partial transfer, streams the rest as chunk messages, then sends
 * a finish message. A missing or error reply, a user cancel, or an exception sets an error code
 * and message and ends the transfer early. The running, completed and stopped flags are volatile
 * so other threads can poll them. activateImage is a separate step, sent asynchronously, that the
 * caller issues after the transfer.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.cpe.util.FtCpeTelnetClient;
import com.renrator.nms.database.DbNodeOperations;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class UpgradeTask implements Runnable, UpgradeConstants {

	protected FtConnection ftConnection;
	/**
	 * Image source positioned at the image header; fillInMsgBody consumes the header bytes first,
	 * then run reads the remainder. run closes it when it ends.
	 */
	private InputStream fis;

	/**
	 * Set only by stop and read by isStopped and the end-of-run debug line; cancellation inside
	 * run is detected through UpgradeManager's stopped-task table instead.
	 */
	private volatile boolean stopped;
	protected UpgradeRequest ugr;
	private UpgradeResult result = new UpgradeResult();
	private volatile boolean running;
	private volatile boolean completed;
	/**
	 * When between 1 and 4, run divides the chunk size by 2^retryCount, e.g. retry 2 gives 32768 /
	 * 4 = 8192 bytes.
	 */
	private int retryCount;

	//Flag which is added to check whether Disable command is to be send to cpe or not.
	private volatile boolean cmdFlag;

	/**
	 * Constructor
	 */
	public UpgradeTask() {
		running = false;
		completed = false;
		stopped = false;
	}

	/**
	 * Constructor
	 * 
	 * @param ugr
	 * @param ftConnection
	 * @param fis
	 */
	public UpgradeTask(UpgradeRequest ugr, FtConnection ftConnection, InputStream fis) {
		this( ugr, ftConnection, fis , false);

	}

	/**
	 * Constructor
	 * 
	 * @param ugr
	 * @param ftConnection
	 * @param fis
	 * @param cmdFlag
	 */
	public UpgradeTask(UpgradeRequest ugr, FtConnection ftConnection, InputStream fis , boolean cmdFlag) {
		this.ugr = ugr;
		running = false;
		completed = false;
		stopped = false;
		this.ftConnection = ftConnection;
		this.fis = fis;
		this.cmdFlag = cmdFlag;
		result.setActivationFlag(ugr.getActivationFlag());
	}

	/**
	 * Skips toSkip bytes, retrying while skip returns short, and stops early only at end of
	 * stream. Returns the number of bytes actually skipped.
	 */
	static long skipFully(InputStream in, long toSkip) throws IOException {
		long skipped = in.skip(toSkip);
		while (skipped < toSkip) {
			long n = in.skip(toSkip - skipped);
			// skip may return 0 without being at end of stream, so one read() tells a stalled skip
			// from EOF and counts the byte it consumed; e.g. toSkip 100, first skip 60, next skip
			// 0, read returns a byte, total 61.
			if (n <= 0) {
				if (in.read() == -1) {
					break;
				}
				n = 1;
			}
			skipped += n;
		}
		return skipped;
	}

	/**
	 * @return chunk size read from config, or 32k
	 */
	public static int getChunkSize() {
		int defaultChunkSize = 32 * 1024;

		final String chunkSizeStr = MrmConfigCollection.getInstance().getMrmProperty("softwareUpgradeChunkSize", "32768");
		// A value that does not parse as an int falls back to 32 KiB, the same as the property's
		// default string.
		try {
			return Integer.parseInt(chunkSizeStr);
		} catch (Exception e) {
			return defaultChunkSize;
		}
	}

	/**
	 * When positive, run divides the chunk size by it, e.g. 4 gives 8192; a retryCount of 1 to 4
	 * is applied afterwards and overrides this.
	 */
	private int count;

	public void run() {
		String st = "UpgradeTask::run: ";

		try {
			// node type 5 is a CPE
			if(ugr.getNodeType() == 5 && !(ugr instanceof CpeUpgradeRequest) &&  cmdFlag) {

				NmsLogManager.getLogger().severe("The CPE IP Is: "+ftConnection.getHost());
				// Only attempted for CPE nodes whose request is not a CpeUpgradeRequest and when
				// cmdFlag is set; failures are printed and ignored, and the transfer starts 5 s
				// later either way.
				try {
					//disable watchdog reset
					FtCpeTelnetClient.doDisableWatchdogResetInCpe(ftConnection.getHost());
					Thread.sleep(5000);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			int chunkSize = getChunkSize();

			// start processing
			running = true;
			completed = false;

			// Error code 3 on the request means no read-write access; the exception is caught
			// below and turned into result code 3.
			if (ugr.getErrorCode() == 3) {
				throw new UnsupportedOperationException("User doesn't have read-write access.");
			}

			Debug.D2_UPGRADE(st + "UpgradeTask started for node:" + ftConnection.getNodeIpAddr());
			// image request
			FtMsgHeader msgHeader = new FtMsgHeader(15);
			// Initialise the request header fields
			msgHeader.setLength(ugr.getImageHeader().getLength());
			// The data field carries the whole file length, truncated to int.
			msgHeader.setData((int) ugr.getFileLength());
			msgHeader.setIpAddr(ftConnection.getNodeIpAddr());
			msgHeader.setTransId(FtConnection.getNewTransactionId(0));

			// Initialise the request body
			FtMsgBody body = new FtMsgBody(new byte[0]);

			// modify the msg header and msg body that are custom for each node type
			fillInMsgBody(msgHeader, body);

			FtMessage msg = ftConnection.sendMessageSync(msgHeader, body, 20000, 1, false);

			// Offsets are absolute positions in the file, so counting starts after the header
			// bytes that fillInMsgBody already read from the stream.
			int offsetLeftAt = ugr.getImageHeader().getLength();
			// command type 10 is an upgrade error reply
			if (msg == null || msg.getMsgHeader().getCmdType() == 10) {
				result.setProgress((byte) 0);
				if (msg != null) {
					String errorMessage = mapToErrorMessage(msg.getMsgHeader().getErrorCode());
					result.setErrorMsg(errorMessage);
					result.setErrorCode(msg.getMsgHeader().getErrorCode());
				} else {
					result.setErrorCode(35);
					result.setErrorMsg(mapToErrorMessage(35));
				}
				return;
			}

			// command type 9 is the image request response
			if (msg != null && msg.getMsgHeader().getCmdType() == 9) {
				int nodeOffset = msg.getMsgHeader().getData();
				if (nodeOffset > 0) {
					// resume from where the node left off
					long toSkip = nodeOffset - offsetLeftAt;
					// Example: header length 512 and node offset 10000 give toSkip 9488; if the
					// stream ends after 4000 skipped bytes the offset becomes 4512, otherwise
					// 10000.
					long skippedBits = skipFully(fis, toSkip);
					NmsLogManager.getLogger().info(st + "Upgrade Skipped bits = " + skippedBits);
					offsetLeftAt = skippedBits < toSkip ? offsetLeftAt + (int) skippedBits : nodeOffset;
				}
				Debug.D2_UPGRADE(st + "REQ OK from " + ftConnection.getNodeIpAddr() + ". node offsetLeftAt=" + msg.getMsgHeader().getData() + ", final offset=" + offsetLeftAt);
				NmsLogManager.getLogger().info(st + "REQ OK from " + ftConnection.getNodeIpAddr() + ". node offsetLeftAt=" + msg.getMsgHeader().getData() + ", final offset=" + offsetLeftAt);
			}
			// error code 37 means the image is already installed
			if (msg.getMsgHeader().getCmdType() == 9 && msg.getMsgHeader().getErrorCode() == 37) {
				// No bytes are sent in this case and completed stays false.
				result.setProgress((byte) 100);
				result.setErrorMsg("Image already present");
			} else {
				if (count > 0) {
					chunkSize = getChunkSize() / count;
				}
				if (retryCount > 0 && retryCount < 5) {
					chunkSize = getChunkSize() / (int) Math.pow(2, retryCount);
				}
				// send image bytes
				byte[] buff = new byte[chunkSize];
				int numBytes = 0;
				Integer nodeUniqueId = ugr.getNodeUniqueId();
				// Before every read the cancel table is checked for this client id and node unique
				// id; because the check comes first, no chunk is read or sent after a cancel is
				// registered.
				while (!(UpgradeManager.getInstance().getStoppedTasks().get(RenratorUtil.getClientId()) != null
						&& ((Hashtable) UpgradeManager.getInstance().getStoppedTasks().get(RenratorUtil.getClientId())).containsKey(nodeUniqueId))
						&& (numBytes = fis.read(buff)) != -1) {
					// A short read is copied into an exact-length array so the message length
					// matches the data; buff is replaced, so later reads use that smaller array.
					if (numBytes < chunkSize) {
						ByteArrayInputStream bais = new ByteArrayInputStream(buff);
						byte[] tobuff = new byte[numBytes];
						bais.read(tobuff, 0, numBytes);
						buff = tobuff;
					}

					// image chunk request
					msgHeader = new FtMsgHeader(16);
					msgHeader.setLength(buff.length);
					// Tells the node the absolute file offset this chunk starts at.
					msgHeader.setData(offsetLeftAt);
					msgHeader.setIpAddr(ftConnection.getNodeIpAddr());
					msgHeader.setTransId(FtConnection.getNewTransactionId(0));

					body = new FtMsgBody(buff);
					msg = ftConnection.sendMessageSync(msgHeader, body, 20000, 1, false);

					// if msg is null or msg is cmdtype=ERROR then we want to fail
					if (msg == null || msg.getMsgHeader().getCmdType() == 10) {
						result.setProgress((byte) 0);
						if (msg != null) {
							String errorMessage = mapToErrorMessage(msg.getMsgHeader().getErrorCode());
							result.setErrorMsg(errorMessage);
							result.setErrorCode(msg.getMsgHeader().getErrorCode());
						} else {
							result.setErrorCode(35);
							result.setErrorMsg(mapToErrorMessage(35));
						}
						return;
					}

					// node type 10 is an AP
					if(ugr.getNodeType() == 10) {
						// update AP last time stamp when image is transferred
						updateApTimeStamp(ugr.getNodeUniqueId());
					}

					// Advanced only after the node accepted the chunk, so a failed chunk is not
					// counted.
					offsetLeftAt += numBytes;
					NmsLogManager.getLogger().info(st + "Upgrade Progress for " + ftConnection.getNodeIpAddr() + "offset = " + offsetLeftAt + "fileLength = " + ugr.getFileLength());
					// Multiplies as long so large offsets do not overflow int; e.g. offset 16384
					// of a 65536-byte file gives 25.
					result.setProgress((byte) (int) (offsetLeftAt * 100L / ugr.getFileLength()));
				}
				// Stop the transfer request if User stops the request
				if (UpgradeManager.getInstance().getStoppedTasks().get(RenratorUtil.getClientId())!=null && ((Hashtable) UpgradeManager.getInstance().getStoppedTasks().get(RenratorUtil.getClientId())).containsKey(nodeUniqueId)) {

					// Reached only when the loop stopped because of a cancel; result code 34 is
					// set and no finish message is sent.
					Debug.D2_UPGRADE(st + "Detected cancel request to " + ftConnection.getNodeIpAddr());

					result.setProgress((byte) 0);
					result.setErrorCode(34);
					result.setErrorMsg(mapToErrorMessage(34));
					return;
				}
				// send the FIN msg
				msgHeader = new FtMsgHeader(17);
				// The finish message has no body; the node replies with success or an error reply
				// of command type 10.
				msgHeader.setLength(0);
				msgHeader.setIpAddr(ftConnection.getNodeIpAddr());
				msgHeader.setTransId(FtConnection.getNewTransactionId(0));
				msg = ftConnection.sendMessageSync(msgHeader, null, 20000, 1, false);

				// On this failure path progress keeps the value of the last acknowledged chunk
				// rather than being reset to 0.
				if (msg == null || msg.getMsgHeader().getCmdType() == 10) {
					result.setErrorMsg("FIN_DOWNLOAD request failed.");
					if (msg != null) {
						String errorMessage = mapToErrorMessage(msg.getMsgHeader().getErrorCode());
						result.setErrorMsg(errorMessage);
						result.setErrorCode(msg.getMsgHeader().getErrorCode());
					} else {
						result.setErrorCode(35);
						result.setErrorMsg(mapToErrorMessage(35));
					}
				} else {
					// Image upload was successful
					result.setProgress((byte) 100);
					result.setErrorMsg("Image upload completed");
					completed = true;
				}

			}
		} catch (UnsupportedOperationException ex) {
			// Exceptions map to result codes: permission denial gives 3, I/O failure gives 35
			// (lost connectivity), anything else gives 1.
			result.setProgress((byte) 0);
			result.setErrorCode(3);
			result.setErrorMsg(mapToErrorMessage(3));
			NmsLogManager.getLogger().severe(ex);
		} catch (IOException e) {
			result.setProgress((byte) 0);
			result.setErrorCode(35);
			result.setErrorMsg(mapToErrorMessage(35));
			NmsLogManager.getLogger().severe(e);
		} catch (Exception e) {
			result.setProgress((byte) 0);
			result.setErrorCode(1);
			result.setErrorMsg(mapToErrorMessage(1));
			NmsLogManager.getLogger().severe(e);
		} finally {
			// Runs on every exit, including the early returns, so isRunning turns false and the
			// stream is closed whatever the outcome.
			running = false;

			Debug.D2_UPGRADE(st + "Upgrade task to " + ftConnection.getNodeIpAddr() + " ends.  running=" + running + ", stopped=" + stopped + ", completed=" + completed + ", result.errorMsg="
					+ result.getErrorMsg() + ", result.errorCode=" + result.getErrorCode() + ", result.progress=" + result.getProgress());

			try {
				fis.close();
			} catch (Exception e) {
				NmsLogManager.getLogger().severe(e);
			}
		}
	}

	/**
	 * Activate image after upload
	 * 
	 * @throws IOException
	 */
	public void activateImage() throws IOException {

		// Because the request is sent asynchronously, isActivated means the request was sent, not
		// that the node confirmed activation.
		Debug.D2_UPGRADE("UpgradeTask::activateImage(): " + "Initiate activation to target " + ftConnection.getNodeIpAddr());
		activateImage(ftConnection);
		result.setIsActivated(true);
	}

	/**
	 * @param ftConnection
	 * @throws IOException
	 */
	public static void activateImage(FtConnection ftConnection) throws IOException {
		String st = "UpgradeTask::activateImage(ftConnection): ";

		NmsLogManager.getLogger().severe(st);

		// activation request
		FtMsgHeader msgHeader = new FtMsgHeader(23);
		// The activation request has no body and is sent without waiting for a reply.
		msgHeader.setLength(0);
		msgHeader.setIpAddr(ftConnection.getNodeIpAddr());
		msgHeader.setData(10);
		msgHeader.setTransId(FtConnection.getNewTransactionId(0));

		NmsLogManager.getLogger().severe(st + "calling sendMessageAsync:" + ftConnection.getNodeIpAddr());
		ftConnection.sendMessageAsync(msgHeader, null);
		NmsLogManager.getLogger().severe(st + "called sendMessageAsync:" + ftConnection.getNodeIpAddr());

		Debug.D2_UPGRADE(st + "Activation request sent to node:" + ftConnection.getNodeIpAddr());

		// DB :: Set the last_set_config_time_from_db= 0 for node
		try {
			// The node's serial IP comes from the cached system config when present, otherwise the
			// connection's integer address is used; resetting the last-set-config time to 0
			// happens after the request is sent.
			int nodeSerialIp = ftConnection.getNodeIpAddrInt();
			NodeSysConfig nodeSysConfig = NodeDataCollection.getNodeSysConfigFromCache(nodeSerialIp);

			if ( nodeSysConfig!=null ) {
				nodeSerialIp = nodeSysConfig.getMySerialIp();
			}

			DbNodeOperations.setLastSetConfigTimeFromDb(nodeSerialIp, 0L);
		} catch (Exception e) {
			// A database failure is logged and not rethrown, so the activation request already
			// sent still stands.
			NmsLogManager.getLogger().severe(st + "Excepion Activation request sent to node:" + ftConnection.getNodeIpAddr());
			Debug.error(e);
		}
	}

	/**
	 * Fill in the msgbody with custom fields specific to a node type
	 */
	protected void fillInMsgBody(FtMsgHeader msgHeader, FtMsgBody body) throws IOException {
		// run calls this after building the request header and before sending; it must leave the
		// stream just past the header, since run counts offsets from the header length. A single
		// read may return fewer bytes than the header length.
		byte[] headerContent = new byte[ugr.getImageHeader().getLength()];
		fis.read(headerContent);
		body.setBytes(headerContent);
	}

	/**
	 * stop the upgrade process
	 */
	public void stop() {
		// Only records the request; it does not interrupt a transfer in progress.
		this.stopped = true;
	}

	/**
	 * @return stopped status
	 */
	public boolean isStopped() {
		return stopped;
	}

	/**
	 * @return running status
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * @return completed status
	 */
	public boolean isCompleted() {
		return completed;
	}

	/**
	 * @return the UpgradeResult object holding the status of the transfer operation
	 */
	public UpgradeResult getStatus() {
		return result;
	}

	public UpgradeRequest getUgradeRequest() {
		return ugr;
	}

	/**
	 * @return the retryCount
	 */
	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * @param retryCount the retryCount to set
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * @param errorCode
	 * @return the error message for the given error code
	 */
	public static String mapToErrorMessage(int errorCode) {
		// Unknown codes are printed to the debug log and mapped to a generic write-failure
		// message, so the caller always gets a non-null string.
		switch (errorCode) {
		case 2:
			return "Timeout Error.";
		case 150:
			return "Node recieved an empty message body.";
		case 151:
			return "Invalid image file size.";
		case 152:
			return "Checksum Error. Image may be invalid.";
		case 153:
			return "Not able to write the image to flash.";
		case 154:
			return "An existing Upgrade operation is running";
		case 155:
			return "CPE upgrade is in progress.";
		case 156:
			return "AP image is incompatible.  Not supporting A/B/G radio.";
		case 157:
			return "Image is incompatible with existing radio type.";
		case 158:
			return "Incompatible upgrade path.";
		case 163:
			return "No image exist on the backup partition";
		case 159:
			return "Invalid image file";
		case 164:
			return "Image file does not exist";
		case 160:
			return "Mesh ID not exist";
		case 161:
			return "FMC ID not exist";
		case 162:
			return "Not exist";
		case 33:
			return "Image activation failed.";
		case 34:
			return "Upgrade request canceled by user.";
		case 35:
			return "HotView™ lost the connectivity to the node.";
		case 36:
			return "Not enough disk space on the controller.";
		case 37:
			return "This vesrion of image already installed.";
		case 1:
			return "Failed due to server side exception.";
		case 3:
			return "User doesn't have the permission to perform upgrade.";
		case 183:
			return "Upgrade cancel request initiated.";

		case 182:
			return "Please reboot AP : Insufficent memory ";

		default:
			Debug.print("Upgrade Error Code : "+errorCode);
			return "HotView™ not able to write image to the node.";
		}
	}

	public int getCount() {
		return count;
	}

	/**
	 * Read by run when it sizes the chunk buffer, so it must be set before run starts to have an
	 * effect.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	private void updateApTimeStamp(int uniqueId) {
		// Called after each acknowledged chunk for AP nodes, so one event is raised per chunk
		// through the AP callback interface.
		ApFaultOrConfigChange event = new ApFaultOrConfigChange(uniqueId);
		// AP time sync event
		event.setType(16);
		ApDataCollection.getIApTlvCallbackInterface().apEventReceived(event);
	}
}
