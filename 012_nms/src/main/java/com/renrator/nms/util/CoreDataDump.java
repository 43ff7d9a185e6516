/*
 * Collects diagnostic snapshots. createDataArchive serialises the controller, NMS node and AP node
 * collections to separate files through FileArchiveUtil. It then packs those files into one
 * archive named for the server or client side and deletes the individual files. The isServer flag
 * picks the server-side or client-side copy of each collection.
 */
package com.renrator.nms.util;

import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.model.NmsNodeCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Please call the static method to dump the Core classes
 * to file system.
 * CoreDataDump.createDataArchive(boolean isServer)
 */
public class CoreDataDump {
	/**
	 * Filled only by createDataArchive, in the order controller, NMS node, AP node.
	 */
	private ArrayList<File> fileArrayList = new ArrayList<File>();

	private CoreDataDump() {
		super();
	}

	/**
	 * Returns null when saving throws, and createDataArchive adds that null to the archive list
	 * like any other entry.
	 */
	public File dumpControllerNodeCollection(boolean isServer) {
		HashMap instanceHash = null;
		File file = null;
		try {
			if(isServer) {
				instanceHash = 	ControllerNodeCollection.ctrlInstanceHash;
			} else {
				instanceHash = 	ControllerNodeCollection.clientInstanceHash;
			}
			file = FileArchiveUtil.saveObjectToFile("ControllerNodeCollection", instanceHash);
		} catch(Exception e) {

		}
		return file;
	}

	public File dumpNmsNodeCollection(boolean isServer) {
		HashMap instanceHash = null;
		File file = null;
		try {
			if(isServer) {
				instanceHash = 	NmsNodeCollection.instanceHash;
			} else {
				instanceHash = 	NmsNodeCollection.clientInstanceHash;
			}
			file = FileArchiveUtil.saveObjectToFile("NmsNodeCollection", instanceHash);
		} catch(Exception e) {

		}
		return file;
	}

	public File dumpApNodeCollection(boolean isServer) {
		ApNodeCollection instanceObj = null;
		File file = null;
		try {
			if(isServer) {
				instanceObj = 	ApNodeCollection.getInstance(0);
			} else {
				instanceObj = 	ApNodeCollection.getRemoteInstance(0);
			}
			file = FileArchiveUtil.saveObjectToFile("ApNodeCollection", instanceObj);
		} catch(Exception e) {

		}
		return file;
	}

	public static void createDataArchive(boolean isServer) {
		CoreDataDump dump = new CoreDataDump();
		ArrayList<File> fileArrayList = dump.getFileArrayList();
		fileArrayList.add(dump.dumpControllerNodeCollection(isServer));
		fileArrayList.add(dump.dumpNmsNodeCollection(isServer));
		fileArrayList.add(dump.dumpApNodeCollection(isServer));

		File[] fileArray = fileArrayList.toArray(new File[fileArrayList.size()]);

		try {
			String fileName = "";
			if(isServer) {
				fileName = "HotView_Server";
			} else {
				fileName = "HotView_Client";
			}
			// The separate files are removed only after the archive is built; if building throws,
			// removal is skipped and the error is logged.
			FileArchiveUtil.createArchiveFile(fileName, fileArray);
			FileArchiveUtil.cleanTempFiles(fileArray);
		} catch(Exception e) {
			Debug.error(e);
		}
	}

	public ArrayList<File> getFileArrayList() {
		return fileArrayList;
	}

	public void setFileArrayList(ArrayList<File> fileArrayList) {
		this.fileArrayList = fileArrayList;
	}


}
