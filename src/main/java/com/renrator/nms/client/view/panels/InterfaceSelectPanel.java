package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.DisabledComboBox;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JRadioButton;

/**
 * A panel that has a combo box with all of the nodes and a series
 * of radio buttons with posibilities for port selection.
 *
 */
public class InterfaceSelectPanel extends javax.swing.JPanel {
    
    /** Creates new form InterfaceSelectPanel */
    public InterfaceSelectPanel(NmsNodeCollection myNmsNodeCollection,
                                boolean myIncludeMobileNodes,
                                boolean myIncludeGwServer,
                                NodeType setType) {
        // interfaceComboBoxModel and portRadioButtonArray come from field initializers, which run
        // before this body, so initComponents can install the model.
        nmsNodeCollection = myNmsNodeCollection;
        includeMobileNodes = myIncludeMobileNodes;
        includeGwServer = myIncludeGwServer;
        displayType = setType;
        
        // Order matters. The buttons must exist before they are listed. initData selects a combo
        // item, which fires nodeSelected, and nodeSelected reads the filled button list.
        initComponents();
        createPortRadioButtonArray();
        initData();
    }
    
    public InterfaceSelectPanel(NmsNodeCollection myNmsNodeCollection,
                                boolean myIncludeMobileNodes) {
    	// Includes GwServer nodes and applies no node-type filter.
    	this(myNmsNodeCollection, myIncludeMobileNodes, true, NodeType.NO_TYPE);
    }

    public InterfaceSelectPanel(NmsNodeCollection myNmsNodeCollection) {
    	// Includes mobile and GwServer nodes and applies no node-type filter.
    	this(myNmsNodeCollection, true, true, NodeType.NO_TYPE);
    }
    
    /**
     * NO_TYPE lists every node. TAURUS_TYPE drops only GeminiNmsNode instances and GEMINI_TYPE
     * drops only TaurusNmsNode instances, so other node classes always pass.
     */
    public enum NodeType {
        NO_TYPE,
        TAURUS_TYPE,
        GEMINI_TYPE
    };
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel3 = new javax.swing.JLabel();
        interfaceComboBox = new DisabledComboBox();
        jLabel5 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        port1RadioButton = new javax.swing.JRadioButton();
        port2RadioButton = new javax.swing.JRadioButton();
        port3RadioButton = new javax.swing.JRadioButton();
        port4RadioButton = new javax.swing.JRadioButton();
        
        setLayout(new java.awt.GridBagLayout());
        
        jLabel3.setText(com.renrator.nms.client.util.Utils.getBundleString("HotPort_Node:"));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        add(jLabel3, gridBagConstraints);
        
