/*
 * Static entry points that menus and views of the client call to open configuration and status
 * dialogs, change what the graph panels draw, and send requests to the server through
 * NmsRmiUtil.getRmiRemoteObject(). Work that may take time is wrapped in a Runnable and handed to
 * one of the showWorkingDialogAndDoOperation methods. These run it on a SwingWorker while a
 * ConfigProgressDialog is shown, and hide the dialog in finished(). Image upgrades follow a fixed
 * order: upload the file with receiveFile, retry the upload request, ask the user, then send the
 * start request. Backup and restore pack each node's configuration into a byte record, keep the
 * records in a zip archive and read them back by fixed offsets. Apart from two public static
 * strings the class holds no state; shared state lives in NmsView, NmsMainPanel and the remote
 * collections.
 */
package com.renrator.nms.client.util;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.ImagesOnlyFileFilter;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.UpgradeImageFileFilter;
import com.renrator.nms.client.view.panels.AboutPanel;
import com.renrator.nms.client.view.panels.AccessPointConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.FtBgImagePanel;
import com.renrator.nms.client.view.panels.GoToMeshControllerPanel;
import com.renrator.nms.client.view.panels.LoginDialog;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.ctrl.client.view.panels.ControllerLoginDialog;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.model.FtBackgroundImageCollection;
import com.renrator.nms.model.FtBgInfo;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.mrm.gui.MrmConfigDialog;
import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ImageFileUtil;
import com.renrator.nms.util.UPGRADE_HEADER;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import com.renrator.common.gui.util.FtNmsLegendPopup;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.ApUpgradeDialog;
import com.renrator.nms.ap.client.view.panels.StandaloneApConfigPanel;
import com.renrator.nms.client.upgrade.FtNmsShowUpgradeSchedulersPanel;
import com.renrator.nms.client.view.NmsClientPanel;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsMeshPanel;
import com.renrator.nms.client.view.gemini.panels.GeminiShowVlanPanel;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.client.view.panels.FaultLogPanel;
import com.renrator.nms.client.view.panels.MacFilterPanel;
import com.renrator.nms.client.view.panels.MeshwideConfigComparePanel;
import com.renrator.nms.client.view.panels.RadioSilencePanel;
import com.renrator.nms.client.view.panels.ShortcutPanel;
import com.renrator.nms.client.view.panels.ShowGroupPanel;
import com.renrator.nms.client.view.panels.ShowGwServerPanel;
import com.renrator.nms.client.view.panels.StatRefreshPanel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.Timer;
import com.renrator.nms.client.view.gemini.panels.HybridVlanConfigPanel;
import com.renrator.nms.client.view.gemini.panels.NodeRadioPanel;
import com.renrator.nms.client.view.gemini.panels.RadioSettingsPanel;
import com.renrator.nms.client.view.leo.panels.NodeRecoveryPanel;
import com.renrator.nms.client.view.panels.AdminPanel;
import com.renrator.nms.client.view.panels.ConfigTabbedPane;
import com.renrator.nms.client.view.panels.DiagnosticResultsPanel;
import com.renrator.nms.client.view.panels.DiagnosticToolsDialog;
import com.renrator.nms.client.view.panels.HybridTrunkConfigPanel;
import com.renrator.nms.client.view.panels.IdentityPanel;
import com.renrator.nms.client.view.panels.NmsNodeLicenseInfoPanel;
import com.renrator.nms.client.view.panels.NmsNodeTopoEdgeInfoPanel;
import com.renrator.nms.client.view.panels.NodeLocationPanel;
import com.renrator.nms.client.view.panels.NodeNamePanel;
import com.renrator.nms.client.view.panels.NodePortPanel;
import com.renrator.nms.client.view.panels.NodeQosPanel;
import com.renrator.nms.client.view.panels.NodeStatisticsPanel;
import com.renrator.nms.client.view.panels.RtsCtsPanel;
import com.renrator.nms.client.view.panels.SecurityPanel;
import com.renrator.nms.client.view.panels.ShowBridgePanel;
import com.renrator.nms.client.view.panels.ShowMulticastPanel;
import com.renrator.nms.client.view.panels.StaticRoutePanel;
import com.renrator.nms.client.view.panels.StatsGraphPanel;
import com.renrator.nms.client.view.panels.VlanAclPanel;
import com.renrator.nms.client.view.taurus.panels.NodePowerPanel;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.tlv.NodeStatisticsResetInfo;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.validation.FtMeshUtils;
import java.util.HashMap;
import javax.swing.JPanel;
import com.renrator.nms.ap.client.view.panels.ShowVapGroupPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.view.NmsApPanel;
import com.renrator.nms.client.view.NmsTreePanel;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.mobility.MobilityView;
import com.renrator.nms.client.view.panels.MeshwideAccessPoints;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.model.ConfigSerializationUtil;
import com.renrator.nms.model.StoredConfig;
import com.renrator.nms.tlv.LinkEliminationConfig;
import java.io.IOException;
import com.renrator.nms.ap.client.view.panels.ShowApGroupPanel;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.view.NmsControllerPanel;
import com.renrator.nms.client.view.panels.AlarmCollectionPanel;
import com.renrator.nms.client.view.panels.AutoDiscoverApPanel;
import com.renrator.nms.client.view.panels.DCUCommunicationConfigPanel;
import com.renrator.nms.client.view.panels.LinkElimPanel;
import com.renrator.nms.client.view.panels.ShowStaticRoutePanel;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.client.view.gemini.panels.GroupWirelessPanel;
import com.renrator.nms.client.view.gemini.panels.MobileScanListPanel;
import com.renrator.nms.client.view.gemini.panels.MultiNodeVlanPanel;
import com.renrator.nms.client.view.panels.ButtonActionObject;
import com.renrator.nms.client.view.panels.GatewayControllerPanel;
import com.renrator.nms.client.view.panels.HotportUserPanel;
import com.renrator.nms.client.view.panels.ImageUpgradeDialog;
import com.renrator.nms.client.view.panels.SelfSignCertiPanel;
import com.renrator.nms.client.view.panels.ShowBroadcastPanel;
import com.renrator.nms.ctrl.gui.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.util.Controller_UPGRADE_HEADER;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.TreeSet;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.common.util.FtIpAddress;
import com.renrator.nms.client.terminal.ExpectJ;
import com.renrator.nms.client.terminal.SpawnedProcess;
import com.renrator.nms.client.view.gemini.panels.ChannelAnalysisTool;
import com.renrator.nms.client.view.panels.DfsEnablePanel;
import com.renrator.nms.client.view.panels.DfsKeyPanel;
import com.renrator.nms.client.view.panels.ExpirationDetailsPanel;
import com.renrator.nms.client.view.panels.FieldAgentImportDialog;
import com.renrator.nms.client.view.panels.FieldAgentInfoPanel;
import com.renrator.nms.client.view.panels.HistoricalDiagDialog;
import com.renrator.nms.client.view.panels.MeshTypePanel;
import com.renrator.nms.client.view.panels.MobileNodeHistoryPanel;
import com.renrator.nms.client.view.panels.NodeEthernetLoopPanel;
import com.renrator.nms.client.view.panels.NodeTypePanel;
import com.renrator.nms.client.view.panels.TelnetLoginDialog;
import com.renrator.nms.client.view.panels.ViewCtrlMeshTunnelPanel;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.NodeFaults;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.smt.client.SystemManagementTool;
import com.renrator.nms.client.view.MeshCaTopoMainPanel;
import com.renrator.nms.client.view.leo.panels.ChannelAllocationPanel;
import com.renrator.nms.client.view.leo.panels.MTUConfigurationPanel;
import com.renrator.nms.client.view.leo.panels.NodeStatisticsResetPanel;
import com.renrator.nms.client.view.leo.panels.RedundancyConfigPanel;
import com.renrator.nms.client.view.panels.ApLicenseDetailsPanel;
import com.renrator.nms.client.view.panels.FmrpRoutePanel;
import com.renrator.nms.client.view.panels.GatewayInterfaceConfigPanel;
import com.renrator.nms.client.view.panels.GatewayServerConfigPanel;
import com.renrator.nms.client.view.panels.LicenseDetailsPanel;
import com.renrator.nms.client.view.panels.LinearMobilityConflictPanel;
import com.renrator.nms.client.view.panels.LinearMobilityPanel;
import com.renrator.nms.client.view.panels.LinearRedundancyPanel;
import com.renrator.nms.client.view.panels.LinearRedundancyReconcilePanel;
import com.renrator.nms.client.view.panels.MobilityConflictPanel;
import com.renrator.nms.client.view.panels.MobilityDirectionPanel;
import com.renrator.nms.client.view.panels.NmsMgmtLicenseInfoPanel;
import com.renrator.nms.client.view.panels.NmsNodeGpsTool;
import com.renrator.nms.client.view.panels.NmsNodePositionTool;
import com.renrator.nms.client.view.panels.NmsSearchDialog;
import com.renrator.nms.client.view.panels.NodeConfigExportDialog;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeMessageInfo;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import com.renrator.common.gui.util.FtFileFilter;
import com.renrator.nms.client.view.panels.MeshExportDialog;
import com.renrator.nms.client.view.panels.NodeConfigImportDialog;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.XMLFileExportUtil;
import java.util.Calendar;
import java.util.Stack;
import com.renrator.nms.client.cis.RadioAnalysisChartPanel;
import com.renrator.nms.client.cis.RatConfigDialog;
import com.renrator.nms.client.nt.NtMgrAclConfigPanel;
import com.renrator.nms.client.upgrade.FtNmsUpgradeNodesPanel;
import com.renrator.nms.client.view.panels.EdgeMeshLinkSelectionPanel;
import com.renrator.nms.client.view.panels.PmpNodeTypeConfigPanel;
import com.renrator.nms.client.view.panels.PtpPeerNodeConfigPanel;
import com.renrator.nms.client.view.panels.RatDetailsPanel;
import com.renrator.nms.client.view.panels.StoredFaultInputPanel;
import com.renrator.nms.nt.client.NtMgrUtil;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.tlv.RadioAnalysisToolConfig;
import com.renrator.nms.tlv.data.RatFootPrint;
import com.renrator.nms.tlv.data.RatMobileNodeData;
import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;
import java.util.List;
import java.util.Properties;
import org.jfree.ui.RefineryUtilities;

/*
 * Static action handlers for the NMS client: dialogs, background images, mesh reboot,
 * upgrades and server configuration.
 */
public class RenratorActionListenerCollection {

    /**
     * Suffix built once, when the class loads, from a space and the localized word for Primary in
     * parentheses, for example " (Primary)" with an English bundle. The field is public and not
     * final, so any caller can replace the text for every later reader.
     */
    public static String APPLY_GW_GROUP_PRIMARY = " (" + Utils.getBundleString("Primary") + ")";
    /**
     * Counterpart of APPLY_GW_GROUP_PRIMARY for the secondary group, built the same way from the
     * bundle when the class loads.
     */
    public static String APPLY_GW_GROUP_SECONDARY = " (" + Utils.getBundleString("Secondary") + ")";

    /**
     * Preference key under which the last used configuration file path is stored.
     * importMWCActionPerformed, applyMWCActionPerformed and exportMeshXMLFileActionPerformed spell
     * the same key as a literal. A rename has to change every spot, or the methods stop sharing
     * one start directory.
     */
    public static final String configFilePrefString = "ConfigFileLocation";
    public static final String apply = "Apply";
    public static final String cancel = "Cancel";
    
    /**
     * Operation code that upgradeDownrevNodeActionPerformed hands to
     * showWorkingDialogAndUpgradeNode. That method accepts 2 and 4 as upgrade operations. Code 4
     * switches it to sendMessageToUpgradeNodeDownRev, which parses its parent address from the
     * first entry of the down-node list, so callers using this code must put the parent node IP
     * there as a decimal string.
     */
    private static final int NODE_UPGRADE_DOWN_REV_OPERATION = 4;
    
    /**
     * Asks the server to refresh one node's data on a SwingWorker thread, so the caller, usually
     * the event thread, returns at once. No dialog is shown and finished() does nothing, so the
     * caller gets no signal when the refresh ends. A RemoteException is only logged. The remote
     * collection is chosen by the node's own mesh id.
     */
    public static void refreshNodeFromServer(final NmsNode node) {
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				try {
					RenratorNMS.getRemoteNmsCollection(node.getMeshId()).refreshNodeFromServer(RenratorUtil.getClientId(),
							node);
				} catch (RemoteException re) {
					Debug.error(re);
				}
				return null;
			}

