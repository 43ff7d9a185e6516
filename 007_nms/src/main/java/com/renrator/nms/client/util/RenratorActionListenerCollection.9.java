package com.renrator.nms.client.util;

import com.renrator.common.util.FtIpAddress;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.terminal.ExpectJ;
import com.renrator.nms.client.terminal.SpawnedProcess;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.gemini.panels.ChannelAnalysisTool;
import com.renrator.nms.client.view.panels.ConfigDialog;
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
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.ShowMulticastPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.client.view.panels.TelnetLoginDialog;
import com.renrator.nms.client.view.panels.ViewCtrlMeshTunnelPanel;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.gui.ControllerGuiUtils;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.EthernetShortcutConfig;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.LinkEliminationConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeFaults;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.smt.client.SystemManagementTool;
import java.awt.Frame;
import java.rmi.RemoteException;
import java.util.ArrayList;
import javax.swing.JOptionPane;

/**
 * Static handlers for menu actions. Each one takes the main NmsView frame as the owner of the
 * dialogs it opens.
 */
public class RenratorActionListenerCollection {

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
        // The checks run only when a fixed node is being converted to mobile, and mobile nodes go
        // straight to the dialog. The first check that fails shows its message and returns, and
        // the type dialog opens only when every check passes.
        if (!selectedNode.isMobileNode()) {
            ArrayList<LinkEliminationConfig> linkEliminationConfigArray = selectedNode.getNodeSysConfig().getLinkEliminationConfig();
            for (LinkEliminationConfig curLink : linkEliminationConfigArray) {
                // Only links whose add flag is 1 block the conversion.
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
                // The mesh exit point list is only consulted when getBonded() is not 1. Its
                // entries are IP addresses stored as decimal integer strings.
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

                // Every radio from index 0 to getNumRadios() - 1 has to be on meshwide channel
                // assignment.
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
     * Returns 0 when no controller has this id or when the lookup throws. If several entries share
     * the id, the last one found wins.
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
        // A non-modal dialog, so the history can stay open while the main window is in use.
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

    public static void caStatusActionPerformed(final int meshId) {
        MeshwideConfig mc = RenratorActionListenerCollection.getMeshwideConfig(meshId);
        final Frame topFrame = NmsView.getInstance();

        NmsNodeCollection nmsNodeCollection = null;
        try {
            nmsNodeCollection = NmsNodeCollection.getRemoteInstance(meshId);
        } catch (RemoteException ex) {
            Debug.error(ex);
        }
        // Results can only be viewed when getBonded() is 0, which the message calls auto channel
        // assignment mode.
        if (mc.getNodeRadioConfig2().getBonded() == 0) {
            // The designated exit point node holds the list of nodes whose channel assignment
            // failed, so it must be up to read that list.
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
            // A count of 0 or less is reported as full success.
            if (caFailedNodeCount < 1) {
                JOptionPane.showMessageDialog(topFrame,
                    "All nodes returned with channel assignment status \"Successful\"",
                    "Channel Assignment Success", JOptionPane.INFORMATION_MESSAGE);
            } else {
                StringBuffer nodeList = new StringBuffer();
                for (int i = 0; i < caFailedNodeCount; i++) {
                    int nodeIp = nodeFaults.getFreqAllocIpAddr(i);

                    NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
                    // nmsNode can be null for an IP that is not in the collection, so the raw IP
                    // is passed as well.
                    String nodeString = Utils.getNodeString(nmsNode, nodeIp);
                    // Entries are separated by a comma and a line break, with none before the
                    // first; for example, two nodes give "A,\nB".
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

    public static void dfsKeyActionPerformed(final IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();
        // This dialog uses Agree and Decline buttons in place of the default ones.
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

    public static void antennaAlignmentActionPerformed(int currentMeshId, final NmsNode selectedNode, final IModelUpdate modelUpdate) {
        // A selected node gives its own IP, and no selection gives the mesh IP. If the lookup
        // fails, ip stays null and is passed on as it is.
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
     * Returns 0 unless interop is set and the dialog closes with status 1 (OK), in which case the
     * panel's chosen type is returned.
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

    public static void enableDisableMdpActionPerformed(
        final boolean enable,
        final int currentMeshId,
        final NmsNode selectedNode,
        final IModelUpdate modelUpdate) {

        final Frame topFrame = NmsView.getInstance();

        // Disabling asks for confirmation only when integrated APs are managed from this node;
        // enabling never asks.
        if (!enable) {
            FtApInfoHash integratedApInfoHash = selectedNode.getNodeSysConfig().getFtApInfoHash();
            int size = integratedApInfoHash.size();
            if (size != 0) {
                // The wording follows the count: 1 gives "1 integrated HotPoint AP is", and 3
                // gives "3 integrated HotPoint APs are".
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

        // The flag is inverted: enable stores MDP mode 0 and disable stores 1.
        selectedNode.getNodeSysConfig().getNmc().setMdpMode(enable ? (short) 0
            : (short) 1);

        // The changed config is sent right away, with no config dialog.
        ConfigDialog.executeConfig(currentMeshId, selectedNode, NmsView.getInstance(), null, false);
    }

      public static void expirationDetailsActionPerformed() {

        final Frame topFrame = NmsView.getInstance();
        new StatusDialog(topFrame,
                true,
                "Expiration Details",
                new ExpirationDetailsPanel()).setVisible(true);

    }

    public static void telnetActionPerformed(final int currentMeshId, final NmsNode selectedNode, final IModelUpdate modelUpdate) {
        final Frame topFrame = NmsView.getInstance();
        RenratorMesh renratorMesh = (RenratorMesh) RenratorMeshCollection.getRemoteInstance().get("" + currentMeshId);
        // The user-facing mesh id is used in messages, and currentMeshId is used for lookups.
        final int userSpecifiedMeshId = renratorMesh.getUserMeshId();
        
        try {
            //1st login 
            TelnetLoginDialog loginDialog = new TelnetLoginDialog(selectedNode, topFrame, true);
            loginDialog.setVisible(true);

            final int ret = loginDialog.getReturnStatus();
            if (ret != 1) {
                return;
            }
            final String username = loginDialog.getUsername();
            final String password = loginDialog.getPassword();
            // The login script runs on its own thread so that waiting on prompts does not block
            // the window that opened the dialog.
            Runnable task = new Runnable() {

                public void run() {
                    SpawnedProcess sp = null;
                    try {
                        NmsNodeCollection nmsColln = RenratorNMS.getRemoteNmsCollection(currentMeshId);
                        MeshwideConfig mc = nmsColln.getHeadMeshConfig();
                        String serverHostIpString = NmsRmiUtil.getCurrentHostAddress();
                        String meshIpString = RenratorIpAddress.getIpAddressString(nmsColln.getMeshIp());
                        String nodeIpString = RenratorIpAddress.getIpAddressString(selectedNode.getNodeIp());

                        // This is checked before any process is spawned, so a mesh with telnet
                        // disabled never starts the client.
                        if (mc.getNum().getTelnetStatus() == 0) {
                            JOptionPane.showMessageDialog(topFrame, Utils.getBundleString("Login_failed_for") + " " + selectedNode.toString() + " " + Utils.getBundleString("in_Mesh") + userSpecifiedMeshId + ".\n" + Utils.getBundleString("Telnet_access_not_enabled_for_HotPort_users"), "Login Failed", JOptionPane.ERROR_MESSAGE);
                            return;
                        }

                        ExpectJ exp = new ExpectJ(null, 30L);
                        String dir = RenratorUtil.getMrmTelnetDir();
                        String path = dir + "jTelnetClient.jar";
                        String command = new String();

                        // Windows uses ";" as the classpath separator and quotes the path, which
                        // may contain spaces; other systems use ":".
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
                        // Each expect must see its prompt before the next send, so these steps
                        // have to stay in this order.
                        sp.expect("enter");
                        sp.send("\n");
                        sp.send(meshIpString + "\n");
                        sp.send("600000\n");
                        sp.expect("login");
                        sp.send(username + "\n");
                        // "assword" matches the prompt whether it starts with a capital letter or
                        // not.
                        sp.expect("assword");
                        sp.send(password + "\n");

                        byte userType = 1;
                        // userType stays 1 for the root user and for any name that matches none of
                        // the three configured users, so those sessions wait for the "#" prompt.
                        if (mc.getNum().retrieveRootUsername().equals(username)) {
                            userType = 1;
                        } else if (mc.getNum().retrieveKepoloUsername().equals(username)) {
                            userType = 2;
                        } else if (mc.getNum().retrieveCliUsername().equals(username)) {
                            userType = 3;
                        }

                        // CLI and kepolo users (types 2 and 3) get a ">>" prompt, and every other
                        // user gets "#"; expecting the wrong one would stall the session at this
                        // step.
                        if (userType == 3 || userType == 2) {

                            sp.expect(">>");
                        } else {
                            sp.expect("#");

                        }

                        if (!selectedNode.isHeadNode()) {
                            Debug.print("TELNET to: " + nodeIpString);
                            // A node other than the head node is reached by a second telnet hop
                            // from the head node's shell, logging in again with the same username
                            // and password.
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
                            // On the head node, a shell user gets "clear" and a CLI user only gets
                            // a newline, so no command is typed into the CLI prompt.
                            if (!(userType == 3 || userType == 2)) {
                                sp.send("clear\n");
                            } else {
                                sp.send("\n");
                            }
                        }

                        sp.interact(topFrame, selectedNode.toString(), sp.getPs());
                        System.out.println("Started Interacting");

                    } catch (Exception e) {
                        // A process that was already spawned is stopped before the failure message
                        // is shown, so it does not keep running.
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
                   NmsResult routeResult = NmsRmiUtil.getRmiRemoteObject().sendMessageToNode(currentMeshId,RenratorUtil.getClientId(), sourceNode.getNodeIp(),30,Integer.valueOf(destinationNode.getNodeIp()), null, 0,false);
                    // Only a result whose return status is false shows its message, and a null
                    // result shows nothing. Any exception shows the generic "not reachable"
                    // message.
                    if(routeResult != null && !routeResult.getReturnStatus()) {
                        SafeMessageDialog.showMessageDialog(topFrame, routeResult.getReturnMessage());
                }
            }
        catch(Exception e)
            {
                SafeMessageDialog.showMessageDialog(topFrame, Utils.getBundleString("Failed_to_send_FMRP_Route_Request_Command._Node_may_not_be_reacheable."));
            }
    }
   }
