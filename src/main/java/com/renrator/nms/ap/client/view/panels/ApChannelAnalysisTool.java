/*
 * Keeps one shared map from AP serial number to that AP's channel-usage frame, and sends
 * channel-usage requests to an AP. getChannelUsagePanel returns the cached frame, or builds and
 * caches one for a node that is up in the remote collection. deleteChannelUsagePanel drops the
 * entry, so the next lookup builds a fresh frame. The static send method is what the chart panels
 * call to start and stop analysis, and it turns every failure into false.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApNodeChannelUsage;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * 
 * @category ApChannelAnalysisTool which holds the AP channel panel instances.
 */
public class ApChannelAnalysisTool extends HashMap< Integer, ApChannelUsageConfigFrame > {
	
	private static ApChannelAnalysisTool instance = null;

	
	private ApChannelAnalysisTool() {

	}

	
	/**
	 * Lazily creates the single instance; synchronized so two threads cannot end up with separate
	 * maps.
	 */
	public static synchronized ApChannelAnalysisTool getInstance() {
		if (instance == null) {
			instance = new ApChannelAnalysisTool();
		}
		return instance;
	}
	

	/**
	 * Returns false and keeps the existing frame when the serial number is already registered.
	 */
	public boolean addChannelUsagePanel(int serialNo, ApChannelUsageConfigFrame acucf) {
		if (!containsKey(serialNo)) {
			put(serialNo, acucf);
			return true;

		} else {
			return false;
		}

	}


	public boolean deleteChannelUsagePanel(int serialNo) {
		if (containsKey(serialNo)) {
			remove(serialNo);
			return true;

		} else {
			return false;
		}

	}

	
	/**
	 * Returns null when the remote collection cannot be fetched or no up node has this serial
	 * number, so callers must check for null.
	 */
	public ApChannelUsageConfigFrame getChannelUsagePanel(int serialNo) {
		ApChannelUsageConfigFrame acucf;
		if (!containsKey(serialNo)) {
			ApNodeCollection apNodeCollection = null;
			
			try {
				apNodeCollection = RenratorNMS.getRemoteApCollection(0);
			} catch (RemoteException e) {
				Debug.error(e);
				return null;
			}
			
			ApNode node = null;
			for(ApNode apNode : apNodeCollection.values()) {
				if(apNode != null && apNode.isApNodeUp() && apNode.getSerialNo() == serialNo) {
					node = apNode;
					break;
				}
			}
			if (node == null) {
				return null;
			}
			acucf = new ApChannelUsageConfigFrame(node);
			acucf.setTitle(ApGuiUtils.getBundleString("Spectrum_Analysis_Tools")+ " - (" + node.toString() + ")");
			// Caching here means later calls for the same serial number return this frame, and
			// isCAStatusOnAp reports true.
			addChannelUsagePanel(serialNo, acucf);
			return acucf;
		}
		acucf = get(serialNo);
		return acucf;
	}

	
	public boolean isCAStatusOnAp(int serialNo) {
		if (containsKey(serialNo))
			return true;
		else
			return false;

	}

	/**
	 * This method sends the channel analysis request to AP
	 */
	public static boolean sendApChannelUsageRequest(Component parentComponent,int meshId, int serialNo,ApNodeChannelUsage ancu, boolean showWarning){
		try{
			NmsClientLogManager.getLogger().info("AP Channel Usage Request::" + ancu);
			int currentMeshId = NmsView.getInstance().getCurrentMeshId();
			// The mesh id sent is the view's current one.
			ApResult apResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToApNode(currentMeshId,RenratorUtil.getClientId(),serialNo,15, ancu,null, 0, false);
			// Succeeds only when the result reports a true return status; otherwise the result's
			// message is shown in a dialog.
			if((!showWarning || apResult != null) && apResult.getReturnStatus()){
				return true;
			}else{
				JOptionPane.showMessageDialog(parentComponent,apResult.getReturnMessage());
				//End the request if failed ....
				return false;
			}
		}catch(Exception ex){
			// Any exception, remote or not, ends in false; the cause's message is shown only when
			// warnings are on and a cause exists.
			if (showWarning && ex.getCause() != null){
				JOptionPane.showMessageDialog(NmsView.getInstance(),ex.getCause().getMessage());	
			}
			return false;
		}
	}
}
