package com.renrator.nms.license;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.newlicmodel.LicenseUtils;
import com.renrator.nms.util.Debug;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads the licenses of the older (activation key and hotport list) model, so they can be sent
 * to the licensing server when moving to the new license model, and puts the old files aside
 * once that is done.
 */
public class LegacyLicenseInfoReader {

	private static final String BACKUP_DIR_NAME = "Older_lic_backup";

	private static LegacyLicenseInfoReader instance = null;

	private LegacyLicenseInfoReader() {
	}

	public static synchronized LegacyLicenseInfoReader getInstance() {
		if (instance == null) {
			instance = new LegacyLicenseInfoReader();
		}
		return instance;
	}

	/**
	 * @return a new license object (file Older_lic_Info in the license directory) holding the
	 *         older licenses
	 */
	public License getLicProperties() {
		License license = License.newLicense(PersistenceManager.getInstance().getLicenseDirectoryPath() + File.separator
				+ LicenseUtils.OLDER_LICENSE_INFO);
		return getLicProperties(license);
	}

	/**
	 * Adds the older licenses to the given license object: the activation key and system id, and
	 * for each active key with a quantity its key, type, purchased and used quantities and the
	 * serials of the hotports it covers ("Old_Key_n", "Old_Type_n", "Old_Purchased_Qty_n",
	 * "Old_Used_Qty_n", "Old_Serials_n" comma separated, count in "Old_Num_of_Keys").
	 * @param license the license object to fill
	 * @return the same license object
	 */
	public License getLicProperties(License license) {
		try {
			LicenseManager licenseManager = LicenseManager.getInstance();
			if (licenseManager.getFeature("ActivationKey") != null) {
				license.setFeature("Old_ActivationKey", licenseManager.getFeature("ActivationKey"));
			}
			license.setFeature("Old_SystemId", licenseManager.getSystemId());
			String numKeys = licenseManager.getActiveKeyFeature("NumActiveKey");
			int count = 0;
			if (numKeys != null) {
				int num = Integer.parseInt(numKeys);
				for (int j = 0; j < num; j++) {
					String quantity = licenseManager.getActiveKeyFeature("quantity_ak_" + j);
					if (quantity == null || quantity.equals("0")) {
						continue;
					}
					String key = licenseManager.getActiveKeyFeature("ak_" + j);
					String type = licenseManager.getActiveKeyFeature("features_ak_" + j);
					if ("NODES".equals(type)) {
						type = "MANAGEMENT";
					}
					license.setFeature("Old_Key_" + count, key);
					license.setFeature("Old_Type_" + count, type);
					license.setFeature("Old_Purchased_Qty_" + count, quantity);
					license.setFeature("Old_Used_Qty_" + count, Integer.toString(getUsedLicenseQtyInfo(type, key, licenseManager)));
					ArrayList<String> serials = getHotPortList(type, licenseManager).get(key);
					license.setFeature("Old_Serials_" + count, serials == null ? "" : String.join(",", serials));
					count++;
				}
			}
			license.setFeature("Old_Num_of_Keys", Integer.toString(count));
		} catch (Exception e) {
			Debug.error(e);
		}
		return license;
	}

	/**
	 * @param type the license type (MANAGEMENT, DUALRADIO, WIRELESS-N, MOBILITY, MESH)
	 * @param key the activation key
	 * @param licenseManager the license manager holding the hotport lists
	 * @return how many hotports the key covers for that type
	 */
	public static int getUsedLicenseQtyInfo(String type, String key, LicenseManager licenseManager) {
		HashMap<String, ArrayList<String>> hotPortList = getHotPortList(type, licenseManager);
		if (hotPortList == null || hotPortList.get(key) == null) {
			return 0;
		}
		return hotPortList.get(key).size();
	}

	private static HashMap<String, ArrayList<String>> getHotPortList(String type, LicenseManager licenseManager) {
		HashMap<String, ArrayList<String>> list = null;
		if ("MANAGEMENT".equals(type) || "NODES".equals(type)) {
			list = licenseManager.getMgmtHotPortList();
		} else if ("DUALRADIO".equals(type)) {
			list = licenseManager.getHotPortList();
		} else if ("WIRELESS-N".equals(type)) {
			list = licenseManager.getNModeHotPortList();
		} else if ("MOBILITY".equals(type)) {
			list = licenseManager.getMobilityHotPortList();
		} else if ("MESH".equals(type)) {
			list = licenseManager.getMeshLicHotPortList();
		}
		return list == null ? new HashMap<String, ArrayList<String>>() : list;
	}

	/**
	 * Moves the older license files (*.lic in the user directory) into the Older_lic_backup folder
	 * there, once the licenses were registered in the new model.
	 */
	public void backupOldLicFiles() {
		File dir = new File(System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory());
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		File backupDir = new File(dir, BACKUP_DIR_NAME);
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(".lic")) {
				if (!backupDir.exists() && !backupDir.mkdirs()) {
					Debug.print("Cannot create " + backupDir.getPath());
					return;
				}
				if (!file.renameTo(new File(backupDir, file.getName()))) {
					Debug.print("Cannot move " + file.getPath() + " to " + backupDir.getPath());
				}
			}
		}
	}
}
