/*
 * Static action handlers that the network-management client calls for a CIS node, shown to users
 * as an FMC. Most handlers open a configuration or status dialog on the main window, ask the
 * remote server to act through the object from NmsRmiUtil, or open, close and refresh the mesh and
 * mobility view windows held by MobilityView. Remote work that the user must wait for goes through
 * showWorkingDialogAndDoOperationWithTimer: it runs a Callable on a SwingWorker while a progress
 * dialog and a one-shot timer race to close it, and it returns the result, or a failed CisResult.
 * Opening a mesh view needs the mesh info fetched first, and closing a view window asks the server
 * to drop that view.
 */
package com.renrator.nms.client.cis;

import com.renrator.common.gui.util.FtNmsLegendPopup;
import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.data.CisMobileNodeCertInfo;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.terminal.ExpectJ;
import com.renrator.nms.client.terminal.SpawnedProcess;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.FtNmsLegendCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.imagemap.CISGraphPanel;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.mobility.MobilityActionListenerCollection;
import com.renrator.nms.client.view.mobility.MobilityToolBar;
import com.renrator.nms.client.view.mobility.MobilityView;
import com.renrator.nms.client.view.mobility.MobilityViewPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.DiagnosticResultsPanel;
import com.renrator.nms.client.view.panels.ImageUpgradeDialog;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.client.view.panels.TelnetLoginDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.mob.view.MeshInfo;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.swing.Box;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;

public class CisActionListenerCollection {
	
	private static String fn = "CISActionListenerCollection";
	
	/**
	 * Opens the modal CIS login dialog over the main window; adding the node is left to that
	 * dialog.
	 */
	public static void addCIS() {
		Frame topFrame = NmsView.getInstance();
        new CisLoginDialog(topFrame, true).setVisible(true);
	}
	
	/**
	 * Opens a non-modal fault-log window for one CIS, titled with the CIS id when the remote
	 * collection knows that id.
	 */
	public static void viewCISLog(int cisId) {
		RenratorCisCollection ftCisCollection = null;
		Frame topFrame = NmsView.getInstance();
		StatusDialog dialog = null;
		try {
			// A failed remote lookup is only logged, so ftCisCollection stays null and the lookup
			// below still runs on it.
			ftCisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
		} catch (Exception e) {
			Debug.error(e);
		}
		// The legend popup is built for fault logs and goes into the StatusDialog next to the log
		// panel.
		FtNmsLegendPopup m_legendPopup = FtNmsLegendCollection.getLegendPopupForFaultLogs();
		// The collection is keyed by the id as a string, so cis 7 is looked up as "7".
		RenratorCis ftCis = ftCisCollection.get(Integer.toString(cisId));
		String title = Utils.getBundleString ("CIS_Fault_Log");
		// When the id is unknown the title stays as the plain bundle string, with no id after it.
		if(ftCis != null){
			int userMeshId = ftCis.getCisId();
			title = title + " " + userMeshId;
		}
		// The dialog's false argument leaves it non-modal, so this method returns while the log
		// window stays open.
		dialog = new StatusDialog (topFrame, false,
				title, new CisFaultLogPanel (title, cisId), m_legendPopup);
		// Clearing the default button means pressing Enter in the log panel does not fire a dialog
		// button.
		dialog.getRootPane().setDefaultButton(null);
		dialog.setLocation(100, 100);
		dialog.setSize(900, 600);
		dialog.setVisible(true);
	}
	
	public static void configCISGroup() {
	}
	
	/**
	 * Opens the single mesh view frame for a CIS node; only one mesh view may exist at a time.
	 */
	public static void meshViewForCis(CisNode cisNode, boolean rwAllowed) {
		// An existing mesh view instance blocks a second one; the user must close it first.
		if(MobilityView.getMeshViewInstance() != null) {
			JOptionPane.showMessageDialog (null,
					Utils.getBundleString ("Mesh_View_already_loaded!") + " " + 
					Utils.getBundleString ("Please_close_the_existing_Mesh_View."));
			return;
		}
		// The false flag asks MobilityView for the mesh view rather than the mobility view; a null
		// frame means nothing is shown.
		Frame cisMeshFrame = MobilityView.getNewInstance(false, cisNode, rwAllowed);
		if(cisMeshFrame != null) {
			// Width and height come from the stored NMS properties, with defaults from
			// MobilityViewConfig; the default height is MOB_VIEW_SCREEN_DEF_HEIGHT minus 300. A
			// stored value that is not a number makes Integer.parseInt throw
			// NumberFormatException.
			int width = Integer.parseInt (PersistenceManager.getInstance().getNmsProperty 
	                ("mobViewResolutionWidth", MobilityViewConfig.MOB_VIEW_SCREEN_DEF_WIDTH + ""));
			// For example, if MOB_VIEW_SCREEN_DEF_HEIGHT were 1000 and no property were saved, the
			// frame would be 700 pixels high.
			int height = Integer.parseInt (PersistenceManager.getInstance().getNmsProperty 
		            ("mobViewResolutionHeight", (MobilityViewConfig.MOB_VIEW_SCREEN_DEF_HEIGHT - 300) + ""));
			MobilityView.getMeshViewInstance().setSize(width, height);
			MobilityView.getMeshViewInstance().refreshAllViews();
			cisMeshFrame.setVisible(true);
			MobilityView.getMeshViewInstance().requestFocus();		
		}
	}
	
	/**
	 * Opens the single mobility view frame for a CIS node. It follows the same steps as
	 * meshViewForCis but asks for the mobility view instance.
	 */
	public static void cisMobilityView(CisNode cisNode, boolean rwAllowed) {
		if(MobilityView.getMobilityViewInstance() != null) {
			JOptionPane.showMessageDialog (null, 
					Utils.getBundleString ("Mobility_View_already_loaded_for_") + 
					 Utils.getBundleString ("Please_close_the_Mobility_View_first_before"));
			return;
		}
		// The true flag selects the mobility view instance, which gets its CIS menu and menu item
		// state set before it is shown.
		Frame cisMeshFrame = MobilityView.getNewInstance(true, cisNode, rwAllowed);
		if(cisMeshFrame != null) {
			int width = Integer.parseInt (PersistenceManager.getInstance().getNmsProperty 
		                ("mobViewResolutionWidth", MobilityViewConfig.MOB_VIEW_SCREEN_DEF_WIDTH + ""));
			int height = Integer.parseInt (PersistenceManager.getInstance().getNmsProperty 
			            ("mobViewResolutionHeight", (MobilityViewConfig.MOB_VIEW_SCREEN_DEF_HEIGHT - 300) + ""));
			MobilityView.getMobilityViewInstance().setSize(width, height);
			
			// The CIS menu is filled and the menu items are enabled or disabled before
			// refreshAllViews, so the first paint matches the loaded node.
			MobilityView.getMobilityViewInstance().updateCisMenu();
			MobilityView.getMobilityViewInstance().enableDisableMenuItems();
			MobilityView.getMobilityViewInstance().refreshAllViews();
			cisMeshFrame.setVisible(true);
			MobilityView.getMobilityViewInstance().requestFocus();		
		}
	}
	
	/**
	 * Asks the server for one mesh's view details under the working dialog and returns the
	 * CisResult. A failed or timed-out call gives a false status.
	 */
	public static CisResult getMeshInfoForCis(Frame topFrame, int meshId, CisNode cisNode) {
		CisResult cisResult = null;
		// The Callable also starts a background refresh of the node when the server reports
		// success.
		Callable mainAction = new GetMeshInfoCallableImpl (cisNode, meshId);
		cisResult = showWorkingDialogAndDoOperationWithTimer (topFrame, cisNode.getCisId(), 
				mainAction, "Getting Mesh Information From FMC...");
		return cisResult;
	}
	
	/**
	 * Asks the server to drop a mesh view under the working dialog; the window close handler set
	 * up in loadCisMeshInfoViewActionPerformed uses it.
	 */
	public static CisResult closeMeshInfoViewForCis(Frame topFrame, int meshId, int cisId) {
		CisResult cisResult = null;
		Callable mainAction = new CloseMeshViewCallableImpl (cisId, meshId);
		cisResult = showWorkingDialogAndDoOperationWithTimer (topFrame, cisId, 
				mainAction, "Closing Mesh View ...");
		return cisResult;
	}
	
	/**
	 * Asks the server to drop a named mobility view under the working dialog; the close handler in
	 * loadCisMobilityViewActionPerformed passes the view's unique string.
	 */
	public static CisResult closeMobilityViewForCis(Frame topFrame, String viewName, int cisId) {
		CisResult cisResult = null;
		Callable mainAction = new CloseMobilityViewCallableImpl (cisId, viewName);
		cisResult = showWorkingDialogAndDoOperationWithTimer (topFrame, cisId, 
				mainAction, "Closing Mobility View ...");
		return cisResult;
	}
	
