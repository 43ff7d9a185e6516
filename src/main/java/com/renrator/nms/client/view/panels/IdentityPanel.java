/*
 * Provides the Swing tab that edits one mesh's identity: mesh ID and name, IP address, subnet mask
 * and default gateway as four-octet field groups, and the controller (mobility) mode, domain and
 * pass phrase. The constructor loads the head node and head mesh configuration of the current
 * mesh, builds the components, fills them from that configuration and only then attaches input
 * filters. doOk validates the screen and detects a changed mesh ID or IP address to decide on
 * reboots. It then writes the same values into every MeshwideConfig in the map it was given.
 * Cached originals (IP, ID, roaming mode, domain, pass phrase) tie initData to doOk.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.gemini.panels.RadioSettingsPanel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.validation.FtClientScreenValidation;
import com.renrator.nms.validation.FtMeshUtils;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * Configuration tab whose doOk and doCancel are called by the surrounding AbstractConfigPanel
 * framework; implementing TlvConstants makes those constants usable unqualified here.
 */
public class IdentityPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * Mesh whose node collection is loaded; read once at construction and handed on as
	 * configMeshId when the edits are saved.
	 */
	private int currentMeshId;
	
	/**
	 * Configurations that doOk writes into, each receiving identical values; assigned inside the
	 * constructor's try block, so it keeps null if the remote lookup fails.
	 */
	private HashMap<String, MeshwideConfig> mcMap=null;
	
	// delay time set when the IP address changes
	private static final int DELAY_TIME = 20;

	/**
	 * Initialisation order matters: tooltips must exist before initComponents reads them,
	 * components before initData fills them, and the field array before addValidation and the '.'
	 * key handler use it.
	 */
	public IdentityPanel(HashMap<String, MeshwideConfig> mcMap){
		
		// The mesh is chosen from the view's current selection at construction time; later
		// selection changes do not affect this panel.
		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		
		// Initialize meshwide configuration objects

	   try {
		  // The head node's mesh configuration and the head node itself are the source for every
		  // value shown and for the product ID and TLV version checks.
		  nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
		  mc = nmsNodeCollection.getHeadMeshConfig();	
		  node = nmsNodeCollection.getHeadNode();
		  this.mcMap = mcMap; 
		  
	    } catch (Exception e) {
	    	// On any exception a blank MeshwideConfig stands in for mc so the components can still
	    	// be built; node, nmsNodeCollection and mcMap are left as they were.
	    	mc = new MeshwideConfig( );
		} 
		// ipTip, maskTip and gwTip are read by initComponents as tooltip text, so this must run
		// first or the octet fields get null tooltips.
		initToolTips();
		initComponents();
		// A mesh that belongs to any broadcast group (non-empty virtual mesh list) may not have
		// its controller enabled; normalModeRBtnActionPerformed checks this flag.
		bcastGroupPresent = mc.getVirtualMeshConfig().size() > 0;
		// Reset so the first key press in the pass phrase field clears the star mask.
		passPhraseFieldKeyPressed = false;
		createFieldArray();
		// Runs before addValidation, so the loaded values, including the masked pass phrase, are
		// written before any document filter or listener is attached.
		initData();
		boolean controllerFlag = true;
		// The controller panel is offered only when the mode is not static and mobility is
		// supported, and even then only if isAllowedPMPNodeFeature allows the "Mobility" feature
		// for this collection.
		if (RenratorUtil.isModeStatic() || !Utils.isMobilitySupport()) {
			controllerFlag = false;
		}
		controllerPanel.setVisible(Utils.isAllowedPMPNodeFeature(nmsNodeCollection, controllerFlag,"Mobility"));
		addValidation( );
		
	}
	
	
	/**
	 * Returns false to reject the save (after an error dialog when the validator reports a
	 * non-zero error code) and true after every configuration in mcMap has been updated.
	 */
	@Override
	public boolean doOk(Object component)
	{
		// Stays null unless the mesh ID changed and at least one model 2024 node exists; this null
		// or list is what each configuration receives.
		ArrayList<NmsNode> nodesToReboot = null;
		
		// take input values into local variables to be checked for validity
		int prodId = node.getNodeSysConfig().getOc().getTlvProdId();
		// Product ID and TLV version of the head node decide below whether the pass phrase is
		// validated and saved.
		int tlvVersion = node.getNodeSysConfig().getOc().getTlvVersion();
		
		// All values are taken as text first and converted only after validation succeeds.
		String meshIdStr = meshIdTextField.getText();
		String meshName = meshNameTextField.getText();
		String ctrlDomainName = ctrlDomainTextField.getText();
		String ctrlDomainPassPhrase = ctrlPassPhraseTextField.getText();
		String ipAddress = ip1TextField.getText().concat("." + ip2TextField.getText() ).concat("." + ip3TextField.getText() ).concat("." + ip4TextField.getText() ); 
		String ipGateway = gw1TextField.getText().concat("." + gw2TextField.getText() ).concat("." + gw3TextField.getText() ).concat("." + gw4TextField.getText() );
		String ipMask = mask1TextField.getText().concat("." + mask2TextField.getText() ).concat("." + mask3TextField.getText() ).concat("." + mask4TextField.getText() );
		boolean mandatory = true;
		// Each entry pairs a value with a type code understood by FtClientScreenValidation and a
		// mandatory flag; the three address strings use their own type codes.
		FtClientScreenValidation screenValidation = new FtClientScreenValidation();
		screenValidation.add( screenValidation.new FtClientScreenParams(meshIdStr, (byte) 1, mandatory));
		screenValidation.add( screenValidation.new FtClientScreenParams(meshName, (byte) 1, mandatory));
		screenValidation.add( screenValidation.new FtClientScreenParams(ipAddress, (byte) 2, mandatory));
		screenValidation.add( screenValidation.new FtClientScreenParams(ipGateway, (byte) 2, mandatory));
		screenValidation.add( screenValidation.new FtClientScreenParams(ipMask, (byte) 3, mandatory));
		// mandatory turns false only after the address entries are added, so a disabled controller
		// makes just the domain name and pass phrase optional.
		if( noCtrlModeRBtn.isSelected()) mandatory = false;
		screenValidation.add( screenValidation.new FtClientScreenParams(ctrlDomainName, (byte) 1, mandatory));
		if(((!LeoNodeSysConfig.isLeoNode(prodId)) && (!LeoAceNodeSysConfig.isLeoAceMeshNode(prodId))) || (tlvVersion < 12)) {
			// The pass phrase field is shown only below TLV version 12 (see initData), so only there
			// must it be filled in.
			screenValidation.add( screenValidation.new FtClientScreenParams(ctrlDomainPassPhrase, (byte) 1, mandatory && (tlvVersion < 12)));
		}
		// Validation covers only the entries added above; nothing is converted or written before
		// it passes.
		FtValidationResult screenResult = screenValidation.isValidData( );
		
		if( ! screenResult.isStatus()) {
			// A failed result with error code 0 rejects the save silently, with no dialog.
			if( screenResult.getErrorCode() != 0) {
				JOptionPane.showMessageDialog(this,
						screenResult.getStatusMessage(),
						Utils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		
		// passed validation checks...
		int meshId = Integer.parseInt( meshIdStr );
		// Converted address is compared with originalIp, captured by initData, to detect a changed
		// IP.
		int newIp = RenratorIpAddress.getIpAddress( ipAddress );
		// if the mesh ID changed, collect the model 2024 nodes to reboot
		if( originalId != meshId) {
			// The loop variable shadows the head-node field node; inside the loop it is each node
			// of the collection.
			for(NmsNode node : nmsNodeCollection.values()) {
				// Only nodes whose model number is 2024 are scheduled for reboot when the mesh ID
				// changes; other models are not listed.
				if (node.getNodeSysConfig().getNmc().getIntModelNo() == 2024){
					if( nodesToReboot == null) {
						nodesToReboot = new ArrayList<NmsNode> ();
					}
					nodesToReboot.add(node);
				}
			}
		}

		// check for ip address change
		if( originalIp != newIp ) {
			NmsNode headNode = nmsNodeCollection.getHeadNode();
			// When no bridge group configuration is found for the head node, the NMS itself is
			// flagged for reboot; when one exists only the delay is set.
			BridgeGroupConfig bridgeConfig = FtMeshUtils.getBridgeGroupConfigFromNode( headNode, nmsNodeCollection);
			if( bridgeConfig == null) {
				mc.setNmsRebootRequired(true);
			}
			
			// The inherited delayTime gets DELAY_TIME (20) whenever the IP address changed,
			// whether or not a reboot was flagged.
			delayTime = DELAY_TIME;
		}
		
		// A '*' means the field still holds the star mask written by initData, so the cached
		// clear-text phrase replaces it and the stored phrase is saved unchanged.
		if((ctrlDomainPassPhrase.indexOf("*"))!= -1){
			ctrlDomainPassPhrase = ctrlDomainPassPhraseFromCache;
		}
		
		// Every configuration in the map receives the same mesh ID, name, addresses, domain and
		// reboot flags; nothing here differs per entry.
		for(MeshwideConfig mwc : mcMap.values()){
			mwc.setNmsRebootRequired(mc.isNmsRebootRequired());
			// The same nodesToReboot list object (or null) is passed to each configuration.
			mwc.setNodesToReboot(nodesToReboot);
			mwc.getMmc().setUserSpecifiedMeshId(meshId);
			mwc.getUm().setMeshName(meshName);
			mwc.getNia().setIpAddr( newIp );
			mwc.getNia().setIpGateway( RenratorIpAddress.getIpAddress( ipGateway ));
			mwc.getNia().setIpMask( RenratorIpAddress.getIpAddress( ipMask ));
			// In static mode the roaming mode is left untouched, so the radio buttons have no
			// effect there.
			if(!RenratorUtil.isModeStatic()){
				mwc.getMmc().setRoamingMode(getRoamingModeFromGui());
			}
			mwc.getMmc().setMobilityDomain(ctrlDomainName);
			// Same node-type and TLV-version test as the domain check above. For other node types
			// with TLV version 12 or higher the field is hidden but still holds the star mask, so
			// the cached phrase is written back unchanged.
			if(((!LeoNodeSysConfig.isLeoNode(prodId)) && (!LeoAceNodeSysConfig.isLeoAceMeshNode(prodId))) || (tlvVersion < 12)) {
				mwc.getMmc().saveClearTxtMobilityPassPhrase(ctrlDomainPassPhrase);
			}
		}
		
		int[] validationTypes = { 9, 19, 10, 23 };
		// Hands the edited map and mesh ID to the inherited config and configMeshId fields.
		config = mcMap;
		configMeshId = currentMeshId;
		try {
			// The save is logged on the server over RMI; a RemoteException is only logged locally
			// and does not stop the save from returning true.
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(
					RenratorUtil.getClientId(), "Mesh Configuration save");
		} catch (RemoteException re) {
			Debug.error(re.detail);
		}
		
		return true;
	}
	
	@Override
	public void doCancel(Object component)
	{
		// nothing to do here
	}
	
	/**
	 * True when the controller mode "Enable" button is selected, the same state
	 * getRoamingModeFromGui reports as 1.
	 */
	public boolean isNormalModeRBtnSelected () {
		return normalModeRBtn.isSelected();
	}
	
    /**
     * Shows a mesh configuration dialog containing this panel.
     * 
     * @param args
     */
    public static void main(String[] args) 
    {
        // Swing components are created on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                ConfigTabbedPane meshConfig = new ConfigTabbedPane();
                // Panels are built with null maps, so this dialog shows the tabs without a real
                // configuration map to save into.
                meshConfig.addTab("Network", new IdentityPanel(null));
                meshConfig.addTab("Wireless", new RadioSettingsPanel(null));
			    meshConfig.addTab("Security", new SecurityPanel(null));
                meshConfig.addTab("Administration", new AdminPanel(null));
                new ConfigDialog(new JFrame(), true, "Mesh Configuration", meshConfig, null).setVisible(true);
            }
        });
    }
	
    /**
     * Head mesh configuration of the current mesh, or a blank one when loading failed; source for
     * initData and the reboot flag copied in doOk.
     */
    private MeshwideConfig mc;
    /**
     * Head node of the collection; its product ID and TLV version select labels, hidden fields and
     * validation rules.
     */
    private NmsNode node;
    /**
     * Node collection of the current mesh; used for the controller gateway check, the 2024 reboot
     * scan and the bridge group lookup.
     */
    private NmsNodeCollection nmsNodeCollection;
	
	/**
	 * Builds two stacked titled panels: mesh settings with rows 0 to 4 for ID, name, IP, mask and
	 * gateway, and controller settings with the mode, domain and pass phrase rows.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
    {
        // Groups the Enable and Disable radio buttons so exactly one can be selected.
        buttonGroup1 = new javax.swing.ButtonGroup();
        meshNamePanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        meshIdPanel = new javax.swing.JPanel();
        meshIdTextField = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        ipPanel = new javax.swing.JPanel();
        ip1TextField = new javax.swing.JTextField();
        jLabel14 = new javax.swing.JLabel();
        ip2TextField = new javax.swing.JTextField();
        jLabel15 = new javax.swing.JLabel();
        ip3TextField = new javax.swing.JTextField();
        jLabel16 = new javax.swing.JLabel();
        ip4TextField = new javax.swing.JTextField();
        maskPanel = new javax.swing.JPanel();
        mask1TextField = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        mask2TextField = new javax.swing.JTextField();
        jLabel19 = new javax.swing.JLabel();
        mask3TextField = new javax.swing.JTextField();
        jLabel20 = new javax.swing.JLabel();
        mask4TextField = new javax.swing.JTextField();
        gwPanel = new javax.swing.JPanel();
        gw1TextField = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        gw2TextField = new javax.swing.JTextField();
        jLabel23 = new javax.swing.JLabel();
        gw3TextField = new javax.swing.JTextField();
        jLabel24 = new javax.swing.JLabel();
        gw4TextField = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        meshNameTextField = new javax.swing.JTextField();
        controllerPanel = new javax.swing.JPanel();
        roamingModeLabel = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        normalModeRBtn = new javax.swing.JRadioButton();
        noCtrlModeRBtn = new javax.swing.JRadioButton();
        ctrlDoaminLabel = new javax.swing.JLabel();
        ctrlDomainTextField = new javax.swing.JTextField();
        ctrlPassPhraseLabel = new javax.swing.JLabel();
        ctrlPassPhraseTextField = new javax.swing.JTextField();

        // A 20-pixel empty border surrounds the panel and the two sub-panels are stacked
        // vertically.
        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.Y_AXIS));

        meshNamePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Mesh_Settings")));
        meshNamePanel.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(Utils.getBundleString("Mesh_ID:"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        meshNamePanel.add(jLabel1, gridBagConstraints1);

        jLabel13.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel13.setText(Utils.getBundleString("IP_Address:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints1.insets = new java.awt.Insets(4, 0, 4, 4);
        meshNamePanel.add(jLabel13, gridBagConstraints1);

        jLabel17.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel17.setText(Utils.getBundleString("Subnet_Mask:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints1.insets = new java.awt.Insets(4, 0, 4, 4);
        meshNamePanel.add(jLabel17, gridBagConstraints1);

        jLabel21.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel21.setText(Utils.getBundleString("Default_Gateway:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints1.insets = new java.awt.Insets(4, 0, 4, 4);
        meshNamePanel.add(jLabel21, gridBagConstraints1);

        // Mesh ID field is three columns wide, matching the three-digit filter, with the "(1-254)"
        // hint beside it.
        meshIdPanel.setLayout(new javax.swing.BoxLayout(meshIdPanel, javax.swing.BoxLayout.LINE_AXIS));

        meshIdTextField.setColumns(3);
        meshIdPanel.add(meshIdTextField);

        jLabel2.setText("  (1-254)");
        meshIdPanel.add(jLabel2);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        meshNamePanel.add(meshIdPanel, gridBagConstraints1);

        ipPanel.setLayout(new javax.swing.BoxLayout(ipPanel, javax.swing.BoxLayout.LINE_AXIS));

        ip1TextField.setColumns(3);
        ip1TextField.setToolTipText(ipTip);
        ip1TextField.setName("firstOctet"); // NOI18N
        // Octet fields 1 to 3 of each group forward typed keys to keyTypedListener so '.' jumps to
        // the next octet.
        ip1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip1TextField);

        jLabel14.setText(".");
        ipPanel.add(jLabel14);

        ip2TextField.setColumns(3);
        ip2TextField.setToolTipText(ipTip);
        ip2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip2TextField);

        jLabel15.setText(".");
        ipPanel.add(jLabel15);

        ip3TextField.setColumns(3);
        ip3TextField.setToolTipText(ipTip);
        ip3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip3TextField);

        jLabel16.setText(".");
        ipPanel.add(jLabel16);

        ip4TextField.setColumns(3);
        ip4TextField.setToolTipText(ipTip);
        ip4TextField.setName("lastOctet"); // NOI18N
        // The fourth octet of each group has no key listener, so typing '.' here does not move
        // focus to the next group.
        ipPanel.add(ip4TextField);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        meshNamePanel.add(ipPanel, gridBagConstraints1);

        maskPanel.setLayout(new javax.swing.BoxLayout(maskPanel, javax.swing.BoxLayout.LINE_AXIS));

        mask1TextField.setColumns(3);
        mask1TextField.setToolTipText(maskTip);
        mask1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask1TextField);

        jLabel18.setText(".");
        maskPanel.add(jLabel18);

        mask2TextField.setColumns(3);
        mask2TextField.setToolTipText(maskTip);
        mask2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask2TextField);

        jLabel19.setText(".");
        maskPanel.add(jLabel19);

        mask3TextField.setColumns(3);
        mask3TextField.setToolTipText(maskTip);
        mask3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        maskPanel.add(mask3TextField);

        jLabel20.setText(".");
        maskPanel.add(jLabel20);

        mask4TextField.setColumns(3);
        mask4TextField.setToolTipText(maskTip);
        maskPanel.add(mask4TextField);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        meshNamePanel.add(maskPanel, gridBagConstraints1);

        gwPanel.setLayout(new javax.swing.BoxLayout(gwPanel, javax.swing.BoxLayout.LINE_AXIS));

        gw1TextField.setColumns(3);
        gw1TextField.setToolTipText(gwTip);
        gw1TextField.setName("firstOctet"); // NOI18N
        gw1TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        gwPanel.add(gw1TextField);

        jLabel22.setText(".");
        gwPanel.add(jLabel22);

        gw2TextField.setColumns(3);
        gw2TextField.setToolTipText(gwTip);
        gw2TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        gwPanel.add(gw2TextField);

        jLabel23.setText(".");
        gwPanel.add(jLabel23);

        gw3TextField.setColumns(3);
        gw3TextField.setToolTipText(gwTip);
        gw3TextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(java.awt.event.KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        gwPanel.add(gw3TextField);

        jLabel24.setText(".");
        gwPanel.add(jLabel24);

        gw4TextField.setColumns(3);
        gw4TextField.setToolTipText(gwTip);
        gw4TextField.setName("lastOctet"); // NOI18N
        gwPanel.add(gw4TextField);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        meshNamePanel.add(gwPanel, gridBagConstraints1);

        jLabel3.setText(Utils.getBundleString("Mesh_Name:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        meshNamePanel.add(jLabel3, gridBagConstraints1);

        // Twenty visible columns, while the filter in addValidation allows up to 30 characters, as
        // the tooltip says.
        meshNameTextField.setColumns(20);
        meshNameTextField.setToolTipText("Mesh Name may be up to 30 characters");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        meshNamePanel.add(meshNameTextField, gridBagConstraints1);

        add(meshNamePanel);

        // Visibility of this panel is set by the constructor; initData may retitle it for certain
        // node types.
        controllerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Controller_Settings")));
        controllerPanel.setLayout(new java.awt.GridBagLayout());
        
        roamingModeLabel.setText(Utils.getBundleString("Controller_Mode_:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        controllerPanel.add(roamingModeLabel, gridBagConstraints1);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 5));

        // Buttons are added to buttonGroup1 before they are placed in jPanel1 so selection is
        // exclusive from the start.
        buttonGroup1.add(normalModeRBtn);
        normalModeRBtn.setText(Utils.getBundleString("Enable"));
        normalModeRBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        normalModeRBtn.setMargin(new java.awt.Insets(0, 0, 0, 0));
        normalModeRBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                normalModeRBtnActionPerformed(evt);
            }
        });
        jPanel1.add(normalModeRBtn);

        buttonGroup1.add(noCtrlModeRBtn);
        noCtrlModeRBtn.setText(Utils.getBundleString("Disable"));
        noCtrlModeRBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        noCtrlModeRBtn.setMargin(new java.awt.Insets(0, 0, 0, 0));
        noCtrlModeRBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                noCtrlModeRBtnActionPerformed(evt);
            }
        });
        jPanel1.add(noCtrlModeRBtn);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        controllerPanel.add(jPanel1, gridBagConstraints1);

        ctrlDoaminLabel.setText(Utils.getBundleString("Controller_Domain_:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        controllerPanel.add(ctrlDoaminLabel, gridBagConstraints1);

        ctrlDomainTextField.setColumns(20);
        ctrlDomainTextField.setMinimumSize(new java.awt.Dimension(224, 19));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        controllerPanel.add(ctrlDomainTextField, gridBagConstraints1);

        ctrlPassPhraseLabel.setText(Utils.getBundleString("Controller_Domain_PassPhrase_:"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        controllerPanel.add(ctrlPassPhraseLabel, gridBagConstraints1);

        // The pass phrase field is given a fixed 400-pixel width because it holds up to 64 hex
        // digits.
        ctrlPassPhraseTextField.setMinimumSize(new java.awt.Dimension(400, 19));
        ctrlPassPhraseTextField.setPreferredSize(new java.awt.Dimension(400, 19));
        // Uses keyPressed rather than keyTyped so the field is emptied before the first typed
        // character is inserted.
        ctrlPassPhraseTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                ctrlPassPhraseTextFieldKeyPressed(evt);
            }
        });
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.ipadx = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 4, 4, 4);
        controllerPanel.add(ctrlPassPhraseTextField, gridBagConstraints1);

        add(controllerPanel);

    }//GEN-END:initComponents

	/**
	 * Only the first key press after construction clears the field; any key, including navigation
	 * keys, triggers it and the flag is not reset later.
	 */
	private void ctrlPassPhraseTextFieldKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_ctrlPassPhraseTextFieldKeyPressed
		// The pass phrase is shown as *s; clear the field on the first key
		// stroke so the user types the new value in clear text
		if (!passPhraseFieldKeyPressed) {
			passPhraseFieldKeyPressed = true;
			ctrlPassPhraseTextField.setText("");
		}
	}//GEN-LAST:event_ctrlPassPhraseTextFieldKeyPressed

	/**
	 * Enabling the controller is refused, and Disable is reselected, when the mesh is in a
	 * broadcast group or the Advanced tab has interoperability set.
	 */
	private void normalModeRBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_normalModeRBtnActionPerformed
		if(normalModeRBtn.isSelected()) {
			if (bcastGroupPresent) {
				normalModeRBtn.setSelected(false);
				noCtrlModeRBtn.setSelected(true);
				JOptionPane.showMessageDialog(this,
					"This mesh is part of a broadcast group.  The mesh must be removed\n" +
					"from all broadcast groups in order to enable the controller state.\n" +
					"(see the \"Broadcast Group Configuration\" window)",
					Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Without a parent tabbed pane (e.g. the panel shown alone) the interoperability check
			// is skipped and Enable stays selected.
			JTabbedPane parentTabbedPane = Utils.getTabbedPane(this);
			if( parentTabbedPane == null) return;
			int advPanelIndex = parentTabbedPane.indexOfTab(Utils.getBundleString("Advanced"));
			if (advPanelIndex != -1)    // the "Advanced" Panel was found, so check the Interop state
			{
				// The component in the "Advanced" tab is expected to be an RtsCtsPanel; a
				// different component type there would fail this cast.
				RtsCtsPanel rtsCtsPanel = (RtsCtsPanel) parentTabbedPane.getComponentAt(advPanelIndex);
				if (rtsCtsPanel.isInteropSet())
				{
					normalModeRBtn.setSelected(false);
					noCtrlModeRBtn.setSelected(true);
					JOptionPane.showMessageDialog(this,
						"Interoperability mode must be disabled to enable Mobility settings (see Advanced tab).",
						Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}

	}//GEN-LAST:event_normalModeRBtnActionPerformed

	/**
	 * Choosing Disable needs no checks; the selection is read later through getRoamingModeFromGui.
	 */
	private void noCtrlModeRBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_noCtrlModeRBtnActionPerformed
	}//GEN-LAST:event_noCtrlModeRBtnActionPerformed
	
	/**
	 * A '.' typed in a non-empty octet field moves focus to the next entry of fieldArray and
	 * selects its text, so the user can type the next octet over it.
	 */
	private void keyTypedListener(KeyEvent evt) {
		if (evt.getKeyChar() == '.') {
			JTextField source =(JTextField)evt.getSource();
			int textLength = source.getText().length();
			// In an empty field the '.' is not consumed, so it is passed on to the field's
			// document filter.
			if (textLength < 1) return;
			// Stopping at FIELD_ARRAY_SIZE-1 keeps i+1 within the array; e.g. '.' in ip3 (index 2)
			// focuses ip4 (index 3), and mask4 (index 7) would lead to gw1 (index 8).
			for (int i = 0; i < FIELD_ARRAY_SIZE-1; i++) {
				if (source == fieldArray[i]) {
					fieldArray[i+1].requestFocus();
					fieldArray[i+1].selectAll();
					// Consuming the event keeps the '.' out of the octet field.
					evt.consume();
					break;
				}
			}
		}
	}
	
	/**
	 * Tooltip texts for the three octet groups, needed by initComponents.
	 */
	private void initToolTips( ) {
		ipTip = new String("Enter the IP address in dotted decimal notation");
		maskTip = new String("Enter the subnet mask in dotted decimal notation");
		gwTip = new String("Enter the default gateway in dotted decimal notation");
	}
	
	/**
	 * Index order is IP (0 to 3), mask (4 to 7), gateway (8 to 11); keyTypedListener's focus order
	 * and displayVerifyError's labels both depend on this layout.
	 */
	private void createFieldArray( ) {
		fieldArray[0] = ip1TextField;
		fieldArray[1] = ip2TextField;
		fieldArray[2] = ip3TextField;
		fieldArray[3] = ip4TextField;
		fieldArray[4] = mask1TextField;
		fieldArray[5] = mask2TextField;
		fieldArray[6] = mask3TextField;
		fieldArray[7] = mask4TextField;
		fieldArray[8] = gw1TextField;
		fieldArray[9] = gw2TextField;
		fieldArray[10] = gw3TextField;
		fieldArray[11] = gw4TextField;
	}
	
	private void addValidation( ) {

		// One listener instance is shared by all twelve octet documents and is given the same
		// field array.
		RenratorDocumentListener docListener = new RenratorDocumentListener(fieldArray);
	 
		AbstractDocument meshIdDoc = (AbstractDocument) meshIdTextField.getDocument();
		meshIdDoc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+" )); // up to 3 digits

		AbstractDocument meshNameDoc = (AbstractDocument) meshNameTextField.getDocument();
		meshNameDoc.setDocumentFilter( new DocumentSizeFilter( 30 )); // 30 characters max

		AbstractDocument ip1Doc = (AbstractDocument) ip1TextField.getDocument();
		ip1Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+" )); // up to 3 digits
		ip1Doc.addDocumentListener(docListener);
		
		AbstractDocument ip2Doc = (AbstractDocument) ip2TextField.getDocument();
		ip2Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+" )); // up to 3 digits
		ip2Doc.addDocumentListener(docListener);

		AbstractDocument ip3Doc = (AbstractDocument) ip3TextField.getDocument();
		ip3Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+" )); // up to 3 digits
		ip3Doc.addDocumentListener(docListener);

		AbstractDocument ip4Doc = (AbstractDocument) ip4TextField.getDocument();
		ip4Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+" )); // up to 3 digits
		ip4Doc.addDocumentListener(docListener);

		AbstractDocument mask1Doc = (AbstractDocument) mask1TextField.getDocument();
		mask1Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+" )); // up to 3 digits
		mask1Doc.addDocumentListener(docListener);
		
		AbstractDocument mask2Doc = (AbstractDocument) mask2TextField.getDocument();
		mask2Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+" )); // up to 3 digits
		mask2Doc.addDocumentListener(docListener);

		AbstractDocument mask3Doc = (AbstractDocument) mask3TextField.getDocument();
		mask3Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+" )); // up to 3 digits
		mask3Doc.addDocumentListener(docListener);

		AbstractDocument mask4Doc = (AbstractDocument) mask4TextField.getDocument();
		mask4Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+" )); // up to 3 digits
		mask4Doc.addDocumentListener(docListener);
		
		AbstractDocument gw1Doc = (AbstractDocument) gw1TextField.getDocument();
		gw1Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+" )); // up to 3 digits
		gw1Doc.addDocumentListener(docListener);

		AbstractDocument gw2Doc = (AbstractDocument) gw2TextField.getDocument();
		gw2Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+" )); // up to 3 digits
		gw2Doc.addDocumentListener(docListener);

		AbstractDocument gw3Doc = (AbstractDocument) gw3TextField.getDocument();
		gw3Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+" )); // up to 3 digits
		gw3Doc.addDocumentListener(docListener);

		AbstractDocument gw4Doc = (AbstractDocument) gw4TextField.getDocument();
		gw4Doc.setDocumentFilter( new DocumentSizeFilter( 3, "[0-9]+" )); // up to 3 digits
		gw4Doc.addDocumentListener(docListener);

		AbstractDocument nameDoc = (AbstractDocument) ctrlDomainTextField.getDocument();
		nameDoc.setDocumentFilter( new DocumentSizeFilter( 31 )); // ids can only be up to 31 characters

		AbstractDocument passphraseDoc = (AbstractDocument) ctrlPassPhraseTextField.getDocument();
		passphraseDoc.setDocumentFilter( new DocumentSizeFilter( 64, "[0-9a-fA-F]+" )); // up to 64 hex digits
	}
	
	/**
	 * Captures originalIp and originalId for doOk's change detection, caches the controller
	 * values, and adapts labels and visibility to the head node's product ID and TLV version.
	 */
	private void initData( ) {
		meshIdTextField.setText( Integer.toString( mc.getMmc().getUserSpecifiedMeshId() ));
		meshNameTextField.setText( mc.getUm().getMeshName() );
		
		// When a controller gateway is present in the collection the controller mode is forced to
		// Enable below.
		boolean isGwscPresent = nmsNodeCollection.isCtrlGwsPresent();
		
		try {
			// originalIp and originalId are assigned before the string splitting, so they are set
			// even if a later step in this block throws.
			originalIp=mc.getNia().getIpAddr();
			originalId =mc.getMmc().getUserSpecifiedMeshId();
			String ipAddress = RenratorIpAddress.getIpAddressString( originalIp );
			String ipGateway = RenratorIpAddress.getIpAddressString( mc.getNia().getIpGateway( ));
			String ipMask =  RenratorIpAddress.getIpAddressString( mc.getNia().getIpMask( ));
			
			String[] ipAddressOctets = ipAddress.split("\\.");
			String[] ipGatewayOctets = ipGateway.split("\\.");
			String[] ipMaskOctets = ipMask.split("\\.");
			ip1TextField.setText(ipAddressOctets[0]);
			ip2TextField.setText(ipAddressOctets[1]);
			ip3TextField.setText(ipAddressOctets[2]);
			ip4TextField.setText(ipAddressOctets[3]);
			
			gw1TextField.setText(ipGatewayOctets[0]);
			gw2TextField.setText(ipGatewayOctets[1]);
			gw3TextField.setText(ipGatewayOctets[2]);
			gw4TextField.setText(ipGatewayOctets[3]);
			
			mask1TextField.setText(ipMaskOctets[0]);
			mask2TextField.setText(ipMaskOctets[1]);
			mask3TextField.setText(ipMaskOctets[2]);
			mask4TextField.setText(ipMaskOctets[3]);
			
		} catch( Exception e ) {
			// Any failure, e.g. fewer than four parts, is only logged; fields already filled keep
			// their values and the rest stay empty.
			Debug.printlnWithLocationInfo("exception caught");
		}
		
		// read controller mode, domain name and passphrase from the mesh config
		roamingModeFromCache = mc.getMmc().getRoamingMode();
		// The cached domain and clear-text pass phrase are kept so doOk can write the phrase back
		// when the field still shows the mask.
		ctrlDomainNameFromCache = mc.getMmc().getMobilityDomain();
		ctrlDomainPassPhraseFromCache = mc.getMmc().retreiveMobilityPassPhrase();

		// Disable is greyed out and Enable selected whenever a controller gateway is present,
		// regardless of the stored roaming mode.
		if(isGwscPresent){
			noCtrlModeRBtn.setEnabled(false);
			normalModeRBtn.setEnabled(true);
			normalModeRBtn.setSelected(true);
		} else {
			// Roaming mode 1 maps to Enable and any other value to Disable, mirroring
			// getRoamingModeFromGui.
			if( roamingModeFromCache == 1 )
				normalModeRBtn.setSelected(true);
			else
				noCtrlModeRBtn.setSelected(true);
		}
		ctrlDomainTextField.setText(ctrlDomainNameFromCache);
		// The field shows a star string in place of the phrase; doOk recognises it by its '*'
		// characters.
		String passPhraseString = Utils.getStarString(ctrlDomainPassPhraseFromCache) ;
		ctrlPassPhraseTextField.setText(passPhraseString);
		
		// product id from the OC TLV of the head node
		int prodId = node.getNodeSysConfig().getOc().getTlvProdId();
		
		// bridge nodes are labelled as a network instead of a mesh
        if (LeoAceNodeSysConfig.isLeoAceBridgeNode(prodId)) {
			// For bridge node products the ID and name rows and the group title speak of a network
			// instead of a mesh.
			meshNamePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Network_Settings")));
            jLabel1.setText(Utils.getBundleString("Network_ID:"));
            jLabel3.setText(Utils.getBundleString("Network_Name:"));
        }
		
		// Check TLV version to control the visibility of the passPhrase
        int tlvVersion = node.getNodeSysConfig().getOc().getTlvVersion();
        // From TLV version 12 on the pass phrase row is hidden; doOk then neither requires it nor
        // saves it for the Leo and LeoAce mesh products.
        if( tlvVersion >= 12) {
			ctrlPassPhraseLabel.setVisible(false);
			ctrlPassPhraseTextField.setVisible(false);
        }
        
        // change "Controller Settings" for Leo boxes to "Mobility Settings" with "Mobility Mode" and "Mobility Domain"
        if( (LeoNodeSysConfig.isLeoNode(prodId) || LeoAceNodeSysConfig.isLeoAceMeshNode(prodId) || LeoAceNodeSysConfig.isLeoAceEdgeNode(prodId)) 
				&& (tlvVersion >= 12) ){
            // Leo, LeoAce mesh and LeoAce edge products at TLV version 12 or later relabel the
            // controller panel as mobility settings and enable it according to the mobility
            // license.
            roamingModeLabel.setText(Utils.getBundleString("Mobility_Mode_:"));
            ctrlDoaminLabel.setText(Utils.getBundleString("Mobility_Domain_:"));
			controllerPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Mobility_Settings")));
            controllerPanel.setEnabled(RenratorUtil.isMobilityLicenseEnabled());
		}
		
	}
	
	// helper method to retrieve normal mode radio button selection
	private short getRoamingModeFromGui( ) {
		// Returns 1 when Enable is selected and 0 otherwise, the encoding initData reads back from
		// the roaming mode.
		short roamingMode = 0;
		if( normalModeRBtn.isSelected())
			roamingMode =1;
		else
			roamingMode = 0;
		return roamingMode;
	}
	
	// helper method to display validation error
	private void displayVerifyError( int index ) {
		// Index follows fieldArray order; e.g. index 6 is below 8 but not below 4, so the message
		// names the IP Mask.
		String label;
		if( index < 4 )
			label = new String("IP Address");
		else if( index < 8 )
			label = new String("IP Mask");
		else
			label = new String("Default Gateway");

		JOptionPane.showMessageDialog(this,
			label + " " + "is invalid.",
			Utils.getBundleString("Input_Error"),
			JOptionPane.ERROR_MESSAGE);
	}
    
	/**
	 * Address and mesh ID as loaded by initData; doOk compares the new values against them to set
	 * the delay and reboot lists.
	 */
	private int originalIp=0;
	private int originalId =0;
	/**
	 * Tooltip texts; package-private and set by initToolTips.
	 */
	String ipTip;
	String maskTip;
	String gwTip;

	/**
	 * Three groups of four octets.
	 */
	private final int FIELD_ARRAY_SIZE = 12;
	private JTextField[] fieldArray = new JTextField[FIELD_ARRAY_SIZE];

	/**
	 * Set from the head configuration's virtual mesh list; blocks enabling the controller.
	 */
	private boolean bcastGroupPresent = false;
	/**
	 * False until the first key press in the pass phrase field has cleared the star mask.
	 */
	private boolean passPhraseFieldKeyPressed = false;
	/**
	 * Stored roaming mode, read by initData to select the matching radio button.
	 */
	private short roamingModeFromCache;
	private String ctrlDomainNameFromCache;
	private String ctrlDomainPassPhraseFromCache;
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JPanel controllerPanel;
	private javax.swing.JLabel ctrlDoaminLabel;
	private javax.swing.JTextField ctrlDomainTextField;
	private javax.swing.JLabel ctrlPassPhraseLabel;
	private javax.swing.JTextField ctrlPassPhraseTextField;
	/**
	 * The twelve octet fields are public, unlike the other components of this panel.
	 */
	public javax.swing.JTextField gw1TextField;
	public javax.swing.JTextField gw2TextField;
	public javax.swing.JTextField gw3TextField;
	public javax.swing.JTextField gw4TextField;
	private javax.swing.JPanel gwPanel;
	public javax.swing.JTextField ip1TextField;
	public javax.swing.JTextField ip2TextField;
	public javax.swing.JTextField ip3TextField;
	public javax.swing.JTextField ip4TextField;
	private javax.swing.JPanel ipPanel;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JLabel jLabel14;
	private javax.swing.JLabel jLabel15;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JLabel jLabel17;
	private javax.swing.JLabel jLabel18;
	private javax.swing.JLabel jLabel19;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel20;
	private javax.swing.JLabel jLabel21;
	private javax.swing.JLabel jLabel22;
	private javax.swing.JLabel jLabel23;
	private javax.swing.JLabel jLabel24;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JPanel jPanel1;
	public javax.swing.JTextField mask1TextField;
	public javax.swing.JTextField mask2TextField;
	public javax.swing.JTextField mask3TextField;
	public javax.swing.JTextField mask4TextField;
	private javax.swing.JPanel maskPanel;
	private javax.swing.JPanel meshIdPanel;
	private javax.swing.JTextField meshIdTextField;
	private javax.swing.JPanel meshNamePanel;
	private javax.swing.JTextField meshNameTextField;
	private javax.swing.JRadioButton noCtrlModeRBtn;
	private javax.swing.JRadioButton normalModeRBtn;
	private javax.swing.JLabel roamingModeLabel;
	// End of variables declaration//GEN-END:variables
	
}
