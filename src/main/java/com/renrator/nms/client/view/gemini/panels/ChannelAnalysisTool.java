/*
 * Opens and tracks one channel analysis window per node IP, using two static maps with the same
 * key: existingFrames holds the window and existingPanels holds the ChannelUsageConfigPanel inside
 * it. getChannelUsageConfigFrame reuses or builds the window, getting the panel through
 * getChannelUsageConfigPanel. When opening, it marks the node's mesh panel as not allowing
 * requests. Closing the window reverses that, sends a stop request through sendChannelUsageRequest
 * and drops both map entries. checkSingleRadioLink is a separate pre-check that asks or refuses
 * before analysis takes over a radio the node may depend on.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsMeshPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NodeChannelUsage;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jfree.ui.RefineryUtilities;

public class ChannelAnalysisTool {

	/**
	 * Panels by node IP; an entry is added the first time getChannelUsageConfigPanel creates a
	 * panel and is removed by the window-closing handler.
	 */
	public static HashMap<Integer,ChannelUsageConfigPanel> existingPanels = new HashMap<Integer, ChannelUsageConfigPanel>();
	public static HashMap<Integer,JFrame> existingFrames = new HashMap<Integer, JFrame>();
	
	/**
	 * True from the moment a window for this IP is registered until its windowClosing handler
	 * removes it.
	 */
	public static boolean isCAStatusForNode(int ipAddress) {
		if(existingFrames != null && existingFrames.containsKey(ipAddress))
			return true;
		
		return false;
	}
	public static JFrame getChannelUsageConfigFrame(Frame topFrame, final NmsNode selectedNode, boolean initData){
		JFrame frame ;
		// An existing window is reused, so a node gets at most one analysis frame from this
		// method; with initData the cached panel reloads its data into that same frame.
		if(existingFrames.containsKey(selectedNode.getNodeIp())){
			frame = existingFrames.get(selectedNode.getNodeIp());
			if(initData)
				existingPanels.get(selectedNode.getNodeIp()).initData(selectedNode.getNodeIp(),frame);
		}else{
			frame = new JFrame(Utils.getBundleString("Spectrum_Analysis_Tools")+" - ("+selectedNode.toString()+")");
			if(topFrame != null){
				frame.setIconImage(ImageCollectionManager.getImage(1));
			}

			// With force set this always returns a panel, creating and caching it when none exists
			// for the IP.
			final ChannelUsageConfigPanel panel = getChannelUsageConfigPanel(selectedNode.getNodeIp(), frame, true, true);
			panel.setParentFrame(frame);
			
			frame.getContentPane().add(panel);
			frame.pack();
			frame.setResizable(false);
			// Closing undoes the open step: it allows requests on the mesh panel again and sends
			// request type 0 to stop the analysis. The finally block removes both map entries even
			// if that request threw, so the next call builds a fresh window.
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					NmsClientLogManager.getLogger().info("Channel Analysis Tool closed.");
					try {
						NmsMeshPanel curMeshPanel = NmsView.getInstance().getNmsMainPanel().getMeshPane(selectedNode.getMeshId());
						if(curMeshPanel != null){
							int curMeshId = curMeshPanel.getMeshId();
							curMeshPanel.setRequestAllowed(true);
							NmsView.getInstance().switchToMesh(curMeshId,false);
						}
						
						// stop the running channel analysis on the node
						NodeChannelUsage ncuRequest = panel.getNcuRequest();
						ncuRequest.setReqType((byte) 0);
						sendChannelUsageRequest(null,selectedNode.getMeshId(),selectedNode.getNodeIp(),ncuRequest,false);
					} catch (Exception ex) {
						NmsClientLogManager.getLogger().severe(ex);
					}finally{						
						existingPanels.remove(selectedNode.getNodeIp());
						existingFrames.remove(selectedNode.getNodeIp());
						NmsClientLogManager.getLogger().info("Node has been removed from Channel Analysis frame "+selectedNode.toString()+" : "+selectedNode.getNodeIp());
						System.out.println("Node has been removed from Channel Analysis frame "+selectedNode.toString()+" : "+selectedNode.getNodeIp());
					}
				}
			});
			
			// Once registered, isCAStatusForNode returns true for this IP and later calls reuse
			// this frame.
			existingFrames.put(selectedNode.getNodeIp(), frame);
			NmsClientLogManager.getLogger().info("Node has been added to Channel Analysis frame "+selectedNode.toString()+" : "+selectedNode.getNodeIp());
			System.out.println("Node has been added to Channel Analysis frame "+selectedNode.toString()+" : "+selectedNode.getNodeIp());
		}
		
		// Only an opening call shows the window; with initData false the frame is returned without
		// being shown and without touching the mesh panel.
		if(initData){
			NmsClientLogManager.getLogger().info("Channel Analysis Tool opened.");
			
			NmsMeshPanel curMeshPanel = NmsView.getInstance().getNmsMainPanel().getMeshPane(selectedNode.getMeshId());
			if(curMeshPanel != null){				
				int curMeshId = curMeshPanel.getMeshId();
				// Requests on this mesh panel stay disallowed until the window-closing handler
				// sets them back to true.
				curMeshPanel.setRequestAllowed(false);
				NmsView.getInstance().switchToMesh(curMeshId,false);
			}
			
			frame.setVisible(true);
			frame.setExtendedState(JFrame.NORMAL);
			RefineryUtilities.centerFrameOnScreen(frame);
		}
		return frame;
	}
	
	/**
	 * Returns the cached panel, reinitialised when initData is true. A new panel is created and
	 * cached only when force is true; otherwise an unknown IP yields null.
	 */
	public static ChannelUsageConfigPanel getChannelUsageConfigPanel(int nodeIp, JFrame parentFrame, boolean force, boolean initData){
		ChannelUsageConfigPanel cucp;
		if(existingPanels.containsKey(nodeIp)){
			cucp = existingPanels.get(nodeIp);
			if(initData)
				cucp.initData(nodeIp, parentFrame);
			return cucp;
		}
		
		if(force){
			cucp = new ChannelUsageConfigPanel(nodeIp,parentFrame);
			existingPanels.put(nodeIp, cucp);
			return cucp;
		}
		
		return null;
	}
	
	public static boolean checkSingleRadioLink(Component component, NmsNode nmsNode, int radioIdx ) {
		
		// radio indices 5 and 6 are Radio 1 and Radio 2
		int selectedRadio = radioIdx;
		// Any index other than 5 is treated as Radio 2 paired with Radio 1; for example, radioIdx
		// 6 gives otherRadio 5.
		int otherRadio = radioIdx == 5?6:5; 
		
		boolean isSelectedRadioActive = nmsNode.getNodeSysDiagnostics().isNodeRadiosActive(selectedRadio);
		boolean isOtherRadioActive = nmsNode.getNodeSysDiagnostics().isNodeRadiosActive(otherRadio);
		
		String radioStr = radioIdx == 5?"Radio 1":"Radio 2";
		
		boolean ret = true;
		// A check is needed only when the chosen radio is the sole active one. A head node, or one
		// with a valid gateway interface, may go ahead after confirming; any other node is
		// refused.
		if(isSelectedRadioActive && !isOtherRadioActive) {
			if(nmsNode.isHeadNode() || nmsNode.getNodeSysConfig().getNewGatewayInterfaceConfig().isValidGatewayIntf()){
				int answer = JOptionPane.showConfirmDialog(new JFrame(), "Some of the nodes may lose connectivity if you will run channel analysis on "+radioStr+" of this node.", Utils.getBundleString("Information"), JOptionPane.OK_CANCEL_OPTION);
				if (answer == JOptionPane.CANCEL_OPTION) {
					ret = false;
				}
			} else {
				JOptionPane.showMessageDialog(component, "Cannot run Channel Analysis on "+radioStr+" of this node,\n" +
						"because this is the only radio link which connects node to the HotView.", Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
				ret = false;
			}
		}
		return ret;
	}
	/**
	 * Sends ncu to the node as message type 31 through the remote object and returns true only
	 * when the result reports success.
	 */
	public static boolean sendChannelUsageRequest(Component parentComponent, int meshId, int nodeIp, NodeChannelUsage ncu, boolean showWarning) {
		try {
			NmsClientLogManager.getLogger().info("Channel Usage Request::"+ncu);
			NmsResult analysisResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(meshId,RenratorUtil.getClientId(),nodeIp, 31, ncu, null,0,false);

			if(!showWarning || analysisResult != null){
				if(analysisResult.getReturnStatus())
					return true;
				JOptionPane.showMessageDialog(parentComponent, analysisResult.getReturnMessage());
			}
		} catch (Exception e) {
			// An exception is shown to the user only when showWarning is set and the exception has
			// a cause; in every exception case the method returns false.
			if(showWarning && e.getCause() != null){
				JOptionPane.showMessageDialog(NmsView.getInstance(),e.getCause().getMessage());
			}
		}
		
		return false;
	}
}
