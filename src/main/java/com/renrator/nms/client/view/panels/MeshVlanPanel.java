/*
 * Provides a Swing form that sets one VLAN id and an enabled or disabled status for the whole mesh
 * that the view currently shows. The constructor fetches that mesh's node collection remotely,
 * then lays out the form, fills it from the head mesh config and attaches the input filter, in
 * that order. Auto-Generate searches upward for an id that no node reports a match for. doOk
 * checks the entry against the node collection and the gateway interface ports, and may ask the
 * user to confirm. Only then does it write the same id and status into every MeshwideConfig of the
 * caller's map and publish that map through the inherited config and configMeshId fields.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.GatewayServerConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.MeshwideVlanConfig;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.VlanInfo;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.VlanGroupTools;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class MeshVlanPanel extends AbstractConfigPanel {
    /**
     * Read from the view once, at construction; it selects the remote node collection, is passed
     * to the nodes-down check in doOk and is stored as configMeshId on success.
     */
    private int currentMeshId;

    /**
     * Caller-supplied map; doOk writes the chosen VLAN into each of its values in place and then
     * hands the whole map on as config.
     */
    private HashMap<String, MeshwideConfig> mcMap = null;

    private JButton autogenButton;
    private ButtonGroup buttonGroup1;
    private JRadioButton disableRadioButton;
    private JRadioButton enableRadioButton;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel spacerPanel;
    private JTextField vlanTextField;

    /**
     * Head mesh config of the collection, read only by initData to prefill the form.
     */
    private MeshwideConfig mc;
    /**
     * Node collection for currentMeshId; the auto-generate search and every check in doOk walk all
     * of its nodes.
     */
    private NmsNodeCollection nmsNodeCollection;
    /**
     * Every VLAN id found on the nodes when the panel was built; doOk asks for confirmation when
     * the chosen id is in it, and nothing refreshes it later.
     */
    private TreeSet<Integer> vlanIndexSet;
    
    public MeshVlanPanel(HashMap<String, MeshwideConfig> mcMap) {

        currentMeshId = NmsView.getInstance().getCurrentMeshId();

        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);

            mc = nmsNodeCollection.getHeadMeshConfig();
            this.mcMap = mcMap;

        } catch (Exception e) {
            // On any failure while fetching, the nodes cannot be checked, so the panel is not
            // built and the cause is passed on.
            throw new IllegalStateException("Could not read the mesh nodes for mesh " + currentMeshId, e);
        }
        vlanIndexSet = VlanGroupTools.getAllVlans(nmsNodeCollection);
        // initData needs both mc and the components, and addValidation needs the text field, so
        // these three calls must keep this order.
        initComponents();
        initData();
        addValidation();
    }

    /**
     * Creates and lays out the form components.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jLabel4 = new JLabel();
        jPanel2 = new JPanel();
        enableRadioButton = new JRadioButton();
        vlanTextField = new JTextField();
        jLabel6 = new JLabel();
        spacerPanel = new JPanel();
        autogenButton = new JButton();
        jPanel3 = new JPanel();
        disableRadioButton = new JRadioButton();

        // Each row is a left-aligned FlowLayout panel placed in GridBag column 0 and anchored
        // west, so the three rows line up on the left edge.
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setLayout(new GridBagLayout());

        jPanel1.setAlignmentX(0.0F);
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel4.setText(Utils.getBundleString("Mesh_VLAN_will_be_applied_to_all_nodes_in_the_mesh."));
        jPanel1.add(jLabel4);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jPanel1, gridBagConstraints);

        add(Box.createRigidArea(new Dimension(0, 15)));

        jPanel2.setAlignmentX(0.0F);
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        buttonGroup1.add(enableRadioButton);
        enableRadioButton.setText(Utils.getBundleString("Enable_Mesh_VLAN_Number:"));
        enableRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        enableRadioButton.setMargin(new Insets(0, 0, 0, 0));
        enableRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                enableRadioButtonActionPerformed(evt);
            }
        });
        jPanel2.add(enableRadioButton);

        // Four columns match the four characters the document filter allows.
        vlanTextField.setColumns(4);
        // The bounds 2 and 4095 in the tooltip are the same limits that doOk enforces.
        vlanTextField.setToolTipText(Utils.getBundleString("Enter_a_number_between_") +
            2 + " and " +
            4095 + ", or leave blank to remove the Mesh VLAN."
        );
        jPanel2.add(vlanTextField);

        jLabel6.setText("(2-4095)");
        jPanel2.add(jLabel6);

        spacerPanel.add(Box.createRigidArea(new Dimension(40,0)));
        jPanel2.add(spacerPanel);

        autogenButton.setText(Utils.getBundleString("Auto-Generate"));
        autogenButton.setToolTipText("Auto-generate the next available VLAN number");
        autogenButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                autogenButtonActionPerformed(evt);
            }
        });
        jPanel2.add(autogenButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jPanel2, gridBagConstraints);

        jPanel3.setAlignmentX(0.0F);
        jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

        buttonGroup1.add(disableRadioButton);
        disableRadioButton.setText(Utils.getBundleString("Disable_Mesh_VLAN"));
        disableRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        disableRadioButton.setMargin(new Insets(0, 0, 0, 0));
        disableRadioButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                disableRadioButtonActionPerformed(evt);
            }
        });
        jPanel3.add(disableRadioButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        add(jPanel3, gridBagConstraints);
    }


    /**
     * Both radio buttons route to enableDisableVlan, so the field and the button follow whichever
     * choice is selected.
     */
    private void disableRadioButtonActionPerformed(ActionEvent evt) {
        enableDisableVlan();
    }
    
    private void enableRadioButtonActionPerformed(ActionEvent evt) {
        enableDisableVlan();
    }
    
    
    /**
     * Searches from the number now in the field. For example, "10" starts the search at 11, and a
     * blank or non-numeric entry falls back to 99, so the search starts at 100. A result of -1
     * means nothing is free, and an error dialog is shown.
     */
    private void autogenButtonActionPerformed(ActionEvent evt) {
        
        int curVlan = 0;
        
        //Get the current vlan index from the text field
        try {
            // Integer.parseInt also throws NumberFormatException on empty text, so a blank field
            // takes the 99 path.
            curVlan = Integer.parseInt(vlanTextField.getText());
            
        } catch (NumberFormatException e) {
            //Number not valid
            //Use 99 as a starting number to auto generate vlan
            curVlan = 99;
        }
        
        int newVlan = getNextValidVlan(curVlan);
        
        if(newVlan > 0) {
            vlanTextField.setText(Integer.toString(newVlan));
        } else {
            JOptionPane.showMessageDialog(this,
                "No VLANs are available.  The last four bits of the VLAN index must be unique for each HotPort_node.\n" +
                "An existing VLAN must be deleted before configuring the mesh VLAN",
                "Auto-Generate Failure", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * When Disable is selected, the field and Auto-Generate are greyed out, and doOk then ignores
     * the field entirely.
     */
    private void enableDisableVlan() {
        vlanTextField.setEnabled(enableRadioButton.isSelected());
        autogenButton.setEnabled(enableRadioButton.isSelected());
    }
    
    /**
     * Scans candidates upward from curVlan + 1 up to 4095 and returns the first one for which
     * getMatchingVlan returns -1 on every node; it returns -1 if none qualify. A start outside
     * 2..4095 is reset to 2: curVlan 4095 gives 4096 and restarts at 2, and curVlan 0 gives 1 and
     * also starts at 2. Ids below the start are never tried.
     */
    private int getNextValidVlan(int curVlan) {
        //This loop calculates the next valid vlan such that all vlans are
        //distributed among different LSBs
        boolean uniqueVlan = true;
        
        //Start from next vlan i.e. when called with 99 start from 100
        int startVlan = curVlan + 1;
        
        //If the start is outside the valid range, start again from the lowest index
        if(startVlan < 2 ||
            startVlan > 4095) {
            startVlan = 2;
        }
        
        int newVlan = -1;
        
        for(int i = startVlan; i <= 4095; i++) {
            uniqueVlan = true;
            
            // One matching node is enough to reject the candidate, so the inner loop stops at the
            // first match.
            for(NmsNode myNode : nmsNodeCollection.values()) {
                int matchingVlan = VlanGroupTools.getMatchingVlan(i, myNode);
                
                if(matchingVlan != -1) {
                    //A matching vlan exists, hence this vlan is invalid
                    uniqueVlan = false;
                    break;
                }
            }
            
            if(uniqueVlan == true) {
                newVlan = i;
                break;
            }
        }
        
        return newVlan;
    }

    /**
     * The form shows Enable only if the stored id is at least 2 and the status is
     * MESH_VLAN_ENABLED. For example, id 0 with status enabled shows Disable and leaves the field
     * empty.
     */
    private void initData() {
        int vlanId = mc.getMvc().getVlanId();
        int vlanStatus = mc.getMvc().getStatus();

        if (vlanId >= 2
                && vlanStatus == MeshwideVlanConfig.MESH_VLAN_ENABLED) {

            vlanTextField.setText(String.valueOf(vlanId));
            enableRadioButton.setSelected(true);
            disableRadioButton.setSelected(false);
        } else {
            enableRadioButton.setSelected(false);
            disableRadioButton.setSelected(true);
        }

        // setSelected fires no ActionEvent, so the listeners don't run here, and the enabled state
        // of the field must be set explicitly.
        enableDisableVlan();
    }

    private void addValidation() {
        AbstractDocument vlanDoc = (AbstractDocument) vlanTextField.getDocument();
        // The filter is built with a length of 4 and the pattern [0-9]+. Values such as 9999 can
        // still be typed, so the range check in doOk remains necessary.
        vlanDoc.setDocumentFilter(new DocumentSizeFilter(4,"[0-9]+"));
    }

    @Override
    public boolean doOk(Object o) {
    	ConfigDialog d = (ConfigDialog)Utils.getDialog(this);
    	// If this check fails, doOk stops before any validation, and no config is changed.
    	if(!ConfigDialog.checkMeshwideNodesDown(currentMeshId))
    		return false;
        // Stays 0 when Disable is selected; the final loop writes 0 in that case anyway.
        int newVlanIndex = 0;
        //Verify that vlan index is not out of limits
        if (enableRadioButton.isSelected()) {

            try {
                // Parse failures, including blank text, land in the catch below and show
                // Invalid_VLAN_Number.
                newVlanIndex = Integer.parseInt(vlanTextField.getText());

                // Accepts 2 to 4095 inclusive; for example, 1 and 4096 are rejected with a message
                // that echoes the number.
                if (newVlanIndex < 2
                       || newVlanIndex > 4095) {

                    JOptionPane.showMessageDialog(this,
                            Utils.getBundleString("VLAN_Number") + " " + newVlanIndex + " " + Utils.getBundleString("is_out_of_range."),
                            Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this,
                        Utils.getBundleString("Invalid_VLAN_Number"),
                        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            //verify that no other VLAN on any node shares the last four bits of newVlanIndex
            for(NmsNode myNode : nmsNodeCollection.values()) {
                // A match equal to newVlanIndex itself is allowed, so re-entering 100 where a node
                // already has 100 passes. Only a different id, such as 116 when 100 is entered, is
                // reported as sharing the bits.
                int matchingVlan = VlanGroupTools.getMatchingVlan(newVlanIndex, myNode);

                if(matchingVlan != -1 && matchingVlan != newVlanIndex) {
                    JOptionPane.showMessageDialog(this,
                            Utils.getBundleString("Last_four_bits_of_VLAN_index_must_be_unique_for_each_HotPort_node.") + "\n" +
                            Utils.getBundleString("VLAN") + " " + matchingVlan + " "
                            + Utils.getBundleString("on_node") + " " + myNode + " "
                            + Utils.getBundleString("shares_these_bits."),
                            Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }

          
            //The mesh VLAN may not match a VLAN on a node's gateway interface port
            //unless every other port of that node has a VLAN as well
            for(NmsNode myNode : nmsNodeCollection.values()) {
            	// Gateway server nodes are not checked. Each other node is checked in one of two
            	// ways, chosen by useNewGatewayServerConfig for the whole collection.
            	if (myNode.isGwServer()) 
            		continue;
                NodeSysConfig mySysConfig = myNode.getNodeSysConfig();
                if(nmsNodeCollection.useNewGatewayServerConfig()) {
                	NewGatewayInterfaceConfig gwiConfig = mySysConfig.getNewGatewayInterfaceConfig();
                	if(gwiConfig.isValidGatewayIntf()) {
                	// The gateway interface holds an interface number; it is converted to a port
                	// index before it can index the node's per-port VLAN config array.
                	byte gwiPort = gwiConfig.getIntfPortNum();
                	byte gwiPortIndex = VlanGroupTools.getPortIndexFromIfIndex(gwiPort, mySysConfig);
                	int gwiPortVlan = -1;
                	ArrayList<Integer> vlans=new ArrayList<Integer>();
                	
                	// Collects the ids of entries whose state is 1 on the gateway port; other
                	// entries are ignored.
                	ArrayList<VlanInfo> vlansConfigured = mySysConfig.getVlanConfig()[gwiPortIndex].getVlanInfoList();
                	for(VlanInfo vlanInfo:vlansConfigured) {
                		short vlanId = vlanInfo.getVlanId();
                		byte vlanState = vlanInfo.getVlanState();
                		if(vlanState == 1 && !vlans.contains(vlanId)){
                			vlans.add(Integer.valueOf(""+vlanId));
               	         }
                    }

                	boolean vlanOnAllOtherPorts = true;
                	// Port indexes 0 to 3 other than the gateway port are checked. Any one of them
                	// without a state-1 VLAN clears vlanOnAllOtherPorts.
                	for(byte i=0; i<4; i++) {
                		if(i != gwiPortIndex) {

        	                ArrayList<Integer> vlanpresent=new ArrayList<Integer>();
                			ArrayList<VlanInfo> vlansConfiguredOnOtherPorts = mySysConfig.getVlanConfig()[i].getVlanInfoList();
                			for(VlanInfo vlanInfo:vlansConfiguredOnOtherPorts) {
                				short othervlanId = vlanInfo.getVlanId();
                				byte othervlanState = vlanInfo.getVlanState();
                				if(othervlanState == 1 && !vlanpresent.contains(othervlanId)){
                					vlanpresent.add(Integer.valueOf(""+othervlanId));
                					}
                				
                            }			
                			if(vlanpresent.size()==0)
                				vlanOnAllOtherPorts = false;
                		}
                	}
                	
                	// The gateway port's VLANs are compared with the new id only when some other
                	// port lacks a VLAN. For example, if the gateway port has 100 and one other
                	// port has none, entering 100 is rejected. If every other port has a VLAN, 100
                	// passes.
                	if(!vlanOnAllOtherPorts) {

                		for(Integer portVlan : vlans) {
                		 gwiPortVlan = Integer.valueOf(""+portVlan);
                		
                	
                		if(gwiPortVlan == newVlanIndex) {
                			JOptionPane.showMessageDialog(this,
                					Utils.getBundleString("VLAN") + " " + newVlanIndex + " "
                					+ Utils.getBundleString("already_exists_on_the_gateway_interface_port_for_HotPort_node")
                					+ " " + myNode + "." + "\n" + 
                					Utils.getBundleString("A_VLAN_on_a_gateway_interface_port_may_not_match_VLANs_on_other_ports_of_the_same_node."),
                					Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                			return false;
                		}
            		
                		}
                     }
                	}
                } else {	
              
                // For the older format, each valid gateway server entry is searched for an
                // interface whose add flag is 1 and whose node IP is this node's; that interface
                // gives the gateway port.
                for(byte j=0; j<mySysConfig.getGatewayServerConfig().size(); j++) {
                    GatewayServerConfig gwConfig = mySysConfig.getGatewayServerConfig().get(j);

                    if(mySysConfig.isValidGatewayServer(j)) {
                        byte gwiPort = -1;
                        for(byte k=0; k<gwConfig.getSize(); k++) {
                            if(gwConfig.getIntfAddFlag(k) == 1 && gwConfig.getIntfNodeIp(k) == myNode.getNodeIp()) {
                                //This is the gwi port for this HP node
                                gwiPort = gwConfig.getIntfPortNum(k);
                                break;
                            }
                        }

                        byte gwiPortIndex = VlanGroupTools.getPortIndexFromIfIndex(gwiPort, mySysConfig);
                        int gwiPortVlan = -1;

                        // In this format each port carries at most one VLAN, and it counts only
                        // when the port's add flag is 1.
                        if(mySysConfig.getVc()[gwiPortIndex].getAddFlag() == 1) {
                            gwiPortVlan = mySysConfig.getVc()[gwiPortIndex].getVlanNo();
                        }

                        boolean vlanOnAllOtherPorts = true;
                        for(byte i=0; i<4; i++) {
                            if(i != gwiPortIndex) {

                                if(mySysConfig.getVc()[i].getAddFlag() != 1)
                                    vlanOnAllOtherPorts = false;
                            }
                        }

                        // This is the same rule as the newer branch: a clash with the gateway
                        // port's VLAN matters only if some other port has no VLAN.
                        if(!vlanOnAllOtherPorts == true && gwiPortVlan == newVlanIndex) {
                            JOptionPane.showMessageDialog(this,
                                    Utils.getBundleString("VLAN") + " " + newVlanIndex + " already exists on the gateway interface port " +
                                    "for HotPort node " + myNode + ".\n" +
                                    "A VLAN on a gateway interface port may not match VLANs on other " +
                                    "ports of the same node.",
                                    Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                }
                }
            }

            // The id already exists on a node but passed the checks above. The user is warned that
            // node settings override the mesh-wide value and is asked to confirm.
            if(vlanIndexSet.contains(new Integer(newVlanIndex))) {
                int answer = JOptionPane.showConfirmDialog(this,
                        Utils.getBundleString("VLAN") + " " + newVlanIndex + " "
                        + Utils.getBundleString("already_exists") + " on some nodes.\n"
                        + "Node-specific settings will override the meshwide VLAN settings.\n"
                        + Utils.getBundleString("Do_you_wish_to_continue?"),
                        "Mesh VLAN Warning", JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);

                // YES_OPTION and OK_OPTION share the same value, so Yes continues, while No or
                // closing the dialog aborts with nothing changed.
                if(answer != JOptionPane.OK_OPTION) {
                    return false;
                }
            }
        }//end of mesh vlan enabled check

        // Every config in the map gets the same result; Disable stores id 0 together with
        // MESH_VLAN_DISABLED.
        for(MeshwideConfig mwc : mcMap.values()) {
            if (this.enableRadioButton.isSelected() == true) {
                mwc.getMvc().setVlanId((short)newVlanIndex);
                mwc.getMvc().setStatus(MeshwideVlanConfig.MESH_VLAN_ENABLED);

            } else {
            	mwc.getMvc().setVlanId((short)0);
                mwc.getMvc().setStatus(MeshwideVlanConfig.MESH_VLAN_DISABLED);
            }
        }
        // The inherited result fields are set only here, after every check has passed, so any
        // earlier false return leaves them untouched.
        config = mcMap;
        configMeshId = currentMeshId;
        return true;
    }

    /**
     * The configs are changed only in doOk, so there is nothing to undo here.
     */
    @Override
    public void doCancel(Object o) {
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Builds the panel inside a ConfigDialog on the Swing event thread. The constructor still
        // fetches the node collection for the view's current mesh id, so that fetch must succeed
        // for the dialog to open.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                new ConfigDialog(new JFrame(), true, "Mesh VLAN", new MeshVlanPanel(null), null).setVisible(true);
            }
        });
    }

}
