/*
 * Keeps icon configuration records in a map and in a record file under the user's default
 * directory, both keyed by each record's unique string. It also keeps in-memory image bytes for
 * custom roles, meaning role ids above 2. getInstance builds the single instance once: the
 * constructor opens or creates the file, then loading reads every record and, for custom roles,
 * the image file from the images directory. If nothing was loaded, defaults for roles 0, 1 and 2
 * are added. saveIconInfoCollection compares an edited collection with the current map and
 * deletes, rewrites or adds records to match it.
 */
package com.renrator.nms.mob.view;

import com.renrator.nms.filedb.RecordWriter;
import com.renrator.nms.filedb.RecordsFile;
import com.renrator.nms.filedb.RecordsFileException;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ImageFileUtil;
import com.renrator.nms.util.NmsException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Keeps the icon configuration records in a local record file and the icon images of
 * custom roles in memory.
 */
public class IconInfoCollection implements Serializable, Cloneable {

	/**
	 * Created lazily by getInstance and returned on every later call.
	 */
	private static IconInfoCollection instance;

	/**
	 * Cached by getFileName on its first call, so the directory check runs only once per instance.
	 */
	private String iconInfoFileName = null;
	private static final String FT_ICON_INFO_FILE_NAME = "ftIconInfo.db";

	/**
	 * Keyed by IconInfo.toUniqueString(), the same key used for the record in the file, which lets
	 * loading reuse the file key directly.
	 */
	private HashMap<String, IconInfo> iconInfoMap;

	//There should be a single icon type for a role id
	private HashMap<Integer, BytesBuffer> iconImageMap;

	/**
	 * Transient, so it is not part of serialized state; it stays null if the constructor fails to
	 * open or create the file.
	 */
	private transient RecordsFile fileObj = null;

	/**
	 * Passed to the RecordsFile constructor only when the file does not exist yet and is created
	 * new.
	 */
	private static final int MAX_MAP_SIZE = 100;

	/**
	 * Exclusive upper bound for role ids handed out by getFreeRoleId, which tries 3 through 11.
	 */
	public static final int MAX_ROLE_ID = 0x0000000C;

	/**
	 * Turns a stored relative icon path into a path inside the images directory, for example
	 * "a.png" becomes the images directory, a separator, then "a.png"; a null path is returned as
	 * null.
	 */
	private String getFullFileName(String iconPath) {

		if (iconPath != null) {
			String imageDir = PersistenceManager.getInstance().getImagesDirectoryPath();
			iconPath = imageDir + File.separator + iconPath;
		}

		return iconPath;
	}

	/**
	 * An existing file is reopened in "rwd" mode and a missing one is created; an open failure is
	 * only logged and leaves fileObj null.
	 */
	private IconInfoCollection() {

		iconInfoMap = new HashMap<String, IconInfo>();
		iconImageMap = new HashMap<Integer, BytesBuffer>();

		File f = new File(getFileName());
		try {

			if (f.exists()) {
				fileObj = new RecordsFile(getFileName(), "rwd");
			} else {
				fileObj = new RecordsFile(getFileName(), MAX_MAP_SIZE);
			}

		} catch (Exception e) {

			Debug.printlnWithLocationInfo(e.getMessage(), true);
		}

	}

	/**
	 * Builds the file path from user.home and the user default directory, creating that directory
	 * with mkdir, which makes one level only, when it is missing.
	 */
	private String getFileName() {
		if (iconInfoFileName == null) {
			String dirName = System.getProperty("user.home") + File.separator
					+ NmsclGuiUtils.getUserDefaultDirectory();
			File aDir = new File(dirName);
			if (!aDir.exists()) {
				Debug.print("Creating directory " + aDir.getPath());
				aDir.mkdir();
			}

			iconInfoFileName = dirName + File.separator + FT_ICON_INFO_FILE_NAME;
		}

		return iconInfoFileName;
	}

	public static IconInfoCollection getInstance() {

		if (instance == null) {
			instance = new IconInfoCollection();
			// Loading runs after construction because it reads through fileObj and may call
			// addIconInfo, which both need the finished object.
			instance.loadIconInfoCollection();
		}

		return instance;
	}

