package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.GatewayServerConfigTableModel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.RenratorUtil;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Configuration panel for the gateway server settings of a node.
 */
public class GatewayServerConfigPanel extends AbstractConfigPanel implements
        TlvConstants {

    private GatewayServerConfigPanel instance = null;
    private byte MAX_NUM_INTERFACES = 16;
    private byte CONTROLLER_TUNNEL_PORT=2;
    private boolean userNewGwiLimit = false;
    private JButton addButton;
    private JRadioButton aesDisableRadioButton;
    private JRadioButton aesEnable128RadioButton;
    private JRadioButton aesEnable256RadioButton;
    private ButtonGroup aesKeyButtonGroup;
    private JLabel aesKeyLabel;
    private JPanel aesPanel;
    private JTextField aesTextField;
    private JComboBox capacityComboBox;
    private JLabel configuredGwiLabel;
    private JPanel configuredNodesPanel;
    private JPanel displayNodesPanel;
    private JLabel gatewayLabel;
    private JPanel gatewayPanel;
    private JLabel grpNameLabel;
    private JTextField gwiGw1TextField;
    private JTextField gwiGw2TextField;
    private JTextField gwiGw3TextField;
    private JTextField gwiGw4TextField;
    private JTextField gwiIp1TextField;
    private JTextField gwiIp2TextField;
    private JTextField gwiIp3TextField;
    private JTextField gwiIp4TextField;
    private JTextField gwiMask1TextField;
    private JTextField gwiMask2TextField;
    private JTextField gwiMask3TextField;
    private JTextField gwiMask4TextField;
    private JRadioButton gwiPort1RadioButton;
    private JRadioButton gwiPort2RadioButton;
    private JRadioButton gwiPort3RadioButton;
    private JRadioButton gwiPort4RadioButton;
    private JPanel gwiPortPanel;
    private ButtonGroup gwiPortbuttonGroup;
    private JPanel interfacePanel;
    private JLabel ipLabel;
    private JPanel ipPanel;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel4;
    private JLabel jLabel55;
    private JLabel jLabel56;
    private JLabel jLabel57;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel12;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel9;
    private JLabel maskLabel;
    private JPanel maskPanel;
    private JLabel memberPortLabel;
    private JTextField nameTextField;
    private JComboBox nodeComboBox;
    private JLabel nodeLabel;
    private JCheckBox nodeLinkCheckBox;
    private JPanel priGwsPanel;
    private JTextField primSvrGw1TextField;
    private JTextField primSvrGw2TextField;
    private JTextField primSvrGw3TextField;
    private JTextField primSvrGw4TextField;
    private JTextField primSvrIp1TextField;
    private JTextField primSvrIp2TextField;
    private JTextField primSvrIp3TextField;
    private JTextField primSvrIp4TextField;
    private JTextField primSvrMask1TextField;
    private JTextField primSvrMask2TextField;
    private JTextField primSvrMask3TextField;
    private JTextField primSvrMask4TextField;
    private JRadioButton primaryRadioButton;
    private JCheckBox redundancyCombo;
    private JPanel redundancyPanel;
    private JLabel remoteGwLabel;
    private JLabel remoteGwLabel1;
    private JPanel remoteGwPanel;
    private JPanel remoteGwPanel1;
    private JLabel remoteIpLabel;
    private JPanel remoteIpPanel;
    private JLabel remoteMaskLabel;
    private JLabel remoteMaskLabel1;
    private JPanel remoteMaskPanel;
    private JPanel remoteMaskPanel1;
    private JLabel remotePortLabel;
    private JLabel remotePortLabel1;
    private JPanel remotePortPanel;
    private JPanel remotePortPanel1;
    private JCheckBox removeCheckBox;
    private JButton resetButton;
    private JRadioButton ripPort1RadioButton;
    private JRadioButton ripPort1RadioButton1;
    private JRadioButton ripPort2RadioButton;
    private JRadioButton ripPort2RadioButton1;
    private JRadioButton ripPort3RadioButton;
    private JRadioButton ripPort3RadioButton1;
    private JRadioButton ripPort4RadioButton;
    private JRadioButton ripPort4RadioButton1;
    private JLabel secGwlabel1;
    private JTextField secGwsIp1;
    private JTextField secGwsIp2;
    private JTextField secGwsIp3;
    private JTextField secGwsIp4;
    private JTextField secSvrGw1TextField;
    private JTextField secSvrGw2TextField;
    private JTextField secSvrGw3TextField;
    private JTextField secSvrGw4TextField;
    private JTextField secSvrMask1TextField;
    private JTextField secSvrMask2TextField;
    private JTextField secSvrMask3TextField;
    private JTextField secSvrMask4TextField;
    private JRadioButton secondaryRadioButton;
    private JPanel servTypePanel;
    private JPanel settingsPanel;
    private JPanel svrPanel;
    private ButtonGroup svrPortButtonGroup;
    private ButtonGroup svrTypeButtonGroup;
    private JLabel svrTypeLabel;
    private int securityLevel;
    private int currentMeshId;
    private NmsNode panelNode;
    private NmsNodeCollection nmsNodeCollection;
    private RenratorJTablePanel castGwiListTablePanel;
    private GatewayServerConfigTableModel gatewayServerConfigTableModel;
    /**
     * Creates the gateway server configuration panel for the given node.
     *
     * @param nmsNode
     */
    public GatewayServerConfigPanel(NmsNode nmsNode) {
        // Read first, because the node collection lookup below is keyed by this mesh id.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();

        panelNode = nmsNode;

        gatewayServerConfigTableModel = new GatewayServerConfigTableModel();
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(
                    RenratorUtil.getClientId());
            // The new interface limit applies only when the node's TLV version is at least 13 and
            // the collection is not in Leo/Gemini interoperability; on any failure it stays false.
            userNewGwiLimit = panelNode.getNodeSysConfig().getOc().getTlvVersion() >= 13
                    && (!panelNode.isGeminiNode() || !panelNode.isTaurusNode())
                    && !nmsNodeCollection.isLeoGeminiInterOperability();
        } catch (Exception ex) {

            nmsNodeCollection = null;

        }

        

        initToolTips();

        initComponents();

        // initComponents must have created displayNodesPanel as a RenratorJTablePanel, or this
        // cast throws ClassCastException.
        castGwiListTablePanel = (RenratorJTablePanel) displayNodesPanel;

        castGwiListTablePanel.setColumnWidthAndTooltips();
        // Lets the user select only one contiguous block of rows in the list.
        castGwiListTablePanel.getTable().setSelectionMode(
                ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        createFieldArray();

        createPortArray();

        // nmsNode must not be null: the try block above swallows that error, but this line does
        // not.
        short roamingMode = panelNode.getNodeSysConfig().getMc().getMmc().getRoamingMode();

        // Redundancy settings are allowed only on non-Leo nodes whose roaming mode is not 1.
        boolean enable = !panelNode.isLeoNode() && roamingMode != 1;

        // Runs before initData, so the loaded values fill controls whose enabled state is already
        // set.
        enableDisableRedundancySettings(enable);

        initData();

        addValidation();

        showGwiSettings(false);

        enableDisableRedundancy();

        enableDisableAddButton();

        enableDisableGatewayServerSetting();

        // This comes after every other enable step, so a controller gateway server always ends
        // with its settings disabled, whatever the earlier calls set.
        if (panelNode.isControllerGwServer()) {
            // Disabling GWS settings if GWS is configured as CONTROLLER.
            disableGWSSettingsForGWSC();
        }

        // Set last, so instance stays null until construction has finished.
        instance = this;

    }

    

}
