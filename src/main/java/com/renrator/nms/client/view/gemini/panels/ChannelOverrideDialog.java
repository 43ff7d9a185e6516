/*
 * Modal dialog that builds node-specific radio settings for one node of a mesh and adds them to a
 * ChannelOverrideTableModel. The constructor loads the mesh's node collection and fills the node
 * combo box. Choosing a node rebuilds one SingleRadioPanel per radio; for US country codes it also
 * snapshots each radio's current DFS settings into dfsARCList. On OK, radios that have a DFS
 * channel selected and differ from the snapshot must pass the DFS login dialog, then every panel
 * is validated and the collected configs are added to the model. The caller reads the outcome
 * through getReturnStatus.
 */
package com.renrator.nms.client.view.gemini.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.ChannelOverrideTableModel;
import com.renrator.nms.client.util.DfsAuthenticationUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.util.WirelessValidationChecksPerformed;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.DisabledComboBox;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig;
import com.renrator.nms.tlv.NodeSpecificRadioConfig2;
import com.renrator.nms.util.DfsAuthenticationRadioConfig;
import com.renrator.nms.util.DfsNodeAuthentication;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

public class ChannelOverrideDialog extends JDialog {
	
	/**
	 * Set by initData from the selected node's radio country code; it gates the DFS authentication
	 * step in okButtonActionPerformed.
	 */
	boolean isCountryCodeUS=false;
	/**
	 * Return status of this dialog - one of RET_OK or RET_CANCEL
	 */
	public int getReturnStatus() {
		return returnStatus;
	}
	
	/**
	 * Creates the dialog for adding node specific radio settings.
	 */
	public ChannelOverrideDialog(Frame parent, boolean modal,ChannelOverrideTableModel channelOverrideTableModel,int meshId) {
		super(parent, modal);
		addCancelByEscapeKey();
		currentMeshId = meshId;
		this.channelOverrideTableModel = channelOverrideTableModel;

		// If loading fails, mc falls back to a new MeshwideConfig. When the collection itself
		// could not be fetched, nmsNodeCollection stays null and updateNodeList adds no nodes.
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			mc = nmsNodeCollection.getHeadMeshConfig();
		} catch (Exception e) {
			mc = new MeshwideConfig();
		}
		
        // Order matters: components must exist before the combo box is filled, and the explicit
        // combo action builds the radio panels for the initial selection before initData snapshots
        // them.
        initComponents();
		updateNodeList();
        nodeComboBoxActionPerformed(null);		

