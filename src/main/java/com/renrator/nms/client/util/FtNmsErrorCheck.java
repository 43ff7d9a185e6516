/*
 * Runs a set of mesh health checks for the management client and reports the results to the mesh
 * views. Most doCheck and doAutoVerify methods load the mesh's node collection from the remote
 * server and test one condition. They return true when the mesh passes and false when it fails.
 * When showDialog is set, a failure is reported through a dialog queued on the Swing event thread
 * with EventQueue.invokeLater, so the check returns before the user answers. doMeshTabErrorCheck
 * runs most of these checks in sequence, combines their failures into one error flag and writes it
 * to the mesh tab; static open-flags here and in the dialog classes stop the same prompt from
 * stacking up. The reconcile and sync paths do more than report: they rewrite meshwide configs or
 * send commands to nodes.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsApPanel;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsMeshPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.gemini.panels.RadioDFSChannelLoginDialog;
import com.renrator.nms.client.view.imagemap.GraphPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.CountryCodePanel;
import com.renrator.nms.client.view.panels.DcuConfigComparePanel;
import com.renrator.nms.client.view.panels.DcuReconcilePanel;
import com.renrator.nms.client.view.panels.LinearMobilityConflictPanel;
import com.renrator.nms.client.view.panels.LinearMobilityPanel;
import com.renrator.nms.client.view.panels.MeshwideConfigComparePanel;
import com.renrator.nms.client.view.panels.MobilityConflictPanel;
import com.renrator.nms.client.view.panels.MobilityDirectionPanel;
import com.renrator.nms.client.view.panels.NewGatewayServerConfigReconcilePanel;
import com.renrator.nms.client.view.panels.NmsNodeTopoEdgeInfoPanel;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.RadioConfigHashTable;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.MeshNodeInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DfsMeshWideAuthentication;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.FtAccessSetOperations;
import com.renrator.nms.util.NewGatewayServerConfigTools;
import com.renrator.nms.util.VlanGroupTools;
import com.renrator.nms.validation.FtMeshUtils;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * All members are static, so the open-flags below are shared by every caller in the client,
 * whichever panel or timer triggers a check.
 */
public class FtNmsErrorCheck 
{
	/**
	 * Used only as the prefix of the log line written when doCheckMeshDefaultState fails.
	 */
	private static String fn = "FtNmsErrorCheck";
	/**
	 * Set to true when the gateway sync prompt is queued and set back to false after the user
	 * picks an option, so repeated checks while the prompt is showing do not queue a second one.
	 */
	private static boolean isGwsSyncOpen = false;
	/**
	 * Only doCheckMeshDefaultState sets this to true here; setConfigMeshOpen is the way to clear
	 * it so that the configure-mesh action can be opened again.
	 */
	private static boolean configMeshOpen = false;
	/**
	 * Together with DEFAULT_MESH_ID, this is compared with the head node's mesh address in
	 * doCheckMeshDefaultState to detect a mesh that still has its default identity.
	 */
	private static String DEFAULT_MESH_IP = "192.168.224.150";
	private static int DEFAULT_MESH_ID = 1;

	private static String DEFAULT_CONTROLLER_IP = "192.168.224.10";
	private static int DEFAULT_CONTROLLER_ID = 1001;

	
	/**
	 * Looks up the AP group panel by name and, only when it exists, runs the multiple-AP country
	 * code check on that group's serial list; it returns nothing, so callers get no pass or fail
	 * result from it.
	 */
	public static void doSAPTabErrorCheck(String groupName,boolean showDialog)
	{
		NmsApPanel nmsApPanel = NmsMainPanel.getInstance().getApGroupPanel(-1,groupName);		
		if(nmsApPanel != null) {
			RenratorAccessPointActionListenerCollection.doCheckMultipleApCountryCodePerformed(groupName,nmsApPanel.getApSerialListForSAPGroup(), showDialog);
		}
	}
	
	// check linear mobility conflict
	public static boolean doCheckLinearMobilityConflict(int meshId,boolean showDialog)
	{								
		// The conflict test is evaluated only when showDialog is true, because of the
		// short-circuit in the condition below. With showDialog false this method returns true
		// even if a conflict exists, so it only adds to the error flag in runs where dialogs are
		// shown.
		Frame topFrame = NmsView.getInstance();		
		
		// Do linear mobility config check
		LinearMobilityPanel mobilityPanel = new LinearMobilityPanel(meshId);
		
		boolean showMobilityPanel = false;
	if (showDialog && 
			mobilityPanel.isLinearMobilityModeConflicted()) {			
			OkCancelDialog dialog = new OkCancelDialog(topFrame, true, 
					Utils.getBundleString("Linear_Mobility_Configuration_Comparison"), 
					new LinearMobilityConflictPanel(mobilityPanel.getLinearMobilityConflictParams(),LinearMobilityConflictPanel.LM_COMPARE_MODE_ONLY));			
			// The dialog is modal, so setVisible blocks until it closes, and only after that does
			// getReturnStatus hold the user's choice; status 1 is treated as acceptance.
			dialog.setVisible(true);

			if (dialog.getReturnStatus() == 1)
				showMobilityPanel = true;
			else
				showMobilityPanel = false;
		
			//Need to add user verification				
			if(showMobilityPanel)
			{	
				// The configuration dialog reuses the same panel object that detected the
				// conflict, so the user edits the state that was already loaded instead of a fresh
				// copy.
				new ConfigDialog(topFrame, true, Utils.getBundleString("Linear_Mobility_Configuration"),mobilityPanel,null).setVisible(true);
			}
			
			// The result is false once a conflict was shown, whatever the user chose in either
			// dialog, so the caller still marks the tab in error until a later check finds no
			// conflict.
			return false;
		}
		
		return true;
	}
	