	/**
	 * Fetches node details for several meshes at once; the Callable waits 5 seconds after a
	 * success before the working dialog can close.
	 */
	public static CisResult getCisNodeDetails(Frame topFrame, int meshId[], CisNode cisNode) {
		CisResult cisResult = null;
		Callable mainAction = new GetCisNodeDetailsCallableImpl (cisNode, meshId);
		cisResult = showWorkingDialogAndDoOperationWithTimer (topFrame, cisNode.getCisId(), 
				mainAction, "Getting Node Informations From FMC...");
		return cisResult;
	}
	
	/**
	 * Fetches node info for one mobility view, keyed by the view's unique string, under the
	 * working dialog.
	 */
	public static CisResult getCisNodeInfo(Frame topFrame, String viewName, CisNode cisNode) {
		CisResult cisResult = null;
		Callable mainAction = new GetCisNodeInfoCallableImpl (cisNode, viewName);
		cisResult = showWorkingDialogAndDoOperationWithTimer (topFrame, cisNode.getCisId(), 
				mainAction, "Getting Node Informations From FMC...");
		return cisResult;
	}
	
	/**
	 * Loads a saved view config for the node selected in InfoManager. A name owned by the open
	 * mesh view goes the mesh route, and otherwise the mobility route is taken when a mobility
	 * view is open.
	 */
	public static void viewCisMobilityView(MobilityViewConfig mvc) {
		Frame topFrame = Utils.getFrame(MobilityView.getMobilityViewInstance());
		// The selected node comes from shared InfoManager state, not from the view config, so a
		// view is loaded for whichever CIS is selected at this moment.
		CisNode cisNode = InfoManager.getInstance().getSelectedCisNode ();
		if(cisNode != null) {
			int cisId = cisNode.getCisId();
			NmsCisPanel cisPanel = NmsMainPanel.getInstance().getCisPane(cisId);
			// The mesh route is taken only when a mesh view is open and recognises mvc's name as
			// one of its own.
			if(MobilityView.getMeshViewInstance() != null && MobilityView.getMeshViewInstance().isMeshViewName(mvc.getViewName())) {
				// Appending "" turns the view id into a string before parsing, so an id of 12
				// gives meshId 12 whatever type getViewId returns.
				int meshId = Integer.valueOf(mvc.getViewId() + "");
					// The server must have the mesh details before the local mesh info is read; on
					// failure the user sees the server's message and nothing is loaded.
					CisResult result = CisActionListenerCollection.getMeshInfoForCis (topFrame, meshId, cisNode);
					if(result.getReturnStatus()) {
						// The mesh info is read back from the remote node collection after the
						// fetch. A null result leaves mvc as it was, and the window still loads.
						CisMeshInfo cisMeshInfo = getCisMeshInfo(cisId, cisNode.getCUniqueId(), meshId);
						if(cisMeshInfo != null) {
							updateCisMeshInfoToMobilityViewConfig(mvc, cisMeshInfo);
						}
						// meshId is passed both as the mesh id and as the graph id that the
						// window's close handler later sends to the server.
						CisActionListenerCollection.loadCisMeshInfoViewActionPerformed(mvc, cisId, cisNode.getCUniqueId(), meshId, meshId);
					} else {
						JOptionPane.showMessageDialog(cisPanel, Utils.getBundleString ("Failed_to_get_mesh_info_from_cis")+" \n" + result.getReturnMessage(),  
								Utils.getBundleString ("Failure_Error"), JOptionPane.WARNING_MESSAGE);
					}
			} else if(MobilityView.getMobilityViewInstance() != null) {
				// The mobility route sends mvc.toUniqueString() as the view name, the same key
				// that closeMobilityViewForCis later uses.
				CisResult result = CisActionListenerCollection.getCisNodeInfo (topFrame, mvc.toUniqueString(), cisNode);
				if(result.getReturnStatus()) {
					CisActionListenerCollection.loadCisMobilityViewActionPerformed(mvc, cisId);
				} else {
					JOptionPane.showMessageDialog(cisPanel, Utils.getBundleString ("Failed_to_get_mesh_info_from_cis")+" \n" + result.getReturnMessage(),  
							Utils.getBundleString ("Failure_Error"), JOptionPane.WARNING_MESSAGE);
				}
			}
		} else {
			// Reached when no CIS node is selected, so no server call is made.
			JOptionPane.showMessageDialog(topFrame, Utils.getBundleString ("Failed_to_get_mesh_info_from_cis")+" \n" + 
					"Correct FMC Node not found",  
					Utils.getBundleString ("Failure_Error"),JOptionPane.WARNING_MESSAGE );
		}
	}
	
	
	/**
	 * Reads one mesh's info from the remote node collection for the node with the given cUniqueId.
	 * Any exception on the way is swallowed and gives null.
	 */
	public static CisMeshInfo getCisMeshInfo(int cisId,int cUniqueId, int meshId) {
		CisMeshInfo cisMeshInfo = null;
		try {
			CisNodeCollection cisNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(cisId);
			CisNode cisNode = cisNodeCollection.getCisNode(cUniqueId);
			cisMeshInfo = cisNode.getCisSysConfig().getCisMeshInfo(meshId);
		} catch(Exception e) {
			
		}
		// Returns null when the collection, the node or the mesh entry could not be reached;
		// callers skip the config update then.
		return cisMeshInfo;
	}
	
	/**
	 * Walks every internal frame of the open mesh view and rewrites each panel's config from the
	 * latest mesh info of the node selected in that view. Nothing happens when no mesh view is
	 * open.
	 */
	public static void udateCisMeshViewConfig() {
		if(MobilityView.getMeshViewInstance() != null) {
			Frame topFrame = Utils.getFrame(MobilityView.getMeshViewInstance());
			CisNode cisNode = MobilityView.getMeshViewInstance().getSelectedCisNode();
			// Frames are matched back to their components by title through the desktop pane, since
			// JInternalFrame titles are the lookup key.
			JInternalFrame [] frames = MobilityView.getMeshViewInstance().getFtDesktopPane
			().getDesktopPane().getAllFrames ();
			for (int i = 0; i < frames.length; i++) {
				String name = frames[i].getTitle ();
				Component c = MobilityView.getMeshViewInstance().
				                      getFtDesktopPane ().getIFrameComponent (frames[i].getTitle ());
				if(c != null) {
					// Every component found in the mesh view is cast to MobilityViewPanel, so any
					// other component type there throws ClassCastException.
					MobilityViewPanel csPanel = (MobilityViewPanel)c;
					MobilityViewConfig viewConfig = csPanel.getMobilityViewConfig();
					// The panel's view id is taken as the mesh id, the same mapping that
					// updateCisMeshInfoToMobilityViewConfig sets up.
					int meshId = Integer.parseInt(viewConfig.getViewId() + "");
					// The node is the one selected inside the mesh view, so every panel is
					// refreshed against the same CIS.
					CisMeshInfo cisMeshInfo = getCisMeshInfo(cisNode.getCisId(), cisNode.getCUniqueId(), meshId);
					if(cisMeshInfo != null) {
						updateCisMeshInfoToMobilityViewConfig(viewConfig, cisMeshInfo);
					}
				}
			}
		}
	}
	
	/**
	 * Copies one CisMeshInfo into a view config and replaces its mesh list, static node list and
	 * mobile node list. The mesh list always holds exactly this one mesh.
	 */
	public static void updateCisMeshInfoToMobilityViewConfig(MobilityViewConfig mvc, CisMeshInfo cisMeshInfo) {
		ArrayList<MeshInfo> meshInfoList = new ArrayList<MeshInfo>  ();
		ArrayList<NodeInfo> staticNodeList = new ArrayList <NodeInfo> ();
		ArrayList<NodeInfo> mobilieNodeList = new ArrayList <NodeInfo> ();
		// The view's single MeshInfo carries the mesh id and name from the server side.
		MeshInfo mInfo = new MeshInfo(cisMeshInfo.getMeshId(), cisMeshInfo.getMeshName());
		meshInfoList.add(mInfo);
		NodeInfo nInfo;
		// Static node entries are keyed by node IP address as an Integer; each one becomes a
		// NodeInfo of type 1.
		for (Integer nodeIpAddr : cisMeshInfo.getStaticNodeList().keySet()) {
			nInfo = new NodeInfo(nodeIpAddr, cisMeshInfo.getStaticNodeList().get(nodeIpAddr), 1);
			staticNodeList.add(nInfo);
		}
		// Mobile node entries get type 2, which keeps them apart from the static ones in the same
		// view.
		for (Integer nodeIpAddr : cisMeshInfo.getMobileNodeList().keySet()) {
			nInfo = new NodeInfo(nodeIpAddr, cisMeshInfo.getMobileNodeList().get(nodeIpAddr), 2);
			mobilieNodeList.add(nInfo);
		}
		mvc.setViewId(cisMeshInfo.getMeshId());
		// The view name comes from the open mesh view, so a mesh view instance must exist when
		// this runs.
		mvc.setViewName(MobilityView.getMeshViewInstance().getMeshViewName(cisMeshInfo));
		mvc.setMeshInfoList(meshInfoList);
		mvc.setStaticNodeList(staticNodeList);
		mvc.setMobilieNodeList(mobilieNodeList);
	}
	