        initData();
		setLocationRelativeTo(parent);
		requestFocus();
	}
	
	private void initComponents() {
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        jScrollPane1 = new JScrollPane();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        nodeComboBox = new DisabledComboBox();
        radioGridPanel = new JPanel();

        setTitle(Utils.getBundleString("Node_Specific_Radio_Settings")); // NOI18N
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton.setText(Utils.getBundleString("Add_Node_Settings")); // NOI18N
        okButton.setToolTipText("Add these settings to Node Channel Settings table"); // NOI18N
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(okButton);

        cancelButton.setText(Utils.getBundleString("Cancel")); // NOI18N
        cancelButton.setToolTipText("Abort these settings");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        jPanel1.setLayout(new BorderLayout(0,20));
        jPanel1.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
        add(Box.createRigidArea(new Dimension(0, 15)));
        jPanel2.setAlignmentX(0);
        
        jLabel1.setText(Utils.getBundleString("HotPort_Node:")); // NOI18N
        jPanel2.add(jLabel1);

        nodeComboBox.setModel(nodeComboBoxModel);
        nodeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                nodeComboBoxActionPerformed(evt);
            }
        });
        jPanel2.add(nodeComboBox);

        jPanel1.add(jPanel2, BorderLayout.NORTH);

        // One row with a column per radio; each SingleRadioPanel added later becomes a column.
        radioGridPanel.setLayout(new GridLayout(1, 0, 20, 20));

        jPanel1.add(radioGridPanel, BorderLayout.CENTER);

        jScrollPane1.setViewportView(jPanel1);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
    }

	/**
	 * A null selection clears the radio panels. Picking the node that is already selected returns
	 * early, so its panels and DFS snapshot are not rebuilt.
	 */
	private void nodeComboBoxActionPerformed(ActionEvent evt) {
        if(nodeComboBox.getSelectedItem() == null){
        	initRadioGridComponents();
        	return;
        }
        
        String nodeString = nodeComboBox.getSelectedItem().toString();
        // The combo label is mapped back to a node in the collection, matching the toString or
        // toUniqueString form used by updateNodeList.
        NmsNode newNode = VlanGroupUtils.getNmsNode(nodeString,nmsNodeCollection);
        if(selectedNode != null && selectedNode.equals(newNode))
        	return;
        
        selectedNode = newNode;
        initRadioGridComponents();
        initData();
    }
	
	private void okButtonActionPerformed(ActionEvent evt) {
		if(selectedNode == null){
			JOptionPane.showMessageDialog(this, Utils.getBundleString("A_valid_HotPort_Node_must_be_selected"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        	return;
		}
		
		// A node may appear only once in the table model; a second add is refused and the dialog
		// stays open.
		if(channelOverrideTableModel.isNodePresent(selectedNode)){
			JOptionPane.showMessageDialog(this, "Node '" + selectedNode + "' " + Utils.getBundleString("has_already_been_added_to_the_multi-node_radio_settings_list."), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
        	return;
		}
		
		WirelessValidationChecksPerformed checksPerformed = new WirelessValidationChecksPerformed();
		
		NodeSpecificRadioConfig nsrc = null;
		ArrayList<NodeSpecificRadioConfig2> nodeConfigData = new ArrayList<NodeSpecificRadioConfig2>();
		if (isCountryCodeUS) {
			boolean dfsFlag = false;
			
			RadioDFSChannelLoginDialog dfsChannelDialog=null;
			DfsNodeAuthentication dfsAuthentication = new DfsNodeAuthentication();
			dfsAuthentication.setNodeSerial(selectedNode.getNodeSysConfig().getNmc().getSerNo());

			// collect the radios whose DFS channel settings changed since the dialog opened
			for (SingleRadioPanel panel : panels) {
				boolean isDfsChannel=false;
				DfsAuthenticationRadioConfig dfsAuthenticationRadioConfig = new DfsAuthenticationRadioConfig();
				DfsAuthenticationRadioConfig oldDfsAuthenticationRadioConfig = dfsARCList.get(dfsAuthenticationRadioConfig.getRadioIndex());
				if(panel.isDFSChannelSelected())
					isDfsChannel=true;
				// The panel fills the fresh config. The loop below then takes as the old value the
				// snapshot entry with the same radio index.
				panel.getRadioConfigDetails(dfsAuthenticationRadioConfig);
				for (DfsAuthenticationRadioConfig tempRadioConfig : dfsARCList) {
					if(dfsAuthenticationRadioConfig.getRadioIndex() == tempRadioConfig.getRadioIndex()) {
						oldDfsAuthenticationRadioConfig = tempRadioConfig;
					}
				}
				
				// The outcome of this comparison is read back right after through the static
				// isConfigDiff and getDfsAuthenticationRadioConfig calls, before the next radio is
				// compared.
				DfsAuthenticationUtil.createDfsAuthNode(dfsAuthenticationRadioConfig,oldDfsAuthenticationRadioConfig);
				
				if (DfsAuthenticationUtil.isConfigDiff() && isDfsChannel) {
					dfsAuthentication.getDfsRadioConfig().add(
							DfsAuthenticationUtil.getDfsAuthenticationRadioConfig());
					dfsFlag=true;
				}
			}
			

			// If any changed DFS radio was found, the user must authenticate through the login
			// dialog. A failed online or offline authentication returns without adding the node,
			// leaving the dialog open.
			if(dfsFlag){
				if (!dfsAuthentication.getDfsRadioConfig().isEmpty() && dfsFlag) {
					ArrayList nodeSerials=new ArrayList();
					nodeSerials.add(selectedNode.getNodeSysConfig().getNmc().getSerNo());
					dfsChannelDialog = new RadioDFSChannelLoginDialog(
							Utils.getFrame(this), Utils
									.getBundleString("Authenticate_DFS_Channel_usage"),
							true, dfsAuthentication,nodeSerials);
					dfsChannelDialog.setVisible(true);
				}
				if (dfsChannelDialog.isOnlineAuthentication() && !dfsChannelDialog.getOnlineAuthenticationReturnStatus()) 
					return;
				else if(!dfsChannelDialog.isOnlineAuthentication() && !dfsChannelDialog.getOfflineAuthenticationReturnStatus())  
					return;
			}
		}

		// Validation stops at the first failing panel, leaving the dialog open; checksPerformed is
		// shared by all panels. nsrc ends up holding the last panel's getNsrc value, while
		// nodeConfigData gets one getNsrc2 entry per radio in panel order.
		for(SingleRadioPanel panel : panels){
			if(!panel.doValidationChecks(checksPerformed))
				return;
			
			nsrc = panel.getNsrc();
			nodeConfigData.add(panel.getNsrc2());
		}
		
		channelOverrideTableModel.addNode(selectedNode,nsrc,nodeConfigData);
        // Only this path sets RET_OK; every other way out reports RET_CANCEL.
        doClose(RET_OK);
    }
	
	private void cancelButtonActionPerformed(ActionEvent evt) {
        doClose(RET_CANCEL);
    }
	
	private void closeDialog(WindowEvent evt) {
        doClose(RET_CANCEL);
    }
	
	/**
	 * Removes the previous node's panels, then adds one per radio of selectedNode and repacks so
	 * the dialog resizes to the new column count.
	 */
	private void initRadioGridComponents() {
		for(SingleRadioPanel panel : panels)
			radioGridPanel.remove(panel);
		panels.clear();
		
		if(selectedNode != null){
			for(int radioIndex = 0; radioIndex < selectedNode.getNumRadios(); radioIndex++){
				NodeSpecificRadioConfig2 nsrc = selectedNode.getNodeSysConfig().getNodeSpecificRadioConfig2()[radioIndex];
				SingleRadioPanel jPanel = new SingleRadioPanel(selectedNode,radioIndex);
				radioGridPanel.add(jPanel);
				
				panels.add(jPanel);
			}
		}
		radioGridPanel.revalidate();
		pack();
	}
	
	/**
	 * Resets the US flag first, so switching to a non-US node drops the DFS step. For a US node,
	 * dfsARCList records each panel's radio config as it was when the node was chosen, and
	 * okButtonActionPerformed compares the edited values against it.
	 */
	private void initData(){
		isCountryCodeUS=false;
		if(selectedNode == null)
			return;
		String radioCountryCode = selectedNode.getNodeSysConfig().getMc().getNrc().getRadioCountryCode();
		// US country codes require DFS channel authentication
    	if (radioCountryCode.equals("840") || radioCountryCode.equals("842")) {
    			isCountryCodeUS=true;
        }
    	if(isCountryCodeUS){
    		    // Cleared before refilling so entries from a previously selected node do not
    		    // remain.
    		    dfsARCList.clear();
	    		for(SingleRadioPanel panel : panels){
					DfsAuthenticationRadioConfig dfsAuthenticationRadioConfig = new DfsAuthenticationRadioConfig();
					panel.getRadioConfigDetails(dfsAuthenticationRadioConfig);
					dfsARCList.add(dfsAuthenticationRadioConfig);
	    		}
			}
	}
	
	/**
	 * Lists every node of the collection except gateway servers. Nodes with a twin are labelled
	 * with toUniqueString, and each item carries whether the node is up.
	 */
	public void updateNodeList(){
		nodeComboBox.removeAllItems();
		if(nmsNodeCollection == null)
			return;
		for(NmsNode node : nmsNodeCollection.values()){
			if(node.isGwServer())
				continue;
			
			node.getNodeSysConfig();
			if(node.hasTwin()){
				nodeComboBox.addItem(new ComboItem(node.toUniqueString(),node.isNodeUp()));
			}else{
				nodeComboBox.addItem(new ComboItem(node.toString(),node.isNodeUp()));
			}
		}
	}
	
	/**
	 * The status is stored before the dialog is hidden and disposed, so getReturnStatus reports it
	 * once a modal show returns.
	 */
	private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
	
	/**
	 * Escape anywhere in the focused window acts like Cancel.
	 */
	private void addCancelByEscapeKey(){
			ActionListener actionListener = new ActionListener() {  
			    public void actionPerformed(ActionEvent e) {  
				        cancelButtonActionPerformed(e);
			      }  
			    };
	
			KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0); 
			JRootPane rootPane = getRootPane();  
			rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);  
	}
	
	private JPanel buttonPanel;
    private JButton cancelButton;
    private JPanel jPanel1;
	private JPanel jPanel2;
    private JLabel jLabel1;
    private JComboBox nodeComboBox;
	private JPanel radioGridPanel;
	private JScrollPane jScrollPane1;
    private JButton okButton;
	
	/**
	 * Static, so a single snapshot list is shared by all instances of this dialog; it is refilled
	 * by initData and read on OK.
	 */
	private static ArrayList<DfsAuthenticationRadioConfig> dfsARCList=new ArrayList<DfsAuthenticationRadioConfig>();
	
	public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    

    /**
     * Starts as RET_CANCEL, so closing by window, Escape or Cancel reports cancel.
     */
    private int returnStatus = RET_CANCEL;
    private NmsNodeCollection nmsNodeCollection;
    private int currentMeshId;
    private MeshwideConfig mc;
    private ArrayList<SingleRadioPanel> panels = new ArrayList<SingleRadioPanel>();
    private NmsNode selectedNode;
    private ChannelOverrideTableModel channelOverrideTableModel;
    private SortedComboBoxModel nodeComboBoxModel = new SortedComboBoxModel();

	/**
	 * Shows the dialog on the event dispatch thread for a standalone run with mesh 0 and no table
	 * model.
	 */
	public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                ChannelOverrideDialog dialog = new ChannelOverrideDialog(new JFrame(), true,null,0);
                dialog.setVisible(true);
            }
        });
	}
	
}
