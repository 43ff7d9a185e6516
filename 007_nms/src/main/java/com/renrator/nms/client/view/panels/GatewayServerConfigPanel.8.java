package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.GatewayServerConfigTableModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NewGatewayServerConfigTools;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class GatewayServerConfigPanel extends AbstractConfigPanel
        implements TlvConstants {

    private JTextField nameTextField;
    private JTextField primSvrIp1TextField;
    private JTextField primSvrIp2TextField;
    private JTextField primSvrIp3TextField;
    private JTextField primSvrIp4TextField;
    private JTextField primSvrGw1TextField;
    private JTextField primSvrGw2TextField;
    private JTextField primSvrGw3TextField;
    private JTextField primSvrGw4TextField;
    private JTextField primSvrMask1TextField;
    private JTextField primSvrMask2TextField;
    private JTextField primSvrMask3TextField;
    private JTextField primSvrMask4TextField;
    private JTextField secGwsIp1;
    private JTextField secGwsIp2;
    private JTextField secGwsIp3;
    private JTextField secGwsIp4;
    private JTextField aesTextField;
    private JRadioButton primaryRadioButton;
    private JRadioButton aesEnable256RadioButton;
    private JRadioButton aesEnable128RadioButton;
    private JCheckBox removeCheckBox;

    private int securityLevel;
    private byte groupId = 0;
    private JCheckBox redundancyCombo;
    /**
     * The button at index i stands for server port i + 1.
     */
    private ArrayList<JRadioButton> primSvrPortRadioButtonArray = new ArrayList<JRadioButton>();

    private String rawKeyString;


    private int currentMeshId;
    private NmsNode panelNode;
    private NmsNodeCollection nmsNodeCollection;

    private GatewayServerConfigTableModel gatewayServerConfigTableModel;

    private ArrayList<NewGatewayInterfaceConfig> newgwSvrConfigAry = new ArrayList<NewGatewayInterfaceConfig>();
    private ArrayList<NewGatewayInterfaceConfig> originalGwSvrConfigAry = new ArrayList<NewGatewayInterfaceConfig>();


    private boolean userNewGwiLimit = false;

    /**
     * Node IP to that node's interface config as loaded. It is compared with the table model's
     * current map to find the nodes to add, edit or remove.
     */
    private HashMap<Integer, NewGatewayInterfaceConfig> originalNodeTunnelMap = new HashMap<Integer, NewGatewayInterfaceConfig>();
    private boolean isEditing = false;

    /**
     * Returns false to keep the dialog open after a failed check or a refusal by the user. On
     * true, the affected nodes and the mesh id are passed on through config and configMeshId.
     */
    @Override
    public boolean doOk(Object panelData) {

        String groupName = nameTextField.getText().trim();
        if (groupName.length() == 0) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_Gateway_Server_Name"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        if (!verifyGWSIpAddresses()) {
            return false;
        }

        // -1 marks "not set". secGwsIpAddress keeps it when redundancy is off and is only written
        // to configs when gwsFlag is 1.
        int primSvrIpAddress = -1;
        int primSvrGateway = -1;
        int primSvrMask = -1;
        int secGwsIpAddress = -1;

        try {
            String primSvrIpAddressString = primSvrIp1TextField.getText().concat("." + primSvrIp2TextField.getText()).
                    concat("." + primSvrIp3TextField.getText()).
                    concat("." + primSvrIp4TextField.getText());
            primSvrIpAddress = RenratorIpAddress.getIpAddress(primSvrIpAddressString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Primary_Gateway_Server_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {
            String primSvrGatewayString = primSvrGw1TextField.getText().concat("." + primSvrGw2TextField.getText()).
                    concat("." + primSvrGw3TextField.getText()).
                    concat("." + primSvrGw4TextField.getText());
            primSvrGateway = RenratorIpAddress.getIpAddress(primSvrGatewayString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Gateway_Server_Default_Gateway"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        try {
            String primSvrMaskString = primSvrMask1TextField.getText().concat("." + primSvrMask2TextField.getText()).
                    concat("." + primSvrMask3TextField.getText()).
                    concat("." + primSvrMask4TextField.getText());
            primSvrMask = RenratorIpAddress.getIpAddress(primSvrMaskString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Gateway_Server_Mask"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // 1 = primary server, 0 = secondary server
        byte svrType = primaryRadioButton.isSelected() ? (byte) 1 : (byte) 0;

        byte gwsFlag;
        if (redundancyCombo.isSelected()) {
            gwsFlag = (byte) 1;
            try {
                String secIpString = secGwsIp1.getText().concat("." + secGwsIp2.getText()).
                        concat("." + secGwsIp3.getText()).
                        concat("." + secGwsIp4.getText());
                secGwsIpAddress = RenratorIpAddress.getIpAddress(secIpString);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(Utils.getDialog(this), Utils.getBundleString("Invalid_Secondary_Gateway_Server_IP_Address"), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } else {
            gwsFlag = (byte) 0;
        }

        // A secondary server requires redundancy. A primary may run without it.
        if (svrType == 0 &&
                gwsFlag != 1) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Cannot_Configure_as_Secondary_GWS_as_Redundancy_Settings_are_not_enabled"),
                    Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        String aesKey;
        if (!validAesSetting()) {
            // A hex character holds 4 bits, so a 256-bit key needs 64 characters and a 128-bit key
            // needs 32.
            String numChars = aesEnable256RadioButton.isSelected() ? String.valueOf(64) : String.valueOf(32);
            JOptionPane.showMessageDialog(this, "AES Key must be exactly " + numChars + " hexadecimal characters", "Invalid AES Key", JOptionPane.ERROR_MESSAGE);
            return false;
        }

        byte aesSetting;

        if ((aesEnable256RadioButton.isSelected() || aesEnable128RadioButton.isSelected()))
            aesSetting = (byte) 1;
        else
            aesSetting = (byte) 0;

        aesKey = aesTextField.getText();

        // A masked key ('*') means the stored raw key is kept
        if (aesSetting == (byte) 1 && aesKey.indexOf('*') == -1) {
            aesKey = aesTextField.getText();
        } else if (aesSetting == (byte) 1 && aesKey.indexOf('*') != -1) {
            aesKey = rawKeyString;
        } else if (aesSetting == (byte) 0) {
            // With AES off the key is sent as an empty string, whatever the field holds.
            aesKey = "";
        }

        // The strong-key check runs only with AES on and securityLevel 1. It checks the resolved
        // key, so a masked field is checked as rawKeyString.
        if (aesSetting != (byte) 0
                && securityLevel == 1) {
            NmsResult aesKeyResult = RenratorUtil.checkStrongKey(aesKey);
            if (aesKeyResult.getReturnStatus() != true) {
                JOptionPane.showMessageDialog(this, "Invalid AES Key:\n" + aesKeyResult.getReturnMessage(), 
                		"Invalid AES Key", JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // The port is the 1-based position of the selected button, so the third button gives port
        // 3. It stays -1 if no button is selected.
        byte gwsPort = -1;

        for (int i = 0; i < primSvrPortRadioButtonArray.size(); i++) {
            int port = i + 1;
            JRadioButton jRadioButton = primSvrPortRadioButtonArray.get(i);
            if (jRadioButton.isSelected())
                gwsPort = (byte) port;
        }

        if (!NewGatewayServerConfigTools.isValidGatewayConfiguration(panelNode, gwsPort, nmsNodeCollection, primSvrIpAddress,
                primSvrIpAddress, secGwsIpAddress))
            return false;

        ArrayList<NmsNode> srvNodes = NewGatewayServerConfigTools.getGwServerNodesInTheMesh(nmsNodeCollection); // get all current

        // configred Gateway Server Nodes

        ArrayList<NmsNode> originalNodeArray = new ArrayList<NmsNode>();  // Get Original Node Array

        // Node IPs are read back from the key's string form. Nodes no longer in the collection are
        // dropped.
        Iterator originalNodesIter = originalNodeTunnelMap.keySet().iterator();

        while (originalNodesIter.hasNext()) {
            int nodeIp = Integer.parseInt(originalNodesIter.next().toString());
            NmsNode node = nmsNodeCollection.getNmsNode(nodeIp);

            if (node != null && !originalNodeArray.contains(node))
                originalNodeArray.add(node);
        }

        ArrayList<NmsNode> curNodeArray = new ArrayList<NmsNode>();  // Get Current Node Array

        Iterator curNodesIter = gatewayServerConfigTableModel.getCurrentNodeTunnelMap().keySet().iterator();

        while (curNodesIter.hasNext()) {
            int nodeIp = Integer.parseInt(curNodesIter.next().toString());
            NmsNode node = nmsNodeCollection.getNmsNode(nodeIp);

            if (node != null && !curNodeArray.contains(node))
                curNodeArray.add(node);
        }


        // This is the union, without repeats, of the original interface nodes, the current
        // interface nodes, the panel node and every gateway server node. The same set is checked
        // for down nodes and finally handed over as config.
        ArrayList<NmsNode> nodeArray = new ArrayList<NmsNode>();

        nodeArray.addAll(originalNodeArray);

        for (NmsNode node : curNodeArray) {
            if (!nodeArray.contains(node)) {
                nodeArray.add(node);
            }
        }

        nodeArray.add(panelNode);

        for (NmsNode node : srvNodes) {
            if (!nodeArray.contains(node))
                nodeArray.add(node);
        }

        ConfigDialog d = (ConfigDialog) Utils.getDialog(this);

        // If checkNodeCollectionDown rejects this node set, nothing has been changed yet.
        if (!ConfigDialog.checkNodeCollectionDown(currentMeshId, nodeArray)) {
            return false;
        }

        // Roaming mode is read only when the mode is not static. Controller mode (1) and
        // redundancy cannot be combined.
        if (!RenratorUtil.isModeStatic() ) {
            short roamingMode = panelNode.getNodeSysConfig().getMc().getMmc().getRoamingMode();

            // roaming mode 1 = controller mode
            if (redundancyCombo.isSelected() && roamingMode == 1) {
                JOptionPane.showMessageDialog(this, "Mesh is configured in Controller Mode. Cannot Configure Redundancy.", "Configuration Failure", JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
        }


        // A Leo node always applies to all servers. Otherwise the user is asked below, but only
        // when another server is up.
        boolean applyOnAllServer = panelNode.isLeoNode();
        int srvCount = 0;

        StringBuffer srvNodeStringBuffer = new StringBuffer();

        // Only other server nodes that are up are counted and listed. Each name is followed by ",
        // ".
        for (NmsNode redundantNode : srvNodes)
        {
            if (!redundantNode.isNodeUp() || redundantNode.equals(panelNode))
                continue;

            srvNodeStringBuffer.append(redundantNode.toString() + ", ");

            srvCount++;

        }

        // Each down node that is a valid secondary server (flag 0) gets its own prompt, and
        // declining any one of them aborts. Taurus nodes are skipped here and in every later
        // server and node loop.
        for (NmsNode node : srvNodes) {

            if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                continue;

            NewGatewayServerConfig gatewayServerConfig = node.getNodeSysConfig().getNewGatewayServerConfig();

            if (!node.isNodeUp() && gatewayServerConfig.isValidGatewayServer() && gatewayServerConfig.getGwSrvFlag() == 0) {

                int result = JOptionPane.showConfirmDialog(this, "The Redundant Gateway Server " + node.toString() + " is currently down. \n" +
                        "If you apply the configuration it may result in gateway server node entering inconsistent state, as a result you may loose connectivity.\n" +
                        "Do you want to proceed with this operation?", "Redundant Gateway Server is down!", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

                if (result != JOptionPane.YES_OPTION)
                    return false;

            }

        }

        if (!applyOnAllServer && srvCount > 0)  // if leo card is not present check if there is more than one server node in the mesh

        {
            int result = JOptionPane.showConfirmDialog(this, "There are more than one Gateway Server Nodes involved in the Configuration.\n" +
                    "Do you want to update configuration on the other Gateway Server Node " + srvNodeStringBuffer.toString() + "now?",
                    "Configure Other Gateway Server Node!", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

            if (result == JOptionPane.YES_OPTION)
                applyOnAllServer = true;
        }

        // From here on the config objects are written. A later return false does not undo what was
        // already written. Everything above only reads and asks.
        if (removeCheckBox.isSelected())   // If Remove Gateway Configuration is selected!
        {
            if (!checkServersRebooted(srvNodes))   // If Any Server is rebooting, do not proceed!
                return false;

            for (NmsNode node : srvNodes) {

                // Without applyOnAllServer only the panel node is removed. Taurus nodes are always
                // left out.
                if ((!applyOnAllServer && !node.equals(panelNode)) || (node.getNodeSysConfig() instanceof TaurusNodeSysConfig))
                    continue;

                NewGatewayServerConfig gatewayServerConfig = node.getNodeSysConfig().getNewGatewayServerConfig();
                if (gatewayServerConfig.isValidGatewayServer())
                    gatewayServerConfig.setAddFlag((byte) 0);
            }

            HashMap<NmsNode, NewGatewayInterfaceConfig> removeNodeArray = new HashMap<NmsNode, NewGatewayInterfaceConfig>();

            for (NmsNode gnode : originalNodeArray) {
                NewGatewayInterfaceConfig cfg = originalNodeTunnelMap.get(gnode.getNodeIp());
                removeNodeArray.put(gnode, cfg);
            }

            if (removeNodeArray.size() > 0) {
                GwiConfigConfirmPanel confirmPanel = new GwiConfigConfirmPanel(Utils.getFrame(this), true,
                        "Confirm Gateway Interface Configuration", nmsNodeCollection);

                if (removeNodeArray.size() > 0) {
                    confirmPanel.getGwiCfgConfirmTableModel().setRemoveNodeArray(removeNodeArray);
                    confirmPanel.getGwiCfgConfirmTableModel().updateTable();
                    confirmPanel.setVisible(true);


                    int retChoice = confirmPanel.getReturnStatus();
                    // In Swing, OK_OPTION and YES_OPTION are both 0, so OK continues. Cancel or
                    // closing the dialog returns false.
                    if (retChoice != 1) {
                        int result = JOptionPane.showConfirmDialog(null, Utils.getBundleString("GWS_GWI_config_cancel_Warning") +
                                Utils.getBundleString("Do_you_wish_to_continue?"),
                                Utils.getBundleString("Are_you_sure?"),
                                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

                        if (result != JOptionPane.YES_OPTION)
                            return false;

                    }

                }
                // Strike Out all Config Changes which are not Confirmed!

                removeNodeArray = confirmPanel.getGwiCfgConfirmTableModel().getUpdatedRemoveList();


                // Only the nodes left in the updated remove list get intfAddFlag 0. This also
                // applies when the user skipped the confirm dialog and then chose to continue.
                for (NmsNode remNode : removeNodeArray.keySet()) {
                    if (remNode.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                        continue;

                    NewGatewayInterfaceConfig gwiConfig = remNode.getNodeSysConfig().getNewGatewayInterfaceConfig();
                    gwiConfig.setIntfAddFlag((byte) 0);
                }
            }

        } else   // If Remove Gateway is not selected
        {
            if (panelNode != null) {
                NewGatewayServerConfig gatewayServerConfig = panelNode.getNodeSysConfig().getNewGatewayServerConfig();
                gatewayServerConfig.setGwSrvFlag(svrType);
                gatewayServerConfig.setGroupId(groupId);
                gatewayServerConfig.setGroupName(groupName);
                gatewayServerConfig.setGwRedundancyFlag(gwsFlag);
                gatewayServerConfig.setGwSrvPriIp(primSvrIpAddress);
                gatewayServerConfig.setGwSrvIpMask(primSvrMask);
                gatewayServerConfig.setGwSrvDefaultGwIp(primSvrGateway);
                gatewayServerConfig.setGwSrvPortNum(gwsPort);
                gatewayServerConfig.setKeyFlag(aesSetting);
                gatewayServerConfig.setKeyStrMrm(aesKey);

                if (gwsFlag == (byte) 1)
                    gatewayServerConfig.setGwSrvSecIp(secGwsIpAddress);

                originalGwSvrConfigAry = gatewayServerConfig.getGatewayInterfacesConfig();

                // Interfaces are matched by intfIp. A match gets the new values copied into the
                // server's own entry, and any non-zero change status marks the server as an
                // interface-only change. An interface with no match in newgwSvrConfigAry is
                // removed from the server.
                for (NewGatewayInterfaceConfig originalCfg : originalGwSvrConfigAry)   // Get Current Node Config for List maintained.
                {
                    boolean found = false;
                    for (NewGatewayInterfaceConfig newCfg : newgwSvrConfigAry)  // Check in the New List for Original Configuration!
                    {
                        if (newCfg.getIntfIp() == originalCfg.getIntfIp())  // If found copy into the original list.
                        {
                            copyNewGatewayInterfaceConfig(originalCfg, newCfg);

                            if (originalCfg.getChgStatus() != 0)
                                gatewayServerConfig.setChangeIntfOnly(true);
                            found = true;
                        }
                    }

                    if (!found)   // If not found in the New List
                    {
                        removeGwInterfaceCfgFromServer(gatewayServerConfig, originalCfg);
                    }
                }


                // An entry with no original of the same intfIp asks getNewIntfId for an id. If an
                // original interface with that id has intfAddFlag 0, that slot is reused and
                // numIntf goes up by one. Otherwise a new interface is added.
                for (NewGatewayInterfaceConfig newCfg : newgwSvrConfigAry) {
                    boolean found = false;
                    for (NewGatewayInterfaceConfig originalCfg : originalGwSvrConfigAry) {
                        if (originalCfg.getIntfIp() == newCfg.getIntfIp())
                            found = true;
                    }
                    if (!found) {
                        boolean addflag = true;
                        int intfId = gatewayServerConfig.getNewIntfId(userNewGwiLimit);

                        for (NewGatewayInterfaceConfig originalCfg : originalGwSvrConfigAry) {
                            if (originalCfg.getIntfId() == intfId && originalCfg.getIntfAddFlag() == 0) {
                                byte numIntf = gatewayServerConfig.getNumIntf();
                                numIntf++;
                                gatewayServerConfig.setNumIntf(numIntf, true);
                                copyNewGatewayInterfaceConfig(originalCfg, newCfg);
                                if (originalCfg.getChgStatus() != 0)
                                    gatewayServerConfig.setChangeIntfOnly(true);

                                addflag = false;
                            }
                        }
                        if (addflag)
                            addGwInterfaceCfgOnServer(gatewayServerConfig, newCfg);
                    }
                }

                // addFlag becomes 2 when editing and 1 for a new setup. It is left untouched when
                // nothing changed.
                if (isEditing && gatewayServerConfig.getChgStatus() != 0)
                    gatewayServerConfig.setAddFlag((byte) 2);
                else if (!isEditing && gatewayServerConfig.getChgStatus() != 0)
                    gatewayServerConfig.setAddFlag((byte) 1);

            }

            // Every other server that is up gets the same group, addresses, port and key as the
            // panel node, but its server type flag is left as it is. All its interfaces are then
            // removed and rebuilt from the panel node's interfaces whose intfAddFlag is not 0.
            if (applyOnAllServer)  // apply all checked servers
            {

                for (NmsNode node : srvNodes) {

                    if (!node.isNodeUp() || node.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                        continue;

                    if(node.equals(panelNode)) // the panel node was configured above; the other servers get all interfaces cleared and copied from it
                        continue;
                    
                    NewGatewayServerConfig gatewayServerConfig = node.getNodeSysConfig().getNewGatewayServerConfig();
                    gatewayServerConfig.setGroupId(groupId);
                    gatewayServerConfig.setGroupName(groupName);
                    gatewayServerConfig.setGwRedundancyFlag(gwsFlag);
                    gatewayServerConfig.setGwSrvPriIp(primSvrIpAddress);
                    gatewayServerConfig.setGwSrvIpMask(primSvrMask);
                    gatewayServerConfig.setGwSrvDefaultGwIp(primSvrGateway);
                    gatewayServerConfig.setGwSrvPortNum(gwsPort);
                    gatewayServerConfig.setKeyFlag(aesSetting);
                    gatewayServerConfig.setKeyStrMrm(aesKey);

                    if (gwsFlag == (byte) 1)
                        gatewayServerConfig.setGwSrvSecIp(secGwsIpAddress);

                    // On these servers addFlag is decided before their interfaces are removed and
                    // re-added below, so getChgStatus is read right after the setters above.
                    if (isEditing && gatewayServerConfig.getChgStatus() != 0)
                        gatewayServerConfig.setAddFlag((byte) 2);
                    else if (!isEditing && gatewayServerConfig.getChgStatus() != 0)
                        gatewayServerConfig.setAddFlag((byte) 1);


                    originalGwSvrConfigAry = gatewayServerConfig.getGatewayInterfacesConfig();

                    for (NewGatewayInterfaceConfig originalCfg : originalGwSvrConfigAry)   // Get Current Node Config for List maintained.
                    {
                        removeGwInterfaceCfgFromServer(gatewayServerConfig, originalCfg);
                    }

                    NewGatewayServerConfig activeSrvCfg = panelNode.getNodeSysConfig().getNewGatewayServerConfig();

                    for (NewGatewayInterfaceConfig originalCfg : activeSrvCfg.getGatewayInterfacesConfig())  // for every active interface configuration
                    {
                        if (originalCfg.getIntfAddFlag() != 0)
                        {
                            boolean addflag = true;

                            for (NewGatewayInterfaceConfig newCfg : gatewayServerConfig.getGatewayInterfacesConfig())  // check for interfaces on the standby gateway
                            {
                                // Standby interfaces are matched by intfId, while the panel node's
                                // interfaces were matched by intfIp. A match is overwritten from
                                // the panel node (the first argument of
                                // copyNewGatewayInterfaceConfig receives the values) and marked
                                // with intfAddFlag 2.
                                if (newCfg.getIntfId() == originalCfg.getIntfId())  // update configuration if found
                                {
                                    copyNewGatewayInterfaceConfig(newCfg, originalCfg);
                                    newCfg.setIntfAddFlag((byte) 2);
                                    addflag = false;
                                }
                            }

                            if (addflag)
                                addGwInterfaceCfgOnStandbyServer(gatewayServerConfig, originalCfg);   // add configuration on standby
                        }
                    }
                }

            }

            NodeSysConfig nodeSysConfig = panelNode.getNodeSysConfig();
            NewGatewayServerConfig gatewayServerConfig = nodeSysConfig.getNewGatewayServerConfig();

            HashMap<NmsNode, NewGatewayInterfaceConfig> addNodeArray = new HashMap<NmsNode, NewGatewayInterfaceConfig>();
            HashMap<NmsNode, NewGatewayInterfaceConfig> editNodeArray = new HashMap<NmsNode, NewGatewayInterfaceConfig>();
            HashMap<NmsNode, NewGatewayInterfaceConfig> removeNodeArray = new HashMap<NmsNode, NewGatewayInterfaceConfig>();

            // A current gateway interface node that is not in the original set goes to the add
            // list. A node in both sets gets the server's group, primary IP and redundancy flag,
            // plus the secondary IP when redundancy is on. It goes to the edit list only when
            // every change bit checked below is set.
            for (NmsNode gwinode : curNodeArray) {
                if (!addNodeArray.containsKey(gwinode) && !originalNodeArray.contains(gwinode))  // if the node is not in the original node array add it to the Add Config Panel.
                {
                    NewGatewayInterfaceConfig cfg = (NewGatewayInterfaceConfig) gatewayServerConfigTableModel.getCurrentNodeTunnelMap().get(gwinode.getNodeIp());
                    addNodeArray.put(gwinode, cfg);
                } else if (!editNodeArray.containsKey(gwinode) && originalNodeArray.contains(gwinode)) {
                    NewGatewayInterfaceConfig refCfg = (NewGatewayInterfaceConfig) gatewayServerConfigTableModel.getCurrentNodeTunnelMap().get(gwinode.getNodeIp());
                    refCfg.setGroupName(gatewayServerConfig.getGroupName());
                    refCfg.setGroupId(gatewayServerConfig.getGroupId());
                    refCfg.setIntfSrvPriIp(gatewayServerConfig.getGwSrvPriIp());
                    refCfg.setGwRedundancyFlag(gatewayServerConfig.getGwRedundancyFlag());
                    if (gatewayServerConfig.getGwRedundancyFlag() == 1)
                        refCfg.setIntfSrvSecIp(gatewayServerConfig.getGwSrvSecIp());

                    // edited only when all of these change status bits are set
                    if ((refCfg.getChgStatus() & 0x10) != 0
                            && (refCfg.getChgStatus() & 0x20) != 0
                            && (refCfg.getChgStatus() & 0x40) != 0
                            && (refCfg.getChgStatus() & 0x80) != 0
                            && (refCfg.getChgStatus() & 0x100) != 0) {
                        editNodeArray.put(gwinode, refCfg);
                    }
                }
            }

            // Original nodes that are no longer in the current table form the remove list.
            for (NmsNode gnode : originalNodeArray) {
                if (!curNodeArray.contains(gnode)) {
                    NewGatewayInterfaceConfig cfg = originalNodeTunnelMap.get(gnode.getNodeIp());
                    removeNodeArray.put(gnode, cfg);
                }
            }

            // These calls run before the user confirms. The confirm dialog then narrows the three
            // lists, and only the nodes left in them get their intfAddFlag set below.
            addGwInterfaceCfgOnGwi(addNodeArray);
            editGwInterfaceCfgOnGwi(editNodeArray);
            removeGwInterfaceCfgFromGwi(removeNodeArray);

            if (addNodeArray.size() > 0 || editNodeArray.size() > 0 || removeNodeArray.size() > 0) {
                GwiConfigConfirmPanel confirmPanel = new GwiConfigConfirmPanel(Utils.getFrame(this), true,
                        "Confirm Gateway Interface Configuration", nmsNodeCollection);


                boolean configNodesPresent = false;

                if (addNodeArray.size() > 0) {
                    confirmPanel.getGwiCfgConfirmTableModel().setAddNodeArray(addNodeArray);
                    configNodesPresent = true;
                }

                // The edit list is handed to the confirm model only when some non-Taurus edit
                // node's own interface config has a non-zero change status.
                for (NmsNode n : editNodeArray.keySet()) {
                    if (n.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                        continue;

                    NewGatewayInterfaceConfig gwiConfig = n.getNodeSysConfig().getNewGatewayInterfaceConfig();

                    if (gwiConfig.getChgStatus() != 0) {
                        configNodesPresent = true;
                        confirmPanel.getGwiCfgConfirmTableModel().setEditNodeArray(editNodeArray);
                    }

                }

                if (removeNodeArray.size() > 0) {
                    confirmPanel.getGwiCfgConfirmTableModel().setRemoveNodeArray(removeNodeArray);
                    configNodesPresent = true;
                }


                if (configNodesPresent) {
                    confirmPanel.getGwiCfgConfirmTableModel().updateTable();
                    confirmPanel.setVisible(true);

                    int retChoice = confirmPanel.getReturnStatus();
                    if (retChoice != 1) {
                        int result = JOptionPane.showConfirmDialog(null, "You have not confirmed the Gateway Interface configuration changes. \n" +
                                "Gateway Interface Nodes will not be updated with the configuration. \n " +
                                Utils.getBundleString("Do_you_wish_to_continue?"),
                                Utils.getBundleString("Are_you_sure?"),
                                JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

                        if (result != JOptionPane.YES_OPTION)
                            return false;

                    }
                }

                // Strike Out all Config Changes which are not Confirmed!

                addNodeArray = confirmPanel.getGwiCfgConfirmTableModel().getUpdatedAddList();
                editNodeArray = confirmPanel.getGwiCfgConfirmTableModel().getUpdatedEditList();
                removeNodeArray = confirmPanel.getGwiCfgConfirmTableModel().getUpdatedRemoveList();

                // A Gemini node with hybrid VLAN state 1 stops the whole operation, even after the
                // server configs and earlier nodes in this loop have been updated.
                for (NmsNode addNode : addNodeArray.keySet()) {
                    if (addNode.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                        continue;

                    boolean hybridVlanConfigued = false;

                    if (addNode instanceof GeminiNmsNode) {
                        GeminiNodeSysConfig geminiNsc = (GeminiNodeSysConfig) addNode.getNodeSysConfig();
                        if (geminiNsc.getGeminiMiscConfig().getHybridVlanState() == 1)
                            hybridVlanConfigued = true;
                    }

                    if (hybridVlanConfigued) {
                        JOptionPane.showMessageDialog(this, "Hybrid Trunk configured on " + addNode + "(see Hybrid Trunk Configuration window)",
                                Utils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }

                    NewGatewayInterfaceConfig gwiConfig = addNode.getNodeSysConfig().getNewGatewayInterfaceConfig();
                    gwiConfig.setIntfAddFlag((byte) 1);
                }

                for (NmsNode editNode : editNodeArray.keySet()) {
                    if (editNode.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                        continue;

                    NewGatewayInterfaceConfig gwiConfig = editNode.getNodeSysConfig().getNewGatewayInterfaceConfig();

                    if (gwiConfig.getChgStatus() != 0)
                        gwiConfig.setIntfAddFlag((byte) 2);
                }



                for (NmsNode remNode : removeNodeArray.keySet()) {
                    if (remNode.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                        continue;

                    NewGatewayInterfaceConfig gwiConfig = remNode.getNodeSysConfig().getNewGatewayInterfaceConfig();
                    gwiConfig.setIntfAddFlag((byte) 0);
                }

            }

        }


        // This runs on both the remove and the apply path. When redundancy is off, every up, valid
        // secondary server (flag 0) gets addFlag 0. If that server is the active one, the user may
        // choose to keep it.
        for (NmsNode node : srvNodes) {

            if (node.getNodeSysConfig() instanceof TaurusNodeSysConfig)
                continue;

            NewGatewayServerConfig gatewayServerConfig = node.getNodeSysConfig().getNewGatewayServerConfig();

            if (node.isNodeUp() && gatewayServerConfig.isValidGatewayServer() && gatewayServerConfig.getGwSrvFlag() == 0 && gwsFlag == 0) {
                boolean removeFlag = true;

                if (gatewayServerConfig.isActiveGwServer()) {
                    int result = JOptionPane.showConfirmDialog(this, "The Secondary Gateway Server " + node.toString() + " is acting as Active Gateway Server. \n" +
                            "Disabling Redundancy Flag would result is removing the Gateway Configuration, as a result you may loose connectivity.\n" +
                            "Do you want to proceed with this operation?", "Remove Active Redundant Gateway Server!", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

                    if (result != JOptionPane.YES_OPTION)
                        removeFlag = false;

                }
                if (removeFlag)
                    gatewayServerConfig.setAddFlag((byte) 0);

            }

        }

        // This hands over every node whose config may have been written: interface nodes, the
        // panel node and all servers.
        config = nodeArray;
        configMeshId = currentMeshId;

        return true;
    }

}