	// check mobility direction conflict
	public static boolean doCheckMobilityConflict(int meshId,boolean showDialog)
	{
		// Same flow as the linear mobility check, but the dialog is also suppressed while any
		// OkCancelDialog is up. In that case the method returns true even when a conflict exists,
		// and the conflict is only reported on a later run.
		Frame topFrame = NmsView.getInstance();
		
		// Do mobility direction config check
		MobilityDirectionPanel mobilityPanel = new MobilityDirectionPanel(meshId);
		
		boolean showMobilityPanel = false;
		if (OkCancelDialog.isDialogIsUp()) {
			showDialog = false; // This avoids a conflict when two dialogs are active
		}
	if (showDialog && 
			mobilityPanel.isMobilityStateConflicted()) {			
			OkCancelDialog dialog = new OkCancelDialog(topFrame, true,
					Utils.getBundleString("Linear_Mobility_Configuration_Comparison"), 
					new MobilityConflictPanel(mobilityPanel.getMobilityConflictParams())
			);			
			dialog.setVisible(true);

			// Returning from the modal dialog gives the user's choice; only status 1 leads on to
			// the mobility configuration dialog.
			if (dialog.getReturnStatus() == 1)
				showMobilityPanel = true;
			else
				showMobilityPanel = false;
		
			//Need to add user verification				
			if(showMobilityPanel)
			{	
				new ConfigDialog(topFrame, true, Utils.getBundleString("Linear_Mobility_Configuration"),mobilityPanel,null).setVisible(true);
			}
			
			// Reaching this line means a conflict was both detected and shown, so the mesh is
			// reported as failing regardless of the user's answer.
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Marks neighbors that up Gemini nodes report as running mismatched firmware and returns false
	 * when at least one was marked. It returns true when none was found and also when any lookup
	 * throws, so a failure to read the mesh never puts the tab into error through this check.
	 */
	public static boolean doCheckDownRevNodes(int meshId,boolean showDialog)
	{
		Frame topFrame = NmsView.getInstance();

		try
		{
			boolean mismatchFound = false;
			NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);	
			
			// Loop Through all the nodes in the mesh
			for (int i=0; i < nmsNodeCollection.size(); i++)
			{
				NmsNode nmsNode = nmsNodeCollection.elementAt(i);
				
				// Only up Gemini nodes report the neighbor version state.
				if (nmsNode.isNodeUp() && nmsNode instanceof GeminiNmsNode)
				{
					
					// Get Topo Info that details the downrev neighbor state.
					HashMap<String, TopoEdgeInfo> edgeHash =  nmsNode.getNodeSysDiagnostics().getTopo().getEdges();
					
					// loop through all the edges
					Iterator iter = edgeHash.values().iterator();
					while(iter.hasNext())
					{
						TopoEdgeInfo edge = (TopoEdgeInfo) iter.next();						
						// Only edges whose mismatch value is 2 count; each such edge names a
						// neighbor address, and the neighbor is looked up in the same collection.
						if (edge.getVerMismatch() == 2)
						{
							// We need to check all the neighbors that have a 
							// downrev version set.
							int neighborIp = edge.getNeighborAddr();
							// A neighbor address that is not in this mesh's collection returns
							// null and is skipped, so it neither gets flagged nor makes the check
							// fail.
							NmsNode neighborNode = nmsNodeCollection.getNmsNode(neighborIp);
							if(neighborNode != null)
							{	
								// Mark the neighbor as having a version mismatch
								neighborNode.setVersionMismatch(true); 
								// setVersionMismatch changes the shared node objects in the
								// collection; nothing in this class clears that flag again.
								mismatchFound = true;
							}
						}
					}
				}
			}	
			
			// No mismatches found, return true
			if (!mismatchFound)
				return true;
			
			// showDialog only decides whether the warning is shown; the method still returns false
			// below when a mismatch was found.
			if (showDialog == true)
			{
				final String warningMsg = "HotPort nodes with incompatible firmware have been detected in the mesh.  These nodes\n" +
					"may be upgraded on a one-by-one basis by accessing them through a neighbor node.  The\n" +
					"incompatible nodes will not participate in any mesh operations until they have been\n" +
					"upgraded to the same firmware version as the rest of the mesh.";	
	
				// Queued for the event thread so that the check, which may run off that thread,
				// returns at once; the dialog appears after the current event finishes.
				EventQueue.invokeLater(new Runnable() 
				{
					public void run() 
					{		
						SafeMessageDialog.showMessageDialog(topFrame, warningMsg, 
								"Incompatible Nodes Are Present", 
								JOptionPane.WARNING_MESSAGE);	
					}
				});	
			}
				
		}
		catch (Exception e)
		{
			Debug.error(e);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Checks that each up gateway server node has no enabled port other than its server port. The
	 * search stops at the first offending node, so nodeList holds at most one name and the
	 * separator branch does not add anything in practice. Taurus-only meshes pass at once, and an
	 * exception leaves whatever was collected to decide the result.
	 */
	public static boolean doCheckGwsPorts(int meshId,boolean showDialog)
	{
		Frame topFrame = NmsView.getInstance();
		final StringBuffer nodeList = new StringBuffer();
		
		try
		{
			// Loop Through all the nodes in the mesh
			NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);	

			if (nmsNodeCollection.isTaurusOnly())
				return true;
			
			// The search stops at the first offending node
			nodeLoop:
			for (int i=0; i < nmsNodeCollection.size(); i++)
			{
				NmsNode nmsNode = nmsNodeCollection.elementAt(i);

				// Skip this mesh wide check for non-gateway server nodes
				if (!nmsNode.isNodeUp() || !nmsNode.isGwServer())
					continue;
					
				// New stuff
				if (nmsNode.useNewGwServerConfig())
				{
					// New-style configs store the server port number directly, and it is compared
					// with the interface position k.
					NewGatewayServerConfig newGwSvrCfg = nmsNode.getNodeSysConfig().getNewGatewayServerConfig();
					if (newGwSvrCfg.isValidGatewayServer())
					{
						// Only the gateway server port may be enabled
						byte serverPort = newGwSvrCfg.getGwSrvPortNum();
						// Each of the four interface manager entries is tested: it offends only if
						// it has a silkscreen index above 0, is not the server port and is enabled
						// (value 1). Example: server port 2 and entry 0 enabled with silkscreen
						// index 1 means the node is reported.
						for (int k=0; k<4; k++) {
							InterfaceManagerConfig im = nmsNode.getNodeSysConfig().getIm()[k];
							if (im.getSilkScreenIfIndex() > 0 && k != serverPort && im.getPortEnable() == 1) {
								if (nodeList.length() > 0)
									nodeList.append(",\n");
								nodeList.append(nmsNode.toString());
								break nodeLoop;
							}
						}
					}								
				}
				else
				{
					// Old stuff
					for (byte j=0; j<nmsNode.getNodeSysConfig().getGatewayServerConfig().size(); j++)
					{
						// Old-style configs can hold several gateway server entries, and each
						// valid one is tested on its own with the server port taken from that
						// entry.
						GatewayServerConfig gwConfig = nmsNode.getNodeSysConfig().getGatewayServerConfig().get(j);
						
						// Make sure its gateway server config
						if (nmsNode.getNodeSysConfig().isValidGatewayServer(j))
						{									
							// Find the server port number
							byte serverPort = -1;
							// The server port is the first interface with its add flag set to 1,
							// converted from an ifIndex into a port position; if none is flagged,
							// serverPort stays -1, so every enabled port with a silkscreen index
							// counts as offending.
							for (byte k=0; k<gwConfig.getSize(); k++)
							{
								if (gwConfig.getIntfAddFlag(k) == 1)
								{
									serverPort = VlanGroupTools.getPortIndexFromIfIndex(gwConfig.getIntfSrvPortNum(k), nmsNode.getNodeSysConfig());
									break;
								}
							}
							
							// Only the gateway server port may be enabled
							for (int k=0; k<4; k++) {
								InterfaceManagerConfig im = nmsNode.getNodeSysConfig().getIm()[k];
								if (im.getSilkScreenIfIndex() > 0 && k != serverPort && im.getPortEnable() == 1) {
									if (nodeList.length() > 0)
										nodeList.append(",\n");
									nodeList.append(nmsNode.toString());
									break nodeLoop;
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// The exception is only logged; a node list left empty at this point makes the method
			// return true.
			Debug.error(e);
		}
		
		if (nodeList.length() > 0)
		{
			if (showDialog == true)
			{
				final String warningMsg = new String(
						"The following gateway server nodes have non-gateway server ports enabled:\n" + 
						nodeList.toString() + "\n\n" +
						"All non-gateway server ports must be disabled to ensure proper operation\n" +
						"of the gateway server (see the node \"Port Configuration\" window).");
					
				EventQueue.invokeLater(new Runnable() 
				{
					public void run() 
					{		
						SafeMessageDialog.showMessageDialog(topFrame, warningMsg, 
								"Non-Gateway Server Ports Enabled", 
								JOptionPane.WARNING_MESSAGE);
					}
				});	
			}	
			return false;
		}
		
		return true;
	}
	
	/**
	 * Compares radio types across the up, non-gateway-server nodes of a mixed mesh and lists the
	 * nodes whose type differs from a baseline. Meshes with no wireless head, a gateway server
	 * head, interop enabled, a non-mixed type, or a mixed type without Gemini, 900 MHz or Taurus
	 * nodes all pass before any node is read.
	 */
	public static boolean doCheckRadioTypes(int meshId,boolean showDialog)
	{
		Frame topFrame = NmsView.getInstance();
		final StringBuffer nodeList = new StringBuffer();
		
		NmsNode referenceNode = null;		
		Integer headNodeRadioType = null;
		
		try
		{
			// Loop Through all the nodes in the mesh
			NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);
			// getWirelessHeadNode may return null, and that case is treated as a pass below.
			NmsNode headNode = nmsNodeCollection.getWirelessHeadNode();
			
			MeshNodeInfo nodeInfo = nmsNodeCollection.getMeshNodeInfo();
			String meshType = NmsNodeCollection.getRenratorMeshType(nodeInfo);
			if(headNode == null){
				return true;
			}

			// Meshes headed by a gateway server are not checked
			if(headNode.isGwServer())
				return true;

			// If Head is already in interop, no need to check for radio types
			if(RenratorNMS.isInteropEnabled(meshId) || nodeInfo.isLeoGeminiInterop())
				return true;

			// Mixed meshes without Gemini, 900 MHz or Taurus nodes need no check
			if (meshType.equals(RenratorUtil.RENRATOR_MESH_MIXED)  && !nodeInfo.isGeminiNode()&& !nodeInfo.is900MHz() && !nodeInfo.isTaurusNode())
				return true;

			// Only mixed meshes are checked
			if (!meshType.equals(RenratorUtil.RENRATOR_MESH_MIXED))
				return true;
			
			if (meshType.equals(RenratorUtil.RENRATOR_MESH_MIXED)) { // look for LEO/ACE reference node
				// Picks the first up, non-gateway-server LEO or LEO ACE node, leaving out
				// single-radio 900 MHz nodes, as the reference whose radio type becomes the
				// baseline.
				for (int i=0; i < nmsNodeCollection.size(); i++) {
					NmsNode nmsNode = nmsNodeCollection.elementAt(i);
					
					// Only up, non gateway server nodes are compared
					if (nmsNode.isNodeUp() && nmsNode.isGwServer() == false) {
						// A node is compared unless it is a 900 MHz node with exactly one radio; a
						// 900 MHz node with two radios is still compared.
						if (!nmsNode.is900MHzNode() || nmsNode.getNumRadios() != 1){
							if (nmsNode instanceof LeoNmsNode || nmsNode instanceof LeoAceNmsNode) {
								referenceNode = nmsNode;
								break;
							}	
						}
					}
				}
			}

			for (int i=0; i < nmsNodeCollection.size(); i++)
			{
				NmsNode nmsNode = nmsNodeCollection.elementAt(i);

				// Only up, non gateway server nodes are compared
				if (nmsNode.isNodeUp() && nmsNode.isGwServer() == false) {
					if (!nmsNode.is900MHzNode() || nmsNode.getNumRadios() != 1) {
						Integer nodeRadioType = null;
						
						// Gemini and LEO-family nodes report their type in the first node-specific
						// radio config entry, and other nodes report it in the single Nsrc config.
						// Both are strings parsed as integers, so a non-numeric type ends the loop
						// through the catch below.
						if (nmsNode instanceof GeminiNmsNode || nmsNode instanceof LeoNmsNode || nmsNode instanceof LeoAceNmsNode)
						{
							nodeRadioType = Integer.parseInt(nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[0].getType());
						}
						else
						{
							nodeRadioType = Integer.parseInt(nmsNode.getNodeSysConfig().getNsrc().getType());								
						}

						// Make note of the head node radio type.
						if(headNodeRadioType == null){
							headNodeRadioType = nodeRadioType;
							if(referenceNode!= null){
								headNodeRadioType = Integer.parseInt(referenceNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[0].getType());
							} else {
								// make a note of the first radio node to compare with this node
								referenceNode = nmsNode;
							}
						}

						// LEO and LEO ACE nodes are never listed even when their type differs.
						// Example: a LEO reference with type A and a Gemini node with type B
						// produce one entry for the Gemini node, while a second LEO with type B
						// produces none.
						if (nodeRadioType.equals(headNodeRadioType) == false && nmsNode instanceof LeoNmsNode == false && nmsNode instanceof LeoAceNmsNode == false) {									
							if (nodeList.length() > 0)
								nodeList.append(",\n");
							nodeList.append(nmsNode.toString() + " " + Utils.getBundleString("Radio_Type") + ": " + NodeSpecificRadioConfig2.getRadioTypeString(nodeRadioType));
						}							
					}
				}
			}
		}
		catch (Exception e)
		{
			// An exception stops the scan but keeps the nodes already listed, so a partial list
			// can still fail the check.
			Debug.error(e);
		}

		if (nodeList.length() > 0)
		{
			if (showDialog == true)
			{
				// The message names the reference node and its type as the baseline that the
				// listed nodes were compared with.
				final String warningMsg = new String(Utils.getBundleString("Nodes_with_different_radios_may_not_be_mixed_in_the_same_mesh.") + 
						"\n" + Utils.getBundleString("On_comparing_with_the_node:") + " " + referenceNode.toString() + " "  + Utils.getBundleString("Radio_Type") + ": " + NodeSpecificRadioConfig2.getRadioTypeString(headNodeRadioType) +"\n\n" + 
						Utils.getBundleString("Following_nodes_are_having_radio_conflict:") + "\n" + 
						nodeList.toString() + "\n\n" +
						Utils.getBundleString("Meshwide_radio_settings_will_restricted_to_those_common_to_all_nodes."));

				final Frame frame = topFrame;
				
				EventQueue.invokeLater(new Runnable() 
				{
					public void run() 
					{		
						SafeMessageDialog.showMessageDialog(frame, warningMsg, 
								Utils.getBundleString("Improper_Nodes_Are_Present"), 
								JOptionPane.WARNING_MESSAGE);
					}
				});	
			}	
			return false;
		}
		
		return true;
	}
	
	
	
	/**
	 * Returns false as soon as one node in the collection is not up. If reading the collection
	 * throws, nodeDown keeps its last value, so the check passes unless a down node was already
	 * seen.
	 */
	public static boolean doCheckNodesUp(int meshId)
	{
		// The returned view is not used here.
		NmsView.getInstance();
		
		boolean nodeDown = false;
		
		try 
		{						
			// Loop through all the nodes in the mesh
			NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);			
			for (int i=0; i < nmsNodeCollection.size(); i++)
			{
				NmsNode nmsNode = nmsNodeCollection.elementAt(i);
				if (nmsNode.isNodeUp() == false)
				{
					nodeDown = true;
					break;
				}
			}
		}
		catch (Exception e)
		{
			Debug.error(e);
		}
		
		if (nodeDown)
			return false;
		
		return true;
	}
	
	
	/**
	 * Lists every up Taurus node whose TLV sub-version is below 1 and fails the mesh when the list
	 * is not empty; all matching nodes are collected, with no early stop.
	 */
	public static boolean doCheckTlvVersion(int meshId,boolean showDialog)
	{
		final Frame topFrame = NmsView.getInstance();
		final StringBuffer nodeList = new StringBuffer();
		
		try
		{
			// Loop Through all the nodes in the mesh
			NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);
			
			for (int i=0; i < nmsNodeCollection.size(); i++)
			{
				NmsNode nmsNode = nmsNodeCollection.elementAt(i);

				// Down nodes and non-Taurus nodes are never examined for their sub-version.
				if (nmsNode.isNodeUp() && nmsNode instanceof TaurusNmsNode && nmsNode.getNodeSysConfig().getOc().getTlvSubVersion() < 1)
				{
					if (nodeList.length() > 0)
						nodeList.append(",\n");
					nodeList.append(nmsNode.toString());
				}
			}
		}
		catch (Exception e)
		{
			Debug.error(e);
		}

		if (nodeList.length() > 0)
		{
			if (showDialog == true)
			{
				final String warningMsg = new String(Utils.getBundleString("MSG_HotPort_3xxx_Incompatible_With_HotView") + ".\n" + 
						Utils.getBundleString("MSG_HotPort_3xxx_Upgrade_To_3_6_0") + ".\n" + 
						nodeList.toString());

				final Frame frame = topFrame;
				
				EventQueue.invokeLater(new Runnable() 
				{
					public void run() 
					{		
						SafeMessageDialog.showMessageDialog(frame, warningMsg, 
								Utils.getBundleString("Improper_Nodes_Are_Present"), 
								JOptionPane.WARNING_MESSAGE);
					}
				});	
			}	
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Reports the new-fault flag kept on the mesh pane. Without showDialog the flag stays set and
	 * the method keeps returning false, so the tab stays in error. With showDialog the flag is
	 * cleared and the tab state is recomputed, but this call still returns false.
	 */
	public static boolean doCheckNewFault(int meshId,boolean showDialog)
	{
		final Frame topFrame = NmsView.getInstance();
		final StringBuffer nodeList = new StringBuffer();
		
		// Assumes the main panel already has a pane for this mesh.
		boolean newFaultPresent = NmsMainPanel.getInstance().getMeshPane(meshId).isNewFault();
		final int currentMeshId = meshId;
		if (newFaultPresent)
		{
			boolean showStatusNotPopup = true;   // Now simply show the status
			if (showDialog == true)
			{
				if (showStatusNotPopup) {
					NmsView.setStatus("New events have occurred on this mesh.");
					// Clearing the flag before the nested doMeshTabErrorCheck matters: the nested
					// run calls back into this method with showDialog false, now sees no new fault
					// and returns true. The recursion therefore stops after one level, and the tab
					// icon is recomputed without this fault.
					NmsMainPanel.getInstance().getMeshPane(currentMeshId).setNewFault(false);
				    // this call will clear the error icon if there are no active errors other than this new fault
					doMeshTabErrorCheck (currentMeshId, false);
				}
				else {
					final String warningMsg = new String("New events have occurred on this mesh.  Check the \"Fault Log\" under the \"Mesh\" menu\n" +
							"to view the new events.\n");
					
					final Frame frame = topFrame;
					
					EventQueue.invokeLater(new Runnable() 
					{
						public void run() 
						{		
							SafeMessageDialog.showMessageDialog(frame, warningMsg, 
									"New Events", 
									JOptionPane.WARNING_MESSAGE);
							// Same order as the status-line branch: clear the flag first, then
							// rerun the tab check so the nested call does not find the fault
							// again.
							NmsMainPanel.getInstance().getMeshPane(currentMeshId).setNewFault(false);
							// this call will clear the error icon if there are no active errors other than this new fault
							FtNmsErrorCheck.doMeshTabErrorCheck (currentMeshId, false);
						}
					});	
				}
			}	
			return false;
		}
		return true;
	}
	
	/**
	 * Fails the mesh when every up node reports a country code of "0", as decided by
	 * checkCountryCodesAllZero, and otherwise passes. The return value does not depend on
	 * showDialog, and any exception while reading the mesh counts as a pass.
	 */
	public static boolean doCheckCountryCodePerformed(final int meshId,boolean showDialog)
	{
		
		//do not show the configuration dialog if it is already open
		if(CountryCodePanel.isWindowIsUp()){
			// An open country code window suppresses a second dialog, but the check result is
			// still computed and returned.
			showDialog=false;
		}
		
		
		try {
			// A failing remote lookup here ends the check as passed through the catch at the end
			// of the method.
			MeshwideConfig headMc = NmsNodeCollection.getRemoteInstance(meshId).getHeadMeshConfig();
			String countryCode = headMc.getNrc().getRadioCountryCode();
			// nothing to report unless every up node has a zero country code
			if(!checkCountryCodesAllZero(meshId))
			{
				return true;
			}
			
			if(showDialog){
				
				RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
				RenratorMesh ftMesh = meshCollection.get(Integer.toString(meshId));
				
				final Frame topFrame = NmsView.getInstance();
				final int finalMeshId = meshId;								
				
				//Mark that the country code window is up.
				CountryCodePanel.setWindowIsUp(true);
				
				final RenratorMesh finalFtMesh = ftMesh;
				
				EventQueue.invokeLater(new Runnable() 
				{
					public void run() 
					{	
						// The dialog offers "set now" and "set later" buttons around a
						// CountryCodePanel for this mesh, and its title names the mesh found in
						// the remote mesh collection.
						ConfigDialog dialog = new ConfigDialog(topFrame, true, 
								Utils.getBundleString("Set_Country_Code_in_") + 
								finalFtMesh, 
								new CountryCodePanel(finalMeshId), 
								null,
								Utils.getBundleString("Set_Country_Code_Now"), 
								Utils.getBundleString("Set_Later"));	
						
						dialog.setVisible(true);
					}
				});	
			}								
			return false;			
		} catch (Exception e) {
			Debug.error(e);
			return true;
		}	
	}
	
	/**
	 * Shows the shared progress dialog for the mesh with a wait cursor, then sends the access-set
	 * operation over RMI on a SwingWorker background thread. finished hides the dialog and resets
	 * the cursor whether the call succeeded or failed.
	 */
	public static void setFtAccessSetOperation(final FtAccessSetOperations.FtAccessSetOperationsParams param){
		final Frame topFrame = NmsView.getInstance();
		final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(param.getMeshId(),true);

		dialog.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
		dialog.setMessageString("Disabling Mesh Set Operations");

			// Create the worker, which is used to do the put async and show 
			// a progress bar that displays when everything is done.
			SwingWorker sendConfigWorker = new SwingWorker() 
			{
				// construct runs off the event thread, so the blocking RMI call does not freeze
				// the UI; a failure is reported to the user and logged, and construct still
				// returns null so finished runs.
				public Object construct() 
				{
					try {					
							NmsRmiUtil.getRmiRemoteObject().setFtAccessSetOperations(RenratorUtil.getClientId(),param);							
					} catch (Exception ex) {
						SafeMessageDialog.showMessageDialog(topFrame,"Failed to prevent access on the mesh due to DFS country code mismatch.");
						Debug.error(ex);
					}
					return null;
				}

				// finished runs after construct completes, on every path, so the progress dialog
				// is always hidden.
				public void finished() 
				{
					// Hide the progress dialog.
					System.out.println("&&& Setting dialog invisible");
					Debug.print ("&&& Setting dialog invisible");
					dialog.setVisible(false);
					dialog.setCursor(null);
				}
			};
			sendConfigWorker.start();
	}
	
	// if the active gateway server and its peer are not in sync then popup dialog 
	public static boolean doCheckGatewaySyncPerformed(int currentMeshId, boolean showDialog)
	{
				
		try
		{						
			// Iterates the collection's values and stops at the first active gateway server whose
			// topology reports sync action 2; active servers after it are not examined. Nodes that
			// are not active servers are skipped by the continue below.
			NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);		
			
			for (Iterator nodeIterator = nmsNodeCollection.values().iterator(); nodeIterator.hasNext();)
			{
				NmsNode nmsNode = (NmsNode) nodeIterator.next();
				
				if (!nmsNode.isActiveGwServer())
					continue;
				
				// Diagnostics and topology are null-checked, so a server without topology data is
				// treated as in sync.
				if (nmsNode != null && nmsNode.isActiveGwServer() == true && (nmsNode.getNodeSysDiagnostics() != null && nmsNode.getNodeSysDiagnostics().getTopo() != null && nmsNode.getNodeSysDiagnostics().getTopo().getSyncAction() == 2) )
				{
					// The prompt is queued only when dialogs are allowed and no sync prompt is
					// already open, but the method returns false either way.
					if(showDialog && !isGwsSyncOpen ){
						Frame topFrame = NmsView.getInstance();
						final NmsNode activeNode = nmsNode;
						isGwsSyncOpen = true;		
					EventQueue.invokeLater(new Runnable() {
							public void run() {
								Object[] values = {Utils.getBundleString("Sync_peer_with_this_node"),
										Utils.getBundleString("Sync_this_node_with_the_peer"),
										Utils.getBundleString("Do_this_operation_later") };
								// The input dialog offers three choices and has no parent frame;
								// closing it returns null.
								String s = (String)JOptionPane.showInputDialog(
										null,
										Utils.getBundleString("Gateway_Server") + " " + activeNode + " " + Utils.getBundleString("_is_not_in_sync_with_the_peer.") + "\n" + Utils.getBundleString("Choose_any_of_the_following_options_:_") + "\n",
										Utils.getBundleString("Gateway_Configuration_Not_In_Sync"),
										JOptionPane.PLAIN_MESSAGE, null, values,
										values[0]);									
								try {									
									// Only the first two choices send a sync command; the third
									// choice or a cancel does nothing except clear the open-flag.
									if ((s != null) && (s.length() > 0)) {
										if (s.equals(values[0])) {
											syncActiveGwsToStandBy(currentMeshId, activeNode, null);
										} else if (s.equals(values[1]))
											syncActiveGwsFromStandBy(currentMeshId,activeNode, null);
									}	
									isGwsSyncOpen = false;
								}
								catch (Exception e) {
									Debug.error(e);
								}								
							}
						});						
					}
					return false;
				}
			}
		}
		catch (Exception e)
		{
			Debug.error(e);
			return true;
		}
		
		return true;
	}

	/**
	 * Sends message 17 to the selected node and, only when the server reports success, resets the
	 * node's local sync action to 0. The reset lets the next gateway sync check pass without
	 * waiting for fresh diagnostics. A null node returns at once; on an RMI failure the user is
	 * told, result stays null and the model is left unchanged.
	 */
	public static void syncActiveGwsToStandBy(int currentMeshId, NmsNode selectedNode, IModelUpdate modelUpdate){
	
		if(selectedNode == null) {
			return;
		}

		final Frame topFrame = NmsView.getInstance();
		NmsResult result = null;
		try {
			// message 17: sync the peer from the active gateway server
			result = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), selectedNode.
							getNodeIp(), 17, null, null, 0, false);
		} catch (Exception ex) {
			SafeMessageDialog.showMessageDialog(topFrame,"Failed to send Manual Sync Command. Node may not be reacheable."); 
			Debug.error(ex);				
		}			
		// if command is issued successfully then update model 
		if(result != null && result.getReturnStatus()){
			selectedNode.getNodeSysDiagnostics().getTopo().setSyncAction((byte)0); 
		}										
	
	}
	
	/**
	 * Mirror of syncActiveGwsToStandBy that sends message 18 instead of 17, with the same
	 * null-node return, failure message and success-only reset of the sync action.
	 */
	public static void syncActiveGwsFromStandBy(int currentMeshId, NmsNode selectedNode, IModelUpdate modelUpdate){		
		
		if(selectedNode == null) {
			return;
		}

		final Frame topFrame = NmsView.getInstance();
		NmsResult result = null;
		try {
			// message 18: sync the active gateway server from its peer
			result = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(),
							selectedNode.getNodeIp(), 18, null, null, 0, false);
		} catch (Exception ex) {
			SafeMessageDialog.showMessageDialog(topFrame,"Failed to send Manual Sync Command. Node may not be reacheable."); 
			Debug.error(ex);				
		}			
		// if command is issued successfully then update model 
		if(result != null && result.getReturnStatus()){
			selectedNode.getNodeSysDiagnostics().getTopo().setSyncAction((byte)0); 
		}	
	}

	
	
	/**
	 * Auto verify Leo-Gemini interop configuration Action performed
	 * @param meshId
	 * @param showDialog
	 * @return
	 */
	public static boolean doAutoVerifyLeoGeminiInteropActionPerformed(final int meshId,boolean showDialog) {
		// Returns true at once when showDialog is false, so this check only reports errors in runs
		// that may show dialogs. In mixed-node meshes it lists up nodes whose meshwide interop
		// value is 0, queues a confirm dialog and returns false.
		final Frame topFrame = NmsView.getInstance();
		final int myMeshId = meshId;  // the meshId must be final inside the runnable
		try {
			if(!showDialog){return true;}
			final NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(myMeshId);
			
			boolean lgiDisabled = false;
			final MeshwideConfig mwc = nmsNodeCollection.getHeadMeshConfig();
			final StringBuffer nodesList = new StringBuffer();
			if(nmsNodeCollection.isMixedNodeMesh()){
				// isLeo and isOther are never reset between nodes, so a node is listed only once
				// both kinds have appeared among the nodes visited so far. Example: a Gemini node
				// then a LEO node, both with interop 0: the Gemini node is visited while isLeo is
				// still false and is not listed, and the LEO node is listed.
				boolean isLeo = false, isOther = false;
				for (NmsNode nmsNode : nmsNodeCollection.values()) {
					if(nmsNode.isNodeUp()){
						if(nmsNode.isLeoNode() || nmsNode.isLeoAceNode())
							isLeo = true;
						else
							isOther = true;
						boolean lgiInterop = nmsNode.getNodeSysConfig().getMc().getMmc().getLeoGeminiInterOperability() == 0;
						if(lgiInterop && isLeo && isOther){
							lgiDisabled = true;
							nodesList.append(nmsNode.toString()+"\n");
						}
					}
				}
			}
			
			if(!lgiDisabled)
				return true;
			// show dialog to auto verify Leo-Gemini Interop
			
			EventQueue.invokeLater(new Runnable() 
			{
				public void run() 
				{
					int result = JOptionPane.showConfirmDialog(topFrame,
							Utils.getBundleString("Interop_configuration_on_HotPort") + "\n " + nodesList.toString() + Utils.getBundleString("is_disabled") + "\n" + 
							"Proceeding further without enabling interop can result in an unstable network\n" +
							"Please enable interop for uninterrupted network connectivity." +
							Utils.getBundleString("Click_Yes_if_you_want_to_enable_interop_now") + "\n" +
							Utils.getBundleString("Click_no_for_interop") + "\n" +
							Utils.getBundleString("interop_mobility_mutual_exclusive"), 
							Utils.getBundleString("Interop_Disabled!"), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
					// On Yes, interop is set to 1 in each meshwide config of the map until one
					// with roaming mode 1 is found; that loop then stops, and because mobility is
					// enabled nothing is sent.
					if(result == JOptionPane.YES_OPTION){
						// enable interop meshwide unless mobility is enabled
						final HashMap<String, MeshwideConfig> mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);
						boolean isMobilityEnabled = false;
						for (MeshwideConfig mwcfg : mcMap.values()) {
							if (mwcfg.getMmc().getRoamingMode() == 1/*HSC_ROAMING_ENABLED*/) {
								isMobilityEnabled = true;
								break;
							}
							mwcfg.getMmc().setLeoGeminiInterOperability((byte)1);
						}
						if (!isMobilityEnabled) {
							// Nodes-down handling runs before the config is sent to the mesh.
							ConfigDialog.checkMeshwideNodesDown(myMeshId, true);
							ConfigDialog.executeConfig(myMeshId, mcMap, NmsView.getInstance(), null, false);	
						}
					} else
						return;
				}
			});		
			// The check fails as soon as the dialog is queued, before the user answers.
			return false;			
		} 
		catch (RemoteException ex) {
			// Remote failures count as a pass.
			ex.printStackTrace();
			return true;
		}
	}

	
	/**
	 * Auto verify Link configuration Action performed
	 * @param currentMeshId
	 * @return
	 */
	public static boolean doAutoVerifyLinkConfigPerformed(final int currentMeshId, boolean showDialog
			) {
		// For each up node, builds the list of link elimination entries with add flag 1 and
		// compares them with the node's live topology edges. An edge matching a configured entry
		// on source address, local interface, neighbor address and remote interface is a conflict.
		// Example: an entry from node A interface 1 to node B interface 2, and an edge from A
		// local port 1 to B remote port 2, make the check fail.
		boolean conflict = false;
		final Frame topFrame = NmsView.getInstance();
		NmsNodeCollection nmsNodeCollection = null;
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
		} catch (RemoteException ex) {
			ex.printStackTrace();			
		}
		// If the collection could not be loaded, conflict is still false, so the check passes.
		if(nmsNodeCollection == null){
			return !conflict;
		}		
		
		for (Iterator iter = nmsNodeCollection.values().iterator(); iter.hasNext();) {
			NmsNode curNode = (NmsNode) iter.next();
			if(!curNode.isNodeUp()) continue;
			ArrayList<LinkParams> linkList = new ArrayList<LinkParams>();
			ArrayList<LinkEliminationConfig> linkEliminationConfigArray = curNode.getNodeSysConfig().getLinkEliminationConfig();
			for(LinkEliminationConfig curLink: linkEliminationConfigArray){
				if(curLink.getAddFlag()==1){
					int sourceIp = curNode.getNodeIp();
					int destIp =  curLink.getNeighborIpAddr();
					byte lifNum = curLink.getLifIndex();
					byte rifNum = curLink.getRifIndex();
					LinkParams curLinkParams = new LinkParams(sourceIp,lifNum,destIp,rifNum);
					linkList.add(curLinkParams);
				}
			}
			Object[] edges = curNode.getNodeSysDiagnostics().getTopo().getEdges().values().toArray();
			for (int i=0; i< edges.length; i++)
			{
				TopoEdgeInfo edge = (TopoEdgeInfo) edges[i];
				int sourceIp = curNode.getNodeIp();
				int destIp = edge.getNeighborAddr();
				byte lifNum = (byte)edge.getLocalPortNum();
				byte rifNum = (byte)edge.getRemotePif();
				LinkParams curLinkParams = new LinkParams(sourceIp,lifNum,destIp,rifNum);
				// contains relies on LinkParams equality over the four values built above, so an
				// edge matches only when all four are equal.
				if(linkList.contains(curLinkParams)){
					NmsClientLogManager.getLogger().fine("Link Elimi Conflict - sourceIp="+sourceIp+", localIf ="+lifNum+", destIp="+destIp+",remoteIf="+rifNum);
					conflict = true;
				}
			}
			// conflict is never reset per node, so once one node has a conflict, the detailed dump
			// below is logged for that node and for every node visited after it.
			if(conflict){
				NmsClientLogManager.getLogger().fine("Verify Link Elimination - Configured Link Params for node="+curNode.toString());
				for(LinkParams linkParams:linkList){
					int sourceIp = linkParams.getSourceNodeIp();
					int destIp = linkParams.getDestNodeIp();
					byte lifNum = linkParams.getSourceIfNum();
					byte rifNum = linkParams.getDestIfNum();
					NmsClientLogManager.getLogger().fine("Link Param : srcIp="+sourceIp+", desIp="+destIp+", localIf="+lifNum+", RemoteIf="+rifNum);
				}
				NmsClientLogManager.getLogger().fine("Verify Link Elimination - TopoEdges for node="+curNode.toString());
				for (int i=0; i< edges.length; i++)
				{
					TopoEdgeInfo edge = (TopoEdgeInfo) edges[i];
					int sourceIp = curNode.getNodeIp();
					int destIp = edge.getNeighborAddr();
					byte lifNum = (byte)edge.getLocalPortNum();
					byte rifNum = (byte)edge.getRemotePif();
					NmsClientLogManager.getLogger().fine("TopoEdge Info : srcIp="+sourceIp+", desIp="+destIp+", localIf="+lifNum+", RemoteIf="+rifNum);
				}
				
			}			
		}	
		// The dialog is shown only with showDialog, but the return value reflects the conflict in
		// both cases.
		if(conflict && showDialog){
			EventQueue.invokeLater(new Runnable() 
			{
				public void run() 
				{
					try{
						// reuse the existing panel if there is one
						NmsNodeTopoEdgeInfoPanel panel = NmsNodeTopoEdgeInfoPanel.getInstance();
						if (panel == null) {
							panel = new NmsNodeTopoEdgeInfoPanel(currentMeshId);
						}
						// The panel is refreshed even when its dialog is already up, so an open
						// window shows current edges.
						panel.refreshPanel();
						// The pane flag guards against a second dialog; it is raised here and left
						// for the panel side to lower.
						if(!NmsNodeTopoEdgeInfoPanel.isPaneIsUp()){
							NmsNodeTopoEdgeInfoPanel.setPaneIsUp(true);
							new ConfigDialog(topFrame, true, Utils.getBundleString("Link_Elimation_Conflict"), panel,null, Utils.getBundleString("Remove"), Utils.getBundleString("Ignore")).setVisible(true);
						}

					} finally {
					}}
					});	

		}
		return !conflict;
	}

	
	
	/**
	 * Auto verify configuration Action performed
	 * @param meshId
	 * @param showDialog
	 * @return
	 */
	public static boolean doAutoVerifyConfigActionPerformed(int meshId,boolean showDialog)	
	{	
		// Builds the meshwide comparison panel up front, because the comparison both decides the
		// result and fills the dialog. A conflict always returns false. The dialog is suppressed
		// when another OkCancelDialog is up, when showDialog is false, or when the mesh's graph
		// panel has turned conflict display off.
		Frame topFrame = NmsView.getInstance();		
		// Do meshwide config check
		final MeshwideConfigComparePanel meshConfigComparePanel = new MeshwideConfigComparePanel(meshId,7);
		///is dialog window already open (from a different source route)
		if (OkCancelDialog.isDialogIsUp()) {
			showDialog = false; // This avoids a conflict when two dialogs are active
		}

		if (meshConfigComparePanel.isMeshwideConflictPresent()) {
			final int myMeshId = meshId;  //meshId needs to be final because it is accessed in the runnable
			//get the NmsGraphPanel and confirm that it is visible (ie: it hasn't been closed by the user)
			final GraphPanel gPanel = NmsView.getInstance().getNmsGraphPanel(meshId);
			// With no graph panel for the mesh, conflicts are shown by default.
			boolean showConflict = true;
			if (gPanel != null) {
				showConflict = gPanel.isShowMeshConfigConflict();
			}
			if (showDialog && showConflict) {
				//now show the reconcile dialog

				OkCancelDialog.setDialogIsUp(true);
				// The dialog-up flag is raised before queuing, so a second check in the meantime
				// stays silent; reconcileConflictDialog lowers it in its finally block.
				EventQueue.invokeLater(new Runnable() 
				{
					public void run() {
						reconcileConflictDialog(topFrame, myMeshId, meshConfigComparePanel);
					}
				});												
			}								
			return false;			
		}
		return true;

	}
	/**
	 * Shows the modal meshwide comparison and, if the user chooses Reconcile, builds one meshwide
	 * config per node and sends them to the mesh. First a single country code and a reference
	 * config are applied to all; then, for each radio with conflicting settings, one node's radio
	 * settings are copied to the others. A DFS login may be required before sending. The finally
	 * block lowers the shared dialog-up flag on every exit, including the early return after a
	 * failed DFS login.
	 */
	public static void reconcileConflictDialog(final Frame topFrame, int myMeshId, final MeshwideConfigComparePanel meshConfigComparePanel) {
		NmsNodeCollection nmsNodeCollection = null;
		String nodeType ="";
		MeshwideConfig mc = null;
		try {

			// A RemoteException is only printed, so the collection and head config may stay null
			// for the steps below.
			try {
				nmsNodeCollection = NmsNodeCollection.getRemoteInstance(myMeshId);
				nodeType = nmsNodeCollection.getHeadNode().getNodeSysConfig().getNodeType();
				mc = nmsNodeCollection.getHeadMeshConfig();
			} catch (RemoteException ex) {
				ex.printStackTrace();			
			}
			// Without the read-write lock the dialog offers only an OK button, so it cannot return
			// the Reconcile choice.
			boolean havePermission = NmsMainPanel.getInstance().getMeshPane(myMeshId).haveRwLock();
			OkCancelDialog dialog = null;
			if (havePermission) {
				dialog =new OkCancelDialog(topFrame, true, Utils.getBundleString("Compare_Mesh_Configuration"), 
						meshConfigComparePanel, Utils.getBundleString("Reconcile"), Utils.getBundleString("Ignore"));
			}else {
				dialog =new OkCancelDialog(topFrame, true, Utils.getBundleString("Compare_Mesh_Configuration"), 
						meshConfigComparePanel, null, Utils.getBundleString("OK"));
			}

			dialog.setVisible(true);	
			int retChoice = dialog.getReturnStatus();			 				
			if ( retChoice == 1 ){							
				MeshwideConfig appliedMwc = nmsNodeCollection.getHeadMeshConfig();
				// The import/export flag is set to 1 on the head config only when its bonded value
				// is not 1.
				if(appliedMwc.getNodeRadioConfig2().getBonded() != 1){
					appliedMwc.getNodeRadioConfig2().setImpExpFlag((byte)0x1);
				}
				HashMap<String, MeshwideConfig> mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);

				// The head's country code is the default; with LEO or LEO ACE nodes present, any
				// node reporting "840" replaces it. Example: head "0" and one LEO node "840" give
				// "840" for every config below.
				String meshCc = appliedMwc.getNrc().getRadioCountryCode();
				//With LEO nodes present, prefer the 840 country code if any node has it
				if(nmsNodeCollection.isLeoNodePresent() || nmsNodeCollection.isLeoAcePresent()){
					try {
						for (NmsNode n : nmsNodeCollection.values()) {
							String currentCc = n.getNodeSysConfig().getMc().getNrc().getRadioCountryCode();
							if(currentCc.equals("840")){
								meshCc = currentCc;
							}
						}
					} catch (Exception e) {
						Debug.error(e);
					}
				}

				for (MeshwideConfig mwcfg : mcMap.values()) {
					mwcfg.getNrc().setRadioCountryCode(meshCc);
				}

				// The panel groups nodes per radio index by radio type and then by config hash;
				// these groups drive the per-radio pass below.
				RadioConfigHashTable[] radioConfigArr = meshConfigComparePanel.getRadioTypeNodeMap();

				// Use an interop-enabled config as the reference if the head's is not
				if (!mc.getMmc().isLeoGeminiInterOperable()) {
					// When the head config is not interop-enabled, the first interop-enabled
					// config in the map becomes the reference; if none exists, the head config
					// stays the reference.
					for (MeshwideConfig mwcfg : mcMap.values()) {
						if (mwcfg.getMmc().isLeoGeminiInterOperable()) {
							mc = mwcfg.getClone();
							break;
						}
					}
				}
				// Every node's config is overwritten from the reference before the radio pass, so
				// only radio-specific differences are handled afterwards.
				for (MeshwideConfig mwcfg : mcMap.values()) {
					mwcfg.copyFrom(mc,false);
				}

				boolean isDfsCheckRequired=false;
				if (meshConfigComparePanel.isRadioConflict()) {
					HashMap<String, NmsNode> mcNodeMap = FtMeshUtils.getMeshwideNodeMap(nmsNodeCollection);
					/// Synchronize settings separately between radios for the same mesh
					for (int radioIndex = 0;radioIndex < 2;radioIndex++) {
						// rConfig starts at 8 and gains 2 for a first-radio conflict or 4 for a
						// second-radio conflict: radio 1 gives 10, radio 2 gives 12. The value is
						// passed to copyFrom to choose which parts are copied; radios without a
						// conflict are skipped by the continue.
						byte rConfig = 8;
						if (radioIndex == 0) {
							if (meshConfigComparePanel.isRadio1Conflict()) {
								rConfig |= 2;
							} else {
								continue;
							}
						} else if (radioIndex == 1) { // second radio
							if (meshConfigComparePanel.isRadio2Conflict()) {
								rConfig |= 4;
							} else {
								continue;
							}
						} 
						RadioConfigHashTable radioConfigHashTable = radioConfigArr[radioIndex];

						if (radioConfigHashTable != null) {
							for (String radioType : radioConfigHashTable.keySet()) {
								// get the radio config hashmap
								HashMap<Integer, ArrayList<NmsNode>> radioConfigHashMap = radioConfigHashTable.get(radioType);
								// A radio type with only one config hash already agrees across its
								// nodes and is left alone.
								if (radioConfigHashMap.size() > 1) {
									// In order to eliminate the conflict we take the first one and apply it meshwide on the
									// basic settings
									NmsNode firstNode = null;	
									Iterator hashIterator = radioConfigHashMap.keySet().iterator();
									// The source group is the first key from the HashMap iterator,
									// and HashMap iteration order is not defined, so which group
									// wins does not follow node order; its first node supplies the
									// settings.
									if (hashIterator.hasNext()) {
										Integer hash = (Integer)hashIterator.next();
										ArrayList<NmsNode> nodeArrayList = radioConfigHashMap.get(hash);

										firstNode = nodeArrayList.get(0);
										String rStr = firstNode.getNodeSysConfig().getRadioType(radioIndex);
										Integer rt = NodeSpecificRadioConfig2.getRadioType (rStr);

										for(String key : mcMap.keySet()){
											// A fresh clone of the source node's meshwide config
											// is taken for each target, so the mode conversion
											// below affects only the copy meant for that target.
											MeshwideConfig mwc = firstNode.getNodeSysConfig().getMc().getClone();
											MeshwideConfig mwcfg = mcMap.get(key);
											NmsNode nmsNode = mcNodeMap.get(key);
											String nrStr = nmsNode.getNodeSysConfig().getRadioType(radioIndex);
											Integer rType = NodeSpecificRadioConfig2.getRadioType (nrStr);
											// A negative radio type means the target node has no
											// radio at this index, so it gets nothing copied.
											if (rType < 0) {
												continue; //does not have this radio
											} else if (rType == rt) {
												// All nodes running the same type of radio may take the settings from the
												// first node in the node radio set and apply them. This ensures no conflict.
												mwcfg.copyFrom(mwc,rConfig);


												// After copying, the source radio's mode and channel
												// are turned into a display channel to decide
												// whether the new setting is a DFS channel.
												byte  mode =  (byte) mwc.getNodeRadioConfig2().getBondedRadioMode()[radioIndex];
												short chan =  mwc.getNodeRadioConfig2().getBondedRadioChan()[radioIndex];

												String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex, mode, chan, nmsNodeCollection, firstNode);
												int countryCode = 0;
												String countryCodeString = mwc.getNrc().getRadioCountryCode();
												// A null or empty country code counts as 0, which
												// never requires the DFS check; "840" or "842" with
												// a DFS channel does.
												if(countryCodeString != null && !(countryCodeString.isEmpty()))
													countryCode = Integer.parseInt(countryCodeString);

												if(RegionRadioBoundsUtil.isDfsChannel(channelString) && (countryCode == 840 || countryCode == 842))
													isDfsCheckRequired=true; 
											} else if (rType == rt || is900Mhz(rType) || is900Mhz(rt)) {
											} else {
												// Different non-900MHz radio types: copy the first node's
												// radio settings, converting N modes to ABG for LEO radios

												// change mode for leo radios which has n enabled
												if (rt.intValue() == 7) {
													// For a source radio type of 7, the bonded mode at
													// this radio index is converted with
													// getNModeConversionToABG before it is copied to a
													// target of a different type.
													short[] bondedMode = mwc.getNodeRadioConfig2().getBondedRadioMode();	
													byte mode =	RegionRadioBoundsUtil.getNModeConversionToABG ((byte)bondedMode[radioIndex]); // Based on which radio chan the band needs to be set
													bondedMode[radioIndex] = (short)mode;
													mwc.getNodeRadioConfig2().setBondedRadioMode(bondedMode);
												}				
												
												// Targets of a different radio type, neither of them
												// 900 MHz, still receive the source radio settings;
												// the DFS test below then follows the same rule as
												// above.
												mwcfg.copyFrom(mwc,rConfig);
												byte  mode =  (byte) mwc.getNodeRadioConfig2().getBondedRadioMode()[radioIndex];
												short chan =  mwc.getNodeRadioConfig2().getBondedRadioChan()[radioIndex];

												String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(radioIndex, mode, chan, nmsNodeCollection, firstNode);
												int countryCode = 0;
												String countryCodeString = mwc.getNrc().getRadioCountryCode();
												if(countryCodeString != null && !(countryCodeString.isEmpty()))
													countryCode = Integer.parseInt(countryCodeString);

												if(RegionRadioBoundsUtil.isDfsChannel(channelString) && (countryCode == 840 || countryCode == 842))
													isDfsCheckRequired=true; 
											
										}
									} 
								}
							}
						}
					}

				}
			}

			boolean isDfsAuthenticated = false;
			if(isDfsCheckRequired){
				ArrayList<String> nodeSerials = new ArrayList<String>();
				// Serials are gathered from every node in the collection, up or down, for the DFS
				// authentication request.
				for (NmsNode node : nmsNodeCollection.values()) 
					nodeSerials.add(node.getNodeSysConfig().getNmc().getSerNo());
				DfsMeshWideAuthentication dfsAuthentication = new DfsMeshWideAuthentication();	
				dfsAuthentication.setNodeSerialList(nodeSerials);

				RadioDFSChannelLoginDialog radioDFSChannelLoginDialog = new RadioDFSChannelLoginDialog(topFrame,Utils.getBundleString("Authenticate_DFS_Channel_usage"),true,dfsAuthentication,nodeSerials);
				radioDFSChannelLoginDialog.setVisible(true);

				// Authentication fails when the mode the user chose, online or offline, reports
				// false; the config is then not sent, and the finally block still lowers the
				// dialog flag.
				if( (radioDFSChannelLoginDialog.isOnlineAuthentication() == true && radioDFSChannelLoginDialog.getOnlineAuthenticationReturnStatus() == false) ||
						(radioDFSChannelLoginDialog.isOnlineAuthentication()==false && radioDFSChannelLoginDialog.getOfflineAuthenticationReturnStatus()==false)
				)
				{
					isDfsAuthenticated = false;
				}
				else
				{
					isDfsAuthenticated = true;
				}
				if(!isDfsAuthenticated)
					return;
			}  
			// Nodes-down handling runs before the reconciled configs are sent.
			ConfigDialog.checkMeshwideNodesDown(myMeshId, true);
			ConfigDialog.executeConfig(myMeshId, mcMap,NmsView.getInstance(), null, false);	
		}
	} finally {
		OkCancelDialog.setDialogIsUp(false);
	}

}


