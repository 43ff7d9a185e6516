/*
 * Uploads a firmware image file to one node and reports progress, as a task an executor can run
 * and whose result it can collect. call() hands off to initiateUpgrade, which checks for a cancel
 * request, resolves and validates the image header, and sizes the upload chunks. It then calls
 * startUpgrade inside a retry loop, shrinking the chunk size and pausing 30 seconds between
 * attempts. startUpgrade sends a download request carrying the image header (command 15), then the
 * body in offset-tagged chunks (16), then a finish message (17); replies of type 9 are treated as
 * ack and 10 as nak. All status goes through UpgradeSchedulerStatusDetails, keyed by job identity
 * and node id, which also holds the stop list polled for cancellation.
 */
package com.renrator.nms.upgrade;

import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * One instance serves a single node's upgrade within a job; upgradesCount is only used to split
 * the configured chunk size among concurrent uploads.
 */
public class UpgradeSchedulerTask implements Callable<UpgradeResult> {
	UpgradeRequest upgradeRequest;
	String jobIdentity;
	int upgradesCount;

	public UpgradeSchedulerTask(UpgradeRequest upgradeReq, String jobId, int upgradesCount) {
		this.upgradeRequest = upgradeReq;
		this.jobIdentity = jobId;
		this.upgradesCount=upgradesCount;
	}

	public UpgradeResult call() throws Exception {
		return initiateUpgrade();
	}

