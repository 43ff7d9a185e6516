/*
 * Reassembles files uploaded in chunks on the server and, on the client side, splits a local file
 * into chunks and pushes them through the remote sendBytes call. Each upload is tracked under the
 * key file name plus "_" plus client id, which maps to a TemporaryFile holding the open append
 * stream, the temp path and the final path. For one key the server expects one START_BUFFER call,
 * then any number of FILE_BUFFER calls, then one END_BUFFER call. START_BUFFER creates the temp
 * file, FILE_BUFFER appends to it, and END_BUFFER closes it, checks its length and renames it over
 * the final name. A server reply whose value is END_BUFFER tells the sender the file is already
 * present, and sendLargeFile stops sending when it sees it.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.upgrade.UpgradeTask;
import com.renrator.nms.util.RenratorUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

public class LargeFilePacket implements Serializable {
	public static final int START_BUFFER = 0;
	public static final int FILE_BUFFER = 1;
	public static final int END_BUFFER = 2;

	/**
	 * Shared receiver, created lazily on the first getInstance call; every in-progress upload
	 * lives in its clientFiles map.
	 */
	private static LargeFilePacket instance = null;
	private HashMap<String, TemporaryFile> clientFiles = null;

	private LargeFilePacket() {
		clientFiles = new HashMap<String, TemporaryFile>();
	}

	public static LargeFilePacket getInstance() {
		if (instance == null) {
			instance = new LargeFilePacket();
		}

		return instance;
	}

	/**
	 * Reads the boolean mrm property "softwareUpgradeOverwriteFile". Returns
	 * false if the property is missing or cannot be parsed.
	 */
	public static boolean getOverWriteFlag() {
		final MrmConfigCollection cc = MrmConfigCollection.getInstance();
		String strBoolean = Boolean.toString(false);
		boolean result;

		strBoolean = cc.getMrmProperty("softwareUpgradeOverwriteFile", strBoolean);
		try {
			result = Boolean.parseBoolean(strBoolean);
		} catch (Exception e) {
			result = false;
		}

		return result;

	}

	// This function assembles and then writes the file.
	public NmsResult receiveLargeFile(long clientId, String fileName, int bufferType, byte[] buffer, long downloadFileLen, long actualFileLen) {

		NmsResult nmsResult = new NmsResult();
		FileOutputStream fos = null;
		File tempFile = null;
		String tempFileName = null;
		File actualFile = null;
		String actualFileName = null;
		try {
			String key = fileName + "_" + clientId;
			if (bufferType == START_BUFFER) {
				// checking the existence of the image. If the image already
				// exists it is either kept or deleted before the new upload
				File file;
				// The candidate path is checked after canonicalisation, so a name containing ".."
				// that resolves outside the uploads directory is rejected before anything is
				// deleted or created.
				String uploadsDir = PersistenceManager.getInstance().getUploadsDirectoryPath() + File.separator;
				actualFileName = uploadsDir + fileName;
				file = new File(actualFileName);
				if (!isInsideDirectory(new File(uploadsDir), file)) {
					throw new Exception("Invalid file name " + fileName + ".");
				}

				if (file != null && file.exists()) {
					// Matching length with overwrite disabled counts as already uploaded; setting
					// the value to END_BUFFER is what makes sendLargeFile return early.
					if (getOverWriteFlag() == false && file.length() == actualFileLen) {
						// file exists. should not be overwritten so just
						// return saying that operation succesfull
						nmsResult.setReturnStatus(true);
						nmsResult.setValue(END_BUFFER);// this is done so as to
						// break out of loop
						// on client side
						return nmsResult;
					}
					while (file.delete() == false) {
						// existing file locked. Wait till exisitng file is
						// freed
						Thread.sleep(2000);
					}
				}
				// The partial data is written under the file name plus a generated 5-character
				// suffix, so the final name only appears when END_BUFFER renames it.
				tempFileName = PersistenceManager.getInstance().getUploadsDirectoryPath() + File.separator + fileName + RenratorUtil.generateStrongKey(5, true);
				TemporaryFile tmpFile = new TemporaryFile();
				// Opened in append mode, and the stream stays open in the map entry across calls
				// until END_BUFFER closes it.
				fos = new FileOutputStream(tempFileName, true);
				tmpFile.setFileName(tempFileName);
				tmpFile.setOriginalFileName(actualFileName);
				tmpFile.setFos(fos);
				clientFiles.put(key, tmpFile);
				fos.write(buffer);
				nmsResult.setReturnStatus(true);
			} else if (bufferType == FILE_BUFFER) {
				TemporaryFile tmpFile = clientFiles.get(key);
				fos = tmpFile.getFos();
				fos.write(buffer);
				tempFile = new File(tmpFile.getFileName());
				// The size is checked after the write, so a chunk that overshoots has already been
				// appended when the error is raised.
				if (tempFile.length() > actualFileLen) {
					String errMsg = "Exception occured while uploading the file " + fileName + " to MRM. " + "Received more data than expected.";
					nmsResult.setReturnStatus(false);
					nmsResult.setReturnMessage(errMsg);
					throw new Exception(errMsg);
				}
				nmsResult.setReturnStatus(true);
			} else if (bufferType == END_BUFFER) {

				boolean validFile = true;
				TemporaryFile tmpFile = clientFiles.get(key);
				fos = tmpFile.getFos();
				fos.write(buffer);
				fos.close();
				tempFile = new File(tmpFile.getFileName());
				// A length mismatch is only recorded here; the temp file is still renamed into
				// place and the error is raised after the rename.
				if (tempFile.length() != actualFileLen) {
					String errMsg = "Exception occured while uploading the file " + fileName + " to MRM. "
							+ "Received data length and file length are not equal. tempFile:" + tempFile.length() + " Actual file:" + actualFileLen;
					nmsResult.setReturnMessage(errMsg);
					validFile = false;
				}

				// Any existing final file is deleted first, and the loop polls every 2 seconds
				// until it is gone.
				actualFile = new File(tmpFile.getOriginalFileName());
				if (actualFile != null && actualFile.exists()) {
					actualFile.delete();
					/*
					 * the below loop waits till the 'existing file is deleted'.
					 */
					while (actualFile.exists() == true) {
						Thread.sleep(2000);
					}
				}
				boolean retStatus = tempFile.renameTo(actualFile);
				// The entry is removed whether or not the rename worked.
				clientFiles.remove(key); // removing client entry from container
				nmsResult.setReturnStatus(retStatus);
				if (retStatus == false) {
					throw new FileNotFoundException("Unable to rename file.");
				} else if (validFile == false) {
					nmsResult.setReturnStatus(false);
					throw new Exception("Exception occured while uploading the file " + fileName + " to MRM. "
							+ "Received data length and file length are not equal.");
				}
			}
		} catch (Exception e) {
			nmsResult.setException(e);
			// Keeps a more specific message set earlier, such as the overflow text, and otherwise
			// falls back to a generic one. Closing the stream here means a failed FILE or END
			// chunk leaves the temp file's stream closed.
			if (nmsResult.getReturnMessage().length() == 0) {
				nmsResult.setReturnMessage("Exception occured while uploading the file " + fileName + " to MRM.");
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ignore) {
				}
			}
		}
		return nmsResult;

	}

	/**
	 * Compares canonical paths; adding the trailing separator stops a sibling such as "uploads2"
	 * from passing as inside "uploads".
	 */
	private static boolean isInsideDirectory(File base, File candidate) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return candidate.getCanonicalPath().startsWith(basePath);
	}

	// This function sends file to MRM
	public static NmsResult sendLargeFile(String fileName) throws Exception {
		File file = null;
		FileInputStream fis = null;

		try {
			file = new File(fileName);
			fis = new FileInputStream(file);
			long actualLen = file.length();
			long offset = actualLen;
			int bufferSize = UpgradeTask.getChunkSize();
			byte[] buffer = new byte[bufferSize];
			int iterations = (int) actualLen / bufferSize;
			int bufferType = START_BUFFER;
			NmsResult result = null;
			for (int i = 0; i < iterations; i++) {
				fis.read(buffer);
				result = NmsRmiUtil.getRmiRemoteObject().sendBytes(RenratorUtil.getClientId(), file.getName(), bufferType, buffer, offset, actualLen);

				if (result.getReturnStatus() == false) {
					return result;
				}
				if (result.getValue() != null) {
					int operationIndication = Integer.parseInt(result.getValue().toString());
					if (operationIndication == END_BUFFER) {
						return result; // the server already has this file
					}
				}

				// The first chunk carries the full length as its offset; after it, the offset
				// restarts at 0 and then advances by one chunk per send.
				if (bufferType == START_BUFFER) {
					offset = 0;
					bufferType = FILE_BUFFER;
				}
				offset += bufferSize;

			}
			// Reached only when the file is smaller than one chunk. For a 300-byte file, an empty
			// START is sent, and the following END carries all 300 bytes with offset 0.
			if (bufferType == START_BUFFER) {
				result = NmsRmiUtil.getRmiRemoteObject().sendBytes(RenratorUtil.getClientId(), file.getName(), START_BUFFER, new byte[0], offset, actualLen);
				if (result.getReturnStatus() == false) {
					return result;
				}
				if (result.getValue() != null && Integer.parseInt(result.getValue().toString()) == END_BUFFER) {
					return result; // the server already has this file
				}
				offset = 0;
			}
			// The remainder is actualLen minus the bytes already sent; it is 0 for an exact
			// multiple of the chunk size, so END then carries an empty array.
			bufferSize = (int) actualLen - (bufferSize * iterations);
			byte[] newBuffer = new byte[bufferSize];
			fis.read(newBuffer);
			result = NmsRmiUtil.getRmiRemoteObject().sendBytes(RenratorUtil.getClientId(), file.getName(), END_BUFFER, newBuffer, offset, actualLen);
			if (result.getReturnStatus() == false) {
			}
			return result;

		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception ignore) {
				}
			}
		}
	}

}
