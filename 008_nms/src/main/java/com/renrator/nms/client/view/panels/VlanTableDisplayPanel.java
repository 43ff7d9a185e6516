/*
 * Shows VLAN table results for one mesh in a Swing panel. The user picks a node that is up and
 * passes isLeoNode, then an enabled port, a tagged or untagged ingress mode and a VLAN number. Run
 * then asks VlanTableInfo to compute the result and loads the input-port and egress tables.
 * Clicking an egress row loads the output-port table for that row's node. The refresh methods
 * share the selection fields (selectedNode, selectedIfIndex, ingressStatus, ingressVlanId) and
 * must run in order: node lookup, port list, port information. validateFields checks the VLAN
 * number that refreshPortInformation parsed.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.ap.client.vlan.VlanTableConstants;
import com.renrator.nms.ap.client.vlan.VlanTableInfo;
import com.renrator.nms.ap.client.vlan.VlanTableInfoUtil;
import com.renrator.nms.ap.client.vlan.VlanTableOutputPortInfo;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.VlanTableEgressInfoModel;
import com.renrator.nms.client.model.VlanTableInputPortInfoModel;
import com.renrator.nms.client.model.VlanTableOutputPortInfoModel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.validation.FtLimitConstants;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/* 
 * VlanTableDisplayPanel.java
 * This panels manages and provides GUI to display the details for vlan
 */

