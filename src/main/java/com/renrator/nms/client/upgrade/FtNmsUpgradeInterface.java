/*
 * Declares the set of operations an upgrade panel implements: choosing an image file, default
 * upload rows, building table rows and upgrade requests, validation, refreshing node data and the
 * activate-later action.
 */
package com.renrator.nms.client.upgrade;

import com.renrator.nms.client.model.UpgradeTableEntry;
import com.renrator.nms.client.util.ImageFileUploadTableParams;
import com.renrator.nms.upgrade.UpgradeRequest;

import java.util.ArrayList;

public interface FtNmsUpgradeInterface {
	void fileBrowseActionPerformed();
	ArrayList<ImageFileUploadTableParams> createFileUploadDefaultParamsArry();
	ArrayList<UpgradeTableEntry> convertToUpgradeTableEntry(ArrayList<String> meshIdList);
	ArrayList<UpgradeRequest> getUpgradeRequestArray(UpgradeTableEntry[] tableEntries, int retryCount);
	boolean validateConfig();
	void refreshData();
	void activateLaterActionPerformed();
}
