/*
 * Hosts the configuration tabs for one AP group inside a ConfigDialog and passes OK and Cancel on
 * to every tab. On OK it first checks, through ConfigDialog, that the mesh nodes parenting the
 * group's APs are reachable and that the group's APs allow read-write access. Only then does it
 * let each tab apply its settings, in tab order. The group's VAP config decides the message type.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.ApWideConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JTabbedPane;

@SuppressWarnings("serial")
public class ApConfigTabbedPane extends JTabbedPane implements OkCancelInterface, ApTlvConstants {

	/**
	 * Only vapConfig and apGroup are read here; the name and AP-wide config are kept for the tabs
	 * through the accessors.
	 */
	private String apGroupName;
	private VapConfig vapConfig;
	private ApGroup apGroup;
	private ApWideConfig apWideConfig;
		
	public ApConfigTabbedPane(String apGroupName, VapConfig vapConfig, ApGroup apGroup, ApWideConfig apWideConfig) {
		this.apGroupName = apGroupName; 
		this.vapConfig = vapConfig;
		this.apGroup = apGroup;
		this.apWideConfig = apWideConfig;
	}
	
	public int getMessageType() {
		// 10: WDS group configuration, 1: group configuration
		if (vapConfig.getWdsState() == 1) return 10;
		return 1;
	}
	
	/**
	 * Fails fast. The mesh-node check is skipped in standalone AP mode or when no mesh is selected
	 * (id 0 or below). The first tab whose doOk returns false stops the loop, so later tabs are
	 * not applied. Every tab must implement OkCancelInterface or the cast throws.
	 */
	public boolean doOk(Object or) {
		ConfigDialog d = (ConfigDialog)Utils.getDialog(this);

		int meshId = NmsView.getInstance().getCurrentMeshId();
		if (!RenratorUtil.isModeStandAloneAp()) {
			if (meshId > 0) {
				if (!ConfigDialog.checkNodeCollectionDown(meshId, getNmsNodeArray(meshId))) return false;
			}
		}		
		if (!ConfigDialog.checkApNodeCollectionDownAndRwAccess(meshId, apGroup)) return false;

		for (int i=0; i < this.getTabCount(); i++) {
			Component p = this.getComponentAt(i);
			OkCancelInterface o = (OkCancelInterface)p;
			if (o.doOk(null) == false) return false;
		}
		return true;
	}

	public void doCancel(Object o) {
		for (int i=0; i < this.getTabCount(); i++) {
			Component p = this.getComponentAt(i);
			OkCancelInterface oc = (OkCancelInterface)p;
			oc.doCancel(null);
		}
		
	}

	/**
	 * Collects the mesh nodes that parent the group's APs. Each serial is looked up in AP
	 * collection 0. A parent address of 0 means no parent and is skipped, as is an address the
	 * mesh collection does not know. Any exception is logged and the nodes found so far are
	 * returned.
	 */
	private ArrayList<NmsNode> getNmsNodeArray(int meshId) {
		ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();		
		try {
			ApNodeCollection anc = ApNodeCollection.getRemoteInstance(0); 
			ApGroupCollection.getRemoteInstance(0); 
			NmsNodeCollection nnc = NmsNodeCollection.getRemoteInstance(meshId);

			for (Integer serialNo : apGroup) {
				ApNode apNode = anc.getApNode(serialNo); 				
				int parentIp = apNode.getApSysConfig().getParentNodeIpAddr();
				if (parentIp != 0) {
					NmsNode nmsNode = nnc.getNmsNode(parentIp);
					if (nmsNode != null) {
						nodeArray.add(nmsNode);
					}				
				}				
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		return nodeArray;
	}
	
	
	@Override
	public Object getConfig() {
		return this;		
	}

	@Override
	public int getConfigMeshId() {
		return NmsView.getInstance().getCurrentMeshId();		
	}
	
	@Override
	public int getDelayTime() {
		return 0;
	}
	
	public VapConfig getVapConfig() {
		return vapConfig;
	}

	public void setVapConfig(VapConfig vapConfig) {
		this.vapConfig = vapConfig;
	}

	public ApGroup getApGroup() {
		return apGroup;
	}

	public void setApGroup(ApGroup apGroup) {
		this.apGroup = apGroup;
	}

	public ApWideConfig getApWideConfig() {
		return apWideConfig;
	}

	public void setApWideConfig(ApWideConfig apWideConfig) {
		this.apWideConfig = apWideConfig;
	}

	public String getApGroupName() {
		return apGroupName;
	}

	public void setApGroupName(String apGroupName) {
		this.apGroupName = apGroupName;
	}

}