        interfaceComboBox.setModel(interfaceComboBoxModel);
        interfaceComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nodeSelected(evt);
            }
        });
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        add(interfaceComboBox, gridBagConstraints);
        
        jLabel5.setText(com.renrator.nms.client.util.Utils.getBundleString("Port:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        add(jLabel5, gridBagConstraints);
        
        buttonGroup1.add(port1RadioButton);
        // Port 1 starts selected; the ButtonGroup keeps at most one port selected.
        port1RadioButton.setSelected(true);
        port1RadioButton.setText("1");
        jPanel8.add(port1RadioButton);
        
        buttonGroup1.add(port2RadioButton);
        port2RadioButton.setText("2");
        jPanel8.add(port2RadioButton);
        
        buttonGroup1.add(port3RadioButton);
        port3RadioButton.setText("3");
        jPanel8.add(port3RadioButton);
        
        buttonGroup1.add(port4RadioButton);
        port4RadioButton.setText("4");
        jPanel8.add(port4RadioButton);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        add(jPanel8, gridBagConstraints);
        
    }
    // </editor-fold>//GEN-END:initComponents
    
        private void nodeSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_nodeSelected
          // Runs on every selection change, including the one made by initData during
          // construction.
          VlanGroupUtils.groupPanelNodeSelected(interfaceComboBox, portRadioButtonArray, nmsNodeCollection);
        }//GEN-LAST:event_nodeSelected

    /**
     * Clears any settings the user had made for this panel by selecting the first
     * index in the interface list
     */
    public void clearSettings() {
        // Throws IllegalArgumentException when the combo box is empty. Port index 0 is the button
        // labelled "1".
        interfaceComboBox.setSelectedIndex(0);
        portRadioButtonArray.get(0).setSelected(true);
    }
    
    /**
     * Returns the Nms Node that the user has selected on the given panel
     * @return The NmsNode that the panel has selected, or <code>null</code>
     * if there is no selected item in the list
     */
    public NmsNode getSelectedNode() {
        if (interfaceComboBox.getSelectedItem() == null) {
            return null;
        } else {
            String nodeString = interfaceComboBox.getSelectedItem().toString();
            // The lookup always uses port 0: for "Node A" the key is "Node A port 0", whatever
            // port is selected.
            String interfaceString = nodeString + " port 0";
            return VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);
        }
    }
    
    /**
     * Returns the port that the configuration panel had selected.
     * @return The port that the configuration panel had selected.
     */
    public int getSelectedPort() {
      return VlanGroupUtils.groupPaneGetSelectedPort(portRadioButtonArray);
    }
    
    /**
     * @return Returns the name of the selected node,
     * or the empty string if there is no node selected.
     */
    public String getSelectedNodeString() {
        
        if (interfaceComboBox.getSelectedItem() == null) {
            return "";
        } else {
            return interfaceComboBox.getSelectedItem().toString();
        }
    }
    
    /**
     * @return Returns the name of the selected node followed by the selected port,
     * or the empty string if there is no node selected.
     */
    public String getSelectedInterfaceString() {
        
        if (interfaceComboBox.getSelectedItem() == null) {
            return "";
        } else {
            String nodeString = interfaceComboBox.getSelectedItem().toString();
            int port = getSelectedPort();
            
            // For "Node A" with port 2 selected this gives "Node A port 2".
            String interfaceString = nodeString + " port " + port;
            
            return interfaceString;
        }
    }
    
    
    
    private void createPortRadioButtonArray() {
        // List indexes 0 to 3 hold the buttons labelled "1" to "4".
        portRadioButtonArray.add(port1RadioButton);
        portRadioButtonArray.add(port2RadioButton);
        portRadioButtonArray.add(port3RadioButton);
        portRadioButtonArray.add(port4RadioButton);
    }
    
    public void enableElements(boolean enabled) {
        // The labels are left enabled.
        interfaceComboBox.setEnabled(enabled);
        
        for(JRadioButton jRadioButton : portRadioButtonArray) {
            jRadioButton.setEnabled(enabled);
        }
    }
    
    
    private void initData() {
        
        Iterator iter = nmsNodeCollection.values().iterator();
        while (iter.hasNext()) {
            NmsNode node = (NmsNode) iter.next();
            
            // Filters run in the order GwServer, mobile, node type; a node failing any of them is
            // neither listed nor counted.
            if (!includeGwServer && node.isGwServer()) {
               continue;
            }

            else if (!includeMobileNodes && node.isMobileNode()) {
               continue;
            }
            
            // If only looking for a certain node type, and the node isn't it.
            else if ((displayType == NodeType.GEMINI_TYPE && node instanceof TaurusNmsNode) ||
                    displayType == NodeType.TAURUS_TYPE && node instanceof GeminiNmsNode) {
                
                // Skip any nodes that are not pertinant to us
                continue;
            }

            // nodeCount counts only the nodes added to the combo box.
            nodeCount += 1;
            node.getNodeSysConfig();
            
            // Nodes with a twin are listed by toUniqueString, others by toString.
            if (node.hasTwin()) {
                interfaceComboBox.addItem(new ComboItem(node.toUniqueString(), node.isNodeUp()));
            } else {
                interfaceComboBox.addItem(new ComboItem(node.toString(), node.isNodeUp()));
            }
        }
        
        // This fires nodeSelected. If every node was filtered out, the combo box is empty and
        // nothing is selected.
        if (interfaceComboBox.getItemCount() > 0) {
            interfaceComboBox.setSelectedIndex(0);
        }
    }
    
    
        /**
         * @param args the command line arguments
         */
        public static void main(String args[]) {
            java.awt.EventQueue.invokeLater(new Runnable() {

                public void run() {
                    new StatusDialog(new JFrame(), true, "Interfaces", new InterfaceSelectPanel(null)).setVisible(true);
                }
            });
        }
        
        private NmsNodeCollection nmsNodeCollection = null;
        // A list of all the port radio buttons.
        // What we know for the time being is that we will have four buttons.
        private ArrayList<JRadioButton> portRadioButtonArray = new ArrayList<JRadioButton>();
        private boolean includeGwServer = true;
        private boolean includeMobileNodes = true;
        private SortedComboBoxModel interfaceComboBoxModel = new SortedComboBoxModel();
        private NodeType displayType = NodeType.NO_TYPE;
        private int nodeCount = 0;
        
        
        // Variables declaration - do not modify//GEN-BEGIN:variables
        private javax.swing.ButtonGroup buttonGroup1;
        private javax.swing.JComboBox interfaceComboBox;
        private javax.swing.JLabel jLabel3;
        private javax.swing.JLabel jLabel5;
        private javax.swing.JPanel jPanel8;
        private javax.swing.JRadioButton port1RadioButton;
        private javax.swing.JRadioButton port2RadioButton;
        private javax.swing.JRadioButton port3RadioButton;
        private javax.swing.JRadioButton port4RadioButton;
        // End of variables declaration//GEN-END:variables

    public int getNodeCount() {
        return nodeCount;
    }

    /**
     * Changes only the count; the combo box contents stay the same.
     */
    public void setNodeCount(int nodeCount) {
        this.nodeCount = nodeCount;
    }
        
}
