package com.renrator.nms.util;

import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.model.NmsNodeCollection;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class is used to dump data on demand in Nms server or client mode 
 */
@SuppressWarnings("unused")
public class CoreDataDump {
	
	private ArrayList<File> fileArrayList = new ArrayList<File>();

	private CoreDataDump(){
		
	}
	
	/**
	 * will convert Controller HashMap to File
	 */
	public File dumpControllerNodeCollection(boolean isNmsEmbeddedDb) {
		File ctrlNodeHash = null;
		HashMap instanceHash = null;
		try {
			// fetch controller instance hash
			if (isNmsEmbeddedDb) {
				instanceHash = ControllerNodeCollection.ctrlInstanceHash;
			} else {
				instanceHash = ControllerNodeCollection.clientInstanceHash;
			}
			ctrlNodeHash = FileArchiveUtil.saveObjectToFile(
					"ControllerNodeCollection", instanceHash);
		} catch (Exception exception) {
			// failures leave the dump file null
		}
		return ctrlNodeHash;
	}

	/**
	 * will convert Nms Node HashMap to File
	 */
	public File dumpNmsNodeCollection(boolean isNmsEmbeddedDb) {
		File nmsNodeHash = null;
		HashMap instanceHash = null;
		try {
			// fetch nms node instance hash
			if (isNmsEmbeddedDb) {
				instanceHash = NmsNodeCollection.getInstanceHash();
			} else {
				instanceHash = NmsNodeCollection.getClientInstanceHash();
			}
			nmsNodeHash = FileArchiveUtil.saveObjectToFile(
					"NmsNodeCollection", instanceHash);
		} catch (Exception exception) {
			// failures leave the dump file null
		}
		return nmsNodeHash;
	}
	
	/**
	 * will convert AP Node collection to File
	 */
	public File dumpApNodeCollection(boolean isNmsEmbeddedDb) {
		File apNodeHash = null;
		ApNodeCollection instanceHash = null;
		try {
			// fetch AP node collection
			if (isNmsEmbeddedDb) {
				instanceHash = ApNodeCollection.getInstance(0);
			} else {
				instanceHash = ApNodeCollection.getRemoteInstance(0);
			}
			apNodeHash = FileArchiveUtil.saveObjectToFile(
					"ApNodeCollection", instanceHash);
		} catch (Exception exception) {
			// failures leave the dump file null
		}
		return apNodeHash;
	}
	
	
	/**
	 * this is the public static reference to outside world
	 * to invoke this class and its method
	 */
	public static void createDataArchive(boolean isNmsEmbeddedDb) {
		CoreDataDump coreDataDump = new CoreDataDump();
		ArrayList<File> fileArrayList = coreDataDump.getFileArrayList();

		fileArrayList.add(coreDataDump.dumpControllerNodeCollection(isNmsEmbeddedDb));
		fileArrayList.add(coreDataDump.dumpNmsNodeCollection(isNmsEmbeddedDb));
		fileArrayList.add(coreDataDump.dumpApNodeCollection(isNmsEmbeddedDb));
		
		File fileArray[] = fileArrayList.toArray(new File[fileArrayList
				.size()]);
		try {
			String fileName = "";
			// dump data into an archive
			
			if(isNmsEmbeddedDb){
				fileName = "HotView_Server";
			}else{
				fileName = "HotView_Client";
			}
			
			FileArchiveUtil.createArchiveFile(fileName, fileArray);
			
			// delete java-bean temp files
			FileArchiveUtil.cleanTempFiles(fileArray);
		} catch (Exception exception) {
			Debug.error(exception);
		}
	}

	/**
	 * @return the fileArrayList 
	 */
	public ArrayList<File> getFileArrayList() {
		return fileArrayList;
	}

	/**
	 * @param fileArrayList the fileArrayList to set
	 */
	public void setFileArrayList(ArrayList<File> fileArrayList) {
		this.fileArrayList = fileArrayList;
	}


}
