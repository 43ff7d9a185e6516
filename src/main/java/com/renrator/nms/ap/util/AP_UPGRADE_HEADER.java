package com.renrator.nms.ap.util;

import com.renrator.nms.upgrade.UpgradeConstants;
import com.renrator.nms.util.UPGRADE_HEADER;

import java.io.File;
import java.io.IOException;

/**
 * Header check of an AP upgrade image. The header has the layout UPGRADE_HEADER reads for the
 * 6xxx/7xxx platforms; its magic pair must be one of the AP images' (HOTPOINT, HOTPOINT_NANO),
 * in the older or the VER2 form.
 */
public class AP_UPGRADE_HEADER {

	private static final int[][] AP_MAGIC_PAIRS = {
			{ UpgradeConstants.HOTPOINT_IMG_HEADER_MAGIC1, UpgradeConstants.HOTPOINT_IMG_HEADER_MAGIC2 },
			{ UpgradeConstants.HOTPOINT_IMG_HEADER_MAGIC1_VER2, UpgradeConstants.HOTPOINT_IMG_HEADER_MAGIC2_VER2 },
			{ UpgradeConstants.HOTPOINT_NANO_IMG_HEADER_MAGIC1, UpgradeConstants.HOTPOINT_NANO_IMG_HEADER_MAGIC2 },
			{ UpgradeConstants.HOTPOINT_NANO_IMG_HEADER_MAGIC1_VER2, UpgradeConstants.HOTPOINT_NANO_IMG_HEADER_MAGIC2_VER2 } };

	public static byte[] getFirmwareVersion(File file) {
		return UPGRADE_HEADER.getFirmwareVersion(file);
	}

	public static ApResult isValidUpgradeFile(File file, boolean fromClient) {
		String name = (file == null) ? "null" : (fromClient ? file.getAbsolutePath() : file.getName());
		if (file == null || !file.isFile()) {
			return new ApResult(false, "Upgrade file not found: " + name, null, ApResult.GENERAL_ERROR);
		}
		UPGRADE_HEADER h;
		try {
			h = UPGRADE_HEADER.read(file, UPGRADE_HEADER.PLATFORM_6XXX);
		} catch (IOException e) {
			return new ApResult(false, "Upgrade file too short: " + name, e, ApResult.GENERAL_ERROR);
		}
		for (int[] pair : AP_MAGIC_PAIRS) {
			if (h.magic1 == (pair[0] & 0xFFFFFFFFL) && h.magic2 == (pair[1] & 0xFFFFFFFFL)) {
				ApResult ok = new ApResult(true, "", null, ApResult.NO_ERROR);
				ok.setValue(h);
				return ok;
			}
		}
		return new ApResult(false, "Invalid AP upgrade header: " + name, null, ApResult.GENERAL_ERROR);
	}
}
