/*
 * Uploads an image to one node over an FtConnection and records the outcome in an UpgradeResult
 * that callers can poll. run sends an init request carrying the image header bytes, then streams
 * the rest of the input in chunks of up to 32 KiB, each tagged with its byte offset, and then
 * sends a finish request; each reply is checked before the next step. stop sets a flag that the
 * chunk loop reads, and the input stream is closed when run ends. Activation is a separate request
 * that does not wait for a reply.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.util.NmsLogManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UpgradeTask implements Runnable, UpgradeConstants {

	protected FtConnection ftConnection;

	private InputStream fis;

	/**
	 * Set by stop; the loop checks it before reading each chunk, so a chunk already being sent
	 * still completes.
	 */
	private boolean stopped;

	private UpgradeResult result = new UpgradeResult();

	private boolean running;

	protected UpgradeRequest ugr;

	public UpgradeTask() {
	}

	public UpgradeTask(UpgradeRequest ugr, FtConnection ftConnection, InputStream fis) {
		this.ugr = ugr;
		this.ftConnection = ftConnection;
		this.fis = fis;

	}

	public void run() {

		try {
			running = true;
			NmsLogManager.getLogger().info("UpgradeTask started for node:" + ftConnection.getNodeIpAddr());

			// The init request's length field is the image header size and its data field is the
			// whole file length cast to int; fillInMsgBody replaces the empty body with the header
			// bytes.
			FtMsgHeader header = new FtMsgHeader(15);
			header.setLength(ugr.getImageHeader().getLength());
			header.setData((int) ugr.getFileLength());
			header.setIpAddr(ftConnection.getNodeIpAddr());
			header.setTransId(ftConnection.getNewTransactionId(0));
			FtMsgBody body = new FtMsgBody(new byte[0]);
			fillInMsgBody(header, body);

			FtMessage response = ftConnection.sendMessageSync(header, body, 20000, 1, false);
			// With no reply the upload fails with code 35; with a type 10 reply it keeps the
			// node's own error code and mapped text.
			if (response == null || response.getMsgHeader().getCmdType() == 10) {
				result.setProgress((byte) 0);
				if (response != null) {
					String errormsg = mapToErrorMessage(response.getMsgHeader().getErrorCode());
					result.setErrorCode(response.getMsgHeader().getErrorCode());
					result.setErrorMsg(errormsg);
				} else {
					result.setErrorCode(35);
					
					result.setErrorMsg(mapToErrorMessage(35));
				}
				return;
			} else if (response.getMsgHeader().getCmdType() == 9 && response.getMsgHeader().getErrorCode() == 37) {
				result.setProgress((byte) 100);
				result.setErrorMsg("Image already present");
				return;
			}

			byte[] buf = new byte[32 * 1024];
			int read = 0;
			// bytes of the image sent so far, the header already went with the init request
			int totalBytesRead = ugr.getImageHeader().getLength();
			while (!stopped) {
				read = fis.read(buf);
				if (read == -1)
					break;
				// A short read is copied into an array of exactly read bytes so the body length
				// matches; buf is replaced, so later reads fill at most that size.
				if (read < buf.length) {
					ByteArrayInputStream bis = new ByteArrayInputStream(buf);
					byte[] secondbuf = new byte[read];
					bis.read(secondbuf, 0, read);
					buf = secondbuf;
				}
				header = new FtMsgHeader(16);
				header.setLength(buf.length);
				// the data section carries the offset of this chunk in the image
				header.setData(totalBytesRead);

				header.setIpAddr(ftConnection.getNodeIpAddr());
				header.setTransId(ftConnection.getNewTransactionId(0));
				body = new FtMsgBody(buf);
				response = ftConnection.sendMessageSync(header, body, 20000, 1, false);
				if (response != null && response.getMsgHeader().getCmdType() != 10) {
					totalBytesRead += read;
				} else {
					result.setProgress((byte) 0);
					if (response != null) {
						String errormsg = mapToErrorMessage(response.getMsgHeader().getErrorCode());
						result.setErrorMsg(errormsg);
						result.setErrorCode(response.getMsgHeader().getErrorCode());
					} else {
						result.setErrorCode(35);
						result.setErrorMsg(mapToErrorMessage(35));
					}
					return;
				}
				// Progress counts the header bytes and multiplies in long to avoid int overflow:
				// for a 1,000,000-byte file with a 512-byte header, after one full chunk it is
				// (512 + 32768) * 100 / 1,000,000 = 3.
				result.setProgress((byte) (totalBytesRead * 100L / ugr.getFileLength()));

			}

			// The loop ends at end of stream or after stop; only a stop reports code 34 and skips
			// the finish request.
			if (stopped) {
				result.setProgress((byte) 0);
				result.setErrorCode(34);
				result.setErrorMsg(mapToErrorMessage(34));
				return;
			}

			// tell the node the transfer is finished
			header = new FtMsgHeader(17);
			header.setLength(0);

			header.setIpAddr(ftConnection.getNodeIpAddr());
			header.setTransId(ftConnection.getNewTransactionId(0));
			response = ftConnection.sendMessageSync(header, null, 20000, 1, false);
			if (response != null && response.getMsgHeader().getCmdType() != 10) {
				result.setProgress((byte) 100);
				result.setErrorMsg("Image upload completed");
			} else {
				result.setErrorMsg("FIN_DOWNLOAD request failed.");
				if (response != null) {
					String errormsg = mapToErrorMessage(response.getMsgHeader().getErrorCode());
					result.setErrorMsg(errormsg);
					result.setErrorCode(response.getMsgHeader().getErrorCode());
				} else {
					result.setErrorCode(35);
					result.setErrorMsg(mapToErrorMessage(35));
				}
			}

		} catch (IOException ioe) {
			result.setProgress((byte) 0);
			result.setErrorCode(35);
			result.setErrorMsg(mapToErrorMessage(35));
			NmsLogManager.getLogger().severe(ioe);
		} catch (Exception e) {
			result.setProgress((byte) 0);
			result.setErrorCode(1);
			result.setErrorMsg(mapToErrorMessage(1));
			NmsLogManager.getLogger().severe(e);
		} finally {
			running = false;
			try {
				// clean up the streams
				fis.close();
			} catch (Exception e) {
				NmsLogManager.getLogger().severe(e);
			}
		}
	}

	/*
	 * Sends the activation request for the uploaded image over this task's connection.
	 */
	public void activateImage() throws IOException {
		activateImage(ftConnection);
	}

	public static void activateImage(FtConnection ftConnection) throws IOException {
		FtMsgHeader header = new FtMsgHeader(23);
		header.setLength(0);
		header.setIpAddr(ftConnection.getNodeIpAddr());
		header.setData(10);
		header.setTransId(FtConnection.getNewTransactionId(0));

		ftConnection.sendMessageAsync(header, null);
		NmsLogManager.getLogger().info("Activation request sent to node:" + ftConnection.getNodeIpAddr());
	}

	/**
	 * Reads header-length bytes into the body, advancing the stream so run's chunks start right
	 * after the header.
	 */
	protected void fillInMsgBody(FtMsgHeader header, FtMsgBody body) throws IOException {
		byte[] bytes = new byte[ugr.getImageHeader().getLength()];
		fis.read(bytes);
		body.setBytes(bytes);

	}

	public void stop() {
		this.stopped = true;
	}

	public boolean isRunning() {
		return running;
	}

	public UpgradeResult getStatus() {
		return result;
	}

	public UpgradeRequest getUgradeRequest() {
		return ugr;
	}

	 /**
	  * Maps local codes (1, 34, 35) and node error codes to text; other codes give "Unknown
	  * errorCode:" plus the number.
	  */
	 public static String mapToErrorMessage(int errorCode) {

		switch (errorCode) {
		case 1:
			return "Failed due to server side exception.";
		case 2:
			return "Timeout Error.";
		case 35:
			return "NMS lost the connectivity to the node.";
		case 34:
			return "Upgrade request canceled by user.";
		case 33:
			return "Image activation failed.";

		case 150:
			return "Node recieved an empty message body.";
		case 151:
			return "Invalid image file size.";
		case 152:
			return "Checksum Error. Image may be invalid.";
		case 153:
			return "Not able to write the image to flash.";
		case 37:
			return "This vesrion of image already installed.";
		case 36:
			return "Not enough disk space on the controller.";
		
			case 155:  return "CPE upgrade is in progress.";

		default:
			return "Unknown errorCode:"+errorCode;
		
		}
	}

}