	/**
	 * Every exit path returns a result, and most also publish it to UpgradeSchedulerStatusDetails
	 * first; the cancel check at the start of each attempt is the one return that publishes
	 * nothing.
	 */
	private UpgradeResult initiateUpgrade() {
		final int nid = upgradeRequest.getNodeUniqueId();
		int meshId = upgradeRequest.getMeshId();
		final byte nodeType = upgradeRequest.getNodeType();
		Debug.D2_UPGRADE("Starting Execution of Job:"+this.jobIdentity+" Node ID: " + nid);
		UpgradeResult result = new UpgradeResult();
		result.setNodeUniqueId(nid);		
		result.setActivationFlag(upgradeRequest.getActivationFlag());	
		
		if(UpgradeSchedulerStatusDetails.isNodeInStopList(jobIdentity, nid)) {
			Debug.D2_UPGRADE("Upgrade user cancel request to "+ nid);
			result.setProgress((byte) 0);
    		result.setErrorCode(34); // user cancel
			UpgradeSchedulerStatusDetails.update(jobIdentity, nid, result);			
			return result;
    	}
		
		String imageFileName=upgradeRequest.getImageFileName();		
		File imgFile = new File(
				PersistenceManager.getInstance().getUploadsDirectoryPath() + File.separator+imageFileName);
		
		ImageHeader imgHeader = upgradeRequest.getImageHeader();
		// A header already supplied with the request is used without the validity check applied to
		// one parsed from the file.
		if (imgHeader == null) {
			imgHeader = UpgradeManager.getImageHeader(imgFile, nodeType);
			if (imgHeader == null || !imgHeader.isValidImage()) { 
				result.setErrorCode(159); // bad image header
				UpgradeSchedulerStatusDetails.update(jobIdentity, nid, result);
				return result;
			}
		}

		int chunkSizeToSend = UpgradeSchedulerUtils.getChunkSize();		
		// Integer division: 12 uploads give 12/5 = 2, so each chunk is half the configured size;
		// fewer than 5 uploads give 0 and keep the full size.
		int concurrentUploads=this.upgradesCount/5;
		if(concurrentUploads>0) {
			chunkSizeToSend=UpgradeSchedulerUtils.getChunkSize()/concurrentUploads;
		}

		// The looked-up mesh id replaces the requested one only when it is positive.
		int fallbackMeshId = UpgradeSchedulerUtils.getUpdatedMeshIdForNodeIp(nid, nodeType);
		if (fallbackMeshId > 0) {
			meshId = fallbackMeshId;
		}
		int errorCode = UpgradeSchedulerUtils.isValidNodeAndImageFile(nodeType, meshId, nid, imgHeader);
		
		// A validation error only ends the task here when isRetryNotRequired accepts the current
		// result; otherwise the loop still tries to connect.
		if(UpgradeSchedulerUtils.isRetryNotRequired(result)){
			if(errorCode!=0){
				 result.setErrorCode(errorCode);
				 UpgradeSchedulerStatusDetails.update(jobIdentity, nid, result);	
				 return result;
			}
		}
		
		
		short retryCount=UpgradeSchedulerUtils.getRetryCount();
		int retryDelayInMilliSecond=30*1000;
		short retry=0;//Hold value of retry.
		// A do-while, so one attempt is always made, even when the configured retry count is zero
		// or less.
		do{
			// The labeled block lets a missing connection leave the try without returning; the
			// finally block still runs, and then the retry counter advances.
			attempt:
			try {

				if (UpgradeSchedulerStatusDetails.isNodeInStopList(jobIdentity, nid)) {
					Debug.D2_UPGRADE("Upgrade user cancel request to (While retry)" + nid);
					result.setProgress((byte) 0);
					result.setErrorCode(34);
					return result;
				}

				FtConnection connection = UpgradeSchedulerUtils.getConnection(nodeType, meshId, nid);
				if (connection == null) {
					Debug.D2_UPGRADE("Connection is null for Node ID:" + nid);
					result.setErrorCode(35); // request timeout
					break attempt;//throw the control out of the try block.
				}else
					Debug.D2_UPGRADE("Got connection: " + connection.getNodeIpAddr()+" Node ID:"+nid);	
				
				if(retry>0){
					// Retry 1 uses size/2, retry 2 uses size/4, and so on; for example, 4096 bytes
					// at retry 3 gives 512. This replaces the size reduced for concurrent uploads.
					chunkSizeToSend=UpgradeSchedulerUtils.getChunkSize()/(int)Math.pow(2, retry);//Making chunk size half in each retry.Actually chunk get decrease exponentially
					Debug.D2_UPGRADE("For node: " + connection.getNodeIpAddr()+" Retry Count:"+retry+" Chunk Size:"+(chunkSizeToSend));//connection has ip address				
				}
				// Each attempt replaces result with a fresh object, so error text appended by
				// earlier retries is not carried forward.
				result = startUpgrade(connection, imgFile, imgHeader, chunkSizeToSend, jobIdentity, nid );				
				UpgradeSchedulerStatusDetails.update(jobIdentity, nid, result);
				if (result.getErrorCode() == 0){				
					Debug.D2_UPGRADE("For node: " + connection.getNodeIpAddr()+" upgrade finished.");//connection has ip address
					return result;
				} else if (UpgradeSchedulerUtils.isRetryNotRequired(result)) { 
					Debug.D2_UPGRADE("For node: " + connection.getNodeIpAddr()+" there is no retry. Error code"+
					result.getErrorCode());//connection has ip address
					return result;
				}
			} catch (IOException e) {
				Debug.D2_UPGRADE("Exception for Node ID:"+nid);
				NmsLogManager.getLogger().severe(e);
				result.setErrorCode(35);				
			}  finally {
				// A return inside finally takes precedence over any return from the try block, so
				// a cancel seen here turns even a successful attempt into error 34.
				if (UpgradeSchedulerStatusDetails.isNodeInStopList(jobIdentity, nid)) {
					Debug.D2_UPGRADE("Upgrade user cancel request to " + nid);
					result.setProgress((byte) 0);
					result.setErrorCode(34);
					UpgradeSchedulerStatusDetails.update(jobIdentity, nid, result);
					return result;
				}
				UpgradeSchedulerStatusDetails.update(jobIdentity, nid, result);
			}
			retry+=(short)1;
			
			try {

				// With retryCount 3, attempts run at retry 0, 1 and 2, with a sleep after the
				// first two attempts but none after the last.
				if (retry < retryCount) {
					int retryNeed = retryCount - retry;
					if (retryNeed > 0) {
						result.appendErrorMsg("Remaining retries: " + retryNeed);
					}
					UpgradeSchedulerStatusDetails.update(jobIdentity, nid, result);
					Debug.D2_UPGRADE("Scheduler: " + jobIdentity + " Going for retry Node ID:" + nid +" after delay of "+retryDelayInMilliSecond+" RetryCount"+retry);
					Thread.sleep(retryDelayInMilliSecond);
				} else {
					Debug.D2_UPGRADE("Scheduler: " + jobIdentity + " Finished Retry count "+retryCount+" for upgrade for Node ID:" + nid);
				}

			} catch (InterruptedException e) {
				NmsLogManager.getLogger().severe(e);
			}
			
		}while(retry<retryCount);				
		return result;		
	}

