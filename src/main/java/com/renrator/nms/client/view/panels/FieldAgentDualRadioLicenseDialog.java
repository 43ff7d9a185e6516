/*
 * License panel for dual-radio licenses on a field agent, built on FieldAgentHotPortPanel by
 * supplying the license type and how the selected and available serial lists are filled. Selected
 * serials come from the agent's dual-radio serial map, and available ones come from the license
 * manager's hot-port list, leaving out serials already selected. Removing a serial moves it and
 * its key back to the available side and marks the panel as needing a save.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.license.FieldAgentInfoCollection;

import java.util.ArrayList;
import java.util.HashMap;

public class FieldAgentDualRadioLicenseDialog extends FieldAgentHotPortPanel
{
	public FieldAgentDualRadioLicenseDialog(String mac, FieldAgentInfoCollection fai) {
		super(mac, fai);
		
		addOrRemoveSerialInputPanel(false);
		setValidity(1);
	}
	
	HashMap<String, ArrayList<String>> dualRadioHotPortList = null;

	protected int getLicenseType() {
		return 2;
	}

	@SuppressWarnings("unchecked")
	protected void initSelectedList(FieldAgentInfoCollection faic) {
		selectedSerialKeyMap = ((FieldAgentAuthInfo)faic.getAuthInfoCollection().get(mac)).getDualRadioSerialNumList();
		for(String serial : selectedSerialKeyMap.keySet()) {
			if (!selectedSerialList.contains(serial)) {
				selectedSerialList.add(serial);
			}
		}
	}
	

	@SuppressWarnings("unchecked")
	protected void initAvailableHotPort() {
		try {
			dualRadioHotPortList = licenseManager.getHotPortList();
		} catch (Exception ex) {
		}
	
		// Each hot-port entry maps a key to its serials; every serial not already selected records
		// that key in availableSerialKeyMap.
		for (String key : dualRadioHotPortList.keySet()) {
			ArrayList<String> list = dualRadioHotPortList.get(key);
			for (String serial : list) {
				if (!selectedSerialKeyMap.containsKey(serial)) {
					availableSerialKeyMap.put(serial, key);
				}
	
				if (!availableSerialList.contains(serial)
						&& !selectedSerialList.contains(serial)) {
					availableSerialList.add(serial);
				}
			}
		}
	
	}
	@SuppressWarnings("unchecked")
	protected void addRemoveFromModels(String serial) {
		needSave = true;

		selectedSerialList.remove(serial);
		// The key taken from the selected map travels with the serial to the available side, so
		// moving it back later restores the same pairing.
		String key = selectedSerialKeyMap.remove(serial);
		availableSerialList.add(serial);
		availableSerialKeyMap.put(serial, key);

		updateAvailableListTable();
		updateSelectedListTable();
	}
}