public class VlanTableDisplayPanel extends AbstractConfigPanel
                      implements FtLimitConstants, VlanTableConstants{

    private static String HELP_TOPIC_ID = "";

    /**
     * Mesh id given to the constructor; it is used to fetch the node collection and again for
     * every VLAN table query.
     */
    private final int currentMeshId;

    /**
     * Computes the VLAN results and holds them; the egress and input-port models are filled from
     * its lists, and the output-port model from getOutputPortFromIp.
     */
    private final VlanTableInfo vlanTableInfo;

    /**
     * Label of the chosen node as shown in the node combo box; getNmsNode maps it back to the
     * node.
     */
    private String     selectedNodeString;

    /**
     * Stays null if fetching the collection failed in the constructor; refreshNodeComboBox checks
     * for that and returns with an empty combo box.
     */
    private NmsNodeCollection nmsNodeCollection;

    private NmsNode selectedNode;
    
    /**
     * Zero-based port index (0 to 3) that getPortFromString derives from the selected port label.
     */
    private byte selectedIfIndex;
    
    /**
     * Set to 3 for tagged or 4 for untagged by refreshPortInformation, then passed unchanged into
     * refreshVlanTableInfo.
     */
    private int ingressStatus;
    
    /**
     * Defaults to 1, which is also the value used whenever the VLAN text box is blank.
     */
    private short ingressVlanId = 1;

    private JPanel buttonPanel;
    private JComboBox hotportNodeComboBox;
    private JLabel hotportNodeLabel;
    private JPanel ingressPanel;
    private JPanel ingressSelectionPanel;
    private JPanel inputPortPanel;
    private JPanel inputPortSelectionPanel;
    private JLabel nodeNameKeyLabel;
    private JPanel nodeNamePanel;
    private JLabel nodeNameValueLabel;
    private JComboBox portSelectionComoBox;
    private JLabel portSelectionLabel;
    private JPanel selectionPanel;
    private JButton showButton;
    private ButtonGroup tagSelectionButtonGroup;
    private JLabel tagSelectionLabel;
    private JPanel tagSelectionPanel;
    private JRadioButton taggedVlanButton;
    private JRadioButton untaggedVlanButton;
    private JPanel vlanEgressTablePanel;
    private JPanel vlanInputPortTablePanel;
    private JLabel vlanNumberLabel;
    private JPanel vlanNumberPanel;
    private JLabel vlanNumberRange;
    private JTextField vlanNumberTextBox;
    private JPanel vlanOutputPortPanel;
    private JPanel vlanOutputPortTablePanel;
    private JPanel vlanSelectionPanel;
    
    /**
     * Backs the egress table; its column 0 holds the node name that the row-click handler reads.
     */
    private final VlanTableEgressInfoModel vlanTableEgressInfoModel;

    private  final VlanTableOutputPortInfoModel vlanTableOutputPortInfoModel;
    
    private final VlanTableInputPortInfoModel vlanTableInputPortInfoModel;
    
    /**
     * The panel fields are declared as JPanel, so initData keeps these casts to reach getTable and
     * getSorter.
     */
    private RenratorJTablePanel castVlanEgressTable;

    private RenratorJTablePanel castVlanIngressTable;

    private RenratorJTablePanel castVlanOutputPortTable;

    private JTable outputInfoTable;
    /**
     * Creates new form for VlanTableDisplayPanel
     * 
     * @param meshId
     */
    public VlanTableDisplayPanel(int meshId) {
        
        // A RemoteException is only logged, so the collection stays null and the models below are
        // built with that null.
        currentMeshId = meshId;
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        } catch (RemoteException e) {
            Debug.error(e);
        }
        vlanTableInfo = new VlanTableInfo(nmsNodeCollection);
        vlanTableEgressInfoModel = new VlanTableEgressInfoModel(nmsNodeCollection);
        vlanTableOutputPortInfoModel = new VlanTableOutputPortInfoModel();
        vlanTableInputPortInfoModel = new VlanTableInputPortInfoModel();
        
        // initComponents must run first, because initData casts and configures the table panels it
        // creates.
        initComponents();
        initData();
    

    }

    
    /**
     * Wires renderers, the row-click handler and sorting into the three tables, then runs the
     * refresh chain once so the combo boxes and selection fields start out filled.
     */
    private void initData(){

        castVlanEgressTable =  
            (RenratorJTablePanel)vlanEgressTablePanel;
        JTable    egressVlanTable  = castVlanEgressTable.getTable();    	
        // getColumn looks columns up by identifier and throws IllegalArgumentException if none
        // matches, so the egress model must have columns named "Port 1" to "Port 4".
        TableColumn    vlanPort1Column = egressVlanTable.getColumn("Port 1");
        vlanPort1Column.setCellRenderer(new EgressInfoBkgRenderer());
        TableColumn vlanPort2Column = egressVlanTable.getColumn("Port 2");
        vlanPort2Column.setCellRenderer(new EgressInfoBkgRenderer());
        TableColumn vlanPort3Column = egressVlanTable.getColumn("Port 3");
        vlanPort3Column.setCellRenderer(new EgressInfoBkgRenderer());
        TableColumn vlanPort4Column = egressVlanTable.getColumn("Port 4");
        vlanPort4Column.setCellRenderer(new EgressInfoBkgRenderer());
        outputInfoTable = castVlanEgressTable.getTable();

        outputInfoTable.addMouseListener(new MouseAdapter(){
        	public void mouseClicked(MouseEvent e) {

        		// The selected row is a view index; -1 means nothing is selected, so the click is
        		// ignored.
        		int selected = castVlanEgressTable.getTable().getSelectedRow();
        		if ( selected >= 0) {

        			// The view may be sorted, so the row is mapped to its model index before the
        			// model is read; without this, a sorted table would show another node's ports.
        			selected = castVlanEgressTable.getSorter().modelIndex(selected);

        			// The value from getNodeSerialFromRowId is used as the lookup key in
        			// vlanTableInfo.getOutputPortFromIp.
        			int nodeIp = vlanTableEgressInfoModel.getNodeSerialFromRowId(selected);
        			String nodeName = ((String)vlanTableEgressInfoModel.getValueAt(selected,0));
        			
        			refreshVlanTableOutputPortInfo(nodeIp, nodeName);    			    			
        		} 	        	                    
        	}
        });

        //	setting table property for VlanIntputPort table

        castVlanIngressTable =  
            (RenratorJTablePanel)vlanInputPortTablePanel;
        JTable    ingressVlanTable  = castVlanIngressTable.getTable();
        
     // setting renderer to change background on basis of input port status
        
        TableColumn    vlanIngressStatusColumn = ingressVlanTable.getColumn("Ingress Status");
        // Only the Ingress Status column gets the custom renderer, so only its cell backgrounds
        // depend on the status value.
        vlanIngressStatusColumn.setCellRenderer(new InputPortInfoBkgRenderer());

        
        //	setting table property for output port table

        castVlanOutputPortTable =  
            (RenratorJTablePanel)vlanOutputPortTablePanel;



        // Single interval selection
        castVlanOutputPortTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);




        //	Now sort by one column

        castVlanOutputPortTable.getTable().setRowSorter(new TableRowSorter<>( castVlanOutputPortTable.getSorter()));

        // Sorts the output-port table on column 0 at startup; a second toggle on the same column
        // would reverse the order.
        castVlanOutputPortTable.getTable().getRowSorter().toggleSortOrder( 0 );
        
        // Same chain as the node combo's action handler: node list, chosen node, its ports, then
        // tag and VLAN state.
        refreshNodeComboBox();
        refreshSelectedNodeInfo();
        refreshPortComboBox();
        refreshPortInformation();
        
        		
    }
    
    /**
     * 	Refresh the combo box which shows list of nodes under the mesh
     */
    private void refreshNodeComboBox(){
        
        // Clearing first also removes the placeholder items that initComponents put into the
        // model.
        hotportNodeComboBox.removeAllItems();

        if (nmsNodeCollection == null) {
            return;
        }

        for ( NmsNode node : nmsNodeCollection.values()) {

            // Skips nodes that are down or fail isLeoNode, so they can never be selected.
            if ( node.isNodeUp() && node.isLeoNode() ) {
            	
            	// Twin nodes are labelled with toUniqueString so that both twins get separate
            	// entries; getNmsNode builds names the same way so the label maps back to the
            	// right node.
            	if (!node.hasTwin()) {
            		hotportNodeComboBox.addItem(new ComboItem(node.toString(),node.isNodeUp()));
            	} else {
            		hotportNodeComboBox.addItem(new ComboItem(node.toUniqueString(),node.isNodeUp()));
            	}

            }
        }
        
    }
    /**
     * 	Looks up the node selected in the node combo box
     */
    private void refreshSelectedNodeInfo(){
    	
        if(hotportNodeComboBox.getSelectedItem() == null) {
			return;
		}
    	
    	// The lookup works only if the ComboItem's toString gives back the label passed when the
    	// item was added.
    	selectedNodeString = hotportNodeComboBox.getSelectedItem().toString();
    	
    	selectedNode  = getNmsNode(selectedNodeString);
    }
    
    /**
     * 	Method to refresh ports
     */
    private void refreshPortComboBox(){
        
    	// Only the value that matches the node's role is filled in; the others keep these defaults
    	// and are read only in their own branch below.
    	int srvPort = 0;
    	int intfPort = 0;
    	HashSet<Byte> ethscPort = new HashSet<Byte>(0);
    	
        // With no node selected the method returns before clearing, so the port combo keeps
        // whatever items it already holds.
        if (selectedNode == null || hotportNodeComboBox.getSelectedItem() == null) {
			return;
		}
        
		if (selectedNode.isGwServer()) {
			// get Server Port No.
			srvPort = VlanTableInfoUtil.getGwSrvPortNum(selectedNode);
		} else if (selectedNode.isGWINode() ) {
			intfPort = VlanTableInfoUtil.getIntfPortNum(selectedNode);
		} else if (selectedNode.isEthscPresent() ) {
			ethscPort = VlanTableInfoUtil.getEthscPortNum(selectedNode);
		}
		
	    portSelectionComoBox.removeAllItems();

	    // Checks the node's four interface configs in order; a port is offered only when
	    // getPortEnable returns 1.
	    for ( byte portNum = 0; portNum < 4; portNum++) {

	    	InterfaceManagerConfig im = selectedNode.getNodeSysConfig().getIm()[portNum]; 

	    	byte portEnable = im.getPortEnable();

	    	if (portEnable == 1) {
	    		/* indoor nodes and port 4 are filtered by the node's gateway role */
	    		if (!selectedNode.isIndoor() && portNum != 3) {
	    			// Outdoor node, ports 1 to 3: always offered. Any port of an indoor node, and
	    			// port 4 of any node, go through the role checks below.
	    			portSelectionComoBox.addItem(portListString[portNum]);
	    		} else if (selectedNode.isGwServer()) {
	    			// A gateway server offers only its server port: with srvPort 1, an indoor
	    			// server shows just Port 2, while an outdoor one shows Ports 1 to 3 plus Port
	    			// 4 only if srvPort is 3.
	    			if (srvPort == portNum) {
	    				portSelectionComoBox.addItem(portListString[portNum]);
	    			}
	    		} else if (selectedNode.isGWINode()) {
	    			// A GWI node offers every enabled port except its interface port; with
	    			// intfPort 2 on an indoor node, Ports 1, 2 and 4 remain.
	    			if (intfPort != portNum) {
	    				portSelectionComoBox.addItem(portListString[portNum]);
	    			}
	    		} else if (selectedNode.isEthscPresent()) {
	    			// Ports found in the ethsc set are left out; portNum is autoboxed to Byte, so
	    			// contains compares it with the stored Byte values.
	    			if (!ethscPort.contains(portNum)) {
	    				portSelectionComoBox.addItem(portListString[portNum]);
	    			}
	    		} else {
	    			portSelectionComoBox.addItem(portListString[portNum]);
	    		}
	    	}
	    }
		
    }
    
    /**
     * Turns the current widget state into selectedIfIndex, ingressStatus and ingressVlanId; it
     * changes nothing unless a node and a port are both selected.
     */
    private void refreshPortInformation(){
    	
        if (selectedNode == null || hotportNodeComboBox.getSelectedItem() == null 
        		|| portSelectionComoBox.getSelectedItem() == null) {
			return;
		}

        // If neither radio button is selected, ingressStatus keeps its previous value; untagged
        // starts selected, so one of them normally is.
        if (taggedVlanButton.isSelected()) {
        	vlanNumberTextBox.setEnabled(true);
        	ingressStatus = 3; /* tagged */
        } else if (untaggedVlanButton.isSelected()) {
        	vlanNumberTextBox.setEnabled(false);
        	ingressStatus = 4; /* untagged */
        }
        
        String portString = (String) portSelectionComoBox.getSelectedItem();

        /* get portNumber */
        selectedIfIndex = getPortFromString(portString);

        String ingressVlanIdString ;
        
        // The text is read in both tag modes, so a number typed before switching to untagged still
        // sets ingressVlanId.
        if (!vlanNumberTextBox.getText().trim().equals("")) {
        	ingressVlanIdString = vlanNumberTextBox.getText();
        	// Text that is not a number, or is above 32767, throws NumberFormatException; "4095"
        	// parses but is then rejected by validateFields.
        	ingressVlanId = Short.parseShort(ingressVlanIdString);
        } else {
        	ingressVlanId = 1;
        }
      
    	
    }
    
    /**
     * Fills the output-port section for one node: it sets the name label and reloads the model
     * from vlanTableInfo's entry for nodeIp.
     */
    private void refreshVlanTableOutputPortInfo(int nodeIp, String nodeName)
	{

		VlanTableOutputPortInfo outPort = vlanTableInfo.getOutputPortFromIp(nodeIp);
		nodeNameValueLabel.setText(nodeName);
		
		vlanTableOutputPortInfoModel.updateData(outPort);
		// The JTable repaints only after fireTableDataChanged, so this must follow updateData.
		vlanTableOutputPortInfoModel.fireTableDataChanged();
		
	}
    
    /**
     * 
     * @return boolean
     */
    private boolean validateFields() {

        // Tagged mode needs a typed number; a blank box in untagged mode is allowed, and
        // refreshPortInformation then sets the value to 1.
        if(taggedVlanButton.isSelected()) {
        	if (vlanNumberTextBox.getText().trim().equals("")) {
        		JOptionPane.showMessageDialog(this,
        				"Please enter value for VLAN Number", 
        				Utils.getBundleString("Input_Error"),
        				JOptionPane.ERROR_MESSAGE);
        		return false;
        	}
        }
        
        // Checks the value refreshPortInformation parsed: "0" gives 0 and fails, "4094" passes,
        // and "5000" fails with the number shown in the message.
        if (ingressVlanId < 1 || ingressVlanId > 4094) {
        	JOptionPane.showMessageDialog(this,
        			Utils.getBundleString("VLAN_Number")+ " " + ingressVlanId + " " + Utils.getBundleString("is_out_of_range."),
        			Utils.getBundleString("Input_Error"),
        			JOptionPane.ERROR_MESSAGE);
        	return false;
        }
        return true;
    }
    
    /** 
     * This method is called from within the constructor to initialize the form.
     */

    private void initComponents() {
        // Builds four stacked sections: the selection area with the Run button, the input-port
        // table, the egress table, and the output-port section with its node-name line.
        tagSelectionButtonGroup = new ButtonGroup();
        vlanSelectionPanel = new JPanel();
        selectionPanel = new JPanel();
        inputPortSelectionPanel = new JPanel();
        inputPortPanel = new JPanel();
        hotportNodeLabel = new JLabel();
        hotportNodeComboBox = new JComboBox();
        portSelectionLabel = new JLabel();
        portSelectionComoBox = new JComboBox();
        ingressSelectionPanel = new JPanel();
        ingressPanel = new JPanel();
        tagSelectionLabel = new JLabel();
        tagSelectionPanel = new JPanel();
        taggedVlanButton = new JRadioButton();
        untaggedVlanButton = new JRadioButton();
        vlanNumberLabel = new JLabel();
        vlanNumberPanel = new JPanel();
        vlanNumberTextBox = new JTextField();
        vlanNumberRange = new JLabel();
        buttonPanel = new JPanel();
        showButton = new JButton();
        // The egress and input-port panels get the three-flag constructor, while the output-port
        // panel gets the one-argument form; initData later sets its selection mode and sorter.
        vlanInputPortTablePanel = new RenratorJTablePanel(vlanTableInputPortInfoModel,true,true,true);
        vlanEgressTablePanel = new RenratorJTablePanel(vlanTableEgressInfoModel,true,true,true);
        vlanOutputPortPanel = new JPanel();
        nodeNamePanel = new JPanel();
        nodeNameKeyLabel = new JLabel();
        nodeNameValueLabel = new JLabel();
        vlanOutputPortTablePanel = new RenratorJTablePanel(vlanTableOutputPortInfoModel);

        setMinimumSize(new Dimension(800, 600));
        setPreferredSize(new Dimension(800, 600));

        //painting - All the panels

        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
        vlanSelectionPanel.setMinimumSize(new Dimension(600, 160));
        vlanSelectionPanel.setPreferredSize(new Dimension(600, 160));
        vlanSelectionPanel.setRequestFocusEnabled(false);
        vlanSelectionPanel.setLayout(new BoxLayout(vlanSelectionPanel, BoxLayout.PAGE_AXIS));
        selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.X_AXIS));

        ResourceBundle bundle =
            ResourceBundle.getBundle(
                    "com/renrator/nms/client/NmsClientResources");

        inputPortSelectionPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("Vlan_Input_Port_Selection")));
        inputPortPanel.setLayout(new GridBagLayout());

        hotportNodeLabel.setText(bundle.getString("Vlan_Hotport_Name:"));
        // Each GridBag row puts a right-aligned label in column 0 and a left-aligned control in
        // column 1.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        inputPortPanel.add(hotportNodeLabel, gridBagConstraints);

        // These placeholder items last only until refreshNodeComboBox clears the combo.
        hotportNodeComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        hotportNodeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                hotportNodeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        inputPortPanel.add(hotportNodeComboBox, gridBagConstraints);

        portSelectionLabel.setText(bundle.getString("Vlan_Port:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        inputPortPanel.add(portSelectionLabel, gridBagConstraints);

        portSelectionComoBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        portSelectionComoBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                portSelectionComoBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        inputPortPanel.add(portSelectionComoBox, gridBagConstraints);

        inputPortSelectionPanel.add(inputPortPanel);

        selectionPanel.add(inputPortSelectionPanel);

        ingressSelectionPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("Vlan_Input_Packet_Ino")));
        ingressPanel.setLayout(new GridBagLayout());

        tagSelectionLabel.setText(bundle.getString("Vlan_Port_Tag:"));
        tagSelectionLabel.setToolTipText("Port Tag:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        ingressPanel.add(tagSelectionLabel, gridBagConstraints);

        tagSelectionButtonGroup.add(taggedVlanButton);
        taggedVlanButton.setText(bundle.getString("Vlan_Tagged"));
        taggedVlanButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                taggedVlanButtonActionPerformed(evt);
            }
        });
        tagSelectionPanel.add(taggedVlanButton);

        tagSelectionButtonGroup.add(untaggedVlanButton);
        // Untagged is the default, so ingressStatus becomes 4 the first time
        // refreshPortInformation gets past its guard.
        untaggedVlanButton.setSelected(true);
        untaggedVlanButton.setText(bundle.getString("Vlan_Untagged"));
        untaggedVlanButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                untaggedVlanButtonActionPerformed(evt);
            }
        });
        tagSelectionPanel.add(untaggedVlanButton);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        ingressPanel.add(tagSelectionPanel, gridBagConstraints);

        vlanNumberLabel.setText(bundle.getString("Vlan_Number:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new Insets(10, 10, 10, 10);
        ingressPanel.add(vlanNumberLabel, gridBagConstraints);

        // Pressing Enter in the field fires its action listener, which reparses the number through
        // refreshPortInformation.
        vlanNumberTextBox.setColumns(4);
        vlanNumberTextBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                vlanNumberTextBoxActionPerformed(evt);
            }
        });
        vlanNumberPanel.add(vlanNumberTextBox);
        
        vlanNumberRange.setText(bundle.getString("Vlan_Number_Range"));
        vlanNumberPanel.add(vlanNumberRange);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.LINE_START;
        ingressPanel.add(vlanNumberPanel, gridBagConstraints);

        ingressSelectionPanel.add(ingressPanel);

        selectionPanel.add(ingressSelectionPanel);

        vlanSelectionPanel.add(selectionPanel);

        showButton.setText(bundle.getString("Vlan_Run"));
        showButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(showButton);

        vlanSelectionPanel.add(buttonPanel);

        add(vlanSelectionPanel);

        vlanInputPortTablePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("Vlan_Input_Port_Configuration")));
        vlanInputPortTablePanel.setMinimumSize(new Dimension(600, 80));
        vlanInputPortTablePanel.setPreferredSize(new Dimension(600, 80));
        add(vlanInputPortTablePanel);

        vlanEgressTablePanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("Vlan_Egress_Info")));
        vlanEgressTablePanel.setMinimumSize(new Dimension(600, 180));
        vlanEgressTablePanel.setPreferredSize(new Dimension(600, 180));
        add(vlanEgressTablePanel);

        vlanOutputPortPanel.setBorder(BorderFactory.createTitledBorder(bundle.getString("Vlan_Output_Port_Configuration")));
        vlanOutputPortPanel.setLayout(new BoxLayout(vlanOutputPortPanel, BoxLayout.PAGE_AXIS));

        // Shares the bundle key with the input-selection label; nodeNameValueLabel stays blank
        // until an egress row is clicked.
        nodeNameKeyLabel.setText(bundle.getString("Vlan_Hotport_Name:"));
        nodeNamePanel.add(nodeNameKeyLabel);
        nodeNamePanel.add(nodeNameValueLabel);
        vlanOutputPortPanel.add(nodeNamePanel);

        vlanOutputPortTablePanel.setMinimumSize(new Dimension(600, 120));
        vlanOutputPortTablePanel.setPreferredSize(new Dimension(600, 120));
        vlanOutputPortPanel.add(vlanOutputPortTablePanel);

        add(vlanOutputPortPanel);
    }

    /**
     * Run handler: it rereads the selection, validates it, queries VLAN information for the chosen
     * node and port, and reloads the egress and input-port tables.
     */
    private void showButtonActionPerformed(ActionEvent evt)
    {
        try
        {
        	
        	 // get Selected information for table
            
            refreshSelectedNodeInfo();
            // Must run before validateFields, which checks the ingressVlanId this call just
            // parsed.
            refreshPortInformation();
           
            
            // now perfrm validation
            
            if (!validateFields())
            {
                // Validation already showed its own dialog, so the method just returns and leaves
                // the tables unchanged.
                return;
            }
            
            // Perform Action for retrieving vlan table
            
            vlanTableInfo.refreshVlanTableInfo(currentMeshId, selectedNode,selectedIfIndex, ingressStatus,
            		ingressVlanId);
            
            // updating the table models
            
        	vlanTableEgressInfoModel.updateData(vlanTableInfo.getEgressInfoList());
        	// The output-port table is not refreshed here; it changes only when an egress row is
        	// clicked.
        	vlanTableEgressInfoModel.fireTableDataChanged();
            
        	vlanTableInputPortInfoModel.updateData(vlanTableInfo.getInputPort());
        	vlanTableInputPortInfoModel.fireTableDataChanged();
           
        }
        catch (Exception ex)
        {
            // Any exception ends up here, including a NumberFormatException from parsing the VLAN
            // text; it is logged and a generic error dialog is shown.
            Debug.error(ex);
            JOptionPane.showMessageDialog(this,
                "Received an error while performing operation!",
                "Unknown Error",
                JOptionPane.ERROR_MESSAGE);
        }
    }

	private void taggedVlanButtonActionPerformed(ActionEvent evt) {
		refreshPortInformation();
	}

    private void untaggedVlanButtonActionPerformed(ActionEvent evt)  {
    	refreshPortInformation();
	}

    /**
     * A new node can change which ports are offered, so the port list is rebuilt before the port
     * state is read again.
     */
    private void hotportNodeComboBoxActionPerformed(ActionEvent evt) {
		refreshSelectedNodeInfo();
		refreshPortComboBox();
		refreshPortInformation();
	}
    
    private void portSelectionComoBoxActionPerformed(ActionEvent evt)  {
    	refreshPortInformation();
	}

    private void vlanNumberTextBoxActionPerformed(ActionEvent evt)  {
    	refreshPortInformation();
	}

	/**
	 * Always returns true and stores nothing, since this panel only displays information.
	 */
	public boolean doOk(Object object)
    {
        return true;
    }

    public void doCancel(Object object)
    {
    }

    public String getHelpTopicId()
    {
        return HELP_TOPIC_ID;
    }

    /**
     * Matches nodeName without regard to case against each node's label, built as in
     * refreshNodeComboBox, and returns the first match. It returns null when nothing matches, or
     * when iterating throws, for example on a null collection.
     */
    private NmsNode getNmsNode(String nodeName) {


        try {

            for ( NmsNode nmsNode: nmsNodeCollection.values() ) {

            	String name = "";
            	
        		if (nmsNode.hasTwin()) {
        			name = nmsNode.toUniqueString();
        		} else {
            		name = nmsNode.toString();
        		}
            	
            	if (name.equalsIgnoreCase(nodeName)) {
            		return nmsNode;
            	}
            }

        } catch ( Exception ex ) {
            Debug.error(ex);
        }
        return null;
    }

    /**
     * Maps the labels "Port 1" to "Port 4" to indexes 0 to 3; any other string falls back to 0,
     * the same as Port 1.
     */
    private byte getPortFromString( String portString) {

        byte port = 0;
        
        if (portString.equalsIgnoreCase("Port 1"))  {
        	port = 0;
        } else if (portString.equalsIgnoreCase("Port 2")) {
        	port = 1;	
        } else if (portString.equalsIgnoreCase("Port 3")) {
        	port = 2;
        } else if (portString.equalsIgnoreCase("Port 4")) {
        	port = 3;
        }
        
        return port;
    }

}
