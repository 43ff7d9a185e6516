package com.renrator.nms.ctrl.util;

import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.upgrade.UpgradeConstants;
import com.renrator.nms.util.UPGRADE_HEADER;

import java.io.File;
import java.io.IOException;

/**
 * Header check of a controller upgrade image. The header has the layout UPGRADE_HEADER reads for
 * the 6xxx/7xxx platforms; its magic pair must be the controller's (HOTSWITCH_IMG_HEADER_*), in
 * the older or the VER2 form. With high security only the VER2 (signed) form is accepted.
 */
public class Controller_UPGRADE_HEADER {

	public static byte[] getFirmwareVersion(File file) {
		return UPGRADE_HEADER.getFirmwareVersion(file);
	}

	public static NmsResult isValidUpgradeFile(File file, int securityLevel, boolean fromClient) {
		String name = (file == null) ? "null" : (fromClient ? file.getAbsolutePath() : file.getName());
		if (file == null || !file.isFile()) {
			return new NmsResult(false, "Upgrade file not found: " + name, null, NmsResult.NMSD_GENERAL_ERROR);
		}
		UPGRADE_HEADER h;
		try {
			h = UPGRADE_HEADER.read(file, UPGRADE_HEADER.PLATFORM_6XXX);
		} catch (IOException e) {
			return new NmsResult(false, "Upgrade file too short: " + name, e, NmsResult.NMSD_GENERAL_ERROR);
		}
		boolean ver2 = h.magic1 == (UpgradeConstants.HOTSWITCH_IMG_HEADER_MAGIC1_VER2 & 0xFFFFFFFFL)
				&& h.magic2 == (UpgradeConstants.HOTSWITCH_IMG_HEADER_MAGIC2_VER2 & 0xFFFFFFFFL);
		boolean older = h.magic1 == (UpgradeConstants.HOTSWITCH_IMG_HEADER_MAGIC1 & 0xFFFFFFFFL)
				&& h.magic2 == (UpgradeConstants.HOTSWITCH_IMG_HEADER_MAGIC2 & 0xFFFFFFFFL);
		if (ver2 || (older && securityLevel != UPGRADE_HEADER.SECURITY_LEVEL_HIGH)) {
			NmsResult ok = new NmsResult(true, "", null, NmsResult.NMSD_NO_ERROR);
			ok.setValue(h);
			return ok;
		}
		if (older) {
			return new NmsResult(false, NmsResult.getDescription(NmsResult.UPGRADE_INVALID_FILE_HIGH_SECURITY, null),
					null, NmsResult.UPGRADE_INVALID_FILE_HIGH_SECURITY);
		}
		return new NmsResult(false, "Invalid controller upgrade header: " + name, null, NmsResult.NMSD_GENERAL_ERROR);
	}
}