	//return whether radio type is 900Mhz radio type.
	public static  boolean is900Mhz (int radioType) {
		// Exactly the radio type codes 6 and 8 count here; reconcileConflictDialog uses this to
		// skip copying radio settings when either the source or the target type is one of them.
		if ((radioType == 6) 
				||(radioType == 8)) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Auto verify DCU configuration Action performed
	 * @param meshId
	 * @param showDialog
	 * @return
	 */
	public static boolean doAutoVerifyDcuConfigActionPerformed(int meshId,boolean showDialog) {
		// Same shape as the meshwide check: a conflict always returns false, and the dialog is
		// suppressed while another OkCancelDialog is up, when showDialog is false, or when the
		// graph panel hides conflicts. The queued runnable lowers the dialog-up flag in its
		// finally block.
		Frame topFrame = NmsView.getInstance();
		final DcuConfigComparePanel dcuConfigComparePanel = 
			new DcuConfigComparePanel(meshId,7);
		///is dialog window already open (from a different source route)
		if (OkCancelDialog.isDialogIsUp()) {
			showDialog = false; // This avoids a conflict when two dialogs are active
		}

		if (dcuConfigComparePanel.isDcuConflictPresent()) {
			final int myMeshId = meshId;  //meshId needs to be final because it is accessed in the runnable


			//get the NmsGraphPanel and confirm that it is visible (ie: it hasn't been closed by the user)
			final GraphPanel gPanel = NmsView.getInstance().getNmsGraphPanel(meshId);
			boolean showConflict = true;
			if (gPanel != null) {
				showConflict = gPanel.isShowMeshConfigConflict();
			}
			if (showDialog && showConflict) {
				//now show the reconcile dialog

				OkCancelDialog.setDialogIsUp(true);
				EventQueue.invokeLater(new Runnable() 
				{
					public void run() {
						NmsNodeCollection nmsNodeCollection = null;
						String nodeType ="";
						MeshwideConfig mc = null;
						try {

							try {
								nmsNodeCollection = NmsNodeCollection.getRemoteInstance(myMeshId);
								nodeType = nmsNodeCollection.getHeadNode().getNodeSysConfig().getNodeType();
								mc = nmsNodeCollection.getHeadMeshConfig();
							} catch (RemoteException ex) {
								ex.printStackTrace();			
							}
							// Without the read-write lock only an OK button is offered, so the
							// reconcile step cannot be reached.
							boolean havePermission = NmsMainPanel.getInstance().getMeshPane(myMeshId).haveRwLock();
							OkCancelDialog dialog = null;
							if (havePermission) {
								dialog =new OkCancelDialog(topFrame, true, Utils.getBundleString("Compare_DCU_Configuration"), 
										dcuConfigComparePanel, Utils.getBundleString("Reconcile"), Utils.getBundleString("Ignore"));
							}else {
								dialog =new OkCancelDialog(topFrame, true, Utils.getBundleString("Compare_DCU_Configuration"), 
										dcuConfigComparePanel, null, Utils.getBundleString("OK"));
							}

							dialog.setVisible(true);	
							int retChoice = dialog.getReturnStatus();			 				
							if ( retChoice == 1 ){	
								DcuReconcilePanel dcuReconcilePanel = new DcuReconcilePanel(myMeshId);
								NmsNode selectedDcuNode=null;
								OkCancelDialog reconcileDialog = new OkCancelDialog(topFrame, true, Utils.getBundleString("DCU_Reconcile"), dcuReconcilePanel, Utils.getBundleString("Ok"), Utils.getBundleString("Cancel"));
								reconcileDialog.setVisible(true);
								// Picking a DCU node sends that node's meshwide config; leaving it
								// null sends the map of every node's meshwide config instead.
								if(reconcileDialog.getReturnStatus() == 1 ){
									selectedDcuNode=dcuReconcilePanel.getSelectedDcuNode();
									NodeSysConfig nodeSysConfig = null;
									boolean dcuFlag=true;
									HashMap<String, DcuCommunicationConfig> dcuMap = new HashMap<String, DcuCommunicationConfig>();
									HashMap<String, MeshwideConfig> mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);

									if(selectedDcuNode!=null)
										nodeSysConfig=selectedDcuNode.getNodeSysConfig();
									else {
										dcuMap = RegionRadioBoundsUtil.getMeshwideDcuMap(nmsNodeCollection);
										dcuFlag=false;
									}
										
									// Nodes-down handling runs before either kind of config is
									// sent.
									ConfigDialog.checkMeshwideNodesDown(myMeshId, true);
									if(dcuFlag){
										ConfigDialog.executeConfig(myMeshId,nodeSysConfig.getMc(),NmsView.getInstance(), null, false);	
									} else
										ConfigDialog.executeConfig(myMeshId, mcMap,NmsView.getInstance(), null, false);
								}
							}
						} finally {
							OkCancelDialog.setDialogIsUp(false);
						}
					}
				});							

			}								
			return false;			
		}
		return true;
	}
	
/**
	 * Auto verify new gateway server configuration Action performed
	 * @param meshId
	 * @param showDialog
	 * @return
	 */
	public static boolean doAutoVerifyNewGatewayConfigActionPerformed(int meshId,boolean showDialog)	
	{	
		// Applies only to meshes using the new gateway server config. The conflict map decides the
		// result: empty passes and anything else fails whether or not a dialog is shown.
		// Exceptions count as a pass.
		Frame topFrame = NmsView.getInstance();		
		NmsNodeCollection nmsNodeCollection;
		
		try
		{
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
			
			// Doesn't make sense if not new config
			if (!nmsNodeCollection.useNewGatewayServerConfig())
			{
				return true;
			}
				
			// create the panel for display
			final NewGatewayServerConfigReconcilePanel newGwConfigComparePanel = 
				new NewGatewayServerConfigReconcilePanel(meshId,nmsNodeCollection);

			// Just use the ones with conflicts
			final HashMap<Integer, NewGatewayInterfaceConfig> conflictList = 
				NewGatewayServerConfigTools.getGwiGwsConflictConfigHash(nmsNodeCollection);

			// if there are no conflicts, just return
			if (conflictList.size() <= 0)
			{
				return true;
			}

			if (showDialog)
			{
				final int myMeshId = meshId;					
				EventQueue.invokeLater(new Runnable() 
				{
					public void run() {

						try {

							// With the read-write lock, a ConfigDialog offering Reconcile and
							// Ignore is shown; without it, only an OK-only comparison dialog, so
							// no change can be made.
							boolean havePermission = NmsMainPanel.getInstance().getMeshPane(myMeshId).haveRwLock();
							ConfigDialog dialog = null;
							if (havePermission) {
								dialog =new ConfigDialog(topFrame, true, "Compare Gateway Configuration", 
										newGwConfigComparePanel, null, Utils.getBundleString("Reconcile"), Utils.getBundleString("Ignore"));
								dialog.setVisible(true);
							}else {
								new OkCancelDialog(topFrame, true, Utils.getBundleString("Compare_Mesh_Configuration"), 
										newGwConfigComparePanel, null, Utils.getBundleString("OK")).setVisible(true);	
							}
						} finally {
						}
					}
				});
			}								
			return false;						
		}
		
		catch (Exception e)
		{
			Debug.error(e);
			return true;
		}
	}
/**
 * Helper method which checks if all nodes in mesh has country code zero
 * @param meshId 
 */
private static boolean checkCountryCodesAllZero(int meshId)
{
	/// Assume all nodes down to start
	boolean allNodesDown = true;

	// Returns true only when at least one node is up, every up node's country code is "0" or null,
	// and the head node is not down. A down head or any exception returns false. Example: head up
	// with "0", one node down, one up with null gives true; a down head gives false no matter what
	// the other nodes report.
	try {
//		Check if all the node's cc is "0"
		NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);
		// Loop Through all the nodes in the mesh
		for (int i=0; i < nmsNodeCollection.size(); i++)
		{
			NmsNode nmsNode = nmsNodeCollection.elementAt(i);				
			if (nmsNode.isNodeUp() == true)
			{						
				
				allNodesDown = false;
				String curCountryCode =  nmsNode.getNodeSysConfig().getMc().getNrc().getRadioCountryCode();				
				// A null country code on an up node is treated like "0" and does not end the scan.
				if( curCountryCode != null && !curCountryCode.equals("0"))
				{
					return false;		
				}
			}
			else if (nmsNode.isHeadNode())
			{
				return false;
			}
		}
	} catch (Exception e) {
		return false;
	}