	/**
	 * Defaults are added only when the map is still empty after loading; they go through
	 * addIconInfo with saveToDb true, so they are written to the file and found by the next load.
	 * If loading throws, the defaults step is skipped because it sits in the same try block.
	 */
	private void loadIconInfoCollection() {

		try {

			loadIconInfoCollectionFromFileDb();

			//Add defaults!
			if (getIconInfoMap().isEmpty()) {
				addIconInfo(new IconInfo("", IconInfo.NODE_ROLE_STATION, "Controller", 0), true);
				addIconInfo(new IconInfo("", IconInfo.NODE_ROLE_TRACK, "Static", 1), true);
				addIconInfo(new IconInfo("", IconInfo.NODE_ROLE_MOBILE, "Mobile", 2), true);

			}

		} catch (Exception e) {

			Debug.error(e);
		}

	}

	/**
	 * Each key is read back as a serialized IconInfo and put into the map under that same key. An
	 * image is read only for roles above 2, and a null byte array leaves no image entry for that
	 * role.
	 */
	private void loadIconInfoCollectionFromFileDb() throws RecordsFileException, IOException,
			ClassNotFoundException {
		Enumeration enumx = fileObj.enumerateKeys();
		while (enumx.hasMoreElements()) {
			String key = enumx.nextElement().toString();
			IconInfo iconInfo = (IconInfo) fileObj.readRecord(key).readObject();
			getIconInfoMap().put(key, iconInfo);

			//Only custom roles (above 2) have their own image file
			if (iconInfo.getRoleId() > 2) {
				byte[] arr = ImageFileUtil.imageToBytes(getFullFileName(iconInfo.getIconPath()));
				if (arr != null) {
					BytesBuffer buff = new BytesBuffer(arr);
					getIconImageMap().put(iconInfo.getRoleId(), buff);
				}
			}

		}
	}
	
	/**
	 * Returns the live map, so callers' changes affect this collection directly.
	 */
	public HashMap<String, IconInfo> getIconInfoMap() {
		return iconInfoMap;
	}

