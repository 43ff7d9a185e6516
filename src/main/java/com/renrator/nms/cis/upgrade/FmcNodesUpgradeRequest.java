/*
 * Carries one node-upgrade request. The node's unique id is the lookup key and task-map key in
 * FmcNodesUpgradeManager, and the FMC id selects its collections and connections. The list holds
 * the CisUpgradeInfo entries that activateOrStopImage walks. The constructor starts the list
 * empty; the getter returns the list itself.
 */
package com.renrator.nms.cis.upgrade;

import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class FmcNodesUpgradeRequest implements Serializable {
	private ArrayList<CisUpgradeInfo> cisUpgradeList;
	private int fmcUniqueId;
	private int fmcId;

	public FmcNodesUpgradeRequest(int fmcUniqueId, int fmcId) {
		this.fmcUniqueId = fmcUniqueId;
		this.fmcId = fmcId;
		this.cisUpgradeList = new ArrayList<CisUpgradeInfo>();
	}

	public int getFmcUniqueId() {
		return fmcUniqueId;
	}

	public void setFmcUniqueId(int fmcUniqueId) {
		this.fmcUniqueId = fmcUniqueId;
	}

	public ArrayList<CisUpgradeInfo> getCisUpgradeList() {
		return cisUpgradeList;
	}

	public void setCisUpgradeList(ArrayList<CisUpgradeInfo> cisUpgradeList) {
		this.cisUpgradeList = cisUpgradeList;
	}

	public int getFmcId() {
		return fmcId;
	}

	public void setFmcId(int fmcId) {
		this.fmcId = fmcId;
	}

}