	// A mesh with no up nodes is not reported as unset, because no country code could be read.
	if (allNodesDown)
		return false;
	
	return true;
}
	/**
	 * Treats the mesh as unconfigured when the head's user-specified mesh id and mesh address both
	 * equal the defaults, and then returns false. With showDialog it opens the configure-mesh
	 * action once, guarded by configMeshOpen. The caller supplies the collection; any exception,
	 * including a missing head config, is logged and counts as a pass.
	 */
	public static boolean doCheckMeshDefaultState(int meshId,NmsNodeCollection nmsNodeCollection,boolean showDialog) {
		try		{

			MeshwideConfig mc = nmsNodeCollection.getHeadMeshConfig();
			int ip = mc.getNia().getIpAddr();
			String ipAddress = RenratorIpAddress.getIpAddressString(ip);
			// Check for default mesh id, ip address

			if( mc.getMmc().getUserSpecifiedMeshId() == DEFAULT_MESH_ID && ipAddress.equals(DEFAULT_MESH_IP)  )
			{
				if(showDialog &&!isConfigMeshOpen())
				{
					setConfigMeshOpen(true);
					RenratorActionListenerCollection.configureMeshActionPerformed(meshId, null);
				}
				return false;
			}
		}
		catch (Exception e)
		{
			NmsClientLogManager.getLogger().fine(fn+" - "+e.getMessage());
			Debug.error(e);
		}	
		return true;
	}

	
	/**
	 * All necessary error checks that need doing when a mesh is opened. Called from the mesh graphpanel after loading
	 * 
	 * @param meshId
	 * @param showDialog
	 */
	public static void doMeshTabErrorCheck(int meshId,boolean showDialog)
	{
		// reduced set of checks in hotview lite, none in stand-alone AP/CPE mode
		if(RenratorUtil.isModeHotviewLite()){
			// In this mode the return values are discarded and setMeshPaneError is not called, so
			// the tab error state is not updated; the checks act only through their dialogs.
			if(RenratorUtil.isModeStandAloneAp() || RenratorUtil.isModeStandAloneCpe()) {
				return;
			} else {
				doCheckCountryCodePerformed(meshId,showDialog);
				doCheckGatewaySyncPerformed(meshId,showDialog);
				doAutoVerifyConfigActionPerformed(meshId,showDialog);
				doAutoVerifyLinkConfigPerformed(meshId,showDialog);
				doCheckTlvVersion(meshId,showDialog);
				doCheckRadioTypes(meshId,showDialog);
				doCheckDownRevNodes(meshId,showDialog);
			}
			return;
		}
		// don't do anything if the meshId is not valid
		if (meshId < 1 || meshId >254 ) {
			return;
		}
		boolean error = false;  // stays false unless one of the checks reports an error

		// only check meshes that have a mesh pane
		if (NmsMainPanel.getInstance() != null && NmsMainPanel.getInstance().getMeshPane(meshId) != null)	{
			try
			{
				// Every check below runs even after an earlier one fails, so all their dialogs and
				// logs are produced in one pass; the combined flag is written once at the end.
				NmsMeshPanel nmsMeshPanel = NmsMainPanel.getInstance().getMeshPane(meshId); 
				// The read-write lock gates only the country code and gateway sync dialogs; the
				// other checks use showDialog unchanged.
				boolean havePermission = nmsMeshPanel.haveRwLock();

				// Do interop check
				boolean interopEnabled = RenratorNMS.isInteropEnabled(meshId);
				// Nodes being down marks the tab in error but shows no dialog.
				if (!doCheckNodesUp(meshId))
				{
					NmsClientLogManager.getLogger().fine("doMeshTabErrorCheck() called for meshId ="+meshId+" showDialog = +"+showDialog+" - NODES DOWN ERROR");
					error = true;
				}			

				//perform "New Fault" check
				if (!doCheckNewFault(meshId, showDialog)) {
					//there is a "New Fault" error
					NmsClientLogManager.getLogger().fine("doMeshTabErrorCheck() called for meshId ="+meshId+" showDialog = +"+showDialog+" - NEW FAULT ERROR");
					// With showDialog, doCheckNewFault has already run a nested pass with dialogs
					// off that wrote its own tab state; this outer pass still counts the new
					// fault, and its final setMeshPaneError replaces that state.
					error = true;

				}
				
				//Perform "Country Code Not Set" check
				if ((!doCheckCountryCodePerformed(meshId, (showDialog && havePermission)))) {
					//Country code not set.
					NmsClientLogManager.getLogger().fine("doMeshTabErrorCheck() called for meshId ="+meshId+" showDialog = +"+showDialog+" - COUNTRY CODE ERROR");
					error = true;
				}			

				// Perform "Gateway config not in sync" check
				if ((! doCheckGatewaySyncPerformed(meshId, (showDialog && havePermission)))) {
					//Gateway Configuration not in sync
					NmsClientLogManager.getLogger().fine("doMeshTabErrorCheck() called for meshId ="+meshId+" showDialog = +"+showDialog+" - GW CONFIG SYNC ERROR");
					error = true;
				}

				//Perform "Verify Config" check
				if( !doAutoVerifyConfigActionPerformed(meshId,showDialog))
				{
					//Mesh config conflict error
					NmsClientLogManager.getLogger().fine("doMeshTabErrorCheck() called for meshId ="+meshId+" showDialog = +"+showDialog+" - VERIFY MESH CONFIG ERROR");
					error = true;
				}

				//Perform "Verify DCU Config" check
				if( NmsclGuiUtils.isHotViewDCUSupport() && !doAutoVerifyDcuConfigActionPerformed(meshId,showDialog))
				{
					//DCU config conflict error
					NmsClientLogManager.getLogger().info("doMeshTabErrorCheck() called for meshId ="+meshId+" showDialog = +"+showDialog+" - VERIFY DCU CONFIG ERROR");
					// The DCU check runs only when DCU support is on; otherwise the short-circuit
					// skips it entirely.
					error = true;
				}
				
				//Perform "Link Elimination Config" check
				if( !doAutoVerifyLinkConfigPerformed(meshId,showDialog))
				{
					//Link elimination conflict error
					NmsClientLogManager.getLogger().fine("doMeshTabErrorCheck() called for meshId ="+meshId+" showDialog = +"+showDialog+" - VERIFY LINK CONFIG ERROR");
					error = true;
				}

				//Perform "LEO-GEMINI Interoperability" check
				if( !doAutoVerifyLeoGeminiInteropActionPerformed(meshId,showDialog))
				{
					//Interop disabled error
					NmsClientLogManager.getLogger().fine("doMeshTabErrorCheck() called for meshId ="+meshId+" showDialog = +"+showDialog+" - VERIFY LGI ERROR");
					// This check returns true whenever showDialog is false, so it adds to the
					// error flag only in dialog-showing runs.
					error = true;
				}

				if (! doCheckTlvVersion(meshId, (showDialog)))
				{
					//Improper nodes are present error - Taurus nodes with an old TLV sub-version
					NmsClientLogManager.getLogger().fine("doMeshTabErrorCheck() called for meshId ="+meshId+" showDialog = +"+showDialog+" - TLV VERSION ERROR");
					error = true;

				}

				// Perform "Improper nodes present error" check - Nodes with different radios may not be mixed in the same mesh
				if (! doCheckRadioTypes(meshId, (showDialog))) {
					//Improper nodes are present error - Nodes with different radios may not be mixed in the same mesh
					NmsClientLogManager.getLogger().fine("doMeshTabErrorCheck() called for meshId ="+meshId+" showDialog = +"+showDialog+" - RADIO TYPES ERROR");
					error = true;
				}

				// Perform "Improper nodes are present error" check - Nodes with different versions may not be mixed in the same mesh
				if (! doCheckDownRevNodes(meshId, (showDialog )))	{
					//Improper nodes are present error - Nodes with different versions may not be mixed in the same mesh
					NmsClientLogManager.getLogger().fine("doMeshTabErrorCheck() called for meshId ="+meshId+" showDialog = +"+showDialog+" - DOWN REV ERROR");

					error = true;
				}

				if (!doCheckMobilityConflict(meshId, (showDialog ))) 				{
					//Improper nodes are present error - Nodes with different Mobility state may not be mixed in the same mesh
					NmsClientLogManager.getLogger().fine("doCheckMobilityConflict() called for meshId ="+meshId+" showDialog = +"+showDialog+" - DOWN REV ERROR");
					// Like the linear mobility check, this one reports a conflict only when
					// showDialog is true.
					error = true;
				}	
				
				// Linear mobility conflicts are only checked for non-mixed Taurus meshes in interop
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
				// The collection is fetched again here just to read the node summary for the
				// linear mobility condition.
				MeshNodeInfo nodeInfo = nmsNodeCollection.getMeshNodeInfo();
				if (nodeInfo.isTaurusNode() && nodeInfo.isInterop() &&
						!RenratorUtil.RENRATOR_MESH_MIXED.equals(NmsNodeCollection.getRenratorMeshType(nodeInfo))) {
					if(!doCheckLinearMobilityConflict(meshId,showDialog))
						error = true;
				}	

				//update the nmsMainPanel with the appropriate error state
				if (NmsView.getInstance() != null && NmsView.getInstance().getNmsMainPanel() != null) {
					// The combined flag is written only when the view and main panel exist.
					NmsView.getInstance().getNmsMainPanel().setMeshPaneError(meshId,error);
				}
			} catch (Exception ex) {
				// Any exception skips the remaining checks and the final setMeshPaneError, so the
				// tab keeps its previous error state.
				NmsClientLogManager.getLogger().fine("RenratorActionListenerCollection doMeshTabErrorCheck -"+ex.getMessage());
				Debug.error(ex);			
			}
		}
	}

	public static boolean isConfigMeshOpen() {
		return configMeshOpen;
	}

	/**
	 * The way to lower the guard so that doCheckMeshDefaultState can open the configure-mesh
	 * action again.
	 */
	public static void setConfigMeshOpen(boolean aConfigMeshOpen) {
		configMeshOpen = aConfigMeshOpen;
	}
	
	/**
	 * Compares the head's meshwide radio settings, and failing that every LEO node's manual
	 * override settings, with the blocked list fetched over RMI. Any match returns false. It is
	 * not part of the doMeshTabErrorCheck chain, and any exception, such as a missing wireless
	 * head, counts as a pass.
	 */
	public static boolean doCheckBlockedChannels(int meshId, boolean showDialog) {
		
		Frame topFrame = NmsView.getInstance();
		try {

			NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);
			NmsNode headNode = nmsNodeCollection.getWirelessHeadNode();

			String countryCode = headNode.getNodeSysConfig().getMc().getNrc().getRadioCountryCode();

			boolean isBlockedChannel = false;
			MeshwideConfig meshwideConfig = headNode.getNodeSysConfig().getMc();

			int radioCount = nmsNodeCollection.getMaxNumRadios();
			byte mode=0;
			short channel=0;
			// Each entry is read as a pair: entry[0] is the mode and entry[1] is the channel.
			Integer blockedChannelList[][]= NmsRmiUtil.getRmiRemoteObject().getBlockedChannelList();
			StringBuffer blockedChannelStringBuffer = new StringBuffer();
			
			String channelString = "";
			
			// mesh wide radio check - for blocked channel
			for(byte radioIndex = 0; radioIndex < radioCount; radioIndex++) {
				// The radio number is mapped to its interface index before the bonded mode and
				// channel are read.
				mode = (byte) meshwideConfig.getNodeRadioConfig2().getBondedRadioMode(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
				channel = meshwideConfig.getNodeRadioConfig2().getBondedRadioChan(NodeSysConfig.getRadioIfIndexGivenRadioNum(radioIndex));
				channelString = Short.toString(channel);
				for(Integer[] entry: blockedChannelList){
					if(mode == entry[0] && channel == entry[1]){
						isBlockedChannel = true;
						if (blockedChannelStringBuffer.length() > 0) 
							blockedChannelStringBuffer.append(",\n");
						blockedChannelStringBuffer.append("Meshwide Configuration for Radio " + (radioIndex+1) + " Channel "
								+ channelString);
						// The break stops at the first matching entry, so each radio is listed at
						// most once. Example: if radio 1 matches, the text reads "Meshwide
						// Configuration for Radio 1 Channel" followed by the channel number.
						break;
					}
				}
			}
			
			// node specific check for leo node - for blocked channel
			if(!isBlockedChannel) {
				// LEO nodes are checked whether up or down, and only radios with the manual
				// override flag set to 1 are tested; LEO ACE nodes are not included.
				for (NmsNode nmsNode : nmsNodeCollection.values()) {
					if(nmsNode.isLeoNode()){
						for(int radioIndex = 0; radioIndex < nmsNode.getNumRadios(); radioIndex++) {
							if(nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioFlag() ==1){
								short radioMode = (short) nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioMode();
								short radioChannel = nmsNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioChan();
								channelString = Short.toString(radioChannel);
								for(Integer[] entry: blockedChannelList){
									if(radioMode == entry[0] && radioChannel == entry[1]){
										isBlockedChannel = true;
										if (blockedChannelStringBuffer.length() > 0) 
											blockedChannelStringBuffer.append(",\n");
										blockedChannelStringBuffer.append(nmsNode.toString() + " Radio " + (radioIndex+1) + " Channel " + channelString);
										break;
									}
								}
							}
						}
					}
				}
			}

			//actual check
			if(blockedChannelStringBuffer.length() > 0) {
				if (showDialog == true) {
					final String warningMsg = new String(
							Utils.getBundleString("Wireless_radio(s)_have_configured_with_blocked_channels_which_may_not_be_configured_in_the_mesh.") + "\n" + 
							Utils.getBundleString("The_following_list_have_configured_with_blocked_channels") + ":" + "\n" +
							"\n" + 
							blockedChannelStringBuffer.toString() + "\n");

					EventQueue.invokeLater(new Runnable() {
						public void run() {
							SafeMessageDialog.showMessageDialog(
									topFrame,
									warningMsg,
									Utils.getBundleString("Blocked_channel(s)_are_present_in_the_mesh"),
									JOptionPane.WARNING_MESSAGE);
						}
					});
				}
				// A blocked channel fails the check whether or not the warning was shown.
				return false;
			}
		} catch (Exception e) {
			Debug.error(e);
			
			return true;
		}
		return true;
	}

}