	/**
	 * Builds a fresh view config for a mesh, or returns null after a message when the mesh is
	 * reported down. Callers must handle the null.
	 */
	public static MobilityViewConfig createMobilityViewConfigForMeshView(int cisId, int cUniqueId, CisMeshInfo cisMeshInfo) {
		MobilityViewConfig mobViewConfig = null;
		// A getMeshInfo value other than 1 is treated as a down mesh, and no config is built.
		if(cisMeshInfo.getMeshInfo() != 1) {
			JOptionPane.showMessageDialog(null,
					Utils.getBundleString ("Mesh_is_down_cannot_retreive_mesh_info"),
					Utils.getBundleString ("Display_Error"), JOptionPane.INFORMATION_MESSAGE);
			return null;
		}
		mobViewConfig = new MobilityViewConfig();
		updateCisMeshInfoToMobilityViewConfig(mobViewConfig, cisMeshInfo);

		return mobViewConfig;
	}
	
	/**
	 * Opens the modal CIS tunnel configuration dialog for a gateway node; modelUpdate is not
	 * passed on, so the dialog gets null.
	 */
	public static void GwscToCisConfigActionPerformed (NmsNode gwsNode, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		GwscCisTunnelConfigPanel gwscPanel = new GwscCisTunnelConfigPanel (gwsNode);
		ConfigDialog dialog = new ConfigDialog (topFrame, true, Utils.getBundleString ("CIS") + 
				" " + Utils.getBundleString ("Configuration"), gwscPanel, null);
		dialog.setVisible (true);
    }
	
	/**
	 * Same as the NmsNode overload, but builds the tunnel panel from a controller node.
	 */
	public static void GwscToCisConfigActionPerformed (ControllerNode gwscCtrlNode, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		GwscCisTunnelConfigPanel gwscPanel = new GwscCisTunnelConfigPanel (gwscCtrlNode);
		ConfigDialog dialog = new ConfigDialog (topFrame, true, Utils.getBundleString ("CIS") + 
				" " + Utils.getBundleString ("Configuration"), gwscPanel, null);
		dialog.setVisible (true);
    }
	
	/**
	 * Opens the modal CIS controller settings dialog, then starts a background refresh of the node
	 * so the model picks up whatever the dialog changed.
	 */
	public static void CisSpecificIpConfigActionPerformed (CisNode cisNode, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		CisSpecificConfigPanel cisPanel = new CisSpecificConfigPanel (cisNode);
		ConfigDialog dialog = new ConfigDialog (topFrame, true, Utils.getBundleString ("CIS_Controller_Settings"), cisPanel, null);
		dialog.setVisible (true);
		try {
			int ctrlId = NmsView.getInstance().getCurrentCisId();
			// The refresh runs on its own worker, so this returns before the server has answered.
			refreshCisNodeFromServer(cisNode);
		} catch (Exception e) {
			Debug.error (e);
		}
    }
	
