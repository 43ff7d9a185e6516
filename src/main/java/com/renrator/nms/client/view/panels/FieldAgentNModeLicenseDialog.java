/*
 * Sets up the n-mode variant of the hot-port panel for license type 1, with the serial input panel
 * hidden. The selected map comes from the auth info's n-mode map of serial to key. The available
 * serials come from the license manager's n-mode hot-port lists, which are grouped by key.
 * Removing a serial moves it back to the available side under the key it had when selected.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.license.FieldAgentInfoCollection;

import java.util.ArrayList;
import java.util.HashMap;

public class FieldAgentNModeLicenseDialog extends FieldAgentHotPortPanel {

	HashMap<String, String> selectedKeySerialMap = new HashMap<String, String>();
	HashMap<String, String> availableKeySerialMap = new HashMap<String, String>();
	
	public FieldAgentNModeLicenseDialog(String mac, FieldAgentInfoCollection fai) {
		super(mac, fai);
		addOrRemoveSerialInputPanel(false);
		setValidity(1);
	}
	
	HashMap<String, ArrayList<String>> nmodeHotPortList = null;

	@Override
	protected int getLicenseType() {
		return 1;
	}

	@Override
	protected void initSelectedList(FieldAgentInfoCollection faic) {
		selectedSerialKeyMap = ((FieldAgentAuthInfo) faic.getAuthInfoCollection().get(mac)).getNModeSerialNumList();
	
		// The selected list is filled from the map's keys, so its order follows the map's
		// iteration order.
		for (String serial:selectedSerialKeyMap.keySet())
			selectedSerialList.add(serial);
	}

	@Override
	protected void initAvailableHotPort() {
		try {
			 nmodeHotPortList = licenseManager.getNModeHotPortList();
		} catch (Exception ex) {
			
		}
		if(availableSerialKeyMap == null)
			availableSerialKeyMap = new HashMap<String, String>();
		for (String key:nmodeHotPortList.keySet()) {
			ArrayList<String> list = nmodeHotPortList.get(key);
			for (String serial:list) {
				// The available key map records each unselected serial's key. A serial listed
				// under several keys keeps the last key it is seen under.
				if (!selectedSerialKeyMap.containsKey(serial))
					availableSerialKeyMap.put(serial, key);
				// This check keeps the available list free of repeats and of selected serials.
				if (!availableSerialList.contains(serial) && !selectedSerialList.contains(serial))
					availableSerialList.add(serial);
			}
		}
	}


	@Override
	protected void addRemoveFromModels(String serial) {
		needSave = true;
		// The key is read before the entry is removed so that it can be carried to the available
		// map.
		String key = selectedSerialKeyMap.get(serial);
		selectedSerialKeyMap.remove(serial);
		selectedSerialList.remove(serial);
		
		availableSerialList.add(serial);
		availableSerialKeyMap.put(serial, key);
		updateAvailableListTable();
		updateSelectedListTable();
	}
	
}