	/**
	 * Removes entries missing from the given collection, rewrites the remaining ones and
	 * adds the new ones together with their images.
	 */
	public void saveIconInfoCollection(IconInfoCollection iconInfoCollection) throws NmsException {

		// The shallow clone is iterated instead of the live map because deleteIconInfo removes
		// entries from the live map while the loop runs.
		HashMap<String, IconInfo> oldMap = (HashMap<String, IconInfo>) getIconInfoMap().clone();
		HashMap<String, IconInfo> newMap = iconInfoCollection.getIconInfoMap();

		Iterator<String> keySet1 = oldMap.keySet().iterator();
		while (keySet1.hasNext()) {
			String key = keySet1.next();
			IconInfo info1 = oldMap.get(key);
			// deleteIconInfo acts only on roles above 2, so a record for roles 0 to 2 stays in the
			// map and file even when the new map lacks its key.
			if (!newMap.containsKey(key)) {
				deleteIconInfo(info1, true);
				try {
					File oldImgFile = new File(getFullFileName(info1.getIconPath()));
					if (oldImgFile.exists() && oldImgFile.canWrite()) {
						oldImgFile.delete();
					}
					if (info1.getRoleId() > 2)
						getIconImageMap().remove(info1.getRoleId());
				} catch (Exception e) {
					Debug.error(e);
				}

			} else {
				// For keys in both maps, the new map's object replaces the old one and its record
				// is rewritten.
				updateIconInfo(newMap.get(key), true);
			}
		}

		// Second pass: keys only in the new map are added and, for custom roles, their image bytes
		// are written to the images directory and cached here. The image is looked up in the given
		// collection by the role id as it stands after addIconInfo.
		Iterator<String> keySet2 = newMap.keySet().iterator();
		while (keySet2.hasNext()) {
			String key = keySet2.next();
			IconInfo info2 = newMap.get(key);
			if (!oldMap.containsKey(key)) {
				addIconInfo(info2, true);
				BytesBuffer buff = iconInfoCollection.getIconImageMap().get(info2.getRoleId());
				try {
					if (buff != null && info2.getRoleId() > 2) {
						ImageFileUtil.bytesToImage(buff.getBuffer(),
								getFullFileName(info2.getIconPath()), true);
						getIconImageMap().put(info2.getRoleId(), buff);
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			}
		}

	}

	/**
	 * @return the lowest custom role id not yet in use, or -1 if none is left
	 */
	private int getFreeRoleId() {
		// Collects every role id in use, then scans 3 to 11 for the first id not found; for
		// example, ids {0, 1, 2, 3, 5} give 4, and ids 3 through 11 all taken give -1.
		int[] roleIds = new int[getIconInfoMap().size()];
		int l = 0;
		Iterator<IconInfo> iter = getIconInfoMap().values().iterator();
		while (iter.hasNext()) {
			IconInfo info = iter.next();
			roleIds[l] = info.getRoleId();
			l++;
		}

		for (int i = 3; i < MAX_ROLE_ID; i++) {
			boolean flag = false;
			for (int j = 0; j < roleIds.length; j++) {
				if (i == roleIds[j]) {
					flag = true;
				}
			}

			if (!flag)
				return i;
		}

		return -1;
	}

	/**
	 * Each call gives the info a new unique icon id, and a role id of -1 is replaced by a free one
	 * if any is left, otherwise it stays -1. The map key is computed after these changes, so it
	 * matches the key written to the file.
	 */
	public void addIconInfo(IconInfo info, boolean saveToDb) throws NmsException {

		info.setIconId(RenratorUtil.getUniqueLongId());

		if (info.getRoleId() == -1) {
			if ( getFreeRoleId() != -1) {
				info.setRoleId(getFreeRoleId());
			}
		}

		if (saveToDb) {
			insertInfo(info);
		}
		iconInfoMap.put(info.toUniqueString(), info);
	}

	/**
	 * Only custom roles above 2 are removed; for roles 0 to 2 neither the file nor the map
	 * changes.
	 */
	public void deleteIconInfo(IconInfo info, boolean saveToDb) throws NmsException {

		if (info.getRoleId() > 2) {
			if (saveToDb) {
				deleteInfo(info);
			}
			iconInfoMap.remove(info.toUniqueString());
		}
	}

	private void updateIconInfo(IconInfo info, boolean saveToDb) throws NmsException {
		if (saveToDb) {
			updateInfo(info);
		}
		iconInfoMap.put(info.toUniqueString(), info);
	}

	/**
	 * Store failures in insertInfo, updateInfo and deleteInfo are logged and not thrown, so
	 * callers still change the map when the file write fails.
	 */
	private void insertInfo(IconInfo info) {

		try {

			insertInfoIntoFileDb(info);

		} catch (Exception e) {

			Debug.error(e);
		}
	}

	private void updateInfo(IconInfo info) {

		try {

			updateInfoIntoFileDb(info);

		} catch (Exception e) {

			Debug.error(e);
		}
	}

	private void deleteInfo(IconInfo info) {

		try {

			deleteInfoFromFileDb(info);

		} catch (Exception e) {

			Debug.error(e);
		}
	}

	/**
	 * The record key is the same unique string as the map key, which
	 * loadIconInfoCollectionFromFileDb relies on.
	 */
	private void insertInfoIntoFileDb(IconInfo info) throws RecordsFileException, IOException {

		Debug.print("adding a Icon Info record...");

		RecordWriter writer = new RecordWriter(info.toUniqueString());
		writer.writeObject(info);
		fileObj.insertRecord(writer);
	}

	private void updateInfoIntoFileDb(IconInfo info) throws RecordsFileException, IOException {

		Debug.print("update a Icon Info record...");

		RecordWriter writer = new RecordWriter(info.toUniqueString());
		writer.writeObject(info);
		fileObj.updateRecord(writer);
	}

	private void deleteInfoFromFileDb(IconInfo info) throws RecordsFileException, IOException {

		Debug.print("deleting a Icon Info record...");
		fileObj.deleteRecord(info.toUniqueString());
	}

	/**
	 * Returns the live image map, keyed by role id, with entries only for roles above 2.
	 */
	public HashMap<Integer, BytesBuffer> getIconImageMap() {
		return iconImageMap;
	}

}