	/**
	 * Opens a mesh view config as an internal frame of the mesh view, unless a frame with the same
	 * title is already loaded. graphId is the mesh id the server is told to drop when the window's
	 * close runnable runs.
	 */
	public static void loadCisMeshInfoViewActionPerformed(MobilityViewConfig mvc, int cisId, int cUniqueId, int meshId, int graphId) {
	    Frame topFrame = MobilityView.getMeshViewInstance();
		try {
			// The window title is derived from the view name by the mesh view, and that same title
			// is used for the duplicate check and for the menu bar lookup.
			String title = MobilityView.getMeshViewInstance().getMeshViewName(mvc.getViewName());
			
			JInternalFrame [] frames = MobilityView.getMeshViewInstance().getFtDesktopPane
										().getDesktopPane().getAllFrames ();
			// Titles are compared without regard to case, so "Mesh 1" and "mesh 1" count as the
			// same window.
			for (int i = 0; i < frames.length; i++) {
				String name = frames[i].getTitle ();
				if (name.equalsIgnoreCase (title)) {
					Component c = MobilityView.getMeshViewInstance().
					                      getFtDesktopPane ().getIFrameComponent (frames[i].getTitle ());
					if(c != null) {
						JOptionPane.showMessageDialog(topFrame, 
								Utils.getBundleString ("CIS_Mesh_View_already_loaded!"), 
								Utils.getBundleString ("Display_Error"), JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
			}
			// The true flag builds the mesh-view flavour of the toolbar; the mobility loader
			// passes false.
			MobilityToolBar mobilityToolBar = new MobilityToolBar(true);
		    final MobilityViewPanel viewPanel = new MobilityViewPanel (mvc, cisId,  mobilityToolBar);
		    // The panel is registered with the fault and config change monitor so it is told about
		    // later model changes.
		    RenratorNMS.getNmsFaultConfigChangeMonitor ().addObserver (viewPanel);
		    final String name = mvc.toUniqueString();
		    // The runnable is handed to createInternalFrame; when run, it asks the server to
		    // remove this mesh view through the working dialog.
		    Runnable r = new Runnable() {
	            public void run() {
	            	closeMeshInfoViewForCis(topFrame, graphId, cisId);
	            }
	        };
		    
		    MobilityView.getMeshViewInstance().getFtDesktopPane
            ().createInternalFrame (viewPanel, title, r);
		    // Each internal frame gets its own menu bar holding the toolbar.
		    JMenuBar jMenuBar = new JMenuBar ();
		    // The leading glue pushes the toolbar to the right end of the menu bar.
		    jMenuBar.add (Box.createHorizontalGlue ()); 
		    jMenuBar.add (mobilityToolBar);
		    MobilityView.getMeshViewInstance().getFtDesktopPane
		    ().setMenuBarForWindow (title, jMenuBar);
		    // The new window is selected by the view name, while it was created under the derived
		    // title.
		    MobilityView.getMeshViewInstance().getFtDesktopPane
	        ().selectWindow (mvc.getViewName());
		} catch (Exception e) {
			// Any failure while building the window is printed and reported in one generic error
			// dialog.
			e.printStackTrace();
			SafeMessageDialog.showMessageDialog (topFrame, "Could not view the config", 
					Utils.getBundleString ("Error_viewing_the_config"), JOptionPane.ERROR_MESSAGE);
    	}
	}
	
	/**
	 * Opens a mobility view config as an internal frame of the mobility view, unless a frame with
	 * the same title is already open. Closing it asks the server to drop the view by its unique
	 * string.
	 */
	public static void loadCisMobilityViewActionPerformed(MobilityViewConfig mvc, int cisId) {
	    Frame topFrame = MobilityView.getMobilityViewInstance();
		try {
			// The title comes from CisMobilityViewWizard.getViewName with false, the same form the
			// edit and delete checks use, so all three find the same window.
			String title = CisMobilityViewWizard.getViewName(mvc.getViewName(), false);
			JInternalFrame [] frames = MobilityView.getMobilityViewInstance().getFtDesktopPane
										().getDesktopPane().getAllFrames ();
			for (int i = 0; i < frames.length; i++) {
				String name = frames[i].getTitle ();
				if (name.equalsIgnoreCase (title)) {
					Component c = MobilityView.getMobilityViewInstance().
					                      getFtDesktopPane ().getIFrameComponent (frames[i].getTitle ());
					if(c != null) {
						JOptionPane.showMessageDialog(topFrame, 
								Utils.getBundleString ("CIS_Mobility_View_already_loaded!"), 
								Utils.getBundleString ("Display_Error"), JOptionPane.INFORMATION_MESSAGE);
						return;
					}
				}
			}
			// The false flag builds the mobility-view flavour of the toolbar.
			MobilityToolBar mobilityToolBar = new MobilityToolBar(false);
		    final MobilityViewPanel viewPanel = new MobilityViewPanel (mvc, cisId,  mobilityToolBar);
		    RenratorNMS.getNmsFaultConfigChangeMonitor().addObserver (viewPanel);
		    final String name = mvc.toUniqueString();
		    // name is captured before the runnable is built, so the close request sends the unique
		    // string the view had when it was opened.
		    Runnable r = new Runnable() {
	            public void run() {
	            	closeMobilityViewForCis(topFrame, name, cisId);
	            }
	        };
		    MobilityView.getMobilityViewInstance().getFtDesktopPane
            ().createInternalFrame (viewPanel, title, r);
		    JMenuBar jMenuBar = new JMenuBar ();
		    jMenuBar.add (Box.createHorizontalGlue ()); 
		    jMenuBar.add (mobilityToolBar);
		    MobilityView.getMobilityViewInstance().getFtDesktopPane
		    ().setMenuBarForWindow (title, jMenuBar);
		    MobilityView.getMobilityViewInstance().getFtDesktopPane
	        ().selectWindow (mvc.getViewName());
		} catch (Exception e) {
			e.printStackTrace();
			SafeMessageDialog.showMessageDialog (topFrame, "Could not view the config", 
					Utils.getBundleString ("Error_viewing_the_config"), JOptionPane.ERROR_MESSAGE);
    	}
	}
	
	/**
	 * Opens the modal rename dialog and then refreshes every view of the main panel, so a new name
	 * shows up at once.
	 */
	public static void renameNodeActionPerformed (CisNode ctrlNode, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		new ConfigDialog (topFrame, true, Utils.getBundleString ("CIS_Name"),
                new CisNodeNamePanel (ctrlNode), modelUpdate).setVisible (true);
		// The refresh runs after the modal dialog returns, whether or not the name was changed.
		NmsView.getInstance().getNmsMainPanel().refreshAllViews();
    }
	
	public static void cisLocationActionPerformed (CisNode cisNode, IModelUpdate modelUpdate) {
    	Frame topFrame = NmsView.getInstance();
        new ConfigDialog (topFrame, true, Utils.getBundleString ("CIS_Location"),
                new CisNodeLocationPanel (cisNode), modelUpdate).setVisible (true);
    }
	
	public static void changeCisIdActionPerformed (CisNode cisNode, IModelUpdate modelUpdate) {
    	Frame topFrame = NmsView.getInstance();
        new ConfigDialog (topFrame, true, Utils.getBundleString ("CIS_ID"),
                new CisIdPanel (cisNode), modelUpdate).setVisible (true);
    }
	
	/**
	 * Re-reads a CIS node's config from the server on a worker behind the shared working dialog.
	 * For a node that is down it asks first and then asks the server to retry the connection.
	 */
	public static void refreshConfigFromCis (final CisNode cisNode, IModelUpdate modelUpdate) {
		final int ctrlId = cisNode.getCisId();
		try {
	        CisNodeCollection ctrlNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(ctrlId);
	        String nameString = "";
	        if (cisNode != null)
	            nameString = cisNode.toString();
	        
	        // The CisInfo is looked up before the runnable is built; a down node's retry needs it.
	        final CisInfo ctrlInfo = FtRemoteInstance.getRemoteCisInfoMgr().getCisInfo(cisNode.getCUniqueId());
			
	        final String cisNodeNameString = nameString;
			Runnable r = new Runnable() {
	            public void run() {
	            	long clientId = RenratorUtil.getClientId ();
	            	INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject ();
	        		CisResult ctrlResult = null;
	        		// The node's up state picks the action: down means a reconnection attempt, up
	        		// means fetching the node again with the refresh flag true.
	        		if(!cisNode.isCisNodeUp())
	        		{
	            		try {
	            			ctrlResult = remoteObject.reattemptCisConnection (clientId,ctrlInfo);
						} catch (Exception e) {
							Debug.error (e);
						}
	        		}
	        		else
	        		{
	                try {
	                	// The fetched node is not used here; the call is made for its effect on
	                	// the server and the client model.
	                	CisNode refreshedCisNode = remoteObject.getCisNode (clientId, ctrlId, cisNode.getCUniqueId(), true);
	                }
	                catch (Exception e) {
	                    Debug.error (e);
	                    SafeMessageDialog.showMessageDialog (NmsView.getInstance(), 
	                    		Utils.getBundleString ("Could_not_get_configuration_for_") + cisNodeNameString, 
	                    		Utils.getBundleString ("Could_not_get_Configuration"), 
	                            JOptionPane.ERROR_MESSAGE);
	                }
	        		}
	            }
	        };
	        // Only a down node triggers the confirmation, whose text warns that the refresh may
	        // take up to a minute; anything but Yes cancels.
	        if(!cisNode.isCisNodeUp()){
			      int answer = JOptionPane.showConfirmDialog (NmsView.getInstance(),
			    		  Utils.getBundleString ("This_cis_is_currently_down.") + " " +
			    		  Utils.getBundleString ("Refreshing_configuration_may_not_work_and_could_take_upto_1_minute_to_perform.") + " " +
			    		  Utils.getBundleString ("Proceed?"), 
			    		  Utils.getBundleString ("Refresh_Configuration_for_Down_CIS?"), JOptionPane.YES_NO_OPTION);
			      if (answer != JOptionPane.YES_OPTION) { return; }
	        }
		    // The runnable runs behind the shared working dialog keyed by the CIS id, with a
		    // message that names the node.
		    RenratorActionListenerCollection.showWorkingDialogAndDoOperation (
		            ctrlId, r, 					      
		            Utils.getBundleString ("Refreshing_") + cisNodeNameString + " " + 
		            Utils.getBundleString ("from_server.") + "\n" + 
		            Utils.getBundleString ("Please_wait") + "...");
		        
	    } catch (Exception e) {
	    	Debug.error (e);
	    }
    }
	
	/**
	 * Asks for confirmation and sends a reboot message to the node, then reports the outcome.
	 */
	public static void rebootCisActionPerformed (CisNode ctrlNode, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		int ctrlId = ctrlNode.getCisId();
		try {
			CisNodeCollection ctrlCollection = CisNodeCollection.getInstance(ctrlId);
			int answer = JOptionPane.showConfirmDialog (topFrame,
		    		Utils.getBundleString ("This_will_reboot_") + ctrlNode.toString() + ". " + Utils.getBundleString ("Reboot_CIS?"), 
		    		Utils.getBundleString ("Reboot_CIS?"), JOptionPane.YES_NO_OPTION);
			// Only an explicit Yes sends the message; closing the dialog cancels.
			if (answer != JOptionPane.YES_OPTION) { return; }
			// message type 1: reboot
			CisResult rebootResult = NmsRmiUtil.getRmiRemoteObject ().sendMessageToCisNode (RenratorUtil.getClientId(), ctrlId, ctrlNode.getCisSysConfig().getCUniqueId(), 
					1, null, null, 0, false);
			// A null result shows no message at all; a false status shows the server's reason.
			if(rebootResult != null) {
				if(!rebootResult.getReturnStatus()) {
					SafeMessageDialog.showMessageDialog (topFrame, "Reboot request failed: " + rebootResult.getReturnMessage());
				} else {
					SafeMessageDialog.showMessageDialog (topFrame, Utils.getBundleString ("Reboot_request_sent_to_") + ctrlNode.toString() + " " + 
								Utils.getBundleString ("Successfully."));
				}
			}
		} catch (Exception e) {
			// Any exception, including a remote failure, is reported as the node being
			// unreachable.
			SafeMessageDialog.showMessageDialog (topFrame, Utils.getBundleString ("Failed_to_send_Reboot_Command._CIS_may_not_be_reacheable."));
		}
    }
	
    /**
     * Confirms with the user, then sends a factory reset message, which uses type 2 where reboot
     * uses 1. Results are reported the same way as for reboot.
     */
    public static void factoryResetCisActionPerformed (CisNode ctrlNode, IModelUpdate modelUpdate) {
    	Frame topFrame = NmsView.getInstance();
    	int ctrlId = ctrlNode.getCisId();
    	try {
			int answer = JOptionPane.showConfirmDialog (topFrame,
					Utils.getBundleString ("Factory_Reset_removes_all_of_the_configuration_for_the_FMC") + " " + ctrlNode + "." + " " + "\n" + 
					Utils.getBundleString ("During_a_reset,_the_system_logs_you_out_of_the_FMC.") + "\n" + 
					Utils.getBundleString ("If_you_want_to_load_this_FMC_again,_go_to_Add_FMC_Tab_in_the_FMC_Menu.") + "\n" + 
					Utils.getBundleString ("Continue_FMC_reset?"), Utils.getBundleString ("Factory_Reset_CIS?"), JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) { return; }
			// message type 2: factory reset
			CisResult rebootResult = NmsRmiUtil.getRmiRemoteObject ().sendMessageToCisNode (RenratorUtil.getClientId(), ctrlId, ctrlNode.getCisSysConfig().getCUniqueId(), 
					2, null, null, 0, false);
			if(rebootResult != null) {
				if(!rebootResult.getReturnStatus()) {
					SafeMessageDialog.showMessageDialog (topFrame, "Factory Reset request failed: " + rebootResult.getReturnMessage());
				} else {
					SafeMessageDialog.showMessageDialog (topFrame, ControllerGuiUtils.getBundleString ("Factory_Reset_request_sent_to_") + ctrlNode.toString() + " " + 
							ControllerGuiUtils.getBundleString ("Successfully."));
				}
			}
		} catch (Exception e) {
			SafeMessageDialog.showMessageDialog (topFrame, Utils.getBundleString ("Failed_to_send_Factory_Reset_Command._CIS_may_not_be_reacheable."));
		}
	}

    /**
     * Starts the selective upgrade flow unless the node upgrade window is still showing, in which
     * case the user is asked to close it first.
     */
    public static void cisUpgradeActionPerformed (CisNode cisNode, IModelUpdate modelUpdate) {
    	if ((FmcNodesUpgradeDialog.getInstance() != null) && 
    			 FmcNodesUpgradeDialog.getInstance().isShowing()) {
    		Frame topFrame = NmsView.getInstance();
    		JOptionPane.showMessageDialog(topFrame, 
    				Utils.getBundleString ("Close_the_FMC_nodes_upgrade_window_and_proceed"),
    				Utils.getBundleString ("Logout_Failure"), JOptionPane.ERROR_MESSAGE);
        	return;
    	}
    	// The upgrade flow is started with null, so it does not get this node.
    	RenratorActionListenerCollection.selectiveUpgradeActionPerformed(null);
    }
    
	/**
	 * Deletes the down nodes from the graph panel of the CIS currently shown in the main panel,
	 * not from a CIS passed in.
	 */
	public static void deleteDownFmcsActionPerformed (IModelUpdate modelUpdate) {
		int cisId = NmsMainPanel.getInstance().getCurCisId();
		CISGraphPanel cisGraphPanel = NmsView.getInstance().getCisGraphPanel(cisId);
		cisGraphPanel.deleteDownNodes();
	}
	
	/**
	 * Overload with no parent frame and the default 60 second timeout.
	 */
	public static CisResult showWorkingDialogAndDoOperationWithTimer
    (int meshId, Callable mainAction, 
     String message) {
		return showWorkingDialogAndDoOperationWithTimer (null, meshId, mainAction, message);
    }
	
	/**
	 * Overload with the default 60 second timeout, no timer action and alwaysOnTop true; the calls
	 * above that fetch and close views use this form.
	 */
	public static CisResult showWorkingDialogAndDoOperationWithTimer
	    (Frame topFrame, int meshId, Callable mainAction, 
	     String message) {
			// 60 * 1000 gives the timer period in milliseconds, so an answer that takes longer
			// than 60000 ms is abandoned and gives a false result.
			return showWorkingDialogAndDoOperationWithTimer (topFrame, meshId, 60 * 1000, 
					mainAction, null, message, true);
	    }
	
	public static CisResult showWorkingDialogAndDoOperationWithTimer
	    (int meshId, int timerPeriod, Callable mainAction, 
	     Runnable timerAction, String message, boolean alwaysOnTop) {
		return showWorkingDialogAndDoOperationWithTimer(null,meshId, timerPeriod, mainAction, timerAction, message, alwaysOnTop);	
	     }
	
	/**
	 * Runs mainAction on a SwingWorker while a progress dialog is shown and a one-shot timer
	 * counts down. Whichever of the worker's finished callback or the timer comes first hides the
	 * dialog, and the result is read once setVisible(true) returns.
	 */
	public static CisResult showWorkingDialogAndDoOperationWithTimer
    (Frame topFrame, int meshId, int timerPeriod, Callable mainAction, 
     Runnable timerAction, String message, boolean alwaysOnTop) {
		// The list works as a shared completion flag: it is non-empty once either the worker or
		// the timer has ended the wait.
		final ArrayList operationCompletedFlagContainer = new ArrayList();
		// The progress dialog comes from ConfigProgressDialog.getInstance for this frame and mesh
		// id and is given the wait cursor.
		final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(
				topFrame, meshId, true);
		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		dialog.setMessageString(message);
		// The result list gets an element only when mainAction returns normally, so an exception
		// or a timeout leaves it empty.
		final ArrayList<CisResult> result = new ArrayList<CisResult>();
		// When the timer fires it runs the optional timerAction, and in its finally block it
		// always marks the wait as done and hides the dialog, even if timerAction throws.
		final Timer progressTimer = new Timer(timerPeriod, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				try {
					if (timerAction != null) {
						timerAction.run();
					}
				} catch (Exception e) {
					Debug.error(e);
				} finally {
					// Setting the flag here makes a later finished callback return early.
					operationCompletedFlagContainer.add(new Boolean(true));
					dialog.setVisible(false);
					dialog.setCursor(Cursor
							.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});

		// construct runs the Callable and keeps its result; a CisResult returned from it is the
		// value the caller receives.
		SwingWorker sendConfigWorker = new SwingWorker() {
			public Object construct() {
				try {
					// The result is cast to CisResult, so a Callable that returns another type
					// ends in the catch and gives null.
					CisResult r = (CisResult) mainAction.call();
					result.add(r);
					return r;
				} catch(Exception ex) {
					Debug.error(ex);
					// Returning null here also leaves the result list empty.
					return null;
				}
			}

			// finished does nothing if the timer has already ended the wait; otherwise it sets the
			// flag, hides the dialog and stops the timer.
			public void finished() {
				if (operationCompletedFlagContainer.size() > 0)
					return;
				operationCompletedFlagContainer.add(new Boolean(true));
				dialog.setVisible(false);
				progressTimer.stop();
				dialog.setCursor(Cursor
						.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		};

		// The worker starts before the timer and before the dialog is shown, so a fast action can
		// finish before setVisible is reached.
		sendConfigWorker.start();
		// Without setRepeats(false), the timer would hide the dialog again every period.
		progressTimer.setRepeats(false);
		progressTimer.start();
		// If the worker or timer has already set the flag, the dialog is not shown at all.
		if (operationCompletedFlagContainer.size() == 0)
			dialog.setVisible(true);
		// For example, a server call that returns CisResult(true) in 2 seconds yields that result,
		// while one that takes 70 seconds yields CisResult(false) because the list is still empty
		// when the wait ends.
		CisResult cisResult = result.size() > 0 ? result.get(0) : new CisResult (false);
		return cisResult;
	}
	
	/**
	 * Opens the modal dialog for the mobile node access list of this CIS.
	 */
	public static void configCertsActionPerformed(CisNode cisNode, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		new ConfigDialog (topFrame, true, "ACL for Mobile Nodes",
                new CisCertPanel (cisNode), null).setVisible (true);
    }
	
	/**
	 * Opens a non-modal event-log window for the node.
	 */
	public static void configFMCEventLogsActionPerformed(CisNode cisNode, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		StatusDialog dialog = null;
		String title = Utils.getBundleString ("FMC_Event_Logs");
		dialog = new StatusDialog ( topFrame, false, title, new CisEventLogPanel (cisNode));
		// Clearing the default button stops Enter in the log panel from firing a dialog button.
		dialog.getRootPane().setDefaultButton(null);
		dialog.setVisible(true);
    }
	/**
	 * Converts each mobile-node certificate serial into a node IP, then opens the modal node
	 * configuration dialog.
	 */
	public static void nodeConfigActionPerformed(CisNode cisNode, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		ArrayList<Integer> ipList = new ArrayList <Integer> ();
		try {
	    	// Any failure while reading the certificate list or converting a serial is logged, and
	    	// the dialog still opens.
	    	ArrayList <CisMobileNodeCertInfo> mobileCerts = cisNode.getCisSysConfig().getMobilityAclConfig().getMobileNodeCertInfo();
	    	for (CisMobileNodeCertInfo certData:mobileCerts) {
	    		int ip = RenratorUtil.convertFullSerialToNodeIp(certData.getSerialNum());
	    		ipList.add(ip);
	    	}
		} catch(Exception e) { Debug.error(e); }
		// The panel is built from the node alone; the list of IPs is not passed in.
		new StatusDialog (topFrame, true, Utils.getBundleString ("HotPort_Configurations"),
               new FmcNodeConfigPanel (cisNode)).setVisible (true);
    }
	
	/**
	 * Starts the wizard that adds a mobility view when mvc is null, or edits mvc otherwise. It
	 * needs the read-write lock and, for an edit, the view must not be open.
	 */
	public static void addEditCisMobilityViewActionPerformed(MobilityViewConfig mvc) {
		Frame topFrame = MobilityView.getMobilityViewInstance();
		// Without read-write access the lock may be held elsewhere, so the wizard is not opened.
		if (!MobilityView.getMobilityViewInstance().isRwAllowed()) {
			SafeMessageDialog.showMessageDialog (topFrame, 
					Utils.getBundleString("Could_not_get_the_Mobility_View_configuration") + ". " + 
					Utils.getBundleString("Someone_else_may_have_the_lock."),
					Utils.getBundleString("Could_not_get_the_Mobility_View_configuration"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		// continueEdit is cleared when a matching window is open; the wizard opens only if it
		// stays true.
		boolean continueEdit = true;
		// A null mvc means a new view, so there is no open window to check.
		if(mvc != null) {
			String title = CisMobilityViewWizard.getViewName(mvc.getViewName(), false);
			JInternalFrame [] frames = MobilityView.getMobilityViewInstance().getFtDesktopPane
			                           ().getDesktopPane().getAllFrames ();
			for (int i = 0; i < frames.length; i++) {
				String name = frames[i].getTitle ();
				// The match ignores case and uses the same title form as
				// loadCisMobilityViewActionPerformed.
				if (name.equalsIgnoreCase (title)) {
					Component c = MobilityView.getMobilityViewInstance().
									getFtDesktopPane ().getIFrameComponent (frames[i].getTitle ());
					if(c != null) {
						JOptionPane.showMessageDialog(topFrame, 
								Utils.getBundleString ("CIS_Mobility_View_already_loaded!") + "\n" + 
								Utils.getBundleString ("Please_close_Mobility_View_before_edit_operation"), 
								Utils.getBundleString ("Display_Error"), JOptionPane.INFORMATION_MESSAGE);
						continueEdit = false;
					}
				}
			}
		}
		// The wizard is built from mvc, null for a new view, and shown in a 1000 by 600 rectangle
		// at 20,20.
		if(continueEdit) {
			CisMobilityViewWizard provider = new CisMobilityViewWizard(mvc);
			Wizard wizard = provider.createWizard();
			// The system property is set before the wizard is shown so the wizard displayer can
			// find its sidebar image.
			System.setProperty("wizard.sidebar.image", "images/sidegraphic.gif");
	        WizardDisplayer.showWizard(wizard, new Rectangle(20, 20, 1000, 600));
		}
	}
	
	/**
	 * Callable that asks the server for one mesh's view details and, on success, starts a
	 * background refresh of the node.
	 */
	private static class GetMeshInfoCallableImpl implements Callable {
        
        private final CisNode cisNode;
        private final int meshId;
        
        public GetMeshInfoCallableImpl (CisNode node, int meshid) {
        	cisNode = node;
        	meshId = meshid;
        }
        /**
         * Returns the server's CisResult, or CisResult(false) if the remote call throws.
         */
        public Object call() throws Exception {
        	// Starting from a false result means an exception leaves the caller with a failure
        	// status instead of null.
        	CisResult cisResult = new CisResult(false);
        	try {
                cisResult = NmsRmiUtil.getRmiRemoteObject()
                			.getCisMeshViewDetails (RenratorUtil.getClientId(), cisNode.getCUniqueId(), cisNode.getCisId(), meshId);
                // The refresh starts only on success; it runs on its own worker, so this call does
                // not wait for it.
                if(cisResult.getReturnStatus()) {
                	CisActionListenerCollection.refreshCisNodeFromServer(cisNode);
                }
            } catch (Exception e) {
                e.printStackTrace();
           }
           return cisResult;
       }
    }
	
	/**
	 * Callable that asks the server to remove a mesh view for a CIS; an exception is printed and
	 * the default-built CisResult is returned.
	 */
	private static class CloseMeshViewCallableImpl implements Callable {
        private final int cisId;
        private final int meshId;
        public CloseMeshViewCallableImpl (int cisId, int meshId) {
        	this.cisId = cisId;
        	this.meshId = meshId;
        }
        public Object call() throws Exception {
        	// This default CisResult comes from the no-argument constructor, not from
        	// CisResult(false) as in the fetch callables.
        	CisResult cisResult = new CisResult ();
        	try {
                cisResult = NmsRmiUtil.getRmiRemoteObject().removeCisMeshView(RenratorUtil.getClientId(), cisId, meshId);
            } catch (Exception e) {
                e.printStackTrace();
            }
			return cisResult;
        }
    }
	
	/**
	 * Callable that asks the server to remove a mobility view, named by its unique string, for a
	 * CIS.
	 */
	private static class CloseMobilityViewCallableImpl implements Callable {
        private final int cisId;
        private final String viewName;
        public CloseMobilityViewCallableImpl (int cisId, String name) {
        	this.cisId = cisId;
			this.viewName = name;
        }
        public Object call() throws Exception {
        	CisResult cisResult = new CisResult ();
        	try {
                cisResult = NmsRmiUtil.getRmiRemoteObject().removeCisMobilityView(RenratorUtil.getClientId(), cisId, viewName);
            } catch (Exception e) {
                e.printStackTrace();
            }
			return cisResult;
        }
    }
	
	/**
	 * Callable that fetches node details for a set of mesh ids and, on success, refreshes the node
	 * and then waits 5 seconds.
	 */
	private static class GetCisNodeDetailsCallableImpl implements Callable {
        
        private final CisNode cisNode;
        private final int meshId[];
        
        public GetCisNodeDetailsCallableImpl (CisNode node, int meshid[]) {
        	cisNode = node;
        	meshId = meshid;
        }
        public Object call() throws Exception {
        	CisResult cisResult = new CisResult(false);
        	try {
                cisResult = NmsRmiUtil.getRmiRemoteObject()
                			.getCisNodeDetails (RenratorUtil.getClientId(), cisNode.getCUniqueId(), cisNode.getCisId(), meshId);
                // The refresh is started on a separate worker before the sleep.
                if(cisResult.getReturnStatus()) {
                	CisActionListenerCollection.refreshCisNodeFromServer(cisNode);
                    // The 5000 ms sleep keeps the working dialog up after the refresh starts; the
                    // 60 second timer still applies to the whole call.
                    Thread.sleep(5000);
                }
            } catch (Exception e) {
                e.printStackTrace();
           }
           return cisResult;
       }
    }
	
	/**
	 * Callable that fetches node info for one view name, with the same refresh and 5 second wait
	 * on success as the details callable.
	 */
	private static class GetCisNodeInfoCallableImpl implements Callable {
        
        private final CisNode cisNode;
        private final String viewName;
        
        public GetCisNodeInfoCallableImpl (CisNode node, String viewName) {
        	cisNode = node;
        	this.viewName = viewName;
        }
        public Object call() throws Exception {
        	CisResult cisResult = new CisResult(false);
        	try {
                cisResult = NmsRmiUtil.getRmiRemoteObject()
                			.getCisNodeInfo (RenratorUtil.getClientId(), cisNode.getCUniqueId(), cisNode.getCisId(), viewName);
                if(cisResult.getReturnStatus()) {
                	CisActionListenerCollection.refreshCisNodeFromServer(cisNode);
                    // As in GetCisNodeDetailsCallableImpl, the refresh gets a 5 second head start
                    // before the caller reads the result.
                    Thread.sleep(5000);
                }
            } catch (Exception e) {
                e.printStackTrace();
           }
           return cisResult;
       }
    }
	
	/**
	 * Starts a background worker that asks the remote node collection to refresh this node from
	 * the server, then returns at once.
	 */
	public static void refreshCisNodeFromServer(final CisNode cisNode) {
		// Only RemoteException is caught and logged inside construct; no result is returned.
		final SwingWorker worker = new SwingWorker() {

                        public Object construct() {

                                try {

                                        FtRemoteInstance.getRemoteCisNodeCollection (cisNode.getCisId ())
                                        	.refreshCisNodeFromServer(RenratorUtil.getClientId(), cisNode);

                                } catch (RemoteException re) {

                                        Debug.error (re);

                                }

                                return null;

                        }

                        // Nothing is done on completion, so callers cannot tell when the refresh
                        // has ended.
                        public void finished() {
                        }

                };
        worker.start();
	}
	
	/**
	 * Refreshes the title, CIS menu, menu item state and views of the mobility view; it does
	 * nothing when no mobility view is open.
	 */
	public static void updateCisMobilityViewScreen() {
		MobilityView view = MobilityView.getMobilityViewInstance();	
		// The null check lets save and delete call this whether or not the mobility view is open.
		if(view != null) {
			view.updateTitle();
			view.updateCisMenu();
			view.enableDisableMenuItems();
			view.refreshAllViews();
		}
	}
	
	/**
	 * Saves through the mobility handlers, then refreshes the mobility view so the saved config
	 * shows in its menus.
	 */
	public static void saveCisMobilityViewConfig(MobilityViewConfig viewConfig, boolean isCisView) {
		MobilityActionListenerCollection.saveMobilityViewConfig(viewConfig, isCisView);
		updateCisMobilityViewScreen();
	}
	
	/**
	 * Deletes a mobility view config on the server after checking that it is not open and getting
	 * confirmation, then refreshes the mobility view screen.
	 */
	public static void deleteCisMobilityViewConfig(MobilityViewConfig viewConfig) {
		Frame topFrame = MobilityView.getMobilityViewInstance();
		String title = CisMobilityViewWizard.getViewName(viewConfig.getViewName(), false);
		JInternalFrame [] frames = MobilityView.getMobilityViewInstance().getFtDesktopPane
		                           ().getDesktopPane().getAllFrames ();
		for (int i = 0; i < frames.length; i++) {
			String name = frames[i].getTitle ();
			// An open window with the same title blocks the delete, and the user is told to close
			// it first.
			if (name.equalsIgnoreCase (title)) {
				Component c = MobilityView.getMobilityViewInstance().
								getFtDesktopPane ().getIFrameComponent (frames[i].getTitle ());
				if(c != null) {
					JOptionPane.showMessageDialog(topFrame, 
							Utils.getBundleString ("CIS_Mobility_View_already_loaded!") + "\n" +
							Utils.getBundleString ("Please_close_Mobility_View_before_remove_operation"),
							Utils.getBundleString ("Display_Error"), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
		}
		// Only an explicit Yes goes on to the delete.
		int result = JOptionPane.showConfirmDialog (topFrame,
			Utils.getBundleString ("Mobilitity_view_remove_warning"), 
			Utils.getBundleString ("Display_Error"), 
			 JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        if (result != JOptionPane.YES_OPTION) {
            return;
        }
		// The delete runs behind the working dialog with mesh id 0, and its result is not checked.
		Callable mainAction = new DeleteCisMobViewCallableImpl (viewConfig);
		// The mobility view instance is passed as the parent frame of the progress dialog.
		showWorkingDialogAndDoOperationWithTimer (MobilityView.getMobilityViewInstance(), 0, mainAction, "Delete FMC Mobility View Information ...");
		updateCisMobilityViewScreen();
	}
	
	/**
	 * Callable that asks the server to delete a mobility view config and returns the result, or
	 * the default CisResult on an exception.
	 */
	private static class DeleteCisMobViewCallableImpl implements Callable {
        private final MobilityViewConfig mobViewConfig;
        public DeleteCisMobViewCallableImpl (MobilityViewConfig viewConfig) {
			this.mobViewConfig = viewConfig;
        }
        public Object call() throws Exception {
        	// The variable is typed as NmsResult because deleteMobilityView's result is assigned
        	// to it, but it starts as a CisResult.
        	NmsResult cisResult = new CisResult ();
        	try {
                cisResult = NmsRmiUtil.getRmiRemoteObject().deleteMobilityView(RenratorUtil.getClientId(), mobViewConfig);
            } catch (Exception e) {
                e.printStackTrace();
            }
			return cisResult;
        }
    }
	
	/**
	 * Saves the CIS configuration to a file the user picks. The server transfers it with mode
	 * 0x01, and then the bytes are fetched and written on a worker behind the working dialog.
	 */
	public static void backupCisConfigActionPerformed (CisNode cisNode, IModelUpdate modelUpdate) {
        final int ctrlId = cisNode.getCisId();
        String cisNodeNameString = cisNode != null ? cisNode.toString ()
                : "";
        Frame topFrame = NmsView.getInstance();
        final JFileChooser fc = new JFileChooser ();
        // A cancelled save dialog returns before any server call.
        int returnVal = fc.showSaveDialog (topFrame);
        final File file;
        try {
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return;
            }
            file = fc.getSelectedFile ();
            // An existing file is overwritten only after OK; any other answer cancels.
            if (file.exists ()) {
                int result = JOptionPane.showConfirmDialog (topFrame,
                        Utils.getBundleString ("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"), 
                        Utils.getBundleString ("Import_Warning"), JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE);
                if (result != JOptionPane.OK_OPTION) {
                    return;
                }
            }
        }
        catch (Exception e) {
            Debug.error (e);
            return;
        }
        // The runnable captures the chosen file and the CIS id for the worker.
        Runnable r = new Runnable () {
            public void run () {
                long clientId = RenratorUtil.getClientId ();
                FileOutputStream fos = null;
                INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject ();
                try {
                	// The transfer runs before the file is opened; its status is checked only
                	// after the bytes are written.
                	CisResult cisResult = remoteObject.TransferFileToFromCis (clientId,  ctrlId, file.getAbsolutePath(),0, (byte)0x01);
                    fos = new FileOutputStream(file);
                    // The bytes written come from getCisCfd for this CIS, so the local file holds
                    // whatever the server returns, whatever the transfer status.
                    byte [] fd = remoteObject.getCisCfd(clientId, ctrlId);
                    fos.write(fd);
                    // The success or failure message follows the transfer status alone.
                    if(cisResult.getReturnStatus()){
                    	SafeMessageDialog.showMessageDialog (NmsView.getInstance(),
                    			             "Config backup succeeded", "Success",
                    			             JOptionPane.INFORMATION_MESSAGE);
                    }else{
                    	SafeMessageDialog.showMessageDialog (NmsView.getInstance(), "Config backup failed !", "Failure", JOptionPane.ERROR_MESSAGE);
                    }                      
                }
                catch (Exception e) {
                    Debug.error (e);
                    SafeMessageDialog.showMessageDialog (NmsView.getInstance(), 
                    		Utils.getBundleString ("Could_not_get_configuration_for_") + cisNodeNameString, 
                    		Utils.getBundleString ("Could_not_get_Configuration"), 
                            JOptionPane.ERROR_MESSAGE);
                } finally {
                	// The stream is closed in finally whether or not the write succeeded; a
                	// failure to close is ignored.
                	try {
                		if(fos != null)fos.close();
                	} catch (Exception e) {
                	}
                }
            }
        };
        // The runnable runs behind the shared working dialog keyed by the CIS id.
        RenratorActionListenerCollection.showWorkingDialogAndDoOperation (
                ctrlId, r,"Please wait while we get configuration from the FMC.");
	}
	
	/**
	 * Uploads a chosen config file to the CIS after confirmation. On success it sends a reboot
	 * message and logs the client off the CIS.
	 */
	public static void restoreCisConfigActionPerformed (CisNode cisNode, IModelUpdate modelUpdate) {
		final int ctrlId = cisNode.getCisId();
		// cUniqueId is read here so the reboot message inside the runnable can address the node.
		final int cUniqueId = cisNode.getCisSysConfig().getCUniqueId();
        Frame topFrame = NmsView.getInstance();
        final JFileChooser fc = new JFileChooser();
        // A cancelled open dialog returns before the confirmation.
        int returnVal = fc.showOpenDialog (topFrame);
        final File file;
        try {
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return;
            }
            file = fc.getSelectedFile ();
        }
        catch (Exception e) {
            Debug.error (e);
            return;
        }
        // The confirmation warns about the restore and reload; only Yes goes on.
        int answer = JOptionPane.showConfirmDialog (topFrame,
    		  Utils.getBundleString ("FMC_restore_config_operation") + "\n" + 
    		  Utils.getBundleString ("Reload_FMC_operation"), 
    		  Utils.getBundleString ("Please_confirm"), JOptionPane.YES_NO_OPTION);
		if (answer != JOptionPane.YES_OPTION) { return; }
        Runnable r = new Runnable () {
            public void run () {
                long clientId = RenratorUtil.getClientId ();
                INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject ();
                FileInputStream fis = null;
                try {
                	// The whole file is read into one array; the length is cast to int, so the
                	// file must fit in an int-sized array.
                	int fileLength = (int)file.length();
                	byte[] fd = new byte[fileLength];
                	fis = new FileInputStream(file);
                	fis.read(fd);
                	// The bytes are handed to the server with setCisCfd before the transfer call,
                	// which uses mode 0x02 where backup uses 0x01.
                	remoteObject.setCisCfd(clientId, ctrlId, fd);                	
            		// The transfer status decides whether the reboot is sent; a false status gives
            		// only a failure message.
            		CisResult cisResult = remoteObject.TransferFileToFromCis (clientId,  ctrlId, file.getAbsolutePath(),0,(byte)0x02);
                    if(cisResult.getReturnStatus()){
                    	// message type 1: reboot
                    	CisResult rebootResult = NmsRmiUtil.getRmiRemoteObject ().sendMessageToCisNode (RenratorUtil.getClientId(), ctrlId, cUniqueId, 
        						1, null, null, 0, false);
        				// A null reboot result skips both the success message and the log-off.
        				if(rebootResult != null) {
        					SafeMessageDialog.showMessageDialog (NmsView.getInstance(),
        							"Config apply succeeded", "Success",
        							JOptionPane.INFORMATION_MESSAGE);
        					if(!rebootResult.getReturnStatus()) {
        						SafeMessageDialog.showMessageDialog (NmsView.getInstance(), "Reboot request failed: " + rebootResult.getReturnMessage());
        					}
        					// The client is logged off the CIS after the reboot request, even when
        					// the reboot status is false.
        					NmsRmiUtil.getRmiRemoteObject ().logOffCis (clientId, ctrlId);
        				}
                    }else{
                    	SafeMessageDialog.showMessageDialog (NmsView.getInstance(), 
                    			             "Config apply Failed! ", "Failure",
                                             JOptionPane.ERROR_MESSAGE);
                    }                     
                }
                catch (Exception e) {
                    Debug.error (e);
                    SafeMessageDialog.showMessageDialog (NmsView.getInstance(), 
                    			             "Could not apply configuration", "Apply Failed",
                                             JOptionPane.ERROR_MESSAGE);
                } finally {
                	try {
                		if(fis != null){fis.close();}                       
                	} catch (Exception e) {
                	}
                }
            }
        };
        // Runs the restore behind the working dialog keyed by the CIS id.
        RenratorActionListenerCollection.showWorkingDialogAndDoOperation (
                ctrlId, r,"Please wait while we apply configuration to the FMC.");
	}   
	
	/**
	 * For every open window of the mesh view, when isMeshInfo is true, or of the mobility view
	 * otherwise, asks the server to drop that view for the CIS selected in InfoManager.
	 */
	public static void removeAllViewInfoFromServer (boolean isMeshInfo) {
		if(isMeshInfo) {
			Frame topFrame = Utils.getFrame(MobilityView.getMeshViewInstance());
			JInternalFrame [] frames = MobilityView.getMeshViewInstance().getFtDesktopPane
			().getDesktopPane().getAllFrames ();
			for (int i = 0; i < frames.length; i++) {
				String name = frames[i].getTitle ();
				Component c = MobilityView.getMeshViewInstance().
				                      getFtDesktopPane ().getIFrameComponent (frames[i].getTitle ());
				if(c != null) {
					MobilityViewPanel csPanel = (MobilityViewPanel)c;
					MobilityViewConfig viewConfig = csPanel.getMobilityViewConfig();
					// The node is read again for each window; with no selected node, that window
					// is skipped and nothing is sent.
					CisNode cisNode = InfoManager.getInstance().getSelectedCisNode ();
					if(cisNode != null) {
						int meshId = Integer.parseInt(viewConfig.getViewId() + "");
						closeMeshInfoViewForCis(topFrame, meshId, cisNode.getCisId());
					}
				}
			}
		} else {
			// The mobility branch needs an open mobility view instance, since its desktop frames
			// are read right away.
			Frame topFrame = Utils.getFrame(MobilityView.getMobilityViewInstance());
			JInternalFrame [] frames = MobilityView.getMobilityViewInstance().getFtDesktopPane
			().getDesktopPane().getAllFrames ();
			for (int i = 0; i < frames.length; i++) {
				@SuppressWarnings("unused")
				String name = frames[i].getTitle ();
				Component c = MobilityView.getMobilityViewInstance().
				                      getFtDesktopPane ().getIFrameComponent (frames[i].getTitle ());
				if(c != null) {
					MobilityViewPanel csPanel = (MobilityViewPanel)c;
					MobilityViewConfig viewConfig = csPanel.getMobilityViewConfig();
					CisNode cisNode = InfoManager.getInstance().getSelectedCisNode ();
					if(cisNode != null) {
						// The mobility view is dropped by its unique string, matching the key used
						// when it was loaded.
						closeMobilityViewForCis(topFrame, viewConfig.toUniqueString(), cisNode.getCisId());
					}
				}
			}
		}
	}

	/**
	 * Opens the modal access domain dialog with OK and Cancel buttons.
	 */
	public static void accessDomainConfigActionPerformed (CisNode cisNode, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		new OkCancelDialog (topFrame, true, Utils.getBundleString ("Access_Domain_Configuration"), new ShowAccessDomainPanel (cisNode)).setVisible (true);	 
	}
	
	public static void roamingDomainConfigActionPerformed (CisNode cisNode, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
	}
	
	/**
	 * The parent frame is the mobility view when a node is given and the main window otherwise.
	 * Only the serial conversion runs, and an exception from it is reported as a RAT log failure.
	 */
	public static void radioAnalysisToolLogActionPerformed (String mobileNodeSerial, CisNode cisNode) {
		Frame topFrame = NmsView.getInstance();
		if(cisNode != null) {
			topFrame = MobilityView.getMobilityViewInstance();
		}
		try {
			// The converted IP is not kept; the call only checks that the serial converts.
			RenratorUtil.convertFullSerialToNodeIp(mobileNodeSerial);
		} catch (Exception e) {
			e.printStackTrace();
			SafeMessageDialog.showMessageDialog (topFrame, Utils.getBundleString ("Failed_to_get_RAT_Logs._CIS_may_not_be_reacheable"));
		}
    }
	
	/**
	 * Opens the node upgrade window for this CIS unless the image upgrade window is showing.
	 */
	public static void upgradeFmcNodesActionPerformed (CisNode cisNode) {
		// A showing image upgrade window blocks this one, and the user is asked to close it first.
		if (ImageUpgradeDialog.getInstance ().isShowing()) {
        	Frame topFrame = NmsView.getInstance();
    		JOptionPane.showMessageDialog(topFrame, 
    				Utils.getBundleString ("Close_the_upgrade_window_and_proceed"),
    				Utils.getBundleString ("Logout_Failure"), JOptionPane.ERROR_MESSAGE);
        	return;
        }
		// A new instance is created for this node before it is shown, so the window works on the
		// node passed in.
		FmcNodesUpgradeDialog.createNewInstance(cisNode);
    	FmcNodesUpgradeDialog.getInstance().showWindow(FmcNodesUpgradeDialog.NODE_MOBILE,0);
	}

	public static void getFmcNodesUpgradeStatusActionPerformed (CisNode cisNode) {
	}
	
	/**
	 * Opens the modal redundancy configuration dialog for the node.
	 */
	public static void configureRedundancyActionPerformed(CisNode cisNode, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		new ConfigDialog (topFrame, true, Utils.getBundleString ("FMC_Redundancy_Configuration"),
              new CisRedundancyConfigPanel (cisNode), null).setVisible (true);
	}
	
	/**
	 * Shows diagnostic results in a non-modal window titled with the node, the test's display name
	 * and " Results".
	 */
	public static void diagnosticResultsReceived (int testType, String nodeString, Object results) {
        Frame topFrame = NmsView.getInstance();
        new StatusDialog (topFrame, false, nodeString + " " +
                DiagnosticResultsPanel.getDisplayFromDiagTest (testType) +
                " Results", new DiagnosticResultsPanel (testType, results)).setVisible (true);
    }

	/**
	 * Asks for telnet credentials in a modal dialog, then on a new thread starts a telnet client
	 * process pointed at the server host. It answers the client's prompts with the node IP and the
	 * credentials, then hands the session to the user.
	 */
	public static void telnetActionPerformed(final CisNode selectedNode,
			IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		try {
			TelnetLoginDialog loginDialog = new TelnetLoginDialog(selectedNode,
					topFrame, true);
			loginDialog.setVisible(true);
			// Any return status other than 1 is a cancel, and no process is started.
			int ret = loginDialog.getReturnStatus();
			if (ret != 1) {
				return;
			}

			final String username = loginDialog.getUsername();
			final String password = loginDialog.getPassword();

			// The expect script runs on its own thread so the prompt waits do not block the
			// caller.
			Runnable task = new Runnable() {
				public void run() {
					SpawnedProcess sp = null;
					try {
						String serverHostIpString = NmsRmiUtil
								.getCurrentHostAddress();
						String nodeIpString = RenratorIpAddress
								.getIpAddressString(selectedNode
										.getCisSysConfig().getMyIpAddress());
						// ExpectJ is built with no log target and a timeout of 30.
						ExpectJ exp = new ExpectJ(null, 30L);
						String dir = RenratorUtil.getMrmTelnetDir();
						String path = dir + "jTelnetClient.jar";
						String command = new String();
						// Windows separates classpath entries with ";" and quotes the path; other
						// systems use ":" with no quotes. Either way the client connects to the
						// server host on port 6666.
						if (RenratorUtil.isOsTypeWindows()) {
							path += ";" + dir + "../lib/jTelnetClient.jar";
							command = "java -classpath \"" + path
									+ "\" thor.app.telnet " + serverHostIpString
									+ " 6666";
						} else {
							path += ":" + dir + "../lib/jTelnetClient.jar";
							command = "java -classpath " + path
									+ " thor.app.telnet " + serverHostIpString
									+ " 6666";
						}
						Debug.print("TELNET command: " + command);
						Debug.print("TELNET to: " + nodeIpString);
						// The prompts are taken in order: "enter", then the node IP and 600000 are
						// sent, then "login", then "assword", which matches both "Password" and
						// "password".
						sp = exp.spawn(command);
						// Each expect waits for its text before the next send; a missing prompt
						// throws and lands in the catch below.
						sp.expect("enter");
						sp.send("\n");
						sp.send(nodeIpString+"\n");
						// 600000 is sent to the client as a plain line, in the same order the
						// client asks for its inputs.
						sp.send("600000\n");
						sp.expect("login");
						sp.send(username+"\n");
						sp.expect("assword");
						sp.send(password+"\n");
						// With userType set to 1, neither condition holds, so the script waits for
						// a "#" prompt and then sends "clear".
						byte userType = 1;
						if ((userType == 3) || (userType == 2)) {
							sp.expect(">>");
						} else {
							sp.expect("#");
						}
						if ((userType == 3) && (userType == 2)) {
							sp.send("\n");
						} else {
							sp.send("clear\n");
						}

						// After the login the process is handed to the user in an interactive
						// window titled with the node name.
						sp.interact(topFrame, selectedNode.toString(), sp
								.getPs());
						System.out.println("Started Interacting");
					} catch (Exception e) {
						// On failure, a started process is stopped before the login failure is
						// shown.
						if (sp != null) {
							sp.getPs().stop();
						}
						JOptionPane.showMessageDialog(topFrame, "Login failed for "
								+ selectedNode.toString() + " in FMC "
								+ selectedNode.getCisId(), "Login Failed",
								JOptionPane.ERROR_MESSAGE);
					}
				}
			};

			// Only exceptions raised before the thread starts reach the outer catch, which prints
			// the message.
			new Thread(task).start();
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}

	}
	
	/**
	 * Opens the modal time settings dialog, whose extra button is labelled from the Set_Time
	 * bundle string.
	 */
	public static void fmcTimeSettingsActionPerformed (CisNode cisNode, IModelUpdate modelUpdate) {
    	Frame topFrame = NmsView.getInstance();
        ConfigDialog dialog = new ConfigDialog (topFrame, true,Utils.getBundleString ("FMC_Time_Settings"), new FmcTimeSettingsPanel (cisNode), null, ControllerGuiUtils.getBundleString ("Set_Time"));
        dialog.setVisible(true);
    }  
	

}