	/**
	 * Catches every exception and always returns a new result, so initiateUpgrade sees failures
	 * only as error codes.
	 */
	private UpgradeResult startUpgrade(FtConnection connection, 
			File imgFile, ImageHeader imgHeader, int chunkSize, String jobIdentity, int nid) {		
		
		InputStream fis = null;
		UpgradeResult result = new UpgradeResult();
		result.setNodeUniqueId(nid);	
		result.setActivationFlag(upgradeRequest.getActivationFlag());	
		try {
			fis = new FileInputStream(imgFile); 
			// First send the download request with the image header
			
			FtMessage resp = connection.sendMessageSync(getHeaderForDownloadReq(imgFile, imgHeader, connection.getNodeIpAddr()),
					getBodyForDownloadReq(imgHeader, fis), 20000, 1, false);
			// getBodyForDownloadReq has already read the header bytes from fis, so the stream
			// position and this offset both start just after the header.
			int offset = imgHeader.getLength(); // assume the offset is after the image header, node will check whether it is match or not...

			if (resp == null || resp.getMsgHeader().getCmdType() == 10) { // nak
				result.setProgress((byte) 0);
				if (resp != null) {
					result.setErrorCode(resp.getMsgHeader().getErrorCode());
				} else {
					result.setErrorCode(35); // timeout
				}
				return result;
			} else if (resp != null && resp.getMsgHeader().getCmdType() == 9) {
				// the ack indicates we can resume the upgrade
				if (resp.getMsgHeader().getErrorCode() == 37) { // already upgraded, treat this as completed
					result.setProgress((byte) 100);
					result.setErrorCode(37);
					return result;
				}
				// The ack's data field is the node's saved position. For example, with a 64-byte
				// header and a saved position of 1064, 1000 bytes are skipped; if only 600 can be
				// skipped, the offset becomes 664.
				int lastSavedOffset = resp.getMsgHeader().getData();
				// update the remaining offset..
				if (lastSavedOffset > 0) {
					long toSkip = lastSavedOffset - offset;
					long skipped = UpgradeTask.skipFully(fis, toSkip);
					NmsLogManager.getLogger().info("Upgrade Skipped bits = "+skipped +" For node:"+connection.getNodeIpAddr());
					offset = skipped < toSkip ? offset + (int) skipped : lastSavedOffset;					
				}
				Debug.D2_UPGRADE("REQ OK from " + connection.getNodeIpAddr() + ". node offsetLeftAt=" + lastSavedOffset + ", final offset=" + offset);
				NmsLogManager.getLogger().info("REQ OK from " + connection.getNodeIpAddr() + ". node offsetLeftAt=" + lastSavedOffset + ", final offset=" + offset);
			}

			int len = 0;
			// The first buffer is chunkSize bytes long, so each chunk message carries at most that
			// many image bytes.
			byte[] buf = new byte[chunkSize];
			int dataSent = 0;
			int sendProgress=-1;

			while ((len = fis.read(buf)) != -1) {
				if (UpgradeSchedulerStatusDetails.isNodeInStopList(jobIdentity, nid)) {
					break;
				}
				// A short read is copied into an exact-length array, because the message body is
				// built from the whole buffer.
				if (len < chunkSize) {
					ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buf); 
					buf = new byte[len];
					byteArrayInputStream.read(buf, 0, len); // shrink the byte array to len, to avoid sending not effective data
				}

				resp = connection.sendMessageSync(getHeaderForDownload(buf.length, offset, connection.getNodeIpAddr()), new FtMsgBody(buf),
						20000, 1, false);
				if (resp == null || resp.getMsgHeader().getCmdType() == 10) { 
					// read timeout (resp == null), or nak
					result.setProgress((byte) 0);
					if (resp != null) {
						result.setErrorCode(resp.getMsgHeader().getErrorCode());
					} else {
						result.setErrorCode(35); // timeout
					}
					return result;
				} 
				
				offset += len;
				// The long multiplication keeps offset*100 from overflowing int. For example,
				// offset 5000 of a 20000-byte file gives 25.
				int progress = (int) (offset * 100L / imgFile.length());
				NmsLogManager.getLogger().info("Upgrade Progress for "+connection.getNodeIpAddr() +"offset = "+offset +"fileLength = "+ imgFile.length());
				// Status is published only when the whole-percent value changes, not for every
				// chunk.
				if(progress!=sendProgress) {
					result.setProgress((byte) progress);
					sendProgress=progress;
					UpgradeSchedulerStatusDetails.update(jobIdentity, nid, result);
				}				
			} // end of while
			// Reached both when the file is fully sent and when the read loop broke on a cancel,
			// so this check stops the finish message after a cancel.
			if (UpgradeSchedulerStatusDetails.isNodeInStopList(jobIdentity, nid)) {
        		Debug.D2_UPGRADE("Upgrade user cancel request to " + connection.getNodeIpAddr());	
        		result.setProgress((byte) 0);
        		result.setErrorCode(34);
        		return result;
        	}
			// The finish request has no body; only its ack makes the result 100 percent complete.
			resp = connection.sendMessageSync(getHeaderForDownloadFinish(connection.getNodeIpAddr()), null, 20000, 1, false);
			if (resp == null || resp.getMsgHeader().getCmdType() == 10) { // nak
				if (resp != null) {
					result.setErrorCode(resp.getMsgHeader().getErrorCode());
				} else {
					result.setErrorCode(35); // timeout
				}
				return result;
			} else {
				// after sending the download finish request, we got ACK
				result.setProgress((byte) 100);	
				result.setErrorMsg("Image upload completed");				
				return result;
			}
		} catch (UnsupportedOperationException e) {
			result.setProgress((byte) 0);
			result.setErrorCode(3);
			NmsLogManager.getLogger().severe(e);
			return result;			
		} catch (FileNotFoundException e) {
			result.setProgress((byte) 0);
			result.setErrorCode(164);
			NmsLogManager.getLogger().severe(e);
			return result;
		} catch (IOException e) {
			result.setProgress((byte) 0);
			result.setErrorCode(35);
			NmsLogManager.getLogger().severe(e);
			return result;			
		} catch (Exception e) {
			result.setProgress((byte) 0);
			result.setErrorCode(1); // failed to upgrade, unknown error
			NmsLogManager.getLogger().severe(e);
			return result;
		} finally {
			Debug.D2_UPGRADE("Upgrade task to " + (connection != null ? connection.getNodeIpAddr() : "") + " ends."+", result.errorMsg="+result.getErrorMsg()+", result.errorCode="+result.getErrorCode()+", result.progress="+result.getProgress());
			// always want to close the stream				
			try {
				if (fis != null) {
                    fis.close();
                    
                }
			} catch (Exception e) {
				NmsLogManager.getLogger().severe(e);
			}
		}
	}

	/**
	 * The length field is the header size and the data field is the total file size, so the node
	 * can check the request against the whole image.
	 */
	private FtMsgHeader getHeaderForDownloadReq(File imgFile, ImageHeader imgHeader, String nodeIpAddr) {
		FtMsgHeader header = new FtMsgHeader(15);
		header.setLength(imgHeader.getLength());
		header.setData((int) imgFile.length());
		header.setIpAddr(nodeIpAddr);
		int transactionId = FtConnection.getNewTransactionId(0);
		header.setTransId(transactionId);
		return header;
	}

	/**
	 * Consumes the header bytes from the start of the same stream that supplies the chunks, which
	 * is what puts the first chunk right after the header.
	 */
	private FtMsgBody getBodyForDownloadReq(ImageHeader imgHeader, InputStream fis) throws IOException {
		byte[] imagHdrBytes = new byte[imgHeader.getLength()];
		fis.read(imagHdrBytes);
		FtMsgBody body = new FtMsgBody(new byte[0]);
		body.setBytes(imagHdrBytes);
		return body;
	}

	/**
	 * The data field carries the image offset of this chunk, letting the node place it and report
	 * a resume point later.
	 */
	private FtMsgHeader getHeaderForDownload(int data, int offset, String nodeIpAddr) { 
		FtMsgHeader header = new FtMsgHeader(16);
		header.setLength(data);
		header.setData(offset);
		header.setIpAddr(nodeIpAddr);
		int transactionId = FtConnection.getNewTransactionId(0);
		header.setTransId(transactionId);
		return header;
	}

	/**
	 * No data field is set, so the node reads only the command type and the zero length.
	 */
	private FtMsgHeader getHeaderForDownloadFinish(String nodeIpAddr) {
		FtMsgHeader header = new FtMsgHeader(17);
		header.setLength(0);
		header.setIpAddr(nodeIpAddr);
		int transactionId = FtConnection.getNewTransactionId(0);
		header.setTransId(transactionId);
		return header;
	}

}
