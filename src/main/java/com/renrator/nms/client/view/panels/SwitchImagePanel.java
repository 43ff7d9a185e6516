/*
 * Builds a configuration panel that lists the current mesh's nodes that are up, are Leo nodes but
 * neither Gemini nor Leo Ace nodes, and report a non-empty switch image version, so the user can
 * ask the server to switch their firmware image. The constructor reads the mesh id and the remote
 * node collection, lays out the panel in initComponents, and then fills the single-selection table
 * in initData from getNodeStrArray. doOk asks for confirmation and then runs the remote
 * switchPartition call inside a working dialog. validateNodes is a separate check that refuses
 * while any scheduled upgrade is still running.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.SwitchImageTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.upgrade.UpgradeResult;
import com.renrator.nms.upgrade.UpgradeSchedulerStatusDTO;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

public class SwitchImagePanel extends AbstractConfigPanel implements TlvConstants {
	/**
	 * These three fields are static, so constructing any new panel overwrites them for every
	 * instance.
	 */
	private static int currentMeshId;
	private static String HELP_TOPIC_ID = "";
	private static NmsNodeCollection nmsNodeCollection = null;
	private ArrayList<NmsNode> nodeList = null;
	private SwitchImageTableModel switchImgTableModel = null;
	private RenratorJTablePanel switchImgTablePanel;
    /**
     * DELAY is sent to the server with the switch request; DELAY_IN_MILLISECONDS is 10 * 1500 =
     * 15000 ms, how long the background task sleeps after a successful request.
     */
    private static final int DELAY = 10;
    private static final int DELAY_IN_MILLISECONDS = DELAY * 1500;
	
    private WrappingLabel imageSwitchComment;
	
	public SwitchImagePanel() {
		String fn = "SwitchImagePanel :: SwitchImagePanel()";
		imageSwitchComment = new WrappingLabel(Utils.getBundleString("Note_Switch_Firmware_option_is_applicable_only_for_7000_and_7900_static_nodes.") + "\n" +
                Utils.getBundleString("If_other_nodes_are_present_in_the_mesh,_they_may_loose_connectivity_with_the_mesh."),
                true, 2, 60);
		currentMeshId = NmsView.getInstance().getCurrentMeshId();    
	    try {
	    	// If fetching the collection throws, the error is logged and construction continues,
	    	// but nodeList is only created when the fetch succeeds.
	    	nmsNodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);
	    	nodeList = new ArrayList<NmsNode>();
	    } catch (Exception e) {
	    	Debug.printlnWithLocationInfo(fn);
	    	Debug.error(e);
	    }
		switchImgTableModel = new SwitchImageTableModel();
		// initComponents must run before initData, which casts switchImgPanel to the
		// RenratorJTablePanel created there.
		initComponents();
		initData();
	}
	
	private void initData() {
		switchImgTablePanel = (RenratorJTablePanel) switchImgPanel;
		JTable table = switchImgTablePanel.getTable();
		ListSelectionModel cellSelectionModel = table.getSelectionModel();
		// Only one table row can be selected at a time.
		cellSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		switchImgTableModel.updateTableData(getNodeStrArray());
		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}
	
	
	/**
	 * Collects qualifying nodes into a buffer sized to the whole collection, then copies the first
	 * index entries into an exact-size array; for example, 5 nodes with 2 qualifying gives a
	 * 2-element result. Each call also appends the qualifying nodes to nodeList.
	 */
	public NmsNode[] getNodeStrArray() {
		int index = 0;
		NmsNode[] tempArray = new NmsNode[nmsNodeCollection.size()];
		String switchVer = null;
		
		for (NmsNode myNode : nmsNodeCollection.values()) {
			if (myNode.isNodeUp() && !(myNode.isGeminiNode()) && !(myNode.isLeoAceNode()) && myNode.isLeoNode()) {
				// switchVer is reset per node, so a node without a LeoNodeSysConfig has no
				// version.
				switchVer = null;
				if (myNode.getNodeSysConfig() instanceof LeoNodeSysConfig) {
					 switchVer = ((LeoNodeSysConfig)myNode.getNodeSysConfig()).getLeoMiscConfig().getSwitchImgVer();
				}				
				
				// A null version and an empty version both exclude the node.
				if (switchVer != null && !switchVer.isEmpty()) {
					nodeList.add(myNode);
					tempArray[index] = myNode;
					index++;
				}
			}
		}
		NmsNode[] nodeArray = new NmsNode[index];
		System.arraycopy(tempArray, 0, nodeArray, 0, index);
		return nodeArray;
	}
	
	@Override
	public boolean doOk(Object object) {
		// The mesh id is read again when the user clicks OK, not taken from the static value
		// captured in the constructor.
		final int meshId = NmsView.getInstance().getCurrentMeshId();
		final java.util.List<NmsNode> selNodes = switchImgTableModel.getSelNodes();
		// With nothing selected, the method returns true without any dialog or remote call.
		if (selNodes.isEmpty()) {
			return true;
		}
		
		final int ret = JOptionPane.showConfirmDialog(
				NmsView.getInstance(), Utils.getBundleString("Switch_Image_warning") + "\n" +
				Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Confirm"),
				JOptionPane.YES_NO_OPTION);

		// Choosing No, or closing the confirmation dialog, returns false and sends nothing.
		if (ret != JOptionPane.YES_OPTION) {
			return false;
		}
		
		// The remote call and its result dialogs run inside this task, which is handed to
		// showWorkingDialogAndDoOperation below.
		Runnable run = new Runnable() {
			public void run() {
				try {
					ArrayList<Integer> ipAddList = new ArrayList<Integer>();
					for (NmsNode node : selNodes) {
						// Each selected node's IP is boxed into the list that is sent in a single
						// switchPartition request.
						ipAddList.add(Integer.valueOf(node.getNodeIp()));
						
					}
					int success = NmsRmiUtil.getRmiRemoteObject().switchPartition(meshId,
							RenratorUtil.getClientId(), DELAY, ipAddList);
					
					// status code returned when the switch request was accepted
					if (success == 181) {
						JOptionPane.showMessageDialog(null, Utils.getBundleString("Switch_firmware_request_sent_to_node."),
								Utils.getBundleString("Success"), JOptionPane.INFORMATION_MESSAGE);
						// After a success message, the task is held for 15000 ms before it
						// finishes.
						Thread.sleep(DELAY_IN_MILLISECONDS);
					} else {
						JOptionPane.showMessageDialog(null, Utils.getBundleString("Error_sending_Switch_firmware_request_to_the_node."),
								Utils.getBundleString("ERROR"), JOptionPane.ERROR_MESSAGE);
					}
				} catch (Exception e) {
					// An interrupted sleep ends the task quietly; any other failure is reported.
					if (e instanceof InterruptedException) {
						Thread.currentThread().interrupt();
						return;
					}
					Debug.error(e);
					JOptionPane.showMessageDialog(null, Utils.getBundleString("Error_sending_Switch_firmware_request_to_the_node."),
							Utils.getBundleString("ERROR"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		};
		RenratorActionListenerCollection.
		   showWorkingDialogAndDoOperation(meshId, run, 
		  Utils.getBundleString("Switch_Progress") + "\n" + Utils.getBundleString("Please_wait") + "...");
		
		// Returns true once the task is handed off; the remote result never changes this return
		// value.
		return true;
	}

	@Override
	public void doCancel(Object object) {		
	}

	@Override
	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}	
	
	/**
	 * Returns false and shows an error if any upgrade result from any scheduler has error code 0
	 * and progress below 100. For example, error 0 with progress 40 blocks, while progress 100 or
	 * a non-zero error code does not.
	 */
	public boolean validateNodes() {
		try {
			TreeMap<String, UpgradeSchedulerStatusDTO> upgStatus = NmsRmiUtil.getRmiRemoteObject().getAllUpgradeSchedulerStatus(RenratorUtil.getClientId());
			Frame topFrame = NmsView.getInstance();
			// A null status map counts as no running upgrades.
			if (upgStatus != null) {
				for (UpgradeSchedulerStatusDTO status : upgStatus.values()) {
					for (UpgradeResult res : status.getLatestUpgradeStatus().values()) {
						if (res.getErrorCode() == 0 && res.getProgress() < 100) {
							JOptionPane.showMessageDialog(topFrame,
									Utils.getBundleString("Switch_upgrade_warning"),
									Utils.getBundleString("ERROR"), JOptionPane.ERROR_MESSAGE);
							return false;
						}
					}
				}
			}
		} catch(Exception e) {
			// If the status lookup fails, only an info line is logged and the method still returns
			// true.
			NmsClientLogManager.getLogger().info("SwitchImagePanel: get upgrade scheduler status failed");
		}
		return true;
	}


	private void initComponents() {
		switchImgPanel = new RenratorJTablePanel(switchImgTableModel);
		jPanel2 = new JPanel();
		jTextArea1 = imageSwitchComment;

		// The panel and the table are both fixed at 600x250. The table fills the centre, and the
		// note label sits in a 35-pixel-high strip at the top.
		setMaximumSize(new java.awt.Dimension(600, 250));
		setMinimumSize(new java.awt.Dimension(600, 250));
		setPreferredSize(new java.awt.Dimension(600, 250));
		setLayout(new BorderLayout());

		switchImgPanel.setMaximumSize(new java.awt.Dimension(600, 250));
		switchImgPanel.setMinimumSize(new java.awt.Dimension(600, 250));
		switchImgPanel.setPreferredSize(new java.awt.Dimension(600, 250));
		add(switchImgPanel, BorderLayout.CENTER);

		jPanel2.setMinimumSize(new java.awt.Dimension(4, 35));
		jPanel2.setPreferredSize(new java.awt.Dimension(4, 35));
		jPanel2.setLayout(new BorderLayout());
		jPanel2.add(jTextArea1, BorderLayout.CENTER);
		add(jPanel2, BorderLayout.NORTH);

	}

	private JPanel jPanel2;
	private JTextArea jTextArea1;
	private JPanel switchImgPanel;

}