			public void finished() {
			}
		};
		worker.start();
    }
    
    
    /**
     * Fetches the head node's mesh-wide configuration for a mesh. Ids of zero or below return null
     * without any remote call. Any failure, remote or not, yields a freshly constructed
     * MeshwideConfig instead of null. A caller passing a positive id therefore never gets null,
     * but may get an object holding default values rather than the mesh's settings.
     */
    public static MeshwideConfig getMeshwideConfig(int currentMeshId) {
	if (currentMeshId <= 0) {
	    return null;
	}
	
	MeshwideConfig mc = null;
	try {
	    mc = RenratorNMS.getRemoteNmsCollection(currentMeshId).getHeadMeshConfig();
	} catch (Exception e) {
	    mc = new MeshwideConfig();
	}
	return mc;
    }

    public static void aboutActionPerformed() {
    	aboutActionPerformed(true);
    }

    /**
     * Opens the About panel in a non-modal, fixed-size status dialog with a white background.
     * useRmi goes unchanged to AboutPanel; the overload without arguments passes true.
     */
    public static void aboutActionPerformed(boolean useRmi) { 
        Frame topFrame = (Frame) NmsView.getInstance();
    	StatusDialog d = new StatusDialog(topFrame, false, Utils.getBundleString("About"), new AboutPanel(useRmi));
    	d.setPanelBackground(Color.white);
    	d.setResizable(false);
    	d.setVisible(true);
    }

    /**
     * Lets the user pick an image and installs it as the background of the mesh given by
     * currentMeshId. A cancelled chooser changes nothing. ImageCollectionManager stores the image
     * and backgroundChanged makes the view repaint. An exception from either is printed, and the
     * view keeps its old background.
     */
    public static void loadBackgroundImageActionPerformed(int currentMeshId, IModelUpdate modelUpdate) {

        Frame topFrame = (Frame) NmsView.getInstance();
        JFileChooser fc = new JFileChooser();
        fc.addChoosableFileFilter(new ImagesOnlyFileFilter());
        int returnVal = fc.showOpenDialog(topFrame);
        try {
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            ImageCollectionManager.setBackgroundImage(file, currentMeshId);
            NmsView.getInstance().backgroundChanged();
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets or resets the background of a view identified by a key. For any key other than
     * "Custom", a stored entry for the key first makes the user choose between Reset and Custom.
     * Reset deletes the entry on the server and stops. Custom, a closed prompt or the lack of a
     * stored entry leads to the image chooser. The chosen image is saved locally, its name and
     * bytes are added to the remote background collection, and the whole collection is written
     * back through saveBackgroundInfo.
     */
    public static void loadBackgroundImageActionPerformed(String viewId, IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        boolean choice = true;
        try {

            if (!viewId.equals("Custom")) {
                String s = null;
                // The collection is scanned value by value and compared on getImageUniqueKey
                // instead of being read with get(viewId). If several entries carried the key, the
                // prompt would appear once per match and the last answer would count.
                FtBackgroundImageCollection ftBgCollection = RenratorNMS.getRemoteBgInfoCollection();
                for (Object obj : ftBgCollection.getFtBgInfoMap().values()) {
                    FtBgInfo ftBgInfo = (FtBgInfo) obj;
                    if (ftBgInfo.getImageUniqueKey().equals(viewId)) {
                        Object[] options = {"Reset", "Custom"};
                        s = (String) JOptionPane.showInputDialog(
                                NmsView.getInstance(),
                                "Would you like reset to default or use custom background image. Please choose! ",
                                "Choose Background Image",
                                JOptionPane.PLAIN_MESSAGE,
                                null,
                                options,
                                "Reset");
                    }
                }

                // Only an explicit Reset answer counts. s stays null when no entry matched or the
                // prompt was closed, choice then stays true, and the chooser opens. On Reset the
                // entry is removed from this local copy of the map and that copy is saved, which
                // is how the server learns of the removal.
                if ((null != s) && (s.length() > 0) && (s.equals("Reset"))) {
                    choice = false;
                    ftBgCollection.getFtBgInfoMap().remove(viewId);
                    saveBackgroundInfo(ftBgCollection);
                    NmsView.getInstance().backgroundChanged();
                }
            }
            if (choice == false) {
                return;
            }
            JFileChooser fc = new JFileChooser();
            fc.addChoosableFileFilter(new ImagesOnlyFileFilter());
            int returnVal = fc.showOpenDialog(topFrame);
            if (returnVal != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File file = fc.getSelectedFile();
            String imagePath = file.getName();

            // saveImageFile gets the absolute path and the format "jpg". When it reports false the
            // user sees an error, and neither the collection nor the server is touched.
            boolean flag = FtBackgroundImageCollection.saveImageFile(file.getAbsolutePath(), "jpg");
            if (flag) {
                // A second copy of the remote collection is fetched here, so the reset branch
                // above and this branch work on different objects. An existing FtBgInfo for the
                // key is reused, so only its image path changes; otherwise a new one is keyed by
                // viewId.
                FtBackgroundImageCollection bgCollection = RenratorNMS.getRemoteBgInfoCollection();
                FtBgInfo info = bgCollection.getFtBgInfoMap().get(viewId);
                if (info == null) {
                    info = new FtBgInfo(viewId);
                }
                // Only the file name is stored, not its directory; the image itself travels with
                // the collection as bytes, below.
                info.setImagePath(imagePath);
                try {
                    bgCollection.addIconInfo(info, false);
                    // The image bytes go into the background image map under the entry's unique
                    // key. A failure in addIconInfo or while reading the bytes is logged and the
                    // collection is still saved, so an entry can be stored without image bytes.
                    byte[] imgbytes = ImageFileUtil.imageToBytes(file.getAbsolutePath());
                    if (imgbytes != null) {
                        BytesBuffer imgBuf = new BytesBuffer(imgbytes);
                        bgCollection.getBgImageMap().put(info.getImageUniqueKey(), imgBuf);
                    }
                } catch (Exception e) {
                    Debug.error(e);
                }
                saveBackgroundInfo(bgCollection);
                NmsView.getInstance().backgroundChanged();
            } else {
                JOptionPane.showMessageDialog(null, "Could not Save the Image", "Image Error", JOptionPane.WARNING_MESSAGE);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Writes the whole background collection to the server. The remote call runs inside a Runnable
     * handed to showWorkingDialogAndDoOperation with mesh id 0 and alwaysOnTop true, so the
     * progress dialog stays above other windows until the call ends. A failure is only logged, at
     * fine and warning level; the user gets no message.
     */
    public static void saveBackgroundInfo(final FtBackgroundImageCollection bgCollection) {
        NmsView.getInstance();
        final Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                   
                    NmsRmiUtil.getRmiRemoteObject().saveBgInfoCollection(RenratorUtil.getClientId(), bgCollection);

                } catch (Exception e) {
                    NmsClientLogManager.getLogger().fine("Save BG Collection: " + e.getMessage());
                    NmsClientLogManager.getLogger().warning(e);
                }
            }
        };
        RenratorActionListenerCollection.showWorkingDialogAndDoOperation(0, r, Utils.getBundleString("Applying_requested_changes") + "...", true);
    }

    /**
     * Opens the modal dialog in which the user picks a prepared background image. FtBgImagePanel
     * does the work, and the dialog's result is not read here.
     */
    public static void defaultBackgroundImageActionPerformed(int currentMeshId, IModelUpdate modelUpdate) {

        Frame topFrame = (Frame) NmsView.getInstance();
        OkCancelDialog d = new OkCancelDialog(topFrame, true, "Choose Background Image", new FtBgImagePanel());
        d.setVisible(true);
    }

    /**
     * Switches background drawing on the current graph panel. When no graph panel exists yet, the
     * request is dropped after a debug line.
     */
    public static void showBackgroundImageActionPerformed(IModelUpdate modelUpdate, boolean show) {
        if (NmsView.getInstance().getGraphPanel() != null) {
            NmsView.getInstance().getGraphPanel().setShowBackgroundImage(show);
        } else {
            Debug.print("Graph panel is null");
        }
    }

    /**
     * Reboots every node of a mesh after a yes/no confirmation. The remote request runs in a
     * Runnable under the working dialog, so the dialog stays up through the request and the wait
     * that follows. Failures raised before the Runnable is handed over are reported through
     * Utils.handleError.
     */
    public static void rebootMeshActionPerformed(int meshId, IModelUpdate modelUpdate) { 

        Frame topFrame = (Frame) NmsView.getInstance();
        final int currentMeshId = meshId;
        try {

	    
            int answer = JOptionPane.showConfirmDialog(
                    topFrame,
                    Utils.getBundleString("This_will_reboot_all_the_HotPorts_in_the_Mesh._Reboot_mesh_now?"),
                    Utils.getBundleString("Reboot_Mesh") + "?",
                    JOptionPane.YES_NO_OPTION);
            if (answer != JOptionPane.YES_OPTION) {
                return;
            }
            Runnable r = new Runnable() {

                @Override
                public void run() {
                	// The same 10 seconds are sent to the server as the reboot delay and later
                	// slept on the worker thread before the success message. Nodes the collection
                	// reports as down go along with the request.
                	int delayInSeconds = 10;
					NmsResult rebootResult = null;
                    try {
                    	NmsNodeCollection nnc = NmsNodeCollection.getRemoteInstance(currentMeshId);
                    	ArrayList<String> downNodes = nnc.getNodesDown(); 
                        rebootResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToMesh(currentMeshId, RenratorUtil.getClientId(),
								1, null, delayInSeconds, false,
								downNodes);
                    } catch (Exception e) {
                        Debug.error(e);
                    }
                    // rebootResult stays null only when the remote call threw. That case and a
                    // false return status show different texts; the second adds the server's
                    // message.
                    if (rebootResult == null) {
                        SafeMessageDialog.showMessageDialog(NmsView.getInstance(),
                                Utils.getBundleString(
                                        "Reboot_request_failed_on_at_least_one_node"),
                                Utils.getBundleString(
                                        "Reboot_Mesh_Failed"),
                                JOptionPane.ERROR_MESSAGE);
                    } else if(!rebootResult.getReturnStatus()){
                    	SafeMessageDialog.showMessageDialog(NmsView.getInstance(),
                                Utils.getBundleString(
                                        "Reboot_request_failed_on_at_least_one_node")+": "+rebootResult.getReturnMessage(),
                                Utils.getBundleString(
                                        "Reboot_Mesh_Failed"),
                                JOptionPane.ERROR_MESSAGE);
                    }
                    else {
                        // Success path: wait out the delay, report success, then ask the server to
                        // close its connection for this mesh, passing null as the node address and
                        // true as the flag. A failure to close is only logged.
                        try {
                            Thread.sleep(delayInSeconds*1000);
                        } catch (Exception ignore) {
                        }
                        
                        SafeMessageDialog.showLastMessageDialog(NmsView.getInstance(),
                                Utils.getBundleString( "Reboot_request_sent_Successfully_to_Mesh."),
                                Utils.getBundleString("Reboot_Sent"),
                                JOptionPane.INFORMATION_MESSAGE);
                        
                        try {
                            NmsRmiUtil.getRmiRemoteObject().closeConnectionToNode(currentMeshId, null, true);
                        } catch (Exception e) {
                            Debug.error(e);
                        }

                        
                    }
                }
            };

            RenratorActionListenerCollection.showWorkingDialogAndDoOperation(currentMeshId, r, Utils.getBundleString( "Sending_a_Reboot_request_to_all_nodes_in_the_mesh._Please_wait.."));
        } catch (Exception e) {
            Utils.handleError(e, Utils.getBundleString("Could_not_send_reboot_message."), true);
        }
    }

    /**
     * Shows message in the working dialog, waits 10 seconds on the worker thread, then shuts the
     * client down through quitActionPerformed. An interrupt during the wait is logged and the
     * shutdown still follows, because the quit call sits after the try block. The dialog is the
     * one for the mesh currently shown.
     */
    public static void closeNms(final String message) {
        Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                    Debug.print(Utils.getBundleString("Sleeping_for_10_seconds_") + message);
                    Thread.sleep(10000);
                } catch (Exception ignore) {
                    Debug.error(ignore);
                }
                Debug.print(Utils.getBundleString("Sleep_ended._Shutting_down.."));
                RenratorActionListenerCollection.quitActionPerformed(null);

            }
        };
        int currentMeshId =  NmsView.getInstance().getCurrentMeshId();
        RenratorActionListenerCollection.showWorkingDialogAndDoOperation(currentMeshId, r, message);
    }

    public static void setfocusMeshController() {
    	if (!RenratorUtil.isModeHotviewLite()) { //Can't go to Ctrl from Hotview-lite 
	        Frame topFrame = (Frame) NmsView.getInstance();
	        OkCancelDialog dialog = new OkCancelDialog(topFrame, true, Utils.getBundleString("Go_To_Mesh/Controller"),  new GoToMeshControllerPanel(), 
                    Utils.getBundleString("Go_To"), Utils.getBundleString("Close")); 
	        dialog.setVisible(true);
	        // Only a return status of 1 from the dialog continues; any other value, including a
	        // closed dialog, leaves the view unchanged.
	        int retChoice = dialog.getReturnStatus();
	        if ( retChoice == 1) {
	        	GoToMeshControllerPanel panel = (GoToMeshControllerPanel)dialog.getContent();
	        	int id = Integer.parseInt(panel.getValue()); 
	        	boolean status; 	    			
				String message = ""; 	    			

	        	// The number alone decides the kind of target: 1001 to 1100 is a controller and 1
	        	// to 254 is a mesh, both ranges inclusive. For example 1005 goes to
	        	// setFocusControllerView, 12 to setFocusMeshView, and 300 or 0 fall to the last
	        	// branch with an out-of-range message. The focus setters return false when the id
	        	// is not loaded, which selects the not-found message.
	        	if (id >= 1001 && id <= 1100) { 	    				
	        		status = NmsView.getInstance().getNmsMainPanel().setFocusControllerView(id);  
				    message = "Could not find Controller " + id + ". Please verify if the Controller is already loaded.";
				}
	        	else if (id >= 1 && id <= 254) {
	        		status = NmsView.getInstance().getNmsMainPanel().setFocusMeshView(id);
	        		message = "Could not find Mesh " + id + ". Please verify if the Mesh is already loaded.";
	        	}
	        	else { //Invalid 
	        		status = false; 
	        		message = "Please enter a valid Mesh/Controller ID. " + id + " is out of range."; 	        		
	        	}

	        	// The message prepared by the chosen branch is shown only when the focus change
	        	// did not happen; a successful change returns silently.
	        	if (status == false) {
	        		 SafeMessageDialog.showMessageDialog(topFrame, message + "\n",
	                         Utils.getBundleString("Invalid_Mesh/Controller_ID"),
	                         JOptionPane.ERROR_MESSAGE);
	        		 return;
	        	}
	        }
    	}
    }
    
    /**
     * Opens the modal login dialog for adding a mesh; loginToMesh passes the same third argument,
     * 2.
     */
    public static void addMeshActionPerformed(IModelUpdate modelUpdate ){        
        Frame topFrame = (Frame) NmsView.getInstance();
        new LoginDialog(topFrame, true, 2).setVisible(true);
    }
    
    /**
     * Same login dialog as addMeshActionPerformed, with the IP address field preset to the address
     * supplied by the controller view before the dialog opens.
     */
    public static void addMeshFromControllerViewActionPerformed(int ipAddress, IModelUpdate modelUpdate ){        
        Frame topFrame = (Frame) NmsView.getInstance();
        LoginDialog loginDialog = new LoginDialog(topFrame, true, 2);
        loginDialog.setMeshIpAddrFromCtrlView(ipAddress);
        loginDialog.setVisible(true);
    }

    public static void addControllerActionPerformed(com.renrator.nms.client.view.IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        new ControllerLoginDialog(topFrame, true).setVisible(true);
    }
    
    /**
     * Controller login with the IP address preset from the mesh view. The address is set before
     * setVisible, so the dialog opens with it filled in.
     */
    public static void addControllerFromMeshViewActionPerformed(int ctrlIpAddress, IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        ControllerLoginDialog ctrlLoginDialog = new ControllerLoginDialog(topFrame, true);
        ctrlLoginDialog.setCtrlIpAddrFromMeshView(ctrlIpAddress);
        ctrlLoginDialog.setVisible(true);
    }

    /**
     * Opens the server configuration dialog. The wait cursor is set at once, and the remote work
     * runs on a later turn of the event queue. A read-write lock is requested first; only when it
     * is granted are the four configuration objects fetched and passed to MrmConfigDialog.
     */
    public static void configureServerActionPerformed(IModelUpdate modelUpdate) { 
        final Frame topFrame = (Frame) NmsView.getInstance();
        topFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                MrmConfigCollection mcc = null;
                ApGroupLoginInfoMgr apGrpLoginInfoMgr = null;
                ControllerMgr ctrlMgr = null;
                CisInfoMgr cisInfoMgr = null;
                try {
                    INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
                    // The lock must be granted before anything is read. A false status shows the
                    // server's message and the dialog never opens. The arguments -2 and 1200 are
                    // passed unchanged; ntMgrAclConfigActionPerformed uses the same pair.
                    NmsResult nmsResult = remoteInstance.acquireReadWriteLockForMesh(
                            -2, 
                            RenratorUtil.getClientId(), 
                            1200);
                    if (!nmsResult.getReturnStatus()) {   
                        SafeMessageDialog.showMessageDialog(topFrame,
                                	Utils.getBundleString( "Could_not_get_the_Hotview_Server_configuration._Someone_else_may_have_the_lock.") + "\n" 
                                	+ nmsResult.getReturnMessage(),
                                	Utils.getBundleString("Could_not_get_Hotview_Server_configuration"),
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    // Each manager is fetched with this client's id. An exception in any of these
                    // calls, or in the lock request, ends the method with the network-connection
                    // message, so the dialog never opens with partial data.
                    mcc = remoteInstance.getMrmConfig(RenratorUtil.getClientId());
                    apGrpLoginInfoMgr = remoteInstance.getApLoginInfoMgr(RenratorUtil.getClientId());
                    ctrlMgr = remoteInstance.getControllerInfoMgr(RenratorUtil.getClientId());
                    cisInfoMgr = remoteInstance.getCisInfoMgr(RenratorUtil.getClientId());
                } catch (Exception e) {
                    SafeMessageDialog.showMessageDialog(topFrame,
                            Utils.getBundleString("Could_not_get_the_Hotview_Server_configuration._Please_verify_your_network_connection.") + "\n",
                            Utils.getBundleString("Could_not_get_Hotview_Server_configuration"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }

                // null is passed for the mesh-wide configuration; the other objects come from the
                // fetches above.
                new MrmConfigDialog(
                        topFrame,
                        true,
                        Utils.getBundleString("HotView_Server_Configuration"),
                        mcc,
                        true,
                        null,//mesh wide config
                        apGrpLoginInfoMgr,
                        ctrlMgr,
                        cisInfoMgr).setVisible(true);
            }
        });
    }

    /**
     * Opens the modal access point configuration dialog for one node, without a model update
     * listener.
     */
    public static void ApConfigurationPerNode(NmsNode selectedNode, IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("Access_Point_Configuration"), new AccessPointConfigPanel(selectedNode), null).setVisible(true);
    }

    

    /**
     * Upgrades downRevNode, giving the server the address of miniHeadNode as the parent. The user
     * picks an image, which is checked against the security level and product type, uploaded to
     * the server, and then handed to showWorkingDialogAndUpgradeNode with
     * NODE_UPGRADE_DOWN_REV_OPERATION.
     */
    public static void upgradeDownrevNodeActionPerformed(NmsNode downRevNode, NmsNode miniHeadNode, IModelUpdate modelUpdate) {

        // Security level 0 is kept when the server cannot be asked; both the file filter and the
        // validation below use this value.
        int securityLevel = 0;
        try {
            securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
        } catch (Exception e) {
            Debug.error(e);
        }

        Frame topFrame = (Frame) NmsView.getInstance();
        // The chooser starts at the last upgrade file that passed validation, stored under
        // UpgradeFileLocation.
        final String startDir = PersistenceManager.getInstance().getNmsProperty("UpgradeFileLocation", "");
        JFileChooser fc = new JFileChooser(startDir);
        fc.addChoosableFileFilter(new UpgradeImageFileFilter(securityLevel));
        int returnVal = fc.showOpenDialog(topFrame);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            if (NmsView.getInstance().getGraphPanel() != null) {
                NmsView.getInstance().getGraphPanel().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            } else {
                Debug.print("Graph panel is null");
            }
            File file = fc.getSelectedFile();
            try {
            	// The product code sent with the validation and the upgrade request is 0 by
            	// default, 1 for a GeminiNmsNode and 2 for a LeoNmsNode. The Leo test runs after
            	// the Gemini test, so a node passing both would end with 2.
            	int product = 0;
            	if (downRevNode instanceof GeminiNmsNode) {
            		product = 1;
            	} 
            	if (downRevNode instanceof LeoNmsNode) {
            		product = 2;
            	} 
            	
                // Validation takes the file, the security level, a true flag and the product code.
                // A false status stops here with advice about binary transfer, and nothing is
                // uploaded.
                NmsResult validResult = UPGRADE_HEADER.isValidUpgradeFile(file, securityLevel, true, product);
                boolean isFileValidated = validResult.getReturnStatus();
                if (!isFileValidated) {
                    SafeMessageDialog.showMessageDialog(topFrame,
                            Utils.getBundleString( "The_selected_file_is_not_a_valid_upgrade_file._If_you_have_downloaded_the_file_using_ftp,_verify_that_you_used_binary_mode_of_transfer.") + "\n",
                            Utils.getBundleString( "Not_a_valid_Upgrade_File"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The path is remembered only after the file passes validation.
                PersistenceManager.getInstance().setNmsProperty("UpgradeFileLocation", file.getAbsolutePath());
                String uploadedFileName = null;
                String uploadedFilePath = null;
                try {
                    INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
                    // The file is packed into a FilePacket and sent with category 0. The server
                    // returns the path under which it stored the upload, and that path, not the
                    // local one, is what the upgrade request names.
                    FilePacket filePacket = NmsRmiUtil.createFilePacket(file.getAbsolutePath());
                    uploadedFilePath = remoteInstance.receiveFile(RenratorUtil.getClientId(), filePacket, 0);
                    uploadedFileName = filePacket.getName();
                } catch (Exception e) {
                    Debug.error(e);
                    SafeMessageDialog.showMessageDialog(topFrame,
                            Utils.getBundleString( "Could_not_upload_the_file_to_MRM._Please_verify_your_network_connection.") + "\n",
                            Utils.getBundleString("Could_not_upload_Upgrade_File"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
                if (NmsView.getInstance().getGraphPanel() != null) {
                    NmsView.getInstance().getGraphPanel().setCursor(null);
                }
                
                
                // The down-rev upgrade reads the first entry of the second list as the parent
                // address, so parentNodes holds exactly the mini head node's IP as a decimal
                // string. Because the eight-argument overload is used, the image path travels in
                // the gemini slot and the taurus slot is null.
                ArrayList<NmsNode> upgradeNodes = new ArrayList<NmsNode>();
                upgradeNodes.add(downRevNode);
                ArrayList<String> parentNodes = new ArrayList<String> ();
                parentNodes.add(String.valueOf(miniHeadNode.getNodeIp()));
                showWorkingDialogAndUpgradeNode(downRevNode.getMeshId(), topFrame, NODE_UPGRADE_DOWN_REV_OPERATION, product, uploadedFilePath , 							Utils.getBundleString( "Sending_upgrade_file_") + "<" + uploadedFileName + ">" + " " + " to node " + "\""+ downRevNode.toString() +"\""+ " and writing it to flash." + "\n" +
                        Utils.getBundleString("This_operation_could_take_several_minutes_to_complete_...") + "\n\n\n",
                		parentNodes, upgradeNodes);
                
            } catch (Exception e) {
                Debug.error(e);
                SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Invalid_File_Selection"));
            }
        }
    }
    
    /**
     * Opens the upgrade scheduler list in a non-modal dialog with only an OK button.
     */
    public static void selectiveUpgradeActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        new OkCancelDialog(topFrame,
                false,
                Utils.getBundleString("Upgrade_Scheduler"),
                new FtNmsShowUpgradeSchedulersPanel(),
                Utils.getBundleString("OK"),
                null).setVisible(true);
    }

    /**
     * The AP upgrade dialog is built first so its table can be counted; with no rows the user gets
     * an information message instead of an empty dialog.
     */
    public static void selectiveApUpgradeActionPerformed(int currentMeshId, IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        ApUpgradeDialog apUpgradeDialog = new ApUpgradeDialog(topFrame, true, currentMeshId, modelUpdate);
        if (apUpgradeDialog.getRowCountFromTableModel() > 0) {
            apUpgradeDialog.setVisible(true);
        } else {
            JOptionPane.showMessageDialog(topFrame, ApGuiUtils.getBundleString("There_are_no_accessable_AP's_available_to_Upgrade"), ApGuiUtils.getBundleString("NO_AP's_FOR_UPGRADE"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * The standalone AP panel is built before the lock is requested. The lock must be granted for
     * the dialog to open; a refusal shows the server's message, and any exception shows the
     * network message instead.
     */
    public static void standaloneApConfigurationActionPerformed(IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();

        try {
            StandaloneApConfigPanel standaloneApConfigPanel = new StandaloneApConfigPanel();
            INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
            final NmsResult nmsResult = remoteInstance.acquireReadWriteLockForMesh(-4, RenratorUtil.getClientId(), 1200);
            if (!nmsResult.getReturnStatus()) {
                SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_get_the_Hotview_Standalone_Access_Point_configuration._Someone_else_may_have_the_lock.") + "\n" + nmsResult.getReturnMessage(),
                        Utils.getBundleString("Could_not_get_Hotview_Standalone_Access_Point_configuration"),
                        JOptionPane.ERROR_MESSAGE);
                return;
            }

            new ConfigDialog(topFrame, true,
                    Utils.getBundleString("Standalone_AP_Configuration"),
                    standaloneApConfigPanel,
                    null).setVisible(true);

        } catch (Exception e) {
            SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_get_the_Hotview_Standalone_Access_Point_configuration._Please_verify_your_network_connection.") + "\n",
                    Utils.getBundleString("Could_not_get_Hotview_Standalone_Access_Point_configuration"),
                            JOptionPane.ERROR_MESSAGE);
            return;
        }
    }

    public static void manualControllerConfigurationActionPerformed(IModelUpdate modelUpdate) {
        NmsView.getInstance();
    }

    /**
     * Same as the five-argument form with alwaysOnTop false.
     */
    public static NmsResult showWorkingDialogAndDoOperation(final int meshId, final Runnable run, String message) {
        return showWorkingDialogAndDoOperation(meshId, run, message, false);
    }

    /**
     * Runs run on a SwingWorker thread while the mesh's ConfigProgressDialog shows message.
     * finished() records completion and hides the dialog. The dialog is made visible only when
     * completion has not been recorded yet, so a worker that ends first does not leave a dialog
     * open that nothing would hide. The return value is null in every case; callers that need a
     * result collect it from inside run.
     */
    public static NmsResult showWorkingDialogAndDoOperation(final int meshId, final Runnable run, String message, boolean alwaysOnTop) {

        // Raw list used as a completion flag shared by finished() and the check below; any element
        // means done.
        final ArrayList operationCompletedFlagContainer = new ArrayList();

        NmsView.getInstance();
        // The dialog is obtained per mesh id rather than created, so calls for the same mesh reuse
        // one dialog and overwrite its message.
        final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.setMessageString(message);
        dialog.setAlwaysOnTop(alwaysOnTop);

        final SwingWorker sendConfigWorker = new SwingWorker() {
            public Object construct() {
                run.run();
                return null;
            }

            // finished() adds the flag before hiding the dialog. If this runs before the
            // visibility check below, that check sees the flag and skips showing the dialog.
            public void finished() {
                System.out.println("&&& Setting dialog invisible");
                Debug.print("&&& Setting dialog invisible");
                operationCompletedFlagContainer.add(new Boolean(true));
                dialog.setVisible(false);
                dialog.setCursor(null);
            }
        };

        sendConfigWorker.start();

        System.out.println("&&& Setting dialog visible");
        Debug.print("&&& Setting dialog visible");

        if (operationCompletedFlagContainer.size() == 0)
            dialog.setVisible(true);

        return null;
    }

    /**
     * Variant with a watchdog: mainAction runs on a SwingWorker and a one-shot Swing timer fires
     * after 120000 ms, two minutes. Whichever ends first hides the dialog. If the timer fires
     * first it runs timerAction and records completion, and the worker's later finished() returns
     * early. If the worker ends first it stops the timer. The returned NmsResult is the true
     * result created before either starts.
     */
    public static NmsResult showWorkingDialogAndDoOperationWithTimer(final int meshId, final Runnable mainAction, final Runnable timerAction, String message, boolean alwaysOnTop) {

        final ArrayList operationCompletedFlagContainer = new ArrayList();

        final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        dialog.setMessageString(message);

        final NmsResult result = new NmsResult(true);

        // The timer action runs timerAction and, even when that throws, records completion and
        // hides the dialog in finally.
        final Timer progressTimer = new Timer(120000, new ActionListener()
        {
            public void actionPerformed(ActionEvent evt) {
                try {
                    timerAction.run();
                } catch (Exception e) {
                    Debug.error(e);
                } finally {
                    operationCompletedFlagContainer.add(new Boolean(true));
                    dialog.setVisible(false);
                    dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
            }
        });

        final SwingWorker sendConfigWorker = new SwingWorker() {
            public Object construct() {
                mainAction.run();
                return null;
            }

            // A non-empty flag list means the timer already ran, so nothing is done twice.
            public void finished() {
                if (operationCompletedFlagContainer.size() > 0)
                    return;
                operationCompletedFlagContainer.add(new Boolean(true));
                dialog.setVisible(false);
                progressTimer.stop();
                dialog.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        };

        sendConfigWorker.start();
        // Repeats are turned off before start, so the timer fires at most once.
        progressTimer.setRepeats(false);
        progressTimer.start();

        if (operationCompletedFlagContainer.size() == 0)
            dialog.setVisible(true);

        return result;
    }

    /**
     * Runs an upgrade upload request for the whole mesh in the background. Only operationArg 2
     * does anything; other values skip straight to returning a false result from the worker. The
     * upload request is retried with a 10 second pause until it succeeds or the attempt limit is
     * passed. After a successful upload the user is asked whether to start the upgrade, and a yes
     * sends the start request. The dialog is enlarged to 800 by 600, and its old size is restored
     * in finally.
     */
    public static NmsResult showWorkingDialogAndDoOperation(final int meshId, final Frame topFrame,
                                                            final int operationArg, final Object data, String message, final ArrayList<String> downNodes) {

        final ArrayList<NmsResult> resultList = new ArrayList<NmsResult>();

        final int operation = operationArg;

        final ArrayList operationCompletedFlagContainer = new ArrayList();

        final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);
        dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The old size is captured before the resize so the finally block can restore it for the
        // next user of the shared dialog.
        Dimension oldSize = dialog.getSize();
        dialog.setSize(800, 600);
        dialog.setMessageString(message);


        final int currentMeshId = meshId;


        final SwingWorker sendConfigWorker = new SwingWorker() {
            public Object construct() {

                NmsResult nmsResult = new NmsResult();
                nmsResult.setReturnStatus(false);

                int attemptNumber = 1;
                long startTime = System.currentTimeMillis();
                try {

                    if (operation == 2) {
                        NmsView.getInstance().resetStatusMessages();
                        // Retry loop of the upload request. attemptNumber goes to the server with
                        // each request and counts up after each pass.
                        do {

                            Debug.print(Utils.getBundleString("Upgrade_set_called_.._AttemptNumber=") + attemptNumber);
                            try {
                                // An exception here ends the worker at once with the false result;
                                // no retry follows.
                                nmsResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToMesh(currentMeshId, RenratorUtil.getClientId(), 2, data, attemptNumber, false, downNodes);
                            } catch (Exception e) {
                                Debug.error(e);

                                SafeMessageDialog.showMessageDialogNonmodal(topFrame,
                                        Utils.getBundleString("Upgrade_Failed_because_of_an_exception_on_the_server_side.") + " " + e.getMessage(),
                                        Utils.getBundleString("Upgrade_Failure"));

                                return nmsResult;
                            }

                            // A false status only posts a retry note in the status bar; the limit
                            // check and the pause below decide what happens next.
                            if (!(nmsResult == null)) {
                                if (!nmsResult.getReturnStatus()) {
                                    NmsView.getInstance().getNmsMainPanel().setErrorStatus(Utils.getBundleString("Attempt_no_") + (attemptNumber) + " " + Utils.getBundleString("failed._Retrying_.."), NmsMainPanel.ERROR_STRING_MESH);
                                } else {
                                    NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
                                    int cancelled = 0;
                                    long endTime = System.currentTimeMillis();
                                    String timeStr;
                                    // Elapsed time split into whole minutes and leftover seconds.
                                    // For example 125000 ms is 125 seconds, shown as 2 Minutes 5
                                    // seconds.
                                    timeStr = (((endTime - startTime) / 1000) / 60) + " " + Utils.getBundleString("Minutes") + " " + ((endTime - startTime) / 1000) % 60 + " " + Utils.getBundleString("seconds");

                                    // Asks until the user either starts the upgrade or confirms
                                    // the abort. cancelled holds the answer to the second
                                    // question: OK_OPTION is 0 and ends the loop, while Cancel
                                    // returns 2 and asks the first question again.
                                    do {
                                        cancelled = 0;
                                        int ret = JOptionPane.showConfirmDialog(topFrame, Utils.getBundleString("Upload_succeeded._Click_\"Yes\"_to_start_the_upgrade.") + "\n" + Utils.getBundleString("Total_time_elapsed_=_") + timeStr + ".\n" + nmsResult.getReturnMessage(),
                                                Utils.getBundleString("File_Uploaded"),
                                                JOptionPane.YES_NO_OPTION);
                                        if (ret == JOptionPane.YES_OPTION) {

                                            // Show a progress message while the upgrade request is sent to the mesh.

                                            dialog.setMessageString(Utils.getBundleString("Sending_HotPorts_in_the_mesh_a_request_to_upgrade"));
                                            // The shared dialog becomes visible again with a new
                                            // message while the start request is sent.
                                            dialog.setNeedToDisplay(true);
                                            dialog.setVisible(true);

                                            // after the upload message has been sent to the mesh, start the upgrade
                                            nmsResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToMesh(currentMeshId, RenratorUtil.getClientId(), 3, data, 10, false, downNodes);
                                            // The start request, type 3 with 10 in the attempt
                                            // slot, is sent once. Its outcome is only shown, and
                                            // nmsResult now holds it.
                                            if (!nmsResult.getReturnStatus()) {
                                                SafeMessageDialog.showMessageDialog(topFrame,
                                                        Utils.getBundleString("Upload_of_the_file_failed:_") + nmsResult.getReturnMessage(),
                                                        Utils.getBundleString("Upgrade_Failed"),
                                                        JOptionPane.ERROR_MESSAGE);
                                            } else {
                                                JOptionPane.showMessageDialog(topFrame,
                                                        Utils.getBundleString("Upgrade_request_sent_to_all_HotPorts._Upgrade_will_complete_in_a_few_minutes._This_mesh_may_not_be_available_during_this_time."),
                                                        Utils.getBundleString("Upgrade_Successful"),
                                                        JOptionPane.INFORMATION_MESSAGE);
                                            }
                                        } else {
                                            // A no answer leads here. The upload status in
                                            // nmsResult is left true, so after an abort the outer
                                            // loop still ends.
                                            cancelled = JOptionPane.showConfirmDialog(topFrame,
                                                    Utils.getBundleString("Are_you_sure_you_do_not_want_to_upgrade_now?_You_need_to_re-upload_the_image_if_you_click_\"Ok\".") + "\n" + Utils.getBundleString("Click_\"Cancel\"_if_you_want_another_chance_to_Upgrade._Click_\"Ok\"_to_abort_the_upgrade_operation."),
                                                    Utils.getBundleString("Cancel_Upgrade?"),
                                                    JOptionPane.OK_CANCEL_OPTION);
                                        }
                                    }
                                    while (cancelled != 0);
                                }
                            }
                            // The limit check comes before the increment, so it first holds when a
                            // failing attempt numbered 6 returns. At most six upload requests are
                            // sent before the worker gives up with the server's last message.
                            if (attemptNumber > 5 && !nmsResult.getReturnStatus()) {

                                NmsView.getInstance().getNmsMainPanel().setErrorStatus(Utils.getBundleString("Upgrade_failed!_Retry_limit_reached._Aborting.."), NmsMainPanel.ERROR_STRING_MESH);
                                SafeMessageDialog.showMessageDialogNonmodal(topFrame, nmsResult.getReturnMessage(),
                                        Utils.getBundleString("Upgrade_Failed"));
                                break;
                            }

                            attemptNumber++;

                            // The 10 second pause is skipped after a success, so the loop exits at
                            // once; an interrupt ends the pause early.
                            if (!nmsResult.getReturnStatus()) {
                                try {
                                    Thread.sleep(10000L);
                                } catch (InterruptedException ie) {
                                }
                            }


                        } while (!nmsResult.getReturnStatus());
                    }

                } catch (Exception e) {

                    Debug.error(e);

                    SafeMessageDialog.showMessageDialogNonmodal(topFrame,
                            Utils.getBundleString("Received_an_exception_from_the_server._") + e.getMessage(),
                            Utils.getBundleString("Upgrade_Failure"));


                } finally {

                    // Runs however the loop ended, normally, by break or by the return in the
                    // inner catch: the dialog loses its extra pane and cancel button and gets its
                    // size back.
                    dialog.unsetVectorPane();
                    dialog.clearCancelButton();
                    dialog.setSize(oldSize);
                }

                // The worker's value is a list holding the last result; the caller never sees it,
                // since the method returns null.
                resultList.add(nmsResult);
                NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
                return resultList;
            }

            public void finished() {
                operationCompletedFlagContainer.add(new Boolean(true));
                dialog.setVisible(false);
                dialog.setCursor(null);
            }
        };
        sendConfigWorker.start();

        if (operationCompletedFlagContainer.size() == 0)
            dialog.setVisible(true);

        return null;
    }

    public static void quitActionPerformed(IModelUpdate modelUpdate) {

        RenratorNMS.closeNms();
    }

    /**
     * Opens the modal dialog that sets how often statistics are refreshed.
     */
    public static void statRefreshActionPerformed(IModelUpdate modelUpdate) {

        Frame topFrame = NmsView.getInstance();

        new ConfigDialog(topFrame, true,
                Utils.getBundleString("Statistics_Refresh_Interval"),
                new StatRefreshPanel(),
                null).setVisible(true);
    }

    /**
     * NmsClientPanel builds and shows its own window listing the connected clients.
     */
    public static void showClientInfoActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        String title = Utils.getBundleString("HotView_Clients");
        NmsClientPanel nmsClientPanel = new NmsClientPanel(topFrame, title);
        nmsClientPanel.createandShowGUI();
    }

    /**
     * Opens the fault log for one mesh or for the whole network. The mesh id becomes -1 when the
     * main panel shows something other than a mesh; when there is no current panel the given id is
     * kept.
     */
    public static void logActionPerformed(int meshId, IModelUpdate modelUpdate) {

        RenratorMeshCollection meshCollection = null;

        Frame topFrame = NmsView.getInstance();
        StatusDialog dialog = null;
        Component component = NmsView.getInstance().getNmsMainPanel().getCurrentPanel();

        if (component != null && !(component instanceof NmsMeshPanel)) {
            meshId = -1;
        }

        int currentMeshId = meshId;

        try {
            meshCollection = RenratorNMS.getRemoteMeshCollection();
        } catch (Exception e) {
            Debug.error(e);
        }

        FtNmsLegendPopup legendPopup = FtNmsLegendCollection.getLegendPopupForFaultLogs();

        // The title names the mesh when the collection has an entry for the id. With -1, with no
        // entry, or when the collection could not be fetched, the generic Network Faults title is
        // used. The panel always gets the possibly replaced id.
        RenratorMesh ftMesh = meshCollection != null ? meshCollection.get(Integer.toString(currentMeshId)) : null;
        if (ftMesh != null) {
            ftMesh.getUserMeshId();
            String title = Utils.getBundleString("Fault_Log_For") + " " + ftMesh.toString();
            dialog = new StatusDialog(topFrame, false, title, new FaultLogPanel(title, currentMeshId), legendPopup);
        } else {
            String title = Utils.getBundleString("Network_Faults");
            dialog = new StatusDialog(topFrame, false, title, new FaultLogPanel(title, currentMeshId), legendPopup);
        }
        // Removing the default button keeps the Enter key from pressing a dialog button while the
        // user works in the log.
        dialog.getRootPane().setDefaultButton(null);
        dialog.setLocation(100, 100);
        dialog.setSize(900, 600);
        dialog.setVisible(true);
    }

    /**
     * Refreshes parts of every node's configuration from the server, chosen by mask, and compares
     * them across nodes. Refreshing the full set, mask 7, needs an extra confirmation. Conflicts
     * open the reconcile dialog; otherwise the user is told the settings match. Any failure,
     * including the first one collected by refreshFromServer, goes to Utils.handleError.
     */
    public static void verifyConfigActionPerformed(int meshId, IModelUpdate modelUpdate, int mask) {
        Frame topFrame = NmsView.getInstance();
        if (mask == 7) {
            int answer = JOptionPane.showConfirmDialog(topFrame,
                    Utils.getBundleString("Retrieving_the_entire_meshwide_config_may_cause_a_heavy_traffic_load_on_the_mesh.") + "\n" + Utils.getBundleString("Do_you_wish_to_continue?"),
                    Utils.getBundleString("Warning"),
                    JOptionPane.OK_CANCEL_OPTION);
            if (answer != JOptionPane.OK_OPTION)
                return;
        }

        String description = "";
        // Text naming the refreshed area: masks 4 and 32 give Radio Configuration, 7 the mesh-wide
        // verification text, and 1 Gateway Configuration. Any other mask leaves it empty, so the
        // progress and result messages start without a name.
        switch (mask) {
            case 4:
            case 32:
                description = Utils.getBundleString("Radio_Configuration") + " ";
                break;
            case 7:
                description = Utils.getBundleString("Verify_Meshwide_Configuration") + " ";
                break;
            case 1:
                description = Utils.getBundleString("Gateway_Configuration") + " ";
                break;
        }

        try {
            // Blocks in the working dialog while all nodes refresh; the first exception raised
            // inside that work is thrown again here.
            refreshFromServer(meshId, mask, description);

            NmsNodeCollection nmsNodeCollection = null;
            MeshwideConfig mc = null;
            try {
                nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);
                mc = nmsNodeCollection.getHeadMeshConfig();
            } catch (RemoteException ex) {

                ex.printStackTrace();
            }
            // The comparison happens as the panel is built; whether it found a conflict decides
            // between the reconcile dialog and a plain message.
            final MeshwideConfigComparePanel meshConfigComparePanel = new MeshwideConfigComparePanel(meshId, mask);

            if (meshConfigComparePanel.isMeshwideConflictPresent()) {
                FtNmsErrorCheck.reconcileConflictDialog(topFrame, meshId, meshConfigComparePanel);
            } else {
                if (mask == 7)
                    description = Utils.getBundleString("All_Mesh_wide_Configuration");
                SafeMessageDialog.showMessageDialog(topFrame, // parent
                        description + " " +
                        Utils.getBundleString("was_verified_to_be_the_same_on_all_the_HotPorts."));
            }
        } catch (Exception e) {
            Utils.handleError(e, Utils.getBundleString("Failed_to_refresh_data_from_server."), true);
        }
    }

    /**
     * Shows the VLAN list in a modal status dialog; a failure while building the panel is reported
     * as a refresh failure.
     */
    public static void VLANsActionPerformed(IModelUpdate modelUpdate) {
        NmsView.getInstance().getCurrentMeshId();

        NmsNodeCollection nmsNodeCollection = null;
        Frame topFrame = NmsView.getInstance();
        try {
            new StatusDialog(topFrame, true,
                    Utils.getBundleString("VLANs"),
                    new GeminiShowVlanPanel()).setVisible(true);
        } catch (Exception e) {
            Utils.handleError(e, Utils.getBundleString("Failed_to_refresh_data_from_server."), true);
        }
    }

    public static void macFiltersActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();

        new ConfigDialog(topFrame, true, Utils.getBundleString("Mac_Address_Filters"),
                new MacFilterPanel(),
                null).setVisible(true);
    }

    /**
     * Radio silence uses the Apply and Cancel captions and passes modelUpdate to the dialog.
     */
    public static void radioSilenceActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();

        new ConfigDialog(topFrame, true, Utils.getBundleString("Radio_Silence"),
                new RadioSilencePanel(),
                modelUpdate, "Apply", "Cancel").setVisible(true);
    }

    public static void shortcutsActionPerformed(IModelUpdate modelUpdate) {
        Frame topFrame = NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("Ethernet_Directs"),
                new ShortcutPanel(),
                null).setVisible(true);
    }

    /**
     * Chooses between two gateway views from the mesh capability in the head node's mesh-wide
     * configuration.
     */
    public static void configureTaurusGatewayGroupsActionPerformed(IModelUpdate modelUpdate) {
        int currentMeshId = NmsView.getInstance().getCurrentMeshId();

        NmsNodeCollection nmsNodeCollection = null;
        MeshwideConfig mc = null;
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            mc = nmsNodeCollection.getHeadMeshConfig();
        } catch (Exception e) {
        }
        // Same capability test as in gatewayGroupsActionPerformed; the only difference is that the
        // server panel here is built with true.
        if ((mc.getMmc().getMeshCapability() & 0x00000020) != 0) { // show groups
            Frame topFrame = NmsView.getInstance();
            new StatusDialog(topFrame, true,
                    Utils.getBundleString("Gateway_Groups"),
                    new ShowGroupPanel()).setVisible(true);
        } else {
            Frame topFrame = NmsView.getInstance();
            new StatusDialog(topFrame, true,
                    Utils.getBundleString("Gateway_Groups"),
                    new ShowGwServerPanel(true)).setVisible(true);
        }
    }

	public static void gatewayGroupsActionPerformed(IModelUpdate modelUpdate ) {
		int currentMeshId = NmsView.getInstance().getCurrentMeshId();	
		NmsNodeCollection nmsNodeCollection = null;
		
		MeshwideConfig mc = null;
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			mc = nmsNodeCollection.getHeadMeshConfig();
		}
		catch(Exception e) {
		}
		
		// mesh capability bit 0x20 selects the gateway group view
		if((mc.getMmc().getMeshCapability() & 0x20) != 0) {
			Frame topFrame = NmsView.getInstance();
			new StatusDialog(topFrame, true, Utils.getBundleString("Gateway_Groups"), new ShowGroupPanel()).setVisible(true);
		} else {
			Frame topFrame = NmsView.getInstance();
			new StatusDialog(topFrame, true, Utils.getBundleString("Gateway_Groups"), new ShowGwServerPanel()).setVisible(true);
		}
	}

	/**
	 * Multicast groups in a modal status dialog whose button reads Close.
	 */
	public static void multicastActionPerformed(IModelUpdate modelUpdate ) {
		Frame topFrame = NmsView.getInstance();
		new StatusDialog(topFrame, true, Utils.getBundleString("Multicast_Groups"), Utils.getBundleString("Close"), new ShowMulticastPanel()).setVisible(true);	
	}

	public static void bridgeGroupsActionPerformed(IModelUpdate modelUpdate ) {
		Frame topFrame = NmsView.getInstance();
		ShowBridgePanel sbpanel = new ShowBridgePanel();
		new StatusDialog(topFrame, true, Utils.getBundleString("Bridge_Groups"), Utils.getBundleString("Close"), sbpanel).setVisible(true);
	}
	
	/**
	 * Builds the tabbed mesh configuration dialog from a map of mesh-wide configurations keyed by
	 * node type and shows it. Afterwards it refreshes the head node and redisplays the mesh. A
	 * RemoteException while reading the collection is logged, and the dialog is still built with
	 * whatever was read.
	 */
	public static void configureMeshActionPerformed(int meshId, IModelUpdate modelUpdate) {
		NmsNodeCollection nmsNodeCollection = null;
		HashMap<String,MeshwideConfig> mcMap = null;
		boolean isLeoMesh = false;
		boolean isLeo900 = false;
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
			mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);
			isLeoMesh = nmsNodeCollection.isLeoOnly();
			// The keys are node type strings; the loop stops at the first key naming one of the
			// three 900 MHz types.
			for(String nType : mcMap.keySet()) {
				if( nType.equals(RenratorUtil.RENRATOR_LEO_900MHZ) || 
						nType.equals(RenratorUtil.RENRATOR_LEO_ABG_900MHZ) ||
						nType.equals(RenratorUtil.RENRATOR_LEO_900MHZ_UNI)) {
					isLeo900 = true;
					break;
				}
			}

		}
		catch (RemoteException re) {
			Debug.error(re);
		}

		// The country code check runs before any tab is built, with true as its second argument.
		FtNmsErrorCheck.doCheckCountryCodePerformed(meshId,true);

		Frame topFrame = NmsView.getInstance();

		ConfigTabbedPane meshConfig = new ConfigTabbedPane();
		meshConfig.setPreferredSize(new Dimension( 700, 600));

		// The dialog wraps the tabbed pane before any tab exists; the tabs are added below and the
		// dialog is shown only after the last one.
		ConfigDialog cd = new ConfigDialog(topFrame, true, Utils.getBundleString("Mesh_Configuration"), meshConfig, modelUpdate);		

		JPanel identityPanel = new IdentityPanel(mcMap);
		identityPanel.setPreferredSize( new Dimension(400, 350));
		meshConfig.addTab( Utils.getBundleString("Network"), identityPanel);

		boolean display = false;
		// The Wireless tab is added when either radio index, 0 or 1, yields at least one entry
		// from getRadioTypeList for this mesh; with none the tab is left out.
		for(byte radioIndex=0; radioIndex < 2; radioIndex++) {
			HashMap<String, NmsNode> radioTypeMap4Mesh = RegionRadioBoundsUtil.getRadioTypeList(meshId, radioIndex);
			
			if(radioTypeMap4Mesh.size() > 0) {
				display = true;
			}
		}
		if (display){
			meshConfig.addTab(Utils.getBundleString("Wireless"), new RadioSettingsPanel(mcMap));
		}
		meshConfig.addTab(Utils.getBundleString("Security"), new SecurityPanel(mcMap));
		boolean displyUserAccounts = true;
		// A head node that is a Leo Ace bridge hides the User Accounts tab; any other head node
		// shows it.
		if(nmsNodeCollection.getHeadNode().isLeoAceBridgeNode()) {
			displyUserAccounts = false;
		}
		if(displyUserAccounts) {
			meshConfig.addTab(Utils.getBundleString("User_Accounts"), new AdminPanel(mcMap));
		}
		
		meshConfig.addTab(Utils.getBundleString("Advanced"), new RtsCtsPanel(mcMap));
		cd.setVisible(true);

		// Runs once cd.setVisible returns: the flag marking the mesh configuration as open is
		// cleared, the head node is refreshed from the server, and the view switches to the mesh
		// again.
		FtNmsErrorCheck.setConfigMeshOpen(false);
		
		NmsNode headNode = nmsNodeCollection.getHeadNode();
		try {
			NmsNodeCollection.getRemoteInstance(meshId).refreshNodeFromServer(RenratorUtil.getClientId(), headNode);
		}catch(RemoteException re) {
			Debug.error(re);
		}
		NmsView.getInstance().switchToMesh(meshId, false);
	}
	
	public static void changeTPowerActionPerformed(NmsNode selectedNode, IModelUpdate modelUpdate ) {
		if( selectedNode != null) {

			Frame topFrame = NmsView.getInstance();
			new ConfigDialog(topFrame, true, selectedNode +" " +Utils.getBundleString("Power_Configuration"), new NodePowerPanel(selectedNode), modelUpdate).setVisible(true);
		}
	}
	
	public static void radioConfigActionPerformed(NmsNode selectedNode, IModelUpdate modelUpdate ) {
		if( selectedNode != null) {
			Frame topFrame = NmsView.getInstance();
			new ConfigDialog(topFrame, true, selectedNode + " " +"Radio Configuration", new NodeRadioPanel(selectedNode), modelUpdate).setVisible(true);
		}
	}
	
	public static void radioConfigFromScanModeActionPerformed(NmsNode selectedNode, IModelUpdate modelUpdate ) {
		if( selectedNode != null) {
			Frame topFrame = NmsView.getInstance();
			new OkCancelDialog(topFrame, true, selectedNode + " " +"Radio Configuration", new NodeRadioPanel(selectedNode, false)).setVisible(true);
		}
	}
	
	/**
	 * Gemini nodes get the hybrid VLAN panel; Leo and Leo Ace nodes get the hybrid trunk panel.
	 * The two tests are separate ifs, and a null node or any other type opens nothing.
	 */
	public static void hybridVlanConfigActionPerformed(NmsNode selectedNode, IModelUpdate modelUpdate ) {
		if( (selectedNode != null) && (selectedNode instanceof GeminiNmsNode)) {
			Frame topFrame = NmsView.getInstance();
			new ConfigDialog(topFrame, true, selectedNode + " " +Utils.getBundleString("Hybrid_VLAN_Configuration"), new HybridVlanConfigPanel(selectedNode), modelUpdate).setVisible(true);
		}
		if( (selectedNode != null) && ((selectedNode instanceof LeoNmsNode) || 
				(selectedNode instanceof LeoAceNmsNode)) ) {
			Frame topFrame = NmsView.getInstance();
			new ConfigDialog(topFrame, true, selectedNode + " " + Utils.getBundleString("Hybrid_Trunk_Configuration"), new HybridTrunkConfigPanel(selectedNode), modelUpdate).setVisible(true);
		}
	}
	
	/**
	 * Allows the VLAN ACL dialog only on Leo or Leo Ace nodes that have a VLAN trunk or hybrid
	 * trunk enabled in at least one of four entries.
	 */
	public static void vlanAclConfigActionPerformed(NmsNode selectedNode, IModelUpdate modelUpdate ) {
		boolean show = false;
		if( (selectedNode != null) && ((selectedNode instanceof LeoNmsNode) || 
				(selectedNode instanceof LeoAceNmsNode)) ) {
			NodeSysConfig nodeSysConfig = selectedNode.getNodeSysConfig();
			
			// All four entries of both arrays are read, and a trunk value of 1 in any of them is
			// enough. For example, only hybrid trunk entry 2 set to 1 still enables the dialog.
			// Other node types never reach this loop and get the error message.
			for( byte j = 0; j < 4; j++) {
				if(nodeSysConfig.getVt()[j].getTrunk() == (byte) 1) {
					show = true;
				}
				if(nodeSysConfig.getHybridTrunk()[j].getTrunk() == (byte) 1) {
					show = true;
				}
			}
		}
		Frame topFrame = NmsView.getInstance();
		if(show) {
			new ConfigDialog(topFrame, true, selectedNode + " " +Utils.getBundleString("VLAN_ACL_Configuration"), new VlanAclPanel(selectedNode), modelUpdate).setVisible(true);
		}else {
			SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Please_enable_VLAN_Trunk/Hybrid_Trunk_before_adding_the_ACL."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public static void portConfigActionPerformed(NmsNode selectedNode, IModelUpdate modelUpdate ) {
		if( selectedNode != null) {
			Frame topFrame = NmsView.getInstance();
			new ConfigDialog(topFrame, true, selectedNode + " " + Utils.getBundleString("Port_Configuration"), new NodePortPanel(selectedNode), modelUpdate).setVisible(true);
		}
	}
	
	/**
	 * Sends the statistics request first, on the calling thread, and then opens a non-modal
	 * dialog, so the panel may show data from before the request.
	 */
	public static void statisticsActionPerformed( NmsNode selectedNode, IModelUpdate modelUpdate ) {
		if( selectedNode != null) {
			Frame topFrame = NmsView.getInstance();		
			refreshNeighborStats(selectedNode);			
			new StatusDialog(topFrame, false, selectedNode + " " + Utils.getBundleString("Statistics") + " ", new NodeStatisticsPanel(selectedNode)).setVisible(true);
		}
	}

	/**
	 * Non-modal dialog whose confirm button reads Display Graphs.
	 */
	public static void statisticsOnGraphActionPerformed(IModelUpdate modelUpdate ) 
	{
		Frame topFrame = NmsView.getInstance();		
		new ConfigDialog(topFrame, false, "Graph Performance Parameters", new StatsGraphPanel(), null, "Display Graphs").setVisible(true);
	}
	
	/**
	 * Addresses the request with the mesh currently shown in the view, not the node's own mesh id;
	 * failures are only logged.
	 */
	public static void refreshNeighborStats( NmsNode n ) {
		NmsView.getInstance();
		try {
			int currentMeshId = NmsView.getInstance().getCurrentMeshId();
			// message type 12 requests the node statistics
			NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), n.getNodeIp(), 12, null, null, 0, false);
		}catch(Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Sends a reset request for one node. The node address comes from the reset info, which is
	 * also sent as the message data; the mesh id is the view's current one.
	 */
	public static void resetNodeStats(NodeStatisticsResetInfo nodeStatisticsResetInfo) {
		NmsView.getInstance();
		try {
			int currentMeshId = NmsView.getInstance().getCurrentMeshId();
			// message type 32 resets the node statistics
			NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), nodeStatisticsResetInfo.getNodeIpAddr(), 32, nodeStatisticsResetInfo, null, 0, false);
		}catch(Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * nodeNameChanged runs after setVisible returns, whether or not the name was changed.
	 */
	public static void renameNodeActionPerformed( NmsNode selectedNode , IModelUpdate modelUpdate ) {	
		Frame topFrame = NmsView.getInstance();
		new ConfigDialog(topFrame, true, Utils.getBundleString("HotPort_Name"), new NodeNamePanel(selectedNode), modelUpdate).setVisible(true);
		NmsView.getInstance().getNmsMainPanel().nodeNameChanged(selectedNode);
	}
	
	/**
	 * Location dialog, then a refresh of every view once setVisible returns.
	 */
	public static void setLocationActionPerformed( NmsNode selectedNode, IModelUpdate modelUpdate ) {	
		Frame topFrame = NmsView.getInstance();
		new ConfigDialog(topFrame, true, Utils.getBundleString("HotPort_Location") + " for " + selectedNode.toString(), new NodeLocationPanel(selectedNode), modelUpdate).setVisible(true);
		NmsView.getInstance().getNmsMainPanel().refreshAllViews();
	}
	
	public static void nodeQosActionPerformed( NmsNode selectedNode, IModelUpdate modelUpdate ) {
		Frame topFrame = NmsView.getInstance();
		new ConfigDialog(topFrame, true, selectedNode.toString() + " " + Utils.getBundleString("Node_QoS"), new NodeQosPanel(selectedNode), modelUpdate).setVisible(true);
		NmsView.getInstance().getNmsMainPanel().refreshAllViews();
	}
	
	public static void newStaticRouteActionPerformed( NmsNode selectedNode, IModelUpdate modelUpdate ) {
		Frame topFrame = NmsView.getInstance();
		new ConfigDialog(topFrame, true, Utils.getBundleString("New_Static_Route"), new StaticRoutePanel(), modelUpdate).setVisible(true);
		NmsView.getInstance().getNmsMainPanel().refreshAllViews();
	}

	/**
	 * Modal topology view for one node, titled with the node's name.
	 */
	public static void nodeTopoInfoActionPerformed( int meshId, NmsNode selectedNode) {	
		Frame topFrame = NmsView.getInstance();
		new StatusDialog(topFrame, true, Utils.getBundleString("HotPort_Topology") + ":" + selectedNode.toString(), new NmsNodeTopoEdgeInfoPanel(meshId, selectedNode)).setVisible(true);
	}
	
	public static void nodeLicenseInfoActionPerformed( int meshId, NmsNode selectedNode) {	
		Frame topFrame = NmsView.getInstance();
		new StatusDialog(topFrame, true, Utils.getBundleString("HotPort_License") + ":" + selectedNode.toString(), new NmsNodeLicenseInfoPanel(meshId, selectedNode)).setVisible(true);
	}
	
	/**
	 * Reboots one node after a yes/no confirmation, with the request sent on the calling thread. A
	 * null result shows nothing, a false status shows the server's message, and any exception
	 * shows the unreachable-node message.
	 */
	public static void rebootNodeActionPerformed( int currentMeshId, NmsNode selectedNode , IModelUpdate modelUpdate) {	
		Frame topFrame = NmsView.getInstance();
		try {
			int answer = JOptionPane.showConfirmDialog(topFrame, Utils.getBundleString("This_will_reboot_") + selectedNode + ". " +Utils.getBundleString("Reboot_Node?"), Utils.getBundleString("Reboot_Node?"), JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				return;
			}
		
			// message type 1 requests a reboot
			NmsResult rebootResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), selectedNode.getNodeIp(), 1, null, null, 0, false);			
			if (rebootResult != null) {
				if (!rebootResult.getReturnStatus()) {
					SafeMessageDialog.showMessageDialog(topFrame, rebootResult.getReturnMessage());
				} else {
					SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Reboot_request_sent_to_") + selectedNode.toString() + " " + Utils.getBundleString("Successfully."));
				}
			} 
			
		} catch (Exception e) {
			SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Failed_to_send_Reboot_Command._Node_may_not_be_reacheable."));
		}
	}

	/**
	 * Confirms first, then picks the recovery method by node kind. Leo, Leo Ace, and Gemini nodes
	 * with TLV version 8 or above open the NodeRecoveryPanel dialog; any other node gets a direct
	 * recovery request. The node is named in the confirmation text before the null test, so the
	 * method expects a node.
	 */
	public static void recoverLostNodesActionPerformed( int currentMeshId, NmsNode selectedNode , IModelUpdate modelUpdate) {	
		Frame topFrame = NmsView.getInstance();
		try {
			int answer = JOptionPane.showConfirmDialog(topFrame, selectedNode + " " + Utils.getBundleString("will_scan_all_the_bands_to_attempt_to_recover_the_neighbor_nodes.") + "\n" + 
					Utils.getBundleString("The_resulting_operating_parameters_may_differ_from_the_configured_parameters_of_the_neighbor_nodes.") + "\n" +
					Utils.getBundleString("This_node_may_drop_out_of_the_mesh_for_a_few_seconds_during_this_procedure_which_would_impact_data_traffic.") + "\n" + 
					Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("Attempt_Node_Recovery?"), JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION) {
				return;
			}
			if (selectedNode != null &&
					(selectedNode.isLeoNode() || 
							selectedNode.isLeoAceNode() || ((selectedNode.isGeminiNode() && (selectedNode.getNodeSysConfig().getOc().getTlvVersion() >= 8))))) {
				new ConfigDialog( topFrame, true, Utils.getBundleString("Node_Recovery"), new NodeRecoveryPanel(selectedNode), null, Utils.getBundleString("Start_Recovery")).setVisible(true);			
			}else {
				// message type 15 requests node recovery
				NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), selectedNode.getNodeIp(), 15, null, null, 0, false);
			}
		} catch (Exception e) {
			SafeMessageDialog.showMessageDialog(topFrame, "Failed to send Node Recovery Command.  Node may not be reacheable.");
		}
	}

	public static void toggleNodeEnabledActionPerformed( NmsNode selectedNode , IModelUpdate modelUpdate ) {}
	
	public static void pingActionPerformed( NmsNode selectedNode , IModelUpdate modelUpdate ) {}
	
	/**
	 * DiagnosticToolsDialog gets the node and the neighbour to test against; neighborNode is
	 * passed as given.
	 */
	public static void diagnosticTestActionPerformed( NmsNode selectedNode , NmsNode neighborNode , IModelUpdate modelUpdate ) {
		Frame topFrame = NmsView.getInstance();		
		DiagnosticToolsDialog dtd = new DiagnosticToolsDialog(topFrame, true, selectedNode, neighborNode);
		dtd.setVisible(true);
	}

	/**
	 * Shows results as they arrive in a non-modal dialog titled with nodeString, the display name
	 * of testType and the word Results.
	 */
	public static void diagnosticResultsReceived(int testType, String nodeString, Object results) {
		Frame topFrame = NmsView.getInstance();
		new StatusDialog(topFrame, false, nodeString + " " + DiagnosticResultsPanel.getDisplayFromDiagTest(testType) + " Results", new DiagnosticResultsPanel(testType, results)).setVisible(true);
	}
	
	public static void clearPingActionPerformed( NmsNode selectedNode , IModelUpdate modelUpdate ) {}

	/**
	 * Enables dragging on the graph unless the node is a mobile node in controller mode; the
	 * condition reduces to not mobile, or not in controller mode.
	 */
	public static void moveNodeActionPerformed( NmsNode selectedNode , IModelUpdate modelUpdate ) {
		if( !selectedNode.isMobileNode() || 
				(selectedNode.isMobileNode() && !selectedNode.isControllerMode())) {
			if( NmsView.getInstance().getGraphPanel() != null) {
				NmsView.getInstance().getGraphPanel().setDraggingEnabled(true);
			}
		}
	}
	
	/**
	 * Enables dragging without any node check.
	 */
	public static void moveNodeActionPerformed( IModelUpdate modelUpdate ) {
		if( NmsView.getInstance().getGraphPanel() != null) {
			NmsView.getInstance().getGraphPanel().setDraggingEnabled(true);
		}
	}
	
	public static void setShowAllEdges() {
		if (NmsView.getInstance().getGraphPanel() != null) {				
			NmsView.getInstance().getGraphPanel().setShowAllEdges();
		}
	}
	
	/**
	 * Unlike setShowAllEdges this reaches the graph panel of the given mesh directly, with no null
	 * check.
	 */
	public static void setShowSelectedNodeEdges(int meshId) {
		NmsView.getInstance().getNmsGraphPanel(meshId).setShowSelectedNodeEdges();
	}
	
  /**
  * Hides all edges on the graph.
  */
  public static void setHideAllEdges() {

    if (NmsView.getInstance().getGraphPanel() != null) {
      NmsView.getInstance().getGraphPanel().setHideAllEdges();
    }
  }


  /**
  * Enables or disables motion selection mode in the graph panel.
  */
  public static void setMotionSelectionActionPerformed(final IModelUpdate modelUpdate, boolean show) {

    if (NmsView.getInstance().getGraphPanel() != null) {
      NmsView.getInstance().getGraphPanel().setMotionSelection(show);
    }
  }


  /**
  * Toggles the display of model numbers in the graph panel.
  */
  public static void setShowModelNumbersActionPerformed(int meshId, final IModelUpdate modelUpdate, boolean show) {

    if (meshId == 0) {
      //Retrieve the current selected access point group panel from the NmsView
      Component c = NmsView.getInstance().getNmsMainPanel().getCurApGrpPanel();

      //If the component is of type NmsApPanel, cast it to NmsApPanel
      if (c instanceof NmsApPanel) {

        NmsApPanel nmsApPanel = (NmsApPanel) c;

        //Set the model numbers in the NmsApPanel
        nmsApPanel.getApGraphPanel().setShowModelNumbers(show);
      }
    } else {
      NmsView.getInstance().getNmsGraphPanel(meshId).setShowModelNumbers(show);
    }
  }


  /**
  * Toggles mesh config conflict visualization in the graph panel.
  */
  public static void setShowMeshConfigConflictActionPerformed(int meshId, final IModelUpdate modelUpdate, boolean show) {

    // Ids of zero or below are ignored; the same guard appears in the three setters that follow.
    if (meshId > 0) {
      NmsView.getInstance().getNmsGraphPanel(meshId).setShowMeshConfigConflict(show);
    }
  }


  /**
  * Toggles the display of IP addresses in the graph panel.
  */
  public static void setShowIpAddressesActionPerformed(int meshId, final IModelUpdate modelUpdate, boolean show) {

    if (meshId > 0) {
      NmsView.getInstance().getNmsGraphPanel(meshId).setShowIpAddresses(show);
    }
  }


  /**
  * Toggles the display of radio information in the graph panel.
  */
  public static void setShowRadioInfoActionPerformed(int meshId, final IModelUpdate modelUpdate, boolean show) {

    if (meshId > 0) {
      NmsView.getInstance().getNmsGraphPanel(meshId).setShowRadioInfo(show);
    }
  }


  /**
  * Toggles the visibility of notes in the graph panel.
  */
  public static void setNotesActionPerformed(int meshId, final IModelUpdate modelUpdate, boolean show) {

    if (meshId > 0) {
      NmsView.getInstance().getNmsGraphPanel(meshId).setNotesActionPerformed(show);
    }
  }


  /**
  * Shows or hides the info bar in the information panel manager.
  */
  public static void setShowInfoBarActionPerformed(boolean show) {

    InfoManager.getInstance().setShowInfoToolBar(show);
  }


  /**
  * Shows or hides the fault bar in the information panel manager.
  */
  public static void setShowFaultBarActionPerformed(boolean show) {

    InfoManager.getInstance().setShowFaultToolBar(show);
  }


  /**
  * Shows or hides the tree toolbar on the main panel.
  */
  public static void setShowTreeBarActionPerformed(boolean show) {

    // Lite and standalone AP modes ignore the request. Otherwise the choice is stored as a
    // preference for the mesh currently shown, then the toolbar is added or removed.
    if (!RenratorUtil.isModeHotviewLite() && !RenratorUtil.isModeStandAloneAp()) {
      PersistenceManager
          .getInstance()
          .setBoolPreference("showTreeBar", NmsView.getInstance().getCurrentMeshId(), show);


      if (show) {
        NmsView.getInstance().getNmsMainPanel().addNmsTreeToolBar();
      } else {
        NmsView.getInstance().getNmsMainPanel().removeNmsTreeToolBar();
      }
    }
  }


  /**
  * Shows or hides the status bar, apply settings to the NmsMainPanel.
  */
  public static void setShowStatusBarActionPerformed(boolean show) {

    // The status bar preference is stored with -1 in place of a mesh id, then applied.
    PersistenceManager.getInstance().setBoolPreference("showStatusBar", -1, show);
    NmsView.getInstance().getNmsMainPanel().setShowStatusBar(show);
  }


  /**
  * Sets the focus to the network view in the main panel.
  */
  public static void setFocusNetworkViewActionPerformed() {

    NmsView.getInstance().getNmsMainPanel().setFocusNetworkView();
  }


  /**
  * Sets the focus to the stand-alone AP view.
  */
  public static void setFocusSApsActionPerformed() {

    NmsView.getInstance().getNmsMainPanel().setFocusStandAloneAPView();
  }


  /**
  * Sets focus to a specific Standalone Access Point group (SAP) based on the provided group name.
  */
  public static void setFocusSApGroupActionPerformed(String groupName) {

    NmsView.getInstance().getNmsMainPanel().setFocusSApTabView(groupName);
  }


  /**
   * Shows or hides APs on the graph of the given mesh; there is no guard on meshId here.
   */
  public static void setShowApsActionPerformed(int meshId, boolean show) {

    NmsView.getInstance().getNmsGraphPanel(meshId).setShowAps(show);
  }


  /**
  * Shows or hides the down standalone access points (SAPs) in the graph panels of their groups.
  */
  public static void setHideDownSApsActionPerformed(boolean show) {

    // Walks every standalone AP known to the server and applies show to the graph panel that holds
    // it. AP nodes come from collection 0. If the standalone manager cannot be fetched, the method
    // returns without changes; a RemoteException from the collection lookup is logged.
    StandaloneApMgr standaloneApMgr = null;

    try {
      ApNodeCollection apNodeCollection = ApNodeCollection.getRemoteInstance(0);

      try {
        standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();
      } catch (RemoteException e) {
        Debug.error(e);
      }

      if (standaloneApMgr == null) {
        return;
      }

      for (Integer apSerialNo : standaloneApMgr.keySet()) {
        StandaloneApInfo standaloneApInfo = standaloneApMgr.get(apSerialNo);

        // Each standalone entry is matched to its AP node by serial number; the graph panel is
        // then found by serial and the AP's group name.
        ApNode apNode = apNodeCollection.getApNode(standaloneApInfo.getApSerialNoInt());

        apNode.getSerialNo();
        apNode.getApSysConfig().getApGroupName();

        NmsView
            .getInstance()
            .getApGraphPanel(apNode.getSerialNo(), apNode.getApSysConfig().getApGroupName())
            .setHideDownSAps(show);
      }
    } catch (RemoteException e) {
      Debug.error(e);
    }
  }


  /**
  * Sets the focus to a specific mesh view based on the provided mesh ID.
  * Updates the main panel of NmsView to display the selected mesh view.
  */
  public static void setFocusMeshActionPerformed(int meshId) {

    NmsView.getInstance().getNmsMainPanel().setFocusMeshView(meshId);
  }


  /**
  * Sets the focus to a specific controller view based on the controller ID.
  * Updates the main panel of NmsView to display the selected controller view.
  */
  public static void setFocusControllerActionPerformed(int ctrlId) {

    NmsView.getInstance().getNmsMainPanel().setFocusControllerView(ctrlId);
  }


  /**
  * Handles the action of focusing on a specific CIS by its ID.
  * Switches the main panel view to the specified CIS.
  */
  public static void setFocusCisActionPerformed(int cisId) {

    NmsView.getInstance().getNmsMainPanel().setFocusCisActionPerformed(cisId);
  }


  /**
  * Shows or hides the display of standalone access points (SAPs) in the network view.
  * Toggles the SAPs visibility, updates the view, and refreshes the tree panel.
  */
  public static void setShowSApsActionPerformed(boolean show) {

    // Order matters: the flag is set before addOrRemoveStandaloneAp reads it, then every view is
    // refreshed, and the tree is refreshed only if a tree panel exists.
    NmsView.getInstance().getNmsMainPanel().setShowSAps(show);
    NmsView.getInstance().getNmsMainPanel().addOrRemoveStandaloneAp();
    NmsView.getInstance().refreshAllViews();

    if (NmsTreePanel.getInstance() != null) {
      NmsTreePanel.getInstance().refreshTreePanel();
    }
  }


  /**
  * Shows or hides the network view tab in the graph panel.
  * Toggles the visibility of the network view tab and refreshes the tree panel.
  */
  public static void setShowNewtworkViewTabActionPerformed(boolean show) {

    // Sets the tab flag on the graph panel before addNetworkViewTab runs; the tree is refreshed
    // afterwards if present.
    NmsView.getInstance().getGraphPanel().setShowNetworkViewTab(show);
    NmsView.getInstance().addNetworkViewTab();

    if (NmsTreePanel.getInstance() != null) {
      NmsTreePanel.getInstance().refreshTreePanel();
    }
  }


  /**
  * Sets the focus to a specific mesh node view based on the mesh ID and node object.
  * Updates the main panel of NmsView to display the selected mesh node view.
  */
  public static void setFocusMeshNodeActionPerformed(int meshId, NmsNode nmsNode) {

    NmsView.getInstance().getNmsMainPanel().setFocusMeshNodeView(meshId, nmsNode);

  }


  public static void setFocusIntegratedApNodeActionPerformed(int meshId, int apNodeSerialInt) {

    NmsView.getInstance().getNmsMainPanel().setFocusIntegratedApNodeView(meshId, apNodeSerialInt);
  }


  /**
  * Sets the focus to a specific SAP (Standalone Access Point) node view based on the SAP serial number and group name.
  * Updates the main panel of NmsView to display the selected SAP node view.
  */
  public static void setFocusSApNodeActionPerformed(int apNodeSerialInt, String groupName) {

    NmsView.getInstance().getNmsMainPanel().setFocusSApNodeView(apNodeSerialInt, groupName);

  }


  /**
  * Sets the focus to a specific CIS node view based on the CIS ID and unique ID.
  * Updates the main panel of NmsView to display the selected CIS node view.
  */
  public static void setFocusCisNodeActionPerformed(int cisId, int uNiqueId) {

    NmsView.getInstance().getNmsMainPanel().setFocusCisNodeView(cisId, uNiqueId);

  }


  /**
  * Handles zoom operations for the graph panel.
  */
  public static int zoomOpClicked(int op) {

    // Returns whatever the current graph panel returns for the zoom operation; there is no null
    // check on the panel.
    return NmsView.getInstance().getGraphPanel().zoomOpClicked(op);
  }


  /**
  * Saves the stored configuration of the selected node's mesh to a chosen file.
  */
  public static void importMWCActionPerformed(NmsNode selectedNode, final IModelUpdate modelUpdate) {

    final Frame topFrame = NmsView.getInstance();

    // The chooser starts at the last remembered configuration file; the key is the literal form of
    // configFilePrefString.
    String startDir = PersistenceManager.getInstance().getNmsProperty("ConfigFileLocation", "");
    final JFileChooser fc = new JFileChooser(startDir);

    final int returnVal = fc.showSaveDialog(topFrame);
    try {
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        File file = fc.getSelectedFile();
        // Overwriting an existing file needs OK; any other answer ends without writing.
        if (file.exists()) {
          int result = JOptionPane.showConfirmDialog(topFrame, Utils.getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"), Utils.getBundleString("Import_Warning"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
          if (result != JOptionPane.OK_OPTION) {
            return;
          }
        }
        // The location is stored before writing, so it is remembered even if the write then fails.
        PersistenceManager.getInstance().setNmsProperty("ConfigFileLocation", file.getAbsolutePath());

        NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(selectedNode.getMeshId());

        // The stored configuration is built from the selected node together with its mesh's node
        // collection and serialized to the file. An IOException shows a write error; other
        // exceptions are only logged.
        StoredConfig sc = new StoredConfig(selectedNode, nmsNodeCollection);
        ConfigSerializationUtil.saveStoredConfigToFile(sc, file);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_save_the_Stored_Configuration_master_file."),
                                          Utils.getBundleString("Error_writing_to_file"), JOptionPane.ERROR_MESSAGE);
    } catch (Exception ignore) {
      Debug.error(ignore);

    }
  }


  /**
  * Saves the given node collection to a chosen file.
  */
  public static void importNCActionPerformed(NmsNodeCollection selectedNodes, final IModelUpdate modelUpdate) {

    final Frame topFrame = NmsView.getInstance();

    // This chooser has no start directory, and the chosen path is not remembered.
    final JFileChooser fc = new JFileChooser();

    final int returnVal = fc.showSaveDialog(topFrame);
    try {
      if (returnVal == JFileChooser.APPROVE_OPTION) {
        File file = fc.getSelectedFile();
        if (file.exists()) {
          int result = JOptionPane.showConfirmDialog(topFrame, Utils.getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"), Utils.getBundleString("Import_Warning"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
          if (result != JOptionPane.OK_OPTION) {
            return;
          }
        }

        ConfigSerializationUtil.saveStoredConfigToFile(selectedNodes, file);
      }
    } catch (IOException ioe) {
      ioe.printStackTrace();
      SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_save_the_Stored_Configuration_master_file."),
                                          Utils.getBundleString("Error_writing_to_file"), JOptionPane.ERROR_MESSAGE);
    } catch (Exception ignore) {
      // other failures are silently ignored
    }
  }


  /**
  * Opens a file chooser dialog for the user to select a mesh config file and applies it
  */
  public static void applyMWCActionPerformed(boolean useNewApply) {
    final Frame topFrame = NmsView.getInstance();
    final String startDir = PersistenceManager.getInstance().getNmsProperty("ConfigFileLocation", "");
    final boolean isNewApply = useNewApply;

    SwingUtilities.invokeLater(new Runnable() {


      @Override
      public void run() {

        JFileChooser fc = new JFileChooser(startDir);

        final int returnVal = fc.showOpenDialog(topFrame);
        try {
          if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();

            // The path is stored before loading, so even a file that then fails to load becomes
            // the next start directory.
            PersistenceManager.getInstance().setNmsProperty("ConfigFileLocation", file.getAbsolutePath());

            StoredConfig sc = ConfigSerializationUtil.loadStoredConfigFromFile(file);
            // isNewApply selects between the two apply modes of FtApplyMeshConfig, and
            // applyMeshConfig does the work.
            FtApplyMeshConfig applyMwc = new FtApplyMeshConfig(sc, isNewApply);
            applyMwc.applyMeshConfig();

          }

        } catch (IOException ioe) {
          SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_load_the_Mesh_Wide_Configuration_master_file."),
                                              Utils.getBundleString("Error_opening_file"), JOptionPane.ERROR_MESSAGE);
        } catch (ClassNotFoundException cnfe) { // Incompatible version.
          SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("This_Meshwide_config_file_is_not_compatible_with_the_version_of_NMS_you_are_using.") + "\n" + Utils.getBundleString("Please_recreate_the_mesh_config_file_with_this_version_and_try_again."),
                                              Utils.getBundleString("Incompatible_Version"), JOptionPane.ERROR_MESSAGE);
        } catch (Exception ignore) {
          Debug.error(ignore);
          SafeMessageDialog.showMessageDialog(topFrame, "This mesh configuration file is not stored in the correct format.\nPlease recreate the mesh config " + "file in the correct format.", "Incorrect Format", JOptionPane.ERROR_MESSAGE);
        }
      }
    });
  }


  /**
   * Mode 1 by default; the four-argument form replaces it for nodes that are not Leo nodes.
   */
  public static void configureAsGwSrvActionPerformed(int currentMeshId, NmsNode selectedNode, final IModelUpdate modelUpdate) {
    configureAsGwSrvActionPerformed(currentMeshId, selectedNode, modelUpdate, (byte) 1);
  }


  /**
  * Configures the selected mesh node as a gateway server or mesh node based on the provided mesh ID, node, and configuration mode.
  * Sends a configuration request to the node and provides appropriate feedback through alert dialogs.
  */
  public static void configureAsGwSrvActionPerformed(int currentMeshId, NmsNode selectedNode, final IModelUpdate modelUpdate, byte mode) {

    final Frame topFrame = NmsView.getInstance();

    try {

      // The confirmation warns that the node reboots and loses its configuration; only YES
      // continues.
      int answer = JOptionPane.showConfirmDialog(topFrame, Utils.getBundleString("This_will_reboot_") + selectedNode + " " + Utils.getBundleString("and_erase_all_its_configuration._Do_it_now?"), Utils.getBundleString("Configure_this_Node?"), JOptionPane.YES_NO_OPTION);
      if (answer != JOptionPane.YES_OPTION) {
        return;
      }

      if (selectedNode.isGwServer() == false) { // link elimination blocks conversion to gateway server

        ArrayList<LinkEliminationConfig> linkEliminationConfigArray = selectedNode.getNodeSysConfig().getLinkEliminationConfig();

        for (LinkEliminationConfig curLink : linkEliminationConfigArray) {

          // Any entry with add flag 1 stops the change; entries with other flag values are
          // ignored.
          if (curLink.getAddFlag() == 1) {
            SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Remove_link_elimination_configuration_to_convert_the_node_to_Gateway_Server.") + "(see Link Elimination window)", Utils.getBundleString("Link_Elimination_Configured_on_this_node."),
                                                JOptionPane.INFORMATION_MESSAGE);
            return;
          }
        }
      }

      // For nodes that are not Leo nodes the caller's mode is replaced by a toggle of the current
      // role: a gateway server gets 0, anything else 1. Leo nodes keep the mode passed in.
      if (!selectedNode.isLeoNode()) {
        mode = selectedNode.isGwServer() ? (byte) 0 : (byte) 1;
      }

      // The mode travels boxed as a Byte in the data argument of message type 13. A null result
      // shows nothing.
      NmsResult configResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(), selectedNode.getNodeIp(), 13, Byte.valueOf(mode), null, 0, false);

      if (configResult != null) {
        if (configResult.getReturnStatus() == false) {
          SafeMessageDialog.showMessageDialog(topFrame, configResult.getReturnMessage());
        } else {
          SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Configure_request_sent_to_") + selectedNode.toString() + " " + Utils.getBundleString("Successfully."));
        }
      }

    } catch (Exception e) {
      SafeMessageDialog
          .showMessageDialog(topFrame, Utils.getBundleString("Failed_to_Configure_the_Node._Node_may_not_be_reacheable."));
    }
  }


  /**
   * Refreshes every node of the mesh under the working dialog and throws the first exception
   * recorded inside the Runnable. The check of ea runs once showWorkingDialogAndDoOperation has
   * returned, so it sees the failures recorded by then. mask selects what is refreshed, and
   * description heads the progress message.
   */
  private static void refreshFromServer(int currentMeshId, int mask, String description) throws Exception {
    final ArrayList<Exception> ea = new ArrayList<>();
    final int _currentMeshId = currentMeshId;

    Runnable r = new Runnable() {


      @Override
      public void run() {
        try {
          NmsNodeCollection nodeCollection = NmsNodeCollection.getRemoteInstance(_currentMeshId);
          nodeCollection.refreshAllNodes(_currentMeshId, RenratorUtil.getClientId(), mask);
          // Once the nodes are refreshed all views redraw; this call runs on the worker thread.
          NmsView.getInstance().refreshAllViews();
        } catch (Exception e) {
          ea.add(e);
          Debug.error(e);
        }
      }

    };
    showWorkingDialogAndDoOperation(currentMeshId, r, description + "\n" + Utils.getBundleString("Please_wait") + "...");

    // rethrow the first failure from the background operation
    if (ea.size() > 0) {
      throw ea.get(0);
    }
  }


  /**
   * Asks the server to discover APs for the mesh shown in the main panel, then refreshes that
   * mesh's graph with -1 and a message. The refresh runs even when discovery failed; that
   * exception is only printed.
   */
  public static void autoDiscoverAccessPointsActionPerformed(final IModelUpdate modelUpdate) {
    int meshId = NmsMainPanel.getInstance().getCurMeshId();
    try {
      NmsRmiUtil.getRmiRemoteObject().autoDiscoverAps(RenratorUtil.getClientId(), meshId);
    } catch (Exception e) {
      e.printStackTrace();
    }
    NmsView.getInstance().getNmsGraphPanel(meshId)
        .refreshFromServer(-1, Utils.getBundleString("Access_Points_connected_to_the_mesh") + "...");
  }


  /**
  * Displays the Mobility View in a new frame, checks the read-write lock for the mesh, and configures the view based on the result.
  */
  public static void viewMobilityGraphActionPerformed() {
    // The frame is obtained before the lock because the error dialogs below use it as their
    // parent; it is shown only after the lock is granted.
    Frame mobilityFrame = MobilityView.getNewInstance(false, null, false);

    boolean rwAllowed = false;

    try {
      INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
      NmsResult nmsResult =
          remoteInstance.acquireReadWriteLockForMesh(-6, RenratorUtil.getClientId(),
                                                     1200);
      rwAllowed = nmsResult.getReturnStatus();

      if (nmsResult.getReturnStatus() == false) {
        SafeMessageDialog.showMessageDialog(mobilityFrame, Utils.getBundleString("Could_not_get_the_Mobility_View_configuration")
            + ". " + Utils.getBundleString("Someone_else_may_have_the_lock.") + "\n"
            + nmsResult.getReturnMessage(),
                                            Utils.getBundleString("Could_not_get_the_Mobility_View_configuration"),
                                            JOptionPane.ERROR_MESSAGE);

        return;
      }
    } catch (Exception e1) {
      SafeMessageDialog.showMessageDialog(mobilityFrame, Utils.getBundleString("Could_not_get_the_Mobility_View_configuration")
          + ". " + Utils.getBundleString("Please_verify_your_network_connection.") + "\n", Utils
              .getBundleString("Could_not_get_the_Mobility_View_configuration"), JOptionPane.ERROR_MESSAGE);

      return;
    }
    // The window size comes from stored properties, with the MobilityViewConfig constants as
    // defaults.
    int width =
        Integer.parseInt(PersistenceManager.getInstance()
                                           .getNmsProperty("mobViewResolutionWidth", "" + MobilityViewConfig.MOB_VIEW_SCREEN_DEF_WIDTH));
    int height =
        Integer
            .parseInt(PersistenceManager.getInstance().getNmsProperty("mobViewResolutionHeight", "" + MobilityViewConfig.MOB_VIEW_SCREEN_DEF_HEIGHT));


    // The view instance is sized, given the lock result, retitled, its menu items enabled or
    // disabled and its views refreshed before the frame is shown and focused.
    MobilityView.getMobilityViewInstance().setSize(width, height);

    MobilityView.getMobilityViewInstance().setRwAllowed(rwAllowed);
    MobilityView.getMobilityViewInstance().updateTitle();
    MobilityView.getMobilityViewInstance().enableDisableMenuItems();
    MobilityView.getMobilityViewInstance().refreshAllViews();
    mobilityFrame.setVisible(true);
    MobilityView.getMobilityViewInstance().requestFocus();
  }


  /**
  * Displays a configuration dialog for managing Meshwide Access Points.
  */
  public static void MeshwideAccessPoints(final IModelUpdate modelUpdate) {
    final Frame topFrame = NmsView.getInstance();

    ConfigDialog dlg =
        new ConfigDialog(topFrame, true, Utils.getBundleString("Meshwide_Access_Points"),
                         new MeshwideAccessPoints(), null);
    dlg.setVisible(true);
  }


  /**
  * Opens a configuration dialog to manage VAP (Virtual Access Point) groups associated with a specific Access Point (AP) group.
  */
  public static void vapGroupConfigurationForApGroup(String apGroupName, final IModelUpdate modelUpdate) {
    final Frame topFrame = NmsView.getInstance();

    // Same dialog as vapGroupConfigurationForApGroup: the panel gets 2 and the group name, and the
    // dialog shows a single OK button. vapConfiguration further below passes 1 instead.
    ConfigDialog dlg =
        new ConfigDialog(topFrame, true, Utils.getBundleString("Manage_Vap_Groups"),
                         new ShowVapGroupPanel((byte) 2, apGroupName), null,
                         null, false, "  OK  ", true);
    dlg.setVisible(true);
  }


  /**
  * Opens a configuration dialog to manage VAP (Virtual Access Point) groups associated with a specific Access Point (AP) group.
  */
  public static void vapGroupConfiguration(String apGroupName, final IModelUpdate modelUpdate) {
    final Frame topFrame = NmsView.getInstance();

    ConfigDialog dlg =
        new ConfigDialog(topFrame, true, Utils.getBundleString("Manage_Vap_Groups"),
                         new ShowVapGroupPanel((byte) 2, apGroupName), null,
                         null, false, "  OK  ", true);
    dlg.setVisible(true);
  }

	public static void apGroupConfiguration(IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
	    ConfigDialog configDlg = new ConfigDialog(topFrame, true, Utils.getBundleString("Manage_Ap_Groups"), new ShowApGroupPanel(), null, null, false, "  OK  ", true);
	    configDlg.setVisible(true);
	}
	
	/**
	 * Asks for confirmation, then refreshes the statistics of every AP that is up. Mesh id 0 takes
	 * the APs from the standalone manager; any other id takes the AP entries listed in each node's
	 * configuration. Each refresh goes through refreshApStats, which shows its own working dialog,
	 * so the dialogs follow one another.
	 */
	public static void refreshApStatistics(int currentMeshId, IModelUpdate modelUpdate) {
		ArrayList<NodeApInfo> nodeApInfoArrayList = new ArrayList<NodeApInfo>();
		try {
			ApNodeCollection apNodeCollection = ApNodeCollection
					.getRemoteInstance(currentMeshId);
			Frame topFrame = NmsView.getInstance();

			// The AP collection is fetched before the question, so a remote failure ends the
			// method, logged, without asking.
			int answer = JOptionPane.showConfirmDialog(topFrame,
					Utils.getBundleString("Refreshing_the_entire_AP_statistics_may_cause_a_heavy_traffic_load_on_the_mesh.")
							+ "\n"
							+ Utils.getBundleString("Do_you_wish_to_continue?"),
					Utils.getBundleString("Warning"), JOptionPane.OK_CANCEL_OPTION);
			if (answer != JOptionPane.OK_OPTION) {
				return;
			}
			if (currentMeshId == 0) { // if standalone
				StandaloneApMgr standaloneApMgr = null;
				// Get the StandaloneApMgr AP data.
				try {
					standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();
				} catch (RemoteException e) {
					Debug.error(e);
				}
				for (Integer apSerialNo : standaloneApMgr.keySet()) {
					StandaloneApInfo standaloneApInfo = standaloneApMgr.get(apSerialNo);
					ApNode apNode = apNodeCollection.getApNode(standaloneApInfo.getApSerialNoInt());
					// APs missing from the collection or not up are skipped.
					if ((apNode != null) 
							&& (apNode.isApNodeUp()) ) {
						refreshApStats(apNode);					
					}
				}
			} else { // not standalone
				NmsNodeCollection nmsNodeCollection = NmsNodeCollection
						.getRemoteInstance(currentMeshId);
				// Collects the AP info of every node first. The list is not de-duplicated, so a
				// serial reported by two nodes is refreshed twice.
				for (NmsNode nmsNode : nmsNodeCollection.values()) {
					FtApInfoHash ftApInfoHash = nmsNode.getNodeSysConfig()
							.getFtApInfoHash();
					for (NodeApInfo nai : ftApInfoHash.values()) {
						nodeApInfoArrayList.add(nai);
					}
				}

				for (NodeApInfo nodeApInfo : nodeApInfoArrayList) {
					int serialNo = nodeApInfo.getApSerialNoInt();
					ApNode apNode = apNodeCollection.getApNode(serialNo);
					if ((apNode != null) 
							&& (apNode.isApNodeUp()) ) {
						refreshApStats(apNode);					
					}
				}			
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}
	/**
	 * Refreshes the statistics of the given AP node from the server.
	 * 
	 * @param apNode
	 *            AP node.
	 */
	public static void refreshApStats(ApNode apNode) {
	    // Asks the server for one AP's statistics by serial number, message type 7, under the
	    // working dialog. The mesh id is read from the view when the Runnable runs.
	    final ApNode node = apNode;

	    NmsView.getInstance();
	    Runnable r = new Runnable() {
	        public void run() {
	            try {
	            	int currentMeshId = NmsView.getInstance().getCurrentMeshId();
	            	NmsRmiUtil.getRmiRemoteObject().sendMessageToApNode(currentMeshId, RenratorUtil.getClientId(),
	            			node.getSerialNo(), 7, null, null, 0, false);
	            }
	            catch (Exception e) {
	                Debug.error(e);
	            }
	        }
	    };
	    
	    showWorkingDialogAndDoOperation(NmsView.getInstance().getCurrentMeshId(), r,
	            Utils.getBundleString("Refreshing_") + apNode +" " + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "...");	
	  }

	public static void vapConfiguration(String apGroupName, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		ConfigDialog configDlg = new ConfigDialog(topFrame, true,
				ApGuiUtils
						.getBundleString("Manage_Vaps"),
				new ShowVapGroupPanel((byte) 1, apGroupName), null, null, false, "  OK  ", true);
		configDlg.setVisible(true);
	}

	public static void manageAutoDiscoverAp(IModelUpdate iModelUpdate) {
		Frame topFrame = NmsView.getInstance();
		ConfigDialog configDlg = new ConfigDialog(topFrame, true , Utils.getBundleString("List_of_Auto_Discovered_Access_Points_..."), new AutoDiscoverApPanel(), null);
		configDlg.setVisible(true);
	}
	
	public static void staticRoutesActionPerformed(IModelUpdate modelUpdate){
		Frame topFrame = NmsView.getInstance();
		
		StatusDialog statusDlg = new StatusDialog(topFrame, true, Utils.getBundleString("Meshwide_Static_Routes"), new ShowStaticRoutePanel());
		statusDlg.setVisible(true);
	}
	
	public static void linkElimActionPerformed(IModelUpdate modelUpdate){
		Frame topFrame = NmsView.getInstance();
		
		ConfigDialog configDlg = new ConfigDialog(topFrame, true, Utils.getBundleString("Link_Elimination"), new LinkElimPanel(), null);
		configDlg.setVisible(true);
	}
	
	public static void configDcuCommunication(IModelUpdate modelUpdate)
	{
		Frame topFrame = NmsView.getInstance();
		
		ConfigDialog configDcuPanel = new ConfigDialog(topFrame, true, Utils.getBundleString("DCU_Communication_Config"),new DCUCommunicationConfigPanel(), null);
		
		configDcuPanel.setVisible(true);   
	}

	public static void alarmCollectionActionPerformed(IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();
		OkCancelDialog okDlg = new OkCancelDialog(topFrame, true, Utils.getBundleString("Current_Alarms/Alarm_History"), new AlarmCollectionPanel());
		okDlg.setVisible(true);			
	}

	/**
	 * Removes one node from the graph of the mesh the main panel shows, with false as the second
	 * argument.
	 */
	public static void deleteNodeActionPerformed(NmsNode selectedNode, IModelUpdate modelUpdate) {		
		int meshId = NmsMainPanel.getInstance().getCurMeshId();
		NmsView.getInstance().getNmsGraphPanel(meshId).deleteNode(selectedNode, false);
	}

	/**
	 * After the down nodes are removed, the mesh tab's error check runs again with false as its
	 * second argument.
	 */
	public static void deleteDownNodesActionPerformed(IModelUpdate modelUpdate) {		
		int meshId = NmsMainPanel.getInstance().getCurMeshId();
		NmsView.getInstance().getNmsGraphPanel(meshId).deleteDownNodes();

		FtNmsErrorCheck.doMeshTabErrorCheck(meshId, false);
	}	

	public static void deleteDownMobileNodesActionPerformed(IModelUpdate modelUpdate) {		
		int meshId = NmsMainPanel.getInstance().getCurMeshId();
	NmsView.getInstance().getNmsGraphPanel(meshId).deleteDownMobileNodes();
		FtNmsErrorCheck.doMeshTabErrorCheck(meshId, false);
	}		

	public static void deleteDownApNodesActionPerformed(IModelUpdate modelUpdate) {		
		String fn = "FtActionListenerCollection::deleteDownApNodesActionPerformed: ";
		int meshId = NmsMainPanel.getInstance().getCurMeshId();
		Debug.D4_GUI(fn + "current mesh ID:" + meshId);
		NmsView.getInstance().getNmsGraphPanel(meshId).deleteDownApNodes();
	}

    public static void deleteAllDownApNodesActionPerformed(IModelUpdate modelUpdate) {		
		int meshId = NmsMainPanel.getInstance().getCurMeshId();    	
    	NmsView.getInstance().getNmsMainPanel().deleteDownApNodes();
    }

    /**
     * Closes the client's sessions on the server in a fixed order: CPE, AP, controller, CIS, then
     * the main session. All calls share one try, so the first failure skips the remaining closes
     * and is only logged.
     */
    public static void closeNmsSession() {
        try {
            NmsRmiUtil.getRmiRemoteObject().closeCpeSession(RenratorUtil.getClientId());
            NmsRmiUtil.getRmiRemoteObject().closeApSession(RenratorUtil.getClientId());
            NmsRmiUtil.getRmiRemoteObject().closeControllerSession(RenratorUtil.getClientId());
            NmsRmiUtil.getRmiRemoteObject().closeCisSession(RenratorUtil.getClientId());
            NmsRmiUtil.getRmiRemoteObject().closeSession(RenratorUtil.getClientId());
        }
        catch (Exception e) {
            Debug.error(e);
        }
    }
    
	/**
	 * Refreshes one node's configuration from the server under the working dialog, then requests
	 * its neighbour statistics. A down node first needs a yes. After the refresh the node's up
	 * state is read again; a node still down, or any failed call, gets the
	 * could-not-get-configuration message.
	 */
	public static void refreshConfigFromNode(int currentMeshId, final NmsNode selectedNode, IModelUpdate modelUpdate) {
	    final int _currentMeshId = currentMeshId;
	    Runnable r = new Runnable() {
	        public void run() {
	            NmsNode nmsNode = null;
	            try {

	                // true is passed as the third argument to the collection's
	                // refreshNodeFromServer; refreshNodeFromServer at the top of this class uses
	                // the two-argument form.
	                RenratorNMS.getRemoteNmsCollection(_currentMeshId).refreshNodeFromServer(RenratorUtil.getClientId(), selectedNode, true);
	                refreshNeighborStats(selectedNode);
	                
	                if (!selectedNode.isNodeUp())
	                {
		    			SafeMessageDialog.showMessageDialog(NmsView.getInstance(),Utils.getBundleString("Could_not_get_configuration_for_") + selectedNode, Utils.getBundleString("Could_not_get_Configuration"),JOptionPane.ERROR_MESSAGE);
	        	    }	            

	            } catch (Exception e) {
	                Debug.error(e);
	    			SafeMessageDialog.showMessageDialog(NmsView.getInstance(),Utils.getBundleString("Could_not_get_configuration_for_") + selectedNode, Utils.getBundleString("Could_not_get_Configuration"),JOptionPane.ERROR_MESSAGE);
	            }

	        }
	    };

	    // A down node needs a yes before the refresh starts; the prompt warns that it may take up
	    // to a minute.
	    if (!selectedNode.isNodeUp())
	    {
			Frame topFrame = NmsView.getInstance();

			int answer = JOptionPane.showConfirmDialog(topFrame,
					Utils.getBundleString("This_node_is_currently_down.")+ " "
					+ Utils.getBundleString("Refreshing_configuration_may_not_work_and_could_take_upto_1_minute_to_perform.") + " "
					+ Utils.getBundleString("Proceed?"),
					Utils.getBundleString("Refresh_Configuration_for_Down_node?"), JOptionPane.YES_NO_OPTION);
			if (answer != JOptionPane.YES_OPTION)
			{
				return;
			}
			
	    }
	    
	    showWorkingDialogAndDoOperation(currentMeshId, r,
	            Utils.getBundleString("Refreshing_") + selectedNode +" " + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "...");

	}

	public static void jumpToMeshTab(int meshId, IModelUpdate modelUpdate) {
	    jumpToMeshTab(meshId, null, modelUpdate, false);
	}
    /**
     * Selects the tab of a mesh or, when it is not open, offers a login. Three cases: the mesh is
     * known and has a tab, which is selected; it is known but has no tab; or it is not in the
     * collection. In the last two, showLoginDialog chooses between a login dialog and an error
     * message. With controller tunnel data the login address is preset: the tunnel's local address
     * for a known mesh, its mesh address for an unknown one.
     */
    public static void jumpToMeshTab(int meshId, ControllerMeshInfo ctrlMeshInfo, IModelUpdate modelUpdate, boolean showLoginDialog) {

        RenratorMeshCollection meshCollection = null;
        try {
            meshCollection = RenratorNMS.getRemoteMeshCollection();
        } catch (Exception e) {
            Debug.error(e);
        }
    	// The mesh collection is keyed by the mesh id as a decimal string, for example "12".
    	RenratorMesh ftMesh = meshCollection.get(Integer.toString(meshId));
    	
    	if (ftMesh != null) {
    		ftMesh.getUserMeshId(); 
			NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
            NmsMeshPanel meshPanel = nmsMainPanel.getMeshPane(meshId);
            if (meshPanel == null) {
                Frame topFrame = NmsView.getInstance();
                if (showLoginDialog) {
                    if (ctrlMeshInfo != null) { // if mesh info is invoked from Controller view
                    	ControllerMeshTunnelConfig cmtCfg = ctrlMeshInfo.getCtrlMeshTunnelConfig();
                        addMeshFromControllerViewActionPerformed(cmtCfg.getLocalIpAddr(), modelUpdate);                    	
                    } else {// if mesh info is invoked directly
                    	addMeshActionPerformed(modelUpdate);
                    }
                }
                else {
        			JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_") + ftMesh.toString(), Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
            	nmsMainPanel.setCurMeshPane(meshId);				
            }
    	} else {
            Frame topFrame = NmsView.getInstance();
    		if (showLoginDialog) {
                if (ctrlMeshInfo != null) {
                	ControllerMeshTunnelConfig cmtCfg = ctrlMeshInfo.getCtrlMeshTunnelConfig();
                    addMeshFromControllerViewActionPerformed(cmtCfg.getMeshIpAddr(), modelUpdate);                    	
                } else {
                	addMeshActionPerformed(modelUpdate);
                }    			
    		} else {
    			JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_") +"Mesh " + meshId, Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
    		}
    	}
	}
  /**
   * Same three cases as jumpToMeshTab, with the login address taken from the CIS mesh info in both
   * the known and the unknown case.
   */
  public static void jumpToMeshTabFromCIS(int meshId, CisMeshInfo cisMeshInfo, IModelUpdate modelUpdate, boolean showLoginDialog) {

        RenratorMeshCollection meshCollection = null;
        try {
            meshCollection = RenratorNMS.getRemoteMeshCollection();
        } catch (Exception e) {
            Debug.error(e);
        }
    	RenratorMesh ftMesh = meshCollection.get(Integer.toString(meshId));
    	
    	if (ftMesh != null) {
    		ftMesh.getUserMeshId(); 
			NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
            NmsMeshPanel meshPanel = nmsMainPanel.getMeshPane(meshId);
            if (meshPanel == null) {
                Frame topFrame = NmsView.getInstance();
                if (showLoginDialog) {
                    if (cisMeshInfo != null) { // if mesh info is invoked from CIS view
                        addMeshFromControllerViewActionPerformed(cisMeshInfo.getIpAddress(), modelUpdate);                    	
                    } else {// if mesh info is invoked directly
                    	addMeshActionPerformed(modelUpdate);
                    }
                }
                else {
        			JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_") + ftMesh.toString(), Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
                }
            } else {
            	nmsMainPanel.setCurMeshPane(meshId);				
            }
    	} else {
            Frame topFrame = NmsView.getInstance();
    		if (showLoginDialog) {
                if (cisMeshInfo != null) {
                    addMeshFromControllerViewActionPerformed(cisMeshInfo.getIpAddress(), modelUpdate);                    	
                } else {
                	addMeshActionPerformed(modelUpdate);
                }    			
    		} else {
    			JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_") +"Mesh " + meshId, Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
    		}
    	}
	}
   public static void jumpToControllerTab(int ctrlId, IModelUpdate modelUpdate) {
        jumpToControllerTab(ctrlId, null, modelUpdate, false);
	}
	/**
	 * Selects a controller tab or offers a controller login. The login address comes from the
	 * controller manager by id, and is replaced by the tunnel address when neighbour info is
	 * given. A nonzero address presets the login dialog; zero opens it empty.
	 */
	public static void jumpToControllerTab(int ctrlId, ControllerNeighborInfo ctrlNbrInfo, IModelUpdate modelUpdate, boolean showDialog) {
		RenratorControllerCollection ctrlCollection = null;
		try {
			ctrlCollection = RenratorNMS.getRemoteFtControllerCollection();
		} catch (Exception e) {
		    Debug.error(e);
		}
		int ctrlIpAddress = RenratorActionListenerCollection.getControllerIpAddress(ctrlId);
		if (ctrlNbrInfo != null) {
			ControllerTunnelConfig cntCfg = ctrlNbrInfo.getCtrlTunnelConfig();
			ctrlIpAddress = cntCfg.getCtrlIpAddress();
		}
    	RenratorController ftCtrl = ctrlCollection.get(Integer.toString(ctrlId));
    	
    	if (ftCtrl != null) {
    		// The open pane is looked up with the controller's own id but selected with the ctrlId
    		// argument.
    		int userCtrlId = ftCtrl.getCtrlId(); 
			NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
			NmsControllerPanel ctrlPanel = nmsMainPanel.getControllerPane(userCtrlId);
			if (ctrlPanel == null) {
                Frame topFrame = NmsView.getInstance();
				if (showDialog) {
					if (ctrlIpAddress != 0) {
						RenratorActionListenerCollection.addControllerFromMeshViewActionPerformed(ctrlIpAddress, modelUpdate);
					}
					else {
						RenratorActionListenerCollection.addControllerActionPerformed(modelUpdate);
					}
				}
				else {
					JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_")+ ftCtrl.toString(), Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
				}
			}
			else {
				nmsMainPanel.setCurControllerPane(ctrlId);
			}
    	} else {
            Frame topFrame = NmsView.getInstance();
            if (showDialog) {
            	if (ctrlIpAddress != 0) {
            		RenratorActionListenerCollection.addControllerFromMeshViewActionPerformed(ctrlIpAddress, modelUpdate);
            	} else {
            		RenratorActionListenerCollection.addControllerActionPerformed(modelUpdate);
            	}
            }
            else {
            	JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_") + " Controller " + ctrlId, Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
            }
    	}		
	}
	
	/**
	 * Selects an open CIS tab. Unlike the mesh and controller versions it never offers a login,
	 * only an error when the CIS is unknown or has no tab.
	 */
	public static void jumpToCisTab(int cisId, IModelUpdate modelUpdate) {
		Frame topFrame = NmsView.getInstance();

		RenratorCisCollection ftCisCollection = null;
		try {
			ftCisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
		} catch (Exception e) {
		    Debug.error(e);
		}
		RenratorCis ftCis = ftCisCollection.get(Integer.toString(cisId));
    	
    	if (ftCis != null) {
    		int userCtrlId = ftCis.getCisId(); 
			NmsMainPanel nmsMainPanel = NmsMainPanel.getInstance();
			NmsCisPanel ctrlPanel = nmsMainPanel.getCisPane(userCtrlId);
			if (ctrlPanel == null) {
				JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_")+ ftCis.toString(), Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
			}
			else {
				nmsMainPanel.setCurCisPane(cisId);
			}
    	} else {
            JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Couldn't_access_") + " FMC " + cisId, Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
    	}		
	}
	
	/**
	 * A mesh that is present and up is logged out; a missing mesh, or one that is not up, gets the
	 * login dialog with meshIp as the preset address.
	 */
	public static void loginLogoutOfMesh(int meshId, int meshIp, IModelUpdate modelUpdate) {
        RenratorMeshCollection meshCollection = null;
        try {
            meshCollection = RenratorNMS.getRemoteMeshCollection();
        } catch (Exception e) {
        	Debug.error(e);
        }
    	RenratorMesh ftMesh = meshCollection.get(Integer.toString(meshId));
    	if ((ftMesh != null) && (ftMesh.isMeshUp())) {
    		logoutOfMesh(meshId, modelUpdate);
    	} else {
    		loginToMesh(meshId, meshIp, modelUpdate);	
    	}
	}

	/**
	 * Logout is refused while the upgrade dialog is showing; otherwise the main panel logs off,
	 * and a false result is reported.
	 */
	private static void logoutOfMesh(int currentMeshId, IModelUpdate iModelUpdate ) {
		if (ImageUpgradeDialog.getInstance().isShowing()){
			Frame renratorView = NmsView.getInstance();
			JOptionPane.showMessageDialog(renratorView, Utils.getBundleString("Close_the_upgrade_window_and_try_logout"), Utils.getBundleString("Logout_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		if( !NmsMainPanel.getInstance().logoffMesh( currentMeshId ) ){
			Frame renratorView = NmsView.getInstance();
			JOptionPane.showMessageDialog(renratorView, Utils.getBundleString("Couldn't_log_out_of_mesh_properly."), Utils.getBundleString("Logout_Failure"),
						JOptionPane.ERROR_MESSAGE);
		}
		
	}

	private static void loginToMesh( int currentMeshId, int ipAddress, IModelUpdate iModelUpdate ) {
		Frame renratorView = NmsView.getInstance();
		LoginDialog dialog = new LoginDialog(renratorView, true, 2);
		// Address 0 means none, and the dialog opens without a preset.
		if (!(ipAddress == 0)) {
			dialog.setMeshIpAddrFromCtrlView(ipAddress);
		}
		dialog.setVisible(true);
	}	

	/**
	 * Asks the main panel for the mesh lock, then redraws all views.
	 */
	public static void acquireLockActionPerformed( int currentMeshId, IModelUpdate iModelUpdate ) {

		NmsMainPanel nmsMainPanel = NmsView.getInstance().getNmsMainPanel(); 
		nmsMainPanel.acquireLockForMesh( currentMeshId );
	  
		nmsMainPanel.refreshAllViews();
		
  }

	public static void releaseLockActionPerformed( int currentMeshId, IModelUpdate iModelUpdate  ) {

		NmsMainPanel nmsMainPanel = NmsView.getInstance().getNmsMainPanel(); 
		nmsMainPanel.releaseLockForMesh( currentMeshId );
	  
		nmsMainPanel.refreshAllViews();
		
  }

	/**
	 * Runs the channel assignment optimization after a series of checks. getBonded() must return
	 * 0, since the else branch rejects any other value with the auto-channel-assignment message.
	 * The node named by getPrimaryNodeChannelAlloc must exist and be up. The user must confirm the
	 * run, then any DFS candidate channels, then any nodes with manual overrides. Only then is the
	 * request sent with a 10 second delay and the list of down nodes.
	 */
	public static void channelAllocationActionPerformed( int currentMeshId, IModelUpdate iModelUpdate  ) {
		//Channel Allocation Optimization.
		//If the mesh is not in Auto Channel Assignment mode, complain and exit
		MeshwideConfig mc = getMeshwideConfig(currentMeshId);
		Frame mainFrame = NmsView.getInstance();
		NmsNodeCollection nmsNodeCollection =null; 
		try {
		 nmsNodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);
		} catch (RemoteException e1) {
			Debug.error(e1);
		}
		
		if (mc.getNodeRadioConfig2().getBonded() == 0) {
			int controllerNodeIp = mc.getNodeRadioConfig2().getPrimaryNodeChannelAlloc();
			NmsNode controllerNode = null;
			try {
				controllerNode = RenratorNMS.getRemoteNmsCollection(currentMeshId).getNmsNode(controllerNodeIp);
			}
			catch (Exception e) {
				Debug.error(e);
			}
			
			if ( controllerNode == null ) {
				JOptionPane.showMessageDialog(mainFrame, Utils.getBundleString("No_controller_node_detected"), Utils.getBundleString("Optimization_Cannot_Be_Run"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			//the controller node must be up to run the optimization
			if (controllerNode.isNodeUp() == false) {
				JOptionPane.showMessageDialog(mainFrame, Utils.getBundleString("Controller_node_is_down"), Utils.getBundleString("Optimization_Cannot_Be_Run"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			
	 		int answer = JOptionPane.showConfirmDialog(mainFrame, 
	 				"The channel assignment optimization algorithm will be executed to\n" +
	 				"assign frequencies to nodes which do not have channel override set.  Running this algorithm\n" +
	 				"is time-consuming and the mesh will temporarily be disabled while channels are calculated.\n" +
	 				"Connectivity to the head node will be temporarily lost following algorithm completion.\n" +
	 				"Afterwards the status of each node will be available in the \"View Channel Assignment Results\"" +
	 					"option " +
	 				"under the \"Mesh\" menu.\n\n" + Utils.getBundleString("Do_you_wish_to_continue?"), "Channel Assignment Optimization Will Be Run", JOptionPane.YES_NO_OPTION);
			if (answer !=JOptionPane.YES_OPTION) return;
	
			boolean settingDfsChannel = false;
			int candidateChannelListSize = mc.getNodeRadioConfig2().getNumUnbondedRadioChan();
			// Each candidate channel is turned into its display string from radio mode and channel
			// number; one DFS channel among them is enough to add the DFS question.
			for (int i = 0; i < candidateChannelListSize; ++i) {
				short mode = mc.getNodeRadioConfig2().getUnbondedRadioMode(i);
				short channel = mc.getNodeRadioConfig2().getUnbondedRadioChan(i);

				String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0, (byte)mode, channel, nmsNodeCollection);

				if (RegionRadioBoundsUtil.isDfsChannel(channelString)) {
					settingDfsChannel = true;
				}
			}
			
			if (settingDfsChannel) {
				
				nmsNodeCollection.getHeadNodeIp();
				//Get the non occupancy list for the node.
				TreeSet<Short> nolList = RegionRadioBoundsUtil.getNolList(nmsNodeCollection);
				// The non-occupancy list appears in the question only when it has entries.
				String displayNolListString = new String();
				if (nolList.size() >0) {
					displayNolListString = new String(Utils.getBundleString("Channels_in_non-occupancy_list:") + nolList.toString() + "\n\n");
				}
		 		answer = JOptionPane.showConfirmDialog(mainFrame,
		 				 "Candidate channels are selected which have dynamic frequency selection enabled.\n" +
						Utils.getBundleString("Actual_operating_channel_may_differ_from_the_selected_channel_if_radar_is_detected_by_the_radio.") + 
						"\n\n" + displayNolListString+ Utils.getBundleString("Do_you_wish_to_continue?"), Utils.getBundleString("DFS_Channel_Change"), JOptionPane.YES_NO_OPTION);
		 		if (answer != JOptionPane.YES_OPTION) return;
			}
			
			
			//See if any channel overrides are set.
			String overrideList = RegionRadioBoundsUtil.getChannelOverrideNodes(nmsNodeCollection);
			// A non-empty override list adds one more question naming those nodes; they keep their
			// manual channels.
			if ( overrideList.length() > 0 ) {
		 		answer = JOptionPane.showConfirmDialog(mainFrame, 
		 				"The following nodes have manual channel settings (see the node Radio Settings window)\n" +
		 				"and will not receive any channel setting changes:\n" + 
		 				overrideList.toString() + 
		 				"\n\n" + Utils.getBundleString("Do_you_wish_to_continue?"), "Some Nodes Will Not Receive Channel Settings", JOptionPane.YES_NO_OPTION);
		 		if (answer !=JOptionPane.YES_OPTION) return;
			}

		
		try {
			// The same 10 seconds and down-node list are sent as in rebootMeshActionPerformed,
			// here with message type 19.
			int delayInSeconds = 10;
			NmsNodeCollection nnc=NmsNodeCollection.getRemoteInstance(currentMeshId);
			ArrayList<String> idownnodes=nnc.getNodesDown();
			final NmsResult nmsResult;
			nmsResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToMesh(currentMeshId, RenratorUtil.getClientId(), 19, null, delayInSeconds,false,idownnodes);
			
			// A false status shows the server's message; an exception shows a fixed
			// unreachable-nodes message.
			if ((nmsResult == null) || (nmsResult.getReturnStatus() == false)) {
				JOptionPane.showMessageDialog(mainFrame, nmsResult.getReturnMessage());
			}
			
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(mainFrame, "Failed to execute channel assignment optimization.  Nodes may not be reachable.");
		}
		
	
	
	}
	else {
		JOptionPane.showMessageDialog(mainFrame, Utils.getBundleString("This_operation_is_only_allowed_in_\"Auto_Channel_Assignment\"_mode"),
				Utils.getBundleString("Optimization_Cannot_Be_Run"), JOptionPane.ERROR_MESSAGE);
		}
		
	}

	/**
	 * Opens the mobile scan list unless nothing would fill it. The error appears only when no node
	 * has a channel override (900 MHz nodes ignored) and the mesh has no mobile scan channels;
	 * either one alone is enough to open the dialog.
	 */
	public static void scanListActionPerformed( int currentMeshId, IModelUpdate iModelUpdate  ) {
		MeshwideConfig mc = getMeshwideConfig(currentMeshId);
		Frame renratorView = NmsView.getInstance();
		NmsNodeCollection nmsNodeCollection =null; 
		try {
		 nmsNodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);
		} catch (RemoteException ex) {
			Debug.error(ex);
		}

		//See if hotports have any channel overrides assigned to them
		String nodeList = RegionRadioBoundsUtil.getChannelOverrideNodesIgnore900MHz(nmsNodeCollection);
		
		if ( nodeList.length() <=0 && mc.getMmc().getNumMobileScanChan()<=0) {
			JOptionPane.showMessageDialog(renratorView, Utils.getBundleString("No_HotPorts_have_channel_override_assignments_error") , Utils.getBundleString("HotPorts_Are_Using_Meshwide_Channel_Settings"), JOptionPane.ERROR_MESSAGE);
		}
		else {
			ConfigDialog dialog = new ConfigDialog(renratorView,
					true, Utils.getBundleString("Mobile_Node_Scan_List"), new MobileScanListPanel(), iModelUpdate);
			dialog.setVisible(true);
		}	
	}

	public static void channelOverrideActionPerformed( int currentMeshId, IModelUpdate iModelUpdate  ) {
	  Frame renratorView = NmsView.getInstance();
	  ConfigDialog dialog = new ConfigDialog(renratorView,
	      true, Utils.getBundleString("Multi-Node_Radio_Settings"), new GroupWirelessPanel(), iModelUpdate);
	  dialog.setVisible(true);
  }
    
    public static void multiNodeVlanActionPerformed(int currentMeshId, IModelUpdate iModelUpdate){
	Frame renratorView = NmsView.getInstance();
	ConfigDialog dialog = new ConfigDialog(renratorView,true,"Multi-Node VLAN Settings",new MultiNodeVlanPanel(), iModelUpdate);
	dialog.setVisible(true);
    }

	public static void selfSignCertificateActionPerformed(IModelUpdate iModelUpdate) {
		Frame renratorView = NmsView.getInstance();
		//iModel Update is null for this dialog
		ConfigDialog dialog = new ConfigDialog(renratorView,true, Utils.getBundleString("Self_Sign_Certificate"), new SelfSignCertiPanel(), null, "Create", null, "Remove", false);
		dialog.setVisible(true);
	}
        
    public static void hotportUserActionPerformed(IModelUpdate iModelUpdate){
	Frame renratorView = NmsView.getInstance();
	ConfigDialog dialog = new ConfigDialog(renratorView,true, Utils.getBundleString("HotPort_User_Configuration"), new HotportUserPanel(), null);
	dialog.setVisible(true);
    }
    
    public static void gatewayControllerActionPerformed(IModelUpdate iModelUpdate){
	Frame renratorView = NmsView.getInstance();
	ConfigDialog dialog = new ConfigDialog(renratorView,true, Utils.getBundleString("Gateway_Configuration"), new GatewayControllerPanel(), null);
	dialog.setVisible(true);
    }

	public static void broadCastContainmentActionPerformed(IModelUpdate iModelUpdate) {
		Frame renratorView = NmsView.getInstance();
		StatusDialog statusDialog = new StatusDialog(renratorView, true, Utils.getBundleString("Broadcast_Group_Configuration..."), new ShowBroadcastPanel());
		statusDialog.setVisible(true);
	}

	public static void upgradeControllerSoftwareActionPerformed(ControllerNode ctrl_node, File upgradeFile,
			IModelUpdate iModelUpdate) {
		showWorkingDialogAndUpgradeControllerNode(ctrl_node, upgradeFile);
	}

	/**
	 * Uploads a controller image directly from the client and then asks whether to start the
	 * upgrade. On a worker thread the file is validated, its 104-byte header goes with
	 * beginUpgrade, and the rest follows in 32000-byte chunks through sendBytes, updating a
	 * progress bar, and a final shorter piece. A cancel click between chunks ends the upgrade with
	 * code 2; after the upload a yes sends endUpgrade with code 1. The method returns null.
	 */
	public static NmsResult showWorkingDialogAndUpgradeControllerNode(final ControllerNode cntrlNode, final File upgradeFile) {

		//launch the status dialog to display the activity
		final int ctrlId = cntrlNode.getCtrlId();
		// The progress dialog is keyed by the controller id, the same lookup the mesh methods do
		// with a mesh id.
		final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(ctrlId, true);
		String msg = Utils.getBundleString("Sending_upgrade_file_")+"<"+ upgradeFile.getName() + "> " + ControllerGuiUtils.getBundleString("to_the_Ctrl") + " \n" + Utils.getBundleString("This_operation_could_take_several_minutes_to_complete_...") + "\n\n\n";
		// A plain Cancel button; it only records the click, which the chunk loop polls.
		dialog.setCancelButton(new ButtonActionObject("Cancel"));
		dialog.getSize();
		dialog.setSize(600,400);
		final String msgToSend = msg;
		final Frame topFrame = NmsView.getInstance();
		//create new SwingWorker to allow dialog to be displayed
		final SwingWorker worker = new SwingWorker() {
			public Object construct() {
				long l = System.currentTimeMillis();
				try {
					dialog.setMessageString("Validating image file.\n");
					//validate upgrade file before uploading the file on GW.

					int securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
					// Validation runs on the worker thread. A failed check shows either the stored
					// description for error 1013 or the binary-transfer advice with the
					// validator's message, and returns the validation result.
					NmsResult validResult = Controller_UPGRADE_HEADER.isValidUpgradeFile(upgradeFile, securityLevel,true);
					boolean isFileValidated = validResult.getReturnStatus();
					if(!isFileValidated){
						if(validResult.getErrorCode()==1013){
							SafeMessageDialog.showMessageDialog(null, NmsResult.getDescription(1013, null) +"\n", Utils.getBundleString("Not_a_valid_Upgrade_File"), JOptionPane.ERROR_MESSAGE);
						}
						else {
							SafeMessageDialog.showMessageDialog(null, Utils.getBundleString("The_selected_file_is_not_a_valid_upgrade_file._If_you_have_downloaded_the_file_using_ftp,_verify_that_you_used_binary_mode_of_transfer.")+"\n"+ validResult.getReturnMessage() ,Utils.getBundleString("Not_a_valid_Upgrade_File"),JOptionPane.ERROR_MESSAGE);
						}
						return validResult;
					}
					dialog.setMessageString(msgToSend);
					FileInputStream fis = new FileInputStream(upgradeFile);
					long fileLength = upgradeFile.length();
					int headerSize = 104;
					byte[] buffer = new byte[headerSize];
					fis.read(buffer);
					final long clientId = RenratorUtil.getClientId();
					int ctrlId = cntrlNode.getCtrlId();
					int cUniqueId = cntrlNode.getCUniqueId();
					// The first 104 bytes are read as the header and sent with the total file
					// length; a false result ends the upload before any body bytes go out.
					NmsResult result = NmsRmiUtil.getRmiRemoteObject().beginUpgrade(clientId, ctrlId, cUniqueId, (int) fileLength, buffer);
					if (result.getReturnStatus() == false) {
						SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Upgrade_Failed_because_of_an_exception_on_the_server_side.")+""+result.getReturnMessage(), Utils.getBundleString("Upgrade_Failure"), JOptionPane.ERROR_MESSAGE);						
						return result;
					}

					// offset is the file position of the next chunk; it starts after the header
					// and grows by 32000 per chunk.
					int offset = headerSize;
					int chunkSize = 32000;
					buffer = new byte[chunkSize]; //send the body in chunks of this size
					// the header has already been sent, so only the rest of the file is split into chunks
					int chunkCount = ((int) fileLength - headerSize) / chunkSize;

					// Starting below any real percentage makes the first pass report its value.
					// Example: a 200104-byte file gives (200104 - 104) / 32000 = 6 full chunks,
					// and the values reported are 0, 16, 33, 50, 66 and 83 as i runs from 0 to 5.
					int previousPercent = -2;  //make sure we start with a different value (so we always log/report on the first one... not log again till percent changes.
					for (int i = 0; i < chunkCount; i++) {
						//check if cancel button has been clicked and if so end upgrade
						if(dialog.isCancelButtonClicked()){
							// Checked before each chunk: a click tells the server to end the
							// upgrade with code 2, clears the button and returns null, leaving the
							// rest of the file unsent.
							SafeMessageDialog.showMessageDialog(topFrame, "Upgrade aborted.", "", 1);
							//call abort function in GW
							result=NmsRmiUtil.getRmiRemoteObject().endUpgrade(ctrlId, cUniqueId,(byte) 2);
							dialog.clearCancelButton();
							return null;
						}
						
						fis.read(buffer);
						result = NmsRmiUtil.getRmiRemoteObject().sendBytes(ctrlId, cUniqueId, buffer, offset);
						if (result.getReturnStatus() == false) {
							SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Upgrade_Failed_because_of_an_exception_on_the_server_side.")+""+result.getReturnMessage(), Utils.getBundleString("Upgrade_Failure"), JOptionPane.ERROR_MESSAGE);							
							return result;
						}

						offset += chunkSize;
						// Percent uses integer division on i, counted before the chunk just sent,
						// and is passed on only when it differs from the previous value.
						int percent = i * 100 / chunkCount;
						if (previousPercent != percent) {
							previousPercent = percent;
							dialog.setProgressValue(percent);
						}
					}

					// send last bit
					int remainingBytes = (int)fileLength - (headerSize + (chunkCount * (chunkSize)));
					// The bytes after the full chunks: with the 200104-byte example, 200104 - (104
					// + 6 * 32000) = 8000 bytes go in one last sendBytes call at offset 192104.
					buffer = new byte[remainingBytes];
					fis.read(buffer);
					result = NmsRmiUtil.getRmiRemoteObject().sendBytes(ctrlId, cUniqueId, buffer, offset);
					if (result.getReturnStatus() == false) {
						SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Upgrade_Failed_because_of_an_exception_on_the_server_side.")+""+ result.getReturnMessage(), Utils.getBundleString("Upgrade_Failure"), JOptionPane.ERROR_MESSAGE);						
						return result;
					}

					// Elapsed time in minutes and seconds; for example 185000 ms gives 3 minutes
					// with 5000 ms left, so 5 seconds.
					l = System.currentTimeMillis() - l;

					long minutes = l / 60000;
					l = l % 60000;
					long seconds = l / 1000;

					String timeStr = minutes + " minutes, " + seconds + " seconds.";

					int ret = JOptionPane.showConfirmDialog(topFrame,Utils.getBundleString("Upload_succeeded._Click_\"Yes\"_to_start_the_upgrade.")+"\n" + Utils.getBundleString("Total_time_elapsed_=_") + timeStr + ".\n",Utils.getBundleString("File_Uploaded"),JOptionPane.YES_NO_OPTION);
											
					// Only a yes sends endUpgrade with code 1; a no sends nothing more and the
					// worker returns null.
					if (ret == JOptionPane.YES_OPTION) {
						result = NmsRmiUtil.getRmiRemoteObject().endUpgrade(ctrlId, cUniqueId,(byte) 1);
						if (result.getReturnStatus() == false) {
							SafeMessageDialog.showMessageDialog(topFrame, result.getReturnMessage());
							return result;
						}
					}
				} catch (FileNotFoundException fne) {
					// File errors are printed only. RemoteException extends IOException, so remote
					// failures in this block land in the second catch too.
					fne.printStackTrace();
			} catch (IOException ioe) {
					ioe.printStackTrace();
			}
				return null;
			}
			public void finished() {
				dialog.setVisible(false);
			}
		};
		worker.start();
		// Unlike the other working-dialog methods, the dialog is shown without checking whether
		// the worker has already finished.
		dialog.setVisible(true);
			
		return null;
	}
	
	/**
	 * Warns about selected nodes that are down, uploads the upgrade images to the
	 * server side and starts the upgrade of the selected nodes.
	 */
	public static void upgradeNodeSoftwareActionPerformed(int meshId,
			ArrayList<NmsNode> selectedNodes, ArrayList<File> upgradeFiles,
			IModelUpdate modelUpdate)
	{
		final Frame topFrame = NmsView.getInstance();
		try
		{
			int nodesDown = 0;
			final int currentMeshId = meshId;
			NmsNodeCollection nnc = NmsNodeCollection.getRemoteInstance(currentMeshId);
			ArrayList<String> downNodes = new ArrayList<String>();

			// Collects, as decimal strings of their IP addresses, the selected nodes that are
			// currently down; nodesDown ends as the size of that list.
			for(int i = 0; i < nnc.size(); i++)
			{
				NmsNode nmsNode = nnc.elementAt(i);
				if(nmsNode.isNodeUp() == false)
				{
					if(selectedNodes.contains(nmsNode) == true)
					{
						downNodes.add("" + nmsNode.getNodeIp());
						nodesDown = downNodes.size();
					}
				}
			}

			if(nodesDown > 0)
			{
				Debug.print("upgradeNodeSoftwareActionPerformed: Down nodes in selected list are: " + nodesDown);
				// The count in the question covers selected nodes only, while the list of names
				// comes from getNodesDownString on the whole mesh collection.
				int response = JOptionPane.showConfirmDialog(topFrame,
						nodesDown + " " + Utils.getBundleString("HotPorts_are_currently_down_and_will_not_receive_this_upgrade.") + " " + Utils.getBundleString("Proceeding_with_") + "\n" +
						Utils.getBundleString("this_operation_could_leave_these_HotPorts_in_an_unmanageable_state_and_could_also_") + "\n" +
						Utils.getBundleString("create_problems_in_the_mesh_since_the_software_may_not_be_compatible.") + "\n" +
						nnc.getNodesDownString() + "\n" +
						Utils.getBundleString("Do_you_wish_to_continue?") + "\n\n" +
						Utils.getBundleString("Note:_These_HotPorts_will_be_monitored_and_if_they_are_participating_in_the_mesh_at_the") + "\n" +
						Utils.getBundleString("time_when_upgrade_is_in_progress,_they_will_also_be_upgraded."),
						Utils.getBundleString("HotPorts_Down"),
						JOptionPane.YES_NO_OPTION);

				if(response != JOptionPane.YES_OPTION)
				{
					return;
				}
			}

			String taurusUploadedFileName = null;
			String taurusUploadedFilePath = null;
			String geminiUploadedFileName = null;
			String geminiUploadedFilePath = null;

			try
			{
				INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();

				// upgradeFiles must hold at least two entries: index 0 is the taurus image,
				// uploaded with category 0, and index 1 the gemini image, category 1. Either may
				// be null; it is then skipped and its path and name stay null.
				if(upgradeFiles.get(0) != null)
				{
					FilePacket filePacket = NmsRmiUtil.createFilePacket(upgradeFiles.get(0).getAbsolutePath());
					taurusUploadedFilePath = remoteInstance.receiveFile(RenratorUtil.getClientId(), filePacket, 0);
					taurusUploadedFileName = filePacket.getName();
				}
				if(upgradeFiles.get(1) != null)
				{
					FilePacket filePacket = NmsRmiUtil.createFilePacket(upgradeFiles.get(1).getAbsolutePath());
					geminiUploadedFilePath = remoteInstance.receiveFile(RenratorUtil.getClientId(), filePacket, 1);
					geminiUploadedFileName = filePacket.getName();
				}
			}
			catch(Exception e)
			{
				Debug.error(e);
				SafeMessageDialog.showMessageDialog(topFrame, 
						Utils.getBundleString("Could_not_upload_the_file_to_MRM._Please_verify_your_network_connection.")+"\n",
						Utils.getBundleString("Could_not_upload_Upgrade_File"), JOptionPane.ERROR_MESSAGE);
				return;
			}

			// Only the names of uploaded images appear in the message; a skipped image adds
			// nothing.
			String message =  Utils.getBundleString("Sending_upgrade_file_") +
							(taurusUploadedFileName != null ? "<" + taurusUploadedFileName + ">" : "") +
							(geminiUploadedFileName != null ? "<" + geminiUploadedFileName + ">" : "") +
							Utils.getBundleString("to_selected_HotPorts_in_") + "\n " +
							Utils.getBundleString("the_Mesh_and_writing_it_into_the_flash.") + "\n" +
							Utils.getBundleString("This_operation_could_take_several_minutes_to_complete_...") + "\n\n\n";
			// Neither path is an int, so this resolves to the overload taking both paths, which
			// sets the product to 0.
			showWorkingDialogAndUpgradeNode(
						currentMeshId, topFrame, 2,
						taurusUploadedFilePath, geminiUploadedFilePath, message, downNodes, selectedNodes);

		}
		catch(Exception e)
		{
			Debug.error(e);
			SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Invalid_File_Selection"));
		}
	}

	/**
	 * Shows the config progress dialog while the upgrade runs in the background.
	 *
	 * @param meshId the mesh id
	 * @param topFrame The frame which the dialog is to be associated with
	 * @param operation - The type of operation to be carried out ( Upgrade in this case )
	 * @param taurusUploadedFilePath - The name of the taurus file that is to be used to upgrade the node.
	 * @param geminiUploadedFilePath - The name of the gemini file that is to be used to upgrade the node.
	 * @param message - The message to be displayed in the pane of the dialog
	 * @return always null
	 */
	public static NmsResult showWorkingDialogAndUpgradeNode(int meshId,
			final Frame topFrame, final int operation, Object taurusUploadedFilePath,
			Object geminiUploadedFilePath, String message, final ArrayList<String> downNodes, 
			final ArrayList<NmsNode> selectedNodes)
	{
		// Product 0 for the mesh-wide upgrade with separate taurus and gemini paths.
		return showWorkingDialogAndUpgradeNode(meshId, topFrame, operation, 0, taurusUploadedFilePath, geminiUploadedFilePath, message, downNodes, selectedNodes);
	}

	/**
	 * Shows the config progress dialog while the upgrade runs in the background.
	 * @param topFrame The frame which the dialog is to be associated with
	 * @param operation - The type of operation to be carried out ( Upgrade in this case )
	 * @param product - the product to upgrade (Taurus or Gemini)
	 * @param upgradeFilePath - the path of the image uploaded to the server
	 * @param message - The message to be displayed in the pane of the dialog
	 * @return always null
	 */
	public static NmsResult showWorkingDialogAndUpgradeNode(final int meshId,
			final Frame topFrame, final int operation, final int product, 
			Object upgradeFilePath, String message, final ArrayList<String> downNodes, 
			final ArrayList<NmsNode> selectedNodes)
	{
		// Single-image form: the path goes into the gemini slot and the taurus slot is null. The
		// down-rev request reads the gemini slot.
		return showWorkingDialogAndUpgradeNode(meshId, topFrame, operation, product, null, upgradeFilePath, message, downNodes, selectedNodes);
	}

	/**
	 * Shows the config progress dialog while the upgrade runs in the background.
	 * @param topFrame The frame which the dialog is to be associated with
	 * @param operation - The type of operation to be carried out ( Upgrade in this case )
	 * @param taurusPath - the path of the taurus image uploaded to the server if any (null otherwise)
	 * @param geminiPath - the path of the gemini image uploaded to the server if any (null otherwise)
	 * @param message - The message to be displayed in the pane of the dialog
	 * @return always null
	 */
	public static NmsResult showWorkingDialogAndUpgradeNode(final int meshId,
			final Frame topFrame, final int operation, final int product,
			Object taurusPath, Object geminiPath, String message, final ArrayList<String> downNodes, 
			final ArrayList<NmsNode> selectedNodes)
	{
		// Runs the upload and start requests for selected nodes in the background under an
		// enlarged progress dialog with a Cancel button. Operation 2 uses
		// sendMessageToUpgradeNode; operation 4 uses sendMessageToUpgradeNodeDownRev with the
		// parent address taken from downNodes. Any other operation does nothing in the worker and
		// leaves a false result.
		final ArrayList<NmsResult> resultList = new ArrayList<NmsResult>();

		final ArrayList operationCompletedFlagContainer = new ArrayList();
		final int myMeshId = meshId;
		final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId, true);
		// Cancel sets the server's upgrade abort flag for this mesh to true; the finally block
		// below sets it back to false. A RemoteException is logged, and -1 is returned either way.
		dialog.setCancelButton(new ButtonActionObject("Cancel"){
			public int buttonAction()
			{
				try
				{
					NmsRmiUtil.getRmiRemoteObject().configUpgradeSetAborted(myMeshId, RenratorUtil.getClientId(), true);
				}
				catch (RemoteException ex)
				{
					Debug.error(ex);
				}
				return -1;
			}
		});
		Dimension oldSize = dialog.getSize();
		dialog.setSize(800, 600);
		dialog.setMessageString(message);

		final int currentMeshId = meshId;
		SwingWorker sendConfigWorker = new SwingWorker()
		{
			public Object construct()
			{
				NmsResult localResult = new NmsResult();
				localResult.setReturnStatus(false);

				try
				{
					// Attempts start at 1, and the elapsed time shown after a successful upload is
					// measured from here.
					int numberOfAttempts = 1;
					long timeInMillisStart = System.currentTimeMillis();
					long timeInMillisEnd = 0;

					int iterationMax =5;

					if((operation == 2) ||
					   (operation == 4))
					{
						NmsView.getInstance().resetStatusMessages();

						do
						{
							Debug.print(Utils.getBundleString("Upgrade_set_called_.._AttemptNumber=") + numberOfAttempts);

							//THESE NODES ARE THE ONES THAT ARE BEING UPDATED
							ArrayList<Integer> nodeIpAddrList = new ArrayList<Integer>();
							// Before every attempt each selected node is marked as about to be
							// upgraded and its IP goes into a fresh list; the finally block clears
							// the marks.
							for(int i = 0; i < selectedNodes.size(); i++)
							{
								NmsNode node = selectedNodes.get(i);
								node.setUpgradeSetToBeStarted(true);
								nodeIpAddrList.add(new Integer(node.getNodeIp()));
							}

							try
							{
								// Operation 2 sends both image paths and the attempt number.
								// Operation 4 sends the parent address parsed from the first entry
								// of downNodes, the product code and the gemini path, with null
								// where the down-node list would go.
								if (operation == 2)
	                			{
	                				localResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToUpgradeNode(
	                						currentMeshId, RenratorUtil.getClientId(), 2,
	                						taurusPath, geminiPath, numberOfAttempts, false, downNodes, nodeIpAddrList);
	                			}
	                			else
	                			{
	                				localResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToUpgradeNodeDownRev(
	                						currentMeshId, Integer.parseInt(downNodes.get(0)), RenratorUtil.getClientId(), 
	                						2, product,
	                						geminiPath, numberOfAttempts, null, nodeIpAddrList);
	                			}
							}
							catch (Exception ex)
							{
								Debug.error(ex);
								SafeMessageDialog.showMessageDialogNonmodal(topFrame,
										Utils.getBundleString("Upgrade_Failed_because_of_an_exception_on_the_server_side.")+" "+ex.getMessage(),
										Utils.getBundleString("Upgrade_Failure"));
								// An exception ends the worker with the current result; no retry
								// follows and finally still runs.
								return localResult;
							}

							if(localResult != null)
							{
								// Error code 1010 with a false status is shown as an abort and
								// ends the loop at once, whatever the attempt count.
								if(localResult.getReturnStatus() == false && localResult.getErrorCode() == 1010)
								{
									NmsView.getInstance().getNmsMainPanel().setErrorStatus(
											localResult.getReturnMessage(),
											NmsMainPanel.ERROR_STRING_MESH);
									SafeMessageDialog.showMessageDialog(topFrame,
											"Upgrade aborted.",
											localResult.getReturnMessage(),
											JOptionPane.INFORMATION_MESSAGE);
									break;
								}
								else if(localResult.getReturnStatus() == false && numberOfAttempts < iterationMax)
								{
									// Failures before the fifth attempt only post a retry note;
									// the pause and loop condition below do the rest.
									NmsView.getInstance().getNmsMainPanel().setErrorStatus(
											Utils.getBundleString("Attempt_no_")+numberOfAttempts+" "+Utils.getBundleString("failed._Retrying_.."),
											NmsMainPanel.ERROR_STRING_MESH);
								}
								else if((localResult.getReturnStatus() == false && numberOfAttempts == iterationMax
											&& localResult.getErrorCode() == 1011)
										|| (localResult.getReturnStatus() == true))
								{
									// Reached on success, or when the fifth attempt fails with
									// error code 1011; both lead to the start question. For
									// example, attempts 1 to 4 failing with any code and attempt 5
									// failing with 1011 still ask the user.
									NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
									boolean repeatDialog = false;

									timeInMillisEnd = System.currentTimeMillis();
									long timeDifferenceMillis = timeInMillisEnd - timeInMillisStart;
									long timeInSeconds = timeDifferenceMillis / 1000L;
									long timeInMinutes = timeInSeconds / 60L;
									long timeRemainingSeconds = timeInSeconds % 60L;
									String timeElapsedString =
										timeInMinutes + " "+Utils.getBundleString("Minutes")+" " +
										timeRemainingSeconds + " "+Utils.getBundleString("seconds");

									// Same question pair as in the mesh-wide method: yes starts
									// the upgrade; no asks for confirmation, where OK marks the
									// result true to leave the retry loop without starting, and
									// Cancel asks again.
									do
									{
										repeatDialog = false;

										int response = JOptionPane.showConfirmDialog(topFrame,
												Utils.getBundleString("Upload_succeeded._Click_\"Yes\"_to_start_the_upgrade.") + "\n" +
												Utils.getBundleString("Total_time_elapsed_=_") + timeElapsedString + ".\n" + localResult.getReturnMessage(),
												Utils.getBundleString("File_Uploaded"),
												JOptionPane.YES_NO_OPTION);

										//CANCEL THE UPGRADE HERE
										if(response != JOptionPane.YES_OPTION)
										{
											repeatDialog = true;
											int reallyCancelResponse = JOptionPane.showConfirmDialog(
												topFrame,
												Utils.getBundleString("Are_you_sure_you_do_not_want_to_upgrade_now?_You_need_to_re-upload_the_image_if_you_click_\"Ok\".") + "\n"
												+ Utils.getBundleString("Click_\"Cancel\"_if_you_want_another_chance_to_Upgrade._Click_\"Ok\"_to_abort_the_upgrade_operation."),
												Utils.getBundleString("Cancel_Upgrade?"),
												JOptionPane.OK_CANCEL_OPTION);

											if(reallyCancelResponse == JOptionPane.OK_OPTION)
											{
												repeatDialog = false;
												localResult.setReturnStatus(true);
											}
										}
										else
										{
											//RUN UPGRADE HERE
											dialog.setMessageString(Utils.getBundleString("Sending_HotPorts_in_the_mesh_a_request_to_upgrade"));
											dialog.setNeedToDisplay(true);
											dialog.setVisible(true);

											// The start request uses type 3 with 10 in the attempt
											// slot, for either operation.
											if (operation == 2)
				                			{
	                					                localResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToUpgradeNode(
	                							currentMeshId, RenratorUtil.getClientId(), 3,
	                							taurusPath, geminiPath, 10, false, downNodes, nodeIpAddrList);
				                			}
				                			else
				                			{
				                				localResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToUpgradeNodeDownRev(
	                						currentMeshId, Integer.parseInt(downNodes.get(0)), RenratorUtil.getClientId(), 
	                						3, product,
	                						geminiPath, 10, null, nodeIpAddrList);
				                			}

											// A failed start is shown and then marked true, so the
											// retry loop ends instead of uploading again.
											if(localResult.getReturnStatus() == false)
											{
												SafeMessageDialog.showMessageDialog(topFrame, localResult.getReturnMessage());
												localResult.setReturnStatus(true);
											}
											else
											{
												JOptionPane.showMessageDialog(
												topFrame,
												Utils.getBundleString("Upgrade_request_sent_to_all_HotPorts._Upgrade_will_complete_in_a_few_minutes._This_mesh_may_not_be_available_during_this_time."),
												Utils.getBundleString("Upgrade_Successful"),
												JOptionPane.INFORMATION_MESSAGE);

												// After a successful start the Cancel button is
												// disabled, the worker waits 15 seconds, and the
												// server is told to close its connection to each
												// upgraded node; the head node's close gets true as
												// its flag, the others false. A failure for one
												// node, including a node no longer in the
												// collection, is logged and the loop goes on.
												dialog.enableCancelButton(false);

												Thread.sleep(15 * 1000);

												NmsNodeCollection nnc = NmsNodeCollection.getRemoteInstance(myMeshId);
												for(int inde = 0; inde < nodeIpAddrList.size(); inde++)
												{
													int ipAddr = nodeIpAddrList.get(inde).intValue();
													NmsNode node = nnc.getNmsNode(ipAddr);

													//CLOSE CONNECTIONS
													try
													{
														if(node.isHeadNode() == true)
														{
															NmsRmiUtil.getRmiRemoteObject().closeConnectionToNode(myMeshId,RenratorIpAddress.getIpAddressString(ipAddr), true);
														}
														else
														{
															NmsRmiUtil.getRmiRemoteObject().closeConnectionToNode(myMeshId,RenratorIpAddress.getIpAddressString(ipAddr), false);
														}
													}
													catch (Exception ex)
													{
														Debug.error(ex);
													}
												}
											}
										}
									}while(repeatDialog == true);
								}
							}

							// The limit check follows the result handling, so at most five
							// attempts are made; a failing fifth one reports the server's last
							// message and breaks.
							if(numberOfAttempts >= iterationMax && localResult.getReturnStatus() == false)
							{
								NmsView.getInstance().getNmsMainPanel().setErrorStatus(
										Utils.getBundleString("Upgrade_failed!_Retry_limit_reached._Aborting.."),
										NmsMainPanel.ERROR_STRING_MESH);
								SafeMessageDialog.showMessageDialog(topFrame, localResult.getReturnMessage(),
										Utils.getBundleString("Upgrade_Failed"), JOptionPane.ERROR_MESSAGE);
								break;
							}

							numberOfAttempts++;
							// The 10 second pause before the next attempt is skipped once the
							// result is true, which also ends the loop.
							if(localResult.getReturnStatus() == false)
							{
								try
								{
									Thread.sleep(10 * 1000);
								}
								catch (InterruptedException ex)
								{
								}
							}
						}while(localResult.getReturnStatus() == false);
					}
				}
				catch(Exception e)
				{
					Debug.error(e);
					SafeMessageDialog.showMessageDialogNonmodal(topFrame,
						Utils.getBundleString("Received_an_exception_from_the_server._")+e.getMessage(),
						Utils.getBundleString("Upgrade_Failure"));
				}
				finally
				{
					//FIRST RESET THE NODES THAT WERE UPDATED TO THEIR ORIGINAL STATE
					for(int i = 0; i < selectedNodes.size(); i++)
					{
						// Clears the marks set before each attempt, then resets the server's abort
						// flag, however the worker ended.
						NmsNode node = selectedNodes.get(i);
						node.setUpgradeSetToBeStarted(false);
					}
					//THEN RESET THE MESH'S FLAG THAT TRACKS ABORTION
					try
					{
						NmsRmiUtil.getRmiRemoteObject().configUpgradeSetAborted(myMeshId, RenratorUtil.getClientId(), false);
					}
					catch (RemoteException ex)
					{
						Debug.error(ex);
					}
					// The dialog gets its earlier size back and loses the vector pane and cancel
					// button for its next user.
					dialog.unsetVectorPane();
					dialog.clearCancelButton();
					dialog.setSize(oldSize);
				}

				resultList.add(localResult);
				NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
				return resultList;
			}

			public void finished()
			{
				operationCompletedFlagContainer.add(new Boolean(true));
				dialog.setVisible(false);
				dialog.setCursor(null);
			}
		};

		sendConfigWorker.start();

		if(operationCompletedFlagContainer.size() == 0)
		{
			dialog.setVisible(true);
		}

		return null;
	}

        /**  Uploads the selected upgrade file to MRM and starts upgrading the selected AP Nodes.
         * The user is warned first about selected nodes that are currently down. */
        public static void upgradeApSoftwareActionPerformed(int currentMeshId,ArrayList<ApNode> selectedNodes
                ,File upgradeFile, IModelUpdate modelUpdate) {
            Frame topFrame = NmsView.getInstance();
            try {
                ApNodeCollection anc = ApNodeCollection.getRemoteInstance(currentMeshId);

                ArrayList<String> downNodes = new ArrayList<String>();
                int count = 0;
                // APs that are selected and not up are collected by serial number; count ends as
                // the size of that list and drives the warning.
                for (int i = 0; i < anc.size(); i++) {
                    ApNode apNode = anc.elementAt(i);
                    if (apNode.isApNodeUp()) {
                        continue;
                    } else {
                        if(!selectedNodes.contains(apNode))
                            continue;
                        downNodes.add("" + apNode.getSerialNo());
                        count = downNodes.size();
                    }
                }

                if (count > 0) {
                    Debug.print("upgradeApNodeSoftwareActionPerformed: Down nodes in selected list are: " + count);
                    int response = JOptionPane.showConfirmDialog(topFrame, count +" " +
                            Utils.getBundleString("HotPoints_are_currently_down_and_will_not_receive_this_upgrade.")+" "+
                            Utils.getBundleString("Proceeding_with_")+"\n"+
                            Utils.getBundleString("this_operation_could_leave_these_HotPoints_in_an_unmanageable_state_and_could_also_")+
                            "\n" + Utils.getBundleString("create_problems_in_the_mesh_since_the_software_may_not_be_compatible.") + "\n" +
                            anc.getApNodesDownString() + "\n" + Utils.getBundleString("Do_you_wish_to_continue?") +"\n\n" +
                            Utils.getBundleString("Note:_These_HotPoints_will_be_monitored_and_if_they_are_participating_in_the_mesh_at_the")+"\n"+
                            Utils.getBundleString("time_when_upgrade_is_in_progress,_they_will_also_be_upgraded."),
                            Utils.getBundleString("HotPoints_Down"),
                            JOptionPane.YES_NO_OPTION);
                    if (response != JOptionPane.YES_OPTION) {
                        return;
                    }
                }

                String uploadedFileName = null;
                String uploadedFilePath = null;
                try {
                    INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
                    FilePacket filePacket = NmsRmiUtil.createFilePacket(upgradeFile.getAbsolutePath());
                    // The AP image is uploaded with category 2, and the server's stored path
                    // becomes the data of the upgrade request.
                    uploadedFilePath = remoteInstance.receiveFile(RenratorUtil.getClientId(), filePacket, 2);
                    uploadedFileName = filePacket.getName();
                } catch (Exception e) {
                    Debug.error(e);
                    SafeMessageDialog.showMessageDialog(topFrame,Utils.getBundleString("Could_not_upload_the_file_to_MRM._Please_verify_your_network_connection.") + "\n",
                            Utils.getBundleString("Could_not_upload_Upgrade_File"),JOptionPane.ERROR_MESSAGE);
                return ;
                }
                showWorkingDialogAndUpgradeApNode(currentMeshId,topFrame,2,
                        (Object) uploadedFilePath,Utils.getBundleString("Sending_upgrade_file_")+"<"+uploadedFileName+">"
                        + " "+Utils.getBundleString("to_selected_HotPoints_in_")
                        + Utils.getBundleString("the_Mesh_and_writing_it_into_the_flash.") + "\n"
                        + Utils.getBundleString("This_operation_could_take_several_minutes_to_complete_...")
                        + "\n\n\n",downNodes,selectedNodes);
            } catch (Exception e) {
                Debug.error(e);
                SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Invalid_File_Selection"));
            }
        }

   /** Shows the progress dialog and runs the AP upgrade on a worker thread.
     * Always returns null; the worker's result is not passed back. */

        public static ApResult showWorkingDialogAndUpgradeApNode(int meshId,Frame topFrame, int operationArg, Object data, String message
                ,ArrayList<String> downNodes,ArrayList<ApNode> selectedNodes) {
            final ArrayList<ApResult> resultList = new ArrayList<ApResult>();
            final int operation = operationArg;
            final ArrayList operationCompletedFlagContainer = new ArrayList();
            final int myMeshId = meshId;
            final ConfigProgressDialog dialog = ConfigProgressDialog.getInstance(meshId,true);
            //following sets the cancelled button action for the Progress dialog.
            dialog.setCancelButton(new ButtonActionObject("Cancel") {
                public int buttonAction() {
                    try {
                        // Sets the server's AP upgrade abort flag for the mesh; on a
                        // RemoteException the cause of its detail is shown before logging.
                        NmsRmiUtil.getRmiRemoteObject().configApUpgradeSetAborted(myMeshId, RenratorUtil.getClientId(),true);
                    } catch (RemoteException ex) {
                        JOptionPane.showMessageDialog(null,ex.detail.getCause().getMessage(),"Upgrade Failure", JOptionPane.INFORMATION_MESSAGE);
                        Debug.error(ex);
                    }
                    return -1;
                }
            });
            final Dimension oldSize = dialog.getSize();
            dialog.setSize(800,600);
            dialog.setMessageString(message);
            final int currentMeshId = meshId;
            SwingWorker sendConfigWorker = new SwingWorker() {
                public Object construct() {
                    ApResult apResult = new ApResult();
                    apResult.setReturnStatus(false);
                    int attemptNumber = 1;
                    long startTime = System.currentTimeMillis();
                    try {
                        // Only operation 2 runs. The loop mirrors showWorkingDialogAndUpgradeNode,
                        // with AP serial numbers in place of IPs, status type ERROR_STRING_OTHER,
                        // error 1001 for an abort and 1002 for a fifth attempt that still counts
                        // as uploaded.
                        if (operation == 2) {

                            NmsView.getInstance().resetApStatusMessages();
                            do {

                                Debug.print(Utils.getBundleString("Upgrade_set_called_.._AttemptNumber=") + attemptNumber);
                                //call the server side code and keep retrying 5 times in case of failure
                                ArrayList<Integer> nodeIpAddrList = new ArrayList<Integer>();
                                // Every selected AP is marked before each attempt, and its serial
                                // number, not an IP, goes into the list sent to the server.
                                for(int k=0;k<selectedNodes.size();k++) {
                                    ApNode apNode = selectedNodes.get(k);
                                    apNode.setUpgradeSetToBeStarted(true);
                                    nodeIpAddrList.add(new Integer(apNode.getSerialNo()));
                                }

                                try {
                                    apResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToUpgradeApNode(currentMeshId,RenratorUtil.getClientId(),
                                            2,data,attemptNumber,false,downNodes,nodeIpAddrList);

                                } catch(Exception e) {
                                Debug.error(e);
                                SafeMessageDialog.showMessageDialogNonmodal(topFrame, Utils.getBundleString("Upgrade_Failed_because_of_an_exception_on_the_server_side.")
                                + " " +e.getMessage(),Utils.getBundleString("Upgrade_Failure"));
                                   return apResult;
                                }

                                if (apResult != null){
                                    // Error 1001 with a false status is reported as an abort and
                                    // ends the loop regardless of the attempt count.
                                    if (apResult.getReturnStatus() == false && apResult.getErrorCode() == 1001) {
                                        NmsView.getInstance().getNmsMainPanel().setErrorStatus(
                                                apResult.getReturnMessage(), NmsMainPanel.ERROR_STRING_OTHER);
                                        SafeMessageDialog.showMessageDialog(topFrame, "Upgrade aborted."
                                                , apResult.getReturnMessage(), JOptionPane.INFORMATION_MESSAGE);
                                        break;
                                    }else
                                    if ((apResult.getReturnStatus() == false) && (attemptNumber < 5)) {
                                        NmsView.getInstance().getNmsMainPanel().setErrorStatus(
                                                Utils.getBundleString("Attempt_no_") + attemptNumber +" "+ Utils.getBundleString("failed._Retrying_.."),
                                                NmsMainPanel.ERROR_STRING_OTHER);

                                    } else if (apResult.getReturnStatus() == true
                                            ||(apResult.getReturnStatus() ==false && attemptNumber == 5 && apResult.getErrorCode() == 1002 )){
                                            NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
                                            int cancelled = 0;
                                            long endTime = System.currentTimeMillis();
                                            String timeStr = (((endTime - startTime) / 1000) / 60) + " "
                                                    + Utils.getBundleString("Minutes") + " "
                                                    + (((endTime - startTime) / 1000) % 60) + " " + Utils.getBundleString("seconds");
                                            // cancelled starts at 0, which equals OK_OPTION, so a
                                            // yes ends the loop after one pass. A no leads to the
                                            // confirmation, where OK sets the result true and ends
                                            // it, and Cancel repeats the question.
                                            do {
                                                cancelled = 0;
                                                int ret = JOptionPane.showConfirmDialog(topFrame,Utils.getBundleString("Upload_succeeded._Click_\"Yes\"_to_start_the_upgrade.") +
                                                "\n" + Utils.getBundleString("Total_time_elapsed_=_")+timeStr + ".\n" + apResult.getReturnMessage(),
                                                Utils.getBundleString("File_Uploaded"), JOptionPane.YES_NO_OPTION);

                                                if(ret == JOptionPane.YES_OPTION) {
                                                    dialog.setMessageString(Utils.getBundleString("Sending_HotPoints_in_the_mesh_a_request_to_upgrade"));
                                                    dialog.setNeedToDisplay(true);
                                                    dialog.setVisible(true);
                                                    apResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToUpgradeApNode(currentMeshId,RenratorUtil.getClientId(),
                                                    3,data,10,false,downNodes,nodeIpAddrList);
                                                    if(!apResult.getReturnStatus()){
                                                        SafeMessageDialog.showMessageDialog(topFrame, apResult.getReturnMessage());
                                                        // A failed start is shown and marked true so the
                                                        // retry loop ends.
                                                        apResult.setReturnStatus(true);
                                                    }
                                                    else {
                                                        String message = Utils.getBundleString("Upgrade_request_sent_to_all_HotPoints._Upgrade_will_complete_in_a_few_minutes._These_AP(s)_may_not_be_available_during_this_time.");
                                                            JOptionPane.showMessageDialog(topFrame,message,Utils.getBundleString("Upgrade_Successful"), JOptionPane.INFORMATION_MESSAGE);
                                                        dialog.enableCancelButton(false);
                                                        // After a successful start the Cancel button is
                                                        // disabled and the worker waits 15 seconds; unlike
                                                        // the node version, no connections are closed.
                                                        Thread.sleep(15000);
                                                        ApNodeCollection.getRemoteInstance(myMeshId);
                                                        for(int n=0;n<nodeIpAddrList.size();n++) {
                                                            (nodeIpAddrList.get(n)).intValue();
                                                        }
                                                   }
                                                } else {
                                                    cancelled = JOptionPane.showConfirmDialog(topFrame, Utils.getBundleString("Are_you_sure_you_do_not_want_to_upgrade_now?_You_need_to_re-upload_the_image_if_you_click_\"Ok\".")
                                                    + "\n" + Utils.getBundleString("Click_\"Cancel\"_if_you_want_another_chance_to_Upgrade._Click_\"Ok\"_to_abort_the_upgrade_operation."),
                                                            Utils.getBundleString("Cancel_Upgrade?"), JOptionPane.OK_CANCEL_OPTION);
                                                    if (cancelled==JOptionPane.OK_OPTION)
                                                        apResult.setReturnStatus(true);
                                                }
                                            } while(cancelled != JOptionPane.OK_OPTION);
                                    }
                                }       // Done resultcheck

                                // Attempt 5 is the last one. This branch leaves the loop when
                                // that attempt has failed.
                                if (attemptNumber >= 5 && apResult.getReturnStatus() == false) {
                                    NmsView.getInstance().getNmsMainPanel().setErrorStatus(Utils.getBundleString("Upgrade_failed!_Retry_limit_reached._Aborting..")
                                            , NmsMainPanel.ERROR_STRING_OTHER);
                                    SafeMessageDialog.showMessageDialog(topFrame, apResult.getReturnMessage()
                                            , Utils.getBundleString("Upgrade_Failed"),JOptionPane.ERROR_MESSAGE);
                                    break;
                                } else {
                                    // Attempts below the limit count up and pause 10 seconds after
                                    // a failure; the loop condition then retries or ends.
                                    attemptNumber++;
                                    if (apResult.getReturnStatus() == false) {
                                        try{
                                            Thread.sleep(10000);
                                        }catch (InterruptedException ie){
                                        }
                                    }
                                    continue;
                                }

                            } while (apResult.getReturnStatus() == false);
                        }
                    } catch (Exception e) {
                        Debug.error(e);
                        SafeMessageDialog.showMessageDialogNonmodal(topFrame, Utils.getBundleString("Received_an_exception_from_the_server._") + e.getMessage(),
                                Utils.getBundleString("Upgrade_Failure"));
                    }finally {
                        for(int i=0;i<selectedNodes.size();i++) {
                            ApNode apNode = selectedNodes.get(i);
                            apNode.setUpgradeSetToBeStarted(false);
                        }
                        // The AP abort flag is cleared both in the local connection manager and on
                        // the server, then the dialog is restored.
                        FtConnectionMgr.getInstance().setApUpgradeSetAborted(false);

                        try{
                            NmsRmiUtil.getRmiRemoteObject().configApUpgradeSetAborted(myMeshId, RenratorUtil.getClientId(), false);
                        }catch(RemoteException ex){
                            Debug.error(ex);
                        }
                        dialog.unsetVectorPane();
                        dialog.clearCancelButton();
                        dialog.setSize(oldSize);
                    }
                    resultList.add(apResult);
                    NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
                    return resultList;
                } //end of construct

                public void finished() {
                    operationCompletedFlagContainer.add(new Boolean(true));
                    dialog.setVisible(false);
                    dialog.setCursor(null);
                }
            };
            sendConfigWorker.start();
            if (operationCompletedFlagContainer.size() == 0) {
                dialog.setVisible(true);
            }
            return null;
        }

    /**
     * Opens the node type dialog, but first checks a node that is not mobile against everything
     * that blocks conversion to a mobile node: eliminated links, multicast membership, static
     * routes, ethernet directs, and for Gemini and Leo nodes a listing as mesh exit point or
     * manual channel overrides. The first failing check shows its message and returns. Mobile
     * nodes skip all checks.
     */
    public static void nodeTypeActionPerformed(final NmsNode selectedNode, final IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();

        final int meshId = NmsMainPanel.getInstance().getCurMeshId();
        MeshwideConfig mc = RenratorActionListenerCollection.getMeshwideConfig(meshId);

        NmsNodeCollection nmsNodeCollection = null;
        try {
            nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);
        } catch (RemoteException ex) {
            Debug.error(ex);
        }
        if (!selectedNode.isMobileNode()) {
            ArrayList<LinkEliminationConfig> linkEliminationConfigArray = selectedNode.getNodeSysConfig().getLinkEliminationConfig();
            for (LinkEliminationConfig curLink : linkEliminationConfigArray) {
                // An entry with add flag 1 stops the change.
                if (curLink.getAddFlag() == 1) {
                    JOptionPane.showMessageDialog(topFrame, "Eliminated links are configured on this node.\n" +
                        "Remove any eliminated links containing this node before converting to a mobile node.\n" +
                        "(see the Link Elimination window)", Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            ArrayList<String> multicastIpStrings = ShowMulticastPanel.getMulticastIpStrings(selectedNode.getNodeIp(), nmsNodeCollection);
            if (multicastIpStrings.size() > 0) {
                JOptionPane.showMessageDialog(topFrame, "This node is part of a multicast group.\n" +
                    "Remove this node from all multicast groups before converting to a mobile node.\n" +
                    "(see the Multicast Groups configuration window)", Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            ArrayList<StaticRouteCfg> staticRouteConfigArray = selectedNode.getNodeSysConfig().getStaticRouteCfg();
            if (staticRouteConfigArray.size() > 0) {
                JOptionPane.showMessageDialog(topFrame, "Static routes are configured on this node.\n" +
                    "All static routes containing this node must be removed before converting it to a mobile node.\n" +
                    "(see the Static Routes configuration window)", Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            ArrayList<EthernetShortcutConfig> shortcuts = selectedNode.getNodeSysConfig().getEthernetShortcutConfig();
            if (shortcuts.size() > 0) {
                JOptionPane.showMessageDialog(topFrame, "Ethernet directs are configured on this node.\n" +
                    "All ethernet directs containing this node must be removed before converting it to a mobile node.\n" +
                    "(see the Ethernet Directs configuration window)", Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            if (selectedNode instanceof GeminiNmsNode || selectedNode instanceof LeoNmsNode) {
                // The exit point list is checked only when getBonded() is not 1. Each entry is an
                // IP string parsed to an int and looked up in the collection; finding the selected
                // node there stops the change.
                if (mc.getNodeRadioConfig2().getBonded() != 1) {
                    ArrayList<String> designatedNodesArrayList = mc.getNodeRadioConfig2().getExitNodeListChannelAlloc();
                    for (String nodeIp : designatedNodesArrayList) {
                        NmsNode node = nmsNodeCollection.getNmsNode(Integer.parseInt(nodeIp));
                        if (selectedNode.equals(node)) {
                            JOptionPane.showMessageDialog(topFrame, "Node \"" + selectedNode + "\" is a mesh exit point in the channel assignment settings.\n" +
                                "It must be removed from the mesh exit point list before converting to a mobile node.\n" +
                                "(see the wireless optimization settings window)", Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                }

                // Every radio of the node is checked; one radio with the manual override flag set
                // to 1 stops the change.
                for (int radioIndex = 0; radioIndex < selectedNode.getNumRadios(); radioIndex++) {
                    if (selectedNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex].getManualOverrideRadioFlag() == 1) {
                        JOptionPane.showMessageDialog(topFrame, "Node \"" + selectedNode + "\" has manual channel assignments.  All radios on this node must be\n" +
                            "reverted to the meshwide channel assignments before converting to a mobile node.\n" +
                            "(see the node Radio Settings window)", Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
            }
        }

        new ConfigDialog(topFrame,
            true,
            Utils.getBundleString("HotPort_Type"),
            new NodeTypePanel(selectedNode),
            modelUpdate).setVisible(true);
    }

    public static void viewControllerMeshTunnelConfigActionPerformed(final NmsNode selectedNode, final IModelUpdate modelUpdate) {

        final Frame topFrame = NmsView.getInstance();

        new ConfigDialog(topFrame,
            true,
            Utils.getBundleString("View_Controller_Tunnel_Configuration"),
            new ViewCtrlMeshTunnelPanel(selectedNode),
            modelUpdate).setVisible(true);
    }

    /**
     * Scans every entry of the controller manager and keeps the address of the last one whose id
     * matches. Returns 0 when none matches or the manager cannot be read, which
     * jumpToControllerTab treats as no address.
     */
    public static int getControllerIpAddress(int ctrlId) {
        String fn = "[GUI] RenratorActionListenerCollection :: getControllerIpAddress(int ctrlId)";
        int ctrlIpAddress = 0;
        try {
            ControllerMgr controllerMgr = RenratorNMS.getRemoteControllerInfoMgr();
            for (ControllerInfo ctrlInfo : controllerMgr.values()) {
                if (ctrlInfo.getCtrlId() == ctrlId) {
                    ctrlIpAddress = ctrlInfo.getIpAddress();
                }
            }
        } catch (Exception e) {
            Debug.print(fn + " < " + e.getMessage() + " >");
        }
        return ctrlIpAddress;
    }

    public static void viewMobileNodeHistoryPanel(final NmsNode selectedNode, final IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();
        StatusDialog statusDialog = new StatusDialog(
            topFrame,
            false,
            ControllerGuiUtils.getBundleString("Mobility_History") + "...",
            new MobileNodeHistoryPanel(selectedNode));
        statusDialog.setVisible(true);
    }

    public static void viewHistoricalDiagActionPerformed() {
        Frame topFrame = NmsView.getInstance();
        new HistoricalDiagDialog(topFrame, true).setVisible(true);
    }

    /**
     * Lists the nodes whose channel assignment failed, read from the fault data of the node named
     * by getPrimaryNodeChannelAlloc. That node must exist and be up, and getBonded() must return
     * 0; otherwise an error is shown.
     */
    public static void caStatusActionPerformed(final int meshId) {
        MeshwideConfig mc = RenratorActionListenerCollection.getMeshwideConfig(meshId);
        final Frame topFrame = NmsView.getInstance();

        NmsNodeCollection nmsNodeCollection = null;
        try {
            nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);
        } catch (RemoteException ex) {
            Debug.error(ex);
        }
        if (mc.getNodeRadioConfig2().getBonded() == 0) {
            int controllerNodeIp = mc.getNodeRadioConfig2().getPrimaryNodeChannelAlloc();
            NmsNode controllerNode = nmsNodeCollection.getNmsNode(controllerNodeIp);

            if (controllerNode == null || !controllerNode.isNodeUp()) {
                JOptionPane.showMessageDialog(topFrame,
                    "The designated mesh exit point must be available to view channel assignment results",
                    "Display Error", JOptionPane.ERROR_MESSAGE);
                return;
            }

            NodeFaults nodeFaults = controllerNode.getNodeSysDiagnostics().getNf();
            int caFailedNodeCount = nodeFaults.getNumFreqAllocIpAddr();
            // A count below 1 means every node reported success. Otherwise each failed address is
            // turned into a node string and the strings are joined with a comma and a new line, so
            // two failures read "A,\nB".
            if (caFailedNodeCount < 1) {
                JOptionPane.showMessageDialog(topFrame,
                    "All nodes returned with channel assignment status \"Successful\"",
                    "Channel Assignment Success", JOptionPane.INFORMATION_MESSAGE);
            } else {
                StringBuffer nodeList = new StringBuffer();
                for (int i = 0; i < caFailedNodeCount; i++) {
                    int nodeIp = nodeFaults.getFreqAllocIpAddr(i);

                    NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
                    String nodeString = Utils.getNodeString(nmsNode, nodeIp);
                    if (nodeList.length() > 0) {
                        nodeList.append(",\n");
                    }

                    nodeList.append(nodeString);
                }

                JOptionPane.showMessageDialog(topFrame,
                    "The following nodes returned with channel assignment status \"Failed\":\n" + nodeList,
                    "Channel Assignment Failure", JOptionPane.INFORMATION_MESSAGE);
            }
        } else {
            JOptionPane.showMessageDialog(topFrame, Utils.getBundleString(
                "This_operation_is_only_allowed_in_\"Auto_Channel_Assignment\"_mode"),
                "Channel Assignment Results Cannot Be Viewed", JOptionPane.ERROR_MESSAGE);
        }
    }

    public static void syncWithLicenseServer(final IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();

        StatusDialog dialog = new StatusDialog(topFrame,
            true,
            Utils.getBundleString("Import_Field_Authorization"),
            new FieldAgentImportDialog());
        dialog.setVisible(true);
    }

    public static void fieldAgentActionPerformed(final IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();

        StatusDialog dialog = new StatusDialog(topFrame,
            true,
            Utils.getBundleString("Authorize_Field_Laptops"),
            new FieldAgentInfoPanel());
        dialog.setVisible(true);
    }

    public static void ethLoopDetectActionPerformed(final int meshId, final IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();

        StatusDialog dialog = new StatusDialog(
            topFrame, true,
            Utils.getBundleString("Ethernet_Loop_Detection"), new NodeEthernetLoopPanel(meshId));
        dialog.setVisible(true);
    }

    /**
     * DFS key dialog with the captions Agree and Decline.
     */
    public static void dfsKeyActionPerformed(final IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("Enable_DFS"), new DfsKeyPanel(),
            modelUpdate, "Agree", "Decline").setVisible(true);
    }

    public static void dfsEnableActionPerformed(final int meshId, final IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();

        new ConfigDialog(topFrame, true, Utils.getBundleString("Enable_DFS"), new DfsEnablePanel(), modelUpdate).setVisible(true);
    }

    public static void channelUsageActionPerformed(final NmsNode selectedNode, final IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();
        ChannelAnalysisTool.getChannelUsageConfigFrame(topFrame, selectedNode, true);
    }

    /**
     * Starts the management tool for one address: the selected node's IP from its configuration,
     * or the mesh IP when no node is selected. Failures while reading either are ignored and leave
     * ip null, which is still passed to startAll.
     */
    public static void antennaAlignmentActionPerformed(int currentMeshId, final NmsNode selectedNode, final IModelUpdate modelUpdate) {
        String ip = null;
        if (selectedNode != null) {
            try {
                int ipInt = selectedNode.getNodeSysConfig().getMc().getNia().getIpAddr();
                ip = FtIpAddress.getIpAddressString(ipInt);
            } catch (Exception e) {
            }
        }else{
            //show mesh ip for antenna alignment
            try {
                NmsNodeCollection nmsColln = RenratorNMS.getRemoteNmsCollection(currentMeshId);
                ip = RenratorIpAddress.getIpAddressString(nmsColln.getMeshIp());
            } catch (RemoteException ex) {
                
            }
        }
         SystemManagementTool.startAll(ip, false);

    }

    /**
     * Returns 0 unless interopSet is true and the dialog ends with status 1, in which case the
     * panel's chosen type is returned. The panel starts at type 0.
     */
    public static byte showAndGetNodeTypeOption(boolean interopSet) {
        final Frame topFrame = NmsView.getInstance();

        byte nodeType = 0;
        if (interopSet) {
            MeshTypePanel meshTypePanel = new MeshTypePanel(nodeType);
            OkCancelDialog ocd = new OkCancelDialog(topFrame, true, "Choose Configuration Type", meshTypePanel);
            ocd.setVisible(true);
            nodeType = (ocd.getReturnStatus() == 1) ? meshTypePanel.getType()
                : (byte) 0;
        }
        return nodeType;
    }

    /**
     * Turns the node's MDP mode on or off and applies it at once through executeConfig. Disabling
     * a node that manages integrated APs needs a yes first; the count and plural come from the AP
     * table, so 1 gives "1 integrated HotPoint AP is" and 3 gives "3 integrated HotPoint APs are".
     */
    public static void enableDisableMdpActionPerformed(
        final boolean enable,
        final int currentMeshId,
        final NmsNode selectedNode,
        final IModelUpdate modelUpdate) {

        final Frame topFrame = NmsView.getInstance();

        if (!enable) {
            FtApInfoHash integratedApInfoHash = selectedNode.getNodeSysConfig().getFtApInfoHash();
            int size = integratedApInfoHash.size();
            if (size != 0) {
                int answer = JOptionPane.showConfirmDialog(topFrame, size +
                    " integrated HotPoint AP" + (size > 1 ? "s are" : " is") +
                    " being managed from this HotPort.\n" +
                    Utils.getBundleString("Do_you_wish_to_continue?"),
                    Utils.getBundleString("Warning"), JOptionPane.YES_NO_OPTION);
                if (answer != JOptionPane.YES_OPTION) {
                    return;
                }
            }
        }

        // The stored value is the inverse of enable: true sets 0, false sets 1. The change is made
        // on the node's own configuration object before it is sent.
        selectedNode.getNodeSysConfig().getNmc().setMdpMode(enable ? (short) 0
            : (short) 1);

        ConfigDialog.executeConfig(currentMeshId, selectedNode, NmsView.getInstance(), null, false);
    }

      public static void expirationDetailsActionPerformed() {

        final Frame topFrame = NmsView.getInstance();
        new StatusDialog(topFrame,
                true,
                "Expiration Details",
                new ExpirationDetailsPanel()).setVisible(true);

    }

    /**
     * Opens an interactive telnet session to a node through the server. After a login dialog, a
     * background thread starts a local telnet client process with ExpectJ, connects to the server
     * host on port 6666, gives the mesh address, and logs in. For a node other than the head node
     * it then telnets on to that node and logs in again. The session window takes over from there.
     */
    public static void telnetActionPerformed(final int currentMeshId, final NmsNode selectedNode, final IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();
        RenratorMesh renratorMesh = RenratorMeshCollection.getRemoteInstance().get("" + currentMeshId);
        final int userSpecifiedMeshId = renratorMesh.getUserMeshId();
        
        try {
            //1st login 
            TelnetLoginDialog loginDialog = new TelnetLoginDialog(selectedNode, topFrame, true);
            loginDialog.setVisible(true);

            // Only status 1 continues; the credentials are copied into final locals for the
            // thread.
            final int ret = loginDialog.getReturnStatus();
            if (ret != 1) {
                return;
            }
            final String username = loginDialog.getUsername();
            final String password = loginDialog.getPassword();
            Runnable task = new Runnable() {

                public void run() {
                    SpawnedProcess sp = null;
                    try {
                        NmsNodeCollection nmsColln = RenratorNMS.getRemoteNmsCollection(currentMeshId);
                        MeshwideConfig mc = nmsColln.getHeadMeshConfig();
                        String serverHostIpString = NmsRmiUtil.getCurrentHostAddress();
                        String meshIpString = RenratorIpAddress.getIpAddressString(nmsColln.getMeshIp());
                        String nodeIpString = RenratorIpAddress.getIpAddressString(selectedNode.getNodeIp());

                        // A telnet status of 0 in the mesh-wide user settings refuses the login
                        // before any process starts.
                        if (mc.getNum().getTelnetStatus() == 0) {
                            JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Login_failed_for") + " " + selectedNode.toString() + " " + Utils.getBundleString("in_Mesh") + userSpecifiedMeshId + ".\n" + Utils.getBundleString("Telnet_access_not_enabled_for_HotPort_users"), "Login Failed", JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                        // ExpectJ is created with a 30 second timeout, which bounds each expect
                        // call below.
                        ExpectJ exp = new ExpectJ(null, 30L);
                        String dir = RenratorUtil.getMrmTelnetDir();
                        String path = dir + "jTelnetClient.jar";
                        String command = new String();

                        // On Windows the classpath entries are joined with a semicolon and the
                        // path is quoted; other systems use a colon. Both list the client jar in
                        // the telnet directory and in ../lib next to it.
                        if (RenratorUtil.isOsTypeWindows()) {
                            path += ";" + dir + "../lib/jTelnetClient.jar";
                            command = "java -classpath \"" + path + "\" thor.app.telnet " + serverHostIpString + " 6666";
                        }else{
                            path += ":" + dir + "../lib/jTelnetClient.jar";
                            command = "java -classpath " + path + " thor.app.telnet " + serverHostIpString + " 6666";
                        }

                        Debug.print("TELNET command: " + command);
                        Debug.print("TELNET to: " + meshIpString);
                        sp = exp.spawn(command);
                        // The script answers the client's prompts in order: wait for "enter", send
                        // an empty line, the mesh address and 600000, then wait for the login and
                        // password prompts. Prompts are matched by substrings such as "assword".
                        sp.expect("enter");
                        sp.send("\n");
                        sp.send(meshIpString + "\n");
                        sp.send("600000\n");
                        sp.expect("login");
                        sp.send(username + "\n");
                        sp.expect("assword");
                        sp.send(password + "\n");

                        // The user type follows which configured name matches: the root name gives
                        // 1, the retrieveKepoloUsername name 2, the CLI name 3, and an unknown
                        // name keeps 1. Types 2 and 3 wait for the ">>" prompt, type 1 for "#".
                        byte userType = 1;
                        if (mc.getNum().retrieveRootUsername().equals(username)) {
                            userType = 1;
                        } else if (mc.getNum().retrieveKepoloUsername().equals(username)) {
                            userType = 2;
                        } else if (mc.getNum().retrieveCliUsername().equals(username)) {
                            userType = 3;
                        }

                        if (userType == 3 || userType == 2) {

                            sp.expect(">>");
                        } else {
                            sp.expect("#");

                        }

                        // For a node other than the head node the session telnets from the head
                        // node to the node's address and repeats the login and prompt wait.
                        if (!selectedNode.isHeadNode()) {
                            Debug.print("TELNET to: " + nodeIpString);
                            sp.send("telnet " + nodeIpString + "\n");   // --->>> telnet to nodeIpString

                            //--login to node ----
                            sp.expect("login");
                            sp.send(username + "\n");
                            sp.expect("assword");
                            sp.send(password + "\n");

                            if (userType == 3 || userType == 2) {
                                sp.expect(">>");
                            } else {
                                sp.expect("#");
                            }

                            sp.send("\n");
                        } else {
                            // On the head node a type 1 user gets "clear", the others an empty
                            // line.
                            if (!(userType == 3 || userType == 2)) {
                                sp.send("clear\n");
                            } else {
                                sp.send("\n");
                            }
                        }

                        sp.interact(topFrame, selectedNode.toString(), sp.getPs());
                        System.out.println("Started Interacting");

                    } catch (Exception e) {
                        if (sp != null) {
                            sp.getPs().stop();
                        }
                        JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Login_failed_for") + " " + selectedNode.toString() + " " + Utils.getBundleString("in_Mesh") + " " + userSpecifiedMeshId, "Login Failed", JOptionPane.ERROR_MESSAGE);
                    }
                }
            };
            new Thread(task).start();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    public static void getFmrpRouteActionPerformed(final int currentMeshId,final NmsNode sourceNode, final NmsNode destinationNode,final IModelUpdate modelUpdate){
        final Frame topFrame = NmsView.getInstance();
        try {
                   // Message type 30 asks sourceNode for its route to destinationNode, whose
                   // address goes as an Integer in the data argument. Only a false result is
                   // shown; the route itself is not handled here.
                   NmsResult routeResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId,RenratorUtil.getClientId(), sourceNode.getNodeIp(),30,Integer.valueOf(destinationNode.getNodeIp()), null, 0,false);
                    if(routeResult != null && !routeResult.getReturnStatus()) {
                        SafeMessageDialog.showMessageDialog(topFrame, routeResult.getReturnMessage());
                }
            }
        catch(Exception e)
            {
                SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Failed_to_send_FMRP_Route_Request_Command._Node_may_not_be_reacheable."));
            }
    }

    public static void setFmrpRouteDisplayActionPerformed(final IModelUpdate modelUpdate, boolean selected) {
        if (NmsView.getInstance().getGraphPanel() != null) {
            NmsView.getInstance().getGraphPanel().setDisplayFmrpRouteEdge(selected);
        }
    }

    /**
     * Shows the FMRP route dialog.
     */
    public static void showFMRPRouteActionPerformed(final IModelUpdate modelUpdate, boolean selected) {
        if (selected) {
            Frame topFrame = (Frame) NmsView.getInstance();
            StatusDialog d = new StatusDialog(topFrame, false, Utils.getBundleString("FMRP_Route"), new FmrpRoutePanel());
            d.setVisible(true);
        }
    }

    /**
     * This method will get called to configure Gateway Server Redundancy Settings.
     */
    public static void configureGatewayServerRedundancyActionPerformed(final NmsNode nmsNode, final IModelUpdate modelUpdate) {
        try {
            Frame topFrame = (Frame) NmsView.getInstance();
            NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
            NewGatewayServerConfig gwSvrConfig = nodeSysConfig.getNewGatewayServerConfig();
            // The redundancy dialog opens only when the node's gateway server configuration is
            // valid; otherwise an information message explains why.
            if(gwSvrConfig.isValidGatewayServer()) {
                new ConfigDialog(topFrame, true, Utils.getBundleString("Gateway_Server_Redundancy_Settings") + " - " + nmsNode.toString(), new RedundancyConfigPanel(nmsNode), modelUpdate).setVisible(true);
            } else {
                JOptionPane.showMessageDialog(topFrame, "Gateway Server configuration not present on " +nmsNode.toString()+"\n"
                		+"Cannot Configure Redundancy Setting in the Gateway Server.","Configuration Error",JOptionPane.INFORMATION_MESSAGE);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * This method will get called to configure Gateway Server Settings.
     */
    public static void configureGatewayServerActionPerformed(final NmsNode nmsNode, final IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("Gateway_Server_Settings") + " - " + nmsNode.toString(), new GatewayServerConfigPanel(nmsNode), modelUpdate).setVisible(true);

    }

    /**
     * This method will get called to configure MTU Settings.
     */
    public static void configureMtuSettingsActionPerformed(final NmsNode nmsNode, final IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("MTU_Settings") + " - " + nmsNode.toString(), new MTUConfigurationPanel(nmsNode), modelUpdate).setVisible(true);
    }
    
    /**
     * This method will get called to configure Linear Redundancy Settings.
     */
    public static void configureLinearRedundancyActionPerformed(final IModelUpdate modelUpdate) {
      int currentMeshId = NmsView.getInstance().getCurrentMeshId();
      try {
          Frame topFrame = (Frame) NmsView.getInstance();
          NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);
          NmsNode node = null;
          // Picks the gateway server: the loop keeps the last node that is up, is a gateway server
          // and is not a standby one. With none the method returns silently.
          for(NmsNode nmsNode :nmsNodeCollection.values()) {
              if(nmsNode.isNodeUp() && !nmsNode.isStandbyGwServer() && nmsNode.isGwServer()) {
                  node = nmsNode;
              }
          }
          if(node==null) return;
          String groupName = node.getNodeSysConfig().getNewGatewayServerConfig().getGroupName();
          String lgName = "Linear Redundancy Group";          
          boolean hybridTrunkConfigured = false;
          
          // Hybrid trunk counts as configured on a Gemini node when its hybrid VLAN state is 1,
          // and on a Leo node when any of its four hybrid trunk entries has trunk 1. Other node
          // types leave it false.
          if(node.isGeminiNode()) {
              GeminiNodeSysConfig geminiNodeSysConfig = (GeminiNodeSysConfig)node.getNodeSysConfig();
              if(geminiNodeSysConfig.getGeminiMiscConfig().getHybridVlanState()==1) {
                  hybridTrunkConfigured = true;
              }
          } else if(node.isLeoNode()) {
        	  LeoNodeSysConfig leoNsc = (LeoNodeSysConfig)node.getNodeSysConfig();
        	  for(int i=0;i<4;i++) {
        		  hybridTrunkConfigured = hybridTrunkConfigured | (leoNsc.getHybridTrunk()[i].getTrunk()==1);
        	  }
          } 
            
          if(hybridTrunkConfigured) {
              JOptionPane.showMessageDialog(topFrame, "Hybrid Trunk is confiured on " +node.toString()+"\n"
                      +"Cannot Configure Linear Redundancy when Hybrid Trunk is configured in the Gateway Server.","Configuration Error",JOptionPane.INFORMATION_MESSAGE);
              return;
          }

          
          // Without a conflict in the group's linear redundancy settings, the configuration panel
          // opens directly. With one, a yes opens the reconcile panel, sized 650 by 350, built
          // from the conflicting nodes and the per-group hash.
          if(!LinearRedundancyConfigUtil.isConflictPresentInLinearRedundancyConfig(groupName, lgName, nmsNodeCollection)) {
              new ConfigDialog(topFrame, true, Utils.getBundleString("Linear_Redundancy_Configuration"), 
                              new LinearRedundancyPanel(groupName, lgName,
                                      LinearRedundancyConfigUtil.getGwiNodes(groupName, lgName, nmsNodeCollection)), modelUpdate).setVisible(true);
          } else {
              int result = JOptionPane.showConfirmDialog(topFrame, "Conflict present in the selected Gateway Group." +
                              "Do you wish to resolve and proceed with Configuration", "Selection Error", JOptionPane.YES_NO_OPTION);
              if(result == JOptionPane.YES_OPTION) {
                  LinearRedundancyConfigUtil.getLgUsedIpArray(groupName, lgName, nmsNodeCollection);
                  HashMap<Integer, ArrayList<NmsNode>> hashList = LinearRedundancyConfigUtil.calculateLgCfgHash(groupName, 
                          lgName, nmsNodeCollection);
                  LinearRedundancyConfigUtil.getGwiNodes(groupName, nmsNodeCollection);
                  ArrayList<NmsNode> conflictArray = LinearRedundancyConfigUtil.getConflictNodes(groupName, lgName, nmsNodeCollection);
                  ConfigDialog dialog = new ConfigDialog(topFrame, true, "Linear Redundancy Conflict!", 
                                  new LinearRedundancyReconcilePanel(currentMeshId, conflictArray, hashList), modelUpdate);
                  dialog.setSize(650, 350);
                  dialog.setVisible(true);
              } else {
                  return;
              }
          }
      } catch (Exception e) {
          Debug.error(e);
      }
    }

    /**
     * This method will get called to configure Gateway Interface Settings.
     */
    public static void configureGatewayInterfaceActionPerformed(final NmsNode nmsNode, final IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("Gateway_Interface_Settings") + " - " + nmsNode.toString(), new GatewayInterfaceConfigPanel(nmsNode), modelUpdate).setVisible(true);

    }

    /**
     * This method will be called when a user wants to view the license information.
     */
    public static void viewLicenseActionPerformed() {
        Frame topFrame = (Frame) NmsView.getInstance();
        StatusDialog d = new StatusDialog(topFrame, false, Utils.getBundleString("License"), new LicenseDetailsPanel());
        d.setPanelBackground(Color.white);
        d.setVisible(true);
    }

    /**
     * This method will be called when a user wants to view the license information of APs.
     */
    public static void viewApLicenseActionPerformed() {
        Frame topFrame = (Frame) NmsView.getInstance();
        OkCancelDialog d = new OkCancelDialog(topFrame, false, Utils.getBundleString("AP_License"), new ApLicenseDetailsPanel());
        d.setVisible(true);
    }
    
    
    /**
     * This method will be called when we want to configure Linear Mobility
     */
    public static void configureLinearMobilityActionPerformed(final int meshId, final IModelUpdate modelUpdate) {
        // The panel is built first so it can report a mode conflict; the comparison dialog must
        // then end with status 1, or the configuration dialog is not opened.
        Frame topFrame = (Frame) NmsView.getInstance();
        LinearMobilityPanel mobilityPanel = new LinearMobilityPanel(meshId);
        boolean showMobilityPanel = true;

        if(mobilityPanel.isLinearMobilityModeConflicted()) {
            OkCancelDialog dialog = new OkCancelDialog(topFrame, true, 
                    Utils.getBundleString("Linear_Mobility_Configuration_Comparison"), 
                    new LinearMobilityConflictPanel(mobilityPanel.getLinearMobilityConflictParams(), 
                            LinearMobilityConflictPanel.LM_COMPARE_MODE_ONLY));
            dialog.setVisible(true);
            if(dialog.getReturnStatus() != 1) showMobilityPanel = false;
        }
        
        if(showMobilityPanel) {
            new ConfigDialog(topFrame, true, Utils.getBundleString("Linear_Mobility_Configuration"), 
                    mobilityPanel, modelUpdate).setVisible(true);
        }
    }
    
    /**
     * This method will be called when we want to open Mobility panel
     */
    public static void configureMobilityActionPerformed(final int meshId, final IModelUpdate modelUpdate) {
        // The conflict check uses one MobilityDirectionPanel, while the configuration dialog gets
        // a second one built anew for the same mesh.
        Frame topFrame = (Frame) NmsView.getInstance();
        MobilityDirectionPanel mobilityPanel = new MobilityDirectionPanel(meshId);
        boolean showMobilityPanel = true;
        
        if(mobilityPanel.isMobilityStateConflicted()) {
            OkCancelDialog dialog = new OkCancelDialog(topFrame, true, 
                    Utils.getBundleString("Linear_Mobility_Configuration_Comparison"), 
                    new MobilityConflictPanel(mobilityPanel.getMobilityConflictParams()));
            dialog.setVisible(true);
            if(dialog.getReturnStatus() != 1) showMobilityPanel = false;
        }
        
        if(showMobilityPanel) {
            new ConfigDialog(topFrame, true, Utils.getBundleString("Mobility_Configuration"), 
                    new MobilityDirectionPanel(meshId), modelUpdate).setVisible(true);
        }
    }
    
    /**
     * This method will get called to configure Statistics Reset Settings.
     */
    public static void resetNodeStatisticsActionPerformed(final NmsNode nmsNode, final IModelUpdate modelUpdate) {
        // Statistics reset is offered only for Leo nodes; a null or other node returns without a
        // dialog.
        if (nmsNode == null) return;
        if(!nmsNode.isLeoNode()) return;
        Frame topFrame = (Frame) NmsView.getInstance();
        new ConfigDialog(topFrame, true, "Reset Statistics" + " - " + nmsNode.toString(),
                                new NodeStatisticsResetPanel(nmsNode), modelUpdate).setVisible(true);
    }
    
    /**
     * Shows the search dialog.
     */
    public static void searchActionPerformed() {
      Frame topFrame = (Frame) NmsView.getInstance();
      new NmsSearchDialog(topFrame, true, Utils.getBundleString("Find_Hotport")).setVisible(true);
    }

    /**
     * This method will be called when a user wants to eliminate link
     */
    public static void eliminateLinkActionPerformed(final NmsNode sourceNode, final byte sourcePort, 
                                      final NmsNode destNode, final byte destPort, final int currentMeshId) {
		Frame topFrame = (Frame) NmsView.getInstance();
		int answer = JOptionPane.showConfirmDialog(topFrame, "Are you sure you want to remove this link?",
				Utils.getBundleString("Please_confirm") + "!", JOptionPane.OK_CANCEL_OPTION);
		// OK_OPTION is 0, so only OK continues.
		if (answer != 0) {
			return;
		}

		ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();

		int sourceNodeIp = sourceNode.getNodeIp();

		int destNodeIp = destNode.getNodeIp();

		// The new entry names the destination node as neighbour, the source port as local index
		// and the destination port as remote index, with add flag 1. It is appended in place to
		// the source node's own list.
		LinkEliminationConfig newLinkConfig = new LinkEliminationConfig();

		newLinkConfig.setNeighborIpAddr(destNodeIp);

		newLinkConfig.setLifIndex(sourcePort);

		newLinkConfig.setRifIndex(destPort);

		newLinkConfig.setAddFlag((byte) 1);
		
		ArrayList<LinkEliminationConfig> linkConfigArray = sourceNode.getNodeSysConfig()
				.getLinkEliminationConfig();
		linkConfigArray.add(newLinkConfig);
		if (!nodeArray.contains(sourceNode)) nodeArray.add(sourceNode);
		// The source node, now holding the extra entry, is applied at once through executeConfig
		// with 15 as its third argument.
		ConfigDialog.executeConfig(currentMeshId, nodeArray, 15,
				NmsView.getInstance(), null, false);
		Runnable setNodesConfig = new Runnable() {
			public void run() {
				try {
					NmsResult commitResult = null;
				    NmsNodeCollection nnc = NmsNodeCollection.getRemoteInstance(currentMeshId);
				    Collection<NmsNode> nodeCollection = nodeArray; 
					commitResult = NmsRmiUtil.getRmiRemoteObject()
							.setForMultipleNodes(currentMeshId, RenratorUtil.getClientId(),
									nodeCollection, nnc.getNodesDown(), false);
					NmsNodeCollection.getRemoteInstance(currentMeshId).refreshAllNodesFromServer(
							RenratorUtil.getClientId());
					if ((commitResult.getValue() != null)
							&& (commitResult.getValue().toString() != null)) {
						String delayString = commitResult.getValue().toString();
						if (delayString != null) {
				            int delayInSeconds = Integer.parseInt(delayString);
				            delayInSeconds = delayInSeconds + 30;
				            if (delayInSeconds > 0) {
				                try {
				                    Thread.sleep(delayInSeconds * 1000);
				                } catch (Exception ignore) {
				                }
				            }
						}
					} else {
				        if (!commitResult.getReturnStatus()) {
				            StringBuilder message = new StringBuilder();
				            message.append("Unable to perform requested operation. Please try again. \n");
				            message.append("Error configuring node(s): ");
				            String errMessage = commitResult.getReturnMessage();
				            StringBuilder errMsg = new StringBuilder();
				            errMsg.append(message.toString()).append((errMessage != null) ? errMessage.toString()
				                    : "Previous request might be in progress/Set config on the node(s)" + "failed.\n ");
				            SafeMessageDialog.showMessageDialog(null, errMsg.toString(), Utils
				                    .getBundleString("Requested_configuration_change_failed"),
				                    JOptionPane.ERROR_MESSAGE);
                    	}
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			}
		};
    }
    
    /**
     * Shows the mesh CA topology panel for the given mesh and node.
     */
    public static void showCATopologyActionPerformed(Component parent,  int meshId, NmsNode node) {
        MeshCaTopoMainPanel.showMeshCaTopoPanel(parent, meshId, node);
    }
    
    
    /**
     * Refreshes the auto channel allocation panel if it is open.
     */
    public static synchronized void updateAutoChannelAllocationPanel() {
        if(ChannelAllocationPanel.getInstance() != null) {
            ChannelAllocationPanel.getInstance().updateChannelAllocationPanel();
        }
    }
    
    /**
     * This method will get called to configure node GPS Location.
     */
    public static void gpsLocationActionPerformed(final int meshId, final NmsNode selectedNode, final IModelUpdate modelUpdate) {        
        Frame topFrame = (Frame) NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("GPS_Location_Tool"), new NmsNodeGpsTool(meshId, selectedNode), modelUpdate).setVisible(true);
    }

    /**
     * This method will get called to configure node location Settings.
     */
    public static void nodeLocationActionPerformed(final int meshId, final NmsNode selectedNode, final IModelUpdate modelUpdate) {
        Frame topFrame = (Frame) NmsView.getInstance();
        new ConfigDialog(topFrame, true, Utils.getBundleString("GPS_Location_Tool"), new NmsNodePositionTool(meshId, selectedNode), modelUpdate).setVisible(true);
    }

    /**
     * This method will get called to display the Nodes-Management License settings.
     */
    public static void nodesMgmtLicenseActionPerformed(final long clientId) {
        try {            
            HashMap<Integer, NmsNode> nmsNodeCollectionMap = new HashMap<Integer, NmsNode>(0);
            HashMap<Integer, ApNode> apNodeCollectionMap = new HashMap<Integer, ApNode>(0);
            ArrayList<NmsNode> nmsNodeCollectionList = new ArrayList<NmsNode>(0);
            ArrayList<ApNode> apNodeCollectionList = new ArrayList<ApNode>(0);
            
            // Get list of loaded/Integrated nodes/APs from the NMS Server
            HashSet<Integer> loadedNodeCollection = (HashSet)NmsRmiUtil.getRmiRemoteObject().getLoadedNodeCollection();
            
            // Fill the NMS-Nodes collection in the 'nmsNodeCollectionMap' tocompare the
            // Nodes with registered License-Nodes List.
            RenratorMeshCollection meshCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientId);
            for(RenratorMesh ftMesh : meshCollection.values()) {
                NmsNodeCollection nodeCollection = NmsRmiUtil.getRmiRemoteObject().getNmsNodeCollection(ftMesh.getMeshId(), clientId);
                for(NmsNode nmsNode : nodeCollection.getNmsNodeArrayList()) {
                    nmsNodeCollectionMap.put(nmsNode.getNodeIp(), nmsNode);
                }
            }
            
            // Fill the AP-Nodes collection in the 'apNodeCollectionMap' tocompare the
            // AP-Nodes with registered License-Nodes List.
            ApNodeCollection apCollection = NmsRmiUtil.getRmiRemoteObject().getApNodeCollection(0, clientId);
            for(ApNode apNode : apCollection.getApNodeArrayList()) {
                apNodeCollectionMap.put(apNode.getSerialNo(), apNode);
            }
            
            // Here from the list of loaded Nodes/APs, identify the NMS-Nodes and APs-Node 
            // with Node-Management License.
            Iterator it = loadedNodeCollection.iterator();
            while(it.hasNext()) {
                int nodeIp = (Integer)it.next();
                // The node map is tried first, so a value that is both a node IP and an AP serial
                // counts as a node.
                if(nmsNodeCollectionMap.containsKey(nodeIp)) {
                    NmsNode nmsNode = nmsNodeCollectionMap.get(nodeIp);
                    if(nmsNode.isNodeUp()) nmsNodeCollectionList.add(nmsNode);                     
                } else if(apNodeCollectionMap.containsKey(nodeIp)) {
                    ApNode apNode = apNodeCollectionMap.get(nodeIp);
                    if(apNode.isApNodeUp()) apNodeCollectionList.add(apNode);                   
                }
            }
            
            // Finally from the collected NMS-Nodes and AP-Nodes list show the Management licensing
            // information on User interface. 
            Frame topFrame = (Frame) NmsView.getInstance();
            new StatusDialog(topFrame, true, Utils.getBundleString("Management_License"), 
                    new NmsMgmtLicenseInfoPanel(nmsNodeCollectionList, apNodeCollectionList)).setVisible(true);
        } catch(Exception e) {
            Debug.error(e);
        }
    }
    
    /**
     * After OK, a plain thread sends message 36 to the node with a NodeMessageInfo of type 1 and
     * value 1, and true as the last argument. The result is only logged; the user gets no report.
     */
    public static void fipsZeroizeOperation(final int meshId, final NmsNode selectedNode, final IModelUpdate modelUpdate) {
        final NmsNode currentNode = selectedNode;
        Frame topFrame = Utils.getFrame(NmsView.getInstance());
        try {
            int answer = JOptionPane.showConfirmDialog(topFrame, 
                            Utils.getBundleString("MSG_FIPS_Zeroize_Confirmation_Warning") + "." +
                            "\n" +
                            Utils.getBundleString("Do_you_wish_to_continue?"), 
                            Utils.getBundleString("FIPS_Zeroize_Operation"), JOptionPane.OK_CANCEL_OPTION);
            if (answer != JOptionPane.OK_OPTION) {
                return;
            } 
            final int currentMeshId = meshId;
            Runnable task = new Runnable() {
                public void run() {
                	int delayInSeconds = 1;
                    NmsResult zeroizeResult = null;
                    try {
                        NodeMessageInfo info = new NodeMessageInfo();
                        info.setMessageType(1);
                        info.setValue1(1L);

                        zeroizeResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId, RenratorUtil.getClientId(),
                                currentNode.getNodeIp(), 36, info, null, 0, true);
                        Debug.print("FIPS Zeroize operation request sent to server.. " + zeroizeResult);
                    } catch (Exception e) {
                        Debug.error(e);
                    }
                }
            };
            Thread th = new Thread(task);
            th.start();
        } catch (Exception e) {
            Utils.handleError(e, Utils.getBundleString("Could_not_perform_FIPS_Zeroize_Operation"), true);
        }
    }

    /**
     * Opens the dialog that exports the configuration of a node.
     */
    public static void exportNodeConfiguration(int currentMeshId, NmsNode node) {
        NodeConfigExportDialog dialog = new NodeConfigExportDialog(currentMeshId, node);
        dialog.setVisible(true);
    }

    /**
     * Lets the user pick an archive, then hands it to the import dialog; a cancelled chooser ends
     * without a dialog.
     */
    public static void importNodeConfiguration(int currentMeshId, NmsNode node) {
        File zipfile = null;
        Frame topFrame = NmsView.getInstance();
        JFileChooser fc = new JFileChooser();
        int returnVal = fc.showOpenDialog(topFrame);
        try {
            if(returnVal != JFileChooser.APPROVE_OPTION){
                return;
            } else {
                zipfile = fc.getSelectedFile();
            }

        } catch (Exception e) {
            Debug.error(e);
            return;
        }

        NodeConfigImportDialog dialog = new NodeConfigImportDialog(currentMeshId,zipfile,node);
        dialog.setVisible(true);

    }

    /**
     * Saves the configuration of the mesh's nodes, or only of the serials in serialList, into a
     * chosen zip file. The work runs under the working dialog. The outcome is shown and
     * modelUpdate is then notified, so it must not be null.
     */
    public static void backupConfigActionPerformed(final int meshId, final IModelUpdate modelUpdate, final ArrayList<Integer> serialList) {
        Frame topFrame = NmsView.getInstance();
        JFileChooser fc = new JFileChooser();
        final IModelUpdate model = modelUpdate;
        final ArrayList<Integer> serialList0=serialList;
        int returnVal = fc.showSaveDialog(topFrame);
        final File file;
        try {
            if(returnVal != JFileChooser.APPROVE_OPTION){
                return;
            } else {
                file = fc.getSelectedFile();
                if (file.exists()) {
                    int result = JOptionPane.showConfirmDialog(topFrame,
                            Utils.getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"),
                            Utils.getBundleString("Import_Warning"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
                    if (result != JOptionPane.OK_OPTION) {
                        return;
                    }
                }
            }

        } catch (Exception e) {
            Debug.error(e);
            return;
        }

        Runnable r = new Runnable() {

            public void run() {
                long clientId = RenratorUtil.getClientId();
                NmsResult result = getNmsNodeCollectionConfig(clientId, file, meshId,serialList0);
                if (result.getReturnStatus()) {
                    SafeMessageDialog.showMessageDialog(NmsView.getInstance(),
                            Utils.getBundleString("Config_backup_succeeded")+"!",
                            Utils.getBundleString("Success"),
                            JOptionPane.INFORMATION_MESSAGE);
                }
                else
                {
                    SafeMessageDialog.showMessageDialog(NmsView.getInstance(),
                            Utils.getBundleString("Config_backup_failed")+"!",
                            Utils.getBundleString("Failure"),
                            JOptionPane.INFORMATION_MESSAGE);
                }
                model.modelUpdated();
            }
        };
        showWorkingDialogAndDoOperation(meshId,r,
                Utils.getBundleString("Please_wait_while_we_get_configuration_from_the_nodes."));

    }

    /**
     * Fetches each node's configuration from the server and writes a zip archive of one record per
     * node. A null serialList means every node; otherwise only nodes whose serial IP is listed.
     * The first failed fetch deletes the temporary files written so far and returns that failure.
     * The result becomes true only when at least one record was written; an empty selection gives
     * false.
     */
    public static NmsResult getNmsNodeCollectionConfig(long clientId,File archiveFile, int meshId,ArrayList<Integer> serialList) {

        NmsResult result = new NmsResult(false);
        try {
            NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
            if (nmsNodeCollection != null) {
                File file = null;
                ArrayList<File> fileList = new ArrayList<File>();


                int serial = 0;
                long svnVersion = 0;

                for (NmsNode nmsNode : nmsNodeCollection.values()) {
                    NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
                    int model = nodeSysConfig.getNmc().getIntModelNo();
                    // Serial and version are read before the filter, so skipped nodes overwrite
                    // them too; only records written below use them.
                    serial = nodeSysConfig.getMySerialIp();
                    svnVersion = nodeSysConfig.getNmc().getSvnVersion();
                    if(serialList!=null){
                        if(!serialList.contains(serial)){
                            continue;
                        }
                    }

                    int ipAddress = nodeSysConfig.getMyIpAddress();
                    // Direction byte 2 with null data fetches the node's configuration; the bytes
                    // arrive as the result's value.
                    result = NmsRmiUtil.getRmiRemoteObject().TransferFileToFromNode(clientId,
                            meshId,ipAddress, (byte) 2, null);

                    if (result.getReturnStatus()) {
                        byte[] returnVal = (byte[]) result.getValue();

                        // Record layout: type, model, serial, ip, svn version, length, config data
                        byte nodeConfig[] = RenratorUtil.convert(1);
                        // Each part is converted to bytes separately; restore reads them back as 4
                        // bytes each, except the 8-byte version.
                        byte modelBytes[] = RenratorUtil.convert(model);
                        byte serialBytes[] = RenratorUtil.convert(serial);
                        byte ipAddrBytes[] = RenratorUtil.convert(ipAddress);
                        byte lengthBytes[] = RenratorUtil.convert(returnVal.length);
                        byte svnBytes[] = RenratorUtil.long2byte(svnVersion);

                        // With the widths restore expects, 4, 4, 4, 4, 8 and 4, the header is 28
                        // bytes, so a 1000-byte configuration gives a 1028-byte record.
                        byte output[] = new byte[nodeConfig.length + modelBytes.length + serialBytes.length + ipAddrBytes.length + lengthBytes.length + svnBytes.length + returnVal.length];
                        System.arraycopy(nodeConfig, 0, output, 0, nodeConfig.length);
                        System.arraycopy(modelBytes, 0, output, nodeConfig.length, modelBytes.length);
                        System.arraycopy(serialBytes, 0, output, nodeConfig.length + modelBytes.length, serialBytes.length);
                        System.arraycopy(ipAddrBytes, 0, output, nodeConfig.length + modelBytes.length + serialBytes.length, ipAddrBytes.length);
                        System.arraycopy(svnBytes, 0, output, nodeConfig.length + modelBytes.length + serialBytes.length + ipAddrBytes.length, svnBytes.length);
                        System.arraycopy(lengthBytes, 0, output, nodeConfig.length + modelBytes.length + serialBytes.length + ipAddrBytes.length + svnBytes.length, lengthBytes.length);
                        System.arraycopy(returnVal, 0, output, nodeConfig.length + modelBytes.length + serialBytes.length + ipAddrBytes.length + svnBytes.length + lengthBytes.length, returnVal.length);
                        // Each record goes into its own temporary file named from model and serial
                        // joined by an underscore.
                        String filePrefix = "" + model + "_" + serial;
                        file = FileArchiveUtil.saveObjectToFile(filePrefix, new BytesBuffer(output));
                        fileList.add(file);

                    } else {
                        if (!fileList.isEmpty()) {
                            File tempFiles[] = new File[fileList.size()];
                            tempFiles = fileList.toArray(tempFiles);
                            FileArchiveUtil.cleanTempFiles(tempFiles);
                        }
                        return result;
                    }
                }
                //Put the files into the zip archive
                if (fileList.size() > 0) {
                    File fileZip[] = new File[fileList.size()];
                    fileZip = fileList.toArray(fileZip);
                    FileArchiveUtil.createZipArchive(archiveFile, fileZip);
                    result.setReturnStatus(true);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            result.setReturnMessage(e.getMessage());
        }

        return result;
    }

    /**
     * Asks for confirmation because nodes reboot after a restore, then applies the archive under
     * the working dialog and reports the outcome. modelUpdate is notified afterwards and must not
     * be null.
     */
    public static void restoreConfigActionPerformed(final int meshId, final IModelUpdate modelUpdate, final File file,final ArrayList<Integer> serialList) {
        final File zipfile = file;
        Frame topFrame = NmsView.getInstance();
        int answer = JOptionPane.showConfirmDialog(topFrame,
                Utils.getBundleString("Node(s)_will_reboot_after_a_restore_operation."),
                Utils.getBundleString("Please_confirm"), JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION) {
            return;

        }
        Runnable r = new Runnable() {

            public void run() {
                try {
                    long clientId = RenratorUtil.getClientId();
                    NmsResult result = setNmsNodeCollectionConfig(clientId, zipfile, meshId,serialList);
                    if (result.getReturnStatus()) {
                        SafeMessageDialog.showMessageDialog(NmsView.getInstance(),
                                Utils.getBundleString("Config_apply_succeeded")+"!",
                                Utils.getBundleString("Success"),
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                    else
                    {
                        SafeMessageDialog.showMessageDialog(NmsView.getInstance(),
                                Utils.getBundleString("Config_apply_failed")+"!",
                                Utils.getBundleString("Failure"),
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                    modelUpdate.modelUpdated();
                } catch (Exception e) {
                    Debug.error(e);
                    SafeMessageDialog.showMessageDialog(NmsView.getInstance(),
                            Utils.getBundleString("Could_not_apply_configuration"),
                            Utils.getBundleString("Apply_Failed"),
                            JOptionPane.ERROR_MESSAGE);
                }
            }
        };
        showWorkingDialogAndDoOperation(meshId,r,
                Utils.getBundleString("Please_wait_while_applying_configuration_to_the_nodes") + ".");

    }

    /**
     * Pushes each record of the archive to its node, then tells those nodes to commit after a
     * delay derived from how long the pushes took. Each record must match a node by serial IP,
     * carry the node's model, and have a version not newer than the node's; the first mismatch or
     * failed push returns an error. Records pushed before that stay pushed.
     */
    public static NmsResult setNmsNodeCollectionConfig(long clientId,File archiveFile, int meshId,ArrayList<Integer> serialList) {

        NmsResult result = new NmsResult(false);
        try {
            NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
            if (nmsNodeCollection != null) {
                // The node stack is taken before the loop; it later gives the order of the commit
                // list.
                Stack<NmsNode> nodeStack = nmsNodeCollection.getNodeStack();
                File file = null;
                File[] files = null;
                byte[] bytes = null;
                byte[] bytelist = null;
                byte[] nodeConfig = new byte[4];
                byte[] modelBytes = new byte[4];
                byte[] serialBytes = new byte[4];
                byte[] ipAddrBytes = new byte[4];
                byte[] svnBytes = new byte[8];
                byte[] lengthBytes = new byte[4];
                int length = 0;
                long svnVersion = 0;

                INmsConfigRemote remoteObject = NmsRmiUtil.getRmiRemoteObject();

                try {
                    files = FileArchiveUtil.getFileInArchive(archiveFile);
                    ArrayList<Integer> ipList = new ArrayList<Integer>();

                    if (files != null) {
                        long startTime = Calendar.getInstance().getTimeInMillis();
                        for (int i = 0; i < files.length; i++) {
                            file = files[i];
                            BytesBuffer bb = (BytesBuffer)FileArchiveUtil.readObjectFromFile(file);
                            bytes = new byte[bb.length()];
                            bytes = bb.getBuffer();
                            // Fixed offsets in each record: type at 0, model at 4, serial at 8, IP
                            // at 12, version at 16 to 23, length at 24 to 27, and data from 28.
                            System.arraycopy(bytes, 0, nodeConfig, 0, nodeConfig.length);
                            RenratorUtil.convert(nodeConfig);
                            System.arraycopy(bytes, nodeConfig.length, modelBytes, 0, modelBytes.length);
                            System.arraycopy(bytes, nodeConfig.length + modelBytes.length, serialBytes, 0, serialBytes.length);
                            System.arraycopy(bytes, nodeConfig.length + modelBytes.length + serialBytes.length, ipAddrBytes, 0, ipAddrBytes.length);
                            System.arraycopy(bytes, nodeConfig.length + modelBytes.length + serialBytes.length + ipAddrBytes.length, svnBytes, 0, svnBytes.length);
                            System.arraycopy(bytes, nodeConfig.length + modelBytes.length + serialBytes.length + ipAddrBytes.length + svnBytes.length, lengthBytes, 0, lengthBytes.length);
                            length = RenratorUtil.convert(lengthBytes);
                            bytelist = new byte[length];
                            System.arraycopy(bytes, nodeConfig.length + modelBytes.length + serialBytes.length + ipAddrBytes.length + svnBytes.length + lengthBytes.length, bytelist, 0, bytelist.length);

                            int model = RenratorUtil.convert(modelBytes);
                            int ipAddress = RenratorUtil.convert(ipAddrBytes);
                            int serialIp = RenratorUtil.convert(serialBytes);
                            svnVersion = RenratorUtil.byte2long(svnBytes);
                            if(serialList!=null){
                                if(!serialList.contains(serialIp)){
                                    continue;
                                }
                            }

                            // Look up by address first, then fall back to matching the serial
                            NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
                            // A node found by IP but holding another serial is discarded before
                            // the scan; when the scan finds nothing either, the archive is
                            // rejected as invalid.
                            if((nmsNode ==null) || (nmsNode.getNodeSysConfig().getMySerialIp() != serialIp)){
                                nmsNode=null;
                                Iterator iterator = nmsNodeCollection.values().iterator();
                                while(iterator.hasNext()){
                                    NmsNode temp = (NmsNode) iterator.next();
                                    if(serialIp == temp.getNodeSysConfig().getMySerialIp()){
                                        nmsNode = temp;
                                        break;
                                    }
                                }
                            }

                            if(nmsNode==null){
                                result.setReturnMessage(Utils.getBundleString("Config_apply_Failed_!_Invalid_config_file._Please_select_a_valid_configuration_file."));
                                result.setReturnStatus(false);
                                return result;
                            }
                            NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
                            int nodemodel = nodeSysConfig.getNmc().getIntModelNo();
                            int nodeSerialIp = nodeSysConfig.getMySerialIp();
                            long currentSvnVersion = nodeSysConfig.getNmc().getSvnVersion();
                            // The node's serial IP is what goes into ipList, whichever address the
                            // record held.
                            if(ipAddress!=nodeSerialIp){
                                ipAddress= nodeSerialIp;
                            }
                            ipList.add(ipAddress);
                            if (model != nodemodel) {
                                result.setReturnMessage(Utils.getBundleString("Config_apply_Failed_!_Invalid_config_file._Please_select_a_valid_configuration_file."));
                                result.setReturnStatus(false);
                                return result;
                            }

                            if (serialIp != nodeSerialIp) {
                                result.setReturnMessage(Utils.getBundleString("Config_apply_Failed_!_Invalid_config_file._Please_select_a_valid_configuration_file."));
                                result.setReturnStatus(false);
                                return result;
                            }
                            // A record whose version is newer than the node's is rejected; equal
                            // or older versions pass.
                            if (svnVersion > currentSvnVersion) {
                                result.setReturnMessage(Utils.getBundleString("Config_apply_Failed_!_Invalid_config_file._Please_select_a_valid_configuration_file."));
                                result.setReturnStatus(false);
                                return result;
                            }
                            // Direction byte 1 sends the data to the node's current IP.
                            result = remoteObject.TransferFileToFromNode(clientId,
                                    meshId,nodeSysConfig.getMyIpAddress(), (byte) 1, bytelist);
                            if (!result.getReturnStatus()) {
                                result.setReturnMessage(Utils.getBundleString("Config_apply_Failed_!_Not_able_to_apply_config_to_Node."));
                                result.setReturnStatus(false);
                                return result;
                            }
                        }

                        long endTime = Calendar.getInstance().getTimeInMillis();
                        long  timeInseconds;
                        int  timeInseconds1;
                        Debug.print("%%%% Time elapsed for Sets was " + (endTime -  startTime) + " result = " + result.getReturnStatus());
                        // Commit delay: elapsed push time times 1.25, in whole seconds, plus 5.
                        // For example pushes taking 8000 ms give 10 seconds, so the commit waits
                        // 15.
                        timeInseconds = (long) ((endTime - startTime) * 1.25/1000);
                        timeInseconds1 = (int) timeInseconds + 5;
                                        
                        Debug.print("%%%% Delay in Seconds for Commit is " + timeInseconds1);
                        ArrayList<Integer> ipAddrList = new ArrayList<Integer>();
                        Integer nodeIp;
                        Integer serialIp;
                        int count = 0;

                        // Pops every node from the stack and keeps, in pop order, those whose IP
                        // or serial IP is in ipList; the stack is empty afterwards.
                        while(!nodeStack.isEmpty()){
                            NmsNode nmsNode = nodeStack.pop();
                            nodeIp = nmsNode.getNodeIp();
                            serialIp = nmsNode.getNodeSysConfig().getMySerialIp();

                            if(ipList.contains(nodeIp) || ipList.contains(serialIp)){
                                ipAddrList.add(count,nodeIp);
                                count++;
                            }
                        }
                        // One commit message, type 3 with the delay in value 1, goes to all listed
                        // nodes at once through message 36; on success the thread sleeps for the
                        // same delay.
                        NodeMessageInfo nodeMessage = new NodeMessageInfo();
                        nodeMessage.setMessageType(3);
                        nodeMessage.setValue1(timeInseconds1);

                        result = NmsRmiUtil.getRmiRemoteObject().sendMessageToNodes(clientId,ipAddrList,
                                36, nodeMessage,null,0,true);
                        if(result.getReturnStatus()){
                            RenratorUtil.Sleep(timeInseconds1*1000);
                        }
                    }

                } catch (Exception e) {
                    result.setException(e);
                    result.setReturnStatus(false);
                    return result;
                } finally {
                    // The extracted files are deleted however the method ended; a failure here is
                    // ignored.
                    try {
                        FileArchiveUtil.cleanTempFiles(files);
                    } catch (Exception e) {
                       //do nothing
                    }
                }

            }

        } catch (Exception e) {
            result.setException(e);
            result.setReturnStatus(false);
            return result;
        }
        return result;
    }

    public static void setShowNodeStatusActionPerformed(boolean show) {
        if (NmsView.getInstance().getGraphPanel() != null) {
            NmsView.getInstance().getGraphPanel().setShowNodeStatus(show);
        }
    }

    /**
     * Opens the shared export window for HotPort nodes with 0 as the second argument.
     */
    public static void exportAnalyticsDataActionPerformed(IModelUpdate modalUpdate) {

        MeshExportDialog.getInstance().showWindow(ImageUpgradeDialog.NODE_HOTPORT, 0);
    }

    /**
     * Writes the given node and mesh maps to an XML file the user chooses. An existing file needs
     * overwrite confirmation; a new name without an extension gets ".xml".
     */
    public static void exportMeshXMLFileActionPerformed(HashMap<String, HashMap> nodeMap,HashMap<Integer,RenratorMesh> meshMap) {
        Frame topFrame = NmsView.getInstance();
        String nmsExportLocation = PersistenceManager.getInstance().getNmsProperty("ConfigFileLocation","");
        JFileChooser fc = new JFileChooser(nmsExportLocation);
        FtFileFilter filter = new FtFileFilter();
        filter.addExtension("xml",false);
        filter.setDescription("XML File (*.xml)");
        fc.addChoosableFileFilter(filter);
        fc.setFileFilter(filter);
        int returnVal = fc.showSaveDialog(topFrame);
        File file;
        try {
            if(returnVal == JFileChooser.APPROVE_OPTION){
                file = fc.getSelectedFile();
                if (file.exists()) {
                    int result = JOptionPane.showConfirmDialog(topFrame,
                            Utils.getBundleString("A_file_with_that_name_already_exists.__Do_you_want_to_overwrite_it?"),
                            Utils.getBundleString("Import_Warning"), JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);
                    if(result != JOptionPane.OK_OPTION){
                        return;
                    }
                } else {
                    String s = file.getName();
                    String ext = null;
                    int index = s.lastIndexOf('.');
                    // An extension needs a dot that is neither first nor last: "mesh.v2" gives v2
                    // and is kept, while "mesh", ".mesh" and "mesh." get .xml added, so "mesh."
                    // becomes "mesh..xml".
                    if (index != -1 && index > 0 && index < s.length() - 1) {
                        ext = s.substring(index + 1).toLowerCase();
                    }
                    if(ext==null){
                        file = new File(file.getPath() + ".xml");
                    }
                }

                PersistenceManager.getInstance().setNmsProperty("ConfigFileLocation",file.getAbsolutePath());

                XMLFileExportUtil.getWebNodeRepresentation(nodeMap,meshMap,file);
            }

        } catch (Exception e) {
            Debug.error(e);
        }
    }

	/**
	 * Opens the monitoring server ACL editor after taking the same server lock as
	 * configureServerActionPerformed. The 0 passed to the error dialogs is
	 * JOptionPane.ERROR_MESSAGE. The editor opens only when a map was returned.
	 */
	public static void ntMgrAclConfigActionPerformed() {
		Frame topFrame = (Frame) NmsView.getInstance();
		HashMap<String, NodeDetails> aclMap = null;

		try {
			INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();

			NmsResult nmsResult = remoteInstance.acquireReadWriteLockForMesh(-2, RenratorUtil.getClientId(), 1200);

			if (!nmsResult.getReturnStatus()) {
				SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_get_the_Hotview_Server_configuration._Someone_else_may_have_the_lock.") + "\n" + nmsResult.getReturnMessage(),
						Utils.getBundleString("Could_not_get_Hotview_Server_configuration"), 0);
				return;
			}

			aclMap = NtMgrUtil.clientGetRemoteInterface().getNodeAclList();
		} catch (Exception e) {
			SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Could_not_get_the_Hotview_Server_configuration._Please_verify_your_network_connection.") + "\n", Utils.getBundleString("Could_not_get_Hotview_Server_configuration"), 0);
			return;
		}

		if (aclMap != null) {
			new OkCancelDialog(topFrame, true, "Monitoring Server ACL", new NtMgrAclConfigPanel(aclMap)).setVisible(true);
		}
	}

	public static void radioAnalysisToolActionPerformed(NmsNode selectedNode,Object object) {
		Frame parentFrame = NmsView.getInstance();	    	
	    final RatConfigDialog ratConfigDialog = new  RatConfigDialog(parentFrame,true,selectedNode);
	    // JFreeChart's RefineryUtilities.centerFrameOnScreen places the dialog before it is shown.
	    RefineryUtilities.centerFrameOnScreen(ratConfigDialog);
		ratConfigDialog.setVisible(true);
	}
	
	/**
	 * Starts a radio analysis session on a mobile node, whose configuration must be a
	 * LeoNodeSysConfig or the cast throws. The session fields are written into the node's own RAT
	 * config object, state 1 is set, and the object is sent as message type 38; on success state 1
	 * is set again. A RemoteException is logged and leaves the object changed.
	 */
	public static void startRatConfig(NmsNode mobileNode, String sessionId, int duration, int interval) {
		int meshId = mobileNode.getMeshId();
		long cltId = RenratorUtil.getClientId();
		int ipAddr = mobileNode.getNodeSysConfig().getMyIpAddress();
		int mstype = 38;
		RadioAnalysisToolConfig ratConfig = ((LeoNodeSysConfig)mobileNode.getNodeSysConfig()).getRatConfig();
		
		ratConfig.setSessionID(sessionId);
    	ratConfig.setMobileNodeIp(ipAddr);
    	ratConfig.setInterval(interval);
    	ratConfig.setPeriod(duration);
    	ratConfig.setState(1);
	   
    	NmsResult result = new NmsResult(false);
	    try {
			result = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(meshId, cltId, ipAddr, mstype, ratConfig, null, 0, false);
		} catch (RemoteException ex) {
			Debug.error(ex);
		}
	    if (result != null && result.getReturnStatus()) {
		 ((LeoNodeSysConfig)mobileNode.getNodeSysConfig()).getRatConfig().setState(1);
	    }
	}
	
	/**
	 * Stops the session the same way, with state 2.
	 */
	public static void stopRatConfig(NmsNode mobileNode) {
		int meshId = mobileNode.getMeshId();
		long cltId = RenratorUtil.getClientId();
		int ipAddr = mobileNode.getNodeSysConfig().getMyIpAddress();
		int mstype = 38;
		RadioAnalysisToolConfig ratConfig = ((LeoNodeSysConfig)mobileNode.getNodeSysConfig()).getRatConfig();
		
		ratConfig.setState(2);
   	
    	NmsResult result = new NmsResult(false);
	    try {
			result = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(meshId, cltId, ipAddr, mstype, ratConfig, null, 0, false);
		} catch (RemoteException ex) {
			Debug.error(ex);
		}
	    if (result != null && result.getReturnStatus()) {
		 ((LeoNodeSysConfig)mobileNode.getNodeSysConfig()).getRatConfig().setState(2);
	    }
	}
	
	/**
	 * Reads RAT footprints for a mobile IP and time range under the working dialog. The returned
	 * list is the one the Runnable fills, as it stands when the working-dialog call returns; a
	 * failure or false status leaves it empty.
	 */
	public static List<RatFootPrint> getRadioAnalysisData(final int mobileIp, final Properties filters,final String startTime,final String endTime){
		final  List<RatFootPrint>  ratData= new ArrayList<RatFootPrint>();
		int meshId = NmsView.getInstance().getCurrentMeshId();
        try{
        	Runnable r = new Runnable() {
					public void run() {
						try {
							NmsResult result=NmsRmiUtil.getRmiRemoteObject().getRatFootPrints(RenratorUtil.getClientId(),mobileIp, filters, startTime, endTime);
							if(result!=null && result.getReturnStatus()){
								List<RatFootPrint> rData = (List<RatFootPrint>) result.getValue();
								ratData.addAll(rData);
							}
					    } catch (RemoteException ex) {
						     Debug.error(ex);
					    }
				    }
			    };	    			
	   		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(meshId, r, Utils.getBundleString("Please_wait") + "...");
	    }catch(Exception e){
	    	Debug.error(e);
	    }
	    return ratData;
	}
	
	/**
	 * Same pattern for the list of session ids.
	 */
	public static List<String> getRadioAnalysisSessionList(final int mobileIp, final Properties filters){
		final  List<String>  ratData= new ArrayList<String>();
		int meshId = NmsView.getInstance().getCurrentMeshId();
        try{
        	Runnable r = new Runnable() {
					public void run() {
						try {
							NmsResult result=NmsRmiUtil.getRmiRemoteObject().getRatSessionId(RenratorUtil.getClientId(),mobileIp, filters);
							if(result!=null && result.getReturnStatus()){
								List<String> rData = (List<String>) result.getValue();
								ratData.addAll(rData);
							}
					    } catch (RemoteException ex) {
						     Debug.error(ex);
					    }
				    }
			    };	    			
	    	RenratorActionListenerCollection.showWorkingDialogAndDoOperation(meshId, r, Utils.getBundleString("Please_wait") + "...");
	    }catch(Exception e){
	    	Debug.error(e);
	    }
	    return ratData;
	}
	
	
	public static void radioAnalysisToolLogActionPerformed(NmsNode nmsNode) {
		Frame topFrame = (Frame) NmsView.getInstance();
		try {
			// An existing panel instance is reused and nmsNode is then not used; the panel is
			// added as an observer of the fault and configuration monitor on every call.
			RadioAnalysisChartPanel panel = RadioAnalysisChartPanel.getInstance();
			if (panel == null) {
				panel = new RadioAnalysisChartPanel(nmsNode);
			}
			RenratorNMS.getNmsFaultConfigChangeMonitor().addObserver(panel);
			panel.setVisible(true);
		} catch (Exception e) {
			SafeMessageDialog.showMessageDialog(topFrame,Utils.getBundleString("Failed_to_get_RAT_Logs._CIS_may_not_be_reacheable"));
			Debug.error(e);
		}
	}
	
	public static void radioAnalysisToolLogActionPerformed(RatMobileNodeData mobileNodeData) {
		Frame topFrame = (Frame) NmsView.getInstance();
		try {
			RadioAnalysisChartPanel panel = RadioAnalysisChartPanel.getInstance();
			if (panel == null) {
				panel = new RadioAnalysisChartPanel(mobileNodeData);
			}
			RenratorNMS.getNmsFaultConfigChangeMonitor().addObserver(panel);
			panel.setVisible(true);
		} catch (Exception e) {
			SafeMessageDialog.showMessageDialog(topFrame,Utils.getBundleString("Failed_to_get_RAT_Logs._CIS_may_not_be_reacheable"));
			Debug.error(e);
		}
	}
	
	public static void pmpMeshConfigActionPerformed(IModelUpdate modelUpdate) {
	    Frame topFrame = (Frame) NmsView.getInstance();
	    new ConfigDialog(topFrame, true, Utils.getBundleString("PMP_Mesh_Configuration"), new PmpNodeTypeConfigPanel(),modelUpdate).setVisible(true);
	}
	public static void ratActionPerformed() {
		Frame topFrame = (Frame) NmsView.getInstance();
		StatusDialog d = new StatusDialog(topFrame, false, Utils.getBundleString("Radio_Analysis_Tool")
		           , new RatDetailsPanel());
		d.setVisible(true);		
	}
	/**
	 * Saves a note on the server under key, showing the always-on-top working dialog for mesh 0; a
	 * failure is only logged.
	 */
	public static void addNoteActionPerformed(final String key, final String note) {
		NmsView.getInstance();
		Runnable r = new Runnable() {

			@Override
			public void run() {
				try {
					NmsRmiUtil.getRmiRemoteObject().addNote(RenratorUtil.getClientId(), key, note);
			
				} catch (Exception e) {
					NmsClientLogManager.getLogger().fine("Save BG Collection: " + e.getMessage());
					NmsClientLogManager.getLogger().warning(e);
				}
				
			}
			
		};
		
		showWorkingDialogAndDoOperation(0, r, Utils.getBundleString("Applying_requested_changes") + "..." , true);
		
					
	}
	
	/**
	 * The user mesh id given to the panel is 0 when the mesh is not found.
	 */
	public static void viewStoredFaultsActionPerformed(int currentMeshId , IModelUpdate modelUpdate) {
		RenratorMeshCollection meshCollection = null;
		RenratorMesh ftMesh;
		int userMeshId = 0 ;
		try {
			meshCollection = RenratorNMS.getRemoteMeshCollection();
			ftMesh = meshCollection.get(Integer.toString(currentMeshId));
			if(ftMesh!= null) {
				userMeshId =ftMesh.getUserMeshId();
			}
			Frame topFrame = (Frame) NmsView.getInstance();
			new ConfigDialog(topFrame, true, Utils.getBundleString("Faults_Log_For_Mesh"), new StoredFaultInputPanel(currentMeshId , userMeshId), null, null, false, Utils.getBundleString("Ok"), true).setVisible(true);
	
		} catch (Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Inserts, updates, deletes or stops the given upgrade scheduler on the server,
	 * depending on its operation flag (0 insert, 1 update, 2 delete, 3 stop).
	 * @param upgScheduler
	 */
	public static void saveFtNmsUpgradeScheduler(final FtNmsUpgradeScheduler upgScheduler) {
		Runnable r = new Runnable() {
				public void run() {
					try {
						long clientId = RenratorUtil.getClientId();
						NmsResult commitResult = new NmsResult();
						// Insert (0) and update (1) first copy the scheduler's image files to the
						// server's upload directory; delete (2) and stop (3) do not. Any other
						// flag makes no remote call.
						if(upgScheduler.getOperationFlag() == 0 || upgScheduler.getOperationFlag() == 1){
							// Transfers all image files from client to the server uploads directory
							FtNmsUpgradeNodesPanel.transferImageFileToServerUploads(upgScheduler.getImageFileMap());
						}
							
						if(upgScheduler.getOperationFlag() == 0){
							commitResult = NmsRmiUtil.getRmiRemoteObject().insertFtNmsUpgradeScheduler(clientId, upgScheduler);
						}else if(upgScheduler.getOperationFlag() == 1){
							commitResult = NmsRmiUtil.getRmiRemoteObject().updateFtNmsUpgradeScheduler(clientId, upgScheduler);
						}else if(upgScheduler.getOperationFlag() == 2){
							commitResult = NmsRmiUtil.getRmiRemoteObject().deleteFtNmsUpgradeScheduler(clientId, upgScheduler);
						}else if(upgScheduler.getOperationFlag() == 3){
							commitResult = NmsRmiUtil.getRmiRemoteObject().stopFtNmsUpgradeScheduler(clientId, upgScheduler);
						}
					} catch (Exception e) {
						NmsClientLogManager.getLogger().info("[FtNmsUpgradeScheduler]: " + e.getMessage());
						NmsClientLogManager.getLogger().warning(e);
					}
				}
		};
		showWorkingDialogAndDoOperation(0, r, Utils.getBundleString("Applying_requested_changes") + "..." , true);
	}
	
	public static void ptpPeerNodeConfigActionPerformed(NmsNode selectedNode , IModelUpdate modelUpdate) {
	    Frame topFrame = (Frame) NmsView.getInstance();
			
	    new ConfigDialog(topFrame, true, Utils.getBundleString("Peer_Node_Configuration"), new PtpPeerNodeConfigPanel(selectedNode ), modelUpdate).setVisible(true);
  	}
	
	
	/**
	 * Returns the server's answer, or false when the remote call fails.
	 */
	public static boolean updateEdgeMeshNeighborsList(int currentmeshId,long clientId, int ipAddress){
		boolean result;
		try{
			result = NmsRmiUtil.getRmiRemoteObject().getEdgeMeshNbrsConfig(currentmeshId,clientId,ipAddress);
		}catch(RemoteException e){
			Debug.error(e);
			result = false;
		}
		return result;
	}
	
	public static void edgeMeshConfigActionPerformed(int meshId,NmsNode selectedNode) {
	    Frame topFrame = (Frame) NmsView.getInstance();	
	    new ConfigDialog(topFrame, true, Utils.getBundleString("Edge_Mesh_Configuration")+":"+selectedNode.toString(), new EdgeMeshLinkSelectionPanel(meshId,selectedNode), null).setVisible(true);
  	}
	
	/**
	 * Decides from the node's radio country code whether backup and restore are offered. A null or
	 * empty code counts as 0 and forbids it, and codes 840 and 842 forbid it when a DFS channel is
	 * configured. For example "840" with DFS gives false and "840" without DFS gives true. A code
	 * that is not a number throws inside the try and leaves the answer true.
	 */
	public static boolean isBackupRestoreAllowed(NmsNode selectedNode) {		
		boolean importFlag = true;		
		try {			
			int countryCode = 0;			
			String countryCodeStr = selectedNode.getNodeSysConfig().getMc().getNrc().getRadioCountryCode();		
			if (countryCodeStr != null && !countryCodeStr.isEmpty()) {				
				countryCode = Integer.valueOf(countryCodeStr);				
			}			
			if (countryCode == 0 || ((countryCode == 840 || countryCode == 842) && RegionRadioBoundsUtil.isDfsChannelConfigured(selectedNode))) {				
				importFlag = false;				
			}						
		} catch (Exception e) {			
		
		}			
		return importFlag;    
	}

}
